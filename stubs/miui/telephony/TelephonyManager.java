/*
 * Stand-in for miui.telephony.TelephonyManager (MIUI platform SDK): subscriber ids and calling
 * features on the platform's android.telephony.TelephonyManager. The China Telecom VoLTE mode is
 * a MIUI telephony setting the platform does not have: it reads as not supported.
 */
package miui.telephony;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Log;

public class TelephonyManager {
    private static final String TAG = "TelephonyManager";
    private static TelephonyManager sInstance;

    private TelephonyManager() {
    }

    public static synchronized TelephonyManager getDefault() {
        if (sInstance == null) {
            sInstance = new TelephonyManager();
        }
        return sInstance;
    }

    private static android.telephony.TelephonyManager platform(int slotId) {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return null;
        }
        android.telephony.TelephonyManager manager =
                context.getSystemService(android.telephony.TelephonyManager.class);
        if (manager != null && slotId >= 0) {
            try {
                int subId = android.telephony.SubscriptionManager.getSubscriptionId(slotId);
                if (!SubscriptionManager.isValidSubscriptionId(subId)) {
                    return null;
                }
                manager = manager.createForSubscriptionId(subId);
            } catch (RuntimeException e) {
                Log.w(TAG, "no subscription for slot " + slotId + ": " + e.getMessage());
                return null;
            }
        }
        return manager;
    }

    public int getCtVolteSupportedMode() {
        return 0;
    }

    public boolean isWifiCallingAvailable(int slotId) {
        android.telephony.TelephonyManager manager = platform(slotId);
        try {
            return manager != null && manager.isWifiCallingAvailable();
        } catch (RuntimeException e) {
            Log.w(TAG, "isWifiCallingAvailable: " + e.getMessage());
            return false;
        }
    }

    public String getSubscriberId() {
        return subscriberId(platform(-1));
    }

    public String getSubscriberIdForSlot(int slotId) {
        return subscriberId(platform(slotId));
    }

    private static String subscriberId(android.telephony.TelephonyManager manager) {
        try {
            return manager == null ? null : manager.getSubscriberId();
        } catch (SecurityException e) {
            Log.w(TAG, "getSubscriberId: " + e.getMessage());
            return null;
        }
    }
}
