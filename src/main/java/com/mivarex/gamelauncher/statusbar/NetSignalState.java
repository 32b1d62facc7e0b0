package com.mivarex.gamelauncher.statusbar;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

/**
 * Network state the home status bar binds to. NetStatusRepository sets the fields in place.
 */
public class NetSignalState {
    public final ObservableBoolean wifiEnable = new ObservableBoolean();
    public final ObservableInt wifiLevel = new ObservableInt();
    /**
     * bit 0: incoming activity, bit 1: outgoing activity (NetSignalView.WIFI_ACTIVE_IN/OUT).
     */
    public final ObservableInt wifiActiveState = new ObservableInt();
    public final ObservableBoolean mobileEnable = new ObservableBoolean();
    public final ObservableInt mobileLevel = new ObservableInt();
    /**
     * TelephonyManager.NETWORK_TYPE_* of the data connection.
     */
    public final ObservableInt mobileType = new ObservableInt();
}
