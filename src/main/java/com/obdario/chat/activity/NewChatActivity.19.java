package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.text.SdkStringUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.support.ErrorLogger;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.module.match.ui.adapter.QuickMsgAdapter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.event.callback.ChatEventCallback;
import com.obdario.event.callback.ChatEventListener;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.AvatarCacheTask;
import com.obdario.chat.signal.ChatLogReporter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.TaskCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.ChatMessageUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.span.SpanTextUtil;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ControlStateManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.asynctask.NearbyUserTask;
import com.obdario.stats.report.ActivityReporter;
import com.obdario.user.model.UserInfo;
import com.obdario.userdata.cache.UserInfoCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.weihua.tools.SharePreferenceHelp;
import com.weilingkeji.sip.SipManager;
import java.util.List;
import media.audio.player.AudioPlayer;

@Route(path = "/app/NewChatActivity")
@EventSubscriber
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback,
        ChatEventListener, TaskCallback, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener,
        SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks,
        VideoTalkView.VideoTalkListener, ChatPresenter.ViewCallback, EmojiFragment.OnEmojiClickListener,
        EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiPanelListener,
        KeyboardHeightWatcher.HeightListener, EmojiFragment.OnEmojiTabListener, CommonStateListenerView.StateListener {

    /* ---------------- 静态数据 ---------------- */
    /** 当前正在聊天用户的ID */
    public static String chatUserId = "";

    /**
     * Non-empty while a call is active. Opening a different chat is blocked while it is set.
     */
    public static String activeCallUserId = "";

    public static final int CHAT_TYPE = 2;

    public static int dateItemHeight;

    /* ---------------- 普通数据 ---------------- */
    private AudioPlayer animationHelper = new AudioPlayer();
    private boolean isFirstLoad = true, hasLayoutReady = false;

    private View.OnTouchListener touchListener;
    private boolean callInProgress = false;
    NearbyUserTask nearbyAsyncTask;
    public Bitmap avatarBitmap;

    public boolean fromCallFlag = false;
    private int chatMode = 0; // 对话模式（0：普通,1：电话）
    private ChatMessage gameMessage; // 玩小游戏消息
    public ChatMessageDao chatDao;
    private RecentMessageDao chatSessionDao;
    boolean isSending;
    private EnteringHelper enteringHelper = new EnteringHelper();
    private MessageTimeCache messageTimeCache = new MessageTimeCache();
    private DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(com.obdario.R.drawable.ms_common_def_header)
            .showImageOnFail(com.obdario.R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    public ChatMessageAdapter chatAdapter;
    public ChatRoomBannerView chatRoomBanner;
    public VideoTalkView videoTalkView;
    private ChatReplyView chatReplyView;

    CircleGiftMultiView giftMultiView;
    private SVGAImageView chatBallView;
    private FrameLayout svgaContainer;

    /* ---------------- UI ---------------- */
    private LinearLayout bottomLinearLayout;

    private float touchStartY = 0.0F;

    private String distanceText2 = "0km";
    private XListView messageListView;
    private TextView callHintText;
    private ImageView avatarImage;
    private RecyclerView recyclerView;
    private AbsListView.LayoutParams listItemLayoutParams;
    private RelativeLayout callingPanelLayout;
    private ImageView avatarImageView;
    private TextView hintText2;
    private TextView callTimeText;
    private RelativeLayout callRootLayout;
    private RelativeLayout callUserHeadLayout;
    private ImageButton recordButton;
    private TextView friendlyChangeText;
    private TextView recordTimeText;
    public ImageView headerImageView;
    private ToggleButton voiceToggleButton;
    Button callButton;
    private FrameLayout frameQuickMsgContainer;
    private boolean callPending;
    private int replyType;

    private FrameLayout fragmentContainer2;
    private String currentFragmentTag;
    private int redPacketState = 0;
    private boolean hasServerId;
    private boolean hasRecentMessage;

    /* ---------------- 依赖对象 ---------------- */
    private EditText inputEditText;
    private QuickMsgAdapter quickMsgAdapter2;
    UserInfo userInfo = null;
    private String shareBody = "";
    private String isOpenGift;
    /** 是否开启更多 */
    private String isOpenMore;
    boolean isVipUser;

    private boolean fromUnreadFlag;
    private boolean giftPanelShown;
    String extraText = null;

    private boolean deferredRefreshFlag = false;
    boolean isCallMode = false;

    private ChatMessage lastMessage;
    private List<String> messageIdList;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler;

    public interface OnPanelStateListener {
        void onStateChanged(boolean shown, int height);
    }

    /**
     * 隐藏礼物面板
     */
    public boolean hideGiftFragment() {
        // Closes the gift panel and returns true only if it was attached. commitAllowingStateLoss
        // lets this run after the activity state has been saved without throwing.
        Fragment fragment = fragmentManager.findFragmentByTag("GiftNewChatFragment_TAG");
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            fragmentManager.popBackStack();
            transaction.commitAllowingStateLoss();
            frameQuickMsgContainer.setVisibility(View.GONE);
            currentFragmentTag = "";
            giftPanelShown = false;
            resetGiftPanelState();
            // The bottom bar is restored only when no gift animation is still on screen.
            if (giftMultiView.giftAnimLayout.getVisibility() != View.VISIBLE) {
                restoreBottomState();
            }
            return true;
        }
        return false;
    }

    /**
     * 隐藏红包面板
     */
    public void hideRedPacketFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            // Back-stack errors are ignored here, so the container is still hidden and the state
            // reset.
            try {
                fragmentManager.popBackStack();
            } catch (Exception e) {
            }
            fragmentContainer2.setVisibility(View.GONE);
            redPacketState = 0;
        }

        // The fragment tag is cleared even when no red packet panel was showing.
        currentFragmentTag = "";
    }

    /**
     * Marks unplayed gift messages as played and animates them, newest first. Each one is flagged
     * "played" in memory and in the database before it is shown, so a repeated call never plays
     * the same gift twice.
     */
    public synchronized void playPendingGifts() {
        if (chatAdapter.getMessages().size() > 0) {
            int playingFlag = chatAdapter.getMessages().size();
            for(int i=playingFlag-1;i>=0;i--){
                ChatMessage message = chatAdapter.getMessages().get(i);
                AppLogs.log("chatlog","是否播放:"+message.getLocalFileName());
                if(message.getCommType() == 6&&message.getLocalFileName().equals("unplay")){
                    message.setLocalFileName("played");
                    chatDao.updateMessageFlag(message.getMsgID(),
                            6, "played");
                    Gift gift = GiftDao.parseGift(message.getBody());
                    AppLogs.log("chatlog","礼物1:"+gift.getName());
                    // Gifts with no anim_type or anim_type "0" have no animation. They are only
                    // reported with their image and file length.
                    if (StringUtils2.isEmpty(gift.getAnim_type())
                            || "0".equals(gift.getAnim_type())) {
                        ActivityReporter.report(gift.getImage(),
                                message.getFileLength() + "", 2);
                    }else{
                        showGiftAnimation(message, gift);
                    }
                }
                // At most 20 messages are examined per call, counting from the newest. With 50
                // messages, indices 49 down to 30 are checked and the loop breaks at 30.
                if (playingFlag - i >= 20) {
                    break;
                }
            }
        }
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public UserInfo getChatUserInfo() {
        return userInfo;
    }

    public void handleIntentExtras() {
        RecentMessage roomMessage = null;
        /*切换音源*/
        AppConfig.putString("CHANGE_VOICE_TYPE", "");
        SipManager.getInstance().getPjSipHelper().changeVoice(0);

        Intent intent = getIntent();
        String calledCallId = intent.getStringExtra("called_callid");
        String calledUserId = intent.getStringExtra("called_userid");

        isCallMode = intent.getBooleanExtra("fromMatch", false);
        fromUnreadFlag = intent.getBooleanExtra("KEY_IS_FROM_UNREAD", false);
        // When is_open_gift or is_open_more is absent, it defaults to "0".
        if(getIntent().hasExtra("is_open_gift")){
            isOpenGift = getIntent().getStringExtra("is_open_gift");
        }else {
            isOpenGift = "0";
        }
        if (getIntent().hasExtra("is_open_more")) {
            isOpenMore = getIntent().getStringExtra("is_open_more");
        } else {
            isOpenMore = "0";
        }
        // A failed recent-message lookup is treated the same as having no recent message.
        try {
            if (StringUtils2.isNotEmpty(chatUserId)) {
                roomMessage = getRecentMessageDao().getRecentMessage(chatUserId);
            }
        } catch (Exception e) {
            roomMessage = null;
        }
        if (roomMessage != null) {
            hasRecentMessage = true;
        }
        // 来电
        if (!StringUtils2.isEmpty(calledCallId) && !StringUtils2.isEmpty(calledUserId)) {
            ControlStateManager.getInstance().stop();
            callInProgress = true;
            fromCallFlag = true;

            if (callHintText != null) {
                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
            }

            acquireWakeLock();
            AppLogs.log("chatlog", "来电：");

            // If the caller is not the user currently shown, the current user's behaviour is saved
            // before the screen switches to the caller's chat.
            if (!calledUserId.equals(chatUserId)) {
                saveUserBehavior();
                initChat(calledUserId);
                resetCallState();
            }
            lastMessage = null;

            if (isCallMode && UserConstants.getchatMode()) {
                // In match call mode, the phone vibrates for 250 ms and plays a sound unless the
                // "mute" preference is true.
                if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute",
                        false)) {
                    Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(250L);
                    ControlStateManager.getInstance().stop();
                    ControlStateManager.getInstance().play(49, 1);
                }
                sendTextMessage(calledUserId);
            } else {
                sendChatMessage(calledUserId);
            }
        } else {
            if (callHintText != null) {
                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
            }
            // 拨打
            if (intent.getBooleanExtra("callout", false)) {
                if (intent.getBooleanExtra("video", false)) {
                    openVideoCallScreen();
                } else {
                    acquireWakeLock();
                    AppLogs.log("chatlog", "fromMatch:" + isCallMode);
                    String userId = intent.getStringExtra("userid");
                    UserInfo userInfo = new UserInfoCache().getUserInfo(userId);
                    if (isCallMode) {
                        this.userInfo = userInfo;
                        setTitleVisible(true);
                        giftMultiView.setmUserInfo(this.userInfo);
                        ImageLoader.getInstance().loadImage(this.userInfo.getAvatar_large(), avatarDisplayOptions,
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String arg0, View arg1) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                        avatarImage.setImageBitmap(ApplicationBase.instance.getDefaultAvatarBitmap());
                                    }

                                    @Override
                                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                        Bitmap b = loadChatBitmap(NewChatActivity.this.userInfo.getUserid(),
                                                NewChatActivity.this.userInfo.getAvatar());
                                        // A previously cached blurred avatar takes priority over
                                        // the freshly loaded bitmap.
                                        if (b != null) {
                                            AppLogs.log("chatlog", "已经使用缓存模糊头像");
                                            avatarImage.setImageBitmap(b);
                                        } else if (StringUtils2.isEmpty(AvatarCacheTask.cachedKey)
                                                || !AvatarCacheTask.cachedKey
                                                .equals(chatUserId + NewChatActivity.this.userInfo.getAvatar())) {
                                            // 缓存头像
                                            new AvatarCacheTask(NewChatActivity.this, chatUserId,
                                                    NewChatActivity.this.userInfo.getAvatar())
                                                    .start(new Bitmap[]{arg2});
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String arg0, View arg1) {

                                    }
                                });
                    }

                    chatMode = 1;
                    // The outgoing voice call starts after a 500 ms delay on the list view, not
                    // straight away.
                    messageListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callHintText != null) {
                                callHintText.clearAnimation();
                                callHintText.setVisibility(View.GONE);
                            }

                            handleCallOut();
                        }
                    }, 500L);
                }
            } else {
                String userId = intent.getStringExtra("userid");
                getRecentMessageDao().updateRoomFlag(userId, 0);
                refreshCallTimeDisplay();
                // A plain open switches chats only when both ids are non-empty, they differ, and
                // no call is active (activeCallUserId is empty). This way an ongoing call is never
                // taken over by a chat switch.
                if (StringUtils2.isNotEmpty(userId) && StringUtils2.isNotEmpty(chatUserId) && !userId.equals(chatUserId)
                        && StringUtils2.isEmpty(activeCallUserId)) {

                    initChat(userId);
                    resetCallState();
                    finishMiniGame(true);
                }
            }
        }
    }

    public boolean hasRecentMessageFlag() {
        return this.hasRecentMessage;
    }

    public String getTargetUserId() {
        MsUserInfoBean userInfo = this.userInfo;
        // Falls back to chatUserId while the user info has not loaded yet.
        return userInfo != null ? userInfo.getUserid() : chatUserId;
    }

    public void sendTextMessage2(String text) {
        String value = text;
        if (!StringUtils2.isEmpty(this.shareBody)) {
            // A pending share body is sent in place of the typed text, and the typed text is
            // dropped. The input box is cleared in both cases.
            sendMessage(this.shareBody, 7, "", 0L, null, null);
            getIntent().putExtra("shareBody", "");
        } else {
            // Emoji are converted and styling is stripped, so only plain text is sent.
            value = SpanTextUtil.toPlainText((CharSequence) EmojiManager.getInstance().toEmojiText(value));
            sendMessage(value, 7, "", 0L, null, null);
        }
        enteringHelper.setSendState(true);
        inputEditText.setText("");
    }

    public RecentMessageDao getRecentMessageDao() {
        // Created on first use for currentUserId and reused after that.
        if (this.chatSessionDao == null) {
            this.chatSessionDao = RecentMessageDao.getInstance(currentUserId);
        }
        return this.chatSessionDao;
    }

    public void requestNearbyUsers() {
        // The VIP flag is set before the request starts. Latitude and longitude are passed as
        // strings from location[0] and location[1].
        this.isVipUser = true;
        Double[] location = ApplicationBase.getLocation();
        this.nearbyAsyncTask = new NearbyUserTask(this, "chat");
        this.nearbyAsyncTask.start(new String[]{chatUserId,
                String.valueOf(location[0]), String.valueOf(location[1])});
    }

    public EditText getInputEditText() {
        return this.inputEditText;
    }

    public void showPicturePopTips2() {
        boolean isGuidePop = true;
        // The server setting replaces the default (show) only when private_popup is non-empty. "1"
        // means show.
        if (ApplicationBase.getAppSettings() != null && ApplicationBase.getAppSettings().getImg_secretary_popup_set() != null && !SdkStringUtil.isEmpty(ApplicationBase.getAppSettings().getImg_secretary_popup_set().getPrivate_popup())) {
            isGuidePop = "1".equals(ApplicationBase.getAppSettings().getImg_secretary_popup_set().getPrivate_popup());
        }
        //未提示过
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(
                "common_key_chat_picture_pop_tips", false) && isGuidePop) {
            Intent xiaoyuIntent = new Intent(NewChatActivity.this, PictureDialogActivity.class);
            xiaoyuIntent.putExtra("from", "NewChatActivity");
            xiaoyuIntent.putExtra("opentype", "2");
            startActivity(xiaoyuIntent);

        } else {
            requestCameraPermission(1);
        }
    }

    /**
     *  更新视频通话按钮的显示状态
     */
    public void updateVideoButtonVisibility() {
        try {
            boolean isVideoReasonError = false;
            boolean isClosedChatVideoButton = false;
            if (SdkStringUtil.isNotEmpty(chatUserId)) {
                UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
                if (userCacheExtEntity != null) {
                    isVideoReasonError = userCacheExtEntity.isShowChatVideoButton();
                    isClosedChatVideoButton = userCacheExtEntity.isClosedChatVideoButton();
                }
            }
            //是否可以显示按钮判断
            if (isVideoReasonError &&
                    giftMultiView != null &&
                    (giftMultiView.getProgress() == 0 || giftMultiView.getProgress() == 100) &&
                    recyclerView != null && recyclerView.getVisibility() != View.VISIBLE) {
                setVideoTalkVisible(View.VISIBLE, isClosedChatVideoButton);
            } else {
                setVideoTalkVisible(View.GONE, isClosedChatVideoButton);
            }
        } catch (Exception e) {
            ErrorLogger.log("NewChatActivity 异常：" + e.getLocalizedMessage());
        }
    }

    public void hideCommonStateView() {
        if (chatRoomBanner != null)
            chatRoomBanner.setVisibility(View.GONE);
    }

    public void refreshDeferredView() {
        // Runs the deferred fireworks and countdown once, then clears the flag until it is set
        // again.
        if (deferredRefreshFlag) {
            playFireworksGift();
            finishCountdown();
            deferredRefreshFlag = false;
        }
    }

    public void hideVideoTalkView() {
        if (videoTalkView != null) {
            // Records in isSending whether the video view was visible just before it was hidden.
            if (videoTalkView.getVisibility() == View.VISIBLE) {
                isSending = true;
            } else {
                isSending = false;
            }
            videoTalkView.setVisibility(View.GONE);
        }
    }

    /**
     * 替换消息内容
     */
    private boolean replaceMessage(ChatMessage chatMessage) {
        boolean replaced = false;
        if(chatAdapter.getMessages() == null||chatAdapter.getMessages().size()<=0){
            return replaced;
        }
        for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
            ChatMessage item = chatAdapter.getMessages().get(i);
            // Messages with an empty id never match. Only the first match is replaced, and it is
            // put back at the same index, so the list order is kept.
            if (!TextUtils.isEmpty(item.getMsgID()) && item.getMsgID().equals(chatMessage.getMsgID())) {
                replaced = true;
                chatAdapter.getMessages().remove(i);
                chatAdapter.getMessages().add(i, chatMessage);
                // If the replaced message has media and is the one tracked in messageTimeCache,
                // the recorded viewer is told to refresh. The photo viewer gets event 1, the video
                // viewer gets event 1 with the message id, and this screen gets event 3.
                if (ChatMessageUtil.getMediaState(chatMessage) != 0
                        && !TextUtils.isEmpty(messageTimeCache.getActivityName())
                        && chatMessage.getMsgID().equals(messageTimeCache.getMsgId())) {
                    if (PhotosActivity.class.getName().equals(messageTimeCache.getActivityName())) {
                        EventBus2.getInstance().post(PhotosActivity.class.getName(), new EventMsg(1, null));
                    } else if (ChatVideoScrollActivity.class.getName().equals(messageTimeCache.getActivityName())) {
                        EventBus2.getInstance().post(ChatVideoScrollActivity.class.getName(), new EventMsg(1, chatMessage.getMsgID()));
                    } else if (NewChatActivity.class.getName().equals(messageTimeCache.getActivityName())) {
                        EventBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg(3, null));
                    }
                }
                return replaced;
            }
        }
        return replaced;
    }

    private boolean isMessageExpired(ChatMessage chatMessage) {
        // A message is expired only when its age is strictly greater than EXPIRE_TIME.
        return System.currentTimeMillis() - chatMessage.getCreateTime() > MessageTimeCache.EXPIRE_TIME;
    }

    private void refreshMessages(boolean force) {
        initTitleLayout(force, false);
    }

    /**
     * 更新消息是否从服务器获取的标识
     */
    private void updateServerIdFlag(ChatMessage chatMessage) {
        // A null message leaves the previous hasServerId value unchanged.
        if (chatMessage == null) return;
        hasServerId = !SdkStringUtil.isEmpty(chatMessage.getServerId());
    }

    private void replyToMessage(ChatMessage message) {
        callPending = true;
        replyType = message.getCommType();
        setLastMessage(message);
        chatReplyView.setReplyContent(SdkStringUtil.emptyIfNull(message.getBody()));
        showReplyView();
        // Leaves voice input mode first, so the reply can be typed.
        if (hintText2.getVisibility() == View.VISIBLE) {
            switchToVoiceMode();
        }
        inputEditText.requestFocus();
        // The keyboard is shown 300 ms after focus is requested, not at once.
        inputEditText.postDelayed(() -> showInputMethod(this, inputEditText), 300L);
    }

    private void markMessageRead(ChatMessage message) {
        message.setPlayFlag(true);
        // A message in state 5 is moved to state 6 in memory and in the database, and a ReadMsg
        // signal is sent only on that change.
        if (message.getState() == 5) {
            AppLogs.log("chatlog", "error 5");
            message.setState(6);
            getChatDao().updateState(message.getMsgID(), 6);
            ChatLogReporter.sendSignal("ReadMsg", ChatLogReporter.buildReadBody(message, currentUserId), chatUserId);
        }
        resetPlayingState();
        if (message != null && !StringUtils2.isEmpty(message.getLocalFileName())) {
            animationHelper.play(message.getLocalFileName());
        }
        // The adapter is refreshed 100 ms later, so the play-flag change is drawn after the
        // current frame.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMessageAdapter(chatAdapter);
            }
        }, 100L);
    }

    /**
     * 添加一条消息到消息会话列表
     *
     * @param msg 文本消息内容
     */
    public RecentMessage addRecentMessage(String msg) {
        RecentMessage recentMessage1 = new RecentMessage();
        // The id is the current user's id followed by the current time in milliseconds. Two calls
        // in the same millisecond give the same id.
        recentMessage1.setMsgID(currentUserId + String.valueOf(System.currentTimeMillis()));
        recentMessage1.setMessage(msg);
        recentMessage1.setUserid(chatUserId);
        recentMessage1.setState(22);
        // Flag 0 when a message can be sent right now, 1 otherwise.
        if (isMessageSendable()) {
            recentMessage1.setFlag(0);
        } else {
            recentMessage1.setFlag(1);
        }
        MsUserInfoBean userInfo = this.userInfo;
        if (userInfo != null) {
            recentMessage1.setShowName(userInfo.getNickname());
        }
        // The unread count is 0, so this entry never adds to the unread total.
        recentMessage1.setNewNum(0);
        recentMessage1.setCreateTime(System.currentTimeMillis());
        recentMessage1.setCommType(0);
        recentMessage1.setDistance(0.0);
        //保存到会话中
        getRecentMessageDao().saveRecentMessage(recentMessage1);
        return recentMessage1;
    }

    /**
     * Lists of more than 10 ids are sent as several ReadMsg signals of at most 10 ids each. Lists
     * of 10 or fewer go out in one signal.
     */
    private void reportReadMessages(ChatMessage chatMessage) {
        if (messageIdList != null && messageIdList.size() > 10) {
            // For example, 23 ids give ceil(2.3) = 3 chunks: 0-10, 10-20 and 20-23.
            int size = (int) Math.ceil(this.messageIdList.size() / 10.0F);
            for (int i = 0; i < size; i++) {
                List<String> reportList;
                if ((i + 1) * 10 > messageIdList.size()) {
                    // The last chunk is cut at the list size, because subList would throw if its
                    // end ran past the list.
                    reportList = messageIdList.subList(i * 10, messageIdList.size());
                } else {
                    reportList = messageIdList.subList(i * 10, (i + 1) * 10);
                }
                // Only the first chunk carries the triggering message id; the later chunks send an
                // empty id.
                ChatLogReporter.sendSignal("ReadMsg",
                        i == 0 ? ChatLogReporter.buildReadListBody(SdkStringUtil.emptyIfNull(chatMessage.getMsgID()),
                                currentUserId,
                                reportList) :
                                ChatLogReporter.buildReadListBody("",
                                        currentUserId,
                                        reportList), chatUserId);
            }
        } else {
            ChatLogReporter.sendSignal("ReadMsg",
                    ChatLogReporter.buildReadListBody(SdkStringUtil.emptyIfNull(chatMessage.getMsgID()), currentUserId, messageIdList),
                    chatUserId);
        }
    }

    /**
     * 结束小游戏（取消操作）
     */
    private void finishMiniGame(boolean needRefresh) {
        // Does nothing without a pending game. The H5 page is told "3" only if it is active, and
        // the game message is cleared in either case.
        if (gameMessage == null) return;
        // 刷新小游戏的内容
        if (isH5GameActive()) {
            notifyH5GameResultWithFlag(gameMessage,"3",needRefresh);
        }
        gameMessage = null;
        Logger.info("NewChatActivity", "小游戏失效了 =========> ");

    }

}
