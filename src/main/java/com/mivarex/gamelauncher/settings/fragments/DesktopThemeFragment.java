/*
 * Paints three swatch views with the first three colors of ConstantUtils.DEFAULT_BG_COLORS and
 * saves the tapped swatch's color through ConstantUtils.saveBackgroundColor. The saved color is
 * not read back here, so no swatch is marked as the current choice.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.ConstantUtils;

/**
 * 桌面个性化
 */

public class DesktopThemeFragment extends Fragment implements View.OnClickListener{


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(),R.layout.fragment_desktop_theme,null);
        View test1=view.findViewById(R.id.bg_test_1);
        // DEFAULT_BG_COLORS must hold at least three entries, since index 2 is read for the third
        // swatch.
        test1.setBackgroundColor(ConstantUtils.DEFAULT_BG_COLORS[0]);
        test1.setOnClickListener(this);
        View test2=view.findViewById(R.id.bg_test_2);
        test2.setBackgroundColor(ConstantUtils.DEFAULT_BG_COLORS[1]);
        test2.setOnClickListener(this);
        View test3=view.findViewById(R.id.bg_test_3);
        test3.setBackgroundColor(ConstantUtils.DEFAULT_BG_COLORS[2]);
        test3.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for any view id not listed, and the check below then skips the save; a palette
        // color whose int value is 0 would also never be saved.
        int color=0;
        switch (v.getId()){
            case R.id.bg_test_1:
            color=ConstantUtils.DEFAULT_BG_COLORS[0];
            break;
            case R.id.bg_test_2:
            color=ConstantUtils.DEFAULT_BG_COLORS[1];
            break;
            case R.id.bg_test_3:
            color=ConstantUtils.DEFAULT_BG_COLORS[2];
            break;
        }
        if(color!=0){
            ConstantUtils.saveBackgroundColor(getContext(),color);
        }
    }
}
