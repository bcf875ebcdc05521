package com.obdario.chatroom.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.data.db.cache.store.KeyValueCache;
import com.rensavio.android.sdk.common.CollectionUtil;
import com.rensavio.android.sdk.common.StringUtil;
import com.rensavio.android.sdk.common.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.rtc.AvSignalManager;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DanmakuMessage;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.message.LastMessageManager;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.chat.state.ChatRoomState;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.asynctask.SaveRoomMessagesTask;
import com.obdario.chatroom.entity.RetractData;
import com.obdario.chatroom.entity.RoomTipsData;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.bean.RoomOwnerWelcomeBean;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.AppLogs;
import com.obdario.effect.airdrop.AirDropAdapter;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.data.bean.AllowJoinRoomBean;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.utils.LiveUtils;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.report.task.ActivityReporter;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.obdario.user.model.UserInfo;
import com.weihua.interfaces.WeihuaInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 聊天室消息页面
 * 功能：
 *     1、展示聊天室消息
 *     2、聊天室相关操作
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView,
        View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener,
        BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener, ChatEventCallback,
        AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.OnHeightChangedListener, AsyncTaskCallback,
        EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiLongClickListener,
        EmojiFragment.OnEmojiCollectListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftPanelCallback {

    public static ChatRoomChatActivity activeInstance;
    public static String activeRoomId = "";
    private XListView messageListView;
    private TextView roomNameView;
    private BigExpressPopWindow bigExpressPopWindow;
    private CircleTextProgressbar circleProgressBar;
    private AirDropAdapter airDropAdapter;
    private ChatMessageAdapter chatAdapter;
    private TextView noticeTextView;
    private ChatRoomContract.ChatRoomPresenter presenter;
    ChatMessageDao chatMessageDao;
    private HorizontalGlideView glideView;
    private boolean isChatSquare;
    public boolean isActivityVisible;
    private ChatSquareFullDialog chatSquareFullDialog;
    private RelativeLayout rootLayout;
    private CountdownTimer chatHelper;
    private boolean isInputForbidden;
    private ChatRoomCountdownTimer countdownTimer;
    private boolean isBlocked;
    public SendBean sendBean;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private View overlayView;
    private FrameLayout fragmentContainer;
    private ChatBottomInputView bottomInputView;
    private EnterFrameLayout enterFrameLayout;
    private EnterFrameLayout3 enterFrameLayout3;
    public EditText inputEditText;
    private VideoChatGiftAnimView giftAnimView;
    private boolean panelOpened;
    public int roomType;
    public String currentFragmentTag;
    private String sourceTag;
    private boolean autoScroll = false;
    private String forbiddenTip = "";
    public String draftText = "";
    private String cropOutputPath = null;
    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
    private int currentPosition = -1;
    private boolean needReloadOnResume = false;
    private String pendingText = "";
    private String pendingSecond = "";
    private ChatMessage currentMessage = null;
    public String roomId = null;
    private boolean hasNewMessage = false;
    private boolean autoPlayGift = false;
    private long lastCreateTime = 0L;
    private List dataList = new ArrayList<>();
    private int pageSize = 10;
    public long createTime = System.currentTimeMillis();
    // request code of the last permission result, handled on resume
    private int pendingPermissionRequest = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AirDropAdapter adapter = airDropAdapter;
        if (adapter != null) {
            adapter.release();
        }
        LiveUtils.getInstance().release();
        stopVoicePlay(true);
        CountdownTimer timer = chatHelper;
        if (timer != null) {
            timer.cancel();
        }
        if (ChatRoomManager.getInstance().isSquareRoom(roomType) || isChatSquare) {
            LastMessageManager.getInstance().handleLastMessage(roomId);
        }
        Logger.info("ChatRoomChatActivity", "", "handleLastMessage over");
        releaseRoomViews();
        BroadcastReceiver receiver = roomReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            roomReceiver = null;
        }
        ChatRoomChatActivity activity = activeInstance;
        if (activity != null && createTime == activity.createTime) {
            activeInstance = null;
        }
        activeRoomId = "";
        NotifyUtil.cancel(261);
        stopDanmakuPlayer();
        if (!isRoomSwitching() && currentPosition != 0
                && (ChatRoomManager.getInstance().needQuitRoom(roomType, roomId) || "1".equals(sendBean.init.is_quit_room))) {
            buildAndSendMessage("", 14, "", 0L, null, false);
            if (AvSignalManager.getInstance().isInVoiceRoom() && roomType == 1) {
                AvSignalManager.getInstance().leaveVoiceRoom(sendBean.init.room_id);
            }
        }
        new SaveRoomMessagesTask(chatMessageDao, roomId).start(new List[]{chatAdapter.getMessages()});
        memberCache.clear();
        currentMessage = null;
        ChatRoomState.isShowing = false;
        glideView.release();
        isBlocked = false;
        isInputForbidden = false;
        forbiddenTip = "";
        autoPlayGift = false;
        VideoChatGiftAnimView animView = giftAnimView;
        if (animView != null) {
            animView.release();
        }
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = currentFragment;
            if (fragment != null) {
                transaction.detach(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        BasePresenter basePresenter = presenter;
        if (basePresenter != null) {
            basePresenter.detachView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
            if (fragment != null && fragment.isVisible()) {
                FragmentTransaction transaction = this.fragmentManager.beginTransaction();
                this.fragmentManager.popBackStack();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                FrameLayout container = fragmentContainer;
                if (container != null) {
                    container.setVisibility(8);
                    showBottomBar();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "EVENT_CODE_0039":
                refreshMemberList(true);
                break;
            case "EVENT_CODE_0046":
                if (ChatRoomManager.getInstance().isPrivateRoom(roomType)) {
                    return;
                }
                refreshRoomStatus(false);
                break;
            case "me_EVENT_CODE_003":
                finish();
                break;
            case "chat_EVENT_CODE_017":
                if (isActivityVisible) {
                    showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                }
                break;
            case "EVENT_CODE_0077":
                if (event.getData() instanceof AirDropCmdData) {
                    AirDropCmdData data = (AirDropCmdData) event.getData();
                    if (StringUtil.isNotEmpty(roomId) && roomId.equals(data.getRoomid())) {
                        handleAirDrop(data);
                    }
                }
                break;
            case "EVENT_CODE_0083":
                if (event.getData() instanceof RoomOwnerWelcomeBean) {
                    RoomOwnerWelcomeBean bean = (RoomOwnerWelcomeBean) event.getData();
                    if (StringUtil.isNotEmpty(bean.getUserid()) && StringUtil.isNotEmpty(bean.getMsg())
                            && StringUtil.isNotEmpty(roomId) && roomId.equals(bean.getRoom_id())) {
                        insertWelcomeMessage(bean.getUserid(), "@" + StringUtil.nullToEmpty(bean.getNickname()),
                                "<tag url=\"obdario://userinfo?userid=" + bean.getUserid() + "&nickname="
                                + StringUtil.nullToEmpty(bean.getNickname()) + "&open_dialog=1\">@"
                                + StringUtil.nullToEmpty(bean.getNickname()) + "</tag>   "
                                + StringUtils2.nullToEmpty(bean.getMsg()));
                    }
                }
                break;
            case "chat_EVENT_CODE_029":
                if (event.getData() instanceof String) {
                    String familyId = (String) event.getData();
                    if (StringUtil.isNotEmpty(familyId) && familyId.equals(sendBean.init.familyid)) {
                        sendBean.init.role = "0";
                    }
                }
                break;
            case "EVENT_CODE_0085":
                if (event.getData() instanceof String) {
                    if (!((String) event.getData()).equals(roomId)) {
                        return;
                    }
                    ChatRoomManager.getInstance().clearCurrentRoom();
                    finish();
                }
                break;
            case "EVENT_CODE_0086":
                if (event.getData() instanceof AllowJoinRoomBean) {
                    AllowJoinRoomBean bean = (AllowJoinRoomBean) event.getData();
                    if (!isChatSquare) {
                        return;
                    }
                    if (StringUtil.isNotEmpty(roomId) && roomId.equals(bean.getRoomid())) {
                        if ("0".equals(bean.getStatus()) && bean.getPopo_info() != null) {
                            if (chatSquareFullDialog == null) {
                                chatSquareFullDialog = new ChatSquareFullDialog(this);
                                chatSquareFullDialog.setListener(new BaseDialog.OnDialogListener() {
                                    @Override
                                    public void onAction(int which, Object data) {
                                        if (data instanceof String) {
                                            DeepLinkHandler.handle((String) data, ChatRoomChatActivity.this);
                                        }
                                    }

                                    @Override
                                    public void onDismiss(int which) {}
                                });
                            }
                            chatSquareFullDialog.setData(bean.getPopo_info());
                            chatSquareFullDialog.setOutsideCancel(false);
                            chatSquareFullDialog.show();
                            break;
                        }
                        if ("1".equals(bean.getStatus())) {
                            BaseDialog dialog = chatSquareFullDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0091":
                if (event.getData() instanceof String) {
                    showRoomNotice((String) event.getData());
                }
                break;
            case "EVENT_CODE_0092":
                if (event.getData() instanceof GameInfoEntity.GameInfo) {
                    GameInfoEntity.GameInfo info = (GameInfoEntity.GameInfo) event.getData();
                    if (StringUtil.isNotEmpty(info.getRoomid()) && info.getRoomid().equals(roomId)) {
                        showGameInfo(info);
                    }
                }
                break;
            case "EVENT_CODE_0093":
                if (event.getData() instanceof DanmakuMessage) {
                    DanmakuMessage danmaku = (DanmakuMessage) event.getData();
                    if (StringUtil.nullToEmpty(roomId).equals(danmaku.getRoomID())) {
                        ChatMessage message = new ChatMessage();
                        message.setUserExt(danmaku.getUserExt());
                        message.setFromUserid(danmaku.getFromUserid());
                        message.setShowName(danmaku.getNickname());
                        message.setBody(danmaku.getMessage());
                        message.setRoomID(danmaku.getRoomID());
                        addDanmakuMessage(message);
                    }
                }
                break;
            case "chat_EVENT_CODE_015":
                stopVoicePlay(false);
                break;
            case "chat_EVENT_CODE_032":
                if (event.getData() instanceof LiveRedPacket) {
                    showRedPacket((LiveRedPacket) event.getData());
                }
                break;
            case "chat_EVENT_CODE_003":
                if (event.getData() instanceof LiveRedPacket) {
                    GsonParse gsonParse = new GsonParse();
                    LiveRedPacket packet = (LiveRedPacket) event.getData();
                    updateMessage: {
                        if (CollectionUtil.isNotEmpty(chatAdapter.getMessages())) {
                            Iterator<ChatMessage> iterator = chatAdapter.getMessages().iterator();
                            ChatMessage message;
                            do {
                                if (!iterator.hasNext()) {
                                    break updateMessage;
                                }
                                message = iterator.next();
                            } while (message.getUserExt() == null || message.getUserExt().getRedPacket() == null
                                    || !StringUtil.nullToEmpty(message.getUserExt().getRedPacket().getPacketsid())
                                    .equals(packet.getPacketsid()));
                            message.getUserExt().setRedPacket(packet);
                        }
                    }
                    HashMap map = CommonUtils.getRoomRedPackets(roomId);
                    map.put(StringUtil.nullToEmpty(packet.getPacketsid()), packet);
                    KeyValueCache.getInstance().putString("KEY_REDPACKET_" + StringUtil.nullToEmpty(roomId), gsonParse.toJson(map));
                    notifyMessagesChanged();
                }
                break;
            case "EVENT_CODE_0095":
                if (event.getData() instanceof UserInfo) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    showUserCard((UserInfo) event.getData());
                }
                break;
            case "EVENT_CODE_0131":
                if (event.getData() instanceof RetractData) {
                    RetractData data = (RetractData) event.getData();
                    String currentRoomId = roomId;
                    if (currentRoomId != null && currentRoomId.equals(data.getRoomid())) {
                        retractMessage(data.getMessage_id(), data.getTips(), data.getSelf_tips());
                    }
                }
                break;
            case "EVENT_CODE_0132":
                if (event.getData() instanceof RoomTipsData) {
                    RoomTipsData data = (RoomTipsData) event.getData();
                    String currentRoomId = roomId;
                    if (currentRoomId != null && currentRoomId.equals(data.getRoomid())) {
                        addTipsMessage(data.getTips());
                    }
                }
                break;
            case "EVENT_CODE_0152":
                if (event.getData() instanceof SoundTranslateCmdBean) {
                    SoundTranslateCmdBean bean = (SoundTranslateCmdBean) event.getData();
                    if (bean.getRoomid() != null && bean.getRoomid().equals(roomId)) {
                        handleSoundTranslate(bean);
                    }
                }
                break;
            case "EVENT_CODE_0187":
                if (event.getData() instanceof MessageKeywordInfo) {
                    showMessageKeyword((MessageKeywordInfo) event.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageStatus(String fromUserid, String toUserid, String msgId, int status, int msgState, String extra) {
        if (619 == status) {
            handleBlockedStatus();
            if (!ChatRoomState.isShowing) {
                isBlocked = true;
            }
        }
        if (StringUtils2.nullToEmpty(sendBean.init.room_id).equals(toUserid)) {
            AppLogs.a("ChatRoomChatActivity",
                    "onMessageStatus() fromUserid " + fromUserid + "\uff0c toUserid " + toUserid + "\uff0c msgID " + msgId
                    + "\uff0cstatus " + status + "\uff0c msgState " + msgState);
            super.onMessageStatus(fromUserid, toUserid, msgId, status, msgState, extra);
            if (status == 666) {
                ToastUtil.show("");
                isInputForbidden = true;
            } else if (status == 667) {
                forbiddenTip = "";
                if (StringUtil.isNotEmpty(extra)) {
                    try {
                        forbiddenTip = new JSONObject(extra).optString("msg");
                    } catch (Exception e) {}
                }
                if (StringUtil.isEmpty(forbiddenTip)) {
                    forbiddenTip = "";
                }
                ToastUtil.show(forbiddenTip);
                isInputForbidden = true;
            }
            if (chatAdapter.getMessages() != null && msgState != -1) {
                if (chatAdapter.getMessages().size() > 0) {
                    scrollToBottom();
                }
                Iterator<ChatMessage> iterator = chatAdapter.getMessages().iterator();
                ChatMessage message;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    message = iterator.next();
                } while (StringUtils2.isEmpty(message.getMsgID()) || !StringUtils2.nullToEmpty(message.getMsgID()).equals(msgId));
                message.setState(msgState);
                notifyMessagesChanged();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AvatarFrameManager.getInstance().clearCache();
        ChatMessage message = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        String targetRoomId = intent.getStringExtra("room_id");
        if (StringUtil.isNotEmpty(targetRoomId) && message != null) {
            if (StringUtil.isNotEmpty(roomId) && !roomId.equals(targetRoomId)) {
                setIntent(intent);
                recreate();
                return;
            }
            handleSendMessageIntent(intent);
        } else {
            boolean needRecreate = intent.getBooleanExtra("NEED_RECREATE", false);
            if (StringUtil.isNotEmpty(targetRoomId) && needRecreate && StringUtil.isNotEmpty(roomId) && !roomId.equals(targetRoomId)) {
                setIntent(intent);
                recreate();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeihuaInterface.setMessageCallback(messageCallback);
        isActivityVisible = true;
        if (!StringUtils2.isEmpty(pendingText) && !StringUtils2.isEmpty(pendingSecond)) {
            ActivityReporter.report(pendingText, pendingSecond, 2);
            pendingText = "";
            pendingSecond = "";
        }
        if (needReloadOnResume) {
            needReloadOnResume = false;
            reloadRoomData();
        }
        refreshRoomStatus(true);
        if (UserHaoqiFragmentNew.currentInstance == null && !"GiftFragment".equals(currentFragmentTag)) {
            restoreInputPanel();
        }
        refreshForbiddenState();
        refreshGiftState();
        handlePendingPermissionResult();
        refreshNotice();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (1 == scrollState) {
            hideInputPanels();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityVisible = false;
        // stored in seconds; a millisecond value is longer than 10 digits
        if (String.valueOf(lastCreateTime).length() <= 10) {
            AppConfig.putLong("roomlist_lasttime", lastCreateTime);
        } else {
            AppConfig.putLong("roomlist_lasttime", lastCreateTime / 1000L);
        }
        KeyboardUtil.hideKeyboard(this, inputEditText);
    }

    private void handlePendingPermissionResult() {
        int requestCode = pendingPermissionRequest;
        if (requestCode != 1) {
            if (requestCode != 5) {
                if (requestCode == 6) {
                    if (PermissionChecker2.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        requestLocation();
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            "android.permission.ACCESS_COARSE_LOCATION")) {
                        CommonUtils.showPermissionSettingDialog(this);
                    }
                }
            } else if (PermissionChecker2.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                PermissionChecker2.requestPermissions(this, 1,
                        "\u9762\u9762\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u5f55\u97f3\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u9762\u9762-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                        new String[]{"android.permission.RECORD_AUDIO"});
            }
        } else if (PermissionChecker2.checkPermission(this, "android.permission.CAMERA") == 0) {
            openCamera();
        } else {
            PermissionChecker2.requestPermissions(this, 1,
                    "\u9762\u9762\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u9762\u9762-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                    new String[]{"android.permission.CAMERA"});
        }
        pendingPermissionRequest = -1;
    }

    private void resetPanelState() {
        panelOpened = false;
        refreshPanel();
    }

    private void refreshRoomInfo() {
        SendBean bean = sendBean;
        if (bean != null && bean.init != null) {
            updateCountText();
            roomNameView.setText("" + sendBean.init.name);
            initData();
            setupInputMode();
            if (countdownTimer == null) {
                setupTips();
            }
            glideView.setSendBean(sendBean);
        }
    }
}
