package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.helper.DigestUtil;
import com.rensavio.android.sdk.helper.StringUtil;
import com.rensavio.android.sdk.helper.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.ImageCacheUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.adapter.QuickMsgAdapter;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.QueryResultTask;
import com.obdario.chat.asynctask.UnlockVoiceTask;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.dao.RecentChatDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.helper.VoiceTranslator;
import com.obdario.chat.mvp.contract.FamilyEventListener;
import com.obdario.chat.mvp.contract.FamilyInviteHandler;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.CrystalFlowerFrameLayout;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.AlbumLauncher;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ConfigManager;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.net.config.ServerConfig;
import com.obdario.net.report.ActivityReporter;
import com.obdario.play.launcher.GameLauncher;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 私聊聊天页面。
 */
@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements
        View.OnClickListener,
        ChatEventCallback,
        AsyncTaskCallback,
        ChatEventListener,
        AbsListView.OnScrollListener,
        FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener,
        BigExpressPopWindow.BigExpressListener,
        SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks,
        VideoTalkView.VideoTalkListener,
        FamilyEventListener,
        EmojiFragment.OnEmojiInputListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiCollectListener,
        KeyboardHeightWatcher.OnKeyboardHeightChangedListener, EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.OnStateChangedListener {

    public static final int DEFAULT_COUNTDOWN = 10;
    public static final int CHAT_TYPE = 2;
    /**
     * These statics hold one value per process, shared by every instance of this screen.
     */
    public static int animationX;
    public static int animationY;
    public static boolean flowerPlaying;
    public static String animatingMsgId = "";
    public static String chatUserId = "";
    public static String activeCallUserId = "";
    public static int dateItemHeight;
    private long lastActionTime2;

    private GsonParse jsonParser;
    private FamilyInviteHandler chatPresenter;
    public ChatMessageAdapter messageAdapter;
    private QuickMsgAdapter quickMsgAdapter;

    private RecentChatDao chatDao2;
    UserInfo userInfo = null;

    private FrameLayout svgaContainer;
    public ImageView avatarImageView;

    private boolean isCameraOn;
    CustomizecLoadingProgress loadingProgress;

    private Runnable pendingRunnable;
    private View.OnTouchListener touchListener;
    private TextView callHintText;
    private TextView callStatusText;
    private ImageButton recordButton;
    private XListView messageListView;

    private int chatMode = 0;
    boolean isCallMode = false;

    AnimationFrameLayout animationLayout;
    CrystalFlowerFrameLayout crystalFlowerLayout;

    private boolean gameInviteSent;
    ChatTitleBarAnimation titleBarAnimation;

    private String distanceText2 = "0km";


    private String chatSubject = "";

    int chatType;
    private MessageTimeCache chatDraftHelper = new MessageTimeCache();



    private void onMessageItemClick(Map<String, Object> data) {
        int index = 0;
        LinearLayout frameLayout = (LinearLayout) data.get("linearlayout");
        ChatMessage msgData = (ChatMessage) data.get("item");
        // Image, video and the types 7, 17 and 18 do not scroll the list to the tapped message;
        // every other type does, before its own handling below.
        if (!(msgData.getCommType() == 1 || msgData.getCommType() == 10 || msgData.getCommType() == 7 ||
                msgData.getCommType() == 17 || msgData.getCommType() == 18)) {
            scrollToMessage(frameLayout, msgData);
        }

        if (msgData.getCommType() == 1) {
            // image_type 2 is handled like an expression image, the same value the forward path
            // sends through sendExpressionImage. It opens a single preview instead of the album.
            if (null != msgData.getUserExt() && 2 == msgData.getUserExt().getImage_type()) {

                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(msgData.getBody());
                // Marking a ".gif" path as "image/gif" lets the preview treat it as a GIF; other
                // paths keep the LocalMedia default type.
                if (msgData.getBody().endsWith(".gif")) {
                    localMedia.setPictureType("image/gif");
                }
                ARouter.getInstance()
                        .build("/picture/PicturePreviewExpressActivity")
                        .withParcelable("KEY_DATA", localMedia).navigation();
                return;
            } else if (StringUtils2.isEmpty(msgData.getBody())
                    && StringUtils2.isEmpty(msgData.getLocalFileName())) {
                // With neither a body nor a local file there is nothing to show, so the tap is
                // ignored.
                return;
            } else if(!TextUtils.isEmpty(msgData.getBody())&&msgData.getBody().startsWith("http://")){


                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(msgData.getBody());
                if (msgData.getBody().endsWith(".gif")) {
                    localMedia.setPictureType("image/gif");
                }
                ARouter.getInstance()
                        .build("/picture/PicturePreviewExpressActivity")
                        .withParcelable("KEY_DATA", localMedia).navigation();


                return;
            }else if(!TextUtils.isEmpty(msgData.getLocalFileName())&&msgData.getLocalFileName().startsWith("http://")){

                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(msgData.getBody());
                if (msgData.getBody().endsWith(".gif")) {
                    localMedia.setPictureType("image/gif");
                }
                ARouter.getInstance()
                        .build("/picture/PicturePreviewExpressActivity")
                        .withParcelable("KEY_DATA", localMedia).navigation();

                return;


            }else {

                UserPhotos userPhotos = new UserPhotos();
                ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
                DragUserAlbumInfo userAlbumInfo;
                int currentIndex = 0;
                int currentPage = -1;
                String midImgURL = null;
                String imageURL = null;
                // index counts every adapter message, skipped ones included, so m_ord keeps the
                // message's position in the chat list. currentIndex counts only images added to
                // the album. currentPage therefore stays -1 when the tapped message is not among
                // them, for example when it was retracted.
                for (ChatMessage msg : messageAdapter.getMessages()) {
                    if(!TextUtils.isEmpty(msg.getBody())&&msg.getBody().startsWith("http://")){
                        index++;
                        continue;
                    }
                    int retract = 0;
                    if (msg.getUserExt() != null) {
                        retract = msg.getUserExt().retract;
                    }
                    // Only image messages that were not retracted go into the album; a retract
                    // value other than 0 hides the image.
                    if (msg.getCommType() == 1 && retract == 0) {
                        if (msgData.getMsgID() != null && msg.getMsgID() != null) {
                            if (msgData.getMsgID().equals(msg.getMsgID())) {
                                currentPage = currentIndex;
                            }
                        }

                        userAlbumInfo = new DragUserAlbumInfo();

                        if (StringUtil.isEmpty(msg.getLocalFileName())) {
                            midImgURL = ServerConfig.buildImageUrl(msg.getBody(), "1");
                            imageURL = ServerConfig.buildImageUrl(msg.getBody(), "0");
                            if(ChatMessageUtils.isSentByMe(msg)){
                                userAlbumInfo.userid = UserManager.getInstance().getUserId();
                            }else {
                                userAlbumInfo.userid = chatUserId;
                            }

                        } else {
                            // Local files are turned into a "file:/" URL first, so both sizes
                            // below are built from that prefix plus the stored body.
                            imageURL = "file:/" + msg.getLocalFileName();
                            midImgURL = CommonUtils.buildLocalImageUrl(imageURL, msg.getBody(), "1");
                            imageURL = CommonUtils.buildLocalImageUrl(imageURL, msg.getBody(), "0");
                            userAlbumInfo.userid = UserManager.getInstance().getUserId();
                        }
                        userAlbumInfo.m_icoNetWorkUrl = midImgURL;
                        userAlbumInfo.m_id = 0;
                        userAlbumInfo.m_imageNetWorkUrl = imageURL;
                        userAlbumInfo.m_myPraiseCount = 0;
                        userAlbumInfo.m_myTreadCount = 0;
                        userAlbumInfo.m_ord = index;
                        userAlbumInfo.m_praiseCount = 0;
                        userAlbumInfo.status = "1";
                        userAlbumInfo.message_state = msg.getState();
                        userAlbumInfo.message_mid=msg.getBody();
                        list.add(userAlbumInfo);
                        currentIndex++;
                    }
                    index++;
                }
                userPhotos.setAlbumInfos(list);
                Intent iPersonAlbum = new Intent(NewChatActivity.this, PhotosActivity.class);
                iPersonAlbum.putExtra("userPhotos", userPhotos);
                iPersonAlbum.putExtra("userNickname", userInfo != null ? StringUtils2.nullToEmpty(userInfo.getNickname()) : "");
                iPersonAlbum.putExtra("curretPage", currentPage);
                iPersonAlbum.putExtra("KEY_PHOTOS_FROM_INDEX", 4);
                startActivity(iPersonAlbum);
                chatDraftHelper.record(PhotosActivity.class.getName(), msgData.getMsgID());
            }
        } else if (msgData.getCommType() == 10) {
            handleVideoMessage(msgData);
        } else if (msgData.getCommType() == 5 && !flowerPlaying) {
            AppLogs.log("devlog", "开始重播送花动画!：");
            if (msgData.isShowDate()) {
                AppLogs.log("devlogx", "item.isShowDate()");
                // When the item shows a date header, the animation origin is moved down by half of
                // 15dp so that it lines up with the shifted bubble. X is always half of
                // animationX.
                layoutRadialMenu(animationX / 2.0F, (float) (animationY + DensityUtils.dp2px(this, 15.0F) / 2));
            } else {
                layoutRadialMenu(animationX / 2.0F, (float) animationY);
            }
            animatingMsgId = msgData.getMsgID();
            flowerPlaying = true;
            refreshChatAdapter(messageAdapter);
        } else if(msgData.getCommType()==3){//音频通话
            // The busy check comes first. An active call recorded in activeCallUserId then blocks
            // a second call with a toast.
            if (CommonUtils.isCallBusyWithTip("2")) {
                return;
            }

            if (!StringUtils2.isEmpty(activeCallUserId)) {
                //正在通话中
                ToastManager.getInstance(this).show(this, "正在通话中");
                return;
            }
            callStatusText.clearAnimation();
            callStatusText.setVisibility(View.GONE);
            callHintText.clearAnimation();
            callHintText.setVisibility(View.GONE);
            startCpTask(0, "call");

            // Unread count is reset only outside chat mode 1 and outside call mode.
            if (chatMode != 1&&!isCallMode) {
                chatDao2.updateUnreadCount(chatUserId, 0);
            }

            restoreInputLayout(1);
        }else if(msgData.getCommType()==16){//视频通话
            if (CommonUtils.isCallBusyWithTip("2")) {
                return;
            }

            if (!StringUtils2.isEmpty(activeCallUserId)) {
                //正在通话中
                ToastManager.getInstance(this).show(this, "正在通话中");
                return;
            }
            callStatusText.clearAnimation();
            callStatusText.setVisibility(View.GONE);
            callHintText.clearAnimation();
            callHintText.setVisibility(View.GONE);
            startCpTask(1, "video");
            if (chatMode != 1&&!isCallMode) {
                chatDao2.updateUnreadCount(chatUserId, 0);
            }
        }else if (msgData.getCommType() == 6) {
            // Received accost messages end here without opening gift details.
            if(isAccostReceived(msgData))
                return;

            // A gift from the peer opens details as type 3 with the gift total taken from the file
            // length. A gift this user sent opens as type 2, flagged when it was an accost gift.
            if (msgData.getFromUserid().equals(chatUserId)) {
                Gift gift = GiftDao.parseGift(msgData.getBody());

                Intent intent = new Intent(this, GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 3);
                intent.putExtra("receiver_id", chatUserId);
                intent.putExtra("gift_total", (int) msgData.getFileLength());
                startActivity(intent);
            } else {
                Gift gift = GiftDao.parseGift(msgData.getBody());
                Intent intent = new Intent(this, GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 2);
                if (isSendAccostGift(msgData))
                    intent.putExtra("isSendAccostGift", true);
                intent.putExtra("receiver_id", chatUserId);
                startActivity(intent);
            }
        }
    }

    /**
     * The chosen value is stored in chatType before the album opens, so it is available when the
     * result returns.
     */
    private void setListPosition(int ii) {
        chatType=ii;
        AlbumLauncher.launch(this, ii);
    }

    private void translateVoice(ChatMessage chatMessage) {

        VoiceTranslator.getInstance().translate(chatMessage, getTargetUserId(), "", new VoiceTranslator.TranslateCallback() {
            @Override
            public void onSuccess(String s, boolean b) {
                // Every callback returns early once the activity is gone, so late results never
                // touch a destroyed adapter.
                if (AppUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }
                chatMessage.setTranslate(false);
                chatMessage.setSoundTranslateContent(s);
                // Only messages from the peer that are not already in state 6 are marked read. The
                // state is saved locally and a ReadMsg command is sent to the other side.
                if (chatMessage.getState() != 6) {
                    if(!UserManager.getInstance().getUserId().equals(chatMessage.getFromUserid())) {
                        chatMessage.setState(6);
                        getChatDao().updateMessageState(chatMessage.getMsgID(), 6);
                        // The command goes to whichever party is not the current user.
                        ChatLogReporter.sendCommand("ReadMsg", ChatLogReporter.buildMessageBody(chatMessage, currentUserId), chatMessage.getFromUserid().equals(UserManager.getInstance().getUserId()) ? chatMessage.getToUserid() : chatMessage.getFromUserid());
                    }
                }
                refreshChatAdapter(messageAdapter);
            }

            @Override
            public void error() {
                if (AppUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }

                chatMessage.setTranslate(false);
                chatMessage.setSoundTranslateContent("");
                refreshChatAdapter(messageAdapter);
            }

            @Override
            public void start() {
                if (AppUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }

                chatMessage.setTranslate(true);
                refreshChatAdapter(messageAdapter);
            }

            @Override
            public void onWaiting(String msgId, long time) {
                if (AppUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }
                // 超时后仍在转换中则提示并复位
                new Handler().postDelayed(() -> {
                    if (AppUtils.isContextDestroyed(NewChatActivity.this)) {
                        return;
                    }
                    if (chatMessage.isTranslate()) {
                        ToastUtil.show(msgId);
                        chatMessage.setTranslate(false);
                        chatMessage.setSoundTranslateContent("");
                        refreshChatAdapter(messageAdapter);
                    }
                }, time * 1000L);
            }
        });
    }

    private void replyGameInviteAccept(GameInfoEntity.GameInfo gameInfo) {
        // Game invite replies reuse the invite's message id with a status: "3" accept, "2" reject,
        // "4" expired. Accepting also launches the game.
        sendTextMessage(gameInfo.getMsg_id(), "3", false);
        GameLauncher.start(this, gameInfo, 0);
    }

    private void replyGameInviteReject(GameInfoEntity.GameInfo gameInfo) {
        sendTextMessage(gameInfo.getMsg_id(), "2", false);
    }

    /**
     * True only for a gift message sent by this side that carries accost text.
     */
    private boolean isSendAccostGift(ChatMessage item) {
        return item.getCommType() == 6 &&
                item.getMsgSendType().equals("send")
                && !StringUtils2.isEmpty(item.getAccostText());
    }

    /**
     * Does nothing when no call user is set or no message matches that id.
     */
    private void setCallMessageState(int callMessageState) {
        if (!TextUtils.isEmpty(activeCallUserId)) {
            ChatMessage chatMessage = messageAdapter.findMessageById(activeCallUserId);
            if (chatMessage != null) {
                chatMessage.setState(callMessageState);
            }
        }
    }

    private void handleForwardIntent(Intent intent) {
        ChatMessage forwardMessage = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        if(forwardMessage!=null) {

            // Forwarding waits 600 ms before sending and then moves the list toward its end.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                            // Branch order matters. Type 7 with no extension or image_type 0 is
                            // text. image_type 2 is an expression image and image_type 1 is a webp
                            // sticker. Type 1 without those is a plain image. Type 10 is sent only
                            // when it has an extension. Any other combination sends nothing.
                            if(forwardMessage.getCommType()==7&&(forwardMessage.getUserExt()==null||
                                    forwardMessage.getUserExt().getImage_type()==0)) {//文本
                                sendTextMessage2(forwardMessage.getBody());
                            }else if((forwardMessage.getCommType() == 7 || forwardMessage.getCommType() == 1)&&
                                    forwardMessage.getUserExt()!=null&&forwardMessage.getUserExt().getImage_type()==2)
                            {//发送表情图片
                                if(forwardMessage.getCommType()==7) {
                                    sendExpressionImage(forwardMessage.getUserExt().getImage_id(),forwardMessage.getUserExt().getImage_url(), forwardMessage.getUserExt().getImage_md5());
                                }else{
                                    sendExpressionImage(forwardMessage.getUserExt().getImage_id(),forwardMessage.getBody(), forwardMessage.getUserExt().getImage_md5());
                                }
                            }else if((forwardMessage.getCommType() == 7 || forwardMessage.getCommType() == 1)&&
                                    forwardMessage.getUserExt()!=null&&forwardMessage.getUserExt().getImage_type()==1){
                                MessageExt messageExt = new MessageExt();
                                if(forwardMessage.getCommType() == 7){
                                    messageExt.setWebp(forwardMessage.getUserExt().getImage_url());
                                }else{
                                    messageExt.setWebp(forwardMessage.getBody());
                                }
                                messageExt.setImage_type(1);
                                String webpName = forwardMessage.getUserExt().getWebp_name();
                                if (StringUtil.isEmpty(webpName)) {
                                    webpName = forwardMessage.getBody();
                                }
                                // Square brackets are stripped from the name; for example
                                // "[smile]" becomes "smile".
                                if (StringUtil.isNotEmpty(webpName))
                                    webpName = webpName.replace("[", "").replace("]", "");
                                messageExt.setWebp_name(webpName);
                                sendMessage("", 1, "",0l,null,messageExt);
                            }else if(forwardMessage.getCommType() == 1){//转发图片
                                String filePath = forwardMessage.getBody();
                                if(StringUtil.isNotEmpty(filePath)){
                                    // Remote and file URLs are resolved to a cached file on the io
                                    // thread, and only a found file is sent. Plain paths are sent
                                    // as they are.
                                    if(filePath.startsWith("http://")||filePath.startsWith("https://")||filePath.startsWith("file://")){
                                        Observable.create((ObservableOnSubscribe<File>) emitter -> {
                                            File imageFileFromGlide = ImageCacheUtils.getCachedFile(NewChatActivity.this, filePath);
                                            if(imageFileFromGlide == null){
                                                ToastUtil.showCenter("发送失败");
                                            }else{
                                                emitter.onNext(imageFileFromGlide);
                                            }
                                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
                                            if(file != null){
                                                Logger.info("NewChatActivity","要转发的网络图缓存路径： " + file.getPath() + " 大小： " + file.length());
                                                sendSystemMessage(file.getPath(), file.length());
                                            }
                                        });
                                    }else{
                                        sendMessage(filePath, 1, "",0l,null,null);
                                    }
                                }
                            }else if(forwardMessage.getCommType()==10){
                                if(forwardMessage.getUserExt()!=null){
                                    String filePath = forwardMessage.getBody();
                                    MessageExt messageExt = new MessageExt();
                                    messageExt.setVideo_info(forwardMessage.getUserExt().getVideo_info());
                                    sendMessage(filePath, 10, "",0l,null,messageExt);
                                }
                            }

                    messageListView.setSelection(messageListView.getBottom());
                }
            }, 600);

        }
    }

    private void replyGameInviteExpired(GameInfoEntity.GameInfo gameInfo) {
        sendTextMessage(gameInfo.getMsg_id(), "4", false);
    }


    private void startLoadTask(String path, String tip) {
        // isCameraOn is set before the query task starts.
        isCameraOn=true;
        new QueryResultTask(this).execute(path, tip);
    }

    private void showCrystalFlower(boolean isResume) {

        // While the flower animation layout is playing, the crystal flower is not started.
        if (animationLayout != null && animationLayout.isPlaying()) {
            return;
        }

        if (crystalFlowerLayout == null) {

            // The overlay is created once and added to the SVGA container, which is looked up only
            // when not yet known.
            crystalFlowerLayout = new CrystalFlowerFrameLayout(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            crystalFlowerLayout.setLayoutParams(layoutParams);
            if (svgaContainer == null) {
                svgaContainer = findViewById(com.obdario.R.id.svgaLayout);
            }
            svgaContainer.addView(crystalFlowerLayout);
        }
        // Posting to the title bar view runs the effect through the view's message queue instead
        // of immediately.
        titleBarAnimation.post(new ShowCrystalFlowerRunnable(this, isResume));
    }

    private void sendGameInvite(String string) {

        // A still-valid H5 game invite blocks a new one with a toast.
        if (isH5GameActive()) {
            ToastUtil.show("还有未失效的游戏邀请，快和TA一起玩吧~");
            return;
        }
        // gameInviteSent is set before the request, so repeated taps send one invite. Nothing here
        // clears it.
        if (gameInviteSent == true) {
            return;
        }
        gameInviteSent = true;
        chatPresenter.inviteGame(chatUserId, string, "check");
    }

    private void handleGameResult(final GameH5ResultData gameH5ResultData) {

        // An empty reason code is ignored.
        if (StringUtil.isEmpty(gameH5ResultData.getReason_code()))
            return;
        int resultCode = -1;
        // Reason codes "1" to "4" map to 0 to 3. Codes 0–2 send a game result and 3 sends a game
        // message. Any other code leaves -1 and does nothing.
        switch (gameH5ResultData.getReason_code()) {
            case "1":
                resultCode = 0;
                break;
            case "2":
                resultCode = 1;
                break;
            case "3":
                resultCode = 2;
                break;
            case "4":
                resultCode = 3;
                break;
        }
        switch (resultCode) {
            case 0:
            case 1:
            case 2:
                sendGameResult(gameH5ResultData);
                break;
            case 3:
                sendGameMessage(gameH5ResultData);
                break;
        }
    }

    /**
     * The message is built as coming from the peer to the current user, with type 8.
     */
    private ChatMessage createTextMessage(String str) {
        ChatMessage chatMessage = new ChatMessage();
        // The id is a digest of the current milliseconds plus the own user id, so two calls in the
        // same millisecond give the same id.
        chatMessage.setMsgID(DigestUtil.digest(System.currentTimeMillis() + UserManager.getInstance().getUserId()));
        chatMessage.setCommType(8);
        chatMessage.setBody(str);
        chatMessage.setFromUserid(chatUserId);
        chatMessage.setToUserid(UserManager.getInstance().getUserId());
        return chatMessage;
    }

    public void addEmojiToFavorites(String url) {
        // Collecting works only in call mode and leaves chat mode afterwards; otherwise the call
        // does nothing.
        if(isCallMode){
            ActivityReporter.collectEmoji(url);
            exitChatMode();
        }
    }

    public void showVoiceUnlockDialog(final String mid) {
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(NewChatActivity.this);

        dialog.setTitle("解锁");
        // The config value "msg_desc" overrides the default prompt text.
        String msg_desc = ConfigManager.getString("msg_desc", "对方发来一条秘密语音，需要5金币解锁才能收听");
        dialog.setContent(msg_desc);
        dialog.setCancelable(true);
        dialog.setButtonText("解锁", "取消", null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogCallback() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dp,
                                               CustomObdarioDialogs dialogs, Object result1,
                                               Object result2) {
                        if (dp.equals(DialogEnum.DialogPick.cancel)) {
                            dialog.dismiss();
                        } else if (dp.equals(DialogEnum.DialogPick.ok)) {
                            UnlockVoiceTask ef = new UnlockVoiceTask(
                                    NewChatActivity.this);
                            ef.execute(mid);
                            loadingProgress = new CustomizecLoadingProgress(NewChatActivity.this);
                            loadingProgress.initView();
                            loadingProgress.showLoading();
                        }
                    }
                });
        dialog.show();
    }

}
