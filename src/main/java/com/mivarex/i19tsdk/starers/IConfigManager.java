/*
 * Binder interface for two configuration queries: whether a named model exists, and a description
 * of the models. Stub serves the calls in the service's process, and Proxy makes them from a
 * client; asInterface returns the local object when the binder is a Stub in this process and wraps
 * it in a new Proxy otherwise. For each call, Proxy writes the interface token and the arguments,
 * transacts with the call's code, then reads the exception marker and the result. onTransact
 * checks the token, reads the arguments in the same order, calls the implementation and writes the
 * marker and the result.
 */
package com.mivarex.i19tsdk.starers;

/**
 * The speech service's configuration: which recognition models it has.
 */
public interface IConfigManager extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.mivarex.i19tsdk.starers.IConfigManager {
        /**
         * Must be equal in both processes; a mismatch makes enforceInterface reject every call.
         */
        private static final java.lang.String DESCRIPTOR = "com.mivarex.i19tsdk.starers.IConfigManager";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Cast an IBinder object into an com.mivarex.i19tsdk.starers.IConfigManager interface, generating a proxy if needed. */
        public static com.mivarex.i19tsdk.starers.IConfigManager asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only for a Stub in this process attached under DESCRIPTOR.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.mivarex.i19tsdk.starers.IConfigManager))) {
                return ((com.mivarex.i19tsdk.starers.IConfigManager) iin);
            }
            return new com.mivarex.i19tsdk.starers.IConfigManager.Stub.Proxy(obj);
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
                case TRANSACTION_isModelExists: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.isModelExists(_arg0);
                    reply.writeNoException();
                    // A boolean travels as an int, true as 1 and false as 0; Proxy treats any
                    // nonzero value as true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_fetchModelInfo: {
                    data.enforceInterface(descriptor);
                    // The call has no arguments, so nothing is read after the token.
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

        private static class Proxy implements com.mivarex.i19tsdk.starers.IConfigManager {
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
            public boolean isModelExists(String modelName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modelName);
                    // Flags 0 make a blocking two-way call; a dead service surfaces as a
                    // RemoteException.
                    mRemote.transact(Stub.TRANSACTION_isModelExists, _data, _reply, 0);
                    // Rethrows an exception the service wrote, which is why the Stub writes its
                    // no-exception marker before the result.
                    _reply.readException();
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
            public String fetchModelInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_fetchModelInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, one per call; both processes must agree on
         * them, or one call runs as the other.
         */
        static final int TRANSACTION_isModelExists = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_fetchModelInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public boolean isModelExists(String modelName) throws android.os.RemoteException;
    public String fetchModelInfo() throws android.os.RemoteException;
}
