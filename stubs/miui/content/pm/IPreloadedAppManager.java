/*
 * Stand-in for miui.content.pm.IPreloadedAppManager, the binder interface of MIUI's preloaded app
 * service (a system service of that vendor, not here): the interface with its Stub and Proxy as
 * Android's aidl tool makes them.
 */
package miui.content.pm;

import android.content.pm.IPackageInstallObserver2;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPreloadedAppManager extends IInterface {

    void reinstallPreloadedApp2(String packageName, IPackageInstallObserver2 observer, int flag)
            throws RemoteException;

    abstract class Stub extends Binder implements IPreloadedAppManager {
        private static final String DESCRIPTOR = "miui.content.pm.IPreloadedAppManager";
        static final int TRANSACTION_reinstallPreloadedApp2 = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPreloadedAppManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPreloadedAppManager) {
                return (IPreloadedAppManager) iin;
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
            if (code == TRANSACTION_reinstallPreloadedApp2) {
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                IPackageInstallObserver2 observer =
                        IPackageInstallObserver2.Stub.asInterface(data.readStrongBinder());
                reinstallPreloadedApp2(packageName, observer, data.readInt());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPreloadedAppManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void reinstallPreloadedApp2(String packageName, IPackageInstallObserver2 observer,
                    int flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    data.writeInt(flag);
                    mRemote.transact(TRANSACTION_reinstallPreloadedApp2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
