/*
 * Carries out voice commands by their action code, turning each one into a brightness or volume
 * change, an intent, or a request to SystemUIManager, and records failures on the CompleteRunnable
 * as error results built from string resources. Most actions finish inside execute, which then
 * runs the runnable itself. Checking notifications, answering a call and hanging up can instead
 * report that they must wait. In that case the command and runnable are kept in fields, and the
 * runnable is run later from onNotification or onDealCalling when SystemUIManager relays the
 * service's reply. The private helpers further down reach hidden platform or vendor APIs through
 * reflection; when a reflection step fails they print the stack trace and return nothing useful.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.util.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Implements the listener interface so that the SystemUIManager created in the constructor sends
 * its service replies straight back to this executor.
 */
public class SystemExecutor implements Executor, SystemUIManager.OnRequestNotificationListener {

    private static final String TAG = "SystemExecutor";

    /**
     * Intent action of the activity started when the record-audio permission is missing at the
     * moment a screen recording is requested.
     */
    public static final String AUDIO_ACTION = "mivarex.action.AUDIO_PERMISSION_ACTIVITY";
    public static final String AUDIO_PERMISSION = "android.permission.RECORD_AUDIO";

    /**
     * Holds the application context taken in the constructor, so the executor does not keep an
     * activity alive.
     */
    private Context mContext;
    private Handler mHandler;
    private Resources mResources;
    private SystemUIManager mSystemUIManager;

    /**
     * The command and runnable waiting for an asynchronous reply. Every execute call overwrites
     * them, and the reply callbacks match them only by action code.
     */
    private Command mCurrentCommand;
    private CompleteRunnable completeRunnable;
    /**
     * Stays null until a listener is set. While it is null, the diving mode, stream and wallpaper
     * commands fail with the "valid only in" tip.
     */
    private OnGameLauncherListener mOnGameLauncherListener;

    public SystemExecutor(Context context) {
        mContext = context.getApplicationContext();
        mResources = mContext.getResources();
        mHandler = new Handler();
        // Passes this object as the reply listener, so replies from the system UI service reach
        // onNotification and onDealCalling.
        mSystemUIManager = new SystemUIManager(mContext, this);
    }

    public void setOnGameLauncherListener(OnGameLauncherListener onGameLauncherListener) {
        mOnGameLauncherListener = onGameLauncherListener;
    }

    @Override
    public void release() {
    }

    @Override
    public void execute(CompleteRunnable completeRunnable) {
        // These are stored before the switch so that any asynchronous reply can find the current
        // runnable.
        Command command = completeRunnable.getCommand();
        mCurrentCommand = command;
        this.completeRunnable = completeRunnable;
        // Stays false for every synchronous action, so the runnable runs once at the end of
        // execute.
        boolean needWaitComplete = false;
        try {
            switch (command.action) {
                case VoiceConstant.OPEN_MESSAGE: // check notifications, answered asynchronously
                    // Returns true when the request was sent or put off until the service is
                    // bound. It returns false only when sending failed, and then the runnable runs
                    // at once with no error result set.
                    needWaitComplete = mSystemUIManager.checkNotification();
                    if (needWaitComplete) {
                        mCurrentCommand = command;
                        this.completeRunnable = completeRunnable;
                    }
                    break;
                case VoiceConstant.IMPROVE_BRIGHTNESS:
                    // Raises brightness by a step of 0.2f. A nonzero return is reported as the
                    // "brightness is maximal" tip; the level itself is left to BrightnessUtility.
                    if (BrightnessUtility.addSystemBrightness(mContext, 0.2f)
                            != 0) {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_brightness_is_maximal)));
                    }
                    break;
                case VoiceConstant.MIN_BRIGHTNESS:
                    BrightnessUtility.setBrightnessToMin(mContext);
                    break;
                case VoiceConstant.MAX_BRIGHTNESS:
                    BrightnessUtility.setBrightnessToMax(mContext);
                    break;
                case VoiceConstant.REDUCE_BRIGHTNESS:
                    // Lowers brightness by the same 0.2f step. A nonzero return becomes the
                    // "brightness is minimized" tip.
                    if (BrightnessUtility.addSystemBrightness(mContext, -0.2f) != 0) {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_brightness_is_minimized)));
                    }
                    break;
                case VoiceConstant.IMPROVE_VOLUME:
                    // Volume is raised by a 0.2f step in the same way as brightness, and a nonzero
                    // return becomes the "volume is maximal" tip.
                    if (VolumeUtility.addSystemVolume(mContext, 0.2f) != 0) {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_volume_is_maximal)));
                    }
                    break;
                case VoiceConstant.MAX_VOLUME:
                    VolumeUtility.setVolumeToMax(mContext);
                    break;
                case VoiceConstant.REDUCE_VOLUME:
                    // A nonzero return from the 0.2f decrease becomes the "volume is minimized"
                    // tip.
                    if (VolumeUtility.addSystemVolume(mContext, -0.2f) != 0) {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_volume_is_minimized)));
                    }
                    break;
                case VoiceConstant.MIN_VOLUME:
                    VolumeUtility.setVolumeToMin(mContext);
                    break;
                case VoiceConstant.OPEN_SCREEN_SHOT:
                    // The screenshot request's return value is not checked, so the command
                    // completes right away whether or not the request was sent.
                    mSystemUIManager.screenShot();
                    break;
                case VoiceConstant.OPEN_SCREEN_RECORD:
                    // Recording starts only when record-audio is already granted. Otherwise the
                    // permission activity is opened, and this command completes without starting a
                    // recording and without an error result.
                    int permissionState = ContextCompat.checkSelfPermission(
                            mContext, AUDIO_PERMISSION);
                    if (permissionState == PackageManager.PERMISSION_GRANTED) {
                        screenRecordStart();
                    } else {
                        Intent intent = new Intent(AUDIO_ACTION);
                        // NEW_TASK is required because mContext is an application context, not an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
                case VoiceConstant.CLOSE_SCREEN_RECORD:
                    // Stops the recorder service by using the same action and package that
                    // screenRecordStart used.
                    screenRecordStop();
                    break;
                case VoiceConstant.RETURN_SHARK_SPACE:
                    startSharkSpace();
                    break;
                case VoiceConstant.EXIT_GAME: // return to shark space, only from a game
                    // The name of the first foreground process is treated as a package name. Only
                    // when Utils.getAppMode returns 1 for it does the command go to
                    // startSharkSpace. When no process is found, or the mode differs, the "valid
                    // only in game" tip is set.
                    String packageName = getForegroundApp();
                    if (packageName != null && Utils.getAppMode(packageName) == 1) {
                        startSharkSpace();
                    } else {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_valid_only_in_game)));
                    }
                    break;
                case VoiceConstant.OPEN_DIVING_MODE:
                    // The listener acts as the check for whether the command is allowed here. When
                    // it has not been set, the command fails with the "valid only in sharkspace"
                    // tip.
                    if (mOnGameLauncherListener != null) {
                        mOnGameLauncherListener.openDivingMode();
                    } else {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_valid_only_in_sharkspace)));
                    }
                    break;
                case VoiceConstant.OPEN_SHARK_STREAM:
                    if (mOnGameLauncherListener != null) {
                        mOnGameLauncherListener.openSharkStream();
                    } else {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_valid_only_in_sharkspace)));
                    }
                    break;
                case VoiceConstant.CHANGE_SHARKSPACE_WALLPAPER:
                    if (mOnGameLauncherListener != null) {
                        mOnGameLauncherListener.changeSharkSpaceWallpaper();
                    } else {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_valid_only_in_sharkspace)));
                    }
                    break;
                case VoiceConstant.ANSWER_CALLS: // answered asynchronously
                    // Same waiting pattern as OPEN_MESSAGE. The result comes later through
                    // onDealCalling, or the runnable runs now if sending failed.
                    needWaitComplete = mSystemUIManager.callAnswer();
                    if (needWaitComplete) {
                        mCurrentCommand = command;
                        this.completeRunnable = completeRunnable;
                    }
                    break;
                case VoiceConstant.HANG_UP: // answered asynchronously
                    needWaitComplete = mSystemUIManager.callEnd();
                    if (needWaitComplete) {
                        mCurrentCommand = command;
                        this.completeRunnable = completeRunnable;
                    }
                    break;
                case VoiceConstant.OPEN_MEITUAN:
                    // The package must be installed before openApp is called. The open request
                    // goes through the system UI service and its result is not awaited.
                    if (Utils.isPackageExist(mContext, "com.sankuai.meituan")) {
                        mSystemUIManager.openApp("com.sankuai.meituan");
                    } else {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_app_not_found)));
                    }
                    break;
                case VoiceConstant.OPEN_DOUYIN:
                    if (Utils.isPackageExist(mContext, "com.ss.android.ugc.aweme")) {
                        mSystemUIManager.openApp("com.ss.android.ugc.aweme");
                    } else {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_app_not_found)));
                    }
                    break;
                case VoiceConstant.OPEN_QQ:
                    if (Utils.isPackageExist(mContext, "com.tencent.mobileqq")) {
                        mSystemUIManager.openApp("com.tencent.mobileqq");
                    } else {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_app_not_found)));
                    }
                    break;
                case VoiceConstant.OPEN_BROWSER:
                    // The two browser packages are tried in order, and the first installed one is
                    // opened. The "app not found" tip is set only when neither is present.
                    if (ApkIsExitUtil.isMohuAppInstalled(mContext, "com.mivarex.browser")) {
                        mSystemUIManager.openApp("com.mivarex.browser");
                    } else if (ApkIsExitUtil.isMohuAppInstalled(mContext, "com.ume.browser.hs")) {
                        mSystemUIManager.openApp("com.ume.browser.hs");
                    } else {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_app_not_found)));
                    }
                    break;
                case VoiceConstant.OPEN_WECHAT:
                    if (Utils.isPackageExist(mContext, "com.tencent.mm")) {
                        mSystemUIManager.openApp("com.tencent.mm");
                    } else {
                        completeRunnable.setResult(Result.generateErrorResult(
                                command.action,
                                mResources.getString(R.string.tips_app_not_found)));
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception from an action is printed and swallowed. Execution then falls through
            // to the completion below, so the caller still gets its runnable run with whatever
            // result had been set.
            e.printStackTrace();
        }
        // For waiting actions the runnable is run by a reply callback instead, so it is not run
        // twice.
        if (!needWaitComplete) {
            completeRunnable.run();
        }
    }

    /**
     * Resolves the default activity for the HOME intent and starts it only when that activity
     * belongs to this launcher's package. Otherwise it only logs a warning, and no error result is
     * set for the command.
     */
    private void startSharkSpace() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo != null && resolveInfo.activityInfo != null &&
                "com.mivarex.gamelauncher".equals(resolveInfo.activityInfo.packageName)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Log.w(TAG, "Current home is not gamelauncher");
        }
    }

    /**
     * Walks the running app processes and returns the process name of the first entry whose
     * importance is IMPORTANCE_FOREGROUND, or null when none matches.
     */
    private String getForegroundApp() {
        ActivityManager mAm = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> list = mAm.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * Starts the vendor screen-recorder service, addressed by action and package, with an extra
     * that asks it to begin recording at once.
     */
    private void screenRecordStart() {
        Intent intent = new Intent();
        intent.setAction("miui.intent.screenrecorder.RECORDER_SERVICE");
        intent.setPackage("com.miui.screenrecorder");
        intent.putExtra("is_start_immediately", true);
        mContext.startService(intent);
    }

    private void screenRecordStop() {
        Intent intent = new Intent();
        intent.setAction("miui.intent.screenrecorder.RECORDER_SERVICE");
        intent.setPackage("com.miui.screenrecorder");
        mContext.stopService(intent);
    }

    /**
     * Returns false when the package name is empty or the package has no launch intent. Otherwise
     * it starts the launch intent, adds the options bundle from getActivityOptions when one is
     * available, and returns true.
     */
    private boolean startMultiWindowApp(@NonNull final Context context, @NonNull final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Log.w(TAG, "package name error! " + packageName);
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (null == intent) {
            Log.w(TAG, "Launch Intent Not Found! " + packageName);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle options = null;
        ActivityOptions activityOptions = getActivityOptions(context, packageName);
        if (null != activityOptions) {
            options = activityOptions.toBundle();
        }
        if (null == options) {
            context.startActivity(intent);
        } else {
            context.startActivity(intent, options);
        }
        return true;
    }

    /**
     * Calls a static vendor getActivityOptions(Context, String, boolean) through reflection with
     * true as the flag. It returns null on any reflection failure, which makes the caller start
     * the activity without options.
     */
    private ActivityOptions getActivityOptions(Context context, String packageName) {
        try {
            Class<?> miuiMultiWindowUtils = Class.forName("android.util.MiuiMultiWindowUtils");
            Method method = miuiMultiWindowUtils.getMethod("getActivityOptions", Context.class, String.class, boolean.class);
            return (ActivityOptions) method.invoke(null, context, packageName, true);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the hidden ActivityManager method killProcessesWithTag by reflection and invokes it
     * with the package name. If the method does not exist, or the call fails, it only logs a
     * warning.
     */
    public static void killProcessWithPackageName(Context context, String packageName) {
        Method forceStopPackage = null;
        //调用hide方法killProcessesWithTag,关闭应用
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            forceStopPackage = mActivityManager.getClass().getMethod("killProcessesWithTag", String.class);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "NoSuchMethodException: killProcessesWithTag");
        }
        if (forceStopPackage != null) {
            try {
                forceStopPackage.invoke(mActivityManager, packageName);
                Log.d(TAG, "killed pkg is " + packageName);
            } catch (IllegalAccessException e) {
                Log.w(TAG, "IllegalAccessException e:" + e.toString());
            } catch (InvocationTargetException e) {
                Log.w(TAG, "InvocationTargetException e:" + e.toString());
            }
        }
    }

    /**
     * Acts only while the call state is not idle. It gets the vendor telephony singleton through
     * its static getDefault and invokes answerRingingCall on it, and it prints and ignores any
     * reflection failure.
     */
    private void acceptCall(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telephonyManager.getCallState();
        if (callState != TelephonyManager.CALL_STATE_IDLE) {
            try {
                Class<?> telephonyManagerEx = Class.forName("miui.telephony.TelephonyManagerEx");
                Method getDefault = telephonyManagerEx.getMethod("getDefault");
                Object telephonyManagerExObject = getDefault.invoke(null);
                Method answerRingingCall = telephonyManagerEx.getMethod("answerRingingCall");
                answerRingingCall.invoke(telephonyManagerExObject);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors acceptCall but invokes endCall, again only when the call state is not idle.
     */
    private void hangupCall(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telephonyManager.getCallState();
        if (callState != TelephonyManager.CALL_STATE_IDLE) {
            try {
                Class<?> telephonyManagerEx = Class.forName("miui.telephony.TelephonyManagerEx");
                Method getDefault = telephonyManagerEx.getMethod("getDefault");
                Object telephonyManagerExObject = getDefault.invoke(null);
                Method endCall = telephonyManagerEx.getMethod("endCall");
                endCall.invoke(telephonyManagerExObject);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the hidden ScreenshotHelper with its Context constructor through reflection, and
     * returns null if any step fails.
     */
    private Object getScreenshotHelperObject(Context context) {
        try {
            Class<?> clazz = Class.forName("com.android.internal.util.ScreenshotHelper");
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onNotification(boolean result) {
        // Reacts only while the pending command is OPEN_MESSAGE and a runnable is stored, so a
        // stray reply is ignored. A false result adds the "no notification" tip, and the runnable
        // runs in both cases.
        if (mCurrentCommand != null
                && mCurrentCommand.action == VoiceConstant.OPEN_MESSAGE
                && completeRunnable != null) {
            if (!result) {
                Result errorResult = Result.generateErrorResult(VoiceConstant.OPEN_MESSAGE, mResources.getString(R.string.tips_no_notification_message));
                completeRunnable.setResult(errorResult);
            }
            completeRunnable.run();
        }
    }

    @Override
    public void onDealCalling(boolean result) {
        // Serves both ANSWER_CALLS and HANG_UP. A failure builds its error from the current
        // action, so the caller sees which of the two failed.
        if (mCurrentCommand != null
                && (mCurrentCommand.action == VoiceConstant.ANSWER_CALLS || mCurrentCommand.action == VoiceConstant.HANG_UP)
                && completeRunnable != null) {
            if (!result) {
                Result errorResult = Result.generateErrorResult(mCurrentCommand.action, mResources.getString(R.string.tips_no_calling));
                completeRunnable.setResult(errorResult);
            }
            completeRunnable.run();
        }
    }
}
