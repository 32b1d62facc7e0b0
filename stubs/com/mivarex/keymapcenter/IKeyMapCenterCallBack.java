/*
 * Stand-in for com.mivarex.keymapcenter.IKeyMapCenterCallBack, the callback binder interface of
 * the key map center app's service: the interface with its Stub and Proxy as Android's aidl tool
 * makes them.
 */
package com.mivarex.keymapcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKeyMapCenterCallBack extends IInterface {

    void onSuccess(int type, String message) throws RemoteException;

    void onError(int type, String message) throws RemoteException;

    abstract class Stub extends Binder implements IKeyMapCenterCallBack {
        private static final String DESCRIPTOR = "com.mivarex.keymapcenter.IKeyMapCenterCallBack";
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeyMapCenterCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IKeyMapCenterCallBack) {
                return (IKeyMapCenterCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess:
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    String message = data.readString();
                    if (code == TRANSACTION_onSuccess) {
                        onSuccess(type, message);
                    } else {
                        onError(type, message);
                    }
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IKeyMapCenterCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(int type, String message) throws RemoteException {
                call(TRANSACTION_onSuccess, type, message);
            }

            @Override
            public void onError(int type, String message) throws RemoteException {
                call(TRANSACTION_onError, type, message);
            }

            private void call(int code, int type, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeString(message);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
