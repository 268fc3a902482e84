/*
 * Callback with one method that receives the selected position as an int.
 */
package com.zalbezo.maoquan.widgets;

public interface BannerSelectListener {
    void onBannerSelectListener(int select);
}
