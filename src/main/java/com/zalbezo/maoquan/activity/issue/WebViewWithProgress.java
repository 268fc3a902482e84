/*
 * Stacks a full-size WebView and a thin horizontal ProgressBar in a FrameLayout; the bar is added
 * second, so it draws over the top edge of the page. Page progress reaches the bar only through
 * the WebChromeClient set here, so installing another client via getWebView() stops the bar from
 * updating.
 */
package com.zalbezo.maoquan.activity.issue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top that shows while a page loads.
 */
public class WebViewWithProgress extends FrameLayout {

    private final WebView mWebView;

    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final ProgressBar pb_load = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pb_load.setMax(100);
        addView(pb_load, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density)));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_load.setProgress(newProgress);
                // The bar hides at 100 and shows again as soon as the next load reports a lower
                // value.
                pb_load.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public WebView getWebView() {
        return mWebView;
    }
}
