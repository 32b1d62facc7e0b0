package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Not a View. The host must forward its size through onSizeChanged, call draw, and redraw after
 * changes.
 */
public class RedPoint {

    private Paint mPaint;

    private int marginTop;
    private int marginRight;
    // 半径
    private int radius;

    private boolean showUnread;
    // 圆心
    private int cx;
    private int cy;

    private int width;
    private int height;

    public RedPoint(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xffff3500);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        marginRight = marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.91f, metrics);
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.45f, metrics);
    }

    public void setMargin(int top, int right) {
        marginTop = top;
        marginRight = right;
        // Recomputes the center from the stored size so the new margins apply without a size
        // change.
        onSizeChanged(width, height);
    }

    public void showUnread(boolean showUnread) {
        this.showUnread = showUnread;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        onSizeChanged(width, height);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn until a positive size has been reported.
        if (showUnread && width > 0 && height > 0) {
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }

    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        // The circle is inset from the top-right corner. With width 100, margins 10 and radius 2,
        // the center is at (88, 12).
        cx = width - marginRight - radius;
        cy = marginTop + radius;
    }
}
