/*
 * Clickable text span that holds one URL and, when tapped, passes the tapped view and that URL to
 * the listener set through setLisner.
 */
package com.zalbezo.maoquan.widgets;

import android.text.style.ClickableSpan;
import android.view.View;

public class MyURLSpan extends ClickableSpan {
	private String mUrl;
	private onUrlLisner lisner;

	public interface onUrlLisner {
		public void onUrlLisners(View widget, String url);
	}

	public MyURLSpan(String url) {
		mUrl = url;
	}

	@Override
	public void onClick(View widget) {
		lisner.onUrlLisners(widget, mUrl);
	}

	public void setLisner(onUrlLisner lisner) {
		this.lisner = lisner;
	}

}
