package com.mivarex.gamelauncher;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the full-screen gxd-styled pages: transparent navigation bar kept hidden, registration
 * with SmartSwitchManager, and a back view that follows the layout direction.
 */
public class GxdBaseActivity extends FragmentActivity {

    public boolean onResume;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartSwitchManager.getInstance(this).addActivity(this);
        if (fullScreen()) {
            setNavigationBarTrans();
            hideNavigationBar();
        }
    }

    /**
     * Runs after every setContentView, so the back view of the new content is checked.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        checkBackView(this, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmartSwitchManager.getInstance(this).removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResume = true;
        SmartSwitchManager.getInstance(this).onResume(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onResume = false;
        SmartSwitchManager.getInstance(this).onResume(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can show the bars meanwhile, for example while a dialog is up.
        if (hasFocus && fullScreen()) {
            hideNavigationBar();
        }
    }

    public void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void setNavigationBarTrans() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    public boolean fullScreen() {
        return true;
    }

    /**
     * Finds the back_view under root, or in the activity's content when root is null. The arrow
     * is mirrored in right-to-left layouts, and a back view without its own click listener
     * finishes the activity.
     */
    public static void checkBackView(@Nullable Activity activity, @Nullable View root) {
        View backView = root != null ? root.findViewById(R.id.back_view)
                : activity != null ? activity.findViewById(R.id.back_view) : null;
        if (backView == null) {
            return;
        }
        boolean rtl = backView.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
        backView.setScaleX(rtl ? -1f : 1f);
        if (activity != null && !backView.hasOnClickListeners()) {
            backView.setOnClickListener(v -> activity.finish());
        }
    }
}
