/*
 * Stand-in for miui.util.VibrateUtils (MIUI platform SDK): plays a haptic effect on the
 * platform vibrator. The vendor's effect ids are not known to the platform, so every id plays
 * the platform's click effect.
 */
package miui.util;

import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

public class VibrateUtils {
    private static final String TAG = "VibrateUtils";

    private VibrateUtils() {
    }

    public static void vibrateExt(Vibrator vibrator, int effectId) {
        if (vibrator == null || !vibrator.hasVibrator()) {
            Log.d(TAG, "vibrateExt: no vibrator for effect " + effectId);
            return;
        }
        vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
    }
}
