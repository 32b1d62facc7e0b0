package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.mivarex.gamelauncher.R;

/**
 * A frame whose children show only inside its rounded outline. The outline clips on the render
 * side, so video in a TextureView child is rounded too.
 */
public class RoundGroupView extends FrameLayout {
    private static final String TAG = "RoundGroupView";

    private float mRadius;

    public RoundGroupView(Context context) {
        this(context, null);
    }

    public RoundGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundGroupView);
        mRadius = a.getDimension(R.styleable.RoundGroupView_roundRadius, 0);
        a.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        setClipToOutline(true);
    }

    /** Sets the corner radius in pixels. */
    public void setRoundedCorners(float radius) {
        mRadius = radius;
        invalidateOutline();
    }

    public float getRoundedCorners() {
        return mRadius;
    }
}
