package com.obdario.chat.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.data.helper.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ScreenUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.adapter.QuickMsgAdapter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.base.callback.AsyncTaskCallback;
import com.obdario.base.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.contract.ChatContract;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.ChatRoomDao;
import com.obdario.chat.dao.TopMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.manager.ChatLogReporter;
import com.obdario.chat.manager.ChatRecordManager;
import com.obdario.chat.utils.ChatBottomHelper;
import com.obdario.chat.utils.ChatHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.report.core.ActivityReporter;
import com.obdario.user.model.UserInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.weihua.interfaces.WeihuaInterface;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import org.jetbrains.annotations.NotNull;

/**
 * 单聊 Activity。
 */
@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback,
        ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, ChatContract.FamilyEventListener, EmojiFragment.OnEmojiDeleteListener,
        EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiPageListener, EmojiFragment.OnEmojiCallback, KeyboardHeightWatcher.KeyboardChangeListener,
        EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.CommonStateListener {
    public static String activeCallUserId = "";
    public static String chatUserId = "";
    public static int dateItemHeight;
    public static final int DEFAULT_COUNTDOWN = 10;
    private AbsListView.LayoutParams listItemLayoutParams;
    private int listItemsHeight;
    private PowerManager powerManager;
    public ChatMessageDao chatDao;
    private PowerManager.WakeLock wakeLock;
    private SVGAImageView chatBallView;
    private UnReadMsgView unReadMsgView;
    private WaveViewSquare2 waveView;
    private XListView messageListView;
    private ChatBottomInputView bottomInputView;
    public RelativeLayout chatInfoCardLayout;
    public ChatMessageAdapter chatAdapter;
    private int replyType;
    private ChatMessage selectedMessage;
    /**
     * 文本输入框。
     */
    private EditText inputEditText;
    private ChatMessage lastMessage;
    private ChatHelper chatHelper;
    private TextView titleTextView;
    private FrameLayout contentFrame;
    private ChatContract.FamilyInviteHandler chatPresenter;
    public Bitmap avatarBitmap;
    private RecyclerView recyclerView;
    private ChatRoomDao chatDao2;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * 头像。
     */
    private ImageView avatarImage;
    private QuickMsgAdapter quickMsgAdapter;
    private TextView callHintText;
    private TextView callStatusText;
    private ImageView extraImageView;
    /**
     * 录音。
     */
    private ImageButton recordButton;
    public VideoTalkView videoTalkView;
    Button callButton;
    private TextView hintText2;
    private boolean cpMode;
    private String distanceText2 = "0km";
    UserInfo userInfo = null;
    private boolean hasLayoutReady = false;
    private int chatMode = 0;
    public boolean fromCallFlag = false;
    boolean isCallMode = false;
    private MessageTimeCache chatDraftHelper = new MessageTimeCache();
    String chatDisplayMode = "1";
    private String shareBody = "";
    private String intimacyValue = "";
    private String intimacyVideoLevel = "";
    private boolean canRecord = true;
    List<String> animationQueue = new ArrayList<>();
    private final String boomLightAnimKey;
    private final String chatTag;
    private GsonParse jsonParser;
    /**
     * 查询更早消息时使用的数据库ID
     */
    private long searchLongId;
    private boolean isEnterFromPush;
    private BroadcastReceiver broadcastReceiver;
    private Runnable pendingRunnable;

    private boolean hasLoveTreeActImg() {
        if (userInfo != null && userInfo.getLove_tree() != null && !StringUtils2.isBlank(userInfo.getLove_tree().getAct_img())) {
            return true;
        }
        return false;
    }

    /**
     * 刷新底部输入区域
     */
    private void refreshBottomInputView() {
        if (bottomInputView != null) {
            bottomInputView.refreshGiftView(7);
        }
        updateBottomRedPoints();
    }

    final boolean isNoHeartBox() {
        // A null profile counts as having a heart box.
        return null != userInfo && "1".equals(userInfo.getNo_heart_box());
    }

    /**
     * 更新底部功能按钮的红点
     */
    private void updateBottomRedPoints() {
        final AfterBean.PrivateChatIconStatusList iconStatus = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (iconStatus != null) {
            // The updates are posted to the input view's queue, so they run on the UI thread after
            // pending layout. If the icon status list is null, no red point changes.
            bottomInputView.post(new Runnable() {
                @Override
                public void run() {
                    // 视频红点
                    if (iconStatus.getVideo() != null && "1".equals(iconStatus.getVideo().getIs_redpoint())
                            && userInfo != null && "1".equals(userInfo.getVideo_redpoint())) {
                        // The video red-point key is per current user and per chat partner. The
                        // emoji and gallery keys are per current user only. A stored "1" means
                        // already seen and hides the point, while the default "0" shows it.
                        String red_point_show_time = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_CALL_" + UserManager.getInstance().getUserid() + "_" + chatUserId, "0");
                        bottomInputView.updateRedPoint(1, !"1".equals(red_point_show_time));
                    }
                    // 表情红点
                    if (iconStatus.getExpression() != null && "1".equals(iconStatus.getExpression().getIs_redpoint())) {
                        String red_point_show_time = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserid(), "0");
                        bottomInputView.updateRedPoint(3, !"1".equals(red_point_show_time));
                    }
                    // 相册红点
                    if (iconStatus.getPic() != null && "1".equals(iconStatus.getPic().getIs_redpoint())) {
                        String red_point_show_time = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserid(), "0");
                        bottomInputView.updateRedPoint(2, !"1".equals(red_point_show_time));
                    }
                    // 礼物图标
                    String red_point_show_time = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON" + UserManager.getInstance().getUserid(), "");
                    if (StringUtils2.isNotBlank(red_point_show_time)) {
                        bottomInputView.updateIcon(red_point_show_time, 0, true);
                    } else {
                        bottomInputView.updateIcon("", 0, false);
                    }
                    bottomInputView.updateFont(4, ChatBottomHelper.formatGiftLabel("0", getCpInfo() != null ? "cp" : ""));
                }
            });
        }
    }

    /**
     * 置顶消息中是否已有相同内容
     */
    private boolean isTopMessageExists() {
        NewchatTopMessage message = getTopMessage();
        // The current top message body is treated as empty when null. Stored top messages with a
        // null body or a null entry never match.
        for (NewchatTopMessage topMessage : TopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getTopMessages(chatUserId)) {
            if (topMessage != null && StringUtils2.nullToEmpty(message.getBody()).equals(topMessage.getBody())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据资料卡的显示情况调整列表头部高度
     */
    private boolean checkInfoCardHeader() {
        // This runs only when the server enables the info card. Otherwise the header height is
        // left unchanged and false is returned.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_chat_info_card())) {
            // The short-conversation case needs 1 to 5 messages, with the first one a tip message.
            // The header then fits the info card instead of centring the messages.
            if (ListUtils.isNotEmpty(chatAdapter.getMessages()) && chatAdapter.getMessages().size() > 0 && chatAdapter.getMessages().size() <= 5
                    && ChatMessageUtils.isTipMessage(chatAdapter.getMessages().get(0))) {
                listItemLayoutParams.height = 0;
                RelativeLayout layout = chatInfoCardLayout;
                if (layout != null && layout.getVisibility() == View.VISIBLE && chatInfoCardLayout.getAlpha() != 0.0F) {
                    // The header height is the card height plus 2 dp, but only while the card is
                    // visible and not fully transparent. Otherwise it stays 0.
                    listItemLayoutParams.height = chatInfoCardLayout.getHeight() + ScreenUtils.dp2px(this, 2);
                }
                return true;
            }
            // The header fills half of the space left below the date row. For example, a 1000 px
            // list with a 40 px date row gives a 480 px header.
            listItemLayoutParams.height = (messageListView.getHeight() - dateItemHeight) / 2;
        }
        return false;
    }

    private boolean isRedHeartIconShown() {
        // When the key was never written, the default "1" means the red heart icon is shown.
        return "1".equals(PreferenceHelper.getInstance().getString("common_key_redheart_icon_" + UserManager.getInstance().getUserid(), "1"));
    }

    /**
     * 保存 CP 基本信息到本地
     */
    private void saveCpInfo() {
        if (userInfo == null) {
            return;
        }
        if (userInfo.getCp_info() != null) {
            // The CP partner ID is stored per current user. The CP info JSON uses one shared key,
            // so it always holds the last partner that had CP info.
            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_CP_USER_ID" + UserManager.getInstance().getUserid(), userInfo.getUserid());
            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_CP_INFO", new GsonParse().toJson(userInfo.getCp_info()));
            refreshMessages(false);
        } else {
            String originCpUserId = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_CP_USER_ID" + UserManager.getInstance().getUserid(), "");
            // Stored CP data is cleared only when it belongs to this chat partner. A different
            // partner's data is kept.
            if (StringUtils2.isNotBlank(originCpUserId) && originCpUserId.equals(userInfo.getUserid())) {
                PreferenceHelper.getInstance().putString("chat_KEY_CHAT_CP_USER_ID" + UserManager.getInstance().getUserid(), "");
                PreferenceHelper.getInstance().putString("chat_KEY_CHAT_CP_INFO", "");
            }
            // Messages are refreshed when CP info is gained, or when it is lost while the screen
            // is in CP mode.
            if (cpMode) {
                refreshMessages(false);
            }
        }
        updateCpCard();
    }

    /**
     * 是否处于最顶层
     *
     * @return
     */
    private boolean isTopActivity() {
        ActivityManager manager = (ActivityManager) getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        // Reads only the single top task. The check matches any class whose name contains
        // "NewChatActivity".
        String className = runningTaskInfos.get(0).topActivity.getClassName();
        return className.contains("NewChatActivity");
    }

    /**
     * 存储一些扩展信息
     */
    private void saveUserCacheExt() {
        if (userInfo == null) return;

        int flag = 0;
        GsonParse gson = new GsonParse();
        UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(userInfo.getUserid());
        if (userCacheExtEntity == null) {
            userCacheExtEntity = new UserCacheExtEntity();
        }
        // Each cached field is compared with the current profile value. Sub-objects are compared
        // as JSON, and a null cached value counts as empty.
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getFriendly_icon_show_degrees()).equals(userInfo.getFriendly_icon_show_degrees())) {
            userCacheExtEntity.setFriendly_icon_show_degrees(userInfo.getFriendly_icon_show_degrees());
            flag = 1;
        }
        String lightData = gson.toJson(userInfo.getLight_info());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getBoom_light_data()).equals(lightData)) {
            userCacheExtEntity.setBoom_light_data(lightData);
            flag = 1;
        }
        String unReceiveData = gson.toJson(userInfo.getUnreceived_config());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getUnReceiveData()).equals(unReceiveData)) {
            userCacheExtEntity.setUnReceiveData(unReceiveData);
            flag = 1;
        }
        String hehunInfo = gson.toJson(userInfo.getHehun_info());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getHehunInfo()).equals(hehunInfo)) {
            userCacheExtEntity.setHehunInfo(hehunInfo);
            flag = 1;
        }
        // The cache entry is written only when at least one field differed. A missing entry is
        // created only on that path.
        if (flag == 1) {
            CacheSetup.getInstance().saveUserCacheExt(userInfo.getUserid(), userCacheExtEntity);
        }
    }

    private void refreshMessageOrder() {
        if (CollectionUtils.isNotEmpty(chatAdapter.getMessages())) {
            // In H mode, entering from a push for a user who already has a record skips loading
            // older messages and only closes the loading state.
            if (CommonUtils.isUseHMode() && isEnterFromPush && ChatRecordManager.getInstance().hasRecord(getTargetUserId())) {
                messageListView.finishLoading();
                return;
            }
            ChatMessage message = chatAdapter.getMessages().get(0);
            // With history entry enabled, a leading tip message is not a real database row. The
            // next message is used as the anchor, if there is one.
            if (isChatHistoryEnter() && ChatMessageUtils.isTipMessage(message)
                    && chatAdapter.getMessages().size() >= 2) {
                // 排除提示消息条目
                message = chatAdapter.getMessages().get(1);
            }
            if (CommonUtils.isUseHMode()) {
                updateServerIdFlag(message);
            }
            // A message with no database ID is looked up by its message ID. If it is not stored,
            // the load ends, because there is no anchor to query from.
            if (message.getDbLongId() <= 0) {
                Logger.info("NewChatActivity", "消息排序", "数据库ID 没有");
                ChatMessage msg2 = getChatDao().findByMsgId(message.getMsgID());
                if (msg2 == null) {
                    messageListView.finishLoading();
                    return;
                } else {
                    searchLongId = msg2.getDbLongId();
                }
            } else {
                searchLongId = message.getDbLongId();
            }
            Logger.info("NewChatActivity", "消息排序", "searchLongId：" + searchLongId);
            // Only runs after searchLongId has been set from the first real message, so earlier
            // messages are fetched relative to it.
            loadMessagesBefore();
        } else {
            messageListView.finishLoading();
        }
    }

    private boolean isChatHistoryEnter() {
        return "1".equals(ApplicationBase.getAfterBean().getChat_history_enter());
    }

    private void openCpLevelTag() {
        if (getCpInfo() == null) {
            return;
        }
        if (StringUtils2.isEmpty(getCpInfo().getCp_level_tag())) {
            return;
        }

        DeepLinkHandler.handleUrl(getCpInfo().getCp_level_tag(), this);
        // The slide transition is applied right after the deep link starts its screen.
        overridePendingTransition(com.obdario.R.anim.slide_out_left, com.obdario.R.anim.slide_in_right);
    }

    /**
     * 隐藏语音提示
     */
    private void hideWaveTip() {
        callStatusText.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(NewChatActivity.this, com.obdario.R.anim.wavetip_in);
        callStatusText.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both tip texts are hidden only after the exit animation finishes, so the
                // animation stays visible while it runs.
                callStatusText.setVisibility(View.GONE);
                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void openGameList() {
        Intent intent = new Intent(NewChatActivity.this, GameListActivity.class);
        startActivity(intent);
    }

    private void showWaveTip() {
        callHintText.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(NewChatActivity.this, com.obdario.R.anim.wavetip_int_no_tdismiss);
        // Fill-after keeps the hint in the animation's end state instead of snapping back.
        animation.setFillAfter(true);
        callHintText.startAnimation(animation);
    }

    /**
     * 打开礼物商店
     */
    private void openGiftShop() {
        // A show type of 0 opens the gift shop activity, and 1 opens the in-chat panel. Any other
        // value does nothing.
        int showType = StringUtil.parseInt(AppConfig.getString("gift_list_show_type", "0"));
        if (showType == 0) {
            Intent intent = new Intent(NewChatActivity.this, GiftShopActivity.class);
            intent.putExtra("userId", chatUserId);
            intent.putExtra("index", 1);
            startActivity(intent);
        } else if (showType == 1) {
            openGiftPanel();
        }
    }

    /**
     * 点击相册按钮，清除红点
     */
    private void clearGalleryRedPoint() {
        String isshowred = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserid(), "0");
        // Only the default "0" is changed to "1", marking the gallery red point as seen. Any other
        // stored value is left as is.
        if ("0".equals(isshowred)) {
            PreferenceHelper.getInstance().saveString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserid(), "1");
        }
        showPicturePopTips();
    }

    private boolean checkNoHeartClick() {
        if (isNoHeartBox()) {
            // The stored link key joins the current user ID and the chat partner ID with no
            // separator. A blank value means the click is not consumed.
            String NoHeart = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TAG" + UserManager.getInstance().getUserid() + getChatUserId(), "");
            if (StringUtils2.isNotBlank(NoHeart)) {
                DeepLinkHandler.handleUrl(NoHeart, this);
                return true;
            }
        }
        return false;
    }

    final void reloadMessages() {
        openFunctionPanel();
    }

    private void loadChatBall() {
        if (!isChatKitValid()) {
            chatBallView.setVisibility(View.GONE);
            return;
        }
        // The chat ball stays hidden while hintText2 is visible, so the two never show together.
        if (hintText2.getVisibility() == View.VISIBLE) {
            chatBallView.setVisibility(View.GONE);
            return;
        }
        chatBallView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        chatBallView.setVisibility(View.VISIBLE);
        chatBallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
                if (userCacheExtEntity == null) {
                    return;
                }
                // Invitations need a cached entry with a positive chat kit time. Otherwise the
                // click is ignored.
                if (userCacheExtEntity.getChatKitCtime() <= 0) {
                    return;
                }
                chatPresenter.showInviteDialog(chatUserId, userCacheExtEntity.getDiffer());
            }
        });
        SvgaResourceManager.getInstance().playSvgaAsync(this, "chat_ball", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                Logger.info("NewChatActivity", "onComplete");
                chatBallView.setVideoItem(videoItem);
                // Shows frame 0 and starts playback once parsing completes. On parse error the
                // view stays visible with no animation.
                chatBallView.stepToFrame(0, true);
            }

            @Override
            public void onError() {
                Logger.info("NewChatActivity", "onError");
            }
        });
    }

    private void startVoiceCall() {
        fromCallFlag = false;
        lastMessage = null;
        boolean allow = false;
        // In call mode, the call proceeds only if startMatch succeeds. Otherwise, it proceeds only
        // if the audio recording permission check passes. When allow is false, no UI or database
        // change is made.
        if (isCallMode) {
            allow = WeihuaInterface.startMatch(userInfo.getUserid(), "");
        } else {
            allow = checkRecordAudioPermission();
        }
        if (allow) {
            callButton.clearAnimation();
            callButton.setVisibility(View.VISIBLE);
            // The call record ID is the current user ID followed directly by the current time in
            // milliseconds, with no separator. For example, user "42" at 1234 ms gives "421234".
            // The same value is passed as the message ID of the call log entry created next.
            activeCallUserId = currentUserId + String.valueOf(System.currentTimeMillis());
            ChatMessage message = ChatLogReporter.createMessage(currentUserId, NewChatActivity.chatUserId, ApplicationBase.userInfo.getNickname(), activeCallUserId, "一对一语音", 3, "", 0L, 13, "receiver");

            recordButton.setImageResource(com.obdario.R.drawable.ms_lt_voice_no);
            recordButton.setOnTouchListener(null);
            callButton.setText("结束");
            callButton.setBackgroundResource(com.obdario.R.drawable.endcall_button_bg);
            callButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When the busy check reports a call in progress, the tap is dropped before
                    // the button is disabled, so nothing is ended.
                    if (CommonUtils.isCallBusyWithTip("2")) {
                        return;
                    }
                    if (v.getId() == com.obdario.R.id.btn_call) {
                        callButton.setEnabled(false);
                        // The end-call button is disabled for 1000 ms after a tap. This stops a
                        // quick second tap from calling endCall and finishVoiceRecording again.
                        callButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callButton.setEnabled(true);
                            }
                        }, 1000L);
                        WeihuaInterface.endCall(1);
                        finishVoiceRecording(13);
                        if (isCallMode) {
                            ActivityReporter.report("");
                            exitChatMode();
                        }
                    }
                }
            });
            // The room flag is reset only outside chat mode 1 and outside call mode.
            if (chatMode != 1 && !isCallMode) {
                chatDao2.updateRoomFlag(NewChatActivity.chatUserId, 0);
            }
            // The call message is written to the chat table and the recent-message list before it
            // is appended to the adapter. The list refresh then shows a row that already has a
            // stored copy.
            chatDao.insert(message);
            getRecentMessageDao().saveRecentMessage(CommonUtils.toRecentMessage(message, false));
            chatAdapter.getMessages().add(message);
            refreshChatAdapter(chatAdapter);
            refreshMessageState(true);
        }
    }

    private void recycleBlurredAvatar() {
        // A bitmap is recycled only once. The image view is cleared afterwards, so it never draws
        // the recycled bitmap.
        if (null != this.avatarBitmap && !this.avatarBitmap.isRecycled()) {
            this.avatarBitmap.recycle();
            Logger.info("NewChatActivity", "recycleFastBluredAvatar 释放");
        } else {
            Logger.info("NewChatActivity", "recycleFastBluredAvatar 不需要释放");
        }

        this.avatarBitmap = null;
        if (null != this.avatarImage) {
            this.avatarImage.setImageDrawable(null);
            this.avatarImage.setImageBitmap(null);
        }
    }

    private void goneView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

}
