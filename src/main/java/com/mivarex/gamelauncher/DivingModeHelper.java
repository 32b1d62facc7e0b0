/*
 * Keeps one shared helper that lets the user pick a diving state (0 off, 1 deep, 2 light) in a
 * floating panel. The choice goes to DisturbCallDeepModeUtils.setDisturbCallDeep and is applied to
 * the UI when the reply arrives. Panel rows only stage the choice in preDivingState; the apply
 * button sends it through changeDivingState. mHandler, on the main looper, then copies it into
 * mDivingState and, through updateDivingPage, refreshes the row selection, status icon, Lottie
 * animation, call-transfer row and ongoing notification. init must run before the panel is used,
 * since it builds the view and registers a SIM listener that swaps the single and dual layouts.
 * onResume re-reads the system setting, and onDestroy requests state 0 unless light diving is
 * applied.
 */
package com.mivarex.gamelauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.util.DivingModeWindowUtil;
import com.mivarex.gamelauncher.util.DivingToastUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;
import com.zeusis.hydra.telephony.CallForwardUtils;
import com.zeusis.hydra.telephony.DisturbCallDeepModeUtils;
import com.zeusis.hydraservice.telephony.utils.VendorTelephonyUtils;

import gxd.app.AlertDialog;
import gxd.widget.Button;
import gxd.widget.Switch;
import gxd.widget.Toast;

import miui.telephony.SubscriptionManager;

/**
 * Acts as click listener for the Lottie trigger view and for the panel's rows and buttons, all
 * dispatched by view id in onClick.
 */
public class DivingModeHelper implements View.OnClickListener {
    private static final String TAG = "DivingModeHelper";
    public static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Result codes that come back in arg1 of the reply; 1 commits the staged state and 2 joins
     * codes 3 to 7 in rolling the panel back, while the 16 to 128 values are accepted and ignored.
     */
    public static final int FLAG_DEEP_CALL_ON = 1;
    public static final int FLAG_DEEP_CALL_OFF = 2;
    public static final int FLAG_DEEP_CALL_ENABLE_SUCCESS = 16;
    public static final int FLAG_DEEP_CALL_ENABLE_FAIL = 32;
    public static final int FLAG_DEEP_CALL_DISABLE_SUCCESS = 64;
    public static final int FLAG_DEEP_CALL_DISABLE_FAIL = 128;
    /**
     * What code for mDivingHandler; the tip dialog posts it WAITING_TIME (5000 ms) after the user
     * confirms.
     */
    private static final int WHAT_WAITING = 1;
    private SubscriptionManager mSubscriptionManager;
    private View mView;
    private Context mContext;
    private IDivingCallBack mCallBack;
    private Switch gxdSwitch;
    private RelativeLayout layoutDeep;
    private RelativeLayout layoutClose;
    private RelativeLayout layoutCallTransfer;
    private AlertDialog mDivingTipDialog;
    private Button btnApply;
    private ImageView ivStateResource;
    private RelativeLayout layoutSnorkeling;
    /**
     * Number of SIMs last read by getSimCount; 1 and 2 select the single or dual layout, and 0
     * blocks opening the panel.
     */
    private int mSimCount;
    private SubscriptionManager.OnSubscriptionsChangedListener mSubscriptionsChangedListener;
    private Toast mDivingToast;
    private long lastClickTime = 0;
    private LottieAnimationView mDivingView;
    /**
     * True from init until an animation method clears it, so the composition loaded by
     * initmDivingView is not auto-played; later loads started by setAnimation play as soon as they
     * finish loading.
     */
    private boolean isInitState = false;
    private Handler mDivingHandler;
    private static final long WAITING_TIME = 5000;
    private ContextThemeWrapper contextThemeWrapper;
    private ContextThemeWrapper dialogContext;
    /**
     * Main-looper handler that receives the reply from setDisturbCallDeep through the Messenger
     * built in changeDivingState.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Only DIVING_MSG_CODE replies are handled. Committing codes (1 and 8) copy preDivingState
        // into mDivingState before touching views; rollback codes leave mDivingState alone and
        // restore the panel. A null mContext means onDestroy already ran, so views are left
        // untouched.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // arg1 carries the result code reported by setDisturbCallDeep
            int result = msg.arg1;
            Log.d(TAG,"handleMessage------result="+result+"-----preDivingState="+preDivingState
                    +"--------msg.what="+msg.what+"-------mContext="+mContext);
            if(msg.what == DIVING_MSG_CODE){
                switch (result) {
                    case FLAG_DEEP_CALL_ON:
                        DivingModeHelper.this.mDivingState = preDivingState;
                        // After onDestroy only the flag is kept in step: a committed state 0 ends
                        // diving without running animations or listener callbacks.
                        if (mContext == null) {
                            Log.d(TAG,"handleMessage------mContext == null");
                            if (mDivingState == 0 && isInDiving) {
                                isInDiving = false;
                            }
                            return;
                        }
                        updateDivingPage();
                        break;
                    case FLAG_DEEP_CALL_OFF:
                    // Codes 2 to 7 keep mDivingState unchanged; the row selection is reset to it
                    // and the apply button is hidden and unlocked.
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        if (mContext == null) {
                            return;
                        }
                        updateDivingState();
                        resetBtnApply();
                        break;
                    // Code 8 commits the state like code 1, then replaces the icon chosen by
                    // updateDivingPage with the plain light-diving image and shows the
                    // call-transfer-failed toast with a duration argument of 2000.
                    case 8:
                        DivingModeHelper.this.mDivingState = preDivingState;
                        if (mContext == null) {
                            return;
                        }
                        updateDivingPage();
                        ivStateResource.setBackgroundResource(R.drawable.light_diving_state);
                        DivingToastUtil.getInstance(mContext).show(mContext.getString(R.string.call_transfer_failed),2000);
                        break;
                    case FLAG_DEEP_CALL_ENABLE_SUCCESS:
                    case FLAG_DEEP_CALL_ENABLE_FAIL:
                    case FLAG_DEEP_CALL_DISABLE_SUCCESS:
                    case FLAG_DEEP_CALL_DISABLE_FAIL:
                    default:
                        break;
                }
            }

        }
    };
    /**
     * What value for the request message; replies carrying any other what are ignored by mHandler.
     */
    private static final int DIVING_MSG_CODE = 0x1101;
    /**
     * Tags stored on mDivingView to record which Lottie resource is loaded, so the animation
     * methods reload only when switching resources.
     */
    private static final String IN_DIVING_ANIMATION = "diving_data";
    private static final String DIVING_ON_ANIMATION = "diving_data_on";
    private static final String DIVING_OFF_ANIMATION = "diving_data_off";
    /**
     * Settings.System key holding the applied diving state, read in onResume with 0 as the
     * default.
     */
    private static final String DISTURB_CALL_DEEP_TYPE = "disturb_call_deep_type";
    private static final Object lockObj = new Object();
    private static DivingModeHelper INSTANCE;
    /**
     * Applied state: 0 off, 1 deep, 2 light. It is changed by mHandler commits, by
     * sendNotification from a remote caller and by onResume.
     */
    private int mDivingState = 0;
    /**
     * State staged by the panel rows and sent by changeDivingState; it becomes mDivingState only
     * when a reply commits it.
     */
    private int preDivingState = 0;
    private OnDivingStateChangeListener mOnDivingStateChangeListener;
    /**
     * Whether the looping animation and listener callbacks currently reflect an active state;
     * updateDivingPage flips it only on a real transition, so listeners are not told twice.
     */
    private boolean isInDiving;
    private GameDockManager.OnDisturbChangeListener onDisturbChangeListener;
    private android.app.NotificationManager mNotificationManager;
    /**
     * Separate ids let deep and light notifications replace each other; currentNotificationId
     * holds the one last posted, with 0 meaning none is known.
     */
    private int deepNotificationId = 0x1119;
    private int lightNotificationId = 0x1120;
    private int currentNotificationId = 0;
    /**
     * Broadcast action fired by the notification's close button and matched in closeByBroadcast.
     */
    private String CLOSE_CURRENT_NOTIFICATION = "close_current_notification";
    private boolean mCallForwardState;

    /**
     * Posts for the stored context; the flag is passed on as fromRemote.
     */
    public void sendNotification(boolean singleton) {
        sendNotification(singleton, mContext);
    }

    /**
     * Cancels any earlier notification, then posts an ongoing one with a close action for the
     * applied state. With fromRemote true both state fields are forced to 2 first, so the light id
     * 0x1120 and the light title are used. For state 0 no new id or title is picked. Posting
     * happens only on API 26 and later, where a low-importance channel is created first.
     */
    public void sendNotification(boolean fromRemote, Context context) {
        Log.d(TAG,"sendNotification-------fromRemote="+fromRemote+"-----currentNotificationId="
                +currentNotificationId+"------context="+context);
        // Cancel first so that a switch between the deep and light ids does not leave both posted.
        if(null != mNotificationManager && currentNotificationId != 0){
            mNotificationManager.cancel(currentNotificationId);
        }
        String contentTitle = "";
        if(fromRemote){
            preDivingState = 2;
            mDivingState = 2;
        }
        if(mDivingState == 1){
            currentNotificationId = deepNotificationId;
            contentTitle = context.getString(R.string.deep_diving_notification_title);
        }else if(mDivingState == 2){
            currentNotificationId = lightNotificationId;
            contentTitle = context.getString(R.string.light_diving_notification_title);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The manager is obtained only here, so cancelNotification does nothing until a
            // notification has been posted on API 26 or later.
            mNotificationManager = (android.app.NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("com.mivarex.gamelauncher", "gamelauncher",
                    android.app.NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
            // The close action fires a broadcast limited to this package with
            // CLOSE_CURRENT_NOTIFICATION, the action closeByBroadcast checks; FLAG_UPDATE_CURRENT
            // refreshes the notification_id extra on the reused request code 0.
            Intent deleteNotification = new Intent();
            deleteNotification.setAction(CLOSE_CURRENT_NOTIFICATION);
            deleteNotification.setPackage(context.getPackageName());
            deleteNotification.putExtra("notification_id",currentNotificationId);
            PendingIntent closeDivingPendingIntent = PendingIntent.getBroadcast(context, 0, deleteNotification,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            String closeActionTitle = context.getString(R.string.diving_notification_close);
            NotificationCompat.Action closeAction = new NotificationCompat.Action(
                    0, closeActionTitle, closeDivingPendingIntent);
            Notification notification = new NotificationCompat.Builder(context, mChannel.getId())
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.diving_notification_icon)
                    .addAction(closeAction)
                    .setContentTitle(contentTitle)
                    .setContentText(context.getString(mDivingState == 1
                            ?R.string.deep_diving_notification_summary : R.string.diving_notification_summary))
                    .build();
            notification.extras.putBoolean("miui.showAction", !miui.os.Build.IS_INTERNATIONAL_BUILD);
            mNotificationManager.notify(currentNotificationId, notification);
        }
    }

    /**
     * Clears currentNotificationId after cancelling, so a repeated call does nothing.
     */
    public void cancelNotification() {
        Log.d(TAG,"cancelNotification-----currentNotificationId="+currentNotificationId);
        if(null != mNotificationManager && currentNotificationId != 0){
            mNotificationManager.cancel(currentNotificationId);
            currentNotificationId = 0;
        }
    }

    private DivingModeHelper() {
        Log.d(TAG,"DivingModeHelper------");
    }

    /**
     * Lazily creates the single instance with double-checked locking on lockObj; later calls
     * return the same object, whose fields outlive onDestroy.
     */
    public static DivingModeHelper getInstance() {
        Log.d(TAG,"getInstance-----INSTANCE="+INSTANCE);
        if (null == INSTANCE) {
            synchronized (lockObj) {
                if (null == INSTANCE) {
                    INSTANCE = new DivingModeHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void onCreate() {

    }

    /**
     * Must run before the panel or dialogs are used. It stores the context, builds the panel and
     * the SIM listener, and prepares the themed contexts used by toasts and dialogs. Setting
     * isInitState here keeps the first Lottie load from auto-playing.
     */
    public void init(Context context) {
        Log.d(TAG,"init------context="+context);
        mContext = context;
        initView();
        isInitState = true;
        contextThemeWrapper = new ContextThemeWrapper(context.getApplicationContext(), R.style.gxd_theme);
        dialogContext = new ContextThemeWrapper(mContext, R.style.gxd_theme);
        mDivingHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Callback that closeByBroadcast tells to turn its switch off.
     */
    public void initIDivingCallBack(IDivingCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Handles the notification close button. It stages state 0 and requests it, cancels the
     * notification at once without waiting for the reply, then asks the callback to close its
     * switch, logging any exception it throws.
     */
    public void closeByBroadcast(Intent intent) {
        if(CLOSE_CURRENT_NOTIFICATION.equals(intent.getAction())){
            preDivingState = 0;
            changeDivingState();
            cancelNotification();
            if(null != mCallBack){
                try {
                    mCallBack.closeSwitch();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds the Lottie view that opens the panel, starting on frame 0 of the on animation. With
     * isInitState still true from init, the composition listener does not play this first load.
     */
    public void initmDivingView(LottieAnimationView divingView) {
        mDivingView = divingView;
        mDivingView.setAnimation(R.raw.diving_data_on);
        mDivingView.setFrame(0);
        mDivingView.setTag(DIVING_ON_ANIMATION);
        mDivingView.setOnClickListener(this);
        mDivingView.addLottieOnCompositionLoadedListener(compositionLoadedListener);
    }

    /**
     * Plays a freshly loaded composition unless isInitState is set; this is how the setAnimation
     * calls in closeAnimation and inDivingAnimation start playing.
     */
    private LottieOnCompositionLoadedListener compositionLoadedListener = new LottieOnCompositionLoadedListener() {
        @Override
        public void onCompositionLoaded(LottieComposition composition) {
            if(mDivingView != null && !isInitState){
                mDivingView.playAnimation();
            }
        }
    };

    /**
     * Builds the SIM listener once. It reacts only when the SIM count actually changed. Losing all
     * SIMs requests state 0, if not already off, and closes the panel; 1 or 2 SIMs rebuild the
     * matching layout. Selection is restored from mDivingState only while the panel is off screen,
     * since initListener resets it to the close row.
     */
    private void initSubscriptionsChanged() {
        if (mSubscriptionsChangedListener == null) {
            mSubscriptionsChangedListener = new SubscriptionManager.OnSubscriptionsChangedListener() {
                public void onSubscriptionsChanged() {
                    int tempCount = mSimCount;
                    getSimCount();
                    Log.d(TAG,"onSubscriptionsChanged()-------mSimCount="+mSimCount
                            +"------tempCount="+tempCount+"------mDivingState="+mDivingState
                            +"-----INSTANCE="+INSTANCE);
                    if (tempCount != mSimCount && INSTANCE != null) {
                        if (mSimCount == 0) {
                            if (mDivingState != 0) {
                                preDivingState = 0;
                                changeDivingState();
                            }
                            DivingModeWindowUtil.getInstance(mContext).removeView(mView);
                        } else if (mSimCount == 1) {
                            initSingleView();
                            initListener();
                            if (!mView.isAttachedToWindow()) {
                                updateDivingState();
                            }
                        } else if (mSimCount == 2) {
                            initDoubleView();
                            initListener();
                            if (!mView.isAttachedToWindow()) {
                                updateDivingState();
                            }
                        }
                        // Icon and apply button are refreshed on every count change, including the
                        // drop to 0.
                        updateLeftResource();
                        resetBtnApply();
                    }
                }
            };
        }
    }

    /**
     * Registers the SIM listener before inflating, then picks the layout for the current SIM
     * count. With no SIM neither list is set up, so the row fields stay null until a SIM appears.
     */
    private void initView() {
        mSubscriptionManager = SubscriptionManager.getDefault();
        initSubscriptionsChanged();
        mSubscriptionManager.addOnSubscriptionsChangedListener(mSubscriptionsChangedListener);
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mContext, R.style.gxd_theme);
        mView = View.inflate(contextThemeWrapper, R.layout.layout_diving_view, null);
        mView.findViewById(R.id.iv_cancel).setOnClickListener(this);
        ivStateResource = mView.findViewById(R.id.iv_state_resource);
        btnApply = mView.findViewById(R.id.btn_apply);
        // The apply button stays hidden until a row that differs from the applied state is picked.
        btnApply.setVisibility(View.GONE);
        btnApply.setOnClickListener(this);
        getSimCount();
        Log.d(TAG, "initView--------mSimCount=" + mSimCount);
        if (mSimCount == 1) {
            initSingleView();
        } else if (mSimCount == 2) {
            initDoubleView();
        }
        if (mSimCount > 0) {
            initListener();
            updateDivingState();
        }
        updateLeftResource();
    }

    /**
     * Chooses the left status image from SIM count and applied state. With one SIM, light diving
     * has no image of its own and the current one is kept. With two SIMs, light diving shows the
     * call-forward variant when the switch is on; gxdSwitch exists only in the dual layout.
     */
    private void updateLeftResource() {
        Log.d(TAG,"updateLeftResource-------mSimCount="+mSimCount+"--------mDivingState="+mDivingState);
        if(mSimCount == 1){
            switch (mDivingState) {
                case 0:
                    ivStateResource.setBackgroundResource(R.drawable.close_diving_single_state);
                    break;
                case 1:
                    ivStateResource.setBackgroundResource(R.drawable.deep_diving_single_state);
                    break;
                case 2:
                default:
                    break;
            }
        }else if(mSimCount == 2){
            switch (mDivingState) {
                case 0:
                    ivStateResource.setBackgroundResource(R.drawable.close_diving_state);
                    break;
                case 1:
                    ivStateResource.setBackgroundResource(R.drawable.deep_diving_state);
                    break;
                case 2:
                    if(gxdSwitch.isChecked()){
                        ivStateResource.setBackgroundResource(R.drawable.light_diving_and_callforward_state);
                    }else{
                        ivStateResource.setBackgroundResource(R.drawable.light_diving_state);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the SIM count from the vendor telephony layer; if that throws an Error, mSimCount
     * keeps its previous value, which is 0 before any successful read.
     */
    private void getSimCount() {
        try {
            mSimCount = VendorTelephonyUtils.getSimCount();
        }catch (Error error){
            error.printStackTrace();
            Log.d(TAG, "getSimCount-------"+error.getMessage());
        }
    }

    /**
     * Dual-SIM layout, which adds light diving and the call-transfer switch; the switch's checked
     * state comes from stored preferences. The transfer row starts hidden and appears when light
     * diving is picked or applied.
     */
    private void initDoubleView() {
        mCallForwardState = PreferencesUtil.getCallForwardState(mContext);
        mView.findViewById(R.id.layout_single_list).setVisibility(View.GONE);
        View doubleList = mView.findViewById(R.id.layout_double_list);
        doubleList.setVisibility(View.VISIBLE);
        layoutClose = doubleList.findViewById(R.id.layout_close);
        layoutSnorkeling = doubleList.findViewById(R.id.layout_snorkeling);
        layoutDeep = doubleList.findViewById(R.id.layout_deep);
        layoutCallTransfer = doubleList.findViewById(R.id.layout_call_transfer);
        layoutCallTransfer.setVisibility(View.GONE);
        gxdSwitch = doubleList.findViewById(R.id.gxd_switch);
        gxdSwitch.setChecked(mCallForwardState);
        layoutSnorkeling.setOnClickListener(this);
        layoutCallTransfer.setOnClickListener(this);
    }

    /**
     * Single-SIM layout: only the close and deep rows get listeners, through initListener, and the
     * light row gets none here.
     */
    private void initSingleView() {
        mView.findViewById(R.id.layout_double_list).setVisibility(View.GONE);
        View singleList = mView.findViewById(R.id.layout_single_list);
        singleList.setVisibility(View.VISIBLE);
        layoutClose = singleList.findViewById(R.id.layout_close);
        layoutSnorkeling = singleList.findViewById(R.id.layout_snorkeling);
        layoutDeep = singleList.findViewById(R.id.layout_deep);
    }

    /**
     * Binds the close and deep rows and resets the selection to close; callers run
     * updateDivingState afterwards when the selection must match the applied state.
     */
    private void initListener() {
        layoutClose.setOnClickListener(this);
        layoutDeep.setOnClickListener(this);
        layoutClose.setSelected(true);
        layoutSnorkeling.setSelected(false);
        layoutDeep.setSelected(false);
    }

    /**
     * Mirrors mDivingState in the row selection; values outside 0 to 2 change nothing.
     */
    private void updateDivingState() {
        Log.d(TAG,"updateDivingState------mDivingState="+mDivingState);
        switch (mDivingState) {
            case 0:
                layoutClose.setSelected(true);
                layoutSnorkeling.setSelected(false);
                layoutDeep.setSelected(false);
                break;
            case 1:
                layoutDeep.setSelected(true);
                layoutClose.setSelected(false);
                layoutSnorkeling.setSelected(false);
                break;
            case 2:
                layoutSnorkeling.setSelected(true);
                layoutClose.setSelected(false);
                layoutDeep.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Handles panel and trigger clicks by view id. A null view is a direct request for deep
     * diving: with SIMs present it stages deep, locks the apply button and sends the request at
     * once. Row clicks only stage preDivingState and show the apply button; nothing is sent until
     * that button is pressed.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            getSimCount();
            if (mSimCount <= 0) {
                showNoSimDialog();
            } else {
                dealDeepClick();
                btnApply.setVisibility(View.VISIBLE);
                // Locking matches the apply branch: no listener, disabled, grey tint and the
                // in-application text, which also blocks row clicks until resetBtnApply runs.
                btnApply.setOnClickListener(null);
                btnApply.setEnabled(false);
                btnApply.setText(mContext.getString(R.string.in_the_application));
                btnApply.setBackgroundTintList(ColorStateList.valueOf(0xFFB1B3B3));
                changeDivingState();
            }
            return;
        }
        switch (v.getId()) {
            // The result comes back through mHandler, whose handling unlocks the button again.
            case R.id.btn_apply:
                btnApply.setOnClickListener(null);
                btnApply.setEnabled(false);
                btnApply.setText(mContext.getString(R.string.in_the_application));
                btnApply.setBackgroundTintList(ColorStateList.valueOf(0xFFB1B3B3));
                changeDivingState();
                break;
            // Tapping the Lottie view opens the panel window, or explains that a SIM is needed.
            case R.id.diving_view:
                getSimCount();
                Log.d(TAG,"onClick--------mSimCount="+mSimCount);
                if (mSimCount <= 0) {
                    showNoSimDialog();
                    break;
                }
                DivingModeWindowUtil.getInstance(mContext).addView(mView);
                break;
            case R.id.iv_cancel:
                DivingModeWindowUtil.getInstance(mContext).removeView(mView);
                break;
            // Toggles call forwarding at once, without the apply button. It is stored both through
            // CallForwardUtils and the local preferences, so initDoubleView can restore it.
            case R.id.layout_call_transfer:
                gxdSwitch.setChecked(!gxdSwitch.isChecked());
                CallForwardUtils.setCallForwardPref(gxdSwitch.isChecked());
                PreferencesUtil.setCallForwardState(mContext,gxdSwitch.isChecked());
                updateLeftResource();
                break;
            case R.id.layout_close:
                Log.d(TAG,"layout_close-----mDivingState="+mDivingState);
                // The in-application text marks a pending request; row clicks are ignored until
                // the reply unlocks the button.
                if(btnApply.getText().toString().equals(mContext.getString(R.string.in_the_application))){
                    return;
                }
                // Picking the applied state again hides the apply button, since resetBtnApply acts
                // only when it is visible; any other choice shows it. For example, with 1 applied,
                // tapping close shows the button and sets preDivingState to 0.
                if (mDivingState == 0) {
                    resetBtnApply();
                } else {
                    btnApply.setVisibility(View.VISIBLE);
                }
                if(layoutCallTransfer != null) layoutCallTransfer.setVisibility(View.GONE);
                layoutClose.setSelected(true);
                layoutSnorkeling.setSelected(false);
                layoutDeep.setSelected(false);
                preDivingState = 0;
                break;
            case R.id.layout_deep:
                Log.d(TAG,"layout_deep-----mDivingState="+mDivingState);
                dealDeepClick();
                break;
            case R.id.layout_snorkeling:
                Log.d(TAG,"layout_snorkeling-----mDivingState="+mDivingState);
                if(btnApply.getText().toString().equals(mContext.getString(R.string.in_the_application))){
                    return;
                }
                if (mDivingState == 2) {
                    resetBtnApply();
                } else {
                    btnApply.setVisibility(View.VISIBLE);
                }
                // Light diving is the one choice that shows the call-transfer row; the null check
                // covers the single-SIM layout, which never sets it.
                if(layoutCallTransfer != null) layoutCallTransfer.setVisibility(View.VISIBLE);
                layoutSnorkeling.setSelected(true);
                layoutClose.setSelected(false);
                layoutDeep.setSelected(false);
                preDivingState = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Stages deep diving the same way as the other rows; onClick(null) reuses it before sending.
     */
    private void dealDeepClick() {
        if(btnApply.getText().toString().equals(mContext.getString(R.string.in_the_application))){
            return;
        }
        if (mDivingState == 1) {
            resetBtnApply();
        } else {
            btnApply.setVisibility(View.VISIBLE);
        }
        if(layoutCallTransfer != null) layoutCallTransfer.setVisibility(View.GONE);
        layoutDeep.setSelected(true);
        layoutSnorkeling.setSelected(false);
        layoutClose.setSelected(false);
        preDivingState = 1;
    }

    /**
     * Sends preDivingState with a reply Messenger over mHandler, so the result arrives on the main
     * thread with what DIVING_MSG_CODE. If the call throws an Error no reply is expected, so the
     * apply button is unlocked here while a context remains.
     */
    private void changeDivingState() {
        Log.d(TAG,"changeDivingState--------preDivingState="+preDivingState);
        Message message = Message.obtain();
        message.what = DIVING_MSG_CODE;
        Messenger messenger = new Messenger(mHandler);
        message.replyTo = messenger;
        try{
            DisturbCallDeepModeUtils.setDisturbCallDeep(preDivingState, message);
        }catch (Error error){
            error.printStackTrace();
            Log.d(TAG, "changeDivingState-------"+error.getMessage());
            if (mContext != null) {
                resetBtnApply();
            }
        }
    }

    /**
     * Undoes the locked look and hides the button. It does nothing while the button is hidden, so
     * calling it again has no effect.
     */
    private void resetBtnApply() {
        Log.d(TAG,"resetBtnApply----------btnApply.getVisibility()="+btnApply.getVisibility());
        if (btnApply.getVisibility() == View.VISIBLE) {
            btnApply.setVisibility(View.GONE);
            btnApply.setOnClickListener(this);
            btnApply.setEnabled(true);
            btnApply.setText(mContext.getString(R.string.application));
            btnApply.setBackgroundTintList(ColorStateList.valueOf(mContext.getColor(R.color.ir4s_control_activated_dark)));
        }
    }

    /**
     * Plays the on animation forward once and opens the tip dialog when it ends; the end listener
     * removes itself, so the dialog opens once per call.
     */
    private void pendingOpenAnimation() {
        if(mDivingView == null){
            return;
        }
        if(mDivingView.isAnimating()){
            mDivingView.cancelAnimation();
        }
        if(!DIVING_ON_ANIMATION.equals(mDivingView.getTag())){
            mDivingView.setAnimation(R.raw.diving_data_on);
            mDivingView.setTag(DIVING_ON_ANIMATION);
        }
        // The sign of the speed sets the direction; closeAnimation makes it negative, so it is
        // flipped back here to play forward.
        float speed = mDivingView.getSpeed();
        if(speed < 0){
            mDivingView.setSpeed(speed * -1);
        }
        mDivingView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mDivingView.removeAnimatorListener(this);
                showDivingTipDialog();
            }
        });
        mDivingView.setRepeatCount(0);
        mDivingView.playAnimation();
    }

    /**
     * Plays the on animation backwards once. If another resource is loaded, setAnimation reloads
     * it and the composition listener starts playback, since isInitState was just cleared.
     */
    private void closeAnimation(){
        isInitState = false;
        if(mDivingView == null){
            return;
        }
        if(mDivingView.isAnimating()){
            mDivingView.cancelAnimation();
        }
        float speed = mDivingView.getSpeed();
        if(speed > 0){
            mDivingView.setSpeed(speed * -1);
        }
        mDivingView.setRepeatCount(0);
        if(!DIVING_ON_ANIMATION.equals(mDivingView.getTag())){
            mDivingView.setAnimation(R.raw.diving_data_on);
            mDivingView.setTag(DIVING_ON_ANIMATION);
        }else {
            mDivingView.playAnimation();
        }
    }

    /**
     * Loops the diving animation forward without end; a resource switch starts through the
     * composition listener, as in closeAnimation.
     */
    private void inDivingAnimation() {
        isInitState = false;
        if(mDivingView == null){
            return;
        }
        if(mDivingView.isAnimating()){
            mDivingView.cancelAnimation();
        }
        float speed = mDivingView.getSpeed();
        if(speed < 0){
            mDivingView.setSpeed(speed * -1);
        }
        mDivingView.setRepeatCount(LottieDrawable.INFINITE);
        if(!IN_DIVING_ANIMATION.equals(mDivingView.getTag())){
            mDivingView.setAnimation(R.raw.diving_data);
            mDivingView.setTag(IN_DIVING_ANIMATION);
        }else {
            mDivingView.playAnimation();
        }
    }

    /**
     * Non-cancelable confirmation. Confirming asks GameDockManager to enable the mode; on success
     * it shows a toast, starts the loop and reports diving. WHAT_WAITING is posted after
     * WAITING_TIME whether or not that succeeded. Cancelling plays the on animation backwards.
     * Dismissal hides the navigation bar again when the context is a BaseActivity.
     */
    private void showDivingTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle(R.string.open_diving_title)
                .setMessage(R.string.diving_tips)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeAnimation();
                    }
                })
                .setPositiveButton(R.string.open_diving, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (GameDockManager.setDisturbDeepCall(mContext,true)) {
                            Toast.makeText(contextThemeWrapper,R.string.diving_starting,Toast.LENGTH_SHORT).show();
                            inDivingAnimation();
                            isInDiving = true;
                            if (mOnDivingStateChangeListener != null) {
                                mOnDivingStateChangeListener.divingStateChange(true);
                            }
                        }
                        mDivingHandler.sendEmptyMessageDelayed(WHAT_WAITING,WAITING_TIME);
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mContext instanceof BaseActivity){
                    ((BaseActivity)mContext).hideNavigationBar();
                }
            }
        });
        mDivingTipDialog = builder.create();
        Utils.hideNavigationBar(mDivingTipDialog.getWindow());
        mDivingTipDialog.setCancelable(false);
        mDivingTipDialog.show();
    }

    /**
     * Lets the host check whether the confirmation dialog is on screen.
     */
    public boolean tipDialogShowing(){
        return mDivingTipDialog != null && mDivingTipDialog.isShowing();
    }

    public boolean isInDiving(){
        return isInDiving;
    }

    /**
     * Shown when the panel or a deep-diving request is tried with no SIM.
     */
    private void showNoSimDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle(R.string.dialog_no_sim_title)
                .setMessage(R.string.dialog_no_sim_message)
                .setPositiveButton(R.string.dialog_no_sim_confirm, null);
        AlertDialog dialog = builder.create();
        Utils.hideNavigationBar(dialog.getWindow());
        dialog.show();
    }

    /**
     * Releases the Lottie view, listeners and context. Unless light diving is applied, it then
     * requests state 0 and cancels the notification. Because mContext is already null, a
     * committing reply only clears isInDiving, and an Error skips the button reset.
     */
    public void onDestroy() {
        if(mDivingView != null){
            mDivingView.removeLottieOnCompositionLoadedListener(compositionLoadedListener);
            mDivingView.setOnClickListener(null);
            if(mDivingView.isAnimating()){
                mDivingView.cancelAnimation();
            }
            mDivingView = null;
        }
        mOnDivingStateChangeListener = null;
        mContext = null;
        if(mSubscriptionsChangedListener != null){
            mSubscriptionManager.removeOnSubscriptionsChangedListener(mSubscriptionsChangedListener);
            mSubscriptionsChangedListener = null;
        }
        Log.d(TAG,"DivingModeHelper------onDestroy-----mDivingState="+mDivingState);
        if(mDivingState != 2){
            preDivingState = 0;
            changeDivingState();
            cancelNotification();
        }
    }

    /**
     * Pauses the diving loop while the host is paused; onResume restarts it.
     */
    public void onPause() {
        if(mDivingView != null && isInDiving && mDivingView.isAnimating()){
            mDivingView.pauseAnimation();
        }
    }

    /**
     * Closes the panel window when the host stops.
     */
    public void onStop() {
        DivingModeWindowUtil.getInstance(mContext).removeView(mView);
    }

    /**
     * Restarts the loop if diving, then syncs with the system setting so changes made elsewhere
     * show. A different stored value becomes both the applied and the staged state; stored 2 with
     * mDivingState 0 sets both to 2 and, with SIMs, refreshes the page. If the value is unchanged
     * and light, diving is flagged and the transfer row shown disabled at 30 percent opacity.
     */
    public void onResume() {
        if(mDivingView != null && isInDiving){
            inDivingAnimation();
        }
        int divingState = Settings.System.getInt(mContext.getContentResolver(),DISTURB_CALL_DEEP_TYPE,0);
        Log.d(TAG,"DivingModeHelper-------onResume-----divingState="+divingState
                +"-------mDivingState="+mDivingState+"-----mSimCount="+mSimCount);
        if(mDivingState != divingState){
            preDivingState = divingState;
            mDivingState = divingState;
            if(mSimCount > 0){
                updateDivingPage();
            }
            return;
        }
        if(mDivingState == 2){
            if(!isInDiving){
                isInDiving = true;
                inDivingAnimation();
                if (mOnDivingStateChangeListener != null) {
                    mOnDivingStateChangeListener.divingStateChange(true);
                }
            }
            if(layoutCallTransfer != null && layoutCallTransfer.getVisibility() != View.VISIBLE){
                layoutCallTransfer.setVisibility(View.VISIBLE);
                layoutCallTransfer.setEnabled(false);
                layoutCallTransfer.setAlpha(0.3f);
            }
        }
    }

    /**
     * State 0 stops diving, hides the call-transfer row and cancels the notification. Deep diving
     * hides the row too and posts its notification here. Light diving posts none here.
     */
    private void updateDivingPage() {
        // Hides and unlocks the apply button first, since a committed state ends the pending
        // request.
        resetBtnApply();
        if (mDivingState == 0) {
            if (isInDiving) {
                isInDiving = false;
                closeAnimation();
                if (mOnDivingStateChangeListener != null) {
                    mOnDivingStateChangeListener.divingStateChange(false);
                }
            }
            hideCallTransfer();
            cancelNotification();
        } else {
            if (!isInDiving) {
                isInDiving = true;
                inDivingAnimation();
                if (mOnDivingStateChangeListener != null) {
                    mOnDivingStateChangeListener.divingStateChange(true);
                }
            }
            if (mDivingState == 2) {
                if (layoutCallTransfer != null) {
                    layoutCallTransfer.setVisibility(View.VISIBLE);
                    layoutCallTransfer.setEnabled(false);
                    layoutCallTransfer.setAlpha(0.3f);
                }
            } else {
                hideCallTransfer();
                // Deep diving posts its notification with fromRemote false, so the state just
                // committed picks the id and title.
                sendNotification(false);
            }
        }
        // Selection and status icon are refreshed last, once the state and row visibility are
        // final.
        updateDivingState();
        updateLeftResource();
    }

    /**
     * Hides the call-transfer row and leaves it enabled at full opacity, so it shows usable when
     * light diving brings it back.
     */
    private void hideCallTransfer() {
        if (layoutCallTransfer != null) {
            layoutCallTransfer.setVisibility(View.GONE);
            layoutCallTransfer.setEnabled(true);
            layoutCallTransfer.setAlpha(1f);
        }
    }

    /**
     * Receives true when the diving loop starts and false when it stops.
     */
    public interface OnDivingStateChangeListener {
        void divingStateChange(boolean inDiving);
    }

    public void setOnDivingStateChangeListener(OnDivingStateChangeListener listener) {
        mOnDivingStateChangeListener = listener;
    }

}
