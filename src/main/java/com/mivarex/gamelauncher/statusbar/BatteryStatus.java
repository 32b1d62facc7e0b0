/*
 * Observable battery fields for data-binding layouts. Setting a new value notifies the bound
 * views, and each field starts at 0 or false.
 */
package com.mivarex.gamelauncher.statusbar;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

public class BatteryStatus {
    public ObservableInt     mLevel          = new ObservableInt(0);
    public ObservableBoolean mCharging       = new ObservableBoolean(false);
    public ObservableBoolean mQuickCharging  = new ObservableBoolean(false);
    public ObservableBoolean mPowerSave      = new ObservableBoolean(false);
    public ObservableBoolean mExtremePowerSave      = new ObservableBoolean(false);
}
