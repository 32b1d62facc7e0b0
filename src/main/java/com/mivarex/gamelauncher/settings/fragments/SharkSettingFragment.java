/*
 * Preference screen loaded from XML with three on/off options: phone reject, notification reject
 * and a Bluetooth stereo flag. Each preference takes its starting state from GameDockManager. On
 * click it toggles itself and writes the new value back through the matching GameDockManager call,
 * with the preference key choosing which call runs.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.preference.MyHorCheckBoxPreference;

public class SharkSettingFragment extends PreferenceFragment {
    /**
     * These strings serve both as the keys in the preference XML and as the case labels in
     * setListener, so they must match in both places. findPreference returns null for a key
     * missing from the XML, and initPreference would then fail on setChecked.
     */
    private static final String NOTIFICATION_REJECT = "notification_reject";
    private static final String PHONE_REJECT = "phone_reject";
    private static final String ADAPTIVE_BLUETOOTH_STEREO = "adaptive_bluetooth_stereo";
    private MyHorCheckBoxPreference mNotificationReject;
    private MyHorCheckBoxPreference mPhoneReject;
    private MyHorCheckBoxPreference mDivingMode;
    private MyHorCheckBoxPreference mAutoCleanContent;
    private MyHorCheckBoxPreference mAdaptiveBluetoothStereo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_shark_setting);
        initPreference();
    }

    private void initPreference() {
        mNotificationReject = (MyHorCheckBoxPreference) findPreference(NOTIFICATION_REJECT);
        // Both reject options default to true when nothing is stored. The Bluetooth flag defaults
        // to false, under the same key and default that SpaceExclusiveFragment uses.
        boolean isOpen = GameDockManager.isDisturbNotificationOn(true);
        mNotificationReject.setChecked(isOpen);
        setListener(mNotificationReject, NOTIFICATION_REJECT);

        mPhoneReject = (MyHorCheckBoxPreference) findPreference(PHONE_REJECT);
        isOpen = GameDockManager.isDisturbCallLiteOn(true);
        mPhoneReject.setChecked(isOpen);
        setListener(mPhoneReject, PHONE_REJECT);

        mAdaptiveBluetoothStereo = (MyHorCheckBoxPreference) findPreference(ADAPTIVE_BLUETOOTH_STEREO);
        isOpen = GameDockManager.getBoolean("game_dock_settings_bluetooth_stereo",false);
        mAdaptiveBluetoothStereo.setChecked(isOpen);
        setListener(mAdaptiveBluetoothStereo, ADAPTIVE_BLUETOOTH_STEREO);
    }

    /**
     * The toggle runs before the switch, so each setter receives the state after the click. For
     * example, an unchecked phone row becomes checked and setDisturbLiteCall(true, true) is
     * called. A key outside the three constants only toggles the view.
     */
    private void setListener(final MyHorCheckBoxPreference myPreference,final String key) {
        myPreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myPreference.toggle();
                switch (key) {
                    case PHONE_REJECT:
                        GameDockManager.setDisturbLiteCall(myPreference.isChecked(),true);
                        break;
                    case NOTIFICATION_REJECT:
                        GameDockManager.setDisturbNotification(myPreference.isChecked(),false,true);
                        break;
                    case ADAPTIVE_BLUETOOTH_STEREO:
                        GameDockManager.put("game_dock_settings_bluetooth_stereo", myPreference.isChecked());
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
