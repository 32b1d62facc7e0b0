package com.mivarex.gamelauncher.view.widget;

/**
 * The item animator of FlingRecyclerView: the standard add, remove, move and change animations.
 */
public class DefaultItemAnimator extends androidx.recyclerview.widget.DefaultItemAnimator {
}
