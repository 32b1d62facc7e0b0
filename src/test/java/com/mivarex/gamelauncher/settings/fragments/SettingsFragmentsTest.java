/*
 * Robolectric tests for the game dock and launcher settings pages, each attached by show() to one
 * Activity that setUp has already taken through setup. Most tests click a row and then read the
 * stored value back through system(), which returns -1 for an absent key so that absence is not
 * mistaken for 0. Some pages only save on pause, and those tests call mController.pause() to
 * trigger the write. The dock service is made unbindable, so only the values stored in
 * Settings.System are exercised.
 */
package com.mivarex.gamelauncher.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.appupdate_androidx.main.BsuSpace;
import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.gamedock.JsonHelper;
import com.mivarex.gamelauncher.settings.preference.MyHorCheckBoxPreference;
import com.mivarex.gamelauncher.util.ConstantUtils;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.Item;
import com.mivarex.gamelauncher.verticalsettings.vergamedock.Items;

import gxd.widget.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

// The settings pages of the game dock and the launcher, each hosted in a plain activity; the dock's
// values live in Settings.System (GameDockManager).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsFragmentsTest {
    private ActivityController<Activity> mController;
    private Activity mActivity;
    private ContentResolver mResolver;

    @Before
    public void setUp() {
        // setup() takes the activity to resumed, so a later pause() reaches the attached
        // fragments' onPause.
        mController = Robolectric.buildActivity(Activity.class).setup();
        mActivity = mController.get();
        mResolver = mActivity.getContentResolver();
        // No dock app here: its settings work, its service stays unbound.
        shadowOf(mActivity.getApplication()).declareActionUnbindable("com.mivarex.gamedock.IGameDockInterface");
        GameDockManager.initGameDock(mActivity);
    }

    private View show(Fragment fragment) {
        // commitNow attaches the fragment synchronously, so its view exists on return.
        mActivity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private int system(String key) {
        return Settings.System.getInt(mResolver, key, -1);
    }

    @Test
    public void brightnessLockKeepsBothBitsAndSavesOnPause() {
        // Value 2 has only the portrait bit set: portrait starts checked and landscape unchecked.
        Settings.System.putInt(mResolver, "game_dock_settings_screen_brightness", 2);
        View view = show(new BrightnessLockFragment());
        ItemView hor = view.findViewById(R.id.brightness_lock_hor_switch);
        assertFalse(hor.isChecked());
        assertTrue(((ItemView) view.findViewById(R.id.brightness_lock_ver_switch)).isChecked());

        view.findViewById(R.id.layout_brightness_lock_hor).performClick();
        assertTrue(hor.isChecked());
        // The click changes only the switch: the stored value is still 2 until the pause.
        assertEquals(2, system("game_dock_settings_screen_brightness"));
        mController.pause();
        // On pause the landscape bit (1) is ORed onto 2, giving 3.
        assertEquals(3, system("game_dock_settings_screen_brightness"));
    }

    @Test
    public void oneOfTwoOptionsIsChosenAndStored() {
        View view = show(new CallOutSoundFragment());
        // With nothing stored, the electronic sound option is the one selected.
        assertTrue(view.findViewById(R.id.iv_electronic_indicate).isSelected());
        view.findViewById(R.id.layout_sound_no).performClick();
        assertTrue(view.findViewById(R.id.iv_indicate).isSelected());
        assertTrue(view.findViewById(R.id.tv_sound_no).isSelected());
        assertFalse(view.findViewById(R.id.iv_electronic_indicate).isSelected());
        // Choosing no sound selects its icon and label, clears the other option and stores 0.
        assertEquals(0, system("show_dock_music"));

        view = show(new ElevatorButtonsFragment());
        assertTrue(view.findViewById(R.id.iv_elevator).isSelected());
        view.findViewById(R.id.layout_elevator_one).performClick();
        assertTrue(view.findViewById(R.id.tv_elevator_one).isSelected());
        assertFalse(view.findViewById(R.id.iv_elevator).isSelected());
        // The first lift option stores 60 as the leave time and clears the default option's
        // selection.
        assertEquals(60, system("gamer_studio_settings_lift_leave_time"));
    }

    @Test
    public void monoSpeakerRowTogglesAndStores() {
        View view = show(new GameVoiceFragment());
        view.findViewById(R.id.layout_voice).performClick();
        assertTrue(((ItemView) view.findViewById(R.id.voice_switch)).isChecked());
        // The mono speaker switch starts off; one click checks it and stores 1.
        assertEquals(1, system("game_dock_mono_speaker"));
    }

    @Test
    public void gestureCornersAreBitsAndTheLastOneStays() {
        View view = show(new GestureFragment());
        // Default 0x3f: the landscape bottom corners are off.
        assertFalse(view.findViewById(R.id.hor_checkbox3).isSelected());
        view.findViewById(R.id.hor_checkbox3).performClick();
        // Clicking the landscape left-bottom corner ORs its flag onto the default 0x3f.
        assertEquals(0x3f | GestureFragment.DOCK_GESTURE_FLAG_HORIZONTAL_LEFT_BOTTOM,
                system(GestureFragment.DOCK_GESTURE_LOCATION));
        view.findViewById(R.id.ver_checkbox1).performClick();
        // The first portrait corner is the 0x01 bit: clicking it clears that bit, 0x3f becomes
        // 0x3e, and the corner added before stays set.
        assertEquals(0x3e | GestureFragment.DOCK_GESTURE_FLAG_HORIZONTAL_LEFT_BOTTOM,
                system(GestureFragment.DOCK_GESTURE_LOCATION));

        // Only one corner is left on, the landscape right-top.
        Settings.System.putInt(mResolver, GestureFragment.DOCK_GESTURE_LOCATION,
                GestureFragment.DOCK_GESTURE_FLAG_HORIZONTAL_RIGHT_TOP);
        view = show(new GestureFragment());
        View last = view.findViewById(R.id.hor_checkbox2);
        last.performClick();
        assertTrue(last.isSelected());
        // Clicking the last corner leaves it selected and the stored value unchanged, so at least
        // one corner stays on.
        assertEquals(GestureFragment.DOCK_GESTURE_FLAG_HORIZONTAL_RIGHT_TOP,
                system(GestureFragment.DOCK_GESTURE_LOCATION));
    }

    @Test
    public void mistouchSwitchesAreBitsSavedOnPause() {
        // 6 is bits 0x2 and 0x4: notification center and volume buttons on, temporary effect (0x1)
        // off.
        Settings.System.putInt(mResolver, "game_pmt_switch", 6);
        View view = show(new MiscontactSettingsFragment());
        assertTrue(((ItemView) view.findViewById(R.id.notification_center_switch)).isChecked());
        assertTrue(((ItemView) view.findViewById(R.id.volume_button_switch)).isChecked());
        assertFalse(((ItemView) view.findViewById(R.id.temporary_effect_switch)).isChecked());
        view.findViewById(R.id.layout_temporary_effect).performClick();
        view.findViewById(R.id.layout_volume_button).performClick();
        mController.pause();
        // The temporary effect is turned on (+1) and the volume buttons off (-4): 6 + 1 - 4 = 3,
        // written only on pause.
        assertEquals(3, system("game_pmt_switch"));
    }

    @Test
    public void startAndExitSwitchesWriteSystemSettings() {
        View view = show(new HandsToStartFragment());
        ItemView pushStart = view.findViewById(R.id.item_push_button_start);
        assertTrue(pushStart.isChecked());
        view.findViewById(R.id.layout_push_button_start).performClick();
        // The shoulder key start switch is on by default; one click stores 0.
        assertEquals(0, system(HandsToStartFragment.SHARK_SPACE_SHOULDER_KEY_SWITCH));
        // This flavor shows the pressure rows.
        view.findViewById(R.id.layout_pressure_to_exit).performClick();
        // The pressure exit row stores 1 when clicked, and its video row is shown.
        assertEquals(1, system(HandsToStartFragment.PRESSURE_EXIT_SWITCH));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_video_two).getVisibility());
    }

    @Test
    public void eventGridsAreSizedToTheirRows() {
        View view = show(new CommandEventFragment());
        int item = mActivity.getResources().getDimensionPixelSize(R.dimen.gxd_dimen_216);
        int line = mActivity.getResources().getDimensionPixelSize(R.dimen.gxd_dimen_24);
        RecyclerView game = view.findViewById(R.id.game_event_recyclerview);
        RecyclerView system = view.findViewById(R.id.system_event_recyclerview);
        // 3 game events fill one row, 9 system events three.
        assertEquals(item, game.getLayoutParams().height);
        // Each row is one item tall, with a line of spacing only between rows: 3 rows give 3 *
        // item + 2 * line, 1 row gives just item.
        assertEquals(3 * item + 2 * line, system.getLayoutParams().height);
        assertEquals(9, system.getAdapter().getItemCount());
    }

    @Test
    public void swatchSavesTheBackgroundColor() {
        View view = show(new DesktopThemeFragment());
        view.findViewById(R.id.bg_test_3).performClick();
        // The third swatch saves the color at index 2 of the default list.
        assertEquals(ConstantUtils.DEFAULT_BG_COLORS[2], ConstantUtils.getBackgroundColor(mActivity));
    }

    @Test
    public void monitorItemDraggedToShownIsSavedWithItsVersion() {
        Items items = new Items();
        // The version is set so the test can check that it survives the save.
        items.version = 7;
        items.monitorBallConfigs = new ArrayList<>(Arrays.asList(new Item("monitor_ball_fps", true),
                new Item("monitor_ball_battery_temperature", true), new Item("monitor_ball_cpu_electric", false)));
        GameDockManager.updateMonitorBall(JsonHelper.toJson(items));
        MonitorFragment fragment = new MonitorFragment();
        View view = show(fragment);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Two shown, the title row, one hidden.
        assertEquals(4, list.getAdapter().getItemCount());

        // Moving adapter row 3 (the hidden item) to row 0 puts it first in the shown group and
        // saves at once. The saved list then has three shown items with positions 0 to 2, and the
        // version stays 7.
        fragment.itemTouchOnMove(3, 0);
        Items saved = JsonHelper.fromJson(GameDockManager.getMonitorBall(), Items.class);
        assertEquals(7, saved.version);
        assertEquals("monitor_ball_cpu_electric", saved.monitorBallConfigs.get(0).title);
        for (Item item : saved.monitorBallConfigs) {
            assertTrue(item.show);
        }
        assertEquals(2, saved.monitorBallConfigs.get(2).position);
    }

    @Test
    public void basicSettingsToggleAutoUpdateAndShowTheVersion() throws Exception {
        // Background download is turned off first, so the update row starts unchecked.
        BsuSpace.INSTANCE.allowDownloadInBackground(mActivity, false);
        BasicSettingFragment fragment = new BasicSettingFragment();
        View view = show(fragment);
        MyHorCheckBoxPreference update = (MyHorCheckBoxPreference) fragment.findPreference("software_update");
        // The preference builds its own row view, with the list as parent, so the test can click
        // and inspect it.
        View row = update.getView(null, (ListView) view.findViewById(android.R.id.list));
        assertFalse(row.findViewById(R.id.my_checkbox).isSelected());
        row.performClick();
        assertTrue(update.isChecked());
        assertTrue(row.findViewById(R.id.my_checkbox).isSelected());
        assertTrue(BsuSpace.INSTANCE.getBackgroundDownloadOnWifiState(mActivity));

        PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        // The summary is the check-update text followed directly by the installed versionName.
        assertEquals(mActivity.getString(R.string.check_update_summary) + info.versionName,
                fragment.findPreference("check_update").getSummary());
    }

    @Test
    public void speedUpWithoutAccountOpensTheAccountScreen() throws Exception {
        // Installing the VPN package keeps the page open; the last test shows it closing when the
        // package is absent.
        PackageInfo vpn = new PackageInfo();
        vpn.packageName = "com.mivarex.gamevpn";
        shadowOf(mActivity.getPackageManager()).installPackage(vpn);
        View view = show(new MobileTravelSpeedUpFragment());
        assertFalse(mActivity.isFinishing());
        ItemView manager = view.findViewById(R.id.item_xunyou_manager);
        assertEquals(mActivity.getString(R.string.xunyou_not_qualified), manager.getSummaryView().getText().toString());
        // With no account, the manager row reads not-qualified and cannot be clicked.
        assertFalse(view.findViewById(R.id.layout_xunyou_manager).isEnabled());

        view.findViewById(R.id.layout_mobile_travel_speedup).performClick();
        // The switch row is disabled while the account check runs.
        assertFalse(view.findViewById(R.id.layout_mobile_travel_speedup).isEnabled());
        Intent intent = null;
        // This polls up to 100 times, 20 ms apart, which is about two seconds before the assertion
        // gives up.
        for (int i = 0; i < 100 && intent == null; i++) {
            // The check runs on its own thread and answers through the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(mActivity).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals("com.mivarex.gamedock.action.GET_ACCOUNT", intent.getAction());
    }

    @Test
    public void speedUpPageClosesWithoutTheService() {
        show(new MobileTravelSpeedUpFragment());
        // Without the VPN package the page finishes its activity as soon as it is shown.
        assertTrue(mActivity.isFinishing());
    }
}
