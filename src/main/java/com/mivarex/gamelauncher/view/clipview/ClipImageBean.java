package com.mivarex.gamelauncher.view.clipview;

/**
 * A cropped cover saved for a game: the package and the path of the cropped image file.
 */
public class ClipImageBean {
    public String clipPkgName;
    public String clipPath;
}
