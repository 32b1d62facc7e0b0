package gxd.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gxd button: a platform button whose background takes the gxd accent as its tint, so callers
 * can recolour it with setBackgroundTintList.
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
