package com.mivarex.gamelauncher.verticalsettings.verwheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import miui.widget.NumberPicker;

/**
 * A NumberPicker whose wheel values (the hints above and below) and highlighted middle value have
 * their own text sizes, in pixels.
 */
public class MyNumberPicker extends NumberPicker {
    private static final String TAG = "MyNumberPicker";

    private float mTextSizeHint;
    private float mTextSizeHilight;

    public MyNumberPicker(Context context) {
        super(context);
    }

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSizeHint(int size) {
        mTextSizeHint = size;
        applyTextSizes();
    }

    public void setTextSizeHilight(int size) {
        mTextSizeHilight = size;
        applyTextSizes();
    }

    private void applyTextSizes() {
        // setTextSize sizes the whole wheel; the middle value's own text field is then sized on
        // its own.
        if (mTextSizeHint > 0) {
            setTextSize(mTextSizeHint);
        }
        if (mTextSizeHilight > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof EditText) {
                    ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeHilight);
                }
            }
        }
        invalidate();
    }
}
