/*
 * Stand-in for com.mivarex.appupdate_androidx.main.BsUpgrade, the maker's app update SDK (its
 * update server is not here): takes the app id and logs it.
 */
package com.mivarex.appupdate_androidx.main;

import android.content.Context;
import android.util.Log;

public class BsUpgrade {
    private static final String TAG = "BsUpgrade";
    public static final BsUpgrade INSTANCE = new BsUpgrade();

    private BsUpgrade() {
    }

    public void init(Context context, String appId, String channel) {
        Log.d(TAG, "init: appId=" + appId);
    }
}
