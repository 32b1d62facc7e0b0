package com.mivarex.gamelauncher.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class QuickSettingAnimationView extends LottieAnimationView {


    public QuickSettingAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSettingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A repeat count of 0 makes each start() play the animation exactly once.
     */
    public void init(String jsonName) {
        setAnimation(jsonName);
        setRepeatCount(0);
    }

    public void start() {
        playAnimation();
    }

    /**
     * Cancels the animation and rewinds to the first frame, so the view rests on its initial pose.
     */
    public void stop() {
        cancelAnimation();
        setFrame((int) getMinFrame());
    }
}
