// Stand-in for the key map center app's service (com.mivarex.keymapcenter, action API_SERVICE).
package com.mivarex.keymapcenter.standin;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mivarex.keymapcenter.IKeyMapCenterCallBack;
import com.mivarex.keymapcenter.IKeyMapCenterInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a game in gamepad (control) mode when asked and shows the tips it is sent over the game.
 * Answers: 0 with the package when the game is in gamepad mode, 2 with the package when it is not
 * on the device and cannot be mapped, 1 with the command when a command was carried out in gamepad
 * mode, 3 with the command when no game is in gamepad mode.
 */
public class KeyMapCenterStandInService extends Service {
    private static final String TAG = "KeyMapCenterStandIn";
    private static final int SUCCESS_STARTED = 0;
    private static final int SUCCESS_DONE = 1;
    private static final int SUCCESS_INVALID_PACKAGE = 2;
    private static final int SUCCESS_NOT_IN_GAMEPAD_MODE = 3;
    // Commands whose params are a tip to show over the game
    private static final int TIP_RECOGNITION = -1000;
    private static final int TIP_ERROR = -1001;

    private String mGamepadPkg;
    private IKeyMapCenterCallBack mCallBack;

    private final IKeyMapCenterInterface.Stub mBinder = new IKeyMapCenterInterface.Stub() {
        @Override
        public void startGamepadMode(String pkg, int mode, int from, IKeyMapCenterCallBack callBack)
                throws RemoteException {
            Log.d(TAG, "startGamepadMode " + pkg + " mode:" + mode + " from:" + from);
            boolean installed;
            try {
                getPackageManager().getPackageInfo(pkg, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            mGamepadPkg = installed ? pkg : mGamepadPkg;
            IKeyMapCenterCallBack answer = callBack != null ? callBack : mCallBack;
            if (answer != null) {
                answer.onSuccess(installed ? SUCCESS_STARTED : SUCCESS_INVALID_PACKAGE, pkg);
            }
        }

        @Override
        public void registerCallBack(IKeyMapCenterCallBack callBack) {
            mCallBack = callBack;
        }

        @Override
        public void unregisterCallback(IKeyMapCenterCallBack callBack) {
            if (mCallBack != null && callBack != null && mCallBack.asBinder() == callBack.asBinder()) {
                mCallBack = null;
            }
        }

        @Override
        public void doCommand(String command) {
            try {
                JSONObject json = new JSONObject(command);
                int key = json.optInt("key");
                if (key == TIP_RECOGNITION || key == TIP_ERROR) {
                    Log.d(TAG, (key == TIP_ERROR ? "shows error tip: " : "shows tip: ") + json.optString("params"));
                }
            } catch (JSONException e) {
                Log.w(TAG, "doCommand: not a command: " + command);
            }
        }

        @Override
        public void doCommand2(String command, IKeyMapCenterCallBack callBack) throws RemoteException {
            Log.d(TAG, "doCommand2 " + command + " in gamepad mode of " + mGamepadPkg);
            if (callBack != null) {
                callBack.onSuccess(mGamepadPkg != null ? SUCCESS_DONE : SUCCESS_NOT_IN_GAMEPAD_MODE, command);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
