/*
 * Exercises GameLauncher, the home screen, on a device with StartApp's installed games. It covers
 * selecting and starting cards, the daily pick, package changes, tabs and keys, list and grid
 * styles, the status bar, the first-visit guide, a card's more menu, the exit control, settings
 * and sign-in, saved order and missed calls. installGames clears the static app-model singletons
 * and installs the games before each test, and unbindDock drops the dock binding after each one.
 * home() opens the activity and polls until the list has children, no load is running and
 * scrolling has stopped; it then clears any starts already queued. Effects that happen on the
 * worker thread are awaited with a latch posted through HandlerHelper.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.bsaccount.oauthsdk.web.AuthWebActivity;
import com.mivarex.gamelauncher.adapter.HomeAppGridAdapter;
import com.mivarex.gamelauncher.bean.AppInfoBean;
import com.mivarex.gamelauncher.bean.DailyRecommend;
import com.mivarex.gamelauncher.adapter.HomeAppListAdapter;
import com.mivarex.gamelauncher.launcher.LauncherAppState;
import com.mivarex.gamelauncher.launcher.LauncherAppsCompatVL;
import com.mivarex.gamelauncher.manager.SharkModeManager;
import com.mivarex.gamelauncher.settings.SettingsActivity;
import com.mivarex.gamelauncher.ui.home.AppListFragment2;
import com.mivarex.gamelauncher.util.ConstantUtils;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The home screen's jobs, on a device with StartApp's installed games. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class HomeScreenTest {

    /**
     * The test's application, used for preferences, system services and the shadow's queue of
     * started activities.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void installGames() {
        // One process per test run here: the app model's singletons from an earlier test still hold
        // that test's application, whose package events never come
        ReflectionHelpers.setStaticField(LauncherAppsCompatVL.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LauncherAppState.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(DataAnalysisInstance.class, "INSTANCE", null);
        StartApp.installApps(mApp);
    }

    @After
    public void unbindDock() {
        // The dock MainApplication bound stays bound in this process: later tests expect none
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(null);
    }

    /** Home as the guide opens it, past the launch animation. */
    private GameLauncher home(boolean firstHomeVisit) {
        if (!firstHomeVisit) {
            // Setting the first-home-guide preference marks the guide as seen, so a return visit
            // opens without it. The guide test later reads checkFirstHomeGuide back as false.
            PreferencesUtil.setFirstHomeGuide(mApp);
        }
        // HIDE_ANIM skips the launch animation, so views can be used right after setup.
        Intent intent = new Intent(mApp, GameLauncher.class).putExtra(GameLauncher.HIDE_ANIM, true);
        GameLauncher home = Robolectric.buildActivity(GameLauncher.class, intent).setup().get();
        // The game list, the servers' covers, the play times and the daily pick load on worker
        // threads; each load that ends moves the selection back to the last played game
        RecyclerView list = home.findViewById(R.id.recycler_list_view);
        // The list must have rows, loading() must report no load running, and no scroll may be
        // under way from a selection move.
        InstalledGames.idleUntil(() -> list.getChildCount() > 0 && !loading()
                && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // On a busy machine the daily pick's card can come in front while the list scrolls, and
        // the list stays on it (the card is then fully shown); with no game started yet the list
        // is meant to rest on the first game, so it is scrolled there
        View first = list.getChildAt(0);
        // Worked case: a daily pick exists, no last game is stored, and the child at adapter
        // position 0 sits right of the left edge (x > 0) because the list rests on the pick's
        // card. Scrolling to position 1 then puts the first game where the tests expect it.
        if (DataAnalysisInstance.getInstance().hasDailyRecommend()
                && TextUtils.isEmpty(DataAnalysisInstance.getInstance().getLastGame(mApp))
                && list.getChildAdapterPosition(first) == 0 && first.getX() > 0) {
            list.smoothScrollToPosition(1);
            InstalledGames.idleUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        // Starts made during loading are dropped, so each test's getNextStartedActivity sees only
        // its own starts.
        shadowOf(mApp).clearNextStartedActivities();
        return home;
    }

    /**
     * True while any of three loads is active: the app task flagged running, the daily-recommend
     * task not yet stopped, or the time computer loading data. The fields are read by reflection,
     * and a null task counts as idle.
     */
    private static boolean loading() {
        Object task = ReflectionHelpers.getField(DataAnalysisInstance.getInstance(), "mGetAppTask");
        DataAnalysisInstance.GetDailyRecommendTask daily = ReflectionHelpers.getField(
                DataAnalysisInstance.getInstance(), "mGetDailyRecommendTask");
        // && binds tighter than ||, so each null check guards only its own clause.
        return task != null && (Boolean) ReflectionHelpers.getField(task, "isRunning")
                || daily != null && !daily.isStopped()
                || DataAnalysisInstance.getInstance().getAppTimeComputer().isLoadingData();
    }

    private static void idle(int millis) {
        // idleFor moves the clock forward by millis and runs what falls due; the following idle
        // drains tasks those runs posted for the new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View view) {
        return StartApp.visibleTexts(view);
    }

    /**
     * Returns the app_wallpaper view inside the first list child whose visible texts include
     * title, or null. Only attached children are searched, so cards scrolled out of view are not
     * found.
     */
    private static View card(GameLauncher home, String title) {
        RecyclerView list = home.findViewById(R.id.recycler_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (texts(item).contains(title)) {
                return item.findViewById(R.id.app_wallpaper);
            }
        }
        return null;
    }

    @Test
    public void firstTapSelectsACardAndASecondTapStartsThatGame() {
        GameLauncher home = home(false);
        View puzzle = card(home, "Puzzle Quest");
        // The first tap only selects the card. After a second with nothing started, the second tap
        // on the same card launches it.
        puzzle.performClick();
        idle(1000);
        assertNull(shadowOf(mApp).getNextStartedActivity());

        puzzle.performClick();
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals("com.example.puzzle", started.getComponent().getPackageName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Starting a game records it as the last game, which home() checks when deciding where the
        // list should rest.
        assertEquals("com.example.puzzle", DataAnalysisInstance.getInstance().getLastGame(mApp));
    }

    @Test
    public void dailyPickFromTheServersComesFirstAndOpensTheAgentsPage() {
        GameLauncher home = home(false);
        // The daily pick arrives from the servers after home settles, so the test polls until it
        // is present.
        InstalledGames.idleUntil(DataAnalysisInstance.getInstance()::hasDailyRecommend);
        DailyRecommend pick = DataAnalysisInstance.getInstance().getDailyRecommend();
        // Today's first entry of the servers' daily list: a notice, or a game this device lacks
        assertTrue(pick.title, Arrays.asList("Star Forge is out", "Summer cup sign-ups").contains(pick.title));
        View card = card(home, pick.title);
        // A tag of 0 under id_position puts the pick's card first in the adapter, ahead of the
        // installed games.
        assertEquals(0, card.getTag(R.id.id_position));
        card.performClick();
        idle(1000);
        card.performClick();
        Intent page = shadowOf(mApp).getNextStartedActivity();
        // resolveActivity maps the intent to the agent app's transfer screen, which receives the
        // pick's feed id and title as extras.
        assertEquals("com.mivarex.bsamagent.TransferActivity",
                mApp.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        assertEquals(pick.feedId, page.getIntExtra(DailyRecommend.EXTRA_ACTION_ID, 0));
        assertEquals(pick.title, page.getStringExtra(DailyRecommend.EXTRA_TITLE));
        // The pick stores the fixed key dailyRecommend as the last game instead of a package name.
        assertEquals("dailyRecommend", DataAnalysisInstance.getInstance().getLastGame(mApp));
    }

    @Test
    public void gameInstalledOrRemovedWhileHomeIsShownChangesTheList() {
        GameLauncher home = home(false);
        View list = home.findViewById(R.id.recycler_list_view);
        // A PackageInfo with a label and the game category is what the shadow package manager gets
        // for the new game.
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.kart";
        info.nonLocalizedLabel = "Kart Club";
        info.category = ApplicationInfo.CATEGORY_GAME;
        PackageInfo kart = new PackageInfo();
        kart.packageName = info.packageName;
        kart.applicationInfo = info;
        shadowOf(mApp.getPackageManager()).installPackage(kart);
        ShadowLauncherApps launcherApps = shadowOf(mApp.getSystemService(LauncherApps.class));
        // The home list learns of the new package through the LauncherApps callback, sent after
        // the package manager already knows it.
        launcherApps.notifyPackageAdded("com.example.kart");
        idle(1000);
        assertTrue(texts(list).toString(), texts(list).contains("Kart Club"));

        // Removal follows the same order: the package manager first, then the callback.
        shadowOf(mApp.getPackageManager()).deletePackage("com.example.racing");
        launcherApps.notifyPackageRemoved("com.example.racing");
        idle(1000);
        assertFalse(texts(list).toString(), texts(list).contains("Racing Rivals"));
        assertTrue(texts(list).contains("Puzzle Quest"));
    }

    @Test
    public void tabButtonsAndKeysSwitchBetweenTheGamesThePlayModesAndTheAgentsPage() {
        GameLauncher home = home(false);
        TextView title = home.findViewById(R.id.tab_title);
        // From the home tab, tab_next goes to the play-modes tab, which shows original_parent and
        // hides the game list.
        home.findViewById(R.id.tab_next).performClick();
        idle(500);
        assertEquals(home.getString(R.string.tab_title_originality), title.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.original_parent).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.game_list_container).getVisibility());

        // F1 goes back a tab when the key is let go
        home.onKeyDown(KeyEvent.KEYCODE_F1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        assertEquals(home.getString(R.string.tab_title_originality), title.getText().toString());
        home.onKeyUp(KeyEvent.KEYCODE_F1, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        idle(500);
        assertEquals(home.getString(R.string.tab_title_home), title.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.game_list_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.original_parent).getVisibility());

        // Before home, the agent app's tab: its page shows in its own window over the home screen's,
        // and the right button is the agent's, opening its app
        home.findViewById(R.id.tab_previous).performClick();
        idle(500);
        assertEquals(home.getString(R.string.tab_title_game_recommend), title.getText().toString());
        // The agent page is a separate panel window, so its texts are read from the window manager
        // rather than from the activity's views.
        assertEquals(Arrays.asList("Game Center"), panelTexts());
        ImageView agent = home.findViewById(R.id.btn_end);
        assertTrue(agent.isShown());
        // On the agent tab, btn_end carries the agent's icon in place of the layout toggle it has
        // on the home tab.
        assertEquals(R.drawable.ic_app_layout_bsamagent, shadowOf(agent.getDrawable()).getCreatedFromResId());
        agent.performClick();
        assertEquals("com.mivarex.bsamagent", shadowOf(mApp).getNextStartedActivity().getComponent().getPackageName());
        home.findViewById(R.id.tab_next).performClick();
        idle(500);
        assertEquals(home.getString(R.string.tab_title_home), title.getText().toString());
        // Going back to the home tab removes the agent's panel window.
        assertTrue(panelTexts().isEmpty());
    }

    /** The texts of the panel windows over the home screen. */
    private List<String> panelTexts() {
        // Collects texts from every window of type TYPE_APPLICATION_PANEL in the shadow window
        // manager; the activity's own window has another type and is left out.
        List<String> panels = new ArrayList<>();
        ShadowWindowManagerImpl windows = Shadow.extract(mApp.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                panels.addAll(texts(view));
            }
        }
        return panels;
    }

    @Test
    public void rightButtonSwitchesTheGamesBetweenListAndGridAndKeepsTheChoice() {
        GameLauncher home = home(false);
        RecyclerView list = home.findViewById(R.id.recycler_list_view);
        assertTrue(list.getAdapter() instanceof HomeAppListAdapter);
        // btn_end swaps the adapter and saves the chosen style in preferences, where the grid test
        // later sets it before opening home.
        home.findViewById(R.id.btn_end).performClick();
        idle(500);
        assertTrue(list.getAdapter() instanceof HomeAppGridAdapter);
        assertEquals(AppListFragment2.LAYOUT_APP_GRID, PreferencesUtil.getListViewStyle(mApp));
        assertTrue(texts(list).contains("Puzzle Quest"));

        home.findViewById(R.id.btn_end).performClick();
        idle(500);
        assertTrue(list.getAdapter() instanceof HomeAppListAdapter);
        assertEquals(AppListFragment2.LAYOUT_APP_LIST, PreferencesUtil.getListViewStyle(mApp));
    }

    @Test
    public void statusBarShowsBatteryAndWifi() {
        GameLauncher home = home(false);
        // A discharging level of 42 shows as the digit text 42%. The following charging broadcast
        // hides the digit and shows the charge image in its place.
        mApp.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        idle(0);
        TextView digit = home.findViewById(R.id.battery_digit);
        assertEquals("42%", digit.getText().toString());
        mApp.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 43)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle(0);
        assertEquals(View.GONE, digit.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.battery_charge_image).getVisibility());

        // Wi-Fi takes three broadcasts: the adapter enabled, the network connected on TYPE_WIFI,
        // and a signal reading. An RSSI of -50 shows as the strongest wifi icon, signal 4.
        mApp.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        mApp.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)));
        mApp.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
        idle(0);
        ImageView type = home.findViewById(R.id.net_type_view);
        ImageView signal = home.findViewById(R.id.signal_view);
        assertEquals(R.drawable.signal_wlan, shadowOf(type.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.stat_sys_wifi_signal_4, shadowOf(signal.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void firstVisitShowsTheHomeGuidePageByPageThenNeverAgain() {
        // Off here: the daily pick's card scrolls the list for a second or two, while the countdown runs
        PreferencesUtil.setHomeGameRecommend(mApp, false);
        GameLauncher home = home(true);
        View guide = home.findViewById(R.id.home_guide);
        TextView title = home.findViewById(R.id.tab_title);
        String next = home.getString(R.string.next_step);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // While the guide shows, the tab keys do nothing
        home.onKeyDown(KeyEvent.KEYCODE_F2, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F2));
        home.onKeyUp(KeyEvent.KEYCODE_F2, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F2));
        assertEquals(home.getString(R.string.tab_title_home), title.getText().toString());

        TextView oneNext = guide.findViewById(R.id.tv_one_next);
        // The next button starts at next + "(3)" and counts down; 3000 ms later it reads next
        // alone.
        assertEquals(next + "(3)", oneNext.getText().toString());
        // Taps count only once the countdown is over
        oneNext.performClick();
        // Still attached means the early tap was ignored and the first page stays.
        assertTrue(oneNext.isAttachedToWindow());
        idle(3000);
        assertEquals(next, oneNext.getText().toString());
        oneNext.performClick();
        idle(500);
        // Without the finger training app the next page is the play modes one, on its tab
        assertFalse(oneNext.isAttachedToWindow());
        assertEquals(home.getString(R.string.tab_title_originality), title.getText().toString());
        // The next page has its own three-second wait before tv_three_next takes a tap; tv_four
        // then closes the guide.
        idle(3000);
        guide.findViewById(R.id.tv_three_next).performClick();
        guide.findViewById(R.id.tv_four).performClick();
        idle(500);

        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(home.getString(R.string.tab_title_home), title.getText().toString());
        // checkFirstHomeGuide returning false means the guide will not show on later visits.
        assertFalse(PreferencesUtil.checkFirstHomeGuide(mApp));
    }

    @Test
    public void moreOnACardShowsItsLastPlayAndOffersANewCover() {
        // The voice-room game, after the other two: its card carries the voice flag
        StartApp.installApp(mApp, new String[] {ConstantUtils.PACKAGE_NAME_HLDDZ, "Happy Cards", "game"});
        GameLauncher home = home(false);
        // The last-launch record is loaded separately, so the test waits for it before reading the
        // more menu.
        InstalledGames.idleUntil(() -> DataAnalysisInstance.getInstance().getLastLaunch("com.example.racing") != null);
        // card returns the wallpaper view; two getParent steps reach the card's root, which holds
        // the more button and the voice flag.
        View racing = (View) card(home, "Racing Rivals").getParent().getParent();
        assertTrue(racing.findViewById(R.id.more).isShown());
        assertFalse(racing.findViewById(R.id.iv_voice_mode).isShown());
        // It comes into view once the card before it is selected
        card(home, "Puzzle Quest").performClick();
        idle(1000);
        assertTrue(((View) card(home, "Happy Cards").getParent().getParent()).findViewById(R.id.iv_voice_mode).isShown());
        racing.findViewById(R.id.more).performClick();
        // The more button opens a PopupWindow, reached through the application shadow's latest
        // popup.
        PopupWindow more = shadowOf(mApp).getLatestPopupWindow();
        assertTrue(more.isShowing());
        View window = more.getContentView();
        // The device's usage records: Racing Rivals was last played yesterday, for 90 minutes
        String lastPlay = ((TextView) window.findViewById(R.id.app_time)).getText().toString();
        // The usage records' 90 minutes are written as 1 h 30 min at the end of the last-play
        // text.
        assertTrue(lastPlay, lastPlay.endsWith("played for 1 h 30 min"));
        // No toy box app; the servers' welfare link, offered now that the agent app is there
        assertEquals(View.GONE, window.findViewById(R.id.shark_cube).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.game_welfare).getVisibility());

        window.findViewById(R.id.change_covers).performClick();
        // Choosing a new cover closes the popup before the chooser starts, with the game's package
        // and label as extras.
        assertFalse(more.isShowing());
        Intent cover = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ChooseCoverTwoActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals("com.example.racing", cover.getStringExtra("pkgName"));
        assertEquals("Racing Rivals", cover.getStringExtra("appName"));
    }

    @Test
    public void holdingTheExitControlLeavesTheGameSpace() throws Exception {
        GameLauncher home = home(false);
        View exit = home.findViewById(R.id.exit_view);
        assertTrue(exit.isShown() && exit.getWidth() > 0);
        // The soft switch is set on and overlay drawing is allowed, so the exit path has a state
        // to turn off.
        Settings.System.putInt(mApp.getContentResolver(), SharkModeManager.SHARK_SPACE_SOFT_SWITCH, SharkModeManager.SHARK_SPACE_SOFT_SWITCH_ON);
        ShadowSettings.setCanDrawOverlays(true);
        // Only ACTION_DOWN is sent, followed by a second of idle time: holding is modelled as a
        // press with no release.
        exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(1000);
        // The game space is left on the worker thread
        CountDownLatch latch = new CountDownLatch(1);
        // The latch task queues on the worker thread behind the exit work. Waiting for it, for at
        // most five seconds, gives that work time to finish before the setting is read.
        HandlerHelper.runOnWorkerThread(latch::countDown);
        latch.await(5, TimeUnit.SECONDS);
        assertEquals(SharkModeManager.SHARK_SPACE_SOFT_SWITCH_OFF, Settings.System.getInt(mApp.getContentResolver(), SharkModeManager.SHARK_SPACE_SOFT_SWITCH, -1));
    }

    @Test
    public void lastCardOpensTheGameListAndIsSelectedNextTime() {
        GameLauncher home = home(false);
        // It comes into view once the card before it is selected
        card(home, "Puzzle Quest").performClick();
        idle(1000);
        // The manage card, found by its label, is reachable only after puzzle is selected and the
        // list has moved along.
        View manage = card(home, home.getString(R.string.manage_game_list));
        manage.performClick();
        idle(1000);
        manage.performClick();
        assertEquals(GameFilterActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        // The manage card stores the key manageGame as the last game, so the next visit selects
        // it.
        assertEquals("manageGame", DataAnalysisInstance.getInstance().getLastGame(mApp));
    }

    @Test
    public void headerOpensTheSettingsAndSignsInForTheUserCenter() throws Exception {
        GameLauncher home = home(false);
        home.findViewById(R.id.setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.user_center).performClick();
        // The sign-in request goes out from the worker thread
        CountDownLatch latch = new CountDownLatch(1);
        // The same latch wait as the exit test lets the sign-in request finish before the started
        // activity is read.
        HandlerHelper.runOnWorkerThread(latch::countDown);
        latch.await(5, TimeUnit.SECONDS);
        assertEquals(AuthWebActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gamesKeepTheirSavedOrder() {
        List<AppInfoBean> saved = new ArrayList<>();
        for (String pkg : new String[] {"com.example.puzzle", "com.example.racing"}) {
            AppInfoBean bean = new AppInfoBean();
            bean.pkgName = pkg;
            saved.add(bean);
        }
        // The saved order, puzzle then racing, is written before home opens, so loading the game
        // data applies it.
        PreferencesUtil.setAppInfoList(mApp, saved);
        home(false);
        List<String> order = new ArrayList<>();
        for (PackageInfo info : DataAnalysisInstance.getInstance().getAllApplicationInfo()) {
            order.add(info.packageName);
        }
        // Installed racing first, shown as last saved
        assertEquals(Arrays.asList("com.example.puzzle", "com.example.racing"), order);
    }

    @Test
    public void gridCardsAlsoStartTheirGameOnTheSecondTap() {
        // The grid style is saved before opening, so home builds the grid adapter from the start.
        PreferencesUtil.saveListViewStyle(mApp, AppListFragment2.LAYOUT_APP_GRID);
        GameLauncher home = home(false);
        View puzzle = card(home, "Puzzle Quest");
        puzzle.performClick();
        idle(1000);
        assertNull(shadowOf(mApp).getNextStartedActivity());
        puzzle.performClick();
        assertEquals("com.example.puzzle", shadowOf(mApp).getNextStartedActivity().getComponent().getPackageName());
    }

    /** The device's call log: one new missed call, newer than any query time. */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row's values are matched to the caller's projection by position, so the app's
            // query must ask for exactly five columns in this order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The date is one minute, 60000 ms, ahead of now, so it is newer than any query time
            // taken during the test.
            cursor.addRow(new Object[] {CallLog.Calls.MISSED_TYPE, "5550100", "Ann", System.currentTimeMillis() + 60000, ""});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void missedCallShowsInTheBarAndItsRowCallsBack() throws Exception {
        // Registers the provider under the call log's authority, so the app's call-log queries
        // reach it.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE);
        GameLauncher home = home(false);
        View missed = home.findViewById(R.id.iv_miss);
        // Polls up to 50 times at 100 ms, about five seconds of real time, using real sleeps
        // because the missed-call read does not finish on the paused main looper alone.
        for (int i = 0; i < 50 && missed.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertEquals(View.VISIBLE, missed.getVisibility());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_miss)).getText().toString());

        missed.performClick();
        PopupWindow calls = shadowOf(mApp).getLatestPopupWindow();
        RecyclerView rows = calls.getContentView().findViewById(R.id.rec_pop);
        // The popup's list is never laid out by the test harness, so it is measured and laid out
        // at 400 by 200 to create the row views the checks read.
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 200);
        assertEquals("Ann", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("5550100", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());
        // Tapping the row starts a call to the listed number and closes the popup.
        rows.getChildAt(0).performClick();
        idle(0);
        Intent call = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
        assertFalse(calls.isShowing());
    }
}
