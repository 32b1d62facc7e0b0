package com.mivarex.bsaccount.oauthsdk.web;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Refuses an intent whose extras cannot be unparcelled (a crafted Parcelable), before the activity
 * reads them.
 */
public class ParcelableAttackGuardian {
    private static final String TAG = "ParcelableAttackGuardian";

    public boolean safeCheck(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        try {
            // Reading a key unparcels every extra, so a broken one throws here.
            intent.hasExtra("_bsa_guard");
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "bad intent extras", t);
            return false;
        }
    }
}
