/*
 * Sends two battery-changed broadcasts to a BatteryControllerImpl and records what its level
 * callback reports after each one: the level, the charging flag and the quick-charging flag. The
 * main looper is idled after each broadcast, because the receiver only runs, and the callback is
 * only reached, once the looper runs. The controller is cleared at the end.
 */
package com.mivarex.gamelauncher.statusbar;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The plain Application hosts this test: the controller needs none of MainApplication's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryControllerImplTest {

    @Test
    public void batteryBroadcastReachesCallbacks() {
        Context context = RuntimeEnvironment.getApplication();
        // The constructor alone is enough for broadcasts to reach the controller, since nothing
        // else is called on it before the first send.
        BatteryControllerImpl controller = new BatteryControllerImpl(context);
        // The anonymous callback can only write into captured effectively final variables, hence
        // the array; its values are boxed, so assertArrayEquals compares Integer and Boolean
        // objects.
        final Object[] last = new Object[3];
        controller.addCallback(new BatteryStateChangeCallback() {
            @Override
            public void onBatteryLevelChanged(int level, boolean charging, boolean quickCharging) {
                last[0] = level;
                last[1] = charging;
                last[2] = quickCharging;
            }

            @Override
            public void onPowerSaveChanged(boolean isPowerSave) {
            }

            @Override
            public void onExtremePowerSaveChanged(boolean isExtremePowerSave) {
            }
        });

        // AC plug, charging status and the super-quick charger type together should set all three
        // reported values.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra("fast_charger_type", BatteryControllerImpl.SUPER_QUICK);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The level 57 comes through unchanged and both flags are true.
        assertArrayEquals(new Object[] {57, true, true}, last);

        // Full but unplugged: not charging, so not quick charging either.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
                .putExtra("fast_charger_type", BatteryControllerImpl.SUPER_QUICK));
        shadowOf(Looper.getMainLooper()).idle();
        // The charger type extra is the same as in the first broadcast, so only the missing plug
        // extra and the FULL status can have turned both flags false.
        assertArrayEquals(new Object[] {100, false, false}, last);
        controller.clear();
    }
}
