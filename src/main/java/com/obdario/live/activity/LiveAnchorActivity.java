/*
 * Runs the anchor's broadcast screen. A pre-start layout takes a title and share options. Once a
 * start request returns room credentials, a LiveStreamManager logs into the room and publishes the
 * camera, and a two-page pager shows the live overlay in its ContentFragment. Local broadcasts
 * start mic-link and PK sessions, which play a remote stream into a second view and set isLiving
 * or isPking; the stream listeners, the dialogs and endLiveSession return to solo publishing.
 * Server replies reach onTaskResult by request code, and finish and onDestroy stop the stream,
 * tell the server the live has ended and release the manager.
 */
package com.obdario.live.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.rtc.AvSignalManager;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.common.util.DisplayUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.faceunity.nama.FURenderer;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.base.data.json.JsonFields;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LivePkParentFragment;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.asynctask.EndLiveTask;
import com.obdario.live.asynctask.LiveConfigTask;
import com.obdario.live.asynctask.PkCleanupTask;
import com.obdario.live.asynctask.StartLiveTask;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.sdk.entity.RoomLoginInfo;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.RealNameTipsDialog;
import com.obdario.live.utils.FragmentUtils;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveMicLayout;
import com.obdario.live.view.LivePkLayout;
import com.obdario.live.view.LiveThreeFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.liveroom.manager.ActivityResolver;
import com.obdario.livecore.pk.PkStateManager;
import com.obdario.live.stream.LiveStreamManager;
import com.obdario.live.stream.StreamManagerHolder;
import com.obdario.live.stream.beautymode.BeautyModeUtils;
import com.obdario.share.data.ShareStats;
import com.obdario.userdata.cache.UserInfoCache;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Besides owning its views, the activity is the callback for its background tasks, which report
 * through onTaskResult and its siblings keyed by request code, and the click listener for its
 * buttons and share checkboxes. Most paths reach the overlay by casting fragments[1] to
 * ContentFragment, so initView must have run before any of them.
 */
public class LiveAnchorActivity extends BaseShareActivity implements ChatEventCallback, View.OnClickListener, AndroidFragmentApplication.Callbacks {
    private static final String TAG = "LiveAnchorActivity";
    /**
     * onTaskResult parses the reply for this code into liveRoomEntity, decodes it, then logs in
     * and publishes. The reply for code 103 below carries share data, cached settings and the PK
     * layout position.
     */
    public static final int REQUEST_ENTER_ROOM = 101;
    public static final int REQUEST_LIVE_DETAIL = 103;
    /**
     * These values are stored in pkEvent and sent as SEI text in the form room id, underscore,
     * value; for example room 8801 gives 8801_start_pk.
     */
    public static final String START_PK = "start_pk";
    public static final String END_PK = "end_pk";
    /**
     * Streaming mode read from settings. BeautyModeUtils.isPushUrlMode and isZegoMode checks on it
     * pick the publishing path throughout, and resetToRtcMode clears it when it swaps managers.
     */
    private String liveModel = "";
    private CustomizecLoadingProgress loadingDialog;
    private EditText titleEdit;
    private CheckBox pyqCheckBox;
    private CheckBox wechatCheckBox;
    private CheckBox qqCheckBox;
    private CheckBox qqZoneCheckBox;
    private Button startButton;
    private RelativeLayout beforeStartLayout;
    private RealNameTipsDialog realNameDialog;
    private CustomObdarioDialogs agreementDialog;
    /**
     * 分享类型   0：默认 1：qq 2：qq空间 3：微信 4：朋友圈
     */
    private int shareType = 0;
    /**
     * Share payload built in onTaskResult from live_share_main, with its placeholders filled.
     * While it is null the start button still records a shareType but launches no share.
     */
    private ShareEntity shareEntity;
    /**
     * Intent extra. When true, notifyLiveEnded asks the overlay to send room action 1 instead of
     * starting an EndLiveTask.
     */
    private boolean servicePk = false;
    private CustomViewPager viewPager;
    private TextView addressText;
    private FURenderer faceRenderer;
    private BeautyManager beautyManager;
    private LiveRoomEntity liveRoomEntity;
    private LiveLoadingFrameLayout loadingView;
    private TextView usernameText;
    private LinearLayout waterMarkLayout;
    private LinearLayout msIdLayout;
    /**
     * Time of the last CDN republish in endLiveSession. The publish listener ignores RECONNECTING
     * states for 3000 ms after it, and 0 means never suppress.
     */
    private long lastReconnectTime = 0L;
    private LinearLayout beautyButton;
    private FrameLayout beautyConfigContainer;
    private View maskView;
    /**
     * Set by notifyLiveEnded so that stopLiveAndRelease does not end the session a second time.
     */
    public boolean isClosed;
    /**
     * PK layout choice. It is first read from AppConfig and overwritten by the pk_position field
     * of the 103 reply; value 1 shows pkBgView and is passed as true to showPk.
     */
    private int pkPosition;
    /**
     * Pager pages: index 0 is an EmptyFragment and index 1 the ContentFragment overlay, both
     * created in initView. The many direct casts of index 1 rely on this layout.
     */
    Fragment[] fragments = new Fragment[2];
    /**
     * View the remote stream plays into: the mic layout's texture view during a mic link, the PK
     * layout's vice view during PK.
     */
    private View viceAnchorView;
    /**
     * Session flags. startPkStream sets isLiving and clears isPking for a mic link, joinPkRoom
     * does the reverse for PK, and endLiveSession clears both. onBackPressed, the receiver and the
     * listeners all branch on them.
     */
    public boolean isLiving;
    public boolean isPking;
    /**
     * Filled by ACTION_PK_ACCEPTED. pkStreamId is reused by PK resume and restart and by
     * setPkStreamEnabled; pkRoomId is sent with EndLiveTask while a menu PK is running.
     */
    public String pkUserId = "";
    public String pkRoomId = "";
    public String pkStreamId = "";
    public boolean pkFromOther = false;
    private LivePkLayout pkLayout;
    private View pkAnchorView;
    private PKBgNewView pkBgView;
    /**
     * Latest PK state being announced. sendPkStateRetry stops a chain whose state no longer
     * matches this field, so setting END_PK halts a running START_PK chain.
     */
    private String pkEvent = "";
    /**
     * Remote stream to play, built from just a stream id; endLiveSession passes it to
     * stopPlayStream.
     */
    private StreamInfo streamConfig;
    /**********直播常规控制***********/
    private LiveStreamManager liveManager;
    /**
     * Beauty callback built from faceRenderer in init, and rebuilt whenever resetToRtcMode makes a
     * new renderer.
     */
    public ActionCallback beautyParams;

    private LiveMicLayout micLayout;
    /**
     * Window rectangle of the mic close icon. dispatchTouchEvent measures it lazily and keeps it
     * once both sizes are positive.
     */
    private int micCloseWidth;
    private int micCloseHeight;
    private int micCloseX;
    private int micCloseY;
    private boolean isTouchingMicClose;
    /**
     * Second manager, created only in push-URL mode when getAnchor_join_zego() returns "1".
     * setupPublishStream also logs it into the room, and resetToRtcMode promotes it to
     * liveManager.
     */
    private LiveStreamManager zegoLiveManager;
    /**
     * False after onResume, true after onStop.
     */
    public boolean inBackground;

    /**
     * Must run before init, because createLiveManager reads liveModel and beautyManager. The
     * beauty manager and its renderer exist only when beauty is enabled and the mode supports face
     * beauty; otherwise both stay null.
     */
    private void initParams() {
        servicePk = getIntent().getBooleanExtra("servicePk", false);
        liveModel = ApplicationBase.getSettings().getLive_model();
        if (BeautyUtils.isBeautyEnabled() && BeautyModeUtils.supportsFaceBeauty(liveModel)) {
            beautyManager = new BeautyManager(this, 0);
            faceRenderer = beautyManager.getFuRenderer();
        }
    }

    /**
     * Called from init after initView, because the preview goes to pkAnchorView. The manager is
     * also published through StreamManagerHolder for code outside this activity.
     */
    private void createLiveManager() {
        liveManager = new LiveStreamManager(getApplicationContext(), liveModel, false, true);
        liveManager.setPublishStateListener(publishStateListener);
        //最初动态发布的时候直播首帧回调监听
        liveManager.setPlayStateListener(firstFrameListener);
        liveManager.setBeautyConfig(LiveListFragment.beautyConfig, beautyManager);
        liveManager.setVideoConfig(ApplicationBase.getVideoConfig(), false);
        liveManager.setMirror(true);
        liveManager.setPreviewView(pkAnchorView);
        StreamManagerHolder.setInstance(liveManager);
        // In push-URL mode the manager supplies its own renderer, replacing the one from
        // initParams.
        if (BeautyModeUtils.isPushUrlMode(liveModel)) {
            faceRenderer = liveManager.getFuRenderer();
            if ("1".equals(ApplicationBase.getSettings().getAnchor_join_zego())) {
                // Built with mode "1" and the same flags as the main manager, but it gets no
                // listeners or preview until switchToPkManager configures it.
                zegoLiveManager = new LiveStreamManager(getApplicationContext(), "1", false, true);
            }
        }
    }

    /**
     * Does nothing without the second manager. Otherwise it moves the preview from the anchor
     * container to the plain anchor view, hides the container and repeats createLiveManager's
     * setup on the promoted manager.
     */
    private void switchToPkManager() {
        if (zegoLiveManager == null) {
            return;
        }
        pkLayout.initPkViews();
        pkAnchorView = pkLayout.getPkAnchorView();
        pkLayout.getPkAnchorViewContain().setVisibility(View.GONE);
        liveManager = zegoLiveManager;
        liveManager.setPublishStateListener(publishStateListener);
        //最初动态发布的时候直播首帧回调监听
        liveManager.setPlayStateListener(firstFrameListener);
        liveManager.setBeautyConfig(LiveListFragment.beautyConfig, beautyManager);
        liveManager.setVideoConfig(ApplicationBase.getVideoConfig(), false);
        liveManager.setMirror(true);
        liveManager.setPreviewView(pkAnchorView);
        StreamManagerHolder.setInstance(liveManager);
    }

    /**
     * 登录房间并设置推流参数
     */
    private boolean setupPublishStream() {
        // Returns true only after loginRoom and publishStream were issued. Every false return
        // except this first one also dismisses the loading dialog.
        if (liveManager == null) {
            return false;
        }
        if (liveRoomEntity == null) {
            dismissLoading();
            ToastUtil.show("");
            return false;
        }
        // rentid and roomids both come from roomid, so the check below in effect needs a room id
        // and a signed-in user id; the token may be null.
        String rentid = liveRoomEntity.roomid;
        String roomtoken = liveRoomEntity.roomtoken;
        String url = "";
        // Only push-URL mode sends the server's push URL; the other modes name the stream by room
        // id and token alone.
        if (BeautyModeUtils.isPushUrlMode(liveModel)) {
            url = liveRoomEntity.push_url;
        }
        String currentUserId = UserManager.getInstance().getUserId();
        String roomids = liveRoomEntity.roomid;
        Logger.info(TAG, "" + rentid + "," + currentUserId + "," + roomids + "," + url);
        if (rentid != null && currentUserId != null && roomids != null) {
            RoomLoginInfo rl = new RoomLoginInfo(rentid, currentUserId);
            StreamInfo s;
            if (BeautyModeUtils.isPushUrlMode(liveModel)) {
                // CDN mode is chosen when push_method equals StreamMode.CDN's value; otherwise the
                // builder's default mode is left. For example, push-URL mode with the CDN method
                // yields pushUrl, streamId, token and CDN.
                if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
                    s = StreamInfo.builder().pushUrl(url).streamId(roomids).token(roomtoken).mode(StreamMode.CDN).build();
                } else {
                    s = StreamInfo.builder().pushUrl(url).streamId(roomids).token(roomtoken).build();
                }
            } else {
                if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
                    s = StreamInfo.builder().streamId(roomids).token(roomtoken).mode(StreamMode.CDN).build();
                } else {
                    s = StreamInfo.builder().streamId(roomids).token(roomtoken).build();
                }
            }
            // The room is joined before publishing. The second manager, when present, joins the
            // same room with the same login info.
            liveManager.loginRoom(rl);
            if (BeautyModeUtils.isZegoMode(liveModel) && zegoLiveManager != null) {
                zegoLiveManager.loginRoom(rl);
            } else if (BeautyModeUtils.isPushUrlMode(liveModel)) {
                if (zegoLiveManager != null) {
                    zegoLiveManager.loginRoom(rl);
                }
            }
            liveManager.publishStream(s);
            return true;
        } else {
            dismissLoading();
            ToastUtil.show("");
            return false;
        }
    }

    /**
     * Called for ACTION_SWITCH_CAMERA; without a manager it only logs.
     */
    private void switchCameraNew() {
        if (liveManager == null) {
            Logger.info(TAG, "switchCameraNew: LiveManager是NULL对象");
            return;
        }
        Logger.info(TAG, "");
        liveManager.switchCamera();
    }

    /**
     * Posted to the UI thread because listeners and broadcasts call it, and skipped once the
     * activity is finishing. It hands the room id and the signed-in user id to the overlay, then
     * shows the pager and hides the pre-start layout and the mask.
     */
    private void showLiveView() {
        runOnUiThread(() -> {
            if (!isFinishing() && !isDestroyed()) {
                if (fragments[1] instanceof ContentFragment) {
                    ((ContentFragment) fragments[1]).setRoomId(liveRoomEntity.roomid);
                    // the room is the signed-in anchor's own: the overlay's anchor controls go by this id
                    ((ContentFragment) fragments[1]).setAnchorUserId(UserManager.getInstance().getUserId());
                }
                viewPager.setVisibility(View.VISIBLE);
                beforeStartLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A second call only logs, which lets finish, onBackPressed and onDestroy each reach it
     * through stopLiveAndRelease.
     */
    private void destroyLiveManager() {
        if (liveManager == null) {
            Logger.info(TAG, "destroyLiveManager: LiveManager是NULL对象");
            return;
        }
        Logger.info(TAG, "销毁 LiveManager >>>>>>>>>>>>>> ");
        liveManager.release();
        liveManager = null;
        StreamManagerHolder.setInstance(null);
    }

    /**
     * 开播流程 步骤1
     */
    private void requestStartLive() {
        // A new progress dialog is made each time; dismissLoading closes whichever one is current.
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.initDialog();
        loadingDialog.showLoading();
        // The task gets the user id and the typed title, with null made empty, among fixed
        // arguments.
        new StartLiveTask(this, this, "", liveModel).executeTask(new String[]{UserManager.getInstance().getUserId(), StringUtil.nullToEmpty(titleEdit.getText().toString()), "", "", "normal"});
        // Cleared so that a later ACTION_SHARE_FINISHED, which only acts when shareType is above
        // 0, does not start a second request.
        shareType = 0;
    }

    /**
     * 隐藏重连
     */
    private void hideReconnecting() {
        // Posted to the UI thread so the publish listener can call it.
        runOnUiThread(() -> {
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
        });
    }

    /**
     * 显示重连
     */
    private void showReconnecting() {
        // Shown only for RECONNECTING states that pass the 3000 ms guard.
        runOnUiThread(() -> {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        });
    }

    /**
     * Watches the anchor's own published stream.
     */
    private StreamStateListener publishStateListener = new StreamStateListener() {
        @Override
        public void onStateChanged(StreamInfo wrapInfo, StreamState state, int code, String msg) {
            Logger.info(TAG, "publishStreamStateListener ====> " + state + "," + code + "," + msg);
            switch (state) {
                case RECONNECTING://重连
                    // Suppresses the overlay within 3000 ms of a CDN republish. With
                    // lastReconnectTime at 10000, a state at 12500 is ignored (2500 ms later)
                    // while one at 13500 is shown; a value of 0 never suppresses.
                    if (lastReconnectTime > 0 && (System.currentTimeMillis() - lastReconnectTime <= 3000))
                        return;
                    showReconnecting();
                    break;
                case RECONNECTED://重连成功
                // A successful reconnect and a disconnect both hide the overlay.
                case DISCONNECT://直播结束
                    hideReconnecting();
                    break;
                case ERROR://发生错误
                    // An error ends any mic or PK session with a server notice but no republish,
                    // then closes the screen.
                    if (isLiving || isPking)
                        endLiveSession(true, false);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Watches the remote stream played during a mic link or PK.
     */
    private StreamStateListener firstFrameListener = (wrapInfo, state, code, msg) -> {
        switch (state) {
            case ERROR:
                // Unlike the publish error path, this ends the session and republishes, keeping
                // the anchor live.
                if (isLiving || isPking)
                    endLiveSession(true, true);
                break;
            case FIRSTFRAME:
                // The first frame goes to whichever layout matches the session. For menu PK the
                // start and end tasks are both posted 200 ms after it, around
                // pkLayout.onFirstFrame.
                if (isLiving) {
                    micLayout.onFirstFrame();
                } else if (isPking) {
                    if (PkStateManager.getInstance().isPkInMenu()) {
                        pkLayout.postDelayed(new PkFirstFrameStartTask(this), 200);
                    }
                    pkLayout.onFirstFrame();
                    if (PkStateManager.getInstance().isPkInMenu()) {
                        pkLayout.postDelayed(new PkFirstFrameEndTask(this), 200);
                    }
                }
                break;
            default:
                break;
        }
    };

    /**
     * Needs a manager and a remote stream. It marks a mic link, shows the mic view so that
     * viceAnchorView points at it, then plays.
     */
    private void startPkStream() {
        if (liveManager == null)
            return;
        if (streamConfig == null)
            return;
        isLiving = true;
        isPking = false;
        showMicView();
        publishPkStream();
    }

    /**
     * Handles the app's local actions. The branches form an else-if chain on the action string, so
     * one intent triggers at most one branch.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (BroadcastActions.ACTION_LIVE_VIEWPAGER_SCROLL.equals(intent.getAction())) {
                // A missing extra means scrollable.
                boolean isScrollable = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (viewPager != null)
                    viewPager.setScanScroll(isScrollable);
            } else if (BroadcastActions.ACTION_SHARE_FINISHED.equals(intent.getAction())) {
                // Only a share launched by the start button sets shareType, so in that case the
                // share result is what starts the live.
                if (shareType > 0) {
                    requestStartLive();
                }
            } else if (BroadcastActions.ACTION_SHOW_WATERMARK.equals(intent.getAction())) {
                updateUsername();
            } else if (BroadcastActions.ACTION_HIDE_WATERMARK.equals(intent.getAction())) {
                waterMarkLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.ACTION_SWITCH_CAMERA.equals(intent.getAction())) {
                switchCameraNew();
            } else if (BroadcastActions.ACTION_START_MIC_STREAM.equals(intent.getAction())) {
                String streamId = intent.getStringExtra("stream_id");

                // resetToRtcMode runs first and may swap managers and republish before the remote
                // stream is played.
                resetToRtcMode();
                if (liveRoomEntity != null && StringUtil.isNotEmpty(liveRoomEntity.roomid)) {
                    // The mic link only starts once a room exists; the PK menu state is reset
                    // either way.
                    streamConfig = StreamInfo.builder().streamId(streamId).build();
                    startPkStream();
                }
                if (PkStateManager.getInstance().isPkInMenu()) {
                    PkStateManager.getInstance().reset();
                }
            } else if (BroadcastActions.ACTION_SET_MIRROR.equals(intent.getAction())) {
                boolean isVideoMirror = intent.getBooleanExtra("isMirror", true);
                setVideoMirror(isVideoMirror);
            } else if (BroadcastActions.ACTION_END_MIC.equals(intent.getAction())) {
                if (isLiving || isPking) {
                    endLiveSession(true, true);
                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
                }
            } else if (BroadcastActions.ACTION_JOIN_PK_STREAM.equals(intent.getAction())) {
                String streamId = intent.getStringExtra("stream_id");
                joinPkRoom(streamId);
            } else if (BroadcastActions.ACTION_PK_ACCEPTED.equals(intent.getAction())) {
                // Ignored while any mic or PK session is active.
                if (isPking || isLiving) {
                    return;
                }
                pkFromOther = true;
                pkStreamId = intent.getStringExtra("stream_id");
                pkRoomId = intent.getStringExtra("roomid");
                // Without a push bean, the PK user id is cleared.
                PkPushBean pkPushBean = (PkPushBean) intent.getSerializableExtra("pkPushBean");
                if (pkPushBean != null) {
                    pkUserId = pkPushBean.getUserid();
                } else {
                    pkUserId = "";
                }
                // Overlay errors are swallowed so that joining the PK room still happens.
                try {
                    if (fragments[1] instanceof ContentFragment) {
                        if (pkPushBean != null) {
                            ((ContentFragment) fragments[1]).updatePkPush(pkPushBean);
                        }
                        ((ContentFragment) fragments[1]).onPkAccepted();
                    }
                } catch (Exception e) {

                }
                joinPkRoom(pkStreamId);
                if (PkStateManager.getInstance().isPkInMenu()) {
                    PkStateManager.getInstance().reset();
                }
            } else if (BroadcastActions.ACTION_BEAUTY_CONFIG_CLOSED.equals(intent.getAction())) {
                // Undoes the beauty branch of onClick: the title comes back, the beauty fragment
                // is removed and the container is hidden.
                titleEdit.setVisibility(View.VISIBLE);
                FragmentUtils.removeBeautyFragment(getSupportFragmentManager(), null);
                beautyConfigContainer.setVisibility(View.GONE);
            } else if (BroadcastActions.ACTION_PK_RESUME.equals(intent.getAction())) {
                // While already in PK, only the overlay is refreshed and resumed. Otherwise the
                // stored pkStreamId is rejoined, if there is one.
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
                if (isPking) {
                    try {
                        if (fragments[1] instanceof ContentFragment) {
                            ((ContentFragment) fragments[1]).refreshMicState();
                            ((ContentFragment) fragments[1]).resumePk();
                        }
                    } catch (Exception e) {}
                    return;
                }
                if (StringUtil.isNotEmpty(pkStreamId)) {
                    joinPkRoom(pkStreamId);
                    if (PkStateManager.getInstance().isPkInMenu()) {
                        PkStateManager.getInstance().reset();
                    }
                }
            } else if (BroadcastActions.ACTION_PK_RESTART.equals(intent.getAction())) {
                // Handled the same way as ACTION_PK_RESUME.
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
                if (isPking) {
                    try {
                        if (fragments[1] instanceof ContentFragment) {
                            ((ContentFragment) fragments[1]).refreshMicState();
                            ((ContentFragment) fragments[1]).resumePk();
                        }
                    } catch (Exception e) {}
                    return;
                }
                if (StringUtil.isNotEmpty(pkStreamId)) {
                    joinPkRoom(pkStreamId);
                    if (PkStateManager.getInstance().isPkInMenu()) {
                        PkStateManager.getInstance().reset();
                    }
                }
            }
        }
    };


    /**
     * Registered as not exported, so the receiver only gets this app's broadcasts; onDestroy
     * unregisters it.
     */
    private void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_VIEWPAGER_SCROLL);
        intentFilter.addAction(BroadcastActions.ACTION_SHARE_FINISHED);
        intentFilter.addAction(BroadcastActions.ACTION_SHOW_WATERMARK);
        intentFilter.addAction(BroadcastActions.ACTION_HIDE_WATERMARK);
        // 切换前置摄像头后置
        intentFilter.addAction(BroadcastActions.ACTION_SWITCH_CAMERA);
        intentFilter.addAction(BroadcastActions.ACTION_START_MIC_STREAM);
        intentFilter.addAction(BroadcastActions.ACTION_SET_MIRROR);
        intentFilter.addAction(BroadcastActions.ACTION_END_MIC);
        intentFilter.addAction(BroadcastActions.ACTION_JOIN_PK_STREAM);
        intentFilter.addAction(BroadcastActions.ACTION_PK_ACCEPTED);
        intentFilter.addAction(BroadcastActions.ACTION_PK_RESUME);
        intentFilter.addAction(BroadcastActions.ACTION_PK_RESTART);
        intentFilter.addAction(BroadcastActions.ACTION_BEAUTY_CONFIG_CLOSED);
        ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Ends an active session once, unless notifyLiveEnded already closed it, and always releases
     * the manager.
     */
    private void stopLiveAndRelease() {
        if (isLiving || isPking) {
            if (!isClosed)
                endLiveSession(true, false);
        }
        destroyLiveManager();
    }

    private void showConfirmEndDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("");
        dialog.setContentText("\u89c2\u4f17\u6b63\u5728\u8d76\u6765\u7684\u8def\u4e0a\n\u786e\u5b9a\u7ed3\u675f\u76f4\u64ad\u5417?");
        dialog.setCancelText("");
        dialog.setConfirmText("");
        dialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String text) {

            }

            @Override
            public void cancel() {

                if ("10".equals(((ContentFragment) fragments[1]).getLiveEndType())) {
                    if (liveRoomEntity != null && !StringUtils2.isEmpty(liveRoomEntity.roomid)) {
                        Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                        intent.putExtra("roomid", liveRoomEntity.roomid);
                        startActivity(intent);
                    }
                }
                notifyLiveEnded();
                LiveAnchorActivity.this.finish();
            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        dialog.show(fragmentTransaction, "LiveTipsFragmentDialog");
    }

    /**
     * The start button stays disabled until the 103 reply brings live_share_main. Without beauty
     * support, the beauty button is hidden rather than wired.
     */
    private void setupStartButton() {
        if (BeautyUtils.isBeautyEnabled()) {
            beautyButton.setOnClickListener(this);
        } else {
            beautyButton.setVisibility(View.GONE);
        }
        startButton.setText("");
        startButton.setEnabled(false);
    }

    /**
     * Shows the overlay's anchor name in the watermark, or nothing when room info or the name is
     * missing, and hides the ms id row. Used when page 0 is selected and on ACTION_SHOW_WATERMARK.
     */
    private void updateUsername() {
        LiveRoomInfo liveRoomInfo = ((ContentFragment) fragments[1]).getLiveRoomInfo();
        if (liveRoomInfo != null) {
            usernameText.setText(!StringUtils2.isEmpty(((ContentFragment) fragments[1]).getLiveRoomInfo()
                    .getUsername()) ? ((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername() : "");
        } else {
            usernameText.setText("");
        }
        waterMarkLayout.setVisibility(View.VISIBLE);
        msIdLayout.setVisibility(View.GONE);
    }

    /**
     * joinPkRoom passes isPkInMenu here. True takes the path that can also start PK state sync;
     * false only plays and republishes.
     */
    public void updatePkState(boolean isThird) {
        if (isThird) {
            startPkAfterPublish();
        } else {
            publishPkStream();
        }
    }

    /**
     * Plays the remote stream into viceAnchorView. Outside isZegoMode, a room on the CDN method
     * republishes its own stream by room id with no mode set; then the overlay's mic state is
     * refreshed.
     */
    private void publishPkStream() {
        liveManager.playStream(streamConfig, viceAnchorView);
        if (!BeautyModeUtils.isZegoMode(liveModel)) {
            if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
                String url = liveRoomEntity.roomid;
                StreamInfo s = StreamInfo.builder().streamId(url).build();
                liveManager.publishStream(s);
            }
        }
        if (fragments[1] instanceof ContentFragment) {
            ((ContentFragment) fragments[1]).refreshMicState();
        }
    }

    /**
     * Like publishPkStream, but outside isZegoMode a menu PK that needs sync waits 1000 ms, then
     * announces START_PK through a chain of SEI messages.
     */
    private void startPkAfterPublish() {
        liveManager.playStream(streamConfig, viceAnchorView);
        if (!BeautyModeUtils.isZegoMode(liveModel)) {
            if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
                String url = liveRoomEntity.roomid;
                StreamInfo s = StreamInfo.builder().streamId(url).build();
                liveManager.publishStream(s);
            }
            if (PkStateManager.getInstance().isPkInMenu()) {
                if (PkStateManager.getInstance().needSyncPkState()) {
                    pkLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pkEvent = START_PK;
                            sendPkStateRetry(15, START_PK);
                        }
                    }, 1000);
                }
            }
        }
        if (fragments[1] instanceof ContentFragment) {
            ((ContentFragment) fragments[1]).refreshMicState();
        }
    }

    /**
     * Three-way choice during a session: disconnect ends the session and republishes, end live
     * closes the room, and cancel does nothing. The text depends on isPk.
     */
    public void showPkConnectDialog(boolean isPk) {
        LiveThreeFragmentDialog dialog = new LiveThreeFragmentDialog();
        if (isPk) {
            dialog.setContentText("\u60a8\u5f53\u524d\u6b63\u5728PK\u4e2d\uff0c\u8bf7\u786e\u8ba4\u64cd\u4f5c\u5185\u5bb9");
            dialog.setDisconnectText("");
        } else {
            dialog.setContentText("\u60a8\u5f53\u524d\u6b63\u5728\u8fde\u9ea6\u4e2d\uff0c\u8bf7\u786e\u8ba4\u64cd\u4f5c\u5185\u5bb9");
            dialog.setDisconnectText("");
        }
        dialog.setCancelText("");
        dialog.setEndText("");
        dialog.setOnButtonClickListener(new LiveThreeFragmentDialog.OnButtonClickListener() {
            @Override
            public void onDisconnect() {
                endLiveSession(true, true);
            }

            @Override
            public void onEndLive() {
                // Live end type "10" also opens LiveEndingActivity for the room before the server
                // is told and the screen closes. The close popup and the end confirm dialog repeat
                // this rule.
                if ("10".equals(((ContentFragment) fragments[1]).getLiveEndType())) {
                    if (liveRoomEntity != null && !StringUtils2.isEmpty(liveRoomEntity.roomid)) {
                        Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                        intent.putExtra("roomid", liveRoomEntity.roomid);
                        startActivity(intent);
                    }
                }
                notifyLiveEnded();
                LiveAnchorActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        dialog.show(fragmentTransaction, "LiveThreeFragmentDialog");
    }

    /**
     * resetToRtcMode runs before the empty check, so an empty id can still swap managers. A
     * non-empty id switches to PK state and plays that stream.
     */
    public void joinPkRoom(String remoteStreamId) {
        resetToRtcMode();
        if (StringUtil.isEmpty(remoteStreamId)) {
            return;
        }
        isLiving = false;
        isPking = true;
        streamConfig = StreamInfo.builder().streamId(remoteStreamId).build();
        // Outside menu PK, the full PK views are built, announced and shown. In menu PK they are
        // built only when viceAnchorView is not yet the PK vice view, with the background hidden,
        // and the vice view is kept hidden here.
        if (!PkStateManager.getInstance().isPkInMenu()) {
            setupPkViews(true, true);
        } else {
            if (viceAnchorView == null || viceAnchorView != pkLayout.getPkViceAnchorView()) {
                setupPkViews(false, false);
                pkBgView.setVisibility(View.GONE);
            }
            viceAnchorView.setVisibility(View.GONE);
        }
        updatePkState(PkStateManager.getInstance().isPkInMenu());
    }

    /**
     * Handles error 304. Entries 1 and 0 of the popup's buttons give the confirm and cancel texts.
     * Confirm routes button 1's tag through DeepLinkHandler only when the agree box is checked;
     * otherwise the agreement dialog asks first. Cancel closes the screen.
     */
    private void showRealNameDialog(JSONObject object) {
        if (object.has("popup")) {
            String popupString = object.optString("popup");
            if (!StringUtil.isEmpty(popupString)) {
                DialogButton popup = new GsonParse().fromJson(popupString, DialogButton.class);
                if (popup != null && popup.getButton() != null) {
                    if (realNameDialog == null) {
                        realNameDialog = new RealNameTipsDialog(this);
                    }
                    popup.setTag(popup.getButton().get(1).getTag());
                    realNameDialog.setPopupData(popup);
                    realNameDialog.setTitle("");
                    realNameDialog.setButtonTexts(popup.getButton().get(1).getText(),
                            popup.getButton().get(0).getText(),
                            null);
                    realNameDialog.show();
                    realNameDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, (pick, dialogs, extra1, extra2) -> {
                        if (DialogEnum.DialogPick.ok == pick) {
                            if (realNameDialog.getAgreeCheckBox().isChecked()) {
                                DeepLinkHandler.handle(popup.getTag(), this);
                            } else {//弹出协议确认
                                showAgreementDialog(popup.getTag(), popup.getTips_tag());
                            }
                        } else if (DialogEnum.DialogPick.cancel == pick) {
                            LiveAnchorActivity.this.finish();
                        }
                    });
                }
            }
        }
    }

    /**
     * Places the PK area 116 dp plus the status bar below the top, half the screen wide. isSend
     * broadcasts ACTION_PK_VIEWS_SHOWN and isRefreshPk shows the PK layout.
     */
    private void setupPkViews(boolean isSend, boolean isRefreshPk) {
        int top = DisplayUtil.dp2px(this, 116);
        top = top + DensityUtils.getStatusBarHeight();
        pkBgView.setOutTop(top);
        int width = CommonUtils.getScreenWidth() / 2;
        int height;
        float scaleHW = CommonUtils.getScreenHeight() * 1.0F / CommonUtils.getScreenWidth();
        float scaleBasePx = ActivityResolver.pkHeightScale;
        // Screens shorter than 2:1 lower the scale by the shortfall. If pkHeightScale were 1.5, a
        // 1080x1920 screen (ratio 1.778) gives 1.278, and a 540 px width gives 690 px; a 1080x2400
        // screen keeps 1.5 and gives 810 px.
        float wrapScale = scaleHW < 2 ? scaleBasePx - (2 - scaleHW) : scaleBasePx;
        height = (int) (width * wrapScale);
        pkBgView.setOutHeight(height);
        if (pkPosition == 1) {
            pkBgView.setVisibility(View.VISIBLE);
        }
        if (isRefreshPk) {
            pkLayout.showPk(pkPosition == 1, true);
        }
        viceAnchorView = pkLayout.getPkViceAnchorView();
        viceAnchorView.setVisibility(View.VISIBLE);
        if (isSend) {
            sendBroadcast(new Intent(BroadcastActions.ACTION_PK_VIEWS_SHOWN));
        }
    }

    /**
     * Returns false, doing nothing, when there is no manager or no pkStreamId.
     */
    public boolean setPkStreamEnabled(boolean isEnabled) {
        if (liveManager != null && StringUtil.isNotEmpty(pkStreamId)) {
            liveManager.setStreamEnabled(pkStreamId, isEnabled);
            return true;
        }
        return false;
    }

    /**
     * Hides the overlay's own mic view so that only the mic layout's texture view shows the guest.
     */
    private void showMicView() {
        micLayout.showMic(true);
        viceAnchorView = micLayout.getMicTextureView();
        ((ContentFragment) fragments[1]).getMicView().setVisibility(View.GONE);
    }

    /**
     * isSend also notifies the server through notifyLiveEnded, which sets isClosed. isRefresh
     * republishes and, for a menu PK that needs sync, announces END_PK.
     */
    public void endLiveSession(boolean isSend, boolean isRefresh) {
        if (isSend) {
            notifyLiveEnded();
        }
        isLiving = false;
        isPking = false;
        micLayout.hideMic();
        pkBgView.setVisibility(View.GONE);
        pkLayout.hidePk();
        if (fragments[1] instanceof ContentFragment)
            ((ContentFragment) fragments[1]).resetPkState();
        showLiveView();
        // The overlay's mic state is refreshed a second later, unless the screen is closing by
        // then.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                ((ContentFragment) fragments[1]).refreshMicState();
            }
        }, 1000);

        // Views and flags are reset even without a manager; only the stream steps below need it.
        if (liveManager == null)
            return;
        liveManager.stopPlayStream(streamConfig);
        if (isRefresh) {
            // On the CDN method, the anchor's own stream is republished in CDN mode and
            // lastReconnectTime is set, so the publish listener hides reconnect states for 3000
            // ms. END_PK is announced at once here, but 1000 ms later on other methods.
            if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
                String url = liveRoomEntity.roomid;
                StreamInfo s = StreamInfo.builder().streamId(url).mode(StreamMode.CDN).build();
                liveManager.publishStream(s);
                lastReconnectTime = System.currentTimeMillis();
                if (PkStateManager.getInstance().isPkInMenu()) {
                    if (PkStateManager.getInstance().needSyncPkState()) {
                        pkEvent = END_PK;
                        sendPkStateRetry(15, END_PK);
                    }
                }
            } else {
                if (PkStateManager.getInstance().isPkInMenu()) {
                    if (PkStateManager.getInstance().needSyncPkState()) {
                        pkLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pkEvent = END_PK;
                                sendPkStateRetry(15, END_PK);
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * Posted to the UI thread, and a no-op before any start request has created the dialog.
     */
    public void dismissLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 通知服务端直播结束
     */
    public void notifyLiveEnded() {
        // A running menu PK is ended with the partner's pkRoomId. Otherwise servicePk picks
        // between an EndLiveTask and room action 1 on the overlay. Nothing is sent when the
        // overlay has no room id, yet isClosed is still set.
        if (PkStateManager.getInstance().isPkInMenu() && isPking && !StringUtils2.isEmpty(((ContentFragment) fragments[1]).getRoomId())) {
            new EndLiveTask(this, ((ContentFragment) fragments[1]).getRoomId(), pkRoomId).executeTask(new String[0]);
        } else if (!StringUtils2.isEmpty(((ContentFragment) fragments[1]).getRoomId())) {
            if (!servicePk) {
                new EndLiveTask(this, ((ContentFragment) fragments[1]).getRoomId(), "").executeTask(new String[0]);
            } else {
                ((ContentFragment) fragments[1]).sendRoomAction(1);
            }
        }
        // A pending PK task is cleaned up regardless of which branch ran.
        if (PkStateManager.getInstance().hasPkTask) {
            new PkCleanupTask(null).executeTask(new Void[0]);
        }
        isClosed = true;
    }

    /**
     * Reuses one dialog. Its message appends tipsTag; OK routes the tag through DeepLinkHandler
     * and cancel closes the screen.
     */
    private void showAgreementDialog(String tag, String tipsTag) {
        if (agreementDialog == null) {
            agreementDialog = new CustomObdarioDialogs(this);
        }
        agreementDialog.setMessage("\u8bf7\u786e\u8ba4\u5df2\u7ecf\u8ba4\u771f\u9605\u8bfb\u5e76\u540c\u610f\n" + tipsTag);
        agreementDialog.setButtonTexts("", "", null);
        agreementDialog.setTitle("");
        agreementDialog.show();
        agreementDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, (pick, dialogs, extra1, extra2) -> {
            if (DialogEnum.DialogPick.ok == pick) {
                DeepLinkHandler.handle(tag, this);
            } else if (DialogEnum.DialogPick.cancel == pick) {
                LiveAnchorActivity.this.finish();
            }
        });
    }

    /** Height of the PK area, which the chat part leaves free. */
    public int getPkClickHeight() {
        return getPkBgOutHeight();
    }

    public int getPkBgOutHeight() {
        return pkBgView.getOutHeight();
    }

    public LivePkLayout getPkLayout() {
        return pkLayout;
    }

    public View getViceAnchorView() {
        return viceAnchorView;
    }

    public LiveRoomEntity getLiveRoomEntity() {
        return liveRoomEntity;
    }

    /**
     * True only for the last ACTION_UP that landed on the close icon during a mic link.
     */
    public boolean isMicCloseTapped() {
        return isLiving && isTouchingMicClose;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger lifts during a mic link are tested. The icon's rectangle is measured on
        // first use and cached while its sizes are positive.
        if (ev.getAction() == MotionEvent.ACTION_UP && isLiving) {
            if (micCloseHeight <= 0 || micCloseWidth <= 0) {
                int[] location = new int[2];
                micLayout.getIvMicClose().getLocationInWindow(location);
                micCloseX = location[0];
                micCloseY = location[1];
                micCloseWidth = DensityUtils.getViewWidth(micLayout.getIvMicClose());
                micCloseHeight = DensityUtils.getViewHeight(micLayout.getIvMicClose());
            }
            // Bounds are exclusive: for an icon at (900, 300) sized 60 by 60, a lift at (930, 330)
            // counts but one at (900, 330) does not.
            isTouchingMicClose = ev.getRawY() > micCloseY
                    && ev.getRawY() < micCloseY + micCloseHeight
                    && ev.getRawX() > micCloseX && ev.getRawX() < micCloseX + micCloseWidth;
            if (isTouchingMicClose && isLiving) {
                showDisconnectMicDialog();
            }
        }
        // The event always continues to the views, so a hit both opens the dialog and reaches the
        // icon.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // usernameText is set only when initView ran, so an early finish from onCreate skips the
        // stream teardown. The live list refresh broadcast goes out either way.
        if (usernameText != null) {
            stopLiveAndRelease();
        }
        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_LIST_REFRESH);
        intent.putExtra("key_live_list_need_refresh", "1");
        ApplicationBase.instance.sendBroadcast(intent);
        super.finish();
    }

    /**
     * Confirm ends a still-active session and republishes; cancel does nothing.
     */
    public void showDisconnectMicDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("");
        dialog.setContentText("\u4eb2\uff0c\u4f60\u786e\u5b9a\u8981\u7ed3\u675f\u8fde\u9ea6\uff1f");
        dialog.setCancelText("");
        dialog.setConfirmText("");
        dialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String text) {
                if (isLiving || isPking) {
                    endLiveSession(true, true);
                }
            }

            @Override
            public void cancel() {

            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        dialog.show(fragmentTransaction, "LiveTipsFragmentDialog");
    }

    /**
     * Order matters: views come first because setupStartButton and createLiveManager use them. A
     * manager that already exists only gets the preview view again.
     */
    public void init() {
        initView();
        setupStartButton();
        pkPosition = AppConfig.getInt("pk_position", 0);
        //创建LiveManager
        if (liveManager == null) {
            createLiveManager();
        } else {
            liveManager.setPreviewView(pkAnchorView);
        }
        beautyParams = BeautyUtils.createBeautyCallback(null, faceRenderer);
        registerActionReceiver();
        // The room id from the launching intent goes to the overlay before the config task starts.
        String liveRoomId = getIntent().getStringExtra("liveRoomId");
        ((ContentFragment) fragments[1]).setRoomId(liveRoomId);
        new LiveConfigTask(this).executeTask(new String[0]);
    }

    public void initView() {
        beautyConfigContainer = findViewById(R.id.fl_live_beautyconfig_container);
        pkBgView = findViewById(R.id.pkBgView);
        pkLayout = findViewById(R.id.pk_layout);
        micLayout = findViewById(R.id.mic_layout);
        pkLayout.initPkViews();
        // Push-URL mode previews into the anchor container and hides the plain anchor view; other
        // modes preview straight into the anchor view.
        if (BeautyModeUtils.isPushUrlMode(liveModel)) {
            pkAnchorView = pkLayout.getPkAnchorViewContain();
            pkAnchorView.setVisibility(View.VISIBLE);
            pkLayout.getPkAnchorView().setVisibility(View.GONE);
        } else {
            pkAnchorView = pkLayout.getPkAnchorView();
        }
        View addressLayout = findViewById(R.id.ll_address);
        beautyButton = findViewById(R.id.btn_live_set_beauty);
        usernameText = findViewById(R.id.tv_live_username);
        waterMarkLayout = findViewById(R.id.ll_water_mark);
        // The watermark sits just below the status bar and starts hidden.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waterMarkLayout.getLayoutParams();
        layoutParams.topMargin = DensityUtils.getStatusBarHeight();
        waterMarkLayout.setLayoutParams(layoutParams);
        waterMarkLayout.setVisibility(View.GONE);
        msIdLayout = findViewById(R.id.ll_ms_id);
        findViewById(R.id.iv_water_mark_close).setOnClickListener(this);
        startButton = findViewById(R.id.btn__live_start);
        startButton.setOnClickListener(this);
        maskView = findViewById(R.id.view_mask);
        titleEdit = findViewById(R.id.et_live_title);
        titleEdit.setOnClickListener(this);
        titleEdit.requestFocus();
        beforeStartLayout = findViewById(R.id.rel_live_before_start_content);
        viewPager = findViewById(R.id.vp_live_living_content);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the watermark with the anchor name; any other page hides it.
                if (position == 0) {
                    updateUsername();
                } else {
                    waterMarkLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setVisibility(View.GONE);
        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();
        TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabFragmentPagerAdapter);
        // Starts on the overlay page; the pager itself stays hidden until showLiveView.
        viewPager.setCurrentItem(1);
        findViewById(R.id.iv_live_close).setOnClickListener(this);
        addressText = findViewById(R.id.tv_live_address);
        pyqCheckBox = findViewById(R.id.rb_pyq);
        pyqCheckBox.setOnClickListener(this);
        qqCheckBox = findViewById(R.id.rb_qq);
        qqCheckBox.setOnClickListener(this);
        qqZoneCheckBox = findViewById(R.id.rb_qqzone);
        qqZoneCheckBox.setOnClickListener(this);
        wechatCheckBox = findViewById(R.id.rb_wechat);
        wechatCheckBox.setOnClickListener(this);
        loadingView = findViewById(R.id.liveLoadingView);
        // The address row's top margin is the larger of the status bar height and 24 dp; for
        // example, 63 px against 72 px at density 3 gives 72 px.
        if (addressLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) addressLayout.getLayoutParams()).topMargin = Math.max(getStatusBarHeight(this), DisplayUtil.dp2px(this, 24));
        }
    }

    /**
     * shareType 1 and 2 pass every result to ShareStats.qqUiListener or qzoneUiListener through
     * Tencent.onActivityResultData. Shares 3 and 4 count as finished only for
     * ShareStats.REQUEST_SHARE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //QQ分享会回调此方法，固加参数
        if (shareType == 1)
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareStats.qqUiListener);
        else if (shareType == 2)
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareStats.qzoneUiListener);
        else if (shareType > 0 && requestCode == ShareStats.REQUEST_SHARE)
            ShareStats.shareFinished();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A visible video container swallows the back press entirely.
        if (((ContentFragment) fragments[1]).getVideoContainer() != null && ((ContentFragment) fragments[1]).getVideoContainer().getVisibility() == View.VISIBLE)
            return;
        // Open panels close one per press: the PK fragment first, then the menu, then the input,
        // then other overlays. Any exception falls through to the end-live logic.
        try {
            if (PkStateManager.getInstance().isPkInMenu()) {
                Fragment pkFragment = getSupportFragmentManager().findFragmentByTag("GiftPKFragment");
                if (pkFragment instanceof LivePkParentFragment) {
                    LivePkParentFragment frag = (LivePkParentFragment) pkFragment;
                    if (frag.handleBackPressed())
                        return;
                    int count = frag.getChildFragmentManager().getBackStackEntryCount();
                    if (pkFragment.isVisible() && count > 1) {
                        frag.popChildFragment();
                        return;
                    }
                }
            }
            Fragment f = getSupportFragmentManager().findFragmentByTag("LiveMenuFragment");
            if (f != null && f.isVisible()) {
                FragmentUtils.hideMenuFragment(getSupportFragmentManager(), (ContentFragment) fragments[1]);
                return;
            }
            if (viewPager.getVisibility() == View.VISIBLE && fragments != null && fragments[1] != null && ((ContentFragment) fragments[1]).isInputShowing()) {
                Intent localIntent = new Intent(BroadcastActions.ACTION_SHOW_LIVE_PANEL);
                localIntent.putExtra("index", 13);
                ApplicationBase.instance.sendBroadcast(localIntent);
                return;
            }
            if (viewPager.getVisibility() == View.VISIBLE && ContentFragment.overlayCount > 0) {
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_CLOSE_LIVE_PANEL));
                return;
            }
        } catch (Exception ignored) {
        }
        dismissLoading();
        // In menu PK, the anchor gets the session dialog or the server's close popup, falling back
        // to the end confirm. Otherwise the anchor gets the end confirm, and a non-anchor in a
        // session gets the disconnect dialog. Anyone else falls through.
        if (PkStateManager.getInstance().isPkInMenu()) {
            if (StringUtils2.isNotEmpty(((ContentFragment) fragments[1]).getAnchorUserId()) && ApplicationBase.getLoginUser() != null
                    && ((ContentFragment) fragments[1]).getAnchorUserId().equals(ApplicationBase.getLoginUser().getUserid())) {
                if (isLiving || isPking) {
                    showPkConnectDialog(isPking);
                } else {
                    if (!showClosePopup()) {
                        showEndLiveConfirm();
                    }
                }
                return;
            }
        } else {
            if (StringUtils2.isNotEmpty(((ContentFragment) fragments[1]).getAnchorUserId()) && ApplicationBase.getLoginUser() != null
                    && ((ContentFragment) fragments[1]).getAnchorUserId().equals(ApplicationBase.getLoginUser().getUserid())) {
                showEndLiveConfirm();
                return;
            } else if (isLiving || isPking) {
                showDisconnectMicDialog();
                return;
            }
        }
        // With the beauty panel open, the stream is left running; otherwise it is ended and
        // released first.
        if (beautyConfigContainer.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            stopLiveAndRelease();
            super.onBackPressed();
        }
    }

    /**
     * Saves nothing and skips super, so no saved fragment state exists to restore when the
     * activity is recreated.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_live_title:
                titleEdit.setHint("");
                break;
            // The four share boxes act as one group: checking any of them clears the other three.
            case R.id.rb_pyq:
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                qqZoneCheckBox.setChecked(false);
                break;
            case R.id.rb_qq:
                qqZoneCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_qqzone:
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_wechat:
                qqZoneCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.btn_live_set_beauty:
                titleEdit.setVisibility(View.GONE);
                // Hides the title while the beauty panel is open; ACTION_BEAUTY_CONFIG_CLOSED
                // undoes this.
                FragmentUtils.showBeautyFragment(getSupportFragmentManager(), null, R.id.fl_live_beautyconfig_container, BeautyUtils.createBeautyCallback(null, faceRenderer));
                beautyConfigContainer.setVisibility(View.VISIBLE);
                break;
            // rb_weibo clears all four boxes.
            case R.id.rb_weibo:
                qqZoneCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.btn__live_start:
                // The first checked box, in the order qqCheckBox, qqZoneCheckBox, wechatCheckBox,
                // pyqCheckBox, launches its share and records shareType 1 to 4. In that case the
                // live starts only after the share result; with no box checked it starts at once.
                if (qqCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ShareStats.shareToQQ(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareType = 1;
                } else if (qqZoneCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ShareStats.shareToQzone(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareType = 2;
                } else if (wechatCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        // A missing title, body or app id falls back to built-in texts and
                        // AvatarImageOptions.DEFAULT_WX_APPID.
                        ShareStats.shareToWechat(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                StringUtils2.isEmpty(shareEntity.getTitle()) ? "\u5982\u6b64\u4e4b\u5feb\u4f60\u6562\u8bd5\u5417\uff1f" : shareEntity.getTitle(),
                                !StringUtils2.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "\u5982\u6b64\u4e4b\u5feb\u4f60\u6562\u8bd5\u5417\uff1f",
                                StringUtils2.isEmpty(shareEntity.getBody()) ? "\u6700\u771f\u5b9e\u3001\u6700\u5373\u65f6\u7684\u8bed\u97f3\u793e\u533aAPP-\u8da3\u804a\uff0c\u6211\u90fd\u88ab\u5b83\u60ca\u5446\u4e86\uff01" : shareEntity.getBody(),
                                StringUtils2.isEmpty(shareEntity.getBody()) ? "\u6700\u771f\u5b9e\u3001\u6700\u5373\u65f6\u7684\u8bed\u97f3\u793e\u533aAPP-\u8da3\u804a\uff0c\u6211\u90fd\u88ab\u5b83\u60ca\u5446\u4e86\uff01" : shareEntity.getBody(),
                                "", StringUtils2.isEmpty(shareEntity.getAppid()) ? AvatarImageOptions.DEFAULT_WX_APPID : shareEntity.getAppid());
                    }
                    shareType = 3;
                } else if (pyqCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ShareStats.shareToMoments(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                StringUtils2.isEmpty(shareEntity.getTitle()) ? "\u5982\u6b64\u4e4b\u5feb\u4f60\u6562\u8bd5\u5417\uff1f" : shareEntity.getTitle(),
                                !StringUtils2.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "\u5982\u6b64\u4e4b\u5feb\u4f60\u6562\u8bd5\u5417\uff1f",
                                StringUtils2.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                                !StringUtils2.isEmpty(shareEntity.getBody()) ? shareEntity.getBody() : "", "", StringUtils2.isEmpty(shareEntity.getAppid()) ? AvatarImageOptions.DEFAULT_WX_APPID : shareEntity.getAppid());
                    }
                    shareType = 4;
                } else {
                    requestStartLive();
                }
                break;
            case R.id.iv_live_close:
                finish();
                break;
            case R.id.iv_water_mark_close:
                // Same decision tree as the back press, except that a non-anchor outside a session
                // just finishes.
                if (PkStateManager.getInstance().isPkInMenu()) {
                    if (isLiving || isPking) {
                        showPkConnectDialog(isPking);
                    } else {
                        if (!showClosePopup()) {
                            showEndLiveConfirm();
                        }
                    }
                } else {
                    if (StringUtils2.isNotEmpty(((ContentFragment) fragments[1]).getAnchorUserId()) && ApplicationBase.getLoginUser() != null
                            && ((ContentFragment) fragments[1]).getAnchorUserId().equals(ApplicationBase.getLoginUser().getUserid())) {
                        showEndLiveConfirm();
                    } else if (isLiving || isPking) {
                        showDisconnectMicDialog();
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early finish happens before setContentView, which is why finish and onDestroy test
        // usernameText.
        if (CommonUtils.shouldFinishLive()) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_anchor);
        ActivityHelper.setupStatusBar(this);
        SvgaResourceManager.getInstance().preload();
        // initParams must come before init, because init builds the manager from its results.
        initParams();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped entirely when onCreate finished early.
        if (usernameText != null) {
            stopLiveAndRelease();
            // The flags are still set here only if stopLiveAndRelease skipped a session that
            // notifyLiveEnded had already closed; in that case the server is told again.
            if (isLiving || isPking) {
                notifyLiveEnded();
            }
            if (AvSignalManager.getInstance().isConnected() && liveRoomEntity != null)
                AvSignalManager.getInstance().leaveRoom(liveRoomEntity.roomid);

            if (actionReceiver != null) {
                // Unregistered once and nulled, so a later pass does not repeat it.
                unregisterReceiver(actionReceiver);
                actionReceiver = null;
            }
            // Only logs when stopLiveAndRelease has already released the manager.
            destroyLiveManager();
            // Pairs with onResume, which sets the flag to true.
            ApplicationBase.isNotificationEnabled = false;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the config and locks the start button until fresh share data
        // enables it.
        new LiveConfigTask(this).executeTask(new String[0]);
        startButton.setText("");
        startButton.setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        ApplicationBase.isNotificationEnabled = true;
        super.onResume();
        inBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }

    @Override
    public void onTaskStart(int requestCode, Map<String, Object> parseMap) {
    }

    @Override
    public void onTaskProgress(int requestCode, Map<String, Object> parseMap) {

    }

    @Override
    public void onTaskCancel(int requestCode, Map<String, Object> parseMap) {

    }

    @Override
    public void onTaskResult(int requestCode, Map<String, Object> parseMap) {
        // Live config reply. On errno "0", each present field is applied or cached in AppConfig;
        // any other errno toasts the server's content.
        if (REQUEST_LIVE_DETAIL == requestCode) {
            dismissLoading();
            String result = (String) parseMap.get("resultStr");
            if (StringUtils2.isNotEmpty(result)) {
                JSONObject obj = JsonFields.parse(result, false);
                if (obj != null) {
                    if ("0".equals(obj.optString("errno"))) {
                        JSONObject dataObject = obj.optJSONObject("data");
                        if (dataObject != null) {
                            if (dataObject.has("address")) {
                                addressText.setText(dataObject.optString("address"));
                            }
                            if (dataObject.has("gifid")) {
                                ((ContentFragment) fragments[1]).setGiftId(dataObject.optString("gifid"));
                            }
                            if (dataObject.has("follow_time")) {
                                AppConfig.putInt("sticker_follow_time", dataObject.optInt("follow_time"));
                            }
                            if (dataObject.has("getliveusers_refresh")) {
                                AppConfig.putInt("getliveusers_refresh", dataObject.optInt("getliveusers_refresh"));
                            }
                            if (dataObject.has("msgprice")) {
                                ((ContentFragment) fragments[1]).setGiftClickCount(dataObject.optString("msgprice"));
                            }
                            // Overrides the PK position for later setupPkViews calls and stores it
                            // for the next launch.
                            if (dataObject.has("pk_position")) {
                                try {
                                    pkPosition = dataObject.optInt("pk_position");
                                    AppConfig.putInt("pk_position", pkPosition);
                                } catch (Exception e) {
                                }
                            }
                            if (dataObject.has("mycar")) {
                                JSONObject jsonObject = dataObject.optJSONObject("mycar");
                                if (jsonObject != null) {
                                    LiveCar liveCar = new LiveCar();
                                    if (jsonObject.has("gifttype")) {
                                        liveCar.setGifttype(jsonObject.optString("gifttype"));
                                    }
                                    if (jsonObject.has("")) {
                                        liveCar.setId(jsonObject.optString(""));
                                    }
                                    if (jsonObject.has("carname")) {
                                        liveCar.setCarname(jsonObject.optString("carname"));
                                    }
                                    ApplicationBase.getUserInfo().setCar(liveCar);
                                }
                            }
                            // Share config enables the start button. {anchor_name} in the title is
                            // filled only when a nickname exists; {from_userid} and
                            // {anchor_userid} in the URL both become the user id, so
                            // x?from={from_userid} for user 42 becomes x?from=42.
                            JSONObject live_share_main = dataObject.optJSONObject("live_share_main");
                            if (live_share_main != null) {
                                startButton.setText("");
                                startButton.setEnabled(true);
                                AppConfig.putString("live_share_main", live_share_main.toString());
                                shareEntity = new Gson().fromJson(live_share_main.toString(), ShareEntity.class);
                                if (shareEntity != null) {
                                    shareEntity.setAppid(AppConfig.getString("wx_share_key", ""));
                                    if (ApplicationBase.getUserInfo() != null && StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getNickname())) {
                                        shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", ApplicationBase.getUserInfo().getNickname()));
                                    }
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", ""));
                                }
                            }
                            JSONObject live_share_user = dataObject.optJSONObject("live_share_user");
                            if (live_share_user != null) {
                                AppConfig.putString("live_share_user", live_share_user.toString());
                            }
                            String live_menu = dataObject.optString("menu");
                            if (StringUtils2.isNotEmpty(live_menu)) {
                                AppConfig.putString("live_menu_user", live_menu);
                            }
                        }
                    } else {
                        ToastUtil.show(obj.optString("content"));
                    }
                }
            }
        } else if (REQUEST_ENTER_ROOM == requestCode) {
            // Room reply. On errno "0", the entity's encoded fields are decoded and the overlay
            // data is set; publishing then starts before the signal room is joined with the
            // decoded room id.
            String roomInfo = (String) parseMap.get("resultStr");
            if (StringUtil.isNotEmpty(roomInfo)) {
                JSONObject obj = JsonFields.parse(roomInfo, false);
                if (obj != null) {
                    String errNo = obj.optString("errno");
                    if ("0".equals(errNo)) {
                        liveRoomEntity = new BlogCacheLoader().parseLiveRoomEntity(roomInfo);
                        if (liveRoomEntity == null) {
                            dismissLoading();
                            return;
                        }
                        PkStateManager.getInstance().setPkInMenu(liveRoomEntity.pk_in_menu);
                        // The PK menu and original-PK-logic settings are applied before anything
                        // below reads them.
                        ApplicationBase.getSettings().setUse_origin_pk_logic(liveRoomEntity.use_origin_pk_logic);
                        if (StringUtils2.isNotEmpty(liveRoomEntity.msgroomid)) {
                            liveRoomEntity.msgroomid = DensityUtils.decode(liveRoomEntity.msgroomid);
                        }
                        if (StringUtil.isNotEmpty(liveRoomEntity.push_url)) {
                            liveRoomEntity.push_url = DensityUtils.decode(liveRoomEntity.push_url);
                        }
                        // The overlay gets the room id before decoding; showLiveView later sets
                        // the decoded one.
                        if (StringUtils2.isNotEmpty(liveRoomEntity.roomid)) {
                            ((ContentFragment) fragments[1]).setRoomId(liveRoomEntity.roomid);
                            liveRoomEntity.roomid = DensityUtils.decode(liveRoomEntity.roomid);
                        }
                        // The token keeps its raw value when decoding yields nothing.
                        if (StringUtil.isNotEmpty(liveRoomEntity.roomtoken)) {
                            String ret = DensityUtils.decode(liveRoomEntity.roomtoken);
                            if (StringUtil.isNotEmpty(ret)) {
                                liveRoomEntity.roomtoken = ret;
                            }
                        }
                        ArrayList<LiveMenu> liver_menu = liveRoomEntity.liver_menu;
                        if (liver_menu != null) {
                            ((ContentFragment) fragments[1]).updateLiveMenus(liver_menu);
                            ((ContentFragment) fragments[1]).refreshMicState();
                        }
                        if (ListUtils.isNotEmpty(liveRoomEntity.warning_tips)) {
                            ((ContentFragment) fragments[1]).setWarnList(liveRoomEntity.warning_tips);
                        }
                        if (ListUtils.isNotEmpty(liveRoomEntity.prohibit_tips)) {
                            ((ContentFragment) fragments[1]).setProhibitList(liveRoomEntity.prohibit_tips);
                        }
                        startPublishStreamInternal();
                        AvSignalManager.getInstance().joinRoom(liveRoomEntity.roomid);
                    } else {
                        dismissLoading();
                        String content = obj.optString("content");
                        // 303 shows the server popup and still toasts the content, since only 304
                        // skips the toast; 304 shows the real-name dialog.
                        if ("303".equals(errNo)) {
                            showPopupDialog(obj);
                        }
                        if ("304".equals(errNo)) {
                            showRealNameDialog(obj);
                        } else {
                            ToastUtil.show(content);
                        }
                    }
                }
            } else {
                dismissLoading();
            }
        } else if (102 == requestCode) {
            // Room info: the ids go to the overlay. A disconnected room opens LiveEndedActivity
            // and finishes; a connected one shows the overlay and joins the signal room. An
            // isfollow value that is neither empty nor "0" is cached with the current time.
            String blogData = (String) parseMap.get("resultStr");
            LiveRoomInfo liveRoomInfo = new BlogCacheLoader().parseLiveRoomInfo(blogData);
            if (liveRoomInfo != null) {
                if (!StringUtils2.isEmpty(liveRoomInfo.getUserid())) {
                    ((ContentFragment) fragments[1]).setAnchorUserId(liveRoomInfo.getUserid());
                }
                if (!StringUtils2.isEmpty(liveRoomInfo.getRoomid())) {
                    ((ContentFragment) fragments[1]).setRoomId(liveRoomInfo.getRoomid());
                }
                if ("disconnected".equals(liveRoomInfo.getStatus())) {// 直播间关闭
                    Intent intent = new Intent(LiveAnchorActivity.this, LiveEndedActivity.class);
                    intent.putExtra("roomid", ((ContentFragment) fragments[1]).getRoomId());
                    intent.putExtra("userId", ((ContentFragment) fragments[1]).getAnchorUserId());
                    startActivity(intent);
                    finish();
                } else if ("connected".equals(liveRoomInfo.getStatus())) {// 开播中
                    if (StringUtils2.isEmpty(liveRoomInfo.getPlayurl())) {
                        ToastUtil.show("");
                        finish();
                    }
                    ((ContentFragment) fragments[1]).setLiveRoomInfo(liveRoomInfo);
                    ((ContentFragment) fragments[1]).setLiveState(1);
                    viewPager.setVisibility(View.VISIBLE);
                    AvSignalManager.getInstance().joinRoom(liveRoomInfo.getRoomid());
                }
                if (StringUtils2.isNotEmpty(liveRoomInfo.getIsfollow()) && !"0".equals(liveRoomInfo.getIsfollow())) {
                    new UserInfoCache().saveFollowState(liveRoomInfo.getUserid(), liveRoomInfo.getIsfollow(), DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                ToastUtil.show("");
                finish();
            }
        } else if (requestCode == 1000) {
            // Request 1000 carries a beauty config, which is handed to DeepLinkHandler.
            String beautyConfigMode = (String) parseMap.get("resultStr");
            new DeepLinkHandler().loadBeautyConfig(beautyConfigMode, true);
        }

    }

    // 推流地址模式下（备有 RTC 引擎时）销毁当前 LiveManager，切换为 RTC 模式后重新推流
    public void resetToRtcMode() {
        // Acts only in push-URL mode with the second manager. The main manager is released, the
        // push method is forced to RTC so later streams skip CDN mode, and a fresh beauty manager
        // is built. Publishing then restarts on the promoted manager, which also reshows the live
        // view.
        if (BeautyModeUtils.isPushUrlMode(liveModel) && zegoLiveManager != null) {
            liveManager.release();
            liveManager = null;
            StreamManagerHolder.setInstance(null);
            liveModel = "";
            if (liveRoomEntity != null) {
                liveRoomEntity.push_method = StreamMode.RTC.getValue();
            }
            beautyManager = new BeautyManager(this, 0);
            faceRenderer = beautyManager.getFuRenderer();
            switchToPkManager();
            beautyParams = BeautyUtils.createBeautyCallback(null, faceRenderer);
            startPublishStreamInternal();
        }
    }

    /**
     * Returns true only when the room's close popup has at least two buttons and was shown;
     * callers fall back to showEndLiveConfirm otherwise.
     */
    public boolean showClosePopup() {
        if (liveRoomEntity != null && liveRoomEntity.close_live_popup != null && ListUtils.isNotEmpty(liveRoomEntity.close_live_popup.getButton())) {
            if (liveRoomEntity.close_live_popup.getButton().size() >= 2) {
                DialogButton dialogButton = liveRoomEntity.close_live_popup;
                CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
                customObdarioDialogs.setTitle("");
                customObdarioDialogs.setCancelableOutside(false);
                customObdarioDialogs.setMessage(StringUtil.nullToEmpty(dialogButton.getContent()));
                customObdarioDialogs.setButtonTexts(dialogButton.getButton().get(1).getText(), dialogButton.getButton().get(0).getText(), null);
                customObdarioDialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, (pick, dialogs, extra1, extra2) -> {
                    // OK uses button 1 and cancel uses button 0. The confirm tag ends the live
                    // like the end confirm, the close tag just dismisses, and any other tag goes
                    // to DeepLinkHandler.
                    if (DialogEnum.DialogPick.ok.equals(pick)) {//右侧按钮（确认）
                        if ("obdario://tag_confirm".equals(dialogButton.getButton().get(1).getTag())) {
                            if ("10".equals(((ContentFragment) fragments[1]).getLiveEndType())) {
                                if (liveRoomEntity != null && !StringUtils2.isEmpty(liveRoomEntity.roomid)) {
                                    Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                                    intent.putExtra("roomid", liveRoomEntity.roomid);
                                    startActivity(intent);
                                }
                            }
                            notifyLiveEnded();
                            finish();
                        } else if (!"obdario://close".equals(dialogButton.getButton().get(1).getTag())) {
                            DeepLinkHandler.handle(dialogButton.getButton().get(1).getTag(), this);
                        }
                    } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                        if ("obdario://tag_confirm".equals(dialogButton.getButton().get(0).getTag())) {
                            if ("10".equals(((ContentFragment) fragments[1]).getLiveEndType())) {
                                if (liveRoomEntity != null && !StringUtils2.isEmpty(liveRoomEntity.roomid)) {
                                    Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                                    intent.putExtra("roomid", liveRoomEntity.roomid);
                                    startActivity(intent);
                                }
                            }
                            notifyLiveEnded();
                            finish();
                        } else if (!"obdario://close".equals(dialogButton.getButton().get(0).getTag())) {
                            DeepLinkHandler.handle(dialogButton.getButton().get(0).getTag(), this);
                        }
                    }
                });
                customObdarioDialogs.show();
                return true;
            }
        }
        return false;
    }

    /**
     * 显示结束确认弹框
     */
    private void showEndLiveConfirm() {
        // Confirm ends the live through notifyLiveEnded and finish; cancel leaves it running.
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("");
        dialog.setContentText("\u4eb2\uff0c\u4f60\u786e\u5b9a\u8981\u7ed3\u675f\u76f4\u64ad\uff1f");
        dialog.setCancelText("");
        dialog.setConfirmText("");
        dialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String text) {
                if ("10".equals(((ContentFragment) fragments[1]).getLiveEndType())) {
                    if (liveRoomEntity != null && !StringUtils2.isEmpty(liveRoomEntity.roomid)) {
                        Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                        intent.putExtra("roomid", liveRoomEntity.roomid);
                        startActivity(intent);
                    }
                }
                notifyLiveEnded();
                LiveAnchorActivity.this.finish();
            }

            @Override
            public void cancel() {

            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        dialog.show(fragmentTransaction, "LiveTipsFragmentDialog");
    }

    /**
     * AndroidFragmentApplication callback; nothing is done here.
     */
    @Override
    public void exit() {

    }

    /**
     * 显示弹框
     */
    private void showPopupDialog(JSONObject jsonObject) {
        // Handles error 303: the popup is forced to status "1" and shown as a non-cancelable
        // button dialog.
        if (jsonObject.has("popup")) {
            String popupString = jsonObject.optString("popup");
            if (!StringUtil.isEmpty(popupString)) {
                DialogButton popup = new GsonParse().fromJson(popupString, DialogButton.class);
                if (popup != null && popup.getButton() != null) {
                    popup.setStatus("1");
                    ButtonDialogHelper mButtonDialogHelper = new ButtonDialogHelper();
                    mButtonDialogHelper.showButtonDialog(this, 1, "", popup);
                    if (mButtonDialogHelper.dialog != null) {
                        mButtonDialogHelper.dialog.setCancelable(false);
                    }
                }
            }
        }
    }

    /**
     * Each step checks its guards, then after 200 ms schedules the next step and sends the SEI
     * text. Started with 15, the chain sends 16 messages over about 3.2 s. A state change stops
     * further scheduling, though a step already posted still sends once.
     */
    private void sendPkStateRetry(final int retries, final String pkState) {
        if (!PkStateManager.getInstance().isPkInMenu())
            return;
        if (retries < 0)
            return;
        if (!pkState.equals(pkEvent))
            return;
        if (liveManager == null || liveRoomEntity == null)
            return;
        if (pkBgView != null) {
            pkBgView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (liveManager == null || liveRoomEntity == null || pkBgView == null)
                        return;
                    sendPkStateRetry(retries - 1, pkState);
                    liveManager.sendSeiMessage(liveRoomEntity.roomid + "_" + pkState);
                }
            }, 200);
        }
    }

    /**
     * 设置推流画面镜像
     * @param isMirror
     */
    private void setVideoMirror(boolean isMirror) {
        // Used for ACTION_SET_MIRROR; without a manager it only logs.
        if (liveManager == null) {
            Logger.info(TAG, "setVideoMirrorNew: LiveManager是NULL对象");
            return;
        }
        Logger.info(TAG, "" + isMirror);
        liveManager.setMirror(isMirror);
    }

    /**
     * 开始推流并显示直播界面
     */
    private void startPublishStreamInternal() {
        // Dismisses loading and shows the live view only when setup succeeded. On failure,
        // setupPublishStream has already dismissed the dialog, except when no manager exists.
        if (liveManager == null) {
            Logger.info(TAG, "startPublishStreamInternalNew: LiveManager是NULL对象");
            return;
        }
        Logger.info(TAG, "");
        if (!setupPublishStream())
            return;
        Logger.info(TAG, "");
        dismissLoading();
        showLiveView();
    }
}
