/*
 * Checks SharkNotificationListenerService under Robolectric. Constructing the app's
 * NotificationManager with the application should issue exactly one rebind request. A built
 * listener that is fed one posted and one removed notification should write both events under the
 * "NotificationListener" log tag. Each call receives the listener's own current ranking.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationListenerService;

// The notification listener: NotificationManager asks the system to bind it again, and it logs
// what is posted and removed with the current ranking.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharkNotificationListenerServiceTest {

    @Test
    public void rebindRequestedAndNotificationsLogged() {
        // This is the app's own NotificationManager from this package; constructing it is enough
        // to request the rebind.
        new NotificationManager(RuntimeEnvironment.getApplication());
        assertEquals(1, ShadowNotificationListenerService.getRebindRequestCount());

        SharkNotificationListenerService listener =
                Robolectric.buildService(SharkNotificationListenerService.class).create().get();
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle("Level up").build();
        // Posted by the racing package with id 1, uid 10100, no tag and post time 0, for the
        // current user.
        StatusBarNotification sbn = new StatusBarNotification("com.example.racing", "com.example.racing",
                1, null, 10100, 0, notification, Process.myUserHandle(), null, 0L);
        listener.onNotificationPosted(sbn, listener.getCurrentRanking());
        listener.onNotificationRemoved(sbn, listener.getCurrentRanking(), 2);
        String log = ShadowLog.getLogsForTag("NotificationListener").toString();
        assertTrue(log, log.contains("onNotificationPosted, " + notification));
        // The removal reason passed above, 2, appears in the removal's log line.
        assertTrue(log, log.contains("reason: 2"));
    }
}
