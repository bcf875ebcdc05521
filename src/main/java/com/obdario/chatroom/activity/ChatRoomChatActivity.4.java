package com.obdario.chatroom.activity;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.rensavio.android.data.prefs.PreferenceHelper;
import com.rensavio.android.sdk.util.SdkStringUtils;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.airdrop.logic.AirDropAdapter;
import com.obdario.airdrop.logic.AirDropHelper;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.interfaces.GiftEventListener;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtils;
import com.obdario.event.callback.AsyncTaskCallback;
import com.obdario.event.callback.ChatEventCallback;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.utils.LiveUtils;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Chat room screen. Most room events arrive as broadcasts through chatReceiver, which dispatches
 * on the intent action and ignores actions it does not list.
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements
        ChatRoomContract.ChatRoomView,
        View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener,
        FunctionPanelFragment.FunctionPanelListener,
        BigExpressPopWindow.BigExpressListener,
        ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks,
        KeyboardHeightWatcher.KeyboardHeightListener, AsyncTaskCallback,
        EmojiFragment.EmojiSelectListener, EmojiFragment.EmojiDeleteListener, EmojiFragment.EmojiInputListener,
        EmojiFragment.EmojiSendListener, EmojiFragment.OnEmojiItemClickedListener,
        GiftChatRoomFragment.GiftChatRoomListener {

    /**
     * Comm type passed to buildAndSendMessage when the current user is kicked out of a room that
     * is not their own.
     */
    public static final int KICKED_COMM_TYPE = 14;
    /**
     * Static, so the join and member-action branches serialize across every instance of this
     * screen. This keeps cache and count updates from those two broadcasts from interleaving.
     */
    private static Object lockObject = new Object();
    private TextView noticeText;
    private AirDropListDialog airDropListDialog;
    private AirDropSuspendView airDropSuspendView;
    private LinearLayout contentLayout;
    private Button sendButton;
    private CircleTextProgressbar countdownProgressbar;
    private AirDropAdapter airDropAdapter;
    private ChatMessageAdapter chatAdapter;
    TextView titleText;
    private HorizontalGlideView glideView;
    private boolean isFamilyChat;
    public boolean autoPlayGift;
    private RelativeLayout titleLayout;
    private boolean hasPendingGift;
    private int keyboardHeight;
    private int onlineCount;
    private FrameLayout expressContainer;
    public SendBean sendBean;
    private FrameLayout functionContainer;
    public ImageView avatarView;
    private ImageView menuView;
    private ImageView redPacketView;
    private Fragment currentFragment;
    private View bottomPanel;
    private AutoHeightLayout autoHeightLayout;
    private TextView tipText;
    private KeyboardHeightWatcher keyboardWatcher;
    private EnterFrameLayout enterFrameLayout;
    private GiftFrameLayout firstGiftFrame;
    private GiftFrameLayout secondGiftFrame;
    private TextView hintText;
    private VideoChatGiftAnimView giftAnimView;
    private FrameLayout giftContainer;
    public int roomType;
    Fragment giftFragment;
    private String announcement;
    private int panelState = 0;
    private DisplayImageOptions imageOptions = null;
    private String forbiddenTip = "";
    private String pendingText = null;
    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
    /**
     * Starts at -1. It is set to 0 just before finishing after the current user is kicked.
     */
    private int currentPosition = -1;
    /**
     * When true, the online count is recomputed from the cache by countOnlineUsers. When false,
     * onlineCount is adjusted by +1 or -1 for each join, quit or kick.
     */
    private boolean isMemberListReady = false;
    public String roomId = null;
    private boolean initialized = false;
    private List<ChatRoomMember> roomMembers = new ArrayList<>();
    public int animDuration = 400;
    private LiveRedPacket currentRedPacket = null;
    /**
     * Red packets that arrive while a panel is open (panelState > 0) wait here. They are shown one
     * at a time, from the head, whenever a panel closes.
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private int pageSize = 10;
    private boolean airDropLoaded = false;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {

        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is dropped before any action is read.
            if (intent == null) {
                return;
            }
            if (BroadcastActions.ACTION_ROOM_CHAT_MESSAGE.equals(intent.getAction())) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                appendMessage(chatMessage);
            } else if (BroadcastActions.ACTION_MEMBER_JOIN.equals(intent.getAction())) { // 房间成员进入房间的广播
                synchronized (lockObject) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    // Only senders whose id contains "roomchat" count. The id is split on "_" and
                    // element 1 is taken as the room id, so "roomchat_1001" gives "1001".
                    if (StringUtils2.isEmpty(fromUserId) || !fromUserId.contains("roomchat")) {
                        return;
                    }
                    String[] fromUserIdArr = fromUserId.split("_");
                    // Joins for other rooms, or arriving before sendBean.init is set, are ignored.
                    if (sendBean == null || sendBean.init == null || !StringUtils2.nullToEmpty(sendBean.init.room_id).equals(fromUserIdArr[1])) {
                        return;
                    }
                    String key = intent.getStringExtra("key");
                    ChatRoomMember chatRoomMember = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                    if (null == chatRoomMember) {
                        return;
                    }
                    // The key travels as a separate extra and is copied onto the member here.
                    chatRoomMember.key = key;
                    // The avatar frame fields are copied from userExt so that later display can
                    // read them from the member itself.
                    if (chatRoomMember.userExt != null) {
                        chatRoomMember.setAvatar_frame_image(chatRoomMember.userExt.getAvatar_frame_image());
                        chatRoomMember.setAvatar_frame_image_anim(chatRoomMember.userExt.getAvatar_frame_image_anim());
                    }
                    // Both maps are keyed by userid, so a repeated join replaces the earlier entry
                    // for that user instead of adding a second one.
                    memberCache.pendingMembers.put(chatRoomMember.userid, chatRoomMember);
                    memberCache.membersById.put(chatRoomMember.userid, chatRoomMember);

                    // addMember runs only when containsMember reports the member absent.
                    if (!memberCache.containsMember(chatRoomMember)) { // 说明是新用户进入房间
                        memberCache.addMember(chatRoomMember);
                    }
                    if (isMemberListReady) {
                        countOnlineUsers();
                    } else {
                        onlineCount = onlineCount + 1;
                        updateCountText();
                    }
                    // Both values default to "0" when there are no properties. Each property is a
                    // prefixed string, so "chatroomInvisible_1" yields "1". If several items
                    // match, the last one wins.
                    String chatroomInvisible = "0";
                    String nobleLevel = "0";
                    if (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null) {
                        for (String item : chatRoomMember.userExt.propertys) {
                            if (item.contains("chatroomInvisible_")) {
                                chatroomInvisible = item.replace("chatroomInvisible_", "");
                            }
                            if (item.contains("nobleLevel")) {
                                nobleLevel = item.replace("nobleLevel_", "");
                            }
                        }
                    }
                    // The entry animation is queued only for visible members ("0") who either have
                    // a noble level of at least 3, or have non-empty properties and an anim value
                    // other than empty or "0".
                    if ("0".equals(chatroomInvisible) && (StringUtils2.toInt(nobleLevel) >= 3
                            || (null != chatRoomMember.userExt && null != chatRoomMember.userExt.propertys && chatRoomMember.userExt.propertys.size() > 0
                                && !StringUtils2.isEmpty(chatRoomMember.userExt.anim)
                                && !"0".equals(chatRoomMember.userExt.anim)))) {
                        roomMembers.add(chatRoomMember);
                        showMemberEnter();
                    }
                }

            } else if (BroadcastActions.ACTION_KICKED_OUT.equals(intent.getAction())) { // 踢出房间
                String messageroomid = intent.getStringExtra("messageroomid");
                // The kick only applies when the message room id equals the current non-empty room
                // id. Room types 1 and 2 get the chat-room toast and every other type gets the
                // family toast.
                if (sendBean != null && sendBean.init != null && StringUtils2.isNotEmpty(sendBean.init.room_id) && sendBean.init.room_id.equals(messageroomid)) {
                    if (1 == roomType || 2 == roomType)
                        ToastUtil.showToast("您已被踢出聊天室");
                    else
                        ToastUtil.showToast("您已被踢出家族");
                    finish();
                }
            } else if (BroadcastActions.ACTION_GIFT_LINES_CHANGED.equals(intent.getAction())) { //礼物栏变化处理
                // Defaults to 1 line when the extra is missing. The gift frame margins are
                // recalculated after the line count changes.
                int lines = intent.getIntExtra("lines", 1);
                if (null != glideView) {
                    glideView.setLines(lines);
                }
                updateGiftFrameMargins();
            } else if (BroadcastActions.ACTION_AT_ME.equals(intent.getAction())) {//艾特广播处理
                refreshAtMeCount();
            } else if (BroadcastActions.ACTION_FORBIDDEN_STATE.equals(intent.getAction())) {
                String room_id = intent.getStringExtra("room_id");
                // Applies only when the broadcast names this room. The stored tip text is cleared
                // along with the state update.
                if (SdkStringUtils.isNotEmpty(room_id) && room_id.equals(sendBean.init.room_id)) {
                    hasPendingGift = intent.getBooleanExtra("forbidden_state", false);
                    forbiddenTip = "";
                }
            } else if (BroadcastActions.ACTION_MEMBER_ACTION.equals(intent.getAction())) { // 房间成员变动的广播
                synchronized (lockObject) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    if (StringUtils2.isEmpty(fromUserId) || !fromUserId.contains("roomchat")) {
                        return;
                    }
                    String[] fromUserIdArr = fromUserId.split("_");
                    if (StringUtils2.isEmpty(sendBean.init.room_id) || !sendBean.init.room_id.equals(fromUserIdArr[1])) {
                        return;
                    }
                    ArrayList<MemberAction> memberActionList = (ArrayList<MemberAction>) intent.getSerializableExtra("memberActionList");
                    if (memberActionList != null) {
                        // Actions are handled in list order. finish() in the join case does not
                        // stop the loop; only the self-kick branch returns early.
                        for (int i = 0; i < memberActionList.size(); i++) {

                            MemberAction memberAction = memberActionList.get(i);
                            if (memberAction != null) {
                                if ("join".equals(memberAction.action)) { // 加入
                                    // The current user's own join with Status "0" shows the
                                    // server-supplied content and closes the screen.
                                    if ("0".equals(memberAction.Status) && ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                        ToastUtils.showToast(memberAction.content);
                                        finish();
                                    }
                                }

                                // Only another member's quit with Status "1" removes that member.
                                // The current user's own quit is not handled here.
                                if ("quit".equals(memberAction.action)) { // 退出
                                    if ("1".equals(memberAction.Status) && !ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                        ChatRoomMember oldMember = memberCache.membersById.get(memberAction.UserID);
                                        if (oldMember != null) {
                                            memberCache.removeMember(oldMember);
                                            if (!isMemberListReady) {
                                                onlineCount = onlineCount - 1;
                                                updateCountText();
                                            }
                                        }
                                    }

                                }

                                // A kick is handled in one of three ways. It depends on whether
                                // the current user issued it ("From"), is its target, or is
                                // neither.
                                if ("kick".equals(memberAction.action)) { // 踢人
                                    ChatRoomMember oldMember = memberCache.membersById.get(memberAction.UserID);
                                    String from = intent.getStringExtra("From");
                                    // The current user issued the kick. Status "1" removes the
                                    // target from the cache; any other status shows the server
                                    // content.
                                    if (ApplicationBase.getUserInfo().getUserid().equals(from)) {
                                        if ("1".equals(memberAction.Status)) {
                                            if (oldMember != null) {
                                                memberCache.removeMember(oldMember);
                                                if (!isMemberListReady) {
                                                    onlineCount = onlineCount - 1;
                                                    updateCountText();
                                                }
                                            }
                                        } else {
                                            ToastUtils.showToast(memberAction.content);
                                        }
                                    } else if (ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                        // The current user is the target. KICKED_COMM_TYPE is sent
                                        // only when the room is not the current user's own.
                                        if ("1".equals(memberAction.Status)) {//"1"表示被踢成功
                                            ToastUtils.showToast(memberAction.content);
                                            if (!ChatRoomChatActivity.this.isCurrentUserRoom()) {
                                                buildAndSendMessage("", KICKED_COMM_TYPE, "", 0L, null, false);
                                            }
                                            currentPosition = 0;
                                            finish();
                                            // Returning here skips the recount below, since the
                                            // screen is finishing.
                                            return;
                                        }
                                    } else {
                                        // 其他成员被踢
                                        if (oldMember != null) {
                                            memberCache.removeMember(oldMember);
                                            if (!isMemberListReady) {
                                                onlineCount = onlineCount - 1;
                                                updateCountText();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // When the member list is ready, the count is rebuilt once after the whole
                    // batch rather than once per action.
                    if (isMemberListReady) {
                        countOnlineUsers();
                    }
                }
            } else if (BroadcastActions.ACTION_OPEN_ALBUM.equals(intent.getAction())) {
                showGalleryTip();
            } else if (BroadcastActions.ACTION_OPEN_CAMERA.equals(intent.getAction())) {
                // Runtime camera permission is needed only above API 22. The request uses code 1,
                // and the camera opens directly once the permission is held.
                if (Build.VERSION.SDK_INT > 22) {
                    if (PermissionChecker2.checkSelfPermission(ChatRoomChatActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        PermissionChecker2.requestPermissions(ChatRoomChatActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
            } else if (BroadcastActions.ACTION_CLEAR_MESSAGES.equals(intent.getAction())) {
                // 此处无需处理
            } else if (BroadcastActions.ACTION_PANEL_CLOSED.equals(intent.getAction())) {
                handleFragmentBack();
                // Index 4 with a LiveRedPacket payload opens that packet's detail view after the
                // panel-back handling.
                int index = intent.getIntExtra("index", 0);
                if (index == 4 && intent.getSerializableExtra("data") instanceof LiveRedPacket) {
                    LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("data");
                    showRedPacketDetailFragment(liveRedPacket);
                }
                // A queued packet is shown only when no panel is open. The head is shown first and
                // then removed, so packets appear in arrival order.
                if (redPacketQueue.size() > 0 && panelState <= 0) {
                    currentRedPacket = redPacketQueue.get(0);
                    showRedPacketShowFragment(currentRedPacket);
                    redPacketQueue.remove(0);
                }
            } else if (BroadcastActions.ACTION_ROOM_STATE.equals(intent.getAction())) {
                int index = intent.getIntExtra("index", 0);
                // Index 404 closes the screen. Other values are ignored.
                if (index == 404) {
                    finish();
                }
            } else if (BroadcastActions.ACTION_GIFT_ANIMATION.equals(intent.getAction())) {
                LiveGift liveSelectedGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                showGiftAnimation(liveSelectedGift);
            } else if (BroadcastActions.ACTION_GIFT_LIVE_SEND.equals(intent.getAction())) {
                Logger.log("ChatRoomChatActivity", "送礼物", "ACTION_GIFT_LIVE_SEND");
                // The send is dropped when this screen is in the background and another chat
                // activity is current, so it is not handled twice.
                if (!isForeground() && NewChatBaseActivity.currentChatActivity != null)
                    return;
                int from = intent.getIntExtra("from", 0);
                String toId = intent.getStringExtra("receiveid");
                String receiveName = intent.getStringExtra("receiveName");
                String receiveAvatar = intent.getStringExtra("receiveAvatar");
                // Sends with from == 10 are ignored entirely by this branch.
                if (from != 10) {
                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    String multiClickNum = intent.getStringExtra("multiClickNum");
                    if (null == gift || StringUtils2.isEmpty(multiClickNum))
                        return;
                    // The gift fragment is created once and reused for later sends. Anything that
                    // is not a GiftCommonFragment is treated as a GiftChatRoomFragment.
                    if (giftFragment == null) {
                        giftFragment = GiftPanelHelper.getInstance().createGiftFragment("chat_room");
                        if (giftFragment instanceof GiftCommonFragment) {
                            ((GiftCommonFragment) giftFragment).setRoomId(roomId);
                            ((GiftCommonFragment) giftFragment).prepare();
                            ((GiftCommonFragment) giftFragment).setGiftEventListener(giftEventListener);
                            ((GiftCommonFragment) giftFragment).setRoomType(roomType);
                            // Gift send parameters are set only once sendBean.init exists, because
                            // they need its role.
                            if (null != sendBean && null != sendBean.init) {
                                LiveUtils.getInstance().setGiftSendParams(giftEventListener, roomId, sendBean.init.role);
                            }
                        } else {
                            ((GiftChatRoomFragment) giftFragment).setRoomId(roomId);
                            ((GiftChatRoomFragment) giftFragment).prepare();
                            ((GiftChatRoomFragment) giftFragment).setGiftEventListener(giftEventListener);
                            ((GiftChatRoomFragment) giftFragment).setRoomType(roomType);
                            if (null != sendBean && null != sendBean.init) {
                                LiveUtils.getInstance().setGiftSendParams(giftEventListener, roomId, sendBean.init.role);
                            }
                        }
                    }
                    if (giftFragment instanceof GiftCommonFragment) {
                        // Receiver id, name and avatar are overwritten only when present.
                        // Otherwise the values from an earlier send stay on the reused fragment.
                        if (!TextUtils.isEmpty(toId))
                            ((GiftCommonFragment) giftFragment).setReceiverId(toId);
                        if(SdkStringUtils.isNotEmpty(receiveName)){
                            ((GiftCommonFragment) giftFragment).setReceiverName(receiveName);
                        }
                        if(SdkStringUtils.isNotEmpty(receiveAvatar)){
                            ((GiftCommonFragment) giftFragment).setReceiverAvatar(receiveAvatar);
                        }
                        ((GiftCommonFragment) giftFragment).setMultiClickNum(multiClickNum);
                        // A blind-box gift is sent as a new Gift built from the blind-box id,
                        // price and image, with gift type "1" and the original multi value.
                        if (ChatMessageUtils.isBlindBoxGift(gift)) {
                            Gift blindBoxGift = new Gift();
                            blindBoxGift.setId(gift.getBlind_box_id());
                            blindBoxGift.setGift_type("1");
                            blindBoxGift.setPrice(gift.getBlind_box_price());
                            blindBoxGift.setImage(gift.getBlind_box_image());
                            blindBoxGift.setMulti(gift.getMulti());
                            ((GiftCommonFragment) giftFragment).setSelectedGift(blindBoxGift);
                        } else {
                            ((GiftCommonFragment) giftFragment).setSelectedGift(gift);
                        }
                        ((GiftCommonFragment) giftFragment).setSendType(0);
                        ((GiftCommonFragment) giftFragment).sendGift();
                    } else {
                        if (!TextUtils.isEmpty(toId))
                            ((GiftChatRoomFragment) giftFragment).setReceiverId(toId);
                        if(SdkStringUtils.isNotEmpty(receiveName)){
                            ((GiftChatRoomFragment) giftFragment).setReceiverName(receiveName);
                        }
                        if(SdkStringUtils.isNotEmpty(receiveAvatar)){
                            ((GiftChatRoomFragment) giftFragment).setReceiverAvatar(receiveAvatar);
                        }
                        ((GiftChatRoomFragment) giftFragment).setMultiClickNum(multiClickNum);
                        if (ChatMessageUtils.isBlindBoxGift(gift)) {
                            Gift blindBoxGift = new Gift();
                            blindBoxGift.setId(gift.getBlind_box_id());
                            blindBoxGift.setGift_type("1");
                            blindBoxGift.setPrice(gift.getBlind_box_price());
                            blindBoxGift.setImage(gift.getBlind_box_image());
                            blindBoxGift.setMulti(gift.getMulti());
                            ((GiftChatRoomFragment) giftFragment).setSelectedGift(blindBoxGift);
                        } else {
                            ((GiftChatRoomFragment) giftFragment).setSelectedGift(gift);
                        }
                        ((GiftChatRoomFragment) giftFragment).setSendType(0);
                        ((GiftChatRoomFragment) giftFragment).sendGift();
                    }
                    // The progress is forced to 100 after the send, and the long-press tip flag is
                    // stored.
                    updateGiftProgress(100);
                    PreferenceHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
                }
            } else if (BroadcastActions.ACTION_ANNOUNCEMENT_UPDATED.equals(intent.getAction())){
                String text = intent.getStringExtra("text");
                String room_id = intent.getStringExtra("room_id");
                if(SdkStringUtils.isEmpty(text)){
                    return;
                }
                // An empty room_id applies the update to any room. A non-empty one must match
                // roomId.
                if (SdkStringUtils.isNotEmpty(room_id) && !room_id.equals(roomId)) {
                    return;
                }
                // Only room types 0 and 2 show the update, as a comm type 8 "announce" tip, and
                // store the new text. Other types ignore it, and announcement keeps its old value.
                if(roomType==0){
                    ChatMessage announceMessage = new ChatMessage();
                    announceMessage.setCommType(8);
                    announceMessage.setRoomID(StringUtils2.isNotEmpty(roomId) ? roomId : "");
                    announceMessage.setTipContent("announce");
                    announceMessage.setBody("家族公告更新：" + text);
                    if (null != chatAdapter) {
                        chatAdapter.getMessageList().add(announceMessage);
                        refreshMessageList();
                    }
                    ChatRoomChatActivity.this.announcement = text;
                }else if(roomType==2){
                    ChatMessage announceMessage = new ChatMessage();
                    announceMessage.setCommType(8);
                    announceMessage.setRoomID(StringUtils2.isNotEmpty(roomId) ? roomId : "");
                    announceMessage.setTipContent("announce");
                    announceMessage.setBody("公告更新：" + text);
                    if (null != chatAdapter) {
                        chatAdapter.getMessageList().add(announceMessage);
                        refreshMessageList();
                    }
                    ChatRoomChatActivity.this.announcement = text;
                }
            } else if(BroadcastActions.ACTION_MEDAL_ANIM.equals(intent.getAction())){
                MedalAnimEntity medalAnimEntity = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                // The animation plays now only in the current user's own room or in a family chat.
                // Otherwise the entity is stored as JSON under "addfamilymedal_Anim".
                if (isCurrentUserRoom() || isFamilyChat) {
                    showMedalAnim(medalAnimEntity);
                } else {
                    AppConfig.putString("addfamilymedal_Anim", new Gson().toJson(medalAnimEntity));
                }
            } else if (BroadcastActions.ACTION_GIFT_SELECTED.equals(intent.getAction())) {
                Gift liveSelectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                // Gift type "2" closes the current panel and opens the red-packet flow. An
                // air-drop gift triggers the air-drop action only when autoPlayGift is set.
                if (null != liveSelectedGift && "2".equals(liveSelectedGift.getGift_type())) {
                    handleFragmentBack();
                    showRedPacketFragment();
                } else if (AirDropHelper.isAirDropGift(liveSelectedGift) && autoPlayGift) {
                    ChatRoomChatActivity.this.onAirDropClicked();
                }
            } else if (BroadcastActions.ACTION_RED_PACKET_RECEIVED.equals(intent.getAction())) {
                LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String roomid = intent.getStringExtra("roomid");
                if (StringUtils2.isNotEmpty(roomid) && roomid.equals(roomId) && null != liveRedPacket) {
                    // While a panel is open, packets wait in redPacketQueue instead of replacing
                    // the visible one.
                    if (panelState > 0) {
                        redPacketQueue.add(liveRedPacket);
                    } else {
                        currentRedPacket = liveRedPacket;
                        showRedPacketShowFragment(currentRedPacket);
                    }
                }
            } else if (BroadcastActions.ACTION_GIFT_PROGRESS.equals(intent.getAction())) {
                if (!isForeground() && NewChatBaseActivity.currentChatActivity != null)
                    return;
                // A missing progress extra is treated as 100. The reply view is hidden and the
                // banner is made fully transparent.
                int process = intent.getIntExtra("process", 100);
                updateGiftProgress(process);
                hideReplyView();
                setBannerAlpha(0);
            } else if (BroadcastActions.ACTION_MESSAGE_CONTENT.equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if (!StringUtils2.isEmpty(content))
                    openMessageCenter(content);
            } else if (BroadcastActions.ACTION_PHOTO_TAKEN.equals(intent.getAction())) {
                String path = intent.getStringExtra("path");
                if (StringUtils2.isNotEmpty(path)) {
                    startCrop(Uri.parse("file://" + path), 3);
                } else {
                    ToastManager.getInstance().show(ChatRoomChatActivity.this, "拍照图片路径返回为空");
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_START_CAMERA_ACTIVITY)) {    // 打开摄像头
                startActivitySafely(new Intent(ChatRoomChatActivity.this, MyCameraQiniuActivity.class));
            } else if (BroadcastActions.ACTION_ROLE_CHANGED.equals(intent.getAction())) {
                String role = intent.getStringExtra("role");
                String room_id = intent.getStringExtra("room_id");
                // The role changes only when room_id is present and matches roomId, and role is
                // non-empty. An empty room_id passes the first check but fails the second.
                if (SdkStringUtils.isNotEmpty(room_id) && !room_id.equals(roomId)) {
                    return;
                }
                if (SdkStringUtils.isNotEmpty(room_id) && SdkStringUtils.isNotEmpty(role)) {
                    sendBean.init.role = role;
                }

            }
        }

    };
}
