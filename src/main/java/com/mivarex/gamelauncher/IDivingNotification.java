/*
 * Carries three calls across binder: open and close take no arguments, and registerClientCallBack
 * passes an IDivingCallBack as a strong binder so the receiving side can call back into the
 * client. A Proxy writes the interface token and arguments, then transacts with a code. The Stub's
 * onTransact checks the token, rebuilds the arguments in the same order and dispatches to the
 * matching abstract method. asInterface returns the Stub itself when the binder is local, so
 * same-process calls skip parcels and run on the caller's thread.
 */
package com.mivarex.gamelauncher;

/**
 * Binder of DivingService: shows or cancels the diving-mode notification and takes the client callback.
 * Written the way the aidl tool writes an interface: Stub, asInterface and Proxy.
 */
public interface IDivingNotification extends android.os.IInterface {
    String DESCRIPTOR = "com.mivarex.gamelauncher.IDivingNotification";

    abstract class Stub extends android.os.Binder implements com.mivarex.gamelauncher.IDivingNotification {
        /**
         * The three codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Proxy and
         * stub must share them, because reordering them makes a call run a different method.
         */
        static final int TRANSACTION_open = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_close = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerClientCallBack = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy.
         */
        public static com.mivarex.gamelauncher.IDivingNotification asInterface(android.os.IBinder obj) {
            // A null binder gives null, not a proxy wrapped around nothing.
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.mivarex.gamelauncher.IDivingNotification) {
                return (com.mivarex.gamelauncher.IDivingNotification) iin;
            }
            return new com.mivarex.gamelauncher.IDivingNotification.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_open: {
                    // enforceInterface throws on a foreign token before open runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.open();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    this.close();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerClientCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is wrapped with IDivingCallBack's own asInterface. A client in
                    // this process yields its local object, a remote client yields a proxy, and
                    // the null binder sent by the proxy's null branch arrives as null.
                    com.mivarex.gamelauncher.IDivingCallBack _arg_callBack = com.mivarex.gamelauncher.IDivingCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerClientCallBack(_arg_callBack);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside the three fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements com.mivarex.gamelauncher.IDivingNotification {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void open() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a synchronous call: the caller blocks until the service's open
                    // returns, and readException rethrows any exception the service reported.
                    mRemote.transact(Stub.TRANSACTION_open, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void close() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_close, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerClientCallBack(com.mivarex.gamelauncher.IDivingCallBack callBack) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder and reaches the implementation as
                    // null. Sending the callback's binder, rather than a copy of its state, lets
                    // the receiver hold a live reference back to the client.
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerClientCallBack, data, reply, 0);
                    reply.readException();
                } finally {
                    // Freed in finally so the parcels are reused even when the call fails.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void open() throws android.os.RemoteException;

    void close() throws android.os.RemoteException;

    void registerClientCallBack(com.mivarex.gamelauncher.IDivingCallBack callBack) throws android.os.RemoteException;
}
