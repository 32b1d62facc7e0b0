/*
 * Builds a recommended game entry from an org.json object; iconRes is a local drawable resource
 * that the parser never sets.
 */
package com.mivarex.gamelauncher.bean;

import androidx.annotation.DrawableRes;

import org.json.JSONObject;

public class RecommendGame {

    public String packageName;
    public String apkUrl;
    public String label;
    public String iconUrl;
    @DrawableRes
    public int iconRes;
    public float score;
    public long download;

    /**
     * Returns null for null input. Missing string keys give empty strings and missing download_num
     * gives 0. score defaults to 0 and is narrowed from double to float, so 4.5 stays 4.5 but long
     * decimals lose precision.
     */
    public static RecommendGame parseFromJSONObject(JSONObject jo) {
        RecommendGame recommendGame = null;
        if (jo != null) {
            recommendGame = new RecommendGame();
            recommendGame.download = jo.optLong("download_num");
            recommendGame.iconUrl = jo.optString("icon");
            recommendGame.label = jo.optString("label");
            recommendGame.packageName = jo.optString("module");
            recommendGame.score = (float) jo.optDouble("score", 0);
            recommendGame.apkUrl = jo.optString("url");
        }
        return recommendGame;
    }
}
