/*
 * Stand-in for com.zeusis.hydra.telephony.DisturbCallDeepModeUtils (a phone vendor's telephony
 * service): sets the diving (call do-not-disturb) state of the phone, kept in the system setting
 * disturb_call_deep_type, and answers through the reply Messenger of the request.
 */
package com.zeusis.hydra.telephony;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.zeusis.hydraservice.telephony.utils.VendorTelephonyUtils;

public class DisturbCallDeepModeUtils {
    private static final String TAG = "DisturbCallDeepModeUtils";
    private static final String DISTURB_CALL_DEEP_TYPE = "disturb_call_deep_type";
    /** Answers in arg1: the state was set, or it could not be set (no SIM). */
    private static final int RESULT_DONE = 1;
    private static final int RESULT_FAILED = 2;

    private DisturbCallDeepModeUtils() {
    }

    /** state: 0 off, 1 deep diving (calls rejected), 2 light diving (snorkeling). */
    public static void setDisturbCallDeep(int state, Message reply) {
        Context context = ActivityThread.currentApplication();
        boolean done = context != null && VendorTelephonyUtils.getSimCount() > 0
                && Settings.System.putInt(context.getContentResolver(), DISTURB_CALL_DEEP_TYPE, state);
        Log.d(TAG, "setDisturbCallDeep(" + state + "): " + done);
        if (reply != null && reply.replyTo != null) {
            try {
                reply.replyTo.send(Message.obtain(null, reply.what, done ? RESULT_DONE : RESULT_FAILED, 0));
            } catch (RemoteException e) {
                Log.w(TAG, "setDisturbCallDeep: caller gone", e);
            }
        }
    }
}
