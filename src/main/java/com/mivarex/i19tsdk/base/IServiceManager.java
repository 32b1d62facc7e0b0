/*
 * Defines a one-call binder interface, getService(name), through which the speech service hands
 * out the binder of one of its named services. Stub serves calls inside the owning process, and
 * Proxy makes them from another process; asInterface picks between the two for a given binder. A
 * call starts in Proxy.getService, which writes the interface token and the name into a parcel and
 * transacts with TRANSACTION_getService. It ends in Stub.onTransact, which checks the token, reads
 * the name in the same order, calls the implementation and writes back a no-exception marker and
 * the binder.
 */
package com.mivarex.i19tsdk.base;

/**
 * The speech service's entry point: hands out its services ("asr", "config") by name.
 */
public interface IServiceManager extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.mivarex.i19tsdk.base.IServiceManager {
        /**
         * Token that Proxy writes first in every call and that onTransact checks; it is also the
         * key under which attachInterface registers the local object.
         */
        private static final java.lang.String DESCRIPTOR = "com.mivarex.i19tsdk.base.IServiceManager";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Cast an IBinder object into an com.mivarex.i19tsdk.base.IServiceManager interface, generating a proxy if needed. */
        public static com.mivarex.i19tsdk.base.IServiceManager asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder is a Stub in this process attached under DESCRIPTOR,
            // so in-process callers skip parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.mivarex.i19tsdk.base.IServiceManager))) {
                return ((com.mivarex.i19tsdk.base.IServiceManager) iin);
            }
            return new com.mivarex.i19tsdk.base.IServiceManager.Stub.Proxy(obj);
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
                case TRANSACTION_getService: {
                    // enforceInterface throws a SecurityException when the token read does not
                    // match DESCRIPTOR.
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    android.os.IBinder _result = this.getService(_arg0);
                    // Proxy reads the exception marker before the binder, so this write has to
                    // come first.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.mivarex.i19tsdk.base.IServiceManager {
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
            public android.os.IBinder getService(String name) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    mRemote.transact(Stub.TRANSACTION_getService, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public android.os.IBinder getService(String name) throws android.os.RemoteException;
}
