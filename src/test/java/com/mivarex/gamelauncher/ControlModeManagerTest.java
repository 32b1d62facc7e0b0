/*
 * Sets a control mode width of 1000 and checks the maglev_button extras that addControlModeParams
 * puts on a launch intent for each stored setting of a game, read from Settings.System under
 * flat_pattern followed by the package name. The same intent is reused, so each call overwrites
 * the width extra.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlModeManagerTest {

    @Test
    public void launchIntentCarriesTheWidthSetForTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        ControlModeManager manager = ControlModeManager.getInstance();
        manager.init(app);
        ControlModeManager.setControlModeWidth(1000);

        // No stored choice counts as the middle setting, 20% of the screen.
        Intent intent = new Intent();
        manager.addControlModeParams("com.example.game", intent);
        assertTrue(intent.getBooleanExtra("maglev_button", false));
        assertEquals(200, intent.getIntExtra("maglev_button_width", -1));

        // Setting 0 gives 125, one eighth of 1000; setting 2 below gives 250, one quarter.
        Settings.System.putInt(app.getContentResolver(), "flat_pattern" + "com.example.game", 0);
        manager.addControlModeParams("com.example.game", intent);
        assertEquals(125, intent.getIntExtra("maglev_button_width", -1));

        Settings.System.putInt(app.getContentResolver(), "flat_pattern" + "com.example.game", 2);
        manager.addControlModeParams("com.example.game", intent);
        assertEquals(250, intent.getIntExtra("maglev_button_width", -1));
    }
}
