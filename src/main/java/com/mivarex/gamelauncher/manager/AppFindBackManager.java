/*
 * Asks a bound remote preloaded-app service to silently reinstall a package that is not currently
 * installed. checkAndReinstall returns at once if the package exists. Otherwise it calls the
 * remote manager directly when a binding is live, or it stores the package as pending and binds.
 * When the binding arrives, onServiceConnected makes the same reinstall call and clears the
 * pending name. mConnected comes from the bind request's return value, while mPreloadedAppManager
 * is set only by the connection callback, so both must be set before the direct path is taken.
 */
package com.mivarex.gamelauncher.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.IPackageInstallObserver2;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mivarex.gamelauncher.util.Utils;

import miui.content.pm.IPreloadedAppManager;

public class AppFindBackManager {
    private static final String TAG = "AppFindBackManager";
    private static final String REINSTALL_PACKAGE = "com.mivarex.reinstaller";
    private static final String REINSTALL_SERVICE = "com.xiaomi.market.PreloadedDataAppInstallService";

    private static AppFindBackManager INSTANCE;
    private static final Object lockObj = new Object();

    private boolean mConnected;
    private IPreloadedAppManager mPreloadedAppManager;
    private static final int FLAG_SILENCE_INSTALL = 0; //静默安装
    private static final int FLAG_SHOW_DIALOG = 1; //弹出安装确认框
    private static final int FLAG_SHOW_TOAST = 2; //显示toast

    private String mPendingPkg;

    private AppFindBackManager() {}

    /**
     * Lazy singleton with double-checked locking on lockObj, so the first caller creates the one
     * instance.
     */
    public static AppFindBackManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new AppFindBackManager();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Only one package can be pending. A second call that arrives before the connection overwrites
     * mPendingPkg and binds again, so only the latest package is reinstalled when
     * onServiceConnected runs.
     */
    public void checkAndReinstall(Context context, String pkg) {
        if (Utils.isPackageExist(context, pkg)) {
            return;
        }
        Log.d(TAG, "checkAndReinstall: pkg:" + pkg + " mConnected:" + mConnected + " mPreloadedAppManager:" + mPreloadedAppManager);
        if (mConnected && mPreloadedAppManager != null) {
            try {
                // A RemoteException is printed and swallowed, so the caller gets no signal that
                // the request failed.
                mPreloadedAppManager.reinstallPreloadedApp2(pkg, mPackageInstallObserver, FLAG_SILENCE_INSTALL);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            mPendingPkg = pkg;
            bindService(context);
        }
    }


    /**
     * Observer passed with every reinstall request; both callbacks only log, so nothing in this
     * class reacts to the install outcome.
     */
    private IPackageInstallObserver2.Stub mPackageInstallObserver = new IPackageInstallObserver2.Stub() {
        @Override
        public void onUserActionRequired(Intent intent) throws RemoteException {
            Log.d(TAG, "onUserActionRequired: " + intent);
        }

        @Override
        public void onPackageInstalled(String pkg, int returnCode, String msg, Bundle extras) throws RemoteException {
            Log.d(TAG, "onPackageInstalled: pkg:" + pkg + " code:" + returnCode + " msg:" + msg);
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converting the binder here is what lets later checkAndReinstall calls take the
            // direct path.
            mPreloadedAppManager = IPreloadedAppManager.Stub.asInterface(service);
            Log.d(TAG, "onServiceConnected: mPendingPkg:" + mPendingPkg);
            if (mPendingPkg != null) {
                try {
                    mPreloadedAppManager.reinstallPreloadedApp2(mPendingPkg, mPackageInstallObserver, FLAG_SILENCE_INSTALL);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Pending is cleared even when the call threw, so a failed reinstall is not
                // retried on reconnect.
                mPendingPkg = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing both fields makes the next checkAndReinstall store the package as pending
            // and bind again.
            mConnected = false;
            mPreloadedAppManager = null;
        }
    };

    private void bindService(Context context) {
        try {
            Intent intent = new Intent(REINSTALL_SERVICE);
            intent.setPackage(REINSTALL_PACKAGE);
            // The boolean from bindService means the bind request was accepted, not that the
            // service is connected yet; mPreloadedAppManager stays null until onServiceConnected.
            mConnected = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            // If binding throws, the pending package is dropped, since no connection will deliver
            // it.
            mPendingPkg = null;
        }
    }

}
