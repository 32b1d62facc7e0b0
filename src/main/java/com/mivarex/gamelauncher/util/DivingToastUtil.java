/*
 * Shows short bottom-centred text messages in a toast-style overlay window that cannot be focused
 * or touched and keeps the screen on while visible. One view is inflated on first use and reused.
 * show sets its text, attaches it if needed and schedules a removal task, and mShowSeq decides
 * which task may remove it.
 */
package com.mivarex.gamelauncher.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;

/**
 * 底部弹窗提示
 */
public class DivingToastUtil {
    private static DivingToastUtil INSTANCE;
    private static final Object lockObj = new Object();

    /**
     * Inflated lazily on the first show and kept for the life of the singleton, so overlapping
     * calls reuse the same attached window.
     */
    private View mView;
    private int mShowSeq;
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    private DivingToastUtil(Context context) {
        mContext = context;

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        mLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE
                | LayoutParams.FLAG_KEEP_SCREEN_ON;

        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.windowAnimations = android.R.style.Animation_Toast;
        mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mLayoutParams.layoutInDisplayCutoutMode =
                LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        mLayoutParams.width = LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = LayoutParams.WRAP_CONTENT;
        mLayoutParams.x = 0;
        // With BOTTOM gravity, y is the distance up from the bottom edge; 54.55 dp is converted to
        // pixels.
        mLayoutParams.y = SizeUtils.dpToPx(mContext, 54.55f);
    }


    public static DivingToastUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new DivingToastUtil(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    public void show(String message, int duration) {
        // Created on every call but used only for the first inflation.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(mContext, R.style.gxd_theme);
        if (mView == null)
            mView = View.inflate(wrapper, R.layout.ir4s_toast_layout, null);
        TextView textView = mView.findViewById(R.id.message);
        textView.setText(message);
        // A null parent means the view is not in the window, so it is added only then; a second
        // addView of an attached view would throw.
        if (mView.getParent() == null)
            mWindowManager.addView(mView, mLayoutParams);
        // Every call schedules its own removal, but only the latest call's timer removes the
        // view.
        final int seq = ++mShowSeq;
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (seq == mShowSeq && mView != null && mView.getParent() != null) {
                    mWindowManager.removeView(mView);
                }
            }
        }, duration);
    }

}
