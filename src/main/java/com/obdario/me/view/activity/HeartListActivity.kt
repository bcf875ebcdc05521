/*
 * Shows a two-page pager whose adapter gets a fixed pair of tab entries, then wires the pager to
 * the title bar's tab layout. onCreate inflates the layout first, then calls initData, then
 * initView, because initView attaches the adapter that initData creates. The back icon in the
 * title bar closes the screen.
 */
package com.obdario.me.view.activity

import android.os.Bundle
import android.view.View

import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.obdario.R
import com.obdario.control.init.ApplicationBase
import com.obdario.me.view.adapter.HeartListPagerAdapter
import com.obdario.view.BaseActivity
import kotlinx.android.synthetic.main.activity_heart_list.*

class HeartListActivity : BaseActivity() {

    private var mPagerAdapter: HeartListPagerAdapter? =null

    // Filled only by initData and cleared first, so it always holds exactly these two entries.
    val list: ArrayList<CustomTabItem> = ArrayList()

    private fun initData() {
        mPagerAdapter = HeartListPagerAdapter(this)
        list.clear()
        list.add(CustomTabItem("我搭讪", "mylike"))
        list.add(CustomTabItem("搭讪我", "likeme"))

        // Entry order sets page order: index 0 is the first item, index 1 the second, as the page
        // selection in initView assumes.
        mPagerAdapter?.setTypeList(list)
    }

    private fun initView() {
        viewpager.adapter = mPagerAdapter
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        commonTitleView.tab_layout.setVisibility(View.VISIBLE)
        commonTitleView.tab_layout.setupWithViewPager(viewpager)
        // Gets the same list as the adapter, so tab labels line up with pager pages.
        commonTitleView.initTabs(list,commonTitleView.iv_left)

        // The default tab depends on the user's gender; the "accosted" extra overrides it
        if ("1" == ApplicationBase.userInfo.gender) {
            viewpager.setCurrentItem(0)
        } else {
            viewpager.setCurrentItem(1)
        }

        if (intent.hasExtra("accosted")) {
            // A missing value becomes an empty string, which falls to the else branch and selects
            // page 1; only exactly "left" picks page 0.
            val accosted = intent.getStringExtra("accosted") ?: ""
            if ("left" == accosted) {
                viewpager.setCurrentItem(0)
            } else {
                viewpager.setCurrentItem(1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heart_list)
        initData()
        initView()
    }
}
