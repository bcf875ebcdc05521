/*
 * Stands in for the banner library's old click listener (com.youth.banner.listener.OnBannerClickListener): the
 * tapped page's index, counted from 1.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
