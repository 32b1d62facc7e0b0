package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.databinding.BindingAdapter;

import com.mivarex.gamelauncher.R;

/**
 * Circular progress: a green pie is drawn only where the mask drawable has pixels.
 */
public class SharkProgressView extends View {

    private Drawable mProgressDrawable;
    private Paint mProgressPaint;
    private Xfermode mXfermode;
    private int mWidth;
    private int mHeight;
    private int mProgress;
    private float mSweepAngle;

    public SharkProgressView(Context context) {
        this(context, null);
    }

    public SharkProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharkProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressDrawable = getResources().getDrawable(R.drawable.ic_mask_process, null);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(0xFF00d766);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWidth > 0 && mHeight > 0) {
            // An offscreen layer makes SRC_ATOP combine the pie with the mask alone, not with
            // whatever is behind the view.
            canvas.saveLayer(0, 0, mWidth, mHeight, mProgressPaint);
            mProgressDrawable.setBounds(0, 0, mWidth, mHeight);
            mProgressDrawable.draw(canvas);
            mProgressPaint.setXfermode(mXfermode);

            float extra = 20f;

            // The oval extends 20px past every edge so the pie covers the mask's corners. It
            // starts at 12 o'clock and sweeps clockwise.
            canvas.drawArc(0 - extra, 0 - extra, mWidth + extra, mHeight + extra, -90f, mSweepAngle, true, mProgressPaint);
            mProgressPaint.setXfermode(null);
            // Restoring composites the layer onto the canvas.
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    public void setProgress(int progress) {
        if (progress <= 0) {
            mProgress = 0;
        } else {
            mProgress = Math.min(progress, 100);
        }
        // Progress is clamped to 0..100, with 1% equal to 3.6 degrees. For example, 25 gives a 90
        // degree sweep.
        mSweepAngle = mProgress * 3.6f;
        // When not VISIBLE, the new angle is only shown at the next draw.
        if (getVisibility() == VISIBLE) {
            postInvalidate();
        }
    }

    @BindingAdapter("progress")
    public static void setProgress(SharkProgressView view, int progress) {
        view.setProgress(progress);
    }
}
