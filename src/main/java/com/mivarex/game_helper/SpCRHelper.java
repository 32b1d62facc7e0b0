/*
 * Stores and reads game-mode settings through another package's content provider instead of local
 * preferences. Each key maps to a URI built from the provider base, a type segment (string, int,
 * long, boolean or float) and the key, and the type segment tells the provider how to handle the
 * value. Writes go through the generic save, which inserts the value, this app's package name and
 * a SwitchReason code, then notifies observers of that URI. Reads call getType on the same URI and
 * parse the returned text, falling back to the caller's default. Every public method is
 * synchronized on the class, so calls within one process run one at a time.
 */
package com.mivarex.game_helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 游戏模式所有参数的改造 (除了游戏Icon相关和开关游戏模式相关)
 */

public class SpCRHelper {

    private static final String CONTENT_URI = "content://com.mivarex.discovery.gamedata.provider";
    public static final String SEPARATOR = "/";

    private static Uri getUri(String type , String key) {
        // Example: getUri("int", "x") gives CONTENT_URI + "/int/x"; the key is appended as given,
        // so a key containing "/" adds more path segments.
        Uri uri = Uri.parse(CONTENT_URI + SEPARATOR + type + SEPARATOR + key);
        return uri;
    }

    /**
     * Its code is stored in the "reason" column of each save; the codes run 0 to 6 in declaration
     * order, and the save overloads without a reason always send DEFAULT (0).
     */
    public enum SwitchReason {
        DEFAULT(0),
        SELF(1),
        PMR_ENERGY_SAVE(2),
        PMR_PERFORMANCE(3),
        GAME_DOCK(4),
        SHARK_SPACE_SETTING(5),
        PMR_ENDURANCE_KEEP(6);
        private int reasonCode;
        SwitchReason(int code) {
            this.reasonCode = code;
        }
        public int getCode() {
            return this.reasonCode;
        }
    }

    /**
     * Numeric codes 1 to 5, exposed through getCode in the same way as SwitchReason.
     */
    public enum StopRecordReason {
        DOCK_ROAST_MODE(1),
        DOCK_BLOCK_LIST(2),
        PMR_PERFORMANCE(3),
        PMR_ENERGY_SAVE(4),
        GAME_PAD_MODE(5)
        ;
        private int reasonCode;
        StopRecordReason(int code) {
            this.reasonCode = code;
        }
        public int getCode() {
            return this.reasonCode;
        }
    }

    public static synchronized <T> void save(Context context, String key, T value, SwitchReason reason){
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // reason.getCode() runs before the try block, so a null reason throws out of save instead
        // of being caught below.
        values.put( "reason", reason.getCode() );
        try {
            String pkg = context.getPackageName();
            values.put( "pkgName", pkg );
            Uri uri = null;
            // The type check picks both the ContentValues overload and the URI type segment; any
            // other type, or null, reaches the IllegalArgumentException, which the catch below
            // swallows, so nothing is written.
            if (value instanceof String) {
                values.put( "value", (String)value );
                uri = getUri( "string", key );
            } else if (value instanceof Integer) {
                values.put( "value", (Integer)value );
                uri = getUri( "int", key );
            } else if (value instanceof Long) {
                values.put( "value", (Long)value );
                uri = getUri( "long", key );
            } else if (value instanceof Boolean) {
                values.put( "value", (Boolean)value );
                uri = getUri( "boolean", key );
            } else if (value instanceof Float) {
                values.put( "value", (Float)value );
                uri = getUri( "float", key );
            } else {
                throw new IllegalArgumentException("value type isn't supported" );
            }
            if (uri != null) {
                // notifyChange after the insert lets ContentObservers registered on this exact URI
                // react to the new value.
                contentResolver.insert( uri, values );
                contentResolver.notifyChange( uri, null );
            }
        } catch (Exception e) {
            // Provider failures, such as an unknown authority when the provider app is absent, are
            // only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    // 以下不带reason的写入均使用 SwitchReason.DEFAULT
    public static synchronized void save(Context context, String key, String value) {
        save(context, key, value, SwitchReason.DEFAULT);
    }

    public static synchronized void save(Context context, String key, Integer value) {
        save(context, key, value, SwitchReason.DEFAULT);
    }

    public static synchronized void save(Context context, String key, Long value) {
        save(context, key, value, SwitchReason.DEFAULT);
    }

    @Deprecated
    public static synchronized void save(Context context, String key, Boolean value) {
        save(context, key, value, SwitchReason.DEFAULT);
    }

    public static synchronized void save(Context context, String key, Float value) {
        save(context, key, value, SwitchReason.DEFAULT);
    }

    public static synchronized boolean hasResolver(Context context, String type, String key) {
        ContentResolver resolver = context.getContentResolver();
        // A null cursor means false; any non-null cursor, even an empty one, counts as true and is
        // closed right away.
        Cursor cursor = resolver.query( getUri(type, key), null, null, null, null );
        if (cursor == null) {
            return false;
        }
        cursor.close();
        return true;
    }

    // 数据提供者通过 getType 返回存储的值
    public static synchronized String getSp(Context context, String key, String DV) {
        ContentResolver contentResolver = context.getContentResolver();
        String type = contentResolver.getType(getUri("string", key));
        // A blank or "null" reply means nothing is stored, so the caller's default is returned
        // unchanged.
        if (isBlank(type)) {
            return DV;
        }
        return type;
    }

    public static synchronized int getSp(Context context, String key, int DV) {
        ContentResolver contentResolver = context.getContentResolver();
        String type = contentResolver.getType(getUri("int", key));
        if (isBlank(type)) {
            return DV;
        }
        try {
            // Example: "60" returns 60, while "abc" or a number beyond int range throws
            // NumberFormatException and returns DV.
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return DV;
        }
    }

    /**
     * DV may be null here; null is then returned when the stored text is blank or cannot be
     * parsed.
     */
    public static synchronized Long getSp(Context context, String key, Long DV) {
        ContentResolver contentResolver = context.getContentResolver();
        String type = contentResolver.getType(getUri("long", key));
        if (isBlank(type)) {
            return DV;
        }
        try {
            return Long.parseLong(type);
        } catch (NumberFormatException e) {
            return DV;
        }
    }

    public static synchronized boolean getSp(Context context, String key, boolean DV) {
        ContentResolver contentResolver = context.getContentResolver();
        String type = contentResolver.getType(getUri("boolean", key));
        if (isBlank(type)) {
            return DV;
        }
        try {
            // parseBoolean gives true only for "true" in any letter case; any other non-blank text
            // yields false, not DV.
            return Boolean.parseBoolean(type);
        } catch (NumberFormatException e) {
            return DV;
        }
    }

    public static synchronized float getSp(Context context, String key, float DV) {
        ContentResolver contentResolver = context.getContentResolver();
        String type = contentResolver.getType(getUri("float", key));
        if (isBlank(type)) {
            return DV;
        }
        try {
            return Float.parseFloat(type);
        } catch (NumberFormatException e) {
            return DV;
        }
    }

    private static boolean isBlank(String str) {
        // The literal text "null" counts as blank, so a provider that turns a missing value into
        // that text still produces the default.
        return str == null || TextUtils.isEmpty(str) || TextUtils.equals(str, "null");
    }

}
