package com.obdario.chat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.support.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.base.callback.AsyncTaskCallback;
import com.obdario.base.callback.ChatEventCallback;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.broadcast.sender.BroadcastSender;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.cache.ChatCacheManager;
import com.obdario.chat.contract.family.FamilyEventListener;
import com.obdario.chat.contract.family.FamilyInviteHandler;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.listener.MessageListener;
import com.obdario.chat.model.bean.ChatMessageListData;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChangeVoicePopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.call.CallActivityResolver;
import com.obdario.common.call.CallStateChecker;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NumberUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.AccostInfo;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks,
        VideoTalkView.VideoTalkListener, FamilyEventListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiPanelListener,EmojiFragment.OnEmojiSendListener,
        EmojiFragment.OnEmojiStateListener, KeyboardHeightWatcher.OnHeightChangedListener, EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.StateListener {
    public  ChatMessageAdapter chatAdapter;
    public  ChatMessageDao     chatDao;
    private BigExpressPopWindow      expressPopWindow;
    private ChangeVoicePopWindow     changeVoicePopWindow;
    private UnReadMsgView            unReadMsgView;
    private boolean                  hasUnReadMsg;
    private EditText                 inputEditText;
    private Button                   recordBubbleButton;
    private RelativeLayout           animLayout;
    VideoChatGiftAnimView            giftAnimView;
    public  RelativeLayout           animContainer;
    private ChatBottomInputView      bottomInputView; /*底部聊天Tab布局*/
    private XListView                messageListView; /*消息列表视图*/
    private TextView                 onlineStatusView;
    private String                   pendingUserName;
    private long                     searchLongId; /*搜索时记录的ID*/
    private ImageView                headerImageView2;
    private View bottomPanelView;
    public Map<String, String>             chatInfoMap;
    public  AccostInfo     accostInfo;
    private boolean callPending;
    public static final int    CHAT_TYPE = 2;
    private ChatReplyView       chatReplyView; /*回复消息视图*/
    private String currentFragmentTag;
    private int    replyType;
    private ChatMessage       gameMessage; /*上一条邀请玩游戏的消息*/
    private View emptyView;
    private QuickMsgGuideView quickMsgGuideView; /*快捷消息引导视图*/
    private RxPermissions rxPermissions;
    private LinearLayout  bottomFamilyLayout;
    private View          viewInputBar;
    private Fragment currentFragment;
    private FrameLayout               fragmentContainer;
    private MessageListener           chatSource;
    private media.audio.player.AudioPlayer animationHelper       = new media.audio.player.AudioPlayer();
    private long                   lastLoadMsgTime = 0;
    private boolean  isRecordingStarted = false;
    private FamilyInviteHandler chatPresenter;
    private boolean  bottomPanelShown   = false;
    private DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(com.obdario.R.drawable.ms_common_def_header).showImageOnFail(com.obdario.R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(
            true).imageScaleType(ImageScaleType.EXACTLY).build();
    private List<String> messageIdList;
    private int          loadType        = 0;   /*0.默认加载 */
    private EnteringHelper enteringHelper           = new EnteringHelper();
    private UserInfo userInfo            = null; /*目标用户信息*/
    private boolean  isFirstLoad2        = true;
    private String   cpInfoCache         = "";
    private GsonParse       jsonParser;
    private UserInfo.CpInfoBean cpInfo;
    private boolean cpInfoDirty;
    private long lastActionTime;
    private boolean isCpBound;
    private int maxRecordSeconds;
    private View.OnTouchListener touchListener;
    long lastAutoLoadTime;
    boolean isLoadingHistory;
    boolean isSending;
    private boolean guardianPending;
    /**
     * Static, so the value is shared by every instance and stays after this screen closes.
     */
    public static String chatUserId          = ""; /*目标用户UserId*/

    /**
     * 倒计时结束后把消息状态置为6并发出广播
     */
    public class MessageCountdownThread extends Thread {
        private String msgId = "";
        public int countdown = 10;

        public MessageCountdownThread(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {
            try {
                while (countdown > 0) {
                    Thread.sleep(1000L);
                    countdown--;
                    BroadcastSender.notifyCountdownTick();
                }
            } catch (InterruptedException e) {}
            ChatMessageDao.forUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
                    .updateMessageState(msgId, 6);
            Intent intent = new Intent(BroadcastActions.ACTION_MESSAGE_STATE_CHANGED);
            intent.putExtra("msgId", msgId);
            BroadcastSender.send(intent);
            // Removal comes after the broadcast, so the id stays pending until receivers have been
            // notified.
            NewChatActivity.pendingCountdowns.remove(msgId);
        }
    }

    private void loadMessagesBefore() {
        isLoadingHistory = true;
        Observable.create((ObservableOnSubscribe<ChatMessageListData>) e -> {
            ChatMessageListData data = loadPreviousMessagesLegacy();
            e.onNext(data);
        }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data == null) return;
                        LinkedList<ChatMessage> list = data.getMessages();
                        appendLoadedMessages(list, data.getOriginalSize(), data.isService(), data.getNetSize());

                        if (list.size() > 0) {
                            if (isChatHistoryEnter()) {

                                // When entering from chat history and the list starts with a
                                // service header, older messages go in at index 1 so the header
                                // stays first. For example, [header, m5, m6] plus [m3, m4] gives
                                // [header, m3, m4, m5, m6].
                                int serviceIndex = data.isService() && ListUtils.isNotEmpty(chatAdapter.getMessages()) &&
                                        ChatMessageUtils.isServiceHeader((ChatMessage) chatAdapter.getMessages().get(0)) ? 1 : 0;
                                chatAdapter.getMessages().addAll(serviceIndex, list);
                            } else {
                                chatAdapter.getMessages().addAll(0, list);
                            }
                        }
                        messageListView.stopRefresh();

                        isLoadingHistory = false;
                        // Header count, first visible position and its offset are read before
                        // refreshAdapter, so they describe the list as it was before the older
                        // page was inserted.
                        int headerCount = messageListView.getHeaderViewsCount();
                        int firstVisibleIndex = messageListView.getFirstVisiblePosition();
                        int offset = getListOffsetTop(firstVisibleIndex, list.size());

                        NewChatActivity.refreshAdapter(this, chatAdapter);

                        // isCpBound is set by loadChatMessages on history entry, so only the first
                        // page after that scrolls to the bottom, and the flag is cleared at once.
                        if (isChatHistoryEnter() && isCpBound) {
                            scrollToBottom(true);
                            isCpBound = false;
                        }
                        // Moves the row that was on top before the insert back under the same
                        // offset. With 2 header views and 20 loaded messages, selection goes to
                        // position 22, so the view does not jump.
                        messageListView.setSelectionFromTop(list.size() + headerCount, offset);
                        Logger.debug("NewChatActivity", "scollListToTail_getChatMessageBeforeList__setSelectionFromTop");
                    });

    }
    /**
     * 获取与对方的CP信息
     * @return
     */
    private UserInfo.CpInfoBean getCpInfo() {
        // Order of sources: cp_info on userInfo wins, then the cached cpInfo. When cpInfoDirty is
        // set, the cache is rebuilt once from preferences. Returns null for an empty target id.
        String userId = getTargetUserId();
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        if (userInfo != null && userInfo.getCp_info() != null) {
            return userInfo.getCp_info();
        }
        // Both branches clear cpInfoDirty and cpInfo, so preferences are read at most once per
        // dirty mark.
        if (cpInfoDirty) {
            if (userId.equals(ApplicationBase.getUserInfo().getCp_user_id())) {
                cpInfoDirty = false;
                cpInfo = null;
                // The stored CP user id key is suffixed with the current user's id; the stored
                // info key below is not.
                String id = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_CP_USER_ID" + UserManager.getInstance().getUserId(), "");
                if (userId.equals(id)) {
                    String info = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_CP_INFO", "");
                    if (StringUtils2.isEmpty(info)) {
                        return null;
                    }
                    cpInfo = jsonParser.fromJson(info, UserInfo.CpInfoBean.class);
                    return cpInfo;
                } else {
                    // The stored id belongs to someone else, so cpInfo, just reset, comes back
                    // null.
                    return cpInfo;
                }
            } else {
                cpInfoDirty = false;
                cpInfo = null;
                return cpInfo;
            }
        }
        return cpInfo;
    }

    /**
     * 加载聊天消息
     */
    @SuppressLint("CheckResult")
    private void loadChatMessages() {
        // A pending user name or a search id of 0 or more switches loadType to 4. The same test
        // chooses the branch in the background load below.
        if (!TextUtils.isEmpty(pendingUserName) || searchLongId > -1) {
            loadType = 4;
        }

        Observable.create((ObservableOnSubscribe<ChatMessageListData>) e -> {

            // Message and send states are synced before the id list is read, so messageIdList
            // reflects the synced rows.
            chatDao.syncMessageState(chatUserId);
            chatDao.syncSendState(chatUserId);
            messageIdList = chatDao.getMessageIds(chatUserId, CommonUtils.isUseHMode());

            ChatMessageListData data;
            LinkedList<ChatMessage> list;
            if (!TextUtils.isEmpty(pendingUserName) || searchLongId > -1) {
                // searchLongId is lowered before loadNextMessages, and setSearchId adds the one
                // back, so the data carries the value the search started with.
                searchLongId--;
                list = loadNextMessages();

                data = new ChatMessageListData();
                data.setMessages(list);
                data.setOriginalSize(list.size());
                data.setSearchId(searchLongId + 1);

                // Clearing the name means the next load takes the normal branch unless
                // searchLongId is still above -1.
                pendingUserName = "";
            } else {
                /*普通加载消息*/
                lastActionTime = Long.MAX_VALUE;
                if (isChatHistoryEnter()) {
                    isCpBound = true;
                    data = loadPreviousMessages();
                } else {
                    data = loadPreviousMessagesLegacy();
                }
                data.setSearchId(-1);
                list = data.getMessages();
            }

            lastActionTime = System.currentTimeMillis();
            // A null list becomes an empty one so processMessages and the main-thread code never
            // receive null.
            if (list == null) {
                list = new LinkedList<>();
                data.setMessages(list);
            }
            processMessages(list);
            e.onNext(data);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data == null) return;
                    final LinkedList<ChatMessage> list = data.getMessages();

                    if (ListUtils.isNotEmpty(list)) {
                        // The last message is handled before the adapter is cleared and refilled.
                        final ChatMessage last = list.get(list.size() - 1);
                        if (last != null) {
                            handleLastMessage(last);
                        }
                    }

                    appendLoadedMessages(list, data.getOriginalSize(), data.isService(), data.getNetSize());
                    // A new MessageListener is attached to the list and adapter on every load.
                    chatSource = new MessageListener();
                    chatSource.attach(messageListView, this, chatAdapter);
                    chatAdapter.getMessages().clear();
                    chatAdapter.getMessages().addAll(list);
                    NewChatActivity.refreshAdapter(this, chatAdapter);

                    isLoadingHistory = false;

                        // Search id -1 or less marks a normal load. Only then is the list cached
                        // and scrolled to the bottom; a search jump keeps its own position.
                        if (data.getSearchId() <= -1) {
                            ChatCacheManager.getInstance().setMessages(list);
                            if (isChatHistoryEnter()) {
                                // An empty list, or one holding only the service header, triggers
                                // an immediate load of the older page.
                                if (ListUtils.isEmpty(list) || (list != null && list.size() == 1 && ChatMessageUtils.isServiceHeader(list.get(0)))) {
                                    lastAutoLoadTime = System.currentTimeMillis();
                                    loadMessagesBefore();
                                } else if (!isLoadingHistory && ListUtils.isNotEmpty(list) && list.size() < maxRecordSeconds) {
                                    lastAutoLoadTime = System.currentTimeMillis();
                                    refreshMessageOrder();
                                }
                             }
                            scrollToBottom(true);

                        }

                    ensureRoomLoaded();
                    showQuickAccost();
                    /*记载最后一条玩游戏的消息*/
                    findLastGameMessage();
                });
    }

    /**
     * 查找最后一条发出的游戏邀请消息
     */
    private void findLastGameMessage() {
        // Runs the scan only while gameMessage is unset. It walks from newest to oldest and keeps
        // the first sent H5 game message whose gamestatus is "1".
        if (gameMessage != null) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        List<ChatMessage> messages = (List<ChatMessage>) chatAdapter.getMessages();
        if (messages == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessage message = messages.get(i);
            if ("send".equals(message.getMsgSendType()) && ChatMessageUtils.isH5GameMessage(message) && message.getUserExt() != null && message.getUserExt().getH5Game() != null && "1".equals(message.getUserExt().getH5Game().getGamestatus())) {
                gameMessage = message;
                break;
            }
        }
    }

    /**
     * 重新设置聊天消息界面状态
     */
    private void resetChatState() {
        // Sends entering state 0 for the target user after the recording UI has been torn down.
        lastLoadMsgTime = 0;
        isRecordingStarted = false;
        animationHelper.stop();
        recordBubbleButton.setVisibility(View.GONE);
        animLayout.clearAnimation();
        animLayout.setVisibility(View.GONE);
        bottomPanelView.setVisibility(View.VISIBLE);
        enteringHelper.sendEnteringState(0, CHAT_TYPE, chatUserId, getRetract());
        updateBottomLayout();
        /*更新视频按钮状态*/
        if (isSending) {
            // The video button is refreshed only while isSending is set.
            updateVideoButtonVisibility();
        }
        if (hasUnReadMsg) {
            unReadMsgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载本地消息
     */
    private void loadLocalMessages() {
        Observable.create((ObservableOnSubscribe<LinkedList<ChatMessage>>) e -> {
            LinkedList<ChatMessage> list = loadNextMessages();
            e.onNext(list);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (list.size() > 0) {
                        chatAdapter.getMessages().addAll(list);
                        NewChatActivity.refreshAdapter(this, chatAdapter);
                    }
                });
    }

    /**
     * 获取亲密度文案
     * @return
     */
    private String getFriendlyText() {
        // A non-null friendly_ext is returned even when empty. The fixed label is used only when
        // there is no heart box and friendly parses above 0.
        String userId = getTargetUserId();
        if (StringUtils2.isEmpty(userId)) {
            return "";
        }
        if (userInfo != null && userInfo.getFriendly_ext() != null) {
            return StringUtils2.nullToEmpty(userInfo.getFriendly_ext());
        }
        if (userInfo != null && isNoHeartBox()) {
            String friendly = userInfo.getFriendly();
            if (StringUtils2.isNotEmpty(friendly) && NumberUtils.toDouble(friendly) > 0) {
                return "亲密度";
            }
        }
        return "";
    }

    /**
     * 获取亲密度图标的显示条件
     * @return
     */
    private String getFriendlyIconShowDegrees() {
        // Defaults to "0" with no user info or cache entry. When the user info has no value, the
        // cached extension entity is used.
        if (userInfo == null) return "0";

        if (StringUtils2.isNotEmpty(userInfo.getFriendly_icon_show_degrees())){
            return userInfo.getFriendly_icon_show_degrees();
        }

        UserCacheExtEntity entity = CacheSetup.getInstance().query(userInfo.getUserid());
        return entity == null ? "0" : entity.getFriendly_icon_show_degrees();
    }

    /**
     * "0" is passed when the target user is not loaded yet.
     */
    private String getRetract() {
        return userInfo != null ? userInfo.getRetract() : "0";
    }

    /**
     * "-1" is the default here, not "0" as in the icon variant.
     */
    private String getFriendlyTextShowDegrees() {
        if (userInfo == null) {
            return "-1";
        }
        if (StringUtils2.isNotEmpty(userInfo.getFriendly_text_show_degrees())) {
            return userInfo.getFriendly_text_show_degrees();
        }
        return "-1";
    }

    private void prepareInputState() {
        if (StringUtils2.isNotEmpty(chatUserId)) {
            // guardianPending is set before the request is made, so the invite-info response can
            // already see it.
            guardianPending = true;
            chatPresenter.requestInviteInfo(chatUserId);
        }
    }

    /**
     * Returns the static instance held by the base class; it may be null when no chat screen is
     * open.
     */
    public static NewChatActivity getInstance() {
        return NewChatBaseActivity.currentChatActivity;
    }

    /**
     * 更新最后的创建时间
     */
    private void updateLastCreateTime() {
        // lastActionTime takes the create time of the first, oldest adapter message, or the
        // current time when the adapter is empty.
        if (chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0) {
            this.lastActionTime = ((ChatMessage) chatAdapter.getMessages().get(0)).getCreateTime();
        } else {
            this.lastActionTime = System.currentTimeMillis();
        }
    }


    private Fragment getSmallVideoFragment() {
        return fragmentManager.findFragmentByTag(SmallVideoRecorderFragment.class.getName());
    }

    /**
     * 获取底部虚拟按键栏高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        // The bar height is the real display height minus the app area height. For example, 2340
        // minus 2210 gives 130 px. Returns 0 when there is no difference. getRealMetrics needs API
        // 17.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        /*测算运行过程中的各种区域的尺寸*/
        display.getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        /*测算包含NavigationBar在内的真实尺寸*/
        display.getRealMetrics(displayMetrics);
        int heightWithNav = displayMetrics.heightPixels;
        /*后者减去前者*/
        if (heightWithNav > height) {
            return (heightWithNav - height);
        } else {
            return 0;
        }
    }

    /**
     * 获取当前聊天对象的用户扩展信息
     *
     */
    private UserCacheExtEntity getUserCacheExt(){
        // Returns null only for an empty target id. A missing cache row gives an empty entity,
        // never null.
        String userId = getTargetUserId();
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        UserCacheExtEntity entity = CacheSetup.getInstance().query(userId);
        if (entity == null) {
            return new UserCacheExtEntity();
        }
        return entity;
    }

    /**
     * 开启语音聊天
     */
    private void startAudioChat() {
        // userInfo must be non-null here, since its fields are read without a check.
        if (CommonUtils.shouldInterceptCall("2")) return;
        Intent intent = new Intent(this, AudioChatActivity.class);
        AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
        bean.setUserid(userInfo.getUserid());
        bean.setAvatar(userInfo.getAvatar());
        bean.setNickname(userInfo.getNickname());
        bean.setVoip_switch(userInfo.getVoip_switch());
        bean.setCallOut(true);
        intent.putExtra("intentBean", bean);
        startActivity(intent);
    }

    /**
     * 选择地址
     */
    private void selectLocation() {
        // The result comes back to onActivityResult with request code 7.
        startActivityForResult(new Intent(this, SelectLocationActivity.class), 7);
    }

    private void startVideoCall() {
        if (CommonUtils.shouldInterceptCall("2")) return;
        // No call is started while a stream is running or its activity still exists.
        if (RTCStreamingActivity.isStreaming || RTCStreamingActivity.currentInstance != null) {
            return;
        }
        // When CallStateChecker asks for an upload, UpLoadingActivity is opened with the same
        // call-out data and index 2 instead of the call screen.
        if (CallStateChecker.getInstance().needUpload()) {
            Intent intent = new Intent(this, UpLoadingActivity.class);
            intent.putExtra("userinfo", userInfo);
            intent.putExtra("call_out", true);
            intent.putExtra("index", 2);
            startActivity(intent);
        } else {
            // The call screen is opened only when the target user is loaded.
            if (userInfo != null) {
                Intent intent = new Intent(this, CallActivityResolver.getVideoCallActivity());
                intent.putExtra("role", 2);
                intent.putExtra("userinfo", userInfo);
                intent.putExtra("call_out", true);
                intent.putExtra("called_userid", userInfo.getUserid());
                startActivity(intent);
            }
        }
    }

    /**
     * 请求地址权限
     */
    private void requestLocationPermission() {
        // Below API 23 there are no runtime permissions, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // Coarse and fine location are asked for one at a time through PermissionsActivity
            // with request code 9911. Each request returns, so only one is pending.
            if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ARouter.getInstance()
                        .build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                        .navigation(this, 9911);
                return;
            }
            if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ARouter.getInstance()
                        .build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.ACCESS_FINE_LOCATION)
                        .navigation(this, 9911);
                return;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 6);
            } else {
                selectLocation();
            }
        } else {
            selectLocation();
        }
    }

    /**
     * 请求录音权限
     */
    private void requestRecordPermission() {
        AppLogs.print("Dev_", "handleAnswerOrHandUp");
        // SDK above 22 means API 23 or later. The answer goes to the permission callback with
        // request code 0x04.
        if(Build.VERSION.SDK_INT > 22 && PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            PermissionChecker2.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO, }, 0x04);

        } else {
            handleAnswerOrHangUp(200);
        }
    }

    /*隐藏功能面板*/
    private void hideFunctionPanel() {
        if (currentFragment!= null && currentFragment instanceof FunctionPanelFragment) {
            ((FunctionPanelFragment) currentFragment).hidePanel();
        }
    }
}
