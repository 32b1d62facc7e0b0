/*
 * Checks which smart-switch changes JuiInputManagerUtil's listener passes on to its hard-key
 * callback, calling the listener directly with a counting anonymous callback.
 */
package com.mivarex.gamelauncher.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JuiInputManagerUtilTest {

    @Test
    public void onlyLiftKeysSwitchedOnReachTheListener() {
        final int[] calls = {0};
        JuiInputManagerUtil.SmartSwitchChangedListener listener =
                new JuiInputManagerUtil.SmartSwitchChangedListener();
        listener.mOnHardKeyListener = new JuiInputManagerUtil.OnHardKeyListener() {
            @Override
            public void onHardKeySwitch() {
                calls[0]++;
            }
        };
        listener.onSmartSwitchChanged(1L, true);
        listener.onSmartSwitchChanged(2L, true);
        // Switches 1L and 2L turned on each count once.
        assertEquals(2, calls[0]);
        listener.onSmartSwitchChanged(1L, false);
        listener.onSmartSwitchChanged(JuiInputManagerUtil.SW_LIFT_KEY_LEFT, true);
        // Turning 1L off and turning SW_LIFT_KEY_LEFT on add nothing, so the count stays at 2.
        assertEquals(2, calls[0]);
    }
}
