/*
 * A Lottie animation view used as a checkable tab icon, with a RedPoint unread badge drawn on top
 * of the animation. Checking plays the animation; unchecking cancels it and resets to the first
 * frame. A click only ever checks, so unchecking is left to setChecked or toggle. The change
 * listener fires once per real state change.
 */
package com.mivarex.gamelauncher.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

public class IconTabView extends LottieAnimationView implements Checkable {
    private RedPoint mRedPoint;
    private boolean mChecked;
    private int mTitleRes;

    public IconTabView(@NonNull Context context) {
        this(context, null);
    }

    public IconTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRedPoint = new RedPoint(context);
        setClickable(true);

        // If the view was unchecked while the animation ran to its end, this returns it to its
        // first frame.
        addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!mChecked) {
                    setFrame((int) getMinFrame());
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public void setMargin(int horizontalMargin, int verticalMargin) {
        mRedPoint.setMargin(horizontalMargin, verticalMargin);
        postInvalidate();
    }

    public void showUnread(boolean unread) {
        mRedPoint.showUnread(unread);
        postInvalidate();
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public void setTitleRes(int titleRes) {
        this.mTitleRes = titleRes;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The badge is positioned from the view's new size.
        mRedPoint.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the animation, so the badge stays on top.
        mRedPoint.draw(canvas);
    }

    @Override
    public boolean performClick() {
        // Clicking a checked tab leaves it checked, like a radio button.
        if (!mChecked) {
            setChecked(true);
        }
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // XOR is true only when the state actually changes, so repeated calls with the same value
        // neither restart the animation nor notify the listener.
        if (mChecked ^ checked) {
            mChecked = checked;
            refreshDrawable();

            if ((mOnCheckedChangeWidgetListener != null)) {
                mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
            }
        }
    }

    private void refreshDrawable() {
        if (mChecked) {
            playAnimation();
        } else {
            if (isAnimating()) {
                cancelAnimation();
            }
            // Cancelling first keeps a running animation from moving the frame past this reset.
            setFrame((int) getMinFrame());
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(IconTabView view, boolean isChecked);
    }

    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

    /**
     * Protected, so only subclasses or classes in this package can register for check changes.
     */
    protected void setOnCheckedChangeWidgetListener(@Nullable OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }

}
