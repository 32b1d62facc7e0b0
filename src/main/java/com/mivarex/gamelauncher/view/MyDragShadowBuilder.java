/*
 * Drag shadow that draws the dragged view scaled up by scale, with the touch point two thirds of
 * the way across and down.
 */
package com.mivarex.gamelauncher.view;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

public class MyDragShadowBuilder extends View.DragShadowBuilder {


    public Point scaleFactor;    //阴影尺寸

    public float scale = 1.1f;

    public MyDragShadowBuilder(android.view.View view) {
        super(view);             //调用父类的有参构造函数，实例化view
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        final int width = getView().getWidth();
        final int height = getView().getHeight();
        int dw = (int) (width*scale);
        int dh = (int) (height*scale);

        outShadowSize.set(dw, dh);
        // E.g. a 100x50 view gives a 110x55 shadow and a touch point of (73, 36) after integer
        // division.
        outShadowTouchPoint.set(dw * 2 / 3, dh * 2 / 3);
        this.scaleFactor = outShadowSize;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        // Relies on onProvideShadowMetrics having set scaleFactor; 110/100 scales the view's
        // drawing by 1.1.
        canvas.scale((float) scaleFactor.x/getView().getWidth(), (float) scaleFactor.y/getView().getHeight());
        getView().draw(canvas);
    }
}
