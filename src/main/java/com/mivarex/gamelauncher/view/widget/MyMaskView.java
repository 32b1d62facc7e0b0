/*
 * Plays a two-phase closing overlay while the exit button is held: two half-height masks slide in
 * from the top and bottom edges and fade to 0.5 in 100 ms, then darken to 0.9 over 500 ms while a
 * flash image and a white line shrink. Together the phases last 600 ms, the same as MyExitView's
 * ring. initSize must run before attachment, because attaching starts phase one with the masks it
 * creates. cancelAllAnimation stops the running phase; the masks then fade out from their current
 * alpha and the view removes itself through ExitAnimationUtil.
 */
package com.mivarex.gamelauncher.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.ExitAnimationUtil;

/**
 * mask动画view
 */
public class MyMaskView extends RelativeLayout {

    private MyTopMaskView myTopMaskView;

    private MyTopMaskView myBottomMaskView;

    private ObjectAnimator topAnimator;

    private ObjectAnimator bottomAnimator;

    private ObjectAnimator topAlphaAnimator;

    private ObjectAnimator bottomAlphaAnimator;

    private ObjectAnimator flashScaleXAnimator;

    private ObjectAnimator flashScaleYAnimator;

    private ObjectAnimator whiteLineAnimator;

    private AnimatorSet animatorSetOne;

    private AnimatorSet animatorSetTwo;

    private ImageView ivWhiteLine;

    private ImageView ivFlash;

    private int mWidth;

    /**
     * Shorter display side; each mask is half of it tall and starts offset by that half, e.g. 1080
     * gives 540 px masks starting at -540 and +540.
     */
    private int mHeight;

    private Context mContext;


    /**
     * Set by phase one's cancel callback, which runs before its end callback, so the end callback
     * fades out instead of starting phase two.
     */
    private boolean isOneAnimatorCancel = false;

    /**
     * Set by cancelAllAnimation; it is read when the fade-out ends, or in onAttachedToWindow if
     * the cancel came before attachment.
     */
    private boolean isCancelAllAnimation =false;


    private final static long ANIMATOR_ONE_TOTAL_TIME = 100l;

    private final static long ANIMATOR_TWO_TOTAL_TIME = 500l;


    public MyMaskView(@NonNull Context context) {
        this(context, null);
    }

    public MyMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * The masks are added at indexes 0 and 1 so they draw beneath the children of the inflated
     * layout; the bottom one is pinned to the parent's bottom edge.
     */
    public void initSize(int width, int height){
        mWidth = width;
        mHeight = height;
        //添加上下遮罩
        myTopMaskView = new MyTopMaskView(mContext);
        LayoutParams topLayoutParams = new LayoutParams(mWidth, mHeight / 2);
        addView(myTopMaskView,0,topLayoutParams);
        myBottomMaskView = new MyTopMaskView(mContext);
        LayoutParams bottomLayoutParams = new LayoutParams(mWidth, mHeight / 2);
        bottomLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(myBottomMaskView,1,bottomLayoutParams);

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancel that arrived before attachment skips the animation and removes the view at
        // once.
        if (!isCancelAllAnimation){
            init();
        }else {
            isCancelAllAnimation = false;
            ExitAnimationUtil.getInstance(mContext).removeView(this);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void init() {
        startMaskAnimationOne(myTopMaskView, myBottomMaskView);
    }

    /**
     * 开始第一段动画
     */
    public void startMaskAnimationOne(MyTopMaskView myTopMaskView, MyTopMaskView myBottomMaskView) {
        animatorSetOne = new AnimatorSet();
        // Each mask moves in from half the height beyond its own edge to rest, so together they
        // cover the screen, fading from 0 to 0.5.
        topAnimator = ObjectAnimator.ofFloat(myTopMaskView, "translationY", -mHeight / 2f, 0);
        topAnimator.setInterpolator(new PathInterpolator(0.133f, 0, 0.3f, 1));
        topAlphaAnimator = ObjectAnimator.ofFloat(myTopMaskView, "alpha", 0.0f, 0.5f);
        bottomAnimator = ObjectAnimator.ofFloat(myBottomMaskView, "translationY", mHeight / 2f, 0);
        bottomAnimator.setInterpolator(new PathInterpolator(0.133f, 0, 0.3f, 1));
        bottomAlphaAnimator = ObjectAnimator.ofFloat(myBottomMaskView, "alpha", 0.0f, 0.5f);
        animatorSetOne.play(topAnimator).with(topAlphaAnimator).with(bottomAnimator).with(bottomAlphaAnimator);
        animatorSetOne.setDuration(ANIMATOR_ONE_TOTAL_TIME);
        animatorSetOne.start();
        animatorSetOne.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The line and flash are shown only when phase one completed, with the line at 0.9
                // alpha before it shrinks.
                if (!isOneAnimatorCancel){
                    //第二段动画
                    ivWhiteLine = findViewById(R.id.iv_white_line);
                    ivFlash = findViewById(R.id.iv_flash);
                    ivWhiteLine.setVisibility(VISIBLE);
                    ivWhiteLine.setAlpha(0.9f);
                    ivFlash.setVisibility(VISIBLE);
                    startMaskAnimationTwo(myTopMaskView,myBottomMaskView,ivWhiteLine,ivFlash);
                }else {
                    isOneAnimatorCancel = false;
                    cancelAlphaAnimation(myTopMaskView,myBottomMaskView);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isOneAnimatorCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * 开始第二段动画
     */
    public void startMaskAnimationTwo(MyTopMaskView myTopMaskView, MyTopMaskView myBottomMaskView, ImageView ivWhiteLine, ImageView ivFlash) {
        animatorSetTwo = new AnimatorSet();
        topAlphaAnimator = ObjectAnimator.ofFloat(myTopMaskView, "alpha", 0.5f, 0.9f);
        bottomAlphaAnimator = ObjectAnimator.ofFloat(myBottomMaskView, "alpha", 0.5f, 0.9f);
        flashScaleXAnimator = ObjectAnimator.ofFloat(ivFlash, "scaleX", 1f, 0.3f);
        flashScaleYAnimator = ObjectAnimator.ofFloat(ivFlash, "scaleY", 1f, 0.3f);
        // The line collapses horizontally to nothing while the flash only shrinks to 30 percent.
        whiteLineAnimator = ObjectAnimator.ofFloat(ivWhiteLine, "scaleX", 1f, 0f);
        whiteLineAnimator.setInterpolator(new PathInterpolator(0.6f, 0, 0.94f, 0.32f));
        animatorSetTwo.play(topAlphaAnimator).with(bottomAlphaAnimator).
                with(flashScaleXAnimator).with(flashScaleYAnimator).with(whiteLineAnimator);
        animatorSetTwo.setDuration(ANIMATOR_TWO_TOTAL_TIME);
        animatorSetTwo.start();
        animatorSetTwo.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Runs after a cancel as well, since cancelling also ends the set, so the images
                // are hidden in both cases.
                ivWhiteLine.setVisibility(GONE);
                ivFlash.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancel in phase two fades the masks from whatever alpha they had reached.
                cancelAlphaAnimation(myTopMaskView,myBottomMaskView);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void cancelAllAnimation() {
        if (animatorSetOne != null) {
            if (animatorSetOne.isRunning()) {
                animatorSetOne.cancel();
            }
        }
        if (animatorSetTwo != null) {
            if (animatorSetTwo.isRunning()) {
                animatorSetTwo.cancel();
            }
        }
        // The flag is set after the cancels, yet the 160 ms fade they start still sees it when it
        // ends and removes the view; if nothing was running, no fade starts and the flag is next
        // read on attachment.
        isCancelAllAnimation = true;
    }

    /**
     * Fades both masks from their current alpha to 0 in 160 ms, e.g. a mask at 0.7 goes from 0.7
     * to 0.
     */
    private void cancelAlphaAnimation(MyTopMaskView myTopMaskView,MyTopMaskView myBottomMaskView){
        AnimatorSet animatorSet =new AnimatorSet();
        ObjectAnimator topAlphaAnim = ObjectAnimator.ofFloat(myTopMaskView, "alpha", myTopMaskView.getAlpha(), 0f);
        ObjectAnimator bottomAlphaAnim = ObjectAnimator.ofFloat(myBottomMaskView, "alpha", myBottomMaskView.getAlpha(), 0f);
        animatorSet.play(topAlphaAnim).with(bottomAlphaAnim);
        animatorSet.setDuration(160l);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only a full cancel removes the view; the flag is cleared either way, so the next
                // attachment starts the animation again.
                if(isCancelAllAnimation){
                    ExitAnimationUtil.getInstance(mContext).removeView(MyMaskView.this);
                }
                isCancelAllAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

}
