/*
 * Draws each text item by turning its distance from the middle into a text size and a colour, so
 * labels grow and brighten smoothly as the row moves. All of the scrolling and selection logic
 * comes from ScrollPickerView; this class keeps the strings, the two colours and one Paint that it
 * reuses for every item.
 */
package com.mivarex.gamelauncher.settings.horwheelview;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollPickerView of text items. The middle item is drawn largest in the selected colour;
 * items shrink and turn to the normal colour with their distance from the middle.
 */
public class StringScrollPicker extends ScrollPickerView {
    /**
     * Items one cell or more from the middle are drawn at 60% of the largest text size.
     */
    private static final float MIN_SCALE = 0.6f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private final float mMaxTextSize;
    private List<String> mData = new ArrayList<>();
    private int mSelectedColor = Color.WHITE;
    private int mNormalColor = Color.GRAY;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 20 sp turned into pixels, so the text follows the user's font scale.
        mMaxTextSize = 20 * context.getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        // The list is stored as given, not copied.
        mData = data;
        // Re-applying the current selection clamps it into the new list's range and rebuilds the
        // offset; an empty list sets it to 0.
        setSelectedPosition(getSelectedPosition());
    }

    public List<String> getData() {
        return mData;
    }

    /** Sets the colour of the middle item and of the others. */
    public void setColor(int selectedColor, int normalColor) {
        mSelectedColor = selectedColor;
        mNormalColor = normalColor;
        invalidate();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    protected void drawItem(Canvas canvas, int position, float centerX, float centerY, float distance) {
        // Beyond one cell the fraction stays at 1, so farther items do not keep shrinking.
        float fraction = Math.min(1f, Math.abs(distance));
        // At distance 0.5 the scale is 1 - 0.4 × 0.5 = 0.8, so the text is 16 sp, with a colour
        // halfway between the selected and normal colours.
        mPaint.setTextSize(mMaxTextSize * (1 - (1 - MIN_SCALE) * fraction));
        mPaint.setColor((Integer) mArgbEvaluator.evaluate(fraction, mSelectedColor, mNormalColor));
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // ascent is negative, so subtracting half of (ascent + descent) moves the baseline down
        // until the glyphs are centred vertically on centerY.
        canvas.drawText(mData.get(position), centerX, centerY - (metrics.ascent + metrics.descent) / 2f, mPaint);
    }
}
