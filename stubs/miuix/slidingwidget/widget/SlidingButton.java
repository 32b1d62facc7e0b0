/*
 * Stand-in for miuix.slidingwidget.widget.SlidingButton (MIUI's miuix UI library): the platform
 * Switch, which also reports the changes the user makes (tap or drag) to its "perform" listener.
 */
package miuix.slidingwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.Switch;

public class SlidingButton extends Switch {
    private CompoundButton.OnCheckedChangeListener mOnPerformCheckedChangeListener;
    private boolean mFromUser;

    public SlidingButton(Context context) {
        super(context);
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener hears only the user's changes, not setChecked from code. */
    public void setOnPerformCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mOnPerformCheckedChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mFromUser = true;
        try {
            return super.onTouchEvent(event);
        } finally {
            mFromUser = false;
        }
    }

    @Override
    public boolean performClick() {
        mFromUser = true;
        try {
            return super.performClick();
        } finally {
            mFromUser = false;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && mFromUser && mOnPerformCheckedChangeListener != null) {
            mOnPerformCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }
}
