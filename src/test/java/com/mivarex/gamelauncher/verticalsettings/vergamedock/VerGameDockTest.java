/*
 * Covers two helpers in this package. BaseSlidingButton consumes a down event only while it is
 * clickable, and BaseUtils.getProduct reads the ro.build.id system property and keeps its first
 * four characters.
 */
package com.mivarex.gamelauncher.verticalsettings.vergamedock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerGameDockTest {

    @Test
    public void slidingButtonTakesTouchOnlyWhileClickable() {
        BaseSlidingButton button = new BaseSlidingButton(RuntimeEnvironment.getApplication());
        // Laid out 100 by 50 so the down event at (5, 5) lies inside the button.
        button.layout(0, 0, 100, 50);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        button.setClickable(false);
        assertFalse(button.onTouchEvent(down));
        button.setClickable(true);
        assertTrue(button.onTouchEvent(down));
    }

    @Test
    public void productIsFirstFourCharactersOfBuildId() {
        // The shadow override lets the property be set without a real build.
        ShadowSystemProperties.override("ro.build.id", "TKQ1.220829.002");
        // TKQ1.220829.002 cut to its first four characters gives TKQ1.
        assertEquals("TKQ1", BaseUtils.getProduct());
    }
}
