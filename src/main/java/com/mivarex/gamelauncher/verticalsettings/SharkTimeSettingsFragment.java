/*
 * Lists games with a per-game recording switch and a manual recording time picker, and shows or
 * hides a tip view handed in by the host activity. Data comes from GameSwitchCRHelper on
 * ThreadPoolUtil workers, which store it in fields and post a message to mHandler on the main
 * looper. onCreate loads the game list once to build the rows. Each onResume reloads the list, the
 * time options, the allow flag and the tip flag, then refreshes the page. onPause saves the chosen
 * time and whether the tip is visible, on a worker.
 */
package com.mivarex.gamelauncher.verticalsettings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.View;
import android.widget.Toast;

import com.mivarex.game_helper.GameSwitchBean;
import com.mivarex.game_helper.GameSwitchCRHelper;
import com.mivarex.game_helper.SpCRHelper;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.settings.reflectUtils.ApkIsExitUtil;
import com.mivarex.gamelauncher.util.SharkTimeUtils;
import com.mivarex.gamelauncher.util.ThreadPoolUtil;
import com.mivarex.gamelauncher.verticalsettings.preference.VerSTRecordSetPreference;

import java.util.List;

import miui.preference.PreferenceFragment;
import miui.widget.MessageView;

public class SharkTimeSettingsFragment extends PreferenceFragment {

    private static final String CATEGORY_RECORDING_SWITCH = "category_recording_switch";
    private static final String KING_GLORY = "king_glory";
    private static final String PEACE_ELITE = "peace_elite";
    private static final String RECORD_BACK = "record_back";
    private static final String MANUAL_RECORDING = "manual_recording";
    private CheckBoxPreference mKingGlory;
    private CheckBoxPreference mPeaceElite;
    private PreferenceCategory mRecordBack;
    private VerSTRecordSetPreference mManualRecording;
    private PreferenceCategory mCategory;

    private Context mContext;
    private List<GameSwitchBean> gameSwitchBeanList;
    private static final int INIT_LIST_DATA_MSG = 1;
    private static final int REFRESH_PAGE_MSG = 2;
    private List<Integer> timeList;
    private int initTime;
    /**
     * An index into timeList, not a time; -1 means no choice, and onPause then saves no time.
     */
    private int mTargetTime = -1;
    private MessageView mMessageView;
    /**
     * Set when the user closes the tip; it stops a checkbox being turned on from reopening the
     * tip, but it is not stored and refreshPage ignores it.
     */
    private boolean tipClosed = false;
    /**
     * The saved tip flag read in onResume; it decides the tip's visibility in refreshPage.
     */
    private boolean isShow = false;
    /**
     * Whether manual recording may be configured; onResume forces false when there are no time
     * options.
     */
    private boolean isAllow = false;


    /**
     * Bound to the main looper so that worker results touch preferences on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Worker results that arrive after the fragment left its activity are dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case INIT_LIST_DATA_MSG:
                    initItem();
                    break;
                case REFRESH_PAGE_MSG:
                    refreshPage();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeRes(R.style.SettingsNoTitleTheme);
        addPreferencesFromResource(R.xml.vertical_preference_sharktime);
        // Assigned before initPreference because the worker it starts reads mContext.
        mContext = getActivity();
        initPreference();
    }

    private void initPreference() {
        mCategory = (PreferenceCategory) findPreference(CATEGORY_RECORDING_SWITCH);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The list field is written here and read by initItem after the message arrives.
                gameSwitchBeanList = GameSwitchCRHelper.getGameList(mContext);
                mHandler.sendEmptyMessage(INIT_LIST_DATA_MSG);
            }
        });
    }

    /**
     * Called by the host activity before the fragment is added, when mContext is still null, so
     * the first branch does not show the tip; refreshPage later sets its visibility.
     */
    public void initMessageView(MessageView messageView){
        mMessageView = messageView;
        if (mContext != null && isShow){
            mMessageView.setVisibility(View.VISIBLE);
        }
        // Child index 1 of the tip gets the listener that hides the tip and sets tipClosed.
        mMessageView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageView.setVisibility(View.GONE);
                tipClosed = true;
            }
        });

    }

    /**
     * Appends one checkbox row per game to mCategory in list order; a null list adds none.
     * refreshPage calls this again after removeAll, so the manual recording callback is set again
     * on each rebuild.
     */
    private void initItem() {
        if (gameSwitchBeanList != null) {
            for (int i = 0; i < gameSwitchBeanList.size(); i++) {
                final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(mContext);
                final GameSwitchBean bean = gameSwitchBeanList.get(i);
                checkBoxPreference.setTitle(bean.getAppName());
                checkBoxPreference.setChecked(bean.isShark_time());
                final String packageName = bean.getPackageName();
                checkBoxPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // The framework has toggled the checkbox before this listener runs, so
                        // isChecked below is the new state.
                        boolean mohuAppInstalled = ApkIsExitUtil.isMohuAppInstalled(mContext, packageName);
                        if (mohuAppInstalled) {
                            final boolean status = checkBoxPreference.isChecked();
                            checkBoxPreference.setChecked(status);
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    GameSwitchCRHelper.saveGameSwitch(mContext, packageName, status, SpCRHelper.SwitchReason.SHARK_SPACE_SETTING);
                                }
                            });
                            // Turning a row on shows the tip unless the user has closed it.
                            if (status) {
                                if (mMessageView.getVisibility() == View.GONE && !tipClosed) {
                                    mMessageView.setVisibility(View.VISIBLE);
                                }
                            } else if (status == false) {
                                // allClose becomes true if any row in the category is still
                                // checked, and the tip is hidden only when none is. Example: with
                                // rows on, off, off, turning off the first leaves none checked and
                                // hides the tip.
                                boolean allClose = false;
                                for (int j = 0; j < mCategory.getPreferenceCount(); j++) {
                                    CheckBoxPreference preference1 = (CheckBoxPreference) mCategory.getPreference(j);
                                    if (preference1.isChecked()) {
                                        allClose = true;
                                    }
                                }
                                if (allClose == false) {
                                    if (mMessageView.getVisibility() == View.VISIBLE) {
                                        mMessageView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // Not installed: if bean, which holds the state from when the rows
                            // were built, says the game was on, the row is switched off and saved
                            // as off; otherwise the row stays off and a toast is shown.
                            if (bean.isShark_time()) {
                                checkBoxPreference.setChecked(false);
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameSwitchCRHelper.saveGameSwitch(mContext, packageName, false, SpCRHelper.SwitchReason.SHARK_SPACE_SETTING);
                                    }
                                });
                                return true;
                            }
                            checkBoxPreference.setChecked(false);
                            Toast.makeText(mContext, getResources().getString(R.string.shark_time_tip), Toast.LENGTH_SHORT).show();

                        }
                        return true;
                    }
                });
                mCategory.addPreference(checkBoxPreference);
            }
        }
        mRecordBack = (PreferenceCategory) findPreference(RECORD_BACK);
        mManualRecording = (VerSTRecordSetPreference) findPreference(MANUAL_RECORDING);
        // The value passed in is kept in mTargetTime, which onPause uses as an index into
        // timeList.
        mManualRecording.setCallBack(new VerSTRecordSetPreference.CallBack() {
            @Override
            public void setCallBack(int time) {
                mTargetTime = time;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                timeList = GameSwitchCRHelper.getGameManualTimes(mContext);
                isAllow = GameSwitchCRHelper.isAllowConfigManualRecord(mContext);
                // No time options means manual recording is treated as not allowed, which also
                // keeps refreshPage from calling timeList.get(0) on an empty list.
                if (timeList == null || timeList.size() == 0) {
                    isAllow = false;
                }
                gameSwitchBeanList = GameSwitchCRHelper.getGameList(mContext);
                // 15 is the time used when no config is stored.
                initTime = GameSwitchCRHelper.getManualRecordConfigTimes(mContext, 15);
                isShow = GameSwitchCRHelper.readGameSwitchHint(mContext, false);
                mHandler.sendEmptyMessage(REFRESH_PAGE_MSG);
            }
        });
    }

    private void refreshPage() {
        // The rows are rebuilt only when the row count differs from the number of games.
        // Otherwise the category must already hold one row per game, in list order.
        if (gameSwitchBeanList.size() != mCategory.getPreferenceCount()){
            mCategory.removeAll();
            initItem();
        }else {
            for (int i = 0; i < gameSwitchBeanList.size(); i++) {
                GameSwitchBean bean = gameSwitchBeanList.get(i);
                CheckBoxPreference preference = (CheckBoxPreference) mCategory.getPreference(i);
                preference.setChecked(bean.isShark_time());
            }
        }
        // Allowed: every row and the record_back category are enabled, and the time picker gets
        // the options.
        if (isAllow) {
            int preferenceCount = mCategory.getPreferenceCount();
            for (int i = 0; i < preferenceCount; i++) {
                Preference preference = mCategory.getPreference(i);
                preference.setEnabled(true);
            }
            mRecordBack.setEnabled(true);
            // Example: options [10, 15, 30] with a stored 20 fall back to 10 and mTargetTime 0; a
            // stored 15 gives mTargetTime 1.
            if (!timeList.contains(initTime)) {
                initTime = timeList.get(0);
            }
            mTargetTime = timeList.indexOf(initTime);
            mManualRecording.setData(timeList);
            // Visibility follows the saved flag on each refresh, even after the user closed the
            // tip.
            if (isShow) {
                if (mMessageView!= null){
                    mMessageView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mMessageView!= null){
                    mMessageView.setVisibility(View.GONE);
                }
            }
            if (mMessageView!= null){
                mMessageView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMessageView.setVisibility(View.GONE);
                        tipClosed = true;
                    }
                });
            }

        } else {
            // Not allowed: every row and record_back are disabled, and SharkTimeUtils shows its
            // dialog.
            int preferenceCount = mCategory.getPreferenceCount();
            for (int i = 0; i < preferenceCount; i++) {
                Preference preference = mCategory.getPreference(i);
                preference.setEnabled(false);
            }
            mRecordBack.setEnabled(false);
            SharkTimeUtils.showDialogInSettings(mContext);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The fields are copied to locals before the checks, so the bounds check and the
                // get use the same list and index.
                List<Integer> list = timeList;
                int target = mTargetTime;
                // Example: index 1 with [10, 15, 30] saves 15; index -1 or an index past the end
                // saves nothing.
                if (target != -1 && list != null && target < list.size()) {
                    GameSwitchCRHelper.saveManualRecordConfigTimes(mContext, list.get(target));
                }
                // The tip's visibility at pause becomes the flag that onResume reads back as
                // isShow.
                GameSwitchCRHelper.writeGameSwitchHint(mContext, mMessageView.getVisibility() == View.VISIBLE);
            }
        });
    }
}
