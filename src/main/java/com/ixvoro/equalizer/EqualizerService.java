/*
 * Declares the calls a client makes on the equalizer service, each able to throw RemoteException:
 * music volume, band levels, bass, virtualizer and reverb settings, the effects switch, the
 * notification, callbacks and the device's presets and bands. Stub is the service side: its
 * constructor registers it under DESCRIPTOR, and asInterface maps a binder back to this interface
 * by that descriptor.
 */
package com.ixvoro.equalizer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface EqualizerService extends IInterface {
    int getMaxVolume() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    int getVolume() throws RemoteException;

    int getBandLevel(int band) throws RemoteException;

    /**
     * Band levels here are in hundreds of millibels and are kept within the device's range: with
     * getMaxBandLevel at 1500, a level of 20 reads back as 15.
     */
    void setBandLevel(int band, int level) throws RemoteException;

    int getReverbBandLevel(int preset, int band) throws RemoteException;

    void registerCallback(EqualizerCallback callback) throws RemoteException;

    void unregisterCallback(EqualizerCallback callback) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void updateNotification(boolean enabled) throws RemoteException;

    int getMinBandLevel() throws RemoteException;

    void setBassStrength(int value) throws RemoteException;

    void adjustVolume(boolean raise) throws RemoteException;

    int getMaxBandLevel() throws RemoteException;

    void setVirtualizerStrength(int value) throws RemoteException;

    void notifySoundState(boolean enabled) throws RemoteException;

    int getMaxBassStrength() throws RemoteException;

    void setAudioSessionId(int value) throws RemoteException;

    int getBassStrength() throws RemoteException;

    /**
     * As BestEQServiceTest shows, a preset also writes its row into the bands, and preset 0 leaves
     * no reverb effect.
     */
    void setReverbPreset(int value) throws RemoteException;

    int getVirtualizerStrength() throws RemoteException;

    void setPriority(int priority) throws RemoteException;

    int getMaxVirtualizerStrength() throws RemoteException;

    int getReverbPreset() throws RemoteException;

    List<String> getPresetNames() throws RemoteException;

    List<String> getBandFrequencies() throws RemoteException;

    /**
     * The service is bound inside the app's own process only, so the stub hands out itself.
     */
    public static abstract class Stub extends Binder implements EqualizerService {
        private static final String DESCRIPTOR = "com.ixvoro.equalizer.IEqualizerService";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static EqualizerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // Only an object registered locally under DESCRIPTOR is returned; a binder with no
            // local interface yields null rather than a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof EqualizerService ? (EqualizerService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
