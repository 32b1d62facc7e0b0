/*
 * Holds a download's phase code and percentage; isDownloading counts both the start and
 * in-progress phases as an active download.
 */
package com.mivarex.gamelauncher.multiwindow;

public class DownloadState {
    public static final int STATE_NONE = 0;
    public static final int STATE_START = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAILED = 4;
    public int state;
    public int progress;

    public boolean isDownloading(){
        return state == STATE_START || state == STATE_DOWNLOADING;
    }
}
