/*
 * Drives the launcher from its home screen through StartApp and checks each sign-in outcome by the
 * activities started, the toast shown and the texts on screen. StartApp.signIn returns whichever
 * activity is on top afterwards, so checking its type tells whether sign-in reached the user
 * center or stayed on home. The last test points Download.SERVER_PROPERTY at a closed port and
 * puts the old value back in a finally block, so later tests in the same JVM still reach the
 * player center.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivarex.bsaccount.oauthsdk.web.AuthWebActivity;
import com.mivarex.gamelauncher.account.BsAccountManager;
import com.mivarex.gamelauncher.bsapi.EntryActivity;
import com.mivarex.gamelauncher.net.Download;
import com.mivarex.gamelauncher.usercenter.AppDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

// The user center button asks a signed-out user to sign in on the account page. Its code goes to
// the player center (the servers' stand-in), whose profile the user center and the home screen
// then show; leaving the sign-in page comes back to EntryActivity, which says it was cancelled.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class BsAccountManagerTest {

    @Test
    public void userCenterSignInCancelledShowsTheTip() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = StartApp.start(true);
        home.findViewById(R.id.user_center).performClick();
        Intent page = null;
        // The sign-in page is not started at once on the click, so this polls up to 200 times at
        // 10 ms, about two seconds, draining the main looper each round until a started activity
        // is recorded.
        for (int i = 0; i < 200 && page == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(page);
        assertEquals(AuthWebActivity.class.getName(), page.getComponent().getClassName());
        // Pressing back on the sign-in page is the cancel path. Robolectric only records started
        // activities, so the EntryActivity it starts is built by hand from the captured intent.
        Robolectric.buildActivity(AuthWebActivity.class, page).setup().get().onBackPressed();

        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(EntryActivity.class, entry).setup().get();
        // EntryActivity reports the cancel and finishes within its first lifecycle pass.
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.account_login_canceltip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInFromTheUserCenterButtonOpensTheUserCenterWithTheServersProfile() {
        Activity center = StartApp.signIn(StartApp.start(true));
        assertTrue(center instanceof AppDataActivity);
        List<String> texts = StartApp.visibleTexts(center.getWindow().getDecorView());
        // The player that the servers' data holds for the account that signed in
        assertTrue(texts.toString(), texts.contains("Ren"));
        assertTrue(texts.toString(), texts.contains(StartApp.ACCOUNT));
        assertTrue(texts.toString(), texts.contains("1280"));
    }

    @Test
    public void homeShowsThePlayersPointsAndCheckInAfterSignIn() {
        Activity home = StartApp.start(true);
        TextView taskCenter = home.findViewById(R.id.task_center_view);
        // While signed out, the task center shows zero points.
        assertEquals("0", taskCenter.getText().toString());
        StartApp.signIn(home);

        assertSame(home, StartApp.back());
        // The profile arrives after the return to home, so this waits for the signed background
        // before reading the points; reading the text first could still see the old 0.
        InstalledGames.idleUntil(() -> shadowOf(taskCenter.getBackground()).getCreatedFromResId() == R.drawable.bg_task_center_signed);
        assertEquals("1280", taskCenter.getText().toString());
        assertEquals(R.drawable.bg_task_center_signed, shadowOf(taskCenter.getBackground()).getCreatedFromResId());
    }

    @Test
    public void serverNotAnsweringLeavesTheUserSignedOut() throws IOException {
        Activity home = StartApp.start(true);
        String server = System.getProperty(Download.SERVER_PROPERTY);
        // Port 0 asks the system for a free port. Closing the socket at the end of this block
        // leaves a port nothing listens on, so connections there are refused at once rather than
        // timing out.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Download.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            // A failed sign-in leaves home on top, keeps no profile and leaves the points at 0.
            assertSame(home, StartApp.signIn(home));
            assertNull(BsAccountManager.getInstance().getProfile());
            assertEquals("0", ((TextView) home.findViewById(R.id.task_center_view)).getText().toString());
        } finally {
            System.setProperty(Download.SERVER_PROPERTY, server);
        }
    }
}
