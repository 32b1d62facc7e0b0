package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

// The diving button of the home screen: without a SIM card it explains that diving needs one;
// the diving test screen.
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
    public void testScreenShowsTheDivingView() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.diving_view) instanceof com.mivarex.gamelauncher.dynamicui.DivingView);
    }
}
