/*
 * Drives a screen with an acceleration switch and a manager row, both backed by GameDockManager
 * calls. State reads run on short-lived background threads that post results to a main-looper
 * Handler, and that handler is the only place the views are updated from those results. A
 * ContentObserver on a provider URI triggers a fresh read from a JSON string whenever that data
 * changes. Turning the switch on first checks on a thread whether another acceleration state is
 * active and, if so, asks the user to replace it. Opening then continues only if the account check
 * passes, otherwise the account screen is launched.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.Utils;

import gxd.app.AlertDialog;
import gxd.widget.ItemView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileTravelSpeedUpFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "XunyouSpeedUpSettings";
    private static final int REQUEST_ACCOUNTS_PRIVILEGED = 1;
    /**
     * Message codes for mMainHandler: a refresh result, and the outcome of the acceleration-state
     * check.
     */
    private static final int WHAT_REFRESH_STATE = 1;
    private static final int WHAT_CHECK_ACC_SPEED = 2;

    private ItemView itemXunYouManager;
    private ItemView mobileTravelSpeedUpSwitch;

    private RelativeLayout layoutXunYouManager;
    private RelativeLayout layoutMobileTravelSpeedUp;

    private ContentObserver mXunyouObserver;
    /**
     * Non-null while a refresh thread runs; refreshState starts none while it is set, and the
     * handler clears it when the result arrives.
     */
    private RefreshThread mRefreshThread;
    private AlertDialog mAlertDialog;
    private Handler mMainHandler;

    /**
     * Same guard for the acceleration-state check: set in checkAccSpeed, cleared in the handler.
     */
    private Thread checkAccSpeedThread;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_mobile_travel_speedup, null);
        initHandler();
        // The toast for a missing package is shown inside xunyouExist; this method still goes on
        // to build and return the view.
        if (!xunyouExist()) {
            getActivity().finish();
        }
        initView(view);
        checkAccountPermission();
        // Sends the init config key each time the view is created.
        GameDockManager.setGameDockConfig(FEATURE_SET_STRING_DSL_INIT, "");
        return view;
    }
    /**
     * Keys for setGameDockConfig and getGameDockConfig.
     */
    private static final int FEATURE_SET_STRING_DSL_INIT = 1;
    private static final int FEATURE_SET_STRING_DSL_PUT = 2;
    private static final int FEATURE_SET_STRING_DSL_MANAGER = 3;
    /**
     * Used both ways: getGameDockConfig with it returns non-zero when the other acceleration state
     * is open, and setGameDockConfig with it closes that state.
     */
    private static final int FEATURE_SET_ACC_SPEED_STATE_CLOSE = 4;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in addListener.
        if (mXunyouObserver != null)getContext().getContentResolver().unregisterContentObserver(mXunyouObserver);
    }

    private void initHandler() {
        // Bound to the main looper, so results posted from background threads touch views on the
        // UI thread.
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Results that arrive after the activity has gone or is finishing are dropped.
                if (getActivity() == null || getActivity().isFinishing()) return;
                switch (msg.what) {
                    case WHAT_REFRESH_STATE: {
                        mRefreshThread = null;
                        boolean state = msg.arg1 == 1 ? true : false;
                        String time = (String) msg.obj;
                        // arg2 of -1 means canClick was false. The switch is forced off, its row
                        // is disabled and dimmed, and the manager row shows the not-qualified text
                        // and is disabled.
                        if (msg.arg2 == -1){
                            mobileTravelSpeedUpSwitch.setChecked(false);
                            layoutMobileTravelSpeedUp.setEnabled(false);
                            layoutMobileTravelSpeedUp.setAlpha(0.3f);

                            setXunyouManagerSummary(null, false);
                        }else{
                            mobileTravelSpeedUpSwitch.setChecked(state);
                            layoutMobileTravelSpeedUp.setEnabled(true);
                            layoutMobileTravelSpeedUp.setAlpha(1f);

                            // Otherwise the manager row is enabled exactly when the switch state
                            // is on.
                            setXunyouManagerSummary(time, state);
                        }
                    }
                    break;
                    case WHAT_CHECK_ACC_SPEED:{
                        // Clearing the reference allows the next tap to start a new check.
                        checkAccSpeedThread = null;
                        boolean isOpen = ((boolean)msg.obj);
                        if (isOpen){
                            showSpeedDialog();
                        }else{
                            pendingOpenXunyou();
                        }
                    }
                    break;
                }
            }
        };
    }

    private void checkAccSpeed(){
        // While a check thread is running, further calls do nothing.
        if (checkAccSpeedThread == null){
            checkAccSpeedThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int  ret = GameDockManager.getGameDockConfig(FEATURE_SET_ACC_SPEED_STATE_CLOSE);
                    Message message = Message.obtain();
                    message.what = WHAT_CHECK_ACC_SPEED;
                    // Any non-zero config value counts as open, which leads to the replace dialog.
                    message.obj = (ret != 0);
                    mMainHandler.sendMessage(message);
                }
            });
            checkAccSpeedThread.start();
        }
    }

    private void showSpeedDialog() {
        // A new dialog is built only if none is currently showing.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            mAlertDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.vpn_dsl_replace_acc_speed_dialog_msg)
                    .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes the other acceleration state first, then continues opening
                            // through the account check.
                            GameDockManager.setGameDockConfig(FEATURE_SET_ACC_SPEED_STATE_CLOSE, "");
                            pendingOpenXunyou();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            revertSwitch();
                        }
                    }).create();
            // Touches outside cannot dismiss the dialog; the back key cancels it, and that path is
            // handled below.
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
     * Turns the switch back off and re-enables only its own row.
     */
    private void revertSwitch() {
        // The manager row keeps the disabled state that onClick gave it.
        mobileTravelSpeedUpSwitch.setChecked(false);
        layoutMobileTravelSpeedUp.setEnabled(true);
        layoutMobileTravelSpeedUp.setAlpha(1f);
    }

    private void pendingOpenXunyou() {
        // Without a matching account, the switch is turned back off and the account screen is
        // started. Otherwise the toggle-on JSON is sent, and the row stays disabled until a
        // refresh message arrives.
        if (!hasAndroidXiaomiAccount(getContext())) {
            revertSwitch();
            startAccountActivity();
        } else {
            GameDockManager.setGameDockConfig(FEATURE_SET_STRING_DSL_PUT, "{\"toogle\":true}");
        }
    }

    private void setXunyouManagerSummary(String timeStr, boolean enabled) {
        // The not-qualified text is shown for a null or empty time, an unparsable time or an
        // expiry that has passed. Only a future expiry shows a date.
        if (TextUtils.isEmpty(timeStr)){
            itemXunYouManager.getSummaryView().setText(getString(R.string.xunyou_not_qualified));
        }else{
            Date date = string2Date(timeStr);
            if (date == null){
                itemXunYouManager.getSummaryView().setText(getString(R.string.xunyou_not_qualified));
            }else{
                long expire = date.getTime();
                long now = System.currentTimeMillis();
                if (expire > now){
                    SimpleDateFormat sdF = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                    String endTimeStr = sdF.format(date);
                    String totalStr = "有效期至" + endTimeStr;
                    // start equals the length of the fixed prefix, so the red span covers only the
                    // formatted date at the end.
                    int start = totalStr.length() - endTimeStr.length();
                    int end = totalStr.length();
                    SpannableString spannableString = Utils.getForegroundColorSpan(totalStr, start, end, Color.RED);
                    itemXunYouManager.getSummaryView().setText(spannableString);
                }else{
                    itemXunYouManager.getSummaryView().setText(getString(R.string.xunyou_not_qualified));
                }
            }
        }
        // The enabled flag sets the row's state and alpha whatever text was chosen above.
        layoutXunYouManager.setEnabled(enabled);
        if (enabled){
            layoutXunYouManager.setAlpha(1f);
        }else{
            layoutXunYouManager.setAlpha(0.3f);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default locale and time zone, and returns null if
     * parsing fails.
     */
    private static Date string2Date(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private void addListener() {
        // Runs on mMainHandler. Each change re-reads the JSON form of the state (isCallBack true).
        mXunyouObserver = new ContentObserver(mMainHandler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                Log.v(TAG, "xunyou onChanged");
                refreshState(true);
            }
        };
        // notifyForDescendants is false, so only changes to this exact URI are reported.
        getContext().getContentResolver().registerContentObserver(Uri.parse("content://com.mivarex.gamedock/provider/interface_xunyou_json"),
                false, mXunyouObserver);
    }

    private void checkAccountPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.GET_ACCOUNTS_PRIVILEGED")
                != PackageManager.PERMISSION_GRANTED) {
            // Asked with request code REQUEST_ACCOUNTS_PRIVILEGED whenever the permission is not
            // granted at view creation.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{"android.permission.GET_ACCOUNTS_PRIVILEGED"},REQUEST_ACCOUNTS_PRIVILEGED);
        }
    }

    private boolean xunyouExist() {
        final String packageName = "com.mivarex.gamevpn";
        if (!Utils.isPackageExist(getContext(), packageName)) {
            String msg = "未找到迅游服务，请咨询迅游工作人员";
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns true only if at least one account of the queried type exists; any exception yields
     * false.
     */
    private boolean hasAndroidXiaomiAccount(Context context) {
        boolean hasAccount = false;
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account accounts[] = accountManager.getAccountsByType("com.xiaomi");
            hasAccount = accounts.length > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasAccount;
    }

    private void startAccountActivity() {
        Intent intent = new Intent("com.mivarex.gamedock.action.GET_ACCOUNT");
        // NEW_TASK is added so the intent can start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void refreshState(boolean isCallBack) {
        if (mRefreshThread == null) {
            mRefreshThread = new RefreshThread(mMainHandler, isCallBack);
            mRefreshThread.start();
        }
    }

    /**
     * A static nested class, so it holds only the handler and no reference to the fragment.
     */
    private static class RefreshThread extends Thread {
        private Handler handler;
        private boolean isCallback;

        public RefreshThread(Handler handler, boolean isCallback) {
            this.handler = handler;
            this.isCallback = isCallback;
        }

        @Override
        public void run() {
            super.run();
            String time = null;
            boolean state = false;
            boolean canClick = true;
            // The callback path reads keys "toogle", "time" and "canClick". optBoolean gives false
            // for a missing key, so JSON without canClick sends arg2 -1 and disables the row. If
            // parsing fails or the string is empty, the defaults remain: state false, time null,
            // canClick true.
            if (isCallback) {
                String callback = GameDockManager.getString("interface_xunyou_json", "");
                Log.v(TAG, "callback:" + callback);
                if (!TextUtils.isEmpty(callback)) {
                    JSONObject mJSONObject;
                    try {
                        mJSONObject = new JSONObject(callback);
                        state = mJSONObject.optBoolean("toogle");
                        time = mJSONObject.optString("time");
                        canClick = mJSONObject.optBoolean("canClick");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The initial path reads two separate keys and leaves canClick true, so the switch
                // row is always enabled after it.
                state = GameDockManager.getBoolean("xunyou_toggle", false);
                time = GameDockManager.getString("xunyou_vip_time", "");
                Log.v(TAG, "state:" + state + " date:" + time);
            }
            // Any queued but unhandled refresh result is dropped, so the newest read is the one
            // applied.
            if (handler.hasMessages(WHAT_REFRESH_STATE)) {
                handler.removeMessages(WHAT_REFRESH_STATE);
            }
            Message message = Message.obtain();
            message.obj = time;
            message.arg1 = state ? 1 : 0;
            // arg1 carries the switch state and arg2 the canClick flag (0 or -1); the time string
            // travels in obj.
            message.arg2 = canClick ? 0 : -1;
            message.what = WHAT_REFRESH_STATE;
            handler.sendMessage(message);
        }
    }

    private void initView(View view) {
        layoutMobileTravelSpeedUp = (RelativeLayout)view.findViewById(R.id.layout_mobile_travel_speedup);
        layoutMobileTravelSpeedUp.setOnClickListener(this);
        mobileTravelSpeedUpSwitch = (ItemView)view.findViewById(R.id.mobile_travel_speedup_switch);
        // Taps go to the row layout, which owns the toggle logic in onClick.
        mobileTravelSpeedUpSwitch.setClickable(false);

        layoutXunYouManager = (RelativeLayout)view.findViewById(R.id.layout_xunyou_manager);
        layoutXunYouManager.setOnClickListener(this);
        itemXunYouManager = (ItemView)view.findViewById(R.id.item_xunyou_manager);

        // Without an account, the screen is set to off and not-qualified with no read. The
        // observer is still registered below, so later provider changes trigger a refresh.
        if (!hasAndroidXiaomiAccount(getContext())){
            mobileTravelSpeedUpSwitch.setChecked(false);
            setXunyouManagerSummary(null, false);
        }else {
            refreshState(false);
        }
        addListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_xunyou_manager:
                Log.v(TAG, "onXunYouManagerClick, ");
                GameDockManager.setGameDockConfig(FEATURE_SET_STRING_DSL_MANAGER, "");
                break;
            case R.id.layout_mobile_travel_speedup:
                // The switch flips first, and the new state decides the branch.
                mobileTravelSpeedUpSwitch.setChecked(!mobileTravelSpeedUpSwitch.isChecked());
                boolean isOpen = mobileTravelSpeedUpSwitch.isChecked();
                Log.v(TAG, "onPreferenceClick, xunyou switch is opened : " + isOpen);
                if (isOpen) {
                    // Both rows stay disabled while the check, dialog or account step runs;
                    // revertSwitch or a refresh result re-enables the switch row.
                    layoutMobileTravelSpeedUp.setEnabled(false);
                    layoutMobileTravelSpeedUp.setAlpha(0.3f);
                    layoutXunYouManager.setEnabled(false);
                    layoutXunYouManager.setAlpha(0.3f);
                    checkAccSpeed();
                } else {
                    // Turning off sends the toggle-off JSON directly, with no dialog or account
                    // check, and disables the manager row.
                    GameDockManager.setGameDockConfig(FEATURE_SET_STRING_DSL_PUT, "{\"toogle\":false}");
                    layoutXunYouManager.setEnabled(false);
                    layoutXunYouManager.setAlpha(0.3f);
                }
                break;
        }
    }
}
