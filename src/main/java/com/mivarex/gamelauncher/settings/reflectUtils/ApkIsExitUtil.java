package com.mivarex.gamelauncher.settings.reflectUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * Tells whether an app is installed for the current user.
 */
public class ApkIsExitUtil {
    private static final String TAG = "ApkIsExitUtil";

    /**
     * Fuzzy check: the exact package, or else any installed package whose name starts with
     * pkgName followed by a dot (a channel build of the same app). Packages removed with their
     * data kept do not count.
     */
    public static boolean isMohuAppInstalled(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to the fuzzy match
        }
        String prefix = pkgName + ".";
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.startsWith(prefix)) {
                Log.d(TAG, pkgName + " matched by " + info.packageName);
                return true;
            }
        }
        return false;
    }
}
