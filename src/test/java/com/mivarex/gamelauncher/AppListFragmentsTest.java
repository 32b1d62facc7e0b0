/*
 * Exercises the home screen's card lists in two styles and the app grid on an 800 by 400 dp
 * landscape screen. show starts the launcher, waits for the daily recommendation, clears earlier
 * activity starts, and records the last started game. It then attaches the fragment, gives it the
 * installed games and lets 600 ms of main-looper time pass. card finds a list child by the
 * position stored in its tag. The tests cover which game is selected, cover replacement, the
 * manage card, grid adds and removals, and background alpha while the grid scrolls.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.view.clipview.ClipImageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The card lists of the first style and of style three, and the grid, shown in the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class AppListFragmentsTest {

    private GameLauncher mLauncher;

    @Before
    @After
    public void tearDown() {
        InstalledGames.reset();
    }

    private View show(Fragment fragment, String lastStarted) {
        mLauncher = (GameLauncher) StartApp.start(true);
        InstalledGames.idleUntil(DataAnalysisInstance.getInstance()::hasDailyRecommend);
        // Clears earlier starts so that a later getNextStartedActivity sees only what a click
        // started.
        shadowOf(mLauncher.getApplication()).clearNextStartedActivities();
        DataAnalysisInstance.getInstance().saveStartGame(mLauncher, lastStarted);
        // commitNow attaches the fragment before setAppList is called on it.
        mLauncher.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        if (fragment instanceof AppListFragment) {
            ((AppListFragment) fragment).setAppList(mLauncher, DataAnalysisInstance.getInstance().getAllApplicationInfo());
        } else {
            ((AppListStyleThreeFragment) fragment).setAppList(mLauncher, DataAnalysisInstance.getInstance().getAllApplicationInfo());
        }
        // Advances the looper's clock by 600 ms so that work posted or delayed up to then has run
        // before the view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return fragment.getView();
    }

    /**
     * The list may use either of the two ids, depending on the layout; the match is on the tag, so
     * a position whose view is not attached gives null.
     */
    private static View card(View root, int position) {
        ViewGroup list = root.findViewById(R.id.recycler_list_view);
        if (list == null) {
            list = root.findViewById(android.R.id.list);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Integer.valueOf(position).equals(list.getChildAt(i).getTag())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private void assertOpensTheGameList(View root) {
        // After the daily pick and the two games
        card(root, 3).performClick();
        Intent started = shadowOf(mLauncher.getApplication()).getNextStartedActivity();
        assertEquals(GameFilterActivity.class.getName(), started.getComponent().getClassName());
        // The manage card also becomes the recorded last game.
        assertEquals("manageGame", DataAnalysisInstance.getInstance().getLastGame(mLauncher));
    }

    @Test
    public void firstStyleSelectsTheLastStartedGame() {
        View root = show(new AppListFragment(), "com.example.puzzle");
        assertEquals("Puzzle Quest", ((TextView) root.findViewById(R.id.app_name)).getText().toString());
    }

    @Test
    public void firstStyleKeepsTheChosenGameWhenTheRecommendComesBack() {
        // The last started game is no longer installed
        AppListFragment list = new AppListFragment();
        // The recommendation is turned off and the list set again; two left presses then move from
        // the manage card to the first game.
        View root = show(list, "com.example.gone");
        List<PackageInfo> games = DataAnalysisInstance.getInstance().getAllApplicationInfo();
        DataAnalysisInstance.getInstance().showGameRecommend(false);
        list.setAppList(mLauncher, games);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // From the manage card back to the first game
        KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView name = root.findViewById(R.id.app_name);
        assertEquals(label(games.get(0)), name.getText().toString());

        // Turning the recommendation back on and setting the list again must not move the
        // selection away from that game.
        DataAnalysisInstance.getInstance().showGameRecommend(true);
        list.setAppList(mLauncher, games);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(label(games.get(0)), name.getText().toString());
    }

    @Test
    public void firstStyleKeepsANewCoverAndDeletesTheOldOneWhenLeft() throws IOException {
        AppListFragment list = new AppListFragment();
        show(list, "com.example.puzzle");
        // A real temporary file stands in as the first cover, so its deletion can be observed.
        File old = File.createTempFile("cover", ".png");
        list.setChangePosition("com.example.puzzle", old.getPath());
        // A second cover for the same package replaces the first, and the first cover's file is
        // removed.
        list.setChangePosition("com.example.puzzle", "/covers/new.png");
        assertFalse(old.exists());
        // Removing the fragment saves the covers: there is one entry for the package, holding only
        // the newer path.
        mLauncher.getFragmentManager().beginTransaction().remove(list).commitNow();
        List<ClipImageBean> saved = PreferencesUtil.getClipImageList(mLauncher);
        assertEquals(1, saved.size());
        assertEquals("com.example.puzzle", saved.get(0).clipPkgName);
        assertEquals("/covers/new.png", saved.get(0).clipPath);
    }

    @Test
    public void firstStyleManageCardOpensTheGameList() {
        assertOpensTheGameList(show(new AppListFragment(), "manageGame"));
    }

    @Test
    public void gridShowsTheGamesAndFollowsAddsAndRemovals() {
        mLauncher = (GameLauncher) StartApp.start(true);
        AppGridFragment grid = new AppGridFragment();
        mLauncher.getFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        // A copy, so that the list handed to the grid is not the one DataAnalysisInstance holds.
        List<PackageInfo> games = new ArrayList<>(DataAnalysisInstance.getInstance().getAllApplicationInfo());
        grid.setAppList(games);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(label(games.get(0)), label(games.get(1))), StartApp.visibleTexts(grid.getView()));

        grid.appRemoved(games.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(label(games.get(1))), StartApp.visibleTexts(grid.getView()));
        // After removal and re-adding, the order is again games 0 then 1.
        grid.appAdded(games.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(label(games.get(0)), label(games.get(1))), StartApp.visibleTexts(grid.getView()));
    }

    @Test
    public void gridBackgroundDarkensGraduallyAsTheFirstRowScrollsUp() {
        mLauncher = (GameLauncher) StartApp.start(true);
        AppGridFragment grid = new AppGridFragment();
        mLauncher.getFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        List<PackageInfo> games = new ArrayList<>();
        // Repeats the installed games until there are at least 30, so the grid can scroll past its
        // first row.
        while (games.size() < 30) {
            games.addAll(DataAnalysisInstance.getInstance().getAllApplicationInfo());
        }
        grid.setAppList(games);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = grid.getView().findViewById(R.id.recycler_grid_view);

        // Half the room above the first row: half the full alpha
        list.scrollBy(0, list.getPaddingTop() / 2);
        // The top byte of the ARGB colour is its alpha. Half the top padding gives 0x66 (102); a
        // further full padding goes past the room above the first row and gives 0xCC (204), double
        // that, where the test expects the rise to stop.
        assertEquals(0x66, grid.getColorBg() >>> 24);
        list.scrollBy(0, list.getPaddingTop());
        assertEquals(0xCC, grid.getColorBg() >>> 24);
    }

    private String label(PackageInfo info) {
        return info.applicationInfo.loadLabel(mLauncher.getPackageManager()).toString();
    }

    @Test
    public void styleThreeManageCardOpensTheGameList() {
        assertOpensTheGameList(show(new AppListStyleThreeFragment(), "manageGame"));
    }
}
