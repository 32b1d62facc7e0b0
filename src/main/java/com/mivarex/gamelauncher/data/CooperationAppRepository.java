/*
 * Keeps the set of cooperation apps, keyed by package name, in LiveData and refreshes it from the
 * config service. getCooperationApps sends the stored version. A usable reply is parsed into the
 * map and only then saved as the new cached version and content. An unusable reply or a failed
 * call reloads the cached content instead. isCooperationApp and getCooperationApp read whatever
 * map was last set, answering false or null before any load succeeds. COOPERATION_STYLES is a
 * separate static table of display styles.
 */
package com.mivarex.gamelauncher.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.bean.ConfigCheckBean;
import com.mivarex.gamelauncher.bean.CooperationApp;
import com.mivarex.gamelauncher.net.ApiManager;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CooperationAppRepository {
    private static final String TAG = "CooperationApp";

    /**
     * Maps each style id to its label, ARGB color (top byte 0xff, fully opaque) and background
     * drawable. The capacity of 7 matches the seven entries put below.
     */
    public static SparseArray<CooperationApp.CooperationStyle> COOPERATION_STYLES = new SparseArray<>(7);
    static {
        COOPERATION_STYLES.put(CooperationApp.STYLE_LAMPLIGHT, new CooperationApp.CooperationStyle(CooperationApp.STYLE_LAMPLIGHT, "游戏灯光", 0xffcf6d64, R.drawable.bg_lamplight));
        COOPERATION_STYLES.put(CooperationApp.STYLE_LIGHT_EFFECT, new CooperationApp.CooperationStyle(CooperationApp.STYLE_LIGHT_EFFECT, "游戏光效", 0xff89b907, R.drawable.bg_light_effect));
        COOPERATION_STYLES.put(CooperationApp.STYLE_VIBRATOR, new CooperationApp.CooperationStyle(CooperationApp.STYLE_VIBRATOR, "游戏震感", 0xff4089fb, R.drawable.bg_vibrator));
        COOPERATION_STYLES.put(CooperationApp.STYLE_FLOAT_WINDOW, new CooperationApp.CooperationStyle(CooperationApp.STYLE_FLOAT_WINDOW, "事件浮窗", 0xff5aaaab, R.drawable.bg_event_float_window));
        COOPERATION_STYLES.put(CooperationApp.STYLE_HIGH_FRAME_90, new CooperationApp.CooperationStyle(CooperationApp.STYLE_HIGH_FRAME_90, "90HZ高帧率", 0xffbf63ea, R.drawable.bg_hight_frame_90));
        COOPERATION_STYLES.put(CooperationApp.STYLE_HIGH_FRAME_120, new CooperationApp.CooperationStyle(CooperationApp.STYLE_HIGH_FRAME_120, "120HZ高帧率", 0xffbea541, R.drawable.bg_hight_frame_120));
        COOPERATION_STYLES.put(CooperationApp.STYLE_HIGH_FRAME_144, new CooperationApp.CooperationStyle(CooperationApp.STYLE_HIGH_FRAME_144, "144HZ高帧率", 0xffcf6d64, R.drawable.bg_hight_frame_144));
    }
    private final MutableLiveData<HashMap<String, CooperationApp>> mCooperationApps = new MutableLiveData<>();

    public void getCooperationApps(@NotNull Context context) {
        // The callback captures only the application context, so the caller's Context is not held
        // while the request is in flight.
        final Context appContext = context.getApplicationContext();

        final String appDevice = Utils.getConfigAppDevice();
        // With no device value the method returns before any request or cache read, leaving the
        // current map as it is.
        if (appDevice == null) {
            Log.w(TAG, "Current apk has not fit this function. cn_penrose");
            return;
        }
        String cooperationAppVersion = PreferencesUtil.getCooperationAppVersion(appContext);
        String imei = Utils.getImeiForSlot();
        // The stored version goes with the request, and the last argument is "01", where
        // GameLauncherConfigManager sends "00" for its own check.
        ApiManager.getInstance().checkConfig(cooperationAppVersion, appDevice, imei, "01")
                .enqueue(new Callback<ConfigCheckBean>() {
                    @Override
                    public void onResponse(@NotNull Call<ConfigCheckBean> call, @NotNull Response<ConfigCheckBean> response) {
                        final ConfigCheckBean data = response.body();

                        // A missing body, a nonzero code or missing data all count as failure and
                        // fall back to the cache.
                        if (data == null || data.code != 0 || data.data == null) {
                            Log.d(TAG, "Request config failed: " + response.body());
                            getCacheCooperationApp(appContext);
                        } else {
                            String content = data.data.content;
                            if (content == null || TextUtils.isEmpty(content.trim())) {
                                Log.d(TAG, "Request config failed, Description is empty. ");
                                getCacheCooperationApp(appContext);
                            } else {
                                // Version and content are saved only for content that parses, so a
                                // bad response never overwrites the cache.
                                content = content.trim();
                                try {
                                    parseCooperationAppFromString(content);
                                } catch (RuntimeException e) {
                                    Log.d(TAG, "Request config failed, content is invalid. ", e);
                                    getCacheCooperationApp(appContext);
                                    return;
                                }
                                PreferencesUtil.setCooperationAppVersion(appContext, data.data.version);
                                PreferencesUtil.setCooperationApp(appContext, content);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ConfigCheckBean> call, @NotNull Throwable t) {
                        Log.d(TAG, "onFailure", t);
                        getCacheCooperationApp(appContext);
                    }
                });
    }

    /**
     * Parse errors in the cache are logged and swallowed, so a corrupt cache leaves the previous
     * map in place instead of throwing out of the callback.
     */
    private void getCacheCooperationApp(Context context) {
        String cache = PreferencesUtil.getCooperationApp(context);
        if(!TextUtils.isEmpty(cache)) {
            try {
                parseCooperationAppFromString(cache);
            } catch (RuntimeException e) {
                Log.d(TAG, "Cached config is invalid. ", e);
            }
        }
    }

    /**
     * Gson returns null for input such as the literal null, and in that case the current map is
     * kept.
     */
    private void parseCooperationAppFromString(String content) {
        Gson gson = new Gson();
        List<CooperationApp> apps = gson.fromJson(content, new TypeToken<List<CooperationApp>>() {
        }.getType());
        if(apps != null) {
            HashMap<String, CooperationApp> appMap = new HashMap<>(apps.size());
            for (CooperationApp app : apps) {
                Log.d(TAG, app.toString());
                // A later entry with the same pkg replaces an earlier one: two entries for "a"
                // leave a map of size 1 holding the second.
                appMap.put(app.pkg, app);
            }
            // LiveData.setValue must run on the main thread. Retrofit on Android delivers enqueue
            // callbacks there by default, and that is where both callers of this method run.
            mCooperationApps.setValue(appMap);
        }
    }

    public boolean isCooperationApp(String pkg) {
        return mCooperationApps.getValue() != null && mCooperationApps.getValue().containsKey(pkg);
    }

    public CooperationApp getCooperationApp(String pkg) {
        return mCooperationApps.getValue() != null ? mCooperationApps.getValue().get(pkg) : null;
    }

}
