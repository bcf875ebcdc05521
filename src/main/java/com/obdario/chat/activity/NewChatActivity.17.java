package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import base.media.audio.AudioPlayer;
import com.rensavio.android.data.utils.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.SdkStringUtils;
import com.rensavio.obdario.commonlibrary.bean.common.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.contract.FamilyHandlers;
import com.obdario.chat.dao.ChatDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.asynctask.ChatInfoAsyncTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.interfaces.UiEventCallback;
import com.obdario.common.util.CallUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.core.check.BlogLoginChecker;
import com.obdario.core.constants.BroadcastActions;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.nearby.asynctask.AddBlacklistAsyncTask;
import com.obdario.session.callback.AsyncTaskCallback;
import com.obdario.session.callback.ChatEventCallback;
import com.obdario.session.ping.PingHelper;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.weihua.interfaces.WeihuaInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/app/NewChatActivity")
@EventSubscriber
public class NewChatActivity extends NewChatBaseActivity implements
        View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks
        , VideoTalkView.VideoTalkListener, FamilyHandlers.FamilyEventListener
        , EmojiFragment.EmojiPageListener  , EmojiFragment.EmojiSendListener, EmojiFragment.EmojiDeleteListener
        , EmojiFragment.EmojiSelectListener, KeyboardHeightWatcher.Callback, EmojiFragment.OnEmojiItemClickedListener,
        CommonStateListenerView.StateListener {
    /**
     * 与谁进行聊天
     */
    public static String chatUserId = "";
    /**
     * Static and shared like chatUserId; empty when no call user is recorded.
     */
    public static String activeCallUserId = "";
    /**
     * Display text passed unchanged as the red-packet minimum, not a parsed number.
     */
    private static String minGold = "20金币起";
    private RelativeLayout refuseCallLayout;
    private ImageView cancelImageView;
    private FrameLayout panelContainer;
    /**
     * Released in releaseAnimation; it must not be used after that.
     */
    private AudioPlayer animationHelper = new AudioPlayer();
    private RecyclerView recyclerView;

    /**
     * 聊天内容适配器
     */
    public ChatMessageAdapter chatAdapter;

    /**
     * 互相聊天的用户资料对象
     */
    UserInfo userInfo = null;
    private CustomizecLoadingProgress loadingProgress2;
    private ImageButton functionButton;
    private Button recordBubbleButton;
    private TextView recordTimeText;
    private RelativeLayout animLayout;
    private ImageView flowerImage4;
    private WaveViewSquare2 waveView;
    private ChatMessage currentMessage;
    private TextView tipsText;
    private ToggleButton modeToggleButton;
    private String currentFragmentTag;
    private FrameLayout fragmentContainer2;
    private boolean layoutReady;
    private String lastInputText = "";
    private Animation recordAnimation = null;
    private int recordTime = 0;
    private long recordStartTime = 0L;
    private boolean isRecordCancelled = false;
    private int unreadMsgCount = 0;
    private ImageView avatarImage;
    private GsonParse gsonParse;
    private boolean isBlocked;
    private BroadcastReceiver broadcastReceiver;
    private View.OnTouchListener touchListener;
    private UiEventCallback giftEventListener;
    boolean isNeedScroll;
    private boolean giftPanelShown;

    private ChatDao chatDao2;
    private RecentMessageDao chatSessionDao;
    public AccostInfo accostInfo;
    private RelativeLayout callUserHeadLayout;
    private ImageView headerImageView2;
    private TextView callTimeText;
    /**
     * 房间banner
     */
    public ChatRoomBannerView chatRoomBanner;

    private boolean isRecordingStarted = false;
    private boolean isFirstLoad = true;
    Timer callTimer = null;
    private TimerTask callTimerTask = null;
    private PingHelper chatManager;
    private String callerId;
    private String pendingMessage;
    private FamilyHandlers.FamilyInviteHandler chatPresenter;
    private Vibrator vibrator = null;
    public boolean fromCallFlag = false;
    String pendingText = null;

    private TextView subtitleView = null;
    private TextView friendlyChangeText;
    private int pendingCount = 0;

    private Bitmap cachedBitmap = null;
    private FrameLayout frameQuickMsgContainer;
    private String cpInfoCache = "";

    private TextView messageInputText;
    private String chatNickname = "";
    private int lastScrollPosition = 0;

    public void showGiftFragment() {
        Fragment fragment = GiftPanelHelper.getInstance().createGiftFragment("new_chat");
        // Any fragment that is not a GiftCommonFragment is cast to GiftNewChatFragment below, so
        // the helper must return one of these two types or the cast throws ClassCastException.
        if (fragment instanceof GiftCommonFragment) {
            if (StringUtils2.isNotEmpty(chatUserId)) {
                ((GiftCommonFragment) fragment).setReceiver(chatUserId, userInfo != null ? userInfo.getNickname() : "");
                // Remember the receiver, so a later call with an empty chatUserId can still
                // address the gift through the else-if branch.
                callerId = chatUserId;
                pendingMessage = remoteNickname;
            } else if (StringUtils2.isNotEmpty(callerId)) {
                ((GiftCommonFragment) fragment).setReceiver(callerId, pendingMessage);
            }
            ((GiftCommonFragment) fragment).setUiCallback(giftEventListener);
            ((GiftCommonFragment) fragment).setRoomId(callerId);
            ((GiftCommonFragment) fragment).setEntryFrom(callerId);
            ((GiftCommonFragment) fragment).setSenderName("");
            ((GiftCommonFragment) fragment).setGiftCallback(giftEventListener);
        } else {
            // Same receiver handling as above, for the GiftNewChatFragment variant.
            if (StringUtils2.isNotEmpty(chatUserId)) {
                ((GiftNewChatFragment) fragment).setReceiver(chatUserId, userInfo != null ? userInfo.getNickname() : "");
                callerId = chatUserId;
                pendingMessage = remoteNickname;
            } else if (StringUtils2.isNotEmpty(callerId)) {
                ((GiftNewChatFragment) fragment).setReceiver(callerId, pendingMessage);
            }
            ((GiftNewChatFragment) fragment).setUiCallback(giftEventListener);
            ((GiftNewChatFragment) fragment).setRoomId(callerId);
            ((GiftNewChatFragment) fragment).setEntryFrom(callerId);
            ((GiftNewChatFragment) fragment).setSenderName("");
            ((GiftNewChatFragment) fragment).setGiftCallback(giftEventListener);
        }
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        transaction.add(R.id.fl_container_halfgift, fragment,
                "GiftNewChatFragment_TAG").addToBackStack(
                "GiftNewChatFragment_TAG");
        transaction.addToBackStack(null);
        // Commits even after the state has been saved, so the panel can still open while the
        // activity is stopping; it is not restored if the activity is recreated.
        transaction.commitAllowingStateLoss();
        currentFragmentTag = "GiftNewChatFragment_TAG";
        giftPanelShown = true;
        frameQuickMsgContainer.setVisibility(View.VISIBLE);
        refreshMessageView();
        hidePanels();
    }

    private boolean callPending;

    /**
     * Both references are nulled after cancelling, so repeated calls do nothing more.
     */
    public void cancelRefreshTimers() {
        if (callTimerTask2 != null) {
            callTimerTask2.cancel();
            callTimerTask2 = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private Timer refreshTimer;
    private TimerTask callTimerTask2;

    /**
     * broadcastReceiver must be assigned before this runs, because it handles every action below,
     * including the system screen on/off and close-dialog broadcasts.
     */
    public void registerChatReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_NEW_MESSAGE);

        intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_SENT);
        intentFilter.addAction("notify_msg_state_change");
        intentFilter.addAction("private_live_send_message");
        intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_READ);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_RECALLED);
        intentFilter.addAction(BroadcastActions.ACTION_USER_INFO_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_GIFT_RECEIVED);
        intentFilter.addAction(BroadcastActions.ACTION_CALL_STATE_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_BLACKLIST_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_FOLLOW_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_RED_PACKET_SENT);
        intentFilter.addAction(BroadcastActions.ACTION_RED_PACKET_OPENED);
        intentFilter.addAction(BroadcastActions.ACTION_GAME_STATE_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_INTIMACY_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_VIP_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_COIN_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_MATCH_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_AUTH_CHANGED);
        intentFilter.addAction("enter_private_live_alert_502");
        intentFilter.addAction("private_live_needcoin_alert_502");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    public void sendPrivateLiveInvite() {
        // Sent as message type 7 with no extra payload.
        sendMessage("我想看你私播，方便吗？", 7, "", 0L, null, null);
    }

    public void refreshPrivateUnread() {
        // Counts unread messages in every session except the current chat.
        int totalUnreadExcept = this.chatSessionDao.getTotalUnreadExcept(chatUserId);
        if (totalUnreadExcept > 99) {
            this.subtitleView.setText("");
        } else {
            this.subtitleView.setText("");
        }
        // The view is visible only while other sessions hold at least one unread message.
        if (totalUnreadExcept > 0) {
            this.subtitleView.setVisibility(View.VISIBLE);
        } else {
            this.subtitleView.setVisibility(View.GONE);
        }
    }

    public void resumeReplyIfPending() {
        if (this.callPending) {
            showReplyView();
        }
    }

    public void startPingTimer() {
        // Stop any earlier timers first so that only one ping timer runs at a time.
        cancelTimers();
        chatManager = new PingHelper();
        // The timestamp gives each timer thread its own name.
        callTimer = new Timer("call_ping_chat" + System.currentTimeMillis());
        callTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    sendUiMessage(1, chatManager.pingOnce(false));
                } catch (Exception e1) {
                    // Any failure in a ping stops the whole timer; nulling callTimer keeps this
                    // block from cancelling it twice.
                    try {
                        if (callTimer != null) {
                            callTimer.cancel();
                            callTimerTask.cancel();
                            callTimer = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        // Pings right away and then every 1000 ms on the timer's own thread; results reach the UI
        // only through sendUiMessage with what = 1.
        callTimer.schedule(callTimerTask, 0L, 1000L);
    }

    public void refreshHeaderAvatar() {
        if (userInfo != null && !StringUtils2.isEmpty(userInfo.getAvatar())) {
            Bitmap bitmapFromDiskCache = loadChatBitmap(userInfo.getUserid(), userInfo.getAvatar());
            // Declared final so the anonymous listener can read it; it is true only when a cached
            // blurred avatar was already shown.
            final boolean autoUpload;
            if (bitmapFromDiskCache != null) {
                AppLogs.log("chat_debug", "已经使用缓存模糊头像");
                autoUpload = true;
                avatarImage.setImageBitmap(bitmapFromDiskCache);
            } else {
                autoUpload = false;
            }
            ImageLoader2.getInstance().loadImage(StringUtils2.toAbsoluteUrl(userInfo.getAvatar()), new ImageLoadListener<Bitmap>() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    // A failed load falls back to the shared call background bitmap, the same one
                    // used when the user has no avatar.
                    avatarImage.setImageBitmap(ApplicationBase.instance.getCallBgBitmap());
                }

                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                    if (loadedImage != null) {
                        ((RoundImageView) callUserHeadLayout.getChildAt(0)).setImageBitmap(loadedImage);
                        cachedBitmap = loadedImage;
                        setAvatarBitmap(loadedImage, autoUpload);
                    }
                }
            });
        } else {
            avatarImage.setImageBitmap(ApplicationBase.instance.getCallBgBitmap());
        }
    }

    public void refreshAccostTips() {
        if (accostInfo == null) {
            // With no accost info yet, the presenter loads it; otherwise the cached info is shown
            // at once.
            chatPresenter.loadAccostInfo(chatUserId);
        } else {
            showAccostTips(accostInfo);
        }
    }

    public void refreshChatBanner() {
        if (chatRoomBanner != null) {
            // The banner and the quick-accost list never show together; the banner needs an
            // activity list and a list that is not visible.
            if (userInfo != null && CollectionUtils.isNotEmpty(userInfo.getActivity_list()) && recyclerView.getVisibility() != View.VISIBLE) {
                chatRoomBanner.setVisibility(View.VISIBLE);
                chatRoomBanner.setData(userInfo.getActivity_list());
            } else {
                chatRoomBanner.setVisibility(View.GONE);
            }
        }
    }

    public void showBannerView() {
        if (chatRoomBanner != null) {
            chatRoomBanner.setVisibility(View.VISIBLE);
        }
    }

    public void updateQuickAccostVisibility() {
        String string = ApplicationBase.getAfterBean().getPrivate_chat_quickaccost_show();
        // The server flag must be exactly "1", and userInfo must be loaded, before any
        // quick-accost content is shown.
        if ("1".equals(string) && userInfo != null) {
            if (chatAdapter != null && ListUtils.isNotEmpty(chatAdapter.getMessages()) && !isBlocked) {
                refreshQuickAccost(chatAdapter.getMessages());
            }
            if (recyclerView != null) {
                // The quick-accost list appears only for a user of the other gender who is not
                // blocked. The local gender is trimmed to "", so a null remote gender never
                // matches and still shows the list.
                if (!isBlocked && !SdkStringUtils.trimToEmpty(ApplicationBase.getUserInfo().getGender()).equals(userInfo.getGender())) {
                    // An open gift panel hides the list even when every other condition allows it.
                    if (giftPanelShown) {
                        setListVisibility(View.GONE);
                    } else {
                        setListVisibility(View.VISIBLE);
                    }
                } else {
                    setListVisibility(View.GONE);
                }
            }
        } else {
            if (recyclerView != null) {
                setListVisibility(View.GONE);
            }
        }
        if (chatRoomBanner != null) {
            refreshChatBanner();
        }
        updateVideoButtonVisibility();
    }

    public void showReportReasonDialog() {
        CustomObdarioListDialogs listDialogs = new CustomObdarioListDialogs(this);
        List<ListDialogBinder.ListDialogBean> menus = new ArrayList<ListDialogBinder.ListDialogBean>();
        ListDialogBinder.ListDialogBean bean1 = new ListDialogBinder.ListDialogBean(1, "恶意骚扰");
        ListDialogBinder.ListDialogBean bean2 = new ListDialogBinder.ListDialogBean(2, "色情信息");
        ListDialogBinder.ListDialogBean bean3 = new ListDialogBinder.ListDialogBean(3, "性别不符");
        ListDialogBinder.ListDialogBean bean4 = new ListDialogBinder.ListDialogBean(4, "垃圾广告");
        ListDialogBinder.ListDialogBean bean5 = new ListDialogBinder.ListDialogBean(5, "诈骗欺诈");
        menus.add(bean1);
        menus.add(bean2);
        menus.add(bean3);
        menus.add(bean4);
        menus.add(bean5);
        listDialogs.setItems(menus);
        listDialogs.setTitle("选择举报的原因");
        listDialogs.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {

            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                Intent intent = new Intent(NewChatActivity.this, ReportPhotosDescAcivity.class);
                // The report screen opens only while the network is ready. The intent is built
                // first but is not used when the check fails.
                if (!BlogLoginChecker.isNetworkReady()) {
                    CommonDialogUtils.showMessage(
                            NewChatActivity.this,
                            "网络异常，请检查网络", 1);
                } else {
                    // The menu id 1 to 5 is sent unchanged as reportType; pendingCount keeps the
                    // last id chosen.
                    switch (listDialogBean.getMenuId()) {
                        case 1:
                            pendingCount = 1;
                            intent.putExtra("userid", chatUserId);
                            intent.putExtra("reportType", pendingCount);
                            startActivity(intent);
                            break;
                        case 2:
                            pendingCount = 2;
                            intent.putExtra("userid", chatUserId);
                            intent.putExtra("reportType", pendingCount);
                            startActivity(intent);
                            break;
                        case 3:
                            pendingCount = 3;
                            intent.putExtra("userid", chatUserId);
                            intent.putExtra("reportType", pendingCount);
                            startActivity(intent);
                            break;
                        case 4:
                            pendingCount = 4;
                            intent.putExtra("userid", chatUserId);
                            intent.putExtra("reportType", pendingCount);
                            startActivity(intent);
                            break;
                        case 5:
                            pendingCount = 5;
                            intent.putExtra("userid", chatUserId);
                            intent.putExtra("reportType", pendingCount);
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
        listDialogs.show();
    }

    public void showRecallProgress() {
        loadingProgress2  = new CustomizecLoadingProgress(this);
        loadingProgress2.init();
        loadingProgress2.showProgress("消息撤回中...", true);
    }
    public void showBlockDialog() {
        // Returns without showing the dialog while interception is enabled.
        if (CommonUtils.isInterceptEnabled()) {
            return;
        }
        CustomObdarioDialogs customDialogs = new CustomObdarioDialogs(this);
        customDialogs.setTitle("确定要拉黑TA吗?");
        customDialogs.setContentText("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        customDialogs.setCancelable(true);
        customDialogs.setButtonTexts("确认",
                "取消", null);
        customDialogs.setDialogType(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogCallback() {
                    @Override
                    public void EventActivated(
                            DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data, Object data2) {
                        if (pick.equals(DialogEnum.DialogPick.ok)) {
                            // Stays empty when the follow state is unknown, and the blacklist task
                            // receives it as it is.
                            String isfollow = "";
                            if (null != userInfo
                                    && !SdkStringUtils.isEmpty(userInfo
                                    .getIsfollowed())) {
                                isfollow = userInfo.getIsfollowed();
                            }
                            AddBlacklistAsyncTask addFriendAsyncTask = new AddBlacklistAsyncTask(
                                    NewChatActivity.this, isfollow);
                            addFriendAsyncTask.startTask(
                                    new String[]{chatUserId, ""});
                        }
                    }
                });
        customDialogs.show();
    }

    public void openRedPacketSend() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketSendFragment();
        Bundle arguments = new Bundle();
        // The chat user's id goes into the live-room id slot, so the red-packet screen treats this
        // chat as a room with exactly one recipient.
        arguments.putString("liveRoomId", chatUserId);
        arguments.putBoolean("fromNewchat", true);
        LiveRoomInfo roomInfo = new LiveRoomInfo();
        // The minimum amount shown is the fixed minGold text; the minimum count is "1", matching
        // userNum 1.
        roomInfo.setMingold(minGold);
        roomInfo.setMinnum("1");
        arguments.putSerializable("liveRoomInfo", roomInfo);
        arguments.putInt("userNum", 1);
        arguments.putString("putpackets_comefrom", "chat");
        fragment.setArguments(arguments);
        currentFragmentTag = "ChatRedPacketSendFragment_TAG";
        transaction.add(R.id.fl_container, fragment, currentFragmentTag)
                .addToBackStack(currentFragmentTag);
        transaction.commitAllowingStateLoss();
        fragmentContainer2.setVisibility(View.VISIBLE);
        // Marks that the red-packet panel is open; it is set after the container becomes visible.
        lastScrollPosition = 1;
    }

    private CountdownTimer chatGameHelper;

    public void refreshCallPermission() {
        // Caches the unread count for this chat; it is only logged here.
        this.unreadMsgCount = chatDao2.getUnreadCount(chatUserId);
        AppLogs.log("chat_debug", "当前呼叫权限:" + this.unreadMsgCount);
        // result is not used
        StringUtils2.isEmpty(activeCallUserId);
    }

    public void rotateFunctionButton() {
        Animation animation = AnimationUtils.loadAnimation(NewChatActivity.this, R.anim.rotate_anim2);
        functionButton.startAnimation(animation);
        // Fill-after keeps the button at its final rotation once the animation ends.
        animation.setFillAfter(true);
        // Clearing the flag stops automatic scrolling to the bottom while the function panel
        // animates open.
        isNeedScroll = false;
    }

    @SuppressLint("HandlerLeak")
    private Handler statusHandler;

    public void startStatusAnimation() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Sends three steps, 10 ms apart, from a background thread; statusHandler does the
                // view work on its own looper. Each step carries the 31 dp increment in pixels and
                // its index, 0 to 2.
                for (int i = 0; i < 3; i++) {
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    int px = DensityUtils.dpToPx(NewChatActivity.this, 31.0F);
                    bundle.putInt("increase", px);//递增值
                    bundle.putInt("time", i);//第几次
                    message.setData(bundle);
                    statusHandler.sendMessage(message);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        thread.start();
    }
    public void startChatInfoTask() {
        ChatInfoAsyncTask chatInfoTask = new ChatInfoAsyncTask(this);
        // The task's argument order is user id, CP info, nickname, then the fixed source
        // "message".
        chatInfoTask.startTask(new String[]{chatUserId, cpInfoCache, chatNickname, "message"});
    }

    public void releaseCallResources() {

        // Vibration is stopped before the call resources are released.
        cancelVibrate();
        CallUtils.release(this);
    }

    public void endWeihuaCall() {
        WeihuaInterface.endCall(1);
    }

    public void releaseAnimation() {
        animationHelper.release();
    }
}
