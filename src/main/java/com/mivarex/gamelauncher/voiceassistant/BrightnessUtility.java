/*
 * Reads and writes the system screen brightness through Settings.System. Each public entry point
 * first calls getScreenBrightnessArea to fill the static MIN_BRIGHTNESS and MAX_BRIGHTNESS cache.
 * It then switches to manual mode if automatic mode is on, clamps the target into that range, and
 * writes the level only when it differs from the stored one, notifying observers. Automatic mode
 * is left off afterwards; nothing here turns it back on.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.content.ContentResolver;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BrightnessUtility {

    private static final String TAG = "Brightness";
    /**
     * Return codes of addSystemBrightness; 0 means a new level was written.
     */
    public static final int BRIGHTNESS_MIN_ERROR = -1;
    public static final int BRIGHTNESS_MAX_ERROR = -2;
    public static final int BRIGHTNESS_FUNCTION_ERROR = -3;

    /**
     * Cached range bounds, where -1 means not yet read. After the first getScreenBrightnessArea
     * call neither is -1 any more, so the range is read once per process.
     */
    private static int MIN_BRIGHTNESS = -1;
    private static int MAX_BRIGHTNESS = -1;

    public static void setBrightnessToMax(Context context) {
        getScreenBrightnessArea(context);
        setSystemBrightness(context, MAX_BRIGHTNESS);
    }

    public static void setBrightnessToMin(Context context) {
        getScreenBrightnessArea(context);
        setSystemBrightness(context, MIN_BRIGHTNESS);
    }

    public static int addSystemBrightness(Context context, float addRatio) {
        int currentBrightness;
        getScreenBrightnessArea(context);
        ContentResolver localContentResolver = context.getContentResolver();

        // Manual mode is set first so the written SCREEN_BRIGHTNESS level is not replaced by
        // automatic adjustment.
        if (isAutoBrightness(localContentResolver)) {
            setAutoBrightness(localContentResolver, false);
        }

        try {
            currentBrightness = Settings.System.getInt(localContentResolver, Settings.System.SCREEN_BRIGHTNESS);
            // addRatio is a fraction of the maximum, not of the current level: with MAX 255,
            // current 100 and ratio 0.1, 100 + 25.5 truncates to 125.
            final int setBrightness = (int) (currentBrightness + addRatio * MAX_BRIGHTNESS);
            final int inputBrightness = setBrightness > MAX_BRIGHTNESS ? MAX_BRIGHTNESS : setBrightness;
            final int outputBrightness = inputBrightness < MIN_BRIGHTNESS ? MIN_BRIGHTNESS : inputBrightness;
            Log.d(TAG, "addSystemBrightness, current:" + currentBrightness + ", wont to set " + outputBrightness);
            // When clamping leaves the level unchanged, the return value tells which end was hit.
            // Current 255 with ratio 0.1 gives 280, clamped to 255, so BRIGHTNESS_MAX_ERROR.
            // Current 10 with ratio -0.1 gives -15, clamped to 10, so BRIGHTNESS_MIN_ERROR.
            if (outputBrightness != currentBrightness) {
                Settings.System.putInt(localContentResolver, Settings.System.SCREEN_BRIGHTNESS, outputBrightness);
                localContentResolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
                return 0;
            } else if (outputBrightness <= MIN_BRIGHTNESS) {
                return BRIGHTNESS_MIN_ERROR;
            } else if (outputBrightness >= MAX_BRIGHTNESS) {
                return BRIGHTNESS_MAX_ERROR;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Also returned when the setting is missing, or when the computed level equals the current
        // one without touching either bound.
        return BRIGHTNESS_FUNCTION_ERROR;
    }

    private static void setSystemBrightness(Context context, int brightness) {
        int currentBrightness;
        ContentResolver localContentResolver = context.getContentResolver();

        if (isAutoBrightness(localContentResolver)) {
            setAutoBrightness(localContentResolver, false);
        }

        try {
            // Clamping happens before the comparison, so an out-of-range request is written as the
            // nearest bound.
            if (brightness > MAX_BRIGHTNESS) brightness = MAX_BRIGHTNESS;
            if (brightness < MIN_BRIGHTNESS) brightness = MIN_BRIGHTNESS;
            currentBrightness = Settings.System.getInt(localContentResolver, Settings.System.SCREEN_BRIGHTNESS);
            Log.d(TAG, "setSystemBrightness, current:" + currentBrightness + ", wont to set " + brightness);
            if (brightness != currentBrightness) {
                Settings.System.putInt(localContentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                localContentResolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否开启自动亮度
     */

    private static boolean isAutoBrightness(ContentResolver aContentResolver) {
        boolean automicBrightness = true;
        try {
            // A missing mode setting reads as -1, which is not automatic, so the result is false.
            automicBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE, -1) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * 设置自动亮度开关
     */
    private static void setAutoBrightness(ContentResolver aContentResolver,
                                          boolean autoBrightness) {
        Settings.System.putInt(aContentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                autoBrightness ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                        : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Reads the device's brightness range by reflection on PowerManager's
     * getMaximumScreenBrightnessSetting and getMinimumScreenBrightnessSetting, using fallbacks
     * when they cannot be read.
     */
    private static void getScreenBrightnessArea(Context context) {
        if (MAX_BRIGHTNESS == -1 || MIN_BRIGHTNESS == -1) {
            try {
                PowerManager pm = context.getSystemService(PowerManager.class);
                Class pmcls = Class.forName("android.os.PowerManager");
                Method getMaxMethod = pmcls.getMethod("getMaximumScreenBrightnessSetting");
                MAX_BRIGHTNESS = (int) getMaxMethod.invoke(pm);
                Method getMinMethod = pmcls.getMethod("getMinimumScreenBrightnessSetting");
                MIN_BRIGHTNESS = (int) getMinMethod.invoke(pm);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // The fallbacks apply separately, so a maximum that was read can pair with the default
            // minimum of 10.
            if (MAX_BRIGHTNESS == -1) MAX_BRIGHTNESS = 255;
            if (MIN_BRIGHTNESS < 0) MIN_BRIGHTNESS = 10;
        }
    }
}
