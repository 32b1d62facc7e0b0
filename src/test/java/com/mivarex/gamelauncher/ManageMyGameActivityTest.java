/*
 * Robolectric tests of the game management page. Each test loads the device's apps through
 * InstalledGames, opens the page, taps rows by adapter position and idles the main looper so the
 * toggles can apply. It then checks the game list held by DataAnalysisInstance, the app mode, the
 * stored preferences and the "hidden_game_icons" system setting. Leaving the page before the
 * toggles apply is expected to drop them.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/** Game management: a switch per app says whether it is a game; the toggles are applied together. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class ManageMyGameActivityTest {

    /**
     * Runs after every test so no singleton state reaches the next one; load also resets before it
     * installs apps.
     */
    @After
    public void tearDown() {
        InstalledGames.reset();
    }

    private static final String NOTES = "com.example.notes";
    private static final String RACING = "com.example.racing";

    private ActivityController<ManageMyGameActivity> mController;
    private ManageMyGameActivity mActivity;
    private RecyclerView mList;

    /**
     * setup() takes the page through create, start and resume, but the list's adapter is set only
     * after the games finish loading, so open waits until it is there.
     */
    private void open() {
        mController = Robolectric.buildActivity(ManageMyGameActivity.class).setup();
        mActivity = mController.get();
        mList = mActivity.findViewById(R.id.recycler_view);
        InstalledGames.idleUntil(() -> mList.getAdapter() != null);
    }

    /** Rows: 0 games title, 1-2 games, 3 others title, 4 Notes (then videos). */
    private CompoundButton toggle(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen in this window size.
        View row = mList.findViewHolderForAdapterPosition(position).itemView;
        // The whole row takes the tap, not just its switch; the switch is returned so the caller
        // can read its state afterwards.
        row.performClick();
        return row.findViewById(R.id.item_switch);
    }

    /**
     * A package counts as a game only if it is in the loaded game list, found by a linear search
     * on its name.
     */
    private static boolean isGame(String pkg) {
        for (PackageInfo info : DataAnalysisInstance.getInstance().getAllApplicationInfo()) {
            if (info.packageName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the package names whose home screen icons are hidden; it is expected to be "" once the
     * only name is removed.
     */
    private static String hiddenIcons(Application app) {
        return Settings.System.getString(app.getContentResolver(), "hidden_game_icons");
    }

    @Test
    public void showsTheGamesAndTheOtherApps() {
        InstalledGames.load();
        open();
        List<String> texts = StartApp.visibleTexts(mActivity.getWindow().getDecorView());
        // Rows at+1 and at+2 are the two games, in either order, hence containsAll; at+3 is the
        // others' title and at+4 is Notes.
        int at = texts.indexOf("Added as games (2)");
        assertEquals(texts.toString(), List.of("Not added (1)", "Notes"), texts.subList(at + 3, at + 5));
        assertTrue(texts.subList(at + 1, at + 3).containsAll(List.of("Racing Rivals", "Puzzle Quest")));
    }

    @Test
    public void switchingAnAppOnMakesItAGameAndHidesItsIcon() {
        Application app = InstalledGames.load();
        // With "hideGameStatus" set to 1, a new game's package is expected to be written into
        // "hidden_game_icons".
        Settings.System.putInt(app.getContentResolver(), "hideGameStatus", 1);
        open();
        assertTrue(toggle(4).isChecked());
        // Toggles are not applied on the tap itself; 200 ms of looper time lets the pending change
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(isGame(NOTES));
        assertTrue(Utils.isGame(Utils.getAppMode(NOTES)));
        // 3 = the two games plus Notes.
        assertEquals(3, PreferencesUtil.getAppInfoList(app).size());
        assertEquals(NOTES, hiddenIcons(app));
    }

    @Test
    public void switchingAGameOffMakesItAnAppAndTakesItOffTheControlList() {
        Application app = InstalledGames.load();
        Settings.System.putInt(app.getContentResolver(), "hideGameStatus", 1);
        Settings.System.putString(app.getContentResolver(), "hidden_game_icons", RACING);
        HashMap<String, Boolean> controlList = new HashMap<>();
        controlList.put(RACING, true);
        PreferencesUtil.setControlGameManageList(app, controlList);
        open();
        // The games rows follow the order of the loaded list, so Racing is row 1 if it comes
        // first, otherwise row 2.
        int position = DataAnalysisInstance.getInstance().getAllApplicationInfo().get(0).packageName.equals(RACING) ? 1 : 2;
        assertFalse(toggle(position).isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertFalse(isGame(RACING));
        // A game that is switched off is expected in getTempToGameApps as well as leaving the game
        // list.
        assertTrue(DataAnalysisInstance.getInstance().getTempToGameApps().stream().anyMatch(p -> p.packageName.equals(RACING)));
        assertTrue(PreferencesUtil.getControlGameManageList(app).isEmpty());
        // Its icon shows again on the home screen
        assertEquals("", hiddenIcons(app));
    }

    @Test
    public void aVideoAppBecomesAGameOnlyAfterConfirming() {
        // An extra app as {package, label, kind}; the kind "video" is what brings up the confirm
        // dialog.
        InstalledGames.load(new String[] {"com.example.tube", "Tube", "video"});
        open();
        // Videos come last among the other apps
        CompoundButton tube = toggle(5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping ir4s_button2 is expected to leave the switch off and Tube not a game.
        dialog.findViewById(R.id.ir4s_button2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(tube.isChecked());
        assertFalse(isGame("com.example.tube"));
        // Redrawn it stays off, and the next tap asks again
        mList.getAdapter().notifyItemChanged(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CompoundButton) mList.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.item_switch)).isChecked());

        toggle(5);
        // The second tap must open a new dialog, not reuse the first one.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        // ir4s_button1 confirms, and after the delay Tube is a game.
        ShadowDialog.getLatestDialog().findViewById(R.id.ir4s_button1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(isGame("com.example.tube"));
    }

    @Test
    public void leavingBeforeTheTogglesSettleDiscardsThem() {
        InstalledGames.load();
        open();
        toggle(4);
        // The page is destroyed before the 200 ms run, so the pending change for Notes must never
        // be applied.
        mController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(isGame(NOTES));
    }
}
