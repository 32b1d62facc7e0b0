/*
 * Puts the home screen behind a SettingsActivity and sends the system's close-dialogs broadcast
 * with reason "homekey", as the home key does. It then checks that the settings page finishes
 * while the home screen does not.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mivarex.gamelauncher.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The home key pressed on a launcher page sends every launcher page but the home screen away.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class SmartSwitchManagerTest {

    @Test
    public void homeKeyOnASettingsPageLeavesOnlyTheHomeScreen() {
        Activity home = StartApp.start(true);
        // Home is paused, as when another screen covers it, before the settings page starts.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        home.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Delivers the broadcast to its receivers.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertFalse(home.isFinishing());
    }
}
