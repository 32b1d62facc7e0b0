/*
 * Receives two peripheral broadcasts, one saying whether a firmware update is available and one
 * carrying the number of connected peripherals. Each is forwarded to one
 * OnEquipmentUpdateListener. The static register and unregister methods manage one shared receiver
 * instance, and sendBroadcastToPeripheral sends a broadcast with the show-devices action.
 */
package com.mivarex.gamelauncher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

public class EquipmentBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "EquipmentReceiver";

    private static final int HAS_NEW_VERSION = 1;
    private static final int VERSION_INVALID = -1;

    //外设固件检查更新，通知
    private static final String BSPERIPHERAL_UPDATE_ACTION =
            "android.intent.action.BSPERIPHERAL_UPDATE";

    //外设在线个数广播
    private static final String BSPERIPHERAL_COUNT_ACTION =
            "android.intent.action.BSPERIPHERAL_COUNT";

    //外设在线个数
    private static final String BSPERIPHERAL_COUNT_EXTRA = "count";

    //跳转外设的action
    private static final String BSPERIPHERAL_SHOW_DEVICES_ACTION =
            "android.intent.action.SHOW_DEVICES";

    /**
     * Shared instance created by registerEquipmentReceiver and cleared by
     * unregisterEquipmentReceiver; only the listener from the latest registration is kept.
     */
    private static EquipmentBroadcastReceiver sEquipmentBroadcastReceiver;

    private OnEquipmentUpdateListener mOnEquipmentUpdateListener;

    public void setOnEquipmentUpdateListener(OnEquipmentUpdateListener onEquipmentUpdateListener) {
        mOnEquipmentUpdateListener = onEquipmentUpdateListener;
    }

    public EquipmentBroadcastReceiver() {

    }

    public interface OnEquipmentUpdateListener {
        void showRedPoint(boolean isVisible);
        void onlineDeviceChanged(int count);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action is ignored.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case BSPERIPHERAL_UPDATE_ACTION:
                // Only a value of 1 turns the red point on. A missing extra defaults to -1 and,
                // like 0, passes false.
                int has_new_version = intent.getIntExtra("has_new_version", -1);
                Log.v(TAG, "has_new_version : " + has_new_version);
                if (mOnEquipmentUpdateListener != null)
                    mOnEquipmentUpdateListener.showRedPoint(has_new_version == HAS_NEW_VERSION);
                break;
            case BSPERIPHERAL_COUNT_ACTION:
                // A missing count extra is reported as 0.
                int equipmentCount = intent.getIntExtra(BSPERIPHERAL_COUNT_EXTRA, 0);
                Log.v(TAG, "online device count : " + equipmentCount);
                if (mOnEquipmentUpdateListener != null) {
                    mOnEquipmentUpdateListener.onlineDeviceChanged(equipmentCount);
                }
                break;
        }
    }

    //注册广播接收者
    public static void registerEquipmentReceiver(Context context,
                                                 final OnEquipmentUpdateListener onEquipmentUpdateListener) {
        // Reuses the existing instance, so a second registration replaces the listener set by the
        // first.
        if (null == sEquipmentBroadcastReceiver) {
            sEquipmentBroadcastReceiver = new EquipmentBroadcastReceiver();
        }

        sEquipmentBroadcastReceiver.setOnEquipmentUpdateListener(onEquipmentUpdateListener);

        IntentFilter intentFilter = new IntentFilter(BSPERIPHERAL_UPDATE_ACTION);
        intentFilter.addAction(BSPERIPHERAL_COUNT_ACTION);
        context.registerReceiver(sEquipmentBroadcastReceiver, intentFilter);
    }


    //解注册广播接收者
    public static void unregisterEquipmentReceiver(Context context) {
        if (null != sEquipmentBroadcastReceiver) {
            context.unregisterReceiver(sEquipmentBroadcastReceiver);
            // Clearing the field makes a repeated unregister a no-op and lets the next
            // registration create a fresh receiver.
            sEquipmentBroadcastReceiver = null;
        }
    }

    //发送广播跳转外设界面
    public static void sendBroadcastToPeripheral(@NotNull Context context, int disposition) {
        // The intent carries only the action, with no extras or target package.
        Intent intent = new Intent(BSPERIPHERAL_SHOW_DEVICES_ACTION);
        context.sendBroadcast(intent);
    }
}
