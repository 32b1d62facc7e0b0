package com.mivarex.gamelauncher.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Hides or shows a game's icon on the system home screen. The packages whose icons are hidden
 * are kept as one comma separated list in Settings.System, beside the "hideGameStatus" switch,
 * where the home screen reads them. The game itself stays installed and can still be started
 * from here.
 */
public class HideIconUtil {

    private static final String TAG = "HideIconUtil";
    private static final String HIDDEN_GAME_ICONS = "hidden_game_icons";
    private static final String SEPARATOR = ",";
    private static final Object lockObj = new Object();

    private HideIconUtil() {
    }

    /**
     * hide true adds the package to the list, false takes it out. The list is written only when
     * it changes.
     */
    public static void appIconOp(Context context, String packageName, boolean hide) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        synchronized (lockObj) {
            Set<String> packages = getHiddenPackages(context);
            boolean changed = hide ? packages.add(packageName) : packages.remove(packageName);
            if (changed) {
                Settings.System.putString(resolver, HIDDEN_GAME_ICONS, TextUtils.join(SEPARATOR, packages));
            }
        }
        Log.d(TAG, "appIconOp: " + packageName + " hide=" + hide);
    }

    private static Set<String> getHiddenPackages(Context context) {
        Set<String> packages = new LinkedHashSet<>();
        String value = Settings.System.getString(context.getContentResolver(), HIDDEN_GAME_ICONS);
        if (!TextUtils.isEmpty(value)) {
            for (String pkg : value.split(SEPARATOR)) {
                if (!TextUtils.isEmpty(pkg)) {
                    packages.add(pkg);
                }
            }
        }
        return packages;
    }
}
