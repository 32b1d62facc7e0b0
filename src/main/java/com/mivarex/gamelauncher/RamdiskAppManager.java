/*
 * Gives the launcher access to a platform ramdisk manager that it reaches only through reflection,
 * and tracks which game packages are supported, selected and shown. A single shared instance is
 * used. init creates a main-looper handler, registers it with the platform class, then loads the
 * package lists on a worker thread and posts them back to be swapped in on that handler's thread.
 * checkAndMoveOutOfRamdisk starts an asynchronous move-out. The handler then reports progress,
 * completion or error to the stored listener. mCurrentProcess and mPendingLaunchPkg tie each
 * handler message to the operation in flight.
 */
package com.mivarex.gamelauncher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The three collections are changed only through replaceLists on the handler's thread or by
 * onAppToGame. mSupportRamdisk and mRamdiskSwitch are written directly from the worker thread that
 * init starts.
 */
public class RamdiskAppManager {
    /**
     * Stored as integers in Settings.System under KEY_RAMDISK_ENABLE, and only a stored 1 reads as
     * enabled.
     */
    private static final int RAMDISK_ENABLE = 1;
    private static final int RAMDISK_DISABLE = 0;
    public static final String KEY_RAMDISK_ENABLE = "key_ramdisk_enable";
    /**
     * Bit flags meant to be combined with OR. init passes 0b10 | 0b100 = 6, so the global-event
     * bit is not requested.
     */
    public static final int FLAG_HANDLE_GLOBAL_EVENT = 0b1;
    public static final int FLAG_HANDLE_INSTALL_EVENT = 0b10;
    public static final int FLAG_HANDLE_TEST_EVENT = 0b100;
    public static final String API_INTENT_ACTION_START_FORWARD = "com.mivarex.ramdisk.FORWARD";

    public static final String API_EXTRA_KEY_SESSION_ID = "session_id";

    public static final String API_EXTRA_KEY_INTENT_BS_RAMDISK_FLAG =
            "bs_ramdisk_flag";
    public static final String API_EXTRA_VALUE_INTENT_BS_FLAG_START_NORMAL =
            "start_normal";
    public static final String API_EXTRA_VALUE_INTENT_BS_FLAG_START_RAMDISK =
            "start_ramdisk";
    /**
     * Posted locally by moveAppIntoRamdisk and moveAppOutOfRamdisk when the reflective call fails.
     * Being negative, it cannot collide with the API codes 1 to 5 or the test codes 1001 to 1004.
     */
    private static final int MSG_ON_RAMDISK_ERROR = -100;

    /**
     * Message codes the handler switches on. MOVED_IN (1) and APP_CHANGED (3) have no case, so
     * those messages are logged and then ignored.
     */
    private static final int API_MSG_ON_RAMDISK_MOVED_IN = 1;
    private static final int API_MSG_ON_RAMDISK_MOVED_OUT = 2;
    private static final int API_MSG_ON_RAMDISK_APP_CHANGED = 3;
    private static final int API_MSG_ON_RAMDISK_ERROR = 4;
    private static final int API_MSG_ON_RAMDISK_PROGRESS = 5;

    /**
     * The handler passes these whole Message objects to mOnRamdiskTestListener without looking
     * inside them.
     */
    public static final int MSG_TEST_START = 1001;
    public static final int MSG_TEST_PROGRESS = 1002;
    public static final int MSG_TEST_DONE = 1003;
    public static final int MSG_TEST_ERROR = 1004;

    /**
     * Category argument for the platform queries getPkgInRamdisk and getSupportPkg. The shown code
     * only ever passes TYPE_APP_GAME.
     */
    private static final int TYPE_APP_ALL = 0;

    private static final int TYPE_APP_GAME = 1;
    private static final int TYPE_APP_BENCHMARK = 2;
    private static final String API_EXTRA_COMMON_INFO = "info";
    /**
     * Values for mCurrentProcess. An error resets it to PROCESS_NONE from any state, and a
     * one-package move-out result also resets it.
     */
    private static final int PROCESS_NONE = -1;
    private static final int PROCESS_MOVE_OUT = 2;
    private static final int PROCESS_TEST = 3;
    /**
     * Packages offered in the UI. init fills it with supported packages that are in game mode and
     * installed, and onAppToGame appends to it later.
     */
    private final ArrayList<String> mShowSupportRamdiskApps = new ArrayList<>();
    private static final String TAG = "RamdiskManager";
    private static RamdiskAppManager INSTANCE;
    /**
     * Packages the user has chosen for the ramdisk. init fills it with games already in the
     * ramdisk plus the set saved in preferences.
     */
    private final HashSet<String> mAppSelected = new HashSet<>();
    /**
     * Every package the platform reports as supported, whether installed or not. onAppToGame
     * checks it when an app turns into a game.
     */
    private final HashSet<String> mSupportRamdiskMap = new HashSet<>();
    private boolean mSupportRamdisk;
    private Class mRamdiskClazz;
    private Handler mHandler;
    private boolean mRamdiskSwitch;
    /**
     * Tells the handler which asynchronous operation incoming results belong to. Without it,
     * move-out callbacks could not be told apart from a test run.
     */
    private int mCurrentProcess = PROCESS_NONE;
    private static final Object lockObj = new Object();

    private OnRamdiskTestListener mOnRamdiskTestListener;
    /**
     * Package whose move-out was requested. Progress callbacks always report this name, whatever
     * package the message carries.
     */
    private String mPendingLaunchPkg;
    private OnMoveOutOfRamdiskListener mOnMoveOutOfRamdiskListener;

    private RamdiskAppManager() {

    }

    /**
     * Double-checked creation under lockObj, so concurrent first calls build only one instance.
     */
    public static RamdiskAppManager getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new RamdiskAppManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Returns the live list, not a copy. A later init clears and refills it in place on the
     * handler's thread.
     */
    public ArrayList<String> getSupportRamdiskApps() {
        return mShowSupportRamdiskApps;
    }

    public HashSet<String> getRamdiskSelectedApps() {
        return mAppSelected;
    }

    /**
     * True only when the global switch is on and the package is selected. With the switch off, a
     * selected package still gives false.
     */
    public boolean supportRamdisk(String pkg) {
        return pkg != null && mRamdiskSwitch && mAppSelected.contains(pkg);
    }

    public boolean supportRamdisk() {
        return mSupportRamdisk;
    }

    /**
     * Writes the current selection to preferences, and init merges it back into mAppSelected on
     * the next load.
     */
    public void saveCurrentSelectedApps(Context context) {
        PreferencesUtil.saveRamdiskApps(context, mAppSelected);
    }

    /**
     * The handler is created once and reused. Every call still re-registers with the platform and
     * reloads all lists.
     */
    public void init(Context context) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NotNull Message msg) {
                    super.handleMessage(msg);
                    Log.d(TAG, "handleMessage: what:" + msg.what +  " mPendingLaunchPkg:" + mPendingLaunchPkg +
                    " mCurrentProcess:" +mCurrentProcess + " mSupportRamdisk:" + mSupportRamdisk);
                    // mSupportRamdisk stays false until the worker thread's support check has run,
                    // so messages arriving before then are dropped.
                    if (!mSupportRamdisk){
                        return;
                    }
                    switch (msg.what) {
                        // Local failures and errors reported by the ramdisk service are handled alike
                        case MSG_ON_RAMDISK_ERROR:
                        case API_MSG_ON_RAMDISK_ERROR:
                            if (msg.obj instanceof Bundle) {
                                Bundle data = (Bundle) msg.obj;
                                if (data.containsKey("errno")) {
                                    Log.w(TAG, "API_MSG_ON_RAMDISK_ERROR: errno=" + data.getInt("errno"));
                                }
                            }
                            // An error during a move-out tells the listener with a null package
                            // and clears both the listener and the pending package, so the caller
                            // is not left waiting.
                            if (mCurrentProcess == PROCESS_MOVE_OUT){
                                if (mOnMoveOutOfRamdiskListener != null){
                                    mOnMoveOutOfRamdiskListener.onMoveOut(null);
                                }
                                mOnMoveOutOfRamdiskListener = null;
                                mPendingLaunchPkg = null;
                            }
                            mCurrentProcess = PROCESS_NONE;
                            break;
                        case MSG_TEST_START:
                        case MSG_TEST_PROGRESS:
                        case MSG_TEST_DONE:
                        case MSG_TEST_ERROR:
                            if (mOnRamdiskTestListener != null){
                                mOnRamdiskTestListener.onTestListener(msg);
                            }
                            break;
                        case API_MSG_ON_RAMDISK_MOVED_OUT:
                            String[] data = null;
                            if (msg.obj instanceof Bundle){
                                Bundle bundle = (Bundle) msg.obj;
                                data = bundle.getStringArray("package_name");
                            }

                            // The operation finishes only when exactly one package name comes
                            // back. Any other result leaves PROCESS_MOVE_OUT and the listener in
                            // place.
                            if (mCurrentProcess == PROCESS_MOVE_OUT){
                                if (data != null && data.length == 1){
                                    if (mOnMoveOutOfRamdiskListener != null){
                                        mOnMoveOutOfRamdiskListener.onMoveOut(data[0]);
                                    }
                                    mCurrentProcess = PROCESS_NONE;
                                    mOnMoveOutOfRamdiskListener = null;
                                }
                            }
                            break;
                        case API_MSG_ON_RAMDISK_PROGRESS:
                            if (msg.obj instanceof Bundle){
                                Bundle bundle = (Bundle) msg.obj;
                                String[] pkgNames = bundle.getStringArray("package_name");
                                // Progress is only reported while a move-out is pending and the
                                // bundle names a single package.
                                if (pkgNames != null && pkgNames.length == 1 && mPendingLaunchPkg != null){
                                    int progress = bundle.getInt("progress");
                                    if (mPendingLaunchPkg.equals(pkgNames[0])) {
                                        // For the pending package, a progress value below 10 is
                                        // raised to 10, so 3 becomes 10 and 40 stays 40.
                                        if (progress < 10) {
                                            progress = 10;
                                        }
                                    }else{
                                        // For any other package the value is scaled down to a
                                        // tenth and truncated, so 55 becomes 5.
                                        progress = (int) (progress / 10f);
                                    }
                                    if (mOnMoveOutOfRamdiskListener != null){
                                        mOnMoveOutOfRamdiskListener.onMoveOutProgress(mPendingLaunchPkg, progress);
                                    }
                                }
                            }
                            break;

                    }
                }
            };
        }
        init(context, mHandler);
    }


    /**
     * Reflection failures are only printed. The worker-thread load below still runs and then finds
     * support disabled, because isSupportRamdiskMode returns false.
     */
    private void init(Context context, Handler handler) {
        try {
            mRamdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = mRamdiskClazz.getMethod("init", Context.class, Handler.class, Integer.TYPE);
            // Static call, hence the null receiver. It passes the handler so the platform can post
            // the message codes handled above.
            method.invoke(null, context, handler, FLAG_HANDLE_INSTALL_EVENT | FLAG_HANDLE_TEST_EVENT);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The platform queries and package checks run off the main thread, and only the finished
        // lists are handed back through replaceLists.
        HandlerHelper.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Built in fresh collections and swapped in on the handler's thread, so calling
                // init again rebuilds the lists instead of appending duplicates.
                final ArrayList<String> showApps = new ArrayList<>();
                final HashSet<String> selected = new HashSet<>();
                final HashSet<String> supportMap = new HashSet<>();
                mSupportRamdisk = isSupportRamdiskMode();
                Log.d(TAG, "run: isSupportRamdiskMode: " + mSupportRamdisk);
                // Posting empty lists clears anything an earlier init had loaded once support
                // turns out to be missing.
                if (!mSupportRamdisk){
                    replaceLists(handler, showApps, selected, supportMap);
                    return;
                }
                // If the setting is absent, the default RAMDISK_DISABLE is used, so the switch
                // starts off.
                mRamdiskSwitch = Settings.System.getInt(context.getContentResolver(), KEY_RAMDISK_ENABLE, RAMDISK_DISABLE) == RAMDISK_ENABLE;

                String[] supportApps = getSupportApps();
                if (supportApps != null && supportApps.length > 0) {
                    supportMap.addAll(Arrays.asList(supportApps));
                    // Example: if the platform reports three packages and one is not installed,
                    // all three go into supportMap but only two into showApps.
                    for (String app : supportApps) {
                        boolean isGame = Utils.isGame(Utils.getAppMode(app));
                        boolean installed = Utils.isPackageExist(context.getApplicationContext(), app);
                        Log.d(TAG, "run: " + app + " isGame:" + isGame + " installed:"+ installed);
                        if (isGame && installed) {
                            showApps.add(app);
                        }
                    }
                }

                String[] gameAppsInRamdisk = getGameAppsInRamdisk();
                if (gameAppsInRamdisk != null && gameAppsInRamdisk.length > 0) {
                    // Games already sitting in the ramdisk force the switch on and store that in
                    // settings, so the setting matches the actual state.
                    ramdiskSwitchChanged(context, true);
                    selected.addAll(Arrays.asList(gameAppsInRamdisk));
                }
                // Saved choices are merged with what is really in the ramdisk. A HashSet keeps a
                // package present in both only once.
                Set<String> localSaveApps = PreferencesUtil.getRamdiskApps(context.getApplicationContext());
                if (localSaveApps != null) {
                    selected.addAll(localSaveApps);
                }
                replaceLists(handler, showApps, selected, supportMap);
            }
        });
    }

    /**
     * Posting to the handler means the shared collections are only cleared and refilled on its
     * thread, between message callbacks.
     */
    private void replaceLists(Handler handler, final ArrayList<String> showApps,
            final HashSet<String> selected, final HashSet<String> supportMap) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mShowSupportRamdiskApps.clear();
                mShowSupportRamdiskApps.addAll(showApps);
                mAppSelected.clear();
                mAppSelected.addAll(selected);
                mSupportRamdiskMap.clear();
                mSupportRamdiskMap.addAll(supportMap);
            }
        });
    }


    /**
     * XOR is true only when the value changes. Example: stored true and on true gives false, so
     * nothing is written.
     */
    public void ramdiskSwitchChanged(Context context, boolean on) {
        if (mRamdiskSwitch ^ on) {
            mRamdiskSwitch = on;
            Settings.System.putInt(context.getContentResolver(), KEY_RAMDISK_ENABLE, on ? RAMDISK_ENABLE : RAMDISK_DISABLE);
        }
    }
    public boolean getRamdiskSwitchState(){
        return mRamdiskSwitch;
    }

    public void onAppInstalled(String packageName) {
    }

    public void onAppUninstalled(String packageName) {
    }

    public void onAppToGame(String packageName) {
        // A package becomes visible if it is supported or already in the ramdisk, and only once.
        if (!mShowSupportRamdiskApps.contains(packageName)
                && (mSupportRamdiskMap.contains(packageName) || isPkgInRamdisk(new String[]{packageName}))) {
            mShowSupportRamdiskApps.add(packageName);
        }
    }

    public void onGameToApp(String packageName) {
    }

    /**
     * Marks a test as the current process and runs the platform test on a worker thread. The
     * handler forwards the MSG_TEST_* messages to this listener.
     */
    public void doRamdiskTest(OnRamdiskTestListener listener) {
        mOnRamdiskTestListener = listener;
        mCurrentProcess = PROCESS_TEST;
        HandlerHelper.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
                    Method method = ramdiskClazz.getMethod("doRamdiskTest");
                    method.invoke(null);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static helper that only adds the category. It does not look at the switch or the selection.
     */
    public static void addRamdiskFlag(Intent intent) {
        intent.addCategory("com.mivarex.intent.category.start.RAMDISK");
    }

    /**
     * Returns false without touching any state when the package is not in the ramdisk. Otherwise
     * it records the pending operation before scheduling the move, so handler messages find it in
     * place.
     */
    public boolean checkAndMoveOutOfRamdisk(String pkgName, OnMoveOutOfRamdiskListener listener) {
        final String[] pkgs = new String[]{pkgName};
        if (isPkgInRamdisk(pkgs)) {
            mPendingLaunchPkg = pkgName;
            mCurrentProcess = PROCESS_MOVE_OUT;
            mOnMoveOutOfRamdiskListener = listener;
            // The move is scheduled through HandlerHelper with a delay of 100, after this method
            // has already returned true.
            HandlerHelper.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    moveAppOutOfRamdisk(pkgs);
                }
            }, 100);
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the platform class or method cannot be reached, which looks the same as
     * having no free space.
     */
    public static long getFreeRamdiskSize() {
        try {
            Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = ramdiskClazz.getMethod("getFreeRamdiskSize");
            // invoke returns an Object, and the cast unboxes the reported value.
            return (long) method.invoke(null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Checks mSupportRamdisk and null first, so unsupported devices skip the reflective lookup.
     */
    public boolean inRamdisk(String packageName) {
        return mSupportRamdisk && packageName != null && isPkgInRamdisk(new String[]{packageName});
    }
    public static boolean isPkgInRamdisk(String[] packageNames) {
        try {
            Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = ramdiskClazz.getMethod("isPkgInRamdisk", String[].class);
            // Casting to Object makes invoke take the array as the single String[] parameter
            // instead of spreading it as varargs.
            return (boolean) method.invoke(null, (Object) packageNames);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String[] getGameAppsInRamdisk() {
        return getAppInRamdisk(TYPE_APP_GAME);
    }

    /**
     * Returns null on any reflection failure, and both callers check for null before using the
     * array.
     */
    private static String[] getAppInRamdisk(int type) {
        try {
            Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = ramdiskClazz.getMethod("getPkgInRamdisk", int.class);
            return (String[]) method.invoke(null, type);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String[] getSupportApps() {
        return getSupportApps(TYPE_APP_GAME);
    }


    private static String[] getSupportApps(int type) {
        try {
            Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = ramdiskClazz.getMethod("getSupportPkg", int.class);
            return (String[]) method.invoke(null, type);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On failure it posts MSG_ON_RAMDISK_ERROR through mHandler, which init sets up.
     */
    public void moveAppIntoRamdisk(String[] packageNames) {
        try {
            Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = ramdiskClazz.getMethod("movePkgIntoRamdisk", String[].class);
            method.invoke(null, (Object) packageNames);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_ON_RAMDISK_ERROR);
        }
    }

    /**
     * Called from the worker thread by checkAndMoveOutOfRamdisk. A reflection failure turns into
     * the error message, which ends the pending move-out with onMoveOut(null).
     */
    public void moveAppOutOfRamdisk(String[] packageNames) {
        try {
            Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = ramdiskClazz.getMethod("movePkgOutOfRamdisk", String[].class);
            method.invoke(null, (Object) packageNames);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_ON_RAMDISK_ERROR);
        }
    }

    public static void reset() {
        try {
            Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = ramdiskClazz.getMethod("reset");
            method.invoke(null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void setOnRamdiskTestListener(OnRamdiskTestListener onRamdiskChangeListener) {
        mOnRamdiskTestListener = onRamdiskChangeListener;
    }

    public void setOnMoveOutOfRamdiskListener(OnMoveOutOfRamdiskListener onMoveOutOfRamdiskListener) {
        mOnMoveOutOfRamdiskListener = onMoveOutOfRamdiskListener;
    }



    /**
     * Any reflection failure counts as no support. The init worker relies on this to clear the
     * lists on devices without the platform class.
     */
    public static boolean isSupportRamdiskMode() {
        try {
            Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = ramdiskClazz.getMethod("isSupportRamdiskMode");
            return (boolean) method.invoke(null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Wraps the single package in a one-element array to match the platform method's String[]
     * parameter.
     */
    public static void reportRamdiskEvent(int eventType, String pkg) {
        try {
            Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = ramdiskClazz.getMethod("reportRamdiskEventStatistics", int.class, String[].class);
            method.invoke(null, eventType, new String[]{pkg});
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void test() {
    }

    /**
     * Forwards a dialog confirmation to the platform class; a failure is only printed.
     */
    public static void onDialogPositiveButtonClick() {
        try {
            Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = ramdiskClazz.getMethod("onDialogPositiveButtonClick");
            method.invoke(null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void onDialogNegativeButtonClick() {
        try {
            Class<?> ramdiskClazz = Class.forName("android.content.pm.ramdisk.JuiRamdiskManager");
            Method method = ramdiskClazz.getMethod("onDialogNegativeButtonClick");
            method.invoke(null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public interface OnRamdiskChangeListener {
        void showRamdiskChangeDialog(String appName, String oldRamdisk, String newRamdisk, String appFlag, String pkg);

        void onRamdiskInstallProgress(String pkg, String pkgName, int progress);

        void onRamdiskInstalled(String pkg, boolean isSuccess);
    }

    /**
     * Gets the raw MSG_TEST_* Message, including its what code and payload.
     */
    public interface OnRamdiskTestListener {
        void onTestListener(Message message);
    }

    /**
     * onMoveOut gets the package when the move-out finishes and null when it fails. The progress
     * values are as adjusted by the handler.
     */
    public interface OnMoveOutOfRamdiskListener {
        void onMoveOut(String pkg);
        void onMoveOutProgress(String pkg, int progress);
    }
}
