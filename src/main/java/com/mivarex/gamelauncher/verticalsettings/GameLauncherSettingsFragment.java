/*
 * Drives the game launcher settings screen. It inflates the preferences, removes entries the
 * device does not support, and keeps the status texts and the hide-icon checkbox in step with
 * system settings. On each resume, a worker reads the dock switch and the usb_uvc_mode value and
 * hands them to the main thread for display. At the same time, a separate thread gathers
 * launchable, non-system game packages and posts them to mHandler. The handler stores that list in
 * mGameApp and applies the checkbox state to each game's icon; onPause applies the state again to
 * the same list.
 */
package com.mivarex.gamelauncher.verticalsettings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.launcher.LauncherAppsCompatVL;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.util.HideIconUtil;
import com.mivarex.gamelauncher.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miuix.preference.PreferenceFragment;
import miuix.preference.TextPreference;

public class GameLauncherSettingsFragment extends PreferenceFragment {
    /**
     * Message code shared by the loader thread in getAppData and mHandler, marking a finished
     * game-list load.
     */
    private static final int WHAT_LOAD_COMPLETE = 1;
    private static final String GAME_DOCK_SWITCH = "game_dock_switch";
    private static final String GAME_LAB = "game_lab";
    /**
     * Value reported for the dock switch when GameDockManager has nothing stored under
     * GAME_DOCK_SWITCH.
     */
    private static final boolean GAME_DOCK_SWITCH_DEFAULT = true;

    private TextPreference gameAssistantPreference;
    private CheckBoxPreference hideGameIcon;

    private boolean mGameDockSwitch;
    private boolean mUVCModeSwitch;
    private TextPreference mUVCModePreference;
    private Context mContext;
    /**
     * Games from the latest load, newest install first; refilled by mHandler on the main thread
     * and read by dealIconShowOrNot.
     */
    private ArrayList<PackageInfo> mGameApp = new ArrayList<>();
    private Runnable mGetDataRunnable;
    private Runnable mUpdateUIRunnable;

    /**
     * Bound to the main looper so the loaded list is stored, and the preferences read, on the UI
     * thread rather than on the loader thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_LOAD_COMPLETE) {
                // The list is replaced rather than appended to, so repeated resumes do not
                // accumulate duplicate entries.
                mGameApp.clear();
                mGameApp.addAll((List<PackageInfo>) msg.obj);
                // Icons are only processed when the checkbox exists, because its checked state
                // decides whether each game is hidden or shown.
                if (hideGameIcon != null) {
                    // The xspace check is done once per batch; each game is then registered
                    // through setXspaceApp before its icon is updated.
                    boolean hasXSpace = DataAnalysisInstance.getInstance()
                            .initUserManager(mContext)
                            .hasXspaceUser();
                    for (int i = 0; i < mGameApp.size(); i++) {
                        String gamePackageName = mGameApp.get(i).packageName;
                        if (hasXSpace) {
                            DataAnalysisInstance.getInstance().setXspaceApp(mContext, gamePackageName);
                        }
                        HideIconUtil.appIconOp(mContext,
                                gamePackageName, hideGameIcon.isChecked());
                    }
                }
            }
        }
    };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run before initPreference and initRunnable, since both look up preferences that
        // only exist after inflation.
        setPreferencesFromResource(R.xml.vertical_preference_gamelauncher, rootKey);
        mContext = getActivity();
        initPreference();
        initRunnable();
    }

    /**
     * Empties the list on the caller's thread, then builds a new list on a new thread, and posts
     * it with WHAT_LOAD_COMPLETE once sorted; the main-thread handler refills the list from it.
     */
    private void getAppData(Context context) {
        // Clearing here means an onPause that runs before the new list arrives acts on no games.
        mGameApp.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PackageInfo> gameApps = new ArrayList<>();
                List<LauncherActivityInfo> activityList = LauncherAppsCompatVL
                        .getInstance(context)
                        .getActivityList(null, Process.myUserHandle());
                // Collects package names first so the installed-package pass can test membership
                // with a set lookup.
                Set<String> launcherPackageSet = new HashSet<>();
                for (LauncherActivityInfo activityInfo : activityList) {
                    // Skips entries with no component, entries whose class is the platform's
                    // app-details activity, and system apps, so only user apps with a real
                    // launcher entry count.
                    if (activityInfo.getComponentName() == null
                            || "android.app.AppDetailsActivity".equals(activityInfo.getComponentName().getClassName())
                            || Utils.isSystemApp(activityInfo.getApplicationInfo())) {
                        continue;
                    }
                    String packageName = activityInfo.getComponentName().getPackageName();
                    if (!TextUtils.isEmpty(packageName)) {
                        launcherPackageSet.add(packageName);
                    }
                }

                // MATCH_UNINSTALLED_PACKAGES widens the query, but only packages already in the
                // launcher set survive the next check.
                List<PackageInfo> packages = context.getPackageManager()
                        .getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
                for (PackageInfo packageInfo : packages) {
                    String packageName = packageInfo.packageName;
                    if (!launcherPackageSet.contains(packageName)) {
                        continue;
                    }
                    // Game status comes from the app mode Utils reports for the package, not from
                    // the package info itself.
                    int mode = Utils.getAppMode(packageName);
                    if (!Utils.isGame(mode)) {
                        continue;
                    }

                    gameApps.add(packageInfo);
                }
                // Sorts newest first: with p1 installed at 100 and p2 at 200, Long.compare(200,
                // 100) is positive, so p2 comes before p1.
                Collections.sort(gameApps, new Comparator<PackageInfo>() {
                    @Override
                    public int compare(PackageInfo p1, PackageInfo p2) {
                        return Long.compare(p2.firstInstallTime, p1.firstInstallTime);
                    }
                });
                // The finished list travels to the main thread as msg.obj; the worker keeps no
                // reference to it afterwards.
                mHandler.obtainMessage(WHAT_LOAD_COMPLETE, gameApps).sendToTarget();
            }
        }).start();
    }

    private void initRunnable() {
        mGetDataRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread, so both values are read away from the UI thread and
                // only published by mUpdateUIRunnable.
                mGameDockSwitch = getSwitchStatus();
                ContentResolver contentResolver = getContext().getContentResolver();
                // A missing usb_uvc_mode setting yields -1, which, like any value other than 1, is
                // shown as off.
                mUVCModeSwitch = Settings.System.getInt(contentResolver, "usb_uvc_mode", -1) == 1;

                // Preference texts are changed on the main thread; mUpdateUIRunnable is read at
                // run time, so it only has to be assigned before onResume.
                HandlerHelper.runOnMainThread(mUpdateUIRunnable);
            }
        };
        mUpdateUIRunnable = new Runnable() {
            @Override
            public void run() {
                // gameAssistantPreference is used without a null check, so the game_assistant
                // preference is expected in the XML.
                gameAssistantPreference.setText(getResources().getString(mGameDockSwitch
                        ? R.string.has_been_open : R.string.has_been_close));
                if (mUVCModePreference != null) {
                    mUVCModePreference.setText(getResources().getString(mUVCModeSwitch
                            ? R.string.has_been_open : R.string.has_been_close));
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, so texts and the game list reflect changes made while
        // the screen was hidden.
        HandlerHelper.runOnWorkerThread(mGetDataRunnable);
        getAppData(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Applies the checkbox state to the games loaded at the last resume; a checkbox change
        // takes effect on icons here or at the next load, not on the tap itself.
        if (hideGameIcon != null) {
            dealIconShowOrNot(hideGameIcon.isChecked());
        }
    }

    private void initPreference() {
        gameAssistantPreference = (TextPreference) findPreference("game_assistant");

        PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference(GAME_LAB);
        // The lab category is dropped when Utils.isOversea() is true, or when neither scan action
        // is available on the device.
        if (preferenceCategory != null
                && (Utils.isOversea()
                || !(Utils.actionExist(getContext(), "com.mivarex.sharkstream.scanactivity")
                || Utils.actionExist(getContext(), "com.mivarex.anchortool.scanactivity")))) {
            getPreferenceScreen().removePreference(preferenceCategory);
        }

        mUVCModePreference = (TextPreference) findPreference("uvc_mode");
        if (mUVCModePreference != null) {
            // On Kpro, the bracketed part of the title is drawn red. For a title such as ABC（XYZ）,
            // the open bracket is at index 3 and the close bracket at index 7, so the span covers
            // 3 up to 8, brackets included.
            if(Utils.isKpro()){
                String uvcModeTitle =  mUVCModePreference.getTitle().toString();
                int receivedSymblo = uvcModeTitle.indexOf( "（");
                // The open bracket must come after index 0 and the close bracket after the open
                // one; otherwise the title is left plain.
                if(receivedSymblo > 0 ){
                    int receivedSymblo2 = uvcModeTitle.indexOf("）");
                    if(receivedSymblo2 > receivedSymblo){
                        SpannableString spannableString = Utils.getForegroundColorSpan(uvcModeTitle,receivedSymblo,receivedSymblo2 + 1,Color.RED);
                        mUVCModePreference.setTitle(spannableString);
                    }
                }
            }else if(preferenceCategory != null){
                preferenceCategory.removePreference(mUVCModePreference);
            }
        }

        hideGameIcon = (CheckBoxPreference) findPreference("hide_game_icon");
        if (hideGameIcon != null) {
            // A missing hideGameStatus setting reads as 0, so the checkbox starts unchecked.
            int hideGameStatus = Settings.System.getInt(mContext.getContentResolver(), "hideGameStatus", 0);
            hideGameIcon.setChecked(hideGameStatus == 1 ? true : false);

            hideGameIcon.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean newStatus = (boolean) newValue;
                    int newSettings = newStatus ? 1 : 0;
                    // Persists 1 or 0 for the next launch of this screen; returning true lets the
                    // checkbox take the new value.
                    Settings.System.putInt(mContext.getContentResolver(), "hideGameStatus", newSettings);
                    return true;
                }
            });
        }
    }

    /**
     * Passes the same flag to HideIconUtil for every game in mGameApp; an empty list does nothing.
     */
    private void dealIconShowOrNot(boolean hideCurrentGame) {
        if (!mGameApp.isEmpty()) {
            for (int i = 0; i < mGameApp.size(); i++) {
                HideIconUtil.appIconOp(mContext, mGameApp.get(i).packageName, hideCurrentGame);
            }
        }
    }

    /**
     * Reads the stored dock switch, defaulting to on.
     */
    private boolean getSwitchStatus() {
        return GameDockManager.getBoolean(GAME_DOCK_SWITCH, GAME_DOCK_SWITCH_DEFAULT);
    }
}
