package com.mivarex.i19tsdk.starers.callback;

/**
 * Told when the speech recognition service dies while an observer is subscribed.
 */
public interface ServerDiedCallback {
    void onServerDied(String msg);
}
