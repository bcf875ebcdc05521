/*
 * Builds the "me" screen as one RecyclerView whose first row is a shared top header bean and whose
 * other rows are menu groups parsed from a JSON config string. Data reaches the list on several
 * paths: MeInfoTask replies arrive in doAfterAscTask with badge counts, sign-in info comes from
 * the network or a per-user cache, and events arrive both on an EventBus2 channel keyed by this
 * class name and through the annotated onMessageEvent. The parsed groups in menuLists are the same
 * list objects handed to each ListMeMenuBean, so lookups through findMenuBean change the beans the
 * adapter draws. newPointCount is rebuilt from zero on each counts reply, then shown on the tab.
 * onCreateView must create the adapter in initViews before loadMenus diffs against it.
 */
package com.obdario.me.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mianmian.liao.R;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.SignInfoTask;
import com.obdario.common.asynctask.SignInTask;
import com.obdario.common.constants.CommonConstants;
import com.obdario.common.dialog.SignSucDialog;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.TabSwitcher;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.ToastView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.constants.NobilityCache;
import com.obdario.me.asynctask.MeInfoTask;
import com.obdario.me.model.bean.ListMeMenuBean;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.me.model.binder.ListMeMenuBinder;
import com.obdario.me.model.binder.MeTopBinder;
import com.obdario.me.model.binder.VerifyMenuBinder;
import com.obdario.me.view.helper.SuperNumIcons;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.storage.cache.AccostGiftCache;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:我的页面
 */
@EventSubscriber
public class MeFragment extends BaseLazyFragment implements AsyncTaskCallback, View.OnClickListener {
    /**
     * Log tag used by the Rx bus subscriber below.
     */
    public static final String TAG = "MeFragment";
    /**
     * 刷新新增数
     */
    public static final int EVENT_REFRESH_NEW_COUNT = 1000;
    /**
     * 清除家族信息
     */
    public static final int EVENT_CLEAR_FAMILY = 1001;
    /**
     * 更新家族信息
     */
    public static final int EVENT_UPDATE_FAMILY = 1002;
    /**
     * 签到（点击签到菜单）
     */
    public static final int EVENT_SIGN_IN = 1003;
    /**
     * Last known sign-in info, set by onSignInfoLoaded from the cache or the network. While it is
     * null, loadMenus hides and drops the signin entry, and a failed sign-info request hides that
     * entry too.
     */
    private SignInfoResultBean signInfo;

    /**
     * Today's date as "yyyy-MM-dd", stored each time requestSignInInfo runs. onResume compares it
     * with the current date so that a new day triggers a fresh sign-info request.
     */
    private String lastSignDate;

    /**
     * 公用状态栏
     */
    private View statusBarView;

    /**
     * Kept across view recreation. onCreateView inflates and sets it up only when this is null, so
     * all setup and the first requests run once per fragment instance.
     */
    private View rootView;

    private RecyclerView recyclerView;

    /**
     * Wraps the items field. loadMenus keeps the same Items instance and replaces its contents, so
     * this adapter always reads the current rows.
     */
    private MultiTypeAdapter adapter;
    private Items items = new Items();

    /**
     * Registered under this class name in registerRxBus. onDestroy unregisters it with the same
     * key.
     */
    private Observable<EventMsg> rxBusObservable;

    /**
     * 顶部
     */
    MeTopBinder topBinder;
    /**
     * 各菜单
     */
    ArrayList<ArrayList<MeMenuBean>> menuLists;

    /**
     * Gson，解析菜单配置
     */
    private Gson gson = new Gson();

    /**
     * This counts the badges currently shown. It is rebuilt and read on the main thread to set the
     * tab count.
     */
    private int newPointCount;
    /**
     * Refresh and load-more are both disabled on it. Only its header-moving callback is used, to
     * fade the toolbar and status bar while the header is pulled.
     */
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private View buttonBarLayout;
    private Toolbar toolbar;
    private CommonTitleView titleView;
    private ToastView toastView;
    private LinearLayout contentLayout;

    /**
     * Set to half the header drag offset in onHeaderMoving. For example, an offset of 120 px gives
     * 60.
     */
    private int headerOffset = 0;
    private int scrollY = 0;

    /**
     * The same instance is added as row 0 every time loadMenus rebuilds the list. Values set on
     * it, such as show_redbag, therefore survive menu reloads.
     */
    private MeTopBean topBean = new MeTopBean();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to the container of an earlier view hierarchy. It is
        // detached here so that returning it does not fail because the view already has a parent.
        if (rootView != null) {
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(com.obdario.R.layout.fragment_me_new, container, false);
            rootView.setFitsSystemWindows(false);
            ActivityHelper.initStatusBar(getActivity());
            // initViews must run first, because it creates the adapter and the top binder that
            // loadMenus, the Rx handlers and the task callbacks use.
            initViews();
            loadMenus();
            registerRxBus();
            // Starts the first counts request. Its reply lands in doAfterAscTask and also stamps
            // the shared refresh time that onResume checks.
            requestMeInfo();
            // Cached sign info is applied before the network request, so a known signin entry can
            // appear at once. When the cache is used, it reloads the menus through
            // onSignInfoLoaded.
            loadSignInfoFromCache();
            requestSignInInfo();
        }

        return rootView;
    }

    /**
     * 初始化布局页面
     */
    private void initViews() {
        // The status bar view's height is set to the system bar height so that the content below
        // starts under the bar.
        statusBarView = rootView.findViewById(R.id.statusBarTintView);
        //设置状态栏高度
        ActivityHelper.setBarHeight(statusBarView);
        // On API 23 and above, the light-status-bar flag is set so the status bar draws dark icons
        // over the light page. The layout-fullscreen flag lets the content extend under the bar.
        // Both branches set the same translucent background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏背景色
            statusBarView.setBackgroundResource(com.obdario.R.color.translucent_background);
            //全屏首页背景设置深色字体
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            statusBarView.setBackgroundResource(com.obdario.R.color.translucent_background);
        }
        toastView = rootView.findViewById(com.obdario.R.id.toast_view);
        scrollView = rootView.findViewById(com.obdario.R.id.scrollview);
        toolbar = rootView.findViewById(com.obdario.R.id.toolbar);
        buttonBarLayout = rootView.findViewById(com.obdario.R.id.buttonBarLayout);
        // The button bar starts fully transparent, and the toolbar starts hidden with a clear
        // background.
        buttonBarLayout.setAlpha(0);
        toolbar.setBackgroundColor(0);
        toolbar.setVisibility(View.GONE);
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 请求我信息。
     */
    private void requestMeInfo() {
        // This fragment is passed as the callback, so the reply comes back through doAfterAscTask.
        MeInfoTask mMeInfoTask = new MeInfoTask(this, "me");
        mMeInfoTask.start(new String[0]);
        // onResume and the cp_EVENT_CODE_005 event read this shared timestamp to throttle further
        // MeInfoTask requests.
        CommonConstants.lastRequestTime = System.currentTimeMillis();
    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.obdario.R.id.refreshLayout);
        // Both pull actions are disabled, so the empty onRefresh and onLoadMore callbacks are
        // never used to fetch data.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshFooter, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }


            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                Logger.log("MeFragment", "onHeaderMoving offset:" + offset);
                Logger.log("MeFragment", " onHeaderMoving mScrollY:" + scrollY);
                // Half of the drag offset is stored. For example, offset 80 gives headerOffset 40.
                headerOffset = offset / 2;
                // percent is capped at 1, so alpha falls from 1 to 0 as the header opens. For
                // example, percent 0.3 gives 0.7, and percent 1.4 gives 0 rather than a negative
                // value.
                toolbar.setAlpha(1 - Math.min(percent, 1));
                statusBarView.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }
        });
    }

    /**
     * 刷新戒指和座驾菜单的图标
     */
    private void updateRingAndCarIcons() {
        // Reads the global user info. When the user has no ring or car object, that entry is left
        // as it is. A null image URL becomes an empty subicon.
        UserInfo userInfo = ApplicationBase.userInfo;
        if (userInfo != null) {
            RingInfoBean ringInfo = userInfo.getRing_info();
            String carIcon = "";
            if (ringInfo != null) {
                // findMenuBean searches menuLists, so a ring entry that loadMenus removed as
                // hidden is not found, and only the adapter refresh happens.
                MeMenuBean ringMenuBean = findMenuBean("ring");
                String ringIcon = ApplicationBase.userInfo.getRing_info().getMy_icon_image();
                if (ringIcon == null) {
                    ringIcon = "";
                }
                if (ringMenuBean != null) {
                    ringMenuBean.setSubicon(ringIcon);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (ApplicationBase.userInfo.getCar() != null) {
                MeMenuBean carMenuBean = findMenuBean("car");
                String icon = ApplicationBase.userInfo.getCar().getMy_icon_image();
                if (icon != null) {
                    carIcon = icon;
                }
                if (carMenuBean != null) {
                    carMenuBean.setSubicon(carIcon);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 根据头像认证状态显示或隐藏头像认证菜单
     */
    private void updateAvatarVerifyMenu() {
        // Finds the verify_new entry either as a top-level row or inside a group, then sets
        // whether it is visible.
        MeMenuBean verifyMenuBean = null;
        if (ListUtils.isNotEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (object instanceof MeMenuBean) {
                    MeMenuBean meMenuBean = (MeMenuBean) object;
                    if (StringUtils2.isNotEmpty(meMenuBean.getType()) && "verify_new".equals(meMenuBean.getType())) {
                        verifyMenuBean = meMenuBean;
                        break;
                    }
                } else if (object instanceof ListMeMenuBean) {
                    ListMeMenuBean listBean = (ListMeMenuBean) object;
                    if (listBean.getDataList() != null && listBean.getDataList().size() > 0) {
                        for (MeMenuBean meMenuBean : listBean.getDataList()) {
                            if (StringUtils2.isNotEmpty(meMenuBean.getType()) && "verify_new".equals(meMenuBean.getType())) {
                                verifyMenuBean = meMenuBean;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (verifyMenuBean != null) {
            // The entry is shown with the configured text only when the show flag is "1" and the
            // user's avatar_verify is "0" or "2". For example, flag "1" with status "1" hides it,
            // and flag "0" hides it whatever the status.
            if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getShow_my_avatar_verify())
                    && "1".equals(ApplicationBase.getAfterBean().getShow_my_avatar_verify())) {
                if (!"0".equals(ApplicationBase.getUserInfo().getAvatar_verify())
                        && !"2".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    verifyMenuBean.setItemHide(true);
                } else {
                    verifyMenuBean.setText(ApplicationBase.getAfterBean().getShow_my_avatar_verify_text());
                    verifyMenuBean.setItemHide(false);
                }
            } else {
                verifyMenuBean.setItemHide(true);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same class-name key used in registerRxBus. Without this, the bus
        // would keep a subscription to this fragment.
        if (rxBusObservable != null) {
            EventBus2.getInstance().unregister(MeFragment.class.getName(), rxBusObservable);
        }
    }


    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(final BaseBean baseResult) {
        // A null activity means the fragment is detached, so the reply is dropped before the views
        // are touched.
        if (getActivity() == null) {
            return;
        }
        // Only badge-count replies are handled here. Other bean types from MeInfoTask are ignored.
        if (baseResult instanceof VisitorNewCountBean) {
            final VisitorNewCountBean visitorNewCountBean = (VisitorNewCountBean) baseResult;

            // The badge counts read stored values on the main thread, where the menus are also
            // changed. The results are then applied to the adapters and the tab.
            Observable
                    .create(new ObservableOnSubscribe<VisitorNewCountBean>() {
                        @Override
                        public void subscribe(ObservableEmitter<VisitorNewCountBean> e) throws Exception {
                            // Recomputes every menu and nav badge and newPointCount before the
                            // bean is emitted, so the consumer reads finished values.
                            updateVisitorCounts(visitorNewCountBean);
                            e.onNext(visitorNewCountBean);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<VisitorNewCountBean>() {
                        @Override
                        public void accept(VisitorNewCountBean visitorNewCountBean) {
                            // The top header's red-bag flag comes straight from the reply. Because
                            // topBean is reused, the flag persists until a later reply or an "all"
                            // event clears it.
                            topBean.setShow_redbag(visitorNewCountBean.getShow_redbag());
                            adapter.notifyDataSetChanged();
                            // The holder exists only after the top row has been bound. Before
                            // that, the nav list is not refreshed here.
                            if (topBinder.getHolder() != null) {
                                topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                            }
                            // newPointCount was set in updateVisitorCounts before this callback
                            // runs.
                            TabSwitcher.showNewCount(newPointCount);
                        }
                    });

        }
    }

    /**
     * 按类型查找菜单项
     */
    private MeMenuBean findMenuBean(String type) {
        // A null or empty type returns null at once.
        if (StringUtils2.isEmpty(type)) {
            return null;
        }
        // Returns the first entry of that type across all groups, in config order. Entries that
        // loadMenus removed as hidden are no longer in these lists, so they return null.
        if (ListUtils.isNotEmpty(menuLists)) {
            for (int i = 0; i < menuLists.size(); i++) {
                ArrayList<MeMenuBean> meMenuBeanList = menuLists.get(i);
                for (int j = 0; j < meMenuBeanList.size(); j++) {
                    MeMenuBean meMenuBean = meMenuBeanList.get(j);

                    if (!TextUtils.isEmpty(meMenuBean.getType()) && StringUtils2.emptyIfNull(type).equals(meMenuBean.getType())) {
                        return meMenuBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 注册Rxbus
     */
    private void registerRxBus() {

        //1.注册
        rxBusObservable = EventBus2.getInstance().register(MeFragment.class.getName());
        //2.订阅
        rxBusObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                Logger.log(TAG, "registerRxBus");
                switch (eventMsg.getType()) {
                    // A sign-in request from the signin menu row is sent through this channel as
                    // EVENT_SIGN_IN.
                    case EVENT_SIGN_IN:
                        doSignIn();
                        break;
                    case EVENT_CLEAR_FAMILY:
                        // Clears the icon on the family entry, whether it is a top-level row or
                        // inside a group, and redraws the whole adapter.
                        if (items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                Object object = items.get(i);
                                if (object instanceof MeMenuBean) {
                                    MeMenuBean meMenuBean = (MeMenuBean) object;
                                    if ("family".equals(meMenuBean.getType())) {
                                        meMenuBean.setSubicon("");
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                } else if (object instanceof ListMeMenuBean) {
                                    ListMeMenuBean listBean = (ListMeMenuBean) object;
                                    if (listBean.getDataList() != null && listBean.getDataList().size() > 0) {
                                        for (MeMenuBean meMenuBean : listBean.getDataList()) {
                                            if ("family".equals(meMenuBean.getType())) {
                                                meMenuBean.setSubicon("");
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case EVENT_UPDATE_FAMILY:
                        // The event payload must be a String. It becomes the family entry's icon,
                        // and the entry's subtext is cleared so that only the icon shows.
                        if (eventMsg.getMsg() != null && eventMsg.getMsg() instanceof String && items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                Object object = items.get(i);
                                if (object instanceof MeMenuBean) {
                                    MeMenuBean meMenuBean = (MeMenuBean) object;
                                    if ("family".equals(meMenuBean.getType())) {
                                        meMenuBean.setSubicon((String) eventMsg.getMsg());
                                        meMenuBean.setSubtext("");
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                } else if (object instanceof ListMeMenuBean) {
                                    ListMeMenuBean listBean = (ListMeMenuBean) object;
                                    if (listBean.getDataList() != null && listBean.getDataList().size() > 0) {
                                        for (MeMenuBean meMenuBean : listBean.getDataList()) {
                                            if ("family".equals(meMenuBean.getType())) {
                                                meMenuBean.setSubicon((String) eventMsg.getMsg());
                                                meMenuBean.setSubtext("");
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case EVENT_REFRESH_NEW_COUNT:
                        Logger.log(TAG, "REFRESH_NEW_COUNT");
                        // Redraws the nav badges and re-shows the last computed newPointCount
                        // without recounting. Nothing happens until the top row has been bound.
                        if (topBinder.getHolder() != null) {
                            topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                            TabSwitcher.showNewCount(newPointCount);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void doSignIn() {
        // On success, errno must be 0 and the fragment must still be attached. A popup bean opens
        // the success dialog, and otherwise the content text is shown as a toast. A failure shows
        // the error message.
        SignInTask signInTask = new SignInTask(new AsyncCallback<SignSuccessResultBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(SignSuccessResultBean returnBean) {
                if (returnBean.getErrno() == 0 && getActivity() != null) {
                    if (returnBean.getPopup_info() != null) {
                        SignSucDialog dialog = new SignSucDialog(getActivity());
                        dialog.setPopupInfo(returnBean.getPopup_info());
                        dialog.show();
                    } else {
                        ToastUtil.show(returnBean.getContent());
                    }
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                ToastUtil.show(errorItem.getMessage());
            }
        });
        signInTask.start(new String[0]);
    }
    /**
     * 请求签到信息
     */
    private void requestSignInInfo() {
        // The date is stored even when the entrance flag is off, so onResume's date check only
        // re-requests after a real day change.
        lastSignDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())) {
            // State 1 marks a request as made. onFailure resets it to 0, which makes the next
            // onResume try again.
            UserManager.getInstance().setSignInfoState(1);
            SignInfoTask signInfoTask = new SignInfoTask(new AsyncCallback<SignInfoResultBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void onSuccess(SignInfoResultBean returnBean) {
                    onSignInfoLoaded(returnBean);
                }

                @Override
                public void onFailure(ErrorItem result) {
                    UserManager.getInstance().setSignInfoState(0);
                    // A failed request keeps the signin entry when sign info is already known, for
                    // example from the cache. It also does nothing when the list is empty.
                    // Otherwise it hides the entry.
                    if (signInfo != null || !ListUtils.isNotEmpty(items)) {
                        return;
                    }

                    for (int i = 0; i < items.size(); i++) {
                        Object object = items.get(i);
                        if (object instanceof MeMenuBean) {
                            MeMenuBean meMenuBean = (MeMenuBean) object;
                            if ("signin".equals(meMenuBean.getType())) {
                                meMenuBean.setItemHide(true);
                                // i is the index of the row in items, so for a grouped entry the
                                // whole group row is redrawn.
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        } else if (object instanceof ListMeMenuBean) {
                            ListMeMenuBean listBean = (ListMeMenuBean) object;
                            if (listBean.getDataList() != null && listBean.getDataList().size() > 0) {
                                for (MeMenuBean meMenuBean : listBean.getDataList()) {
                                    if ("signin".equals(meMenuBean.getType())) {
                                        meMenuBean.setItemHide(true);
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
            signInfoTask.start(new String[0]);
        }
    }

    /**
     * 签到信息返回
     */
    private void onSignInfoLoaded(SignInfoResultBean returnBean) {
        if (returnBean != null) {
            // On the first info, the menus are rebuilt because loadMenus removed the signin entry
            // while signInfo was null. For example, on a cold start with no cache, the entry is
            // dropped, the network reply arrives, loadMenus keeps the entry, and the loop below
            // attaches the data and shows it.
            boolean first = this.signInfo == null;
            this.signInfo = returnBean;
            if (first) {
                loadMenus(); // the signin entry is left out of the menus while no sign info is known
            }
            if (ListUtils.isNotEmpty(items)) {
                for (int index = 0; index < items.size(); index++) {
                    Object object = items.get(index);
                    if (object instanceof MeMenuBean) {
                        MeMenuBean meMenuBean = (MeMenuBean) object;
                        if ("signin".equals(meMenuBean.getType())) {
                            //设置签到数据
                            meMenuBean.setSigninInfoBean(returnBean);
                            meMenuBean.setItemHide(false);
                            adapter.notifyItemChanged(index);
                            break;
                        }
                    } else if (object instanceof ListMeMenuBean) {
                        ListMeMenuBean listBean = (ListMeMenuBean) object;
                        if (listBean.getDataList() != null && listBean.getDataList().size() > 0) {
                            for (MeMenuBean meMenuBean : listBean.getDataList()) {
                                if ("signin".equals(meMenuBean.getType())) {
                                    //设置签到数据
                                    meMenuBean.setSigninInfoBean(returnBean);
                                    meMenuBean.setItemHide(false);
                                    adapter.notifyItemChanged(index);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The cache is per user. A null reply stores an empty string, which loadSignInfoFromCache
        // treats as having no cache.
        AccostGiftCache.forUser(UserManager.getInstance().getUserId()).putString("KEY_GET_SIGNIN_INFO", returnBean == null ? "" : StringUtils2.nullToEmpty(new GsonParse().toJson(returnBean)));
    }

    /**
     * 读取本地缓存的签到信息
     */
    private void loadSignInfoFromCache() {
        // The cache is read only when the sign-in entrance flag is "1". An empty stored string is
        // skipped, so nothing is parsed.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())) {
            String signinInfo = AccostGiftCache.forUser(UserManager.getInstance().getUserId()).getString("KEY_GET_SIGNIN_INFO");
            if (!StringUtils2.isEmpty(signinInfo)) {
                SignInfoResultBean signInfoBean = new GsonParse().fromJson(signinInfo, SignInfoResultBean.class);
                onSignInfoLoaded(signInfoBean);
            }
        }
    }

    /**
     * 动态添加公用的space
     */
    private SpaceBean createSpaceBean() {

        // The left and right margins are each 15 dp, converted to pixels with the application
        // context.
        SpaceBean spaceBean = new SpaceBean(1, com.obdario.R.color.divider_color);
        spaceBean.setMarginLeft(DensityUtils.dp2px(ApplicationBase.instance, 15));
        spaceBean.setMarginRight(DensityUtils.dp2px(ApplicationBase.instance, 15));
        return spaceBean;
    }

    /**
     * 检查顶部状态栏是否有红点
     */
    private void checkTopRedDot() {
        // A missing preference reads as false, so the top dot counts as one unseen badge until
        // that per-user flag is stored as true.
        if (!PreferenceHelper.getInstance().getBoolean("common_key_me_top_reddot__" + UserManager.getInstance().getUserId(), false)) {
            newPointCount += 1;
        }
    }

    /**
     * 从配置加载各菜单
     */
    private void loadMenus() {

        DensityUtils.dp2px(ApplicationBase.instance, 7);

        // A fresh list is built and then diffed against the current items. The top header is
        // always its first row.
        Items menuBeanList = new Items();

        //添加Top
        menuBeanList.add(topBean);

        // The config must be a JSON array of arrays of menu beans, where each inner array is one
        // group row. With no config string, items stay as they were.
        String jsonString = AppConfig.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(jsonString)) {
            // Each call parses new bean objects. Badge values and icons set on the earlier beans
            // are gone until the next counts reply or event sets them again.
            menuLists = gson.fromJson(jsonString, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());
            if (menuLists != null) {
                //遍历二维数组
                for (int index = 0; index < menuLists.size(); index++) {
                    ArrayList<MeMenuBean> meMenuBeanList = menuLists.get(index);
                    ListMeMenuBean listBean = new ListMeMenuBean();
                    // Empty groups produce no row.
                    if (meMenuBeanList.size() > 0) {
                        boolean isDataExist = false;
                        for (MeMenuBean meMenuBean : meMenuBeanList) {
                            // The verify entry's text is saved to preferences whether or not the
                            // entry is shown. The entry is hidden when the certification center
                            // flag is "0".
                            if ("verify".equals(meMenuBean.getType())) {
                                PreferenceHelper.getInstance().putString("me_MY_AUTH_ENTER_TEXT", meMenuBean.getText());
                                if ("0".equals(ApplicationBase.getAfterBean().getShow_certification_center())) {
                                    meMenuBean.setItemHide(true);
                                }
                            } else if ("signin".equals(meMenuBean.getType()) && ("0".equals(ApplicationBase.getAfterBean().getShow_signin_entrance()) || signInfo == null)) {
                                meMenuBean.setItemHide(true);
                            }
                            if (!meMenuBean.isItemHide()) {
                                isDataExist = true;
                            }
                        }

                        if (ListUtils.isNotEmpty(meMenuBeanList)) {
                            // Hidden entries are removed through the iterator, which avoids a
                            // ConcurrentModificationException while the list is walked.
                            for (Iterator<MeMenuBean> iterator = meMenuBeanList.iterator(); iterator.hasNext(); ) {
                                MeMenuBean meMenuBean = iterator.next();
                                if (meMenuBean.isItemHide()) {
                                    iterator.remove();
                                }
                            }
                        }
                        // A group left with no visible entries is dropped entirely. Otherwise its
                        // last visible entry is flagged. For example, [a hidden, b, c] becomes [b,
                        // c] with c marked last.
                        if (ListUtils.isNotEmpty(meMenuBeanList)) {
                            meMenuBeanList.get(meMenuBeanList.size() - 1).setLastItem(true);
                            listBean.setDataList(meMenuBeanList);
                            menuBeanList.add(listBean);
                            if (isDataExist && index != menuLists.size()) {
                            }
                        }

                    }
                }
                //局部刷新
                DiffCallback.notifyDiff(items, menuBeanList, adapter);

                // The old contents are replaced only after the diff, because the diff needs them.
                // The same Items instance is kept because the adapter holds it.
                items.clear();
                items.addAll(menuBeanList);
            }
        }
    }

    /**
     * 关闭列表的item动画
     */
    public void configItemAnimator() {
        // Every duration is set to zero and change animations are turned off, so the frequent
        // notify calls redraw rows without animated transitions. The cast holds for RecyclerView's
        // default animator.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.setAddDuration(0);
        itemAnimator.setChangeDuration(0);
        itemAnimator.setMoveDuration(0);
        itemAnimator.setRemoveDuration(0);
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(com.obdario.R.id.recyclerView_menu);
        configItemAnimator();
        //设置适配器

        adapter = new MultiTypeAdapter(items);
        //设置Binder
        new VerifyMenuBinder();
        // Rows are drawn by type: grouped menus, spacers and the top header.
        adapter.register(ListMeMenuBean.class, new ListMeMenuBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        // The top binder is kept in a field so that other methods can reach its holder and nav
        // list.
        topBinder = new MeTopBinder();
        adapter.register(MeTopBean.class, topBinder);

        recyclerView.setAdapter(adapter);
    }

    /**
     * 处理EventBus事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> object) {
        // The parent class handles the event first. This class then acts on the codes it knows.
        super.onMessageEvent(object);
        switch (object.getCode()) {
            // Nobility data updates the nobility entry's level, and also its icon when the image
            // string is non-empty. The same level is copied to the visit entry. Nothing changes if
            // the nobility entry is not in the list.
            case "me_EVENT_CODE_011"://用户贵族信息改变
                if (object.getData() instanceof MyNobilityInfo) {
                    MyNobilityInfo data = (MyNobilityInfo) object.getData();
                    MeMenuBean meMenuBean = findMenuBean("nobility");
                    if (meMenuBean != null) {
                        if (!StringUtils2.isEmpty(data.getImg_info())) {
                            meMenuBean.setSubicon(data.getImg_info());
                        }
                        meMenuBean.setNobility_level(data.getNobility_level());

                        MeMenuBean visitMenuBean = findMenuBean("visit");
                        if (visitMenuBean != null) {
                            visitMenuBean.setNobility_level(data.getNobility_level());
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case "me_EVENT_CODE_012"://更新戒指图标
                if (object.getData() instanceof String) {
                    MeMenuBean meMenuBean = findMenuBean("ring");
                    String url = (String) object.getData();
                    if (url == null) {
                        return;
                    }
                    if (meMenuBean != null) {
                        meMenuBean.setSubicon(url);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case "me_EVENT_CODE_005"://重新请求签到信息
                // Asks for sign info again without checking the date or the load state.
                requestSignInInfo();
                break;
            case "EVENT_CODE_0067":
                if (object.getData() instanceof String) {
                    switch ((String) object.getData()) {
                        case "all":
                            // The "all" payload clears the top header's red-bag flag.
                            topBean.setShow_redbag(null);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "EVENT_CODE_0111"://重新加载菜单
                // Rebuilds every group from the config. This resets badge values on the new beans
                // until the next counts reply.
                loadMenus();
                break;
            case "EVENT_CODE_0180"://道具商店红点已读
                // Records the current prop-shop badge value as seen under the per-user key.
                // updateMenuNewPointWithMax compares later counts against this stored value.
                MeMenuBean meMenuBean = findMenuBean("prop_shop");
                if (meMenuBean != null) {
                    saveNewPointCount("props_stone_red" + UserManager.getInstance().getUserId(), meMenuBean.getNewPoint());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case "cp_EVENT_CODE_005": {
                // Uses the same throttle as onResume. A counts request is sent only when the
                // shared timestamp is older than the configured interval, and the timestamp is
                // updated before sending.
                long lastRequestTime = CommonConstants.lastRequestTime;
                if (System.currentTimeMillis() - lastRequestTime > CommonUtils.getMeRefreshInterval()) {
                    CommonConstants.lastRequestTime = System.currentTimeMillis();
                    //触发刷新
                    MeInfoTask myInfoTask = new MeInfoTask(this, "me");
                    myInfoTask.start(new String[0]);
                }
                break;
            }
            case "me_EVENT_CODE_004"://刷新红点
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Icons are refreshed on every resume. A new counts request is sent only after the refresh
        // interval has passed since the last one. Otherwise the adapter is just redrawn.
        long lastRequestTime = CommonConstants.lastRequestTime;
        long interval = System.currentTimeMillis() - lastRequestTime;
        updateRingAndCarIcons();
        if (interval > CommonUtils.getMeRefreshInterval()) {
            CommonConstants.lastRequestTime = System.currentTimeMillis();
            //触发刷新
            MeInfoTask myInfoTask = new MeInfoTask(this, "me");
            myInfoTask.start(new String[0]);
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        //通知IICallService
        EventBus2.getInstance().post("IICallService", new EventMsg(1, null));

        // Sign info is requested again when no request has completed (state is not 1) or when the
        // date has changed since the last request.
        String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())) {
            if (UserManager.getInstance().getSignInfoState() != 1 || !StringUtils2.nullToEmpty(currentDate).equals(lastSignDate)) {
                //签到信息未加载或日期已变化时重新请求
                requestSignInInfo();
            }
        }
    }

    /**
     * 重置头像
     */
    public void resetAvatar() {
        // Sets an empty avatar through setAvatar, which also refreshes the adapter.
        setAvatar("");
    }

    //设置空头像
    public void clearAvatar() {
        // Sets an empty avatar on the binder without notifying the adapter, so the row updates at
        // the next redraw.
        if (topBinder != null && adapter != null) {
            topBinder.setAvatar("");
        }
    }

    /**
     * 设置本人头像
     *
     * @param url 头像地址
     */
    public void setAvatar(String url) {
        // Both the binder and the adapter must already exist. Before initViews has run, the call
        // does nothing.
        if (topBinder != null && adapter != null) {
            topBinder.setAvatar(url);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 更新菜单的红色新增数
     */
    private void updateMenuRedPoints(VisitorNewCountBean newCountBean) {
        // Walks the parsed groups and updates each known entry type from the reply. Each helper
        // adds 1 to newPointCount for every badge it turns on.
        if (menuLists != null && menuLists.size() > 0) {
            //遍历二维数组
            for (int index = 0; index < menuLists.size(); index++) {
                ArrayList<MeMenuBean> meMenuBeanList = menuLists.get(index);
                for (int j = 0; j < meMenuBeanList.size(); j++) {
                    MeMenuBean meMenuBean = meMenuBeanList.get(j);
                    if (!TextUtils.isEmpty(meMenuBean.getType())) {
                        switch (meMenuBean.getType()) {
                            case "verify":
                                updateMenuNewPoint(meMenuBean, "red_point_verify", newCountBean.getVerify());
                                break;
                            case "feedback":
                                updateMenuNewPoint(meMenuBean, "red_point_feedback", newCountBean.getFeedback());
                                break;
                            case "nobility":
                                updateMenuNewPoint(meMenuBean, "red_point_nobility", newCountBean.getNobility());
                                if (!StringUtils2.isEmpty(newCountBean.getNobility_default_tag())) {
                                    meMenuBean.setTag(newCountBean.getNobility_default_tag());
                                }
                                // The cached nobility info is applied once and then cleared, so
                                // later replies leave the icon and level as they are.
                                if (NobilityCache.nobilityInfo != null) {
                                    if (!StringUtils2.isEmpty(NobilityCache.nobilityInfo.getImg_info())) {
                                        meMenuBean.setSubicon(NobilityCache.nobilityInfo.getImg_info());
                                    }
                                    meMenuBean.setNobility_level(NobilityCache.nobilityInfo.getNobility_level());

                                    MeMenuBean visitMenuBean = findMenuBean("visit");
                                    if (visitMenuBean != null) {
                                        visitMenuBean.setNobility_level(NobilityCache.nobilityInfo.getNobility_level());
                                    }

                                    NobilityCache.nobilityInfo = null;
                                }
                                break;
                            case "super_name":
                                updateMenuNewPoint(meMenuBean, "super_name_red", newCountBean.getSuper_name());
                                // The icon comes from the user's super-number level on every
                                // reply.
                                meMenuBean.setSubicon(SuperNumIcons.getInstance().getIconUrl(ApplicationBase.getUserInfo().getSuper_num_level()));
                                break;
                            case "avatar_frame":
                                updateMenuNewPoint(meMenuBean, "avatar_frame_red", newCountBean.getAvatar_frame());
                                break;
                            case "settings":
                                updateMenuNewPoint(meMenuBean, "red_point_settings", newCountBean.getSettings());
                                break;
                            case "share":
                                updateMenuNewPoint(meMenuBean, "red_point_share", newCountBean.getShare());
                                // The subicon and subtext are set only when the reply carries
                                // share_sub data. Null fields become empty strings.
                                if (newCountBean != null && newCountBean.getShare_sub() != null) {
                                    meMenuBean.setSubicon(
                                            StringUtils2.nullToEmpty(newCountBean.getShare_sub().getSubicon()));
                                    meMenuBean.setSubtext(
                                            StringUtils2.nullToEmpty(newCountBean.getShare_sub().getSubtext()));
                                }
                                break;
                            case "task":
                                updateMenuNewPoint(meMenuBean, "red_point_task", newCountBean.getTask());
                                if (newCountBean.getTasklist() != null && newCountBean.getTasklist().size() > 0) {
                                    meMenuBean.setTasklist(newCountBean.getTasklist());
                                }
                                break;
                            case "visit":
                                updateVisitorMenu(newCountBean, meMenuBean);
                                break;
                            case "prop_shop":
                                // The key is per user, and updateGoodsBean and the 0180 event use
                                // the same key. The max variant keeps the badge until the stored
                                // seen count reaches the highest count reported.
                                updateMenuNewPointWithMax(meMenuBean, "props_stone_red" + UserManager.getInstance().getUserId(),
                                        newCountBean.getProp_shop());

                                //显示new_goods推荐商品图标
                                updateGoodsBean(meMenuBean, newCountBean, "props_stone_red" + UserManager.getInstance().getUserId());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新顶部导航（守护、收入、支出）的红点
     */
    private void updateNavRedPoints(VisitorNewCountBean newCountBean) {
        if (topBinder.getHolder() != null && topBinder.getHolder().getMeNavBeanLists() != null
                && topBinder.getHolder().getMeNavBeanLists().size() > 0) {
            for (int i = 0; i < topBinder.getHolder().getMeNavBeanLists().size(); i++) {
                MeNavBean meNavBean = topBinder.getHolder().getMeNavBeanLists().get(i);
                if (!TextUtils.isEmpty(meNavBean.getType())) {
                    switch (meNavBean.getType()) {
                        case "watchman":
                            updateNavNewPoint(meNavBean, "visitor_new_watchman", newCountBean.getWatchman());
                            break;
                        case "income":
                            updateNavNewPoint(meNavBean, "visitor_new_income", newCountBean.getIncome());
                            break;
                        case "payment":
                            updateNavNewPoint(meNavBean, "visitor_new_payment", newCountBean.getPayment());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 更新导航红点
     */
    private void updateNavNewPoint(MeNavBean meNavBean, String spConstantsKey, int realIndex) {
        // The stored value is the seen count. For example, stored 3 and reported 5 shows 5 and
        // adds 1 to the total. Stored 5 and reported 5 shows no badge.
        int count = AppConfig.getInt(spConstantsKey, 0);
        if (count < realIndex) {
            meNavBean.setNewPoint(realIndex);
            newPointCount += 1;
        } else {
            meNavBean.setNewPoint(0);
        }
    }

    /**
     * 更新菜单红点
     */
    private void updateMenuNewPoint(MeMenuBean meMenuBean, String spConstantsKey, int realIndex) {
        // Follows the same rule as the nav badge. A badge shows only when the reported count
        // exceeds the stored seen count, and a stored count of 0 is assumed when none exists.
        int count = AppConfig.getInt(spConstantsKey, 0);
        if (count < realIndex) {
            meMenuBean.setNewPoint(realIndex);
            newPointCount += 1;
        } else {
            meMenuBean.setNewPoint(0);
        }
    }

    /**
     * 带最大值记录的红点更新
     */
    private void updateMenuNewPointWithMax(MeMenuBean meMenuBean, String spConstantsKey, int realIndex) {
        // For example, with stored 2 and reported 5, max 5 is saved and 5 is shown. If a later
        // reply reports 0, max 5 is still above 2, so 5 stays shown until the 0180 event stores 5
        // as seen.
        int count = AppConfig.getInt(spConstantsKey, 0);
        if (count < realIndex) {
            //需要存储本次最大值
            saveNewPointCount(spConstantsKey + "max", realIndex);
            meMenuBean.setNewPoint(realIndex);
            newPointCount += 1;
        } else {
            // 如果等于需要取max
            int maxCount = AppConfig.getInt(spConstantsKey + "max", 0);
            if (count < maxCount) {
                meMenuBean.setNewPoint(maxCount);
                newPointCount += 1;
            } else {
                meMenuBean.setNewPoint(0);
            }
        }
    }

    /**
     * 更新推荐商品bean
     */
    private void updateGoodsBean(MeMenuBean meMenuBean, VisitorNewCountBean newCountBean, String spConstantsKey) {
        // A null new_goods clears the goods row. Goods id "0" is always shown. Otherwise the goods
        // are hidden when their id equals the id stored as clicked.
        String clickGoodId = PreferenceHelper.getInstance().getString(spConstantsKey + "goods");

        VisitorNewCountBean.NewGoodsBean newGoodsBean = newCountBean.getNew_goods();
        if (newGoodsBean == null) {
            meMenuBean.setGoodsBean(null);
            return;
        }
        if ("0".equals(newGoodsBean.getGoods_id())) {
            meMenuBean.setGoodsBean(newCountBean.getNew_goods());
        } else if (StringUtils2.emptyIfNull(clickGoodId).equals(newGoodsBean.getGoods_id())) {
            //点击过，隐藏
            meMenuBean.setGoodsBean(null);
        } else {
            meMenuBean.setGoodsBean(newCountBean.getNew_goods());
        }
    }

    private void saveNewPointCount(String spConstantsKey, int realIndex) {
        // Values of zero or less are never written, so a zero badge cannot overwrite a stored
        // count.
        if (realIndex <= 0) {
            return;
        }
        AppConfig.putInt(spConstantsKey, realIndex);
    }

    private void updateVisitorMenu(VisitorNewCountBean newCountBean, MeMenuBean meMenuBean) {
        // New visits are added to a per-user running total, and the latest visitor image is saved.
        // For example, a stored 2 and get_new "3" store 5. This method never lowers the total.
        if (!TextUtils.isEmpty(newCountBean.getVisitme().get_new())) {
            int getNewInt = Integer.parseInt(newCountBean.getVisitme().get_new());

            if (getNewInt > 0) {
                //累计来访数
                int saveGetNewInt = AppConfig.getInt("visitor_new_count" + UserManager.getInstance().getUserId(), 0) + getNewInt;

                AppConfig.putInt("visitor_new_count" + UserManager.getInstance().getUserId(), saveGetNewInt);
                PreferenceHelper.getInstance().putString("visitor_header" + UserManager.getInstance().getUserId(), newCountBean.getVisitme().getImage());
            }
        }
        meMenuBean.setVisitorHeader(PreferenceHelper.getInstance().getString("visitor_header" + UserManager.getInstance().getUserId(), ""));
        //总来访数
        int getNewInt = AppConfig.getInt("visitor_new_count" + UserManager.getInstance().getUserId(), 0);

        // The stored total is shown rather than this reply's count. Any total above 0 adds one
        // badge to the tab count.
        meMenuBean.setNewCount(getNewInt);
        if (getNewInt > 0) {
            newPointCount += 1;
        }
    }

    /**
     * This runs on the main thread from doAfterAscTask. The counter is reset first because every
     * check below adds 1 for each badge it shows. Without the reset, the tab count would keep
     * growing with every reply.
     */
    private void updateVisitorCounts(final VisitorNewCountBean newCountBean) {
        newPointCount = 0;

        // Order only affects the sum: the top dot, then menu badges, then nav badges. Nav badges
        // are skipped, and not counted, until the top row's holder exists.
        checkTopRedDot();
        // 更新菜单角标
        updateMenuRedPoints(newCountBean);
        // 更新顶部导航角标
        updateNavRedPoints(newCountBean);
    }
}
