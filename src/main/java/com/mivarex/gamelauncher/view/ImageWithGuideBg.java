/*
 * Shows an image clipped to an outline with rounded and bevelled corners, covers it with a faint
 * white veil and strokes the outline. onSizeChanged stores the size, rebuilds the path and sets a
 * blue gradient on the second paint. focus() switches the plain stroke to a thicker green one and
 * records whether the gradient stroke is used; unFocus() reverts both.
 */
package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ImageWithGuideBg extends AppCompatImageView {

    private static final int LIGHT_COLOR = 0xff00D062;
    private static final int NORMAL_COLOR = 0x1AFFFFFF;

    /**
     * When true, onDraw strokes the outline with the gradient paint instead of mPaint; set by
     * focus and cleared by unFocus.
     */
    private boolean isRamdisk;
    private boolean focus = false;
    private Path path;
    private int left;
    private int right;
    private int r;
    private int normalStroke;
    private int lightStroke;
    private int rightBottom;
    private int leftBottom;
    private Paint mPaint;
    private Paint mGradientPaint;
    private int mWidth;
    private int mHeight;

    public ImageWithGuideBg(@NonNull Context context) {
        this(context, null);
    }

    public ImageWithGuideBg(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageWithGuideBg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.82f, dm);
        right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.55f, dm);
        r = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.82f, dm);
        normalStroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.45f, dm);
        lightStroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.18f, dm);
        // In RTL the left and right sizes are swapped, with rightBottom and leftBottom holding the
        // old values on the way.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            rightBottom = left;
            leftBottom = right;
            left = leftBottom;
            right = rightBottom;
        }
        path = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(normalStroke);
        mPaint.setColor(NORMAL_COLOR);

        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient stroke always uses the light width, whatever the focus state.
        mGradientPaint.setStyle(Paint.Style.STROKE);
        mGradientPaint.setStrokeWidth(lightStroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(path);
        super.onDraw(canvas);
        // The veil is the same translucent white as NORMAL_COLOR and is drawn over the image
        // inside the clip.
        canvas.drawColor(Color.parseColor("#1AFFFFFF"));
        if (isRamdisk){
            canvas.drawPath(path, mGradientPaint); // 渐变画笔
        }else{
            canvas.drawPath(path, mPaint); // 普通路径画笔
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // pathReset reads mWidth and mHeight, so these must be stored before it runs.
        mWidth = w;
        mHeight = h;
        pathReset();
        mGradientPaint.setShader(new LinearGradient(0, 0, w, h,
                 0xff0074FF, 0xff00D1FF, Shader.TileMode.CLAMP)); // 结束后保持状态
    }

    private void pathReset(){
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) return;
        path.reset();
        path.moveTo(left, 0);
        // With forceMoveTo false, each arcTo is joined to the previous point by a straight line,
        // so the outline is straight edges between these arcs.
        path.arcTo(mWidth - right, 0, mWidth, right, -90, 90, false); // 右上角
        // This 25-degree arc and the next one round the ends of a diagonal cut at the
        // bottom-right, as the last two arcs do at the top-left.
        path.arcTo(mWidth - r, mHeight - left - r/2, mWidth, mHeight - left + r/2, 0, 25, false); // 右中角
        path.arcTo(mWidth - left - r/2, mHeight - r, mWidth - left + r/2, mHeight, 65, 25, false); // 右下角
        path.arcTo(0, mHeight - right, right, mHeight, 90, 90, false); // 左下角
        path.arcTo(0, left - r/2, r, left + r/2, 180, 25, false); // 左中角
        // Ends at 270 degrees on an oval centred at (left, r/2), which is (left, 0), the start
        // point, so the outline closes without close().
        path.arcTo(left - r/2, 0, left + r/2, r, 245, 25, false); // 左上角
    }

    public void focus(){
        focus(false);
    }

    public void focus(boolean ramdisk){
        // Stored on every call, but the view is invalidated only on the first focus, so a change
        // while already focused shows at the next redraw.
        isRamdisk = ramdisk;
        if (!focus){
            focus = true;
            mPaint.setStrokeWidth(lightStroke);
            mPaint.setColor(LIGHT_COLOR);
            postInvalidate();
        }
    }

    public void unFocus(){
        isRamdisk = false;
        if (focus){
            focus = false;
            mPaint.setStrokeWidth(normalStroke);
            mPaint.setColor(NORMAL_COLOR);
            postInvalidate();
        }
    }
}
