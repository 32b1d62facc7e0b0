/*
 * Relative layout whose key handling can be taken over by a single listener. Once setOnKeyListener
 * stores one, dispatchKeyEvent hands it every key event and returns its answer, skipping the
 * normal dispatch to focused children.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class BsVoiceDialogRelativeLayout extends RelativeLayout{

    View.OnKeyListener mOnKeyListener = null;
    public BsVoiceDialogRelativeLayout(Context context) {
        super(context);
    }

    public BsVoiceDialogRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BsVoiceDialogRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent aEvent) {
        // With no listener set, or after null is passed, standard dispatch applies.
        if(null != mOnKeyListener) {
            return mOnKeyListener.onKey(BsVoiceDialogRelativeLayout.this, aEvent.getKeyCode(), aEvent);
        }
        return super.dispatchKeyEvent(aEvent);
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        mOnKeyListener = l;
        super.setOnKeyListener(l);
    }
}
