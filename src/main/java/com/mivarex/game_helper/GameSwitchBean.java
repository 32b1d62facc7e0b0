/*
 * Holds one game's entry with field names matching the stored JSON keys; only packageName, appName
 * and shark_time have setters.
 */
package com.mivarex.game_helper;

/**
 * One game's highlight recording ("shark time") switch, as the GameLab provider stores it in JSON.
 */
public class GameSwitchBean {
    private String packageName;
    private String appName;
    private boolean shark_time;
    /**
     * light and tag are never written in this class, so they stay false and null unless a JSON
     * reader fills the fields.
     */
    private boolean light;
    private String tag;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isShark_time() {
        return shark_time;
    }

    public void setShark_time(boolean shark_time) {
        this.shark_time = shark_time;
    }

    public boolean isLight() {
        return light;
    }

    public String getTag() {
        return tag;
    }
}
