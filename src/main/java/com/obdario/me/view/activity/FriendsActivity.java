/*
 * Shows the user's contact lists as four swipeable tabs under the title bar, and exposes the
 * entry's intent extras through public getters. onCreate reads the entry mode and source page, and
 * initTitle sets up the tab strip and the intimacy sort button. initView then builds the tabs,
 * loads recent conversations for family sharing, sending and forwarding, attaches the adapter and
 * picks the first page. In forward mode, a conversation with no avatar starts a NearbyUserTask
 * that is passed this activity, and doAfterAscTask, the AsyncTaskCallback result method, writes
 * each returned user into the matching conversation.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.util.TextUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.mianmian.liao.R;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.ScreenUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.me.view.fragment.RecentContactsFragment;
import com.obdario.nearby.asynctask.NearbyUserTask;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.view.BaseActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的界面列表
 */
public class FriendsActivity extends BaseActivity implements AsyncTaskCallback {

    /**
     * Values of the "FRIEND_MODE" extra. Only 1 and 2 are ever tested, so any other value behaves
     * like MODE_DEFAULT.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SEND_MESSAGE = 1;
    public static final int MODE_FORWARD = 2;

    private ViewPager viewPager;
    private CommonTitleView titleView;
    private TabPagerAdapter pagerAdapter;

    private Gson gson = new Gson();
    private List<FriendTabBean> tabs = new ArrayList<>();
    private String targetTab;
    private String familyId = "";
    private String fromPage;
    private String shareBody;
    private RecentMessageDao chatDao = null;
    /**
     * Recent conversations, loaded only in the family share, send and forward paths and null
     * otherwise; doAfterAscTask updates its entries in place.
     */
    public List<RecentMessage> recentMessages;
    private int friendMode = MODE_DEFAULT;
    private ChatMessage sendMessage; // 要分享的消息
    private String oid;
    private RingInfoBean ringInfo;
    private UserInfoCache userInfoCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_friends);
        targetTab = getIntent().getStringExtra("name");
        fromPage = getIntent().getStringExtra("fromPage");
        friendMode = getIntent().getIntExtra("FRIEND_MODE", MODE_DEFAULT);
        // The branches are exclusive and the family share source is checked first. A family share
        // intent never reads SEND_MSG_DATA, even with a send mode, and the ring extras are read
        // only when neither earlier branch applies.
        if (FamilyShareActivity.class.getName().equals(fromPage)) {
            shareBody = getIntent().getStringExtra("shareBody");
            familyId = getIntent().getStringExtra("familyId");
        } else if (friendMode == MODE_SEND_MESSAGE || friendMode == MODE_FORWARD) {
            sendMessage = (ChatMessage) getIntent().getSerializableExtra("SEND_MSG_DATA");
        } else if (MyRingActivity.class.getName().equals(fromPage)){
            oid = getIntent().getStringExtra("oid");
            ringInfo = (RingInfoBean) getIntent().getSerializableExtra("bean");
        }
        // initTitle must run before initView, because the page listener and the final visibility
        // check in initView use titleView.
        initTitle();
        initView();
        initData();
    }

    private void initData() {
    }

    private void initTitle() {
        titleView = (CommonTitleView)findViewById(R.id.commonTitleView);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        titleView.getTab_layout().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 1 and 0 are TabLayout's fixed mode and fill gravity, so the four tabs share the full
        // width between the margins set below.
        titleView.getTab_layout().setTabMode(1);
        titleView.getTab_layout().setTabGravity(0);
        // The cast assumes the tab strip sits in a RelativeLayout; the width set just above was
        // written to this same params object.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getTab_layout().getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(this, 30);
        layoutParams.rightMargin = DensityUtils.dp2px(this, 40);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The sort button starts visible only when the requested tab is "intimacy". initView then
        // matches it to the initial page, and onPageSelected keeps it in step with the current page.
        titleView.getIv_right().setVisibility(!"intimacy".equals(StringUtils2.nullToEmpty(targetTab)) ? View.GONE : View.VISIBLE);
        titleView.getIv_right().setPadding(ScreenUtil.dp2px(ApplicationBase.instance, 8.0F), ScreenUtil.dp2px(ApplicationBase.instance, 8.0F), ScreenUtil.dp2px(ApplicationBase.instance, 8.0F), ScreenUtil.dp2px(ApplicationBase.instance, 8.0F));
        // Sort type 1, which is also the default when unset, shows the ranking icon; any other
        // value shows the recent icon.
        if (AppConfig.getInt("intimacy_sort_type", 1) == 1) {
            titleView.getIv_right().setImageResource(com.obdario.R.drawable.my_close_icon_ranking);
        } else {
            titleView.getIv_right().setImageResource(com.obdario.R.drawable.my_close_icon_recent);
        }
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reaches only the fragment of the first tab named "intimacy". In modes
                // where the first tab is recent contacts, no tab matches and the click does
                // nothing.
                for (int i = 0; i < tabs.size(); i++) {
                    FriendTabBean tab = tabs.get(i);
                    if ("intimacy".equals(tab.getName())) {
                        if (pagerAdapter.getCount() > i && pagerAdapter.getItem(i) instanceof IntimacyListFragment) {
                            ((IntimacyListFragment) pagerAdapter.getItem(i)).switchSortType(titleView.getIv_right());
                        }
                        break;
                    }
                }
            }
        });
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(com.obdario.R.id.vp_friends);
        // The listener is registered before the adapter so that the page change made by
        // selectInitialTab also updates the sort button.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (tabs.size() > position) {
                    FriendTabBean tab = tabs.get(position);
                    if ("intimacy".equals(tab.getName())) {
                        titleView.getIv_right().setVisibility(View.VISIBLE);
                    } else {
                        titleView.getIv_right().setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The tabs must exist before the offscreen limit, the adapter and the tab strip are set up
        // below.
        initTabs();
        if (FamilyShareActivity.class.getName().equals(fromPage)) {
            // Conversations come from the store of the user id saved in shared preferences, with
            // the mishu entries removed.
            chatDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            recentMessages = chatDao.getRecentMessages(false);
            if (ListUtils.isNotEmpty(recentMessages)) {
                removeMishuMessages();
            }
            Collections.sort(recentMessages);
        } else if (friendMode == MODE_SEND_MESSAGE || friendMode == MODE_FORWARD) {
            chatDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            recentMessages = chatDao.getRecentMessages(false);
            if (ListUtils.isNotEmpty(recentMessages)) {
                removeMishuMessages();
            }
            // Only when sending, the latest family room message is appended, and only if its room
            // ID matches the current family room ID; forward mode never adds it.
            if (friendMode == MODE_SEND_MESSAGE) {
                RecentMessage sendMessage = null;
                if (TextUtil.isNotEmpty(ApplicationBase.getFamilyMessageRoomId())) {
                    sendMessage = chatDao.getLatestRoomMessage(ApplicationBase.getFamilyMessageRoomId());
                }
                if (sendMessage != null && StringUtils2.isNotEmpty(sendMessage.getRoomID()) && sendMessage.getRoomID().equals(ApplicationBase.getFamilyMessageRoomId())) {
                    recentMessages.add(sendMessage);
                }
            }
            // Sorting after the append places the room message among the others by RecentMessage's
            // natural order.
            Collections.sort(recentMessages);
            if (friendMode == MODE_FORWARD) {
                for (RecentMessage message : recentMessages) {
                    loadMissingAvatar(message);
                }
            }
        }
        // With four tabs this limit keeps every page's fragment alive, because the limit counts
        // pages on each side of the current one.
        viewPager.setOffscreenPageLimit(tabs.size());
        pagerAdapter = new TabPagerAdapter(this);
        pagerAdapter.setTypeList(tabs);
        viewPager.setAdapter(pagerAdapter);
        titleView.getTab_layout().setupWithViewPager(viewPager);
        titleView.setupTabs(tabs, null, true);
        selectInitialTab();
        // setCurrentItem fires onPageSelected only when the page changes, so this line sets the
        // sort button when the first page stays current. tabs always holds four entries, so the
        // lookup always finds an index.
        titleView.getIv_right().setVisibility("intimacy".equals(tabs.get(viewPager.getCurrentItem()).getName()) ? View.VISIBLE : View.GONE);
    }

    private void initTabs() {
        // Exactly four tabs are built. The first is recent contacts for share, send and forward
        // entries and intimacy otherwise, followed by friend, focus and fans.
        if (FamilyShareActivity.class.getName().equals(fromPage) || friendMode == MODE_SEND_MESSAGE || friendMode == MODE_FORWARD) {
            tabs.add(new FriendTabBean("最近", "recent_contacts"));
        } else {
            tabs.add(new FriendTabBean("亲密", "intimacy"));
        }
        tabs.add(new FriendTabBean("好友", "friend"));
        tabs.add(new FriendTabBean("关注", "focus"));
        tabs.add(new FriendTabBean("粉丝", "fans"));
    }


    /**
     * Matches are gathered first and removed afterward, because removing from recentMessages
     * inside its own for-each loop would throw ConcurrentModificationException.
     */
    private void removeMishuMessages() {
        List<RecentMessage> messages = new ArrayList<>();
        for (RecentMessage recentMessage : recentMessages) {
            if (UserConstants.CheckNumberIsMishu(recentMessage.getUserid())) {
                messages.add(recentMessage);
            }
        }
        for (RecentMessage recentMessage : messages) {
            recentMessages.remove(recentMessage);
        }
    }

    private class TabPagerAdapter extends BaseFragmentPagerAdapter<FriendTabBean> {

        public TabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int position, FriendTabBean bean) {
            Bundle bundle = new Bundle();
            // Both focus and fans map to FocusFansListFragment, which receives the tab's "name"
            // argument. Only the fragment at position 0 gets true as the last argument.
            Class fragClz = "friend".equals(bean.getName()) ? FriendListFragment.class : "recent_contacts".equals(bean.getName()) ? RecentContactsFragment.class : "intimacy".equals(bean.getName()) ? IntimacyListFragment.class : FocusFansListFragment.class;
            bundle.putString("name", bean.getName());
            return BasePagerFragment.newInstance(activity, fragClz, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, FriendTabBean bean) {
            return bean.getTitle();
        }
    }

    /**
     * Gender "1" opens focus and "2" opens fans; any other value leaves the pager on its current
     * page.
     */
    private void selectTabByGender() {
        if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
            selectTab("focus");
        } else if ("2".equals(ApplicationBase.getUserInfo().getGender())) {
            selectTab("fans");
        }
    }

    /**
     * The order of precedence is: a non-empty recent conversation list opens recent contacts, then
     * the "name" extra is used, then the gender rule.
     */
    private void selectInitialTab() {
        if (ListUtils.isNotEmpty(recentMessages)) {
            selectTab("recent_contacts");
        } else {
            if (!TextUtils.isEmpty(targetTab)) {
                selectTab(targetTab);
            } else {
                selectTabByGender();
            }
        }
    }

    /*
    名称：选择tab
    @param name
    类型：String
    */
    private void selectTab(String name) {
        // The first tab whose name equals the argument, with null read as empty, becomes current;
        // an unknown name changes nothing.
        for (int i = 0; i < tabs.size(); i++) {
            FriendTabBean tab = tabs.get(i);
            if (StringUtils2.nullToEmpty(name).equals(tab.getName())) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * Returns an empty string instead of null or empty, so callers can compare the result without
     * a null check.
     */
    public String getFromPage() {
        return TextUtil.isEmpty(fromPage) ? "" : fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getShareBody() {
        return shareBody;
    }

    public void setShareBody(String shareBody) {
        this.shareBody = shareBody;
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean carrier) {
        // Results that arrive after the activity starts closing are dropped.
        if (isFinishing() || isDestroyed()) return;
        if (carrier instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) carrier;
            // A result that has a user id but no nickname and no avatar, with a retry count above
            // zero, is ignored and leaves the conversation unchanged.
            if (TextUtil.isNotEmpty(userInfo.getUserid()) && TextUtil.isEmpty(userInfo.getNickname()) && TextUtil.isEmpty(userInfo.getAvatar()) && userInfo.getApiRetryCount() > 0) {
                return;
            }
            if (ListUtils.isNotEmpty(recentMessages)) {
                // Only the first conversation with the same user id gets the user info. Event
                // EVENT_CODE_0175 is then sent whenever the list is non-empty, even if no
                // conversation matched.
                for (RecentMessage msg : recentMessages) {
                    if (msg != null && msg.getUserid().equals(userInfo.getUserid())) {
                        msg.setUserInfo(userInfo);
                        break;
                    }
                }
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0175"));
            }
        }
    }

    public ChatMessage getSendMessage() {
        return sendMessage;
    }

    public boolean isSendMode() {
        return friendMode == MODE_SEND_MESSAGE;
    }

    public boolean isForwardMode() {
        return friendMode == MODE_FORWARD;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    public String getOid() {
        return oid;
    }

    public RingInfoBean getRingInfo() {
        return ringInfo;
    }



    /**
     * Skips a conversation that has no user id or already has an avatar. Otherwise it sends a
     * request only when the local user cache also lacks an avatar; a cached avatar is not copied
     * into the conversation here. The cache is created on first use.
     */
    private void loadMissingAvatar(RecentMessage msg) {
        if (msg == null || TextUtils.isEmpty(msg.getUserid())) {
            return;
        }
        if (msg.getUserInfo() != null && TextUtil.isNotEmpty(msg.getUserInfo().getAvatar())) {
            return;
        }
        if (userInfoCache == null) {
            userInfoCache = new UserInfoCache();
        }
        MsUserInfoBean userInfoBean = userInfoCache.getUserInfo(msg.getUserid());
        if (userInfoBean == null || StringUtils2.isEmpty(userInfoBean.getAvatar())) {
            requestNearbyRecent(msg.getUserid());
        }
    }

    /**
     * Passes the user id and both values from ApplicationBase.getLocation, as strings, to a
     * NearbyUserTask tagged "recent", with this activity as its first constructor argument.
     */
    public void requestNearbyRecent(String userId) {
        Double[] location = ApplicationBase.getLocation();
        NearbyUserTask nearbyUserTask = new NearbyUserTask(this, "recent");
        nearbyUserTask.executeTask(new String[]{userId, String.valueOf(location[0]), String.valueOf(location[1])});
    }
}
