/*
 * The constructor reads the bar count, bar size, spacing and both colours from XML attributes,
 * falling back to resource defaults. onPageSelected records the selected bar and asks for a
 * redraw. onMeasure sizes the view to fit all the bars plus the overhang of their slant. onDraw
 * rebuilds a single path for each bar and fills it, using the highlight colour for the selected
 * one.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.mivarex.gamelauncher.R;

/**
 * A page indicator made of slanted bars (parallelograms) in a row; the bar of the selected page
 * is highlighted.
 */
public class ParallelRectIndicator extends View {
    private static final String TAG = "ParallelRectIndicator";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mCount;
    private final float mRectWidth;
    private final float mRectHeight;
    private final float mSpace;
    private final int mNormalColor;
    private final int mSelectedColor;
    /**
     * Starts at 0, so the first bar is highlighted until a page is selected. A position outside 0
     * to count - 1 highlights no bar.
     */
    private int mSelected;

    public ParallelRectIndicator(Context context) {
        this(context, null);
    }

    public ParallelRectIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallelRectIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallelRectIndicator);
        mCount = a.getInt(R.styleable.ParallelRectIndicator_indicatorCount, 3);
        mRectWidth = a.getDimension(R.styleable.ParallelRectIndicator_rectWidth,
                getResources().getDimension(R.dimen.parallel_rect_width));
        mRectHeight = a.getDimension(R.styleable.ParallelRectIndicator_rectHeight,
                getResources().getDimension(R.dimen.parallel_rect_height));
        mSpace = a.getDimension(R.styleable.ParallelRectIndicator_rectSpace,
                getResources().getDimension(R.dimen.parallel_rect_space));
        mNormalColor = a.getColor(R.styleable.ParallelRectIndicator_normalColor,
                context.getColor(R.color.parallel_rect_normal_color));
        mSelectedColor = a.getColor(R.styleable.ParallelRectIndicator_selectedColor,
                context.getColor(R.color.parallel_rect_selected_color));
        // The TypedArray is recycled once every value has been read out of it.
        a.recycle();
    }

    public void onPageSelected(int position) {
        // Redraws only when the position actually changes.
        if (mSelected != position) {
            mSelected = position;
            invalidate();
        }
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    /** The slant of each bar: its top edge is shifted right by its height. */
    private float getSlant() {
        // A slant equal to the height makes each bar lean at 45 degrees.
        return mRectHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The last bar's top edge reaches slant past its bottom edge, so the slant is added once.
        // For example, 3 bars of width 20 with spacing 6 and height 8 give 60 + 12 + 8 = 80, plus
        // padding.
        int width = (int) Math.ceil(mCount * mRectWidth + (mCount - 1) * mSpace + getSlant())
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mRectHeight) + getPaddingTop() + getPaddingBottom();
        // resolveSize uses the spec's size when it is exact, and the smaller of the spec's size
        // and the wanted size when it is at most.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        float bottom = top + mRectHeight;
        for (int i = 0; i < mCount; i++) {
            // Bars start every width plus spacing, measured from each bar's bottom-left corner.
            float left = getPaddingLeft() + i * (mRectWidth + mSpace);
            mPath.reset();
            // The top edge is shifted right by the slant and the bottom edge is not, so each bar
            // leans to the right.
            mPath.moveTo(left + getSlant(), top);
            mPath.lineTo(left + getSlant() + mRectWidth, top);
            mPath.lineTo(left + mRectWidth, bottom);
            mPath.lineTo(left, bottom);
            mPath.close();
            mPaint.setColor(i == mSelected ? mSelectedColor : mNormalColor);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
