/*
 * Turns touch input into a horizontal pixel offset, mOffset, and draws the items against it. Drags
 * change mOffset directly. On release a Scroller animates it, and computeScroll copies the
 * Scroller's position into mOffset each frame until onScrollFinished snaps to the nearest cell and
 * records the selection. The cell width is a fifth of the view width, so setSelectedPosition,
 * onSizeChanged and onScrollFinished each rebuild mOffset from mSelectedPosition to keep the two
 * in step. Subclasses supply getItemCount and drawItem.
 */
package com.mivarex.gamelauncher.settings.horwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * A horizontal wheel picker: items sit in a row of equal cells with the selected one in the
 * middle. Drags and flings move the row; it always comes to rest with an item in the middle, which
 * is then reported to the OnSelectedListener. With setCanTap(true) a tap on an item moves it to
 * the middle. Subclasses draw the items.
 */
public abstract class ScrollPickerView extends View {
    private static final String TAG = "ScrollPickerView";
    /**
     * This fixes the cell width at a fifth of the view width: a 500 px view has 100 px cells.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;
    /**
     * Length in ms of the snap animation started by smoothScrollTo; flings use the Scroller's own
     * duration.
     */
    private static final int SNAP_DURATION = 250;

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    private final Scroller mScroller;
    /**
     * Movement in pixels that a touch must exceed before it counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private OnSelectedListener mOnSelectedListener;
    private boolean mCanTap = true;
    /** How far the row has moved left, in pixels; item i is in the middle at i * item width. */
    private float mOffset;
    private int mSelectedPosition;
    private float mDownX;
    private float mLastX;
    /**
     * Set once the finger has passed the touch slop since ACTION_DOWN; at ACTION_UP it decides
     * between the tap path and the drag path.
     */
    private boolean mMoved;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public abstract int getItemCount();

    /**
     * Draws one item centred at centerX. distance is how many cells the item is from the middle
     * (0 for the middle, fractional while moving).
     */
    protected abstract void drawItem(Canvas canvas, int position, float centerX, float centerY, float distance);

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    public void setCanTap(boolean canTap) {
        mCanTap = canTap;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /** Moves the given item to the middle at once; out of range positions are clamped. */
    public void setSelectedPosition(int position) {
        // This stops a running snap or fling, whose computeScroll would otherwise overwrite the
        // new offset. The listener is not called on this path.
        mScroller.forceFinished(true);
        // With no items clampPosition gives max(0, min(-1, p)) = 0.
        mSelectedPosition = clampPosition(position);
        mOffset = mSelectedPosition * getItemWidth();
        invalidate();
    }

    protected float getItemWidth() {
        return getWidth() / (float) VISIBLE_ITEM_COUNT;
    }

    private int clampPosition(int position) {
        return Math.max(0, Math.min(getItemCount() - 1, position));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cell width changes with the view width, so without this line a resize would leave the
        // row off-centre. Before the first layout the width is 0 and the offset is 0, and this
        // call corrects it.
        mOffset = mSelectedPosition * getItemWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemWidth = getItemWidth();
        // Before layout the width is 0; returning here avoids dividing by a zero cell width in the
        // distance below.
        if (itemWidth <= 0) {
            return;
        }
        float middle = getWidth() / 2f;
        for (int i = 0; i < getItemCount(); i++) {
            // With a 500 px view (middle 250, cells 100) and mOffset 300, item 3 is centred at 250
            // + 300 - 300 = 250.
            float centerX = middle + i * itemWidth - mOffset;
            // Items whose centre lies more than one cell past either edge are skipped, since no
            // part of them can show.
            if (centerX + itemWidth < 0 || centerX - itemWidth > getWidth()) {
                continue;
            }
            // With 100 px cells and mOffset 150, item 2 gets a distance of (200 - 150) / 100 =
            // 0.5, and item 1 gets -0.5.
            drawItem(canvas, i, centerX, getHeight() / 2f, (i * itemWidth - mOffset) / itemWidth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemCount() == 0) {
            // Returning false with no items leaves the gesture to other views, and no
            // VelocityTracker is obtained.
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = event.getX();
                mLastX = mDownX;
                mMoved = false;
                // This keeps a scrolling parent from taking over the horizontal drag once it
                // starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    // Moving the finger left lowers x, so the offset grows and the row shifts
                    // left. The offset stays between 0 and the last item's cell.
                    mOffset = clampOffset(mOffset - (event.getX() - mLastX));
                    invalidate();
                }
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // The velocity is in pixels per second, capped at the system maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mVelocityTracker.getXVelocity();
                if (!mMoved) {
                    if (mCanTap) {
                        // With 100 px cells in a 500 px view, a tap at x = 430 gives round(180 /
                        // 100) = 2 cells right. From offset 300 (item 3) the target is item 5,
                        // clamped to the last item.
                        int cells = Math.round((event.getX() - getWidth() / 2f) / getItemWidth());
                        smoothScrollTo(clampPosition(Math.round(mOffset / getItemWidth()) + cells));
                    } else {
                        smoothScrollTo(mSelectedPosition);
                    }
                } else if (Math.abs(velocity) > mMinFlingVelocity) {
                    // Velocity is negated because a leftward fling (negative x velocity) must
                    // raise the offset. The fling is bounded to 0 through maxOffset; for example a
                    // final x of 347 with 100 px cells is then set to 300.
                    mScroller.fling((int) mOffset, 0, (int) -velocity, 0,
                            0, (int) maxOffset(), 0, 0);
                    // The fling ends on an item.
                    mScroller.setFinalX((int) (Math.round(mScroller.getFinalX() / getItemWidth()) * getItemWidth()));
                    invalidate();
                } else {
                    smoothScrollTo(Math.round(mOffset / getItemWidth()));
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to the nearest cell so the row never rests between
                // items.
                smoothScrollTo(Math.round(mOffset / getItemWidth()));
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private float maxOffset() {
        // For 10 items in 100 px cells this is 900, where the last item sits in the middle.
        return (getItemCount() - 1) * getItemWidth();
    }

    private float clampOffset(float offset) {
        return Math.max(0, Math.min(maxOffset(), offset));
    }

    private void smoothScrollTo(int position) {
        int target = (int) (clampPosition(position) * getItemWidth());
        // startScroll takes a distance, not an end point: moving from offset 347 to item 4 at 400
        // scrolls by 53 px.
        mScroller.startScroll((int) mOffset, 0, target - (int) mOffset, 0, SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame the Scroller's x becomes the offset. postInvalidateOnAnimation redraws
            // and so calls computeScroll again until the Scroller reports nothing left to compute.
            mOffset = clampOffset(mScroller.getCurrX());
            if (mScroller.isFinished()) {
                onScrollFinished();
            }
            postInvalidateOnAnimation();
        }
    }

    private void onScrollFinished() {
        // Re-rounding here lands on an exact cell even if the animation stopped a pixel short
        // through the int casts.
        int position = clampPosition(Math.round(mOffset / getItemWidth()));
        mOffset = position * getItemWidth();
        // The listener fires only when the resting item differs from the last one, so a snap back
        // to the same item reports nothing.
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected(this, position);
            }
        }
    }
}
