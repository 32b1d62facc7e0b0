/*
 * Drives the web page screen against a local HTTP server started fresh for each test, whose reply
 * the tests switch between 200 with a small page and 500 with no body. Addresses that carry the
 * cloud file host in their path are fetched by the screen, shown as data and saved in shared
 * preferences under the address's hash. Other addresses are handed to the WebView to load. The
 * helpers open the screen on an address and poll the main looper until the loading view goes away.
 */
package com.mivarex.gamelauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The web page screen: a plain page, and a page of the cloud file host fetched, cached and reloaded. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PAGE = "<html><body>Agreement</body></html>";
    private HttpServer mServer;
    /**
     * The test thread writes this and the server's handler thread reads it, hence volatile, so the
     * next request sees the new status.
     */
    private volatile int mStatus = 200;
    private String mUrl;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the address is built. A
        // backlog of 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            byte[] body = (mStatus == 200 ? PAGE : "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body at all, which is what the empty 500 reply needs.
            exchange.sendResponseHeaders(mStatus, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        // The screen fetches pages whose address names the cloud file host itself.
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/file.myqcloud.com/agreement.html";
    }

    @After
    public void stop() {
        mServer.stop(0);
    }

    private static Activity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.WEB_URL, url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * round so that whatever the screen posts to the main thread runs. On timeout it returns
     * quietly, and the next assertion fails instead.
     */
    private static void waitUntilGone(View view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the data last passed to loadDataWithBaseURL, or null when the screen has loaded none
     * that way.
     */
    private static String shownData(Activity activity) {
        WebView webView = activity.findViewById(R.id.webview);
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void otherPagesLoadInTheWebView() {
        Activity activity = open("https://www.example.com/help");
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://www.example.com/help", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cloudPageIsFetchedShownAndCached() throws Exception {
        Activity activity = open(mUrl);
        waitUntilGone(activity.findViewById(R.id.loading_view));
        assertEquals(PAGE, shownData(activity));
        // The cache key is the address's hashCode as a decimal string.
        String cached = activity.getSharedPreferences("recommend_web", Context.MODE_PRIVATE)
                .getString(mUrl.hashCode() + "", null);
        assertEquals(PAGE, cached);

        // The next visit shows the cached copy at once, offline too.
        mStatus = 500;
        Activity again = open(mUrl);
        // This is read right after setup with no waiting, and the server now answers 500, so the
        // page shown can only be the cached copy.
        assertEquals(PAGE, shownData(again));
        assertEquals(View.GONE, again.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void failedFetchShowsTheErrorAndReloadFetchesAgain() throws Exception {
        mStatus = 500;
        Activity activity = open(mUrl);
        View loading = activity.findViewById(R.id.loading_view);
        waitUntilGone(loading);
        View error = activity.findViewById(R.id.load_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());

        mStatus = 200;
        // The click hides the error and shows the loading view at once, before the new fetch has
        // finished.
        activity.findViewById(R.id.reload).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitUntilGone(loading);
        assertEquals(PAGE, shownData(activity));
    }
}
