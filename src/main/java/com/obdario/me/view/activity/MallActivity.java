package com.obdario.me.view.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.me.model.bean.MallBean;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.me.view.fragment.MallFragment;
import com.obdario.mvp.MallContract;
import com.obdario.mvp.MallPresenterImpl;
import com.obdario.view.BaseActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.List;

/**
 * The mall screen with tabs, opened with KEY_TITLE_COMMON (title) and default_tab. Its tabs come
 * from the mall (MallPresenterImpl.loadMall), one MallFragment of the tab's type each. Its mall
 * pages read the title and the size of a goods picture from it.
 */
public class MallActivity extends BaseActivity implements MallContract.MallView {

    public static final String KEY_TITLE_COMMON = "KEY_TITLE_COMMON";
    public static final String KEY_DEFAULT_TAB = "default_tab";

    /** The page title given by the link ("" when none). */
    public String title = "";
    /** Width and height in pixels of a goods picture: half the screen less the margins, square. */
    public int picWidth;
    public int picHeight;

    private MallContract.MallPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        String t = getIntent().getStringExtra(KEY_TITLE_COMMON);
        title = t == null ? "" : t;
        if (!title.isEmpty()) {
            setTitle(title);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int margins = (int) (30 * dm.density + 0.5f);
        picWidth = Math.max(1, (dm.widthPixels - margins) / 2);
        picHeight = picWidth;
        new MallPresenterImpl(this);
        String defaultTab = getIntent().getStringExtra(KEY_DEFAULT_TAB);
        presenter.loadMall(defaultTab == null ? "" : defaultTab);
    }

    @Override
    public void setPresenter(MallContract.MallPresenter presenter) {
        this.presenter = presenter;
    }

    /** One tab a mall page of its type, as the point list builds its tabs; the default tab shows first. */
    @Override
    public void showMall(MallBean result) {
        List<PointListBean.ListBean> tags = result.getData().getTag_list();
        if (tags == null) {
            return;
        }
        if (title.isEmpty() && result.getData().getTitle() != null) {
            title = result.getData().getTitle();
            setTitle(title);
        }
        BaseFragmentPagerAdapter<PointListBean.ListBean> adapter = new BaseFragmentPagerAdapter<PointListBean.ListBean>(this) {
            @Override
            public Fragment generateFragment(int position, PointListBean.ListBean data) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TYPE", data.getType());
                return BasePagerFragment.newInstance(mContext, MallFragment.class, bundle, position == 0);
            }

            @Override
            public CharSequence getPageTitle(int position, PointListBean.ListBean data) {
                return data.getTitle();
            }
        };
        adapter.setTypeList(tags);
        ViewPager viewPager = findViewById(R.id.vp);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.mall_tab_view);
            ((TextView) tab.getCustomView().findViewById(com.mianmian.liao.R.id.tv_text)).setText(tags.get(i).getTitle());
        }
        for (int i = 0; i < tags.size(); i++) {
            if ("1".equals(tags.get(i).getDefaultX())) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
