/*
 * Runs the voice-call screen for one peer, whether the user is calling out, being called, or
 * reopening a connected call. onCreate resolves an IntentBean from the launch extras, loads the
 * voip configuration, builds the views, starts and binds AudioChatService, and subscribes to
 * EventBus2 messages and call broadcasts. Call progress arrives as integer states in
 * updateCallState, which rewrites the status text, buttons and sounds. Hangups and rejections go
 * through endOrAnswerCall and the service's call messenger. The mutable IntentBean is shared with
 * AudioChatService and FloatingAudioChatService, and every finish() runs releaseCallResources,
 * which stops the service unless the call moved to the floating window.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.rtc.AVChatManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventLogger;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.manager.ChatRouter;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.call.CallManager;
import com.obdario.common.call.CallStateManager;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.manager.ActivityStack;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.CallUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.TimerUtils;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ToastUtils;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.interfaces.WeihuaInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音通话界面
 */
@Route(path = "/app/AudioChatActivity")
@EventSubscriber
public class AudioChatActivity extends BaseFragmentActivity implements View.OnClickListener, ChatEventCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for the system overlay-permission screen. onActivityResult checks it first, so
     * it must stay distinct from the 9911 code used for the microphone permission screen.
     */
    public static final int REQUEST_CODE_OVERLAY = 0x0;
    /**
     * Has the same value as Context.BIND_AUTO_CREATE, so bindService in initData creates
     * AudioChatService if it is not already running.
     */
    public static final int BIND_AUTO_CREATE_FLAG = 0x1;
    public static final String TAG = "ChatCallAudioActivity";
    public CheckBox muteCheckBox;
    public CheckBox loudspeakerCheckBox;
    /**
     * Resolved in onCreate from the serializable extra or its JSON form. Most methods dereference
     * it without a null check, so they rely on onCreate having found a bean with a non-empty
     * userid before initView ran.
     */
    private IntentBean intentBean = null;
    private Gson gson = new Gson();
    private Vibrator vibrator = null;
    /**
     * Local cache that loadCallerInfo consults before falling back to a network lookup.
     */
    private UserInfoCache userModel = new UserInfoCache();
    /**
     * True only while an incoming, non-match call is playing its ringtone. The first volume-key
     * press clears it, so later presses change the volume normally.
     */
    private boolean ringing = false;
    private ImageView avatarImage;
    private TextView nicknameText;
    /**
     * Result of bindService. It guards unbindService in releaseCallResources and is reset there,
     * so repeated finish() calls unbind at most once.
     */
    private boolean serviceBound;
    /**
     * Filled in by onServiceConnected, so it stays null until binding completes. endOrAnswerCall
     * and enterFloatingMode do nothing while it is null.
     */
    private AudioChatService audioService;
    /**
     * Registered under this class's name in subscribeCallEvents and unregistered under the same
     * key in releaseCallResources.
     */
    private Observable<EventMsg> eventObservable;
    private LinearLayout callButtonLayout;
    private LinearLayout selectorLayout;
    private TextView callStatusText;
    private ImageView collapseImage;
    private TextView adText;
    private CheckBox hideCheckBox;
    private View matchSpace1;
    private View matchSpace2;
    private View callHideSpace;
    /**
     * Set by onResume when an incoming call has no pending call data. It keeps that branch from
     * running twice and cancels the delayed voip start in handleLaunchOperation.
     */
    private boolean peerHungUp;
    /**
     * Reset in onCreate. While call mode 1 is allowed, hangups within 1500 ms of this time are
     * ignored, and onStop only floats the call after 1000 ms.
     */
    private long callStartTime = System.currentTimeMillis();
    private RxPermissions permissions;
    /**
     * Once true, endOrAnswerCall only finishes the screen and enterFloatingMode returns without
     * starting the floating service.
     */
    private boolean callEnded;
    //是否等待语音巡航
    private boolean voipMatching = false;
    private RelativeLayout rechargeTipsLayout;
    private TextView rechargeTipsText;
    /**
     * Set by EVENT_CODE_0106. From then on updateRechargeCountdown keeps the recharge tips hidden,
     * even when new no-money data arrives.
     */
    private boolean rechargeTipsHidden;
    /**
     * Set just before enterFloatingMode finishes the activity, so releaseCallResources leaves
     * AudioChatService running for the floating window.
     */
    private boolean floatingShown = false;
    /**
     * 充值来源
     * */
    public int rechargeFrom;
    /**
     * Makes onResume send EVENT_CODE_0101 only on the first resume.
     */
    private boolean firstResume = true;
    /**
     * Gate for tryEnterFloating. It is set when a call starts or rings, and cleared on destroy, on
     * release, on a local end, on the recharge tap, on state 619 and in the peer-gone branch of
     * onResume.
     */
    private boolean callActive = false;

    /**
     * Animates the configured voip tips with a trailing "..." on a 500 ms timer, and does nothing
     * when the tips are empty. Each tick rebuilds the text and uses time % 3 to paint trailing
     * dots in the translucent colour: at 0 the last two dots, at 1 the last dot, at 2 none, so the
     * dots seem to grow. For tips "Matching" the text is "Matching...", and tick 4 (4 % 3 = 1)
     * hides only the final dot. Because "..." is always appended, the span indices are never
     * negative.
     */
    private void animateVoipTips() {
        if (!TextUtils.isEmpty(intentBean.getVoip_conf().getVoip_tips())) {
            final String tips = intentBean.getVoip_conf().getVoip_tips() + "...";
            // This is the shared TimerUtils timer that updateCallState and releaseCallResources
            // stop, so any later state change or exit ends this animation.
            TimerUtils.start(500L, new TimerUtils.TimerCallback() {
                @Override
                public void onTick(long time) {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
                    if (time % 3 == 0) {
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.translucent_background)), tips.length() - 2, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (time % 3 == 1) {
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.translucent_background)), tips.length() - 1, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    callStatusText.setText(spannableString);
                }
            });
        }
    }

    // ------------------------------------------------------------------
    // Service
    // ------------------------------------------------------------------

    ServiceConnection serviceConnection = new ServiceConnection() {
        // The cast to AudioChatService.LocalBinder means only the in-process service binder is
        // accepted.
        public void onServiceConnected(ComponentName className, IBinder binder) {
            audioService = ((AudioChatService.LocalBinder) binder).getService();
        }

        // audioService is not cleared here, so it keeps the last bound instance.
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    // ------------------------------------------------------------------
    // UI layout
    // ------------------------------------------------------------------
    // 按钮之间的等权重占位
    private void addWeightSpacer(int weight) {
        // Adds an invisible zero-size child whose layout weight claims a share of
        // callButtonLayout's spare width. The button containers carry no weight and keep their
        // natural size.
        View space = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        params.weight = weight;
        space.setLayoutParams(params);
        callButtonLayout.addView(space);
    }

    /**
     * Spacer weights 1, 2 and 1 split the spare width into a quarter at each edge and a half
     * between the buttons. The hangup button is added first, so it sits on the left and answer
     * sits on the right.
     */
    private void showAnswerHangupButtons() {
        callButtonLayout.removeAllViews();
        addWeightSpacer(1);
        addHangupButton();
        addWeightSpacer(2);
        addAnswerButton();
        addWeightSpacer(1);
    }

    /**
     * Equal spacers on both sides centre the single hangup button. removeAllViews first drops any
     * answer button left over from ringing.
     */
    private void showHangupOnlyButtons() {
        callButtonLayout.removeAllViews();
        addWeightSpacer(1);
        addHangupButton();
        addWeightSpacer(1);
    }

    /**
     * 是否允许最小化通话
     */
    private boolean canMinimizeCall() {
        // Without a bean nothing may be minimised. Otherwise CallStateManager decides from whether
        // the call is connected, whether it came from matching, and whether it is outgoing.
        if (intentBean == null) {
            return false;
        }
        return CallStateManager.getInstance().canMinimize(
                intentBean.isCalling(), intentBean.isFromMatch(), intentBean.isCallOut());
    }

    /**
     * Only the exact string "1" in call_config's small_audio_position enables it; a missing config
     * counts as off.
     */
    private boolean isSmallAudioEnabled() {
        AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
        if (callConfig == null) {
            return false;
        }
        return "1".equals(callConfig.getSmall_audio_position());
    }

    /**
     * Shows or hides the speaker and mute selector and works out the collapse icon from it. The
     * icon is hidden when minimising is not allowed, always shown when small-audio is on, and
     * otherwise set opposite to the selector (8 is View.GONE, 0 is View.VISIBLE). Example:
     * initView passes GONE, so with minimising allowed and small-audio off the icon shows while
     * the call rings, then hides when state 9 passes VISIBLE.
     */
    private void updateControlsVisibility(int vis) {
        selectorLayout.setVisibility(vis);
        if (!canMinimizeCall()) {
            collapseImage.setVisibility(View.GONE);
        } else if (isSmallAudioEnabled()) {
            collapseImage.setVisibility(View.VISIBLE);
        } else {
            collapseImage.setVisibility(vis == View.VISIBLE ? 8 : 0);
        }
        if (vis == View.VISIBLE) {
            // setChecked fires onCheckedChanged only when the state actually changes, and that
            // handler then pushes the saved mute and speaker values back into the call engine.
            muteCheckBox.setChecked(intentBean.isMute());
            loudspeakerCheckBox.setChecked(intentBean.isLoudSpeaker());
            adText.setVisibility(View.GONE);
            // 不显示收起按钮时，用占位填满宽度
            if (!canMinimizeCall() || isSmallAudioEnabled()) {
                // Nothing in this class shows these views again, so once they are swapped for the
                // spacers they stay that way.
                hideCheckBox.setVisibility(View.GONE);
                callHideSpace.setVisibility(View.GONE);
                matchSpace1.setVisibility(View.VISIBLE);
                matchSpace2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one call button: a vertical container holding a 58 dp image and a label. The click
     * listener and the id go on the container, so onClick switches on R.id.iv_answer or
     * R.id.iv_hangup. The container is appended to callButtonLayout, so call order relative to the
     * spacers decides its position. The caller sets the text of the returned label.
     */
    private TextView addCallButton(int imgRes, int idRes) {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);

        ImageView image = new ImageView(this);
        image.setImageResource(imgRes);
        image.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 58.0F), DensityUtils.dp2px(this, 58.0F)));

        container.setOnClickListener(this);
        container.setId(idRes);
        container.setGravity(Gravity.CENTER);
        container.addView(image);

        // 添加按钮标题
        TextView title = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp2px(this, 14.0F);
        title.setLayoutParams(params);
        title.setTextColor(getResources().getColor(R.color.common_c_999999));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        container.addView(title);
        callButtonLayout.addView(container);
        return title;
    }

    private void addAnswerButton() {
        TextView title = addCallButton(R.drawable.selector_call_answer, R.id.iv_answer);
        title.setText("\u63a5\u901a");
    }

    private void addHangupButton() {
        TextView title = addCallButton(R.drawable.selector_call_hang_up, R.id.iv_hangup);
        title.setText("\u6302\u65ad");
    }

    /**
     * Chooses the screen setup from the bean. A non-empty msgID means the call is already
     * connected, since state 9 stores it. In that case only the hangup button, the selector and
     * the saved time are shown, and no service is started. Otherwise an outgoing call gets a
     * hangup button, and an incoming one gets answer and hangup, plus ringtone and vibration
     * unless it came from matching. Both then start AudioChatService with the bean. Every path
     * binds the service afterwards.
     */
    private void initData() {
        showRandomVoipAd();
        if (!TextUtils.isEmpty(intentBean.getMsgID())) {
            callActive = true;
            showHangupOnlyButtons();
            updateControlsVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
                callStatusText.setText(intentBean.getTimeStr());
            }
            updateCallerView();
            if (TextUtils.isEmpty(intentBean.getAvatar())) {
                // Caller details are fetched only if the bean arrived without an avatar.
                loadCallerInfo();
            }
        } else {
            if (intentBean.isCallOut()) {
                if (intentBean.isDirectCallVoip()) {
                    // Marks the call as voip, so states 1 and 7 run the tips animation instead of
                    // the plain calling text.
                    intentBean.setCallingVoip(true);
                }
                showHangupOnlyButtons();
                updateCallerView();
            } else {
                callActive = true;
                if (!intentBean.isFromMatch()) {
                    // Only this branch sets ringing, so the volume-key silencing in onKeyDown
                    // applies only to ringing incoming calls.
                    ringing = true;
                    CallUtils.playRingtone(this, R.raw.ring, true);
                    startVibrate();
                    showAnswerHangupButtons();
                    loadCallerInfo();
                } else {
                    // Calls from matching show the same buttons but neither ring nor vibrate.
                    showAnswerHangupButtons();
                    loadCallerInfo();
                }
            }
            // Start Service
            Intent service = new Intent(AudioChatActivity.this, AudioChatService.class);
            // The bean is handed over in the extra. A started service keeps running after this
            // activity unbinds, and releaseCallResources decides whether to stop it.
            service.putExtra("intentBean", intentBean);
            startService(service);
        }
        Intent serviceIntent = new Intent(this, AudioChatService.class);
        // Binding runs on every path, including the connected one, where no service was started
        // here.
        serviceBound = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE_FLAG);
        // The recharge tips are drawn right away only when the no-money data carries a positive
        // end time. Later updates come with every time tick and with EVENT_CODE_0105.
        if (intentBean.getNoMoneyData() != null && intentBean.getNoMoneyData().getEndTime() > 0L) {
            updateRechargeCountdown();
        }
    }

    /**
     * Shows the whole seconds left until the no-money end time, rounded down. Example: with
     * endTime 12,500 ms from now, 12500 / 1000 gives 12 and "12s" is shown. With 800 ms left the
     * quotient is 0 and the tips are hidden. Once rechargeTipsHidden is set, the tips stay hidden
     * whatever the data says.
     */
    private void updateRechargeCountdown() {
        if (rechargeTipsHidden && rechargeTipsLayout != null) {
            rechargeTipsLayout.setVisibility(View.GONE);
            return;
        }
        if (intentBean != null && intentBean.getNoMoneyData() != null) {
            long countDown = intentBean.getNoMoneyData().getEndTime() - System.currentTimeMillis();
            long l_countDown = countDown / 1000;
            if (rechargeTipsLayout != null) {
                if (l_countDown > 0) {
                    rechargeTipsLayout.setVisibility(View.VISIBLE);
                    rechargeTipsText.setText(l_countDown + "s");
                } else {
                    rechargeTipsLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Looks up the views and wires the listeners. The final updateControlsVisibility(GONE) keeps
     * the selector hidden until the call connects.
     */
    private void initView() {
        adText = (TextView) findViewById(R.id.tv_ad);
        hideCheckBox = (CheckBox) findViewById(R.id.cb_call_hide);
        callHideSpace = findViewById(R.id.space_call_hide);
        matchSpace1 = findViewById(R.id.space_match_1);
        matchSpace2 = findViewById(R.id.space_match_2);
        hideCheckBox.setOnCheckedChangeListener(this);
        loudspeakerCheckBox = (CheckBox) findViewById(R.id.cb_call_loudspeaker);
        loudspeakerCheckBox.setOnCheckedChangeListener(this);
        muteCheckBox = (CheckBox) findViewById(R.id.cb_call_mute);
        muteCheckBox.setOnCheckedChangeListener(this);
        selectorLayout = (LinearLayout) findViewById(R.id.ll_call_selector);
        callButtonLayout = (LinearLayout) findViewById(R.id.ll_call);
        callStatusText = (TextView) findViewById(R.id.tv_call_iscalling);
        nicknameText = (TextView) findViewById(R.id.tv_call_nickname);
        avatarImage = (ImageView) findViewById(R.id.iv_call_avatar);
        collapseImage = (ImageView) findViewById(R.id.iv_loading_collapse);
        rechargeTipsLayout = (RelativeLayout) findViewById(R.id.rl_recharge_tips);
        rechargeTipsText = (TextView) findViewById(R.id.tv_recharge_tips);
        // Tapping the collapse icon reports the event, then asks for the floating window with the
        // overlay dialog allowed.
        collapseImage.setOnClickListener(v -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("common_key", "audio");
            UmengTracker.reportEventObject(UmengTracker.callSmall, map);
            tryEnterFloating(false);
        });
        // Tapping the recharge tips records source 3 in rechargeFrom and clears callActive. That
        // blocks tryEnterFloating, including the call made from onStop. It prefers
        // new_charge_popup, and otherwise passes popup_conf as JSON, or an empty string when
        // popup_conf is null.
        rechargeTipsLayout.setOnClickListener(v -> {
            if (intentBean != null && intentBean.getNoMoneyData() != null) {
                //充值来源
                rechargeFrom = 3;
                callActive = false;
                if (StringUtils2.isNotEmpty(intentBean.getNoMoneyData().getNew_charge_popup())) {
                    CommonUtils.showChargeDialogOrFallback(this,
                            intentBean.getNoMoneyData().getNew_charge_popup(), false);
                } else {
                    CommonUtils.showChargeDialogIfEligible(false, this,
                            intentBean.getNoMoneyData().getPopup_conf() == null ? "" :
                                    new GsonParse().toJson(intentBean.getNoMoneyData().getPopup_conf()), false);
                }
            }
        });
        updateControlsVisibility(View.GONE);
    }

    /**
     * voipMatching is set first, so a state-10 message for the call being ended leaves the status
     * text alone. Then the current call ends, a match starts for the peer with mode "V", and the
     * bean is marked as voip for later states.
     */
    private void startVoipCall() {
        voipMatching = true;
        WeihuaInterface.endCall(1);
        WeihuaInterface.startMatch(intentBean.getUserid(), "V");
        intentBean.setCallingVoip(true);
    }

    /**
     * The wake lock and screen-on flag are taken at once. The bean comes from the serializable
     * extra or, failing that, its JSON form, and nothing else is set up without a userid and a
     * voip config. initView must run before initData and handleLaunchOperation, because both write
     * to the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = new RxPermissions(this);
        DATA_CHECK_ERROR_LOGIN = false;
        setContentView(R.layout.activity_audio_chat);
        callStartTime = System.currentTimeMillis();
        ActivityHelper.setup(this);
        DensityUtils.acquireWakeLock("obdario:tag_" + AudioChatActivity.class.getName());
        DensityUtils.keepScreenOn(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        CallManager.getInstance().onCallStart();
        AVChatManager.getInstance().cancelPendingCheck();
        // 获取 IntentBean 变量
        intentBean = (IntentBean) getIntent().getSerializableExtra("intentBean");
        if (intentBean == null) {
            String intentBeanJson = getIntent().getStringExtra("intentBeanJson");
            if (StringUtils2.isNotEmpty(intentBeanJson)) {
                // Gson maps JSON keys to IntentBean field names, so keys such as voip_conf and
                // callOut must match the fields.
                intentBean = new GsonParse().fromJson(intentBeanJson, AudioChatActivity.IntentBean.class);
            }
        }
        if (intentBean != null && !TextUtils.isEmpty(intentBean.getUserid())) {
            VoipConfig voipConfig = loadVoipConfig();
            // Returning here leaves the layout up but with no views bound, no services and no
            // subscriptions. initData and showRandomVoipAd dereference voip_conf, so they must not
            // run while it is null.
            if (voipConfig == null) {
                return;
            }
            // 语音tips
            intentBean.getVoip_conf().setVoip_tips(AppConfig.getString("VOIP_TIPS", ""));

            initView();
            initData();
            subscribeCallEvents();
            registerCallReceiver();
            sendCallOpenedEvent();
            handleLaunchOperation();

            // When call_no_push is "1", every activity tracked by ActivityStack is finished.
            if ("1".equals(ApplicationBase.getAfterBean().getCall_no_push())) {
                ActivityStack.getInstance().finishAll();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Sends chat_EVENT_CODE_001 with 0. The receiver is unregistered only if
        // registerCallReceiver ran, which happens only on the full setup path of onCreate.
        super.onDestroy();
        callActive = false;
        EventBusManager.getInstance().sendEvent(
                new EventMessage<>("chat_EVENT_CODE_001", 0));
        AppLogs.log(TAG, "onDestroy()");
        if (callReceiverRegistered) {
            unregisterReceiver(callReceiver);
            callReceiverRegistered = false;
        }
    }

    @Override
    public void finish() {
        // super.finish() runs first, then releaseCallResources. Every exit route, including
        // enterFloatingMode and endOrAnswerCall, goes through here.
        super.finish();
        releaseCallResources();
    }

    /**
     * 停止铃声
     */
    private void stopRingtone() {
        // Also cancels vibration, since ringing incoming calls use both.
        CallUtils.stopRingtone(this);
        stopVibrate();
    }

    /**
     * 停止震动
     */
    private void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Parses the voip_conf JSON from AppConfig into the bean and sets the call timeout from
     * alert_time seconds; for example, 30 becomes 30000 ms. With an empty config, the bean's
     * existing voip_conf is returned unchanged, possibly null.
     */
    private VoipConfig loadVoipConfig() {
        String voipConfig = AppConfig.getString("voip_conf", "");
        if (!TextUtils.isEmpty(voipConfig)) {
            intentBean.setVoip_conf(gson.fromJson(voipConfig, VoipConfig.class));
            if (intentBean.getVoip_conf() != null) {
                AVChatManager.getInstance().setCallTimeoutMs((long) (intentBean.getVoip_conf().getAlert_time() * 1000));
            }
        }
        return intentBean.getVoip_conf();
    }

    /**
     * Unbinding is guarded by serviceBound, and a failure only logs and marks AudioChatService as
     * not running. The service is stopped, after the messenger's finishCall, only when the call
     * was neither hidden by the checkbox nor moved to the floating window. The shared timer,
     * vibration, CallManager and the EventBus2 subscription are released in all cases.
     */
    private void releaseCallResources() {
        callActive = false;
        if (serviceBound) {
            try {
                unbindService(serviceConnection);
            } catch (Exception ex) {
                EventLogger.log("\u97f3\u89c6\u9891\u901a\u8bdd", "\u8bed\u97f3\u901a\u8bddunbindService\u5f02\u5e38" + ex.getLocalizedMessage());
                AudioChatService.isRunning = false;
            }
            serviceBound = false;
        }
        // 挂断、被拒绝接听、接通后未勾选发生时，结束服务；勾选发生时服务转移至后台。
        if (audioService != null && !hideCheckBox.isChecked() && !floatingShown) {
            if (audioService.getCallMessenger() != null) {
                audioService.getCallMessenger().finishCall(intentBean);
            }
            // 结束通话执行服务
            audioService.stopSelf();
        }
        TimerUtils.stop();
        stopVibrate();
        CallManager.getInstance().onCallEnd();
        if (eventObservable != null) {
            EventBus2.getInstance().unregister(AudioChatActivity.class.getName(), eventObservable);
        }
    }

    /**
     * For a bean flagged isFloating with call state 1 or 7, that state is replayed so the status
     * text is redrawn. KEY_CALL_OPERATE "answer" answers at once. "voip" shows the tips text and
     * starts a voip match after one second, unless by then the screen is finishing or destroyed,
     * the call has ended, or the peer hung up.
     */
    private void handleLaunchOperation() {
        if (intentBean.isFloating() && (intentBean.getCallState() == 1 || intentBean.getCallState() == 7)) {
            updateCallState(new EventMsg(intentBean.getCallState(), null));
        }
        String callOperate = getIntent().getStringExtra("KEY_CALL_OPERATE");
        if (StringUtils2.isNotEmpty(callOperate)) {
            if ("answer".equals(callOperate)) {
                WeihuaInterface.answerCall(200, 1);
            } else if ("voip".equals(callOperate)) {
                if (intentBean.getVoip_conf() != null && StringUtils2.isNotEmpty(intentBean.getVoip_conf().getVoip_tips())) {
                    callStatusText.setText(intentBean.getVoip_conf().getVoip_tips() + "...");
                }
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed() || callEnded || peerHungUp) {
                            return;
                        }
                        startVoipCall();
                    }
                }, 1000L);
            }
        }
    }

    private boolean isCallInProgress() {
        return AVChatManager.getInstance().isCallModeAllowed(1);
    }

    /**
     * 发送通话界面打开事件
     */
    private void sendCallOpenedEvent() {
        EventBusManager.getInstance().sendEvent(
                new EventMessage<>("chat_EVENT_CODE_015", null));
    }

    // ------------------------------------------------------------------
    // Vibration
    // ------------------------------------------------------------------
    /**
     * 开始震动
     */
    private void startVibrate() {
        if (vibrator != null) {
            // Vibrator.vibrate reads the array as alternating pause and buzz durations starting
            // with a pause, and repeat index 0 loops it. The result is a 700 ms pause, 250 ms
            // buzz, 700 ms pause, 250 ms buzz, repeated until stopVibrate cancels it.
            long[] pattern = {700, 250, 700, 250};
            vibrator.vibrate(pattern, 0);
        }
    }

    /**
     * 挂断
     */
    private void hangUpCall() {
        // While call mode 1 is allowed, a hangup within 1500 ms of opening is silently ignored.
        // For example, a tap at 1200 ms does nothing and a tap at 1600 ms ends the call. Otherwise
        // the call ends at once. The hangup broadcast applies the same rule.
        voipMatching = false;
        if (AVChatManager.getInstance().isCallModeAllowed(1)) {
            if (System.currentTimeMillis() - callStartTime >= 1500L) {
                endOrAnswerCall(false);
            }
        } else {
            endOrAnswerCall(false);
        }
    }

    private void subscribeCallEvents() {
        // Every EventMsg posted under this class's name is handed to updateCallState.
        eventObservable = EventBus2.getInstance().register(AudioChatActivity.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg msg) {
                updateCallState(msg);
            }
        });
    }

    /**
     * Shows the partner's nickname and avatar, each when present.
     */
    private void updateCallerView() {
        if (!TextUtils.isEmpty(intentBean.getNickname())) {
            nicknameText.setText(intentBean.getNickname());
        }
        if (!TextUtils.isEmpty(intentBean.getAvatar())) {
            ImageLoader.getInstance().displayImage(intentBean.getAvatar(),
                    avatarImage, AvatarImageOptions.DEFAULT);
        }
    }

    /**
     * The cached user is used only if it has both an avatar and a nickname. Otherwise a
     * UserInfoTask is started with this activity and type 1, and onEventStarted case 1 applies any
     * UserInfo it receives.
     */
    private void loadCallerInfo() {
        UserInfo userInfo = userModel.getUserInfo(intentBean.getUserid());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar()) && !TextUtils.isEmpty(userInfo.getNickname())) {
            applyUserInfo(userInfo);
        } else {
            requestUserInfo();
        }
    }

    public void requestUserInfo() {
        Double[] location = ApplicationBase.getLocation();
        // Passes location[1] before location[0] as strings, so getLocation must return at least
        // two entries.
        new UserInfoTask(this, 1).executeTask(new String[]{intentBean.getUserid(), String.valueOf(location[1]), String.valueOf(location[0])});
    }

    // 注册拨打通话时的广播接收者
    public void registerCallReceiver() {
        // Listens for screen-off and the mute, unmute and hangup actions. The flag lets onDestroy
        // unregister only when this ran.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(BroadcastActions.ACTION_MUTE_CALL);
        intentFilter.addAction(BroadcastActions.ACTION_UNMUTE_CALL);
        intentFilter.addAction(BroadcastActions.ACTION_HANGUP_CALL);
        registerReceiver(callReceiver, intentFilter);
        callReceiverRegistered = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the overlay settings screen, Android M and later re-check the permission. On
        // refusal the hide box is unchecked; on success it is checked and the call moves to the
        // floating window. Below M nothing happens here.
        if (requestCode == REQUEST_CODE_OVERLAY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    ToastUtils.show("\u6388\u6743\u5931\u8d25");
                    hideCheckBox.setChecked(false);
                } else {
                    ToastUtils.show("\u6388\u6743\u6210\u529f");
                    if (hideCheckBox != null) {
                        hideCheckBox.setChecked(true);
                    }
                    enterFloatingMode();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 9911) {
            // 9911 is the request code onClick uses to open the microphone permission screen; an
            // OK result answers the call.
            WeihuaInterface.answerCall(200, 1);
        }
    }

    /**
     * Returns true when it showed a retain dialog, which tells onClick to skip the hangup. The
     * dialog appears only for a connected call with a non-zero realTime, when the retain switch is
     * "1", popup info is present, and realTime is below talk_time. Example: with talk_time "60",
     * realTime 25 shows the dialog, while realTime 75 returns false and the call hangs up. Only
     * the cancel pick hangs up. With anything other than exactly two buttons, the dialog shows
     * with no button texts or listener set.
     */
    private boolean maybeShowHangupRetainDialog() {
        if (intentBean == null) {
            return false;
        }
        if (!intentBean.isCalling || intentBean.getRealTime() == 0) {
            return false;
        }
        AfterBean.TalkHangupRetainConf hangupRetainConf = ApplicationBase.getAfterBean().getTalk_hangup_retain_conf();
        boolean needDialog = hangupRetainConf != null && hangupRetainConf.getPopup_info() != null
                && "1".equals(hangupRetainConf.getSwitchX())
                && intentBean.getRealTime() < StringUtils2.parseInt(hangupRetainConf.getTalk_time());
        if (!needDialog) {
            return false;
        }
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(false);
        dialogs.setTitle(StringUtils2.nullToEmpty(hangupRetainConf.getPopup_info().getText()));
        dialogs.setContentText(StringUtils2.nullToEmpty(hangupRetainConf.getPopup_info().getContent()));
        if (hangupRetainConf.getPopup_info().getButton() != null
                && hangupRetainConf.getPopup_info().getButton().size() == 2) {
            // Button texts are passed in reverse list order: entry 1 first, then entry 0.
            dialogs.setButtonTexts(hangupRetainConf.getPopup_info().getButton().get(1).getText(),
                    hangupRetainConf.getPopup_info().getButton().get(0).getText(), "");
            dialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object o, Object o1) {
                    if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                        hangUpCall();
                    }
                }
            });
        }
        dialogs.show();
        return true;
    }

    /**
     * Marks the call ended and stops the ringtone. Only an incoming call closes the screen; an
     * outgoing one stays open, and its next hangup just finishes through endOrAnswerCall's
     * callEnded branch.
     */
    private void endCallLocally() {
        stopRingtone();
        callEnded = true;
        callActive = false;
        if (!intentBean.isCallOut()) {
            finish();
        }
    }

    /**
     * Asks the user to grant the overlay permission. On Android M and later, the ok choice opens
     * the system settings page for this package, and the answer comes back through
     * onActivityResult. On older versions it goes straight to the floating window. Dismissing the
     * dialog unchecks the hide box if the permission is still missing.
     */
    private void showOverlayPermissionDialog() {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("\u60ac\u6d6e\u5f39\u7a97\u6743\u9650\u672a\u5f00\u542f");
        dialogs.setContentText("\u5f00\u542f\u60ac\u6d6e\u7a97\u6743\u9650\u624d\u53ef\u6536\u8d77\u8bed\u97f3\u901a\u8bdd\u5e76\u6b63\u5e38\u4f7f\u7528");
        dialogs.setButtonTexts("\u53bb\u8bbe\u7f6e", "\u53d6\u6d88", null);
        dialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object o, Object o1) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE_OVERLAY);
                    } else {
                        enterFloatingMode();
                    }
                }
            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(AudioChatActivity.this) && hideCheckBox != null) {
                        hideCheckBox.setChecked(false);
                    }
                }
            }
        });
        dialogs.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // 静音按钮
            case R.id.cb_call_mute:
                WeihuaInterface.setMicMute(isChecked);
                intentBean.setMute(isChecked);
                break;
            // 扬声器
            case R.id.cb_call_loudspeaker:
                setSpeakerphone(isChecked);
                AVChatManager.getInstance().setSpeakerphone(isChecked);
                intentBean.setLoudSpeaker(isChecked);
                break;
            // 收起
            case R.id.cb_call_hide:
                if (canMinimizeCall()) {
                    if (isChecked) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("common_key", "audio_calling");
                        UmengTracker.reportEventObject(UmengTracker.callSmall, map);
                        tryEnterFloating(false);
                    }
                } else {
                    ToastUtil.show("\u6682\u4e0d\u652f\u6301\u6536\u8d77");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hangup: // 挂断
                if (maybeShowHangupRetainDialog()) {
                    return;
                }
                hangUpCall();
                break;
            case R.id.iv_answer: // 开始通话
                if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation(this, 9911);
                    return;
                }
                permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        if (value) {
                            WeihuaInterface.answerCall(200, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            default:
                break;
        }
    }

    //-----------------Bean-----------------
    public static class IntentBean implements java.io.Serializable {
        /**
         * Serializable call record passed as an extra to this activity and both services, and also
         * parsed from JSON. updateCallState and the UI handlers keep it current. An empty avatar
         * makes initData fetch the caller details on the connected path.
         */
        private String    avatar; //头像
        private String    callId;
        private boolean   callOut; //是否是拨出电话
        /**
         * Set for voip calls; makes states 1 and 7 show the voip tips animation.
         */
        private boolean   callingVoip;
        /**
         * True from state 9 on; selects the reject, cancel or hangup branch in endOrAnswerCall and
         * gates the retain dialog.
         */
        private boolean   isCalling; //是否通话中
        /**
         * Taken from the service's call messenger on state 9; a non-empty value at launch selects
         * initData's connected path.
         */
        private String    msgID;
        private String    nickname; //昵称
        /**
         * Seconds from the service's call timer, copied on every time tick.
         */
        private int       time; //通话时间
        /**
         * Last formatted call time. It is sent with the hangup, falling back to "00:00" when
         * empty.
         */
        private String    timeStr; //通话时间描述
        /**
         * callTime from the time tick, truncated to int; the retain dialog compares it with
         * talk_time.
         */
        private int       realTime; //通话时长
        private String    userid; //对方的id
        private VoipConfig voip_conf;//语音配置信息
        /**
         * Last state seen; handleLaunchOperation replays 1 or 7 from it.
         */
        private int callState; //接收 updateCallState 消息的状态
        private boolean loudSpeaker;//扬声器
        private boolean mute; //静音
        private CallTypeEnum callTypeEnum;
        /**
         * Together with callState 1 or 7, makes handleLaunchOperation redraw that state.
         */
        private boolean isFloating;
        private int voip_switch;
        private boolean fromMatch;  //是否从匹配页面跳过来的语音聊天
        /**
         * Outgoing calls with this flag start as voip in initData.
         */
        private boolean directCallVoip;
        /**
         * Drives the recharge countdown. Its endTime is compared directly with
         * System.currentTimeMillis(), so it must be in epoch milliseconds.
         */
        private TalkTimeResult.NoMoneyData noMoneyData;

        public String getAvatar() {
            return avatar;
        }

        public String getCallId() {
            return callId;
        }

        public int getCallState() {
            return callState;
        }

        public CallTypeEnum getCallTypeEnum() {
            return callTypeEnum;
        }

        public String getMsgID() {
            return msgID;
        }

        public String getNickname() {
            return nickname;
        }

        public TalkTimeResult.NoMoneyData getNoMoneyData() {
            return noMoneyData;
        }

        public int getRealTime() {
            return realTime;
        }

        public int getTime() {
            return time;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getUserid() {
            return userid;
        }

        public VoipConfig getVoip_conf() {
            return voip_conf;
        }

        public int getVoip_switch() {
            return voip_switch;
        }

        public boolean isCallOut() {
            return callOut;
        }

        public boolean isCalling() {
            return isCalling;
        }

        public boolean isCallingVoip() {
            return callingVoip;
        }

        public boolean isDirectCallVoip() {
            return directCallVoip;
        }

        public boolean isFloating() {
            return isFloating;
        }

        public boolean isFromMatch() {
            return fromMatch;
        }

        public boolean isLoudSpeaker() {
            return loudSpeaker;
        }

        public boolean isMute() {
            return mute;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }

        public void setCallOut(boolean callOut) {
            this.callOut = callOut;
        }

        public void setCallState(int callState) {
            this.callState = callState;
        }

        public void setCallTypeEnum(CallTypeEnum callTypeEnum) {
            this.callTypeEnum = callTypeEnum;
        }

        public void setCalling(boolean calling) {
            isCalling = calling;
        }

        public void setCallingVoip(boolean callingVoip) {
            this.callingVoip = callingVoip;
        }

        public void setDirectCallVoip(boolean directCallVoip) {
            this.directCallVoip = directCallVoip;
        }

        public void setFloating(boolean floating) {
            isFloating = floating;
        }

        public void setFromMatch(boolean fromMatch) {
            this.fromMatch = fromMatch;
        }

        public void setLoudSpeaker(boolean loudSpeaker) {
            this.loudSpeaker = loudSpeaker;
        }

        public void setMsgID(String msgID) {
            this.msgID = msgID;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNoMoneyData(TalkTimeResult.NoMoneyData noMoneyData) {
            this.noMoneyData = noMoneyData;
        }

        public void setRealTime(int realTime) {
            this.realTime = realTime;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setVoip_conf(VoipConfig voip_conf) {
            this.voip_conf = voip_conf;
        }

        public void setVoip_switch(int voip_switch) {
            this.voip_switch = voip_switch;
        }
    }

    /**
     * Screen-off silences an incoming call's ringtone and voice. Mute sets muteRequested only when
     * it actually changes the box, and unmute acts only on that record, so a mute the user chose
     * is not undone by the broadcast. Hangup uses the same 1500 ms guard as hangUpCall.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (intentBean != null && !intentBean.callOut) {
                    stopRingtone();
                    stopVoicePlayback();
                }
            } else if (BroadcastActions.ACTION_MUTE_CALL.equals(intent.getAction())) {
                if (!muteCheckBox.isChecked()) {
                    muteRequested = true;
                    muteCheckBox.setChecked(true);
                }
            } else if (BroadcastActions.ACTION_UNMUTE_CALL.equals(intent.getAction())) {
                if (muteRequested) {
                    muteRequested = false;
                    muteCheckBox.setChecked(false);
                }
            } else if (BroadcastActions.ACTION_HANGUP_CALL.equals(intent.getAction())) {
                voipMatching = false;
                if (AVChatManager.getInstance().isCallModeAllowed(1)) {
                    if (System.currentTimeMillis() - callStartTime >= 1500L) {
                        endOrAnswerCall(false);
                    }
                } else {
                    endOrAnswerCall(false);
                }
            }
        }
    };
    /**
     * True only while the current mute came from ACTION_MUTE_CALL.
     */
    private boolean muteRequested = false;
    private boolean callReceiverRegistered = false;

    /**
     * Applies one call state. It first resets the status text to wrap width and centre gravity and
     * stops the shared timer, so every new state ends the previous animation, then stores the
     * state in the bean. Codes not listed leave the screen as just reset. Only 10003, 10005 and
     * 10006 lead to finish(), and 10006 only for incoming calls.
     */
    private void updateCallState(EventMsg event) {
        int state = event.getType();
        Logger.log(TAG, "updateCallState : " + state);
        setCallTextLayout(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TimerUtils.stop();
        if (intentBean != null) {
            intentBean.setCallState(state);
        }
        switch (state) {
            case 0: // 呼叫失败
                ToastUtils.show("\u547c\u53eb\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                break;
            case 1: // 等待对方接受
                callActive = true;
                voipMatching = false;
                // callingVoip chooses the tips animation; otherwise a static calling text is
                // shown.
                if (intentBean.isCallingVoip()) {
                    animateVoipTips();
                } else {
                    callStatusText.setText("\u6b63\u5728\u547c\u53eb...");
                }
                break;
            case 3: // 对方不在线
                callStatusText.setText("\u5bf9\u65b9\u4e0d\u5728\u7ebf");
                break;
            case 4: // 对方正忙
                callStatusText.setText("\u5bf9\u65b9\u6b63\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                break;
            case 5: // 对方正在通话中
                callStatusText.setText("\u5bf9\u65b9\u6b63\u5728\u901a\u8bdd\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                break;
            case 6: // 对方正忙
                callStatusText.setText("\u5bf9\u65b9\u6b63\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                break;
            case 7: //电话振铃
                callActive = true;
                if (!intentBean.isCallingVoip()) {
                    // A fixed 80 dp width with left gravity keeps the start of the text still
                    // while the dots change. The peer's ringing sound is then played with the
                    // speaker off.
                    setCallTextLayout(DensityUtils.dp2px(AudioChatActivity.this, 80.0F), Gravity.LEFT);
                    TimerUtils.start(500L, new TimerUtils.TimerCallback() {
                        @Override
                        public void onTick(long time) {
                            if (time % 3 == 0) {
                                callStatusText.setText("\u6b63\u5728\u54cd\u94c3.");
                            } else if (time % 3 == 1) {
                                callStatusText.setText("\u6b63\u5728\u54cd\u94c3..");
                            } else if (time % 3 == 2) {
                                callStatusText.setText("\u6b63\u5728\u54cd\u94c3...");
                            }
                        }
                    });
                    setSpeakerphone(false);

                    // 播放对端响铃声音
                    WeihuaInterface.playVoice(1);
                } else {
                    // For voip calls the tips animation replaces the ringing sound, which is
                    // stopped.
                    animateVoipTips();
                    stopVoicePlayback();
                }

                break;
            case 8: //对方暂时无法接通,请稍后再试
                callStatusText.setText("\u5bf9\u65b9\u6682\u65f6\u65e0\u6cd5\u63a5\u901a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                break;
            case 9: // 电话已接通且建立成功
                if (intentBean != null) {
                    if (audioService != null) {
                        // The messenger is read without a null check once the service is bound.
                        // The stored msgID makes a later reopening take initData's connected path.
                        intentBean.setMsgID(audioService.getCallMessenger().getMsgId());
                    }
                    intentBean.setCalling(true);
                }
                // Outgoing calls already show only the hangup button, so only incoming calls
                // rebuild the buttons.
                if (!intentBean.isCallOut()){
                    showHangupOnlyButtons();
                }
                updateControlsVisibility(View.VISIBLE);
                stopRingtone();
                stopVoicePlayback();
                //从匹配进入时按声音模式设置扬声器
                if (intentBean.isFromMatch()) {
                    // Calls from matching follow sound_mode, where "2" turns the speaker on.
                    // setChecked also updates the engine through onCheckedChanged when the state
                    // changes.
                    boolean speaker_model = "2".equals(ApplicationBase.getAfterBean().getSound_mode());//声音模式，2为扬声器
                    loudspeakerCheckBox.setChecked(speaker_model);
                }

                // 同步扬声器状态
                AVChatManager.getInstance().setSpeakerphone(loudspeakerCheckBox.isChecked());
                break;
            case 10://通话结束
                // The end text is suppressed while a voip match is pending. A connected call shows
                // one text and an unanswered outgoing call another. The screen stays open.
                if (!voipMatching) {
                    if (intentBean.isCalling) {
                        callStatusText.setText("\u5bf9\u65b9\u5df2\u6302\u65ad");
                    } else if (intentBean.callOut) {
                        callStatusText.setText("\u5bf9\u65b9\u6682\u65f6\u65e0\u6cd5\u63a5\u901a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    }
                }
                if (intentBean.isCallOut()) {
                    stopVoicePlayback();
                } else {
                    stopRingtone();
                }
                break;
            case 11://对方暂时无法接听
                callStatusText.setText("\u5bf9\u65b9\u6682\u65f6\u65e0\u6cd5\u63a5\u542c\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                voipMatching = false;
                break;
            case 622://对方设置通话免打扰
                callStatusText.setText("\u5bf9\u65b9\u8bbe\u7f6e\u4e86\u547c\u53eb\u514d\u6253\u6270\uff0c\u5148\u53bb\u8ddfTA\u804a\u804a\u5929\u5427");
                break;
            case 619:
                // Clears callActive and shows the bind-mobile popup, so the call cannot float
                // afterwards.
                callActive = false;
                CommonUtils.showBindMobilePopup(this, "");
                break;
            case 607:
                callStatusText.setText("\u4f60\u5df2\u88ab\u5bf9\u65b9\u62c9\u9ed1\uff0c\u65e0\u6cd5\u901a\u8bdd");
                break;
            case 10001:
                // Time tick: stores and shows the formatted time, refreshes the recharge
                // countdown, copies the service timer's seconds when available, and keeps callTime
                // as realTime.
                if (event.getMsg() instanceof AVTimeData) {
                    AVTimeData avTimeData = (AVTimeData) event.getMsg();
                    intentBean.setTimeStr(avTimeData.timeStr);
                    callStatusText.setText(avTimeData.timeStr);
                    updateRechargeCountdown();
                    if(audioService!=null&&audioService.getCallTimer()!=null){
                        intentBean.setTime(audioService.getCallTimer().seconds);
                    }
                    intentBean.setRealTime((int) avTimeData.callTime);
                }
                break;
            // 10004 starts a voip match, 10005 ends the call with reject true, 10006 ends it
            // locally, and 10003 closes the screen.
            case 10004:
                startVoipCall();
                break;
            case 10005:
                endOrAnswerCall(true);
                break;
            case 10006:
                endCallLocally();
                break;
            case 10003:
                finish();
                break;
            default:
                break;
        }
    }

    private void setCallTextLayout(int width, int gravity) {
        // Clears the status text when it exactly equals the voip tips; voip_conf must be non-null
        // here.
        if (!TextUtils.isEmpty(callStatusText.getText().toString()) && callStatusText.getText().toString().equals(intentBean.getVoip_conf().getVoip_tips())) {
            callStatusText.setText("");
        }
        // The cast requires callStatusText to sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) callStatusText.getLayoutParams();
        layoutParams.width = width;
        callStatusText.setLayoutParams(layoutParams);
        callStatusText.setGravity(gravity);
    }

    /**
     * Ends the call in the way its state needs, then finishes. It does nothing while the service
     * is unbound, and only finishes once callEnded is set. An unanswered incoming call is declined
     * with 408 when reject is true and 486 when false, then the messenger sends the rejection.
     * Otherwise the call is ended. An unanswered outgoing call is cancelled. A connected call
     * reports its duration, for example "03:25", or "00:00" when no time was recorded, both to the
     * messenger and as a type-16 chat message.
     */
    private void endOrAnswerCall(boolean reject) {
        if (audioService == null) {
            return;
        }
        if (callEnded) {
            finish();
            return;
        }
        if (!intentBean.callOut && !intentBean.isCalling) {
            int reason = reject ? 408 : 486;
            WeihuaInterface.answerCall(reason, 1);
            audioService.getCallMessenger().sendReject(reject);
            stopRingtone();
        } else {
            WeihuaInterface.endCall(1);
            // 拨出未接通时取消
            if (intentBean.callOut && !intentBean.isCalling) {
                audioService.getCallMessenger().sendCancel(reject);
                stopVoicePlayback();
            } else if (intentBean.isCalling) {
                String talkTime;
                if (TextUtils.isEmpty(intentBean.getTimeStr())) {
                    talkTime = "00:00";
                } else {
                    talkTime = intentBean.getTimeStr();
                }
                audioService.getCallMessenger().sendHangup(talkTime);
                ChatMessageUtils.sendCallMessage(intentBean.getUserid(), 16, talkTime);
            }
        }
        finish();
    }

    /**
     * Does nothing unless callActive. volumeToast is true only when called from onStop; then a
     * missing overlay permission returns quietly instead of showing the dialog.
     */
    private void tryEnterFloating(boolean volumeToast) {
        if (!callActive) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if (volumeToast) {
                    return;
                }
                showOverlayPermissionDialog();
            } else {
                enterFloatingMode();
            }
        } else {
            enterFloatingMode();
        }
    }

    /**
     * Hands the call to FloatingAudioChatService with the bean and closes this screen. It is
     * skipped after the call ended or before the service is bound. An unconnected call stops its
     * ringtone and voice first. floatingShown is set before finish() so releaseCallResources keeps
     * AudioChatService running.
     */
    private void enterFloatingMode() {
        if (callEnded) {
            return;
        }
        if (audioService == null) {
            return;
        }
        if (intentBean != null && !intentBean.isCalling()) {
            stopRingtone();
            stopVoicePlayback();
        }
        floatingShown = true;
        Intent intent = new Intent(this, FloatingAudioChatService.class);
        intent.putExtra("intentBean", intentBean);
        startService(intent);
        finish();
    }

    /**
     * The back key does nothing here, since super is not called.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * A volume key silences the ringtone of an unanswered incoming call once, and consumes the
     * press so the volume is left as it was. Later presses reach super because ringing has been
     * cleared.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 来电响铃时按音量键停止铃声
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (intentBean != null && !intentBean.isCallOut() && !intentBean.isCalling && ringing) {
                ringing = false;
                stopRingtone();
                stopVoicePlayback();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("EVENT_CODE_0105".equals(event.getCode())) {
            if (event.getData() instanceof TalkTimeResult.NoMoneyData) {
                TalkTimeResult.NoMoneyData noMoneyData = (TalkTimeResult.NoMoneyData) event.getData();
                intentBean.setNoMoneyData(noMoneyData);
                updateRechargeCountdown();
            }
        } else if ("EVENT_CODE_0106".equals(event.getCode())) {
            rechargeTipsHidden = true;
            updateRechargeCountdown();
        }
    }

    /**
     * Shows one random entry from voip_ad. Math.random() is below 1, so the index lies in 0 to
     * size-1; for example, with three ads, 0.7 * 3 = 2.1 gives index 2. Entries are cast to
     * CharSequence.
     */
    private void showRandomVoipAd() {
        if (intentBean.getVoip_conf().getVoip_ad() != null && intentBean.getVoip_conf().getVoip_ad().size() > 0) {
            int indexRandom = (int) (Math.random() * intentBean.getVoip_conf().getVoip_ad().size());
            if (indexRandom < intentBean.getVoip_conf().getVoip_ad().size()) {
                adText.setText((CharSequence) intentBean.getVoip_conf().getVoip_ad().get(indexRandom));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (intentBean != null && !intentBean.isCallOut() && AVChatManager.getInstance().getCallData() == null && !peerHungUp) {
            stopRingtone();
            callEnded = true;
            finish();
            peerHungUp = true;
            callActive = false;
            ChatRouter.getInstance().clearCall(intentBean.callId);
            EventLogger.log("\u97f3\u89c6\u9891\u901a\u8bdd", "\u8bed\u97f3\u901a\u8bdd\u5bf9\u65b9\u5df2\u7ecf\u6302\u65ad");
        }
        if(firstResume){
            if(intentBean!=null&& StringUtils2.isNotEmpty(intentBean.getMsgID())&&intentBean.isCallOut()){
                if(intentBean.getNoMoneyData()!=null){
                    EventBusManager.getInstance().sendEvent(
                            new EventMessage<>("EVENT_CODE_0101", intentBean.getNoMoneyData()));
                }
            }
        }
        firstResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (canMinimizeCall() && System.currentTimeMillis() - callStartTime >= 1000L) {
            tryEnterFloating(true);
        }
    }

    @Override
    public void onEventStarted(int type, Map<String, Object> map) {
        switch (type) {
            case 1:
                UserInfo userInfo = (UserInfo) map.get("userInfo");
                if (userInfo != null) {
                    applyUserInfo(userInfo);
                }
                break;
        }
    }

    /**
     * Copies avatar, nickname and voip_switch into the bean and redraws the caller view. A known
     * time is shown as is. Otherwise a text on a fixed 90 dp, left-aligned width cycles through
     * one, two and three dots every 500 ms.
     */
    private void applyUserInfo(UserInfo userInfo) {
        intentBean.setAvatar(userInfo.getAvatar());
        intentBean.setNickname(userInfo.getNickname());
        intentBean.setVoip_switch(userInfo.getVoip_switch());
        updateCallerView();
        if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
            callStatusText.setText(intentBean.getTimeStr());
        } else {
            setCallTextLayout(DensityUtils.dp2px(AudioChatActivity.this, 90.0F), Gravity.LEFT);
            TimerUtils.start(500L, new TimerUtils.TimerCallback() {
                @Override
                public void onTick(long time) {
                    if (time % 3 == 0) {
                        callStatusText.setText("\u6b63\u5728\u547c\u53eb\u4f60.");
                    } else if (time % 3 == 1) {
                        callStatusText.setText("\u6b63\u5728\u547c\u53eb\u4f60..");
                    } else if (time % 3 == 2) {
                        callStatusText.setText("\u6b63\u5728\u547c\u53eb\u4f60...");
                    }
                }
            });
        }
    }

    @Override
    public void onEventUpdated(int type, Map<String, Object> map) {
    }

    @Override
    public void onEventFinished(int type, Map<String, Object> map) {
    }

    @Override
    public void onGiftSent(int type, Map<String, Object> map) {
    }

    /**
     * Stops engine voice 1, the same voice that state 7 starts for the peer's ringing sound.
     */
    private void stopVoicePlayback() {
        WeihuaInterface.stopVoice(1);
    }
}
