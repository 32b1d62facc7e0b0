/*
 * Shows the voice room settings screen. On each resume it reads the "from" extra, checks whether
 * the game package is installed, and redraws three toggles (reminder, vibration, game hall) from
 * stored voice preferences, resetting them to defaults and dimming them when the game is missing.
 * Listener receives the layout's clicks: it flips a toggle's selected state, writes the new value
 * through PreferencesUtil, opens help pages, or launches the game and subscribes the
 * VoiceEventManager observer that onDestroy unsubscribes. Vibration can only change while reminder
 * is stored as on, and finish relaunches the game when the screen was opened with from == 1.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.databinding.ActivityVoiceRoomModeBinding;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.VoiceEventManager;
import com.mivarex.gamelauncher.voiceassistant.VoiceAssistantHelper;

import gxd.app.AlertDialog;

public class VoiceRoomModeActivity extends GxdBaseActivity {
    private ActivityVoiceRoomModeBinding mBinding;
    /**
     * Install state from the last onResume; it blocks every toggle in onSwtichClick and picks the
     * texts shown in updateView.
     */
    private boolean mInstall;
    private Context mContext;
    /**
     * Wall-clock time of the last "not installed" toast, so that toast appears at most once per
     * 2000 ms.
     */
    private long lastTime;
    /**
     * Value of the "from" extra; 1 makes finish start the game again before closing.
     */
    private int isFrom;

    private static final String KEY_VOCABULARY_FRAGMENT = "com.mivarex.gamelauncher.ui.home.originality.fragment.VocabularyOfVoiceFragment";
    private static final String KEY_INTRODUCTION_FRAGMENT = "com.mivarex.gamelauncher.ui.home.originality.fragment.IntroductionOfVoiceFragment";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout gets a Listener so that its click bindings can reach this activity.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_voice_room_mode);
        mBinding.setListener(new Listener());

        init();
    }

    private void init() {

        mBinding.ivGameIcon.focus(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so the reset to 0 done in
        // gameStateClick is picked up when the user returns.
        if (getIntent() != null) {
            isFrom = getIntent().getIntExtra("from", 0);
        }

        // Checked again on every resume, so installing or removing the game while this screen is
        // in the background shows up on return.
        mInstall = ApkIsExitUtil.isMohuAppInstalled(mContext, "com.qqgame.hlddz");

        updateView(mInstall);
    }

    /**
     * The fallback values passed to getVoiceStatus (true, true, false) match what setDefaultStatus
     * writes, so keys that were never stored show the same state as a reset.
     */
    private void updateView(boolean mInstall) {
        //未安装时恢复默认状态
        if (!mInstall) {
            setDefaultStatus();
        }
        // Kept in a variable because the reminder state also sets the vibration row's alpha below.
        boolean state = PreferencesUtil.getVoiceStatus(mContext, "voice_reminder", true);
        updateStatusView(mBinding.reminderView, mBinding.tvReminderStatus, state);
        updateStatusView(mBinding.vibrationView, mBinding.tvVibrationStatus, PreferencesUtil.getVoiceStatus(mContext, "voice_vibration", true));
        updateStatusView(mBinding.gameHallView, mBinding.tvGameHallStatus, PreferencesUtil.getVoiceStatus(mContext, "voice_game_hall", false));
        mBinding.tvGameState.setText(getString(mInstall ? R.string.search_start : R.string.game_not_installed));
        mBinding.tvGameState.setSelected(mInstall);
        mBinding.tvReminder.setText(getString(mInstall ? R.string.voice_room_install_tips : R.string.voice_room_uninstall_tips));

        mBinding.reminderView.setAlpha(mInstall ? 1f : 0.5f);
        // Vibration looks disabled both when the game is missing and when reminder is off; for
        // example, installed with reminder off gives 0.5.
        mBinding.vibrationView.setAlpha(state && mInstall ? 1f : 0.5f);
        mBinding.gameHallView.setAlpha(mInstall ? 1f : 0.5f);
    }

    /**
     * Writes defaults for four keys, including voice_voice_dialog_show, which this screen does not
     * display.
     */
    private void setDefaultStatus() {
        PreferencesUtil.setVoiceStatus(mContext, "voice_reminder", true);
        PreferencesUtil.setVoiceStatus(mContext, "voice_vibration", true);
        PreferencesUtil.setVoiceStatus(mContext, "voice_game_hall", false);
        PreferencesUtil.setVoiceStatus(mContext, "voice_voice_dialog_show", true);
    }

    /**
     * The selected flag drives the row's look and is also the state later read back in
     * onSwtichClick.
     */
    private void updateStatusView(View view, TextView tv, boolean state) {
        view.setSelected(state);
        tv.setText(state ? R.string.has_been_open : R.string.has_been_close);
    }

    /**
     * Tap times for the hidden reset, created on the first tap and dropped after a successful
     * reset.
     */
    long[] mHits = null;

    /**
     * Five taps within 1000 ms reset the preferences. Each tap shifts the times left and stores
     * the newest last, so mHits[0] holds the fifth-last tap. For example, taps at 100, 300, 500,
     * 700 and 900 ms give 900 - 100 = 800, which is within 1000, so the reset runs.
     */
    public void onTestButtonClick() {
        if (this.mHits == null) {
            this.mHits = new long[5];
        }
        System.arraycopy(this.mHits, 1, this.mHits, 0, this.mHits.length - 1);
        this.mHits[this.mHits.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - this.mHits[0] <= 1000) {
            this.mHits = null;
            Toast.makeText(mContext, "重置成功", Toast.LENGTH_SHORT).show();
            setDefaultStatus();
            // Calling onResume repeats the install check and redraws the toggles with the reset
            // values.
            onResume();
        }
    }

    public class Listener {

        public void onTestClick() {
            onTestButtonClick();
        }

        public void onBackClick() {
            finish();
        }

        /**
         * While the game is missing, every switch tap is ignored apart from a throttled hint. For
         * example, taps at t, t+1500 and t+2500 show the toast on the first and third taps only.
         */
        public void onSwtichClick(View view) {
            if (!mInstall) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastTime > 2000) {
                    Toast.makeText(mContext, R.string.voice_room_uninstall_tips, Toast.LENGTH_SHORT).show();
                    lastTime = nowTime;
                }
                return;
            }
            switch (view.getId()) {
                case R.id.reminder_view:
                    // The current state is read from the view's selected flag and inverted for
                    // both the view and storage. Turning reminder off dims vibration to 0.5, and
                    // turning it on restores 1.
                    boolean state = mBinding.reminderView.isSelected();
                    updateStatusView(mBinding.reminderView, mBinding.tvReminderStatus, !state);
                    PreferencesUtil.setVoiceStatus(mContext, "voice_reminder", !state);
                    mBinding.vibrationView.setAlpha(state ? 0.5f : 1f);
                    break;
                case R.id.vibration_view:
                    // Checks the stored reminder value, not the view, so taps on vibration do
                    // nothing while reminder is off.
                    if (!PreferencesUtil.getVoiceStatus(mContext, "voice_reminder", true))
                        return;
                    boolean state2 = mBinding.vibrationView.isSelected();
                    updateStatusView(mBinding.vibrationView, mBinding.tvVibrationStatus, !state2);
                    PreferencesUtil.setVoiceStatus(mContext, "voice_vibration", !state2);
                    break;
                case R.id.game_hall_view:
                    boolean state3 = mBinding.gameHallView.isSelected();
                    updateStatusView(mBinding.gameHallView, mBinding.tvGameHallStatus, !state3);
                    PreferencesUtil.setVoiceStatus(mContext, "voice_game_hall", !state3);
                    break;
            }
        }

        /**
         * Both entries open SubSettingsActivity with a fragment class name and a title; only the
         * vocabulary page is logged.
         */
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_about:
                    jumpPage(KEY_VOCABULARY_FRAGMENT, getString(R.string.voice_vocabulary));
                    JunkLogUtil.openVocabularyInterface(getApplicationContext());
                    break;
                case R.id.layout_teaching_demo:
                    jumpPage(KEY_INTRODUCTION_FRAGMENT, getString(R.string.voice_room_introduction));
                    break;
            }
        }

        /**
         * The view is selected only when updateView saw the game installed. A null launch intent
         * shows the same dialog as the not-installed case. Setting "from" to 0 stops finish from
         * starting the game a second time after it was launched from here.
         */
        public void gameStateClick(View view) {
            if (view.isSelected()) {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.qqgame.hlddz");
                if (intent == null) {
                    showDialog(getString(R.string.voice_room_hlddz));
                    return;
                }
                if (getIntent() != null) {
                    getIntent().putExtra("from", 0);
                }
                startActivity(intent);
                VoiceEventManager.getInstance().subscribeObserver();
                JunkLogUtil.startHLDDZByVoice(getApplicationContext(), 2);

            } else {
                showDialog(getString(R.string.voice_room_hlddz));
            }
        }
    }

    /**
     * SubSettingsActivity reads the fragment class name and title from these ":settings:" extras;
     * the new page slides up while this one fades out.
     */
    private void jumpPage(String clsName, String title) {
        Intent intent = new Intent(mContext, SubSettingsActivity.class);
        intent.putExtra(":settings:show_fragment", clsName);
        intent.putExtra(":settings:show_fragment_title", title);
        mContext.startActivity(intent, ActivityOptions.makeCustomAnimation(mContext, R.anim.activity_up_in, android.R.anim.fade_out).toBundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoiceEventManager.getInstance().unsubscribeObserver();
    }

    /**
     * When the screen was opened with from == 1, the game is started before this activity closes;
     * the exit plays no enter animation and a slide-down.
     */
    @Override
    public void finish() {
        if (isFrom == 1) {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.qqgame.hlddz");
            if (intent != null) {
                startActivity(intent);
            }
        }
        super.finish();
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    /**
     * 显示dialog
     */
    private void showDialog(final String packageName) {
        // The game name is formatted into the message; the positive button only closes the dialog,
        // and every dismissal, however it happens, calls hideNavigationBar.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.game_not_installed_describe, packageName))
                .setPositiveButton(getString(R.string.dialog_no_sim_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        hideNavigationBar();
                    }
                })
                .show();
    }
}
