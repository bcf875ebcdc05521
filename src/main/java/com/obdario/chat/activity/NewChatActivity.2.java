package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.rensavio.android.sdk.core.build.DebugConfig;
import com.rensavio.android.sdk.utils.StringHelper;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.EmojiTextUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.module.match.ui.adapter.QuickMsgAdapter;
import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.app.toast.ToastHelper;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.event.FamilyEventManager;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.InputKeywordHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.core.call.CallTimer;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.live.entity.LiveGift;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.parseJson.OperateJson;
import com.weihua.tools.Base64;
import com.weihua.tools.SharePreferenceHelp;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import media.audio.recorder.AudioRecordManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天Activity,用于处理聊天相关逻辑
 */
@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback,
        AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener,
        FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener,
        BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener,
        FamilyEventManager.FamilyEventListener, EmojiFragment.OnEmojiInputListener,
        EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiPanelListener,
        EmojiFragment.OnEmojiOpenListener, KeyboardHeightWatcher.KeyboardHeightListener,
        EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.CommonStateListener {

    /**
     * Static, so the value is shared by every instance. statusHandler shows call controls only
     * while it is non-empty.
     */
    public static String callSessionId = "";
    /**
     * Static current chat partner id, used for typing state, the call notification and the gift
     * shop.
     */
    public static String chatUserId = "";
    public static final int CHAT_TYPE = 2;
    public static int dateItemHeight;
    public static final int MAX_CALL_RETRIES = 6;
    public static final int DEFAULT_COUNTDOWN = 10;
    private static final int MSG_FLAG_ONE = 1;

    private RelativeLayout refuseCallLayout;
    private RelativeLayout answerCallLayout;
    private ImageView avatarView;
    private ImageView callAnimView;
    /**
     * 聊天消息数据库操作类
     */
    public ChatMessageDao chatDao;
    private TimerTask callTimerTask;
    private String callerId;
    private UnReadMsgView unReadMsgView;
    private WaveViewSquare2 waveView;
    private String pendingMessage;
    /**
     * 对话消息列表
     */
    private XListView messageListView;
    private View recordTipView;
    private TextView recordTimeText;
    private ChatReplyView chatReplyView;
    public ChatMessageAdapter chatAdapter;
    private Button recordBubbleButton;
    private EditText inputEditText;
    private TextView sendTextView;
    /**
     * 聊天主标题
     */
    private TextView titleText;
    private InputKeywordHelper inputKeywordHelper;
    private BigExpressPopWindow bigExpressPopWindow;
    private TextView onlineStatusText;
    //显示通话时间
    private TextView callTimeText;
    private ToggleButton voiceToggle;
    private ToggleButton muteToggle;
    public Bitmap backgroundBitmap;
    VideoChatGiftAnimView giftAnimView;
    private ImageView callAvatarImage;
    private View callLayoutView;
    private QuickMsgAdapter quickMsgAdapter;
    private TextView callHintText;
    private TextView callStatusText;
    private long recordDuration;
    private ImageButton recordButton;
    Button callButton; //底部按钮，取消通话，挂断
    private RelativeLayout callUserHeadLayout;
    private RelativeLayout incomeCallShadowLayout;
    private RelativeLayout callRootLayout;
    private boolean keyboardShown;
    public boolean isPlayingVoice = false;
    /**
     * 录音与语音播放控制
     */
    private AudioRecordManager audioRecorder = new AudioRecordManager();
    /**
     * 好友昵称
     */
    private String chatSubject = "";
    UserInfo userInfo = null;
    //语音通话相关
    Timer callTimer = null;
    boolean showCallNotification = false;
    private long lastRecordTouchTime = 0L;
    private boolean isRecordingStarted = false;
    private boolean shouldSendVoice = true;
    public boolean fromCallFlag = false;
    String pendingText = null;
    /**
     * The same default header is shown while loading and after failure, cached in memory and on
     * disk.
     */
    private DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(com.obdario.R.drawable.ms_common_def_header) // 加载图片时的图片
            .showImageOnFail(com.obdario.R.drawable.ms_common_def_header) // 加载失败时的图片
            .cacheInMemory(true) // 是否緩存都內存中
            .cacheOnDisk(true) // 是否緩存到sd卡上
            .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
            .build();
    private Bitmap cachedBitmap = null; //连接中显示的头像
    private boolean deferredRefreshFlag = false;
    boolean isCallMode = false; //是否正在呼叫模式（包括呼入，呼叫，通话）
    private EnteringHelper enteringHelper = new EnteringHelper();
    private int inputMode = 0;
    //表情选择的时候传递的动画常量
    private final String boomLightAnimKey;
    private final String guardAnimKey;
    private final String flowerAnimKey;
    private final String cupidAnimKey;
    private String lastOnlineTime;
    private String lastOnlineTitle;
    private String lastOnlineSetting;
    private boolean dropDownFlag;
    boolean hasOnlineNotice;
    private boolean isAnimationEnabled;
    private String chargeLevel;
    private String isOpenMore;
    private GsonParse jsonParser;
    private boolean isCpBound;
    private UserInfo.CpInfoBean cpInfo;
    private boolean cpInfoDirty;
    private int giftCount;
    private int keywordViewHeight;
    SimpleTextWatcher textWatcher;
    private int maxInputBytes;
    InputFilter inputLengthFilter;
    private boolean voiceInputMode;
    private int scrollState;
    /**
     * 所需积分
     */
    String goldCoinCount;
    private int cpTaskType;
    private View.OnTouchListener recordTouchListener;
    private long lastActionTime;
    private long searchLongId;
    private boolean inSearchMode;
    private int pageSize;
    private boolean isLoadingHistory;
    private boolean hasLoadedHistory;
    private boolean isVipUser;
    /**
     * These anonymous handlers hold a reference to the activity until their queued messages are
     * handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler;
    private BroadcastReceiver broadcastReceiver;
    private View.OnTouchListener callTouchListener;
    @SuppressLint("HandlerLeak")
    private Handler voiceHandler;
    private boolean autoScrollEnabled;
    private long lastUpdateTime;
    private ChatMessageAdapter.VoicePlayListener adapterListener;
    private AudioRecordManager.RecordListener audioListener;
    private ActionCallback actionCallback;
    private Runnable restoreTitleRunnable;
    private Gson gson;
    private int currentPlayPosition;
    boolean isNeedScroll;
    @SuppressLint("HandlerLeak")
    private Handler statusHandler;
    public RecevierMessageInterface messageReceiver;
    int lastVisiblePosition;
    long lastClickTime;
    boolean isSending;
    private final AbstractUploadServiceReceiver uploadReceiver;
    boolean needRefresh;
    private boolean isPaused;
    private boolean hasShownGuide;
    boolean isInCall; //是否在通话中
    private boolean canRetryCall;
    private boolean hasLoadedInfo;

    public interface ResultCallback {
        void onResult(boolean success, int errorCode);
    }

    public NewChatActivity() {
        boomLightAnimKey = "boom_light_animation";
        guardAnimKey = "guard_animation";
        flowerAnimKey = "flower_animation";
        cupidAnimKey = "cupid_animation";
        lastOnlineTime = "";
        lastOnlineTitle = "";
        lastOnlineSetting = "";
        dropDownFlag = false;
        hasOnlineNotice = true;
        isAnimationEnabled = true;
        chargeLevel = "0";
        isOpenMore = "0";
        jsonParser = new GsonParse();
        isCpBound = false;
        cpInfo = null;
        cpInfoDirty = true;
        giftCount = 0;
        keywordViewHeight = 0;
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // setText re-enters afterTextChanged with the filtered text. The early return
                // leaves the send button, the typing state and keyword handling to that second
                // pass.
                if (EmojiManager.getInstance().hasUnsupportedEmoji(text)) {
                    String filtered = EmojiManager.getInstance().removeUnsupportedEmoji(text);
                    inputEditText.setText(filtered);
                    inputEditText.setSelection(filtered.length());
                    return;
                }
                EmojiTextUtils.setEmojiSize(inputEditText,
                        getResources().getDimension(com.obdario.R.dimen.emoji_size_edittext));
                // Whitespace-only text counts as blank, so the send button stays hidden for it.
                boolean isBlank = StringHelper.isEmpty(text.trim()) || text.length() == 0;
                sendTextView.setVisibility(isBlank ? View.GONE : View.VISIBLE);
                // 通知对方自己的输入状态
                if (!TextUtils.isEmpty(text)) {
                    enteringHelper.sendEntering(chatUserId, getEnteringTag());
                } else if (!enteringHelper.isStopSent()) {
                    enteringHelper.setLastStopTime(System.currentTimeMillis());
                    enteringHelper.sendStopEntering(chatUserId, getEnteringTag());
                } else {
                    enteringHelper.setStopSent(false);
                }
                // Keyword suggestions are skipped while the reply view is showing.
                if (chatReplyView.getVisibility() != View.VISIBLE) {
                    inputKeywordHelper.onTextChanged(text);
                }
            }
        };
        // Byte budget for inputLengthFilter, counted in GB18030.
        maxInputBytes = 400;
        // 按GB18030字节数限制输入长度
        inputLengthFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int totalBytes;
                int limit;
                try {
                    // The limit is counted in GB18030 bytes, not characters. An ASCII letter takes
                    // 1 byte, a common CJK character 2, and characters outside the BMP 4. The
                    // total adds the whole current text to the incoming text, and the range
                    // dstart..dend being replaced is not subtracted.
                    totalBytes = dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length;
                    limit = maxInputBytes;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
                // Returning "" rejects the whole insertion rather than truncating it. Pasting 30
                // bytes into 380 bytes of text inserts nothing.
                if (totalBytes > limit) {
                    return "";
                }
                return source;
            }
        };
        voiceInputMode = false;
        scrollState = 0;
        goldCoinCount = "";
        cpTaskType = -1;
        recordTouchListener = new View.OnTouchListener() {
            private long pressStartTime = 0L;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                AppLogs.debug("recordButton", "event.getAction==" + event.getAction());
                int action = event.getAction();
                // UP and CANCEL both fall through to the stop block below. MOVE returns false only
                // on the record views. Every other action is consumed.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            if (view.getId() != com.obdario.R.id.btn_record && view.getId() != com.obdario.R.id.tv_speak) {
                                return true;
                            }
                            AppLogs.debug("recordButton", "MotionEvent.ACTION_MOVE");
                            return false;
                        }
                        if (action != MotionEvent.ACTION_CANCEL) {
                            return true;
                        }
                    }
                    if (view.getId() == com.obdario.R.id.btn_record || view.getId() == com.obdario.R.id.tv_speak) {
                        // 按下时间过短，取消本次录音
                        if (System.currentTimeMillis() - pressStartTime < 700L) {
                            Toast.makeText(NewChatActivity.this, "\u957f\u6309\u5f55\u5236\u8bed\u97f3", Toast.LENGTH_SHORT).show();
                            cancelRecording();
                        }
                        AppLogs.debug("recordButton", "MotionEvent.ACTION_UP");
                        stopRecording();
                        pressStartTime = 0L;
                    }
                } else {
                    // A busy call, or a missing record permission on API 23 and above, consumes
                    // the press without recording. The permission case opens the permission page
                    // instead.
                    if (CommonUtils.isCallBusy()) {
                        return true;
                    }
                    if (Build.VERSION.SDK_INT > 22 && !PermissionUtils.hasPermission(NewChatActivity.this, "android.permission.RECORD_AUDIO")) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO").navigation();
                        return true;
                    }
                    stopAudioPlayback();
                    callStatusText.clearAnimation();
                    callStatusText.setVisibility(View.GONE);
                    callHintText.clearAnimation();
                    callHintText.setVisibility(View.GONE);
                    // lastRecordTouchTime is only set while it is 0. A press within 100 ms of it
                    // returns false and starts nothing.
                    if (lastRecordTouchTime == 0L) {
                        lastRecordTouchTime = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - lastRecordTouchTime < 100L) {
                        return false;
                    }
                    if (view.getId() == com.obdario.R.id.btn_record || view.getId() == com.obdario.R.id.tv_speak) {
                        AppLogs.debug("recordButton", "MotionEvent.ACTION_DOWN");
                        int[] location = new int[2];
                        recordButton.getLocationInWindow(location);
                        // The bubble is placed up and left of the record button. For example, a
                        // 100×100 button at (300, 1500) puts the bubble at (240, 1410).
                        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2,
                                location[0] - recordButton.getWidth() / 2 - 10,
                                location[1] - recordButton.getHeight() / 2 - 40);
                        recordBubbleButton.setLayoutParams(params);
                        recordTipView.setVisibility(View.GONE);
                        recordBubbleButton.setVisibility(View.VISIBLE);
                        pressStartTime = System.currentTimeMillis();
                        startRecording();
                        isRecordingStarted = true;
                    }
                    // The typing state is sent on every press, even from views other than the two
                    // record views.
                    enteringHelper.sendEnteringState(1, 2, chatUserId, getEnteringTag());
                    hideExpressPanel();
                    hideFunctionPanel();
                    hideKeyboard();
                    unReadMsgView.setVisibility(View.GONE);
                }
                return true;
            }
        };
        lastActionTime = System.currentTimeMillis();
        searchLongId = -1L;
        inSearchMode = false;
        pageSize = 15;
        isLoadingHistory = false;
        hasLoadedHistory = false;
        isVipUser = false;
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1: {
                        // 通话计时刷新
                        String timeText = (String) message.obj;
                        callTimeText.setText(timeText);
                        // The unlock runs only on the tick where the call seconds equal the unlock
                        // time exactly. A skipped tick never unlocks. A cached avatar is used
                        // first, otherwise it is loaded from userInfo.
                        if (!isVipUser && isCallMode && UserConstants.getchatMode()
                                && UserConstants.getUnlockTime().doubleValue() != 0.0
                                && CallTimer.callSeconds == UserConstants.getUnlockTime().doubleValue()) {
                            canRetryCall = true;
                            if (cachedBitmap != null) {
                                recordButton.setImageBitmap(BitmapUtils.createRoundBitmap(false, cachedBitmap,
                                        Math.min(avatarView.getWidth(), avatarView.getHeight()),
                                        getResources().getDimensionPixelSize(com.obdario.R.dimen.head_image_pop_round_stroke_width),
                                        -1));
                            } else if (userInfo != null) {
                                ImageLoader.getInstance().loadImage(userInfo.getAvatar(), avatarDisplayOptions,
                                        new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                                if (bitmap != null) {
                                                    recordButton.setImageBitmap(BitmapUtils.createRoundBitmap(false, bitmap,
                                                            Math.min(avatarView.getWidth(), avatarView.getHeight()),
                                                            getResources().getDimensionPixelSize(com.obdario.R.dimen.head_image_pop_round_stroke_width),
                                                            -1));
                                                }
                                            }

                                            @Override
                                            public void onLoadingCancelled(String imageUri, View view) {
                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            }

                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {
                                            }
                                        });
                            }
                            setTitleNickname(chatSubject);
                        }
                        if (!StringUtil.isEmpty(goldCoinCount)) {
                            if (isInCall && !fromCallFlag) {
                                int price = 0;
                                // A missing, empty or non-positive call price leaves price at 0,
                                // which skips the minute billing check entirely.
                                if (!TextUtils.isEmpty(AudioChatService.callPrice)
                                        && Integer.parseInt(AudioChatService.callPrice) > 0) {
                                    price = Integer.parseInt(AudioChatService.callPrice);
                                }
                                if (price > 0) {
                                    long seconds = CallTimer.callSeconds;
                                    // 每满一分钟判断一次余额是否足够，不足则挂断
                                    if (seconds % 60L == 0L) {
                                        // Because this runs only when the seconds are an exact
                                        // multiple of 60, ceil(seconds / 60.0) equals seconds /
                                        // 60. For example, 180 s at price 5 costs 15. The call is
                                        // ended when the balance is 0 or the cost reaches or
                                        // exceeds the balance, so a balance of 15 ends the call at
                                        // the 180 s tick.
                                        Double cost = Math.ceil(seconds / 60.0) * price;
                                        if (Double.parseDouble(goldCoinCount) == 0.0
                                                || cost >= Double.parseDouble(goldCoinCount)) {
                                            endCallAndExit();
                                        }
                                    }
                                }
                            }
                        }
                        // The same notification id is used to show and to cancel, so each tick
                        // replaces the previous call notification.
                        if (showCallNotification) {
                            NotifyUtil.showCallNotification(123456789, timeText, cachedBitmap, chatUserId);
                            break;
                        }
                        NotifyUtil.cancelNotification(123456789);
                        break;
                    }
                    case 4:
                        AppLogs.log("\u8d85\u65f6\u5173\u95ed\u754c\u9762");
                        // Only the timer is cancelled here; no view changes.
                        if (callTimer != null) {
                            callTimer.cancel();
                        }
                        break;
                    case 12:
                        AppLogs.log("\u88ab\u53eb\u4e3b\u52a8\u68c0\u6d4b\u5bfc\u81f4\u8d85\u65f6");
                        sendCallStatus(486);
                        finishCallWait();
                        if (isCallMode) {
                            ToastHelper.showToast("\u547c\u53eb\u5df2\u8d85\u65f6");
                            exitChatMode();
                            finish();
                        }
                        break;
                    case 13:
                        refreshChatAdapter(NewChatActivity.this, chatAdapter);
                        break;
                    case 14: {
                        //发送消息处理
                        String msgID = message.getData().getString("msgID");
                        int status = message.getData().getInt("status");
                        int msgState = message.getData().getInt("msgState");
                        String resBody = message.getData().getString("resBody");
                        // Status reports for a message id not in the database are dropped.
                        ChatMessage chatMessage = chatDao.findByMsgId(msgID);
                        if (chatMessage != null) {
                            onMessageStatus(chatMessage.getFromUserid(), chatMessage.getToUserid(),
                                    msgID, status, msgState, resBody);
                        }
                        break;
                    }
                    case 15:
                        refreshChatAdapter(NewChatActivity.this, chatAdapter);
                        break;
                    default:
                        break;
                }
            }
        };
        broadcastReceiver = new ChatActionReceiver(this);
        // 来电界面拖动头像接听或拒接
        callTouchListener = new View.OnTouchListener() {
            private RelativeLayout.LayoutParams refuseParams;
            private RelativeLayout.LayoutParams answerParams;
            int lastY = 0;
            // Each MOVE event resizes a button by step px on every side, so its width changes by 2
            // px per event. The 50 dp cap is 150 px at density 3.
            int step = 1;
            int minSize = DensityUtils.dp2px(ApplicationBase.appContext, 15.0F);

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            if (view.getId() == com.obdario.R.id.callUserHead) {
                                int rawY = (int) event.getRawY();
                                if (rawY >= lastY) {
                                    callUserHeadLayout.layout(callUserHeadLayout.getLeft(),
                                            callUserHeadLayout.getTop() + (rawY - lastY),
                                            callUserHeadLayout.getRight(),
                                            callUserHeadLayout.getBottom() + (rawY - lastY));
                                    // The side is chosen by whether the avatar's centre is below
                                    // the root's centre. Below it grows the answer button; above
                                    // it shrinks the refuse button down to no less than 15 dp.
                                    if (callUserHeadLayout.getBottom() - callUserHeadLayout.getHeight() / 2
                                            > callRootLayout.getHeight() / 2) {
                                        AppLogs.debug("ChatDebug", "answerCall.getWidth():" + answerCallLayout.getWidth());
                                        if (answerCallLayout.getWidth() <= DensityUtils.dp2px(NewChatActivity.this, 50.0F)) {
                                            answerCallLayout.layout(answerCallLayout.getLeft() - step,
                                                    answerCallLayout.getTop() - step,
                                                    answerCallLayout.getRight() + step,
                                                    answerCallLayout.getBottom() + step);
                                        } else {
                                            answerCallLayout.setBackgroundResource(com.obdario.R.drawable.ms_lt_call_answer_zi);
                                        }
                                    } else {
                                        if (refuseCallLayout.getWidth() <= DensityUtils.dp2px(NewChatActivity.this, 50.0F)) {
                                            refuseCallLayout.setBackgroundResource(com.obdario.R.drawable.ms_lt_call_end);
                                        }
                                        if (refuseCallLayout.getWidth() > minSize) {
                                            refuseCallLayout.layout(refuseCallLayout.getLeft() + step,
                                                    refuseCallLayout.getTop() + step,
                                                    refuseCallLayout.getRight() - step,
                                                    refuseCallLayout.getBottom() - step);
                                        }
                                    }
                                } else {
                                    // Dragging upward mirrors the downward case: the answer button
                                    // shrinks and the refuse button grows.
                                    callUserHeadLayout.layout(callUserHeadLayout.getLeft(),
                                            callUserHeadLayout.getTop() - (lastY - rawY),
                                            callUserHeadLayout.getRight(),
                                            callUserHeadLayout.getBottom() - (lastY - rawY));
                                    if (callUserHeadLayout.getBottom() - callUserHeadLayout.getHeight() / 2
                                            > callRootLayout.getHeight() / 2) {
                                        if (answerCallLayout.getWidth() <= DensityUtils.dp2px(NewChatActivity.this, 50.0F)) {
                                            answerCallLayout.setBackgroundResource(com.obdario.R.drawable.ms_lt_call_answer);
                                        }
                                        if (answerCallLayout.getWidth() > minSize) {
                                            answerCallLayout.layout(answerCallLayout.getLeft() + step,
                                                    answerCallLayout.getTop() + step,
                                                    answerCallLayout.getRight() - step,
                                                    answerCallLayout.getBottom() - step);
                                        }
                                    } else if (refuseCallLayout.getWidth() <= DensityUtils.dp2px(NewChatActivity.this, 50.0F)) {
                                        refuseCallLayout.layout(refuseCallLayout.getLeft() - step,
                                                refuseCallLayout.getTop() - step,
                                                refuseCallLayout.getRight() + step,
                                                refuseCallLayout.getBottom() + step);
                                    } else {
                                        refuseCallLayout.setBackgroundResource(com.obdario.R.drawable.ms_lt_call_end_zi);
                                    }
                                }
                                lastY = (int) event.getRawY();
                            } else if (view.getId() == com.obdario.R.id.incomeCallingBoxShadow) {
                                return true;
                            }
                        }
                    } else if (view.getId() == com.obdario.R.id.callUserHead) {
                        // On release, an avatar lying fully between the two buttons snaps back to
                        // the vertical centre. The refuse check comes before the answer check, so
                        // an avatar overlapping both declines.
                        if (callUserHeadLayout.getTop() >= refuseCallLayout.getBottom()
                                && callUserHeadLayout.getBottom() <= answerCallLayout.getTop()) {
                            // 未拖到任一按钮，头像复位
                            callUserHeadLayout.layout(callUserHeadLayout.getLeft(),
                                    callRootLayout.getHeight() / 2 - callUserHeadLayout.getHeight() / 2,
                                    callUserHeadLayout.getRight(),
                                    callRootLayout.getHeight() / 2 + callUserHeadLayout.getHeight() / 2);
                            refuseCallLayout.setLayoutParams(refuseParams);
                            answerCallLayout.setLayoutParams(answerParams);
                            refuseCallLayout.setBackgroundResource(com.obdario.R.drawable.ms_lt_call_end);
                            answerCallLayout.setBackgroundResource(com.obdario.R.drawable.ms_lt_call_answer);
                        } else if (callUserHeadLayout.getTop() < refuseCallLayout.getBottom()) {
                            // 拒接
                            sendCallStatus(486);
                            declineCall();
                            if (isCallMode) {
                                ToastHelper.showToast("\u5bf9\u65b9\u62d2\u63a5");
                                exitChatMode();
                                finish();
                            }
                        } else if (callUserHeadLayout.getBottom() > answerCallLayout.getTop()) {
                            // 接听
                            callUserHeadLayout.setOnTouchListener(null);
                            answerCall();
                            // A refresh deferred during the incoming call runs once here, and the
                            // flag is cleared.
                            if (deferredRefreshFlag) {
                                handleDeferredRefresh();
                                deferredRefreshFlag = false;
                            }
                            callRootLayout.setVisibility(View.GONE);
                            incomeCallShadowLayout.setVisibility(View.GONE);
                            callUserHeadLayout.setVisibility(View.GONE);
                            refuseCallLayout.setVisibility(View.GONE);
                            answerCallLayout.setVisibility(View.GONE);
                            callAnimView.setBackgroundDrawable(null);
                            callButton.setBackgroundResource(com.obdario.R.drawable.endcall_button_bg);
                            callButton.setText("\u7ed3\u675f");
                            callButton.setVisibility(View.VISIBLE);
                            recordButton.setOnTouchListener(null);
                            callButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The end-call button is blocked while another call action is
                                    // busy.
                                    if (CommonUtils.isCallBusyWithTip("2")) {
                                        return;
                                    }
                                    if (view.getId() == com.obdario.R.id.btn_call) {
                                        endCallAndExit();
                                    }
                                }
                            });
                            onCallAccepted();
                        }
                    } else if (view.getId() == com.obdario.R.id.incomeCallingBoxShadow) {
                        return true;
                    }
                } else {
                    callUserHeadLayout.clearAnimation();
                    // The original layout params are captured once, on the first press. They are
                    // restored when the avatar is released between the two buttons.
                    if (refuseParams == null || answerParams == null) {
                        refuseParams = (RelativeLayout.LayoutParams) refuseCallLayout.getLayoutParams();
                        answerParams = (RelativeLayout.LayoutParams) answerCallLayout.getLayoutParams();
                    }
                    if (view.getId() == com.obdario.R.id.callUserHead) {
                        lastY = (int) event.getRawY();
                    }
                }
                return true;
            }
        };
        voiceHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                if (what != 12) {
                    if (what == 25) {
                        // 语音播放结束，继续播放同一天的下一条未读语音
                        isPlayingVoice = false;
                        ChatMessageAdapter adapter = chatAdapter;
                        // With nothing playing (-1) or a position past the end of the list, the
                        // end-of-playback event is ignored.
                        if (adapter.playingPosition == -1) {
                            return;
                        }
                        int size = adapter.getMessages().size();
                        if (size <= chatAdapter.playingPosition) {
                            return;
                        }
                        ChatMessage playMessage = (ChatMessage) chatAdapter.getMessages().get(chatAdapter.playingPosition);
                        if (playMessage != null) {
                            playMessage.setPlayFlag(false);
                        }
                        ChatMessageAdapter current = chatAdapter;
                        int currentIndex = current.playingPosition;
                        // playingPosition is reset before searching so the next onVoiceClick sees
                        // nothing playing and starts the found message.
                        current.playingPosition = -1;
                        if (current != null) {
                            current.clearDrawWaver();
                            refreshChatAdapter(NewChatActivity.this, chatAdapter);
                        }
                        // After playback ends, only the first later message is auto-played: it
                        // must be in state 5 with commType 2, not selected, and created on the
                        // same day as the one that just finished. Days are whole 86400000 ms spans
                        // since the epoch (UTC), so 23:59 and 00:01 UTC are different days.
                        for (int i = currentIndex + 1; i < chatAdapter.getMessages().size(); i++) {
                            ChatMessage next = (ChatMessage) chatAdapter.getMessages().get(i);
                            if (next != null && !chatAdapter.selectedIds.contains(next.getMsgID()) && next.getState() == 5
                                    && next.getCommType() == 2 && chatAdapter.listener != null
                                    && playMessage.getCreateTime() / 86400000L == next.getCreateTime() / 86400000L) {
                                scrollByItemRange(currentIndex, i - currentIndex);
                                int position = i;
                                // The 450 ms delay gives the list time to scroll before the row's
                                // progress bar and wave view are taken from the message.
                                messageListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatAdapter.progressBar = next.getCurRoundProgressBar();
                                        chatAdapter.waveView = next.getDrawWaverView();
                                        adapterListener.onVoiceClick(next, position, chatAdapter);
                                    }
                                }, 450L);
                                return;
                            }
                        }
                        return;
                    }
                    if (what == 26) {
                        ChatMessageAdapter adapter = chatAdapter;
                    }
                } else {
                    Object obj = message.obj;
                    if (obj != null) {
                        Object[] objs = (Object[]) obj;
                        // The recorded file is sent only while shouldSendVoice is set, but
                        // cancelRecording runs either way.
                        if (shouldSendVoice) {
                            sendVoiceMessage(objs[0].toString(), (Long) objs[1]);
                        }
                        cancelRecording();
                    }
                }
            }
        };
        autoScrollEnabled = true;
        lastUpdateTime = 0L;
        adapterListener = new ChatMessageAdapter.VoicePlayListener() {
            @Override
            public void onVoiceClick(ChatMessage message, int position, ChatMessageAdapter adapter) {
                // Three cases: nothing playing starts this message, unless its state is 0; a
                // different message switches playback; tapping the playing message stops it.
                if (!isPlayingVoice) {
                    if (message.getState() != 0) {
                        adapter.playingPosition = position;
                        playVoiceMessage(message);
                        // The earpiece hint is shown only once; the preference is cleared after
                        // the first playback.
                        if (SharePreferenceHelp.getInstance(NewChatActivity.this)
                                .getBooleanValue("firstPlaySoundMessage", true)) {
                            ToastManager.getInstance(NewChatActivity.this)
                                    .showToast(NewChatActivity.this,
                                            "\u624b\u673a\u8d34\u8fd1\u8033\u6735\uff0c\u58f0\u97f3\u4f1a\u81ea\u52a8\u5185\u653e");
                            SharePreferenceHelp.getInstance(NewChatActivity.this)
                                    .setBooleanValue("firstPlaySoundMessage", false);
                        }
                    }
                } else if (adapter.playingPosition != position) {
                    adapter.playingPosition = position;
                    playVoiceMessage(message);
                } else {
                    // 再次点击正在播放的语音则停止
                    ((ChatMessage) adapter.getMessages().get(adapter.playingPosition)).setPlayFlag(false);
                    if (audioRecorder != null && isPlayingVoice) {
                        message.setPlayFlag(false);
                        stopVoiceMessage();
                        adapter.playingPosition = -1;
                        adapter.clearDrawWaver();
                        refreshChatAdapter(NewChatActivity.this, adapter);
                        isPlayingVoice = false;
                    }
                }
            }
        };
        audioListener = new AudioRecordManager.RecordListener() {
            @Override
            public void RecordEventActivated(AudioRecordManager.RecordTask task, boolean success) {
                if (success) {
                    long duration = recordDuration;
                    // Recordings of 1000 ms or less are not sent. They post what 8 without text,
                    // while a failed recording posts what 8 with an error string.
                    if (duration > 1000L) {
                        Object[] objs = {task.getPath(), duration};
                        if (voiceHandler != null) {
                            voiceHandler.sendMessage(voiceHandler.obtainMessage(12, objs));
                            // recordDuration is cleared after the send is queued; the message
                            // already carries the duration.
                            recordDuration = 0L;
                            voiceHandler.sendMessage(voiceHandler.obtainMessage(14, "LOADING"));
                        }
                    } else {
                        Message message = new Message();
                        message.what = 8;
                        if (voiceHandler != null) {
                            voiceHandler.sendMessage(message);
                        }
                    }
                } else {
                    Message message = new Message();
                    message.what = 8;
                    message.obj = ResourceUtils.getString(com.obdario.R.string.chating_recording_text2);
                    if (voiceHandler != null) {
                        voiceHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void RecordTimerChange(AudioRecordManager.RecordTask task, long duration, float amplitude) {
                recordDuration = duration;
                // Integer division, so 59999 ms shows as 59 s. Recording stops once 60 whole
                // seconds are reached.
                long seconds = recordDuration / 1000L;
                // Recorder callbacks touch views only through voiceHandler.post, so the view
                // updates run on the handler's thread.
                voiceHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 录音最长60秒
                        if (seconds >= 60L) {
                            stopRecording();
                        }
                        waveView.setAmplitude(amplitude * 1.5F);
                        recordTimeText.setText(formatRecordTime(seconds));
                    }
                });
            }

            @Override
            public void TrackEventActivated(AudioRecordManager.TrackTask task, int state) {
                // State 1 marks playback as started. States -1 and 2 both end it through what 25,
                // with the state in arg1. Other states are ignored.
                if (state != -1 && state != 2) {
                    if (state == 1) {
                        isPlayingVoice = true;
                        if (voiceHandler != null) {
                            voiceHandler.sendEmptyMessage(26);
                        }
                    }
                } else if (voiceHandler != null) {
                    Message message = voiceHandler.obtainMessage();
                    message.what = 25;
                    message.arg1 = state;
                    voiceHandler.sendMessage(message);
                }
            }

            @Override
            public void TrackTimerChange(AudioRecordManager.TrackTask task, long position, float progress) {
                AppLogs.debug("ChatDebug", "xls 1");
                voiceHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLogs.debug("ChatDebug", "xls 2");
                        chatAdapter.updatePlayProgress(position, progress);
                    }
                });
            }
        };
        actionCallback = new ActionCallback() {
            @Override
            public void onAction(int tag, Object obj) {
                // Tag 1008 prepares the gift animation view before starting it.
                if (tag == 1008) {
                    prepareGiftAnimation();
                    giftAnimView.startAnim();
                } else if (tag == 1012) {
                    LiveGift gift = (LiveGift) obj;
                } else if (tag == 1013) {
                    ChatMessage message = (ChatMessage) obj;
                }
            }

            @Override
            public void onAction(int tag, Object obj, Object obj2, Object obj3) {
                // Tag 20 stores the caller id and the pending message for later use. Tag 119 opens
                // the gift shop on tab index 1 for the current chat user.
                if (tag == 20) {
                    callerId = (String) obj;
                    pendingMessage = (String) obj2;
                } else if (tag == 117) { //提示语音通话显示
                    showVoiceTip((String) obj);
                } else if (tag == 118) {
                    ((Integer) obj).intValue();
                } else if (tag == 119) {
                    Intent intent = new Intent(NewChatActivity.this, GiftShopActivity.class);
                    intent.putExtra("userId", chatUserId);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    hideGiftFragment();
                }
            }
        };
        // 恢复标题（去掉对方输入状态提示）
        restoreTitleRunnable = new Runnable() {
            @Override
            public void run() {
                // The title's tag holds the normal title text, which replaces the typing hint.
                if (titleText.getTag() != null) {
                    titleText.setText(titleText.getTag().toString());
                }
                enteringHelper.setEntering(false);
            }
        };
        gson = new Gson();
        currentPlayPosition = -1;
        isNeedScroll = false;
        statusHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                int what = message.what;
                if (what == 1) {
                    // Call controls are hidden only when "time" is 2. They are shown again only if
                    // a call session id is set.
                    if (message.getData().getInt("time") == 2) {
                        callTimeText.setVisibility(View.GONE);
                        voiceToggle.setVisibility(View.GONE);
                        muteToggle.setVisibility(View.GONE);
                    }
                } else if (what == 2) {
                    if (message.getData().getInt("time") == 2 && !StringUtil.isEmpty(NewChatActivity.callSessionId)) {
                        callTimeText.setVisibility(View.VISIBLE);
                        voiceToggle.setVisibility(View.VISIBLE);
                        muteToggle.setVisibility(View.VISIBLE);
                    }
                } else if (what == 3) {
                    callStatusText.setVisibility(View.GONE);
                    callHintText.clearAnimation();
                    callHintText.setVisibility(View.GONE);
                }
            }
        };
        messageReceiver = new RecevierMessageInterface() {
            @Override
            public void getMessgeContact(String from, String to, String encodedBody, int status, int type, String resBody) {
                int msgState = 2;
                String body = Base64.decodeStr(encodedBody, 2);
                if (DebugConfig.isDebug) {
                    AppLogs.debug("MsgDebug", "body---" + body);
                }
                try {
                    // A decoded body of "error" or an empty body is dropped silently. Only the
                    // "ClientMsg" command is handled, and a body without "cmd" or "MsgID" ends in
                    // the JSONException log.
                    if ("error".equals(body)) {
                        return;
                    }
                    if (!StringUtil.isEmpty(body)) {
                        JSONObject object = new JSONObject(body);
                        if ("ClientMsg".equals(object.getString("cmd"))) {
                            String msgId = object.getString("MsgID");
                            // Statuses 100, 200 and 202 keep msgState at 2. Status 408 gives -1
                            // when the stored message is missing or already in state 2 or 3, and 4
                            // otherwise. For any other status the condition yields 4, except 624
                            // and 607, which keep 2. For example, 500 gives 4, 250 gives 4 and 624
                            // gives 2.
                            if (status != 100 && status != 200 && status != 202) {
                                if (status == 408) {
                                    ChatMessage sentMessage = chatDao.queryByMsgId(msgId);
                                    if (sentMessage == null || sentMessage.getState() == 2 || sentMessage.getState() == 3) {
                                        msgState = -1;
                                    } else {
                                        msgState = 4;
                                    }
                                } else if (status < 300 || status != 624 && status != 607) {
                                    msgState = 4;
                                }
                            } else {
                                AppLogs.debug("ChatDebug", "\u6d88\u606f\u5df2\u9001\u8fbe\uff1a");
                            }
                            // The result goes to messageHandler as what 14, so the status update
                            // and the adapter refresh run on the thread that built messageHandler,
                            // the one that constructed the activity.
                            Message message = new Message();
                            message.what = 14;
                            Bundle bundle = new Bundle();
                            bundle.putString("msgID", msgId);
                            bundle.putInt("status", status);
                            bundle.putInt("msgState", msgState);
                            bundle.putString("resBody", resBody);
                            message.setData(bundle);
                            messageHandler.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        lastVisiblePosition = -1;
        lastClickTime = 0L;
        isSending = false;
        uploadReceiver = new AbstractUploadServiceReceiver() {
            @Override
            public void onProgress(String uploadId, int progress) {
                AppLogs.debug("AbstractUploadServiceReceiver", "The progress of the upload with ID " + uploadId + " is: " + progress);
                // Upload events with an empty id are ignored.
                if (!TextUtils.isEmpty(uploadId)) {
                    ChatMessage message = chatAdapter.findMessage(uploadId);
                    if (uploadId.equals(message.getMsgID())) {
                        message.setPace("" + progress);
                        refreshChatAdapter(NewChatActivity.this, chatAdapter);
                    }
                }
            }

            @Override
            public void onError(String uploadId, Exception exception) {
                AppLogs.debug("AbstractUploadServiceReceiver",
                        "Error in upload with ID: " + uploadId + ". " + exception.getLocalizedMessage());
                if (!TextUtils.isEmpty(uploadId)) {
                    ChatMessage message = chatAdapter.findMessage(uploadId);
                    if (uploadId.equals(message.getMsgID())) {
                        message.setPace("0");
                        message.setState(4);
                        refreshChatAdapter(NewChatActivity.this, chatAdapter);
                    }
                }
            }

            @Override
            public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
                AppLogs.debug("AbstractUploadServiceReceiver",
                        "Upload with ID " + uploadId + " has been completed with HTTP " + serverResponseCode
                                + ". Response from server: " + serverResponseMessage);
                if (!TextUtils.isEmpty(uploadId)) {
                    ChatMessage message = chatAdapter.findMessage(uploadId);
                    if (uploadId.equals(message.getMsgID())) {
                        // Any HTTP code other than 200, or a response that is not JSON, marks the
                        // upload failed: pace 0, state 4.
                        if (serverResponseCode != 200) {
                            message.setPace("0");
                            message.setState(4);
                            refreshChatAdapter(NewChatActivity.this, chatAdapter);
                        } else {
                            JSONObject object = OperateJson.ReadJsonString(serverResponseMessage, false);
                            if (object != null) {
                                // A 200 response still fails unless "errno" is 0. On success the
                                // body becomes the returned "mid", or "" if it is missing, with
                                // pace 100 and state 1.
                                if (Integer.parseInt(OperateJson.getString(object, "errno")) == 0) {
                                    AppLogs.debug("ChatDebug", "\u6d88\u606f\u5df2\u4e0a\u4f20\u6210\u529f");
                                    String mid = "";
                                    try {
                                        mid = object.getString("mid");
                                    } catch (JSONException e) {
                                    }
                                    message.setBody(mid);
                                    message.setPace("100");
                                    message.setState(1);
                                    refreshChatAdapter(NewChatActivity.this, chatAdapter);
                                } else {
                                    message.setPace("0");
                                    message.setState(4);
                                    refreshChatAdapter(NewChatActivity.this, chatAdapter);
                                }
                            } else {
                                message.setPace("0");
                                message.setState(4);
                                refreshChatAdapter(NewChatActivity.this, chatAdapter);
                            }
                        }
                    }
                }
            }
        };
        needRefresh = false;
        isPaused = false;
        hasShownGuide = false;
        isInCall = false;
        canRetryCall = false;
        hasLoadedInfo = false;
    }
}
