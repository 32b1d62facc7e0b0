// Stand-in for the Shark Time app's game data provider (content://com.mivarex.discovery.gamedata.provider, another app).
package com.mivarex.discovery.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the values it is given by type and key (content://AUTHORITY/type/key, the value in
 * "value") and answers a key's value through getType, as text. The games it records are the
 * device's installed games (a JSON list of packageName and appName under game_ai_list); its manual
 * recording lengths are its own list (game_manual_time_list).
 */
public class GameDataStandInProvider extends ContentProvider {
    private static final String TAG = "GameDataStandIn";
    public static final String AUTHORITY = "com.mivarex.discovery.gamedata.provider";
    private static final String GAME_LIST = "string/game_ai_list";
    private static final String MANUAL_TIMES = "string/game_manual_time_list";
    private static final String MANUAL_TIMES_OWN = "15,30,60";

    private final Map<String, String> mValues = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        mValues.put(uri.getPath().substring(1), values.getAsString("value"));
        Log.d(TAG, "insert " + uri.getPath() + " = " + values.getAsString("value") + " reason:" + values.get("reason"));
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        String key = uri.getPath().substring(1);
        if (mValues.containsKey(key)) {
            return mValues.get(key);
        }
        if (GAME_LIST.equals(key)) {
            return installedGames();
        }
        return MANUAL_TIMES.equals(key) ? MANUAL_TIMES_OWN : null;
    }

    /** The device's installed games, as the list the game helper reads. */
    private String installedGames() {
        JSONArray games = new JSONArray();
        try {
            for (PackageInfo info : getContext().getPackageManager().getInstalledPackages(0)) {
                ApplicationInfo app = info.applicationInfo;
                if (app != null && app.category == ApplicationInfo.CATEGORY_GAME) {
                    games.put(new JSONObject().put("packageName", info.packageName)
                            .put("appName", app.loadLabel(getContext().getPackageManager()).toString()));
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "installedGames: " + e);
        }
        return games.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
        String value = getType(uri);
        if (value != null) {
            cursor.addRow(new Object[] {value});
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
