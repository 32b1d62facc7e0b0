package com.mivarex.gamelauncher.view.clipview;

/**
 * How a game's big cover was cropped: the source image url, the image matrix values at the time
 * of the crop and the fit scale the image started from, so the crop can be restored.
 */
public class ClipInfoBean {
    public String pkg;
    public String imageUrl;
    public float[] matrixValues;
    public float mInitScale;
}
