/*
 * Concrete authorization screen: it wraps the WebView built by the base class in a full-screen
 * RelativeLayout with a horizontal ProgressBar laid over its top. It drives that bar from the base
 * class's page and progress hooks and leaves the error hooks empty.
 */
package com.mivarex.bsaccount.oauthsdk.web;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class AuthWebActivity extends AuthWebActivityBase {
    private ProgressBar mProgressBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = super.getWebView();
        // The base class finishes early without creating a WebView when its intent check fails;
        // mProgressBar then stays null, which is why every progress hook checks it.
        if (webView == null) {
            return;
        }
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The horizontal style draws a determinate bar, filled by onUpdateProgress with the
        // WebView's 0 to 100 load percentage.
        mProgressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        relativeLayout.addView(mProgressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(relativeLayout);
    }

    @Override
    protected void onShowErrorUI() {
        // default do nothing, need override
    }

    @Override
    protected void onShowProgress() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUpdateProgress(int progress) {
        if (mProgressBar != null)
            mProgressBar.setProgress(progress);
    }

    @Override
    protected void onHideProgress() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onHideErrorUI() {
        // default do nothing, need override
    }
}
