/*
 * Runs the full-screen game home screen. It binds battery, time, network and tab view models to
 * the layout, then plays or skips an opening animation. It hosts the app-list fragment and turns
 * tab switches, the F1/F2 hardware keys and header buttons into navigation, game launches and
 * other activities. App data arrives asynchronously through DataAnalysisInstance listeners and
 * LauncherAppState package callbacks, and is pushed into the fragment whenever one exists.
 * onResume and onPause work as a pair: onResume resumes the wallpaper, overlay helper, diving
 * helper and input listeners, and onPause releases them. onDestroy unregisters everything and
 * calls exit() unless it already ran.
 */
package com.mivarex.gamelauncher;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.mivarex.appupdate_androidx.feature.upgrade.VersionCheckListener;
import com.mivarex.appupdate_androidx.main.BsuSpace;
import com.mivarex.gamelauncher.account.BsAccountManager;
import com.mivarex.gamelauncher.bean.BetaConfig;
import com.mivarex.gamelauncher.bean.DailyRecommend;
import com.mivarex.gamelauncher.data.BetaConfigManager;
import com.mivarex.gamelauncher.databinding.ActivityGameLauncher2Binding;
import com.mivarex.gamelauncher.dynamicui.Wallpaper;
import com.mivarex.gamelauncher.dynamicui.WallpaperManager;
import com.mivarex.gamelauncher.launcher.LauncherAppState;
import com.mivarex.gamelauncher.manager.InputManagerUtil;
import com.mivarex.gamelauncher.manager.JuiInputManagerUtil;
import com.mivarex.gamelauncher.manager.SharkModeManager;
import com.mivarex.gamelauncher.multiwindow.WindowOverlayHelper;
import com.mivarex.gamelauncher.settings.SettingsActivity;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.statusbar.StatusBarManager;
import com.mivarex.gamelauncher.taskcenter.AppTaskList;
import com.mivarex.gamelauncher.taskcenter.TaskManager;
import com.mivarex.gamelauncher.ui.home.AppListFragment2;
import com.mivarex.gamelauncher.ui.home.FloatButtonManager;
import com.mivarex.gamelauncher.ui.home.HomeGuidePage;
import com.mivarex.gamelauncher.ui.home.originality.OriginalityViewGroup;
import com.mivarex.gamelauncher.usercenter.AppDataActivity;
import com.mivarex.gamelauncher.util.ExitAnimationUtil;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.SharkTimeUtils;
import com.mivarex.gamelauncher.util.SizeUtils;
import com.mivarex.gamelauncher.util.Utils;
import com.mivarex.gamelauncher.util.VoiceEventManager;
import com.mivarex.gamelauncher.view.IconTabView;
import com.mivarex.gamelauncher.view.RadioGroupWithBackground;
import com.mivarex.gamelauncher.view.widget.MyExitView;
import com.mivarex.gamelauncher.viewmodel.BatteryViewModel;
import com.mivarex.gamelauncher.viewmodel.GameLauncherViewModel;
import com.mivarex.gamelauncher.viewmodel.NetSignalViewModel;
import com.mivarex.gamelauncher.viewmodel.TabController;
import com.mivarex.gamelauncher.viewmodel.TimeViewModel;
import com.mivarex.gamelauncher.voiceassistant.OnGameLauncherListener;
import com.mivarex.gamelauncher.voiceassistant.VoiceAssistantHelper;
import com.mivarex.gamelauncher.voiceassistant.VoiceConstant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;

import gxd.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * Also receives beta-config results and package add, change and remove callbacks. The package
 * callback is added at the end of onCreate and removed in onDestroy.
 */
public class GameLauncher extends BaseCompatActivity implements BetaConfigManager.OnBetaConfigListener, LauncherAppState.OnAppsChangedCallback {
    private final static String TAG = "GameLauncher";
    /**
     * Values of the "reason" extra on close-system-dialogs broadcasts.
     * CloseSystemDialogsIntentReceiver compares them in a switch.
     */
    public final static String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    public final static String SYSTEM_DIALOG_REASON_SMART_SWITCH_OFF = "smartswitchoff";
    private final static String SYSTEM_DIALOG_REASON_SMART_SWITCH_ON = "smartswitchon";
    private final static String ACTION_CLEAN_UP_BACKGROUND_TASK = "action_clean_up_background_task";
    private static final int REQUEST_READ_PHONE_STATE = 1;
    private static final int REQUEST_READ_CALL_LOG = 2;
    private static final int REQUEST_READ_CONTACTS = 8;
    private static final int REQUEST_CALL_PHONE = 4;
    /**
     * Boolean extras read from the launching intent. HIDE_ANIM makes initView skip the opening
     * animation, and AGREE_PERMISSIONS is forwarded to the overlay service binding in
     * initWindowOverlayHelper.
     */
    public static final String AGREE_PERMISSIONS = "agree_permissions";
    public static final String HIDE_ANIM = "hide_anim";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     * REQUEST_PERSONALITY_THEME is public because the same code is used when the theme screen is
     * opened by voice.
     */
    private static final int REQUEST_TASK_CENTER = 0x1001;
    public static final int REQUEST_PERSONALITY_THEME = 0x1002;
    /**
     * Message codes handled by mHandler. WHAT_CALL_PHONE is also posted by RecyclerviewAdapter
     * when a missed-call row is tapped.
     */
    private static final int WHAT_CALL_PHONE = 1;
    private static final int WHAT_EXIT = 3;
    /**
     * Class name sent as the ":settings:show_fragment" extra, so SubSettingsActivity opens
     * directly on that settings page.
     */
    private static final String LITTLE_SHARK_ASSISTANT_FRAGMENT = "com.mivarex.gamelauncher.settings.fragments.LittleSharkAssistantFragment";
    private ActivityGameLauncher2Binding mBinding;
    private TabController mTabController;
    private View mFragmentView;
    private Banner mBanner;
    /**
     * Holds the number across a CALL_PHONE permission request, so onRequestPermissionsResult can
     * still call or dial it after the dialog returns.
     */
    private String mCallNumber;
    private RecyclerviewAdapter mCallLogAdapter;
    private FragmentManager mFragmentManager;
    /**
     * Set to true when the opening animation reaches onPendingFinish, or when HIDE_ANIM skips it.
     * The smart-switch-off broadcast resets it. While it is false, onResume keeps the wallpaper
     * hidden and does not rebuild the overlay helper.
     */
    private boolean mLauncherAnimationFinish;
    /**
     * True between onResume and onPause. The receivers and the daily-recommend callback read it to
     * decide whether the screen is in the foreground.
     */
    private boolean mOnResume;
    /**
     * Set by exit(), so onDestroy does not run the exit logging and data clearing a second time.
     */
    private boolean mExiting;
    private GameLauncherViewModel mGameLauncherViewModel;
    private ChangeCoverReceiver changeCoverReceiver;
    private View mMissedCallLogWindowView;
    private PopupWindow mMissedPhonePopupWindow;
    private AppListFragment2 mAppListFragment;
    private String path;
    private String pkgName;
    private ObjectAnimator mPopBackgroundAnimator;
    private AnimatorSet mFragmentContainerAnimator;
    private boolean hasPlayLottieAnimation;
    /**
     * Set in onCreate before the query listener is registered, and cleared by the first query
     * result. checkDeviceUpgrade does nothing while it is true.
     */
    private boolean isSearching;
    private DivingModeHelper mDivingModeHelper;
    /**
     * Set when a game is launched with the ramdisk flag. While it is set, onPause leaves the
     * wallpaper running and onResume skips refreshing the list and the wallpaper. It is cleared in
     * onStop or at the end of onResume.
     */
    private boolean isOpenRamdisk = false;
    private FloatButtonManager mFloatButtonManager;
    private AlertDialog mLittleSharkAssistantHintDialog;
    private OnGameLauncherListener mOnGameLauncherListener;
    /**
     * Title of the tab most recently selected. Together with lastCheckedTime it is logged in
     * exit() to record how long the last tab stayed open.
     */
    private String finalCheckedTabName;
    private View mPeripheralView;
    private AnimationDrawable mHomeAnimation;
    private long lastCheckedTime;

    /**
     * Drops results that arrive after the activity began finishing or before the binding and its
     * originality view exist.
     */
    @Override
    public void onConfigComplete(BetaConfig betaConfig) {
        if (isFinishing()) {
            return;
        }
        if(mBinding == null || mBinding.originalParent == null){
            return;
        }
        mBinding.originalParent.betaConfigChanged(betaConfig);
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle user) {
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle user) {
        // getPackageInfo throws for a package that cannot be found, and the catch swallows that.
        // As a result, checkUpdateGames only runs when the changed package resolves.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo != null) {
                checkUpdateGames();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle user) {
    }

    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS. It reacts only to the reasons it
     * recognises, and ignores a null reason.
     */
    public class CloseSystemDialogsIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                Log.d(TAG, "action:" + action + " reason:" + reason);
                if (reason != null) {
                    switch (reason) {
                        case SYSTEM_DIALOG_REASON_HOME_KEY:
                            // The home key while this screen is not resumed means another screen
                            // is in front. The key is forwarded to SmartSwitchManager only if that
                            // manager reports itself resumed.
                            if (!mOnResume) {
                                if (SmartSwitchManager.getInstance(context).isOnResume()) {
                                    SmartSwitchManager.getInstance(context).backHome();
                                }
                            }
                            break;
                        case SYSTEM_DIALOG_REASON_SMART_SWITCH_OFF:
                            // Clearing the flag makes the next onResume keep the wallpaper hidden.
                            // The overlay helper is torn down here, and onResume rebuilds it
                            // through the STATE_SMART_SWITCH_OFF branch once the animation has
                            // finished again.
                            mLauncherAnimationFinish = false;
                            WindowOverlayHelper.getInstance().onDestroy();
                            WindowOverlayHelper.getInstance().clear();
                            if (mLaunchAnimationHelper != null) {
                                mLaunchAnimationHelper.smartSwitchOff();
                            }
                            break;
                    }
                }
            }
        }
    }


    private Handler mAnimHandler;
    private final int WHAT_SHOW_NEXT = 1;
    private final int WHAT_CLOSE_ANIM = 2;


    /**
     * Does not call super, so the back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {

    }

    private Wallpaper mWallpaper;
    private LaunchAnimationHelper mLaunchAnimationHelper;
    private final BroadcastReceiver mCloseSystemDialogsReceiver =
            new CloseSystemDialogsIntentReceiver();

    private RadioGroupWithBackground.OnCheckedChangeListener mOnCheckedChangeListener;
    private List<PackageInfo> mApplicationInfoList;
    /**
     * Called when DataAnalysisInstance completes an app query. isSearching is cleared first, so
     * checkDeviceUpgrade at the end is allowed to run.
     */
    private DataAnalysisInstance.OnQueryAppListener mOnQueryAppListener = new DataAnalysisInstance.OnQueryAppListener() {
        @Override
        public void onQueryComplete(final List<PackageInfo> applicationInfoList) {
            isSearching = false;
            if (isFinishing()) {
                return;
            }
            mApplicationInfoList = applicationInfoList;
            // && binds tighter than ||. The list is therefore pushed when it is non-empty, or
            // whenever a daily recommendation exists even if the list is null or empty.
            if (mApplicationInfoList != null && !mApplicationInfoList.isEmpty() || DataAnalysisInstance.getInstance().getDailyRecommend() != null) {
                if (mAppListFragment != null) {
                    mAppListFragment.setAppList(GameLauncher.this, mApplicationInfoList);
                }
            }
            checkDeviceUpgrade();
        }

        @Override
        public void onLoadWallpapers() {
            if (mAppListFragment != null) {
                mAppListFragment.loadWallpaper();
            }
        }
    };

    /**
     * Bound to the main looper, so messages from the missed-call adapter are handled on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_EXIT:
                    SharkModeManager.exitSharkMode(getContentResolver(), GameLauncher.this);
                    break;
                case WHAT_CALL_PHONE:
                    mCallNumber = (String) msg.obj;
                    // checkPermissions requests CALL_PHONE and returns false when the permission
                    // is missing. In that case the call happens later in
                    // onRequestPermissionsResult, using mCallNumber stored on the line above.
                    if (checkPermissions(Manifest.permission.CALL_PHONE, REQUEST_CALL_PHONE)) {
                        call(mCallNumber);
                        if (mMissedPhonePopupWindow != null && mMissedPhonePopupWindow.isShowing()) {
                            mMissedPhonePopupWindow.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Forwards single-package add, remove and update events to the fragment. Events are dropped
     * while mAppListFragment is null, for example after exit() clears it.
     */
    private DataAnalysisInstance.OnAppChangedListener onAppChangedListener = new DataAnalysisInstance.OnAppChangedListener() {
        @Override
        public void onAppAdded(PackageInfo packageInfo) {
            if (mAppListFragment != null) {
                mAppListFragment.appAdded(packageInfo);
            }
        }

        @Override
        public void onAppRemoved(PackageInfo packageInfo) {
            if (mAppListFragment != null) {
                mAppListFragment.appRemoved(packageInfo);
            }
        }

        @Override
        public void onAppUpdate(PackageInfo packageInfo) {
            if (mAppListFragment != null) {
                mAppListFragment.appUpdate(packageInfo);
            }
        }
    };
    private boolean isHome = true;
    private TabViewManager mTabViewManager;
    private ViewModelProvider mViewModelProvider;
    private ValueAnimator mTabAnimator;
    private HomeGuidePage homeGuidePage;
    private InputManagerUtil mInputManager;
    private JuiInputManagerUtil mJuiInputManager;

    /**
     * The order of steps matters here. initView must run before the data listeners are added,
     * because it creates mAppListFragment through showLayout, mDivingModeHelper, which is used
     * further down, and mLaunchAnimationHelper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_game_launcher2);

        // The provider is scoped to this activity and uses the application-backed factory, so the
        // view models survive configuration changes.
        mViewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        BatteryViewModel batteryViewModel = mViewModelProvider.get(BatteryViewModel.class);
        // Only the current battery value is bound here, whereas the network signal binding
        // receives the mNetSignalState object itself.
        mBinding.setBatteryStatus(batteryViewModel.mBatteryStatus.getValue());
        TimeViewModel timeViewModel = mViewModelProvider.get(TimeViewModel.class);
        mBinding.setTimeViewModel(timeViewModel);
        mGameLauncherViewModel = mViewModelProvider.get(GameLauncherViewModel.class);
        mBinding.setGameLauncherModel(mGameLauncherViewModel);
        mTabController = mViewModelProvider.get(TabController.class);
        mBinding.setTab(mTabController);
        NetSignalViewModel netSignalViewModel = mViewModelProvider.get(NetSignalViewModel.class);
        mBinding.setNetSignal(netSignalViewModel.mNetSignalState);

        Log.d(TAG, "GameLauncher onCreate");
        JunkLogUtil.enterGameLauncher(this);
        isSearching = true;
        mFragmentManager = getSupportFragmentManager();
        mTabViewManager = new TabViewManager(getApplicationContext(), mBinding);
        initView();
        TaskManager.getInstance().initContext(GameLauncher.this);
        DataAnalysisInstance.getInstance().addOnQueryAppListener(mOnQueryAppListener);
        initLauncherAppState();
        DataAnalysisInstance.getInstance().addOnAppChangedListener(onAppChangedListener);
        DataAnalysisInstance.getInstance().initAppConfig(getApplication());

        // These managers are set up only when Utils.isOversea() is false. onDestroy clears
        // ControlModeManager under the same condition.
        if (!Utils.isOversea()) {
            ControlModeManager.getInstance().init(getApplicationContext());
            ControlModeManager.getInstance().bindService();
            RamdiskAppManager.getInstance().init(getApplicationContext());
            VoiceEventManager.getInstance().init(getApplicationContext());
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mCloseSystemDialogsReceiver, filter);

        changeCoverReceiver = new ChangeCoverReceiver();
        IntentFilter ifilter = new IntentFilter("changecover");
        // Registered as not exported, so only broadcasts from this app reach the cover receiver.
        ContextCompat.registerReceiver(this, changeCoverReceiver, ifilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Reuses the app list already cached in DataAnalysisInstance. A fresh fetch is started
        // only when the cache is null or empty, and its result comes back through
        // mOnQueryAppListener.
        mApplicationInfoList = DataAnalysisInstance.getInstance().getAllApplicationInfo();
        if (mApplicationInfoList == null || mApplicationInfoList.isEmpty()) {
            DataAnalysisInstance.getInstance().getAppData(GameLauncher.this);
        }

        // 请求主面推广
        if (!Utils.isTencent() && Utils.actionExist(this, "com.mivarex.bsamagent.action.PROMOTIONS")) {
            // Requested only when Utils.isTencent() is false and the promotions action resolves to
            // an activity.
            DataAnalysisInstance.getInstance().setOnDailyRecommendListener(new DataAnalysisInstance.OnDailyRecommendListener() {
                @Override
                public void onDailyRecommendFound(DailyRecommend dailyRecommend) {
                    if (dailyRecommend != null) {
                        JunkLogUtil.showRecommend(getApplicationContext(), dailyRecommend.title, dailyRecommend.feedId, dailyRecommend.feedType, dailyRecommend.pkgName);
                    }
                    // When the screen is in the foreground, showLayout finds or recreates the
                    // fragment and pushes the list. Otherwise the list is refreshed only if the
                    // fragment is attached.
                    if (mOnResume) {
                        showLayout();
                    } else {
                        if (mAppListFragment != null && mAppListFragment.isAdded()) {
                            mApplicationInfoList = DataAnalysisInstance.getInstance().getAllApplicationInfo();
                            mAppListFragment.setAppList(GameLauncher.this, mApplicationInfoList);
                        }
                    }
                }
            });
            DataAnalysisInstance.getInstance().requestDailyRecommend(this);
        }

        // Runs the app-upgrade check. The callback's result is ignored.
        BsuSpace.INSTANCE.checkUpgradeWithCallBack(false, true, new VersionCheckListener() {
            @Override
            public void onCheckComplete(boolean b, @NotNull String s) {
            }
        });
        // mDivingModeHelper was assigned inside initView, so it is non-null here.
        mDivingModeHelper.onCreate();
        initCallLog();
        WallpaperManager.getInstance().setApplicationContext(getApplicationContext());
        initVoiceAssistantListener();
        isOverThirtyDays();
        mFloatButtonManager = new FloatButtonManager(GameLauncher.this);
        mFloatButtonManager.init(mBinding);
        // In the HIDE_ANIM case onPendingFinish never fires, so the overlay helper is set up here
        // instead. This must come after mFloatButtonManager is created, because
        // initWindowOverlayHelper registers it as the button-resource listener.
        if (mLauncherAnimationFinish) {
            initWindowOverlayHelper();
        }

        createInputManager();
        LauncherAppState.getInstance().addOnAppsChangedCallbacks(this);
    }

    //已开启小鲨助手时，每隔30天有一次提示
    private void isOverThirtyDays() {
        // 30 * 24 * 3600 is computed as the int 2,592,000, and multiplying by 1000L widens it to
        // 2,592,000,000 ms, which is 30 days. A stored time of 0 means no timestamp was saved yet:
        // the first pass only saves the current time and shows no tip.
        if (VoiceConstant.voiceEnabled() && PreferencesUtil.getLittleSharkAssistantStatus(this)) {
            long time = PreferencesUtil.getLittleSharkLastTime(this);
            if (System.currentTimeMillis() - time > 30 * 24 * 3600 * 1000L) {
                if (time > 0) {
                    //每30天提示的内容
                    Random random = new Random();
                    // nextInt(4) returns 0 to 3, and each value has its own case, so text is
                    // always replaced before it is shown.
                    int index = random.nextInt(4);
                    String text = "";
                    switch (index) {
                        case 0:
                            text = getString(R.string.little_shark_tip_one);
                            break;
                        case 1:
                            text = getString(R.string.little_shark_tip_two);
                            break;
                        case 2:
                            text = getString(R.string.little_shark_tip_three);
                            break;
                        case 3:
                            text = getString(R.string.little_shark_tip_four);
                            break;
                    }
                    VoiceAssistantHelper.getInstance().showOverThirtyDaysTip(text);
                }
                PreferencesUtil.saveLittleSharkLastTime(this, System.currentTimeMillis());
            }
        }
    }

    private void initVoiceAssistantListener() {
        // Created once here, attached to VoiceAssistantHelper in onResume and detached in onPause,
        // so voice commands act only while this screen is in the foreground.
        mOnGameLauncherListener = new OnGameLauncherListener() {
            @Override
            public void changeSharkSpaceWallpaper() {
                startActivityForResult(new Intent(GameLauncher.this, PersonalityThemeActivity.class), REQUEST_PERSONALITY_THEME,
                        ActivityOptions.makeCustomAnimation(GameLauncher.this,
                                R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
            }

            @Override
            public void openSharkStream() {
                Intent intent = new Intent("com.mivarex.sharkstream.sharkspacescanactivity");
                // Tries the primary scan action first and then the fallback action. If neither
                // resolves, it returns without starting anything.
                if (!Utils.intentExist(GameLauncher.this, intent)) {
                    intent.setAction("com.mivarex.anchortool.scanactivity");
                    if (!Utils.intentExist(GameLauncher.this, intent)) {
                        return;
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent, ActivityOptions.makeCustomAnimation(GameLauncher.this,
                        R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
            }

            @Override
            public void openDivingMode() {
                if (mDivingModeHelper != null) {
                    HandlerHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread through HandlerHelper. It simulates a click
                            // on the diving control with a null view, but only when not already
                            // diving and no diving tip dialog is showing.
                            if (!mDivingModeHelper.isInDiving() && !mDivingModeHelper.tipDialogShowing()) {
                                mDivingModeHelper.onClick(null);
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * A data-binding adapter for the "login" and "avatar" attributes. Because requireAll is false,
     * a missing attribute arrives as false or null. Not logged in shows the logged-out icon,
     * logged in with a URL loads a circle-cropped avatar through Glide, and logged in with an
     * empty URL shows the default icon.
     */
    @BindingAdapter(value = {"login", "avatar"}, requireAll = false)
    public static void avatarChanged(ImageView imageView, boolean login, String avatarUrl) {
        if (!login) {
            imageView.setImageResource(R.drawable.svg_un_login);
        } else {
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(imageView.getContext()).load(avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.svg_login_default);
            }
        }
    }

    private void checkDeviceUpgrade() {
        // Stays a no-op until the first app query result clears isSearching.
        if (!isSearching) {
            mGameLauncherViewModel.checkDeviceUpgrade();
        }
    }

    private void initCallLog() {
        // Loads missed calls only when READ_CALL_LOG is already granted.
        // onRequestPermissionsResult calls it again after the grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            mGameLauncherViewModel.initMissedCallLog(getApplicationContext());
        }
    }

    private boolean hasPermissionToReadNetworkStats() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        final AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getPackageName());

        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    private void requestReadNetworkStats() {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    private void initLauncherAppState() {
        LauncherAppState.setApplicationContext(this);
        LauncherAppState.getInstance();
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request under the given code and returns false, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions(String permission, int number) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GameLauncher.this, new String[]{permission}, number);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // If CALL_PHONE is granted, the stored number is called and the missed-call popup is
            // closed. If it is refused, the dialer opens with the number filled in, so no call is
            // placed without the permission.
            case REQUEST_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call(mCallNumber);
                    if (mMissedPhonePopupWindow != null && mMissedPhonePopupWindow.isShowing()) {
                        mMissedPhonePopupWindow.dismiss();
                    }
                } else {
                    dial(mCallNumber);
                }
                break;
            default:
                // Reached by the batch request with code 11, whose order is READ_PHONE_STATE,
                // READ_CALL_LOG, READ_CONTACTS. Index 1 is therefore READ_CALL_LOG, and granting
                // it loads the missed calls.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initCallLog();
                }
                break;
        }
    }

    public void startGame(final String pkgName, final String title, final Bundle opts) {
        startGame(pkgName, title, opts, false);
    }

    /**
     * Static, so it is shared by every instance. startGame sets it, and the next onResume
     * refreshes app play time and clears it.
     */
    private static boolean isNeedRefreshTime = false;

    public static void setIsNeedRefreshTime(boolean isNeedRefreshTime) {
        GameLauncher.isNeedRefreshTime = isNeedRefreshTime;
    }

    /**
     * Starts a game from its launch intent, records the start and logs it. A package with no
     * launch intent is started only when it is the finger-training package, through the intent
     * supplied by DataAnalysisInstance.
     */
    public void startGame(final String pkgName, final String title, final Bundle opts, boolean isControlMode) {
        Log.d(TAG, "startGame, pkg:" + pkgName + " name:" + title + " controlMode:" + isControlMode);
        isNeedRefreshTime = true;
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isControlMode) {
                // In control mode the launch is deferred until ControlModeManager calls onStartApp
                // with this same package, and callbacks for other packages are ignored. Only this
                // path adds the control-mode extras and passes opts.
                ControlModeManager.getInstance().startGame(pkgName, 1, new ControlModeManager.OnLaunchControlModeAppListener() {
                    @Override
                    public void onStartApp(String pkg) {
                        if (pkgName.equals(pkg)) {
                            ControlModeManager.getInstance().addControlModeParams(pkgName, intent);
                            startActivity(intent, opts);

                        }
                    }
                });
            } else {
                try {
                    // Packages that support ramdisk get the extra flag, and isOpenRamdisk is set
                    // so the pause and resume handling leave the wallpaper and the list alone on
                    // the way out and back.
                    if (RamdiskAppManager.getInstance().supportRamdisk(pkgName)) {
                        RamdiskAppManager.addRamdiskFlag(intent);
                        isOpenRamdisk = true;
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    Log.w(TAG, "startGame: ", e);
                }
            }
            DataAnalysisInstance.getInstance().saveStartGame(this, pkgName);
            JunkLogUtil.startGame(GameLauncher.this, pkgName, title);
        } else if ("com.mivarex.fingertrain".equals(pkgName)) {
            try {
                startActivity(DataAnalysisInstance.getInstance().getFingerTrainIntent(), opts);
                DataAnalysisInstance.getInstance().saveStartGame(this, pkgName);
                JunkLogUtil.startGame(GameLauncher.this, pkgName, title);
            } catch (Exception e) {
                Log.w(TAG, "startGame: ", e);
            }
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Lets the app-list fragment consume generic motion events first, and falls back to the
        // activity only if the fragment declines.
        if (mAppListFragment != null && mAppListFragment.onGenericMotionEvent(event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * In this orientation the physical F1 and F2 keys sit the other way round, so their meaning
     * as previous and next is swapped in both key handlers.
     */
    private boolean isRotation270() {
        return getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270;
    }

    /**
     * Counts first presses (repeat count 0) not yet matched by a key-up, across all keys together.
     * onKeyUp uses it to pass unmatched ups to the system.
     */
    private int mOnKeyDown;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int repeatCount = event.getRepeatCount();
        Log.d(TAG, "onKeyDown: count:" + repeatCount + " keyCode:" + keyCode + " mOnKeyDown:" + mOnKeyDown);
        // Auto-repeat events go straight to super, so holding F1 or F2 moves only one tab, on
        // release.
        if (repeatCount == 0) {
            mOnKeyDown++;
        } else {
            return super.onKeyDown(keyCode, event);
        }

        // While the home guide is visible, keys go to the default handling and not to tab
        // switching.
        if (homeGuidePage != null && mBinding.homeGuide.getVisibility() == View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_F1:
                if (isRotation270()) {
                    // Key-down only shows the arrow as pressed. The tab actually changes in
                    // onKeyUp.
                    mBinding.tabNext.setPressed(true);
                } else {
                    mBinding.tabPrevious.setPressed(true);
                }
                return true;
            case KeyEvent.KEYCODE_F2:
                if (isRotation270()) {
                    mBinding.tabPrevious.setPressed(true);
                } else {
                    mBinding.tabNext.setPressed(true);
                }
                return true;
            default:
                if (mAppListFragment != null && mAppListFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp: mOnKeyDown:" + mOnKeyDown + " keyCode:" + keyCode);
        // An up with no counted down, for example when the press began before this window had
        // focus, drops the count below zero. The count is reset to 0 and the event passes to super
        // without switching tabs.
        mOnKeyDown--;
        if (mOnKeyDown < 0) {
            mOnKeyDown = 0;
            return super.onKeyUp(keyCode, event);
        }
        if (homeGuidePage != null && mBinding.homeGuide.getVisibility() == View.VISIBLE) {
            return super.onKeyUp(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_F1:
                int checkedTabId;
                if (isRotation270()) {
                    mBinding.tabNext.setPressed(false);
                    // next() and prev() return the newly checked tab id. That id is logged along
                    // with the side of the physical key that was pressed.
                    checkedTabId = mTabController.next();
                } else {
                    mBinding.tabPrevious.setPressed(false);
                    checkedTabId = mTabController.prev();
                }
                JunkLogUtil.onKeyEvent(mBinding.tabContainer, checkedTabId, JunkLogUtil.HARD_KEY_LEFT);
                return true;
            case KeyEvent.KEYCODE_F2:
                if (isRotation270()) {
                    mBinding.tabPrevious.setPressed(false);
                    checkedTabId = mTabController.prev();
                } else {
                    mBinding.tabNext.setPressed(false);
                    checkedTabId = mTabController.next();
                }
                JunkLogUtil.onKeyEvent(mBinding.tabContainer, checkedTabId, JunkLogUtil.HARD_KEY_RIGHT);
                return true;
            default:
                if (mAppListFragment != null && mAppListFragment.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event)) {
                    return true;
                }
                return false;
        }
    }

    /**
     * Flashes both tab-arrow highlight views. With repeatCount 3 and REVERSE, the 0-to-1 animation
     * plays four times at 125 ms each (up, down, up, down), so one flash takes 500 ms. The
     * animator is built once and reused, and a call during a running flash is ignored.
     */
    private void tabFlashAnim() {
        if (mTabAnimator == null) {
            mTabAnimator = ValueAnimator.ofFloat(0, 1);
            mTabAnimator.setRepeatCount(3);
            mTabAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mTabAnimator.setDuration(125L);
            mTabAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Forces both views back to fully transparent, whatever the last animated
                    // value was.
                    mBinding.tabPreviousAnimView.setAlpha(0f);
                    mBinding.tabNextAnimView.setAlpha(0f);
                }
            });
            mTabAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mBinding.tabPreviousAnimView.setAlpha(value);
                    mBinding.tabNextAnimView.setAlpha(value);
                }
            });
            mTabAnimator.start();
        } else {
            if (!mTabAnimator.isRunning()) {
                mTabAnimator.start();
            }
        }
    }

    private void createInputManager() {
        // Hard-key listeners exist only for the cn_kaiser and cn_penrose flavors. On Android S and
        // later the Jui variant is used, otherwise InputManagerUtil. A failure to create either is
        // caught and logged, leaving both fields null.
        if (!"cn_kaiser".equals(BuildConfig.FLAVOR) && !"cn_penrose".equals(BuildConfig.FLAVOR)) {
            return;
        }
        try {
            if (Utils.atLeastAndroidS()) {
                mJuiInputManager = new JuiInputManagerUtil(getApplicationContext());
                mJuiInputManager.setOnHardKeyListener(new JuiInputManagerUtil.OnHardKeyListener() {
                    @Override
                    public void onHardKeySwitch() {
                        // Suppresses the flash while the home guide is showing, matching the key
                        // handlers.
                        if (homeGuidePage == null || mBinding.homeGuide.getVisibility() != View.VISIBLE) {
                            tabFlashAnim();
                        }
                    }
                });
            } else {
                mInputManager = new InputManagerUtil(getApplicationContext());
                mInputManager.setOnHardKeyListener(new InputManagerUtil.OnHardKeyListener() {
                    @Override
                    public void onHardKeySwitch() {
                        if (homeGuidePage == null || mBinding.homeGuide.getVisibility() != View.VISIBLE) {
                            tabFlashAnim();
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.w(TAG, "InputManager.OnSmartSwitchChangedListener NOT FOUND.");
        }
    }

    private void initWindowOverlayHelper() {
        WindowOverlayHelper.getInstance().init(this);
        // Binds the overlay service. The permission-agreed flag is taken from the launch intent
        // and defaults to false.
        WindowOverlayHelper.getInstance().bindWindowOverlayService(
                getIntent() != null && getIntent().getBooleanExtra(AGREE_PERMISSIONS, false));
        WindowOverlayHelper.getInstance().setOnButtonResourceChangeListener(mFloatButtonManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "GameLauncher onResume");
        // Set by startGame before a game is launched, so app time is recomputed only on the first
        // resume after a launch.
        if (isNeedRefreshTime) {
            DataAnalysisInstance.getInstance().getAppTimeComputer().getAppTime(this);
            isNeedRefreshTime = false;
        }
        SharkModeManager.homeResume(getContentResolver());
        mOnResume = true;
        TaskManager.getInstance().checkTask();
        TaskManager.getInstance().checkAppSigned();
        mGameLauncherViewModel.onResume();
        if (mAppListFragment != null && mAppListFragment.isAdded()) {
            mApplicationInfoList = DataAnalysisInstance.getInstance().getAllApplicationInfo();
            // After a ramdisk launch, the list refresh is skipped this once. isOpenRamdisk is
            // cleared at the end of this method.
            if (!isOpenRamdisk) {
                mAppListFragment.setAppList(this, mApplicationInfoList);
            }
        }
        if (mWallpaper != null) {
            if (mLaunchAnimationHelper != null) {
                Log.d(TAG, "onResume-------mLauncherAnimationFinish=" + mLauncherAnimationFinish);
                // If the opening animation has not finished, the wallpaper stays hidden.
                // onPendingFinish makes it visible and resumes it later.
                if (mLauncherAnimationFinish) {
                    if (!isOpenRamdisk) {
                        mWallpaper.resume(isHome);
                    }
                } else {
                    mWallpaper.setVisibility(View.GONE);
                }
            } else {
                if (!isOpenRamdisk) {
                    mWallpaper.resume(isHome);
                }
            }
        }

        if (mLaunchAnimationHelper != null) {
            // After a smart-switch-off, the home tab is selected again, and the overlay helper,
            // torn down by the receiver, is rebuilt if the animation has already finished. In
            // every other case the overlay helper is simply resumed.
            if (mLaunchAnimationHelper.getState() == LaunchAnimationHelper.STATE_SMART_SWITCH_OFF) {
                mBinding.tabContainer.check(R.id.tab_home);
                if (mLauncherAnimationFinish) {
                    initWindowOverlayHelper();
                }
            } else {
                WindowOverlayHelper.getInstance().onResume();
            }
            mLaunchAnimationHelper.resume();
        } else {
            WindowOverlayHelper.getInstance().onResume();
        }
        if (mHomeAnimation != null && !mHomeAnimation.isRunning()) {
            mHomeAnimation.start();
        }
        // exitDiving nulls the helper, so it is rebuilt here with the same view and listener that
        // initView sets up.
        if (mDivingModeHelper == null) {
            mDivingModeHelper = DivingModeHelper.getInstance();
            mDivingModeHelper.init(GameLauncher.this);
            mDivingModeHelper.initmDivingView(mBinding.divingView);
            mDivingModeHelper.setOnDivingStateChangeListener(new DivingModeHelper.OnDivingStateChangeListener() {
                @Override
                public void divingStateChange(boolean isEntering) {
                    if (mWallpaper != null) {
                        mWallpaper.divingStateChange(isEntering, !mOnResume);
                    }
                    if (isEntering) {
                        JunkLogUtil.onEvent(GameLauncher.this, "/divingmodel", false);
                    }
                }
            });
        }
        mDivingModeHelper.onResume();
        VoiceAssistantHelper.getInstance().setOnGameLauncherListener(mOnGameLauncherListener);
        if (homeGuidePage != null) {
            homeGuidePage.onResume();
        }
        if (mBinding.originalParent.getVisibility() == View.VISIBLE) {
            mBinding.originalParent.onResume();
        }

        // onPause drops the input manager, so it is recreated here. Its smart-switch listener is
        // then registered on whichever variant matches the SDK level.
        if (mJuiInputManager == null && mInputManager == null) {
            createInputManager();
        }
        if (Utils.atLeastAndroidS()) {
            if (mJuiInputManager != null) {
                mJuiInputManager.registerOnSmartSwitchChangedListener();
            }
        } else {
            if (mInputManager != null) {
                mInputManager.registerOnSmartSwitchChangedListener();
            }
        }
        // Turns the status bar off while this screen is in front. onPause turns it back on.
        StatusBarManager.enableStatusBar(getApplicationContext(), false);
        if (isOpenRamdisk) {
            isOpenRamdisk = false;
        }
        startSharkManFrameAnimation();
    }

    private void showLittleSharkAssistantHintDialog() {
        if (!VoiceConstant.voiceEnabled()) {
            return;
        }
        if (!PreferencesUtil.checkShowLittleSharkAssistantDialog(this)) {
            return;
        }

        PreferencesUtil.setShowLittleSharkAssistantDialog(this);
        View checkView = LayoutInflater.from(this).inflate(R.layout.dialog_little_shark_assistant_hint, null);
        checkView.findViewById(R.id.learn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(mLittleSharkAssistantHintDialog);
                Intent intent = new Intent(GameLauncher.this, SubSettingsActivity.class);
                intent.putExtra(":settings:show_fragment", LITTLE_SHARK_ASSISTANT_FRAGMENT);
                intent.putExtra(":settings:show_fragment_title", getResources().getString(R.string.little_shark_assistant));
                startActivity(intent, ActivityOptions.makeCustomAnimation(GameLauncher.this, R.anim.activity_up_in, android.R.anim.fade_out).toBundle());
            }
        });
        AlertDialog.Builder hintDialogBuilder = new AlertDialog.Builder(this, R.style.gxd_theme);
        hintDialogBuilder.setTitle(getString(R.string.dialog_little_shark_title));
        hintDialogBuilder.setView(checkView);
        hintDialogBuilder.setMessage(getString(R.string.little_shark_assistant_hint_dialog_message));
        hintDialogBuilder.setPositiveButton(getResources().getString(R.string.start),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesUtil.saveLittleSharkAssistantStatus(GameLauncher.this, true);
                        Toast.makeText(getApplicationContext(), R.string.little_shark_enabled, Toast.LENGTH_SHORT).show();
                        VoiceConstant.startOrStopVoiceAssistant(getApplicationContext(), true);
                        VoiceAssistantHelper.getInstance().firstHello(getResources().getString(R.string.little_shark_assistant_opened_tips));
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null);
        mLittleSharkAssistantHintDialog = hintDialogBuilder.create();
        mLittleSharkAssistantHintDialog.setCancelable(false);
        mLittleSharkAssistantHintDialog.show();
    }

    private void dismissDialog(Dialog dialog) {
        // Null-safe dismissal that acts only on a dialog that is currently showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only logs. getIntent() keeps returning the original intent, so HIDE_ANIM and
        // AGREE_PERMISSIONS are always read from the first launch.
        super.onNewIntent(intent);
        Log.d(TAG, "GameLauncher onNewIntent");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TASK_CENTER:
                // Returning from the task list refreshes the account info, whatever the result
                // code.
                BsAccountManager.getInstance().checkUserInfo(this.getApplicationContext());
                break;
            case REQUEST_PERSONALITY_THEME:
                if (resultCode == RESULT_OK && data != null) {
                    // The theme screen asks for a toast by returning RESULT_OK with isNeedTip set
                    // to true.
                    if (data.getBooleanExtra("isNeedTip", false)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.wallpaper_replace_tip), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "GameLauncher onPause");
        mOnResume = false;
        if (mHomeAnimation != null && mHomeAnimation.isRunning()) {
            mHomeAnimation.stop();
        }
        if (mDivingModeHelper != null) {
            mDivingModeHelper.onPause();
        }
        if (mWallpaper != null) {
            // During a ramdisk launch the wallpaper is not paused here. onStop pauses it instead
            // and clears the flag.
            if (!isOpenRamdisk) {
                mWallpaper.pause();
            }
        }
        // Detaching the voice listener keeps voice commands from opening screens while this
        // activity is not resumed.
        VoiceAssistantHelper.getInstance().setOnGameLauncherListener(null);
        WindowOverlayHelper.getInstance().onPause();
        // The input manager is released here and recreated in onResume.
        if (Utils.atLeastAndroidS()) {
            if (mJuiInputManager != null) {
                mJuiInputManager.unregisterOnSmartSwitchChangedListener();
                mJuiInputManager.setOnHardKeyListener(null);
                mJuiInputManager = null;
            }
        } else {
            if (mInputManager != null) {
                mInputManager.unregisterOnSmartSwitchChangedListener();
                mInputManager.setOnHardKeyListener(null);
                mInputManager = null;
            }
        }

        hidePeripheralPopupWindow();
        SharkModeManager.homePause(getContentResolver());
        StatusBarManager.enableStatusBar(getApplicationContext(), true);
        if (mLaunchAnimationHelper != null) {
            mLaunchAnimationHelper.pause();
        }
        stopSharkManFrameAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWallpaper != null) {
            // Finishes the ramdisk case that onPause skipped: the flag is cleared and the
            // wallpaper is paused now.
            if (isOpenRamdisk) {
                isOpenRamdisk = false;
                mWallpaper.pause();
            }
        }
        removeMask();
        // The banner is stopped only when the originality view is visible.
        if (mBinding.originalParent.getVisibility() == View.VISIBLE) {
            mBanner.stop();
        }
        if (mDivingModeHelper != null) {
            mDivingModeHelper.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "GameLauncher, onDestroy(), " + hashCode());
        DataAnalysisInstance.getInstance().removeOnAppChangedListener(onAppChangedListener);
        BetaConfigManager.getInstance().unregisterOnBetaConfigListener(this);
        // exit() may already have been called directly, and mExiting prevents repeating its
        // logging and clearing.
        if (!mExiting) {
            exit();
        }
        if (mOnCheckedChangeListener != null) {
            // Both tab listeners added in initView are removed before the binding goes away.
            mBinding.tabContainer.removeOnCheckedChangeListener(mOnCheckedChangeListener);
            mOnCheckedChangeListener = null;
        }
        if (mTabViewManager != null) {
            mBinding.tabContainer.removeOnCheckedChangeListener(mTabViewManager);
            mTabViewManager = null;
        }
        mBinding.originalParent.clear();
        unregisterReceiver(mCloseSystemDialogsReceiver);
        if (mLaunchAnimationHelper != null) {
            mLaunchAnimationHelper.clear();
            mLaunchAnimationHelper = null;
        }
        if (mWallpaper != null) {
            mWallpaper.exit();
            mWallpaper = null;
        }
        if (changeCoverReceiver != null) {
            unregisterReceiver(changeCoverReceiver);
            changeCoverReceiver = null;
        }

        if (mDivingModeHelper != null) {
            mDivingModeHelper.onDestroy();
            mDivingModeHelper = null;
        }
        if (mMissedPhonePopupWindow != null && mMissedPhonePopupWindow.isShowing()) {
            mMissedPhonePopupWindow.dismiss();
            mMissedPhonePopupWindow = null;
        }
        RamdiskAppManager.reset();
        if (!Utils.isOversea()) {
            ControlModeManager.getInstance().clear();
        }
        dismissDialog(mLittleSharkAssistantHintDialog);
        // The overlay helper is torn down only if it still has connections, for example if the
        // smart-switch-off receiver has not already cleared it.
        if (WindowOverlayHelper.getInstance().hasConnections()) {
            WindowOverlayHelper.getInstance().onDestroy();
            WindowOverlayHelper.getInstance().clear();
        }
        mBanner.destroy();
        ExitAnimationUtil.getInstance(this).clear();
        clearDrawable();
        LauncherAppState.getInstance().removeOnAppsChangedCallbacks(this);
        // On devices where Utils.isHardwareExist() is true, a toast may be shown as the activity
        // is destroyed.
        if (Utils.isHardwareExist()) {
            tipWithTabletExit();
        }
    }

    private void tipWithTabletExit() {
        // Shows the tip only when the shark_space_mode_on system setting is 0 (or absent) and
        // ControlModeManager still has packages pending to be killed.
        if (Settings.System.getInt(getContentResolver(), "shark_space_mode_on", 0) == 0
                && !ControlModeManager.getInstance().getPendingKillPkg(this, false).isEmpty()) {
            Toast.makeText(this, R.string.tablet_mode_off_tip, Toast.LENGTH_SHORT).show();
        }
    }

    public void exit() {
        Log.d(TAG, "exiting");
        mExiting = true;
        int listType = PreferencesUtil.getListViewStyle(this);
        // Converts the stored list style for logging: 0 becomes 1 and any other value becomes 2.
        listType = listType == 0 ? 1 : 2;
        int wallpaperType = PreferencesUtil.getWallpaperStyle(this);
        String wallpaperBiz = PreferencesUtil.getWallpaperBg(this);
        // Wallpaper style 0 is logged as "wallpaper_local". Any other style logs the stored
        // wallpaper background string.
        JunkLogUtil.exitGameLauncher(this, listType, wallpaperType == 0 ? "wallpaper_local" : wallpaperBiz);
        JunkLogUtil.openSharkSpaceEvent(this, finalCheckedTabName, System.currentTimeMillis() - lastCheckedTime);
        // Clearing the fragment reference makes the app-change and query callbacks skip their
        // updates. The query listener is then unregistered and the shared app data cleared.
        mAppListFragment = null;
        DataAnalysisInstance.getInstance().removeOnQueryAppListener(mOnQueryAppListener);
        mOnQueryAppListener = null;
        DataAnalysisInstance.getInstance().clear();
        // LauncherAppState is terminated only if its context was ever set, which
        // initLauncherAppState does in onCreate.
        if (LauncherAppState.getContext() != null) {
            LauncherAppState.getInstance().onTerminate();
        }
    }

    private void initView() {
        mBanner = mBinding.originalParent.getBanner();
        mWallpaper = mBinding.mainWallpaper;
        mFragmentView = mBinding.gameListContainer;
        // The helper drives the opening animation on layoutAnimation and firstFrame, and reports
        // back through the two callbacks below.
        mLaunchAnimationHelper = new LaunchAnimationHelper(this, mBinding.layoutAnimation, mBinding.firstFrame);
        mLaunchAnimationHelper.setOnAnimationStopListener(new LaunchAnimationHelper.OnAnimationStopListener() {
            @Override
            public void onPendingFinish() {
                // Marks the animation as done, shows the wallpaper and resumes it unless a ramdisk
                // launch is pending. It then sets up the overlay helper and asks the app-manager
                // service to check for game updates.
                mLauncherAnimationFinish = true;
                mWallpaper.setVisibility(View.VISIBLE);
                //开屏动画播完之后支持壁纸播放
                if (mWallpaper != null) {
                    if (!isOpenRamdisk) {
                        mWallpaper.resume(isHome);
                    }
                }

                initWindowOverlayHelper();
                checkUpdateGames();
            }

            @Override
            public void onAnimationFinished() {
                // Once the animation ends fully, the three phone permissions are requested
                // together under code 11 if any is missing. The result is handled in the default
                // branch of onRequestPermissionsResult.
                if (needRequestPermissions()) {
                    ActivityCompat.requestPermissions(GameLauncher.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS}, 11);
                }
            }
        });
        // Skipping the animation reproduces the end state of onPendingFinish here: flag set,
        // animation layout hidden, wallpaper visible and permissions requested.
        if (getIntent().getBooleanExtra(HIDE_ANIM, false)) {
            mLauncherAnimationFinish = true;
            mBinding.layoutAnimation.setVisibility(View.GONE);
            mWallpaper.setVisibility(View.VISIBLE);
            if (needRequestPermissions()) {
                ActivityCompat.requestPermissions(GameLauncher.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS}, 11);
            }
        } else {
            mLaunchAnimationHelper.animateNow();
        }

        mDivingModeHelper = DivingModeHelper.getInstance();
        mDivingModeHelper.init(GameLauncher.this);
        mDivingModeHelper.initmDivingView(mBinding.divingView);
        mDivingModeHelper.setOnDivingStateChangeListener(new DivingModeHelper.OnDivingStateChangeListener() {
            @Override
            public void divingStateChange(boolean isEntering) {
                if (mWallpaper != null) {
                    mWallpaper.divingStateChange(isEntering, !mOnResume);
                }
                if (isEntering) {
                    JunkLogUtil.onEvent(GameLauncher.this, "/divingmodel", false);
                }
            }
        });
        if (mWallpaper != null) {
            mWallpaper.setMaskView(mBinding.maskTop);
        }
        // Creates or re-attaches the app-list fragment before the tab listener and the home guide
        // use mAppListFragment.
        showLayout();
        mOnCheckedChangeListener = new RadioGroupWithBackground.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithBackground group, @IdRes int checkedId, @IdRes int newCheckedId) {
                if (newCheckedId == R.id.tab_home) {
                    // The wallpaper is resumed in home or non-home mode only when the home or
                    // non-home state actually changes, not on every switch between two non-home
                    // tabs.
                    if (!isHome) {
                        isHome = true;
                        mWallpaper.resume(isHome);
                    }
                } else {
                    if (isHome) {
                        isHome = false;
                        mWallpaper.resume(isHome);
                    }
                }
                Log.d(TAG, "onCheckedChanged, oldId:" + checkedId + " new:" + newCheckedId);
                View checkedView = group.findViewById(checkedId);
                if (checkedView instanceof IconTabView) {
                    int title = ((IconTabView) checkedView).getTitleRes();
                    String titleStr = getString(title);
                    // Logs the time spent on the tab being left, using its title. A switch is
                    // logged only after a previous switch set lastCheckedTime, and only if more
                    // than 2000 ms passed. For example, leaving a tab after 5 s logs 5000, and
                    // leaving it after 1.5 s logs nothing.
                    long duration = System.currentTimeMillis() - lastCheckedTime;
                    if (lastCheckedTime != 0 && duration > 2000) {
                        JunkLogUtil.openSharkSpaceEvent(GameLauncher.this, titleStr, duration);
                    }
                }
                lastCheckedTime = System.currentTimeMillis();
                mFloatButtonManager.onCheckedChanged(newCheckedId, mAppListFragment.getLayoutType());
                View view = group.findViewById(newCheckedId);
                // When the new tab view is not in the group, the title is chosen from a fixed id
                // table that falls back to the home title. When the view is an IconTabView, the
                // title is taken from that view instead.
                if (view == null) {
                    finalCheckedTabName = getString(R.string.tab_title_home);
                    switch (newCheckedId) {
                        case R.id.tab_game_recommend:
                            finalCheckedTabName = getString(R.string.tab_title_game_recommend);
                            mGameLauncherViewModel.getMainTitle().set(R.string.tab_title_game_recommend);
                            break;
                        case R.id.tab_originality:
                            finalCheckedTabName = getString(R.string.tab_title_originality);
                            mGameLauncherViewModel.getMainTitle().set(R.string.tab_title_originality);
                            break;
                        case R.id.tab_home:
                            finalCheckedTabName = getString(R.string.tab_title_home);
                            mGameLauncherViewModel.getMainTitle().set(R.string.tab_title_home);
                            break;
                        case R.id.tab_shark_time:
                            finalCheckedTabName = getString(R.string.tab_title_shark_time);
                            mGameLauncherViewModel.getMainTitle().set(R.string.tab_title_shark_time);
                            break;
                        case R.id.tab_peripheral:
                            finalCheckedTabName = getString(R.string.tab_title_peripheral);
                            mGameLauncherViewModel.getMainTitle().set(R.string.tab_title_peripheral);
                            break;
                    }
                }
                if (view instanceof IconTabView) {
                    mGameLauncherViewModel.getMainTitle().set(((IconTabView) view).getTitleRes());
                    finalCheckedTabName = getString(((IconTabView) view).getTitleRes());
                }
                // Any tab switch closes the peripheral panel.
                hidePeripheralPopupWindow();
            }
        };
        mBinding.tabContainer.addOnCheckedChangeListener(mOnCheckedChangeListener);
        mBinding.tabContainer.addOnCheckedChangeListener(mTabViewManager);
        BetaConfig config = BetaConfigManager.getInstance().getBetaConfig();
        // Applies the cached beta config right away. Later changes arrive through
        // onConfigComplete.
        mBinding.originalParent.betaConfigChanged(config);
        homeGuidePage = new HomeGuidePage(this, mBinding.homeGuide, mAppListFragment, mBanner, mBinding.tabContainer);
        // init() returning false means no guide is needed. homeGuidePage is then left null, which
        // the key handlers and onResume check for.
        if (!homeGuidePage.init()) {
            homeGuidePage = null;
        }
        // With hardware present or on the cn_8150 flavor, the exit view is hidden and the settings
        // and diving controls are moved. The diving control is pinned to the root's top and end,
        // and setting endToStart to -1 (unset) removes its previous end-to-start constraint.
        if (!Utils.isHardwareExist() && !BuildConfig.FLAVOR.equals("cn_8150")) {
            initExitView();
        } else {
            mBinding.exitView.setVisibility(View.GONE);
            ImageView setting = mBinding.setting;
            ConstraintLayout.LayoutParams settingParams = (ConstraintLayout.LayoutParams) setting.getLayoutParams();
            settingParams.setMarginEnd(SizeUtils.dpToPx(GameLauncher.this, 18.55f));
            setting.setLayoutParams(settingParams);
            LottieAnimationView divingView = mBinding.divingView;
            ConstraintLayout.LayoutParams divingParams = (ConstraintLayout.LayoutParams) divingView.getLayoutParams();
            divingParams.setMarginEnd(SizeUtils.dpToPx(GameLauncher.this, 137.09f));
            divingParams.topToTop = R.id.root_view;
            divingParams.endToEnd = R.id.root_view;
            divingParams.endToStart = -1;
            divingView.setLayoutParams(divingParams);
        }
    }

    private void setTitleValue(@StringRes int id, @StringRes int idOverseas) {
        boolean isOverSeas = false;
        String country = getResources().getConfiguration().locale.getCountry();
        if (country.equals("US") || country.equals("UK")) {
            isOverSeas = true;
        }
        if (!isOverSeas && !Utils.isOversea()) {
            mGameLauncherViewModel.getMainTitle().set(id);
        } else {
            mGameLauncherViewModel.getMainTitle().set(idOverseas);
        }
    }

    /**
     * The next three methods delegate tab-view navigation to TabViewManager.
     */
    public void backHome() {
        mTabViewManager.backHome();
    }

    public void hideCurrentView(int feedType, int actId) {
        mTabViewManager.hideCurrentView(feedType, actId);
    }

    public void showCheckedView(int feedType, int actId) {
        mTabViewManager.showCheckedView(feedType, actId);
    }

    public boolean launchAnimationFinished() {
        // True when no animation helper exists or the opening animation has completed.
        // layoutShowing applies the same test.
        return mLaunchAnimationHelper == null || mLauncherAnimationFinish;
    }

    public boolean layoutShowing() {
        return mLaunchAnimationHelper == null || mLauncherAnimationFinish;
    }

    private boolean needRequestPermissions() {
        // True if any one of the three phone permissions is still missing.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED;
    }

    private void showFloatIcon() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowOverlayHelper.getInstance().showFloatIcon();
            }
        }, 1000);
    }

    public void startSharkTime(View view) {
        JunkLogUtil.onEvent(this, "/sharktime", false);
        Intent intent = Utils.getSharkTimeIntent();
        if (Utils.intentExist(this, intent)) {
            // Opens the shark-time screen with CLEAR_TOP and NEW_TASK. If it cannot be resolved, a
            // dialog from SharkTimeUtils is shown instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent, ActivityOptions.makeCustomAnimation(this,
                    R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
        } else {
            SharkTimeUtils.showDialogInSettings(GameLauncher.this);
        }
    }

    public void startPeripheral(View view) {
        JunkLogUtil.onEvent(this, "/gamepadsetting", false);
        Intent intent = Utils.getEquipmentIntent();
        if (Utils.intentExist(this, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent, ActivityOptions.makeCustomAnimation(this,
                    R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
        }
        // The peripheral unread mark is cleared even when the equipment screen could not be
        // opened.
        mGameLauncherViewModel.setPeripheralUnread(false);
    }

    public void startThemeActivity(View view) {
        startActivityForResult(PersonalityThemeActivity.class, REQUEST_PERSONALITY_THEME);
        JunkLogUtil.onEvent(this, "/personal_theme");
    }

    public void startSetting(View view) {
        JunkLogUtil.onEvent(this, "/setting", false);
        startActivity(new Intent(this, SettingsActivity.class), ActivityOptions.makeCustomAnimation(this,
                R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
    }

    public void startUserCenter(View view) {
        // Without a profile the user is sent to login first, and the screen opens from the login
        // callback.
        if (BsAccountManager.getInstance().getProfile() == null) {
            BsAccountManager.getInstance().login(new Runnable() {
                @Override
                public void run() {
                    startActivity(AppDataActivity.class);
                }
            });
        } else {
            startActivity(AppDataActivity.class);
        }
        JunkLogUtil.onEvent(this, "/player_center");
    }

    public void startTaskCenter(View view) {
        if (BsAccountManager.getInstance().getProfile() == null) {
            BsAccountManager.getInstance().login(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(AppTaskList.class, REQUEST_TASK_CENTER);
                }
            });
        } else {
            startActivityForResult(AppTaskList.class, REQUEST_TASK_CENTER);
        }
        JunkLogUtil.onEvent(this, "/task_center");
    }

    /**
     * Helpers that open an in-app screen with the same slide-up and fade animation used by the
     * other buttons.
     */
    private void startActivity(Class<?> cls) {
        startActivity(new Intent(GameLauncher.this, cls),
                ActivityOptions.makeCustomAnimation(GameLauncher.this,
                        R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
    }

    private void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(GameLauncher.this, cls), requestCode,
                ActivityOptions.makeCustomAnimation(GameLauncher.this,
                        R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
    }

    public void startGameCenter(View view) {
        Intent bsamAgent = new Intent("com.mivarex.bsamagent.action.PROMOTIONS");
        // When the promotions action does not resolve, a "no activity found" toast is shown
        // instead.
        if (Utils.intentExist(this, bsamAgent)) {
            // 找游戏统计
            JunkLogUtil.onEvent(this, "/findgame", DataAnalysisInstance.getInstance().upgradePointShowing());
            bsamAgent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(bsamAgent, ActivityOptions.makeCustomAnimation(GameLauncher.this,
                    R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_activity_found, Toast.LENGTH_SHORT).show();
        }
    }

    public void startBSAMAgent(int type, String pkgName, String url, int subType, String title) {
        startBSAMAgent(type, pkgName, url, subType, false, title);
    }

    public void startBSAMAgent(int type, String pkgName, String url, int subType, boolean forceStart, String title) {
        Intent intent = new Intent("com.mivarex.bsamagent.action.TRANSFER");
        // forceStart skips the resolve check. The start is recorded with an empty package name,
        // and pkg, url and title are added only when non-null, so the receiver sees them as absent
        // rather than null.
        if (forceStart || Utils.intentExist(this, intent)) {
            DataAnalysisInstance.getInstance().saveStartGame(this, "");
            intent.putExtra("feedType", type);
            intent.putExtra("actId", subType);
            if (pkgName != null) {
                intent.putExtra("pkg", pkgName);
            }
            if (url != null) {
                intent.putExtra("url", url);
            }
            if (title != null) {
                intent.putExtra("title", title);
            }
            intent.putExtra("from", "sharkspace");
            intent.putExtra("subFrom", "main");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent, ActivityOptions.makeCustomAnimation(GameLauncher.this,
                    R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_activity_found, Toast.LENGTH_SHORT).show();
        }
    }

    public void tabPreviousClick(View view) {
        mTabController.prev();
    }

    public void tabNextClick(View view) {
        mTabController.next();
    }

    public void onRightBtnClick(View view) {
        // Acts on the right-hand button according to the current tab: home switches the list
        // layout, game recommend opens the agent through the overlay helper, and peripheral
        // toggles the panel. Other tabs only notify the float button manager.
        int checkId = mBinding.tabContainer.getCheckedId();
        mFloatButtonManager.onClick();
        switch (checkId) {
            case R.id.tab_home:
                convertLayout();
                break;
            case R.id.tab_game_recommend:
                WindowOverlayHelper.getInstance().clickBSAMAgent();
                break;
            case R.id.tab_peripheral:
                showPeripheralPopupWindow(view);
                break;
        }
    }


    public void showPeripheralPopupWindow(View v) {
        // The panel is a view added to the root layout once, placed left of btn_end. It is not a
        // real PopupWindow. Tapping it starts the peripheral upgrade check and hides it.
        if (mPeripheralView == null) {
            mPeripheralView = View.inflate(getApplicationContext(), R.layout.popup_peripheral, null);
            mPeripheralView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WindowOverlayHelper.getInstance().checkPeripheralUpgrade();
                    hidePeripheralPopupWindow();
                }
            });
            mPeripheralView.setAlpha(0f);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.endToStart = R.id.btn_end;
            params.topToTop = R.id.btn_end;
            params.bottomToBottom = R.id.btn_end;
            mBinding.rootView.addView(mPeripheralView, params);
        }
        TextView versionView = mPeripheralView.findViewById(R.id.app_version);
        PackageManager packageManager = getPackageManager();
        // Shows the installed version of the peripheral package. If that package is missing, the
        // exception is caught and the old text stays.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.mivarex.bsperipheral", 0);
            versionView.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Any running fade is cancelled first, so alpha reflects where it stopped. Alpha above 0
        // is treated as showing and fades out to GONE over 100 ms. Otherwise the panel is made
        // visible and fades in.
        mPeripheralView.animate().cancel();
        if (mPeripheralView.getAlpha() > 0) {
            mPeripheralView.animate().alpha(0).setDuration(100L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mPeripheralView.setVisibility(View.GONE);
                }
            }).start();
        } else {
            if (mPeripheralView.getVisibility() != View.VISIBLE) {
                mPeripheralView.setVisibility(View.VISIBLE);
            }
            mPeripheralView.animate().alpha(1f).setDuration(100L).setListener(null).start();
        }
    }

    private void hidePeripheralPopupWindow() {
        // Fades the panel out over 100 ms only if it is visible, and sets it to GONE at the end.
        if (mPeripheralView != null && mPeripheralView.getVisibility() == View.VISIBLE) {
            mPeripheralView.animate().cancel();
            mPeripheralView.animate().alpha(0f).setDuration(100L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mPeripheralView.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    private void convertLayout() {
        // Fades the list out while moving it 60 px down in 100 ms. The layout is switched while
        // the list is invisible, and the list then enters from 60 px above and settles over 300
        // ms.
        mFragmentView.animate().cancel();
        mFragmentView.animate().alpha(0).translationY(60f).setDuration(100).setInterpolator(new PathInterpolator(0.66f, 0, 0.66f, 1)).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAppListFragment.convertLayout(mBinding.btnEnd);
                mFragmentView.setTranslationY(-60f);
                mFragmentView.animate().alpha(1f).translationY(0).setDuration(300).setInterpolator(new PathInterpolator(0.215f, 0.61f, 0.355f, 1f)).setListener(null).start();
            }
        }).start();
    }

    private void showLayout() {
        // Looks the fragment up by tag "app_list" first, so an existing instance is reused and
        // shown. A new one is created and replaced into the container only when none exists.
        // Either way the list is set when a daily recommendation exists or the list is non-null.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        mAppListFragment = (AppListFragment2) mFragmentManager.findFragmentByTag("app_list");
        if (mAppListFragment == null) {
            mAppListFragment = new AppListFragment2();
            if (DataAnalysisInstance.getInstance().hasDailyRecommend() || mApplicationInfoList != null) {
                mAppListFragment.setAppList(this, mApplicationInfoList);
            }
            ft.replace(R.id.game_list_container, mAppListFragment, "app_list");
        } else {
            if (DataAnalysisInstance.getInstance().hasDailyRecommend() || mApplicationInfoList != null) {
                mAppListFragment.setAppList(this, mApplicationInfoList);
            }
            ft.show(mAppListFragment);
        }
        ft.commit();
    }

    private void hideFragmentAnim() {
        if (mFragmentContainerAnimator != null && mFragmentContainerAnimator.isRunning()) {
            mFragmentContainerAnimator.cancel();
        }
        mFragmentContainerAnimator = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mFragmentView, View.ALPHA, mFragmentView.getAlpha(), 0f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mFragmentView, View.TRANSLATION_Y, mFragmentView.getTranslationY(), 80f);
        translationY.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0f, 1f));
        mFragmentContainerAnimator.play(alpha);
        mFragmentContainerAnimator.play(translationY);
        mFragmentContainerAnimator.setDuration(100L);
        mFragmentContainerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showLayout();
                showFragmentAnim();
            }
        });
        mFragmentContainerAnimator.start();
    }

    private void showFragmentAnim() {
        if (mFragmentContainerAnimator != null && mFragmentContainerAnimator.isRunning()) {
            mFragmentContainerAnimator.cancel();
        }
        mFragmentContainerAnimator = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mFragmentView, View.ALPHA, mFragmentView.getAlpha(), 1f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mFragmentView, View.TRANSLATION_Y, mFragmentView.getTranslationY(), 0f);
        translationY.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0f, 1f));
        mFragmentContainerAnimator.play(alpha);
        mFragmentContainerAnimator.play(translationY);
        mFragmentContainerAnimator.setDuration(180L);
        mFragmentContainerAnimator.start();
    }

    public void showMissedPhoneWindow(View v) {
        // Shows nothing when the view model reports no missed calls.
        if (!mGameLauncherViewModel.checkLostPhoneCount()) {
            return;
        }
        // The content view, RecyclerView and adapter are built once and reused. Each call gives
        // the adapter fresh call-log and contact data and creates a new PopupWindow.
        if (mMissedCallLogWindowView == null) {
            mMissedCallLogWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_call, null);
            mCallLogAdapter = new RecyclerviewAdapter(this, mHandler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            RecyclerView recyclerView = mMissedCallLogWindowView.findViewById(R.id.rec_pop);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mCallLogAdapter);
        }

        mCallLogAdapter.setMissedCallLog(mGameLauncherViewModel.getMissedCallLog(), mGameLauncherViewModel.getContactInfo());
        // Positions the popup above the missed-call icon. With BOTTOM gravity the y offset counts
        // upward from the screen bottom, so it is the icon's bottom margin plus its height plus
        // 4.36 dp. For example, a margin of 20 px and a height of 40 px at density 2 give 20 + 40
        // + 8 = 68, because 8.72 is truncated to 8.
        int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.36f, getResources().getDisplayMetrics());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.ivMiss.getLayoutParams();
        int marginStart = layoutParams.getMarginStart();
        int marginBottom = layoutParams.bottomMargin + mBinding.ivMiss.getHeight() + marginTop;

        mMissedPhonePopupWindow = new PopupWindow(mMissedCallLogWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mMissedPhonePopupWindow.setFocusable(true);
        // A transparent background together with outside-touchable lets a tap outside dismiss the
        // focusable popup.
        mMissedPhonePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mMissedPhonePopupWindow.setOutsideTouchable(true);
        mMissedPhonePopupWindow.showAtLocation(mBinding.ivMiss, Gravity.START | Gravity.BOTTOM, marginStart, marginBottom);
        mMissedPhonePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss, the field is cleared, the shown call log is marked handled, and the
                // missed-call count is recalculated.
                mMissedPhonePopupWindow = null;
                mGameLauncherViewModel.clearCallLog();
                mGameLauncherViewModel.checkLostPhoneCount();
            }
        });
    }

    private void call(String phone) throws SecurityException {
        // ACTION_CALL places the call directly and needs CALL_PHONE, which both callers check
        // first. Empty or null numbers are ignored.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void dial(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no permission is needed.
        // This is the fallback when CALL_PHONE is refused.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void onExitGameLauncher(View view) {
        SharkModeManager.exitSharkMode(getContentResolver(), this);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initExitView() {
        // While the control-mode exit dialog preference is on, the exit animation ends by showing
        // that dialog. Otherwise the exit view runs its own exit and then tears down the diving
        // helper.
        if (PreferencesUtil.showControlModeExitDialog(this)) {
            mBinding.exitView.setAnimationEndRunnable(new Runnable() {
                @Override
                public void run() {
                    showExitControlModeDialog();
                }
            });
        } else {
            mBinding.exitView.setAnimationEndRunnable(null);
            mBinding.exitView.setmExitDiving(new MyExitView.ExitDiving() {
                @Override
                public void exit() {
                    exitDiving();
                }
            });
        }
    }

    private void exitDiving() {
        // Stops and destroys the diving helper and clears the field. onResume creates a new one if
        // the activity comes back.
        if (mDivingModeHelper != null) {
            mDivingModeHelper.onStop();
            mDivingModeHelper.onDestroy();
            mDivingModeHelper = null;
        }
    }

    private void showExitControlModeDialog() {
        // Asks before exiting only when packages are pending to be killed and the dialog
        // preference is on. In every other case it exits immediately.
        HashSet<String> pendingKillPkg = ControlModeManager.getInstance().getPendingKillPkg(this, false);
        if (!pendingKillPkg.isEmpty()) {
            if (PreferencesUtil.showControlModeExitDialog(this)) {
                PackageManager packageManager = getPackageManager();
                StringBuilder builder = new StringBuilder();
                try {
                    // Joins the app labels with "、". If one package cannot be found, the loop
                    // stops and keeps the labels gathered so far.
                    for (String pkg : pendingKillPkg) {
                        PackageInfo packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
                        builder.append(packageInfo.applicationInfo.loadLabel(packageManager));
                        builder.append("、");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (builder.length() > 0) {
                    // Removes the single trailing separator, so "A、B、" becomes "A、B". An empty
                    // builder is left as it is.
                    builder.deleteCharAt(builder.length() - 1);
                }
                Context context = new ContextThemeWrapper(GameLauncher.this, R.style.gxd_theme);
                View view = View.inflate(context, R.layout.gxd_dialog_custom_checked, null);
                TextView content = view.findViewById(R.id.gxd_dialog_hint);
                content.setText(R.string.not_tips);
                final CompoundButton checkBox = view.findViewById(R.id.gxd_dialog_checkbox);
                // The checkbox starts checked, so confirming turns the dialog off for future exits
                // unless the user unchecks it.
                checkBox.setChecked(true);
                String title = getString(R.string.control_mode_title);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                builder2.setTitle(title);
                builder2.setMessage(getString(R.string.exit_control_mode_message, title, builder.toString()));
                builder2.setView(view);
                builder2.setPositiveButton(R.string.exit_control_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkBox.isChecked()) {
                            PreferencesUtil.setControlModeExitDialog(getApplicationContext(), false);
                        }
                        mBinding.exitView.exitGameLauncher();
                        exitDiving();
                    }
                }).setNegativeButton(R.string.cancel, null);
                // Removes the exit view's mask before the dialog opens, so the screen is not left
                // covered if the user cancels.
                removeMask();
                AlertDialog dialog = builder2.create();
                Utils.hideNavigationBar(dialog.getWindow());
                dialog.show();
            } else {
                mBinding.exitView.exitGameLauncher();
                exitDiving();
            }
        } else {
            mBinding.exitView.exitGameLauncher();
            exitDiving();
        }
    }

    private void removeMask() {
        mBinding.exitView.removeMask();
    }

    private void playLottieAnimal() {

    }

    public void startSharkMan(View view) {
        OriginalityViewGroup.startSharkMan(this, "gamespace");
    }

    private void startSharkManFrameAnimation() {
        if (mBinding != null) {
            // The logo drawable is expected to be an AnimationDrawable. It is started here on
            // resume and stopped in onPause, and a null drawable is skipped.
            AnimationDrawable drawable = (AnimationDrawable) mBinding.sharkmanLogo.getDrawable();
            if (drawable != null && !drawable.isRunning()) {
                drawable.start();
            }
        }
    }

    private void stopSharkManFrameAnimation() {
        if (mBinding != null) {
            AnimationDrawable drawable = (AnimationDrawable) mBinding.sharkmanLogo.getDrawable();
            if (drawable != null && drawable.isRunning()) {
                drawable.stop();
            }
        }
    }

    private void clearDrawable() {
        if (mBinding != null) {
            // Resource 0 clears the logo image in onDestroy, so the frame animation is no longer
            // held by the view.
            mBinding.sharkmanLogo.setImageResource(0);
        }
    }

    /**
     * Static adapter for up to four missed calls. It posts the tapped number to the activity's
     * handler instead of holding the activity itself. setMissedCallLog must be called before the
     * list is laid out.
     */
    public static class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.ViewHolder> implements View.OnClickListener {
        private Context context;
        private ArrayList<String> mMissedCallLog;
        private Handler handler;
        private HashMap<String, CallLogManager.ContactInfo> mContactMap;

        public RecyclerviewAdapter(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        public void setMissedCallLog(ArrayList<String> missedCallLog, HashMap<String, CallLogManager.ContactInfo> contactInfo) {
            mMissedCallLog = missedCallLog;
            mContactMap = contactInfo;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_miss_recyclerview, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each row shows the contact name when one is known, otherwise the location text, and
            // always the number. The number is also stored as the row tag for the click handler.
            CallLogManager.ContactInfo contactInfo = mContactMap.get(mMissedCallLog.get(position));
            if (contactInfo.name != null) {
                holder.tvName.setText(contactInfo.name);
                holder.tvPhone.setText(mMissedCallLog.get(position));
            } else {
                holder.tvName.setText(contactInfo.geocodedLocation);
                holder.tvPhone.setText(mMissedCallLog.get(position));
            }

            holder.itemView.setTag(mMissedCallLog.get(position));
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            // Caps the list at four rows, however many missed calls there are.
            return Math.min(mMissedCallLog.size(), 4);
        }


        @Override
        public void onClick(View v) {
            // Sends WHAT_CALL_PHONE carrying the tapped number. mHandler then checks CALL_PHONE
            // and calls the number or waits for the permission.
            Message message = Message.obtain();
            message.what = WHAT_CALL_PHONE;
            message.obj = v.getTag();
            handler.sendMessage(message);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivHand;
            private TextView tvPhone;
            private TextView tvName;

            public ViewHolder(View view) {
                super(view);
                ivHand = view.findViewById(R.id.iv_hand);
                tvPhone = view.findViewById(R.id.tv_phone);
                tvName = view.findViewById(R.id.tv_name);

            }
        }
    }

    private class ChangeCoverReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the cover path and package from the "changecover" broadcast and tells the
            // fragment which item to update.
            if (intent != null) {
                if ("changecover".equals(intent.getAction())) {
                    path = intent.getStringExtra("path");
                    pkgName = intent.getStringExtra("pkgName");
                    intent.getIntExtra("type", 0);
                    mAppListFragment.setChangePosition(pkgName, path);

                }
            }
        }
    }

    public void checkUpdateGames() {
        // Resolves the app-manager service by action, makes the intent explicit with the resolved
        // component, and starts it as a foreground service. Nothing happens when no service
        // matches.
        Intent intent = new Intent("mivarex.bsamagent.service.AppManager");
        ResolveInfo resolveInfo = getPackageManager().resolveService(intent, 0);
        if (resolveInfo != null) {
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            ComponentName component = new ComponentName(serviceInfo.packageName, serviceInfo.name);
            intent.setComponent(component);
            startForegroundService(intent);
        }
    }
}
