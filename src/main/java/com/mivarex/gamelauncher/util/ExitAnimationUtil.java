/*
 * Process-wide singleton that places a full-screen overlay mask view over the display with the
 * system bars hidden, and removes it again. It uses the same LayoutParams setup as
 * DivingModeWindowUtil. It also remembers the last added view, so removeMaskView can detach it
 * without the caller keeping a reference. clear drops the stored references and the singleton, so
 * the next getInstance builds a new object.
 */
package com.mivarex.gamelauncher.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import org.jetbrains.annotations.NotNull;

public class ExitAnimationUtil {
    private static ExitAnimationUtil INSTANCE;
    private static final Object lockObj = new Object();

    private View mMaskView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    private ExitAnimationUtil(Context context) {
        initLayoutParams(context);
    }

    public static ExitAnimationUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new ExitAnimationUtil(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private void initLayoutParams(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();

        mLayoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        mLayoutParams.flags = LayoutParams.FLAG_SPLIT_TOUCH | LayoutParams.FLAG_NOT_TOUCH_MODAL;

        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.layoutInDisplayCutoutMode =
                LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        mLayoutParams.width = LayoutParams.MATCH_PARENT;
        mLayoutParams.height = LayoutParams.MATCH_PARENT;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
    }

    /**
     * Each call overwrites mMaskView, so removeMaskView acts only on the most recently added view.
     */
    public void addView(@NotNull View guideView) {
        mMaskView = guideView;
        hideVirtualButton(mMaskView);
        if (!guideView.isAttachedToWindow()) {
            mWindowManager.addView(guideView, mLayoutParams);
        }

    }

    /**
     * Detaches the given view but leaves mMaskView pointing at it.
     */
    public void removeView(@NotNull View guideView) {
        if (guideView.isAttachedToWindow()) {
            mWindowManager.removeView(guideView);
        }
    }

    private void hideVirtualButton(View view) {
        // The LAYOUT_ flags lay content out as if the bars were already hidden, so it does not
        // shift when they go away. IMMERSIVE_STICKY lets a swipe reveal the bars briefly before
        // they hide again.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * Afterwards this object has no WindowManager, so callers must get a new instance from
     * getInstance before adding or removing views.
     */
    public void clear() {
        mMaskView = null;
        mWindowManager = null;
        INSTANCE = null;
    }

    public void removeMaskView() {
        // Checking attachment makes a second call, or one before any addView, a no-op.
        if (mMaskView != null && mMaskView.isAttachedToWindow()) {
            mWindowManager.removeView(mMaskView);
        }
    }

}
