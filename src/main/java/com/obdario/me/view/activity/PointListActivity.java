/*
 * Shows point-list categories as tabs over a ViewPager, rendering cached JSON first and then
 * asking the presenter for fresh data for the requested default tab. The presenter registers
 * itself through setPresenter and replies via showPointList, which caches the response and
 * rebuilds the tabs. A new intent can replace the title and default tab and repeats the
 * cache-then-load sequence.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.obdario.common.view.CommonTitleView;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.me.view.adapter.PointListPagerAdapter;
import com.obdario.mvp.MallContract;
import com.obdario.mvp.MallPresenterImpl;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

public class PointListActivity extends BaseObdaRioActivity implements MallContract.PointListView {

    private CommonTitleView titleBar;

    /**
     * Both title and defaultTab fall back to an empty string, so they are not null after onCreate.
     */
    private String title = "";
    private String defaultTab = "";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PointListPagerAdapter pagerAdapter;
    private MallContract.MallPresenter presenter;

    private PointListBean pointListBean;
    /**
     * Cleared and refilled on every populate, so the adapter and tab titles share one list.
     */
    private List<PointListBean.ListBean> tagList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_list);

        title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        if(StringUtils2.isEmpty(title)){
            title = "";
        }
        defaultTab = getIntent().getStringExtra("default_tab");
        if(StringUtils2.isEmpty(defaultTab)){
            defaultTab = "";
        }


        // the presenter hands itself back through setPresenter
        new MallPresenterImpl(this);

        // Views must exist before initData, because a cache hit calls populateTabs, which uses the
        // pager, tabs and title bar.
        initView();
        initData();
    }

    private void initData() {
        // The cache renders before the network request so tabs appear without waiting.
        loadCachedData();
        applyDefaultTab();
    }

    private void applyDefaultTab() {
        presenter.loadPointList(defaultTab);
    }

    private void loadCachedData() {
        // With no cached string, tabs stay empty until the presenter responds.
        String mallCache = CacheSetup.getInstance().getString("KEY_POINT_LIST_DATA");
        if (StringUtils2.isEmpty(mallCache)) {
            return;
        }
        PointListBean cacheBean = new GsonParse().fromJson(mallCache, PointListBean.class);
        if (cacheBean != null) {
            this.pointListBean = cacheBean;
            populateTabs();
        }
    }

    private void initView() {
        initTitle();
        initTabs();
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicator(R.drawable.mall_common_tablayout_indicator);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_normal_color));
        AppUtils.initTabLayout(tabLayout);
        viewPager = findViewById(R.id.vp);
        // Keeps up to 10 pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(10);

    }

    //填充tabs
    private void populateTabs() {
        if (pointListBean == null || pointListBean.getData() == null || pointListBean.getData().getTag_list() == null) {
            return;
        }
        tagList.clear();
        tagList.addAll(pointListBean.getData().getTag_list());

        // Each populate builds a fresh adapter, replacing the pages from the previous data.
        pagerAdapter = new PointListPagerAdapter(this);
        pagerAdapter.setTypeList(tagList);
        viewPager.setAdapter(pagerAdapter);

        //点击时切换成指定tab
        tabLayout.setupWithViewPager(viewPager);

        // Tab i takes its title from tagList.get(i), which lines up because the tabs come from an
        // adapter built on the same list.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.mall_tab_view);
                if (tab.getCustomView() != null) {
                    TextView tvTabName = tab.getCustomView().findViewById(com.mianmian.liao.R.id.tv_text);
                    tvTabName.setText(tagList.get(i).getTitle());
                }
            }
        }

        // The first tag whose default is "1" is selected; returning there skips the server title
        // below, so that title applies only when no tag is marked default.
        for (int i = 0; i < tagList.size(); i++) {
            if ("1".equals(tagList.get(i).getDefaultX())) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
        if(StringUtils2.isNotEmpty(pointListBean.getData().getTitle())){
            title = pointListBean.getData().getTitle();
            titleBar.getTv_title().setText(title);
        }
    }

    private void initTitle() {
        titleBar = findViewById(com.rensavio.ad.R.id.title_bar);
        titleBar.getTv_title().setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // setIntent makes later getIntent calls return this new intent.
        setIntent(intent);
        String tempTitle = getIntent().getStringExtra("KEY_TITLE_COMMON");
        String newDefaultTab = getIntent().getStringExtra("default_tab");
        // Empty extras keep the previous title and tab.
        if(StringUtils2.isNotEmpty(tempTitle)){
            title = tempTitle;
            initTitle();
        }
        if(StringUtils2.isNotEmpty(newDefaultTab)){
            defaultTab = newDefaultTab;
        }
        // Re-renders the cache and requests the list again with the possibly updated tab.
        initData();
    }

    @Override
    public void setPresenter(MallContract.MallPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPointList(PointListBean datas) {
        // Incomplete responses are ignored, so the current tabs and the cache stay as they were.
        if (datas == null || datas.getData() == null || datas.getData().getTag_list() == null) {
            return;
        }
        this.pointListBean = datas;

        //缓存
        GsonParse gsonParse = new GsonParse();
        // The whole response is stored as JSON under the same key that loadCachedData reads on the
        // next launch.
        String mallCache = gsonParse.toJson(datas);
        CacheSetup.getInstance().putString("KEY_POINT_LIST_DATA", mallCache);
        populateTabs();
    }

    @Override
    public void showError(ErrorItem errorItem) {

    }
}
