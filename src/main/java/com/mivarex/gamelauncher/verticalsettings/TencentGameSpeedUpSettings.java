/*
 * Shows a settings screen of three checkboxes whose states live in GameDockManager under string
 * keys. The activity puts a preference fragment into its content view; the fragment reads each
 * stored flag into its checkbox when its preferences are created. It writes every checkbox state
 * back when it pauses. Clicks alone store nothing.
 */
package com.mivarex.gamelauncher.verticalsettings;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.BaseActivity;
import com.mivarex.gamelauncher.R;

import miuix.preference.PreferenceFragment;

public class TencentGameSpeedUpSettings extends BaseActivity {
    /**
     * Keys of the preferences in the vertical_preference_tg_speedup XML, used only with
     * findPreference. They differ from the GameDockManager keys the values are stored under.
     */
    private static final String SPEED_INTELLIGENT_SWITCH = "speed_intelligent_switch";
    private static final String SPEED_HINT_SWITCH = "speed_hint_switch";
    private static final String SETTLEMENT_HINT_SWITCH = "settlement_hint_switch";

    /**
     * Public GameDockManager key and default for the intelligent speed-up flag. A missing stored
     * value reads as true.
     */
    public static final String ACC_SPEED_INTELLIGENT = "acc_speed_intelligent";
    public static final Boolean ACC_SPEED_INTELLIGENT_DEFAULT = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceFragment preferenceFragment = new TencentGameSpeedUpFragment();
        // The fragment replaces whatever is in the content view. executePendingTransactions runs
        // the transaction at once, so the fragment is attached before onCreate returns. It does
        // not wait for a later main-loop pass.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, preferenceFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean fullScreen() {
        return false;
    }
    public static class TencentGameSpeedUpFragment extends PreferenceFragment {
        private CheckBoxPreference mSpeedIntelligentSwitch;
        private CheckBoxPreference mSpeedHintSwitch;
        private CheckBoxPreference mSettlementHintSwitch;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.vertical_preference_tg_speedup, rootKey);
            initPreference();
        }

        /**
         * Copies three stored flags into their checkboxes. Each flag defaults to true when nothing
         * is stored. The same keys are written back in onPause, so the two methods must stay in
         * step.
         */
        private void initPreference() {
            mSpeedIntelligentSwitch = (CheckBoxPreference) findPreference(SPEED_INTELLIGENT_SWITCH);
            if (mSpeedIntelligentSwitch != null) {
                boolean isCheck = GameDockManager.getBoolean(ACC_SPEED_INTELLIGENT, ACC_SPEED_INTELLIGENT_DEFAULT);
                mSpeedIntelligentSwitch.setChecked(isCheck);
            }
            mSpeedHintSwitch = (CheckBoxPreference) findPreference(SPEED_HINT_SWITCH);
            boolean isCheck = GameDockManager.getBoolean("acc_speed_success_notification", true);
            mSpeedHintSwitch.setChecked(isCheck);

            mSettlementHintSwitch = (CheckBoxPreference) findPreference(SETTLEMENT_HINT_SWITCH);
            isCheck = GameDockManager.getBoolean("acc_speed_pvp", true);
            mSettlementHintSwitch.setChecked(isCheck);

        }

        /**
         * Saves the current checkbox states when the fragment pauses. A toggle followed by leaving
         * the screen is stored at this point.
         */
        @Override
        public void onPause() {
            super.onPause();
            if (mSpeedIntelligentSwitch != null) {
                GameDockManager.put(ACC_SPEED_INTELLIGENT, mSpeedIntelligentSwitch.isChecked());
            }
            GameDockManager.put("acc_speed_success_notification", mSpeedHintSwitch.isChecked());
            GameDockManager.put("acc_speed_pvp", mSettlementHintSwitch.isChecked());
        }
    }
}
