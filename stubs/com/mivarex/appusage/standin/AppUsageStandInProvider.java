// Stand-in for the device's app usage provider (content://com.mivarex.AppUsageProvider, another app).
package com.mivarex.appusage.standin;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers play time from the device's usage records (UsageStatsManager): a session runs from an
 * app's resume to its pause, or up to now while it is still open. appUsage/appUsageTime gives one
 * row per package (package, total ms); appUsage/appUsageTimeDetail one row per session (package,
 * start, ms). The selection names the range ("week": the last seven days with today), the
 * selection arguments the packages asked for (all when none).
 */
public class AppUsageStandInProvider extends ContentProvider {
    private static final String TAG = "AppUsageStandIn";
    private static final String USAGE_WEEK = "week";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, USAGE_WEEK.equals(selection) ? -6 : 0);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        List<String> packages = selectionArgs != null ? Arrays.asList(selectionArgs) : null;
        UsageEvents events = getContext().getSystemService(UsageStatsManager.class)
                .queryEvents(from.getTimeInMillis(), now);

        MatrixCursor detail = new MatrixCursor(new String[] {"packageName", "startTime", "usageTime"});
        Map<String, Long> totals = new LinkedHashMap<>();
        Map<String, Long> open = new HashMap<>();
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event)) {
            String pkg = event.getPackageName();
            if (packages != null && !packages.contains(pkg)) {
                continue;
            }
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                open.putIfAbsent(pkg, event.getTimeStamp());
            } else if (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED && open.containsKey(pkg)) {
                addSession(detail, totals, pkg, open.remove(pkg), event.getTimeStamp());
            }
        }
        for (Map.Entry<String, Long> session : open.entrySet()) {
            addSession(detail, totals, session.getKey(), session.getValue(), now);
        }
        if (uri.getPath().endsWith("appUsageTimeDetail")) {
            return detail;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {"packageName", "usageTime"});
        for (Map.Entry<String, Long> total : totals.entrySet()) {
            cursor.addRow(new Object[] {total.getKey(), total.getValue()});
        }
        Log.d(TAG, "query " + uri.getPath() + " " + selection + ": " + totals);
        return cursor;
    }

    private static void addSession(MatrixCursor detail, Map<String, Long> totals, String pkg,
            long start, long end) {
        detail.addRow(new Object[] {pkg, start, end - start});
        totals.merge(pkg, end - start, Long::sum);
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
