/*
 * Speed-up options screen with up to three switches, each stored as a boolean in GameDockManager.
 * Unlike the other settings screens here, a tap only flips the switch on screen. All values are
 * written back together in onPause, so storage changes when the fragment leaves the foreground.
 * The intelligent-mode row is optional: when the inflated layout lacks it, its switch stays null
 * and is never clicked or saved.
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
import com.mivarex.gamelauncher.verticalsettings.TencentGameSpeedUpSettings;

import gxd.widget.ItemView;

public class TencentGameSpeedUpFragment extends Fragment implements View.OnClickListener{
    private RelativeLayout layoutIntelligentMode;
    private ItemView intelligentModeSwitch;
    private RelativeLayout layoutSpeedHint;
    private ItemView speedHintSwitch;
    private RelativeLayout layoutSettlementHint;
    private ItemView settlementHintSwitch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_tg_speedup, null);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        layoutIntelligentMode = rootView.findViewById(R.id.layout_intelligent_mode);
        // Null when the layout has no such row. intelligentModeSwitch then stays null, and onPause
        // checks for that before saving.
        if(layoutIntelligentMode != null){
            layoutIntelligentMode.setOnClickListener(this);
            intelligentModeSwitch = rootView.findViewById(R.id.intelligent_mode_switch);
            setUnClickable(intelligentModeSwitch);
            // Intelligent mode takes its default from a constant shared with the vertical settings
            // screen, while the two hint switches default to true.
            boolean isOpen = GameDockManager.getBoolean("acc_speed_intelligent", TencentGameSpeedUpSettings.ACC_SPEED_INTELLIGENT_DEFAULT);
            intelligentModeSwitch.setChecked(isOpen);
        }

        layoutSpeedHint = rootView.findViewById(R.id.layout_speed_hint);
        layoutSpeedHint.setOnClickListener(this);
        speedHintSwitch = rootView.findViewById(R.id.speed_hint_switch);
        setUnClickable(speedHintSwitch);
        boolean isOpen = GameDockManager.getBoolean("acc_speed_success_notification", true);
        speedHintSwitch.setChecked(isOpen);

        layoutSettlementHint = rootView.findViewById(R.id.layout_settlement_hint);
        layoutSettlementHint.setOnClickListener(this);
        settlementHintSwitch = rootView.findViewById(R.id.settlement_hint_switch);
        setUnClickable(settlementHintSwitch);
        // "acc_speed_pvp" holds the settlement-hint switch. The keys read here must match the ones
        // written in onPause.
        isOpen = GameDockManager.getBoolean("acc_speed_pvp", true);
        settlementHintSwitch.setChecked(isOpen);

    }
    private void setUnClickable(ItemView itemView) {
        itemView.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.layout_intelligent_mode:
                // Nothing is stored here, and only the final state is saved on pause. For example,
                // tapping the speed hint twice before leaving the screen stores its original
                // value.
                intelligentModeSwitch.setChecked(!intelligentModeSwitch.isChecked());
                break;
            case R.id.layout_speed_hint:
                speedHintSwitch.setChecked(!speedHintSwitch.isChecked());
                break;
            case R.id.layout_settlement_hint:
                settlementHintSwitch.setChecked(!settlementHintSwitch.isChecked());
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause runs each time the fragment leaves the foreground, including when another screen
        // opens on top, so the values are saved then as well.
        if(intelligentModeSwitch != null){
            GameDockManager.put("acc_speed_intelligent", intelligentModeSwitch.isChecked());
        }
        GameDockManager.put("acc_speed_success_notification", speedHintSwitch.isChecked());
        GameDockManager.put("acc_speed_pvp", settlementHintSwitch.isChecked());
    }
}
