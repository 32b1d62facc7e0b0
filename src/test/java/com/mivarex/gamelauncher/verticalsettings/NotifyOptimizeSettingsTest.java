/*
 * Seeds the dock's stored value, opens the page, checks that the checkbox mirrors it, ticks it,
 * and pauses the activity before reading the value back.
 */
package com.mivarex.gamelauncher.verticalsettings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// The portrait notification optimization page shows the dock's stored switch and writes it back
// when it leaves the screen.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyOptimizeSettingsTest {

    @Test
    public void switchShowsTheStoredValueAndIsSavedOnPause() {
        Application app = RuntimeEnvironment.getApplication();
        // bindService for this action now returns false, so GameDockManager is started with no
        // service binding.
        shadowOf(app).declareActionUnbindable("com.mivarex.gamedock.IGameDockInterface");
        GameDockManager.initGameDock(app);
        GameDockManager.put("game_dock_notification_lite", false);

        ActivityController<NotifyOptimizeSettings> controller = Robolectric.buildActivity(NotifyOptimizeSettings.class);
        // The theme is set on the built but not yet set-up activity so it is in place when setup
        // runs onCreate and inflates the preference screen.
        controller.get().setTheme(R.style.AppTheme);
        NotifyOptimizeSettings activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        CheckBoxPreference preference = fragment.findPreference("notify_optimize_switch");
        assertFalse(preference.isChecked());

        preference.setChecked(true);
        controller.pause();

        // With false as the default, true can only come from a stored write.
        assertTrue(GameDockManager.getBoolean("game_dock_notification_lite", false));
    }
}
