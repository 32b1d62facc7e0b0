/*
 * Draws an exit icon with a green progress ring and turns a press held for about 650 ms (a 50 ms
 * delay plus a 600 ms ring) into the exit action. On a press, a delayed main-thread message starts
 * the ring animator and adds a full-screen MyMaskView through ExitAnimationUtil. Releasing,
 * sliding far off or a cancel event before the ring completes cancels both animations; release and
 * slide-off also give a haptic tick and a hint toast. The animator's cancel callback sets isCancel
 * so that its end callback rewinds the ring instead of exiting.
 */
package com.mivarex.gamelauncher.view.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.ControlModeManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.manager.SharkModeManager;
import com.mivarex.gamelauncher.util.ExitAnimationUtil;
import com.mivarex.gamelauncher.util.VoiceEventManager;

import gxd.widget.Toast;

public class MyExitView extends View {

    /**
     * Posted on ACTION_DOWN; removing it before it is handled means a tap shorter than
     * START_DELAY_TIME never starts the ring.
     */
    private final static int START_ANIMATION_MSG = 1;

    private final static long START_DELAY_TIME = 50L;

    private Drawable mExitDrawable;

    private Paint mProgressPaint;

    private int mWidth;
    private int mHeight;

    private float mSweepAngle;//当前扇形角度

    /**
     * Serves as both the animator's value range and its duration in ms, so each animated value
     * equals elapsed milliseconds: 360° over 600 gives 0.6° per ms.
     */
    private final static int ANIMATION_TOTAL_TIME = 600;

    /**
     * Set when the message fires and cleared on ACTION_UP or ACTION_CANCEL; null on ACTION_UP
     * means the finger lifted before the ring started.
     */
    private ValueAnimator mValueAnimator;

    /**
     * Themed wrapper around the application context, used only to build toasts; the raw context
     * field serves inflation, managers and the content resolver.
     */
    private ContextThemeWrapper mContext;

    private Context context;

    private Toast mToast;

    private MyMaskView myMaskView;

    private Runnable mAnimationEndRunnable;

    private long lastUpTime;

    private ExitDiving mExitDiving;;

    /**
     * The framework calls onAnimationCancel before onAnimationEnd, so this flag lets the end
     * callback tell a cancel from completion.
     */
    private boolean isCancel = false;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_ANIMATION_MSG:
                    startAnimation();
                    // The mask is inflated once and reused, sized with the longer display side as
                    // width and the shorter as height, e.g. 1080×2400 gives initSize(2400, 1080)
                    // in either rotation.
                    if (myMaskView ==null){
                        myMaskView = (MyMaskView) View.inflate(context, R.layout.layout_exit_mask,null);
                        Point point = new Point();
                        getDisplay().getRealSize(point);
                        int maxWidth = Math.max(point.x,point.y);
                        int min = Math.min(point.x,point.y);
                        myMaskView.initSize(maxWidth,min);
                    }
                    ExitAnimationUtil.getInstance(context).addView(myMaskView);
                    break;
            }
        }
    };

    public MyExitView(Context context) {
        this(context, null);
    }

    public MyExitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyExitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = new ContextThemeWrapper(context.getApplicationContext(), R.style.gxd_theme);
        this.context = context;
        mExitDrawable = getResources().getDrawable(R.drawable.ic_exit, null);
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(8);
        mProgressPaint.setColor(0xFF00D766);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mExitDrawable.setBounds(0, 0, mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mExitDrawable.draw(canvas);
        // The ring is inset 22 px from each edge and starts at 12 o'clock; the negative sweep
        // makes it grow counterclockwise from 0 to 360°.
        canvas.drawArc(22, 22,
                mWidth - 22, mHeight - 22, -90, -mSweepAngle, false, mProgressPaint);
    }

    private void toastShow(CharSequence content) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
        mToast.show();
    }

    private void toastHide() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without overlay permission there is no hold: the press exits at once and returns
                // false, so no further events of this gesture arrive.
                if (Settings.canDrawOverlays(getContext())) {
                    // A press within 300 ms of the last release returns false, so the view gets no
                    // more events of that gesture and no ring starts.
                    if (System.currentTimeMillis() - lastUpTime > 300L) {
                        mHandler.sendEmptyMessageDelayed(START_ANIMATION_MSG, START_DELAY_TIME);
                    }else {
                        return false;
                    }
                }else {
                    exitGameLauncher();
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                lastUpTime = System.currentTimeMillis();
                // Dropping the pending message means a release within 50 ms of the press never
                // starts the ring.
                if (mHandler.hasMessages(START_ANIMATION_MSG)) {
                    mHandler.removeMessages(START_ANIMATION_MSG);
                }
                // Only a still-running ring is cancelled here; if it already finished or a
                // slide-off stopped it, nothing more happens.
                if (mValueAnimator != null) {
                    if (mValueAnimator.isRunning()) {
                        mValueAnimator.cancel();
                        myMaskView.cancelAllAnimation();
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        toastShow(getResources().getString(R.string.long_press_exit_shark_space));
                    }
                } else {
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    toastShow(getResources().getString(R.string.long_press_exit_shark_space));
                }
                mValueAnimator =null;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Leaving by more than 50 px past any edge cancels the hold.
                if (x < -50 || y < -50 || x > mWidth + 50 || y > mHeight + 50) {
                    if(mHandler.hasMessages(START_ANIMATION_MSG)){
                        mHandler.removeMessages(START_ANIMATION_MSG);
                    }
                    if (mValueAnimator != null && mValueAnimator.isRunning()) {
                        mValueAnimator.cancel();
                        myMaskView.cancelAllAnimation();
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        toastShow(getResources().getString(R.string.long_press_exit_shark_space));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A system cancel undoes the hold silently, with no haptic or toast.
                mHandler.removeMessages(START_ANIMATION_MSG);
                if (mValueAnimator != null && mValueAnimator.isRunning()) {
                    mValueAnimator.cancel();
                    myMaskView.cancelAllAnimation();
                }
                mValueAnimator = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void startAnimation() {
        mValueAnimator = ValueAnimator.ofInt(0, ANIMATION_TOTAL_TIME);
        mValueAnimator.setDuration(ANIMATION_TOTAL_TIME);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int elapsed = (int) valueAnimator.getAnimatedValue();
                // For example, 300 ms elapsed gives 300 × 360 / 600 = 180°.
                mSweepAngle = elapsed * 360f / ANIMATION_TOTAL_TIME;
                postInvalidate();
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // On completion the toast is hidden and the ring reset before the exit work runs.
                if (!isCancel){
                    toastHide();
                    mSweepAngle = 0f;
                    postInvalidate();
                    if (mAnimationEndRunnable!=null){
                        mAnimationEndRunnable.run();
                    }else {
                        ControlModeManager.getInstance().getPendingKillPkg(context,false);
                        exitGameLauncher();
                        if(mExitDiving!=null){
                            mExitDiving.exit();
                        }
                    }
                }else {
                    cancelArcAnimation();
                    isCancel = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isCancel = true;

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mValueAnimator.start();
    }

    private void cancelArcAnimation(){
        // Degrees per animated step, so the 300→0 run starts at the current angle: cancelled at
        // 240° gives 0.8, so 300 draws 240° and 0 draws nothing.
        float angleOneMs = mSweepAngle/ 300f;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(300,0);
        valueAnimator.setInterpolator(new PathInterpolator(0.6f,0,0.75f,1));
        valueAnimator.setDuration(300L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int ms = (int) valueAnimator.getAnimatedValue();
                MyExitView.this.mSweepAngle =ms*angleOneMs;
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    public void setAnimationEndRunnable(Runnable runnable) {
        mAnimationEndRunnable = runnable;
    }

    /**
     * The mask is created only when a hold starts, so before that this does nothing.
     */
    public void removeMask(){
        if (myMaskView!=null){
            ExitAnimationUtil.getInstance(context).removeView(myMaskView);
        }
    }

    public void setmExitDiving(MyExitView.ExitDiving mExitDiving) {
        this.mExitDiving = mExitDiving;
    }

    public interface ExitDiving{
        void exit();
    }

    public void exitGameLauncher(){
        SharkModeManager.exitSharkMode(context.getContentResolver(),context);
        VoiceEventManager.getInstance().unsubscribeObserver();
    }

}
