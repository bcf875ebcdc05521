/*
 * Shows the recent-messages screen: a title area that switches between a "连接中..." animation and a
 * "消息 (n)" label, a ViewPager with the message list (plus a friends tab when the tab-type
 * preference is "2"), and buttons for sorting, search, relogin, clearing unread and batch accost.
 * Connection health is tracked through ReconnectTask runnables posted on one shared Handler;
 * scheduleConnect either shows the connected title or posts the next step after a timeout, and
 * each step may post the one after it. Triggers come from onResume, the broadcast receiver
 * registered in onCreate and unregistered in onDestroy, and EventBus events. onCreate must build
 * the views in initTitle and initView before setupPager, because the tab setup and page listener
 * use them.
 */
package com.obdario.chat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.rtc.AvSignalManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.helper.event.BindEventBus;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.RoomInfoAsyncTask;
import com.obdario.common.dialog.AccostDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.LiveDialogHelper;
import com.obdario.common.util.ParseUtil;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppInfo;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.UmengTracker;
import com.obdario.me.view.helper.PermissionJumpHelper;
import com.obdario.me.view.activity.FriendsFragment;
import com.obdario.nearby.asynctask.BatchAccostSendAsyncTaskNew;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.weihua.tools.AppTool;
import com.weilingkeji.sip.SipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AsyncTaskCallback so that BatchAccostSendAsyncTaskNew, which is constructed with this
 * activity, delivers its result to doAfterAscTask.
 */
@BindEventBus
public class RecentChatActivityNew extends BaseFragmentActivity implements View.OnClickListener, AsyncTaskCallback {

    private final String friendTag = "friend";
    /**
     * Created with the activity. Every ReconnectTask is posted to and removed from this handler,
     * so cancelScheduledReconnect can only reach tasks posted here.
     */
    private Handler handler = new Handler();
    /**
     * The most recently posted reconnect step. It is reassigned on every post, so it is the only
     * pending task that can be cancelled.
     */
    private ReconnectTask reconnectTask;
    /**
     * Created in setupPager. onClick and the sort event check it for null before delegating to it.
     */
    private RecentMsgFragment recentMsgFragment;
    private FriendsFragment friendsFragment = new FriendsFragment();
    private CommonTitleView commonTitleView;
    private RankingPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Seeded from ChatMessageManager in onCreate and replaced by im_EVENT_CODE_CHAT_002 events.
     * showConnectedTitle adds it to the title only when it is above zero.
     */
    private int unreadCount = 0;
    private int currentTabIndex;
    private LinearLayout rightLayout;
    private ImageView titleIcon;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageView moreIcon;
    private ImageView searchIcon;
    private ImageView batchAccostIcon;
    private ImageView cleanIcon;
    private LinearLayout reloginLayout;
    private TextView reloginText;
    /**
     * Paired by position with rankingTypes: the adapter takes a page's fragment from here and its
     * tab title from the matching rankingTypes entry.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<RankingListType> rankingTypes = new ArrayList<>();
    /**
     * Remembers the wanted relogin visibility so the page listener can restore it when the user
     * returns to page 0. setReloginVisibility applies it at once only while page 0 is current.
     */
    int reloginVisibility = View.GONE;
    /**
     * Read from a preference in onCreate. The value "2" enables the friends tab, the
     * CommonTitleView title, a different title inset and the back-to-first-page behaviour.
     */
    String tabType = "";
    boolean accostChecked = false;

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Handles only BatchAccostSend results. Errno 303 shows the returned content as a toast, and
     * 619 opens CommonDialogActivity. Otherwise the result shows a button dialog when it carries
     * buttons; if it has none, it records the click time and shows the content as a toast.
     */
    @Override
    public void doAfterAscTask(BaseBean returnValue) {
        if (returnValue instanceof BatchAccostSendAsyncTaskNew.BatchAccostSend) {
            if (returnValue.getErrno() == 303) {
                ToastUtil.showToast(returnValue.getContent());
            } else if (returnValue.getErrno() == 619) {
                startActivity(new Intent(this, CommonDialogActivity.class));
            } else {
                BatchAccostSendAsyncTaskNew.BatchAccostSend batchAccostSend = (BatchAccostSendAsyncTaskNew.BatchAccostSend) returnValue;
                DialogButton dialogButton = batchAccostSend.data;
                if (dialogButton != null && CollectionUtils.isNotEmpty(dialogButton.getButton())) {
                    ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                    buttonDialogHelper.showButton(this, 0, "", batchAccostSend.data);
                } else {
                    // Keyed by user id so each account has its own cooldown. The batch-accost
                    // click handler in initTitle reads this timestamp to enforce the interval.
                    PreferenceHelper.getInstance().putLong("common_key_click_accost_timestamp_" + UserManager.getInstance().getUserId(), System.currentTimeMillis());
                    ToastUtil.showToast(returnValue.getContent());
                }
            }

        }
    }

    private class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int position, RankingListType item) {
            // Ignores the item and returns the prebuilt fragment at this position, so the same
            // instances created in setupPager are reused.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType item) {
            // A null title becomes an empty tab label.
            return StringUtils2.nullToEmpty(item.getTitle());
        }
    }

    /**
     * Needs viewPager and commonTitleView from initView, and reloginLayout and rightLayout for the
     * page listener. The bundle passes tabType to the message fragment under "findTypeName".
     */
    private void setupPager() {
        Bundle bundle = new Bundle();
        bundle.putString("findTypeName", tabType);
        recentMsgFragment = (RecentMsgFragment) BasePagerFragment.newInstance(this, RecentMsgFragment.class, bundle, true);
        fragments.add(recentMsgFragment);
        fragments.add(friendsFragment);
        rankingTypes.add(new RankingListType("message", "消息"));
        // Only tab type "2" gets a second title entry. Otherwise the adapter sees a single type.
        if ("2".equals(tabType)) {
            rankingTypes.add(new RankingListType("friends", "好友"));
        }
        pagerAdapter = new RankingPagerAdapter(this);
        pagerAdapter.setTypeList(rankingTypes);
        viewPager.setAdapter(pagerAdapter);
        commonTitleView.getTab_layout().setupWithViewPager(viewPager, false);
        commonTitleView.initTabs(rankingTypes, 1);
        commonTitleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.translucent_background));
        commonTitleView.getTab_layout().setBackgroundColor(getResources().getColor(R.color.translucent_background));
        // On page 0 the relogin bar returns to its remembered visibility and the right-side
        // buttons show. Any other page hides both.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    reloginLayout.setVisibility(reloginVisibility);
                    rightLayout.setVisibility(View.VISIBLE);
                } else {
                    reloginLayout.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * With tab type "2" the 15dp inset goes on the icon's left margin and the layout padding is
     * cleared. Otherwise the whole title layout gets 15dp left padding and the icon margin is
     * reset to 0.
     */
    private void initTitle() {
        titleIcon = (ImageView) findViewById(R.id.iv_title);
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) titleIcon.getLayoutParams();
        if ("2".equals(tabType)) {
            titleLayout.setPadding(0, 0, 0, 0);
            relativeParams.leftMargin = AppTool.dip2px(ApplicationBase.instance, 15);
        } else {
            titleLayout.setPadding(AppTool.dip2px(ApplicationBase.instance, 15), 0, 0, 0);
            relativeParams.leftMargin = 0;
        }
        titleIcon.setLayoutParams(relativeParams);
        batchAccostIcon = (ImageView) findViewById(R.id.iv_batch);
        cleanIcon = (ImageView) findViewById(R.id.image_view_clean);
        titleText = (TextView) findViewById(R.id.tv_title);
        // The batch-accost button shows only when the message-list config flag is "1".
        if ("1".equals(ApplicationBase.getMsgListCfg().getMessage_list_accost())) {
            batchAccostIcon.setVisibility(View.VISIBLE);
        } else {
            batchAccostIcon.setVisibility(View.GONE);
        }
        batchAccostIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengTracker.onEvent(UmengTracker.messagesTc);
                long timestamp = PreferenceHelper.getInstance().getLong("common_key_click_accost_timestamp_" + UserManager.getInstance().getUserId());
                // The configured interval is in seconds and is scaled to milliseconds; the long
                // literal keeps the product in long arithmetic. For example, an interval of "120"
                // gives 120000 ms, so a click 90 s after the last recorded accost (90000 ms) falls
                // into the tip branch.
                if (System.currentTimeMillis() - timestamp > ParseUtil.parseLong(ApplicationBase.getMsgListCfg().getAccost_interval_time()) * 1000l) {//判断 间隔时间是否达到
                    // Accost type "2" opens the batch chat page with source "msglist". Any other
                    // value goes through the dialog or resend logic in handleAccostClick.
                    if ("2".equals(ApplicationBase.getMsgListCfg().getAccost_type())) {
                        CommonUtils.openBatchChat(RecentChatActivityNew.this, "msglist");
                    } else {
                        handleAccostClick();
                    }
                } else {
                    if (StringUtils2.isNotEmpty(ApplicationBase.getMsgListCfg().getAccost_interval_tips())) {
                        ToastUtil.showToast(ApplicationBase.getMsgListCfg().getAccost_interval_tips());
                    } else {
                        // Fallback tip used when the config supplies no interval tip.
                        ToastUtil.showToast("速配中，请2分钟后再试");
                    }
                }
            }
        });
        // Hidden from the start. When clicked, it broadcasts ACTION_IGNORE_UNREAD for other
        // receivers to act on.
        cleanIcon.setImageResource(R.drawable.select_ignore_unred);
        cleanIcon.setVisibility(View.GONE);
        cleanIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent(BroadcastActions.ACTION_IGNORE_UNREAD));
            }
        });
    }

    /**
     * If the per-user no-tips preference is anything but "1" (its default when absent), the accost
     * dialog always shows. Otherwise the dialog returns once the stored hide period has passed.
     * For example, a hide time of "3600" is 3600000 ms, so a hide recorded 10 minutes ago (600000
     * ms) skips the dialog and resends with the saved parameters instead. With the default "0",
     * any positive elapsed time shows the dialog.
     */
    private void handleAccostClick() {
        String notips = PreferenceHelper.getInstance().getString("common_key_show_accost_dialog_notips_" + UserManager.getInstance().getUserId(), "1");
        if (!"1".equals(notips)) {
            showAccostDialog();
        } else {
            long timestamp = PreferenceHelper.getInstance().getLong("common_key_accost_dialog_hide_timestamp_" + UserManager.getInstance().getUserId());
            String hideTime = PreferenceHelper.getInstance().getString("common_key_accost_dialog_hide_time_" + UserManager.getInstance().getUserId(), "0");
            if (System.currentTimeMillis() - timestamp > ParseUtil.parseLong(hideTime) * 1000l) {
                showAccostDialog();
            } else {
                String params = PreferenceHelper.getInstance().getString("common_key_batch_accost_params_" + UserManager.getInstance().getUserId(), "");
                if (!StringUtils2.isEmpty(params)) {

                    // The saved parameters are JSON. A send starts only when both the custom
                    // message and the count are non-empty, and its result comes back through
                    // doAfterAscTask.
                    AccostDialog.BatchAccostParams batchAccostParams = new GsonParse().fromJson(params,
                            AccostDialog.BatchAccostParams.class);
                    if (batchAccostParams != null
                            && !StringUtils2.isEmpty(batchAccostParams.getCustom_msg())
                            && !StringUtils2.isEmpty(batchAccostParams.getNum())) {
                        new BatchAccostSendAsyncTaskNew(this, batchAccostParams.getCustom_msg(), batchAccostParams.getNum())
                                .executeTask(new Void[0]);
                    }
                }
            }
        }
    }

    /**
     * Receives the three actions registered in onCreate. New-friend and new-message broadcasts
     * only set AppConfig flags, depending on currentTabIndex. A connect-state broadcast acts only
     * when its state extra is 200; a missing extra reads as -1 and is ignored.
     */
    BroadcastReceiver connectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_NEW_FRIEND.equals(intent.getAction())) {
                if (currentTabIndex == 0) {
                    AppConfig.putBoolean("msg.new.friend", true);
                }
            } else if (BroadcastActions.ACTION_NEW_MESSAGE.equals(intent.getAction())) {
                if (currentTabIndex == 1) {
                    AppConfig.putBoolean("msg.new.msg", true);
                }
            } else if (BroadcastActions.ACTION_CONNECT_STATE.equals(intent.getAction())) {
                int state = intent.getIntExtra("state", -1);
                AppLogs.debug("Jordan", "state==" + state);
                if (state == 200) {//正常
                    // A pending reconnect step would otherwise fire later and show the relogin bar
                    // over a working connection.
                    cancelScheduledReconnect();
                    titleIcon.setVisibility(View.VISIBLE);
                    titleIcon.setImageResource(R.drawable.new_loaded_icon);
                    titleIcon.startAnimation(AnimationUtils.loadAnimation(RecentChatActivityNew.this, R.anim.connecting_anim));
                    titleText.setText("连接中...");
                    titleText.setVisibility(View.VISIBLE);
                    commonTitleView.setVisibility(View.GONE);

                    // The connecting label and animation stay for 500 ms before the title switches
                    // to the connected form.
                    titleText.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showConnectedTitle();
                        }
                    }, 500);

                    setReloginVisibility(View.GONE);

                    // Room info is refreshed when the room feature is enabled with an encoded room
                    // id, or when the user belongs to a family with a non-empty id.
                    if ((ChatRoomManager.getInstance().isRoomFeatureEnabled(false)
                            && StringUtils2.isNotEmpty(ChatRoomManager.getInstance().getRoomIdEncoded()))
                            || (ApplicationBase.getUserInfo().getFamily() != null
                            && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())
                    )) {
                        new RoomInfoAsyncTask(null).executeTask(new String[0]);
                        // Stores the request time in the task's static field, which is shared with
                        // any other code that reads RoomInfoAsyncTask.lastRequestTime.
                        RoomInfoAsyncTask.lastRequestTime = System.currentTimeMillis();
                    }
                }
            }
        }
    };

    /**
     * Each path that posts a step cancels the pending one first, or posts from inside the step
     * that just ran. As a result, at most one step is pending and this removes it.
     */
    private void cancelScheduledReconnect() {
        if (reconnectTask != null) {
            handler.removeCallbacks(reconnectTask);
        }
    }

    /**
     * One step of the reconnect cycle, selected by the command passed in. Each step reads and
     * reassigns the activity's reconnectTask and handler.
     */
    public class ReconnectTask implements Runnable {
        public static final int STEP_START = 100;
        public static final int STEP_LOGIN = 101;
        public static final int STEP_DONE = 102;
        private int command;

        public ReconnectTask(int command) {
            this.command = command;
        }

        @Override
        public void run() {
            // Trace for a connection that never comes up: STEP_START runs scheduleConnect, which
            // posts STEP_DONE after the timeout. STEP_DONE shows the relogin bar and posts
            // STEP_LOGIN 30 s later. STEP_LOGIN calls reconnectSip, which starts over with
            // STEP_START. If scheduleConnect finds the connection up, nothing more is posted and
            // the cycle stops.
            switch (command) {
                case STEP_START:
                    scheduleConnect(STEP_DONE);
                    break;
                case STEP_LOGIN:
                    reconnectSip();
                    break;
                case STEP_DONE:
                    showConnectedTitle();
                    setReloginVisibility(View.VISIBLE);

                    // 30 * 1000 = 30000 ms before an automatic SIP login attempt. A tap on the
                    // relogin bar runs the same login sooner.
                    handler.postDelayed(reconnectTask = new ReconnectTask(STEP_LOGIN), 30 * 1000);

                    // Reports each time the cycle reaches the relogin stage.
                    ErrorLogger.report("IM重连", "IM重连");
                    break;
            }
        }
    }

    /**
     * Cancels any pending step and any pending AV login, then runs loginSip on a new thread so the
     * UI thread does not wait on it. It then hides the relogin bar and restarts the check with
     * STEP_START.
     */
    private void reconnectSip() {
        cancelScheduledReconnect();
        Logger.info(TAG, "SIP登录", "登录 loginSip");
        if (AvSignalManager.getInstance().hasPendingLogin()) {
            AvSignalManager.getInstance().cancelPendingLogin(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                SipManager.getInstance().loginSip();
            }
        }).start();
        setReloginVisibility(View.GONE);
        scheduleConnect(ReconnectTask.STEP_START);
    }

    private boolean isImOnline() {
        return AvSignalManager.getInstance().isConnected();
    }

    private void scheduleConnect(int command) {
        cancelScheduledReconnect();
        // Starts true unless IM is connected and still connecting. It is then forced false when
        // both IM and SIP are offline, or during a call while SIP is offline. For example, IM
        // connected and not connecting, SIP offline and no call leaves it true.
        boolean connected = !(isImOnline() && AvSignalManager.getInstance().isConnecting());
        boolean isSipOnline = SipManager.getInstance().checkIsOnLine();
        if (!isImOnline() && !isSipOnline) {
            connected = false;
        }
        if (AvSignalManager.getInstance().isInCall() && !isSipOnline) {
            connected = false;
        }
        // When connected, only the title is updated and no step is posted, which ends any running
        // cycle.
        if (connected) {
            showConnectedTitle();
        } else {
            commonTitleView.setVisibility(View.GONE);
            titleIcon.setVisibility(View.VISIBLE);
            titleIcon.setImageResource(R.drawable.new_loaded_icon);
            titleIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.connecting_anim));
            titleText.setText("连接中...");
            titleText.setVisibility(View.VISIBLE);
            // A timeout in seconds stored as a string, defaulting to "5". A negative value such as
            // "-1" falls back to 5, giving a 5000 ms delay.
            String milis = PreferenceHelper.getInstance().getString("common_KEY_MSG_CONNECT_TIME_OUT", "5");
            int time = ParseUtil.parseInt(milis);
            if (time < 0) {
                time = 5;
            }
            handler.postDelayed(reconnectTask = new ReconnectTask(command), time * 1000);
        }
        // Runs on both branches, so a fresh check always hides the relogin bar until a STEP_DONE
        // shows it again.
        setReloginVisibility(View.GONE);
    }

    /**
     * Stores the value first so the page listener can apply it later. The layout itself changes
     * only while page 0 is current.
     */
    private void setReloginVisibility(int visible) {
        this.reloginVisibility = visible;
        if (viewPager.getCurrentItem() == 0) {
            reloginLayout.setVisibility(visible);
        }
    }


    /**
     * The two flags are set before super.onCreate. The receiver is registered only after
     * initTitle, initView and setupPager, because it updates titleIcon, titleText and
     * commonTitleView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.initFullStatusBar = false;
        statusBarTintEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_recent_message_new_layout);

        tabType = PreferenceHelper.getInstance().getString("login_KEY_BUTTON_TAB_MESSAGE_TYPE");
        setRootViewFitsSystemWindows(false);
        ActivityHelper.setStatusBarColor(this, R.color.fulltransparent, false);
        StatusBarUtils.setBarHeight(findViewById(com.mianmian.liao.R.id.statusBarTintView));
        initTitle();
        initView();
        setupPager();
        checkNotificationPermission();
        IntentFilter connectIntentFilter = new IntentFilter();
        connectIntentFilter.addAction(BroadcastActions.ACTION_NEW_FRIEND);
        connectIntentFilter.addAction(BroadcastActions.ACTION_NEW_MESSAGE);
        connectIntentFilter.addAction(BroadcastActions.ACTION_CONNECT_STATE);
        registerReceiver(connectReceiver, connectIntentFilter);

        // Only seeds the count. The title shows it when showConnectedTitle next runs, for instance
        // from the scheduleConnect call in onResume.
        unreadCount = ChatMessageManager.getInstance().getUnreadCount();
    }

    private void initView() {

        commonTitleView = (CommonTitleView) findViewById(com.mianmian.liao.R.id.commonTitleView);
        commonTitleView.getTab_layout().setVisibility(View.VISIBLE);

        viewPager = (ViewPager) findViewById(com.mianmian.liao.R.id.viewpager);

        rightLayout = (LinearLayout) findViewById(R.id.ll_right);

        //显示排序按钮，ms_top_sort_icon
        moreIcon = (ImageView) findViewById(R.id.iv_vertical_top_more);
        moreIcon.setOnClickListener(this);
        // The intimacy sort button shows only when the flag is "1". The same check runs again on
        // EVENT_CODE_0004.
        if (!"1".equals(ApplicationBase.getAfterBean().getMessage_list_has_intimacy_sort())) {//亲密度排序按钮
            moreIcon.setVisibility(View.GONE);
        } else {
            moreIcon.setVisibility(View.VISIBLE);
            refreshSortIcon();
        }
        searchIcon = (ImageView) findViewById(R.id.iv_top_search);
        searchIcon.setOnClickListener(this);

        reloginLayout = (LinearLayout) findViewById(R.id.ll_relogin);
        reloginLayout.setOnClickListener(this);
        reloginText = (TextView) findViewById(R.id.tv_relogin);
        // Underlines the relogin text and enables anti-aliasing on its paint.
        reloginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        reloginText.getPaint().setAntiAlias(true);
    }

    /**
     * Public and called from events, so it checks moreIcon for null. Sort type 3 gets the
     * highlighted icon, and every other type gets the default background.
     */
    public void refreshSortIcon() {
        if (moreIcon != null) {
            int sortType = RecentMsgManager.getInstance().getSortType();
            if (3 == sortType) {
                moreIcon.setImageResource(R.drawable.ms_top_sort_icon_h);
            } else {
                moreIcon.setImageResource(R.drawable.top_sort_icon_bg);
            }
        }
    }

    /**
     * Stops the connecting animation and builds the title. For example, an unreadCount of 4 gives
     * "消息 (4)", and 0 gives "消息". With tab type "2" the text is hidden and CommonTitleView shows
     * instead, so the count is visible only in the other layout.
     */
    private void showConnectedTitle() {
        titleIcon.clearAnimation();
        titleIcon.setVisibility(View.GONE);
        StringBuffer titleBuffer = new StringBuffer();
        titleBuffer.append("消息");
        if (unreadCount > 0) {
            titleBuffer.append(" (");
            titleBuffer.append(unreadCount);
            titleBuffer.append(")");
        }
        titleText.setText(titleBuffer);
        if ("2".equals(tabType)) {
            commonTitleView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            commonTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies on API 19 and above only. The PermissionJumpHelper check runs every time, and the
     * permission request runs only when the permission is missing.
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 19) {
            boolean hasPermission = LiveDialogHelper.hasPermission();
            PermissionJumpHelper.getInstance().check(this, "message");
            if (!hasPermission) {
                LiveDialogHelper.requestPermission(this);
            }
        }
    }

    private void showAccostDialog() {
        AccostDialog accostDialog = new AccostDialog(this);
        accostDialog.setSource("message_list");
        accostDialog.show();
    }

    /**
     * The sort button toggles the fragment's sort and then refreshes the icon. The relogin bar
     * starts a SIP login right away, and search is delegated to the message fragment.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_vertical_top_more) {
            if (recentMsgFragment != null)
                recentMsgFragment.switchSortType();
            refreshSortIcon();
        } else if (id == R.id.ll_relogin) {
            reconnectSip();
        } else if (id == R.id.iv_top_search) {
            if (recentMsgFragment != null)
                recentMsgFragment.showSearch();
        }
    }

    /**
     * The receiver is nulled after unregistering, so a second pass skips unregisterReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectReceiver != null) {
            unregisterReceiver(connectReceiver);
            connectReceiver = null;
        }
    }

    /**
     * Back returns to page 0 when tab type "2" is on another page. Otherwise the app moves to the
     * background instead of finishing this activity. Either way the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("2".equals(tabType) && viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
            } else {
                AppInfo.moveToBack(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread. The sort-change code refreshes the icon and tells the fragment.
     * EVENT_CODE_0004 re-reads the intimacy sort flag. CHAT_002 carries the unread count as an
     * Integer, and a null payload is ignored. CHAT_001 carries a state: 2 starts the reconnect
     * check and 6 shows the connected title. CHAT_003 returns to the first page.
     */
    @Override
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "chat_EVENT_CODE_036":
                refreshSortIcon();
                if (recentMsgFragment != null) {
                    recentMsgFragment.onSortTypeChanged();
                }
                break;
            case "EVENT_CODE_0004":
                if (moreIcon != null) {
                    if (!"1".equals(ApplicationBase.getAfterBean().getMessage_list_has_intimacy_sort())) {//亲密度排序按钮
                        moreIcon.setVisibility(View.GONE);
                    } else {
                        moreIcon.setVisibility(View.VISIBLE);
                        refreshSortIcon();
                    }
                }
                break;
            case "im_EVENT_CODE_CHAT_002":
                if (event.getData() == null) {
                    break;
                }
                unreadCount = ((Integer) event.getData());
                showConnectedTitle();
                break;
            case "im_EVENT_CODE_CHAT_001":
                int state = ((Integer) event.getData());
                if (2 == state) {
                    scheduleConnect(ReconnectTask.STEP_START);
                }
                if (6 == state) {
                    showConnectedTitle();
                }
                break;
            case "im_EVENT_CODE_CHAT_003":
                if (viewPager != null)
                    viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    /**
     * Every return to the foreground restarts the connection check from STEP_START.
     */
    @Override
    protected void onResume() {
        super.onResume();
        scheduleConnect(ReconnectTask.STEP_START);
        UmengTracker.onEvent(UmengTracker.messages);
        CommonUtils.checkPageNotice((Activity) this, "message");
    }

    /**
     * Removes the pending step while the screen is not visible. onResume starts a new check.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelScheduledReconnect();
    }

    private void adjustStatusBarHeight() {
        View view = findViewById(com.mianmian.liao.R.id.statusBarTintView);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height += getTintConfig().hasStatusBar() ? getStatusBarHeight(this) : 0;
        view.setLayoutParams(lp);
    }

}
