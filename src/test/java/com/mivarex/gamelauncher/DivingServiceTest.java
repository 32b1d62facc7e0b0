/*
 * Checks that DivingService, reached only through its binder interface, posts and removes one
 * notification on open and close, and that the notification's first action both removes it and
 * calls back the registered client. The callback's flag and the shadow notification manager are
 * shared across the two open rounds, so the order of calls matters: close must empty the tray
 * before the second open is inspected.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

// Another app turns snorkeling on through DivingService: a notification shows, and its close
// action (DivingCloseReceiver) takes it away and tells the caller to flip its switch back.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DivingServiceTest {

    @Test
    public void remoteOpenPostsNotificationAndItsCloseActionTurnsDivingOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // onBind is called straight on the Robolectric-built service, and asInterface turns the
        // returned binder into the interface the test calls, all in this process with no real
        // bind.
        IDivingNotification service = IDivingNotification.Stub.asInterface(
                Robolectric.buildService(DivingService.class).create().get().onBind(new Intent()));
        // A one-element array lets the anonymous callback set a flag the test reads later, since
        // locals captured by it must be effectively final.
        boolean[] closed = {false};
        service.registerClientCallBack(new IDivingCallBack.Stub() {
            @Override
            public void closeSwitch() {
                closed[0] = true;
            }
        });
        ShadowNotificationManager notifications = shadowOf(
                (android.app.NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));

        service.open();
        assertEquals(1, notifications.size());
        service.close();
        assertEquals(0, notifications.size());

        service.open();
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.light_diving_notification_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Sending the PendingIntent only queues the broadcast; idling the main looper then
        // delivers it to the close receiver before the checks run.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
        assertTrue(closed[0]);
    }
}
