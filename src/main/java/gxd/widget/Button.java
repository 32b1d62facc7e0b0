package gxd.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gxd button: the platform button in the gxd widget set. Its background is the theme's
 * tintable button shape, so callers recolour it with setBackgroundTintList.
 */
public class Button extends android.widget.Button {

    public Button(Context context) {
        this(context, null);
    }

    public Button(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
