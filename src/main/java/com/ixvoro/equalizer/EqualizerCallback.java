/*
 * Defines a Binder IPC contract with three callbacks (an enabled flag, waveform bytes and FFT
 * bytes) plus the Stub and Proxy that carry them between processes. A caller holding an IBinder
 * goes through Stub.asInterface, which returns the local object when it lives in the same process
 * and otherwise wraps the binder in a Proxy. Each Proxy method writes the interface descriptor and
 * its argument into a Parcel, sends it under a fixed transaction code and rethrows any exception
 * the far side reported. On the receiving side Stub.onTransact checks the descriptor, reads the
 * argument back in the same encoding and calls the matching abstract method, which a subclass
 * supplies. Both ends must share the descriptor string and the TRANSACTION_ codes for calls to
 * route correctly.
 */
package com.ixvoro.equalizer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EqualizerCallback extends IInterface {
    void onEnabledChanged(boolean enabled) throws RemoteException;

    void onWaveformChanged(byte[] waveform) throws RemoteException;

    void onFftChanged(byte[] fft) throws RemoteException;

    public static abstract class Stub extends Binder implements EqualizerCallback {
        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface return it directly to same-process callers.
            this.attachInterface(this, "com.ixvoro.equalizer.IEqualizerCallback");
        }

        /**
         * Cast an IBinder object into an com.ixvoro.equalizer.IEqualizerCallback interface,
         * generating a proxy if needed.
         */
        public static EqualizerCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface("com.ixvoro.equalizer.IEqualizerCallback");

            if (((iin != null) && (iin instanceof EqualizerCallback))) {
                return ((EqualizerCallback) iin);
            }

            // Any other binder, such as one from another process, gets a Proxy that parcels every
            // call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering with the
                // string lets the caller confirm which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.ixvoro.equalizer.IEqualizerCallback");
                    return true;
                }

                case TRANSACTION_onEnabledChanged: {
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from this descriptor, so a mismatched client fails before any argument is
                    // read.
                    data.enforceInterface("com.ixvoro.equalizer.IEqualizerCallback");
                    boolean _arg0;
                    // The Proxy sends the flag as 1 or 0; any nonzero int reads back as true.
                    _arg0 = (0 != data.readInt());
                    this.onEnabledChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onWaveformChanged: {
                    data.enforceInterface("com.ixvoro.equalizer.IEqualizerCallback");
                    byte[] _arg0;
                    // createByteArray returns null when the sender wrote a null array, so
                    // implementations may receive null.
                    _arg0 = data.createByteArray();
                    this.onWaveformChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onFftChanged: {
                    data.enforceInterface("com.ixvoro.equalizer.IEqualizerCallback");
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    this.onFftChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * With FIRST_CALL_TRANSACTION equal to 1, the codes are waveform 1, FFT 2 and enabled 3;
         * Stub and Proxy both read these constants, so renumbering one without the other side
         * would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_onEnabledChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onWaveformChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFftChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);

        private static class Proxy implements EqualizerCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEnabledChanged(boolean enabled) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ixvoro.equalizer.IEqualizerCallback");
                    _data.writeInt(((enabled) ? (1) : (0)));
                    // Flags 0 makes this a blocking two-way call that waits for the reply parcel.
                    remote.transact(EqualizerCallback.Stub.TRANSACTION_onEnabledChanged, _data, _reply, 0);
                    // readException rethrows anything the remote side wrote in place of
                    // writeNoException.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWaveformChanged(byte[] waveform) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ixvoro.equalizer.IEqualizerCallback");
                    _data.writeByteArray(waveform);
                    remote.transact(Stub.TRANSACTION_onWaveformChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFftChanged(byte[] fft) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ixvoro.equalizer.IEqualizerCallback");
                    _data.writeByteArray(fft);
                    remote.transact(Stub.TRANSACTION_onFftChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
