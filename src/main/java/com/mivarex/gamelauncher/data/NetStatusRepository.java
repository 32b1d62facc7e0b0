/*
 * Receives Wi-Fi and mobile signal changes from NetworkControllerImpl, which it creates with
 * itself as the callback. It copies them into one NetSignalState whose observable fields views can
 * bind to. The state object is never replaced, so callers can keep the instance from
 * getNetSignalState. onCleared unregisters the controller's listeners.
 */
package com.mivarex.gamelauncher.data;

import android.content.Context;
import android.util.Log;

import com.mivarex.gamelauncher.statusbar.NetSignalState;
import com.mivarex.gamelauncher.statusbar.NetSignalStateChangeCallback;
import com.mivarex.gamelauncher.statusbar.NetSignalView;
import com.mivarex.gamelauncher.statusbar.NetworkControllerImpl;

public class NetStatusRepository implements NetSignalStateChangeCallback {
    private static final String TAG = "NetStatusRepository";

    private final NetworkControllerImpl mNetworkController;
    private final NetSignalState mSignalState;

    public NetStatusRepository(Context context) {
        mNetworkController = new NetworkControllerImpl(context, this);
        mSignalState = new NetSignalState();
    }

    public NetSignalState getNetSignalState() {
        return mSignalState;
    }

    public void onCleared() {
        mNetworkController.unregisterListeners();
    }

    @Override
    public void wifiStateChanged(boolean enable, int level, boolean activityIn, boolean activityOut) {
        mSignalState.wifiEnable.set(enable);
        mSignalState.wifiLevel.set(level);
        // Packs the two activity flags into a bitmask: both true gives WIFI_ACTIVE_OUT |
        // WIFI_ACTIVE_IN, and neither gives 0.
        mSignalState.wifiActiveState.set((activityOut ? NetSignalView.WIFI_ACTIVE_OUT : 0) | (activityIn ? NetSignalView.WIFI_ACTIVE_IN : 0));
    }

    /**
     * mobileType is stored unchanged.
     */
    @Override
    public void mobileStateChanged(boolean enable, int level, int mobileType) {
        Log.d(TAG, "mobileStateChanged: enable:" + enable
                + " level:" + level
                + " mobileType:" + mobileType
        );

        mSignalState.mobileEnable.set(enable);
        mSignalState.mobileLevel.set(level);
        mSignalState.mobileType.set(mobileType);
    }
}
