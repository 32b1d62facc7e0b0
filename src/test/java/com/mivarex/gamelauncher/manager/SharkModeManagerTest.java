/*
 * Checks SharkModeManager's static enter, exit and toggle calls through the soft-switch value they
 * leave in Settings.System. Those writes happen on the worker thread, so every step waits on
 * awaitWorker before it reads the setting. A stored DISABLE value must survive enter unchanged.
 */
package com.mivarex.gamelauncher.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;

import com.mivarex.gamelauncher.util.HandlerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharkModeManagerTest {

    /** The worker runs tasks in order, so once this one has run the earlier writes are done. */
    static void awaitWorker() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        HandlerHelper.runOnWorkerThread(latch::countDown);
        // Waits at most 5 s; the result is not checked, so a timeout shows up as the following
        // assertion failing.
        latch.await(5, TimeUnit.SECONDS);
    }

    private static int softSwitch(ContentResolver resolver) {
        // Reads -1 when the key has never been written.
        return Settings.System.getInt(resolver, SharkModeManager.SHARK_SPACE_SOFT_SWITCH, -1);
    }

    @Test
    public void softSwitchFollowsEnterExitAndToggle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();

        SharkModeManager.enterSharkMode(resolver, app);
        awaitWorker();
        assertEquals(SharkModeManager.SHARK_SPACE_SOFT_SWITCH_ON, softSwitch(resolver));

        SharkModeManager.exitSharkMode(resolver, app);
        awaitWorker();
        assertEquals(SharkModeManager.SHARK_SPACE_SOFT_SWITCH_OFF, softSwitch(resolver));

        // Starting from OFF, the toggle turns the switch ON.
        SharkModeManager.toggleSharkMode(resolver);
        awaitWorker();
        assertEquals(SharkModeManager.SHARK_SPACE_SOFT_SWITCH_ON, softSwitch(resolver));
    }

    @Test
    public void hardwareSwitchLeavesSoftSwitchAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // Presets DISABLE before enter, so the test can see that enter does not overwrite it.
        Settings.System.putInt(resolver, SharkModeManager.SHARK_SPACE_SOFT_SWITCH,
                SharkModeManager.SHARK_SPACE_SOFT_SWITCH_DISABLE);

        SharkModeManager.enterSharkMode(resolver, app);
        awaitWorker();
        assertEquals(SharkModeManager.SHARK_SPACE_SOFT_SWITCH_DISABLE, softSwitch(resolver));
    }
}
