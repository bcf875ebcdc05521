package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import com.rensavio.android.sdk.utils.NetworkUtil;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.contract.ChatContract;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.manager.ChatImageResolver;
import com.obdario.chat.manager.ChatLogReporter;
import com.obdario.chat.manager.ChatRecordManager;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.span.EmojiSpanUtil;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.UmengTracker;
import com.obdario.game.invite.GameInviteHelper;
import com.obdario.statistics.report.ActivityReporter;
import com.obdario.user.model.UserInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener,
        ChatEventCallback, AsyncTaskCallback, ChatEventListener,
        AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener,
        BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener,
        ChatContract.FamilyEventListener,
        EmojiFragment.ExpressionCallback,
        EmojiFragment.SmallGameCallback,
        EmojiFragment.PanelStateCallback,
        EmojiFragment.InputCallback,
        KeyboardHeightWatcher.Listener,
        EmojiFragment.OnEmojiItemClickedListener,
        CommonStateListenerView.OnStateChangeListener {
    public static final int CHAT_TYPE = 2;
    public static String currentChatId = "";
    private ChatMessage gameMessage;
    private QuickMsgGuideView quickMsgGuideView;
    UserInfo userInfo = null;
    public Bitmap avatarBitmap;

    public ChatMessageAdapter chatAdapter;

    public ImageView avatarImageView;
    private String shareBody = "";
    public static List<MatchQuickMessageBean> quickMessages2;
    public static String quickMessageTitle;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;

    private EditText inputEditText;
    private ChatContract.Presenter chatPresenter;
    private Runnable pendingRunnable;
    private String distanceText2 = "0km";
    private boolean guardianPending;
    private ImageView avatarIcon;
    private ImageView flowerImage1;
    private ImageView arrowIcon;
    private ImageView flowerImage3;
    private ImageView flowerImage4;
    private ImageView flowerImage5;
    private String cropFilePath = null;

    private CountdownTimer chatGameHelper;

    @Override
    public void onDialogButton(DialogButton dialogButton) {
        new ButtonDialogHelper().showButton(this, 5, "", dialogButton);
    }

    @Override
    public void onLoveTreeResult(LoveTreeResult loveTreeResult) {
        DeepLinkHandler.handleUrl(loveTreeResult.tree_page, this);
    }

    @Override
    public void handleGameInviteStatus(final GameInfoEntity.GameInfo gameInfo) {
        if (TextUtil.isEmpty(gameInfo.getInvite_status())) {
            return;
        }
        switch (gameInfo.getInvite_status()) {
            case "2":
                sendTextMessage(gameInfo.getMsg_id(), "2", true);
                break;
            case "3":
                sendTextMessage(gameInfo.getMsg_id(), "3", true);
                GameInviteHelper.handleInvite(this, gameInfo, 0);
                // Under status "3", the pending gameMessage is cleared whether or not the H5 game
                // is active, so it is notified at most once.
                if (gameMessage != null) {
                    if (isH5GameActive()) {
                        notifyH5GameResultWithFlag(gameMessage, "3", false);
                    }
                    gameMessage = null;
                }
                break;
            case "4":
                sendTextMessage(gameInfo.getMsg_id(), "4", true);
                break;
            default:
                break;
        }
    }

    /**
     * Updates the H5 game card of the first message whose id is msgId and stops there. An empty
     * msgId, a missing adapter or a null message list does nothing. Messages with that id but no
     * H5 game are skipped. A null result keeps the game's current result. The message is written
     * to the DAO only when needSave is true; otherwise the change lives only in the adapter's copy
     * until something else saves it.
     */
    private void updateGameMessage(String msgId, String gameStatus, GameEntity.Result result, boolean needSave) {
        if (TextUtil.isEmpty(msgId)) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }

        List<ChatMessage> chatMessages = chatAdapter.getMessages();
        if (chatMessages == null) {
            return;
        }

        int count = chatMessages.size();
        for (int i = 0; i < count; i++) {
            ChatMessage msg = chatMessages.get(i);
            if (!msgId.equals(msg.getMsgID())) {
                continue;
            }
            if (msg.getUserExt() == null || msg.getUserExt().getH5Game() == null) {
                continue;
            }

            // Cancels the countdown tied to this message before its status changes, so the
            // countdown cannot act on a card that has already moved on.
            if (chatGameHelper != null) {
                chatGameHelper.cancel(msg);
            }
            GameEntity.Game game = msg.getUserExt().getH5Game();
            game.setGamestatus(gameStatus);
            if (result != null) {
                game.setResult(result);
            }
            if (needSave) {
                getChatDao().updateMessage(msg);
            }
            refreshChatAdapter(chatAdapter);
            break;
        }
    }

    private void sendSystemMessage(String str, long startOrder) {
        sendMessage("", 1, str, startOrder, null, null);
    }

    public void startCropActivity(Uri uri, int savePath) {
        // outputY equals outputX, so the crop target is square at the app's maximum image size.
        int outputX = ApplicationBase.getImageMaxSize();
        int outputY = outputX;

        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            // cropFilePath must be set before this is called. If it is null, the File constructor
            // throws, the catch below swallows it and no crop screen opens.
            intent.putExtra("output", Uri.fromFile(new File(cropFilePath)));
            // savePath is used as the request code, so the result comes back to onActivityResult
            // under that value.
            startActivityForResult(intent, savePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Centres the middle icon on the point and places the five other icons on a circle around it, 72 degrees apart starting at 90.
    public void layoutRadialMenu(Float centerX, Float centerY) {
        // Offsets are half the icon sizes, so each icon is centred on its point. At density 2, the
        // 74dp icons are offset by 74px and the 83dp middle icon by 83px.
        int margin = DensityUtils.dp2px(this, 74) / 2;
        int flowerR = DensityUtils.dp2px(this, 83) / 2;

        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) avatarIcon.getLayoutParams();
        layoutParams.x = centerX.intValue() - flowerR;
        layoutParams.y = centerY.intValue() - flowerR;

        for (int i = 0; i < 5; i++) {
            // The angles are 90, 162, 234, 306 and 378 (the same as 18) degrees. The distance from
            // the centre comes from getCirclePoint. centerX and centerY must not be null, because
            // they are unboxed.
            Float[] newPoint = DensityUtils.getCirclePoint(centerX, centerY, i * 72 + 90);
            if (i == 0) {
                layoutParams = (AbsoluteLayout.LayoutParams) flowerImage1.getLayoutParams();
                layoutParams.x = newPoint[0].intValue() - margin;
                layoutParams.y = newPoint[1].intValue() - margin;
            } else if (i == 1) {
                layoutParams = (AbsoluteLayout.LayoutParams) arrowIcon.getLayoutParams();
                layoutParams.x = newPoint[0].intValue() - margin;
                layoutParams.y = newPoint[1].intValue() - margin;
            } else if (i == 2) {
                layoutParams = (AbsoluteLayout.LayoutParams) flowerImage3.getLayoutParams();
                layoutParams.x = newPoint[0].intValue() - margin;
                layoutParams.y = newPoint[1].intValue() - margin;
            } else if (i == 3) {
                layoutParams = (AbsoluteLayout.LayoutParams) flowerImage4.getLayoutParams();
                layoutParams.x = newPoint[0].intValue() - margin;
                layoutParams.y = newPoint[1].intValue() - margin;
            } else if (i == 4) {
                layoutParams = (AbsoluteLayout.LayoutParams) flowerImage5.getLayoutParams();
                layoutParams.x = newPoint[0].intValue() - margin;
                layoutParams.y = newPoint[1].intValue() - margin;
            }
        }
    }

    /**
     * Returns the generated chatID even when content is blank. Its value is the current user's id
     * followed by the current time in milliseconds, so user "42" at time 1000 gives "421000". A
     * non-empty msgId replaces the message's own id, and its ChatRecordManager entry is removed
     * even if no message was stored.
     */
    public static String sendAccostMessage(String content, String friendId, String accostText, String msgId) {
        AppLogs.debug("xiaoming", "friendId:" + friendId);
        String chatID = ApplicationBase.getUserInfo().getUserid() + String.valueOf(System.currentTimeMillis());
        String userName = "";
        if (ApplicationBase.getUserInfo() != null) {
            userName = ApplicationBase.getUserInfo().getNickname();
        }
        // A blank content stores and reports nothing. Only the record cleanup below still runs.
        if (!StringUtils2.isBlank(content)) {
            ChatMessage chatMessage = ChatLogReporter.createMessage(ApplicationBase.getUserInfo().getUserid(), friendId, userName, chatID, content, 7, "", 0L, 2, "send");
            if (TextUtil.isNotEmpty(msgId)) {
                chatMessage.setMsgID(msgId);
            }
            chatMessage.setAccostText(accostText);
            ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).insert(chatMessage);

            ActivityReporter.report(chatMessage);
        }
        if (TextUtil.isNotEmpty(msgId)) {
            ChatRecordManager.getInstance().remove(msgId);
        }
        return chatID;
    }

    public void sendGift(String accostText, Gift gift) {
        // Does nothing when userInfo is null. One gift is always sent, with mBlog_id 0.
        if (userInfo != null) {
            startService(new Intent(this, SendGiftIntentService.class)
                    .putExtra("gift", gift)
                    .putExtra("userId", userInfo.getUserid())
                    .putExtra("mBlog_id", 0)
                    .putExtra("accostText", accostText)
                    .putExtra("gift_number", "1"));
        }
    }

    @Override
    public void onFunctionSelected(int position, com.obdario.chat.entity.FunctionEntity function) {
        clearFunctionNewFlags(position, function);
        UmengTracker.onEvent(UmengTracker.CHAT_FUNCTION_EVENT_PREFIX + function.key);
        String url = function.tag;
        switch (function.key) {
            case "position":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                requestLocationPermission();
                break;
            case "game":
                openGameList();
                break;
            case "chatterbox":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                handleChatBoxClick();
                break;
            case "watch":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }

                // While guardianPending is set, "watch" does nothing, not even a toast.
                if (guardianPending) {
                    break;
                }
                prepareInputState();
                break;
            case "love_tree":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                chatPresenter.requestLoveTree(currentChatId);
                break;
            case "CP":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                // "CP" appends userid without checking whether the url already has one. With a
                // null userInfo the url is passed on unchanged.
                if (TextUtil.isNotEmpty(url)) {
                    if (userInfo != null) {
                        if (url.contains("?")) {
                            url = url + "&userid=" + userInfo.getUserid();
                        } else {
                            url = url + "?userid=" + userInfo.getUserid();
                        }
                    }
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
            case "family_invite":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }

                // toUserid holds the current user's family id, not the chat partner's, and stays
                // empty when the user has no family.
                String toUserid = "";

                if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtil.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
                    toUserid = ApplicationBase.getUserInfo().getFamily().getId();
                }
                chatPresenter.inviteToFamily(toUserid, currentChatId);
                break;
            case "giving_ring":
            case "giving_car":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                if (TextUtil.isNotEmpty(url)) {
                    if (!url.contains("to_userid")) {
                        String toUserId = "";
                        if (userInfo != null && !StringUtils2.isEmpty(userInfo.getUserid())) {
                            toUserId = userInfo.getUserid();
                        }
                        if (StringUtils2.nullToEmpty(url).contains("?")) {
                            url = url + "&to_userid=" + toUserId;
                        } else {
                            url = url + "?to_userid=" + toUserId;
                        }
                    }
                }

                if (TextUtil.isNotEmpty(url)) {
                    if (!url.contains("to_username")) {
                        String toUserName = "";
                        if (userInfo != null && !StringUtils2.isEmpty(userInfo.getUsername())) {
                            toUserName = userInfo.getUsername();
                        }
                        if (StringUtils2.nullToEmpty(url).contains("?")) {
                            url = url + "&to_username=" + toUserName;
                        } else {
                            url = url + "?to_username=" + toUserName;
                        }
                    }
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
            case "summon":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                if (TextUtil.isNotEmpty(url)) {
                    // Only summon_online links get the userid, and only when "userid=" is not
                    // already present.
                    if (url.startsWith("obdario://summon_online")) {
                        if (!url.contains("userid=")) {
                            if (userInfo != null) {
                                if (url.contains("?")) {
                                    url = url + "&userid=" + userInfo.getUserid();
                                } else {
                                    url = url + "?userid=" + userInfo.getUserid();
                                }
                            }
                        }
                    }
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
            case "points_draw":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
            case "giving_nobility":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                // Only noble_buy links are extended. username, type=2 and userid are always
                // appended, with no check for keys already present.
                if (StringUtils2.nullToEmpty(url).startsWith("obdario://noble_buy")) {
                    String userName = "";
                    String userId = "";
                    if (userInfo != null) {
                        if (!StringUtils2.isEmpty(userInfo.getUsername())) {
                            userName = userInfo.getUsername();
                        }
                        if (!StringUtils2.isEmpty(userInfo.getUserid())) {
                            userId = userInfo.getUserid();
                        }
                    }
                    if (StringUtils2.nullToEmpty(url).contains("?")) {
                        url = url + "&username=" + userName + "&type=2&userid=" + userId;
                    } else {
                        url = url + "?username=" + userName + "&type=2&userid=" + userId;
                    }
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
            case "karma_stone":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }

                if (TextUtil.isNotEmpty(url)) {

                    // Only these two stone links get to_userid; other karma_stone urls pass
                    // through unchanged.
                    if (url.startsWith("obdario://tag_three_stone_home") || url.startsWith("obdario://three_stone_publish")) {
                        if (!url.contains("to_userid=")) {
                            if (userInfo != null) {
                                if (url.contains("?")) {
                                    url = url + "&to_userid=" + userInfo.getUserid();
                                } else {
                                    url = url + "?to_userid=" + userInfo.getUserid();
                                }
                            }
                        }
                    }
                }

                DeepLinkHandler.handleUrl(url, this);
                break;
            case "super_name":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                if (TextUtil.isNotEmpty(url)) {
                    if (!url.contains("give_userid=")) {
                        if (userInfo != null) {
                            if (url.contains("?")) {
                                url = url + "&give_userid=" + userInfo.getUserid();
                            } else {
                                url = url + "?give_userid=" + userInfo.getUserid();
                            }
                        }
                    }
                }

                DeepLinkHandler.handleUrl(url, this);
                break;
            case "avatar_frame":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                if (TextUtil.isNotEmpty(url)) {
                    if (!url.contains("give_userid=")) {
                        if (userInfo != null) {
                            if (url.contains("?")) {
                                url = url + "&give_userid=" + userInfo.getUserid();
                            } else {
                                url = url + "?give_userid=" + userInfo.getUserid();
                            }
                        }
                    }
                }

                DeepLinkHandler.handleUrl(url, this);
                break;
            default:
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                // The chat user's id is added only when the url opts in with use_chatuid=1, lacks
                // "userid=" and already has a "?". "userid=" also matches keys such as to_userid=,
                // which then suppresses the append.
                if (TextUtil.isNotEmpty(url)) {
                    if (url.contains("use_chatuid=1")) {
                        if (!url.contains("userid=")) {
                            if (userInfo != null) {
                                if (url.contains("?")) {
                                    url = url + "&userid=" + userInfo.getUserid();
                                }
                            }
                        }
                    }
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
        }
    }

    @Override
    public void onSmallGameSelected(int position, SmallGameInfo smallGameInfo) {
        // Only panel position 2 sends a game message. Type "1" sends dice and "2" sends
        // rock-paper-scissors, each as a message whose MessageExt type matches. Any other type is
        // ignored.
        if (2 == position && smallGameInfo != null) {
            switch (smallGameInfo.getType()) {
                case "1":
                    MessageExt messageExt = new MessageExt();
                    messageExt.setType(1);
                    sendMessage("[骰子]", 7, "", 0, null, messageExt);
                    break;
                case "2":
                    MessageExt cmdMsgExt = new MessageExt();
                    cmdMsgExt.setType(2);
                    sendMessage("[猜拳]", 7, "", 0, null, cmdMsgExt);
                    break;
            }
        }
    }

    @Override
    public void insertExpression(int position, ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }

        // Ids starting with "DE" act as a delete key at the cursor instead of inserting text.
        if (expressionImageInfo.faceId.startsWith("DE")) {
            FaceUtil.deleteInput(inputEditText, true, null);
        } else {
            String tag = FaceUtil.getFaceText(expressionImageInfo.faceId);
            // An image span is inserted only for panel position 1 and ids listed in
            // internal_emoji_strings. Everything else inserts the plain face text. Both insert at
            // the selection start and leave any selected text in place.
            if (position == 1 && Arrays.asList(getResources().getStringArray(com.obdario.R.array.internal_emoji_strings)).contains(expressionImageInfo.faceId)) {
                SpannableString str = EmojiSpanUtil.createSpan(this, FaceUtil.getFaceResource(expressionImageInfo.faceId, FaceUtil.FaceType.WXFace), tag);
                inputEditText.getText().insert(inputEditText.getSelectionStart(), str);
            } else {
                inputEditText.getText().insert(inputEditText.getSelectionStart(), tag);
            }
        }
    }

    /**
     * Shows the toast once a second, `times` times, on a new thread, then cancels it. Zero or a
     * negative count cancels at once. An interrupt only cuts that one second short; the loop keeps
     * going.
     */
    private void showToastRepeatedly(final Toast toast, final int times) {
        new Thread(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                while (count < times) {
                    toast.show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    count++;
                }
                toast.cancel();
            }
        }).start();
    }

    @Override
    public void onQuickMessagesLoaded(List<MatchQuickMessageBean> messages, String title, List<String> images, List<String> hotList) {
        // A null or empty list leaves the previous static quick messages, title and images
        // untouched.
        if (ListUtils.isEmpty(messages)) {
            return;
        }

        // These fields are static, so the latest load is shared by every instance of this
        // activity.
        quickMessages2 = messages;
        quickMessageTitle = title;
        ChatImageResolver.getInstance().setHotList(hotList);
        ChatImageResolver.getInstance().setImages(images);
        refreshQuickMessages(messages);
    }

}
