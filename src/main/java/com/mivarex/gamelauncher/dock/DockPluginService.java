/*
 * Runs the launcher's game dock plugin service, which keeps game icons in step with the
 * hideGameStatus system setting and opens the shark space when the dock asks. onCreate registers a
 * push receiver, a LauncherApps callback and a settings observer, and when hideGameStatus is 0 it
 * scans installed games on a pool thread and hands the list to the main-thread handler. New
 * installs with mode 1 are hidden at once. Installs with mode 0 wait in gameHideMap for a check
 * five seconds later or for the next observer change. Game start and stop callbacks keep
 * mPendingApp, which start() saves before it enters the space through a splash screen or directly.
 */
package com.mivarex.gamelauncher.dock;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mivarex.gamedock.plugin.GameDockPluginService;
import com.mivarex.gamedock.plugin.Plugin;
import com.mivarex.gamedock.plugin.annotation.Requirements;
import com.mivarex.gamelauncher.ControlModeManager;
import com.mivarex.gamelauncher.DataAnalysisInstance;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.SplashActivity2;
import com.mivarex.gamelauncher.UserManagerCompat;
import com.mivarex.gamelauncher.launcher.LauncherAppsCompatVL;
import com.mivarex.gamelauncher.manager.SharkModeManager;
import com.mivarex.gamelauncher.push.PushMsgServer;
import com.mivarex.gamelauncher.settings.GLSettings;
import com.mivarex.gamelauncher.util.EnterOrExitUtil;
import com.mivarex.gamelauncher.util.ExitAnimationUtil;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.util.HideIconUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.ThreadPoolUtil;
import com.mivarex.gamelauncher.util.Utils;

import gxd.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Requirements(
        description = "gamelauncher",
        version = 1,
        configs = {"dock.config"}
)
public class DockPluginService extends GameDockPluginService {
    public static final String TAG = "DockPluginService";

    // Sent by getAppData's pool task once mGameApp is filled, and handled on the main looper.
    private static final int WHAT_LOAD_COMPLETE = 1;

    private Context mContext;

    // Bound to the main looper, so post-scan icon work and both ContentObservers' onChange run on
    // the main thread. It is declared before the observers because field initializers run in order
    // and both observers pass mHandler to their constructors.
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_LOAD_COMPLETE:
                    // hasXspace is read once for the whole loop. When a second-space user exists,
                    // each game is also registered as an Xspace app, and then appIconOp gets
                    // false, where install handling passes true when hideGameStatus is 1.
                    boolean hasXspace = DataAnalysisInstance.getInstance().initUserManager(mContext).hasXspaceUser();
                    for(int i=0;i<mGameApp.size();i++){
                        PackageInfo pi = mGameApp.get(i);
                        String pkgname = pi.packageName;
                        if(hasXspace){
                            DataAnalysisInstance.getInstance().setXspaceApp(mContext, pkgname);
                        }
                        HideIconUtil.appIconOp(mContext,pkgname,false);
                    }
                    break;
            }
        }
    };

    // Filled by the pool task in getAppData and read by the handler after WHAT_LOAD_COMPLETE; it
    // is cleared at the start of each scan.
    private ArrayList<PackageInfo> mGameApp = new ArrayList<>();

    // 监听游戏空间开关
    private static final String SHARK_SPACE_MODE_ON = "shark_space_mode_on";
    // Takes effect only after registerSharkSpaceModeChange. Any nonzero SHARK_SPACE_MODE_ON value
    // counts as on; the new state goes to EnterOrExitUtil and the home intent is launched with 0.
    private ContentObserver mSmartSwitchStateChangeListener = new ContentObserver(mHandler){
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            boolean isSharkSpaceMode = Settings.System.getInt(getContentResolver(), SHARK_SPACE_MODE_ON, 0) != 0;
            Log.d(TAG, "mSmartSwitchStateChangeListener-----onChange-----mIsSharkSpaceMode=" + isSharkSpaceMode);
            EnterOrExitUtil.getInstance(getApplicationContext()).setGameLauncherState(isSharkSpaceMode);
            EnterOrExitUtil.getInstance(getApplicationContext()).launchHomeIntent(0);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before getAppData runs, since the pool task and the handler both read
        // mContext.
        mContext = this;
        mPushMsgServer = new PushMsgServer();
        IntentFilter filter = new IntentFilter("action_msgtransfer_passthrough");
        registerReceiver(mPushMsgServer, filter);

        // check config
        GLSettings.checkAndInitConfig(getApplicationContext());

        // register launcher callback
        mLauncherApps = (LauncherApps) getSystemService(LAUNCHER_APPS_SERVICE);
        mWrappedCallback = new WrappedCallback();
        mLauncherApps.registerCallback(mWrappedCallback);
        // The observer watches this global key, yet its onChange reads hideGameStatus from System
        // settings; false limits notifications to this exact URI.
        this.getContentResolver().registerContentObserver(Settings.Global.getUriFor("smartpolicy_frombsserver_pkgname"), false, mObserver);

        int openState = Settings.System.getInt(getContentResolver(), "hideGameStatus", 0);
        Log.d(TAG, "DockPluginService------onCreate-------state="+openState);
        // The initial scan runs only while hiding is off (0); with 1, icons are handled as
        // packages are installed.
        if(openState == 0){
            getAppData();
        }
    }

    private void getAppData(){
        // Cleared on the calling thread before the pool task starts, so a rescan does not append
        // to an old list.
        mGameApp.clear();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final LauncherAppsCompatVL launcherAppsCompatVL = LauncherAppsCompatVL.getInstance(mContext);
                UserHandle userHandle = android.os.Process.myUserHandle();
                List<LauncherActivityInfo> matches = launcherAppsCompatVL.getActivityList(null, userHandle);
                Set<String> launcherAppSet = new HashSet<>();
                for (LauncherActivityInfo match : matches) {
                    // Skips entries without a component, AppDetailsActivity placeholder entries
                    // and system apps, leaving the user apps that have a launcher activity.
                    if (match.getComponentName() == null || "android.app.AppDetailsActivity".equals(match.getComponentName().getClassName())
                            || Utils.isSystemApp(match.getApplicationInfo())) {
                        continue;
                    }
                    String pkg = match.getComponentName().getPackageName();
                    if (!TextUtils.isEmpty(pkg)) {
                        launcherAppSet.add(pkg);
                    }
                }
                // MATCH_UNINSTALLED_PACKAGES can also list packages removed with their data kept;
                // the launcher-set check drops packages without a launcher activity, and
                // Utils.isGame on the app mode keeps only games.
                List<PackageInfo> installedPackages = getPackageManager().getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
                for(int i=0;i<installedPackages.size();i++){
                    PackageInfo pi = installedPackages.get(i);
                    String packageName = pi.packageName;
                    if (launcherAppSet.contains(packageName) && Utils.isGame(Utils.getAppMode(packageName))) {
                        mGameApp.add(pi);
                    }
                }
                // Hands control back to the main thread, where mHandler applies the icon changes.
                mHandler.sendEmptyMessage(WHAT_LOAD_COMPLETE);
            }
        });
    }

    /**
     * 注册游戏空间的状态变化监听器
     */
    public void registerSharkSpaceModeChange() {
        // false means only the exact SHARK_SPACE_MODE_ON URI triggers
        // mSmartSwitchStateChangeListener.
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(SHARK_SPACE_MODE_ON),
                false,
                mSmartSwitchStateChangeListener
        );
    }

    private PushMsgServer mPushMsgServer;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistration follows onCreate's order: the push receiver, then the LauncherApps
        // callback, then mObserver.
        if (mPushMsgServer != null){
            unregisterReceiver(mPushMsgServer);
        }

        Log.d(TAG, "DockPluginService------onDestroy-------mLauncherApps="+mLauncherApps+"------mWrappedCallback="+mWrappedCallback);
        if (mLauncherApps != null && mWrappedCallback != null) {
            mLauncherApps.unregisterCallback(mWrappedCallback);
        }
        if(mObserver != null){
            getContentResolver().unregisterContentObserver(mObserver);
        }
    }

    private LauncherApps mLauncherApps;
    private WrappedCallback mWrappedCallback;

    @Override
    public void onGameRunning(String packageName) {
        super.onGameRunning(packageName);
        Log.d(TAG, "DockPluginService -> onGameRunning: packageName=" + packageName);
        // Kept so that start() can record which game the dock was opened from; onGameStopping
        // clears it.
        mPendingApp = packageName;
        // The finger-train observer stays attached only while the one package compared here is
        // running, and it is removed for every other game.
        if ("com.mivarex.fingertrain".equals(mPendingApp)) {
            ControlModeManager.getInstance().addFingerTrainObserver();
        } else {
            ControlModeManager.getInstance().removeFingerTrainObserver();
        }
    }

    @Override
    public void onGameStopping(String packageName) {
        super.onGameStopping(packageName);
        ControlModeManager.getInstance().removeFingerTrainObserver();
        // When the home package compared here is the one stopping, the exit animation mask view is
        // also removed.
        if(packageName != null && packageName.equals("com.miui.home")){
            ExitAnimationUtil.getInstance(getApplicationContext()).removeMaskView();
        }
        Log.d(TAG, "DockPluginService -> onGameStopping: packageName=" + packageName);
        mPendingApp = null;
        // A dialog still showing when the game stops is dismissed and dropped, so it does not
        // outlive the game it was opened over.
        if (openDialog != null && openDialog.isShowing()) {
            openDialog.dismiss();
            openDialog = null;
        }
    }

    private String mPendingApp;
    private AlertDialog openDialog;

    @Override
    public void onPluginChanged(Plugin plugin) {
        super.onPluginChanged(plugin);

        final int action = plugin.getAction().getAction();
        Log.d(TAG, "on plugin changed, action = [" + action + "], who = [" + plugin.getAction().getWho() + "]");
        // Action 1 is the only one handled, and it is skipped entirely when
        // Utils.isHardwareExist() is true.
        switch (action) {
            case 1:
                if (Utils.isHardwareExist()) {
                    return;
                }
                // Dialog and activity work must run on the main thread. The confirm dialog appears
                // only when the user has not opted out and overlay drawing is allowed; otherwise
                // start() runs without asking, e.g. a missing overlay permission skips the dialog
                // rather than blocking the start.
                HandlerHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PreferencesUtil.getIsShowDialog(getApplicationContext())) {
                            if (Settings.canDrawOverlays(getApplicationContext())) {
                                openSharkSpace();
                            } else {
                                start();
                            }
                        } else {
                            start();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void openSharkSpace() {
        // shark_space_soft_switch defaults to 1. A value of 1 selects the open-space title and
        // message, and any other value selects the back-to-space texts.
        int isSoft = Settings.System.getInt(getContentResolver(), "shark_space_soft_switch", 1);
        boolean isSoftSwitch = isSoft == 1;
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getApplicationContext(), R.style.gxd_theme);
        View view = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.gxd_dialog_custom_checked, null);
        TextView textView = view.findViewById(R.id.gxd_dialog_hint);
        textView.setText(getString(R.string.not_tips));
        CompoundButton closeCheck = view.findViewById(R.id.gxd_dialog_checkbox);
        // Pre-checked, so both buttons store false for setIsShowDialog unless the user unchecks
        // the box, and from then on onPluginChanged goes straight to start().
        closeCheck.setChecked(true);
        openDialog = new AlertDialog.Builder(contextThemeWrapper)
                .setTitle(getString(isSoftSwitch ? R.string.title_open_sharkspace : R.string.title_back_to_sharkspace))
                .setMessage(getString(isSoftSwitch ? R.string.message_open_sharkspace : R.string.message_back_to_sharkspace))
                .setView(view)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel only saves the checkbox choice; nothing is started.
                        PreferencesUtil.setIsShowDialog(getApplicationContext(), !closeCheck.isChecked());
                    }
                })
                .setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PreferencesUtil.setIsShowDialog(getApplicationContext(), !closeCheck.isChecked());
                        start();
                    }
                })
                .create();
        // A service has no activity window, so the dialog needs the overlay window type, which
        // onPluginChanged checked with canDrawOverlays before calling here.
        openDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        openDialog.show();
    }

    private void start() {
        // mPendingApp is null when no game is running, and then no game start is saved.
        if (mPendingApp != null) {
            DataAnalysisInstance.getInstance().saveStartGame(getApplicationContext(), mPendingApp);
        }
        PreferencesUtil.setStartFrom(getApplicationContext(), "gamedock");
        // When needShow is true the splash activity opens. NEW_TASK is needed to start an activity
        // from a service, and the 0,0 custom animation suppresses the transition.
        if (PreferencesUtil.needShow(getApplicationContext())) {
            Intent intent = new Intent(this, SplashActivity2.class);
            intent.putExtra("from", "dockicon");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
        } else {
            SharkModeManager.enterSharkSpace(getApplicationContext());
        }
        // The broadcast is sent on both paths.
        ControlModeManager.sendBroadcast(getApplicationContext());
    }

    private class WrappedCallback extends LauncherApps.Callback {

        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            // An install in the Xspace user is registered even when hiding is off, with
            // initUserManager called first.
            if(UserManagerCompat.isXspace(user)){
                DataAnalysisInstance.getInstance().initUserManager(DockPluginService.this);
                DataAnalysisInstance.getInstance().setXspaceApp(DockPluginService.this, packageName);
            }
            int openState = Settings.System.getInt(getContentResolver(), "hideGameStatus", 0);
            // When hideGameStatus is anything other than 1, nothing more is done for the new
            // package.
            if(openState == 1){
                int mode = Utils.getAppMode(packageName);
                Log.d(TAG, "DockPluginService------onPackageAdded---mode="+mode+"-----packageName="+packageName);
                // Mode 1 is hidden at once and marked handled in gameHideMap, and the toast text
                // differs for an Xspace copy.
                if(mode == 1){
                    HideIconUtil.appIconOp(DockPluginService.this,packageName,true);
                    gameHideMap.put(packageName,true);
                    if(UserManagerCompat.isXspace(user)){
                        showDoubleOpenTip(packageName);
                    }else{
                        showInstallTip(packageName);
                    }
                }else if(mode == 0){
                    // Mode 0 is stored as unhandled and checked again after 5000 ms; any other
                    // mode value is neither stored nor checked again.
                    gameHideMap.put(packageName,false);
                    // re-check the app mode later, it may not be known yet right after install
                    HandlerHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The key is put just before posting, so get never returns null here;
                            // true means mObserver already handled the package during the wait.
                            boolean dealState = gameHideMap.get(packageName);
                            if(!dealState){
                                int m = Utils.getAppMode(packageName);
                                int s = Settings.System.getInt(getContentResolver(), "hideGameStatus", 0);
                                Log.d(TAG, "DockPluginService------else------mode="+m+"------state="+s);
                                // The mode and the setting are both read again, so a switch turned
                                // off during the 5 s wait leaves the icon alone.
                                if(Utils.isGame(m) && s == 1){
                                    HideIconUtil.appIconOp(DockPluginService.this,packageName,true);
                                    gameHideMap.put(packageName,true);
                                    if(UserManagerCompat.isXspace(user)){
                                        showDoubleOpenTip(packageName);
                                    }else{
                                        showInstallTip(packageName);
                                    }
                                }
                            }
                        }
                    },5000);
                }
            }
        }

        /**
         * Removal, change and availability events are ignored, so gameHideMap keeps its entries
         * for removed packages.
         */
        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {

        }


        @Override
        public void onPackageChanged(String packageName, UserHandle user) {

        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {

        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {

        }
    }

    // Maps a package name to a handled flag; false marks an install seen with mode 0 that is still
    // waiting for its second check.
    private HashMap<String,Boolean> gameHideMap = new HashMap<>();

    private ContentObserver mObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.d(TAG, "DockPluginService------onChange------");
            int i = Settings.System.getInt(getContentResolver(), "hideGameStatus", 0);
            if(i == 1){
                // put on an existing key only replaces the value, so updating entries inside this
                // loop does not break the iteration.
                for (Map.Entry<String, Boolean> entry : gameHideMap.entrySet()) {
                    boolean handled = entry.getValue();
                    if(!handled){
                        String packageName = entry.getKey();
                        // The entry is marked handled before the mode check, so a non-game is not
                        // checked again here or by the delayed check.
                        gameHideMap.put(packageName,true);
                        int mode = Utils.getAppMode(packageName);
                        Log.d(TAG, "DockPluginService------onChange------mode="+mode+"-----packageName="+packageName);
                        if(Utils.isGame(mode)){
                            HideIconUtil.appIconOp(DockPluginService.this,packageName,true);
                            // Unlike onPackageAdded, this path always shows the install tip, even
                            // for Xspace installs.
                            showInstallTip(packageName);
                        }
                    }
                }
            }
        }
    };

    // 游戏安装提示
    private void showInstallTip(String packageName) {
        // Searches the installed packages by name one by one; if none matches, no toast is shown.
        List<PackageInfo> ai = getPackageManager().getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
        for (PackageInfo info : ai) {
            if (TextUtils.equals(info.packageName, packageName)) {
                ApplicationInfo applicationInfo = info.applicationInfo;
                String text = getString(R.string.game_installed_tip,applicationInfo.loadLabel(getPackageManager()).toString());
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    // 分身重复打开提示
    private void showDoubleOpenTip(String packageName) {
        // Same lookup as showInstallTip, but it uses the double-open text meant for an Xspace
        // copy.
        List<PackageInfo> ai = getPackageManager().getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
        for (PackageInfo info : ai) {
            if (TextUtils.equals(info.packageName, packageName)) {
                ApplicationInfo applicationInfo = info.applicationInfo;
                String text = getString(R.string.game_double_open_tip,applicationInfo.loadLabel(getPackageManager()).toString());
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
