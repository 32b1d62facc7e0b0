package com.mivarex.gamelauncher.settings.horwheelview;

import android.graphics.Color;

public class ColorUtil {
    /**
     * @param startValue start color
     * @param endValue end color
     * @param fraction progress between the two colors, clamped to [0, 1]
     * @return the interpolated color
     */
    public static int computeGradientColor(int startValue, int endValue, float fraction) {
        // clamp fraction to [0, 1]
        float startFraction = fraction < 0 ? 0.0f : fraction;
        float endFraction = startFraction > 1 ? 1.0f : startFraction;
        // interpolate each ARGB channel
        int alpha = Color.alpha(endValue) - Color.alpha(startValue);
        int red = Color.red(endValue) - Color.red(startValue);
        int green = Color.green(endValue) - Color.green(startValue);
        int blue = Color.blue(endValue) - Color.blue(startValue);
        // Example: alpha 0 to 255 at fraction 0.5 gives round(127.5) = 128. Because the fraction
        // is clamped, every channel stays between its start and end values.
        int currentAlpha = Math.round(Color.alpha(startValue) + (float)alpha * endFraction);
        int currentRed = Math.round(Color.red(startValue) + (float)red * endFraction);
        int currentGreen = Math.round(Color.green(startValue) + (float)green * endFraction);
        int currentBlue = Math.round(Color.blue(startValue) + (float)blue * endFraction);
        int currentColor = Color.argb(currentAlpha, currentRed, currentGreen, currentBlue);
        return currentColor;
    }
}
