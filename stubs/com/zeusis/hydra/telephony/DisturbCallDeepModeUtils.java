/*
 * Stand-in for com.zeusis.hydra.telephony.DisturbCallDeepModeUtils (a phone vendor's telephony
 * service, which answers through the reply Messenger of the message). That service is not here:
 * the request is logged and no answer comes.
 */
package com.zeusis.hydra.telephony;

import android.os.Message;
import android.util.Log;

public class DisturbCallDeepModeUtils {
    private static final String TAG = "DisturbCallDeepModeUtils";

    private DisturbCallDeepModeUtils() {
    }

    public static void setDisturbCallDeep(int state, Message reply) {
        Log.d(TAG, "setDisturbCallDeep(" + state + "): no vendor telephony service");
    }
}
