/*
 * Stands in for the banner library's page listener (obfuscated name b_2 in the app's imports): OnBannerClick gets the
 * tapped page's index (from 0); a(view, adapter, position) is told each time a page becomes the shown one.
 */
package com.youth.banner.e;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

public interface b_2 {
    void OnBannerClick(int position);

    void a(View view, PagerAdapter adapter, int position);
}
