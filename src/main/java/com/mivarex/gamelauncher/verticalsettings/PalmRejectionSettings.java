/*
 * Shows the accidental-touch prevention toggles, all kept as bits of one integer in
 * Settings.System under game_pmt_switch. The activity adds the fragment at once. The fragment
 * reads that integer a single time while building its rows, sets each checkbox from its bit, and
 * lets the MyCheckBoxPreference rows flip on click. On each onPause the integer is rebuilt from
 * the checkbox states alone and written back, so bits with no checkbox here are written as 0 and
 * the navigation gestures row is never saved.
 */
package com.mivarex.gamelauncher.verticalsettings;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceCategory;

import com.mivarex.gamelauncher.BaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.verticalsettings.preference.MyCheckBoxPreference;

import miuix.preference.PreferenceFragment;

/**
 * 误触预防设置
 */

public class PalmRejectionSettings extends BaseActivity {
    public static final String GAME_PMT_SWITCH = "game_pmt_switch";
    /**
     * Value used when game_pmt_switch is absent; with no bits set, every toggle starts unchecked.
     */
    public static final int GAME_PMT_SWITCH_DEFAULT = 0x00000000;
    /**
     * Each mask below is a distinct power of two, so masks combine with | and are tested with
     * (value & mask) == mask.
     */
    public static final int GAME_PMT_STATUS_BAR = 2; //下拉通知栏
    /**
     * A preference key, not a bit; it sits among the masks but has no entry in the stored integer.
     */
    private static final String NAVIGATION_GESTURES = "navigation_gestures"; //返回、桌面、多任务
    public static final int GAME_PMT_THREE_FINGERS_SCREENSHOT = 8;  //三指截图
    public static final int GAME_PMT_VOLUME_KEY = 4;    //音量按键
    public static final int GAME_PMT_SHOW_TOAST = 64;   //防误触的Toast提示
    public static final int GAME_PMT_STRICT_MODE = 32;   //防误触的严格模式
    public static final int GAME_PMT_VOICE_TRIGGER = 16; //语音唤醒
    public static final int GAME_PMT_SMART_VOLUME_KEY = 128;    //音量键防误触


    private static final String ANTI_MISCONTACT_TIP = "anti_miscontact_tip";
    private static final String STRICT_MODE = "strict_mode"; //严格模式
    private static final String MISCONTACT_RANGE = "miscontact_range";
    private static final String MISCONTACT_TOLERANCE = "miscontact_tolerance";   //防误触容错
    private static final String NOTIFICATION_CENTER = "notification_center"; //下拉菜单
    private static final String SCREENSHOTS_GESTURES = "screenshots_gestures";   //截屏手势
    private static final String VOLUME_BUTTON = "volume_button";
    private static final String LITTLELOVE_CLASSMATE = "littlelove_classmate";
    private static final String SMART_VOLUME_BUTTON = "smart_volume_button";    //音量按键防误触


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PalmRejectionFragment palmRejectionFragment = new PalmRejectionFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(android.R.id.content, palmRejectionFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Running the pending transaction right away attaches the fragment before onCreate
        // returns, instead of on a later loop.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean fullScreen() {
        return false;
    }


    public static class PalmRejectionFragment extends PreferenceFragment {

        private CheckBoxPreference mSmartVolumeButton;  //音量按键防误触
        private CheckBoxPreference mStrictMode; //防误触严格模式
        private CheckBoxPreference mAntiMiscontactTip;  //防误触提醒
        private MyCheckBoxPreference mLittleLoveClassmate;
        private MyCheckBoxPreference mVolumeButton;
        private MyCheckBoxPreference mScreenShotsGestures;
        private MyCheckBoxPreference mNotification;
        private MyCheckBoxPreference mNavigationGestures;
        private PreferenceCategory miscontactRangeCategory;
        private PreferenceCategory miscontactToleranceCategory;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.vertical_preference_palmrejection, rootKey);

            initPreference();
        }

        private void initPreference() {
            miscontactRangeCategory = (PreferenceCategory) findPreference(MISCONTACT_RANGE);
            mNavigationGestures = (MyCheckBoxPreference) findPreference(NAVIGATION_GESTURES);
            // Always shown checked; it gets no listener and onPause never reads it.
            mNavigationGestures.setChecked(true);

            // Read once per preference build; onPause writes the value without reading it again.
            int pmtStatus = Settings.System.getInt(getActivity().getContentResolver(),
                    GAME_PMT_SWITCH, GAME_PMT_SWITCH_DEFAULT);

            mNotification = (MyCheckBoxPreference) findPreference(NOTIFICATION_CENTER);
            // Example: a stored 6 is 2|4, so 6 & 2 == 2 checks this row and the volume row, and
            // leaves the screenshot row unchecked.
            mNotification.setChecked((pmtStatus & GAME_PMT_STATUS_BAR) == GAME_PMT_STATUS_BAR);
            setListener(mNotification);

            mScreenShotsGestures = (MyCheckBoxPreference) findPreference(SCREENSHOTS_GESTURES);
            mScreenShotsGestures.setChecked((pmtStatus & GAME_PMT_THREE_FINGERS_SCREENSHOT) == GAME_PMT_THREE_FINGERS_SCREENSHOT);
            setListener(mScreenShotsGestures);

            mVolumeButton = (MyCheckBoxPreference) findPreference(VOLUME_BUTTON);
            mVolumeButton.setChecked((pmtStatus & GAME_PMT_VOLUME_KEY) == GAME_PMT_VOLUME_KEY);
            setListener(mVolumeButton);
            mLittleLoveClassmate = (MyCheckBoxPreference) findPreference(LITTLELOVE_CLASSMATE);

            if (Utils.isOversea()) {
                // The row is removed from the screen but the field stays assigned, because onPause
                // still reads its checked state to build the voice trigger bit.
                miscontactRangeCategory.removePreference(mLittleLoveClassmate);
            } else {
                mLittleLoveClassmate.setChecked((pmtStatus & GAME_PMT_VOICE_TRIGGER) == GAME_PMT_VOICE_TRIGGER);
                setListener(mLittleLoveClassmate);
            }

            miscontactToleranceCategory = (PreferenceCategory) findPreference(MISCONTACT_TOLERANCE);
            // 这些机型不支持防误触容错设置
            if ("cn_penrose".equals("cn_8150") || "cn_penrose".equals("cn_mobius")
                    || "cn_penrose".equals("cn_klein")
                    || "cn_penrose".equals("en_mobius")) {
                // The same condition is repeated in onPause and must stay identical, because
                // mAntiMiscontactTip and mStrictMode are only assigned in the else branch and
                // onPause reads them only when the condition is false.
                miscontactRangeCategory.removePreference(miscontactToleranceCategory);
            } else {
                mAntiMiscontactTip = (CheckBoxPreference) findPreference(ANTI_MISCONTACT_TIP);
                mAntiMiscontactTip.setChecked((pmtStatus & GAME_PMT_SHOW_TOAST) == GAME_PMT_SHOW_TOAST);

                mStrictMode = (CheckBoxPreference) findPreference(STRICT_MODE);
                mStrictMode.setChecked((pmtStatus & GAME_PMT_STRICT_MODE) == GAME_PMT_STRICT_MODE);
            }
            // The smart volume key row is set in every case, with no device condition and no click
            // listener added here.
            mSmartVolumeButton = (CheckBoxPreference) findPreference(SMART_VOLUME_BUTTON);
            mSmartVolumeButton.setChecked((pmtStatus & GAME_PMT_SMART_VOLUME_KEY) == GAME_PMT_SMART_VOLUME_KEY);
        }

        /**
         * Hooks a View click listener into a MyCheckBoxPreference that flips its checked state;
         * the change is stored only when onPause rebuilds the integer.
         */
        private void setListener(final MyCheckBoxPreference myCheckBoxPreference) {
            myCheckBoxPreference.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myCheckBoxPreference.toggle();
                }
            });
        }

        @Override
        public void onPause() {
            super.onPause();

            int statusBar = mNotification.isChecked() ? GAME_PMT_STATUS_BAR : 0;
            int threeFingersScreenshot = mScreenShotsGestures.isChecked() ? GAME_PMT_THREE_FINGERS_SCREENSHOT : 0;
            int volumeKey = mVolumeButton.isChecked() ? GAME_PMT_VOLUME_KEY : 0;
            int voiceTrigger = mLittleLoveClassmate.isChecked() ? GAME_PMT_VOICE_TRIGGER : 0;
            // Example: with the notification and volume rows checked and the others off, this
            // gives 2 | 4 = 6.
            int pmtSwitch = statusBar | threeFingersScreenshot | volumeKey | voiceTrigger;
            if (!"cn_penrose".equals("cn_8150") && !"cn_penrose".equals("cn_mobius") && !"cn_penrose".equals("cn_klein") && !"cn_penrose".equals("en_mobius")) {
                int toastShow = mAntiMiscontactTip.isChecked() ? GAME_PMT_SHOW_TOAST : 0;
                int toastStrict = mStrictMode.isChecked() ? GAME_PMT_STRICT_MODE : 0;
                // The toast tip and strict mode bits are added only when the tolerance rows were
                // kept; with both checked, 6 becomes 6 | 64 | 32 = 102.
                pmtSwitch |= toastShow | toastStrict;
            }
            int volumeKeySmart = mSmartVolumeButton.isChecked() ? GAME_PMT_SMART_VOLUME_KEY : 0;
            pmtSwitch |= volumeKeySmart;
            // One write replaces the whole stored value.
            Settings.System.putInt(getActivity().getContentResolver(), GAME_PMT_SWITCH, pmtSwitch);
        }


    }
}
