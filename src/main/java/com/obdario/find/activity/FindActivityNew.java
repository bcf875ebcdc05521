/*
 * Runs the live-streaming discovery screen. It reads the tab list from the cached "live_tabs"
 * config value and builds a ViewPager of list or family fragments tied to the title bar's
 * TabLayout. It also keeps a red dot on the "follow" tab in step with a per-user preference flag.
 * onCreate reads the intent extras, styles the window, builds the views, fills the tabs and
 * registers the receiver, in that order, then may jump to the follow tab. While the screen is
 * resumed, a Timer sends a broadcast each minute, and REFRESH_LIVE_LIST broadcasts refresh the
 * current list page. The unread flag is read and written by page selection, onResume, setupTabs
 * and the event bus, and each place that clears it also sends EVENT_CODE_0048.
 */
package com.obdario.find.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.GsonHolder;
import com.obdario.common.ProfileNavigator;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.call.CallStateChecker;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppInfo;
import com.obdario.family.fragment.FamilyFragment;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.task.LiveTabsLoader;
import com.obdario.liveroom.manager.ActivityResolver;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现页 - 直播主页（新）
 *
 * 主要功能：
 * 1) 读取直播分类标签，按 name 渲染 Fragment（列表 / 家族）；
 * 2) 关注 Tab 红点的显示与清除；
 * 3) 支持外部跳转直接定位「关注」Tab（KEY_GO_FOLLOW=true）；
 * 4) 处理定位权限申请结果并发送 EVENT_CODE_0112；
 * 5) 每分钟定时发送列表刷新广播；
 * 6) 开播入口及录音 / 相机权限结果处理。
 */
@EventSubscriber
public class FindActivityNew extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAB_LIVE = "LIVE";

    /** 二级Tab数据源：运行时由 setupTabs() 填充 */
    List<LiveRankingListType> tabList;
    /**
     * Holds one page per entry of tabList; each time setupTabs runs with a non-empty list it gets
     * a new adapter.
     */
    public ViewPager pager;
    /** 自定义标题栏，集成二级Tab、排行榜入口、开播入口 */
    private CommonTitleView titleView;
    private ImageView backIcon;
    /** 二级Tab对应的 Fragment 适配器 */
    public LiveTabAdapter pagerAdapter;
    /** 无数据时展示的空视图 */
    private RelativeLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    private TextView reloadView;

    /** 由 KEY_ISFIRSTPAGE 传入：0=透明标题样式，返回键交给 AppInfo；非0=显示返回按钮 */
    private int isFirstPage;
    /** 是否需要定位到关注Tab（KEY_GO_FOLLOW） */
    private boolean goFollow = false;
    /**
     * Registered in onCreate and set to null in onDestroy after it is unregistered; setupTabs
     * reads null as a sign that the Activity has already been destroyed.
     */
    private BroadcastReceiver liveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals(BroadcastActions.CLICK_NOTICE_LIVE)) {
                    // 无需处理
                } else if (action.equals(BroadcastActions.REFRESH_LIVE_LIST)) {
                    // false selects refreshSilently on the current list page rather than
                    // loadList(true).
                    refreshLiveList(false);
                }

            }
        }
    };
    /** Activity 可见状态标记，供内部逻辑判断使用 */
    public boolean isResumed;

    /** 每分钟触发一次直播列表刷新的定时器 */
    private Timer refreshTimer;
    /**
     * Always paired with refreshTimer: cancelRefreshTimer cancels and nulls both together.
     */
    private TimerTask refreshTask;

    @Override
    protected void onCreate(Bundle bundle) {
        // Both base-class flags are set before super.onCreate so they are already in place when
        // the base class's onCreate runs.
        initFullStatusBar = false;
        applyDefaultStatusBar = false;
        super.onCreate(bundle);
        setContentView(R.layout.activity_find_activity_new);
        // A missing extra gives 0, which selects the transparent style and the AppInfo back
        // handling; only the value 1 also enables hardware acceleration, and any other non-zero
        // value gets the back button and the white title.
        isFirstPage = getIntent().getIntExtra("KEY_ISFIRSTPAGE", 0);
        goFollow = getIntent().getBooleanExtra("KEY_GO_FOLLOW",false);
        // isFirstPage 为1时开启硬件加速
        if(isFirstPage==1){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        if(isFirstPage==0){
            ActivityHelper.setTranslucentStatus(this);
            ActivityHelper.setStatusBarColor(this, R.color.fulltransparent,true);
        }else{
            ActivityHelper.setStatusBarColor(this,R.color.statusbar_bg,true);
        }
        setRootViewFitsSystemWindows(false);
        ActivityHelper.setBarHeight(findViewById(com.mianmian.liao.R.id.statusBarTintView));
        initView();
        // Must come after initView, because it uses emptyLayout, pager and titleView; it reads
        // only the local cache, so an empty cache shows the reload view.
        setupTabs();
        registerLiveReceiver();
        applyTitleStyle();
        // Only the value "2" keeps the ranking entry visible; any other value, including the empty
        // default, hides it and overrides the VISIBLE set in initView.
        if (AppConfig.getString("rank_list_site","").equals("2")){
            titleView.getIvRightSub().setVisibility(View.VISIBLE);
        }else{
            titleView.getIvRightSub().setVisibility(View.GONE);
        }
        // Called last so that tabList and the adapter already exist when the follow tab is looked
        // up.
        selectFollowTab();
    }

    /** 若 goFollow=true，定位到「关注」Tab 并触发列表刷新 */
    private void selectFollowTab() {
        // A null tabList means the cache was empty; an empty list simply finds no match and leaves
        // the default tab selected.
        if(!goFollow||tabList==null){
            return;
        }
        int targetIndex = -1;
        for (int i = 0; i < tabList.size(); i++) {
            String name = tabList.get(i).getName();
            if("follow".equals(name)){
                targetIndex=i;
                break;
            }
        }
        if(targetIndex != -1){
            pager.setCurrentItem(targetIndex);
            // Posted to the pager's message queue, so the full reload of the follow page runs
            // after the current-item change instead of inside onCreate.
            pager.post(() -> refreshLiveList(true));
        }
    }

    /**
     * 根据 isFirstPage 设置标题栏与背景样式：
     * - 为0：透明标题栏 + new_style_bg 背景
     * - 非0：白色标题栏
     */
    private void applyTitleStyle() {
        View layoutRl = findViewById(R.id.layout_rl);
        View layout = findViewById(R.id.layout_ll);
        // Only 0 selects the transparent look; every other value, such as 1 or 2, takes the white
        // branch.
        if (isFirstPage == 0) {
            titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.translucent_background));
            titleView.getTab_layout().setBackgroundColor(getResources().getColor(R.color.transparent));
            findViewById(R.id.new_style_bg).setVisibility(View.VISIBLE);

            layoutRl.setBackgroundColor(getResources().getColor(R.color.translucent_background));
            layout.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        } else {
            titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.white));
            titleView.getTab_layout().setBackgroundColor(getResources().getColor(R.color.common_white));
            findViewById(R.id.new_style_bg).setVisibility(View.GONE);

            layout.setBackgroundColor(getResources().getColor(R.color.default_background));
            layoutRl.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /** 绑定标题栏点击事件、排行榜/开播入口、空视图占位 */
    private void initView() {
        // Otherwise backIcon stays null and the back key goes through onKeyDown to AppInfo.
        if (isFirstPage != 0) {
            // isFirstPage 非0时显示返回键
            backIcon = (ImageView) findViewById(R.id.iv_live_back_icon);
            backIcon.setOnClickListener((v) -> {
                finish();
            });
            backIcon.setVisibility(View.VISIBLE);
        }
        titleView = (CommonTitleView) findViewById(com.mianmian.liao.R.id.commonTitleView);
        titleView.getIv_left().setVisibility(View.GONE);
        // This VISIBLE can still be turned to GONE by the rank_list_site check that onCreate makes
        // after initView.
        titleView.getIvRightSub().setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) titleView.getIvRightSub().getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.live_right_margin);
        titleView.getIvRightSub().setImageResource(R.drawable.btn_list_top_ranking);
        // Both title icons and the reload view send their clicks to onClick, which tells them
        // apart by view id.
        titleView.getIvRightSub().setOnClickListener(this);
        titleView.getIv_right().setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) titleView.getIv_right().getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.live_right_margin);
        titleView.getIv_right().setImageResource(R.drawable.btn_list_top_living_right);
        titleView.getIv_right().setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rel_live_list_empty);
        emptyLayout.setOnClickListener(this);
        reloadView = (TextView) findViewById(R.id.tv_reload);
        reloadView.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_msg_empty);
        emptyText.setText("数据加载失败");
        emptyIcon = (ImageView) findViewById(R.id.iv_msg_empty);
        emptyIcon.setImageResource(R.drawable.ms_message_empty);
        pager = (ViewPager) findViewById(R.id.pager_find);
        pager.setOffscreenPageLimit(2);//预加载2页
        registerPageListener();
    }

    /** 关注Tab的红点清除回调（切换到关注页时清除未读标记） */
    private void registerPageListener() {
        // Attached once here; it reads tabList at selection time, so it still works after
        // setupTabs replaces the list.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 关注页红点在进入页面时消除
                if (tabList != null && tabList.size() > position && "follow".equals(tabList.get(position).getName())) {
                    // The position is checked against both the tab count and tabList, because the
                    // TabLayout and the cached list are filled separately.
                    int tabCount = titleView.getTab_layout().getTabCount();
                    TabLayout.Tab tab = titleView.getTab_layout().getTabAt(position);
                    if (tabCount > position && tab != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView tabItemView = (CustomTabItemView) tab.getCustomView();
                        // Acts only while the dot is showing, so swiping back to the follow tab
                        // does not reset the flag or resend EVENT_CODE_0048 again.
                        if (tabItemView.getIv_red_point().getVisibility() == View.VISIBLE) {
                            tabItemView.getIv_red_point().setVisibility(View.GONE);
                            PreferenceHelper.getInstance().putInt("common_key_live_notice" + UserManager.getInstance().getUserId(), 0);
                            EventBusManager.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0048"));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // ========== 二级 Tab 渲染（本地缓存优先） ==========

    /**
     * 调起后台加载二级Tab列表的任务并注册回调，加载完成后调用 setupTabs()
     */
    private void loadLiveTabs() {
        // The task result type is Void, so nothing comes back from it; when it finishes,
        // loadCallback reruns setupTabs, which reads the tabs again from the live_tabs config
        // value.
        LiveTabsLoader loader = new LiveTabsLoader();
        loader.setCallback(loadCallback);
        loader.executeTask(new Void[0]);
    }

    /** 二级Tab加载完成的异步回调，加载完成后在此渲染 ViewPager 和 TabLayout */
    private BaseAsyncTask.TaskCallback<Void, Void> loadCallback = new BaseAsyncTask.TaskCallback<Void, Void>() {
        @Override
        protected void onTaskFinished(Void aVoid) {
            // setupTabs returns early if liveReceiver is already null, so a task that finishes
            // after onDestroy does not touch the views.
            setupTabs();
        }
    };

    /** is_default=1 的二级Tab索引，默认落到该 Tab */
    private int findDefaultTab() {
        // Returns the first tab whose is_default is 1, or 0 if none is; for example, flags [0,1,1]
        // give index 1.
        int idx = 0;
        for (int i = 0; i < tabList.size(); i++) {
            if (1 == tabList.get(i).getIs_default()) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    @Nullable
    private List<LiveRankingListType> readCachedTabs() {
        // An empty stored value gives null instead of an empty list, and callers check for both.
        String cachedJson = AppConfig.getString("live_tabs", "");//缓存中取
        // The TypeToken keeps the element type, so Gson builds LiveRankingListType objects rather
        // than untyped maps.
        return StringUtils2.isEmpty(cachedJson) ? null : (List<LiveRankingListType>) GsonHolder.gson.fromJson(cachedJson, new TypeToken<List<LiveRankingListType>>() {}.getType());
    }

    /** 绑定 ViewPager 与 TabLayout，恢复默认 Tab，恢复红点 */
    private void setupTabs() {
        if (liveReceiver == null)//Activity 已退出
            return;
        // Everything is rebuilt from the cache on each call, including a new adapter, so a reload
        // replaces the previous pages.
        tabList = readCachedTabs();
        if (tabList != null && tabList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            pagerAdapter = new LiveTabAdapter(this);
            pagerAdapter.setTypeList(tabList);
            pager.setAdapter(pagerAdapter);
            titleView.getTab_layout().setVisibility(View.VISIBLE);
            titleView.getTab_layout().setupWithViewPager(pager);
            titleView.setupTabItems(tabList, 1);
            // Runs after setupWithViewPager so the TabLayout highlights the same default page.
            pager.setCurrentItem(findDefaultTab());
            // A flag value of 1 means there is an unread follow notice; 0, which is written when
            // the notice is cleared, means there is none.
            int liveRedNum = PreferenceHelper.getInstance().getInt("common_key_live_notice" + UserManager.getInstance().getUserId());
            if (liveRedNum == 1) {
                //有未读的关注直播时显示红点
                showFollowRedDot();
            }
        } else {
            // Shown only when the cache is empty or missing; the reload view in it leads to
            // onClick's tv_reload case.
            emptyLayout.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 二级Tab Fragment 适配器：
     * - 根据 tab.name 判断是否为"家族"（FamilyFragment），否则为列表（LiveListFragment）
     * - 通过 Bundle 传递 Tab 名称、show_loc、标题（show_name）、列数（colnum）及 isFirstPage
     */
    private class LiveTabAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {
        public LiveTabAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }
        @Override
        public Fragment generateFragment(int position, LiveRankingListType item) {
            // Bundle 中携带 Tab 的 name / show_loc / show_name / colnum / isFirstPage
            Bundle bundle = new Bundle();
            // The tab name is the key that chooses the fragment class, and it is also passed to
            // the fragment.
            String type = item.getName();
            bundle.putString("KEY_LIVE_NAME", type);
            // Null fields become empty strings, so the fragment always finds a String under these
            // keys.
            bundle.putString("KEY_SHOW_LOC", com.rensavio.android.sdk.utils.StringUtil.nullToEmpty(item.getShow_loc()));
            bundle.putString("KEY_SHOW_NAME", com.rensavio.android.sdk.utils.StringUtil.nullToEmpty(item.getTitle()));
            bundle.putInt("KEY_LIVE_COLNUM", item.getColnum());
            bundle.putInt("KEY_LIVE_ISFIRSTPAGE", isFirstPage);
            // Every name except "family" gets a LiveListFragment, and only those pages are
            // refreshed by refreshLiveList.
            Class clsContent = LiveListFragment.class;
            if ("family".equals(type)) {
                clsContent = FamilyFragment.class;
            }
            // The last argument is true only for the first page.
            return BasePagerFragment.newInstance(context, clsContent, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, LiveRankingListType item) {
            // The same title field is passed to the fragment as KEY_SHOW_NAME.
            return item.getTitle();
        }
    }


    // ========== 定时刷新 ==========

    /** 取消刷新定时器，避免后台 Activity 继续触发刷新 */
    private void cancelRefreshTimer() {
        // Each field is set to null even if cancel throws, so startRefreshTimer always builds a
        // new Timer and TimerTask, since Java does not let either be scheduled again after use.
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception e) {
            }
            refreshTimer = null;
        }
        if (refreshTask != null) {
            try {
                refreshTask.cancel();
            } catch (Exception e) {
            }
            refreshTask = null;
        }
    }

    /** 每60秒发送一次列表刷新广播（index=1） */
    private void startRefreshTimer() {
        // Cancelling first stops repeated onResume calls from stacking several timers.
        cancelRefreshTimer();
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread and sends through the application
                // instance; TIMER_REFRESH is not one of the actions in registerLiveReceiver, so
                // liveReceiver does not handle it.
                Intent intent = new Intent(BroadcastActions.TIMER_REFRESH);
                intent.putExtra("index", 1);
                ApplicationBase.instance.sendBroadcast(intent);
            }
        };
        // Both the delay and the period are 60,000 ms, so the first broadcast comes a full minute
        // after resume.
        refreshTimer.schedule(refreshTask, 60 * 1000, 60 * 1000);
    }

    // ========== 开播入口 ==========

    /**
     * 进入开播页：CallStateChecker 未激活时打开开播页（role=1），否则打开上传页
     */
    private void openLiveRoom() {
        // If the checker is not active, the resolver's live Activity class is opened with role 1;
        // if it is active, UpLoadingActivity is opened instead.
        if (!CallStateChecker.getInstance().isActive()) {
            Intent intent = new Intent(this, ActivityResolver.getInstance().getLiveActivityClass());
            intent.putExtra("role", 1);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, UpLoadingActivity.class));
        }
    }

    /** 请求码 9923 或 9911 返回成功时，发送 EVENT_CODE_0112，携带当前定位权限状态 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode
            , Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no event is sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9923:
                // 9911 is the request code used when onRequestPermissionsResult opens the
                // permission screen; the event carries a fresh check of coarse location rather
                // than anything read from data.
                case 9911:
                    EventBusManager.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0112", PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
                    break;
            }

        }
    }

    // ========== 广播与关注红点 ==========

    /** 注册广播接收器：监听关注直播通知（CLICK_NOTICE_LIVE）和列表刷新通知（REFRESH_LIVE_LIST） */
    private void registerLiveReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.CLICK_NOTICE_LIVE);
        filter.addAction(BroadcastActions.REFRESH_LIVE_LIST);
        // Paired with the unregister in onDestroy; liveReceiver must not be null here, which holds
        // because it is only set to null there.
        registerReceiver(liveReceiver, filter);
    }

    /**
     * 在关注Tab上显示红点。
     * 若当前已处于关注Tab且页面可见，则直接清除未读标记
     */
    private void showFollowRedDot() {
        if (tabList != null && pager != null && titleView != null) {
            // If the follow tab is already the current page, no dot is drawn; the notice is
            // treated as seen instead.
            int curIndex = pager.getCurrentItem();
            if (tabList.size() > curIndex && "follow".equals(tabList.get(curIndex).getName())) {
                // When the Activity is not visible the flag stays 1, and clearFollowRedDot in
                // onResume clears it once the user comes back to this tab.
                if(isActivityVisible()){
                    PreferenceHelper.getInstance().putInt("common_key_live_notice" + UserManager.getInstance().getUserId(), 0);
                    EventBusManager.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0048"));
                }
            } else {
                int tabCount = titleView.getTab_layout().getTabCount();
                if (tabCount > 0) {
                    // Marks only the first follow tab whose custom view is a CustomTabItemView,
                    // then stops; tabs without a custom view are skipped.
                    for (int i = 0; i < tabCount; i++) {
                        TabLayout.Tab tab = titleView.getTab_layout().getTabAt(i);
                        if (tab == null || tab.getCustomView() == null) {
                            continue;
                        }
                        if (tab.getCustomView() instanceof CustomTabItemView) {
                            CustomTabItemView tabItemView = (CustomTabItemView) tab.getCustomView();
                            if (tabList.size() > i && "follow".equals(tabList.get(i).getName())) {
                                tabItemView.getIv_red_point().setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }

                }
            }
        }
    }

    /** 当前处于关注Tab时，清除 PreferenceHelper 中的未读标记并通知 */
    private void clearFollowRedDot() {
        // Called from onResume, so coming back while on the follow tab clears the flag without
        // showing a dot.
        if (tabList != null && pager != null && titleView != null) {
            int curIndex = pager.getCurrentItem();
            if (tabList.size() > curIndex && "follow".equals(tabList.get(curIndex).getName())) {
                PreferenceHelper.getInstance().putInt("common_key_live_notice" + UserManager.getInstance().getUserId(), 0);
                EventBusManager.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0048"));
            }
        }
    }

    // ========== 开播公告 ==========

    /** 有首次开播公告且未展示过时弹出公告，确认后发送开播广播；否则直接发送开播广播 */
    private void showFirstLiveAnnounce() {
        // When this check returns true, nothing happens at all: no dialog and no START_LIVE
        // broadcast.
        if (CommonUtils.isInterceptEnabled()) {
            return;
        }
        String sAnnounce = AppConfig.getString("first_live", "");
        String sFirstLiveShow = AppConfig.getString("first_live_show", "");
        // The dialog appears only when first_live text exists and first_live_show is not "1";
        // confirming stores "1", while cancel stores nothing, so the dialog can appear again on
        // the next tap.
        if (!TextUtils.isEmpty(sAnnounce) && !"1".equals(sFirstLiveShow)) {
            AnnounceDialog liveFirstAnnounceDialog = new AnnounceDialog(this);
            liveFirstAnnounceDialog.setListener(new AnnounceDialog.OnAnnounceListener() {
                @Override
                public void onEnsure() {
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.START_LIVE));
                    // The broadcast is sent before the flag is stored, so live start does not
                    // depend on the write.
                    AppConfig.putString("first_live_show", "1");
                }

                @Override
                public void cancel() {
                }
            });
            liveFirstAnnounceDialog.showMessage(sAnnounce);
        } else {
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.START_LIVE));
        }
    }

    // ========== 点击事件分发 ==========

    @Override
    public void onClick(View view) {
        // Ids with no case here, such as the empty layout's, do nothing.
        switch (view.getId()) {
            case R.id.iv_right:
                showFirstLiveAnnounce();
                break;
            case R.id.iv_right2:
                // 跳转直播排行榜列表页
                ProfileNavigator.openRankingList(this, "");
                break;
            case R.id.tv_reload:
                // 重新拉取二级Tab，条件满足且本地已有缓存时直接 setupTabs()
                emptyLayout.setVisibility(View.GONE);
                tabList = readCachedTabs();
                // The loader runs when isVideoCallEnabled is false or the cache is empty; only
                // when the flag is on and the cache has tabs does it rebuild straight from the
                // cache. For example, flag false with three cached tabs still calls loadLiveTabs.
                if (!ApplicationBase.isVideoCallEnabled || tabList == null || tabList.size() <= 0) {
                    loadLiveTabs();
                    return;
                } else {
                    setupTabs();
                    return;
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null makes a second unregister impossible and tells setupTabs and
        // loadCallback that the screen has been destroyed.
        if (liveReceiver != null) {
            unregisterReceiver(liveReceiver);
            liveReceiver = null;
        }
    }

    /** Activity 不可见时停止定时刷新，避免无效广播 */
    @Override
    protected void onPause() {
        super.onPause();
        // Restarted in onResume, so refresh broadcasts are only sent while the screen is in the
        // foreground.
        cancelRefreshTimer();
        isResumed = false;
    }

    // ========== 权限申请结果回调 ==========

    /** 录音/相机权限（请求码1）与定位权限（请求码9922）申请结果回调 */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Both permissions granted opens the live room; otherwise the microphone message takes
            // priority, so if both are denied only the microphone dialog is shown.
            case 1:
                if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker2.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openLiveRoom();
                } else if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, AlertDialogActivity.class);
                    intent.putExtra("from", "MainTabActivity");
                    intent.putExtra("title", "权限申请");
                    intent.putExtra("content", "面面需要获取麦克风权限，才能直播。\n\n请在设置-应用-面面-权限中开启相关权限");
                    intent.putExtra("ok_text", "去设置");
                    startActivity(intent);
                } else if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, AlertDialogActivity.class);
                    intent.putExtra("from", "MainTabActivity");
                    intent.putExtra("title", "权限申请");
                    intent.putExtra("content", "面面需要获取照相机权限。\n\n请在设置-应用-面面-权限中开启相关权限");
                    intent.putExtra("ok_text", "去设置");
                    startActivity(intent);
                }
                break;
            case 9922:
                // An empty result array, as when the request is interrupted, does nothing.
                if (grantResults.length > 0) {
                    // 定位权限拒绝 → 跳转中间页引导开启
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // The result of the permission screen comes back through onActivityResult
                        // with request code 9911.
                        ARouter.getInstance()
                                .build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                                .withInt("KEY_PERMISSION_KEY", 1)
                                .navigation(this, 9911);
                    } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 定位权限授予，发送 EVENT_CODE_0112 供上层模块读取定位
                        EventBusManager.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0112", PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
                    }
                }
                break;
        }
    }

    /** 先交给基类处理，再处理关注直播红点事件（EVENT_CODE_0048） */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String eventCode = event.getEventCode();
        // 65535 marks "no match"; the hash case is confirmed with equals, so only the exact
        // EVENT_CODE_0048 string reaches case 0.
        char c = 65535;
        switch (eventCode.hashCode()) {
            case -1593872367:
                if (eventCode.equals("EVENT_CODE_0048")) {
                    c = 0;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // 关注直播红点通知（0048）：仅当未读标记为1时显示
                int liveRedNum = PreferenceHelper.getInstance().getInt("common_key_live_notice" + UserManager.getInstance().getUserId());
                if (liveRedNum == 1) {
                    showFollowRedDot();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new timer starts on every resume and is cancelled again in onPause.
        startRefreshTimer();
        CommonUtils.markCurrentPage((Activity) this, "live");
        // Runs after the tabs exist, so a notice that arrived while the screen was hidden is
        // cleared if the follow tab is current.
        clearFollowRedDot();
        isResumed = true;
    }

    /**
     * 刷新当前显示的二级Tab对应列表。
     *
     * @param isFirst true 时调用 loadList(true)；false 时静默刷新
     */
    public void refreshLiveList(boolean isFirst) {
        if (pager == null || pagerAdapter == null)
            return;

        // Pages that are not LiveListFragment, such as FamilyFragment, are skipped silently, and
        // nothing happens before setupTabs has made an adapter.
        Fragment fragment = pagerAdapter.getItem(pager.getCurrentItem());
        if (fragment != null && fragment instanceof LiveListFragment) {
            LiveListFragment liveListFragment = (LiveListFragment) pagerAdapter.getItem(pager.getCurrentItem());
            if (isFirst)
                liveListFragment.loadList(true);
            else
                liveListFragment.refreshSilently();
        }
    }

    /** 返回键处理：isFirstPage 为0时交给 AppInfo 处理并拦截 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With isFirstPage 0 the back key is always consumed here, so the Activity is not
            // finished by the default handling.
            if (isFirstPage == 0) {
                AppInfo.handleBackKey((Activity) this);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
    }
}
