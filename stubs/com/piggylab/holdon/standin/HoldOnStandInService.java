// Stand-in for the hold-on app's service (com.piggylab.holdon, action EXECUTE_HOLDON).
package com.piggylab.holdon.standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.piggylab.holdon.IVoiceRecognize;
import com.piggylab.holdon.IVoiceRecognizeCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes each command ({"msgId", "key", "params"}) and answers it through the registered callback
 * with the same msgId and key: success 1 for its own commands (keys 70 to 79, such as entering
 * games automatically), success 0 with a message for any other.
 */
public class HoldOnStandInService extends Service {
    private static final String TAG = "HoldOnStandIn";

    private IVoiceRecognizeCallBack mCallBack;

    private final IVoiceRecognize.Stub mBinder = new IVoiceRecognize.Stub() {
        @Override
        public void registerCallBack(IVoiceRecognizeCallBack callBack) {
            mCallBack = callBack;
        }

        @Override
        public void doCommand(String command) throws RemoteException {
            Log.d(TAG, "doCommand " + command);
            JSONObject answer = new JSONObject();
            try {
                JSONObject json = new JSONObject(command);
                int key = json.optInt("key");
                boolean own = key / 10 == 7;
                answer.put("msgId", json.optString("msgId"));
                answer.put("key", key);
                answer.put("success", own ? 1 : 0);
                if (!own) {
                    answer.put("msg", "Hold-on has no command " + key);
                }
            } catch (JSONException e) {
                Log.w(TAG, "doCommand: not a command: " + command);
                return;
            }
            if (mCallBack != null) {
                mCallBack.onResult(answer.toString());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
