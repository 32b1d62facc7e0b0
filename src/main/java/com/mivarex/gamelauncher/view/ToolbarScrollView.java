package com.mivarex.gamelauncher.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.mivarex.gamelauncher.R;

public class ToolbarScrollView extends ScrollView implements View.OnScrollChangeListener {
    private static final String TAG = "ToolbarScrollView";
    private float mTouchY;
    private int mTouchSlop;

    private View mToolbar;

    private boolean mAnimating;

    // the height of toolbar.
    private int mToolbarHeight;

    private ValueAnimator mAnimator;


    private View.OnScrollChangeListener mOnScrollChangeListener;
    private boolean mMoveUp;

    public ToolbarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself directly with the superclass. The overridden setter below only
        // stores an external listener, so it cannot replace this registration.
        super.setOnScrollChangeListener(this);
        mTouchSlop = 78;
    }
    public void setToolbarView(@NonNull View view, int height) {
        mToolbarHeight = height;
        // Uses the action_layout child when the given view has one, and otherwise the view itself.
        mToolbar = view.findViewById(R.id.action_layout);
        if (mToolbar == null) {
            mToolbar = view;
        }

    }

    /**
     * OnScrollChangeListener only can set a scroll change listener.
     *
     * @param l The listener to notify when the scroll Y change.
     */
    @Override
    public void setOnScrollChangeListener(View.OnScrollChangeListener l) {
        // Stored only and never passed to ScrollView, so this view stays the registered scroll
        // listener.
        mOnScrollChangeListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    private void hideWithAnim() {
    }

    private void showWithAnim() {
    }
}
