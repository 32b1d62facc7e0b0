/*
 * Listener contract through which BatteryControllerImpl reports level, charging and power-save
 * changes.
 */
package com.mivarex.gamelauncher.statusbar;

public interface BatteryStateChangeCallback {
    void onBatteryLevelChanged(int level, boolean charging, boolean quickCharging);
    void onPowerSaveChanged(boolean isPowerSave);
    void onExtremePowerSaveChanged(boolean isExtremePowerSave);
}
