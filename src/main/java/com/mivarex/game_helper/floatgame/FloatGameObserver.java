package com.mivarex.game_helper.floatgame;

/**
 * Told when the floating-game configuration of the discovery app changes.
 */
public interface FloatGameObserver {
    void onFloatGameChanged();
}
