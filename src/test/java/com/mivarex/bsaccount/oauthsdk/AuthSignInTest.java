/*
 * Runs the web sign-in path of the account SDK under Robolectric. setUp builds an API for app id
 * app1 on the test application. openAuthPage sends an auth request and opens the resulting sign-in
 * page, and deliverToEntry passes the follow-up intent back through handleIntent, so each sign-in
 * test calls them in that order. The response reaches the test through mHandler, which stores it
 * in mResp. The tests cover a redirect that carries a code, a back press on the first page, and
 * requests the API refuses.
 */
package com.mivarex.bsaccount.oauthsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.mivarex.bsaccount.oauthsdk.model.BSApiConfig;
import com.mivarex.bsaccount.oauthsdk.model.BaseReqCmd;
import com.mivarex.bsaccount.oauthsdk.model.BaseRespCmd;
import com.mivarex.bsaccount.oauthsdk.model.cmd.AuthCmd;
import com.mivarex.bsaccount.oauthsdk.openapi.BSAccountApiFactory;
import com.mivarex.bsaccount.oauthsdk.openapi.IBSAPI;
import com.mivarex.bsaccount.oauthsdk.openapi.IBSAPICmdHandler;
import com.mivarex.bsaccount.oauthsdk.web.AuthWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

// Sign-in without the account app: the request opens the web page, the redirect's answer goes to
// the app's bsapi.EntryActivity and handleIntent hands it to the handler.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthSignInTest {
    /**
     * Used both as the request's redirect_uri and as the start of the URL the page loads at the
     * end; a page on another host must not be taken as the answer.
     */
    private static final String REDIRECT = "http://localhost/login/callback";
    private Application mApp;
    private IBSAPI mApi;
    /**
     * Set only by the handler's onResp; JUnit makes a fresh instance for each test, so it stays
     * null until handleIntent delivers a response.
     */
    private BaseRespCmd mResp;
    private final IBSAPICmdHandler mHandler = new IBSAPICmdHandler() {
        @Override
        public void onReq(BaseReqCmd req) {
        }

        @Override
        public void onResp(BaseRespCmd resp) {
            mResp = resp;
        }
    };

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mApi = BSAccountApiFactory.createApi(new BSApiConfig.Builder().setAppId("app1")
                .setContext(mApp).setKeepCookies(false).setForceWeb(false).build());
    }

    /**
     * regApp must come before sendReqCmd, since an unregistered API refuses the request. The
     * started intent must target AuthWebActivity, and its url extra must carry the client id and
     * the exact redirect. setup() drives the page through create, start and resume so that its
     * WebView and client exist.
     */
    private ActivityController<AuthWebActivity> openAuthPage() {
        AuthCmd.Req req = new AuthCmd.Req();
        req.scope = "api_base";
        req.state = "gamelauncher";
        req.redirect_uri = REDIRECT;
        assertTrue(mApi.regApp("app1"));
        assertTrue(mApi.sendReqCmd(req));
        Intent page = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AuthWebActivity.class.getName(), page.getComponent().getClassName());
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("app1", url.getQueryParameter("client_id"));
        assertEquals(REDIRECT, url.getQueryParameter("redirect_uri"));
        return Robolectric.buildActivity(AuthWebActivity.class, page).setup();
    }

    /**
     * The next started activity must be the entry activity named from the app's package. Its
     * intent goes to handleIntent, and the result is whatever mHandler captured, so null here
     * means no response arrived.
     */
    private BaseRespCmd deliverToEntry() {
        Intent entry = shadowOf(mApp).getNextStartedActivity();
        assertEquals(mApp.getPackageName() + ".bsapi.EntryActivity", entry.getComponent().getClassName());
        assertTrue(mApi.handleIntent(entry, mHandler));
        return mResp;
    }

    @Test
    public void redirectWithCodeSignsIn() {
        AuthWebActivity activity = openAuthPage().get();
        WebView webView = findWebView(activity);
        // A page inside the sign-in site is not the answer yet.
        assertEquals(false, shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, request("https://account.vendor.example/login")));
        // true means the client takes over this load: the URL starts with the redirect and carries
        // code=c0de with the same state, and the page then closes itself.
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, request(REDIRECT + "?code=c0de&state=gamelauncher")));
        assertTrue(activity.isFinishing());
        AuthCmd.Resp resp = (AuthCmd.Resp) deliverToEntry();
        // errCode 0 marks success, the code from the URL arrives as the token, and the request's
        // state comes back unchanged.
        assertEquals(0, resp.errCode);
        assertEquals("c0de", resp.token);
        assertEquals("gamelauncher", resp.state);
    }

    @Test
    public void backOnFirstPageCancels() {
        AuthWebActivity activity = openAuthPage().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving from the first page still sends a response to the entry activity, with errCode
        // -1 and no token.
        assertEquals(-1, deliverToEntry().errCode);
    }

    @Test
    public void unregisteredOrIncompleteRequestIsNotSent() {
        AuthCmd.Req req = new AuthCmd.Req();
        req.scope = "api_base";
        req.redirect_uri = REDIRECT;
        // Not registered yet, so the request is refused even though scope and redirect are set.
        assertEquals(false, mApi.sendReqCmd(req));
        mApi.regApp("app1");
        // Now registered, but with no redirect the request is still refused, and neither attempt
        // starts an activity.
        req.redirect_uri = null;
        assertEquals(false, mApi.sendReqCmd(req));
        assertNull(shadowOf(mApp).getNextStartedActivity());
        // A bare intent with no response in it is not handled.
        assertEquals(false, mApi.handleIntent(new Intent(), mHandler));
    }

    /**
     * Expects the WebView to be the first child of the layout's root, which in turn is the first
     * child of the content frame.
     */
    private static WebView findWebView(AuthWebActivity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        android.view.ViewGroup root = (android.view.ViewGroup) content.getChildAt(0);
        WebView webView = (WebView) root.getChildAt(0);
        assertNotNull(webView);
        return webView;
    }

    /**
     * Only getUrl varies; the request always presents as a main-frame GET with no gesture, no
     * redirect and no headers.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
