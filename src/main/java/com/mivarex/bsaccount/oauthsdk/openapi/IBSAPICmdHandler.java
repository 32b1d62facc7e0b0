package com.mivarex.bsaccount.oauthsdk.openapi;

import com.mivarex.bsaccount.oauthsdk.model.BaseReqCmd;
import com.mivarex.bsaccount.oauthsdk.model.BaseRespCmd;

/**
 * Receives what IBSAPI.handleIntent finds in an intent from the account side.
 */
public interface IBSAPICmdHandler {
    void onReq(BaseReqCmd req);

    void onResp(BaseRespCmd resp);
}
