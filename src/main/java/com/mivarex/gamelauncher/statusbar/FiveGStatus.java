package com.mivarex.gamelauncher.statusbar;

import android.os.Build;

import java.util.Locale;

/**
 * Chipset facts the signal trackers depend on.
 */
public class FiveGStatus {
    /**
     * MediaTek boards report a hardware name starting with "mt" (for example mt6893).
     */
    public static final boolean IS_MEDIATEK = Build.HARDWARE != null
            && Build.HARDWARE.toLowerCase(Locale.ROOT).startsWith("mt");
}
