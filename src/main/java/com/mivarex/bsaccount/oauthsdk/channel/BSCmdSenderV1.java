/*
 * Builds an explicit intent to another app's entry activity, adds the caller's bundle and starts
 * it; the result only tells whether the start succeeded.
 */
package com.mivarex.bsaccount.oauthsdk.channel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * Delivers a command to an app: its bsapi.EntryActivity is started with the command's bundle.
 */
public class BSCmdSenderV1 {
    private static final String TAG = "BSCmdSenderV1";
    public static final String ENTRY_ACTIVITY = ".bsapi.EntryActivity";

    public static class Params {
        public String targetPkgName;
        public Bundle bundle;
    }

    public static boolean send(Context context, Params params) {
        if (context == null || params == null || TextUtils.isEmpty(params.targetPkgName)) {
            Log.w(TAG, "send: no target package");
            return false;
        }
        Intent intent = new Intent();
        // The class name is the package plus the suffix, so com.example.app gives
        // com.example.app.bsapi.EntryActivity.
        intent.setClassName(params.targetPkgName, params.targetPkgName + ENTRY_ACTIVITY);
        if (params.bundle != null) {
            intent.putExtras(params.bundle);
        }
        // NEW_TASK lets a non-activity context start it; SINGLE_TOP hands the intent to an
        // instance already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "send: no entry activity in " + params.targetPkgName, e);
            return false;
        }
    }
}
