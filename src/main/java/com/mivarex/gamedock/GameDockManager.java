package com.mivarex.gamedock;

import android.content.ContentResolver;
import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;

import com.mivarex.gamedock.aidl.IGameDockCallBack;
import com.mivarex.gamedock.aidl.IGameDockInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The launcher's side of the game dock. The dock's settings live in Settings.System, which the
 * dock process reads too; its features, voice commands and game center go to the dock service
 * through the binder that com.mivarex.gamelauncher.bluetooth.GameDockManager keeps. Until
 * initGameDock has run, reads return their defaults and writes are dropped; while the service is
 * not bound, service calls are dropped (setGameDockConfig's are kept and sent once it connects)
 * and getGameDockConfig answers 0 (off).
 */
public class GameDockManager {
    private static final String TAG = "GameDockManager";

    private static final String KEY_MONITOR_BALL = "game_dock_monitor_ball";
    private static final String KEY_DISTURB_DEEP_CALL = "game_dock_disturb_deep_call";
    private static final String KEY_DISTURB_LITE_CALL = "game_dock_disturb_lite_call";
    private static final String KEY_DISTURB_NOTIFICATION = "game_dock_disturb_notification";
    private static final String KEY_DISTURB_NOTIFICATION_DEEP = "game_dock_disturb_notification_deep";
    private static final String KEY_ANTI_TOUCH = "game_dock_anti_touch";

    private static Context sContext;
    private static final List<Pair<Integer, String>> sPendingConfig = new ArrayList<>();
    private static final CopyOnWriteArrayList<OnOttChangeListener> sOttListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<OnCommandListener> sCommandListeners = new CopyOnWriteArrayList<>();

    /** Hands what the dock service reports to the registered listeners. */
    private static final IGameDockCallBack sCallBack = new IGameDockCallBack.Stub() {
        @Override
        public void onOttChanged(String value) {
            Log.d(TAG, "onOttChanged : " + value);
            for (OnOttChangeListener listener : sOttListeners) {
                listener.onOttChanged(value);
            }
        }

        @Override
        public void onCommandResult(String result) {
            Log.d(TAG, "onCommandResult : " + result);
            for (OnCommandListener listener : sCommandListeners) {
                listener.onCommandResult(result);
            }
        }
    };

    public interface OnOttChangeListener {
        /** value: JSON with "isChecked" and "isEnabled", empty when the feature is unavailable. */
        void onOttChanged(String value);
    }

    public interface OnCommandListener {
        void onCommandResult(String result);
    }

    /** Marks a listener of the dock's do-not-disturb state. */
    public interface OnDisturbChangeListener {
    }

    private GameDockManager() {
    }

    public static void initGameDock(Context context) {
        sContext = context.getApplicationContext();
        com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().bindGameDockService(sContext, sCallBack);
    }

    private static IGameDockInterface getService() {
        return com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().getGameDockInterface();
    }

    private static ContentResolver getResolver() {
        return sContext != null ? sContext.getContentResolver() : null;
    }

    // ---- settings shared with the dock ----

    public static boolean getBoolean(String key, boolean defValue) {
        ContentResolver resolver = getResolver();
        return resolver != null ? Settings.System.getInt(resolver, key, defValue ? 1 : 0) != 0 : defValue;
    }

    public static int getInt(String key, int defValue) {
        ContentResolver resolver = getResolver();
        return resolver != null ? Settings.System.getInt(resolver, key, defValue) : defValue;
    }

    public static String getString(String key, String defValue) {
        ContentResolver resolver = getResolver();
        String value = resolver != null ? Settings.System.getString(resolver, key) : null;
        return value != null ? value : defValue;
    }

    public static boolean put(String key, boolean value) {
        return put(key, value ? 1 : 0);
    }

    public static boolean put(String key, int value) {
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            Log.w(TAG, "put " + key + " before initGameDock");
            return false;
        }
        return Settings.System.putInt(resolver, key, value);
    }

    private static boolean putString(String key, String value) {
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            Log.w(TAG, "put " + key + " before initGameDock");
            return false;
        }
        return Settings.System.putString(resolver, key, value);
    }

    /** The floating monitor ball's items as JSON, null when never set. */
    public static String getMonitorBall() {
        return getString(KEY_MONITOR_BALL, null);
    }

    public static void updateMonitorBall(String json) {
        putString(KEY_MONITOR_BALL, json);
    }

    // ---- do not disturb ----

    /** Tells the dock to reject calls fully; true when the dock took it. */
    public static boolean setDisturbDeepCall(Context context, boolean state) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        boolean done = com.mivarex.gamelauncher.bluetooth.GameDockManager.getInstance().setDisturbDeepCall(state);
        if (done) {
            put(KEY_DISTURB_DEEP_CALL, state);
        }
        return done;
    }

    public static boolean isDisturbCallLiteOn(boolean defValue) {
        return getBoolean(KEY_DISTURB_LITE_CALL, defValue);
    }

    public static boolean isDisturbNotificationOn(boolean defValue) {
        return getBoolean(KEY_DISTURB_NOTIFICATION, defValue);
    }

    public static boolean isAntiTouchOn(boolean defValue) {
        return getBoolean(KEY_ANTI_TOUCH, defValue);
    }

    /** save: also keep the state in the settings, so isDisturbCallLiteOn reads it back. */
    public static void setDisturbLiteCall(boolean state, boolean save) {
        if (save) {
            put(KEY_DISTURB_LITE_CALL, state);
        }
        IGameDockInterface service = getService();
        if (service != null) {
            try {
                service.setDisturbLiteCall(state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** deep: block every notification, not only the heads-up ones. */
    public static void setDisturbNotification(boolean state, boolean deep, boolean save) {
        if (save) {
            put(KEY_DISTURB_NOTIFICATION, state);
            put(KEY_DISTURB_NOTIFICATION_DEEP, deep);
        }
        IGameDockInterface service = getService();
        if (service != null) {
            try {
                service.setDisturbNotification(state, deep);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveAntiTouch(boolean state, Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        put(KEY_ANTI_TOUCH, state);
    }

    // ---- dock service features ----

    public static void setGameDockConfig(int feature, String value) {
        IGameDockInterface service = getService();
        if (service == null) {
            Log.w(TAG, "setGameDockConfig " + feature + ": game dock service not bound yet, kept");
            sPendingConfig.add(new Pair<>(feature, value));
            return;
        }
        try {
            service.setGameDockConfig(feature, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** Sends the setGameDockConfig calls kept while the service was connecting; called once connected. */
    public static void sendPendingConfig() {
        List<Pair<Integer, String>> pending = new ArrayList<>(sPendingConfig);
        sPendingConfig.clear();
        for (Pair<Integer, String> call : pending) {
            setGameDockConfig(call.first, call.second);
        }
    }

    public static int getGameDockConfig(int feature) {
        IGameDockInterface service = getService();
        if (service != null) {
            try {
                return service.getGameDockConfig(feature);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static void updateGameCenter(String packageName) {
        IGameDockInterface service = getService();
        if (service != null) {
            try {
                service.updateGameCenter(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Opens the gamer studio (mini: its small form) on the primary tab and secondary page. */
    public static void showingGamerStudio(boolean mini, int primary, int secondary) {
        IGameDockInterface service = getService();
        if (service != null) {
            try {
                service.showingGamerStudio(mini, primary, secondary);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Resets the dock: the service drops its data and settings. */
    public static void clearGameDockData() {
        IGameDockInterface service = getService();
        if (service != null) {
            try {
                service.clearData();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Sends a voice command (JSON); the result comes to the OnCommandListeners. */
    public static void doCommand(String command) {
        IGameDockInterface service = getService();
        if (service == null) {
            Log.w(TAG, "doCommand: game dock service not bound");
            return;
        }
        try {
            service.doCommand(command);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void registerOnOttChangeListener(OnOttChangeListener listener) {
        sOttListeners.addIfAbsent(listener);
    }

    public static void unregisterOnOttChangeListener(OnOttChangeListener listener) {
        sOttListeners.remove(listener);
    }

    public static void registerOnCommandListener(OnCommandListener listener) {
        sCommandListeners.addIfAbsent(listener);
    }

    public static void unregisterOnCommandListener(OnCommandListener listener) {
        sCommandListeners.remove(listener);
    }
}
