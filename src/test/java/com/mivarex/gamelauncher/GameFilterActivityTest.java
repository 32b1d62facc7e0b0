/*
 * Checks GameFilterActivity against game data loaded by InstalledGames: which apps are listed, the
 * first-use tip, the intents that rows and buttons start, the toolbar search, the empty view, game
 * removal and drag reordering. Each test loads games, then opens the activity through open(),
 * which also drains the main looper. It finds rows with row() and labels with findByText, and
 * reads started intents from the application shadow. tearDown calls InstalledGames.reset after
 * every test, so the next test's load begins again.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.bean.AppInfoBean;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game list opened from the home screen's last card: GameFilterActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class GameFilterActivityTest {

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed.
        InstalledGames.reset();
    }

    private static GameFilterActivity open() {
        // setup runs the lifecycle through resume. Idling afterwards lets posted work such as
        // binding the list finish before the test reads views.
        GameFilterActivity activity = Robolectric.buildActivity(GameFilterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(GameFilterActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null when the row is not laid out, so a
        // position off screen ends here in a NullPointerException. Callers pass only rows that are
        // visible.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search that returns the first TextView under view whose text equals text
     * exactly, or null when none matches. contentEquals compares against any CharSequence,
     * including styled text.
     */
    static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheGamesWithAOneTimeTipAndATapStartsTheGame() {
        Application app = InstalledGames.load();
        GameFilterActivity activity = open();
        List<String> texts = StartApp.visibleTexts(activity.getWindow().getDecorView());
        // Passing texts.toString() as the message prints every visible text when the check fails.
        assertTrue(texts.toString(), texts.contains("Racing Rivals") && texts.contains("Puzzle Quest"));
        assertFalse(texts.toString(), texts.contains("Notes"));

        // The first-use tip covers the list until it is touched, and only the first time
        View tip = activity.findViewById(R.id.layout_first_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10), with the same down and event time, is enough to
        // dismiss the tip. No UP event is sent.
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, tip.getVisibility());
        // A second, freshly built activity already has the tip gone, so the dismissal outlives
        // this instance instead of only hiding a view.
        assertEquals(View.GONE, open().findViewById(R.id.layout_first_tip).getVisibility());

        // The first entry of the game data is expected at adapter position 0, so tapping row 0
        // must launch that package.
        String first = DataAnalysisInstance.getInstance().getAllApplicationInfo().get(0).packageName;
        row(activity, 0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(first, started.getComponent().getPackageName());
    }

    @Test
    public void detailButtonOpensTheSystemAppDetails() {
        Application app = InstalledGames.load();
        GameFilterActivity activity = open();
        String first = DataAnalysisInstance.getInstance().getAllApplicationInfo().get(0).packageName;
        row(activity, 0).findViewById(R.id.iv_detail).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The detail button starts an action intent rather than a component, and names the game
        // under EXTRA_PKG_NAME.
        assertEquals("miui.intent.action.APP_MANAGER_APPLICATION_DETAIL", started.getAction());
        assertEquals(first, started.getStringExtra(GameFilterActivity.EXTRA_PKG_NAME));
    }

    @Test
    public void toolbarSearchOpensTheSearchThatBackClosesAndAddOpensGameManagement() {
        Application app = InstalledGames.load();
        GameFilterActivity activity = open();
        View toolbar = activity.findViewById(R.id.custom_toolbar);
        // The toolbar's buttons carry no ids the test uses, so they are found by their texts,
        // search and add.
        findByText(toolbar, "search").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View search = activity.findViewById(R.id.edit_content);
        assertTrue(search != null && search.isShown());

        // Back while the search is open removes the search field from the view tree; the activity
        // keeps running.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.findViewById(R.id.edit_content));
        assertFalse(activity.isFinishing());

        findByText(toolbar, "add").performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ManageMyGameActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withoutGamesTheEmptyViewOffersGameManagementAndTheGameCenter() {
        Application app = InstalledGames.load();
        // Every game is moved to the other category before the activity opens, so it starts with
        // no games to list.
        DataAnalysisInstance.getInstance().moveGameToOther(
                new ArrayList<>(DataAnalysisInstance.getInstance().getAllApplicationInfo()));
        GameFilterActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());

        // The game center is the agent app's promotions screen
        activity.findViewById(R.id.bsamagent).performClick();
        // resolveActivity maps the started intent to the activity that would handle it, which must
        // be the agent app's promotions screen.
        assertEquals("com.mivarex.bsamagent.PromotionsActivity", app.getPackageManager()
                .resolveActivity(shadowOf(app).getNextStartedActivity(), 0).activityInfo.name);
        activity.findViewById(R.id.more_view).performClick();
        assertEquals(ManageMyGameActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gamesSwitchedOffInGameManagementLeaveTheListOnReturn() {
        InstalledGames.load();
        ActivityController<GameFilterActivity> games = Robolectric.buildActivity(GameFilterActivity.class).setup();
        // The game list is stopped, not destroyed, so coming back goes through restart and resume,
        // as it does after another screen.
        games.pause().stop();
        ManageMyGameActivity manage = Robolectric.buildActivity(ManageMyGameActivity.class).setup().get();
        RecyclerView rows = manage.findViewById(R.id.recycler_view);
        // The management screen sets its adapter later, so the test idles until the adapter exists
        // before touching rows.
        InstalledGames.idleUntil(() -> rows.getAdapter() != null);
        // Rows at positions 1 and 2 are tapped; the check at the end expects that this switches
        // off every game the list held.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A 200 ms idle lets delayed work queued by the taps run before management finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        manage.finish();

        // After restart and resume the list must show the empty view, so it reads the switched-off
        // state again on return.
        games.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, games.get().findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, games.get().findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void uninstalledGamesLeaveTheListUntilItIsEmpty() {
        InstalledGames.load();
        GameFilterActivity activity = open();
        // The loop walks a copy of the list, because the removals below change the game data it
        // reads from.
        for (PackageInfo game : new ArrayList<>(DataAnalysisInstance.getInstance().getAllApplicationInfo())) {
            // The system tells the app's game data first, then this screen
            DataAnalysisInstance.getInstance().onPackageRemoved(game.packageName, Process.myUserHandle());
            activity.onPackageRemoved(game.packageName, Process.myUserHandle());
            // Idling after each removal lets the list redraw, so the label check sees the current
            // rows.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(StartApp.visibleTexts(activity.getWindow().getDecorView())
                    .contains(game.applicationInfo.loadLabel(activity.getPackageManager()).toString()));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void draggingAGameSavesTheNewOrderBehindTheHiddenFingerTraining() {
        // Finger Training is added as a game; it must stay out of the visible list while still
        // holding a place in the saved order.
        InstalledGames.load(new String[] {"com.mivarex.fingertrain", "Finger Training", "game"});
        GameFilterActivity activity = open();
        assertFalse(StartApp.visibleTexts(activity.getWindow().getDecorView()).contains("Finger Training"));
        List<PackageInfo> games = DataAnalysisInstance.getInstance().getAllApplicationInfo();
        // The adapter rows are shifted one from the game data: row 0 shows games.get(1) and row 1
        // shows games.get(2), because the hidden entry sits at index 0.
        String first = games.get(1).packageName;
        String second = games.get(2).packageName;
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The drag callback is read by reflection from the private item touch helper, so the move
        // can be driven without touch events.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(
                ReflectionHelpers.getField(activity, "mItemTouchHelper"), "mCallback");
        RecyclerView.ViewHolder from = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder to = list.findViewHolderForAdapterPosition(1);
        // onMoved moves row 0 to row 1. Ending the drag with ACTION_STATE_IDLE is the step after
        // which the new order is found saved.
        drag.onMoved(list, from, 0, to, 1, 0, 0);
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);

        List<String> saved = new ArrayList<>();
        for (AppInfoBean bean : PreferencesUtil.getAppInfoList(activity)) {
            saved.add(bean.pkgName);
        }
        // Worked order: before the drag the data is [fingertrain, first, second]; after it,
        // [fingertrain, second, first]. The hidden entry keeps index 0, and the shared game list
        // is reordered the same way.
        assertEquals(List.of("com.mivarex.fingertrain", second, first), saved);
        assertEquals(second, games.get(1).packageName);
        assertEquals(first, games.get(2).packageName);
    }
}
