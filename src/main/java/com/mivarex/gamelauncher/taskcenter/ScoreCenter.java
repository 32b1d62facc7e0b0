/*
 * Supplies the task-center title, a points-detail URL, a login requirement and a POST body holding
 * only the signed-in profile's union id. The outer body has the same shape as the task list's:
 * encrypted data, a millisecond timestamp and the device model.
 */
package com.mivarex.gamelauncher.taskcenter;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.mivarex.deviceinfosdk.EncryptUtils;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.account.BsAccountManager;
import com.mivarex.gamelauncher.account.Profile;
import com.mivarex.gamelauncher.util.DebugConfig;
import com.mivarex.gamelauncher.web.BaseWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreCenter extends BaseWebActivity {

    private static final String TAG = "ScoreCenter";
    private static final String TASK_CENTER_URL = "https://taskcenter.example/task/points/detail/v1";

    @Override
    public CharSequence getWebTitle() {
        return getResources().getString(R.string.app_task_center);
    }

    @Override
    public byte[] getPostParams() {
        Profile profile = BsAccountManager.getInstance().getProfile();
        // With no profile there is no union id, so null is returned. A JSON failure below also
        // returns null.
        if (profile == null) {
            return null;
        }
        try {
            JSONObject unJson = new JSONObject();
            unJson.put("union_id", profile.unionId);
            String model = Build.MODEL;
            // The timestamp is read once, so the encryption call and the outer timestamp field get
            // the same value.
            String timestamp = Long.toString(System.currentTimeMillis());
            if (DebugConfig.DEBUG_ACCOUNT) {
                Log.i(TAG, unJson.toString());
            }
            String data = EncryptUtils.getBsEncryptBody(unJson.toString(), "APP_KEY_PLACEHOLDER", timestamp);
            JSONObject js = new JSONObject();
            js.put("data", data);
            js.put("timestamp", timestamp);
            js.put("model", model);
            return js.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @NonNull
    public String getPostUrl() {
        return TASK_CENTER_URL;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

}
