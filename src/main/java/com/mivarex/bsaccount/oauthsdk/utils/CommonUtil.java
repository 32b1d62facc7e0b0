/*
 * Small static helpers for the OAuth SDK: a null-or-empty string test, a check that the account
 * package is installed (a lookup that throws NameNotFoundException counts as absent), and trimming
 * of a URL's query part.
 */
package com.mivarex.bsaccount.oauthsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class CommonUtil {

    public static boolean isEmptyStr(String str) {
        return str == null || str.length() <= 0;
    }

    public static boolean isBSAAppInstalled(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo("com.mivarex.bsaccount", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pi != null;
    }

    public static String getUrlWithoutParams(String fullUrl) {
        if (TextUtils.isEmpty(fullUrl))
            return fullUrl;

        // Only pos > 0 trims, so "cb?x=1" becomes "cb" while a leading "?" is kept.
        int pos = fullUrl.indexOf("?");
        if (pos > 0)
            fullUrl = fullUrl.substring(0, pos);

        return fullUrl;
    }
}
