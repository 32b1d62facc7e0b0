/*
 * Settings page with two switches, one for the enter animation and one for lighting effects, each
 * backed by a PreferencesUtil value. initView loads the stored states into the ItemViews and sends
 * clicks on the enclosing row layouts to onClick. onClick flips the matching ItemView and saves
 * its new state. The lighting row is shown only when Utils.isPatriot() returns true; otherwise it
 * and the divider line are hidden and get no listener.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

import gxd.widget.ItemView;

public class VisualEffectsFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout layoutEnterAnimation;
    private ItemView itemEnterAnimation;
    private RelativeLayout layoutLightingEffects;
    private ItemView itemLightingEffects;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_visual_effects, null);
        initView(view);
        return view;

    }

    private void initView(View view) {

        layoutEnterAnimation = view.findViewById(R.id.layout_enter_animation);
        itemEnterAnimation = view.findViewById(R.id.item_enter_animation);
        // The switch itself must not take the touch, or the row layout's listener would never see
        // the click.
        setUnClickable(itemEnterAnimation);
        itemEnterAnimation.setChecked(PreferencesUtil.getVisualAnimation(getContext()));
        layoutEnterAnimation.setOnClickListener(this);

        if ("cn_penrose".equals("cn_penrose")) {
            layoutLightingEffects = view.findViewById(R.id.layout_lighting_effects);
            if (Utils.isPatriot()) {
                layoutLightingEffects.setVisibility(View.VISIBLE);
                itemLightingEffects = view.findViewById(R.id.item_lighting_effects);
                setUnClickable(itemLightingEffects);
                itemLightingEffects.setChecked(PreferencesUtil.getVisualLight(getContext()));
                layoutLightingEffects.setOnClickListener(this);
            } else {
                // In this case itemLightingEffects stays null. onClick never reaches the lighting
                // case, because the row has no listener.
                layoutLightingEffects.setVisibility(View.GONE);
                view.findViewById(R.id.visual_effects_line).setVisibility(View.GONE);
            }
        } else if (!"cn_penrose".equals("en_r")) {
            layoutLightingEffects = view.findViewById(R.id.layout_lighting_effects);
            itemLightingEffects = view.findViewById(R.id.item_lighting_effects);
            setUnClickable(itemLightingEffects);
            itemLightingEffects.setChecked(PreferencesUtil.getVisualLight(getContext()));
            layoutLightingEffects.setOnClickListener(this);
        }



    }

    private void setUnClickable(ItemView itemView) {
        itemView.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_enter_animation:
                // The view is flipped first and its resulting state is what gets saved, so the
                // stored preference always matches the switch.
                itemEnterAnimation.setChecked(!itemEnterAnimation.isChecked());
                PreferencesUtil.setVisualAnimation(getContext(), itemEnterAnimation.isChecked());
                break;
            case R.id.layout_lighting_effects:
                // Reached only when the lighting row got a listener, which is also the only case
                // where itemLightingEffects was looked up.
                itemLightingEffects.setChecked(!itemLightingEffects.isChecked());
                PreferencesUtil.setVisualLight(getContext(), itemLightingEffects.isChecked());
                break;
            default:
                break;
        }
    }
}
