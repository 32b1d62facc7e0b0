/*
 * Settings page with one switch that turns the voice assistant's preposition option on or off. The
 * stored state is loaded from PreferencesUtil when the view is built. A click on the surrounding
 * row flips that state, saves it and passes the new value to VoiceAssistantHelper.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.voiceassistant.VoiceAssistantHelper;

import gxd.widget.ItemView;

public class UsePrepositionFragment extends Fragment implements View.OnClickListener {
    private ItemView mItemUsePreposition;
    private Context mContext;
    private TextView mUsePreposition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_use_preposition, null);
        mContext = getActivity();
        mItemUsePreposition = view.findViewById(R.id.item_use_preposition_switch);
        // The ItemView ignores touches, so clicks reach the row layout, whose listener does the
        // toggling.
        mItemUsePreposition.setClickable(false);
        mItemUsePreposition.setChecked(PreferencesUtil.getPrepositionStatus(mContext));
        view.findViewById(R.id.layout_use_preposition_switch).setOnClickListener(this);
        mUsePreposition = view.findViewById(R.id.use_preposition_message);
        // The assistant's name string is passed as both format arguments of the message template.
        mUsePreposition.setText(getString(R.string.use_preposition_message, getString(R.string.little_shark_assistant), getString(R.string.little_shark_assistant)));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_use_preposition_switch:
                // The new state is the inverse of what the switch shows now. It is saved first,
                // and only then are the view and the assistant updated.
                boolean setStatus = !mItemUsePreposition.isChecked();
                PreferencesUtil.savePrepositionStatus(mContext, setStatus);
                mItemUsePreposition.setChecked(setStatus);
                VoiceAssistantHelper.getInstance().usePreposition(setStatus, null);
                break;
        }
    }
}
