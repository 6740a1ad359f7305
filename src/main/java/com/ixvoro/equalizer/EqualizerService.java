package com.ixvoro.equalizer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface EqualizerService extends IInterface {
    int getPreset() throws RemoteException;

    void setPreset(int value) throws RemoteException;

    int getBandCount() throws RemoteException;

    int getBandLevel(int band) throws RemoteException;

    void setBandLevel(int band, int level) throws RemoteException;

    int getBandIndex(int band, int value) throws RemoteException;

    void registerCallback(EqualizerCallback callback) throws RemoteException;

    void unregisterCallback(EqualizerCallback callback) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void setBassBoostEnabled(boolean enabled) throws RemoteException;

    int getBassBoost() throws RemoteException;

    void setBassBoost(int value) throws RemoteException;

    void setVirtualizerEnabled(boolean enabled) throws RemoteException;

    int getVirtualizer() throws RemoteException;

    void setVirtualizer(int value) throws RemoteException;

    void setLoudnessEnabled(boolean enabled) throws RemoteException;

    int getLoudness() throws RemoteException;

    void setLoudness(int value) throws RemoteException;

    int getReverb() throws RemoteException;

    void setReverb(int value) throws RemoteException;

    int getSessionId() throws RemoteException;

    void setSessionId(int priority) throws RemoteException;

    int getNumBands() throws RemoteException;

    int getNumPresets() throws RemoteException;

    List<String> getPresetNames() throws RemoteException;

    List<String> getBandNames() throws RemoteException;

    /**
     * The service is bound inside the app's own process only, so the stub hands out itself.
     */
    public static abstract class Stub extends Binder implements EqualizerService {
        private static final String DESCRIPTOR = "com.ixvoro.equalizer.IEqualizerService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static EqualizerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof EqualizerService ? (EqualizerService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
