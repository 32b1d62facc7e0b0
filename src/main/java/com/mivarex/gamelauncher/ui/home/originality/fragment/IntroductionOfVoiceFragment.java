/*
 * Shows a static voice room introduction page by inflating its layout; there is no other logic.
 */
package com.mivarex.gamelauncher.ui.home.originality.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

/**
 * 语音房间介绍
 */
public class IntroductionOfVoiceFragment extends Fragment {

    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_introduction_of_voice, container, false);
        return mView;
    }


}
