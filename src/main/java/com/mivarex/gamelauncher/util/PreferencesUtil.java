/*
 * Keeps the launcher's settings, one-time flags and cached lists in three private
 * SharedPreferences files, named launch, account and server, addressed through the string key
 * constants below. Most values go to launch, profile and token strings go to account, and config
 * version and name strings go to server. No method keeps state between calls: each one opens its
 * file by name, reads or writes one key and returns. Lists, maps and the tab array are turned into
 * one JSON string with Gson and parsed back with a TypeToken, and a missing value comes back as
 * null. Some setters use commit, which writes before returning, and others use apply, which writes
 * in the background.
 */
package com.mivarex.gamelauncher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.bean.AppInfoBean;
import com.mivarex.gamelauncher.view.clipview.ClipImageBean;
import com.mivarex.gamelauncher.view.clipview.ClipInfoBean;
import com.mivarex.gamelauncher.view.clipview.SmallClipInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * All members are static and nothing is cached here, so each getter sees the latest value written
 * by any setter in the same process, and callers may use the methods in any order.
 */
public class PreferencesUtil {

    /**
     * Key names inside the preference files. Renaming a string leaves values already on disk under
     * the old name, so getters fall back to their defaults. Reading a key with a different type
     * than it was written with makes SharedPreferences throw ClassCastException.
     */
    private static final String PREFERENCES_FIRST_LAUNCH = "first_launch";
    private static final String PREFERENCES_FIRST_GAME_LIST = "first_game_list";
    private static final String PREFERENCES_FIRST_HOME_GUIDE = "first_home_guide";
    private static final String PREFERENCES_SKIP_LAUNCH_ALARM = "skip_launch_alarm";
    private static final String PREFERENCES_DIVING_COUNT = "diving_count";
    private static final String PREFERENCES_LAST_QUERY_TIME = "last_query_time";
    private static final String PREFERENCES_APP_INFO_LIST = "app_info_list";
    private static final String PREFERENCES_CLIP_IMAGE_LIST = "clip_image_list";
    private static final String PREFERENCES_SMALL_CLIP_IMAGE_LIST = "small_clip_image_list";
    private static final String PREFERENCES_CLIP_INFO_BEAN = "clip_info_bean";
    private static final String PREFERENCES_SMALL_CLIP_INFO_BEAN = "small_clip_info_bean";
    private static final String PREFERENCES_ACCOUNT_PROFILE = "account_profile";
    private static final String PREFERENCES_ACCOUNT_TOKEN = "account_token";
    private static final String PREFERENCES_VISUAL_ANIMATION = "visual_animation";
    private static final String PREFERENCES_VISUAL_LIGHT = "visual_light";
    private static final String PREFERENCES_HOME_GAME_RECOMMEND = "home_game_recommend";
    private static final String PREFERENCES_LIST_VIEW_STYLE = "list_view_style";
    private static final String PREFERENCES_THEME_COLOR = "theme_color";
    private static final String PREFERENCES_WALLPAPER_BG = "wallpaper_bg";
    private static final String PREFERENCES_WALLPAPER_STYLE = "wallpaper_style";
    private static final String PREFERENCES_LITTLE_SHARK_ASSISTANT_STATUS = "little_shark_assistant_status";
    private static final String PREFERENCES_PREPOSITION_STATUS = "preposition_status";
    private static final String PREFERENCES_LITTLE_SHARK_ASSISTANT_DIALOG_STATUS = "little_shark_assistant_dialog_status";
    private static final String PREFERENCES_LITTLE_SHARK_LAST_TIME = "little_shark_last_time";
    /**
     * These four keys are public so callers can pass them to setVoiceStatus and getVoiceStatus,
     * which take the key as an argument instead of fixing it.
     */
    public static final String PREFERENCES_VOICE_DIALOG_SHOW = "voice_voice_dialog_show";
    public static final String PREFERENCES_VOICE_VIBRATION = "voice_vibration";
    public static final String PREFERENCES_VOICE_REMINDER = "voice_reminder";
    public static final String PREFERENCES_VOICE_GAME_HALL = "voice_game_hall";
    private static final String PREFERENCES_START_FROM = "from";
    private static final String PREFERENCES_CONTROL_MODE_EXIT_DIALOG = "control_mode_exit_dialog";
    private static final String PREFERENCES_AUTO_DOWNLOAD_CLOSE = "auto_download_close";
    private static final String PREFERENCES_FIRST_LAUNCH_SHARKMAN = "first_launch_sharkman";
    private static final String PREFERENCES_IS_SHOW_DIALOG = "is_show_dialog";
    private static final String PREFERENCES_TAB_LIST = "tab_list";
    private static final String PREFERENCES_HIDE_ICON_SWITCH = "hide_icon_switch";
    private static final String PREFERENCES_WELFARE_RECOMMEND_SWITCH = "welfare_recommend_switch";
    private static final String PREFERENCES_CONTROL_PAGE_FIRST_OPEN = "control_page_first_open";
    private static final String PREFERENCES_CONTROL_GAME_MANAGE_LIST = "control_game_manage_list";
    private static final String PREFERENCES_REMOVE_VERTICAL_SCREEN_GAME = "remove_vertical_screen_game";
    private static final String PREFERENCES_CALL_FORWARD_STATE = "call_forward_state";

    /**
     * Names of the three preference files. Each is opened with MODE_PRIVATE on every call, and
     * SharedPreferences creates the file when something is first written to it.
     */
    private static final String SHARED_PREFERENCES_LAUNCH = "launch";
    private static final String SHARED_PREFERENCES_ACCOUNT = "account";
    private static final String SHARED_PREFERENCES_SERVER = "server";

    /**
     * Fallbacks the getters return when the key has never been written. For example,
     * getWallpaperStyle returns 1 on a fresh install, not 0, and getThemeColor returns true.
     */
    private static final int PREFERENCES_LIST_VIEW_STYLE_DEFAULT = 0;
    private static final boolean PREFERENCES_THEME_COLOR_DEFAULT = true;
    private static final int PREFERENCES_WALLPAPER_STYLE_DEFAULT = 1;
    private static final boolean PREFERENCES_VISUAL_ANIMATION_DEFAULT = true;
    private static final boolean PREFERENCES_VISUAL_LIGHT_DEFAULT = true;
    private static final boolean PREFERENCES_HOME_GAME_RECOMMEND_DEFAULT = true;

    /**
     * This key holds a native string set, unlike the list values further down, which are stored as
     * JSON strings.
     */
    private static final String RAMDISK_SELECTED_APPS = "ramdisk_selected_apps";

    /**
     * Keys in the server file. The three version getters fall back to the string "0", while the
     * app name, config name and beta config getters fall back to null.
     */
    private static final String COOPERATION_APP_VERSION = "cooperation_app_version";
    private static final String COOPERATION_APP = "cooperation_app";
    private static final String APP_CONFIG_VERSION = "app_config_version";
    private static final String APP_CONFIG_NAME = "app_config_name";
    private static final String BETA_CONFIG_VERSION = "beta_config_version";
    private static final String BETA_CONFIG_NAME = "beta_config_name";




    /**
     * Returns true until setFirstLaunched has stored false, so a missing key counts as a first
     * launch.
     */
    public static boolean checkFirstLaunch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_LAUNCH, true);
    }

    /**
     * apply changes the in-memory value at once and writes to disk in the background, so a
     * checkFirstLaunch later in the same process already returns false.
     */
    public static void setFirstLaunched(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_LAUNCH, false).apply();
    }

    /**
     * Clears the home-guide flag that checkFirstHomeGuide reads. Nothing here sets it back to
     * true.
     */
    public static void setFirstHomeGuide(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_HOME_GUIDE, false).apply();
    }

    /**
     * Returns true while the guide has not been marked done, including when the key is absent.
     */
    public static boolean checkFirstHomeGuide(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_HOME_GUIDE, true);
    }

    /**
     * Returns the inverse of the skip flag, so it is true until skipAlarm runs. The flag is read
     * twice, once for the log line and once for the result.
     */
    public static boolean needShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        Log.d("SplashActivity", "skip_launch_alarm:" + sharedPreferences.getBoolean(PREFERENCES_SKIP_LAUNCH_ALARM, false));
        return !sharedPreferences.getBoolean(PREFERENCES_SKIP_LAUNCH_ALARM, false);
    }

    /**
     * One-way switch: no method in this class writes false to this key, so after one call needShow
     * returns false for good.
     */
    public static void skipAlarm(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_SKIP_LAUNCH_ALARM, true).apply();
    }

    /**
     * A small counter that shows the tip on the second call. A fresh install has count 0, so the
     * first call writes 1 and returns false. The second call sees 1, writes 2 and returns true.
     * Every later call sees 2 and returns false.
     */
    public static boolean checkShowDivingTips(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        int value = sharedPreferences.getInt(PREFERENCES_DIVING_COUNT, 0);
        // Values other than 0 and 1, such as the 2 written below or by setDivingShown, match no
        // case and reach the false return.
        switch (value) {
            // The first check only advances the counter and falls through to return false.
            case 0:
                sharedPreferences.edit().putInt(PREFERENCES_DIVING_COUNT, 1).apply();
                break;
            // Writing 2 before returning true means the tip is reported at most once, even if the
            // caller never calls setDivingShown.
            case 1:
                sharedPreferences.edit().putInt(PREFERENCES_DIVING_COUNT, 2).apply();
                return true;
        }
        // Reached for count 0 after it was raised to 1, and for 2 or any other stored value.
        return false;
    }

    /**
     * Forces the counter to its final value 2, so checkShowDivingTips returns false from then on,
     * even if it had not yet reached the true step.
     */
    public static void setDivingShown(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        // Skips the edit when the counter is already 2, so no background write is queued for an
        // unchanged value.
        if (sharedPreferences.getInt(PREFERENCES_DIVING_COUNT, 0) != 2) {
            sharedPreferences.edit().putInt(PREFERENCES_DIVING_COUNT, 2).apply();
        }
    }

    /**
     * Returns 0 when setQueryTime has never been called, so callers can treat 0 as "no earlier
     * query".
     */
    public static long getLastQueryTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(PREFERENCES_LAST_QUERY_TIME, 0);
    }

    /**
     * commit writes to disk before returning, so this blocks the calling thread on file I/O. The
     * stored long is whatever the caller passes.
     */
    public static void setQueryTime(Context context, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(PREFERENCES_LAST_QUERY_TIME, time).commit();
    }

    /**
     * Clears the flag read by showFirstGameListTips, using a blocking commit.
     */
    public static void setFirstGameListShown(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_GAME_LIST, false).commit();
    }

    /**
     * Returns true until setFirstGameListShown stores false.
     */
    public static boolean showFirstGameListTips(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_GAME_LIST, true);
    }

    /**
     * The whole list becomes one JSON string and replaces any list saved earlier. Nothing is
     * merged, so saving an empty list stores an empty JSON array.
     */
    public static void setAppInfoList(Context context, List<AppInfoBean> appInfoBeans) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_APP_INFO_LIST, new Gson().toJson(appInfoBeans));
        editor.commit();
    }

    /**
     * Returns null when the key is missing or holds an empty string. Otherwise the stored JSON is
     * parsed back into AppInfoBean objects.
     */
    public static List<AppInfoBean> getAppInfoList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);

        String jsonString = sharedPreferences.getString(PREFERENCES_APP_INFO_LIST, null);
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type at runtime. Without
            // it, Gson would build its own map objects instead of AppInfoBean items.
            Type type = new TypeToken<List<AppInfoBean>>() {
            }.getType();
            List<AppInfoBean> result = new ArrayList<AppInfoBean>();
            // There is no try/catch here, unlike getTabList, so malformed stored JSON makes Gson
            // throw to the caller instead of returning null.
            result = gson.fromJson(jsonString, type);
            return result;
        }
        return null;
    }

    /**
     * Same JSON replace-on-save pattern as setAppInfoList, under the clip_image_list key.
     */
    public static void setClipImageList(Context context, List<ClipImageBean> clipImageBeans) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_CLIP_IMAGE_LIST, new Gson().toJson(clipImageBeans));
        editor.commit();
    }

    /**
     * Returns null for a missing or empty value. Otherwise it returns the Gson-parsed
     * ClipImageBean list, and a parse error propagates to the caller.
     */
    public static List<ClipImageBean> getClipImageList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);

        String jsonString = sharedPreferences.getString(PREFERENCES_CLIP_IMAGE_LIST, null);
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<ClipImageBean>>() {
            }.getType();
            List<ClipImageBean> result = new ArrayList<ClipImageBean>();
            result = gson.fromJson(jsonString, type);
            return result;
        }
        return null;
    }

    /**
     * Uses the same element type as setClipImageList but its own key, so the two lists are stored
     * and replaced independently.
     */
    public static void setSmallClipImageList(Context context, List<ClipImageBean> clipImageBeans) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_SMALL_CLIP_IMAGE_LIST, new Gson().toJson(clipImageBeans));
        editor.commit();
    }

    /**
     * Reads only small_clip_image_list, so it never returns data saved through setClipImageList.
     */
    public static List<ClipImageBean> getSmallClipImageList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);

        String jsonString = sharedPreferences.getString(PREFERENCES_SMALL_CLIP_IMAGE_LIST, null);
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<ClipImageBean>>() {
            }.getType();
            List<ClipImageBean> result = new ArrayList<ClipImageBean>();
            result = gson.fromJson(jsonString, type);
            return result;
        }
        return null;
    }

    /**
     * The key name says bean, but the value is a JSON array of every ClipInfoBean passed in,
     * replacing the previous array.
     */
    public static void setClipInfoList(Context context, List<ClipInfoBean> clipInfoBeans) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_CLIP_INFO_BEAN, new Gson().toJson(clipInfoBeans));
        editor.commit();
    }

    /**
     * Parses the array stored by setClipInfoList. It returns null when nothing is stored, and
     * parse failures are not caught.
     */
    public static List<ClipInfoBean> getClipInfoList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);

        String jsonString = sharedPreferences.getString(PREFERENCES_CLIP_INFO_BEAN, null);
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<ClipInfoBean>>() {
            }.getType();
            List<ClipInfoBean> result = new ArrayList<ClipInfoBean>();
            result = gson.fromJson(jsonString, type);
            return result;
        }
        return null;
    }

    /**
     * Stores SmallClipInfoBean items under their own key, separate from the ClipInfoBean list.
     */
    public static void setSmallClipInfoList(Context context, List<SmallClipInfoBean> smallClipInfoBeans) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_SMALL_CLIP_INFO_BEAN, new Gson().toJson(smallClipInfoBeans));
        editor.commit();
    }

    /**
     * Mirrors getClipInfoList for SmallClipInfoBean: null when absent, otherwise a list typed
     * through the TypeToken.
     */
    public static List<SmallClipInfoBean> getSmallClipInfoList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);

        String jsonString = sharedPreferences.getString(PREFERENCES_SMALL_CLIP_INFO_BEAN, null);
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SmallClipInfoBean>>() {
            }.getType();
            List<SmallClipInfoBean> result = new ArrayList<SmallClipInfoBean>();
            result = gson.fromJson(jsonString, type);
            return result;
        }
        return null;
    }

    /**
     * Plain boolean setting written with a blocking commit.
     */
    public static void setVisualAnimation(Context context, boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREFERENCES_VISUAL_ANIMATION, status);
        editor.commit();
    }

    /**
     * Returns true when the setting has never been saved.
     */
    public static boolean getVisualAnimation(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_VISUAL_ANIMATION, PREFERENCES_VISUAL_ANIMATION_DEFAULT);
    }

    /**
     * Stored under visual_light with commit. getVisualLight reads it back.
     */
    public static void setVisualLight(Context context, boolean visualLight) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREFERENCES_VISUAL_LIGHT, visualLight);
        editor.commit();
    }

    /**
     * Defaults to true through PREFERENCES_VISUAL_LIGHT_DEFAULT.
     */
    public static boolean getVisualLight(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_VISUAL_LIGHT, PREFERENCES_VISUAL_LIGHT_DEFAULT);
    }

    /**
     * The new value is reported to DataAnalysisInstance before it is stored, so the report goes
     * out even if the later commit fails to write.
     */
    public static void setHomeGameRecommend(Context context, boolean homeGameRecommend) {
        DataAnalysisInstance.getInstance().showGameRecommend(homeGameRecommend);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREFERENCES_HOME_GAME_RECOMMEND, homeGameRecommend);
        editor.commit();
    }

    /**
     * Returns true on a fresh install.
     */
    public static boolean getHomeGameRecommend(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_HOME_GAME_RECOMMEND, PREFERENCES_HOME_GAME_RECOMMEND_DEFAULT);
    }


    /**
     * Stored through putAccountString, so the profile lives in the account file, not in launch.
     */
    public static void saveProfile(Context context, String profile) {
        putAccountString(context, PREFERENCES_ACCOUNT_PROFILE, profile);
    }

    /**
     * Returns null when no profile has been saved.
     */
    public static String getProfile(Context context) {
        return getAccountString(context, PREFERENCES_ACCOUNT_PROFILE, null);
    }


    /**
     * Writes the token into the account file with a blocking commit.
     */
    public static void saveToken(Context context, String token) {
        putAccountString(context, PREFERENCES_ACCOUNT_TOKEN, token);
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_ACCOUNT, Context.MODE_PRIVATE);
        // The value comes from getAccountString, which opens the account file itself. It is null
        // when no token has been saved.
        return getAccountString(context, PREFERENCES_ACCOUNT_TOKEN, null);
    }

    /**
     * Writes any key into the account file. In SharedPreferences, passing a null value to
     * putString removes the key, so saveProfile(context, null) clears the stored profile.
     */
    public static void putAccountString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_ACCOUNT, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * The caller chooses the fallback, which is returned when the key is absent.
     */
    public static String getAccountString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_ACCOUNT, Context.MODE_PRIVATE);
        String result = sharedPreferences.getString(key, defaultValue);
        return result;
    }

    /**
     * The int is stored as given. Nothing here checks its range, so getListViewStyle returns
     * whatever was saved.
     */
    public static void saveListViewStyle(Context context, int listViewStyle) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREFERENCES_LIST_VIEW_STYLE, listViewStyle);
        editor.commit();
    }

    /**
     * Returns 0 until a style has been saved.
     */
    public static int getListViewStyle(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(PREFERENCES_LIST_VIEW_STYLE, PREFERENCES_LIST_VIEW_STYLE_DEFAULT);
    }

    /**
     * Although the name mentions a color, the value is a boolean, defaulting to true in
     * getThemeColor.
     */
    public static void setThemeColor(Context context, boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREFERENCES_THEME_COLOR, status);
        editor.commit();
    }

    /**
     * Returns PREFERENCES_THEME_COLOR_DEFAULT, which is true, when the setting is absent.
     */
    public static boolean getThemeColor(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_THEME_COLOR, PREFERENCES_THEME_COLOR_DEFAULT);
    }

    /**
     * Stores the background string as given. A null argument removes the key, so getWallpaperBg
     * then returns null again.
     */
    public static void saveWallpaperBg(Context context, String wallpaperBg) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_WALLPAPER_BG, wallpaperBg);
        editor.commit();
    }

    /**
     * Returns null when no background has been saved, and callers must handle that case.
     */
    public static String getWallpaperBg(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PREFERENCES_WALLPAPER_BG, null);
    }

    /**
     * Stored as an int with commit. There is no check against allowed values.
     */
    public static void saveWallpaperStyle(Context context, int wallpaperStyle) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREFERENCES_WALLPAPER_STYLE, wallpaperStyle);
        editor.commit();
    }

    /**
     * Falls back to 1, not 0, when nothing has been saved.
     */
    public static int getWallpaperStyle(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(PREFERENCES_WALLPAPER_STYLE, PREFERENCES_WALLPAPER_STYLE_DEFAULT);
    }

    /**
     * Boolean setting written with commit to the launch file.
     */
    public static void saveLittleSharkAssistantStatus(Context context, boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREFERENCES_LITTLE_SHARK_ASSISTANT_STATUS, status);
        editor.commit();
    }

    /**
     * Defaults to false, so the feature counts as off until it is saved as true.
     */
    public static boolean getLittleSharkAssistantStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_LITTLE_SHARK_ASSISTANT_STATUS, false);
    }

    /**
     * Boolean setting written with commit.
     */
    public static void savePrepositionStatus(Context context, boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREFERENCES_PREPOSITION_STATUS, status);
        editor.commit();
    }

    /**
     * Defaults to true, the opposite of getLittleSharkAssistantStatus.
     */
    public static boolean getPrepositionStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_PREPOSITION_STATUS, true);
    }

    /**
     * General writer for any file name and key. A new file name gives a separate preferences file,
     * created when it is first written.
     */
    public static void setBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Always falls back to false. That differs from many fixed-key getters here, so reading one of
     * their keys through this method on a fresh install can give a different answer.
     */
    public static boolean getBoolean(Context context, String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Returns true until setShowLittleSharkAssistantDialog has stored false.
     */
    public static boolean checkShowLittleSharkAssistantDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_LITTLE_SHARK_ASSISTANT_DIALOG_STATUS, true);
    }

    /**
     * One-way: this writes false with apply, and no method in this class writes true back to this
     * key.
     */
    public static void setShowLittleSharkAssistantDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_LITTLE_SHARK_ASSISTANT_DIALOG_STATUS, false).apply();
    }

    /**
     * Stores the given long with commit. The getter returns 0 when it has never been set.
     */
    public static void saveLittleSharkLastTime(Context context, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREFERENCES_LITTLE_SHARK_LAST_TIME, time);
        editor.commit();
    }

    /**
     * A return of 0 means saveLittleSharkLastTime has not run yet.
     */
    public static long getLittleSharkLastTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(PREFERENCES_LITTLE_SHARK_LAST_TIME, 0);
    }

    /**
     * Uses the native string-set type with apply. Callers should pass a fresh set, not one they
     * got from getRamdiskApps and changed in place, since SharedPreferences may hand out its own
     * instance.
     */
    public static void saveRamdiskApps(Context context, Set<String> appList) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(RAMDISK_SELECTED_APPS, appList);
        editor.apply();
    }

    /**
     * Returns null, not an empty set, when nothing has been saved, so callers must check for null
     * before iterating.
     */
    public static Set<String> getRamdiskApps(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getStringSet(RAMDISK_SELECTED_APPS, null);
    }

    /**
     * Falls back to the string "0", so callers always get a non-null version string on a fresh
     * install.
     */
    public static String getCooperationAppVersion(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        return sharedPreferences.getString(COOPERATION_APP_VERSION, "0");
    }

    /**
     * Written to the server file with apply.
     */
    public static void setCooperationAppVersion(Context context, String version) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(COOPERATION_APP_VERSION, version).apply();
    }

    /**
     * Returns null when no app value has been stored.
     */
    public static String getCooperationApp(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        return sharedPreferences.getString(COOPERATION_APP, null);
    }

    /**
     * Stores the string with apply, and a null argument clears it.
     */
    public static void setCooperationApp(Context context, String app) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(COOPERATION_APP, app).apply();
    }

    /**
     * Returns "0" until setAppConfigVersion has stored a value.
     */
    public static String getAppConfigVersion(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        return sharedPreferences.getString(APP_CONFIG_VERSION, "0");
    }

    /**
     * apply updates memory at once, so getAppConfigVersion sees the new value before it reaches
     * disk.
     */
    public static void setAppConfigVersion(Context context, String version) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(APP_CONFIG_VERSION, version).apply();
    }

    /**
     * Returns null when no config name has been stored.
     */
    public static String getAppConfigName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        return sharedPreferences.getString(APP_CONFIG_NAME, null);
    }

    /**
     * Written to the server file with apply.
     */
    public static void setAppConfigName(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(APP_CONFIG_NAME, name).apply();
    }

    /**
     * Same "0" fallback as the other version getters.
     */
    public static String getBetaConfigVersion(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        return sharedPreferences.getString(BETA_CONFIG_VERSION, "0");
    }

    /**
     * Stored under beta_config_version with apply.
     */
    public static void setBetaConfigVersion(Context context, String version) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(BETA_CONFIG_VERSION, version).apply();
    }

    /**
     * Reads the beta_config_name key that setBetaConfig writes, and returns null when it is
     * absent.
     */
    public static String getBetaConfig(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        return sharedPreferences.getString(BETA_CONFIG_NAME, null);
    }

    /**
     * Writes the beta_config_name key with apply.
     */
    public static void setBetaConfig(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SERVER, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(BETA_CONFIG_NAME, name).apply();
    }

    /**
     * The key comes from the caller, usually one of the public PREFERENCES_VOICE_* constants. Any
     * string is accepted, and it goes into the launch file, so passing another setting's key
     * overwrites that setting.
     */
    public static void setVoiceStatus(Context context, String status, boolean bool) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(status, bool);
        editor.commit();
    }

    /**
     * The caller supplies the default, so each voice option can start out on or off without a
     * stored value.
     */
    public static boolean getVoiceStatus(Context context, String status, boolean defaultBool) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(status, defaultBool);
    }

    /**
     * Stored under the key named from with commit.
     */
    public static void setStartFrom(Context context, String from) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_START_FROM, from);
        editor.commit();
    }

    /**
     * Returns the string "others" when no start source has been recorded.
     */
    public static String getStartFrom(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PREFERENCES_START_FROM, "others");
    }

    /**
     * Returns true until false is stored, so the dialog counts as enabled on a fresh install.
     */
    public static boolean showControlModeExitDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_CONTROL_MODE_EXIT_DIALOG, true);
    }

    /**
     * Either value can be written, with apply, so the dialog can be turned back on.
     */
    public static void setControlModeExitDialog(Context context, boolean show) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_CONTROL_MODE_EXIT_DIALOG, show).apply();
    }

    /**
     * Returns false until setAutoDownloadClose runs.
     */
    public static boolean autoDownloadClosed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_AUTO_DOWNLOAD_CLOSE, false);
    }

    /**
     * One-way: this only ever writes true, and no method clears it.
     */
    public static void setAutoDownloadClose(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_AUTO_DOWNLOAD_CLOSE, true).apply();
    }

    /**
     * Returns true until launchSharkMan stores false.
     */
    public static boolean firstLaunchSharkMan(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_LAUNCH_SHARKMAN, true);
    }

    /**
     * Marks the first launch as done with apply.
     */
    public static void launchSharkMan(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_LAUNCH_SHARKMAN, false).apply();
    }

    /**
     * Stored with apply. getIsShowDialog defaults to true.
     */
    public static void setIsShowDialog(Context context, boolean show) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_IS_SHOW_DIALOG, show).apply();
    }

    /**
     * Returns true when the key has never been written.
     */
    public static boolean getIsShowDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_IS_SHOW_DIALOG, true);
    }

    /**
     * Gson turns the SparseIntArray into one JSON string stored under tab_list with commit,
     * replacing the earlier value.
     */
    public static void setTabList(Context context, SparseIntArray tabPagerList) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_TAB_LIST, new Gson().toJson(tabPagerList));
        editor.commit();
    }

    /**
     * Returns null for a missing value, an empty value, or a value Gson fails to parse.
     */
    public static SparseIntArray getTabList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString(PREFERENCES_TAB_LIST, null);
        if (!TextUtils.isEmpty(string)) {
            try {
                SparseIntArray gsonTabList = new Gson().fromJson(string, new TypeToken<SparseIntArray>() {
                }.getType());
                return gsonTabList;
            } catch (Exception e) {
                // The exception is printed and swallowed, so control reaches the null return below
                // instead of crashing the caller.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Boolean switch written with apply. getHideIconState defaults to false.
     */
    public static void setHideIconState(Context context, boolean enabled) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_HIDE_ICON_SWITCH, enabled).apply();
    }

    /**
     * Returns false until the switch has been saved as true.
     */
    public static boolean getHideIconState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_HIDE_ICON_SWITCH, false);
    }

    /**
     * Stored with apply. getWelfareRecommendState defaults to true.
     */
    public static void setWelfareRecommendState(Context context, boolean enabled) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_WELFARE_RECOMMEND_SWITCH, enabled).apply();
    }

    /**
     * Returns true on a fresh install.
     */
    public static boolean getWelfareRecommendState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_WELFARE_RECOMMEND_SWITCH, true);
    }

    /**
     * The caller writes either value with apply.
     */
    public static void setControlPageFirstOpen(Context context, boolean firstOpen) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_CONTROL_PAGE_FIRST_OPEN, firstOpen).apply();
    }

    /**
     * Returns true until false has been stored.
     */
    public static boolean getControlPageFirstOpen(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_CONTROL_PAGE_FIRST_OPEN, true);
    }

    /**
     * The map becomes a JSON object whose string keys map to boolean values, replacing the whole
     * stored map on each save.
     */
    public static void setControlGameManageList(Context context, HashMap<String, Boolean> manageList) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_CONTROL_GAME_MANAGE_LIST, new Gson().toJson(manageList));
        editor.commit();
    }

    /**
     * Parses the stored JSON object back into a HashMap. It returns null when nothing is stored or
     * parsing throws, and the exception is printed and swallowed.
     */
    public static HashMap<String, Boolean> getControlGameManageList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString(PREFERENCES_CONTROL_GAME_MANAGE_LIST, null);
        if (!TextUtils.isEmpty(string)) {
            try {
                HashMap<String, Boolean> gsonTabList = new Gson().fromJson(string, new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
                return gsonTabList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The list of strings becomes one JSON array, replacing the earlier list with a commit.
     */
    public static void setRemoveVerticalScreenGame(Context context, List<String> dialogList) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCES_REMOVE_VERTICAL_SCREEN_GAME, new Gson().toJson(dialogList));
        editor.commit();
    }

    /**
     * Returns the parsed string list, or null when the value is missing, empty or fails to parse.
     */
    public static List<String> getRemoveVerticalScreenGame(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString(PREFERENCES_REMOVE_VERTICAL_SCREEN_GAME, null);
        if (!TextUtils.isEmpty(string)) {
            try {
                List<String> gsonTabList = new Gson().fromJson(string, new TypeToken<List<String>>() {
                }.getType());
                return gsonTabList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Boolean switch written with apply.
     */
    public static void setCallForwardState(Context context, boolean enabled) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREFERENCES_CALL_FORWARD_STATE, enabled).apply();
    }

    /**
     * Returns false until the switch has been saved as true.
     */
    public static boolean getCallForwardState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_LAUNCH, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREFERENCES_CALL_FORWARD_STATE, false);
    }

}
