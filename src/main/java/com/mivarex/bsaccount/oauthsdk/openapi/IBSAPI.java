package com.mivarex.bsaccount.oauthsdk.openapi;

import android.content.Intent;

import com.mivarex.bsaccount.oauthsdk.model.BaseReqCmd;

/**
 * The account SDK as an app uses it: register, send a request, and read the answer that comes
 * back to the app's bsapi.EntryActivity.
 */
public interface IBSAPI {
    boolean regApp(String appId);

    void unregApp();

    boolean sendReqCmd(BaseReqCmd req);

    boolean handleIntent(Intent intent, IBSAPICmdHandler handler);
}
