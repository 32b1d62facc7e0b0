package com.mivarex.gamelauncher.statusbar;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Locks and unlocks the system status bar while the launcher is in front, through the platform's
 * "statusbar" service. Needs the system STATUS_BAR permission; without it the call is only logged.
 */
public class StatusBarManager {
    private static final String TAG = "StatusBarManager";
    /**
     * android.app.StatusBarManager.DISABLE_EXPAND: the shade cannot be pulled down.
     */
    public static final int DISABLE_EXPAND = 0x00010000;
    public static final int DISABLE_NONE = 0x00000000;

    /**
     * enable false stops the shade from expanding; true gives it back.
     */
    public static boolean enableStatusBar(Context context, boolean enable) {
        Object service = context.getSystemService("statusbar");
        if (service == null) {
            Log.w(TAG, "no statusbar service");
            return false;
        }
        try {
            Method disable = service.getClass().getMethod("disable", int.class);
            disable.invoke(service, enable ? DISABLE_NONE : DISABLE_EXPAND);
            Log.d(TAG, "enableStatusBar " + enable);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "enableStatusBar " + enable + " failed", e);
            return false;
        }
    }
}
