/*
 * Runs the home screen panel made of a banner carousel and four tappable rows: control mode,
 * smaller sharks, host screen and light pattern. The constructor inflates the layout and seeds the
 * banner with one placeholder image. It also registers a config callback that swaps in the
 * configured banners and stores the gamepad and control-mode configs in static fields, which the
 * static getters return until clear() nulls them. A tap is handled in two steps: onClick records
 * the tapped row and sets its tag to true, then the listener for the touch-up animation reads that
 * tag, clears it and starts the row's screen. onResume restarts the banner and refreshes the
 * light-pattern row.
 */
package com.mivarex.gamelauncher.ui.home.originality;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.RamdiskAppManager;
import com.mivarex.gamelauncher.bean.BannerResourceBean;
import com.mivarex.gamelauncher.bean.BetaConfig;
import com.mivarex.gamelauncher.bean.ControlModeConfig;
import com.mivarex.gamelauncher.bean.GameLauncherConfig;
import com.mivarex.gamelauncher.bean.GamepadConfig;
import com.mivarex.gamelauncher.bean.OriginalityConfig;
import com.mivarex.gamelauncher.data.GameLauncherConfigManager;
import com.mivarex.gamelauncher.lightspeed.TabModeActivity;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.SizeUtils;
import com.mivarex.gamelauncher.util.Utils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import miuix.animation.Folme;
import miuix.animation.ITouchStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;

/**
 * 原生气质父控件
 */
public class OriginalityViewGroup extends FrameLayout implements View.OnClickListener {

    /**
     * Assigned in init(), which runs after initData() has registered the config callback that also
     * configures this banner, so the callback expects init() to have run first.
     */
    private Banner banner;

    /**
     * Only ever makes the control-mode row visible. When the row is hidden, isOpen is false and
     * the ternary sets VISIBLE. When the row is already visible, nothing changes.
     */
    public void betaConfigChanged(BetaConfig betaConfig) {
        boolean isOpen = layoutControlMode.getVisibility() == View.VISIBLE;
        if (!isOpen) {
            layoutControlMode.setVisibility(layoutControlMode.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Static, so the getters serve these without an instance. They are null before the first
     * config callback and again after clear().
     */
    private static GamepadConfig mGamepadConfig;
    private static ControlModeConfig mControlModeConfig;

    public static GamepadConfig getGamepadConfig() {
        return mGamepadConfig;
    }

    public static ControlModeConfig getControlModeConfig() {
        return mControlModeConfig;
    }

    private Context mContext;
    private RelativeLayout layoutControlMode;
    private RelativeLayout layoutHostScreen;
    private RelativeLayout layoutSmallerSharks;
    private RelativeLayout mLightPatternView;

    private List<BannerResourceBean> mDatas;
    private MultipleTypesAdapter multipleTypesAdapter;
    private static final String TAG = "OriginalityViewGroup";
    /**
     * Row whose click is waiting for its touch-up animation to finish. Its tag is a Boolean that
     * is true while the click is pending. onClick sets the tag right after assigning this field,
     * so the (boolean) casts on it always find a tag.
     */
    private View mClickView;
    private TextView ramdiskState;
    private static final String LITTLE_SHARK_ASSISTANT_FRAGMENT =
            "com.mivarex.gamelauncher.settings.fragments.LittleSharkAssistantFragment";

    private static final String LIGJT_SPEED_PREFERENCE_FRAGMENT =
            "com.mivarex.gamelauncher.lightspeed.fragment.LightSpeedPreferenceFragment";
    private static final String LIGJT_SPEED_PERFORMANCE_TEST_FRAGMENT =
            "com.mivarex.gamelauncher.lightspeed.fragment.LightSpeedPerformanceTestFragment";
    public OriginalityViewGroup(@NonNull Context context) {

        this(context, null);
    }

    public OriginalityViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initData() runs before init(view), so mDatas already holds the placeholder entry when init()
     * builds the first adapter from it.
     */
    public OriginalityViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_originality_view, this, true);
        initData();
        init(view);
    }

    private void initData() {
        mDatas = new ArrayList<>();
        // A single placeholder entry using the default banner drawable, shown until the config
        // callback replaces the list.
        BannerResourceBean bannerResourceBean = new BannerResourceBean(null,
                R.drawable.banner_default_bg, "", 1);
        mDatas.add(bannerResourceBean);
        DataAnalysisInstance.getInstance().getGameLauncherConfigManager().setConfigCallBack(new GameLauncherConfigManager.ConfigCallBack() {
            @Override
            public void getConfigResult(final GameLauncherConfig gameLauncherConfig) {
                OriginalityConfig originalityConfig = gameLauncherConfig.originalityConfig;
                // Replaces the list as a whole, so the click listener below indexes the configured
                // banners and not the placeholder.
                mDatas = originalityConfig.banners;
                multipleTypesAdapter = new MultipleTypesAdapter(mContext, mDatas);
                banner.setAdapter(multipleTypesAdapter);
                banner.setIndicator(new RectangleIndicator(mContext));
                // Uses the same 11.64dp for both indicator widths, with 5.82dp spacing and radius
                // 0, which gives square marks. The banner's own corners are rounded by 8.73dp, as
                // in init().
                banner.setIndicatorWidth(SizeUtils.dpToPx(mContext, 11.64f), SizeUtils.dpToPx(mContext, 11.64f));
                banner.setIndicatorSpace(SizeUtils.dpToPx(mContext, 5.82f));
                banner.setIndicatorRadius(0);
                banner.setBannerRound(SizeUtils.dpToPx(mContext, 8.73f));
                // Auto-loop is switched on only here, advancing every 3000 ms. The placeholder set
                // up in init() does not loop.
                banner.isAutoLoop(true);
                banner.setLoopTime(3000);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // position indexes mDatas, the same list the adapter was built from, so
                        // the tapped entry's bean is the one passed to the full-screen activity.
                        BannerResourceBean bannerResourceBean = mDatas.get(position);
                        Intent intent = new Intent(mContext, FullScreenEffectActivity.class);
                        intent.putExtra("bannerResourceBean", bannerResourceBean);
                        mContext.startActivity(intent, ActivityOptions.makeCustomAnimation(mContext, R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                    }
                });
                mGamepadConfig = gameLauncherConfig.gamepadConfig;
                mControlModeConfig = gameLauncherConfig.controlModeConfig;
            }
        });

    }


    /**
     * Shared by every row registered through handleTouch. Only onComplete acts: onBegin just logs.
     */
    private TransitionListener myTransitionListener = new TransitionListener() {
        @Override
        public void onBegin(Object toTag) {
            super.onBegin(toTag);
            Log.d(TAG, "onBegin---------toTag=" + toTag);

        }

        @Override
        public void onComplete(Object toTag) {
            super.onComplete(toTag);
            Log.d(TAG, "onComplete---------toTag=" + toTag + "-------mClickView" + mClickView);
            // Navigation waits until the UP transition finishes and a click is pending, so the
            // release animation plays out before the new screen opens. Resetting the tag first
            // lets onClick accept the next tap.
            if (toTag == ITouchStyle.TouchType.UP && mClickView != null) {
                if ((boolean) mClickView.getTag()) {
                    mClickView.setTag(false);
                    switch (mClickView.getId()) {
                        case R.id.layout_control_mode:
                            Intent intent = new Intent(mContext, ControlModeActivity.class);
                            mContext.startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(),
                                    R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
                            break;
                        case R.id.layout_smaller_sharks:
                            // startSharkMan needs an Activity, so with any other context the tap
                            // opens nothing.
                            if (mContext instanceof Activity) {
                                startSharkMan((Activity) mContext, "funny_stuff");
                            }
                            break;
                        case R.id.layout_host_screen:
                            // Tries the first scan action. If no activity resolves it, the same
                            // intent is retargeted to a second action, and if that one also fails
                            // to resolve, nothing opens.
                            String action = "com.mivarex.sharkstream.sharkspacescanactivity";
                            Intent livingScanIntent = new Intent(action);
                            if (Utils.intentExist(getContext(), livingScanIntent)) {
                                livingScanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(livingScanIntent,
                                        ActivityOptions.makeCustomAnimation(getContext(), R.anim.activity_up_in,
                                                R.anim.activity_alpha_out).toBundle());
                            } else {
                                action = "com.mivarex.anchortool.scanactivity";
                                livingScanIntent.setAction(action);
                                if (Utils.intentExist(getContext(), livingScanIntent)) {
                                    livingScanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(livingScanIntent,
                                            ActivityOptions.makeCustomAnimation(getContext(), R.anim.activity_up_in,
                                                    R.anim.activity_alpha_out).toBundle());
                                }
                            }
                            break;
                        case R.id.layout_light_pattern:
                            // Tab titles and fragment class names are parallel arrays: tab 0 shows
                            // the preference fragment and tab 1 shows the performance test
                            // fragment.
                            Intent intent1 = new Intent(mContext, TabModeActivity.class);
                            intent1.putExtra(":settings:show_fragment_title",
                                    mContext.getResources().getString(R.string.light_pattern_title));
                            intent1.putExtra(":settings:show_fragment_tab_title_array", new String[]{
                                    getResources().getString(R.string.preference),
                                    getResources().getString(R.string.performance_test)});
                            intent1.putExtra(":settings:show_fragment_array", new String[]{
                                    LIGJT_SPEED_PREFERENCE_FRAGMENT,
                                    LIGJT_SPEED_PERFORMANCE_TEST_FRAGMENT});
                            mContext.startActivity(intent1, ActivityOptions.makeCustomAnimation(mContext,
                                    R.anim.activity_up_in, android.R.anim.fade_out).toBundle());

                        default:
                            break;

                    }
                }

            }
        }
    };

    /**
     * Attaches Folme touch feedback to the view with the shared listener, so every row's animation
     * completions go through myTransitionListener.
     */
    private void handleTouch(View view) {
        Folme.useAt(view).touch().handleTouchOf(view, new AnimConfig()
                .addListeners(myTransitionListener));
    }

    /**
     * Each row needs both handleTouch and this click listener: onClick only records the row, and
     * the animation listener does the launch.
     */
    private void init(View view) {
        layoutControlMode = view.findViewById(R.id.layout_control_mode);
        handleTouch(layoutControlMode);
        layoutControlMode.setOnClickListener(this);
        layoutSmallerSharks = view.findViewById(R.id.layout_smaller_sharks);
        handleTouch(layoutSmallerSharks);
        layoutSmallerSharks.setOnClickListener(this);
        layoutHostScreen = view.findViewById(R.id.layout_host_screen);
        handleTouch(layoutHostScreen);
        layoutHostScreen.setOnClickListener(this);
        banner = view.findViewById(R.id.banner);
        multipleTypesAdapter = new MultipleTypesAdapter(mContext, mDatas);
        banner.setAdapter(multipleTypesAdapter);
        banner.setIndicator(new RectangleIndicator(mContext), false);
        banner.setBannerRound(SizeUtils.dpToPx(mContext, 8.73f));
        banner.isAutoLoop(false);
        // Looked up on this group rather than on view, which finds the same children because the
        // layout was inflated attached to this group.
        mLightPatternView = findViewById(R.id.layout_light_pattern);
        ramdiskState = findViewById(R.id.ramdisk_switch_text);
        handleTouch(mLightPatternView);
        mLightPatternView.setOnClickListener(this);
    }


    /**
     * Restarts banner playback and re-reads the ramdisk state, so the light-pattern row matches
     * the current state each time the host resumes.
     */
    public void onResume() {
        banner.start();
        updateRamdiskState();
    }

    /**
     * Shows the light-pattern row only when ramdisk is supported. Its status text is opaque green
     * (0xFF00D766) when the switch is on, and white at alpha 0x80 (about half opacity) when off.
     * The visibility checks skip setVisibility calls that would change nothing.
     */
    private void updateRamdiskState() {
        if (RamdiskAppManager.getInstance().supportRamdisk()) {
            if (mLightPatternView.getVisibility() != VISIBLE) {
                mLightPatternView.setVisibility(VISIBLE);
            }
            boolean ramdiskSwitchState = RamdiskAppManager.getInstance().getRamdiskSwitchState();
            if (ramdiskSwitchState) {
                ramdiskState.setText(getResources().getString(R.string.has_been_open));
                ramdiskState.setTextColor(0xFF00D766);
            } else {
                ramdiskState.setText(getResources().getString(R.string.has_been_close));
                ramdiskState.setTextColor(0x80FFFFFF);
            }
        } else {
            if (mLightPatternView.getVisibility() != GONE) {
                mLightPatternView.setVisibility(GONE);
            }
        }
    }

    public Banner getBanner() {
        return banner;
    }

    @Override
    public void onClick(View view) {
        // Accepts a tap only when no click is pending, meaning there is no row yet or the last
        // row's tag was reset by onComplete. Taps on other rows during the animation are ignored.
        if (mClickView == null || !(boolean) mClickView.getTag()) {
            mClickView = view;
            mClickView.setTag(true);
        }
    }

    /**
     * Nulls the static configs returned by the static getters. They stay null until the config
     * callback sets them again.
     */
    public void clear() {
        mGamepadConfig = null;
        mControlModeConfig = null;
    }

    /**
     * When nothing resolves the launch action, opens the in-app little shark assistant settings
     * page instead. Otherwise starts it in a new task with extra_from set to fromString.
     * extra_first is added, and PreferencesUtil.launchSharkMan is called, only when
     * PreferencesUtil.firstLaunchSharkMan returns true.
     */
    public static void startSharkMan(@NonNull Activity activity, String fromString) {
        Intent intent = new Intent("com.mivarex.sharkman.action.LAUNCH");
        if (!Utils.intentExist(activity, intent)) {
            String littleSharkAssistantFragment =
                    "com.mivarex.gamelauncher.settings.fragments.LittleSharkAssistantFragment";
            SubSettingsActivity.jumpPage(activity, littleSharkAssistantFragment, activity.
                    getResources().getString(R.string.little_shark_assistant));
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_from", fromString);
        if (PreferencesUtil.firstLaunchSharkMan(activity)) {
            intent.putExtra("extra_first", true);
            PreferencesUtil.launchSharkMan(activity);
        }
        activity.startActivity(intent,
                ActivityOptions.makeCustomAnimation(activity, R.anim.activity_up_in, R.anim.activity_alpha_out).
                        toBundle());
    }

}
