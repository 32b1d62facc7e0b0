/*
 * Single toggle for the "game_dock_mono_speaker" setting stored through GameDockManager, which is
 * off by default. The switch itself is not clickable, so taps on the surrounding layout reach
 * onClick.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;

import gxd.widget.ItemView;

public class GameVoiceFragment extends Fragment implements View.OnClickListener {

    private ItemView voiceSwitch;
    private RelativeLayout layoutVoice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_game_voice, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        boolean open = GameDockManager.getBoolean("game_dock_mono_speaker", false);
        layoutVoice = (RelativeLayout) view.findViewById(R.id.layout_voice);
        layoutVoice.setOnClickListener(this);

        voiceSwitch = view.findViewById(R.id.voice_switch);

        voiceSwitch.setClickable(false);
        voiceSwitch.setChecked(open);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_voice:
                // Flips the switch first, then stores its new checked state, so what is stored
                // matches what is shown.
                voiceSwitch.setChecked(!voiceSwitch.isChecked());
                GameDockManager.put("game_dock_mono_speaker", voiceSwitch.isChecked());
                break;
            default:
                break;
        }
    }
}
