package com.mivarex.gamelauncher.dynamicui;

import android.graphics.Rect;

/**
 * Holds a color and the area of the original image it belongs to.
 */
public class ExtractedColor {

    public Rect rect;


    public int color;


    public boolean superDark;

    public boolean superLight;

    /**
     * Keeps the given Rect itself, so later changes to it show here.
     */
    public ExtractedColor(Rect rect) {
        this.rect = rect;
    }
}
