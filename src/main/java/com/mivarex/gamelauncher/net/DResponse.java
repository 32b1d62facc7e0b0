package com.mivarex.gamelauncher.net;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * Result of one blocking request made by Download: the HTTP status and the body text.
 */
public class DResponse {
    private static final String TAG = "DResponse";

    public final int code;
    public final String content;
    /**
     * Set when the server sent the body with "Content-Transfer-Encoding: base64".
     */
    public final boolean base64;

    public DResponse(int code, String content, boolean base64) {
        this.code = code;
        this.content = content;
        this.base64 = base64;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /**
     * The body as text: decoded first when the server marked it as base64. A body that fails to
     * decode is returned as sent.
     */
    public String getResultMaybeNeedDecode() {
        if (!base64 || content == null) {
            return content;
        }
        try {
            return new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "body is not base64", e);
            return content;
        }
    }

    @Override
    public String toString() {
        return "DResponse{code=" + code + ", base64=" + base64 + ", content=" + content + '}';
    }
}
