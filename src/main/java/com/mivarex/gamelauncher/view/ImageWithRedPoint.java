/*
 * Image view that delegates a marker overlay to a RedPoint: size changes, margins and visibility
 * are forwarded to it, and it draws itself after the image. Two static data-binding adapters
 * expose the margin and visibility calls as layout attributes.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.BindingAdapter;

public class ImageWithRedPoint extends AppCompatImageView{

    private RedPoint mRedPoint;

    public ImageWithRedPoint(@NonNull Context context) {
        this(context, null);
    }

    public ImageWithRedPoint(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageWithRedPoint(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRedPoint = new RedPoint(context);
    }

    public void setPointMargin(int marginTop, int marginRight){
        mRedPoint.setMargin(marginTop, marginRight);
        postInvalidate();
    }

    public void showPoint(boolean show){
        mRedPoint.showUnread(show);
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRedPoint.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the marker sits above the image.
        mRedPoint.draw(canvas);
    }


    /**
     * With requireAll false, either attribute may be set alone; data binding then passes 0 for the
     * missing int.
     */
    @BindingAdapter( value = {"margin_top", "margin_right"}, requireAll = false)
    public static void setPointMargin(ImageWithRedPoint imageWithRedPoint, int marginTop, int marginRight){
        imageWithRedPoint.setPointMargin(marginTop, marginRight);
    }

    @BindingAdapter("show_point")
    public static void showPoint(ImageWithRedPoint imageWithRedPoint, boolean hasUnread){
        imageWithRedPoint.showPoint(hasUnread);
    }
}
