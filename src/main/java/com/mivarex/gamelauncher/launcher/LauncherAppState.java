package com.mivarex.gamelauncher.launcher;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Shared app-list model of the launcher. It listens to the platform LauncherApps callbacks and
 * forwards added, changed and removed packages to every registered OnAppsChangedCallback, on the
 * thread that created the instance (the main thread).
 * setApplicationContext must run before the first getInstance.
 */
public class LauncherAppState {
    private static final String TAG = "LauncherAppState";

    public static Context sContext;
    private static LauncherAppState INSTANCE;

    private final ArrayList<OnAppsChangedCallback> mCallbacks = new ArrayList<>();
    private final LauncherAppsCompatVL mLauncherApps;
    private final LauncherApps.Callback mPlatformCallback = new LauncherApps.Callback() {
        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            Log.d(TAG, "onPackageAdded " + packageName + " " + user);
            for (OnAppsChangedCallback callback : copyCallbacks()) {
                callback.onPackageAdded(packageName, user);
            }
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            Log.d(TAG, "onPackageChanged " + packageName + " " + user);
            for (OnAppsChangedCallback callback : copyCallbacks()) {
                callback.onPackageChanged(packageName, user);
            }
        }

        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            Log.d(TAG, "onPackageRemoved " + packageName + " " + user);
            for (OnAppsChangedCallback callback : copyCallbacks()) {
                callback.onPackageRemoved(packageName, user);
            }
        }

        /**
         * Packages on removable storage coming back count as added.
         */
        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
            for (String packageName : packageNames) {
                if (replacing) {
                    onPackageChanged(packageName, user);
                } else {
                    onPackageAdded(packageName, user);
                }
            }
        }

        /**
         * A package being replaced comes back through onPackagesAvailable, so only a real
         * disappearance counts as removed.
         */
        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
            if (!replacing) {
                for (String packageName : packageNames) {
                    onPackageRemoved(packageName, user);
                }
            }
        }
    };

    public interface OnAppsChangedCallback {
        void onPackageAdded(String packageName, UserHandle user);

        void onPackageChanged(String packageName, UserHandle user);

        void onPackageRemoved(String packageName, UserHandle user);
    }

    private LauncherAppState(Context context) {
        mLauncherApps = LauncherAppsCompatVL.getInstance(context);
        mLauncherApps.addOnAppsChangedCallback(mPlatformCallback);
    }

    public static void setApplicationContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized LauncherAppState getInstance() {
        if (INSTANCE == null) {
            if (sContext == null) {
                throw new IllegalStateException("LauncherAppState used before setApplicationContext");
            }
            INSTANCE = new LauncherAppState(sContext);
        }
        return INSTANCE;
    }

    public void addOnAppsChangedCallbacks(OnAppsChangedCallback callback) {
        synchronized (mCallbacks) {
            if (callback != null && !mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    public void removeOnAppsChangedCallbacks(OnAppsChangedCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    /**
     * Stops listening to the platform and drops every callback; the next getInstance builds a
     * fresh model.
     */
    public void onTerminate() {
        mLauncherApps.removeOnAppsChangedCallback(mPlatformCallback);
        synchronized (mCallbacks) {
            mCallbacks.clear();
        }
        synchronized (LauncherAppState.class) {
            if (INSTANCE == this) {
                INSTANCE = null;
            }
        }
    }

    /**
     * Callbacks may remove themselves while being called, so dispatch runs over a copy.
     */
    private ArrayList<OnAppsChangedCallback> copyCallbacks() {
        synchronized (mCallbacks) {
            return new ArrayList<>(mCallbacks);
        }
    }
}
