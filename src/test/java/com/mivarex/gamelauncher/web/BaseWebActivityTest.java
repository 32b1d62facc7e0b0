/*
 * Drives the task center pages (AppTaskList, ScoreCenter) through their WebView and checks which
 * of the loading view, the error view and the WebView are visible. Sign-in is faked by writing a
 * Profile into the account manager singleton, and an @After hook clears it again. The
 * WebViewClient that the page installs is called directly with handmade requests to trigger a
 * finished page, HTTP errors and link clicks. Looper time is advanced in 12 and 13 second steps to
 * reach the load time-out or to pass it.
 */
package com.mivarex.gamelauncher.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.account.BsAccountManager;
import com.mivarex.gamelauncher.account.Profile;
import com.mivarex.gamelauncher.taskcenter.AppTaskList;
import com.mivarex.gamelauncher.taskcenter.ScoreCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/** The task center pages: sign-in required, the loading, time-out and error states, and reload. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    /**
     * Passing false writes null, which the pages treat as signed out.
     */
    private static void signIn(boolean signedIn) {
        Profile profile = null;
        if (signedIn) {
            profile = new Profile();
            profile.uid = "u1";
            profile.unionId = "union-1";
        }
        // What a finished sign-in leaves in the account manager.
        ReflectionHelpers.setField(BsAccountManager.getInstance(), "mProfile", profile);
    }

    /**
     * The account manager is a singleton that outlives each test, so the profile is cleared so
     * that later tests start signed out.
     */
    @After
    public void signOut() {
        signIn(false);
    }

    /**
     * Idles the main looper so the work posted during setup has run before the test checks the
     * views.
     */
    private static Activity openSignedIn() {
        signIn(true);
        Activity activity = Robolectric.buildActivity(AppTaskList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Only the URL and the main-frame flag vary; the other getters return fixed values that the
     * tests do not depend on.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "POST"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void withoutSignInThePageCloses() {
        // No profile is set here, so the page finishes during setup and shows the sign-in toast.
        Activity activity = Robolectric.buildActivity(ScoreCenter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedPageHidesTheLoadingAndCancelsTheTimeOut() {
        Activity activity = openSignedIn();
        assertFalse(activity.isFinishing());
        View loading = activity.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());

        WebView webView = activity.findViewById(R.id.webview);
        // Calls the client the page installed, as the WebView would when the page finishes
        // loading.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, BaseWebActivity.H5_HOST);
        // Thirteen seconds is past the 12 s at which the next test sees the time-out fire. The
        // error view stays hidden, which shows the time-out was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.load_error_view).getVisibility());
    }

    @Test
    public void timeOutShowsTheErrorAndReloadTriesAgain() {
        Activity activity = openSignedIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        View error = activity.findViewById(R.id.load_error_view);
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // Reload hides the error and shows the WebView and the loading view again. It also
        // restarts the timer, so a further 12 s with no finished page brings the error back.
        activity.findViewById(R.id.reload).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void httpErrorsShowTheErrorExceptAMissingFavicon() {
        Activity activity = openSignedIn();
        WebView webView = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse notFound = new WebResourceResponse("text/html", "UTF-8", 404, "Not Found",
                Collections.emptyMap(), null);
        View error = activity.findViewById(R.id.load_error_view);

        // A 404 on /favicon.ico is ignored, so the error view stays hidden.
        client.onReceivedHttpError(webView, request(BaseWebActivity.H5_HOST + "/favicon.ico", false), notFound);
        assertEquals(View.GONE, error.getVisibility());

        // The same 404 on another sub-resource (not the main frame) does show the error view.
        client.onReceivedHttpError(webView, request(BaseWebActivity.H5_HOST + "/task.css", false), notFound);
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void appLinksOpenTheirAppAndWebLinksStayInThePage() {
        Activity activity = openSignedIn();
        WebView webView = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("gamestore://details?id=com.example.racing"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Details";
        // Registers a resolving activity only for an intent equal to view, meaning the same action
        // and data URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, store);

        // Returning false lets the WebView load the URL itself. This happens for the page's own
        // host and for a scheme that no installed activity handles (othershop).
        assertFalse(client.shouldOverrideUrlLoading(webView, request(BaseWebActivity.H5_HOST + "/task", true)));
        assertFalse(client.shouldOverrideUrlLoading(webView, request("othershop://details", true)));
        // The gamestore URI resolves, so the client takes over the link and starts that activity
        // in a new task.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("gamestore://details?id=com.example.racing", true)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(view.getData(), started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
