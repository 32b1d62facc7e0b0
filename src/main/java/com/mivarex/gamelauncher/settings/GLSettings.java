/*
 * Seeds default values for three system settings: the shoulder key switch, the pressure switch and
 * the dock gesture location. checkAndInitConfig captures the content resolver and queues one task
 * on the worker thread, so the caller returns before anything is written. The task reads each key
 * with a sentinel default and writes a value only when the key is unset, so values already stored
 * are kept.
 */
package com.mivarex.gamelauncher.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.mivarex.gamelauncher.settings.fragments.GestureFragment;
import com.mivarex.gamelauncher.util.HandlerHelper;

import org.jetbrains.annotations.NotNull;

public class GLSettings {
    private static final String TAG = "GLSettings";

    public static void checkAndInitConfig(@NotNull Context context) {
        ContentResolver localContentResolver = context.getContentResolver();
        HandlerHelper.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // -100 表示该项尚未设置, 写入默认值
                int isMgJzOpen = Settings.System.getInt(localContentResolver,
                        "shark_space_shoulder_key_switch", -100);
                // Example: on a fresh device the read returns -100, so the switch is set to 1. A
                // stored 0 or 1 is left as it is, but a stored -100 is treated as unset and
                // overwritten.
                if (-100 == isMgJzOpen) {
                    Log.d(TAG, "run: reset shark_space_shoulder_key_switch");
                    Settings.System.putInt(localContentResolver, "shark_space_shoulder_key_switch", 1);
                }
                isMgJzOpen = Settings.System.getInt(localContentResolver,
                        "shark_space_pressure_switch", -100);
                if (-100 == isMgJzOpen) {
                    Log.d(TAG, "run: reset shark_space_pressure_switch");
                    // Unlike the shoulder key switch, the pressure switch defaults to off (0).
                    Settings.System.putInt(localContentResolver, "shark_space_pressure_switch", 0);
                }

                //游戏抽屉开关是否有开过, -100 默认的bit都是开的
                isMgJzOpen = Settings.System.getInt(localContentResolver,
                        "dock_gesture_location", -100);
                if (-100 == isMgJzOpen) {
                    Log.d(TAG, "run: reset dock_gesture_location");
                    // The same local variable is reused for each key, so each check depends only
                    // on the read just before it.
                    Settings.System.putInt(localContentResolver, "dock_gesture_location", GestureFragment.DOCK_GESTURE_FLAG_DEF);
                }
            }
        });
    }

}
