/*
 * Stands in for the banner library's old click listener (obfuscated name a_2 in the app's imports): the tapped
 * page's index, counted from 1.
 */
package com.youth.banner.e;

public interface a_2 {
    void OnBannerClick(int position);
}
