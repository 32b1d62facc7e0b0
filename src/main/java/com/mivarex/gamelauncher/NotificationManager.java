/*
 * Creating one asks SharkNotificationListenerService to rebind, naming it with a component built
 * from the application context.
 */
package com.mivarex.gamelauncher;

import android.content.ComponentName;
import android.content.Context;

public class NotificationManager {

    public NotificationManager(Context context) {
        ComponentName notificationListener = new ComponentName(context.getApplicationContext(),
                SharkNotificationListenerService.class);
        SharkNotificationListenerService.requestRebind(notificationListener);
    }
}
