/*
 * Pairs a request and a response type, both tagged with TYPE, that write their fields into a
 * bundle and read them back under keys of their own. Each toBundle and fromBundle calls the base
 * class first, so the type and, for the response, the error code and text travel with the fields.
 */
package com.mivarex.bsaccount.oauthsdk.model.cmd;

import android.os.Bundle;

import com.mivarex.bsaccount.oauthsdk.model.BaseReqCmd;
import com.mivarex.bsaccount.oauthsdk.model.BaseRespCmd;

/**
 * OAuth sign-in: the request names the scope, state and redirect; the response carries the
 * authorization code (token) and the state back.
 */
public class AuthCmd {
    /**
     * Also the value under BaseReqCmd.KEY_TYPE that handleIntent checks before reading a bundle as
     * an auth command.
     */
    public static final int TYPE = 1;

    public static class Req extends BaseReqCmd {
        public static final String KEY_SCOPE = "_bsapi_authcmd_req_scope";
        public static final String KEY_STATE = "_bsapi_authcmd_req_state";
        public static final String KEY_SKIP_CONFIRM = "_bsapi_authcmd_req_skip_confirm";
        public static final String KEY_REDIRECT_URI = "_bsapi_authcmd_req_redirect_uri";
        public static final String KEY_THIRD_VENDORS = "_bsapi_authcmd_req_third_vendors";

        public String scope;
        public String state;
        public boolean skip_confirm;
        public String redirect_uri;
        public String third_vendors;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_SCOPE, scope);
            bundle.putString(KEY_STATE, state);
            bundle.putBoolean(KEY_SKIP_CONFIRM, skip_confirm);
            bundle.putString(KEY_REDIRECT_URI, redirect_uri);
            bundle.putString(KEY_THIRD_VENDORS, third_vendors);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            scope = bundle.getString(KEY_SCOPE);
            state = bundle.getString(KEY_STATE);
            // getBoolean gives false when the key is absent.
            skip_confirm = bundle.getBoolean(KEY_SKIP_CONFIRM);
            redirect_uri = bundle.getString(KEY_REDIRECT_URI);
            third_vendors = bundle.getString(KEY_THIRD_VENDORS);
        }

        @Override
        public boolean checkArgs() {
            // Only scope and redirect_uri are required, non-null and non-empty; state,
            // skip_confirm and third_vendors may be left unset.
            return scope != null && !scope.isEmpty() && redirect_uri != null && !redirect_uri.isEmpty();
        }

        @Override
        public String toString() {
            return "AuthCmd.Req{scope=" + scope + ", state=" + state + "}";
        }
    }

    public static class Resp extends BaseRespCmd {
        public static final String KEY_TOKEN = "_bsapi_authcmd_resp_token";
        /**
         * Differs from the request's state key, so a state a request writes is not read into a
         * response from the same bundle.
         */
        public static final String KEY_STATE = "_bsapi_authcmd_resp_state";

        public String token;
        public String state;

        public Resp() {
        }

        /**
         * Reads errCode, errStr, token and state; keys absent from the bundle leave 0 or null.
         */
        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_TOKEN, token);
            bundle.putString(KEY_STATE, state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            token = bundle.getString(KEY_TOKEN);
            state = bundle.getString(KEY_STATE);
        }

        @Override
        public String toString() {
            // Leaves the token out of the text, showing only errCode and state.
            return "AuthCmd.Resp{errCode=" + errCode + ", state=" + state + "}";
        }
    }
}
