/*
 * Bridges the battery controller's callbacks to a single BatteryStatus held in LiveData. The
 * constructor seeds that object before registering as the callback. Each callback then finds a
 * value and updates its observable fields in place. Because the LiveData value is set only once,
 * observers see changes through BatteryStatus's own fields rather than through LiveData emissions.
 * onCleared must be called when the owner goes away, so that teardown is handed to the controller.
 */
package com.mivarex.gamelauncher.data;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.mivarex.gamelauncher.statusbar.BatteryControllerImpl;
import com.mivarex.gamelauncher.statusbar.BatteryStateChangeCallback;
import com.mivarex.gamelauncher.statusbar.BatteryStatus;

public class BatteryStatusRepository implements BatteryStateChangeCallback {
    private static final String TAG = "BatteryController";

    private final MutableLiveData<BatteryStatus> mBatteryStatus = new MutableLiveData<>();
    private BatteryControllerImpl mBatteryController;

    public BatteryStatusRepository(Context context) {
        // This is set before addCallback so that a callback arriving right after registration
        // already has an object to update.
        mBatteryStatus.setValue(new BatteryStatus());
        mBatteryController = new BatteryControllerImpl(context);
        mBatteryController.addCallback(this);
    }

    public void onCleared() {
        if (mBatteryController != null) {
            mBatteryController.clear();
        }
    }

    public MutableLiveData<BatteryStatus> getBatteryStatus() {
        return mBatteryStatus;
    }

    @Override
    public void onBatteryLevelChanged(int level, boolean pluggedIn, boolean incomingQuickcharge) {
        Log.d(TAG, "onBatteryLevelChanged, mLevel:" + level
                + " mCharging:" + pluggedIn + " quickCharging:" + incomingQuickcharge);
        BatteryStatus status = mBatteryStatus.getValue();
        if (status == null) {
            status = new BatteryStatus();
        }
        // XOR is true only when the stored and incoming flags differ (for example stored false and
        // pluggedIn true), so the field is written only on a real change.
        if (status.mCharging.get() ^ pluggedIn) {
            status.mCharging.set(pluggedIn);
        }
        if (status.mLevel.get() != level) {
            status.mLevel.set(level);
        }
        if (status.mQuickCharging.get() ^ incomingQuickcharge) {
            status.mQuickCharging.set(incomingQuickcharge);
        }
    }

    @Override
    public void onPowerSaveChanged(boolean isPowerSave) {
        Log.d(TAG, "onPowerSaveChanged, isPowerSave:" + isPowerSave);
        BatteryStatus status = mBatteryStatus.getValue();
        if (status == null) {
            status = new BatteryStatus();
        }
        if (status.mPowerSave.get() ^ isPowerSave) {
            status.mPowerSave.set(isPowerSave);
        }
    }

    @Override
    public void onExtremePowerSaveChanged(boolean isExtremePowerSave) {
        Log.d(TAG, "onExtremePowerSaveChanged, isExtremePowerSave:" + isExtremePowerSave);
        BatteryStatus status = mBatteryStatus.getValue();
        if (status == null) {
            status = new BatteryStatus();
        }
        if (status.mExtremePowerSave.get() ^ isExtremePowerSave) {
            status.mExtremePowerSave.set(isExtremePowerSave);
        }
    }
}
