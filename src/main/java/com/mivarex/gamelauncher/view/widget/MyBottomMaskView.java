/*
 * Fills the lower half of the view with an opaque black rectangle, drawn over whatever the base
 * view drew. The size it uses comes from onSizeChanged or initSize, whichever ran last.
 */
package com.mivarex.gamelauncher.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyBottomMaskView extends View {
    private Paint mBottomBgPaint;
    private int middleBgColor = 0xFF000000;
    private int mWidth;
    private int mHeight;

    public MyBottomMaskView(@NonNull Context context) {
        this(context, null);
    }

    public MyBottomMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBottomMaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBottomBgPaint = new Paint();
        mBottomBgPaint.setAntiAlias(true);
        mBottomBgPaint.setStyle(Paint.Style.FILL);
        mBottomBgPaint.setColor(middleBgColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division puts the top edge at the floor of half the height; a height of 101
        // gives a rectangle from 50 to 101.
        canvas.drawRect(0, mHeight / 2, mWidth, mHeight, mBottomBgPaint);
    }

    public void initSize(int w, int h) {
        mWidth = w;
        mHeight = h;
        // Redraws at once with the given size but does not request layout, so the next
        // onSizeChanged replaces these values.
        invalidate();
    }
}
