/*
 * Hosts a WebView that POSTs a URL and body supplied by a subclass, then swaps between loading,
 * page and error panels as the load goes. onCreate builds the handler and views before loadUrl,
 * because the load is posted to mMainHandler and uses mWebView. Each posted load arms the
 * mLoadRunnable watchdog, and onPageFinished disarms it. A timeout, a resource error, a
 * non-favicon HTTP error or an SSL error all go through dealWithError to the error panel, whose
 * reload button restores the page panel and loads again. Links with schemes other than http or
 * https are handed to outside activities.
 */
package com.mivarex.gamelauncher.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.GxdBaseActivity;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.account.BsAccountManager;
import com.mivarex.gamelauncher.taskcenter.TaskManager;
import com.mivarex.gamelauncher.util.Utils;

import gxd.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Set;

/**
 * Subclasses supply the toolbar title, POST URL and body, and whether a signed-in profile is
 * required before loading.
 */
public abstract class BaseWebActivity extends GxdBaseActivity {

    private static final String TAG = "BaseWebActivity";
    /**
     * True from a reload-button press until the next onPageFinished that finds back history, which
     * then clears it.
     */
    private boolean isReload = false;
    /**
     * Milliseconds from postUrl until the watchdog gives up, here 12 seconds.
     */
    private static final long TIMEOUT = 12000;
    public static final String H5_HOST = "https://taskcenter.mivarex.com";

    private String mModel;
    private String mTimestamp;
    private String mMainPostUrl;
    /**
     * Updated on every onPageStarted, so it holds the most recently started URL, including
     * redirects and in-page navigations.
     */
    private String mCurrentUrl;
    private WebView mWebView;
    private Handler mMainHandler;

    private LinearLayout loadingView;
    private LinearLayout loadErrorView;
    private TextView reload;

    public abstract CharSequence getWebTitle();
    @NonNull
    public abstract String getPostUrl();
    @Nullable
    public abstract byte[] getPostParams();
    /**
     * When true and BsAccountManager has no profile, each load shows a toast and finishes the
     * activity instead of loading.
     */
    public abstract boolean needLogin();

    /**
     * Runs TIMEOUT ms after a postUrl unless onPageFinished removed it first. It removes any other
     * queued copy of itself, stops the load, blanks the view and shows the error panel.
     */
    private Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMainHandler != null) {
                mMainHandler.removeCallbacks(mLoadRunnable);
            }
            mWebView.stopLoading();
            mWebView.clearView();
            dealWithError();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_task_list);
        initHandler();
        initView();
        setTopBar();
        loadUrl();
        loadingView.setVisibility(View.VISIBLE);
        GxdBaseActivity.checkBackView(this,null);
    }

    private void initHandler() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    private void initView() {
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);
        loadErrorView = findViewById(R.id.load_error_view);
        loadErrorView.setVisibility(View.GONE);
        reload = findViewById(R.id.reload);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses dealWithError so the page area and the spinner are visible for the new
                // attempt.
                loadErrorView.setVisibility(View.GONE);
                mWebView.stopLoading();
                mWebView.clearView();
                mWebView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                loadUrl();
                // Set after loadUrl returns but before the posted load runs. onPageFinished reads
                // it to drop the earlier history entries after the reload.
                isReload = true;
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        if (mWebView.getBackground() != null) {
            mWebView.getBackground().setAlpha(0);
        }

        final WebSettings webSettings = mWebView.getSettings();
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With no cache, each load and reload goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setTextZoom(100);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Only the WebViewClient is installed; it drives the loading and error panels and the
        // scheme handoff.
        mWebView.setWebViewClient(new MyWebClient());
    }

    private void setTopBar() {
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        toolbar.setTitle(getWebTitle());
        toolbar.setSimpleListener(new Toolbar.SimpleListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
    }

    /**
     * Deferred through the main handler, so statements after the call, such as setting isReload,
     * run before the request is issued. The login check is repeated on every load.
     */
    private void loadUrl() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (needLogin() && BsAccountManager.getInstance().getProfile() == null) {
                    Toast.makeText(BaseWebActivity.this, "用户未登录", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                byte[] postData = getPostParams();

                mMainPostUrl = getPostUrl();

                if (!TextUtils.isEmpty(mMainPostUrl)){
                    mWebView.postUrl(mMainPostUrl, postData);
                    // Arms the watchdog only after the request is issued; onPageFinished and
                    // onDestroy disarm it.
                    mMainHandler.postDelayed(mLoadRunnable, TIMEOUT);//开启OverTimeTask
                } else {
                    Log.w(TAG, "The url is null!!!");
                }
            }
        });
    }

    /**
     * Appends to the caller's array one object per task package that is installed, with keys
     * package, version_name and version_code. A package that is not installed throws
     * NameNotFoundException; it is logged and skipped, so the array can be shorter than the task
     * set.
     */
    private void getAppList(Context context, JSONArray jsonArray) {
        Set<String> apps = TaskManager.getInstance().getTaskApps();
        Iterator<String> iterator = apps.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            JSONObject jsonObject;
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(name, 0);
                if (packageInfo != null) {
                    jsonObject = new JSONObject();
                    jsonObject.put("package", name);
                    jsonObject.put("version_name", packageInfo.versionName);
                    jsonObject.put("version_code", packageInfo.getLongVersionCode());
                    jsonArray.put(jsonObject);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Walks the WebView's own history first, and the activity closes only once none is left.
        // Clearing history after a reload makes back leave straight away.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen below, and a slide-down exit for this one.
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMainHandler != null) {
            // Drops any pending watchdog so it cannot touch the views after destruction.
            mMainHandler.removeCallbacks(mLoadRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current page on every return to the foreground. This reload does not arm the
        // watchdog.
        mWebView.reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onButtonClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            default:
                break;
        }
    }

    /**
     * Used by the watchdog and by the error callbacks below; the reload button is the way back.
     */
    private void dealWithError() {
        mWebView.setVisibility(View.GONE);
        loadErrorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    class MyWebClient extends WebViewClient {

        public MyWebClient() {
            Log.v(TAG, "MyWebClient.......");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.v(TAG, "开始了。。。url=" + url);
            super.onPageStarted(view, url, favicon);
            // Recorded after the superclass call, for every page start.
            mCurrentUrl = url;
        }

        @Override
        public void onPageFinished(WebView wv, String url) {
            super.onPageFinished(wv, url);
            // Ends the loading state and disarms the watchdog for the load that just finished.
            loadingView.setVisibility(View.GONE);
            if (mMainHandler != null) {
                mMainHandler.removeCallbacks(mLoadRunnable);//取消onTimeOut任务
            }
            // The canGoBack check leaves isReload set until a finish arrives with history to
            // clear.
            if (isReload && mWebView.canGoBack()) {
                isReload = false;
                mWebView.clearHistory();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            Log.v(TAG, "uri=" + uri);
            if (uri == null) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            String scheme = uri.getScheme();
            // Exact, case-sensitive match: "https" stays in the WebView, while "HTTPS" or "tel" go
            // down the intent path.
            if (scheme != null && (scheme.equals("http") || scheme.equals("https"))){
                return super.shouldOverrideUrlLoading(view, request);
            }

            // For example, tel:123 becomes an ACTION_VIEW intent on that URI. If Utils.intentExist
            // accepts it, the activity starts and true tells the WebView not to load the link.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (Utils.intentExist(BaseWebActivity.this, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            } else {
                Log.w(TAG, uri + " is not exist.");
            }

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.w(TAG, "error:" + error.getDescription() + "-----" + error.getErrorCode());
            // Any failed resource, not only the main page, replaces the whole page with the error
            // panel.
            dealWithError();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.w(TAG, "Http error: " + errorResponse.getStatusCode() + "-----"
                    + request.isForMainFrame() + "------" + request.getUrl());

            // A main-frame 404 shows the error panel, a sub-resource 404 on /favicon.ico is
            // ignored, and a sub-resource 500 on /app.js shows the error panel.
            if (request.isForMainFrame() || !request.getUrl().getPath().endsWith("/favicon.ico")) {
                dealWithError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handler cancels the request, so the page is never shown on an SSL error.
            super.onReceivedSslError(view, handler, error);
            Log.w(TAG, "Ssl error: " + error.toString());
            Toast.makeText(BaseWebActivity.this, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
            dealWithError();
        }
    }

    /**
     * Only logs each progress value on top of the default behaviour.
     */
    private static class MyChromeClient extends WebChromeClient {
        private Handler handler;

        public MyChromeClient(Handler handler) {
            Log.v(TAG, "MyChromeClient....");
            this.handler = handler;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.v(TAG, "newProgress=" + newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
