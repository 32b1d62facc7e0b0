/*
 * Holds shared string and color constants and persists one background color in the private
 * SharedPreferences file game_launcher_config. getBackgroundColor returns the stored int, or the
 * first entry of DEFAULT_BG_COLORS when nothing has been saved. saveBackgroundColor overwrites the
 * stored value.
 */
package com.mivarex.gamelauncher.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConstantUtils {
    public static final String SYSTEM_ACCOUNT_ACTION = "com.mivarex.bsaccount.action.USERINFORMATION";

    public static final String GAME_VPN_PKG = "com.mivarex.gamevpn";
    public static final String PACKAGE_NAME_HLDDZ = "com.qqgame.hlddz";

    public static final String COMMON_TAG = "GameLauncher";

    public static final int BACKGROUND_COLOR_DIVING = 0xff003cff;
    public static final int DEFAULT_BACKGROUND_COLOR = 0xff00de6b;
    /**
     * The first entry doubles as the fallback that getBackgroundColor returns.
     */
    public static final int[] DEFAULT_BG_COLORS = {DEFAULT_BACKGROUND_COLOR,0xffaa00ff,0xffffd400};
    private static final String PREFERENCE_LAUNCHER_CONFIG = "game_launcher_config";
    private static final String BACKGROUND_COLOR = "background_color";


    public static int getBackgroundColor(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_LAUNCHER_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(BACKGROUND_COLOR, DEFAULT_BG_COLORS[0]);
    }

    public static void saveBackgroundColor(Context context, int color) {
        // commit() writes synchronously on the calling thread, and its success result is
        // discarded.
        context.getSharedPreferences(PREFERENCE_LAUNCHER_CONFIG, Context.MODE_PRIVATE)
                .edit().putInt(BACKGROUND_COLOR, color).commit();
    }


}
