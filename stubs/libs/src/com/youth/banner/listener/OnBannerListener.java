// Stand-in for the Banner library's com.youth.banner.listener.OnBannerListener: told which page
// (from 0) of a Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
