package com.mivarex.bsaccount.oauthsdk.model;

import android.os.Bundle;

/**
 * A request sent to the account side. Its fields travel as intent extras: the command type under
 * KEY_TYPE, the rest as each command writes them.
 */
public abstract class BaseReqCmd {
    public static final String KEY_TYPE = "_bsapi_command_type";

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
    }

    public void fromBundle(Bundle bundle) {
    }

    /** True when the request has what the account side needs. */
    public boolean checkArgs() {
        return true;
    }
}
