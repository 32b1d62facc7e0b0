package com.mivarex.bsaccount.oauthsdk.web;

import android.net.Uri;
import android.os.Bundle;

/**
 * Reads the sign-in result from the redirect URL: code, state and errCode. Null when the URL holds
 * neither a code nor an error code, that is when it is not the result yet.
 */
public class AuthWebUrlParser {
    /** errCode given when the page's error code is not a number. */
    public static final int ERR_CODE_UNKNOWN = -2;

    public static Bundle parse(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return null;
        }
        String code = uri.getQueryParameter("code");
        String errCode = uri.getQueryParameter("errCode");
        if (code == null && errCode == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("state", uri.getQueryParameter("state"));
        int err = 0;
        if (errCode != null) {
            try {
                err = Integer.parseInt(errCode);
            } catch (NumberFormatException e) {
                err = ERR_CODE_UNKNOWN;
            }
        }
        bundle.putInt("errCode", err);
        return bundle;
    }
}
