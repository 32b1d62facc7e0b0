/*
 * Hosts settings fragments in a plain activity, or in the activity an intent names, and clicks
 * their rows to check what they store and start. setUp makes RecordingDock the service bound for
 * the dock's IGameDockInterface intent and initialises GameDockManager against it. Configs sent to
 * the dock land in mConfigs as feature:value strings, and the callback it registers lets the test
 * speak as the dock. Values are read back through GameDockManager, Settings.System and
 * PreferencesUtil. tearDown destroys the current host, which stops pages listening to singletons,
 * and exits the launcher's own dock manager.
 */
package com.mivarex.gamelauncher.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamedock.aidl.IGameDockCallBack;
import com.mivarex.gamedock.aidl.IGameDockInterface;
import com.mivarex.gamelauncher.PersonalityThemeActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.lightspeed.TabModeActivity;
import com.mivarex.game_helper.GameSwitchCRHelperTest;
import com.mivarex.gamelauncher.settings.SettingsActivity;
import com.mivarex.gamelauncher.settings.preference.MyHorCheckBoxPreference;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.ui.home.FindBackView;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import gxd.widget.ItemView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

// The N-Z settings pages, each on the activity its caller opens or a plain one, with the game dock
// service recording what it is sent.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreSettingsPagesTest {
    /** The dock side: keeps every config it is sent and the launcher's callback. */
    public static class RecordingDock extends IGameDockInterface.Stub {
        /**
         * Each setGameDockConfig call appends one entry in call order, so tests assert on
         * positions and counts.
         */
        public final List<String> mConfigs = new ArrayList<>();
        /**
         * The callback the launcher registered; tests call it to report changes as the dock would.
         */
        public IGameDockCallBack mCallBack;

        public void registerCallBack(IGameDockCallBack callback) {
            mCallBack = callback;
        }

        public void unregisterCallBack(IGameDockCallBack callback) {
        }

        public void onGameZone(boolean inGameZone, boolean fromDock) {
        }

        public void setDisturbDeepCall(boolean state) {
        }

        public void setDisturbLiteCall(boolean state) {
        }

        public void setDisturbNotification(boolean state, boolean deep) {
        }

        /**
         * Recorded as feature, a colon, then the value, e.g. feature 17 with a JSON value gives
         * "17:{...}".
         */
        public void setGameDockConfig(int feature, String value) {
            mConfigs.add(feature + ":" + value);
        }

        /**
         * Reports 0 for every feature.
         */
        public int getGameDockConfig(int feature) {
            return 0;
        }

        public void doCommand(String command) {
        }

        public void updateGameCenter(String packageName) {
        }

        public void showingGamerStudio(boolean mini, int primary, int secondary) {
        }

        public void clearData() {
        }
    }

    private final RecordingDock mDock = new RecordingDock();
    /**
     * Replaced on each host call; tearDown destroys only the one current at the end of the test.
     */
    private ActivityController<? extends Activity> mController;
    private Activity mActivity;
    private ContentResolver mResolver;

    @Before
    public void setUp() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Robolectric answers a bind for this action and component by connecting it to mDock as
        // the service binder.
        ComponentName service = new ComponentName("com.mivarex.gamedock", "com.mivarex.gamedock.GameDockService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivarex.gamedock.IGameDockInterface").setComponent(service), service, mDock);
        GameDockManager.initGameDock(app);
        // The service connection is delivered on the main looper, so idling here makes the dock
        // usable before any page is shown.
        idle();
        mResolver = app.getContentResolver();
        // Every test starts with a plain Activity as host, which pages can attach to through show.
        host(new Intent(app, Activity.class));
    }

    @After
    public void tearDown() {
        // Pages that listen to the app's singletons stop when destroyed.
        mController.destroy();
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private void host(Intent intent) {
        try {
            mController = Robolectric.buildActivity((Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        mActivity = mController.get();
    }

    private View show(Fragment fragment) {
        // commitNow attaches the fragment to the content view synchronously; the idle then runs
        // work the page posted while creating its view.
        mActivity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment.getView();
    }

    private Intent nextStarted() {
        // Each call consumes the next intent the current host started.
        return shadowOf(mActivity).getNextStartedActivity();
    }

    private static void clickButton(Dialog dialog, int id) {
        // Clicks a dialog button by id and runs the looper, so a follow-up such as a second dialog
        // exists before the next step.
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void basicSettingsStoreHideIconAndOpenPolicyTabs() {
        View view = show(new NewBasicSettingFragment());
        view.findViewById(R.id.layout_hide_icon).performClick();
        // Read back with 0 as the default, so 1 proves the click wrote the key.
        assertEquals(1, Settings.System.getInt(mResolver, NewBasicSettingFragment.HIDE_GAME_STATUS, 0));

        view.findViewById(R.id.layout_policy_and_protocol).performClick();
        Intent intent = nextStarted();
        assertEquals(TabModeActivity.class.getName(), intent.getComponent().getClassName());
        String[] fragments = intent.getStringArrayExtra(TabModeActivity.EXTRA_SHOW_FRAGMENT_ARRAY);
        // Two tab titles for two pages, the second of them a WebViewFragment.
        assertEquals(2, intent.getStringArrayExtra(TabModeActivity.EXTRA_SHOW_FRAGMENT_TAB_TITLE_ARRAY).length);
        assertEquals(WebViewFragment.class.getName(), fragments[1]);

        // A theme picked on the wallpaper page is handed on to whoever opened the settings.
        view.findViewById(R.id.layout_background_wallpaper).performClick();
        intent = nextStarted();
        assertEquals(PersonalityThemeActivity.class.getName(), intent.getComponent().getClassName());
        Intent theme = new Intent().putExtra("theme", 2);
        // Delivers the theme picker's result to the host. The page must pass the same result code
        // and intent on to the host's own caller.
        shadowOf(mActivity).receiveResult(intent, Activity.RESULT_OK, theme);
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertEquals(theme, shadowOf(mActivity).getResultIntent());
    }

    @Test
    public void gameDockResetSendsTheCheckedPartsAfterConfirming() throws Exception {
        View view = show(new NewGameDockFragment());
        view.findViewById(R.id.layout_game_assistant).performClick();
        // The assistant row turns game_dock_switch off, read with true as the default.
        assertFalse(GameDockManager.getBoolean("game_dock_switch", true));

        view.findViewById(R.id.layout_reset_game_dock).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView list = choose.findViewById(R.id.select_dialog_listview);
        // Tick the third part (the key map center) besides the two checked by default.
        View row = list.getAdapter().getView(2, null, list);
        // performItemClick with a built row view ticks the item as a tap would.
        list.performItemClick(row, 2, 0);
        clickButton(choose, R.id.ir4s_button1);
        // The first confirm sends nothing; a second confirmation dialog opens instead.
        assertTrue(mDock.mConfigs.isEmpty());
        clickButton(ShadowDialog.getLatestDialog(), R.id.ir4s_button1);

        assertEquals(1, mDock.mConfigs.size());
        // Skipping the three characters of "17:" leaves the JSON object of chosen parts.
        JSONObject reset = new JSONObject(mDock.mConfigs.get(0).substring(3));
        assertTrue(mDock.mConfigs.get(0).startsWith("17:"));
        assertTrue(reset.getBoolean("resetGameDock"));
        assertTrue(reset.getBoolean("resetKeyMapCenter"));
        // The macro part was neither ticked nor checked by default, so it stays false.
        assertFalse(reset.getBoolean("resetMacro"));
    }

    @Test
    public void personalizationOpensTheGesturePage() {
        View view = show(new PersonalizationFragment());
        view.findViewById(R.id.layout_evocation_gestures).performClick();
        Intent intent = nextStarted();
        assertEquals(SubSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The gesture page is named in the literal :settings:show_fragment extra of the
        // SubSettingsActivity intent.
        assertEquals(GestureFragment.class.getName(), intent.getStringExtra(":settings:show_fragment"));
    }

    @Test
    public void speedUpSwitchFollowsTheDockAndAsksBeforeTurningOn() throws Exception {
        show(new NewGameDockFragment()).findViewById(R.id.layout_wangka_speeds_up).performClick();
        Intent intent = nextStarted();
        assertEquals(QoSFragment.class.getName(), intent.getStringExtra(":settings:show_fragment"));
        // Hosts the started SubSettingsActivity so the QoS page runs inside it, with its own
        // lifecycle for the pause below.
        host(intent);
        idle();
        View view = mActivity.getWindow().getDecorView();
        // On start the page first sends feature 0 with switch -1; the dock's answer arrives
        // through onOttChanged.
        assertEquals("0:{\"switch\":\"-1\"}", mDock.mConfigs.get(0));
        // Speaks as the dock: not checked, enabled, with a last duration that the row shows as its
        // summary.
        mDock.mCallBack.onOttChanged("{\"isChecked\":false,\"isEnabled\":true,\"lastDuration\":\"3 min\"}");
        idle();
        ItemView item = view.findViewById(R.id.king_card_speedup_switch);
        assertEquals("3 min", item.getSummaryView().getText().toString());
        assertTrue(view.findViewById(R.id.layout_king_card_speedup).isEnabled());

        view.findViewById(R.id.layout_king_card_speedup).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        // While the tips dialog is up, only the opening config has been sent.
        assertEquals(1, mDock.mConfigs.size());
        // Ticking the checkbox before confirming stores show_ott_tips_dialog as false, so later
        // clicks skip the dialog.
        tips.findViewById(R.id.gxd_dialog_checkbox).performClick();
        clickButton(tips, R.id.ir4s_button1);
        assertEquals("0:{\"switch\":\"1\"}", mDock.mConfigs.get(1));
        assertFalse(GameDockManager.getBoolean("show_ott_tips_dialog", true));
        // Without the tips the switch goes off at once; leaving the page ends the session.
        view.findViewById(R.id.layout_king_card_speedup).performClick();
        assertEquals("0:{\"switch\":\"0\"}", mDock.mConfigs.get(2));
        // Pausing the host sends switch 2 as the fourth config.
        mController.pause();
        assertEquals("0:{\"switch\":\"2\"}", mDock.mConfigs.get(3));

        // Once the page has left, the dock's reports no longer reach it.
        mDock.mCallBack.onOttChanged("");
        idle();
        // The empty report arrives after pause, and the row stays enabled as it was before.
        assertTrue(view.findViewById(R.id.layout_king_card_speedup).isEnabled());
    }

    @Test
    public void spaceRowsWriteAtOnce() {
        View view = show(new SpaceExclusiveFragment());
        view.findViewById(R.id.layout_clean_memory).performClick();
        view.findViewById(R.id.layout_bluetooth_stereo).performClick();
        view.findViewById(R.id.layout_phone_reject).performClick();
        // Each click writes at once: clean memory turns off from its default, stereo turns on, and
        // the lite call reject reads off.
        assertFalse(GameDockManager.getBoolean("clean_memory_switch", true));
        assertTrue(GameDockManager.getBoolean("game_dock_settings_bluetooth_stereo", false));
        assertFalse(GameDockManager.isDisturbCallLiteOn(true));
        // No barrage app here: its row is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.layout_barrage).getVisibility());
    }

    @Test
    public void tencentSpeedUpSavesOnPause() {
        View view = show(new TencentGameSpeedUpFragment());
        view.findViewById(R.id.layout_speed_hint).performClick();
        // Before pause the notification flag still reads true. Only pause stores the page's
        // values, turning it off and leaving the pvp flag on.
        assertTrue(GameDockManager.getBoolean("acc_speed_success_notification", true));
        mController.pause();
        assertFalse(GameDockManager.getBoolean("acc_speed_success_notification", true));
        assertTrue(GameDockManager.getBoolean("acc_speed_pvp", false));
    }

    @Test
    public void uvcSwitchWaitsForTheStoredModeThenWritesIt() throws Exception {
        // Stored mode 1 should show as a checked switch once the page has loaded it.
        Settings.System.putInt(mResolver, "usb_uvc_mode", 1);
        View view = show(new UVCModeSettingFragment());
        ItemView item = view.findViewById(R.id.uvc_mode_switch);
        // The switch stays disabled until the stored mode is loaded, so the test polls for up to
        // about a second, running the looper each round.
        for (int i = 0; i < 100 && !item.isEnabled(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(item.isChecked());
        item.toggle();
        // Writing the new mode also happens later. idleFor moves the looper clock on 50 ms a round
        // so delayed posts run too.
        for (int i = 0; i < 100 && Settings.System.getInt(mResolver, "usb_uvc_mode", -1) != 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertEquals(0, Settings.System.getInt(mResolver, "usb_uvc_mode", -1));
    }

    @Test
    public void prepositionAndEnterAnimationRowsFlipTheirPreferences() {
        // The starting value is read first, so the test holds whichever state was stored.
        boolean preposition = PreferencesUtil.getPrepositionStatus(mActivity);
        View view = show(new UsePrepositionFragment());
        view.findViewById(R.id.layout_use_preposition_switch).performClick();
        assertEquals(!preposition, PreferencesUtil.getPrepositionStatus(mActivity));
        assertEquals(!preposition, ((ItemView) view.findViewById(R.id.item_use_preposition_switch)).isChecked());

        boolean animation = PreferencesUtil.getVisualAnimation(mActivity);
        view = show(new VisualEffectsFragment());
        view.findViewById(R.id.layout_enter_animation).performClick();
        assertEquals(!animation, PreferencesUtil.getVisualAnimation(mActivity));
        // Only one model has the lighting row.
        assertEquals(View.GONE, view.findViewById(R.id.layout_lighting_effects).getVisibility());
    }

    @Test
    public void sharkTimeWithoutItsAppOffersItAndComesBackOnInstall() throws Exception {
        // Registers the provider class from GameSwitchCRHelperTest under the gamelab authority, so
        // the page can query its games.
        Robolectric.setupContentProvider(GameSwitchCRHelperTest.GameLabProvider.class, "com.mivarex.gamelab");
        // Opened inside SettingsActivity through EXTRA_SHOW_FRAGMENT, because the test reads
        // getShowSharkTimeDialog from that activity.
        host(new Intent(mActivity, SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_SHOW_FRAGMENT, NewSharkTimeFragment.class.getName()));
        ViewGroup list = mActivity.findViewById(R.id.layout_list);
        ViewGroup container = mActivity.findViewById(R.id.layout_container);
        // The list and the find-back view fill in later; poll until the header plus two game rows
        // and the FindBackView are present.
        for (int i = 0; i < 100 && (list.getChildCount() < 3 || !(container.getChildAt(0) instanceof FindBackView)); i++) {
            Thread.sleep(10);
            idle();
        }
        // Not allowed: the page offers the app, once per activity.
        assertTrue(container.getChildAt(0) instanceof FindBackView);
        assertEquals(View.GONE, mActivity.findViewById(R.id.layout_sharktime_content).getVisibility());
        assertFalse(((SettingsActivity) mActivity).getShowSharkTimeDialog());
        // The two GameLab games follow the list's header; a game not installed can't be turned on.
        assertEquals(3, list.getChildCount());
        View pubg = list.getChildAt(2);
        pubg.performClick();
        assertFalse(((ItemView) pubg.findViewById(R.id.item_switch)).isChecked());
        // The refusal for a game that is not installed shows the shark_time_tip toast, and the
        // switch stays off.
        assertEquals(mActivity.getString(R.string.shark_time_tip), ShadowToast.getTextOfLatestToast());
        // Installed, it flips freely; the tip stays while another game is on.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.tmgp.pubgmhd";
        // Installing through the shadow package manager lets the next click turn the same row on
        // without rebuilding the list.
        shadowOf(mActivity.getPackageManager()).installPackage(info);
        pubg.performClick();
        assertTrue(((ItemView) pubg.findViewById(R.id.item_switch)).isChecked());
        pubg.performClick();
        // Turning this game off again keeps the tip visible, because another game is still on.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_tip).getVisibility());
        // A game stored on but not installed can only be turned off.
        ItemView kpl = list.getChildAt(1).findViewById(R.id.item_switch);
        assertTrue(kpl.isChecked());
        list.getChildAt(1).performClick();
        assertFalse(kpl.isChecked());

        NewSharkTimeFragment fragment = (NewSharkTimeFragment) mActivity.getFragmentManager()
                .findFragmentByTag(NewSharkTimeFragment.class.getName());
        // Reports the app's install straight to the fragment; the find-back view then goes and the
        // page content shows.
        fragment.onPackageAdded("com.mivarex.discovery", android.os.Process.myUserHandle());
        assertFalse(container.getChildAt(0) instanceof FindBackView);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_sharktime_content).getVisibility());
    }

    @Test
    public void sharkSettingRowsWriteTheDockSettings() {
        SharkSettingFragment fragment = new SharkSettingFragment();
        View view = show(fragment);
        ListView list = view.findViewById(android.R.id.list);
        // Preferences are found by key and clicked through the row views they build for the list.
        MyHorCheckBoxPreference notification = (MyHorCheckBoxPreference) fragment.findPreference("notification_reject");
        assertTrue(notification.isChecked());
        notification.getView(null, list).performClick();
        // The notification row starts checked, so one click turns the dock's notification reject
        // off.
        assertFalse(GameDockManager.isDisturbNotificationOn(true));
        fragment.findPreference("adaptive_bluetooth_stereo").getView(null, list).performClick();
        assertTrue(GameDockManager.getBoolean("game_dock_settings_bluetooth_stereo", false));
    }
}
