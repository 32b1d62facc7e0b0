package gxd.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import gxd.sdk.R;

/**
 * The gxd switch: a platform switch whose thumb and track take the gxd accent when on and the
 * normal control colour when off.
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.switchStyle);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ColorStateList tint = stateTint(context, R.color.ir4s_control_activated_dark);
        if (getThumbTintList() == null) {
            setThumbTintList(tint);
        }
        if (getTrackTintList() == null) {
            setTrackTintList(tint);
        }
    }

    /** The accent for the checked state, the normal control colour for the others. */
    static ColorStateList stateTint(Context context, int checkedColorRes) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{context.getColor(checkedColorRes),
                        context.getColor(R.color.gxd_control_normal)});
    }
}
