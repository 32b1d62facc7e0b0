/*
 * Counts new missed and blocked calls made after a stored query time and resolves each caller's
 * number to contact details for display. A call log content observer triggers queryNewCalls, which
 * runs at most one background query thread at a time. That thread reads the call log, fills the
 * shared contact map, may look up contacts, and posts the number list to a main-looper handler.
 * The handler replaces mMissedCallLog, clears the thread reference so a later change can start a
 * new query, and notifies the listener. The query time is set when the manager is built and again
 * by clearCallLog, so only calls after those moments are counted.
 */
package com.mivarex.gamelauncher;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.mivarex.gamelauncher.util.DebugConfig;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CallLogManager {
    private static final String TAG = "CallLogManager";
    private static final int WHAT_QUERY_CALL_LOG = 1;
    private Context mContext;
    /**
     * Numbers of the qualifying calls, newest first, with one entry per call, so a number that
     * called twice appears twice.
     */
    private ArrayList<String> mMissedCallLog = new ArrayList<>();
    /**
     * Keyed by phone number; filled and updated by the background thread and returned as the same
     * live map by getContactInfo.
     */
    private HashMap<String, ContactInfo> mContactMap = new HashMap<>();
    private ContentObserver mCallLogObserver;

    private OnQueryCallLogListener mOnQueryCallLogListener;
    private Handler mMainHandler;
    private QueryUnReadContactsThread mQueryUnReadContactsThread;

    public interface OnQueryCallLogListener {
        void onQueryCallLog();
    }

    public CallLogManager(Context context) {
        mContext = context.getApplicationContext();

        // Bound to the main looper, so the results below and the observer callbacks that use this
        // handler run on the main thread.
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case WHAT_QUERY_CALL_LOG: {
                        // Clearing the reference here is what lets queryNewCalls start another
                        // query; until this message arrives, new requests are ignored.
                        mQueryUnReadContactsThread = null;
                        ArrayList<String> missedCallLog = (ArrayList<String>) msg.obj;
                        mMissedCallLog.clear();
                        mMissedCallLog.addAll(missedCallLog);

                        if (mOnQueryCallLogListener != null) {
                            mOnQueryCallLogListener.onQueryCallLog();
                        }
                        break;
                    }
                }
            }
        };

        // Stamping now means calls logged before this manager was built are never counted.
        PreferencesUtil.setQueryTime(mContext, System.currentTimeMillis());
    }

    public void registerCallLog() {
        if (mCallLogObserver == null) {
            // Guarded by the null check so repeated calls register only one observer;
            // unregisterCallLog clears it so it can be registered again.
            mCallLogObserver = new ContentObserver(mMainHandler) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    Log.v(TAG, "call log changed");
                    queryNewCalls();
                }
            };
            // Passing false skips changes to descendant URIs of the calls table.
            mContext.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, mCallLogObserver);
        }
    }

    public void unregisterCallLog() {
        if (mCallLogObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mCallLogObserver);
            mCallLogObserver = null;
        }
    }

    /**
     * Returns the live list, which the handler clears and refills on each finished query.
     */
    public ArrayList<String> getMissedCallLog() {
        return mMissedCallLog;
    }

    public HashMap<String, ContactInfo> getContactInfo() {
        return mContactMap;
    }

    /**
     * Empties the list and moves the query time to now, so later queries only return calls after
     * this point.
     */
    public void clearCallLog() {
        mMissedCallLog.clear();
        PreferencesUtil.setQueryTime(mContext, System.currentTimeMillis());
    }

    /**
     * Without READ_CALL_LOG nothing runs and the list keeps its old contents; lastMissedCallLog is
     * the current count, used to skip contact lookups when the count has not changed.
     */
    public void queryNewCalls() {
        int permissionCallLog = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG);
        if (permissionCallLog == PackageManager.PERMISSION_GRANTED) {
            if (mQueryUnReadContactsThread == null) {
                mQueryUnReadContactsThread = new QueryUnReadContactsThread(mContext, mMainHandler, mContactMap, mMissedCallLog.size());
                mQueryUnReadContactsThread.start();
            }
        } else {
            Log.w(TAG, "Not found READ_CALL_LOG permission.");
        }
    }

    public void setOnQueryCallLogListener(OnQueryCallLogListener listener) {
        mOnQueryCallLogListener = listener;
    }

    /**
     * checked marks a contact whose lookup already returned a cursor, so it is not queried again;
     * avart holds the contact's thumbnail photo URI when one exists.
     */
    public static class ContactInfo {
        public String name;
        String number;
        boolean checked;
        int phoneLookUpId;
        Uri avart;
        long date;
        public String geocodedLocation;
    }


    private static class QueryUnReadContactsThread extends Thread {
        private Context context;
        private Handler handler;
        private HashMap<String, ContactInfo> mContactMap;
        private int lastMissedCallLog;

        public QueryUnReadContactsThread(Context context, Handler handler,
                                         @NotNull HashMap<String, ContactInfo> contactMap, int lastMissedCallLog) {
            this.context = context;
            this.handler = handler;
            mContactMap = contactMap;
            this.lastMissedCallLog = lastMissedCallLog;
        }

        @Override
        public void run() {
            super.run();

            // Rows are limited to those whose date is later than this stored time.
            long queryTime = PreferencesUtil.getLastQueryTime(this.context);

            ContentResolver resolver = this.context.getContentResolver();
            ArrayList<String> missedCallLog = new ArrayList<>();

            Cursor retCursor = null;
            try {
                // The selection keeps rows of type 3, the missed call type, or blocked calls that
                // are still flagged new, sorted by date newest first.
                retCursor = resolver.query(CallLog.Calls.CONTENT_URI,
                        new String[]{CallLog.Calls.TYPE,
                                CallLog.Calls.NUMBER,
                                CallLog.Calls.CACHED_NAME,
                                CallLog.Calls.DATE,
                                CallLog.Calls.GEOCODED_LOCATION},
                        "(" + CallLog.Calls.TYPE + "=3 OR " + CallLog.Calls.TYPE + "=" + CallLog.Calls.BLOCKED_TYPE + ") AND "
                                + CallLog.Calls.NEW + " = 1 AND " + CallLog.Calls.DATE + " > " + queryTime,
                        null, CallLog.Calls.DATE + " DESC");

                if (retCursor != null && retCursor.moveToFirst()) {
                    do {
                        int type = retCursor.getInt(0);
                        String number = retCursor.getString(1);
                        String name = retCursor.getString(2);
                        long date = retCursor.getLong(3);
                        String geocodedLocation = retCursor.getString(4);

                        if (DebugConfig.DEBUG_CALL_LOG) {
                            Log.i(TAG, "query call log, name:" + name + " number:" + number + " type:" + type + " date:" + date
                                            + "geocodedLocation"+geocodedLocation);
                        }

                        // Rows with an empty number are skipped and do not add to the count.
                        if (!TextUtils.isEmpty(number)) {
                            missedCallLog.add(number);

                            ContactInfo contact = mContactMap.get(number);
                            if (contact == null) {
                                contact = new ContactInfo();
                                contact.number = number;
                                contact.name = name;
                                contact.date = date;
                                contact.geocodedLocation = geocodedLocation;
                                mContactMap.put(number, contact);
                            } else {
                                // Because rows arrive newest first, each later row for a known
                                // number sets date to an older timestamp, so the last row read for
                                // a number decides its date.
                                contact.date = date; // update the date
                            }
                        }
                    } while (retCursor.moveToNext());
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } finally {
                if (retCursor != null) {
                    retCursor.close();
                }
            }

            // The lookup runs only for a non-empty result whose size differs from the previous
            // count; for example 3 calls before and 3 now skips it.
            if (!missedCallLog.isEmpty() && missedCallLog.size() != lastMissedCallLog) {
                int permissionCheck = ContextCompat.checkSelfPermission(this.context,
                        Manifest.permission.READ_CONTACTS);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Iterator<Map.Entry<String, ContactInfo>> iter = mContactMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, ContactInfo> entry = iter.next();
                            String number = entry.getKey();
                            ContactInfo contact = entry.getValue();
                            if (contact.checked) {
                                continue;
                            }

                            // The enterprise filter URI also lets numbers match contacts in a work
                            // profile.
                            Uri personUri = PhoneLookup.ENTERPRISE_CONTENT_FILTER_URI.buildUpon().appendPath(number).build();
                            retCursor = resolver.query(personUri,
                                    new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_THUMBNAIL_URI}, null, null, null);

                            if (retCursor != null) {
                                if (retCursor.moveToFirst()) {
                                    contact.phoneLookUpId = retCursor.getInt(0);
                                    // A matched contact's display name replaces the cached name
                                    // taken from the call log.
                                    contact.name = retCursor.getString(1);

                                    if (DebugConfig.DEBUG_CALL_LOG) {
                                        Log.i(TAG, "query contact, phoneLookUpId:" + contact.phoneLookUpId + " number:" + number + " name:" + contact.name);
                                    }

                                    String avartUri = retCursor.getString(2);
                                    if (avartUri != null && !avartUri.equals("")) {
                                        contact.avart = Uri.parse(avartUri);
                                    }
                                }
                                retCursor.close();
                                // checked is set even when no contact matched, as long as the
                                // query returned a cursor, so unmatched numbers are not looked up
                                // again.
                                contact.checked = true;
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } finally {
                        if (retCursor != null) {
                            retCursor.close();
                        }
                    }
                } else {
                    Log.w(TAG, "Not found READ_CONTACTS permission.");
                }
            }

            // Sent even when the query failed or found nothing, so the handler always clears the
            // thread reference and replaces the list, possibly with an empty one.
            Message msg = Message.obtain();
            msg.what = WHAT_QUERY_CALL_LOG;
            msg.obj = missedCallLog;
            handler.sendMessage(msg);
        }
    }

}
