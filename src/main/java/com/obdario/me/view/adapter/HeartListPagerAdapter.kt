/*
 * Builds one HeartListFragment page per CustomTabItem tab. The tab's name is passed as the
 * fragment's "KEY_TYPE" argument, and the tab's title becomes the page title.
 */
package com.obdario.me.view.adapter

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.obdario.view.pager.BaseFragmentPagerAdapter
import com.obdario.view.pager.BasePagerFragment
import com.obdario.me.view.fragment.HeartListFragment

class HeartListPagerAdapter : BaseFragmentPagerAdapter<CustomTabItem> {
    constructor(activity: FragmentActivity?) : super(activity) {
    }

    override fun generateFragment(position: Int, data: CustomTabItem): BaseCommonFragment {
        val args = Bundle()
        args.putString("KEY_TYPE", data.name)
        // Only the page at position 0 gets true for the last argument.
        return BasePagerFragment.newInstance(mContext, HeartListFragment::class.java, args, position == 0)
    }

    override fun getPageTitle(position: Int, data: CustomTabItem): CharSequence {
        return data.title
    }
}
