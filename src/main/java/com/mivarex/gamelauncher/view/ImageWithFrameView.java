/*
 * Shows an image clipped to an octagon and outlines it with a frame that reacts to focus. The
 * constructor converts corner cuts and stroke widths from dp, onSizeChanged rebuilds the outline
 * path and the rotation gradient, and onDraw clips to that path before drawing the image and then
 * the frame. focus() sets the highlight color and can start either a breathing color animator or a
 * rotating gradient animator; their listeners update the shared paint color or angle and
 * invalidate. unFocus(), also run on detach, resets the paint and cancels both animators.
 */
package com.mivarex.gamelauncher.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ImageWithFrameView extends AppCompatImageView {

    public static final int ANIM_FRAME_BREATH = 1; // 呼吸
    public static final int ANIM_FRAME_ROTATION = 2; // 旋转

    private static final int LIGHT_COLOR = 0xff00D062;
    private static final int NORMAL_COLOR = 0x1AFFFFFF;

    private static final long BREATH_DURATION = 3000;
    private static final long ROTATION_DURATION = 12000;

    /**
     * Set by the first focus call and cleared only by unFocus; while it is set, further focus
     * calls change nothing.
     */
    private boolean focus = false;
    private Path path;
    /**
     * Size in pixels of the diagonal cut at each corner of the octagon built by pathReset.
     */
    private int leftTop;
    private int leftBottom;
    private int rightBottom;
    private int rightTop;
    private int normalStroke;
    private int lightStroke;
    private Paint mPaint;
    private ValueAnimator mBreathAnim;
    private ValueAnimator mRotationAnim;
    /**
     * Centre of the view and half its diagonal, recomputed in onSizeChanged and used as the
     * rotation pivot and gradient circle.
     */
    private float cx;
    private float cy;
    private float radius;
    /**
     * Current angle of the rotating gradient, written by the rotation animator and read in onDraw.
     */
    private float mDegree;
    private Paint mGradientPaint;
    private Paint mRotatePaint;
    /**
     * Holds 0 after unFocus, otherwise the style passed to focus; only ANIM_FRAME_BREATH and
     * ANIM_FRAME_ROTATION start an animator.
     */
    private int mAnimStyle;
    private boolean mFrameHighlight;

    public ImageWithFrameView(@NonNull Context context) {
        this(context, null);
    }

    public ImageWithFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageWithFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        leftTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19.27f, dm);
        rightBottom = leftTop;
        rightTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.18f, dm);
        leftBottom = rightTop;
        // The dp value is truncated before doubling, e.g. 1.45dp at density 2 gives 2px and then
        // 4px; onDraw clips to the same path it strokes, so the outer half of the stroke is cut
        // away.
        normalStroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.45f, dm) * 2;
        lightStroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.18f, dm) * 2;
        // Mirrors the cuts for RTL: the large cuts end up on the top-right and bottom-left corners
        // and the small ones on the top-left and bottom-right, because each assignment reads a
        // field that was just overwritten.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            leftTop = rightTop;
            rightTop = rightBottom;
            rightBottom = leftTop;
            leftBottom = rightTop;
        }
        path = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(normalStroke);
        mPaint.setColor(NORMAL_COLOR);

        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaint.setStyle(Paint.Style.FILL);
        // SRC_IN keeps the gradient only where the layer already has pixels, which is the frame
        // stroked with mRotatePaint, so that paint's red never shows.
        mGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mRotatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRotatePaint.setStyle(Paint.Style.STROKE);
        mRotatePaint.setStrokeWidth(lightStroke);
        mRotatePaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping first cuts both the image and the frame to the octagon; until the first size
        // change the path is empty and nothing is drawn.
        canvas.clipPath(path);
        super.onDraw(canvas);
        if (mAnimStyle == ANIM_FRAME_ROTATION) {
            int w = getWidth();
            int h = getHeight();
            // In rotation style, while the animator is not running, only the image is drawn and no
            // frame.
            if (w > 0 && h > 0 && isRotating()) {
                // The layer is composited back with mPaint, so the alpha of mPaint's current color
                // applies to the whole rotating frame.
                canvas.saveLayer(0f, 0f, w, h, mPaint); // 挖空
                canvas.drawPath(path, mRotatePaint); // 画框线，作为渐变的遮罩
                canvas.save();
                canvas.rotate(mDegree, cx, cy); // cx,cy旋转锚点  mDegree从0-360的旋转角度
                canvas.drawCircle(cx, cy, radius,mGradientPaint); // 画旋转的渐变圆，只保留与框线重叠的部分
                canvas.restore(); // 恢复旋转之前的状态
                canvas.restore();
            }
        } else {
            // Static and breathing frames both use mPaint; during breathing the animator rewrites
            // its color on every frame.
            canvas.drawPath(path, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pathReset();
        cx = w / 2f;
        cy = h / 2f;
        // Half the diagonal, so the circle covers the whole view at any angle, e.g. 200x100 gives
        // cx=100, cy=50 and radius about 111.8.
        radius = (float) Math.sqrt(cx * cx + cy * cy);
        // The gradient is defined in view coordinates, so drawing it on the rotated canvas turns
        // it with mDegree.
        mGradientPaint.setShader(new LinearGradient(0, 0, w, h,
                new int[]{0xff0074FF, 0xff003053, 0xff00D1FF}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP)); // 结束后保持状态
    }

    private void pathReset(){
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Keeps the path empty until a real size is known.
        if (width <= 0 || height <= 0) return;
        path.reset();
        // Starts after the top-left cut, then runs clockwise and joins every straight edge to the
        // next with a diagonal whose legs equal that corner's cut.
        path.moveTo(leftTop, 0);
        path.lineTo(width - rightTop, 0);
        path.lineTo(width, rightTop);
        path.lineTo(width, height - rightBottom);
        path.lineTo(width - rightBottom, height);
        path.lineTo(leftBottom, height);
        path.lineTo(0, height - leftBottom);
        path.lineTo(0, leftTop);
        path.close();
    }

    public void focus(boolean light){
        // Style 0 starts no animator.
        focus(light, 0);
    }

    public void focus(boolean light, int animStyle){
        if (!focus){
            focus = true;
            // XOR is true only when the requested highlight differs from the current one, so the
            // paint is rewritten only on a change.
            if (mFrameHighlight ^  light){
                mFrameHighlight = light;
                mPaint.setStrokeWidth(mFrameHighlight ? lightStroke : normalStroke);
                mPaint.setColor(light ? LIGHT_COLOR : NORMAL_COLOR);
                postInvalidate();
            }
            // Either animation forces the light stroke width, whatever the value of light.
            if (mAnimStyle != animStyle){
                mAnimStyle = animStyle;
                if (mAnimStyle == ANIM_FRAME_BREATH){
                    mPaint.setStrokeWidth(lightStroke);
                    startBreath();
                } else if (mAnimStyle == ANIM_FRAME_ROTATION){
                    mPaint.setStrokeWidth(lightStroke);
                    startRotate();
                }
            }
        }
    }

    public void unFocus(){
        if (focus){
            focus = false;
            mFrameHighlight = false;
            mPaint.setStrokeWidth(normalStroke);
            mPaint.setColor(NORMAL_COLOR);
            postInvalidate();
        }
        // Runs even when not focused, so any animator left running is still cancelled.
        mAnimStyle = 0;
        stopBreath();
        stopRotate();
    }

    private ValueAnimator generateBreathAnim(){
        // Cycles green, lighter green and back to green every 3000 ms, forever.
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), 0xff00D766, 0xff74FFB6, 0xff00D766); // 已经取透明度
        colorAnim.setDuration(BREATH_DURATION);
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                mPaint.setColor(color);
                invalidate();
            }
        });
        return colorAnim;
    }

    public boolean areBreathing(){
        return mBreathAnim != null && mBreathAnim.isRunning();
    }

    private void startBreath(){
        // The animator is built once and restarted on later calls.
        if (!areBreathing()){
            if (mBreathAnim == null){
                mBreathAnim = generateBreathAnim();
            }
            mBreathAnim.start();
        }
    }

    private void stopBreath(){
        if (areBreathing()){
            mBreathAnim.cancel();
        }
    }

    private boolean isRotating(){
        return mRotationAnim != null && mRotationAnim.isRunning();
    }

    private void startRotate(){
        if (!isRotating()){
            if (mRotationAnim == null){
                mRotationAnim = generateRotationAnim();
            }
            mRotationAnim.start();
        }
    }

    private void stopRotate(){
        if (isRotating()){
            mRotationAnim.cancel();
        }
    }

    private ValueAnimator generateRotationAnim(){
        // Linear 0 to 360 over 12000 ms is 30 degrees a second, and 360 meets 0 so the repeats
        // join without a jump.
        ValueAnimator ans = ValueAnimator.ofFloat(0, 360);
        ans.setDuration(ROTATION_DURATION);
        ans.setInterpolator(new LinearInterpolator());
        ans.setRepeatCount(ValueAnimator.INFINITE);
        ans.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDegree = (float)animation.getAnimatedValue();
                invalidate();
            }
        });
        return ans;
    }

    /**
     * 从窗口移除时取消边框和动画
     */
    @Override
    protected void onDetachedFromWindow() {
        // Both animators repeat forever and invalidate this view on every frame until unFocus
        // cancels them.
        super.onDetachedFromWindow();
        unFocus();
    }

}
