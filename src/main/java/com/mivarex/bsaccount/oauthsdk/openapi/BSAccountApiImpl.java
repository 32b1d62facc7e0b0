/*
 * Keeps one registered app id per instance, set by regApp and cleared by unregApp; sendReqCmd
 * refuses to send until it is set. A request is validated, turned into a bundle stamped with the
 * caller's package and app id, then started in the account app or, failing that, in the web screen
 * with a built authorize URL. handleIntent reads the returned bundle and calls onReq or onResp.
 */
package com.mivarex.bsaccount.oauthsdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.mivarex.bsaccount.oauthsdk.model.BSApiConfig;
import com.mivarex.bsaccount.oauthsdk.model.BaseReqCmd;
import com.mivarex.bsaccount.oauthsdk.model.BaseRespCmd;
import com.mivarex.bsaccount.oauthsdk.model.cmd.AuthCmd;
import com.mivarex.bsaccount.oauthsdk.utils.CommonUtil;
import com.mivarex.bsaccount.oauthsdk.web.AuthWebActivity;

/**
 * Sends an auth request to the account app when it is installed (and the web is not forced),
 * otherwise opens the sign-in page in AuthWebActivity. Either way the answer comes back to the
 * app's bsapi.EntryActivity, which hands it to handleIntent.
 */
class BSAccountApiImpl implements IBSAPI {
    private static final String TAG = "BSAccountApiImpl";
    static final String AUTHORIZE_URL = "https://account.vendor.example/oauth2/authorize";
    static final String ACCOUNT_APP_PACKAGE = "com.mivarex.bsaccount";
    static final String ACTION_ACCOUNT_AUTH = "com.mivarex.bsaccount.action.OAUTH";
    public static final String KEY_APP_PACKAGE = "_bsa_cmd_appPackage";
    public static final String KEY_APP_ID = "_bsa_cmd_appId";

    private final BSApiConfig mConfig;
    private String mAppId;

    BSAccountApiImpl(BSApiConfig config) {
        mConfig = config;
    }

    @Override
    public boolean regApp(String appId) {
        // An empty id is refused and leaves any id registered before in place.
        if (CommonUtil.isEmptyStr(appId)) {
            Log.w(TAG, "regApp: empty app id");
            return false;
        }
        mAppId = appId;
        return true;
    }

    @Override
    public void unregApp() {
        mAppId = null;
    }

    @Override
    public boolean sendReqCmd(BaseReqCmd req) {
        if (mAppId == null) {
            Log.w(TAG, "sendReqCmd: app not registered");
            return false;
        }
        // checkArgs is the command's own; for AuthCmd.Req it needs a scope and a redirect_uri.
        if (req == null || !req.checkArgs()) {
            Log.w(TAG, "sendReqCmd: invalid request " + req);
            return false;
        }
        Context context = mConfig.getContext();
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        // Added after toBundle, so these two keys go with every request whichever route it takes.
        bundle.putString(KEY_APP_PACKAGE, context.getPackageName());
        bundle.putString(KEY_APP_ID, mAppId);

        // A missing account activity is logged and falls through to the web path below, instead of
        // failing the send.
        if (!mConfig.isForceWeb() && CommonUtil.isBSAAppInstalled(context)) {
            Intent intent = new Intent(ACTION_ACCOUNT_AUTH);
            intent.setPackage(ACCOUNT_APP_PACKAGE);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "account app cannot sign in, falling back to the web", e);
            }
        }
        // Only auth requests can go to the web, so any other command fails once the account app
        // route is skipped or missing.
        if (!(req instanceof AuthCmd.Req)) {
            Log.w(TAG, "sendReqCmd: only auth requests go to the web");
            return false;
        }
        Intent intent = new Intent(context, AuthWebActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("url", buildAuthUrl((AuthCmd.Req) req));
        intent.putExtra("keepCookies", mConfig.isKeepCookies());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    String buildAuthUrl(AuthCmd.Req req) {
        Uri.Builder builder = Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_id", mAppId)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", req.redirect_uri)
                .appendQueryParameter("scope", req.scope)
                .appendQueryParameter("skip_confirm", String.valueOf(req.skip_confirm));
        if (req.state != null) {
            builder.appendQueryParameter("state", req.state);
        }
        if (req.third_vendors != null) {
            builder.appendQueryParameter("third_vendors", req.third_vendors);
        }
        return builder.build().toString();
    }

    @Override
    public boolean handleIntent(Intent intent, IBSAPICmdHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        // getInt gives 0 for a missing type, which never equals TYPE 1, so intents without a
        // command are refused.
        if (bundle == null || bundle.getInt(BaseReqCmd.KEY_TYPE) != AuthCmd.TYPE) {
            Log.w(TAG, "handleIntent: no command in the intent");
            return false;
        }
        // The error-code key marks a response: BaseRespCmd.toBundle always writes it, while
        // BaseReqCmd and AuthCmd.Req do not.
        if (bundle.containsKey(BaseRespCmd.KEY_ERR_CODE)) {
            handler.onResp(new AuthCmd.Resp(bundle));
        } else {
            AuthCmd.Req req = new AuthCmd.Req();
            req.fromBundle(bundle);
            handler.onReq(req);
        }
        return true;
    }
}
