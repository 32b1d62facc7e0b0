/*
 * Writes typed values to one private preferences file and reads them back as strings picked by a
 * type name. save and get must agree on the type: a value saved as Integer 5 reads as "5" through
 * "int" but as null through "long".
 */
package com.mivarex.game_helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * This app's own store for the game data, used where the discovery provider is missing. Values
 * are kept under their key; get returns them as text, as SpCRHelper's provider does.
 */
public class SPHelperImpl {
    private static final String TAG = "SPHelperImpl";
    private static final String SP_NAME = "game_helper";

    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value or a type other than the five listed is logged and not written; apply writes to
     * disk in the background, but later reads in this process see the value at once.
     */
    public static synchronized <T> void save(Context context, String key, T value) {
        SharedPreferences.Editor editor = getSP(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            Log.w(TAG, "save: type of " + key + " isn't supported");
            return;
        }
        editor.apply();
    }

    public static boolean contains(Context context, String key) {
        return getSP(context).contains(key);
    }

    /** The value of key read as type ("string", "int", "long", "boolean", "float"), null if absent. */
    public static String get(Context context, String type, String key) {
        SharedPreferences sp = getSP(context);
        // Checked first so a missing key gives null rather than the 0, false or 0.0 defaults
        // below.
        if (!sp.contains(key)) {
            return null;
        }
        try {
            // A null type makes this switch throw NullPointerException; an unknown name returns
            // null.
            switch (type) {
                case "string":
                    return sp.getString(key, null);
                case "int":
                    return String.valueOf(sp.getInt(key, 0));
                case "long":
                    return String.valueOf(sp.getLong(key, 0L));
                case "boolean":
                    return String.valueOf(sp.getBoolean(key, false));
                case "float":
                    return String.valueOf(sp.getFloat(key, 0f));
                default:
                    return null;
            }
        } catch (ClassCastException e) {
            Log.w(TAG, "get: " + key + " is not a " + type);
            return null;
        }
    }
}
