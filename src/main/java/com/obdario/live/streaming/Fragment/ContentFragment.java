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
import com.obdario.liveroom.ad.AdLiveListener;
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
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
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
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.google.gson.Gson;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LiveGift;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.FragmentTransaction;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.AlertHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.control.util.ToastManager;
import com.obdario.find.adapter.ChatListAdapter;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.gift.util.GiftValidator;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.adapter.LiveUserListAdapter;
import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.live.entity.LiveAgainBean;
import com.obdario.live.entity.LiveEndPKBean;
import com.obdario.live.entity.LivePkIntercationInviteBean;
import com.obdario.live.entity.LivePkIntercationStatusBean;
import com.obdario.live.entity.LiveRandPkBean;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.liveroom.manager.ActivityResolver;
import com.obdario.feature.manager.LiveStateManager;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.ViewGroup;
import com.obdario.control.util.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.chat.dao.GiftDao;
import com.obdario.common.globalscreenshot.FloatWindowsService;
import com.obdario.common.util.PathConfig;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.UmengTracker;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.live.service.RecordService;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.tools.Base64;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import androidx.annotation.Nullable;
import com.obdario.R;
import com.obdario.common.imageloader.RoundedBitmapDisplayerNew;
import com.obdario.common.view.AutoHeightLayout;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.asynctask.RecommendLiveToHotTask;
import com.obdario.live.utils.FragmentUtils;
import com.obdario.module.ad.AdLiveObserver;
import com.obdario.module.manager.LiveConfigManager;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.tools.SharePreferenceHelp;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.live.adapter.LiveUsersAdapter;
import com.obdario.user.model.UserInfo;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.drop.listener.AirDropListener;
import com.obdario.drop.manager.AirDropManager;
import com.obdario.live.Fragment.PKGiftListFragment;
import com.obdario.live.adapter.LiveAudienceAdapter;
import com.obdario.live.adapter.LiveListAdapter;
import com.obdario.live.asynctask.LiveRoomTask;
import com.obdario.live.player.activity.PlaybackActivity;
import com.weihua.interfaces.WeihuaInterface;
import java.io.File;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.span.SpannableUtils;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.interact.manager.MicConnectManager;
import com.obdario.live.view.ZanItem;
import com.obdario.nearby.asynctask.NearbyTask;
import android.os.CountDownTimer;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.util.AudioPermissionCheckUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.event.data.AirDropListHolder;
import com.obdario.gift.GiftIdRegistry;
import com.obdario.live.Fragment.UserApplymicFragment;
import com.obdario.live.entity.PkIntercationTips;
import com.obdario.live.view.LiveTipsFragmentDialog_ThreeButton;
import com.obdario.live.view.dialog.BottomWarningTipDialog;
import com.obdario.view.model.bean.ButtonBean;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import com.rensavio.obdario.commonlibrary.utils.DomainUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.obdario.live.Fragment.LivePkParentFragment;
import com.obdario.live.asynctask.LiveChatListTask;
import com.obdario.live.asynctask.LivePkInfoTask;
import com.obdario.live.asynctask.LiveRoomUserTask;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.view.dialog.InvitePkAgainBottomDialog;
import com.obdario.live.view.dialog.InvitePkReStartBottomDialog;
import com.obdario.liveroom.pk.PkInviteManager;
import com.obdario.live.util.KeyboardHeightWatcher;
import com.obdario.live.asynctask.GoldCoinTask;
import com.obdario.ui.state.InputStateManager;
import com.obdario.view.globalmessage.GlobalMessageManager;
import android.content.IntentFilter;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.obdario.call.helper.PingHelper;
import com.obdario.live.Fragment.LiveManagerChooseFragment;
import com.obdario.live.Fragment.LiveShareFragment;
import com.obdario.live.asynctask.LiveTask;
import com.obdario.live.asynctask.RoomStatusTask;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.feature.manager.LiveSettings;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.constants.ErrorMessages;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.obdario.chat.asynctask.GiftDetailTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.RechargeUtil;
import com.obdario.live.Fragment.LiveUserRewardFragment;
import com.obdario.live.asynctask.LiveRequestTask;
import com.obdario.live.asynctask.LoadLiveInfoTask;
import com.obdario.live.asynctask.UserCardTask;
import com.obdario.live.view.LiveThreeFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.live.view.MedalLiveLightedDialog;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.live.view.MyMedalNewDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.livecore.pk.PkStateManager;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketFragment;
import com.obdario.live.Fragment.LiveRedPacketRecord;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketTimerFragment;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.model.net.entry.ConfigHelper;
import com.obdario.nearby.entity.UserHonor;
import android.text.Html;
import com.google.gson.reflect.TypeToken;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.liveplay.manager.LiveModeManager;
import com.obdario.userdata.cache.UserInfoCache;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.obdario.network.api.ServerConfig;
import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.live.adapter.LiveMessageAdapter;
import com.obdario.live.asynctask.LiveAsyncTask;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.view.MedalGiftFragmentDialog;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.advert.manager.AdLiveManager;
import com.obdario.callback.listener.DialogCloseListener;
import com.obdario.callback.listener.LiveRoomListener;
import com.obdario.common.GsonHolder;
import com.obdario.base.report.ActivityReporter;
import com.obdario.live.utils.ViewAnimUtils;
import com.obdario.live.Fragment.ApplymicUserFragment;
import com.obdario.live.Fragment.LiveUserFragment;
import com.obdario.live.Fragment.LiveUserManagerFragment;
import com.obdario.live.Fragment.LiveVisitantFragment;
import com.obdario.live.Fragment.UserOrderFragmentNew;
import com.obdario.live.asynctask.SendBanTask;
import com.obdario.live.view.XgThUpdateFragmentDialog;
import com.obdario.chat.view.AnimationFrameLayout;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.text.TextWatcher;
import androidx.annotation.RequiresApi;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.drop.adapter.AirDropAdapter;
import com.obdario.extra.drop.AirDropHelper;
import com.obdario.live.entity.AudioMenuPkResult;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.view.recorder.AudioEncodeConfig;
import com.obdario.live.streaming.view.recorder.ScreenRecorder;
import com.obdario.live.streaming.view.recorder.StreamView;
import com.obdario.liveroom.manager.LivePkManager;
import java.util.Collections;





/**
 * One instance serves as the click listener, chat event callback, countdown tick listener, async
 * task callback, red-show countdown listener and ad callback. Each of those sources calls back
 * into the same object state.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback, CallbackCountDownTimer.Callback, DialogCloseListener, LiveRoomListener, AdLiveManager.AdLiveCallback, AdLiveListener.Callback {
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
     * This list is static and shared by every instance. The adapter at the online-user list wraps
     * this same object, so every ContentFragment shows the same users.
     */
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
    /**
     * Static, like created below, so these values carry over from one fragment instance to the
     * next within the same process.
     */
    public static int counter = 0;
    public static boolean created = false;
    private FrameLayout giftContainer;
    private int giftCount = 0;           //用户设置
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
    // true 时礼物送给房间主播，否则送给连麦用户
    public boolean hasActiveAnchor;
    private FrameLayout airplaneContainer;
    private boolean isFollowing;
    private MeteorGiftFrameLayout meteorGiftLayout;
    public com.obdario.control.helper.LiveRoomHelper roomHelper;
    LiveTipsFragmentDialog tipsDialog;
    private FrameLayout fireworksContainer;
    private RelativeLayout giftShowLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private CallbackCountDownTimer pkTimer;

    private LinearLayout bottomLayout = null;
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
    private String nickname = "";
    private GiftFrameLayout fourthGiftLayout;
    private List<LiveWarnEntity> warnEntities;
    private String pkId;
    private TextView anchorIdText;
    /**
     * FragmentManager 对象
     */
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
    private RelativeLayout rankLayout;
    private MaskImageView micAvatar;
    private TextView rankText;
    private ImageView followIcon;
    private FrameLayout meteorContainer;
    private FrameLayout svgaContainer;
    private FrameLayout zanContainer;                          //消息列表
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
    private AirDropSuspendView airDropSuspendView;                    //场观
    private ImageView giftIcon;
    private int headerMessageCount;
    public  RecordView           recordView;
    private PKDataEntity pkData;
    private RelativeLayout       rootLayout;
    private Timer liveTimer;
    private ZanView zanView;
    private FrameLayout pkContainer;
    private long lastAirDropTime;
    private ImageView avatarView, connectIconView, closeIcon;
    private CircleTextProgressbar progressBar;
    private FrameLayout pkAnimationContainer;
    private AirDropHelper airDropHelper;
    private ImageView closeIcon2;                //观众连麦文本框
    private RelativeLayout inputLayout;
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


    private ImageView scaleImage, screenUpImageView;
    private boolean isLight;                              //连麦图标
    private EnterFrameLayout3 enterFrameLayout;
    private RelativeLayout pkInfoLayout;
    private ImageView switchCameraIcon;
    /**
     * 房间ID
     */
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
    /**
     * 礼物动画
     */
    private CastleGiftFrameLayout castleGiftLayout;
    /**
     * 红包倒计时动画
     */
    private RedShowCountDownView redShowCountDownView;
    private PkInviteIntercationDialog pkInviteDialog;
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
    /**
     * 渐变控件
     */
    private GradientRelativelayout gradientLayout;
    private LinearLayout fansTipLayout;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private LiveAsViewContainer fourthAsContainer;
    private TextView pkGiftText;
    private FrameLayout commonGiftContainer;
    /**
     * 聊天列表
     */
    private ListView chatListView;
    private TextView cmdTextView;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private LiveAsViewContainer fifthAsContainer;
    private TextView pkGiftCountText;
    private FrameLayout fireCrackerContainer;
    private ChatListAdapter chatAdapter;
    private TextView fansNameText;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    private LiveAsViewContainer sixthAsContainer;
    OneGiftLightMedalDialog lightMedalDialog;
    private FrameLayout fireBalloonContainer;
    private String              anchorUserId         = "";
    private CommonGiftFrameLayout commonGiftLayout;
    private LiveAsViewContainer seventhAsContainer;
    private FrameLayout effectContainer;
	private String anchorNickname = "";
    private GuardGiftFrameLayout guardGiftLayout;

    private DisplayImageOptions avatarOptions = null, giftOptions = null, roomOptions = null;
    private DisplayImageOptions imageOptions = null;
    private List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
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
                ChatMessage chatMessage = ContentFragment.this.pendingMessages.get(0);
                ContentFragment.this.chatMessages.add(chatMessage);
                ContentFragment.this.pendingMessages.remove(0);
                // This runs on the looper of the thread that constructed the fragment, because the
                // no-argument Handler binds to the current thread. The fragment must therefore be
                // created on the main thread for this adapter update and scroll to be allowed.
                ContentFragment.this.chatAdapter.notifyDataSetChanged();
                ContentFragment.this.scrollMessagesToEnd();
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
    private String                     liveType       = "";
    private LinearLayout topUserLayout = null;
    private String giftId = "";
    private String giftName = "";
    private String giftImage = "";
    private String giftPrice = "0";
    /**
     * multiClickNum is the gift count sent per click. giftNumText holds the saved single-click
     * count while a long press temporarily replaces multiClickNum with the batch size.
     */
    public String multiClickNum = "1";
    public String giftNumText = "1";
    public int totalMultiGiftNum = 0;
    /** 当前选中的礼物 */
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
    private String                     lastAction;
    private int zanCount = 0;
    private int lightCount = 0;
    private boolean isRedPacketShowing = false;
    private boolean isRedPacketOpening = false;
    private int redPacketCount = 0;
    private LiveRedPacket currentRedPacket = null;
    /**
     * Red packets wait here until shown. The head is taken first and removed once displayed.
     */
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

    //airDrop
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

    /**
     * 存储@的用户信息
     */
    private List<String> atUserNames = new ArrayList<>();
    /**
     * Static state flag. While it is 4, the keyboard-shown handler changes no views. Closing the
     * red-packet detail or record resets it to 0, even when no fragment was found.
     */
    public static int liveStateCode = 0;
    /**
     * 控制命令
     */
    private String controlCommand;
	private TextView liveTimeView;
    public  LivePkView     pkView;
    private String               extraInfo;
	private RelativeLayout longPressLayout;
    private LinearLayout autoHideLayout, applyLayout;
	private TextView followButton;
	private ImageView actionImage;
	private CircleTextProgressbar countdownBar;
	private TimerTask timerTask;
	private int followState;
	private AdLiveListener.Presenter micPresenter;
	private FrameLayout giftFrameLayout;
    private long lastGiftTime = 0L;	 		// 输入框
	private View contentView;
	private FrameLayout beautyFrameLayout;
	private ImageView headImage;
	private boolean hasHeadImage;		 	// 进场动画
	private ImageView adLeftImage;
	private String medalUserName;
	private String avatarUserId;
	private ImageView giftImageView;

    private String liveNickname;
	private TextView applyMicUsersView;
	public String liveAnchorId;
	private DisplayImageOptions headOptions = null;
    private boolean isAnchorMode = false;
	private boolean isIntercation = false;
	private int unreadCount = 0;
	public boolean isLiveOpen = true;
	public boolean intercationOn = false;
    /**
     * Keep this text in step with applyCount, which also starts at 0.
     */
    private String applyText = "0人申请连麦";
	private int applyCount = 0;

	private ActionCallback messageListener = new ActionCallback() {

		@Override
		public void onAction(int callbackId, Object object1, Object object2,
				Object object3) {
			// Callbacks can arrive after the fragment is detached. Without a host activity, no
			// panel or activity is started.
			if (getActivity() == null) {
				return;
			}
			if (callbackId == 100) {

				ChatMessage chatMessage = (ChatMessage)object1;

				if(chatMessage != null){

					// Messages flagged as room tips ("1") never open the user panel.
					if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().getLive_room_tips())) {
						return;
					}

					String userId = chatMessage.getFromUserid();
					// Keeps the part after the last underscore, so "roomchat_12_345" gives "345".
					// With no underscore, lastIndexOf is -1, so the whole id is kept.
					avatarUserId = userId.substring(userId.lastIndexOf("_") + 1);
					liveNickname = chatMessage.getShowName();
					if (chatMessage.getUserExt() != null && "1".equals(StringUtil.nullToEmpty(chatMessage.getUserExt().getIs_intercation()))) {
						isIntercation = true;
					} else {
						isIntercation = false;
					}
					showPanel(3, true);
				}
			} else if (callbackId == 101) {

				LiveUsersEntity usersEntity = (LiveUsersEntity)object1;
				if(usersEntity != null){
					// A user with an empty id gets panel 7 instead of the profile panel.
					if(StringUtils.isEmpty(usersEntity.getUserid())){

						showPanel(7, false);
					}else{
						avatarUserId = usersEntity.getUserid();
						liveNickname = usersEntity.getNickname();
						isIntercation = false;

						showPanel(3, true);
						hideKeyboard();
					}
				}
			} else if (callbackId == 110) {
				String userName = (String) object1;
				if (StringUtils.isNotEmpty(userName)) {
					showPanel(0, true);
					showPanel(0, true);
					medalUserName = userName;
					if (!isSelfAnchor(medalUserName) && !isSelf(medalUserName)) {
						showWarningTipDialog();
						showPanel(3, true);
					}
				}
			} else if (callbackId == 111) {
				String userId = (String) object1;
				if (StringUtils.isNotEmpty(userId)) {
					if (isSelf(userId)) {
						showPanel(0, true);
					} else {
						showPanel(0, true);
						// The prefix is added only when missing, so an id already in room-chat
						// form is not wrapped twice. With roomId "12" and userId "345", this gives
						// "roomchat_12_345".
						if (!userId.startsWith("roomchat_")) {
							userId = "roomchat_" + roomId + "_" + userId;
						}
						sendCommMessage(userId, 15, "", 0L);
					}
				}
			} else if (callbackId == 112) {
				if(object1 instanceof String){
					String userId = (String) object1;
					// When the id is the current mic user in a PK, management targets that user's
					// room instead of this room.
					if(pkData != null && pkData.getMicinguser() != null && StringUtil.isNotEmpty(userId) && userId.equals(pkData.getMicinguser().getUserid())) {
						showManagerChoose(pkData.getMicinguser().getRoom_id());
					}else{
						showManagerChoose(roomId);
					}
				}else{
					showManagerChoose(roomId);
				}
			} else if (callbackId == 113) {
				showPanel(0, true);
				showPanel(0, true);
				LiveUsersEntity liveUsersEntity = (LiveUsersEntity) object1;
				if (liveUsersEntity != null) {
					if (isSelfAnchor(avatarUserId)) {
						showPanel(0, true);
						return;
					}
					// Appends "@nickname " after the existing text and records the name. For
					// example, "hi" plus "Ann" gives "hi@Ann ". The caret then moves to the end.
					showInputLayout(100);
					String atName = inputEdit.getText().toString();
					String userName = "@" + liveUsersEntity.getNickname();
					atUserNames.add(userName);
					atName = atName + userName + " ";
					inputEdit.setText(atName);
					inputEdit.setSelection(inputEdit.getText()
							.toString().length());
				}
			} else if (callbackId == 114) {
				showPanel(0, true);
				showPanel(6, false);
			} else if (callbackId == 115) {
				showPanel(0, true);
			} else if (callbackId == 116) {
				if (isSelfAnchor(avatarUserId)) {
					showPanel(0, true);
					return;
				}
				controlCommand = (String) object2;
				showPanel(5, false);
			} else if(callbackId == 117){
				showBalanceNotEnoughDialog((String)object1);
			} else if(callbackId == 118){
				// Only the value 0 closes the long-press UI. It also clears the selected gift and
				// the multi-gift count, and stores false for the long-press tip.
				if((int)object1 == 0) {
					if (giftLongPressView != null) {
						giftLongPressView.setVisibility(View.GONE);
					}
					if (countdownBar != null) {
						countdownBar.stop();
					}

					PreferenceHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
					longPressLayout.setVisibility(View.GONE);
					selectedGift = null;
					totalMultiGiftNum = 0;
				}
			} else if(callbackId == 119){
				String userid = "";
				if(object1 != null){
					userid = (String)object1;
				}
				Intent intent = new Intent(getActivity(), GiftShopActivity.class);
				// When an anchor is active, the gift shop always targets liveAnchorId and ignores
				// the passed id. A null id becomes "".
				intent.putExtra("userId",hasActiveAnchor ? liveAnchorId : userid);
				intent.putExtra("index", 10);
				startActivity(intent);
				showPanel(0, true);
			} else if(callbackId == 120){
				closeRedPacketTimerFragment();
				showRedPacketPage(1);

			} else if(callbackId == 121){
				AppLogs.log("======红包点击=====121========");
				dismissRedPacket(false);
				showRedPacketPage(2);
				ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_RED_PACKET_CLICK));
			} else if(callbackId == 122){
				// liveStateCode is static, so this reset is seen by every instance in the process.
				liveStateCode = 0;
				dismissRedPacket(true);
				showNextRedPacket(true);
			} else if (callbackId == 123) {
				String adUrl = (String)object1;
				showAdDialog(adUrl);
			}else if(callbackId == 125){
				liveAnchorId = (String)object1;
				showPanel(2, false);
			}else if(callbackId == 206){
				handleADLive382Click((AdLiveEntity) object1, 2);
			}else if(callbackId == 207){
				handleADLive382Click((AdLiveEntity) object1, 3);
			}else if(callbackId == 208){
				handleADLive382Click((AdLiveEntity) object1, 4);
			}else if(callbackId == 209){
				handleADLive382Click((AdLiveEntity) object1, 5);
			}else if(callbackId == 210){
				handleADLive382Click((AdLiveEntity) object1, 6);
			}else if(callbackId == 1008){
				if(object1 != null){
					String appUrl = (String)object1;
					handleUrl(appUrl);
				}
			}else if(callbackId == 204){
				followState = 1;
				if (followButton != null) {
					followButton.setVisibility(View.GONE);
				}
				updateAutoHideLayout(0);
			}else if(callbackId == 205){
				updateAutoHideLayout(-1);
				// Falls back to the stored anchor id and nickname when room info has not arrived.
				avatarUserId = roomInfo != null ? roomInfo.getUserid(): anchorUserId;
				liveNickname = roomInfo != null ? roomInfo.getNickname(): anchorNickname;
				isIntercation = false;
				showPanel(3, false);
			}else if(callbackId == 203) {
				removeLiveUserInfoFragment();
				Intent intent = new Intent(getActivity(), NewChatActivity.class);
				intent.putExtra("userid", getSourceTag());
				getActivity().startActivity(intent);
			}else if(callbackId == 222){
				if(pkData == null){
					return;
				}
				if(pkData.getMicinguser() == null){
					return;
				}

				// The level is applied only while the PK view is visible, both arguments are
				// strings, and the id matches the current mic user.
				if(object1 instanceof String && object2 instanceof String && pkView.getVisibility() == View.VISIBLE) {
					String userId = (String)object1;
					String level  = (String)object2;
					if (StringUtil.nullToEmpty(pkData.getMicinguser().getUserid()).equals(userId)) {
						pkView.setMicUserLevel(level);
					}
				}
			}
		}

		@Override
		public void onAction(int callbackId, Object object1) {
			// Same detached-host guard as the four-argument callback.
			if (getActivity() == null) {
				return;
			}
			GiftPKFragment fragment = null;
			// Looked up by tag on every callback. If no GiftPKFragment exists at that moment, the
			// PK user, gift and time are stored or ignored but not pushed to it.
			Fragment anchorFragment = fragmentManager.findFragmentByTag("GiftPKFragment");
			if(anchorFragment instanceof GiftPKFragment){
				fragment = (GiftPKFragment)anchorFragment;
			}
			if (callbackId == 1000){
				pkLevel = 1;
				showPanel(8, false);
			}else if (callbackId == 1001) {
				LiveUsersEntity pkUser = (LiveUsersEntity)object1;
				showPanel(9, true);
				if(fragment!= null) {
					fragment.setPkUser(pkUser);
				}
			}else if (callbackId == 1002) {
				pkModeFlag = 0;
				showPanel(10, false);
			}else if (callbackId == 1003) {
				pkGiftEntity = (PKGiftEntity)object1;
				showPanel(9, true);
				if(fragment!= null) {
					fragment.setPkGift(pkGiftEntity);
				}
			}else if (callbackId == 1004) {
				pkModeFlag = 1;
				showPanel(10, false);
			}else if (callbackId == 1005) {
				pkTimeText = (String)object1;
				showPanel(9, true);
				if(fragment!= null) {
					fragment.setPkTime(pkTimeText);
				}
			}else if (callbackId == 1006) {
				avatarUserId = (String) object1;
				isIntercation = false;

				showPanel(3, false);
			}else if(callbackId == 1007){
				applyLayout.setVisibility(View.VISIBLE);
				showPanel(-100, true);
			}else if (callbackId == 1008){
				processGiftQueue();
			}else if(callbackId == 1009){
				avatarUserId = (String) object1;
				isIntercation = false;
				// Unlike 1006, an empty id opens no panel.
				if(!StringUtils.isEmpty(avatarUserId)){
					showPanel(3, false);
				}
			}else if(callbackId == 1010){
				onPkStart();
			}else if(callbackId == 1011){
				sendGiftCheck(true);
			}else if(callbackId == 1012){
				LiveGift gift = (LiveGift) object1;
				handleLiveGift(gift);
			}else if(callbackId == 1013){
				ChatMessage chatMessage = (ChatMessage) object1;
				handleGiftMessage(chatMessage);
			}else if(callbackId == 1014){
				actionImage.performClick();
			}else if(callbackId == 1015){
				showAirDropDialog();
			}else if(callbackId == 1016){
				String airDropId = (String) object1;
				if (StringUtil.isNotEmpty(airDropId)) {
					ARouter.getInstance().build("/app/AirDropDetailActivity").withString("KEY_ID", airDropId)
							.navigation();
				}
			}else if(callbackId == 1017){
				// 防止1秒内重复点击
				if (System.currentTimeMillis() - lastSoundClickTime <= 1000L) {
					return;
				}
				lastSoundClickTime = System.currentTimeMillis();
				// Nothing happens unless the presenter, the room id, the live user and the mic
				// user are all present. The anchor side sends the request, and the play side only
				// shows the server-provided toast.
				if(micPresenter != null && StringUtil.isNotEmpty(roomId) && pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser()!= null) {
					if (getActivity() instanceof LiveAnchorActivity) {
						// Sends "close" while isLiveOpen is true and "open" otherwise. isLiveOpen
						// is not changed here.
						micPresenter.switchMicSound(isLiveOpen ? "close" : "open",
								pkData.getMicinguser().getUserid(),
								pkData.getMicinguser().getRoom_id(), roomId);
					}
					if (getActivity() instanceof LivePlayActivity) {
						ToastUtil.show(pkData.getMicinguser().getClick_sound_toast());
					}
				}
			}else if(callbackId == 1018){
				if (getActivity() instanceof LiveAnchorActivity) {
					((LiveAnchorActivity) getActivity()).showDisconnectMicDialog();
				}
			}else if(callbackId == 1019){
				// 防止1秒内重复点击
				if (System.currentTimeMillis() - lastIntercationClickTime <= 1000L) {
					return;
				}
				lastIntercationClickTime = System.currentTimeMillis();
				if(micPresenter != null && StringUtil.isNotEmpty(roomId) && pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser()!= null) {
					if (getActivity() instanceof LiveAnchorActivity) {
						if (intercationOn) {
							showIntercationDialog();
						} else {
							showInteractionTips();
						}
					}
					if (getActivity() instanceof LivePlayActivity) {
						ToastUtil.show(pkData.getClick_intercation_toast());
					}
				}
			}
			else if (callbackId == 1020) {
				onPkClick();
			}

		}

	};
	/**
	 * Set to 0 by callback 1002 and to 1 by callback 1004 before panel 10 opens.
	 */
	private int pkModeFlag = 0;
	/**
	 * Default PK duration text until callback 1005 replaces it.
	 */
	private String pkTimeText = "20分钟";
	private long pkStartTime = 0L;
	/**
	 * Set to 1 by callback 1000 before panel 8 opens.
	 */
	private int pkLevel = 0;
	private Gson gson = new Gson();
	// 申请连麦人数与默认标题交替显示
	private boolean showApplyCount = true;
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds the fragment. Handles 1 (head image), 5 (people/apply text) and 6 (live time).
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Messages can still be delivered after detach. Without an activity the views are not
			// touched.
			if (getActivity() == null) {
				return;
			}
			int what = message.what;
			if (what == 1) {
				String imageUrl = (String) message.obj;
				if (headImage != null) {
					if (!StringUtils.isEmpty(imageUrl) && headImage != null) {
						// hasHeadImage records whether a non-empty URL was given for the head
						// image.
						hasHeadImage = true;
						ImageLoader.getInstance().displayImage(imageUrl, headImage, headOptions);
					} else {
						hasHeadImage = false;
					}
				}
			} else if (what == 5) {
				// The applicant count alternates with the people count only for the logged-in
				// anchor with pending applications. Everyone else, or an anchor with applyCount of
				// 0, always sees the people count.
				if (StringUtils.isNotEmpty(anchorUserId)
						&& anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
					if (applyCount <= 0) {
						updatePeopleCount();
						return;
					}
					// Flips on every what == 5 message, so consecutive messages alternate between
					// the two texts.
					if (showApplyCount) {
						showApplyCount = false;
						applyMicUsersView.setText(applyText);
					} else {
						showApplyCount = true;
						updatePeopleCount();
					}
				} else {
					updatePeopleCount();
				}
			} else if (what == 6) {
				String text = (String) message.obj;
				liveTimeView.setText(text);
			}
		}
	};

    /**
     * This counter is static, so it is shared by every instance. Each panel opened in showPanel
     * adds 1, and each close branch there subtracts 1. Every branch that changes it must stay
     * paired with its opposite.
     */
    public static int overlayCount = 0;
    private FrameLayout topContainer;
    private FrameLayout floatContainer;
    private int userNum;
    private FrameLayout noticeContainer;
    private RelativeLayout topInfoLayout;

    private String pendingMessage;
    private boolean                    bottomPanelShown;           //观众列表
    private CallbackCountDownTimer countDownTimer;
    private LiveUsersAdapter adapter;
    private CallbackCountDownTimer rewardTimer;                           //申请连麦时间布局
    private MaskImageView maskBackground;
    private CustomRelativeLayout customLayout;
    private java.util.Timer pingTimer;
    private MaskImageView maskAvatar;                        //红包详情
    private FrameLayout marqueeContainer;
    private FrameLayout bottomFrame;
    private View maskView;
    private CircleTextProgressbar giftProgressbar;
    private FrameLayout screenShowContainer;
    private LinearLayout userListLayout;
    private int bottomHeight;
    private AdLiveListener.Presenter pkPresenter;
    private FrameLayout contentFrame;
    private long lastClickTime;
    private String pkUuid;
    private ImageView avatarImage;
    private FrameLayout topDanmakuContainer;
    private ImageView            bannerImage;
    private FrameLayout          danmakuBottomContainer;
    private PkRandomView randomPkView;
    private PKNotAcceptSettingDialog notAcceptDialog;
    private ImageView connectIcon;
    private ImageView adImage;
    private Button bottomButton;

    private RelativeLayout headerLayout;


    /**
     * While this stays "", both send methods drop every message.
     */
    protected String currentUserId = "";
    private String                     lastMessageId  = "";

    private String         giftClickCount = "0";
    private String pendingGiftId = null;
    private int pendingState = 0;
    private int clickCounter = 0;
    private String liveAnnounceText = "";
    private int danmakuCount = 0;
    private boolean isRedPacketCountdownOn = false;
    private int goldCoins = 0;
    private LinkedList<LiveRedPacket> pendingRedPackets = new LinkedList<>();
    private int pendingGiftIndex = 0;
    private View rootView = null;
    private boolean initialized = false;
    private int liveState = 0;
    private String memberCountText = "";
    private Float anchorPkValue;
    /**
     * Field initializers run in declaration order, and this chained assignment is the only place
     * anchorPkValue gets a value. Both PK values therefore start at 0.0F rather than null.
     */
    private Float vicePkValue = anchorPkValue = 0.0F;
    /**
     * These queues are read head-first, always at index 0. giftQueue is shared by every gift
     * player below, so whichever player runs reads the same head gift.
     */
    List<LiveGift> animationGifts = new ArrayList<LiveGift>();
    /*进入队列*/
    List<ChatRoomMember> joinedMembers = new ArrayList<ChatRoomMember>();
    private int scrollCount = 0;

    // 处理直播间内的各类广播
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the fragment has left its activity are ignored.
            if (intent == null || getActivity() == null) {
                return;
            }
            if (initialized) {
                return;
            }

            String action = intent.getAction();
            // A back press is handled one layer at a time: open overlay, then the bottom input
            // layout, then the auto-hide layout, and only then leaving or ending the live. Keep
            // this order, or one press may skip a visible layer.
            if (BroadcastActions.ACTION_BACK_PRESSED.equals(action)) {
                if (overlayCount > 0) {
                    showPanel(0, true);
                } else if (inputLayout != null && inputLayout.getVisibility() == View.VISIBLE) {
                    hideKeyboard();
                } else if (autoHideLayout != null && autoHideLayout.getVisibility() == View.VISIBLE) {
                    updateAutoHideLayout(-1);
                } else {
                    // For liveType "10" inside a running LiveAnchorActivity, living or PK asks for
                    // confirmation first. Otherwise showClosePopup may take the press. If neither
                    // applies, the end-live dialog is shown.
                    if ("10".equals(liveType)) {
                        if (LiveStateManager.getInstance().isRunning() && getActivity() instanceof LiveAnchorActivity) {
                            if (((LiveAnchorActivity) getActivity()).isLiving || ((LiveAnchorActivity) getActivity()).isPking) {
                                showConfirmDialog(((LiveAnchorActivity) getActivity()).isPking);
                                return;
                            } else {
                                if (((LiveAnchorActivity) getActivity()).showClosePopup()) {
                                    return;
                                }
                            }
                        }
                        showEndLiveDialog();
                    } else {
                        // checkIdleTimeout returning true takes the back press, so the activity is
                        // not finished.
                        if (checkIdleTimeout())
                            return;
                        getActivity().finish();
                    }
                }
            } else if (BroadcastActions.ACTION_ROOM_ERROR.equals(action)) {
                int errorIndex = intent.getIntExtra("index", 0);
                // Only index 404 leaves the room.
                if (errorIndex == 404) {
                    exitLiveRoom(true);
                }
            } else if (BroadcastActions.ACTION_LIGHT_FINISHED.equals(action)) {
                // The anchor gets the medal dialog. Everyone else loads data for the id in the
                // intent, when one is given.
                if (!StringUtils.isEmpty(liveAnchorId) && currentUserId.equals(liveAnchorId)) {
                    showMedalDialog();
                } else {
                    String anchorId = intent.getStringExtra("id");
                    if (!StringUtils.isEmpty(anchorId)) {
                        loadLiveData(anchorId);
                    }
                }
            } else if (BroadcastActions.ACTION_LIVE_PANEL.equals(action)) {
                int panelIndex = intent.getIntExtra("index", 0);
                if (panelIndex == 1) {
                    if (selectedGift != null && StringUtils.isNotEmpty(selectedGift.getMulti()) && "1".equals(selectedGift.getMulti())) {
                        // Only for multi gifts: after 2 seconds the panel closes and the progress
                        // is set to 100.
                        giftContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPanel(0, true);
                                updateGiftProgress(100);
                            }
                        }, 2000);
                    }
                } else if (panelIndex == 2) {
                    closeSendRedPacketFragment();
                    hideKeyboard();
                    String content = intent.getStringExtra("content");
                    if (StringUtils.isNotEmpty(content) && getActivity() != null) {
                        CommonDialogUtils.show(getActivity(), content, 3);
                    }
                } else if (panelIndex == 3) {
                    // The panel closes only when liveStateCode is 0 or 4.
                    if (liveStateCode == 0 || liveStateCode == 4) {
                        showPanel(0, true);
                    }
                } else if (panelIndex == 4) {
                    // Page 4 is refreshed only while the red packet show fragment is visible.
                    Fragment fragmentRed = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                    if (fragmentRed != null && fragmentRed.isVisible()) {
                        showRedPacketPage(4);
                    }
                } else if (panelIndex == 5) {
                    closeSendRedPacketFragment();
                    showRedPacketPage(5);

                } else if (panelIndex == 6) {
                    // A missing packet extra keeps the current packet. The record view is removed
                    // before page 4 opens.
                    LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                    if (redPacket != null) {
                        currentRedPacket = redPacket;
                    }
                    removeRedPacketRecord();
                    showRedPacketPage(4);
                } else if (panelIndex == 7) {
                    removeRedPacketDetail();
                } else if (panelIndex == 8) {
                    removeRedPacketRecord();
                } else if (panelIndex == 9) {
                    // showindex 1 dismisses the red packet fragment. Any other value closes it.
                    int tempIndex = intent.getIntExtra("showindex", 0);
                    if (tempIndex == 1) {
                        dismissRedPacketFragment();
                    } else {
                        closeRedPacketFragment();
                    }
                } else if (panelIndex == 10) {
                    closeGiftSendLayout();
                } else if (panelIndex == 11) { // 关闭大屏
                    // The big screen stays while keepShowing is set. Otherwise it is removed and
                    // the PK panel returns.
                    if (!LiveScreenShareFragment.keepShowing && fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_screen_show") != null && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                        removeScreenShowFragment();
                        showPkPanel();
                    }
                } else if (panelIndex == 12) { // 关闭直播资料页
                    removeLiveUserInfoFragment();
                } else if (panelIndex == 13) { // 关闭通告奖励详情页
                    removeNoticeRewardFragment();
                } else if (panelIndex == 14) {
                    closeManagerChooseFragment();
                } else if (panelIndex == 15) {
                    closeOrderListFragment();
                } else if (panelIndex == 16) {
                    canShowGift();
                } else if (panelIndex == 17) {
                    updateAutoHideLayout(-1);
                } else {
                    showPanel(0, true);
                }
            } else if (BroadcastActions.ACTION_NOTICE_REWARD.equals(action)) {
                // 通告奖励广播
                int flag = intent.getIntExtra("index", 0);
                if (flag == 1 || flag == 2) {
                    String reward = intent.getStringExtra("reward");
                    if (StringUtils.isNotEmpty(reward)) {
                        if (flag == 1) {
                            // The reward id is stored before the countdown state changes, and only
                            // flag 1 stops the timer.
                            pendingGiftId = reward;
                            handleCountdownState(1);
                            finishCountdownTimer();
                        } else if (flag == 2) {
                            handleCountdownState(2);
                            String money = intent.getStringExtra("money");
                            showRewardFragment(reward, money);
                        }
                    }
                }
            } else if ("Show_live_userinfo".equals(action)) {
                avatarUserId = intent.getStringExtra("liveLookUserid");
                liveNickname = intent.getStringExtra("liveNickname");
                isIntercation = false;
                // An open user-info panel is closed first so that panel 3 opens fresh.
                if (LiveUserInfoFragment.isShowing) {
                    // 先关闭折叠面板
                    showPanel(0, true);
                }
                showPanel(3, false);
            } else if (BroadcastActions.ACTION_RED_RECORD_CLICK.equals(action)) {
                LiveRedRecord liveRedRecord = (LiveRedRecord) intent.getSerializableExtra("RedRecord");
                if (liveRedRecord != null) {
                    avatarUserId = liveRedRecord.getUserid();
                    // This overwrites liveAnchorId with the packet name, which the light-finished
                    // branch later compares with the current user.
                    liveAnchorId = liveRedRecord.getPacketsname();
                    isIntercation = false;
                    showPanel(3, false);
                }
            } else if ("Update_Live_UserList".equals(action)) {
                if (adapter != null) {
                    adapter.setData(liveUserList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (BroadcastActions.ACTION_USER_LIST.equals(intent.getAction())) {
                    }
                }
            } else if (BroadcastActions.ACTION_GIFT_PROGRESS.equals(action)) {
                // 礼物进度显示更新
                int process = intent.getIntExtra("process", 100);
                updateGiftProgress(process);

            } else if (BroadcastActions.ACTION_CONTROL.equals(action)) {
                String control = intent.getStringExtra("control");
                // An empty control string keeps the previous command.
                if (StringUtils.isNotEmpty(control)) {
                    controlCommand = control;
                }
                int controlIndex = intent.getIntExtra("index", 0);
                if (controlIndex == 1) {
                    try {
                        String content = intent.getStringExtra("content");
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setFromUserid(currentUserId);
                        chatMessage.setCommType(8);
                        JSONObject tipObject = new JSONObject();
                        // The tip text is the stored nickname, or nothing, followed by the
                        // content.
                        tipObject.put("content", (StringUtils.isEmpty(liveNickname) ? "" : liveNickname) + content);
                        tipObject.put("type", "control");
                        chatMessage.setBody(tipObject.toString());
                        if (chatMessages != null) {
                            chatMessages.add(chatMessage);
                        }
                        if (chatAdapter != null) {
                            chatAdapter.notifyDataSetChanged();
                        }
                        updateNewMessageTip();
                    } catch (JSONException e) {
                    }
                }
            } else if (BroadcastActions.ACTION_SEND_GIFT.equals(action)) {
                // Runs for every send-gift broadcast, before the from/indexFrom checks, so the
                // coin balance is refreshed even when nothing is sent.
                loadGoldCoins();
                // With from 10, the gift and its counts are only recorded. Nothing is deducted or
                // sent on this path.
                if (intent.getIntExtra("from", 0) == 10) {
                    if ((Gift) intent.getSerializableExtra("gift") != null) {
                        selectedGift = (Gift) intent.getSerializableExtra("gift");
                        multiClickNum = intent.getStringExtra("multiClickNum");
                        totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                    }
                } else {
                    // indexFrom 1 stops here, after the balance reload but before any deduction or
                    // send.
                    if (intent.getIntExtra("indexFrom", 0) == 1) {
                        return;
                    }
                    // A gift is sent only while there is an active anchor or a mic user. Otherwise
                    // the broadcast has no effect beyond the balance reload.
                    if (hasActiveAnchor || micingUser != null) {
                        selectedGift = (Gift) intent.getSerializableExtra("gift");
                        if (selectedGift != null) {
                            multiClickNum = intent.getStringExtra("multiClickNum");//送出的个数
                            // Both strings go through parseInt. The balance must cover price times
                            // count: a price of 10 with multiClickNum "3" needs 30 coins, so 25 is
                            // refused. A balance of zero or less is always refused, even for a
                            // free gift.
                            if (goldCoins <= 0 || goldCoins < Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(multiClickNum)) {
                                ToastUtil.show("余额不足");
                                return;
                            }
                            // totalMultiGiftNum is set only after the balance check passes, and
                            // coins are deducted before sendGift runs.
                            totalMultiGiftNum = StringUtils.toInt(multiClickNum);
                            AppLogs.log("Dax", "multiClickNum--" + multiClickNum + "goldRemains--" + goldCoins);
                            deductGold();
                            bottomPanelShown = true;
                            sendLiveGift(0, selectedGift);
                        } else {
                            ToastUtil.show("礼物赠送失败");
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_ROLE_CHANGED.equals(action)) {
                // 用户角色变动
                String roleUserId = intent.getStringExtra("userid_role");//用户id
                String roleId = intent.getStringExtra("roleid");//角色id
                String roleText = intent.getStringExtra("content");//提示
                String room_id = intent.getStringExtra("roomid");//房间id
                // A null room id is treated as empty, so role changes for other rooms are dropped.
                String currentRoomId = StringUtils2.nullToEmpty(roomId);
                if (!currentRoomId.equals(room_id)) {
                    return;
                }

                // liveType changes only when the role event is for the current user.
                if (StringUtils.isNotEmpty(roleUserId) && StringUtils.isNotEmpty(currentUserId) && roleUserId.equals(currentUserId) && StringUtils.isNotEmpty(roleId)) {
                    liveType = roleId;
                }
                try {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setFromUserid(currentUserId);
                    chatMessage.setCommType(8);
                    JSONObject tipObject = new JSONObject();
                    tipObject.put("content", ApplicationBase.getUserInfo().getNickname() + roleText);
                    tipObject.put("type", "control");
                    chatMessage.setBody(tipObject.toString());
                    if (chatMessages != null) {
                        chatMessages.add(chatMessage);
                    }
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    // The role toast is not shown while liveType is "10".
                    if (getActivity() != null && !"10".equals(liveType)) {
                        ToastManager.getInstance().show(getActivity(), roleText);
                    }
                    updateNewMessageTip();
                } catch (JSONException e) {
                }
            } else if (BroadcastActions.ACTION_AD_LIVE.equals(action)) {
                String classifyTag = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(classifyTag)) {
                    return;
                }

                String[] tagParts = null;
                try {
                    // fromUserId is split on "_". Index 1 is the room id and index 2 a user id, so
                    // "roomchat_123_456" gives room "123" and user "456". Tags from other rooms
                    // are ignored.
                    tagParts = classifyTag.split("_");
                } catch (Exception e) {
                }
                int position = -1;
                if (StringUtils2.isNotEmpty(roomId) && tagParts != null && tagParts.length > 1 && roomId.equals(tagParts[1])) {
                    AdLiveEntity adEntity = (AdLiveEntity) intent.getSerializableExtra("adLiveEntity");
                    if (adEntity != null && StringUtils.isNotEmpty(adEntity.position)) {
                        // Unknown positions keep -1, and showAdLive is still called with it.
                        if ("left_1".equals(adEntity.position)) {
                            position = 1;
                        } else if ("left_2".equals(adEntity.position)) {
                            position = 2;
                        } else if ("left_3".equals(adEntity.position)) {
                            position = 3;
                        }else if ("left_23".equals(adEntity.position)) {
                            position = 23;
                        }
                        else if ("right_4".equals(adEntity.position)) {
                            position = 4;
                        }else if ("right_5".equals(adEntity.position)) {
                            position = 5;
                        }
                        bindAdViews(adEntity, position);
                    }
                }
            } else if (BroadcastActions.ACTION_XINGGUANG.equals(action)) { //星光提示
                String classifyTag = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(classifyTag)) {
                    return;
                }

                String[] tagParts = classifyTag.split("_");
                if (tagParts.length > 1 && roomId.equals(tagParts[1])) {
                    XingguanEntity xingguangEntity = (XingguanEntity) intent.getSerializableExtra("xingguang");
                    if (xingguangEntity != null) {
                        AppLogs.log("Dax_", "xingguang_back_url==" + xingguangEntity.toString());
                        try {
                            // The icon goes to uiHandler only when the third tag segment equals
                            // the anchor id.
                            if (StringUtils.isNotEmpty(xingguangEntity.getIcon()) && tagParts.length > 2 && tagParts[2].equals(anchorUserId)) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = xingguangEntity.getIcon();
                                uiHandler.sendMessage(msg);
                            }

                            // The animation dialog is shown only to the anchor.
                            if (!StringUtils.isEmpty(anchorUserId) && anchorUserId.equals(ApplicationBase.userInfo.getUserid())) {
                                XGTHMLAnimEntity xgthmlEntity = new XGTHMLAnimEntity();
                                xgthmlEntity.setType(0);
                                xgthmlEntity.setLevel(xingguangEntity.getLevel());
                                xgthmlEntity.setDescription(xingguangEntity.getContent());
                                showXgThDialog(xgthmlEntity);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_MEMBER_JOIN.equals(action)) {
                // 提示用户进入房间
                String classifyTag = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(classifyTag) || !classifyTag.contains("roomchat")) {
                    return;
                }
                String[] tagParts = classifyTag.split("_");
                // The anchor's own join is not added to the viewer count.
                if (tagParts.length > 2 && (!tagParts[2].equals(anchorUserId))) {
                    userNum += 1;
                    memberCountText = String.valueOf(userNum);
                }

                if (StringUtils.isNotEmpty(roomId) && roomId.equals(tagParts[1])) {
                    ChatRoomMember chatRoomMember = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                    if (chatRoomMember != null) {
                        try {
                            String live_invisible = "0";
                            String noble_level_num = "0";

                            // Member properties are strings with a prefix, so "nobleLevel_3"
                            // becomes "3". Both values stay "0" when the property is absent.
                            final Iterator<String> iterator = chatRoomMember.userExt.propertys.iterator();
                            while (iterator.hasNext()) {
                                final String property = iterator.next();
                                if (property.contains("liveInvisible")) {
                                    live_invisible = property.replace("liveInvisible_", "");
                                }
                                if (property.contains("nobleLevel")) {
                                    noble_level_num = property.replace("nobleLevel_", "");
                                }
                            }

                            // Invisible members get no chat line and no entry animation. The ping
                            // task below still runs for them.
                            if (live_invisible.equals("0")) {
                                ChatMessage chatMessage = new ChatMessage();
                                chatMessage.setFromUserid(chatRoomMember.userid);
                                chatMessage.setCommType(8);
                                chatMessage.setShowName(chatRoomMember.nickname);
                                JSONObject tipObject = new JSONObject();
                                tipObject.put("nickname", chatRoomMember.nickname);
                                lastNickname = chatRoomMember.nickname;
                                if (chatRoomMember.userExt != null && chatRoomMember.userExt.vehicle != null && !StringUtils.isEmpty(chatRoomMember.userExt.vehicle.getCarname())) {
                                    if (isPrivateRoom() || isPrivateLive()) {
                                        tipObject.put("content", "开着" + chatRoomMember.userExt.vehicle.getCarname() + "进入私播间");
                                    } else {
                                        tipObject.put("content", "开着" + chatRoomMember.userExt.vehicle.getCarname() + "进入直播间");
                                    }
                                    tipObject.put("gifttype", chatRoomMember.userExt.vehicle.getGifttype());
                                } else {
                                    if (isPrivateRoom() || isPrivateLive()) {
                                        tipObject.put("content", "加入了私播");
                                    } else {
                                        tipObject.put("content", "加入了直播");
                                    }
                                }
                                tipObject.put("type", "join_live");
                                chatMessage.setBody(tipObject.toString());
                                if (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null) {
                                    chatMessage.setUserExt(chatRoomMember.userExt);
                                }
                                // The text is cleared first and the message is stored as a tag
                                // under tv_message before setMessageView fills the view.
                                messageView.setText("");
                                messageView.setTag(R.id.tv_message, chatMessage);
                                chatAdapter.setMessageView(messageView, msgLayout, chatMessage);
                                chatAdapter.notifyDataSetChanged();
                                updateNewMessageTip();

                                // The entry animation is queued when the noble level is 3 or more,
                                // or when the member has properties and a non-empty anim other
                                // than "0".
                                if (StringUtils.toInt(noble_level_num) >= 3 || (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null && chatRoomMember.userExt.propertys.size() > 0 && !StringUtils.isEmpty(chatRoomMember.userExt.anim) && !"0".equals(chatRoomMember.userExt.anim))) {
                                    joinedMembers.add(chatRoomMember);
                                    showNobilityEnter();
                                }
                            }


                            if (isPrivateRoom() || isPrivateLive()) {
                                // In private rooms or lives, a join from anyone other than
                                // getSourceTag() starts the ping task. A quit cancels it.
                                if (tagParts.length > 2 && !tagParts[2].equals(getSourceTag())) {
                                    startPingTask();
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_GIFT_ANIMATION.equals(action)) {
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                handleLiveGift(liveGift);
            } else if (BroadcastActions.ACTION_SCREENSHOT.equals(action)) {
                String url = intent.getStringExtra("sreenimage");
                // A toast is shown only when the screenshot url is empty.
                if (!StringUtils.isNotEmpty(url)) {
                    ToastUtil.show("截屏失败");
                }
            } else if (BroadcastActions.ACTION_GIFT_MESSAGE.equals(action)) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                handleGiftMessage(chatMessage);
            } else if (BroadcastActions.ACTION_TIP_MESSAGE.equals(action)) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                if (chatMessage != null) {
                    // Tips without a recipient are dropped.
                    if (StringUtils.isEmpty(chatMessage.getToUserid())) {
                        return;
                    }
                    if (chatMessage.getCommType() == 8) {
                        try {
                            //添加到列表
                            if (!StringUtils.isEmpty(chatMessage.getTipContent()) && "visitant".equals(chatMessage.getTipContent())) {
                                // "visitant" tips go to the head of the list. All other tips are
                                // appended.
                                chatMessages.add(0, chatMessage);
                            } else {
                                chatMessages.add(chatMessage);
                            }
                            chatAdapter.notifyDataSetChanged();
                            updateNewMessageTip();
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_MEMBER_ACTIONS.equals(action)) {
                // 成员变更提示
                String classifyTag = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(classifyTag) || !classifyTag.contains("roomchat")) {
                    return;
                }
                String[] fromTemp = null;
                try {
                    fromTemp = classifyTag.split("_");
                } catch (Exception e) {
                }
                if (roomId != null && fromTemp != null && fromTemp.length > 1 && roomId.equals(fromTemp[1])) {
                    ArrayList<MemberAction> memberActionList = (ArrayList<MemberAction>) intent.getSerializableExtra("memberActionList");
                    if (memberActionList != null) {
                        for (int i = 0; i < memberActionList.size(); i++) {
                            MemberAction member = memberActionList.get(i);
                            if (member != null) {
                                // A failed join (Status "0") for the current user shows the
                                // message and closes the room.
                                if ("join".equals(member.action) && "0".equals(member.Status)) {
                                    if (ApplicationBase.getUserInfo().getUserid().equals(member.UserID) && !getActivity().isFinishing()) { // once: the other overlay finds it closing
                                        ToastUtil.show(member.content);
                                        getActivity().finish();
                                    }
                                }
                                if ("quit".equals(member.action) && "1".equals(member.Status)) {
                                    // When the anchor quits, viewers go to the ended screen.
                                    // liveListGson is forwarded only when the activity is tracked
                                    // and its own intent carries it.
                                    if (StringUtils.isNotEmpty(anchorUserId) && anchorUserId.equals(member.UserID)) {
                                        //主播掉线
                                        Intent endedIntent = new Intent(getActivity(), LiveEndedActivity.class);
                                        endedIntent.putExtra("roomid", roomId);
                                        endedIntent.putExtra("userId", anchorUserId);
                                        if (getActivity() != null && ActivityResolver.getInstance().isTracked(getActivity()) && getActivity().getIntent().hasExtra("liveListGson")) {
                                            endedIntent.putExtra("liveListGson", getActivity().getIntent().getStringExtra("liveListGson"));
                                        }
                                        endedIntent.putExtra("live_type", isPrivateRoom() ? "private" : "");
                                        startActivity(endedIntent);
                                        getActivity().finish();
                                    } else {
                                        //看客掉线
                                        userNum -= 1;
                                        memberCountText = String.valueOf(userNum);
                                        if (isPrivateRoom() || isPrivateLive()) {
                                            ChatMessage chatMessage = new ChatMessage();
                                            chatMessage.setShowName(member.nickname);
                                            chatMessage.setFromUserid(member.UserID);
                                            chatMessage.setCommType(8);
                                            JSONObject tipObject = new JSONObject();
                                            try {
                                                tipObject.put("nickname", lastNickname);
                                                if (isPrivateRoom() || isPrivateLive()) {
                                                    tipObject.put("content", "退出了私播");
                                                } else {
                                                    tipObject.put("content", "退出了直播");
                                                }
                                                tipObject.put("type", "join_live");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            chatMessage.setBody(tipObject.toString());
                                            messageView.setText("");
                                            messageView.setTag(R.id.tv_message, chatMessage);
                                            chatAdapter.setMessageView(messageView, msgLayout, chatMessage);
                                            chatAdapter.notifyDataSetChanged();
                                            updateNewMessageTip();

                                            if (isPrivateLive()) {
                                                exitLiveRoom(false);
                                            }
                                        }
                                    }
                                    if (isPrivateRoom() || isPrivateLive()) {
                                        cancelPingTask();
                                    }
                                }
                                if ("kick".equals(member.action)) {//踢出房间
                                    // The "From" extra names who issued the kick. When it is the
                                    // current user, the result is reported to them.
                                    String toUserFrom = intent.getStringExtra("From");
                                    if (ApplicationBase.getUserInfo().getUserid().equals(toUserFrom)) {//自己为踢出人
                                        if ("1".equals(member.Status)) {
                                            try {
                                                ChatMessage chatMessage = new ChatMessage();
                                                chatMessage.setFromUserid(toUserFrom);
                                                chatMessage.setCommType(8);
                                                JSONObject tipObject = new JSONObject();
                                                tipObject.put("content", member.nickname + "已被管理员踢出房间");
                                                tipObject.put("type", "kick_out");
                                                chatMessage.setBody(tipObject.toString());
                                                if (chatMessages != null) {
                                                    chatMessages.add(chatMessage);
                                                }
                                                if (chatAdapter != null) {
                                                    chatAdapter.notifyDataSetChanged();
                                                }
                                                updateNewMessageTip();
                                            } catch (JSONException e) {
                                            }
                                            showPanel(0, true);
                                        } else {
                                            ToastUtil.show(member.content);//自己踢出别人失败
                                        }
                                    } else {//被踢
                                        if (ApplicationBase.getUserInfo().getUserid().equals(member.UserID)) {//自己被踢
                                            if ("1".equals(member.Status) && !getActivity().isFinishing()) {//自己被踢成功 (once: the other overlay finds it closing)
                                                ToastUtil.show(member.content);
                                                getActivity().finish();
                                                // Returning here skips the remaining actions in the
                                                // list once the current user has been kicked.
                                                return;
                                            }
                                        } else {
                                            try {
                                                //添加到列表
                                                ChatMessage chatMessage = new ChatMessage();
                                                chatMessage.setFromUserid(toUserFrom);
                                                chatMessage.setCommType(8);
                                                JSONObject tipObject = new JSONObject();
                                                tipObject.put("content", member.nickname + "已被踢出直播间");
                                                tipObject.put("type", "kick_out");
                                                chatMessage.setBody(tipObject.toString());
                                                if (chatMessages != null) {
                                                    chatMessages.add(chatMessage);
                                                }
                                                if (chatAdapter != null) {
                                                    chatAdapter.notifyDataSetChanged();
                                                }
                                                updateNewMessageTip();
                                            } catch (JSONException e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    AppLogs.log("Dax", "liveRoomId--" + roomId + "--split--" + fromTemp[1]);
                }
            } else if (BroadcastActions.ACTION_LIVE_WARNING.equals(action)) {
                if (getView() == null || !getView().isShown()) {
                    return; // the screen's other overlay, not shown, leaves the warning to the one shown
                }
                String warning = intent.getStringExtra("desc");
                String showType = intent.getStringExtra("key_live_warning_window");
                showMarquee(warning);
                // The marquee is always shown. The dialog appears only when the window flag is
                // "1".
                if ("1".equals(showType)) {
                    showWarningDialog(warning);
                }
            } else if (BroadcastActions.ACTION_LIVE_END.equals(action)) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return; // the screen's other overlay has already opened the ended page
                }
                // A private live goes to the ending screen. Every other live goes to the ended
                // screen, with liveListGson forwarded when present.
                if (isPrivateLive()) {
                    Intent endingIntent = new Intent(getActivity(), LiveEndingActivity.class);
                    endingIntent.putExtra("roomid", roomId);
                    endingIntent.putExtra("userId", anchorUserId);
                    endingIntent.putExtra("live_type", isPrivateLive() ? "private" : "");
                    startActivity(endingIntent);
                    getActivity().finish();
                } else {
                    Intent endedIntent = new Intent(getActivity(), LiveEndedActivity.class);
                    endedIntent.putExtra("roomid", roomId);
                    endedIntent.putExtra("userId", anchorUserId);
                    endedIntent.putExtra("live_type", isPrivateRoom() ? "private" : "");
                    if (getActivity() != null && ActivityResolver.getInstance().isTracked(getActivity()) && getActivity().getIntent().hasExtra("liveListGson")) {
                        endedIntent.putExtra("liveListGson", getActivity().getIntent().getStringExtra("liveListGson"));
                    }
                    startActivity(endedIntent);
                    getActivity().finish();
                }
            } else if (BroadcastActions.ACTION_DANMAKU.equals(action)) {
                int flag = intent.getIntExtra("DANMAKU_TAG", 0);
                if (flag == 1) {
                    // The newest danmaku layer is the last child. An empty container returns null,
                    // so a layer is started from the queue. A full layer is closed to new items
                    // before the next one is started.
                    DanmakuFrameLayout danmakuFrameLayoutTop = (DanmakuFrameLayout) topDanmakuContainer.getChildAt(topDanmakuContainer.getChildCount() - 1);
                    if (danmakuFrameLayoutTop == null) {
                        showDanmakuFromQueueOne();
                    } else {
                        if (danmakuFrameLayoutTop.isFull()) {
                            danmakuFrameLayoutTop.setCanAddDanmakuItem(false);
                            showDanmakuFromQueueOne();
                        }
                    }
                } else if (flag == 2) {
                    DanmakuFrameLayout danmakuFrameLayoutBottom = (DanmakuFrameLayout) danmakuBottomContainer.getChildAt(danmakuBottomContainer.getChildCount() - 1);
                    if (danmakuFrameLayoutBottom == null) {
                        showDanmakuFromQueueTwo();
                    } else {
                        if (danmakuFrameLayoutBottom.isFull()) {
                            danmakuFrameLayoutBottom.setCanAddDanmakuItem(false);
                            showDanmakuFromQueueTwo();
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_RED_PACKET.equals(action)) {
                // 显示抢红包界面
                final LiveRedPacket liveRedPacketObject = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String roomIdTemp = intent.getStringExtra("roomid");

                if (StringUtils.isNotEmpty(roomIdTemp) && StringUtils.isNotEmpty(roomId) && roomIdTemp.equals(roomId) && liveRedPacketObject != null) {
                    // While liveStateCode is positive and not 4, packets wait in
                    // pendingRedPackets. Otherwise the packet becomes current and page 2 is shown.
                    if (liveStateCode > 0 && liveStateCode != 4) {
                        //添加到列表
                        if (pendingRedPackets != null) {
                            pendingRedPackets.add(liveRedPacketObject);
                        }
                    } else {
                        currentRedPacket = liveRedPacketObject;
                        showRedPacketPage(2);
                    }
                }

            } else if (BroadcastActions.ACTION_RED_PACKET_NEXT.equals(action)) {
                // Shows the next queued red packet.
                showNextRedPacket(true);
            } else if (BroadcastActions.ACTION_FOCUS_CHANGED.equals(action)) {
                // 隐藏/显示关注按钮
                boolean on = intent.getBooleanExtra("focus", false);
                // Following hides the follow button. Unfollowing shows it again.
                if (on) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                }
            } else if (BroadcastActions.ACTION_BECOME_VIP.equals(action)) {
                String content = intent.getStringExtra("content");
                try {
                    //添加到列表
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setFromUserid("");
                    chatMessage.setCommType(8);
                    JSONObject tipObject = new JSONObject();
                    tipObject.put("content", content);
                    tipObject.put("type", "becomevip");
                    chatMessage.setBody(tipObject.toString());
                    if (chatMessages != null) {
                        chatMessages.add(chatMessage);
                    }
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    updateNewMessageTip();
                } catch (JSONException e) {
                }
            } else if (BroadcastActions.ACTION_GIFT_SELECTED.equals(action)) {
                // This local variable shadows the selectedGift field, so the field is not changed
                // here. gift_type "2" opens red packet page 3. Any other valid gift opens the
                // airdrop dialog.
                Gift selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null && "2".equals(selectedGift.getGift_type())) {
                    closeGiftSendLayout();
                    showRedPacketPage(3);
                } else if (GiftValidator.isValid(selectedGift)) {
                    showAirDropDialog();
                }
            } else if (BroadcastActions.ACTION_MEDAL_ANIM.equals(action)) {
                // The intent is read again when the runnable fires, 4 seconds after the broadcast.
                bottomButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MedalAnimEntity medalAnim = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                        showMedalAnim(medalAnim);
                    }
                }, 4000);

            } else if (BroadcastActions.ACTION_GIFT_MEDAL_ANIM.equals(action)) {
                MedalAnimEntity medalAnim = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                showMedalDialog(medalAnim);

            } else if (BroadcastActions.ACTION_SHOW_CONTENT.equals(action)) {
                String content = intent.getStringExtra("content");
                if (!StringUtils.isEmpty(content)) {
                    showConfirmDialog(content);
                }
            } else if (BroadcastActions.ACTION_HIDE_REWARD_NOTICE.equals(action)) {
                hideRewardNotice();
            } else if (BroadcastActions.ACTION_XGTHML_ANIM.equals(action)) {
                XGTHMLAnimEntity xgThEntity = (XGTHMLAnimEntity) intent.getSerializableExtra("xgthmlAnim");
                showXgThDialog(xgThEntity);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_SYSTEM_RED_PACKET)) {
                // 显示系统红包广播弹框
                LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                SystemRedPacketShowFragment showFragment = new SystemRedPacketShowFragment();
                showFragment.setListener(ContentFragment.this);
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", redPacket);
                showFragment.setArguments(bundle);
                FragmentTransaction mTransaction = fragmentManager.beginTransaction();
                // Uses the same tag that the index 4 branch looks up. It is added to the back
                // stack so a back pop removes it. commitAllowingStateLoss lets the commit go
                // through after state has been saved, at the cost of that state not being
                // restored.
                mTransaction.add(R.id.fl_set_gift_container, showFragment, "LiveShowRedPacketFragment")
                        .addToBackStack("LiveShowRedPacketFragment");
                mTransaction.commitAllowingStateLoss();
            } else if (intent.getAction().equals(BroadcastActions.ACTION_WATCH_ANGEL)) {
                // 修改守护天使信息
                LiveRoomInfo.WatchAngel watchAngel = (LiveRoomInfo.WatchAngel) intent.getSerializableExtra("watchAngel");
                // The angel is replaced only when both it and the room info are present.
                if (watchAngel != null && roomInfo != null) {
                    roomInfo.setWatch_angel(watchAngel);
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_HOT_LIST)) {
                CmdBean cmdBean = (CmdBean) intent.getSerializableExtra("hotlist");
                showCmdBar(cmdBean);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_AIRDROP)) {
                AirDropCmdData airDropCmdData = (AirDropCmdData) intent.getSerializableExtra("airdrop_cmd_data");
                // Airdrop commands for other rooms are dropped.
                if (airDropCmdData != null && StringUtils2.isNotEmpty(roomId) && roomId.equals(airDropCmdData.getRoomid())) {
                    queueAirDropCmd(airDropCmdData);
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_CAPTURE_RESULT)) {
                String uuid = intent.getStringExtra("uuid");
                // Only a result whose uuid matches this fragment's pkUuid is handled. The
                // instanceof test also rejects a null extra, and the call needs API 21 or later.
                if (StringUtils2.isNotEmpty(pkUuid) && pkUuid.equals(uuid)) {
                    final int resultCode = intent.getIntExtra("resultCode", -1);
                    final Parcelable data = intent.getParcelableExtra("data");
                    if (data instanceof Intent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        onScreenRecordResult(resultCode, (Intent) data);
                    }
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_CLOSE_PANEL)) {
                showPanel(0, true);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_INVITE_PK)) {
                // An anchor who is already living or in a PK ignores incoming invites.
                if (getActivity() instanceof LiveAnchorActivity) {
                    LiveAnchorActivity anchorActivity = (LiveAnchorActivity) getActivity();
                    if (anchorActivity.isLiving || anchorActivity.isPking) {

                        return;
                    }
                }
                InvitePkReceiverBean pkReceiverBean = (InvitePkReceiverBean) intent.getSerializableExtra("InvitePkReceiverBean");
                // Only invites addressed to the current user open the dialog.
                if (pkReceiverBean != null && StringUtils2.nullToEmpty(currentUserId).equals(pkReceiverBean.getUserid())) {
                    invitePkDialog = new InvitePkBottomDialog(getActivity());
                    invitePkDialog.setData(pkReceiverBean);
                    invitePkDialog.setRoomId(roomId);
                    invitePkDialog.setListener(new BaseDialog.OnDialogListener() {
                        @Override
                        public void onItemClick(int pos, Object object) {
                            if (pos == 0 && object instanceof InvitePkReceiverBean) {
                                notAcceptDialog = new PKNotAcceptSettingDialog(getActivity());
                                notAcceptDialog.setData((InvitePkReceiverBean) object);
                                notAcceptDialog.setRoomId(roomId);
                                notAcceptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // After the settings dialog closes, the invite dialog is
                                        // shown again, but only while the live state is active.
                                        if (invitePkDialog != null && LiveStateManager.getInstance().isActive) {
                                            invitePkDialog.show();
                                        }
                                    }
                                });
                                notAcceptDialog.setListener(new BaseDialog.OnDialogListener() {
                                    @Override
                                    public void onClick(int value) {
                                    }

                                    @Override
                                    public void onItemClick(int position1, Object obj1) {

                                        // Choosing an item in the settings dialog closes both
                                        // dialogs.
                                        if (invitePkDialog != null && LiveStateManager.getInstance().isActive) {
                                            invitePkDialog.dismiss();
                                        }
                                        notAcceptDialog.dismiss();
                                    }
                                });
                                notAcceptDialog.show();
                            }
                        }

                        @Override
                        public void onClick(int position) {

                        }
                    });

                    // Gift, keyboard, user-info and PK overlays are cleared so the invite dialog
                    // is not hidden behind them.
                    closeGiftSendLayout();
                    hideKeyboard();
                    removeLiveUserInfoFragment();
                    hideGiftPkFragment();
                    invitePkDialog.show();

                }

            } else if (intent.getAction().equals(BroadcastActions.ACTION_LIVE_TOAST)) {
                LiveToastBean toastBean = (LiveToastBean) intent.getSerializableExtra("LiveToastBean");
                if (toastBean != null) {
                    // The refuse-restart action sends its event even when there is no toast text.
                    if ("refuse_restart_pk".equals(toastBean.getAction())) {
                        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0185"));
                    }
                    if (StringUtils2.isNotEmpty(toastBean.getToast())) {
                        // The toast shows for everyone when all is "1". Otherwise only the named
                        // user sees it.
                        boolean isShow = "1".equals(toastBean.getAll()) || StringUtils2.nullToEmpty(currentUserId).equals(toastBean.getUserid());
                        if (isShow) {
                            ToastUtil.showTip(toastBean.getToast());
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_REFRESH_PLAY.equals(intent.getAction())) {
                if (getActivity() instanceof LivePlayActivity) {
                    // Only the play activity reloads the chat list here.
                    loadChatList();
                }
            } else if (BroadcastActions.ACTION_REFRESH_WITH_TOAST.equals(intent.getAction())) {
                String toast = intent.getStringExtra("toast");
                // The toast is limited to the play activity, but the chat list is reloaded on
                // every screen.
                if (getContext() instanceof LivePlayActivity && StringUtils2.isNotEmpty(toast)) {
                    ToastUtil.showTip(toast);
                }
                loadChatList();
            } else if (intent.getAction().equals(BroadcastActions.ACTION_RANDOM_PK)) {
                LiveRandPkBean randPkBean = (LiveRandPkBean) intent.getSerializableExtra("LiveRandPkBean");

                if (randomPkView != null) {
                    // A null bean hides the random PK view. A new bean is ignored while the view
                    // is already visible.
                    if (randPkBean == null) {
                        if (randomPkView.getVisibility() == View.VISIBLE) {
                            randomPkView.hide();
                        }
                    } else {
                        if (randomPkView.getVisibility() != View.VISIBLE) {
                            randomPkView.setPkBean(randPkBean);
                            randomPkView.show();
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_PK_AGAIN.equals(intent.getAction())) {
                // Restart offers are handled only by an anchor currently in a PK.
                if (getActivity() instanceof LiveAnchorActivity) {
                    if (!((LiveAnchorActivity) getActivity()).isPking) {
                        return;
                    }
                    LiveAgainBean liveAgainBean = (LiveAgainBean) intent.getSerializableExtra("liveAgainBean");
                    if (liveAgainBean == null) {
                        return;
                    }


                    // A dialog that is already showing gets the new data instead of a second
                    // dialog opening on top.
                    if (pkRestartDialog != null && pkRestartDialog.isShowing()) {
                        pkRestartDialog.setData(liveAgainBean);
                        pkRestartDialog.setRoomId(roomId);
                    } else {
                        pkRestartDialog = new PkReStartOrAgainDialog(getActivity());
                        pkRestartDialog.setData(liveAgainBean);
                        pkRestartDialog.setRoomId(roomId);
                        pkRestartDialog.show();
                    }
                }
            } else if (BroadcastActions.ACTION_PK_VALUE.equals(intent.getAction())) {
                String userid = intent.getStringExtra("otherUserid");
                String pkValue = intent.getStringExtra("pkValue");
                // PK values are applied only for the current opposing mic user and only before the
                // PK view has ended.
                if (pkData == null) {
                    return;
                }
                if (pkData.getMicinguser() == null) {
                    return;
                }
                if (StringUtils2.isEmpty(userid)) {
                    return;
                }

                if (!userid.equals(pkData.getMicinguser().getUserid())) {
                    return;
                }

                if (pkView == null) {
                    return;
                }
                if (pkView.isEnded()) {
                    return;
                }
                pkView.updatePkValue(userid, StringUtils.toInt(pkValue));
            } else if (BroadcastActions.ACTION_PK_REFRESH.equals(intent.getAction())) {
                if (getActivity() instanceof LiveAnchorActivity) {
                    if (StringUtils2.isNotEmpty(roomId)) {
                        // Only the anchor side reloads the PK status, and only when the room id is
                        // known.
                        pkPresenter.loadPkStatus(roomId);
                    }
                }


            } else if (BroadcastActions.ACTION_PK_RESULT.equals(intent.getAction())) {
                LiveEndPKBean pkResult = (LiveEndPKBean) intent.getSerializableExtra("pkResult");
                //区分主与副
                if (pkData == null) {
                    return;
                }
                if (pkResult == null) {
                    return;
                }
                if (pkView == null) {
                    return;
                }
                if (pkView.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Win counts and PK values are overwritten only when the result carries a
                // non-empty value. The stored value is then parsed into the field the view reads.
                if (pkData.getMicinguser() != null) {
                    if (StringUtils2.isNotEmpty(pkResult.getOther_user_win_num())) {
                        pkData.getMicinguser().setWin_num(pkResult.getOther_user_win_num());
                    }
                    if (StringUtils2.isNotEmpty(pkResult.getPkvalue())) {
                        pkData.getMicinguser().setPkvalue(pkResult.getPkvalue());
                    }
                    if (StringUtils.isNotEmpty(pkData.getMicinguser().getPkvalue())) {
                        vicePkValue = Float.parseFloat(pkData.getMicinguser().getPkvalue());
                        pkView.setVicePkValue(vicePkValue);
                    }
                }
                if (pkData.getLiveuser() != null) {
                    if (StringUtils2.isNotEmpty(pkResult.getLiveuser_win_num())) {
                        pkData.getLiveuser().setWin_num(pkResult.getLiveuser_win_num());
                    }
                    if (StringUtils2.isNotEmpty(pkResult.getLivepkvalue())) {
                        pkData.getLiveuser().setPkvalue(pkResult.getLivepkvalue());
                    }
                    // stop_win is copied even when the result has no value for it.
                    pkData.getLiveuser().setStop_win(pkResult.getStop_win());
                    if (StringUtils.isNotEmpty(pkData.getLiveuser().getPkvalue())) {
                        anchorPkValue = Float.parseFloat(pkData.getLiveuser().getPkvalue());
                        pkView.setAnchorPkvalue(anchorPkValue);
                    }
                }

                // The view is refreshed once, after both sides have been updated.
                pkView.refresh(true);

            } else if (BroadcastActions.ACTION_PK_INTERCATION_STATUS.equals(intent.getAction())) {
                LivePkIntercationStatusBean pkIntercationStatusBean = (LivePkIntercationStatusBean) intent.getSerializableExtra("KEY_DATA");
                if (pkIntercationStatusBean == null) {
                    return;
                }
                if (pkView == null) {
                    return;
                }
                if (pkView.getVisibility() != View.VISIBLE) {
                    return;
                }

                // Only "1" turns interaction on. Any other status turns it off.
                intercationOn = "1".equals(pkIntercationStatusBean.getIntercation_status());
                pkView.setIntercation(intercationOn);
            } else if (BroadcastActions.ACTION_PK_INTERCATION_INVITE.equals(intent.getAction())) {
                if (getContext() instanceof LiveAnchorActivity) {

                    if (!((LiveAnchorActivity) getContext()).isPking) {
                        return;
                    }
                    LivePkIntercationInviteBean toastBean = (LivePkIntercationInviteBean) intent.getSerializableExtra("KEY_DATA");
                    if (toastBean == null) {
                        return;
                    }

                    // A second interaction invite is ignored while one is still showing.
                    if (pkInviteDialog != null && pkInviteDialog.isShowing()) {
                        return;
                    }
                    pkInviteDialog = new PkInviteIntercationDialog(getContext());
                    pkInviteDialog.setContent(toastBean.getContent());
                    // The refuse countdown arrives as a string and is converted with
                    // StringUtils.toInt.
                    pkInviteDialog.setCountdown(StringUtils.toInt(toastBean.getRefuse_show_time()));
                    pkInviteDialog.setButtonText(toastBean.getAccept_button(), toastBean.getRefuse_button(), "");
                    pkInviteDialog.setListener(new BaseDialog.OnDialogListener() {
                        @Override
                        public void onItemClick(int pos, Object object) {

                        }

                        @Override
                        public void onClick(int pos) {
                            // Button 0 answers "1". The ok/cancel picker below either accepts or
                            // answers "0", then always dismisses the dialog.
                            if (pos == 0) {
                                if (pkPresenter != null) {
                                    pkPresenter.answerIntercation(toastBean.getFrom_userid(), toastBean.getFrom_roomid(), roomId, "1");
                                }
                            }
                        }
                    });
                    pkInviteDialog.setDialogPickListener(DialogEnum.DialogType.ok_cancel, (pick, dialogs, data, extra) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            if (pkPresenter != null) {
                                pkPresenter.acceptIntercation(toastBean.getFrom_userid(), toastBean.getFrom_roomid(), roomId);
                            }
                        } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                            if (pkPresenter != null) {
                                pkPresenter.answerIntercation(toastBean.getFrom_userid(), toastBean.getFrom_roomid(), roomId, "0");
                            }
                        }
                        dialogs.dismiss();
                    });
                    pkInviteDialog.show();
                }
            }
        }
    };
    private Timer refreshTimer;
    private String listPackets;
    private int selectedIndex;                          //发送红包界面
    private RelativeLayout giftFrameRelativeLayout;
    private GiftFrameLayout giftLayout2;
    private CallbackCountDownTimer applyTimer;
    private CallbackCountDownTimer followTimer;
    private CallbackCountDownTimer barrageTimer;
    private int giftValueTotal;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private String recordUuid;
    private boolean inPkMode;
    private TextView liveUsersCountView;
    /**
     * 存放显示PK选择身价的fragment
     */
    private FrameLayout contentLayout;
    private EnterFrameLayout    enterFrame;
    private FrameLayout redShowCountdownLeft;
    private FrameLayout redShowCountdownRight;
    private RelativeLayout giftLayout;
    private String lastAnchorId;                    //会议布局
    private GuardGiftFrameLayout guardGiftFrame;
    private String liveUsername = "";
    // 红包页面是否显示中
    private boolean isLiveStarted = false;
    private int maxStarValue = 0;
    private String listDiffValue = "0";

    /**
     * 已发过普通文本消息的用户，每个用户只展示一次
     */
    private List<String> fromUserIds = new ArrayList<>();
    private Map<String, List<LiveGift>> pendingGiftMap = new HashMap<>();
    private int stickerFollowTime = 0;





    // *********************************聊天消息弹幕队列***********************************************************
    // 两条队列分别在两个弹幕容器中显示

    List<ChatMessage> topDanmakuQueue = new ArrayList<>();

    /*待聊天信息队列*/
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<ChatMessage>();
    /*礼物队列*/
    List<LiveGift> giftQueue = new ArrayList<LiveGift>();

    /*礼物动画是否正在显示*/
    private boolean giftLayoutShowing = false;

    /**
     * Handles the server's replies to messages this client sent. Only single-chat gift messages
     * change state here, and a "kick_out" reply is received but does nothing.
     */
    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {
        @Override
        public void getMessgeContact(String destID, String receiver, String retVal, int retCode, int msgType, String flag) {
            String resultData = Base64.decodeStr(retVal, 2);
            try {
                // The decoded payload "error" marks a failed send and is dropped before any JSON
                // parsing.
                if ("error".equals(resultData)) {
                    return;
                }
                if (!StringUtils2.isEmpty(resultData)) {
                    AppLogs.log("jdoe", "发出消息的返回码:" + retCode);
                    AppLogs.log("jdoe", "发出消息的回调信息:" + resultData);
                    final JSONObject jsonObject = new JSONObject(resultData);
                    String cmd = jsonObject.getString("cmd");

                    if ("ClientMsg".equals(cmd)) {//单聊消息
                        jsonObject.getString("MsgID");

                        if ("gift".equals(jsonObject.getString("MsgType")) && jsonObject.has("Message")) {
                            String message = jsonObject.getString("Message");
                            final JSONObject messageObject = new JSONObject(message);
                            if (messageObject.has("gift")) {//礼物信息
                                String gift = messageObject.getJSONObject("gift").toString();
                                final Gift giftByJson = GiftDao.parseGift(gift);
                                // Gifts without a price add no value. The fragment must still be
                                // attached, because the total and the star display are changed on
                                // the UI thread.
                                if (!StringUtils2.isEmpty(giftByJson.getPrice()) && getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String to = "";
                                            String num = "";
                                            try {
                                                // Only the first Forward entry is taken as the
                                                // receiver. If parsing fails partway, num falls back
                                                // to "1" but a receiver already read is kept.
                                                if (messageObject.has("Forward")) {
                                                    String forward = messageObject.getJSONArray("Forward").toString();
                                                    final JSONArray forwordArray = new JSONArray(forward);
                                                    if (forwordArray.length() > 0) {
                                                        to = forwordArray.getString(0);
                                                    }
                                                }
                                                if (messageObject.has("giftNum")) {
                                                    num = messageObject.getString("giftNum");
                                                } else {
                                                    num = "1";
                                                }
                                            } catch (JSONException e) {
                                                num = "1";
                                            }
                                            // Only gifts addressed to the current anchor count
                                            // toward giftValueTotal. For example, price "10" with
                                            // giftNum "3" adds 30, and a missing giftNum counts as
                                            // 1.
                                            if (!StringUtils2.isEmpty(to)) {
                                                if (to.equals(anchorUserId)) {
                                                    int giftPri = StringUtils2.toInt(giftByJson.getPrice());
                                                    if (!StringUtils2.isEmpty(num)) {
                                                        giftPri = giftPri * Integer.parseInt(num);
                                                    } else {
                                                        giftPri = giftPri * 1;
                                                    }
                                                    giftValueTotal = giftValueTotal + giftPri;
                                                }
                                            }
                                            // This runs for every priced gift, including ones not
                                            // sent to the anchor.
                                            updateStarValue();
                                        }
                                    });
                                }
                            }
                        }

                    } else if ("kick_out".equals(cmd)) {//被逐出

                    }
                }
            } catch (JSONException e) {
                // A malformed reply is logged and ignored, and no state changes.
                AppLogs.log("ContentFragment", "error " + e.getLocalizedMessage());

            }

        }

    };

    private boolean hasShownMessageTip = false;
    private boolean isListExpanded = false;
    /**
     * The last known keyboard height. 0 means not yet known, and the input spacer is then left as
     * is.
     */
    private int keyboardHeight = 0;

    private TextLimitWatcher textLimitWatcher = new TextLimitWatcher();

    /**
     * Bridges the record control to this fragment. Cancelling tears down the PK view and the
     * partial recording before the event is reported.
     */
    private RecordView.RecordListener recordListener = new RecordView.RecordListener() {
        @Override
        public void onRecordStart() {
            requestRecordPermission();
        }


        @Override
        public void onRecordCancel() {
            AppLogs.log("Morgan", "recordCancel");
            closePkView();
            deleteRecordFile();
            UmengTracker.reportEventByCode(90);
        }

        @Override
        public void onRecordVisibility(boolean visible) {
            if (visible) {
                setGiftViewVisibility(View.VISIBLE);
            } else {
                setGiftViewVisibility(View.GONE);
            }
        }
    };

    /**
     * The head gift is read but not removed here. It plays only when this layout is idle, and its
     * receiver is filled in first.
     */
    private void playCommonGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!commonGiftLayout.isPlaying()) {
                playGiftAnimation(commonGiftLayout, liveGift);
            }
        }
    }

    /**
     * The first message creates the top danmaku frame (tag 1) and is removed from the queue here.
     * After that, the newest frame pulls from the queue through showDanmakuFromQueueOne.
     */
    private void showTopDanmaku() {
        if (topDanmakuQueue.size() > 0) {
            ChatMessage chatMessage = topDanmakuQueue.get(0);
            if (topDanmakuContainer.getChildCount() <= 0 && getActivity() != null) {
                DanmakuFrameLayout topDanmakuFrame = new DanmakuFrameLayout(getActivity());
                topDanmakuFrame.setCallback(messageListener);
                topDanmakuFrame.setTag(1);
                topDanmakuContainer.addView(topDanmakuFrame);
                showTopDanmakuMessage(topDanmakuFrame, chatMessage);
                topDanmakuQueue.remove(0);
            } else {
                if (topDanmakuContainer.getChildCount() > 0) {
                    DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) topDanmakuContainer.getChildAt(topDanmakuContainer.getChildCount() - 1);
                    if (danmakuFrameLayout.canAddDanmakuItem()) {
                        // The flag is cleared before dispatching so the same frame is not handed a
                        // second message before it finishes the first.
                        danmakuFrameLayout.setCanAddDanmakuItem(false);
                        showDanmakuFromQueueOne();
                    }
                }
            }
        }
    }

    /**
     * Mirrors showTopDanmaku for the bottom frame (tag 2) and bottomDanmakuQueue.
     */
    private void showBottomDanmaku() {
        if (bottomDanmakuQueue.size() > 0) {
            ChatMessage chatMessage = bottomDanmakuQueue.get(0);
            if (danmakuBottomContainer.getChildCount() <= 0) {
                DanmakuFrameLayout bottomDanmakuFrame = new DanmakuFrameLayout(getActivity());
                bottomDanmakuFrame.setCallback(messageListener);
                bottomDanmakuFrame.setTag(2);
                danmakuBottomContainer.addView(bottomDanmakuFrame);
                showBottomDanmakuMessage(bottomDanmakuFrame, chatMessage);
                bottomDanmakuQueue.remove(0);
            } else {
                if (danmakuBottomContainer.getChildCount() > 0) {
                    DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) danmakuBottomContainer.getChildAt(danmakuBottomContainer.getChildCount() - 1);
                    if (danmakuFrameLayout.canAddDanmakuItem()) {
                        danmakuFrameLayout.setCanAddDanmakuItem(false);
                        showDanmakuFromQueueTwo();
                    }
                }
            }
        }
    }

    /**
     * Gating depends only on enterFrame being idle, even when the animation goes to
     * enterFrameLayout. Nobility level 3 and above uses the larger layout, and lower levels use
     * enterFrame.
     */
    private void showNobilityEnter() {
        if (joinedMembers.size() > 0) {
            ChatRoomMember homeJoinedModel = joinedMembers.get(0);
            if (!enterFrame.isPlaying()) {
                if (liveState == 0) {
                    if (StringUtils2.toInt(homeJoinedModel.getNobility_level()) >= 3) {
                        enterFrame.setVisibility(View.GONE);
                        enterFrameLayout.setVisibility(View.VISIBLE);
                        showEnterAnimation(enterFrameLayout, homeJoinedModel);
                    } else {
                        enterFrame.setVisibility(View.VISIBLE);
                        enterFrameLayout.setVisibility(View.GONE);
                        showEnterAnimation(enterFrame, homeJoinedModel);
                    }
                }
                // The entry is dequeued even when liveState is not 0, so entries arriving in other
                // states are discarded instead of held.
                joinedMembers.remove(0);
            }
        }
    }

    private void playFenghuangGift() {
        // Returns before touching the queue or the receiver while the previous animation is still
        // running.
        if (fenghuangGiftLayout.isAnimating) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!fenghuangGiftLayout.isPlaying()) {
                playGiftAnimation(fenghuangGiftLayout, liveGift);
            }
        }
    }

    private void playFireBalloonGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            // The balloon layout is created once and reused. bottomFrame is cleared first because
            // addView throws if the view still has a parent, and clearing also leaves the balloon
            // as the only child.
            if (fireBalloonGiftLayout == null) {
                fireBalloonGiftLayout = new FireBalloonGiftFrameLayout(getContext());
                fireBalloonGiftLayout.setCallback(messageListener);
            }
            bottomFrame.removeAllViews();
            bottomFrame.addView(fireBalloonGiftLayout);
            if (!fireBalloonGiftLayout.isPlaying()) {
                playGiftAnimation(fireBalloonGiftLayout, liveGift);
            }
        }
    }

    /**
     * Unlike most players, this one does not fill in the receiver before playing.
     */
    private void playFireBalloonSvgaGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);

            if (!fireBalloonSvgaGiftLayout.isPlaying()) {
                playGiftAnimation(fireBalloonSvgaGiftLayout, liveGift);
            }
        }
    }

    private void playFireCrackerGift() {
        if (fireCrackerGiftLayout.isAnimating) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!fireCrackerGiftLayout.isPlaying()) {
                playGiftAnimation(fireCrackerGiftLayout, liveGift);
            }
        }
    }

    private void playFireworksGift() {
        if (fireworksGiftLayout.isAnimating) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!fireworksGiftLayout.isPlaying()) {
                playGiftAnimation(fireworksGiftLayout, liveGift);
            }
        }
    }

    /**
     * Every slot gets a chance in this order, so up to four combo gifts can show at once.
     */
    private void playGiftFrames() {
        playNextGift(giftLayout1);
        playNextGift(giftLayout2);
        playNextGift(giftLayout3);
        playNextGift(giftLayout4);
    }

    private void playGuardGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!guardGiftFrame.isPlaying()) {
                playGiftAnimation(guardGiftFrame, liveGift);
            }
        }
    }

    private void playLibgdxGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!libgdxGiftFragment.getGiftView().isPlaying) {
                playGiftAnimation(libgdxGiftFragment, liveGift);
            }
        }
    }

    private void playLuckyCameraGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!luckyCameraGiftLayout.isPlaying()) {
                playGiftAnimation(luckyCameraGiftLayout, liveGift);
            }
        }
    }

    private void playMeteorGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!meteorGiftLayout.isPlaying()) {
                playGiftAnimation(meteorGiftLayout, liveGift);
            }
        }
    }

    /**
     * Counts down 10 s in 1 s ticks and only acts when it finishes, resetting the countdown state
     * to 0.
     */
    private void finishCountdownTimer() {
        barrageTimer = new CallbackCountDownTimer(10000L, 1000L);
        if (barrageTimer != null) {
            barrageTimer.setListener(new CallbackCountDownTimer.TickListener() {
                @Override
                public void onFinish() {
                    handleCountdownState(0);
                }

                @Override
                public void onTimerTick(long millisUntilFinished) {

                }
            });
            barrageTimer.start();
        }
    }

    private void playRocketGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!rocketGiftLayout.isPlaying()) {
                playGiftAnimation(rocketGiftLayout, liveGift);
            }
        }
    }

    private void playShipGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!shipGiftLayout.isPlaying()) {
                playGiftAnimation(shipGiftLayout, liveGift);
            }
        }
    }

    /**
     * The full-screen animation is loaded from ANIM_PATH plus "anim_gift_" and the gift id. In
     * LiveAnchorActivity no animation is played, and only the follow countdown starts.
     */
    private void playCapGiftAnim() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (getActivity() != null) {
                if (getActivity() instanceof CapStreamingPKActivity) {
                    ((CapStreamingPKActivity) getActivity()).playAnimation(PathConfig.ANIM_PATH + "anim_gift_" + liveGift.getId());
                    startFollowCountDown();
                } else if (getActivity() instanceof CapStreamingActivity) {
                    ((CapStreamingActivity) getActivity()).playAnimation(PathConfig.ANIM_PATH + "anim_gift_" + liveGift.getId());
                    startFollowCountDown();
                } else if (getActivity() instanceof LiveAnchorActivity) {
                    startFollowCountDown();
                }
            }
        }
    }

    private void playSvgaGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!svgaGiftLayout.isPlaying()) {
                playGiftAnimation(svgaGiftLayout, liveGift);
            }
        }
    }

    /**
     * Applies only while followState is 0 and liveType is "0" or "20". A lastActionTime of 0 means
     * no action was recorded and never triggers. Returns true when the follow dialog was shown
     * instead of leaving.
     */
    private boolean checkIdleTimeout() {
        if (followState == 0) {

            if (liveType != null && ("0".equals(liveType) || "20".equals(liveType))) {
                if (lastActionTime != 0 && (System.currentTimeMillis() - lastActionTime) > 30 * 1000) {
                    showFollowExitDialog();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The first run is immediate, then repeats every getliveusers_refresh seconds (default 6, so
     * 6000 ms). The task runs on the Timer thread, so UI work is posted to uiHandler as message 5.
     */
    private void startUserRefresh() {
        countdownTimer = new Timer();

        countdownTask = new TimerTask() {

            @Override
            public void run() {
                // The chat list is polled only before the live has started and once a room id is
                // known.
                if (!isLiveStarted && StringUtils2.isNotEmpty(roomId)) {
                    loadChatList();
                }
                uiHandler.sendEmptyMessage(5);

            }
        };
        countdownTimer.schedule(countdownTask, 0, AppConfig.getInt("getliveusers_refresh", 6) * 1000);

    }

    /**
     * Types 1 to 7 all go to the same handler. Any other type, or a null entity, is ignored.
     */
    private void handleADLive382Click(AdLiveEntity entity, int adType) {
        if (entity != null) {
            switch (adType) {
                case 1:
                    handleAdLiveClick(entity);
                    break;
                case 2:
                    handleAdLiveClick(entity);
                    break;
                case 3:
                    handleAdLiveClick(entity);
                    break;
                case 4:
                    handleAdLiveClick(entity);
                    break;
                case 5:
                    handleAdLiveClick(entity);
                    break;
                case 6:
                    handleAdLiveClick(entity);
                    break;
                case 7:
                    handleAdLiveClick(entity);
                    break;
                default:
                    break;
            }
        }
    }

    private void initPKView(View view) {
        pkView.initView();
    }

    private void playCastleGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!castleGiftLayout.isPlaying()) {
                playGiftAnimation(castleGiftLayout, liveGift);
            }
        }
    }

    /**
     * Only successful GetRedPacketBean results are handled. A single countdown view moves between
     * the left and right containers.
     */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof GetRedPacketBean && bean.getErrno() == 0) {
            GetRedPacketBean redPacketBean = (GetRedPacketBean) bean;
            if ("left_3".equals(redPacketBean.getData().getPosition())) {
                // The view must be detached from its current container first, since addView throws
                // for a view that already has a parent.
                if (redShowCountDownView.getParent() != null) {
                    ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                }
                redShowCountdownLeft.addView(redShowCountDownView);
                redShowCountdownLeft.setVisibility(View.VISIBLE);
                redShowCountdownRight.setVisibility(View.GONE);
                redShowCountDownView.setData(redPacketBean);
            } else if ("right_5".equals(redPacketBean.getData().getPosition())) {
                if (redShowCountDownView.getParent() != null) {
                    ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                }
                redShowCountdownRight.addView(redShowCountDownView);
                redShowCountdownRight.setVisibility(View.VISIBLE);
                redShowCountdownLeft.setVisibility(View.GONE);
                redShowCountDownView.setData(redPacketBean);
            } else {
                redShowCountdownLeft.removeAllViews();
                redShowCountdownRight.removeAllViews();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent ends handling, so a cancelled request that returns no data shows no
        // toast.
        if (data != null && getActivity() != null) {
            // screen recording permission granted
            if (requestCode == 2000 && resultCode == -1) {
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 21) {
                    // From API 29, screen capture must run inside a foreground service, so the
                    // projection data goes to RecordService. The fresh uuid identifies this
                    // recording. Below API 21 nothing is started.
                    if (sdkInt >= 29) {
                        Context context = getContext();
                        if (context != null) {
                            Intent serviceIntent = new Intent(context, RecordService.class);
                            recordUuid = UUID.randomUUID().toString();
                            serviceIntent.putExtra("uuid", recordUuid);
                            serviceIntent.putExtra("resultCode", resultCode);
                            serviceIntent.putExtra("data", data);
                            context.startForegroundService(serviceIntent);
                            RecordService.isRecording = true;
                        }
                    } else {
                        onScreenRecordResult(resultCode, data);
                    }
                }
            } else if (requestCode == 2001) {
                // screenshot permission result
                if (resultCode == -1) {
                    // The share URL placeholders are filled with the current user, anchor and room
                    // ids before the floating screenshot service receives the URL and the
                    // projection data.
                    ShareEntity entity = LiveShareActivity.getShareEntity(anchorUserId);
                    entity.setUrl(entity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUser().getUserid()));
                    entity.setUrl(entity.getUrl().replace("{anchor_userid}", getAnchorUserId()));
                    entity.setUrl(entity.getUrl().replace("{roomid}", getRoomId()));
                    FloatWindowsService.setShareUrl(entity.getUrl());
                    FloatWindowsService.setResultData(data);
                    getActivity().startService(new Intent(ApplicationBase.appContext, FloatWindowsService.class));
                } else {
                    ToastUtils.show("截屏错误");
                }
            }
        }
    }
    private LinearLayout hotListLayout;
    private MaskImageView maskOverlay;
    private FrameLayout redPacketRecordContainer;              //个人资料
    private FrameLayout userManagerContainer;
    private FrameLayout managerListContainer;
    private RelativeLayout bottomBarLayout;
    private ImageView ivAdLeft1;
    private FrameLayout flAd;
    private ImageView ivPkRedDot;
    private int connectState;
    private CallbackCountDownTimer countdownTimer3;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogs.log("ContentFragment", "onCreate");
        // These GiftFragment selection fields are static, so they outlive any one panel. Resetting
        // them here makes each new room open on the first tab, page and gift with a count of 0.
        GiftFragment.selectedTabIndex = 0;
        GiftFragment.selectedPageIndex = 0;
        GiftFragment.selectedGiftIndex = 0;
        GiftFragment.selectedGiftCount = 0;
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. A 100x100 avatar takes 20,000
        // bytes rather than 40,000. The default header shows both while loading and on failure.
        avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayerNew()).build();

        giftOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header2).
                        showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        roomOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // initData runs only while initialized is false.
        if (!this.initialized) {
            registerActionReceiver();
        }
        // Taken from the host activity, so getActivity() must be non-null here. The menu fragment
        // and the screen-show lookup in onClick both depend on this manager.
        fragmentManager = getActivity().getSupportFragmentManager();
        // created is static, so it turns true once any instance has been created, not just this
        // one.
        created = true;

        // The observer receives this fragment as its AdLiveCallback. No reference to it is kept
        // here.
        new AdLiveObserver(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_live_content_root:
                // While recordView.recorder is non-null, a tap on the background does nothing, so
                // none of the reset steps below run.
                if (recordView.recorder != null) {
                    return;
                }
                playFrameAnimation();
                resetBottomViews();
                AppLogs.log("Dana", "rel_live_content_root");
                setLiveState(0);
                deleteRecordFile();
                inputLayout.setVisibility(View.GONE);
                hideKeyboard();
                showPanel(0, true);
                // The timer is restarted only when it is not already paused. It is marked paused
                // before it starts.
                if (!countDownTimer.isPaused()) {
                    countDownTimer.setPaused(true);
                    countDownTimer.start();
                }
                // The counter stops at 10 and is not reset here. From the eleventh background tap
                // onward, every tap calls endShareSession.
                if (clickCounter < 10) {
                    clickCounter++;
                } else {
                    endShareSession();
                }
                break;
            case R.id.iv_connect://连麦
                // The tap is ignored when the logged-in user is already the connecting mic user.
                // connectState is set to 1 before the request goes out.
                if (micingUser != null && StringUtils2.isNotEmpty(micingUser.getUserid()) && micingUser.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid()) && micingUser.isConnecting()) {
                    return;
                }
                connectState = 1;
                requestAsync(roomId, "");
                break;
            case R.id.iv_share_box:
            case R.id.share_tip:
                openShareDialog();
                break;
            case R.id.iv_gift:
                // While the PK view is visible the tap becomes action 1010 to the listener.
                // Otherwise it starts PK.
                if (pkView.getVisibility() == View.VISIBLE) {
                    messageListener.onAction(1010, null, null, null);
                } else {

                    onPkStart();
                }
                break;
            case R.id.iv_redpacket:
                showRedPacketPage(3);
                break;

            case R.id.fl_live_more:
                FragmentUtils.showFragment(fragmentManager, this, liveMenuFragment, R.id.fl_live_gift_container);
                newIcon.setVisibility(View.GONE);
                // The flag records that the more menu has been opened at least once.
                AppConfig.putBoolean("clickedFl_live_more", true);

                break;
            case R.id.tv_msg_count:
                scrollMessagesToEnd();
                break;
            case R.id.tv_follow_button:
            case R.id.tv_live_focus:
                requestAsync("", anchorUserId);
                break;
            case R.id.iv_live_avatar:
            case R.id.ll_nickname_star:
                avatarUserId = liveAnchorId;
                isIntercation = false;
                hideKeyboard();
                showPanel(3, true);
                break;
            case R.id.iv_live_switch_camera:
                broadcastRefresh();
                break;
            case R.id.iv_live_close:
                // The order matters. checkIdleTimeout may consume the tap, and an open
                // notice-reward fragment is closed before any exit logic runs.
                if (checkIdleTimeout()) return;
                if (isNoticeRewardShowing()) {
                    removeNoticeRewardFragment();
                } else {
                    if (StringUtils2.isNotEmpty(anchorUserId) && ApplicationBase.getUserLoginInfo() != null && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                        // Anchor path. When config is enabled inside LiveAnchorActivity, a live or
                        // PK session asks for confirmation, passing whether PK is on. Otherwise
                        // showClosePopup may consume the tap. Anything not consumed falls through
                        // to the end-live dialog.
                        if (LiveConfigManager.getInstance().isEnabled() && getActivity() instanceof LiveAnchorActivity) {
                            if (((LiveAnchorActivity) getActivity()).isLiving
                                    ||
                                    ((LiveAnchorActivity) getActivity()).isPking
                            ) {
                                showConfirmDialog(((LiveAnchorActivity) getActivity()).isPking);
                                return;
                            } else {
                                if (((LiveAnchorActivity) getActivity()).showClosePopup()) {
                                    return;
                                }
                            }
                        }
                        showEndLiveDialog();
                    } else {
                        // Viewer path. While linked, on mic or in PK, the viewer must confirm
                        // ending the connection. Otherwise the activity simply finishes.
                        if (getActivity() instanceof CapStreamingPKActivity && ((CapStreamingPKActivity) getActivity()).isLinking()) {
                            showEndConnectDialog();
                        } else if (getActivity() instanceof LivePlayActivity && (((LivePlayActivity) getActivity()).isMicMode || ((LivePlayActivity) getActivity()).isPkMode)) {
                            showEndConnectDialog();
                        } else {
                            if (getActivity() != null)
                                getActivity().finish();
                        }
                    }
                }

                break;
            case R.id.iv_small_video_button:
                showPkPanel();
                break;
            case R.id.btn_send:
                // The toast divides the limit by 2, so a maxWeight of 60 reads as 30 characters.
                if (textLimitWatcher.weightedLength(inputEdit.getText().toString()) > textLimitWatcher.maxWeight) {
                    ToastUtil.show("最多只能输入" + textLimitWatcher.maxWeight / 2 + "个字");
                    return;
                }
                // The input's tag selects what Send does, and only 100 sends a danmaku. A null tag
                // sends nothing. A non-null tag must be an Integer, or the cast throws
                // ClassCastException.
                Object object = inputEdit.getTag();
                if (null == object)
                    return;
                if ((int) object == 100)
                {
                    sendDanmaku();
                }
                break;
            case R.id.img_header_show_img:
            case R.id.layout_header_show_img:
                if (messageListener != null) {
                    messageListener.onAction(205, null, null, null);
                }
                break;
            case R.id.tv_input_message:
                bottomBarLayout.setVisibility(View.GONE);
                AppLogs.log("Dana", "tv_input_message==" + AutoHeightLayout.KeyboardHelper.getKeyboardHeight(getActivity()));
                // Sets tag 100, which btn_send checks before sending a danmaku.
                showInputLayout(100);
                scrollMessagesToEnd();
                break;
            case R.id.iv_flexible_img:
                handleADLive382Click(
                        roomInfo != null && roomInfo.getActivity_list() != null ?
                                roomInfo.getActivity_list().bottom_6 : null, 7
                );
                break;
            case R.id.iv_ad_live_left1:
                handleADLive382Click(
                        roomInfo != null && roomInfo.getActivity_list() != null ?
                                roomInfo.getActivity_list().left_1 : null, 1
                );
                // INVISIBLE rather than GONE, so the slot keeps its space in the layout.
                if (ivAdLeft1 != null) {
                    ivAdLeft1.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tv_message:
                // The row stores its ChatMessage under the R.id.tv_message key. Only messages with
                // a non-empty sender id are forwarded as action 100.
                Object o = v.getTag(R.id.tv_message);
                if (null != o && messageListener != null) {
                    ChatMessage chatMessage = (ChatMessage) o;

                    if (!StringUtils2.isEmpty(chatMessage.getFromUserid())) {
                        messageListener.onAction(100, chatMessage, 0, 0);
                    }
                }
                break;
            case R.id.ll_applymic_count_down:
                showUserApplyMic(1);
                break;
            case R.id.ll_applimic_audience:
                hideKeyboard();
                showUserApplyMic(1);
                break;
            case R.id.ll_hotlist:
                if (roomInfo != null) {
                    // A hot_arrow of "0" disables this tap. The href comes from the CmdBean stored
                    // as the layout's tag.
                    if ("0".equals(roomInfo.getHot_arrow()))
                        return;
                }
                CmdBean cmdBean = (CmdBean) hotListLayout.getTag();
                if (cmdBean != null) {
                    handleUrl(cmdBean.getHref());
                }
                break;
            case R.id.iv_recommnt_live_to_hot:
                final LiveTipsFragmentDialog tipsDialog = new LiveTipsFragmentDialog();
                tipsDialog.setTitleText("温馨提示");
                tipsDialog.setContentText("确定将直播推荐到热门?");
                tipsDialog.setCancelText("取消");
                tipsDialog.setConfirmText("确定");
                tipsDialog.setOnButtonClickListener(new LiveTipsFragmentDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm(String str) {
                        tipsDialog.dismiss();

                        // The task takes its parameters in this order: room id, source tag, then
                        // the current user id.
                        new RecommendLiveToHotTask(ContentFragment.this).executeTask(new String[]{
                                ContentFragment.this.getRoomId(),
                                ContentFragment.this.getSourceTag(),
                                ApplicationBase.getUserInfo().getUserid()
                        }
                        );
                    }

                    @Override
                    public void cancel() {
                    }
                });
                tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                break;
            case R.id.rel_pk_top:
                // The tag holds a PK anchor's id. Nothing happens when the viewer is this room's
                // anchor or taps the current anchor. Otherwise this room closes and the play
                // activity opens with only liveAnchorId set.
                String id_top = (String) v.getTag();
                if (!StringUtils2.isEmpty(id_top)) {
                    if (StringUtils2.isNotEmpty(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()) || StringUtils2.isNotEmpty(anchorUserId) && anchorUserId.equals(id_top)) {
                    } else {
                        getActivity().finish();
                        Intent intent_top = new Intent(getActivity(), ActivityResolver.getInstance().getPlayActivityClass());
                        intent_top.putExtra("videoPath", "");
                        intent_top.putExtra("roomName", "");
                        intent_top.putExtra("liveRoomId", "");
                        intent_top.putExtra("liveBgPic", "");
                        intent_top.putExtra("liveAnchorId", id_top);
                        intent_top.putExtra("extCapture", false);
                        intent_top.putExtra("orientation", false);
                        startActivity(intent_top);
                    }
                }
                break;
            case R.id.rel_pk_bottom:
                // Same rule as the top panel, applied to the bottom anchor's id.
                String id_bottom = (String) v.getTag();
                if (!StringUtils2.isEmpty(id_bottom)) {
                    if (anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()) || anchorUserId.equals(id_bottom)) {
                    } else {
                        getActivity().finish();
                        Intent intent_bottom = new Intent(getActivity(), ActivityResolver.getInstance().getPlayActivityClass());
                        intent_bottom.putExtra("videoPath", "");
                        intent_bottom.putExtra("roomName", "");
                        intent_bottom.putExtra("liveRoomId", "");
                        intent_bottom.putExtra("liveAnchorId", id_bottom);
                        intent_bottom.putExtra("liveBgPic", "");
                        intent_bottom.putExtra("extCapture", false);
                        intent_bottom.putExtra("orientation", false);
                        startActivity(intent_bottom);
                    }
                }
                break;
            case R.id.pk_activity_layout:
                if (handleBackPressed()) {
                    // The red dot is cleared only when handleBackPressed returns true. The
                    // preference is stored so it stays dismissed.
                    if (ivPkRedDot.getVisibility() == View.VISIBLE) {
                        inPkMode = false;
                        ivPkRedDot.setVisibility(View.GONE);
                        PreferenceHelper.getInstance().putBoolean("live_KEY_LIVE_MORE_RED", true);
                    }
                }
                break;
            case R.id.view_vice_anchor:
                sendGiftCheck(false);
                break;
            case R.id.fl_live_screen_show:
                // The screen-show fragment is removed on tap only when no sharing is in progress
                // and the fragment tagged "fl_live_screen_show" is visible.
                if (!LiveScreenShareFragment.isSharing) {
                    if (fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_screen_show") != null && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                        removeScreenShowFragment();
                    }
                }
                break;
            case R.id.layout_down_follow_tips:
                updateAutoHideLayout(-1);
                break;
            case R.id.airdrop_suspend:
                // The first queued air drop is shown. With an empty list the tap is ignored.
                if (airDropList.size() == 0)
                    return;
                handleAirDropTap(airDropList.get(0));
                break;
            case R.id.fl_ad:
                // The tag holds the ad link. An empty link opens no dialog.
                String link = (String) v.getTag();
                if (!StringUtils2.isEmpty(link))
                    showAdDialog(link);
                break;
        }
    }
    public static ContentFragment currentInstance;
    private TimerTask refreshTask;           //管理员列表
    private TextView shareTipView;
    /**
     * 嵌入fragment
     */
    private boolean keyboardShown;
    private ImageView closeButton;
    private String liveTitle;
    private ImageView giftButton;
    private CallbackCountDownTimer countdownTimer2;
    private Long lastStarValue;
    private MaskImageView topMaskView;
    private FrameLayout bottomContainer;
    private Timer scheduleTimer;
    private long timeDValue;
    private AirDropManager airDropAdapter;
    private AdLiveListener.Presenter presenter;
    private CallbackCountDownTimer flowerTimer;
    private View hotArrowView;
    private View starArrowView;
    private TextView newMessageTipView;
    private LiveAsViewContainer leftContainer;
    private LiveAsViewContainer centerContainer;
    private HashMap<Integer, Bitmap> floatBitmaps;
    private LiveAsViewContainer  rightContainer;
    private LinearLayout giftBarLayout;
    private FrameLayout contentContainer;
    private boolean hasInit = false;
    private int rightVisibility = View.GONE;
    private int leftVisibility = View.GONE;
    private int centerVisibility = View.GONE;
    private String userNumText = "";

    /**
     * Tears down both the shared static state and this instance's state, so the next room starts
     * from defaults. The leave message with code 14 is sent only when hasInit is false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance = null;
        if (presenter != null) {
            presenter.destroy();
        }

        // The key is per user, e.g. "useBigFontInLive" + "123", so only the current user's flag is
        // reset to false.
        AppConfig.putBoolean("useBigFontInLive" + currentUserId, false);

        if (meteorGiftLayout != null) meteorGiftLayout.release();
        if (bikeGiftLayout != null) bikeGiftLayout.release();
        if (pkView != null) {
            pkView.stopPk(true);
        }
        ContentFragment.created = false;

        clearQueues();

        // The receiver is nulled after unregistering so it is never unregistered twice.
        if (actionReceiver != null) {
            getActivity().unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }

        // Whether code 14 is sent depends on the host activity. Playback skips it while switching
        // room or keeping the room. LivePlayActivity never sends it. CapStreamingActivity skips it
        // only when keepRoom is set. LiveAnchorActivity always sends it. The PK activity also
        // checks isKeepingRoom(). Any other host always sends it.
        if (!hasInit) {
            if (getActivity() instanceof PlaybackActivity) {
                if (!((PlaybackActivity) getActivity()).isSwitchingRoom() && !((PlaybackActivity) getActivity()).keepRoom) {
                    sendCommMessage("", 14, "", 0l);
                }
            } else if (getActivity() instanceof LivePlayActivity) {
                // The player activity sends no leave message here.
            } else if (getActivity() instanceof CapStreamingActivity) {
                if (!((CapStreamingActivity) getActivity()).keepRoom) {
                    sendCommMessage("", 14, "", 0l);
                }
            } else if (getActivity() instanceof LiveAnchorActivity) {
                sendCommMessage("", 14, "", 0l);
            } else if (getActivity() instanceof CapStreamingPKActivity) {
                if (!((CapStreamingPKActivity) getActivity()).isSwitchingRoom() && !((CapStreamingPKActivity) getActivity()).keepRoom && !isKeepingRoom()) {
                    sendCommMessage("", 14, "", 0l);
                }
            } else {
                sendCommMessage("", 14, "", 0l);
            }
        }

        // Clears the callback that onResume registers, so no message reaches a destroyed fragment.
        WeihuaInterface.setMessageCallback(null);
        if (scheduleTimer != null) {
            scheduleTimer.cancel();
            scheduleTimer = null;
        }

        if (flowerTimer != null) {
            flowerTimer.cancel();
            flowerTimer = null;
        }

        if (giftTimer != null) {
            giftTimer.cancel();
            giftTimer = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // The static list is left null, not just emptied. Code that reads it after this point has
        // to handle null until something assigns a new list.
        if (liveUserList != null) {
            liveUserList.clear();
            liveUserList = null;
        }

        // Static counters and flags go back to their initial values because they outlive this
        // instance.
        overlayCount = 0;
        LiveUserInfoFragment.isShowing = false;
        AppConfig.putStrings("share_roomid", "", "pkdtlid", "");

        if (chatAdapter != null) {
            chatAdapter.release();
        }
        zanView.clear();
        liveStateCode = 0;
        cancelPingTask();
        if (countdownTimer2 != null) {
            countdownTimer2.cancel();
            countdownTimer2 = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }

        if (barrageTimer != null) {
            barrageTimer.cancel();
            barrageTimer = null;
        }
        // Static selection and PK duration are restored to their defaults for the next room.
        LiveListAdapter.selectedId = "0";
        PKGiftListFragment.pkDuration = "10分钟";

        AppConfig.putString("currentLiveUserid", "");

        recordView.reset();
        redShowCountDownView.cancel();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (airDropAdapter != null) airDropAdapter.release();
    }

    @Override
    public void onFinish() {
        // Called when the countdown timer finishes; ends the share session.
        endShareSession();
    }

    @Override
    public void onMessageStatus(String mid, String from, String to, int status, int category, String msg) {
        super.onMessageStatus(mid, from, to, status, category, msg);
        AppLogs.log("lihua", "status:" + status);
        switch (status) {
            case 200:
                break;
            case 619:
                ToastUtil.show("余额不足");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tracks whether the fragment is resumed; onResume sets it back to true.
        bottomPanelShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        bottomPanelShown = true;
        // Re-registered on every resume and cleared in onDestroy. zanView is re-enabled in case it
        // was marked destroyed.
        WeihuaInterface.setMessageCallback(messageReceiver);
        if (zanView != null) {
            zanView.setDestroyed(false);
        }
    }

    /**
     * Works only when the tagged fragment exists, so the overlayCount decrement always pairs with
     * an earlier add. commitAllowingStateLoss avoids the exception a plain commit throws after the
     * state has been saved.
     */
    private void removeVisitorFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_vistant");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            visitantContainer.setVisibility(View.GONE);
            isLiveStarted = false;
            setControlsVisible(true);
            overlayCount--;
        }
    }

    private void deleteRecordFile() {
        // Does nothing for an empty path or a missing file. The result of delete() is not checked.
        if (!StringUtils2.isEmpty(recordView.filePath)) {
            File f = new File(recordView.filePath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * 关闭连麦
     */
    private void closeLinkMic() {
        // Needs both the live user and the mic user. It passes the mic user's id and room together
        // with this room's id.
        if (presenter != null && pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null) {
            presenter.closeLinkMic(pkData.getMicinguser().getUserid(), pkData.getMicinguser().getRoom_id(), roomId);
        }
    }

    /**
     * 隐藏当前弹出的礼物布局
     */
    private void hideCurrentGiftLayout() {
        // Must only be called while a gift layout is showing. The field is nulled after hiding so
        // the next gift can take its place.
        giftLayoutShowing = false;
        currentGiftLayout.setVisibility(View.GONE);
        currentGiftLayout = null;
    }

    /**
     * 关注按钮动画
     */
    private void playFollowAnimation() {
        // Returns early when detached, because dp2px needs the activity.
        if (getActivity() == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        // The layout slides from 179dp down to 0. At density 3 that is 537px to 0 over 1000ms.
        ValueAnimator animatorTranslateHeight = ValueAnimator.ofFloat(DensityUtils.dp2px(getActivity(), 179), 0);

        animatorTranslateHeight.setTarget(autoHideLayout);
        animatorTranslateHeight.setDuration(1000);
        animatorTranslateHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Visibility is set inside the update listener, so each view appears only once its
                // own animator starts running.
                if (autoHideLayout.getVisibility() != View.VISIBLE) {
                    autoHideLayout.setVisibility(View.VISIBLE);
                }

                autoHideLayout.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        topMaskView.setImageResource(R.drawable.live_concern_button_animation);
        maskBackground.setImageResource(R.drawable.live_concern_button_animation);
        // Sweeps the mask from -72dp to +72dp, e.g. -216px to +216px at density 3, over 600ms.
        ValueAnimator animatorTranslateXBack = ValueAnimator.ofFloat(-DensityUtils.dp2px(getActivity(), 72), DensityUtils.dp2px(getActivity(), 72));

        animatorTranslateXBack.setTarget(topMaskView);
        animatorTranslateXBack.setDuration(600);
        animatorTranslateXBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (topMaskView.getVisibility() != View.VISIBLE) {
                    topMaskView.setVisibility(View.VISIBLE);
                }
                topMaskView.setSourceTransX((Float) animation.getAnimatedValue());
            }
        });

        ValueAnimator animatorTranslateXNext = ValueAnimator.ofFloat(-DensityUtils.dp2px(getActivity(), 72), DensityUtils.dp2px(getActivity(), 72));

        animatorTranslateXNext.setTarget(maskBackground);
        animatorTranslateXNext.setDuration(600);
        animatorTranslateXNext.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (maskBackground.getVisibility() != View.VISIBLE) {
                    maskBackground.setVisibility(View.VISIBLE);
                }
                maskBackground.setSourceTransX((Float) animation.getAnimatedValue());
            }
        });

        // The three animators run one after another: slide, then top mask, then background mask.
        // That is 1000 + 600 + 600 = 2200ms in total.
        animatorSet.play(animatorTranslateXBack).after(animatorTranslateHeight);
        animatorSet.play(animatorTranslateXNext).after(animatorTranslateXBack);
        animatorSet.start();

    }

    /**
     * 记录左中右容器的显示状态
     */
    private void saveContainerVisibility() {
        // A null container keeps the last saved value, which starts as GONE.
        if (leftContainer != null) {
            leftVisibility = leftContainer.getVisibility();
        }

        if (centerContainer != null) {
            centerVisibility = centerContainer.getVisibility();
        }

        if (rightContainer != null) {
            rightVisibility = rightContainer.getVisibility();
        }
    }

    @NonNull
    private PropertysBean buildPropertysBean() {
        PropertysBean bean = new PropertysBean();

        // The guard level is set only when it is non-empty; otherwise an empty bean is returned.
        if (roomInfo != null && roomInfo.getWatch_angel() != null && !TextUtils.isEmpty(roomInfo.getWatch_angel().getLive_guard_level())) {
            bean.setWatchAngel(roomInfo.getWatch_angel().getLive_guard_level());
        }
        return bean;
    }

    private void requestRoomTask() {
        new LiveRoomTask(this).executeTask(new String[]{roomId});
    }

    /**
     * roomInfo must be non-null; it is dereferenced immediately.
     */
    private void bindRoomInfo() {
        //当前观看总人数
        if (!StringUtils2.isEmpty(roomInfo.getUsernum())) {
            userNumText = roomInfo.getUsernum();
            // userNumText keeps the raw server string, and userNum holds the parsed value.
            userNum = StringUtils2.toInt(roomInfo.getUsernum());
        }

        nicknameView.setText(roomInfo.getNickname());
        if (roomInfo.getXingguang() != null) {
            if (!StringUtils2.isEmpty(roomInfo.getXingguang().getValue())) {
                int serverValue = StringUtils2.toInt(roomInfo.getXingguang().getValue());
                // The total only ever goes up. With a local total of 1200 and a server value of
                // 1100, it stays at 1200 and the star text is not refreshed.
                if (serverValue > giftValueTotal) {
                    giftValueTotal = serverValue;
                    updateStarValue();
                }
            }
        }

        usernameView.setText(roomInfo.getUsername());
        liveAnchorId = roomInfo.getUserid();
        anchorUserId = roomInfo.getUserid();
        chatAdapter.setAnchorId(liveAnchorId);
        chatAdapter.notifyDataSetChanged();
        ImageLoader.getInstance().displayImage(StringUtils2.isEmpty(roomInfo.getAvatar()) ? "" : roomInfo.getAvatar(), avatarImage, AvatarImageOptions.AVATAR);

        if (roomInfo.getXingguang() != null && !StringUtils2.isEmpty(roomInfo.getXingguang().getIcon())) {
            hasHeadImage = true;
            ImageLoader.getInstance().displayImage(roomInfo.getXingguang().getIcon(), xingguangIcon, giftOptions);
        }else {
            hasHeadImage = false;
        }
        // The follow button is hidden when the user already follows the anchor or is the anchor.
        if ((roomInfo != null && "1".equals(roomInfo.getIsfollow()) || (StringUtils2.isNotEmpty(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())))) {
            followButton.setVisibility(View.GONE);
            followState = 1;
        } else {
            followButton.setVisibility(View.VISIBLE);
            followState = 0;
        }

        // The notice and the two header layouts are shown only when a role is present.
        if (!StringUtils2.isEmpty(roomInfo.getRole())) {
            liveType = roomInfo.getRole();

            if (!StringUtils2.isEmpty(roomInfo.getNotice())) {
                String content = roomInfo.getNotice();
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                // The bold span covers the whole notice text.
                builder.setSpan(span, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                headerMessageView.setText(builder);
            }
            gradientLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
        }

        fillAdLiveViews(roomInfo.getActivity_list(), 0);
        // Taken after showActivityList, so the snapshot records the visibility that call leaves.
        saveContainerVisibility();
        AppLogs.log("Alex", "getHotlist==" + roomInfo.getHotlist());
        if (roomInfo.getHotlist() != null) {
            showCmdBar(roomInfo.getHotlist());
        }
        if (roomInfo.getAirdrop_list() != null) {
            setAirDropList(roomInfo.getAirdrop_list());
        }

        updateTopVisibility();
        // The arrows are hidden only for exactly "0". Null or any other value shows them.
        if ("0".equals(roomInfo.getHot_arrow())) {
            hotArrowView.setVisibility(View.GONE);
        }else {
            hotArrowView.setVisibility(View.VISIBLE);
        }

        if ("0".equals(roomInfo.getXingguang_arrow())) {
            starArrowView.setVisibility(View.GONE);
        }else {
            starArrowView.setVisibility(View.VISIBLE);
        }
        updateConnectIcon();

        if (pkView != null){
            pkView.setRefresh_pk_time(roomInfo.getRefresh_pk_time());
        }

    }

    /**
     * 录制文件存在时显示录制面板
     */
    private void checkRecordFile() {
        // Shows the recording panel and closes the PK view when the recorded file exists. filePath
        // must be non-null here.
        if (new File(recordView.filePath).exists()) {
            showRecordingPanel(recordView.filePath);
            closePkView();
        }
    }

    private void updateStarValue() {
        // This is the distance to the next level. For example, a maximum of 5000 and a total of
        // 4200 gives 800.
        int diffValue = maxStarValue - giftValueTotal;
        // With listDiffValue "0", the upgrade text is shown only if the total has also grown past
        // lastStarValue. Otherwise the plain "星光值 4200" text and the camera icon, shown only when
        // there is a head image, are displayed. With any other listDiffValue, a diff of 0 or less
        // leaves the views unchanged.
        if ("0".equals(this.listDiffValue)) {
            if (diffValue > 0 && giftValueTotal > lastStarValue) {
                updateUpgradeText(diffValue, 1);
            } else {
                if (xingguangIcon != null) {
                    if (hasHeadImage) {
                        xingguangIcon.setVisibility(View.VISIBLE);
                    }else {
                        xingguangIcon.setVisibility(View.GONE);
                    }
                }
                xingguangValueView.setText("星光值 " + giftValueTotal);
                xingguangLayout.setBackgroundResource(R.drawable.live_audience_bg_selector);
            }
        } else {
            if (diffValue > 0) {
                updateUpgradeText(diffValue, 1);
            }
        }
    }

    /**
     * 判断是否显示顶部
     */
    private void updateTopVisibility() {
        // The top bar is hidden only when show_top_global is exactly "0"; a null roomInfo shows
        // it.
        if (roomInfo != null && "0".equals(roomInfo.getShow_top_global())) {
            xingguangLayout.setVisibility(View.GONE);
        }else {
            xingguangLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        KeyboardUtil.hideSoftInput(this.getActivity(), inputEdit);
    }

    private void resetBottomViews() {
        // A tag of Integer 1 shows the new-message tip again. Resetting the tag to 0 makes this
        // happen only once.
        if (newMessageTipView.getTag() != null && newMessageTipView.getTag() instanceof Integer && ((Integer) newMessageTipView.getTag()).intValue() == 1) {
            newMessageTipView.setVisibility(View.VISIBLE);
            newMessageTipView.setTag(0);
        }
        giftBarLayout.setVisibility(View.GONE);
        showCmdBar(cmdBean);
        recordView.reset();
        recordView.setVisibility(View.GONE);
        // The share tip is hidden only while the popedLiveShareTip flag is still false.
        if (!AppConfig.getBoolean("popedLiveShareTip", false)) {
            shareTipView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化空投浮窗
     */
    private void initAirDropSuspendView() {
        airDropSuspendView = rootView.findViewById(R.id.airdrop_suspend);
        airDropSuspendView.setSuspendAnimationListener(animationStatus -> {
            if (animationStatus == 1) {
                airDropSuspendView.setStatus(2);
            }
        });
        airDropSuspendView.setOnClickListener(this);

        // Defaults to 0 when no time difference has been stored.
        timeDValue = AppConfig.getLong("time_d_value", 0L);

        // 空投礼物管理类
        airDropAdapter = new AirDropManager();
        airDropAdapter.setAirDropList(airDropList);
        airDropAdapter.setListener(new AirDropListener() {
            @Override
            public void onCountDown(String timeRemain) {
                // Every listener callback posts to uiHandler, so the views are changed on that
                // handler's thread. An empty drop list hides the view instead of showing a
                // countdown.
                uiHandler.post(() -> {
                    if (CollectionUtils.isNotEmpty(airDropList)) {
                        airDropSuspendView.setTimeText(timeRemain);
                    } else {
                        onAirDropHide();
                    }
                });
            }

            @Override
            public void onAirDropShow(
                    AirDropEntity airDropEntity) {
                // played is read before posting, so the queued call uses the value from the moment
                // of the callback.
                boolean played = airDropEntity.isPlayed();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        queueAirDropGift(airDropEntity, true, played);
                    }
                });
            }

            @Override
            public void onAirDropHide() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        airDropSuspendView.hide();
                    }
                });
            }

            @Override
            public void onAirDropUpdate(
                    AirDropEntity airDropEntity) {
                boolean played = airDropEntity.isPlayed();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        queueAirDropGift(airDropEntity, false, played);
                    }
                });
            }
        });

        airDropAdapter.start();
    }

    private void initFloatBitmaps() {
        floatBitmaps = new HashMap<>();
        // Keys run from 0 to 9 and are one less than the drawable suffix, e.g. key 0 holds
        // icon_floats_1.
        floatBitmaps.put(0, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_1));
        floatBitmaps.put(1, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_2));
        floatBitmaps.put(2, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_3));
        floatBitmaps.put(3, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_4));
        floatBitmaps.put(4, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_5));
        floatBitmaps.put(5, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_6));
        floatBitmaps.put(6, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_7));
        floatBitmaps.put(7, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_8));
        floatBitmaps.put(8, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_9));
        floatBitmaps.put(9, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_10));
    }

    /**
     * 回放或推流页面是否为私密直播间
     */
    public static boolean isPrivateRoom() {
        // True when either the playback or the streaming page's static roomType is "private"; a
        // null or empty type on both gives false.
        return (!StringUtils2.isEmpty(PlaybackActivity.roomType) && PlaybackActivity.roomType.equals("private"))
                || (!StringUtils2.isEmpty(CapStreamingPKActivity.roomType) && CapStreamingPKActivity.roomType.equals("private"));
    }
    private AirDropListDialog airDropDialog;
    private ImageView modeIcon;
    private LinearLayout applyListLayout;
    private CheckBox danmakuCheck;
    private AdLiveListener.ActionHandler liveActionHelper;
    private String defaultNickname = "";

    private int pendingIndex;


    private void refreshPkButton(){

        // Viewer branch: liveType is not "10" and the logged-in user is not anchorUserId (an empty
        // anchorUserId counts as not the anchor). The else branch covers the anchor and liveType
        // "10".
        if(!"10".equals(liveType) && (StringUtils2.isEmpty(anchorUserId)||!anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()))) {//非主播
            if (pendingIndex==1){//上麦中

                connectIcon.setVisibility(View.VISIBLE);
                connectIcon.setVisibility(View.GONE);
            }else{
                //隐藏连麦按钮
                applyLayout.setOnClickListener(null);

                connectIcon.setVisibility(View.VISIBLE);
                connectIcon.setVisibility(View.INVISIBLE);
                pkActivityLayout.setVisibility(View.INVISIBLE);
                // Collapse pkActivityLayout and connectIcon to 1 px with no right margin, and
                // drop giftContainer's right margin, so the hidden controls take almost no
                // horizontal room.
                RelativeLayout.LayoutParams pkActivityParams = (RelativeLayout.LayoutParams) pkActivityLayout.getLayoutParams();
                pkActivityParams.width =1;

                RelativeLayout.LayoutParams connectIconParams = (RelativeLayout.LayoutParams) connectIcon.getLayoutParams();
                connectIconParams.width =1;
                connectIconParams.rightMargin = 0;

                RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) giftContainer.getLayoutParams();
                layoutParams.rightMargin = 0;
            }
        } else {
            connectIcon.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams connectIconParams = (RelativeLayout.LayoutParams) connectIcon.getLayoutParams();
            connectIconParams.width =1;
            connectIconParams.rightMargin = 0;

            pkActivityLayout.setVisibility(View.VISIBLE);
            connectIcon.setVisibility(View.GONE);

            applyLayout.setOnClickListener(this);
            // The PK button label and visibility follow the host activity's PK state. Any other
            // host activity leaves them as they were.
            if(getActivity() instanceof CapStreamingPKActivity){
                if(((CapStreamingPKActivity) getActivity()).isInPk()){
                    onStatusChanged(View.GONE,"终止PK");
                }else {
                    onStatusChanged(View.VISIBLE,"创建PK");
                }

            }else if(getActivity() instanceof LiveAnchorActivity){
                if(((LiveAnchorActivity) getActivity()).isPking){
                    onStatusChanged(View.GONE,"终止PK");
                }else {
                    onStatusChanged(View.VISIBLE,"创建PK");
                }
            }
        }
    }

    private void startRefresh(){
            // Only the first call creates the timer, because refreshTask is never cleared here. It
            // first fires after 200 ms and then every 200 ms, posting to uiHandler since TimerTask
            // runs off the main thread.
            if(refreshTask==null){
                refreshTask = new TimerTask() {
                    @Override
                    public void run() {

                        uiHandler.sendEmptyMessage(0);
                    }
                };
                refreshTimer = new Timer();
                refreshTimer.schedule(refreshTask,200,200);
            }
    }

    private void onPkStart() {
        hideKeyboard();
        hasActiveAnchor = true;
        showPanel(4, true);
    }

    private void onPkClick() {
        hideKeyboard();
        if (getActivity() instanceof CapStreamingPKActivity) {
            // Each host activity can veto the click. If micingUser is null, nothing happens
            // either.
            if (((CapStreamingPKActivity)getActivity()).isShowEndicClick()) {
                return;
            }
        }
        if (getActivity() instanceof LiveAnchorActivity){
            if (((LiveAnchorActivity)getActivity()).isMicCloseTapped()) {
                return;
            }
        }
        if (getActivity() instanceof LivePlayActivity) {
            if (((LivePlayActivity)getActivity()).isMicActive()) {
                return;
            }
        }

        if (this.micingUser == null) {
            return;
        }
        // While a mic connection is in progress the click goes to the apply flow. Otherwise
        // hasActiveAnchor is cleared before the panel opens, unlike onPkStart, which sets it.
        if (MicConnectManager.getInstance().isConnecting()) {
            startMicApply();
        } else {
            hasActiveAnchor = false;
            showPanel(4, true);
        }

    }

    private void closePkView() {
        resetBottomViews();
        setLiveState(0);
        inputLayout.setVisibility(View.GONE);
    }

    /**
     * 礼物扣除之后更新金币
     */
    private void deductGold() {
        // Deducts unit price times the multi-click count, e.g. price "10" with multiClickNum "3"
        // takes 30 coins. Both strings must parse as integers or this throws. The balance is
        // written to AppConfig and to the user info so both keep the same value.
        goldCoins -= (Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(multiClickNum));
        AppConfig.put("goldcoin", goldCoins + "");
        ApplicationBase.getUserInfo().setGold(goldCoins + "");
    }

    private void showPkPanel() {
        switchToPkLayout();
        setLiveState(1);
    }

    private void switchToPkLayout() {
        // Record in the tag that the new-message tip was showing before it is hidden below.
        if (this.newMessageTipView.getVisibility() == View.VISIBLE) {
            this.newMessageTipView.setTag(1);
        }
        hotListLayout.setVisibility(View.GONE);
        this.giftBarLayout.setVisibility(View.VISIBLE);
        newMessageTipView.setVisibility(View.GONE);
        recordView.setVisibility(View.VISIBLE);
        shareTipView.setVisibility(View.GONE);
        setLiveState(1);
    }

    private void sendDanmaku() {
        if (danmakuCheck.isChecked()) {
            // With danmaku on but no price set (empty or "0"), nothing is sent and the input is
            // left as typed.
            if (StringUtils2.isEmpty(giftClickCount) || "0".equals(giftClickCount)) {
                AppLogs.debug("Milo", "-msgPrice-" + giftClickCount);
                return;
            }
            // Example: 5 coins and a price of "10" gives -5, so a confirm dialog is shown instead.
            // A high-nobility user still sends, and the stored balance becomes negative.
            int afterGoldCoins = goldCoins - Integer.parseInt(giftClickCount);
            if (afterGoldCoins < 0 && !isHighNobility()) {
                showConfirmDialog("");
            } else {
                goldCoins = afterGoldCoins;
                AppConfig.put("goldcoin", goldCoins + "");
                ApplicationBase.getUserInfo().setGold(goldCoins + "");
                sendChatText();
            }
        } else {
            sendChatText();
        }
    }

    private void sendChatText() {
        if (!StringUtils2.isEmpty(inputEdit.getText().toString())) {
            sendCommMessage(SpannableUtils.toMessageText(inputEdit.getText()), 7, "", 0L);
            // The input is cleared only after a non-empty message was sent.
            inputEdit.getText().clear();
        }
    }

    private void initDanmakuCheck() {
        danmakuCheck = (CheckBox) rootView.findViewById(R.id.cb_danmaku);
        if ("1".equals(ApplicationBase.getAfterBean().getShow_switch())) {
            // While the switch is "1", the persisted checked state is not restored, and any tap
            // unchecks the box again.
            danmakuCheck.setOnCheckedChangeListener(null);
            danmakuCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    danmakuCheck.setChecked(false);
                    ToastUtil.showShort("系统维护中，暂停使用该功能");
                }
            });
        } else {
            // The danmaku choice is remembered per user and room, e.g. user "12" in room "34" uses
            // key "12_34_danmaku_check".
            boolean danmakuChecked = AppConfig.getBoolean(ApplicationBase.getUserLoginInfo().getUserid() + "_" + roomId + "_danmaku_check", false);
            danmakuCheck.setChecked(danmakuChecked);
            if (danmakuCheck.isChecked()) {
                // Danmaku mode caps the weighted length at 40; the toasts report the cap halved as
                // characters, so 40 shows as 20.
                textLimitWatcher.maxWeight = 40;
            } else {
                textLimitWatcher.maxWeight = textLimitWatcher.limitCount;
            }
            danmakuCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppConfig.put(ApplicationBase.getUserLoginInfo().getUserid() + "_" + roomId + "_danmaku_check", isChecked);
                    // High nobility always gets the 40 cap and the free hint, whether the box was
                    // checked or unchecked.
                    if (isHighNobility()) {
                        textLimitWatcher.maxWeight = 40;
                        inputEdit.setHint("和大家说点什么吧");
                        int length = textLimitWatcher.weightedLength(inputEdit.getText().toString());
                        // Over-long text is only reported; the existing input is not trimmed.
                        if(length > textLimitWatcher.maxWeight){
                            ToastUtil.show("最多只能输入20个字");
                        }
                    } else if (isChecked) {
                        textLimitWatcher.maxWeight = 40;
                        inputEdit.setHint("直播间弹幕 " + giftClickCount + "金币/条");
                        int length =textLimitWatcher.weightedLength(inputEdit.getText().toString());
                        if(length > textLimitWatcher.maxWeight){
                            ToastUtil.show("最多只能输入20个字");
                        }
                    } else {
                        textLimitWatcher.maxWeight = textLimitWatcher.limitCount;
                        inputEdit.setHint("和大家说点什么吧");
                        int length =textLimitWatcher.weightedLength(inputEdit.getText().toString());
                        if(length > textLimitWatcher.maxWeight){
                            ToastUtil.show("最多只能输入"+ textLimitWatcher.maxWeight/2 +"个字");
                        }
                    }
                }
            });
        }
    }


    private void loadGoldCoins() {
        if (ApplicationBase.getUserInfo() != null) {
            String gold = ApplicationBase.getUserInfo().getGold();
            if (!StringUtils2.isEmpty(gold)) {
                // A null user or empty gold keeps the previous goldCoins. A non-numeric value
                // throws.
                goldCoins = Integer.parseInt(gold);
            }
        }
    }

    /**
     * 显示一条弹幕聊天信息
     */
    private void showDanmakuFromQueueOne() {
        // The head of the queue is removed only after its frame was added and played. With no
        // activity, the message stays queued for a later call.
        if (topDanmakuQueue.size() > 0) {
            ChatMessage chatMessage = topDanmakuQueue.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrame = new DanmakuFrameLayout(getActivity());
                danmakuFrame.setCallback(messageListener);
                // Tag 1 marks frames in topDanmakuContainer, tag 2 marks frames in
                // danmakuBottomContainer.
                danmakuFrame.setTag(1);
                topDanmakuContainer.addView(danmakuFrame);
                playDanmaku(danmakuFrame, chatMessage);
                topDanmakuQueue.remove(0);
            }
        }
    }

    private void initAtDeleteListener() {
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    String inputtext = inputEdit.getText().toString();
                    if (inputtext.length() > 0) {
                        // On delete, if the text from the last "@" up to the cursor equals a
                        // stored entry, the whole mention is removed at once and the event is
                        // consumed. Entries must therefore include the leading "@". Example: "hi
                        // @Tom" with the cursor at the end and "@Tom" stored deletes 4 characters.
                        // With no match, false lets the key delete one character as usual.
                        for (int index = 0; index < atUserNames.size(); index++) {
                            String atName = atUserNames.get(index);
                            inputtext = inputtext.substring(0,getCursorPosition(inputEdit));
                            int deleteFrom = inputtext.lastIndexOf("@");
                            if (deleteFrom != -1) {
                                String atUserName = inputtext.substring(deleteFrom);
                                if (StringUtils2.isNotEmpty(atUserName) && atUserName.equals(atName)) {
                                    Editable editable = inputEdit.getText();
                                    editable.delete(getCursorPosition(inputEdit) - atUserName.length(), getCursorPosition(inputEdit));
                                    atUserNames.remove(index);
                                    return true;
                                }
                            }
                        }
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    private void showDanmakuFromQueueTwo() {
        if (bottomDanmakuQueue.size() > 0) {
            ChatMessage chatMessage = bottomDanmakuQueue.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrame = new DanmakuFrameLayout(getActivity());
                danmakuFrame.setCallback(messageListener);
                danmakuFrame.setTag(2);
                danmakuBottomContainer.addView(danmakuFrame);
                playBottomDanmaku(danmakuFrame, chatMessage);
                bottomDanmakuQueue.remove(0);
            }
        }
    }

    private void updatePeopleCount() {
        String countDesc = "人";
        if (roomInfo != null) {
            // The "人" default applies only without roomInfo. A roomInfo with no count_desc shows
            // the number alone.
            countDesc = StringUtils2.nullToEmpty(roomInfo.getCount_desc());
        }
        liveUsersCountView.setText(memberCountText + countDesc);
    }

    private void playFrameAnimation() {
        if (!initialized) {
            // No floating item is added while recordView is visible, and none once initialized is
            // true.
            if (recordView.getVisibility() == View.VISIBLE) {
                return;
            }
            // danmakuCount cycles through 0..9 as the key into floatBitmaps. A missing bitmap
            // skips that item but still advances the counter.
            if (danmakuCount == 10) {
                danmakuCount = 0;
            }
            Bitmap bitmap = floatBitmaps.get(danmakuCount);
            if (bitmap != null) {
                ZanItem floatView = new ZanItem(bitmap, zanView);
                zanView.addItem(floatView);
            }
            danmakuCount++;
        }
    }


    private void showAirDropDialog() {
        if (this.getActivity() == null) {
            return;
        }

        // Offline, the dialog still opens if a cached airdrop list exists. Otherwise it shows a
        // toast and stops.
        if (!BlogLoginChecker.isNetworkAvailable()) {
            String cacheData = CacheSetup.getInstance().getString("KEY_GET_AIRDROP_LIST_DATA");
            if (StringUtil.isEmpty(cacheData)) {
                ToastUtil.show("网络异常，请检查网络");
                return;
            }
        }

        closeGiftSendLayout();
        // The dialog is built once and reused. Room id and source are set on every show so the
        // current roomId is used.
        if (this.airDropDialog == null) {
            airDropDialog = new AirDropListDialog(getActivity());
            airDropDialog.setOnRequestListener(request -> {
                if (liveActionHelper != null) {
                    liveActionHelper.handleRequest(request);
                }
            });
        }

        airDropDialog.setRoomId(roomId);
        airDropDialog.setFrom("3");
        airDropDialog.show();
    }

    private void requestListData() {
        new NearbyTask(this, 111).executeTask(new String[]{anchorUserId});
    }

    private void showIntercationDialog() {
        if (!StringUtil.isNotEmpty(roomId)) {
            return;
        }

        if (pkData == null || pkData.getLiveuser() == null ||
                pkData.getMicinguser() == null || pkData.getIntercation_dialog() == null) {
            return;
        }

        // Every field checked above must be present, or no dialog is shown.
        final DialogButton dialogButton = pkData.getIntercation_dialog();

        if (dialogButton != null) {
            final ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
            buttonDialogHelper.setListener(new ActionCallback() {
                @Override
                public void onAction(int action, Object data, Object extra, Object target) {
                    // Buttons act only when the dialog has exactly two and the target is a
                    // DialogButton. The close tag dismisses; any other button accepts the PK
                    // interaction.
                    if (CollectionUtils.isNotEmpty(dialogButton.getButton()) && dialogButton.getButton().size() == 2 &&
                            target instanceof DialogButton) {
                        if ("obdario://close".equals(((DialogButton) target).getTag())) {
                            buttonDialogHelper.dialog.dismiss();
                            return;
                        }

                        // pkData is checked again at click time because the field can change while
                        // the dialog is open.
                        if (pkData != null && pkData.getLiveuser() != null &&
                                pkData.getMicinguser() != null && liveActionHelper != null) {
                            liveActionHelper.acceptPkInteraction(pkData.getMicinguser().getUserid(),
                                    pkData.getMicinguser().getRoom_id(), roomId);
                        }
                    }
                }

                @Override
                public void onAction(int action, Object data) {

                }
            });
            buttonDialogHelper.showButton(getContext(), 5, "", dialogButton);
        }
    }


    // 根据连麦PKview的高低，来修改聊天显示部分的高低
    private void updatePkLayout() {
        if (pkView.getVisibility() == View.VISIBLE) {

            if (getActivity() instanceof CapStreamingPKActivity) {
                int tempheight = ((CapStreamingPKActivity)getActivity()).getPkClickHeight();
                pkView.setPKClickHeight(tempheight);
            }else if (getActivity() instanceof PlaybackActivity){
                int tempheight =((PlaybackActivity)getActivity()).getPkClickHeight();
                pkView.setPKClickHeight(tempheight);
            }else if (getActivity() instanceof LivePlayActivity){
                int tempheightPlay = ((LivePlayActivity)getActivity()).getPkClickHeight();
                pkView.setPKClickHeight(tempheightPlay);
            }else if (getActivity() instanceof LiveAnchorActivity){
                int tempheight =((LiveAnchorActivity)getActivity()).getPkClickHeight();
                pkView.setPKClickHeight(tempheight);
            }
            ViewTreeObserver viewTreeObserver = pkView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the listener runs once. Every call to updatePkLayout
                    // registers a fresh one-shot listener.
                    pkView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] pkLocation = new int[2];
                    pkView.getLocationOnScreen(pkLocation);
                    int bottom2Up = pkLocation[1] + pkView.getHeight();

                    int[] anchorLocation = new int[2];
                    msgLayout.getLocationOnScreen(anchorLocation);
                    int top2Down = DensityUtils.getScreenHeight() - anchorLocation[1];

                    // Space between the PK view's bottom and the anchor layout's top, minus 60 dp.
                    // Example: screen 2000 px, PK bottom at 800, anchor top at 1700 (300 from the
                    // bottom), density 3: 2000-800-300-180 = 720 px.
                    int gradientHeight = DensityUtils.getScreenHeight() - bottom2Up - top2Down - DensityUtils.dp2px(getContext(), 60);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();

                    // Chat area is three quarters of the screen width, e.g. 1080 px gives 810 px.
                    layoutParams2.width = ApplicationBase.screenWidth * 3 / 4;
                    layoutParams2.height = gradientHeight ;
                    gradientLayout.setLayoutParams(layoutParams2);
                    chatAdapter.notifyDataSetChanged();     // 刷新聊天消息列表

                    // The list gets a further 70 dp less than the chat area, e.g. 720 px minus 210
                    // px leaves 510 px at density 3.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, gradientHeight - DensityUtils.dp2px(getContext(), 70));
                    updateBottomMargins(layoutParams);

                }
            });
        } else {
            // Without a visible PK view the chat area has a fixed 140 dp height, and
            // gradientLayout's own params object is passed on below.
            final int DANMAKU_GRAVITY_HEIGHT = DensityUtils.dp2px(getActivity(), 140);


            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
            layoutParams2.width = ApplicationBase.screenWidth * 3 / 4;
            layoutParams2.height = DANMAKU_GRAVITY_HEIGHT;
            gradientLayout.setLayoutParams(layoutParams2);
            chatAdapter.notifyDataSetChanged();

            updateBottomMargins(layoutParams2);
        }
    }

    private void updateConnectIcon() {
        if (!"10".equals(liveType)
                && (StringUtils2.isEmpty(anchorUserId) || !anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()))
                && pendingIndex != 1) {
            // Only for a viewer who is not on the mic: show_connect "0" hides connectIcon, any other
            // value or no roomInfo shows it.
            if (roomInfo != null && "0".equals(roomInfo.getShow_connect())) {
                connectIcon.setVisibility(View.GONE);
            } else {
                connectIcon.setVisibility(View.VISIBLE);
            }
        }

    }
    private FrameLayout redPacketSendContainer;
    private FrameLayout managerChooseContainer;

    /**
     * 显示订单列表
     */
    private FrameLayout orderListContainer;
    /**
     * 显示连麦用户详情页面
     */
    private FrameLayout userInfoContainer;

    private FrameLayout applyMicContainer;
    private AirDropListHolder airDropListHolder;
    private int selectedType;
    private AdLiveListener.AdLiveHolder adLiveHolder;
    private TextView titleTextView;
    private TextView tipTextView;
    private ImageView coverImageView;
    private ImageView iconImageView;
    private ImageView badgeImageView;
    private ImageView levelImageView;
    private ImageView markImageView;
    private boolean hasShown;
    private EnterFrameLayout3 enterLayout;

    /**
     * 处理礼物队列
     */
    private void processGiftQueue() {

        // Only the head of the queue is handled per call. It is removed only once it has been
        // dispatched or merged into the animation on screen, so arrival order is kept.
        if (giftQueue.size() > 0) {
            LiveGift liveGifts = giftQueue.get(0);
            /*数据不为空*/
            if (liveGifts != null && !StringUtils2.isEmpty(liveGifts.getId())) {
                /*礼物动画没有在播放*/
                if (!giftLayoutShowing) {
                    // Types "16" and "17" keep their server value. Every other type may be
                    // rewritten below from the local registry and the animation cache.
                    if (!"16".equals(liveGifts.getAnim_type()) && !"17".equals(liveGifts.getAnim_type())) {
                        if (GiftIdRegistry.getGiftIds().contains(liveGifts.getId())) {
                            // With the switch on, a registered id picks its type from the
                            // registry: special gifts get "15", free gifts "13", and all others
                            // "18".
                            if (GiftIdRegistry.isGiftSrcSwitchOn()) {
                                if (GiftIdRegistry.isSpecialGift(liveGifts.getId())) {
                                    liveGifts.setAnim_type("15");
                                } else if (GiftIdRegistry.isFreeGift(liveGifts.getId())) {
                                    liveGifts.setAnim_type("13");
                                } else {
                                    liveGifts.setAnim_type("18");
                                }
                                // The rewritten type is only kept if the cache folder for this id
                                // exists and holds at least one file. Otherwise the gift falls
                                // back to "-1000". For id 42 the folder checked is ANIM_CACHE_DIR
                                // + "anim_gift_42".
                                File file = new File(PathConfig.ANIM_CACHE_DIR + "anim_gift_" + liveGifts.getId());
                                if(!file.exists() || file.listFiles() ==null || file.listFiles().length <= 0 ){
                                    liveGifts.setAnim_type("-1000");
                                }
                            }
                        } else {
                            // Ids outside the registry get the same cache check, so a gift whose
                            // files are not cached always plays as "-1000".
                            File file = new File(PathConfig.ANIM_CACHE_DIR + "anim_gift_" + liveGifts.getId());
                            if(!file.exists() || file.listFiles() ==null || file.listFiles().length <= 0 ){
                                liveGifts.setAnim_type("-1000");
                            }
                        }
                    }

                    // Dispatch uses the type as rewritten above, so the checks before this line
                    // decide which animation runs.
                    dispatchMessageType(liveGifts.getAnim_type());
                    giftQueue.remove(0);
                    /*动画类型为14时继续处理队列*/
                    if("14".equals(liveGifts.getAnim_type())&& getActivity() != null && ActivityResolver.getInstance().checkActivity(getActivity())){
                        processGiftQueue();
                    }

                } else {
                    // While an animation is showing, a gift with the same id as the one on screen
                    // is merged into that layout and dequeued. Any other gift waits at the head
                    // until the slot frees up.
                    if (currentGiftLayout != null && currentGiftLayout.getmGift() != null
                            && !StringUtils2.isEmpty(currentGiftLayout.getmGift().getId())
                            && currentGiftLayout.getmGift().getId().equals(liveGifts.getId())) {
                        currentGiftLayout.setModel(liveGifts);
                        giftQueue.remove(0);
                    } else if (currentGiftLayout != null && currentGiftLayout.getmGift() != null && currentGiftLayout.getmGift().isFromBlindBox() && liveGifts.isFromBlindBox()) {
                        giftQueue.remove(0);
                    }

                }
            }
        }

    }

    /**
     * 开启计时器，结束后继续处理礼物队列
     */
    private void startFollowCountDown() {
        // Any earlier timer is cancelled, so only one timer can clear the showing flag.
        if (flowerTimer != null) {
            flowerTimer.cancel();
        }
        // A positive value is kept once read, so the config is consulted only until it yields a
        // positive number.
        if(stickerFollowTime <= 0){
            stickerFollowTime =  AppConfig.getInt("sticker_follow_time", 0);
        }
        // The config value is in seconds. A value of 3 gives 3000 ms, and 0 or less falls back to
        // 10000 ms. Ticks come every 5000 ms but are ignored.
        flowerTimer = new CallbackCountDownTimer(stickerFollowTime > 0 ? stickerFollowTime * 1000 : 10*1000,  5 * 1000);
        flowerTimer.setTickListener(new CallbackCountDownTimer.TickListener() {
            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    if(getActivity() instanceof CapStreamingPKActivity) {

                        ((CapStreamingPKActivity) getActivity()).stopStreaming("");
                    }else if(getActivity() instanceof CapStreamingActivity){
                        ((CapStreamingActivity) getActivity()).stopStreaming("");
                    }
                    // Releasing the slot before processing again lets the next queued gift start
                    // at once.
                    giftLayoutShowing = false;
                    processGiftQueue();
                }
            }

            @Override
            public void onTimerTick(long millisUntilFinished) {

            }
        });

        flowerTimer.start();
        // The flag is set after the timer starts and blocks new animations until onFinish clears
        // it.
        giftLayoutShowing = true;
    }

    /**
     * 申请录音权限
     */
    private void requestRecordPermission() {
        if (getActivity() == null) {
            return;
        }
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
        }
        // Both permissions are passed as one string joined by '-'. If either is missing, the
        // permission screen opens and no runtime request is made.
        if (!PermissionUtils.hasPermissions(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO")
                    .navigation();
            return;
        }
        rxPermissions.request("android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean granted) {
                // A granted result is checked again against the actual audio permission when the
                // activity passes the resolver check. Only then does recording start; otherwise
                // the settings hint is shown.
                if (granted) {
                    if (ActivityResolver.getInstance().checkActivity(ContentFragment.this.getActivity())) {
                        if (AudioPermissionCheckUtils.hasAudioPermission(ContentFragment.this.getActivity())) {
                            ContentFragment.this.startScreenCapture();
                        } else {
                            PermissionChecker2.showPermissionDialog(ContentFragment.this.getActivity(), 1,
                                    "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                                    new String[]{"android.permission.RECORD_AUDIO"});
                        }
                    } else {
                        ContentFragment.this.startScreenCapture();
                    }
                } else {
                    PermissionChecker2.showPermissionDialog(ContentFragment.this.getActivity(), 1,
                            "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{"android.permission.RECORD_AUDIO"});
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * 清空各队列
     */
    private void clearQueues() {
        if (animationGifts != null) {
            animationGifts.clear();
        }
        if (topDanmakuQueue != null) {
            topDanmakuQueue.clear();
        }
        if (bottomDanmakuQueue != null) {
            bottomDanmakuQueue.clear();
        }
        if (joinedMembers != null) {
            joinedMembers.clear();
        }
        if (giftQueue != null) {
            giftQueue.clear();
        }
    }

    /**
     * 关闭订单列表页面
     */
    private boolean closeOrderListFragment() {
        // Returns true only when the order list was visible and has been removed, so the caller
        // can tell whether anything was closed.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveOrderListFragment") != null
                && fragmentManager.findFragmentByTag("LiveOrderListFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveOrderListFragment");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            orderListContainer.setVisibility(View.GONE);
            setControlsVisible(true);
            // overlayCount is static and shared, so every overlayCount++ on open has to be matched
            // by exactly one decrement on close.
            overlayCount--;
            return true;
        }
        return false;
    }

    /**
     * 关闭红包倒计时页面
     */
    private void closeRedPacketTimerFragment() {
        if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment") != null
                && fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            updateRedPacketView(1);
            isLiveStarted = false;
            setControlsVisible(true);
        }
    }

    /**
     * 关闭送红包页面
     */
    private void closeSendRedPacketFragment() {
        // This runs without null checks, so fragmentManager and redPacketSendContainer must
        // already be set when it is called.
        fragmentManager.popBackStackImmediate(R.id.fl_live_redpacket_send, 0);
        Fragment fragment = fragmentManager.findFragmentByTag("LiveSendRedPacketFragment");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        redPacketSendContainer.setVisibility(View.GONE);
        isLiveStarted = false;
        setControlsVisible(true);
        overlayCount--;
    }

    /**
     * 关闭管理员选择页面
     */
    private void closeManagerChooseFragment() {
        // The tag "fl_live_manager_choose" must match the tag used when this fragment was added,
        // or it is never found and nothing is closed.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_manager_choose") != null
                && fragmentManager.findFragmentByTag("fl_live_manager_choose").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("fl_live_manager_choose");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            updateRedPacketView(1);
            managerChooseContainer.setVisibility(View.GONE);
            isLiveStarted = false;
            setControlsVisible(true);
            overlayCount--;
        }
    }

    // 申请连麦
    private void startMicApply(){
        // 优先从pkData获取连麦用户信息
        if (pkData != null && pkData.getMicinguser() != null) {
            avatarUserId = pkData.getMicinguser().getUserid();
            liveNickname = pkData.getMicinguser().getNickname();
        }else{
            avatarUserId = micingUser.getUserid();
            liveNickname = micingUser.getNickname();
        }
        isIntercation = false;
        showPanel(3,true);
    }

    private void dismissRedPacketFragment() {
        // The state code is reset even when no red-packet fragment is found.
        liveStateCode = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            flAd.setVisibility(View.GONE);
            isLiveStarted = false;
            setControlsVisible(true);
            overlayCount--;
            // After closing, the next pending red packet is offered in turn.
            showNextRedPacket(true);
        }

    }

    private void removeAirDrop(String airdrop_id){
        //同步本地数据
        ArrayList<AirDropEntity> airDropList = this.airDropList;
        int needDel = -1;
        // Only the first entry with a matching id is removed. Every entry's getAirdrop_id() must
        // be non-null, because equals is called on it.
        for (int i = 0; i<airDropList.size();i++){
            if(airDropList.get(i).getAirdrop_id().equals(airdrop_id)){
                needDel = i;
                break;
            }
        }
        if (needDel >=0 && needDel < airDropList.size()){
            airDropList.remove(needDel);
        }
        // The manager and badge count are refreshed even when no id matched. The count shows the
        // list size after removal.
        airDropAdapter.setData(airDropList);
        airDropSuspendView.setCount(airDropList.size());
        // State 2 is applied only when an entry was actually removed and the new first entry has
        // status "1".
        if(needDel != -1 && airDropList.size() > 0 && "1".equals(airDropList.get(0).getStatus())){
            airDropSuspendView.setState(2);
        }
    }

    /**
     * 显示连麦互动提示
     */
    private void showInteractionTips() {
        // Nothing happens without the ad holder, a room id, and both the live user and the mic
        // user in pkData.
        if (adLiveHolder == null || !StringUtil.isNotEmpty(roomId) || pkData == null || pkData.getLiveuser() == null || pkData.getMicinguser() == null) {
            return;
        }
        PkIntercationTips tips = pkData.getIntercation_tips();
        // With no tip config from the server, the mic user is notified directly and no dialog is
        // shown.
        if(tips ==  null){
            notifyMicingUser();
            return;
        }
        // The "don't remind again" choice is stored per logged-in user. The dialog writes it under
        // this same key through setSpKey.
        String key = "common_KEY_LIVE_INVITE_INTERCATION_" + UserManager.getInstance().getUserId();
        String checkSelected = PreferenceHelper.getInstance().getString(key, "");
        // The dialog is skipped only when the server offers the checkbox and this user has ticked
        // it before. Either condition alone still shows it.
        if("1".equals(tips.getShow_unpopup())//是否显示《不再提醒》
                && "1".equals(checkSelected)//是否选中了《不再提醒》
                ){
            notifyMicingUser();
        }else{
            CommonConfirmDialog confirmDialog = new CommonConfirmDialog(getActivity());
            CommonConfirmBean bean = new CommonConfirmBean();
            bean.setTitle(tips.getTitle());
            bean.setContent(tips.getContent());
            bean.setCheckShow(tips.getShow_unpopup());
            bean.setCheckSelected(tips.getSelect_unpopup());
            bean.setCheckText(tips.getSelect_unpopup_text());
            bean.setSpKey(key);
            // One button fills only the right slot and two fill left then right. Any other count
            // leaves the dialog's default buttons.
            if(tips.getButton()!=null && tips.getButton().size() > 0){
                if(tips.getButton().size() ==1 ){
                    bean.setRightBtn(((ButtonBean) tips.getButton().get(0)).getText());
                    bean.setRightBtnTag(((ButtonBean) tips.getButton().get(0)).getTag());
                }else if(tips.getButton().size() ==2){
                    bean.setLeftBtn(((ButtonBean) tips.getButton().get(0)).getText());
                    bean.setLeftBtnTag(((ButtonBean) tips.getButton().get(0)).getTag());
                    bean.setRightBtn(((ButtonBean) tips.getButton().get(1)).getText());
                    bean.setRightBtnTag(((ButtonBean) tips.getButton().get(1)).getTag());
                }
            }
            confirmDialog.setListener(new ActionCallback() {
                @Override
                public void onAction(int action, Object arg) {
                    if(arg instanceof String && ((String) arg).startsWith("obdario://tag_confirm")){
                        notifyMicingUser();
                    }
                    confirmDialog.dismiss();
                }

                @Override
                public void onAction(int action, Object arg1, Object arg2, Object arg3) {

                }
            });
            confirmDialog.showConfirm(bean);
        }
    }

    /**
     * 弹出连麦申请用户页面
     *
     * @param position 传给页面的index
     */
    private void showUserApplyMic(int position) {
        // If the user panel was already open, this call closes it instead of opening a second one.
        if (dismissLiveUserFragment())
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        UserApplymicFragment fragment = new UserApplymicFragment();
        fragment.setListener(messageListener);
        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", roomId);
        bundle.putString("liveAnchorId", anchorUserId);
        bundle.putInt("index", position);
        fragment.setArguments(bundle);
        // The tag "LiveUserFragment" is used both for lookup and as the back stack name, so a
        // later close or back press can find it.
        transaction.add(R.id.fl_live_user_container, fragment, "LiveUserFragment").addToBackStack("LiveUserFragment");
        transaction.commitAllowingStateLoss();
        userInfoContainer.setVisibility(View.VISIBLE);
        isLiveStarted = true;
        setControlsVisible(false);
        overlayCount++;
    }

    /**
     * 显示关闭直播弹窗
     */
    private void showEndLiveDialog() {
        LiveTipsFragmentDialog fragment = new LiveTipsFragmentDialog();
        fragment.setTitleText("温馨提示");
        fragment.setContentText("亲，你确定要结束直播？");
        fragment.setCancelText("取消");
        fragment.setConfirmText("确定");
        fragment.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String value) {
                exitLiveRoom(false);
            }

            @Override
            public void cancel() {
            }
        });

        // getActivity() must be non-null here, so this may only be called while the fragment is
        // attached.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.show(ft, "LiveTipsFragmentDialog");
    }

    /**
     * 显示关注并退出弹窗
     */
    private void showFollowExitDialog() {
        LiveTipsFragmentDialog_ThreeButton fragment = new LiveTipsFragmentDialog_ThreeButton();
        fragment.setContentText("喜欢主播不妨关注一下,下次观看直播不迷路！");
        fragment.setConfirmText("关注并退出");
        fragment.setCancelText("直接退出");
        fragment.setThirdText("再看一会");
        fragment.setListener(new LiveTipsFragmentDialog_ThreeButton.ThreeButtonListener() {
            @Override
            public void onFollowAndExit(String value) {
                // "1" is passed with the anchor id. The page itself is not closed here.
                requestAsync("1", anchorUserId);
            }

            @Override
            public void cancel() {
                getActivity().finish();
            }

            @Override
            public void onStay() {
            }
        });

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.show(ft, "LiveTipsFragmentDialog_ThreeButton");
    }

    /**
     * 显示结束直播确认弹窗，确认后退出页面
     */
    private void showStopLiveDialog() {
        LiveTipsFragmentDialog fragment = new LiveTipsFragmentDialog();
        fragment.setTitleText("温馨提示");
        fragment.setContentText("亲，你确定结束直播？");
        fragment.setCancelText("取消");
        fragment.setConfirmText("确定");
        fragment.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String value) {
                // Confirming opens the recharge page first and then finishes the current activity.
                CommonUtils.openRechargeActivity(getActivity());
                getActivity().finish();
            }

            @Override
            public void cancel() {
            }
        });

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.show(ft, "LiveTipsFragmentDialog");
    }

    /**
     * 显示警告文字输入框
     */
    private void showWarningInputDialog() {
        LiveTipsFragmentDialog fragment = new LiveTipsFragmentDialog();
        fragment.setTitleText("警告");
        fragment.setInputMode("INPUT");
        fragment.setCancelText("取消");
        fragment.setConfirmText("确定");
        fragment.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String value) {
                if (!StringUtils2.isEmpty(value)) {
                    sendAnchorMessage(value);
                }
            }

            @Override
            public void cancel() {
            }
        });

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.show(ft, "LiveTipsFragmentDialog");
    }

    /**
     * 显示警告用语弹窗
     */
    private void showWarningTipDialog() {
        BottomWarningTipDialog warningTipsDialog = new BottomWarningTipDialog(getActivity(), warnEntities);
        warningTipsDialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onItemClick(int position, Object item) {
                LiveWarnEntity entity = (LiveWarnEntity) item;
                // Type 1 asks for free text. Any other type sends its preset text as is.
                if (1 == entity.getType()) {
                    showWarningInputDialog();
                } else {
                    sendAnchorMessage(entity.getText());
                }
            }

            @Override
            public void onCancel(int position) {
            }
        });
        warningTipsDialog.show();
    }

    /**
     * 发送主播对用户的警告
     */
    private void sendAnchorMessage(String text) {
        // The warning goes to medalUserName, which must already be set. Empty text is dropped.
        if (!StringUtils2.isEmpty(text)) {
            requestAction(medalUserName, text);
        }
    }

    /**
     * 关闭红包页面
     */
    private void closeRedPacketFragment() {
        // This reset happens even when no fragment is found, and when a fragment is removed the
        // next red packet is shown.
        liveStateCode = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            flAd.setVisibility(View.GONE);
            isLiveStarted = false;
            setControlsVisible(true);
            overlayCount--;
            showNextRedPacket(true);
        }
    }
    private ImageView goldRainIcon, animationIndicator;
    private FrameLayout noticeRewardContainer;
    private FrameLayout topFrameLayout;
    private FrameLayout overlayContainer;
    private FrameLayout redPacketDetailContainer;                        //有新消息底部提示布局
    private LivePkAnimationView pkAnimView;

    private boolean isChatReady;
    private boolean isUserScrolling = false;
    // Set once the user has touched the chat list.
    private boolean isMessageListTouched = false;
    private int newMessageCount = 0;

    private void initKeyboardListener() {
        if (getActivity() != null) {
            KeyboardHeightWatcher.observe(getActivity(), new KeyboardHeightWatcher.OnKeyboardChangeListener() {
                @Override
                public void onKeyboardHidden(int height) {
                    // On hide, the bottom space is set to 1, not 0. The views are restored only
                    // after the hidden broadcast has gone out.
                    setBottomSpaceHeight(1);
                    Intent intent = new Intent(BroadcastActions.ACTION_KEYBOARD_HIDDEN);
                    ApplicationBase.appContext.sendBroadcast(intent);
                    // The restore runs 10 ms later on customLayout's queue rather than inside the
                    // keyboard callback itself.
                    customLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            customLayout.setVisibility(View.VISIBLE);
                            giftShareCloseLayout.setVisibility(View.VISIBLE);
                            bottomBarLayout.setVisibility(View.VISIBLE);
                            inputLayout.setVisibility(View.GONE);
                            resetBottomViews();
                        }
                    }, 10L);
                }

                @Override
                public void onKeyboardShown(int height) {
                    // While input is blocked, the height is not recorded and the bottom space is
                    // left alone. The later hidden callback still runs its restore steps.
                    if (InputStateManager.getInstance().isBlocked()) {
                        return;
                    }
                    keyboardHeight = height;
                    setBottomSpaceHeight(height);
                    AppLogs.debug("Dev_", "height==" + height);
                    // With state code 4, the keyboard is allowed to open over the current layout
                    // without hiding anything or sending the shown broadcast.
                    if (ContentFragment.liveStateCode != 4) {
                        Fragment fragment = fragmentManager.findFragmentByTag("GiftPKFragment");
                        // PK面板正在显示时不隐藏直播界面
                        boolean pkPanelVisible = fragment instanceof LivePkParentFragment && fragment.isVisible();
                        if (!pkPanelVisible) {
                            customLayout.setVisibility(View.INVISIBLE);
                            giftShareCloseLayout.setVisibility(View.GONE);
                            bottomBarLayout.setVisibility(View.GONE);
                            resetBottomViews();
                        }
                        // The chat bar stays invisible while the medal dialog or the PK panel is
                        // on screen. It only becomes visible when neither is shown.
                        if (medalFragment != null && !medalFragment.isHidden()) {
                            inputLayout.setVisibility(View.INVISIBLE);
                        } else if (pkPanelVisible) {
                            inputLayout.setVisibility(View.INVISIBLE);
                        } else {
                            inputLayout.setVisibility(View.VISIBLE);
                        }
                        // Sent only when the live UI was actually hidden above, so listeners never
                        // get a shown event without the matching hide.
                        if (!pkPanelVisible) {
                            Intent intent = new Intent(BroadcastActions.ACTION_KEYBOARD_SHOWN);
                            ApplicationBase.appContext.sendBroadcast(intent);
                        }
                    }
                }
            });
        }
    }

    private void requestLiveUserStatus() {
        // If no user is logged in, an empty user id is sent.
        new LiveRoomUserTask(this, 112).executeTask(new String[]{roomId, ApplicationBase.getLoginUser() != null ? ApplicationBase.getLoginUser().getUserid() : ""});
    }

    private void showWarningDialog(String message) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(getActivity());
        dialogs.setContentText(message);
        dialogs.setTitle("警告");
        dialogs.setButtonText("我知道了", "", "");
        dialogs.setDialogType(DialogEnum.DialogType.ok);
        dialogs.show();
    }

    public void loadChatList() {
        new LiveChatListTask(this, 101).executeTask(new String[]{roomId, "0", "20", "0"});
    }

    public LinearLayout getBottomLayout() {
        return applyLayout;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * @return false：拦截事件；true：不拦截
     */
    public boolean handleBackPressed() {
        // On the PK screen during a live PK: stop the stream, mark it finishing and leave PK mode
        // before the activity finishes. Only the host reports status 0.
        if (getActivity() instanceof CapStreamingPKActivity) { // PK页
            if (((CapStreamingPKActivity) getActivity()).isPkLiving()) {
                ((CapStreamingPKActivity) getActivity()).stopPkStream();
                ((CapStreamingPKActivity) getActivity()).setFinishingPk(true);
                ((CapStreamingPKActivity) getActivity()).setPkMode(false);
                if (((CapStreamingPKActivity) getActivity()).isPkHost()) {
                    sendRoomAction(0);
                }
                getActivity().finish();
            } else {
                FragmentUtils.closeFragments(fragmentManager, this);
                showPanel(9, true);
            }
        } else if (getActivity() instanceof CapStreamingActivity) {
            FragmentUtils.closeFragments(fragmentManager, this);
            showPanel(9, true);
        } else if (getActivity() instanceof LiveAnchorActivity) {
            LiveAnchorActivity activity = (LiveAnchorActivity) getActivity();
            // While a PK is running, back is always consumed (false), whichever branch runs.
            if (activity.isPking) {
                if (PkInviteManager.getInstance().isNewInvitePk()) { // 新邀请PK
                    LiveRoomEntity liveRoomEntity = activity.getLiveRoomEntity();
                    if (pkData != null && pkView != null && liveRoomEntity != null) {
                        // During the punishment phase, the "again" dialog is shown. pkView's
                        // countdown drives the dialog's timer through the callback.
                        if (pkView.isPunishing()) {
                            InvitePkAgainBottomDialog dialog = new InvitePkAgainBottomDialog(getActivity());
                            dialog.setPkData(pkData, liveRoomEntity.again_pk);
                            dialog.setPunishTime(pkView.getPkPunishTime());
                            pkView.setDownTimeCallBack(dialog.downTimeCallBack);
                            dialog.show();
                        } else {
                            InvitePkReStartBottomDialog dialog = new InvitePkReStartBottomDialog(getActivity());
                            dialog.setPkData(pkData, liveRoomEntity.restart_pk);
                            dialog.show();
                        }
                        // Reached only when pkData, pkView and the room entity are all present.
                        // Otherwise back is still consumed but nothing is shown.
                        showPanel(0, true);
                    }
                } else {// 原pk
                    activity.sendBroadcast(new Intent(BroadcastActions.ACTION_STOP_PK));
                    activity.endLiveSession(true, true);
                }
                return false;
            } else {
                // While co-hosting, back is consumed and only a toast is shown.
                if (activity.isLiving) {
                    ToastUtil.showToast("您当前正在连麦中，暂时无法创建PK");
                    return false;
                }
                FragmentUtils.closeFragments(fragmentManager, this);
                showPanel(9, true);

                // Leaving the panel clears PK mode only if the connect icon was showing.
                if (connectIconView != null && connectIconView.getVisibility() == View.VISIBLE) {
                    inPkMode = false;
                    connectIconView.setVisibility(View.GONE);
                }
            }
        }
        return true;
    }

    public void pausePk() {
        if (pkView != null) {
            pkView.pauseTimer();
        }
    }

    public void resumePk() {
        if (pkView != null) {
            pkView.resumeTimer();
        }
    }

    private void removeLiveUserInfoFragment() {
        Fragment f = fragmentManager.findFragmentByTag("LiveUserInfoFragment");
        if (f != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(f);
            fragmentTransaction.commitAllowingStateLoss();
            userInfoContainer.setVisibility(View.GONE);
            LiveUserInfoFragment.isShowing = false;
            refreshLayout(true);
            ContentFragment.overlayCount--;
        }
    }

    /**
     * @return true：已经移除成功；false：不执行操作。
     */
    private boolean dismissLiveUserFragment() {
        // Only a visible LiveUserFragment is removed. A hidden one leaves the count and layout
        // untouched and returns false.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveUserFragment") != null && fragmentManager.findFragmentByTag("LiveUserFragment").isVisible()) {
            Fragment f = fragmentManager.findFragmentByTag("LiveUserFragment");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(f);
            fragmentTransaction.commitAllowingStateLoss();
            contentFrame.setVisibility(View.GONE);
            isLiveStarted = false;
            refreshLayout(true);
            overlayCount--;
            return true;
        }
        return false;
    }

    public void resetPkState() {
        isLiveOpen = true;

        if (pkView != null) {
            pkView.resetState(isLiveOpen);
            pkView.setVisibility(View.GONE);
        }

        if (pkRestartDialog != null)
            pkRestartDialog.dismiss();

        // The reference is cleared only when the dialog was showing. A dismissed-but-held dialog
        // stays referenced.
        Dialog inviteDialog = pkInviteDialog;
        if (inviteDialog != null && inviteDialog.isShowing()) {
            pkInviteDialog.dismiss();
            pkInviteDialog = null;
        }
        // The PK tool icon goes back to its idle image.
        if (closeIcon != null)
            closeIcon.setImageResource(R.drawable.live_tool_pk_icon_0);
    }

    public void onNewMessage() {
        if (!isChatReady) {
            return;
        }
        // Once more than 3 messages exist, the list grows to MATCH_PARENT a single time. The flag
        // stops repeated layout passes, and nothing here shrinks it again. The flag is set even
        // when the fragment is detached and the resize was skipped.
        if (!isListExpanded) {
            if (chatMessages != null && chatMessages.size() > 3) {
                if (getActivity() != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    chatListView.setLayoutParams(layoutParams);
                }
                isListExpanded = true;
            }
        }
        // 用户未停留在列表底部时，显示新消息提示
        if (isUserScrolling && chatMessages != null && chatListView.getLastVisiblePosition() < chatMessages.size() - 1) {
            // Counts messages that arrive while the user is scrolled up. For example, three
            // arrivals show "有3条新消息".
            newMessageCount++;
            newMessageTipView.setText("有" + newMessageCount + "条新消息");
            if (newMessageTipView.getVisibility() != View.VISIBLE) {
                // The bottom alignment is dropped only for the first tip, guarded by
                // hasShownMessageTip. This keeps the list from snapping back to the bottom.
                if (!hasShownMessageTip) {
                    hasShownMessageTip = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
                    // removeRule exists from API 17. On older versions, setting the rule to 0
                    // clears it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    }
                    chatListView.setLayoutParams(layoutParams);
                }
                // The tip stays hidden while the record view is showing, but the count still
                // grows.
                if (recordView.getVisibility() != View.VISIBLE) {
                    newMessageTipView.setVisibility(View.VISIBLE);
                }
            }
            // Returns without scrolling so the user's reading position is kept.
            return;
        }
        scrollMessagesToEnd();
    }

    /**
     * Peeks at the head of the shared queue without removing it. If the layout is already playing,
     * nothing starts. Unlike the other three, air-drop gifts skip fillGiftReceiver.
     */
    private void showNextAirDropGift() {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            if (!airDropGiftLayout.isPlaying()) {
                playAirDropGift(airDropGiftLayout, gift);
            }
        }
    }

    /**
     * Same rule as air drop: head of giftQueue, played only when this layout is idle. The receiver
     * is filled in even when playback is skipped.
     */
    private void showNextAirplaneGift() {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            fillGiftReceiver(gift);
            if (!airplaneGiftLayout.isPlaying()) {
                playAirplaneGift(airplaneGiftLayout, gift);
            }
        }
    }

    private void showNextBikeGift() {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            fillGiftReceiver(gift);
            if (!bikeGiftLayout.isPlaying()) {
                playBikeGift(bikeGiftLayout, gift);
            }
        }
    }

    private void showNextCarGift() {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            fillGiftReceiver(gift);
            if (!carGiftLayout.isPlaying()) {
                playCarGift(carGiftLayout, gift);
            }
        }
    }

    private void removeNoticeRewardFragment() {
        fragmentManager.popBackStackImmediate(R.id.fl_live_notice_reward, 0);
        Fragment f = fragmentManager.findFragmentByTag("fl_live_notice_reward");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(f);
        fragmentTransaction.commitAllowingStateLoss();
        noticeRewardContainer.setVisibility(View.GONE);
        isLiveStarted = false;
        refreshLayout(true);
        overlayCount--;
    }

    private void removeRedPacketDetail() {
        // Reset happens before the lookup, so the state returns to 0 even if the detail fragment
        // is already gone.
        liveStateCode = 0;
        Fragment f = fragmentManager.findFragmentByTag("fl_live_redpacket_detail");
        if (f != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(f);
            fragmentTransaction.commitAllowingStateLoss();
            redPacketDetailContainer.setVisibility(View.GONE);
            isLiveStarted = false;
            refreshLayout(true);
            overlayCount--;
            // Closing the detail or record moves on to the next pending red packet.
            showNextRedPacket(true);
        }
    }

    private void removeRedPacketRecord() {
        liveStateCode = 0;
        Fragment f = fragmentManager.findFragmentByTag("fl_live_redpacket_record");
        if (f != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(f);
            fragmentTransaction.commitAllowingStateLoss();
            redPacketRecordContainer.setVisibility(View.GONE);
            isLiveStarted = false;
            refreshLayout(true);
            overlayCount--;
            showNextRedPacket(true);
        }
    }

    private void removeScreenShowFragment() {
        // While screen sharing is active, the panel cannot be closed this way.
        if (!LiveScreenShareFragment.isSharing) {
            fragmentManager.popBackStack();
            Fragment f = fragmentManager.findFragmentByTag("fl_live_screen_show");
            if (f != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(f);
                fragmentTransaction.commitAllowingStateLoss();
                screenShowContainer.setVisibility(View.GONE);
                isLiveStarted = false;
                refreshLayout(true);
                overlayCount--;
            }
        }
    }

    private void startScreenCapture() {
        // Runs 700 ms later on uiHandler. Screen capture needs the MediaProjection API, available
        // from Lollipop. On older devices, nothing happens.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Marked as not in the foreground before the system capture prompt appears,
                    // because that prompt covers the activity.
                    if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
                        ((CapStreamingActivity) getActivity()).isInForeground = false;
                    }
                    try {
                        GlobalMessageManager.getInstance().dismiss();
                        Intent captureIntent = recordView.projectionManager.createScreenCaptureIntent();
                        // Request code 2000 must match the one checked in the result handler. If
                        // no activity handles capture, the request is silently dropped.
                        startActivityForResult(captureIntent, 2000);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        }, 700L);
    }

    private boolean isMultiGiftEnabled = false;

    public boolean isPkPendingState() {
        return isMultiGiftEnabled;
    }

    public boolean isPkRunningState() {
        return initialized;
    }

    /**
     * True only when the full chain is present and the parsed level is at least 5. For example,
     * "5" passes and "4" does not.
     */
    public boolean isHighNobility() {
        return ApplicationBase.userInfo != null
                && ApplicationBase.userInfo.getNobility_info() != null
                && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null
                && StringUtils2.parseInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >=
                5;
    }

    public boolean isOverlayShowing() {
        return isLiveStarted;
    }

    public boolean isNoticeRewardShowing() {
        // Registered but hidden does not count as showing.
        return fragmentManager != null &&
                fragmentManager.findFragmentByTag("fl_live_notice_reward") != null &&
                fragmentManager.findFragmentByTag("fl_live_notice_reward").isVisible();
    }

    public void loadPkInfo() {
        LivePkInfoTask task = new LivePkInfoTask(this);
        task.executeTask(new String[]{roomId, liveAnchorId, ""});
    }

    public void openLiveHelp() {
        // Built over plain http on the current domain.
        openWebPage("http://m." + DomainUtils.getDomain() + "/live/ruhezhibo/index.html");
    }

    /**
     * Requires pkData to be set. The animation view is made visible even if either user is
     * missing, but it only plays when both are present.
     */
    public void showPkInfo() {
        pkAnimView.setVisibility(View.VISIBLE);
        Micinguser mymicinfo = pkData.getLiveuser();
        Micinguser othermicinfo = pkData.getMicinguser();
        if (mymicinfo != null && othermicinfo != null) {

            pkAnimView.setUserHeader(mymicinfo.getAvatar());
            pkAnimView.setUserName(mymicinfo.getNickname());
            pkAnimView.setOtherHeader(othermicinfo.getAvatar());
            pkAnimView.setOtherName(othermicinfo.getNickname());
            pkAnimView.playAnimation();
        }
    }

    OneGiftLightMedalDialog medalFragment;

    public void loadGoldCoin() {
        new GoldCoinTask(this, 8588).executeTask(new String[]{"goldcoin"});
    }
    public PingHelper pingHelper;
    private TimerTask pingTimerTask;

    private int packetsTime;
    private FrameLayout micOnLayout;
    private TextView giftCountView;
    private TextView redInfoNicknameView; // 记录直播间状态

    private TextView bigFontNoticeView;
    private MaskImageView maskImage;                 //发红包昵称
    private ImageView redInfoAvatarView;
    private ImageView avatarView2;
    private RelativeLayout redInfoLayout;
    private FrameLayout giftContainer2;
    private FrameLayout conferenceContainer;
    
    private GiftFrameLayout giftFrameBottom;
    private GiftFrameLayout giftFrameThird;
    private GiftFrameLayout giftFrameSecond;

    private boolean hasShownTip = false;


    public void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_CHAT_MESSAGE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_GIFT);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_ENTER);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_LEAVE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_FOLLOW);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_LIKE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_SHARE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_CLOSE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_END);
        intentFilter.addAction(BroadcastActions.ACTION_MEMBER_ACTIONS);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_NOTICE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_RED_PACKET);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_RED_PACKET_OPEN);
        intentFilter.addAction("Show_live_userinfo");
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_USER_UPDATE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_PROHIBIT);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_BARRAGE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_FANS);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_RANK);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_ONLINE_COUNT);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_BALANCE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MEDAL);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_AIR_DROP);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_AD);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_TOP_MARQUEE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_WARNING);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_PANEL); // a panel closing itself (index)
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_STATUS);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_GUARD);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_ROOM_INFO);

        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MIC_APPLY);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MIC_CANCEL);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MIC_END);

        intentFilter.addAction(BroadcastActions.ACTION_ANCHOR_MIC_RESULT);
        intentFilter.addAction(BroadcastActions.ACTION_AUDIENCE_FULL);
        intentFilter.addAction(BroadcastActions.ACTION_MIC_APPLY_RESULT);

        intentFilter.addAction(BroadcastActions.ACTION_LIVE_KEYBOARD);

        intentFilter.addAction(BroadcastActions.ACTION_AUDIENCE_APPLY_SUCCESS);
        intentFilter.addAction(BroadcastActions.ACTION_RANDOM_MIC_START);

        intentFilter.addAction(BroadcastActions.ACTION_PK_INVITE);
        intentFilter.addAction(BroadcastActions.ACTION_PK_INVITE_REPLY);

        intentFilter.addAction(BroadcastActions.ACTION_ANCHOR_ADD_TIME);
        intentFilter.addAction(BroadcastActions.ACTION_PUNISH_RED_PACKET);
        intentFilter.addAction(BroadcastActions.ACTION_REQUIRE_LIKE);
        intentFilter.addAction(BroadcastActions.ACTION_REQUIRE_FOLLOW);
        intentFilter.addAction(BroadcastActions.ACTION_PERFECT_MIC);
        intentFilter.addAction(BroadcastActions.ACTION_PK_RECHARGE);
        intentFilter.addAction(BroadcastActions.ACTION_CHALLENGE_MIC);
        intentFilter.addAction(BroadcastActions.ACTION_SET_MANAGER);
        intentFilter.addAction(BroadcastActions.ACTION_KICK_TIP);
        intentFilter.addAction(BroadcastActions.ACTION_CANCEL_MANAGER);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MANAGER_CHANGE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MANAGER_LIST);
        // The receiver is registered on the host activity, so it must be unregistered from that
        // same activity. "Show_live_userinfo" is a literal action, not a BroadcastActions
        // constant.
        this.getActivity().registerReceiver(this.actionReceiver, intentFilter);
    }

    public void stopPkMode() {
        if (pkView != null) {
            pkView.setPkStarted(false);
        }
    }

    public void scrollMessagesToEnd() {
        unreadCount = 0;
        newMessageTipView.setVisibility(View.GONE);
        // Runs 10 ms later on the list's queue, so the selection uses the adapter count at that
        // moment. An empty adapter leaves the selection unchanged.
        chatListView.postDelayed(new Runnable() {
            public void run() {
                if(null != chatAdapter && chatAdapter.getCount() > 0){
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                }
                // The red packet countdown flag is cleared only when the delayed scroll runs, not
                // at call time.
                isRedPacketCountdownOn = false;
            }
        }, 10L);
    }

    /**
     * Unpause before cancel so the timer is left in a plain cancelled state. Order matters: the
     * click count is sent and passed to the room status request before it is cleared. Resetting it
     * earlier would report zero.
     */
    public void endShareSession() {
        countDownTimer.setPaused(false);
        countDownTimer.cancel();
        sendCommMessage(String.valueOf(clickCounter), 0, "", 0L);
        requestRoomStatus();
        clickCounter = 0;
    }

    public void startPingTask() {

        // Stop any earlier timer first, or a second timer thread would keep ticking. A cancelled
        // Timer cannot be rescheduled, so a new one is created each time.
        cancelPingTask();
        pingHelper = new PingHelper();
        if (getActivity() instanceof PlaybackActivity
                || getActivity() instanceof CapStreamingPKActivity
                || getActivity() instanceof LivePlayActivity
                || getActivity() instanceof LiveAnchorActivity) {
            // Only these hosts resume the elapsed time from the "second" extra. Every other host
            // starts from 0.
            pingHelper.elapsedSeconds = getActivity().getIntent().getIntExtra("second", 0);
        }
        pingTimer = new Timer("call_ping_content");
        liveTimeView.setVisibility(View.VISIBLE);
        pingHelper.tick(false);
        pingTimerTask = new TimerTask() {
            public void run() {
                try {
                    // The task runs on the Timer thread, so the tick result goes to the UI thread
                    // through uiHandler as message 6.
                    Message message = new Message();
                    message.what = 6;
                    message.obj = pingHelper.tick(false);
                    uiHandler.sendMessage(message);
                } catch (Exception e) {
                    // Any exception stops the timer for good. Only pingTimer is nulled here;
                    // pingTimerTask keeps its reference.
                    try {
                        if (pingTimer != null) {
                            pingTimer.cancel();
                            pingTimerTask.cancel();
                            pingTimer = null;
                        }
                    } catch (Exception e2) {
                    }
                }
            }
        };
        // First run is immediate, then once every 1000 ms.
        pingTimer.schedule(pingTimerTask, 0L, 1000L);
    }

    public void openShareDialog() {
        // Once the share dialog has been opened, the share tip is marked as shown.
        AppConfig.putBoolean("popedLiveShareTip", true);
        shareTipView.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        UserInfo userInfo = new UserInfo();
        userInfo.setNickname(roomInfo != null ? roomInfo.getNickname() : "");
        userInfo.setAvatar(roomInfo != null ? roomInfo.getAvatar() : "");
        userInfo.setUserid(roomInfo != null ? roomInfo.getUserid() : "");
        userInfo.setRoomid(roomId);
        if (getActivity() != null) {
            // The share screen opens either as a separate activity or as a fragment in the gift
            // container. The back stack entry lets Back remove the fragment.
            if (ActivityResolver.getInstance().shouldOpenActivity(getActivity())) {
                Intent intent = new Intent(getActivity(), LiveShareActivity.class);
                intent.putExtra("userInfo", userInfo);
                intent.putExtra("from", 1);
                intent.putExtra("share_roomid", roomId);
                startActivity(intent);
            } else {
                giftContainer.setVisibility(View.VISIBLE);
                LiveShareFragment fragment = new LiveShareFragment();
                fragment.setShareScene(1);
                fragment.setRoomId(roomId);
                fragment.setUserInfo(userInfo);
                // commitAllowingStateLoss lets this run after the activity state is saved, but the
                // transaction can be lost if that state is later restored.
                fragmentManager.beginTransaction().replace(R.id.fl_live_gift_container, fragment, "LiveShareFragment")
                        .addToBackStack("LiveShareFragment").commitAllowingStateLoss();
            }
        }
    }

    /**
     * 显示礼物选择界面
     */
    public void showGiftPanel() {
        FragmentUtils.hideGiftFragment(fragmentManager, this);
        //  这个方法在不同的Activity，ActionCallback 不同
        ActionCallback beautyParams = null;
        if (getActivity() instanceof CapStreamingActivity) {
            beautyParams = ((CapStreamingActivity) getActivity()).beautyParams;
        } else if (getActivity() instanceof CapStreamingPKActivity) {
            beautyParams = ((CapStreamingPKActivity) getActivity()).beautyParams;
        } else if (getActivity() instanceof LiveAnchorActivity) {
            beautyParams = ((LiveAnchorActivity) getActivity()).beautyParams;
        }
        FragmentUtils.showGiftFragment(fragmentManager, this, R.id.fl_live_gift_container, beautyParams);
        giftContainer.setVisibility(View.VISIBLE);
        overlayCount++;
    }

    public void showEndConnectDialog() {
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setContent("亲，你确定要结束连麦？");
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setConfirmText("确定");
        liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String tag) {
                //主播结束连麦
                if (getActivity() instanceof CapStreamingPKActivity) {
                    ((CapStreamingPKActivity) getActivity()).stopMicLink();
                    ((CapStreamingPKActivity) getActivity()).setMicLinking(false);
                    ((CapStreamingPKActivity) getActivity()).setPkMode(false);
                    ((CapStreamingPKActivity) getActivity()).resetMicViews();
                }
                //用户结束连麦
                if (getActivity() instanceof LivePlayActivity) {
                    ((LivePlayActivity) getActivity()).resetPlayer(true);
                } else {
                    // Every host except LivePlayActivity is finished here. That includes
                    // CapStreamingPKActivity, after its mic link has been stopped and its views
                    // reset above.
                    getActivity().finish();
                }
            }

            @Override
            public void cancel() {
            }
        });
        liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    public void joinLiveWithRoom() {
        // The connect state is set before the request starts, so callbacks see state 1.
        connectState = 1;
        requestAsync(roomId, "");
    }

    /**
     * Fields are not nulled here. Calling this twice is harmless because cancelling a Timer or
     * TimerTask again has no further effect.
     */
    public void cancelPingTask () {
        if (pingTimer != null) {
            pingTimer.cancel();
        }
        if (pingTimerTask != null) {
            pingTimerTask.cancel();
        }
    }

    public void broadcastRefresh() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_LIVE_REFRESH));
    }

    //更新主播连麦按钮的UI
    public void updateAnchorMicUi() {
        // Only the anchor activity with both containers present changes these views.
        if (!(getActivity() instanceof LiveAnchorActivity)) {
            return;
        }
        if (giftContainer == null || micOnLayout == null) {
            return;
        }
        inPkMode = LiveSettings.getInstance().isEnabled();
        // In mode "1" the mic layout replaces the gift container, and the PK red dot follows the
        // enabled flag. Otherwise the connect icon follows it.
        if ("1".equals(LiveSettings.getInstance().getMode())) {
            giftContainer.setVisibility(View.GONE);
            micOnLayout.setVisibility(View.VISIBLE);
            if (inPkMode) {
                ivPkRedDot.setVisibility(View.VISIBLE);
            } else {
                ivPkRedDot.setVisibility(View.GONE);
            }
        } else {
            giftContainer.setVisibility(View.VISIBLE);
            micOnLayout.setVisibility(View.GONE);
            connectIconView.setVisibility(inPkMode ? View.VISIBLE : View.GONE);
        }

    }

    public void requestRoomStatus() {
        // The click counter travels to the task as a decimal string next to the room id.
        new RoomStatusTask().start(new String[]{roomId, String.valueOf(clickCounter)});
    }

    public void applyBigFontLayout() {//修改UI布局
        FragmentUtils.hideGiftFragment(fragmentManager, this);
        // The big-font choice is stored per user, keyed by the current user id.
        AppConfig.putBoolean("useBigFontInLive" + currentUserId, true);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        layoutParams.width = ApplicationBase.screenWidth;
        // The chat area becomes full screen width and 340 dp high.
        layoutParams.height = DensityUtils.dp2px(getActivity(), 340.0f);
        layoutParams.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 10.0f);
        gradientLayout.setLayoutParams(layoutParams);

        chatAdapter.notifyDataSetChanged();
        messageView.setTextSize(20.0f);
        bigFontNoticeView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the bottom bar's space in the layout, unlike GONE.
        bottomBarLayout.setVisibility(View.INVISIBLE);
    }

    public FrameLayout getVideoContainer() {
        return flAd;
    }

    public String getSourceTag() {
        return anchorUserId;
    }

    public void requestRoomInfo() {
        new LiveTask(this).start(new String[]{roomId});
    }

    // playGiftAnimation: the one name the queue code uses for each layout's play method below.
    private void playGiftAnimation(CommonGiftFrameLayout giftLayout, LiveGift liveGift) {
        playCommonGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(FenghuangGiftFrameLayout giftLayout, LiveGift liveGift) {
        playFenghuangGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(FireBalloonGiftFrameLayout giftLayout, LiveGift liveGift) {
        playFireBalloonGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(FireBalloonSvgaGiftFrameLayout giftLayout, LiveGift liveGift) {
        playFireBalloonGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(FireCrackerGiftFrameLayout giftLayout, LiveGift liveGift) {
        playFireCrackerGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(Fireworks2017GiftFrameLayout giftLayout, LiveGift liveGift) {
        playFireworksGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(GuardGiftFrameLayout giftLayout, LiveGift liveGift) {
        playGuardGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(LibgdxGiftFragment giftLayout, LiveGift liveGift) {
        playLibgdxGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(LuckyCameraGiftFrameLayout giftLayout, LiveGift liveGift) {
        playLuckyCameraGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(MeteorGiftFrameLayout giftLayout, LiveGift liveGift) {
        playMeteorGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(RocketGiftFrameLayout giftLayout, LiveGift liveGift) {
        playRocketGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(ShipGiftFrameLayout giftLayout, LiveGift liveGift) {
        playShipGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(SvgaGiftFrameLayout giftLayout, LiveGift liveGift) {
        playSvgaGift(giftLayout, liveGift);
    }

    private void playGiftAnimation(CastleGiftFrameLayout giftLayout, LiveGift liveGift) {
        playCastleGift(giftLayout, liveGift);
    }

    private void showEnterAnimation(EnterFrameLayout3 enterView, ChatRoomMember member) {
        playEnterAnim(enterView, member);
    }

    private void showEnterAnimation(EnterFrameLayout enterView, ChatRoomMember member) {
        playEnterAnim(enterView, member);
    }

    private void showTopDanmakuMessage(DanmakuFrameLayout danmakuView, ChatMessage chatMessage) {
        playDanmakuInContainer(danmakuView, chatMessage);
    }

    private void showBottomDanmakuMessage(DanmakuFrameLayout danmakuView, ChatMessage chatMessage) {
        playDanmakuInContainer(danmakuView, chatMessage);
    }

    private void playBottomDanmaku(DanmakuFrameLayout danmakuView, ChatMessage chatMessage) {
        playDanmakuInContainer(danmakuView, chatMessage);
    }

    /**
     * Same as playDanmaku, for frames held in the top or bottom danmaku container: a finished
     * danmaku removes the oldest child of the container that holds its frame.
     */
    private void playDanmakuInContainer(final DanmakuFrameLayout danmakuView, ChatMessage chatMessage) {
        danmakuView.setmRecordView(recordView);
        danmakuView.setModel(chatMessage);
        AnimatorSet animatorSet = danmakuView.buildAnimator();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup container = (ViewGroup) danmakuView.getParent();
                if (container != null && container.getChildCount() > 0) {
                    container.removeViewAt(0);
                }
            }
        });
    }

    public String getAnchorUserId() {
        return anchorUserId;
    }

    public void setAnchorUserId(String anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return getRoomInfo();
    }

    public void setRoomInfo(LiveRoomInfo liveRoomInfo) {
        setLiveRoomInfo(liveRoomInfo);
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    /** The role of this live: "10" is the anchor's own live. */
    public String getLiveEndType() {
        return liveType;
    }

    public void refreshMicState() {
        updateAnchorMicUi();
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    private void showAdDialog(String adUrl) {
        LiveAdFragmentDialog liveAdFragmentDialog = new LiveAdFragmentDialog();
        liveAdFragmentDialog.setAdUrl(adUrl);
        liveAdFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
    }

    private void showManagerChoose(String liveRoomId) {
        // The container is looked up lazily from rootView on first use. If both are null, nothing
        // is shown.
        if (managerChooseContainer == null && rootView != null) {
            managerChooseContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_manager_choose);
        }
        if (managerChooseContainer != null) {
            managerChooseContainer.setVisibility(View.VISIBLE);
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            Fragment liveManagerChooseFragment = new LiveManagerChooseFragment();
            Bundle bundle = new Bundle();
            bundle.putString("liveRoomId", liveRoomId);
            bundle.putParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA", prohibitList);
            liveManagerChooseFragment.setArguments(bundle);
            // add, not replace, so any fragment already in the container stays beneath. The back
            // stack entry lets Back pop it.
            beginTransaction.add(R.id.fl_live_manager_choose, liveManagerChooseFragment, "fl_live_manager_choose").addToBackStack("fl_live_manager_choose");
            beginTransaction.commitAllowingStateLoss();
            setControlsVisible(false);
            overlayCount++;
        }
    }

    private void showConfirmDialog(String str) {
        if (fragmentManager == null) {
            return;
        }
        CommonUtils.showDialog(getActivity(), "", new BaseDialog.DialogCallback() {
            @Override
            public void onButtonClick(int i) {
                // Any button click clears the flag so the tip can be shown again.
                hasShownTip = false;
            }

            @Override
            public void onButtonClick(int i, Object obj) {
            }
        });
    }

    private void showRecordingPanel(String filePath) {
        screenShowContainer.setVisibility(View.VISIBLE);
        // recordDuration is in milliseconds and is passed in whole seconds, so 15500 becomes 15.
        FragmentUtils.showRecordFragment(fragmentManager, this, filePath, (int) (recordView.recordDuration / 1000L), roomId, roomInfo);
        overlayCount++;
        requestRoomTask();
    }

    // 按类型播放礼物动画，已有动画在播放时不处理
    private void dispatchMessageType(String animType) {
        // While an animation is playing, the incoming type is dropped, not queued, so that gift
        // never animates.
        if (this.recordView.playingAnim != null) {
            return;
        }
        if ("1".equals(animType)) {
            playCommonGift();
        } else if ("2".equals(animType)) {
            showNextCarGift();
        } else if ("3".equals(animType)) {
            playShipGift();
        } else if ("4".equals(animType)) {
            playRocketGift();
        } else if ("5".equals(animType)) {
            playCastleGift();
        } else if ("6".equals(animType)) {
            playFireworksGift();
        } else if ("7".equals(animType)) {
            playLibgdxGift();
        } else if ("8".equals(animType)) {
            playFenghuangGift();
        } else if ("9".equals(animType)) {
            showNextAirplaneGift();
        } else if ("10".equals(animType)) {
            playFireCrackerGift();
        } else if ("11".equals(animType)) {
            playMeteorGift();
        } else if ("12".equals(animType)) {
            showNextBikeGift();
        } else if ("13".equals(animType)) {
            playSvgaGift();
        } else if ("14".equals(animType)) {
            playCapGiftAnim();
        } else if ("15".equals(animType)) {
            // Type 15 plays one of two different animations depending on the gift source switch.
            if (GiftIdRegistry.isGiftSrcSwitchOn()) {
                playLuckyCameraGift();
            } else {
                playFireBalloonGift();
            }
        } else if ("16".equals(animType)) {
            playGuardGift();
        } else if ("17".equals(animType)) {
            showNextAirDropGift();
        } else if ("18".equals(animType)) {
            // Unknown, empty or null types fall back to the common gift animation.
            playFireBalloonSvgaGift();
        } else {
            playCommonGift();
        }
    }

    private void updateGiftProgress(int longPressCounter) {
        PreferenceHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
        // Only gifts whose multi flag is "1" get the combo bar, long-press view, image and count.
        // The preference flag above is written for every gift, even when this block is skipped.
        if (selectedGift != null && StringUtil.isNotEmpty(selectedGift.getMulti()) && "1".equals(selectedGift.getMulti())) {
            if (countdownBar != null) {
                // A counter of exactly 100 resets the bar instead of setting a progress value.
                if (longPressCounter == 100) {
                    countdownBar.reset();
                } else {
                    // Progress is a percentage of the combo window. Example: a combo timeout of
                    // 3000 gives a divisor of 30, so a counter of 15 gives 15 * 100 / 30 = 50.
                    // Both divisions are integer divisions. The timeout must be at least 100, or
                    // the divisor becomes zero and the division throws ArithmeticException.
                    countdownBar.setProgress((longPressCounter * 100) / (GiftPanelHelper.getInstance().getComboTimeout("live") / 100));
                    countdownBar.start();
                }
            }
            CommonStateListenerView longPressView = giftLongPressView;
            if (longPressView != null) {
                longPressView.setVisibility(View.VISIBLE);
            }
            if (avatarView2 != null) {
                ImageLoader.getInstance().displayImage(selectedGift.getImage(), avatarView2, roomOptions);
            }
            if (giftCountView != null) {
                giftCountView.setText("x" + multiClickNum);
            }
        }
    }

    private void handleCountdownState(int countdownState) {
        // State 2 cancels and drops the barrage timer. State 1 shows the top marquee for the
        // pending gift id when one is set.
        if (countdownState == 2) {
            CountDownTimer timer = barrageTimer;
            if (timer != null) {
                timer.cancel();
                barrageTimer = null;
            }
        }

        if (countdownState == 1) {
            if (StringUtil.isNotEmpty(pendingGiftId)) {
                showTopMarquee(pendingGiftId);
            }
        }
    }

    public void hideGiftPkFragment() {
        // Returns when the PK gift fragment is missing or hidden, so the count is only decremented
        // for an overlay that is actually on screen.
        if (this.fragmentManager == null || this.fragmentManager.findFragmentByTag("GiftPKFragment") == null || !this.fragmentManager.findFragmentByTag("GiftPKFragment").isVisible()) {
            return;
        }
        FragmentUtils.hidePkGiftFragment(this.fragmentManager, this);
        overlayCount--;
    }

    private String buildThumbnailUrl(String imageUrl, String messageType) {
        // Medal message types keep the URL as given. Any other non-empty URL gets ".s.jpg"
        // appended, so "a.png" becomes "a.png.s.jpg". A null or empty URL is returned unchanged.
        return (StringUtil.isNotEmpty(messageType) && messageType.indexOf("viewmedal") > -1) ? imageUrl : StringUtil.isNotEmpty(imageUrl) ? imageUrl + ".s.jpg" : imageUrl;
    }

    private void updateRedPacketView(int packetId) {
        // The red packet info is shown only for packet id 0 with a current packet. This branch
        // uses redInfoLayout without a null check, whereas the hide branch checks it.
        if (packetId == 0 && currentRedPacket != null) {
            redInfoLayout.setVisibility(View.VISIBLE);
            redInfoNicknameView.setText(currentRedPacket.getNickname());
            ImageLoader.getInstance().displayImage(currentRedPacket.getAvatar(), redInfoAvatarView, avatarOptions);
            return;
        }
        if (redInfoLayout != null) {
            redInfoLayout.setVisibility(View.GONE);
        }
    }

    private boolean isAnchor;
    private LiveAsViewContainer  slot4Container;
    private LiveAsViewContainer  slot5Container;         //跑马灯控件
    private FrameLayout noticeRewardingContainer;
    private ImageView flowerImage;
    private String roomTitle;
    private int screenState;

    private int                slot4Visibility = View.GONE;
    private int                slot5Visibility = View.GONE;
    private boolean isGiftSent = false;
    private boolean isSendingGift;
    private FrameLayout gameLayout;

    private void sendGiftCheck(boolean checkReceiver) {
        dismissDialogs();
        if (getActivity() instanceof CapStreamingPKActivity
                && ((CapStreamingPKActivity) getActivity()).isShowEndicClick()) {
            return;
        }
        if (getActivity() instanceof LiveAnchorActivity && ((LiveAnchorActivity) getActivity()).isMicCloseTapped()) {
            return;
        }
        if (getActivity() instanceof LivePlayActivity && ((LivePlayActivity) getActivity()).isMicActive()) {
            return;
        }
        if (micingUser == null) {
            return;
        }
        if (PkStateManager.getInstance().isInPk()) {
            if (checkReceiver) {
                // 自己是房间主播时，先选择收礼人
                if (StringUtils2.emptyIfNull(UserManager.getInstance().getUserId()).equals(anchorUserId)) {
                    showGiftReceiverChooser();
                } else {
                    PKDataEntity data = this.pkData;
                    if (data != null && "1".equals(data.getSend_to_another_anchor())) {
                        hasActiveAnchor = false;
                        showPanel(4, true);
                    } else {
                        showGiftReceiverChooser();
                    }
                }
            } else {
                hasActiveAnchor = false;
                showPanel(4, true);
            }
        } else {
            hasActiveAnchor = false;
            showPanel(4, true);
        }
    }

    private void fillGiftReceiverProfile(LiveGift giftMsg){
        if(roomInfo != null){
            if(giftMsg.getGiftReceiverId().equals(roomInfo.getUserid())){
                giftMsg.setGiftReceiverAvatar(roomInfo.getAvatar());
                giftMsg.setGiftReceiver(roomInfo.getNickname());
            }
        }else if(micingUser != null){
            if(giftMsg.getGiftReceiverId().equals(micingUser.getUserid())){
                giftMsg.setGiftReceiverAvatar(micingUser.getAvatar());
                giftMsg.setGiftReceiver(micingUser.getNickname());
            }
        }else if(pkData != null && pkData.getMicinguser() != null){
            if(giftMsg.getGiftReceiverId().equals(pkData.getMicinguser().getUserid())){
                giftMsg.setGiftReceiverAvatar(pkData.getMicinguser().getAvatar());
                giftMsg.setGiftReceiver(pkData.getMicinguser().getNickname());
            }
        }
    }


    private void showRewardFragment(String nickname, String money) {
        if (isNoticeRewardShowing()) {
            removeNoticeRewardFragment();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = new LiveUserRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reward", nickname);
        bundle.putString("money", money);
        fragment.setArguments(bundle);
        ft.add(R.id.fl_live_notice_reward, fragment, "fl_live_notice_reward").addToBackStack("fl_live_notice_reward");
        ft.commitAllowingStateLoss();
        noticeRewardContainer.setVisibility(View.VISIBLE);
        setBottomControlsVisible(false);
        overlayCount++;
    }

    /**
     * 移除
     */
    public void hideRewardNotice() {
        FragmentUtils.removeRewardFragment(fragmentManager, ContentFragment.this);
        giftContainer.setVisibility(View.GONE);
        overlayCount--;

    }

    public void setRedPacketShowing(boolean redPacketShowing) {
        this.isLiveStarted = redPacketShowing;
    }

    public void showMedalDialog() {
        FragmentUtils.closePanels(fragmentManager, this);
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if(ApplicationBase.getAppSetting() != null && "2".equals(ApplicationBase.getAppSetting().getMedal_page_style())){
                MyMedalNewDialog dialog = new MyMedalNewDialog();
                dialog.setRoomId(roomId);
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalNewDialog");
            }else{
                MyMedalDialog dialog = new MyMedalDialog();
                dialog.setRoomId(roomId);
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalDialog");
            }
        }
    }

    public void applyNormalFontLayout() {//窗口变小
        AppConfig.putBoolean("useBigFontInLive" + currentUserId, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        params.width = ApplicationBase.screenWidth * 3 / 4;
        params.height = DensityUtils.dp2px(getActivity(), 140);
        params.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 80);
        gradientLayout.setLayoutParams(params);
        chatAdapter.notifyDataSetChanged();
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bigFontNoticeView.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);
    }

    public void showLightMedalErrorDialog(String title, String message) {
        OneKeyLightMedalErrorDialog dialog = new OneKeyLightMedalErrorDialog();
        dialog.setMessage(message);
        dialog.setTitle(title);
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
    }

    public void requestAction(String action, String lastMessageId) {
        new LiveRequestTask(this, 105).executeTask(new String[]{action, lastMessageId});
    }

    private void requestAsync(String friendid, String userid) {
        new UserCardTask(this).executeTask(new String[]{friendid, userid});
    }


    public void loadLiveData(String userid) {
        new LoadLiveInfoTask(getActivity(), this).executeTask(new String[]{userid, getSourceTag(), roomId});

    }

    public void showConfirmDialog(boolean flag) {
        LiveThreeFragmentDialog threeFragmentDialog = new LiveThreeFragmentDialog();
        if (flag) {
            threeFragmentDialog.setContent("您当前正在PK中，请确认操作内容");
            threeFragmentDialog.setLeftText("");
        } else {
            threeFragmentDialog.setContent("您当前正在连麦中，请确认操作内容");
            threeFragmentDialog.setLeftText("");
        }
        threeFragmentDialog.setMiddleText("");
        threeFragmentDialog.setRightText("");
        threeFragmentDialog.setListener(new LiveThreeFragmentDialog.OnButtonClickListener() {
            @Override
            public void onExitClick() {
                if(getActivity() instanceof LiveAnchorActivity) {
                    ((LiveAnchorActivity) getActivity()).endLiveSession(true, true);
                }
            }

            @Override
            public void onEndClick() {
                exitLiveRoom(false);
            }

            @Override
            public void onCancelClick() {
            }
        });
        if (getActivity() != null) {
            threeFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveThreeFragmentDialog");
        }
    }


    public int getMultiGiftCount() {
        return goldCoins;
    }

    private boolean isSelf(String userid) {
        if (ApplicationBase.getUserInfo() != null) {
            if (StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid()) && StringUtil.isNotEmpty(userid) && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                return true;
            }
        }
        return false;
    }

    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    public void showTopMarquee(String message) {
        // 广播跑马灯
        if (getActivity() != null) {
            MarqueeTextView marqueeTextView = new MarqueeTextView(getActivity());
            marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeTextView.setSingleLine(true);
            marqueeTextView.setMarqueeRepeatLimit(3);
            marqueeTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
            marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            marqueeTextView.setBackgroundColor(Color.parseColor(""));
            marqueeTextView.setText(message);
            marqueeTextView.setGravity(Gravity.CENTER);
            noticeRewardingContainer.removeAllViews();
            noticeRewardingContainer.addView(marqueeTextView);
            final MarqueeTextView finalView = marqueeTextView;
            marqueeTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalView.setVisibility(View.GONE);
                }
            }, 10000L);
        }
    }

    private void sendMultiGift(boolean requestAsync) {
        Gift gift = selectedGift;
        if (gift == null) {
            return;
        }
        int gold = goldCoins;
        // 金币足够支付 单价 × 倍数 时才送出
        if (gold > 0 && gold >= StringUtil.toInt(gift.getPrice()) * StringUtil.toInt(multiClickNum)) {
            totalMultiGiftNum += StringUtil.toInt(multiClickNum);
            Logger.debug("ContentFragment", "", "totalMultiGiftNum:" + totalMultiGiftNum);
            deductGold();

            if (ChatMessageUtils.isBlindBoxGift(selectedGift)) {
                requestGift(requestAsync);
            } else {
                sendLiveGift(1, selectedGift);
            }

            if(countdownBar!=null) countdownBar.restart();

            playPulseAnim(giftCountView);
            return;
        }
        isGiftSent = false;
        if (!hasShownTip) {
            hasShownTip = true;
            showConfirmDialog("");
        }
    }

    public void setMultiGiftEnabled(boolean multiGiftEnabled) {
        this.isMultiGiftEnabled = multiGiftEnabled;
    }

    public void openUrl(String url) {
        AppLogs.debug("Morgan", "url===" + url);
        if (StringUtil.isNotEmpty(url)) {
            if (!url.startsWith("obdario") && !url.startsWith("goto://")) {
                if (url.startsWith("")) {
                    openWebPage(url.replace("", ""));
                } else {
                    openWebPage(url);
                }
            } else {
                DeepLinkHandler.handle(url, getActivity());
            }
        }
    }

    public void showMarquee(String message) {
        // 跑马灯
        if (getActivity() != null) {
            final MarqueeTextView marqueeTextView = new MarqueeTextView(getActivity());
            marqueeTextView.setPadding(DensityUtils.dp2px(getActivity(), 10), DensityUtils.dp2px(getActivity(), 3), DensityUtils.dp2px(getActivity(), 10), DensityUtils.dp2px(getActivity(), 3));
            marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeTextView.setSingleLine(true);
            marqueeTextView.setMarqueeRepeatLimit(3);
            marqueeTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
            marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            marqueeTextView.setBackgroundResource(R.drawable.marquee_bg);
            marqueeTextView.setText(message);
            marqueeTextView.setGravity(Gravity.CENTER);
            marqueeContainer.removeAllViews();
            marqueeContainer.addView(marqueeTextView);
            marqueeTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    marqueeTextView.setVisibility(View.GONE);
                }
            }, 60000L);
        }
    }

    private boolean dismissRedPacket(boolean isShowNext) {
        if (fragmentManager.findFragmentByTag("LiveRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveRedPacketFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveRedPacketFragment");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            updateRedPacketView(1);
            isLiveStarted = false;
            setBottomControlsVisible(true);
            if (isShowNext) {
                showNextRedPacket(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public void refreshLiveInfo(){
        requestLiveInfo();
    }

    private void setGiftViewVisibility(int visible) {
        if(currentGiftLayout != null){
            currentGiftLayout.setVisibility(visible);
        }
        giftFrameRelativeLayout.setVisibility(visible);
    }

    public void setLiveState(int state) {
        liveState = state;
        if (state == 1) {
            closeIcon2.setVisibility(View.GONE);
            flowerImage.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.INVISIBLE);
            enterFrame.setVisibility(View.GONE);
            enterFrameLayout.setVisibility(View.GONE);
            xingguangLayout.setVisibility(View.GONE);
            rankLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.INVISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            msgLayout.setVisibility(View.GONE);
            setBottomControlsVisible(false);
        } else {
            flowerImage.setVisibility(View.GONE);
            closeIcon2.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.VISIBLE);
            rankLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
            enterFrame.setVisibility(View.VISIBLE);
            enterFrameLayout.setVisibility(View.VISIBLE);
            updateTopVisibility();
            msgLayout.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            setBottomControlsVisible(true);
        }
    }

    public void setFrameVisibility(int request, boolean isGone) {
        if (request == 1) {
            if (this.leftContainer != null) {
                if (isGone) {
                    this.leftContainer.setVisibility(View.INVISIBLE);
                }
            }
            if (this.centerContainer != null) {
                if (isGone) {
                    this.centerContainer.setVisibility(View.INVISIBLE);
                }
            }
            if (this.rightContainer != null) {
                if (isGone) {
                    this.rightContainer.setVisibility(View.GONE);
                }
            }
            if (this.slot4Container != null) {
                if (isGone) {
                    this.slot4Container.setVisibility(View.INVISIBLE);
                }
            }
            if (this.slot5Container != null) {
                if (isGone) {
                    this.slot5Container.setVisibility(View.GONE);
                }
            }
        } else {
            if (this.leftContainer != null) {
                this.leftContainer.setVisibility(leftVisibility);
            }
            if (this.centerContainer != null) {
                this.centerContainer.setVisibility(centerVisibility);
            }
            if (this.rightContainer != null) {
                this.rightContainer.setVisibility(rightVisibility);
            }
            if (this.slot4Container != null) {
                this.slot4Container.setVisibility(slot4Visibility);
            }
            if (this.slot5Container != null) {
                this.slot5Container.setVisibility(slot5Visibility);
            }
        }
    }

    public void setCurrentLiveUserid(String userid){
        anchorUserId = userid;
        overlayCount = 0;
        isAnchorMode = false;
        lastActionTime = System.currentTimeMillis();
        if(StringUtil.isNotEmpty(userid)){
            AppConfig.putString("currentLiveUserid", userid);
        }
    }

    public  void dismissDialogs() {
        if(notAcceptDialog != null && notAcceptDialog.isShowing()){
            notAcceptDialog.dismiss();
        }
        if(invitePkDialog != null && PkStateManager.getInstance().pkStarted){
            invitePkDialog.dismiss();
        }
    }

    private void showMedalAnim(MedalAnimEntity data) {
        MedalLiveLightedDialog medalLiveLightedDialog = new MedalLiveLightedDialog();
        medalLiveLightedDialog.setData(data);
        medalLiveLightedDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalLiveLightedDialog");
    }

    public void setPkId(String data) {
        this.defaultNickname = data;
    }

    public void showBalanceNotEnoughDialog(String userid) {
        if (RechargeUtil.useDirectRecharge()) {
            RechargeUtil.openRecharge(getActivity(), "");
            return;
        }
        if (StringUtil.isNotEmpty(userid) && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
            LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
            dialog.setTitle("");
            dialog.setContent("亲，你余额不足！");
            dialog.setCancelText("");
            dialog.setConfirmText("");
            dialog.setListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
                @Override
                public void onConfirm(String text) {
                    if (StringUtil.isNotEmpty(userid) && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                        CommonUtils.showRechargeDialog(getActivity());
                    } else {
                        RechargeUtil.openRechargePage(getActivity());
                    }
                }

                @Override
                public void cancel() {
                }
            });
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } else {
            RechargeUtil.openRecharge(getActivity(), "");
        }
    }

    /**
     * 请求礼物信息后送出
     */
    private void requestGift(boolean isNeedRequestAnim) {
        if (selectedGift == null) {
            return;
        }
        if (!BlogLoginChecker.checkLogin(true)) {
            ToastManager.getInstance().show(getActivity(), "");
            return;
        }
        if(isSendingGift){
            if(isNeedRequestAnim)
                return;
            ToastUtil.showToast("操作频繁，请稍后再试");
            return;
        }
        isSendingGift = true;
        String userid = hasActiveAnchor ? anchorUserId : micingUser.getUserid();
        GiftDetailTask.create(selectedGift.getId(), new AsyncCallback<GiftResult>() {
            @Override
            public void onSuccess(GiftResult entity) {
                isSendingGift = false;
                if (entity.data != null) {
                    entity.data.setBlind_box_image("");
                    sendMultiGift(entity.data);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                isSendingGift = false;
                try {
                    if (error != null) {
                        String msg = ErrorMessages.resolveErrorMessage(getContext(),String.valueOf(error.getCode()),error.getMessage(),true);
                        if (StringUtils2.isNotEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log("" + e.toString());
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

        }).setUserId(userid).setScene("live").build().executeTask(new String[0]);
    }
    /**
     * Static, so the count is shared by every instance of this fragment. Pages added in
     * showRedPacketPage raise it and closeGiftSendLayout lowers it.
     */
    public static int redPacketPageCount;
    /**
     * Static and shared across instances. Opening the timer page sets it to 1.
     */
    public static int redPacketTimerState = 0;
    private TextView topTipText;
    private TextView subTipText;
    public LiveRoomInfo liveRoomInfo;
    public boolean giftToAnchor;
    private RelativeLayout followLayout;
    private TextView followNameText;
    public TextView liveInfoText;
    private ImageView followAvatarImage;//浮层关注框头像
    private FrameLayout redPacketShowContainer;
    private View inputSpacer;
    private long enterRoomTime;
    private View bottomView;
    private ImageView closeImage;
    private RelativeLayout topBarLayout;
    private ImageView moreImage;
    private ImageView shareImage;
    private String liveRoomId;
    private RelativeLayout inputSpacerLayout;
    OneGiftLightMedalDialog oneGiftLightMedalDialog;
    private RelativeLayout anchorInfoLayout;
    private DisplayImageOptions iconOptions = null;
    protected String selfUserId = "";
    private String anchorSign = "";
    private String roomMode = "0";
    private boolean followPromptShown = false;
    private int shareResult = 0;
    private String roleType = "";
    private String userLabel = "";
    private boolean actionEnabled = false;
    /**
     * 8 is View.GONE.
     */
    private int bottomVisibility = 8;
    /**
     * Gifts with an animation type other than "0" wait here for the animation player.
     */
    List<LiveGift> animGiftQueue = new ArrayList<>();

    // Opens one of the red packet pages: 0 timer, 1 list, 2 show, 3 send, 4 detail, 5 record, 6 show after sharing
    private void showRedPacketPage(int page) {
        switch (page) {
            case 0:
                {
                    redPacketTimerState = 1;
                    updateRedPacketView(0);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    LiveRedPacketTimerFragment fragment = new LiveRedPacketTimerFragment();
                    fragment.setMessageListener(messageListener);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacket", currentRedPacket);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.fl_live_redpacket, fragment, "LiveRedPacketTimerFragment");
                    transaction.commitAllowingStateLoss();
                    setBottomVisible(false);
                    break;
                }
            case 1:
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    updateRedPacketView(0);
                    LiveRedPacketFragment fragment = new LiveRedPacketFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("liveRoomId", liveRoomId);
                    bundle.putInt("from", 0);
                    fragment.setArguments(bundle);
                    fragment.setMessageListener(messageListener);
                    transaction.add(R.id.fl_live_redpacket, fragment, "LiveRedPacketFragment");
                    transaction.commitAllowingStateLoss();
                    setBottomVisible(false);
                    break;
                }
            case 2:
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    updateRedPacketView(1);
                    Fragment fragment = new LiveRedPacketShowFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacket", currentRedPacket);
                    bundle.putSerializable("roomid", liveRoomId);
                    fragment.setArguments(bundle);
                    // The tag "LiveShowRedPacketFragment" is what case 6 searches for to remove
                    // this page, so the two cases must keep the same tag.
                    transaction.add(R.id.fl_live_redpacket_show, fragment, "LiveShowRedPacketFragment")
                            .addToBackStack("LiveShowRedPacketFragment");
                    // commitAllowingStateLoss still commits after the activity has saved its state
                    // instead of throwing IllegalStateException. The added page may then be
                    // missing after a restore.
                    transaction.commitAllowingStateLoss();
                    redPacketShowContainer.setVisibility(View.VISIBLE);
                    setBottomVisible(false);
                    // Every page added to the back stack in cases 2 to 6 raises this shared
                    // counter by one.
                    redPacketPageCount++;
                    break;
                }
            case 3:
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment fragment = new LiveRedPacketSendFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("liveRoomId", liveRoomId);
                    bundle.putSerializable("liveRoomInfo", liveRoomInfo);
                    bundle.putInt("userNum", userNum);
                    bundle.putString("putpackets_comefrom", "live");
                    fragment.setArguments(bundle);
                    transaction.add(R.id.fl_live_redpacket_send, fragment, "LiveSendRedPacketFragment")
                            .addToBackStack("LiveSendRedPacketFragment");
                    transaction.commitAllowingStateLoss();
                    redPacketSendContainer.setVisibility(View.VISIBLE);
                    setBottomVisible(false);
                    redPacketPageCount++;
                    break;
                }
            case 4:
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment fragment = new LiveRedPacketDetail();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacket", currentRedPacket);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.fl_live_redpacket_detail, fragment, "fl_live_redpacket_detail")
                            .addToBackStack("fl_live_redpacket_detail");
                    transaction.commitAllowingStateLoss();
                    redPacketDetailContainer.setVisibility(View.VISIBLE);
                    setBottomVisible(false);
                    redPacketPageCount++;
                    break;
                }
            case 5:
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment fragment = new LiveRedPacketRecord();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("roomid", liveRoomId);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.fl_live_redpacket_record, fragment, "fl_live_redpacket_record")
                            .addToBackStack("fl_live_redpacket_record");
                    transaction.commitAllowingStateLoss();
                    redPacketRecordContainer.setVisibility(View.VISIBLE);
                    setBottomVisible(false);
                    redPacketPageCount++;
                    break;
                }
            case 6:
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    updateRedPacketView(1);
                    // Removes the earlier show page before adding a fresh one under the same tag,
                    // so at most one show page is found by that tag. Case 2 must keep using the
                    // same tag for this lookup to work.
                    transaction.remove(fragmentManager.findFragmentByTag("LiveShowRedPacketFragment"));
                    Fragment fragment = new LiveRedPacketShowFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacket", currentRedPacket);
                    bundle.putSerializable("roomid", liveRoomId);
                    bundle.putInt("showindex", 1);
                    bundle.putInt("shareReslut", shareResult);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.fl_live_redpacket_show, fragment, "LiveShowRedPacketFragment")
                            .addToBackStack("LiveShowRedPacketFragment");
                    transaction.commitAllowingStateLoss();
                    redPacketShowContainer.setVisibility(View.VISIBLE);
                    setBottomVisible(false);
                    redPacketPageCount++;
                    break;
                }
            default:
                break;
        }
    }

    // True when the current user has role "10" and the given user id is the current user's own id
    private boolean isSelfAnchor(String userId) {
        // Every value is checked before equals. A missing role, missing user info, or empty id
        // gives false instead of throwing, and an empty userId never matches.
        return StringUtil.isNotEmpty(roleType) && roleType.equals("10") && ApplicationBase.getUserInfo() != null
                && StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid())
                && StringUtil.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid());
    }

    /**
     * Stops each gift animation layout that exists. Null layouts are skipped, so this can run
     * before the views are bound.
     */
    public void stopGiftAnimations() {
        FenghuangGiftFrameLayout fenghuangGiftLayout = this.fenghuangGiftLayout;
        if (fenghuangGiftLayout != null) {
            fenghuangGiftLayout.stop();
        }
        FireCrackerGiftFrameLayout fireCrackerGiftLayout = this.fireCrackerGiftLayout;
        if (fireCrackerGiftLayout != null) {
            fireCrackerGiftLayout.stop();
        }
        Fireworks2017GiftFrameLayout fireworksGiftLayout = this.fireworksGiftLayout;
        if (fireworksGiftLayout != null) {
            fireworksGiftLayout.stop();
        }
        MeteorGiftFrameLayout layout = meteorGiftLayout;
        if (layout != null) {
            layout.stop();
        }
        BikeGiftFrameLayout bikeGiftLayout = this.bikeGiftLayout;
        if (bikeGiftLayout != null) {
            bikeGiftLayout.stop();
        }
    }

    /**
     * Applies one visibility to the gradient, anchor info and top bar layouts, skipping any that
     * are null.
     */
    private void setTopLayoutsVisibility(int visibility) {
        RelativeLayout gradient = gradientLayout;
        if (gradient != null) {
            gradient.setVisibility(visibility);
        }
        RelativeLayout anchorInfo = anchorInfoLayout;
        if (anchorInfo != null) {
            anchorInfo.setVisibility(visibility);
        }
        RelativeLayout topBarLayout = this.topBarLayout;
        if (topBarLayout != null) {
            topBarLayout.setVisibility(visibility);
        }
    }

    // Handles a gift message sent to this room; forwarded gifts are also counted on the PK view
    private void handlePkGiftMessage(ChatMessage message) {
        if (message != null) {
            String toUserid = message.getToUserid();
            if (StringUtil.isEmpty(toUserid)) {
                return;
            }
            // Only messages of comm type 6 addressed to this room id are handled. An empty
            // toUserid returns before this equals call, but liveRoomId itself must be non-null.
            if (liveRoomId.equals(toUserid) && message.getCommType() == 6) {
                try {
                    JSONObject object = new JSONObject(message.getBody());
                    Gift gift = GiftDao.parseGift(object.getJSONObject("gift").toString());
                    if (gift == null) {
                        return;
                    }
                    // Defaults to "1" when the body has no giftNum. An empty giftNum is also
                    // counted as 1 below.
                    String giftNum = "1";
                    if (object.has("giftNum")) {
                        giftNum = object.getString("giftNum");
                    }
                    // The first entry of the "Forward" array is the user credited on the PK view.
                    // An empty array credits the id "". Messages without "Forward" still reach the
                    // chat list but add nothing to the PK score.
                    if (object.has("Forward")) {
                        String forwardJson = object.getJSONArray("Forward").toString();
                        JSONArray array = new JSONArray(forwardJson);
                        String forwardUserId = array.length() > 0 ? array.getString(0) : "";
                        pkView.addGift(forwardUserId, StringUtil.isEmpty(giftNum) ? 1 : Integer.parseInt(giftNum), gift);
                    }
                    // fillUserExt replaces the message's user ext before the message joins the
                    // chat list, so the list holds the rebuilt ext and not the one that arrived.
                    fillUserExt(message);
                    chatMessages.add(message);
                    startRefresh();
                } catch (JSONException e2) {}
            }
        }
    }

    private void showInputLayout(int tag) {
        // The spacer is sized only once the keyboard height is known (above 0). Otherwise the
        // keyboard opens with the layout unchanged.
        if (keyboardHeight > 0) {
            inputSpacerLayout.setVisibility(View.VISIBLE);
            setSpacerHeight(keyboardHeight);
        }
        KeyboardUtil.showKeyboard(getActivity(), inputEdit);
        inputEdit.setTag(Integer.valueOf(tag));
    }

    public void setOverlayMode(int mode) {
        // Mode 1 shows the overlay and hides the top layouts with 4 (View.INVISIBLE), so they keep
        // their space. Any other mode uses 8 (View.GONE) for the overlay and makes the top layouts
        // visible again.
        if (mode == 1) {
            FrameLayout overlayContainer = this.overlayContainer;
            if (overlayContainer != null) {
                overlayContainer.setVisibility(View.VISIBLE);
            }
            setTopLayoutsVisibility(View.INVISIBLE);
        } else {
            FrameLayout overlayContainer = this.overlayContainer;
            if (overlayContainer != null) {
                overlayContainer.setVisibility(View.GONE);
            }
            setTopLayoutsVisibility(View.VISIBLE);
        }
    }

    public void sendQuitRoomMessage(String roomId) {
        AppLogs.log("Ryan_", "liveRoomId==" + roomId);
        // The key joins room id and own user id, e.g. room "88" and user "5" give "roomchat_88_5".
        // ApplicationBase.getUser() must be non-null here.
        String roomKey = "roomchat_" + roomId + "_" + ApplicationBase.getUserInfo().getUserid();
        String nickname = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
        // The id is the own user id followed by the current time in ms, e.g. "5" and 1234 give
        // "51234".
        String messageId = selfUserId + String.valueOf(System.currentTimeMillis());
        ChatMessage message = ChatLogReporter.createMessage(selfUserId, roomId, nickname, messageId, "", 14, "", 0L, 0, "send");
        AppLogs.log("Ryan_", "sendAtherRoomQuitRoom_quit_room");
        ChatLogReporter.send("quit_room", ChatLogReporter.toJson(message), roomKey);
    }

    public void closeGiftSendLayout() {
        Logger.log("ContentFragment", "\u9001\u793c\u7269",
                "\u5173\u95ed\u793c\u7269\u53d1\u9001\u5c42 closeGiftSendLayout :");
        // With no fragment tagged "GiftFragment" the method returns here, and the shared page
        // counter is left unchanged.
        Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
        if (fragment == null) {
            return;
        }
        if (fragment instanceof GiftFragment) {
            ((GiftFragment) fragment).closeGiftLayout();
        } else {
            boolean isCommonGiftFragment = fragment instanceof GiftCommonFragment;
        }
        // A failed hide is only printed. The counter below is lowered either way.
        try {
            FragmentUtils.hideGiftFragment(fragmentManager, this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        redPacketPageCount--;
    }

    public void setAnchorSign(String anchorSign) {
        this.anchorSign = anchorSign;
    }

    public void setActionEnabled(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    private void setSpacerHeight(int height) {
        // The cast requires the spacer's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputSpacer.getLayoutParams();
        layoutParams.height = height;
        inputSpacer.setLayoutParams(layoutParams);
    }

    private void hidePkView(boolean refreshLayout) {
        FrameLayout layout = pkView;
        if (layout != null) {
            // The PK layout is refreshed if the view was visible (0 is View.VISIBLE) or the caller
            // forces it. An already hidden view without the flag skips the refresh.
            boolean needUpdate = layout.getVisibility() == View.VISIBLE ? true : refreshLayout;
            pkView.setVisibility(View.GONE);
            if (needUpdate) {
                updatePkLayout();
            }
        }
        // Each host activity type resets frame visibility to 0. Playback and live play activities
        // are also told the PK has closed.
        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).onPkClosed();
            setFrameVisibility(0, true);
        }
        if (getActivity() instanceof LivePlayActivity) {
            ((LivePlayActivity) getActivity()).layoutNormalPlayer();
            setFrameVisibility(0, true);
        }
        if (getActivity() instanceof LiveAnchorActivity) {
            setFrameVisibility(0, true);
        }
    }

    public void openGiftSendLayout() {
        FragmentUtils.showGiftFragment(fragmentManager, this);
    }

    // Shows the next queued red packet, optionally dropping the current one from the queue first
    private void showNetRedPacket(boolean removeCurrent) {
        // With removeCurrent set, the packet already on screen leaves the queue before the next
        // one is picked. This keeps it from being shown again.
        if (removeCurrent) {
            LiveRedPacket packet = currentRedPacket;
            if (packet != null && redPacketQueue.contains(packet)) {
                try {
                    redPacketQueue.remove(currentRedPacket);
                } catch (Exception e2) {
                    AppLogs.print("=====showNetRedPacket==e==" + e2.getMessage());
                }
            }
        }
        LiveRedPacket packet = null;
        LinkedList<LiveRedPacket> list = redPacketQueue;
        if (list != null && list.size() > 0) {
            // The head of the queue becomes the current packet. It is removed once page 2 is
            // shown, so each queued packet is shown only once.
            packet = redPacketQueue.get(0);
        }
        if (packet != null) {
            currentRedPacket = packet;
            updateRedPacketView(0);
            // Page 2 itself switches the view to state 1 right after the state 0 update above.
            showRedPacketPage(2);
            if (redPacketQueue.contains(packet)) {
                try {
                    redPacketQueue.remove(packet);
                } catch (Exception e2) {
                    AppLogs.print("=====showNetRedPacket==e==" + e2.getMessage());
                }
            }
        } else {
            // An empty queue leaves currentRedPacket unchanged and only switches the view to state
            // 1.
            updateRedPacketView(1);
        }
    }

    private void fillUserExt(ChatMessage message) {
        try {
            UserExt userExt = message.getUserExt();
            UserHonor honor = null;
            // The honor level is sent only when config "user_count_invisible" is not "1";
            // otherwise the level field is "".
            if (!"1".equals(ConfigHelper.getValue("user_count_invisible"))) {
                // Needs user info to be present. A null here is not caught by the JSONException
                // handler below.
                honor = ApplicationBase.getUserInfo().getTuhao_honor();
            }
            PropertysBean bean = buildPropertysBean();
            JSONObject object = ChatLogReporter.createUserExtJson(userLabel, roleType, "", "", "", "",
                    honor != null ? honor.getLevel() : "", "", "", "0", "0", bean);
            if (object != null) {
                UserExt ext = gson.fromJson(object.toString(), UserExt.class);
                // Airdrop messages get type "7" and keep the airdrop value from the ext they
                // arrived with.
                if (ChatMessageUtils.isAirDrop(message)) {
                    ext.setType("7");
                    ext.setAirDrop(userExt.getAirDrop());
                }
                message.setUserExt(ext);
            }
        } catch (JSONException e2) {}
    }

    public void showOneKeyLightMedalDialog(String medalId, String medalName, String medalIcon, List<Gift> gifts,
            String tips) {
        OneKeyLightMedalDialog dialog = new OneKeyLightMedalDialog();
        dialog.setRoomId(liveRoomId);
        dialog.setMedalName(medalName);
        dialog.setMedalIcon(medalIcon);
        dialog.setSourceTag(getSourceTag());
        dialog.setMedalId(medalId);
        dialog.setGifts(gifts);
        dialog.setListener(this);
        dialog.setTips(tips);
        // Shown through the activity's support fragment manager, so the fragment must be attached
        // when this is called.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    public void setRoomMode(String roomMode) {
        this.roomMode = roomMode;
    }

    public void showPkView(boolean playAnimation) {
        // Any exception is printed and swallowed, so the PK view can be left half updated.
        try {
            if (pkView != null) {
                pkView.setVisibility(View.VISIBLE);
                pkView.refresh();
                updatePkLayout();
                setFrameVisibility(1, true);
                // The entry animation plays only when requested and the animation view exists.
                if (playAnimation && pkAnimView != null) {
                    pkAnimView.play();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Shows the follow prompt once, for viewers who have been in the room for more than 40 seconds
    private void checkFollowPrompt(int type) {
        int liveState = this.liveState;
        // Type -1 or liveState 1 only hides the prompt. Otherwise the prompt shows when liveState
        // is 0, it has not been shown before, the role is not "10", and more than 40000 ms have
        // passed. For example, entering at 10000 and checking at 50001 gives 40001 and shows it; a
        // gap of exactly 40000 does not.
        if (liveState != 1 && type != -1) {
            if (liveState == 0 && !followPromptShown && !"10".equals(roleType)
                    && System.currentTimeMillis() - enterRoomTime > 40000L) {
                RelativeLayout layout = followLayout;
                // 8 is View.GONE. The prompt is only started while the layout is hidden, so an
                // already visible prompt is not replayed.
                if (layout != null && layout.getVisibility() == View.GONE) {
                    playFollowAnimation();
                    // Never reset in this class, so the prompt appears at most once per fragment
                    // instance.
                    followPromptShown = true;
                    TextView view = followNameText;
                    LiveRoomInfo info = liveRoomInfo;
                    // Name and avatar come from liveRoomInfo when present, otherwise from the
                    // stored anchor fields. An empty avatar skips image loading.
                    view.setText(info != null ? info.getNickname() : anchorNickname);
                    LiveRoomInfo roomInfo = liveRoomInfo;
                    String avatar;
                    if (roomInfo != null) {
                        avatar = roomInfo.getAvatar();
                    } else {
                        avatar = avatarUrl;
                    }
                    if (StringUtil.isNotEmpty(avatar)) {
                        ImageLoader.getInstance().displayImage(avatar, followAvatarImage, avatarOptions);
                    }
                }
            }
        } else {
            RelativeLayout layout = followLayout;
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the sent gift from the tapped gift and the current user. The count is fixed at "1"
     * and the quantity comes from multiClickNum.
     */
    private void sendMultiGift(Gift gift) {
        Logger.log("ContentFragment", "\u76f4\u64ad\u9001\u793c\u7269",
                "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);
        LiveGift liveGift = new LiveGift();
        liveGift.setId(gift.getId());
        liveGift.setImage(gift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount("1");
        liveGift.setGiftSenderId(ApplicationBase.getUserInfo().getUserid());
        liveGift.setName(gift.getName());
        liveGift.setMulti(gift.getMulti());
        liveGift.setAnim_type(gift.getAnim_type());
        liveGift.setGiftNum(multiClickNum);
        // The receiver is the anchor when giftToAnchor is set, otherwise the mic user. micingUser
        // must then be non-null.
        liveGift.setGiftReceiverId(giftToAnchor ? anchorUserId : micingUser.getUserid());
        boolean toAnchor = giftToAnchor;
        String receiverDesc = "";
        String receiverName;
        if (toAnchor) {
            LiveRoomInfo info = liveRoomInfo;
            // The anchor name falls back to "" when room info or its nickname is missing.
            receiverName = info != null && !StringUtil.isEmpty(info.getNickname()) ? liveRoomInfo.getNickname() : "";
        } else {
            receiverName = micingUser.getNickname();
        }
        liveGift.setGiftReceiver(receiverName);
        if (giftToAnchor) {
            LiveRoomInfo info = liveRoomInfo;
            if (info != null && !StringUtil.isEmpty(info.getNickname())) {
                receiverDesc = liveRoomInfo.getNickname();
            }
        } else {
            receiverDesc = micingUser.getNickname();
        }
        // The plain gift carries the same receiver name as its desc and is dispatched before the
        // LiveGift.
        gift.setDesc(receiverDesc);
        sendGiftMessage(gift);
        broadcastGiftAnimation(liveGift);
    }

    private void handleReceivedLiveGift(LiveGift gift) {
        if (gift != null) {
            fillGiftReceiver(gift);
            // A multi gift ("1") with no animation type ("" or "0") goes to the multi handler,
            // stamped with version "3.7.2" first. The animated-gift check below excludes the same
            // anim types, so a gift never takes both paths.
            if (!StringUtil.isEmpty(gift.getMulti())
                    && (StringUtil.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))
                    && "1".equals(gift.getMulti())) {
                gift.setVersion("3.7.2");
                handleMultiGift(gift);
            }
            // Gifts with an animation type are queued for the animation player
            if (!StringUtil.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                animGiftQueue.add(gift);
                processGiftQueue();
            }
        }
    }

    public void showOneGiftLightMedalDialog(String medalId, String medalName, String medalIcon, List<Gift> gifts,
            String tips, Gift gift) {
        oneGiftLightMedalDialog = new OneGiftLightMedalDialog();
        oneGiftLightMedalDialog.setRoomId(liveRoomId);
        oneGiftLightMedalDialog.setMedalName(medalName);
        oneGiftLightMedalDialog.setMedalIcon(medalIcon);
        oneGiftLightMedalDialog.setMedalId(medalId);
        oneGiftLightMedalDialog.setGift(gift);
        oneGiftLightMedalDialog.setListener(this);
        oneGiftLightMedalDialog.setTips(tips);
        // Uses OneKeyLightMedalDialog.TAG, so both medal dialogs share one tag.
        oneGiftLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(),
                OneKeyLightMedalDialog.TAG);
    }

    /**
     * Request type that onRequestResult matches for gift results. It must differ from the other
     * type codes handled there (101 to 113, 130, 8588).
     */
    public static int giftRequestCode = 880;
    int targetLevel;
    private TextView applyCountText;
    private boolean statusFlag;
    private ImageView btnClose;
    private ImageView userPhotoIv;
    private ImageView iconImage;
    private String liveLevelCache = "";
    private int currentCount = 0;

    /**
     * Single entry point for async results, dispatched on type. Each branch reads its own keys
     * from resultMap, and most of them ignore JSON parse errors.
     */
    @Override
    public void onRequestResult(int type, Map<String, Object> resultMap) {

        // Results can arrive after the fragment is detached, and later branches use the activity
        // and its views.
        if (getActivity() == null) {
            return;
        }

        if (101 == type) {
            try {
                // requestLiveInfo is called once, on the first user-list result.
                if (!hasInit) {
                    requestLiveInfo();
                    hasInit = true;
                }
                String resultStr = (String) resultMap.get("resultStr");
                // Replaces the static list, which every instance of this class shares.
                liveUserList = new BlogCacheLoader().parseLiveUsers(resultStr);
                updateAutoHideLayout(0);

                // A failed parse becomes an empty list, which then gets the three placeholders
                // below.
                if (liveUserList == null) {
                    liveUserList = new LinkedList<LiveUsersEntity>();
                }

                if (null != liveUserList) {
                    int mmCount = liveUserList.size();

                    // One empty entry is created, and the same instance is inserted at every
                    // padded position.
                    LiveUsersEntity liveUser = new LiveUsersEntity();

                    // An empty list gets three placeholders at the front; each pass inserts at
                    // index 0.
                    if (mmCount == 0) {
                        for (int i = 2; i >= 0; i--) {
                            if (!isPrivateRoom() && !isPrivateLive()) {
                                liveUserList.add(0, liveUser);
                            }
                        }
                    } else {
                        // 统计前三个位置中非游客或空缺的个数，再补足占位
                        int visitorCount = 0;
                        // Walks indices 2, 1, 0. An index past the end throws and is caught, so a
                        // missing slot counts the same as an entry whose isvisitant is not "1".
                        // When one of these three entries is the current user, liveLevelCache
                        // becomes "1" for a visitant and "" otherwise.
                        for (int i = 2; i >= 0; i--) {
                            LiveUsersEntity liveUsersEntity = null;
                            try {
                                liveUsersEntity = liveUserList.get(i);
                            } catch (Exception e) {
                            }
                            if (liveUsersEntity != null) {
                                if ("1".equals(liveUsersEntity.getIsvisitant())) {
                                    if (isSelf(liveUsersEntity.getUserid())) {
                                        liveLevelCache = "1";
                                    }
                                } else {
                                    if (isSelf(liveUsersEntity.getUserid())) {
                                        liveLevelCache = "";
                                    }
                                    visitorCount++;
                                }
                            } else {
                                visitorCount++;
                            }
                        }
                        // The count decides how many placeholders fill the top three slots.
                        // Example: [A, B] with both visitants gives 1 (only index 2 is missing),
                        // so one placeholder goes in at index 2. [A] as a visitant gives 2, so
                        // placeholders go in at 1 and then 2. A count of 0 adds nothing. Private
                        // rooms and private live never get placeholders.
                        if (visitorCount == 3) {
                            for (int i = 2; i >= 0; i--) {
                                if (!isPrivateRoom() && !isPrivateLive()) {
                                    liveUserList.add(0, liveUser);
                                }
                            }
                        } else if (visitorCount == 1) {
                            if (!isPrivateRoom() && !isPrivateLive()) {
                                liveUserList.add(2, liveUser);
                            }
                        } else if (visitorCount == 2) {
                            if (!isPrivateRoom() && !isPrivateLive()) {
                                liveUserList.add(1, liveUser);
                                liveUserList.add(2, liveUser);
                            }
                        }

                    }
                } else {
                    return;
                }
                // adapter may still be null here; the static list is updated either way.
                if (adapter != null) {
                    adapter.setUsers(liveUserList);
                    adapter.notifyDataSetChanged();
                }

                // The same body is parsed again as JSON. A JSONException ends processing of this
                // response, but the user list above is already applied, and any field already set
                // from this response keeps its new value.
                JSONObject roomInfoObject = new JSONObject(resultStr);
                // 是否有连麦申请人
                if ("10".equals(liveType) || (!StringUtils2.isEmpty(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserInfo().getUserid()))) {
                    // Checked only for live type "10" or when the current user is the anchor. A
                    // missing applimic key leaves the layout as it is.
                    if (roomInfoObject.has("applimic")) {
                        String value = roomInfoObject.getString("applimic");

                        // A non-empty value must be an integer string.
                        if (!StringUtils2.isEmpty(value) && Integer.parseInt(value) > 0) {
                            //有人申请连麦
                            applyLayout.setVisibility(View.VISIBLE);
                            applyCountText.setVisibility(View.VISIBLE);
                            // The count is wrapped in a colored font tag with a line break and
                            // rendered through Html.fromHtml.
                            String text = "有 <font color=\"#fce473\">" + value + "</font> 人<br/>申请连线";
                            applyCountText.setText(Html.fromHtml(text));
                        } else {
                            //没人申请连麦
                            applyText = "0人申请连麦";
                            // The counters are reset only here; a positive count updates only the
                            // visible text.
                            applyCount = 0;

                            applyLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // 人数
                if (roomInfoObject.has("count")) {
                    String value = roomInfoObject.getString("count");
                    if (!StringUtils2.isEmpty(value)) {
                        userNum = Integer.parseInt(value);
                        memberCountText = String.valueOf(userNum);
                    }

                }

                if (roomInfoObject.has("liveuser_xingguang")) {
                    JSONObject xingguangObject = roomInfoObject.optJSONObject("liveuser_xingguang");
                    if (xingguangObject != null) {
                        int value = xingguangObject.optInt("value");
                        // Keeps the largest star value seen, so a lower figure in a later response
                        // can't move the total back. Example: with 500 held and 300 received, 500
                        // stays.
                        if (value > giftValueTotal) {
                            giftValueTotal = value;
                        }
                        // 目标等级
                        targetLevel = xingguangObject.optInt("level");
                        // These three fields are read only when liveuser_xingguang is an object.
                        // Missing keys keep their previous values.
                        if (roomInfoObject.has("nextxingguang")) {
                            maxStarValue = roomInfoObject.optInt("nextxingguang");
                        }
                        if (roomInfoObject.has("sillvalue")) {
                            lastStarValue = roomInfoObject.optLong("sillvalue");
                        }
                        if (roomInfoObject.has("listdiffvalue")) {
                            listDiffValue = roomInfoObject.getString("listdiffvalue");
                        }
                        String icon = xingguangObject.optString("icon");
                        if (StringUtils2.isNotEmpty(icon)) {
                            // The icon is passed to uiHandler as message 1 instead of being
                            // applied here.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = icon;
                            uiHandler.sendMessage(msg);
                        }
                        // 更新星光
                        updateStarValue();
                    }
                }

                // Reset on every refresh, then raised to "micing" and after that to "pking".
                // Because the PK block runs last, PK wins when both are present.
                liveStatus = "liveing";
                // 连麦状态
                if (roomInfoObject.has("micinguser")) {
                    String value = roomInfoObject.getString("micinguser");
                    micingUser = new BlogCacheLoader().parseMicinguser(value);
                    if (micingUser != null) {
                        liveStatus = "micing";
                        if (getActivity() instanceof CapStreamingActivity) {
                            //这里是主播端不做处理
                            viceAnchorView.setVisibility(View.GONE);
                            viceXingguangLayout.setVisibility(View.GONE);
                        } else {
                            //这里是连麦端做如下处理
                            micingUser.setConnecting(true);
                            viceAnchorView.setVisibility(View.VISIBLE);
                            viceXingguangLayout.setVisibility(View.VISIBLE);
                            // 更新星光值
                            viceXingguangText.setText(micingUser.getXingguang_value());
                        }
                    } else {
                        viceAnchorView.setVisibility(View.GONE);
                        viceXingguangLayout.setVisibility(View.GONE);
                    }
                } else {
                    // When the key is absent, the previous mic user object is kept but marked as
                    // not connecting.
                    if (micingUser != null) {
                        micingUser.setConnecting(false);
                    }
                    viceAnchorView.setVisibility(View.GONE);
                    viceXingguangLayout.setVisibility(View.GONE);
                }

                //pk信息
                ApplicationBase.getAfterBean().setCan_use_pk_sei(roomInfoObject.optString("can_use_pk_sei"));
                if (roomInfoObject.has("pkdata")) {
                    String value = roomInfoObject.getString("pkdata");
                    pkData = new BlogCacheLoader().parsePkData(value);
                    // PK mode needs both sides and a non-empty duration. Anything less is handled
                    // like a missing pkdata key, and the PK view is hidden.
                    if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null && !StringUtils2.isEmpty(pkData.getPktimelong())) {
                        liveStatus = "pking";
                        if ("official".equals(pkData.getPktype())) {
                            if (getActivity() instanceof CapStreamingPKActivity) {
                                // Official mode is switched on only once, so later refreshes don't
                                // show the official layout again.
                                if (!((CapStreamingPKActivity) getActivity()).isOfficialPkMode()) {
                                    ((CapStreamingPKActivity) getActivity()).setOfficialPkMode(true);
                                    ((CapStreamingPKActivity) getActivity()).showOfficialPkLayout(true);
                                }
                            }
                        }

                        pkView.setmPKDataEntity(pkData);

                        pkView.setLiveRoomid(roomId);

                        // True only when pkView was not visible before this response. This makes
                        // updatePkLayout below run on the change into PK, not on every refresh.
                        // The landscape branch clears it when it hides the view.
                        boolean flag = false;
                        if (pkView.getVisibility() != View.VISIBLE) {
                            flag = true;
                        }

                        if (LiveModeManager.getInstance().isSwitchMode()) {
                            if (getActivity() instanceof LiveAnchorActivity) {
                                if (((LiveAnchorActivity) getActivity()).getPkLayout() != null && ((LiveAnchorActivity) getActivity()).getPkLayout().getVisibility() == View.VISIBLE) {
                                    pkView.setVisibility(View.VISIBLE);
                                    setFrameVisibility(1, true);
                                }
                                intercationOn = "1".equals(pkData.getIntercation_status());
                                pkView.setIntercationOn(intercationOn);
                            } else {
                                if (getActivity() instanceof LivePlayActivity
                                        && ((LivePlayActivity) getActivity()).getPkLayout() != null
                                        && ((LivePlayActivity) getActivity()).getPkLayout().getVisibility() == View.VISIBLE) {
                                    ((LivePlayActivity) getActivity()).switchPkInfoLayout();
                                }
                                pkView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            pkView.setVisibility(View.VISIBLE);
                            setFrameVisibility(1, true);
                        }

                        // These overrides run after the visibility chosen above, so they take
                        // precedence. The capture-streaming screen never shows pkView, and the
                        // anchor screen shows it only when pkEnabled is set.
                        if (getActivity() instanceof CapStreamingActivity) {
                            pkView.setVisibility(View.GONE);
                        } else if (getActivity() instanceof LiveAnchorActivity) {
                            if (!((LiveAnchorActivity) getActivity()).isPking) {
                                pkView.setVisibility(View.GONE);
                            }
                        }
                        viceAnchorView.setVisibility(View.GONE);
                        viceXingguangLayout.setVisibility(View.GONE);
                        // pktimelong is known to be non-empty from the check above, and it must
                        // also parse as a long.
                        lastGiftTime = Long.parseLong(pkData.getPktimelong());

                        if (roomInfoObject.has("precision_time")) {
                            pkView.setPrecision_time(roomInfoObject.optString("precision_time"));
                        }


                        pkView.setPunishtime_end_time(pkData.getPunishtime_end_time());
                        pkView.setPk_start_time(pkData.getPk_start_time());
                        pkView.setPk_end_time(pkData.getPk_end_time());
                        // Started only after the start, end and punish times are set on the view.
                        pkView.startTimer();
                        // 更新PK值
                        if (StringUtils2.isNotEmpty(pkData.getLiveuser().getPkvalue())) {
                            // A side's PK value changes only when the response carries one;
                            // otherwise the last value stays on the view.
                            anchorPkValue = Float.parseFloat(pkData.getLiveuser().getPkvalue());
                            pkView.setAnchorPkvalue(anchorPkValue);
                        }
                        if (StringUtils2.isNotEmpty(pkData.getMicinguser().getPkvalue())) {
                            vicePkValue = Float.parseFloat(pkData.getMicinguser().getPkvalue());
                            pkView.setVicePkValue(vicePkValue);

                        }
                        pkView.setFollowState(pkData.getMicinguser().getIs_follow());
                        pkView.setPkStarted(true);
                        pkView.refreshView();

                        if (getActivity() instanceof PlaybackActivity) {
                            ((PlaybackActivity) getActivity()).enterPkMode();
                            setFrameVisibility(1, true);
                        }
                        if (getActivity() instanceof LivePlayActivity) {
                            ((LivePlayActivity) getActivity()).layoutPkPlayer();
                            setFrameVisibility(1, true);
                            pkView.setSoundOn("1".equals(pkData.getMicinguser().getSound_status()));

                            if (LiveModeManager.getInstance().isSwitchMode()) {
                                pkView.setSoundButtonVisible(!"1".equals(pkData.getMicinguser().getSound_status()));
                                pkView.setIntercation(pkData.getShow_intercation(), pkData.getIntercation_status());
                            } else {
                                pkView.setSoundButtonVisible(false);
                            }
                            if (LiveModeManager.getInstance().isSwitchMode()) {
                                if (LiveModeManager.getInstance().isLandscape()) {
                                    // In landscape, when the activity cannot show PK info, the
                                    // view is hidden and flag is cleared so updatePkLayout is
                                    // skipped.
                                    if (!((LivePlayActivity) getActivity()).isPkReady()) {
                                        pkView.setVisibility(View.GONE);
                                        flag = false;
                                    } else {
                                        // pkInfoShown lives on the activity, so showPkInfo runs at
                                        // most once per activity even though this handler repeats.
                                        if (!((LivePlayActivity) getActivity()).pkInfoShown) {
                                            ((LivePlayActivity) getActivity()).pkInfoShown = true;
                                            showPkInfo();
                                        }
                                    }
                                } else {
                                    if (!((LivePlayActivity) getActivity()).pkInfoShown) {
                                        ((LivePlayActivity) getActivity()).pkInfoShown = true;
                                        showPkInfo();
                                    }
                                }
                            } else {
                                if (!((LivePlayActivity) getActivity()).pkInfoShown) {
                                    ((LivePlayActivity) getActivity()).pkInfoShown = true;
                                    showPkInfo();
                                }
                            }
                        }

                        if (flag) {
                            updatePkLayout();
                        }

                    } else {
                        // Without PK data, LivePlayActivity hides PK when not in switch mode.
                        // After that, in landscape it hides only if shouldHidePk, and in portrait
                        // it always hides. Other activities always hide.
                        if (getActivity() instanceof LivePlayActivity) {
                            if (!LiveModeManager.getInstance().isSwitchMode()) {
                                hidePkAndExitPlayback(false);
                            }
                            if (LiveModeManager.getInstance().isLandscape()) {

                                // When the room was exited while pkView is still visible,
                                // exitHandled is set once and exitedRoom is cleared.
                                if (((LivePlayActivity) getActivity()).isPkEndPending) {
                                    if (pkView != null
                                            && pkView.getVisibility() == View.VISIBLE) {
                                        if (!((LivePlayActivity) getActivity()).isPkEventHandled) {
                                            ((LivePlayActivity) getActivity()).isPkEventHandled = true;
                                            ((LivePlayActivity) getActivity()).isPkEndPending = false;

                                        }
                                    }
                                }

                                if (((LivePlayActivity) getActivity()).isPkAllowed()) {
                                    hidePkAndExitPlayback(false);
                                }
                            } else {
                                hidePkAndExitPlayback(false);
                            }

                        } else {
                            hidePkAndExitPlayback(false);
                        }

                    }
                } else {
                    // Same handling as an incomplete pkdata, for a response without the key.
                    if (getActivity() instanceof LivePlayActivity) {
                        if (!LiveModeManager.getInstance().isSwitchMode()) {
                            hidePkAndExitPlayback(false);
                        }
                        if (LiveModeManager.getInstance().isLandscape()) {

                            if (((LivePlayActivity) getActivity()).isPkEndPending) {
                                if (pkView != null
                                        && pkView.getVisibility() == View.VISIBLE) {
                                    if (!((LivePlayActivity) getActivity()).isPkEventHandled) {
                                        ((LivePlayActivity) getActivity()).isPkEventHandled = true;
                                        ((LivePlayActivity) getActivity()).isPkEndPending = false;

                                    }
                                }
                            }

                            if (((LivePlayActivity) getActivity()).isPkAllowed()) {
                                hidePkAndExitPlayback(false);
                            }
                        } else {
                            hidePkAndExitPlayback(false);
                        }

                    } else {
                        hidePkAndExitPlayback(false);
                    }
                }

                if (roomInfoObject.has("visitant_remark")) {
                    anchorId = roomInfoObject.optString("visitant_remark");
                }

                // 红包数
                if (roomInfoObject.has("packetstime")) {
                    packetsTime = roomInfoObject.optInt("packetstime");
                }
                if (roomInfoObject.has("listpackets")) {
                    listPackets = roomInfoObject.optString("listpackets");
                }
            } catch (JSONException e) {
            }
        } else if (102 == type) {
            String sResult = (String) resultMap.get("resultStr");
            AppLogs.log("ContentFragment", "---------sResult:" + sResult);
            roomInfo = new BlogCacheLoader().parseRoomInfo(sResult);
            if (roomInfo != null) {
                fillRoomInfo();
            }
        } else if (103 == type) {
            try {
                String sResult = (String) resultMap.get("resultStr");
                JSONObject jsonObject = new JSONObject(sResult);
                // A response without errno is treated as failure (-1); only an explicit 0 counts
                // as success.
                int errno = -1;
                if (jsonObject.has("errno")) {
                    errno = jsonObject.getInt("errno");
                }
                if (errno == 0) {
                    // The follow status arrives under the "Object" key. A value of "1" closes the
                    // activity. A toast follows only when a content key exists, with a default
                    // text when the content is empty.
                    String liveFollowStatus = (String) resultMap.get("Object");
                    if (StringUtils2.isNotEmpty(liveFollowStatus) && "1".equals(liveFollowStatus)) {
                        getActivity().finish();

                        if (jsonObject.has("content")) {
                            String content = jsonObject.optString("content");
                            if (!StringUtils2.isNotEmpty(content)) {
                                content = "关注成功";
                            }
                            CommonUtils.showToastOnMainThread(content);
                        }

                    } else {
                        if (jsonObject.has("isfollowed")) {
                            String isfollowed = jsonObject.getString("isfollowed");
                            if (!StringUtils2.isEmpty(isfollowed)) {
                                // The follow button is also hidden when the current user is the
                                // anchor.
                                if (Integer.parseInt(isfollowed) > 0 || anchorUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
                                    followButton.setVisibility(View.GONE);
                                    followState = 1;
                                } else {
                                    followButton.setVisibility(View.VISIBLE);
                                    followState = 0;
                                }
                                updateAutoHideLayout(0);
                            }
                        }
                    }

                }
            } catch (JSONException e) {
            }


        } else if (104 == type) {
            try {
                String resultString = (String) resultMap.get("resultStr");
                JSONObject jsonObject = new JSONObject(resultString);

                int errno = -1;
                if (jsonObject.has("errno")) {
                    errno = jsonObject.getInt("errno");
                }
                if (errno == 0) {
                    String content = jsonObject.optString("content");
                    if (StringUtils2.isNotEmpty(content)) {
                        if (getActivity() != null) {
                            CommonDialogUtils.showDialog(getActivity(), content, 3);
                        }
                    }
                }
            } catch (JSONException e) {
            }

        } else if (105 == type) {
            try {
                String resultString = (String) resultMap.get("resultStr");
                JSONObject jsonObject = new JSONObject(resultString);

                int errno = -1;
                if (jsonObject.has("errno")) {
                    errno = jsonObject.getInt("errno");
                    // The tag is set whenever errno is present, whatever its value.
                    if (inputEdit != null) {
                        inputEdit.setTag(Integer.valueOf(100));
                    }
                }
                if (errno == 0) {
                    String content = jsonObject.optString("content");
                    if (StringUtils2.isNotEmpty(content)) {
                        if (getActivity() != null) {
                            CommonDialogUtils.showDialog(getActivity(), content, 3);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        } else if (type == 8588) {// 刷新金币数
            try {
                // This result arrives as a JSONObject under "result", not as a string under
                // "resultStr".
                JSONObject json = (JSONObject) resultMap.get("result");
                if (json != null) {
                    // 刷新金币数
                    if (json.has("goldcoin")) {
                        String goldCoinValue = json.getString("goldcoin");

                        AppConfig.putString("goldcoin", goldCoinValue);
                    }
                    // 刷新积分
                    if (json.has("jifen")) {
                        String jifenValue = json.getString("jifen");
                        // commit writes the preference synchronously.
                        ApplicationBase.userPreferences.edit().putString("jifen", jifenValue).commit();
                    }
                }
            } catch (JSONException e) {
            }
        } else if (107 == type) {
            String sResult = (String) resultMap.get("resultStr");


            try {
                JSONObject jsonObject = new JSONObject(sResult);
                int errorno;
                if (jsonObject.has("errno")) {
                    errorno = jsonObject.getInt("errno");
                } else {
                    errorno = -1;
                }
                String msg;
                if (jsonObject.has("content")) {
                    msg = jsonObject.getString("content");
                } else {
                    msg = "";
                }
                if (errorno == 0) {
                    // On success, the confirm/cancel dialog is skipped while connectState is 2. A
                    // failure always shows a dialog with only a confirm button.
                    if (connectState != 2) {
                        showTipDialog(errorno, "温馨提示", msg, "确定", "取消");
                    }

                } else {

                    showTipDialog(errorno, "温馨提示", msg, "确定", "");
                }
            } catch (JSONException e) {

            }
        } else if (110 == type) {
            try {
                String sResult = (String) resultMap.get("resultStr");
                // An empty body or a nonzero errno drops the whole batch; optInt treats a missing
                // errno as 0.
                if (StringUtils2.isEmpty(sResult)) {
                    return;
                }
                JSONObject object = new JSONObject(sResult);
                if (object.optInt("errno") != 0) {
                    return;
                }
                // Gift and text history are parsed the same way except for MsgType: "gift" maps to
                // commType 6 here, and "LongText" maps to 7 below. A JSONException in any entry
                // stops all remaining entries, including the whole text array.
                if (object.has("messages_gift")) {
                    JSONArray giftMessages = object.getJSONArray("messages_gift");
                    for (int i = 0; i < giftMessages.length(); i++) {
                        JSONObject jsonObject = giftMessages.getJSONObject(i);
                        JSONObject chatObject = jsonObject.getJSONObject("msgcontent");

                        String cmd = chatObject.getString("cmd");
                        if ("ClientMsg".equals(cmd)) {
                            // The sender id takes the chat-room form roomchat_<roomId>_<fromid>.
                            // For example, roomId 88 and fromid 1001 give roomchat_88_1001.
                            ChatMessage chatMsg = new ChatMessage();

                            // 收到聊天室消息时，设置消息来源为聊天室conversationId
                            chatMsg.setFromUserid("roomchat_" + roomId + "_"
                                    + jsonObject.getString("fromid"));

                            if (chatObject.has("userExt")) {
                                String jsonString = chatObject
                                        .optString("userExt");
                                UserExt liveUsersEntity = null;
                                // A malformed userExt is ignored, and the message is still
                                // delivered.
                                try {
                                    liveUsersEntity = gson.fromJson(jsonString, UserExt.class);
                                } catch (Exception e) {

                                }
                                if (liveUsersEntity != null) {
                                    chatMsg.setUserExt(liveUsersEntity);
                                }
                            }
                            if ("gift".equals(chatObject
                                    .optString("MsgType"))) {
                                chatMsg.setCommType(6);
                            }
                            String body = chatObject.optString("Message");
                            chatMsg.setBody(body);
                            chatMsg.setCreateTime(chatObject
                                    .optLong("createTime"));
                            // An empty filelength becomes 0; any other value must parse as a long.
                            chatMsg.setFileLength(
                                    StringUtils2.isEmpty(chatObject.optString("filelength")) ? 0L :
                                            Long.parseLong(chatObject
                                                    .optString("filelength")));

                            String nickName = chatObject.optString("nickname");
                            if (StringUtils2.isNotEmpty(nickName)) {
                                // Line breaks are removed from the display name.
                                chatMsg.setShowName(nickName.replace("\n", ""));
                            }
                            chatMsg.setMsgID(chatObject.optString("MsgID"));
                            // Marked as history before it goes through the normal receive path.
                            chatMsg.setIsHistoryMsg(1);
                            onChatMessageReceived(chatMsg);
                        }
                    }
                }

                if (object.has("messages_text")) {
                    JSONArray textMessages = object.getJSONArray("messages_text");
                    for (int i = 0; i < textMessages.length(); i++) {
                        JSONObject jsonObject = textMessages.getJSONObject(i);
                        JSONObject chatObject = jsonObject.getJSONObject("msgcontent");

                        String cmd = chatObject.getString("cmd");
                        if ("ClientMsg".equals(cmd)) {
                            ChatMessage chatMsg = new ChatMessage();

                            // 收到聊天室消息时，设置消息来源为聊天室conversationId
                            chatMsg.setFromUserid("roomchat_" + roomId + "_"
                                    + jsonObject.getString("fromid"));

                            if (chatObject.has("userExt")) {
                                String jsonString = chatObject
                                        .optString("userExt");
                                UserExt liveUsersEntity = null;
                                try {
                                    liveUsersEntity = gson.fromJson(jsonString, UserExt.class);
                                } catch (Exception e) {

                                }
                                if (liveUsersEntity != null) {
                                    chatMsg.setUserExt(liveUsersEntity);
                                }
                            }
                            if ("LongText".equals(chatObject
                                    .optString("MsgType"))) {
                                chatMsg.setCommType(7);
                            }
                            String body = chatObject.optString("Message");
                            chatMsg.setBody(body);
                            chatMsg.setCreateTime(chatObject
                                    .optLong("createTime"));
                            chatMsg.setFileLength(
                                    StringUtils2.isEmpty(chatObject.optString("filelength")) ? 0L :
                                            Long.parseLong(chatObject
                                                    .optString("filelength")));

                            String nickName = chatObject.optString("nickname");
                            if (StringUtils2.isNotEmpty(nickName)) {
                                chatMsg.setShowName(nickName.replace("\n", ""));
                            }
                            chatMsg.setMsgID(chatObject.optString("MsgID"));

                            chatMsg.setIsHistoryMsg(1);
                            onChatMessageReceived(chatMsg);
                        }
                    }
                }

            } catch (JSONException e) {
            }
        } else if (111 == type) {
            // Here the values arrive already parsed, as strings in the map.
            String errno = (String) resultMap.get("errno");
            if (StringUtils2.isNotEmpty(errno) && "0".equals(errno)) {
                String isfollowed = (String) resultMap.get("isfollowed");
                String content = (String) resultMap.get("content");
                if (StringUtils2.isNotEmpty(isfollowed)) {
                    // 更新数据库
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    if (StringUtils2.isNotEmpty(anchorUserId)) {
                        new UserInfoCache().updateFollowState(anchorUserId, isfollowed, sdf.format(new Date()));
                    }

                    // Any non-empty isfollowed marks the anchor as followed locally. The cache
                    // update also needs an anchor id.
                    followState = 1;
                    if (followButton != null) {
                        followButton.setVisibility(View.GONE);
                    }
                    updateAutoHideLayout(0);
                }
                if (StringUtils2.isNotEmpty(content)) {
                    CommonUtils.showToastOnMainThread(content);

                }
            }
        } else if (112 == type) {
            // 无需处理
        } else if (type == 130) {
            // errno is unboxed, so this branch needs it to be present in the map.
            int errno = (Integer) resultMap.get("errno");
            String content = (String) resultMap.get("content");
            if (errno != 0) {
                ToastUtil.show(content);
            }
        } else if (type == 113) {
            int errno = (Integer) resultMap.get("errno");
            String content = (String) resultMap.get("content");
            if (errno == 0) {
                ChatMessage chatMsg = (ChatMessage) resultMap.get("chatMessage");
                addChatMessage(chatMsg, false);
                ToastUtil.show("操作成功");
            } else {
                ToastUtil.show(content);
            }
        } else if (type == giftRequestCode) {
            // More than one gift takes the one-key path, exactly one takes the single-gift path,
            // and an empty list shows nothing.
            int errno = (Integer) resultMap.get("errno");
            String userName = (String) resultMap.get("name");
            String image = (String) resultMap.get("image");
            String userId = (String) resultMap.get("id");
            if (errno == 0) {
                String giftListJson = (String) resultMap.get("result");
                String sumgold = (String) resultMap.get("sumgold");
                // The TypeToken keeps the generic element type so Gson builds Gift objects.
                ArrayList<Gift> sListResultInfo = new Gson().fromJson(giftListJson, new TypeToken<ArrayList<Gift>>() {
                }.getType());
                if (sListResultInfo.size() > 1) {
                    showOneKeyLightMedalDialog(userName, image, userId, sListResultInfo, sumgold);
                } else {
                    if (sListResultInfo.size() == 1) {
                        showOneGiftLightMedalDialog(userName, image, userId, sListResultInfo, sumgold, sListResultInfo.get(0));
                    }
                }
            } else {
                showLightMedalErrorDialog(userName, image);

            }
        }

    }
    private LiveAsViewContainer  adTopContainer4;
	private LiveAsViewContainer adTopContainer5;
    private ImageView            actionIcon;

    /**
     * Posts on a new thread for each call. roomId is read when the thread runs, not when this is
     * called.
     */
    public void sendRoomAction(int action) {
        new Thread(new Runnable() {
            @Override public void run() {
                ServerConfig.postRoomAction(roomId, ApplicationBase.getLoginUser().getUserid(), action);
            }
        }).start();
    }

    /**
     * If flag is false and liveType is "10", the ending screen is started first, and a PK activity
     * is marked finished before finishLive. Streaming is stopped or the room is exited on every
     * call, and the host activity is finished last.
     */
    private void exitLiveRoom(boolean flag) {
        if (!flag) {
            if (liveType != null && "10".equals(liveType)) {
                if (getActivity() instanceof CapStreamingPKActivity) {
                    ((CapStreamingPKActivity)getActivity()).liveFinished = true;
                    ((CapStreamingPKActivity)getActivity()).finishLive();
                }
                Intent intent = new Intent(getActivity(), LiveEndingActivity.class);
                intent.putExtra("live_type", isPrivateLive() ? "private" : "");
                intent.putExtra("roomid", roomId);
                startActivity(intent);
            }
        }
        if (getActivity() instanceof CapStreamingActivity) {
            ((CapStreamingActivity) getActivity()).setStreaming(false);
            ((CapStreamingActivity) getActivity()).stopStreaming();
        } else if (getActivity() instanceof LiveAnchorActivity) {
            ((LiveAnchorActivity)getActivity()).notifyLiveEnded();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 禁止或启用 ViewPager 滑动
     */
    public void setViewPagerScrollEnabled(boolean canScroll) {
        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_VIEWPAGER_SCROLL);
        intent.putExtra("live_viewpager_scroll", canScroll);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * The layout height must be a fixed pixel value, because it is added directly. For example,
     * with height 100, action bar 150 and density 2: enterFrame gets 250; enterFrameLayout gets
     * 250+40=290, matching its 10dp top and bottom padding; topDanmakuContainer gets 250+120=370.
     */
    private void updateBottomMargins(RelativeLayout.LayoutParams layoutParams) {
        int actionBarHeight = layoutParams.height + DensityUtils.getViewHeight(giftShareCloseLayout);
        enterFrame.setMarginBottom(actionBarHeight);
        enterFrameLayout.setMarginBottom(actionBarHeight + DensityUtils.dp2px(getActivity(), 10) * 2);
        enterFrameLayout.setPadding(0, DensityUtils.dp2px(getActivity(), 10), 0, DensityUtils.dp2px(getActivity(), 10));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topDanmakuContainer.getLayoutParams();
        params.bottomMargin = actionBarHeight + DensityUtils.dp2px(getActivity(), 60);
        topDanmakuContainer.setLayoutParams(params);
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    /**
     * 房间警告
     */
    public void setWarnList(List<String> warnList) {
        // Always ends with one extra entry of type 1, so even an empty warnList yields one item.
        // warnList must not be null.
        List<LiveWarnEntity> list = new ArrayList<LiveWarnEntity>();
        LiveWarnEntity       entity;
        for (String str : warnList) {
            entity = new LiveWarnEntity();
            entity.setText(str);
            entity.setType(0);
            list.add(entity);
        }
        entity = new LiveWarnEntity();
        list.add(entity);
        entity.setText("其他");
        entity.setType(1);
        this.warnEntities = list;
    }

    public void executeLiveTask(String tag, String keyid) {
        // keyid and roomId are passed in that order, and results come back through this fragment's
        // AsyncTaskCallback methods.
        new LiveAsyncTask(this, tag).execute(new String[]{keyid, roomId});
    }

    public void setProhibitList(List<LiveProhibitEntity> prohibitList) {
        // The list must be an ArrayList or the cast throws. The caller's list is changed in place,
        // so passing the same list twice adds two trailing entries.
        this.prohibitList = (ArrayList<LiveProhibitEntity>)prohibitList;
        LiveProhibitEntity entity = new LiveProhibitEntity();
        entity.setRemark("其他");
        entity.setType(1);
        this.prohibitList.add(entity);
    }

    public void setRoomId(String roomId) {
        this.roomId = liveRoomId = roomId;
        // Needs a logged-in user. Room 88 and user 5 give "roomchat_88_5".
        this.lastAction = "roomchat_" + roomId + "_" + ApplicationBase.getLoginUser().getUserid();
    }

    private void sendAirDropCall(AirDropEntity airDropEntity) {
        UserExt userExt = new UserExt();
        userExt.setType("7");
        userExt.setAirDrop(airDropEntity);
        // The message type and the ext type are both 7, and are kept the same.
        sendCommMessageWithExt("我召唤了" + airDropEntity.getName() + "，升级版本可参与抢空投礼物哦~", 7, userExt);
    }

    /**
     * 显示奖牌弹窗
     */
    private void showMedalDialog(MedalAnimEntity data) {
        MedalGiftFragmentDialog dialog = new MedalGiftFragmentDialog();
        dialog.setMedalAnim(data);
        // Needs an attached host activity, because the dialog is shown through its support
        // fragment manager.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
    }

    /**
     * Routes an incoming gift either into an on-screen slot's combo or into the play queue. Gifts
     * with an empty version, or a version that compares below "3.7.2", take the first branch. The
     * key is the gift id followed by the sender id, so "g1" from "u9" gives "g1u9".
     */
    private void enqueueGift(LiveGift gift) {
        int canNewGift = -1;
        if (!StringUtils2.isEmpty(gift.getVersion())) {
            canNewGift = DensityUtils.compareVersion(gift.getVersion(), "3.7.2") ? 0 : -1;
        }
        if (canNewGift < 0) {
            // Must-play gifts are always appended as their own queue entry and are never merged
            // into a slot.
            if (gift.isMustPlay()) {
                animationGifts.add(gift);
            } else {
                String key = gift.getId() + gift.getGiftSenderId();
                if (giftLayout1.getGift() != null && key.equals(giftLayout1.getGift().getId() + giftLayout1.getGift().getGiftSenderId())) {
                    tryQueueGift(giftLayout1, gift);
                } else if (giftLayout2.getGift() != null && key.equals(giftLayout2.getGift().getId() + giftLayout2.getGift().getGiftSenderId())) {
                    tryQueueGift(giftLayout2, gift);
                } else if (giftLayout3.getGift() != null && key.equals(giftLayout3.getGift().getId() + giftLayout3.getGift().getGiftSenderId())) {
                    tryQueueGift(giftLayout3, gift);
                } else if (giftLayout4.getGift() != null && key.equals(giftLayout4.getGift().getId() + giftLayout4.getGift().getGiftSenderId())) {
                    tryQueueGift(giftLayout4, gift);
                } else if (animationGifts.size() > 0 && key.equals(animationGifts.get(animationGifts.size() - 1).getId() + animationGifts.get(animationGifts.size() - 1).getGiftSenderId())) {
                    if (pendingGiftMap.containsKey(key)) {
                        pendingGiftMap.get(key).add(gift);
                    } else {
                        ArrayList<LiveGift> pendings = new ArrayList<>();
                        pendings.add(gift);
                        pendingGiftMap.put(key, pendings);
                    }
                } else {
                    animationGifts.add(gift);
                }
            }
        } else {
            String key = gift.getId() + gift.getGiftSenderId();
            // These branches have empty bodies on purpose: tryQueueGift runs inside the condition.
            // Because && short-circuits, it is only tried after the key and count match, and a
            // false result falls through to the next slot. getGiftNum must hold a decimal integer,
            // or parseInt throws.
            if (giftLayout1.getGift() != null && key.equals(giftLayout1.getGift().getId() + giftLayout1.getGift().getGiftSenderId())
                    && giftLayout1.giftNum == Integer.parseInt(gift.getGiftNum())
                    && tryQueueGift(giftLayout1, gift)) {
            } else if (giftLayout2.getGift() != null && key.equals(giftLayout2.getGift().getId() + giftLayout2.getGift().getGiftSenderId())
                    && giftLayout2.giftNum == Integer.parseInt(gift.getGiftNum())
                    && tryQueueGift(giftLayout2, gift)) {
            } else if (giftLayout3.getGift() != null && key.equals(giftLayout3.getGift().getId() + giftLayout3.getGift().getGiftSenderId())
                    && giftLayout3.giftNum == Integer.parseInt(gift.getGiftNum())
                    && tryQueueGift(giftLayout3, gift)) {
            } else if (giftLayout4.getGift() != null && key.equals(giftLayout4.getGift().getId() + giftLayout4.getGift().getGiftSenderId())
                    && giftLayout4.giftNum == Integer.parseInt(gift.getGiftNum())
                    && tryQueueGift(giftLayout4, gift)) {
            } else if (animationGifts.size() > 0 && key.equals(animationGifts.get(animationGifts.size() - 1).getId() + animationGifts.get(animationGifts.size() - 1).getGiftSenderId())) {
                if (pendingGiftMap.containsKey(key)) {
                    pendingGiftMap.get(key).add(gift);
                } else {
                    ArrayList<LiveGift> pendings = new ArrayList<>();
                    pendings.add(gift);
                    pendingGiftMap.put(key, pendings);
                }
            } else {
                animationGifts.add(gift);
            }
        }

        // While the bottom panel is not shown, gifts only accumulate. Playback starts on a later
        // call.
        if (bottomPanelShown) {
            playGiftFrames();
        }
    }

    /**
     * 加载广告位数据
     */
    private void fillAdLiveViews(AdLiveEntityList data, int indexWhat) {
        // Side slots are 50dp square, top slots 38dp square, and the combined left slot 77x84dp.
        int sizeTopAdivews = DensityUtils.dipToPx(getActivity(), 50);
        int sizeTopAd = DensityUtils.dipToPx(getActivity(), 38);// 上方广告位大小
        if (data != null) {
            if (indexWhat == 0) {
                // 美颜包
                if (data.left_1 != null && StringUtils2.isNotEmpty(data.left_1.act_img)) {
                	AdLiveEntity adLiveEntity= data.left_1;
                    ivAdLeft1 = (ImageView)this.rootView.findViewById(R.id.iv_ad_live_left1);
                    if (ivAdLeft1 != null && adLiveEntity.act_img != null
                            && StringUtils2.isEmpty(AppConfig.getString(ApplicationBase.getCurrentUser().getUserid() + "_beauty_act_img", ""))) {
                        ivAdLeft1.setOnClickListener(this);
                        ivAdLeft1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(adLiveEntity.act_img, ivAdLeft1, this.roomOptions);
                        AppConfig.putString(ApplicationBase.getCurrentUser().getUserid() + "_beauty_act_img", adLiveEntity.act_img);
                    } else if (ivAdLeft1 != null) {//non-first show beauty pack
                        ivAdLeft1.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if (indexWhat == 0 || indexWhat == 23 || indexWhat == 2 || indexWhat == 3) {
                // When left_23 has an image it takes precedence, and left_2 and left_3 are left
                // untouched.
                if (data.left_23 != null && StringUtils2.isNotEmpty(data.left_23.act_img)) {
                	data.left_23.position = "23";
                    if (rightContainer == null) {
                        rightContainer = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_left23);
                    }
                    if (rightContainer != null) {
                        rightContainer.setItemSize(DensityUtils.dp2px(getActivity(), 77), DensityUtils.dp2px(getActivity(), 84));
                        rightContainer.setAdInfo(messageListener, 208, data.left_23);
                        rightContainer.showAd(data.left_23);
                    }
                } else {
                    if (indexWhat == 0 || indexWhat == 2) {
                        if (leftContainer == null) {
                            leftContainer = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_left2);
                        }
                        if (data.left_2 != null && StringUtils2.isNotEmpty(data.left_2.act_img)) {
                        	data.left_2.position = "2";
                            if (leftContainer != null) {
                                leftContainer.setItemSize(sizeTopAdivews, sizeTopAdivews);
                                leftContainer.setAdInfo(messageListener, 206, data.left_2);
                                leftContainer.showAd(data.left_2);
                            }
                        } else if (leftContainer != null) {
                            // Hidden as INVISIBLE rather than GONE, so the slot keeps its space.
                            leftContainer.setVisibility(View.INVISIBLE);
                        }

                    }

                    if (indexWhat == 0 || indexWhat == 3) {
                        if (data.left_3 != null && StringUtils2.isNotEmpty(data.left_3.act_img)) {
                        	data.left_3.position = "3";
                            if (centerContainer == null) {
                                centerContainer = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_left3);
                            }
                            if (centerContainer != null) {
                                centerContainer.setItemSize(sizeTopAdivews, sizeTopAdivews);
                                centerContainer.setAdInfo(messageListener, 207, data.left_3);
                                centerContainer.showAd(data.left_3);
                            }
                        }
                    }
                }
            }
            // 右侧广告位4
            if (indexWhat == 0 || indexWhat == 4) {
                if (data.right_4 != null && StringUtils2.isNotEmpty(data.right_4.act_img)) {
                	data.right_4.position = "4";
                    if (slot4Container == null) {
                        slot4Container = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_right4);
                    }
                    if (slot4Container != null) {
                        slot4Container.setItemSize(sizeTopAdivews, sizeTopAdivews);
                        slot4Container.setAdInfo(messageListener, 209, data.right_4);
                        slot4Container.showAd(data.right_4);
                    } else {
                        slot4Visibility = View.GONE;
                    }
                    // 上方
                    if (adTopContainer4 == null) {
                        adTopContainer4 = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_top4);
                    }
                    if (adTopContainer4 != null) {
                        adTopContainer4.setItemSize(sizeTopAd, sizeTopAd);
                        adTopContainer4.setAdInfo(messageListener, 209, data.right_4);
                        adTopContainer4.showAd(data.right_4);
                        // The top containers are only ever made visible here, never hidden.
                        adTopContainer4.setVisibility(View.VISIBLE);
                    }
                    slot4Visibility = View.VISIBLE;
                }
            }
            // 右侧广告位5
            if (indexWhat == 0 || indexWhat == 5) {
                if (data.right_5 != null && StringUtils2.isNotEmpty(data.right_5.act_img)) {
                	data.right_5.position = "5";
                    if (slot5Container == null) {
                        slot5Container = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_right5);
                    }
                    if (slot5Container != null) {
                        slot5Container.setItemSize(sizeTopAdivews, sizeTopAdivews);
                        slot5Container.setAdInfo(messageListener, 210, data.right_5);
                        slot5Container.showAd(data.right_5);
                    }
                    // 上方
                    if (adTopContainer5 == null) {
                        adTopContainer5 = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_top5);
                    }
                    if (adTopContainer5 != null) {
                        adTopContainer5.setItemSize(sizeTopAd, sizeTopAd);
                        adTopContainer5.setAdInfo(messageListener, 210, data.right_5);
                        adTopContainer5.showAd(data.right_5);
                        adTopContainer5.setVisibility(View.VISIBLE);
                    }
                    slot5Visibility = View.VISIBLE;
                    // The flag is only set when the current user is the anchor of this room.
                    if (!StringUtils2.isEmpty(data.right_5.act_url) && data.right_5.act_url.contains("viewmedal")) {
                        if (!StringUtils2.isEmpty(anchorUserId) && anchorUserId.equals(ApplicationBase.userInfo.getUserid())) {
                            AppConfig.putBoolean("hasSetMedalToLive" + ApplicationBase.userInfo.getUserid(), true);
                        }
                    }
                } else {
                    // Missing data for slot 5 resets its recorded visibility to GONE.
                    slot5Visibility = View.GONE;
                }
            }
            if (indexWhat == 0 || indexWhat == 6) {
                if (data.bottom_6 != null && StringUtils2.isNotEmpty(data.bottom_6.act_img)) {
                    // The banner is only shown here. Missing data leaves its current visibility as
                    // it is.
                    if (bannerImage != null) {
                        bannerImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(data.bottom_6.act_img, bannerImage, this.roomOptions);
                    }
                }
            }
        }
    }

    /**
     * Drops messages with no sender, and messages whose barrage flag is anything but "1".
     * propertys is set to an empty list so it is never null after this point.
     */
    private void enqueueDanmaku(ChatMessage msg) {
        if (StringUtils2.isEmpty(msg.getFromUserid())) return;
        if (msg.getUserExt() == null || StringUtils2.isEmpty(msg.getUserExt().barrage) || !"1".equals(msg.getUserExt().barrage)) return;
        if (msg.getUserExt().propertys == null) {
            msg.getUserExt().propertys = new ArrayList<>();
        }
        // Alternates between the two lanes. Sizes 0/0 go to the top, 1/0 go to the bottom, and 1/1
        // go to the top again.
        if (topDanmakuQueue.size() <= bottomDanmakuQueue.size()) {
            topDanmakuQueue.add(msg);
            showTopDanmaku();
        } else {
            bottomDanmakuQueue.add(msg);
            showBottomDanmaku();
        }
    }

    public void setGiftClickCount(String giftClickCount) {
        this.giftClickCount = giftClickCount;
    }

    private void setupDanmakuLayout(DanmakuFrameLayout danmakuLayout, ChatMessage danmaku) {
        danmakuLayout.setmRecordView(recordView);
        danmakuLayout.setModel(danmaku);
        // On end this removes the first child of danmakuBottomContainer, whichever view that is,
        // not necessarily this layout. The count check keeps an empty container from throwing.
        danmakuLayout.playAnimation().addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (danmakuBottomContainer.getChildCount() > 0) {
                    danmakuBottomContainer.removeViewAt(0);
                }
            }
        });
    }

    /**
     * When the animation ends, the slot's gift is cleared so enqueueGift stops matching it, and
     * the next queued gift is pulled. If startGiftAnimation returns null, no listener is added, so
     * the slot keeps its gift and the queue is not advanced from here.
     */
    private void setupGiftLayout(final GiftFrameLayout giftLayout, LiveGift gift) {
        giftLayout.setModel(gift);
        AnimatorSet set = giftLayout.startAnimation(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
        if (set != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    giftLayout.setmGift(null);
                    playGiftFrames();
                }
            });
        }
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Nothing is shown once the activity is gone, destroyed or finishing. Code 619 is passed
        // to CommonUtils.handleError; every other code shows its message as a toast.
        if (errorItem != null && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            if (errorItem.getCode() == 619) {
                AlertHelper.showAlert(getActivity(), "");
            } else {
                ToastUtil.showToast(errorItem.getMessage());
            }
        }
    }

    /**
     * 空投点击
     */
    private void handleAirDropTap(final AirDropEntity airDropEntity) {
        // Seconds left until the drop opens, measured against local time shifted by timeDValue.
        // For example, open 1000, local 990 and offset 3 gives 7, which shows the landing toast.
        // Any value of 0 or less opens the drop.
        long car_status = StringUtils2.parseLong(airDropEntity.getOpen_time()) - (timeDValue + System.currentTimeMillis() / 1000);
        if (car_status > 0) {
            // The gender limit is only checked before opening. Once the countdown reaches zero, no
            // gender check happens here.
            if ("1".equals(airDropEntity.getGender_limit()) && "2".equals(ApplicationBase.getCurrentUser().getGender())) {
                ToastUtil.showToast("仅限男士可领哦");
                return;
            } else if ("2".equals(airDropEntity.getGender_limit()) && "1".equals(ApplicationBase.getCurrentUser().getGender())) {
                ToastUtil.showToast("仅限女士可领哦");
                return;
            }
            if (car_status > 5) {
                if (StringUtil.isEmpty(airDropEntity.getCall_nickname())) {
                    ToastUtil.showToast(airDropEntity.getName() + "正在降落哦~");
                } else {
                    ToastUtil.showToast(airDropEntity.getCall_nickname() + "的" + airDropEntity.getName() + "正在降落");
                }
            } else {
                ToastUtil.showToast("空投即将开抢！");
            }
        } else {
            // With no action helper set, a tap on an open drop does nothing.
            if (liveActionHelper != null) liveActionHelper.openAirDrop(airDropEntity.getAirdrop_id());
        }
    }

    /**
     * 更新PK推送数据
     */
    public void updatePkPush(PkPushBean values) {
        // pkView must already be bound before PK push data arrives.
        pkView.setPushDataValue(values);
        showPkPush(values);
        if (closeIcon != null) {
            closeIcon.setImageResource(R.drawable.live_tool_pk_icon_on);
        }
    }

    @Override
    public void onClick(String url) {
        // Null or empty urls are ignored.
        if (!TextUtils.isEmpty(url)) {
            handleUrl(url);
        }
    }

	public boolean isAnchorRoom;
	private ImageView adLeftImageView, adBottomImage;
	private LiveAsViewContainer adLeftContainer2, adLeftContainer3, adLeftContainer23;
	private LiveAsViewContainer adRightContainer4, adRightContainer5;
	private View adRootView = null;
	/**
	 * Top slots start hidden until an entity with an image is bound.
	 */
	private int adTopVisibility4 = View.GONE;
	private int adTopVisibility5 = View.GONE;
	private DisplayImageOptions defaultImageOptions = null;
	private DisplayImageOptions avatarImageOptions = null;
	private DisplayImageOptions adImageOptions = null;
	private String toUserId;
	private int adClickType;

	private ImageView liveGiftIcon;

	private RelativeLayout liveTopLayout;
	private FrameLayout liveContainerLayout;
	private LinearLayout liveBottomLayout;//Total number of gifts
	private Gift multiGift = null;
	private String autoScrollEnabled = "", chatSendExtra = "";

	private String chatRoomId;

	/**
	 * Get the cursor position
	 */
	private int getCursorPosition(EditText editText) {
		return editText.getSelectionStart();
	}

	private void sendLiveGift(int type, Gift gift) {

		// An empty anchorUserId (its initial value) drops the gift before any message or
		// animation.
		if (gift == null || StringUtils2.isEmpty(anchorUserId)) {
			return;
		}

		// Only a type 0 multi gift ("1") is remembered for repeat sends. Progress is set to 100
		// only while GiftFragment is not showing.
		if (type == 0 && gift != null && StringUtils2.isNotEmpty(gift.getMulti())) {
			if ("1".equals(gift.getMulti())) {
				multiGift = gift;
				if (!GiftFragment.isShowing) {
					updateGiftProgress(100);
				}
			}
		}

		LogUtils.log("ContentFragment", "直播送礼物", "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);

		LiveGift liveGift = new LiveGift();
		liveGift.setId(gift.getId());
		liveGift.setImage(gift.getImage());
		liveGift.setGiftSenderAvatar(ApplicationBase.getLoginUser().getAvatar());
		liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
		liveGift.setGiftCount("" + totalMultiGiftNum);
		liveGift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
		liveGift.setName(gift.getName());
		liveGift.setMulti(gift.getMulti());
		liveGift.setAnim_type(gift.getAnim_type());
		liveGift.setGiftNum(multiClickNum);
		// The receiver is the anchor in an anchor room; otherwise it is the user on the mic.
		liveGift.setGiftReceiverId(isAnchorRoom ? anchorUserId : micingUser.getUserid());
		liveGift.setGiftReceiver(isAnchorRoom ? (null != liveRoomInfo &&
				!StringUtils2.isEmpty(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") :
				micingUser.getNickname());

		gift.setDesc(isAnchorRoom ? (null != liveRoomInfo &&
				!StringUtils2.isEmpty(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") :
				micingUser.getNickname());
		// gift.setDesc above must run first, because sendGiftMessage copies the description into
		// the message as the receiver name. The caller's Gift object is changed by this.
		sendGiftMessage(gift);

		// Broadcast the gift animation notification
		broadcastGiftAnimation(liveGift);

	}

	private void playPulseAnim(TextView tvContent) {
		if (tvContent != null) {
			ViewAnimUtils.createPulseAnim(tvContent, 1.8F).start();
		}
	}

	public void sendGiftMessage(Gift gift) {
		try {
			String senderId = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
					.getStringValue("userid");
			if (StringUtils2.isNotEmpty(anchorUserId)) {
				if (anchorUserId.equals("8000")) {
					return;
				}
				ChatMessage message = new ChatMessage();
				String giftStr = GsonHolder.gson.toJson(gift);
				JSONObject object = new JSONObject();
				object.put("gift", new JSONObject(giftStr));
				// The id is placed into JSON text. If it fails to parse, the JSONException catch
				// below ends the method with nothing sent and no toast.
				JSONArray jsonArray = new JSONArray(
						"[" + (isAnchorRoom ? anchorUserId : micingUser
								.getUserid()) + "]");
				object.put("Forward", jsonArray);
				object.put("giftNum", StringUtils2.toInt(multiClickNum));
				object.put("Type", "");
				message.setBody(object.toString());
				message.setCreateTime((new Date()).getTime());
				// Unique per sender per millisecond, e.g. sender "12" at 1000 ms gives "121000".
				message.setMsgID(senderId + System.currentTimeMillis());
				message.setState(2);
				message.setCommType(6);
				message.setFromUserid(senderId);
				message.setToUserid(toUserId);
				message.setMsgSendType("send");
				message.setShowName(ApplicationBase.getUserInfo().getNickname());
				message.setLocalFileName("played");
				message.setFileLength(totalMultiGiftNum);

				// The log is reported before the send. An empty toUserId only shows a failure
				// toast.
				if (!StringUtils2.isEmpty(toUserId)) {
					// Log
					PropertysBean propertysBean = buildPropertysBean();
					String logMessage = ChatLogReporter.buildLogContent(message, chatSendExtra,
							autoScrollEnabled, null, null, null, propertysBean);
					ChatLogReporter.report("gift", logMessage, ""
							+ chatRoomId);

					message.setGiftReceiver(gift.getDesc());
					// Send gift
					ActivityReporter.send(message);
				} else {
					ToastManager.getInstance().showToast(getActivity(), "送礼失败");
				}

			}
		} catch (NumberFormatException e) {
		} catch (JSONException e) {
		}

	}

	public void broadcastGiftAnimation(LiveGift liveGift) {
		// The extra key must match the one the animation receiver reads. It is sent through the
		// application context, so it does not depend on getActivity().
		Intent giftAnimationIntent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
		giftAnimationIntent.putExtra(
				"live_gift_for_animation", liveGift);
		ApplicationBase.appContext.sendBroadcast(giftAnimationIntent);
	}

	/**
	 * Show live tips dialog
	 *
	 * @param type    Dialog type
	 * @param title   Title
	 * @param content Content
	 * @param sureMsg Confirm button text
	 * @param cancel  Cancel button text
	 */
	private void showLiveTipsDialog(final int type, String title, String content,
									String sureMsg, String cancel) {
		LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setCancelText(cancel);
		dialog.setSureText(sureMsg);
		dialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
			@Override
			public void cancel() {

			}

			@Override
			public void onConfirm(String message) {
				// Only the type 0 confirm acts. adClickType is set before the request; cancel does
				// nothing.
				if (type == 0) {
					adClickType = 2;
					requestAsync(toUserId, "1");
				}
			}
		});
		dialog.show(getActivity().getSupportFragmentManager()
				.beginTransaction(), "LiveTipsFragmentDialog");
	}

	/**
	 * Shares one entity across every slot it touches. With from 0, position is overwritten per
	 * slot and ends as "5". act_img is passed through buildThumbnailUrl once per bound slot, so
	 * slots 4 and 5 and the bottom image get the already-rebuilt value. adRootView must be set
	 * before any lookup here.
	 */
	private void bindAdViews(AdLiveEntity adLiveEntity, int from) {
		// Side slot size; the top slots use the smaller navigation0Size.
		int navigation1Size = DensityUtils.dip2px(getActivity(), 50.0F);
		int navigation0Size = DensityUtils.dip2px(getActivity(), 38.0F);

		if (from == 0 && null != adLiveEntity) {
			if (null == adLeftImageView) {
				adLeftImageView = (ImageView) adRootView
						.findViewById(R.id.iv_ad_live_left1);
			}
			if (null != adLeftImageView) {
				if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
					adLeftImageView.setOnClickListener(this);
					adLeftImageView.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(adLiveEntity.act_img, adLeftImageView, adImageOptions);
				} else {
					adLeftImageView.setVisibility(View.GONE);
				}
			}
		}

		if (from == 0 || from == 23 || from == 2 || from == 3) {
			// Slot 23 takes the place of slots 2 and 3
			if (from == 0 || from == 23) {
				if (null != adLiveEntity) {
					adLiveEntity.position = "23";
					if (null == adLeftContainer23) {
						adLeftContainer23 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_left23);
					}
					if (null != adLeftContainer23) {
						adLiveEntity.act_img = buildThumbnailUrl(adLiveEntity.act_img, adLiveEntity.act_url);
						if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
							adLeftContainer23.setItemSize(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							adLeftContainer23.setVisibility(View.VISIBLE);
							adLeftContainer23.bindCallback(messageListener, 208, adLiveEntity);
							adLeftContainer23.display(adLiveEntity);
						} else {
							adLeftContainer23.setVisibility(View.GONE);
						}
					}
				}
			} else {
				// Reached only when from is exactly 2 or 3. A full bind (from 0) takes the slot 23
				// branch above, so slots 2 and 3 are never filled by it.
				if (from == 0 || from == 2) {
					if (null == adLeftContainer2) {
						adLeftContainer2 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_left2);
					}
					if (null != adLiveEntity) {
						adLiveEntity.position = "2";

						if (null != adLeftContainer2) {
							adLiveEntity.act_img = buildThumbnailUrl(adLiveEntity.act_img, adLiveEntity.act_url);
							if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
								adLeftContainer2.setItemSize(navigation1Size, navigation1Size);
								adLeftContainer2.setVisibility(View.VISIBLE);
								adLeftContainer2.bindCallback(messageListener, 206, adLiveEntity);
								adLeftContainer2.display(adLiveEntity);
							} else {
								// Slot 2 uses INVISIBLE, so it keeps its layout space when empty;
								// the other slots collapse with GONE.
								adLeftContainer2.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
				if (from == 0 || from == 3) {
					if (null != adLiveEntity) {
						adLiveEntity.position = "3";
						if (null == adLeftContainer3) {
							adLeftContainer3 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_left3);
						}
						if (null != adLeftContainer3) {
							adLiveEntity.act_img = buildThumbnailUrl(adLiveEntity.act_img, adLiveEntity.act_url);
							if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
								adLeftContainer3.setItemSize(navigation1Size, navigation1Size);
								adLeftContainer3.setVisibility(View.VISIBLE);
								adLeftContainer3.bindCallback(messageListener, 207, adLiveEntity);
								adLeftContainer3.display(adLiveEntity);
							} else {
								adLeftContainer3.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}

		if (from == 0 || from == 4) {
			if (null != adLiveEntity) {
				adLiveEntity.position = "4";
				if (null == adRightContainer4) {
					adRightContainer4 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_right4);
				}
				if (null == adTopContainer4) {
					adTopContainer4 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_top4);
				}
				if (null != adRightContainer4) {
					adLiveEntity.act_img = buildThumbnailUrl(adLiveEntity.act_img, adLiveEntity.act_url);
					if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
						adRightContainer4.setItemSize(navigation1Size, navigation1Size);
						adRightContainer4.setVisibility(View.VISIBLE);
						// The right and top containers of a slot share one callback code, so
						// clicks on either report the same slot.
						adRightContainer4.bindCallback(messageListener, 209, adLiveEntity);
						adRightContainer4.display(adLiveEntity);
						// The top visibility is recorded in a field as well as applied to the
						// view, and it is read before saveVisibilityStates runs.
						adTopVisibility4 = View.VISIBLE;
						adTopContainer4.setItemSize(navigation0Size, navigation0Size);
						adTopContainer4.setVisibility(View.VISIBLE);
						adTopContainer4.bindCallback(messageListener, 209, adLiveEntity);
						adTopContainer4.display(adLiveEntity);
					} else {
						adRightContainer4.setVisibility(View.GONE);
						adTopVisibility4 = View.GONE;
						adTopContainer4.setVisibility(View.GONE);
					}
				}
			}
		}

		if (from == 0 || from == 5) {
			if (null != adLiveEntity) {
				adLiveEntity.position = "5";
				if (null == adRightContainer5) {
					adRightContainer5 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_right5);
				}
				if (null == adTopContainer5) {
					adTopContainer5 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_top5);
				}
				if (null != adRightContainer5) {
					adLiveEntity.act_img = buildThumbnailUrl(adLiveEntity.act_img, adLiveEntity.act_url);
					if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
						adRightContainer5.setItemSize(navigation1Size, navigation1Size);
						adRightContainer5.setVisibility(View.VISIBLE);
						adRightContainer5.bindCallback(messageListener, 210, adLiveEntity);
						adRightContainer5.display(adLiveEntity);
						adTopVisibility5 = View.VISIBLE;
						adTopContainer5.setItemSize(navigation0Size, navigation0Size);
						adTopContainer5.setVisibility(View.VISIBLE);
						adTopContainer5.bindCallback(messageListener, 210, adLiveEntity);
						adTopContainer5.display(adLiveEntity);
					} else {
						adRightContainer5.setVisibility(View.GONE);
						adTopVisibility5 = View.GONE;
						adTopContainer5.setVisibility(View.GONE);
					}
				}
			}
		}

		if (from == 0 || from == 6) {
			if (null != adLiveEntity && null != adBottomImage) {
				if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
					adBottomImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(adLiveEntity.act_img, adBottomImage, adImageOptions);
				} else {
					adBottomImage.setVisibility(View.GONE);
				}
			}
		}

		// Runs once, after every requested slot has been updated.
		saveContainerVisibility();

		// While the status is "pking", frame 1 is shown again after each rebind.
		if ("pking".equals(liveStatus)) {
			setFrameVisibility(1, true);
		}
	}

	private void handleAdLiveClick(AdLiveEntity adLiveEntity) {
		onAdClick(adLiveEntity);
	}

	private void onAdClick(AdLiveEntity adLiveEntity) {
		if (null != adLiveEntity) {
			handleUrl(adLiveEntity.act_url);
		}
	}
    /**
     * 普通用户申请连麦界面
     */
    private FrameLayout userApplymicContainer;


    /**
     * @param panelType 面板类型
     * @param isCancel  是否是关闭按钮
     */
    public void showPanel(int panelType, boolean isCancel) {
        if (fragmentManager == null) {
            return;
        }
        // Cancel checks the open overlays in a fixed order, and the first visible one found is
        // closed before returning, so one cancel closes only one overlay. While a screen share is
        // still running, the cancel is used up here and the share view stays open.
        if (isCancel && fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_screen_show") != null && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {//停止屏幕共享背景
            if (!LiveScreenShareFragment.isSharing) {
                removeScreenShowFragment();
            }
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("usermanager_container") != null && fragmentManager.findFragmentByTag("usermanager_container").isVisible()) {//管理员列表
            Fragment fragment = fragmentManager.findFragmentByTag("usermanager_container");
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                userManagerContainer.setVisibility(View.GONE);
                setContentVisible(true);
                overlayCount -= 1;
            }
            return;
        }
        if (isCancel && fragmentManager.findFragmentByTag("LiveUserInfoFragment") != null && fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()) {//连麦用户详情
            removeLiveUserInfoFragment();
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("fl_live_vistant") != null && fragmentManager.findFragmentByTag("fl_live_vistant").isVisible()) {//访客列表
            removeVisitorFragment();
            return;
        }
        if (isCancel && fragmentManager.findFragmentByTag("fl_live_redpacket_detail") != null && fragmentManager.findFragmentByTag("fl_live_redpacket_detail").isVisible()) {//抢到红包的详情界面
            removeRedPacketDetail();
            return;
        }
        if (isCancel && fragmentManager.findFragmentByTag("fl_live_redpacket_record") != null && fragmentManager.findFragmentByTag("fl_live_redpacket_record").isVisible()) {//抢红包详情列表
            removeRedPacketRecord();
            return;
        }
        // 打开抢红包界面
        if (isCancel && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
            closeRedPacketFragment();
            return;
        }
        // 发红包界面
        if (isCancel && fragmentManager.findFragmentByTag("LiveSendRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveSendRedPacketFragment").isVisible()) {
            closeSendRedPacketFragment();
            return;
        }
        // This branch does not return, so after closing the menu the cancel keeps checking the
        // overlays below. It can still close one more overlay or fall through to the switch.
        if (isCancel && fragmentManager.findFragmentByTag("LiveMenuFragment") != null && fragmentManager.findFragmentByTag("LiveMenuFragment").isVisible()) {
            FragmentUtils.closeLiveMenu(fragmentManager, this);
        }
        if (isCancel && fragmentManager.findFragmentByTag("managerlist_container") != null && fragmentManager.findFragmentByTag("managerlist_container").isVisible()) {//主播管理员管理
            Fragment fragment = fragmentManager.findFragmentByTag("managerlist_container");
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                managerListContainer.setVisibility(View.GONE);
                setContentVisible(true);
                overlayCount -= 1;
            }
            return;
        }
        //订单列表
        if (isCancel && closeOrderListFragment()) {
            return;
        }

        // A true result ends the cancel before the gift fragment check below.
        if (isCancel && canShowGift()) {
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("GiftFragment") != null && fragmentManager.findFragmentByTag("GiftFragment").isVisible()) {
            closeGiftSendLayout();
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("ApplymicUserFragment") != null && fragmentManager.findFragmentByTag("ApplymicUserFragment").isVisible()) {///申请连麦界面
            Fragment fragment = fragmentManager.findFragmentByTag("ApplymicUserFragment");
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                applyMicContainer.setVisibility(View.GONE);
                setContentVisible(true);
                overlayCount -= 1;
            }
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("PKGiftListFragment") != null && fragmentManager.findFragmentByTag("PKGiftListFragment").isVisible()) {///身价列表
            FragmentUtils.closePkGiftList(fragmentManager, this);
            contentLayout.setVisibility(View.GONE);
            overlayCount -= 1;
            return;
        }
        // This branch also does not return, so the user-list and apply-mic checks below still run
        // in the same cancel.
        if (isCancel && fragmentManager.findFragmentByTag("GiftPKFragment") != null && fragmentManager.findFragmentByTag("GiftPKFragment").isVisible()) {//身价选择界面
            FragmentUtils.closeGiftPk(fragmentManager, this);
            overlayCount -= 1;
        }

        if (isCancel && dismissLiveUserFragment()) {
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("UserApplymicFragment") != null && fragmentManager.findFragmentByTag("UserApplymicFragment").isVisible()) {///申请连麦界面
            Fragment fragment = fragmentManager.findFragmentByTag("UserApplymicFragment");
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                userApplymicContainer.setVisibility(View.GONE);
                // Closing the user apply-mic panel also resets isLiveStarted to false.
                isLiveStarted = false;
                setContentVisible(true);
                overlayCount -= 1;
            }
            return;
        }
        // The switch is reached when isCancel is false, or when no checked overlay was visible and
        // closed with a return.
        switch (panelType) {
            case 2: {// 打开订单列表页面
                orderListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment userorderFragment = new UserOrderFragmentNew();
                Bundle mBundle = new Bundle();
                mBundle.putString("liveUserId", liveAnchorId);
                userorderFragment.setArguments(mBundle);
                fragmentTransaction.add(R.id.fl_live_orderlist_container, userorderFragment, "LiveOrderListFragment").addToBackStack("LiveOrderListFragment");
                fragmentTransaction.commitAllowingStateLoss();
                setContentVisible(false);
                overlayCount += 1;
                break;
            }
            case 3: {// 个人简介页面
                // This panel opens only when a user id is set and recordView has no overlay.
                // Otherwise nothing is added and the counter is unchanged.
                if (StringUtils2.isNotEmpty(avatarUserId) && recordView.overlayView == null) {
                    userInfoContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    LiveUserInfoFragment userInfoFragment = new LiveUserInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Role", liveType);
                    bundle.putString("liveUserId", avatarUserId);
                    bundle.putString("livePlayerid", liveAnchorId);
                    bundle.putString("liveRoomid", roomId);
                    bundle.putBoolean("liveOtherPlay", isIntercation);
                    // otherUserid is passed only during PK when a mic user is present.
                    if (pkData != null && pkData.getMicinguser() != null) {
                        String otherUserId = pkData.getMicinguser().getUserid();
                        bundle.putString("otherUserid", otherUserId);
                    }
                    userInfoFragment.setArguments(bundle);
                    userInfoFragment.setActionCallback(messageListener);
                    // The open flag is set before the commit, so it is already true while the
                    // fragment is being added.
                    LiveUserInfoFragment.isOpen = true;
                    fragmentTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                    fragmentTransaction.add(R.id.fl_live_userinfo_container, userInfoFragment, "LiveUserInfoFragment").addToBackStack("LiveUserInfoFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                    setContentVisible(false);
                    overlayCount += 1;
                }
                break;
            }
            case 4: {//送礼
                UserInfo user = new UserInfo();
                // The room's avatar and nickname are used only when both are non-empty. Otherwise
                // the current user's own profile is shown. The receiver id is anchorUserId in both
                // cases.
                if (roomInfo != null && !StringUtils2.isEmpty(roomInfo.getNickname()) && !StringUtils2.isEmpty(roomInfo.getAvatar())) {
                    user.setUserid(anchorUserId);
                    user.setAvatar(roomInfo.getAvatar());
                    user.setNickname(roomInfo.getNickname());
                }else {
                    user.setUserid(anchorUserId);
                    user.setAvatar(ApplicationBase.userInfo.getAvatar());

                    user.setNickname(ApplicationBase.userInfo.getNickname());
                }

                // When there is no active anchor, the receiver id comes from micingUser, so
                // micingUser must be set in that case.
                FragmentUtils.showGiftFragment(fragmentManager, this, R.id.fl_live_gift_container, roomId, liveAnnounceText, hasActiveAnchor ? anchorUserId : micingUser.getUserid(), user, micingUser, liveType, messageListener);
                overlayCount += 1;
            }
            break;
            case 5: {// 管理员列表
                userManagerContainer.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                LiveUserManagerFragment userManagerFragment = new LiveUserManagerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("liveUserId", avatarUserId);
                bundle.putString("livePlayerid", liveAnchorId);
                bundle.putString("iscontrol", controlCommand);
                userManagerFragment.setArguments(bundle);
                userManagerFragment.setActionCallback(messageListener);
                fragmentTransaction.add(R.id.fl_live_usermanager_container, userManagerFragment, "usermanager_container").addToBackStack("usermanager_container");
                fragmentTransaction.commitAllowingStateLoss();
                setContentVisible(false);
                overlayCount += 1;
                break;
            }
            case 6: {// 主播管理员管理按钮
                managerListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment managerListFragment = new LiveUserFragment();
                Bundle bundle = new Bundle();
                bundle.putString("liveRoomId", roomId);
                bundle.putString("livePlayerid", liveAnchorId);
                bundle.putInt("from", 2);
                managerListFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.fl_live_managerlist_container, managerListFragment, "managerlist_container").addToBackStack("managerlist_container");
                fragmentTransaction.commitAllowingStateLoss();
                setContentVisible(false);
                overlayCount += 1;
                break;
            }
            case 7: {//打开访客列表
                visitantContainer.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment visitanFragment = new LiveVisitantFragment();
                Bundle bundle = new Bundle();
                bundle.putString("introText", anchorId);
                visitanFragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                fragmentTransaction.add(R.id.fl_live_vistant, visitanFragment, "fl_live_vistant").addToBackStack("fl_live_vistant");
                fragmentTransaction.commitAllowingStateLoss();
                setContentVisible(false);
                overlayCount += 1;
                break;
            }
            case 8: {//申请连麦界面
                applyMicContainer.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                ApplymicUserFragment applymicFragment = new ApplymicUserFragment();
                applymicFragment.setRoomId(roomId);
                Bundle bundle = new Bundle();
                bundle.putString("liveRoomId", roomId);
                bundle.putString("liveAnchorId", anchorUserId);
                bundle.putInt("from", 5);
                // pkLevel is passed once as "jspk" and then reset to 0 below, so a level applies
                // only to the next open of this panel.
                bundle.putInt("jspk", pkLevel);

                applymicFragment.setActionCallback(messageListener);
                applymicFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.fl_live_applymic_container, applymicFragment, "ApplymicUserFragment").addToBackStack("ApplymicUserFragment");
                fragmentTransaction.commitAllowingStateLoss();
                setContentVisible(false);
                overlayCount += 1;
                pkLevel = 0;
                break;
            }
            case 9:
                // With the state manager enabled, the room is handed to liveActionHelper and no
                // overlay is counted. liveActionHelper must be set for this path.
                if (LiveStateManager.getInstance().isEnabled()) {
                    liveActionHelper.handleRoom(roomId);
                } else {
                    FragmentUtils.showPkFragment(fragmentManager, this, roomInfo, messageListener, roomId, null, pkGiftEntity, pkTimeText);
                    overlayCount += 1;
                }
                break;
            // This makes the PK container visible, then uses a cancel call with no panel type to
            // close whatever overlay is on top. After that it counts one more overlay.
            case 10: {
                contentLayout.setVisibility(View.VISIBLE);
                showPanel(-1, true);
                overlayCount += 1;
            }
            break;
            default:
                break;
        }

    }

    /**
     * In PK, a receiver equal to the mic user gets "1" with the mic user's nickname, and one equal
     * to the live user gets "0" with the room nickname. A receiver matching neither is left
     * unchanged. In this branch getGiftReceiverId() must be non-null, because equals is called on
     * it.
     */
    private void fillGiftReceiver(LiveGift liveGift) {
        if (liveGift == null) {
            return;
        }
        if (pkData != null && roomInfo != null) {//PK状态下的礼物
            if (pkData.getMicinguser() != null && !StringUtils2.isEmpty(pkData.getMicinguser().getUserid()) && liveGift.getGiftReceiverId().equals(pkData.getMicinguser().getUserid())) {
                liveGift.setSendAnchorOrViceA("1");
                liveGift.setGiftReceiver(pkData.getMicinguser().getNickname());
            } else if (pkData.getLiveuser() != null && !StringUtils2.isEmpty(pkData.getLiveuser().getUserid()) && liveGift.getGiftReceiverId().equals(pkData.getLiveuser().getUserid())) {
                liveGift.setSendAnchorOrViceA("0");
                liveGift.setGiftReceiver(!StringUtils2.isEmpty(roomInfo.getNickname()) ? roomInfo.getNickname() : "");
            }
        } else if (!StringUtils2.isEmpty(liveGift.getGiftReceiverId()) && roomInfo != null) {//是连麦状态下的礼物或者没有连麦但是要给副播送礼
                if (micingUser != null && liveGift.getGiftReceiverId().equals(micingUser.getUserid())) {
                    liveGift.setSendAnchorOrViceA("0");
                    liveGift.setGiftReceiver(!StringUtils2.isEmpty(micingUser.getNickname()) ? micingUser.getNickname() : "");
                } else {
                    liveGift.setSendAnchorOrViceA("1");
                    liveGift.setGiftReceiver(!StringUtils2.isEmpty(roomInfo.getNickname()) ? roomInfo.getNickname() : "");
                }
        }
    }

    /**
     * Nothing happens while currentUserId is empty. The message id is the user id followed by the
     * current milliseconds, for example "1001" + 1712345678901 gives "10011712345678901".
     */
    public void sendCommMessage(String commText, int commType, String receiverId, long m20_time) {
        AppLogs.log("Morgan", "commType==" + commType);
        String userName = "";
        if (ApplicationBase.getUserInfo() != null) {
            userName = ApplicationBase.getUserInfo().getNickname();
        }


        if (!StringUtils2.isEmpty(currentUserId)) {
            String messageId = currentUserId + String.valueOf(System.currentTimeMillis());
            // Types 0 and 7 are dropped when the text is empty. Types 13, 14 and other types are
            // added even with empty text.
            if (commType == 0) {
                if (!StringUtils2.isEmpty(commText)) {
                    ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                    addChatMessage(chatMessage, false);
                }
            } else if (commType == 7) {
                if (!StringUtils2.isEmpty(commText)) {
                    ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                    addChatMessage(chatMessage, false);
                }
            } else if (commType == 13) {
                ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                addChatMessage(chatMessage, false);
            } else if (commType == 14) {
                ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                addChatMessage(chatMessage, false);
            } else if (commType == 15) {
                ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                SendBanTask mSendBan = new SendBanTask(this, chatMessage);
                int lastIndex = commText.lastIndexOf("_");
                String uesrId = commText.substring(lastIndex + 1);
                mSendBan.execute(new String[]{roomId, uesrId, currentUserId});
            } else {
                ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                addChatMessage(chatMessage, false);
            }

        }
    }

    /**
     * Only type 7 with non-empty text is handled; any other type is ignored. The receiver is
     * always "" and the time is 0.
     */
    public void sendCommMessageWithExt(String commText, int commType, UserExt userExt) {
        String userName = "";
        if (ApplicationBase.getUserInfo() != null) {
            userName = ApplicationBase.getUserInfo().getNickname();
        }

        if (!StringUtils2.isEmpty(currentUserId)) {
            String messageId = currentUserId + String.valueOf(System.currentTimeMillis());
            if (commType == 7) {
                if (!StringUtils2.isEmpty(commText)) {
                    ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, "", 0L, 0, "send");
                    if (userExt != null) {
                        chatMessage.setUserExt(userExt);
                    }
                    addChatMessage(chatMessage, false);
                }
            }
        }
    }

    /**
     * The null check covers only the local display. The reporting below reads chatMessage without
     * a check, so chatMessage must not be null. When isFindMuliti is true, nothing is shown
     * locally, but the message is still reported.
     */
    public void addChatMessage(ChatMessage chatMessage, boolean isFindMuliti) {
        if (!isFindMuliti && chatMessage != null) {
            if (chatMessage.getCommType() == 7) {
                attachUserExt(chatMessage);
                if (!ChatMessageUtils.isHiddenMessage(chatMessage)) {
                    chatMessages.add(chatMessage);
                    chatAdapter.notifyDataSetChanged();
                    updateNewMessageTip();
                }
            } else if (chatMessage.getCommType() == 0 && !StringUtils2.isEmpty(chatMessage.getFromUserid()) && !fromUserIds.contains(chatMessage.getFromUserid())) {
                fromUserIds.add(chatMessage.getFromUserid());
                attachUserExt(chatMessage);
                chatMessages.add(chatMessage);
                chatAdapter.notifyDataSetChanged();
                updateNewMessageTip();
            }
        }
        // Only types 0, 7, 13, 14 and 15 are reported. Any other type is shown, or not, and
        // nothing is sent.
        PropertysBean propertysBean = buildPropertysBean();
        if (chatMessage.getCommType() == 0) {
            String ext = ChatLogReporter.buildMessageExt(chatMessage, "Text", liveAnnounceText, liveType, null, null, null, propertysBean);
            ChatLogReporter.sendMessage("Text", ext, lastAction);
        }

        if (chatMessage.getCommType() == 7) {
            if (ChatMessageUtils.isHiddenMessage(chatMessage)) {
                String ext = ChatLogReporter.buildMessageExt(chatMessage, "LongText", liveAnnounceText, liveType, null, null, null, propertysBean);
                ChatLogReporter.sendMessage("LongText", ext, lastAction);
            } else {
                // With danmaku on, the message is reported with the flag "1" and the sender's
                // avatar, and it is also shown locally as danmaku. The login-info avatar is used
                // first, then the user-info avatar, else "".
                if (danmakuCheck.isChecked()) {
                    String avatarString = "";
                    if (!StringUtils2.isEmpty(ApplicationBase.getUserLoginInfo().getAvatar())) {
                        avatarString = ApplicationBase.getUserLoginInfo().getAvatar();
                    } else {
                        if (!StringUtils2.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                            avatarString = ApplicationBase.getUserInfo().getAvatar();
                        }
                    }

                    String ext = ChatLogReporter.buildMessageExt(chatMessage, "LongText", liveAnnounceText, liveType, null, "1", avatarString, propertysBean);
                    ChatLogReporter.sendMessage("LongText", ext, lastAction);
                    enqueueDanmaku(ChatLogReporter.buildDanmakuMessage(ext, chatMessage.getFromUserid()));
                } else {
                    String ext = ChatLogReporter.buildMessageExt(chatMessage, "LongText", liveAnnounceText, liveType, null, null, null, propertysBean);
                    ChatLogReporter.sendMessage("LongText", ext, lastAction);
                }
            }
        } else if (chatMessage.getCommType() == 13) {
            // join_room carries giftPrice, which stays "0" unless it is set elsewhere.
            String ext = ChatLogReporter.buildJoinRoomExt(chatMessage, "1", liveAnnounceText, liveType, giftPrice, null, null, propertysBean);
            ChatLogReporter.sendMessage("join_room", ext, lastAction);
            AppLogs.log("Morgan_", "mReceiverId==" + lastAction);
        } else if (chatMessage.getCommType() == 14) {
            AppLogs.log("ContentFragment","quit_room");
            ChatLogReporter.sendMessage("quit_room", ChatLogReporter.buildQuitRoomExt(chatMessage), lastAction);
        } else if (chatMessage.getCommType() == 15) {
            ChatLogReporter.sendMessage("kick_out", ChatLogReporter.buildKickOutExt(chatMessage), lastAction);
        }

    }

    /**
     * 设置命令条展示或隐藏
     *
     * @param cmdBean
     */
    private void showCmdBar(CmdBean cmdBean) {
        // A null bean leaves both the bar and the stored bean unchanged. A display value of 1
        // shows the bar, and any other value hides it.
        if (cmdBean != null) {
            this.cmdBean = cmdBean;
            if (cmdBean.getDisplay()==1) {
                hotListLayout.setVisibility(View.VISIBLE);
                String content = TextUtils.isEmpty(cmdBean.getContent())?"":cmdBean.getContent();
                cmdTextView.setText(content);
                // The bean is kept as the layout's tag so it can be read back from the view.
                hotListLayout.setTag(cmdBean);
            } else {
                hotListLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showXgThDialog(XGTHMLAnimEntity mXgThMLAnimEntity) {
        XgThUpdateFragmentDialog mGiftDialogFragment = new XgThUpdateFragmentDialog();
        mGiftDialogFragment.setAnimEntity(mXgThMLAnimEntity);
        // This needs an attached activity; getActivity() is called without a null check.
        mGiftDialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
    }

    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        this.roomInfo = liveRoomInfo;
        if (rootView != null && roomInfo != null) {
            fillRoomInfo();
        }
    }

    // 按差值大小选择显示单位：不足一万显示原值，否则以万为单位
    private void updateUpgradeText(int free, int flag) {
        if (free < 10000) {
            if (flag == 1) {
                nicknameView.setText("距离升级差" + free + "星光");
                xingguangLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (flag == 0) {
                nicknameView.setText("还差" + free + "星光值升至" + targetLevel + "级主播");
            }
        } else if (free >= 10000 && free < 10000000) {
            float a;
            if (free % 10000 >= 1000) {
                a = (float) ((free / 1000 + 1) / 10.0);
                if (flag == 1) {
                    nicknameView.setText("距离升级差" + a + "万星光");
                    xingguangLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (flag == 0) {
                    nicknameView.setText("还差" + a + "万星光值升至" + targetLevel + "级主播");
                }
            } else {
                a = (float) (free / 1000 / 10.0);
            }

            if (flag == 1) {
                nicknameView.setText("距离升级差" + a + "万星光");
                xingguangLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (flag == 0) {
                nicknameView.setText("还差" + a + "万星光值升至" + targetLevel + "级主播");
            }
        } else if (free > 10000000) {
            int a;
            if (free % 100000 >= 0) {
                a = free / 100000 + 1;
                if (flag == 1) {
                    nicknameView.setText("距离升级差" + a + "万星光");
                    xingguangLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (flag == 0) {
                    nicknameView.setText("还差" + a + "万星光值升至" + targetLevel + "级主播");
                }
            } else {
                a = free / 100000;
            }

            if (flag == 1) {
                nicknameView.setText("距离升级差" + a + "万星光");
                xingguangLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (flag == 0) {
                nicknameView.setText("还差" + a + "万星光值升至" + targetLevel + "级主播");
            }
        }

        if (xingguangIcon != null) {
            if (hasHeadImage) {
                xingguangIcon.setVisibility(View.VISIBLE);
            } else {
                xingguangIcon.setVisibility(View.GONE);
            }
        }
    }

    // 消息监听回调
    @Override
    public void onChatMessageReceived(final ChatMessage msg) {
        super.onChatMessageReceived(msg);
        if (getActivity() == null) {
            return;
        }
        //判断聊天室id相同显示消息
        if (StringUtils2.isEmpty(msg.getFromUserid()) || !msg.getFromUserid().contains("roomchat")) {
            return;
        }
        String fromUserid = msg.getFromUserid();
        String[] split = fromUserid.split("_");

        AppLogs.debug("Milo_", "liveRoomId==" + roomId + "==split[1]==" + split[1]);
        if (StringUtils2.isNotEmpty(roomId) && roomId.equals(split[1])) {
            if (msg.getCommType() == 8) {
                chatMessages.add(msg);
                chatAdapter.notifyDataSetChanged();
                updateNewMessageTip();
            } else if (msg.getCommType() == 7) {
                if (ChatMessageUtils.isAirDropMessage(msg)) {
                    AirDropEntity entity = msg.getUserExt().getAirDrop();
                    entity.setCall_avatar(msg.getUserExt().avatar);
                    entity.setCall_nickname(msg.getShowName());
                    if ("2".equals(entity.getStatus())) {
                        entity.setPlayed(true);
                        entity.setClickable(true);
                        queueAirDropGift(entity, false,false);
                    }
                    addAirDropEntity(entity);
                    if (CollectionUtils.isNotEmpty(airDropList) && entity == airDropList.get(0)) {
                        if ("1".equals(entity.getStatus())) {
                            airDropSuspendView.setState(1);
                        }
                    }
                } else {
                    String show_text = "";
                    if (msg.getUserExt() != null) {
                        show_text = msg.getUserExt().getShow_text();
                    }
                    if (!"0".equals(StringUtils2.nullToEmpty(show_text))) {
                        chatMessages.add(msg);
                        chatAdapter.notifyDataSetChanged();
                    }
                    updateNewMessageTip();
                    enqueueDanmaku(msg);
                }
            } else if (msg.getCommType() == 6) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.getBody());
                    Gift gift = GiftDao.parseGift(jsonObject.getJSONObject("gift").toString());
                    JSONArray forwardArray = new JSONArray(jsonObject.getJSONArray("Forward").toString());
                    String forwardFrom = "";
                    if (forwardArray.length() > 0) {
                        forwardFrom = forwardArray.getString(0);
                    }
                    String avatar = "";
                    if (jsonObject.has("avatar")) {
                        avatar = jsonObject.getString("avatar");
                    }

                    LiveGift liveGift = new LiveGift();
                    liveGift.setId(gift.getId());
                    liveGift.setPrice(gift.getPrice());
                    liveGift.setGiftSenderAvatar(avatar);
                    liveGift.setImage(gift.getImage());
                    liveGift.setGiftSender(!StringUtils2.isEmpty(msg.getShowName()) ? msg.getShowName() : "");
                    liveGift.setGiftCount(String.valueOf(msg.getFileLength()));
                    if (split.length <= 2) {
                        return;
                    }
                    liveGift.setGiftSenderId(split[2]);

                    liveGift.setName(gift.getName());
                    liveGift.setMulti(gift.getMulti());
                    liveGift.setAnim_type(gift.getAnim_type());
                    if (ChatMessageUtils.isBlindBoxGift(gift)) {
                        liveGift.setFromBlindBox(true);
                    }
                    String num = "1";


                    liveGift.setGiftReceiverId(forwardFrom);
                    fillGiftReceiverProfile(liveGift);

                    if (jsonObject.has("giftNum")) {
                        num = jsonObject.getString("giftNum");
                    }
                    if (jsonObject.has("version")) {
                        liveGift.setVersion(jsonObject.getString("version"));
                    }

                    if ((msg.getUserExt() == null || !"1".equals(msg.getUserExt().getNot_gift_anim()))) {
                        if (gift != null && !StringUtils2.isEmpty(gift.getPrice()) && !"0".equals(num)) {
                            if (!StringUtils2.isEmpty(forwardFrom) && forwardFrom.equals(anchorUserId) && msg.getIsHistoryMsg() != 1) {
                                int price = StringUtils2.toInt(gift.getPrice());
                                int number = StringUtils2.toInt(num);
                                giftValueTotal = giftValueTotal + price * number;
                            }
                            updateStarValue();
                            pkView.onGiftReceived(forwardFrom, !StringUtils2.isEmpty(num) ? Integer.parseInt(num) : 1, gift);

                        }
                    }
                    if (!jsonObject.has("giftNum")) {
                        addComboGift(liveGift);
                    } else {
                        if (!StringUtils2.isEmpty(gift.getMulti())
                                && (StringUtils2.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))
                                && "1".equals(gift.getMulti())) {
                            liveGift.setGiftNum(num);
                            addComboGift(liveGift);
                        }

                    }
                    // 带特效的礼物进入特效队列
                    if (!StringUtils2.isEmpty(liveGift.getAnim_type())
                            && !"0".equals(liveGift.getAnim_type())) {
                        liveGift.setGiftNum(num);
                        giftQueue.add(liveGift);
                        processGiftQueue();
                    }
                    msg.setGiftReceiver(liveGift.getGiftReceiver());
                    chatMessages.add(msg);
                    startRefresh();
                } catch (JSONException e) {

                }
            } else if (msg.getCommType() == 0) {
                if (!StringUtils2.isEmpty(msg.getFromUserid()) && fromUserIds != null && !fromUserIds.contains(msg.getFromUserid())) {
                    fromUserIds.add(msg.getFromUserid());
                    chatMessages.add(msg);
                    chatAdapter.notifyDataSetChanged();
                    updateNewMessageTip();
                }
                String body = msg.getBody();
                if (!StringUtils2.isEmpty(body)) {
                    try {
                        int i = StringUtils2.toInt(body);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int j = 0; j < i; j++) {
                                    try {
                                        Thread.sleep(100);
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    playFrameAnimation();
                                                }
                                            });


                                        }
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }
                        }).start();

                    } catch (Exception e) {

                    }
                }
            }
        } else {
            if (!initialized) {
                sendQuitRoomMessage(split[1]);
            }
        }
    }


    private boolean tryQueueGift(GiftFrameLayout giftLayout,
                                 LiveGift gift) {
        LiveGift last;
        if (giftLayout.getGiftSendModelList().size() > 0) {
            last = giftLayout.getGiftSendModelList().get(giftLayout.getGiftSendModelList().size() - 1);
        } else {
            last = giftLayout.getGift();
        }
        if (!StringUtils2.isEmpty(last.getGiftCount())
                && !StringUtils2.isEmpty(gift.getGiftCount())
                && Integer.parseInt(last.getGiftCount()) < Integer
                .parseInt(gift.getGiftCount())) {
            if (!StringUtils2.isEmpty(gift.getGiftNum())
                    && Integer.parseInt(gift.getGiftNum()) <= 9) {
                giftLayout.getGiftSendModelList().add(gift);
                return true;
            }
        }
        return false;
    }

    private void playFireworksGift(final Fireworks2017GiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        if (animatorSet != null) {
            setCurrentGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    giftLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideGiftLayout();
                            processGiftQueue();
                        }
                    }, 500);

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }

    }

    private void playLibgdxGift(final LibgdxGiftFragment giftLayout, LiveGift giftModel) {
        giftLayout.setGift(giftModel);
        setCurrentGiftLayout(giftLayout.getGiftFrameLayout());
        giftLayout.setAnimStateListener(new LibgdxGiftFragment.AnimStateListener() {
            @Override
            public void start() {

            }

            @Override
            public void end() {
                hideGiftLayout();
                processGiftQueue();
            }
        });
        giftLayout.playDefaultAnim();
        giftLayout.getGiftFrameLayout().setShowing(true);
    }


    private void playLuckyCameraGift(final LuckyCameraGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        setCurrentGiftLayout(giftLayout);

        giftLayout.setAnimationListener(new AnimationFrameLayout.AnimationCallback() {
            @Override
            public void onAnimationStart() {
                giftLayout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                giftLayout.setVisibility(View.GONE);
                hideGiftLayout();
                processGiftQueue();
            }
        });
        giftLayout.play(
                giftModel.getGiftSender(),
                giftModel.getGiftSenderAvatar(),
                giftModel.getGiftReceiver(),
                giftModel.getGiftReceiverAvatar());
    }

    private void playSvgaGift(final SvgaGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        setCurrentGiftLayout(giftLayout);

        giftLayout.setAnimationListener(new AnimationFrameLayout.AnimationCallback() {
            @Override
            public void onAnimationStart() {
                giftLayout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                giftLayout.setVisibility(View.GONE);
                hideGiftLayout();
                processGiftQueue();
            }
        });
        giftLayout.play(giftModel.getId());
    }


    // 从连击队列取出下一个礼物，并带上同一发送人同一礼物的待播记录
    private void playNextGift(GiftFrameLayout giftLayout) {
        if (animationGifts.size() > 0) {
            LiveGift model = animationGifts.get(0);
            if (model == null || !model.isMustPlay()) {
                fillGiftReceiver(model);
            }

            if (!giftLayout.isShowing()) {
                String modelID = model.getId() + model.getGiftSenderId();
                if (pendingGiftMap.containsKey(modelID)) {
                    ArrayList<LiveGift> pendingGift = (ArrayList<LiveGift>) pendingGiftMap.get(modelID);
                    giftLayout.getGiftSendModelList().addAll(pendingGift);
                }
                setupGiftLayout(giftLayout, model);
                animationGifts.remove(0);
                pendingGiftMap.remove(modelID);
            }
        }
    }

    private void playCommonGift(final CommonGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * 火箭礼物动画
     */
    private void playRocketGift(final RocketGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        giftLayout.setVisibility(View.VISIBLE);
    }

    private void setCurrentGiftLayout(BaseGiftFramelayout giftLayout) {
        giftLayoutShowing = true;
        currentGiftLayout = giftLayout;
        if (recordView.giftAnimVisible) {
            currentGiftLayout.setVisibility(View.VISIBLE);
        } else {
            currentGiftLayout.setVisibility(View.GONE);
        }
    }

    private void playAirplaneGift(final AirplaneGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();

        if (animatorSet != null) {
            setCurrentGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftLayout();
                    processGiftQueue();

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        } else {
            hideGiftLayout();
            processGiftQueue();
        }
    }


    /**
     * 流星礼物动画
     */
    private void playMeteorGift(final MeteorGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * 守护礼物动画
     */
    private void playGuardGift(final GuardGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });
    }


    /**
     * 热气球礼物动画
     */
    private void playFireBalloonGift(final FireBalloonGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                giftLayout.resetViews();
                hideGiftLayout();
                processGiftQueue();

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * 凤凰礼物动画
     */
    private void playFenghuangGift(final FenghuangGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        if (animatorSet != null) {
            setCurrentGiftLayout(giftLayout);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftLayout();
                    processGiftQueue();

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * 爆竹礼物动画
     */
    private void playFireCrackerGift(final FireCrackerGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        if (animatorSet != null) {
            setCurrentGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftLayout();
                    processGiftQueue();

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * 飞车
     */
    private void playCarGift(final CarGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        if (animatorSet != null) {
            setCurrentGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    giftLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideGiftLayout();
                            processGiftQueue();
                        }
                    }, 500);


                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * Gift animations form a chain: each play method ends by hiding the gift layout and calling
     * processGiftQueue for the next queued gift.
     */
    private void playCastleGift(CastleGiftFrameLayout giftLayout, LiveGift liveGift) {
        giftLayout.setModel(liveGift);
        AnimatorSet animatorSet = giftLayout.buildAnimator();
        // When no animator is built, nothing is played and no end listener is attached, so this
        // method itself does not advance the queue.
        if (animatorSet != null) {
            setCurrentGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Waits 500 ms after the animation ends before hiding the layout and moving
                    // on.
                    giftLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideGiftLayout();
                            processGiftQueue();
                        }
                    }, 500);
                }
            });
        }
    }

    private void playShipGift(ShipGiftFrameLayout giftLayout, LiveGift liveGift) {
        giftLayout.setModel(liveGift);
        AnimatorSet animatorSet = giftLayout.buildAnimator();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();
            }
        });
    }

    private void playBikeGift(BikeGiftFrameLayout giftLayout, LiveGift liveGift) {
        giftLayout.setModel(liveGift);
        AnimatorSet animatorSet = giftLayout.buildAnimator();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();
            }
        });
    }

    private void playEnterAnim(View view, final ChatRoomMember chatMessage) {
        // Nobility level 3 and above expects the view to be an EnterFrameLayout3; any other view
        // here makes the cast fail.
        if (StringUtils2.toInt(chatMessage.getNobility_level()) >= 3) {
            final EnterFrameLayout3 enterFrameLayout3 = (EnterFrameLayout3) view;
            enterFrameLayout3.setModel(chatMessage);
            AnimatorSet animatorSet = enterFrameLayout3.buildAnimator();
            // Both entry branches call showNobilityEnter when their animation ends.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNobilityEnter();
                }
            });
        } else {
            final EnterFrameLayout enterFrameLayout = (EnterFrameLayout) view;
            enterFrameLayout.setModel(chatMessage);
            AnimatorSet animatorSet = enterFrameLayout.buildAnimator();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNobilityEnter();
                }
            });
        }
    }

    private void playDanmaku(DanmakuFrameLayout danmakuView, ChatMessage chatMessage) {
        danmakuView.setmRecordView(recordView);
        danmakuView.setModel(chatMessage);
        AnimatorSet animatorSet = danmakuView.buildAnimator();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each finished danmaku removes the oldest child of topDanmakuContainer; the count check
                // keeps an empty frame from throwing.
                if (topDanmakuContainer.getChildCount() > 0) {
                    topDanmakuContainer.removeViewAt(0);
                }
            }
        });
    }

    @Override
    public void setPresenter(AdLiveListener.Presenter presenter) {
        this.liveActionHelper = presenter;
        this.pkPresenter = presenter;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void onScreenRecordResult(int resultCode, Intent data) {
        // A null projection means screen capture was not granted, so recording never starts.
        MediaProjection projection = recordView.projectionManager.getMediaProjection(resultCode, data);
        if (projection == null) {
            return;
        }

        StreamView v = recordView.getStreamView();
        AudioEncodeConfig audioConfig = null;
        // Audio is captured only when audio permission is already held; otherwise the recorder
        // gets a null audio config.
        if (ActivityResolver.getInstance().hasAudioPermission(getActivity())) {
            audioConfig = recordView.getAudioConfig();
        }
        // The projection is stopped so it is not left running when there is no stream view to
        // record.
        if (v == null) {
            projection.stop();
            return;
        }
        // An empty recordPath becomes an empty file name rather than a null path.
        final File file = new File(StringUtils2.isEmpty(recordView.recordPath)?"":recordView.recordPath);

        recordView.recorder = createScreenRecorder(projection, v, audioConfig, file);
        recordView.onRecordStarted();
        // Marks the host activity as recording; onStop clears the same flag.
        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).recording = true;
        }
        if (getActivity() instanceof LivePlayActivity) {
            ((LivePlayActivity) getActivity()).recording = true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ScreenRecorder createScreenRecorder(
            MediaProjection projection,
            StreamView v,
            AudioEncodeConfig audioConfig,
            File file) {
        ScreenRecorder recorder = new ScreenRecorder(
                v,
                audioConfig,
                1,
                projection,
                file.getAbsolutePath());
        recorder.setCallback(new ScreenRecorder.Callback() {
            long startTime = 0;

            // With no attached activity nothing runs here: no UI reset, no file cleanup and no
            // media scan.
            @Override
            public void onStop(Throwable e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recordView.onRecordStopped();

                            if (StringUtils2.isNotEmpty(recordView.recordPath)) {
                                // Recordings shorter than 2000 ms are not sent; the user gets a
                                // "too short" toast instead.
                                if(recordView.recordDuration >= 2 * 1000){
                                    AppLogs.log("Alden","onStop");
                                    checkRecordFile();
                                }else{
                                    ToastUtil.showShort("录屏时间过短");
                                }

                            }

                            // Clears the host activity's recording flag, matching where
                            // onScreenRecordResult set it.
                            if (getActivity() instanceof PlaybackActivity) {
                                ((PlaybackActivity) getActivity()).recording = false;
                            }
                            if (getActivity() instanceof LivePlayActivity) {
                                ((LivePlayActivity) getActivity()).recording = false;
                            }
                            // Shows the like animation again after onStart hid it for the length
                            // of the recording.
                            zanView.setVisibility(View.VISIBLE);
                        }
                    });
                    // A failed recording deletes its file; a finished one is broadcast to the
                    // media scanner so it becomes visible in media listings.
                    if (e != null) {
                        e.printStackTrace();
                        file.delete();
                    } else {
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).addCategory(Intent.CATEGORY_DEFAULT).setData(Uri.fromFile(file));
                        getActivity().sendBroadcast(intent);
                    }

                }
            }

            @Override
            public void onStart() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zanView.setVisibility(View.GONE);
                    }
                });

            }

            // presentationTimeUs is in microseconds; the first frame sets the baseline, so a frame
            // 5,000,000 µs after it shows as 5000 ms.
            @Override
            public void onRecording(long presentationTimeUs) {

                if (startTime <= 0) {
                    startTime = presentationTimeUs;
                }
                // Divided by 1000 to turn microseconds into the milliseconds passed to setSelect.
                final long timeLong = (presentationTimeUs - startTime) / 1000;
                if (getActivity() != null) {
                    // The record view is only updated on the UI thread, and nothing is posted once
                    // the fragment is detached.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recordView.setSelect(timeLong);

                        }
                    });
                }
            }
        });
        return recorder;
    }

    /**
     * Input filter that caps the chat text by weighted length rather than by character count.
     */
    class TextLimitWatcher implements TextWatcher {
        private int selStart;

        private int selEnd;
        /**
         * Weighted limit: one ASCII character weighs 1, every other character weighs 2, so an
         * emoji made of a surrogate pair weighs 4.
         */
        public int limitCount = 100;//字数限制，1汉字等于2个英文字符，1emoji等于4个英文字符
        public int maxWeight = limitCount;

        public TextLimitWatcher() {
            // The configured live word limit is in whole characters, so it is doubled into weight
            // units; for example a limit of "30" gives 60, and the toast below reports 60 / 2 = 30
            // characters.
            if (null != ApplicationBase.getConfig().getWord_limit()) {
                limitCount = StringUtils2.toInt(ApplicationBase.getConfig().getWord_limit().getLive()) * 2;
            }
            // A missing, unparsable or non-positive setting falls back to a weight of 100.
            limitCount = limitCount > 0 ? limitCount : 100;
            maxWeight = limitCount;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int editStart = s.length();
            selStart = inputEdit.getSelectionStart();
            selEnd = inputEdit.getSelectionEnd();
            // The listener is detached while the text is edited here, so the delete and setText
            // calls below do not call back into this method; it is attached again at the end.
            inputEdit.removeTextChangedListener(textLimitWatcher);
            if (!TextUtils.isEmpty(inputEdit.getText())) {
                String str = inputEdit.getText().toString().trim();
                // Deletes one character before the cursor on each pass until the text fits, so the
                // most recent input is removed first. With the cursor at the start (setText reports
                // its text so) nothing is cut, and Send refuses the over-long line.
                while (weightedLength(s.toString()) > maxWeight && selStart > 0) {//当输入字符个数超过限制的大小时，进行截断操作
                    s.delete(selStart - 1, selEnd);
                    selStart--;
                    selEnd--;
                    ToastUtil.showShort("最多只能输入" + (maxWeight / 2) + "个字");
                }
            }
            // setText and cursor restore happen only when characters were actually removed.
            if (editStart != s.length()) {
                inputEdit.setText(s);
                inputEdit.setSelection(selStart);//光标回归为编辑前的位置
            }
            inputEdit.addTextChangedListener(textLimitWatcher);
        }

        // 返回字符串的加权长度
        private int weightedLength(String value) {
            char[] chars = value.toCharArray();
            int len = 0;
            for (int i = 0; i < chars.length; i++) {
                if ((chars[i] >= 0x2e80 && chars[i] <= 0xfe4f) // 中文字符
                        || (chars[i] >= 0xa13f && chars[i] <= 0xaa40)
                        || chars[i] >= 0x80) {
                    len = len + 2;
                } else {
                    len = len + 1;
                }
            }
            return len;
        }
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {

    }

    @Override
    public void dobeforeAscTask() {

    }

    private void onStatusChanged(int status, String content) {
    }

    @Override
    public void onExtraReceived(int status, Map<String, Object> extras) {
    }

    @Override
    public void onCommandReceived(int status, Map<String, Object> extras) {
    }

    @Override
    public void onMessageReceived(int status, Map<String, Object> extras) {
    }

    private void clearPending() {

    }

    private boolean canShowGift() {
        return false;
    }

    /**
     * mode identifies the air drop entry to remove once its request finishes.
     */
    @Override
    public void onBeanResult(String mode, BaseBean baseBean) {
        removeAirDrop(mode);
        AirDropHelper.refresh();
    }

    /**
     * On failure the server message is shown and the entry keyed by mode is removed.
     */
    @Override
    public void onRequestError(String mode, String message, int code) {
        ToastUtil.showShort(message);
        removeAirDrop(mode);
    }

    /**
     * The menu fragment is created on first use and then reused.
     */
    public void updateLiveMenus(ArrayList<LiveMenu> list) {
        if (liveMenuFragment == null) {
            liveMenuFragment = new LiveMenuFragment();
            liveMenuFragment.setOnMenuClickListener(this::onLiveMenuClick);
        }
        liveMenuFragment.setMenuList(list);
        if (CollectionUtils.isNotEmpty(list)) {
            for (LiveMenu item : list) {
                // Only the first "createpk" entry is used; inPkMode and the connect icon are left
                // unchanged while the PK status is "1".
                if ("createpk".equals(item.getKey())) {
                    if (!"1".equals(LivePkManager.getInstance().getPkStatus())) {
                        inPkMode = LivePkManager.getInstance().isPkOpen();
                        if (connectIconView != null) {
                            connectIconView.setVisibility(inPkMode ? View.VISIBLE : View.GONE);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * A row of the anchor's more menu opens what its entry names, as the app's server menus do: the room's managers
     * (manager), the mute panel (forbid), the warning phrases (warn); any other entry its link.
     */
    private void onLiveMenuClick(LiveMenu item) {
        FragmentUtils.hideMenuFragment(fragmentManager, this);
        String key = StringUtil.nullToEmpty(item.getKey());
        if ("manager".equals(key)) {
            messageListener.onAction(114, null, null, null);
        } else if ("forbid".equals(key)) {
            showManagerChoose(roomId);
        } else if ("warn".equals(key)) {
            medalUserName = "";
            showWarningTipDialog();
        } else {
            openUrl(item.getUrl());
        }
    }

    private void playFireBalloonGift(FireBalloonSvgaGiftFrameLayout giftLayout,
            LiveGift liveGift) {
        giftLayout.setModel(liveGift);
        playNextGift(giftLayout);
        // SVGA gifts report start and end through AnimationCallback instead of an AnimatorSet; old
        // child views are cleared when playback starts.
        giftLayout.setAnimationListener(new AnimationFrameLayout.AnimationCallback() {
            @Override
            public void onAnimationStart() {
                giftLayout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {

                giftLayout.setVisibility(View.GONE);
                hideGiftLayout();
                processGiftQueue();
            }
        });
        giftLayout.play(liveGift.getId(), liveGift.getGiftReceiver(),liveGift.getGiftReceiverAvatar());
    }

    private void playAirDropGift(AirDropGiftFrameLayout giftLayout, LiveGift liveGift) {
        playNextGift(giftLayout);
        giftLayout.prepare();
        giftLayout.setAnimationListener(new AnimationFrameLayout.AnimationCallback() {
            @Override
            public void onAnimationStart() {

                giftLayout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {

                giftLayout.setVisibility(View.GONE);
                hideGiftLayout();
                processGiftQueue();
            }
        });
        giftLayout.play(liveGift.getGiftSenderAvatar(), liveGift.getName(), liveGift.getId());
    }

    @Override
    public void onAirDropCalled(CallAirDropBean data) {
        if (airDropDialog != null) {
            airDropDialog.dismiss();
        }
        if (data == null) {
            return;
        }
        AirDropEntity airDropEntity = new AirDropEntity();
        airDropEntity.setAirdrop_id(data.getAirdrop_id());
        airDropEntity.setAirship_slogan(data.getAirship_slogan());
        airDropEntity.setDelay_time(data.getDelay_time());
        airDropEntity.setExpire_time(data.getExpire_time());
        airDropEntity.setOpen_time(data.getOpen_time());
        airDropEntity.setLevel(data.getLevel());
        airDropEntity.setName(data.getName());
        airDropEntity.setGender_limit(data.getGender_limit());
        airDropEntity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
        airDropEntity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());
        //根据time_set确定空投报状态
        if ("0".equals(data.getTime_set())) {
            airDropEntity.setStatus("2");
        } else {
            airDropEntity.setStatus("1");
        }

        sendAirDropCall(airDropEntity);
        // Status "2" entries are marked played and clickable and their gift animation is queued at
        // once; all entries are added to the floating list.
        if ("2".equals(airDropEntity.getStatus())) {
            airDropEntity.setPlayed(true);
            airDropEntity.setClickable(true);
            queueAirDropGift(airDropEntity, false, false);
        }
        // 展示空投报状态悬浮框
        addAirDropEntity(airDropEntity);
    }

    @Override
    public void onPkInitiated(PkInitiateResult result) {
        if (result == null || result.getData() == null) {
            return;
        }

        // Nothing is shown once the context is destroyed.
        if (AppUtils.isContextDestroyed(getContext())) {
            return;
        }
        if (null != result.getData().getPk_time()) {
            LivePkManager.getInstance().setPkTime(result.getData().getPk_time().getValue(), result.getData().getPk_time().getValue_list());
        }
        FragmentUtils.showPkFragment(this.fragmentManager, this, roomInfo, result, messageListener);
        // overlayCount is static, so every instance of this fragment shares the same count.
        overlayCount += 1;
    }

    @Override
    public void onAudioPkResult(AudioMenuPkResult result) {
        if (result != null) {
            ToastUtil.showLong(result.getContent());
        }
        // isLiveOpen flips only when the anchor activity accepts the change; in other activities
        // it stays as it is, and pkView is still set to the current value.
        if (getActivity() instanceof LiveAnchorActivity) {
            if (((LiveAnchorActivity) getActivity()).setPkStreamEnabled(isLiveOpen)) {
                isLiveOpen = !isLiveOpen;
            }
        }
        pkView.setStreamEnabled(isLiveOpen);
    }

    private void addAirDropEntity(AirDropEntity airDropEntity) {
        // Adds nothing unless the activity is alive and the list and adapter exist.
        if (getActivity() != null && airDropList != null && airDropAdapter != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            airDropList.add(airDropEntity);
            // The list is sorted by AirDropEntity's own ordering; the floating view's state
            // changes only when the new entry ends up at the head of the list.
            Collections.sort(airDropList);
            airDropAdapter.setData(airDropList);
            airDropSuspendView.setCount(airDropList.size());
            if (airDropEntity == airDropList.get(0)) {
                if ("1".equals(airDropEntity.getStatus())) {
                    airDropSuspendView.setState(1);
                } else if ("2".equals(airDropEntity.getStatus())) {
                    airDropSuspendView.setState(3);
                }
            }
        }
    }

    private void queueAirDropGift(AirDropEntity airDropEntity, boolean needGift, boolean taskResult) {
        // Builds the air drop gift (anim_type "17") only when taskResult is false; needGift on its
        // own only changes the floating view's state.
        if (!taskResult) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(airDropEntity.getAirdrop_id());
            liveGift.setPrice("");
            liveGift.setImage(airDropEntity.getAirship_slogan());
            liveGift.setName(airDropEntity.getLevel());
            liveGift.setGiftSenderAvatar(airDropEntity.getCall_avatar());
            liveGift.setMulti("0");
            liveGift.setAnim_type("17");
            liveGift.setGiftNum("");
            if (!StringUtils2.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                this.giftQueue.add(liveGift);
                processGiftQueue();
            }
        }
        if (needGift) {
            airDropSuspendView.setState(3);
        }
    }

    private void queueAirDropCmd(AirDropCmdData airDropCmdData) {
        LiveGift liveGift = new LiveGift();
        liveGift.setPrice(airDropCmdData.getGift_price());
        liveGift.setId(airDropCmdData.getGift_id());
        liveGift.setGiftSenderAvatar(airDropCmdData.getSender_avatar());
        liveGift.setImage(airDropCmdData.getGift_image());
        liveGift.setGiftSender(StringUtil.emptyIfNull(airDropCmdData.getSender_name()));
        liveGift.setGiftCount(airDropCmdData.getGift_num());
        liveGift.setGiftSenderId(airDropCmdData.getSender_userid());
        liveGift.setName(airDropCmdData.getGift_name());

        liveGift.setMulti("0");
        liveGift.setAnim_type(airDropCmdData.getAnim_type());
        liveGift.setGiftReceiverId(airDropCmdData.getReceive_userid());
        liveGift.setGiftReceiverAvatar(airDropCmdData.getReceive_avatar());
        liveGift.setGiftReceiver(airDropCmdData.getReceive_name());
        liveGift.setGiftNum(airDropCmdData.getGift_num());
        // Command-driven air drop gifts are flagged mustPlay, and only a non-empty anim_type other
        // than "0" is queued.
        liveGift.setMustPlay(true);
        fillGiftReceiver(liveGift);
        if (!StringUtils2.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
            this.giftQueue.add(liveGift);
            processGiftQueue();
        }
    }

    /**
     * A null list keeps the current entries; an empty list clears them and sets the count to 0.
     * airDropAdapter and airDropSuspendView must already be set.
     */
    public void setAirDropList(List<ServerAirDropListBean> airDropList) {
        if (airDropList == null) {
            return;
        }

        this.airDropList.clear();
        for (ServerAirDropListBean e : airDropList) {
            AirDropEntity airDropEntity = new AirDropEntity();
            airDropEntity.setStatus(e.getStatus());
            airDropEntity.setName(e.getName());
            airDropEntity.setLevel(e.getLevel());
            airDropEntity.setOpen_time(e.getOpen_time());
            airDropEntity.setExpire_time(e.getExpire_time());
            airDropEntity.setDelay_time(e.getDelay_time());
            airDropEntity.setAirship_slogan(e.getAirship_slogan());
            airDropEntity.setCall_avatar(e.getCall_avatar());
            airDropEntity.setCall_nickname(e.getCall_nickname());
            airDropEntity.setGender_limit(e.getGender_limit());
            airDropEntity.setAirdrop_id(e.getAirdrop_id());
            // Status "2" entries arrive already played and clickable, matching onAirDropCalled.
            if ("2".equals(airDropEntity.getStatus())) {
                airDropEntity.setPlayed(true);
                airDropEntity.setClickable(true);
            }
            this.airDropList.add(airDropEntity);
        }

        Collections.sort(this.airDropList);
        airDropAdapter.setData(this.airDropList);
        // When a whole list is loaded, a status "1" head sets state 2, whereas a single added
        // entry uses state 1 in addAirDropEntity.
        if (this.airDropList.size() > 0) {
            AirDropEntity airDropEntity = this.airDropList.get(0);
            if ("1".equals(airDropEntity.getStatus())) {
                airDropSuspendView.setState(2);
            } else if ("2".equals(airDropEntity.getStatus())) {
                airDropSuspendView.setState(3);
            }
        }

        airDropSuspendView.setCount(this.airDropList.size());
    }

    public void showPkPush(PkPushBean fields) {
        // A null push leaves the PK animation view unchanged.
        if (fields != null) {
            pkAnimView.setVisibility(View.VISIBLE);
            pkAnimView.setUserHeader(ApplicationBase.getUserInfo().getAvatar());
            pkAnimView.setUserName(ApplicationBase.getUserInfo().getNickname());
            pkAnimView.setOtherHeader(fields.getAvatar());
            pkAnimView.setOtherName(fields.getNickname());
        }
    }
    private FrameLayout giftAnimationLayout;
    private ImageView recommendHotIcon;
    private TextView hotListTextView;
    private FrameLayout visitantContainer;//浮层关注框
    private ImageView pkMenuIcon;
    private GiftFrameLayout giftLayout1;
    private ImageView watermarkCloseIcon;
    private FrameLayout headerImageLayout;
    private GiftFrameLayout giftLayout3;
    private LinearLayout pkTopAdLayout;                   //悬浮关注框昵称
    private String savedInput;
    private GiftFrameLayout giftLayout4;
    private ImageView screenLogoImage;                  //红包信息界面
    private Runnable sendGiftRunnable;
    // Long-press gift sending: batch size and interval (ms) from the send_gift_conf "live" entry;
    // 0 disables long-press sending.
    private int sendGiftNumber = 0;
    private int sendGiftDelay = 0;
    private boolean isLongPressing = false;
    private final Handler giftHandler = new Handler(android.os.Looper.getMainLooper());
    public TextView nicknameView;
    private TextView applyMicCountDownView;                                     //跑马灯
    private TextView focusView;
    private boolean messageListReady;
    private Button sendGiftButton;
    private ImageView shareButtonIcon;
    private LinearLayout xingguangLayout;
    private FrameLayout shareBoxLayout;                 //顶部消息头部
    private FrameLayout pkActivityLayout;
    private boolean pendingFlag;
    private ImageView liveMoreIcon;//直播更多按钮
    private View viceAnchorView;
    private ImageView newIcon;
    private RelativeLayout msgLayout;
    private FrameLayout liveMoreLayout;
    private ImageView xingguangIcon;
    private TextView messageView;
    private ImageView liveMoreRedDot;
    private RelativeLayout liveAdLayout;
    private ImageView smallVideoIcon;
    private ImageView flexibleImage;
    private LinearLayout viceXingguangLayout;
    private String pendingText;
    private RelativeLayout giftShareCloseLayout;
    private TextView viceXingguangText;
    private TextView inputMessageView;                  //输入文本
    private Button sendMessageButton;
    private TextView xingguangValueView;
    private LinearLayout applyMicAudienceLayout;
    private LinearLayout msIdLayout;
    private TextView closeBigTextButton;
    private FrameLayout pkCreateContainer;
    private TextView usernameView;                      //申请连麦布局
    private LinearLayout nicknameStarLayout = null;
    private String username = "";
    private String avatarUrl = "";

    /** The anchor's avatar and name, shown once the view is built. */
    public void setAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content, container, false);
        adRootView = rootView;
        // This is a static reference to the newest instance. Whichever ContentFragment built its
        // view last is the one other code reaches through currentInstance.
        currentInstance = this;
        pkView = (LivePkView) rootView.findViewById(R.id.pkView);
        pkMenuIcon = (ImageView) rootView.findViewById(R.id.menu_pk_icon);
        pkTopAdLayout = (LinearLayout) rootView.findViewById(R.id.pk_top_ad_layout);
        pkView.setPkVisibilityListener(new LivePkView.PkVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isShow) {
                // The PK top ad row is shown and hidden together with the PK view, through its
                // visibility callback.
                if (isShow){
                    pkTopAdLayout.setVisibility(View.VISIBLE);
                }else {
                    pkTopAdLayout.setVisibility(View.GONE);
                }
            }
        });
        pkAnimView = (LivePkAnimationView) rootView.findViewById(R.id.pk_start_anim);    // 开始PK 动画
        hotListLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotlist);
        hotListLayout.setOnClickListener(this);
        hotListTextView = (TextView) rootView.findViewById(R.id.tv_hotlist);
        cmdTextView = hotListTextView;
        redShowCountdownLeft = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_left);
        redShowCountdownRight = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_right);
        longPressLayout = (RelativeLayout) rootView.findViewById(R.id.layoutSendGiftTip);
        // This countdown view is created in code rather than inflated. It is attached to a layout
        // elsewhere, and this fragment receives its countdown events.
        redShowCountDownView = new RedShowCountDownView(getActivity());
        redShowCountDownView.setRedShowCountDownListener(this);
        initPKView(rootView);
        pkView.setmCallBack(messageListener);

        liveAdLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_ad_new);
        flAd = (FrameLayout) rootView.findViewById(R.id.fl_ad);
        flAd.setOnClickListener(this);
        inputSpacer = rootView.findViewById(R.id.view_keyboard_height);
        msgLayout = (RelativeLayout) rootView.findViewById(R.id.rel_msg);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        messageView.setOnClickListener(this);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_content_root);
        rootLayout.setOnClickListener(this);
        applyMicAudienceLayout = (LinearLayout) rootView.findViewById(R.id.ll_applimic_audience);
        applyMicAudienceLayout.setOnClickListener(this);
        applyMicUsersView = (TextView) rootView.findViewById(R.id.tv_applimic_users);
        nicknameStarLayout = (LinearLayout) rootView.findViewById(R.id.ll_nickname_star);
        nicknameStarLayout.setOnClickListener(this);
        giftIcon = (ImageView) rootView.findViewById(R.id.iv_gift);
        giftIcon.setOnClickListener(this);
        shareIcon = (ImageView) rootView.findViewById(R.id.iv_share_ico);
        recommendHotIcon = (ImageView) rootView.findViewById(R.id.iv_recommnt_live_to_hot);//推荐到星光
        recommendHotIcon.setOnClickListener(this);
        //贵族等级达到6级才显示
        UserInfo userInfo = ApplicationBase.userInfo;
        // The recommend-to-hot icon shows only when nobility info exists, its level parses to 6 or
        // more, and the room is not private. Otherwise it keeps its layout visibility.
        if (userInfo != null && userInfo.getNobility_info() != null
                && StringUtils2.parseInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 6 && !isPrivateRoom()) {
            recommendHotIcon.setVisibility(View.VISIBLE);
        }
        shareButtonIcon = (ImageView) rootView.findViewById(R.id.iv_share);
        shareBoxLayout = (FrameLayout) rootView.findViewById(R.id.iv_share_box);

        closeBigTextButton = (TextView) rootView.findViewById(R.id.closeBigTextButton);//关闭大字体显示
        bigFontNoticeView = closeBigTextButton; // the big-font mode's notice is its close button

        closeBigTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyNormalFontLayout();
            }
        });

        liveMoreIcon = (ImageView) rootView.findViewById(R.id.iv_live_more);
        liveMoreLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_more);
        newIcon = (ImageView) rootView.findViewById(R.id.iv_new_icon);
        liveMoreRedDot = (ImageView) rootView.findViewById(R.id.live_more_red_view);
        liveMoreLayout.setVisibility(View.VISIBLE);
        liveMoreLayout.setOnClickListener(this);
        connectIcon = (ImageView) rootView.findViewById(R.id.iv_connect);//连麦按钮
        connectIcon.setOnClickListener(this);
        redPacketIcon = (ImageView) rootView.findViewById(R.id.iv_redpacket);//红包按钮
        redPacketIcon.setOnClickListener(this);


        // Sharing is offered only when the live is neither a private live nor a private room.
        if (!isPrivateLive() && !isPrivateRoom()) {
            shareBoxLayout.setVisibility(View.VISIBLE);
        } else {
            shareBoxLayout.setVisibility(View.GONE);
        }
        shareBoxLayout.setOnClickListener(this);
        pkActivityLayout = (FrameLayout) rootView.findViewById(R.id.pk_activity_layout);
        pkActivityLayout.setOnClickListener(this);
        //连麦小红点
        ivPkRedDot = (ImageView) rootView.findViewById(R.id.iv_pk_red_iv);
        closeIcon = (ImageView) rootView.findViewById(R.id.iv_live_close);
        closeIcon.setOnClickListener(this);
        closeIcon2 = (ImageView) rootView.findViewById(R.id.iv_live_close2);
        flowerImage = (ImageView) rootView.findViewById(R.id.iv_live_flower);
        rankLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_rank);
        giftShareCloseLayout = (RelativeLayout) rootView.findViewById(R.id.rel_gift_share_close);
        recordView = (RecordView) rootView.findViewById(R.id.recordView);
        giftBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift_bar);
        recordView.setonRecordViewListener(recordListener);

        inputMessageView = (TextView) rootView.findViewById(R.id.tv_input_message);
        inputMessageView.setOnClickListener(this);

        inputLayout = (RelativeLayout) rootView.findViewById(R.id.rel_input);
        inputSpacerLayout = inputLayout;

        inputEdit = (EditText) rootView.findViewById(R.id.et_input);//对话框
        inputEdit.addTextChangedListener(textLimitWatcher);//文本框监听
        viceAnchorView = rootView.findViewById(R.id.view_vice_anchor);
        viceAnchorView.setOnClickListener(this);
        viceXingguangLayout = (LinearLayout) rootView.findViewById(R.id.ll_vice_xingguang);
        viceXingguangText = (TextView) rootView.findViewById(R.id.tv_xingguang_vice);
        flexibleImage = (ImageView) rootView.findViewById(R.id.iv_flexible_img);
        flexibleImage.setOnClickListener(this);

        // The small video button is looked up and shown only on Android 5.0 or later and outside
        // private rooms. On other devices and rooms smallVideoIcon stays null, so every later use
        // must check for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isPrivateRoom()) {
            smallVideoIcon = (ImageView) rootView.findViewById(R.id.iv_small_video_button);
            smallVideoIcon.setOnClickListener(this);
            smallVideoIcon.setVisibility(View.VISIBLE);
        }

        initDanmakuCheck();//弹幕
        initAirDropSuspendView();
        initAtDeleteListener();

        sendMessageButton = (Button) rootView.findViewById(R.id.btn_send);//发送
        sendMessageButton.setOnClickListener(this);

        gradientLayout = (GradientRelativelayout) rootView.findViewById(R.id.fl_area_message);
        gradientLayout.setVisibility(View.INVISIBLE);

        bottomBarLayout = (RelativeLayout) rootView.findViewById(R.id.fl_input_gift_share);
        customLayout = (CustomRelativeLayout) rootView.findViewById(R.id.rel_live_base_info);
        // The top padding equals the status bar height, so the base info row starts below the
        // status bar instead of under it.
        customLayout.setPadding(0, DensityUtils.getStatusBarHeight(), 0, 0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        // The message area takes three quarters of the screen width. Multiplying before dividing
        // keeps integer rounding small, so a 1080 px wide screen gives 810 px. The height is fixed
        // at 140 dp.
        layoutParams.width = ApplicationBase.screenWidth * 3 / 4;
        layoutParams.height = DensityUtils.dip2px(getActivity(), 140.0F);
        gradientLayout.setLayoutParams(layoutParams);

        //开始连麦
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viceAnchorView.getLayoutParams();
        // The vice anchor view gets the remaining quarter, for example 270 px on a 1080 px screen,
        // next to the 810 px message area.
        layoutParams2.width = ApplicationBase.screenWidth * 1 / 4;
        //主播端开始连麦位置要低一些
        if (!(getActivity() instanceof CapStreamingActivity) && !(getActivity() instanceof CapStreamingPKActivity)
                && !(getActivity() instanceof LiveAnchorActivity)) {
            layoutParams2.height = DensityUtils.dip2px(getActivity(), 140.0F);
        } else {
            layoutParams2.height = DensityUtils.dip2px(getActivity(), 110.0F);
        }
        viceAnchorView.setLayoutParams(layoutParams2);

        newMessageTipView = (TextView) rootView.findViewById(R.id.tv_msg_count);
        newMessageTipView.setVisibility(View.GONE);
        newMessageTipView.setOnClickListener(this);



        //聊天布局
        chatListView = (ListView) rootView.findViewById(R.id.lv_message);
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isMessageListTouched = true;
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    //未滑到底部时记录为上滑状态
                    if (chatMessages != null && chatListView.getLastVisiblePosition() < chatMessages.size() - 1) {
                        isUserScrolling = true;
                    } else {
                        isUserScrolling = false;
                    }
                }
                // Returning false leaves the event to the ListView, so scrolling still works. The
                // listener only records touch and scroll-up state.
                return false;
            }
        });
        //修正chatlistView的位置
        RelativeLayout.LayoutParams layoutParams_wechatListView = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
        // Aligning the list to the parent bottom makes messages build up from the bottom edge of
        // the message area.
        layoutParams_wechatListView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        chatListView.setLayoutParams(layoutParams_wechatListView);

        View headerView = View.inflate(getActivity(), R.layout.item_live_message_header, null);
        headerMessageView = (TextView) headerView.findViewById(R.id.tv_message);
        headerMessageView.setTextColor(getResources().getColor(R.color.tips_blue));
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("面面：请勿发布低俗涉黄言论，封面和直播内容含低俗、暴露等都将被封停账号！");
        // The end index 36 is exactly the length of the notice text, so the whole line is bold. If
        // the text is shortened without lowering 36, setSpan throws an IndexOutOfBoundsException.
        spannableBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerMessageView.setText(spannableBuilder);
        chatListView.addHeaderView(headerView);
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The tip is cleared only when the last item is in view and the tip is showing.
                // Reaching the bottom then resets unreadCount to 0.
                if (firstVisibleItem + visibleItemCount == totalItemCount && newMessageTipView.getVisibility() == View.VISIBLE) {
                    unreadCount = 0;
                    newMessageTipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        chatAdapter = new ChatListAdapter(getActivity(), chatMessages, messageListener);
        chatListView.setAdapter(chatAdapter);

        giftContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_gift_container);
        pkCreateContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_pk_create);
        applyMicContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_applymic_container);
        conferenceContainer = (FrameLayout) rootView.findViewById(R.id.fl_conference);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.fl_live_user_container);

        userInfoContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_userinfo_container);
        // A tap on the background of any of these four overlay containers calls showPanel(0,
        // true).
        userInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(0, true);
            }
        });
        userManagerContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_usermanager_container);
        userManagerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(0, true);
            }
        });
        managerListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_managerlist_container);
        managerListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(0, true);
            }
        });
        visitantContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_vistant);
        visitantContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(0, true);
            }
        });
        redInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_red_info);
        redInfoNicknameView = (TextView) rootView.findViewById(R.id.tv_live_red_info_nickname);
        redInfoAvatarView = (ImageView) rootView.findViewById(R.id.iv_live_red_info_avatar);

        redPacketSendContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_send);
        redPacketShowContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_show);
        redPacketDetailContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_detail);
        redPacketRecordContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_record);
        noticeRewardContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_reward);
        screenShowContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_screen_show);
        screenShowContainer.setOnClickListener(this);
        autoHideLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
        autoHideLayout.setOnClickListener(this);
        headerImageLayout = (FrameLayout) rootView.findViewById(R.id.layout_header_show_img);
        headerImageLayout.setOnClickListener(this);
        followNameText = (TextView) rootView.findViewById(R.id.tv_follow_name);
        followButton = (TextView) rootView.findViewById(R.id.tv_follow_button);
        avatarView = (ImageView) rootView.findViewById(R.id.img_header_show_img);
        topMaskView = (MaskImageView) rootView.findViewById(R.id.mask_white);
        maskBackground = (MaskImageView) rootView.findViewById(R.id.mask_white2);
        autoHideLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
        followLayout = (RelativeLayout) rootView.findViewById(R.id.layout_follow);
        followLayout.setOnClickListener(this);

        autoHideLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);

        noticeRewardingContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_rewarding);
        giftLongPressView = (GiftLongPressView) rootView.findViewById(R.id.fl_live_gift_right_down);//礼物长按
        sendGiftButton = (Button) rootView.findViewById(R.id.btn_gift_right_down);//送礼按钮
        giftImageView = (ImageView) rootView.findViewById(R.id.img_gift);
        giftCountView = (TextView) rootView.findViewById(R.id.tv_x);
        countdownBar = (CircleTextProgressbar) rootView.findViewById(R.id.layout_gift_intouch);//连击进度条
        countdownBar.setVisiableType(1);
        countdownBar.setCallBack(messageListener);
        // The combo ring's duration comes from the gift panel's "live" combo timeout, so the ring
        // and the panel use the same time window.
        countdownBar.setTimeMillis(GiftPanelHelper.getInstance().getComboTimeout("live"));
        countdownBar.setProgressLineWidth(8);
        countdownBar.setOutLineWidth(8);
        countdownBar.setOutLineColor(ResourceUtils.getColor(R.color.translucent_white_40));
        countdownBar.setProgressColor(ResourceUtils.getColor(R.color.live_right_gift_process));

        // If the config has no live entry, sendGiftNumber and sendGiftDelay keep their existing
        // values, and a zero value disables long-press sending below.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().live != null) {
            sendGiftNumber = ApplicationBase.getAfterBean().getSend_gift_conf().live.getNum();
            sendGiftDelay = ApplicationBase.getAfterBean().getSend_gift_conf().live.getTime();
            Logger.log("ContentFragment", "sendGiftNumber:" + sendGiftNumber + ",sendGiftDelay:" + sendGiftDelay);
        }

        // While isLongPressing stays true, this runnable re-posts itself every sendGiftDelay ms.
        // Each pass sends one batch. For example, with a delay of 500 and a number of 10, a batch
        // of 10 goes out twice a second. Only onLongPressCancel removes it.
        sendGiftRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.log("ContentFragment", "直播送礼物", "run 长按触发" + sendGiftDelay + "毫秒之后发送礼物一次，一次发礼物" + sendGiftNumber + "个");
                if (isLongPressing) {//间隔sendGiftDelay发送礼物
                    sendMultiGift(true);
                    giftHandler.postDelayed(sendGiftRunnable, sendGiftDelay);
                }
            }
        };


        giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
            @Override
            public void onLongPressCancel() {
                Logger.log("ContentFragment", "直播送礼物", "长按结束");
                isLongPressing = false;
                giftHandler.removeCallbacks(sendGiftRunnable);
                // This restores the per-click count saved at the start of the long press, so the
                // next single click uses it again instead of the batch size.
                multiClickNum = giftNumText;
                Logger.log("ContentFragment", "单击送的礼物个数:" + multiClickNum);
                if (giftCountView != null) {
                    giftCountView.setText("x" + multiClickNum);
                }
            }

            @Override
            public void onLongPressTriggered() {
                Logger.log("ContentFragment", "直播送礼物", "长按开始");
                isLongPressing = true;
                // The single-click count is saved here before multiClickNum is overwritten with
                // the batch size. onLongPressCancel copies it back, so the trigger must run first.
                // A cancel without a trigger restores the last saved value, which starts at "1".
                giftNumText = multiClickNum;
                // Both config values must be non-zero. A zero delay would make the runnable
                // re-post with no gap, and a zero number would send empty batches. In either case
                // the long press is dropped and only single clicks send.
                if (sendGiftNumber != 0 && sendGiftDelay != 0) {
                    multiClickNum = String.valueOf(sendGiftNumber);
                    giftHandler.postDelayed(sendGiftRunnable, sendGiftDelay);
                    return;
                }
                //配置表中如有字段为零的情况下，不触发长按
                isLongPressing = false;
            }

            @Override
            public void onClick() {
                Logger.log("ContentFragment", "直播送礼物", "点击");
                sendMultiGift(false);
            }
        });
        sendGiftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });

        orderListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_orderlist_container);

        xingguangLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_xingguang);
        xingguangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRoomInfo info = roomInfo;
                // A room whose xingguang arrow is "0" ignores taps on this row. Private rooms and
                // private lives never open the panel either.
                if (info != null && "0".equals(info.getXingguang_arrow())) {
                    return;
                }
                if (!isPrivateRoom() && !isPrivateLive()) {
                    hideKeyboard();
                    showPanel(2, true);
                }
            }
        });
        starArrowView = rootView.findViewById(R.id.iv_xinguang_arrow);//星光榜右箭头
        hotArrowView = rootView.findViewById(R.id.iv_hot_arrow);
        switchCameraIcon = (ImageView) rootView.findViewById(R.id.iv_live_switch_camera);
        switchCameraIcon.setOnClickListener(this);
        horizontalList = (HorizontalListView) rootView.findViewById(R.id.hlv_live);//在线列表横向滑动
        screenLogoImage = (ImageView) rootView.findViewById(R.id.img_srceen_logo);
        // The adapter reads the static liveUserList directly. Changes to that list show up only
        // after this adapter is notified.
        adapter = new LiveUsersAdapter(getContext(), liveUserList, messageListener);//在线列表
        horizontalList.setAdapter(adapter);
        nicknameView = (TextView) rootView.findViewById(R.id.tv_live_nickname);
        // nickname and username start as empty strings, so before room info arrives these views
        // show nothing rather than a placeholder.
        nicknameView.setText(StringUtils2.isEmpty(nickname) ? "" : nickname);
        avatarImage = (ImageView) rootView.findViewById(R.id.iv_live_avatar);//右上角头像
        avatarImage.setOnClickListener(this);
        if (!StringUtils2.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, avatarImage, AvatarImageOptions.AVATAR);//初始化头像
        }

        xingguangIcon = (ImageView) rootView.findViewById(R.id.iv_lvie_xingguang);
        xingguangValueView = (TextView) rootView.findViewById(R.id.tv_live_xingguang_value);
        liveUsersCountView = (TextView) rootView.findViewById(R.id.tv_live_users);
        usernameView = (TextView) rootView.findViewById(R.id.tv_live_username);
        usernameView.setText(!StringUtils2.isEmpty(username) ? username : "");
        msIdLayout = (LinearLayout) rootView.findViewById(R.id.ll_ms_id);
        msIdLayout.setVisibility(View.GONE);
        msIdView = (TextView) rootView.findViewById(R.id.tv_ms_id);
        liveTimeView = (TextView) rootView.findViewById(R.id.tv_live_time);
        giftFrameRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_giftframelayout);
        giftLayout1 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout1);
        giftLayout1.setCallback(messageListener);
        giftLayout1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftLayout2 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout2);
        giftLayout2.setCallback(messageListener);
        giftLayout2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftLayout3 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout3);
        giftLayout3.setCallback(messageListener);
        giftLayout3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftLayout4 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout4);
        giftLayout4.setCallback(messageListener);
        giftLayout4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // the effect queue that handleReceivedLiveGift fills as processGiftQueue reads it
        animGiftQueue = giftQueue;

        enterFrame = (EnterFrameLayout) rootView.findViewById(R.id.live_enter_layout);
        enterFrame.setCallBack(messageListener);
        enterFrameLayout = (EnterFrameLayout3) rootView.findViewById(R.id.live_enter_layout2);
        topDanmakuContainer = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout1);
        danmakuBottomContainer = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout2);
        shipGiftLayout = (ShipGiftFrameLayout) rootView.findViewById(R.id.live_ship_gift);
        shipGiftLayout.setCallback(messageListener);
        bikeGiftLayout = (BikeGiftFrameLayout) rootView.findViewById(R.id.live_bike_gift);
        bikeGiftLayout.setCallback(messageListener);
        castleGiftLayout = (CastleGiftFrameLayout) rootView.findViewById(R.id.live_castle_gift);
        castleGiftLayout.setCallback(messageListener);
        carGiftLayout = (CarGiftFrameLayout) rootView.findViewById(R.id.live_car_gift);
        carGiftLayout.setCallback(messageListener);
        rocketGiftLayout = (RocketGiftFrameLayout) rootView.findViewById(R.id.live_rocket_gift);
        rocketGiftLayout.setCallback(messageListener);
        commonGiftLayout = (CommonGiftFrameLayout) rootView.findViewById(R.id.live_common_gift);
        commonGiftLayout.setCallback(messageListener);
        fireworksGiftLayout = (Fireworks2017GiftFrameLayout) rootView.findViewById(R.id.live_fireworks_2017_gift);
        fireworksGiftLayout.setCallback(messageListener);
        fenghuangGiftLayout = (FenghuangGiftFrameLayout) rootView.findViewById(R.id.live_fenghuang_gift);
        fenghuangGiftLayout.setCallback(messageListener);
        airplaneGiftLayout = (AirplaneGiftFrameLayout) rootView.findViewById(R.id.live_airplane_gift);
        airplaneGiftLayout.setCallback(messageListener);
        fireCrackerGiftLayout = (FireCrackerGiftFrameLayout) rootView.findViewById(R.id.live_fireCracker_gift);
        fireCrackerGiftLayout.setCallback(messageListener);
        guardGiftFrame = (GuardGiftFrameLayout) rootView.findViewById(R.id.live_guard_gift);
        guardGiftFrame.setCallback(messageListener);
        giftAnimationLayout = (FrameLayout) rootView.findViewById(R.id.giftAnimationPlayerLayout);
        bottomFrame = giftAnimationLayout;
        fireBalloonSvgaGiftLayout = (FireBalloonSvgaGiftFrameLayout) rootView.findViewById(R.id.fireBalloonSvga);
        fireBalloonSvgaGiftLayout.setCallback(messageListener);
        luckyCameraGiftLayout = (LuckyCameraGiftFrameLayout) rootView.findViewById(R.id.luckyCamera);
        luckyCameraGiftLayout.setCallback(messageListener);
        airDropGiftLayout = (AirDropGiftFrameLayout) rootView.findViewById(R.id.airDropGiftFrameLayout);
        svgaGiftLayout = (SvgaGiftFrameLayout) rootView.findViewById(R.id.svgaGiftFrameLayout);
        svgaGiftLayout.setCallback(messageListener);
        meteorGiftLayout = (MeteorGiftFrameLayout) rootView.findViewById(R.id.live_meteor_gift);
        meteorGiftLayout.setCallback(messageListener);
        // fragmentManager must be assigned before onCreateView runs, and it must hold a
        // LibgdxGiftFragment with id live_libgdx_gift. If either is missing, the next line throws
        // a NullPointerException and the whole view fails to build.
        libgdxGiftFragment = (LibgdxGiftFragment) fragmentManager.findFragmentById(R.id.live_libgdx_gift);
        libgdxGiftFragment.setCallback(messageListener);
        libgdxGiftFragment.setFragmentManager(fragmentManager);
        // This timer runs for 3000 ms and ticks every 1000 ms, which reaches this fragment's
        // onTick about three times before it finishes. It is only built here, not started.
        countDownTimer = new CallbackCountDownTimer(3000L, 1000L);
        countDownTimer.setListener(this);

        focusView = (TextView) rootView.findViewById(R.id.tv_live_focus);
        watermarkCloseIcon = (ImageView) rootView.findViewById(R.id.iv_water_mark_close);
        watermarkCloseIcon.setVisibility(View.GONE);
        focusView.setVisibility(View.GONE);
        focusView.setOnClickListener(this);
        marqueeContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_marquee);
        zanView = (ZanView) rootView.findViewById(R.id.divergeView);

        mainRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_xingguang);
        applyLayout = (LinearLayout) rootView.findViewById(R.id.ll_applymic_count_down);
        applyMicCountDownView = (TextView) rootView.findViewById(R.id.tv_applymic_count_down);
        applyCountText = (TextView) rootView.findViewById(R.id.tv_apply_mic_count);
        randomPkView = (PkRandomView) rootView.findViewById(R.id.pk_random_view);

        // Pending input state is cleared before the keyboard listener is attached, so the first
        // keyboard event does not see leftover text.
        clearPending();
        initKeyboardListener();

        loadFloatBitmaps();

        // This is the same LayoutParams object just applied to the message area, with its width
        // and height already set.
        updateBottomMargins(layoutParams);

        // With room info already present, the views are filled right away. Otherwise the
        // anchor-side activities mark liveType as "10", and PK info is loaded only on first
        // creation.
        if (roomInfo != null) {
            fillRoomInfo();
        } else {
            if (getActivity() instanceof CapStreamingActivity || getActivity() instanceof CapStreamingPKActivity
                    || getActivity() instanceof LiveAnchorActivity) {
                liveType = "10";
            }
            if (!initialized) {
                loadPkInfo();
            }
        }

        refreshPkButton();
        loadGoldCoins();
        updateConnectIcon();
        // First creation only. Public rooms always send message type 13. Private rooms send it
        // unless they are in the PK flow (CapStreamingPKActivity or the fromPK extra), and in that
        // case the ping task starts instead. The second and third conditions are exact opposites,
        // so one of them always runs for a private room.
        if (!initialized) {
            if (!isPrivateLive() && !isPrivateRoom()) {
                sendCommMessage("", 13, "", 0L);
            } else if (!(getActivity() instanceof CapStreamingPKActivity)
                    && !getActivity().getIntent().getBooleanExtra("fromPK", false)) {
                sendCommMessage("", 13, "", 0L);
            } else if (getActivity() instanceof CapStreamingPKActivity
                    || getActivity().getIntent().getBooleanExtra("fromPK", false)) {
                startPingTask();
            }
            requestRoomInfo();
            startUserRefreshTimer();
        } else {
            customLayout.setVisibility(View.INVISIBLE);
            mainRelativeLayout.setVisibility(View.INVISIBLE);
        }

        // Once "clickedFl_live_more" has been stored, the new badge on the more button stays
        // hidden.
        if (AppConfig.getBoolean("clickedFl_live_more", false)) {
            newIcon.setVisibility(View.GONE);
        }

        //直播分享的气泡提示
        shareTipView = (TextView) rootView.findViewById(R.id.share_tip);
        // The bubble forwards its taps to this fragment's onClick only until "popedLiveShareTip"
        // has been stored. After that it gets no listener here.
        if (!AppConfig.getBoolean("popedLiveShareTip", false)) {
            shareTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContentFragment.this.onClick(view);
                }
            });
        }

        //2秒后再滚动到最底部
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageListReady = true;
                if (chatListView != null && chatAdapter != null && chatAdapter.getCount() > 0) {
                    // The header added above sits at list position 0, so the messages occupy
                    // positions 1..getCount(). Position getCount() is therefore the last message.
                    chatListView.smoothScrollToPosition(chatAdapter.getCount());
                }
            }
        }, 2000L);

        updateAnchorMicUi();
        //用户重新进入pk中的房间时候
        if (getActivity() instanceof LivePlayActivity && "pking".equals(((LivePlayActivity) getActivity()).fettle)) {
            setFrameVisibility(1, true);
        }
        return rootView;
    }

    // ---- aliases: later pieces call existing members under these names ----

    /** Hides the gift layout currently on screen, if any (see hideCurrentGiftLayout). */
    private void hideGiftLayout() {
        if (currentGiftLayout != null) {
            hideCurrentGiftLayout();
        } else {
            giftLayoutShowing = false;
        }
    }

    /** Same check as isPrivateRoom: the playback or streaming page is a private room. */
    public static boolean isPrivateLive() {
        return isPrivateRoom();
    }

    /** Updates list size and the new-message tip after a message was added (see onNewMessage). */
    private void updateNewMessageTip() {
        onNewMessage();
    }

    /** Hides the PK view; refreshLayout forces the layout refresh as in hidePkView. */
    private void hidePkAndExitPlayback(boolean refreshLayout) {
        hidePkView(refreshLayout);
    }

    /** Shows the next queued red packet (see showNetRedPacket). */
    private void showNextRedPacket(boolean removeCurrent) {
        showNetRedPacket(removeCurrent);
    }

    /** Hides the side containers when an overlay opens (saving their state) and restores them on close. */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            setFrameVisibility(0, false);
        } else {
            saveContainerVisibility();
            setFrameVisibility(1, true);
        }
    }

    /** Same as setControlsVisible, used by the user-manager overlay. */
    private void setContentVisible(boolean visible) {
        setControlsVisible(visible);
    }

    /** Shows or hides the bottom bar while a bottom page (e.g. red packet) is open. */
    private void setBottomVisible(boolean visible) {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Restores (true) or hides (false) the side containers around an overlay (see setControlsVisible). */
    private void refreshLayout(boolean visible) {
        setControlsVisible(visible);
    }

    /** Shows or hides the bottom bar (see setBottomVisible). */
    private void setBottomControlsVisible(boolean visible) {
        setBottomVisible(visible);
    }

    /** Opens an app link or web url (see openUrl). */
    private void handleUrl(String url) {
        openUrl(url);
    }

    /** Opens a plain http(s) url in the in-app web page through the "webview://" deep link. */
    private void openWebPage(String url) {
        if (StringUtil.isNotEmpty(url) && getActivity() != null) {
            DeepLinkHandler.handle("webview://" + url, getActivity());
        }
    }

    /** Shows the live tips dialog (see showLiveTipsDialog). */
    private void showTipDialog(int type, String title, String content, String sureMsg, String cancel) {
        showLiveTipsDialog(type, title, content, sureMsg, cancel);
    }

    /** Fills the room views from roomInfo (see bindRoomInfo). */
    private void fillRoomInfo() {
        bindRoomInfo();
    }

    /** Requests the room info for roomId again (see requestRoomInfo). */
    private void requestLiveInfo() {
        requestRoomInfo();
    }

    /** Handles a received live gift (see handleReceivedLiveGift). */
    private void handleLiveGift(LiveGift gift) {
        handleReceivedLiveGift(gift);
    }

    /** Handles a gift chat message addressed to this room (see handlePkGiftMessage). */
    private void handleGiftMessage(ChatMessage message) {
        handlePkGiftMessage(message);
    }

    /** Copies the sender's extension data onto the message (see fillUserExt). */
    private void attachUserExt(ChatMessage message) {
        fillUserExt(message);
    }

    /** Queues a combo (multi) gift for the gift layouts (see enqueueGift). */
    private void addComboGift(LiveGift gift) {
        enqueueGift(gift);
    }

    /** Queues a multi gift stamped "3.7.2" for the gift layouts (see enqueueGift). */
    private void handleMultiGift(LiveGift gift) {
        enqueueGift(gift);
    }

    /**
     * Updates the slide-in follow tips (autoHideLayout, shown by playFollowAnimation): -1 hides it
     * (dismissed by back or a tap); 0 re-checks it after the follow state changed and hides it once
     * the anchor is followed.
     */
    private void updateAutoHideLayout(int mode) {
        if (autoHideLayout == null) {
            return;
        }
        if (mode < 0 || followState == 1) {
            autoHideLayout.setVisibility(View.GONE);
        }
    }

    /** Decodes the floating-heart bitmaps (see initFloatBitmaps). */
    private void loadFloatBitmaps() {
        initFloatBitmaps();
    }

    /** Starts the periodic online-user refresh (see startUserRefresh). */
    private void startUserRefreshTimer() {
        startUserRefresh();
    }

    /** Sets the height of the spacer above the input/bottom area (see setSpacerHeight). */
    private void setBottomSpaceHeight(int height) {
        setSpacerHeight(height);
    }

    /** Whether the chat input bar is up (shown with the keyboard, see initKeyboardListener). */
    public boolean isInputShowing() {
        return inputLayout != null && inputLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * In a PK the gift can go to this room's anchor or to the opponent on the mic: the user picks
     * one, hasActiveAnchor records it (true: the room's anchor) and the gift panel opens for it.
     */
    private void showGiftReceiverChooser() {
        if (getActivity() == null) {
            return;
        }
        String anchorName = roomInfo != null && StringUtils2.isNotEmpty(roomInfo.getNickname()) ? roomInfo.getNickname() : anchorNickname;
        String micName = micingUser != null && StringUtils2.isNotEmpty(micingUser.getNickname()) ? micingUser.getNickname() : "";
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle("送给")
                .setItems(new String[]{anchorName, micName}, (dialog, which) -> {
                    hasActiveAnchor = which == 0;
                    showPanel(4, true);
                })
                .show();
    }

    /** Starts the PK interaction with the user on the mic (the opponent anchor), as the interaction dialog's accept does. */
    private void notifyMicingUser() {
        if (liveActionHelper != null && pkData != null && pkData.getMicinguser() != null) {
            liveActionHelper.acceptPkInteraction(pkData.getMicinguser().getUserid(),
                    pkData.getMicinguser().getRoom_id(), roomId);
        }
    }

    /** The PK screen keeps the room while its PK is still live, so no leave message is sent then. */
    private boolean isKeepingRoom() {
        return getActivity() instanceof CapStreamingPKActivity && ((CapStreamingPKActivity) getActivity()).isPkLiving();
    }

    /**
     * The particle gift's banner (a combo-style GiftFrameLayout, not one of the animation layouts):
     * marks a gift as showing and shows the banner only while the record view lets gift animations
     * show, as setCurrentGiftLayout does for the animation layouts. Its fragment hides it at the end.
     */
    private void setCurrentGiftLayout(GiftFrameLayout giftLayout) {
        giftLayoutShowing = true;
        if (recordView.giftAnimVisible) {
            giftLayout.setVisibility(View.VISIBLE);
        } else {
            giftLayout.setVisibility(View.GONE);
        }
    }

    /** The vice anchor's place on the content page; the host hides it while its own mic view shows the guest. */
    public View getMicView() {
        return viceAnchorView;
    }

    /**
     * Another anchor's PK was accepted: the invite dialogs and the PK panel close, and the PK
     * start animation that updatePkPush filled in plays (it hides itself when done).
     */
    public void onPkAccepted() {
        if (notAcceptDialog != null && notAcceptDialog.isShowing()) {
            notAcceptDialog.dismiss();
        }
        if (invitePkDialog != null && invitePkDialog.isShowing()) {
            invitePkDialog.dismiss();
        }
        hideGiftPkFragment();
        if (pkAnimView != null && pkAnimView.getVisibility() == View.VISIBLE) {
            pkAnimView.playAnimation();
        }
    }

    /** The viewer's PK start is still waiting for the stream to confirm it (true) or is confirmed (false). */
    public void setPkStarting(boolean pkStarting) {
        this.isPkStarted = pkStarting;
    }

    /** The play screen takes part in PK. */
    public void setPkEnabled(boolean pkEnabled) {
        this.isPkMode = pkEnabled;
    }

    /** Whether the host's pager shows its watermark page (page 0) rather than this content page. */
    private boolean isWatermarkPageSelected;

    public void setWatermarkPageSelected(boolean selected) {
        this.isWatermarkPageSelected = selected;
    }
}
