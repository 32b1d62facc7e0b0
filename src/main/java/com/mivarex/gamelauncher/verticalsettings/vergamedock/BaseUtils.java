package com.mivarex.gamelauncher.verticalsettings.vergamedock;

import android.text.SpannableString;
import android.text.Spanned;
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
     * Colors the characters from index start up to, but not including, end with color, so that
     * text inserted at either edge stays uncolored.
     */
    public static SpannableString getForegroundColorSpan(String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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
