/*
 * Loads the launcher configuration, hands its controlModeConfig to ControlModeManager and reports
 * the whole value to one registered callback on the main thread. getGameLauncherConfig sends the
 * stored version to the server. When the reply points to a file, the file is downloaded into the
 * app's files directory as config_<version>.txt, recorded in preferences and parsed. Every other
 * outcome reloads the last recorded file and parses it on a worker thread. Parsing reads the file
 * into one string, converts it with Gson into mGameLauncherConfig and posts the callback.
 */
package com.mivarex.gamelauncher.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivarex.gamelauncher.ControlModeManager;
import com.mivarex.gamelauncher.bean.ConfigCheckBean;
import com.mivarex.gamelauncher.bean.GameLauncherConfig;
import com.mivarex.gamelauncher.net.ApiManager;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameLauncherConfigManager {
    private static final String TAG = "GameLauncherConfig";

    private GameLauncherConfig mGameLauncherConfig;
    private ConfigCallBack mConfigCallBack;

    public void getGameLauncherConfig(@NotNull Context context) {
        final Context appContext = context.getApplicationContext();

        final String appDevice = Utils.getConfigAppDevice();
        if (appDevice == null) {
            Log.w(TAG, "Current apk has not fit this function. cn_penrose");
            return;
        }
        String appConfigVersion = PreferencesUtil.getAppConfigVersion(appContext);
        String imei = Utils.getImeiForSlot();
        // This uses the same check endpoint as the cooperation list, with "00" as the last
        // argument.
        ApiManager.getInstance().checkConfig(appConfigVersion, appDevice, imei, "00")
                .enqueue(new Callback<ConfigCheckBean>() {
                    @Override
                    public void onResponse(@NotNull Call<ConfigCheckBean> call, @NotNull Response<ConfigCheckBean> response) {
                        final ConfigCheckBean data = response.body();
                        Log.d(TAG, "onResponse, " + data);

                        if (data == null || data.code != 0 || data.data == null) {
                            Log.d(TAG, "Request config failed: " + response.body());
                            getCacheAppConfig(appContext);
                        } else {
                            if (data.data.hasFile) {
                                final String url = data.data.fileUrl;
                                final String version = data.data.version;
                                // Naming the file by version keeps each download separate: version
                                // 12 gives config_12.txt beside any earlier file.
                                final String fileName = "config_" + version + ".txt";
                                final File file = getConfigFile(appContext, fileName);
                                ApiManager.getInstance().downloadFile(url, file, new ApiManager.DownloadListener() {
                                    @Override
                                    public void onDownloadComplete(File file, boolean result) {
                                        Log.d(TAG, "onDownloadComplete, " + file + " result:" + result);
                                        if (result) {
                                            // Version and file name are recorded before parsing,
                                            // so this file becomes the fallback for later failures
                                            // whether or not its content parses.
                                            PreferencesUtil.setAppConfigVersion(appContext, version);
                                            PreferencesUtil.setAppConfigName(appContext, fileName);
                                            parseFromFile(file);
                                        } else {
                                            Log.d(TAG, "Download file failed : " + url);
                                            getCacheAppConfig(appContext);
                                        }
                                    }
                                });
                            } else {
                                Log.d(TAG, "There is no file : " + response.body());
                                getCacheAppConfig(appContext);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ConfigCheckBean> call, @NotNull Throwable t) {
                        Log.d(TAG, "onFailure", t);
                        getCacheAppConfig(appContext);
                    }
                });
    }

    /**
     * Uses the file name saved after the last successful download. If no name is saved or the file
     * is gone, nothing is parsed and no callback fires.
     */
    private void getCacheAppConfig(Context context) {
        String configName = PreferencesUtil.getAppConfigName(context);
        if(!TextUtils.isEmpty(configName)) {
            final File file = getConfigFile(context, configName);
            if(file.exists()) {
                // Parsing is moved to a worker thread here; parseFromString later posts the
                // callback back to the main thread.
                HandlerHelper.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        parseFromFile(file);
                    }
                });
            }
        }
    }

    private void parseFromString(String json) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // A Gson syntax error throws out into parseFromFile's catch and leaves the previous
            // config untouched. A null result replaces the config with null and skips both the
            // hand-off and the callback.
            mGameLauncherConfig = gson.fromJson(json, GameLauncherConfig.class);
            if (mGameLauncherConfig != null) {
                ControlModeManager.getInstance().setControlModeConfig(mGameLauncherConfig.controlModeConfig);
            }
            HandlerHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The fields are read when the runnable runs, so a clear() before then
                    // suppresses delivery.
                    if(mConfigCallBack != null && mGameLauncherConfig != null) {
                        mConfigCallBack.getConfigResult(mGameLauncherConfig);
                    }
                }
            });

        }
    }

    private void parseFromFile(File file) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            StringBuilder builder = new StringBuilder();
            String line = null;
            // Lines are joined with no separator, so lines "{" and "}" become "{}"; JSON needs no
            // line breaks between tokens.
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
            // An empty file yields an empty string, which parseFromString ignores.
            parseFromString(builder.toString());
        } catch (Exception e) {
            // Any read or parse error ends up here and is only printed; the finally block still
            // closes the stream.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private static File getConfigFile(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName);
    }

    public void setConfigCallBack(ConfigCallBack configCallBack) {
        mConfigCallBack =configCallBack;
    }

    /**
     * Only the callback is dropped; the loaded config and the ControlModeManager setting remain.
     */
    public void clear() {
        mConfigCallBack = null;
    }

    public interface ConfigCallBack {
        void getConfigResult(GameLauncherConfig config);
    }
}
