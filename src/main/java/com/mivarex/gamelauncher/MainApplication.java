/*
 * Starts the app's SDKs on launch: app upgrade, the game dock, analytics and the account SDK, then
 * moves a game package and turns background downloads off once. The static helpers share one
 * account API handle in mSharkApi. registerToShark must run before bsLogin or unregisterToShark,
 * since both use that handle.
 */
package com.mivarex.gamelauncher;

import android.app.Application;
import android.content.Context;

import com.mivarex.analyticssdk.BsAnalyticsConfigure;
import com.mivarex.appupdate_androidx.main.BsUpgrade;
import com.mivarex.appupdate_androidx.main.BsuSpace;
import com.mivarex.bsaccount.oauthsdk.model.BSApiConfig;
import com.mivarex.bsaccount.oauthsdk.model.cmd.AuthCmd;
import com.mivarex.bsaccount.oauthsdk.openapi.BSAccountApiFactory;
import com.mivarex.bsaccount.oauthsdk.openapi.IBSAPI;
import com.mivarex.gamedock.GameDockManager;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.gamelauncher.util.Utils;

public class MainApplication extends Application {
    private static final String REDIRECT_URI = "http://127.0.0.1:8088/internal/login/callback";
    /**
     * Shared handle set by registerToShark and read by bsLogin and unregisterToShark.
     */
    public static IBSAPI mSharkApi ;

    public void onCreate() {
        super.onCreate();
        BsUpgrade.INSTANCE.init(this, "YOUR_UPGRADE_APP_ID", "");
        // NoSuchMethodError is caught along with exceptions, so a failed game dock start is only
        // printed and startup goes on.
        try {
            GameDockManager.initGameDock(this);
        } catch (Exception | NoSuchMethodError e) {
            e.printStackTrace();
        }
        BsAnalyticsConfigure.getInstance(this.getApplicationContext()).setLogEnable(false).init(this.getApplicationContext());
        // Sets the tracking flags on the same instance that the line above initialised.
        BsAnalyticsConfigure.getInstance(this.getApplicationContext()).setHasUserProtocal(false).setTrackEnable(true).setImeiEnable(true).setPageAutoTrackEnable(false).setWidgetAutoTrackEnable(false);
        Utils.moveGameToApp("com.mivarex.gamelauncher");
        // Sign-in (login, the silent login and the stored profile) needs the account SDK registered first
        com.mivarex.gamelauncher.account.BsAccountManager.getInstance().registerToShark(this);
        // The stored flag makes this block run only on the first launch that finds it unset.
        if (!PreferencesUtil.autoDownloadClosed(this)) {
            PreferencesUtil.setAutoDownloadClose(this);
            BsuSpace.INSTANCE.allowDownloadInBackground(this, false);
        }
    }

    /**
     * Sends an auth request that asks to skip confirmation and returns to REDIRECT_URI.
     */
    public static void bsLogin() {
        AuthCmd.Req req = new AuthCmd.Req();
        req.scope = "api_base";
        req.state = "gamelauncher";
        req.skip_confirm = true;
        req.redirect_uri = REDIRECT_URI;
        req.third_vendors = "xiaomi";
        mSharkApi.sendReqCmd(req);
    }

    public static void registerToShark(Context context){
        // Builds an API that does not keep cookies or force web login, then registers it,
        // replacing any earlier handle.
        mSharkApi = BSAccountApiFactory.createApi(new BSApiConfig.Builder()
                .setAppId("YOUR_SHARK_APP_ID")
                .setContext(context)
                .setKeepCookies(false)
                .setForceWeb(false)
                .build());

        mSharkApi.regApp("YOUR_SHARK_APP_ID");
    }

    public static void unregisterToShark(){
        mSharkApi.unregApp();
    }
}
