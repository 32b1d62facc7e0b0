package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The springy horizontal frame around the home screen's app list. It drags and flings the list
 * past its edges like ControlNestedHorizontalLayout, but only while scrolling is enabled.
 */
public class NestedHorizontalLayout extends ControlNestedHorizontalLayout {
    private static final String TAG = "NestedHorizontalLayout";

    private boolean mScrollingEnabled = true;

    public NestedHorizontalLayout(Context context) {
        this(context, null);
    }

    public NestedHorizontalLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedHorizontalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Turns the overscroll of the list on or off; a drag already under way springs back as usual. */
    public void initScrollingEnabled(boolean enabled) {
        mScrollingEnabled = enabled;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return mScrollingEnabled && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public void absorb(int velocityX, int velocityY) {
        if (mScrollingEnabled) {
            super.absorb(velocityX, velocityY);
        }
    }
}
