package com.obdario.chatroom.activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.helper.ListUtil;
import com.rensavio.android.sdk.helper.NetworkUtil;
import com.rensavio.android.sdk.helper.TextUtil;
import com.rensavio.android.sdk.helper.toast.ToastUtil;
import com.rensavio.android.sdk.net.RequestError;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.data.UserInfoManager;
import com.rensavio.obdario.commonlibrary.event.ErrorLogger;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.PathUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.dao.ChatRoomMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.manager.ChatLogReporter;
import com.obdario.chat.manager.MessageSyncManager;
import com.obdario.chat.utils.MessageTypeUtil;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chatevent.callback.AsyncTaskCallback;
import com.obdario.chatevent.callback.ChatEventCallback;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.chatroom.entity.bean.ChatRoomAtData;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.interfaces.TaskCallback;
import com.obdario.common.util.AlertHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.expression.manager.ExpressionCollectManager;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.network.http.HttpRequest;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.room.task.TagTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.parseJson.OperateJson;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室聊天
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView,View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener,ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.KeyboardListener, AsyncTaskCallback, EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftPanelListener  {

    public static final int CODE_FOURTEEN = 14;
    private ChatMessageAdapter chatAdapter;
    private ChatRoomContract.Presenter presenter;
    String analyticsTag;
    ChatRoomMessageDao messageDao;
    public SendBean sendBean;
    private ImageView roomImageView;
    private FragmentManager fragmentManager;
    private ShowIcon showIcon;
    private Fragment currentFragment;
    private View bottomPanelView;
    private KeyboardHeightWatcher keyboardWatcher;
    private EnterFrameLayout enterFrameLayout;
    public int roomType;
    private DisplayImageOptions imageOptions = null;
    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
    private ChatMessage currentMessage = null;
    public String roomId = null;
    private boolean entered = false;
    private List pendingList = new ArrayList<>();
    private int pageSize = 10;
    private Handler handler = new Handler();

    private void buildAndSendMessage(String content, int msgType, String show_type, long valueDuration, MessageExt messageExt, boolean isPayment) {
        String showName = "";
        if (null != ApplicationBase.getUserInfo()) {
            showName = ApplicationBase.getUserInfo().getNickname();
        }
        if (StringUtils2.isNotEmpty(showName)) {
            showName = showName.replace("\n", "");
        }
        if (!StringUtils2.isEmpty(userId)) {
            long currentTime = System.currentTimeMillis();
            String msgId = userId + String.valueOf(currentTime);
            if (msgType == 0) {
                if (!StringUtils2.isEmpty(content)) {
                    currentMessage = ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send");
                    saveAndSendMessage(currentMessage,false);
                }
            } else if (msgType == 7 || msgType == 11) {
                if (!StringUtils2.isEmpty(content)) {
                    ChatRoomAtData data = buildAtData();
                    if(data != null && TextUtil.isNotEmpty(data.getIds())){
                        List<String> names = data.getNames();
                        if(StringUtils2.isNotEmpty(content)){
                            if(ListUtil.isNotEmpty(names)){
                                // names 中每一项为“原文#替换文本”
                                for(int i = 0 ; i < names.size(); i++){
                                    String str = names.get(i);
                                    if(TextUtil.isNotEmpty(str)){
                                        int index = str.indexOf("#");
                                        if(index != -1){
                                            String pattern = "(?<!\">)"+StringUtils2.escapeRegex(str.substring(0,index));
                                            String replacement =  str.substring(index + 1);
                                            content = content.replaceAll(pattern,replacement);

                                        }else{
                                            ErrorLogger.log("");
                                        }
                                    }
                                }
                            }
                        }
                        currentMessage = ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send");
                        applyMessageExtFields(messageExt);
                        applyMessageExtStyle(messageExt);
                        applyAirDropExt(messageExt);
                        applyMessageExtExtra(messageExt);
                        attachExt(currentMessage, messageExt);
                        attachExtExtra(currentMessage, messageExt);
                        attachExtStyle(currentMessage, messageExt);
                        dispatchMessage(currentMessage, false, data.getIds(), isPayment);
                    }else{
                        currentMessage = ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send");
                        applyMessageExtFields(messageExt);
                        applyMessageExtStyle(messageExt);
                        applyAirDropExt(messageExt);
                        applyMessageExtExtra(messageExt);
                        attachExt(currentMessage, messageExt);
                        attachExtExtra(currentMessage, messageExt);
                        attachExtStyle(currentMessage, messageExt);
                        dispatchMessage(currentMessage, false, "", isPayment);
                    }

                }
            } else if (msgType == 13) {
                saveAndSendMessage(ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send"),false);
            } else if (msgType == CODE_FOURTEEN) {//离开聊天室
                if (null != sendBean && null != sendBean.init) {
                    saveAndSendMessage(ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send"),false);
                }
            } else if (msgType == 15) {
                saveAndSendMessage(ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send"),false);
            } else {//发送图片，声音
                currentMessage = ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send");
                if (msgType == 1) {
                    if (null != messageExt) {
                        UserExt userExt = new UserExt();
                        userExt.setWebp_name(messageExt.getWebp_name());
                        currentMessage.setBody(messageExt.getWebp());
                        userExt.setImage_type(2);
                        userExt.setImage_id(messageExt.getImage_id());
                        userExt.setImage_md5(messageExt.getImage_md5());
                        currentMessage.setUserExt(userExt);
                    }
                }
                saveAndSendMessage(currentMessage,false);
            }
        }
    }

    private void sendRequest(String actionType, String str2) {
        TagTask request = new TagTask(this, 83, roomType == 2);
        request.start(new String[]{str2, actionType});
    }

    private void retractMessage(String msgId, String toR, String meR) {
        if (TextUtil.isEmpty(msgId)) {
            return;
        }
        toR = TextUtil.nullToEmpty(toR);
        meR = TextUtil.nullToEmpty(meR);
        List<ChatMessage> list = chatAdapter.getMessages();
        if (null == list) {
            return;
        }
        int size = list.size();
        ChatMessage message = null;
        boolean updatePosition = false;
        for (int i = 0; i < size; i++) {
            message = list.get(i);
            if (null == message) {
                continue;
            }
            if (msgId.equals(message.getMsgID())) {
                UserExt userExt = message.getUserExt();
                if(userExt == null){
                    userExt = new UserExt();
                }
                if(userExt.retract == 0){
                    userExt.retract = 2;
                    if (UserInfoManager.getInstance().getUserId().equals(extractRoomPart(message.getFromUserid(), 2))) {
                        userExt.setR_b(meR);
                    } else {
                        userExt.setR_b(toR);
                    }
                    message.setCreateTime(System.currentTimeMillis());
                    // 位置不变
                    updatePosition = true;
                }
                break;
            }
        }
        if(updatePosition){
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void handleGameInviteStatus(GameInfoEntity.GameInfo info) {
        String inviteStatus = info.getInvite_status();
        if (TextUtil.isEmpty(inviteStatus)) {
            return;
        }
        switch (inviteStatus) {
            case "3":
                onGameInviteStart(info);
                break;
            case "4":
                updateGameInviteStatus(info.getMsg_id(), "4", info.getTo());
                break;
            case "5": {
                GameEntity.Result result = new GameEntity.Result();
                result.setAvatar(TextUtil.nullToEmpty(info.getWinner_avatar()));
                updateGameResult(info.getMsg_id(), "5", result, info.getTo());
                break;
            }
            case "6":
                updateGameInviteStatus(info.getMsg_id(), "6", info.getTo());
                break;
            default:
                break;
        }
    }

    private void fillGiftReceiver(LiveGift gift) {
        if (gift == null) {
            return;
        }
        ChatRoomMember member = memberCache.members.get(gift.getGiftReceiverId());
        if (member != null) {
            gift.setSendAnchorOrViceA("0");
            gift.setGiftReceiver(StringUtils2.isEmpty(member.nickname) ? "" : member.nickname);
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        if (error != null && !isDestroyed() && !isFinishing()) {
            if (error.getCode() == 619) {
                AlertHelper.showAlert(this, "");
            } else {
                handleErrorAction(error);
            }
        }
    }

    private void handleMessageEvent(Map<String, Object> map) {
        Object value = map.get("chatMessage");
        if (value instanceof ChatMessage) {
            changeMessageStatus((ChatMessage) value, "3", false);
        }
    }

    private List<ListDialogBinder.ListDialogBean> buildMemberActions(String userId, String operateUserId, String status) {
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        list.add(new ListDialogBinder.ListDialogBean(1, ""));
        list.add(new ListDialogBinder.ListDialogBean(2, ""));
        list.add(new ListDialogBinder.ListDialogBean(3, ""));
        if (isManagerMode()) {
            if (canOperateUser(operateUserId)) {
                if ("1".equals(status)) {
                    list.add(new ListDialogBinder.ListDialogBean(8, ""));
                } else {
                    list.add(new ListDialogBinder.ListDialogBean(4, ""));
                }
            }
        } else if ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role)) {
            if ("1".equals(status)) {
                list.add(new ListDialogBinder.ListDialogBean(8, ""));
            } else {
                list.add(new ListDialogBinder.ListDialogBean(4, ""));
            }
        }
        if (canOperateUser(userId)) {
            list.add(new ListDialogBinder.ListDialogBean(5, ""));
        }
        if ("1".equals(sendBean.init.role)) {
            list.add(new ListDialogBinder.ListDialogBean(6, ""));
        }
        list.add(new ListDialogBinder.ListDialogBean(7, ""));
        return list;
    }

    private void applyAirDropExt(MessageExt ext) {
        if (ext != null && currentMessage != null && ext.getAirDrop() != null) {
            UserExt userExt = currentMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
                currentMessage.setUserExt(userExt);
            }
            userExt.setAirDrop(ext.getAirDrop());
            userExt.setType("7");
        }
    }

    // 以 roomchat 开头时按 "_" 拆分并取第 index 段
    private String extractRoomPart(String value, int index) {
        if (StringUtils2.isNotEmpty(value)) {
            if (value.startsWith("roomchat")) {
                String[] parts = null;
                try {
                    parts = value.split("_");
                } catch (Exception e) {}
                if (parts == null || parts.length <= 2) {
                    return "";
                }
                value = parts[index];
            }
            return value;
        }
        return "";
    }

    public void saveAndSendMessage(ChatMessage message, boolean isResend) {
        dispatchMessage(message, isResend, "", false);
    }

    public void dispatchMessage(ChatMessage message, boolean isResend, String atIds, boolean isPayment) {
        String fileType = "";
        boolean defaultSync = false;
        if (!isResend) {
            if (message != null) {
                SendBean bean = sendBean;
                if (bean != null) {
                    SendBean.InitBean init = bean.init;
                    if (init != null && init.show_icon != null) {
                        message.getChatSettingBean().setUser_count_invisible(sendBean.init.show_icon.getUser_count_invisible());
                    }
                }
                if (message.getCommType() != 13 && message.getCommType() != 14) {
                    applyPaymentFlag(message, isPayment);
                    resetInputState();
                    try {
                        if (StringUtils2.isNotEmpty(message.getShowName())) {
                            message.setShowName(message.getShowName().replace("\n", ""));
                        }
                    } catch (Exception e) {}
                    chatAdapter.getMessages().add(message);
                    refreshMessageList();
                    scrollToBottom(false);
                    onMessageAdded(message);
                }
                messageDao.insert(message);
            }
        } else {
            messageDao.updateState(message.getMsgID(), message.getState());
        }
        if (message.getCommType() == 0) {
            ChatLogReporter.sendMessage("Text", ChatLogReporter.buildMessageJson(message, "Text", sendBean.init.role, null), analyticsTag);
        } else if (message.getCommType() == 7) {
            if (MessageTypeUtil.isCustomLongText(message)) {
                sendCustomLongText(message, atIds);
            } else {
                ChatLogReporter.sendMessage("LongText", ChatLogReporter.buildAtMessageJson(message, "LongText", sendBean.init.role, atIds, null, isPayment), analyticsTag);
                MessageSyncManager.getInstance().onMessageSent(true, roomType == 1 ? true : defaultSync, message);
            }
        } else if (message.getCommType() == 13) {
            SendBean.InitBean init = sendBean.init;
            String role = init.role;
            ChatLogReporter.sendMessage("join_room",
                    ChatLogReporter.buildJoinRoomJson(message, role, init.group_key, role, init.gifid, "", null), analyticsTag);
        } else if (message.getCommType() == 14) {
            ChatLogReporter.sendMessage("quit_room", ChatLogReporter.buildQuitRoomJson(message), analyticsTag);
        } else if (message.getCommType() == 15) {
            ChatLogReporter.sendMessage("kick_out", ChatLogReporter.buildKickOutJson(message), analyticsTag);
        } else if (message.getCommType() == 1 && message.getUserExt() != null && message.getUserExt().getImage_type() == 2) {
            ChatLogReporter.sendMessage("Image", ChatLogReporter.buildMessageJson(message, "Image", sendBean.init.role, null), analyticsTag);
        } else if (message.getCommType() == 1 && TextUtil.isNotEmpty(message.getBody()) && !message.getBody().equals("000000")
                && !message.getBody().startsWith("http://") && !message.getBody().startsWith("https://") && !PathUtil.isLocalPath(message.getBody())) {
            ChatLogReporter.sendMessage("Image", ChatLogReporter.buildMessageJson(message, "Image", sendBean.init.role, null), analyticsTag);
        } else if (message.getCommType() != 0 && message.getCommType() != 7 && message.getCommType() != 3 && message.getCommType() != 4
                && message.getCommType() != 5 && message.getCommType() != 6 && message.getCommType() != 11) {
            if (message.getState() == 4) {
                ToastUtil.show("");
            }
            if (message.getCommType() == 1) {
                String objectKey = AliOssHelper.getInstance().buildObjectKey("groupmessage", message.getLocalFileName());
                AliOssHelper.getInstance().upload("type_chat", objectKey, message.getLocalFileName(), new OssUploadCallback(this, message));
            } else {
                String uploadType;
                if (message != null && message.getCommType() == 1) {
                    int type = roomType;
                    uploadType = type == 0 ? "family" : type == 2 ? "myroom" : "roomchat";
                } else {
                    uploadType = "";
                }
                android.os.AsyncTask<String, Integer, HttpRequest.HttpResult> task = new SendMessageTask(uploadType,
                        new TaskCallback() {
                    @Override
                    public void onEvent(int eventType, Object arg1, Object arg2, Object arg3) {
                        Logger.debug("ChatRoomChatActivity", "",
                                "eventModel:" + eventType);
                    }

                    @Override
                    public void onResult(int eventType, Object result) {
                        if (eventType == 1) {
                            HttpRequest.HttpResult httpResult = (HttpRequest.HttpResult) result;
                            if (httpResult.statusCode == 200) {
                                JSONObject object = OperateJson.ReadJsonString(httpResult.body, false);
                                if (object != null) {
                                    if (Integer.parseInt(OperateJson.getString(object, "errno")) == 0) {
                                        String mid = "";
                                        try {
                                            mid = object.getString("mid");
                                        } catch (JSONException e) {}
                                        message.setBody(mid);
                                        message.setPace("100");
                                        message.setState(1);
                                        message.getCommType();
                                        String msgType;
                                        if (message.getCommType() == 10) {
                                            msgType = "Video";
                                        } else if (message.getCommType() == 9) {
                                            msgType = "PrivateImage";
                                        } else if (message.getCommType() == 2) {
                                            msgType = "Sound";
                                        } else if (message.getCommType() == 5) {
                                            msgType = "flower";
                                        } else {
                                            msgType = "Image";
                                        }
                                        ChatLogReporter.sendMessage(msgType,
                                                ChatLogReporter.buildMessageJson(message, msgType, ChatRoomChatActivity.this.sendBean.init.role,
                                                null), ChatRoomChatActivity.this.analyticsTag);
                                    } else {
                                        message.setPace("0");
                                        message.setState(4);
                                        if (ChatRoomChatActivity.this.messageDao != null) {
                                            ChatRoomChatActivity.this.messageDao.updateState(message.getMsgID(), 4);
                                        }
                                    }
                                }
                            } else {
                                message.setPace("0");
                                message.setState(4);
                                if (ChatRoomChatActivity.this.messageDao != null) {
                                    ChatRoomChatActivity.this.messageDao.updateState(message.getMsgID(), 4);
                                }
                            }
                            ChatRoomChatActivity.this.refreshMessageList();
                            if (!NetworkUtil.isConnected(ApplicationBase.appContext)) {
                                ToastUtil.show("");
                            }
                        }
                    }
                });
                if (message.getCommType() == 1) {
                    fileType = "image";
                } else if (message.getCommType() == 2) {
                    fileType = "sound";
                }
                task.execute(new String[]{message.getLocalFileName(), fileType, message.getMsgID(), sendBean.init.room_id});
            }
        }
    }

    private void switchPanelFragment(Class<? extends Fragment> klass) {
        if (klass == FunctionPanelFragment.class) {//打开功能面板
            String keyIndex;
            if (roomType == 0) {
                keyIndex = "family";
            } else if (roomType == 2) {//我的聊天室
                keyIndex = "myroom";
            } else {
                keyIndex = "roomchat";
            }
            presenter.sendMessage(keyIndex, roomId);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (null != currentFragment) {
            if (klass == EmojiFragment.class && currentFragment.getClass() == klass) {// 表情界面显示中且操作是显示表情界面时
                bottomPanelView.setVisibility(View.VISIBLE);
                return;
            }
            transaction.detach(currentFragment);
        }

        Fragment fragment = fragmentManager.findFragmentByTag(klass.getName());
        String key_index;
        if (roomType == 0) {
            key_index = "";
        } else {
            key_index = "";
        }
        if (null == fragment) {
            fragment = Fragment.instantiate(this, klass.getName());

            if (fragment !=null && fragment.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", key_index);
                bundle.putBoolean("KEY_OPEN_EXPRESS", roomType == 0 ? ExpressionCollectManager.getInstance().isFamilyExpressionOpen() : ExpressionCollectManager.getInstance().isRoomExpressionOpen());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                bundle.putBoolean("KEY_OPEN_SMALL_GAME", true);
                bundle.putBoolean("KEY_OPEN_SHANMENG",true);
                fragment.setArguments(bundle);
            }

            transaction.add(R.id.toolPanel, fragment, klass.getName());
        } else {
            if (null != fragment && null == fragment.getArguments()) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", key_index);
                bundle.putBoolean("KEY_OPEN_EXPRESS", roomType == 0 ? ExpressionCollectManager.getInstance().isFamilyExpressionOpen() : ExpressionCollectManager.getInstance().isRoomExpressionOpen());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                bundle.putBoolean("KEY_OPEN_SMALL_GAME", true);
                bundle.putBoolean("KEY_OPEN_SHANMENG",true);

                fragment.setArguments(bundle);
            }
            transaction.attach(fragment);
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        currentFragment = fragment;
        if (FunctionPanelFragment.class == klass || EmojiFragment.class == klass) {

            bottomPanelView.setVisibility(View.VISIBLE);

            if (EmojiFragment.class == klass) {
                boolean expression = false;
                if (roomType == 0 ) {
                    expression = ExpressionCollectManager.getInstance().isFamilyExpressionOpen();
                } else {
                    expression = ExpressionCollectManager.getInstance().isRoomExpressionOpen();
                }
                ((EmojiFragment) fragment).setExpressOpen(expression);
            }
        }

    }


}
