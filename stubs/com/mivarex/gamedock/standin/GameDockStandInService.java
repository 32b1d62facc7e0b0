// Stand-in for the game dock service (com.mivarex.gamedock, a device peripheral's app), bound by the start.
package com.mivarex.gamedock.standin;

import android.app.ActivityThread;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.util.SparseArray;

import com.mivarex.gamedock.aidl.IGameDockCallBack;
import com.mivarex.gamedock.aidl.IGameDockInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game dock service (package com.mivarex.gamedock, a device peripheral's app):
 * keeps the config given for each feature and the do-not-disturb settings, and answers from them.
 * Answers each voice command through the launcher's callback ({"msgId", "key", "success"}, with
 * "msg" when it is not one of the dock's commands).
 */
public class GameDockStandInService extends Service {
    private static final String TAG = "GameDockStandIn";

    /** King card speed-up: "switch" 0 or 1 sets it, -1 asks for its state, 2 ends the asking. */
    private static final int FEATURE_OTT = 0;
    /** Read: is game speed-up on; written: turn game speed-up off. */
    private static final int FEATURE_ACC_SPEED_STATE_CLOSE = 4;
    private static final int FEATURE_ACC_SPEED = 6;
    /** Palm rejection (anti-mistouch), written under 14 and read under 8. */
    private static final int FEATURE_ANTI_TOUCH = 14;
    /** Features that the launcher reads under another id than it writes: {read id, written id}. */
    private static final int[][] READ_WRITTEN = {{8, FEATURE_ANTI_TOUCH}, {9, 15}, {FEATURE_ACC_SPEED_STATE_CLOSE, FEATURE_ACC_SPEED}};
    /** Its voice commands (VoiceConstant) by their tens; anti-mistouch and the notice shield it keeps. */
    private static final List<Integer> DOCK_COMMAND_TENS = Arrays.asList(1, 2, 4, 5, 6, 10, 18);
    private static final int OPEN_ANTI_MISTOUCH = 40;
    private static final int CLOSE_ANTI_MISTOUCH = 41;
    private static final int CLOSE_SHIELD_NOTICE = 50;
    private static final int OPEN_SHIELD_NOTICE = 51;
    /** The system setting that it shares with the launcher for the notice shield. */
    private static final String KEY_DISTURB_NOTIFICATION = "game_dock_disturb_notification";

    private final IGameDockInterface.Stub mBinder = new IGameDockInterface.Stub() {
        private IGameDockCallBack mCallBack;
        private final SparseArray<String> mConfig = new SparseArray<>();
        private boolean mDisturbDeepCall;
        private boolean mDisturbLiteCall;
        private boolean mDisturbNotification;
        private boolean mDisturbNotificationDeep;

        @Override
        public void registerCallBack(IGameDockCallBack callback) {
            mCallBack = callback;
        }

        @Override
        public void unregisterCallBack(IGameDockCallBack callback) {
            mCallBack = null;
        }

        @Override
        public void onGameZone(boolean inGameZone, boolean fromDock) {
            Log.d(TAG, "onGameZone " + inGameZone);
        }

        @Override
        public void setDisturbDeepCall(boolean state) {
            mDisturbDeepCall = state;
        }

        @Override
        public void setDisturbLiteCall(boolean state) {
            mDisturbLiteCall = state;
        }

        @Override
        public void setDisturbNotification(boolean state, boolean deep) {
            mDisturbNotification = state;
            mDisturbNotificationDeep = deep;
        }

        @Override
        public synchronized void setGameDockConfig(int feature, String value) {
            Log.d(TAG, "setGameDockConfig " + feature + " " + value);
            if (feature == FEATURE_ACC_SPEED_STATE_CLOSE) {
                mConfig.put(FEATURE_ACC_SPEED, "{\"switch\":0}");
                return;
            }
            int state = switchOf(value);
            if (feature == FEATURE_OTT && state == -1) {
                answerOtt();
            } else if (feature != FEATURE_OTT || state != 2) {
                mConfig.put(feature, value);
            }
        }

        @Override
        public synchronized int getGameDockConfig(int feature) {
            int written = feature;
            for (int[] pair : READ_WRITTEN) {
                if (pair[0] == feature) {
                    written = pair[1];
                } else if (pair[1] == feature) {
                    // Its switch is read under the other id: this one reads as off
                    return 0;
                }
            }
            return switchOf(mConfig.get(written));
        }

        @Override
        public void doCommand(String command) throws RemoteException {
            Log.d(TAG, "doCommand " + command);
            JSONObject answer = new JSONObject();
            try {
                JSONObject json = new JSONObject(command);
                int key = json.optInt("key");
                boolean own = DOCK_COMMAND_TENS.contains(key / 10);
                // The features it keeps follow the commands that turn them on or off
                if (key == OPEN_ANTI_MISTOUCH || key == CLOSE_ANTI_MISTOUCH) {
                    setGameDockConfig(FEATURE_ANTI_TOUCH, "{\"switch\":" + (key == OPEN_ANTI_MISTOUCH ? 1 : 0) + "}");
                } else if (key == CLOSE_SHIELD_NOTICE || key == OPEN_SHIELD_NOTICE) {
                    setDisturbNotification(key == OPEN_SHIELD_NOTICE, mDisturbNotificationDeep);
                    Settings.System.putInt(ActivityThread.currentApplication().getContentResolver(),
                            KEY_DISTURB_NOTIFICATION, key == OPEN_SHIELD_NOTICE ? 1 : 0);
                }
                answer.put("msgId", json.optString("msgId"));
                answer.put("key", key);
                answer.put("success", own ? 1 : 0);
                if (!own) {
                    answer.put("msg", "The dock has no command " + key);
                }
            } catch (JSONException e) {
                Log.w(TAG, "doCommand: not a command: " + command);
                return;
            }
            if (mCallBack != null) {
                mCallBack.onCommandResult(answer.toString());
            }
        }

        @Override
        public void updateGameCenter(String packageName) {
            Log.d(TAG, "updateGameCenter " + packageName);
        }

        @Override
        public void showingGamerStudio(boolean mini, int primary, int secondary) {
            Log.d(TAG, "showingGamerStudio " + mini + " " + primary + " " + secondary);
        }

        @Override
        public synchronized void clearData() {
            mConfig.clear();
            mDisturbDeepCall = false;
            mDisturbLiteCall = false;
            mDisturbNotification = false;
            mDisturbNotificationDeep = false;
        }

        /** The King card's state: on as last set, usable while the device has a SIM. */
        private void answerOtt() {
            Context context = ActivityThread.currentApplication();
            SubscriptionManager subscriptions = context == null ? null
                    : context.getSystemService(SubscriptionManager.class);
            try {
                JSONObject state = new JSONObject();
                state.put("isChecked", switchOf(mConfig.get(FEATURE_OTT)) == 1);
                state.put("isEnabled", subscriptions != null && subscriptions.getActiveSubscriptionInfoCount() > 0);
                if (mCallBack != null) {
                    mCallBack.onOttChanged(state.toString());
                }
            } catch (JSONException | RemoteException e) {
                Log.w(TAG, "answerOtt", e);
            }
        }
    };

    /** The "switch" field of a config value, 0 when there is none. */
    private static int switchOf(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : new JSONObject(value).optInt("switch");
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
