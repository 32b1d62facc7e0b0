/*
 * Checks that GLSettings.checkAndInitConfig writes defaults into unset System settings and leaves
 * a value that is already set as it is.
 */
package com.mivarex.gamelauncher.settings;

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
public class GLSettingsTest {

    @Test
    public void unsetSwitchesGetDefaultsAndSetOnesStay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // Pre-set to 1 so the test can tell a kept value from a default written over it.
        Settings.System.putInt(resolver, "shark_space_pressure_switch", 1);

        GLSettings.checkAndInitConfig(app);
        final CountDownLatch latch = new CountDownLatch(1);
        // The latch is counted down by a task queued on the worker thread, so work queued there
        // before it has run when the settings are read. The await result is not checked, and it
        // gives up after five seconds.
        HandlerHelper.runOnWorkerThread(latch::countDown);
        latch.await(5, TimeUnit.SECONDS);

        // A fallback of -1 means the key was never written, so reading 1 here proves a default was
        // filled in.
        assertEquals(1, Settings.System.getInt(resolver, "shark_space_shoulder_key_switch", -1));
        assertEquals(1, Settings.System.getInt(resolver, "shark_space_pressure_switch", -1));
        assertEquals(63, Settings.System.getInt(resolver, "dock_gesture_location", -1));
    }
}
