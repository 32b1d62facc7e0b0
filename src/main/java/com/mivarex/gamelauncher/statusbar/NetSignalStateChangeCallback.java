package com.mivarex.gamelauncher.statusbar;

/**
 * Receives Wi-Fi and mobile signal changes from the trackers of NetworkControllerImpl.
 */
public interface NetSignalStateChangeCallback {

    /**
     * enable is true while Wi-Fi is on and connected; level is 0..4.
     */
    void wifiStateChanged(boolean enable, int level, boolean activityIn, boolean activityOut);

    /**
     * enable is true while the data subscription is in service; level is 0..4 and mobileType is
     * the TelephonyManager.NETWORK_TYPE_* of the data connection.
     */
    void mobileStateChanged(boolean enable, int level, int mobileType);
}
