package com.zenmelia.teamlibrary.widgets;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmelia.teamlibrary.R;

/**
 * Binds the WebView R.id.wv_content in the activity's layout, with JavaScript on, and shows HTML
 * in it. Pages it opens stay in that WebView; a null client means the plain WebViewClient.
 */
public class FragmentWebView {

    protected final WebView mWebView;

    public FragmentWebView(Activity activity, WebViewClient client) {
        mWebView = (WebView) activity.findViewById(R.id.wv_content);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(client != null ? client : new WebViewClient());
    }

    public void loadData(String html) {
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
