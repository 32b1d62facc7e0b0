/*
 * Builds single screens directly with the plain Application: SplashActivity2 opened with a "from"
 * extra, NewGuideActivity, and SplashActivity for a user who has already been through the start.
 * Outcomes are read from three places: the shark space soft switch in system settings, the next
 * started activity, and PreferencesUtil.needShow. Writes to the switch happen on the worker
 * thread, so softSwitch waits for that thread before reading.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.view.KeyEvent;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mivarex.gamelauncher.manager.SharkModeManager;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The agreement screen's other ways out, the guide's keys and back, a returning user's start. */
@RunWith(RobolectricTestRunner.class)
// The plain Application: these screens need none of MainApplication's start-up
@Config(application = Application.class)
public class StartScreensTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * from is put as an extra just as given; null is the case of a start that did not come from
     * the dock icon.
     */
    private SplashActivity2 agreement(String from) {
        Intent intent = new Intent(mApp, SplashActivity2.class).putExtra("from", from);
        return Robolectric.buildActivity(SplashActivity2.class, intent).setup().get();
    }

    /** Clicks the button that shows the given text, as StartApp does. */
    static void press(Activity activity, int text) {
        // findByText returns null when no TextView shows the string, and the click then fails with
        // a NullPointerException.
        View button = StartApp.findByText(activity.getWindow().getDecorView(), activity.getString(text));
        button.performClick();
    }

    private int softSwitch() throws InterruptedException {
        // The worker runs in order: once this task has run, the switch is written
        CountDownLatch latch = new CountDownLatch(1);
        HandlerHelper.runOnWorkerThread(latch::countDown);
        // If the worker does not reach the task within 5 seconds, the wait ends anyway and the
        // setting is read as it stands.
        latch.await(5, TimeUnit.SECONDS);
        // Returns -1 when the switch has never been written.
        return Settings.System.getInt(mApp.getContentResolver(), SharkModeManager.SHARK_SPACE_SOFT_SWITCH, -1);
    }

    @Test
    public void disagreeingLeavesTheSpaceUnlessOpenedFromTheDockIcon() throws Exception {
        // Starts with the switch on, so that turning it off below is a visible change.
        Settings.System.putInt(mApp.getContentResolver(), SharkModeManager.SHARK_SPACE_SOFT_SWITCH,
                SharkModeManager.SHARK_SPACE_SOFT_SWITCH_ON);
        // Opened from the dock icon, disagreeing closes the screen but leaves the switch on.
        SplashActivity2 fromDock = agreement("dockicon");
        press(fromDock, R.string.disagree);
        assertTrue(fromDock.isFinishing());
        assertEquals(SharkModeManager.SHARK_SPACE_SOFT_SWITCH_ON, softSwitch());

        // Opened without "from", disagreeing turns the switch off.
        SplashActivity2 fromLauncher = agreement(null);
        press(fromLauncher, R.string.disagree);
        assertEquals(SharkModeManager.SHARK_SPACE_SOFT_SWITCH_OFF, softSwitch());
        // Nothing goes on past the agreement, and it stays to be asked again
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertTrue(PreferencesUtil.needShow(mApp));
    }

    @Test
    public void agreeingFromTheDockIconEntersTheSpaceWithoutTheGuide() throws Exception {
        // Agreeing from the dock turns the switch on, starts no guide and clears the need to show
        // the agreement.
        press(agreement("dockicon"), R.string.agree);
        assertEquals(SharkModeManager.SHARK_SPACE_SOFT_SWITCH_ON, softSwitch());
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertFalse(PreferencesUtil.needShow(mApp));
    }

    @Test
    public void policyLinkOpensItsDocument() {
        TextView text = agreement(null).findViewById(R.id.tv_good_games_agreement);
        // The agreement text holds two clickable links; the second should open WebViewActivity on
        // a URL containing "privacy_game".
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(text);
        Intent web = shadowOf(mApp).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url"), web.getStringExtra("web_url").contains("privacy_game"));
    }

    @Test
    public void returningUserGoesStraightHome() {
        // Marks the start as already seen, so SplashActivity should finish and open GameLauncher
        // once its posted work runs on the idle below.
        PreferencesUtil.skipAlarm(mApp);
        PreferencesUtil.setFirstLaunched(mApp);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(GameLauncher.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void functionKeysPageTheGuideAndBackLeavesTheSpace() throws Exception {
        // Built with agree_permissions set, as when the agreement has been accepted.
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class,
                new Intent(mApp, NewGuideActivity.class).putExtra("agree_permissions", true)).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // F2 pages forward and F1 back, and each key is consumed on both down and up. The pages go
        // 0→1→2, the third F2 leaves it at 2, and F1 returns to 1.
        int[] keys = {KeyEvent.KEYCODE_F2, KeyEvent.KEYCODE_F2, KeyEvent.KEYCODE_F2, KeyEvent.KEYCODE_F1};
        int[] pages = {1, 2, 2, 1};
        for (int i = 0; i < keys.length; i++) {
            assertTrue(guide.onKeyDown(keys[i], new KeyEvent(KeyEvent.ACTION_DOWN, keys[i])));
            assertTrue(guide.onKeyUp(keys[i], new KeyEvent(KeyEvent.ACTION_UP, keys[i])));
            assertEquals(pages[i], pager.getCurrentItem());
        }

        Settings.System.putInt(mApp.getContentResolver(), SharkModeManager.SHARK_SPACE_SOFT_SWITCH,
                SharkModeManager.SHARK_SPACE_SOFT_SWITCH_ON);
        // Back on the guide turns the switch off, yet the activity does not finish.
        guide.onBackPressed();
        assertEquals(SharkModeManager.SHARK_SPACE_SOFT_SWITCH_OFF, softSwitch());
        assertFalse(guide.isFinishing());
    }
}
