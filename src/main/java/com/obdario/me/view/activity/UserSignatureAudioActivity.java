/*
 * Records a short spoken signature, lets the user play it back, discard it or upload it, and shows
 * example texts to read aloud that come from the presenter's config. Recording runs through one of
 * two back ends, picked by the app config value signsound_conf: the AudioPlayer's own recorder or
 * the AudioRecorder singleton started on a worker thread. Both report elapsed time and the
 * finished file through callbacks that post codes to uiHandler, and handleUiMessage applies every
 * resulting state and view change. The flags isRecording, isPlaying and voiceEncoding, together
 * with voicePath and timeLength, describe the current take and are shared by the touch handlers,
 * the callbacks and the handler. While voiceEncoding is set, back, restart, play and upload are
 * parked in pendingAction and replayed once MSG_RECORD_DONE arrives. A second handler,
 * timerHandler, advances the circular progress bar in 100 ms steps while a take is running.
 */
package com.obdario.me.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import media.audio.player.AudioPlayer;
import lib.media.audio.AudioRecorder;

import com.rensavio.android.data.thread.ThreadUtils;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.WeakHandler;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.view.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.common.util.AudioPermissionCheckUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.common.util.ResourceUtils;
import com.obdario.control.util.TimeUtils;
import com.obdario.me.asynctask.SignSoundUploadTask;
import com.obdario.me.model.bean.SingsoundConfBean;
import com.obdario.me.model.bean.audio.RecordExampleModel;
import com.obdario.me.view.view.RecordProgressBar;
import com.obdario.me.view.view.RecordTouchView;
import com.obdario.mvp.signature.SignatureContract;
import com.obdario.mvp.signature.SignaturePresenter;
import com.obdario.view.BaseObdaRioActivity;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Route(path = "/app/UserSignatureAudioActivity")
public class UserSignatureAudioActivity extends BaseObdaRioActivity implements SignatureContract.View {
    private CommonTitleView titleBar;
    private TextView contentView;
    private TextView nextButton;
    private RecordTouchView touchView;
    private TextView recordTimeView;
    private ImageView selectRecordingView;
    private RecordProgressBar progressBar;
    private RelativeLayout restartLayout;
    private RelativeLayout saveLayout;
    private ImageView recordImageView;
    private ImageView restartImageView;
    private ImageView saveImageView;
    private ImageView whiteAnimationView;
    private LinearLayout textLayout;
    private LinearLayout loadingLayout;
    private TextView exampleTitleView;
    private TextView exampleLoadingView;
    /**
     * Held in milliseconds and used as the progress bar's maximum; onConfigLoaded replaces it with
     * max_time seconds × 1000, so "60" becomes 60000.
     */
    private int maxTime = 180000; // 最大录音时间
    /**
     * Held in whole seconds, not milliseconds, because it is compared with timeLength and with
     * recordedTime / 1000.
     */
    private int minTime = 5;      // 最小录音时间
    private RecordExampleModel currentExample;
    private SingsoundConfBean signsoundConfig;
    /**
     * Every message on this handler, whatever its what value, makes one updateProgress step.
     */
    private TimerHandler timerHandler = new TimerHandler(this);
    private UiHandler uiHandler = new UiHandler(this);
    /**
     * Draw pool for pickExample; each pick removes an entry, and when the pool is empty it is
     * refilled from contentList, which keeps the full set.
     */
    private List<RecordExampleModel> exampleList = new ArrayList<>();
    private List<RecordExampleModel> contentList = new ArrayList<>();
    private SignatureContract.Presenter presenter;

    private boolean isRecording = false;
    public boolean isPlaying = false;
    private AnimatorSet blinkAnimator;
    private AnimatorSet shrinkAnimator;
    private AnimatorSet growAnimator;
    private boolean animationRunning;
    /**
     * Plays the kept clip, and with back end "1" it also records; its callbacks arrive through
     * recorderListener.
     */
    public AudioPlayer recorder = new AudioPlayer();
    /**
     * An empty path means no take is kept. Taps then start a new recording instead of playback,
     * and back exits without asking.
     */
    public String voicePath = "";
    /**
     * Length of the kept take in whole seconds, truncated from the recorder's milliseconds.
     */
    public long timeLength = 0;
    public boolean autoPlayEnabled = true;
    /**
     * Acts as a once-per-take guard for MSG_AUTO_STOP: set on MSG_RECORD_START and cleared on the
     * first auto stop or when the worker-thread recorder is cancelled, so repeated limit ticks
     * stop the take only once.
     */
    private boolean rxPermissionsGranted = true;
    /**
     * True from a stop request until MSG_RECORD_DONE or a failed take. During that window
     * deferIfEncoding holds user actions back.
     */
    private boolean voiceEncoding = false;
    private RxPermissions rxPermissions;
    /**
     * Latest elapsed recording time in milliseconds, written by the time callbacks and read when
     * the take ends.
     */
    private long recordedTime;
    /**
     * Action parked by deferIfEncoding: 1 back, 2 restart, 3 play, 4 upload; -1 means none has
     * been parked yet.
     */
    private int pendingAction = -1;
    private boolean showLoading = false;
    /**
     * Caches a positive probe of the microphone so later taps skip AudioPermissionCheckUtils;
     * onStop always clears it, and onResume clears it when the permission is not granted.
     */
    private boolean hasRecordPermission = false;

    /**
     * Turns posted message codes into handleUiMessage calls, forwarding only when the owner handed
     * back by WeakHandler is this activity.
     */
    private static class UiHandler extends WeakHandler {

        public static final int MSG_RECORD_START   = 1;
        public static final int MSG_TIMER_STOP     = 2;
        public static final int MSG_RECORD_DONE    = 3;
        public static final int MSG_TIME_UPDATE    = 4;
        public static final int MSG_PLAY_DONE      = 5;
        public static final int MSG_AUTO_STOP      = 6;
        public static final int MSG_PLAY_TIME      = 7;
        public static final int MSG_STOP_AND_SUBMIT      = 8;

        public UiHandler(Object owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg, Object owner) {
            if (owner instanceof UserSignatureAudioActivity) {
                ((UserSignatureAudioActivity) owner).handleUiMessage(msg.what, msg.obj);
            }
        }
    }

    /**
     * Each tick calls updateProgress, which posts the next tick after 100 ms for as long as
     * recording continues.
     */
    private static class TimerHandler extends WeakHandler {

        public TimerHandler(Object owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg, Object owner) {
            if (owner instanceof UserSignatureAudioActivity) {
                ((UserSignatureAudioActivity) owner).updateProgress();
            }
        }
    }

    /**
     * Toggles playback of the kept take and does nothing when there is none. Stopping puts the
     * full duration back on screen. Starting hands off to startPlayback, after which
     * TrackTimerChange shows the time left through MSG_PLAY_TIME.
     */
    private void playRecordedVoice() {
        Logger.info(TAG, "播放语音，voicePath：" + voicePath);
        if (StringUtils2.isNotEmpty(voicePath)) {
            recordImageView.setVisibility(View.VISIBLE);
            if (isPlaying) {
                isPlaying = false;
                recordImageView.setImageResource(R.drawable.recording_voice_play_icon);
                recorder.stop();
                recordTimeView.setText(TimeUtils.formatDuration(timeLength));
            } else {
                isPlaying = true;
                recordImageView.setImageResource(R.drawable.recording_voice_suspend_icon);
                startPlayback(voicePath, Long.valueOf(timeLength));
            }
        }
    }


    /**
     * Requires a logged-in user and otherwise shows only the network error text. It is deferred as
     * action 4 while the file is still being finalized. A take shorter than minTime is refused:
     * with minTime 5, a 4-second take only gets the hint toast.
     */
    private void uploadVoice() {
        if (BlogLoginChecker.isLoggedIn()) {
            Logger.debug(TAG, "timeLength:" + timeLength);
            // When this returns true, MSG_RECORD_DONE calls uploadVoice again, so the length check
            // below then runs on the final timeLength.
            if (deferIfEncoding(4)) return;

            if (timeLength < minTime) {
                ToastUtil.show("为了更好的展现自己，请录制" + minTime + "秒以上的语音介绍");
            } else {
                ToastUtil.show("正在上传中...");

                Intent intent = new Intent(BroadcastActions.VOICE_UPDATE_ACTION);
                // 事件标记
                intent.putExtra("event_tag", 10003);
                // 语音路径
                intent.putExtra("me_KEY_VOICE_PATH", voicePath);
                // 语音时长
                intent.putExtra("me_KEY_VOICE_TIME", String.valueOf(timeLength));
                // The clip is uploaded from here, however this screen was opened; once kept, the voice
                // path and its duration in seconds, as a string, are handed off by broadcast (the
                // profile editor's voice row shows it); this screen then closes.
                new SignSoundUploadTask(voicePath, String.valueOf(timeLength), new AsyncCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // On success, the server's signsound fields are copied into the cached
                        // user; optString yields "" for a missing key. The broadcast goes out only
                        // on this path.
                        com.obdario.user.model.UserInfo user = ApplicationBase.getUserInfo();
                        if (user != null && data != null) {
                            user.setSignsound(data.optString("signsound"));
                            user.setSignsoundtime(data.optString("signsoundtime"));
                            user.setSignsoundstatus(data.optString("signsoundstatus"));
                        }
                        ToastUtil.show("语音签名已上传");
                        ApplicationBase.instance.sendBroadcast(intent);
                    }

                    @Override
                    public void onError(ErrorItem errorItem) {
                        // On failure the server's message is shown and no broadcast is sent, but
                        // the screen has already closed.
                        ToastUtil.show(errorItem.getErrorMessage());
                    }
                }).executeTask();

                // Runs right after the task is started, not when it finishes. The callbacks above
                // use ToastUtil and ApplicationBase.instance, so they do not touch this activity.
                finish();
            }
        } else {
            ToastUtil.show(getResources().getString(R.string.http_network_error));
        }
    }

    /**
     * Without the system permission, it routes to the permissions screen and stops there.
     * Otherwise it asks through RxPermissions and then probes real recording unless an earlier
     * probe succeeded. With access confirmed, one tap acts as a toggle: it stops a running take,
     * or else plays the kept take, or else starts a new one.
     */
    private void requestRecordPermission() {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
        } else {
            rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                boolean allowAudio = hasRecordPermission;
                                Logger.info(TAG, "allowAudio:" + allowAudio);
                                if (!allowAudio) {
                                    // 检测实际录音权限
                                    allowAudio = AudioPermissionCheckUtils.canRecordAudio(UserSignatureAudioActivity.this);
                                }
                                if (allowAudio) {
                                    hasRecordPermission = true;
                                    // When CommonUtils.isFeatureOn() reports true, the tap ends
                                    // here with nothing started or stopped.
                                    if (CommonUtils.isFeatureOn()) return;
                                    if (isRecording) {
                                        Logger.debug(TAG, "isRecording");
                                        isRecording = false;
                                        // The stop message is posted before the back end is told
                                        // to stop. MSG_STOP_AND_SUBMIT sets voiceEncoding and
                                        // judges recordedTime, and the file itself arrives later
                                        // through MSG_RECORD_DONE.
                                        uiHandler.sendEmptyMessage(UiHandler.MSG_STOP_AND_SUBMIT);
                                        startOrStopRecording(false);
                                    } else {
                                        // A previous take is still being finalized; the tap is
                                        // parked as action 3 and replayed as playback when the
                                        // file is ready.
                                        if (deferIfEncoding(3)) {
                                            Logger.info(TAG, "弹出？");
                                            return;
                                        }
                                        if(StringUtils2.isNotEmpty(voicePath)) {
                                            Logger.debug(TAG, "开始播放录音");
                                            playRecordedVoice();
                                        }else {
                                            Logger.info(TAG, "开始新的录音");
                                            startOrStopRecording(true);
                                        }
                                    }
                                } else {
                                    hasRecordPermission = false;
                                    // The runtime grant was reported but the probe could not
                                    // record, so the cached flag is cleared and the settings hint
                                    // dialog is shown.
                                    PermissionChecker2.showPermissionDialog(UserSignatureAudioActivity.this, 1,
                                            "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                                }
                            } else {
                                hasRecordPermission = false;
                                PermissionChecker2.showPermissionDialog(UserSignatureAudioActivity.this, 1,
                                        "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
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
    }

    /**
     * Draws at random without replacement. With three examples, three calls return each one once,
     * and the fourth call refills the pool and starts over. Returns null when the config had no
     * content, and showExample ignores null.
     */
    private RecordExampleModel pickExample() {
        if (CollectionUtils.isNotEmpty(contentList) && CollectionUtils.isEmpty(exampleList)) {
            exampleList.addAll(contentList);
        }
        RecordExampleModel result = null;
        if (CollectionUtils.isNotEmpty(exampleList)) {
            // 随机选择
            int randomIndex = new Random().nextInt(exampleList.size());
            result = exampleList.get(randomIndex);
            // 选中了就移除
            exampleList.remove(randomIndex);
        }
        return result;
    }


    /**
     * The entry point for a record tap. Fast repeat taps and taps during the grow or shrink
     * animation are dropped, because a start or stop in mid-animation would leave the bar's scale
     * and the blink out of step.
     */
    private void tryStartRecording() {
        selectRecordingView.setSelected(true);

        if (ClickUtils.isFastClick()) {
            Logger.debug(TAG, "快速点击");
            return;
        }
        if (animationRunning) {
            Logger.debug(TAG, "animationRunning：" + animationRunning);
            return;
        }
        requestRecordPermission();
    }

    /**
     * Flips the overlay's visibility between GONE and VISIBLE forever. The set is built once and
     * restarted on later calls, and showRecordFinished, resetRecordUi and updateProgress cancel
     * it.
     */
    private void startBlinkAnimation() {
        if (blinkAnimator == null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(whiteAnimationView, "visibility",
                    new int[]{View.GONE, View.VISIBLE});
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            blinkAnimator = new AnimatorSet();
            blinkAnimator.setDuration(800);
            blinkAnimator.playTogether(objectAnimator);
        }
        blinkAnimator.start();
    }

    /**
     * Scales the bar back from 1.2 to 1.0 over 300 ms. The end listener clears animationRunning,
     * which lets tryStartRecording accept taps again.
     */
    private void shrinkProgressBar() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(progressBar, "scaleX", new float[]{1.2f, 1.0f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(progressBar, "scaleY", new float[]{1.2f, 1.0f});
        if (shrinkAnimator == null) {
            shrinkAnimator = new AnimatorSet();
            shrinkAnimator.setDuration(300);
            shrinkAnimator.playTogether(animatorX, animatorY);
            shrinkAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationRunning = false;
                }
            });
        }
        shrinkAnimator.start();
    }

    /**
     * Sets animationRunning before starting, so taps are ignored for the 300 ms grow. When the
     * grow ends, the white overlay appears and starts blinking; a cancel hides it instead.
     */
    private void growProgressBar() {
        animationRunning = true;
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(progressBar, "scaleX", new float[]{1.0f, 1.2f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(progressBar, "scaleY", new float[]{1.0f, 1.2f});
        if (growAnimator == null) {
            growAnimator = new AnimatorSet();
            growAnimator.setDuration(300);
            growAnimator.playTogether(animatorX, animatorY);
            growAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    whiteAnimationView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    whiteAnimationView.setVisibility(View.VISIBLE);
                    startBlinkAnimation();
                    animationRunning = false;
                }
            });
        }
        growAnimator.start();
    }

    /**
     * Shown only when a take is kept. OK closes the screen and drops the take; cancel leaves
     * everything as it was.
     */
    private void confirmExit() {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("提示");
        dialog.setMessage("已有录制好的语音哦，退出将会清除当前语音，是否确认退出");
        dialog.setCancelable(true);
        dialog.setButtonTexts("确定","取消",null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback(){
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data1, Object data2) {
                if(pick.equals(DialogEnum.DialogPick.ok)){
                    finish();
                }else if (pick.equals(DialogEnum.DialogPick.cancel)) {
                }
            }
        });
        dialog.show();
    }

    private void sendTimerStop() {
        uiHandler.sendEmptyMessage(UiHandler.MSG_TIMER_STOP);
    }

    /**
     * Puts the screen into the finished-take state: restart, save and the text row are shown, the
     * blink stops, the play icon appears, and the next button, dimmed during recording, works
     * again.
     */
    public void showRecordFinished() {
        // 录音结束UI状态
        textLayout.setVisibility(View.VISIBLE);
        restartLayout.setVisibility(View.VISIBLE);
        saveLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        if (blinkAnimator != null) blinkAnimator.cancel();
        whiteAnimationView.setVisibility(View.GONE);
        whiteAnimationView.clearAnimation();
        recordImageView.setVisibility(View.VISIBLE);
        recordImageView.setImageResource(R.drawable.recording_voice_play_icon);

        shrinkProgressBar();
        isRecording = false;
        nextButton.setEnabled(true);
        nextButton.setAlpha(1.0f);
    }

    /**
     * Drops the kept take. Clearing voicePath and timeLength makes the next tap record instead of
     * play, and the bottom line goes back to the current example's slogan.
     */
    public void resetRecordUi() {
        Logger.debug(TAG, "录音UI初始化状态");
        stopRecorder();
        isPlaying = false;
        voicePath = "";
        timeLength = 0;
        progressBar.setProgress(0);

        restartLayout.setVisibility(View.GONE);
        saveLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        isRecording = false;
        if (currentExample != null) {
            recordTimeView.setText(currentExample.getBottom_slogan());
        } else {
            recordTimeView.setText("");
        }
        recordImageView.setVisibility(View.VISIBLE);
        recordImageView.setImageResource(R.drawable.recording_voice_start_icon);
        if (blinkAnimator != null) blinkAnimator.cancel();
        whiteAnimationView.clearAnimation();
        whiteAnimationView.setVisibility(View.GONE);

        shrinkProgressBar();

        nextButton.setEnabled(true);
        nextButton.setAlpha(1.0f);
    }

    /**
     * The first progress tick comes after 500 ms, then one every 100 ms, each adding 100. The bar
     * value therefore tracks elapsed milliseconds against the millisecond maxTime, about 9500
     * after 10 s.
     */
    public void showRecordingUi() {
        animationRunning = true;
        // UI初始化
        timerHandler.sendEmptyMessageDelayed(0, 500);
        progressBar.setProgress(0);

        growProgressBar();

        restartLayout.setVisibility(View.GONE);
        saveLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        isRecording = true;
        recordImageView.setVisibility(View.GONE);
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.5f);
    }

    protected void initView() {
        // The title bar id comes from another module's R class, unlike the other views.
        titleBar = (CommonTitleView)findViewById(com.rensavio.im.R.id.titleBar);
        contentView = findViewById(R.id.textViewContent);
        nextButton = findViewById(R.id.textViewNext);
        touchView = findViewById(R.id.touchView);
        recordTimeView = findViewById(R.id.textViewRecord);
        exampleTitleView = findViewById(R.id.textViewExampleTitle);
        exampleLoadingView = findViewById(R.id.textViewExampleTitleLoading);
        loadingLayout = findViewById(R.id.layoutLoading);
        selectRecordingView = findViewById(R.id.imageViewSelectRecording);
        recordImageView = findViewById(R.id.imageViewRecord);
        whiteAnimationView = findViewById(R.id.imageViewWhiteAniamtion);
        restartImageView = findViewById(R.id.imageLeftRestart);
        textLayout = findViewById(R.id.layoutText);
        restartLayout = findViewById(R.id.layoutLeftRestart);
        saveLayout = findViewById(R.id.layoutLeftSave);
        progressBar = findViewById(R.id.progressBarRecord);
        saveImageView = findViewById(R.id.imageViewSave);

        recordTimeView.setText(getResources().getString(R.string.ms_me_recording_start));
    }

    /**
     * Deferred as action 1 while a take is being finalized, then replayed from MSG_RECORD_DONE. A
     * kept take asks before leaving; otherwise the screen closes directly.
     */
    @Override
    public void onBackPressed() {
        if (deferIfEncoding(1)) {
            return;
        }
        if(StringUtils2.isNotEmpty(voicePath)) {
            confirmExit();
        }else {
            finish();
        }
    }


    /**
     * Must run after initView, since every listener here uses the views it finds.
     */
    protected void initData() {
        restartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart is parked as action 2 while the file is being finalized, so
                // resetRecordUi cannot clear state that MSG_RECORD_DONE is about to fill.
                if (deferIfEncoding(2)) {
                    return;
                }
                resetRecordUi();
            }
        });

        // The int passed by RecordTouchView picks the behaviour. On a click, only 2 runs the
        // record toggle. On a long press, and only while no take is kept, 1 runs the toggle, and
        // any other value runs it only while recording, so a hold and its release start and then
        // end a take.
        touchView.setOnViewListener(new RecordTouchView.OnViewListener() {

            @Override
            public void onClick(View view, int color) {
                Logger.debug(TAG, "点击事件");
                if (2 == color) {
                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0090"));
                    selectRecordingView.setImageResource(R.drawable.recording_voice_bg_n);
                    tryStartRecording();
                } else {
                    selectRecordingView.setImageResource(R.drawable.recording_voice_bg_h);
                }
            }

            @Override
            public void onLongClick(int color) {
                Logger.debug(TAG, "长按事件,state:" + color);
                if(StringUtils2.isEmpty(voicePath)) {
                    if (1 == color) {
                        tryStartRecording();
                        selectRecordingView.setImageResource(R.drawable.recording_voice_bg_n);
                    } else {
                        if (isRecording) {
                            tryStartRecording();
                        }
                        selectRecordingView.setImageResource(R.drawable.recording_voice_bg_h);
                    }
                }
            }
        });

        // Shows another example drawn from the pool; it does not change a kept take.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExample(pickExample());
            }
        });

        // Returns false so the click listener above still receives the tap after the scale
        // feedback.
        nextButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    nextButton.setScaleX(1.2f);
                    nextButton.setScaleY(1.2f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    nextButton.setScaleX(1.0f);
                    nextButton.setScaleY(1.0f);
                }
                return false;
            }
        });

        saveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                uploadVoice();
            }
        });

        // Connects the player's playback and recording callbacks to this screen, which is needed
        // before any playback or back-end "1" recording.
        recorder.listener = recorderListener;
    }

    /**
     * A null config is ignored, and the defaults of 180 s max and 5 s min stay. Both lists get the
     * same content: one stays complete and the other is drawn from. Given max_time "60" and
     * min_time "3", maxTime becomes 60000 and minTime 3; parseInt throws on a non-numeric value.
     */
    @Override
    public void onConfigLoaded(SingsoundConfBean e) {
        if (e == null) {
            return;
        }
        this.signsoundConfig = e;

        contentList.addAll(e.getContent());
        exampleList.addAll(e.getContent());

        maxTime = Integer.parseInt(e.getMax_time()) * 1000;
        minTime = Integer.parseInt(e.getMin_time());

        if (progressBar != null) {
            progressBar.setMaxProgress(maxTime);
        }
        // Here the button is made INVISIBLE, which keeps its space. showExample later uses GONE
        // for the same flag.
        if ("1".equals(e.getShow_next_button())) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }

        showExample(pickExample());
    }

    /**
     * A null model changes nothing. The bottom line shows the slogan only while no take is kept,
     * so a kept take's duration is not overwritten.
     */
    private void showExample(RecordExampleModel model) {
        if (model != null) {
            currentExample = model;
            contentView.setText(model.getContent());
            exampleTitleView.setText(model.getTitle());
            contentView.setVisibility(View.VISIBLE);
            exampleTitleView.setVisibility(View.VISIBLE);
            if (signsoundConfig != null && !"1".equals(signsoundConfig.getShow_next_button())) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
            loadingLayout.setVisibility(View.GONE);
            exampleLoadingView.setVisibility(View.GONE);
            if (StringUtils2.isEmpty(voicePath)) {
                recordTimeView.setText(model.getBottom_slogan());
            }
        }
    }

    /**
     * Views are found before listeners are set, and rxPermissions exists before any tap can reach
     * requestRecordPermission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_user_signature_audio);
        initView();
        initData();
        rxPermissions = new RxPermissions(this);

        // presenter is assigned only in setPresenter. The start() call below therefore depends on
        // the SignaturePresenter constructor calling it.
        new SignaturePresenter(this);
        String title = ApplicationBase.getAfterBean().getSignsound_title();
        // An empty or missing title is shown as an empty string.
        if (StringUtils2.isEmpty(title)) {
            title = "";
        }
        titleBar.getTv_title().setText(title);
        titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        presenter.start();
    }

    /**
     * Pending ticks and UI messages are removed first so no handler callback runs during teardown.
     * The configured back end is then stopped and the AudioRecorder callback cleared before
     * progressBar is nulled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.destroy();
        }
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        startOrStopRecording(false);
        AudioRecorder.getInstance().setCallback(null);
        progressBar = null;

        if (recorder != null) {
            stopRecorder();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen may turn off again once this screen is in the background; onResume restores
        // the flag.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Logger.info(TAG, "权限:" + PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO));
        Logger.info(TAG, "权限2:" + PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO));

        // A permission revoked while away invalidates the cached probe, so the next tap probes
        // again.
        if (PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            hasRecordPermission = false;
            Logger.info(TAG, "重置 hasRecordPermission:" + hasRecordPermission);
        }
        Logger.info(TAG, "hasRecordPermission:" + hasRecordPermission);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop forgets the probe result, so returning to the screen always re-checks the
        // microphone before recording.
        hasRecordPermission = false;
        Logger.info(TAG, "hasRecordPermission:" + hasRecordPermission);
    }

    /**
     * Back end "1". It needs mounted external storage and otherwise only shows a toast.
     * MSG_RECORD_START switches the UI, any playback is stopped, and any earlier recording is
     * ended before a new one starts. The stop branch only calls stopRecord; the file then arrives
     * through RecordEventActivated.
     */
    private void recordWithRecorder(boolean isChecked) {
        if (isChecked) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Handler handler = uiHandler;
                handler.sendMessage(handler.obtainMessage(UiHandler.MSG_RECORD_START));
                if (recorder != null && isPlaying) {
                    stopRecorder();
                    isPlaying = false;
                    sendTimerStop();
                }
                if (recorder != null) {
                    recorder.stopRecord();
                }
                sendTimerStop();
                if (recorder != null) {
                    recorder.startRecord();
                }
            } else {
                Toast.makeText(this, ResourceUtils.getString(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (recorder != null) {
                recorder.stopRecord();
            }
        }
    }

    /**
     * Back end "2". The callback is registered and recording started on a new thread. onFinished
     * posts the path with the last recordedTime, and onTimeChanged posts the formatted time and
     * requests an auto stop at the limit. Stopping clears rxPermissionsGranted so that a queued
     * auto stop does nothing, and runs AudioRecorder.stop on another thread, logging any
     * exception.
     */
    private void recordWithAltRecorder(boolean isChecked) {
        Logger.debugWithSubTag(TAG, "", "线程:" + ThreadUtils.currentThreadName());
        if (isChecked) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Handler handler = uiHandler;
                handler.sendMessage(handler.obtainMessage(UiHandler.MSG_RECORD_START));
                if (recorder != null && isPlaying) {
                    stopRecorder();
                    isPlaying = false;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AudioRecorder.getInstance().setCallback(new AudioRecorder.RecordCallback() {
                            @Override
                            public void onFinished(String path, boolean enough) {
                                if (enough) {
                                    // recordedTime is the last value from onTimeChanged, so the
                                    // reported length can trail the file slightly.
                                    Object[] rawParams = new Object[]{path, recordedTime};
                                    uiHandler.sendMessage(uiHandler.obtainMessage(UiHandler.MSG_RECORD_DONE, rawParams));
                                } else {
                                    voiceEncoding = false;
                                    PermissionChecker2.showPermissionDialog(UserSignatureAudioActivity.this, 2,
                                            "面面需要获取麦克风权限，才能录音。" +
                                            (DensityUtils.isRomType(5) ? "\n\n请在安全中心-应用权限管理-面面-权限中开启相关权限" : "\n\n请在设置-应用-面面-权限中开启相关权限"), null);
                                }
                            }

                            @Override
                            public void onTimeChanged(long totalms) {
                                recordedTime = totalms;
                                long totalSec = recordedTime / 1000;
                                Handler handler = uiHandler;
                                String timeStr = TimeUtils.formatDuration(totalSec);
                                handler.sendMessage(uiHandler.obtainMessage(UiHandler.MSG_TIME_UPDATE, timeStr));
                                Logger.debug(TAG, "mTotalTime:" + recordedTime);
                                // With maxTime 180000 the limit is 180 s; each tick at or past it
                                // posts MSG_AUTO_STOP, and the rxPermissionsGranted guard lets
                                // only the first one act.
                                if (totalSec >= maxTime / 1000) {
                                    uiHandler.sendMessage(uiHandler.obtainMessage(UiHandler.MSG_AUTO_STOP));
                                }
                            }
                        });
                        AudioRecorder.getInstance().start();
                    }
                }).start();
            } else {
                Toast.makeText(this, ResourceUtils.getString(R.string.chating_media_error_nocard), Toast.LENGTH_SHORT).show();
            }
        } else {
            Logger.debug(TAG, "取消录音=====");
            rxPermissionsGranted = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AudioRecorder.getInstance().stop();
                    } catch (Exception e) {
                        ErrorLogger.log("录音", "Recorder.getInstance().stopRecord() 异常" + e.getLocalizedMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * signsound_conf defaults to "1". Any value other than "1" or "2" makes both starting and
     * stopping do nothing.
     */
    private void startOrStopRecording(boolean isChecked) {
        String signsound = AppConfig.getValue("signsound_conf", "1");
        if ("1".equals(signsound)) {
            recordWithRecorder(isChecked);
        } else if ("2".equals(signsound)) {
            recordWithAltRecorder(isChecked);
        }
    }

    /**
     * Callers must return when this yields true. Only the latest parked action is kept: back then
     * play leaves 3. The loading dialog cannot be cancelled until MSG_RECORD_DONE dismisses it.
     */
    public boolean deferIfEncoding(int action) {
        Logger.debug(TAG, "ACTION:" + action + ",voiceEecoding:" + voiceEncoding);
        if (voiceEncoding) {
            pendingAction = action;
            showLoading = true;
            showEncodingLoading();
            loadingDialog.setCancelable(false);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Messages that arrive while the activity is finishing are dropped, so late recorder callbacks
     * cannot touch a closing screen.
     */
    public void handleUiMessage(int msg, Object obj) {
        if (isFinishing())
            return;

        switch (msg) {
            case UiHandler.MSG_RECORD_START:
                Logger.debug(TAG, "录音开始");
                rxPermissionsGranted = true;
                showRecordingUi();
                break;

            case UiHandler.MSG_RECORD_DONE: {
                Object[] rawParams = (Object[]) obj;
                voicePath = rawParams[0].toString();
                // Milliseconds become whole seconds by truncation. With 4999 ms the take counts as
                // 4 s, which is under a minTime of 5, so the file is not kept below.
                timeLength = (int) ((Long) rawParams[1] / 1000);
                Logger.debug(TAG, "录音结束,voicePath:" + voicePath + ",timeLength:" + timeLength + ",isRecording:" + isRecording + ",showLoaidng:" + showLoading);
                isRecording = false;
                voiceEncoding = false;

                if (timeLength < minTime) {
                    voicePath = "";
                    timeLength = 0;
                }

                // A parked action is replayed only while showLoading is set, and showLoading is
                // cleared first. pendingAction keeps its old value but is not acted on again.
                if (showLoading) {
                    int action = pendingAction;
                    if (1 == action) {
                        showLoading = false;
                        dismissEncodingLoading();
                        onBackPressed();
                    } else if (4 == action) {
                        showLoading = false;
                        dismissEncodingLoading();
                        uploadVoice();
                    } else if (3 == action) {
                        showLoading = false;
                        dismissEncodingLoading();
                        playRecordedVoice();
                    } else if (2 == action) {
                        showLoading = false;
                        dismissEncodingLoading();
                        resetRecordUi();
                    }
                }
                break;
            }

            // The text updates only while recording, so time ticks that arrive after a stop cannot
            // overwrite the finished-take display.
            case UiHandler.MSG_TIME_UPDATE:
                Logger.debug(TAG, "更新录音时间");
                String times = (String) obj;
                if (StringUtils2.isNotEmpty(times) && isRecording) {
                    Logger.debug(TAG, "更新录音时间 times：" + times);
                    recordTimeView.setText(times);
                }
                break;
            // Playback ended, so the play icon comes back and the full duration is shown again.
            case UiHandler.MSG_PLAY_DONE:
                Logger.debug(TAG, "录音播放完成");
                isPlaying = false;
                recordImageView.setImageResource(R.drawable.recording_voice_play_icon);
                recordTimeView.setText(TimeUtils.formatDuration(timeLength));
                break;
            case UiHandler.MSG_AUTO_STOP:
                Logger.debug(TAG, "录音自动结束取消" + ",线程:" + ThreadUtils.currentThreadName() + "，canStopRecord：" + rxPermissionsGranted);
                // Runs once per take; later limit messages find the guard cleared and are ignored.
                if (rxPermissionsGranted) {
                    rxPermissionsGranted = false;
                    isRecording = false;
                    // Marks the file as still being finalized until MSG_RECORD_DONE (or a failed take)
                    // arrives. Back, restart, play and upload are deferred until then.
                    voiceEncoding = true;
                    // The bar is set to its full value at once, because the 100 ms ticks stop once
                    // isRecording is false.
                    progressBar.setProgress(maxTime);
                    startOrStopRecording(false);
                    showRecordFinished();
                }
                break;
            case UiHandler.MSG_PLAY_TIME:
                String playTimes = (String) obj;
                if (StringUtils2.isNotEmpty(playTimes) && isPlaying) {
                    Logger.debug(TAG, "更新播放音时间 times：" + playTimes);
                    recordTimeView.setText(playTimes);
                }
                break;
            // A manual stop is judged on recordedTime: 12345 ms becomes 12 s, and onTimeChanged
            // then keeps the take or resets it against minTime.
            case UiHandler.MSG_STOP_AND_SUBMIT:
                isRecording = false;
                voiceEncoding = true;
                onTimeChanged(recordedTime / 1000);
                break;
            default:
                break;
        }

    }

    /**
     * Adds 100 per tick. Ticks stop, and the blink overlay is hidden, when the value would pass
     * the bar's maximum or recording has ended. With a max of 180000, a bar at 179950 gives 180050
     * and ends the ticks.
     */
    public void updateProgress() {
        int current = progressBar.getCurrentProgress() + 100;
        Logger.debug(TAG, "current:" + current + ",isRecording:" + isRecording);
        // When the kept length has reached the limit, current is pinned to maxTime so it cannot
        // pass the bar's maximum.
        if (timeLength >= maxTime / 1000) {
            current = maxTime;
            Logger.debug(TAG, "最大值，录音自动结束，current:" + current + ",isRecording:" + isRecording);
        }
        //取消录音
        if (current > progressBar.getMaxProgress() || !isRecording) {
            if (blinkAnimator != null) blinkAnimator.cancel();
            whiteAnimationView.setVisibility(View.GONE);
        } else {
            progressBar.setProgress(current);
            timerHandler.sendEmptyMessageDelayed(0, 100);
        }

    }

    /**
     * Playback starts through the data source with autoPlay applied first. End of playback is
     * reported by TrackEventActivated and the time left by TrackTimerChange.
     */
    public void startPlayback(String audioPath, Long audioDuration) {
        CommonUtils.checkFirstPlayTip((Context) this);
        recorder.setAutoPlay(autoPlayEnabled);
        recorder.setDataSource(audioPath);
    }

    public void stopRecorder() {
        // autoPlay is cleared here; startPlayback sets it again before the next source.
        recorder.stop();
        recorder.setAutoPlay(false);
    }

    // 录音结束时按时长决定重置或显示结果
    private void onTimeChanged(long seconds) {
        // With minTime 5, a 3-second stop shows the hint and drops the take. With maxTime 180000,
        // exactly 180 s makes one more progress step before the finished state is shown.
        if (seconds < minTime) {
            ToastUtil.show("为了更好的展现自己，请录制" + minTime + "秒以上的语音介绍");
            resetRecordUi();
        } else {
            if (seconds == maxTime / 1000) {
                updateProgress();
            }
            showRecordFinished();
        }
    }

    /**
     * Player callbacks are turned into uiHandler messages, so the screen changes happen in
     * handleUiMessage.
     */
    public AudioPlayer.AudioPlayerListener recorderListener = new AudioPlayer.AudioPlayerListener() {

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent event, long time, float amplitude) {
            // The bottom line counts down. For a 20 s take at 7000 ms of playback it shows 13 s.
            long sec = time / 1000;
            Logger.debug(TAG, "播放语音回调时间:" + sec + ",timeLength:" + timeLength);
            long t = timeLength - sec;
            uiHandler.sendMessage(uiHandler.obtainMessage(UiHandler.MSG_PLAY_TIME, TimeUtils.formatDuration(t)));
        }

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent event, int playState) {
            // Both -1 and 2 end the playback display through MSG_PLAY_DONE, and 1 marks playback
            // as running; other values are ignored.
            if (playState == -1 || playState == 2) {
                Logger.debug(TAG, "语音播放完毕，playState：" + playState);
                Message msg = new Message();
                msg.what = UiHandler.MSG_PLAY_DONE;
                msg.arg1 = playState;
                uiHandler.sendMessage(msg);
            } else if (playState == 1) {
                isPlaying = true;
            }
        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordEvent event, boolean enough) {
            // A result that is not "enough" is treated as a microphone permission problem: no voice
            // is kept, and the take is no longer being finalized.
            if (enough) {
                // The length sent with the path is the last recordedTime seen by
                // RecordTimerChange.
                Object[] rawParams = new Object[]{event.getPath(), recordedTime};
                uiHandler.sendMessage(uiHandler.obtainMessage(UiHandler.MSG_RECORD_DONE, rawParams));
            } else {
                voiceEncoding = false;
                PermissionChecker2.showPermissionDialog(UserSignatureAudioActivity.this, 2,
                        "面面需要获取麦克风权限，才能录音。" +
                        (DensityUtils.isRomType(5) ? "\n\n请在安全中心-应用权限管理-面面-权限中开启相关权限" : "\n\n请在设置-应用-面面-权限中开启相关权限"), null);
            }
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordEvent event, long time, float amplitude) {
            // Elapsed milliseconds become whole seconds for display and for the limit check. The
            // check is skipped when the value is exactly 1 s; with maxTime 180000, 180 s posts an
            // auto stop.
            long maxT = maxTime;
            recordedTime = time;
            long totalSec = recordedTime / 1000;
            uiHandler.sendMessage(uiHandler.obtainMessage(UiHandler.MSG_TIME_UPDATE, TimeUtils.formatDuration(totalSec)));
            if (totalSec != 1) {
                if (totalSec >= maxT / 1000) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(UiHandler.MSG_AUTO_STOP, false));
                }
            }
        }
    };


    @Override
    public void onError(ErrorItem result) {

    }

    /**
     * The only place presenter is assigned; onCreate's start() and onDestroy's destroy() both rely
     * on it.
     */
    @Override
    public void setPresenter(SignatureContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
