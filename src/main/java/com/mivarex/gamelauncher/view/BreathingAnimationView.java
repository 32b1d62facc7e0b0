/*
 * The constructor reads the stroke width, corner radius and both colours from resources and builds
 * the animator, but does not start it. Callers start it through getColorAnim. Each animation frame
 * sets the paint colour and calls invalidate, and onDraw strokes the rounded rect with that
 * colour. stopColorAnim and detaching from the window cancel the animator.
 */
package com.mivarex.gamelauncher.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mivarex.gamelauncher.R;

/**
 * The breathing frame around the selected game card: a rounded border whose colour swings between
 * two colours and back for as long as the colour animation runs.
 */
public class BreathingAnimationView extends View {
    private static final String TAG = "BreathingAnimationView";
    private static final int BREATH_DURATION = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mStrokeWidth;
    private final float mRadius;
    private final ValueAnimator mColorAnim;

    public BreathingAnimationView(Context context) {
        this(context, null);
    }

    public BreathingAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreathingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeWidth = getResources().getDimension(R.dimen.breathing_stroke_width);
        mRadius = getResources().getDimension(R.dimen.breathing_corner_radius);
        int startColor = context.getColor(R.color.breathing_start_color);
        int endColor = context.getColor(R.color.breathing_end_color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(startColor);
        // ofArgb blends each of the alpha, red, green and blue channels separately, rather than
        // treating the colours as plain integers.
        mColorAnim = ValueAnimator.ofArgb(startColor, endColor);
        mColorAnim.setDuration(BREATH_DURATION);
        // REVERSE with INFINITE runs from the start colour to the end colour in 1200 ms, then back
        // again in 1200 ms, and repeats without end.
        mColorAnim.setRepeatMode(ValueAnimator.REVERSE);
        mColorAnim.setRepeatCount(ValueAnimator.INFINITE);
        mColorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPaint.setColor((Integer) animation.getAnimatedValue());
                invalidate();
            }
        });
    }

    /** The looping colour animation; callers start it when the card is selected. */
    public ValueAnimator getColorAnim() {
        return mColorAnim;
    }

    public boolean isColorAnimRunning() {
        return mColorAnim.isRunning();
    }

    public void stopColorAnim() {
        mColorAnim.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats forever, so without this cancel it would go on running its listener
        // and calling invalidate after the view has left the window.
        mColorAnim.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the rect is inset by half the stroke width to keep
        // the border inside the view. For example, a 4 px stroke on a 100 x 60 view gives a rect
        // from (2, 2) to (98, 58).
        float half = mStrokeWidth / 2f;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }
}
