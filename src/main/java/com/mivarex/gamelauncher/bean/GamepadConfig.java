/*
 * Gson mapping of the gamepad section, which holds only its banners list.
 */
package com.mivarex.gamelauncher.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GamepadConfig {

    @SerializedName("banners")
    public ArrayList<BannerResourceBean> banners;
}
