package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

// The diving button of the home screen: without a SIM card it explains that diving needs one;
// snorkeling turned on by the phone shows on the home screen; the diving test screen.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class DivingModeHelperTest {

    @Test
    public void divingButtonWithoutSimShowsTheNoSimDialog() {
        Activity home = StartApp.start(true);
        home.findViewById(R.id.diving_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.dialog_no_sim_title),
                ((TextView) dialog.findViewById(R.id.ir4s_alertTitle)).getText().toString());
    }

    @Test
    public void snorkelingTurnedOnByThePhoneShowsOnTheHomeScreen() {
        // A fresh helper, as in a new process
        ReflectionHelpers.setStaticField(DivingModeHelper.class, "INSTANCE", null);
        Activity home = StartApp.start(true);
        Settings.System.putInt(home.getContentResolver(), "disturb_call_deep_type", 2);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertFalse(DivingModeHelper.getInstance().isInDiving());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertTrue(DivingModeHelper.getInstance().isInDiving());
        assertEquals("diving_data", home.findViewById(R.id.diving_view).getTag());
    }

    @Test
    public void testScreenShowsTheDivingView() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.diving_view) instanceof com.mivarex.gamelauncher.dynamicui.DivingView);
    }
}
