/*
 * Exercises the launcher's content provider as another app would, through a ContentResolver:
 * call() methods that add a game, flag updates, switch the upgrade point and read the assistant
 * switch, and queries that answer the game-app and hide-icon switches as one-row cursors. Both
 * tests begin with InstalledGames.load() and read results back from the DataAnalysisInstance
 * singleton. tearDown resets InstalledGames after every test so the next one does not inherit it.
 */
package com.mivarex.gamelauncher.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.InstalledGames;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** What other apps ask of the launcher through its provider. */
@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {

    @After
    public void tearDown() {
        InstalledGames.reset();
    }

    /**
     * Root URI of the provider's authority; call() is addressed to it directly, and a path
     * appended to it is used for the unmatched-query case.
     */
    private static final Uri PROVIDER = Uri.parse("content://" + AppProvider.AUTHORITY);

    @Test
    public void callsAddAGameAndMarkUpdatesAndTheSharkManSwitch() {
        Application app = InstalledGames.load();
        ContentResolver resolver = app.getContentResolver();
        // The package goes in the arg parameter with no extras, and the test expects it as the
        // first entry, so the list holds nothing before this call.
        resolver.call(PROVIDER, "add_to_game", "com.example.notes", null);
        assertEquals("com.example.notes", DataAnalysisInstance.getInstance().getAllApplicationInfo().get(0).packageName);

        Bundle extras = new Bundle();
        // Update flags arrive as a string list under NEED_UPDATE; marking one package is expected
        // to switch the upgrade point on as well.
        extras.putStringArrayList(AppProvider.NEED_UPDATE, new ArrayList<>(List.of("com.example.racing")));
        resolver.call(PROVIDER, "app_update", null, extras);
        assertTrue(DataAnalysisInstance.getInstance().needUpdate("com.example.racing"));
        assertTrue(DataAnalysisInstance.getInstance().upgradePointShowing());
        Bundle hide = new Bundle();
        hide.putBoolean("upgrade_showing", false);
        // The boolean under "upgrade_showing" sets the upgrade point directly, here back off.
        resolver.call(PROVIDER, "update_upgrade_showing", null, hide);
        assertFalse(DataAnalysisInstance.getInstance().upgradePointShowing());

        PreferencesUtil.saveLittleSharkAssistantStatus(app, true);
        // The saved preference comes back as a Bundle under "sharkman_enable".
        assertTrue(resolver.call(PROVIDER, "get_sharkman_switch", null, null).getBoolean("sharkman_enable"));
        // An unrecognised method name gets null rather than an empty Bundle.
        assertNull(resolver.call(PROVIDER, "unknown", null, null));
    }

    @Test
    public void queriesAnswerTheGameAppAndHideIconSwitches() {
        Application app = InstalledGames.load();
        ContentResolver resolver = app.getContentResolver();
        // Switch states are returned as the strings "false" and "true", not as integers.
        try (Cursor cursor = resolver.query(AppProvider.GAME_APP_SWITCH, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("false", cursor.getString(cursor.getColumnIndex("game_app_switch")));
        }
        // With the system setting at 1 the hide-icon switch reads "true".
        Settings.System.putInt(resolver, "hideGameStatus", 1);
        try (Cursor cursor = resolver.query(AppProvider.HIDE_ICON_SWITCH_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("true", cursor.getString(cursor.getColumnIndex("hide_icon_switch_state")));
        }
        // A path the provider does not match yields a null cursor.
        assertNull(resolver.query(Uri.withAppendedPath(PROVIDER, "other"), null, null, null, null));
    }
}
