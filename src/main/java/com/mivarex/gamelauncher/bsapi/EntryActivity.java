/*
 * Receives the account SDK's OAuth result intent. onCreate hands the intent to BsAccountManager
 * with this activity as the command handler, and onResp turns the result code into a user-info
 * fetch, a cancel toast or a failure toast before closing.
 */
package com.mivarex.gamelauncher.bsapi;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mivarex.bsaccount.oauthsdk.model.BaseReqCmd;
import com.mivarex.bsaccount.oauthsdk.model.BaseRespCmd;
import com.mivarex.bsaccount.oauthsdk.model.cmd.AuthCmd;
import com.mivarex.bsaccount.oauthsdk.openapi.IBSAPICmdHandler;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.account.BsAccountManager;

public class EntryActivity extends AppCompatActivity implements IBSAPICmdHandler {
    private final static String userUrl = "https://account.vendor.example/user/profile";
    private static final String tokenUrl = "https://account.vendor.example/oauth2/access_token";
    private static final String TAG = "EntryActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this makes the activity the IBSAPICmdHandler that gets onReq and onResp for this
        // intent.
        BsAccountManager.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReqCmd req) {
        Log.i(TAG, "onResp: " + req);
    }

    @Override
    public void onResp(BaseRespCmd resp) {
        Log.i(TAG, "onResp: " + resp.errCode);
        // Code 0 is success, -1 is user cancel and -2 to -5 are failures. Any other code leaves
        // the activity open, because only the listed cases call finish.
        switch (resp.errCode) {
            case 0:
                // A success response is treated as an AuthCmd.Resp carrying the token. The token
                // goes to BsAccountManager with the application context, because this activity
                // finishes right after.
                String token = ((AuthCmd.Resp) resp).token;
                Log.v(TAG, "token received");
                BsAccountManager.getInstance().getUserInfo(getApplicationContext(), token);
                finish();
                break;
            case -1:
                Log.i(TAG, "user cancel");
                Toast.makeText(getApplicationContext(), getString(R.string.account_login_canceltip),
                        Toast.LENGTH_SHORT).show();
                finish();
                break;
            case -2:
            case -3:
            case -4:
            case -5:
                // The failure toast appears only for non-automatic logins; the activity closes in
                // both cases.
                if (!BsAccountManager.getInstance().isAuto()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.account_login_failuretip),
                            Toast.LENGTH_SHORT).show();
                }
                finish();
            default:
                break;
        }
    }
}
