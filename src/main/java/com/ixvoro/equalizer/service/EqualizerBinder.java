/*
 * Exposes the service's AudioEffectsManager to clients as the binder implementation of the
 * EqualizerService interface, returned from BestEQService.onBind. Each method forwards straight to
 * the one manager given to the constructor, and the class keeps no state of its own. The only
 * conversion is for band levels: clients see them in units 100 times coarser than the manager's.
 * Calls from other processes arrive on binder threads, so the manager is reached off the main
 * thread.
 */
package com.ixvoro.equalizer.service;

import com.ixvoro.equalizer.EqualizerService;
import com.ixvoro.equalizer.EqualizerCallback;
import com.ixvoro.equalizer.audio.AudioEffectsManager;

import java.util.List;

public class EqualizerBinder extends EqualizerService.Stub {
    /**
     * The same instance the service created and releases; every call here acts on it.
     */
    private AudioEffectsManager equalizer;

    public EqualizerBinder(AudioEffectsManager equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public int getMaxVolume() {
        return this.equalizer.getMaxVolume();
    }

    @Override
    public void setVolume(int volume) {
        this.equalizer.setVolume(volume);
    }

    @Override
    public void setBandLevel(int band, int level) {
        // Multiplies by 100 before passing the level on, so a client level of 5 becomes 500 in the
        // manager.
        this.equalizer.setBandLevel(band, level * 100);
    }

    @Override
    public void registerCallback(EqualizerCallback equalizerCallback) {
        this.equalizer.registerCallback(equalizerCallback);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.equalizer.setEnabled(enabled);
    }

    @Override
    public int getVolume() {
        return this.equalizer.getVolume();
    }

    @Override
    public int getBandLevel(int band) {
        // Divides by 100 with integer truncation toward zero, so 550 reads back as 5 and -550 as
        // -5. Any value set through setBandLevel comes back unchanged.
        return this.equalizer.getBandLevel(band) / 100;
    }

    @Override
    public int getReverbBandLevel(int preset, int band) {
        return this.equalizer.getReverbBandLevel(preset, band);
    }

    @Override
    public void unregisterCallback(EqualizerCallback equalizerCallback) {
        this.equalizer.unregisterCallback(equalizerCallback);
    }

    @Override
    public void updateNotification(boolean enabled) {
        this.equalizer.updateNotification(enabled);
    }

    @Override
    public int getMinBandLevel() {
        // Passed through in the manager's own units, without the factor of 100 that getBandLevel
        // and setBandLevel apply.
        return this.equalizer.getMinBandLevel();
    }

    @Override
    public void setBassStrength(int value) {
        this.equalizer.setBassStrength(value);
    }

    @Override
    public void adjustVolume(boolean raise) {
        this.equalizer.adjustVolume(raise);
    }

    @Override
    public int getMaxBandLevel() {
        // Also in the manager's own units, unlike getBandLevel.
        return this.equalizer.getMaxBandLevel();
    }

    @Override
    public void setVirtualizerStrength(int value) {
        this.equalizer.setVirtualizerStrength(value);
    }

    @Override
    public void notifySoundState(boolean enabled) {
        this.equalizer.notifySoundState(enabled);
    }

    @Override
    public int getBassStrength() {
        return this.equalizer.getBassStrength();
    }

    @Override
    public void setReverbPreset(int value) {
        this.equalizer.setReverbPreset(value);
    }

    @Override
    public int getMaxBassStrength() {
        return this.equalizer.getMaxBassStrength();
    }

    @Override
    public void setAudioSessionId(int value) {
        this.equalizer.setAudioSessionId(value);
    }

    @Override
    public int getVirtualizerStrength() {
        return this.equalizer.getVirtualizerStrength();
    }

    @Override
    public void setPriority(int priority) {
        this.equalizer.setPriority(priority);
    }

    @Override
    public int getMaxVirtualizerStrength() {
        return this.equalizer.getMaxVirtualizerStrength();
    }

    @Override
    public int getReverbPreset() {
        return this.equalizer.getReverbPreset();
    }

    @Override
    public boolean isEnabled() {
        return this.equalizer.isEnabled();
    }

    @Override
    public List<String> getPresetNames() {
        return this.equalizer.getPresetNames();
    }

    @Override
    public List<String> getBandFrequencies() {
        return this.equalizer.getBandFrequencies();
    }
}
