/*
 * Provides one shared OkHttp client for two jobs: config-check requests through Retrofit, and file
 * downloads that each run on their own thread. getInstance builds the client, the Retrofit service
 * and its main-thread callback executor once. checkConfig returns a Retrofit Call that has not
 * been started yet. downloadFile starts a thread that runs download and then reports to the
 * listener. Both paths use the client's 10 s connect and 30 s read timeouts.
 */
package com.mivarex.gamelauncher.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivarex.gamelauncher.BuildConfig;
import com.mivarex.gamelauncher.bean.ConfigCheckBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit client of the config server (BuildConfig.BASE_CONFIG_URL) and plain file downloads.
 * Retrofit callbacks are delivered on the main thread.
 */
public class ApiManager {
    private static final String TAG = "ApiManager";
    /**
     * volatile makes a thread that passes the unlocked null check in getInstance see a fully built
     * instance.
     */
    private static volatile ApiManager sInstance;

    private final OkHttpClient mClient;
    private final ConfigService mConfigService;

    /**
     * The config server's check call. type "00" asks for the launcher config file, "01" for the
     * cooperation app list.
     */
    interface ConfigService {
        @GET("api/config/check")
        Call<ConfigCheckBean> checkConfig(@Query("version") String version,
                                          @Query("device") String device,
                                          @Query("imei") String imei,
                                          @Query("type") String type);
    }

    public interface DownloadListener {
        /**
         * Called on the download thread. result is false when nothing was written to file.
         */
        void onDownloadComplete(File file, boolean result);
    }

    private ApiManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit runs enqueue callbacks through this executor, and the handler posts them to the
        // main looper; a Call run with execute() still returns on the calling thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_CONFIG_URL)
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        mConfigService = retrofit.create(ConfigService.class);
    }

    public static ApiManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building a client.
        if (sInstance == null) {
            synchronized (ApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ApiManager();
                }
            }
        }
        return sInstance;
    }

    public Call<ConfigCheckBean> checkConfig(String version, String device, String imei, String type) {
        // The caller chooses between execute(), which blocks, and enqueue(); nothing is sent until
        // one of them is called.
        return mConfigService.checkConfig(version, device, imei, type);
    }

    /**
     * Downloads url into file on a worker thread. The body goes to a temporary file first, so a
     * failed download never leaves a partial file under the final name.
     */
    public void downloadFile(final String url, final File file, final DownloadListener listener) {
        // Each call starts a new thread with no pool, so the listener runs on that thread and must
        // switch threads itself before it touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = download(url, file);
                Log.d(TAG, "download " + url + " -> " + file + " result:" + result);
                if (listener != null) {
                    listener.onDownloadComplete(file, result);
                }
            }
        }, "ApiManager-download").start();
    }

    private boolean download(String url, File file) {
        // For a target of /x/a.zip the body is written to /x/a.zip.tmp.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            Request request = new Request.Builder().url(url).build();
            try (okhttp3.Response response = mClient.newCall(request).execute()) {
                ResponseBody body = response.body();
                // On a non-2xx status or a missing body the method returns before the temporary
                // file is ever created.
                if (!response.isSuccessful() || body == null) {
                    Log.w(TAG, "download failed, code:" + response.code());
                    return false;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Only the count that read returned is written, because the last chunk can be
                    // shorter than the 8192-byte buffer.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            // If the first rename fails, the old target is deleted and the rename is tried once
            // more. The result is false if that delete or the second rename fails.
            return tmp.renameTo(file) || (file.delete() && tmp.renameTo(file));
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "download failed: " + url, e);
            return false;
        } finally {
            // This runs after every return above. After a successful rename the temporary file is
            // gone, so only what a failed download left behind is removed.
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }
}
