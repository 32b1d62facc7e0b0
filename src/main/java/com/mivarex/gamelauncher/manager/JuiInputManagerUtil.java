/*
 * Forwards lift-key switch events from the JuiInputManager singleton to a single
 * OnHardKeyListener. The nested SmartSwitchChangedListener is registered directly on that manager.
 * setOnHardKeyListener pushes the listener into it, so a listener set before or after registration
 * applies from the next event on. Only switch-on events for the left or right lift key reach the
 * listener.
 */
package com.mivarex.gamelauncher.manager;

import android.content.Context;
import android.hardware.input.JuiInputManager;
import android.util.Log;

public class JuiInputManagerUtil {
    private static final String TAG = "JuiInputManager";
    public static final int SW_LIFT_KEY_LEFT = 11;
    public static final int SW_LIFT_KEY_RIGHT = 12;

    /**
     * onSmartSwitchChanged compares whichSwitch against these values, not against the SW_
     * constants.
     */
    private static final long LIFT_KEY_LEFT = 1L;
    private static final long LIFT_KEY_RIGHT = 2L;

    private JuiInputManager mInputManager;
    private OnHardKeyListener mOnHardKeyListener;
    private final SmartSwitchChangedListener mSmartSwitchChangedListener;


    public JuiInputManagerUtil(Context context) {
        // The manager comes from its static getInstance, not from the passed context.
        mInputManager = JuiInputManager.getInstance();
        mSmartSwitchChangedListener = new SmartSwitchChangedListener();
    }


    public void registerOnSmartSwitchChangedListener() {
        mInputManager.registerOnSmartSwitchChangedListener(mSmartSwitchChangedListener, null);
    }

    public void unregisterOnSmartSwitchChangedListener() {
        mInputManager.unregisterOnSmartSwitchChangedListener(mSmartSwitchChangedListener);
    }

    public void setOnHardKeyListener(OnHardKeyListener listener) {
        mOnHardKeyListener = listener;
        // The static nested listener has no link to this object, so the listener must be copied
        // into it to take effect.
        mSmartSwitchChangedListener.mOnHardKeyListener = listener;
    }

    public interface OnHardKeyListener {
        void onHardKeySwitch();
    }


    static class SmartSwitchChangedListener implements JuiInputManager.OnSmartSwitchChangedListener {
        OnHardKeyListener mOnHardKeyListener;

        @Override
        public void onSmartSwitchChanged(long whichSwitch, boolean on) {
            Log.d(TAG, "onSmartSwitchChanged(" + whichSwitch + ", " + on + ")");
            // For example, (1, true) and (2, true) call the listener, while (1, false) or (12,
            // true) are only logged.
            if (on && (whichSwitch == LIFT_KEY_LEFT || whichSwitch == LIFT_KEY_RIGHT)) {
                if (mOnHardKeyListener != null) {
                    mOnHardKeyListener.onHardKeySwitch();
                }
            }
        }
    }
}
