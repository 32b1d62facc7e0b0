/*
 * Shows a looping Lottie animation in the bound row. The asset is chosen by night mode and by
 * Utils.isG66(). Playback starts on every bind, and resume and pause let the hosting screen start
 * and stop it later.
 */
package com.mivarex.gamelauncher.verticalsettings.preference;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.Utils;

public class VerGDInstructionsPreference extends Preference {

    private LottieAnimationView dockInstruction;

    public VerGDInstructionsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        dockInstruction = (LottieAnimationView) holder.findViewById(R.id.dock_instruction);
        // RESTART with INFINITE makes the animation jump back to its first frame and loop without
        // end.
        dockInstruction.setRepeatMode(LottieDrawable.RESTART);
        dockInstruction.setRepeatCount(LottieDrawable.INFINITE);
        // Dark mode holds only when the night bits of uiMode equal UI_MODE_NIGHT_YES. An undefined
        // night mode falls back to the light asset.
        boolean isDarkMode = (dockInstruction.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (Utils.isG66()){
            dockInstruction.setAnimation(isDarkMode ? "dock/g66_dock_dark.json" : "dock/g66_dock_light.json");
        }else{
            dockInstruction.setAnimation(isDarkMode ? "dock/dock_dark.json" : "dock/dock_light.json");
        }
        resume();
    }

    /**
     * Does nothing before the first bind, when dockInstruction is null. It also does nothing while
     * the animation is already playing, so repeated calls do not restart it.
     */
    public void resume(){
        if(dockInstruction!=null) {
            if (!dockInstruction.isAnimating()) {
                dockInstruction.playAnimation();
            }
        }
    }

    /**
     * pauseAnimation keeps the current frame, so a later resume continues from there.
     */
    public void pause(){
        if(dockInstruction!=null) {
            if (dockInstruction.isAnimating()) {
                dockInstruction.pauseAnimation();
            }
        }
    }
}
