// Stand-in for the app store's reinstall service (com.mivarex.reinstaller, action PreloadedDataAppInstallService).
package com.mivarex.reinstaller.standin;

import android.app.Service;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver2;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import miui.content.pm.IPreloadedAppManager;

/**
 * Puts back a preloaded app that the user removed: the device's installer reinstalls the package
 * when it holds a copy of it, and the answer goes to the caller's observer, succeeded or failed.
 */
public class ReinstallStandInService extends Service {
    private static final String TAG = "ReinstallStandIn";

    /** The device's package installer: puts a preloaded app back, false when it holds no copy. */
    public interface PreloadedInstaller {
        boolean reinstall(String packageName);
    }

    private final PreloadedInstaller mInstaller;

    public ReinstallStandInService(PreloadedInstaller installer) {
        mInstaller = installer;
    }

    private final IPreloadedAppManager.Stub mBinder = new IPreloadedAppManager.Stub() {
        @Override
        public void reinstallPreloadedApp2(String packageName, IPackageInstallObserver2 observer, int flag)
                throws RemoteException {
            boolean installed = mInstaller.reinstall(packageName);
            Log.d(TAG, "reinstall " + packageName + " flag:" + flag + " installed:" + installed);
            if (observer != null) {
                observer.onPackageInstalled(packageName,
                        installed ? PackageManager.INSTALL_SUCCEEDED : PackageManager.INSTALL_FAILED_INVALID_URI,
                        installed ? "INSTALL_SUCCEEDED" : "No preloaded copy of " + packageName, new Bundle());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
