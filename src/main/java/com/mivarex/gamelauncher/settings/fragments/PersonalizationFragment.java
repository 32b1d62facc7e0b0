/*
 * Shows a personalization menu in which tapping the gesture row opens SubSettingsActivity. The
 * activity receives the target fragment's class name and its title as extras, and opens with a
 * custom slide-up animation.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;

public class PersonalizationFragment extends Fragment implements View.OnClickListener {

    private static final String GESTURE_FRAGMENT = "com.mivarex.gamelauncher.settings.fragments.GestureFragment";

    private RelativeLayout layoutEvocationGestures;

    /**
     * This constant and layoutCallOutSound are not bound to any view or click in this class.
     */
    private static final String CALL_OUT_SOUND_FRAGMENT = "com.mivarex.gamelauncher.settings.fragments.CallOutSoundFragment";
    private RelativeLayout layoutCallOutSound;
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The same context is kept for building the intent and the animation options in jumpPage.
        mContext = getContext();
        View view = View.inflate(mContext, R.layout.fragment_personalization, null);
        init(view);

        return view;
    }

    private void init(View view) {
        layoutEvocationGestures = view.findViewById(R.id.layout_evocation_gestures);
        layoutEvocationGestures.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_evocation_gestures:
                jumpPage(GESTURE_FRAGMENT, getResources().getString(R.string.title_evocation_gestures));
                break;
        }
    }

    /**
     * The ":settings:show_fragment" extra carries a fully qualified fragment class name, and
     * ":settings:show_fragment_title" carries the already resolved title string. The new activity
     * slides up with activity_up_in while this one fades out.
     */
    private void jumpPage(String fragmentName, String title) {
        Intent intent = new Intent(mContext, SubSettingsActivity.class);
        intent.putExtra(":settings:show_fragment", fragmentName);
        intent.putExtra(":settings:show_fragment_title", title);
        ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(mContext,
                com.mivarex.gamelauncher.R.anim.activity_up_in, android.R.anim.fade_out);
        startActivity(intent, activityOptions.toBundle());
    }
}
