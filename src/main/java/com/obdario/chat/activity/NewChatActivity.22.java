package com.obdario.chat.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.text.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.config.ConfigManager;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.family.FamilyEventManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.ChatStateHelper;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.CrystalFlowerFrameLayout;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CallUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.text.TextConverter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.UserExt;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天
 */
@Route(path = "/app/NewChatActivity")
@EventSubscriber
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback,
        ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener,
        SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks,
        VideoTalkView.VideoTalkListener, FamilyEventManager.FamilyEventListener, EmojiFragment.EmojiClickListener,
        EmojiFragment.EmojiDeleteListener, EmojiFragment.EmojiSendListener, EmojiFragment.EmojiPanelListener,
        KeyboardHeightWatcher.KeyboardHeightListener, EmojiFragment.EmojiTabListener, CommonStateListenerView.StateListener {

    public ChatMessageDao chatDao;

    private RelativeLayout animLayout;

    private EditText inputEditText;

    public RecentMessage recentMessage;
    public ChatMessageAdapter messageAdapter;
    private TextView messageInputText;

    private boolean bottomPanelShown = false;

    private ChatMessage lastMessage;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_CALLING = 2;
    private TextView callHintText;
    String pendingText = null;


    Button callButton;

    private ToggleButton voiceToggle;
    private ToggleButton muteToggle;

    ChatTitleBarAnimation titleBarAnimation;

    private ImageButton recordButton;

    private ImageView flowerImage3;
    private TextView callStatusText;
    private String distance = "0km";

    private int callType;

    Timer callTimer = null;
    private TimerTask callTimerTask = null;

    private int chatMode = 0;
    private ImageView avatarView;
    private ImageView avatarImage;
    private PowerManager.WakeLock wakeLock;
    private ChatStateHelper chatStateHelper;
    public static final int DEFAULT_COUNTDOWN = 10;
    public static String chatUserId = "";
    public static String activeCallUserId = "";
    boolean isCallMode = false;
    public static int dateItemHeight = 0;
    public Bitmap avatarBitmap;
    private EnteringHelper enteringHelper = new EnteringHelper();
    private Runnable pendingRunnable;
    private String shareBody = "";
    private FrameLayout svgaContainer;
    private boolean isAnimationEnabled;

    CrystalFlowerFrameLayout crystalFlowerLayout;
    AnimationFrameLayout animationLayout;
    private GsonParse jsonParser;
    private boolean isVipUser;
    private View.OnTouchListener recordTouchListener;
    private View.OnTouchListener touchListener;
    private long lastActionTime2;
    private Gson gson;

    public static String lastFlowerMsgId = "";
    public static Object flowerLock = new Object();
    private boolean canRetryCall;

    /**
     * Removes every entry that has a non-empty server id and returns how many were removed. A null
     * or empty list returns 0. The iterator's remove avoids a ConcurrentModificationException.
     */
    private int removeInvalidMessages(LinkedList<ChatMessage> list) {
        int i = 0;
        if (ListUtils.isEmpty(list)) {
            return 0;
        }
        Iterator<ChatMessage> it = list.iterator();
        while (it.hasNext()) {
            if (StringUtil.isNotEmpty(it.next().getServerId())) {
                i++;
                it.remove();
            }
        }
        return i;
    }

    private boolean markFailedMessages(List<ChatMessage> list) {
        boolean mark = false;
        try {
            if (ListUtils.isNotEmpty(list)) {
                for (ChatMessage msg : list) {
                    if (ChatMessageUtils.isSendMessage(msg)) {
                        if (msg.getCommType() == 1 || msg.getCommType() == 9) {
                            // Sent text (1, 9) or type 10 messages still in state 0 or 1 become
                            // state 4, unless the queue is still sending or uploading them.
                            // Returns true if any message changed. An exception stops the loop and
                            // keeps the marks made so far.
                            if ((msg.getState() == 0 || msg.getState() == 1) && !PendingSendQueue.getInstance().isSending(msg)) {
                                msg.setState(4);
                                mark = true;
                            }
                        } else if (msg.getCommType() == 10 && (msg.getState() == 0 || msg.getState() == 1) && !PendingSendQueue.getInstance().isUploading(msg)) {
                            msg.setState(4);
                            mark = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mark;
    }

    private void markAsGif(ChatMessage msg) {
        // UserExt is created on demand so setting the flag never hits a null ext.
        if (msg.getUserExt() == null) {
            msg.setUserExt(new UserExt());
        }

        msg.getUserExt().setIs_gif("1");
    }

    private void handleEnteringMessage(ChatMessage msg) {
        if (msg != null && !TextUtils.isEmpty(msg.getBody())) {
            EnteringContentEntity content = (EnteringContentEntity) this.gson.fromJson(msg.getBody(), EnteringContentEntity.class);
            if (content != null) {
                // Any pending hide callback is cancelled first, so only one timer drives the
                // typing indicator.
                this.enteringHelper.getHandler().removeCallbacks(this.pendingRunnable);
                // Flag 1 shows the indicator only for the time still left. When that time is used
                // up, nothing is shown. Any other flag resets the state.
                if (content.getFlag() == 1) {
                    long delay = this.enteringHelper.getRemainingTime(msg.getCreateTime());
                    if (delay > 0) {
                        showEntering(content, delay);
                        return;
                    }
                    return;
                }
                resetQuickMessageState();
            }
        }
    }

    private void handleRedPacketMessage(Map map) {
        KeyboardUtil.hideKeyboard(this, this.inputEditText);
        final ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
        if (chatMessage == null || StringUtils2.isEmpty(chatMessage.getBody())) {
            return;
        }
        final RedPacket redPacket = new GsonParse().fromJson(chatMessage.getBody(), RedPacket.class);
        if (redPacket != null) {
            redPacket.setFromUserid(chatMessage.getFromUserid());
            redPacket.setMsgId(chatMessage.getMsgID());
            if (redPacket.getStatus() == 0) {
                // Unopened packets (status 0) are checked with the server before the dialog is
                // shown. On failure nothing is shown.
                new CheckRedPacketAsynacTask(redPacket.getPacketsid(), new AsyncCallback<CheckRedPacketAsynacTask.CheckRedPacketBean>() {
                    @Override
                    public void onSuccess(CheckRedPacketAsynacTask.CheckRedPacketBean bean) {
                        // The fragment tag check keeps the dialog from being stacked when it is
                        // already added.
                        Fragment redPacketFragment = NewChatActivity.this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                        if (redPacketFragment == null || !redPacketFragment.isAdded()) {
                            redPacket.setStatus(StringUtils2.toInt(bean.getStatus()));
                            boolean isMine = StringUtils2.nullToEmpty(redPacket.getFromUserid())
                                    .equals(UserManager.getInstance().getUserId());
                            // Status 2 keeps this default text. Any other status not handled here
                            // gets an empty description.
                            String statusDesc = "该红包已超过24小时。如已领取，可在“收支记录”中查看";
                            if (isMine) {
                                if (redPacket.getStatus() == 0) {
                                    statusDesc = "等待对方领取";
                                } else if (redPacket.getStatus() == 1) {
                                    statusDesc = "对方已领取你的金币红包";
                                } else if (redPacket.getStatus() != 2) {
                                    statusDesc = "";
                                }
                                redPacket.setStatusDesc(statusDesc);
                            } else {
                                if (redPacket.getStatus() == 1) {
                                    String leftReceived = RedPacket.LEFT_RECEIVED;
                                    String defaultDesc = ConfigManager.getInstance().isNewStyle() ? RedPacket.LEFT_RECEIVED2 : leftReceived;
                                    // A description already carried by the packet takes priority
                                    // over the configured default.
                                    statusDesc = !StringUtils2.isEmpty(redPacket.getStatusDesc()) ? redPacket.getStatusDesc() : defaultDesc;
                                } else if (redPacket.getStatus() != 2) {
                                    statusDesc = "";
                                }
                                redPacket.setStatusDesc(statusDesc);
                            }
                            NewChatActivity.this.showRedPacketFragment(redPacket);
                            // The refreshed status is written back to the message body and to the
                            // row, so later taps read the server's status.
                            String body = new GsonParse().toJson(redPacket);
                            chatMessage.setBody(body);
                            NewChatActivity.this.getChatDao().updateMessageBody(chatMessage.getMsgID(), body);
                            // Status 0 is unchanged from the stored body, so the list is redrawn
                            // only when the status moved.
                            if (redPacket.getStatus() != 0) {
                                NewChatActivity.this.messageAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorItem error) {}

                    @Override
                    public void dobeforeAscTask() {}
                }).start(new String[0]);
                return;
            }
            Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
            if (findFragmentByTag == null || !findFragmentByTag.isAdded()) {
                showRedPacketFragment(redPacket);
            }
        }
    }

    private int resolveTextColor(int defaultColor) {
        // White unless the red heart icon is enabled or there is no heart box.
        return (!isRedHeartIconEnabled() && !isNoHeartBox()) ? getResources().getColor(R.color.white) : defaultColor;
    }

    public int getNavigationBarHeight(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int navigationBarHeight = 0;
        try {
            // getRealMetrics includes the navigation bar and getHeight excludes it. For example,
            // 2340 - 2214 gives 126. Returns 0 if the reflective call fails.
            Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(defaultDisplay, new Object[]{displayMetrics});
            navigationBarHeight = displayMetrics.heightPixels - defaultDisplay.getHeight();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return navigationBarHeight;
    }

    private void requestCameraPermission(int type) {
        // Stored before the permission request, so the result callback can still open with the
        // chosen type.
        callType = type;
        // Runtime permissions exist only from API 23. Below that, the permission is granted at
        // install. 0 is PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT > 22) {
            if (PermissionChecker2.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
                PermissionChecker2.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
            } else {
                DensityUtils.open(this, pendingText, callType);
            }
        } else {
            DensityUtils.open(this, pendingText, callType);
        }
    }

    /**
     * The lock and lastFlowerMsgId are static, so a flower event with the same msg id is handled
     * once across all instances. After the item and the row get the count, the count is sent as a
     * type 5 message.
     */
    private void handleFlowerMessage(Map map) {
        synchronized (flowerLock) {
            String msgId = (String) map.get("sendFlowerCallMsgId");
            if (!lastFlowerMsgId.equals(msgId)) {
                lastFlowerMsgId = msgId;
                int intValue = ((Integer) map.get("flowerNumber")).intValue();
                onChatEvent(39);
                this.messageAdapter.findMessageById(msgId).setFlowerNumber(intValue);
                this.chatDao.updateFlowerNumber(msgId, intValue);
                refreshChatAdapter(this.messageAdapter);
                sendMessage("" + intValue, 5, "", 0, null, null);
            }
        }
    }

    public Bitmap loadChatBitmap(String folder, String fileName) {
        String path = BitmapUtils.getImagePath(folder, fileName);
        if (StringUtils2.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = BitmapUtils.decode(path);
        // Only one decoded bitmap is kept. The old one is recycled and detached from avatarImage
        // first, so the view never draws a recycled bitmap. Returns null when no path resolves.
        if (this.avatarBitmap == null) {
            this.avatarBitmap = bitmap;
        } else {
            if (!this.avatarBitmap.isRecycled()) {
                Logger.debug("NewChatActivity", "last.isRecycled()" + this.avatarBitmap.isRecycled());
                this.avatarBitmap.recycle();
                this.avatarBitmap = null;
                if (avatarImage != null) {
                    avatarImage.setImageDrawable(null);
                    avatarImage.setImageBitmap(null);
                }
            } else {
                Logger.debug("NewChatActivity", "不需要释放");
            }
            this.avatarBitmap = bitmap;
        }
        return bitmap;
    }

    public void sendUnplayedVoice(String voiceBody) {
        sendMessage(voiceBody, 17, "unplay", 0, null, null);
    }

    public void sendShareText(String txt) {
        // A pending share body takes precedence over txt. The intent extra is blanked after
        // sending.
        if (!StringUtils2.isEmpty(shareBody)) {
            sendMessage(shareBody, 7, "", 0, null, null);
            getIntent().putExtra("shareBody", "");
            return;
        }
        sendMessage(TextConverter.convert((CharSequence) EmojiManager.getInstance().parse(txt)), 7, "", 0, null, null);
    }

    private void showFlowerAnimation(boolean useNew) {
        // Skipped while the crystal flower animation plays. The overlay is created and added to
        // svgaLayout once, then reused.
        if (crystalFlowerLayout != null && crystalFlowerLayout.isPlaying()) {
            return;
        }

        if (animationLayout == null) {
            animationLayout = new AnimationFrameLayout(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            animationLayout.setLayoutParams(lp);

            svgaContainer = (FrameLayout) findViewById(R.id.svgaLayout);
            svgaContainer.addView(animationLayout);
        }
        // Posted to the title bar view so the task runs on the UI thread.
        titleBarAnimation.post(new FlowerAnimationTask(this, useNew));
    }

    private void handleRetractMessages(LinkedList<ChatMessage> list) {
        for (int i = 0; i < list.size(); i++) {
            ChatMessage chatMessage = list.get(i);
            if (chatMessage.getUserExt() != null) {
                // Retract flag 1 past RETRACT_TIMEOUT_MILLIS becomes 2. A younger one gets a
                // countdown for the rest of the window. Messages without UserExt are skipped.
                if (chatMessage.getUserExt().retract == 1) {
                    long retractTime = chatMessage.getRetractTime();
                    AppLogs.log("Ryan", "retract_handleRetract_time==" + (System.currentTimeMillis() - retractTime) + " lastTime==" + retractTime);
                    if (System.currentTimeMillis() - retractTime > MessageTimeCache.RETRACT_TIMEOUT_MILLIS) {
                        chatMessage.getUserExt().retract = 2;
                    } else {
                        startRetractCountdown(chatMessage);
                    }
                }
            }
        }
    }

    private void sendSystemMessage3(String msgBody, long sendUserId) {
        sendMessage("", 10, msgBody, sendUserId, null, null);
    }

    /**
     * Ends a voice call and resets its UI. If lastMessage is set, the call record gets its
     * duration and end state and is moved to the end of the list. If not, the adapter item and row
     * for activeCallUserId get the new state. The field is blanked only after the last write that
     * uses it.
     */
    public void finishVoiceRecording(int state) {
        callHintText.clearAnimation();
        callHintText.setVisibility(View.GONE);
        resetCallViews();
        WeihuaInterface.stopVoice(1);
        CallUtils.stopRing(this);
        setInputEnabled(true);
        bottomPanelShown = false;
        AppLogs.log("zhaopei", "waitToFinish3()");
        AppLogs.log("zhaopei", "state:" + state);
        final Animation an = avatarView.getAnimation();
        if (an != null) {
            AppLogs.log("zhaopei", "an is null" + (an == null));
            // The listener is removed before cancelling, so an end callback from this animation
            // cannot run after the call UI has been reset.
            an.setAnimationListener(null);
            an.cancel();
        }
        avatarView.clearAnimation();
        avatarView.setVisibility(View.GONE);
        callButton.setOnClickListener(NewChatActivity.this);
        if (lastMessage != null) {
            chatDao.updateMessageBody(activeCallUserId, messageInputText.getText().toString());
            lastMessage.setBody(messageInputText.getText().toString());
        }
        callButton.setText("");
        callButton.setBackgroundResource(R.drawable.call_button_bg);
        recordButton.setImageResource(R.drawable.chat_record_bg);
        recordButton.setOnTouchListener(recordTouchListener);
        recordButton.setOnClickListener(null);
        if (callTimer != null) {
            callTimer.cancel();
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
        }
        // The text is cleared and the toggles are hidden 500 ms later, not at once.
        messageInputText.postDelayed(new Runnable(){
            @Override
            public void run() {
                messageInputText.setText("");
                voiceToggle.setVisibility(View.GONE);
                muteToggle.setVisibility(View.GONE);
            }
        }, 500);

        if (isCallMode && UserConstants.getchatMode()) {
            // In match call mode the record is only updated when a retry is allowed or the user is
            // VIP. Otherwise the stored call state is left as it is.
            if (canRetryCall || isVipUser) {
                if (lastMessage != null) {
                    ChatMessage prevCtrlMsg = chatDao.getMessage(activeCallUserId);
                    if (prevCtrlMsg != null && prevCtrlMsg.getState() == 14) {
                        chatDao.updateCallState(activeCallUserId, state, (System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
                    }
                    // setFileLength must run before setCreateTime, because the duration comes from
                    // the original start time. For example, a call that began 95,000 ms ago stores
                    // 95 seconds. The record is then re-stamped to now so it sorts last.
                    lastMessage.setFileLength((System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
                    lastMessage.setState(state);
                    lastMessage.setCreateTime(System.currentTimeMillis());
                    messageAdapter.getMessages().add(lastMessage);
                    refreshChatAdapter(messageAdapter);
                    // The old row keyed by activeCallUserId is removed after lastMessage is
                    // appended to the adapter, so the list shows the record under its new time.
                    chatDao.removeMessage(activeCallUserId);
                } else {
                    messageAdapter.findMessageById(activeCallUserId).setState(state);
                    chatDao.updateState(activeCallUserId, state);
                }
            }

        } else {
            if (lastMessage != null) {
                if (chatDao.getMessage(activeCallUserId) != null && chatDao.getMessage(activeCallUserId).getState() == 14) {
                    chatDao.updateCallState(activeCallUserId, state, (System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
                }
                lastMessage.setFileLength((System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
                lastMessage.setState(state);
                lastMessage.setCreateTime(System.currentTimeMillis());
                messageAdapter.getMessages().add(lastMessage);

                refreshChatAdapter(messageAdapter);
                chatDao.removeMessage(activeCallUserId);
            } else {
                messageAdapter.findMessageById(activeCallUserId).setState(state);
                chatDao.updateState(activeCallUserId, state);
            }
        }
        activeCallUserId = "";
        refreshChatAdapter(messageAdapter);
        setCalling(false);


        if (chatMode == 1) {
            callStatusText.setVisibility(View.GONE);
            callHintText.clearAnimation();
            callHintText.setVisibility(View.GONE);
            callButton.setVisibility(View.VISIBLE);
        } else {
            restoreInputLayout();
        }
//		这里是插入通话60秒以上的礼物提示
        if (isCallMode && UserConstants.getchatMode() && lastMessage != null) {
            if (canRetryCall) {
                if (lastMessage.getFileLength() >= 60) {
                    final ChatMessage msg = new ChatMessage();
                    msg.setMsgID(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + String.valueOf(System.currentTimeMillis()));
                    msg.setCommType(8);
                    AppLogs.log("zhaopei", "error 3");
                    msg.setState(6);
                    msg.setFromUserid(chatUserId);
                    msg.setToUserid(currentUserId);
                    msg.setMsgSendType("receiver");
                    msg.setAck(0);
                    msg.setBody("觉得对方不错，送个礼物则增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + chatUserId + "\">送礼物</tag>");
                    chatDao.insertMessage(msg);
                    messageAdapter.getMessages().add(msg);
                    refreshChatAdapter(messageAdapter);
                }
            }
        } else {
            if (lastMessage != null) {
                if (lastMessage.getFileLength() >= 60) {
                    final ChatMessage msg = new ChatMessage();
                    msg.setMsgID(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + String.valueOf(System.currentTimeMillis()));
                    msg.setCommType(8);
                    AppLogs.log("zhaopei", "error 3");
                    msg.setState(6);
                    msg.setFromUserid(chatUserId);
                    msg.setToUserid(currentUserId);
                    msg.setMsgSendType("receiver");
                    msg.setAck(0);
                    msg.setBody("觉得对方不错，送个礼物则增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + chatUserId + "\">送礼物</tag>");
                    chatDao.insertMessage(msg);
                    messageAdapter.getMessages().add(msg);
                    refreshChatAdapter(messageAdapter);
                }
            }
        }
        // Cleared only after the gift hint check, because that check reads lastMessage's duration.
        lastMessage = null;
        AppLogs.log("zhaopei", "fromMatch:" + isCallMode);
        // Released only when held. A reference-counted WakeLock throws if it is released more
        // times than it was acquired.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        NotifyUtil.cancel(123456789);
        voiceToggle.setChecked(false);
        muteToggle.setChecked(false);
        WeihuaInterface.setMicMute(false);

        setCallMessageState(state);
    }


    /**
     * 根据最近的消息按需插入时间提示
     *
     * @param chatType 消息类型
     * @param msgId    消息id
     */
    private void insertTimeTipIfNeeded(int chatType, String msgId) {
        // Only chat type 2 with a non-empty msgId and at least two messages can get a tip.
        if (chatType != 2 || StringUtil.isEmpty(msgId) || messageAdapter.getMessages() == null || messageAdapter.getMessages().size() < 2) {
            return;
        }
        if (isAnimationEnabled) {
            ChatMessage itemData;
            boolean foundReceived = false;
            long lastCreateTime = 0L;
            long createTime = 0L;
            int count = 0;

            // Walks from newest to oldest and skips hint messages (comm type 8). On the second
            // real message, a received one triggers the tip and a sent one returns with no tip.
            // For example, with [received A, hint, sent B=msgId], B counts as the first message, A
            // is received, and the tip uses B's time.
            for (int position = messageAdapter.getMessages().size() - 1; position >= 0; position--) {
                itemData = (ChatMessage) messageAdapter.getMessages().get(position);
                if (itemData != null) {
                    if (msgId.equals(itemData.getMsgID())) {
                        createTime = itemData.getCreateTime();
                    }
                    if (itemData.getCommType() != 8) {
                        if (count == 1) {
                            if (!ChatMessageUtils.isSendMessage(itemData)) {
                                foundReceived = true;
                                break;
                            }
                            return;
                        }
                        count++;
                        lastCreateTime = itemData.getCreateTime();
                    }
                }
            }
            // Also fires when only one real message exists. createTime stays 0 when msgId was not
            // reached before the break, and then falls back to now.
            if (foundReceived || (count == 1 && lastCreateTime > 0L)) {
                if (createTime == 0) {
                    createTime = System.currentTimeMillis();
                }
                insertTimeTip(createTime);
            }
        } else {
            // Without animation, only the second-to-last item is checked, and the tip takes that
            // item's time when it was received.
            ChatMessage preItemData = (ChatMessage) messageAdapter.getMessages().get(messageAdapter.getMessages().size() - 2);
            if (preItemData == null) {
                return;
            }
            if (!ChatMessageUtils.isSendMessage(preItemData)) {
                insertTimeTip(preItemData.getCreateTime());
            }
        }
    }

}
