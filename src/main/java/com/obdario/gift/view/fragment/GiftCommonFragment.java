/*
 * Hosts a gift-sending panel shared by six scenes (new_chat, chat_room, live, chat_video,
 * intimate_imprint, cp), picked by the scene name given to the constructor, which also fixes the
 * key under which gift lists are requested and cached. The view is built once in onCreateView:
 * cached gift lists are split into ten-gift pages for a ViewPager with a dot row, and fresh lists,
 * the gold coin balance and noble lists come from async tasks that report back to onDataReceived.
 * Gift picks arrive by broadcast in giftReceiver, and recipients arrive by setters or an EventBus
 * event. Send taps are routed by scene through balance, blind-box and per-gift count checks into
 * send paths that deduct coins locally and hand the gift to a callback, a broadcast, a chat room
 * helper or a sending service. A 100 ms countdown timer runs the combo button that appears after a
 * multi-capable gift is sent, and static fields keep the selected tab and page/item positions for
 * all instances.
 */
package com.obdario.gift.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.base.report.ActivityReporter;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.storage.cache.AccostGiftCache;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.OpenBlindBoxTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.asynctask.SendResultTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.GiftParser;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.kt.GiftMemberListListActivity;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.gift.adapter.GiftCommonMemberAvatarBinder;
import com.obdario.gift.adapter.GiftCommonPagerAdapter;
import com.obdario.gift.callback.GiftClickListener;
import com.obdario.gift.model.GiftCountModel;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.gift.view.view.GiftCommonNumberInputDialog;
import com.obdario.gift.view.view.GiftCommonNumberView;
import com.obdario.gift.view.view.GiftNumberListPopup;
import com.obdario.guide.util.GiftGuideUtil;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.asynctask.GiftListTask;
import com.obdario.live.asynctask.GiftSendCheckTask;
import com.obdario.live.asynctask.GoldCoinTask;
import com.obdario.live.asynctask.NobleGiftCheckTask;
import com.obdario.live.asynctask.NobleGiftListTask;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.LiveUtils;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.popup.manager.PopupManager;
import com.obdario.room.presenter.GiftPresenter;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.tools.SharePreferenceHelp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets task results through the ChatEventCallback methods (onTaskStart through onDataReceived),
 * view clicks through onClick, and countdown ticks through onTimerTick and onFinish. The list,
 * balance and noble-check tasks are handed this fragment as their callback, while send checks and
 * blind-box openings use inline AsyncCallbacks.
 */
@EventSubscriber
public class GiftCommonFragment extends BaseFragment implements ChatEventCallback, View.OnClickListener, CallbackCountDownTimer.TickListener {
    public static final String LOG_TAG = "GiftFragmentCommon";
    /**
     * Overlap in pixels between neighbouring avatars in the recipient row. It is converted once
     * from 5 dp when the class loads, so at density 3.0 it is 15 px. It is applied as a negative
     * left offset to every item except the first.
     */
    private static final int ITEM_MARGIN = DensityUtils.dp2px(ApplicationBase.instance, 5);
    /**
     * Static flag that other code can read to tell whether a panel is live. It is set true in
     * onCreate and cleared in onPause and in onDestroy, and it is shared by every instance of the
     * panel.
     */
    public static boolean sIsAlive = false;
    /**
     * Index of the tab last touched: 0 for the first gift tab and 1 for the second (noble) tab. It
     * picks which page/item pair below is read by getSelectedOrDefaultGift, findCurrentGift and
     * sendSelectedGift. onCreate and onDetach reset it to 0.
     */
    public static int selectedTab;
    /**
     * Titles of the five tabs, added in this order. The tabs at index 3 and index 4 are later
     * shown or hidden by the show_hongbao and show_airdrop flags in the gift list JSON.
     */
    private static final String TAB_TITLE_1 = "";
    private static final String TAB_TITLE_2 = "";
    private static final String TAB_TITLE_3 = "";
    private static final String TAB_TITLE_4 = "";
    private static final String TAB_TITLE_5 = "";
    /**
     * Static page and item positions of the current gift on each tab, read when no gift object is
     * selected. onPageSelected updates the page of the active tab. splitGiftPages sets
     * firstTabPage and firstTabItem when a gift matches initialGiftId. onCreate zeroes both page
     * fields and secondTabItem.
     */
    public static int firstTabPage;
    public static int secondTabPage;
    public static int firstTabItem;
    public static int secondTabItem;
    /**
     * Gift the next send uses. It is filled from the selection broadcast, from setSelectedGift, or
     * lazily by isBlindBoxGift and isMultiLimitedGift from the saved page/item position. It is
     * cleared to null whenever the first or second tab is touched.
     */
    private Gift selectedGift;
    /**
     * Inflated only once. Later onCreateView calls return this same view after detaching it from
     * its old parent, so every field set up together with it lasts for the fragment's life.
     */
    private View rootView;
    private View[] dotViews;
    private ViewPager giftPager;
    private TabLayout tabLayout;
    /**
     * currentGifts is the page being filled while splitGiftPages walks a list. pagedGifts is the
     * list of ten-gift pages and is the same instance handed to the pager adapter, so it is
     * cleared and refilled in place and the adapter is notified afterwards.
     */
    private List<Gift> currentGifts = new ArrayList<>();
    private List<List<Gift>> pagedGifts = new ArrayList<>();
    private ImageView bannerImage;
    private LinearLayout numberLayout;
    private LinearLayout totalLayout;
    private RelativeLayout presentLayout;
    private RelativeLayout rootLayout;
    /**
     * Room or conversation id. setRoomId also derives serviceUserId from it. It is passed to the
     * list and send-check tasks and to the member list screen, and it is the recipient of the
     * logged gift message.
     */
    private String roomId;
    /**
     * Chat room type, set by setSceneType or setRoomType. A value of 0 makes blind boxes open with
     * scene "family" instead of "roomchat", and whether it equals 2 is passed as a flag to the
     * chat room gift list tasks.
     */
    private int sceneType;
    private Button sendButton;
    private View multiSendLayout;
    private ImageView scanImage;
    /**
     * Type codes that onDataReceived compares against to tell the ordinary gift list, gold coin
     * balance and noble gift list results apart. A type of 1 is handled there separately, as a
     * send-check dialog result.
     */
    public static final int TYPE_GIFT_LIST = 11;
    public static final int TYPE_GOLD_COIN = 12;
    public static final int TYPE_NOBLE_GIFT_LIST = 13;
    private TextView goldCoinText;
    private TextView rechargeText;
    private LinearLayout dotsLayout;
    private GiftCommonPagerAdapter pagerAdapter;
    private ContentFragment streamFragment;
    /**
     * Combo window length in milliseconds. onCreateView replaces it with the scene's combo timeout
     * from GiftPanelHelper before building the timer.
     */
    public int countdownTotal = 9900;
    private CallbackCountDownTimer countDownTimer;
    /**
     * Combo window counted in 100 ms ticks (countdownTotal / 100); remainSeconds is the number of
     * ticks left. For example, a 9900 ms timeout gives 99, which is the number the countdown text
     * starts from.
     */
    public int maxSeconds = 99;
    private int remainSeconds;
    private String senderName;
    private String messageTag = "";
    /**
     * Local gold coin balance that every send path checks before sending and that deductGoldCoins
     * lowers. It is seeded from the cached "goldcoin" config value, then updated from GoldCoinTask
     * results and EVENT_CODE_0107 events.
     */
    private int goldCoins = 0;
    /**
     * Number of gifts per send, kept as a string because the number view and the tasks use
     * strings. Several send paths parse it with Integer.parseInt or Long.parseLong. Blind-box and
     * single-only gifts force it back to "1".
     */
    private String giftNumber = "1";
    private String sendMode = "1";
    private LinearLayout rechargeLayout;
    private GsonParse giftJsonConverter = new GsonParse();
    private String receiverAvatar;
    private GiftCommonNumberView numberView;
    private String serviceUserId;
    /**
     * Total gifts sent in the current combo. The canSendGift paths add giftNumber to it on each
     * tap, the one-shot paths assign it directly, and resetCountdown sets it back to 0. A value of
     * 0 stops the send methods that build a LiveGift.
     */
    private int multiSendCount = 0;
    private String receiverNickname;
    private TextView timeCountText;
    private LinearLayout usersLayout;
    private String giftListScene;
    /**
     * displayMembers backs the avatar RecyclerView and is capped at maxAvatars. selectedMembers
     * holds every chosen recipient and drives both refreshUserTop and the chat room send.
     */
    private List<GiftUsersMember> displayMembers = new ArrayList<>();
    private List<GiftUsersMember> selectedMembers = new ArrayList<>();
    private FragmentManager fragmentManager;
    private CustomObdarioDialogs dialogs;
    private String sceneName = "";
    private String entryFrom;
    private Micinguser micUser;
    /**
     * Written as the "Type" field of the logged gift message JSON in recordGiftMessage; no shown
     * code changes it.
     */
    private String giftType = "";
    private UserInfo targetUserInfo;
    private String targetUserId = "";
    /**
     * Set the first time a chat room combo tap finds the balance too low, so sendMultiClickGift
     * reports code 117 to giftCallback only once. It is public so the host can clear it.
     */
    public boolean isNotified = false;
    private ActionCallback giftCallback;
    private String initialGiftId = "";
    private View userTopLayout;
    private TextView userTipsText;
    private TextView userNameText;
    private TextView userNumberText;
    private RecyclerView userListView;
    private View userTopDivider;
    private View userSpaceView;
    private MultiTypeAdapter userAdapter;
    private DisplayImageOptions imageOptions;
    /**
     * Number of avatars that fit in the recipient row, computed in initUserListAdapter; it stays 0
     * until then.
     */
    private int maxAvatars = 0;
    /**
     * Mic user set by setConnectedMicUser. In the live scene, initUserTopViews shows the recipient
     * row only when this user is connecting, so it has that effect only if set before the view is
     * created.
     */
    private Micinguser connectedMicUser;
    private ActionCallback uiCallback;
    /**
     * Stops a second blind box from being opened while an OpenBlindBoxTask is running. It is set
     * before the task starts and cleared in both its success and error callbacks.
     */
    private boolean isSending;
    private GiftChatRoomFragment.OnGiftPanelDestroyListener chatRoomCallback;
    private String extraInfo;
    private String extraParam = "";
    /**
     * Set from gold_jump_type in the gift list JSON. When true and PopupManager allows it, the
     * recharge button reports code 117 to the callback instead of opening the recharge screen.
     */
    private boolean goldJumpEnabled = false;
    private GiftNumberListPopup numberPopup;
    private GiftPresenter giftPresenter;
    private UserInfo userInfo;

    public GiftCommonFragment() {
    }

    /**
     * Maps the panel scene to the key used to request and cache the gift list. For example,
     * "new_chat" requests with "userinfo" and reads the cache key
     * KEY_LIVE_GIFT_LIST_CACHE_userinfo. Any other name leaves giftListScene null until setScene
     * is called.
     */
    public GiftCommonFragment(String sceneName) {
        this.sceneName = sceneName;

        switch (sceneName) {
            case "new_chat":
                giftListScene = "userinfo";
                break;
            case "chat_room":
                giftListScene = "chatroom";
                break;
            case "chat_video":
                giftListScene = "video";
                break;
            case "live":
                giftListScene = "live";
                break;
            case "cp":
                giftListScene = "";
                break;
            case "intimate_imprint":
                giftListScene = "intimate_imprint";
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }

        // The static tab and page positions are shared by all instances, so each new panel starts
        // on the first tab and first page. firstTabItem is left as it is, and splitGiftPages may
        // set it again.
        remainSeconds = maxSeconds;
        // Registered here and unregistered in onDestroy, so selection broadcasts are received from
        // onCreate until onDestroy, including before onCreateView has built the views.
        registerGiftReceiver();
        secondTabItem = 0;
        secondTabPage = 0;
        firstTabPage = 0;
        selectedTab = 0;
        sIsAlive = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so a root built earlier is removed from its old
        // container before being returned again. The else branch builds everything, and it runs
        // only on the first call.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            imageOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            rootView = inflater.inflate(R.layout.fragment_gift_common, container, false);
            tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
            bannerImage = (ImageView) rootView.findViewById(R.id.iv_banner);
            // initNumberView and initUserTopViews read from rootView, so they run right after
            // inflation. initUserTopViews also depends on sceneName and, in live, on
            // connectedMicUser having been set beforehand.
            initNumberView();
            initUserTopViews();
            presentLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_present_as_a_gift);
            presentLayout.setOnClickListener(this);
            rootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_gift_root);
            rootLayout.setOnClickListener(this);
            totalLayout = (LinearLayout) rootView.findViewById(R.id.rl_gift_total);
            // The empty listener makes the totals area clickable, so taps on it are consumed there
            // instead of passing through to a clickable parent.
            totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            usersLayout = (LinearLayout) rootView.findViewById(R.id.ll_users);
            usersLayout.setOnClickListener(this);
            giftPager = (ViewPager) rootView.findViewById(R.id.vp_live_gift);
            // 每一页发生变化时调用
            giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Keeps the dot row in step with the pager and saves the page for each tab, so
                // reloading that tab's list later can return to the same page through selectPage.
                @Override
                public void onPageSelected(final int position) {
                    selectDot(position);
                    if (selectedTab == 0) {
                        firstTabPage = position;
                    } else if (selectedTab == 1) {
                        secondTabPage = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
            sendButton = (Button) rootView.findViewById(R.id.btn_live_send_gift);
            sendButton.setOnClickListener(this);
            multiSendLayout = rootView.findViewById(R.id.rl_live_send_gift_multi);
            // The combo button reacts only on ACTION_DOWN and returns true so it owns the whole
            // gesture. Each press runs the scene's send check in canSendGift, and only an accepted
            // send restarts the countdown window.
            multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        if(canSendGift()){
                            restartCountdown();
                        }
                    }
                    return true;
                }
            });
            timeCountText = (TextView) rootView.findViewById(R.id.tv_live_time_count);
            scanImage = (ImageView) rootView.findViewById(R.id.iv_scan);
            timeCountText.setText("" + remainSeconds);

            goldCoinText = (TextView) rootView.findViewById(R.id.tv_live_goldcoin);
            dotsLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_dot);
            rechargeText = (TextView) rootView.findViewById(R.id.tv_rechage);
            rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_recharge);
            rechargeLayout.setOnClickListener(this);

            // The adapter is given pagedGifts itself, so later splitGiftPages calls change its
            // data and only need notifyDataSetChanged.
            pagerAdapter = new GiftCommonPagerAdapter(getActivity(), sceneName, getChildFragmentManager(), pagedGifts);
            giftPager.setAdapter(pagerAdapter);
            // Example: a combo timeout of 9900 ms gives maxSeconds 99 and a timer that ticks every
            // 100 ms, so the countdown text falls from 99 to 0 in steps of ten per second.
            countdownTotal = GiftPanelHelper.getInstance().getComboTimeout(sceneName);
            int total = countdownTotal;
            maxSeconds = total / 100;
            remainSeconds = maxSeconds;
            countDownTimer = new CallbackCountDownTimer(total, 100L);
            countDownTimer.setTickListener(this);
            loadGiftList();
            // Shows the cached balance at once. GoldCoinTask then fetches the current one, which
            // arrives in onDataReceived as TYPE_GOLD_COIN and overwrites both the text and the
            // cache.
            if(!StringUtil.isEmpty(AppConfig.getString("goldcoin",""))){
                goldCoinText.setText(AppConfig.getString("goldcoin",""));
                goldCoins = Integer.parseInt(AppConfig.getString("goldcoin",""));
            }
            new GoldCoinTask(this).executeTask(new String[]{"goldcoin"});
            // Tabs are built before the cached list is applied because applyGiftPageConfig looks
            // up the tabs at indexes 3 and 4 to show or hide them. The network list from
            // loadGiftList arrives later and replaces the cached pages.
            setupTabs();
            loadGiftCache();
        }
        return rootView;
    }


    private void initNumberView() {
        numberLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift_common_number);
        numberView = (GiftCommonNumberView) rootView.findViewById(R.id.gift_number_view);
        // When interceptorClick returns true, the number pick is blocked: any count other than "1"
        // is refused with a toast for blind-box gifts and for gifts whose multi flag is "0". An
        // accepted pick only updates giftNumber. The extra button opens the preset count popup.
        numberView.setGiftNumberCallBack(new GiftClickListener() {
            @Override
            public boolean interceptorClick(String name) {
                // 数字点击拦截
                if(!"1".equals(name) && isBlindBoxGift()){
                    ToastUtil.show("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
                    return true;
                }
                if(!"1".equals(name) && isMultiLimitedGift()){
                    ToastUtil.show("\u8be5\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
                    return true;
                }
                return false;
            }

            @Override
            public void onNumberClick(String number) {
                giftNumber = number;
            }

            @Override
            public void onOtherClick(View view) {
                showDefaultGiftNumberListPop(view);
            }
        });
    }

    private void initUserTopViews() {
        userTopLayout = rootView.findViewById(R.id.ll_user_top);
        userTopDivider = rootView.findViewById(R.id.iv_user_top_divider);
        userSpaceView = rootView.findViewById(R.id.view_user_space);
        userTipsText = (TextView) rootView.findViewById(R.id.tv_user_tips);
        userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        userNumberText = (TextView) rootView.findViewById(R.id.tv_user_number_tips);
        userListView = (RecyclerView) rootView.findViewById(R.id.rv_user_list);
        // Every avatar after the first gets a negative left offset of ITEM_MARGIN, so the row
        // draws as overlapping avatars; position 0 keeps its normal start.
        userListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 除第一个外，头像向左重叠
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = -ITEM_MARGIN;
                }
            }
        });
        // Tapping the recipient row opens the member picker in chat_room. In live it broadcasts
        // "Show_live_userinfo" with the target id and nickname. Other scenes do nothing.
        userTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("chat_room".equals(sceneName)){
                    openMemberList();
                }else if("live".equals(sceneName)){
                    Intent intent = new Intent("Show_live_userinfo");
                    intent.putExtra("liveLookUserid", targetUserId);
                    intent.putExtra("liveNickname", receiverNickname);
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            }
        });

        // Sets up the recipient row per scene. new_chat, intimate_imprint and cp hide it together
        // with its divider. chat_video hides the row but shows the divider and still builds the
        // adapter. chat_room shows the row. live shows it only when connectedMicUser is
        // connecting. Where the adapter is needed, it is built before showTargetUserTop and
        // refreshUserTop, which use it.
        switch (sceneName) {
            case "new_chat":
            case "intimate_imprint":
            case "cp":
                userTopLayout.setVisibility(View.GONE);
                userTopDivider.setVisibility(View.GONE);
                break;
            case "chat_video":
            case "chat_room":
                if("chat_video".equals(sceneName)){
                    userTopLayout.setVisibility(View.GONE);
                }
                else {
                    userTopLayout.setVisibility(View.VISIBLE);
                }
                userNumberText.setVisibility(View.GONE);
                userListView.setVisibility(View.GONE);
                userTopDivider.setVisibility(View.VISIBLE);
                initUserListAdapter();
                showTargetUserTop();
                refreshUserTop();
                break;
            case "live":
                if (connectedMicUser != null && connectedMicUser.isConnecting()) {
                    userTopLayout.setVisibility(View.VISIBLE);
                    userNumberText.setVisibility(View.GONE);
                    userListView.setVisibility(View.GONE);
                    userTopDivider.setVisibility(View.VISIBLE);
                    initUserListAdapter();
                    showTargetUserTop();
                    refreshUserTop();
                } else {
                    userTopLayout.setVisibility(View.GONE);
                    userTopDivider.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void initUserListAdapter() {
        userAdapter = new MultiTypeAdapter(displayMembers);
        userAdapter.register(GiftUsersMember.class, new GiftCommonMemberAvatarBinder());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userListView.setLayoutManager(manager);
        userListView.setAdapter(userAdapter);
        // Number of avatars that fit beside 140 dp of other content at 20 dp each. For example, a
        // 1080 px screen at density 3.0 gives (1080 − 420) / 60 = 11.
        maxAvatars = (ApplicationBase.screenWidth - DensityUtils.dp2px(ApplicationBase.instance, 140)) / DensityUtils.dp2px(ApplicationBase.instance, 20);
    }

    /**
     * Reads the TabLayout's own selection, which can differ from the static selectedTab set on
     * touch. The list callbacks use this to drop results for a tab that is no longer shown.
     */
    private boolean isFirstTabSelected() {
        return tabLayout.getSelectedTabPosition() == 0;
    }

    private boolean isNobleTabSelected() {
        return tabLayout.getSelectedTabPosition() == 1;
    }

    /**
     * Blind-box rules for the chat room, checked in this order. A count above one resets the count
     * to "1" and refuses. A comma in targetUserId means several recipients and is refused. A
     * send_self of "0" refuses when the target is the current user. Returns true only if all three
     * pass.
     */
    private boolean checkSingleTargetSend() {
        if (StringUtil.toInt(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber(giftNumber);
            ToastUtil.show("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
            return false;
        }

        if (StringUtils2.nullToEmpty(targetUserId).contains(",")) {
            ToastUtil.show("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u9001\u7ed9\u4e00\u4e2a\u4eba\u54e6");
            return false;
        }

        if ("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self()))) {
            if (StringUtils2.nullToEmpty(targetUserId).equals(UserManager.getInstance().getUserId())) {
                ToastUtil.show("\u5e78\u8fd0\u76f2\u76d2\u4e0d\u80fd\u9001\u81ea\u5df1\u54e6");
                return false;
            }
        }
        return true;
    }

    /**
     * When selectedGift is null, this also fills it from the saved page/item position, so calling
     * it can change which gift later code sends.
     */
    private boolean isBlindBoxGift() {
        if (selectedGift == null) {
            selectedGift = getSelectedOrDefaultGift();
        }
        return ChatMessageUtils.isBlindBox(selectedGift);
    }

    /**
     * A multi flag of "0" marks a gift that can be sent only one at a time. Returns false when no
     * gift can be resolved.
     */
    private boolean isMultiLimitedGift() {
        if (selectedGift == null) {
            selectedGift = getSelectedOrDefaultGift();
        }
        return selectedGift != null && "0".equals(selectedGift.getMulti());
    }

    /**
     * Lowers the balance by price × count × recipients, where recipients are counted from
     * comma-separated ids only in chat_room. For example, price "20", giftNumber "3" and target
     * "7,9" there gives 20 × 3 × 2 = 120. The result is also written to the "goldcoin" config
     * value and to the user info, so a later panel or refreshGoldCoin starts from it.
     */
    private void deductGoldCoins() {
        int count = 1;
        int usercount = 1;
        if ("chat_room".equals(sceneName) && StringUtils2.isNotEmpty(targetUserId)
                && ListUtils.isNotEmpty(StringUtils2.nullToEmpty(targetUserId).split(","))) {
            usercount = StringUtils2.nullToEmpty(targetUserId).split(",").length;
        }

        if (!StringUtil.isEmpty(giftNumber)) {
            count = Integer.parseInt(giftNumber);
        }

        goldCoins = goldCoins - Integer.parseInt(selectedGift.getPrice()) * count * usercount;
        AppConfig.putString("goldcoin", "" + goldCoins);
        ApplicationBase.getUserInfo().setGold("" + goldCoins);
        if (goldCoinText != null) {
            goldCoinText.setText(String.valueOf(goldCoins));
        }
    }

    /**
     * Runs NobleGiftCheckTask with this fragment as its callback. Callers return right after
     * starting it, so any send that follows depends on that task's result.
     */
    public void sendNobleGiftCheck(String type) {
        new NobleGiftCheckTask(this).executeTask(new String[]{type});
    }

    /**
     * Listens for the chat and live gift-selected actions. RECEIVER_NOT_EXPORTED keeps other apps
     * from delivering to this receiver.
     */
    private void registerGiftReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_CHAT_GIFT_SELECTED);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_GIFT_SELECTED);
        ContextCompat.registerReceiver(getActivity(), giftReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Forces the count back to "1" when the resolved gift is a blind box or has a multi flag other
     * than "1" (null included). Gifts with multi "1" keep the current count.
     */
    private void resetNumberIfNeeded() {
        final Gift selectedGift = getSelectedOrDefaultGift();
        if (ChatMessageUtils.isBlindBox(selectedGift)) {
            giftNumber = "1";
            numberView.setNumber(giftNumber);
        } else if (selectedGift != null && !"1".equals(selectedGift.getMulti())) {
            giftNumber = "1";
            numberView.setNumber(giftNumber);
        }
    }

    /**
     * Handles gift picks from the pager pages. The chat action is honoured only in new_chat, and
     * the live action only in the other five scenes. Each refreshes the pager so the highlight
     * redraws, takes the gift from the "live_selected_gift" extra, restores the send button, sets
     * the number row's visibility, and finally resets the count if the new gift needs it.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.ACTION_CHAT_GIFT_SELECTED.equals(intent.getAction())) {
                if (!"new_chat".equals(sceneName)) {
                    return;
                }
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    showSendButton();
                    if (numberLayout == null) {
                        return;
                    }
                    // The number row hides for animated gifts (anim_type not "0") that cost 100 or
                    // less. For example, anim_type "2" with price "50" hides it, while price "200"
                    // shows it.
                    if (!"0".equals(selectedGift.getAnim_type()) && StringUtil.toLong(selectedGift.getPrice()) <= 100L) {
                        numberLayout.setVisibility(View.GONE);
                    } else {
                        numberLayout.setVisibility(View.VISIBLE);
                    }
                }
                // A gift_type of "2" is not sent as a gift. It opens the red packet sender in the
                // current chat activity instead, matching the send paths that refuse that type.
                if (selectedGift != null && "2".equals(selectedGift.getGift_type())) {
                    NewChatActivity activity = NewChatBaseActivity.currentChatActivity;
                    if (activity != null) {
                        activity.openRedPacketSend();
                    }
                }
                resetNumberIfNeeded();
            } else if (BroadcastActions.ACTION_LIVE_GIFT_SELECTED.equals(intent.getAction())) {
                boolean supported;
                switch (sceneName) {
                    case "chat_video":
                    case "chat_room":
                    case "live":
                    case "intimate_imprint":
                    case "cp":
                        supported = true;
                        break;
                    default:
                        supported = false;
                        break;
                }
                if (supported) {
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                    if (selectedGift != null) {
                        showSendButton();
                        sendButton.setVisibility(View.VISIBLE);
                        // chat_video uses the same rule as new_chat. The other scenes also keep
                        // the row for anim_type "1", hiding it only for other animated gifts
                        // priced at 100 or less.
                        if ("chat_video".equals(sceneName)) {
                            if (!"0".equals(selectedGift.getAnim_type()) && StringUtil.toLong(selectedGift.getPrice()) <= 100L) {
                                numberLayout.setVisibility(View.GONE);
                            } else {
                                numberLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!"0".equals(selectedGift.getAnim_type()) && !"1".equals(selectedGift.getAnim_type()) && StringUtil.toLong(selectedGift.getPrice()) <= 100L) {
                                numberLayout.setVisibility(View.GONE);
                            } else {
                                numberLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    resetNumberIfNeeded();
                }
            }
        }
    };

    /**
     * Splits the list into pages of ten. For example, 23 gifts give pages of 10, 10 and 3, while
     * 20 gifts give exactly two pages because the new buffer started after the second page gets
     * nothing added. An empty list leaves no pages. When a gift's id equals initialGiftId, its
     * position is stored as the first tab's position; the thirteenth gift, for instance, gives
     * page 1, item 2.
     */
    private void splitGiftPages(final List<Gift> list) {
        currentGifts.clear();
        pagedGifts.clear();
        for (int i = 0; i < list.size(); i++) {
            Gift gift = list.get(i);
            currentGifts.add(gift);
            // Both indexes are taken before the page may be closed, so the gift at i = 9 still
            // gets item 9 on the page that is about to be added.
            int indexForItem = currentGifts.size() - 1;
            int indexForPage = pagedGifts.size();
            if (i % 10 == 9) { //一页的数量
                pagedGifts.add(currentGifts);
                currentGifts = new ArrayList<>();
            } else if (i == list.size() - 1) {
                pagedGifts.add(currentGifts);
            }
            if (StringUtils2.isNotEmpty(initialGiftId) && StringUtils2.nullToEmpty(initialGiftId).equals(gift.getId())) {
                firstTabPage = indexForPage;
                firstTabItem = indexForItem;
            }
        }

        // Sets the number row from the first gift using the same rules as the selection receiver,
        // so a fresh list starts with the right row before anything is picked.
        if (list.size() > 0) {
            Gift gift = list.get(0);
            if (gift != null) {
                int type = -1;
                switch (sceneName) {
                    case "new_chat":
                        type = 0;
                        break;
                    case "chat_room":
                        type = 1;
                        break;
                    case "live":
                        type = 2;
                        break;
                    case "chat_video":
                        type = 3;
                        break;
                    case "intimate_imprint":
                        type = 4;
                        break;
                    case "cp":
                        type = 5;
                        break;
                }
                if (type == 0 || type == 3 || type == 4 || type == 5) {
                    if (!"0".equals(gift.getAnim_type()) && StringUtil.toLong(gift.getPrice()) <= 100L) {
                        numberLayout.setVisibility(View.GONE);
                    } else {
                        numberLayout.setVisibility(View.VISIBLE);
                    }
                } else if (type == 1 || type == 2) {
                    if (!"0".equals(gift.getAnim_type()) && !"1".equals(gift.getAnim_type()) && StringUtil.toLong(gift.getPrice()) <= 100L) {
                        numberLayout.setVisibility(View.GONE);
                    } else {
                        numberLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Enables only the dot at the given position and disables the rest; positions outside the
     * array are ignored.
     */
    private void selectDot(int position) {
        if (position < 0 || position > dotViews.length - 1) {
            return;
        }

        dotViews[position].setEnabled(true);
        for (int i = 0; i < dotViews.length; i++) {
            if (i != position)
                dotViews[i].setEnabled(false);
        }
    }

    /**
     * Rebuilds one 5 dp dot per page, with 5 dp margins on each side and the first dot enabled.
     * Does nothing when the fragment has no context.
     */
    private void refreshGiftDots() {
        if (getContext() == null) {
            return;
        }
        dotsLayout.removeAllViews();
        dotViews = new View[pagedGifts.size()];
        int size = DensityUtils.dp2px(getContext(), 5);
        int margin = DensityUtils.dp2px(getContext(), 5);
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new View(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = margin;
            lp.leftMargin = margin;
            lp.width = size;
            lp.height = size;
            dotViews[i].setLayoutParams(lp);
            dotViews[i].setBackgroundResource(R.drawable.gift_common_dot);
            if (i == 0) {
                dotViews[i].setEnabled(true);
            } else {
                dotViews[i].setEnabled(false);
            }
            dotsLayout.addView(dotViews[i]);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Returns the shared first-tab state to the start, so the next panel opens on the first
        // tab and first page.
        selectedTab = 0;
        firstTabPage = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        sIsAlive = false;
        // Leaving mid-combo broadcasts ACTION_GIFT_COMBO_PROCESS with the ticks left, for example
        // 42 of 99. A full or zero count sends nothing.
        if (remainSeconds > 0 && remainSeconds < maxSeconds) {
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_COMBO_PROCESS);
            intent.putExtra("process", remainSeconds);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters once and nulls the receiver, so a repeated onDestroy skips it. The timer is
        // cancelled so no further tick updates the views, and the scan rotation is stopped.
        if (giftReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(giftReceiver);
            giftReceiver = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (scanImage != null) {
            scanImage.clearAnimation();
        }
        sIsAlive = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the chat room host that the panel's view is gone.
        if (chatRoomCallback != null) {
            chatRoomCallback.onGiftPanelDestroyed();
        }
    }

    /**
     * EVENT_CODE_0089 carries the chosen list of recipients and is handled only once
     * initUserTopViews has built the avatar adapter. EVENT_CODE_0107 carries a new balance as a
     * string.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unchecked")
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String code = event.getCode();
        switch (code) {
            case "EVENT_CODE_0089":
                if (event.getData() instanceof List && userAdapter != null) {
                    List<GiftUsersMember> members = (List<GiftUsersMember>) event.getData();
                    // The old target is wiped first, so an empty list leaves no recipient and
                    // shows the choose-a-recipient state.
                    receiverNickname = "";
                    receiverAvatar = "";
                    targetUserId = "";
                    displayMembers.clear();
                    selectedMembers.clear();
                    if (ListUtils.isEmpty(members)) {
                        refreshUserTop();
                        return;
                    }
                    selectedMembers.addAll(members);
                    // Several members become one comma-joined id string, which the send paths
                    // split again to count recipients.
                    targetUserId = joinUserIds(members);
                    if (members.size() == 1) {
                        GiftUsersMember member = members.get(0);
                        receiverNickname = StringUtil.nullToEmpty(member.getNickname());
                        receiverAvatar = StringUtil.nullToEmpty(member.getAvatar());
                        displayMembers.add(member);
                    } else {
                        // At most maxAvatars avatars are drawn, while selectedMembers still holds
                        // everyone. For example, 15 picks with room for 11 show 11 avatars.
                        if (members.size() > maxAvatars) {
                            displayMembers.addAll(members.subList(0, maxAvatars));
                        } else {
                            displayMembers.addAll(members);
                        }
                    }
                    // Reports the new target to the UI callback with code 20, then ends any
                    // running combo, since that combo was for the previous recipients.
                    if (uiCallback != null) {
                        uiCallback.onUserAction(20, targetUserId, receiverNickname, null);
                    }
                    refreshUserTop();
                    resetCountdown();
                }
                break;
            case "EVENT_CODE_0107":
                if (event.getData() instanceof String) {
                    goldCoins = StringUtil.toInt((String) event.getData());
                    if (goldCoinText != null) {
                        goldCoinText.setText(String.valueOf(goldCoins));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the five tabs, each with a custom view that is (screen width − 140 dp) / 5 wide; for
     * example, (1080 − 420) / 5 = 132 px. Each tab's underlying view is fetched by reflection,
     * both to hide one tab and to attach a touch handler that maps the tab's title to one of five
     * actions.
     */
    private void setupTabs() {
        tabLayout.removeAllTabs();
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(TAB_TITLE_1);
        tabTitles.add(TAB_TITLE_2);
        tabTitles.add(TAB_TITLE_3);
        tabTitles.add(TAB_TITLE_4);
        tabTitles.add(TAB_TITLE_5);
        int mWidth = (ApplicationBase.screenWidth - DensityUtils.dp2px(mContext, 140)) / 5;
        for (String tabTitle : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitle);
            tab.setCustomView(R.layout.gift_tab_view);
            TextView textView =
                    (TextView) tab.getCustomView().findViewById(com.mianmian.liao.R.id.tv_text);
            textView.setText(tabTitle);
            textView.setWidth(mWidth);
            final View tabView = getTabView(tab);
            final String title = tabTitle;
            if(TAB_TITLE_3.equals(tabTitle)){
                tabView.setVisibility(View.GONE);
            }
            if (tabView != null) {
                tabView.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        // The first two actions return false, which lets TabLayout go on to select
                        // the tab. The others return true, so the touch is consumed and the
                        // selection stays where it was; those tabs work as buttons rather than
                        // tabs.
                        int type;
                        switch (title) {
                            case "\u9001\u793c":
                                type = 0;
                                break;
                            case "\u8d35\u65cf":
                                type = 1;
                                break;
                            case "\u66f4\u591a":
                                type = 2;
                                break;
                            case "\u7ea2\u5305":
                                type = 3;
                                break;
                            case "\u7a7a\u6295":
                                type = 4;
                                break;
                            default:
                                type = -1;
                                break;
                        }
                        switch (type) {
                            case 0:
                                // Switching to the gift tab shows the cached list at once, then
                                // requests a fresh one. It also clears the selection, so a send
                                // falls back to the saved page/item position.
                                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                                    selectedTab = 0;
                                    loadGiftCache();
                                    loadGiftList();
                                    selectedGift = null;
                                    showSendButton();
                                }
                                return false;
                            case 1:
                                // The noble tab follows the same pattern: cached list first, then
                                // NobleGiftListTask. Its result is applied in onDataReceived only
                                // if the noble tab is still the selected one by then.
                                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                                    selectedTab = 1;
                                    loadNobleGiftCache();
                                    if (pagerAdapter != null) {
                                        pagerAdapter.notifyDataSetChanged();
                                    }
                                    loadMemberGifts();
                                    selectedGift = null;
                                    showSendButton();
                                }
                                return false;
                            case 2:
                                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                                    openGiftShop();
                                }
                                return true;
                            case 3:
                                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                                    broadcastSelectedGift();
                                }
                                return true;
                            case 4:
                                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                                    handleEmptyTabTap();
                                }
                                return true;
                            default:
                                return true;
                        }
                    }
                });
            }
            tabLayout.addTab(tab);
        }

        tabLayout.setSelectedTabIndicator(R.drawable.gift_common_tablayout_indicator);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_normal_gift_fragment_color));
        AppUtils.setTabRippleTransparent(tabLayout);
    }

    /**
     * Shows one of three states based on the recipient count. None shows only the prompt text; one
     * shows the avatar and nickname; several show the avatars and the count. The adapter is
     * notified only when there are members to draw.
     */
    @SuppressLint("")
    private void refreshUserTop() {
        if (selectedMembers.size() == 0) {
            userTipsText.setVisibility(View.VISIBLE);
            userTipsText.setText("\u9009\u62e9\u9001\u793c\u5bf9\u8c61");
            userListView.setVisibility(View.GONE);
            userNumberText.setVisibility(View.GONE);
            userNameText.setVisibility(View.GONE);
            userSpaceView.setVisibility(View.GONE);
        } else if (selectedMembers.size() == 1) {
            userTipsText.setVisibility(View.VISIBLE);
            userTipsText.setText("");
            userListView.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(selectedMembers.get(0).getNickname());
            userNumberText.setVisibility(View.GONE);
            userSpaceView.setVisibility(View.GONE);
            userAdapter.notifyDataSetChanged();
        } else {
            userTipsText.setVisibility(View.VISIBLE);
            userTipsText.setText("");
            userListView.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.GONE);
            userNumberText.setVisibility(View.VISIBLE);
            if (selectedMembers.size() > maxAvatars) {
                userNumberText.setText("" + selectedMembers.size() + "");
            }
            else {
                userNumberText.setText(selectedMembers.size() + "");
            }
            userSpaceView.setVisibility(View.VISIBLE);
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Blind-box and single-only gifts are refused before the popup opens. The popup is built once
     * and reused. An item with no object means a custom count and opens the input dialog; a preset
     * count different from the current one is applied and ends the running combo.
     */
    private void showDefaultGiftNumberListPop(View view) {
        if(isBlindBoxGift()){
            ToastUtil.show("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
            return;
        }
        if(isMultiLimitedGift()){
            ToastUtil.showCenter("\u8be5\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
            return;
        }

        if(numberPopup==null){
            numberPopup = new GiftNumberListPopup(getActivity(), sceneName);
            numberPopup.setOnItemClickListener(new GiftNumberListPopup.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    // item点击回调
                    if (o == null) { // 如果是自定义
                        showNumberInputDialog();
                    } else {
                        if (o instanceof GiftCountModel) {
                            final GiftCountModel model = (GiftCountModel) o;
                            if (!giftNumber.equals(model.getCount())) {
                                giftNumber = model.getCount();
                                numberView.setNumber(giftNumber);
                                resetCountdown();
                            }
                        }
                    }
                    numberPopup.dismiss();
                }
            });
        }
        numberPopup.show(view);
    }


    @Override
    public void onClick(View view) {
        // The clicked view's id decides the action. The send button is guarded first by the chat
        // room guide check and then by the need for a target.
        switch (view.getId()) {
            case R.id.btn_live_send_gift:
                // In chat_room, a gift that still needs its guide reports code 1015 and nothing is
                // sent.
                if("chat_room".equals(sceneName) && GiftGuideUtil.needGuide(findCurrentGift())){
                    if(giftCallback!=null){
                        giftCallback.onAction(1015,null);
                    }
                   return;
                }
                // With no target, a toast is shown, and in chat_room the member picker opens so a
                // recipient can be chosen.
                if (StringUtils2.isEmpty(targetUserId)) {
                    ToastUtil.show("\u8bf7\u5148\u9009\u62e9\u9001\u793c\u5bf9\u8c61");
                    if("chat_room".equals(sceneName)){
                        openMemberList();
                    }
                    return;
                }
                sendSelectedGift();
                break;
            case com.mianmian.liao.R.id.iv_avatar:
                if ( giftCallback != null) {
                    giftCallback.onAction(1006, targetUserId);
                }
                break;
            case R.id.layout_ranking_contribute:
            case R.id.tv_ranking_contribute:
                if ( giftCallback != null) {
                    giftCallback.onUserAction(125, targetUserId, null, null);
                }
                break;
            case R.id.ll_live_recharge:
                // When gold_jump_type is enabled and PopupManager allows it, recharge goes through
                // the callback as code 117. Otherwise the recharge screen opens directly.
                if (goldJumpEnabled && PopupManager.getInstance().shouldShowRecharge()) {
                    if (giftCallback != null) {
                        giftCallback.onUserAction(117, targetUserId, null, null);
                    }
                    break;
                }
                CommonUtils.openRechargeActivity(getActivity());
                break;
            case R.id.rel_gift_root:
                closeGiftPanel();
                break;
            default:
                break;
        }
    }

    /**
     * The cache is per user and per list scene, for example KEY_LIVE_GIFT_LIST_CACHE_live. A
     * stored page is restored only if it is still within the pager's page count, and the tab flags
     * are applied from the same JSON.
     */
    private void loadGiftCache() {
        String giftList = AccostGiftCache.getInstance(UserManager.getInstance().getUserId()).getString("KEY_LIVE_GIFT_LIST_CACHE_" + giftListScene);
        if (!StringUtil.isBlank(giftList)) {
            splitGiftPages(parseGiftList(giftList));
            refreshGiftDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                if (firstTabPage < pagerAdapter.getCount()) {
                    selectPage(firstTabPage);
                }
            }
            applyGiftPageConfig(giftList);
        }
    }

    /**
     * The noble list counterpart, with its own cache key. While the noble tab is selected, an
     * extra new Gift with only its name set is appended after the parsed gifts before paging.
     */
    private void loadNobleGiftCache() {
        String nobleGiftList = AccostGiftCache.getInstance(UserManager.getInstance().getUserId()).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_" + giftListScene);
        if (!StringUtil.isBlank(nobleGiftList)) {
            List<Gift> securityGifts = parseGiftList(nobleGiftList);
            if (isNobleTabSelected()) {
                Gift sendGift = new Gift();
                sendGift.setName("");
                securityGifts.add(sendGift);
            }
            splitGiftPages(securityGifts);
            refreshGiftDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                if (secondTabPage < pagerAdapter.getCount()) {
                    selectPage(secondTabPage);
                }
            }
            applyGiftPageConfig(nobleGiftList);

        }
    }

    /**
     * GiftParser fills the list from the response JSON and is also given the activity and the
     * banner view.
     */
    private List<Gift> parseGiftList(String giftList) {
        ArrayList<Gift> gifts = new ArrayList<>();
        GiftParser.parseGiftList(getActivity(), giftList, gifts, bannerImage);
        return gifts;
    }

    /**
     * Reads the page flags from the list JSON. gold_jump_type "2" enables the recharge redirect,
     * show_hongbao "1" shows the tab at index 3, and in live and chat_room show_airdrop "1" shows
     * the tab at index 4. A parse failure leaves the flags as they were, and the count reset runs
     * either way.
     */
    private void applyGiftPageConfig(String giftList) {
        try {
            if (StringUtils2.isNotEmpty(giftList)) {
                JSONObject jsonObject = new JSONObject(giftList);
                goldJumpEnabled = "2".equals(jsonObject.optString("gold_jump_type"));
                String showRedPacket = jsonObject.optString("show_hongbao");
                View redPacketTab = getTabView(tabLayout.getTabAt(3));
                if (redPacketTab != null) {
                    redPacketTab.setVisibility("1".equals(showRedPacket) ? View.VISIBLE : View.GONE);
                }
                if ("live".equals(sceneName) || "chat_room".equals(sceneName)) {
                    String showAirDrop = jsonObject.optString("show_airdrop");
                    View airDropTab = getTabView(tabLayout.getTabAt(4));
                    if (airDropTab != null) {
                        airDropTab.setVisibility("1".equals(showAirDrop) ? View.VISIBLE : View.GONE);
                    }
                }
            }
        } catch (Exception exception) {

        }
        resetNumberIfNeeded();
    }

    private void showLiveAdDialog(String h5_url) {
        LiveAdFragmentDialog dialog = new LiveAdFragmentDialog();
        dialog.setUrl(h5_url);
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
    }

    /**
     * Only live and chat_room react, by reporting code 1015 to the callback.
     */
    private void handleEmptyTabTap() {
        if("live".equals(sceneName) || "chat_room".equals(sceneName)){
            if(giftCallback!=null){
                giftCallback.onAction(1015,null);
            }
        }
    }

    /**
     * A target is needed first. new_chat, chat_room, live, intimate_imprint and cp hand the shop
     * request to the callback as code 119. chat_video opens GiftShopActivity itself with the
     * target, the scene and index 10, and then closes the panel.
     */
    private void openGiftShop() {
        int type = -1;
        switch (sceneName) {
            case "new_chat":
                type = 0;
                break;
            case "chat_room":
                type = 1;
                break;
            case "live":
                type = 2;
                break;
            case "chat_video":
                type = 3;
                break;
            case "intimate_imprint":
                type = 4;
                break;
            case "cp":
                type = 5;
                break;
        }
        if (type == 0 || type == 1 || type == 2 || type == 4 || type == 5) {
            if (StringUtils2.isEmpty(targetUserId)) {
                ToastUtil.show("\u8bf7\u5148\u9009\u62e9\u9001\u793c\u5bf9\u8c61");
                if("chat_room".equals(sceneName)){
                    openMemberList();
                }
                return;
            }
            if (giftCallback != null) {
                giftCallback.onUserAction(119, targetUserId, null, null);
            }
        } else if (type == 3) {
            if (StringUtils2.isEmpty(targetUserId)) {
                ToastUtil.show("\u8bf7\u5148\u9009\u62e9\u9001\u793c\u5bf9\u8c61");
                return;
            }
            Intent intent = new Intent(getActivity(), GiftShopActivity.class);
            intent.putExtra("userId", targetUserId);
            intent.putExtra("giftScene", sceneName);
            intent.putExtra("index", 10);
            startActivity(intent);
            closeGiftPanel();
        }
    }

    /**
     * Re-broadcasts a default gift from CommonUtils as the selection: on the chat action in
     * new_chat, and on the live action in chat_room, live and chat_video. The receiver above then
     * treats it like a picked gift. intimate_imprint and cp get no action set.
     */
    private void broadcastSelectedGift() {
        String action = "";
        int type = -1;
        switch (sceneName) {
            case "new_chat":
                type = 0;
                break;
            case "chat_room":
                type = 1;
                break;
            case "live":
                type = 2;
                break;
            case "chat_video":
                type = 3;
                break;
            case "intimate_imprint":
                type = 4;
                break;
            case "cp":
                type = 5;
                break;
        }
        if (type == 0) {
            action = BroadcastActions.ACTION_CHAT_GIFT_SELECTED;
        } else if (type == 1 || type == 2 || type == 3) {
            action = BroadcastActions.ACTION_LIVE_GIFT_SELECTED;
        }
        Intent liveIntent = new Intent(action);
        liveIntent.putExtra("live_selected_gift", CommonUtils.createDefaultGift());
        ApplicationBase.instance.sendBroadcast(liveIntent);
    }

    /**
     * Closing differs by scene. new_chat broadcasts ACTION_CLOSE_GIFT_PANEL and also tells the
     * current chat activity. chat_room and live only broadcast. chat_video pops the back stack and
     * removes this fragment, allowing state loss. intimate_imprint and cp ask the callback with
     * code 124 and "exit".
     */
    private void closeGiftPanel() {
        int type = -1;
        switch (sceneName) {
            case "new_chat":
                type = 0;
                break;
            case "chat_room":
                type = 1;
                break;
            case "live":
                type = 2;
                break;
            case "chat_video":
                type = 3;
                break;
            case "intimate_imprint":
                type = 4;
                break;
            case "cp":
                type = 5;
                break;
        }
        if (type == 0) {
            Intent intent = new Intent(BroadcastActions.ACTION_CLOSE_GIFT_PANEL);
            intent.putExtra("index", 10);
            ApplicationBase.instance.sendBroadcast(intent);
            NewChatActivity activity = NewChatBaseActivity.currentChatActivity;
            if (activity != null) {
                activity.closeGiftPanel();
            }
        } else if (type == 1 || type == 2) {
            Intent intent = new Intent(BroadcastActions.ACTION_CLOSE_GIFT_PANEL);
            intent.putExtra("index", 10);
            ApplicationBase.instance.sendBroadcast(intent);
        } else if (type == 3) {
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
            }
        } else if (type == 4 || type == 5) {
            if (giftCallback != null) {
                giftCallback.onAction(124, "exit");
            }
        }
    }

    public String getEntryFrom() {
        return entryFrom;
    }

    public void setEntryFrom(String entryFrom) {
        this.entryFrom = entryFrom;
    }

    /**
     * 玩家所处房间号
     **/
    public void setRoomId(String roomId) {
        // serviceUserId is what SendGiftIntentService and the chat log receive. It is the plain id
        // for new_chat, intimate_imprint and cp, and "roomchat_<room>_<own id>" for chat_room,
        // live and chat_video; for example, room 123 and user 456 give "roomchat_123_456". It
        // depends on sceneName, so it only takes effect for a panel built with a scene name.
        int type = -1;
        switch (sceneName) {
            case "new_chat":
                type = 0;
                break;
            case "chat_room":
                type = 1;
                break;
            case "live":
                type = 2;
                break;
            case "chat_video":
                type = 3;
                break;
            case "intimate_imprint":
                type = 4;
                break;
            case "cp":
                type = 5;
                break;
        }
        if (type == 0) {
            this.roomId = roomId;
            serviceUserId = this.roomId;
        } else if (type == 1 || type == 2 || type == 3) {
            this.roomId = roomId;
            serviceUserId = "roomchat_" + this.roomId + "_" + UserManager.getInstance().getUserId();
        } else if (type == 4 || type == 5) {
            this.roomId = roomId;
            serviceUserId = this.roomId;
        }
    }

    /**
     * 设置昵称
     */
    public void setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
    }

    /** The receiver of a one-to-one chat gift: the user the gift goes to, whose id is the room id of the "new_chat" scene. */
    public void setReceiver(String receiverId, String receiverNickname) {
        // The target is set first, then the room id. In new_chat this makes targetUserId, roomId
        // and serviceUserId all equal to the receiver's id.
        setTargetUserId(receiverId);
        setRoomId(receiverId);
        setReceiverNickname(receiverNickname);
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setMessageTag(String messageTag) {
        this.messageTag = messageTag;
    }

    public Gift getSelectedGift() {
        return selectedGift;
    }

    public void setSelectedGift(Gift selectedGift) {
        this.selectedGift = selectedGift;
    }

    public void refreshGoldCoin() {
        // Reloads only the number; the balance text is not updated here.
        if (StringUtils2.isNotEmpty(AppConfig.getString("goldcoin",""))) {
            goldCoins = StringUtil.toInt(AppConfig.getString("goldcoin",""));
        }
    }

    /**
     * Entry point for combo presses and for the public sendGift: login and send-block checks
     * first, then the scene's own check-and-send. Returns true when a send went ahead, and also
     * when the noble check task was started in new_chat, intimate_imprint or cp.
     */
    public boolean canSendGift() {
        if(!BlogLoginChecker.check(true)){
            ToastUtil.show("");
            return false;
        }

        if (LiveUtils.getInstance().isGiftSendingBlocked(targetUserId)) {
            return false;
        }
        // Routing by scene: new_chat, intimate_imprint and cp use sendGiftIfPriced, chat_room uses
        // sendMultiClickGift, live uses sendBlindBoxGift and chat_video uses sendNobleGift. Any
        // other scene sends nothing.
        switch (sceneName) {
            case "new_chat":
                return sendGiftIfPriced(true);
            case "chat_room":
                return sendMultiClickGift();
            case "live":
                return sendBlindBoxGift();
            case "chat_video":
                return sendNobleGift();
            case "intimate_imprint":
                return sendGiftIfPriced(true);
            case "cp":
                return sendGiftIfPriced(true);
        }
        return false;
    }

    /**
     * One combo step in live. Blind-box and single-only limits reset the count and refuse. Then
     * price × count must fit within a positive balance; for example, 300 coins cover price "50" ×
     * "5" = 250. An accepted tap adds giftNumber to multiSendCount, deducts coins locally, and
     * either opens a blind box or sends the ordinary gift with notification.
     */
    private boolean sendBlindBoxGift() {
        if (selectedGift != null && !StringUtil.isEmpty(selectedGift.getPrice())) {
            if (isBlindBoxGift()) {
                if (StringUtil.toInt(giftNumber) > 1) {
                    giftNumber = "1";
                    numberView.setNumber(giftNumber);
                    ToastUtil.show("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
                    return false;
                }

                if ("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self()))) {
                    if (StringUtils2.nullToEmpty(targetUserId).equals(ApplicationBase.getUserInfo().getUserid())) {
                        ToastUtil.show("\u5e78\u8fd0\u76f2\u76d2\u4e0d\u80fd\u9001\u81ea\u5df1\u54e6");
                        return false;
                    }
                }
            }

            if (isMultiLimitedGift() && StringUtil.toInt(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                ToastUtil.showCenter("\u8be5\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
                return false;
            }

            // A balance exactly equal to the cost passes. A short balance reports code 117
            // instead.
            if (goldCoins > 0 && goldCoins >= Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNumber)) {
                // 送礼检测
                if (GiftPanelHelper.getInstance().warnIfBalanceShort(mContext, selectedGift, giftNumber, "" + goldCoins)) {
                    return false;
                }
                if (!StringUtil.isEmpty(giftNumber)) {
                    multiSendCount += Integer.parseInt(giftNumber);
                } else {
                    multiSendCount++;
                }
                deductGoldCoins();
                if (isBlindBoxGift()) {
                    sendGiftToOne();
                } else {
                    sendGiftAndNotify();
                }
                return true;
            } else {
                if (giftCallback != null) {
                    giftCallback.onUserAction(117, targetUserId, null, null);
                }
            }
        }
        return false;
    }

    /**
     * One combo step in chat_video. It applies the same limits and balance test as the live step.
     * On the noble tab it also requires a nobility level other than "0"; without one, the combo
     * layout is hidden and the tap is refused.
     */
    private boolean sendNobleGift() {
        if (selectedGift != null && !StringUtil.isEmpty(selectedGift.getPrice())) {
            if (isBlindBoxGift() && StringUtil.toInt(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                ToastUtil.show("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
                return false;
            }

            if (isMultiLimitedGift() && StringUtil.toInt(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                ToastUtil.show("\u8be5\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
                return false;
            }

            if (isNobleTabSelected()) {
                // Each level of the nobility info is null-checked before the comparison, so absent
                // info counts as no nobility.
                if (ApplicationBase.userInfo == null || ApplicationBase.userInfo.getNobility_info() == null || ApplicationBase.userInfo.getNobility_info().getNobility_level() == null || ApplicationBase.userInfo.getNobility_info().getNobility_level().equals("0")) {
                    multiSendLayout.setVisibility(View.GONE);
                    ToastUtil.show("");
                    return false;
                }
            }

            if (goldCoins > 0 && goldCoins >= Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNumber)) {
                if (GiftPanelHelper.getInstance().warnIfBalanceShort(mContext, selectedGift, giftNumber, "" + goldCoins)) {
                    return false;
                }
                if (!StringUtil.isEmpty(giftNumber)) {
                    multiSendCount += Integer.parseInt(giftNumber);
                } else {
                    multiSendCount++;
                }
                deductGoldCoins();
                if (isBlindBoxGift()) {
                    sendGiftToUser();
                } else {
                    sendGiftWithScene();
                }
                return true;
            } else {
                if (giftCallback != null) {
                    giftCallback.onUserAction(117, targetUserId, null, null);
                }
            }
        }
        return false;
    }

    /**
     * One combo step in chat_room. The cost is multiplied by the number of recipients; for
     * example, price "20", count "3" and target "7,9" need 120 coins. Blind boxes must pass
     * checkSingleTargetSend. A short balance is reported only once, through isNotified.
     */
    private boolean sendMultiClickGift() {
        if (selectedGift != null && StringUtils2.isNotEmpty(selectedGift.getPrice())) {
            if (isBlindBoxGift()) {
                if (!checkSingleTargetSend()) {
                    return false;
                }
            }

            if (isMultiLimitedGift() && StringUtil.toInt(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                ToastUtil.show("\u8be5\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
                return false;
            }

            if (goldCoins > 0 && goldCoins >= StringUtil.toInt(selectedGift.getPrice()) * StringUtil.toInt(giftNumber) * StringUtils2.nullToEmpty(targetUserId).split(",").length) {
                if (GiftPanelHelper.getInstance().warnIfBalanceShort(mContext, selectedGift, giftNumber, "" + goldCoins)) {
                    return false;
                }
                if (StringUtils2.isNotEmpty(giftNumber)) {
                    multiSendCount += StringUtil.toInt(giftNumber);
                } else {
                    multiSendCount++;
                }
                deductGoldCoins();
                if (isBlindBoxGift()) {
                    sendGiftToRoomUser();
                } else {
                    sendLiveRoomGift();
                }
                return true;
            } else {
                if (giftCallback != null && !isNotified) {
                    isNotified = true;
                    giftCallback.onUserAction(117, targetUserId, null, null);
                }
            }
        }
        return false;
    }

    /**
     * Single send for new_chat, intimate_imprint and cp. Gifts of gift_type "2" and gifts without
     * a price are refused. On the noble tab it only starts NobleGiftCheckTask and returns true;
     * otherwise doSend runs the checks and the send.
     */
    private boolean sendGiftIfPriced(boolean fromScene) {
        if (selectedGift != null) {
            if ("2".equals(selectedGift.getGift_type())) {
                return false;
            }

            if (!StringUtil.isEmpty(selectedGift.getPrice())) {
                goldCoinText.setText(String.valueOf(goldCoins));

                if (isNobleTabSelected()) {
                    sendNobleGiftCheck("1");
                    return true;
                } else {
                    return doSend(fromScene);
                }
            }
        }
        return false;
    }

    /**
     * Uses the selected gift, or else the gift at the current tab's saved page/item. Nothing is
     * sent when that position is outside pagedGifts.
     */
    private void sendSelectedGift() {
        if (selectedGift != null) {
            trySendSelectedGift();
        } else {
            int page = -1;
            int pos = -1;
            if (selectedTab == 0) {
                page = firstTabPage;
                pos = firstTabItem;
            } else if (selectedTab == 1) {
                page = secondTabPage;
                pos = secondTabItem;
            }
            if (page != -1 && pos != -1) {
                if (pagedGifts != null && pagedGifts.size() > page) {
                    List<Gift> giftList = pagedGifts.get(page);
                    if (giftList != null && giftList.size() > pos) {
                        selectedGift = giftList.get(pos);
                        if (selectedGift != null) {
                            trySendSelectedGift();
                        }
                    }
                }
            }
        }
    }

    /**
     * Send-button path. After the login and block checks, the selected gift's price × count must
     * fit within a positive balance; otherwise code 117 is reported and nothing is sent. The scene
     * then picks its single-send method.
     */
    private void trySendSelectedGift() {
        if(!BlogLoginChecker.check(true)){
            ToastUtil.show("");
            return;
        }

        if (LiveUtils.getInstance().isGiftSendingBlocked(targetUserId)) {
            return;
        }
        if (selectedGift != null) {
            // Price and count are parsed as long here, so a large product such as "99999" × "9999"
            // does not overflow int before the comparison.
            long num = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
            if (goldCoins > 0 && goldCoins >= num) {
                // 送礼检测
                if (GiftPanelHelper.getInstance().warnIfBalanceShort(mContext, selectedGift, giftNumber, "" + goldCoins)) {
                    return;
                }
            } else {
                if (giftCallback != null) {
                    giftCallback.onUserAction(117, targetUserId, null, null);
                }
                return;
            }
        }

        switch (sceneName) {
            case "new_chat":
            case "intimate_imprint":
            case "cp":
                sendGiftIfPriced(false);
                break;
            case "chat_video":
                sendCpGift();
                break;
            case "chat_room":
                sendChatRoomGift();
                break;
            case "live":
                sendLiveMultiGift();
                break;
        }
    }

    /**
     * Single send in chat_video. A gift that needs verification (vcheck "1") and has not been
     * checked yet runs GiftSendCheckTask when a targetUserInfo exists. On success it re-enters
     * through dispatchSend(true); error 105 opens the confirm dialog, 502 opens
     * CommonDialogActivity, and other errors show their message as a toast. A checked call applies
     * the limits, deducts coins and sends, with multiSendCount set to this send's count.
     */
    private void sendChatGift(boolean fromScene) {
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !fromScene) {
            if (targetUserInfo != null) {
                final String userId = targetUserInfo.getUserid();
                new GiftSendCheckTask(userId, selectedGift.getId(), "1", "", roomId, "0", new AsyncCallback<GiftSendResult>() {
                    @Override
                    public void dobeforeAscTask() {
                    }

                    @Override
                    public void onSuccess(GiftSendResult result) {
                        dispatchSend(true);
                    }

                    @Override
                    public void onError(ErrorItem item) {
                        if (mContext == null) {
                            return;
                        }
                        if (item.getCode() == 105) {
                            showConfirmDialog(userId, item.getMessage());
                        } else if (item.getCode() == 502) {
                            Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(item.getMessage());
                        }
                    }
                }).executeTask(new String[0]);
            }
            return;
        }

        if (isBlindBoxGift() && StringUtil.toInt(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber(giftNumber);
            ToastUtil.showCenter("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
            return;
        }

        if (isMultiLimitedGift() && StringUtil.toInt(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber(giftNumber);
            ToastUtil.showCenter("\u8be5\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
            return;
        }

        if (GiftPanelHelper.getInstance().warnIfBalanceShort(mContext, selectedGift, giftNumber, "" + goldCoins)) {
            return;
        }

        if (!StringUtil.isEmpty(giftNumber)) {
            multiSendCount = Integer.parseInt(giftNumber);
        } else {
            multiSendCount = 1;
        }

        deductGoldCoins();
        if (isBlindBoxGift()) {
            sendGiftToUser();
        } else {
            sendGiftWithScene();
        }
    }

    /**
     * Single send in live, using the same verify-then-send pattern. The check carries the real
     * count, and on success this method is called again with true. For blind boxes it also refuses
     * counts above one and, when send_self is "0", sending to the user's own id.
     */
    private void sendGiftDirect(boolean fromScene) {
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !fromScene) {
            new GiftSendCheckTask(targetUserId, selectedGift.getId(), giftNumber, "", roomId, "0", new AsyncCallback<GiftSendResult>() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void onSuccess(GiftSendResult result) {
                    sendGiftDirect(true);
                }

                @Override
                public void onError(ErrorItem item) {
                    if (mContext == null) {
                        return;
                    }
                    if (item.getCode() == 105) {
                        showConfirmDialog(targetUserId, item.getMessage());
                    } else if (item.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(item.getMessage());
                    }
                }
            }).executeTask(new String[0]);
        } else {
            if (isBlindBoxGift()) {
                if (StringUtil.toInt(giftNumber) > 1) {
                    giftNumber = "1";
                    numberView.setNumber(giftNumber);
                    ToastUtil.show("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
                    return;
                }
                if ("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self()))) {
                    if (StringUtils2.nullToEmpty(targetUserId).equals(ApplicationBase.getUserInfo().getUserid())) {
                        ToastUtil.show("\u5e78\u8fd0\u76f2\u76d2\u4e0d\u80fd\u9001\u81ea\u5df1\u54e6");
                        return;
                    }
                }
            }

            if (isMultiLimitedGift() && StringUtil.toInt(giftNumber) > 1) {
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                ToastUtil.showCenter("\u8be5\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
                return;
            }
            if (GiftPanelHelper.getInstance().warnIfBalanceShort(mContext, selectedGift, giftNumber, "" + goldCoins)) {
                return;
            }

            if (!StringUtil.isEmpty(giftNumber)) {
                multiSendCount = Integer.parseInt(giftNumber);
            } else {
                multiSendCount = 1;
            }
            deductGoldCoins();
            if (isBlindBoxGift()) {
                sendGiftToOne();
            } else {
                sendGiftAndNotify();
            }
        }
    }

    /**
     * Confirm dialog shown after error 105. OK re-sends through dispatchSend(true) with no further
     * check. Cancel runs SendResultTask for the user, with the scene as roomchat, live or user.
     * new_chat, intimate_imprint and cp show no dialog.
     */
    private void showConfirmDialog(final String userId, String msg) {
        final String scene;
        switch (sceneName) {
            case "new_chat":
            case "intimate_imprint":
            case "cp":
                return;
            case "chat_room":
                scene = "roomchat";
                break;
            case "live":
                scene = "live";
                break;
            default:
                scene = "user";
                break;
        }

        if (dialogs == null) {
            dialogs = new CustomObdarioDialogs(mContext);
        }
        dialogs.setTitle("");
        dialogs.setupDialog(DialogEnum.DialogType.ok_cancel, (dialogPick, dialog, data, extra) -> {
            if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
                dispatchSend(true);
            } else {
                new SendResultTask(userId, scene, new SendResultCallback(this)).executeTask(new String[0]);
            }
        });
        dialogs.setMessage(msg);
        dialogs.setButtonTexts("", "", null);
        dialogs.show();
    }

    /**
     * Send-button path in live. Type "2" gifts send nothing, and gifts that need the guide report
     * code 1015. With enough coins, multi gifts start the combo (except blind boxes and
     * single-only gifts) before sendGiftDirect; other gifts are sent as one. On the noble tab it
     * only runs the check task.
     */
    private void sendLiveMultiGift() {
        if (selectedGift == null) {
            return;
        }else if("2".equals(selectedGift.getGift_type())){
            return;
        }else if(GiftGuideUtil.needGuide(selectedGift)){
            if(giftCallback!=null){
                giftCallback.onAction(1015,null);
            }
            return;
        }
        long num = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
        if (goldCoins > 0 && goldCoins >= num) {
            if ("1".equals(selectedGift.getMulti())) {
                if (isNobleTabSelected()) {
                    sendNobleGiftCheck("1");
                } else {
                    if (!isBlindBoxGift() && !isMultiLimitedGift()) {
                        startMultiCountdown();
                    }
                    sendGiftDirect(false);
                }
            } else {
                giftNumber = "1";
                numberView.setNumber(giftNumber);
                if (isNobleTabSelected()) {
                    sendNobleGiftCheck("1");
                } else {
                    sendGiftDirect(false);
                }
            }
            goldCoinText.setText(String.valueOf(goldCoins));
        } else {
            if (giftCallback != null) {
                giftCallback.onUserAction(117, targetUserId, null, null);
            }
        }
    }

    /**
     * Send-button path in chat_room. It refuses type "2" gifts and reports code 1015 for gifts
     * that need the guide. The balance test happens later, in sendGiftOrVerify, which counts every
     * recipient.
     */
    private void sendChatRoomGift() {
        if (selectedGift == null) {
            return;
        }else if("2".equals(selectedGift.getGift_type())){
            return;
        }
        else if(GiftGuideUtil.needGuide(selectedGift)){
            if(giftCallback!=null)
            giftCallback.onAction(1015,null);
            return;
        }

        if (!StringUtil.isEmpty(selectedGift.getPrice())) {
            goldCoinText.setText("" + goldCoins);
            if (isNobleTabSelected()) {
                sendNobleGiftCheck("1");
            } else {
                sendGiftOrVerify(false);
            }
        }
    }

    /**
     * Send-button path in chat_video. Non-multi gifts are forced to a count of one, and multi
     * gifts start the combo before sendChatGift. On the noble tab it only runs the check task.
     */
    private void sendCpGift() {
        if (selectedGift == null) {
            return;
        }else if("2".equals(selectedGift.getGift_type())){
            return;
        }

        if (!"1".equals(selectedGift.getMulti())) {
            giftNumber = "1";
            numberView.setNumber(giftNumber);
        }

        if (isNobleTabSelected()) {
            sendNobleGiftCheck("1");
        } else {
            if ("1".equals(selectedGift.getMulti())) {
                startMultiCountdown();
            }
            sendChatGift(false);
        }
        goldCoinText.setText(String.valueOf(goldCoins));
    }

    /**
     * Single send in chat_room. Blind boxes must pass checkSingleTargetSend first. A gift that
     * needs verification runs GiftSendCheckTask with a count of "1", then re-enters through
     * dispatchSend(true). A checked send needs price × count × recipients within a positive
     * balance; for example, "10" × "2" for "7,9,4" needs 60.
     */
    private void sendGiftOrVerify(boolean fromScene) {
        if (isBlindBoxGift() && !checkSingleTargetSend()) {
            return;
        }

        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !fromScene) {
            new GiftSendCheckTask(targetUserId, selectedGift.getId(), "1", "", roomId, "0", new AsyncCallback<GiftSendResult>() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void onSuccess(GiftSendResult result) {
                    dispatchSend(true);
                }

                @Override
                public void onError(ErrorItem item) {
                    if (mContext == null) {
                        return;
                    }
                    if (item.getCode() == 105) {
                        showConfirmDialog(targetUserId, item.getMessage());
                    } else if (item.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(item.getMessage());
                    }
                }
            }).executeTask(new String[0]);
        } else {
            if(selectedGift == null){
                return;
            }

            long num = StringUtil.toLong(selectedGift.getPrice()) * StringUtil.toLong(giftNumber);
            // split drops trailing empty strings, so a joined id such as "7,9," still counts as
            // two recipients.
            String[] userids = StringUtil.nullToEmpty(targetUserId).split(",");
            int length = 1;
            if (ListUtils.isNotEmpty(userids)) {
                length = userids.length;
            }

            if (goldCoins > 0 && goldCoins >= num * length) {
                if (GiftPanelHelper.getInstance().warnIfBalanceShort(mContext, selectedGift, giftNumber, "" + goldCoins)) {
                    return;
                }

                if ("1".equals(selectedGift.getMulti())) {
                    if (!isBlindBoxGift()) {
                        startMultiCountdown();
                    }
                } else {
                    giftNumber = "1";
                    numberView.setNumber(giftNumber);
                }

                if (!StringUtil.isEmpty(giftNumber)) {
                    multiSendCount = Integer.parseInt(giftNumber);
                } else {
                    multiSendCount = 1;
                }
                deductGoldCoins();
                if (isBlindBoxGift()) {
                    sendGiftToRoomUser();
                } else {
                    sendLiveRoomGift();
                }
            } else {
                if (giftCallback != null) {
                    giftCallback.onUserAction(117, targetUserId, null, null);
                }
            }
        }
    }

    /**
     * Resolves the gift without storing it: the selected gift, otherwise the one at the current
     * tab's saved page/item, or null when that position does not exist.
     */
    private Gift getSelectedOrDefaultGift() {
        Gift selectedGift = this.selectedGift;
        if (selectedGift == null) {
            int page = -1;
            int pos = -1;
            if (selectedTab == 0) {
                page = firstTabPage;
                pos = firstTabItem;
            } else if (selectedTab == 1) {
                page = secondTabPage;
                pos = secondTabItem;
            }
            if (page != -1 && pos != -1) {
                if (pagedGifts != null && pagedGifts.size() > page) {
                    List<Gift> giftList = pagedGifts.get(page);
                    if (giftList != null && giftList.size() > pos) {
                        return giftList.get(pos);
                    }
                }
            }
            selectedGift = null;
        }
        return selectedGift;
    }

    /**
     * Same lookup as getSelectedOrDefaultGift; the chat room guide check on the send button uses
     * it.
     */
    private Gift findCurrentGift() {
        if (selectedGift != null) {
            return selectedGift;
        }
        int page = -1;
        int pos = -1;
        if (selectedTab == 0) {
            page = firstTabPage;
            pos = firstTabItem;
        } else if (selectedTab == 1) {
            page = secondTabPage;
            pos = secondTabItem;
        }
        Gift gift = null;
        if (page != -1 && pos != -1) {
            if (pagedGifts != null && pagedGifts.size() > page) {
                List<Gift> giftList = pagedGifts.get(page);
                if (giftList != null && giftList.size() > pos) {
                    gift = giftList.get(pos);
                }
            }
        }
        return gift;
    }

    /**
     * Turns a preset target (nickname and id both set) into the single shown and selected member,
     * so a panel opened for one user starts with that user picked.
     */
    private void showTargetUserTop() {
        if (StringUtils2.isNotEmpty(receiverNickname) && StringUtils2.isNotEmpty(targetUserId) && userAdapter != null) {
            GiftUsersMember member = new GiftUsersMember();
            member.setAvatar(receiverAvatar);
            member.setUserid(targetUserId);
            member.setNickname(receiverNickname);
            displayMembers.clear();
            displayMembers.add(member);
            selectedMembers.clear();
            selectedMembers.add(member);
            userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinish() {
        // The timer has run out: shows 0 and ends the combo, which brings the send button back.
        timeCountText.setText("0");
        resetCountdown();
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Time left is converted to 100 ms units, rounded up; for example, 4550 ms left shows 46.
        // Once the count has reached 0, further ticks are ignored.
        if (remainSeconds <= 0) {
            remainSeconds = 0;
            return;
        }
        remainSeconds = (int) (Math.ceil(millisUntilFinished / 100.0));
        timeCountText.setText(String.valueOf(remainSeconds));
    }

    /**
     * Blind box in live. It requires a single recipient, not the user's own id when send_self is
     * "0", a logged-in user and no box already opening. OpenBlindBoxTask opens the box with scene
     * "live". On success the opened gift is shown and logged and the combo restarts. On error,
     * handleErrorAction runs, the combo ends and a combo progress of 0 is broadcast.
     */
    private void sendGiftToOne() {
        if (selectedGift == null) {
            return;
        }
        if (StringUtils2.isEmpty(targetUserId)) {
            return;
        }
        if (StringUtils2.nullToEmpty(targetUserId).contains(",")) {
            ToastUtil.showCenter("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u9001\u7ed9\u4e00\u4e2a\u4eba\u54e6");
            return;
        }
        if ("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self()))) {
            if (StringUtils2.nullToEmpty(targetUserId).equals(ApplicationBase.getUserInfo().getUserid())) {
                ToastUtil.showCenter("\u5e78\u8fd0\u76f2\u76d2\u4e0d\u80fd\u9001\u81ea\u5df1\u54e6");
                return;
            }
        }

        if (!BlogLoginChecker.check(true)) {
            ToastUtil.show("");
            return;
        }
        if (isSending) {
            return;
        }
        isSending = true;
        // The target is captured now, so the task uses the recipient chosen at the time of the
        // tap.
        final String userId = targetUserId;
        OpenBlindBoxTask.create(selectedGift.getId(), new AsyncCallback<GiftResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(GiftResult result) {
                isSending = false;
                Gift data = result.data;
                if (data != null) {
                    data.setBlind_box_image("");
                    sendBlindBoxPreview(result.data);
                }
                if (rootView != null) {
                    startMultiCountdown();
                }
            }

            @Override
            public void onError(ErrorItem item) {
                isSending = false;

                if (item != null) {
                    handleErrorAction(item);
                }
                if (rootView != null) {
                    resetCountdown();
                    Intent intent = new Intent(BroadcastActions.ACTION_GIFT_COMBO_PROCESS);
                    intent.putExtra("process", 0);
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            }
        }).setUserId(userId).setScene("live").build().executeTask(new String[0]);

    }

    /**
     * Blind box in chat_room. The count is forced to one, and the scene is "family" for room type
     * 0 and "roomchat" otherwise. The multi flag is read before the task, so after success the
     * combo restarts only for gifts that were multi "1".
     */
    private void sendGiftToRoomUser() {
        if (selectedGift == null) {
            return;
        }
        if (StringUtils2.isEmpty(targetUserId)) {
            return;
        }
        if (StringUtil.toInt(giftNumber) > 1) {
            giftNumber = "1";
            numberView.setNumber(giftNumber);
        }
        if (!BlogLoginChecker.check(true)) {
            ToastUtil.show("");
            return;
        }
        if (isSending) {
            return;
        }
        isSending = true;
        final String userId = targetUserId;
        String scene = sceneType == 0 ? "family" : "roomchat";
        final String multi = selectedGift.getMulti();
        OpenBlindBoxTask.create(selectedGift.getId(), new AsyncCallback<GiftResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(GiftResult result) {
                isSending = false;
                Gift data = result.data;
                if (data != null) {
                    data.setBlind_box_image("");
                    sendGiftToLiveRoom(result.data);
                }
                if (rootView != null && "1".equals(multi)) {
                    startMultiCountdown();
                }
            }

            @Override
            public void onError(ErrorItem item) {
                isSending = false;
                if (item != null) {
                    handleErrorAction(item);
                }
                if (rootView != null) {
                    resetCountdown();
                }
            }
        }).setUserId(userId).setScene(scene).build().executeTask(new String[0]);
    }

    /**
     * Blind box in chat_video. When the target id equals the user's own id, targetUserInfo's id is
     * used instead if it has one. The box opens with scene "user".
     */
    private void sendGiftToUser() {
        if (selectedGift == null) {
            return;
        }
        if (StringUtils2.isEmpty(targetUserId)) {
            return;
        }
        if (StringUtils2.nullToEmpty(targetUserId).contains(",")) {
            ToastUtil.show("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u9001\u7ed9\u4e00\u4e2a\u4eba\u54e6");
            return;
        }
        if (!BlogLoginChecker.check(true)) {
            ToastUtil.show("");
            return;
        }
        if (isSending) {
            return;
        }
        isSending = true;
        String userId = targetUserId;
        if (!TextUtils.isEmpty(targetUserId) && targetUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
            if (targetUserInfo != null && !TextUtils.isEmpty(targetUserInfo.getUserid())) {
                userId = targetUserInfo.getUserid();
            }
        }
        OpenBlindBoxTask.create(selectedGift.getId(), new AsyncCallback<GiftResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(GiftResult result) {
                isSending = false;
                Gift data = result.data;
                if (data != null) {
                    data.setBlind_box_image("");
                    sendGiftWithOne(result.data);
                }
            }

            @Override
            public void onError(ErrorItem item) {
                isSending = false;
                if (item != null) {
                    handleErrorAction(item);
                }
            }
        }).setUserId(userId).setScene("user").build().executeTask(new String[0]);
    }

    /**
     * Builds the same LiveGift as sendGiftAndNotify and logs and dispatches it, but sends no
     * ACTION_GIFT_SENT broadcast.
     */
    private void addLiveGiftPreview() {
        if (selectedGift == null || multiSendCount == 0 || StringUtil.isEmpty(targetUserId)) {
            return;
        }

        LiveGift liveGift = new LiveGift();
        liveGift.setId(selectedGift.getId());
        liveGift.setPrice(selectedGift.getPrice());
        liveGift.setImage(selectedGift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount(String.valueOf(multiSendCount));
        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        liveGift.setName(selectedGift.getName());
        liveGift.setMulti(selectedGift.getMulti());
        liveGift.setAnim_type(selectedGift.getAnim_type());
        liveGift.setGiftNum(giftNumber);
        liveGift.setGiftReceiverId(targetUserId);
        liveGift.setGiftReceiver("" + receiverNickname);
        recordGiftMessage(selectedGift);
        dispatchLiveGift(liveGift);
    }

    /**
     * Builds the animation LiveGift from the selected gift, with the combo total as the count and
     * the per-tap number, logs the message, dispatches it and broadcasts ACTION_GIFT_SENT. Nothing
     * happens without a gift, a target and a non-zero combo total.
     */
    private void sendGiftAndNotify() {
        if (selectedGift == null || multiSendCount == 0 || StringUtil.isEmpty(targetUserId)) {
            return;
        }
        LiveGift liveGift = new LiveGift();
        liveGift.setId(selectedGift.getId());
        liveGift.setPrice(selectedGift.getPrice());
        liveGift.setImage(selectedGift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount(String.valueOf(multiSendCount));
        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        liveGift.setName(selectedGift.getName());
        liveGift.setMulti(selectedGift.getMulti());
        liveGift.setAnim_type(selectedGift.getAnim_type());
        liveGift.setGiftNum(giftNumber);
        liveGift.setGiftReceiverId(targetUserId);
        liveGift.setGiftReceiver("" + receiverNickname);
        recordGiftMessage(selectedGift);
        dispatchLiveGift(liveGift);
        broadcastGiftSent();
    }

    /**
     * Logs the sent gift as an outgoing ChatMessage of type 6 from the user to roomId. It carries
     * the gift JSON, the recipients as "Forward", and the count, plus the sender's rank data. A
     * target id of 8000 or an empty roomId is not logged. Any exception is swallowed, so a logging
     * failure does not stop the send.
     */
    private void recordGiftMessage(Gift gift) {
        try {
            String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            if (StringUtil.isNotEmpty(targetUserId)&&!targetUserId.equals("8000")) {
                ChatMessage tempMessage = new ChatMessage();
                String giftJson = giftJsonConverter.toJson(gift);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gift", new JSONObject(giftJson));
                // The ids are wrapped in brackets and parsed as a JSON array; for example, "7,9"
                // becomes [7,9].
                jsonObject.put("Forward", new JSONArray("[" + targetUserId + "]"));
                jsonObject.put("giftNum", giftNumber);
                jsonObject.put("Type", giftType);

                tempMessage.setBody(jsonObject.toString());
                tempMessage.setCreateTime(new Date().getTime());
                tempMessage.setMsgID(userId + System.currentTimeMillis());
                tempMessage.setState(2);
                tempMessage.setCommType(6);

                tempMessage.setFromUserid(userId);
                tempMessage.setToUserid(roomId);
                tempMessage.setMsgSendType("send");
                tempMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                tempMessage.setLocalFileName("played");
                // The file length field carries the count: 1 for single-count gifts, otherwise the
                // combo total.
                if (ChatMessageUtils.isSingleCountGift(gift)) {
                    tempMessage.setFileLength(1L);
                } else {
                    tempMessage.setFileLength(multiSendCount);
                }

                attachUserExt(tempMessage);
                if (!StringUtil.isEmpty(roomId)) {
                    ChatLogReporter.sendMessage("gift", ChatLogReporter.buildMessage(tempMessage, messageTag, senderName, null, null, null, null), "" + serviceUserId);
                    tempMessage.setGiftReceiver("" + receiverNickname);
                    int type = -1;
                    switch (sceneName) {
                        case "new_chat":
                            type = 0;
                            break;
                        case "chat_room":
                            type = 1;
                            break;
                        case "live":
                            type = 2;
                            break;
                        case "chat_video":
                            type = 3;
                            break;
                        case "intimate_imprint":
                            type = 4;
                            break;
                        case "cp":
                            type = 5;
                            break;
                    }
                    // After the log is sent, new_chat, live, intimate_imprint and cp pass the
                    // message to the callback as code 1013, and chat_video posts it through
                    // ActivityReporter. chat_room does neither.
                    if (type == 0 || type == 2 || type == 4 || type == 5) {
                        if (giftCallback != null) {
                            giftCallback.onAction(1013, tempMessage);
                        }
                    } else if (type == 3) {
                        ActivityReporter.postGiftMessage(tempMessage);
                    }
                } else {
                    ToastUtil.show("");
                }
            }
        } catch (Exception e) {
        }
    }

    private void sendGiftWithOne(Gift gift) {
        // Opened blind box in chat_video: one gift, sent to the current target with counts of "1".
        // When there is no target, a debug line is logged instead.
        if (gift != null && !StringUtil.isEmpty(targetUserId)) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setPrice(gift.getPrice());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount("1");
            liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setGiftNum("1");
            liveGift.setGiftReceiverId(targetUserId);
            liveGift.setGiftReceiver("" + receiverNickname);
            recordGiftMessage(gift);
            dispatchLiveGift(liveGift);
            broadcastGiftSent();
            return;
        }
        Logger.debug(LOG_TAG, "", "selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)");
    }

    private void sendBlindBoxPreview(Gift gift) {
        // Opened blind box in live. It matches sendGiftWithOne, but the gift is flagged as coming
        // from a blind box and the sender id is taken from UserManager.
        if (gift != null && !StringUtil.isEmpty(targetUserId)) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setPrice(gift.getPrice());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount("1");
            liveGift.setGiftSenderId(UserManager.getInstance().getUserId());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setFromBlindBox(true);
            liveGift.setGiftNum("1");
            liveGift.setGiftReceiverId(targetUserId);
            liveGift.setGiftReceiver("" + receiverNickname);
            recordGiftMessage(gift);
            dispatchLiveGift(liveGift);
            broadcastGiftSent();
        }
    }

    public void broadcastGiftSent() {
        // Tells other screens that a gift went out, with the selected gift, the per-tap number,
        // the scene and the combo total.
        Intent sentIntent = new Intent(BroadcastActions.ACTION_GIFT_SENT);
        sentIntent.putExtra("from", 10);
        sentIntent.putExtra("gift", selectedGift);
        sentIntent.putExtra("multiClickNum", giftNumber);
        sentIntent.putExtra("giftScene", sceneName);
        sentIntent.putExtra("totalMultiGiftNum", this.multiSendCount);
        ApplicationBase.instance.sendBroadcast(sentIntent);
    }

    private void dispatchLiveGift(LiveGift gift) {
        // Hands the gift to the animation. new_chat, live, intimate_imprint and cp give the
        // LiveGift to the callback as code 1012; chat_video broadcasts it with
        // ACTION_LIVE_GIFT_ANIMATION. chat_room gifts are not handled here.
        int type = -1;
        switch (sceneName) {
            case "new_chat":
                type = 0;
                break;
            case "chat_room":
                type = 1;
                break;
            case "live":
                type = 2;
                break;
            case "chat_video":
                type = 3;
                break;
            case "intimate_imprint":
                type = 4;
                break;
            case "cp":
                type = 5;
                break;
        }
        if (type == 0 || type == 2 || type == 4 || type == 5) {
            if (giftCallback != null) {
                giftCallback.onAction(1012, gift);
            }
        } else if (type == 3) {
            Intent liveIntent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
            liveIntent.putExtra("live_gift_for_animation", gift);
            ApplicationBase.instance.sendBroadcast(liveIntent);
        }
    }

    private void sendGiftToLiveRoom(Gift gift) {
        // Opened chat room blind box: sent through LiveUtils to the target and the selected
        // members with count "1", a total of 1 and the flag set to true, where the ordinary send
        // below passes false.
        LiveUtils.getInstance().sendChatRoomGift(gift, targetUserId, receiverNickname, "", "1", 1, true, selectedMembers);
    }

    private void sendLiveRoomGift() {
        // Ordinary chat room send through LiveUtils, with the per-tap count, the combo total, the
        // avatar and every selected member.
        if (selectedGift == null || multiSendCount == 0 || StringUtil.isEmpty(targetUserId)) {
            return;
        }
        LiveUtils.getInstance().sendChatRoomGift(selectedGift, targetUserId, receiverNickname, receiverAvatar, giftNumber, multiSendCount, false, selectedMembers);
    }

    private void sendGiftWithScene() {
        // Ordinary send in chat_video: builds the same LiveGift as sendGiftAndNotify and
        // dispatches it by scene.
        if (selectedGift == null || multiSendCount == 0 || StringUtil.isEmpty(targetUserId)) {
            return;
        }
        LiveGift liveGift = new LiveGift();
        liveGift.setId(selectedGift.getId());
        liveGift.setPrice(selectedGift.getPrice());
        liveGift.setImage(selectedGift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount(String.valueOf(multiSendCount));
        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        liveGift.setName(selectedGift.getName());
        liveGift.setMulti(selectedGift.getMulti());
        liveGift.setAnim_type(selectedGift.getAnim_type());
        liveGift.setGiftNum(giftNumber);
        liveGift.setGiftReceiverId(targetUserId);
        liveGift.setGiftReceiver("" + receiverNickname);
        recordGiftMessage(selectedGift);
        dispatchLiveGift(liveGift);
        broadcastGiftSent();
    }

    private void attachUserExt(ChatMessage tempMessage) {
        // Picks the rank data by gender. Gender "1" uses the tuhao honor level. Other users use
        // the xingguang level when it is 2 or more, and the charm honor level otherwise. The JSON
        // from ChatLogReporter is converted to UserExt; on failure the message is left without it.
        try {
            JSONObject robot;
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor honor = ApplicationBase.getUserInfo().getTuhao_honor();
                robot = ChatLogReporter.buildUserExt("", senderName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", honor != null ? honor.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor honor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                if (xingguang != null && !StringUtil.isEmpty(xingguang.getLevel())
                        && Integer.parseInt(xingguang.getLevel()) >= 2) {
                    robot = ChatLogReporter.buildUserExt("", senderName, "", "", ApplicationBase.getUserInfo().getAvatar(), "",
                            "", "", xingguang.getLevel(), "0", "0", null);
                } else {
                    robot = ChatLogReporter.buildUserExt("", senderName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", honor != null ? honor.getLevel() : "",
                            "", "0", "0", null);
                }
            }
            UserExt userExt = giftJsonConverter.fromJson(robot.toString(), UserExt.class);
            tempMessage.setUserExt(userExt);
        } catch (Exception exception) {

        }
    }

    public void setTarget(String userId, String nickname, String avatar) {
        // These setters only store values, so setting them after the view exists does not redraw
        // the recipient row.
        this.targetUserId = userId;
        this.receiverNickname = nickname;
        this.receiverAvatar = avatar;
    }

    public void setTargetUser(String userId, String nickname) {
        this.targetUserId = userId;
        this.receiverNickname = nickname;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setTargetUserInfo(UserInfo targetUserInfo) {
        // Also copies the id, nickname and avatar from the user info; a null nickname or avatar is
        // stored through nullToEmpty.
        this.targetUserInfo = targetUserInfo;
        if (targetUserInfo != null) {
            targetUserId = targetUserInfo.getUserid();
            receiverNickname = StringUtils2.nullToEmpty(targetUserInfo.getNickname());
            receiverAvatar = StringUtils2.nullToEmpty(targetUserInfo.getAvatar());
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setGiftCallback(ActionCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    // ---- Other names callers use for the members above ----

    public void setActionCallback(ActionCallback giftCallback) {
        setGiftCallback(giftCallback);
    }

    public void setGiftEventListener(ActionCallback giftCallback) {
        setGiftCallback(giftCallback);
    }

    public void setToUserId(String targetUserId) {
        setTargetUserId(targetUserId);
    }

    public void setChatUserId(String targetUserId) {
        setTargetUserId(targetUserId);
    }

    public void setReceiverId(String targetUserId) {
        setTargetUserId(targetUserId);
    }

    public void setReceiverName(String receiverNickname) {
        setReceiverNickname(receiverNickname);
    }

    /** A chat room's type: 0 is the family room (scene "family"), others "roomchat". */
    public void setRoomType(int roomType) {
        setSceneType(roomType);
    }

    /** The number a multi-click (combo) send sends. */
    public void setMultiClickNum(String multiClickNum) {
        setGiftNumber(multiClickNum);
    }

    public void setSendType(int sendType) {
        setSendMode(String.valueOf(sendType));
    }

    /** Reads the cached gold coin balance before a send from outside the panel. */
    public void prepare() {
        refreshGoldCoin();
    }

    /** Sends the selected gift the way this panel's scene sends it. */
    public void sendGift() {
        // The result of canSendGift is dropped, so callers get no signal about whether the send
        // went ahead.
        canSendGift();
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /** Scene the gift list is requested and cached under (e.g. "intimate_imprint"). */
    public void setScene(String scene) {
        this.giftListScene = scene;
    }

    private void loadGiftList() {
        // Requests the ordinary gift list under giftListScene, with the target and the room, and
        // gives the task this fragment as its callback. In chat_room it also passes whether the
        // room type is 2.
        switch (sceneName) {
            case "new_chat":
            case "chat_video":
            case "intimate_imprint":
            case "cp":
                new GiftListTask(getActivity(), this, giftListScene).executeTask(new String[]{"4", targetUserId, roomId});
                break;
            case "chat_room":
                new GiftListTask(getActivity(), this, giftListScene, sceneType == 2).executeTask(new String[]{"2", targetUserId, roomId});
                break;
            case "live":
                new GiftListTask(getActivity(), this, giftListScene).executeTask(new String[]{"2", targetUserId, roomId});
                break;
        }
    }

    private void loadMemberGifts() {
        // Noble list request, following the same pattern; chat_room again passes whether the room
        // type is 2.
        switch (sceneName) {
            case "new_chat":
            case "chat_video":
            case "live":
            case "intimate_imprint":
            case "cp":
                new NobleGiftListTask(getActivity(), this, giftListScene).executeTask(new String[]{"3", targetUserId, roomId});
                break;
            case "chat_room":
                new NobleGiftListTask(getActivity(), this, giftListScene, sceneType == 2).executeTask(new String[]{"3", targetUserId, roomId});
                break;
        }
    }

    private void restartCountdown() {
        // Restarts the combo window: cancels the timer, refills the count to maxSeconds and starts
        // the timer again. It also spins the scan image once per second around its bottom-left
        // corner, repeating until resetCountdown or onDestroy clears the animation.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            remainSeconds = maxSeconds;
            timeCountText.setText("" + remainSeconds);
            countDownTimer.start();
            RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                    1.0F);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000L);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            scanImage.startAnimation(rotateAnimation);
        }
    }

    private void resetCountdown() {
        // Ends the combo: stops the timer, zeroes multiSendCount so the next combo counts from
        // scratch, brings the send button back and stops the spin. The text shows the ticks left
        // at that moment, before remainSeconds refills to the maximum.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        multiSendCount = 0;
        showSendButton();
        timeCountText.setText(String.valueOf(remainSeconds));
        scanImage.clearAnimation();
        remainSeconds = maxSeconds;
    }

    private void showSendButton() {
        // Restores the single send button and hides the combo button; both views are null-checked
        // because this also runs from the receiver, which can fire before onCreateView.
        if (sendButton != null) {
            sendButton.setVisibility(View.VISIBLE);
        }
        if (multiSendLayout != null) {
            multiSendLayout.setVisibility(View.GONE);
        }
    }

    public void setUiCallback(ActionCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public void setChatRoomCallback(GiftChatRoomFragment.OnGiftPanelDestroyListener chatRoomCallback) {
        this.chatRoomCallback = chatRoomCallback;
    }

    public void setStreamFragment(ContentFragment streamFragment) {
        this.streamFragment = streamFragment;
    }

    public void setMicUser(Micinguser micUser) {
        // For a non-null mic user, always takes its nickname and avatar as the receiver's.
        // setConnectedMicUser does this only when the ids match the current target.
        this.micUser = micUser;
        if (micUser != null) {
            receiverNickname = micUser.getNickname();
            receiverAvatar = micUser.getAvatar();
        }
    }

    public void setConnectedMicUser(Micinguser micUser) {
        // Copies display data only when the mic user is the current target. The same user is what
        // initUserTopViews checks in live.
        this.connectedMicUser = micUser;
        if (micUser != null) {
            String userId = this.targetUserId;
            if (userId != null && userId.equals(micUser.getUserid())) {
                receiverNickname = micUser.getNickname();
                receiverAvatar = micUser.getAvatar();
            }
        }
    }

    private void showNumberInputDialog() {
        // Custom count. In chat_room a target is required first. An entered number is applied 350
        // ms later on the number view's handler, which ends the current combo and sends at once;
        // an empty entry does nothing.
        if (getActivity() == null) {
            return ;
        }
        if("chat_room".equals(sceneName) && StringUtils2.isEmpty(targetUserId)){
            ToastUtil.show("\u8bf7\u5148\u9009\u62e9\u9001\u793c\u5bf9\u8c61");
            openMemberList();
            return;
        }

        final GiftCommonNumberInputDialog numInputdialog = new GiftCommonNumberInputDialog(mContext);
        numInputdialog.setOnNumberInputListener(new GiftCommonNumberInputDialog.OnNumberInputListener() {
            @Override
            public void onNumberInput(String number) {
                numberView.postDelayed(() -> {
                    if (StringUtils2.isEmpty(number)) {
                        return;
                    }
                    giftNumber = number;
                    numberView.setNumber(giftNumber);
                    resetCountdown();
                    sendSelectedGift();
                }, 350L);
            }

            @Override
            public void cancel() {

            }
        });
        numInputdialog.show();
    }

    private void openMemberList() {
        // Opens the member picker with the room id and the current comma-joined ids.
        Intent intent = new Intent(getActivity(), GiftMemberListListActivity.class);
        intent.putExtra("KEY_ROOM_ID", StringUtils2.nullToEmpty(roomId));
        intent.putExtra("KEY_USERIDS", StringUtils2.nullToEmpty(targetUserId));
        startActivity(intent);
    }

    private void startMultiCountdown() {
        // Swaps the send button for the combo button and restarts the window; it is called after a
        // multi gift is sent, so further presses go through canSendGift.
        sendButton.setVisibility(View.GONE);
        multiSendLayout.setVisibility(View.VISIBLE);
        restartCountdown();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void onLazyLoad() {

    }

    public void setMultiSendCount(int multiSendCount) {
        this.multiSendCount = multiSendCount;
    }

    public int getMultiSendCount() {
        return multiSendCount;
    }

    public String getSendMode() {
        return sendMode;
    }

    public void setSendMode(String sendMode) {
        this.sendMode = sendMode;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setInitialGiftId(String initialGiftId) {
        this.initialGiftId = initialGiftId;
    }

    private void selectPage(int position) {
        // Moves the pager and the dots together, because the dots may just have been rebuilt with
        // the first one enabled.
        giftPager.setCurrentItem(position);
        selectDot(position);
    }

    // 通过反射获取Tab对应的View
    private View getTabView(TabLayout.Tab tab) {
        // TabLayout.Tab keeps its view in a private field named "view", so it is read by
        // reflection. A null tab or any failure gives null.
        if (tab == null) {
            return null;
        }
        View view;
        try {
            Field declaredField = TabLayout.Tab.class.getDeclaredField("view");
            declaredField.setAccessible(true);
            view = (View) declaredField.get(tab);
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    private String joinUserIds(List<GiftUsersMember> list) {
        // Joins the members' ids. One member gives just its id, for example "7". Several members
        // give each id followed by a comma, for example "7,9,". An empty list yields nothing
        // joined.
        StringBuilder builder = new StringBuilder();
        if (list.size() > 1) {
            for (GiftUsersMember member : list) {
                builder.append(member.getUserid());
                builder.append(",");
            }
            if (!StringUtil.isNotEmpty(builder.toString())) {
                builder = new StringBuilder(builder.substring(builder.length() - 1));
            }
        } else if (list.size() == 1) {
            GiftUsersMember member = list.get(0);
            builder = new StringBuilder(member.getUserid());
        }
        return builder.toString();
    }

    @Override
    public void onTaskStart(int type, Map<String, Object> data) {
    }

    @Override
    public void onTaskProgress(int type, Map<String, Object> data) {
    }

    @Override
    public void onTaskCancel(int type, Map<String, Object> data) {
    }

    @Override
    public void onDataReceived(int type, Map<String, Object> data) {
        // Handles task results; nothing happens once the fragment is detached. Type 1 is the send
        // check: no info gives a toast. Status "0" shows a tips dialog whose confirm opens the
        // info's tag as a deep link, and in live it also closes the stream's send layout. Any
        // other status goes on to send; in live this first starts the combo, except for blind-box
        // and single-only gifts.
        if(getActivity() == null){
            return;
        }
        if (type == 1) {
            final DialogInfo dialogInfo = (DialogInfo) data.get("dialogInfo");
            String dialogType = (String) data.get("type");
            if(dialogInfo == null){
                Toast.makeText(ApplicationBase.instance, "", Toast.LENGTH_SHORT).show();
            } else if(dialogInfo.getStatus().equals("0")){
                LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                dialog.setTitle("");
                dialog.setContent(dialogInfo.getText());
                dialog.setCancelText(dialogInfo.getButton_cancel());
                dialog.setOkText(dialogInfo.getButton_ok());
                dialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
                    @Override
                    public void onConfirm(String s) {
                        DeepLinkHandler.handleUrl(dialogInfo.getTag(), getActivity());
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                if("live".equals(sceneName)){
                    streamFragment.closeGiftSendLayout();
                }
            }else {
                if("live".equals(sceneName) && !isBlindBoxGift() && !isMultiLimitedGift()){
                    startMultiCountdown();
                }
                dispatchSend(false);
            }
        } else if (type == TYPE_NOBLE_GIFT_LIST) {
            String resultStr = (String) data.get("resultStr");
            if (!StringUtil.isEmpty(resultStr)) {
                // 非当前贵族tab的回调不刷新UI
                if (!isNobleTabSelected()) {
                    return;
                }
                List<Gift> securityGifts = parseGiftList(resultStr);
                if (isNobleTabSelected()) {
                    Gift sendGift = new Gift();
                    sendGift.setName("");
                    securityGifts.add(sendGift);
                }
                splitGiftPages(securityGifts);
                refreshGiftDots();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (secondTabPage < pagerAdapter.getCount()) {
                        selectPage(secondTabPage);
                    }
                }
                applyGiftPageConfig(resultStr);
            }
        }
        // Gift list results rebuild the pages only while the first tab is still selected, so a
        // slow reply does not overwrite the noble tab's pages.
        if (type == TYPE_GIFT_LIST) {
            String resultStr = (String) data.get("resultStr");
            if (!StringUtil.isEmpty(resultStr)) {
                // 非当前礼物tab的回调不刷新UI
                if (!isFirstTabSelected()) {
                    return;
                }
                List<Gift> gifts = parseGiftList(resultStr);
                splitGiftPages(gifts);
                refreshGiftDots();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (firstTabPage < pagerAdapter.getCount()) {
                        selectPage(firstTabPage);
                    }
                }
                applyGiftPageConfig(resultStr);
            }
        } else if (type == TYPE_GOLD_COIN) {
            String resultStr = (String) data.get("resultStr");
            if (!StringUtil.isEmpty(resultStr)) {
                // A balance result updates the text, the cache and the user info, then reloads
                // goldCoins from the cache.
                GoldCoinJiFenEntity cache = new BlogCacheLoader().parseGoldCoin(resultStr);
                if (cache != null && !StringUtil.isEmpty(cache.getGoldcoin())) {
                    goldCoinText.setText(cache.getGoldcoin());
                    AppConfig.putString("goldcoin", cache.getGoldcoin());
                    ApplicationBase.getUserInfo().setGold(cache.getGoldcoin());
                    goldCoins = Integer.parseInt(AppConfig.getString("goldcoin", "0"));
                }
            }
        }
    }

    private void dispatchSend(boolean fromScene) {
        // Re-entry after a send check: each scene goes to its own single-send method, passing
        // whether the check has already been done.
        switch (sceneName) {
            case "new_chat":
            case "intimate_imprint":
            case "cp":
                doSend(fromScene);
                break;
            case "chat_video":
                sendChatGift(fromScene);
                break;
            case "chat_room":
                sendGiftOrVerify(fromScene);
                break;
            case "live":
                sendGiftDirect(fromScene);
                break;
        }
    }

    private boolean doSend(boolean fromScene) {
        // Single send for new_chat, intimate_imprint and cp, in this order: count limits for
        // blind-box and single-only gifts, the balance test, combo start for multi gifts (or the
        // count forced to one), multiSendCount, the login check, the balance warning against the
        // cached balance, and then coin deduction. Blind boxes are opened first by
        // sendGiftWithCoins. Other gifts go to SendGiftIntentService, are logged, and are
        // announced with ACTION_GIFT_SENT.
        Logger.debug(LOG_TAG, "", "doSend");
        String fallbackNumber = "";
        if (this.isBlindBoxGift() && StringUtil.toInt(this.giftNumber) > 1) {
            this.giftNumber = "1";
            this.numberView.setNumber(this.giftNumber);
            ToastUtil.showCenter("\u76f2\u76d2\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
            return false;
        }
        if (this.isMultiLimitedGift() && StringUtil.toInt(this.giftNumber) > 1) {
            this.giftNumber = "1";
            this.numberView.setNumber(this.giftNumber);
            ToastUtil.showCenter("\u8be5\u793c\u7269\u5355\u6b21\u53ea\u80fd\u90011\u4e2a\u54e6");
            return false;
        }
        long num = Long.parseLong(this.selectedGift.getPrice()) * Long.parseLong(this.giftNumber);
        if (this.goldCoins > 0 && this.goldCoins >= num) {
            if ("1".equals(this.selectedGift.getMulti())) {
                startMultiCountdown();
            } else {
                this.giftNumber = "1";
                this.numberView.setNumber(this.giftNumber);
            }
            if (!StringUtil.isEmpty(this.giftNumber)) {
                this.multiSendCount = Integer.parseInt(this.giftNumber);
            } else {
                this.multiSendCount = 1;
            }
            if (!BlogLoginChecker.check(true)) {
                ToastUtil.show("");
                return false;
            }
            String giftNumber2 = this.giftNumber;
            // The cached balance is read before deductGoldCoins changes it, so the combo test
            // below compares against the balance before this send. For example, 100 coins covering
            // 10 × 5 still broadcast the full combo window.
            String kgoldCoins = AppConfig.getString("goldcoin", "0");
            if (GiftPanelHelper.getInstance().warnIfBalanceShort(this.mContext, this.selectedGift, giftNumber2, kgoldCoins)) {
                return false;
            }
            // 送礼，扣金币
            this.deductGoldCoins();
            if (this.isBlindBoxGift()) {
                if ("intimate_imprint".equals(this.sceneName)) {
                    this.selectedGift.setComefrom("intimate_imprint");
                } else if ("".equals(this.sceneName)) {
                    this.selectedGift.setComefrom(this.sceneName);
                }
                this.sendGiftWithCoins(kgoldCoins);
            } else {
                // intimate_imprint marks the gift with index 0 and its own origin; the other
                // scenes that reach the last branch mark it with index 1.
                if ("intimate_imprint".equals(this.sceneName)) {
                    this.selectedGift.setIndexFrom(0);
                    this.selectedGift.setComefrom("intimate_imprint");
                } else if ("".equals(this.sceneName)) {
                    this.selectedGift.setIndexFrom(0);
                    this.selectedGift.setComefrom(this.sceneName);
                } else {
                    this.selectedGift.setIndexFrom(1);
                }
                final Intent intent = new Intent(this.getActivity(), SendGiftIntentService.class)
                        .putExtra("gift", this.selectedGift)
                        .putExtra("userId", this.serviceUserId)
                        .putExtra("mBlog_id", "")
                        .putExtra("key_from_scene", fromScene ? "1" : "0")
                        .putExtra("gift_number", giftNumber2);
                this.getActivity().startService(intent);
                this.recordGiftMessage(this.selectedGift);
                final Intent sentIntent = new Intent(BroadcastActions.ACTION_GIFT_SENT);
                sentIntent.putExtra("gift", this.selectedGift);
                sentIntent.putExtra("indexFrom", 1);
                String multiClickNum;
                if (!StringUtil.isEmpty(giftNumber2) && !"0".equals(giftNumber2)) {
                    multiClickNum = giftNumber2;
                } else {
                    multiClickNum = fallbackNumber;
                }
                sentIntent.putExtra("multiClickNum", multiClickNum);
                sentIntent.putExtra("giftScene", this.sceneName);
                ApplicationBase.instance.sendBroadcast(sentIntent);
                // Remembers this count as the last one sent.
                AppConfig.putInt("last_sended_gift_number", Integer.parseInt(giftNumber2));
                if (!(Double.parseDouble(kgoldCoins) < Double.parseDouble(this.selectedGift.getPrice()) * Integer.parseInt(giftNumber2))) {
                    final Intent comboIntent = new Intent(BroadcastActions.ACTION_GIFT_COMBO_PROCESS);
                    comboIntent.putExtra("process", maxSeconds);
                    ApplicationBase.instance.sendBroadcast(comboIntent);
                }
            }
            return true;
        } else {
            if (this.giftCallback != null) {
                this.giftCallback.onUserAction(117, this.targetUserId, null, null);
            }
            return false;
        }
    }

    private void sendGiftWithCoins(final String balance) {
        // Opens the blind box for new_chat, intimate_imprint and cp, with a scene string chosen by
        // sceneName. On success in new_chat and intimate_imprint, the opened gift goes through
        // sendOpenedBlindBox together with the balance read before deduction.
        if (selectedGift == null) {
            return;
        }
        if (StringUtils2.isEmpty(targetUserId)) {
            return;
        }
        if (!BlogLoginChecker.check(true)) {
            ToastUtil.show("");
            return;
        }
        if (isSending) {
            return;
        }
        isSending = true;
        final String userId = targetUserId;
        String scene = "user";
        switch (sceneName) {
            case "chat_room":
                scene = "roomchat";
                break;
            case "live":
                scene = "live";
                break;
            case "intimate_imprint":
                scene = "intimate_imprint";
                break;
            case "cp":
                scene = "";
                break;
            default:
                break;
        }
        final Gift gift = selectedGift;
        OpenBlindBoxTask.create(gift.getId(), new AsyncCallback<GiftResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(GiftResult result) {
                isSending = false;
                if (result.data != null && gift != null && getActivity() != null) {
                    result.data.setBlind_box_image("");
                    if ("new_chat".equals(sceneName)) {
                        sendOpenedBlindBox(gift, result.data, balance);
                    } else if ("intimate_imprint".equals(sceneName)) {
                        result.data.setComefrom("intimate_imprint");
                        sendOpenedBlindBox(gift, result.data, balance);
                    } else if ("".equals(sceneName)) {
                        result.data.setComefrom("");
                        sendOpenedBlindBox(gift, result.data, balance);
                    }
                }
            }

            @Override
            public void onError(ErrorItem item) {
                isSending = false;
                if (item != null) {
                    handleErrorAction(item);
                }
            }
        }).setUserId(userId).setScene(scene).build().executeTask(new String[0]);
    }

    private void sendOpenedBlindBox(Gift gift, Gift openedGift, String balance) {
        // The service receives the opened gift with a count of one, while ACTION_GIFT_SENT carries
        // the box gift that was bought. The full combo window is broadcast when the balance before
        // deduction covered the box price.
        if (getActivity() == null) {
            return;
        }
        openedGift.setIndexFrom(1);
        getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class)
                .putExtra("gift", openedGift)
                .putExtra("userId", serviceUserId)
                .putExtra("mBlog_id", "")
                .putExtra("gift_number", "1"));
        Intent sentIntent = new Intent(BroadcastActions.ACTION_GIFT_SENT);
        sentIntent.putExtra("gift", gift);
        sentIntent.putExtra("indexFrom", 1);
        sentIntent.putExtra("giftScene", sceneName);
        sentIntent.putExtra("multiClickNum", "1");
        ApplicationBase.instance.sendBroadcast(sentIntent);
        AppConfig.putInt("last_sended_gift_number", 1);
        if (!(StringUtil.toDouble(balance) < StringUtil.toDouble(gift.getPrice()))) {
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_COMBO_PROCESS);
            intent.putExtra("process", maxSeconds);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    /** Folds away what the panel has open (the gift number list) before the host hides the panel. */
    public void hidePanel() {
        if (numberPopup != null && numberPopup.isShowing()) {
            numberPopup.dismiss();
        }
    }
}
