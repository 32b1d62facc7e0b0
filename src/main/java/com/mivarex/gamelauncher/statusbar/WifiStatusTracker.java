/*
 * Tracks Wi-Fi from three sources: a ConnectivityManager callback for Wi-Fi transport networks,
 * the Wi-Fi broadcasts handed to handleBroadcast, and reads of WifiManager's connection info. Each
 * source updates the shared fields mEnabled, mConnected, mRssi and mLevel, and notifyListeners
 * folds them into one wifiStateChanged call. setListening(true) reads the enabled state and RSSI
 * before the first report. setListening(false) only unregisters the network callback, and
 * handleBroadcast does not check mListening.
 */
package com.mivarex.gamelauncher.statusbar;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Wi-Fi part of NetworkControllerImpl: enabled and connected state, signal level from the RSSI,
 * and data activity seen between two updates. Everything runs on the main thread.
 */
public class WifiStatusTracker {
    private static final String TAG = "WifiStatusTracker";
    /**
     * Levels 0..4, as NetSignalView.WIFI_SIGNAL_STRENGTH has five icons.
     */
    private static final int WIFI_LEVEL_COUNT = 5;

    private final Context mContext;
    private final WifiManager mWifiManager;
    private final NetworkControllerImpl mController;
    private final ConnectivityManager mConnectivityManager;
    private final NetSignalStateChangeCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mListening;
    private boolean mEnabled;
    private boolean mConnected;
    /**
     * Placeholder RSSI before any reading; also the fallback when an RSSI broadcast lacks its
     * extra.
     */
    private int mRssi = -200;
    private int mLevel;
    /**
     * -1 means there is no earlier sample, so the first report after construction shows no
     * activity.
     */
    private long mLastRxBytes = -1;
    private long mLastTxBytes = -1;

    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            setConnected(true);
        }

        @Override
        public void onLost(Network network) {
            setConnected(false);
        }
    };

    public WifiStatusTracker(Context context, WifiManager wifiManager, NetworkControllerImpl controller,
                             ConnectivityManager connectivityManager, NetSignalStateChangeCallback callback) {
        mContext = context;
        mWifiManager = wifiManager;
        mController = controller;
        mConnectivityManager = connectivityManager;
        mCallback = callback;
    }

    /**
     * Starting reads the current state and follows Wi-Fi networks coming and going.
     */
    public void setListening(boolean listening) {
        // Repeated calls with the same value do nothing, so the callback object is registered at
        // most once per start.
        if (mListening == listening) {
            return;
        }
        mListening = listening;
        if (listening) {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            // A failure here is only logged; the initial state below is still read and reported.
            try {
                mConnectivityManager.registerNetworkCallback(request, mNetworkCallback, mHandler);
            } catch (RuntimeException e) {
                Log.w(TAG, "registerNetworkCallback failed", e);
            }
            mEnabled = mWifiManager != null && mWifiManager.isWifiEnabled();
            updateRssiFromConnectionInfo();
            // Posted: the controller calls this from its constructor, before its owner is ready.
            mHandler.post(this::notifyListeners);
        } else {
            try {
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            } catch (RuntimeException e) {
                Log.w(TAG, "unregisterNetworkCallback failed", e);
            }
        }
    }

    public void handleBroadcast(Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // Only WIFI_STATE_ENABLED counts; enabling, disabling and unknown all read as off.
            mEnabled = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                    == WifiManager.WIFI_STATE_ENABLED;
            if (!mEnabled) {
                // Wi-Fi that is turned off cannot stay connected, so the report drops to disabled
                // at once.
                mConnected = false;
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A missing NetworkInfo counts as disconnected.
            mConnected = info != null && info.isConnected();
            if (mConnected) {
                updateRssiFromConnectionInfo();
            }
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            mRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200);
        } else {
            // Other actions leave the level alone and send no report.
            return;
        }
        // Recomputed for each handled action, even when only the enabled or connected state moved.
        mLevel = NetworkControllerImpl.calculateSignalLevel(mRssi, WIFI_LEVEL_COUNT);
        notifyListeners();
    }

    /**
     * Reports the current state. Activity means the byte counters moved since the last report.
     */
    public void notifyListeners() {
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        // For example, rx 5000 after 4800 gives activity in. If TrafficStats reports UNSUPPORTED
        // (-1), the stored -1 keeps both flags false on the next call too.
        boolean activityIn = mLastRxBytes >= 0 && rx > mLastRxBytes;
        boolean activityOut = mLastTxBytes >= 0 && tx > mLastTxBytes;
        mLastRxBytes = rx;
        mLastTxBytes = tx;
        // The callback sees Wi-Fi as on only when it is both enabled and connected; otherwise
        // level 0 and no activity are sent.
        boolean enable = mEnabled && mConnected;
        Log.d(TAG, "notifyListeners enabled:" + mEnabled + " connected:" + mConnected + " level:" + mLevel);
        if (mCallback != null) {
            mCallback.wifiStateChanged(enable, enable ? mLevel : 0, enable && activityIn, enable && activityOut);
        }
    }

    private void setConnected(boolean connected) {
        // Only real changes are reported, so onAvailable for a second Wi-Fi network adds nothing.
        if (mConnected != connected) {
            mConnected = connected;
            if (connected) {
                updateRssiFromConnectionInfo();
            }
            notifyListeners();
        }
    }

    private void updateRssiFromConnectionInfo() {
        if (mWifiManager == null) {
            return;
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        // Network id -1 means no network is associated; then mConnected and mRssi keep their
        // values, though the level is still recomputed from the stored RSSI.
        if (info != null && info.getNetworkId() != -1) {
            // Sets connected without a report of its own; each caller reports afterwards.
            mConnected = true;
            mRssi = info.getRssi();
        }
        mLevel = NetworkControllerImpl.calculateSignalLevel(mRssi, WIFI_LEVEL_COUNT);
    }
}
