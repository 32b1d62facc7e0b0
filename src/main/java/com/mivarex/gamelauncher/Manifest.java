/*
 * Holds the custom overlay permission name as a string constant.
 */
package com.mivarex.gamelauncher;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String WINDOW_OVERLAY = "gamelauncher.permission.WINDOW_OVERLAY";
    }
}
