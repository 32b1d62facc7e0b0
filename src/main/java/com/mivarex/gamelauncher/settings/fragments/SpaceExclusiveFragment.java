/*
 * Settings page with rows for memory cleaning, phone reject, notification reject, palm rejection,
 * Bluetooth stereo and an entry to a barrage screen. initView reads each option's stored state
 * from GameDockManager into a non-clickable ItemView and makes the enclosing row the click target.
 * onClick flips that row's ItemView and immediately persists the new value through the matching
 * GameDockManager call. The phone, notification and Bluetooth rows use the same GameDockManager
 * calls and key as SharkSettingFragment.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.Utils;

import gxd.widget.ItemView;

public class SpaceExclusiveFragment extends Fragment implements View.OnClickListener {

    private static final String CLEAN_MEMORY_SWITCH = "clean_memory_switch";
    /**
     * Intent action of the barrage screen. The row stays visible only when Utils.actionExist
     * reports that the action resolves on this device.
     */
    private static final String BARRAGE_ACTION = "com.mivarex.barrage.action.MIVAREX_BARRAGE";
    private RelativeLayout layoutCleanMemory;
    private RelativeLayout layoutPhoneReject;
    private RelativeLayout layoutNotificationReject;
    private RelativeLayout layoutPalmRejection;
    private RelativeLayout layoutBluetoothStereo;
    private ItemView cleanMemoryCheckbox;
    private ItemView phoneRejectCheckbox;
    private ItemView notificationRejectCheckbox;
    private ItemView palmRejectionCheckbox;
    private ItemView bluetoothStereoCheckbox;
    private ItemView itemBarrage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_space_exclusive, null);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        //清理内存
        layoutCleanMemory = rootView.findViewById(R.id.layout_clean_memory);
        //来电免打扰
        layoutPhoneReject = rootView.findViewById(R.id.layout_phone_reject);
        //通知免打扰
        layoutNotificationReject = rootView.findViewById(R.id.layout_notification_reject);
        //防误触
        layoutPalmRejection = rootView.findViewById(R.id.layout_palm_rejection);
        //蓝牙立体声
        layoutBluetoothStereo = rootView.findViewById(R.id.layout_bluetooth_stereo);
        //弹幕
        RelativeLayout layoutBarrage = rootView.findViewById(R.id.layout_barrage);


        // The barrage row is left out here because its listener is attached further down, only
        // after confirming that the action exists.
        layoutCleanMemory.setOnClickListener(this);
        layoutPhoneReject.setOnClickListener(this);
        layoutNotificationReject.setOnClickListener(this);
        layoutPalmRejection.setOnClickListener(this);
        layoutBluetoothStereo.setOnClickListener(this);


        cleanMemoryCheckbox = rootView.findViewById(R.id.clean_memory_checkbox);
        setUnClickable(cleanMemoryCheckbox);
        // Defaults apply when nothing is stored: memory cleaning, phone reject, notification
        // reject and palm rejection default to on, and Bluetooth stereo defaults to off.
        boolean isOpen = GameDockManager.getBoolean(CLEAN_MEMORY_SWITCH, true);
        cleanMemoryCheckbox.setChecked(isOpen);
        phoneRejectCheckbox = rootView.findViewById(R.id.phone_reject_checkbox);
        setUnClickable(phoneRejectCheckbox);
        isOpen = GameDockManager.isDisturbCallLiteOn(true);
        phoneRejectCheckbox.setChecked(isOpen);
        notificationRejectCheckbox = rootView.findViewById(R.id.notification_reject_checkbox);
        setUnClickable(notificationRejectCheckbox);
        isOpen = GameDockManager.isDisturbNotificationOn(true);
        notificationRejectCheckbox.setChecked(isOpen);
        palmRejectionCheckbox = rootView.findViewById(R.id.palm_rejection_checkbox);
        setUnClickable(palmRejectionCheckbox);
        isOpen = GameDockManager.isAntiTouchOn(true);
        palmRejectionCheckbox.setChecked(isOpen);
        bluetoothStereoCheckbox = rootView.findViewById(R.id.bluetooth_stereo_checkbox);
        setUnClickable(bluetoothStereoCheckbox);
        isOpen = GameDockManager.getBoolean("game_dock_settings_bluetooth_stereo", false);
        bluetoothStereoCheckbox.setChecked(isOpen);

        itemBarrage = rootView.findViewById(R.id.item_barrage);
        setUnClickable(itemBarrage);
        // With no handler for the action, the row is hidden and gets no listener, so the
        // layout_barrage case in onClick fires only when the action resolves.
        if(!Utils.actionExist(getContext(), BARRAGE_ACTION)){
            layoutBarrage.setVisibility(View.GONE);
        }else {
            layoutBarrage.setOnClickListener(this);
        }
    }

    /**
     * A non-clickable ItemView does not consume taps, so they reach the parent row, whose listener
     * is this fragment.
     */
    private void setUnClickable(ItemView itemView) {
        itemView.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_clean_memory:
                // Each case flips the view first and then persists the view's new state, so the
                // stored value matches what is shown. For example, an unchecked clean-memory row
                // becomes checked and stores true under clean_memory_switch.
                cleanMemoryCheckbox.setChecked(!cleanMemoryCheckbox.isChecked());
                GameDockManager.put(CLEAN_MEMORY_SWITCH, cleanMemoryCheckbox.isChecked());
                break;
            case R.id.layout_phone_reject:
                phoneRejectCheckbox.setChecked(!phoneRejectCheckbox.isChecked());
                GameDockManager.setDisturbLiteCall(phoneRejectCheckbox.isChecked(),true);
                break;
            case R.id.layout_notification_reject:
                notificationRejectCheckbox.setChecked(!notificationRejectCheckbox.isChecked());
                GameDockManager.setDisturbNotification(notificationRejectCheckbox.isChecked(),false,true);
                break;
            case R.id.layout_palm_rejection:
                palmRejectionCheckbox.setChecked(!palmRejectionCheckbox.isChecked());
                // Palm rejection is the only option whose setter also takes a Context.
                GameDockManager.saveAntiTouch(palmRejectionCheckbox.isChecked(),getContext());
                break;
            case R.id.layout_bluetooth_stereo:
                bluetoothStereoCheckbox.setChecked(!bluetoothStereoCheckbox.isChecked());
                GameDockManager.put("game_dock_settings_bluetooth_stereo", bluetoothStereoCheckbox.isChecked());
                break;
            case R.id.layout_barrage:
                Intent intent = new Intent(BARRAGE_ACTION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starts the barrage screen in a new task, with a slide-up enter animation and a
                // fade-out exit animation.
                startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(),R.anim.activity_up_in,R.anim.activity_alpha_out).toBundle());
                break;
            default:
                break;
        }
    }
}
