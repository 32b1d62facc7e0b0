/*
 * Checks how GameSwitchCRHelper and GameFloatHelper behave when only a stub config provider is
 * present, or no provider at all. The stub answers per-game lookups and full listings with JSON
 * rows. The switch and list reads come from that stub, and initConfig copies a switch into the
 * local preferences. The record settings and the switch hint must round-trip with no provider
 * registered. The last test counts float-game change notices while an observer is subscribed and
 * after it is removed.
 */
package com.mivarex.game_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.mivarex.game_helper.floatgame.FloatGameObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

// Without the newer game dock and discovery apps, the game switches come from the GameLab
// provider and the record settings are kept in this app's own store.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameSwitchCRHelperTest {

    /** GameLab: one JSON config per game. */
    public static class GameLabProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"config"});
            // A per-game lookup gets a row only for the first game's package; any other package
            // gets an empty cursor, so the caller falls back to its default.
            if (args == null || "com.tencent.tmgp.sgame".equals(args[0])) {
                cursor.addRow(new Object[]{"{\"packageName\":\"com.tencent.tmgp.sgame\",\"shark_time\":true,\"light\":false,\"tag\":\"kpl\"}"});
            }
            // A null selection means a full listing, which returns both rows in a fixed order.
            if (args == null) {
                cursor.addRow(new Object[]{"{\"packageName\":\"com.tencent.tmgp.pubgmhd\",\"shark_time\":false}"});
            }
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
    public void gameSwitchesComeFromGameLab() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the stub under the authority the helper queries; the record settings test
        // registers nothing, so its reads fall back to defaults.
        Robolectric.setupContentProvider(GameLabProvider.class, "com.mivarex.gamelab");
        // The matching row has shark_time true, while the unknown package finds no row and returns
        // the default false.
        assertTrue(GameSwitchCRHelper.getGameSwitch(app, "com.tencent.tmgp.sgame", false));
        assertFalse(GameSwitchCRHelper.getGameSwitch(app, "com.example.other", false));

        // The full listing gives two beans, the second for the game whose shark_time is false.
        List<GameSwitchBean> games = GameSwitchCRHelper.getGameList(app);
        assertEquals(2, games.size());
        assertEquals("com.tencent.tmgp.pubgmhd", games.get(1).getPackageName());
        assertFalse(games.get(1).isShark_time());

        // initConfig stores the switch in this app's preferences, keyed by the package name.
        GameSwitchCRHelper.initConfig(app);
        assertTrue(SPHelperImpl.getSP(app).getBoolean("com.tencent.tmgp.sgame", false));
    }

    @Test
    public void recordSettingsKeptLocallyWithoutProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // No value has been saved yet, so the default of 15 comes back, then the saved 20.
        assertEquals(15, GameSwitchCRHelper.getManualRecordConfigTimes(app, 15));
        GameSwitchCRHelper.saveManualRecordConfigTimes(app, 20);
        assertEquals(20, GameSwitchCRHelper.getManualRecordConfigTimes(app, 15));

        // Same pattern: default true until false is written.
        assertTrue(GameSwitchCRHelper.readGameSwitchHint(app, true));
        GameSwitchCRHelper.writeGameSwitchHint(app, false);
        assertFalse(GameSwitchCRHelper.readGameSwitchHint(app, true));
    }

    @Test
    public void floatGameObserversHearChangesUntilUnsubscribed() {
        Application app = RuntimeEnvironment.getApplication();
        final int[] changes = {0};
        FloatGameObserver observer = new FloatGameObserver() {
            @Override
            public void onFloatGameChanged() {
                changes[0]++;
            }
        };
        // The same URI gets a change notice before and after the observer is unsubscribed.
        Uri uri = Uri.parse("content://com.mivarex.discovery.persist_subscribe.provider/float_game");
        GameFloatHelper.subscribeObserver(app, observer);
        app.getContentResolver().notifyChange(uri, null);
        // Runs any delivery queued on the main looper before the count is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);
        // Once unsubscribed, the second notice leaves the count at 1.
        GameFloatHelper.unsubscribeObserver(observer);
        app.getContentResolver().notifyChange(uri, null);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);
    }
}
