/*
 * Draws a gradient that sweeps up from the bottom of the view, shaped by an alpha mask bitmap, and
 * later fades it out. startShowAnimation drives mAnimatHeightScale from 1 to 0 through
 * onAnimationUpdate, and each step invalidates so onDraw reveals more of the gradient. It also
 * schedules a main-thread message that calls startHideAnimation five seconds later.
 * startHideAnimation fades the view's alpha to 0, then sets it GONE, resets the scale to 1 and
 * recycles the mask. The mask is loaded lazily by initMask and freed by clearMask, so every path
 * that draws calls initMask first.
 */
package com.mivarex.gamelauncher.dynamicui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mivarex.gamelauncher.R;

public class DivingView extends View implements ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = DivingView.class.getSimpleName();
    private ValueAnimator mAnimator;
    private PorterDuffXfermode mDSTOUTXfermode;
    private PorterDuffXfermode mSRCINXfermode;

    private Paint mGradientPaint;
    private Rect mGradientRect;
    private Rect mMaskRect;

    private Bitmap mMaskBitmap;
    private int mMaskWidth;
    private int mMaskHeight;
    /**
     * How much of the gradient is still hidden: 1 draws nothing and 0 shows the full sweep. onDraw
     * only paints while it is below 1.
     */
    private float mAnimatHeightScale = 1f;   //1~0
    private Drawable mLinearGradientDrawable;
    private static final int WHAT_HIDE_VIEW = 1;
    private Handler mHandler;

    public DivingView(Context context) {
        this(context, null);
    }

    public DivingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaint.setStyle(Paint.Style.FILL);
        mGradientRect = new Rect();
        mDSTOUTXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        mSRCINXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mLinearGradientDrawable = getContext().getDrawable(R.drawable.shape_linear_gradient);
        // Any message on this main-thread handler starts the animated hide, and only
        // WHAT_HIDE_VIEW is ever sent to it.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                startHideAnimation(false);
            }
        };
    }

    private void initMask() {
        if (mMaskBitmap == null || mMaskBitmap.isRecycled()) {//如果mask图片已经被回收了，需要重新加载
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the mask's alpha is used, by the DST_OUT draw in onDraw, so an alpha-only
            // config keeps the bitmap small.
            options.inPreferredConfig = Bitmap.Config.ALPHA_8;
            mMaskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mask, options);
            mMaskWidth = mMaskBitmap.getWidth();
            mMaskHeight = mMaskBitmap.getHeight();
            mMaskRect = new Rect(0, 0, mMaskWidth, mMaskHeight);
        }
    }

    private void clearMask() {
        if (mMaskBitmap != null && !mMaskBitmap.isRecycled()) {
            mMaskBitmap.recycle();
            mMaskBitmap = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged, w : " + w + " h:" + h);
        if (w > 0 && h > 0) {
            // The diagonal shader runs from the top-left to the bottom-right corner and is rebuilt
            // for each new size; a zero width or height keeps the previous shader.
            mGradientPaint.setShader(new LinearGradient(0.0f, 0.0f, w, h, 0xFF0080FF, 0xFF3E00FF, Shader.TileMode.CLAMP));
        }
    }

    public void startShowAnimation(boolean immediate) {
        if (getHeight() <= 0) { //View还没有布局完被，这里是不做动画的
            return;
        }
        // Cancelling a running hide animator fires its onAnimationEnd, which sets the view GONE
        // and recycles the mask. initMask runs after the cancel so the mask is loaded again before
        // drawing.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        initMask();
        if (immediate) {
            mAnimatHeightScale = 0f;
            if (getAlpha() < 1.0f) {
                setAlpha(1f);
            }
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            invalidate();
        } else {
            // Values run from 1 to 0 over 400 ms and are copied into mAnimatHeightScale by
            // onAnimationUpdate. The start listener resets the scale to 1 and makes the view
            // visible and opaque before the first frame.
            mAnimator = ObjectAnimator.ofFloat(1.0f, 0.0f);
            mAnimator.setDuration(400L);
            mAnimator.addUpdateListener(this);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mAnimatHeightScale = 1.0f;
                    if (getAlpha() < 1.0f) {
                        setAlpha(1f);
                    }
                    if (getVisibility() != View.VISIBLE) {
                        setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
            });
            mAnimator.start();
        }
        // Restarts the five-second auto-hide timer, so repeated shows push the hide back instead
        // of queuing several hide messages.
        if (mHandler.hasMessages(WHAT_HIDE_VIEW)) {
            mHandler.removeMessages(WHAT_HIDE_VIEW);
        }
        mHandler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
    }

    public void stopAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    public void startHideAnimation(boolean immediate) {
        if (mHandler.hasMessages(WHAT_HIDE_VIEW)) {
            mHandler.removeMessages(WHAT_HIDE_VIEW);
        }
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        initMask();
        // A view that is already fully transparent is left as it is, with no animation and no
        // change of visibility.
        if (getAlpha() > 0.0f) {
            if (immediate) {
                mAnimatHeightScale = 1.0f;
                setAlpha(0.0f);
                setVisibility(View.GONE);
                clearMask();
            } else {
                // This animates the view's own alpha property, so no update listener is attached.
                // The height scale stays where the show left it until the end listener resets it
                // to 1.
                mAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, getAlpha(), 0f).setDuration(400L);
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mAnimatHeightScale = 1.0f;
                        setVisibility(View.GONE);
                        clearMask();
                    }
                });
                mAnimator.start();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float viewHeight = height;
        // Computes top = (2s - 1) * height. So s = 1 puts top at the bottom edge, s = 0.5 puts it
        // at 0, and s = 0 puts it at -height. For a 200 px view with s = 0.75, top is 100 and the
        // gradient fills the lower half.
        int top = (int) ((2f * mAnimatHeightScale - 1f) * viewHeight);
        if (width > 0 && height > 0 && mAnimatHeightScale < 1.0f) {
            mGradientRect.set(0, top, width, height);
            final Paint paint = mGradientPaint;
            // The inner layer takes the drawable's shape. Drawing the gradient rect onto it with
            // SRC_IN keeps the shader colours only where the drawable has alpha, and the result is
            // then merged into the outer layer.
            int saveCount = canvas.saveLayer(0, 0, width, height, paint);
            int sc2 = canvas.saveLayer(0, 0, width, height, paint);
            mLinearGradientDrawable.setBounds(0, top, width, height);
            mLinearGradientDrawable.draw(canvas);
            paint.setXfermode(mSRCINXfermode);
            canvas.drawRect(mGradientRect, paint);
            canvas.restoreToCount(sc2);
            initMask();
            // Takes the lower (1 - s) part of the mask and stretches it over the same rect as the
            // gradient. With s = 0.75 and a 400 px tall mask, that is rows 300 to 400.
            mMaskRect.set(0, (int) (mMaskHeight * mAnimatHeightScale), mMaskWidth, mMaskHeight);
            // DST_OUT erases the gradient wherever the mask is opaque. The xfermode is cleared
            // afterwards because the same paint is passed to saveLayer on the next draw.
            paint.setXfermode(mDSTOUTXfermode);
            canvas.drawBitmap(mMaskBitmap, mMaskRect, mGradientRect, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shown view that comes back into a window gets a new auto-hide timer, because detaching
        // removed the pending one.
        if (getVisibility() == View.VISIBLE && mAnimatHeightScale < 1.0f) {
            mHandler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeMessages(WHAT_HIDE_VIEW);
        stopAnimation();
        // The bitmap is freed here; initMask loads it again on the next show, hide or draw.
        clearMask();
    }

    public boolean isAnimationRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Only the show animator registers this listener; the hide animator changes alpha
        // directly.
        mAnimatHeightScale = (float) (animation.getAnimatedValue());
        invalidate();
    }
}
