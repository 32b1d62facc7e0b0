/*
 * Checks that TimeViewModel's observable time string follows the system 12/24 hour setting. With
 * 24 it reads as two-digit hours and minutes. After the setting changes to 12, an ACTION_TIME_TICK
 * broadcast makes it fire a property change and switch to hours, minutes and AM or PM.
 */
package com.mivarex.gamelauncher.viewmodel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.databinding.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeViewModelTest {

    @Test
    public void timeTickRefreshesTheClockText() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the view model is built, so its first text uses the 24-hour form.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        TimeViewModel viewModel = new TimeViewModel(app);
        String before = viewModel.getTimeString().get();
        // Compared by form, not by value, so a minute passing during the test does not matter.
        assertTrue(before, before.matches("\\d{2}:\\d{2}"));
        // An array so the anonymous callback can count changes.
        final int[] changes = new int[1];
        viewModel.getTimeString().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changes[0]++;
            }
        });

        // The next minute tick picks up the switch to the 12-hour clock.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Delivers the broadcast, whose receivers run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // At least one change is required, not exactly one.
        assertTrue(changes[0] >= 1);
        String after = viewModel.getTimeString().get();
        assertTrue(after, after.matches("\\d{1,2}:\\d{2}\\s[AP]M"));
    }
}
