/*
 * Carries two callbacks, onHotword and onEvent, each taking one Bundle, across Binder. A holder of
 * an IBinder gets an IASRObserver from Stub.asInterface: the local object itself when it lives in
 * the same process, otherwise a Proxy. The Proxy writes the interface token, a presence flag and
 * the Bundle into a Parcel and transacts it. On the receiving side, Stub.onTransact checks the
 * token, rebuilds the Bundle (or null), calls the implementation's method and writes an empty
 * reply with no exception. Both sides must agree on the descriptor string and on the two
 * transaction codes.
 */
package com.mivarex.i19tsdk.starers.asr;

/**
 * Calls from the speech recognition service: a hotword heard ("hotword"), or an event
 * ("type", "code", "msg").
 */
public interface IASRObserver extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.mivarex.i19tsdk.starers.asr.IASRObserver {
        /**
         * Proxy sends this as the interface token and enforceInterface in onTransact checks it, so
         * a caller using a different string is rejected there; INTERFACE_TRANSACTION also answers
         * with it.
         */
        private static final java.lang.String DESCRIPTOR = "com.mivarex.i19tsdk.starers.asr.IASRObserver";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it, and callers in the same process skip Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Cast an IBinder object into an com.mivarex.i19tsdk.starers.asr.IASRObserver interface, generating a proxy if needed. */
        public static com.mivarex.i19tsdk.starers.asr.IASRObserver asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when obj is a local Binder attached with this descriptor; for a remote
            // binder it is null and a Proxy is built instead.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.mivarex.i19tsdk.starers.asr.IASRObserver))) {
                return ((com.mivarex.i19tsdk.starers.asr.IASRObserver) iin);
            }
            return new com.mivarex.i19tsdk.starers.asr.IASRObserver.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onHotword: {
                    data.enforceInterface(descriptor);
                    android.os.Bundle _arg0;
                    // The leading int is the presence flag that Proxy writes: 0 means the caller
                    // passed null, so no Bundle bytes follow and the method receives null.
                    _arg0 = (0!=data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
                    this.onHotword(_arg0);
                    // Writes the success header that Proxy's readException reads before returning.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(descriptor);
                    android.os.Bundle _arg0;
                    _arg0 = (0!=data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
                    this.onEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder, which handles its own system
                    // transactions and otherwise returns false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.mivarex.i19tsdk.starers.asr.IASRObserver {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onHotword(android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Must be written first, because enforceInterface in onTransact reads the
                    // token before the flag and the Bundle.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((bundle!=null)) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call: the calling thread waits until the remote
                    // onHotword has returned.
                    mRemote.transact(Stub.TRANSACTION_onHotword, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a pool, so both are returned in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEvent(android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((bundle!=null)) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Same layout as onHotword; only the transaction code differs, and that code
                    // picks the case in onTransact.
                    mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, and both processes must use the same
         * numbering; swapping the two would route hotwords to onEvent.
         */
        static final int TRANSACTION_onHotword = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onHotword(android.os.Bundle bundle) throws android.os.RemoteException;
    public void onEvent(android.os.Bundle bundle) throws android.os.RemoteException;
}
