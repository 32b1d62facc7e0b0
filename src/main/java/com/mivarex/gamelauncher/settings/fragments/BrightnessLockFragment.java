/*
 * Shows two row switches for horizontal and vertical brightness lock and keeps both in one integer
 * stored through GameDockManager, bit 1 for horizontal and bit 2 for vertical. initView reads the
 * integer once and checks each switch whose bit is set. A tap on a row only flips that row's
 * switch, and onPause packs both switches back into the integer and stores it. A stored 3 checks
 * both switches and 0 checks neither.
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

public class BrightnessLockFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout layoutBrightnessLockHor;
    private ItemView brightnessLockHorSwitch;
    private RelativeLayout layoutBrightnessLockVer;
    private ItemView brightnessLockVerSwitch;
    private static final String GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE = "game_dock_settings_screen_brightness";
    /**
     * With no stored value the mask is 1, so only the horizontal switch starts checked.
     */
    private static final int GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_DEFAULT = 1;
    private static final int GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_HORIZONTAL = 1;
    private static final int GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_VERTICAL = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_brightness_lock, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        int orientations = GameDockManager.getInt(GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE, GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_DEFAULT);
        //横屏自动锁定
        layoutBrightnessLockHor = (RelativeLayout) view.findViewById(R.id.layout_brightness_lock_hor);
        layoutBrightnessLockHor.setOnClickListener(this);
        brightnessLockHorSwitch = (ItemView) view.findViewById(R.id.brightness_lock_hor_switch);
        // The switch itself is made non-clickable; the row layout around it carries the click
        // listener that flips it in onClick.
        setUnClickable(brightnessLockHorSwitch);
        // Example: a stored 2 gives 2 & 1 = 0, so this switch starts unchecked while the vertical
        // one starts checked.
        brightnessLockHorSwitch.setChecked((orientations & GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_HORIZONTAL) == GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_HORIZONTAL);
        // 竖屏自动锁定
        layoutBrightnessLockVer = (RelativeLayout) view.findViewById(R.id.layout_brightness_lock_ver);
        layoutBrightnessLockVer.setOnClickListener(this);
        brightnessLockVerSwitch = (ItemView) view.findViewById(R.id.brightness_lock_ver_switch);
        setUnClickable(brightnessLockVerSwitch);
        brightnessLockVerSwitch.setChecked((orientations & GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_VERTICAL) == GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_VERTICAL);
    }

    private void setUnClickable(ItemView view) {
        view.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        // Changes live only in the switches here; nothing is stored until onPause.
        switch (v.getId()) {
            case R.id.layout_brightness_lock_hor:
                //横屏自动锁定
                brightnessLockHorSwitch.setChecked(!brightnessLockHorSwitch.isChecked());
                break;
            case R.id.layout_brightness_lock_ver:
                //竖屏自动锁定
                brightnessLockVerSwitch.setChecked(!brightnessLockVerSwitch.isChecked());
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Example: horizontal off and vertical on gives 0 | 2 = 2; both on gives 1 | 2 = 3.
        int value = ((brightnessLockHorSwitch.isChecked() ? GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_HORIZONTAL : 0) |
                (brightnessLockVerSwitch.isChecked() ? GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_VERTICAL : 0));
        GameDockManager.put(GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE, value);
    }
}
