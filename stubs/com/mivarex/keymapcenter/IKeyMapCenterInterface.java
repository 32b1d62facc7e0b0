/*
 * Stand-in for com.mivarex.keymapcenter.IKeyMapCenterInterface, the binder interface of the key
 * map center app's service: the interface with its Stub and Proxy as Android's aidl tool makes
 * them.
 */
package com.mivarex.keymapcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKeyMapCenterInterface extends IInterface {

    void startGamepadMode(String pkg, int mode, int from, IKeyMapCenterCallBack callBack)
            throws RemoteException;

    void registerCallBack(IKeyMapCenterCallBack callBack) throws RemoteException;

    void unregisterCallback(IKeyMapCenterCallBack callBack) throws RemoteException;

    void doCommand(String command) throws RemoteException;

    void doCommand2(String command, IKeyMapCenterCallBack callBack) throws RemoteException;

    abstract class Stub extends Binder implements IKeyMapCenterInterface {
        private static final String DESCRIPTOR = "com.mivarex.keymapcenter.IKeyMapCenterInterface";
        static final int TRANSACTION_startGamepadMode = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallBack = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_doCommand = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_doCommand2 = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeyMapCenterInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IKeyMapCenterInterface) {
                return (IKeyMapCenterInterface) iin;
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
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_startGamepadMode || code > TRANSACTION_doCommand2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_startGamepadMode: {
                    String pkg = data.readString();
                    int mode = data.readInt();
                    int from = data.readInt();
                    startGamepadMode(pkg, mode, from,
                            IKeyMapCenterCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
                case TRANSACTION_registerCallBack:
                    registerCallBack(IKeyMapCenterCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterCallback:
                    unregisterCallback(IKeyMapCenterCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_doCommand:
                    doCommand(data.readString());
                    break;
                default: {
                    String command = data.readString();
                    doCommand2(command,
                            IKeyMapCenterCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IKeyMapCenterInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private static IBinder binder(IKeyMapCenterCallBack callBack) {
                return callBack != null ? callBack.asBinder() : null;
            }

            @Override
            public void startGamepadMode(String pkg, int mode, int from,
                    IKeyMapCenterCallBack callBack) throws RemoteException {
                Parcel data = obtain();
                data.writeString(pkg);
                data.writeInt(mode);
                data.writeInt(from);
                data.writeStrongBinder(binder(callBack));
                call(TRANSACTION_startGamepadMode, data);
            }

            @Override
            public void registerCallBack(IKeyMapCenterCallBack callBack) throws RemoteException {
                Parcel data = obtain();
                data.writeStrongBinder(binder(callBack));
                call(TRANSACTION_registerCallBack, data);
            }

            @Override
            public void unregisterCallback(IKeyMapCenterCallBack callBack) throws RemoteException {
                Parcel data = obtain();
                data.writeStrongBinder(binder(callBack));
                call(TRANSACTION_unregisterCallback, data);
            }

            @Override
            public void doCommand(String command) throws RemoteException {
                Parcel data = obtain();
                data.writeString(command);
                call(TRANSACTION_doCommand, data);
            }

            @Override
            public void doCommand2(String command, IKeyMapCenterCallBack callBack)
                    throws RemoteException {
                Parcel data = obtain();
                data.writeString(command);
                data.writeStrongBinder(binder(callBack));
                call(TRANSACTION_doCommand2, data);
            }
        }
    }
}
