/*
 * Draws a row of rounded-rectangle dots for a ViewPager and stretches a highlighted pill between
 * dots as pages scroll. setCount builds one Rect per dot and requests a layout, so setMeasure can
 * size the view to the row. onDraw paints every dot in the base colour and then paints the
 * selection rect on top. onPageScrolled widens and narrows mSelectedRect from the current dot's
 * left edge or the next dot's right edge, and onPageSelected snaps it back to a single dot. The
 * page callbacks dereference mSelectedRect and mDotList, so setCount must first be called with a
 * positive count.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

public class DotIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final float SPACING = 50;
    private static final float DOT_WIDTH = 20;
    private int mDotColor = 0x4dffffff;
    private int mSelectedDotColor = 0xffffffff;

    private int mWidth;
    private int mSpacing;
    private Paint mPaint;
    private float mRadius;
    private int mCount;
    private Rect[] mDotList;
    private int mSelection;
    private Rect mSelectedRect;
    private Interpolator mInterpolator;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWidth = (int) DOT_WIDTH;
        mSpacing = (int) SPACING;
        mInterpolator = new LinearInterpolator();
        mRadius = mWidth / 2f;
    }

    private void reset() {
        mCount = 0;
        mDotList = null;
        mSelection = 0;
        mSelectedRect = null;
    }

    public void setDotColor(int color) {
        mDotColor = color;
    }

    public void setSelectedDotColor(int color) {
        mSelectedDotColor = color;
    }

    public void setCount(int count) {

        // A zero or negative count clears all state; onDraw then draws nothing, and setMeasure
        // keeps the default size.
        if(count <= 0){
            reset();
            requestLayout();
            return;
        }

        if(mCount != count){
            mCount = count;
            mDotList = new Rect[mCount];

            for (int i=0; i<mCount; i++){
                Rect rect = new Rect();
                // With a width of 20 and spacing of 50, dot i spans 70·i to 70·i + 20; for
                // example, dot 2 covers 140 to 160.
                rect.left = (mWidth + mSpacing) * i;
                rect.top = 0;
                rect.right = rect.left + mWidth;
                rect.bottom = mWidth;

                mDotList[i] = rect;
            }

            // The selection rect is created once from dot 0 and then reused. If the count shrinks
            // to or below the selection index, the selection moves to the last dot.
            if(mSelectedRect == null){
                mSelectedRect = new Rect(mDotList[0].left, mDotList[0].top, mDotList[0].right, mDotList[0].bottom);
            }else if(mSelection >= mCount){
                if(mSelection > 0) {
                    mSelection = mCount - 1;
                }

                mSelectedRect.left = mDotList[mSelection].left;
                mSelectedRect.top = mDotList[mSelection].top;
                mSelectedRect.right = mDotList[mSelection].right;
                mSelectedRect.bottom = mDotList[mSelection].bottom;
            }

            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasure();
    }

    private void setMeasure(){
        if(mCount > 0){
            // This equals the right edge of the last dot; for example, 3 dots give 20 + 70 × 2 =
            // 160.
            int width = mWidth + (mWidth + mSpacing) * (mCount - 1);

            setMeasuredDimension(width, mWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mDotList == null){
            return;
        }

        mPaint.setColor(mDotColor);
        for (Rect rect:mDotList){
            canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, mRadius, mRadius, mPaint);
        }

        if(mSelectedRect != null){
            mPaint.setColor(mSelectedDotColor);
            canvas.drawRoundRect(mSelectedRect.left, mSelectedRect.top, mSelectedRect.right, mSelectedRect.bottom, mRadius, mRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The highlight width, in dot widths, is 4 − |0.5 − offset| × 6 with a linear
        // interpolator. That gives 1 dot at offset 0 or 1 and 4 dots at offset 0.5; for example,
        // offset 0.25 gives 2.5, which is 50 px.
        int width = (int)((4 - Math.abs(0.5f - mInterpolator.getInterpolation(positionOffset)) * 6) * mWidth);

        // In the first half the pill grows rightward from the current dot. In the second half it
        // is anchored to the next dot's right edge and shrinks toward it.
        if(positionOffset <= 0.5f){
            mSelectedRect.left = mDotList[position].left;
            mSelectedRect.right = mSelectedRect.left + width;
        }else{
            mSelectedRect.right = mDotList[position + 1].right;
            mSelectedRect.left = mSelectedRect.right - width;
        }

        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelection = position;

        // Only left and right are reset. Top and bottom keep the values copied earlier, which
        // every dot shares.
        mSelectedRect.left = mDotList[position].left;
        mSelectedRect.right = mDotList[position].right;

        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
