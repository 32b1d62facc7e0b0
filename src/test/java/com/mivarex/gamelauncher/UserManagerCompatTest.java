/*
 * Checks that a UserManagerCompat built on the plain test application finds no dual apps space at
 * first, still reports none right after the profile is added, and finds it once a profile-added
 * broadcast has been delivered.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The dual apps space (user 999) is found among the user's profiles, again each time a profile
// is added or removed.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerCompatTest {

    @Test
    public void xspaceFollowsTheProfiles() {
        Application app = RuntimeEnvironment.getApplication();
        UserManagerCompat users = new UserManagerCompat(app);
        // Nothing has been added to the user manager yet, so no dual apps space is found.
        assertFalse(users.hasXspaceUser());

        shadowOf(app.getSystemService(UserManager.class)).addProfile(0, UserManagerCompat.USER_XSPACE, "XSpace", 0);
        // The profile now exists, but the answer does not change until the broadcast arrives, so
        // the helper keeps what it last read.
        assertFalse(users.hasXspaceUser());
        app.sendBroadcast(new Intent(Intent.ACTION_MANAGED_PROFILE_ADDED));
        // Broadcasts reach their receivers on the main looper, so idling it delivers this one
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(users.hasXspaceUser());
        // The handle the helper found counts as the dual apps space, and user 0 does not.
        assertTrue(UserManagerCompat.isXspace(users.getXspaceUser()));
        assertFalse(UserManagerCompat.isXspace(UserHandle.of(0)));

        users.onTerminate();
    }
}
