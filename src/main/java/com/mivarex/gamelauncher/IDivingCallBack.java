/*
 * Carries a single call, closeSwitch, across binder. A caller holding a Proxy writes the interface
 * token into a parcel and transacts. The Stub on the receiving side checks that token and runs its
 * own closeSwitch. asInterface picks between the two ends, so code in the same process calls the
 * Stub directly without parcels.
 */
package com.mivarex.gamelauncher;

/**
 * Called back by the diving-mode service when its switch has to be turned off.
 * Written the way the aidl tool writes an interface: Stub, asInterface and Proxy.
 */
public interface IDivingCallBack extends android.os.IInterface {
    String DESCRIPTOR = "com.mivarex.gamelauncher.IDivingCallBack";

    abstract class Stub extends android.os.Binder implements com.mivarex.gamelauncher.IDivingCallBack {
        /**
         * Both ends must use the same number. The code is an offset from FIRST_CALL_TRANSACTION,
         * which keeps it apart from system codes such as INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_closeSwitch = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface returns it, which
            // is how asInterface recognises a binder in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy.
         */
        public static com.mivarex.gamelauncher.IDivingCallBack asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.mivarex.gamelauncher.IDivingCallBack) {
                return (com.mivarex.gamelauncher.IDivingCallBack) iin;
            }
            return new com.mivarex.gamelauncher.IDivingCallBack.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // The system's descriptor query carries no token, so it is answered before any token
            // check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_closeSwitch: {
                    // Throws if the caller's token is not DESCRIPTOR, so a parcel meant for
                    // another interface never reaches closeSwitch.
                    data.enforceInterface(DESCRIPTOR);
                    this.closeSwitch();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements com.mivarex.gamelauncher.IDivingCallBack {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void closeSwitch() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call: the thread waits until the remote
                    // closeSwitch has returned.
                    mRemote.transact(Stub.TRANSACTION_closeSwitch, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void closeSwitch() throws android.os.RemoteException;
}
