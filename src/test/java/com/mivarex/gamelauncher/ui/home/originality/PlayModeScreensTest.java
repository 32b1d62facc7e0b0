/*
 * Drives the play mode screens under Robolectric in landscape: control mode and its game manager,
 * the voice room, the double-handle page, the light speed tab page and the full-screen effect.
 * Before each test the analysis singleton is reset by reflection and StartApp installs the test
 * games; after each test, the game dock binding from the home screen is released. The helpers open
 * activities and idle the main looper, poll with short sleeps for lists that are filled later, and
 * create and bind single RecyclerView rows by hand so their texts can be read or clicked.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.RamdiskAppManager;
import com.mivarex.gamelauncher.bluetooth.GameDockManager;
import com.mivarex.gamelauncher.StartApp;
import com.mivarex.gamelauncher.bean.BannerResourceBean;
import com.mivarex.gamelauncher.lightspeed.TabModeActivity;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.ui.home.originality.fragment.IntroductionOfVoiceFragment;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.view.HorizontalBarChartView;

import gxd.widget.ItemView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The play mode screens, opened as their callers open them, with the two installed games. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class PlayModeScreensTest {
    private Application mApp;

    @Before
    public void installGames() {
        mApp = RuntimeEnvironment.getApplication();
        // A fresh start: no app list or play time kept from an earlier run
        ReflectionHelpers.setStaticField(DataAnalysisInstance.class, "INSTANCE", null);
        // The tests rely on two installed games here, with packages com.example.racing and
        // com.example.puzzle.
        StartApp.installApps(mApp);
    }

    /** The home screen left bound to the game dock, as it is until it closes. */
    @After
    public void leaveHome() {
        GameDockManager.getInstance().exitGameLauncher(null);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A null intent falls back to a plain explicit intent for the class; setup drives the
        // activity through create, start and resume and makes it visible, and then the idle lets
        // posted work run.
        T activity = Robolectric.buildActivity(cls, intent == null ? new Intent(mApp, cls) : intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens load their games and play time on threads and hand them to the main looper. */
    private static void waitFor(BooleanSupplier loaded) {
        // Up to 100 rounds of a 50 ms sleep plus a main looper idle, about five seconds; on
        // timeout it just returns, and the caller's asserts decide the result.
        for (int i = 0; i < 100 && !loaded.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, so neither this helper nor its callers have
                // to declare InterruptedException.
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    private static void waitForGames(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // More than one item is required because the first position is not a game; callers read
        // the rows from position 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
    }

    /** Binds each row of a list and returns the text of the view with the given id in each. */
    private static List<String> rowTexts(RecyclerView list, int from, int textId) {
        List<String> texts = new ArrayList<>();
        // Runs from the given position to the adapter's current count, and each position gets a
        // fresh holder.
        for (int i = from; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, int position) {
        // Creates the holder with that position's view type, as a RecyclerView would, and binds it
        // without attaching it to the list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        // Data binding sets the bound texts and listeners on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return holder.itemView;
    }

    private static String dialogMessage() {
        // Takes the newest dialog Robolectric has recorded, fails if it is not showing, and
        // returns the text of the gxd SDK's alert message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(gxd.sdk.R.id.gxd_alert_message)).getText().toString();
    }

    @Test
    public void gameTurnedOffInTheManagerLeavesControlMode() {
        // On the first visit every game is shown
        ControlModeActivity first = open(ControlModeActivity.class, null);
        waitForGames(first, R.id.recycler_list_view);
        // Five items: the list's leading item plus four games, two pinned ones and two installed
        // ones.
        assertEquals(5, ((RecyclerView) first.findViewById(R.id.recycler_list_view)).getAdapter().getItemCount());

        ManagerGameOfControlActivity manager = open(ManagerGameOfControlActivity.class, null);
        waitForGames(manager, R.id.recycler_view);
        RecyclerView rows = manager.findViewById(R.id.recycler_view);
        // The two pinned games that are not installed come first, then the installed games
        List<String> names = rowTexts(rows, 1, R.id.tv_app_name);
        assertEquals(List.of(manager.getString(R.string.game_peace_elite), manager.getString(R.string.game_sausage_party),
                "Racing Rivals", "Puzzle Quest"), names);

        // Row 4 is the last game, com.example.puzzle; clicking it stores false for that package,
        // while the other installed game stays true.
        row(rows, 4).performClick();
        assertFalse(PreferencesUtil.getControlGameManageList(manager).get("com.example.puzzle"));
        assertTrue(PreferencesUtil.getControlGameManageList(manager).get("com.example.racing"));

        // A fresh open rereads the stored map, so the turned-off game drops out and three games
        // remain.
        ControlModeActivity control = open(ControlModeActivity.class, null);
        waitForGames(control, R.id.recycler_list_view);
        RecyclerView cards = control.findViewById(R.id.recycler_list_view);
        assertEquals(List.of(manager.getString(R.string.game_peace_elite), manager.getString(R.string.game_sausage_party),
                "Racing Rivals"), rowTexts(cards, 1, R.id.tv_game_name));
        // The empty-state layout stays hidden because games remain.
        assertEquals(View.GONE, control.findViewById(R.id.layout_not_data).getVisibility());

        // A pinned game that is not installed offers no start: its button tells so
        TextView state = row(cards, 1).findViewById(R.id.tv_game_state);
        assertEquals(control.getString(R.string.game_not_installed), state.getText().toString());
        state.performClick();
        // The dialog's message names the missing pinned game.
        assertTrue(dialogMessage().contains(control.getString(R.string.game_peace_elite)));
    }

    @Test
    public void gameMovedOutOfTheGamesLeavesControlModeOnResume() {
        // The controller is kept so that this same activity can be paused and resumed later.
        ActivityController<ControlModeActivity> control = Robolectric.buildActivity(ControlModeActivity.class).setup();
        waitForGames(control.get(), R.id.recycler_list_view);
        // The game list's manager moves Puzzle Quest to the apps, which drops it from the stored map
        java.util.HashMap<String, Boolean> states = PreferencesUtil.getControlGameManageList(mApp);
        // The key is removed rather than set to false, so a missing entry has to hide the game as
        // well.
        states.remove("com.example.puzzle");
        PreferencesUtil.setControlGameManageList(mApp, states);

        // There is only a pause and a resume with no recreate, so the dropped game has to come
        // from what the activity rereads when it resumes.
        control.pause().resume();
        idle();
        assertEquals(List.of(mApp.getString(R.string.game_peace_elite), mApp.getString(R.string.game_sausage_party),
                "Racing Rivals"), rowTexts(control.get().findViewById(R.id.recycler_list_view), 1, R.id.tv_game_name));
    }

    /** A tap as the user makes it: the press animation ends before the screen opens. */
    private static void tap(View view) {
        // The 500 ms of looper time covers whatever the up event posts before the tap's effect
        // shows.
        long now = android.os.SystemClock.uptimeMillis();
        // MotionEvent.obtain takes the down time, event time, action, x, y and meta state; the
        // point (1,1) lies inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void homeEntryOpensControlModeWithItsGuideEntriesAndWidthChoice() {
        Activity home = StartApp.start(true);
        // Clears the starts queued while home opened, so the next started activity is the one the
        // tap caused.
        shadowOf(mApp).clearNextStartedActivities();
        OriginalityViewGroup originality = home.findViewById(R.id.original_parent);
        tap(originality.findViewById(R.id.layout_control_mode));
        // The tap only queues the start in the shadow application; the test then opens the
        // activity itself with that same intent.
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ControlModeActivity.class.getName(), next.getComponent().getClassName());

        // The first visit shows the guide until the user has seen its second page
        ControlModeActivity control = open(ControlModeActivity.class, next);
        waitForGames(control, R.id.recycler_list_view);
        // The play time must have loaded before the cards are read, because it decides their
        // order.
        waitFor(() -> !DataAnalysisInstance.getInstance().getAppTimeComputer().isLoadingData());
        View guide = control.findViewById(R.id.layout_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        control.findViewById(R.id.arrow_right).performClick();
        // Half a second of looper time lets the page change finish; the right arrow is then
        // disabled, which shows the last page was reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(control.findViewById(R.id.arrow_right).isEnabled());
        control.findViewById(R.id.tv_know).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // Closing the guide clears the stored first-open flag, so later visits skip the guide.
        assertFalse(PreferencesUtil.getControlPageFirstOpen(control));

        // The first card leads to the game manager
        RecyclerView cards = control.findViewById(R.id.recycler_list_view);
        // The list is measured and laid out by hand at 2000x600 px, so its first children exist as
        // child views that can be tapped.
        cards.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 2000, 600);
        // Child 0 is the leading item, not a game; it holds the about entry and the teaching demo
        // entry.
        tap(cards.getChildAt(0).findViewById(R.id.layout_about));
        assertEquals(ManagerGameOfControlActivity.class.getName(),
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        tap(cards.getChildAt(0).findViewById(R.id.layout_teaching_demo));
        // The tutorial entry opens on the overview of the control functions
        Activity teaching = open(TabModeActivity.class, shadowOf(mApp).getNextStartedActivity());
        List<String> texts = StartApp.visibleTexts(teaching.getWindow().getDecorView());
        assertTrue(texts.contains(teaching.getResources().getStringArray(R.array.control_about_describe_detail_penrose)[0]));

        // Each game's width is chosen in a popup and kept in the system settings; the last played
        // game, Racing Rivals, comes first
        cards.getChildAt(1).findViewById(R.id.iv_set_proportion).performClick();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        // The popup opens with the medium width marked as the current choice.
        assertTrue(popup.getContentView().findViewById(R.id.layout_medium).isSelected());
        popup.getContentView().findViewById(R.id.layout_narrow).performClick();
        // Narrow is stored as 2 under a key made of "flat_pattern" followed by the package; the
        // default of -1 makes a missing write fail the check.
        assertEquals(2, Settings.System.getInt(mApp.getContentResolver(), "flat_pattern" + "com.example.racing", -1));
        assertFalse(popup.isShowing());
    }

    @Test
    public void controlModeListsTheLastPlayedGameFirst() {
        StartApp.start(true);
        ControlModeActivity control = open(ControlModeActivity.class, null);
        waitForGames(control, R.id.recycler_list_view);
        // The order is read only after play time has loaded, because it decides the order.
        waitFor(() -> !DataAnalysisInstance.getInstance().getAppTimeComputer().isLoadingData());
        // Racing Rivals was played yesterday, Puzzle Quest three days ago; the games never played
        // keep their order
        assertEquals(List.of("Racing Rivals", "Puzzle Quest", control.getString(R.string.game_peace_elite),
                control.getString(R.string.game_sausage_party)),
                rowTexts(control.findViewById(R.id.recycler_list_view), 1, R.id.tv_game_name));
    }

    @Test
    public void startOnAGameCardStartsItInControlModeThroughTheKeyMapCenter() {
        StartApp.start(true);
        ComponentName racing = new ComponentName("com.example.racing", "com.example.racing.MainActivity");
        ControlModeActivity control = open(ControlModeActivity.class, null);
        waitForGames(control, R.id.recycler_list_view);
        waitFor(() -> !DataAnalysisInstance.getInstance().getAppTimeComputer().isLoadingData());
        // Clears the starts from the home screen and from the open, so the only start read
        // afterwards is the game's.
        shadowOf(mApp).clearNextStartedActivities();

        // Racing Rivals, played last, comes first: the key map center puts it in gamepad mode and
        // the game starts with the control mode buttons
        row(control.findViewById(R.id.recycler_list_view), 1).findViewById(R.id.tv_game_state).performClick();
        // The game start shows only after posted work runs, so the looper is idled before it is
        // read.
        idle();
        Intent game = shadowOf(mApp).getNextStartedActivity();
        assertEquals(racing, game.getComponent());
        // The extra has to be present and true; the default of false makes a missing extra fail
        // the check.
        assertTrue(game.getBooleanExtra("maglev_button", false));
    }

    @Test
    public void voiceRoomSwitchesOnlyWorkWithTheGameInstalled() {
        VoiceRoomModeActivity activity = open(VoiceRoomModeActivity.class, null);
        View reminder = activity.findViewById(R.id.reminder_view);
        TextView reminderStatus = activity.findViewById(R.id.tv_reminder_status);
        // With the game not installed, a tap on the reminder still turns it on and stores true,
        // and a toast says the game is missing.
        reminder.performClick();
        assertEquals(activity.getString(R.string.voice_room_uninstall_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.has_been_open), reminderStatus.getText().toString());
        // It is read with default false, so true can only come from a stored value.
        assertTrue(PreferencesUtil.getVoiceStatus(activity, "voice_reminder", false));

        ComponentName game = new ComponentName("com.qqgame.hlddz", "com.qqgame.hlddz.MainActivity");
        // Registers the game's main activity with a MAIN/LAUNCHER filter so the package manager
        // reports a launchable game; the activity is then reopened so it sees the game.
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(game, launcher);
        activity = open(VoiceRoomModeActivity.class, null);
        reminderStatus = activity.findViewById(R.id.tv_reminder_status);
        // Now the reminder goes from on to off.
        activity.findViewById(R.id.reminder_view).performClick();
        assertEquals(activity.getString(R.string.has_been_close), reminderStatus.getText().toString());
        // The default is true here, so a false result can only come from a stored value.
        assertFalse(PreferencesUtil.getVoiceStatus(activity, "voice_reminder", true));
        // Vibration follows the reminder: with the reminder off it does not change
        activity.findViewById(R.id.vibration_view).performClick();
        assertTrue(PreferencesUtil.getVoiceStatus(activity, "voice_vibration", false));
        // The game hall switch is turned on and stored as true.
        activity.findViewById(R.id.game_hall_view).performClick();
        assertTrue(PreferencesUtil.getVoiceStatus(activity, "voice_game_hall", false));
        // With the game launchable, the start button shows the search-start text.
        assertEquals(activity.getString(R.string.search_start),
                ((TextView) activity.findViewById(R.id.tv_game_state)).getText().toString());

        // Opened from the game, leaving goes back to it, unless the game was started from here
        Intent fromGame = new Intent(mApp, VoiceRoomModeActivity.class).putExtra("from", 1);
        // Finishing a room opened with from=1 starts the game's activity.
        open(VoiceRoomModeActivity.class, fromGame).finish();
        assertEquals(game, shadowOf(mApp).getNextStartedActivity().getComponent());
        // A second room is opened from the game: its start button starts the game, and after a
        // pause and resume, finishing it starts nothing more.
        ActivityController<VoiceRoomModeActivity> room = Robolectric.buildActivity(VoiceRoomModeActivity.class, fromGame).setup();
        room.get().findViewById(R.id.tv_game_state).performClick();
        assertEquals(game, shadowOf(mApp).getNextStartedActivity().getComponent());
        room.pause().resume().get().finish();
        // Null here means no start was queued after the game start that was read above.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void voiceRoomStartWithOnlyTheLiteGameSaysTheGameIsNotInstalled() {
        // Only the lite build is installed: it counts as the game, but the game itself can't be launched
        PackageInfo lite = new PackageInfo();
        lite.packageName = "com.qqgame.hlddz.lite";
        lite.applicationInfo = new ApplicationInfo();
        lite.applicationInfo.packageName = lite.packageName;
        // installPackage adds only the package, with no activity and no launcher filter, so
        // nothing can be started from it.
        shadowOf(mApp.getPackageManager()).installPackage(lite);
        VoiceRoomModeActivity activity = open(VoiceRoomModeActivity.class, null);
        TextView state = activity.findViewById(R.id.tv_game_state);
        // The button shows the search-start text even though no launchable activity exists.
        assertEquals(activity.getString(R.string.search_start), state.getText().toString());
        shadowOf(mApp).clearNextStartedActivities();

        state.performClick();
        assertTrue(dialogMessage().contains(activity.getString(R.string.voice_room_hlddz)));
        // The tap opens a dialog naming the game and starts no activity.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void voiceRoomOpensItsVocabularyAndIntroduction() {
        VoiceRoomModeActivity activity = open(VoiceRoomModeActivity.class, null);
        activity.findViewById(R.id.layout_about).performClick();
        // The about entry opens the settings sub-activity, whose toolbar title is the vocabulary
        // string.
        Activity vocabulary = open(SubSettingsActivity.class, shadowOf(mApp).getNextStartedActivity());
        assertEquals(activity.getString(R.string.voice_vocabulary),
                ((android.widget.Toolbar) vocabulary.findViewById(R.id.custom_toolbar)).getTitle().toString());
        // The game's voice commands come from the bundled list, one row each
        RecyclerView commands = vocabulary.findViewById(R.id.vocabulary_recyclerview);
        // The adapter is only set once the list has loaded, so its presence is what the test waits
        // for.
        waitFor(() -> commands.getAdapter() != null);
        assertEquals(5, commands.getAdapter().getItemCount());

        activity.findViewById(R.id.layout_teaching_demo).performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        // The teaching entry names its fragment in the SubSettingsActivity extra, and the opened
        // activity puts that fragment in its container.
        assertEquals(IntroductionOfVoiceFragment.class.getName(), next.getStringExtra(SubSettingsActivity.EXTRA_SHOW_FRAGMENT));
        assertTrue(open(SubSettingsActivity.class, next).getFragmentManager().findFragmentById(R.id.container)
                instanceof IntroductionOfVoiceFragment);
    }

    @Test
    public void doubleHandleModeOpensItsAboutPage() {
        DoubleHandleModeActivity activity = open(DoubleHandleModeActivity.class, null);
        TextView state = activity.findViewById(R.id.tv_game_state);
        // No game for this mode is installed in these tests, so the button says not installed and
        // its tap opens a dialog naming the game.
        assertEquals(activity.getString(R.string.game_not_installed), state.getText().toString());
        state.performClick();
        assertTrue(dialogMessage().contains(activity.getString(R.string.double_handle_metal_duel)));

        activity.findViewById(R.id.layout_about).performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AboutOfHandleActivity.class.getName(), next.getComponent().getClassName());
        AboutOfHandleActivity about = open(AboutOfHandleActivity.class, next);
        RecyclerView lines = about.findViewById(R.id.recycler_view);
        // One row for each entry of the about describe array.
        assertEquals(about.getResources().getStringArray(R.array.double_handle_about_describe).length,
                lines.getAdapter().getItemCount());
    }

    @Test
    public void lightSpeedTurnedOnWithAGameMovedInAndAPerformanceTest() {
        Activity home = StartApp.start(true);
        RamdiskAppManager ramdisk = RamdiskAppManager.getInstance();
        // waitFor polls the method reference until ramdisk support is reported.
        waitFor(ramdisk::supportRamdisk);
        // The play modes tab shows the light speed card once the device's ramdisk service answered
        home.findViewById(R.id.tab_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Pausing and resuming home reruns its resume work after the tab change, before the light
        // speed entry is tapped.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        shadowOf(mApp).clearNextStartedActivities();
        tap(home.findViewById(R.id.layout_light_pattern));
        TabModeActivity page = open(TabModeActivity.class, shadowOf(mApp).getNextStartedActivity());

        // Switched on, with Racing Rivals chosen and moved into the ramdisk
        ((ItemView) page.findViewById(R.id.light_speed_switch)).performClick();
        RecyclerView games = page.findViewById(R.id.game_list);
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0; the layout then sets 1080x1920 px so
        // the child rows exist.
        games.measure(0, 0);
        games.layout(0, 0, 1080, 1920);
        // Child 0 is the first game row, and its click adds com.example.racing to the selected
        // set.
        games.getChildAt(0).performClick();
        assertTrue(ramdisk.getRamdiskSelectedApps().contains("com.example.racing"));
        // The move is called directly with the chosen package and then checked with inRamdisk.
        ramdisk.moveAppIntoRamdisk(new String[] {"com.example.racing"});
        assertTrue(ramdisk.inRamdisk("com.example.racing"));

        // The performance test runs on the device and its result fills the chart
        ((android.view.ViewGroup) page.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        idle();
        Button test = page.findViewById(R.id.btn_start_test);
        test.performClick();
        // The button text turns to retest when the test finishes; contentEquals compares it with
        // the CharSequence without converting it.
        waitFor(() -> page.getString(R.string.retest).contentEquals(test.getText()));
        assertEquals(page.getString(R.string.retest), test.getText().toString());
        HorizontalBarChartView chart = page.findViewById(R.id.horizontalbar);
        assertTrue(chart.getSpeedDataMap().values().iterator().next().get(1).getSpeed() > 0);
        // The local writes reach the disk: below the int cap (2047 MiB/s), the gains computed from them
        for (int write : new int[] {R.string.sequential_wirte, R.string.random_write}) {
            java.util.List<HorizontalBarChartView.SpeedInfo> bars = chart.getSpeedDataMap().get(write);
            // In each bar list, index 1 is the local speed and index 0 is the speed compared
            // against it.
            int local = bars.get(1).getSpeed();
            // The bar list is the failure message, so a failing check shows every bar.
            assertTrue(bars.toString(), local > 0 && local < Integer.MAX_VALUE / (1024 * 1024));
            // For example, 300 against a local 200 gives (300 - 200) * 100 / 200 = 50; integer
            // division truncates any remainder.
            assertEquals((bars.get(0).getSpeed() - local) * 100 / local, bars.get(0).getPercentage());
        }

        // Switched off, the game moves out of the ramdisk
        ((android.view.ViewGroup) page.findViewById(R.id.tab_layout)).getChildAt(0).performClick();
        idle();
        ((ItemView) page.findViewById(R.id.light_speed_switch)).performClick();
        // Moving the game out finishes later, so the test polls inRamdisk.
        waitFor(() -> !ramdisk.inRamdisk("com.example.racing"));
        assertFalse(ramdisk.inRamdisk("com.example.racing"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullScreenEffectShowsAnImageOrPlaysAVideo() {
        BannerResourceBean banner = new BannerResourceBean(null, R.drawable.banner_default_bg, "Gamepad", 1);
        Intent intent = new Intent(mApp, FullScreenEffectActivity.class).putExtra("bannerResourceBean", banner);
        FullScreenEffectActivity activity = open(FullScreenEffectActivity.class, intent);
        // An image bean shows the big image view, hides the media view, and puts the bean's title
        // in its title view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myBigImage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.media_view).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.myBigImage).findViewById(R.id.tv_title))
                .getText().toString().equals("Gamepad"));

        // The same bean is turned into a video with an asset URL and put again under the same key,
        // replacing the earlier extra.
        banner.isVideo = true;
        banner.url = "file:///android_asset/gamepad.mp4";
        activity = open(FullScreenEffectActivity.class, intent.putExtra("bannerResourceBean", banner));
        assertEquals(View.GONE, activity.findViewById(R.id.myBigImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.media_view).getVisibility());
        // A back press finishes the video screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
