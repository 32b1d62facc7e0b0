/*
 * Binder interface for the speech recognition service: it subscribes an observer with a Bundle of
 * start parameters, unsubscribes it, and fetches the model description. Stub serves the calls in
 * the service's process, and Proxy makes them from a client; asInterface returns the local object
 * for a Stub in this process and a new Proxy otherwise. The observer is sent as a binder, so its
 * object stays in the caller's process and the service reaches it through that binder. The Bundle
 * is sent as a presence flag followed by its contents. For each call, onTransact reads fields in
 * the order Proxy writes them, and the reply carries an exception marker before the result.
 */
package com.mivarex.i19tsdk.starers.asr;

/**
 * The speech recognition service: starts listening for an observer with its start parameters.
 */
public interface IASRManager extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.mivarex.i19tsdk.starers.asr.IASRManager {
        /**
         * Must be equal in both processes; enforceInterface rejects a call whose token differs.
         */
        private static final java.lang.String DESCRIPTOR = "com.mivarex.i19tsdk.starers.asr.IASRManager";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object so queryLocalInterface finds it and in-process callers skip
            // parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Cast an IBinder object into an com.mivarex.i19tsdk.starers.asr.IASRManager interface, generating a proxy if needed. */
        public static com.mivarex.i19tsdk.starers.asr.IASRManager asInterface(android.os.IBinder obj) {
            // A null binder gives null rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.mivarex.i19tsdk.starers.asr.IASRManager))) {
                return ((com.mivarex.i19tsdk.starers.asr.IASRManager) iin);
            }
            return new com.mivarex.i19tsdk.starers.asr.IASRManager.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers a descriptor query with the token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_subscribeObserver: {
                    data.enforceInterface(descriptor);
                    com.mivarex.i19tsdk.starers.asr.IASRObserver _arg0;
                    // A null binder becomes a null observer; a binder from another process becomes
                    // an IASRObserver through which the service calls back.
                    _arg0 = com.mivarex.i19tsdk.starers.asr.IASRObserver.Stub.asInterface(data.readStrongBinder());
                    android.os.Bundle _arg1;
                    // Flag 0 means no Bundle and gives null params; any other value is followed by
                    // the Bundle's contents.
                    _arg1 = (0!=data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.subscribeObserver(_arg0, _arg1);
                    reply.writeNoException();
                    // true goes out as 1 and false as 0.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_unsubscribeObserver: {
                    data.enforceInterface(descriptor);
                    com.mivarex.i19tsdk.starers.asr.IASRObserver _arg0;
                    _arg0 = com.mivarex.i19tsdk.starers.asr.IASRObserver.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.unsubscribeObserver(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_fetchModelInfo: {
                    data.enforceInterface(descriptor);
                    // No arguments, so nothing is read after the token.
                    String _result = this.fetchModelInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which returns false for codes it does
                    // not handle.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.mivarex.i19tsdk.starers.asr.IASRManager {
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
            public boolean subscribeObserver(com.mivarex.i19tsdk.starers.asr.IASRObserver observer, android.os.Bundle params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the observer's binder rather than a copy of the object, so calls on it
                    // arrive back in this process; a null observer sends a null binder.
                    _data.writeStrongBinder((((observer!=null))?(observer.asBinder()):(null)));
                    // Presence flag, then contents, mirroring the read in onTransact; a null
                    // Bundle writes only 0.
                    if ((params!=null)) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make a blocking two-way call; a dead service surfaces as a
                    // RemoteException.
                    mRemote.transact(Stub.TRANSACTION_subscribeObserver, _data, _reply, 0);
                    // Rethrows an exception the service wrote before its result.
                    _reply.readException();
                    // Any nonzero int reads as true.
                    _result = (0!=_reply.readInt());
                } finally {
                    // Recycled in finally so the parcels go back to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean unsubscribeObserver(com.mivarex.i19tsdk.starers.asr.IASRObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((observer!=null))?(observer.asBinder()):(null)));
                    mRemote.transact(Stub.TRANSACTION_unsubscribeObserver, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String fetchModelInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_fetchModelInfo, _data, _reply, 0);
                    _reply.readException();
                    // Yields null if the service wrote a null string.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * One code per call, counting up from FIRST_CALL_TRANSACTION; both processes must agree,
         * or a call runs as another.
         */
        static final int TRANSACTION_subscribeObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unsubscribeObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_fetchModelInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public boolean subscribeObserver(com.mivarex.i19tsdk.starers.asr.IASRObserver observer, android.os.Bundle params) throws android.os.RemoteException;
    public boolean unsubscribeObserver(com.mivarex.i19tsdk.starers.asr.IASRObserver observer) throws android.os.RemoteException;
    public String fetchModelInfo() throws android.os.RemoteException;
}
