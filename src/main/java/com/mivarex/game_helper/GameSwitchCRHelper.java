/*
 * Keeps per-game recording switches and a few recording settings, choosing the store by the
 * installed versions of the game dock and discovery packages. When either package is below its
 * threshold, switch reads and writes go to the game lab provider's per-game "config" JSON;
 * otherwise both go through SpCRHelper. initConfig copies the provider's switches into
 * SPHelperImpl once. The settings accessors prefer SpCRHelper when it reports a value for the key
 * and fall back to SPHelperImpl strings.
 */
package com.mivarex.game_helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSwitchCRHelper {

    private static final String PKG_GAME_DOCK = "com.mivarex.gamedock";
    private static final String PKG_SHARK_TIME = "com.mivarex.discovery";
    /**
     * Provider table whose rows hold a packageName column and a "config" JSON string for each
     * game.
     */
    private static Uri GAME_LAB_URI = Uri.parse("content://com.mivarex.gamelab/gameLab");

    /**
     * Runs only on the older-version path. Rows without a config column, or whose JSON lacks
     * packageName or shark_time or fails to parse, are skipped.
     */
    public static void initConfig(Context context) {
        if(!isReadGameDock(context)) return;

        {
            SharedPreferences sp = SPHelperImpl.getSP(context);
            // A stored key for that one game package marks the copy as already done; a null
            // SharedPreferences falls through and copies again.
            if (sp != null && sp.contains("com.tencent.tmgp.sgame")) {
                return;
            }

        }

        Cursor cursor = context.getContentResolver().query(GAME_LAB_URI, null, null, null, null);
        if(cursor == null) return;
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("config");
            if(index < 0) continue;
            String config = cursor.getString(index);
            try {
                JSONObject srcObject = new JSONObject(config);
                if(srcObject.has("packageName") && srcObject.has("shark_time")){
                    boolean switchOn = srcObject.getBoolean("shark_time");
                    SPHelperImpl.save(context, srcObject.getString("packageName"), switchOn);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
    }

    public static boolean getGameSwitch(Context context, String pkg, boolean defValue) {
        GameSwitchBean gameSwitchBean = getGameSwitchBean(context, pkg);
        // A provider row wins. When there is none, or on the newer-version path, the SpCRHelper
        // value or defValue is used.
        return gameSwitchBean != null ? gameSwitchBean.isShark_time()
                : SpCRHelper.getSp(context, pkg, defValue);
    }

    /**
     * Returns the first row whose config Gson maps onto GameSwitchBean, trying later rows when one
     * throws. It returns null on the newer-version path, when there is no cursor, or when no row
     * parses.
     */
    private static GameSwitchBean getGameSwitchBean(Context context, String pkg) {
        if (!isReadGameDock(context))
            return null;

        String where = "packageName=?";
        GameSwitchBean bean = null;
        Cursor cursor = context.getContentResolver().query(GAME_LAB_URI, null, where, new String[]{pkg}, null);
        if(cursor == null) return bean;
        while (cursor.moveToNext()) {
            String config = cursor.getString(cursor.getColumnIndex("config"));
            try {
                Gson gson = new Gson();
                bean = gson.fromJson(config, GameSwitchBean.class);
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return bean;
    }

    public static List<GameSwitchBean> getGameList(Context context) {
        List<GameSwitchBean> beans = new ArrayList<>();
        // There are three paths. Dock above 28 with discovery at or above 2020050000 reads a JSON
        // list from SpCRHelper and overlays each game's stored switch, defaulting to false. Dock
        // above 28 with an older discovery returns a fixed two-game list with switches left at the
        // bean default. Otherwise the provider rows for those two games are read.
        if (getPkgVersion(context, PKG_GAME_DOCK) > 28) {
            if (getPkgVersion(context, PKG_SHARK_TIME) >= 2020050000) {
                String json = SpCRHelper.getSp(context, GamePkgConstants.GAME_AI_LIST, "");
                if(!isBlank(json)){
                    Gson gson = new Gson();
                    beans = gson.fromJson(json, new TypeToken<List<GameSwitchBean>>() {
                    }.getType());
                }
                // Gson can yield null, for example for a whitespace-only string, which isBlank
                // lets through, hence the null test.
                if (beans != null && !beans.isEmpty()) {
                    for (GameSwitchBean gameSwitchBean : beans) {
                        boolean sharkGameState = false;
                        sharkGameState = SpCRHelper.getSp(context, gameSwitchBean.getPackageName(), false);
                        gameSwitchBean.setShark_time(sharkGameState);
                    }
                }
            } else {
                GameSwitchBean bean = new GameSwitchBean();
                bean.setPackageName("com.tencent.tmgp.sgame");
                bean.setAppName("王者荣耀");
                beans.add(bean);
                bean = new GameSwitchBean();
                bean.setPackageName("com.tencent.tmgp.pubgmhd");
                bean.setAppName("和平精英");
                beans.add(bean);
            }
        } else {
            // Older game dock: read the two supported games straight from the GameLab provider
            Cursor cursor = context.getContentResolver().query(GAME_LAB_URI, null,
                    "packageName='com.tencent.tmgp.sgame'or packageName='com.tencent.tmgp.pubgmhd'", null, null);
            // A row with bad JSON is skipped, and a package other than the two keeps a null app
            // name.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String config = cursor.getString(cursor.getColumnIndex("config"));
                    try {
                        JSONObject srcObject = new JSONObject(config);
                        boolean switchOn = srcObject.getBoolean("shark_time");
                        String packageName = srcObject.getString("packageName");
                        GameSwitchBean bean = new GameSwitchBean();
                        bean.setPackageName(packageName);
                        bean.setShark_time(switchOn);
                        if (TextUtils.equals(packageName, "com.tencent.tmgp.sgame")) {
                            bean.setAppName("王者荣耀");
                        } else if (TextUtils.equals(packageName, "com.tencent.tmgp.pubgmhd")) {
                            bean.setAppName("和平精英");
                        }
                        beans.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
        }

        return beans;
    }

    public static boolean saveGameSwitch(Context context, String pkg, boolean switchStatus, SpCRHelper.SwitchReason reason) {
        Log.i("GameSwitchCRHelper", "saveGameSwitch pkg " + pkg + ":" + switchStatus);
        // On the newer-version path the switch is stored through SpCRHelper; otherwise the
        // provider row is rewritten, which matches where getGameSwitch reads.
        if (!isReadGameDock(context)) {
            SpCRHelper.save(context, pkg, switchStatus, reason);
            return true;
        }
        return notifyGameDockSwitchChanged(context, pkg, switchStatus);
    }

    /**
     * Rebuilds the whole config JSON from the current row, so appName, light and tag survive and
     * only shark_time changes. With no row, only packageName is set, since JSONObject.put drops
     * null values. Returns true once update has been called, whatever number of rows it reports.
     */
    private static boolean notifyGameDockSwitchChanged(Context context, String pkg, boolean switchStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            GameSwitchBean bean = getGameSwitchBean(context, pkg);
            if (bean == null) {
                bean = new GameSwitchBean();
                bean.setPackageName(pkg);
            }
            jsonObject.put("appName", bean.getAppName());
            jsonObject.put("light", bean.isLight());
            jsonObject.put("packageName", bean.getPackageName());
            jsonObject.put("shark_time", switchStatus);
            jsonObject.put("tag", bean.getTag());
            ContentValues values = new ContentValues();
            values.put("config", jsonObject.toString());
            context.getContentResolver().update(GAME_LAB_URI, values, "packageName=?", new String[]{pkg});
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List<Integer> getGameManualTimes(Context context) {
        List<Integer> gameManualTimes = new ArrayList<>();

        if (isAllowConfigManualRecord(context)) {
            String manualTimes = SpCRHelper.getSp(context, GamePkgConstants.GAME_MANUAL_TIME_LIST, "");
            if (!isBlank(manualTimes)) {
                // Entries that are not integers are skipped: "15,x,20" gives [15, 20].
                String[] times = manualTimes.split(",");
                for (String time : times) {
                    try {
                        gameManualTimes.add(Integer.parseInt(time));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Without that version, the fixed choices 15 through 30 are returned, sixteen values
            // in all.
            for (int i = 15; i < 31; i++) {
                gameManualTimes.add(i);
            }
        }
        return gameManualTimes;
    }

    public static boolean isAllowConfigManualRecord(Context context) {
        // Uses the same discovery threshold as isReadGameDock and getGameList.
        return getPkgVersion(context, PKG_SHARK_TIME) >= 2020050000;
    }

    public static int getManualRecordConfigTimes(Context context, int defValue) {
        // SpCRHelper is used when it reports the key. Otherwise a SPHelperImpl string is parsed,
        // and a missing key or unparsable text yields defValue.
        if (!SpCRHelper.hasResolver(context, "int", GamePkgConstants.KEY_MANUAL_RECORD_CONFIG)) {
            if (!SPHelperImpl.contains(context, GamePkgConstants.KEY_MANUAL_RECORD_CONFIG)) {
                return defValue;
            }
            int time = defValue;
            try {
                time = Integer.parseInt(SPHelperImpl.get(context, "int", GamePkgConstants.KEY_MANUAL_RECORD_CONFIG));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return time;
        }
        return SpCRHelper.getSp(context, GamePkgConstants.KEY_MANUAL_RECORD_CONFIG, defValue);
    }

    public static void saveManualRecordConfigTimes(Context context, int time) {
        // Writes to the same store that getManualRecordConfigTimes reads, chosen by the same
        // hasResolver test.
        if (!SpCRHelper.hasResolver(context, "int", GamePkgConstants.KEY_MANUAL_RECORD_CONFIG)) {
            SPHelperImpl.save(context, GamePkgConstants.KEY_MANUAL_RECORD_CONFIG, time);
        }else {
            SpCRHelper.save(context, GamePkgConstants.KEY_MANUAL_RECORD_CONFIG, time);
        }
    }

    private static int getPkgVersion(Context context, String packageName) {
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

    private static boolean isReadGameDock(Context context){
        // True when either package is below its threshold, including an absent one at version 0:
        // dock 30 with discovery 2020049999 gives true.
        return getPkgVersion(context, PKG_GAME_DOCK) < 29
                || getPkgVersion(context, PKG_SHARK_TIME) < 2020050000;
    }

    private static boolean isBlank(CharSequence str) {
        // Null, empty and the literal text "null" count as blank; " " does not.
        if (str != null && !TextUtils.isEmpty(str) && !TextUtils.equals(str,"null"))
            return false;
        else
            return true;
    }

    public static boolean readGameSwitchHint(Context context, boolean defValue) {
        if (!SpCRHelper.hasResolver(context, "boolean", GamePkgConstants.KEY_RECORD_PERFORM_HINT)) {
            if (!SPHelperImpl.contains(context, GamePkgConstants.KEY_RECORD_PERFORM_HINT)) {
                return defValue;
            }

            boolean readed = defValue;
            try {
                // Boolean.parseBoolean never throws and gives false for anything but "true" in any
                // case, so a stored "yes" reads as false rather than defValue.
                readed = Boolean.parseBoolean(SPHelperImpl.get(context, "boolean", GamePkgConstants.KEY_RECORD_PERFORM_HINT));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return readed;
        }
        return SpCRHelper.getSp(context, GamePkgConstants.KEY_RECORD_PERFORM_HINT, defValue);
    }

    public static void writeGameSwitchHint(Context context, boolean read) {

        // Mirrors the store choice in readGameSwitchHint; the SpCRHelper write uses
        // SwitchReason.DEFAULT.
        if (!SpCRHelper.hasResolver(context, "boolean", GamePkgConstants.KEY_RECORD_PERFORM_HINT)) {
            SPHelperImpl.save(context, GamePkgConstants.KEY_RECORD_PERFORM_HINT, read);
        }else {
            SpCRHelper.save(context, GamePkgConstants.KEY_RECORD_PERFORM_HINT, read, SpCRHelper.SwitchReason.DEFAULT);
        }
    }

}
