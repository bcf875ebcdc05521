/*
 * Shows the user's items as a tab strip over a ViewPager, one page per tab entry from a
 * PropsTabBean. onCreate reads the intent extras and builds the views. It then renders any JSON
 * stored under "KEY_PROPS_MY" and asks the presenter for fresh data with extraData. onPropsLoaded
 * writes the result back to that cache key and re-renders through initData. initData compares each
 * bean's serialized JSON with the last rendered one, so an unchanged response does not rebuild
 * fragments or tabs.
 */
package com.obdario.view.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.common.view.CommonTitleView;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.PropsPagerAdapter;
import com.obdario.view.contract.PropsContract;
import com.obdario.view.contract.PropsPresenterImpl;
import com.obdario.view.model.bean.PropsTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 我的道具
 */
public class MyPropsActivity extends BaseObdaRioActivity implements PropsContract.PropsView {

    private CommonTitleView     titleView;
    private RensaVioTabLayout     tabLayout;
    private ViewPager   viewPager;

    /**
     * 前一页面传进来的Tab数据
     */
    private String tabName;
    /**
     * 前一页面传进来的数据
     */
    private String extraData;
    /**
     * 通用标题
     */
    private String titleText;
    private PropsTabBean propsTab;
    private PropsContract.PropsPresenter presenter;
    /**
     * Serialized form of the last bean that passed initData's null checks. It starts empty, so the
     * first data always renders.
     */
    private String cachedJson = "";
    /**
     * Backing list handed to the pager adapter. It is cleared and refilled in place on every
     * rebuild.
     */
    private List<ChatSquareListBean.TabListBean> tabList = new ArrayList<>();
    private PropsPagerAdapter pagerAdapter;

    /**
     * Text colours that styleTab applies to the custom tab views used in scrollable mode.
     */
    private int                                 selectedColor   = Color.parseColor("#333333");
    private int                                 unselectedColor = Color.parseColor("#333333");
    private TabLayout.OnTabSelectedListener     tabSelectedListener;
    private GsonParse                           jsonHelper      = new GsonParse();


    /**
     * Unlike the other extras, this is read without a hasExtra check, so it becomes null when the
     * extra is absent.
     */
    public String giveUserId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_props);
        // the presenter registers itself through setPresenter
        new PropsPresenterImpl(this);
        // Each extra is only copied when present, so a missing extra leaves the field null. Null
        // tabName skips preselection, and null titleText falls back to the default title.
        if (getIntent().hasExtra("KEY_TAB_NAME")) {
            tabName = getIntent().getStringExtra("KEY_TAB_NAME");
        }
        if (getIntent().hasExtra("KEY_DATA")) {
            extraData = getIntent().getStringExtra("KEY_DATA");
        }
        if (getIntent().hasExtra("KEY_TITLE_COMMON")) {
            titleText = getIntent().getStringExtra("KEY_TITLE_COMMON");
        }
        giveUserId = getIntent().getStringExtra("key_give_user_id");
        // Views must exist before loadCachedProps, because initData writes into tabLayout and
        // viewPager.
        initView();
        // Cached tabs are shown first and the network request follows. If the response serializes
        // to the same JSON as the cache, initData returns early and the cached pages stay.
        loadCachedProps();
        presenter.requestProps(extraData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is set from the PropsPresenterImpl constructor, so the null check only
        // guards a failed construction.
        if (null != presenter) {
            presenter.destroy();
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleView = findViewById(com.mianmian.liao.R.id.commonTitleView);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.transparent);
        LinearLayout ll_title = titleView.getLl_title();
        // Drops the RIGHT_OF rule and centres the title block within the bar.
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
        layoutParam.removeRule(RelativeLayout.RIGHT_OF);
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_title.setLayoutParams(layoutParam);

        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(getResources().getColor(R.color.common_c_333333));
        // Without a passed title, the bar shows "我的背包".
        if (StringUtil.isNotEmpty(titleText)) {
            titleView.getTv_title().setText(titleText);
        } else {
            titleView.getTv_title().setText("我的背包");
        }
        titleView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_return_icon);

        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.getTv_right().setVisibility(View.GONE);
    }

    /**
     * 初始化控件 设置监听
     */
    private void initView() {
        initTitle();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(com.mianmian.liao.R.id.viewpager);
        AppUtils.setTabRippleTransparent(tabLayout);
        // Keeps up to 10 pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(10);
    }

    /**
     * 清理viewpager所有fragment
     */
    public void clearFragments() {
        if (null != pagerAdapter) {
            // There is nothing to remove before the first adapter exists or when it has no pages.
            if (pagerAdapter.getCount() <= 0) return;
            try {
                FragmentTransaction transaction;
                if (pagerAdapter.getCount() > 0) {
                    transaction = getSupportFragmentManager().beginTransaction();
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        transaction.remove(pagerAdapter.getItem(i));
                    }
                    // Runs synchronously so the old fragments are gone before the new adapter is
                    // attached. Any exception is printed and the rebuild continues.
                    transaction.commitNowAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 读取缓存的道具Tab数据
     */
    private void loadCachedProps() {
        // Same key that onPropsLoaded writes. A missing or empty value, or JSON that parses to
        // null, leaves the screen blank until the request answers.
        String cached = CacheSetup.getInstance().getString("KEY_PROPS_MY");

        if (StringUtil.isNotEmpty(cached)) {
            propsTab = jsonHelper.fromJson(cached, PropsTabBean.class);
            if (null != propsTab) {
                initData();
            }
        }
    }

    /**
     * 初始化道具列表
     */
    private void initData() {
        if (null == propsTab || null == propsTab.getData()) {
            return;
        }

        String jsonStr = jsonHelper.toJson(propsTab);
        // For example, the cache renders JSON J. If the network then returns a bean that
        // serializes to J again, the method stops here.
        if (StringUtil.isNotEmpty(cachedJson) && cachedJson.equals(jsonStr)) {
            return;
        }
        // Recorded before the empty-list check, so a repeated empty response also returns early.
        cachedJson = jsonStr;

        if (ListUtils.isEmpty(propsTab.getData())) {
            return;
        }


        // Old fragments are removed before a new adapter replaces them, so stale pages do not stay
        // in the fragment manager.
        clearFragments();
        tabList.clear();
        tabList.addAll(propsTab.getData());
        pagerAdapter = new PropsPagerAdapter(this);
        pagerAdapter.setTypeList(tabList);
        // Linked before setAdapter. The tab loop below relies on getTabCount once the adapter is
        // attached.
        tabLayout.setupWithViewPager(viewPager, false);
        viewPager.setAdapter(pagerAdapter);
        // Minimum tab width is two thirds of an eleventh-ish slice: on a 1080 px screen, 1080*2/13
        // = 166 px with integer division.
        int tabWidth = (DensityUtils.getScreenWidth(this) * 2) / 13;
        // Five or more tabs scroll, and each gets a wrap-content custom view no narrower than
        // tabWidth. Fewer tabs use fixed mode with the library's CustomTabItem entries.
        if (tabList.size() >= 5) {//tab为五个以及以上时，重新设置tab,避免字数过长
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            //以下Tab的特殊处理
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                if (null != tabAt) {
                    tabAt.setCustomView(R.layout.props_tab_view);
                    if (null != tabAt.getCustomView()) {
                        RelativeLayout itemLayout = tabAt.getCustomView()
                                .findViewById(R.id.itemLayout);
                        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        itemLayout.setMinimumWidth(tabWidth);
                        itemLayout.setLayoutParams(layoutParams);
                        ((TextView) tabAt.getCustomView().findViewById(com.mianmian.liao.R.id.tv_text)).setText(tabList.get(i).getName());
                        // Only position 0 starts bold and large, matching the pager's first page.
                        // A later preselection restyles through the listener.
                        if (i == 0) {
                            styleTab(tabAt.getCustomView(), selectedColor, true);
                        } else {
                            styleTab(tabAt.getCustomView(), unselectedColor, false);
                        }
                    }
                }
            }
            // One listener instance is created and reused across rebuilds, and only in scrollable
            // mode, because only there do tabs carry the custom view it styles.
            if (null == tabSelectedListener) {
                tabSelectedListener = new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (null != tab.getCustomView()) {
                            styleTab(tab.getCustomView(), selectedColor, true);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (null != tab.getCustomView()) {
                            styleTab(tab.getCustomView(), unselectedColor, false);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                };
            }
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        } else {
            // In this branch the local tabList shadows the field and holds only names. The
            // preselection below still iterates the field.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

            List<CustomTabItem> tabList = new ArrayList<>();
            for (ChatSquareListBean.TabListBean tabListBean : propsTab.getData()) {
                tabList.add(new CustomTabItem(tabListBean.getName()));
            }
            tabLayout.setTabItems(tabList);

        }
        tabLayout.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        pagerAdapter.notifyDataSetChanged();
        // Matches tabName against each entry's tab key, not its display name. The first match
        // selects that page without animation.
        if (StringUtil.isNotEmpty(tabName)) {
            for (ChatSquareListBean.TabListBean tabListBean : tabList) {
                if (tabName.equals(tabListBean.getTab())) {
                    viewPager.setCurrentItem(tabList.indexOf(tabListBean), false);
                    break;
                }
            }
        }
    }

    /**
     * 个性化Tab处理
     */
    public void styleTab(View v, @ColorInt int color, boolean select) {
        if (v == null) return;
        // Views lacking the text child are ignored, so tabs without the custom layout pass through
        // harmlessly.
        TextView tv_title = v.findViewById(com.mianmian.liao.R.id.tv_text);
        if (tv_title == null) return;
        tv_title.setTextColor(color);

        if (select) {
            // getDimension returns pixels, hence the PX unit rather than SP.
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_select_font_size));
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_title.setIncludeFontPadding(false);
        } else {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_unselect_font_size));
            tv_title.setIncludeFontPadding(false);
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void setPresenter(PropsContract.PropsPresenter presenter) {
        // Called back by the PropsPresenterImpl constructor, before onCreate calls requestProps.
        this.presenter = presenter;
    }

    @Override
    public void onPropsLoaded(PropsTabBean propsTab) {
        this.propsTab = propsTab;
        // Persists the response under the key loadCachedProps reads, so the next launch renders it
        // immediately.
        CacheSetup.getInstance().putString("KEY_PROPS_MY", jsonHelper.toJson(this.propsTab));
        initData();
    }


    /**
     * A failed request leaves whatever cached tabs were already rendered on screen.
     */
    @Override
    public void onRequestFailed(ErrorItem errorItem) {

    }

}
