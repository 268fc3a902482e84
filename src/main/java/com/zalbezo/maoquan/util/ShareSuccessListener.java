/*
 * Callback pair for reporting share success or failure.
 */
package com.zalbezo.maoquan.util;

public interface ShareSuccessListener {
	public void ShareSuccess();
	public void ShareFail();
}
