/*
 * Builds the activity twice to check both permission outcomes. It first checks that the microphone
 * permission is requested. A granted result starts the recorder service, asks it to start at once
 * and closes the screen. A denial instead shows the tip toast, starts nothing and also closes the
 * screen.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// The screen that asks for the microphone before a voice-started screen recording.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioPermissionActivityTest {

    @Test
    public void grantedPermissionStartsRecordingAndDenialExplains() {
        AudioPermissionActivity granted = Robolectric.buildActivity(AudioPermissionActivity.class).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]);
        // 1101 is the request code the activity's result handler receives here, along with the
        // granted result.
        granted.onRequestPermissionsResult(1101, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent recorder = shadowOf(granted.getApplication()).getNextStartedService();
        // The recorder service is started by action and package together, with the extra asking it
        // to begin at once.
        assertEquals("miui.intent.screenrecorder.RECORDER_SERVICE", recorder.getAction());
        assertEquals("com.miui.screenrecorder", recorder.getPackage());
        assertTrue(recorder.getBooleanExtra("is_start_immediately", false));
        assertTrue(granted.isFinishing());

        AudioPermissionActivity denied = Robolectric.buildActivity(AudioPermissionActivity.class).setup().get();
        // A cancelled request gives empty results and counts as a denial.
        denied.onRequestPermissionsResult(1101, new String[0], new int[0]);
        assertEquals(denied.getString(R.string.audio_permission_tip), ShadowToast.getTextOfLatestToast());
        // On denial no service is started, yet the activity still finishes.
        assertEquals(null, shadowOf(denied.getApplication()).getNextStartedService());
        assertTrue(denied.isFinishing());
    }
}
