package com.mivarex.gamelauncher.dynamicui;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

/**
 * Tells from a wallpaper region's palette whether it is too light for white text or too dark for
 * black text: the colours on which that text is legible must outweigh, by pixel count, those on
 * which it is not.
 */
public class ExtractionUtils {
    /** The least contrast ratio at which text counts as legible. */
    private static final float MIN_CONTRAST_RATIO = 2f;

    public static boolean isSuperLight(Palette palette) {
        return !isLegibleOnWallpaper(Color.WHITE, palette);
    }

    public static boolean isSuperDark(Palette palette) {
        return !isLegibleOnWallpaper(Color.BLACK, palette);
    }

    private static boolean isLegibleOnWallpaper(int color, Palette palette) {
        int legiblePopulation = 0;
        int illegiblePopulation = 0;
        for (Palette.Swatch swatch : palette.getSwatches()) {
            int background = ColorUtils.setAlphaComponent(swatch.getRgb(), 255);
            if (ColorUtils.calculateContrast(color, background) >= MIN_CONTRAST_RATIO) {
                legiblePopulation += swatch.getPopulation();
            } else {
                illegiblePopulation += swatch.getPopulation();
            }
        }
        return legiblePopulation > illegiblePopulation;
    }
}
