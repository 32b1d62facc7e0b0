/*
 * Stand-in for com.mivarex.analyticssdk.BsAnalyticsConfigure, the maker's analytics SDK (its
 * server is not here): keeps the settings, with the builder calls chainable.
 */
package com.mivarex.analyticssdk;

import android.content.Context;
import android.util.Log;

public class BsAnalyticsConfigure {
    private static final String TAG = "BsAnalyticsConfigure";
    private static BsAnalyticsConfigure sInstance;

    private boolean mLogEnable;
    private boolean mHasUserProtocal;
    private boolean mTrackEnable;
    private boolean mImeiEnable;
    private boolean mPageAutoTrackEnable;
    private boolean mWidgetAutoTrackEnable;

    private BsAnalyticsConfigure() {
    }

    public static synchronized BsAnalyticsConfigure getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BsAnalyticsConfigure();
        }
        return sInstance;
    }

    public BsAnalyticsConfigure setLogEnable(boolean enable) {
        mLogEnable = enable;
        return this;
    }

    public BsAnalyticsConfigure setHasUserProtocal(boolean has) {
        mHasUserProtocal = has;
        return this;
    }

    public BsAnalyticsConfigure setTrackEnable(boolean enable) {
        mTrackEnable = enable;
        return this;
    }

    public BsAnalyticsConfigure setImeiEnable(boolean enable) {
        mImeiEnable = enable;
        return this;
    }

    public BsAnalyticsConfigure setPageAutoTrackEnable(boolean enable) {
        mPageAutoTrackEnable = enable;
        return this;
    }

    public BsAnalyticsConfigure setWidgetAutoTrackEnable(boolean enable) {
        mWidgetAutoTrackEnable = enable;
        return this;
    }

    public void init(Context context) {
        Log.d(TAG, "init: log=" + mLogEnable + " userProtocol=" + mHasUserProtocal
                + " track=" + mTrackEnable + " imei=" + mImeiEnable + " pageAuto="
                + mPageAutoTrackEnable + " widgetAuto=" + mWidgetAutoTrackEnable);
    }

    boolean isLogEnable() {
        return mLogEnable;
    }
}
