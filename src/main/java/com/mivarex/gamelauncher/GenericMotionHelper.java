package com.mivarex.gamelauncher;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Turns gamepad input into list moves: the left stick or the D-pad left/right moves one item,
 * and A (or D-pad centre / Enter) opens the selected item when released.
 */
public class GenericMotionHelper {
    private static final String TAG = "GenericMotionHelper";
    /**
     * Stick deflection past which a move counts; it must fall back under it before the next one.
     */
    private static final float AXIS_THRESHOLD = 0.5f;

    private OnGenericMotionListener mListener;
    private boolean mAxisHeld;

    public interface OnGenericMotionListener {
        void scrollTo(boolean forward);

        void onTabClick();
    }

    public void setOnGenericMotionListener(OnGenericMotionListener listener) {
        mListener = listener;
    }

    /**
     * Joystick and hat motion. One move per push: holding the stick does not repeat.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (mListener == null || (event.getSource() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK
                || event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float x = event.getAxisValue(MotionEvent.AXIS_X);
        if (Math.abs(x) < AXIS_THRESHOLD) {
            x = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        }
        if (Math.abs(x) >= AXIS_THRESHOLD) {
            if (!mAxisHeld) {
                mAxisHeld = true;
                mListener.scrollTo(x > 0);
            }
            return true;
        }
        mAxisHeld = false;
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mListener == null) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mListener.scrollTo(false);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mListener.scrollTo(true);
                return true;
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Consumed here so the click comes only once, on release.
                return true;
            default:
                return false;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mListener == null) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (!event.isCanceled()) {
                    mListener.onTabClick();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            default:
                return false;
        }
    }
}
