/*
 * Receives notification events from the system and only logs them at verbose level: connection and
 * disconnection, each posted or removed notification, and, in the overloads that get a ranking,
 * every key in ranking order. Nothing is stored, and no notification is changed or cancelled.
 */
package com.mivarex.gamelauncher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public class SharkNotificationListenerService extends NotificationListenerService {
    private static final String TAG = "NotificationListener";

    /**
     * Consumes every message without acting on it, and nothing in the class sends one.
     */
    private final Handler.Callback mUiCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    };

    /**
     * Bound to the main looper, so any message would be handled on the UI thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper(),
            mUiCallback);

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.v(TAG, "onListenerConnected");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        Log.v(TAG, "onListenerDisconnected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.v(TAG, "onNotificationPosted, " + sbn.getNotification().toString());
    }

    /**
     * Alongside the notification, this overload also logs the keys of the ranking, which cover the
     * current notifications in their ranking order.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn,
                                     RankingMap ranking) {
        Log.v(TAG, "onNotificationPosted, " + sbn.getNotification().toString());
        // The ranking can be null, and then only the notification is logged.
        if (ranking != null) {
            String[] keys = ranking.getOrderedKeys();
            for (String key : keys) {
                Log.v(TAG, "onNotificationPosted, key : " + key);

            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.v(TAG, "onNotificationRemoved, " + sbn.getNotification().toString());
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn,
                                      RankingMap ranking) {
        Log.v(TAG, "onNotificationRemoved, " + sbn.getNotification().toString());
        if (ranking != null) {
            String[] keys = ranking.getOrderedKeys();
            for (String key : keys) {
                Log.v(TAG, "onNotificationRemoved, key : " + key);

            }
        }
    }

    /**
     * The framework passes the removal reason, and this overload does not chain to the shorter
     * ones.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn,
                                      RankingMap ranking, int reason) {
        Log.v(TAG, "onNotificationRemoved, " + sbn.getNotification().toString() + " reason: " + reason);
        if (ranking != null) {
            String[] keys = ranking.getOrderedKeys();
            for (String key : keys) {
                Log.v(TAG, "onNotificationRemoved, key : " + key);

            }
        }
    }
}
