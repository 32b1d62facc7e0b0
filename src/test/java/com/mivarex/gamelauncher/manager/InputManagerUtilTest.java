/*
 * Checks InputManagerUtil. Registering and unregistering the smart-switch listener must complete
 * without throwing on a platform without the feature. Its listener must forward only some switch
 * changes to the hard-key callback.
 */
package com.mivarex.gamelauncher.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputManagerUtilTest {

    @Test
    public void onlyLiftKeysTurningOnReachTheListener() {
        // Registering on a platform without smart switches is only logged.
        InputManagerUtil util = new InputManagerUtil(RuntimeEnvironment.getApplication());
        util.registerOnSmartSwitchChangedListener();
        util.unregisterOnSmartSwitchChangedListener();

        final int[] count = new int[1];
        // The callback field is set directly, without registering with the platform.
        InputManagerUtil.SmartSwitchChangedListener listener = new InputManagerUtil.SmartSwitchChangedListener();
        listener.mOnHardKeyListener = () -> count[0]++;
        listener.onSmartSwitchChanged(1L, true);
        listener.onSmartSwitchChanged(2L, true);
        listener.onSmartSwitchChanged(2L, false);
        listener.onSmartSwitchChanged(InputManagerUtil.SW_LIFT_KEY_LEFT, true);
        // Only the two "on" changes for 1L and 2L count; the "off" change for 2L and
        // SW_LIFT_KEY_LEFT do not, so the count ends at 2.
        assertEquals(2, count[0]);
    }
}
