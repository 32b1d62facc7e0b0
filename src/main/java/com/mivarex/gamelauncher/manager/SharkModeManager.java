/*
 * Drives a mode flag stored under the system setting SHARK_SPACE_SOFT_SWITCH and a home
 * pause/resume flag under SHARK_SPACE_HOME. enterSharkMode and exitSharkMode write ON or OFF on a
 * worker thread, and only when Utils.isHardwareExist() is false. toggleSharkMode flips the flag on
 * a worker thread with no hardware check. enterSharkSpace runs on the calling thread: it turns the
 * switch on if it reads OFF, and otherwise enables the launcher's splash component if needed and
 * starts the home intent. homeResume and homePause write the home flag on the calling thread.
 */
package com.mivarex.gamelauncher.manager;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.util.Utils;

import org.jetbrains.annotations.NotNull;

public class SharkModeManager {
    private static final String TAG = "SharkModeManager";
    public static final String SHARK_SPACE_SOFT_SWITCH = "shark_space_soft_switch";
    public static final String SHARK_SPACE_HOME = "shark_space_home";
    public static final int SHARK_SPACE_SOFT_SWITCH_DISABLE = 0;
    public static final int SHARK_SPACE_SOFT_SWITCH_OFF = 1;
    public static final int SHARK_SPACE_SOFT_SWITCH_ON = 2;
    public static final int SHARK_SPACE_HOME_PAUSE = 0;
    public static final int SHARK_SPACE_HOME_RESUME = 1;
    public static final ComponentName GAME_LAUNCHER_HOME = new ComponentName("com.mivarex.gamelauncher", "com.mivarex.gamelauncher.SplashActivity");
    public static final String FROM_DESKTOP = "desktop";
    public static final String FROM_SETTING = "settings";
    public static final String FROM_DOCK = "gamedock";
    public static final String FROM_SHOULDER_KEY = "shoulder_key";
    public static final String FROM_PRESSURE = "pressure";
    public static final String FROM_OTHERS = "others";
    public static final String EXTRA_FROM = "from";

    public static void enterSharkMode(final ContentResolver contentResolver, Context context) {
        if (!Utils.isHardwareExist()) {// 存在硬开关，则忽略软开关
            // The write is posted to a worker thread, so the caller returns before the setting
            // changes.
            HandlerHelper.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    Settings.System.putInt(contentResolver, SHARK_SPACE_SOFT_SWITCH, SHARK_SPACE_SOFT_SWITCH_ON);
                    Log.d(TAG, "enterSharkMode");
                }
            });
        }
    }

    public static void exitSharkMode(final ContentResolver contentResolver, Context context) {
        // Same hardware check as enterSharkMode; when a hardware switch exists, this call does
        // nothing.
        if (!Utils.isHardwareExist()) {
            HandlerHelper.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    Settings.System.putInt(contentResolver, SHARK_SPACE_SOFT_SWITCH, SHARK_SPACE_SOFT_SWITCH_OFF);
                    Log.d(TAG, "exitSharkMode");
                }
            });
        }
    }

    public static void toggleSharkMode(final ContentResolver contentResolver) {
        HandlerHelper.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // A missing key reads as OFF. The mapping traced through the ternary is OFF(1) to
                // ON(2), ON(2) to OFF(1), and DISABLE(0) to OFF(1).
                int mode = Settings.System.getInt(contentResolver, SHARK_SPACE_SOFT_SWITCH, SHARK_SPACE_SOFT_SWITCH_OFF);
                Settings.System.putInt(contentResolver, SHARK_SPACE_SOFT_SWITCH, mode == SHARK_SPACE_SOFT_SWITCH_OFF ? SHARK_SPACE_SOFT_SWITCH_ON : SHARK_SPACE_SOFT_SWITCH_OFF);
            }
        });
    }

    public static void enterSharkSpace(@NotNull Context context) {
        // A missing key counts as OFF, so a first call only turns the switch on and does not
        // launch home.
        int status = Settings.System.getInt(context.getContentResolver(), SharkModeManager.SHARK_SPACE_SOFT_SWITCH, SharkModeManager.SHARK_SPACE_SOFT_SWITCH_OFF);
        // When the flag reads OFF, this branch only writes ON and launches nothing; DISABLE(0) and
        // ON(2) both fall to the else branch.
        if (status == SharkModeManager.SHARK_SPACE_SOFT_SWITCH_OFF) {
            Settings.System.putInt(context.getContentResolver(), SharkModeManager.SHARK_SPACE_SOFT_SWITCH, SharkModeManager.SHARK_SPACE_SOFT_SWITCH_ON);
            Log.d(TAG, "enterSharkSpace");
        } else {
            Log.d(TAG, "enterSharkSpace-------else");
            PackageManager pm = context.getPackageManager();
            // The default state also differs from ENABLED, so a component never explicitly enabled
            // is enabled here; DONT_KILL_APP keeps the app's process running through the change.
            if (pm.getComponentEnabledSetting(SharkModeManager.GAME_LAUNCHER_HOME) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                try {
                    Log.w(TAG, "enterSharkSpace: set home to gamelauncher");
                    pm.setComponentEnabledSetting(SharkModeManager.GAME_LAUNCHER_HOME, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } catch (Exception e) {
                    // A failure to enable the component is printed, and the home intent is still
                    // sent below.
                    e.printStackTrace();
                }

            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            // FLAG_ACTIVITY_NEW_TASK is required because the context passed in may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
    }

    public static void homeResume(ContentResolver contentResolver) {
        // Unlike the mode writes, this runs on the calling thread.
        Settings.System.putInt(contentResolver, SharkModeManager.SHARK_SPACE_HOME, SharkModeManager.SHARK_SPACE_HOME_RESUME);
    }

    public static void homePause(ContentResolver contentResolver) {
        Settings.System.putInt(contentResolver, SharkModeManager.SHARK_SPACE_HOME, SharkModeManager.SHARK_SPACE_HOME_PAUSE);
    }
}
