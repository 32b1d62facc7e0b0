/*
 * Draws one filled, anti-aliased circle of a fixed 6 dp radius centred in the view, in a colour
 * set through setColor.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DotView extends View {
    private float mRadius;
    private Paint mPaint;
    private int mColor = 0xFF000000;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if(mPaint == null){
            mPaint = new Paint();
            mPaint.setColor(mColor);
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // The radius is 6 dp converted to pixels and does not depend on the view's size, so a view
        // narrower than 12 dp clips the circle.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The colour is reapplied on every draw, so a new value from setColor shows on the next
        // frame. postInvalidate lets setColor be called from any thread.
        mPaint.setColor(mColor);
        canvas.drawCircle(cx, cy, mRadius, mPaint);
    }

    public void setColor(int color) {
        mColor = color;
        postInvalidate();
    }
}
