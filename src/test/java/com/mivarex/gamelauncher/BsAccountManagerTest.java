package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivarex.bsaccount.oauthsdk.web.AuthWebActivity;
import com.mivarex.gamelauncher.bsapi.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// The user center button asks a signed-out user to sign in; leaving the sign-in page comes back
// to EntryActivity, which says the sign-in was cancelled.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class BsAccountManagerTest {

    @Test
    public void userCenterSignInCancelledShowsTheTip() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = StartApp.start(true);
        home.findViewById(R.id.user_center).performClick();
        Intent page = null;
        for (int i = 0; i < 200 && page == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(page);
        assertEquals(AuthWebActivity.class.getName(), page.getComponent().getClassName());
        Robolectric.buildActivity(AuthWebActivity.class, page).setup().get().onBackPressed();

        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(EntryActivity.class, entry).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.account_login_canceltip), ShadowToast.getTextOfLatestToast());
    }
}
