package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.app.constants.BroadcastActions;
import com.obdario.app.net.HttpUtil;
import com.obdario.app.util.ActivityReporter;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.family.FamilyEventManager;
import com.obdario.chat.helper.ChatCacheManager;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.listener.MessageListener;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MediaHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.BoomLightView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.text.TextFilter;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;
import com.weihua.parseJson.OperateJson;
import com.weihua.tools.SharePreferenceHelp;
import media.audio.player.AudioPlayer;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for one conversation. The static fields below are shared by every instance, so a
 * second chat screen overwrites the chat partner and the flower animation state of the first.
 */
@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyEventManager.FamilyEventListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiTabChangeListener, EmojiFragment.OnEmojiDeleteListener, KeyboardHeightWatcher.Callback, EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.OnStateChangeListener {

    private AbsListView.LayoutParams listItemLayoutParams;
    BoomLightView boomLightView;
    public ChatMessageDao chatDao;
    /**
     * Id of the flower message whose animation is running. It is set after the 100 ms delay in
     * sendChatMessage, not when the message is added.
     */
    public static String animatingMsgId = "";

    public static String chatUserId = "";
    private static final int MSG_FLAG_ONE = 0x01;

    private MediaHelper chatHelper;

    public static boolean flowerPlaying = false;

    private RelativeLayout refuseCallLayout;

    private XListView messageListView;

    /**
     * 当前屏幕界面动画的X轴
     */
    public static int animationX;
    /**
     * 当前屏幕界面动画的Y轴
     */
    public static int animationY;
    private TextView friendlyChangeText;


    /**
     * Length in seconds of a burn countdown. The thread ticks once per second, so 10 means about
     * 10 seconds.
     */
    public static final int DEFAULT_COUNTDOWN = 10;

    public ChatMessageAdapter chatAdapter;
    private EditText inputEditText;
    private TextView subtitleText;
    public RecentMessage recentMessage;
    private TextView tipText;
    public Bitmap cachedBitmap;
    private MessageListener chatSource;
    UserInfo userInfo = null;
    private boolean statusFlag = false;
    private Bitmap tempBitmap = null;
    private EnteringHelper enteringHelper = new EnteringHelper();
    String chatDisplayMode = "1";
    private GsonParse gsonParse;
    private View.OnTouchListener touchListener;
    private long lastActionTime2;
    private AudioPlayer.PlayState playState;
    private Runnable delayedTask;

    /**
     * Counts down one message. Each tick asks the screen to redraw so the remaining seconds can be
     * shown.
     */
    public class BurnCountdownThread extends Thread {
        private String msgId = "";
        public int countdown = DEFAULT_COUNTDOWN;//倒计时时间;

        public BurnCountdownThread(String msgId) {
            super();
            this.msgId = msgId;
        }

        @Override
        public void run() {
            try {
                while (countdown > 0) {
                    Thread.sleep(1000);
                    countdown--;
                    ActivityReporter.notifyUpdate();
                }
            } catch (InterruptedException e) {
            }
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateState(msgId, 6);//倒计时结束，更新消息状态
            Intent intent = new Intent(BroadcastActions.ACTION_BURN_COUNTDOWN_END);
            intent.putExtra("msgId", msgId);
            ActivityReporter.sendIntent(intent);
            // The thread removes its own entry, so a new countdown for the same message id can be
            // started after this one ends.
            countdownThreads.remove(msgId);
        }
    }

    /**
     * 发送消息公用方法。
     *
     * @param resend
     *            是否为补发。
     *
     */
    public void sendChatMessage(final ChatMessage msg, boolean resend) {

        // Flower sends within 2500 ms of the last accepted one are dropped. The time is only
        // updated when a send goes through, so repeated taps cannot keep pushing the window
        // forward.
        if (msg.getCommType() == 5) {
            if (System.currentTimeMillis() - lastActionTime2 <= 2500) {
                AppLogs.log("chatlog", "阻止重复送花一次==");
                return;
            }
            lastActionTime2 = System.currentTimeMillis();
        }

        // A resend only updates the stored state. The message is already in the list and the
        // database, so it is not added or inserted again.
        if (!resend) {
            if (msg != null) {
                chatAdapter.getMessages().add(msg);
                refreshChatAdapter(chatAdapter);
                if (msg.getCommType() == 5) {
                    setFlowerOverlayVisible(true);
                    // The 100 ms delay gives the list time to lay out the new row before the
                    // animation is placed on it.
                    messageListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            AppLogs.log("chatlog", "送花动画2：");
                            // When the new row shows a date header, the point moves down by half
                            // of 15dp. For example, at a density of 2, 15dp is 30px, so an
                            // animationY of 400 becomes 415.
                            if (chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1).isShowDate()) {
                                layoutRadialMenu(Float.valueOf(animationX / 2.0f), Float.valueOf(animationY + DensityUtils.dp2px(NewChatActivity.this, 15.0f) / 2));
                            } else {
                                layoutRadialMenu(Float.valueOf(animationX / 2.0f), Float.valueOf(animationY));
                            }
                            animatingMsgId = msg.getMsgID();
                            flowerPlaying = true;
                            refreshChatAdapter(chatAdapter);
                        }
                    }, 100);
                } else {
                    setFlowerOverlayVisible(false);
                    if (chatSource != null) {
                        chatSource.onMessageChanged(true);
                    }
                }
            }
            chatDao.insert(msg);
        } else {
            chatDao.updateState(msg.getMsgID(), msg.getState());
        }

        // Marks that this user has now replied to an accost, on both the message and the
        // conversation. This is done once per side and only for the listed message types.
        if (recentMessage != null && (msg.getCommType() == 1 || msg.getCommType() == 2 ||
                msg.getCommType() == 7 || msg.getCommType() == 9 ||
                msg.getCommType() == 10 || msg.getCommType() == 11)) {
            if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
                if ("1".equals(recentMessage.getSaccost_girl_replay()) && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                    if (msg.getUserExt() == null) {
                        msg.setUserExt(new UserExt());
                    }
                    if (msg.getUserExt() != null) {
                        msg.getUserExt().setSaccost_boy_replay("1");
                        recentMessage.setSaccost_boy_replay(msg.getUserExt().getSaccost_boy_replay());
                    }
                }
            } else {
                if ("1".equals(recentMessage.getSystem_accost_tag()) && !"1".equals(recentMessage.getSaccost_girl_replay())) {
                    if (msg.getUserExt() == null) {
                        msg.setUserExt(new UserExt());
                    }
                    if (msg.getUserExt() != null) {
                        msg.getUserExt().setSaccost_girl_replay("1");
                        recentMessage.setSaccost_girl_replay(msg.getUserExt().getSaccost_girl_replay());
                    }
                }
            }
        }

        // This runs for resends too, so the conversation list always reflects the latest send
        // attempt.
        getRecentMessageDao().saveRecentMessage(CommonUtils.toRecentMessage(msg, false));

        if (msg.getCommType() == 0) {
            ChatLogReporter.report("Text", ChatLogReporter.buildReportData(msg, "Text", chatDisplayMode), chatUserId);
        }

        if (msg.getCommType() == 7) {
            if (ChatMessageUtils.needsUpload(msg)) {
                uploadLocalFile(msg);
            } else {
                if (ChatMessageUtils.isSpecialLongText(msg)) {
                    ChatLogReporter.report("LongText", ChatLogReporter.buildExtendedReportData(msg, "LongText", chatDisplayMode), chatUserId);
                    enteringHelper.updateTime(0);
                } else {
                    ChatLogReporter.report("LongText", ChatLogReporter.buildReportData(msg, "LongText", chatDisplayMode), chatUserId);
                    enteringHelper.updateTime(0);
                    ChatCacheManager.getInstance().cacheMessage(true, false, msg);
                }
            }
        }

        if (msg.getCommType() == 18) {
            ChatLogReporter.report("AskForGift", ChatLogReporter.buildReportData(msg, "AskForGift", chatDisplayMode), chatUserId);
        }

        if (msg.getCommType() == 17) {
            ChatLogReporter.report("RedPacket", ChatLogReporter.buildReportData(msg, "RedPacket", chatDisplayMode), chatUserId);
        }

        if (msg.getCommType() == 11) {
            ChatLogReporter.report("SincereWords", ChatLogReporter.buildReportData(msg, "SincereWords", chatDisplayMode), chatUserId);
        }

        // The remaining types take one of three routes: report only, send through SendMessageTask,
        // or the image and video upload queue. Types 0, 3, 4, 5, 6, 7, 11, 17 and 18 never reach
        // the last two.
        if (msg.getCommType() == 5) {
            ChatLogReporter.report("flower", ChatLogReporter.buildReportData(msg, "flower", chatDisplayMode), chatUserId);
        } else if (msg.getCommType() != 0 && msg.getCommType() != 7 && msg.getCommType() != 18
                && msg.getCommType() != 17 && msg.getCommType() != 3
                && msg.getCommType() != 4 && msg.getCommType() != 5
                && msg.getCommType() != 6 && msg.getCommType() != 11) {
            // An empty body is replaced by "000000", both in memory and in the database. The image
            // and video branches below exclude that value, so such a message is never reported as
            // already uploaded.
            if (TextUtils.isEmpty(msg.getBody())) {
                if (chatDao != null) {
                    chatDao.updateBody(msg.getMsgID(), "000000");
                }
                msg.setBody("000000");
            }
            if (msg.getCommType() == 1 //图片
                    && !TextUtils.isEmpty(msg.getBody())
                    && (((msg.getBody().startsWith("http://")) || (msg.getUserExt() != null && msg.getUserExt().getImage_type() == 2))
                    && TextUtils.isEmpty(msg.getLocalFileName()))) {
                markAsGif(msg);
                ChatLogReporter.report("Image", ChatLogReporter.buildReportData(msg, "Image", chatDisplayMode), chatUserId);
                if (chatDao != null && !TextUtils.isEmpty(msg.getBody())) {
                    chatDao.updateBody(msg.getMsgID(), msg.getBody());
                }
            } else if (msg.getCommType() == 1
                    && StringUtil.isNotEmpty(msg.getBody())
                    && !msg.getBody().equals("000000")
                    && !msg.getBody().startsWith("http://")
                    && !msg.getBody().startsWith("https://")
                    && !AppUtils.containsChinese(msg.getBody())) {
                ChatLogReporter.report("Image", ChatLogReporter.buildReportData(msg, "Image", chatDisplayMode), chatUserId);
                if (chatDao != null && !TextUtils.isEmpty(msg.getBody())) {
                    chatDao.updateBody(msg.getMsgID(), msg.getBody());
                }
            } else if (msg.getCommType() == 10
                    && StringUtil.isNotEmpty(msg.getBody())
                    && !msg.getBody().equals("000000")
                    && !msg.getBody().startsWith("http://")
                    && !msg.getBody().startsWith("https://")
                    && !AppUtils.containsChinese(msg.getBody())) {
                ChatLogReporter.report("Video", ChatLogReporter.buildReportData(msg, "Video", chatDisplayMode), chatUserId);
                if (chatDao != null && !TextUtils.isEmpty(msg.getBody())) {
                    chatDao.updateBody(msg.getMsgID(), msg.getBody());
                }
            } else if (msg.getCommType() != 1
                    && msg.getCommType() != 10
                    && msg.getCommType() != 9) {

                String module = "";

                if (msg != null && msg.getCommType() == 1) {
                    module = "chat";
                }

                AsyncTask<String, Integer, HttpUtil.ApiResponse> task2 = new SendMessageTask(module, msg.getToUserid(), new ActionCallback() {
                    @Override
                    public void onAction(int action, Object result) {
                        // Only action 1 is handled. A reply with status 200 that does not parse as
                        // JSON changes no state, but the list is still refreshed.
                        if (action == 1) {
                            HttpUtil.ApiResponse response = (HttpUtil.ApiResponse) result;
                            if (response.statusCode == 200) {
                                JSONObject object = OperateJson.ReadJsonString(response.body, false);
                                if (object != null) {
                                    // On success the body becomes the server's "mid", or "" if
                                    // that is missing. Pace 100 with state 1 marks the message as
                                    // sent.
                                    if (Integer.parseInt(OperateJson.getString(object, "errno")) == 0) {//成功
                                        if (msg.getCommType() == 1
                                                && !TextUtils.isEmpty(msg.getBody())
                                                && msg.getBody().startsWith("http://")) {
                                            msg.setLocalFileName(msg.getBody());
                                            markAsGif(msg);
                                            if (chatDao != null && !TextUtils.isEmpty(msg.getLocalFileName())) {
                                                chatDao.updateLocalFileName(msg.getMsgID(), msg.getLocalFileName());
                                            }
                                        }

                                        AppLogs.log("chatlog", "消息已上传成功：");
                                        String emoji = "";
                                        try {
                                            emoji = object.getString("mid");
                                        } catch (JSONException e) {
                                            emoji = "";
                                        }
                                        msg.setBody(emoji);
                                        msg.setPace("100");
                                        msg.setState(1);
                                        String tag = "Image";
                                        if (msg.getCommType() == 5) {
                                            tag = "flower";
                                        } else if (msg.getCommType() == 2) {
                                            tag = "Sound";
                                        } else if (msg.getCommType() == 9) {
                                            tag = "PrivateImage";
                                        } else if (msg.getCommType() == 10) {
                                            tag = "Video";
                                        }
                                        // If the message has no recipient, the report falls back
                                        // to the current chat partner.
                                        String userId = msg.getToUserid();
                                        if (StringUtil.isEmpty(userId)) {
                                            userId = chatUserId;
                                        }
                                        ChatLogReporter.report(tag, ChatLogReporter.buildReportData(msg, tag, chatDisplayMode), userId);
                                        if (chatDao != null && !TextUtils.isEmpty(msg.getBody())) {
                                            chatDao.updateBody(msg.getMsgID(), msg.getBody());
                                        }
                                    } else {
                                        // A server-side rejection and a non-200 status both set
                                        // the message to state 4 with pace 0. Only the non-200
                                        // case shows the network toast.
                                        msg.setPace("0");
                                        msg.setState(4);
                                        if (chatDao != null) {
                                            chatDao.updateState(msg.getMsgID(), 4);
                                        }
                                    }
                                }
                            } else {//网络异常等
                                msg.setPace("0");
                                msg.setState(4);
                                if (chatDao != null) {
                                    chatDao.updateState(msg.getMsgID(), 4);
                                }
                                ToastUtil.showToast("网络异常，请检查网络");
                            }
                            refreshChatAdapter(chatAdapter);
                        }
                    }

                    @Override
                    public void onActionWithExtras(int action, Object obj1, Object obj2, Object obj3) {

                    }
                });
                String type = "";
                if (msg.getCommType() == 1) {
                    type = "image";
                } else if (msg.getCommType() == 2) {
                    type = "sound";
                }
                // The parameters are passed in the order local file name, type, message id. The
                // type is "sound" for voice and "" for the other types that reach here.
                task2.execute(msg.getLocalFileName(), type, msg.getMsgID());
            } else {//上传图片、视频
                // While an upload is running, the message is not queued and this method returns
                // before refreshMessageView.
                if (PendingSendQueue.getInstance().isUploading()) {//上传线程正在运行时直接返回
                    return;
                } else {
                    if (msg.getCommType() == 10) {
                        PendingSendQueue.getInstance().getVideoMessages().add(msg);
                    } else {
                        PendingSendQueue.getInstance().getImageMessages().add(msg);
                    }
                    PendingSendQueue.getInstance().startUpload();
                }
            }
        }

        refreshMessageView();
    }

    /**
     * 发送回复消息
     *
     * @param content
     *            回复的文字内容
     * @param replyType
     *            被回复消息的类型
     * @param replyName
     *            被回复人名称
     * @param replyContent
     *            被回复的文字内容
     */
    private void sendReplyMessage(String content, int replyType, String replyName, String replyContent) {
        // A reply is sent as a type 7 message. The quoted message's details are carried in the
        // MessageExt.
        MessageExt messageExt = new MessageExt();
        messageExt.setReply(true);
        messageExt.setReplyType(replyType);
        messageExt.setReplyName(replyName);
        messageExt.setReplyContent(replyContent);
        // Emoji are replaced before filtering, so the filter sees the final text.
        sendMessage(TextFilter.filter((CharSequence) EmojiManager.getInstance().replaceEmoji(content)), 7, "", 0L, null, messageExt);
        enteringHelper.updateState(true);
        this.inputEditText.setText("");
        // The input is cleared only after the send has been handed off.
        resetCallState();
    }

    /**
     * 直接加上当前对话界面聊天对象-对方的亲密度
     *
     * @param friendly
     *            增加多少亲密度
     */
    public void addFriendlyPoints(float friendly) {
        // friend keeps the increment on its own. friendly becomes the new total whenever user info
        // is present.
        final float friend = friendly;
        if (userInfo != null) {
            friendly += StringUtils2.parseFloat(userInfo.getFriendly());
        }
        // When the icon is hidden and updateFriendly handles the new total, the change text, the
        // animation and the hint update are all skipped.
        if (userInfo != null && "0".equals(userInfo.getFriendly_icon_show()) && updateFriendly(String.valueOf(friendly), true)) {
            return;
        }
        if (userInfo != null && StringUtil.isNotEmpty(getFriendlyText()) && (isRedHeartIconEnabled() || isNoHeartBox())) {
            updateBottomButtons();
            // The ".0" pattern has no leading zero. 2.5 shows as "+2.5", 3 as "+3.0" and 0.5 as
            // "+.5".
            DecimalFormat df = new DecimalFormat(".0");
            String str = df.format(friend);
            friendlyChangeText.setText("+" + str);
            if (getCpInfo() == null) {
                friendlyChangeText.setVisibility(View.VISIBLE);
            } else {
                friendlyChangeText.setVisibility(View.GONE);
            }
            // The colour is picked from the value before this increment. Values of exactly 100 or
            // 1000 fall through to white.
            if (userInfo != null && !StringUtils2.isEmpty(userInfo.getFriendly()) && Double.parseDouble(userInfo.getFriendly()) > 100 && Double.parseDouble(userInfo.getFriendly()) < 1000) {
                friendlyChangeText.setTextColor(getResources().getColor(com.obdario.R.color.friendly_color_100));
            } else if (userInfo != null && !StringUtils2.isEmpty(userInfo.getFriendly()) && Double.parseDouble(userInfo.getFriendly()) > 1000) {
                friendlyChangeText.setTextColor(getResources().getColor(com.obdario.R.color.redTxt));
            } else {
                friendlyChangeText.setTextColor(getResources().getColor(com.obdario.R.color.white));
            }
            float f = 0.0f;
            if (userInfo != null) {
                // The new total is rounded half up to one decimal. For example, 10.25 + 1 = 11.25
                // becomes 11.3. Without user info it stays 0.
                f = new BigDecimal(StringUtils2.parseFloat(userInfo.getFriendly()) + friend)
                        .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                userInfo.setFriendly(String.valueOf(f));
            }

            Animation anim = AnimationUtils.loadAnimation(NewChatActivity.this, com.obdario.R.anim.my_scale_action);
            final float finalFriendly = f;
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    friendlyChangeText.setVisibility(View.GONE);
                    if (userInfo != null) {
                        float _friendly = StringUtils2.parseFloat(userInfo.getFriendly());
                        // The value is applied only if it is not below the current one. This keeps
                        // an earlier animation that ends late from rolling back a higher value set
                        // since.
                        if (finalFriendly >= _friendly) {
                            userInfo.setFriendly(String.valueOf(finalFriendly));
                            String iconUrl = "";
                            if (!StringUtils2.isEmpty(userInfo.getFriendly_ext())) {
                                iconUrl = userInfo.getFriendly_ext();
                            }
                            updateFriendlyWithExt(String.valueOf(finalFriendly), iconUrl);
                        }
                    }
                }
            });

            friendlyChangeText.startAnimation(anim);
        } else {
            // The subtitle is hidden whenever the change text cannot be shown, including when
            // there is no user info.
            subtitleText.setVisibility(View.GONE);
        }
        updateHintText();
    }
}
