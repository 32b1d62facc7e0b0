/*
 * Receives pass-through push broadcasts and hands the JSON "data" field of their "content" extra
 * to BetaConfigManager for parsing. Any other action, an empty payload or a missing field is
 * ignored.
 */
package com.mivarex.gamelauncher.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mivarex.gamelauncher.data.BetaConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgServer extends BroadcastReceiver {
    private static final String TAG = "PushMsgServer";
    public static final String ACTION_MSGTRANSFER = "action_msgtransfer_passthrough";      // 透传消息action

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action fall through and do nothing.
        if (ACTION_MSGTRANSFER.equals(intent.getAction())) {
            String content = intent.getStringExtra("content");
            Log.d(TAG, "onReceive: content:" + content);
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optString returns an empty string when "data" is absent, and the next check
                    // skips that case.
                    String data = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        BetaConfigManager.getInstance().parseFromPushString(context, data);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the broadcast is dropped.
                    e.printStackTrace();
                }
            }

        }
    }
}
