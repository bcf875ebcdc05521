package com.obdario.chatroom.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.support.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.async.callback.AsyncTaskCallback;
import com.obdario.async.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonTextUtils;
import com.obdario.common.view.StrokeTextView;
import com.obdario.family.data.bean.RoomUserStatusBean;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.game.util.GameDialogHelper;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.user.model.UserInfo;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView, View.OnClickListener, AbsListView.OnScrollListener,
        ChatEventListener, FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener,
        ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.KeyboardChangeListener, AsyncTaskCallback, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiPanelListener
        , EmojiFragment.OnEmojiTabListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftChatListener {
    private ChatMessageAdapter chatAdapter;
    TextView hintView;
    private ChatRoomContract.Presenter presenter;
    private LinearLayout countdownLayout;
    private RelativeLayout rootLayout;
    private CountdownTimer chatHelper;
    private TextView countdownText;
    private TextView loadLabelView;
    private MessageKeywordAnimView keywordAnimView;
    private View emptyView;
    private RelativeLayout bodyLayout;
    private CustomObdarioListDialogs listDialog;
    private ShowIcon showIcon;
    private ImageView emojiButtonView;
    // 输入法帮助类
    private KeyboardHeightWatcher inputHelper;
    private ChatBottomInputView bottomInputView;
    private TextView clearInputView;
    public int roomType;
    private String announcement;
    private MedalAnimEntity medalAnimEntity;
    private DisplayImageOptions imageOptions = null;
    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
    public String roomId = null;
    private int lastKeyCode = -1;
    private int keywordWidth = 0;
    private int keywordHeight = 0;
    private Handler uiHandler = new Handler();

    private void sendRedPacketUnsupported(LiveRedPacket liveRedPacket) {
        MessageExt ext = new MessageExt();
        ext.setRedPacket(liveRedPacket);
        // The text body is only the upgrade notice. The red packet itself travels in the message
        // ext.
        String content = "发送了一个红包，您当前版本暂不支持，请升级最新版本";
        buildAndSendMessage(content, 7, "", 0l, ext, true);
    }

    /**
     * Does nothing unless the message carries an H5 game. Only the game type is sent, together
     * with the room admin taken from the sender id.
     */
    private void sendGameAction(ChatMessage message, String status, boolean useHun){
        if(message==null){
            return;
        }
        if(message.getUserExt()==null){
            return;
        }
        if(message.getUserExt().getH5Game()==null){
            return;
        }
        final GameEntity.Game game=message.getUserExt().getH5Game();

        String roomAdmin = extractRoomPart(message.getFromUserid(), 2);
        String loginId = UserManager.getInstance().getUserId();
        presenter.sendRoomMessage(roomId,message.getMsgID(),roomAdmin,loginId,game.getGametype(),status,useHun);
    }

    @Override
    public void showGameInfo(GameInfoEntity.GameInfo info) {
        if(StringUtils.isEmpty(info.getInvite_status())){
            return;
        }
        // Status "3" reports back and opens the game dialog. "4" only reports back. Any other
        // value is ignored.
        switch (info.getInvite_status()) {
            case "3":
                sendTextMessage(info.getMsg_id(),"3", UserManager.getInstance().getUserId());
                GameDialogHelper.show(ChatRoomChatActivity.this,info,roomType);
                break;
            case "4":
                sendTextMessage(info.getMsg_id(),"4", UserManager.getInstance().getUserId());
                break;
        }
    }

    @Override
    public void showRedPacketCheck(LiveRedPacket liveRedPacket, CheckRedPacketAsynacTask.CheckRedPacketBean result) {
        // Statuses 2 and 3 update the packet and broadcast it, so other views holding the same
        // packet refresh, and then open the detail view. Any other status opens the packet itself.
        switch (CommonTextUtils.toInt(result.getStatus())) {
            case 2:
                liveRedPacket.setStatus(2);
                // Status 2 carries a notice that the packet is over 24 hours old. Status 3 clears
                // the notice.
                liveRedPacket.setStatusDesc("该红包已超过24小时。如已领取，可在“收支记录”中查看");
                EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", liveRedPacket));
                showRedPacketDetailFragment(liveRedPacket);
                break;
            case 3:
                liveRedPacket.setStatus(3);
                liveRedPacket.setStatusDesc("");
                EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", liveRedPacket));

                showRedPacketDetailFragment(liveRedPacket);
                break;
            default:
                showRedPacketShowFragment(liveRedPacket);
                break;
        }
    }



    private void updateGameStatus(String msgID, String status, GameEntity.Result result, String room_play_uid){
        if(StringUtils.isEmpty(msgID)){
            return;
        }
        if(chatAdapter==null){
            return;
        }
        List<ChatMessage> msgs = chatAdapter.getMessages();
        if(msgs==null){
            return;
        }

        int size = msgs.size();
        for (int i = 0; i < size; i++) {
            ChatMessage msg = msgs.get(i);
            // Only the first message with this id and an H5 game is updated. Its countdown is
            // cancelled before the status changes.
            if (msgID.equals(msg.getMsgID()) && msg.getUserExt() != null && msg.getUserExt().getH5Game() != null) {
                if (chatHelper != null) {
                    chatHelper.cancel(msg);
                }
                GameEntity.Game game = msg.getUserExt().getH5Game();
                game.setGamestatus(status);
                // An empty room_play_uid or a null result keeps the value already on the game.
                if(StringUtils.isNotEmpty(room_play_uid)){
                    game.setRoom_play_uid(room_play_uid);
                }
                if(result!=null){
                    game.setResult(result);
                }
                refreshMessageList();
                break;
            }
        }

    }

    @Override
    public void showUserStatus(RoomUserStatusBean.DataBean dataBean) {
        // Only refreshes the open menu dialog, and only when it shows the same user. The menu is
        // rebuilt from the returned role and forbidden status.
        if (listDialog != null && listDialog.getData() instanceof UserInfo) {
            MsUserInfoBean userInfo = (UserInfo) listDialog.getData();
            if (userInfo.getUserid().equals(dataBean.getUserid())) {
                userInfo.setAvatar(dataBean.getAvatar());
                userInfo.setNickname(dataBean.getNickname());
                listDialog.setData(userInfo);
                List<ListDialogBinder.ListDialogBean> menus =
                        buildMenuItems(dataBean.getUserid(), dataBean.getRole(), dataBean.getForbidden_status());
                listDialog.setList(menus);
            }
        }
    }

    @Override
    public void showGiftReceived(UserInfo userInfo, Gift gift, String gift_num, boolean requireGifts) {
        // Runs only when errno is 0. The member cache is updated by user id before the gift panel
        // opens.
        if (userInfo.errno==0) {
            ChatRoomMember info=toChatRoomMember(userInfo);
            memberCache.members.put(userInfo.getUserid(), info);
            if (info != null) {
                GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
                // Null nickname or avatar is turned into empty text before reaching the panel.
                params.setNickanme(CommonTextUtils.nullToEmpty(info.nickname));
                params.setAvatar(CommonTextUtils.nullToEmpty(info.avatar));
                // The recipient and gift are preset only when the gift has an id and either the
                // current user id equals gift_num or requireGifts is set. Otherwise the panel
                // opens with just the nickname and avatar.
                if(gift!=null && !CommonTextUtils.isEmpty(gift.getId())){
                    if((UserManager.getInstance().getUserId().equals(gift_num) || requireGifts)){
                        params.setUserid(info.userid);
                        params.setGiftid(gift.getId());
                    }
                }
                showGiftPanel(params);
            }
        }
    }

    private ChatRoomMember toChatRoomMember(UserInfo userInfo) {
        ChatRoomMember memberInfo=new ChatRoomMember();
        // Every member built here gets the key "1".
        memberInfo.key=1+"";

        memberInfo.avatar=userInfo.getAvatar();
        memberInfo.nickname=userInfo.getNickname();
        memberInfo.username=userInfo.getUsername();
        memberInfo.age=userInfo.getAge();
        memberInfo.gender=userInfo.getGender();
        memberInfo.userid=userInfo.getUserid();

        memberInfo.setAvatar_frame_image(userInfo.getAvatar_frame_image());
        memberInfo.setAvatar_frame_image_anim(userInfo.getAvatar_frame_image_anim());
        return memberInfo;
    }

    private void handleSoundTranslate(SoundTranslateCmdBean bean) {
        if (StringUtils.isEmpty(bean.getMid())
                || StringUtils.isEmpty(bean.getMsg_content())) {
            return;
        }

        List<ChatMessage> msgs = chatAdapter.getMessages();
        if (msgs == null) {
            return;
        }
        int size = msgs.size();
        ChatMessage target = null;
        boolean isUpdated = false;
        for (int i = 0; i < size; i++) {
            ChatMessage msg = msgs.get(i);
            // A null entry ends the whole search without refreshing the list.
            if (msg == null) {
                return;
            }
            // Matches a voice message (comm type 2) whose body is the given mid and which is still
            // waiting for translation. Only the first match is handled.
            if (msg.getCommType() == 2 && bean.getMid().equals(msg.getBody())
                    && msg.isTranslate()) {
                // 找到目标消息
                if ("1".equals(bean.getStatus())) {
                    // 转换成功
                    isUpdated = true;
                    msg.setTranslate(false);
                    msg.setSoundTranslateContent(bean.getMsg_content());
                    target = msg;
                    break;
                } else if ("0".equals(bean.getStatus())) {
                    // 转换失败
                    isUpdated = true;
                    msg.setTranslate(false);
                    msg.setSoundTranslateContent("");
                    ToastUtil.show(bean.getMsg_content());
                    break;
                }
                // A status other than "1" or "0" leaves the message untouched and still stops the
                // search.
                break;
            }
        }

        if (isUpdated) {
            refreshMessageList();
        }

        // Only a successful translation can scroll, since the failure branch leaves target null.
        if (target != null) {
            scrollIfLastMessage(target);
        }
    }

    /**
     * 显示消息文字钉效果
     */
    private void showMessageKeyword(MessageKeywordInfo info) {
        if (info == null) {
            return;
        }
        if (StringUtils.isEmpty(info.getRoomId())) {
            // 房间id不能为空
            return;
        }

        if (StringUtils.isEmpty(roomId)) {
            return;
        }
        if (!roomId.equals(info.getRoomId())) {
            // 不是当前房间的消息
            return;
        }

        // The key is per user and per room. It holds the id of the last keyword message played
        // there, so the same message is not played twice in that room.
        String defMsgId = PreferenceHelper.getInstance().getString("common_KEY_MESSAGE_KEYWORD_ROOM_"
                + UserManager.getInstance().getUserId()+ "_" + roomId, "");
        if (StringUtils.isNotEmpty(defMsgId) && StringUtils.isNotEmpty(info.getMsgId()) && defMsgId.equals(info.getMsgId())) {
            return;
        }

        // A zero keyword width or height falls back to emptyView's current size, so the animation
        // area is never left at zero while the list view is laid out.
        keywordAnimView.setAnimArea(keywordWidth == 0 ? emptyView.getWidth() : keywordWidth,
                keywordHeight == 0 ? emptyView.getHeight() : keywordHeight);
        // 直播间传入room
        keywordAnimView.play(roomType == 1 ? "room" : "family", info);
        // Only messages from other users are recorded, so a later message from the current user
        // never blocks a replay of another user's keyword.
        if (!info.isSelf()) {
            PreferenceHelper.getInstance().putString("common_KEY_MESSAGE_KEYWORD_ROOM_"
                    + UserManager.getInstance().getUserId() + "_" + roomId, info.getMsgId());
        }
    }



    class ChatRoomCountdownTimer extends CountDownTimer {

        public ChatRoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When time runs out, the countdown bar is hidden and the pending task is cancelled.
            countdownLayout.setVisibility(View.GONE);
            cancelPendingTask();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds with integer division, so 4999 ms left displays "4".
            countdownText.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }

    private class BlueLinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.family_systmsg_blue)); // 设置文本颜色
        }

        @Override
        public void onClick(View widget) {
        }
    }

    private void releaseResources() {
    }


    @SuppressLint("Wakelock")
    private void acquireWakeLock() {
    }

    @Override
    public void onTaskResult(int what, Map<String, Object> map) {
    }

    @Override
    public void onTaskProgress(int what, Map<String, Object> map) {
    }

    @Override
    public void onTaskError(int what, Map<String, Object> map) {
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void releaseMedia() {
    }

    /**
     * 礼物发送协议
     */
    public class Gift_send_top implements Serializable {

        /**
         * Fields start as empty text, so the getters return empty text rather than null until a
         * setter stores null.
         */
        private String userid = "";
        private String username = "";
        private String nickname = "";
        private String avatar = "";

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public class GiftAnimationListener implements Animation.AnimationListener {
        private View itemView;
        private ImageView giftIcon;
        private StrokeTextView giftNumView;
        private int animStep;

        public GiftAnimationListener(View view, int animStep) {
            itemView = view;
            this.giftIcon = (ImageView) view.findViewById(R.id.iv_gift);
            this.giftNumView = (StrokeTextView) view
                    .findViewById(R.id.tv_gift_num);
            this.animStep = animStep;
        }

        /**
         * Each step starts the next animation with a new listener carrying the next step number.
         * The chain runs 3000, 3001, then 3002 in GiftFadeListener, then 3003, 3004 and 3005,
         * where the item view is removed.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            switch (this.animStep) {
                // Last step. It clears the running animation before removing the view from
                // rootLayout. The field is then nulled, so a repeated end callback does nothing.
                case 3005:
                    if (itemView != null) {
                        itemView.clearAnimation();
                        rootLayout.removeView(itemView);
                        itemView = null;
                    }
                    break;
                // The gift icon slides in over 200 ms, and step 3001 follows when that ends.
                case 3000:
                    /* 显示礼物图片 */
                    Animation anim1 =
                            AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.right_in);
                    anim1.setDuration(200);
                    this.giftIcon.startAnimation(anim1);
                    this.giftIcon.setVisibility(View.VISIBLE);
                    anim1.setAnimationListener(new GiftAnimationListener(
                            this.itemView, 3001));
                    break;
                // The gift count appears at three times its size and bounces down to 1 over 500
                // ms. The update listener copies each animated value into both scale axes.
                case 3001:
                    this.giftNumView.setVisibility(View.VISIBLE);
                    ObjectAnimator scaleAnimator =
                            ObjectAnimator.ofFloat(this.giftNumView, "Morgan", 3F, 1F)
                                    .setDuration(500);
                    // 设置动画渐变过程
                    scaleAnimator.setInterpolator(new BounceInterpolator());
                    scaleAnimator.addListener(new GiftFadeListener(this.itemView, 3002));
                    scaleAnimator.start();
                    scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float cVal = (Float) animation.getAnimatedValue();
                            GiftAnimationListener.this.giftNumView.setScaleX(cVal);
                            GiftAnimationListener.this.giftNumView.setScaleY(cVal);
                        }
                    });
                    break;
                // Slides the item up by its own height while fading it from 1 to 0 over 800 ms.
                // For a 120 px item it ends 120 px higher and invisible. Fill-after keeps that end
                // state until step 3004 starts.
                case 3003:
                    final int rootHeight = itemView.getHeight();
                    Animation anim =
                            new TranslateAnimation(0, 0, 0, -rootHeight);
                    anim.setFillAfter(true);
                    anim.setDuration(800);

                    AlphaAnimation alphaAni = new AlphaAnimation(1, 0);
                    alphaAni.setFillAfter(true);
                    alphaAni.setDuration(800);

                    AnimationSet animSet = new AnimationSet(true);
                    animSet.addAnimation(anim);
                    animSet.addAnimation(alphaAni);
                    animSet.setFillAfter(true);
                    itemView.startAnimation(animSet);

                    animSet.setAnimationListener(new GiftAnimationListener(
                            itemView, 3004));
                    break;
                // Alpha runs from 0 to 0, so the item stays hidden for another 1000 ms before step
                // 3005 takes it off the layout.
                case 3004:
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 0);
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setDuration(1000);
                    itemView.startAnimation(alphaAnimation);

                    alphaAnimation.setAnimationListener(new GiftAnimationListener(
                            itemView, 3005));
                    break;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Covers step 3002, which follows an ObjectAnimator and therefore needs this listener type
     * rather than GiftAnimationListener.
     */
    public class GiftFadeListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
        private View itemView;
        private ImageView giftIcon;
        private StrokeTextView giftNumView;
        private int animStep;

        public GiftFadeListener(View view, int animStep) {
            itemView = view;
            this.giftIcon = (ImageView) view.findViewById(R.id.iv_gift);
            this.giftNumView = (StrokeTextView) view
                    .findViewById(R.id.tv_gift_num);
            this.animStep = animStep;
        }

        @Override
        public void a(com.nineoldandroids.animation.Animator arg0) {
        }

        @Override
        public void b(com.nineoldandroids.animation.Animator arg0) {
        }

        @Override
        public void c(com.nineoldandroids.animation.Animator arg0) {
        }

        @Override
        public void d(com.nineoldandroids.animation.Animator arg0) {
            // Only step 3002 does anything here. Alpha runs from 1 to 1, so the finished gift item
            // is held on screen, unchanged, for 3000 ms before step 3003 moves it away.
            if (this.animStep == 3002) {
                Animation animation =
                        new AlphaAnimation(1, 1);
                animation.setFillAfter(true);
                animation.setDuration(3000);
                itemView.startAnimation(animation);
                animation.setAnimationListener(new GiftAnimationListener(
                        itemView, 3003));
            }
        }
    }
}
