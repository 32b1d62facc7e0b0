/*
 * Shows a full-screen overlay dialog asking whether to subscribe to voice events, through a single
 * instance built from the first context given to getInstance. showVoiceView posts the display 500
 * ms later through a main-looper handler, and hideVoiceView cancels a pending display or closes a
 * visible one. When the display runs, a remembered acceptance subscribes without any dialog.
 * Otherwise the dialog is added to the window manager if it has not been dismissed before and
 * overlay permission is held. If it was dismissed before, the observer is unsubscribed. Every
 * close records the dialog as shown and unregisters the home-key receiver registered when it
 * appeared.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.ui.home.originality.VoiceRoomModeActivity;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.VoiceEventManager;

import gxd.widget.CheckBox;

public class VoiceRemimberDialogView implements View.OnClickListener {

    private static final String TAG = "VoiceRemimberDialogView";
    /**
     * Keeps the context it was first created with for the life of the process. Later getInstance
     * arguments are ignored.
     */
    private static VoiceRemimberDialogView INSTANCE;
    private Context mContext;
    private BsVoiceDialogRelativeLayout mDialogView;
    /**
     * True from addView until hideDialogView. It stops a second display from being posted and
     * tells hideVoiceView whether the view must be removed.
     */
    private boolean isShowing = false;
    private CheckBox mReminberCheckBox;
    private Button mButtonOK;
    private Button mButtonCancel;
    private TextView mTextView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private boolean hasWindowOverlayPermission;
    private Handler mHandler;
    private static final int WHAT_KEY_DOWN = 1;
    private static final int WHAT_SHOW_DIALOG = 2;
    /**
     * A back press released within the long-press timeout counts as a tap.
     */
    private static final long TAP_EVENT_DURATION = ViewConfiguration.getLongPressTimeout();
    public static final String KEY_FROM = "from";

    private VoiceRemimberDialogView(Context context) {
        mContext = context;
        mDialogView = (BsVoiceDialogRelativeLayout) View.inflate(mContext, R.layout.dialog_start_voice, null);
        mTextView = mDialogView.findViewById(R.id.learn_more);
        mReminberCheckBox = mDialogView.findViewById(R.id.gxd_dialog_checkbox);
        mButtonOK = mDialogView.findViewById(R.id.ir4s_button1);
        mButtonCancel = mDialogView.findViewById(R.id.ir4s_button2);

        mTextView.setOnClickListener(this);
        mButtonOK.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        // This is only an initial reading. showDialogShow reads the permission again before adding
        // the window.
        hasWindowOverlayPermission = Settings.canDrawOverlays(mContext);
        initHandler();
        mDialogView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                int action = keyEvent.getAction();
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    switch (action) {
                        case KeyEvent.ACTION_DOWN:
                            // The timer restarts on each down event, so repeated key-down events
                            // measure from the latest one.
                            if (mHandler.hasMessages(WHAT_KEY_DOWN)) {
                                mHandler.removeMessages(WHAT_KEY_DOWN);
                            }
                            mHandler.sendEmptyMessageDelayed(WHAT_KEY_DOWN,TAP_EVENT_DURATION);
                            break;
                        case KeyEvent.ACTION_UP:
                            // Only a short press of back closes the dialog
                            if (mHandler.hasMessages(WHAT_KEY_DOWN)) {
                                mHandler.removeMessages(WHAT_KEY_DOWN);
                                hideDialogView();
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Returning false leaves the event unconsumed, so other handlers still see it.
                return false;
            }
        });
    }

    /**
     * Double-checked locking creates the instance once. The context argument matters only on that
     * first call.
     */
    public static VoiceRemimberDialogView getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (VoiceRemimberDialogView.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VoiceRemimberDialogView(context);
                }
            }
        }
        return INSTANCE;
    }

    private void initHandler(){
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // WHAT_KEY_DOWN needs no handling here. It serves only as a pending-message
                    // timer, and its delivery just means the press became long.
                    if (msg.what == WHAT_SHOW_DIALOG) {
                        showDialogShow();
                    }
                }
            };
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ir4s_button1:
                // OK subscribes whether or not the box is ticked. The tick only decides what later
                // displays do.
                VoiceEventManager.getInstance().subscribeObserver();
                // Only an accepted dialog is remembered as subscribing without asking
                if (mReminberCheckBox.isChecked()) {
                    PreferencesUtil.setVoiceStatus(mContext, "voice_game_hall", true);
                }
                hideDialogView();
                break;
            case R.id.gxd_dialog_hint:
                mReminberCheckBox.setChecked(!mReminberCheckBox.isChecked());
                break;
            case R.id.ir4s_button2:
                hideDialogView();
                break;
            case R.id.learn_more:
                // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an Activity.
                // SINGLE_TOP reuses the activity if it is already at the top of its task.
                Intent intent = new Intent(mContext, VoiceRoomModeActivity.class);
                intent.putExtra(KEY_FROM, 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent, ActivityOptions.makeCustomAnimation(mContext, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                hideDialogView();
                break;
            default:
                break;
        }
    }

    public void showVoiceView() {
        // Debounces: calls made while a display is pending or the dialog is up post nothing new.
        if (!isShowing && !mHandler.hasMessages(WHAT_SHOW_DIALOG)) {
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_DIALOG, 500);
        }
    }

    private void showDialogShow() {
        boolean isGameHall = PreferencesUtil.getVoiceStatus(mContext, "voice_game_hall", false);
        // Defaults to true, so the dialog is offered until hideDialogView first writes false.
        boolean isShow = PreferencesUtil.getVoiceStatus(mContext, "voice_voice_dialog_show", true);
        Log.d(TAG, "VoiceRemimberDialogView -> showDialogShow: isGameHall=" + isGameHall + "---isShow=" + isShow);
        // A "remember" checkbox ticked when the dialog was accepted skips the dialog entirely and
        // subscribes straight away.
        if (isGameHall) {
            VoiceEventManager.getInstance().subscribeObserver();
            JunkLogUtil.startHLDDZByVoice(mContext, 1);
        } else if (isShow) {
            // Read again each time because the user can grant or revoke overlay permission at any
            // moment. Without it, adding a TYPE_APPLICATION_OVERLAY window is refused, so the
            // method returns without showing.
            hasWindowOverlayPermission = Settings.canDrawOverlays(mContext);
            if (!hasWindowOverlayPermission) {
                Log.d(TAG, "VoiceRemimberDialogView -> showDialogShow: no overlay permission");
                return;
            }
            isShowing = true;
            if (mWindowManager == null) {
                mWindowManager = ((WindowManager)
                        mContext.getSystemService(Context.WINDOW_SERVICE));
            }
            // Built once and reused. MATCH_PARENT fills the screen, and the window is not flagged
            // non-focusable, so it takes key focus and the back key reaches the view's key
            // listener.
            if (mLayoutParams == null) {
                mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                mLayoutParams.format = PixelFormat.RGBA_8888;
                mLayoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                mLayoutParams.windowAnimations = android.R.style.Animation_Dialog;
                mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            mWindowManager.addView(mDialogView, mLayoutParams);
            // Registered only while the dialog is visible, paired with the unregister in
            // hideDialogView.
            mContext.registerReceiver(mHomeListenerReceiver,mHomeFilter);
        }else {
            VoiceEventManager.getInstance().unsubscribeObserver();
        }
    }

    public void hideVoiceView() {
        Log.d(TAG, "VoiceRemimberDialogView -> hideVoiceView: isShowing=" + isShowing);
        if (mHandler.hasMessages(WHAT_SHOW_DIALOG)) {
            mHandler.removeMessages(WHAT_SHOW_DIALOG);
        }
        if (isShowing) {
            hideDialogView();
        }
    }

    private void hideDialogView() {
        // Every close path (OK, cancel, short back press, learn more or home key) ends here and
        // records the dialog as shown, so later showDialogShow calls do not offer it.
        isShowing = false;
        PreferencesUtil.setVoiceStatus(mContext, "voice_voice_dialog_show", false);
        if (mWindowManager != null) {
            mWindowManager.removeViewImmediate(mDialogView);
        }
        mContext.unregisterReceiver(mHomeListenerReceiver);
    }

    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    /**
     * A home press is detected through the close-system-dialogs broadcast whose reason extra is
     * homekey. Other reasons leave the dialog open.
     */
    private BroadcastReceiver mHomeListenerReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    Log.d(TAG, "VoiceRemimberDialogView -> onReceive: home");
                    hideDialogView();
                }
            }
        }
    };
}
