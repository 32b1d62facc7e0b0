/*
 * Stand-in for miui.telephony.SubscriptionManager (MIUI platform SDK): the SIM subscriptions,
 * on the platform's android.telephony.SubscriptionManager of the running application.
 */
package miui.telephony;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionManager {
    private static final String TAG = "SubscriptionManager";
    public static final int INVALID_SUBSCRIPTION_ID =
            android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID;

    private static SubscriptionManager sInstance;
    private final Map<OnSubscriptionsChangedListener,
            android.telephony.SubscriptionManager.OnSubscriptionsChangedListener> mListeners =
            new HashMap<>();

    public interface OnSubscriptionsChangedListener {
        void onSubscriptionsChanged();
    }

    private SubscriptionManager() {
    }

    public static synchronized SubscriptionManager getDefault() {
        if (sInstance == null) {
            sInstance = new SubscriptionManager();
        }
        return sInstance;
    }

    static android.telephony.SubscriptionManager platform() {
        Context context = ActivityThread.currentApplication();
        return context == null ? null
                : context.getSystemService(android.telephony.SubscriptionManager.class);
    }

    public static boolean isValidSubscriptionId(int subId) {
        return android.telephony.SubscriptionManager.isValidSubscriptionId(subId);
    }

    public void addOnSubscriptionsChangedListener(final OnSubscriptionsChangedListener listener) {
        android.telephony.SubscriptionManager manager = platform();
        if (manager == null || listener == null) {
            return;
        }
        // As the platform does, calls come on the looper of the thread that registers
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        android.telephony.SubscriptionManager.OnSubscriptionsChangedListener platformListener =
                new android.telephony.SubscriptionManager.OnSubscriptionsChangedListener() {
                    @Override
                    public void onSubscriptionsChanged() {
                        handler.post(listener::onSubscriptionsChanged);
                    }
                };
        synchronized (mListeners) {
            mListeners.put(listener, platformListener);
        }
        manager.addOnSubscriptionsChangedListener(platformListener);
    }

    public void removeOnSubscriptionsChangedListener(OnSubscriptionsChangedListener listener) {
        android.telephony.SubscriptionManager.OnSubscriptionsChangedListener platformListener;
        synchronized (mListeners) {
            platformListener = mListeners.remove(listener);
        }
        android.telephony.SubscriptionManager manager = platform();
        if (manager != null && platformListener != null) {
            manager.removeOnSubscriptionsChangedListener(platformListener);
        }
    }

    /** The active subscriptions, or null when they cannot be read (no permission). */
    public List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        android.telephony.SubscriptionManager manager = platform();
        if (manager == null) {
            return null;
        }
        try {
            List<android.telephony.SubscriptionInfo> infos = manager.getActiveSubscriptionInfoList();
            if (infos == null) {
                return null;
            }
            List<SubscriptionInfo> result = new ArrayList<>(infos.size());
            for (android.telephony.SubscriptionInfo info : infos) {
                result.add(new SubscriptionInfo(info));
            }
            return result;
        } catch (SecurityException e) {
            Log.w(TAG, "getActiveSubscriptionInfoList: " + e.getMessage());
            return null;
        }
    }

    public int getDefaultVoiceSubscriptionId() {
        return android.telephony.SubscriptionManager.getDefaultVoiceSubscriptionId();
    }

    public int getDefaultDataSubscriptionId() {
        return android.telephony.SubscriptionManager.getDefaultDataSubscriptionId();
    }
}
