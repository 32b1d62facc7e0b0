/*
 * Draws a battery icon whose fill shows a fraction from 0 to 1. The outline is the view
 * background, and a tinted progress drawable is drawn at full size. For fractions between 0 and 1,
 * a mask bitmap is shifted left and erased out of the fill with DST_OUT inside a saved layer, so
 * only part of the fill remains. update() stores the fraction, tint and digit flag and asks for a
 * redraw. onDraw fits the drawable to the view and drops the cached mask whenever the size
 * changes, and initMaskBitmap rebuilds it lazily.
 */
package com.mivarex.gamelauncher.statusbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mivarex.gamelauncher.R;

public class BatteryMeterIconView extends View {

    private static final String TAG = "BatteryMeterIconView";

    private Drawable mBatteryProgressDrawable;
    private Paint mPaint;
    private Paint mProgressPaint;
    private Bitmap mMaskBitmap;
    /**
     * Fraction of full charge. At 1 or more the whole fill is drawn; at 0 or less only the
     * background shows.
     */
    private float mProgress;
    private float mRealRate;
    private Paint mTextPaint;
    private float mDescent;
    private float mTextHeight;
    private boolean mShowDigit;


    public BatteryMeterIconView(Context context) {
        this(context, null);
    }

    public BatteryMeterIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryMeterIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.battery_outline);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT erases layer pixels wherever the mask is opaque, removing fill instead of
        // painting over it.
        mProgressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mBatteryProgressDrawable = getResources().getDrawable(R.drawable.battery_progress, null);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(25);
        mTextPaint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Full line height from top to bottom, used with mDescent to centre the digits vertically
        // in onDraw.
        mTextHeight = metrics.bottom - metrics.top;
        mDescent = metrics.descent;
        Log.d(TAG, "mTextHeight:" + mTextHeight + " getTextSize:" + mTextPaint.getTextSize()
         + " top:" + metrics.top + " bottom:" + metrics.bottom + " ascent:" + metrics.ascent + " descent:"+ metrics.descent);
        // Scales mProgress when offsetting the mask. Example: w=100 and mProgress=0.5 shift the
        // mask by about -39.5 px.
        mRealRate = 0.7894737f;
    }

    private void initMaskBitmap() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_battery_mask, null);
        // If the resource is not a BitmapDrawable, the mask stays null and the layer keeps the
        // whole unmasked fill.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            // Before measurement there is nothing to scale to. The mask stays null and onDraw
            // retries on the next frame.
            if (w == 0 || h == 0) return;
            // Scales the mask to the view size. The result is kept and reused until the size changes.
            if (w != bitmap.getWidth() || h != bitmap.getHeight()) {
                mMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mMaskBitmap);
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect dst = new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src, dst, new Paint(Paint.ANTI_ALIAS_FLAG));
            } else {
                // The size already matches, so the resource bitmap is used directly without a
                // copy.
                mMaskBitmap = bitmap;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        Rect bounds = mBatteryProgressDrawable.getBounds();
        // Bounds follow the current view size, and the mask is rebuilt when that size changes.
        if (bounds.width() != w || bounds.height() != h) {
            mBatteryProgressDrawable.setBounds(0, 0, w, h);
            mMaskBitmap = null;
        }
        if (mProgress <= 0f) return;
        // The value is truncated, not rounded: mProgress=0.456 gives "45". Anything at or above 1
        // is shown as "100".
        String percent = mProgress >= 1f ? "100" : Integer.toString((int)(100 *mProgress));
        if (mProgress < 1f) {
            // The separate layer confines DST_OUT to the progress drawable. The background outline
            // is drawn before onDraw, so it stays intact.
            canvas.saveLayer(0, 0, w, h, mPaint);
            mBatteryProgressDrawable.draw(canvas);
            if (mMaskBitmap == null) {
                initMaskBitmap();
            }
            if (mMaskBitmap != null) {
                // Shift the mask left so that only the charged part stays visible
                float progress = w * (-mProgress * mRealRate);
                canvas.drawBitmap(mMaskBitmap, progress, 0, mProgressPaint);
            }
            canvas.restore();
        } else {
            mBatteryProgressDrawable.draw(canvas);
        }
        // Places the baseline so the text box is centred: the top of the box lands at (h -
        // mTextHeight)/2, and subtracting mDescent moves from the box bottom up to the baseline.
        if (mShowDigit) canvas.drawText(percent, (w - mTextPaint.measureText(percent)) / 2, (h + mTextHeight) / 2 - mDescent, mTextPaint);
    }

    /**
     * Uses postInvalidate, so the redraw request itself is accepted from threads other than the UI
     * thread.
     */
    public void update(float percent, int color, boolean showDigit) {
        Log.d(TAG, "update, percent:" + percent + " color:0x" + Integer.toHexString(color) + " showDigit:" + showDigit);
        mProgress = percent;
        mBatteryProgressDrawable.setTint(color);
        mShowDigit = showDigit;
        postInvalidate();
    }
}
