/*
 * Sends battery-changed broadcasts to a BatteryStatusRepository built on the plain application and
 * checks the BatteryStatus it exposes. The level and the charging flag follow each broadcast,
 * while a repeat of the same level leaves the level's observers uncalled. onCleared is called once
 * the checks are done.
 */
package com.mivarex.gamelauncher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.databinding.Observable;

import com.mivarex.gamelauncher.statusbar.BatteryStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryStatusRepositoryTest {

    @Test
    public void batteryBroadcastUpdatesTheBoundStatus() {
        Context context = RuntimeEnvironment.getApplication();
        BatteryStatusRepository repository = new BatteryStatusRepository(context);
        BatteryStatus status = repository.getBatteryStatus().getValue();
        // A one-element array lets the anonymous callback count its calls through a captured final
        // reference.
        final int[] levelChanges = new int[1];
        status.mLevel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                levelChanges[0]++;
            }
        });

        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // The broadcast is delivered on the main looper, so the looper has to be idled before the
        // fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, status.mLevel.get());
        assertTrue(status.mCharging.get());
        // One notification, for the move to 42.
        assertEquals(1, levelChanges[0]);

        // Same level, now unplugged: only the charging flag changes, the level observers stay quiet.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(status.mCharging.get());
        // Still one: setting 42 on an observable field that already holds 42 fires no callback.
        assertEquals(1, levelChanges[0]);
        repository.onCleared();
    }
}
