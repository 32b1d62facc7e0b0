package com.mivarex.gamelauncher.util;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.mivarex.gamelauncher.BuildConfig;
import com.mivarex.gamelauncher.manager.SharkModeManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: build and device checks, package and intent look-ups, the game or app mode of
 * each package, and small view helpers. The static checks that take no Context use the
 * application of the running process.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * App modes. UNKNOWN is what a package gets until the system knows it, for example right
     * after install; such packages are asked again later and left out of the lists meanwhile.
     */
    private static final int APP_MODE_UNKNOWN = 0;
    private static final int APP_MODE_GAME = 1;
    private static final int APP_MODE_APP = 2;
    private static final int APP_MODE_VIDEO = 3;

    // The user's moves between games and apps, package name to mode. They win over the category
    // the package declares.
    private static final String PREFERENCE_APP_MODE = "app_mode";

    private static final String PKG_SHARK_TIME = "com.mivarex.discovery";
    private static final String PKG_PERIPHERAL = "com.mivarex.bsperipheral";

    private static final String DOC_HOST = "https://docs.vendor.example/res/doc/";

    // Device code names, as in ro.product.device.
    private static final String DEVICE_PENROSE = "penrose";
    private static final String DEVICE_PENROSE_PRO = "penrosepro";
    private static final String DEVICE_KAISER = "kaiser";
    private static final String DEVICE_KAISER_PRO = "kaiserpro";
    private static final String DEVICE_K2S = "k2s";
    private static final String DEVICE_KPRO = "kpro";
    private static final String DEVICE_MOBIUS = "mobius";
    private static final String DEVICE_KATYUSHA = "katyusha";
    private static final String DEVICE_PATRIOT = "patriot";
    private static final String DEVICE_SKYW = "skyw";
    private static final String DEVICE_DLTR = "dltr";
    private static final String DEVICE_G66 = "g66";
    private static final String DEVICE_G66T = "g66t";

    // The flavour whose server has no per-device config ("has not fit this function").
    private static final String FLAVOR_NO_DEVICE_CONFIG = "cn_penrose";

    private static final int HIDE_NAVIGATION_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private Utils() {
    }

    // ---- build and device ----

    public static boolean isOversea() {
        return BuildConfig.OVERSEA;
    }

    /**
     * The Tencent variant is a build flavour.
     */
    public static boolean isTencent() {
        return BuildConfig.FLAVOR.toLowerCase(Locale.ROOT).contains("tencent");
    }

    public static boolean atLeastAndroidS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * True on devices with a hardware shark space switch. There the system sets the soft switch
     * to DISABLE, a value the app never writes itself.
     */
    public static boolean isHardwareExist() {
        Context context = getAppContext();
        if (context == null) {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(), SharkModeManager.SHARK_SPACE_SOFT_SWITCH,
                SharkModeManager.SHARK_SPACE_SOFT_SWITCH_OFF) == SharkModeManager.SHARK_SPACE_SOFT_SWITCH_DISABLE;
    }

    public static boolean isPenrose() {
        return isDevice(DEVICE_PENROSE);
    }

    public static boolean isPenrosePro() {
        return isDevice(DEVICE_PENROSE_PRO);
    }

    public static boolean isKaiser() {
        return isDevice(DEVICE_KAISER);
    }

    public static boolean isKaiserPro() {
        return isDevice(DEVICE_KAISER_PRO);
    }

    public static boolean isK2S() {
        return isDevice(DEVICE_K2S);
    }

    public static boolean isKpro() {
        return isDevice(DEVICE_KPRO);
    }

    /**
     * The M series, the one with the elevator buttons.
     */
    public static boolean isM() {
        return isDevice(DEVICE_MOBIUS);
    }

    public static boolean isKatyusha() {
        return isDevice(DEVICE_KATYUSHA);
    }

    public static boolean isPatriot() {
        return isDevice(DEVICE_PATRIOT);
    }

    public static boolean isSKYW() {
        return isDevice(DEVICE_SKYW);
    }

    public static boolean isDLTR() {
        return isDevice(DEVICE_DLTR);
    }

    public static boolean isG66() {
        return isDevice(DEVICE_G66);
    }

    public static boolean isG66T() {
        return isDevice(DEVICE_G66T);
    }

    private static boolean isDevice(String name) {
        return name.equalsIgnoreCase(getSystemProperty("ro.product.device", Build.DEVICE));
    }

    /**
     * The device name the config server knows, or null for a build whose flavour has no device
     * config; the callers then skip the request.
     */
    public static String getConfigAppDevice() {
        if (FLAVOR_NO_DEVICE_CONFIG.equals(BuildConfig.FLAVOR_language_model)) {
            return null;
        }
        String device = getSystemProperty("ro.product.device", Build.DEVICE);
        return TextUtils.isEmpty(device) ? null : device;
    }

    /**
     * The IMEI of the first SIM slot, or an empty string when it cannot be read (no telephony,
     * or no permission to read it).
     */
    @SuppressLint("MissingPermission")
    public static String getImeiForSlot() {
        Context context = getAppContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager == null ? null : telephonyManager.getImei(0);
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            Log.w(TAG, "getImeiForSlot: " + e);
            return "";
        }
    }

    // ---- packages and intents ----

    public static boolean isPackageExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Updated system apps count as system apps too.
     */
    public static boolean isSystemApp(ApplicationInfo info) {
        return info != null
                && (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    public static boolean intentExist(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        List<?> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        return activities != null && !activities.isEmpty();
    }

    public static boolean actionExist(Context context, String action) {
        return intentExist(context, new Intent(action));
    }

    public static Intent getSharkTimeIntent() {
        return getLauncherIntent(PKG_SHARK_TIME);
    }

    public static Intent getEquipmentIntent() {
        return getLauncherIntent(PKG_PERIPHERAL);
    }

    private static Intent getLauncherIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        return intent;
    }

    /**
     * Position of the entry for the same package, or -1. Entries are matched by package name,
     * so a newer PackageInfo of an app finds the old one.
     */
    public static int applicationIndexOf(List<PackageInfo> list, PackageInfo packageInfo) {
        if (list == null || packageInfo == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            PackageInfo info = list.get(i);
            if (info != null && TextUtils.equals(info.packageName, packageInfo.packageName)) {
                return i;
            }
        }
        return -1;
    }

    // ---- game or app mode ----

    /**
     * The user's choice comes first. Otherwise an installed package is a game when it declares
     * itself one, a video app by its category, else an app; a package not installed (yet) is
     * UNKNOWN.
     */
    @SuppressWarnings("deprecation")
    public static int getAppMode(String packageName) {
        Context context = getAppContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return APP_MODE_UNKNOWN;
        }
        int mode = getModePreferences(context).getInt(packageName, APP_MODE_UNKNOWN);
        if (mode != APP_MODE_UNKNOWN) {
            return mode;
        }
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return APP_MODE_UNKNOWN;
        }
        if (info.category == ApplicationInfo.CATEGORY_GAME || (info.flags & ApplicationInfo.FLAG_IS_GAME) != 0) {
            return APP_MODE_GAME;
        }
        if (info.category == ApplicationInfo.CATEGORY_VIDEO) {
            return APP_MODE_VIDEO;
        }
        return APP_MODE_APP;
    }

    public static boolean isGame(int mode) {
        return mode == APP_MODE_GAME;
    }

    public static boolean isVideo(int mode) {
        return mode == APP_MODE_VIDEO;
    }

    /**
     * Packages whose mode is not known are left out of the game and app lists.
     */
    public static boolean needFilterMode(int mode) {
        return mode == APP_MODE_UNKNOWN;
    }

    public static void moveAppToGame(String packageName) {
        setAppMode(packageName, APP_MODE_GAME);
    }

    public static void moveGameToApp(String packageName) {
        setAppMode(packageName, APP_MODE_APP);
    }

    private static void setAppMode(String packageName, int mode) {
        Context context = getAppContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            Log.w(TAG, "setAppMode: no context or package, " + packageName);
            return;
        }
        getModePreferences(context).edit().putInt(packageName, mode).apply();
        Log.d(TAG, "setAppMode: " + packageName + " -> " + mode);
    }

    private static SharedPreferences getModePreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_APP_MODE, Context.MODE_PRIVATE);
    }

    // ---- documents ----

    public static String getSharkEula(Context context) {
        return getDocUrl(context, "eula_sharkspace");
    }

    public static String getSharkPrivacy(Context context) {
        return getDocUrl(context, "privacy_sharkspace");
    }

    /**
     * For example "https://docs.vendor.example/res/doc/eula_sharkspace.html?region=cn&lang=zh_CN".
     */
    private static String getDocUrl(Context context, String name) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String region = isOversea() ? "default" : "cn";
        return DOC_HOST + name + ".html?region=" + region + "&lang=" + locale;
    }

    // ---- views and text ----

    public static void hideNavigationBar(Window window) {
        if (window != null) {
            hideNavigationBar(window.getDecorView());
        }
    }

    public static void hideNavigationBar(View view) {
        if (view != null) {
            view.setSystemUiVisibility(HIDE_NAVIGATION_FLAGS);
        }
    }

    /**
     * Colours text[start, end) with color, an ARGB value.
     */
    public static SpannableString getForegroundColorSpan(String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The game grows out of the tapped view.
     */
    public static Bundle getLaunchActivityOptions(View view) {
        return ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
    }

    /**
     * A play time in milliseconds as whole hours and minutes, seconds dropped: 5,400,000 gives
     * "1h30m", 3,600,000 gives "1h" and 0 gives "0h".
     */
    public static String getTimeString(long time) {
        long hour = time / (1000 * 60 * 60);
        long minute = (time % (1000 * 60 * 60)) / (1000 * 60);
        if (minute == 0) {
            return hour + "h";
        }
        return hour > 0 ? hour + "h" + minute + "m" : minute + "m";
    }

    // ---- platform access ----

    private static Context getAppContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            return (Context) method.invoke(null);
        } catch (Exception e) {
            Log.w(TAG, "getAppContext: " + e);
            return null;
        }
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", String.class, String.class);
            return (String) method.invoke(null, key, defaultValue);
        } catch (Exception e) {
            Log.w(TAG, "getSystemProperty " + key + ": " + e);
            return defaultValue;
        }
    }
}
