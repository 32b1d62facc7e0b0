/*
 * Builds the basic settings screen of the game launcher: it inflates the layout, wires rows to
 * onClick, and sends taps to sub-setting pages, the theme picker, a two-tab policy page or the
 * update library. onCreateView also starts a background thread. That thread collects the
 * installed, non-system, launchable packages classed as games, sorts them newest install first,
 * and posts them to a main-looper handler. The handler and onPause apply the hide-icon switch to
 * each of those packages. The switch itself is stored in Settings.System, and canClick blocks
 * repeated update checks until the callback returns.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.appupdate_androidx.feature.upgrade.VersionCheckListener;
import com.mivarex.appupdate_androidx.main.BsuSpace;
import com.mivarex.gamelauncher.GameLauncher;
import com.mivarex.gamelauncher.PersonalityThemeActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.launcher.LauncherAppsCompatVL;
import com.mivarex.gamelauncher.lightspeed.TabModeActivity;
import com.mivarex.gamelauncher.settings.SubSettingsActivity;
import com.mivarex.gamelauncher.util.HideIconUtil;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

import gxd.widget.ItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class NewBasicSettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Key in Settings.System for the hide switch: 1 means checked, and 0 or absent (the default
     * read in initView) means unchecked.
     */
    public static final String HIDE_GAME_STATUS = "hideGameStatus";
    private RelativeLayout layoutHomePage, layoutGameRecommend, layoutPressStart, layoutVisualTitle,
            layoutHideIcon, layoutBackgroundWallpaper, layoutSoftwareUpdate,
            layoutCheckUpdate;
    private LinearLayout layoutRecommendParent;
    /**
     * Several of these are assigned only on some branches of initView, so code that reads them
     * must check for null or rely on their rows never being wired.
     */
    private ItemView itemGameRecommend, itemPressStart, itemHideIcon, itemSoftwareUpdate, itemCheckUpdate, itemVisual;
    private Activity mContext;
    private TextView tvScreenDesktop;
    /**
     * Reset both in onResume and in the update-check callback.
     */
    private boolean canClick = true;
    /**
     * Cleared when loading starts and replaced whole by the handler, so until loading finishes it
     * is empty and onPause does nothing to icons.
     */
    private ArrayList<PackageInfo> mGameApp = new ArrayList<>();
    /**
     * Fragment class names passed to SubSettingsActivity through the ":settings:show_fragment"
     * extra.
     */
    private static final String HOME_PAGE_LAYOUT = "com.mivarex.gamelauncher.settings.fragments.HomePageLayoutFragment";
    private static final String VISUAL_EFFECTS = "com.mivarex.gamelauncher.settings.fragments.VisualEffectsFragment";
    private static final String HANDS_TO_START = "com.mivarex.gamelauncher.settings.fragments.HandsToStartFragment";

    private static final int WHAT_LOAD_COMPLETE = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Assigned before getAppData because the loading thread uses this context.
        mContext = getActivity();
        // The handler posts to the main looper and this method runs on it, so the result cannot be
        // handled before initView below has finished.
        getAppData(mContext);
        final View view = View.inflate(mContext, R.layout.fragment_basic_setting, null);
        initView(view);
        return view;
    }

    private void getAppData(Context context) {
        mGameApp.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Collects launcher activity entries for the current user only.
                List<LauncherActivityInfo> apps = LauncherAppsCompatVL.getInstance(context).getActivityList(null, Process.myUserHandle());
                Set<String> packageNames = new HashSet<>();
                for (LauncherActivityInfo labelData : apps) {
                    // Skips entries whose component is android.app.AppDetailsActivity and entries
                    // from system apps. The set removes duplicates when one package has several
                    // launcher activities.
                    if (labelData.getComponentName() != null && !"android.app.AppDetailsActivity".equals(labelData.getComponentName().getClassName()) && !Utils.isSystemApp(labelData.getApplicationInfo())) {
                        String packageName = labelData.getComponentName().getPackageName();
                        if (!TextUtils.isEmpty(packageName)) {
                            packageNames.add(packageName);
                        }
                    }
                }
                // The flag also returns packages that were uninstalled but kept their data. Only
                // those also found in the launchable set pass the next filter.
                List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                ArrayList<PackageInfo> gameApps = new ArrayList<>();
                for (PackageInfo packageInfo : packageInfos) {
                    String packageName = packageInfo.packageName;
                    // A package is kept only if it is both launchable and classed as a game by its
                    // app mode.
                    if (packageNames.contains(packageName) && Utils.isGame(Utils.getAppMode(packageName))) {
                        gameApps.add(packageInfo);
                    }
                }
                // Newest installs first
                Collections.sort(gameApps, new Comparator<PackageInfo>() {
                    @Override
                    public int compare(PackageInfo o1, PackageInfo o2) {
                        // Descending order: a package installed at time 200 sorts before one
                        // installed at 100. Long.compare avoids the overflow that subtracting the
                        // two longs could cause.
                        return Long.compare(o2.firstInstallTime, o1.firstInstallTime);
                    }
                });
                // Hands the list to the main thread, so the worker thread never writes mGameApp
                // itself.
                mHandler.obtainMessage(WHAT_LOAD_COMPLETE, gameApps).sendToTarget();
            }
        }).start();
    }


    /**
     * Created at construction on the main looper, so handleMessage always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_LOAD_COMPLETE) {
                // The cast holds because WHAT_LOAD_COMPLETE is only sent with an ArrayList of
                // PackageInfo.
                mGameApp = (ArrayList<PackageInfo>) msg.obj;
                if (itemHideIcon != null) {
                    for (int i = 0; i < mGameApp.size(); i++) {
                        // Applies the current switch state to every game as soon as the list
                        // arrives, without waiting for onPause.
                        HideIconUtil.appIconOp(mContext, mGameApp.get(i).packageName, itemHideIcon.isChecked());
                    }
                }
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the update-check row when the screen returns, even if an earlier check's
        // callback never arrived.
        canClick = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        if (itemHideIcon != null) {
            // Applies the switch to the loaded games each time the screen is left. Toggling the
            // row only stores the setting.
            dealIconShowOrNot(itemHideIcon.isChecked());
        }
    }

    private void initView(View root) {
        layoutHomePage = root.findViewById(R.id.layout_home_page);
        layoutHomePage.setOnClickListener(this);

        layoutPressStart = root.findViewById(R.id.layout_press_start);
        layoutVisualTitle = root.findViewById(R.id.layout_visual_title);

        // When Utils.isHardwareExist is true the press-start row is hidden and itemPressStart
        // stays null.
        if (Utils.isHardwareExist()) {
            layoutPressStart.setVisibility(View.GONE);
        } else {
            itemPressStart = root.findViewById(R.id.item_press_start);
            // The item is made non-clickable so the tap reaches the parent row's listener.
            itemPressStart.setClickable(false);

            layoutPressStart.setOnClickListener(this);
        }

        itemVisual = root.findViewById(R.id.item_visual);
        layoutVisualTitle.setOnClickListener(this);

        layoutBackgroundWallpaper = root.findViewById(R.id.layout_background_wallpaper);
        layoutBackgroundWallpaper.setOnClickListener(this);

        root.findViewById(R.id.layout_policy_and_protocol).setOnClickListener(this);

        tvScreenDesktop = root.findViewById(R.id.tv_screen_desktop);
        // The hide-icon row is wired only when tv_screen_desktop exists in the layout. Otherwise
        // itemHideIcon stays null, which is why the handler and onPause check it.
        if (tvScreenDesktop != null) {
            layoutHideIcon = root.findViewById(R.id.layout_hide_icon);
            layoutHideIcon.setOnClickListener(this);


            tvScreenDesktop.setText(getString(R.string.lock_screen) + "&" + getString(R.string.desktop));
            itemHideIcon = root.findViewById(R.id.item_hide_icon);
            itemHideIcon.setClickable(false);

            // Restores the switch from the stored value, where 1 means checked.
            int hideIconState = Settings.System.getInt(mContext.getContentResolver(), HIDE_GAME_STATUS, 0);
            itemHideIcon.setChecked(hideIconState == 1);
        }

        // The update rows are set up only when Utils.isOversea is false, so both update cases in
        // onClick depend on this branch.
        if (!Utils.isOversea()) {
            layoutSoftwareUpdate = root.findViewById(R.id.layout_software_update);
            layoutCheckUpdate = root.findViewById(R.id.layout_check_update);

            itemCheckUpdate = root.findViewById(R.id.item_check_update);
            // The version name is appended directly to the summary text with no separator. It is
            // an empty string if the package lookup fails.
            itemCheckUpdate.getSummaryView().setText(getResources().getString(R.string.check_update_summary) + getAppVersionName(mContext));

            itemSoftwareUpdate = root.findViewById(R.id.item_software_update);
            // The switch starts from the update library's stored state for background download on
            // Wi-Fi.
            boolean isAllowDownload = BsuSpace.INSTANCE.getBackgroundDownloadOnWifiState(mContext);
            itemSoftwareUpdate.setChecked(isAllowDownload);
            itemSoftwareUpdate.setClickable(false);

            layoutSoftwareUpdate.setOnClickListener(this);
            layoutCheckUpdate.setOnClickListener(this);
        }

    }

    private void dealIconShowOrNot(boolean isHide) {
        if (!mGameApp.isEmpty()) {
            for (int i = 0; i < mGameApp.size(); i++) {
                HideIconUtil.appIconOp(mContext, mGameApp.get(i).packageName, isHide);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result is passed on to the hosting activity.
        if (requestCode == GameLauncher.REQUEST_PERSONALITY_THEME) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mContext.setResult(Activity.RESULT_OK, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A case can fire only for rows whose listener initView actually set.
        switch (v.getId()) {
            case R.id.layout_home_page:
                jumpPage(HOME_PAGE_LAYOUT, getResources().getString(R.string.home_page_layout_title));
                break;
            case R.id.layout_background_wallpaper:
                Intent intent = new Intent(mContext, PersonalityThemeActivity.class);
                // The request code lets onActivityResult recognise this activity's result and
                // forward it.
                startActivityForResult(intent, GameLauncher.REQUEST_PERSONALITY_THEME, ActivityOptions.makeCustomAnimation(mContext,
                        R.anim.activity_up_in,
                        R.anim.activity_alpha_out).toBundle());
                JunkLogUtil.onEvent(mContext, "/personal_theme");
                break;
            case R.id.layout_press_start:
                jumpPage(HANDS_TO_START, getResources().getString(R.string.startup_and_exit));
                break;
            case R.id.layout_hide_icon:
                // Flips the switch and stores 1 or 0. Icons are updated later, in onPause.
                itemHideIcon.setChecked(!itemHideIcon.isChecked());
                Settings.System.putInt(mContext.getContentResolver(), HIDE_GAME_STATUS, itemHideIcon.isChecked() ? 1 : 0);
                break;
            case R.id.layout_policy_and_protocol:
                jumpPrivacyPolicy();
                break;
            case R.id.layout_visual_title:
                jumpPage(VISUAL_EFFECTS, getResources().getString(R.string.enable_visual_title));
                break;
            case R.id.layout_check_update:
                // Only one check runs at a time: canClick stays false until onCheckComplete or the
                // next onResume sets it back to true.
                if (canClick) {
                    canClick = false;
                    BsuSpace.INSTANCE.getBackgroundDownloadOnWifiState(mContext);
                    BsuSpace.INSTANCE.checkUpgradeWithCallBack(true, false, new VersionCheckListener() {
                        @Override
                        public void onCheckComplete(boolean isShow, @NotNull String action) {
                            canClick = true;
                        }
                    });
                }

                break;
            case R.id.layout_game_recommend:
                itemGameRecommend.setChecked(!itemGameRecommend.isChecked());
                PreferencesUtil.setHomeGameRecommend(mContext, itemGameRecommend.isChecked());
                break;
            case R.id.layout_software_update:
                itemSoftwareUpdate.setChecked(!itemSoftwareUpdate.isChecked());
                // Flips the switch and hands the new state to the update library.
                BsuSpace.INSTANCE.allowDownloadInBackground(mContext, itemSoftwareUpdate.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Opens TabModeActivity with two tabs. The title, fragment and argument lists line up by
     * index, so tab 0 loads the policy URL and tab 1 the protocol URL, each in a WebViewFragment.
     */
    private void jumpPrivacyPolicy() {
        Intent intent = new Intent(getContext(), TabModeActivity.class);
        intent.putExtra(":settings:show_fragment_title", getString(R.string.setting_title_policy_protocol));
        intent.putExtra(":settings:show_fragment_tab_title_array", new String[]{getString(R.string.setting_tab_policy), getString(R.string.setting_tab_protocol)});
        intent.putExtra(":settings:show_fragment_array", new String[]{"com.mivarex.gamelauncher.settings.fragments.WebViewFragment", "com.mivarex.gamelauncher.settings.fragments.WebViewFragment"});
        Bundle policy = new Bundle();
        policy.putString("web_url", Utils.getSharkPrivacy(getContext()));
        Bundle protocol = new Bundle();
        protocol.putString("web_url", Utils.getSharkEula(getContext()));
        ArrayList<Bundle> bundles = new ArrayList<>(2);
        bundles.add(policy);
        bundles.add(protocol);
        intent.putParcelableArrayListExtra(":settings:show_fragment_args", bundles);
        startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(), R.anim.activity_up_in, R.anim.activity_alpha_out).toBundle());
    }

    /**
     * Opens SubSettingsActivity, which is told the fragment class name and the page title through
     * extras.
     */
    private void jumpPage(String fragmentName, String title) {
        Intent intent = new Intent(mContext, SubSettingsActivity.class);
        intent.putExtra(":settings:show_fragment", fragmentName);
        intent.putExtra(":settings:show_fragment_title", title);
        startActivity(intent, ActivityOptions.makeCustomAnimation(mContext,
                R.anim.activity_up_in,
                android.R.anim.fade_out).toBundle());
    }

    /**
     * Returns the version name of this app's own package, or an empty string if getPackageInfo
     * throws NameNotFoundException.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
