/*
 * Plain mutable holder for one tab's icon resource, visibility value, unread flag and download
 * state.
 */
package com.mivarex.gamelauncher.data;

import com.mivarex.gamelauncher.multiwindow.DownloadState;

public class TabState {

    public boolean unread;

    public DownloadState downloadState;


    public int iconRes;
    public int visible;


    public TabState(int iconRes, int visible) {
        this.iconRes = iconRes;
        this.visible = visible;
    }
}
