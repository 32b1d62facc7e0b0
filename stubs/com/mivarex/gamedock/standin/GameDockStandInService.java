package com.mivarex.gamedock.standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.mivarex.gamedock.aidl.IGameDockCallBack;
import com.mivarex.gamedock.aidl.IGameDockInterface;

/**
 * Stand-in for the game dock service (package com.mivarex.gamedock, a device peripheral's app):
 * takes every call and does nothing with it; no feature is on and no command is answered.
 */
public class GameDockStandInService extends Service {
    private static final String TAG = "GameDockStandIn";

    private final IGameDockInterface.Stub mBinder = new IGameDockInterface.Stub() {
        private IGameDockCallBack mCallBack;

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
        }

        @Override
        public void setDisturbLiteCall(boolean state) {
        }

        @Override
        public void setDisturbNotification(boolean state, boolean deep) {
        }

        @Override
        public void setGameDockConfig(int feature, String value) {
            Log.d(TAG, "setGameDockConfig " + feature + " " + value);
        }

        @Override
        public int getGameDockConfig(int feature) {
            return 0;
        }

        @Override
        public void doCommand(String command) {
            Log.d(TAG, "doCommand " + command);
        }

        @Override
        public void updateGameCenter(String packageName) {
        }

        @Override
        public void showingGamerStudio(boolean mini, int primary, int secondary) {
        }

        @Override
        public void clearData() {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
