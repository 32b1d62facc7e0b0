/*
 * Groups the banner list and the app list that make up the control mode section of the JSON
 * configuration.
 */
package com.mivarex.gamelauncher.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ControlModeConfig {

    @SerializedName("banners")
    public ArrayList<BannerResourceBean> banners;

    @SerializedName("apps")
    public ArrayList<ControlModeAppBean> apps;

}
