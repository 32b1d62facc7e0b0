package com.mivarex.gamelauncher.util;

import android.content.Context;
import android.util.TypedValue;

public class SizeUtils {

    private SizeUtils() {
    }

    /**
     * Rounds to the nearest pixel. For example, 54.55 dp at density 2.75 gives 150 px.
     */
    public static int dpToPx(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        return Math.round(px);
    }
}
