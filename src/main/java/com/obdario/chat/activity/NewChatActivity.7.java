package com.obdario.chat.activity;

import android.annotation.TargetApi;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.prefs.PreferenceHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.DisplayUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.GetUserBlogTask;
import com.obdario.chat.message.ChatLogReporter;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.LocalChatDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.event.FamilyEventManager;
import com.obdario.chat.model.binder.QuickMsgBinder;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.MediaHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.CardCpView;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.FloatGiftView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.stack.ActivityStack;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.relation.dao.UnlockDao;
import com.obdario.relation.dao.UserRelationDao;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import media.audio.player.AudioPlayer;

// 聊天页面
@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback,
        ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyEventManager.FamilyEventListener,
        EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiLongClickListener,
        EmojiFragment.OnEmojiTabListener, KeyboardHeightWatcher.Callback, EmojiFragment.OnEmojiItemClickedListener,
        CommonStateListenerView.OnVisibilityListener {
    Button callButton;
    private RelativeLayout callUserHeadLayout;
    public ImageView avatarImageView;
    private String distanceText2 = "0km";

    private ImageButton recordButton;
    UserInfo userInfo = null;
    private Button recordBubbleButton;
    private ImageButton functionButton;
    private LinearLayout inputLayout;
    private ImageView avatarView;
    private TextView friendlyChangeText;
    private TextView checkInfoText;
    public static String chatUserId = "";
    private ImageView avatarImage;
    public RelativeLayout chatInfoCardLayout;
    private ToggleButton voiceToggle;
    private TextView titleView;
    private TextView messageInputText;
    ChatTitleBarAnimation titleBarAnimation;
    private RelativeLayout friendlyContainer;
    private ToggleButton muteToggle;
    private TextView callStatusText;
    private TextView callHintText;
    private TextView friendlyText;
    private ImageView headerImageView2;
    private ImageView loveTreeImage;

    private MessageKeywordAnimView keywordAnimView;
    private View viewInputBar;
    private RelativeLayout emojiPanel;
    private FrameLayout contentFrame;

    private ImageView flowerImage5;
    private RelativeLayout answerCallLayout;
    private ImageView flowerImage4;
    private ImageView callAnimView;
    private RelativeLayout refuseCallLayout;
    public RelativeLayout animContainer;
    private ImageView flowerImage3;
    private ImageView arrowIcon;
    private ImageView flowerImage1;
    private ImageView avatarIcon;
    private RelativeLayout callRootLayout;
    private LinearLayout checkInfoLayout;
    private FrameLayout fragmentContainer;
    private FrameLayout fragmentContainer2;

    private UnReadMsgView unReadMsgView;

    private CountdownTimer chatGameHelper;
    ImageView animationView;
    private LinearLayout bottomLayout;
    private RelativeLayout callingPanelLayout;
    private AudioPlayer animationHelper = new AudioPlayer();
    private String currentFragmentTag;
    String pendingText = null;
    private String cropFilePath = null;
    private String pendingUserName;
    private AutoHeightLayout autoHeightLayout;
    private View bottomPanelView;
    private ChatMessageAdapter.MessageClickListener adapterListener;
    private AudioPlayer.AudioPlayerListener animationListener;
    private DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    boolean isCallMode = false;

    private ImageView headerImageView3;

    private FrameLayout frameQuickMsgContainer;

    private List<RedPacket> redPackets = new ArrayList<>();

    private boolean callPending;

    /**
     * Raw screen X of the last ACTION_DOWN on the message list.
     */
    private float lastTouchRawX;
    private FloatGiftView floatGiftView;

    private CardCpView cpCardView;
    private UserRelationDao chatPresenter2;
    private QuickMsgGuideView quickMsgGuideView;
    private View emptyView;

    /**
     * While non-empty, pulling to load older messages does nothing.
     */
    public static String callPermissionKey = "";
    public static int screenWidth;
    public static int dateItemHeight;
    public static int listFooterHeight;
    private LinearLayout headerPlaceholderLayout;
    private LinearLayout bottomPanel;
    CircleGiftMultiView giftMultiView;
    private AbsListView.LayoutParams listItemLayoutParams;
    private int lastVisibleCount;
    private AbsListView.LayoutParams footerLayoutParams;
    public ChatRoomBannerView chatRoomBanner;
    public ChatMessageDao chatDao;
    private XListView messageListView;
    private ChatBottomInputView bottomInputView;
    private ChatReplyView chatReplyView;
    public ChatMessageAdapter chatAdapter;
    private EditText inputEditText;
    private MediaHelper chatHelper;
    private RecyclerView recyclerView;
    private LocalChatDao chatDao2;
    private MultiTypeAdapter multiTypeAdapter;
    public VideoTalkView videoTalkView;
    private int chatMode = 0;
    String pageFlag = "1";
    private String intimacyValue = "";
    private String intimacyVideoLevel = "";
    private List messageList = new ArrayList<>();
    private List<MatchQuickMessageBean> quickMessageList = new ArrayList<>();
    private GsonParse gsonParse;
    SimpleTextWatcher inputTextWatcher;
    InputFilter inputFilter;
    private View.OnTouchListener recordTouchListener;
    /**
     * Create time of the last item in the adapter when loading more began.
     */
    private long lastActionTime;
    /**
     * Database id used as the anchor when loading older local messages.
     */
    private long searchLongId;
    private View.OnTouchListener touchListener;
    private boolean isFirstLoad3;

    /**
     * Binds views, sets up the message list, input panel and listeners, then loads chat data.
     * Several steps read fields assigned earlier in this method.
     */
    private void init() {
        keywordAnimView = (MessageKeywordAnimView) findViewById(R.id.message_keyword_anim_view);

        loveTreeImage = (ImageView) findViewById(R.id.iv_love_tree);
        loveTreeImage.setOnClickListener(this);
        cpCardView = (CardCpView) findViewById(R.id.card_cp_view);

        unReadMsgView = findViewById(R.id.unread_msg_view);

        checkInfoLayout = (LinearLayout) findViewById(R.id.check_info_ll);
        checkInfoText = (TextView) findViewById(R.id.check_info_tv);

        floatGiftView = findViewById(R.id.float_gift);
        floatGiftView.setOnVisibilityListener(this);

        emptyView = findViewById(R.id.view_quick_msg_mask);
        quickMsgGuideView = findViewById(R.id.quickMsgGuideView);
        quickMsgGuideView.setView_quick_msg_mask(emptyView);

        // 快捷消息列表
        recyclerView =  findViewById(R.id.recyclerView_quick_msg);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager2);
        recyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, 0, DensityUtils.dp2px(ApplicationBase.instance, 4.0F)));
        // Backed by messageList; beans of type MatchQuickMessageBean render through
        // QuickMsgBinder, registered below.
        multiTypeAdapter = new MultiTypeAdapter(messageList);
        ItemBinder itemBinder = new QuickMsgBinder();
        itemBinder.setOnItemClickListener(new ItemBinder.OnItemClickListener<MatchQuickMessageBean>() {
            @Override
            public void OnItemClick(View view, MatchQuickMessageBean matchQuickMessageBean) {
                // Taps do nothing while the list is disabled. After a send, the list and the guide
                // are both hidden.
                if (recyclerView.isEnabled()) {
                    sendTextMessage2(StringUtils2.nullToEmpty(matchQuickMessageBean.getContent()));
                    setListVisibility(View.GONE);
                    quickMsgGuideView.setVisibility(View.GONE);
                }
            }
        });
        multiTypeAdapter.register(MatchQuickMessageBean.class, itemBinder);
        recyclerView.setAdapter(multiTypeAdapter);

        // One-time step guarded by the "doOldDataUnLock" flag. Every existing recent conversation
        // is marked unlocked. The flag is stored only after the loop, so if the loop throws, the
        // step runs again next time.
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("doOldDataUnLock", false)) {
            List<RecentMessage> recentMessages = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getRecentMessages(false);
            for (RecentMessage recentMessage : recentMessages) {
                UnlockDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).setUnlockState(recentMessage.getUserid(), "true", "0");
            }
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("doOldDataUnLock", true);
        }

        ActivityStack.getInstance().refresh();

        chatHelper = new MediaHelper(this);

        chatRoomBanner = (ChatRoomBannerView) findViewById(R.id.chatRoomBannerView);
        chatRoomBanner.setOnVisibilityListener(this);
        videoTalkView = (VideoTalkView) findViewById(R.id.videoTalkView);
        videoTalkView.setOnVisibilityListener(this);

        titleBarAnimation = (ChatTitleBarAnimation) findViewById(R.id.titleBarAnimation);
        emojiPanel = (RelativeLayout) findViewById(R.id.layoutTopAnimation);
        bindTitleBarViews();
        videoTalkView.setOnVideoTalkClickListener(this);
        contentFrame = (FrameLayout) findViewById(R.id.frameLayout);
        chatReplyView = (ChatReplyView) findViewById(R.id.layout_reply);
        chatReplyView.setClickCloseListener(this);

        initBottomInput();

        avatarImageView = (ImageView) findViewById(R.id.send_gift_btn);
        avatarImageView.setOnClickListener(this);
        friendlyContainer = (RelativeLayout) findViewById(R.id.layoutSendGiftTip);
        giftMultiView = (CircleGiftMultiView) findViewById(R.id.circleGiftMultiView);
        giftMultiView.giftLongPressView.setOnVisibilityListener(this);
        giftMultiView.setScene("new_chat");
        giftMultiView.setmFragmentManager(getSupportFragmentManager());
        giftMultiView.setOnSendGiftPressListener(new GiftLongPressView.PressStateListener() {
            @Override
            public void onPressStart() {
            }

            @Override
            public void onPressEnd() {
                // Ending a long press stores false under the tip key and hides the tip.
                PreferenceHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
                friendlyContainer.setVisibility(View.GONE);
                // 聊天回复是否展开
                boolean isRreplyOpen = chatReplyView.getVisibility() == View.VISIBLE;
                // Full alpha is restored only when the reply view is not open; otherwise the
                // overlay is left as is.
                if (!isRreplyOpen) {
                    setOverlayAlpha(1.0F);
                }
                updateGiftButtonState();
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.connerButtonBox);
        fragmentContainer = (FrameLayout) findViewById(R.id.video_chat_gift_anim_layout);
        viewInputBar = findViewById(R.id.callTimeLayout);

        chatInfoCardLayout = (RelativeLayout) findViewById(R.id.top_message_box);
        avatarView = (ImageView) findViewById(R.id.fall_head);
        ImageView headerImageView = (ImageView) findViewById(R.id.riv_header);
        avatarImage = (ImageView) findViewById(R.id.root_box);
        recordBubbleButton = ((Button) findViewById(R.id.btn_record_move));
        recordButton = ((ImageButton) findViewById(R.id.btn_record));
        callStatusText = ((TextView) findViewById(R.id.waveCircleBall_tip));
        callHintText = ((TextView) findViewById(R.id.waveCircleBall_tip0));
        callButton = ((Button) findViewById(R.id.btn_call));
        inputLayout = ((LinearLayout) findViewById(R.id.bottomBox));
        messageInputText = ((TextView) findViewById(R.id.timeShower));
        voiceToggle = (ToggleButton) findViewById(R.id.btn_speakon);
        bottomLayout = (LinearLayout) findViewById(R.id.private_image_black_bg);
        animationView = (ImageView) findViewById(R.id.private_image);

        headerImageView2 = (ImageView) findViewById(R.id.private_image_progress);
        voiceToggle.setOnClickListener(this);
        muteToggle = (ToggleButton) findViewById(R.id.btn_mute);
        muteToggle.setOnClickListener(this);
        callUserHeadLayout = (RelativeLayout) findViewById(R.id.callUserHead);
        functionButton = (ImageButton) findViewById(R.id.btn_function);
        avatarIcon = (ImageView) findViewById(R.id.flower0);
        flowerImage1 = (ImageView) findViewById(R.id.flower1);
        arrowIcon = (ImageView) findViewById(R.id.flower2);
        flowerImage3 = (ImageView) findViewById(R.id.flower3);
        flowerImage4 = (ImageView) findViewById(R.id.flower4);
        flowerImage5 = (ImageView) findViewById(R.id.flower5);
        friendlyChangeText = ((TextView) findViewById(R.id.tv_add_friendly));
        callAnimView = (ImageView) findViewById(R.id.callUserHeadBelowAnimation);
        refuseCallLayout = ((RelativeLayout) findViewById(R.id.refuseCall));
        answerCallLayout = ((RelativeLayout) findViewById(R.id.answerCall));
        callRootLayout = ((RelativeLayout) findViewById(R.id.incomeCallingBox));
        callingPanelLayout = ((RelativeLayout) findViewById(R.id.incomeCallingBoxShadow));
        // Registered as the current chat screen before the list and chat data are set up.
        NewChatBaseActivity.currentChatActivity = this;
        String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // Local chat store opened on the database of the logged-in user id.
        chatDao2 = new LocalChatDao(DatabaseManager.getInstance().getDatabase(userid), ApplicationBase.instance);

        messageListView = (XListView) findViewById(R.id.list);
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // autoHeightLayout is assigned further down in init(). This works only
                        // because touches arrive after init() has finished.
                        if (autoHeightLayout.isPanelShown()) {
                            //隐藏聊天底部的面板
                            hideInputPanel();
                        }
                        lastTouchRawX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Raw pixels, not dp, so the swipe distance depends on screen density. For
                        // example, down at x=900 and up at x=450 gives -450, which opens the tag;
                        // exactly -400 does not.
                        if (event.getRawX() - lastTouchRawX < -400) {
                            // 向左滑动超过阈值
                            openCpLevelTag();
                        }
                        break;
                }
                // Returning false leaves the event to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });

        messageListView.setupFooter();
        messageListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            @TargetApi(21)
            public void onRefresh() {
                AppLogs.debug("Quill","getCreateTime=onRefresh=="+lastActionTime);
                refreshMessageOrder();
            }

            @Override
            public void onLoadMore() {
                AppLogs.debug("Quill","onLoadMore");
                // Loading older messages is skipped whenever callPermissionKey is non-empty.
                if (!TextUtils.isEmpty(callPermissionKey)) {
                    return;
                }
                // Paging is anchored on the last item's database id. With an empty list nothing
                // loads and only stopLoadMore() runs.
                if (chatAdapter.getMessageList() != null && chatAdapter.getMessageList().size() > 0) {
                    ChatMessage chatMessage = chatAdapter.getMessageList().get(chatAdapter.getMessageList().size() - 1);
                    lastActionTime = chatMessage.getCreateTime();
                    // An item without a database id (<= 0) is looked up by msgId. If no row
                    // exists, paging ends with stopLoadMoreEmpty() and returns before
                    // stopLoadMore().
                    if (chatMessage.getDbLongId() <= 0) {
                        Logger.info("NewChatActivity", "消息排序","数据库ID 没有");
                        ChatMessage dbMessage = getChatDao().findByMsgId(chatMessage.getMsgID());
                        if (dbMessage != null) {
                            searchLongId = dbMessage.getDbLongId();
                        }else {
                            messageListView.stopLoadMoreEmpty();
                            return;
                        }
                    } else {
                        searchLongId = chatMessage.getDbLongId();
                    }
                    Logger.info("NewChatActivity", "数据库","chatMessage:"+chatMessage.getDbLongId() +",searchLongId:"+searchLongId);
                    loadLocalMessages();
                }

                messageListView.stopLoadMore();
            }
        });
        messageListView.setPullRefreshEnable(true);
        messageListView.setPullLoadEnable(true);

        // 145dp converted to pixels; it sets the height of both list spacers. -1 is MATCH_PARENT
        // width.
        lastVisibleCount = DisplayUtils.dp2px(this, 145);
        // Spacers and their params are built only when still null.
        if (listItemLayoutParams == null) {
            listItemLayoutParams = new AbsListView.LayoutParams(-1, lastVisibleCount);
        }
        if (footerLayoutParams == null) {
            footerLayoutParams = new AbsListView.LayoutParams(-1, lastVisibleCount);
        }
        if (headerPlaceholderLayout == null) {
            headerPlaceholderLayout = new LinearLayout(this);
            headerPlaceholderLayout.setLayoutParams(listItemLayoutParams);
        }


        if (bottomPanel == null) {
            bottomPanel = new LinearLayout(this);
            bottomPanel.setLayoutParams(footerLayoutParams);
        }

        // Header and footer are added before setAdapter(); on older ListView versions adding them
        // afterwards throws.
        messageListView.addHeaderView(headerPlaceholderLayout, null, true);
        messageListView.addFooterView(bottomPanel, null, true);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
                refreshDeferredView();
            }
        });

        chatAdapter = new ChatMessageAdapter(this, this, messageListView);
        messageListView.setAdapter(chatAdapter);

        chatAdapter.setItemClickListener(adapterListener);

        String sChatUserId = getIntent().getStringExtra("userid");
        if (ApplicationBase.userInfo != null) {
            String headerUrl = ApplicationBase.userInfo.getAvatar();
            ImageLoader.getInstance().displayImage(headerUrl, headerImageView, avatarDisplayOptions);
        }
        initViews();

        // Both static heights use the same 145dp as the list spacers.
        dateItemHeight = DensityUtils.dp2px(this, 145.0F);
        listFooterHeight = DensityUtils.dp2px(this, 145.0F);
        initChat(sChatUserId);

        setupListeners();
        animationHelper.listener = animationListener;
        // Temporary file paths for camera capture and cropping.
        pendingText = PathConfig.cameraDir + "/temp.jpg";
        cropFilePath = PathConfig.cropDir + "/temp.jpg";
        callingPanelLayout.setOnTouchListener(touchListener);
        recordButton.setOnTouchListener(recordTouchListener);
        // The record button works through its touch listener only; any click listener is cleared.
        recordButton.setOnClickListener(null);
        handleIntentExtras();
        // Screen width in pixels, kept in a static field.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Outside chat mode 1 and call mode, the call hint text is set but kept hidden.
        if (chatMode != 1 && userInfo != null) {
            if (!isCallMode) {
                callStatusText.setText("互相关注后才能呼叫对方");
                callStatusText.setVisibility(View.GONE);
                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
            }
        }

        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.rootView);
        bottomPanelView = findViewById(R.id.editTextPanel);
        autoHeightLayout.setAutoHeightLayoutView(findViewById(R.id.toolPanel));

        autoHeightLayout.setOnResizeListener2(new AutoHeightLayout.ResizeListener() {

            @Override
            public void onKeyboardClosed(int keyBoardHeight) {
                super.onKeyboardClosed(keyBoardHeight);
                //隐藏键盘时
                inputEditText.clearFocus();
                if (chatHelper != null) {
                    chatHelper.stop();
                }
                // An open bottom panel is kept when the keyboard closes; the panel is reset only
                // when none is open.
                if (!bottomInputView.isPanelOpen()) {
                    bottomInputView.resetPanel();
                }
            }

            /**
             * 键盘高度变化时回调
             * @param keyboardHeight
             */
            @Override
            public void onKeyboardChanged(int keyboardHeight) {
                super.onKeyboardChanged(keyboardHeight);
                // Any keyboard height change closes panels 3 and 4 and marks the keyboard as
                // showing.
                bottomInputView.setPanelShown(false, 3);
                bottomInputView.setPanelShown(false, 4);
                isFirstLoad3 = true;
                setKeyboardShowing(true);
                // 红包视图变化
                if ("ChatRedPacketSendFragment_TAG".equals(currentFragmentTag)) {
                    bottomInputView.raisePanel();
                } else {
                    bottomInputView.resetPanel();
                }
            }

        });

        inputEditText.addTextChangedListener(inputTextWatcher);
        inputEditText.setFilters(new InputFilter[]{inputFilter});
        // In call mode with the chat mode flag set, the input layout is restored; otherwise the
        // saved draft is.
        if (isCallMode && UserConstants.getchatMode()) {
            restoreInputLayout(1);
        } else {
            restoreDraft(true, false);
        }


        chatPresenter2 = UserRelationDao.getInstance(currentUserId);
        fragmentContainer2 = (FrameLayout) findViewById(R.id.fl_container);
        fragmentContainer2.setVisibility(View.GONE);
        frameQuickMsgContainer = (FrameLayout) findViewById(R.id.fl_container_halfgift);
        frameQuickMsgContainer.setVisibility(View.GONE);
        // Both intimacy values fall back to "-1" when never stored.
        intimacyValue = PreferenceHelper.getInstance().getString("key_intimacy_voice", "-1");
        intimacyVideoLevel = PreferenceHelper.getInstance().getString("key_intimacy_video", "-1");
        refreshMessages(false);
        // Blogs are fetched only for a logged-in user with an existing conversation. The last blog
        // id is keyed per user pair and defaults to "".
        boolean needLoad = ApplicationBase.getUserInfo() != null && ChatMessageManager.getInstance().hasConversation(chatUserId);
        if (needLoad) {
            GetUserBlogTask task = new GetUserBlogTask(NewChatActivity.this);
            task.execute(chatUserId, AppConfig.getString("lastblogid_" + ApplicationBase.getUserInfo().getUserid() + "_" + chatUserId, ""));
        }
        refreshTopMessage();

        subscribeEventBus();
        openCallWhenScreenOff(sChatUserId);

        // Timer callbacks may run off the UI thread, so every view update is posted with
        // runOnUiThread.
        chatGameHelper = new CountdownTimer();
        chatGameHelper.setOnTickListener(new CountdownTimer.OnTickListener() {
            @Override
            public void onTick(ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (chatMessage == null) {
                            return;
                        }

                        TextView textView = chatMessage.getGameTimeView();
                        if (null == textView) {
                            return;
                        }

                        // Updates stop at zero or below, leaving the last shown value in place.
                        if (chatGameHelper == null || chatGameHelper.getRemainSeconds(chatMessage) <= 0) {
                            return;
                        }

                        textView.setText(chatGameHelper.getRemainSeconds(chatMessage) + "s");
                    }
                });
            }

            @Override
            public void onFinish(ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (chatAdapter == null) {
                            return;
                        }

                        if (chatMessage == null) {
                            return;
                        }

                        if (chatMessage.getUserExt() == null) {
                            return;
                        }

                        if (chatMessage.getUserExt().getH5Game() == null) {
                            return;
                        }

                        GameEntity.Game game = chatMessage.getUserExt().getH5Game();

                        // Only games still in status "1" expire here; setting "4" and saving it
                        // makes any later onFinish for the same message return at this check.
                        if (!"1".equals(game.getGamestatus())) {
                            return;
                        }
                        // 列表最后一条时插入超时提示消息
                        if (chatAdapter.getMessageList().indexOf(chatMessage) == chatAdapter.getMessageList().size() - 1 && ChatMessageUtils.isGameInvite(chatMessage)) {
                            String timeEndContent = ApplicationBase.getAfterBean().getGameinvitation_timeend_tips();
                            if (StringUtils2.isNotEmpty(timeEndContent)) {
                                String msgId = ChatMessageManager.getInstance().generateMsgId();
                                ChatMessage tipsMessage = ChatLogReporter.createMessage(chatUserId, currentUserId, "", msgId, timeEndContent, 8, "", 0L, 3, "receiver");
                                chatDao.insertMessage(tipsMessage);

                                chatAdapter.getMessageList().add(tipsMessage);
                            }
                        }
                        game.setGamestatus("4");
                        getChatDao().updateMessage(chatMessage);
                        refreshChatAdapter(chatAdapter);
                    }
                });
            }
        });

        // The same timer instance drives the countdowns shown in the adapter.
        chatAdapter.setEmojiProvider(chatGameHelper);
        loadUnreadMessages();

    }
}
