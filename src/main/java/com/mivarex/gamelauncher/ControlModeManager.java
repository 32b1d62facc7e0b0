/*
 * Runs "control mode" for a list of apps through a remote key-map service reached over a bound
 * AIDL interface. init must come first: it stores the application context, seeds two default apps,
 * and builds the callback stub and the service connection. startGame either calls the remote
 * service directly or stores the package, binds, and replays the launch from onServiceConnected.
 * Remote results go to the launch listener, to a persisted list of unsupported games, or to the
 * pending voice command's CompleteRunnable. The class also sizes the control-mode panel from the
 * screen width, kills recent tasks that were launched in control mode, and tracks a system setting
 * for the finger-training guide.
 */
package com.mivarex.gamelauncher;

import android.app.ActivityManager;
import android.app.TaskInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.mivarex.gamelauncher.bean.ControlModeAppBean;
import com.mivarex.gamelauncher.bean.ControlModeConfig;
import com.mivarex.gamelauncher.data.BetaConfigManager;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.voiceassistant.Command;
import com.mivarex.gamelauncher.voiceassistant.CompleteRunnable;
import com.mivarex.gamelauncher.voiceassistant.Executor;
import com.mivarex.gamelauncher.voiceassistant.Result;
import com.mivarex.gamelauncher.voiceassistant.VoiceConstant;
import com.mivarex.keymapcenter.IKeyMapCenterCallBack;
import com.mivarex.keymapcenter.IKeyMapCenterInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import miui.process.ProcessConfig;
import miui.process.ProcessManager;

import org.jetbrains.annotations.NotNull;

public class ControlModeManager implements Executor {

    public static final int FROM_HOME = 1;
    public static final int FROM_CONTROL_MODE_ACTIVITY = 2;

    private static ControlModeManager INSTANCE = null;
    private static final Object lockObj = new Object();


    /**
     * Shared static value written by both setControlModeWidth and addControlModeParams; whichever
     * runs last wins.
     */
    public static int CONTROL_MODE_WIDTH;
    private static int mScreenWidth;

    private ControlModeConfig mControlModeConfig;
    private Context mContext;
    private ArrayList<ControlModeAppBean> mControlModeApps = new ArrayList<>();
    /**
     * Filled by getPendingKillPkg(false) with tasks that were still running, then killed later by
     * doKillAppsInControlMode.
     */
    private ArrayList<ProcessConfig> mPendingRemoveProcess = new ArrayList<>();
    /**
     * mCurrentCommand and completeRunnable are set together by execute, and are read by callback
     * types 2 and 3.
     */
    private Command mCurrentCommand;
    private CompleteRunnable completeRunnable;
    private ContentObserver mContentObserver;

    private static final String ACTION_ENTER_SHARKSPACE_FROM_DOCK = "com.mivarex.action.ENTER_SHARKSPACE";
    private static final String TAG = "ControlModeManager";

    private IKeyMapCenterInterface mIKeyMapCenterInterface;
    private IKeyMapCenterCallBack.Stub mIKeyMapCenterCallBack;
    /**
     * Holds the boolean returned by Context.bindService, not proof that onServiceConnected has
     * run; isConnect also requires the interface.
     */
    private boolean mConnected;
    /**
     * Package waiting to be launched; the type-0 success callback hands it to the listener and
     * then clears it.
     */
    private String mPendingPkg;
    /**
     * Kept so the launch replayed from onServiceConnected uses the original origin value.
     */
    private int from;
    private ServiceConnection mServiceConnection;
    private OnLaunchControlModeAppListener mOnLaunchControlModeAppListener;
    private static final String FINGER_TRAIN_GUIDE_KEY = "isGuide";
    private static final int FINGER_TRAIN_GUIDE_ON = 1;
    private static final int FINGER_TRAIN_GUIDE_OFF = 0;
    private boolean isFingerTrainGuide;

    private ControlModeManager() {

    }

    public static ControlModeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null)
                    INSTANCE = new ControlModeManager();
            }
        }
        return INSTANCE;
    }

    public void init(@NotNull Context context) {
        // mContext holds the application context, so this block is skipped whenever the passed
        // context belongs to that same application context. Otherwise the callback and the
        // connection are rebuilt.
        if (mContext != context.getApplicationContext()) {
            mContext = context.getApplicationContext();
            // Defaults are added only when the list is empty, so apps already applied by
            // setControlModeConfig are kept.
            if (mControlModeApps.isEmpty()) {
                ControlModeAppBean peaceElite = new ControlModeAppBean("com.tencent.tmgp.pubgmhd", context.getResources().getString(R.string.game_peace_elite), R.drawable.peace_elite_icon);
                ControlModeAppBean sausageParty = new ControlModeAppBean("com.sofunny.Sausage", context.getResources().getString(R.string.game_sausage_party), R.drawable.sausage_party_icon);
                mControlModeApps.add(peaceElite);
                mControlModeApps.add(sausageParty);
                mControlModeApps.trimToSize();
            }
            // Result type codes drive the routing: 0 means launch succeeded, 2 means the package
            // cannot be adapted (message carries the package), and 3 means a voice command was
            // refused.
            mIKeyMapCenterCallBack = new IKeyMapCenterCallBack.Stub() {
                @Override
                public void onSuccess(int type, String message) throws RemoteException {
                    Log.d(TAG, "onSuccess: code:" + type + " message:" + message);
                    //message 是pkg
                    if (type == 0) {
                        if (mOnLaunchControlModeAppListener != null) {
                            // If no listener is set, mPendingPkg stays uncleared.
                            mOnLaunchControlModeAppListener.onStartApp(mPendingPkg);
                            mPendingPkg = null;
                        }
                    } else if (type == 2) {//当前包名无效 无法适配
                        List<String> removeVerticalScreenGame = PreferencesUtil.getRemoveVerticalScreenGame(mContext);
                        if (removeVerticalScreenGame == null) removeVerticalScreenGame = new ArrayList<>();
                        // The contains check keeps each package in the persisted list once;
                        // getPendingKillPkg later skips these packages.
                        if (!removeVerticalScreenGame.contains(message)) {
                            removeVerticalScreenGame.add(message);
                            PreferencesUtil.setRemoveVerticalScreenGame(mContext, removeVerticalScreenGame);
                        }
                        if (completeRunnable != null) completeRunnable.run();
                    } else if (type == 3) {//非手游模式下 不能执行语音
                        if (completeRunnable != null) {
                            // mCurrentCommand was set by execute together with completeRunnable,
                            // so its action labels the error result.
                            completeRunnable.setResult(Result.generateErrorResult(mCurrentCommand.action, mContext.getString(R.string.tips_valid_only_in_game)));
                            completeRunnable.run();
                        }

                    }
                }

                @Override
                public void onError(int type, String message) throws RemoteException {
                    // Errors are only logged, so a pending completeRunnable is not run on this
                    // path.
                    Log.d(TAG, "onError: code:" + type + " message:" + message);
                }
            };
            initServiceConnection();
        }
    }

    /**
     * A null config or a null app list leaves the current list unchanged; otherwise the list is
     * fully replaced.
     */
    public void setControlModeConfig(ControlModeConfig controlModeConfig) {
        mControlModeConfig = controlModeConfig;
        if (mControlModeConfig != null && mControlModeConfig.apps != null) {
            mControlModeApps.clear();
            mControlModeApps.addAll(mControlModeConfig.apps);
        }
    }

    public ControlModeConfig getControlModeConfig() {
        return mControlModeConfig;
    }

    public List<ControlModeAppBean> getControlModeApps() {
        // Returns the live list that supportControlMode iterates, not a copy.
        return mControlModeApps;
    }

    /**
     * The beta switch is checked first; after that a package matches only by exact name, so a null
     * pkgName returns false.
     */
    public boolean supportControlMode(String pkgName) {
        if (!BetaConfigManager.getInstance().supportControlMode())
            return false;
        for (ControlModeAppBean controlModeApp : mControlModeApps) {
            if (controlModeApp.pkgName.equals(pkgName))
                return true;
        }
        return false;
    }

    public static void setControlModeWidth(int screenWidth) {
        mScreenWidth = screenWidth;
        // Sets the default (medium) width, 20% of the screen width; for a 1080-pixel screen that
        // is 216.
        CONTROL_MODE_WIDTH = (int) (mScreenWidth * 0.2F);
    }

    public static void sendBroadcast(@NotNull Context context) {
        context.sendBroadcast(new Intent(ACTION_ENTER_SHARKSPACE_FROM_DOCK));
    }

    /**
     * Reads the per-package setting "flat_pattern"+pkgName, defaulting to 1. For a 2400-pixel
     * screen, 0 gives 300, 1 gives 480 and 2 gives 600. Any other value keeps the previous width.
     * Needs init for mContext, and setControlModeWidth first, otherwise mScreenWidth is 0 and the
     * width is 0.
     */
    public void addControlModeParams(@NotNull String pkgName, @NotNull Intent homeIntent) {
        homeIntent.putExtra("maglev_button", true);
        int controlModeWidth = Settings.System.getInt(mContext.getContentResolver(), "flat_pattern" + pkgName, 1);

        switch (controlModeWidth) {
            case 0: {//窄
                CONTROL_MODE_WIDTH = (int) (mScreenWidth * 0.125F);
                break;
            }
            case 1: {//中
                CONTROL_MODE_WIDTH = (int) (mScreenWidth * 0.2F);
                break;
            }
            case 2: {//宽
                CONTROL_MODE_WIDTH = (int) (mScreenWidth * 0.25F);
                break;
            }
        }
        homeIntent.putExtra("maglev_button_width", CONTROL_MODE_WIDTH);
    }

    public void startGame(String pkg, int from, OnLaunchControlModeAppListener onLaunchControlModeAppListener) {
        mOnLaunchControlModeAppListener = onLaunchControlModeAppListener;
        // Connected path: mPendingPkg is stored before the call so the type-0 callback can report
        // it to the listener.
        if (mConnected && mIKeyMapCenterInterface != null) {
            try {
                mPendingPkg = pkg;
                Log.d(TAG, "startGame: mPendingPkg:" + mPendingPkg);
                mIKeyMapCenterInterface.startGamepadMode(pkg, 0, from, mIKeyMapCenterCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Unconnected path: the package and origin are stashed, and onServiceConnected calls
            // startGame again once the interface exists.
            mPendingPkg = pkg;
            this.from = from;
            bindService();
        }
    }


    private void initServiceConnection() {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mIKeyMapCenterInterface = IKeyMapCenterInterface.Stub.asInterface(iBinder);
                // The replay runs before registerCallback; it succeeds because mConnected was
                // already set from bindService's return value.
                if (mPendingPkg != null) {
                    startGame(mPendingPkg, from, mOnLaunchControlModeAppListener);
                }
                if (mIKeyMapCenterCallBack != null) {
                    try {
                        mIKeyMapCenterInterface.registerCallBack(mIKeyMapCenterCallBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mIKeyMapCenterInterface = null;
                // A pending launch is dropped; the service is rebound only if the manager still
                // considered itself connected, and mConnected is reset first so bindService does
                // not return early.
                mPendingPkg = null;
                //进程被 kill,再次连接
                if (mConnected) {
                    mConnected = false;
                    bindService();
                }
            }
        };
    }

    /**
     * Does nothing when already connected. mConnected becomes false if the bind request fails.
     * Requires init, which creates mContext and mServiceConnection.
     */
    public void bindService() {
        if (mConnected && mIKeyMapCenterInterface != null) {
            return;
        }
        Intent intent = new Intent();
        intent.setPackage("com.mivarex.keymapcenter");
        intent.setAction("com.mivarex.keymapcenter.action.API_SERVICE");
        mConnected = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Order matters: unregister the callback while the interface still exists, unbind, drop the
     * listener and the pending launch, then kill control-mode processes. It kills those from an
     * earlier deferred scan, or otherwise scans now and kills immediately. Does nothing if init
     * never ran.
     */
    public void clear() {
        if (mContext == null) {
            return;
        }
        //反注册,清空资源
        if (mIKeyMapCenterCallBack != null && mIKeyMapCenterInterface != null) {
            try {
                mIKeyMapCenterInterface.unregisterCallback(mIKeyMapCenterCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unBindService();
        mOnLaunchControlModeAppListener = null;
        mPendingPkg = null;
        if (!mPendingRemoveProcess.isEmpty()) {
            doKillAppsInControlMode();
        } else {
            ControlModeManager.getInstance().getPendingKillPkg(mContext, true);
        }
    }

    public void unBindService() {
        // Unbinds only when the bind was reported successful; resetting mConnected lets the next
        // startGame bind again.
        if (mContext != null && mConnected && mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
            mConnected = false;
        }
    }

    public boolean isConnect() {
        return mConnected && mIKeyMapCenterInterface != null;
    }

    /**
     * Checks up to 16 recent tasks and selects those whose toString text contains both
     * control-mode markers, skipping packages persisted as unsupported. With clearNow, every match
     * is killed at once. Otherwise running matches are deferred and their packages returned, and
     * the rest are killed immediately. The deferred list is cleared first, so only the latest scan
     * remains.
     */
    public HashSet<String> getPendingKillPkg(Context context, boolean clearNow) {
        List<String> removeVerticalScreenGame = PreferencesUtil.getRemoveVerticalScreenGame(context);
        mPendingRemoveProcess.clear();
        HashSet<String> pendingKillPkg = new HashSet<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(16, 0);
        ComponentName componentName;
        for (ActivityManager.RecentTaskInfo task : recentTasks) {
            String s = task.toString();
            Log.d(TAG, "getAppsInControlMode: " + s);
            componentName = task.baseIntent.getComponent();
            if (componentName != null) {
                String packageName = componentName.getPackageName();
                try {
                    // A null stored list excludes no package.
                    if (removeVerticalScreenGame == null || !removeVerticalScreenGame.contains(packageName)) {
                        if (s.contains("maglevButton=true") && s.contains("maglevButtonType=0")) {
                            Log.d(TAG, "stopAppsInControlMode: maybe clear this taskInfo");
                            final ProcessConfig processConfig = new ProcessConfig(7, packageName, getUserIdFromTaskInfo(task), task.taskId);
                            // Asks the process manager to remove the task as well as kill the
                            // process.
                            processConfig.setRemoveTaskNeeded(true);
                            if (clearNow) {
                                ProcessManager.kill(processConfig);
                            } else if (task.isRunning) {
                                pendingKillPkg.add(packageName);
                                mPendingRemoveProcess.add(processConfig);
                            } else {
                                ProcessManager.kill(processConfig);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pendingKillPkg;
    }

    public void doKillAppsInControlMode() {
        try {
            for (ProcessConfig processConfig : mPendingRemoveProcess) {
                ProcessManager.kill(processConfig);
            }
            // Cleared only after every kill in the list has returned.
            mPendingRemoveProcess.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the public userId field through reflection and falls back to user 0 if the lookup
     * fails.
     */
    private static int getUserIdFromTaskInfo(TaskInfo info) {
        int userId = 0;
        try {
            Class cls = Class.forName("android.app.TaskInfo");
            Field field = cls.getField("userId");
            userId = field.getInt(info);
            Log.d(TAG, "getUserIdFromTaskInfo: " + userId);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * Dropped silently when not connected; the text is wrapped into a voice-recognition Command
     * and sent as a string.
     */
    public void showVoiceRecognition(String content) {
        Log.d(TAG, "showVoiceRecognition : " + content);
        if (!mConnected || mIKeyMapCenterInterface == null)
            return;
        Command command = Command.generateCommand(VoiceConstant.VOICE_RECOGNITION, content);
        try {
            mIKeyMapCenterInterface.doCommand(command.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void showVoiceErrorTips(String error) {
        Log.d(TAG, "showVoiceErrorTips : " + error);
        if (!mConnected || mIKeyMapCenterInterface == null)
            return;
        // Same path as showVoiceRecognition, but with the error-tips command type.
        Command command = Command.generateCommand(VoiceConstant.VOICE_ERROR_TIPS, error);
        try {
            mIKeyMapCenterInterface.doCommand(command.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setOnLaunchControlModeAppListener(OnLaunchControlModeAppListener onLaunchControlModeAppListener) {
        mOnLaunchControlModeAppListener = onLaunchControlModeAppListener;
    }

    /**
     * Stores the command and runnable so that callback types 2 and 3 can complete it. When not
     * connected or the command is null, it returns without running completeRunnable.
     */
    @Override
    public void execute(CompleteRunnable completeRunnable) {
        Command command = completeRunnable.getCommand();
        Log.d(TAG, "execute: mConnected:" + mConnected + " mIKeyMapCenterInterface:" + mIKeyMapCenterInterface);
        if (mConnected && mIKeyMapCenterInterface != null && command != null) {
            try {
                mCurrentCommand = command;
                this.completeRunnable = completeRunnable;
                mIKeyMapCenterInterface.doCommand2(command.toString(), mIKeyMapCenterCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers at most once, and only after init. Because the flag changes only in onChange,
     * isFingerTrainGuide stays false until the setting changes after registration.
     */
    public void addFingerTrainObserver() {
        if (mContentObserver == null && mContext != null) {
            ContentResolver contentResolver = mContext.getContentResolver();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mContentObserver = new ContentObserver(mainHandler) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    if (mContext == null) {
                        Log.d(TAG, "onChange: mContext is null");
                        isFingerTrainGuide = false;
                        return;
                    }
                    try {
                        int guide = Settings.System.getInt(mContext.getContentResolver(), FINGER_TRAIN_GUIDE_KEY, FINGER_TRAIN_GUIDE_OFF);
                        // Only the value 1 counts as on; a missing setting reads as 0.
                        isFingerTrainGuide = guide == FINGER_TRAIN_GUIDE_ON;
                        Log.d(TAG, "onChange: isFingerTrainGuide:" + isFingerTrainGuide);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isFingerTrainGuide = false;
                    }
                }
            };
            // notifyForDescendants is true, so changes to child URIs of the setting also trigger
            // onChange.
            contentResolver.registerContentObserver(Settings.System.getUriFor(FINGER_TRAIN_GUIDE_KEY), true, mContentObserver);
        }
    }

    /**
     * Unregistering also resets the flag, so isFingerTrainGuide reports false until the observer
     * is added again and the setting changes.
     */
    public void removeFingerTrainObserver() {
        if (mContentObserver != null && mContext != null) {
            ContentResolver contentResolver = mContext.getContentResolver();
            contentResolver.unregisterContentObserver(mContentObserver);
            mContentObserver = null;
            isFingerTrainGuide = false;
        }
    }

    public boolean isFingerTrainGuide() {
        return isFingerTrainGuide;
    }

    @Override
    public void release() {

    }

    public interface OnLaunchControlModeAppListener {
        void onStartApp(String pkgName);
    }

}
