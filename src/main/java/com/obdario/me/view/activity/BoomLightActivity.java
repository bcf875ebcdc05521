/*
 * Builds a two-tab ViewPager whose pages are BoomListFragment instances. Each tab's CustomTabItem
 * gives the page title and, through getName, the "KEY_TYPE" argument that tells the fragment which
 * list to load. TabLayout takes its tabs from the pager's titles.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.me.view.fragment.BoomListFragment;
import com.obdario.view.BaseActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The boom light screen (obdario://light_list): two tabs, whom I lit (mylight) and who lit me
 * (lightme), each a BoomListFragment of that type.
 */
public class BoomLightActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boom_light);
        List<CustomTabItem> tabs = new ArrayList<>();
        // The order of this list sets tab positions: position 0 is the first item, the only page
        // that gets true as the last newInstance argument.
        tabs.add(new CustomTabItem(getString(R.string.boom_light_mine), BoomListFragment.TYPE_MY_LIGHT));
        tabs.add(new CustomTabItem(getString(R.string.boom_light_me), BoomListFragment.TYPE_LIGHT_ME));
        BaseFragmentPagerAdapter<CustomTabItem> adapter = new BaseFragmentPagerAdapter<CustomTabItem>(this) {
            @Override
            public Fragment generateFragment(int position, CustomTabItem data) {
                Bundle bundle = new Bundle();
                // The fragment reads its list type from "KEY_TYPE"; the value is the item's name,
                // meaning the second argument given at 358–359.
                bundle.putString("KEY_TYPE", data.getName());
                return BasePagerFragment.newInstance(mContext, BoomListFragment.class, bundle, position == 0);
            }

            @Override
            public CharSequence getPageTitle(int position, CustomTabItem data) {
                return data.getTitle();
            }
        };
        // The tab list must be set before the pager gets the adapter, so the first draw already
        // has both pages.
        adapter.setTypeList(tabs);
        ViewPager viewPager = findViewById(R.id.vp);
        // setupWithViewPager makes the tabs from getPageTitle, meaning each item's title.
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
