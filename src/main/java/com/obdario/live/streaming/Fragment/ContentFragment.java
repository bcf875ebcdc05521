package com.obdario.live.streaming.Fragment;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.advert.live.AdLiveListener;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.callback.AsyncTaskCallback;
import com.obdario.control.callback.ChatEventCallback;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkAnimationView;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.PkRandomView;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.live.view.dialog.InvitePkBottomDialog;
import com.obdario.live.view.dialog.PKNotAcceptSettingDialog;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.obdario.live.view.dialog.PkReStartOrAgainDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves as the click listener, chat event callback, countdown tick listener, async
 * task callback, red-show countdown listener and ad callback. Each of those sources calls back
 * into the same object state.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback,
        CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener,
        AdLiveListener.AdLiveCallback {
    /**
     * These final int codes are compile-time constants that Java copies into each class that uses
     * them. Changing a value only takes effect in callers that are recompiled.
     */
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_110 = 110;
    public static final int CODE_113 = 113;
    public static final int CODE_130 = 130;
    /**
     * Unlike the other codes, this one is not final. It is therefore read at each use rather than
     * inlined as a compile-time constant, and a reassignment anywhere changes it for every reader.
     */
    public static int CODE_112 = 112;
    public static final String CHAT_MESSAGE_KEY = "chat_message";
    public static int maxValue = 880;
    public static int currentMode;
    /**
     * Produces a four-digit year and zero-padded two-digit month and day, separated by dots.
     * Lowercase dd is day of month, while uppercase DD would give day of year.
     */
    private static final String DATE_PATTERN = "yyyy.MM.dd";
    public static final int CODE_100 = 100;
    /**
     * Static, so one value is shared by every ContentFragment in the process. A fragment held here
     * stays reachable until the field is reassigned.
     */
    public static ContentFragment instance;
    public static final String TAG = "ContentFragment";
    public static final String GIFT_FRAGMENT_TAG = "GiftFragment";
    public static final String APPLY_MIC_FRAGMENT_TAG = "ApplymicUserFragment";
    /**
     * Static and shared across all instances. LinkedList is not synchronized, so reads and writes
     * must stay on one thread or be guarded by the caller.
     */
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
    /**
     * Static, like created below, so these values carry over from one fragment instance to the
     * next within the same process.
     */
    public static int counter = 0;
    public static boolean created = false;
    private FrameLayout giftContainer;
    private int giftCount;
    private FireBalloonGiftFrameLayout fireBalloonGiftLayout;
    private FrameLayout enterContainer;
    /**
     * This is paired with messageTimerTask. The handler cancels and clears both together when the
     * buffer empties, so they should be treated as one unit.
     */
    private Timer messageTimer;
    private String userId;
    private FrameLayout airDropContainer;
    private FrameLayout carContainer;
    private TimerTask messageTimerTask;
    private FrameLayout shipContainer;
    private RxPermissions rxPermissions;
    private String anchorId;
    private FireBalloonSvgaGiftFrameLayout fireBalloonSvgaGiftLayout;
    private PKGiftEntity pkGiftEntity;
    private FrameLayout rocketContainer;
    private TextView noticeText;
    private int giftType;
    private LuckyCameraGiftFrameLayout luckyCameraGiftLayout;
    private FrameLayout castleContainer;
    private LinearLayout noticeLayout;
    private TextView fansCountText;
    private SvgaGiftFrameLayout svgaGiftLayout;
    private ImageView pkIcon;
    private FrameLayout bikeContainer;
    private TextView tipText;
    public LiveRoomInfo roomInfo;
    private AirDropGiftFrameLayout airDropGiftLayout;
    public LivePkView livePkView;
    public boolean hasActiveAnchor;
    private FrameLayout airplaneContainer;
    private boolean isFollowing;
    private MeteorGiftFrameLayout meteorGiftLayout;
    public com.obdario.control.helper.LiveRoomHelper roomHelper;
    LiveTipsFragmentDialog tipsDialog;
    private FrameLayout fireworksContainer;
    private RelativeLayout giftShowLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private Timer pkTimer;
    private LinearLayout bottomLayout;
    private ImageView shareIcon;
    private GiftFrameLayout firstGiftLayout;
    private ImageView redPacketIcon;
    private TimerTask pkTimerTask;
    private RelativeLayout topLayout;
    private GiftFrameLayout secondGiftLayout;
    private CheckBox danmakuCheckBox;
    private ImageView warnIcon;
    private FrameLayout fenghuangContainer;
    private GiftFrameLayout thirdGiftLayout;
    private LinearLayout warnLayout;
    private TextView anchorNameText;
    private String nickname;
    private GiftFrameLayout fourthGiftLayout;
    private List<LiveWarnEntity> warnEntities;
    private String pkId;
    private TextView anchorIdText;
    private FragmentManager fragmentManager;
    private boolean isGiftShowing;
    private ArrayList<LiveProhibitEntity> prohibitList;
    private HorizontalListView horizontalList;
    private CallbackCountDownTimer enterTimer;
    private RelativeLayout warnRelativeLayout;
    private CmdBean cmdBean;
    private ImageView moreUserIcon;
    private CallbackCountDownTimer giftTimer;
    private com.obdario.live.adapter.LiveUserAdapter userAdapter;
    private CallbackCountDownTimer fansTimer;
    private RelativeLayout redPacketLayout;
    private Runnable hideRunnable;
    private Long lastPkTime;
    private MaskImageView anchorAvatar;
    private CustomRelativeLayout customRelativeLayout;
    private CallbackCountDownTimer redPacketTimer;
    private TextView redPacketCountText;
    private boolean isPkStarted;
    int pkScore;
    private CallbackCountDownTimer noticeTimer;
    private ImageView redPacketCloseIcon;
    public TextView onlineCountText;
    private CallbackCountDownTimer adTimer;
    private LinearLayout rankLayout;
    private MaskImageView micAvatar;
    private TextView rankText;
    private ImageView followIcon;
    private FrameLayout meteorContainer;
    private FrameLayout svgaContainer;
    private FrameLayout zanContainer;
    private TextView msIdView;
    private FrameLayout luckyCameraContainer;
    private TextView headerMessageView;
    private int screenWidth;
    private boolean isAirDropShowing;
    Micinguser micingUser;
    private Button sendButton;
    private int screenHeight;
    private AirDropListDialog airDropListDialog;
    private GiftLongPressView giftLongPressView;
    private View dividerView;
    private AirDropSuspendView airDropSuspendView;
    private ImageView giftIcon;
    private int headerMessageCount;
    public RecordView recordView;
    private PKDataEntity pkData;
    private RelativeLayout rootLayout;
    private TextView countText;
    private Timer liveTimer;
    private ZanView zanView;
    private FrameLayout pkContainer;
    private long lastAirDropTime;
    private ImageView closeIcon;
    private CircleTextProgressbar progressBar;
    private FrameLayout pkAnimationContainer;
    private com.obdario.event.helper.AirDropHelper airDropHelper;
    private ImageView closeIcon2;
    private LinearLayout inputLayout;
    private TimerTask liveTimerTask;
    private RelativeLayout headerMessageLayout;
    private int pkState;
    private AdLiveListener.AdState adState;
    private CallbackCountDownTimer pkCountDownTimer;
    private FrameLayout giftLayer;
    private View inputMaskView;
    private long lastActionTime;
    private TextView headerNameText;
    private String adUrl;
    private FrameLayout guardContainer;
    private View chatMaskView;
    private boolean isAdShowing;
    private ImageView actionImageView;
    private EditText inputEdit;
    private TextView headerContentText;
    private LivePkAnimationView pkAnimationView;
    private ImageView micIcon;
    private View bottomDivider;
    private TextView giftTipText;
    private ImageView headerAvatar;
    private ImageView beautyIcon;
    private ImageView lightIcon;
    private FrameLayout enterEffectContainer;
    private RelativeLayout pkResultLayout;
    private FrameLayout chatContainer;
    private ImageView medalIcon;
    private FrameLayout vipEnterContainer;
    private TextView pkResultText;
    private ImageView cameraIcon;
    private boolean isLight;
    private EnterFrameLayout enterFrameLayout;
    private RelativeLayout pkInfoLayout;
    private ImageView switchCameraIcon;
    private String roomId;
    private EnterFrameLayout3 enterFrameLayout3;
    private ImageView pkResultIcon;
    private PkRandomView pkRandomView;
    private BaseGiftFramelayout currentGiftLayout;
    private ImageView flashIcon;
    private String streamUrl;
    private ShipGiftFrameLayout shipGiftLayout;
    private FrameLayout pkLeftContainer;
    private PkReStartOrAgainDialog pkRestartDialog;
    private ImageView mirrorIcon;
    private BikeGiftFrameLayout bikeGiftLayout;
    private FrameLayout pkRightContainer;
    private PKNotAcceptSettingDialog pkNotAcceptSettingDialog;
    private ImageView messageIcon;
    private String shareUrl;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private LiveAsViewContainer firstAsContainer;
    private InvitePkBottomDialog invitePkDialog;
    private ImageView giftButtonIcon;
    private LinearLayout chatLayout;
    private String shareTitle;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private PkInviteIntercationDialog pkInviteDialog;
    private RelativeLayout actionLayout;
    private TextView chatTipText;
    private CarGiftFrameLayout carGiftLayout;
    private LiveAsViewContainer secondAsContainer;
    /**
     * HashMap allows a null key and is not synchronized. Entries keep their Bitmap referenced
     * until they are removed or the map is dropped.
     */
    private HashMap<Integer, Bitmap> bitmapCache;
    private TextView liveTimeText;
    private Button actionButton;
    private TextView fansTipText;
    private RocketGiftFrameLayout rocketGiftLayout;
    private LiveAsViewContainer thirdAsContainer;
    private LinearLayout pkGiftLayout;
    private LiveMenuFragment liveMenuFragment;
    private RelativeLayout mainRelativeLayout;
    private GradientRelativelayout gradientLayout;
    private LinearLayout fansTipLayout;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private LiveAsViewContainer fourthAsContainer;
    private TextView pkGiftText;
    private FrameLayout commonGiftContainer;
    private ListView chatListView;
    private TextView cmdTextView;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private LiveAsViewContainer fifthAsContainer;
    private TextView pkGiftCountText;
    private FrameLayout fireCrackerContainer;
    private com.obdario.find.adapter.LiveChatAdapter chatAdapter;
    private TextView fansNameText;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    private LiveAsViewContainer sixthAsContainer;
    OneGiftLightMedalDialog lightMedalDialog;
    private FrameLayout fireBalloonContainer;
    private RelativeLayout chatBar;
    public String anchorUserId;
    private CommonGiftFrameLayout commonGiftLayout;
    private LiveAsViewContainer seventhAsContainer;
    private FrameLayout effectContainer;
    private String anchorNickname;
    private GuardGiftFrameLayout guardGiftLayout;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions imageOptions = null;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * This is a buffer for incoming chat messages. messageHandler moves at most one entry per
     * handled message into chatMessages, which spaces out bursts instead of adding them all at
     * once.
     */
    private List<ChatMessage> pendingMessages = new ArrayList<>();
    /**
     * Compared as written, so any string checked against it must use this exact spelling.
     */
    private String liveStatus = "liveing";
    // Moves one pending chat message into the list per message; stops the timer once nothing is pending
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // When the fragment is detached, getActivity() is null and control falls to the else
            // branch. The timer then stops even if pendingMessages still holds entries, and those
            // entries stay queued for a later drain.
            if (ContentFragment.this.getActivity() != null && ContentFragment.this.pendingMessages != null
                    && ContentFragment.this.pendingMessages.size() > 0) {
                // Takes the oldest entry first, so messages reach chatMessages in the order they
                // were buffered. ArrayList.remove(0) shifts every remaining entry, so each step
                // costs time in proportion to the backlog.
                ChatMessage message1 = (ChatMessage) ContentFragment.this.pendingMessages.get(0);
                ContentFragment.this.chatMessages.add(message1);
                ContentFragment.this.pendingMessages.remove(0);
                // This runs on the looper of the thread that constructed the fragment, because the
                // no-argument Handler binds to the current thread. The fragment must therefore be
                // created on the main thread for this adapter update and scroll to be allowed.
                ContentFragment.this.chatAdapter.notifyDataSetChanged();
                ContentFragment.this.scrollToBottom();
            } else {
                // A cancelled java.util.Timer or TimerTask cannot be scheduled again, so both are
                // nulled here. Whatever restarts the drain must create a fresh timer and task.
                if (ContentFragment.this.messageTimer != null) {
                    ContentFragment.this.messageTimer.cancel();
                    ContentFragment.this.messageTimer = null;
                }
                if (ContentFragment.this.messageTimerTask != null) {
                    ContentFragment.this.messageTimerTask.cancel();
                    ContentFragment.this.messageTimerTask = null;
                }
            }
        }
    };
    protected String liveType = "";
    private LinearLayout topUserLayout = null;
    private String giftId = "";
    private String giftName = "";
    private String giftImage = "";
    private String giftPrice = "";
    public String multiClickNum = "1";
    public String giftNumText = "1";
    public int totalMultiGiftNum = 0;
    private Gift selectedGift = null;
    private String goldCount = "0";
    private String fansCount = "0";
    private String lastGiftId = null;
    private boolean isMuted = false;
    private boolean isSending = false;
    private int retryCount = 0;
    private boolean isClosing = false;
    private String lastFansTip = null;
    private int messageCount = 0;
    private String lastNickname = "";
    private String lastAction = "";
    private int zanCount = 0;
    private int lightCount = 0;
    private boolean isRedPacketShowing = false;
    private boolean isRedPacketOpening = false;
    private int redPacketCount = 0;
    private LiveRedPacket currentRedPacket = null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private int pkTime = 0;
    private View rootView2 = null;
    private boolean isPkMode = false;
    private int pkRound = 0;
    /**
     * 8 is View.GONE, so the first five LiveAsViewContainer slots start out hidden.
     */
    private int firstAsVisibility = 8;
    private int secondAsVisibility = 8;
    private int thirdAsVisibility = 8;
    private int fourthAsVisibility = 8;
    private int fifthAsVisibility = 8;
    /**
     * Bound to the looper of the constructing thread, the same as messageHandler, so posted
     * runnables run on that thread.
     */
    private Handler handler = new Handler();
    private int countDownSeconds = 0;
    private int countDownInterval = 1000;
    private boolean isPaused = false;
    private boolean isReconnecting = false;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    public boolean isLiveOpen2 = true;
    private long lastSoundClickTime = 0L;
    public boolean intercationOn2 = false;
    private long lastIntercationClickTime = 0L;
    /**
     * Has no action, but attaching it makes a view clickable. Taps on that view are then consumed
     * instead of falling through to the views behind it.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {}
    };
    private List<String> atUserNames = new ArrayList<>();
}
