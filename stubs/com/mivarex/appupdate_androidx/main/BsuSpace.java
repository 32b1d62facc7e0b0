/*
 * Stand-in for com.mivarex.appupdate_androidx.main.BsuSpace, the maker's app update SDK. Keeps
 * the background-download setting; the update server is not here, so a version check answers
 * "no newer version" through the listener.
 */
package com.mivarex.appupdate_androidx.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivarex.appupdate_androidx.feature.upgrade.VersionCheckListener;

public class BsuSpace {
    private static final String TAG = "BsuSpace";
    private static final String PREFS = "bs_upgrade";
    private static final String KEY_BACKGROUND_DOWNLOAD = "background_download_on_wifi";
    public static final BsuSpace INSTANCE = new BsuSpace();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BsuSpace() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void allowDownloadInBackground(Context context, boolean allow) {
        prefs(context).edit().putBoolean(KEY_BACKGROUND_DOWNLOAD, allow).apply();
    }

    public boolean getBackgroundDownloadOnWifiState(Context context) {
        return prefs(context).getBoolean(KEY_BACKGROUND_DOWNLOAD, true);
    }

    /**
     * @param manual     the user asked for the check
     * @param background the check runs without showing its own UI
     */
    public void checkUpgradeWithCallBack(boolean manual, boolean background,
            final VersionCheckListener listener) {
        Log.d(TAG, "checkUpgrade: manual=" + manual + " background=" + background
                + ", no update server: no newer version");
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCheckComplete(false, "");
                }
            });
        }
    }
}
