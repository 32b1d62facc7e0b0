/*
 * Presses the diving button on the home screen started by StartApp and reads the outcome from two
 * places: the Settings.System key disturb_call_deep_type, which is 0 when unset, and the
 * DivingModeHelper singleton. Tests that depend on the helper's first read clear its static
 * INSTANCE by reflection, so a helper left by an earlier test cannot carry its state over. The
 * panel is reached through the helper's private mView field, and modes set outside the panel are
 * picked up by pausing and resuming the home activity.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

// The diving button of the home screen: the panel sets the phone's diving mode through its
// telephony service; without a SIM card it explains that diving needs one; a mode set by the
// phone shows on the home screen; the diving test screen.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class DivingModeHelperTest {

    /**
     * Returns 0 when the key was never written, which counts as diving off.
     */
    private static int divingType(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), "disturb_call_deep_type", 0);
    }

    @Test
    public void panelAppliesDeepDivingAndTheNotificationTurnsItOff() throws PendingIntent.CanceledException {
        ReflectionHelpers.setStaticField(DivingModeHelper.class, "INSTANCE", null);
        Activity home = StartApp.start(true);
        home.findViewById(R.id.diving_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is a view the helper attaches to a window rather than an activity, so it is
        // taken from the helper's field.
        android.view.View panel = ReflectionHelpers.getField(DivingModeHelper.getInstance(), "mView");
        assertTrue(panel.isAttachedToWindow());

        android.view.View single = panel.findViewById(R.id.layout_single_list);
        // Deep is chosen in the single list first; only Apply writes the choice.
        single.findViewById(R.id.layout_deep).performClick();
        panel.findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deep diving is stored as 1 and posts a notification with the deep diving title.
        assertEquals(1, divingType(home));
        assertTrue(DivingModeHelper.getInstance().isInDiving());
        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        Notification deep = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(home.getString(R.string.deep_diving_notification_title),
                deep.extras.getString(Notification.EXTRA_TITLE));

        // The notification's close action turns diving off
        deep.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, divingType(home));
        assertFalse(DivingModeHelper.getInstance().isInDiving());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void divingButtonWithoutSimShowsTheNoSimDialog() {
        // The SIM taken out
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class))
                .setActiveSubscriptionInfos();
        // With no active subscription set above, the diving button shows the no SIM dialog instead
        // of the panel.
        Activity home = StartApp.start(true);
        home.findViewById(R.id.diving_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read through the dialog's own title view id.
        assertEquals(home.getString(R.string.dialog_no_sim_title),
                ((TextView) dialog.findViewById(R.id.ir4s_alertTitle)).getText().toString());
    }

    @Test
    public void divingSetByThePhoneShowsOnTheHomeScreenOnTheNextResume() {
        // A fresh helper, as in a new process
        ReflectionHelpers.setStaticField(DivingModeHelper.class, "INSTANCE", null);
        Activity home = StartApp.start(true);
        // Snorkeling, deep diving, then off
        Settings.System.putInt(home.getContentResolver(), "disturb_call_deep_type", 2);
        // Pausing and then resuming makes home read the setting again; 2 counts as diving and tags
        // the button diving_data.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertTrue(DivingModeHelper.getInstance().isInDiving());
        assertEquals("diving_data", home.findViewById(R.id.diving_view).getTag());

        // 1, deep diving, also posts the deep notification on resume.
        Settings.System.putInt(home.getContentResolver(), "disturb_call_deep_type", 1);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertTrue(DivingModeHelper.getInstance().isInDiving());
        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        assertEquals(home.getString(R.string.deep_diving_notification_title), shadowOf(notifications)
                .getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        Settings.System.putInt(home.getContentResolver(), "disturb_call_deep_type", 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // 0 turns diving off and removes the notification.
        assertFalse(DivingModeHelper.getInstance().isInDiving());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void testScreenShowsTheDivingView() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // TestActivity's layout holds a DivingView under the same id that the home screen uses.
        assertTrue(activity.findViewById(R.id.diving_view) instanceof com.mivarex.gamelauncher.dynamicui.DivingView);
    }
}
