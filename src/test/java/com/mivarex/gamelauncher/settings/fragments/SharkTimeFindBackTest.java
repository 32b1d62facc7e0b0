/*
 * Opens the settings screen under Robolectric in an 800x400 dp landscape setup and checks that the
 * reinstall button on the find-back view restores the app and brings the game list back. The test
 * starts the home screen, selects the third vertical tab and waits for the find-back view. It
 * presses reinstall, idles the looper, and then checks that the package exists and that the
 * content layout has replaced the find-back view. Last, it waits for the game rows and checks that
 * a row click reaches the stored game switch.
 */
package com.mivarex.gamelauncher.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mivarex.game_helper.GameSwitchCRHelper;
import com.mivarex.gamelauncher.InstalledGames;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.StartApp;
import com.mivarex.gamelauncher.bluetooth.GameDockManager;
import com.mivarex.gamelauncher.settings.SettingsActivity;
import com.mivarex.gamelauncher.ui.home.FindBackView;
import com.mivarex.gamelauncher.util.Utils;

import gxd.widget.ItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Shark Time tab without its app: Reinstall has the app store put the removed app back, and
 * the tab's games and their switches then come from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class SharkTimeFindBackTest {

    /** The home screen left bound to the game dock, as it is until it closes. */
    @After
    public void leaveHome() {
        // JUnit runs @After methods whatever the test's outcome, so the dock binding from
        // StartApp.start is released even when an assertion fails.
        GameDockManager.getInstance().exitGameLauncher(null);
    }

    @Test
    public void reinstallPutsTheAppBackWithItsGames() {
        // The home activity is used below only as a Context, for the package check and the game
        // switch lookups.
        Activity home = StartApp.start(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The vertical tab view keeps its tabs in an inner ViewGroup, which is its first child, so
        // index 2 here is the third tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.vertical_tab)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        ViewGroup container = settings.findViewById(R.id.layout_container);
        // The tab content lands in the container later, so the test idles until the first child is
        // a find-back view instead of casting at once.
        InstalledGames.idleUntil(() -> container.getChildAt(0) instanceof FindBackView);
        FindBackView findBack = (FindBackView) container.getChildAt(0);

        findBack.findViewById(R.id.btn_reinstall).performClick();
        // This is checked before the main looper is idled, while the click's immediate state can
        // still be seen.
        assertEquals(View.VISIBLE, findBack.findViewById(R.id.installing).getVisibility());
        // Idling runs the posted work; after it the package exists and the find-back view is gone
        // from the container.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Utils.isPackageExist(home, "com.mivarex.discovery"));
        assertFalse(container.getChildAt(0) instanceof FindBackView);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_sharktime_content).getVisibility());

        // The games come from Shark Time's provider: the installed games, after the list's header
        ViewGroup list = settings.findViewById(R.id.layout_list);
        // Three children means the header plus two game rows, so position 1 is the first game.
        InstalledGames.idleUntil(() -> list.getChildCount() == 3);
        // The switch is found inside the row by id, while the row itself takes the click below.
        ItemView racing = list.getChildAt(1).findViewById(R.id.item_switch);
        assertEquals("Racing Rivals", racing.getTitleView().getText().toString());
        assertFalse(racing.isChecked());
        list.getChildAt(1).performClick();
        // The click's write is not seen at once, so the stored switch is polled with default false
        // until it reads true.
        InstalledGames.idleUntil(() -> GameSwitchCRHelper.getGameSwitch(home, "com.example.racing", false));
        assertTrue(GameSwitchCRHelper.getGameSwitch(home, "com.example.racing", false));
        // The row's switch view ends up matching the stored state.
        assertTrue(racing.isChecked());
    }
}
