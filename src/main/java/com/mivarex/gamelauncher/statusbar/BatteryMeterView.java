/*
 * Turns battery readings pushed by data binding into a fill colour and digit flag for its child
 * icon view. The two binding adapters store the level and charging state, or the power-save state,
 * then call update(). While charging, update() picks COLOR_NORMAL and shows the digits. Otherwise
 * it picks COLOR_POWER_SAVE in power-save mode, COLOR_POWER_LOW at LOW_MAX or below, or
 * COLOR_NORMAL, and hides the digits. update() uses the child with id battery_image found in
 * onFinishInflate.
 */
package com.mivarex.gamelauncher.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.mivarex.gamelauncher.R;

public class BatteryMeterView extends LinearLayout {

    private static final String TAG = "BatteryController";
    private BatteryMeterIconView mBatteryIconView;
    private boolean mLow;

    private boolean mPowerSave;
    private boolean mCharging;
    private int mLevel;

    private static final int LOW_MAX = 19;
    private static final int COLOR_POWER_LOW = 0xfffc4c4f;
    private static final int COLOR_POWER_SAVE = 0xffffad00;
    private static final int COLOR_NORMAL = 0xff00d062;

    public BatteryMeterView(Context context) {
        this(context, null);
    }

    public BatteryMeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryMeterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void update() {
        // The bound is inclusive: level 19 counts as low, 20 does not.
        mLow = (mLevel <= LOW_MAX);
        int color = COLOR_NORMAL;
        boolean showDigit = true;
        if (!mCharging) {
            // Power-save takes precedence over low, so 10% in power-save mode gets the power-save
            // colour.
            if (mPowerSave) color = COLOR_POWER_SAVE;
            else if (mLow) color = COLOR_POWER_LOW;
            showDigit = false;
        }
        // Converts the level to a fraction for the icon, for example 45 to 0.45.
        mBatteryIconView.update(mLevel /100f, color, showDigit);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBatteryIconView = findViewById(R.id.battery_image);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * With requireAll=false, a missing attribute arrives as 0 or false. A missing level therefore
     * draws as empty and low.
     */
    @BindingAdapter(requireAll = false, value = {"battery_level", "battery_charging"})
    public static void batteryUpdate(BatteryMeterView view, int level, boolean charging) {
        Log.d(TAG, "batteryUpdate, mLevel:" + level + " mCharging:" + charging);
        view.mLevel = level;
        view.mCharging = charging;
        view.update();
    }

    @BindingAdapter("battery_power_save")
    public static void onPowerSaveChanged(BatteryMeterView view, boolean powerSave) {
        Log.d(TAG, "onPowerSaveChanged,  mPowerSave:" + powerSave);
        view.mPowerSave = powerSave;
        view.update();
    }

    /**
     * Applies to every ImageView whose android:src is bound to an int, treating that int as a
     * resource id.
     */
    @BindingAdapter(value={"android:src"})
    public static void setImageResource(ImageView imageView, int resource){
        imageView.setImageResource(resource);
    }
}
