/*
 * Builds one PointListFragment page per PointListBean entry, passing the entry's type and page
 * type as bundle arguments and using its title as the tab title.
 */
package com.obdario.me.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.me.view.fragment.PointListFragment;

public class PointListPagerAdapter extends BaseFragmentPagerAdapter<PointListBean.ListBean> {

    public PointListPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseCommonFragment generateFragment(int position, PointListBean.ListBean data) {
        Bundle bundle = new Bundle();
        // A null type or page type is stored as null under its key.
        bundle.putString("KEY_TYPE", data.getType());
        bundle.putString("KEY_PAGE_TYPE", data.getPage_type());
        // The last argument is true only for the first page.
        return BasePagerFragment.newInstance(mContext, PointListFragment.class, bundle, position == 0);
    }

    @Override
    public CharSequence getPageTitle(int position, PointListBean.ListBean data) {
        return data.getTitle();
    }
}
