/*
 * Serves a call log through a ContentProvider registered at the CallLog authority, then adds rows
 * and notifies the call log URI so that the home screen's observer reads it again. The provider
 * returns every row in ROWS whatever the selection or sort, so each row must already be in the
 * column order of the projection the home screen asks for. ROWS is static and shared by the
 * provider and the test method.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// Missed calls that come in while the home screen is up show as a count next to the phone icon.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class CallLogManagerTest {

    /** The phone's call log: the missed calls it holds, newest first. */
    public static class CallLogProvider extends ContentProvider {
        /**
         * Each array is one row in the caller's projection order; MatrixCursor.addRow rejects an
         * array whose length differs from the number of columns.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        /**
         * Selection, its arguments and the sort order are ignored, so every query yields all of
         * ROWS.
         */
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void missedCallShowsTheCountOnTheHomeScreen() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Activity home = StartApp.start(true);
        TextView count = home.findViewById(R.id.tv_miss);
        // With an empty log, the badge starts hidden.
        assertEquals(View.GONE, count.getVisibility());

        CallLogProvider.ROWS.add(new Object[] {CallLog.Calls.MISSED_TYPE, "5550100", "Ann",
                System.currentTimeMillis(), "Springfield"});
        // A second missed row with an empty number, no name and time 0; the count of 1 asserted
        // below shows it is not counted.
        CallLogProvider.ROWS.add(new Object[] {CallLog.Calls.MISSED_TYPE, "", null, 0L, null});
        // Notifying the call log URI makes the home screen query again; the badge does not change
        // at once, so the loop polls for up to about two seconds.
        home.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        for (int i = 0; i < 200 && count.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
    }
}
