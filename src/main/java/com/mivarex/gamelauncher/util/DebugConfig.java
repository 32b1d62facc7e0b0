/*
 * Exposes per-area debug switches, each read once through Log.isLoggable when the class is first
 * loaded. Changing a tag's log level later has no effect until the process restarts. A flag is
 * true when its tag is loggable at DEBUG.
 */
package com.mivarex.gamelauncher.util;

import android.annotation.SuppressLint;
import android.util.Log;

public class DebugConfig {

    private static final String SHOW_ACCOUNT_DEBUG = "ShowAccountDebug";
    private static final String SHOW_DOWNLOAD_DEBUG = "ShowDownloadDebug";
    private static final String SHOW_CALL_LOG_DEBUG = "ShowCallLogDebug";
    private static final String SHOW_APP_LIST_DEBUG = "ShowAppListDebug";

    public static final boolean DEBUG_ACCOUNT = Log.isLoggable(SHOW_ACCOUNT_DEBUG, Log.DEBUG);

    @SuppressLint("WrongConstant")
    public static final boolean DEBUG_DOWNLOAD = Log.isLoggable(SHOW_DOWNLOAD_DEBUG, Log.DEBUG);

    @SuppressLint("WrongConstant")
    public static final boolean DEBUG_CALL_LOG = Log.isLoggable(SHOW_CALL_LOG_DEBUG, Log.DEBUG);

    @SuppressLint("WrongConstant")
    public static final boolean DEBUG_APP_LIST = Log.isLoggable(SHOW_APP_LIST_DEBUG, Log.DEBUG);

}
