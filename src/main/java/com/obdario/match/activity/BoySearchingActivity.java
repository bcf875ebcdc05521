/*
 * Runs a matching screen. It starts a match request, shows one matched profile with a 30-second
 * countdown, and then places an audio call to that profile, moves to the next match or leaves
 * matching. Control runs from onCreate through a record-permission check to startMatching. A
 * profile passed in the launch intent goes to showMatchedGirl, or in chat mode straight to a call.
 * A background CountdownThread posts one tick per second to countdownHandler, and a broadcast
 * receiver reacts to screen on/off and match broadcasts. MatchTask and ExitMatchTask take this
 * activity as their argument, and onRequestResult handles a JSON reply under flag 1 and an integer
 * result under flag 2.
 */
package com.obdario.match.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import android.view.animation.Animation;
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

import media.audio.player.AudioPlayer;

import com.obdario.common.util.StringUtils2;
import com.rensavio.im.rtc.AVChatManager;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.base.db.UserSetDao;
import com.obdario.core.net.DownloadTask;
import com.obdario.network.api.ServerConfig;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.call.CallBiz;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.call.CallManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.bus.EventBus2;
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
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.view.RadarView;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebError;
import com.obdario.web.WebRequest;
import com.obdario.matching.task.ExitMatchTask;
import com.obdario.match.task.MatchTask;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements ChatEventCallback so the activity itself can be passed to MatchTask and
 * ExitMatchTask. onMessageEvent receives bus events on the main thread.
 */
@EventSubscriber
public class BoySearchingActivity extends BaseActivity implements ChatEventCallback {

    public static final int STATE_WAITING = 1;
    public static final int STATE_MATCHED = 2;
    public static final int STATE_CALLING = 3;
    private RensaVioWebView webView;
    private AnimationDrawable animationDrawable3;
    private ImageView authHeadIcon;
    private RoundProgressBar progressBar;
    private Button quitButton = null;
    private TextView nextText;
    private ImageButton play;
    private TextView continueText;
    private TextView continueBottomText;
    private TextView onlineText;
    private RelativeLayout callherLayout;
    /**
     * Shows the default header while an avatar loads and when loading fails. Images are cached in
     * memory and on disk, so an avatar URL seen again can be served from cache.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * The profile currently on offer; null means the idle radar state. It is set from intent
     * extras and cleared by continue, next and quit. showMatchedGirl dereferences it without a
     * check, while callMatchGirl2 returns early when it is null.
     */
    public MatchedGirl matchedGirl;
    /**
     * True from the moment a call is started until resetUI runs. While it is true, countdown tick
     * 30 leaves the screen alone and showReconnectingHint is allowed to act.
     */
    public boolean isMatching = false;
    private boolean isMuted = false;
    /**
     * At most one countdown runs at a time. showMatchedGirl starts a new thread only when there is
     * none or the previous one was cancelled.
     */
    private CountdownThread countdownThread = null;

    private AudioPlayer player = new AudioPlayer();
    /**
     * Mirrors the voice player. playbackHandler messages 25/26 and stopVoicePlayback set it, and
     * the play button toggles on its value.
     */
    private boolean isVoicePlaying = false;

    /**
     * Checked before a downloaded voice file is played, so a download that finishes after
     * onDestroy does not start playback.
     */
    private boolean isDestroyed = false;
    private Map<String, VipImage> vipImageMap = null;
    /**
     * Set by bus event EVENT_CODE_0103 and consumed once by the next onResume, which then shows
     * the pending notice instead of scheduling an automatic restart.
     */
    private boolean hasPendingDialog = false;
    /**
     * Delay in milliseconds before onResume restarts matching by itself; -1 means no restart.
     * hasIntervalTimes makes the first onResume after a new intent skip scheduling.
     */
    private int intervalTimes = -1;
    private boolean hasIntervalTimes = false;

    /**
     * One listener serves every clickable view bound in init, dispatching on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The countdown is stopped first so that ticks 25–30 cannot reset the screen during
            // the call. quit is disabled here, and callMatchGirl2 re-enables it at its end.
            if (v.getId() == R.id.callher || v.getId() == R.id.matchedgirl_haedpic) {
                if (countdownThread != null) {
                    countdownThread.cancelled = true;
                    countdownThread.interrupt();
                }
                quitButton.setEnabled(false);
                statusBox.setVisibility(View.VISIBLE);
                statusText.setText("");
                callMatchGirl2();
            } else if (v.getId() == R.id.matchedgirl_haedpic_play) {
                // The choice is saved under playUserVoice. showMatchedGirl reads that key, with a
                // default of true, to decide whether the next profile plays its voice
                // automatically.
                if (isVoicePlaying) {
                    stopVoicePlayback();
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                } else {
                    playUserVoice();
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true);
                }
            } else if (v.getId() == R.id.continue_tv) {
                // Continue returns to the idle radar without sending a new match request, unlike
                // next, which also calls startMatching.
                matchedGirl = null;
                resetUI();
                ControlStateManager.getInstance().stop();
            } else if (v.getId() == R.id.quit_btn) {
                cancelMatching();
            } else if (v.getId() == R.id.next) {
                nextMatch();
            } else if (v.getId() == R.id.button_mute) {
                // Saved under the mute key, which is also read by loadMuteState and
                // notifyMatchStarted.
                isMuted = !isMuted;
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("mute", isMuted);
                updateMuteButton();
            } else if (v.getId() == R.id.back_wait) {
                // Sends a new match request and then closes the screen. init attaches this
                // listener only when the waiting_btn_show config is "1".
                startMatching();
                finish();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message except 1001 resets the ring progress to 0, including the silent ticks
            // 1–24.
            if (msg.what != 1001){
                progressBar.setProgress(0);
            }

            // Tick 25 means five of the 30 seconds remain. It shows (5), pulses the heart icon and
            // plays cue 50. It also vibrates for 250 ms when userSet.m_shake is 1; userSet is
            // loaded in onCreate before any countdown can start.
            if (msg.what == 25) {
                ((LinearLayout.LayoutParams) callherText.getLayoutParams()).leftMargin = DensityUtils.dip2px(BoySearchingActivity.this, 10.0f);
                callherText.setText("(5)");
                progressBar.setProgress(0);
                Animation anim = AnimationUtils.loadAnimation(BoySearchingActivity.this, R.anim.match_heart_scale);
                callherIcon.startAnimation(anim);
                ControlStateManager.getInstance().stop();
                ControlStateManager.getInstance().play(50, 1);
                if (userSet.m_shake == 1) {
                    Vibrator myVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                    myVibrator.vibrate(250);
                }
            } else if (msg.what == 26) {
                callherText.setText("(4)");
                progressBar.setProgress(0);
                // Stops the pulse that tick 25 started.
                callherIcon.clearAnimation();
            } else if (msg.what == 27) {
                callherText.setText("(3)");
                progressBar.setProgress(0);
            } else if (msg.what == 28) {
                callherText.setText("(2)");
                progressBar.setProgress(0);
            } else if (msg.what == 29) {
                callherText.setText("(1)");
                progressBar.setProgress(0);
            } else if (msg.what == 30) {
                callherText.setText("");
                ((LinearLayout.LayoutParams) callherText.getLayoutParams()).leftMargin = DensityUtils.dip2px(BoySearchingActivity.this, 0.0f);

                if (!isMatching) {
                    if (IICallService.callState == 0) {
                        callherLayout.setVisibility(View.INVISIBLE);
                        play.setVisibility(View.INVISIBLE);
                        nextText.setVisibility(View.INVISIBLE);
                        continueText.setVisibility(View.VISIBLE);
                        continueBottomText.setVisibility(View.VISIBLE);
                    } else {
                        resetUI();
                        ControlStateManager.getInstance().stop();
                        if (!isMuted) {
                            ControlStateManager.getInstance().play(0, 1);
                        }
                    }
                }
            }
            if (msg.what == 1001) {
                // The uid is everything after the first '=' in a link the web view intercepted.
                String uid = (String) msg.obj;
                Intent intent = new Intent(BoySearchingActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("userid", uid);
                startActivity(intent);
            }
            if (msg.what == 1002) {
                nextMatch();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handed to ButtonDialogHelper in onRequestResult. Action 0 from that dialog cancels matching,
     * and every other action is ignored.
     */
    private ActionCallback actionListener = new ActionCallback() {
        @Override
        public void onActionResult(int actionId, Object obj, Object extraInfo,
                                     Object ex) {
            switch (actionId) {
                case 0:
                    cancelMatching();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAction(int actionId, Object obj) {

        }
    };
    private UserInfo currentUser;
    private TextView ageText;
    private LinearLayout infoLayout;
    private TextView distanceText;
    private TextView priceText;
    private LinearLayout statusBox;
    private TextView statusText;
    /**
     * onCreate requests the record permission only while this is true. onNewIntent in chat mode
     * sets it to false, and every onResume sets it back to true.
     */
    private boolean shouldRequestPermission = true;
    private RatingBar levelBar;
    private UserSet userSet = null;
    /**
     * Gates nextMatch, so a next-match broadcast arriving while paused or stopped does not restart
     * matching.
     */
    public boolean isResumed = true;
    private ImageView roundImage;
    private TextView nameText;
    private LinearLayout nameBox;
    private Button muteButton;
    public ImageView avatarView;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    private RadarView radarView;
    /**
     * Static flag set in onCreate and cleared in cancelMatching and onDestroy. When the screen
     * turns on, the receiver restarts matching only while this flag is true.
     */
    public static boolean isSearching = false;
    /**
     * Static flag set whenever a match starts. A screen-off event sends one exit request and
     * clears it, and a zero exit result in onRequestResult clears it as well.
     */
    public static boolean shouldExitMatch = false;
    private TextView radarTopText;
    private TextView callherText;
    private ImageView callherIcon;
    private RxPermissions rxPermissions;
    private TextView backWaitText;
    /**
     * Handles voice playback. 2023 carries a local file path to play, 2024 shows a network toast,
     * and 25/26 switch the play button between its still image and the note animation. Keeping
     * this handler separate from countdownHandler stops its 25/26 from being read as countdown
     * ticks.
     */
    private Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2023:
                    String path = (String) msg.obj;
                    // An empty path or an already destroyed activity drops the playback request.
                    if (!StringUtil.stringEmpty(path) && !isDestroyed) {
                        playAudioFile(path);
                    }
                    break;
                case 2024://网络
                    CommonDialogUtils.showToast(BoySearchingActivity.this, "网络异常，请检查网络", 1);
                    break;
                case 25:
                    play.setImageResource(R.drawable.ms_play_sp);
                    animationDrawable3.stop();
                    isVoicePlaying = false;
                    break;
                case 26:
                    play.setImageDrawable(animationDrawable3);
                    animationDrawable3.start();
                    isVoicePlaying = true;
                    break;
            }
        }
    };

    /**
     * Only track events are used. trackId 1 means playback began; -1 or 2 ends the CallManager
     * session, releases audio focus and resets the button. Changes to the button go through
     * playbackHandler, so they run on the main thread.
     */
    private AudioPlayer.AudioPlayerListener playerListener = new AudioPlayer.AudioPlayerListener() {

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent event, long elapsedMs, float remainingProgress) {
        }

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent event, int trackId) {
            if (trackId == -1 || trackId == 2) {
                CallManager.getInstance().stop();
                abandonAudioFocus();
                playbackHandler.sendEmptyMessage(25);
            } else if (trackId == 1) {
                playbackHandler.sendEmptyMessage(26);
            }
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordEvent event, long elapsedMs, float peakA) {
        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordEvent event, boolean success) {
        }
    };


    /**
     * Registered in registerActions and unregistered in onDestroy. ACTION_MATCH_EVENT is in the
     * filter but reaches the else branch and matches neither screen action, so it has no effect
     * here.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(BroadcastActions.ACTION_MATCH_CALL_FAILED)) {
                String problem = intent.getStringExtra("contact");
                showReconnectingHint(problem);
            } else if (action.equals(BroadcastActions.ACTION_MUSIC_STATE)) {
                boolean isOpen = intent.getBooleanExtra("isOpenMusic", false);
                handleMusicState(isOpen);
            } else if (action.equals(BroadcastActions.ACTION_NEXT_MATCH)) {
                nextMatch();
            } else {
                // Both screen branches do nothing during an audio or video call or while the
                // record permission is missing.
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    if (CommonUtils.isAudioCalling()||CommonUtils.isVideoCalling()) {
                        return;
                    }
                    if (!PermissionUtils.hasPermission(BoySearchingActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        return;
                    }
                    // On screen off, one exit request is sent with null instead of this activity.
                    // The flag is cleared so repeated screen-off events do not send it again.
                    if (shouldExitMatch) {
                        new ExitMatchTask(null).execute();
                        shouldExitMatch = false;
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    if (CommonUtils.isAudioCalling()||CommonUtils.isVideoCalling()) {
                        return;
                    }
                    if (!PermissionUtils.hasPermission(BoySearchingActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        return;
                    }
                    // On screen on, a new match request is sent only if the user had not cancelled
                    // searching.
                    if (isSearching) {
                        startMatching();
                    }

                }

            }
        }
    };
    /**
     * Stores the last permission request code. isRequestingPermission is true from the start of a
     * request until RxPermissions delivers its result.
     */
    private int permissionRequestCode = -1;
    private ImageView vipIcon;
    private ImageView locationIcon;
    public boolean isRequestingPermission;

    /**
     * Turns the matched profile into a UserInfo, caches it and starts an audio match call.
     * isMatching is set before anything else, so tick 30 and showReconnectingHint already see the
     * call in progress.
     */
    private void callMatchGirl2() {
        if (matchedGirl == null) {
            return;
        }

        isMatching = true;

        if (player != null && isVoicePlaying) {
            AppLogs.log("Morgan", "callMatchGirl()");
            stopVoicePlayback();
        }

        UserInfo user = new UserInfo();
        user.setUserid(matchedGirl.getUserid());
        user.setAge(matchedGirl.getAge());
        user.setAvatar(matchedGirl.getAvatar());
        // The large avatar URL is derived by path substitution, for example .../avatar/s/42.jpg
        // becomes .../avatar/l/42.jpg.
        user.setAvatar_large(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"));
        user.setDistance(matchedGirl.getDistance());
        user.setNickname(matchedGirl.getNickname());
        // The coin price is shared through a static field before the call starts.
        AudioChatService.goldcoin = matchedGirl.getGoldcoin();
        UserInfoCache userInfoCache=new UserInfoCache();
        userInfoCache.save(user);

        CallBiz.startAudioMatchCall(user, true);

        if (quitButton != null) {
            quitButton.setEnabled(true);
        }
    }

    /**
     * Runs in two stages. Without the permission, a permission screen opens with request code
     * 9911, and onActivityResult handles its outcome. With the permission, the RxPermissions
     * request reports true, which starts matching, or false, which cancels. Errors are ignored and
     * leave isRequestingPermission set.
     */
    private void requestRecordPermission() {
        isRequestingPermission = true;
        if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).
                    navigation(this, 9911);
            return;
        }
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        isRequestingPermission = false;
                        if (granted) {
                            startMatching();
                        } else {
                            cancelMatching();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs ExitMatchTask with this activity and resets the screen at once, without waiting. The
     * screen closes only later, when onRequestResult receives flag 2 with result 0.
     */
    private void quitMatch() {
        new ExitMatchTask(this).execute();
        resetUI();
        matchedGirl = null;
        ControlStateManager.getInstance().stop();
    }

    /**
     * Loads settings for the stored user id and falls back to a default UserSet, so callers, such
     * as tick 25 reading m_shake, never get null.
     */
    private UserSet loadUserSet() {
        UserSet userSet = UserSetDao
                .getUserSet(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userSet == null) {
            userSet = new UserSet();
        }
        return userSet;
    }

    /**
     * Used for chat-mode intents: it skips the profile view and calls immediately. It reads the
     * mute preference rather than isMuted, because onRequestResult can set isMuted to true in
     * memory only.
     */
    private void notifyMatchStarted() {
        shouldExitMatch = true;
        sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STARTED));

        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false)) {
            Vibrator myVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            myVibrator.vibrate(250);

            ControlStateManager.getInstance().stop();
            ControlStateManager.getInstance().play(49, 1);
        }
        callMatchGirl2();
    }

    /**
     * Changes only the icon and the cue. The caller has already flipped isMuted and saved it.
     */
    private void updateMuteButton() {
        if (isMuted) {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
            ControlStateManager.getInstance().stop();
        } else {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
            ControlStateManager.getInstance().stop();
            // Cue 0 is replayed only while no profile is shown. avatarView is visible only between
            // showMatchedGirl and the next resetUI.
            if (avatarView.getVisibility() != View.VISIBLE) {
                ControlStateManager.getInstance().play(0, 1);
            }
        }
    }

    /**
     * Removes any pending automatic restart and nulls the handler, so onResume's null check
     * schedules nothing afterwards. A second call does nothing.
     */
    private void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
            isActivityAlive = false;
        }
    }

    /**
     * Changes the waiting text only when the isGirl config is false.
     */
    private void updateWaitingHint() {
        if (!AppConfig.getBoolean("isGirl", true)) {
            onlineText.setText("正在为你匹配有缘人，请多等一等");
        }
    }

    /**
     * When AVChatManager reports muted, no request is sent. shouldExitMatch is set instead, so the
     * next screen-off sends an exit. Otherwise MatchTask runs with two "1" arguments, and
     * intervalTimes is reset so a later onResume will not schedule another automatic restart.
     */
    private void startMatching() {
        if (AVChatManager.getInstance().isMuted) {
            shouldExitMatch = true;
            return;
        }
        new MatchTask(this).execute(new String[]{"1", "1"});
        intervalTimes = -1;
    }

    /**
     * Must run after init, because it sets the background of muteButton.
     */
    public void loadMuteState() {
        isMuted = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false);
        if (isMuted) {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
        } else {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);

        }
    }

    /**
     * Clearing isSearching first stops a later screen-on event from restarting matching.
     */
    public void cancelMatching() {
        isSearching = false;
        quitMatch();
    }

    /**
     * Cancels the timeout after finishing, so a scheduled restart cannot fire once the screen is
     * closing.
     */
    @Override
    public void finish() {
        super.finish();
        cancelTimeout();
    }

    /**
     * Returns every view to the idle radar state and stops both voice playback and the countdown.
     * It is called from tick 30, continue, next, quit, the reconnect hint and showMatchedGirl.
     */
    public void resetUI() {
        AppLogs.log("Morgan", "initUI()");

        if (player != null) {
            stopVoicePlayback();
        }

        radarView.setState(0);
        isMatching = false;
        roundImage.setVisibility(View.VISIBLE);
        onlineText.setVisibility(View.VISIBLE);

        progressBar.setProgress(0);
        continueText.setVisibility(View.GONE);
        continueBottomText.setVisibility(View.GONE);
        avatarView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        callherLayout.setVisibility(View.INVISIBLE);
        play.setVisibility(View.INVISIBLE);
        nextText.setVisibility(View.INVISIBLE);
        nameBox.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.INVISIBLE);
        statusBox.setVisibility(View.INVISIBLE);
        if(countdownThread != null){
            countdownThread.cancelled = true;
            countdownThread.interrupt();
        }
        // Returns true for every event, so the radar image consumes all touches. The hint text is
        // visible only while a finger is down.
        roundImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        radarTopText.setVisibility(View.VISIBLE);
                        radarTopText.setText("上传最美头像和录制语音签名，更容易速配到有缘人");
                        break;
                    case MotionEvent.ACTION_UP:
                        radarTopText.setVisibility(View.GONE);
                        radarTopText.setText("");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Ignored unless the screen is resumed. Otherwise it clears the profile, resets the screen,
     * replays cue 0 when not muted and sends a new request.
     */
    public void nextMatch() {
        if(isResumed){
            callherText.setText("");
            matchedGirl = null;
            resetUI();
            ControlStateManager.getInstance().stop();
            if (!isMuted) {
                ControlStateManager.getInstance().play(0, 1);
            }
            startMatching();
        }
    }

    /**
     * Requires matchedGirl to be non-null, because getAvatar_verify and getGoldcoin are
     * dereferenced directly. resetUI runs first so that a countdown or voice left from an earlier
     * profile is stopped before this one is shown.
     */
    public void showMatchedGirl() {
        shouldExitMatch = true;
        sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STARTED));
        resetUI();
        radarView.setState(1);
        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("playUserVoice", true)){
            playUserVoice();
        }
        roundImage.setVisibility(View.INVISIBLE);
        onlineText.setVisibility(View.INVISIBLE);
        callherLayout.setVisibility(View.VISIBLE);
        // The play button appears only when the profile has a voice signature.
        if (!StringUtil.stringEmpty(matchedGirl.getSignsound())) {
            play.setVisibility(View.VISIBLE);
        }
        if (matchedGirl.getAvatar_verify().equals("1")) {
            authHeadIcon.setVisibility(View.VISIBLE);
        } else {
            authHeadIcon.setVisibility(View.GONE);
        }
        nextText.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        nameBox.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        // The small avatar is shown directly. The large one is loaded with a listener that does
        // nothing, so its only effect is to fill the image caches.
        ImageLoader.getInstance().displayImage(matchedGirl.getAvatar(), avatarView, imageOptions);
        ImageLoader.getInstance().loadImage(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"),
                imageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

        nameText.setText(matchedGirl.getNickname());
        if (!StringUtil.stringEmpty(matchedGirl.getVip_level())
                && !matchedGirl.getVip_level().equals("0")) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        // Gender "1" selects the male badge behind the age; any other value, including null,
        // selects the female one.
        ageText.setText(matchedGirl.getAge());
        if ("1".equals(matchedGirl.getGender())){
            ageText.setBackgroundResource(R.drawable.ms_male_icon_small);
        }else {
            ageText.setBackgroundResource(R.drawable.ms_female_icon_small);
        }
        if(!TextUtils.isEmpty(matchedGirl.getDistance())){
            distanceText.setText(matchedGirl.getDistance());
            locationIcon.setVisibility(View.VISIBLE);
        }else{
            distanceText.setText("");
            locationIcon.setVisibility(View.GONE);
        }
        // A goldcoin of "0" shows the free label; "20" shows 20 followed by the per-minute coin
        // suffix.
        if(matchedGirl.getGoldcoin().equals("0")){
            priceText.setText("免费");
        }else{
            priceText.setText(matchedGirl.getGoldcoin() + "金币/分钟");
        }
        // The same integer sets both the star count and the rating, so "3" shows three fully
        // filled stars.
        levelBar.setNumStars(StringUtil.cInt(matchedGirl.getStar_level()));
        levelBar.setRating(StringUtil.cInt(matchedGirl.getStar_level()));
        // A thread is started only when none is running. resetUI above has just cancelled any
        // earlier one, so each profile normally gets a fresh 30-second countdown.
        if (countdownThread == null || countdownThread.cancelled) {
            countdownThread = new CountdownThread();
            countdownThread.start();
        }
        // These flags turn the screen on, keep it on and show the activity over the lock screen,
        // so an incoming match is visible on a locked device.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "TAG");
        // This lock times out after 5000 ms by itself and is not kept in a field.
        wakeLock.acquire(5000);

        // Posting the cue makes it run after the current UI pass, after the stop that resetUI
        // triggered.
        onlineText.post(new Runnable() {
            @Override
            public void run() {
                ControlStateManager.getInstance().stop();
                ControlStateManager.getInstance().play(49, 1);
            }
        });
    }

    /**
     * The current user comes from the application, or from the cache by the stored user id when
     * the application has none. Every clickable view gets the shared clickListener.
     */
    public void init() {
        if (ApplicationBase.getUserInfo() == null) {
            UserInfoCache userInfoCache=new UserInfoCache();
            currentUser = userInfoCache.getUserInfo(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        } else {
            currentUser = ApplicationBase.getUserInfo();
        }
        authHeadIcon = (ImageView) findViewById(R.id.img_auth_head);
        vipIcon = (ImageView) findViewById(R.id.matchedgirl_vip);
        onlineText = (TextView) findViewById(R.id.online_tv);
        continueText = (TextView) findViewById(R.id.continue_tv);
        continueBottomText = (TextView) findViewById(R.id.continue_tv_bottom);
        quitButton = (Button) findViewById(R.id.quit_btn);
        callherLayout = (RelativeLayout) findViewById(R.id.callher);
        play = (ImageButton) findViewById(R.id.matchedgirl_haedpic_play);
        callherIcon = (ImageView) findViewById(R.id.callher_ico);
        callherText = (TextView) findViewById(R.id.callher_text);
        backWaitText = (TextView) findViewById(R.id.back_wait);
        levelBar = (RatingBar) findViewById(R.id.matchedgirl_level);
        radarTopText = (TextView) findViewById(R.id.rader_bag_round_top_tv);
        nextText = (TextView) findViewById(R.id.next);
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar3);
        animationDrawable3 = (AnimationDrawable) getResources().getDrawable(R.drawable.play_yinfu_list);
        radarView = (RadarView) findViewById(R.id.search_device_view);
        roundImage = (ImageView) findViewById(R.id.rader_bag_round);
        avatarView = (ImageView) findViewById(R.id.matchedgirl_haedpic);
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
        callherLayout.setOnClickListener(clickListener);
        continueText.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        nextText.setOnClickListener(clickListener);
        quitButton.setOnClickListener(clickListener);
        play.setOnClickListener(clickListener);
        // Config waiting_btn_show, which defaults to "1", decides both whether back_wait is shown
        // and whether it is clickable.
        if ("1".equals(AppConfig.getString("waiting_btn_show", "1"))) {
            backWaitText.setOnClickListener(clickListener);
            setBackButtonVisible(true);
        } else {
            setBackButtonVisible(false);
        }
    }

    /**
     * Without a network connection it only shows a toast. Otherwise it downloads or locates the
     * voice file, and playback starts when playbackHandler receives 2023.
     */
    public void playUserVoice() {
        AppLogs.log("Morgan", "playUserVoice=====");

        if (!NetState.checkNetConnection()) {
            CommonDialogUtils.showToast(this, "网络异常，请检查网络", 1);
            return;
        }

        if (matchedGirl != null && !StringUtil.stringEmpty(matchedGirl.getSignsound())) {
            downloadSound(matchedGirl.getSignsound(), playbackHandler);
        }
    }

    /**
     * The receiver is unregistered only in onDestroy, inside its wake-lock branch.
     */
    public void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_MATCH_CALL_FAILED);
        filter.addAction(BroadcastActions.ACTION_MUSIC_STATE);
        filter.addAction(BroadcastActions.ACTION_NEXT_MATCH);
        filter.addAction(BroadcastActions.ACTION_MATCH_EVENT);
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        registerReceiver(screenReceiver, filter);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        webView.setWebViewType(1);
        if (webView.getX5WebView() != null) {
            if (webView.getX5WebView().getX5WebSetting() != null) {
                webView.getX5WebView().getX5WebSetting().setJavaScriptEnabled(true);
            }
        } else if (webView.getAndroidWebView() != null) {
            if (webView.getAndroidWebView().getAndroiddWebSetting() != null) {
                webView.getAndroidWebView().getAndroiddWebSetting().setJavaScriptEnabled(true);
            }
        }


        // The match list is requested with the stored user id and token as query parameters,
        // limited to 5 entries.
        webView.loadUrl("https://chat." + ServerConfig.getDomain() + "/matchlist.php?_userid="
                + SharePreferenceHelp.getInstance(this).getStringValue("userid")
                + "&_token="
                + SharePreferenceHelp.getInstance(this).getStringValue("token")
                + "&count=5&comefrom=audio");
        webView.setBackgroundColor(0); // Set Transparent
        webView.getBackground().setAlpha(0); // Set Transparent
        webView.applySettings();
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
                // Every link is intercepted. The text after the first '=' becomes the uid, so
                // ...?userid=42 yields 42. With no '=', indexOf returns -1 and the whole URL is
                // used. Returning true keeps the web view from navigating.
                if (request != null && StringUtils2.isNotEmpty(request.getUrl())) {
                    String url = request.getUrl();
                    if(!StringUtil.stringEmpty(url)){

                        try {
                            int start = url.indexOf("=");
                            int end = url.length();
                            String uid = request.getUrl().substring(start + 1, end);
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = uid;
                            countdownHandler.sendMessage(msg);
                        }catch (Exception e){}

                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(View view, WebRequest request, WebError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * OK opens the recharge screen; cancel dismisses the dialog and closes this screen.
     */
    void showInsufficientCoinsDialog() {
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("金币余额不足");
        dialog.setContent("无法建立连接，请充值金币");
        dialog.setCancelable(true);
        dialog.setButtonText("去充值", "取消", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogCallback() {

                    @Override
                    public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dailog,
                                               Object data1, Object data2) {
                        if (pick.equals(DialogEnum.DialogPick.ok)) {
                            CommonUtils.openRechargeActivity(BoySearchingActivity.this);
                            dialog.dismiss();
                        } else if (pick.equals(DialogEnum.DialogPick.cancel)) {
                            dialog.dismiss();
                            finish();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Also stops the CallManager session, whose onStop callback decides whether to re-enable the
     * sensor.
     */
    public void stopVoicePlayback() {
        AppLogs.log("Morgan", "stopPlayAudio=====");
        player.stop();
        play.setImageResource(R.drawable.ms_play_sp);
        animationDrawable3.stop();
        isVoicePlaying = false;
        CallManager.getInstance().stop();
    }

    /**
     * Request 9911 comes from the permission screen. Result 0 (cancelled) ends matching. Result -1
     * (OK) reruns requestRecordPermission, which checks the permission again before starting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0 && requestCode == 9911){
            cancelMatching();
        }else if (-1 == resultCode && requestCode == 9911) {
            requestRecordPermission();
        }
    }

    /**
     * The order matters: init binds the views that resetUI, loadMuteState and initWebView use.
     * userSet is loaded before any countdown can tick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isActivityAlive = true;

        // Returning before setContentView leaves mWakeLock null, so onDestroy skips its cleanup
        // branch, including unregistering a receiver that was never registered.
        if (CommonUtils.shouldFinishMatch()) {
            finish();
            return;
        }
        if (ActivityGuard.isShowing()) {
            dismissGuard();
        }

        setContentView(R.layout.activity_boy_searching);
        isSearching = true;
        instance = this;
        rxPermissions = new RxPermissions(this);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        if (!UserManager.immersiveMode) {
            findViewById(R.id.root2).setPadding(0, getStatusBarHelper().isTranslucent() ?  this.getStatusBarHeight(this): 0, 0, 0);
            setRootViewFitsSystemWindows(false);
            getStatusBarHelper().setDarkFont(false);
        } else {
            ActivityHelper.setTranslucent(this);
            findViewById(R.id.root2).setPadding(0, getStatusBarHelper().isTranslucent() ?  this.getStatusBarHeight(this): 0, 0, 0);
        }
        vipImageMap = new BlogCacheLoader().getVipImageMap();
        init();
        resetUI();
        updateWaitingHint();
        loadMuteState();
        initWebView();
        registerActions();
        userSet = loadUserSet();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A profile in the launch intent is shown at once. In chat mode it is called immediately
        // instead.
        if (getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl girl = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
            if (girl != null) {
                matchedGirl = girl;
            }
            // Example: interval_times "3000" gives a 3000 ms delay, and hasIntervalTimes makes the
            // next onResume skip scheduling it.
            if(StringUtils2.isNotEmpty(matchedGirl.getInterval_times())){
                intervalTimes = StringUtil.cInt(matchedGirl.getInterval_times());
                hasIntervalTimes = true;
            }else{
                intervalTimes = -1;
            }
            if (UserConstants.getchatMode()) {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK
                                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                | PowerManager.ON_AFTER_RELEASE, "TAG");
                wakeLock.acquire(5000);
                notifyMatchStarted();
            } else {
                showMatchedGirl();
            }
        }

        // The sensor is turned off while a CallManager session runs. When the session stops, it is
        // turned back on only if no cue is playing.
        CallManager.getInstance().setListener(new CallManager.SessionTimerListener() {

            @Override
            public void onStart() {
                setSensorEnabled(false);
            }

            @Override
            public void onStop() {
                if (!ControlStateManager.getInstance().isPlaying()) {
                    setSensorEnabled(true);
                } else {
                    setSensorEnabled(false);
                }
            }
        });

        // This screen-bright lock has no timeout. It is held until onDestroy releases it.
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
        mWakeLock.acquire();

        if (!isMuted) {
            ControlStateManager.getInstance().play(0, 1);
        }

        // Always true on first creation, so this permission request is what normally starts
        // matching.
        if(shouldRequestPermission) {
            requestRecordPermission();
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        // mWakeLock is null only when onCreate returned early, in which case there is no receiver,
        // listener or lock to release.
        if(mWakeLock != null){
            isSearching = false;
            isDestroyed = true;
            ControlStateManager.getInstance().stop();
            CallManager.getInstance().stop();
            CallManager.getInstance().setListener(null);
            abandonAudioFocus();
            unregisterReceiver(screenReceiver);

            if (player != null) {
                stopVoicePlayback();
            }
            mWakeLock.release();
            instance = null;
        }

        // Stops the countdown thread and drops any queued ticks and profile-open messages, so none
        // reach views after destruction.
        if (countdownThread != null) {
            countdownThread.cancelled = true;
            countdownThread.interrupt();
        }
        countdownHandler.removeCallbacksAndMessages(null);

        cancelTimeout();

        super.onDestroy();
    }

    /**
     * Back always cancels matching. It finishes immediately only when isFinishOnBack is true;
     * otherwise the activity closes only when the exit result arrives.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelMatching();
            if (CommonUtils.isFinishOnBack()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);

        // Only this event code is handled here; the flag is shown and cleared in onResume.
        if ("EVENT_CODE_0103".equals(eventMessage.getEventCode())) {
            hasPendingDialog = true;
        }
    }

    /**
     * Repeats the intent handling of onCreate for an already running activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);

        if (getIntent().getSerializableExtra("matchedGirl") != null) {
            MatchedGirl girl = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
            if (girl != null) {
                matchedGirl = girl;
            }
            if(StringUtils2.isNotEmpty(matchedGirl.getInterval_times())){
                intervalTimes = StringUtil.cInt(matchedGirl.getInterval_times());
                hasIntervalTimes = true;
            }else{
                intervalTimes = -1;
            }
            if (UserConstants.getchatMode()) {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK
                                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                | PowerManager.ON_AFTER_RELEASE, "TAG");
                wakeLock.acquire(5000);
                // In chat mode the permission request is suppressed, although the next onResume
                // sets the flag back to true.
                shouldRequestPermission = false;
                notifyMatchStarted();
            } else {
                showMatchedGirl();
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Marking the screen as not resumed makes nextMatch ignore broadcasts until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        ControlStateManager.getInstance().stop();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The idle cue is played only when both record-audio and phone-state permissions are
        // granted and the screen is not muted.
        permissionRequestCode = requestCode;
        if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED && PermissionChecker2.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && !isMuted) {
            ControlStateManager.getInstance().play(0, 1);
        }
    }

    /**
     * Besides restoring the cue, it clears notification 261, posts event 4 to DiscoverFragment and
     * sends EVENT_CODE_0019 with 0; a successful exit sends the same code with -1.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;

        NotifyUtil.cancelNotification(261);
        EventBus2.getInstance().post(DiscoverFragment.class.getName(),
                new EventMsg(4, null));

        shouldRequestPermission = true;

        // The cue and sensor are restored only while searching and unmuted. The cue is replayed
        // only when no profile is shown.
        if (isSearching && !isMuted) {
            setSensorEnabled(true);
            if (avatarView.getVisibility() != View.VISIBLE) {
                AppLogs.log("Morgan_", "imMessagePlay");
                ControlStateManager.getInstance().stop();
                ControlStateManager.getInstance().play(0, 1);
            }
        }
        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019",0));

        if (hasPendingDialog) {
            CommonUtils.showPendingNotice(this);
            hasPendingDialog = false;
        } else {
            // The first resume after an intent with an interval only clears hasIntervalTimes. A
            // later resume with intervalTimes 3000 posts message 1, and timeoutHandler calls
            // startMatching 3000 ms later. Any startMatching resets intervalTimes to -1 and stops
            // further scheduling.
            if (timeoutHandler != null && intervalTimes >= 0) {
                if (!hasIntervalTimes) {
                    Message message = Message.obtain();
                    message.what = 1;
                    timeoutHandler.sendMessageDelayed(message, intervalTimes);
                }
                hasIntervalTimes = false;
            }
        }
    }

    /**
     * Also stops voice playback, so a profile's voice does not keep playing after the screen
     * leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
        ControlStateManager.getInstance().stop();

        if (player != null) {
            AppLogs.log("Morgan", "onStop()");
            stopVoicePlayback();
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy only inside its wake-lock branch.
     */
    public static BoySearchingActivity instance = null;

    private void showNoticeDialog(String content) {
        CommonUtils.showNotice(this, content);
    }

    /**
     * GONE rather than INVISIBLE, so the button takes no layout space when hidden.
     */
    private void setBackButtonVisible(boolean visible) {
        if (visible) {
            backWaitText.setVisibility(View.VISIBLE);
        } else {
            backWaitText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestStarted(int flag, Map<String, Object> options) {

    }

    @Override
    public void onRequestFailed(int flag, Map<String, Object> options) {

    }

    /**
     * Flag 1 carries a JSON string and flag 2 an Integer. Any exception while parsing flag 1 is
     * caught and ignored.
     */
    @Override
    public void onRequestResult(int flag, Map<String, Object> options) {
        if (flag == 1) {
            String result = (String) options.get("result");
            if (StringUtil.stringNotEmpty(result)) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A non-zero errno is a failure: the cue stops and data is parsed as a
                    // DialogButton to choose how the failure is shown.
                    int errno = obj.optInt("errno");
                    if (errno != 0) {
                        ControlStateManager.getInstance().stop();
                        Gson gson = new Gson();
                        DialogButton dialogButton = gson.fromJson(obj.optString("data"), DialogButton.class);
                        // A null button, an empty status or status "0" means the content text is
                        // shown instead of a button dialog.
                        if (dialogButton == null || !StringUtil.stringNotEmpty(dialogButton.getStatus()) || "0".equals(dialogButton.getStatus())) {
                            String content = obj.optString("content");
                            if (StringUtil.stringNotEmpty(content)) {
                                // errno 502 mutes the screen in memory only, without saving the
                                // preference, and shows a notice dialog. Other errors show a
                                // 5-second toast, and empty content shows a generic failure toast.
                                if (errno == 502) {
                                    isMuted = true;
                                    ControlStateManager.getInstance().stop();
                                    showNoticeDialog(content);
                                } else {
                                    ToastManager.getInstance().showToast(this, content, 5000);
                                }
                            } else {
                                ToastManager.getInstance().show(this, "速配失败");
                            }
                        } else {
                            // When DeepLinkHandler.handleUrl returns false for the button tag, no
                            // dialog is shown. Otherwise a non-cancelable dialog appears, and
                            // action 0 from it cancels matching.
                            if (!DeepLinkHandler.handleUrl(dialogButton.getTag(), BoySearchingActivity.this))
                                return;
                            isMuted = true;
                            ControlStateManager.getInstance().stop();
                            ButtonDialogHelper bdh = new ButtonDialogHelper();
                            bdh.setListener(actionListener);
                            bdh.showButton(BoySearchingActivity.this, 0, dialogButton.getContent(), dialogButton);
                            if (bdh.dialog != null) {
                                bdh.dialog.setCancelable(false);
                            }
                        }
                    } else {
                        // errno 0 means matching started: the exit flag is set,
                        // MatchTask.lastMatchTime is stamped and the match-started broadcast goes
                        // out.
                        shouldExitMatch = true;
                        MatchTask.lastMatchTime = System.currentTimeMillis();
                        sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STARTED));
                    }
                } catch (Exception e) {
                }
            }
        } else if (flag == 2) {
            // Result 0 clears the exit flag and closes the screen; any other value only shows a
            // failure toast and keeps the screen open.
            int result = ((Integer) options.get("result")).intValue();
            if (result != 0) {
                Toast.makeText(this, "退出速配失败", Toast.LENGTH_SHORT).show();
            } else {
                shouldExitMatch = false;
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019",-1));
                finish();
            }
        }

    }

    /**
     * Reopening music replays the idle cue only when unmuted and no profile is on offer. Closing
     * it always stops the cue.
     */
    public void handleMusicState(boolean isOpen) {
        if (isOpen) {
            if (!isMuted && matchedGirl == null) {
                ControlStateManager.getInstance().stop();
                ControlStateManager.getInstance().play(0, 1);
            }
        } else {
            ControlStateManager.getInstance().stop();
        }
    }

    /**
     * Starting the CallManager session triggers its onStart callback, which turns the sensor off
     * during playback. The listener's end event stops the session again.
     */
    public void playAudioFile(String path) {
        player.init(true);
        player.listener = playerListener;
        player.play(path);
        requestAudioFocus();
        CallManager.getInstance().start();
    }

    public void showReconnectingHint(String problem) {
        if (isMatching) {
            // An empty problem gives only the reconnecting text; a problem of "busy" gives "busy,"
            // followed by that text.
            String reconnectingHint = problem + ((problem.equals("")) ? "" : ",") + "正在重新速配...";
            statusText.setText(reconnectingHint);
            // Posted with zero delay, so the reset runs after the current message. It still checks
            // isMatching, so a call that has ended by then is not reset twice.
            statusText.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isMatching) {
                        resetUI();
                    }
                }
            }, 0);
        }
    }
    @Override
    public void onRequestCancelled(int flag, Map<String, Object> options) {

    }

    // Sends one tick per second (1..30) to the countdown handler until cancelled.
    private class CountdownThread extends Thread {
        /**
         * Set by resetUI, the call button and onDestroy. After it is set, the loop skips its
         * remaining iterations without sleeping, so the thread ends promptly.
         */
        public boolean cancelled = false;

        @Override
        public void run() {
            // The loop counter doubles as the message code, so the handler sees ticks 1 through 30
            // in order. An interrupt during sleep skips that tick's message.
            for (int seconds = 1; seconds <= 30; seconds++) {
                if (cancelled) {
                    continue;
                }
                try {
                    Thread.sleep(1000);
                    countdownHandler.sendEmptyMessage(seconds);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * The local path is built from the sound cache directory and MediaManager's file name for the
     * URL. A URL not starting with http is treated as already local and sent straight to the
     * handler as 2023. Otherwise DownloadTask saves the file to that path and is given the same
     * handler.
     */
    public void downloadSound(String url, Handler handler) {
        String fileName = MediaManager.getFileName(url);
        String localFile = PathConfig.soundCachePath+"/"+fileName;
        if (!url.startsWith("http")){
            Message msg = handler.obtainMessage(2023, localFile);
            handler.sendMessage(msg);
        }else{
            DownloadTask downloadTask = new DownloadTask(url,handler);
            downloadTask.setUrl(url);
            downloadTask.setSavePath(localFile);
            downloadTask.start();
        }
    }

    /**
     * Static flag set in onCreate and cleared by cancelTimeout.
     */
    public static boolean isActivityAlive = false;

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                startMatching();
            }
        }
    };
}
