package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.AppInfo;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby tab: one NearByUserFragment page per configured list type (AppConfig "nearlist_1114",
 * one default page when none is configured), a loading indicator the pages drive, and the ads of
 * the nearby list. The pages read and set whether a search filter is applied.
 */
public class NearByActivityNew extends BaseFragmentActivity {

    /** AppConfig cache key of the nearby list's ads. */
    public static final String CACHE_AD_INFO = "nearby_ad_info";

    /** The tab while it exists, null otherwise. */
    public static NearByActivityNew instance;

    /** Whether the list shows the result of an applied search filter. */
    public boolean searchApplied;
    /** Same, for the card pages. */
    public boolean isSearchFiltered;

    private ViewPager viewPager;
    private ProgressBar loadingView;

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        FrameLayout root = new FrameLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setOffscreenPageLimit(3);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER;
        root.addView(loadingView, lp);
        setContentView(root);

        List<RankingListType> types = null;
        try {
            types = new Gson().fromJson(AppConfig.getString("nearlist_1114", ""), new TypeToken<ArrayList<RankingListType>>() {
            }.getType());
        } catch (RuntimeException ignored) {
            types = null;
        }
        if (types == null || types.isEmpty()) {
            types = new ArrayList<>();
            types.add(new RankingListType());
        }
        PagerAdapter adapter = new PagerAdapter(this);
        adapter.setTypeList(types);
        viewPager.setAdapter(adapter);
    }

    /** Shows the loading indicator while a page loads (loading true). */
    public void setListReady(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /** Loads the ads of the nearby list from the server into the AppConfig cache. */
    public void loadAdInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse r = ServerConfig.post("/ad_info.php", new ApiModels.ParamBuilder().add("scene", "nearlist"));
                if (r.isOk() && r.data != null && !r.data.isEmpty()) {
                    AppConfig.putCache(CACHE_AD_INFO, r.data);
                }
            }
        }, "nearby-ad").start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppInfo.moveToBackground(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private static int tagOf(RankingListType type) {
        try {
            return type.getType() == null ? 0 : Integer.parseInt(type.getType().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static class PagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        PagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int position, RankingListType type) {
            return NearByUserFragment.newInstance(tagOf(type), false, null);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType type) {
            return type.getTitle() == null ? "" : type.getTitle();
        }
    }
}
