/*
 * Top-level Gson mapping of the launcher configuration, split into control mode, gamepad and
 * originality sections under the cm, gamepad and originality keys.
 */
package com.mivarex.gamelauncher.bean;

import com.google.gson.annotations.SerializedName;

public class GameLauncherConfig {

    @SerializedName("cm")
    public ControlModeConfig controlModeConfig;

    @SerializedName("gamepad")
    public GamepadConfig gamepadConfig;

    @SerializedName("originality")
    public OriginalityConfig originalityConfig;
}
