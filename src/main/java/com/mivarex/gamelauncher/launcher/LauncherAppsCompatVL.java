package com.mivarex.gamelauncher.launcher;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper over the platform LauncherApps service: launcher activity lists per user and the
 * package change callbacks.
 */
public class LauncherAppsCompatVL {
    private static final String TAG = "LauncherAppsCompatVL";
    private static LauncherAppsCompatVL sInstance;
    private static final Object sLock = new Object();

    private final LauncherApps mLauncherApps;

    private LauncherAppsCompatVL(Context context) {
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static LauncherAppsCompatVL getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new LauncherAppsCompatVL(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    /**
     * A null packageName lists the launcher activities of every package of the user. Never
     * returns null; a failing service gives an empty list.
     */
    public List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
        try {
            List<LauncherActivityInfo> list = mLauncherApps.getActivityList(packageName, user);
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            // A user that is locked or removed makes the service throw.
            Log.w(TAG, "getActivityList failed for " + packageName + " " + user, e);
        }
        return new ArrayList<>();
    }

    public void addOnAppsChangedCallback(LauncherApps.Callback callback) {
        mLauncherApps.registerCallback(callback);
    }

    public void removeOnAppsChangedCallback(LauncherApps.Callback callback) {
        mLauncherApps.unregisterCallback(callback);
    }
}
