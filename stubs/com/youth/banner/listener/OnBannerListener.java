// Stand-in for youth Banner v1's OnBannerListener (com.youth.banner.listener): tap on the page at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
