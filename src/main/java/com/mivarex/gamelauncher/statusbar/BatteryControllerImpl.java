/*
 * Holds the latest battery and power-save readings in fields and fans each change out to a list of
 * BatteryStateChangeCallback listeners. Battery broadcasts arrive in onReceive, which recomputes
 * the level and charge flags and then calls fireBatteryLevelChanged. Each of the two settings
 * observers rereads one setting and calls its own fire method. Each observer is also run once by
 * hand right after it is registered, so the power-save fields are current before any callback is
 * added. After clear() no more updates arrive and the listener list is empty.
 */
package com.mivarex.gamelauncher.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;

/**
 * Tracks battery level, charging state and both power-save settings, and pushes each change to
 * registered callbacks. The constructor registers the receiver and observers, and clear()
 * unregisters them.
 */
public class BatteryControllerImpl extends BroadcastReceiver {
    private static final String TAG = "BatteryController";
    private static final boolean                        DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    /**
     * Receiving this action puts the controller into test mode. Once set, test mode stays set in
     * this class; see onReceive.
     */
    public static final String ACTION_LEVEL_TEST        = "com.android.systemui.BATTERY_LEVEL_TEST";
    public static final String ACTION_USER_SWITCHED     = "android.intent.action.USER_SWITCHED";
    public static final String ACTION_QUICK_CHARGE_TYPE = "miui.intent.action.ACTION_QUICK_CHARGE_TYPE";
    public static final String EXTRA_QUICK_CHARGE_TYPE  = "miui.intent.extra.quick_charge_type";

    /**
     * Integer key in Settings.System. A value of 1 means power-save is on; any other value, or no
     * value (read as 0), means off.
     */
    private static final String POWER_SAVE_MODE         = "POWER_SAVE_MODE_OPEN";
    /**
     * Read from Settings.Secure, unlike the key above. Here too 1 means on and a missing value
     * reads as 0 (off).
     */
    private static final String EXTREME_POWER_SAVE_MODE = "EXTREME_POWER_MODE_ENABLE";

    /**
     * Possible values of the fast-charge-type extra on the battery broadcast. Only SUPER_QUICK and
     * W120 make onReceive report quick charging.
     */
    public static final int NORMAL       = 1;
    public static final int QUICK        = 2;
    public static final int SUPER_QUICK  = 3;
    public static final int BS_WIRELESS  = 4;
    public static final int W120         = 5;

    private static final String EXTRA_FAST_CHARGE_TYPE = "fast_charger_type";


    /**
     * Raw EXTRA_LEVEL value, 0 when the extra is absent. It is passed on as is, not divided by
     * EXTRA_SCALE.
     */
    protected int                 mLevel;
    protected boolean             mPluggedIn;
    protected boolean             mCharging;
    protected boolean             mCharged;
    private   boolean             mQuickCharging;
    protected int                 mIcon;

    private final Context mContext;
    /**
     * While true, only battery broadcasts that carry a true testmode extra are applied; every
     * other battery broadcast is dropped.
     */
    private      boolean mTestmode = false;
    private      int     mFastChargeType;
    protected    boolean mIsPowerSaveMode;
    protected    boolean mIsExtremePowerSaveMode;

    /**
     * Every access synchronizes on this list, so add, remove, clear and the fire loops never
     * interleave.
     */
    private final ArrayList<BatteryStateChangeCallback> mChangeCallbacks = new ArrayList<BatteryStateChangeCallback>();

    private final Handler             mHandler;
    private final PowerManager        mPowerManager;
    private       ContentObserver     mBatterySaveModeChangeObserver;
    private       ContentObserver     mBatteryExtremeSaveModeChangeObserver;


    public BatteryControllerImpl(Context context) {
        mContext = context;
        // The power-save observer delivers its changes through this main-looper handler.
        mHandler = new Handler(Looper.getMainLooper());
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        registerReceiver();
        initBatteryObservers();

    }



    private void initBatteryObservers() {
        mBatterySaveModeChangeObserver = new ContentObserver(mHandler)
        {
            @Override
            public void onChange(boolean selfChange)
            {
                mIsPowerSaveMode = Settings.System.getInt(mContext.getContentResolver(),
                        POWER_SAVE_MODE, 0) == 1;
                Log.d(TAG, "SaveModeChangeObserver, mIsPowerSaveMode:" + mIsPowerSaveMode);
                firePowerSaveChanged();
            }
        };
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(POWER_SAVE_MODE),
                false, mBatterySaveModeChangeObserver);
        // Runs the observer once so mIsPowerSaveMode holds the current setting before any change
        // arrives. It also fires to the callbacks, of which there are none yet during
        // construction.
        mBatterySaveModeChangeObserver.onChange(false);

        mBatteryExtremeSaveModeChangeObserver = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                mIsExtremePowerSaveMode = Settings.Secure.getInt(mContext.getContentResolver(),
                        EXTREME_POWER_SAVE_MODE, 0) == 1;
                Log.d(TAG, "ExtremeSaveModeChangeObserver, mIsExtremePowerSaveMode:" + mIsExtremePowerSaveMode);
                fireExtremePowerSaveChanged();
            }
        };
        mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(EXTREME_POWER_SAVE_MODE),
                false, mBatteryExtremeSaveModeChangeObserver);
        mBatteryExtremeSaveModeChangeObserver.onChange(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with no action are ignored, leaving all state unchanged.
        if (action == null) {
            return;
        }
        Log.d(TAG, "onReceive, action:" + action);
        switch (action) {
            case Intent.ACTION_BATTERY_CHANGED:
                // In test mode, real battery broadcasts lack the testmode extra and are skipped,
                // so only test broadcasts change the level.
                if (mTestmode && !intent.getBooleanExtra("testmode", false)) return;
                mLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                mPluggedIn = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
                final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN);
                mCharged = status == BatteryManager.BATTERY_STATUS_FULL;
                // Example: status FULL while unplugged gives mCharged=true but, after the next
                // line, mCharging=false, because charging also requires mPluggedIn.
                mCharging = mCharged || status == BatteryManager.BATTERY_STATUS_CHARGING;
                mCharging = mCharging && mPluggedIn;
                mFastChargeType = intent.getIntExtra(EXTRA_FAST_CHARGE_TYPE, 0);
                // Quick charging needs charging to be true. A type of 3 or 5 while unplugged
                // therefore still gives false.
                mQuickCharging = mCharging && (mFastChargeType == W120|| mFastChargeType == SUPER_QUICK);
                Log.d(TAG, "onReceive, mLevel:" + mLevel + " mPluggedIn:" + mPluggedIn + " mCharging:" + mCharging
                    + " mCharged:" + mCharged + " mFastChargeType:" + mFastChargeType);
                fireBatteryLevelChanged();
                return;
            case ACTION_USER_SWITCHED:
                // Settings are per user, so after a switch both values are reread and the
                // callbacks are notified of the new user's values.
                mBatterySaveModeChangeObserver.onChange(false);
                mBatteryExtremeSaveModeChangeObserver.onChange(false);
                return;
            case ACTION_LEVEL_TEST:
                mTestmode = true;
                return;
        }
    }

    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(ACTION_USER_SWITCHED);
        filter.addAction(ACTION_LEVEL_TEST);
        mContext.registerReceiver(this, filter);
    }

    /**
     * Undoes everything the constructor registered and drops all listeners. Calling it a second
     * time would try to unregister the receiver again.
     */
    public void clear() {
        mContext.unregisterReceiver(this);
        mContext.getContentResolver().unregisterContentObserver(mBatterySaveModeChangeObserver);
        mContext.getContentResolver().unregisterContentObserver(mBatteryExtremeSaveModeChangeObserver);
        synchronized (mChangeCallbacks) {
            mChangeCallbacks.clear();
        }
    }

    /**
     * Replays the current state to the new callback right away, in this order: power-save, extreme
     * power-save, then level. These replay calls run outside the list lock.
     */
    public void addCallback(BatteryStateChangeCallback cb) {
        Log.d(TAG, "addCallback, mLevel:" + mLevel + " mPluggedIn:" + mPluggedIn + " mCharging:" + mCharging);
        synchronized (mChangeCallbacks) {
            mChangeCallbacks.add(cb);
        }
        cb.onPowerSaveChanged(mIsPowerSaveMode);
        cb.onExtremePowerSaveChanged(mIsExtremePowerSaveMode);
        cb.onBatteryLevelChanged(mLevel, mCharging, mQuickCharging);
    }

    public void removeCallback(BatteryStateChangeCallback cb) {
        synchronized (mChangeCallbacks) {
            mChangeCallbacks.remove(cb);
        }
    }

    /**
     * Calls each listener while holding the list lock. A receiver registered without a handler
     * runs onReceive on the main thread, so this loop runs there too.
     */
    protected void fireBatteryLevelChanged() {
        synchronized (mChangeCallbacks) {
            final int N = mChangeCallbacks.size();
            for (int i = 0; i < N; i++) {
                mChangeCallbacks.get(i).onBatteryLevelChanged(mLevel, mCharging, mQuickCharging);
            }
        }
    }

    private void firePowerSaveChanged() {
        synchronized (mChangeCallbacks) {
            final int N = mChangeCallbacks.size();
            for (int i = 0; i < N; i++) {
                mChangeCallbacks.get(i).onPowerSaveChanged(mIsPowerSaveMode);
            }
        }
    }

    private void fireExtremePowerSaveChanged() {
        synchronized (mChangeCallbacks) {
            final int N = mChangeCallbacks.size();
            for (int i = 0; i < N; i++) {
                mChangeCallbacks.get(i).onExtremePowerSaveChanged(mIsExtremePowerSaveMode);
            }
        }
    }
}
