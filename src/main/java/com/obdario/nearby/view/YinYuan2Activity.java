/*
 * Shows a ViewPager of YinYuanFragment pages, one for each RankingListType parsed from the JSON
 * config string "nearlist_1114". On create it settles the search gender and avatar status in
 * preferences. On each resume it refreshes every fragment if those values changed or the refresh
 * interval has passed. A result from NearbyFilterActivity rewrites the same preferences and
 * refreshes all pages. Page changes are mirrored into NearByActivityNew's pager, and the left
 * title icon switches MainTabActivity to its card tab.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mianmian.liao.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppInfo;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.StringUtil2;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class YinYuan2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for NearbyFilterActivity; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_FILTER = 0x01;
    private View statusBarView;
    /**
     * Static reference set in onCreate and cleared in onDestroy.
     */
    public static YinYuan2Activity instance;
    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    /**
     * Read from the "userid" preference in onCreate. It is used as the key suffix only in
     * onActivityResult, while other methods take the id from getUserLoginInfo().
     */
    private String userId = "";
    /**
     * Avatar status last applied to the cards, kept as a string of the int preference and compared
     * in refreshCardsIfChanged.
     */
    private String avatarStatus = "";
    /**
     * Gender value the cards were last loaded with; 0 until initSexState sets it.
     */
    private int sex = 0;
    /**
     * Filled by generateFragment as the adapter creates pages, and walked whenever all cards must
     * reload.
     */
    private List<YinYuanFragment> fragments = new ArrayList<>();
    /**
     * Pager position of each entry in fragments, at the same index.
     */
    private List<Integer> fragmentPositions = new ArrayList<>();
    /**
     * Stays "0" in this class. It is sent as the "isNear" extra and decides whether a returned
     * avatar status is saved.
     */
    private String nearMode = "0";
    private boolean resumed;
    /**
     * When false, the next refreshCardsIfChanged call skips its check once and sets this back to
     * true.
     */
    private boolean skipRefresh = true;
    CommonTitleView titleView;
    private ViewPager viewPager;
    private RankingPagerAdapter pagerAdapter;

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isSkipRefresh() {
        return skipRefresh;
    }

    public void setSkipRefresh(boolean skipRefresh) {
        this.skipRefresh = skipRefresh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(com.obdario.R.layout.activity_yin_yuan2);
        ActivityHelper.setStatusBarColor(this, com.obdario.R.color.statusbar_bg, true);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        initSexState();
        initView();
    }

    /**
     * 初始化性别状态
     */
    private void initSexState() {
        // If no gender is stored, it falls back on the login gender. "1" reads config
        // search_gender_male (default "2") and "2" reads search_gender_female (default "1"). Any
        // other value leaves sex unchanged.
        String selectSex = preferenceHelper.getStringValue("sex" + ApplicationBase.getUserLoginInfo().getUserid());
        if (StringUtil2.isEmpty(selectSex)) {
            AppLogs.log("zhaopei", "xsss getGender():" + ApplicationBase.getUserLoginInfo().getGender());
            if (ApplicationBase.getUserLoginInfo().getGender().equals("1")) {//男
                sex = StringUtil2.toInt(AppConfig.getString("search_gender_male", "2"));
            }
            if (ApplicationBase.getUserLoginInfo().getGender().equals("2")) {//女
                sex = StringUtil2.toInt(AppConfig.getString("search_gender_female", "1"));
            }
        } else {
            sex = StringUtil2.toInt(selectSex);
        }

        AppLogs.log("zhaopei", "xsss selectSex:" + sex);
        // Writes the result back, so the stored gender is non-empty after onCreate.
        preferenceHelper.setStringValue("sex" + ApplicationBase.getUserLoginInfo().getUserid(), sex + "");
        avatarStatus = preferenceHelper.getIntValue("avatarstatus", 0) + "";
    }

    /**
     * 从后台切回前台时的刷新逻辑
     */
    private void refreshCardsIfChanged() {
        // Consumes a one-time skip set by setSkipRefresh(false), leaving later resumes to check
        // normally.
        if (!skipRefresh) {
            skipRefresh = true;
            return;
        }
        String selectSex = preferenceHelper.getStringValue("sex" + ApplicationBase.getUserLoginInfo().getUserid());
        String avatarStatuss = preferenceHelper.getIntValue("avatarstatus", 0) + "";
        // delt is the milliseconds since the cards were last stamped. For example, with an
        // interval of 600000 and a stamp 700000 ms old, the third condition alone forces a
        // refresh.
        long timeStamp = preferenceHelper.getLongValue("card_timestamp");
        long delt = System.currentTimeMillis() - timeStamp;
        // A refresh happens if the stored gender differs from the field, the avatar status
        // differs, or the interval has passed.
        if ((!TextUtils.isEmpty(selectSex) && sex != StringUtil2.toInt(selectSex))
                || (!TextUtils.isEmpty(avatarStatus) && !avatarStatus.equals(avatarStatuss))
                || delt > CommonUtils.getRefreshInterval()) {

            sex = StringUtil2.toInt(selectSex);
            avatarStatus = avatarStatuss;
            // Re-stamping here restarts the interval, so only a later change or expiry triggers
            // another refresh.
            preferenceHelper.setLongValue("card_timestamp", System.currentTimeMillis());
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).refreshCards();
            }
        }
    }

    private void initView() {
        statusBarView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // The spacer is as tall as the status bar only when tinting is enabled, and collapses to
        // zero otherwise.
        layoutParams.height = getStatusBarConfig().isTintEnabled() ? getStatusBarHeight(this) : 0;
        statusBarView.setLayoutParams(layoutParams);
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(com.obdario.R.drawable.common_selector_search);
        titleView.getIv_right().setOnClickListener(this);
        // The left icon appears only when config nearlist_change_button equals 1; otherwise it has
        // no listener and the iv_left branch of onClick cannot be reached from it.
        if(AppConfig.getInt("nearlist_change_button",-1) == 1){
            titleView.getIv_left().setVisibility(View.VISIBLE);
            titleView.getIv_left().setImageResource(com.obdario.R.drawable.ms_live_top_list_icon_selector);
            titleView.getIv_left().setOnClickListener(this);
        }
        viewPager = (ViewPager) findViewById(com.obdario.R.id.view_pager);
        // ViewPager keeps up to 3 pages on each side of the current one alive instead of
        // destroying them.
        viewPager.setOffscreenPageLimit(3); // 最大缓存 3 个 Fragment
        loadRankingTabs();
    }

    private void loadRankingTabs() {
        String nearListString = AppConfig.getString("nearlist_1114", "");
        // Gson returns null for the default empty string, so with no config the adapter is never
        // set and the pager stays empty.
        List<RankingListType> typeList = new Gson().fromJson(nearListString, new TypeToken<ArrayList<RankingListType>>() {}.getType());
        if (typeList != null && typeList.size() > 0) {
            pagerAdapter = new RankingPagerAdapter(this);
            pagerAdapter.setTypeList(typeList);
            viewPager.setAdapter(pagerAdapter);
            // Several types show tabs bound to the pager. A single type shows its title instead.
            if (typeList.size() > 1) {
                titleView.getTab_layout().setVisibility(View.VISIBLE);
                titleView.getTab_layout().setupWithViewPager(viewPager);
                CommonUtils.setupTitleTabs(this, titleView, typeList);
            }else if(typeList.size() > 0 ){
                titleView.getTv_title().setVisibility(View.VISIBLE);
                titleView.getTv_title().setText(typeList.get(0).getTitle());
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                @Override
                public void onPageSelected(int position) {
                    NearByActivityNew nearByActivity = NearByActivityNew.instance;
                    if (nearByActivity != null) {
                        nearByActivity.getViewPager().setCurrentItem(position);
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILTER && resultCode == RESULT_OK) {
            // The filter's sex value is stored swapped: 1 becomes "2", 2 becomes "1", and anything
            // else becomes "0".
            int intExtra = data.getIntExtra("sex", 0);
            if (intExtra == 1) {
                preferenceHelper.setStringValue("sex" + userId, "2");
            } else if (intExtra == 2) {
                preferenceHelper.setStringValue("sex" + userId, "1");
            } else {
                preferenceHelper.setStringValue("sex" + userId, "0");
            }
            int avatarstatus = data.getIntExtra("avatarstatus", -1);
            // -1 means the extra was absent, so the stored avatar status is kept.
            if (avatarstatus != -1 && nearMode.equals("0")) {
                preferenceHelper.setIntValue("avatarstatus", avatarstatus);
            }
            // The sex and avatarStatus fields are left unchanged here, so the next
            // refreshCardsIfChanged sees the new preference values as a change.
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).refreshCards();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the app to the background instead of finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppInfo.moveToBackground(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        refreshCardsIfChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.obdario.R.id.iv_left) {
            // Maps the pager position to an index in fragments. lastIndexOf picks the most
            // recently created fragment when a position was generated more than once.
            int fragmentIndex = fragmentPositions.lastIndexOf(viewPager.getCurrentItem());
            if (fragmentIndex != -1) {
                fragments.get(fragmentIndex).stopVoiceOnInvisible();
            }
            AppConfig.putString("user_nearlist", "list");
            // Relies on MainTabActivity.instance being set. It marks the card mode before
            // switching to the "yinyuan_card" tab.
            MainTabActivity.instance.userId = "card";
            MainTabActivity.instance.tabHost.setCurrentTabByTag("yinyuan_card");
        }else if (viewId == com.obdario.R.id.iv_right) {
            UmengTracker.reportEventByCode(72);
            Intent filter = new Intent(YinYuan2Activity.this, NearbyFilterActivity.class);
            filter.putExtra("isNear", nearMode);
            // The chosen filters come back through onActivityResult under REQUEST_CODE_FILTER.
            startActivityForResult(filter, REQUEST_CODE_FILTER);

        }
    }

    /**
     * Each page it creates is appended to fragments and fragmentPositions at the same index, which
     * keeps the two lists aligned for onClick.
     */
    private class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int position, RankingListType rankingListType) {
            // Each page is tagged with its type's search tag and its pager position before being
            // recorded.
            YinYuanFragment fragment = new YinYuanFragment();
            fragment.setSearchTag(rankingListType.getType());
            fragment.setPagerPosition(position);
            fragments.add(fragment);
            fragmentPositions.add(position);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType rankingListType) {
            return rankingListType.getTitle();
        }

    }

}
