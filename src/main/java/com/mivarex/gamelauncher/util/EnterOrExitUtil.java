/*
 * Process-wide singleton that switches the SplashActivity component between enabled and disabled
 * and later returns the user to the home screen. setGameLauncherState records the state and
 * applies the component setting. launchHomeIntent posts a delayed main-thread task that starts a
 * home intent, then asks the system to close system dialogs through a hidden PhoneWindow method.
 * That call passes a reason string chosen from the recorded state. Because the task reads mState
 * when it runs, setGameLauncherState must be called before the delay ends for the reason to match.
 */
package com.mivarex.gamelauncher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EnterOrExitUtil {

    private static final String TAG = "EnterOrExitUtil";
    private static EnterOrExitUtil INSTANCE;
    private static final Object lockObj = new Object();
    public static final String SYSTEM_DIALOG_REASON_SMART_SWITCH_ON = "smartswitchon";
    public static final String SYSTEM_DIALOG_REASON_SMART_SWITCH_OFF = "smartswitchoff";
    public static final String GAME_LAUNCHER_CLS = "com.mivarex.gamelauncher.SplashActivity";
    public static final String SHARK_SPACE = "com.mivarex.gamelauncher";
    public static final ComponentName GAME_LAUNCHER_HOME =
            new ComponentName(SHARK_SPACE, GAME_LAUNCHER_CLS);

    private Context mContext;
    // true on, false off.
    private boolean mState;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Runnable mLaunchHomeRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            // FLAG_ACTIVITY_NEW_TASK is required because mContext is the application context, not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mContext.startActivity(intent);
            String reason;
            if (mState) {
                reason = SYSTEM_DIALOG_REASON_SMART_SWITCH_ON;
            } else {
                reason = SYSTEM_DIALOG_REASON_SMART_SWITCH_OFF;
            }
            sendCloseSystemWindows(reason);
        }
    };

    private EnterOrExitUtil(Context context) {
        mContext = context;
    }

    public static EnterOrExitUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new EnterOrExitUtil(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    public void setGameLauncherState(boolean state) {
        Log.d(TAG, "EnterOrExitUtil-----setGameLauncherState-----state=" + state);

        try {
            // Stored before the PackageManager call, so the reason follows the requested state
            // even if that call throws.
            mState = state;
            int newState =
                    state ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            PackageManager packageManager = mContext.getPackageManager();
            // DONT_KILL_APP keeps this package's process running while its own component setting
            // changes.
            packageManager.setComponentEnabledSetting(GAME_LAUNCHER_HOME, newState,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void launchHomeIntent(long delayMillis) {
        // Removing first means repeated calls restart the delay and only the last one fires.
        // launchHomeIntent(500) followed 100 ms later by launchHomeIntent(300) runs the task once,
        // about 400 ms after the first call.
        mMainHandler.removeCallbacks(mLaunchHomeRunnable);
        mMainHandler.postDelayed(mLaunchHomeRunnable, delayMillis);
    }

    /**
     * Calls the static PhoneWindow.sendCloseSystemWindows(Context, String) reflectively. Any of
     * the four caught reflection exceptions is printed and yields false, and the runnable ignores
     * the result.
     */
    private boolean sendCloseSystemWindows(String reason) {
        Log.d(TAG, "EnterOrExitUtil-----sendCloseSystemWindows-------reason=" + reason);

        boolean isSucceed = false;
        try {
            Class<?> phoneWindowClz = Class.forName("com.android.internal.policy.PhoneWindow");
            Method method = phoneWindowClz.getMethod("sendCloseSystemWindows", Context.class, String.class);
            method.invoke(null, mContext, reason);
            isSucceed = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return isSucceed;
    }

}
