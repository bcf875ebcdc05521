package com.obdario.chat.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.async.callback.AsyncTaskCallback;
import com.obdario.async.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.data.bean.AddFriendlyResult;
import com.obdario.chat.data.bean.SystemAddFriendlyResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.CpMessage;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.chat.model.bean.MsgUserData;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.FloatGiftView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpMessageUpdate;
import com.obdario.cp.bean.CpValueUpdateBean;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.BubbleGiftInfo;
import com.obdario.user.model.UserFitDegreeBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.RemarkUpdateBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lib.media.audio.AudioPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Chat screen for a single peer. Bus events arrive in onMessageEvent and are matched against
 * chatUserId or targetUserInfo, so events about other conversations are dropped.
 */
@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback,
        AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, ChatContract.FamilyEventListener,
        EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener,
        EmojiFragment.OnEmojiPanelListener, KeyboardHeightWatcher.OnKeyboardHeightListener,
        EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.OnStateChangeListener {

    /**
     * Static, so every instance of this screen shares it. Event handlers compare payload user ids
     * against it. It starts as an empty string, not null.
     */
    public static String chatUserId = "";

    public final static int DEFAULT_COUNTDOWN = 10;
    private AudioPlayer animationHelper = new AudioPlayer();
    private boolean cpLevelShown;

    private FrameLayout contentFrame;
    private FloatGiftView floatGiftView;
    private LinearLayout bottomLayout;
    private TextView chatTitleText;
    private EditText inputEditText;
    private ImageButton recordButton;
    public ChatMessageAdapter messageAdapter;
    private TextView friendlyChangeText;
    private ChatContract.FamilyInviteHandler chatPresenter;

    private boolean callPending;
    public Bitmap avatarBitmap;

    private ImageView headerImageView;

    private ImageView headerImageView2;

    private RecyclerView recyclerView2;

    private String distanceText2 = "0km";
    private String chatSubject = "";
    UserInfo targetUserInfo = null;
    UserConstants userConstants = new UserConstants();
    /**
     * Running friendly total. chat_EVENT_CODE_007 adds each increment here and writes the sum back
     * to targetUserInfo as a string.
     */
    private double chatCoins = 0.0;
    private double fitDegreeValue = 0.0;

    ChatTitleBarAnimation titleBarAnimation;

    private TextView callHintText;

    /**
     * chat_EVENT_CODE_0134 adds "boom_light_animation" here before calling playBoomLight, so the
     * entry is queued before playback starts.
     */
    List<String> animationQueue = new ArrayList<>();

    private Runnable pendingRunnable;
    /**
     * Anchor database id for loadLocalMessages. chat_EVENT_CODE_001 sets it just before that call.
     */
    private long searchLongId;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "chat_EVENT_CODE_003": // 更新对应红包消息的状态并写回数据库
                if (event.getData() instanceof LiveRedPacket) {
                    LiveRedPacket liveRedPacket = (LiveRedPacket) event.getData();
                    if (ListUtils.isNotEmpty(messageAdapter.getMessages())) {
                        GsonParse msgGson = new GsonParse();
                        // Scans from the newest message back, because the packet being updated is
                        // most likely recent.
                        for (int i = messageAdapter.getMessages().size()-1;i>=0;i--) {
                            ChatMessage msg = messageAdapter.getMessages().get(i);
                            // nullToEmpty keeps a message with no id from throwing. Such a message
                            // can never match a packet id.
                            boolean isNeedToModify = StringUtils2.nullToEmpty(msg.getMsgID()).equals(liveRedPacket.getMsgId());
                            if (isNeedToModify && !StringUtils2.isEmpty(msg.getBody())) {
                                RedPacket redPacket = msgGson.fromJson(msg.getBody(), RedPacket.class);
                                if(redPacket!=null) {
                                    redPacket.setStatus(liveRedPacket.getStatus());
                                    redPacket.setStatusDesc(liveRedPacket.getStatusDesc());
                                    redPacket.setGoldnum(liveRedPacket.getGoldnum());
                                    String redPacketBody = msgGson.toJson(redPacket);
                                    msg.setBody(redPacketBody);
                                    // The database is updated too, so the new status survives a
                                    // reload. Compare chat_EVENT_CODE_0058, which only changes
                                    // memory.
                                    getChatDao().updateMessageBody(msg.getMsgID(), redPacketBody);
                                    messageAdapter.notifyDataSetChanged();
                                }
                                // Stops at the first id match even if the body did not parse, so
                                // at most one message is changed.
                                break;
                            }
                        }
                    }
                }
                break;

            case "EVENT_CODE_0016": {
                if (event.getData() instanceof FocusStatusData && targetUserInfo != null) {
                    FocusStatusData focusStatusData = (FocusStatusData) event.getData();
                    // Follow states are mapped in pairs. Following turns "0" into "2" and "3" into
                    // "1". Unfollowing reverses this. Any other value is left as it is.
                    if (!targetUserInfo.getUserid().equals(focusStatusData.getUserId())) return;
                    if (focusStatusData.isFollowed()) {
                        if ("0".equals(targetUserInfo.getIsfollowed())) {
                            targetUserInfo.setIsfollowed("2");
                        } else if ("3".equals(targetUserInfo.getIsfollowed())) {
                            targetUserInfo.setIsfollowed("1");
                        }
                    } else {
                        if ("2".equals(targetUserInfo.getIsfollowed())) {
                            targetUserInfo.setIsfollowed("0");
                        } else if ("1".equals(targetUserInfo.getIsfollowed())) {
                            targetUserInfo.setIsfollowed("3");
                        }
                    }

                    showFollowHint();
                }
                break;
            }

            case "EVENT_CODE_0028": {
                if (event.getData() instanceof RemarkUpdateBean) {
                    RemarkUpdateBean bean = (RemarkUpdateBean) event.getData();
                    if (targetUserInfo != null && StringUtils2.nullToEmpty(targetUserInfo.getUserid()).equals(bean.getUserId())) {
                        targetUserInfo.setRemark(StringUtils2.nullToEmpty(bean.getRemark()));
                        updateDisplayName();
                        setTitleNickname(StringUtils2.nullToEmpty(chatSubject));
                    }
                }
                break;
            }

            case "EVENT_CODE_0058":
                if (event.getData() instanceof RedPacket) {
                    RedPacket redPacket = (RedPacket) event.getData();
                    if (ListUtils.isNotEmpty(messageAdapter.getMessages())) {
                        GsonParse msgGson = new GsonParse();
                        for (int i = messageAdapter.getMessages().size()-1;i>=0;i--) {
                            ChatMessage msg = messageAdapter.getMessages().get(i);
                            // Unlike chat_EVENT_CODE_003, there is no break, so every message with
                            // this id and a non-empty body gets the whole packet as its new body.
                            // Nothing is written to the database.
                            boolean isNeedToModify = msg != null&& TextUtil.nullToEmpty(msg.getMsgID()).equals(redPacket.getMsgId());
                            if (isNeedToModify) {
                                if (!TextUtil.isEmpty(msg.getBody())) {
                                    msg.setBody(msgGson.toJson(redPacket));
                                    messageAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                break;

            case "chat_EVENT_CODE_001": {
                // An empty list gives no anchor to load older messages from.
                if (CollectionUtils.isEmpty(messageAdapter.getMessages())) {
                    break;
                }

                // The last message in memory is the anchor for the local load.
                ChatMessage msg = messageAdapter.getMessages().get(messageAdapter.getMessages().size() - 1);
                // 内存中的消息还没有数据库id时，从数据库中查出
                if (msg.getDbLongId() <= 0) {
                    // If the message is not in the database yet, there is no id to load from, so
                    // the load is skipped.
                    msg = getChatDao().findMessageById(msg.getMsgID());
                    if (msg == null)
                        break;
                    searchLongId = msg.getDbLongId();
                } else {
                    searchLongId = msg.getDbLongId();
                }

                loadLocalMessages();
            }
            break;

            case "chat_EVENT_CODE_005":
                // The payload is cast without a check, so senders of this code must post a
                // ChatMessage or null.
                handleChatMessage((ChatMessage) event.getData());
                break;

            case "chat_EVENT_CODE_006":
                if (event.getData() instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) event.getData();
                    // Only messages to or from the current peer are appended.
                    if (!chatUserId.equals(chatMessage.getFromUserid())
                            && !chatUserId.equals(chatMessage.getToUserid())) {
                        break;
                    }
                    messageAdapter.getMessages().add(chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    scrollToBottom(false);
                }
                break;

            case "chat_EVENT_CODE_007":
                // The payload is cast without a check, so senders must post a
                // SystemAddFriendlyResult. A null payload ends the handler.
                SystemAddFriendlyResult result = (SystemAddFriendlyResult) event.getData();
                if (result == null) return;
                if (TextUtil.isEmpty(result.userid)) return;
                if (!result.userid.equals(chatUserId)) return;
                if (targetUserInfo == null) return;
                try {
                    // BigDecimal keeps decimal sums exact. For example, 0.1 + 0.2 gives 0.3 here,
                    // while plain double addition gives 0.30000000000000004. BigDecimal.valueOf
                    // throws on NaN or infinity; the catch then leaves chatCoins unchanged.
                    chatCoins = BigDecimal.valueOf(chatCoins).add(BigDecimal.valueOf(result.friendly)).doubleValue();
                } catch (Exception ignored) {
                }
                targetUserInfo.setFriendly(String.valueOf(chatCoins));
                targetUserInfo.setFriendly_icon_show("1");
                // Posted to the input view's queue, so the keyboard opens after the current event
                // has been handled.
                inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.showSoftInput(NewChatActivity.this, inputEditText);
                    }
                });
                showFlowerAnimation(false);

                break;

            case "chat_EVENT_CODE_008":
                init();
                break;

            case "chat_EVENT_CODE_009":
                processContactList();
                break;

            case "chat_EVENT_CODE_010":
                refreshChatInfo();
                break;

            case "chat_EVENT_CODE_011":
                finish();
                break;

            case "chat_EVENT_CODE_013":
                if (event.getData() instanceof GameInfoEntity.GameInfo) {
                    GameInfoEntity.GameInfo gameInfoEntity = (GameInfoEntity.GameInfo) event.getData();
                    dispatchGameInvite(gameInfoEntity);
                }
                break;

            case "chat_EVENT_CODE_014":
                if (event.getData() instanceof GameH5ResultData) {
                    GameH5ResultData resultData = (GameH5ResultData) event.getData();
                    handleGameResult(resultData);
                }
                break;

            case "chat_EVENT_CODE_015":
                finishMiniGame(false);
                break;

            case "chat_EVENT_CODE_018":
                if (event.getData() instanceof String && TextUtil.nullToEmpty((String) event.getData()).equals(chatUserId) && ListUtils.isNotEmpty(messageAdapter.getMessages())) {
                    for (int i = 0;i<messageAdapter.getMessages().size();i++){
                        ChatMessage msg = messageAdapter.getMessages().get(i);
                        // Messages with commType 2, 9 or 10 keep their ack. So do messages in
                        // state 4, 0 or 1. All other messages are marked acknowledged with ack 1.
                        if(msg.getCommType() == 2 || msg.getCommType() == 9 ||
                                msg.getCommType() == 10) {

                        } else if (msg.getState() == 4 || msg.getState() == 0 || msg.getState() == 1) {
                        } else {
                            msg.setAck(1);
                        }
                    }
                    refreshChatAdapter(messageAdapter);
                }
                break;

            case "chat_EVENT_CODE_017":
                // Opens the gift shop only while this screen is resumed, not from the background.
                if (resumed) {
                    openGiftShop();
                }
                break;

            case "chat_EVENT_CODE_016":{
                if (event.getData() instanceof AddFriendlyResult) {
                    AddFriendlyResult addFriendlyResult = (AddFriendlyResult) event.getData();
                    if (TextUtil.isNotEmpty(chatUserId) && chatUserId.equals(addFriendlyResult.getFriend_userid())) {
                        requestNearbyUsers();
                    }
                }
                break;
            }

            case "chat_EVENT_CODE_019":
                if (event.getData() instanceof String) {
                    handleSystemMessage((String) event.getData());
                }
                break;

            case "chat_EVENT_CODE_021":
                if (event.getData() instanceof ChatBoxResultBean) {
                    ChatBoxResultBean chatBoxResult = (ChatBoxResultBean) event.getData();
                    if (!chatUserId.equals(chatBoxResult.getUserid_to())
                            && !chatUserId.equals(chatBoxResult.getUserid_from())) {
                        break;
                    }
                    updateMessageStatus(chatBoxResult.getMsg_id(), "1", false);
                }
                break;

            case "chat_EVENT_CODE_024": {
                if (event.getData() instanceof BubbleGiftInfo) {
                    BubbleGiftInfo bubbleGiftInfo = (BubbleGiftInfo) event.getData();
                    if (TextUtil.nullToEmpty(chatUserId).equals(bubbleGiftInfo.getUserid()) && floatGiftView != null) {
                        updateBubbleGiftVisibility();
                        floatGiftView.setBubbleGiftInfo(bubbleGiftInfo);
                    }
                }
            }
            break;

            case "EVENT_CODE_0080":
                // 隐藏气泡礼物，并把隐藏状态写回用户缓存
                if (event.getData() instanceof Integer && ((Integer) event.getData()).intValue() == 0 && floatGiftView != null
                        && TextUtil.nullToEmpty(chatUserId).equals(floatGiftView.getUserid())) {
                    // Clearing the view's userid makes later hide events for this peer fail the
                    // userid check above.
                    floatGiftView.setUserid("");
                    floatGiftView.setVisibility(View.GONE);
                    UserCacheExtEntity cache = CacheSetup.getInstance().query(TextUtil.nullToEmpty(chatUserId));
                    if (cache != null) {
                        String bubbleGiftJsonData = cache.getBubbleGiftJsonData();
                        if (!TextUtil.isBlank(bubbleGiftJsonData)) {
                            BubbleGiftInfo bubbleGiftInfo = new GsonParse().fromJson(bubbleGiftJsonData, BubbleGiftInfo.class);
                            if (bubbleGiftInfo != null) {
                                bubbleGiftInfo.setViewVisibility(false);
                                cache.setBubbleGiftJsonData(new GsonParse().toJson(bubbleGiftInfo));
                            }
                        }
                        // The cache is saved whenever it exists, even when the bubble data was
                        // blank or did not parse.
                        CacheSetup.getInstance().save(TextUtil.nullToEmpty(chatUserId), cache);
                    }
                }
                break;

            case "chat_EVENT_CODE_023": {
                if (event.getData() instanceof String) {
                    String sendCpTargetUserId = (String) event.getData();
                    if (TextUtil.isEmpty(sendCpTargetUserId)) {
                        return;
                    }
                    if (!sendCpTargetUserId.equals(chatUserId)) {
                        return;
                    }
                    showGuardSucceedDialog(false);
                }
            }
            break;

            case "chat_EVENT_CODE_025": {
                if (chatPresenter != null && !isFinishing() && event.getData() instanceof String) {
                    chatPresenter.sendUserEvent(chatUserId, (String) event.getData());
                }
            }
            break;

            case "chat_EVENT_CODE_028":
                if (event.getData() instanceof MsgUserData) {
                    MsgUserData msgUserData = (MsgUserData) event.getData();
                    if (msgUserData.getUserId().equals(chatUserId)) {
                        if (messageAdapter != null) {
                            // Only the first message with a matching id is removed.
                            int pos = -1;
                            for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                                if (msgUserData.getMsgId().equals(messageAdapter.getMessages().get(i).getMsgID())) {
                                    pos = i;
                                    break;
                                }
                            }
                            if (pos >= 0) {
                                messageAdapter.getMessages().remove(pos);
                                messageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;

            case "chat_EVENT_CODE_031":
                if (event.getData() instanceof String) {
                    String sendFlowerId = (String) event.getData();
                    if (TextUtil.isEmpty(sendFlowerId)) {
                        return;
                    }
                    if (!sendFlowerId.equals(chatUserId)) {
                        return;
                    }
                    showCrystalFlower(false);
                }
                break;

            case "chat_EVENT_CODE_033":
                if (event.getData() instanceof String) {
                    String content = (String) event.getData();
                    if (TextUtil.isEmpty(content)) {
                        return;
                    }
                    sendTextMessage(content, 0L);
                    resetFriendlyText();
                }
                break;

            case "chat_EVENT_CODE_034":

                refreshTopMessage();

                break;

            case "chat_EVENT_CODE_035": {
                if (event.getData() instanceof ChatMessage) {
                    ChatMessage msgItem = (ChatMessage) event.getData();
                    if (chatUserId == null) {
                        return;
                    }
                    if (!chatUserId.equals(msgItem.getToUserid())
                            && !chatUserId.equals(msgItem.getFromUserid())) {
                        return;
                    }
                    if (messageAdapter != null) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Runs on the main thread 500 ms later. If the message is not in the list
                        // by then, nothing changes. Only the user extension is copied from the
                        // event message.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (messageAdapter == null) {
                                    return;
                                }
                                boolean isChange = false;
                                for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                                    if (msgItem.getMsgID().equals(messageAdapter.getMessages().get(i).getMsgID())) {
                                        messageAdapter.getMessages().get(i).setUserExt(msgItem.getUserExt());
                                        isChange = true;
                                        break;
                                    }
                                }
                                if (isChange)
                                    messageAdapter.notifyDataSetChanged();
                            }
                        }, 500);

                    }
                }
                break;
            }

            case "EVENT_CODE_0125":
                if (event.getData() instanceof UserFitDegreeBean) {
                    UserFitDegreeBean fitDegree = (UserFitDegreeBean) event.getData();
                    if (targetUserInfo != null && TextUtil.isNotEmpty(fitDegree.getUserId())
                            && fitDegree.getUserId().equals(targetUserInfo.getUserid())) {
                        // If fit-degree info is already set, it is always replaced and cached.
                        // Otherwise it is set only when the cache already holds fit-degree info.
                        if (targetUserInfo.getHehun_info() != null) {
                            targetUserInfo.setHehun_info(fitDegree);
                            UserCacheExtEntity cache = getUserCacheExt();
                            if (cache != null) {
                                cache.setHehunInfo(new GsonParse().toJson(targetUserInfo.getHehun_info()));
                                CacheSetup.getInstance().save(targetUserInfo.getUserid(), cache);
                            }
                            // Re-sent under a different code, so it does not loop back into this
                            // case.
                            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0127", fitDegree));
                            refreshChatAdapter(messageAdapter);
                        } else {
                            UserCacheExtEntity cache = getUserCacheExt();
                            if (cache != null && TextUtil.isNotEmpty(cache.getHehunInfo())) {
                                targetUserInfo.setHehun_info(fitDegree);
                                cache.setHehunInfo(new GsonParse().toJson(targetUserInfo.getHehun_info()));
                                CacheSetup.getInstance().save(targetUserInfo.getUserid(), cache);
                                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0127", fitDegree));
                                refreshChatAdapter(messageAdapter);
                            }
                        }
                        // The presenter is told about every update that matches the peer,
                        // whichever branch ran.
                        if (null != chatPresenter) {
                            chatPresenter.onFitDegreeUpdated(fitDegree.getUserId());
                        }
                    }
                }
                break;

            case "EVENT_CODE_0134":
                if (event.getData() instanceof String) {
                    String targetUserId = (String) event.getData();
                    if (targetUserInfo != null && targetUserInfo.getUserid() != null && targetUserInfo.getUserid().equals(targetUserId)) {
                            animationQueue.add("boom_light_animation");
                            playBoomLight(false);
                    }
                }
                break;

            case "EVENT_CODE_0140":
                if (event.getData() instanceof String) {
                    String targetUserId = (String) event.getData();
                    if (targetUserInfo != null && targetUserInfo.getUserid() != null && targetUserInfo.getUserid().equals(targetUserId)) {
                        refreshChatAdapter(messageAdapter);
                    }
                }
                break;

            case "EVENT_CODE_0141": {
                ChatMessage summonMessage = (ChatMessage) event.getData();
                if (summonMessage == null) {
                    return;
                }
                if (chatUserId == null) {
                    return;
                }
                // Matches only when the peer is the recipient, unlike the other cases that accept
                // either direction. The summon flag is changed in memory and the adapter is not
                // refreshed.
                if (chatUserId.equals(summonMessage.getToUserid()) && messageAdapter != null) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (messageAdapter == null) {
                        return;
                    }
                    for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                        if (summonMessage.getMsgID().equals(messageAdapter.getMessages().get(i).getMsgID())) {
                            UserExt userExt = messageAdapter.getMessages().get(i).getUserExt();
                            if (userExt != null && userExt.getSummon() != null) {
                                // Success type "1" is written only when the message has both a
                                // user extension and a summon.
                                userExt.getSummon().setSuccessType("1");
                            }
                            // The first id match ends the handler, whether or not a summon was
                            // found.
                            return;
                        }
                    }
                }
                break;
            }

            case "EVENT_CODE_0152":
                if (event.getData() instanceof SoundTranslateCmdBean) {
                    SoundTranslateCmdBean soundTranslateCmdBean = (SoundTranslateCmdBean) event.getData();
                    if (soundTranslateCmdBean.getTo_userid() != null && soundTranslateCmdBean.getTo_userid().equals(chatUserId)) {
                        updateSoundTranslate(soundTranslateCmdBean);
                    }
                }
                break;

            case "chat_EVENT_CODE_040": {
                if (event.getData() instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) event.getData();

                    if (chatUserId == null) {
                        return;
                    }
                    if (!chatUserId.equals(chatMessage.getToUserid())
                            && !chatUserId.equals(chatMessage.getFromUserid())) {
                        return;
                    }
                    if (messageAdapter != null) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Same 500 ms delayed lookup as chat_EVENT_CODE_035, but it replaces the
                        // message body.
                        new Handler().postDelayed(() -> {
                            if (messageAdapter == null) {
                                return;
                            }
                            boolean isChange = false;
                            for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                                if (chatMessage.getMsgID().equals(messageAdapter.getMessages().get(i).getMsgID())) {
                                    messageAdapter.getMessages().get(i).setBody(chatMessage.getBody());
                                    isChange = true;
                                    break;
                                }
                            }
                            if (isChange)
                                messageAdapter.notifyDataSetChanged();
                        }, 500);
                    }
                }
                break;
            }

            case "chat_EVENT_CODE_042": {
                if (event.getData() instanceof ChatMessage) {
                    ChatMessage msgItem = (ChatMessage) event.getData();
                    if (chatUserId == null) {
                        return;
                    }
                    if (!chatUserId.equals(msgItem.getToUserid())
                            && !chatUserId.equals(msgItem.getFromUserid())) {
                        return;
                    }
                    if (messageAdapter != null) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Posted with no delay, so the state change lands after the current event
                        // is dispatched. Only the state field is copied.
                        new Handler().post(() -> {
                            if (messageAdapter == null) {
                                return;
                            }
                            boolean isChange = false;
                            for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                                if (msgItem.getMsgID().equals(messageAdapter.getMessages().get(i).getMsgID())) {
                                    messageAdapter.getMessages().get(i).setState(msgItem.getState());
                                    isChange = true;
                                    break;
                                }
                            }
                            if (isChange)
                                messageAdapter.notifyDataSetChanged();
                        });
                    }
                }
                break;
            }

            case "chat_EVENT_CODE_043": {
                ChatMessageAdapter msglist = messageAdapter;
                if (msglist != null && ListUtils.isNotEmpty(msglist.getMessages())) {
                    // The adapter is refreshed only when markFailedMessages reports that it
                    // changed something.
                    if (markFailedMessages(messageAdapter.getMessages())) {
                        refreshChatAdapter(messageAdapter);
                    }
                }
                break;
            }

            case "chat_EVENT_CODE_044":
                if (event.getData() instanceof String) {
                    try {
                        // optString returns an empty string for a missing key. That empty id then
                        // fails the peer check or finds no message. Malformed JSON is caught and
                        // logged.
                        JSONObject object = new JSONObject((String) event.getData());
                        String userId = object.optString("KEY_USERID");
                        String msgId = object.optString("KEY_CHAT_MESSAGE_ID");
                        if (TextUtil.nullToEmpty(userId).equals(getPeerUserId())) {
                            ChatMessage msg = messageAdapter.getMessageById(msgId);
                            if (msg != null) {
                                // State 6 is set only on a message from the current peer that is
                                // found by id.
                                msg.setState(6);
                                refreshChatAdapter(messageAdapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "chat_EVENT_CODE_045":
                if (event.getData() instanceof String) {
                    String sendUserId = (String) event.getData();
                    if (TextUtil.isNotEmpty(getTargetUserId()) && getTargetUserId().equals(sendUserId)) {
                        requestNearbyUsers();
                    }
                }
                break;

            case "chat_EVENT_CODE_046":
                if (event.getData() instanceof CpMessageUpdate) {
                    CpMessageUpdate messageUpdate = (CpMessageUpdate) event.getData();
                    String sendUserId2 = messageUpdate.getUserId();
                    if (TextUtil.isNotEmpty(getTargetUserId()) && getTargetUserId().equals(sendUserId2)
                            && ListUtils.isNotEmpty(messageAdapter.getMessages())) {
                        for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                            ChatMessage msg = messageAdapter.getMessages().get(i);
                            // 修改cp状态
                            if (msg != null && messageUpdate.getMsgId().equals(msg.getMsgID())) {
                                // If the matched message has no CP info, the whole handler ends.
                                // No later message is checked.
                                if (!ChatMessageUtils.hasCpInfo(msg)) {
                                    return;
                                }
                                CpMessage cp = msg.getUserExt().getCp_info();
                                cp.setStatus(messageUpdate.getStatus());
                                // The CP id is copied only when the new status is "1". Other
                                // statuses keep the old id.
                                if ("1".equals(messageUpdate.getStatus())) {
                                    cp.setCp_id(messageUpdate.getCpId());
                                }
                                msg.getUserExt().setCp_info(cp);

                                refreshChatAdapter(messageAdapter);
                                return;
                            }
                        }
                    }
                }
                break;

            case "cp_EVENT_CODE_021":
                if (event.getData() instanceof String) {
                    String cpTargetUserId = (String) event.getData();
                    if (resumed && TextUtil.isNotEmpty(getTargetUserId()) && getTargetUserId().equals(cpTargetUserId)) {
                        // Resetting this flag lets the CP level be shown again after the data
                        // reloads. It applies only while the screen is resumed.
                        cpLevelShown = false;
                        requestNearbyUsers();
                    }
                }
                break;

            case "chat_EVENT_CODE_047":
                try {
                    if (messageAdapter != null && titleBarAnimation != null && targetUserInfo != null) {
                        // The try only covers scheduling. Exceptions thrown later inside run() are
                        // not caught here.
                        titleBarAnimation.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The local user's frame goes on the right avatar and the peer's
                                // frame on the left.
                                AvatarFrameManager.getInstance().loadAvatarFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(), ApplicationBase.getUserInfo().getAvatar_frame_image_anim(), titleBarAnimation.getImageRightUserAvatar(), "chat_header");
                                AvatarFrameManager.getInstance().loadAvatarFrame(targetUserInfo.getAvatar_frame_image(), targetUserInfo.getAvatar_frame_image_anim(), titleBarAnimation.getImageLeftUserAvatar(), "chat_header");
                                refreshChatAdapter(messageAdapter);
                            }
                        }, 500);

                    }
                } catch (Exception e) {
                }

                break;

            case "EVENT_CODE_0186":
                if (event.getData() instanceof MessageKeywordInfo) {
                    showMessageKeyword((MessageKeywordInfo) event.getData());
                }
                break;

            case "cp_EVENT_CODE_027":
                if (event.getData() instanceof CpValueUpdateBean) {
                    CpValueUpdateBean cpValueUpdateBean = (CpValueUpdateBean) event.getData();
                    final String targetUserId = getTargetUserId();
                    // Needs a non-empty CP value and a CP user id equal to the current peer.
                    if (TextUtil.isNotEmpty(cpValueUpdateBean.getCp_value()) && TextUtil.isNotEmpty(targetUserId) && targetUserId.equals(cpValueUpdateBean.getCp_userid())) {
                        updateCpValue(cpValueUpdateBean.getCp_value());
                    }
                }
                break;

            default:
                break;
        }
    }
}
