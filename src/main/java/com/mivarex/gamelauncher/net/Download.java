package com.mivarex.gamelauncher.net;

import android.text.TextUtils;
import android.util.Log;

import com.mivarex.gamelauncher.BuildConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP calls against the hosts in BuildConfig, or the server that SERVER_PROPERTY names.
 * Each one must run off the main thread; every failure is logged and gives null.
 */
public class Download {
    private static final String TAG = "Download";

    public static final short METHOD_GET = 0;
    public static final short METHOD_POST = 1;

    /**
     * System property that, when set (such as http://127.0.0.1:8080), takes the place of every
     * BuildConfig host: it points the app at a server on this machine.
     */
    public static final String SERVER_PROPERTY = "gamelauncher.server";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Today's recommendation list from the game recommend host.
     */
    public static String getDailyRecommend() {
        return getResponse(host(BuildConfig.GAME_RECOMMEND_HOST) + "/api/recommend/daily", null, METHOD_GET);
    }

    /**
     * Welfare deep links and activities for the given game packages.
     */
    public static String getRecommendDeepLink(Collection<String> packages) {
        String body = packagesBody("PkgNames", packages);
        return body == null ? null
                : getResponse(host(BuildConfig.GAME_RECOMMEND_HOST) + "/api/recommend/deeplink", body, METHOD_POST);
    }

    /**
     * Wallpaper images for the given game packages, one entry per module (package).
     */
    public static String getWallpapers(Collection<String> packages) {
        String body = packagesBody("modules", packages);
        return body == null ? null
                : getResponse(host(BuildConfig.WALLPAPER_HOST) + "/api/wallpapers", body, METHOD_POST);
    }

    /**
     * Exchanges the account authorization code for a user token and profile.
     */
    public static DResponse userLogin(String code) {
        try {
            JSONObject body = new JSONObject();
            body.put("code", code);
            return execute(host(BuildConfig.USER_CENTER_HOST) + "/api/user/login", null, body.toString(), METHOD_POST);
        } catch (JSONException e) {
            Log.e(TAG, "userLogin", e);
            return null;
        }
    }

    public static DResponse checkUserInfo(String token) {
        return execute(host(BuildConfig.USER_CENTER_HOST) + "/api/user/info", token, null, METHOD_GET);
    }

    /**
     * Asks whether the task center has new tasks for the installed task apps.
     */
    public static DResponse checkNewTask(String token, JSONArray appList) {
        try {
            JSONObject body = new JSONObject();
            body.put("apps", appList);
            return execute(host(BuildConfig.USER_CENTER_HOST) + "/api/task/check", token, body.toString(), METHOD_POST);
        } catch (JSONException e) {
            Log.e(TAG, "checkNewTask", e);
            return null;
        }
    }

    public static DResponse checkAppSigned(String token) {
        return execute(host(BuildConfig.USER_CENTER_HOST) + "/api/task/signed", token, null, METHOD_GET);
    }

    private static String host(String buildConfigHost) {
        String server = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? buildConfigHost : server;
    }

    /**
     * The body text of a successful request, or null. postData is sent as JSON with METHOD_POST.
     */
    public static String getResponse(String url, String postData, short method) {
        DResponse response = execute(url, null, postData, method);
        if (response == null || !response.isSuccessful()) {
            return null;
        }
        return response.getResultMaybeNeedDecode();
    }

    private static String packagesBody(String key, Collection<String> packages) {
        if (packages == null || packages.isEmpty()) {
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            body.put(key, new JSONArray(packages));
            return body.toString();
        } catch (JSONException e) {
            Log.e(TAG, "packagesBody", e);
            return null;
        }
    }

    private static DResponse execute(String url, String token, String postData, short method) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad url " + url, e);
            return null;
        }
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", "Bearer " + token);
        }
        if (method == METHOD_POST) {
            builder.post(RequestBody.create(JSON, postData == null ? "{}" : postData));
        }
        try (Response response = sClient.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            String content = body != null ? body.string() : null;
            boolean base64 = "base64".equalsIgnoreCase(response.header("Content-Transfer-Encoding"));
            Log.d(TAG, url + " -> " + response.code());
            return new DResponse(response.code(), content, base64);
        } catch (IOException e) {
            Log.w(TAG, "request failed: " + url, e);
            return null;
        }
    }
}
