package com.obdario.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessageButton;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.support.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.helper.ChatRecordManager;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.dao.ChatDaoManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.asynctask.InviteAvatarVerifyTask;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.manager.ActivityStack;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.common.util.LiveDialogHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ControlStateManager;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.profile.db.HandleNoticeDao;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.user.model.UserInfo;
import com.opensource.svgaplayer.SVGACallback;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.interfaces.WeihuaInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import org.jetbrains.annotations.NotNull;

@Route(path = "/app/NewChatActivity")
@EventSubscriber
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener,
        ChatEventCallback, AsyncTaskCallback, ChatEventListener,
        AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener,
        SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks,
        VideoTalkView.VideoTalkListener, com.obdario.chat.contract.ChatContract.FamilyEventListener,
        EmojiFragment.EmojiPanelListener, EmojiFragment.EmojiTabListener,
        EmojiFragment.EmojiDeleteListener,
        EmojiFragment.EmojiSendListener, KeyboardHeightWatcher.HeightListener,
        EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.StateListener {

    public ChatMessageAdapter chatAdapter;
    /**
     * These statics are shared by all instances of this activity, not kept per screen.
     */
    public static boolean isChatActivityShowing;
    public static String chatUserId = "";
    public static String activeCallUserId = "";
    boolean atBottom = false;
    UserInfo userInfo = null;
    private boolean hasLayoutReady = false;
    private boolean callInProgress = false;
    boolean isCalling = false;
    private boolean isFirstLoad = true;
    String pendingText = null;
    private boolean deferredRefreshFlag = false;
    private boolean autoScrollEnabled = true;
    boolean isBubbleShown = false;
    private String chatNickname = "";
    public ChatMessageDao chatDao;
    private RecentMessageDao chatSessionDao;


    private List<RedPacket> redPackets = new ArrayList<>();
    private boolean callPending;
    private EnteringHelper enteringHelper = new EnteringHelper();
    private LinearLayout headerPlaceholderLayout;
    private LinearLayout bottomPanel;
    private ToggleButton voiceToggle;
    private UnReadMsgView unReadMsgView;
    private boolean hasUnReadMsg;
    private EditText inputEditText;
    private AutoHeightLayout autoHeightLayout;
    private ImageButton recordButton;
    private XListView messageListView;
    private View emptyView;
    private AbsListView.LayoutParams footerLayoutParams;
    private AbsListView.LayoutParams listItemLayoutParams;
    private ImageView hintIcon;
    private ImageView backButton;
    private TextView titleTextView;
    private TextView subtitleText;
    private ImageView headerImageView;
    private ImageView headerImageView2;
    ImageView animationView;
    private LinearLayout bottomLayout;
    private RelativeLayout headerLayout;
    private RelativeLayout footerLayout;
    private int inputPanelHeight;
    private TimerTask callTimerTask;
    private BigExpressPopWindow bigExpressPopWindow;
    private RensaVioSVGAImageView idleAnimView;
    private RensaVioSVGAImageView kickAnimView;
    private TextView tipTextView;
    private RxPermissions rxPermissions;
    Button callButton;
    private ImageView tipImageView;
    private ImageView badgeImageView;
    private KeyboardHeightWatcher keyboardHeightWatcher;
    private GsonParse gsonParse;
    private UserInfo.CpInfoBean cpInfo;
    private boolean cpInfoDirty;
    private boolean hasServerId;
    private int sessionState;
    String goldCoinCount;
    private int lastRequestCode;
    private long searchLongId;
    private boolean hasAccostMessage;
    private boolean isEnterFromPush;
    private Runnable pendingRunnable;
    public RecevierMessageInterface chatReceiver;
    int currentPlayPosition;
    long lastAutoLoadTime;
    boolean isLoadingHistory;
    private final AbstractUploadServiceReceiver uploadReceiver;

    private MessageTimeCache messageTimeCache = new MessageTimeCache();

    @Override
    public void onMessageStatus(String msgFrom,final String msgTo,final String msgID, int serviceTime,final int status, String msgTime){
        AppLogs.log("Brannock", "msgID==" + msgID + " status==" + serviceTime + " msgState==" + status + " resBody==" + msgTime);
        // This runs before the list lookup and before the base class handles the status, so it
        // also runs for -1 and for IDs not in the list.
        insertTimeTipIfNeeded(status, msgID);
        dismissLoadingProgress();
        super.onMessageStatus(msgFrom, msgTo, msgID, serviceTime, status, msgTime);
        // A status of -1 skips the per-message update, but the notice handling below still runs.
        // Only the first message with a matching ID is touched, and messages without an ID are
        // never matched.
        if (chatAdapter.getMessages() != null && status!=-1) {
            for (ChatMessage chatMessage : chatAdapter.getMessages()) {
                if (StringUtil.isEmpty(chatMessage.getMsgID())) {
                    continue;
                }
                if (chatMessage.getMsgID().equals(msgID)) {
                    // A serviceTime of 624 sets dismiss_read to "1" on the message, creating a
                    // UserExt first if the message has none.
                    if (serviceTime == 624) {
                        UserExt userExt = chatMessage.getUserExt();
                        if (userExt == null) {
                            userExt = new UserExt();
                        }
                        userExt.setDismiss_read("1");
                        chatMessage.setUserExt(userExt);
                    }
                    // A non-zero cached time for this ID sends the result to handleRetractResult.
                    // The message's own state is then left unchanged.
                    if (messageTimeCache.get(chatMessage.getMsgID()) != 0) {
                        handleRetractResult(serviceTime, chatMessage);
                    } else {
                        chatMessage.setState(status);
                    }
                    // the list is only refreshed when the message was found
                    refreshChatAdapter(chatAdapter);
                    break;
                }
            }
        }
        UserInfo userInfo;
        // This runs only while handle_notice is empty or "0" and notifications are off. Setting it
        // to "1" and saving it means later status callbacks skip this block for the same user.
        if (null != (userInfo = this.userInfo)
                && (StringUtils2.isEmpty(userInfo.getHandle_notice()) || "0".equals(this.userInfo.getHandle_notice()))) {
            if (!LiveDialogHelper.isNoticeEnabled()) {
                this.userInfo.setHandle_notice("1");
                HandleNoticeDao.getInstance(UserManager.getInstance().getUserId())
                        .updateHandleNotice(this.userInfo.getUserid(), this.userInfo.getHandle_notice());
                addNoticeUser();
            }
        }
    }




    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug("NewChatActivity", "onNewIntent");
        // The per-session state is reset before the intent is handled, so nothing from the
        // previous chat carries over.
        this.sessionState = 1;
        this.hasServerId = false;
        this.isEnterFromPush = false;
        this.hasAccostMessage = false;
        this.cpInfoDirty = true;
        this.cpInfo =null;
        ChatRecordManager.getInstance().setActive(false);
        ControlStateManager.getInstance().reset();
        // While isChatActivityShowing is set, the new intent is not applied: setIntent and the
        // extras handling are skipped and the flag is only cleared. The session fields above are
        // reset either way.
        if (!isChatActivityShowing) {
            AppLogs.log("Quillon","onNewIntent()");
            isCalling = false;
            setIntent(intent);
            this.handleIntentExtras();
        } else {
            isChatActivityShowing = false;
        }

        // A searchLongId of -1 clears the cached avatar frames before the messages are reloaded.
        if (this.searchLongId == -1L) {
            AvatarFrameManager.getInstance().clear();
        }

        refreshMessages(false);
        super.onNewIntent(intent);

        if (ChatMessageManager.getInstance().isTracked(chatUserId)) {
            // The last blog id is stored per current user and chat partner. It defaults to "" when
            // nothing is stored.
            new com.obdario.chat.asynctask.LastBlogTask(this).execute(new String[]{chatUserId, AppConfig.getString("lastblogid_" + ApplicationBase.getUserInfo().getUserid() + "_" + chatUserId, "")});
        }
        refreshTopMessage();
        handleForwardIntent(intent);
        applyLaunchOptions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.uploadReceiver.b(this);
        atBottom = false;
        enteringHelper.save(chatUserId, getRetract());
    }

    @Override
    public void onReadMessage(String userId) {
        if(chatAdapter.getMessages()!=null) {
            for (ChatMessage chatMessage : chatAdapter.getMessages()) {
                if (StringUtil.isEmpty(chatMessage.getMsgID())) {
                    continue;
                }
                // The argument is compared with message IDs, not user IDs. The loop stops at the
                // first match.
                if (chatMessage.getMsgID().equals(userId)) {
                    // Only commType 10 also gets state 6, both in memory and in the database.
                    // Other types get an in-memory ack only.
                    if (chatMessage.getCommType() == 10) {
                        chatMessage.setState(6);
                        chatDao.updateState(chatMessage.getMsgID(), 6);
                    }
                    chatMessage.setAck(1);
                    chatMessage.setAckTime(System.currentTimeMillis());
                    break;
                }
            }
            // The adapter is refreshed even when no message matched.
            refreshChatAdapter(chatAdapter);
        }
    }

    /**
     * 权限结果回调
     *
     * @param requestCode  权限申请码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组，里面存放的是权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 10 checks the current microphone permission instead of reading grantResults. If it
        // is still missing, a dialog points the user to the system settings.
        if (requestCode == 10) {
            if (PermissionChecker2.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {//如果有麦克风权限
                checkRecordAudioPermission();
            } else {
                Intent intent1 = new Intent(this, AlertDialogActivity.class);
                intent1.putExtra("from", "MainTabActivity");
                intent1.putExtra("title", "权限申请");
                intent1.putExtra("content", "面面需要获取麦克风权限，才能直播。\n\n请在设置-应用-面面-权限中开启相关权限");
                intent1.putExtra("ok_text", "去设置");
                startActivity(intent1);
            }

        }
        // The last request code is recorded for every request, not only code 10.
        lastRequestCode = requestCode;

    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.onEvent(UmengTracker.siliao);

        if(this.uploadReceiver != null) {
            this.uploadReceiver.a(this);
        }
        atBottom = true;
        if (chatReceiver != null) {
            WeihuaInterface.setMessageCallback(chatReceiver);
        }
        if(StringUtil.isNotEmpty(chatUserId)) {
            // The unread count and room flag are cleared only when a chat partner is set, and each
            // is skipped if its DAO is null.
            if(chatDao!=null){
                chatDao.clearUnread(chatUserId);
            }
            if(chatSessionDao!=null){
                chatSessionDao.updateRoomFlag(chatUserId, 0);
            }
        }

        ensureRoomLoaded();
        ActivityStack.getInstance().refresh();
        // Voice mode is restored only while activeCallUserId is set. sendTextMessage sets that
        // field.
        if (!StringUtil.isEmpty(activeCallUserId)) {

            if (voiceToggle != null && voiceToggle.isChecked()) {
                setVoiceEnabled(true);
            } else {
                setVoiceEnabled(false);
            }

        }
        applyPendingOffset();
        goldCoinCount = AppConfig.getString("goldcoin", "0");
        // The bubble flag is one-shot: it is cleared before the nearby users request so the
        // request fires once per flag.
        if (isBubbleShown) {
            isBubbleShown = false;
            requestNearbyUsers();
        }

        checkPendingPermission();


        // Red packets are queried on every resume, and only the first one is shown.
        redPackets = chatDao.queryRedPackets(chatUserId);
        if (redPackets != null && redPackets.size() > 0) {
            showRedPacketFragment(redPackets.get(0));
        }

        messageTimeCache.put("", "");

        // With notifications on, the notice banner is removed. With them off, it is re-added only
        // for users already marked "1".
        if (LiveDialogHelper.isNoticeEnabled()) {
            removeNoticeTopMessage();
        } else {
            if (null != userInfo && "1".equals(userInfo.getHandle_notice())) {
                addNoticeUser();
            }
        }
        updateFirstLoadState();
        updateBottomRedPoints();
        CommonUtils.onChatOpened((Context)this, chatUserId);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A history load is triggered only when the first visible item changes to 0, not on every
        // scroll event at the top. It runs at most once per 1000 ms and never while
        // isLoadingHistory is set. Example: after a load at 0 ms, reaching the top again at 600 ms
        // is only logged.
        if(firstVisibleItem==0 && this.currentPlayPosition != firstVisibleItem) {
            if(System.currentTimeMillis()-this.lastAutoLoadTime > 1000 && !this.isLoadingHistory) {
                refreshMessageOrder();
                lastAutoLoadTime = System.currentTimeMillis();
            } else {
                Logger.debug("NewChatActivity", "1秒内多次请求");
            }
        }
        // The previous first visible item is kept so the next call can detect the transition to 0.
        currentPlayPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto-scroll is allowed only while the list is idle. A finger drag also closes the
        // keyboard.
        autoScrollEnabled = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            KeyboardUtil.hideKeyboard(this, inputEditText);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtil.hideKeyboard(this, inputEditText);
    }

    @Override
    public void onVideoTalkClick(View view) {
        switch (view.getId()) {
            // Closing stores both flags in the user cache, so the video button stays hidden for
            // this chat partner. A cache entry is created if none exists.
            case R.id.iv_close:
                setVideoTalkVisible(View.GONE,false);
                if (StringUtils2.isNotEmpty(chatUserId)){
                    UserCacheExtEntity cacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
                    if (cacheExtEntity == null) {
                        cacheExtEntity = new UserCacheExtEntity();
                    }
                    cacheExtEntity.setShowChatVideoButton(false);
                    cacheExtEntity.setClosedChatVideoButton(true);
                    CacheSetup.getInstance().saveUserCacheExt(chatUserId,cacheExtEntity);
                }
                break;
            case R.id.rel_video_talk_root:
                if(!CommonUtils.isLimited("2")){
                    // When the soft keyboard is open, it is hidden first and the task starts 100
                    // ms later so the keyboard can close. Otherwise the task starts at once.
                    if(autoHeightLayout.getmSoftHeight()>0){
                        KeyboardUtil.hideKeyboard(this, inputEditText);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startCpTask(1, "video");
                                }
                        }, 100);
                    }else {
                        startCpTask(1, "video");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * A blank user ID sends no request. Card info is cached only when present, and failures are
     * ignored.
     */
    private void fetchInviteAvatarVerify(final String userId){
        if (!StringUtils2.isBlank(userId)) {
            new InviteAvatarVerifyTask(new AsyncCallback<InviteAvatarVerifyBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void onSuccess(InviteAvatarVerifyBean bean) {
                    if (null != bean) {
                        if (null!=bean.getCard_info() && !StringUtils2.isBlank(userId)) {
                            ChatMessageManager.getInstance().putCardInfo(userId, bean.getCard_info());
                        }
                        ToastUtil.show(bean.getContent());
                    }
                }

                @Override
                public void onFailure(ErrorItem errorItem) {

                }
            }).start(new String[]{userId});
        }
    }
    private void playKickAnimation() {
        // Repeated fast clicks are dropped. Nothing happens unless the user has light_info.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (this.userInfo!=null && userInfo.getLight_info()!=null) {
            DeepLinkHandler.handle(userInfo.getLight_info().getTag(), this);
            idleAnimView.setVisibility(View.GONE);
            kickAnimView.setInterceptDetachedFromWindow(true);
            // The kick animation plays once with the idle animation hidden. The idle one is shown
            // again when the kick finishes.
            kickAnimView.setLoops(1);
            kickAnimView.setVisibility(View.VISIBLE);
            SvgaResourceManager.getInstance().play(this, kickAnimView, "boom/bt_kick.svga", new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    kickAnimView.stopAnimation(true);
                    kickAnimView.setVisibility(View.GONE);
                    idleAnimView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
        }
    }
    private  void sendTextMessage(String msgCont){
        ChatMessage message;
        // The local ID is the current user ID followed by the current millis. Example: user "42"
        // at 1234 ms gives "421234".
        final String localID = currentUserId + String.valueOf(System.currentTimeMillis());
        // onResume reads this shared static to decide whether to restore voice mode.
        activeCallUserId = localID;
        String nickName = userInfo != null ? userInfo.getNickname() : "";
        message = ChatLogReporter.create(msgCont, currentUserId, nickName, localID, "", 3, "", 0, 12,"receiver");

        // The message is written to the database and the recent list at once. It is added to the
        // visible list 500 ms later on the UI thread.
        chatDao.insert(message);
        getRecentMessageDao().save(CommonUtils.toRecentMessage(message, false));
        messageListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatAdapter.getMessages().add(message);
                refreshChatAdapter(chatAdapter);
                refreshDeferredView();
                dismissChangeVoice();
                dismissBigExpress();
                restoreInputLayout(0);
                restoreDraft(false, true);
                vibrateByRingerMode();
                setPanelVisible(false);
                scheduleChatTimeout();
                callInProgress = false;
                requestRecordPermission();
                if (deferredRefreshFlag) {
                    finishPendingVoice();
                    deferredRefreshFlag = false;
                }
                // After sending, the call button switches to an end-call button, and touch
                // recording is disabled.
                callButton.setBackgroundResource(R.drawable.endcall_button_bg);
                callButton.setText("结束");
                callButton.setVisibility(View.VISIBLE);
                recordButton.setOnTouchListener(null);
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isLimited("2")) {
                            if (v.getId() == R.id.btn_call) {
                                endCallAndExit();
                            }
                        }
                    }
                });
                resetCallUi();
            }
        }, 500L);
    }
    private void sendTypedMessage(String content) {
        MessageExt messageExt = new MessageExt();
        // Sent with ext type 6 and message type 7.
        messageExt.setType(6);
        sendMessage(content, 7, "", 0L, null, messageExt);
    }
    private void removeNoticeTopMessage(){
        NewchatTopMessage newTopMessage = buildNoticeTopMessage();
        List<NewchatTopMessage> list = ChatDaoManager.getInstance(ApplicationBase.getUserInfo().getUserid()).queryTopMessages(chatUserId);
        for (NewchatTopMessage message:list) {
            // A top message is matched by its body text against a freshly built notice message.
            if(message!=null && StringUtils2.nullToEmpty(newTopMessage.getBody()).equals(message.getBody())){
                ChatDaoManager.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(message);
                // The sender is also removed from the saved notice user map. The map is written
                // back as JSON under a key that depends on the current user.
                HashMap map = CommonUtils.getNoticeUserMap();
                if(map.containsKey(message.getFromUserid())){
                    map.remove(message.getFromUserid());
                    PreferenceHelper.getInstance().putString("common_key_notice_userid_list_" + UserManager.getInstance().getUserId(), new GsonParse().toJson(map));
                }
            }
        }
        refreshTopMessage();
    }
    private void setTitleNickname(String nickname) {
        Logger.debug("NewChatActivity", "设置标题昵称:" + nickname) ;
        Logger.debug("NewChatActivity", titleTextView.getVisibility()==View.VISIBLE?"设置为可见":"设置为不可见") ;
        // While the entering state is active, the visible title is left alone. The tag always
        // holds the latest nickname.
        if(!enteringHelper.isEntering()){
            titleTextView.setText(nickname);
        }
        titleTextView.setTag(nickname);
    }

    final void hideAnimatedPanel() {
        // The bottom layout is hidden immediately and again when the animation ends.
        this.bottomLayout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_scale_rotate_privateimage);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation anim) {
                NewChatActivity.this.headerImageView2.setVisibility(View.GONE);
                NewChatActivity.this.headerImageView2.clearAnimation();
                NewChatActivity.this.animationView.setVisibility(View.GONE);
                NewChatActivity.this.bottomLayout.setVisibility(View.GONE);
                NewChatActivity.this.updateFirstLoadState();
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationStart(Animation anim) {
            }
        });
        // setAnimation only attaches the animation. It runs when the view is next drawn, and its
        // listener then hides the views and updates the first-load state.
        this.animationView.setAnimation(animation);
    }
    private void showLiveAdDialog(String content) {
        LiveAdFragmentDialog liveAdDialog = new LiveAdFragmentDialog();
        liveAdDialog.setAdContent(content);
        liveAdDialog.show(getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
    }
    private void resetCallState() {
        callPending = false;
        hidePanels();
    }
    @NotNull
    private NewchatTopMessage buildNoticeTopMessage() {
        NewchatTopMessage newTopMessage = new NewchatTopMessage();
        if(null!=userInfo) {
            // The pronoun depends on the user's gender: "他" for MAN, otherwise "她".
            String pronoun = UserInfo.MAN.equals(userInfo.getGender())?"他":"她";
            String nickname = !StringUtils2.isEmpty(userInfo.getNickname())? getTruncatedNickname():"";
            newTopMessage.setBody("打开通知，第一时间收到"+pronoun+"的消息提示");
            newTopMessage.setTitle("查看"+nickname+"何时回复？");
            ArrayList<NewchatTopMessageButton> buttonList = new ArrayList<>();
            NewchatTopMessageButton button = new NewchatTopMessageButton();
            button.setTag("obdario://open_notice");
            button.setText("打开通知");
            buttonList.add(button);
            newTopMessage.setButton(buttonList);
            newTopMessage.setFromUserid(userInfo.getUserid());
        }
        return newTopMessage;
    }
}
