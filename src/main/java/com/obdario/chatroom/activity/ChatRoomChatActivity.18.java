package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.base.callback.AsyncTaskCallback;
import com.obdario.base.callback.ChatEventCallback;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.span.SpannableUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.RoomActionTask;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.utils.LiveUtils;
import com.obdario.live.utils.ViewAnimUtils;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView, View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.HeightChangeListener, AsyncTaskCallback, EmojiFragment.EmojiSendListener, EmojiFragment.EmojiSelectListener, EmojiFragment.AtUserListener, EmojiFragment.EmojiClickListener, EmojiFragment.EmojiPanelListener, GiftChatRoomFragment.GiftPanelListener {
    public static final int CODE_FOURTEEN = 14;
    Fragment giftFragment;

    private XListView messageListView;
    private TextView joinButton;
    private TextView joinDescView;
    private LinearLayout bottomLayout;
    private CircleTextProgressbar circleProgressBar;
    private boolean isFamilyChat;
    private AutoHeightLayout autoHeightLayout;
    private KeyboardHeightWatcher keyboardHeightWatcher;
    private ChatBottomInputView bottomInputView;
    private GiftFrameLayout giftFrameLayout;
    private TextView tipTextView;
    public EditText inputEditText;
    private Handler handler = new Handler();

    private CustomObdarioListDialogs listDialog;

    private boolean autoScroll = false;
    private int pageSize = 10;

    private DisplayImageOptions avatarOptions = null;

    /** @ 成员的 KEY_VALUE */
    private LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    public String roomId = null;
    /**
     * This value selects both the menu built in showMemberMenu and the recent-message room type.
     */
    public int roomType;//0 家族; 1 聊天室; 2 我的房间
    public SendBean sendBean;
    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();

    private boolean dataLoaded = false;

    /**
     * This builds the per-member action menu. The entries depend on roomType, the current user's
     * role in sendBean.init, and whether the target is the current user.
     */
    public void showMemberMenu(final String userid, final String nickName, final String avatar) {

        // A null or empty userid shows no menu at all.
        if (TextUtils.isEmpty(userid)) return;

        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(4);

        if (roomType == 2) {
            //我的聊天室

            if (sendBean != null && sendBean.init != null && StringUtils2.isNotEmpty(sendBean.init.role)) {
                boolean hasItem = false;
                if ("15".equals(sendBean.init.role)) {
                    hasItem = true;
                    boolean isKeeper = false;
                    if (memberCache != null && memberCache.membersById != null) {
                        // This keeps the text after the last underscore, so "roomchat_88_42" gives
                        // "42". An id with no underscore has lastIndexOf of -1 and is kept whole.
                        // The result must match the keys of membersById.
                        String userId = userid.substring(userid.lastIndexOf("_") + 1);
                        ChatRoomMember member = memberCache.membersById.get(userId);
                        // Revoke is offered only when the cached member's role is "10". When the
                        // cache or the member is missing, set is offered instead, so exactly one
                        // of the two entries appears.
                        if (member != null && "10".equals(member.role)) {
                            //管理
                            list.add(new ListDialogBinder.ListDialogBean(8, "撤销管理"));
                            isKeeper = true;
                        }
                    }
                    if (!isKeeper) {
                        list.add(new ListDialogBinder.ListDialogBean(9, "设为管理"));
                    }
                }
                // For roles "1" and "25" the ban entry is always added. For other roles it is
                // added only when isUserRestricted returns true for the target.
                if ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role)) {
                    hasItem = true;
                    list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                } else if (isUserRestricted(userid)) {
                    hasItem = true;
                    list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                }
                if (isUserRestricted(userid)) {
                    list.add(new ListDialogBinder.ListDialogBean(10, "踢出聊天室"));
                }
                // The status request is only sent when a ban or manager entry was added. The kick
                // entry added just above does not set hasItem, so a kick-only menu sends no
                // request.
                if (hasItem) {
                    requestRoomStatus(extractRoomPart(userid, 2));
                }
            }
            list.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
            list.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));
            list.add(new ListDialogBinder.ListDialogBean(1, "查看资料"));
            if (sendBean != null && sendBean.init != null && StringUtil.isNotEmpty(sendBean.init.role)) {
                if ("1".equals(sendBean.init.role)) {
                    list.add(new ListDialogBinder.ListDialogBean(6, "封号"));
                }
            }
            // The private-message entry is hidden when the target is the current user.
            if (!StringUtil.nullToEmpty(userid).equals(UserManager.getInstance().getUserId())) {
                list.add(new ListDialogBinder.ListDialogBean(7, "私信"));
            }
        } else {

            list.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
            list.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));
            list.add(new ListDialogBinder.ListDialogBean(1, "查看资料"));

            if (!StringUtil.nullToEmpty(userid).equals(UserManager.getInstance().getUserId())) {
                // Ban entries are only built for targets other than the current user. In the
                // user's own room they depend on isUserRestricted; elsewhere they depend on the
                // role being "1" or "25".
                if (isCurrentUserRoom()) {
                    if (isUserRestricted(userid)) {
                        list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                        requestRoomStatus(extractRoomPart(userid, 2));
                    }
                } else if (sendBean != null && sendBean.init != null && StringUtil.isNotEmpty(sendBean.init.role)) {
                    if ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role)) {
                        list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                        requestRoomStatus(extractRoomPart(userid, 2));
                    }
                }
            }
            if (isUserRestricted(userid)) {
                list.add(new ListDialogBinder.ListDialogBean(11, "踢人"));
            }
            if (sendBean != null && sendBean.init != null && StringUtil.isNotEmpty(sendBean.init.role)) {
                if ("1".equals(sendBean.init.role)) {
                    list.add(new ListDialogBinder.ListDialogBean(6, "封号"));
                }
            }
            if (!StringUtil.nullToEmpty(userid).equals(UserManager.getInstance().getUserId())) {
                list.add(new ListDialogBinder.ListDialogBean(7, "私信"));
            }
        }

        // A new dialog is created on every call and replaces the previous reference.
        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setItems(list);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                // Each case id must match an id given to ListDialogBean above, or the tapped entry
                // does nothing.
                switch (item.getMenuId()) {
                    case 0://@他
                        showInputPanel(false);
                        String text = inputEditText.getText().toString();
                        String at = "@" + StringUtil.nullToEmpty(nickName);
                        // The @ entry is keyed by the same extracted id the other actions use, and
                        // the map keeps insertion order. The trailing space added below separates
                        // the mention from following text.
                        atUserMap.put(extractRoomPart(userid, 2), at);
                        text = text + at + " ";
                        inputEditText.setText(text);
                        // This moves the caret to the end so typing continues after the inserted
                        // mention.
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                        break;
                    case 1://查看资料
                        Intent intentS = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                        intentS.putExtra("comefrom", "room");
                        intentS.putExtra("userid", extractRoomPart(userid, 2));
                        intentS.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtil.nullToEmpty(StringUtil.nullToEmpty(avatar)));
                        startActivity(intentS);
                        break;
                    case 2://送礼物
                        Intent intent = new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);
                        String rUserId = userid;
                        rUserId = rUserId.substring(rUserId.lastIndexOf("_") + 1);
                        GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
                        params.setUserid(rUserId);
                        params.setNickanme(StringUtil.nullToEmpty(nickName));
                        params.setAvatar(StringUtil.nullToEmpty(avatar));
                        showGiftPanel(params);
                        break;
                    case 3:
                        buildAndSendMessage(extractRoomPart(userid, 2), 15, "", 0L, null, false);
                        break;
                    case 4://禁言
                        showBroadcastBanDialog(extractRoomPart(userid, 2),StringUtil.nullToEmpty( nickName));
                        break;
                    case 5:
                        applyRoleChange(extractRoomPart(userid, 2), "2");
                        break;
                    case 6://封号
                        showBlockConfirm(extractRoomPart(userid, 2), StringUtil.nullToEmpty(nickName));
                        break;
                    case 7://私信
                        Intent i = new Intent(ChatRoomChatActivity.this, NewChatActivity.class);
                        i.putExtra("userid", extractRoomPart(userid, 2));
                        i.putExtra("KEY_USERINFO_BASE", 1);
                        startActivity(i);
                        break;
                    case 8:// 撤销管理员
                        if(sendBean != null && sendBean.init != null){
                            // The argument order is family id, action, target id, then a role
                            // value that only "set" fills. Cases 8 to 10 pass true as the third
                            // constructor argument, while case 11 passes false.
                            AsyncTask<String, Integer, String> task = new RoomActionTask(ChatRoomChatActivity.this, 9, true);
                            task.executeTask(new String[]{sendBean.init.familyid,"revoked",extractRoomPart(userid,2),""});
                        }
                        break;
                    case 9://设为管理员
                        if(sendBean != null && sendBean.init != null){
                            AsyncTask<String, Integer, String> task = new RoomActionTask(ChatRoomChatActivity.this, 9, true);
                            task.executeTask(new String[]{sendBean.init.familyid,"set",extractRoomPart(userid,2),"10"});
                        }
                        break;
                    case 10://踢出聊天室
                        if(sendBean != null && sendBean.init != null){
                            AsyncTask<String, Integer, String> task = new RoomActionTask(ChatRoomChatActivity.this, 9, true);
                            task.executeTask(new String[]{sendBean.init.familyid,"tick",extractRoomPart(userid,2),""});
                        }
                        break;
                    case 11://踢人
                        if(sendBean != null && sendBean.init != null){
                            AsyncTask<String, Integer, String> task = new RoomActionTask(ChatRoomChatActivity.this, 9, false);
                            task.executeTask(new String[]{sendBean.init.familyid,"tick",extractRoomPart(userid,2),""});
                        }
                        break;
                }
            }
        });
        listDialog.show();
    }

    private String cropOutputPath = null;

    /**
     *显示或隐藏申请加入的提示
     * @param show
     * @param dest_room_id
     */
    private void showJoinTip(boolean show, String dest_room_id){

        // This does nothing until the bottom layout has been bound.
        if (bottomLayout == null)return;

        // The bar is hidden when there is no destination room id, when show is false, or when a
        // family message room id is already set.
        if(StringUtils2.isEmpty(dest_room_id) || !show || StringUtils2.isNotEmpty(ApplicationBase.getFamilyMessageRoomId())){
            bottomLayout.setVisibility(View.GONE);
        }else {
            bottomLayout.setVisibility(View.VISIBLE);
            joinDescView.setText(dest_room_id);
            joinButton.setText("申请加入");
            // The click listener is set again on every show and replaces the previous one.
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showApplyReasonDialog();
                }
            });
        }

    }

    /**
     * 给ImageView设置头像
     * 1.URL为空，显示默认头像
     * 2.URL不为空，显示URL头像
     *
     * @param iv_avatar 设置头像的ImageView
     * @param url       头像URL
     */
    private void loadAvatar(ImageView iv_avatar, String url) {
        // An empty or null url shows the bundled default header and skips the image loader.
        if (StringUtil.isEmpty(url)) {
            iv_avatar.setImageResource(R.drawable.ms_common_def_header_square);
        } else {
            ImageLoader.getInstance().displayImage(url, iv_avatar, avatarOptions);
        }
    }

    /**
     * 获取对应顶部的item的top
     *
     * @param position       为0时取第二个子视图，否则取第一个
     * @param visibleSubItem 可见的视图
     */
    private int getItemTop(int position, int visibleSubItem) {
        View cellView = null;
        if (null != messageListView) {
            if (position == 0) {
                cellView = messageListView.getChildAt(1);
            } else {
                cellView = messageListView.getChildAt(0);
            }
        }
        // This returns 0 when the list or the wanted child is absent, for example when fewer than
        // two rows are laid out.
        return cellView == null ? 0 : cellView.getTop();
    }

    /**
     * 获取EditText的光标位置
     */
    private int getCursorPosition(EditText editText) {
        // The value is -1 when the field has no cursor or selection.
        int index = editText.getSelectionStart();
        return index;
    }

    /**
     * 发送文本消息
     */
    public void sendTextMessage(CharSequence key, boolean hasAt) {
        String text = key.toString();
        // Emoji are converted first, then the span is reduced to plain text, so only text is sent.
        buildAndSendMessage(SpannableUtils.toPlainText((CharSequence)EmojiManager.getInstance().convertEmoji(text)), 7, "", 0L, null, hasAt);
    }

    /**
     * 发送回复消息
     */
    private void sendReplyMessage(CharSequence spanString, int messageType, String replyName, String replyContent) {
        MessageExt messageExt = new MessageExt();
        // The reply data travels in MessageExt; the body is built the same way as a plain text
        // message, and the list is reloaded afterwards.
        messageExt.setReply(true);
        messageExt.setReplyType(messageType);
        messageExt.setReplyName(replyName);
        messageExt.setReplyContent(replyContent);
        buildAndSendMessage(SpannableUtils.toPlainText((CharSequence)EmojiManager.getInstance().convertEmoji(spanString.toString())), 7, "", 0L, messageExt, false);
        resetAndReload();
    }

    /**
     * 发送红包消息
     */
    private void sendRedEnvelope(String key, long redEnvelopId) {
        // A red-envelope message has an empty body; only the key and the envelope id are carried.
        buildAndSendMessage("", 2, key, redEnvelopId, null, false);
    }

    /**
     * 保存消息到最近消息表
     *  @param msg     消息
     */
    private RecentMessage saveToRecent(ChatMessage msg, boolean isSend) {
        // A null message saves nothing and returns null.
        if (null != msg) {
            RecentMessage recentMessage = new RecentMessage();
            recentMessage.setMsgID(msg.getMsgID());
            recentMessage.setRoomID(msg.getRoomID());
            // This maps roomType as in the field comment: 2 is "myroom", 1 is "chat", and 0
            // depends on isFamilyChat. Any other value leaves the type unset.
            if (roomType == 2) {
                recentMessage.setChatRoomType("myroom");
            }else if (roomType == 1) {
                recentMessage.setChatRoomType("chat");
            }else if (roomType == 0) {
                recentMessage.setChatRoomType(isFamilyChat ? "visitfamily" : "myfamily");
            }
            recentMessage.setIsatme(msg.getIsatme());
            recentMessage.setMessage(msg.getBody());
            // The userid is stored with a leading "-" in front of the sender id.
            recentMessage.setUserid("-" + msg.getFromUserid());
            String fromUserId;
            // fromUserid is only set when the message has a non-blank room id; otherwise it stays
            // unset on the recent record.
            if (!StringUtils2.isBlank(msg.getRoomID())) {
                // An id that already contains "roomchat_" is kept as is, so it is never prefixed
                // twice. Otherwise roomID "88" and fromUserid "42" give "roomchat_88_42".
                if (StringUtils2.nullToEmpty(msg.getFromUserid()).contains("roomchat_")) {
                    fromUserId = msg.getFromUserid();
                } else {
                    fromUserId = "roomchat_" + msg.getRoomID() + "_" + msg.getFromUserid();
                }
                recentMessage.setFromUserid(fromUserId);
            }
            recentMessage.setState(3);
            recentMessage.setShowName(msg.getShowName());
            // No unread count is added for this message.
            recentMessage.setNewNum(0);
            // A createTime of 10 or fewer digits is taken as seconds and gets "000" appended to
            // become milliseconds, so 1700000000 is stored as 1700000000000. This also rewrites
            // the time on msg itself, not only on the recent-message copy.
            if (String.valueOf(msg.getCreateTime()).length() <= 10) {
                msg.setCreateTime(Long.parseLong(msg.getCreateTime() + "000"));
            }
            recentMessage.setCreateTime(msg.getCreateTime());
            recentMessage.setCommType(msg.getCommType());
            recentMessage.setUserExt(msg.getUserExt());
            recentMessage.setFileLength(msg.getFileLength());

            RecentMessageDao.getInstance(context).saveRecentMessage(recentMessage);
            return recentMessage;
        }
        return null;
    }

    /**
     * 发送 @ 用户的文本消息
     *
     * @param userId   @ 的用户
     * @param name
     * @param atString
     */
    public void sendAtMessage(String userId, String name, CharSequence atString) {
        // The target is put into the map before sending and cleared right after, so each entry
        // applies to this one send only.
        atUserMap.put(userId, name);
        sendTextMessage(atString, true);
        if(atUserMap!=null){
            atUserMap.clear();
        }
    }

    /**
     * 动画改变其大小＊
     *
     * @param view
     */
    private void animateTextView(TextView view) {
        // A null view is ignored; otherwise the view is scaled to 1.8 times its size.
        if(view != null){
            ViewAnimUtils.createScaleAnim(view, 1.8f).start();
        }
    }

    private FragmentManager fragmentManager;
    private String giftTargetId;
    private String giftTargetAvatar;

    /**
     * 显示礼物面板，不加到单独 Activity
     * @param params
     */
    private void showGiftPanel(GiftChatRoomFragment.GiftChatRoomParams params) {
        // A null params object leaves the panel closed and the UI unchanged.
        if (params == null) return;

        giftFragment = GiftPanelHelper.getInstance().createGiftFragment("chat_room");

        // Any fragment the helper returns that is not a GiftCommonFragment must be a
        // GiftChatRoomFragment, or the cast in the else branch throws.
        if (giftFragment instanceof GiftCommonFragment) {
            GiftCommonFragment commonFragment = (GiftCommonFragment) giftFragment;

            FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();

            // 礼物 give
            if (!StringUtil.isEmpty(params.getGiftid())) {
                commonFragment.setInitialGiftId(params.getGiftid());
            }

            commonFragment.setChatRoomCallback(this);

            if (StringUtil.isNotEmpty(params.getUserid())) {
                commonFragment.setTarget(params.getUserid(), params.getNickanme(), params.getAvatar());
                giftTargetId = params.getUserid();
                giftTargetAvatar = currentAvatar;
            }
            commonFragment.setUiCallback(giftEventListener);
            // sendBean and sendBean.init must be non-null here; only params is checked before this
            // point.
            commonFragment.setRoomId(sendBean.init.room_id);
            // Family rooms, roomType 0, pass the family id as the entry source; all other room
            // types pass the room id.
            if (roomType == 0) {
                commonFragment.setEntryFrom(sendBean.init.familyid);
            } else {
                commonFragment.setEntryFrom(sendBean.init.room_id);
            }
            commonFragment.setSenderName(sendBean.init.role);
            commonFragment.setGiftCallback(giftEventListener);
            commonFragment.setSceneType(roomType);
            LiveUtils.getInstance().attachGiftListener(giftEventListener,roomId,sendBean.init.role);
            mFragmentTransaction.add(R.id.fl_container, giftFragment, "GiftFragment").addToBackStack("GiftFragment");
            mFragmentTransaction.addToBackStack(null);
            // This commit does not throw if the activity state is already saved, but the
            // transaction may be lost when the activity is restored.
            mFragmentTransaction.commitAllowingStateLoss();
        } else {
            GiftChatRoomFragment mGiftFragment = (GiftChatRoomFragment) giftFragment;

            FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();

            // 礼物 give
            if (!StringUtil.isEmpty(params.getGiftid())) {
                mGiftFragment.setDefaultGiftId(params.getGiftid());//礼物默认选择礼物 ID
            }

            mGiftFragment.setChatRoomCallback(this);

            if (StringUtil.isNotEmpty(params.getUserid())) {
                mGiftFragment.setTarget(params.getUserid(), params.getNickanme(), params.getAvatar());//赠送目标
                giftTargetId = params.getUserid();
                giftTargetAvatar = currentAvatar;
            }
            mGiftFragment.setUiCallback(giftEventListener);
            mGiftFragment.setRoomId(sendBean.init.room_id);//房间号
            if (roomType == 0) {
                mGiftFragment.setEntryFrom(sendBean.init.familyid);//家族礼物，为家族ID
            } else {
                mGiftFragment.setEntryFrom(sendBean.init.room_id);
            }
            mGiftFragment.setRole(sendBean.init.role);//角色
            mGiftFragment.setGiftCallback(giftEventListener);
            mGiftFragment.setSceneType(roomType);
            LiveUtils.getInstance().attachGiftListener(giftEventListener,roomId,sendBean.init.role);
            mFragmentTransaction.add(R.id.fl_container, giftFragment, "GiftFragment").addToBackStack("GiftFragment");
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commitAllowingStateLoss();
        }

        showGiftFragment();
        circleProgressBar.stop();
        setBannerAndGiftVisibility(View.GONE);
        // The auto-height area is collapsed to 0 while the gift panel occupies the container, and
        // the reply view is closed.
        autoHeightLayout.setAutoViewHeight(0);
        refreshTopViews(true);

        bottomInputView.setButtonState(false, 3, true);
        bottomInputView.setButtonState(false, 4, true);
        hideReplyView();
    }

}
