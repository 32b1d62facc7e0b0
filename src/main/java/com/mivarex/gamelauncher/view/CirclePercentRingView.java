package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mivarex.gamelauncher.R;

/**
 * A ring split into coloured arcs, one per data value, clockwise from the top. Each arc's share
 * of the ring is its value over the sum of all values; with no data the ring shows its empty
 * colour.
 */
public class CirclePercentRingView extends View {
    private static final String TAG = "CirclePercentRingView";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mEmptyColor;
    private float mRingWidth;
    private int[] mColors = new int[0];
    private float[] mPercents = new float[0];

    public CirclePercentRingView(Context context) {
        this(context, null);
    }

    public CirclePercentRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEmptyColor = context.getColor(R.color.ring_empty_color);
        mRingWidth = getResources().getDimension(R.dimen.ring_default_width);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setRingWidth(float ringWidth) {
        mRingWidth = ringWidth;
        invalidate();
    }

    /** colors[i] draws percents[i]; both arrays are used up to the shorter length. */
    public void setDataPercents(int[] colors, float[] percents) {
        mColors = colors;
        mPercents = percents;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ring is round: the smaller side sets both.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingWidth / 2f;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        mPaint.setStrokeWidth(mRingWidth);
        int count = Math.min(mColors.length, mPercents.length);
        float total = 0;
        for (int i = 0; i < count; i++) {
            total += Math.max(0, mPercents[i]);
        }
        if (total <= 0) {
            mPaint.setColor(mEmptyColor);
            canvas.drawArc(mOval, 0, 360, false, mPaint);
            return;
        }
        float start = -90;
        for (int i = 0; i < count; i++) {
            float sweep = Math.max(0, mPercents[i]) * 360f / total;
            mPaint.setColor(mColors[i]);
            canvas.drawArc(mOval, start, sweep, false, mPaint);
            start += sweep;
        }
    }
}
