/*
 * Reads monitor positions from JSON and resolves entry titles to string resources in the game dock
 * package, reached through a package context.
 */
package com.mivarex.gamelauncher.verticalsettings.vergamedock;

import android.content.Context;

import com.mivarex.gamelauncher.settings.gamedock.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class PostionUtils {
    private static List<Item> items = new ArrayList<>();

    public static List<Item> getPostion(String monitor) {
        if (monitor != null) {
            return JsonHelper.fromJson(monitor, Items.class).monitorBallConfigs;
        }
        // A null input returns one shared static list, so every such caller gets the same
        // instance.
        return items;
    }

    public static Context getGameDockContext(Context context) {
        Context context1 = null;
        try {
            context1 = context.createPackageContext("com.mivarex.gamedock", Context.CONTEXT_INCLUDE_CODE
                    | Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            // Any failure, such as the package not being installed, is printed and null is
            // returned.
            e.printStackTrace();
        }
        return context1;
    }

    public static int getStringId(Context context, String str) {
        Context context1 = getGameDockContext(context);
        if (context1 == null) {
            return 0;
        }
        return context1.getResources().getIdentifier(str, "string", context1.getPackageName());
    }
}
