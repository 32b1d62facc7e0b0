package com.mivarex.gamelauncher.verticalsettings.vergamedock;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.List;

import miui.os.SystemProperties;

public class BaseUtils {
    public BaseUtils() {
    }

    public static boolean isEmpty(List list) {
        // Treats a null list the same as an empty one.
        return list == null || list.isEmpty() || list.size() < 0;
    }

    /**
     * Colors the characters from index i up to, but not including, i2 with color i3. Flag 33 is
     * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays uncolored.
     */
    public static SpannableString getForegroundColorSpan(String str, int i, int i2, int i3) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(i3), i, i2, 33);
        return spannableString;
    }

    public static String getProduct() {
        // The build id must be at least four characters long, or substring throws.
        return SystemProperties.get("ro.build.id", "unknown").substring(0,4);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
