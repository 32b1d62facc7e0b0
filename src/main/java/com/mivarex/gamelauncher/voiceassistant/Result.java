/*
 * Parses reply text into results; the keys key and msgId match those that Command.toString writes.
 */
package com.mivarex.gamelauncher.voiceassistant;

import org.json.JSONException;
import org.json.JSONObject;

public class Result {
    int action;
    String msg;
    int success;
    String id;

    private Result() {}

    public static Result parseFromString(String string) {
        // Null input, or text that is not a JSON object, gives null. Missing fields default to 0
        // or null: {"key":3,"success":1} gives action 3, success 1, and id and msg null.
        if (string != null) {
            Result result = null;
            try {
                JSONObject jsonResult = new JSONObject(string);
                result = new Result();
                result.action = jsonResult.optInt("key", 0);
                result.id = jsonResult.optString("msgId", null);
                result.success = jsonResult.optInt("success", 0);
                result.msg = jsonResult.optString("msg", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        return null;
    }

    public static Result generateErrorResult(int action, String msg) {
        Result result = new Result();
        result.action = action;
        result.msg = msg;
        return result;
    }

}
