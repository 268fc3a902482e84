/*
 * Callback that adapters use to report a tapped view with its row position.
 */
package com.zalbezo.maoquan.adapter;

import android.view.View;

public interface OnCustomListener {
	public void onCustomerListener(final View v, final int position);
}
