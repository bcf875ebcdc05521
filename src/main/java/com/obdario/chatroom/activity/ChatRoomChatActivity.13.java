package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.rensavio.android.data.db.cache.ChatHistoryDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.sdk.util.CollectionUtils;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.ImageCacheUtil;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.config.ServerConfig;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.helper.SoundTranslateHelper;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.utils.ChatFunctionUtil;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.ReportUtil;
import com.obdario.common.util.TextUtil;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView, View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.Listener, AsyncTaskCallback, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiTabChangeListener, EmojiFragment.OnEmojiLongClickListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftPanelListener {

    private ChatRoomContract.ChatRoomPresenter presenter;

    public SendBean sendBean;

    public EditText inputEditText;
    private int panelButtonCount;

    private boolean isLoadingMore;

    private boolean gameInvitePending;
    public int roomType;
    public String roomId = null;

    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();

    private ChatMessage currentMessage = null;

    public ImageView avatarView;
    private CheckBox cbTop;

    private ChatReplyView replyView;

    private HorizontalGlideView glideView;

    private Animation rightInAnim, alphaOutAnim;

    private LinearLayout applyLayout;

    private ChatMessageAdapter chatAdapter;

    private Fragment currentFragment;

    private Handler handler = new Handler();
    private TextView titleTextView;
    private TextView hintView2;
    private TextView tipText;
    private TextView giftCountText;
    private TextView clearInputView;
    private TextView countText;

    private ChatRoomBannerView bannerView;
    private ChatBottomInputView bottomInputView;
    private FrameLayout addLayout;

    private CustomObdarioListDialogs listDialog;

    private KeyboardHeightWatcher inputHelper;
    private String cameraImagePath = null;



    private int pageSize = 10;

    private void replyToMessage(ChatMessage chatMessage) {

        isLoadingMore = true;

        panelButtonCount = chatMessage.getCommType();

        replyView.setReplyName(StringUtil.nullToEmpty(chatMessage.getShowName()));
        replyView.setReplyContent(StringUtil.nullToEmpty(chatMessage.getBody()));
        showChatReplyView();
        // The watcher is detached while the @ mention is inserted, so it does not react to the
        // inserted text. For the same reason the clear button's visibility is set by hand before
        // the watcher is reattached.
        inputEditText.removeTextChangedListener(inputTextWatcher);
        atSomebodyByLongClick(chatMessage, "", "");
        clearInputView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
        inputEditText.addTextChangedListener(inputTextWatcher);

        if (countText.getVisibility() == View.VISIBLE) {
            showVoiceInput();
        }

        inputEditText.requestFocus();

        // The 300 ms delay gives the focus change time to apply before the keyboard is requested.
        inputEditText.postDelayed(() -> showInputMethod(ChatRoomChatActivity.this, inputEditText), 300);
    }

    /**
     * Returns true when the current user may act against the member whose id ends s. Role "1" may
     * always act. Roles "15", "10" and "5" may act only on a cached member whose numeric role is
     * lower than their own and is not "1". Anything else, including a missing sendBean, returns
     * false.
     */
    private boolean isUserRestricted(String s) {
        if (sendBean == null || sendBean.init == null || TextUtil.isEmpty(sendBean.init.role))
            return false;

        if ("1".equals(sendBean.init.role)) {
            return true;
        } else if (("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role)
                || "5".equals(sendBean.init.role))
                && memberCache.membersById != null
                && !TextUtil.isEmpty(s)) {
            // The id is the text after the last "_", so "room_123" gives "123". With no "_",
            // lastIndexOf is -1 and the whole string is used.
            String userid = s.substring(s.lastIndexOf("_") + 1);
            ChatRoomMember chatRoomMember = memberCache.membersById.get(userid);
            if (chatRoomMember != null && !TextUtil.isEmpty(chatRoomMember.role)) {
                int role1 = Integer.parseInt(sendBean.init.role);
                int role2 = Integer.parseInt(chatRoomMember.role);
                // Example: own role 15 against member role 10 gives true; 5 against 10, or equal
                // roles, give false. A non-numeric member role throws NumberFormatException.
                return role2 == 1 ? false : (role1 > role2);
            }
        }
        return false;
    }


    private void fillGiftReceiver2(LiveGift giftEntity) {
        if (memberCache.memberGroups != null) {
            // The inner loop stops at the first member whose id matches the receiver id. The outer
            // loop stops once the gift has a non-empty avatar, so a match with an empty avatar
            // keeps scanning later groups. A null receiver id throws.
            for (int i = 0; i < memberCache.memberGroups.size(); i++) {
                ChatRoomMembers chatRoomMembers = memberCache.memberGroups.get(i);
                for (int j = 0; j < chatRoomMembers.boyGirl.size(); j++) {
                    ChatRoomMember chatRoomMember = chatRoomMembers.boyGirl.get(j);
                    if (giftEntity.getGiftReceiverId().equals(chatRoomMember.userid)) {
                        giftEntity.setGiftReceiverAvatar(chatRoomMember.avatar);
                        giftEntity.setGiftReceiver(chatRoomMember.nickname);
                        break;
                    }
                }
                if (!TextUtil.isEmpty(giftEntity.getGiftReceiverAvatar())) {
                    break;
                }
            }
        }
    }

    private void showAddUserPopup(String str, String str2, String str3) {

        // All earlier popups are cleared first, so at most one add-user popup is shown at a time.
        for (int i = 0; i < this.addLayout.getChildCount(); i++) {
            View childAt = this.addLayout.getChildAt(i);
            childAt.clearAnimation();
            childAt.setVisibility(View.GONE);
        }
        this.addLayout.removeAllViews();

        View inflate = View.inflate(this, R.layout.layout_add, null);
        inflate.setVisibility(View.GONE);
        this.addLayout.addView(inflate);
        LinearLayout linearLayout = inflate.findViewById(R.id.ll_add);
        if (this.rightInAnim == null) {
            this.rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
            this.rightInAnim.setDuration(350);
        }
        // str3 "1" selects the male background; any other value selects the female one.
        linearLayout.setBackgroundResource("1".equals(str3) ? R.drawable.room_add_man : R.drawable.room_add_woman);
        ImageView imageView = inflate.findViewById(R.id.iv_add);
        loadAvatar(imageView, str2);
        ((TextView) inflate.findViewById(R.id.tv_add_name)).setText(str);

        inflate.startAnimation(this.rightInAnim);
        inflate.setVisibility(View.VISIBLE);

        // Timing: a 350 ms slide-in, a fade that starts 1100 ms after it, then 500 ms of fading
        // before the view is hidden. The animations are loaded once and reused for later popups.
        inflate.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (alphaOutAnim == null) {
                    alphaOutAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.alpha_out);
                    alphaOutAnim.setDuration(500);
                }

                inflate.startAnimation(alphaOutAnim);
                alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        inflate.clearAnimation();
                        inflate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 1100);

    }

    private void updateFamilyHandleHint(int i) {
        if (this.applyLayout == null || this.glideView == null || this.avatarView == null) {
            return;
        }
        this.applyLayout.setVisibility(i);
        // When the apply bar is shown, the avatar is always hidden. Otherwise, outside chat and
        // hall rooms, it is shown only when this user's pending join and quit counts add up to
        // more than 0. For example, join 0 plus quit 2 shows it.
        if (i == View.VISIBLE) {
            this.avatarView.setVisibility(View.GONE);
        } else if (ChatRoomManager.getInstance().isChatOrHallType(this.roomType)) {
            this.avatarView.setVisibility(View.GONE);
        } else if (AppConfig.getInt(ApplicationBase.getUserLoginInfo().getUserid()
                + "_joinHandleFamilyNum", 0)
                + AppConfig.getInt(ApplicationBase.getUserLoginInfo().getUserid()
                + "_quitHandleFamilyNum", 0) > 0) {
            this.avatarView.setVisibility(View.VISIBLE);
        } else {
            this.avatarView.setVisibility(View.GONE);
        }
    }

    /**
     * Every char at or above U+0080 counts as 2 and ASCII counts as 1, so "ab中" gives 1 + 1 + 2 =
     * 4. Counting is per UTF-16 unit, so an emoji stored as a surrogate pair counts 4. A null str
     * throws.
     */
    private int countDisplayLength(String str) {
        char[] toCharArray = str.toCharArray();
        int i = 0;
        for (int i2 = 0; i2 < toCharArray.length; i2++) {
            if ((toCharArray[i2] >= '\u2e80' && toCharArray[i2] <= '\ufe4f') || ((toCharArray[i2] >= '\ua13f' && toCharArray[i2] <= '\uaa40') || toCharArray[i2] >= '\u0080')) {
                i += 2;
            } else {
                i++;
            }
        }
        return i;
    }


    public void sendWebpEmoji(String str, String str2) {

        MessageExt messageExt = new MessageExt();
        // Image type 1 marks a webp emoji. The same URL is stored as both the webp and the image
        // URL, and the message goes out as type 7.
        messageExt.setImage_type(1);
        messageExt.setWebp_name(TextUtil.toText(str));
        messageExt.setWebp(str2);
        messageExt.setImage_url(str2);

        buildAndSendMessage(TextUtil.toText(str), 7, "", 0, messageExt, false);
    }

    private void handleForwardMessage(ChatMessage chatMessage) {
        if (chatMessage.getCommType() == 6) {

            try {
                JSONObject jSONObject = new JSONObject(chatMessage.getBody());
                String string = new JSONArray(jSONObject.getJSONArray("Forward").toString()).getString(0);

                // A user lookup is requested only for a single-recipient forward whose id is not
                // cached. Bad JSON, an empty Forward array or a null member map throws here and is
                // swallowed, so the message is left as it is.
                if (new JSONArray(jSONObject.getJSONArray("Forward").toString()).length() == 1 && !memberCache.membersById.containsKey(string)) {
                    requestNearbyUsers(string);
                }

            } catch (Exception e) {}

        }
    }

    private void startGameInvite(String userId) {
        if (isH5GameRunning()) {
            ToastUtil.show("还有未失效的游戏邀请，快和大家一起玩吧~");
        } else if (BoyVideoTalkSearchingActivity.isMatching) {
            ToastUtil.show("正在视频速配，暂无法游戏");
        } else if (BoySearchingActivity.shouldExitMatch) {
            ToastUtil.show("正在语音速配，暂无法游戏");
        } else if (!this.gameInvitePending) {
            this.gameInvitePending = true;
            this.presenter.requestKickUser(this.roomId, userId, "check");
        }
    }

    private void setBannerAlpha(int alpha) {
        if (this.bannerView != null) {
            this.bannerView.setAlpha(alpha);
            // The banner stays clickable only while fully opaque (alpha 1). Alpha 0 both hides and
            // disables it.
            this.bannerView.setEnabled(alpha == 1);
        }
    }

    private void handleSendMessageIntent(final Intent intent) {
        final ChatMessage message = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        if (message != null) {
            // Each message is sent 600 ms after the intent is handled. Type 7 without an image
            // type is sent as emoji text. Image type 2 is sent as an animated emoji and image type
            // 1 as a webp. Any other type 1 body is sent as an image or as text.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A type 7 message takes its image from getImage_url, while a type 1 message
                    // takes it from the body.
                    if (message.getCommType() == 7 && (message.getUserExt() == null || message.getUserExt().getImage_type() == 0)) {
                        ChatRoomChatActivity.this.sendEmojiText(message.getBody(), false);
                    } else if ((message.getCommType() == 7 || message.getCommType() == 1) && message.getUserExt() != null && message.getUserExt().getImage_type() == 2) {
                        if (message.getCommType() == 7) {
                            ChatRoomChatActivity.this.sendAnimatedEmoji(message.getUserExt().getImage_url(), message.getUserExt().getImage_id(), message.getUserExt().getImage_md5());
                        } else {
                            ChatRoomChatActivity.this.sendAnimatedEmoji(message.getBody(), message.getUserExt().getImage_id(), message.getUserExt().getImage_md5());
                        }
                    } else if ((message.getCommType() == 7 || message.getCommType() == 1) && message.getUserExt() != null && message.getUserExt().getImage_type() == 1) {
                        MessageExt userExt = new MessageExt();
                        if (message.getCommType() == 1) {
                            userExt.setWebp(message.getBody());
                        } else {
                            userExt.setWebp(message.getUserExt().getImage_url());
                        }
                        userExt.setImage_type(1);

                        String webp_name = message.getUserExt().getWebp_name();
                        if (StringUtil.isEmpty(webp_name)) {
                            webp_name = message.getBody();
                        }
                        userExt.setWebp_name(webp_name);

                        // The name is wrapped in brackets unless it already has both: "smile"
                        // becomes "[smile]", "[smile]" stays as is, and an empty name stays empty.
                        String express = (StringUtil.isNotEmpty(webp_name) && (!webp_name.startsWith("[") || !webp_name.endsWith("]"))) ? "[" + webp_name + "]" : webp_name;
                        ChatRoomChatActivity.this.sendWebpEmoji(express, userExt.getWebp());
                    } else if (message.getCommType() == 1) {
                        final String body = message.getBody();
                        if (StringUtil.isNotEmpty(body)) {
                            if (body.startsWith("http://") || body.startsWith("https://") || body.startsWith("file://")) {
                                // Remote and file URLs are resolved to the local image cache on
                                // the io thread. The path and size are then sent on the main
                                // thread. If the cache returns null, only a toast is shown and
                                // nothing is emitted, so nothing is sent.
                                Observable.create(new ObservableOnSubscribe<File>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<File> observableEmitter) throws Exception {
                                        File getFile = ImageCacheUtil.getCacheFile(ChatRoomChatActivity.this, body);
                                        if (getFile == null) {
                                            ToastUtil.showSafely("发送失败");
                                        } else {
                                            observableEmitter.onNext(getFile);
                                        }
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(fileObserver -> {
                                    if (fileObserver != null) {
                                        Logger.log("ChatRoomChatActivity", "要转发的网络图缓存路径： " + fileObserver.getPath() + " 大小： " + fileObserver.length());
                                        ChatRoomChatActivity.this.sendMessage(fileObserver.getPath(), fileObserver.length());
                                    }
                                });
                            } else {
                                ChatRoomChatActivity.this.buildAndSendMessage(message.getBody(), 1, "", 0, null, false);
                            }
                        }
                    }
                }
            }, 600L);


        }
    }

    private void showMessageMenu(final ChatMessage message) {
        if (message == null) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        // "转文字" is offered only when no translation is running or stored and sound translation is
        // enabled in the app settings. The message must come from another user, or from the
        // current user with a state other than 0 or 4.
        if (!message.isTranslate() && StringUtil.isEmpty(message.getSoundTranslateContent())
                && (!UserManager.getInstance().getUserId().equals(message.getFromUserid())
                || message.getState() != 0 && message.getState() != 4)
                && ApplicationBase.getAppSetting().getSound_translate_conf() != null
                && "1".equals(ApplicationBase.getAppSetting().getSound_translate_conf().getSound_translate_enable())) {
            list.add(new ListDialogBinder.ListDialogBean(8, "转文字"));
        }
        if (ChatMessageUtils.canReport(message)) {
            list.add(new ListDialogBinder.ListDialogBean(7, "举报"));
        }
        // No dialog opens when neither option applies.
        if (list.size() == 0) {
            return;
        }
        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setDataList(list);
        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                int menuId = bean.getMenuId();
                if (menuId != 7) {
                    if (menuId == 8) {
                        translateSoundMessage(message);
                    }
                } else if (sendBean != null && sendBean.init != null) {
                    String userId = formatUserId(message.getFromUserid(), 2);
                    // Room type 0 reports as a family message; every other type reports as a hall
                    // message.
                    String source = roomType == 0 ? "msg_family" : "msg_hall";
                    ReportUtil.report(userId, source, message, sendBean.init.familyid, ChatRoomChatActivity.this);
                }
            }
        });
        if (CollectionUtils.isNotEmpty(list)) {
            listDialog.show();
        }
    }

    // 游戏邀请检查结束，允许再次发起
    @Override
    public void onGameInviteCheckComplete() {
        // Clearing the flag lets startGameInvite send a new check request.
        gameInvitePending = false;
    }

    private void applyReplyToCurrentMessage(MessageExt messageExt) {
        // A reply is attached only to a message that carries reply data. A UserExt is created when
        // the message has none, and the sub type is always 0.
        if (messageExt != null && currentMessage != null && messageExt.isReply()) {
            UserExt userExt = currentMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
                currentMessage.setUserExt(userExt);
            }
            UserExt.Reply reply = new UserExt.Reply();
            reply.setBeReplyType(ObdaRioMessageType.getMsgType(messageExt.getReplyType()));
            reply.setBeReplyName(messageExt.getReplyName());
            reply.setBeReplyContent(messageExt.getReplyContent());
            UserExt.ReplyExt replyExt = new UserExt.ReplyExt();
            replyExt.setSubType(0);
            reply.setBeReplyExt(replyExt);
            userExt.setReply(reply);
        }
    }

    private void sendTextMessage(String str) {
        if (!StringUtil.isEmpty(str)) {
            ChatMessage chatMessage = new ChatMessage();
            // This type 8 message is only added to the adapter list and redrawn; nothing here
            // sends it. An empty str adds nothing.
            chatMessage.setMsgID(ChatMessageManager.getInstance().createMsgId());
            chatMessage.setCommType(8);
            // With no room id the message gets "" rather than null.
            chatMessage.setRoomID(TextUtil.isNotEmpty(this.roomId) ? this.roomId : "");
            chatMessage.setBody(str);

            if (chatAdapter != null) {
                chatAdapter.getMessages().add(chatMessage);
                refreshMessageList();
            }
        }
    }

    private void onFunctionClicked(int i, FunctionEntity functionEntity) {
        // Only functions still flagged as new are marked read. Room type 0 uses key "2" and other
        // types use "1".
        if (functionEntity.isNew) {
            ChatFunctionUtil.markFunctionRead(functionEntity.key, this.roomType == 0 ? "2" : "1");
            Fragment fragment = currentFragment;
            // The panel item is updated only while the function panel is the fragment on screen.
            if (fragment instanceof FunctionPanelFragment) {
                ((FunctionPanelFragment) fragment).updateFunctionItem(i, functionEntity);
            }
            refreshBottomRedPoints();
        }
    }

    private void toggleAirDrop(boolean z) {
        updateAirDropState(z, (AirDropEntity) null);
    }


    /**
     * 下载语音文件
     */
    private void downloadAndSendVoice(final ChatMessage message) {
        String url = ServerConfig.getVoiceUrl(message.getBody());
        // State 11 is written to the database before the download starts. Success and failure
        // change only the in-memory message.
        getMessageDao().updateMessageState(message.getMsgID(), 11);
        AudioDownloadTask audioDownloadTask = new AudioDownloadTask(url, new DownloadCallback() {
            @Override
            public void onDownloadProgress(int percent) {
            }

            @Override
            public void onDownloadSuccess(String localPath) {
                // Only messages this user sent move to state 2; received ones just get the local
                // file path.
                if ("send".equals(message.getMsgSendType())) {
                    message.setState(2);
                    message.setLocalFileName(localPath);
                } else {
                    message.setLocalFileName(localPath);
                }
            }

            @Override
            public void onDownloadFailed(int code) {
                message.setState(4);
            }
        }, true);
        // Only type 2 messages get a fixed save path: voiceDir/<msgId>.amr.
        if (message.getCommType() == 2) {
            audioDownloadTask.setSavePath(PathConfig.voiceDir + "/" + message.getMsgID() + ".amr");
        }
        audioDownloadTask.start();
    }

    /**
     * 音频转文字
     */
    private void translateSoundMessage(final ChatMessage message) {
        SoundTranslateHelper.getInstance().translate(message, "", roomId, new SoundTranslateHelper.TranslateCallback() {
            @Override
            public void start() {
                // Every callback returns early once the activity is destroyed, so no list refresh
                // happens after teardown.
                if (AppUtils.isActivityDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                message.setTranslate(true);
                refreshMessageList();
                scrollIfLastMessage(message);
            }

            @Override
            public void error() {
                if (AppUtils.isActivityDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                message.setTranslate(false);
                message.setSoundTranslateContent("");
                refreshMessageList();
            }

            @Override
            public void onTimeout(String data, long defaultTime) {
                if (AppUtils.isActivityDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                // defaultTime is in seconds, so 5 gives a 5000 ms wait. The revert runs only if
                // the message is still marked as translating, so an earlier success or error is
                // kept.
                new Handler().postDelayed(() -> {
                    if (AppUtils.isActivityDestroyed(ChatRoomChatActivity.this)) {
                        return;
                    }
                    if (message.isTranslate()) {
                        ToastUtil.show(data);
                        message.setTranslate(false);
                        message.setSoundTranslateContent("");
                        refreshMessageList();
                    }
                }, 1000 * defaultTime);
            }

            @Override
            public void onSuccess(String data, boolean isMySelf) {
                if (AppUtils.isActivityDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                message.setTranslate(false);
                message.setSoundTranslateContent(data);
                // Another user's message is marked state 6 both in memory and in the database, and
                // one history row is inserted per msgId.
                if (!UserManager.getInstance().getUserId().equals(message.getFromUserid())) {
                    if (message.getState() != 6) {
                        message.setState(6);
                        getMessageDao().updateMessageState(message.getMsgID(), 6);
                    }

                    if (ChatHistoryDao.getInstance().queryByMsgId(message.getMsgID()) == null) {
                        RoomMessageEntity roonMessageEntity = new RoomMessageEntity();
                        roonMessageEntity.setMsgId(message.getMsgID());
                        ChatHistoryDao.getInstance().insert(roonMessageEntity);
                    }
                }
                refreshMessageList();
                scrollIfLastMessage(message);
            }
        });
    }

    /**
     * 播放礼物动画
     */
    private void showGiftAnimation(LiveGift giftEntity) {
        if (giftEntity != null) {
            fillGiftReceiver2(giftEntity);

            // The two branches exclude each other. Multi gifts with no animation type go to the
            // gift queue, and any non-"0" animation type goes to the live gift view. A gift that
            // has no animation type and is not multi is not queued at all.
            if ((TextUtil.isEmpty(giftEntity.getAnim_type()) || "0".equals(giftEntity.getAnim_type()))
                    && !TextUtil.isEmpty(giftEntity.getMulti()) && "1".equals(giftEntity.getMulti())) {
                giftEntity.setVersion("3.7.2");
                queueGift(giftEntity);
            }

            if (!TextUtil.isEmpty(giftEntity.getAnim_type()) && !"0".equals(giftEntity.getAnim_type())) {
                ensureGiftAnimView();
                queueLiveGift(giftEntity);
            }
        }
        // The top views are refreshed even when giftEntity is null.
        refreshTopViews(false);
    }

}
