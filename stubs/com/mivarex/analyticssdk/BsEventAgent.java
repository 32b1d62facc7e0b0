/*
 * Stand-in for com.mivarex.analyticssdk.BsEventAgent, the maker's analytics SDK (its server is
 * not here): takes the events and sends them nowhere, logging them when logging is enabled.
 */
package com.mivarex.analyticssdk;

import android.content.Context;
import android.util.Log;

public class BsEventAgent {
    private static final String TAG = "BsEventAgent";
    private static BsEventAgent sInstance;
    private final Context mContext;

    private BsEventAgent(Context context) {
        mContext = context;
    }

    public static synchronized BsEventAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BsEventAgent(context.getApplicationContext());
        }
        return sInstance;
    }

    public void onEvent(long eventId, String json) {
        if (BsAnalyticsConfigure.getInstance(mContext).isLogEnable()) {
            Log.d(TAG, "onEvent " + eventId + ": " + json);
        }
    }
}
