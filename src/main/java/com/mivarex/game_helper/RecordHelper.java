/*
 * Sends game-session commands to another app's service by building explicit intents and starting
 * that service. Each public notify or float method fills an intent pinned to SERVICE_PKG with an
 * action, a command string (or, in the deprecated path, an integer), the game package and a caller
 * name, then hands it to the private startService. startService picks the foreground or plain
 * start call by API level. Overloads without a caller argument pass this app's own package name.
 * isApplyStHint reads the service package's installed version through getPkgVersion, which yields
 * 0 when that package is missing.
 */
package com.mivarex.game_helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * 游戏录屏/侧边栏相关的改造
 */
public class RecordHelper {

    /**
     * Log tag; every send logs which caller issued it, so the service-side logs can be matched to
     * these calls.
     */
    private static final String TAG = "RecordHelper";

    /**
     * Every intent is pinned to this package with setPackage, making it explicit so only that
     * app's service can receive it; it is also the package whose version isApplyStHint checks.
     */
    public static final String SERVICE_PKG = "com.mivarex.discovery";

    /**
     * The constants below are either command values carried in the COMMAND_ACTION extra, or extra
     * keys and action strings; the receiving service has to use the same strings, so changing one
     * here breaks that command.
     */
    public static final String GAME_FLOAT_CHANGE_STATUS = "game_float_change";
    public static final String DOCK_BLOCK_LIST = "dock_block_list";
    /**
     * Action used only by the deprecated changeFloatRecord; every other sender uses
     * OUTER_CONTROL_ACTION.
     */
    public static final String CONTROL_ACTION = "com.mivarex.recordControl";
    public static final String PMR_ENERGY_SAVE = "pmr_energy_save";
    public static final String OUTER_CONTROL_ACTION = "com.mivarex.game_control";
    public static final String GAME_INTO = "dock_game_start";
    public static final String PMR_PERFORMANCE = "pmr_performance";
    public static final String DOCK_ROAST_MODE = "dock_roast_mode";
    public static final String GAME_OUT = "dock_game_end";
    public static final String PARAMS_CALLER = "caller";
    public static final String COMMAND_ACTION = "commandAction";
    public static final String GAME_TAG = "game_tag";
    public static final String GAME_PKG = "game_pkg";
    public static final String GAME_HZ = "game_hz";
    public static final String GAME_BEST = "game_best";

    /****************************************************************************************
     **  判断是否支持用新的游戏侧边栏
     ****************************************************************************************/
    public static boolean isApplyStHint(Context context) {

        // The comparison is strict, so a version equal to the threshold returns false, and a
        // missing package gives 0 and so false.
        return getPkgVersion(context, SERVICE_PKG) > 2020050212;
    }

    /****************************************************************************************
     **  写入游戏子进程启动信息
     ****************************************************************************************/
    public static void notifyStGameStart(@NonNull Context context, @NonNull String pkg,
                                         int hz, boolean isPerformance) {

        // The caller defaults to this app's own package name, the same value the Basic variants
        // always send.
        notifyStGameStart(context, pkg, hz, isPerformance, context.getPackageName());
    }

    /****************************************************************************************
     **  写入游戏子进程启动信息
     ****************************************************************************************/
    public static void notifyStGameStart(@NonNull Context context, @NonNull String pkg,
                                         int hz, boolean isPerformance, String caller) {

        Intent intent = new Intent();
        intent.setPackage(SERVICE_PKG);
        intent.setAction(OUTER_CONTROL_ACTION);

        // GAME_INTO marks a game start; the refresh rate and the performance flag are added as int
        // and boolean extras, which notifyStGameStartBasic leaves out.
        intent.putExtra(COMMAND_ACTION, GAME_INTO);
        intent.putExtra(GAME_PKG, pkg);
        intent.putExtra(GAME_HZ, hz);
        intent.putExtra(GAME_BEST, isPerformance);
        intent.putExtra(PARAMS_CALLER, caller);

        // Returns as soon as the start request is made, because the service handles the intent
        // asynchronously; the log line only records that it was sent.
        startService(context, intent);

        Log.i(TAG, "notifyStGameStart caller:" + caller);
    }

    /****************************************************************************************
     **  写入游戏子进程停止信息
     ****************************************************************************************/
    public static void notifyStGameStop(@NonNull Context context, @NonNull String pkg) {
        // The caller defaults to this app's package name.
        notifyStGameStop(context, pkg, context.getPackageName());
    }

    /****************************************************************************************
     **  写入游戏子进程停止信息
     ****************************************************************************************/
    public static void notifyStGameStop(@NonNull Context context, @NonNull String pkg , String caller) {
        Intent intent = new Intent();
        intent.setPackage(SERVICE_PKG);
        intent.setAction(OUTER_CONTROL_ACTION);

        // A stop carries only the package and the caller, the same payload notifyStGameStopBasic
        // sends.
        intent.putExtra(COMMAND_ACTION, GAME_OUT);
        intent.putExtra(GAME_PKG, pkg);
        intent.putExtra(PARAMS_CALLER, caller);

        startService(context, intent);

        Log.i(TAG, "notifyStGameStop caller:" + caller);
    }

    /****************************************************************************************
     **  写入子进程悬浮窗口开停信息
     ****************************************************************************************/
    public static void floatStatusOperator(@NonNull Context context, @NonNull String pkg,
                                           boolean isStart) {

        floatStatusOperator(context, pkg, isStart, context.getPackageName());
    }

    /****************************************************************************************
     **  写入子进程悬浮窗口开停信息
     ****************************************************************************************/
    public static void floatStatusOperator(@NonNull Context context, @NonNull String pkg,
                                           boolean isStart, String caller) {

        Intent intent = new Intent();
        intent.setPackage(SERVICE_PKG);
        intent.setAction(OUTER_CONTROL_ACTION);

        // Here GAME_BEST carries isStart rather than a performance flag, and GAME_TAG is fixed to
        // "custom", the same tag the deprecated changeFloatRecord sends.
        intent.putExtra(COMMAND_ACTION, GAME_FLOAT_CHANGE_STATUS);
        intent.putExtra(GAME_PKG, pkg);
        intent.putExtra(GAME_TAG, "custom");
        intent.putExtra(GAME_BEST, isStart);
        intent.putExtra(PARAMS_CALLER, caller);

        startService(context, intent);

        Log.i(TAG, "floatStatusOperator caller:" + caller);
    }

    /****************************************************************************************
     **  写入游戏子进程启动信息--》 基础流程
     ****************************************************************************************/
    public static void notifyStGameStartBasic(@NonNull Context context, @NonNull String pkg) {

        Intent intent = new Intent();
        intent.setPackage(SERVICE_PKG);
        intent.setAction(OUTER_CONTROL_ACTION);

        // Differs from notifyStGameStart only in leaving out GAME_HZ and GAME_BEST, so the
        // receiver gets no refresh rate or performance flag with this command.
        intent.putExtra(COMMAND_ACTION, GAME_INTO);
        intent.putExtra(GAME_PKG, pkg);
        intent.putExtra(PARAMS_CALLER, context.getPackageName());

        startService(context, intent);

        Log.i(TAG, "notifyStGameStartBasic caller:" + context.getPackageName());
    }

    /****************************************************************************************
     **  写入游戏子进程停止信息--》 基础流程
     ****************************************************************************************/
    public static void notifyStGameStopBasic(@NonNull Context context, @NonNull String pkg) {

        Intent intent = new Intent();
        intent.setPackage(SERVICE_PKG);
        intent.setAction(OUTER_CONTROL_ACTION);

        intent.putExtra(COMMAND_ACTION, GAME_OUT);
        intent.putExtra(GAME_PKG, pkg);
        intent.putExtra(PARAMS_CALLER, context.getPackageName());

        startService(context, intent);

        Log.i(TAG, "notifyStGameStopBasic caller:" + context.getPackageName());
    }

    /****************************************************************************************
     **  写入子进程悬浮窗口开停信息--》 基础流程
     ****************************************************************************************/
    @Deprecated
    public static void changeFloatRecord(Context context, String pkg, boolean isStart) {
        Intent intent = new Intent();
        intent.setPackage(SERVICE_PKG);
        // Older protocol: this uses CONTROL_ACTION with an integer under the "command_action" key
        // instead of a string under commandAction; 5 is sent when isStart is true and 6 otherwise.
        intent.setAction(CONTROL_ACTION);
        intent.putExtra("command_action", isStart ? 5 : 6);
        intent.putExtra(GAME_PKG, pkg);
        intent.putExtra(GAME_TAG, "custom");
        intent.putExtra(PARAMS_CALLER, context.getPackageName());

        startService(context, intent);

        Log.i(TAG, "changeFloatRecord caller:" + context.getPackageName());
    }

    /****************************************************************************************
     **  写入子录屏进程传参数， 进入吐槽模式
     ****************************************************************************************/
    public static void notifyRoastMode(@NonNull Context context, @NonNull String pkg) {

        Intent intent = new Intent();
        intent.setPackage(SERVICE_PKG);
        intent.setAction(OUTER_CONTROL_ACTION);

        // Like the other single-command senders below, only the package and the caller go with the
        // command string; no further extras are added.
        intent.putExtra(COMMAND_ACTION, DOCK_ROAST_MODE);
        intent.putExtra(GAME_PKG, pkg);
        intent.putExtra(PARAMS_CALLER, context.getPackageName());

        startService(context, intent);

        Log.i(TAG, "notifyRoastMode caller:" + context.getPackageName());
    }

    /****************************************************************************************
     **  写入子录屏进程传参数， 进入游戏黑名单
     ****************************************************************************************/
    public static void notifyBlockList(@NonNull Context context, @NonNull String pkg) {

        Intent intent = new Intent();
        intent.setPackage(SERVICE_PKG);
        intent.setAction(OUTER_CONTROL_ACTION);

        // Same payload shape as notifyRoastMode; only the command value differs.
        intent.putExtra(COMMAND_ACTION, DOCK_BLOCK_LIST);
        intent.putExtra(GAME_PKG, pkg);
        intent.putExtra(PARAMS_CALLER, context.getPackageName());

        startService(context, intent);

        Log.i(TAG, "notifyBlockList caller:" + context.getPackageName());
    }

    /****************************************************************************************
     **  写入悬浮窗口传参数， PMR 性能模式
     ****************************************************************************************/
    public static void notifyPmrPerformance(@NonNull Context context, @NonNull String pkg) {

        Intent intent = new Intent();
        intent.setPackage(SERVICE_PKG);
        intent.setAction(OUTER_CONTROL_ACTION);

        // The performance and energy-save notifications differ only in the command value; the
        // receiver tells them apart by that string alone.
        intent.putExtra(COMMAND_ACTION, PMR_PERFORMANCE);
        intent.putExtra(GAME_PKG, pkg);
        intent.putExtra(PARAMS_CALLER, context.getPackageName());

        startService(context, intent);

        Log.i(TAG, "notifyPmrPerformance caller:" + context.getPackageName());
    }

    /****************************************************************************************
     **  写入悬浮窗口传参数， PMR 节能模式
     ****************************************************************************************/
    public static void notifyPmrEnergySaved(@NonNull Context context, @NonNull String pkg) {

        Intent intent = new Intent();
        intent.setPackage(SERVICE_PKG);
        intent.setAction(OUTER_CONTROL_ACTION);

        intent.putExtra(COMMAND_ACTION, PMR_ENERGY_SAVE);
        intent.putExtra(GAME_PKG, pkg);
        intent.putExtra(PARAMS_CALLER, context.getPackageName());

        startService(context, intent);

        Log.i(TAG, "notifyPmrEnergySaved caller:" + context.getPackageName());
    }

    private static void startService(Context context, Intent intent) {

        // From API 26, background apps are restricted from starting services, so the foreground
        // variant is used there; the receiving service must then call startForeground soon after
        // it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private static int getPkgVersion(Context context, String pkg) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 ask for no extra package details, since only the version number is read.
            packageInfo = packageManager.getPackageInfo(pkg, 0);
            if (packageInfo != null) {

                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is only logged here and falls through to 0, which
            // isApplyStHint treats as unsupported.
            e.printStackTrace();
        }

        return 0;
    }

}
