/*
 * Stand-in for com.zeusis.hydra.telephony.CallForwardUtils (a phone vendor's telephony service):
 * keeps whether calls are forwarded while light diving, in the system setting that the phone keeps.
 */
package com.zeusis.hydra.telephony;

import android.app.ActivityThread;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class CallForwardUtils {
    private static final String TAG = "CallForwardUtils";
    private static final String CALL_FORWARD_PREF = "disturb_call_forward";

    private CallForwardUtils() {
    }

    public static void setCallForwardPref(boolean enable) {
        Context context = ActivityThread.currentApplication();
        if (context != null) {
            Settings.System.putInt(context.getContentResolver(), CALL_FORWARD_PREF, enable ? 1 : 0);
        }
        Log.d(TAG, "setCallForwardPref(" + enable + ")");
    }
}
