/*
 * Declares three no-argument callbacks, each named for a launcher action.
 */
package com.mivarex.gamelauncher.voiceassistant;

public interface OnGameLauncherListener {
    void openDivingMode();
    void openSharkStream();
    void changeSharkSpaceWallpaper();

}
