/*
 * Forwards lift-key switch events from the platform InputManager to a single OnHardKeyListener.
 * The nested SmartSwitchChangedListener is registered and unregistered through
 * OnSmartSwitchChangedListener. setOnHardKeyListener pushes the listener into it, so a listener
 * set before or after registration applies from the next event on. Only switch-on events for the
 * left or right lift key reach the listener; other events are just logged.
 */
package com.mivarex.gamelauncher.manager;

import android.content.Context;
import android.hardware.input.InputManager;
import android.util.Log;

public class InputManagerUtil {
    private static final String TAG = "JuiInputManager";
    public static final int SW_LIFT_KEY_LEFT = 11;
    public static final int SW_LIFT_KEY_RIGHT = 12;

    /**
     * These values, not the SW_ constants, are what onSmartSwitchChanged compares whichSwitch
     * against.
     */
    private static final long LIFT_KEY_LEFT = 1L;
    private static final long LIFT_KEY_RIGHT = 2L;

    private InputManager mInputManager;
    private OnHardKeyListener mOnHardKeyListener;
    private final SmartSwitchChangedListener mSmartSwitchChangedListener;

    public InputManagerUtil(Context context) {
        mInputManager = context.getSystemService(InputManager.class);
        mSmartSwitchChangedListener = new SmartSwitchChangedListener();
    }


    public void registerOnSmartSwitchChangedListener() {
        OnSmartSwitchChangedListener.register(mInputManager, mSmartSwitchChangedListener, null);
    }

    public void unregisterOnSmartSwitchChangedListener() {
        OnSmartSwitchChangedListener.unregister(mInputManager, mSmartSwitchChangedListener);
    }

    public void setOnHardKeyListener(OnHardKeyListener listener) {
        mOnHardKeyListener = listener;
        // The listener is copied into the nested object because it is a static class with no
        // reference to this outer instance.
        mSmartSwitchChangedListener.mOnHardKeyListener = listener;
    }

    public interface OnHardKeyListener {
        void onHardKeySwitch();
    }


    static class SmartSwitchChangedListener implements OnSmartSwitchChangedListener {
        OnHardKeyListener mOnHardKeyListener;

        @Override
        public void onSmartSwitchChanged(long whichSwitch, boolean on) {
            Log.d(TAG, "onSmartSwitchChanged(" + whichSwitch + ", " + on + ")");
            // For example, whichSwitch 1 with on true calls the listener, while whichSwitch 2 with
            // on false, or whichSwitch 11, does not.
            if (on && (whichSwitch == LIFT_KEY_LEFT || whichSwitch == LIFT_KEY_RIGHT)) {
                if (mOnHardKeyListener != null) {
                    mOnHardKeyListener.onHardKeySwitch();
                }
            }
        }
    }
}
