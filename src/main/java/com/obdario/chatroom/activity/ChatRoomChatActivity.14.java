package com.obdario.chatroom.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import audio.media.player.AudioPlayer;
import com.rensavio.android.data.prefs.PreferenceHelper;
import com.rensavio.android.sdk.tools.CollectionUtil;
import com.rensavio.android.sdk.tools.StringUtil;
import com.rensavio.android.sdk.tools.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.base.callback.AsyncTaskCallback;
import com.obdario.base.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.MessageForwardHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.drop.adapter.AirDropAdapter;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.more.view.GifPhotosActivity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.net.config.ServerConfig;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.user.model.UserPhotos;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room screen that receives the room's UI events, mostly through onChatEvent, which switches
 * on an integer event type. It also keeps a local air drop list that feeds airDropAdapter and
 * airDropSuspendView.
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView, View.OnClickListener,
        AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener,
        BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener, ChatEventCallback,
        AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.OnKeyboardHeightChangeListener, AsyncTaskCallback, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiPageListener, EmojiFragment.OnEmojiTabListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftPanelListener {

    private TextView clearInputView;

    private ImageView attachmentIcon;
    public EditText inputEditText;
    public String roomId = null;
    private ChatRoomContract.ChatRoomPresenter presenter;
    private ChatMessageAdapter chatAdapter;
    private AirDropAdapter airDropAdapter;
    private AudioPlayer chatController = new AudioPlayer();
    private View overlayView;
    private List dataList = new ArrayList<>();
    private int pageSize = 10;
    public int roomType;
    private Fragment currentFragment;
    private TextView hintView2;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private boolean isFamilyChat;
    private FrameLayout danmakuContainer;
    private AirDropSuspendView airDropSuspendView;
    public SendBean sendBean;
    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
    public final static int REQUEST_CODE = 1001;

    /**
     * Matches event type 14 in onChatEvent, which opens the gift panel with default params.
     */
    public final static int CODE_FOURTEEN = 14;

    /**
     * 更新空投列表
     */
    private void refreshAirDropList(List<ServerAirDropListBean> airDropList) {
        // A null list leaves the current list and views unchanged. An empty list still clears them
        // and sets the count to 0.
        if (airDropList == null) {
            return;
        }
        // Cleared before refilling, so the local list mirrors only the latest server list.
        this.airDropList.clear();
        for (ServerAirDropListBean bean : airDropList) {
            AirDropEntity entity = new AirDropEntity();
            entity.setStatus(bean.getStatus());
            entity.setName(bean.getName());
            entity.setLevel(bean.getLevel());
            entity.setOpen_time(bean.getOpen_time());
            entity.setExpire_time(bean.getExpire_time());
            entity.setDelay_time(bean.getDelay_time());
            entity.setAirship_slogan(bean.getAirship_slogan());
            entity.setCall_avatar(bean.getCall_avatar());
            entity.setCall_nickname(bean.getCall_nickname());
            entity.setGender_limit(bean.getGender_limit());
            entity.setAirdrop_id(bean.getAirdrop_id());

            // Entries with status "2" are marked as already played and clickable.
            if ("2".equals(entity.getStatus())) {
                entity.setPlayed(true);
                entity.setClickable(true);
            }

            this.airDropList.add(entity);
        }

        // Sorting uses AirDropEntity's own ordering. The code below reads the first entry for the
        // suspend view state and the last entry for updateAirDropState, so the order decides both.
        Collections.sort(this.airDropList);

        airDropAdapter.setData(this.airDropList);

        // Only the first entry's status sets the view state: "1" gives state 2 and "2" gives state
        // 3. Any other status leaves the previous state.
        if (this.airDropList.size() > 0) {
            AirDropEntity airDropEntity = this.airDropList.get(0);

            if ("1".equals(airDropEntity.getStatus())) {
                airDropSuspendView.showState(2);
            } else if ("2".equals(airDropEntity.getStatus())) {
                airDropSuspendView.showState(3);
            }
        }

        airDropSuspendView.setCount(this.airDropList.size());

        // The air drop is shown only when the room type is enabled or this is a family chat, and
        // the list is non-empty. Otherwise it is hidden.
        if ((ChatRoomManager.getInstance().isMyRoomTypeEnabled(this.roomType) || isFamilyChat) && this.airDropList.size() > 0) {
            updateAirDropState(true, this.airDropList.get(this.airDropList.size() - 1));
        } else {
            toggleAirDrop(false);
        }
    }

    private void showBlockConfirm(final String userid, String nickName) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("温馨提醒");
        dialog.setMessage("你将对用户["+nickName+"]进行封号。你确定要这么做吗？ ");
        dialog.setCancelable(true);
        dialog.setButtonTexts("确认", "取消", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object dialogState, Object dialogExtras) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    sendRequest(userid,"");
                }
            }
        });
        dialog.show();
    }
    /**
     * Compares by reference, not equals, so the list scrolls only when this exact instance is the
     * adapter's last item.
     */
    private void scrollIfLastMessage(ChatMessage chatMessage) {
        List messages = chatAdapter.getItems();
        if (CollectionUtil.isNotEmpty(messages) && chatMessage == messages.get(messages.size() - 1)) {
            scrollMessageList(true);
        }
    }

    @Override
    public void onExpressionClick(int clickType, ExpressionImageInfo expressionImageInfo) {
        // Only clickType 1 is handled. A faceId of "-1" opens the expression manager instead of
        // sending.
        if (1 == clickType) {
            if ("-1".equals(expressionImageInfo.faceId)) {
                ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
            } else {

                Logger.debug("ChatRoomChatActivity","发送图片：" + expressionImageInfo.faceUrl);
                sendAnimatedEmoji(expressionImageInfo.faceUrl, expressionImageInfo.faceId, expressionImageInfo.fileMd5);
            }
        }
    }

    private void playMessageAudio(ChatMessage chatMessage) {
        chatMessage.setPlayFlag(true);
        // 如果当前音频是未读消息，置为已读
        if (chatMessage.getState() == 5) {
            chatMessage.setState(6);
            getChatAdapter().updateMessageState(chatMessage.getMsgID(), 6);
        }
        stopDanmakuPlayer();
        if (chatMessage != null && !StringUtils2.isEmpty(chatMessage.getLocalFileName())) {
            // Playback starts only when a local file name is present.
            chatController.play(chatMessage.getLocalFileName());
        }

        // The scroll runs 100 ms later on voicePlayHandler, not immediately.
        voicePlayHandler.postDelayed(new Runnable() {
            public void run() {
                scrollToBottom();
            }
        }, 100);
    }

    @Override
    public void onChatEvent(int eventType, Map eventData) {
        switch (eventType) {
            case 15:
                AirDropEntity entivity = (AirDropEntity) eventData.get("data");
                if (entivity != null) {
                    presenter.requestMuteUser(entivity.getAirdrop_id());
                }
                break;
            case 16:
                //抽空投跳转
                AirDropEntity entity = (AirDropEntity) eventData.get("data");
                if (entity != null) {
                    ARouter.getInstance().build("/app/AirDropDetailActivity")
                            .withString("KEY_ID", entity.getAirdrop_id())
                            .navigation();
                }

                break;
            // 查看会话窗口图片
            case 1: {
                ChatMessage chatMessage = (ChatMessage) eventData.get("item");
                // Images with image_type 2 open in the GIF viewer and return before the album is
                // built.
                if (chatMessage.getCommType() == 1) {
                    if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 2) {
                        GifPhotosActivity.GifImageBean gifImageBean = new GifPhotosActivity.GifImageBean();
                        gifImageBean.setGifPath(chatMessage.getBody());
                        Intent it = new Intent(this, GifPhotosActivity.class);
                        it.putExtra("gifImageBean", gifImageBean);
                        startActivity(it);
                        return;
                    }
                    // 看大图
                    if (!StringUtils2.isEmpty(chatMessage.getBody()) || !StringUtils2.isEmpty(chatMessage.getLocalFileName())) {

                        // The album holds every commType 1 message in adapter order, and
                        // currentIndex counts images only. For example, with [text, image A, text,
                        // image B], tapping B gives currentIndex 1, while B's m_ord is 3. If no
                        // msgID matches, currentIndex stays -1.
                        int index = 0;
                        int currentIndex = -1;
                        int imageIndex = 0;
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                        while (index < chatAdapter.getItems().size()) {
                            if (((ChatMessage) chatAdapter.getItems().get(index)).getCommType() == 1) {
                                if (chatMessage.getMsgID() != null && ((ChatMessage) chatAdapter.getItems().get(index)).getMsgID() != null &&
                                        chatMessage.getMsgID().equals(((ChatMessage) chatAdapter.getItems().get(index)).getMsgID())) {
                                    currentIndex = imageIndex;
                                }
                                DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                                String imgThumb;
                                String imgSrc;
                                // A local file is preferred. Otherwise the thumbnail and full
                                // image URLs are built from the body with "1" and "0".
                                if (StringUtils2.isEmpty(((ChatMessage) chatAdapter.getItems().get(index)).getLocalFileName())) {
                                    imgThumb = ServerConfig.getImageUrl(((ChatMessage) chatAdapter.getItems().get(index)).getBody(), "1");
                                    imgSrc = ServerConfig.getImageUrl(((ChatMessage) chatAdapter.getItems().get(index)).getBody(), "0");
                                } else {
                                    imgThumb = "file:/" + ((ChatMessage) chatAdapter.getItems().get(index)).getLocalFileName();
                                    imgSrc = "file:/" + ((ChatMessage) chatAdapter.getItems().get(index)).getLocalFileName();
                                }
                                dragUserAlbumInfo.userid = ((ChatMessage) chatAdapter.getItems().get(index)).getFromUserid();
                                dragUserAlbumInfo.m_icoNetWorkUrl = imgThumb;
                                dragUserAlbumInfo.m_id = 0;
                                dragUserAlbumInfo.m_imageNetWorkUrl = imgSrc;
                                dragUserAlbumInfo.m_myPraiseCount = 0;
                                dragUserAlbumInfo.m_myTreadCount = 0;
                                // m_ord is the message's position in the full adapter list, not
                                // among images.
                                dragUserAlbumInfo.m_ord = index;
                                dragUserAlbumInfo.m_praiseCount = 0;
                                dragUserAlbumInfo.status = "1";
                                dragUserAlbumInfo.message_state = ((ChatMessage) chatAdapter.getItems().get(index)).getState();
                                dragUserAlbumInfo.message_mid = ((ChatMessage) chatAdapter.getItems().get(index)).getBody();
                                albumInfos.add(dragUserAlbumInfo);

                                imageIndex++;
                            }
                            index++;
                        }

                        userPhotos.setAlbumInfos(albumInfos);
                        Intent intent = new Intent(this, PhotosActivity.class);
                        intent.putExtra("userPhotos", userPhotos);
                        intent.putExtra("curretPage", currentIndex);
                        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 3);
                        intent.putExtra("KEY_PHOTOS_ROOMID", roomId);
                        startActivity(intent);


                    }
                } else if (chatMessage.getCommType() == 7) {
                    // 动态图片表情
                    if (chatMessage.getUserExt() != null && (chatMessage.getUserExt().getImage_type() == 2 || chatMessage.getUserExt().getImage_type() == 1)) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(chatMessage.getUserExt().getImage_url());
                        // The GIF picture type is set only when the body ends in ".gif".
                        if (chatMessage.getBody().endsWith(".gif")) {
                            localMedia.setPictureType("image/gif");
                        }
                        ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                .withParcelable("KEY_DATA", localMedia)
                                .navigation();
                    }
                }
            }
            break;

            // 长按头像，@
            case 8: {
                int index = (int) eventData.get("position");
                ChatMessage chatMessage = (ChatMessage) chatAdapter.getItems().get(index);
                // The watcher is detached while the @mention is inserted, then reattached. The
                // clear button is recomputed here because the text changed while the watcher was
                // off.
                inputEditText.removeTextChangedListener(inputTextWatcher);
                atSomebodyByLongClick(chatMessage, "", "");
                clearInputView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
                inputEditText.addTextChangedListener(inputTextWatcher);
            }
            break;

            // 长按头像，@
            case 9: {
                String userid = (String) eventData.get("fromUserId");
                if (!StringUtils2.isEmpty(userid)) {
                    ChatRoomMember member = memberCache.membersById.get(userid);
                    // Only cached members with both a nickname and a userid can be mentioned.
                    if (member != null && !TextUtils.isEmpty(member.nickname) && !TextUtils.isEmpty(member.userid)) {
                        inputEditText.removeTextChangedListener(inputTextWatcher);
                        atSomebodyByLongClick(null, member.nickname, member.userid);
                        clearInputView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
                        inputEditText.addTextChangedListener(inputTextWatcher);
                    }
                }
            }
            break;

            // 显示与此人相关的menu
            case 10: {
                int index = (int) eventData.get("position");
                ChatMessage message = (ChatMessage) chatAdapter.getItems().get(index);
                if (message != null) {
                    // The avatar falls back to "" when the message has no user ext.
                    String avatar = message.getUserExt() != null ? message.getUserExt().avatar : "";
                    showMemberMenu(message.getFromUserid(), message.getShowName(), avatar);
                }
            }
            break;

            // 显示与此人相关的menu
            case 11: {
                String userid = (String) eventData.get("fromUserId");
                if (!StringUtils2.isEmpty(userid)) {
                    // The lookup result is passed on even when the id is not in the cache.
                    showMemberOptions(memberCache.membersById.get(userid));
                }
            }
            break;

            case 12: {
                final ChatMessage chatMessage = (ChatMessage) eventData.get("data");
                if (chatMessage == null) {
                    return;
                } else if (StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    if (chatMessage.getCommType() == 1) {
                        showMessageMenu(chatMessage);
                    } else if (chatMessage.getCommType() == 2) {
                        showMessageActions(chatMessage);
                    } else {
                        handleImageMessage(chatMessage, chatMessage.getUserExt().getImage_url());
                    }
                }
            }
            break;

            case 6: {
                sendGameMessage((ChatMessage) eventData.get("chatMessage"));
            }
            break;

            case 13: {
                final ChatMessage chatMessage = (ChatMessage) eventData.get("data");
                if (chatMessage == null) {
                    return;
                }
                CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);
                List<ListDialogBinder.ListDialogBean> menuItems = new ArrayList<ListDialogBinder.ListDialogBean>();
                menuItems.add(new ListDialogBinder.ListDialogBean(1, "复制"));
                // Messages in state 4 cannot be forwarded or replied to. Only commType 7 messages
                // in that state get a resend item. The menu ids must match the cases in
                // OnItemClick.
                if (chatMessage.getState() != 4) {
                    menuItems.add(new ListDialogBinder.ListDialogBean(2, "转发"));
                } else {
                    if (chatMessage.getCommType() == 7) {
                        menuItems.add(new ListDialogBinder.ListDialogBean(3, "重发"));
                    }
                }
                if (ChatMessageUtils.canReply(chatMessage) && chatMessage.getState() != 4) {
                    menuItems.add(new ListDialogBinder.ListDialogBean(6, "回复"));
                }
                if (ChatMessageUtils.canReport(chatMessage)) {
                    menuItems.add(new ListDialogBinder.ListDialogBean(7, "举报"));
                }
                dialogs.setItems(menuItems);
                dialogs.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                        switch (item.getMenuId()) {

                            //复制
                            case 1:
                                DensityUtils.copyText(ChatRoomChatActivity.this, StringUtils2.nullToEmpty(chatMessage.getBody()));
                                ToastUtil.show("已复制到剪贴板");
                                break;
                            case 2:
                                MessageForwardHelper.forward(ChatRoomChatActivity.this, chatMessage);
                                break;
                            case 3:
                                sendGameMessage(chatMessage);
                                break;
                            case 6:
                                //回复消息
                                replyToMessage(chatMessage);
                                break;

                            case 7:
                                // Reporting needs sendBean.init for the family id and does nothing
                                // without it.
                                if (sendBean == null || sendBean.init == null) {
                                    return;
                                }
                                String userid = extractRoomPart(chatMessage.getFromUserid(), 2);
                                // Room type 0 reports as "msg_family", and every other type
                                // reports as "msg_hall".
                                String chatroomType = roomType == 0 ? "msg_family" : "msg_hall";
                                CommonUtils.reportMessage(userid, chatroomType, chatMessage, sendBean.init.familyid, ChatRoomChatActivity.this);
                                break;

                            default:
                                break;
                        }
                    }
                });
                dialogs.show();
            }
            break;

            case 19:
                handleCommandEvent(eventData);
                break;
            case 20:
                handleNoticeEvent(eventData);
                break;
            case 18:
                handleChatMessageEvent(eventData);
                break;

            case 17:
                openLocationDetail(eventData);
                break;

            case CODE_FOURTEEN:
                showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                break;

            case 21: {

                //送礼消息，送给指定人的消息
                final ChatMessage temp = (ChatMessage)eventData.get("chatMessage");
                // eventData must carry a Boolean under "isSendSelf" because it is unboxed
                // directly.
                final boolean _isSendSelf = (boolean)eventData.get("isSendSelf");
                JSONObject object = null;
                // A body that is not a JSON object leaves object null, so the event does nothing.
                try {
                    object = new JSONObject(temp.getBody());
                } catch (JSONException e) {
                }
                if (object != null && object.has("gift") && object.has("Forward")) {
                    Gift giftOne = GiftDao.parseGift(object.optJSONObject("gift").toString());
                    // giftTarget starts as the Forward array's JSON text, for example ["123"].
                    // With isSendSelf it becomes the sender id instead, with the
                    // "roomchat_<roomID>_" prefix removed, so "roomchat_88_123" in room 88 becomes
                    // "123".
                    String giftTarget = object.optJSONArray("Forward").toString();
                    if(_isSendSelf){
                        giftTarget = temp.getFromUserid();
                        if(StringUtil.nullToEmpty(giftTarget).contains("roomchat_")){
                            giftTarget = giftTarget.replace("roomchat_" + temp.getRoomID() + "_","");
                        }
                    }
                    // A comma means more than one recipient, and that case is skipped. Otherwise
                    // the brackets and quotes are stripped, so ["123"] becomes 123 before the
                    // member lookup.
                    if (!StringUtils2.isEmpty(giftTarget) && !giftTarget.contains(",")) {//仅支持单个人送礼
                        giftTarget = giftTarget.replace("[", "").replace("]", "");
                        if(giftTarget.contains("\"")){
                            giftTarget = giftTarget.replace("\"","");
                        }
                        // A cached member opens the gift panel. The target user and gift are
                        // preselected only when the current user sent the gift or isSendSelf is
                        // set. An unknown id goes to presenter.sendGift instead.
                        final ChatRoomMember temp2 = memberCache.membersById.get(giftTarget);
                        if(temp2!=null) {
                            GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
                            params.setNickanme(StringUtils2.nullToEmpty(temp2.nickname));
                            params.setAvatar(StringUtils2.nullToEmpty(temp2.avatar));
                            if(giftOne != null && !StringUtils2.isEmpty(giftOne.getId())
                                    && (UserManager.getInstance().getUserId().equals(temp.getFromUserid()) || _isSendSelf)){//自己送的礼物
                                params.setUserid(temp2.userid);
                                params.setGiftid(giftOne.getId());
                            }
                            showGiftPanel(params);
                            return;
                        }else {
                            if (!StringUtil.isEmpty(giftTarget)) {
                                presenter.sendGift(giftTarget,giftOne,StringUtil.nullToEmpty(temp.getFromUserid()),_isSendSelf);
                            }
                        }
                    }
                }
                break;
            }
            case 22: {
                if (eventData == null) {
                    return;
                }
                ChatMessage messageItem = (ChatMessage)eventData.get("item");
                // "answer" is an index into the question's answer list and is unboxed directly.
                int select = (Integer)eventData.get("answer");

                if (messageItem.getUserExt() == null) {
                    return;
                }
                QuestionMessageEntity questionMessageEntity = messageItem.getUserExt().getSincerewords();
                if (questionMessageEntity == null) {
                    return;
                }
                String answerText = "问：" + questionMessageEntity.getQuestion().getQcontent() + "\n" +
                        "答：" + ((AnswerEntity) questionMessageEntity.getAnswer().get(select)).getAcontent();

                if(presenter != null){
                    presenter.answerQuestion(questionMessageEntity.getQaid(),((AnswerEntity) questionMessageEntity.getAnswer().get(select)).getAid());
                }

                // 记录已回答过的真心话问题的qaid
                String idlist = PreferenceHelper.getInstance().getString("chat_quesition_list");
                GsonParse gson = new GsonParse();
                List<String> idList = TextUtils.isEmpty(idlist) ? null : (List<String>) gson.fromJson(idlist, new TypeToken<ArrayList<String>>() {
                }.getType());
                if (idList == null) {
                    idList = new ArrayList<>();
                }
                idList.add(questionMessageEntity.getQaid());
                PreferenceHelper.getInstance().putString("chat_quesition_list", gson.toJson(idList));

                MessageExt extBean = new MessageExt();
                QuestionMessageEntity temp = new QuestionMessageEntity();
                temp.setAnswerContent(answerText);
                extBean.setSincerewords(temp);
                // The body text is what clients see if they cannot show the sincerewords ext.
                buildAndSendMessage("发送了一条真心话消息，您当前版本暂不支持，请升级最新版本", 7, "", 0l, extBean, true);
                break;
            }
            case 23:
                if(eventData == null){
                    return;
                }
                dispatchMapEvent(eventData);
                break;

            case 24:
                if (eventData != null) {
                    Object obj = eventData.get("item");
                    if (obj instanceof ChatMessage) {
                        handleSoundTranslateLongClick((ChatMessage) obj);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showMedalAnim(MedalAnimEntity animEntity) {
        if (animEntity != null) {
            // Started from the application context, so Android requires FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
            intent.putExtra("medalAnim", animEntity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        }
    }

    public void sendAnimatedEmoji(String emojiUrl, String emojiId, String emojiMd5) {
        MessageExt messageExt = new MessageExt();
        // image_type 2 on a commType 7 message is what onChatEvent type 1 opens in the expression
        // preview.
        messageExt.setImage_type(2);
        messageExt.setWebp_name(getResources().getString(com.obdario.R.string.common_expression_name));
        messageExt.setWebp(emojiUrl);
        messageExt.setImage_url(emojiUrl);
        messageExt.setImage_md5(emojiMd5);
        messageExt.setImage_id(emojiId);
        // The body is the fallback text for clients that cannot render the animated emoji ext.
        buildAndSendMessage("发送了一个[动画表情]，请升级到最新版查看", 7, "", 0l, messageExt, false);
    }

    private boolean isRestrictedRoomType(String roomType) {
        // This is an exact string match, so only "15" and "16" count as restricted.
        return "16".equals(roomType) || "15".equals(roomType);
    }

}
