package com.mivarex.gamelauncher.view;

/**
 * Told by a scrolling list when a fling hits one of its edges, with the velocity it had there, so
 * the parent can run an overscroll effect.
 */
public interface OnBoundaryEffect {
    void absorb(int velocityX, int velocityY);
}
