/*
 * A sliding switch that ignores every touch while it is not clickable, so setClickable(false)
 * blocks dragging as well as taps; otherwise the parent class handles the touch.
 */
package com.mivarex.gamelauncher.verticalsettings.vergamedock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import miui.widget.SlidingButton;

public class BaseSlidingButton extends SlidingButton {
    public BaseSlidingButton(Context context) {
        super(context);
    }

    public BaseSlidingButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isClickable()) {
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }
}
