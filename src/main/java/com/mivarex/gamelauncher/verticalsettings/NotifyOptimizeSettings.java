/*
 * Shows one checkbox for game notification optimisation, backed by the GameDockManager key
 * game_dock_notification_lite. The activity inflates activity_settings and puts the fragment into
 * R.id.settings. When the preferences are created, the checkbox is set from the stored value, and
 * each onPause writes the current state back.
 */
package com.mivarex.gamelauncher.verticalsettings;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;

import miuix.appcompat.app.AppCompatActivity;
import miuix.preference.PreferenceFragment;

/**
 * 游戏通知信息优化
 */

public class NotifyOptimizeSettings extends AppCompatActivity {

    private static final String NOTIFY_OPTIMIZE_SWITCH = "notify_optimize_switch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings, new NotifyOptimizeSettingsFragment())
                .commit();
    }

    public static class NotifyOptimizeSettingsFragment extends PreferenceFragment{
        private CheckBoxPreference mNotifyOptimizeSwitch;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.vertical_preference_notify_optimize);
            initPreference();
        }

        private void initPreference(){
            mNotifyOptimizeSwitch = (CheckBoxPreference) findPreference(NOTIFY_OPTIMIZE_SWITCH);
            // The true default means the checkbox starts checked when nothing has been stored yet.
            boolean notifyOptimize = GameDockManager.getBoolean("game_dock_notification_lite", true);
            mNotifyOptimizeSwitch.setChecked(notifyOptimize);
        }

        @Override
        public void onPause() {
            super.onPause();
            // Saving happens only here, so a change is stored when the screen pauses, not when the
            // box is clicked.
            GameDockManager.put("game_dock_notification_lite", mNotifyOptimizeSwitch.isChecked());
        }
    }
}
