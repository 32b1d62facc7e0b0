/*
 * Shows a panel of quick toggle tiles for game-related settings and keeps each tile's selected
 * state matched to a stored value. onCreateView inflates the layout, and initView binds each tile,
 * gives it touch feedback and a click listener, and loads its animation from a JSON asset.
 * onActivityCreated then reads every stored value through setItemState, and onResume re-reads a
 * subset through updateItemState. onClick flips the tapped tile, writes the new state back to its
 * store and starts or stops its animation. The stores are GameDockManager keys and numeric config
 * codes, GameFloatHelper, and one Settings.Global key; initView must run before any state method
 * because it assigns all the fields they use.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivarex.game_helper.GameFloatHelper;
import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.util.BarrageUtils;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.view.QuickSettingAnimationView;

import gxd.widget.Toast;

import java.util.Locale;

import miuix.animation.Folme;

import org.json.JSONObject;

/**
 * Each tile is a trio: a clickable RelativeLayout whose selected flag is the on/off state, a
 * QuickSettingAnimationView that plays while the tile is on, and the JSON asset name passed to
 * that view's init.
 */
public class QuickSettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Only bound when Utils.isOversea() is false, because the accelerate tile is hidden otherwise.
     */
    private TextView tvGameAccelerate;

    private QuickSettingAnimationView phoneRejectView;
    private RelativeLayout itemPhoneReject;
    private static final String PHONE_REJECT = "phone_reject.json";

    private QuickSettingAnimationView notifyShieldingView;
    private RelativeLayout itemNotifyShielding;
    private static final String NOTIFY_SHIELDING = "notify_shielding.json";

    private QuickSettingAnimationView barrageNoticeView;
    private RelativeLayout itemBarrageNotice;
    private static final String BARRAGE_NOTICE = "barrage_notice.json";

    private QuickSettingAnimationView landscapeBrightnessLockView;
    private RelativeLayout itemLandscapeBrightnessLock;
    private static final String LANDSCAPE_BRIGHTNESS_LOCK = "landscape_brightness_lock.json";

    private QuickSettingAnimationView verticalBrightnessLockView;
    private RelativeLayout itemVerticalBrightnessLock;
    private static final String VERTICAL_BRIGHTNESS_LOCK = "vertical_brightness_lock.json";

    private QuickSettingAnimationView palmRejectionView;
    private RelativeLayout itemPalmRejection;
    private static final String PALM_REJECTION = "palm_rejection.json";
    /**
     * The SET code goes to GameDockManager.setGameDockConfig together with a JSON string, and the
     * GET code goes to getGameDockConfig, whose int result is compared with SWITCH_ON; the other
     * two feature pairs below follow the same scheme.
     */
    private static final int FEATURE_SET_STRING_ANTI_TOUCH = 14;
    private static final int FEATURE_GET_INT_ANTI_TOUCH = 8;

    private QuickSettingAnimationView gameAccelerateView;
    private RelativeLayout itemGameAccelerate;
    private static final String GAME_ACCELERATE = "game_accelerate.json";
    private static final int FEATURE_SET_STRING_ACC_SPEED = 6;
    private static final int FEATURE_GET_INT_ACC_SPEED = 4;

    private QuickSettingAnimationView floatingWindowView;
    private RelativeLayout itemFloatingWindow;
    private static final String FLOATING_WINDOW = "floating_window.json";
    private static final int FEATURE_SET_STRING_GOG_EYE = 15;
    private static final int FEATURE_GET_INT_GOG_EYE = 9;

    private QuickSettingAnimationView cleanupMemoryView;
    private RelativeLayout itemCleanupMemory;
    private static final String CLEANUP_MEMORY = "cleanup_memory.json";
    /**
     * Boolean key in GameDockManager; the default of true makes the cleanup tile start selected
     * when the key has never been written.
     */
    public final static String CLEAN_MEMORY_SWITCH = "clean_memory_switch";
    public final static boolean CLEAN_MEMORY_DEFAULT = true;

    private QuickSettingAnimationView manualRecordBackView;
    private RelativeLayout itemManualRecordBack;
    private static final String MANUAL_RECORD_BACK = "manual_record_back.json";

    private QuickSettingAnimationView voiceOptimizeView;
    private RelativeLayout itemVoiceOptimize;
    private static final String VOICE_OPTIMIZE = "voice_optimize.json";

    private QuickSettingAnimationView bluetoothStereoView;
    private RelativeLayout itemBluetoothStereo;
    private static final String BLUETOOTH_STEREO = "bluetooth_stereo.json";

    /**
     * The stored int is a bit mask: bit value 1 is the landscape lock and bit value 2 the vertical
     * lock, so 3 means both and 0 means neither.
     */
    public static final String GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE = "game_dock_settings_screen_brightness";

    /**
     * Default 1 means that, with nothing stored, landscape is reported on and vertical off.
     */
    public static final int GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_DEFAULT = 1;

    public static final int GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_HORIZONTAL = 1;

    public static final int GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_VERTICAL = 2;

    /**
     * Written as the "switch" field of the JSON sent with the SET codes, and compared against the
     * GET code results when reading.
     */
    private static final int SWITCH_OFF = 0;
    private static final int SWITCH_ON = 1;

    /**
     * Set in onCreateView before initView runs, because initView uses it to decide whether the
     * barrage tile exists.
     */
    private boolean isRTL = false;

    private RelativeLayout layoutPhoneReject;
    private RelativeLayout layoutNotifyShielding;
    private RelativeLayout layoutBarrageNotice;
    private RelativeLayout layoutLandscapeBrightnessLock;
    private RelativeLayout layoutVerticalBrightnessLock;
    private RelativeLayout layoutPalmRejection;
    private RelativeLayout layoutGameAccelerate;
    private RelativeLayout layoutFloatingWindow;
    private RelativeLayout layoutCleanupMemory;
    private RelativeLayout layoutManualRecordBack;
    private RelativeLayout layoutVoiceOptimize;
    private RelativeLayout layoutBluetoothStereo;
    private RelativeLayout layoutNotifyOptimize;



    /**
     * Inflates with a null parent, so the container argument is not used; the RTL flag must be
     * computed before initView reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_quick_setting, null);
        isRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so every tile and animation field assigned in initView is
        // available to setItemState here.
        super.onActivityCreated(savedInstanceState);
        setItemState();
    }

    private void handleTouch(View view) {
        // Attaches Folme's press-scale touch feedback to the view itself.
        Folme.useAt(view).touch().handleTouchOf(view);
    }


    /**
     * Each visible tile gets touch feedback, this fragment as click listener, and an animation
     * view initialised with its asset; onClick dispatches on the tile ids registered here.
     */
    private void initView(View view) {
        itemPhoneReject = (RelativeLayout) view.findViewById(R.id.item_phone_reject);
        handleTouch(itemPhoneReject);
        itemPhoneReject.setOnClickListener(this);
        phoneRejectView = (QuickSettingAnimationView) view.findViewById(R.id.iv_phone_reject);
        phoneRejectView.init(PHONE_REJECT);

        itemNotifyShielding = (RelativeLayout) view.findViewById(R.id.item_notify_shielding);
        handleTouch(itemNotifyShielding);
        itemNotifyShielding.setOnClickListener(this);
        notifyShieldingView = (QuickSettingAnimationView) view.findViewById(R.id.iv_notify_shielding);
        notifyShieldingView.init(NOTIFY_SHIELDING);

        // barrage notice is not offered in right-to-left locales
        itemBarrageNotice = (RelativeLayout) view.findViewById(R.id.item_barrage_notice);
        // In RTL the barrage tile has no listener and barrageNoticeView stays null, which is why
        // the later barrage code checks that field for null.
        if (isRTL) {
            itemBarrageNotice.setVisibility(View.GONE);
        } else {
            handleTouch(itemBarrageNotice);
            itemBarrageNotice.setOnClickListener(this);
            barrageNoticeView = (QuickSettingAnimationView) view.findViewById(R.id.iv_barrage_notice);
            barrageNoticeView.init(BARRAGE_NOTICE);
        }

        itemLandscapeBrightnessLock = (RelativeLayout) view.findViewById(R.id.item_landscape_brightness_lock);
        handleTouch(itemLandscapeBrightnessLock);
        itemLandscapeBrightnessLock.setOnClickListener(this);
        landscapeBrightnessLockView = (QuickSettingAnimationView) view.findViewById(R.id.iv_landscape_brightness_lock);
        landscapeBrightnessLockView.init(LANDSCAPE_BRIGHTNESS_LOCK);


        itemVerticalBrightnessLock = (RelativeLayout) view.findViewById(R.id.item_vertical_brightness_lock);
        handleTouch(itemVerticalBrightnessLock);
        itemVerticalBrightnessLock.setOnClickListener(this);
        verticalBrightnessLockView = (QuickSettingAnimationView) view.findViewById(R.id.iv_vertical_brightness_lock);
        verticalBrightnessLockView.init(VERTICAL_BRIGHTNESS_LOCK);

        itemPalmRejection = (RelativeLayout) view.findViewById(R.id.item_palm_rejection);
        handleTouch(itemPalmRejection);
        itemPalmRejection.setOnClickListener(this);
        palmRejectionView = (QuickSettingAnimationView) view.findViewById(R.id.iv_palm_rejection);
        palmRejectionView.init(PALM_REJECTION);

        itemFloatingWindow = (RelativeLayout) view.findViewById(R.id.item_floating_window);
        handleTouch(itemFloatingWindow);
        itemFloatingWindow.setOnClickListener(this);
        floatingWindowView = (QuickSettingAnimationView) view.findViewById(R.id.iv_floating_window);
        floatingWindowView.init(FLOATING_WINDOW);

        itemGameAccelerate = (RelativeLayout) view.findViewById(R.id.item_game_accelerate);
        // Hiding the accelerate tile would leave a gap, so the floating-window tile gets a start
        // margin of 19.64dp converted to pixels; at density 3.0 that is 58.92, cast down to 58 px.
        if (Utils.isOversea()) {
            itemGameAccelerate.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemFloatingWindow.getLayoutParams();
            params.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19.64f, getResources().getDisplayMetrics()));
            itemFloatingWindow.setLayoutParams(params);
        } else {
            handleTouch(itemGameAccelerate);
            itemGameAccelerate.setOnClickListener(this);
            gameAccelerateView = (QuickSettingAnimationView) view.findViewById(R.id.iv_game_accelerate);
            gameAccelerateView.init(GAME_ACCELERATE);
            tvGameAccelerate = view.findViewById(R.id.tv_game_accelerate);
            // switch the label to a marquee when its text gets ellipsized
            tvGameAccelerate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes this run only once, on the first layout
                    // pass, rather than on every later layout.
                    tvGameAccelerate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Layout layout = tvGameAccelerate.getLayout();
                    // getLayout returns null until the text has been laid out.
                    if (layout != null) {
                        // Looks only at the last line, where single-line ellipsizing shows up; a
                        // count above zero means characters were cut off.
                        int ellipsisCount = layout.getEllipsisCount(tvGameAccelerate.getLineCount() - 1);
                        if (ellipsisCount > 0) {
                            // A TextView marquee scrolls only while focused or selected, so the
                            // label is made focusable along with switching the ellipsize mode; the
                            // very large repeat count keeps it scrolling.
                            tvGameAccelerate.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                            tvGameAccelerate.setFocusable(true);
                            tvGameAccelerate.setFocusableInTouchMode(true);
                            tvGameAccelerate.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            tvGameAccelerate.setHorizontallyScrolling(true);
                        }
                    }
                }
            });
        }

        itemCleanupMemory = (RelativeLayout) view.findViewById(R.id.item_cleanup_memory);
        handleTouch(itemCleanupMemory);
        itemCleanupMemory.setOnClickListener(this);
        cleanupMemoryView = (QuickSettingAnimationView) view.findViewById(R.id.iv_cleanup_memory);
        cleanupMemoryView.init(CLEANUP_MEMORY);

        itemManualRecordBack = (RelativeLayout) view.findViewById(R.id.item_manual_record_back);
        handleTouch(itemManualRecordBack);
        itemManualRecordBack.setOnClickListener(this);
        manualRecordBackView = (QuickSettingAnimationView) view.findViewById(R.id.iv_manual_record_back);
        manualRecordBackView.init(MANUAL_RECORD_BACK);

        itemVoiceOptimize = (RelativeLayout) view.findViewById(R.id.item_voice_optimize);
        // The voice tile is hidden here but still wired and initialised below, so the state
        // methods can use it the same way on every device.
        if (Utils.isKatyusha() || Utils.isPatriot()) {
            itemVoiceOptimize.setVisibility(View.GONE);
        }
        handleTouch(itemVoiceOptimize);
        itemVoiceOptimize.setOnClickListener(this);
        voiceOptimizeView = (QuickSettingAnimationView) view.findViewById(R.id.iv_voice_optimize);
        voiceOptimizeView.init(VOICE_OPTIMIZE);

        itemBluetoothStereo = (RelativeLayout) view.findViewById(R.id.item_bluetooth_stereo);
        if (Utils.isKatyusha() || Utils.isPatriot()) {
            itemBluetoothStereo.setVisibility(View.GONE);
        }
        handleTouch(itemBluetoothStereo);
        itemBluetoothStereo.setOnClickListener(this);
        bluetoothStereoView = (QuickSettingAnimationView) view.findViewById(R.id.iv_bluetooth_stereo);
        bluetoothStereoView.init(BLUETOOTH_STEREO);
    }

    /**
     * 初始化item状态
     */
    private void setItemState() {
        boolean isOpenPhoneRejected = GameDockManager.isDisturbCallLiteOn(true);
        initItemState(itemPhoneReject, isOpenPhoneRejected);
        if (isOpenPhoneRejected) {
            if (null != phoneRejectView) {
                phoneRejectView.start();
            }
        }

        boolean isOpenNotifyShield = GameDockManager.isDisturbNotificationOn(true);
        initItemState(itemNotifyShielding, isOpenNotifyShield);
        if (isOpenNotifyShield) {
            if (null != notifyShieldingView) {
                notifyShieldingView.start();
            }
        }

        // Reads Settings.Global directly; in RTL the tile is hidden, and the null check below
        // skips the animation.
        boolean isOpenBarrageNotice = isGameSceneBarrageOpened(getActivity());
        initItemState(itemBarrageNotice, isOpenBarrageNotice);
        if (isOpenBarrageNotice) {
            if (null != barrageNoticeView) {
                barrageNoticeView.start();
            }
        }

        // Example: a stored value of 2 gives 2 & 1 = 0, so landscape is off, and 2 & 2 = 2, so
        // vertical is on.
        int screenBrightnessMode = GameDockManager.getInt(GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE,
                GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_DEFAULT);
        boolean isOpenLandscapeBrightnessLock = (screenBrightnessMode & GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_HORIZONTAL)
                == GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_HORIZONTAL;
        initItemState(itemLandscapeBrightnessLock, isOpenLandscapeBrightnessLock);
        if (isOpenLandscapeBrightnessLock) {
            if (null != landscapeBrightnessLockView) {
                landscapeBrightnessLockView.start();
            }
        }

        boolean isOpenVerticalBrightnessLock = (screenBrightnessMode & GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_VERTICAL)
                == GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_VERTICAL;
        initItemState(itemVerticalBrightnessLock, isOpenVerticalBrightnessLock);
        if (isOpenVerticalBrightnessLock) {
            if (null != verticalBrightnessLockView) {
                verticalBrightnessLockView.start();
            }
        }

        // Any value other than SWITCH_ON, including a value outside 0 and 1, shows the tile as
        // off.
        boolean isOpenPalmRejection = GameDockManager.getGameDockConfig(FEATURE_GET_INT_ANTI_TOUCH) == SWITCH_ON;
        initItemState(itemPalmRejection, isOpenPalmRejection);
        if (isOpenPalmRejection) {
            if (null != palmRejectionView) {
                palmRejectionView.start();
            }
        }

        // Skipped overseas because the accelerate animation view was never initialised there.
        if (!Utils.isOversea()) {
            boolean isOpenGameAccelerate = GameDockManager.getGameDockConfig(FEATURE_GET_INT_ACC_SPEED) == SWITCH_ON;
            initItemState(itemGameAccelerate, isOpenGameAccelerate);
            if (isOpenGameAccelerate) {
                if (null != gameAccelerateView) {
                    gameAccelerateView.start();
                }
            }
        }

        boolean isOpenFloatingWindow = GameDockManager.getGameDockConfig(FEATURE_GET_INT_GOG_EYE) == SWITCH_ON;
        initItemState(itemFloatingWindow, isOpenFloatingWindow);
        if (isOpenFloatingWindow) {
            if (null != floatingWindowView) {
                floatingWindowView.start();
            }
        }

        boolean isOpenCleanupMemory = GameDockManager.getBoolean(CLEAN_MEMORY_SWITCH, CLEAN_MEMORY_DEFAULT);
        initItemState(itemCleanupMemory, isOpenCleanupMemory);
        if (isOpenCleanupMemory) {
            if (null != cleanupMemoryView) {
                cleanupMemoryView.start();
            }
        }

        // Read inside a try; if GameFloatHelper throws, the tile keeps its current selected state
        // and its animation is not started.
        try {
            boolean isOpenBackRecord = GameFloatHelper.getFloatSwitchStatus(getActivity());
            initItemState(itemManualRecordBack, isOpenBackRecord);
            if (isOpenBackRecord) {
                if (null != manualRecordBackView) {
                    manualRecordBackView.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same literal keys are used again in updateItemState and onClick, so renaming one
        // means changing all three places.
        boolean isOpenVoiceOptimize = GameDockManager.getBoolean("game_dock_mono_speaker", false);
        initItemState(itemVoiceOptimize, isOpenVoiceOptimize);
        if (isOpenVoiceOptimize) {
            if (null != voiceOptimizeView) {
                voiceOptimizeView.start();
            }
        }

        boolean isOpenBluetoothStereo = GameDockManager.getBoolean("game_dock_settings_bluetooth_stereo", false);
        initItemState(itemBluetoothStereo, isOpenBluetoothStereo);
        if (isOpenBluetoothStereo) {
            if (null != bluetoothStereoView) {
                bluetoothStereoView.start();
            }
        }
    }

    /**
     * Re-syncs the tiles whose values updateItemState re-reads, since they may have been changed
     * while this screen was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateItemState();
    }

    /**
     * Refreshes only the barrage, manual record back, both brightness and voice tiles. Unlike
     * setItemState it also stops animations, because a tile that was on may now be off; for
     * example, if the barrage key was set to 0 elsewhere, the tile is deselected and its animation
     * stopped.
     */
    private void updateItemState() {
        boolean isOpenBarrageNotice = isGameSceneBarrageOpened(getActivity());
        // initItemState sets the selected flag first, so the isSelected checks below read the
        // value just loaded.
        initItemState(itemBarrageNotice, isOpenBarrageNotice);
        // Null in RTL, where the barrage tile was never initialised.
        if(barrageNoticeView!=null){
            if(itemBarrageNotice.isSelected()){
                barrageNoticeView.start();
            }else{
                barrageNoticeView.stop();
            }
        }
        try {
            boolean isOpenBackRecord = GameFloatHelper.getFloatSwitchStatus(getActivity());
            initItemState(itemManualRecordBack, isOpenBackRecord);
            if(itemManualRecordBack.isSelected()){
                manualRecordBackView.start();
            }else{
                manualRecordBackView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same bit-mask decode as in setItemState, so both lock tiles are refreshed from a single
        // read.
        int screenBrightnessMode = GameDockManager.getInt(GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE,
                GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_DEFAULT);
        boolean isOpenLandscapeBrightnessLock = (screenBrightnessMode & GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_HORIZONTAL)
                == GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_HORIZONTAL;
        initItemState(itemLandscapeBrightnessLock, isOpenLandscapeBrightnessLock);
        if(itemLandscapeBrightnessLock.isSelected()){
            landscapeBrightnessLockView.start();
        }else{
            landscapeBrightnessLockView.stop();
        }
        boolean isOpenVerticalBrightnessLock = (screenBrightnessMode & GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_VERTICAL)
                == GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_VERTICAL;
        initItemState(itemVerticalBrightnessLock, isOpenVerticalBrightnessLock);
        if(itemVerticalBrightnessLock.isSelected()){
            verticalBrightnessLockView.start();
        }else{
            verticalBrightnessLockView.stop();
        }

        boolean isOpenVoiceOptimize = GameDockManager.getBoolean("game_dock_mono_speaker", false);
        initItemState(itemVoiceOptimize, isOpenVoiceOptimize);
        if(itemVoiceOptimize.isSelected()){
            voiceOptimizeView.start();
        }else{
            voiceOptimizeView.stop();
        }
    }

    /**
     * Each branch toggles the tile first and then reads isSelected as the new value, so the store
     * write and the animation always follow the flipped state.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        boolean isSelected;
        switch (id) {
            case R.id.item_phone_reject:
                updateItemBg(itemPhoneReject);
                isSelected = itemPhoneReject.isSelected();
                GameDockManager.setDisturbLiteCall(isSelected, true);
                if (isSelected) {
                    phoneRejectView.start();
                } else {
                    phoneRejectView.stop();
                }
                break;
            case R.id.item_notify_shielding:
                updateItemBg(itemNotifyShielding);
                isSelected = itemNotifyShielding.isSelected();
                GameDockManager.setDisturbNotification(isSelected,false,true);
                if (isSelected) {
                    notifyShieldingView.start();
                } else {
                    notifyShieldingView.stop();
                }
                break;
            case R.id.item_barrage_notice:
                // Without authorization the tile is not toggled, so its state and the stored key
                // stay as they were and only a toast is shown.
                if (BarrageUtils.INSTANCE.hasAuthorization(getActivity())) {
                    updateItemBg(itemBarrageNotice);
                    // Must follow updateItemBg, because setGameSceneBarrage writes the tile's
                    // current selected flag.
                    setGameSceneBarrage(getActivity(), itemBarrageNotice);
                    if (itemBarrageNotice.isSelected()) {
                        barrageNoticeView.start();
                    } else {
                        barrageNoticeView.stop();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.barrage_authorization_tip, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.item_landscape_brightness_lock:
                updateItemBg(itemLandscapeBrightnessLock);

                // Rebuilds the whole mask from both tiles so the other lock's bit is kept; with
                // both on (3), tapping landscape writes 0 | 2 = 2.
                GameDockManager.put(GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE,
                        (itemLandscapeBrightnessLock.isSelected() ? GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_HORIZONTAL : 0)
                                | (itemVerticalBrightnessLock.isSelected() ? GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_VERTICAL : 0));

                if (itemLandscapeBrightnessLock.isSelected()) {
                    landscapeBrightnessLockView.start();
                } else {
                    landscapeBrightnessLockView.stop();
                }
                break;
            case R.id.item_vertical_brightness_lock:
                updateItemBg(itemVerticalBrightnessLock);
                // Same mask rebuild as the landscape branch; with only landscape on (1), tapping
                // vertical writes 1 | 2 = 3.
                GameDockManager.put(GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE,
                        (itemLandscapeBrightnessLock.isSelected() ? GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_HORIZONTAL : 0)
                                | (itemVerticalBrightnessLock.isSelected() ? GAME_DOCK_SETTINGS_SCREEN_BRIGHTNESS_MODE_VERTICAL : 0));
                if (itemVerticalBrightnessLock.isSelected()) {
                    verticalBrightnessLockView.start();
                } else {
                    verticalBrightnessLockView.stop();
                }
                break;
            case R.id.item_palm_rejection:
                updateItemBg(itemPalmRejection);
                // JSONObject.put throws a checked JSONException, which is why this block sits in a
                // try; the tile has already been toggled before it.
                try {
                    // For a selected tile this sends the JSON {"switch":1}; the same state value
                    // decides the animation below.
                    int state = itemPalmRejection.isSelected() ? SWITCH_ON : SWITCH_OFF;
                    JSONObject object = new JSONObject();
                    object.put("switch", state);
                    GameDockManager.setGameDockConfig(
                            FEATURE_SET_STRING_ANTI_TOUCH,
                            object.toString());
                    if (state == SWITCH_ON) {
                        palmRejectionView.start();
                    } else {
                        palmRejectionView.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.item_game_accelerate:
                updateItemBg(itemGameAccelerate);
                try {
                    // Same JSON payload as the palm rejection branch, sent under the accelerate
                    // SET code.
                    int state = itemGameAccelerate.isSelected() ? SWITCH_ON : SWITCH_OFF;
                    JSONObject object = new JSONObject();
                    object.put("switch", state);
                    GameDockManager.setGameDockConfig(
                            FEATURE_SET_STRING_ACC_SPEED,
                            object.toString());
                    if (itemGameAccelerate.isSelected()) {
                        gameAccelerateView.start();
                    } else {
                        gameAccelerateView.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.item_floating_window:
                updateItemBg(itemFloatingWindow);
                try {
                    // Same JSON payload again, sent under the floating-window SET code.
                    int state = itemFloatingWindow.isSelected() ? SWITCH_ON : SWITCH_OFF;
                    JSONObject object = new JSONObject();
                    object.put("switch", state);
                    GameDockManager.setGameDockConfig(
                            FEATURE_SET_STRING_GOG_EYE,
                            object.toString());
                    if (itemFloatingWindow.isSelected()) {
                        floatingWindowView.start();
                    } else {
                        floatingWindowView.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.item_cleanup_memory:
                updateItemBg(itemCleanupMemory);
                isSelected = itemCleanupMemory.isSelected();
                // Stored as a boolean under CLEAN_MEMORY_SWITCH, the key setItemState reads with a
                // default of true.
                GameDockManager.put(CLEAN_MEMORY_SWITCH, isSelected);
                if (isSelected) {
                    cleanupMemoryView.start();
                } else {
                    cleanupMemoryView.stop();
                }
                break;
            case R.id.item_manual_record_back:
                updateItemBg(itemManualRecordBack);
                isSelected = itemManualRecordBack.isSelected();
                // The write is not wrapped in a try, unlike the reads of this value in
                // setItemState and updateItemState.
                GameFloatHelper.setFloatSwitchStatus(getActivity(), isSelected);
                if (isSelected) {
                    manualRecordBackView.start();
                } else {
                    manualRecordBackView.stop();
                }
                break;
            case R.id.item_voice_optimize:
                updateItemBg(itemVoiceOptimize);
                isSelected = itemVoiceOptimize.isSelected();
                // Boolean keys with a false default when read, so a key that was never written
                // shows the tile as off.
                GameDockManager.put("game_dock_mono_speaker", isSelected);
                if (isSelected) {
                    voiceOptimizeView.start();
                } else {
                    voiceOptimizeView.stop();
                }
                break;
            case R.id.item_bluetooth_stereo:
                updateItemBg(itemBluetoothStereo);
                isSelected = itemBluetoothStereo.isSelected();
                GameDockManager.put("game_dock_settings_bluetooth_stereo", isSelected);
                if (isSelected) {
                    bluetoothStereoView.start();
                } else {
                    bluetoothStereoView.stop();
                }
                break;
        }
    }

    /**
     * Accepts null so state can be applied to tiles that may not have been bound.
     */
    private void initItemState(RelativeLayout item, boolean state) {
        if (item != null) {
            item.setSelected(state);
        }
    }

    /**
     * Inverts the selected flag, which is the tile's only record of on/off; the item must not be
     * null.
     */
    private void updateItemBg(RelativeLayout item) {
        item.setSelected(!item.isSelected());
    }

    /**
     * Global setting holding 1 for on and 0 for off.
     */
    private static final String KEY_BARRAGE_GAME_SCENE_SWITCH = "key_barrage_game_scene_switch";

    private boolean isGameSceneBarrageOpened(Context context) {
        // A missing key falls back to 0, so the barrage is treated as off until something writes
        // 1.
        int isOpen = Settings.Global.getInt(context.getContentResolver(), KEY_BARRAGE_GAME_SCENE_SWITCH, 0);
        return isOpen == 1;
    }

    private void setGameSceneBarrage(Context context, RelativeLayout item) {
        // Writes 1 when the tile is selected and 0 otherwise, mirroring the decode in
        // isGameSceneBarrageOpened.
        Settings.Global.putInt(context.getContentResolver(), KEY_BARRAGE_GAME_SCENE_SWITCH, item.isSelected()?1:0);
    }

}
