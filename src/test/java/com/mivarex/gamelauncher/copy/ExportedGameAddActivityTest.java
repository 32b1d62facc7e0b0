/*
 * Opens the screen that adds games from apps not yet counted as games, in an 800 by 400 dp
 * landscape configuration, after loading the installed games singleton, which is reset after each
 * test. One test ticks and unticks a row, checks the title's count and the Done button, and then
 * confirms the choice. The other first moves the Notes app into the games, after which the empty
 * view shows in place of the list.
 */
package com.mivarex.gamelauncher.copy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.InstalledGames;
import com.mivarex.gamelauncher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Adding games from the apps that are not games yet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class ExportedGameAddActivityTest {

    @After
    public void tearDown() {
        // InstalledGames is process-wide state, so it is cleared here to keep one test's loaded or
        // moved apps out of the next.
        InstalledGames.reset();
    }

    private static ExportedGameAddActivity open() {
        ExportedGameAddActivity activity = Robolectric.buildActivity(ExportedGameAddActivity.class).setup().get();
        // setup brings the screen to resumed; idling then runs whatever it has posted to the main
        // thread before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void choosingAppsCountsThemAndDoneAddsThemAsGames() {
        InstalledGames.load();
        ExportedGameAddActivity activity = open();
        TextView title = activity.findViewById(R.id.title_view);
        TextView done = activity.findViewById(R.id.more_text_view);
        assertEquals("0 selected", title.getText().toString());
        assertFalse(done.isEnabled());

        // The list's first row, which holds the Notes app after the load.
        View notes = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Notes", ((TextView) notes.findViewById(R.id.app_name)).getText().toString());
        // A click on the row toggles its checkbox and updates both the count in the title and
        // whether Done is enabled.
        notes.performClick();
        assertTrue(((CheckBox) notes.findViewById(R.id.app_checkbox)).isChecked());
        assertEquals("1 selected", title.getText().toString());
        assertTrue(done.isEnabled());
        // Unchecked again, nothing is chosen and Done is off
        notes.performClick();
        assertEquals("0 selected", title.getText().toString());
        assertFalse(done.isEnabled());

        notes.performClick();
        done.performClick();
        // After Done, the first entry in the app info list is Notes, and the screen finishes with
        // RESULT_OK.
        assertEquals("com.example.notes", DataAnalysisInstance.getInstance().getAllApplicationInfo().get(0).packageName);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withEveryAppAGameTheEmptyViewShows() {
        InstalledGames.load();
        ArrayList<String> others = new ArrayList<>();
        others.add("com.example.notes");
        // With Notes already moved into the games, the screen has no rows to list.
        DataAnalysisInstance.getInstance().moveOtherToGames(others);
        ExportedGameAddActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());

        activity.findViewById(R.id.back_view).performClick();
        assertTrue(activity.isFinishing());
        // Leaving by the back view reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
