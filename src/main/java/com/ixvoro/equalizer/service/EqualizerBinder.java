package com.ixvoro.equalizer.service;

import com.ixvoro.equalizer.EqualizerService;
import com.ixvoro.equalizer.EqualizerCallback;
import com.ixvoro.equalizer.audio.AudioEffectsManager;

import java.util.List;

public class EqualizerBinder extends EqualizerService.Stub {
    private AudioEffectsManager equalizer;

    public EqualizerBinder(AudioEffectsManager equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public int getPreset() {
        return this.equalizer.getMaxVolume();
    }

    @Override
    public void setPreset(int value) {
        this.equalizer.setVolume(value);
    }

    @Override
    public void setBandLevel(int band, int level) {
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
    public int getBandCount() {
        return this.equalizer.getVolume();
    }

    @Override
    public int getBandLevel(int band) {
        return this.equalizer.getBandLevel(band) / 100;
    }

    @Override
    public int getBandIndex(int band, int value) {
        return this.equalizer.getReverbBandLevel(band, value);
    }

    @Override
    public void unregisterCallback(EqualizerCallback equalizerCallback) {
        this.equalizer.unregisterCallback(equalizerCallback);
    }

    @Override
    public void setBassBoostEnabled(boolean enabled) {
        this.equalizer.updateNotification(enabled);
    }

    @Override
    public int getBassBoost() {
        return this.equalizer.getMinBandLevel();
    }

    @Override
    public void setBassBoost(int value) {
        this.equalizer.setBassStrength(value);
    }

    @Override
    public void setVirtualizerEnabled(boolean enabled) {
        this.equalizer.adjustVolume(enabled);
    }

    @Override
    public int getVirtualizer() {
        return this.equalizer.getMaxBandLevel();
    }

    @Override
    public void setVirtualizer(int value) {
        this.equalizer.setVirtualizerStrength(value);
    }

    @Override
    public void setLoudnessEnabled(boolean enabled) {
        this.equalizer.notifySoundState(enabled);
    }

    @Override
    public int getReverb() {
        return this.equalizer.getBassStrength();
    }

    @Override
    public void setReverb(int value) {
        this.equalizer.setReverbPreset(value);
    }

    @Override
    public int getLoudness() {
        return this.equalizer.getMaxBassStrength();
    }

    @Override
    public void setLoudness(int value) {
        this.equalizer.setAudioSessionId(value);
    }

    @Override
    public int getSessionId() {
        return this.equalizer.getVirtualizerStrength();
    }

    @Override
    public void setSessionId(int priority) {
        this.equalizer.setPriority(priority);
    }

    @Override
    public int getNumBands() {
        return this.equalizer.getMaxVirtualizerStrength();
    }

    @Override
    public int getNumPresets() {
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
    public List<String> getBandNames() {
        return this.equalizer.getBandFrequencies();
    }
}
