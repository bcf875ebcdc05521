package com.obdario.chatroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.sdk.core.base.AppConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.base.callback.AsyncTaskCallback;
import com.obdario.base.callback.ChatEventCallback;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.MessageForwardHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.express.manager.ExpressionCollectManager;
import com.obdario.family.asynctask.RoomActionTask;
import com.obdario.game.util.GameLauncher;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView,
        View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener,
        FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener,
        ExpressPanelFragment.ExpressPanelListener, AsyncTaskCallback, AndroidFragmentApplication.Callbacks,
        KeyboardHeightWatcher.KeyboardHeightListener, ChatEventCallback,
        EmojiFragment.OnEmojiItemClickedListener, EmojiFragment.OnEmojiDeleteListener,
        EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiPanelShowListener,
        EmojiFragment.OnEmojiCollectListener, GiftChatRoomFragment.GiftChatRoomListener {

    public static final int REQUEST_CODE_CHAT_ROOM = 14;

    private String cameraImagePath = null;
    private ChatMessageAdapter chatAdapter;
    private CustomObdarioListDialogs listDialog;
    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
    private Button rightButton;
    private TextView rightText;

    public String roomId = null;

    private FragmentManager fragmentManager;
    private FrameLayout frameContainer;

    private LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();

    private TextView atLabelText;
    private TextView hintView2;
    private FrameLayout atCountContainer;
    private int pageSize = 10;

    private DisplayImageOptions avatarOptions3;
    private ChatRoomContract.ChatRoomPresenter presenter;
    public SendBean sendBean;
    private ChatMessage atMeMessage;
    private boolean gameInvitePending;

    List<ChatMessage> danmakuQueue = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();
    public EditText inputEditText;
    private FrameLayout danmakuBottomLayout;

    public int roomType;
    private GiftLongPressView giftLongPressView;

    /**
     * Builds the long-press menu for one message. The dialog is created in every case but shown
     * only when at least one item applies, so a message with no options produces no dialog at all.
     */
    private void showMessageActionMenu(final ChatMessage chatMessage, final String sourceId) {
        if (chatMessage == null) {
            return;
        }

        ArrayList<ListDialogBinder.ListDialogBean> menuItems = new ArrayList<>();

        // Collecting or forwarding is offered only for image_type 1 or 2, and only when the
        // current user has a user id. Forward is also hidden when the state is 4.
        if (chatMessage.getUserExt() != null
                && (chatMessage.getUserExt().getImage_type() == 2 || chatMessage.getUserExt().getImage_type() == 1)
                && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
            menuItems.add(new ListDialogBinder.ListDialogBean(1, "添加表情"));
            if (chatMessage.getState() != 4) {
                menuItems.add(new ListDialogBinder.ListDialogBean(2, "转发"));
            }
        }

        if (ChatMessageUtils.isReportable(chatMessage)) {
            menuItems.add(new ListDialogBinder.ListDialogBean(7, "举报"));
        }

        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setItems(menuItems);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                switch (bean.getMenuId()) {
                    case 2:
                        MessageForwardHelper.forward(ChatRoomChatActivity.this, chatMessage);
                        break;
                    case 1:
                        // userExt is checked again at click time rather than relying on the check
                        // made when the menu was built.
                        if (chatMessage.getUserExt() == null) {
                            ToastUtil.showToast("添加失败");
                            return;
                        }
                        if (chatMessage.getUserExt().getImage_type() == 2) {
                            String sign = chatMessage.getUserExt().getImage_id();
                            String md5 = chatMessage.getUserExt().getImage_md5();
                            ExpressionCollectManager.getInstance().collectById(sourceId, sign, md5, new DataCallback<ExpressionImageInfo>() {
                                @Override
                                public void onSuccess(ExpressionImageInfo data) {
                                    ToastUtil.showIconToast(AppConfig.applicationContext, AppConfig.applicationContext.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                }

                                @Override
                                public void onError(ErrorItem error) {
                                    // Error code 104 opens the express-max dialog, and every other
                                    // error shows its message as a toast.
                                    if (error.getCode() == 104) {
                                        showExpressMaxDialog();
                                    } else {
                                        ToastUtil.showToast(error.getMessage());
                                    }
                                }
                            });
                        } else if (chatMessage.getUserExt().getImage_type() == 1 && !TextUtils.isEmpty(chatMessage.getUserExt().getImage_url())) {
                            ExpressionCollectManager.getInstance().collectByUrl(chatMessage.getUserExt().getImage_url(), new DataCallback<ExpressionImageInfo>() {
                                @Override
                                public void onSuccess(ExpressionImageInfo data) {
                                    ToastUtil.showIconToast(AppConfig.applicationContext, AppConfig.applicationContext.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                }

                                @Override
                                public void onError(ErrorItem error) {
                                    if (error.getCode() == 104) {
                                        showExpressMaxDialog();
                                    } else {
                                        ToastUtil.showToast(error.getMessage());
                                    }
                                }
                            });
                        }
                        break;
                    case 7:
                        // Reporting needs sendBean.init for the family id. Without it, the report
                        // option closes the menu and nothing is sent.
                        if (ChatRoomChatActivity.this.sendBean != null && ChatRoomChatActivity.this.sendBean.init != null) {
                            String partnerId = ChatRoomChatActivity.this.extractRoomPart(chatMessage.getFromUserid(), 2);
                            // roomType 0 reports as "msg_family", and every other room type
                            // reports as "msg_hall".
                            String reportType = roomType == 0 ? "msg_family" : "msg_hall";
                            CommonUtils.reportMessageAs(partnerId, reportType, chatMessage, sendBean.init.familyid, ChatRoomChatActivity.this);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        if (CollectionUtils.isNotEmpty(menuItems)) {
            listDialog.show();
        }
    }

    /**
     * chatAdapter must be assigned before this is called.
     */
    final void notifyChatAdapter() {
        this.chatAdapter.notifyDataSetChanged();
    }

    /**
     * A null sincerewords leaves the message untouched, but an empty string is still applied. A
     * missing UserExt is created so that the type and the text always land together.
     */
    private void applySincerewordsExt(ChatMessage chatMessage, MessageExt messageExt) {
        if (messageExt == null || chatMessage == null) return;
        String sincerewords = messageExt.getSincerewords();
        if (sincerewords == null) return;
        UserExt ext = chatMessage.getUserExt();
        if (ext == null) {
            ext = new UserExt();
            chatMessage.setUserExt(ext);
        }
        ext.setType("18");
        ext.setSincerewords(sincerewords);
    }

    /**
     * getGiftCount and getGiftNum must hold plain integers, because Integer.parseInt throws on
     * null or non-numeric text. When the animation ends, the layout's gift is cleared and
     * startGiftAnimations runs to pick up the next gift. If startAnimation returns null, no
     * listener is attached, so neither step happens from this layout.
     */
    private void startGiftLayoutAnimation(final GiftFrameLayout currentFrameLayout, final LiveGift gift) {
        currentFrameLayout.setModel(gift);
        AnimatorSet set = currentFrameLayout.startAnimation(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
        if (set != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    currentFrameLayout.setmGift(null);
                    startGiftAnimations();
                }
            });
        }
    }

    /**
     * Video and voice matching each block a new game, as does an invite on atMeMessage whose
     * gamestatus is still "1". The action is sent only when the map holds a ChatMessage under
     * "chatMessage".
     */
    private void handleGameInvite(Map<String, Object> objectMap) {
        if (BoyVideoTalkSearchingActivity.isMatching) {
            ToastUtil.showTip("正在视频速配，暂无法游戏");
            return;
        }
        if (BoySearchingActivity.shouldExitMatch) {
            ToastUtil.showTip("正在语音速配，暂无法游戏");
            return;
        }

        ChatMessage messageH5 = this.atMeMessage;
        if (messageH5 != null
                && messageH5.getUserExt() != null
                && messageH5.getUserExt().getH5Game() != null
                && "1".equals(messageH5.getUserExt().getH5Game().getGamestatus())) {
            ToastUtil.showTip("还有未失效的游戏邀请，快和大家一起玩吧~");
            return;
        }

        Object obj = objectMap.get("chatMessage");

        if (obj instanceof ChatMessage) {
            sendGameAction((ChatMessage) obj, "1", true);
        }
    }

    /**
     * Only messages with a sender id and barrage equal to "1" are shown as danmaku. propertys is
     * created empty so that later readers never see null.
     */
    private void addBarrageMessage(ChatMessage chatMessage) {
        if (!StringUtil.isEmpty(chatMessage.getFromUserid()) && chatMessage.getUserExt() != null && !StringUtil.isEmpty(chatMessage.getUserExt().barrage) && "1".equals(chatMessage.getUserExt().barrage)) {
            if (chatMessage.getUserExt().propertys == null) {
                chatMessage.getUserExt().propertys = new ArrayList<>();
            }
            // Put the message on whichever danmaku queue is shorter
            if (danmakuQueue.size() <= bottomDanmakuQueue.size()) {
                danmakuQueue.add(chatMessage);
                showTopDanmaku();
            } else {
                bottomDanmakuQueue.add(chatMessage);
                showBottomDanmaku();
            }
        }
    }

    /**
     * When any danmaku run ends, the child at index 0 of danmakuBottomLayout is removed. The
     * child-count check makes an empty layout a no-op.
     */
    private void runDanmakuAnimation(final DanmakuFrameLayout currentFrameLayout, ChatMessage chatMessage) {
        currentFrameLayout.setModel(chatMessage);
        AnimatorSet animatorSet = currentFrameLayout.startAnimation();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (danmakuBottomLayout.getChildCount() > 0) {
                    danmakuBottomLayout.removeViewAt(0);
                }
            }
        });
    }

    /**
     * Nothing happens during an audio or video call. Otherwise the message is sent to the other
     * side, and only the user named in getFrom launches the game locally.
     */
    private void handleGameInfoAction(GameInfoEntity.GameInfo gameInfo) {
        if (!CommonUtils.isAudioChatting() && !CommonUtils.isVideoChatting()) {
            sendTextMessage(gameInfo.getMsg_id(), "3", gameInfo.getTo());
            if (UserManager.getInstance().getUserId().equals(gameInfo.getFrom())) {
                GameLauncher.launch(this, gameInfo, roomType);
            }
        }
    }

    /**
     * A failed game request must reset gameInvitePending, or every later invite check would be
     * dropped at the pending test in handleGameInviteCheck.
     */
    @Override
    public void showError(ErrorItem errorItem) {
        if (errorItem.getData() instanceof GameEntity) {
            gameInvitePending = false;
        }
        handleErrorAction(errorItem);
    }

    /**
     * Sends a readable text together with the game kept in the ext. Clients that cannot render the
     * game still show the text.
     */
    private void sendUnsupportedGameTip(GameEntity.Game h5Game) {
        String content = "发送了一条小游戏邀请，您当前版本暂不支持，请升级最新版本";
        MessageExt ext = new MessageExt();
        ext.setH5Game(h5Game);
        buildAndSendMessage(content, 7, "", 0L, ext, true);
    }

    /**
     * Returns without a dialog when the user, the user id or sendBean.init is missing. The later
     * kick option relies on that sendBean.init check.
     */
    private void showUserMenu(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        if (StringUtils2.isEmpty(userInfo.getUserid())) {
            return;
        }

        if (sendBean == null || sendBean.init == null) {
            return;
        }

        final String userId = userInfo.getUserid();
        // The avatar is cleared on the same object that is stored as the dialog extra. Gift option
        // 1 later reads its avatar from that extra.
        userInfo.setAvatar("");

        if (presenter != null) {
            presenter.requestJoinRoom(roomId, userId);
        }

        // A user who is not in membersById is treated as role "0" when the menu items are built.
        String role = "0";
        ChatRoomMember member = null;
        HashMap<String, ChatRoomMember> map = memberCache.membersById;
        if (map != null) {
            member = map.get(userId);
            if (member != null) {
                role = member.role;
            }
        }

        List<ListDialogBinder.ListDialogBean> showItems = buildMenuItems(userId, role, "0");

        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setItems(showItems);
        listDialog.setExtra(userInfo);

        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                String nickname = "";
                String avatar = "";

                switch (bean.getMenuId()) {
                    case 1:
                        if (listDialog.getExtra() instanceof UserInfo) {
                            UserInfo u = (UserInfo) listDialog.getExtra();
                            nickname = u.getNickname();
                            avatar = u.getAvatar();
                        }

                        GiftChatRoomFragment.GiftChatRoomParams giftParams = new GiftChatRoomFragment.GiftChatRoomParams();
                        giftParams.setUserid(userId);
                        giftParams.setNickanme(nickname);
                        giftParams.setAvatar(avatar);

                        showGiftPanel(giftParams);
                        break;

                    case 2:
                        if (listDialog.getExtra() instanceof UserInfo) {
                            nickname = ((UserInfo) listDialog.getExtra()).getNickname();
                        }

                        // The mention is appended with a trailing space, and atUserMap records it
                        // under the user id. Mentioning the same user twice adds the text twice
                        // but keeps a single map entry holding the latest mention.
                        showInputPanel(false);
                        String currentInput = ChatRoomChatActivity.this.inputEditText.getText().toString();
                        String mention = "@" + nickname;
                        atUserMap.put(userId, mention);
                        String newText = currentInput + mention + " ";
                        inputEditText.setText(newText);
                        // Moves the cursor to the end so that typing continues after the inserted
                        // mention.
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                        break;

                    case 3:
                        Intent profileIntent = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                        profileIntent.putExtra("comefrom", "room");
                        profileIntent.putExtra("userid", userId);
                        startActivity(profileIntent);
                        break;

                    case 4:
                        if (listDialog.getExtra() instanceof UserInfo) {
                            nickname = ((UserInfo) listDialog.getExtra()).getNickname();
                        }
                        showBroadcastBanDialog(userId, nickname);
                        break;

                    case 5:
                        RoomActionTask kickTask = new RoomActionTask(ChatRoomChatActivity.this, 9, false);
                        // sendBean.init is read again at click time. It was only verified non-null
                        // when the menu opened.
                        String familyId = ChatRoomChatActivity.this.sendBean.init.familyid;
                        kickTask.executeTask(new String[]{familyId, "tick", userId, ""});
                        break;

                    case 6:
                        if (listDialog.getExtra() instanceof UserInfo) {
                            nickname = ((UserInfo) listDialog.getExtra()).getNickname();
                        }
                        showBlockConfirm(userId, nickname);
                        break;

                    case 7:
                        Intent msgIntent = new Intent(ChatRoomChatActivity.this, NewChatActivity.class);
                        msgIntent.putExtra("userid", userId);
                        msgIntent.putExtra("KEY_USERINFO_BASE", 1);
                        startActivity(msgIntent);
                        break;

                    case 8:
                        handleUserMenuAction(userId, "2");
                        break;

                    default:
                        break;
                }
            }
        });

        listDialog.show();
    }

    /**
     * Same pattern as applySincerewordsExt: a missing UserExt is created, and the message is
     * marked type "19" only when a red packet is present.
     */
    private void applyRedPacketExt(ChatMessage chatMessage, MessageExt messageExt) {
        if (messageExt == null || chatMessage == null) return;
        LiveRedPacket redPacket = messageExt.getRedPacket();
        if (redPacket == null) return;
        UserExt ext = chatMessage.getUserExt();
        if (ext == null) {
            ext = new UserExt();
            chatMessage.setUserExt(ext);
        }
        ext.setType("19");
        ext.setRedPacket(redPacket);
    }

    /**
     * The map must hold a ChatMessage under "chatMessage", or the cast throws. Status 0 sends the
     * packet through the presenter, statuses 1 to 3 open the detail view, and any other status is
     * ignored.
     */
    private void handleRedPacketMessage(Map map) {
        ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
        if (chatMessage == null || chatMessage.getUserExt() == null || chatMessage.getUserExt().getRedPacket() == null) {
            return;
        }

        LiveRedPacket redPacket = chatMessage.getUserExt().getRedPacket();
        int status = redPacket.getStatus();

        switch (status) {
            case 0:
                // roomType 0 sends with "family", and every other room type sends with "room".
                if (roomType == 0) {
                    presenter.sendRedPacket("family", redPacket);
                } else {
                    presenter.sendRedPacket("room", redPacket);
                }
                return;
            case 1:
            case 2:
            case 3:
                showRedPacketDetailFragment(redPacket);
                return;
        }
    }

    /**
     * The back stack is popped first, and then the fragment is removed explicitly.
     * commitAllowingStateLoss lets this run even after the state has been saved.
     * executePendingTransactions applies both steps at once, so the fragment is already gone when
     * this method returns.
     */
    private void removeFragment(Fragment fragment) {
        fragmentManager.popBackStack();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Runs the same guards as handleGameInvite, but it checks isH5GameRunning first and then the
     * two match flags. Any failed guard returns before gameInvitePending is touched, so those
     * exits leave no pending state behind.
     */
    private void handleGameInviteCheck(Map<String, Object> objectMap) {
        if (isH5GameRunning()) {
            ToastUtil.showTip("还有未失效的游戏邀请，快和大家一起玩吧~");
            return;
        }

        if (BoyVideoTalkSearchingActivity.isMatching) {
            ToastUtil.showTip("正在视频速配，暂无法游戏");
            return;
        }

        if (BoySearchingActivity.shouldExitMatch) {
            ToastUtil.showTip("正在语音速配，暂无法游戏");
            return;
        }

        ChatMessage m = (ChatMessage) objectMap.get("chatMessage");
        if (m == null) return;
        if (m.getUserExt() == null) return;
        if (m.getUserExt().getH5Game() == null) return;

        GameEntity.Game h5Game = m.getUserExt().getH5Game();
        // gameInvitePending lets only one check request be in flight at a time. It is set before
        // the request goes out, and showError clears it when the error carries a GameEntity. Until
        // it is cleared, further invite checks return here without any message.
        if (gameInvitePending) return;

        gameInvitePending = true;
        presenter.requestKickUser(roomId, h5Game.getGametype(), "check");
    }
}
