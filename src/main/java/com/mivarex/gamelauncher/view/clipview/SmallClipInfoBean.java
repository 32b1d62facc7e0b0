package com.mivarex.gamelauncher.view.clipview;

/**
 * How a game's small cover was cropped; kept in its own list beside the big covers' ClipInfoBean.
 */
public class SmallClipInfoBean {
    public String pkg;
    public String imageUrl;
    public float[] matrixValues;
    public float mInitScale;
}
