/*
 * Gson mapping of the originality section, which holds only its banners list.
 */
package com.mivarex.gamelauncher.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OriginalityConfig {

    @SerializedName("banners")
    public ArrayList<BannerResourceBean> banners;
}
