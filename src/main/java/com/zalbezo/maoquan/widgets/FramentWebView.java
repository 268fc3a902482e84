package com.zalbezo.maoquan.widgets;

import android.app.Activity;
import android.webkit.WebViewClient;

import com.zenmelia.teamlibrary.widgets.FragmentWebView;

/**
 * The team library's FragmentWebView under the name these screens use (WebView R.id.wv_content).
 */
public class FramentWebView extends FragmentWebView {

    public FramentWebView(Activity activity, WebViewClient client) {
        super(activity, client);
    }
}
