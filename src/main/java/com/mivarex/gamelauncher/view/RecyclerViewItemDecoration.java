package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * DividerItemDecoration.
 */

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Draws a 1dp line below items, starting 100dp from the left edge.
     */
    private Paint mPaint;

    private float mDividerHeight;

    private float mLeft;

    public RecyclerViewItemDecoration(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mDividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        mLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, metrics);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xff282e33);
        mPaint.setStrokeWidth(mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();
        final float right = parent.getRight();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int postion = lp.getViewAdapterPosition();
            // No line is drawn for adapter position 0, or for NO_POSITION (-1) on a view being
            // removed.
            if (postion > 0) {
                // draw a divider line below the item
                float dy = view.getBottom() + mDividerHeight / 2;
                c.drawLine(mLeft, dy, right, dy, mPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, including the first, reserves the divider height at its bottom, truncated to
        // whole pixels.
        outRect.set(0, 0, 0, (int) mDividerHeight);
    }
}
