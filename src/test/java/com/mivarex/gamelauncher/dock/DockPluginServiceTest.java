/*
 * Drives the launcher's dock plugin service under Robolectric through three entry points:
 * push-message broadcasts, LauncherApps package-added callbacks while game icons are hidden, and
 * the dock action delivered through onPluginChanged. setUp creates the service and idles the main
 * looper so anything it posts while being created has run before a test acts. Outcomes are read
 * back from the BetaConfigManager singleton, preferences, the "hidden_game_icons" system setting,
 * the latest toast or dialog, and the next started activity. Each broadcast or callback is
 * followed by an idle because its handling runs on the main looper.
 */
package com.mivarex.gamelauncher.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.mivarex.gamedock.plugin.Plugin;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.SplashActivity2;
import com.mivarex.gamelauncher.data.BetaConfigManager;
import com.mivarex.gamelauncher.push.PushMsgServer;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// The launcher's plugin in the game dock: push messages, games installed while icons are hidden,
// and the dock's "open game space" button.
@RunWith(RobolectricTestRunner.class)
public class DockPluginServiceTest {

    private Application mApp;
    private DockPluginService mService;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mService = Robolectric.buildService(DockPluginService.class).create().get();
        // Runs work the service posted during create before any test sends it events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushMessageUpdatesTheBetaConfig() {
        // Content that is not JSON leaves the beta config null: nothing is parsed or stored.
        mApp.sendBroadcast(new Intent(PushMsgServer.ACTION_MSGTRANSFER).putExtra("content", "not json"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BetaConfigManager.getInstance().getBetaConfig());

        // Only the inner "data" object is kept: the stored string is {"voice":true} and its voice
        // flag becomes showVoiceGame.
        mApp.sendBroadcast(new Intent(PushMsgServer.ACTION_MSGTRANSFER)
                .putExtra("content", "{\"data\":{\"voice\":true}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BetaConfigManager.getInstance().getBetaConfig().showVoiceGame);
        assertEquals("{\"voice\":true}", PreferencesUtil.getBetaConfig(mApp));
    }

    /**
     * Registers a package whose application is flagged CATEGORY_GAME and carries a fixed label,
     * which the install tip quotes.
     */
    private void installGame(String pkg, String label) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        appInfo.category = ApplicationInfo.CATEGORY_GAME;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = appInfo;
        shadowOf(mApp.getPackageManager()).installPackage(packageInfo);
    }

    private String hiddenIcons() {
        // Null until the service has written the key, which the not-yet-known case relies on.
        return Settings.System.getString(mApp.getContentResolver(), "hidden_game_icons");
    }

    @Test
    public void gameInstalledWhileIconsHiddenIsHiddenWithATip() {
        // A hideGameStatus of 1 puts the launcher in hidden-icons mode for the install callback.
        Settings.System.putInt(mApp.getContentResolver(), "hideGameStatus", 1);
        installGame("com.example.racing", "Racing Rivals");
        // Fires the LauncherApps package-added callback the service listens to; the idle lets its
        // handling run.
        shadowOf(mApp.getSystemService(LauncherApps.class)).notifyPackageAdded("com.example.racing");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.racing", hiddenIcons());
        // The tip is game_installed_tip formatted with the label, not the package name.
        assertEquals(mApp.getString(R.string.game_installed_tip, "Racing Rivals"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameNotYetKnownIsCheckedAgainFiveSecondsLater() {
        Settings.System.putInt(mApp.getContentResolver(), "hideGameStatus", 1);
        // The package is announced before the package manager knows it, so nothing can be hidden
        // yet.
        shadowOf(mApp.getSystemService(LauncherApps.class)).notifyPackageAdded("com.example.chess");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(hiddenIcons());
        installGame("com.example.chess", "Chess");
        // Advancing five seconds runs the delayed re-check, which now finds the installed game and
        // hides it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("com.example.chess", hiddenIcons());
    }

    @Test
    public void dockButtonOpensTheAgreementWithoutOverlayPermission() {
        // The dock action as the plugin delivers it; with no overlay permission, Robolectric's
        // default, the service opens SplashActivity2 straight away, tagged from "dockicon".
        mService.onPluginChanged(new Plugin("p", new Plugin.Action(1, "dock")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(SplashActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("dockicon", next.getStringExtra("from"));
    }

    @Test
    public void dockButtonAsksFirstAndCanStopAsking() {
        // With overlay permission granted, the service shows a confirmation dialog before opening
        // anything.
        ShadowSettings.setCanDrawOverlays(true);
        mService.onPluginChanged(new Plugin("p", new Plugin.Action(1, "dock")));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The "don't ask again" box starts checked, so confirming with it ticked turns the
        // question off for later.
        assertTrue(((CompoundButton) dialog.findViewById(R.id.gxd_dialog_checkbox)).isChecked());
        // Confirming both stores the checkbox choice and starts SplashActivity2.
        dialog.findViewById(R.id.ir4s_button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferencesUtil.getIsShowDialog(mApp));
        assertEquals(SplashActivity2.class.getName(),
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        // Asked again, the question goes away when the game stops
        PreferencesUtil.setIsShowDialog(mApp, true);
        // Re-enabling the preference makes the next dock action show the dialog again.
        mService.onPluginChanged(new Plugin("p", new Plugin.Action(1, "dock")));
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping a game dismisses the open question; the package passed is not one installed in
        // this test.
        mService.onGameStopping("com.example.racing");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
