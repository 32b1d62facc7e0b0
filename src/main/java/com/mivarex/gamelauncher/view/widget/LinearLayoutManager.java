package com.mivarex.gamelauncher.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The linear layout manager of FlingRecyclerView. Horizontal lists use it so that position jumps
 * (scrollToPositionWithOffset) and the fling snapping of FlingRecyclerView work together.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
