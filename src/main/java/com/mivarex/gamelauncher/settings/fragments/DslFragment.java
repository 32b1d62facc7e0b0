/*
 * Shows a switch for a speed-up service and an entry that opens its manager, and reads and writes
 * their state through GameDockManager config ids and keys. onCreatePreferences picks one of two
 * switch layouts from the hosting activity, closes the activity when the com.mivarex.gamevpn
 * package is missing, and otherwise loads state and registers a content observer. Turning the
 * switch on first asks a worker thread whether another acceleration feature (id 4) is active; the
 * handler then shows a confirmation dialog or writes the toggle. State comes from stored keys on
 * first load and from a JSON string after each observer callback, and RefreshThread packs either
 * into one message.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.verticalsettings.XunyouSpeedUpSettings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.PreferenceFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preference screen for the DSL switch and its manager entry. State is read on worker threads and
 * applied on the main thread through mMainHandler. While a request is pending, the switch and the
 * manager entry stay disabled until a refresh message re-enables them; cancelling the dialog or
 * having no account reverts and re-enables the switch.
 */
public class DslFragment extends PreferenceFragment {
    private static final String TAG = "XunyouSpeedUpSettings";
    /**
     * Holds whichever of the two switch preferences initPreference keeps; the other is removed
     * from the screen.
     */
    private CheckBoxPreference mSwitchPreference;
    private Preference mXunyouManagerPreference;
    private AlertDialog mAlertDialog;
    private Handler mMainHandler;
    private ContentObserver mXunyouObserver;
    /**
     * Non-null while a refresh runs; refreshState starts no second one, and the handler clears it
     * when the result arrives.
     */
    private RefreshThread mRefreshThread;
    /**
     * Non-null while the acceleration check runs; cleared by the WHAT_CHECK_ACC_SPEED handler
     * branch.
     */
    private Thread checkAccSpeedThread;

    /**
     * 不是从XunyouSpeedUpSettings进入时为加速区模式，使用横向的开关
     */
    private boolean isSharkSpaceMode = false;

    /**
     * 检测是否正在使用加速，正在使用给与提示
     */
    private static final int FEATURE_SET_ACC_SPEED_STATE_CLOSE = 4;

    /**
     * Ids passed to setGameDockConfig: INIT once on screen creation, PUT with a JSON toggle body,
     * MANAGER when the manager entry is tapped.
     */
    private static final int FEATURE_SET_STRING_DSL_INIT = 1;
    private static final int FEATURE_SET_STRING_DSL_PUT = 2;
    private static final int FEATURE_SET_STRING_DSL_MANAGER = 3;

    private static final String DSL_SPEED = "dsl_speed";
    private static final String DSL_MANAGER = "dsl_manager";

    private static final int REQUEST_ACCOUNTS_PRIVILEGED = 1;
    /**
     * WHAT_REFRESH_STATE carries the time string in obj, the toggle in arg1 (1 is on) and -1 in
     * arg2 when clicks are not allowed; WHAT_CHECK_ACC_SPEED carries a Boolean in obj.
     */
    private static final int WHAT_REFRESH_STATE = 1;
    private static final int WHAT_CHECK_ACC_SPEED = 2;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Any other host, including a null activity, selects the horizontal layout.
        if (!(getActivity() instanceof XunyouSpeedUpSettings)) {
            isSharkSpaceMode = true;
        }
        setPreferencesFromResource(R.xml.dsl_setting, rootKey);
        // The handler must exist before initPreference, which hands it to RefreshThread and to the
        // content observer.
        initHandler();
        if (xunyouExist()) {
            initPreference();
        } else {
            // Returning early skips the permission request, the INIT call and observer
            // registration, so mXunyouObserver stays null, which onDestroy checks.
            getActivity().finish();
            return;
        }
        checkAccountPermission();
        GameDockManager.setGameDockConfig(FEATURE_SET_STRING_DSL_INIT, "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mXunyouObserver != null) {
            // Stops observer callbacks once the fragment is gone.
            getContext().getContentResolver().unregisterContentObserver(mXunyouObserver);
        }
    }

    private void initHandler() {
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Results that arrive after the activity is finishing are dropped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                switch (msg.what) {
                    case WHAT_CHECK_ACC_SPEED:
                        // Clearing the field lets the next switch-on start a fresh check.
                        checkAccSpeedThread = null;
                        // True means the other feature is active, so the user must confirm before
                        // the toggle is written.
                        if ((boolean)msg.obj) {
                            showSpeedDialog();
                        } else {
                            pendingOpenXunyou();
                        }
                        break;
                    case WHAT_REFRESH_STATE:
                        // Clearing the field lets the next observer callback start a refresh.
                        mRefreshThread = null;
                        boolean state = false;
                        if (msg.arg1 == 1) {
                            state = true;
                        }
                        String time = (String) msg.obj;
                        // arg2 of -1 (canClick false in the JSON) forces the switch off and
                        // disabled and leaves the manager entry disabled; otherwise the switch
                        // follows the state and the manager entry is enabled only while it is on.
                        if (msg.arg2 == -1) {
                            mSwitchPreference.setChecked(false);
                            mSwitchPreference.setEnabled(false);
                            setXunyouManagerSummary(null, false);
                        } else {
                            mSwitchPreference.setChecked(state);
                            mSwitchPreference.setEnabled(true);
                            setXunyouManagerSummary(time, state);

                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initPreference() {
        mXunyouManagerPreference = findPreference(DSL_MANAGER);
        //加速区
        if (isSharkSpaceMode) {
            // Horizontal mode keeps dsl_speed_horizontal and the two line preferences and drops
            // the regular switch and system_line; the other branch drops the opposite set.
            mSwitchPreference = (CheckBoxPreference) findPreference("dsl_speed_horizontal");
            getPreferenceScreen().removePreference(findPreference(DSL_SPEED));
            getPreferenceScreen().removePreference(findPreference("system_line"));
        } else {
            //从加速中心进入到设置
            mSwitchPreference = (CheckBoxPreference) findPreference(DSL_SPEED);
            getPreferenceScreen().removePreference(findPreference("dsl_speed_horizontal"));
            getPreferenceScreen().removePreference(findPreference("line_one"));
            getPreferenceScreen().removePreference(findPreference("line_two"));
        }
        mSwitchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isOpen = (Boolean) newValue;
                Log.v(TAG, "onPreferenceClick, xunyou switch is opened : " + isOpen);
                // Turning on disables both entries and defers the write until checkAccSpeed
                // reports back; turning off writes the false toggle at once and disables only the
                // manager entry.
                if (isOpen) {
                    mSwitchPreference.setEnabled(false);
                    mXunyouManagerPreference.setEnabled(false);
                    checkAccSpeed();
                } else {
                    GameDockManager.setGameDockConfig(FEATURE_SET_STRING_DSL_PUT, "{\"toogle\":false}");
                    mXunyouManagerPreference.setEnabled(false);
                }
                // Returning true lets the checkbox take the new value now; revertSwitch undoes it
                // when the dialog is cancelled or no account exists.
                return true;
            }
        });

        mXunyouManagerPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Log.v(TAG, "onPreferenceClick, ");
                GameDockManager.setGameDockConfig(FEATURE_SET_STRING_DSL_MANAGER, "");
                // Returning false lets the preference go on with its default click handling, such
                // as starting any intent set on it.
                return false;
            }
        });

        // Without an account nothing is loaded: the switch shows off and the manager entry shows
        // not qualified and is disabled.
        if (!hasAndroidXiaomiAccount(getContext())) {
            mSwitchPreference.setChecked(false);
            setXunyouManagerSummary(null, false);
        } else {
            // false makes RefreshThread read the stored keys xunyou_toggle and xunyou_vip_time
            // instead of the JSON.
            refreshState(false);
        }

        // The observer is registered with or without an account, so later changes still refresh
        // the screen.
        addListener();
    }

    private void checkAccSpeed() {
        // A request made while a check runs is ignored, not queued.
        if (checkAccSpeedThread == null) {
            checkAccSpeedThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any nonzero value for id 4 counts as active, e.g. 1 gives true and 0 gives
                    // false.
                    boolean isSmartGsEnable = GameDockManager.getGameDockConfig(FEATURE_SET_ACC_SPEED_STATE_CLOSE) != 0 ? true : false;
                    Message message = Message.obtain();
                    message.what = WHAT_CHECK_ACC_SPEED;
                    message.obj = isSmartGsEnable;
                    // The result is handed to the main thread, where the dialog and preferences
                    // are touched.
                    mMainHandler.sendMessage(message);
                }
            });
            checkAccSpeedThread.start();
        }
    }

    private void showSpeedDialog() {
        // A dialog that is already showing is left alone, so at most one is open.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_miuix_dialog);
            mAlertDialog = new AlertDialog.Builder(contextThemeWrapper)
                    .setMessage(R.string.vpn_dsl_replace_acc_speed_dialog_msg)
                    .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming sends id 4 with an empty payload before the toggle is
                            // written through pendingOpenXunyou.
                            GameDockManager.setGameDockConfig(FEATURE_SET_ACC_SPEED_STATE_CLOSE, "");
                            pendingOpenXunyou();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            revertSwitch();
                        }
                    }).create();
            // A touch outside does not close it; the two buttons or the back key settle the switch.
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dismissing with the back key reverts the switch the same way as cancel.
                    revertSwitch();
                }
            });
            mAlertDialog.show();
        }
    }

    /**
     * Turns the switch back off and re-enables it; the manager entry keeps its state.
     */
    private void revertSwitch() {
        mSwitchPreference.setChecked(false);
        mSwitchPreference.setEnabled(true);
    }

    private void pendingOpenXunyou() {
        // With an account only the true toggle is written; the switch stays disabled until an
        // observer-driven refresh re-enables it.
        if (!hasAndroidXiaomiAccount(getContext())) {
            revertSwitch();
            startAccountActivity();
        } else {
            GameDockManager.setGameDockConfig(FEATURE_SET_STRING_DSL_PUT, "{\"toogle\":true}");
        }
    }

    /**
     * The summary reads not qualified when time is empty, unparseable or not later than now; the
     * manager entry's enabled state is set from checkBox in every case.
     */
    private void setXunyouManagerSummary(String time, boolean checkBox) {

        if (TextUtils.isEmpty(time)) {
            mXunyouManagerPreference.setSummary(getString(R.string.xunyou_not_qualified));
        } else {
            String content;
            Date date = string2Date(time);
            if (date == null) {
                mXunyouManagerPreference.setSummary(getString(R.string.xunyou_not_qualified));
            } else if (date.getTime() > System.currentTimeMillis()) {
                // For a future time such as "yyyy-MM-dd HH:mm:ss" input, content becomes the
                // four-character prefix plus the formatted date, so the span runs from index 4 to
                // the end and colours only the date opaque red.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                String formattedTime = sdf.format(date);
                content = "有效期至" + formattedTime;
                SpannableString spanString = Utils.getForegroundColorSpan(content, content.length() - formattedTime.length(), content.length(), 0xffff0000);
                mXunyouManagerPreference.setSummary(spanString);
            } else {
                mXunyouManagerPreference.setSummary(getString(R.string.xunyou_not_qualified));
            }
        }

        mXunyouManagerPreference.setEnabled(checkBox);
    }

    private static Date string2Date(String dateString) {
        // A string that does not match the pattern logs the exception and yields null, which the
        // caller shows as not qualified.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void addListener() {
        // Passing mMainHandler makes onChange run on the main thread, the same thread that checks
        // and clears mRefreshThread.
        mXunyouObserver = new ContentObserver(mMainHandler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                Log.v(TAG, "xunyou onChanged");
                // true makes the refresh read the JSON published under interface_xunyou_json.
                refreshState(true);
            }
        };
        Uri uri = Uri.parse("content://com.mivarex.gamedock/provider/interface_xunyou_json");
        // false for notifyForDescendants means only changes to this exact uri are reported.
        getContext().getContentResolver().registerContentObserver(uri, false, mXunyouObserver);
    }

    private void checkAccountPermission() {
        // The request is made only when not granted, and nothing here waits for the answer;
        // account reads that throw count as no account.
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.GET_ACCOUNTS_PRIVILEGED") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.GET_ACCOUNTS_PRIVILEGED"}, REQUEST_ACCOUNTS_PRIVILEGED);
        }
    }

    private boolean xunyouExist() {
        // A missing package shows a toast and returns false, which makes onCreatePreferences
        // finish the activity.
        if (!Utils.isPackageExist(getContext(), "com.mivarex.gamevpn")) {
            Toast.makeText(getContext(), "未找到迅游服务，请咨询迅游工作人员", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean hasAndroidXiaomiAccount(Context context) {
        try {
            // Any exception from AccountManager counts as having no account.
            return AccountManager.get(context).getAccountsByType("com.xiaomi").length > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void startAccountActivity() {
        Intent intent = new Intent("com.mivarex.gamedock.action.GET_ACCOUNT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void refreshState(boolean isCallback) {
        // A refresh asked for while one runs is ignored, not queued, so that change waits for the
        // next callback.
        if (mRefreshThread == null) {
            mRefreshThread = new RefreshThread(mMainHandler, isCallback);
            mRefreshThread.start();
        }
    }

    /**
     * Static, so the thread holds only the handler and not the fragment.
     */
    private static class RefreshThread extends Thread {
        private boolean isCallback;
        private Handler handler;

        public RefreshThread(Handler handler, boolean isCallback) {
            this.handler = handler;
            this.isCallback = isCallback;
        }

        @Override
        public void run() {
            super.run();
            boolean state = false;
            boolean canClick = true;
            String date = null;
            // Empty JSON or a parse error keeps the defaults: off, null time, canClick true; a
            // JSON without canClick yields false from optBoolean and so disables the switch.
            if (isCallback) {
                String json;
                json = GameDockManager.getString("interface_xunyou_json", "");
                Log.v(TAG, "callback:" + json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        state = jsonObject.optBoolean("toogle");
                        date = jsonObject.optString("time");
                        canClick = jsonObject.optBoolean("canClick");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The stored-key path never changes canClick, so arg2 is always 0 here.
                state = GameDockManager.getBoolean("xunyou_toggle", false);
                date = GameDockManager.getString("xunyou_vip_time", "");
                Log.v(TAG, "state:" + state + " date:" + date);
            }
            // Removing a queued result makes the handler apply only the newest one.
            if (handler.hasMessages(WHAT_REFRESH_STATE)) {
                handler.removeMessages(WHAT_REFRESH_STATE);
            }
            Message message = Message.obtain();
            message.obj = date;
            message.arg1 = state ? 1 : 0;
            message.arg2 = canClick ? 0 : -1;
            message.what = WHAT_REFRESH_STATE;
            handler.sendMessage(message);
        }
    }
}
