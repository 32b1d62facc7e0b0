/*
 * Runs an OAuth authorization page in a WebView and reports the outcome twice: as the activity
 * result and as an AuthCmd.Resp sent by BSCmdSenderV1 to the requesting package. onCreate reads
 * the page URL, cookie policy, target package and redirect URI from the launching intent, then
 * loads the page. The nested client checks each navigation and ends with success once a URL under
 * the redirect prefix parses into a bundle. Back on the first page ends with cancel. Subclasses
 * supply the layout and the progress and error hooks, which the clients call on the main thread.
 */
package com.mivarex.bsaccount.oauthsdk.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.mivarex.bsaccount.oauthsdk.channel.BSCmdSenderV1;
import com.mivarex.bsaccount.oauthsdk.model.cmd.AuthCmd;
import com.mivarex.bsaccount.oauthsdk.utils.CommonUtil;

public abstract class AuthWebActivityBase extends Activity {

    private final static String TAG = "AuthWebActivityBase";
    public static int RESULT_SUCCESS = Activity.RESULT_OK;
    public static int RESULT_FAIL = Activity.RESULT_FIRST_USER;
    public static int RESULT_CANCEL = Activity.RESULT_CANCELED;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private String mUrl;
    /**
     * Defaults to false unless the intent asks otherwise. While false, session cookies are cleared
     * on first creation and again when a result is sent.
     */
    private boolean mKeepCookies = false;
    /**
     * Package that receives the AuthCmd.Resp, read from an intent extra in onCreate.
     */
    private String targetPackageName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the guard check fails, the activity finishes before any WebView exists, so getWebView
        // returns null and onDestroy must tolerate a null mWebView.
        if (!new ParcelableAttackGuardian().safeCheck(this)) {
            finish();
            return;
        }
        mWebView = new WebView(this);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        // Remote debugging of page contents follows the host app's debuggable flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        appendPassportUserAgent();

        Intent it = getIntent();
        mUrl = it.getStringExtra("url");
        mKeepCookies = it.getBooleanExtra("keepCookies", false);
        targetPackageName = it.getStringExtra("_bsa_cmd_appPackage");

        // Clearing only on a fresh start keeps the session cookies of a login that is underway
        // when the activity is recreated.
        if (savedInstanceState == null) {
            removeCookiesIfNeeded();
        }

        // The query part is dropped so the prefix test matches the redirect whatever parameters
        // follow. A missing extra stays null, which makes the client inspect every URL.
        String redirectUrlOf3rdPartyApp = CommonUtil.getUrlWithoutParams(it.getStringExtra("_bsapi_authcmd_req_redirect_uri"));
        Log.i(TAG, "redirectUrlOf3rdPartyApp: " + redirectUrlOf3rdPartyApp);
        mWebView.setWebViewClient(new AuthorizeWebViewClient(redirectUrlOf3rdPartyApp));

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                onUpdateProgress(newProgress);
            }
        });

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Passing false posts onHideErrorUI to the main looper, so it runs only after this
        // onCreate and the subclass's own setup have returned.
        refreshWebView(false);
    }

    /**
     * 获取内部创建的WebView实例以便添加进View层次结构中
     */
    protected final WebView getWebView() {
        return mWebView;
    }

    /**
     * setResult precedes finish so the caller receives the code. The same result is also pushed to
     * the target package before cookies are cleared.
     */
    private void setResultAndFinish(int result, Bundle bundle) {
        Intent data = new Intent();
        if (bundle != null) {
            data.putExtras(bundle);
        }
        setResult(result, data);

        sendResult(result, bundle);
        removeCookiesIfNeeded();
        finish();
    }

    /**
     * Maps the outcome to a response: cancel gives errCode -1; success with a bundle copies code
     * into token, plus state and errCode (0 when absent); anything else, such as success with a
     * null bundle, gives -4.
     */
    private void sendResult(int result, Bundle bundle) {
        Bundle transBun = new Bundle();
        if (result == RESULT_CANCEL) {
            AuthCmd.Resp resp = new AuthCmd.Resp();
            resp.errCode = -1;
            resp.toBundle(transBun);
        } else if (result == RESULT_SUCCESS && bundle != null) {
            AuthCmd.Resp resp = new AuthCmd.Resp();
            resp.token = bundle.getString("code");
            resp.state = bundle.getString("state");
            resp.errCode = bundle.getInt("errCode");
            resp.toBundle(transBun);
        } else {
            AuthCmd.Resp resp = new AuthCmd.Resp();
            resp.errCode = -4;
            resp.toBundle(transBun);
        }

        BSCmdSenderV1.Params params = new BSCmdSenderV1.Params();
        params.targetPkgName = targetPackageName;
        params.bundle = transBun;
        BSCmdSenderV1.send(this, params);
    }

    private static final String CODE_KEY_IN_URL = "code";
    private static final String STATE_KEY_IN_URL = "state";
    private static final String ERRCODE_KEY_IN_URL = "errCode";

    /**
     * Only session cookies are removed and persistent cookies stay; the null callback means
     * completion is not awaited.
     */
    private void removeCookiesIfNeeded() {
        if (!mKeepCookies) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookies(null);
        }
    }

    private void appendPassportUserAgent() {
        String originalUA = mWebSettings.getUserAgentString();
        if (!TextUtils.isEmpty(originalUA)) {
            // An empty user agent is left as it is rather than replaced by the bare suffix.
            mWebSettings.setUserAgentString(originalUA + " Passport/OAuthSDK/1.7 bs/OAuthSDK/VersionCode/5");
        }
    }

    class AuthorizeWebViewClient extends WebViewClient {
        private StringBuilder mStringBuilder = new StringBuilder();

        private final String mRedirectUrlOf3rdPartyApp;
        AuthorizeWebViewClient(String redirectUrlOf3rdPartyApp) {
            mRedirectUrlOf3rdPartyApp = redirectUrlOf3rdPartyApp;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            onShowErrorUI();
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                       SslError sslError) {
            onShowErrorUI();
            // After the error hook runs, the default WebViewClient handling cancels the load on an
            // SSL error.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            onShowProgress();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onHideProgress();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // The comparison is a case-insensitive prefix test: with redirect "cb", the URL
            // "CB?code=1" qualifies.
            if (mRedirectUrlOf3rdPartyApp == null
                    || url.toLowerCase().startsWith(mRedirectUrlOf3rdPartyApp.toLowerCase()))
            {
                mStringBuilder.append(url + "\n");
                Bundle bundle = AuthWebUrlParser.parse(url);
                // A null result from the parser lets the WebView load the URL as usual. A bundle
                // ends the flow, and returning true stops the redirect page from loading.
                if (bundle != null) {
                    Log.i(TAG, "success bundle: " + bundle.toString());
                    setResultAndFinish(RESULT_SUCCESS, bundle);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; only on the first page does it report cancel and
        // finish.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            setResultAndFinish(RESULT_CANCEL, null);
        }
    }

    /**
     * For retry actions: reloads the start URL and hides the error UI at once.
     */
    protected final void refreshWebView() {
        refreshWebView(true);
    }

    protected final void refreshWebView(boolean immediate) {
        mWebView.loadUrl(mUrl);
        if (immediate) {
            onHideErrorUI();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    onHideErrorUI();
                }
            });
        }
    }

    protected abstract void onShowErrorUI();
    protected abstract void onHideErrorUI();

    protected abstract void onShowProgress();
    protected abstract void onUpdateProgress(int progress);
    protected abstract void onHideProgress();

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Child views are removed before destroy, and the field is then nulled so later calls
            // never reach a destroyed instance.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

}
