/*
 * Declares a single no-argument callback method, onAppTimeComplete, for implementers to receive.
 */
package com.mivarex.gamelauncher.usercenter;

public interface OnAppTimeListener {
    void onAppTimeComplete();

}
