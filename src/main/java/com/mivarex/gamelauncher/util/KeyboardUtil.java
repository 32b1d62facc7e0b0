package com.mivarex.gamelauncher.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard. The keyboard counts as shown when it
 * covers more than a quarter of the window height.
 */
public class KeyboardUtil {

    private static final String TAG = "KeyboardUtil";

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    private KeyboardUtil() {
    }

    /**
     * The listener hears only changes: each layout pass compares the covered height with the
     * last one. Keep the returned listener to pass to removeSoftKeyboardObserver.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener observeSoftKeyboard(Activity activity,
            final OnSoftKeyboardChangeListener listener) {
        if (activity == null || listener == null) {
            return null;
        }
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mLastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int windowHeight = decorView.getHeight();
                int keyboardHeight = Math.max(0, windowHeight - visibleFrame.bottom);
                if (keyboardHeight != mLastHeight) {
                    mLastHeight = keyboardHeight;
                    boolean visible = keyboardHeight > windowHeight / 4;
                    Log.d(TAG, "onGlobalLayout: keyboardHeight=" + keyboardHeight + " visible=" + visible);
                    listener.onSoftKeyBoardChange(keyboardHeight, visible);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void removeSoftKeyboardObserver(Activity activity,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
