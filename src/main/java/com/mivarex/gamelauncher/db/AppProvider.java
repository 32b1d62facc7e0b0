/*
 * Exposes game launcher state to other processes through a content provider that stores nothing
 * itself. Writes arrive through call(), where the method name selects an update on
 * DataAnalysisInstance (apps needing update, the upgrade point, moving one package into games) or
 * a read of the voice assistant switch. Reads arrive through query() on two fixed URIs, each
 * answered with a newly built one-row MatrixCursor. insert, update, delete and getType do nothing
 * and return 0 or null.
 */
package com.mivarex.gamelauncher.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.voiceassistant.VoiceConstant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppProvider  extends ContentProvider {
    public static final String AUTHORITY = "mivarex.gamelauncher.appupdate";
    public static final String NEED_UPDATE = "need_update_apps";
    private static final String UPGRADE_SHOWING = "upgrade_showing";

    private static final String METHOD_APP_UPDATE = "app_update";
    private static final String METHOD_UPDATE_UPGRADE_SHOWING = "update_upgrade_showing";
    private static final String METHOD_ADD_TO_GAME = "add_to_game";
    /**
     * Matched with equals in query(); its path segment is also the single column name in
     * DEFAULT_PROJECTION.
     */
    public static final Uri GAME_APP_SWITCH = Uri.parse("content://"+AUTHORITY+"/game_app_switch");
    public static  final String[] DEFAULT_PROJECTION = new String[]{"game_app_switch"};

    public static final Uri HIDE_ICON_SWITCH_URI = Uri.parse("content://"+AUTHORITY+"/hide_icon_switch");

    private static final String METHOD_GET_SHARKMAN_SWITCH = "get_sharkman_switch";

    /**
     * Nothing is opened at creation; call() and query() read their state on demand, so returning
     * true is all this method needs to do.
     */
    public boolean onCreate() {
        return true;
    }

    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Log.v("AppProvider", "method:" + method + " arg:" + arg + " " + extras);
        if (!TextUtils.isEmpty(method)) {
            int methodIndex = -1;
            // Resolves the method name in two steps: the string's hashCode picks a case, then
            // equals confirms it, so an unknown name or a hash collision leaves methodIndex at -1
            // and reaches super.call().
            switch(method.hashCode()) {
                case -1521237716:
                    if (method.equals("update_upgrade_showing")) {
                        methodIndex = 1;
                    }
                    break;
                case -141024139:
                    if (method.equals("get_sharkman_switch")) {
                        methodIndex = 3;
                    }
                    break;
                case 164280728:
                    if (method.equals("add_to_game")) {
                        methodIndex = 2;
                    }
                    break;
                case 1337476263:
                    if (method.equals("app_update")) {
                        methodIndex = 0;
                    }
                    break;
            }

            switch(methodIndex) {
                case 0:
                    if (extras != null) {
                        // The list stored under NEED_UPDATE is copied into a HashSet, so duplicate
                        // package names collapse into one before DataAnalysisInstance receives
                        // them.
                        ArrayList<String> apps = extras.getStringArrayList("need_update_apps");
                        HashSet<String> appSet = new HashSet();
                        appSet.addAll(apps);
                        DataAnalysisInstance.getInstance().setNeedUpdate(this.getContext(), appSet);
                    }
                    break;
                case 1:
                    if (extras != null) {
                        // A missing UPGRADE_SHOWING key reads as false, which turns the upgrade
                        // point off.
                        boolean need = extras.getBoolean("upgrade_showing", false);
                        DataAnalysisInstance.getInstance().setUpgradePointShowing(need);
                    }
                    break;
                case 2:
                    // The package name arrives in arg rather than extras and is wrapped in a
                    // one-element list for moveOtherToGames; a null or empty arg does nothing.
                    if (!TextUtils.isEmpty(arg)) {
                        List<String> packages = new ArrayList(1);
                        packages.add(arg);
                        DataAnalysisInstance.getInstance().moveOtherToGames(packages);
                    }
                    break;
                case 3:
                    // This is the only case that returns its own Bundle; every other case ends at
                    // super.call() below.
                    Bundle bundle = new Bundle();
                    // Enabled only when both the global voice flag and the per-user preference are
                    // on, e.g. voice enabled but the preference off gives sharkman_enable = false.
                    boolean enabled = VoiceConstant.voiceEnabled() && PreferencesUtil.getLittleSharkAssistantStatus(this.getContext());
                    bundle.putBoolean("sharkman_enable", enabled);
                    Log.d("GameLauncherProvider", "checkSharkManState: " + enabled);
                    return bundle;
                default:
                    break;
            }
        }

        // The base ContentProvider.call returns null, so callers of methods 0 to 2 or of an
        // unknown name get no result bundle.
        return super.call(method, arg, extras);
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Context context = this.getContext();
        // getContext() is null before the provider is attached; query then answers null instead of
        // a cursor.
        if (context == null) {
            return null;
        } else {
            MatrixCursor matrixCursor = null;
            if (uri.equals(GAME_APP_SWITCH)) {
                matrixCursor = new MatrixCursor(DEFAULT_PROJECTION, 1);
                // The game app switch always reports false.
                matrixCursor.addRow(new Object[]{false});
            }else if (uri.equals(HIDE_ICON_SWITCH_URI)) {
                matrixCursor = new MatrixCursor(new String[]{"hide_icon_switch_state"}, 1);
                // The stored integer becomes a boolean: 1 gives true, while 0 or an absent setting
                // (default 0) gives false.
                matrixCursor.addRow(new Object[]{Settings.System.getInt(context.getContentResolver(), "hideGameStatus", 0) == 1});
            }

            // Any other URI leaves matrixCursor null, so unknown URIs return null.
            return matrixCursor;
        }
    }
}
