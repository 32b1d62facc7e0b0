/*
 * Shows a game-mode settings screen whose three editable switches are stored together as bit flags
 * in one integer system setting. initView reads the setting once and sets each switch from its own
 * bit. Row clicks change only the on-screen switches, and onPause packs all three back into a new
 * integer and writes it. The other switches are for display only: they are always checked and
 * cannot be toggled, and only one of the two navigation-key rows is shown.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.Utils;

import gxd.widget.ItemView;

public class MiscontactSettingsFragment extends Fragment implements View.OnClickListener {

    private ItemView fullScreenGestureSwitch;
    private ItemView virtualNavigationKeySwitch;
    private ItemView touchNavigationKeySwitch;
    private ItemView notificationCenterSwitch;
    private ItemView volumeButtonSwitch;
    private ItemView temporaryEffectSwitch;

    private RelativeLayout layoutVirtualNavigationKey;
    private RelativeLayout layoutTouchNavigationKey;
    private RelativeLayout layoutNotificationCenter;
    private RelativeLayout layoutVolumeButton;
    private RelativeLayout layoutTemporaryEffect;

    /**
     * Settings.System key for the packed flags; it is read with a default of 1 when unset.
     */
    private String GAME_PMT_SWITCH = "game_pmt_switch";
    /**
     * Bit 0 belongs to the temporary-effect switch, bit 1 to notification center and bit 2 to the
     * volume button, matching the shifts used in onPause.
     */
    private static final int GAME_PMT_DOUBLE_TRIGGER = 0x01;
    private static final int GAME_PMT_STATUS_BAR = 0x01 << 1;
    private static final int GAME_PMT_VOLUME_KEY = 0x01 << 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container argument is not used.
        View view = View.inflate(getContext(), R.layout.fragment_miscontact_set, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        fullScreenGestureSwitch = (ItemView)view.findViewById(R.id.full_screen_gesture_switch);
        // These switches have no click handler and are forced on, so they only report a fixed
        // state.
        setUnClickable(fullScreenGestureSwitch);
        fullScreenGestureSwitch.setChecked(true);
        layoutVirtualNavigationKey = (RelativeLayout)view.findViewById(R.id.layout_virtual_navigation_key);
        virtualNavigationKeySwitch = (ItemView)view.findViewById(R.id.virtual_navigation_key_switch);
        setUnClickable(virtualNavigationKeySwitch);
        virtualNavigationKeySwitch.setChecked(true);

        layoutTouchNavigationKey = (RelativeLayout)view.findViewById(R.id.layout_touch_navigation_key);
        touchNavigationKeySwitch = (ItemView)view.findViewById(R.id.touch_navigation_key_switch);
        setUnClickable(touchNavigationKeySwitch);
        touchNavigationKeySwitch.setChecked(true);

        // Exactly one navigation-key row stays visible: Utils.isG66() hides the virtual-key row,
        // otherwise the touch-key row is hidden.
        if (Utils.isG66()){
            layoutVirtualNavigationKey.setVisibility(View.GONE);
        }else {
            layoutTouchNavigationKey.setVisibility(View.GONE);
        }
        // With the default of 1, only the temporary-effect switch starts checked. A stored 5
        // (binary 101) checks temporary effect and volume button, and leaves notification center
        // off.
        int switchState = Settings.System.getInt(getContext().getContentResolver(), GAME_PMT_SWITCH, 1);

        layoutNotificationCenter = (RelativeLayout)view.findViewById(R.id.layout_notification_center);
        layoutNotificationCenter.setOnClickListener(this);
        notificationCenterSwitch = (ItemView)view.findViewById(R.id.notification_center_switch);
        // The switch itself is made non-clickable so taps reach the row layout, whose listener
        // does the toggling.
        setUnClickable(notificationCenterSwitch);
        notificationCenterSwitch.setChecked((switchState & GAME_PMT_STATUS_BAR) == GAME_PMT_STATUS_BAR);

        layoutVolumeButton = (RelativeLayout)view.findViewById(R.id.layout_volume_button);
        layoutVolumeButton.setOnClickListener(this);
        volumeButtonSwitch = (ItemView)view.findViewById(R.id.volume_button_switch);
        setUnClickable(volumeButtonSwitch);
        volumeButtonSwitch.setChecked((switchState & GAME_PMT_VOLUME_KEY) == GAME_PMT_VOLUME_KEY);

        layoutTemporaryEffect = (RelativeLayout)view.findViewById(R.id.layout_temporary_effect);
        layoutTemporaryEffect.setOnClickListener(this);
        temporaryEffectSwitch = (ItemView)view.findViewById(R.id.temporary_effect_switch);
        setUnClickable(temporaryEffectSwitch);
        temporaryEffectSwitch.setChecked((switchState & GAME_PMT_DOUBLE_TRIGGER) == GAME_PMT_DOUBLE_TRIGGER);
    }

    private void setUnClickable(ItemView itemView) {
        itemView.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        // Only the UI state flips here; nothing is written until onPause.
        switch (view.getId()) {
            case R.id.layout_notification_center:
                notificationCenterSwitch.setChecked(!notificationCenterSwitch.isChecked());
                break;
            case R.id.layout_volume_button:
                volumeButtonSwitch.setChecked(!volumeButtonSwitch.isChecked());
                break;
            case R.id.layout_temporary_effect:
                temporaryEffectSwitch.setChecked(!temporaryEffectSwitch.isChecked());
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        int notificationCenterValue = notificationCenterSwitch.isChecked() ? 1 : 0 ;
        int volumeButtonValue = volumeButtonSwitch.isChecked() ? 1 : 0 ;
        int temporaryEffectValue = temporaryEffectSwitch.isChecked() ? 1 : 0 ;
        // Each 0/1 value is shifted into its bit and masked by its constant. For example,
        // notification on, volume off and temporary effect on gives 1 | 2 | 0 = 3.
        int result = (GAME_PMT_DOUBLE_TRIGGER & (temporaryEffectValue << 0) ) |
                (GAME_PMT_STATUS_BAR & (notificationCenterValue << 1)) |
                (GAME_PMT_VOLUME_KEY & (volumeButtonValue << 2));
        // The whole integer is overwritten, so any bits other than these three are cleared.
        Settings.System.putInt(getContext().getContentResolver(), GAME_PMT_SWITCH, result);
    }
}
