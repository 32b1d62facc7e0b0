/*
 * Declares a single no-argument callback method, onNetworkTraffic, for implementers to receive.
 */
package com.mivarex.gamelauncher.usercenter;

public interface  OnNetworkTrafficListener {
    void   onNetworkTraffic();
}
