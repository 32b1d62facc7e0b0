/*
 * Static bridge to the discovery and game dock packages for the floating game feature.
 * PackageManager version checks gate which features are used, and a JSON file under the discovery
 * package's external data folder is located by path. Observer registration is forwarded to
 * FloatGameManager, and the float switch is read and written through a ContentProvider call on the
 * discovery authority.
 */
package com.mivarex.game_helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.mivarex.game_helper.floatgame.FloatGameManager;
import com.mivarex.game_helper.floatgame.FloatGameObserver;

import java.io.File;

public class GameFloatHelper {

    public static final String PKG_GAME_DOCK = "com.mivarex.gamedock";
    private static final String PKG_SHARK_TIME= "com.mivarex.discovery";
    private static final String AUTHORITY = "com.mivarex.discovery.persist_subscribe.provider";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY);
    private static final String KEY_INVOKE_RESULT = "key_invoke_result";
    private static final String MTD_MANUAL_SWITCH_GET_STATE = "mtd_manual_switch_get_state";// 挂起状态开关的状态
    private static final String MTD_MANUAL_SWITCH_SET_STATE = "mtd_manual_switch_set_state";// 挂起状态开关的状态

    /**
     * Returns versionCode, or 0 when the package is missing, so every threshold check below is
     * false for an absent package.
     */
    public static int getPkgVersion(Context context,String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(packageName, 0);
            if (info != null) {
                return info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static boolean isReadSTFloatGame(Context context) {
        return getPkgVersion(context,PKG_SHARK_TIME) > 300000;
    }

    public static boolean existFloatSdFile() {
        // Fixed path on primary external storage; only existence is checked, not readability.
        File file = new File("/storage/emulated/0/Android/data/" + PKG_SHARK_TIME, "float_game.json");
        return file.exists();
    }

    public static void subscribeObserver(Context context,FloatGameObserver observer) {
        FloatGameManager.INSTANCE.subscribeObserver(context,observer);
    }

    public static void unsubscribeObserver(FloatGameObserver observer) {
        FloatGameManager.INSTANCE.unsubscribeObserver(observer);
    }

    public static String getGameFile() {
        File file = new File("/storage/emulated/0/Android/data/" + PKG_SHARK_TIME, "float_game.json");
        if(file.exists()) {
            return file.getAbsolutePath();
        }

        // An empty string, not null, signals that the file is absent.
        return "";
    }

    private static boolean isGameDockPluginAble(Context context) {
        // The underscores only group digits: the literal is 1300000000, compared as a long against
        // the int version code.
        return getPkgVersion(context, PKG_GAME_DOCK) > 13_00_00_00_0L;
    }

    public static boolean getFloatSwitchStatus(Context context) {
        if (!isGameDockPluginAble(context)) {
            return false;
        }
        // Reaches the provider only after the version gate passes; a null reply, or a reply
        // without the key, reads as false.
        Bundle result = context.getContentResolver().call(URI,MTD_MANUAL_SWITCH_GET_STATE,null,null);
        if (result == null) {
            return false;
        }
        return result.getBoolean(KEY_INVOKE_RESULT);
    }

    public static void setFloatSwitchStatus(Context context,boolean enable) {
        Bundle bundle = new Bundle();
        // No version gate here; any exception from the call, such as an unknown authority, is
        // caught and printed.
        try {
            bundle.putBoolean("record_config_manual_state", enable);
            context.getContentResolver().call(URI, MTD_MANUAL_SWITCH_SET_STATE, null, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
