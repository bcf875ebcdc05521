package com.obdario.chat.activity;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.obdario.commonlibrary.bean.base.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.ui.adapter.QuickMsgAdapter;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chatbase.callback.AsyncTaskCallback;
import com.obdario.chatbase.callback.ChatEventCallback;
import com.obdario.chatbase.network.PingHelper;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.controller.ChatPanelHelper;
import com.obdario.chat.dao.ChatDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.family.FamilyContract;
import com.obdario.chat.utils.ChatStateHelper;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.BoomLightView;
import com.obdario.chat.view.CardCpView;
import com.obdario.chat.view.ChangeVoicePopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.ChatShowGuardianDialog;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.CrystalFlowerFrameLayout;
import com.obdario.chat.view.FloatGiftView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.usercenter.cache.UserInfoCache;
import com.obdario.usercenter.presenter.ChatPresenter;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.asynctask.NearbyUserTask;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.opensource.svgaplayer.SVGAImageView;
import com.weihua.interfaces.RecevierMessageInterface;

import io.reactivex.Observable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;
import support.media.player.AudioPlayer;

/**
 * 聊天界面
 */

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity
        implements
        View.OnClickListener, ChatEventCallback, AsyncTaskCallback,
        ChatEventListener, AbsListView.OnScrollListener,
        FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener,
        BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks,
        VideoTalkView.VideoTalkListener, FamilyContract.FamilyEventListener,
        EmojiFragment.OnEmojiSelectedListener,
        EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiAddListener,
        EmojiFragment.OnEmojiPanelListener, KeyboardHeightWatcher.KeyboardHeightListener,
        EmojiFragment.OnEmojiItemClickedListener,
        CommonStateListenerView.CommonStateListener {
    /**
     * Public HANDLER_MSG_* codes. Within any one handler that receives them, every value has to
     * stay unique.
     */
    public static final int HANDLER_MSG_18 = 18;
    /**
     * The TIMER_MSG_* codes reuse integers already taken by HANDLER_MSG_* (10 appears in both
     * sets). The two sets only stay distinguishable if they are sent to different handlers.
     */
    private static final int TIMER_MSG_10 = 10;
    public static final int HANDLER_MSG_19 = 19;
    public static final int HANDLER_MSG_20 = 20;
    public static final int HANDLER_MSG_21 = 21;
    public static final int HANDLER_MSG_22 = 22;
    public static final int HANDLER_MSG_23 = 23;
    public static final int HANDLER_MSG_24 = 24;
    public static final int HANDLER_MSG_25 = 25;
    public static final int HANDLER_MSG_26 = 26;
    public static final int HANDLER_MSG_27 = 27;
    public static final int HANDLER_MSG_28 = 28;
    public static final int HANDLER_MSG_29 = 29;
    public static final String TAG = "NewChatActivity";
    public static final int HANDLER_MSG_30 = 30;
    /**
     * This sentinel is a String, not a number, so comparisons against it must use equals() rather
     * than ==.
     */
    private static final String NO_VALUE = "-1";
    public static final int HANDLER_MSG_31 = 31;
    public static final int REQUEST_TYPE_1 = 1;
    public static final int HANDLER_MSG_32 = 32;
    public static final int REQUEST_TYPE_2 = 2;
    public static final int HANDLER_MSG_33 = 33;
    public static final int REQUEST_TYPE_3 = 3;
    public static final int HANDLER_MSG_35 = 35;
    public static final int REQUEST_TYPE_4 = 4;
    /**
     * Static, so the value is shared by every instance of this activity in the process. A second
     * instance overwrites what the first one set, and the value is lost if the process is killed.
     */
    public static String chatUserId = "";
    public static final int REQUEST_TYPE_5 = 5;
    public static String chatUserNickname = "";
    public static final int REQUEST_TYPE_6 = 6;
    /**
     * Static flag that starts as false and is shared across all instances of this activity.
     */
    public static boolean isChatShowing;
    public static final int REQUEST_TYPE_7 = 7;
    /**
     * Static flag that starts as false and is shared across all instances of this activity.
     */
    public static boolean isVideoChatting;
    public static final int REQUEST_TYPE_8 = 8;
    public static final int CHAT_STATE_1 = 1;
    public static final int REQUEST_TYPE_16 = 16;
    public static final int CHAT_STATE_2 = 2;
    public static final int REQUEST_CODE_1888 = 1888;
    public static final int CHAT_STATE_3 = 3;
    public static final int REQUEST_CODE_1881 = 1881;
    public static final int CHAT_STATE_4 = 4;
    private static final int VIDEO_RECORDER_CONTAINER_ID = com.obdario.R.id.videoRecorderContainer;
    public static final int CHAT_STATE_5 = 5;
    private static final int MAGIC_ID = 123456789;
    public static final int CHAT_STATE_6 = 6;
    /**
     * Key string. Every writer and reader of this entry has to use the same value.
     */
    public static final String CHAT_MESSAGE_KEY = "chat_message";
    public static final int CHAT_STATE_7 = 7;
    public static final int REQUEST_CODE_18 = 18;
    public static final int CHAT_STATE_8 = 8;
    public static final int REQUEST_CODE_1999 = 1999;
    public static final int CHAT_STATE_10 = 10;
    public static final int HANDLER_MSG_19999 = 19999;
    public static final int CHAT_STATE_11 = 11;
    /**
     * Static and process-wide. It starts as an empty string, not null.
     */
    public static String chatSessionId = "";
    /**
     * Static counter that starts at 0 and is shared by all instances of this activity.
     */
    public static int unreadCount;
    public static int animationX;
    public static String chatWithUserId = "";
    public static final int SEND_TYPE_1 = 1;
    public static final int SEND_TYPE_2 = 2;
    /**
     * Static, so the saved scroll position outlives a single activity instance but not the
     * process. Both values start at 0.
     */
    public static int savedScrollIndex;
    public static final int SEND_TYPE_3 = 3;
    /**
     * Pairs with savedScrollIndex. Both fields are static and start at 0.
     */
    public static int savedScrollTop;
    public static final int SEND_TYPE_9 = 9;
    public static final int HANDLER_MSG_1 = 1;
    public static final int HANDLER_MSG_2 = 2;
    /**
     * Fragment tag. The three tag strings must stay distinct from one another so a lookup by tag
     * finds the intended fragment.
     */
    public static final String CHAT_RED_PACKET_SEND_FRAGMENT_TAG = "ChatRedPacketSendFragment_TAG";
    public static final int HANDLER_MSG_3 = 3;
    public static final String LIVE_SHOW_RED_PACKET_FRAGMENT_TAG = "LiveShowRedPacketFragment";
    public static final int HANDLER_MSG_6 = 6;
    public static final int HANDLER_MSG_7 = 7;
    public static final String GIFT_NEW_CHAT_FRAGMENT_TAG = "GiftNewChatFragment_TAG";
    public static final int HANDLER_MSG_8 = 8;
    /**
     * Static and null until something assigns it, so readers must handle null as well as an empty
     * list.
     */
    public static List<MatchQuickMessageBean> sharedQuickMessages;
    public static final int HANDLER_MSG_9 = 9;
    /**
     * Static and null until something assigns it.
     */
    public static String sharedQuickText;
    public static final int HANDLER_MSG_10 = 10;
    private static final int TIMER_MSG_1 = 1;
    public static final int HANDLER_MSG_11 = 11;
    private static final int TIMER_MSG_2 = 2;
    public static final int HANDLER_MSG_12 = 12;
    private static final int TIMER_MSG_3 = 3;
    public static final int HANDLER_MSG_13 = 13;
    private static final int TIMER_MSG_4 = 4;
    public static final int HANDLER_MSG_14 = 14;
    private static final int TIMER_MSG_5 = 5;
    public static final int HANDLER_MSG_15 = 15;
    private static final int TIMER_MSG_7 = 7;
    public static final int HANDLER_MSG_16 = 16;
    private static final int TIMER_MSG_8 = 8;
    public static final int HANDLER_MSG_17 = 17;
    private static final int TIMER_MSG_9 = 9;
    /**
     * Public static monitor that any class can lock. Code that synchronizes on it for unrelated
     * work competes with every other holder.
     */
    public static Object lockObject = new Object();
    /**
     * HashMap does not synchronize on its own. Any access to this map from more than one thread
     * has to hold a common lock.
     */
    public static Map<String, Thread> countdownThreads = new HashMap<>();
    /**
     * Static flag shared process-wide. It starts as false.
     */
    public static boolean sharedFlag = false;
    private static String minGoldText = "20\u91d1\u5e01\u8d77";
    /**
     * Static and shared process-wide. It starts at 0.
     */
    public static long sharedCounter = 0L;
    /**
     * Public static monitor, separate from lockObject. Locking one gives no exclusion over code
     * that locks the other.
     */
    public static Object sharedLock = new Object();
    private RelativeLayout answerCallLayout;
    private LinearLayout bottomLayout;
    CircleGiftMultiView giftMultiView;
    private FrameLayout svgaContainer;
    private RelativeLayout refuseCallLayout;
    private LinearLayout cpValueContainer;
    public ImageView avatarImageView;
    private boolean cpLevelShown;
    CustomizecLoadingProgress loadingProgress;
    private LinearLayout checkInfoLayout;
    private int pendingCount;
    private ImageView headerImageView;
    private AbsListView.LayoutParams footerLayoutParams;
    RelativeLayout cpInfoLayout;
    ImageView imageLeftUserAvatar;
    private int lastScrollPosition;
    private ImageView loveTreeImage;
    private AbsListView.LayoutParams listItemLayoutParams;
    private ImageView hintIcon;
    private FrameLayout fragmentContainer;
    private ImageView giftIcon;
    private FrameLayout cpLevelContainer;
    AnimationFrameLayout animationLayout;
    private ImageView flowerImage;
    CrystalFlowerFrameLayout crystalFlowerLayout;
    private PowerManager powerManager;
    public ChatRoomBannerView chatRoomBanner;
    BoomLightView boomLightView;
    public boolean voiceMode;
    public ChatMessageDao chatDao;
    private PowerManager.WakeLock wakeLock;
    private ImageView chatBallView;
    private SVGAImageView svgaImageView;
    private CustomizecLoadingProgress uploadLoadingProgress;
    private RecentMessageDao recentMessageDao;
    private PingHelper pingHelper;
    private Timer refreshTimer;
    private TextView loveTreeTip;
    private FloatGiftView floatGiftView;
    private ChatShowGuardianDialog guardianDialog;
    private TimerTask refreshTimerTask;
    private String intimacyValue;
    private UnReadMsgView unReadMsgView;
    private FaceGifHelper faceGifHelper;
    private WaveViewSquare2 waveView;
    private AutoHeightLayout autoHeightLayout;
    private String intimacyVideoLevel;
    private boolean cpMode;
    private XListView messageListView;
    private RelativeLayout callingPanelLayout;
    private View bottomPanelView;
    private FrameLayout cpCardContainer;
    private boolean cpCardShowing;
    private ChatBottomInputView bottomInputView;
    public RelativeLayout animLayout;
    private boolean giftPanelShown;
    private Observable<EventMsg> eventMsgObservable;
    private TextView callStatusText;
    private ChatReplyView chatReplyView;
    private String levelUrl;
    private boolean bottomPanelShown;
    private TextView callHintText;
    private boolean isRecordingStarted;
    private CountdownTimer countdownTimer;
    public ChatMessageAdapter chatAdapter;
    private TextView callTimeText;
    private int replyType;
    private ChatMessage voiceMessage;
    private Button callButton;
    private EditText messageEditText;
    private boolean isFromSearch;
    private TextView recordTimeText;
    private ChatMessage lastMessage;
    private TextView titleTextView;
    private Fragment currentFragment;
    private ChatStateHelper chatStateHelper;
    private TextView friendlyText;
    int chatType;
    private BigExpressPopWindow expressPopWindow;
    private TextView hintText;
    private ChangeVoicePopWindow changeVoicePopWindow;
    public RecentMessage recentMessage;
    View headerView;
    private TextView tvTitleFriendlyNew;
    private FrameLayout fragmentContainerBottom;
    private TextView callStatusLabel;
    private ToggleButton muteToggle;
    public Map<String, String> chatInfoMap;
    private List<String> messageIdList;
    private TextView cpValueText;
    private ToggleButton voiceToggle;
    private LinearLayout headerLayout;
    private LinearLayout loadingProgressLayout;
    private FrameLayout fragmentContainerTop;
    private FamilyContract.FamilyInviteHandler familyInviteHandler;
    private TextView giftCountText;
    public Bitmap avatarBitmap;
    VideoChatGiftAnimView giftAnimView;
    private RecyclerView recyclerView;
    private TextView tvMaxOpenGift;
    private ChatDao chatSessionDao;
    public RelativeLayout chatInfoCardLayout;
    private MultiTypeAdapter multiTypeAdapter;
    private ImageView cpLevelIcon;
    private ImageView callAnimView;
    private QuickMsgGuideView quickMsgGuideView;
    private RensaVioSVGAImageView idleAnimView;
    private View emptyView;
    private RecyclerView quickMsgRecyclerView;
    private RensaVioSVGAImageView kickAnimView;
    private PopupWindow giftPopupWindow;
    private MessageKeywordAnimView keywordAnimView;
    private QuickMsgAdapter quickMsgAdapter;
    private TextView friendlyChangeText;
    private RecyclerView matchQuickMsgRecyclerView;
    private TextView cpValueLabel;
    private View inputPanelView;
    private ImageView arrowIcon;
    private QuickMsgAdapter matchQuickMsgAdapter;
    private long lastActionTime;
    private ImageView cancelImageView;
    private TextView quickMsgTitle;
    private ImageView dotView;
    private FaceUtil.FaceDrawer faceDrawer;
    private TextView quickMsgHint;
    private ChatPanelHelper chatPanelHelper;
    private ImageView hintDotView;
    private RxPermissions rxPermissions;
    private LinearLayout quickMsgLayout;
    private CardCpView cpCardView;
    NearbyUserTask nearbyUserTask;
    private ImageView ivRedBag;
    private ChatPresenter chatPresenter;
    private RelativeLayout emojiPanel;
    private float touchStartY;
    int listRefreshCount;
    private ImageView callHintIcon;
    public AccostInfo accostInfo;
    private RelativeLayout bannerLayout;
    private ImageButton backButton;
    public VideoTalkView videoTalkView;
    private View cpInfoView;
    Button recordBubbleButton;
    ChatTitleBarAnimation titleBarAnimation;
    private ImageView ivChatBottomBg;
    private ImageButton functionButton;
    private TextView callHintContent;
    private ImageView avatarIcon;
    private TextView tvChatCountDown;
    private ImageView moreImageView;
    private ImageView fastSend;
    private TextView tvChatReplyTime;
    private RelativeLayout callUserHeadLayout;
    private String cropFilePath;
    private List<QinmiduViewConfig> viewConfigs;
    private View viewAllGift;
    private RelativeLayout callRootLayout;
    private FrameLayout contentFrame;
    private KeyboardHeightWatcher keyboardHeightWatcher;
    private TextView guardCountText;
    private RelativeLayout friendlyContainer;
    private RelativeLayout quickMsgContainer;
    private boolean isCpBound;
    /**
     * SimpleDateFormat keeps mutable state while parsing and formatting, so this instance must
     * only be used from one thread at a time. HH is the 24-hour clock, and the pattern yields a
     * fixed 19-character string.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public boolean isActive = false;
    private AudioPlayer animationHelper = new AudioPlayer();
    private UserInfoCache userInfoCache = new UserInfoCache();
    boolean atBottom = false;
    /**
     * The default text is the literal "0km" until a distance replaces it.
     */
    private String distanceText = "0km";
    /**
     * Starts as an empty string, not null.
     */
    private String subtitleText = "";
    /**
     * Null until user info is assigned.
     */
    UserInfo userInfo = null;
    private boolean callInProgress = false;
    private boolean hasLayoutReady = false;
    Timer callTimer = null;
    private TimerTask callTimerTask = null;
    boolean isCalling = false;
    private Animation animation = null;
    private int callState = 0;
    private long lastClickTime = 0L;
    private boolean isSending = false;
    private boolean canRecord = true;
    private boolean isFinishingChat = false;
    private Vibrator vibrator = null;
    public boolean isSilentMode = false;
    String chatSubject = null;
    /**
     * Null while there is no pending message.
     */
    private String pendingMessage = null;
    /**
     * Built while the activity object is constructed, so ApplicationBase.appContext must already
     * be set by then. The 6dp corner radius is converted to pixels once, at that moment; at a
     * density of 3.0 it comes to 18 px. The default header drawable shows while loading and on
     * failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions roundAvatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(com.obdario.R.drawable.ms_common_def_header)
            .showImageOnFail(com.obdario.R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(ApplicationBase.appContext, 6.0F))).imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * Same loading, failure and caching setup as roundAvatarOptions, but without the
     * rounded-corner displayer.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(com.obdario.R.drawable.ms_common_def_header)
            .showImageOnFail(com.obdario.R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    private int loadType = 0;
    /**
     * Both avatar bitmaps are null until loaded.
     */
    private Bitmap leftAvatarBitmap = null;
    private Bitmap rightAvatarBitmap = null;
    private int inputStateCount = 0;
    private boolean isOpenMore = false;
    private boolean isFirstLoad = true;
    private TextView onlineStatusView = null;
    boolean isBubbleShown = false;
    private boolean isAutoScroll = true;
    private boolean canRefresh = true;
    /**
     * Null until a request is started. Callers have to check for null before cancelling.
     */
    private org.xutils.common.Callback.Cancelable requestCancelable = null;
    boolean isCallAccepted = false;
    private float lastTouchRawX = 0.0F;
    UserConstants userConstants = new UserConstants();
    private boolean fromUnreadFlag = false;
    private String chatNickname = "";
    private String cpInfoCache = "";
    private int giftCount = 0;
    /**
     * Starts as an empty list, not null.
     */
    private List<RedPacket> redPackets = new ArrayList<>();
    private int cpTaskType = 0;
    private int sessionState = 0;
    private EnteringHelper enteringHelper = new EnteringHelper();
    private MessageTimeCache messageTimeCache = new MessageTimeCache();
    /**
     * A String mode flag with default "1". Compare it with equals().
     */
    String chatDisplayMode = "1";
    private String cpLevelScore = "";
    private String gapTime = "";
    private String enterId = "";
    /**
     * Raw List type. The element type is not checked at compile time, so readers have to cast.
     */
    private List messageList = new ArrayList<>();
    /**
     * Both quick-message lists start empty rather than null.
     */
    private List<MatchQuickMessageBean> quickMessages = new ArrayList<>();
    private List<MatchQuickMessageBean> matchQuickMessages = new ArrayList<>();
    private double chatCoins = 0.0;
    private double fitDegreeValue = 0.0;
    private int emojiPanelHeight = 226;
    private int minBarHeight = 195;
    private int chatPollInterval = 100;
    private int scrollOffset = 0;
    private boolean canRetryCall = true;
    List<String> animationQueue = new ArrayList<>();
    /**
     * These four final fields have no initializer, so Java requires every constructor to assign
     * each of them exactly once.
     */
    private final String flowerAnimKey;
    private final String cupidAnimKey;
    private final String boomAnimKey;
    private final String crystalAnimKey;
    private String cpLevelDesc;
    private String cpLevelName;
    private String goldCoinCount;
    private boolean isEnterFromPush;
    boolean isRecording;
    private boolean hasCheck;
    private String toActivityCpId;
    private String toActivityCpLevel;
    private BaseBean configBean;
    private boolean isCameraOn;
    private UserInfo.CpInfoBean cpInfo;
    private boolean cpCardFlag;
    private int keyboardHeight;
    private int panelHeight;
    SimpleTextWatcher textWatcher;
    private int maxInputBytes;
    InputFilter inputFilter;
    private boolean callPending;
    private int sysGiftFlag;
    String sendBtnStatus;
    private int gestureFlag;
    private View.OnTouchListener recordTouchListener;
    private long lastAutoLoadTime;
    private long lastRefreshTime;
    private boolean hasReadCallStatus;
    private int lastVisibleCount;
    private boolean isPopBeforeSend;
    private boolean deferredRefreshFlag;
    private boolean hasServerId;
    /**
     * The HandlerLeak lint warning is suppressed here. A Handler that refers to this activity
     * keeps it reachable for as long as its messages sit in the queue, so pending messages have to
     * be removed when the activity goes away.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    private BroadcastReceiver chatReceiver;
    private View.OnTouchListener listTouchListener;
    /**
     * Same HandlerLeak suppression as uiHandler. Queued messages keep the activity reachable until
     * they run or are removed.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler;
    private boolean needsChatPoll;
    private long searchLongId;
    private ChatMessageAdapter.MessageClickListener adapterListener;
    private AudioPlayer.AudioPlayerListener animationListener;
    private ActionCallback actionCallback;
    private Runnable pendingRunnable;
    private Gson gson;
    private int retryCount;
    boolean isReceivedByRegisterHelper;
    /**
     * Same HandlerLeak suppression as the other two handlers, with the same need to clear pending
     * messages when the activity goes away.
     */
    @SuppressLint("HandlerLeak")
    private Handler statusHandler;
    public RecevierMessageInterface messageReceiver;
    int scrollState;
    long lastScrollTime;
    boolean isLoading;
    /**
     * Final without an initializer, so every constructor has to assign it exactly once.
     */
    private final AbstractUploadServiceReceiver uploadReceiver;
    boolean isCallConnected;
    private boolean hasReadSkillInfo;
    private boolean isSupportFRVideo;
    boolean gameInviteSent;
    private boolean isSupportFRAudio;
    private boolean isHasAdvView;
}
