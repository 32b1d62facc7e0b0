/*
 * Process-wide holder for the beta configuration, created lazily by getInstance with
 * double-checked locking on lockObj. The config arrives either as a pushed string through
 * parseFromPushString or through BetaConfigCallback. That callback reads and writes mBetaConfig
 * and mOnBetaConfigListener directly and falls back to getCacheCooperationApp. Only one listener
 * is held at a time. clear resets the state and drops the instance, so the next getInstance builds
 * a new one.
 */
package com.mivarex.gamelauncher.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivarex.gamelauncher.bean.BetaConfig;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

public class BetaConfigManager {

    private static final String TAG = "BetaConfigManager";
    public static final boolean NEED_BETA = false;
    private static final Object lockObj = new Object();
    private static BetaConfigManager INSTANCE = null;
    BetaConfig mBetaConfig;
    OnBetaConfigListener mOnBetaConfigListener;

    private BetaConfigManager() {

    }

    public static BetaConfigManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new BetaConfigManager();
                }
            }
        }
        return INSTANCE;
    }

    public void clear() {
        mBetaConfig = null;
        mOnBetaConfigListener = null;
        INSTANCE = null;
    }

    public boolean supportControlMode() {
        return true;
    }

    public BetaConfig getBetaConfig() {
        return mBetaConfig;
    }

    public void getBetaConfig(@NotNull Context context) {
        context.getApplicationContext();

        Utils.getConfigAppDevice();
        Log.w(TAG, "Current apk has not fit this function. cn_penrose");
    }

    public void parseFromPushString(Context context, String content) {
        PreferencesUtil.setBetaConfig(context, content);
        parseBetaConfigFromString(content);
    }

    final void parseBetaConfigFromString(String content) {
        Gson gson = new Gson();
        mBetaConfig = gson.fromJson(content, BetaConfig.class);
    }

    /**
     * Afterwards mBetaConfig holds the cached JSON as parsed by Gson, or a default BetaConfig when
     * nothing is cached.
     */
    final void getCacheCooperationApp(Context context) {
        String cache = PreferencesUtil.getBetaConfig(context);
        if (!TextUtils.isEmpty(cache)) {
            parseBetaConfigFromString(cache);
        }
        else {
            mBetaConfig = new BetaConfig();
        }
    }



    public void registerOnBetaConfigListener(OnBetaConfigListener onBetaConfigListener) {
        mOnBetaConfigListener = onBetaConfigListener;
    }

    public void unregisterOnBetaConfigListener(OnBetaConfigListener onBetaConfigListener) {
        // The comparison is by identity, so unregistering a listener that has already been
        // replaced leaves the newer one in place.
        if (mOnBetaConfigListener == onBetaConfigListener) {
            mOnBetaConfigListener = null;
        }
    }

    public interface OnBetaConfigListener {
        void onConfigComplete(BetaConfig betaConfig);
    }
}
