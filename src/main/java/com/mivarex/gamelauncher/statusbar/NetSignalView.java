/*
 * Shows a status bar network cluster of three icons: signal strength, network type and Wi-Fi
 * traffic. Data binding attributes drive it through static adapters, each of which forwards to an
 * instance method that stores the value in a field and redraws only the icons it affects. While
 * Wi-Fi is enabled the signal icon shows the Wi-Fi level. Otherwise it shows the mobile level and
 * type, or, when mobile is also off, the signal icon is hidden and a no-SIM icon is shown.
 */
package com.mivarex.gamelauncher.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;

import com.mivarex.gamelauncher.R;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

public class NetSignalView extends ConstraintLayout {
    private static final String TAG = "NetSignalView";
    /**
     * These are the values of the wifi_data_type attribute, which pick the traffic image in
     * wifiDataActiveChanged.
     */
    public static final int ACTIVE_NONE = 0;
    public static final int WIFI_ACTIVE_IN = 1;
    public static final int WIFI_ACTIVE_OUT = 2;

    /**
     * The level is used directly as the index, so valid Wi-Fi levels are 0 to 4 and any other
     * value throws when drawn.
     */
    public static final int[] WIFI_SIGNAL_STRENGTH = {
            R.drawable.stat_sys_wifi_signal_0,
            R.drawable.stat_sys_wifi_signal_1,
            R.drawable.stat_sys_wifi_signal_2,
            R.drawable.stat_sys_wifi_signal_3,
            R.drawable.stat_sys_wifi_signal_4,
    };
    /**
     * Valid mobile levels are 0 to 5, one step more than the Wi-Fi table.
     */
    public static final int[] MOBILE_SIGNAL_STRENGTH = {
            R.drawable.stat_sys_signal_0,
            R.drawable.stat_sys_signal_1,
            R.drawable.stat_sys_signal_2,
            R.drawable.stat_sys_signal_3,
            R.drawable.stat_sys_signal_4,
            R.drawable.stat_sys_signal_5,
    };

    /**
     * These are assigned in onFinishInflate, so the binding adapters must not run before inflation
     * finishes.
     */
    private ImageView mSignalView;
    private ImageView mNetTypeView;
    private ImageView mDataTypeView;

    /**
     * The latest bound values are kept even when they are not drawn, so that switching between
     * Wi-Fi and mobile can redraw from them; every field starts at false or 0.
     */
    private boolean mWifiEnable;
    private boolean mMobileEnable;
    private int mWifiLevel;
    private int mMobileLevel;
    private int mMobileType;
    private int mWifiActiveState;

    public NetSignalView(@NonNull Context context) {
        this(context, null, 0);
    }

    public NetSignalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetSignalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSignalView = findViewById(R.id.signal_view);
        mNetTypeView = findViewById(R.id.net_type_view);
        mDataTypeView = findViewById(R.id.wifi_data_view);
    }

    /**
     * The icon is redrawn only when the type changes, so because the field starts at 0 a first
     * ACTIVE_NONE call does nothing. A type with no case leaves the image as it is but is still
     * stored.
     */
    private void wifiDataActiveChanged(int type) {
        Log.d(TAG, "wifiDataActiveChanged, type:" + type + " old:" + mWifiActiveState);
        if (mWifiActiveState != type) {
            switch (type) {
                case ACTIVE_NONE:
                    mDataTypeView.setImageResource(0);
                    break;
                case WIFI_ACTIVE_IN:
                    mDataTypeView.setImageResource(R.drawable.stat_sys_wifi_in);
                    break;
                case WIFI_ACTIVE_OUT:
                    mDataTypeView.setImageResource(R.drawable.stat_sys_wifi_out);
                    break;
            }
            mWifiActiveState = type;
        }
    }


    /**
     * The level is stored first so that a later wifiEnable(true) draws it, but it is drawn now
     * only while Wi-Fi is enabled.
     */
    public void wifiSignalChanged(int level) {
        Log.d(TAG, "wifiSignalChanged, level:" + level + " old:" + mWifiLevel);
        mWifiLevel = level;
        if (mWifiEnable)
            mSignalView.setImageResource(WIFI_SIGNAL_STRENGTH[level]);
    }

    /**
     * This draws whenever Wi-Fi is off, even if mobile is off too; in that case the signal view is
     * GONE and the image only shows once mobileEnable(true) makes it visible.
     */
    public void mobileSignalChanged(int level) {
        Log.d(TAG, "mobileSignalChanged, level:" + level + " old:" + mMobileLevel);
        mMobileLevel = level;
        if (!mWifiEnable)
            mSignalView.setImageResource(MOBILE_SIGNAL_STRENGTH[level]);
    }

    private void wifiEnable(boolean enable) {
        Log.d(TAG, "wifiEnable, enable:" + enable + " mWifiEnable:" + mWifiEnable);
        // The XOR passes only on a real change, so binding the same value again leaves the views
        // alone.
        if (mWifiEnable ^ enable) {
            mWifiEnable = enable;
            if (enable) {
                mSignalView.setVisibility(VISIBLE);
                mSignalView.setImageResource(WIFI_SIGNAL_STRENGTH[mWifiLevel]);
                mNetTypeView.setImageResource(R.drawable.signal_wlan);
            } else {
                // The signal view is still visible from the Wi-Fi state, so falling back to mobile
                // only swaps the images.
                if (mMobileEnable) {
                    mSignalView.setImageResource(MOBILE_SIGNAL_STRENGTH[mMobileLevel]);
                    mNetTypeView.setImageResource(getMobileResByType(mMobileType));
                } else {
                    mSignalView.setVisibility(GONE);
                    mNetTypeView.setImageResource(R.drawable.stat_sys_no_sim);
                }
            }
        }
    }

    private void mobileEnable(boolean enable) {
        Log.d(TAG, "mobileEnable, enable:" + enable + " mMobileEnable:" + mMobileEnable);
        if (mMobileEnable ^ enable) {
            mMobileEnable = enable;
            // While Wi-Fi is on, only the flag is stored, and wifiEnable(false) later reads it to
            // choose between mobile and no-SIM.
            if (!mWifiEnable) {
                if (enable) {
                    mSignalView.setVisibility(VISIBLE);
                    mSignalView.setImageResource(MOBILE_SIGNAL_STRENGTH[mMobileLevel]);
                    mNetTypeView.setImageResource(getMobileResByType(mMobileType));
                } else {
                    mSignalView.setVisibility(GONE);
                    mNetTypeView.setImageResource(R.drawable.stat_sys_no_sim);
                }
            }
        }
    }

    private void setMobileType(int type) {
        if (mMobileType != type) {
            mMobileType = type;
            // The icon is redrawn only while the mobile type is on screen, that is, mobile on and
            // Wi-Fi off.
            if (mMobileEnable && !mWifiEnable)
                mNetTypeView.setImageResource(getMobileResByType(type));
        }
    }

    /**
     * A simple type without a case returns 0, which clears the type icon; for example, 4 gives the
     * 4G badge.
     */
    private int getMobileResByType(int type) {
        int res = 0;
        type = NetworkUtils.transToSimpleType(type);
        // simple types: 2 = 2G, 3 = 3G, 4 = 4G, 6 = 5G
        switch (type) {
            case 4:
                res = R.drawable.signal_4g;
                break;
            case 3:
                res = R.drawable.signal_3g;
                break;
            case 2:
                res = R.drawable.signal_2g;
                break;
            case 6:
                res = R.drawable.signal_5g;
                break;
        }
        return res;
    }

    /**
     * Each static adapter only forwards to the private instance method of the same role, so all
     * state lives on the view.
     */
    @BindingAdapter(value = {"mobileType"}, requireAll = true)
    public static void setMobileType(NetSignalView view, int type) {
        view.setMobileType(type);
    }

    @BindingAdapter(value = {"wifi_level"}, requireAll = true)
    public static void wifiLevel(NetSignalView view, int level) {
        view.wifiSignalChanged(level);
    }

    @BindingAdapter(value = {"wifi_enable"}, requireAll = true)
    public static void wifiEnable(NetSignalView view, boolean enable) {
        view.wifiEnable(enable);
    }

    @BindingAdapter(value = {"mobile_level"}, requireAll = true)
    public static void mobileLevel(NetSignalView view, int level) {
        view.mobileSignalChanged(level);
    }

    @BindingAdapter(value = {"mobile_enable"}, requireAll = true)
    public static void mobileEnable(NetSignalView view, boolean enable) {
        view.mobileEnable(enable);
    }

    @BindingAdapter(value = {"wifi_data_type"}, requireAll = true)
    public static void wifiDataActiveChanged(NetSignalView view, int type) {
        view.wifiDataActiveChanged(type);
    }

}
