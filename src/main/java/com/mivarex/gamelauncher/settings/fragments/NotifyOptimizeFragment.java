/*
 * Shows one switch for the notification-lite option of GameDockManager. The switch starts from the
 * "game_dock_notification_lite" flag, read with a default of true. A click on the row flips only
 * the view, and the value is written back in onPause, so a change is stored only when the page
 * pauses.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;

import gxd.widget.ItemView;

public class NotifyOptimizeFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout layoutNotifyOptimize;
    private ItemView notifyOptimizeSwitch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_notify_optimize, null);
        initView(view);
        return view;
    }


    private void initView(View view) {
        layoutNotifyOptimize = view.findViewById(R.id.layout_notify_optimize);
        layoutNotifyOptimize.setOnClickListener(this);
        notifyOptimizeSwitch = view.findViewById(R.id.notify_optimize_switch);
        // The switch ignores taps, so they fall through to layoutNotifyOptimize and onClick.
        notifyOptimizeSwitch.setClickable(false);

        boolean isStatus = GameDockManager.getBoolean("game_dock_notification_lite", true);
        notifyOptimizeSwitch.setChecked(isStatus);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_notify_optimize:
                notifyOptimizeSwitch.setChecked(!notifyOptimizeSwitch.isChecked());
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves whatever the switch shows, whether or not it changed.
        GameDockManager.put("game_dock_notification_lite", notifyOptimizeSwitch.isChecked());
    }
}
