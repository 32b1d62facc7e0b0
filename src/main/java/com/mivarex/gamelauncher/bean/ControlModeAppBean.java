/*
 * One app entry in the control mode list. It combines JSON fields read through one-letter Gson
 * keys with local state: an icon resource, an install flag and the ApplicationInfo.
 */
package com.mivarex.gamelauncher.bean;

import android.content.pm.ApplicationInfo;

import com.google.gson.annotations.SerializedName;

public class ControlModeAppBean {

    @SerializedName("p")
    public String pkgName;
    @SerializedName("n")
    public String gameName;
    /**
     * Neither constructor takes a cover, so it is only filled from the c key or set later by
     * callers.
     */
    @SerializedName("c")
    public String cover;

    public int iconResource;

    /**
     * This starts as true, so entries built by the three-argument constructor count as installed;
     * only the five-argument constructor can set it false at construction.
     */
    public boolean hasInstall = true;

    public ApplicationInfo appInfo;

    public ControlModeAppBean(String pkgName, String gameName, int iconResource) {
        this.pkgName = pkgName;
        this.gameName = gameName;
        this.iconResource = iconResource;
    }

    public ControlModeAppBean(String pkgName, String gameName, int iconResource, boolean hasInstall, ApplicationInfo appInfo) {
        this.pkgName = pkgName;
        this.gameName = gameName;
        this.iconResource = iconResource;
        this.hasInstall = hasInstall;
        this.appInfo = appInfo;
    }

    @Override
    public String toString() {
        return "ControlModeAppBean{" +
                "pkgName='" + pkgName + '\'' +
                ", gameName='" + gameName + '\'' +
                ", cover='" + cover + '\'' +
                ", iconResource=" + iconResource +
                ", hasInstall=" + hasInstall +
                ", appInfo=" + appInfo +
                '}';
    }
}
