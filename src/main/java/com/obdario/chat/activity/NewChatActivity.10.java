package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.common.CommonConfigBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.data.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.ui.adapter.QuickMsgAdapter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.manager.ChatRecordManager;
import com.obdario.chat.mvp.ChatContract;
import com.obdario.chat.mvp.ChatPresenter;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.utils.MediaHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.rxbus.RxBus;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ControlStateManager;
import com.obdario.control.util.ToastManager;
import com.obdario.express.manager.ExpressionCollectManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.live.entity.VideoInfoBean;
import com.obdario.match.task.MatchTask;
import com.obdario.nearby.asynctask.NearbyUserTask;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.obdario.user.model.UserInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.weihua.interfaces.WeihuaInterface;

import io.reactivex.Observable;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 聊天页面
 */
@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback,
        ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener,
        SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks,
        VideoTalkView.VideoTalkListener, ChatContract.FamilyEventListener, EmojiFragment.OnEmojiDeleteListener,
        EmojiFragment.OnEmojiDownloadListener, EmojiFragment.OnViewInitListener, EmojiFragment.OnFragmentInitListener,
        KeyboardHeightWatcher.KeyboardHeightListener, EmojiFragment.OnEmojiItemClickedListener,
        CommonStateListenerView.StateListener {

    public static String activeCallUserId = "";
    public static boolean isChatActivityShowing;
    public static String chatUserId = "";
    private AbsListView.LayoutParams listLayoutParams;
    private PowerManager powerManager;
    public ChatRoomBannerView chatRoomBanner;
    private PowerManager.WakeLock wakeLock;
    private SVGAImageView chatBallView;
    private FaceGifHelper faceGifHelper;
    private AutoHeightLayout autoHeightLayout;
    private XListView messageListView;
    public RelativeLayout animContainer;
    private Observable<EventMsg> eventMsgObservable;
    private ChatReplyView chatReplyView;
    private String pendingUserName;
    private boolean isFinishing;
    private CountdownTimer chatGameHelper;
    public ChatMessageAdapter chatAdapter;
    private TextView callStatusText;
    private int replyType;
    private EditText inputEditText;
    private Fragment currentFragment;
    private MediaHelper chatHelper;
    private FrameLayout contentFrame;
    private ToggleButton speakerToggle;
    private ToggleButton muteToggle;
    private ChatContract.Presenter chatPresenter;
    public Bitmap avatarBitmap;
    VideoChatGiftAnimView giftAnimView;
    private ChatMessageDao chatDao2;
    public RelativeLayout bannerLayout;
    private MultiTypeAdapter multiTypeAdapter;
    private QuickMsgGuideView quickMsgGuideView;
    private RecyclerView recyclerView2;
    private TextView hintText;
    private TextView hintText2;
    private ImageView avatarIcon;
    private QuickMsgAdapter quickMsgAdapter2;
    private TextView callHintText;
    private RxPermissions rxPermissions;
    private LinearLayout bottomLinearLayout;
    NearbyUserTask nearbyAsyncTask;
    private RelativeLayout chatInfoCardLayout;
    public VideoTalkView videoTalkView;
    Button callButton;
    private TextView inputView;
    private ImageView changeIcon;
    private List<QinmiduViewConfig> viewConfigs;
    private KeyboardHeightWatcher gestureHelper;
    UserInfo userInfo = null;
    Timer callTimer = null;
    private TimerTask callTimerTask = null;
    private Animation animation = null;
    private int chatMode = 0;
    public boolean fromCallFlag = false;
    String photoPath = null;
    private String cropPhotoPath = null;
    private boolean isPanelOpen = false;
    boolean isCallMode = false;
    private boolean isFirstResume = true;
    private Callback.Cancelable requestCancelable = null;
    boolean isBubbleShown = false;
    private float touchStartY = 0.0F;
    private int lastScrollPosition = 0;
    private int quickMsgCount = 0;
    private int loadType = 0;
    private List<MatchQuickMessageBean> quickMessages = new ArrayList<>();
    private List<MatchQuickMessageBean> matchQuickMessages = new ArrayList<>();
    private boolean isAnimationEnabled;
    private CommonConfigBean configBean;
    private long searchLongId;
    private boolean isFromSearch;
    private boolean isCallTimeReached;
    private BroadcastReceiver broadcastReceiver;
    private boolean isCallUnlocked;

    /**
     * 处理拍照、裁剪、相册选择、定位等页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result code of 0 is Activity.RESULT_CANCELED, so a cancelled capture, crop or pick
        // sends nothing.
        if (resultCode == 0) {
            return;
        }
        try {
            // Request 1 re-crops the shot at photoPath and comes back as request 3; request 4 does
            // the same and comes back as 6. Both need photoPath to have been set before the camera
            // was started.
            if (requestCode == 1) {
                cropImage(Uri.fromFile(new File(photoPath)), 3);
                return;
            }
            if (requestCode == 4) {
                cropImage(Uri.fromFile(new File(photoPath)), 6);
                return;
            }
            // The crop output is read from cropPhotoPath, not from the returned intent; the intent
            // only has to be non-null.
            if (requestCode == 3 || requestCode == 6) {
                if (intent != null) {
                    if (Uri.fromFile(new File(cropPhotoPath)) == null) {
                        return;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(cropPhotoPath);
                    // Each send gets a fresh file named by the current time in milliseconds, as in
                    // <chatImagePath>/<millis>.jpg, so repeated sends never overwrite each other.
                    final String imagePath = PathConfig.chatImagePath + "/" + System.currentTimeMillis() + ".jpg";
                    File file = new File(PathConfig.imageCacheDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(imagePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    } catch (FileNotFoundException e) {
                        // 文件无法创建时不写入图片
                    } catch (Throwable e) {
                        // On any other failure the bitmap is freed before rethrowing; an Exception
                        // then ends in the outer catch, which returns without sending.
                        bitmap.recycle();
                        throw e;
                    } finally {
                        if (stream != null) {
                            stream.flush();
                            stream.close();
                        }
                    }
                    // The bitmap is freed only after the JPEG has been written.
                    bitmap.recycle();
                    if (imagePath != null) {
                        closeExpressPanel();
                        closeFunctionPanel();
                        isPanelOpen = false;
                        // The send runs 250 ms later on the list's thread, after both panels have
                        // been closed above. Request 3 sends a normal image and 6 a private one.
                        messageListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestCode == 3) {
                                    sendImageMessage(imagePath, imagePath.length());
                                }
                                if (requestCode == 6) {
                                    sendPrivateImageMessage(imagePath, imagePath.length());
                                }
                            }
                        }, 250L);
                        return;
                    }
                }
                return;
            }
            if (requestCode == 2) {
                if (intent != null) {
                    // Requests 2, 11, 5 and the non-video items of 188 all go through
                    // handleSelectedMedia with their own request code, so it can tell the sources
                    // apart.
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(intent)) {
                        handleSelectedMedia(requestCode, media);
                    }
                }
                return;
            }
            if (requestCode == 11) {
                if (intent != null) {
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(intent)) {
                        handleSelectedMedia(requestCode, media);
                    }
                }
                return;
            }
            if (requestCode == 10) {
                if (intent != null) {
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(intent)) {
                        try {
                            String path = media.getPath();
                            // A path containing '#' is replaced by its third '#'-separated part,
                            // e.g. "x#y#/a.mp4" gives "/a.mp4". With fewer than two '#' this
                            // throws; here the per-item catch skips only that video.
                            if (path.contains("#")) {
                                path = path.split("#")[2];
                            }
                            MessageExt ext = new MessageExt();
                            VideoInfoBean bean = new VideoInfoBean();
                            // The duration is set both before and after fillVideoInfo, so the
                            // picker's duration is the value kept even if fillVideoInfo writes
                            // video_time.
                            bean.setVideo_time("" + media.getDuration());
                            VideoInfoHelper.getInstance().fillVideoInfo(bean, path);
                            // is_burn is "1" when the item was marked private in the picker, else
                            // "0".
                            bean.setIs_burn(media.isCheckPrivate() ? "1" : "0");
                            bean.setVideo_time("" + media.getDuration());
                            ext.setVideo_info(bean);
                            sendExtMessage(path, 0L, ext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The list is refreshed once, after every picked video has been sent.
                    refreshMessageList();
                }
                return;
            }
            if (requestCode == 188) {
                if (intent != null) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(intent);
                    // An empty or null selection sends nothing.
                    if (list != null && list.size() > 0) {
                        for (LocalMedia media : list) {
                            // Videos are sent as ext messages with video info; any other media
                            // type falls through to handleSelectedMedia.
                            if (PictureMimeType.ofVideo() == media.getMimeType()) {
                                String path = media.getPath();
                                // Same '#' rule as request 10, but a failure here reaches the
                                // outer catch and drops the remaining items.
                                if (path.contains("#")) {
                                    path = path.split("#")[2];
                                }
                                MessageExt ext = new MessageExt();
                                VideoInfoBean bean = new VideoInfoBean();
                                bean.setVideo_time("" + media.getDuration());
                                VideoInfoHelper.getInstance().fillVideoInfo(bean, path);
                                bean.setIs_burn(media.isCheckPrivate() ? "1" : "0");
                                bean.setVideo_time("" + media.getDuration());
                                ext.setVideo_info(bean);
                                sendExtMessage(path, 0L, ext);
                                continue;
                            }
                            handleSelectedMedia(requestCode, media);
                        }
                        return;
                    }
                }
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Request 5 has its own catch, so one bad item stops the loop without escaping the method.
        if (requestCode == 5) {
            if (intent != null) {
                try {
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(intent)) {
                        handleSelectedMedia(requestCode, media);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 7) {
            if (intent == null) {
                return;
            }
            Serializable serializableExtra = intent.getSerializableExtra("KEY_POSITION_INFO");
            // Only a PositionInfo extra sends a location; anything else is ignored.
            if (serializableExtra instanceof PositionInfo) {
                sendLocationMessage((PositionInfo) serializableExtra);
            }
        } else if (requestCode == 9911) {
            handleRechargeResult();
        } else if (requestCode == 8) {
            handleSettingResult();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.obdario.R.id.backButton:
                // The back button toggles the input mode: when inputView is visible it switches to
                // voice and hides the keyboard, otherwise it switches to text and closes panels
                // and the reply bar.
                if (inputView.getVisibility() == View.VISIBLE) {
                    showVoiceInput();
                    changeIcon.setVisibility(View.VISIBLE);
                    KeyboardUtil.hideKeyboard(this, inputEditText);
                    break;
                }
                showTextInput();
                changeIcon.setVisibility(View.GONE);
                closeInputPanels();
                hideReplyView();
                break;
            case com.obdario.R.id.btn_call:
                if (CommonUtils.isForbidden("2")) {
                    return;
                }
                // A new call starts only while no call is active; activeCallUserId is static and
                // is cleared back to "" in onDestroy.
                if (StringUtils2.isEmpty(activeCallUserId)) {
                    hintText2.clearAnimation();
                    hintText2.setVisibility(View.GONE);
                    hintText.clearAnimation();
                    hintText.setVisibility(View.GONE);
                    // The button is re-enabled after 1000 ms.
                    callButton.setEnabled(false);
                    // 防止连续点击拨打
                    callButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callButton.setEnabled(true);
                        }
                    }, 1000L);
                    startCall();
                    // The call flag for this user is reset to 0 only outside chat mode 1 and
                    // outside call mode.
                    if (chatMode != 1 && !isCallMode) {
                        chatDao2.updateCallFlag(chatUserId, 0);
                    }
                    break;
                }
                ToastManager.getInstance(this).showToast(this, "正在通话中");
                break;
            case com.obdario.R.id.btn_function:
                // In call mode with UserConstants.getchatMode() set, the panel stays locked until
                // the call is unlocked or the required call time has been reached.
                if (isCallMode && UserConstants.getchatMode()) {
                    if (!isCallUnlocked && !isCallTimeReached) {
                        ToastManager.getInstance(this)
                                .showCenterToast(this, "通话" + getUnlockMinutes() + "分钟后再试");
                        break;
                    }
                    hintText2.clearAnimation();
                    hintText2.setVisibility(View.GONE);
                    hintText.clearAnimation();
                    hintText.setVisibility(View.GONE);
                    showFunctionPanel(true);
                    break;
                }
                hintText2.clearAnimation();
                hintText2.setVisibility(View.GONE);
                hintText.clearAnimation();
                hintText.setVisibility(View.GONE);
                showFunctionPanel(true);
                break;
            case com.obdario.R.id.btn_mute:
                // A ToggleButton flips its checked state before onClick runs, so isChecked() is
                // the state just chosen.
                if (muteToggle.isChecked()) {
                    WeihuaInterface.setMicMute(true);
                    break;
                }
                WeihuaInterface.setMicMute(false);
                break;
            case com.obdario.R.id.btn_speakon:
                if (speakerToggle.isChecked()) {
                    setSpeakerOn(true);
                    break;
                }
                setSpeakerOn(false);
                break;
            case com.obdario.R.id.iv_love_tree:
                {
                    UserInfo info = this.userInfo;
                    // The love tree link is opened only when user info and its love tree are both
                    // loaded.
                    if (info != null && info.getLove_tree() != null) {
                        DeepLinkHandler.handle(this.userInfo.getLove_tree().getAct_url(), this);
                    }
                    break;
                }
            case com.obdario.R.id.iv_reply_close:
                hideReplyView();
                break;
            case com.obdario.R.id.quick_message_btn:
                {
                    Intent intent = new Intent(this, QuickMessageListActivity.class);
                    intent.putExtra("KEY_CHAT_USER_ID", chatUserId);
                    startActivity(intent);
                    break;
                }
            case com.obdario.R.id.sendButton:
                UmengTracker.onEvent(UmengTracker.EVENT_SEND_MESSAGE);
                // While the reply bar is visible, the text goes out as a reply quoting the shown
                // name and content.
                if (chatReplyView.getVisibility() == View.VISIBLE) {
                    sendReplyMessage(inputEditText.getText().toString().trim(), replyType,
                            chatReplyView.getReplyName(), chatReplyView.getReplyContent());
                    break;
                }
                sendTextMessage(inputEditText.getText().toString().trim());
                break;
            case com.obdario.R.id.send_gift_btn:
                {
                    // The keyboard is closed in a posted runnable, while the gift panel is shown
                    // right away.
                    inputEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.closeKeyboard(NewChatActivity.this, inputEditText);
                        }
                    });
                    showGiftPanel();
                    break;
                }
            case com.obdario.R.id.unread_msg_view:
                scrollToUnreadMessage(false);
                break;
            default:
                break;
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // The presenter's constructor has to hand itself back into chatPresenter; the next line
        // relies on it.
        new ChatPresenter(this);
        this.chatPresenter.start();
        rxPermissions = new RxPermissions(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        faceGifHelper = new FaceGifHelper(this);

        powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT keeps the screen on while the lock is held, ACQUIRE_CAUSES_WAKEUP turns it
        // on at acquire time, and ON_AFTER_RELEASE keeps it lit a little after release.
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
        quickMsgCount = this.getIntent().getIntExtra("KEY_USERINFO_BASE", 0);
        pendingUserName = this.getIntent().getStringExtra("createTime");

        // 搜索列表传过来的数据
        searchLongId = this.getIntent().getLongExtra("KEY_ID", -1L);
        isFromSearch = this.getIntent().getBooleanExtra("KEY_IS_FROM_SEARCH", false);
        Logger.log("NewChatActivity", "消息排序", "取值searchLongId:" + searchLongId);

        initFindViewById();

        ControlStateManager.getInstance().reset();

        isActive = false;

        setContentView(com.obdario.R.layout.activity_newchat_new);

        // The keyboard height watcher exists only with an immersive status bar, so gestureHelper
        // stays null otherwise.
        if (!UserManager.immersiveStatusBar) {
            disableTranslucentStatusBarEffects();
        } else {
            gestureHelper = new KeyboardHeightWatcher(this);
            gestureHelper.setListener(this);
            ActivityHelper.setTranslucentStatus(this);
            View view = findViewById(com.mianmian.liao.R.id.statusBarTintView);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The tint view grows by the status bar height so content is laid out below the
            // translucent status bar.
            layoutParams.height += DensityUtils.getStatusBarHeight();
            view.setLayoutParams(layoutParams);
        }

        ChatRecordManager.getInstance().setEnabled(false);
        AvatarFrameManager.getInstance().load();

        viewConfigs = chatPresenter.getViewConfigs();
        // The animation is on when the stored rule is "1", which is also the default when nothing
        // is stored.
        isAnimationEnabled = "1".equals(PreferenceHelper.getInstance().getString("common_KEY_MSG_TIPS_EXPIRED_RULE", "1"));
        init();
        this.chatPresenter.loadInitData();
        if (searchLongId == -1L) {
            loadLocalMessages();
        }
        registerReceivers();
        handleIntent(getIntent());
        initObservers();

        // The SVGA cache is cleared before the config is reloaded, so no stale entries are used
        // with the new config.
        SvgaResourceManager.getInstance().clearCache();
        SvgaResourceManager.getInstance().loadConfig();

        initQuickMessages();
        loadChatUserInfo();
        checkCallState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopVoicePlayback(true);
        // The draft and the recent-message entry are saved only when isFinishing is false. Errors
        // are swallowed so the rest of the teardown still runs.
        if (!isFinishing) {
            try {
                saveDraft();
                updateRecentMessage();
            } catch (Exception e) {
            }
        }
        AppLogs.log("Chat_", "newChatActivity_onDestroy");
        WeihuaInterface.setMessageCallback(null);
        // The speaker is switched back on when leaving.
        setSpeakerOn(true);
        if (callTimer != null) {
            callTimer.cancel();
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
        }

        if (requestCancelable != null) {
            requestCancelable.cancel();
            requestCancelable = null;
        }
        // This must stay paired with registerReceivers in onCreate; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        // These statics are shared by every instance and are reset here, so a later page does not
        // see this one's call.
        isChatActivityShowing = false;
        activeCallUserId = "";
        // 关闭通知
        NotifyUtil.cancelNotification(261);
        isBubbleShown = false;
        // Leaving call mode resets the service's call status to "0"; a page opened from a call
        // also starts a MatchTask with ("1", "1").
        if (isCallMode) {
            AudioChatService.callStatus = "0";
            if (fromCallFlag) {
                MatchTask matchTask = new MatchTask(this);
                matchTask.execute("1", "1");
            }
        }

        if (giftAnimView != null) {
            giftAnimView.stop();
        }

        if (eventMsgObservable != null) {
            RxBus.getInstance().unregister(NewChatActivity.class.getName(), eventMsgObservable);
        }

        // Unguarded: chatHelper, quickMsgGuideView and chatBallView must have been created during
        // setup.
        chatHelper.release();

        faceGifHelper.stop();

        faceGifHelper.clear();

        if (chatAdapter != null) {
            chatAdapter.release();
        }
        // commitAllowingStateLoss is required because state may already be saved by now, and a
        // plain commit would throw IllegalStateException.
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null)
                transaction.detach(currentFragment);
            transaction.commitAllowingStateLoss();
        }

        releaseTimers();

        if (nearbyAsyncTask != null)
            nearbyAsyncTask.cancelTask();

        ExpressionCollectManager.getInstance().release();

        if (chatRoomBanner != null) {
            chatRoomBanner.stopScroll();
        }
        quickMsgGuideView.dismiss();

        chatPresenter.destroy();
        chatBallView.b();
        if (chatGameHelper != null) {
            /** 关闭定时器 */
            chatGameHelper.cancel();
        }

        if (videoTalkView != null) {
            videoTalkView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume up returns false without calling super, while volume down falls through
                // to super.onKeyDown.
                adjustVolume();
                return false;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume();
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back closes one layer per press, in this order: red packet fragment, live red
                // packet, gift fragment, small video recorder, input panels, quick message guide.
                // The page finishes only when none of them is open.
                Fragment fragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
                if (fragment != null && fragment.isAdded()) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                    try {
                        fragmentManager.popBackStack();
                    } catch (Exception e) {
                    }
                    // The scroll position is reset to 0 after the red packet fragment closes.
                    lastScrollPosition = 0;
                    return false;
                }

                if (dismissLiveRedPacket()) {
                    return false;
                }

                if (hideGiftFragment()) {
                    return false;
                }

                Fragment smallVideoFragment = getSmallVideoFragment();
                if (smallVideoFragment != null && smallVideoFragment.isAdded()) {
                    refreshChatPage();
                    return false;
                }

                if (autoHeightLayout.isPanelShown()) {
                    closeInputPanels();
                    return false;
                }

                // When the guide is shown, the press is consumed and the page stays open.
                if (showQuickGuideIfNeeded()) {
                    return true;
                }

                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
