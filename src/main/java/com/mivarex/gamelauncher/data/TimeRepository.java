/*
 * Keeps an observable clock string current by recomputing it on every system time-tick broadcast,
 * formatted with the device's 12- or 24-hour setting. The constructor registers the receiver
 * before computing the first value. onCleared must be called to unregister it and release the
 * context.
 */
package com.mivarex.gamelauncher.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.databinding.ObservableField;

import java.util.Calendar;
import java.util.Date;

public class TimeRepository {

    private static final String TAG = "TimeRepository";

    public final ObservableField<String> mTimeString;
    private Context mContext;
    private BroadcastReceiver mTimeChangeReceiver;

    public TimeRepository(Context context) {
        mContext = context.getApplicationContext();
        mTimeString = new ObservableField<>();
        registerReceiver();
        resetTimeString();
    }


    private void registerReceiver() {
        mTimeChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, intent.getAction() + "");
                resetTimeString();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // The tick arrives once a minute, so the string changes at minute resolution.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        mContext.registerReceiver(mTimeChangeReceiver, intentFilter);
    }



    public void onCleared() {
        // Unregistering before nulling the context keeps a late tick from reaching resetTimeString
        // without one.
        mContext.unregisterReceiver(mTimeChangeReceiver);
        mContext = null;
    }

    private void resetTimeString() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String timeString = DateFormat.getTimeFormat(mContext).format(date);
        // Comparing the text first skips the set, and its observer notification, when the minute's
        // string is unchanged.
        if (!timeString.equals(mTimeString.get())) {
            mTimeString.set(timeString);
        }
    }

}
