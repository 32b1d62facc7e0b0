package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * Draws a rounded translucent track and then one colored segment per fraction, placed side by side
 * from the left edge.
 */
public class ProgressView extends View {

    public static final int[] COLORS = {0xFFFFC419, 0xFF00C924, 0xFF0097FF, 0xFFFFFFFF};
    private int[] mColors;
    private Paint mPaint;
    private float[] mProgress;
    public float radius;

    private int mColor;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0x33ffffff);
        context.getResources().getDisplayMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float height = getHeight();
        radius = height / 2;
        mPaint.setColor(0x33ffffff);
        canvas.drawRoundRect(0, 0, getWidth(), height, radius, radius, mPaint);

        float elapse = 0;
        int width = getWidth();
        if (width > 0) {
            if (mProgress != null && mProgress.length > 0) {
                int[] colors = mColors == null ? COLORS : mColors;
                int length = mProgress.length;
                for (int x = 0; x < length; x++) {
                    // Fractions of zero or less are skipped and do not advance the start point of
                    // the next segment.
                    if (mProgress[x] > 0) {
                        if (mColor != 0) {
                            mPaint.setColor(mColor);
                        } else {
                            // Segments past index 3 all reuse the fourth color. A nonzero mColor
                            // overrides every per-segment color.
                            mPaint.setColor(colors[x < 3 ? x : 3]);
                        }
                        // Each segment width is the view width times its fraction. With width 200
                        // and {0.25, 0.5}, the segments span 0..50 and 50..150.
                        float last = elapse + width * mProgress[x];

                        if (x == 0) {
                            canvas.drawRoundRect(elapse, 0, last, height, radius, radius, mPaint);
                            if (length > 1) {
                                // Squares off the right half of the first segment so that it meets
                                // the next segment without a rounded gap.
                                canvas.drawRect(last - (last - elapse) / 2, 0, last, height, mPaint);
                            }
                        } else if (x == length - 1) {
                            canvas.drawRoundRect(elapse, 0, last, height, radius, radius, mPaint);
                            // Squares off the left half of the last segment so that it joins the
                            // previous one flush.
                            canvas.drawRect(elapse, 0, elapse + (last - elapse) / 2, height, mPaint);
                        } else {
                            canvas.drawRect(elapse, 0, last, height, mPaint);
                        }

                        elapse = last;
                    }
                }
            }
        }
    }

    /**
     * 设置进度
     *
     * @param progress 进度[0-1]
     */
    public void setProgress(float progress) {

        setProgress(new float[]{progress});

    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(float[] progress) {
        mProgress = progress;
        if (isShown()) {
            postInvalidate();
        }
    }

    public void setProgress(float[] progress, int[] colors) {

        // Null arrays or unequal lengths are ignored, and the previous progress and colors are
        // kept.
        if (progress == null || colors == null || progress.length != colors.length) {
            return;
        }

        mProgress = progress;
        mColors = colors;
        if (isShown()) {
            postInvalidate();
        }
    }

    /**
     * A value of 0 means per-segment colors are used. This does not redraw on its own.
     */
    public void setProgressColor(@ColorInt int color) {
        mColor = color;
    }
}
