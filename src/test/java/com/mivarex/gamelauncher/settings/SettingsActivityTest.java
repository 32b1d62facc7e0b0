/*
 * Drives SettingsActivity under Robolectric and checks its vertical tab bar. It has one tab per
 * ENTRY_FRAGMENTS entry and shows the quick settings page first. Clicks hide and show fragments
 * that are kept under their class name as tag. The page named in EXTRA_SHOW_FRAGMENT is selected
 * on start, and saved state restores the selected tab. Further tests check that switches turned on
 * are read back in a new activity and that the toolbar's back button finishes it. Each test exits
 * the process-wide dock manager in tearDown.
 */
package com.mivarex.gamelauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.fragments.NewBasicSettingFragment;
import com.mivarex.gamelauncher.settings.fragments.NewGameDockFragment;
import com.mivarex.gamelauncher.settings.fragments.QuickSettingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The settings center: tabs on the left switch the page on the right; sub pages open in their own screen.
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static ViewGroup tabs(SettingsActivity activity) {
        // The tab views sit one level down, in the first child of vertical_tab, so the helper
        // unwraps that level before callers index tabs.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.vertical_tab)).getChildAt(0);
    }

    @After
    public void tearDown() {
        // The app binds the dock service's manager, a process singleton: let the next test bind its own.
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().exitGameLauncher(null);
    }

    /**
     * Clicks every ImageButton among the toolbar's direct children, which reaches the back arrow
     * without its id. SubSettingsPagesTest uses it too.
     */
    static void clickBack(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void opensOnQuickSettingsAndTabsSwitchPages() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup tabs = tabs(activity);
        assertEquals(SettingsActivity.ENTRY_FRAGMENTS.length, tabs.getChildCount());
        assertEquals(activity.getString(R.string.title_quick_setting), ((TextView) tabs.getChildAt(0)).getText());
        assertTrue(tabs.getChildAt(0).isSelected());
        Fragment quick = activity.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(quick instanceof QuickSettingFragment);

        tabs.getChildAt(1).performClick();
        // Runs the main looper so the fragment work started by the click has happened before the
        // fragments are looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dock = activity.getFragmentManager().findFragmentByTag(NewGameDockFragment.class.getName());
        assertTrue(dock.isVisible());
        assertTrue(quick.isHidden());
        // Going back shows the same page again rather than a new one.
        tabs.getChildAt(0).performClick();
        assertSame(quick, activity.getFragmentManager().findFragmentByTag(QuickSettingFragment.class.getName()));
        assertTrue(quick.isVisible());
        assertTrue(dock.isHidden());
    }

    @Test
    public void opensOnTheAskedPageAndKeepsItAcrossRecreation() {
        String basic = NewBasicSettingFragment.class.getName();
        Intent intent = new Intent().putExtra(SettingsActivity.EXTRA_SHOW_FRAGMENT, basic);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        // The page asked for is the last entry, so its tab, not the first, must be selected.
        int last = SettingsActivity.ENTRY_FRAGMENTS.length - 1;
        assertTrue(tabs(controller.get()).getChildAt(last).isSelected());
        tabs(controller.get()).getChildAt(1).performClick();
        Bundle state = new Bundle();
        // State is saved after switching to tab 1, and a new activity is built from the same
        // intent and that state: the saved tab must win over the page named in the intent.
        controller.saveInstanceState(state);
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, intent).setup(state).get();
        assertTrue(tabs(again).getChildAt(1).isSelected());
    }

    @Test
    public void switchesTurnedOnReadBackFromTheDockAfterReopening() {
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the page finish loading, so the switches start off in this test
        // process.
        assertFalse(first.get().findViewById(R.id.item_palm_rejection).isSelected());
        assertFalse(first.get().findViewById(R.id.item_game_accelerate).isSelected());
        first.get().findViewById(R.id.item_palm_rejection).performClick();
        first.get().findViewById(R.id.item_game_accelerate).performClick();
        // The first activity is fully destroyed before the second is built, so the second can only
        // show the values if they were stored, not shared through views.
        first.pause().stop().destroy();

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.findViewById(R.id.item_palm_rejection).isSelected());
        assertTrue(again.findViewById(R.id.item_game_accelerate).isSelected());
    }

    @Test
    public void backClosesTheSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickBack((ViewGroup) activity.findViewById(R.id.custom_toolbar));
        // The toolbar's back button finishes the settings rather than moving between tabs.
        assertTrue(activity.isFinishing());
    }
}
