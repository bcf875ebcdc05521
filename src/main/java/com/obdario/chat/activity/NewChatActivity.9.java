package com.obdario.chat.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.common.StringUtil;
import com.rensavio.android.sdk.common.toast.ToastUtil;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessageButton;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.helper.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.ui.adapter.QuickMsgAdapter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.account.cache.UserInfoCache;
import com.obdario.call.report.ActivityReporter;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.contract.ChatContract;
import com.obdario.chat.dao.ChatDaoManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MediaHelper;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.BoomLightView;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.manager.ActivityStack;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewAnimator;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.quickmsg.task.QuickMsgTask;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.interfaces.WeihuaInterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity
        implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, ChatContract.FamilyEventListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiTabListener, KeyboardHeightWatcher.KeyboardListener, EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.StateListener {
    /**
     * A non-empty value means a call is pending, and finish() will ask before closing.
     */
    public static String callPermissionKey = "";
    private static String minGold = "20金币起";
    private String distanceText2 = "0km";
    private String chatSubject = "";
    private String lastOnlineTime;
    private String lastOnlineSetting;
    private String lastOnlineTitle;
    public static final int CHAT_TYPE = 2;
    public static int dateItemHeight = 0;
    /**
     * This field is static, so it holds the user of the most recently opened chat across all
     * instances.
     */
    public static String chatUserId = "";
    public ChatMessageDao chatDao;
    public boolean callInProgress = false;
    public static List<MatchQuickMessageBean> quickMessages2;
    /**
     * This is static and read on every finger lift in dispatchTouchEvent to decide whether the
     * overlay is closed.
     */
    public static boolean imageShowing = false;
    RelativeLayout bannerLayout;
    private boolean hasUnReadMsg;
    private UnReadMsgView unReadMsgView;
    View headerView;
    boolean hasOnlineNotice = false;
    ImageView animationView;
    Button callButton;
    private LinearLayout bottomLayout;
    private ImageView loveTreeImage;
    private boolean fromUnreadFlag = false;
    private boolean isLoading = false;
    UserInfo userInfo = null;
    private View bottomPanelView;
    private boolean hasLayoutReady;
    private GsonParse jsonParser;
    private RelativeLayout friendlyContainer;
    private boolean isBlocked;
    private boolean isVipUser;
    private boolean hasAccostMessage;
    private EditText inputEditText;
    private FrameLayout fragmentContainer2;
    private boolean isFinishing;
    private boolean skipFinishOnError;
    private TextView distanceText;
    private String currentFragmentTag;
    private int chatMode = 0;
    private ChatContract.FamilyInviteHandler chatPresenter;
    private ImageView avatarImage;
    private TextView callTimeText;
    private Button recordBubbleButton;
    private boolean isRecordingStarted = false;
    private boolean canRetryCall;
    private boolean isFirstLoad = true;
    public ChatMessageAdapter chatAdapter;
    private KeyboardHeightWatcher keyboardHeightWatcher;
    private List<QinmiduViewConfig> intimacyViewConfigs;

    /**
     * The default header drawable is shown both while an avatar loads and when loading fails.
     */
    private DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(com.obdario.R.drawable.ms_common_def_header)
            .showImageOnFail(com.obdario.R.drawable.ms_common_def_header)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * 闪电图像
     */
    BoomLightView boomLightView;

    private ImageView headerImageView;
    private TextView titleTextView;
    private TextView subtitleText;
    public ChatRoomBannerView chatRoomBanner;
    private TextView chatTitleText;
    private TextView callStatusText;

    ImageView overlayImage;

    /**
     * 礼物动画view
     */
    CircleGiftMultiView giftMultiView;
    private MediaHelper chatHelper;


    private Bitmap cachedBitmap = null;

    private int pendingCount = 0;
    private boolean deferredRefreshFlag = false;

    boolean isCallMode = false;
    private int lastVisibleCount;
    private float touchStartY = 0.0F;
    private boolean isFirstLoad4 = false;
    private TextView callHintText;
    private int lastScrollPosition = 0;
    private ImageView hintIcon;
    private List<RedPacket> redPackets = new ArrayList<>();
    private EnteringHelper enteringHelper = new EnteringHelper();
    private MessageTimeCache messageTimeCache = new MessageTimeCache();
    private List<MatchQuickMessageBean> matchQuickMessages = new ArrayList<>();
    private QuickMsgAdapter quickMsgAdapter;
    private QuickMsgAdapter quickMsgAdapter2;
    private QuickMsgGuideView quickMsgGuideView;
    private double chatCoins = 0;
    private double fitDegreeValue = 0.0;
    private boolean canRecord = true;

    private View.OnTouchListener touchListener;
    private Runnable pendingRunnable;

    List<String> animationQueue = new ArrayList<>();

    /**
     * 未超过上线提醒人数时，把对方加入提醒列表并插入置顶消息
     */
    private void addNoticeUser() {
        HashMap noticeUserIdMap = CommonUtils.getNoticeUserIdMap();
        int size = noticeUserIdMap.size();
        Integer integer = StringUtils2.parseInteger(ApplicationBase.getAfterBean().getUser_open_notice_num());
        int limit = integer;
        // The limit comes from user_open_notice_num. Once the map holds that many users, nothing
        // is added and the top message is not refreshed.
        if (size < limit) {
            if (!isTopMessageSaved()) {
                NewchatTopMessage topMessage = buildNoticeTopMessage();
                noticeUserIdMap.put(topMessage.getFromUserid(), topMessage.getFromUserid());
                // The notice list is stored per current user as JSON, and the peer's id is used as
                // both key and value.
                PreferenceHelper.getInstance().putString("common_key_notice_userid_list_" + UserManager.getCurrentUser().getUserid(), new GsonParse().toJson(noticeUserIdMap));
                ChatDaoManager.getRecentMessageDao(ApplicationBase.getUserInfo().getUserid()).saveTopMessage(topMessage);
            }
            // The refresh also runs when the top message was already saved earlier.
            refreshTopMessage();
        }
    }

    private void showPanelAnimated() {
        ViewAnimator.AnimationEndListener endListener = new ViewAnimator.AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animation paramAnimation) {
                bottomPanelView.clearAnimation();
                setBottomVisible(true);
            }
        };
        // The panel is made visible before the slide starts so the animation can be seen. It is
        // marked visible only after the animation ends.
        bottomPanelView.setVisibility(View.VISIBLE);
        hideFunctionPanel();
        ViewAnimator.slideIn(this, bottomPanelView, com.obdario.R.anim.slide_up_in, true, true, endListener);
    }

    private void resetTouchPanels() {
        overlayImage.setVisibility(View.GONE);
        overlayImage.clearAnimation();
        animationView.setVisibility(View.GONE);
        // FLAG_SECURE blocks screenshots and screen recording of the window. Clearing it here
        // allows them again once the overlay is gone.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        bottomLayout.setVisibility(View.GONE);
        imageShowing = false;
        messageTimeCache.put("", "");
        refreshInputState();
        setOverlayAlpha(1.0F);
    }

    private void showFollowHint() {
        if (!TextUtils.isEmpty(chatUserId)) {
            // The prompt is only considered while the per-user showfoucsbutton flag is unset.
            if (!AppConfig.getBoolean("showfoucsbutton_" + chatUserId, false)) {
                // The prompt is added only when the follow state is non-empty and neither "1" nor
                // "2", and only for a current user whose gender is "1".
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getIsfollowed())
                        && !"1".equals(userInfo.getIsfollowed())
                        && !"2".equals(userInfo.getIsfollowed())
                        && "1".equals(ApplicationBase.getUserInfo().getGender())) {
                    addFollowMessage();
                } else {
                    NewchatTopMessage followMessage = ChatDaoManager.getRecentMessageDao(ApplicationBase.getUserInfo().getUserid()).getTopMessage(chatUserId);
                    // An existing follow prompt is found by its exact body and title text. These
                    // strings must stay the same as in addFollowMessage, or old prompts will no
                    // longer be removed.
                    if (followMessage != null && "互相关注即可成为好友".equals(followMessage.getBody()) && "是否关注对方？".equals(followMessage.getTitle())) {
                        ChatDaoManager.getRecentMessageDao(ApplicationBase.getUserInfo().getUserid()).removeTopMessage(followMessage);
                        refreshTopMessage();
                    }
                }
            }
        }
    }


    private void showQuickAccost() {
        if ("1".equals(ApplicationBase.getAfterBean().getPrivate_chat_quickaccost_show()) && !hasAccostMessage) {
            // quickMessages2 is static, so a list loaded by an earlier chat screen is reused and
            // the request is only sent while it is empty.
            if (ListUtils.isEmpty(quickMessages2)) {
                chatPresenter.sendQuickAccost(chatUserId, QuickMsgTask.QUICK_ACCOST_TYPE);
            } else {
                refreshQuickMessages(quickMessages2);
            }
        }
    }

    /**
     * 插入“是否关注对方”的置顶消息
     */
    private void addFollowMessage() {
        NewchatTopMessage topMessage = new NewchatTopMessage();
        topMessage.setBody("互相关注即可成为好友");
        topMessage.setTitle("是否关注对方？");
        ArrayList<NewchatTopMessageButton> topMessageButtons = new ArrayList<>();
        NewchatTopMessageButton topMessageButton = new NewchatTopMessageButton();
        // The button tag is an in-app route that follows the user with this id.
        topMessageButton.setTag("obdario://addfollow?userid=" + chatUserId);
        topMessageButton.setText("关注");
        topMessageButtons.add(topMessageButton);
        topMessage.setButton(topMessageButtons);
        topMessage.setFromUserid(chatUserId);
        ChatDaoManager.getRecentMessageDao(ApplicationBase.getUserInfo().getUserid()).getTopMessage(chatUserId);
        ChatDaoManager.getRecentMessageDao(ApplicationBase.getUserInfo().getUserid()).saveTopMessage(topMessage);
        refreshTopMessage();
    }

    private void removeNoticeEntry() {
        // The same normalized key is used for lookup and removal. The map is only saved when an
        // entry was actually removed.
        if (null != ActivityStack.getInstance().noticeUserMap.get(StringUtils2.normalizeKey(chatUserId))) {
            ActivityStack.getInstance().noticeUserMap.remove(StringUtils2.normalizeKey(chatUserId));
            CommonUtils.saveMaskUserIds(ActivityStack.getInstance().noticeUserMap);
        }
    }


    // 展示暂存的亲密度变化后清零
    private void applyPendingOffset() {
        if (StringUtils2.isValid(chatUserId) && touchStartY > 0.0F) {
            // When the banner is visible the change is only displayed; otherwise the points are
            // added.
            if (bannerLayout.getVisibility() == View.VISIBLE) {
                showFriendlyChange(touchStartY);
            } else {
                addFriendlyPoints(touchStartY);
            }
            // Resetting to zero makes sure the pending amount is shown or added only once.
            touchStartY = 0.0F;
        }
    }

    private void loadUnreadMessages() {
        if ("1".equals(ApplicationBase.getAfterBean().getNext_unread_button_show())) {
            // Recent messages are read on an IO thread and the badge is updated on the main
            // thread.
            Observable.create(emitter -> emitter.onNext(RecentMsgManager.getInstance().getRecentMessages(true)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> updateUnreadBadge(list));
        } else {
            // With the server switch off, the badge is hidden and the unread flag is cleared.
            unReadMsgView.setVisibility(View.GONE);
            hasUnReadMsg = false;
        }
    }


    /**
     * 是否显示亲密度图标
     */
    private boolean isFriendlyIconShown() {
        // The no-heart-box setting overrides the user's icon flag and the red-heart switch.
        if (isNoHeartBox()) {
            return false;
        }

        boolean showFlag = userInfo != null && "1".equals(userInfo.getFriendly_icon_show());
        return showFlag && isRedHeartIconEnabled();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppLogs.debug("xinyu", "根容器按下：");
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Any finger lift while imageShowing is set closes the overlay, wherever the touch
            // landed.
            if (imageShowing) {
                resetTouchPanels();
            }
            AppLogs.debug("Tomas", "dispatchTouchEvent=========up====");
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isRecordingStarted) {
                int[] location = new int[2];
                callTimeText.getLocationInWindow(location);
                int y = location[1];

                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                // The bubble is placed relative to the finger. For example, a touch at y=300 with
                // an 80 px high bubble gives y1 = 300 - 40 - 40 = 220.
                int x = moveX - recordBubbleButton.getWidth() / 2 - 10;
                int y1 = moveY - recordBubbleButton.getHeight() / 2 - 40;

                // Once the bubble's top is more than 5 px above the top of callTimeText in window
                // coordinates, releasing cancels the send. isFirstLoad records that choice: false
                // means cancel, true means send.
                if (y > y1 + 5) {
                    // -65536 is opaque red (0xFFFF0000) and -1 is opaque white, as ARGB ints.
                    callTimeText.setTextColor(-65536);
                    callTimeText.setText("松开手指，取消发送");
                    recordBubbleButton.setText("松手\n取消");
                    isFirstLoad = false;
                } else {
                    callTimeText.setTextColor(-1);
                    callTimeText.setText("手指上滑，取消发送");
                    recordBubbleButton.setText("松手\n发送");
                    isFirstLoad = true;
                }
                // 更新 recordBubbleButton 的位置
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        x, y1);
                recordBubbleButton.setLayoutParams(params);

            }
        }
        // Every event is still passed on, so child views keep getting touches while a recording or
        // image overlay is active.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void doAfterAscTask(BaseBean paramBaseBean) {
        if (paramBaseBean instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) paramBaseBean;
            if (userInfo != null && userInfo.getErrno() == 0) {
                this.userInfo = (UserInfo) paramBaseBean;
                if (this.userInfo != null) {
                    lastOnlineTime = this.userInfo.getLast_online_time();
                    lastOnlineSetting = this.userInfo.getLast_online_time_setting();
                    lastOnlineTitle = this.userInfo.getLast_online_time_title();
                }
                if (hasLoveTreeActImg()) {
                    loveTreeImage.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImage((Context) this, (Object) this.userInfo.getLove_tree().getAct_img(), loveTreeImage, 0);
                }
                setTitleVisible(false);
                minGold = this.userInfo.getMingold();
                giftMultiView.setmUserInfo(this.userInfo);
                distanceText2 = userInfo.getDistance();
                // A null distance falls back to "0.0" so the replace calls below and the text view
                // never see null.
                if (distanceText2 == null) {
                    distanceText2 = "0.0";
                }
                AppLogs.debug("NewChatActivity", "distance:" + distanceText2);
                Logger.info("NewChatActivity", "查询接口返回的亲密度:" + this.userInfo.getFriendly());
                // The stored distance has its "<", ">" and "km" markers stripped, e.g. ">1.2km"
                // becomes "1.2".
                getRecentMessageDao().updateUserField(chatUserId, distanceText2.replace(">", "").replace("<", "").replaceAll("km", ""));
                if (StringUtils2.isValid(this.userInfo.getFriendly())) {
                    String friendlyText = getFriendlyText();
                    updateFriendlyText(this.userInfo.getFriendly(), friendlyText);
                }

                if (StringUtils2.hasContent(getFriendlyText())) {

                    if (!StringUtils2.hasContent(this.userInfo.getTop_desc())) {
                        headerView.setVisibility(View.GONE);
                        // 有情侣信息时不显示置顶的用户信息
                        if (getCpInfo() == null) {
                            subtitleText.setVisibility(View.VISIBLE);
                        } else {
                            subtitleText.setVisibility(View.GONE);
                        }
                        subtitleText.setText(this.userInfo.getTop_desc());
                        if (subtitleText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subtitleText.getLayoutParams();
                            params.rightMargin = 0;
                            subtitleText.setLayoutParams(params);
                        }
                        subtitleText.getLayoutParams();
                    } else {
                        subtitleText.setVisibility(View.GONE);
                    }
                } else {
                    updateBottomButtons();
                    // Double.parseDouble throws on null or non-numeric text, so friendly must hold
                    // a plain number on this path.
                    chatCoins = Double.parseDouble(this.userInfo.getFriendly());
                    fitDegreeValue = Double.parseDouble(this.userInfo.getFriendly());
                }
                updateDisplayName();
                if (isCallMode) {
                    // The nickname is replaced by "有缘人" only in call mode with the chat-mode
                    // setting on, when the call cannot be retried and the user is not VIP.
                    if (UserConstants.getchatMode() && (!canRetryCall && !isVipUser)) {
                        setTitleNickname("有缘人");
                    } else {
                        setTitleNickname(chatSubject);
                    }
                } else {
                    setTitleNickname(chatSubject);
                }
                distanceText.setText(distanceText2);
                chatMode = 1;
                if (chatMode == 1 || isCallMode) {
                    callStatusText.setVisibility(View.GONE);
                    callHintText.clearAnimation();
                    callHintText.setVisibility(View.GONE);
                    callButton.setVisibility(View.VISIBLE);
                } else {
                    showCallPanel();
                }
                refreshChatMode();
                chatAdapter.setUserInfo(this.userInfo);
                refreshChatAdapter(chatAdapter);
                UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);

                // Animations are queued in a fixed order: boom light, guard, cupid, flower. Each
                // of them hides the subtitle when the intimacy icon is shown.
                if (userCacheExtEntity != null && "1".equals(userCacheExtEntity.getShowBoomLight())) {
                    if (this.userInfo != null && isFriendlyIconShown()) {
                        subtitleText.setVisibility(View.GONE);
                    }
                    animationQueue.add("boom_light_animation");
                }
                if (userCacheExtEntity != null && !TextUtils.isEmpty(userCacheExtEntity.getShowBecomeGuard())) {
                    animationQueue.add("guard_animation");
                }
                if (hasAddFriendlyValue()) {
                    if (this.userInfo != null && isFriendlyIconShown()) {
                        subtitleText.setVisibility(View.GONE);
                    }
                    animationQueue.add("cupid_animation");
                }
                if (isCrystalFlowerShown()) {
                    if (this.userInfo != null && isFriendlyIconShown()) {
                        subtitleText.setVisibility(View.GONE);
                    }
                    animationQueue.add("flower_animation");

                }
                if (hasOnlineNotice) {
                    refreshOnlineNotice(true);
                } else {
                    refreshOnlineNotice(false);
                    if (this.userInfo != null && isFriendlyIconShown()) {
                        subtitleText.setVisibility(View.GONE);
                    }
                }
                refreshIntimacy();
                if (MyBlogActivity.instance != null) {
                    MyBlogActivity.instance.blogAdapter.notifyDataSetChanged();
                }
                refreshInputState();
                refreshBottomInputView();
                if (!isRedHeartIconEnabled() && !isNoHeartBox()) {
                    hideBannerViews();
                }
                // This is set only after the views have been filled from a successful user
                // response.
                hasLayoutReady = true;
                if (this.userInfo != null) {
                    saveCpInfo();
                }
                updateHintText();
                updateChatRedPoint();
                saveUserCacheExt();

                showBoomLight();
            } else if (userInfo != null && userInfo.getErrno() == 104 || userInfo.getErrno() == 105) {
                ToastUtil.show(userInfo.getContent());
                // For 104 the recent-message row, the chat session and the cached user are
                // dropped, recording is turned off, and other pages are told the uid. If the
                // response has no uid, the current chatUserId is used.
                if (userInfo.getErrno() == 104) {
                    String uid = userInfo.getUserid();
                    if (StringUtil.isEmpty(uid)) {
                        uid = chatUserId;
                    }
                    // 清除与该用户相关的本地数据并通知其他页面
                    getRecentMessageDao().delete(uid);
                    if (chatDao != null) {
                        CommonUtils.removeChatSession(chatDao, uid);
                    }
                    new UserInfoCache().removeUser(uid);
                    canRecord = false;

                    EventMessage eventMessage = new EventMessage<>("chat_EVENT_CODE_022", uid);
                    EventBusManager.getInstance().sendEvent(eventMessage);
                }

                // With skipFinishOnError set, the chat stays open and reloads its history instead
                // of closing.
                if (skipFinishOnError) {
                    loadHistoryAsync(true);
                } else {
                    finish();
                }
            }
        } else if (paramBaseBean instanceof ChatGifBean) {
            ChatGifBean chatGifBean = (ChatGifBean) paramBaseBean;
            if (chatGifBean.getData() != null && chatGifBean.getData().size() > 0) {
                chatHelper.showGifList(chatGifBean);
            }
        }
    }

    /**
     * Closing goes in stages. A visible quick-message guide is hidden and the activity stays open.
     * A non-empty callPermissionKey asks for confirmation before ending the call. Otherwise the
     * call is stopped and the activity finishes at once.
     */
    @Override
    public void finish() {
        if (quickMsgGuideView != null && quickMsgGuideView.getVisibility() == View.VISIBLE) {
            quickMsgGuideView.setVisibility(View.GONE);
            return;
        }
        // An empty string means no call is pending, so the activity can close without asking.
        if (!"".equals(callPermissionKey)) {
            final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            dialog.setTitle("通话正在进行");
            dialog.setContent("退出将会导致当前通话结束,确定要退出吗?");
            dialog.setCancelable(true);
            dialog.setButtons("再聊聊", "结束并返回", null);
            dialog.setCallback(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogType, CustomObdarioDialogs view, Object infor1, Object infor2) {
                    // The ok pick is the first button ("再聊聊"); it only closes the dialog, and the
                    // chat and the call stay as they are.
                    if (dialogType.equals(DialogEnum.DialogPick.ok)) {
                        dialog.dismiss();
                    } else if (dialogType.equals(DialogEnum.DialogPick.cancel)) {
                        // findMessageById is called twice. The state check only runs when the
                        // first lookup returns a message, so a missing message takes the endCall
                        // branch.
                        if (null != chatAdapter.findMessageById(callPermissionKey)
                                && chatAdapter.findMessageById(callPermissionKey).getState() == 12) {
                            AppLogs.debug("Tomas", "===waitToFinish()===");
                            resetCallState2();
                            if (isCallMode) {
                                ActivityReporter.reportCallEnd("");
                                exitChatMode();
                            }
                        } else {
                            WeihuaInterface.endCall(1);
                            AppLogs.debug("Tomas", "===waitToFinish3===");
                            finishVoiceRecording(16);
                            if (isCallMode) {
                                ActivityReporter.reportCallEnd("");
                            }
                        }
                        stopCall();
                        callInProgress = false;
                        WeihuaInterface.setMicMute(false);
                        cleanupCall();
                        // This calls the base finish directly, so this override is skipped and the
                        // dialog cannot appear a second time.
                        NewChatActivity.super.finish();
                    }
                }
            });
            dialog.show();
        } else {
            stopCall();
            callInProgress = false;
            super.finish();
        }
        // These steps run after both branches, so they also run when only the confirmation dialog
        // has been shown and the activity is still open.
        isFinishing = true;
        saveUserBehavior();
        saveCpInfo2();
        enteringHelper.getHandler().removeCallbacks(pendingRunnable);
        messageTimeCache.remove(chatUserId);
        removeNoticeEntry();
    }

}
