/*
 * Shows a web page full screen below a custom toolbar whose scrolling is tied to a scroll view.
 * onCreate reads the URL from the launching intent. On the one configured host, pages ending in
 * .html or .htm are fetched by a background task and cached in shared preferences under the URL's
 * hash, so a later visit renders the cached copy at once while a fresh copy downloads. Other URLs
 * load directly in the WebView. Only one download task runs at a time, and when it finishes it
 * fills the page (if no cache was shown) and refreshes the cache.
 */
package com.mivarex.gamelauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.net.Download;
import com.mivarex.gamelauncher.view.ToolbarScrollView;

import gxd.widget.Toolbar;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WebViewActivity extends GxdBaseActivity implements View.OnClickListener {
    private static final String TAG = "WebView";

    /**
     * Intent extra key holding the page URL; a missing or empty value leaves the WebView blank.
     */
    public static final String WEB_URL = "web_url";

    private WebView mWebView;
    private String mUrl;
    private DownloadHTMLTask mDownloadHTMLTask;
    private View mLoadingView;
    private View mLoadErrorView;
    private Toolbar mToolBar;
    private ToolbarScrollView mScrollView;
    /**
     * Toolbar height in pixels, read in setTopBar and handed to the scroll view so it knows how
     * far the toolbar spans.
     */
    private int mHeaderHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Enter animation set before the activity appears; finish() supplies the matching exit
        // animation.
        overridePendingTransition(R.anim.activity_up_in, R.anim.activity_up_out);
        // Must run before super.onCreate and setContentView, because the hook returns early once
        // the WebView factory already holds a provider instance.
        hookWebView();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTopBar();

        String url = null;
        if (getIntent() != null) {
            url = getIntent().getStringExtra(WEB_URL);
        }

        mScrollView = findViewById(R.id.scroll_view);
        // Needs mToolBar and mHeaderHeight, so setTopBar has to run first.
        mScrollView.setToolbarView(mToolBar, mHeaderHeight);
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Software rendering while a page loads, switched back to hardware in
                // onPageFinished.
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from following any link or redirect itself, so
                // navigation stays on the loaded page.
                return true;
            }
        });
        mLoadingView = findViewById(R.id.loading_view);
        mLoadErrorView = findViewById(R.id.load_error_view);
        if (!TextUtils.isEmpty(url)) {
            // Only this host's .html/.htm URLs go through the download-and-cache path; a URL on
            // this host with any other ending loads nothing.
            if (url.contains("file.myqcloud.com")) {
                if (url.endsWith(".html") || url.endsWith(".htm")) {
                    // download
                    mUrl = url;
                    loadUrl();
                }
            } else {
                // Any other non-empty URL loads straight into the WebView with no caching.
                mWebView.loadUrl(url);
            }
        }
    }

    private void setTopBar() {
        mToolBar = findViewById(R.id.custom_toolbar);
        // The toolbar's back arrow closes the activity at once, unlike the system back key, which
        // first walks web history.
        mToolBar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.tool_bar_height);
    }

    /**
     * Reads the static provider instance of the platform WebView factory by reflection and, only
     * if it is still null, resolves the provider class, calls its static create method with a
     * newly constructed WebViewDelegate and stores the result in that field; the first argument to
     * Field.set is ignored because the field is static. Any failure on the way, including a
     * missing create method, ends in the Throwable handler and is only printed.
     */
    public static void hookWebView() {
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            if (sProviderInstance != null) {
                Log.d(TAG, "sProviderInstance isn't null");
                return;
            }
            Method getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            getProviderClassMethod.setAccessible(true);
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Method staticFactory = null;
            try {
                staticFactory = providerClass.getMethod(
                        "create", delegateClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Constructor constructor = delegateClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            field.set("sProviderInstance", staticFactory.invoke(null, constructor.newInstance()));
            Log.d(TAG, "Hook done!");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void saveUrlContent(String key, String value) {
        // The key is the decimal string of the URL's hashCode, e.g. "a" becomes "97", so two URLs
        // with equal hash codes share one entry; commit writes synchronously on the calling
        // thread, here the main thread.
        key = key.hashCode() + "";
        getSharedPreferences("recommend_web", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private String getContentByUrl(String url) {
        // Must build the key exactly as saveUrlContent does or cached pages are never found;
        // returns null when nothing is stored.
        String key = url.hashCode() + "";
        return getSharedPreferences("recommend_web", Context.MODE_PRIVATE).getString(key, null);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the downward exit animation replaces the default one.
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    public void onBackPressed() {
        // Back first steps through the WebView's own history and only leaves the activity when
        // there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void loadUrl() {
        // The null check stops a reload from starting a second download while one is running; mUrl
        // is set only for the cached host, so for directly loaded URLs this does nothing.
        if (mDownloadHTMLTask == null && !TextUtils.isEmpty(mUrl)) {
            String cache = getContentByUrl(mUrl);
            // With a cached copy the page shows at once and the loading view stays hidden, so
            // onPostExecute will not replace it; the fresh download only updates the cache for the
            // next visit.
            if (!TextUtils.isEmpty(cache)) {
                mWebView.loadDataWithBaseURL(null, cache, "text/html", "UTF-8", null);
            } else {
                // loading
                mLoadErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
            }
            mDownloadHTMLTask = new DownloadHTMLTask();
            // THREAD_POOL_EXECUTOR runs the download in parallel with other AsyncTasks instead of
            // queuing on the default serial executor.
            mDownloadHTMLTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUrl);
        }
    }

    /**
     * For the view with id reload, retries through loadUrl, which ignores the tap while a download
     * is still running.
     */
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.reload:
                loadUrl();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the page body for the single URL passed to execute; a null or empty result counts as
     * a failed download.
     */
    private class DownloadHTMLTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = null;
            if (params != null && params.length > 0 && !TextUtils.isEmpty(params[0])) {
                url = params[0];
                return Download.getResponse(url, null, (short) 0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The loading view is visible only when loadUrl found no cache, so only then is the
            // result rendered; an empty body or a finishing activity shows the error view instead.
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                mLoadingView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(s) || isFinishing()) {
                    mLoadErrorView.setVisibility(View.VISIBLE);
                } else {
                    mWebView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
                }
            }
            // Any non-empty body is cached whether or not it was shown, and the task field is
            // cleared last so loadUrl may start a new download.
            if (!TextUtils.isEmpty(s)) {
                saveUrlContent(mUrl, s);
            }
            mDownloadHTMLTask = null;
        }
    }
}
