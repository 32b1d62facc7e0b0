package com.mivarex.gamelauncher.view.widget;

import android.content.Context;
import android.view.animation.Interpolator;

/**
 * A Scroller whose horizontal flings end on an item slot. The listener tells how far the first
 * item is from its slot and how wide one item step is; the fling length is rounded to that grid.
 */
public class Scroller extends android.widget.Scroller {
    private static final String TAG = "Scroller";

    public interface OnFlingComputeListener {
        /**
         * Distance the content must move to put the first child on a slot: when left is true,
         * towards the left; otherwise towards the right.
         */
        int getOffsetX(boolean left);

        /** Distance between the starts of two neighbouring items. */
        int getSpanX();
    }

    private OnFlingComputeListener mOnFlingComputeListener;

    public Scroller(Context context) {
        super(context);
    }

    public Scroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setOnFlingComputeListener(OnFlingComputeListener listener) {
        mOnFlingComputeListener = listener;
    }

    public boolean hasFlingComputeListener() {
        return mOnFlingComputeListener != null;
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY) {
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        if (mOnFlingComputeListener != null && velocityX != 0) {
            setFinalX(startX + computeSnappedDistance(getFinalX() - startX));
        }
    }

    /**
     * Rounds a free fling distance so the fling ends on a slot. A positive distance moves the
     * content left: it first covers the offset to the next slot on the left, then whole spans.
     */
    int computeSnappedDistance(int distance) {
        boolean left = distance > 0;
        int offset = mOnFlingComputeListener.getOffsetX(left);
        int span = mOnFlingComputeListener.getSpanX();
        int steps = span > 0 ? Math.max(0, Math.round((Math.abs(distance) - offset) / (float) span)) : 0;
        int snapped = offset + steps * span;
        return left ? snapped : -snapped;
    }
}
