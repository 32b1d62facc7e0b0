/*
 * The radius comes from the roundRadius attribute, defaulting to 0, which gives square corners. An
 * outline provider turns the current size and radius into a rounded rect, and clipping to the
 * outline applies it. setRound changes the radius and has the outline recomputed.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivarex.gamelauncher.R;

/**
 * An image view with rounded corners: the image and the background are clipped to a rounded rect.
 */
public class RoundImageView extends AppCompatImageView {
    private static final String TAG = "RoundImageView";

    private float mRound;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        mRound = a.getDimension(R.styleable.RoundImageView_roundRadius, 0);
        a.recycle();
        // The provider reads mRound each time it is asked, so a new radius needs only
        // invalidateOutline, not a new provider.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRound);
            }
        });
        // Clipping to the outline happens when the view is rendered, and it covers both the
        // background and the image.
        setClipToOutline(true);
    }

    /** Sets the corner radius in pixels. */
    public void setRound(float round) {
        mRound = round;
        // Without invalidateOutline, the old outline, and so the old radius, stays in effect until
        // something else makes the view recompute it.
        invalidateOutline();
    }

    public float getRound() {
        return mRound;
    }
}
