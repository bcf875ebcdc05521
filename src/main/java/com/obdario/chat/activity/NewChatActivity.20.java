package com.obdario.chat.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.sdk.core.base.AppConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.tools.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.base.callback.AsyncTaskCallback;
import com.obdario.base.callback.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.family.FamilyEvents;
import com.obdario.chat.record.ChatRecordManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.MessageForwardHelper;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ControlStateManager;
import com.obdario.data.user.UserInfoCache;
import com.obdario.express.collect.ExpressionCollectManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.user.model.UserInfo;
import com.weihua.interfaces.WeihuaInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Chat screen reachable through the "/app/NewChatActivity" route. It builds the long-press menu
 * for a message and carries out the chosen action. It also drives scrolling to the newest message
 * and the enabled state of the overlay views.
 */
@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyEvents.FamilyEventListener, EmojiFragment.EmojiClickListener, EmojiFragment.EmojiDeleteListener, EmojiFragment.ExpressionClickListener, EmojiFragment.EmojiSendListener, KeyboardHeightWatcher.KeyboardHeightListener, EmojiFragment.EmojiPanelListener, CommonStateListenerView.StateListener {
    /**
     * Static, so every instance shares it. It adds one unit per message to the smooth-scroll
     * distance in scrollListToTail. While it stays 0, that distance is only the fixed two-item
     * part.
     */
    public static int dateItemHeight = 0;
    public VideoTalkView videoTalkView;
    CircleGiftMultiView multiView;

    public ChatRoomBannerView chatRoomBanner;

    public ChatMessageDao chatDao;

    private XListView messageListView;

    private ChatReplyView chatReplyView;

    public ChatMessageAdapter chatAdapter;

    private FamilyEvents.FamilyInviteHandler familyInviteHandler;
    public Bitmap avatarBitmap;

    /**
     * Static and shared by every instance. The retract action passes it to
     * chatDraftHelper.retract.
     */
    public static String chatUserId = "";
    private RecyclerView recyclerView;
    private RecyclerView quickMsgRecyclerView;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public boolean isLoading = false;
    UserInfo userInfo = null;
    private Vibrator vibrator = null;
    private boolean isFirstLoad2 = true;
    /**
     * Counts upcoming scrollListToTail calls that should be skipped. Each skipped call decrements
     * it by one.
     */
    private int loadType = 0;
    /**
     * Records the first time each message id was cached (see cacheMessageTime), and is also the
     * object that performs a retract.
     */
    private MessageTimeCache chatDraftHelper = new MessageTimeCache();
    String chatDisplayMode = "1";

    private int emojiPanelHeight = 226;

    private boolean isBlocked;

    private boolean isFirstLoad3;


    public void answerIncomingCall(int i2) {
        WeihuaInterface.answerCall(i2, 1);
    }

    /**
     * Reads the invite from the "entity" key. When getIs_admin() is "1" the invite is accepted,
     * otherwise it is rejected. A null map, or a value that is not a FamilyInvitedInfoEntity, does
     * nothing.
     */
    private void handleFamilyInvite(Map map) {
        if (map != null) {
            if (map.get("entity") instanceof FamilyInvitedInfoEntity) {
                FamilyInvitedInfoEntity entity = (FamilyInvitedInfoEntity) map.get("entity");
                if (entity != null) {
                    if ("1".equals(entity.getIs_admin())) {
                        this.familyInviteHandler.acceptInvite(entity.getFamily_id(), "2", entity.getInvite_id());
                    } else {
                        this.familyInviteHandler.rejectInvite(entity.getFamily_id(), "", "2", entity.getInvite_id());
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * The view is enabled only at exactly 1.0f, so any partial fade also blocks taps. The other
     * set*Alpha helpers follow the same rule.
     */
    private void setVideoTalkAlpha(float f) {
        if (this.videoTalkView != null) {
            this.videoTalkView.setAlpha(f);
            this.videoTalkView.setEnabled(f == 1.0f);
        }
    }

    // Flags whether the current user has sent an ordinary (non-accost) message in the list
    private void checkAccostMessages(List<ChatMessage> list) {
        // Messages with accost text are skipped. The flag is set on the first own message whose
        // ext is null or whose type is not "1", "2" or "11". This method never clears the flag.
        for (ChatMessage chatMessage : list) {
            if (!StringUtils2.isEmpty(chatMessage.getAccostText())) {
                continue;
            }
            Logger.d("NewChatActivity", "fromUserid==" + chatMessage.getFromUserid());
            if (StringUtils2.nullToEmpty(chatMessage.getFromUserid()).equals(UserManager.getInstance().getUserId()) && (chatMessage.getUserExt() == null || (!"1".equals(chatMessage.getUserExt().getType()) && !"2".equals(chatMessage.getUserExt().getType()) && !"11".equals(chatMessage.getUserExt().getType())))) {
                this.isBlocked = true;
                break;
            }
        }
    }


    /**
     * Name lookup order: the message's show name first. If the current user sent it, their own
     * profile, otherwise this.userInfo. Then the UserInfoCache entry for the sender id. If all of
     * these fail, the name is an empty string.
     */
    private void updateReplyName(ChatMessage chatMessage) {
        String fromname = chatMessage.getShowName();
        if (StringUtils2.isEmpty(fromname)) {
            MsUserInfoBean msUserInfoBean = null;
            if (StringUtils2.nullToEmpty(chatMessage.getFromUserid()).equals(UserManager.getInstance().getUserId())) {
                msUserInfoBean = ApplicationBase.getCurrentUser();
            } else {
                msUserInfoBean = this.userInfo;
            }
            if (msUserInfoBean == null) {
                msUserInfoBean = new UserInfoCache().getById(StringUtils2.nullToEmpty(chatMessage.getFromUserid()));
            }
            if (msUserInfoBean != null) {
                fromname = msUserInfoBean.getNickname();
            }
        }
        this.chatReplyView.setReplyName(StringUtils2.nullToEmpty(fromname));
    }

    public void showMessageMenu(final ChatMessage chatMessage) {
        if (chatMessage != null) {
            // The 6 is only an initial capacity; more items than that can be added. Items show in
            // the order they are added. Each id matches a case in the click switch below.
            ArrayList<ListDialogBinder.ListDialogBean> arrayList = new ArrayList<>(6);
            // Voice-to-text is offered for commType 2 only in these cases: the message is not the
            // current user's own or is outside states 0 and 4; it is not translated yet and has no
            // translated content; and the app config enables the feature with "1".
            if (chatMessage.getCommType() == 2 && ((!UserManager.getInstance().getUserId().equals(chatMessage.getFromUserid()) || (chatMessage.getState() != 0 && chatMessage.getState() != 4)) && !chatMessage.isTranslate() && StringUtils2.isEmpty(chatMessage.getSoundTranslateContent()) && ApplicationBase.getAppConfig().getSound_translate_conf() != null && "1".equals(ApplicationBase.getAppConfig().getSound_translate_conf().getSound_translate_enable()))) {
                arrayList.add(new ListDialogBinder.ListDialogBean(8, "转文字"));
            }
            // Add-sticker needs commType 1, an image_type of 1 or 2, and a non-empty current user
            // id. These two image types are the ones case 3 can collect.
            if (chatMessage.getCommType() == 1 && chatMessage.getUserExt() != null && ((chatMessage.getUserExt().getImage_type() == 2 || chatMessage.getUserExt().getImage_type() == 1) && !TextUtils.isEmpty(ApplicationBase.getCurrentUser().getUserid()))) {
                arrayList.add(new ListDialogBinder.ListDialogBean(3, "添加表情"));
            }
            // Because of the commType == 7 clause, copy is effectively offered only for commType
            // 7. It also needs a non-null ext with no game attached, and the message must not be
            // any of the listed special kinds or ext types.
            if ((chatMessage.getCommType() == 7 || chatMessage.getCommType() == 17 || isAccostReceived(chatMessage)) && chatMessage.getCommType() == 7 && chatMessage.getUserExt() != null && chatMessage.getUserExt().getGame() == null && !ChatMessageUtils.isGiftMessage(chatMessage) && !ChatMessageUtils.isRedPacketMessage(chatMessage) && !ChatMessageUtils.isCouponMessage(chatMessage) && !ChatMessageUtils.isShareCardMessage(chatMessage) && !ChatMessageUtils.isFamilyInviteMessage(chatMessage) && !ChatMessageUtils.isGameInviteMessage(chatMessage) && !ChatMessageUtils.isCallRecordMessage(chatMessage) && !"3".equals(chatMessage.getUserExt().getType()) && !"2".equals(chatMessage.getUserExt().getType()) && !"8".equals(chatMessage.getUserExt().getType()) && !"16".equals(chatMessage.getUserExt().getType())) {
                arrayList.add(new ListDialogBinder.ListDialogBean(2, "复制"));
            }
            // commType 10 can be forwarded unless it is a private video. An own message can be
            // forwarded only outside states 0 and 4; a received one always can.
            if (chatMessage.getCommType() == 10) {
                if (!ChatMessageUtils.isPrivateVideoMessage(chatMessage)) {
                    if (ChatMessageUtils.isSentBySelf(chatMessage)) {
                        if (chatMessage.getState() != 0 && chatMessage.getState() != 4) {
                            arrayList.add(new ListDialogBinder.ListDialogBean(4, "转发"));
                        }
                    } else {
                        arrayList.add(new ListDialogBinder.ListDialogBean(4, "转发"));
                    }
                }
            } else if (!(chatMessage.getState() == 0 || chatMessage.getState() == 4)) {
                if (chatMessage.getCommType() == 1) {
                    arrayList.add(new ListDialogBinder.ListDialogBean(4, "转发"));
                } else if (chatMessage.getCommType() == 7 && (chatMessage.getUserExt() == null || chatMessage.getUserExt().getImage_type() != 0 || chatMessage.getUserExt().getGame() == null || (!"1".equals(chatMessage.getUserExt().getGame().getType()) && !"2".equals(chatMessage.getUserExt().getGame().getType())))) {
                    if ((chatMessage.getUserExt() == null || (!"3".equals(chatMessage.getUserExt().getType()) && !"2".equals(chatMessage.getUserExt().getType()))) && ((chatMessage.getUserExt() == null || !"8".equals(chatMessage.getUserExt().getType())) && ((chatMessage.getUserExt() == null || !"16".equals(chatMessage.getUserExt().getType())) && !ChatMessageUtils.isCouponMessage(chatMessage) && !ChatMessageUtils.isFamilyInviteMessage(chatMessage) && !ChatMessageUtils.isGiftMessage(chatMessage) && !ChatMessageUtils.isRedPacketMessage(chatMessage) && !ChatMessageUtils.isShareCardMessage(chatMessage) && !ChatMessageUtils.isGameInviteMessage(chatMessage) && !ChatMessageUtils.isCallRecordMessage(chatMessage)))) {
                        arrayList.add(new ListDialogBinder.ListDialogBean(4, "转发"));
                    }
                }
            }
            // Resend appears only in state 4 and never for the special kinds. For voice (commType
            // 2) it also requires that the current user sent the message.
            if (chatMessage.getState() == 4 && ((chatMessage.getUserExt() == null || !"8".equals(chatMessage.getUserExt().getType())) && ((chatMessage.getUserExt() == null || !"16".equals(chatMessage.getUserExt().getType())) && !ChatMessageUtils.isCouponMessage(chatMessage) && !ChatMessageUtils.isFamilyInviteMessage(chatMessage) && !ChatMessageUtils.isGiftMessage(chatMessage) && !ChatMessageUtils.isRedPacketMessage(chatMessage) && !ChatMessageUtils.isShareCardMessage(chatMessage) && (chatMessage.getCommType() != 2 || UserManager.getInstance().getUserId().equals(chatMessage.getFromUserid())) && !ChatMessageUtils.isGameInviteMessage(chatMessage) && !ChatMessageUtils.isCallRecordMessage(chatMessage)))) {
                arrayList.add(new ListDialogBinder.ListDialogBean(5, "重发"));
            }
            // Delete is always added, but a reportable commType 9 message loses it when the list
            // is cleared below.
            arrayList.add(new ListDialogBinder.ListDialogBean(0, "删除"));
            if (chatMessage != null && !TextUtils.isEmpty(ApplicationBase.getCurrentUser().getUserid()) && ApplicationBase.getCurrentUser().getUserid().equals(chatMessage.getFromUserid()) && !isMessageExpired(chatMessage)) {
                // Retract is for the sender's own messages that isMessageExpired does not reject.
                // The message must be one of commTypes 0, 1, 2, 7, 9 or 10, have no accost text,
                // be outside state 4, and not be one of the special kinds.
                if ((chatMessage.getCommType() == 0 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 2 || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 9 || chatMessage.getCommType() == 10) && TextUtils.isEmpty(chatMessage.getAccostText()) && chatMessage.getState() != 4 && ((chatMessage.getUserExt() == null || (!"3".equals(chatMessage.getUserExt().getType()) && !"2".equals(chatMessage.getUserExt().getType()))) && ((chatMessage.getUserExt() == null || !"16".equals(chatMessage.getUserExt().getType())) && !ChatMessageUtils.isFamilyInviteMessage(chatMessage) && !ChatMessageUtils.isCouponMessage(chatMessage) && !ChatMessageUtils.isGiftMessage(chatMessage) && !ChatMessageUtils.isRedPacketMessage(chatMessage) && !ChatMessageUtils.isShareCardMessage(chatMessage) && !ChatMessageUtils.isGameInviteMessage(chatMessage) && !ChatMessageUtils.isCallRecordMessage(chatMessage)))) {
                    arrayList.add(new ListDialogBinder.ListDialogBean(1, "撤回"));
                }
            }
            if (ChatMessageUtils.canReply(chatMessage) && chatMessage.getState() != 4) {
                arrayList.add(new ListDialogBinder.ListDialogBean(6, "回复"));
            }
            if (ChatMessageUtils.canReport(chatMessage)) {
                if (chatMessage.getCommType() == 9) {
                    // For a reportable commType 9 message, every earlier option is dropped, so
                    // report is the only item shown.
                    arrayList.clear();
                }
                arrayList.add(new ListDialogBinder.ListDialogBean(7, "举报"));
            }
            CustomObdarioListDialogs customObdarioListDialogs = new CustomObdarioListDialogs(this);
            customObdarioListDialogs.setCanceledOnTouchOutside(true);
            customObdarioListDialogs.setItems(arrayList);
            customObdarioListDialogs.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                    switch (listDialogBean.getMenuId()) {
                        case 0:
                            // The row is removed from the DAO, then from the adapter list, and
                            // then from the record store under the "one" scope. The adapter is
                            // refreshed before the record call.
                            String msgId = chatMessage.getMsgID();
                            NewChatActivity.this.chatDao.deleteByMsgId(msgId);
                            NewChatActivity.this.chatAdapter.getMessages().remove(chatMessage);
                            NewChatActivity.this.chatAdapter.notifyDataSetChanged();
                            ChatRecordManager.getInstance().deleteRecord(chatMessage.getFromUserid(), chatMessage.getToUserid(), "one", msgId);
                            return;
                        case 1:
                            // A partner whose getRetract() is "0" blocks retraction before the
                            // expiry check runs. Either failure shows a dialog and leaves the
                            // message as it is.
                            if (NewChatActivity.this.userInfo != null && "0".equals(NewChatActivity.this.userInfo.getRetract())) {
                                NewChatActivity.this.showRetractDialog("对方版本过低，暂不支持消息撤回");
                                return;
                            } else if (NewChatActivity.this.isMessageExpired(chatMessage)) {
                                NewChatActivity.this.showRetractDialog("发送时间超过2分钟的消息，不能被撤回");
                                return;
                            } else {
                                NewChatActivity.this.stopVibrator();
                                NewChatActivity.this.chatDraftHelper.retract(chatMessage, NewChatActivity.chatUserId, NewChatActivity.this.chatDisplayMode);
                                NewChatActivity.this.chatAdapter.notifyDataSetChanged();
                                return;
                            }
                        case 2:
                            DensityUtils.copyToClipboard(NewChatActivity.this, chatMessage.getBody());
                            return;
                        case 3:
                            // A null ext shows a failure toast. image_type 2 is collected with its
                            // id and md5, and image_type 1 is collected by body when the body is
                            // non-empty. Any other type does nothing at all.
                            if (chatMessage.getUserExt() == null) {
                                ToastUtil.showShortToast("添加失败");
                                return;
                            } else if (chatMessage.getUserExt().getImage_type() == 2) {
                                String image_id = chatMessage.getUserExt().getImage_id();
                                String image_md5 = chatMessage.getUserExt().getImage_md5();
                                ExpressionCollectManager.getInstance().collectExpression(chatMessage.getBody(), image_id, image_md5, new DataCallback<ExpressionImageInfo>() {
                                    @Override
                                    public void onSuccess(ExpressionImageInfo expressionImageInfo) {
                                        // The toast uses the application context, so it still
                                        // works after the activity has gone.
                                        Context context = AppConfig.appContext;
                                        ToastUtil.showIconToast(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                    }

                                    @Override
                                    public void onError(ErrorItem errorItem) {
                                        // Error code 104 opens the express-max dialog. Every other
                                        // error code shows its own message as a toast.
                                        if (errorItem.getCode() == 104) {
                                            NewChatActivity.this.showExpressMaxDialog();
                                        } else {
                                            ToastUtil.showShortToast(errorItem.getMessage());
                                        }
                                    }
                                });
                                return;
                            } else if (chatMessage.getUserExt().getImage_type() != 1 || TextUtils.isEmpty(chatMessage.getBody())) {
                                return;
                            } else {
                                ExpressionCollectManager.getInstance().collectImage(chatMessage.getBody(), new DataCallback<ExpressionImageInfo>() {
                                    @Override
                                    public void onSuccess(ExpressionImageInfo expressionImageInfo) {
                                        Context context = AppConfig.appContext;
                                        ToastUtil.showIconToast(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                    }

                                    @Override
                                    public void onError(ErrorItem errorItem) {
                                        if (errorItem.getCode() == 104) {
                                            NewChatActivity.this.showExpressMaxDialog();
                                        } else {
                                            ToastUtil.showShortToast(errorItem.getMessage());
                                        }
                                    }
                                });
                                return;
                            }
                        case 4:
                            MessageForwardHelper.forward(NewChatActivity.this, chatMessage);
                            return;
                        case 5:
                            NewChatActivity.this.resendMessage(chatMessage);
                            return;
                        case 6:
                            NewChatActivity.this.replyToMessage(chatMessage);
                            return;
                        case 7:
                            CommonUtils.reportMessage("msg_chat", chatMessage, "", NewChatActivity.this);
                            return;
                        case 8:
                            NewChatActivity.this.translateVoice(chatMessage);
                            return;
                        default:
                            return;
                    }
                }
            });
            customObdarioListDialogs.show();
        }
    }


    public void scrollListToTail(boolean z) {
        // When the last visible row is more than four items before the tail, only the first such
        // call goes on. It clears isFirstLoad3, and later calls return without scrolling.
        if (this.chatAdapter.getMessages() != null && this.messageListView.getLastVisiblePosition() < this.chatAdapter.getMessages().size() - 4) {
            if (!this.isFirstLoad3) {
                return;
            }
            this.isFirstLoad3 = false;
        }
        AppLogs.log("Orin", "scollListToTail");
        // Uses up one pending skip and returns; see loadType.
        if (this.loadType > 0) {
            this.loadType--;
            return;
        }
        AppLogs.log("Orin", "scollListToTail " + this.loadType);
        if (this.isFirstLoad2) {
            if (z) {
                Logger.d("NewChatActivity", "scollListToTail__setSelection");
                this.messageListView.setSelection(this.messageListView.getBottom());
                adjustListLayout();
                return;
            }
            Logger.d("NewChatActivity", "scollListToTail__smoothScrollBy");
            // Distance is 2 × the pixel value of 145dp plus dateItemHeight × (count − 1), spread
            // over 1500 ms. For example, if 145dp is 290px and dateItemHeight is 40, ten messages
            // give 580 + 360 = 940px.
            this.messageListView.smoothScrollBy(DensityUtils.dip2px(this, 145.0f) * 2 + dateItemHeight * (this.chatAdapter.getMessages().size() - 1), 1500);
            adjustListLayout();
        }
    }


    /**
     * Each listed code resets the shared state before setting that code. Any other code is
     * ignored, and the current state stays as it was.
     */
    public void handleStateCode(int i2) {
        switch (i2) {
            case 30:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(30);
                return;
            case 31:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(31);
                return;
            case 32:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(32);
                return;
            case 33:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(33);
                return;
            case 38:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(38);
                return;
            case 39:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(39);
                return;
            case 40:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(40);
                return;
            case 41:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(41);
                return;
            case 42:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(42);
                return;
            case 43:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(43);
                return;
            default:
                return;
        }
    }

    private void setGiftAlpha(float f) {
        if (this.multiView != null) {
            this.multiView.setAlpha(f);
            // Only giftButton is disabled at partial alpha; the rest of multiView stays enabled.
            this.multiView.giftButton.setEnabled(f == 1.0f);
        }
    }

    private void setRecyclerAlpha(float f) {
        if (this.recyclerView != null) {
            this.recyclerView.setAlpha(f);
            this.recyclerView.setEnabled(f == 1.0f);
        }
    }

    public void onBindMobileTip(String str) {
        // The popup shows only while the activity is resumed. A call made in the background is
        // dropped and is not queued for later.
        if (this.resumed) {
            CommonUtils.showBindMobilePopup(this, "");
        }
    }

    private void setBannerAlpha(float f) {
        if (this.chatRoomBanner != null) {
            this.chatRoomBanner.setAlpha(f);
            this.chatRoomBanner.setEnabled(f == 1.0f);
        }
    }


    /**
     * Only the first time seen for each message id is stored. A repeated id keeps its earlier
     * timestamp.
     */
    private void cacheMessageTime(ChatMessage chatMessage) {
        if (!this.chatDraftHelper.containsKey(chatMessage.getMsgID())) {
            this.chatDraftHelper.put(chatMessage.getMsgID(), System.currentTimeMillis());
        }
    }
}
