/*
 * Handles the server reply for the beta configuration on behalf of BetaConfigManager, writing
 * straight into its package-private fields. A usable reply with non-blank content has its version
 * and trimmed text saved to preferences, then is parsed into the manager. Any other reply, or a
 * failed call, makes the manager load its cached copy instead. In every path the registered
 * listener, if any, is then told with whatever configuration the manager now holds.
 */
package com.mivarex.gamelauncher.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivarex.gamelauncher.bean.ConfigCheckBean;
import com.mivarex.gamelauncher.util.PreferencesUtil;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BetaConfigCallback implements Callback<ConfigCheckBean> {
    private static final String TAG = "BetaConfigManager";

    final BetaConfigManager manager;
    final Context context;

    BetaConfigCallback(BetaConfigManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull Call<ConfigCheckBean> call, @NotNull Response<ConfigCheckBean> response) {
        final ConfigCheckBean data = response.body();

        if (data == null || data.code != 0 || data.data == null) {
            Log.d(TAG, "Request config failed: " + response.body());
            manager.getCacheCooperationApp(context);
        } else {
            String content = data.data.content;
            if (content == null || TextUtils.isEmpty(content.trim())) {
                Log.d(TAG, "Request config failed, Description is empty. ");
                manager.getCacheCooperationApp(context);
            } else {
                // Surrounding whitespace is dropped before both saving and parsing, so the cache
                // holds the same text that was parsed.
                content = content.trim();
                PreferencesUtil.setBetaConfigVersion(context, data.data.version);
                PreferencesUtil.setBetaConfig(context, content);
                manager.parseBetaConfigFromString(content);
            }
        }
        // This runs after the parse or fallback, so the listener gets this reply's result, or the
        // cached or default config when the reply was unusable.
        if (manager.mOnBetaConfigListener != null) {
            manager.mOnBetaConfigListener.onConfigComplete(manager.mBetaConfig);
        }
    }

    @Override
    public void onFailure(@NotNull Call<ConfigCheckBean> call, @NotNull Throwable t) {
        Log.d(TAG, "onFailure", t);
        manager.getCacheCooperationApp(context);
        if (manager.mOnBetaConfigListener != null) {
            manager.mOnBetaConfigListener.onConfigComplete(manager.mBetaConfig);
        }
    }
}
