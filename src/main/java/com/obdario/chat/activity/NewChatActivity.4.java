package com.obdario.chat.activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.helper.NetworkHelper;
import com.rensavio.android.sdk.helper.TextHelper;
import com.rensavio.android.sdk.helper.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.storage.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.ui.adapter.QuickMsgAdapter;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.contract.FamilyContract;
import com.obdario.chat.dao.ChatDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.LightInfo;
import com.obdario.chat.model.bean.UnReceivedConfig;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.FloatGiftView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.AlbumLauncher;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.bean.TipsItem;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.task.listener.AsyncTaskCallback;
import com.obdario.task.listener.ChatEventCallback;
import com.obdario.user.model.UserFitDegreeBean;
import com.obdario.user.model.UserInfo;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Chat screen reached through the router path below and subscribed to app events. The call id and
 * partner id are static, so they outlive any one instance and are read from timer threads.
 */
@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback,
        ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyContract.FamilyEventListener, EmojiFragment.EmojiSendListener,
        EmojiFragment.EmojiPanelListener, EmojiFragment.EmojiStateListener, EmojiFragment.EmojiActionListener, KeyboardHeightWatcher.OnHeightChangedListener,
        EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.OnStateChangedListener {
    /**
     * Read when the call timeout fires, not when it is scheduled, so a change in between decides
     * whether the timeout acts.
     */
    public static String callMessageId = "";
    /**
     * Also part of the per-user preference keys in handleCallClick and the target of family
     * sharing.
     */
    public static String chatUserId = "";
    public static final int PERMISSION_REQUEST_CODE = 2;
    private LinearLayout extraLayout;
    private FrameLayout heartCpLayout;
    RelativeLayout layoutCenter;
    private ImageView leftAvatarImage;
    private ImageView enteringImage;
    private FrameLayout enteringLayout;
    private ImageView rightAvatarImage;
    private PowerManager powerManager;
    private Timer callTimeoutTimer;
    private TextView friendValueText;
    private FloatGiftView floatGiftView;
    private TimerTask callTimeoutTask;
    private String chatSource;
    private UnReadMsgView unReadMsgView;
    private String chatFrom;
    private boolean firstLoad;
    private FrameLayout panelContainer;
    private boolean scrolledToBottom;
    public RelativeLayout rootLayout;
    private boolean inCall;
    private String chatExtra;
    private boolean pausedState;
    private CountdownTimer countdownTimer;
    public ChatMessageAdapter chatAdapter;
    private ChatMessage pendingMessage;
    private EditText inputEditText;
    private boolean viewReady;
    int pickRequestCode;
    private TextView friendlyTitleText;
    View friendlyNewLayout;
    private TextView friendlyExtText;
    private TextView friendlyNewText;
    private FrameLayout fragmentContainer;
    private FamilyContract.Presenter familyPresenter;
    private TextView onlineTimeText;
    private ChatDao chatDao;
    private ImageView rightRedPointImage;
    private RensaVioSVGAImageView boomLightImage;
    private RecyclerView quickMsgRecyclerView;
    private RensaVioSVGAImageView boomLightDownImage;
    private QuickMsgAdapter quickMsgAdapter;
    private TextView callStatusText;
    private RecyclerView quickMsgVerticalRecyclerView;
    private TextView callHintText;
    private View maskView;
    private QuickMsgAdapter quickMsgVerticalAdapter;
    private TextView quickMsgMoreText;
    private TextView quickMsgHiddenText;
    private RxPermissions rxPermissions;
    private LinearLayout quickMsgVerticalLayout;
    private RelativeLayout quickMsgHorizontalLayout;
    private View cpCenterLayout;
    Button callButton;
    ChatTitleBarAnimation titleBar;
    private ImageView cpHeartImage;
    private TextView subtitleText;
    private ImageView inputIconImage;
    private TextView cpLevelInfoText;
    private TextView cpValueText;
    private View cpValueLayout;
    private TextView cpValueDescText;
    UserInfo userInfo = null;
    private int enterType = 0;
    private boolean showMask = false;
    private Vibrator vibrator = null;
    private TextView titlePointText = null;
    boolean isSystemChat = false;
    private org.xutils.common.Callback.Cancelable httpRequest = null;
    private float lastTouchY = 0.0F;
    private int scrollOffset = 0;
    private int scrollPosition = 0;
    private EnteringHelper enteringHelper = new EnteringHelper();
    private String shareBody = "";
    private List<MatchQuickMessageBean> matchQuickMessages = new ArrayList<>();
    private List<MatchQuickMessageBean> verticalQuickMessages = new ArrayList<>();
    private int pageSize = 100;
    private String onlineTime;
    /**
     * Set only by initWordLimit; always positive afterwards.
     */
    private int maxInputBytes;
    private boolean recording;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    private View.OnTouchListener voiceTouchListener;
    private boolean freeRequestRunning;

    /**
     * Horizontal quick-message row, backed directly by matchQuickMessages, so changes to that list
     * show after the adapter is notified.
     */
    private void initQuickMsgHorizontal() {
        quickMsgAdapter = new QuickMsgAdapter(matchQuickMessages);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(0);
        quickMsgRecyclerView.setLayoutManager(manager);
        quickMsgRecyclerView.setAdapter(quickMsgAdapter);
        quickMsgRecyclerView.setVisibility(0);
        quickMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is taken from the adapter's own data at the clicked position, not from
                // the field list.
                MatchQuickMessageBean bean = (MatchQuickMessageBean) adapter.getData().get(position);
                Logger.debug("NewChatActivity", "bean:" + bean.value);
                NewChatActivity.this.sendQuickMessage(bean);
            }
        });
    }

    /**
     * On API 23 and above recording starts only after the runtime grant arrives asynchronously.
     * Below that, permissions are granted at install and recording starts at once.
     */
    private boolean checkRecordAudioPermission() {
        boolean[] result = {false};
        if (Build.VERSION.SDK_INT > 22) {
            // Created lazily and reused for later requests from this screen.
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(this);
            }
            rxPermissions.request("android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
                @Override
                public void onNext(Boolean granted) {
                    AppLogs.log("Dana", "aBoolean==" + granted);
                    // A denial shows the settings dialog instead of recording, for RECORD_AUDIO
                    // only.
                    if (granted) {
                        NewChatActivity.this.startVoiceRecord();
                    } else {
                        PermissionChecker2.showPermissionDeniedDialog(NewChatActivity.this, 1,
                                "\u9762\u9762\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u5f55\u97f3\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u9762\u9762-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                                new String[]{"android.permission.RECORD_AUDIO"});
                    }
                }

                @Override
                public void onComplete() {}

                @Override
                public void onError(Throwable error) {}

                @Override
                public void onSubscribe(Disposable disposable) {}
            });
        } else {
            startVoiceRecord();
        }
        return result[0];
    }

    /**
     * Must run before initQuickMsgHorizontal and initQuickMsgVertical, which use the RecyclerViews
     * found here.
     */
    private void initQuickMsgViews() {
        quickMsgRecyclerView = (RecyclerView) findViewById(com.obdario.R.id.recyclerViewQuickMsg);
        quickMsgVerticalRecyclerView = (RecyclerView) findViewById(com.obdario.R.id.recyclerViewQuickMsgV);
        quickMsgMoreText = (TextView) findViewById(com.obdario.R.id.textQuickMsgActionMore);
        quickMsgHiddenText = (TextView) findViewById(com.obdario.R.id.textViewQuickMsgHidden);
        quickMsgVerticalLayout = (LinearLayout) findViewById(com.obdario.R.id.layoutQuickMsgVertical);
        quickMsgHorizontalLayout = (RelativeLayout) findViewById(com.obdario.R.id.layoutQuickMsgHorizontal);
        quickMsgMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewChatActivity activity = NewChatActivity.this;
                // The keyboard and input panels are closed first, so the vertical list does not
                // open under them.
                KeyboardUtil.hideSoftInput(activity, activity.quickMsgMoreText);
                NewChatActivity.this.hideInputPanels();
                NewChatActivity.this.showVerticalQuickMsg();
            }
        });
        quickMsgHiddenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses the "more" action: shows the horizontal row again, collapses the
                // vertical list and reopens the keyboard.
                NewChatActivity.this.quickMsgHorizontalLayout.setVisibility(0);
                NewChatActivity.this.quickMsgVerticalLayout.setVisibility(8);
                NewChatActivity.this.setQuickMsgExpanded(false);
                NewChatActivity activity = NewChatActivity.this;
                KeyboardUtil.showSoftInput(activity, activity.quickMsgMoreText);
            }
        });
    }

    /**
     * The call message is looked up once and captured, so the task sees state changes made on that
     * same object until it fires.
     */
    private void startCallTimeoutTimer() {
        ChatMessage callMessage = chatAdapter.getMessageByMsgId(callMessageId);
        callTimeoutTimer = new Timer();
        callTimeoutTask = new TimerTask() {
            // Runs on the Timer's own thread, so it only posts messages to uiHandler and never
            // touches views.
            @Override
            public void run() {
                if (!StringUtils2.v(NewChatActivity.callMessageId) && !StringUtils2.v(callMessage.getMsgID())) {
                    ChatMessage message = callMessage;
                    if (message != null) {
                        // A message addressed to the chat partner is the outgoing side and reacts
                        // in states 13 or 20. Any other message reacts only in state 12.
                        if (message.getToUserid() != null && callMessage.getToUserid().equals(NewChatActivity.chatUserId)) {
                            if (callMessage.getState() == 13 || callMessage.getState() == 20) {
                                AppLogs.log("Robin", "\u4e3b\u53eb\u5f00\u59cb\u4e3b\u52a8\u8d85\u65f6\uff1a");
                                // 11 is the outgoing-side timeout message; 12 below is the
                                // incoming side.
                                NewChatActivity.this.uiHandler.sendEmptyMessage(11);
                            }
                        } else if (callMessage.getState() == 12) {
                            AppLogs.log("Robin", "\u88ab\u53eb\u5f00\u59cb\u4e3b\u52a8\u8d85\u65f6\uff1a");
                            NewChatActivity.this.uiHandler.sendEmptyMessage(12);
                        }
                    }
                }
            }
        };
        // Nothing is scheduled without a call message that has a recipient, so the task then never
        // runs.
        if (!StringUtils2.v(callMessageId) && callMessage != null && callMessage.getToUserid() != null) {
            // Calls to the chat partner time out after 67 s, calls from them after 60 s
            if (callMessage.getToUserid() != null && callMessage.getToUserid().equals(chatUserId)) {
                callTimeoutTimer.schedule(callTimeoutTask, 67000L);
            } else {
                callTimeoutTimer.schedule(callTimeoutTask, 60000L);
            }
        }
    }

    /**
     * Vertical variant of the quick-message list, backed by verticalQuickMessages. Clicks go
     * through the same sendQuickMessage path as the horizontal row.
     */
    private void initQuickMsgVertical() {
        quickMsgVerticalAdapter = new QuickMsgAdapter(verticalQuickMessages);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(1);
        quickMsgVerticalRecyclerView.setLayoutManager(manager);
        quickMsgVerticalRecyclerView.setAdapter(quickMsgVerticalAdapter);
        quickMsgVerticalRecyclerView.setVisibility(0);
        quickMsgVerticalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MatchQuickMessageBean bean = (MatchQuickMessageBean) adapter.getData().get(position);
                Logger.debug("NewChatActivity", "bean:" + bean.value);
                NewChatActivity.this.sendQuickMessage(bean);
            }
        });
    }

    private void handleCallClick() {
        // The flag is keyed by both the current user and the chat partner and defaults to "0". The
        // first click stores "1" and hides the red point, so this happens once per pair.
        if ("0".equals(PreferenceHelper.getInstance()
                .getString("chat_KEY_CHAT_BOTTOM_POINT_CALL_" + UserManager.getInstance().getUserId() + "_" + chatUserId, "0"))) {
            PreferenceHelper.getInstance()
                    .putString("chat_KEY_CHAT_BOTTOM_POINT_CALL_" + UserManager.getInstance().getUserId() + "_" + chatUserId,
                    "1");
            hideCallRedPoint();
        }
        // Runs after the red-point flag is stored, so the point stays cleared even when the call
        // is refused here.
        if (CommonUtils.isRestricted("2")) {
            return;
        }
        prepareCall();
        // Nothing below runs unless this check on callMessageId passes. The hints are cleared
        // before the new call starts.
        if (StringUtils2.v(callMessageId)) {
            callHintText.clearAnimation();
            callHintText.setVisibility(8);
            callStatusText.clearAnimation();
            callStatusText.setVisibility(8);
            // Blocks the button for 1000 ms, so a quick second tap cannot start another call.
            callButton.setEnabled(false);
            callButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewChatActivity.this.callButton.setEnabled(true);
                }
            }, 1000L);
            startCall();
            // The status update is skipped when enterType is 1 and in system chats.
            if (enterType != 1 && !isSystemChat) {
                chatDao.updateStatus(chatUserId, 0);
            }
        }
    }

    /**
     * maxInputBytes is the configured "other" word limit doubled, e.g. a limit of 200 gives 400.
     * With no config, or a result of zero or below, it falls back to 400.
     */
    private void initWordLimit() {
        int defaultLimit = 400;
        maxInputBytes = 400;
        if (ApplicationBase.getAppConfig().getWord_limit() != null) {
            maxInputBytes = StringUtils2.f(ApplicationBase.getAppConfig().getWord_limit().getOther()) * 2;
        }
        int limit = maxInputBytes;
        maxInputBytes = limit > 0 ? limit : defaultLimit;
    }

    /**
     * Stored value "1" opens the album launcher straight away; anything else, including no value,
     * shows a two-item picture/video dialog.
     */
    private void showPictureOrVideoPicker() {
        if ("1".equals(PreferenceHelper.getInstance().getString("common_KEY_CHAT_NEW_IMAGE_PICKER"))) {
            VideoConfig config = VideoConfigManager.getInstance().getVideoConfig();
            UserInfo info = this.userInfo;
            if (info != null) {
                // Video support and duration come from the partner's profile when it is loaded;
                // otherwise the config is used as returned.
                config.setSupport_video(info.getSupport_video());
                config.setTime_video(this.userInfo.getTime_video());
            }
            // Kept equal to the request code passed to openAlbum, so the result can be matched to
            // this launch.
            pickRequestCode = 188;
            AlbumLauncher.openAlbum(this, "3", true, config, true, 188);
            return;
        }
        ArrayList<TipsItem> list = new ArrayList<>();
        list.add(new TipsItem(1, "\u56fe\u7247", com.obdario.R.drawable.voice_picture_icon, 1));
        list.add(new TipsItem(2, "\u5c0f\u89c6\u9891",
                com.obdario.R.drawable.voice_video_icon, 1));
        DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
        dialog.setItems(list);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                TipsItem itemAtPosition = (TipsItem) parent.getItemAtPosition(position);
                if (itemAtPosition != null) {
                    int itemId = itemAtPosition.getId();
                    // Item id 1 opens the image picker and id 2 records video; other ids do
                    // nothing.
                    if (itemId != 1) {
                        if (itemId == 2) {
                            if (Build.VERSION.SDK_INT > 22) {
                                // The three permissions are passed as one dash-joined string. If
                                // any is missing, the permission screen opens and recording does
                                // not start on this tap.
                                if (!PermissionUtils.hasPermissions(NewChatActivity.this,
                                        "android.permission.CAMERA-android.permission.RECORD_AUDIO-android.permission.WRITE_EXTERNAL_STORAGE")) {
                                    ARouter.getInstance().build("/app/PermissionsActivity")
                                            .withString("KEY_PERMISSION",
                                            "android.permission.CAMERA-android.permission.RECORD_AUDIO-android.permission.WRITE_EXTERNAL_STORAGE")
                                            .navigation();
                                    return;
                                }
                                // Recording needs both camera and microphone granted (0 is
                                // PERMISSION_GRANTED); otherwise they are requested with request
                                // code 2, the same value as PERMISSION_REQUEST_CODE.
                                if (PermissionChecker2.checkSelfPermission(NewChatActivity.this, "android.permission.RECORD_AUDIO") == 0
                                        && PermissionChecker2.checkSelfPermission(NewChatActivity.this, "android.permission.CAMERA") == 0) {
                                    NewChatActivity.this.startVideoRecord();
                                } else {
                                    PermissionChecker2.requestPermissions(NewChatActivity.this,
                                            new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                                            2);
                                }
                            } else {
                                NewChatActivity.this.startVideoRecord();
                            }
                        }
                    } else {
                        NewChatActivity.this.openImagePicker();
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
    }

    /**
     * Binds the title bar's child views to fields. Must run before anything that uses the avatar,
     * red-point, CP or boom-light views.
     */
    private void initTitleBar() {
        friendlyTitleText = titleBar.getTv_title_friendly();
        titlePointText = titleBar.getTextViewPoint();
        layoutCenter = titleBar.getLayoutCenter();
        leftAvatarImage = titleBar.getImageLeftUserAvatarImage();
        rightAvatarImage = titleBar.getImageRightUserAvatarImage();
        enteringImage = titleBar.getIvEntering();
        enteringLayout = titleBar.getFlEntering();
        friendValueText = titleBar.getTextFriendValue();
        onlineTimeText = titleBar.getOnlineTimeTv();
        rightRedPointImage = titleBar.getIvRightRedPoint();
        boomLightImage = titleBar.getIvBoomLight();
        boomLightDownImage = titleBar.getIvBoomLightDown();
        cpCenterLayout = titleBar.getLayoutCenterCp();
        cpHeartImage = titleBar.getImageHeartCp();
        cpLevelInfoText = titleBar.getTvCpLevelInfo();
        heartCpLayout = titleBar.getFlHeartCp();
        cpValueText = titleBar.getTvCpValue();
        cpValueLayout = titleBar.getLayoutCpValue();
        cpValueDescText = titleBar.getTvCpValueDesc();
        friendlyNewLayout = titleBar.getRlFriendlyNew();
        friendlyExtText = titleBar.getTvTitleFriendlyExt();
        friendlyNewText = titleBar.getTvTitleFriendlyNew();
        titleBar.getImageLeftReturn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // interceptBack may consume the click; then the screen stays open and the call
                // status is kept.
                if (NewChatActivity.this.interceptBack()) {
                    return;
                }
                NewChatActivity.this.callStatusText.clearAnimation();
                NewChatActivity.this.callStatusText.setVisibility(8);
                NewChatActivity.this.finish();
            }
        });
        titleBar.getImageRightMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings open only once the partner's profile is loaded; before that the click
                // does nothing.
                if (NewChatActivity.this.userInfo != null) {
                    Intent intent = new Intent(NewChatActivity.this, ChatSettingActivity.class);
                    ChatSettingActivity.IntentBean bean = new ChatSettingActivity.IntentBean();
                    bean.setUserid(StringUtils2.l(NewChatActivity.this.userInfo.getUserid()));
                    bean.setNickname(StringUtils2.l(NewChatActivity.this.userInfo.getNickname()));
                    bean.setAvatar(StringUtils2.l(NewChatActivity.this.userInfo.getAvatar()));
                    bean.setIsfollowed(StringUtils2.l(NewChatActivity.this.userInfo.getIsfollowed()));
                    bean.setAvatar_verify(StringUtils2.l(NewChatActivity.this.userInfo.getAvatar_verify()));
                    bean.setRemark(StringUtils2.l(NewChatActivity.this.userInfo.getRemark()));
                    bean.setIntimacyConf(NewChatActivity.this.userInfo.getIntimacy_conf());
                    bean.setOnlineTime(NewChatActivity.this.onlineTime);
                    intent.putExtra("KEY_CHATSETTING", bean);
                    NewChatActivity.this.startActivity(intent);
                    // Opening settings while the red point is visible records it as clicked, so it
                    // stays hidden afterwards.
                    if (NewChatActivity.this.rightRedPointImage != null && NewChatActivity.this.rightRedPointImage.getVisibility() == 0) {
                        PreferenceHelper.getInstance().putBoolean("common_KEY_CHAT_RED_POINT_IS_CLICK", true);
                        NewChatActivity.this.hideRedPoint();
                    }
                }
            }
        });
        onlineTimeText.setOnClickListener(view -> checkNoHeartClick());
        friendlyNewLayout.setOnClickListener(view -> checkNoHeartClick());
    }

    /**
     * Returns while a previous free request is marked running. Without a network it shows a toast
     * and sends nothing.
     */
    private void requestFree() {
        if (freeRequestRunning) {
            return;
        }
        if (!NetworkHelper.isConnected(this)) {
            ToastUtil.show(getString(com.obdario.R.string.http_network_error));
            return;
        }
        sendCallRequest("free", chatUserId);
    }

    /**
     * Restores cached extras onto the loaded profile. Each field is parsed only when its stored
     * text is non-empty and not the literal "null", and values already on userInfo are kept
     * otherwise.
     */
    private void loadUserCacheExt() {
        if (userInfo == null) {
            return;
        }
        UserCacheExtEntity entity = CacheSetup.getInstance().getUserCacheExt(userInfo.getUserid());
        if (entity == null) {
            return;
        }
        GsonParse parser = new GsonParse();
        if (TextHelper.isNotEmpty(entity.getBoom_light_data()) && !"null".equals(entity.getBoom_light_data())) {
            userInfo.setLight_info(parser.fromJson(entity.getBoom_light_data(), LightInfo.class));
            // The boom light is refreshed only when cached light data was applied.
            updateBoomLight();
        }
        if (TextHelper.isNotEmpty(entity.getUnReceiveData()) && !"null".equals(entity.getUnReceiveData())) {
            userInfo.setUnreceived_config(parser.fromJson(entity.getUnReceiveData(), UnReceivedConfig.class));
        }
        if (TextHelper.isNotEmpty(entity.getHehunInfo()) && !"null".equals(entity.getHehunInfo())) {
            userInfo.setHehun_info(parser.fromJson(entity.getHehunInfo(), UserFitDegreeBean.class));
        }
    }

    private void cancelVibrate() {
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Shares this chat to the user's family 600 ms after start when the intent carries
     * "shareBody".
     */
    private void handleShareBody() {
        shareBody = getIntent().getStringExtra("shareBody");
        if (!TextUtils.isEmpty(shareBody)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(NewChatActivity.this.shareBody)) {
                        // Cleared before sharing, so the delayed task shares only once. Nothing is
                        // shared without a presenter or when the user has no family.
                        NewChatActivity.this.shareBody = "";
                        if (NewChatActivity.this.familyPresenter != null && ApplicationBase.getMyUserInfo().getFamily() != null) {
                            NewChatActivity.this.familyPresenter.shareToFamily(ApplicationBase.getMyUserInfo().getFamily().getId(), NewChatActivity.chatUserId);
                        }
                    }
                }
            }, 600L);
        }
    }

    /**
     * The mask is shown only when showMask is set. The input mode is switched to 1 before the
     * keyboard is hidden and the panel marked open.
     */
    private void hideKeyboardAndShowPanel() {
        if (showMask) {
            maskView.setVisibility(0);
        }
        setInputMode(1);
        KeyboardUtil.hideSoftInput(this, inputEditText);
        refreshInputPanel();
        inputIconImage.setVisibility(8);
        setPanelOpen(true);
    }

    // True when any message in the list has a comm type other than 19
    private boolean hasNonSystemMessage() {
        ChatMessageAdapter adapter = chatAdapter;
        boolean found = false;
        if (adapter != null && adapter.getMessageList() != null && chatAdapter.getMessageList().size() > 0) {
            for (int index = chatAdapter.getMessageList().size() - 1; index >= 0; index--) {
                if (19 != ((ChatMessage) chatAdapter.getMessageList().get(index)).getCommType()) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Light info on the profile shows the looping animation and makes it clickable. Without it
     * both boom-light images are hidden.
     */
    private void updateBoomLight() {
        UserInfo info = this.userInfo;
        if (info == null) {
            return;
        }
        if (info.getLight_info() != null) {
            boomLightImage.setInterceptDetachedFromWindow(true);
            boomLightImage.setLoops(-1);
            SvgaResourceManager.getInstance().load(this, boomLightImage, "boom/bt_baodeng_s.svga", null);
            boomLightImage.setVisibility(0);
            boomLightImage.setOnClickListener(view -> onBoomLightClick());
        } else {
            boomLightImage.setVisibility(8);
            boomLightDownImage.setVisibility(8);
        }
    }
}
