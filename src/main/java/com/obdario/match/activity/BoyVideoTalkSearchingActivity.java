/*
 * Runs the waiting screen of a video match: it starts a match request, shows a radar while
 * waiting, and shows a matched user's card when one arrives in the launching or new intent. From
 * the card, a 30-second countdown runs while the user can play the match's voice signature, call
 * them, or skip to the next match. Calling goes through a runtime permission request and then
 * opens the video call screen. Results of the start and quit requests return through
 * doAfterAscTask. Static flags such as isMatching, isMatchPageActive and instance hold the
 * matching state outside the instance, and broadcasts plus screen on/off events stop or restart
 * matching. resetUi is the common step back to the empty waiting state, so init must have bound
 * every view before it first runs.
 */
package com.obdario.match.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.rtc.AVChatManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.call.CallManager;
import com.obdario.common.call.CallStateChecker;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.common.view.ActivityGuard;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ControlStateManager;
import com.obdario.control.util.ToastManager;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.base.db.UserSetDao;
import com.obdario.core.net.DownloadTask;
import com.obdario.network.api.ServerConfig;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.match.entity.VideoMatchedBean;
import com.obdario.match.view.RadarView;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.task.match.BoyVideoTalkTask;
import com.obdario.match.task.MatchTask;
import com.obdario.task.match.StartMatchTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebError;
import com.obdario.web.WebRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weihua.http.NetState;
import com.weihua.tools.SharePreferenceHelp;
import com.rensavio.android.sdk.utils.StringUtil;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import media.audio.player.AudioPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscribes to the event bus through onMessageEvent and receives results of the start and quit
 * match tasks through the AsyncTaskCallback methods dobeforeAscTask and doAfterAscTask.
 */
@EventSubscriber
public class BoyVideoTalkSearchingActivity extends BaseActivity implements AsyncTaskCallback {

    /**
     * Set to true at the very start of onCreate, even when the page then finishes at once. It is
     * set back to false only in removeTimeoutHandler, and only on the call that still finds
     * timeoutHandler non-null.
     */
    public static boolean isCreated;
    /**
     * True from onCreate until quitMatching or onDestroy. The screen-on branch of the receiver and
     * onResume read it to decide whether to restart matching or the waiting sound.
     */
    public static boolean isMatchPageActive;
    /**
     * Set in onCreate only after the blocked check passes, and cleared in onDestroy inside the
     * wakeLock guard.
     */
    public static BoyVideoTalkSearchingActivity instance;
    /**
     * Static flag shared with other screens. It is set when a start request succeeds or a match is
     * shown. It is also set when startMatch finds a recording in progress and skips the request.
     * It is cleared on a successful quit or when the screen turns off.
     */
    public static boolean isMatching;
    private TextView countdownText;
    private TextView nextText;
    /** 定位图标 */
    private ImageView locationIcon;
    private ImageView vipIcon;
    private Button muteButton;
    /** 点击雷达时的提示文本 */
    private TextView touchTipText;
    /** 距离文本 */
    private TextView distanceText;
    /** 年龄文本 */
    private TextView ageText;
    /** 价格界面 */
    private TextView priceText;
    /** 等级评分 */
    private RatingBar levelRatingBar;
    private TextView continueText;
    private TextView continueBottomText;
    private UserInfo userInfo;
    private TextView backWaitText;
    private ImageButton playVoiceButton;
    private AnimationDrawable playAnimation;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Set when requestCallPermissions begins. It is cleared only when the RxPermissions result
     * arrives, so it stays true while the separate permissions screen is open.
     */
    public boolean isRequestingPermission;
    /**
     * Set by event EVENT_CODE_0104 in onMessageEvent and consumed on the next onResume, so the
     * refresh runs once the page is visible again.
     */
    private boolean receivedRefreshEvent;
    /** 匹配等待的雷达 */
    private RadarView radarView;
    /** 认证标识 */
    private ImageView authHeadImage;
    public ImageView avatarImage;
    private LinearLayout nameBox;
    private TextView nameText;
    private LinearLayout infoLayout;
    private ImageView radarBagImage;
    private RxPermissions permissions;
    private RelativeLayout callHerLayout;
    private ImageView callHerIcon;
    private LinearLayout statusBox;
    private TextView statusText;
    private Button quitButton = null;
    private RoundProgressBar roundProgressBar;
    private TextView onlineText;

    /**
     * 展示匹配到的人的相关信息.
     */
    public VideoMatchedBean matchedUser;
    private RensaVioWebView webView;
    /**
     * Shared by the small avatar and the large-avatar preload. It shows the default header while
     * loading and on failure, and keeps images in the memory and disk caches.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    /** 是否在拨打给接受视频视聊的用户 */
    public boolean isCallingGirl = false;
    /** 是否静音 */
    private boolean isMuted = false;
    /** 呼叫倒计时线程 */
    private CountdownThread countdownThread = null;
    /**
     * Plays the matched user's voice signature. stopPlayAudio also resets the note icon and
     * isVoicePlaying, so the button state stays in step with the player.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();
    /** 是否正在播放语音签名，音符的图标切换为播放状态 */
    private boolean isVoicePlaying = false;
    /**
     * Set in onDestroy so a voice file that finishes downloading after the page is gone is not
     * played.
     */
    private boolean isDestroyed = false;
    private Map<String, VipImage> vipImages = null;
    private Gson gson = new Gson();

    /**
     * Value of the match's interval_times, or -1 when there is none. startMatch resets it to -1,
     * so a pending interval rematch is only scheduled if no match has started since the value
     * arrived.
     */
    private int intervalSeconds = -1;
    /**
     * Set alongside a new intervalSeconds. The next onResume clears it without scheduling, so only
     * a later resume schedules the timed rematch.
     */
    private boolean hasInterval = false;
    /**
     * One listener is shared by every clickable view in init and dispatched on the view id. Each
     * branch leaves the page either waiting again, calling, or finishing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 呼叫或播放视频请求
            if (v.getId() == R.id.callher || v.getId() == R.id.matchedgirl_haedpic) {
                // Stops the countdown first so it cannot reach its last message and swap the card
                // for the continue prompt while the call is being set up.
                if (countdownThread != null) {
                    countdownThread.isStopped = true;
                    countdownThread.interrupt();
                }
                // Quit is disabled while the call is prepared; callMatchGirl enables it again once
                // the call request has been issued. The status box shown here is hidden again by
                // the resetUi that follows.
                quitButton.setEnabled(false);
                statusBox.setVisibility(View.VISIBLE);
                statusText.setText("");
                callMatchGirl();
                resetUi();
            } else if (v.getId() == R.id.matchedgirl_haedpic_play) { // 头像播放/停止音频
                // Toggles playback and stores the choice under playUserVoice, which
                // showMatchedUser reads to decide whether the next match's voice plays on its own.
                if (isVoicePlaying) {
                    stopPlayAudio();
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                } else {
                    playUserVoice();
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true);
                }
            } else if (v.getId() == R.id.continue_tv) {
                // Only clears the match and returns to waiting with sound stopped. Unlike
                // nextMatch, it sends no new start request.
                matchedUser = null;
                resetUi();
                ControlStateManager.getInstance().stopSound();
            } else if (v.getId() == R.id.quit_btn) {
                quitMatching();
            } else if (v.getId() == R.id.next) {
                nextMatch();
            } else if (v.getId() == R.id.button_mute) { // 静音按钮
                // The mute choice is persisted under mute, the same key that loadMuteState and
                // autoStartMatch read.
                isMuted = !isMuted;
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("mute", isMuted);
                updateMuteButton();
            } else if (v.getId() == R.id.back_wait) { // 返回等待按钮
                // Sends a new start request before closing the page, so matching continues after
                // the page is gone.
                startMatch();
                finish();
            }
        }
    };

    /**
     * Receives the countdown ticks 1 to 30 plus the web page codes 1001 and 1002. Every message
     * except 1001 first resets the round progress bar. Only ticks 25 to 30 change the text, so a
     * label appears during the last five seconds.
     */
    @SuppressLint("HandlerLeak") private Handler uiHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what != 1001) {
                roundProgressBar.setProgress(0);//进度条
            }
            switch (msg.what) {
                // Tick 25 arrives after about 25 seconds. It adds a 10dp left margin for the "(5)"
                // label, starts the heart animation on the call icon, replaces the current sound,
                // and vibrates for 250 ms when the user's m_shake setting is 1.
                case 25://5秒提示
                    LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) countdownText.getLayoutParams();
                    layoutParams.leftMargin = DensityUtils.dp2px(BoyVideoTalkSearchingActivity.this, 10);
                    countdownText.setText("(5)");
                    roundProgressBar.setProgress(0);//进度条
                    callHerIcon.startAnimation(AnimationUtils.loadAnimation(BoyVideoTalkSearchingActivity.this, R.anim.match_heart_scale));
                    ControlStateManager.getInstance().stopSound();
                    ControlStateManager.getInstance().playSound(50, 1);
                    if (userSettings.m_shake == 1) {
                        ((Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(250);
                    }
                    break;
                case 26://4秒提示
                    countdownText.setText("(4)");
                    roundProgressBar.setProgress(0);//进度条
                    // The heart animation started at tick 25 runs only until this tick.
                    callHerIcon.clearAnimation();
                    break;
                case 27://3秒提示
                    countdownText.setText("(3)");
                    roundProgressBar.setProgress(0);//进度条
                    break;
                case 28://2秒提示
                    countdownText.setText("(2)");
                    roundProgressBar.setProgress(0);//进度条
                    break;
                case 29://1秒提示
                    countdownText.setText("(1)");
                    roundProgressBar.setProgress(0);//进度条
                    break;
                // At the end of the countdown the margin goes back to 0. Nothing more happens if a
                // call to the match has already begun.
                case 30://0秒提示
                    countdownText.setText("");
                    ((LinearLayout.LayoutParams) countdownText.getLayoutParams()).leftMargin = DensityUtils.dp2px(BoyVideoTalkSearchingActivity.this, 0);
                    if (!isCallingGirl) {
                        // With callStatus 0 the card stays on screen but the call, voice and next
                        // controls are swapped for the continue prompt. Any other callStatus drops
                        // the match view and restarts the waiting sound unless muted.
                        if (IICallService.callStatus == 0) {
                            callHerLayout.setVisibility(View.INVISIBLE);
                            playVoiceButton.setVisibility(View.INVISIBLE);
                            nextText.setVisibility(View.INVISIBLE);
                            continueText.setVisibility(View.VISIBLE);
                            continueBottomText.setVisibility(View.VISIBLE);
                        } else {
                            resetUi();
                            ControlStateManager.getInstance().stopSound();
                            if (!isMuted) {
                                ControlStateManager.getInstance().playSound(0, 1);
                            }
                        }
                    }
                    break;
            }

            // Code 1001 comes from the web view's link handler with a user id in obj, and opens
            // that user's detail page.
            if (msg.what == 1001) {
                String toUserId = (String) msg.obj;
                Intent intent = new Intent(BoyVideoTalkSearchingActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("userid", toUserId);
                startActivity(intent);
            }
            if (msg.what == 1002) {
                nextMatch();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Only the extras variant acts. Action 0 from the dialog shown after a refused start request
     * quits matching.
     */
    private ActionCallback dialogCallback = new ActionCallback() {

        @Override public void onAction(int actionId, Object obj) {
        }

        @Override public void onActionWithExtras(int actionId, Object obj, Object extra, Object value) {
            if (actionId == 0) {
                quitMatching();
            }
        }
    };

    /**
     * Read only at the end of onCreate, where it gates the permission request and the web page
     * reload. onNewIntent clears it in auto mode and onResume sets it back to true.
     */
    private boolean shouldRematch = true;

    /**
     * Filled by loadUserSet in onCreate, so it is non-null by the time the countdown reaches tick
     * 25 and reads m_shake.
     */
    private UserSet userSettings = null;

    /**
     * 语音播放的Handler.
     */
    private Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25: // 停止播放语音
                    playVoiceButton.setImageResource(R.drawable.ms_play_sp);
                    playAnimation.stop();
                    isVoicePlaying = false;
                    break;
                case 26:// 更改按钮动画为播放状态
                    playVoiceButton.setImageDrawable(playAnimation);
                    playAnimation.start();
                    isVoicePlaying = true;
                    break;
                case 2023:// 播放下载下来的语音
                    String fullAudioPath = (String) msg.obj;
                    if (!StringUtil.stringEmpty(fullAudioPath)) {
                        // A file can finish downloading after the page is destroyed; returning
                        // here keeps it from playing on a dead page.
                        if (isDestroyed) {
                            return;
                        }
                        startAudioMatch(fullAudioPath);
                    }
                    break;
                case 2024: // 文件下载失败.
                    CommonDialogUtils.showTip(BoyVideoTalkSearchingActivity.this, "网络异常，请检查网络", 1);
                    break;
            }
        }
    };

    /**
     * 音频播放事件监听器.
     */
    private AudioPlayer.AudioPlayerListener audioEventListener = new AudioPlayer.AudioPlayerListener() {

        // Causes -1 and 2 both end playback: the call session stops, audio focus is released, and
        // the button goes back to the play icon. Cause 1 switches the button to the animated
        // playing state. These updates go through voiceHandler rather than touching views directly
        // from the callback.
        @Override public void TrackEventActivated(AudioPlayer.TrackEvent event, int cause) {
            switch (cause) {
                case -1:
                case 2:
                    CallManager.getInstance().stop();
                    abandonAudioFocus();
                    voiceHandler.sendEmptyMessage(25);
                    break;
                case 1:
                    voiceHandler.sendEmptyMessage(26);
                    break;
                default:
                    break;
            }
        }

        @Override public void TrackTimerChange(AudioPlayer.TrackEvent event, long time, float total) {
        }

        @Override public void RecordTimerChange(AudioPlayer.RecordEvent event, long time, float total) {
        }

        @Override public void RecordEventActivated(AudioPlayer.RecordEvent event, boolean fromTimer) {
        }
    };

    // 监听广播
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        // Dispatches on the action string. ACTION_MATCH_REFRESH is in the filter but has no
        // branch, so it is received and ignored.
        @Override public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.ACTION_REMATCH)) {
                String rematchingUser = intent.getStringExtra("contact");
                showRematchingStatus(rematchingUser);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_MUSIC_STATE)) {
                boolean isOpenMusic = intent.getBooleanExtra("isOpenMusic", false);
                handleMusicState(isOpenMusic);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_NEXT_MATCH)) {
                nextMatch();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {// 屏幕关闭
                // Both screen branches do nothing during an audio or video call, or when the
                // camera and microphone permissions, passed as one hyphen-joined string, are not
                // both granted.
                if (CommonUtils.isAudioBusy() || CommonUtils.isVideoBusy()) {
                    return;
                }
                if (!PermissionUtils.hasPermissions(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                    return;
                }
                // Turning the screen off while matching runs the same task that quitAndRelease
                // runs, but with a null callback instead of this activity. The flag is cleared
                // here directly.
                if (isMatching) {
                    BoyVideoTalkTask boyVideoTalkTask = new BoyVideoTalkTask(null);
                    boyVideoTalkTask.executeTask(new String[0]);
                    isMatching = false;
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                if (CommonUtils.isAudioBusy() || CommonUtils.isVideoBusy()) {
                    return;
                }
                if (!PermissionUtils.hasPermissions(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                    return;
                }
                // When the screen comes back on, matching restarts only if the page has not been
                // quit.
                if (isMatchPageActive) {
                    startMatch();
                }
            }
        }
    };

    /**
     * Records the request code of the last onRequestPermissionsResult.
     */
    private int lastPermissionRequestCode = -1;

    /**
     * Cleared in onStop and set in onResume. nextMatch does nothing while it is false, so a
     * next-match broadcast received in the background does not start a new request.
     */
    public boolean isInForeground = true;

    /**
     * Copies the matched bean into a UserInfo and caches it, then asks for call permissions. The
     * large avatar URL is derived by path substitution: ".../avatar/s/1.jpg" becomes
     * ".../avatar/l/1.jpg". The match's goldcoin price is also stored in the static
     * AudioChatService.goldcoin.
     */
    private void callMatchGirl() {
        if (matchedUser == null) {
            return;
        }
        // isCallingGirl stays true only until the resetUi that the click handler runs right after
        // this method returns.
        isCallingGirl = true;
        if (audioPlayer != null && isVoicePlaying) {
            AppLogs.debug("Ryan", "callMatchGirl()");
            stopPlayAudio();
        }
        UserInfo girl = new UserInfo();
        girl.setUserid(matchedUser.getUserid());
        girl.setAge(matchedUser.getAge());
        girl.setAvatar(matchedUser.getAvatar());
        girl.setAvatar_large(matchedUser.getAvatar().replace("avatar/s", "avatar/l"));
        girl.setDistance(matchedUser.getDistance());
        girl.setNickname(matchedUser.getNickname());
        AudioChatService.goldcoin = matchedUser.getGoldcoin();

        UserInfoCache cache = new UserInfoCache();
        cache.saveUserInfo(girl);

        requestCallWithPermission(girl);
        quitButton.setEnabled(true);
    }

    /** 申请视频通话所需要的权限 */
    private void requestCallPermissions() {
        // If either permission is missing, the separate permissions screen is opened with request
        // code 9911, and onActivityResult continues from there. Otherwise the runtime request
        // runs: a grant starts matching and a refusal quits.
        isRequestingPermission = true;
        if (!PermissionUtils.hasPermissions(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation(BoyVideoTalkSearchingActivity.this, 9911);
        } else {
            permissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
                @Override public void onSubscribe(Disposable d) {
                }

                @Override public void onNext(Boolean isGranted) {
                    isRequestingPermission = false;
                    if (isGranted) {
                        startMatch();
                    } else {
                        quitMatching();
                    }
                }

                @Override public void onError(Throwable e) {
                }

                @Override public void onComplete() {
                }
            });
        }
    }

    /**
     * Sends the task and clears the screen at once. The page finishes later, in doAfterAscTask,
     * only if the quit request succeeds.
     */
    private void quitAndRelease() {
        BoyVideoTalkTask boyVideoTalkTask = new BoyVideoTalkTask(BoyVideoTalkSearchingActivity.this);
        boyVideoTalkTask.executeTask(new String[0]);

        resetUi();
        matchedUser = null;
        ControlStateManager.getInstance().stopSound();
    }

    /**
     * Reads the settings of the user whose id is in preferences, and falls back to a new UserSet
     * so callers never receive null.
     */
    private UserSet loadUserSet() {
        UserSet userSet =
            UserSetDao.getUserSet(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        return userSet == null ? new UserSet() : userSet;
    }

    /**
     * Ticks once a second for 30 seconds, sending the tick number to uiHandler. Setting isStopped
     * and interrupting ends it. An interrupt during a sleep skips that tick's message, and
     * isStopped then skips every remaining iteration.
     */
    private class CountdownThread extends Thread {
        public boolean isStopped = false;

        @Override public void run() {
            for (int i = 1; i <= 30; i++) {
                if (!isStopped) {
                    try {
                        Thread.sleep(1000L);
                        uiHandler.sendEmptyMessage(i);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * The order matters: init binds the views that resetUi, showWaitingHint and loadMuteState use,
     * and a match arriving in the intent is shown only after the receiver is registered and the
     * settings are loaded.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        // Returning here skips the receiver registration and the wake lock, which is why onDestroy
        // guards its cleanup on wakeLock being non-null.
        if (CommonUtils.isMatchBlocked()) {
            finish();
            return;
        }
        if (ActivityGuard.isEnabled()) {
            applyGuard();
        }
        setContentView(R.layout.activity_boy_video_searching);
        isMatchPageActive = true;
        instance = this;
        permissions = new RxPermissions(BoyVideoTalkSearchingActivity.this);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        // Both branches add top padding equal to the status bar height when the status bar is
        // translucent. Only the non-immersive branch also turns off fitsSystemWindows and the
        // status bar tint.
        if (!UserManager.immersiveMode) {
            findViewById(R.id.root2).setPadding(0,
                getSystemBarAgent().isTranslucentStatus() ? getStatusBarHeight(this) : 0, 0, 0);
            setRootViewFitsSystemWindows(false);
            getSystemBarAgent().setStatusBarTintEnabled(false);
        } else {
            ActivityHelper.applyStatusBar(this);
            findViewById(R.id.root2).setPadding(0,
                getSystemBarAgent().isTranslucentStatus() ? getStatusBarHeight(this) : 0, 0, 0);
        }
        vipImages = new BlogCacheLoader().loadVipImages();
        init();
        resetUi();
        showWaitingHint();
        loadMuteState();
        loadMatchWebView();
        registerEventReceiver();
        /** 加载用户设置 */
        userSettings = loadUserSet();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A match passed in the intent is shown at once. Its interval_times, parsed with cInt,
        // sets the delay used later for a timed rematch; for example "10" gives intervalSeconds 10
        // and hasInterval true.
        VideoMatchedBean match = (VideoMatchedBean) getIntent().getSerializableExtra("videoMatch");
        if (match != null) {
            matchedUser = match;
            if(StringUtils2.isNotEmpty(matchedUser.getInterval_times())){
                intervalSeconds = StringUtil.cInt(matchedUser.getInterval_times());
                hasInterval = true;
            }else{
                intervalSeconds = -1;
            }
            // In auto mode the screen is woken and unlocked, a full wake lock is held for 5
            // seconds, and the call starts directly without showing the card.
            if ("auto".equals(UserConstants.getVideoMatchCfgBean().getMode())) {
                getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                PowerManager pm = (PowerManager)BoyVideoTalkSearchingActivity.this.getSystemService(Context.POWER_SERVICE);
                pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "TAG").acquire(5000);
                autoStartMatch();
            } else {
                showMatchedUser();
            }
        }
        // Voice playback starts and stops the CallManager session. While it runs, page sound is
        // disabled. When it stops, sound is enabled again only if ControlStateManager is not
        // playing something.
        CallManager.getInstance().setListener(new CallManager.SessionTimerListener() {

            @Override
            public void onStart() {
                setSoundEnabled(false);
            }

            @Override
            public void onStop() {
                if (!ControlStateManager.getInstance().isPlaying()) {
                    setSoundEnabled(true);
                } else {
                    setSoundEnabled(false);
                }
            }
        });
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Held with no timeout for the page's lifetime and released in onDestroy. Its non-null
        // value also tells onDestroy that onCreate got past the blocked check.
        wakeLock =
            powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
        wakeLock.acquire();
        if (!isMuted) {
            ControlStateManager.getInstance().playSound(0, 1);
        }
        // shouldRematch is still at its initial true here, so on creation the permission check
        // runs, and through it a start request, and the match list page is reloaded.
        if (shouldRematch) {
            requestCallPermissions();
            webView.reload();
        }
    }

    /**
     * Repeats the match handling of onCreate for an intent delivered to the existing page. The
     * intent is stored first so getIntent returns the new one. In auto mode it also clears
     * shouldRematch before calling the match.
     */
    @Override protected void onNewIntent(Intent intent) {
        setIntent(intent);
        VideoMatchedBean match = (VideoMatchedBean) getIntent().getSerializableExtra("videoMatch");
        if (match != null) {
            matchedUser = match;
            if(StringUtils2.isNotEmpty(matchedUser.getInterval_times())){
                intervalSeconds = StringUtil.cInt(matchedUser.getInterval_times());
                hasInterval = true;
            }else{
                intervalSeconds = -1;
            }
            if ("auto".equals(UserConstants.getVideoMatchCfgBean().getMode())) {
                getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                PowerManager pm = (PowerManager)BoyVideoTalkSearchingActivity.this.getSystemService(Context.POWER_SERVICE);
                pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "TAG").acquire(5000);
                shouldRematch = false;
                autoStartMatch();
            } else {
                showMatchedUser();
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * On a grant it opens the call. On a refusal, checkPermission returning non-zero (not
     * PackageManager.PERMISSION_GRANTED) for the camera picks the camera message; otherwise the
     * microphone message is shown.
     */
    private void requestCallWithPermission(final UserInfo girl) {
        permissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean isGranted) {
                if (isGranted) {
                    startCallActivity(girl);
                } else {
                    if (PermissionChecker2.checkPermission(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA") != 0) {
                        String content = "";
                        content = "面面需要获取照相机权限。\n\n请在设置-应用-面面-权限中开启相关权限";
                        PermissionChecker2.showPermissionDialog(BoyVideoTalkSearchingActivity.this, 1, content, new String[]{
                            "android.permission.RECORD_AUDIO" });
                    } else {
                        String content = "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限";
                        PermissionChecker2.showPermissionDialog(BoyVideoTalkSearchingActivity.this, 1, content, new String[]{
                            "android.permission.RECORD_AUDIO" });
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void setWaitButtonVisible(boolean visible) {
        if (visible) {
            backWaitText.setVisibility(View.VISIBLE);
        } else {
            backWaitText.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the bind-mobile page with an empty argument; the message passed in is not used.
     */
    private void showBindMobileGuide(String waring) {
        CommonUtils.openBindMobile(this, "");
    }

    /** 非女性用户显示等待提示 */
    private void showWaitingHint() {
        // The isGirl config defaults to true, so the waiting text is replaced only when the config
        // says the user is not a girl.
        if (!AppConfig.getBoolean("isGirl", true)) {
            onlineText.setText("正在为你匹配有缘人，请多等一等");
        }
    }

    /**
     * Loads the current user from ApplicationBase, or from the cache by the stored user id when
     * the application holds none. It then binds every view and attaches the shared click listener.
     */
    public void init() {
        if (ApplicationBase.getUserInfo() == null) {
            UserInfoCache cache = new UserInfoCache();
            userInfo = cache.getUserInfo(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        } else {
            userInfo = ApplicationBase.getUserInfo();
        }
        authHeadImage = (ImageView) findViewById(R.id.img_auth_head);
        vipIcon = (ImageView) findViewById(R.id.matchedgirl_vip);
        onlineText = (TextView) findViewById(R.id.online_tv);
        continueText = findViewById(R.id.continue_tv);
        continueBottomText = findViewById(R.id.continue_tv_bottom);
        quitButton = (Button) findViewById(R.id.quit_btn);
        callHerLayout = (RelativeLayout) findViewById(R.id.callher);
        playVoiceButton = (ImageButton) findViewById(R.id.matchedgirl_haedpic_play);
        callHerIcon = (ImageView) findViewById(R.id.callher_ico);
        countdownText = (TextView) findViewById(R.id.callher_text);
        backWaitText = (TextView) findViewById(R.id.back_wait);
        levelRatingBar = (RatingBar) findViewById(R.id.matchedgirl_level);
        touchTipText = (TextView) findViewById(R.id.rader_bag_round_top_tv);
        nextText = (TextView) findViewById(R.id.next);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar3);

        // One AnimationDrawable instance is used for the voice button's playing state;
        // voiceHandler and stopPlayAudio start and stop it.
        playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.play_yinfu_list);
        radarView = (RadarView) findViewById(R.id.search_device_view);
        radarBagImage = (ImageView) findViewById(R.id.rader_bag_round);
        avatarImage = (ImageView) findViewById(R.id.matchedgirl_haedpic);
        webView = (RensaVioWebView) findViewById(R.id.bottom_tv);
        nameBox = (LinearLayout) findViewById(R.id.matchedgirl_name_box);
        nameText = (TextView) findViewById(R.id.matchedgirl_name);
        ageText = (TextView) findViewById(R.id.matchedgirl_age);
        muteButton = (Button) findViewById(R.id.button_mute);
        infoLayout = (LinearLayout) findViewById(R.id.matchedgirl_info);
        distanceText = (TextView) findViewById(R.id.matchedgirl_distance);
        priceText = (TextView) findViewById(R.id.matchedgirl_price);
        statusBox = (LinearLayout) findViewById(R.id.matchedgirl_status_box);
        statusText = (TextView) findViewById(R.id.matchedgirl_status);

        callHerLayout.setOnClickListener(clickListener);
        continueText.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        nextText.setOnClickListener(clickListener);
        quitButton.setOnClickListener(clickListener);
        playVoiceButton.setOnClickListener(clickListener);
        // The back-to-waiting button is shown and clickable only when waiting_btn_show is "1",
        // which is also its default. Otherwise it is removed from the layout with no listener.
        if ("1".equals(AppConfig.getString("waiting_btn_show", "1"))) {
            backWaitText.setOnClickListener(clickListener);
            setWaitButtonVisible(true);
        } else {
            setWaitButtonVisible(false);
        }
    }

    /** 开始匹配 */
    private void startMatch() {
        // While AVChatManager is recording, no request is sent; only isMatching is set. Otherwise
        // the result comes back to doAfterAscTask, and any interval from the previous match is
        // dropped.
        if (AVChatManager.getInstance().isRecording) {
            isMatching = true;
            return;
        }
        StartMatchTask startMatchTask = new StartMatchTask(BoyVideoTalkSearchingActivity.this);
        startMatchTask.executeTask(new String[0]);
        intervalSeconds = -1;
    }

    /** 匹配到用户 */
    public void showMatchedUser() {
        isMatching = true;
        sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STATE));
        resetUi();
        radarView.setState(1);
        /** 是否自动播放语音签名，默认自动 */
        boolean played = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("playUserVoice", true);
        if (played) {
            playUserVoice();
        }
        radarBagImage.setVisibility(View.INVISIBLE);
        onlineText.setVisibility(View.INVISIBLE);
        callHerLayout.setVisibility(View.VISIBLE);

        // The play button appears only when the match has a signsound. resetUi has already hidden
        // it.
        if (!StringUtil.stringEmpty(matchedUser.getSignsound())) {
            playVoiceButton.setVisibility(View.VISIBLE);
        }

        // 认证标签显示或隐藏
        if (matchedUser.getAvatar_verify().equals("1")) {
            authHeadImage.setVisibility(View.VISIBLE);
        } else {
            authHeadImage.setVisibility(View.GONE);
        }

        nextText.setVisibility(View.VISIBLE);

        avatarImage.setVisibility(View.VISIBLE);
        roundProgressBar.setVisibility(View.VISIBLE);

        nameBox.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);

        ImageLoader.getInstance().displayImage(matchedUser.getAvatar(), avatarImage, avatarOptions);

        // Fetches the large avatar through the image loader with a listener that ignores every
        // callback. With avatarOptions it is stored in the memory and disk caches.
        ImageLoader.getInstance().loadImage(matchedUser.getAvatar().replace("avatar/s", "avatar/l"), avatarOptions, new ImageLoadingListener() {
            @Override public void onLoadingStarted(String imageUri, View view) {
            }

            @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            }

            @Override public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        nameText.setText(matchedUser.getNickname());
        if (!StringUtil.stringEmpty(matchedUser.getVip_level()) && !matchedUser.getVip_level().equals("0")) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        ageText.setText(matchedUser.getAge());
        // Gender "1" gets the male badge behind the age; any other value gets the female one.
        if ("1".equals(matchedUser.getGender())) {
            ageText.setBackgroundResource(R.drawable.ms_male_icon_small);
        } else {
            ageText.setBackgroundResource(R.drawable.ms_female_icon_small);
        }

        if (!TextUtils.isEmpty(matchedUser.getDistance())) {
            distanceText.setText(matchedUser.getDistance());
            locationIcon.setVisibility(View.VISIBLE);
        } else {
            distanceText.setText("");
            locationIcon.setVisibility(View.GONE);
        }

        // A goldcoin of "0" shows as free; otherwise the value is shown per minute, for example
        // "20" gives "20金币/分钟".
        if (matchedUser.getGoldcoin().equals("0")) {
            priceText.setText("免费");
        } else {
            priceText.setText(matchedUser.getGoldcoin() + "金币/分钟");
        }
        // The star level gives both the number of stars and the rating, so "3" shows three full
        // stars out of three. A value cInt cannot parse gives whatever cInt returns.
        levelRatingBar.setNumStars(StringUtil.cInt(matchedUser.getStar_level()));
        levelRatingBar.setRating(StringUtil.cInt(matchedUser.getStar_level()));
        // A new countdown starts only when none exists or the previous one was stopped, so a
        // second match shown during a live countdown reuses it.
        if (countdownThread == null || countdownThread.isStopped) {
            countdownThread = new CountdownThread();
            countdownThread.start();
        }
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "TAG").acquire(5000);
        // Posting runs the sound swap after the current message, once the view changes above have
        // been applied.
        onlineText.post(new Runnable() {
            @Override public void run() {
                ControlStateManager.getInstance().stopSound();
                ControlStateManager.getInstance().playSound(49, 1);
            }
        });
    }

    /**
     * 播放匹配到的女方的语音签名.
     */
    public void playUserVoice() {
        // The network check comes first, so without a connection the tip is shown even when the
        // voice file would be local.
        AppLogs.debug("Ryan", "playUserVoice=====");
        if (!NetState.checkNetConnection()) {
            CommonDialogUtils.showTip(this, "网络异常，请检查网络", 1);
            return;
        }
        if (matchedUser != null && !StringUtil.stringEmpty(matchedUser.getSignsound())) {
            playVoiceFile(matchedUser.getSignsound(), voiceHandler);
        }
    }

    /**
     * 将匹配等待的界面复原至初始状态.
     */
    public void resetUi() {
        AppLogs.debug("Ryan", "initUI()");
        if (audioPlayer != null) {
            stopPlayAudio();
        }
        radarView.setState(0);
        isCallingGirl = false;
        radarBagImage.setVisibility(View.VISIBLE);
        onlineText.setVisibility(View.VISIBLE);
        roundProgressBar.setProgress(0);
        continueText.setVisibility(View.GONE);
        continueBottomText.setVisibility(View.GONE);
        avatarImage.setVisibility(View.INVISIBLE);
        roundProgressBar.setVisibility(View.INVISIBLE);
        callHerLayout.setVisibility(View.INVISIBLE);
        playVoiceButton.setVisibility(View.INVISIBLE);
        nextText.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.INVISIBLE);
        nameBox.setVisibility(View.INVISIBLE);
        statusBox.setVisibility(View.INVISIBLE);
        if (countdownThread != null) {
            countdownThread.isStopped = true;
            countdownThread.interrupt();
        }
        // The listener is installed again on every reset. Pressing the radar background shows the
        // tip until release, and returning true consumes the whole gesture.
        radarBagImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchTipText.setVisibility(View.VISIBLE);
                        touchTipText.setText("上传最美头像和录制语音签名，更容易速配到有缘人");
                        break;
                    case MotionEvent.ACTION_UP:
                        touchTipText.setVisibility(View.GONE);
                        touchTipText.setText("");
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 重新匹配.
     */
    public void nextMatch() {
        // Does nothing while the page is in the background. In the foreground it drops the match,
        // returns to waiting with the waiting sound unless muted, and sends a new start request.
        if (isInForeground) {
            countdownText.setText("");
            matchedUser = null;
            resetUi();
            ControlStateManager.getInstance().stopSound();
            if (!isMuted) {
                ControlStateManager.getInstance().playSound(0, 1);
            }
            startMatch();
        }
    }


    /**
     * The recharge choice only opens the recharge page and keeps this page. Cancel closes the
     * dialog and finishes the page.
     */
    void showInsufficientCoinDialog() {
        final CustomObdarioDialogs dialog2 = new CustomObdarioDialogs(BoyVideoTalkSearchingActivity.this);
        dialog2.setTitle("金币余额不足");
        dialog2.setContentText("无法建立连接，请充值金币");
        dialog2.setCancelable(true);
        dialog2.setButtonText("去充值", "取消", null);
        dialog2.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {

            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object obj, Object value) {
                if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
                    // 去充值
                    CommonUtils.openRecharge(BoyVideoTalkSearchingActivity.this);
                    dialog2.dismiss();
                } else if (dialogPick.equals(DialogEnum.DialogPick.cancel)) {
                    dialog2.dismiss();
                    finish();
                }
            }
        });
        dialog2.show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9911 is the request code used when the permissions screen is opened. Cancelling there
        // quits matching, and success re-runs the check, which now takes the runtime-request
        // branch.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 9911) {
            quitMatching();
        } else if (Activity.RESULT_OK == resultCode && requestCode == 9911) {
            requestCallPermissions();
        }
    }

    /**
     * 加载静音状态.
     */
    public void loadMuteState() {
        // Reads the stored mute flag, default false, and sets the matching icon. Unlike
        // updateMuteButton, it does not touch sound.
        isMuted = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false);
        if (isMuted) {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
        } else {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
        }
    }

    private void updateMuteButton() {
        if (isMuted) {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
            ControlStateManager.getInstance().stopSound();
        } else {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
            ControlStateManager.getInstance().stopSound();
            // On unmute the waiting sound restarts only when no match card is on screen; the
            // avatar being visible is the sign that a match is shown.
            if (avatarImage.getVisibility() != View.VISIBLE) {
                ControlStateManager.getInstance().playSound(0, 1);
            }
        }
    }

    /**
     * 加载匹配开始的网页面.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadMatchWebView() {
        // Enables JavaScript on whichever engine the wrapper holds before initSettings and the
        // load.
        webView.setType(1);
        if (webView.getX5WebView() != null) {
            if (webView.getX5WebView().getX5WebSetting() != null) {
                webView.getX5WebView().getX5WebSetting().setJavaScriptEnabled(true);
            }
        } else if (webView.getAndroidWebView() != null) {
            if (webView.getAndroidWebView().getAndroiddWebSetting() != null) {
                webView.getAndroidWebView().getAndroiddWebSetting().setJavaScriptEnabled(true);
            }
        }
        webView.initSettings();
        // The page URL is built from the server host plus the stored user id and token, asking for
        // 5 entries with comefrom=video.
        webView.loadUrl("https://chat." + ServerConfig.getHost() + "/matchlist.php?_userid=" + SharePreferenceHelp.getInstance(BoyVideoTalkSearchingActivity.this).getStringValue("userid") + "&_token=" + SharePreferenceHelp.getInstance(BoyVideoTalkSearchingActivity.this).getStringValue("token") + "&count=5&comefrom=video");
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
                if (request != null && StringUtils2.isNotEmpty(request.getUrl())) {
                    String url = request.getUrl();
                    if (!StringUtil.stringEmpty(url)) {
                        try {
                            int index = url.indexOf("=");
                            String token = request.getUrl().substring(index + 1, url.length());

                            Message message = new Message();
                            message.what = 1001;
                            message.obj = token;
                            uiHandler.sendMessage(message);
                        } catch (Exception e) {

                        }

                    }
                }
                return true;
            }
            @Override public void onReceivedError(View view, WebRequest request, WebError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * 自动呼叫匹配到的用户，未静音时先震动并播放提示音.
     */
    private void autoStartMatch() {
        // Used in auto mode instead of showing the card. It marks matching and broadcasts the
        // state. Unless the stored mute flag is set, it vibrates for 250 ms and swaps the sound,
        // then calls at once.
        isMatching = true;
        sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STATE));
        boolean isMute = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false);
        if (!isMute) {
            ((Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(250);
            ControlStateManager.getInstance().stopSound();
            ControlStateManager.getInstance().playSound(49, 1);
        }
        // 直接开始呼叫
        callMatchGirl();
    }

    /** 播放语音签名 */
    public void startAudioMatch(String fullAudioPath) {
        // Audio focus is requested after playback starts, and the CallManager session starts last,
        // which makes its listener disable page sound.
        audioPlayer.setPlayMode(true);
        audioPlayer.listener = audioEventListener;
        audioPlayer.play(fullAudioPath);
        requestAudioFocus();
        CallManager.getInstance().start();
    }

    /**
     * 停止播放视频联系人的音频.
     */
    public void stopPlayAudio() {
        // Also stops the CallManager session so the page sound listener can turn sound back on.
        AppLogs.debug("Ryan", "stopPlayAudio=====");
        audioPlayer.stop();
        playVoiceButton.setImageResource(R.drawable.ms_play_sp);
        playAnimation.stop();
        isVoicePlaying = false;
        CallManager.getInstance().stop();
    }

    /**
     * An empty name gives just "正在重新速配..."; a name "A" gives "A,正在重新速配...". The reset is posted so
     * the status text is set first, and it is skipped if the call state changed before the post
     * runs.
     */
    public void showRematchingStatus(String user) {
        if (isCallingGirl) {
            statusText.setText(user + (user.equals("") ? "" : ",") + "正在重新速配...");
            statusText.postDelayed(new Runnable() {
                @Override public void run() {
                    if (isCallingGirl) {
                        resetUi();
                    }
                }
            }, 0);
        }
    }

    /**
     * Music is restarted only when not muted and no match is held. Turning music off stops sound
     * even if muted.
     */
    public void handleMusicState(boolean isOpenMusic) {
        if (isOpenMusic) {
            if (!isMuted && matchedUser == null) {
                ControlStateManager.getInstance().stopSound();
                ControlStateManager.getInstance().playSound(0, 1);
            }
        } else {
            ControlStateManager.getInstance().stopSound();
        }
    }

    /** 网络语音先下载再播放，本地语音直接通知播放 */
    public void playVoiceFile(String url, Handler handler) {
        String fileName = MediaManager.getFileName(url);
        String filePath = PathConfig.voiceDir + "/" + fileName;
        if (!url.startsWith("http")) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = filePath;
            handler.sendMessage(message);
        } else {
            DownloadTask downloadTask = new DownloadTask(url, handler);
            downloadTask.setUrl(url);
            downloadTask.setSavePath(filePath);
            downloadTask.start();
        }
    }

    private void startCallActivity(UserInfo girl) {
        // When no call is in progress, the video call screen opens with role 2 as the caller.
        // Otherwise UpLoadingActivity is started from the application context, which is why it
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!CallStateChecker.getInstance().isBusy()) {
            Intent intent = new Intent(this, CallActivityProvider.getVideoCallActivity());
            intent.putExtra("role", 2);
            intent.putExtra("called_userid", girl.getUserid());
            intent.putExtra("call_out", true);
            intent.putExtra("fromMatch", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
            intent.putExtra("index", 2);
            intent.putExtra("call_out", true);
            intent.putExtra("called_userid", girl.getUserid());
            intent.putExtra("fromMatch", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        }
    }

    /**
     * Marks the page as background, which disables nextMatch, and silences both the waiting sound
     * and the voice.
     */
    protected void onStop() {
        super.onStop();
        isInForeground = false;
        ControlStateManager.getInstance().stopSound();
        if (audioPlayer != null) {
            AppLogs.debug("Ryan", "onStop()");
            stopPlayAudio();
        }
    }

    @Override protected void onDestroy() {
        // All of this cleanup runs only if onCreate got as far as creating the wake lock, so the
        // receiver is unregistered only when it was registered.
        if (wakeLock != null) {
            isMatchPageActive = false;
            isDestroyed = true;
            ControlStateManager.getInstance().stopSound();
            CallManager.getInstance().stop();
            CallManager.getInstance().setListener(null);
            abandonAudioFocus();
            unregisterReceiver(eventReceiver);
            if (audioPlayer != null) {
                stopPlayAudio();
            }
            wakeLock.release();
            instance = null;
        }
        // The countdown and any pending uiHandler and timeout messages are cleared whatever
        // onCreate reached, so no tick runs against the destroyed page.
        if (countdownThread != null) {
            countdownThread.isStopped = true;
            countdownThread.interrupt();
        }
        uiHandler.removeCallbacksAndMessages(null);
        removeTimeoutHandler();
        super.onDestroy();
    }

    /**
     * Nulling the handler stops onResume from scheduling a timed rematch and makes later calls do
     * nothing, so isCreated is cleared only once.
     */
    private void removeTimeoutHandler() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
            isCreated = false;
        }
    }

    /**
     * Finishing also drops any pending timed rematch and the handler itself.
     */
    @Override public void finish() {
        super.finish();
        removeTimeoutHandler();
    }

    /**
     * Back always sends the quit request. The page finishes right away only when
     * shouldFinishOnBack allows it; otherwise the key goes to the default handling, and a
     * successful quit finishes the page later.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitMatching();
            if (CommonUtils.shouldFinishOnBack()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 注册广播 */
    public void registerEventReceiver() {
        // ACTION_SCREEN_OFF and ACTION_SCREEN_ON are only delivered to receivers registered in
        // code, which is how this one receives them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_REMATCH);
        filter.addAction(BroadcastActions.ACTION_MUSIC_STATE);
        filter.addAction(BroadcastActions.ACTION_NEXT_MATCH);
        filter.addAction(BroadcastActions.ACTION_MATCH_REFRESH);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(eventReceiver, filter);
    }

    public void dobeforeAscTask() {
    }

    /**
     * Handles the two task results. A successful start marks matching, records
     * MatchTask.lastStartTime and broadcasts the state. A failed start stops sound and shows the
     * server's reason. A successful quit clears matching, notifies listeners and finishes the
     * page.
     */
    public void doAfterAscTask(BaseBean resuleBean) {
        if (resuleBean instanceof VideoMatchStartBean) {
            VideoMatchStartBean videoMatchStartBean = (VideoMatchStartBean) resuleBean;
            if (videoMatchStartBean.getErrno() == 0) {
                isMatching = true;
                MatchTask.lastStartTime = System.currentTimeMillis();
                sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STATE));
            } else {
                ControlStateManager.getInstance().stopSound();
                // A non-empty status other than "0" takes priority over the content text. The
                // dialog is shown only when DeepLinkHandler accepts the tag, and it cannot be
                // cancelled, so the user must choose. Action 0 then quits through dialogCallback.
                if (videoMatchStartBean.getData() != null && StringUtil.stringNotEmpty(videoMatchStartBean.getData().getStatus()) //
                    && !"0".equals(videoMatchStartBean.getData().getStatus())) {
                    if (DeepLinkHandler.handle(videoMatchStartBean.getData().getTag(), this)) {
                        isMuted = true;
                        ControlStateManager.getInstance().stopSound();
                        ButtonDialogHelper dialog = new ButtonDialogHelper();
                        dialog.setListener(dialogCallback);
                        dialog.showButton(BoyVideoTalkSearchingActivity.this, 0, videoMatchStartBean.getData().getContent(), videoMatchStartBean.getData());
                        if (dialog.dialog != null) {
                            dialog.dialog.setCancelable(false);
                        }
                    }
                } else if (StringUtil.stringNotEmpty(videoMatchStartBean.getContent())) {
                    // Errno 502 opens the bind-mobile page. Other errors with content show it as a
                    // toast for 5000 ms, and an error with no content shows a generic failure.
                    if (videoMatchStartBean.getErrno() == 502) {
                        isMuted = true;
                        ControlStateManager.getInstance().stopSound();
                        showBindMobileGuide(videoMatchStartBean.getContent());
                    } else {
                        ToastManager.getInstance().showToast(this, videoMatchStartBean.getContent(), 5 * 1000);
                    }
                } else {
                    ToastManager.getInstance().showToastShort(this, "速配失败");
                }
            }
        } else if (resuleBean instanceof VideoMatchQuitBean) {
            if (resuleBean.getErrno() == 0) {
                isMatching = false;
                // Sends EVENT_CODE_0019 with -1, the counterpart of the 1 sent from onResume.
                EventBusManager.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0019", -1));
                Intent matchFinished = new Intent(BroadcastActions.ACTION_MATCH_STATE);
                ApplicationBase.instance.sendBroadcast(matchFinished);
                finish();
            } else {
                Toast.makeText(BoyVideoTalkSearchingActivity.this, "退出速配失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
        @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The waiting sound restarts only when both record-audio and phone-state permissions are
        // granted (checkPermission returns 0) and the page is not muted.
        lastPermissionRequestCode = requestCode;
        if (PermissionChecker2.checkPermission(this, "android.permission.RECORD_AUDIO") == 0
            && PermissionChecker2.checkPermission(this, "android.permission.READ_PHONE_STATE") == 0 && !isMuted) {
            ControlStateManager.getInstance().playSound(0, 1);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        isInForeground = true;
        NotifyUtil.cancelNotification(261);
        EventBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(3, null));
        shouldRematch = true;
        // The waiting sound restarts only when the page is still active, not muted, and no match
        // card is shown.
        if (isMatchPageActive && !isMuted) {
            setSoundEnabled(true);
            if (avatarImage.getVisibility() != View.VISIBLE) {
                AppLogs.debug("Ryan_", "imMessagePlay");
                ControlStateManager.getInstance().stopSound();
                ControlStateManager.getInstance().playSound(0, 1);
            }
        }
        EventBusManager.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0019", 1));
        // A pending refresh event is handled first. Otherwise a timed rematch is scheduled only on
        // a resume after the first one that follows the match's arrival, because the first resume
        // just clears hasInterval; intervalSeconds is passed to sendMessageDelayed as the delay.
        if (receivedRefreshEvent) {
            CommonUtils.handleRefresh(this);
            receivedRefreshEvent = false;
        } else if(timeoutHandler != null && intervalSeconds >= 0){
            if(!hasInterval){
                Message msg = Message.obtain();
                msg.what = 1;
                timeoutHandler.sendMessageDelayed(msg, intervalSeconds);
            }
            hasInterval = false;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                startMatch();
            }
        }
    };

    /**
     * Only records the refresh request; it is carried out in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) @Override
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        if ("EVENT_CODE_0104".equals(eventMessage.getEventCode())) {
            receivedRefreshEvent = true;
        }
    }

    /**
     * Marks the page inactive before quitting so a later screen-on broadcast does not start
     * matching again.
     */
    public void quitMatching() {
        isMatchPageActive = false;
        quitAndRelease();
    }
}
