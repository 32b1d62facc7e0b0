package gxd.widget;

import android.content.Context;
import android.util.AttributeSet;

import gxd.sdk.R;

/**
 * The gxd check box: a platform check box tinted with the gxd accent when checked.
 */
public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        this(context, null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getButtonTintList() == null) {
            setButtonTintList(Switch.stateTint(context, R.color.ir4s_control_activated_dark));
        }
    }
}
