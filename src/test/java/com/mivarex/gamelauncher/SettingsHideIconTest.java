/*
 * Goes from the home screen reached by StartApp into SettingsActivity and switches on icon hiding
 * on the basic tab. It then checks what is written once the settings pause: the package list in
 * the system setting "hidden_game_icons", and the switch read back through AppProvider. Notes is
 * installed as a plain app, so only the two game packages are expected.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.mivarex.gamelauncher.db.AppProvider;
import com.mivarex.gamelauncher.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home screen's settings: hiding the icons of the installed games, as StartApp installs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class SettingsHideIconTest {

    @Test
    public void hidingIconsTakesEveryInstalledGameWhenTheSettingsLeave() throws Exception {
        GameLauncher launcher = (GameLauncher) StartApp.start(true);
        launcher.startSetting(null);
        // Robolectric records the started intent instead of opening the screen, so the settings
        // activity is built from that intent here.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        SettingsActivity settings = controller.get();
        // The basic settings tab, the last one.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.vertical_tab)).getChildAt(0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // Up to 50 rounds of 10 ms each, about half a second, for that thread's results to be
        // posted and run on the main looper.
        for (int i = 0; i < 50; i++) {
            // The games are gathered on a thread of their own.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settings.findViewById(R.id.layout_hide_icon).performClick();
        // The values are read only after pausing, the point at which the test expects the settings
        // to have written them.
        controller.pause();
        String hidden = Settings.System.getString(settings.getContentResolver(), "hidden_game_icons");
        // The list is comma-separated and holds exactly the two games, without Notes.
        assertEquals(2, hidden.split(",").length);
        assertTrue(hidden.contains("com.example.racing") && hidden.contains("com.example.puzzle"));
        // Other apps read the same switch from the launcher's provider
        try (Cursor cursor = settings.getContentResolver().query(AppProvider.HIDE_ICON_SWITCH_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("true", cursor.getString(0));
        }
    }
}
