package com.obdario.chat.activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.internal.view.SupportMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.data.prefs.DataPrefs;
import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.android.sdk.text.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.core.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.ui.adapter.QuickMsgAdapter;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.contract.ChatContract;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.ChatRecordManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.ChatMessageListData;
import com.obdario.chat.utils.ChatHelper;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.CardCpView;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.FloatGiftView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.tools.AppLogs;
import com.obdario.cp.utils.CpConfig;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.user.model.BubbleGiftInfo;
import com.obdario.user.model.UserBehavior;
import com.obdario.user.model.UserInfo;
import com.obdario.userdata.dao.UserBehaviorDao;
import com.obdario.userdata.dao.UserInfoDao;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback,
        AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener,
        FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener,
        BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, ChatContract.FamilyEventListener,
        EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnEmojiDeleteListener,
        EmojiFragment.OnEmojiLongClickListener, EmojiFragment.OnEmojiTabChangeListener,
        KeyboardHeightWatcher.OnHeightChangeListener, EmojiFragment.OnEmojiItemClickedListener,
        CommonStateListenerView.OnStateChangeListener {
    /**
     * Static, so one value is shared by every instance. When it is empty, ensureRoomLoaded plays
     * pending gifts.
     */
    public static String activeCallUserId = "";
    /**
     * Static id of the peer in the current chat. Message queries, the bubble-gift cache lookup and
     * behaviour saving all read it.
     */
    public static String chatUserId = "";
    /**
     * Subtracted from the list height before halving it for the spacer rows in adjustListLayout.
     */
    public static int clickCount;
    private LinearLayout headerPlaceholderLayout;
    CircleGiftMultiView circleGiftMultiView;
    private LinearLayout bottomPanel;
    private AbsListView.LayoutParams listItemLayoutParams;
    private AbsListView.LayoutParams footerLayoutParams;
    public ChatRoomBannerView chatRoomBanner;
    public ChatMessageDao chatDao;
    private ImageView loveTreeImage;
    private SVGAImageView chatBallView;
    private FloatGiftView floatGiftView;
    private UnReadMsgView unReadMsgView;
    private AutoHeightLayout autoHeightLayout;
    private XListView messageListView;
    private View bottomPanelView;
    private ChatBottomInputView bottomInputView;
    private ChatReplyView chatReplyView;
    private boolean callPending;
    public ChatMessageAdapter messageAdapter;
    private int replyType;
    private EditText inputEditText;
    private TextView titleTextView;
    private ChatHelper chatHelper;
    private BigExpressPopWindow expressPopWindow;
    private RecyclerView recyclerView;
    private QuickMsgAdapter quickMsgAdapter;
    private TextView callHintText;
    private RecyclerView quickMsgRecyclerView;
    private TextView callStatusText;
    private View overlayView;
    private QuickMsgAdapter quickMsgAdapter2;
    private TextView firstTipText;
    private FaceUtil.FaceDrawer faceConfig;
    private TextView secondTipText;
    private RxPermissions rxPermissions;
    private LinearLayout bottomLinearLayout;
    private CardCpView cpCardView;
    private UserInfoDao chatPresenter2;
    private RelativeLayout bannerLayout2;
    private ImageView iconImage;
    public AccostInfo accostInfo;
    private RelativeLayout emojiPanel;
    public VideoTalkView videoTalkView;
    Button callButton;
    ChatTitleBarAnimation titleBarAnimation;
    private TextView hintText2;
    private ImageView titleIconImage;
    private ImageView backButton;
    private String chatSubject = "";
    UserInfo userInfo = null;
    private int chatMode = 0;
    private boolean bottomPanelShown = false;
    boolean isCallMode = false;
    boolean isPanelOpen = false;
    private float lastTouchY = 0.0F;
    UserConstants userConstants = new UserConstants();
    private boolean hasInitialized = false;
    private String pendingText = "";
    private String chatNickname = "";
    private MessageTimeCache chatDraftHelper = new MessageTimeCache();
    private String intimacyValue = "";
    private List<MatchQuickMessageBean> quickMessages = new ArrayList<>();
    private List<MatchQuickMessageBean> matchQuickMessages = new ArrayList<>();
    private double chatCoins = 0.0;
    private double fitDegreeValue = 0.0;
    private boolean saveBehaviorEnabled = true;
    private GsonParse jsonParser;
    private boolean hasServerId;
    private long searchLongId;
    private int maxRecordSeconds;
    private boolean isEnterFromPush;
    private boolean isVipUser;
    private View.OnTouchListener touchListener;
    private long lastActionTime2;
    boolean isLoadingHistory;
    private boolean canRetryCall;

    /**
     * Restores the input layout first, and only when the bottom panel was shown. Then it collapses
     * the auto-height area, hides both panels and closes the soft keyboard.
     */
    private void hideInputPanel() {
        if (this.bottomPanelShown) {
            restoreInputLayout(0);
        }
        this.autoHeightLayout.collapse();
        this.bottomInputView.setPanelVisible(false, 4, true);
        this.bottomInputView.setPanelVisible(false, 3, true);
        KeyboardUtil.hideSoftInput(this, this.inputEditText);
    }

    /**
     * The cache lookup runs on the io scheduler and the result is handled on the main thread. If
     * no entity is found or the gift view is gone, nothing is emitted and the callback never runs.
     */
    private void loadBubbleGiftFromCache() {
        Observable.create(new ObservableOnSubscribe<UserCacheExtEntity>() {
            public void subscribe(ObservableEmitter<UserCacheExtEntity> emitter) throws Exception {
                UserCacheExtEntity entity = CacheSetup.getInstance().findByUserId(StringUtil.nonNull(NewChatActivity.chatUserId));
                if (entity != null && NewChatActivity.this.floatGiftView != null) {
                    emitter.onNext(entity);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserCacheExtEntity>() {
            public void accept(UserCacheExtEntity ent) throws Exception {
                // floatGiftView is checked again because it can become null between the background
                // lookup and this main-thread callback.
                if (ent != null && NewChatActivity.this.floatGiftView != null) {
                    // gift_expire is in seconds and the timestamp in milliseconds. With an expiry
                    // of "600" the limit is 600000 ms, so an entry saved 300000 ms ago is still
                    // shown.
                    if (System.currentTimeMillis() - ent.getBubbleGiftTimestamp() < StringUtils2.toLong(NewChatActivity.this.floatGiftView.getBubbleGiftBean().getGift_expire()) * 1000L) {
                        String bubbleGiftJsonData = ent.getBubbleGiftJsonData();
                        if (!StringUtil.isEmpty(bubbleGiftJsonData)) {
                            BubbleGiftInfo bubbleGiftInfo = new GsonParse().fromJson(bubbleGiftJsonData, BubbleGiftInfo.class);
                            if (bubbleGiftInfo != null && bubbleGiftInfo.isViewVisibility()) {
                                // Sets the alpha and enabled state from the overlays before the
                                // gift data is applied.
                                NewChatActivity.this.updateBubbleGiftVisibility();
                                NewChatActivity.this.floatGiftView.setBubbleGiftInfo(bubbleGiftInfo);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless isCallMode is set. isCallMode is cleared only when
     * UserConstants.getchatMode() is false.
     */
    final void exitChatMode() {
        if (this.isCallMode) {
            if (!UserConstants.getchatMode()) {
                this.isCallMode = false;
            }
            if (UserConstants.getchatMode()) {
                // The message list is kept only when a retry is allowed or the user is a VIP.
                // Otherwise it is emptied before the screen closes.
                if (!(this.canRetryCall || this.isVipUser)) {
                    this.messageAdapter.getMessages().clear();
                    refreshChatAdapter(this.messageAdapter);
                }
                // Calls the base class finish directly, then saves the draft and behaviour. The
                // call views below are still updated after this.
                super.finish();
                saveUserBehavior();
            }
            if (this.chatMode != 1) {
                refreshCallViews();
            } else {
                this.callStatusText.setVisibility(8);
                this.callHintText.clearAnimation();
                this.callHintText.setVisibility(8);
                this.callButton.setVisibility(0);
            }
        }
    }

    /**
     * On API levels above 22, audio permission is granted at runtime. Without RECORD_AUDIO, the
     * user is sent to the permissions screen and no data is loaded.
     */
    private void handleCallOut() {
        AppLogs.log("Jordan_", "handleCallOut");
        if (Build.VERSION.SDK_INT > 22 && !PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO").navigation();
        } else {
            loadInitialData();
        }
    }

    /**
     * Both branches post with a 30 ms delay so the list has a measured height. Each spacer is half
     * of (list height - clickCount). For example, 1200 and 200 give 500 px.
     */
    private void adjustListLayout() {
        if (updateChatInfoCardHeight()) {
            this.messageListView.postDelayed(new Runnable() {
                public void run() {
                    NewChatActivity.this.footerLayoutParams.height = (NewChatActivity.this.messageListView.getHeight() - NewChatActivity.clickCount) / 2;
                    // This branch changes only the footer height. The header is reapplied with
                    // whatever height its params already hold.
                    NewChatActivity.this.headerPlaceholderLayout.setLayoutParams(NewChatActivity.this.listItemLayoutParams);
                    NewChatActivity.this.bottomPanel.setLayoutParams(NewChatActivity.this.footerLayoutParams);
                    NewChatActivity.this.messageListView.setNeedScrollTop(false);
                    NewChatActivity.this.messageListView.setSelection(NewChatActivity.this.messageListView.getBottom());
                }
            }, 30L);
        } else {
            this.messageListView.postDelayed(new Runnable() {
                public void run() {
                    // Checked again at run time. If the info card now reports true, the spacers
                    // are left unchanged.
                    if (NewChatActivity.this.updateChatInfoCardHeight()) {
                        return;
                    }
                    NewChatActivity.this.listItemLayoutParams.height = (NewChatActivity.this.messageListView.getHeight() - NewChatActivity.clickCount) / 2;
                    NewChatActivity.this.footerLayoutParams.height = (NewChatActivity.this.messageListView.getHeight() - NewChatActivity.clickCount) / 2;
                    NewChatActivity.this.headerPlaceholderLayout.setLayoutParams(NewChatActivity.this.listItemLayoutParams);
                    NewChatActivity.this.bottomPanel.setLayoutParams(NewChatActivity.this.footerLayoutParams);
                    NewChatActivity.this.messageListView.setNeedScrollTop(false);
                    NewChatActivity.this.messageListView.setSelection(NewChatActivity.this.messageListView.getBottom());
                }
            }, 30L);
        }
    }

    /**
     * Loads the page before searchLongId and marks history as loading. When hasServerId is set,
     * the local query is skipped and only the remote path can fill the page.
     */
    private ChatMessageListData loadPreviousMessages() {
        this.isLoadingHistory = true;
        Logger.log("NewChatActivity", "\u6570\u636e\u5e93", "\u524d\u4e00\u9875\u6570\u636e handleMessageListBefore searchLongId:" + this.searchLongId);
        ChatMessageListData fristData = new ChatMessageListData();
        LinkedList<ChatMessage> messages = null;
        if (!this.hasServerId) {
            messages = this.chatDao.queryBefore(chatUserId, this.searchLongId, this.maxRecordSeconds, CommonUtils.isUseHMode());
        }
        int localMsgSize = 0;
        if (CollectionUtils.isNotEmpty(messages)) {
            localMsgSize = messages.size();
            messages.get(0).getServerId();
            if (messages.size() > 0) {
                // Filters run in this order: trailing gift, retracted messages, filtered messages.
                // Outside H mode, the count of removed invalid messages becomes the net size.
                removeLastGiftMessage(messages);
                handleRetractMessages(messages);
                removeFilteredMessages(messages);
                if (!CommonUtils.isUseHMode()) {
                    fristData.setNetSize(removeInvalidMessages(messages));
                }
            }
        }
        // Remote history is fetched only in H mode, when the local page is short of
        // maxRecordSeconds, and when the chat was not entered from push.
        if (CommonUtils.isUseHMode() && localMsgSize < this.maxRecordSeconds && !this.isEnterFromPush) {
            if (messages == null) {
                messages = new LinkedList<>();
            }
            // The third argument is true when no chat record exists yet for this user.
            LinkedList<ChatMessage> msgs = loadHistoryMessages(fristData, messages, !ChatRecordManager.getInstance().hasRecord(getChatUserId()), true);
            // With a record and fewer than 20 remote messages, isEnterFromPush is set. This keeps
            // the condition above from fetching remotely again on later pages.
            if (ChatRecordManager.getInstance().hasRecord(getChatUserId()) && (CollectionUtils.isEmpty(msgs) || msgs.size() < 20)) {
                if (this.isEnterFromPush) {
                    msgs.clear();
                }
                this.isEnterFromPush = true;
            }
            // The list is reversed and each item is then inserted at index 0, so the original
            // order is kept. For example, [a,b,c] becomes c, b, a inserted in turn, giving
            // [a,b,c,local...]. Messages already in the adapter are skipped.
            if (ListUtils.isNotEmpty(msgs)) {
                Collections.reverse(msgs);
                for (ChatMessage message : msgs) {
                    if (!this.messageAdapter.getMessages().contains(message)) {
                        messages.add(0, message);
                    }
                }
            }
            // The original size counts the merged list before the second round of filtering.
            localMsgSize = messages.size();
            if (messages.size() > 0) {
                removeLastGiftMessage(messages);
                handleRetractMessages(messages);
                removeFilteredMessages(messages);
            }
            fristData.setService(true);
        }
        // The caller always gets a non-null message list, even when both sources returned nothing.
        if (messages == null) {
            messages = new LinkedList<>();
        }
        fristData.setMessages(messages);
        fristData.setOriginalSize(localMsgSize);
        return fristData;
    }

    /**
     * Writes the CP info as JSON only when cp_value_desc is non-empty. Otherwise the previously
     * stored value stays.
     */
    private void saveCpInfo2() {
        if (!(this.userInfo == null || this.userInfo.getCp_info() == null || !StringUtil.isNotEmpty(this.userInfo.getCp_info().getCp_value_desc()))) {
            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_CP_INFO", new GsonParse().toJson(this.userInfo.getCp_info()));
        }
    }

    /**
     * Shows the gift view only when the gift panel, banner, video view and quick-message list are
     * all not VISIBLE. It is hidden with alpha and disabled rather than by changing visibility, so
     * its space in the layout stays. If any reference is null, nothing changes.
     */
    private void updateBubbleGiftVisibility() {
        if (this.unReadMsgView != null && this.floatGiftView != null) {
            if (this.circleGiftMultiView != null && this.circleGiftMultiView.contentView != null && this.chatRoomBanner != null && this.videoTalkView != null) {
                if (this.chatHelper != null && this.chatHelper.getView() != null && this.recyclerView != null) {
                    if (this.circleGiftMultiView.contentView.getVisibility() != 0 && this.chatRoomBanner.getVisibility() != 0
                            && this.videoTalkView.getVisibility() != 0 && this.recyclerView.getVisibility() != 0) {
                        this.floatGiftView.setAlpha(1.0f);
                        this.floatGiftView.setEnabled(true);
                    } else {
                        this.floatGiftView.setAlpha(0.0f);
                        this.floatGiftView.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when saveBehaviorEnabled is false. The input way is 1 when the bottom panel is
     * visible. Reply fields are filled only while callPending is set and are cleared otherwise.
     */
    private void saveUserBehavior() {
        if (this.saveBehaviorEnabled) {
            UserBehaviorDao presenter = new UserBehaviorDao(DatabaseManager.getInstance().getDatabase(this.currentUserId), this);
            UserBehavior userBehavior = new UserBehavior();
            userBehavior.setToUserId(chatUserId);
            userBehavior.setInputWay(this.bottomPanelView.getVisibility() == 0 ? 1 : 0);
            userBehavior.setDraft(this.inputEditText.getText().toString());
            if (this.callPending) {
                String replyName = this.chatReplyView.getReplyName();
                String replyContent = this.chatReplyView.getReplyContent();
                userBehavior.setIsReply(1);
                userBehavior.setReplyType(this.replyType);
                userBehavior.setReplyName(replyName);
                userBehavior.setReplyContent(replyContent);
            } else {
                userBehavior.setIsReply(0);
                userBehavior.setReplyType(0);
                userBehavior.setReplyName("");
                userBehavior.setReplyContent("");
            }
            presenter.update(userBehavior);
            RecentMessage recentMessage;
            // A non-empty draft builds the recent entry from the draft text. When no recent
            // message results, the entry for this user is updated with an empty string.
            if (!StringUtils2.isEmpty(this.inputEditText.getText().toString())) {
                recentMessage = showFragmentByTag(this.inputEditText.getText().toString());
            } else {
                recentMessage = updateRecentMessage();
            }
            if (recentMessage != null) {
                RecentMessageUtils.update(recentMessage);
            } else {
                RecentMessageUtils.update(chatUserId, "");
            }
        }
    }

    private void refreshIntimacy() {
        checkIntimacyThreshold();
        updateVideoButtonVisibility();
    }

    private void scrollToBottomDelayed() {
        Logger.log("NewChatActivity", "scollListToTail_scrollToBottom__smoothScrollBy");
        this.messageListView.postDelayed(new Runnable() {
            public void run() {
                NewChatActivity.this.messageListView.setSelection(NewChatActivity.this.messageListView.getBottom());
            }
        }, 400L);
    }

    /**
     * intimacyValue must hold a number, because Double.parseDouble throws on empty or non-numeric
     * text. "-1" means unset and falls back to the stored "key_intimacy_voice" value.
     */
    private void checkIntimacyThreshold() {
        double min = Double.parseDouble(this.intimacyValue);
        if (min == StringUtils2.toDouble("-1")) {
            ErrorLogger.log("min:" + min);
            this.intimacyValue = DataPrefs.getInstance().getString("key_intimacy_voice", "-1");
            min = Double.parseDouble(this.intimacyValue);
            ErrorLogger.log("min\u7b2c\u4e8c\u6b21\u67e5\u8be2:" + min);
        }
        // The comparison is strict. With a minimum of 50, a fit of 50.5 shows the hint and 50 does
        // not. A minimum still at -1 never shows it.
        if (this.fitDegreeValue > min && min != StringUtils2.toDouble("-1")) {
            showFollowHint();
        }
    }

    /**
     * Priority is remark, then nickname, then username. If all are empty, chatSubject keeps its
     * previous value.
     */
    private void updateDisplayName() {
        if (this.userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.userInfo.getRemark())) {
            this.chatSubject = this.userInfo.getRemark();
        } else if (!TextUtils.isEmpty(this.userInfo.getNickname())) {
            this.chatSubject = this.userInfo.getNickname();
        } else if (!TextUtils.isEmpty(this.userInfo.getUsername())) {
            this.chatSubject = this.userInfo.getUsername();
        }
        if ("1".equals(this.userInfo.getIs_red_name())) {
            // CATEGORY_MASK is 0xFFFF0000, which is opaque red as an ARGB colour.
            this.titleTextView.setTextColor(SupportMenu.CATEGORY_MASK);
        }
    }

    private void ensureRoomLoaded() {
        if (StringUtils2.isEmpty(activeCallUserId)) {
            playPendingGifts();
        }
    }

    private void switchToVoiceMode() {
        this.hintText2.setVisibility(8);
        if (this.backButton != null) {
            this.backButton.setImageResource(com.obdario.R.drawable.selector_voice_open);
        }
        if (isChatKitValid()) {
            showSvgaAnimation();
        } else {
            hideSvgaView();
        }
    }

    /**
     * The love tree image appears only when all overlays, the gift view included, are hidden and
     * an activity image exists. If no image exists, its visibility is left as it was.
     */
    private void updateFloatGiftVisibility() {
        if (this.loveTreeImage != null && this.floatGiftView != null) {
            if (this.circleGiftMultiView != null && this.circleGiftMultiView.contentView != null && this.chatRoomBanner != null && this.videoTalkView != null) {
                if (this.chatHelper != null && this.chatHelper.getView() != null && this.recyclerView != null) {
                    if (this.circleGiftMultiView.contentView.getVisibility() != 0 && this.chatRoomBanner.getVisibility() != 0
                            && this.videoTalkView.getVisibility() != 0 && this.recyclerView.getVisibility() != 0
                            && this.floatGiftView.getVisibility() != 0) {
                        if (hasLoveTreeActImg()) {
                            this.loveTreeImage.setVisibility(0);
                        }
                    } else {
                        this.loveTreeImage.setVisibility(8);
                    }
                }
            }
        }
    }

    /**
     * Switching to keyboard mode clears any typed text and always hides the SVGA view.
     */
    private void switchToKeyboardMode() {
        this.hintText2.setVisibility(0);
        if (this.inputEditText != null) {
            this.inputEditText.setText("");
        }
        if (this.backButton != null) {
            this.backButton.setImageResource(com.obdario.R.drawable.selector_keyboard_open);
        }
        hideSvgaView();
    }

    /**
     * The result can be null or empty as returned by the DAO. Unlike earlier pages, no trailing
     * gift is removed here.
     */
    private LinkedList<ChatMessage> loadNextMessages() {
        Logger.log("NewChatActivity", "\u6570\u636e\u5e93", "\u540e\u4e00\u9875\u6570\u636e handleMessageListAfter searchLongId:" + this.searchLongId);
        LinkedList<ChatMessage> afterMsgs = this.chatDao.queryAfter(chatUserId, this.searchLongId, this.maxRecordSeconds, CommonUtils.isUseHMode());
        if (CollectionUtils.isNotEmpty(afterMsgs)) {
            handleRetractMessages(afterMsgs);
            removeFilteredMessages(afterMsgs);
            if (!CommonUtils.isUseHMode()) {
                removeInvalidMessages(afterMsgs);
            }
            Logger.log("NewChatActivity", "\u6709\u6548\u6570\u636e\u67e5\u8be2\uff1a" + afterMsgs.size());
        } else {
            Logger.log("NewChatActivity", "\u6709\u6548\u6570\u636e\u67e5\u8be2\u4e3a\u7a7a");
        }
        return afterMsgs;
    }

    /**
     * The popup is created once and reused. Closing it brings the panel back with animation.
     */
    private void showBigExpressPopup() {
        if (this.expressPopWindow == null) {
            this.expressPopWindow = new BigExpressPopWindow(this);
            this.expressPopWindow.setListener(this);
            this.expressPopWindow.setDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    NewChatActivity.this.showPanelAnimated();
                }
            });
        }
        this.expressPopWindow.show(this.autoHeightLayout);
    }

    /**
     * Same flow as loadPreviousMessages, with these differences: the push flag does not gate the
     * remote fetch, the limit is 12, remote messages are prepended without de-duplication, the
     * service flag is not set and the last argument is false.
     */
    private ChatMessageListData loadPreviousMessagesLegacy() {
        this.isLoadingHistory = true;
        Logger.log("NewChatActivity", "\u6570\u636e\u5e93", "\u524d\u4e00\u9875\u6570\u636e handleMessageListBefore searchLongId:" + this.searchLongId);
        ChatMessageListData fristData = new ChatMessageListData();
        LinkedList<ChatMessage> messages = null;
        if (!this.hasServerId) {
            messages = this.chatDao.queryBefore(chatUserId, this.searchLongId, this.maxRecordSeconds, CommonUtils.isUseHMode());
        }
        int localMsgSize = 0;
        if (CollectionUtils.isNotEmpty(messages)) {
            localMsgSize = messages.size();
            messages.get(0).getServerId();
            if (messages.size() > 0) {
                removeLastGiftMessage(messages);
                handleRetractMessages(messages);
                removeFilteredMessages(messages);
                if (!CommonUtils.isUseHMode()) {
                    fristData.setNetSize(removeInvalidMessages(messages));
                }
            }
        }
        if (CommonUtils.isUseHMode() && localMsgSize < this.maxRecordSeconds) {
            if (messages == null) {
                messages = new LinkedList<>();
            }
            LinkedList<ChatMessage> msgs = loadHistoryMessages(fristData, messages, !ChatRecordManager.getInstance().hasRecord(getChatUserId()), false);
            if (ChatRecordManager.getInstance().hasRecord(getChatUserId()) && (CollectionUtils.isEmpty(msgs) || msgs.size() < 12)) {
                if (this.isEnterFromPush) {
                    msgs.clear();
                }
                this.isEnterFromPush = true;
            }
            messages.addAll(0, msgs);
            localMsgSize = messages.size();
            if (messages.size() > 0) {
                removeLastGiftMessage(messages);
                handleRetractMessages(messages);
                removeFilteredMessages(messages);
            }
        }
        if (messages == null) {
            messages = new LinkedList<>();
        }
        fristData.setMessages(messages);
        fristData.setOriginalSize(localMsgSize);
        return fristData;
    }

    /**
     * When CP is disabled but info exists, the card is left as it was. It is hidden only when the
     * info is null.
     */
    private void updateCpCard() {
        if (CpConfig.getInstance().isEnabled() && getCpInfo() != null) {
            if (this.cpCardView != null) {
                this.cpCardView.setTagUrl(getCpInfo().getCp_level_tag());
                this.cpCardView.setVisibility(0);
                this.cpCardView.playAnimation();
            }
        } else if (getCpInfo() == null && this.cpCardView != null) {
            this.cpCardView.setVisibility(8);
        }
    }

    /**
     * Never returns null despite the annotation. A null or blank nickname gives "".
     */
    @Nullable
    private String getTruncatedNickname() {
        String nickname = "";
        if (this.userInfo == null || StringUtil.isBlank(this.userInfo.getNickname())) {
            return nickname;
        }
        nickname = this.userInfo.getNickname();
        try {
            // Names wider than six double-byte characters are cut and end in "..."
            if (nickname.getBytes("GB18030").length / 2 <= 6) {
                return nickname;
            }
            // Shortens one character at a time until the name fits. For example, eight Chinese
            // characters (16 bytes) become the first six plus "...".
            int i = nickname.length() - 1;
            while (i >= 0) {
                String tmpNickname = nickname.substring(0, i);
                if (tmpNickname.getBytes("GB18030").length / 2 <= 6) {
                    return tmpNickname + "...";
                }
                i--;
            }
            return nickname;
        } catch (Exception e) {
            return nickname;
        }
    }

    private void showSvgaAnimation() {
        this.chatBallView.setVisibility(0);
    }
}
