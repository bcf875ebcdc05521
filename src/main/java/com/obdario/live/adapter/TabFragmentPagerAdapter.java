/*
 * Serves a fixed array of fragments to a view pager: page n is fragments[n], and the page count is
 * the array's length.
 */
package com.obdario.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Pages of the live room's pager: the given fragments, in order. */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        // A null array is treated as empty, so getCount returns 0 and the pager shows no pages.
        this.fragments = fragments == null ? new Fragment[0] : fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
