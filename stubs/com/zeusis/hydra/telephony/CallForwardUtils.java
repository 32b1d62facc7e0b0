/*
 * Stand-in for com.zeusis.hydra.telephony.CallForwardUtils (a phone vendor's telephony service).
 * That service is not here: the setting is logged only.
 */
package com.zeusis.hydra.telephony;

import android.util.Log;

public class CallForwardUtils {
    private static final String TAG = "CallForwardUtils";

    private CallForwardUtils() {
    }

    public static void setCallForwardPref(boolean enable) {
        Log.d(TAG, "setCallForwardPref(" + enable + "): no vendor telephony service");
    }
}
