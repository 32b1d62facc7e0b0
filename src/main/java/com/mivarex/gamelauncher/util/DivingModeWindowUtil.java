/*
 * Process-wide singleton that attaches caller-supplied views to the screen as full-screen
 * application overlays and detaches them again. It builds one WindowManager.LayoutParams at
 * creation and reuses it for every view. Both addView and removeView check isAttachedToWindow, so
 * repeated calls are no-ops.
 */
package com.mivarex.gamelauncher.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import org.jetbrains.annotations.NotNull;

public class DivingModeWindowUtil {
    private static DivingModeWindowUtil INSTANCE;
    private static final Object lockObj = new Object();
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    private DivingModeWindowUtil(Context context) {
        initLayoutParams(context);
    }

    /**
     * Built from the application context, so the singleton does not hold on to the caller's
     * Activity.
     */
    public static DivingModeWindowUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new DivingModeWindowUtil(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private void initLayoutParams(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
        // FLAG_SPLIT_TOUCH lets multi-touch gestures be split between windows.
        mLayoutParams.flags = LayoutParams.FLAG_SPLIT_TOUCH | LayoutParams.FLAG_NOT_TOUCH_MODAL;

        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Lets the overlay extend into display cutouts on the short edges.
        mLayoutParams.layoutInDisplayCutoutMode =
                LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        mLayoutParams.width = LayoutParams.MATCH_PARENT;
        mLayoutParams.height = LayoutParams.MATCH_PARENT;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
    }

    public void addView(@NotNull View view) {

        // Runs on every call, even when the view is already attached.
        Utils.hideNavigationBar(view);
        if (!view.isAttachedToWindow()) {
            mWindowManager.addView(view, mLayoutParams);
        }

    }

    public void removeView(@NotNull View view) {
        if (view.isAttachedToWindow()) {
            mWindowManager.removeView(view);
        }
    }

}
