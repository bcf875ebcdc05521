package com.obdario.chatroom.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.airdrop.adapter.AirDropAdapter;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.callbacks.listener.AsyncTaskCallback;
import com.obdario.callbacks.listener.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FamilyUpGradeFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.room.bean.ChatRoomInfo;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.view.ChatRoomPresenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.tools.Base64;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import me.drakeet.multitype.MultiTypeAdapter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room screen. The shown code turns send-status callbacks into message state updates and
 * pages in older messages when the list reaches its top.
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements
        ChatRoomContract.RoomView, View.OnClickListener,
        AbsListView.OnScrollListener, ChatEventListener,
        FunctionPanelFragment.FunctionPanelListener,
        BigExpressPopWindow.BigExpressListener,
        ExpressPanelFragment.ExpressPanelListener, ChatEventCallback,
        AndroidFragmentApplication.Callbacks,
        KeyboardHeightWatcher.KeyboardHeightListener, AsyncTaskCallback,
        EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiSendListener,
        EmojiFragment.OnEmojiDeleteListener,
        EmojiFragment.OnEmojiGroupListener,
        EmojiFragment.OnEmojiItemClickedListener,
        GiftChatRoomFragment.GiftPanelListener {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity.
     */
    private Handler mainHandler = new Handler();
    private int danmakuShowCount = 0;
    /**
     * Step by which danmakuShowCount grows on each page load.
     */
    private int maxQueueSize = 20;

    /**
     * Countdown that shows whole seconds left and hides its layout when time runs out.
     */
    class ChatRoomCountdownTimer extends CountDownTimer {

        public ChatRoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Hiding the layout and cancelling the pending task happen together, so the countdown
            // never disappears while its task can still run.
            countdownLayout.setVisibility(View.GONE);
            cancelPendingTask();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 4,500 ms left shows "4". The "" prefix makes a
            // String, because setText(int) would read the number as a string resource id.
            countdownText.setText("" + millisUntilFinished / 1000L);
        }

    }

    public static final int CODE_TWENTY_TWO = 22;
    public static final int CODE_TWENTY_THREE = 23;
    public static final int CODE_TWENTY_FOUR = 24;
    public static final String CHAT_MESSAGE = "chat_message";
    private static final int CODE_ONE = 1;
    private static final int CODE_TWO = 2;
    private static final int CODE_THREE = 3;
    private static final int CODE_FOUR = 4;
    private static final int CODE_FIVE = 5;
    private static final int CODE_SEVEN = 7;
    private static final int CODE_EIGHT = 8;
    public static ChatRoomChatActivity activeInstance;
    public static final int CODE_3000 = 3000;
    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_3004 = 3004;
    public static final int CODE_3005 = 3005;
    public static String activeRoomId = "";
    public static int roomFlag;
    public static final String SEND_RED_PACKET_FRAGMENT_TAG = "LiveSendRedPacketFragment";
    public static final String LIVE_RED_PACKET_DETAIL_TAG = "LiveRedPacketDetail";
    public static final String SHOW_RED_PACKET_TAG = "LiveShowRedPacketFragment";
    private static final String TAG = "ChatRoomChatActivity";
    public static final int CODE_1000 = 1000;
    public static final int CODE_2000 = 2000;
    public static final int REQUEST_CODE = 1001;
    public static final String GIFT_FRAGMENT_TAG = "GiftFragment";
    public static final int CODE_ONE_PUBLIC = 1;
    public static final int CODE_SIX = 6;
    public static final int CODE_EIGHT_PUBLIC = 8;
    public static final int CODE_NINE = 9;
    public static final int CODE_TEN = 10;
    public static final int CODE_ELEVEN = 11;
    public static final int CODE_TWELVE = 12;
    public static final int CODE_THIRTEEN = 13;
    public static final int CODE_FOURTEEN = 14;
    public static final int CODE_FIFTEEN = 15;
    public static final int CODE_SIXTEEN = 16;
    public static final int CODE_SEVENTEEN = 17;
    public static final int CODE_EIGHTEEN = 18;
    public static final int CODE_NINETEEN = 19;
    public static final int CODE_TWENTY = 20;
    public static final int CODE_TWENTY_ONE = 21;
    private static Object lockObject = new Object();

    private XListView messageListView;
    private CheckBox cbTop;
    private TextView statusText;
    private LinearLayout quickMessageLayout;
    private TextView nameText;
    private TextView titleView;
    private FrameLayout giftContainer;
    private AirDropListDialog airDropListDialog;
    private AbsListView.LayoutParams listLayoutParams;
    private TextView subtitleView;
    private TextView tipsText;
    private AirDropSuspendView airDropSuspendView;
    private LinearLayout headerLayout;
    private Button confirmButton;
    private long enterTime;
    private FrameLayout topContainer;
    private GiftLongPressView giftLongPressView;
    private long airDropRefreshTime;
    private FrameLayout bottomContainer;
    private BigExpressPopWindow bigExpressPopWindow;
    private CircleTextProgressbar redPacketProgressbar;
    private AirDropAdapter airDropAdapter;
    private ChatMessageAdapter chatMessageAdapter;
    private ImageView redPacketImage;
    public List<MatchQuickMessageBean> quickMessageList;
    private RelativeLayout rootLayout;
    TextView hintView;
    private TextView memberCountText;
    private ChatRoomContract.Presenter contractPresenter;
    String analyticsTag;
    ChatMessageDao chatMessageDao;
    private HorizontalGlideView glideView;
    private boolean isFamilyChat;
    private RelativeLayout replyLayout;
    public boolean autoPlayGift;
    private FrameLayout fragmentContainer;
    private ImageView bannerImage;
    private ChatSquareFullDialog chatSquareFullDialog;
    private TextView noticeText;
    private LinearLayout countdownLayout;
    private RelativeLayout contentLayout;
    private ImageView closeImage;
    private ChatHelper chatHelper;
    private ImageView medalImage;
    private TextView countdownText;
    private boolean isBackground;
    private int keywordLeftPadding;
    private ChatMessage replyMessage;
    private ChatRoomCountdownTimer countdownTimer;
    private int keywordTopPadding;
    private boolean hasPendingGift;
    private int screenWidth;
    private boolean isPressing;
    private TextView roomNameText;
    private LinearLayout inputLayout;
    private MessageKeywordAnimView keywordAnimView;
    private int screenHeight;
    private FrameLayout enterContainer;
    private View maskView;
    private int listHeight;
    public SendBean sendBean;
    private FrameLayout animContainer;
    private int inputHeight;
    private TextView onlineCountText;
    private Button joinButton;
    public ImageView backImage;
    private ImageView moreImage;
    private Animation rightInAnim;
    private ImageView shareImage;
    private RelativeLayout proLayout;
    private Animation rightOutAnim;
    private LinearLayout bottomBox;
    private DisplayImageOptions squareImageOptions;
    private FragmentManager fragmentManager;
    private CustomObdarioListDialogs listDialog;
    private ShowIcon showIcon;
    private ImageView iconImage;
    private ShareEntity shareEntity;
    private Fragment currentFragment;
    private FrameLayout airDropFrameLayout;
    private View headerView;
    private Button sendButton;
    private LinearLayout noticeLayout;
    List<String> pendingMessageTexts;
    private AutoHeightLayout autoHeightLayout;
    private TextView topicText;
    List<String> mentionNames;
    private View footerView;
    private TextView descText;
    private KeyboardHeightWatcher keyboardHeightWatcher;
    private FamilyUpGradeFrameLayout familyUpgradeLayout;
    private RelativeLayout bannerLayout;
    private FrameLayout giftAnimContainer;
    private ChatRoomBannerView bannerView;
    private FrameLayout medalContainer;
    private ChatBottomInputView bottomInputView;
    private RecyclerView quickMessageRecyclerView;
    private EnterFrameLayout enterFrameLayout;
    private MultiTypeAdapter multiTypeAdapter;
    private ImageButton emojiButton;
    private EnterFrameLayout3 enterFrameLayout3;
    private GiftFrameLayout firstGiftLayout;
    private ChatRoomPresenter chatRoomPresenter;
    private GiftFrameLayout secondGiftLayout;
    private Runnable pendingRunnable;
    private RelativeLayout redPacketLayout;
    private GiftFrameLayout thirdGiftLayout;
    private TextView giftNameText;
    private ImageView avatarImage;
    private GiftFrameLayout fourthGiftLayout;
    private TextView giftCountText;
    public EditText inputEditText;
    private VideoChatGiftAnimView videoChatGiftAnimView;
    private TextView senderText;
    private TextView unreadText;
    private FrameLayout videoGiftContainer;
    private WaveViewSquare2 waveView;
    private ChatReplyView replyView;
    private TextView redPacketText;
    private boolean autoScroll;
    public int roomType;
    public String roomName;
    private int selectionStart;
    Fragment giftFragment;
    private ImageButton functionButton;
    private String targetUserId;
    private String giftTargetId;
    private TextView emptyText;
    private MedalAnimEntity medalAnimEntity;
    private String currentFragmentTag;
    private int panelState = 0;
    private b.m.a.c_2 helper = new b.m.a.c_2();
    private long lastSendTime = 0L;
    private boolean isKeyboardShown = false;
    private boolean isSending = false;
    private DisplayImageOptions avatarDisplayOptions = null;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions avatarOptions2 = null;
    private String forbiddenTip = "";
    public String roomTitle = "";
    private String cameraImagePath = null;
    private String cropOutputPath = null;
    public ChatRoomInfo roomInfo = new ChatRoomInfo();
    private int currentPosition = -1;
    private boolean isMuted = false;
    private boolean isManager = false;
    private String pendingText = "";
    private String pendingSecond = "";
    private ChatMessage currentMessage = null;
    public String roomId = null;
    private LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    private boolean dataLoaded = false;
    private boolean hasMoreMessages = false;
    private List<ChatRoomMember> roomMembers = new ArrayList<>();
    private long lastClickTime = 0L;
    public int maxInputLength = 80;
    public int giftAnimDuration = 400;
    private LiveRedPacket currentRedPacket = null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private Gson gson = new Gson();
    /**
     * -1 means nothing recorded yet.
     */
    private int lastVisibleItem = -1;
    /**
     * -1 means no scroll state has been reported yet. It can't clash with the platform states,
     * which are 0, 1 and 2.
     */
    private int scrollState = -1;
    private List items = new ArrayList<>();
    private int giftNumber = 11;
    private int pageSize = 10;
    private boolean isLoadingAirDrop = false;
    private boolean autoScrollEnabled = true;
    private List<CustomTabItem> tabItems = new ArrayList<>();
    private int giftPanelHeight = 226;
    private int emojiPanelHeight = 195;
    private int functionPanelHeight = 324;
    private int keyboardHeight = 100;
    private boolean isGiftPanelShown = false;
    private int statusBarHeight = 0;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    public long createTime = System.currentTimeMillis();
    private boolean isDestroyed = false;
    private int keywordWidth = 0;
    private int keywordHeight = 0;

    /**
     * Only what == 14 is handled; any other code is ignored.
     */
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 14:
                    String msgID = msg.getData().getString("msgID");
                    int status = msg.getData().getInt("status");
                    int msgState = msg.getData().getInt("msgState");
                    String resbody = msg.getData().getString("resbody");

                    // The message is looked up again by id. If it is not stored, the status update
                    // is dropped.
                    ChatMessage message = chatMessageDao.getMessageByMsgId(msgID);
                    if (message != null) {
                        onMessageStatus(
                                message.getFromUserid(),
                                message.getToUserid(),
                                msgID,
                                status,
                                msgState,
                                resbody);
                    }
                    break;
            }
        }
    };

    /**
     * Handles send acknowledgements. Only the "ClientMsg" command leads to a status update; other
     * commands do nothing.
     */
    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {

        @Override
        public void getMessgeContact(String Msgid, String Status, String body,
                                     int statusCode, int byte1, String resbody) {
            // The decoded body ends processing with no update when it is the literal "error" or
            // empty.
            String msgdata = Base64.decodeStr(body, 2);
            try {
                if ("error".equals(msgdata)) {
                    return;
                } else if (!StringUtils2.isEmpty(msgdata)) {
                    // getString throws JSONException when "cmd" or "MsgID" is missing. The catch
                    // below only logs it, so no status is posted.
                    JSONObject json = new JSONObject(msgdata);
                    String cmds = json.getString("cmd");
                    if ("ClientMsg".equals(cmds)) {
                        String msgid = json.getString("MsgID");
                        // Map the send status code to the message state
                        int msgState;
                        // 100, 200 and 202 all count as delivered, state 2.
                        if (statusCode == 100 || statusCode == 200 || statusCode == 202) {
                            msgState = 2;
                        } else if (statusCode == 408) {
                            // A timeout must not override a final state. A message already in
                            // state 2 or 3, or not stored at all, gets -1 instead of being set to
                            // 4.
                            ChatMessage message = chatMessageDao.queryMessageByMsgId(msgid);
                            if (message == null || message.getState() == 2 || message.getState() == 3) {
                                msgState = -1;
                            } else {
                                msgState = 4;
                            }
                        } else if (statusCode == 607) {
                            msgState = 2;
                        } else {
                            msgState = 4;
                        }

                        // The result goes through statusHandler, so onMessageStatus always runs on
                        // the thread that created the handler, whatever thread calls
                        // getMessgeContact. What 14 must match the case in statusHandler.
                        Message msg = new Message();
                        msg.what = 14;
                        Bundle bunderv = new Bundle();
                        bunderv.putString("msgID", msgid);
                        bunderv.putInt("status", statusCode);
                        bunderv.putInt("msgState", msgState);
                        bunderv.putString("resbody", resbody);
                        msg.setData(bunderv);
                        statusHandler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {
                AppLogs.log(TAG, "error " + e.getLocalizedMessage());
            }

        }
    };

    /**
     * Pages in older messages when the first row comes into view.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Reaching the top loads the next page of older messages
            if (firstVisibleItem == 0 && !dataLoaded) {
                // dataLoaded is set before the load starts. Further onScroll calls while the top
                // row stays visible then don't start more loads until the flag is cleared again.
                if (!hasMoreMessages) {
                    dataLoaded = true;
                    // The count widens by maxQueueSize per page: with 20 it goes 20, 40, 60.
                    danmakuShowCount = danmakuShowCount + maxQueueSize;
                    loadRoomMessages();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The parameter shadows the field, so the qualified this is needed to store the state
            // on the activity.
            ChatRoomChatActivity.this.scrollState = scrollState;
            // Only a finger drag resets the input state. Flings and the idle state leave it alone.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                resetInputState();
            }
        }
    };
}
