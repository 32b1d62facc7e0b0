/*
 * Broadcast receiver that logs each delivery and hands the received intent to closeByBroadcast on
 * the object returned by DivingModeHelper.getInstance().
 */
package com.mivarex.gamelauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DivingCloseReceiver extends BroadcastReceiver {
    private static final String TAG = "DivingCloseReceiver";

    public DivingCloseReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive----");

        DivingModeHelper.getInstance().closeByBroadcast(intent);
    }
}
