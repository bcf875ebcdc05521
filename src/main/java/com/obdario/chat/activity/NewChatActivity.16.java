package com.obdario.chat.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.text.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.parser.GsonParse;
import com.rensavio.obdario.commonlibrary.component.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.im.callback.AsyncTaskCallback;
import com.obdario.im.callback.ChatEventCallback;
import com.obdario.im.helper.PingHelper;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.bean.ListHeightInfo;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.family.FamilyHelper;
import com.obdario.chat.utils.MediaHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.BoomLightView;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.FloatGiftView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.call.CallStateChecker;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CallUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ControlStateManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.userinfo.dao.UserInfoCache;
import com.obdario.userinfo.dao.UserPropertyDao;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.weihua.tools.SharePreferenceHelp;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天界面
 */
@Route(path = "/app/NewChatActivity")
@EventSubscriber()
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener,
        ChatEventCallback, AsyncTaskCallback, ChatEventListener,
        AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener,
        SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyHelper.FamilyEventListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiSwitchListener, EmojiFragment.OnEmojiPageListener, KeyboardHeightWatcher.KeyboardHeightListener, EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.CommonStateListener {

    // ===== 数据库 DAO =====
    public ChatMessageDao chatDao;
    private RecentMessageDao chatSessionDao;

    // ===== 消息列表 =====
    private XListView messageListView;
    public ChatMessageAdapter chatAdapter;

    // ===== 工具 =====
    private PingHelper chatManager;
    private MediaHelper chatHelper;
    private Vibrator vibrator = null;
    private GsonParse jsonParser;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    // ===== 当前聊天用户 =====
    public static String chatUserId = "";
    UserInfo userInfo = null;
    public RecentMessage recentMessage;
    public Map<String, String> chatInfoMap;
    private String lastOnlineTime, lastOnlineSetting, lastOnlineTitle;

    // ===== 聊天模式 =====
    private int chatMode = 0;
    boolean isCallMode = false;
    private boolean canRetryCall;
    private boolean isVipUser;

    private String chatSubject = "";
    private int callType;
    private int keywordViewHeight;
    private String distanceText2 = "0km";
    private int lastRequestCode;  // 权限请求结果码
    private String intimacyVideoLevel = "";

    private boolean isFirstLoad5 = true;
    private boolean isFirstShow = true;

    // ===== 语音通话 =====
    boolean isCalling = false;
    private TimerTask callTimerTask = null;

    // ===== 消息加载状态 =====
    private long lastLoadMsgTime = 0;
    private int giftCount;
    private boolean deferredRefreshFlag = false;
    private boolean hasLayoutReady = false;

    // ===== 定时刷新 =====
    private Timer refreshTimer;

    // ===== UI View 字段 =====
    private ImageView backButton;
    private ImageView hintIcon;
    private ImageView avatarView;
    private ImageView headerImageView2;
    private TextView onlineStatusView;
    private TextView distanceText;
    private TextView subtitleText;
    private TextView chatTitleText;
    private TextView hintText2;
    private TextView callHintText;
    private TextView callStatusText;
    private EditText inputEditText;
    private ImageButton recordButton;
    private LinearLayout inputLayout;
    ImageView animationView;
    private LinearLayout bottomPanel;
    private LinearLayout checkInfoLayout;
    private RelativeLayout bannerLayout2;
    private RelativeLayout contentLayout;
    private RelativeLayout tipsLayout;
    private LinearLayout headerPlaceholderLayout;
    private AbsListView.LayoutParams listItemLayoutParams;
    private AbsListView.LayoutParams footerLayoutParams;
    private View bottomPanelView;
    private View viewInputBar;
    private RecyclerView recyclerView;
    Button callButton;
    ChatTitleBarAnimation titleBarAnimation;             // 标题栏动画
    private boolean bottomPanelShown = false;
    private TextView titleTextView;
    public ChatRoomBannerView chatRoomBanner;
    RelativeLayout bannerLayout;
    private CustomizecLoadingProgress loadingProgress2;
    private View.OnTouchListener inputTouchListener;
    /**
     * Static, so these values persist across chat screens. They are read in the first layout pass
     * to size placeholders and the radial menu.
     */
    public static int clickCount;
    public static int bottomOffset;
    public static int animationY;
    public static int animationX;


    // ===== 礼物横幅 =====
    CircleGiftMultiView giftMultiView;
    VideoChatGiftAnimView giftAnimView;
    BoomLightView boomLightView;
    private FloatGiftView floatGiftView;

    // ===== String 字段 =====
    String pendingText = null;

    // ===== int 字段 =====
    private int quickMsgCount = 0;
    private int pendingCount = 0;

    /**
     * 权限设置返回后重新执行的操作
     */
    private void checkPendingPermission() {
        // Request codes: 1 camera then take a photo; 2 microphone and camera then small video; 3
        // microphone then loadInitialData; 4 microphone then record; 5 microphone with no
        // follow-up action; 6 coarse location then select a location. A result of 0 counts as
        // granted, the same as PackageManager.PERMISSION_GRANTED.
        switch (lastRequestCode) {
            case 1:
                if (PermissionChecker2.checkPermission(this, "android.permission.CAMERA") == 0) {
                    DensityUtils.takePhoto(this, pendingText, callType);
                } else {
                    PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取照相机权限，才能拍照。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{"android.permission.CAMERA"});
                }
                break;
            case 2:
                if (PermissionChecker2.checkPermission(this, "android.permission.RECORD_AUDIO") == 0 && PermissionChecker2.checkPermission(this, "android.permission.CAMERA") == 0) {
                    startSmallVideoIfAllowed();
                } else {
                    // The microphone is checked first, so only one dialog is shown. The camera
                    // dialog appears only once the microphone is granted.
                    if (PermissionChecker2.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                        PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                                new String[]{"android.permission.RECORD_AUDIO"});
                    } else if (PermissionChecker2.checkPermission(this, "android.permission.CAMERA") != 0) {
                        PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取照相机权限，才能拍照。\n\n请在设置-应用-面面-权限中开启相关权限",
                                new String[]{"android.permission.CAMERA"});
                    }
                }
                break;
            case 3:
                if (PermissionChecker2.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                    PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{"android.permission.RECORD_AUDIO"});
                } else {
                    loadInitialData();
                }
                break;
            case 4:
                if (PermissionChecker2.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                    PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{"android.permission.RECORD_AUDIO"});
                } else {
                    startRecording(200);
                }
                break;
            case 5:
                if (PermissionChecker2.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                    PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{"android.permission.RECORD_AUDIO"});
                }
                break;
            case 6:
                if (PermissionChecker2.checkPermission(this,
                        "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    selectLocation();
                } else {
                    // When the rationale can still be shown, nothing happens here and the user
                    // stays on the screen.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            "android.permission.ACCESS_COARSE_LOCATION")) {// 勾选不再询问
                        CommonUtils.openPermissionSettings(this);
                    }
                }
                break;
            default:
                break;
        }
        // Resetting to -1 makes a later return from settings fall into the default branch, so a
        // pending action is replayed at most once.
        lastRequestCode = -1;
    }

    /**
     * 恢复输入框状态
     */
    private void restoreInputLayout(int requestCode) {
        // The input bar comes back only if the bottom panel was open.
        if (bottomPanelShown) {
            viewInputBar.setVisibility(View.VISIBLE);
        }
        KeyboardUtil.showKeyboard(this, inputEditText);
        // Call mode shows the plain input row and hides the bottom panel. Otherwise the screen
        // switches to keyboard mode.
        if (isCallMode) {
            inputLayout.setVisibility(View.VISIBLE);
            bottomPanelView.setVisibility(View.GONE);
        } else {
            switchToKeyboardMode();
            hintIcon.setVisibility(View.GONE);
        }
        scrollToBottom(true);
    }

    /**
     * 获取和当前聊天对象是否显示水晶花
     * @return true，是
     */
    private boolean isCrystalFlowerShown() {
        UserCacheExtEntity currentUserCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        return currentUserCacheExtEntity != null && currentUserCacheExtEntity.isShowCrystalFlower();
    }

    /**
     * 黑屏时接电话使用
     */
    private void openCallWhenScreenOff(String called_userid) {
        // The extra defaults to true, so this path runs only when the caller explicitly passed
        // screenOn=false.
        if (!getIntent().getBooleanExtra("screenOn", true)) {
            DensityUtils.unlockScreen(this);
            // The call id is read before the delay so the posted runnable carries it.
            String kEY_CALL_ID = getIntent().getStringExtra("KEY_CALL_ID");
            // Posted on titleTextView, which initChat assigns, so this must run after initChat.
            // The 600 ms delay follows the screen unlock.
            titleTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When loading is still needed, the call goes through UpLoadingActivity with
                    // index 2. That route carries no "role" extra, unlike the direct call screen.
                    if (!CallStateChecker.getInstance().needsLoading()) {
                        startActivity(new Intent(ApplicationBase.instance, CallActivityProvider.getCallActivityClass())
                                .putExtra("called_userid", called_userid)
                                .putExtra("KEY_CALL_ID", kEY_CALL_ID)
                                .putExtra("call_out", false)
                                .putExtra("role", 1)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        Intent intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
                        intent.putExtra("index", 2);
                        intent.putExtra("called_userid", called_userid);
                        intent.putExtra("KEY_CALL_ID", kEY_CALL_ID);
                        intent.putExtra("call_out", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }, 600);
        }
    }

    /**
     * 获取和当前聊天对象的亲密度值是否大于0
     * @return true，大于
     */
    private boolean hasAddFriendlyValue() {
        UserCacheExtEntity currentUserCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        return currentUserCacheExtEntity != null && currentUserCacheExtEntity.getAddFriendlyValue() > 0;
    }

    /**
     * 初始化聊天功能
     */
    private void initChat(String userId) {
        // Clearing the flag lets the global layout listener below redo its one-time sizing for
        // this init.
        hasLayoutReady = false;
        // The DAOs and recentMessage are set only when currentUserId is non-empty. Otherwise
        // chatDao keeps its earlier value, and message loading is skipped if that value is null.
        if (!StringUtils2.isEmpty(currentUserId)) {
            chatDao = ChatMessageDao.getInstance(currentUserId);
            chatSessionDao = RecentMessageDao.getInstance(currentUserId);
            recentMessage = getRecentMessageDao().getByUserId(userId);
            // chatUserId is static, so it is shared by every instance and keeps the previous
            // partner when userId is empty.
            if (!StringUtils2.isEmpty(userId)) {
                chatUserId = userId;
            }
        }

        if (chatDao != null) {
            loadChatMessages();
        }

        messageListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered, so this flag limits the sizing work to the first
                // layout after each initChat.
                if (!hasLayoutReady) {
                    giftCount = messageListView.getWidth();
                    keywordViewHeight = messageListView.getHeight();
                    animationY = messageListView.getHeight() / 2;
                    chatAdapter.setListHeightInfo(new ListHeightInfo(messageListView.getHeight()));
                    hasLayoutReady = true;
                    // Header and footer each take half of the list height minus an offset. For
                    // example, a 1200 px list with clickCount 200 gives a 500 px header.
                    listItemLayoutParams.height = (messageListView.getHeight() - clickCount) / 2;
                    footerLayoutParams.height = (messageListView.getHeight() - bottomOffset) / 2;
                    headerPlaceholderLayout.setLayoutParams(listItemLayoutParams);
                    bottomPanel.setLayoutParams(footerLayoutParams);
                    layoutRadialMenu(animationX / 2f, (float) animationY);
                    updateMessageStates();
                    // The adapter is bound only after the list has a measured height.
                    // ListHeightInfo and the placeholder sizes depend on it.
                    NewChatActivity.bindListAdapter(NewChatActivity.this, chatAdapter);
                    scrollToBottom(true);
                }
            }
        });

        titleTextView = titleBarAnimation.getTextTitle();
        distanceText = titleBarAnimation.getTvTitleDistance();
        distanceText.setOnClickListener(v -> NewChatActivity.this.checkNoHeartClick());
        titleTextView.setOnClickListener(v -> {
            if (NewChatActivity.this.checkNoHeartClick()) return;
            Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
            intent.putExtra("comefrom", "message");
            intent.putExtra("userid", chatUserId);
            startActivity(intent);
        });

        distanceText2 = StringUtils2.nullToEmpty(getIntent().getStringExtra("distance"));
        // Only the exact string "0.0km" is replaced, so a zero distance reads as 0.01km.
        if ("0.0km".equals(distanceText2)) {
            distanceText2 = "0.01km";
        }
        // Null when the extra is absent.
        chatSubject = getIntent().getStringExtra("friendShowName");

        lastOnlineTime = "";
        lastOnlineSetting = "";
        lastOnlineTitle = "";

        if (!StringUtils2.isEmpty(chatUserId)) {
            // In call mode the cached user info is not loaded here, so the blocks below that need
            // userInfo run only if it was set earlier.
            if (!isCallMode) {
                userInfo = new UserInfoCache().getUserInfo(chatUserId);
                setTitleVisible(true);

                giftMultiView.setmUserInfo(userInfo);
            }
            Logger.debug("NewChatActivity", "查询出对方信息");
            if (userInfo != null) {
                lastOnlineTime = userInfo.getLast_online_time();
                lastOnlineSetting = userInfo.getLast_online_time_setting();
                lastOnlineTitle = userInfo.getLast_online_time_title();
                Logger.debug("NewChatActivity", "查询出对方信息不为null" + userInfo.getUserid() + ",亲密度:" + userInfo.getFriendly());
                updateDisplayName();

                chatMode = 1;
                if (StringUtils2.isNotEmpty(userInfo.getFriendly())) {
                    // The friendliness tip needs a non-empty friendly value and the red-heart or
                    // no-heart-box option. When the option is only the red heart, the tip also
                    // needs the banner to be gone.
                    if ((isRedHeartIconEnabled() || isNoHeartBox())) {
                        if (bannerLayout.getVisibility() == View.GONE || isNoHeartBox()) {
                            String toastText = getFriendlyText();
                            showFriendlyTip(userInfo.getFriendly(), toastText);
                        }
                    }
                }

                if (chatMode == 1 || isCallMode) {
                    callStatusText.setVisibility(View.GONE);
                    callHintText.clearAnimation();
                    callHintText.setVisibility(View.GONE);
                    callButton.setVisibility(View.VISIBLE);
                } else {
                    showCallStatusHint();
                }

                chatAdapter.setUserInfo(userInfo);
            }

            requestNearbyUsers();
        }

        updateHintText();
        if (isCallMode) {
            // In call mode the partner's name is replaced by "有缘人" while the chat-mode flag is on,
            // unless retry is allowed or the user is VIP.
            if (UserConstants.getchatMode() && !canRetryCall && !isVipUser) {
                setTitleNickname("有缘人");
            } else {
                setTitleNickname(chatSubject);
            }
        } else {
            setTitleNickname(chatSubject);
        }
        distanceText.setText(distanceText2);
        updateTitleBar();

        // Clears the room flag for this partner and tells other screens to recount unread
        // messages.
        getRecentMessageDao().updateRoomFlag(chatUserId, 0);
        sendBroadcast(new Intent(BroadcastActions.ACTION_UPDATE_UNREAD));

        // The call button is shown whenever user info is missing or in call mode, in addition to
        // chat mode 1.
        if (chatMode == 1 || userInfo == null || isCallMode) {
            callStatusText.setVisibility(View.GONE);
            callHintText.clearAnimation();
            callHintText.setVisibility(View.GONE);
            callButton.setVisibility(View.VISIBLE);
        }

        chatInfoMap = new UserPropertyDao().getPropertyMap(chatUserId);
        updateChatRedPoint();
        restoreUserCacheExt();
    }

    private void clearTopMessage() {
        if (UserManager.getInstance().getTopMessage() != null) {
            UserManager.getInstance().setTopMessage((NewchatTopMessage) null);
        }
    }

    public void hideExtraViews() {
        if (recyclerView != null) {
            setListVisibility(View.GONE);
        }
        if (chatRoomBanner != null) {
            hideChatRoomBanner();
        }
        updateVideoButtonVisibility();
    }

    /**
     * The field is nulled, so a second call does nothing.
     */
    public void dismissLoadingProgress() {
        if (loadingProgress2 != null) {
            loadingProgress2.dismiss();
            loadingProgress2 = null;
        }
    }

    public boolean isInCallMode() {
        return isCallMode;
    }

    public boolean isRetryCallAllowed() {
        return canRetryCall;
    }

    public boolean isBottomPanelShown() {
        return bottomPanelShown;
    }

    /**
     * 抖动，引起用户注意
     */
    public void shakeIntimacyTip() {
        // Rises from 0 to 5dp in 640 ms and repeats 3 times in REVERSE mode. That makes 4 passes,
        // about 2560 ms, and an even pass count, so the tip ends back at translation 0.
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(0.0f, DensityUtils.dp2px(this, 5.0f));
        animator.setDuration(640);
        animator.setRepeatCount(3);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (checkInfoLayout != null) {
                    if (checkInfoLayout.getVisibility() == View.VISIBLE) {
                        checkInfoLayout.setTranslationY((float) animation.getAnimatedValue());
                    }
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The stored value is in seconds and is scaled to milliseconds. The default "1.72"
                // gives 1720 ms, and 1.72 is also used when the stored string does not parse. The
                // key joins the own user id with the partner id, so each chat partner has its own
                // value. When chatUserId is empty, userInfo is read instead and must then be
                // non-null.
                int delayMillis = (int) (1000 * StringUtils2.parseDouble(StringUtil.isNotEmpty(chatUserId) ?
                        PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TIME" + UserManager.getInstance().getUserId() + chatUserId, "1.72") :
                        PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TIME" + UserManager.getInstance().getUserId() + userInfo.getUserid(), "1.72"), 1.72));
                if (checkInfoLayout != null) {
                    if (checkInfoLayout.getVisibility() == View.VISIBLE) {
                        checkInfoLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed hide can fire after the screen is closing, so it
                                // does nothing then.
                                if (isFinishing()) {
                                    return;
                                }
                                if (checkInfoLayout != null) {
                                    if (checkInfoLayout.getVisibility() == View.VISIBLE) {
                                        hideIntimacyTip();
                                    }
                                }
                            }
                        }, delayMillis);

                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Hiding the tip stops the shake at the next repeat. On Android, cancel() also
                // runs onAnimationEnd, so the hide timer is still posted, but it only acts while
                // the tip is visible.
                if (checkInfoLayout != null) {
                    if (checkInfoLayout.getVisibility() == View.GONE) {
                        animation.cancel();
                    }
                }
            }
        });
        animator.start();
    }

    public void onCameraClick() {
        // Defaults to true when the config or its private_popup value is missing. Only a present
        // value other than "1" turns it off.
        boolean permission = ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getImg_secretary_popup_set() != null ? !StringUtil.isEmpty(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getPrivate_popup()) ? ("1".equals(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getPrivate_popup()) ? true : false) : true : true;
        // The picture tips dialog keeps appearing until the stored preference flag is set to true.
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("common_key_chat_picture_pop_tips", false) && permission) {
            Intent intent = new Intent(this, PictureDialogActivity.class);
            intent.putExtra("from", "NewChatActivity");
            intent.putExtra("opentype", "1");
            startActivity(intent);
        } else {
            setListPosition(2);
        }
    }

    public void onVoiceRecordClick() {
        setListPosition(5);
    }

    public void onPrivatePictureClick() {
        // Same rule as the camera path, using secret_popup and its own preference key.
        boolean permission = ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getImg_secretary_popup_set() != null ? !StringUtil.isEmpty(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getSecret_popup()) ? ("1".equals(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getSecret_popup()) ? true : false) : true : true;
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("common_key_private_chat_picture_pop_tips", false) && permission) {
            Intent intent = new Intent(this, PictureDialogActivity.class);
            intent.putExtra("from", "NewChatActivity_private");
            startActivity(intent);
        } else {
            reloadMessages();
        }
    }

    public void startRingAndVibrate() {
        int ringerModel = ControlStateManager.getInstance().getAudioManager().getRingerMode();
        // Ringer mode 0 is silent, so vibration starts in vibrate and normal modes.
        if (ringerModel != 0) {
            try {
                if (null == vibrator) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (null != vibrator)
                    vibrator.vibrate(new long[]{700, 250, 700, 250}, 0);
            } catch (Exception e) {
            }
        }
        if (AudioManager.RINGER_MODE_VIBRATE == ringerModel) {
            try {
                if (null == vibrator) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (null != vibrator)
                    vibrator.vibrate(new long[]{700, 250, 700, 250}, 0);
            } catch (Exception e) {
            }
        }
        // Only normal mode also plays the looping ring and marks it as playing.
        if (AudioManager.RINGER_MODE_NORMAL == ringerModel) {
            setRingPlaying(true);
            CallUtils.playRing(this, R.raw.ring, true);
        }
    }

}
