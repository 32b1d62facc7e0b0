/*
 * Displays a web page in a WebView whose URL arrives as the "web_url" fragment argument.
 * onCreateView builds the WebView with JavaScript on, UTF-8 as the default text encoding, and a
 * client that switches the layer type around each page load. onActivityCreated runs after
 * onCreateView and then loads the URL. The client stops link navigation inside the page.
 */
package com.mivarex.gamelauncher.settings.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.mivarex.gamelauncher.R;

public class WebViewFragment extends Fragment {
    /**
     * The fragment's fully qualified class name, held as a string constant.
     */
    public static final String WEB_VIEW_FRAGMENT = "com.mivarex.gamelauncher.settings.fragments.WebViewFragment";
    private WebView mWebView;
    private String mUrl;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments nothing is loaded and the WebView stays blank.
        if(args != null) {
            mUrl = args.getString("web_url");
            mWebView.loadUrl(mUrl);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_webview, null);
        mWebView = view.findViewById(R.id.webview);
        final WebSettings webSettings = mWebView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Software rendering is used while a page loads; onPageFinished restores the
                // hardware layer.
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true tells the WebView the app handled the request, and since nothing
                // else is done here, tapped links do not open.
                return true;
            }
        });
        mLoadingView = view.findViewById(R.id.loading_view);
        mLoadErrorView = view.findViewById(R.id.load_error_view);
        return  view;
    }

    private View mLoadingView;
    private View mLoadErrorView;


}
