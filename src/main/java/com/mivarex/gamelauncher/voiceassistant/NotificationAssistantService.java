/*
 * Notification listener that only logs. Each callback calls the superclass implementation and then
 * writes a debug line with the notification, ranking map or removal reason. Nothing is stored or
 * acted upon, so its only visible effect is log output under the NotificationListener tag.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.app.PendingIntent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

/**
 * 通知监听服务，记录通知的发布与移除
 */
public class NotificationAssistantService extends NotificationListenerService{

    private static final String TAG = "NotificationListener";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);

        Log.d(TAG, "onNotificationPosted, " + sbn.toString()+" "+rankingMap);

        // Guards against a missing Notification object before reading its full-screen intent and
        // channel id, which are logged at verbose level.
        if(sbn.getNotification() != null) {
            PendingIntent fullScreenIntent = sbn.getNotification().fullScreenIntent;
            String channelId = sbn.getNotification().getChannelId();
            Log.v(TAG, "fullScreenIntent is " + fullScreenIntent + " channelId:" + channelId);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap, int reason) {
        super.onNotificationRemoved(sbn, rankingMap, reason);
        Log.d(TAG, "onNotificationRemoved, " + sbn.toString()+" "+rankingMap+" reason:"+reason);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.d(TAG, "onListenerConnected");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        Log.d(TAG, "onListenerDisconnected");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
}
