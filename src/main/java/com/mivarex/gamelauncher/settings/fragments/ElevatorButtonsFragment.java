/*
 * Shows two selectable options backed by the integer setting
 * gamer_studio_settings_lift_leave_time, where the first option stands for 0 and the second for
 * 60. initView marks the option matching the stored value, and onClick moves the selection and
 * writes the matching value back through GameDockManager.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;

public class ElevatorButtonsFragment extends Fragment implements View.OnClickListener {

    private ImageView ivElevator;
    private ImageView ivElevatorOne;
    private TextView tvElevator;
    private TextView tvElevatorOne;
    private LinearLayout layoutElevator;
    private LinearLayout layoutElevatorOne;

    public ElevatorButtonsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.layout_elevator_buttons_hor, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        ivElevator = rootView.findViewById(R.id.iv_elevator);
        ivElevatorOne = rootView.findViewById(R.id.iv_elevator_one);
        tvElevator = rootView.findViewById(R.id.tv_elevator);
        tvElevatorOne = rootView.findViewById(R.id.tv_elevator_one);
        layoutElevator = rootView.findViewById(R.id.layout_elevator);
        layoutElevatorOne = rootView.findViewById(R.id.layout_elevator_one);
        layoutElevator.setOnClickListener(this);
        layoutElevatorOne.setOnClickListener(this);
        // A stored 0, or no stored value, selects the first option; any nonzero value, e.g. 60 or
        // 30, selects the second.
        int leaveTime = GameDockManager.getInt("gamer_studio_settings_lift_leave_time", 0);
        if (leaveTime == 0) {
            ivElevator.setSelected(true);
            tvElevator.setSelected(true);
            ivElevatorOne.setSelected(false);
            tvElevatorOne.setSelected(false);
        } else {
            ivElevator.setSelected(false);
            tvElevator.setSelected(false);
            ivElevatorOne.setSelected(true);
            tvElevatorOne.setSelected(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch selects its own icon and label, clears the other pair and stores 0 or 60,
        // keeping the view in step with initView's rule; other ids do nothing.
        switch (v.getId()){
            case R.id.layout_elevator:
                ivElevator.setSelected(true);
                tvElevator.setSelected(true);
                ivElevatorOne.setSelected(false);
                tvElevatorOne.setSelected(false);
                GameDockManager.put("gamer_studio_settings_lift_leave_time", 0);
                break;
            case R.id.layout_elevator_one:
                ivElevator.setSelected(false);
                tvElevator.setSelected(false);
                ivElevatorOne.setSelected(true);
                tvElevatorOne.setSelected(true);
                GameDockManager.put("gamer_studio_settings_lift_leave_time", 60);
                break;
        }
    }
}
