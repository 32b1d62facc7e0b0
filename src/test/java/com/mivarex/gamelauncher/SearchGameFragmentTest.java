/*
 * Drives SearchGameFragment inside GameFilterActivity. openSearch loads the installed apps, opens
 * the search from the toolbar and waits for the fragment's loading thread. type then enters a
 * query and reads back each shown row as "name:operation", where games show "Start" and other apps
 * "Add". The tests cover matching by name and pinyin, the keyboard gate on starting a game, adding
 * an app as a game, and closing the search. InstalledGames is reset after every test so that extra
 * entries do not carry into the next one.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The search of the game list: by name, by pinyin or its initials; start a game or add an app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class SearchGameFragmentTest {

    @After
    public void tearDown() {
        InstalledGames.reset();
    }

    private GameFilterActivity mActivity;
    private View mSearch;

    /**
     * Extra entries take the same {package, label, kind} shape as StartApp's installed list; the
     * first test adds a game whose name is in Chinese for the pinyin cases.
     */
    private SearchGameFragment openSearch(String[]... extra) throws InterruptedException {
        InstalledGames.load(extra);
        mActivity = Robolectric.buildActivity(GameFilterActivity.class).setup().get();
        GameFilterActivityTest.findByText(mActivity.findViewById(R.id.custom_toolbar), "search").performClick();
        // Runs the fragment transaction that the click posted, so the fragment is attached before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment gathers its list on mThread; joining that thread means the first query
        // filters a complete list.
        SearchGameFragment search = (SearchGameFragment) mActivity.getSupportFragmentManager()
                .findFragmentById(R.id.search_layout);
        ((Thread) ReflectionHelpers.getField(search, "mThread")).join();
        mSearch = search.getView();
        return search;
    }

    /** Types the query; returns the result rows as "name:operation". */
    private List<String> type(String query) {
        ((EditText) mActivity.findViewById(R.id.edit_content)).setText(query);
        // Lets the text change reach the list and the RecyclerView lay out its rows. Only laid-out
        // children are read below, so rows scrolled off screen would not be counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = mSearch.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + ":"
                    + ((TextView) row.findViewById(R.id.operation)).getText());
        }
        return rows;
    }

    @Test
    public void findsByNameOrPinyinAndStartsAGameOnceTheKeyboardIsDown() throws InterruptedException {
        SearchGameFragment search = openSearch(new String[] {"com.example.kart", "赛车", "game"});
        assertEquals(List.of("Racing Rivals:Start"), type("Racing"));
        // Latin input is matched lowercase against the pinyin, whole or initials
        assertEquals(List.of("Notes:Add"), type("notes"));
        // The Chinese-named game added by openSearch matches both its full pinyin and its
        // initials.
        assertEquals(List.of("赛车:Start"), type("saiche"));
        assertEquals(List.of("赛车:Start"), type("SC"));
        assertEquals(List.of(), type("zzz"));
        // With no match, the empty-state layout is shown in place of rows.
        assertEquals(View.VISIBLE, mSearch.findViewById(R.id.layout_empty).getVisibility());

        type("Racing");
        RecyclerView list = mSearch.findViewById(R.id.recycler_view);
        Application app = mActivity.getApplication();
        // While the keyboard is up, a tap only hides it
        search.onSoftKeyBoardChange(300, true);
        list.getChildAt(0).findViewById(R.id.operation).performClick();
        // Nothing has started yet, because the first tap only hid the keyboard.
        assertNull(shadowOf(app).getNextStartedActivity());
        search.onSoftKeyBoardChange(0, false);
        list.getChildAt(0).findViewById(R.id.operation).performClick();
        assertEquals("com.example.racing", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void addingAnAppMakesItAGame() throws InterruptedException {
        openSearch();
        type("Notes");
        RecyclerView list = mSearch.findViewById(R.id.recycler_view);
        // Taps "Add" on the Notes row; idling lets the change reach the row, and Notes then heads
        // DataAnalysisInstance's application list.
        list.getChildAt(0).findViewById(R.id.operation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Start", ((TextView) list.getChildAt(0).findViewById(R.id.operation)).getText().toString());
        assertEquals("com.example.notes", DataAnalysisInstance.getInstance().getAllApplicationInfo().get(0).packageName);
        // A new search still finds it among the games
        type("");
        assertEquals(List.of("Notes:Start"), type("Notes"));
    }

    @Test
    public void backButtonClosesTheSearch() throws InterruptedException {
        openSearch();
        // Back removes the search layout, so its edit box is gone, while the activity itself stays
        // open.
        mSearch.findViewById(R.id.back_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, mActivity.findViewById(R.id.edit_content));
        assertTrue(!mActivity.isFinishing());
    }
}
