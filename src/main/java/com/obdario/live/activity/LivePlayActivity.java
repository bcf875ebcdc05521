/*
 * Runs a live room for a viewer: it reads the room and stream settings from the launching intent,
 * builds the player views, and plays the anchor's stream through a LiveStreamManager. The viewer
 * can also publish their own camera stream, as a mic guest or as a PK party, and the views then
 * swap between the full-screen player and the mic or PK layouts. Broadcasts from other screens
 * drive mic and PK start and stop, warnings and closing, while server task results (request codes
 * 101, 102, 103 and 106) feed in room info, play URL, share settings and live status. The chat and
 * room UI sit in fragments[1], a ContentFragment that many methods cast without checking. finish()
 * and onDestroy both end in releaseLive, which the isReleased flag lets run only once.
 */
package com.obdario.live.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.rtc.AvSignalManager;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.DimenUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.base.data.json.JsonFields;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.NetworkUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.StringHelper;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.call.helper.PingHelper;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.hall.task.LiveListTask;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.asynctask.FetchLiveConfigTask;
import com.obdario.live.asynctask.JoinRoomTask;
import com.obdario.live.asynctask.LiveShareConfigTask;
import com.obdario.live.asynctask.StartLiveTask;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.sdk.entity.RoomLoginInfo;
import com.obdario.live.sdk.entity.SeiDataChangeListener;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamSizeListener;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.utils.LiveStateUtils;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveMicLayout;
import com.obdario.live.view.LivePkLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.liveroom.manager.ActivityResolver;
import com.obdario.media.session.LiveListCache;
import com.obdario.media.session.LiveSession;
import com.obdario.live.stream.LiveStreamManager;
import com.obdario.live.stream.StreamManagerHolder;
import com.obdario.live.stream.beautymode.BeautyModeUtils;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.share.data.ShareStats;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * onCreate and onDestroy register and unregister with EventBus only while this annotation is on
 * the class, so removing it silently stops onMessageEvent from being called.
 */
@EventSubscriber
public class LivePlayActivity extends LiveBaseActivity implements ChatEventCallback, View.OnClickListener, AndroidFragmentApplication.Callbacks {
    private static final String TAG = LivePlayActivity.class.getSimpleName();
    /**
     * Room login used for publishing; initStreams builds it from roomId and the current user, and
     * startPublishStream refuses to publish while it is null.
     */
    private RoomLoginInfo publishConfig;
    /**
     * The stream this viewer publishes as mic guest or PK party, keyed by the "stream_id"
     * broadcast extra.
     */
    private StreamInfo micStreamInfo = null;
    /**
     * The anchor's stream (id = roomId) played while this viewer publishes; resetPlayer stops it
     * by this object.
     */
    private StreamInfo playStreamInfo = null;
    /**
     * Set on the first decoded frame; hideFirstFrameBg keeps the background image until this is
     * true.
     */
    private boolean isFirstFrameRendered;
    /**
     * Window bounds of the mic close button, measured lazily in dispatchTouchEvent; once width and
     * height are both above zero they are cached and reused.
     */
    private int micCloseWidth;
    private int micCloseHeight;
    /**
     * Set from room info enable_cdn == "1"; together with a non-empty playUrl it makes startPlay
     * pass the URL to the stream.
     */
    private boolean isCdnEnabled;
    private int micCloseX;
    private int micCloseY;
    /**
     * Result of the last ACTION_UP hit test against the mic close button; read by isMicActive.
     */
    private boolean isMicCloseTapped;
    private CustomViewPager viewPager;
    private ImageView audienceBgView;
    private ImageView warningBgView;
    private TextView warningTipsView;
    private LiveLoadingFrameLayout loadingView;
    /**
     * The full-screen player view; renderTextureView points here in normal and mic mode.
     */
    private TextureView playerTextureView;
    /**
     * Local camera preview target while publishing: the mic layout's view or the PK vice-anchor
     * view.
     */
    private TextureView publishTextureView;
    /**
     * Whichever view receives the played stream; showPkLayout points it at the PK anchor view, and
     * resetPlayer and switchPkInfoLayout point it back at playerTextureView.
     */
    private TextureView renderTextureView;
    private FrameLayout micParentLayout;
    private LiveMicLayout micLayout;
    private FrameLayout pkParentLayout;
    private LivePkLayout pkLayout;
    private TextView usernameView;
    private String anchorId;
    /**
     * User named by the PK start broadcast; PK publishing only proceeds when it equals the
     * logged-in user.
     */
    private String micUserId;
    private TextView tipsView;
    private String backgroundUrl;
    private PKBgNewView pkBgView;
    private FrameLayout contentContainer;
    /**
     * Null before initLiveManager and after releaseLiveManager, so most callers check it before
     * use.
     */
    private LiveStreamManager liveManager;
    private LinearLayout watermarkLayout;
    public ActionCallback beautyOption;
    private BeautyManager beautyManager;
    private int screenWidth;
    /**
     * Player height computed by computeHeight from the video size; 0 means no size was computed
     * yet, which loadBackground checks.
     */
    private int playerHeight;
    /**
     * One-shot guard so startPlayer builds the stream manager only once, whether the intent or the
     * server result supplies the settings.
     */
    private boolean liveInitialized;
    /**
     * isMicMode and isPkMode are set in opposite ways by startMicPublish and startPkPublish and
     * both cleared by resetPlayer; they decide which layout and listener paths apply.
     */
    public boolean isMicMode;
    public boolean isPkMode;
    /**
     * Room state string; "pking" switches layout, margins and first-frame handling to the PK
     * arrangement.
     */
    public String fettle;
    private AudioManager audioManager;
    /**
     * liveModel and pullMethod must both be present before startPlayer builds anything; they come
     * from the intent or from the 102 server result.
     */
    private String liveModel;
    private String pullMethod;
    /**
     * Kept in a field so the permission flow can resume startMicPublish or startPkPublish with the
     * same id after the user answers.
     */
    private String streamId;
    /**
     * Makes requestLiveIfNeeded send at most one StartLiveTask per activity.
     */
    private boolean isLiveRequested;
    private LinearLayout msIdLayout;
    public boolean isWarningShown = false;
    private boolean isLandscape = false;
    /**
     * PK placement read from AppConfig and updated by the 103 result; 1 places the PK view in a
     * band under the top bar with pkBgView shown.
     */
    private int pkPosition = 0;
    /**
     * True while a PK start is under way and not yet confirmed; the SEI listener or the 4 s
     * timeout in the PK start branch clears it.
     */
    public boolean isPkStarting = true;
    /**
     * isPkStartPending and isPkEndPending are armed by the PK start and end broadcasts and mark
     * which SEI marker is awaited; each is dropped 4000 ms later if the other event did not
     * arrive.
     */
    public boolean isPkStartPending = false;
    public boolean isPkEndPending = false;
    /**
     * Set once the SEI marker for the pending start or end is consumed, so the same marker
     * repeated in later frames does not reload the chat again.
     */
    public boolean isPkEventHandled = false;
    /**
     * Makes releaseLive run once, since both finish() and onDestroy call it.
     */
    private boolean isReleased = false;
    /** PK info has been shown once in this activity (set by ContentFragment). */
    public boolean pkInfoShown = false;
    /** True while the viewer is recording the room's screen (set by ContentFragment). */
    public boolean recording;
    /** The viewer was kicked out of / the anchor closed this room; deep links then stay here. */
    public boolean isKickedOut = false, isRoomClosed = false;
    private String playUrl = "";
    private String avatarUrl = null;
    private String nickname = null;
    private String username = null;
    private DisplayImageOptions imageOptions = null;
    /**
     * Permission flow to resume: -1 none, 1 PK publish, 2 mic publish, 3 join live through the
     * content fragment; consumed and reset by handlePendingPermission.
     */
    private int pendingPermissionRequest = -1;
    /**
     * [0] is an empty page the viewer can swipe to and [1] is the ContentFragment; code across the
     * activity casts [1] directly, so it must stay a ContentFragment.
     */
    private Fragment[] fragments = new Fragment[2];
    private BlogCacheLoader liveInfoParser = new BlogCacheLoader();

    /**
     * Maps the played stream's states to UI: loading overlay on reconnect, content pager on
     * connect, finish on error, and background hiding on the first frame.
     */
    private StreamStateListener playStateListener = new StreamStateListener() {
        @Override
        public void onStateChanged(StreamInfo streamInfo, StreamState state, int code, String message) {
            switch (state) {
                case RECONNECTING:
                    showLoadingView();
                    break;
                case CONNECTED:
                    // The pager holding fragments[1] replaces the container added by
                    // addContentFragment once video flows.
                    viewPager.setVisibility(View.VISIBLE);
                    contentContainer.setVisibility(View.GONE);
                    hideLoadingView();
                    tipsView.setVisibility(View.GONE);
                    break;
                case RECONNECTED:
                    hideLoadingView();
                    break;
                case ERROR:
                    // A play error ends the screen; finish() then broadcasts the list refresh and
                    // runs releaseLive.
                    finish();
                    break;
                case FIRSTFRAME:
                    LivePlayActivity.this.isFirstFrameRendered = true;
                    // With PK SEI on and the room in "pking", the background is dropped 500 ms
                    // later through hideFirstFrameBg, which keeps it while a warning shows;
                    // otherwise it goes at once, or after 200 ms when SEI is off.
                    if (LiveSession.getInstance().isPkSeiEnabled()) {
                        if ("pking".equals(LivePlayActivity.this.fettle)) {
                            LivePlayActivity.this.audienceBgView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LivePlayActivity.this.hideFirstFrameBg();
                                }
                            }, 500);
                        } else {
                            audienceBgView.setVisibility(View.GONE);
                        }
                    } else {
                        audienceBgView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                audienceBgView.setVisibility(View.GONE);
                            }
                        }, 200);
                    }

                    // Only the legacy beauty mode adjusts the two texture views here.
                    if (BeautyModeUtils.isLegacyMode(liveModel)) {
                        if (isMicMode) {
                            renderTextureView.setVisibility(View.INVISIBLE);
                            playerTextureView.setVisibility(View.VISIBLE);
                            playerTextureView.postDelayed(() -> {
                                if (isMicMode) {
                                    renderTextureView.setVisibility(View.VISIBLE);
                                    playerTextureView.setVisibility(View.INVISIBLE);
                                }
                            }, 200);
                        } else if (isPkMode) {
                            // In PK mode the stream renders into the PK anchor view, so the
                            // full-screen player is removed from layout.
                            renderTextureView.setVisibility(View.VISIBLE);
                            playerTextureView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Only plain viewing follows the stream's video size; mic and PK layouts size their own views.
     */
    private StreamSizeListener playSizeListener = new StreamSizeListener() {
        @Override
        public void onPlayVideoSizeChanged(int width, int height) {
            if (!isMicMode && !isPkMode) {
                applyPlayerSize(width, height);
            }
        }

        @Override
        public void onPublishVideoSizeChanged(int width, int height) {
        }
    };

    // 根据流中的SEI数据同步PK开始和结束
    private SeiDataChangeListener messageListener = new SeiDataChangeListener() {
        // Only acts when both SEI flags are on and a start or end is pending; it reads the payload
        // as text and matches it by its ending.
        @Override
        public void onSeiDataChanged(String streamId, byte[] seiContent) {
            if (!LiveSession.getInstance().isPkSeiEnabled()) {
                return;
            }
            if (!LiveSession.getInstance().isPkSeiCheckEnabled()) {
                return;
            }

            if (ListUtils.isNotEmpty(seiContent)) {
                // Decoded with the platform default charset.
                String seiContentStr = new String(seiContent);
                if (StringUtils2.isNotEmpty(seiContentStr)) {
                    // A start marker counts only when the payload does not begin with this room's
                    // id; with roomId "123", "456_start_pk" is accepted and "123_start_pk"
                    // ignored, while the end marker has no such prefix check.
                    if (!seiContentStr.startsWith(roomId) && seiContentStr.endsWith("start_pk")) {
                        // Acts only when a PK start broadcast armed isPkStartPending and no marker
                        // was handled since, so each start reloads the chat once.
                        if (!isPkEventHandled && isPkStartPending) {
                            isPkEventHandled = true;
                            if (ListUtils.isNotEmpty(fragments)) {
                                isPkStarting = false;
                                ((ContentFragment) fragments[1]).setPkStarting(false);
                                ((ContentFragment) fragments[1]).loadChatList();
                            }
                        }
                    }
                    if (seiContentStr.endsWith("end_pk")) {
                        // Same once-only rule for the end, armed by the PK end broadcast.
                        if (!isPkEventHandled && isPkEndPending) {
                            isPkEventHandled = true;
                            if (ListUtils.isNotEmpty(fragments)) {
                                ((ContentFragment) fragments[1]).resetPkState();
                                ((ContentFragment) fragments[1]).loadChatList();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Attached only by setupManager and removed by resetPlayer, so it reports on this viewer's own
     * published stream.
     */
    private StreamStateListener publishStateListener = (streamInfo, state, code, message) -> {
        Logger.info(TAG, "publishStreamStateListener ====> " + state + "," + code + "," + message);
        switch (state) {
            case RECONNECTING:
                this.showLoadingView();
                break;
            case CONNECTED:
                // A connected publish is passed to whichever layout is active so it can update its
                // own view.
                if (this.isMicMode && this.micLayout != null) {
                    this.micLayout.onPublishConnected();
                } else if (this.isPkMode && this.pkLayout != null) {
                    this.pkLayout.onPublishConnected();
                }
                break;
            case RECONNECTED:
            // Both a recovered and a dropped publish remove the loading overlay.
            case DISCONNECT:
                this.hideLoadingView();
                break;
            case ERROR:
                // A publish error drops back to viewing and also sends StartLiveTask, because the
                // argument is true.
                resetPlayer(true);
                break;
        }
    };

    /**
     * Registered as not exported in registerActionReceiver, so only broadcasts from this app
     * arrive; it branches on the action name.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            if (BroadcastActions.ACTION_VIEWPAGER_SCROLL.equals(intent.getAction())) {
                // Missing extra means scrolling stays allowed; both the pager and the base class's
                // scroll flag are updated.
                boolean isScrollable = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (viewPager != null) {
                    viewPager.setScanScroll(isScrollable);
                }
                setPagerScrollEnabled(isScrollable);
            } else if (BroadcastActions.ACTION_SHOW_WATERMARK.equals(intent.getAction())) {
                // updateUsername fills the name and also makes the watermark visible.
                updateUsername();
            } else if (BroadcastActions.ACTION_HIDE_WATERMARK.equals(intent.getAction())) {
                watermarkLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.ACTION_START_MIC.equals(intent.getAction())) {
                // Saved in the field so handlePendingPermission can later publish with the same
                // stream id.
                streamId = intent.getStringExtra("stream_id");
                // When the server's permission-dialog config sets live_mic to "1" and camera or
                // audio is missing, the app's permission screen opens with request code 2; a
                // RESULT_OK in onActivityResult resumes the flow.
                if(ApplicationBase.getAfterBean().getPermission_dialog() != null
                        && "1".equals(ApplicationBase.getAfterBean().getPermission_dialog().getLive_mic()) &&
                        !PermissionUtils.hasPermissions(LivePlayActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")){
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                            .withString("KEY_PERMISSION_SCENE", "")
                            .navigation(LivePlayActivity.this, 2);
                    return;
                }
                // Runtime permissions exist from API 23, hence the check for SDK_INT above 22;
                // below that both are granted at install and publishing starts directly.
                if (Build.VERSION.SDK_INT > 22) {
                    // Only the missing permissions are requested, both when neither is granted;
                    // code 2 ties the answer to mic publishing, and onRequestPermissionsResult
                    // only records it for onResume to act on.
                    if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED &&
                            PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //先判断有没有权限 ，没有就在这里进行权限的申请
                        PermissionChecker2.requestPermissions(LivePlayActivity.this,
                                new String[]{Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA}, 2);
                    } else if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
                        PermissionChecker2.requestPermissions(LivePlayActivity.this,
                                new String[]{Manifest.permission.RECORD_AUDIO}, 2);
                    } else if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                        PermissionChecker2.requestPermissions(LivePlayActivity.this,
                                new String[]{Manifest.permission.CAMERA}, 2);
                    } else {
                        startMicPublish(streamId);
                    }
                } else {
                    startMicPublish(streamId);
                }
            } else if (BroadcastActions.ACTION_START_PK.equals(intent.getAction())) {
                // Every viewer gets the PK start broadcast, but only the user named in "userid"
                // starts publishing.
                micUserId = intent.getStringExtra("userid");
                streamId = intent.getStringExtra("stream_id");
                if (StringUtils2.isNotEmpty(micUserId) && micUserId.equals(UserManager.getInstance().getUserId())) {
                    // Same gate as the mic branch but with request code 1, which
                    // handlePendingPermission maps to PK publishing.
                    if(ApplicationBase.getAfterBean().getPermission_dialog() != null
                            && "1".equals(ApplicationBase.getAfterBean().getPermission_dialog().getLive_mic()) &&
                            !PermissionUtils.hasPermissions(LivePlayActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")){
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                                .withString("KEY_PERMISSION_SCENE", "")
                                .navigation(LivePlayActivity.this, 1);
                        return;
                    }
                    if (Build.VERSION.SDK_INT > 22) {
                        if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED &&
                                PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //先判断有没有权限 ，没有就在这里进行权限的申请
                            PermissionChecker2.requestPermissions(LivePlayActivity.this,
                                    new String[]{Manifest.permission.RECORD_AUDIO,
                                            Manifest.permission.CAMERA}, 1);
                        } else if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
                            PermissionChecker2.requestPermissions(LivePlayActivity.this,
                                    new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        } else if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                            PermissionChecker2.requestPermissions(LivePlayActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            startPkPublish(streamId);
                        }
                    } else {
                        startPkPublish(streamId);
                    }
                }
            } else if (BroadcastActions.ACTION_CLOSE_LIVE.equals(intent.getAction())) {
                finish();
            } else if (BroadcastActions.ACTION_LIVE_WARNING.equals(intent.getAction())) {
                // Needs the current room id, since showWarning compares against it and ignores
                // broadcasts for other rooms.
                if (StringUtils2.isEmpty(roomId)) {
                    return;
                }
                // This local shadows the field and holds the room the broadcast is for.
                String roomId = intent.getStringExtra("roomId");
                String warning_bg = intent.getStringExtra("");
                String warning_tips = intent.getStringExtra("tips");
                showWarning(roomId, warning_bg, warning_tips);
            } else if (BroadcastActions.ACTION_LIVE_WARNING_RESUME.equals(intent.getAction())) {
                if (StringUtils2.isEmpty(roomId)) {
                    return;
                }
                String roomId = intent.getStringExtra("roomId");
                // resumeRoom also ignores a room id that differs from the current one.
                resumeRoom(roomId);
            } else if (BroadcastActions.ACTION_STOP_MIC.equals(intent.getAction())) {
                if (isMicMode || isPkMode) {
                    // false means no StartLiveTask is sent, unlike the end-mic dialog and
                    // publish-error paths.
                    resetPlayer(false);
                }
            } else if (BroadcastActions.ACTION_PK_END.equals(intent.getAction())) {
                // Only with both SEI flags on does an end wait for its SEI marker; the start flags
                // are cleared so a late start marker is ignored.
                if (LiveSession.getInstance().isPkSeiEnabled()) {
                    if (LiveSession.getInstance().isPkSeiCheckEnabled()) {
                        isPkEndPending = true;
                        isPkStartPending = false;
                        isPkEventHandled = false;
                        if (audienceBgView != null) {
                            // After 4000 ms the end is no longer awaited unless a new start
                            // arrived meanwhile, so a much later "end_pk" marker does nothing.
                            audienceBgView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPkStartPending) {
                                        isPkEndPending = false;
                                    }
                                }
                            }, 4000);
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_PK_START.equals(intent.getAction())) {
                // Marks a PK start under way; isPkAllowed and the SEI listener read these flags.
                isPkStarting = true;
                if (LiveSession.getInstance().isPkSeiCheckEnabled()) {
                    isPkStartPending = true;
                    isPkEndPending = false;
                    isPkEventHandled = false;
                }
                // When the push carries a positive pk_time, its start, end, precision and
                // punishment end times are copied to the fragment's PK view and its timer
                // restarted.
                PkPushBean pkPushBean = (PkPushBean) intent.getSerializableExtra("pkPushBean");
                if (pkPushBean != null && ((ContentFragment) fragments[1]).pkView != null) {
                    if (pkPushBean.getPk_time() > 0) {
                        ((ContentFragment) fragments[1]).pkView.setPk_start_time(pkPushBean.getPk_start_time());
                        ((ContentFragment) fragments[1]).pkView.setPk_end_time(pkPushBean.getPk_end_time());
                        ((ContentFragment) fragments[1]).pkView.setPrecision_time(pkPushBean.getPrecision_time());
                        ((ContentFragment) fragments[1]).pkView.setPunishtime_end_time(pkPushBean.getPunishtime_end_time());
                        ((ContentFragment) fragments[1]).pkView.refreshPkTime();
                        ((ContentFragment) fragments[1]).pkView.startPkTimer();
                    }
                }
                // Without SEI nothing can confirm the start, so it is treated as done at once.
                if (!LiveSession.getInstance().isPkSeiEnabled()) {
                    isPkStarting = false;
                }
                ((ContentFragment) fragments[1]).loadChatList();
                // Trace: start at t=0, SEI start marker at 1 s clears isPkStarting and sets
                // isPkEventHandled; at 4 s isPkStartPending is dropped; had no marker come, the 4
                // s check clears isPkStarting itself, unless an end arrived meanwhile.
                if (LiveSession.getInstance().isPkSeiCheckEnabled()) {
                    if (audienceBgView != null) {
                        audienceBgView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isPkEndPending) {
                                    isPkStartPending = false;
                                    if (isPkStarting) {
                                        if (!isPkEventHandled) {
                                            isPkStarting = false;
                                        }
                                    }
                                }
                            }
                        }, 4000);
                    }
                } else {
                    // Without SEI checking there is no wait, so the start is done at once.
                    isPkStarting = false;
                }
            } else if (BroadcastActions.ACTION_PK_START_MESSAGE.equals(intent.getAction())) {
                ((ContentFragment) fragments[1]).loadChatList();
                ((ContentFragment) fragments[1]).stopPkMode();
            } else if (BroadcastActions.ACTION_PK_END_MESSAGE.equals(intent.getAction())) {
                ((ContentFragment) fragments[1]).loadChatList();
                ((ContentFragment) fragments[1]).stopPkMode();
            }
        }
    };

    /**
     * Resumes the flow recorded in pendingPermissionRequest: when both camera and microphone are
     * granted it starts that flow, else it shows a dialog for the first missing one, microphone
     * before camera. Called from onResume and from onActivityResult.
     */
    private void handlePendingPermission() {
        switch (pendingPermissionRequest) {
            case 1: {
                // Trace for code 1 with audio granted and camera denied: the first test fails, the
                // audio test fails, and the camera dialog opens with code 1.
                if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startPkPublish(streamId);
                } else if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
                    PermissionChecker2.showPermissionDialog(LivePlayActivity.this, 1,
                            "面面需要获取麦克风权限，才能直播。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{Manifest.permission.RECORD_AUDIO});
                } else if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    PermissionChecker2.showPermissionDialog(LivePlayActivity.this, 1,
                            "面面需要获取照相机权限，才能拍照。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{Manifest.permission.CAMERA});
                }
                break;
            }
            case 2: {
                if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startMicPublish(streamId);
                } else if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
                    PermissionChecker2.showPermissionDialog(LivePlayActivity.this, 2,
                            "面面需要获取麦克风权限，才能直播。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{Manifest.permission.RECORD_AUDIO});
                } else if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    PermissionChecker2.showPermissionDialog(LivePlayActivity.this, 2,
                            "面面需要获取照相机权限，才能拍照。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{Manifest.permission.CAMERA});
                }
                break;
            }
            case 3: {
                // Code 3 resumes joining the live session through the content fragment.
                if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    ((ContentFragment) fragments[1]).joinLiveWithRoom();
                } else if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
                    PermissionChecker2.showPermissionDialog(LivePlayActivity.this, 3,
                            "面面需要获取麦克风权限，才能直播。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{Manifest.permission.RECORD_AUDIO});
                } else if (PermissionChecker2.checkPermission(LivePlayActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    PermissionChecker2.showPermissionDialog(LivePlayActivity.this, 3,
                            "面面需要获取照相机权限，才能拍照。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{Manifest.permission.CAMERA});
                }
                break;
            }
        }
        // Reset even when nothing was granted, so the same result is handled once and a later
        // onResume does not repeat it.
        pendingPermissionRequest = -1;
    }

    /**
     * 添加ContentFragment到容器
     */
    private void addContentFragment() {
        // A separate ContentFragment instance, not fragments[1], fills this container until the
        // stream connects or a hidden-room result swaps in the pager.
        contentContainer = findViewById(R.id.fl_content_container);

        ContentFragment contentFragment = new ContentFragment();
        contentFragment.setRoomId(roomId);
        contentFragment.setCurrentLiveUserid(anchorId);
        contentFragment.setAvatar(avatarUrl);
        contentFragment.setUsername(username);
        contentFragment.setPkId(nickname);
        // Only this instance gets PK enabled; the pager's fragment is left at its default.
        contentFragment.setPkEnabled(true);

        // commitAllowingStateLoss lets the add go through even if the state was already saved,
        // instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content_container, contentFragment).commitAllowingStateLoss();
    }

    /**
     * 退出直播释放资源
     */
    private void releaseLive() {
        // Both finish() and onDestroy lead here; the flag makes the second call a no-op.
        if (isReleased) {
            return;
        }
        isReleased = true;

        // Leaving while in mic or PK mode sends the StartLiveTask once if it was not yet sent.
        requestLiveIfNeeded();
        // Tells the room through the content fragment before the signal room is left.
        if (fragments.length > 1 && fragments[1] instanceof ContentFragment) {
            ((ContentFragment) fragments[1]).sendCommMessage("", 14, "", 0L);
        }

        // The signal room is left only while the signal client is logged in.
        if (AvSignalManager.getInstance().isLoggedIn()) {
            AvSignalManager.getInstance().leaveRoom(roomId);
        }
        releaseLiveManager();
        // Static app-wide flags are reset so the next room screen starts without this room's
        // state.
        ApplicationBase.isLocationReady = false;
        LiveUserInfoFragment.isUserInfoVisible = false;
        LiveStateUtils.reset();
        ActivityResolver.getInstance().setLivePlaying(false);
    }

    /**
     * Sends StartLiveTask for the room; isLiveRequested is set even when roomId is empty, so
     * requestLiveIfNeeded will not send it later.
     */
    private void startLiveRoom() {
        if (StringUtils2.isNotEmpty(roomId)) {
            new StartLiveTask(this, roomId, "").executeTask();
        }
        isLiveRequested = true;
    }

    /**
     * Copies the room identity and stream settings from the launching intent; initView and
     * startPlayer depend on them.
     */
    private void readIntentExtras() {
        avatarUrl = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");
        username = getIntent().getStringExtra("username");
        isLandscape = getIntent().getBooleanExtra("orientation", false);
        roomId = getIntent().getStringExtra("liveRoomId");
        anchorId = getIntent().getStringExtra("liveAnchorId");
        backgroundUrl = getIntent().getStringExtra("");
        fettle = getIntent().getStringExtra("fettle");
        liveModel = getIntent().getStringExtra("live_model");
        pullMethod = getIntent().getStringExtra("pull_method");

        // live_model and pull_method may arrive as strings or ints; an int extra of 2 becomes "2",
        // while an absent one (default -1) leaves null and startPlayer waits for the server
        // result.
        if (liveModel == null) {
            int intExtra = getIntent().getIntExtra("live_model", -1);
            if (intExtra != -1) {
                liveModel = String.valueOf(intExtra);
            }
        }
        if (pullMethod == null) {
            int intExtra = getIntent().getIntExtra("pull_method", -1);
            if (intExtra != -1) {
                pullMethod = String.valueOf(intExtra);
            }
        }
    }

    /**
     * Base-class hook that tears down the stream manager.
     */
    @Override
    protected void releaseResources() {
        releaseLiveManager();
    }

    /**
     * The task gets no callback target, so this activity does not see its result.
     */
    public void fetchLiveConfig() {
        new FetchLiveConfigTask(null).executeTask();
    }

    /**
     * 初始化界面和事件监听
     */
    private void initView() {
        // Read before the pager is built so layoutPkPlayer and showPkLayout see the stored
        // placement.
        pkPosition = AppConfig.getInt("pk_position", 0);
        playerTextureView = findViewById(R.id.textureView);
        // Normal viewing renders straight into the full-screen player.
        renderTextureView = playerTextureView;

        audienceBgView = findViewById(R.id.iv_live_audience_bg);
        warningBgView = findViewById(R.id.iv_bg_warning);
        warningTipsView = findViewById(R.id.tv_live_warning_tips);
        pkBgView = findViewById(R.id.pkBgView);
        tipsView = findViewById(R.id.tv_live_tips);
        watermarkLayout = findViewById(R.id.ll_water_mark);
        // The watermark is pushed down by the status bar height so it is not covered.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) watermarkLayout.getLayoutParams();
        lp.topMargin = DensityUtils.getStatusBarHeight();
        watermarkLayout.setLayoutParams(lp);
        msIdLayout = findViewById(R.id.ll_ms_id);
        // 隐藏水印
        watermarkLayout.setVisibility(View.GONE);
        usernameView = findViewById(R.id.tv_live_username);
        findViewById(R.id.iv_water_mark_close).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_live_time)).setText(PingHelper.formatDate(Calendar.getInstance(), "yyyy.MM.dd"));
        pkParentLayout = findViewById(R.id.pk_parent_layout);
        micParentLayout = findViewById(R.id.mic_parent_layout);
        pkParentLayout.setVisibility(View.GONE);

        viewPager = findViewById(R.id.vp_live_audience_content);
        // Page 0 is the empty page; swiping there shows the watermark with the name, while page 1
        // hides it; the content fragment is told which page is selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    updateUsername();
                    ((ContentFragment) fragments[1]).setWatermarkPageSelected(true);
                } else {
                    watermarkLayout.setVisibility(View.GONE);
                    ((ContentFragment) fragments[1]).setWatermarkPageSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        loadingView = findViewById(R.id.liveLoadingView);

        // Hidden until the play stream reports CONNECTED.
        viewPager.setVisibility(View.GONE);

        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();

        ((ContentFragment)fragments[1]).setRoomId(roomId);
        ((ContentFragment)fragments[1]).setCurrentLiveUserid(anchorId);
        ((ContentFragment)fragments[1]).setAvatar(avatarUrl);
        ((ContentFragment)fragments[1]).setUsername(username);
        ((ContentFragment)fragments[1]).setPkId(nickname);

        TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabFragmentPagerAdapter);
        // Opens on the content page so the empty page is only reached by swiping.
        viewPager.setCurrentItem(1);
        setCurrentFragment(fragments[1]);
    }

    /**
     * 初始化直播流管理
     */
    private void initLiveManager() {
        // The manager gets the live model, all play-side listeners and the non-PK config;
        // setupManager later reapplies the config for publishing.
        liveManager = new LiveStreamManager(getApplicationContext(), liveModel, false, true);
        liveManager.setPlayStateListener(playStateListener);
        liveManager.setStreamSizeListener(playSizeListener);
        liveManager.setSeiDataListener(messageListener);
        liveManager.applyConfig(ApplicationBase.getLiveConfig(), false);
        // The beauty manager and callback are built once and reused after releaseLiveManager and
        // re-init.
        if (beautyManager == null) {
            beautyManager = new BeautyManager(this, 0);
            beautyOption = BeautyUtils.createBeautyCallback(null, beautyManager.getBeautyConfig());
        }
        liveManager.setBeauty(LiveListFragment.beautyConfig, beautyManager);
        // Published in the holder so other components reach the same manager; releaseLiveManager
        // clears it.
        StreamManagerHolder.setInstance(liveManager);
    }

    private void showMicLayout() {
        micParentLayout.setVisibility(View.VISIBLE);
        // The mic layout is created on first use and reused for later mic sessions.
        if (micLayout == null) {
            micLayout = new LiveMicLayout(this);
            micParentLayout.addView(micLayout);
        }
        micLayout.setup(false);
        // Camera preview goes to the mic layout, while the anchor's stream keeps playing in the
        // full-screen player.
        publishTextureView = micLayout.getMicTextureView();
        renderTextureView = playerTextureView;
    }

    private void showPkLayout() {
        // The PK band starts 116 dp plus the status bar height below the top.
        int topMargin = DimenUtils.dp2px(this, 116) + DensityUtils.getStatusBarHeight();
        pkBgView.setOutTop(topMargin);

        // Band height = half the screen width × scaleH; on a 1080×1920 screen the aspect is about
        // 1.78, so scaleH = heightScale − 0.22 and the height is 540 × scaleH; at aspect 2 or more
        // scaleH is heightScale.
        int width = CommonUtils.getScreenWidth() / 2;
        float aspectRatio = CommonUtils.getScreenHeight() * 1.0f / CommonUtils.getScreenWidth();
        float scaleH = aspectRatio < 2.0f ? ActivityResolver.heightScale - (2.0f - aspectRatio) : ActivityResolver.heightScale;
        int pkOutHeight = (int) (width * scaleH);

        pkBgView.setOutHeight(pkOutHeight);

        pkParentLayout.setVisibility(View.VISIBLE);
        if (pkLayout == null) {
            pkLayout = new LivePkLayout(this);
            pkParentLayout.addView(pkLayout);
        }
        // Only placement 1 shows the PK background band.
        if (pkPosition == 1) {
            pkBgView.setVisibility(View.VISIBLE);
        }
        pkLayout.setup(pkPosition == 1, false);

        // Own camera goes to the vice-anchor view and the anchor's stream to the anchor view, so
        // startPlayback renders into the PK layout.
        publishTextureView = pkLayout.getPkViceAnchorView();
        renderTextureView = pkLayout.getPkAnchorView();

        playerTextureView.setVisibility(View.GONE);
    }

    private void startPlayer() {
        // Without both settings nothing is built; the 102 result later fills them and calls this
        // again.
        if (StringUtils2.isEmpty(liveModel) || StringUtils2.isEmpty(pullMethod)) {
            return;
        }
        if (liveInitialized) {
            return;
        }
        liveInitialized = true;
        playerTextureView.setVisibility(View.GONE);
        initLiveManager();
        playerTextureView.setVisibility(View.VISIBLE);
        // Sizes the views for an assumed 720×1280 video until the size callback reports the real
        // one; on a 1080-wide screen that gives a player height of 1080 × 1280 / 720 = 1920.
        applyPlayerSize(720, 1280);
    }

    private void hideLoadingView() {
        // Posted to the UI thread because stream callbacks may come from other threads.
        runOnUiThread(() -> {
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
        });
    }

    private void showLoadingView() {
        runOnUiThread(() -> {
            // Skips restarting the animation when the overlay already shows.
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startLoading();
            }
        });
    }

    private void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_VIEWPAGER_SCROLL);
        intentFilter.addAction(BroadcastActions.ACTION_SHOW_WATERMARK);
        intentFilter.addAction(BroadcastActions.ACTION_HIDE_WATERMARK);
        intentFilter.addAction(BroadcastActions.ACTION_START_MIC);
        intentFilter.addAction(BroadcastActions.ACTION_START_PK);
        intentFilter.addAction(BroadcastActions.ACTION_CLOSE_LIVE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_WARNING);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_WARNING_RESUME);
        intentFilter.addAction(BroadcastActions.ACTION_STOP_MIC);
        intentFilter.addAction(BroadcastActions.ACTION_PK_START);
        intentFilter.addAction(BroadcastActions.ACTION_PK_START_MESSAGE);
        intentFilter.addAction(BroadcastActions.ACTION_PK_END_MESSAGE);
        intentFilter.addAction(BroadcastActions.ACTION_PK_END);
        // Not exported, so other apps cannot deliver these actions.
        ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Sends StartLiveTask only in mic or PK mode and only once per activity; failure paths in
     * publishing and playback call it.
     */
    private void requestLiveIfNeeded() {
        if (isLiveRequested) {
            return;
        }
        if (isMicMode || isPkMode) {
            startLiveRoom();
        }
    }

    private void loadBackground() {
        // Without a URL the background stays as laid out.
        if (StringUtils2.isEmpty(backgroundUrl)) {
            return;
        }
        // A placeholder shows while the image loads.
        audienceBgView.setImageResource(R.drawable.ms_call_bg);
        ImageLoader.getInstance().loadImage(StringHelper.isEmpty(backgroundUrl) ? "" : backgroundUrl, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    Bitmap blurredBitmap = null;
                    try {
                        // The loaded image is blurred with radius 10; on failure a GC is requested
                        // and a gray fill is used instead.
                        blurredBitmap = BitmapUtils.blur(LivePlayActivity.this, loadedImage, 10);
                    } catch (Exception e) {
                        System.gc();
                    }
                    if (blurredBitmap != null) {
                        audienceBgView.setImageBitmap(blurredBitmap);
                    } else {
                        audienceBgView.setBackgroundColor(NetworkUtils.getColor(R.color.gray));
                    }

                    // In "pking" the background moves below the PK band, whose height is set from
                    // an assumed 720×1280 size if no real size was computed yet.
                    if ("pking".equals(fettle) && audienceBgView != null) {
                        pkBgView.setVisibility(View.VISIBLE);
                        int topMargin = DensityUtils.dp2px(LivePlayActivity.this, 116.0f) + DensityUtils.getStatusBarHeight();
                        pkBgView.setOutTop(topMargin);

                        if (playerHeight == 0) {
                            int pkOutHeight = computeHeight(720, 1280);
                            pkBgView.setOutHeight(pkOutHeight);
                        }

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) audienceBgView.getLayoutParams();
                        layoutParams.topMargin = topMargin;
                        audienceBgView.setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * Prefers the username from the room info the content fragment holds, else the intent's
     * username; either way the watermark is shown and the id row hidden.
     */
    private void updateUsername() {
        if (((ContentFragment) fragments[1]).getRoomInfo() != null) {
            usernameView.setText(StringUtils2.nullToEmpty(((ContentFragment) fragments[1]).getRoomInfo().getUsername()));
        } else {
            usernameView.setText(StringUtils2.nullToEmpty(username));
        }
        watermarkLayout.setVisibility(View.VISIBLE);
        msIdLayout.setVisibility(View.GONE);
    }

    /**
     * Logs into the room as the current user and plays the stream keyed by roomId into
     * renderTextureView, with the mode from pullMethod.
     */
    private void startPlay() {
        if (liveManager == null) {
            Logger.info(TAG, "LiveManager是NULL对象");
            return;
        }
        String userId = UserManager.getInstance().getUserId();
        RoomLoginInfo client = new RoomLoginInfo(roomId, userId);
        liveManager.loginRoom(client);
        StreamMode streamMode = StreamMode.getMode(pullMethod);
        StreamInfo stream;
        // The play URL is used only when it is known and CDN is enabled; otherwise the manager is
        // given just the id and mode.
        if (StringUtils2.isNotEmpty(playUrl) && isCdnEnabled) {
            stream = StreamInfo.builder()
                    .streamId(roomId)
                    .mode(streamMode)
                    .playUrl(playUrl)
                    .build();
        } else {
            stream = StreamInfo.builder()
                    .streamId(roomId)
                    .mode(streamMode)
                    .build();
        }
        liveManager.startPlaying(stream, renderTextureView);
        Logger.info(TAG, "startPlay >>>>>>>>>>>>>> " + roomId);
    }

    private void startPublish() {
        if (liveManager == null) {
            Logger.info(TAG, "LiveManager是NULL对象");
            return;
        }
        startPublishStream();
    }

    /**
     * Plays the anchor's stream alongside the viewer's publish and turns on mixing; a missing
     * stream or id shows a toast and sends StartLiveTask once.
     */
    private void startPlayback() {
        if (liveManager == null) {
            return;
        }
        if (playStreamInfo == null) {
            ToastUtil.show("");
            requestLiveIfNeeded();
            return;
        }
        if (playStreamInfo.getStreamId() == null) {
            ToastUtil.show("");
            requestLiveIfNeeded();
            return;
        }
        // With beauty mode on and a CDN URL in use, the earlier playback of this stream is stopped
        // before it restarts into the current render view.
        if (BeautyModeUtils.isModeOn(liveModel) && isCdnEnabled && StringUtils2.isNotEmpty(playUrl)) {
            liveManager.stopPlayback(playStreamInfo);
        }
        liveManager.startPlaying(playStreamInfo, renderTextureView);
        liveManager.enableMixStream(true);
    }

    /**
     * Checks manager, stream and login data; any missing piece shows a toast and sends
     * StartLiveTask once; otherwise it logs in, previews and publishes, in that order.
     */
    private void startPublishStream() {
        if (liveManager == null) {
            Logger.info(TAG, "LiveManager是NULL对象");
            requestLiveIfNeeded();
            return;
        }
        if (micStreamInfo == null || publishConfig == null) {
            ToastUtil.show("");
            requestLiveIfNeeded();
            return;
        }
        Logger.info(TAG, "start publish streaming >>>>>>>>>>> " + publishConfig.getRoomId() + "," + publishConfig.getUserId() + "," + micStreamInfo.getStreamId());
        if (publishConfig.getRoomId() == null || publishConfig.getUserId() == null || micStreamInfo.getStreamId() == null) {
            ToastUtil.show("");
            requestLiveIfNeeded();
            return;
        }
        // Publishing logs in with the viewer's login data first, then starts the preview so the
        // camera shows in publishTextureView before the stream goes out.
        liveManager.loginRoom(publishConfig);
        liveManager.startPreview(publishTextureView);
        liveManager.startPublishing(micStreamInfo);
    }

    /**
     * Stops the played stream and its playback for roomId; showWarning uses it to halt video, and
     * resumeRoom later restarts with startPlay.
     */
    private void restartPlayStream() {
        if (liveManager == null) {
            return;
        }
        liveManager.stopPlaying();
        StreamMode streamMode = StreamMode.getMode(pullMethod);
        StreamInfo stream = StreamInfo.builder()
                .streamId(roomId)
                .mode(streamMode).build();
        liveManager.stopPlayback(stream);
    }

    /**
     * Only a visible warning image is moved: under the PK band (116 dp + status bar) in "pking",
     * else to the top.
     */
    private void updateWarningMargin() {
        if (warningBgView != null && warningBgView.getVisibility() == View.VISIBLE) {
            if ("pking".equals(fettle)) {
                int topMargin = DensityUtils.dp2px(this, 116.0f) + DensityUtils.getStatusBarHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) warningBgView.getLayoutParams();
                layoutParams.topMargin = topMargin;
                warningBgView.setLayoutParams(layoutParams);
            } else {
                int topMargin = 0;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) warningBgView.getLayoutParams();
                layoutParams.topMargin = topMargin;
                warningBgView.setLayoutParams(layoutParams);
            }
        }
    }

    /*--------------------------------public--------------------------------------*/
    public void releaseLiveManager() {
        if (liveManager == null) {
            Logger.info(TAG, "LiveManager是NULL对象");
            return;
        }
        liveManager.release();
        liveManager = null;
        StreamManagerHolder.setInstance(null);
    }

    public boolean isPkReady() {
        if (BeautyModeUtils.isLegacyMode(liveModel)) {
            return true;
        }
        return true;
    }

    /**
     * In legacy mode always true; otherwise false only while a PK end is awaited and its SEI
     * marker has not arrived yet.
     */
    public boolean isPkAllowed() {
        if (BeautyModeUtils.isLegacyMode(liveModel)) {
            return true;
        }
        return !(isPkEndPending && !isPkEventHandled);

    }

    public ImageView getAudienceBgView() {
        return audienceBgView;
    }

    /** Height of the PK area, which the chat part leaves free. */
    public int getPkClickHeight() {
        // Delegates to the height last set on pkBgView.
        return getPkOutHeight();
    }

    public int getPkOutHeight() {
        return pkBgView.getOutHeight();
    }

    /**
     * The background stays while a warning is shown or before any frame was rendered.
     */
    public void hideFirstFrameBg() {
        if (isWarningShown) {
            return;
        }
        if (!isFirstFrameRendered) {
            return;
        }
        audienceBgView.setVisibility(View.GONE);
    }

    public boolean isMicActive() {
        return isMicMode && isMicCloseTapped;
    }

    /**
     * JoinRoomTask is always sent; the signal room is joined only with a known room id and a
     * logged-in signal client, which the 102 result covers otherwise.
     */
    public void joinRoom() {
        new JoinRoomTask(this).executeTask(roomId, anchorId, "");
        if (StringUtils2.isNotEmpty(roomId)) {
            if (AvSignalManager.getInstance().isLoggedIn()) {
                AvSignalManager.getInstance().joinRoom(roomId);
            }
        }
    }

    /**
     * Placement 1 puts the player below the PK band with the computed height; other placements use
     * a fixed 120 px top margin.
     */
    public void layoutPkPlayer() {
        if (pkPosition == 1) {
            pkBgView.setVisibility(View.VISIBLE);
            int topMargin = DensityUtils.dp2px(this, 116.0f) + DensityUtils.getStatusBarHeight();
            pkBgView.setOutTop(topMargin);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerTextureView.getLayoutParams();
            layoutParams.height = playerHeight;
            layoutParams.topMargin = topMargin;
            playerTextureView.setLayoutParams(layoutParams);

            updateWarningMargin();
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerTextureView.getLayoutParams();
            layoutParams.height = playerHeight;
            layoutParams.topMargin = 120;
            playerTextureView.setLayoutParams(layoutParams);
        }
    }

    public void layoutNormalPlayer() {
        pkBgView.setVisibility(View.GONE);

        // Screen plus navigation-bar height, so the player also covers the navigation-bar area.
        int height = ApplicationBase.screenHeight + DensityUtils.getNavigationBarHeight(getApplicationContext());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerTextureView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.topMargin = 0;
        playerTextureView.setLayoutParams(layoutParams);

        updateWarningMargin();
    }

    public void showEndMicDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("");
        dialog.setContent("亲，你确定要结束连麦？");
        dialog.setCancelText("");
        dialog.setConfirmText("");
        dialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String msg) {
                // Confirming ends the mic or PK session and sends StartLiveTask.
                resetPlayer(true);
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * On each ACTION_UP in mic mode, checks whether the raw touch point lies inside the close
     * button's window bounds and opens the end dialog if so; the touch is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (isMicMode && micLayout != null && micLayout.getIvMicClose() != null) {
                // Measured on first use, since the button may have no size earlier; zero size
                // forces another try next time.
                if (micCloseHeight <= 0 || micCloseWidth <= 0) {
                    int[] location = new int[2];
                    micLayout.getIvMicClose().getLocationInWindow(location);
                    micCloseX = location[0];
                    micCloseY = location[1];
                    micCloseWidth = DensityUtils.getViewWidth(micLayout.getIvMicClose());
                    micCloseHeight = DensityUtils.getViewHeight(micLayout.getIvMicClose());
                }
                // Open bounds: a 60×60 button at (900,200) counts a tap at (930,230) but not at
                // x=960 or y=200.
                isMicCloseTapped = ev.getRawY() > micCloseY && ev.getRawY() < (micCloseY + micCloseHeight)
                        && ev.getRawX() > micCloseX && ev.getRawX() < (micCloseX + micCloseWidth);
                if (isMicCloseTapped && isMicMode) {
                    showEndMicDialog();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // After super.finish the list screen is told to refresh, with this room's latest status
        // when both are known; errors are swallowed so releaseLive still runs.
        super.finish();
        try {
            Intent intent = new Intent(BroadcastActions.ACTION_LIVE_LIST_REFRESH);
            intent.putExtra("key_live_list_need_refresh", "1");
            String roomFettle = ((ContentFragment) fragments[1]).getLiveStatus();
            if (StringUtils2.isNotEmpty(roomId) && StringUtils2.isNotEmpty(roomFettle)) {
                LiveListEntity entity = new LiveListEntity();
                entity.setRoomid(roomId);
                entity.setFettle(roomFettle);
                intent.putExtra("key_live_list_entity", entity);
            }
            ApplicationBase.instance.sendBroadcast(intent);
        } catch (Exception e) {
        }
        releaseLive();
    }

    @Override
    public void onTaskStart(int requestCode, Map<String, Object> map) {
    }

    @Override
    public void onTaskProgress(int requestCode, Map<String, Object> map) {
    }

    @Override
    public void onTaskCancel(int requestCode, Map<String, Object> map) {
    }

    @Override
    public void exit() {
    }

    /**
     * Dispatches server results by request code: 102 room info, 103 share and room settings, 106
     * live status, 101 hot live list.
     */
    @Override
    public void onTaskResult(int requestCode, Map<String, Object> map) {
        // Room info: sets up playback, room data and warnings, or leaves for the ended screen.
        if (102 == requestCode) {
            String resultStr = (String) map.get("resultStr");

            if (StringUtils2.isNotEmpty(resultStr)) {
                JSONObject jsonObject = JsonFields.parse(resultStr, false);
                if (jsonObject != null) {
                    if (jsonObject.has("errno")) {
                        try {
                            int errno = jsonObject.getInt("errno");
                            // Error 619 stops here without playback: a link opens when live is
                            // limited, else a dialog shows the server's content and button, which
                            // opens the button's tag.
                            if (errno == 619) {
                                if (CommonUtils.isLiveLimited()) {
                                    CommonUtils.openLink(this, "");
                                } else {
                                    if(jsonObject.has("button")) {
                                        JSONObject buttonJson = jsonObject.getJSONObject("button");
                                        String content = jsonObject.has("content") ? jsonObject.getString("content") : "";
                                        String tag = buttonJson.has("tag") ?  buttonJson.getString("tag") : "";
                                        String text = buttonJson.has("text") ?  buttonJson.getString("text") : "";
                                        showTipsDialog(content, text, tag);
                                    }
                                }
                                return;
                            } else {
                                if (jsonObject.has("data")) {
                                    JSONObject info = jsonObject.getJSONObject("data");
                                    // Any other errno with data updates the room state before the
                                    // layout decisions below.
                                    this.fettle = info.optString("fettle", "");
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    // When the intent lacked stream settings, the top-level live_model and
                    // pull_method start the player; a missing key throws and is ignored, leaving
                    // the "connected" defaults below.
                    try {
                        if (!liveInitialized) {
                            liveModel = jsonObject.getString("live_model");
                            pullMethod = jsonObject.getString("pull_method");
                            startPlayer();
                        }
                    } catch (Exception e) {

                    }
                }
            }

            Logger.info(TAG, "live room info : " + resultStr);
            LiveRoomInfo roomInfo = new BlogCacheLoader().parseLiveRoomInfo(resultStr);
            if (roomInfo != null) {

                if (!StringHelper.isEmpty(roomInfo.getUserid())) {
                    anchorId = roomInfo.getUserid();
                    ((ContentFragment) fragments[1]).setCurrentLiveUserid(anchorId);
                }
                if (!StringHelper.isEmpty(roomInfo.getRoomid())) {
                    // Joins the signal room here only when joinRoom in onCreate had no room id to
                    // join.
                    if (StringUtils2.isEmpty(roomId) && AvSignalManager.getInstance().isLoggedIn()){
                        AvSignalManager.getInstance().joinRoom(roomInfo.getRoomid());
                    }
                    roomId = roomInfo.getRoomid();

                    ((ContentFragment) fragments[1]).setRoomId(roomId);
                }
                if (ListUtils.isNotEmpty(roomInfo.getWarning_tips())) {
                    ((ContentFragment) fragments[1]).setWarnList(roomInfo.getWarning_tips());
                }

                if (ListUtils.isNotEmpty(roomInfo.getProhibit_tips())) {
                    ((ContentFragment) fragments[1]).setProhibitList(roomInfo.getProhibit_tips());
                }

                // A disconnected room opens the ended screen and closes this one.
                if ("disconnected".equals(roomInfo.getStatus())) {
                    Intent intent = new Intent(this, LiveEndedActivity.class);
                    intent.putExtra("roomid", roomId);
                    intent.putExtra("userId", anchorId);
                    startActivity(intent);
                    finish();
                } else if ("connected".equals(roomInfo.getStatus())) {
                    // A connected room with no player yet falls back to live model "1" and CDN
                    // pulling.
                    if (!liveInitialized) {
                        liveModel = "1";
                        pullMethod = StreamMode.CDN.getValue();
                        startPlayer();
                    }
                    // Play URL and CDN flag are refreshed only when the room info carries a URL.
                    if (StringUtils2.isNotEmpty(roomInfo.getPlayurl())) {
                        playUrl = DensityUtils.formatUrl(roomInfo.getPlayurl());
                        if ("1".equals(roomInfo.getEnable_cdn())) {
                            isCdnEnabled = true;
                        } else {
                            isCdnEnabled = false;
                        }
                    }

                    ((ContentFragment) fragments[1]).setRoomInfo(roomInfo);

                    // A hidden live shows the content pager but plays no video; showWarning shows
                    // the room's background and tips.
                    if ("1".equals(roomInfo.getLive_hide_status())) {
                        viewPager.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                        hideLoadingView();
                        tipsView.setVisibility(View.GONE);

                        showWarning(roomInfo.getRoomid(), roomInfo.getBgpic(), roomInfo.getHide_tips());
                    } else {
                        // A previously warned room resumes playing; otherwise playing starts
                        // fresh.
                        if (isWarningShown) {
                            resumeRoom(roomInfo.getRoomid());
                        } else {
                            startPlay();
                        }
                    }
                }

                // 判断是否关注
                if (StringHelper.isNotEmpty(roomInfo.getIsfollow()) && !"0".equals(roomInfo.getIsfollow())) {
                    new UserInfoCache().updateFollow(roomInfo.getUserid(), roomInfo.getIsfollow(), DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
                }
            }

        } else if (103 == requestCode) {
            String resultStr = (String) map.get("resultStr");
            if (!StringHelper.isNotEmpty(resultStr)) {
                return;
            }

            JSONObject jsonObject = JsonFields.parse(resultStr, false);
            if (jsonObject != null) {
                String errno = jsonObject.optString("errno");
                if (!"0".equals(errno)) {
                    return;
                }

                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    return;
                }

                JSONObject live_share_main = data.optJSONObject("live_share_main");
                if (live_share_main != null) {
                    // Share templates are cached as JSON text in AppConfig for the share screens.
                    AppConfig.putString("live_share_main", live_share_main.toString());
                }

                JSONObject live_share_user = data.optJSONObject("live_share_user");
                if (live_share_user != null) {
                    AppConfig.putString("live_share_user", live_share_user.toString());
                }

                if (data.has("gifid")) {
                    String liveGiftId = data.optString("gifid");
                    ((ContentFragment) fragments[1]).setGiftId(liveGiftId);
                }
                if (data.has("follow_time")) {
                    int stickerDuration = data.optInt("follow_time");
                    AppConfig.putInt("sticker_follow_time", stickerDuration);
                }
                if (data.has("getliveusers_refresh")) {
                    int delayed = data.optInt("getliveusers_refresh");
                    AppConfig.putInt("getliveusers_refresh", delayed);
                }
                if (data.has("msgprice")) {
                    ((ContentFragment) fragments[1]).setGiftClickCount(data.optString("msgprice"));
                }
                if (data.has("pk_position")) {
                    try {
                        int pkPos = data.optInt("pk_position");
                        // Updates the field too, so the next showPkLayout and layoutPkPlayer use
                        // the new placement.
                        pkPosition = pkPos;
                        AppConfig.putInt("pk_position", pkPos);
                    } catch (Exception e) {

                    }
                }
                if (data.has("mycar")) {
                    JSONObject carJsonObj = data.optJSONObject("mycar");
                    if (carJsonObj != null) {
                        // The user's car is rebuilt from the fields present and stored on the
                        // global user info.
                        LiveCar mycar = new LiveCar();
                        if (carJsonObj.has("gifttype")) {
                            mycar.setGifttype(carJsonObj.optString("gifttype"));
                        }
                        if (carJsonObj.has("")) {
                            mycar.setId(carJsonObj.optString(""));
                        }
                        if (carJsonObj.has("carname")) {
                            mycar.setCarname(carJsonObj.optString("carname"));
                        }

                        ApplicationBase.getUserInfo().setCar(mycar);
                    }

                }
            }

        } else if (106 == requestCode) {
            String resultStr = (String) map.get("resultStr");
            if (!StringHelper.isNotEmpty(resultStr)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(resultStr);
                if (json.has("errno")) {
                    if (json.getInt("errno") == 0) {
                        if (json.has("data")) {
                            JSONObject data = json.getJSONObject("data");
                            if (data.has("status")) {
                                String status = data.optString("status");
                                switch (status) {
                                    case "connected":
                                        tipsView.setVisibility(View.GONE);
                                        break;
                                    case "cutstream":
                                        tipsView.setText("主播暂离，马上回来");
                                        tipsView.setVisibility(View.VISIBLE);
                                        break;
                                    case "disconnected":
                                        tipsView.setVisibility(View.GONE);

                                        if (StringUtils2.isNotEmpty(roomId) && StringUtils2.isNotEmpty(anchorId)) {
                                            Intent endedIntent = new Intent(this, LiveEndedActivity.class);
                                            endedIntent.putExtra("roomid", roomId);
                                            endedIntent.putExtra("userId", anchorId);
                                            startActivity(endedIntent);
                                        }
                                        finish();
                                        break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        } else if (requestCode == 101) {
            String resultStr = (String) map.get("resultStr");
            if (!StringHelper.isEmpty(resultStr)) {
                List<LiveListEntity> liveUserList = this.liveInfoParser.parseLiveList(resultStr);
                if (liveUserList != null && liveUserList.size() > 0) {
                    if (liveList == null) {
                        liveList = new ArrayList<>();
                    }
                    liveList.clear();
                    liveList.addAll(liveUserList);
                    LiveListCache.getInstance().setLiveList(liveList);
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results go to the QQ SDK listener chosen by the last share type.
        if (LiveShareActivity.shareType == 1) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareStats.qqShareListener);
        } else if (LiveShareActivity.shareType == 2) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareStats.qzoneShareListener);
        }
        // RESULT_OK from the permission screen for codes 1 to 3 resumes that flow at once.
        if (-1 == resultCode) {
            if (3 == requestCode || 2 == requestCode || 1 == requestCode) {
                pendingPermissionRequest = requestCode;
                handlePendingPermission();
            }
        }
    }

    /**
     * Back is swallowed while the content fragment's video container shows; in mic or PK mode it
     * asks to end the session.
     */
    @Override
    public void onBackPressed() {
        if (((ContentFragment) fragments[1]).getVideoContainer() != null && ((ContentFragment) fragments[1]).getVideoContainer().getVisibility() == View.VISIBLE) {
            return;
        }

        if (isMicMode || isPkMode) {
            showEndMicDialog();
        } else {
            // Otherwise the main screen is asked to switch to tab 3, and the activity only leaves
            // while the pager is still hidden, that is before the stream connected.
            Intent intent = new Intent(BroadcastActions.ACTION_SWITCH_MAIN_TAB);
            intent.putExtra("index", 3);
            ApplicationBase.instance.sendBroadcast(intent);
            if (viewPager != null) {
                viewPager.setScanScroll(true);
                if (viewPager.getVisibility() == View.GONE) {
                    super.onBackPressed();
                    ((ContentFragment) fragments[1]).stopGiftAnimations();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_water_mark_close) {
            if (isMicMode || isPkMode) {
                showEndMicDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * The order matters: intent extras before initView, which passes them to the fragment; views
     * before background, player and receiver, which use them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A forbidden live ends the screen before any view or receiver exists.
        if (CommonUtils.isLiveForbidden()) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_play);

        if (LivePlayActivity.class.isAnnotationPresent(EventSubscriber.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ActivityHelper.addActivity(this);
        // Cleared again by releaseLive.
        ActivityResolver.getInstance().setLivePlaying(true);
        fetchLiveConfig();
        readIntentExtras();

        imageOptions = new DisplayImageOptions.Builder().
                bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        loadBackground();
        startPlayer();

        registerActionReceiver();

        new LiveShareConfigTask(this, 103).executeTask();
        joinRoom();

        addContentFragment();

        // Loads up to 100 hot rooms when no list is cached; the result arrives as request 101.
        if (liveList == null || liveList.size() <= 0) {
            new LiveListTask(this, "live").executeTask("hot", "0", "100");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseLive was already run if finish() came first, so this call then does nothing.
        releaseLive();
        if (LivePlayActivity.class.isAnnotationPresent(EventSubscriber.class) && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver(actionReceiver);
    }

    /**
     * Volume keys change the music stream with the system UI and a sound, and are consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles event code "EVENT_CODE_0188" by finishing and releasing the stream manager; other
     * codes leave caseCode at -1 and do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        String eventCode = eventMessage.getCode();
        int caseCode = -1;
        switch (eventCode.hashCode()) {
            case -1593871282:
                if (eventCode.equals("EVENT_CODE_0188")) {
                    caseCode = 0;
                }
                break;
        }
        switch (caseCode) {
            case 0:
                //退场
                finish();
                releaseLiveManager();
                break;
        }
    }

    /**
     * Only records the code; onResume, which follows the system dialog, runs
     * handlePendingPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared again by releaseLive.
        ApplicationBase.isLocationReady = true;

        handlePendingPermission();
    }



    /**
     * Rebuilds the manager if it was released, applies the config for PK or mic publishing, and
     * attaches the publish listener that resetPlayer later removes.
     */
    private void setupManager(boolean forPk) {
        if (liveManager == null) {
            initLiveManager();
        }
        liveManager.applyConfig(ApplicationBase.getLiveConfig(), forPk);
        liveManager.setPublishStateListener(publishStateListener);
    }

    /**
     * Ignores other rooms; the comparison needs this.roomId non-null, which the broadcast path
     * checks first. It hides the warning, restarts play and resumes PK.
     */
    private void resumeRoom(String roomId) {
        if (!this.roomId.equals(roomId)) {
            return;
        }
        warningTipsView.setVisibility(View.GONE);
        warningBgView.setVisibility(View.GONE);
        // 重新拉流
        startPlay();
        if (fragments[1] instanceof ContentFragment) {
            ((ContentFragment) fragments[1]).resumePk();
        }
        isWarningShown = false;
    }

    /**
     * The layout comes before initStreams because startPublishStream previews into the
     * publishTextureView that showMicLayout sets.
     */
    private void startMicPublish(String streamId) {
        isPkMode = false;
        isMicMode = true;
        showMicLayout();
        setupManager(false);
        initStreams(streamId);
    }

    private void startPkPublish(String streamId) {
        // Checked again because handlePendingPermission calls this after the broadcast that first
        // checked it.
        if (StringUtils2.isNotEmpty(micUserId) && micUserId.equals(UserManager.getInstance().getUserId())) {
            isMicMode = false;
            isPkMode = true;
            showPkLayout();
            setupManager(true);
            initStreams(streamId);
        }
    }

    /**
     * Publishes the viewer's stream first, then plays the anchor's roomId stream into the current
     * render view.
     */
    private void initStreams(String streamId) {
        publishConfig = new RoomLoginInfo(roomId, UserManager.getInstance().getUserId());
        micStreamInfo = StreamInfo.builder()
                .streamId(streamId)
                .build();
        startPublish();

        playStreamInfo = StreamInfo.builder()
                .streamId(roomId)
                .build();
        startPlayback();
    }

    /**
     * Returns to plain viewing: clears mode and PK flags, hides mic and PK views, stops preview,
     * publish and playback, removes the publish listener and plays again into the full-screen
     * player; true also sends StartLiveTask.
     */
    public void resetPlayer(boolean needJump2Sfby) {
        if (needJump2Sfby) {
            startLiveRoom();
        }

        isMicMode = false;
        isPkMode = false;
        isPkStartPending = false;
        isPkEventHandled = false;
        micParentLayout.setVisibility(View.GONE);
        pkParentLayout.setVisibility(View.GONE);
        pkBgView.setVisibility(View.GONE);
        playerTextureView.setVisibility(View.VISIBLE);
        renderTextureView = playerTextureView;

        // The chat reload waits 1000 ms and is skipped if the activity is finishing or destroyed
        // by then.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            if (LivePlayActivity.this.isFinishing() || LivePlayActivity.this.isDestroyed()) {
                return;
            }
            ((ContentFragment) fragments[1]).loadChatList();
        }, 1000);

        //释放SDK
        if (liveManager == null) {
            Logger.info(TAG, "LiveManager是NULL对象");
            return;
        }
        liveManager.stopPreview();
        liveManager.stopPublishing();
        liveManager.stopPlayback(playStreamInfo);
        liveManager.setPublishStateListener((StreamStateListener) null);

        //刷新直播
        startPlay();
    }

    /**
     * @param content 提示内容
     * @param text    按钮文案
     * @param tag     按钮跳转标记
     */
    private void showTipsDialog(String content, String text, String tag) {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("");
        dialog.setContent(content);
        dialog.setCancelText("");
        dialog.setConfirmText(text);
        dialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String msg) {
                DeepLinkHandler.handleUrl(tag, LivePlayActivity.this);
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Sets the PK band height from the video size, then lays out the player for PK or normal
     * viewing by the room state.
     */
    private void applyPlayerSize(int width, int height) {
        int pkOutHeight;
        pkOutHeight =  computeHeight(width, height);
        pkBgView.setOutHeight(pkOutHeight);

        if ("pking".equals(fettle)) {
            layoutPkPlayer();
        } else {
            layoutNormalPlayer();
        }
    }

    // 记录播放器高度，并返回PK背景高度
    private int computeHeight(int width, int height) {
        screenWidth = DensityUtils.getScreenWidth();
        // Integer math, so the height is truncated.
        playerHeight = screenWidth * height / width;
        float aspectRatio = DensityUtils.getScreenHeight() * 1.0f / screenWidth;
        float scaleH = aspectRatio < 2.0f ? ActivityResolver.heightScale - (2.0f - aspectRatio) : ActivityResolver.heightScale;
        return (int) ((screenWidth / 2) * scaleH);
    }

    /**
     * Ignores empty or other room ids; shows the warning image and tips, stops the played stream,
     * pauses PK and marks the warning shown until resumeRoom clears it.
     */
    private void showWarning(String roomId, String backgroundUrl, String tips) {
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        if (!this.roomId.equals(roomId)) {
            return;
        }

        if (StringUtils2.isNotEmpty(backgroundUrl)) {
            warningBgView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(LivePlayActivity.this, StringHelper.formatImageUrl(backgroundUrl),
                    warningBgView, 200, 0, "", 0, new ImageLoadingListener2() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The margin is fixed after the image loads because
                            // updateWarningMargin only moves a visible image.
                            updateWarningMargin();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

        }
        warningTipsView.setText(StringUtils2.nullToEmpty(tips));
        warningTipsView.setVisibility(View.VISIBLE);
        this.restartPlayStream();
        if (fragments[1] instanceof ContentFragment) {
            ((ContentFragment) fragments[1]).pausePk();
        }
        isWarningShown = true;

    }

    /** The PK layout (both anchors' videos); null before the first PK. */
    public LivePkLayout getPkLayout() {
        return pkLayout;
    }

    /**
     * The room's own PK view takes over the PK: the PK layout of this screen goes and the player
     * shows the stream again.
     */
    public void switchPkInfoLayout() {
        if (pkLayout != null) {
            pkLayout.hidePk();
        }
        pkParentLayout.setVisibility(View.GONE);
        playerTextureView.setVisibility(View.VISIBLE);
        // Later startPlay calls render into the full-screen player again.
        renderTextureView = playerTextureView;
    }
}
