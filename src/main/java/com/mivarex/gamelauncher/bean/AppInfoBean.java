/*
 * Serializable holder pairing a package name with a path; callers set and read the public fields
 * directly.
 */
package com.mivarex.gamelauncher.bean;

import java.io.Serializable;

public class AppInfoBean implements Serializable {
    public String pkgName;
    public String path;

    public AppInfoBean() {
    }
}
