/*
 * Offers two exclusive choices for the incoming call sound, none or electronic, kept in the
 * GameDockManager integer "show_dock_music". init selects the row that matches the stored value.
 * Each row click moves the selection and writes the new value at once, so no save step depends on
 * the fragment's lifecycle. A row counts as chosen when both its icon and its text are in the
 * selected state.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;

/**
 * 来电声音
 */

public class CallOutSoundFragment extends Fragment implements View.OnClickListener{

    private RelativeLayout layoutSoundNo;
    private RelativeLayout layoutSoundElectronic;
    private ImageView ivIndicate;
    private ImageView ivElectronicIndicate;
    private TextView tvSoundNo;
    private TextView tvSoundElectronic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_call_out_sound,null);
        init(view);
        return view;
    }

    private void init(View view) {
        // Defaults to 1, so with nothing stored the electronic sound row starts selected.
        int value = GameDockManager.getInt("show_dock_music",1);
        layoutSoundNo = (RelativeLayout) view.findViewById(R.id.layout_sound_no);
        layoutSoundNo.setOnClickListener(this);

        layoutSoundElectronic = (RelativeLayout) view.findViewById(R.id.layout_sound_electronic);
        layoutSoundElectronic.setOnClickListener(this);

        ivIndicate = (ImageView) view.findViewById(R.id.iv_indicate);
        ivElectronicIndicate = (ImageView) view.findViewById(R.id.iv_electronic_indicate);

        tvSoundNo = (TextView) view.findViewById(R.id.tv_sound_no);
        tvSoundElectronic = (TextView) view.findViewById(R.id.tv_sound_electronic);

        // Only 1 selects the electronic row; 0 or any other stored value selects the no-sound row.
        if(value== 1){
            ivElectronicIndicate.setSelected(true);
            tvSoundElectronic.setSelected(true);
            ivIndicate.setSelected(false);
            tvSoundNo.setSelected(false);
        }else {
            ivIndicate.setSelected(true);
            tvSoundNo.setSelected(true);
            ivElectronicIndicate.setSelected(false);
            tvSoundElectronic.setSelected(false);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //来电无声
            case R.id.layout_sound_no:
                // Each branch sets all four views so that exactly one row looks selected.
                ivIndicate.setSelected(true);
                tvSoundNo.setSelected(true);
                ivElectronicIndicate.setSelected(false);
                tvSoundElectronic.setSelected(false);
                // Stored immediately: 0 for no sound, and the branch below stores 1 for the
                // electronic sound.
                GameDockManager.put("show_dock_music",0);
                break;
            case R.id.layout_sound_electronic:
                ivElectronicIndicate.setSelected(true);
                tvSoundElectronic.setSelected(true);
                ivIndicate.setSelected(false);
                tvSoundNo.setSelected(false);
                GameDockManager.put("show_dock_music",1);
                break;
        }
    }
}
