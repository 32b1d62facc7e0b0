/*
 * Flags that Gson parses from JSON to say whether the control mode, voice game and double gamepad
 * entries are shown; each flag stays false when its short key is absent.
 */
package com.mivarex.gamelauncher.bean;

import com.google.gson.annotations.SerializedName;

public class BetaConfig {

    @SerializedName("cm")
    public boolean showControlMode;

    @SerializedName("voice")
    public boolean showVoiceGame;

    @SerializedName("gamepad")
    public boolean showDoubleGamepad;

    @Override
    public String toString() {
        return "BetaConfig{" +
                "showControlMode=" + showControlMode +
                ", showVoiceGame=" + showVoiceGame +
                ", showDoubleGamepad=" + showDoubleGamepad +
                '}';
    }
}
