/*
 * Checks that the DivingModeWindowUtil singleton attaches a view as a window with the navigation
 * bar hidden, ignores a repeated add of the same view, and detaches it on remove.
 */
package com.mivarex.gamelauncher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DivingModeWindowUtilTest {

    @Test
    public void overlayIsAddedFullScreenOnceAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        DivingModeWindowUtil util = DivingModeWindowUtil.getInstance(app);
        View view = new View(app);

        util.addView(view);
        // Idling the main looper runs any work the add posted, so attachment is checked after it
        // has happened.
        shadowOf(Looper.getMainLooper()).idle();
        // A second add of an attached view is skipped instead of failing.
        util.addView(view);
        assertTrue(view.isAttachedToWindow());
        // Masking with the flag checks just that bit; other system UI flags may be set as well.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        util.removeView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isAttachedToWindow());
    }
}
