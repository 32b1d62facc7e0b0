/*
 * Draws an image inside an outline with a large diagonal cut at the top-left corner and small
 * chamfers at the other three corners. The outline is rebuilt whenever the view size changes; each
 * draw clips to it, fills it with one dark color, lets the image draw on top, then strokes the
 * outline in that same color.
 */
package com.mivarex.gamelauncher.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ControlForwardImageBg extends AppCompatImageView {

    private Path path;
    private Paint mPaint;
    private int normalStroke;
    private int leftTop;
    private int rightTop;

    private static final int NORMAL_COLOR = 0xFF30373C;

    public ControlForwardImageBg(@NonNull Context context) {
        this(context, null, 0);
    }

    public ControlForwardImageBg(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlForwardImageBg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The dp values are converted to pixels and truncated by the int cast; at density 2, 19.27
        // dp gives 38.54, which becomes 38 px.
        leftTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19.27f, displayMetrics);
        rightTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.18f, displayMetrics);
        normalStroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.45f, displayMetrics);

        path = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(normalStroke);
        mPaint.setColor(NORMAL_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until pathReset builds the outline, the path is empty, so this clip hides the whole
        // view.
        canvas.clipPath(path);
        canvas.drawColor(NORMAL_COLOR);
        super.onDraw(canvas);
        // The clip is still active here, so only the half of the stroke inside the outline shows.
        canvas.drawPath(path, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pathReset();
    }

    private void pathReset() {
        // Uses the measured size rather than the w and h passed to onSizeChanged; if either is
        // zero, the previous path stays in place.
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if (measuredWidth > 0 && measuredHeight > 0) {
            path.reset();
            // The outline runs clockwise from the end of the top-left diagonal, and close() draws
            // the diagonal back from (0, leftTop).
            path.moveTo(leftTop, 0);
            path.lineTo(measuredWidth - rightTop, 0);
            path.lineTo(measuredWidth, rightTop);
            path.lineTo(measuredWidth, measuredHeight - rightTop);
            path.lineTo(measuredWidth-rightTop, measuredHeight);
            path.lineTo(rightTop, measuredHeight);
            path.lineTo(0, measuredHeight-rightTop);
            path.lineTo(0, leftTop);
            path.close();
        }
    }
}
