package com.mivarex.bsaccount.oauthsdk.model;

import android.os.Bundle;

/**
 * A response from the account side. errCode: 0 success, -1 cancelled by the user, -2 to -5
 * failures (-4: the sign-in page gave no result).
 */
public abstract class BaseRespCmd {
    public static final String KEY_ERR_CODE = "_bsapi_baseresp_errcode";
    public static final String KEY_ERR_STR = "_bsapi_baseresp_errstr";

    public int errCode;
    public String errStr;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseReqCmd.KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
    }
}
