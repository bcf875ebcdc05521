package com.obdario.chatroom.activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.utils.NetworkUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chatevent.listener.ChatEventCallback;
import com.obdario.chatevent.listener.ChatEventObserver;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.UmengTracker;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.family.dialog.FamilyAnnounceDialog;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView, View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener,
        FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks,
        KeyboardHeightWatcher.HeightListener, ChatEventObserver, EmojiFragment.OnEmojiSizeListener, EmojiFragment.OnEmojiItemClickedListener, EmojiFragment.OnEmojiPanelListener,
        EmojiFragment.OnEmojiBackspaceListener, EmojiFragment.OnEmojiSendListener, GiftChatRoomFragment.GiftChatRoomListener {

    private ChatMessageAdapter chatAdapter;

    private TextView applyCountText;
    /**
     * 输入框监听类
     */
    private KeyboardHeightWatcher inputHelper;
    /**
     * Set to 2 while the red packet fragment is shown and 3 for red packet details.
     */
    private int panelState = 0;
    private String cameraImagePath = null;

    /**
     * Fragment管理器
     */
    private FragmentManager fragmentManager;
    private FrameLayout     fragmentContainer;

    private FrameLayout addLayout;
    private BigExpressPopWindow bigExpressPopWindow;
    
    /**
    *视频礼物动画
    */
    private VideoChatGiftAnimView giftAnimView;
    /**
     * One Gson instance is shared for this activity's JSON work.
     */
    private Gson gson = new Gson();

    private Handler handler = new Handler();
    /**
     * 成员存储类
     */
    public  ChatRoomMemberCache memberCache   = new ChatRoomMemberCache();

    private List<ChatRoomMember> memberList = new ArrayList<>();

    public int                  roomType;
    private ChatRoomContract.ChatRoomPresenter presenter;

    public String currentFragmentTag;

    private ChatMessage currentMessage  = null;
    private ChatMessage atMeMessage;
    private boolean         isFamilyChat;
    private String          announcement;

    public SendBean         sendBean;
    public String           roomId             = null;
    @Override
    public void onFunctionSelected(int position, FunctionEntity functionEntity) {
        onFunctionClicked(position, functionEntity);
        UmengTracker.onEvent(UmengTracker.FUNCTION_CLICK_EVENT + functionEntity.key);
        switch (functionEntity.key) {
            case "notice": // 公告
                // Only roomType 1 shows the dialog with a title. The other branches show it
                // untitled and use a different empty-state toast.
                if (1 == roomType) {
                    if(StringUtils2.isNotEmpty(announcement)){
                        FamilyAnnounceDialog familyAnnounceDialog=new FamilyAnnounceDialog(ChatRoomChatActivity.this);
                        familyAnnounceDialog.setDialogTitle("聊天室公告");
                        familyAnnounceDialog.setContent(announcement);
                        familyAnnounceDialog.show();
                    }else{
                        ToastUtil.show("暂无公告");
                    }
                } else {
                    if(isFamilyChat){
                        if(!StringUtils2.isEmpty(announcement)){
                            FamilyAnnounceDialog familyAnnounceDialog=new FamilyAnnounceDialog(ChatRoomChatActivity.this);
                            familyAnnounceDialog.setContent(announcement);
                            familyAnnounceDialog.show();
                        }else {
                            ToastUtil.show("家族公告未设置");
                        }
                    }else {
                        // With no family, or a role other than "10" or "15", the user only sees
                        // the announcement. Those two roles open the editor instead.
                        if(ApplicationBase.getUserInfo().getFamily()==null||(!"10".equals(ApplicationBase.getUserInfo().getFamily().getRole())&&!"15".equals(ApplicationBase.getUserInfo().getFamily().getRole()))){
                            if(!StringUtils2.isEmpty(announcement)){
                                FamilyAnnounceDialog familyAnnounceDialog=new FamilyAnnounceDialog(ChatRoomChatActivity.this);
                                familyAnnounceDialog.setContent(announcement);
                                familyAnnounceDialog.show();
                            }else {
                                ToastUtil.show("家族公告未设置");
                            }
                        }else {
                            Intent intent = new Intent(ChatRoomChatActivity.this, SetFamilyInfoActivity.class);
                            // sendBean and its init are read without a null check here, unlike the
                            // at_msg branch.
                            intent.putExtra("familyId", sendBean.init.familyid);
                            intent.putExtra("str_input", announcement);
                            intent.putExtra("role", sendBean.init.role);
                            intent.putExtra("index", 3);
                            launchActivity(intent);
                        }
                    }
                }
                break;
            case "guessing": // 划拳
                // Every send-type action checks the network first and returns without sending when
                // it is down. notice, game and at_msg have no such check.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                MessageExt messageExt = new MessageExt();
                messageExt.setType(2);
                // Dice and guessing both send type 7 with the same fallback text. Only
                // MessageExt.type (1 = dice, 2 = guessing) tells them apart.
                buildAndSendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, messageExt, false);
                break;
            case "dice": // 骰子
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                MessageExt messageExt2 = new MessageExt();
                messageExt2.setType(1);
                buildAndSendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, messageExt2, false);
                break;
            case "position": // 位置
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                checkLocationPermissionAndSelect();
                break;
            case "true_words": // 真心话
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                presenter.requestRoomSearch("free", "", roomId);
                break;
            case "game": // 游戏
                openGameList();
                break;
            case "at_msg": // @我的消息
                // The @-me list needs the room's send bean and the member map. Otherwise the tap
                // does nothing and the @ marker is kept.
                if(sendBean!=null&&sendBean.init!=null&&memberCache.membersById!=null){
                    Intent intent = new Intent(ChatRoomChatActivity.this, FamilyAtMeActivity.class);
                    intent.putExtra("family_at_me_sendbean_key",sendBean);
                    startActivityForResult(intent, 8);
                    // The @ marker is removed as soon as the list opens, not when the result comes
                    // back on request code 8.
                    removeAtMeMessage();
                }
                break;
            case "giving_goods":
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                DeepLinkHandler.handleUrl(functionEntity.tag, this);
                break;
            default:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                DeepLinkHandler.handleUrl(functionEntity.tag, this);
                break;
        }
    }


    private void finishPendingMessage(boolean success) {
        if (atMeMessage == null) {
            return;
        }
        // atMeMessage is cleared even when no H5 game is running, so it is never reported later.
        if (isH5GameRunning()) {
            sendGameAction(atMeMessage,"3",success);
        }
        atMeMessage = null;
    }

    /**
     * A null id is compared as an empty string. Only the first matching message is updated, and
     * the list is refreshed only when a match is found.
     */
    private void updateAirDropStatus(String id,String status){
        List<ChatMessage> listData = chatAdapter.getMessages();
        for (int i = 0; i < listData.size(); i++) {
            ChatMessage msg = listData.get(i);
            if (msg.getUserExt()!=null&&msg.getUserExt().getAirDrop()!=null
                    &&StringUtils2.nullToEmpty(id).equals(msg.getUserExt().getAirDrop().getAirdrop_id())) {
                msg.getUserExt().getAirDrop().setStatus(status);
                refreshChatList();
                break;
            }
        }
    }

    private void fillUserExtFromMessage(MessageExt messageExt) {
        // Without a current message there is nothing to attach to, so the ext is dropped.
        if (messageExt == null || currentMessage == null) {
            return;
        }

        UserExt userExt = new UserExt();

        // The game type is checked before image_type, so a game ext never carries image fields.
        // Any other ext still replaces currentMessage's UserExt with an empty one.
        if (2 == messageExt.getType()) { // 划拳
            // Math.random() is in [0, 1), so *3+1 truncates to 1..3. The dice branch below uses
            // *6+1 for 1..6.
            int mine = (int) (Math.random() * 3 + 1);
            userExt.setGame(new UserExt.Game(messageExt.getType() + "", mine + ""));
        } else if (1 == messageExt.getType()) { // 骰子
            int mine = (int) (Math.random() * 6 + 1);
            userExt.setGame(new UserExt.Game(messageExt.getType() + "", mine+ ""));
        } else if (messageExt.getImage_type() == 2) {
            userExt.setWebp_name(getResources().getString(R.string.common_expression_name));
            userExt.setIs_gif("1");
            userExt.setImage_type(2);
            userExt.setImage_url(messageExt.getImage_url());
            userExt.setImage_md5(messageExt.getImage_md5());
            userExt.setImage_id(messageExt.getImage_id());
        } else if (messageExt.getImage_type() == 1) {
            userExt.setWebp_name(com.obdario.common.util.StringUtils2.toSafeString(messageExt.getWebp_name()));
            userExt.setIs_gif("1");
            userExt.setImage_type(1);
            userExt.setImage_url(messageExt.getImage_url());
        }
        currentMessage.setUserExt(userExt);
    }

    /**
     * 发送消息
     */
    private void sendTextMessage(String message, String tag, String gameFlag) {
        updateGameStatus(message, tag, null,gameFlag);
    }

    /**
     * 格式化相应的时间格式
     *
     * @param length
     * @return
     */
    public String formatDuration(long length) {
        String duration = "";
        // A single-digit second count gets a leading zero, for example 5 gives "0:05" and 42 gives
        // "0:42". Anything of 60 or more is shown as "1:00".
        if (length < 10) {
            duration = "0:0" + length;
        } else if (length < 60) {
            duration = "0:" + length;
        } else {
            duration = "1:00";
        }
        return duration;
    }

    @Override
    public void onBigExpressClick(ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }
        String faceString = FaceUtil.getFaceString(expressionImageInfo.faceId);
        // Big expressions go out as a type 0 face string, and the popup is closed only after
        // sending.
        buildAndSendMessage(faceString, 0, "", 0, null, false);
        if (bigExpressPopWindow != null) {
            bigExpressPopWindow.dismissPopup();
        }
    }


    /**
     * 显示红包内容的fragment片段
     */
    private void showRedPacketShowFragment(LiveRedPacket redPacket) {
        // panelState is set before the transaction here, while the detail fragment below sets it
        // afterwards.
        panelState = 2;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        LiveRedPacketShowFragment fragment = new LiveRedPacketShowFragment();
        // roomType 0 is sent as "family" and every other value as "room".
        fragment.setRoomType(roomType == 0 ? "family" : "room");
        Bundle args = new Bundle();
        args.putSerializable("redPacket", redPacket);
        args.putSerializable("roomid", roomId);
        fragment.setArguments(args);
        currentFragmentTag = "LiveShowRedPacketFragment";
        // Added to the back stack under the same tag, so Back pops this fragment before leaving
        // the activity.
        transaction.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // fragment can be lost on restore.
        transaction.commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 发送空投消息
     * @param airDropEntity
     */
    private void sendAirDropInvite(AirDropEntity airDropEntity) {
        // The airdrop travels in the MessageExt; the text is only the plain-text body.
        MessageExt me = new MessageExt();
        me.setAirDrop(airDropEntity);
        String message = "我召唤了" + airDropEntity.getName() + "，升级版本可参与抢空投礼物哦~";
        buildAndSendMessage(message, 7, "", 0, me, false);
    }

    /**
     * 显示红包详情的fragment片段
     */
    private void showRedPacketDetailFragment(LiveRedPacket redPacket) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketDetail();
        Bundle args = new Bundle();
        args.putSerializable("redPacket", redPacket);
        fragment.setArguments(args);
        currentFragmentTag = "LiveRedPacketDetail";
        transaction.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        transaction.commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
        panelState = 3;
    }
    
    private void queueLiveGift(LiveGift liveGift) {
        if (liveGift == null) {
            return;
        }
        if(giftAnimView != null) {
            // Same gift as the one on screen with a count not above it is bumped to one past the
            // current count, so the combo keeps rising. For example, if 3 is showing and 1
            // arrives, it is queued as 4. This only happens while a gift is animating or the new
            // count is above 1.
            int toCount = com.obdario.common.util.StringUtils2.parseInt(liveGift.getGiftCount());

            LiveGift curGift = giftAnimView.getCurLiveGift();
            if (curGift != null && (giftAnimView.isAnimating() || toCount > 1)) {
                int fromCount = com.obdario.common.util.StringUtils2.parseInt(curGift.getGiftCount());
                if(StringUtils2.nullToEmpty(curGift.getId()).equals(liveGift.getId())
                        && toCount <= fromCount) {
                    toCount = fromCount + 1;
                    liveGift.setGiftCount(String.valueOf(toCount));
                }
            }
            giftAnimView.giftQueue.add(liveGift);
            giftAnimView.playNextGift();
        }
    }

    /**
     * 判断进入家族,是否达到限制
     * 加入家族次数+退出家族次数>0时，不能加入家族
     * true:没达到限制
     * false:达到限制
     * @return
     */
    private boolean checkFamilyJoinLimit(long addCount) {
        // Chat rooms and family chats always pass. Otherwise any recorded join or quit for this
        // user id, read from the per-user counters, blocks joining.
        if(ChatRoomManager.getInstance().isChatRoom(roomType)||isFamilyChat){
            return true;
        }else {
            int joinFamilyNum=AppConfig.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinFamilyNum", 0);
            int quitFamilyNum=AppConfig.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitFamilyNum", 0);
            if(joinFamilyNum+quitFamilyNum>0){
                return false;
            }else {
                return true;
            }
        }
    }

    @Override
    public void onSmallGameSelected(int position, SmallGameInfo smallGameInfo) {

        // Only position 2 is handled. Type "1" and "2" map to the same ext types as the dice and
        // guessing function buttons, and other types are ignored.
        if (2 == position) {
            if (null != smallGameInfo) {
                switch (smallGameInfo.getType()) {
                    case "1": // 骰子
                        MessageExt messageExt2 = new MessageExt();
                        messageExt2.setType(1);
                        buildAndSendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, messageExt2, false);
                        break;
                    case "2": // 猜拳
                        MessageExt messageExt = new MessageExt();
                        messageExt.setType(2);
                        buildAndSendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, messageExt, false);
                        break;
                }
            }
        }
    }

}
