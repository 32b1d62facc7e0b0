package com.mivarex.gamelauncher.view.tagcloudlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags from a TagsAdapter spread evenly over a turning sphere. Tags in front are large and opaque,
 * tags at the back small and faint; the adapter's onThemeColorChanged gets each tag's depth as an
 * alpha from 0 (back) to 1 (front). A drag turns the sphere with the finger; when released it keeps
 * turning slowly in the last direction.
 */
public class TagCloudView extends ViewGroup implements Runnable, TagsAdapter.OnDataSetChangeListener {
    private static final String TAG = "TagCloudView";
    private static final long FRAME_DELAY = 16;
    /** Degrees the sphere turns per frame when idle. */
    private static final float IDLE_SPEED = 0.3f;
    private static final float TOUCH_FACTOR = 0.2f;
    private static final float RADIUS_PERCENT = 0.8f;

    private TagsAdapter mAdapter;
    private final List<float[]> mPoints = new ArrayList<>();
    /** Turn per frame around the x and the y axis, in degrees. */
    private float mSpeedX = IDLE_SPEED;
    private float mSpeedY = IDLE_SPEED;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagsAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setOnDataSetChangeListener(this);
        onChange();
    }

    @Override
    public void onChange() {
        removeAllViews();
        mPoints.clear();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Fibonacci sphere: even spacing for any number of tags.
            float y = count == 1 ? 0 : 1 - 2f * i / (count - 1);
            float r = (float) Math.sqrt(1 - y * y);
            double theta = Math.PI * (3 - Math.sqrt(5)) * i;
            mPoints.add(new float[] {(float) Math.cos(theta) * r, y, (float) Math.sin(theta) * r});
            addView(mAdapter.getView(getContext(), i, this));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeTags();
    }

    /** Puts each tag at its point's projection and sets its size and alpha by its depth. */
    private void placeTags() {
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 2f * RADIUS_PERCENT;
        for (int i = 0; i < getChildCount() && i < mPoints.size(); i++) {
            View child = getChildAt(i);
            float[] p = mPoints.get(i);
            // Depth 0 is the back of the sphere, 1 the front.
            float depth = (p[2] + 1) / 2f;
            int cx = (int) (width / 2f + p[0] * radius);
            int cy = (int) (height / 2f + p[1] * radius);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
            float scale = 0.5f + depth / 2f;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationZ(p[2]);
            if (mAdapter != null) {
                mAdapter.onThemeColorChanged(child, i, depth);
            }
        }
    }

    /** Turns every point by the given degrees around the x axis, then the y axis. */
    void rotate(float degreesX, float degreesY) {
        double ax = Math.toRadians(degreesX);
        double ay = Math.toRadians(degreesY);
        float sinX = (float) Math.sin(ax);
        float cosX = (float) Math.cos(ax);
        float sinY = (float) Math.sin(ay);
        float cosY = (float) Math.cos(ay);
        for (float[] p : mPoints) {
            float y = p[1] * cosX - p[2] * sinX;
            float z = p[1] * sinX + p[2] * cosX;
            float x = p[0] * cosY + z * sinY;
            p[2] = -p[0] * sinY + z * cosY;
            p[0] = x;
            p[1] = y;
        }
        placeTags();
    }

    @Override
    public void run() {
        if (!mDragging) {
            rotate(mSpeedX, mSpeedY);
        }
        postDelayed(this, FRAME_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(this, FRAME_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                mLastX = event.getX();
                mLastY = event.getY();
                // Dragging right turns the front to the right; dragging down turns it down.
                rotate(-dy * TOUCH_FACTOR, dx * TOUCH_FACTOR);
                float length = (float) Math.hypot(dx, dy);
                if (length > 0) {
                    mSpeedX = -dy / length * IDLE_SPEED;
                    mSpeedY = dx / length * IDLE_SPEED;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
