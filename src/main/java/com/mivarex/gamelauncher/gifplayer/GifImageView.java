/*
 * Keeps the drawable's animation in step with whether the view can be seen. Setting a drawable,
 * attaching to the window and every visibility change of the view or an ancestor all go through
 * updatePlaying. It starts the Animatable when the view is attached and shown and stops it
 * otherwise. Detaching stops a running animation directly.
 */
package com.mivarex.gamelauncher.gifplayer;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that plays an animated image (a GIF or an animated drawable) while it is shown:
 * the animation starts when the view is attached and visible and stops when it is hidden or
 * detached.
 */
public class GifImageView extends AppCompatImageView {
    private static final String TAG = "GifImageView";

    public GifImageView(Context context) {
        this(context, null);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updatePlaying();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updatePlaying();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).stop();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updatePlaying();
    }

    public boolean isPlaying() {
        Drawable drawable = getDrawable();
        return drawable instanceof Animatable && ((Animatable) drawable).isRunning();
    }

    /**
     * Drawables that are not Animatable, null included, are left alone. isShown is true only while
     * this view and all its ancestors are visible. start and stop are called only when the running
     * state has to change, so repeated calls do nothing.
     */
    private void updatePlaying() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        boolean shown = isAttachedToWindow() && isShown();
        if (shown && !animatable.isRunning()) {
            animatable.start();
        } else if (!shown && animatable.isRunning()) {
            animatable.stop();
        }
    }
}
