/*
 * Each test opens one settings activity under Robolectric and checks what it shows and where it
 * writes: GameDockManager's stored values, Settings.System, the next started intent, or the
 * RecordingDock bound as the dock service. That dock's mConfigs list records what was sent, and
 * its mCallBack lets a test push state back. setUp binds the dock and starts GameDockManager
 * before every test, and tearDown calls exitGameLauncher on the launcher-side manager. Pages are
 * themed before setup, and the main looper is idled so posted work lands before the assertions.
 */
package com.mivarex.gamelauncher.verticalsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.settings.fragments.GestureFragment;
import com.mivarex.gamelauncher.settings.fragments.MoreSettingsPagesTest.RecordingDock;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.Item;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.Items;
import com.mivarex.gamelauncher.settings.gamedock.JsonHelper;

import miuix.miuixbasewidget.widget.MessageView;
import miuix.slidingwidget.widget.SlidingButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

// The portrait settings pages other apps open by class name, with the game dock service recording
// what it is sent.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerticalSettingsTest {
    /**
     * JUnit builds a new test instance for each test, so each test starts with a fresh dock and an
     * empty mConfigs.
     */
    private final RecordingDock mDock = new RecordingDock();
    private Application mApp;
    private ContentResolver mResolver;
    /**
     * The controller of the last opened page; tests use it to pause or resume that page and to
     * read the activity it started.
     */
    private ActivityController<? extends AppCompatActivity> mController;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mResolver = mApp.getContentResolver();
        ComponentName service = new ComponentName("com.mivarex.gamedock", "com.mivarex.gamedock.GameDockService");
        // A bindService call with an intent equal to this one connects to mDock as the service's
        // binder.
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivarex.gamedock.IGameDockInterface").setComponent(service), service, mDock);
        GameDockManager.initGameDock(mApp);
        // Idling delivers the service connection posted to the main looper, so the dock is
        // connected before a test opens a page.
        idle();
    }

    @After
    public void tearDown() {
        // This is the launcher-side GameDockManager from the bluetooth package, a different class
        // from the imported dock one.
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page must host a PreferenceFragmentCompat at android.R.id.content, or the cast below
     * fails.
     */
    private PreferenceFragmentCompat open(Class<? extends AppCompatActivity> type) {
        mController = Robolectric.buildActivity(type);
        mController.get().setTheme(R.style.AppTheme);
        mController.setup();
        idle();
        return (PreferenceFragmentCompat) mController.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    private static View rowOf(PreferenceFragmentCompat fragment, Preference preference) {
        RecyclerView list = fragment.getListView();
        list.measure(0, 0);
        // A measure and a 1080 by 4000 layout create the row holders;
        // findViewHolderForAdapterPosition gives null for a row outside that box, so the
        // preference must fall within it.
        list.layout(0, 0, 1080, 4000);
        int position = ((androidx.preference.PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(preference);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void voiceOptimizeWritesTheMonoSpeakerAtOnce() {
        CheckBoxPreference box = open(GameVoiceOptimize.class).findPreference("voice_optimize_switch");
        assertFalse(box.isChecked());
        box.performClick();
        // No pause comes first, so the store is written by the click itself.
        assertTrue(GameDockManager.getBoolean("game_dock_mono_speaker", false));
    }

    @Test
    public void personalizationRowOpensTheGesturePage() {
        Preference row = open(PersonalizationSettings.class).findPreference("evocation_gestures");
        assertEquals(mApp.getString(R.string.title_evocation_gestures), row.getTitle().toString());
        row.performClick();
        Intent page = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(SubSettingsActivity.class.getName(), page.getComponent().getClassName());
        // The gesture page is reached through SubSettingsActivity, which takes the fragment class
        // name and the row title as extras.
        assertEquals(GestureFragment.class.getName(), page.getStringExtra(SubSettingsActivity.EXTRA_SHOW_FRAGMENT));
        assertEquals(row.getTitle().toString(), page.getStringExtra(SubSettingsActivity.EXTRA_SHOW_FRAGMENT_TITLE));
    }

    @Test
    public void sharkTimePageHostsItsSettingsUnderTheTip() {
        mController = Robolectric.buildActivity(SharkTimeSettings.class);
        mController.get().setTheme(R.style.AppTheme);
        mController.setup();
        idle();
        MessageView tip = mController.get().findViewById(R.id.shark_time_widget_tips);
        assertEquals(mApp.getString(R.string.shark_time_settings_tips), ((TextView) tip.getChildAt(0)).getText().toString());
        // The tip text is checked on its first child even though the tip view itself is GONE.
        assertEquals(View.GONE, tip.getVisibility());
        // The settings fragment is looked up through the platform fragment manager, not the
        // support one.
        assertTrue(mController.get().getFragmentManager().findFragmentById(R.id.settings) instanceof SharkTimeSettingsFragment);
    }

    @Test
    public void tencentSpeedUpSavesItsSwitchesOnPause() {
        PreferenceFragmentCompat fragment = open(TencentGameSpeedUpSettings.class);
        CheckBoxPreference intelligent = fragment.findPreference("speed_intelligent_switch");
        assertTrue(intelligent.isChecked());
        intelligent.performClick();
        ((CheckBoxPreference) fragment.findPreference("settlement_hint_switch")).performClick();
        // Read with true as the default, this passes whether or not the key is stored yet; what it
        // rules out is a false written by the click before the pause.
        assertTrue(GameDockManager.getBoolean(TencentGameSpeedUpSettings.ACC_SPEED_INTELLIGENT, true));
        mController.pause();
        assertFalse(GameDockManager.getBoolean(TencentGameSpeedUpSettings.ACC_SPEED_INTELLIGENT, true));
        // acc_speed_pvp is read with true as the default, so false here has to come from a write
        // during the pause.
        assertFalse(GameDockManager.getBoolean("acc_speed_pvp", true));
        assertTrue(GameDockManager.getBoolean("acc_speed_success_notification", false));
    }

    @Test
    public void palmRejectionShowsTheMaskBitsAndRebuildsItOnPause() {
        // Status bar, volume key, strict mode.
        Settings.System.putInt(mResolver, PalmRejectionSettings.GAME_PMT_SWITCH, 2 | 4 | 32);
        // The seeded mask is 2 + 4 + 32 = 38, stored before the page opens so the boxes read it on
        // opening.
        PreferenceFragmentCompat fragment = open(PalmRejectionSettings.class);
        CheckBoxPreference notification = fragment.findPreference("notification_center");
        CheckBoxPreference screenshots = fragment.findPreference("screenshots_gestures");
        assertTrue(notification.isChecked());
        assertFalse(screenshots.isChecked());
        assertTrue(((CheckBoxPreference) fragment.findPreference("strict_mode")).isChecked());
        assertTrue(((CheckBoxPreference) fragment.findPreference("navigation_gestures")).isChecked());

        // The custom rows flip on a click of their own view.
        rowOf(fragment, screenshots).performClick();
        // Clicking the row's own view, not the preference, is what flips this box.
        assertTrue(screenshots.isChecked());
        ((CheckBoxPreference) fragment.findPreference("smart_volume_button")).performClick();
        mController.pause();
        // The two changes add the bits 8 and 128 to the starting 38, giving 174, read after the
        // pause.
        assertEquals(2 | 4 | 8 | 32 | 128, Settings.System.getInt(mResolver, PalmRejectionSettings.GAME_PMT_SWITCH, 0));
    }

    @Test
    public void kingCardFollowsTheDockAndAsksBeforeTurningOn() throws Exception {
        PreferenceFragmentCompat fragment = open(KingCardSpeedUpSettings.class);
        // Opening the page sends one config to the dock, with switch -1 in its JSON after the 0:
        // prefix; the reconnect test expects the same message.
        assertEquals("0:{\"switch\":\"-1\"}", mDock.mConfigs.get(0));
        CheckBoxPreference box = fragment.findPreference("king_card_switch");
        // mCallBack stands in for the dock reporting the king card state; the idle lets the page
        // apply it on the main thread before the checks.
        mDock.mCallBack.onOttChanged("{\"isChecked\":false,\"isEnabled\":true,\"lastDuration\":\"5 min\"}");
        idle();
        assertTrue(box.isEnabled());
        assertEquals("5 min", box.getSummary().toString());

        box.performClick();
        miuix.appcompat.app.AlertDialog tips = (miuix.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Still one config: the click only shows the tips dialog and sends nothing yet.
        assertEquals(1, mDock.mConfigs.size());
        tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(box.isChecked());
        // Dismissing with the negative button leaves the box unticked and sends nothing.
        assertEquals(1, mDock.mConfigs.size());

        box.performClick();
        tips = (miuix.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming with the positive button sends switch 1 as the second config.
        assertEquals("0:{\"switch\":\"1\"}", mDock.mConfigs.get(1));
        // The box under the message was left unticked: the tips come again next time.
        assertTrue(GameDockManager.getBoolean("show_ott_tips_dialog", false));

        // An empty report from the dock is expected to disable the box.
        mDock.mCallBack.onOttChanged("");
        idle();
        assertFalse(box.isEnabled());
        mController.pause();
        // Leaving the page sends a third config, with switch 2.
        assertEquals("0:{\"switch\":\"2\"}", mDock.mConfigs.get(2));

        // The manager page opens in the game space's browser when there is no own one.
        PackageInfo browser = new PackageInfo();
        // Installing this package gives the manager row a browser to open; the started intent
        // carries the page URL as data and names that package.
        browser.packageName = "com.ume.browser.hs";
        shadowOf(mApp.getPackageManager()).installPackage(browser);
        fragment.findPreference("kingcard_manager_entrance").performClick();
        Intent page = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(KingCardSpeedUpSettings.URL, page.getDataString());
        assertEquals("com.ume.browser.hs", page.getPackage());
    }

    @Test
    public void kingCardStatusAskedWhileTheDockConnectsReachesItOnceConnected() {
        open(KingCardSpeedUpSettings.class);
        mController.pause();
        // The launcher binds the dock anew, and the page comes back before the binding connects
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(null);
        // Re-initialising the dock starts a new binding that is not yet connected; mConfigs is
        // cleared so only what the resumed page sends is counted.
        GameDockManager.initGameDock(mApp);
        mDock.mConfigs.clear();
        mController.resume();
        // Right after the resume nothing has reached the dock, since the binding's connection is
        // still queued on the main looper.
        assertTrue(mDock.mConfigs.isEmpty());
        idle();
        // Once idling connects the binding, the status request made while connecting arrives, the
        // same as on first opening.
        assertEquals("0:{\"switch\":\"-1\"}", mDock.mConfigs.get(0));
    }

    @Test
    public void uvcSlidingButtonWritesOnlyTheUsersChange() throws Exception {
        mController = Robolectric.buildActivity(UVCModeSettings.class);
        mController.get().setTheme(R.style.AppTheme);
        mController.setup();
        SlidingButton button = mController.get().findViewById(R.id.uvc_mode_switch);
        // The switch is disabled until its state is loaded; the loop polls for up to about a
        // second, idling the looper each round.
        for (int i = 0; i < 100 && !button.isEnabled(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(button.isChecked());
        // -1 is only the default passed to getInt, so this checks that opening the page wrote no
        // value.
        assertEquals(-1, Settings.System.getInt(mResolver, UVCModeSettings.UVC_MODE, -1));
        button.performClick();
        for (int i = 0; i < 100 && Settings.System.getInt(mResolver, UVCModeSettings.UVC_MODE, -1) != 1; i++) {
            Thread.sleep(10);
            // idleFor also moves the main looper's clock forward 50 ms per round, so delayed posts
            // come due while the setting is polled.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertEquals(UVCModeSettings.UVC_MODE_ON, Settings.System.getInt(mResolver, UVCModeSettings.UVC_MODE, -1));
    }

    @Test
    public void monitorBallMoveToHiddenIsSaved() {
        Items items = new Items();
        items.version = 3;
        items.monitorBallConfigs = new ArrayList<>(Arrays.asList(new Item("monitor_ball_fps", true),
                new Item("monitor_ball_battery_temperature", true)));
        // Stored before the page opens: version 3 with two shown items, fps first.
        GameDockManager.updateMonitorBall(JsonHelper.toJson(items));
        mController = Robolectric.buildActivity(MonitorBallSettings.class);
        mController.get().setTheme(R.style.AppTheme);
        mController.setup();
        idle();
        MonitorBallSettings.MonitorBallSettingsFragment fragment = (MonitorBallSettings.MonitorBallSettingsFragment)
                mController.get().getSupportFragmentManager().findFragmentById(R.id.settings);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Three rows: the two items and the hidden-section title, which sits at position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(mApp.getString(R.string.monitor_hidden_title),
                ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title)).getText().toString());

        // The first shown item dropped below the title row.
        fragment.itemTouchOnMove(0, 2);
        // Moving position 0 to 2 drops fps past the title row: the save keeps version 3, puts
        // battery temperature first and marks fps hidden.
        Items saved = JsonHelper.fromJson(GameDockManager.getMonitorBall(), Items.class);
        assertEquals(3, saved.version);
        assertEquals("monitor_ball_battery_temperature", saved.monitorBallConfigs.get(0).title);
        assertFalse(saved.monitorBallConfigs.get(1).show);
    }

    @Test
    public void xunyouPageKeepsThePortraitSwitch() {
        PackageInfo vpn = new PackageInfo();
        vpn.packageName = "com.mivarex.gamevpn";
        shadowOf(mApp.getPackageManager()).installPackage(vpn);
        PreferenceFragmentCompat fragment = open(XunyouSpeedUpSettings.class);
        assertFalse(mController.get().isFinishing());
        assertTrue(fragment.findPreference("dsl_speed") instanceof CheckBoxPreference);
        assertNull(fragment.findPreference("dsl_speed_horizontal"));
        // The first config sent is 1: with nothing after the prefix.
        assertEquals("1:", mDock.mConfigs.get(0));
    }

    @Test
    public void launcherSettingsShowTheDockStateAndStoreHideIcon() throws Exception {
        // Stored as false before the fragment is built, so the row should show the closed text.
        GameDockManager.put("game_dock_switch", false);
        mController = Robolectric.buildActivity(AppCompatActivity.class);
        mController.get().setTheme(R.style.AppTheme);
        mController.setup();
        GameLauncherSettingsFragment fragment = new GameLauncherSettingsFragment();
        mController.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // No scan app and not a Kpro: the lab goes.
        assertNull(fragment.findPreference("game_lab"));
        // The dock's switch is read off the main thread and shown beside the row.
        String shown = null;
        // Polls up to 100 rounds of 10 ms; each round idles the looper, lays the list out again
        // through rowOf, and reads the first view in the row's widget frame once one is there.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(10);
            idle();
            ViewGroup frame = rowOf(fragment, fragment.findPreference("game_assistant")).findViewById(android.R.id.widget_frame);
            shown = frame.getChildCount() > 0 ? ((TextView) frame.getChildAt(0)).getText().toString() : null;
        }
        assertEquals(mApp.getString(R.string.has_been_close), shown);

        ((CheckBoxPreference) fragment.findPreference("hide_game_icon")).performClick();
        // The hide-icon click writes 1 to Settings.System straight away; with 0 as the default, an
        // absent key fails the check.
        assertEquals(1, Settings.System.getInt(mResolver, "hideGameStatus", 0));
    }
}
