/*
 * Runs the one-to-one video call screen for both outgoing and incoming calls, from ringing through
 * talking to hang-up. Call-state broadcasts caught by callReceiver drive the flow: busy, reject
 * and no-answer codes close the screen, code 9 switches to the talking layout and code 10 ends the
 * call. Call bookkeeping lives in the CallActivityProvider singleton and its CallMessageHandler,
 * and media in AVChatManager, so the screen can close into a floating window and later be rebuilt
 * from that shared state by restoreCallState. onCreate parses the intent, sets up video containers
 * and views, starts the service, registers the receiver, then asks for media permissions, whose
 * grant starts or restores the call.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.rtc.AVChatManager;
import com.rensavio.im.rtc.AvSignalManager;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.base.data.json.JsonFields;
import com.obdario.base.report.ActivityReporter;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.chat.callback.CountdownListener;
import com.obdario.chat.callback.TimeTickListener;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.VideoCallBean;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.utils.CallMessageHandler;
import com.obdario.chat.utils.ChatMessageHelper;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.TextViewTipsView;
import com.obdario.chat.view.VideoCallView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.LiveEventListener;
import com.obdario.common.manager.ActivityStack;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.service.VideoChatService;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CallUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DisplayUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.VoipConfigUtils;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ToastUtils;
import com.obdario.call.helper.PingHelper;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.asynctask.LiveRoomExitTask;
import com.obdario.live.asynctask.LiveRoomInfoTask;
import com.obdario.live.asynctask.NoResponseReportTask;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.utils.FragmentUtils;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.live.util.NetworkUtil;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weihua.interfaces.WeihuaInterface;
import com.weilingkeji.sip.SipManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives EventBus events through onMessageEvent. It is also added to ActivityStack.chatListeners
 * in onCreate and removed in onDestroy, so onNewMessage gets room chat messages only while the
 * screen exists.
 */
@EventSubscriber
public class VideoChatActivity extends BaseFragmentActivity implements ChatEventCallback, View.OnClickListener, AndroidFragmentApplication.Callbacks, ActivityStack.ChatEventListener {
    public static final String LOG_TAG = "ChatCallVideoActivity";
    /**
     * Static flag that other code can read to see whether a video call screen is live. onCreate
     * sets it true and release sets it false.
     */
    public static boolean sActive;
    public static final int MODE_CALL_OUT = 0;
    public static final int MODE_CALL_IN = 2;
    private static final int REQUEST_DUMMY = 1;
    /**
     * Action id passed to LiveRoomInfoTask in loadRoomInfo. onTaskFinished matches it to parse the
     * errno reply.
     */
    private static final int REQUEST_ROOM_INFO = 102;
    /**
     * exitRoom passes the same -1000 value to LiveRoomExitTask as a literal.
     */
    private static final int REQUEST_ROOM_LEAVE = -1000;
    /**
     * Static red packet overlay state shared by every instance. Values set here are 0 (nothing
     * shown), 3 (a packet is open) and 5 (the detail page is open). The received-packet branch
     * also treats 4 like 0 and shows a new packet at once instead of queuing it.
     */
    public static int redPacketState;
    /**
     * Shared avatar options: a placeholder on loading and on failure, memory and disk caching,
     * exact scaling, and corners rounded by 7 dp converted with the application context.
     */
    public static DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_def_image_header_square)
            .showImageOnFail(R.drawable.common_def_image_header_square).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new RoundedBitmapDisplayer(DisplayUtil.dp2px(ApplicationBase.appContext, 7.0F))).build();

    public CircleGiftMultiView giftView;
    private View cameraSwitchView;
    private LinearLayout cameraHandleLayout;
    private int role;
    private TextView ageText;
    private TextView callingText;
    private View videoView;
    private RelativeLayout bigMaskLayout;
    private ImageView cameraHandleIcon;
    public RelativeLayout smallMaskLayout;
    private ImageView smallIcon;
    private FrameLayout callLayout;
    private ImageView smallIconView;
    private FrameLayout remoteWindow;
    private TextView cameraHandleText;
    private boolean callOut;       //是否主动呼出
    private TextViewTipsView tipsView;
    private String calledUserId;   //被呼用户id
    private TextView connectingText;
    private RelativeLayout videoCallLayout;
    private LiveRoomEntity liveRoom;
    private View cameraMaskSwitchView;
    private FragmentManager fragmentManager;
    /**
     * True once the call is connected, either through code 9 or through restoreCallState. endCall
     * and the code 10 branch use it to choose between hangup, cancel, reject and missed reports.
     */
    public boolean talking;
    private String callId;
    /**
     * Holds the room id, not a user id. setReceiverId fills it when a room is joined, so the gift
     * button and exitRoom only work after that.
     */
    private String receiverId;
    public TextView timeText;
    /**
     * True while the gift panel is open. While true, hideComponentsTask leaves the call controls
     * visible.
     */
    public boolean giftPanelShown;
    private BeautyManager beautyManager;
    public String title;
    private RelativeLayout rechargeTipsLayout;
    public String content;
    private TextView rechargeTipsText;
    /**
     * Countdown data for the insufficient-balance warning. setNoMoneyData sets it when the
     * no-money dialog starts, and restoreCallState sets it from the provider; updateRechargeTips
     * reads its end time.
     */
    private TalkTimeResult.NoMoneyData noMoneyData;
    /**
     * Once hideRechargeTips sets this, updateRechargeTips keeps the recharge strip hidden for the
     * rest of the screen's life.
     */
    private boolean answerCallPending;
    /**
     * Set only by markRoomReady, and only after roomPublished is already true.
     */
    private boolean roomReady;
    private FrameLayout marqueeLayout;
    private ImageView backgroundView;
    private FrameLayout localContainer;
    private FrameLayout backgroundLayout;
    private RelativeLayout remoteContainer;
    LiveTipsFragmentDialog tipsDialog;
    private VoipConfig voipConfig;
    /**
     * Values set in this class: 0 when the room closes on code 619, 1 when the no-money dialog
     * cannot be shown, and 3 when the recharge strip is tapped.
     */
    public int closeReason;
    private ImageView avatarView;
    private TextView nicknameView;
    private RelativeLayout sexLayout;
    private AVChatNoMoneyDialog noMoneyDialog;
    private RelativeLayout infoLayout;
    /**
     * Makes onResume close an incoming call screen with no AVC data only once, even if onResume
     * runs again before the activity is gone.
     */
    private boolean finishedOnResume;
    /**
     * True when the screen is rebuilt from the floating window ("small_icon" extra). Call fields
     * then come from the provider's VideoCallBean instead of the intent.
     */
    private boolean smallMode;
    /**
     * Intent flag that, in small mode, makes restoreCallState reopen the offer to dial the phone
     * number.
     */
    private boolean voip;
    /**
     * Tick callback that updateCallTime fires on each timer update. showNoMoneyCountdown installs
     * it to refresh the dialog's remaining time.
     */
    private TimeTickListener liveListener;
    /**
     * Listener handed to the provider in registerLiveCallback. The talk timer and room events
     * reach this screen through it.
     */
    private LiveEventListener liveCallback;
    private View handTipView;
    private LinearLayout answerHangupLayout;
    private LinearLayout hangupLayout;
    private LinearLayout answerLayout;
    private View answerView;
    private LinearLayout giftLayout;
    private View giftView2;
    private LinearLayout cameraSwitchLayout;
    public VideoChatGiftAnimView giftAnimView;
    /**
     * Whether local and remote video have swapped places. updateMasks uses it to decide which
     * side's camera-off flag goes on the big mask and which on the small one.
     */
    public boolean cameraSwapped = false;
    /**
     * Starts true, so showTipsDialog refuses to open until onResume has run. setPaused and
     * setActivityPaused keep it in sync with the gift animation view.
     */
    private boolean activityPaused = true;
    /**
     * Gate for retryHandler. Retries only loop while this is true and the activity is resumed.
     */
    private boolean waitingPush = false;
    private boolean fromMatch = false;
    private boolean skipBeauty = false;
    /**
     * Queue of red packets that arrived while another one was open. The panel-index 7/9 branch
     * shows them first in, first out.
     */
    private LinkedList<LiveRedPacket> pendingRedPackets = new LinkedList<>();
    private LiveRedPacket currentRedPacket = null;
    /**
     * Must be true before markRoomReady will mark the room ready.
     */
    public boolean roomPublished = false;
    /**
     * Start of the 1500 ms window in which hangup ignores taps while engine 2 is bound. initView
     * resets it.
     */
    private long callStartTime = System.currentTimeMillis();
    /**
     * Time of the last accepted answer tap. Taps within 2000 ms of it are dropped, so the answer
     * call is sent once.
     */
    private long lastAnswerClickTime = 0L;
    /**
     * Set from the runtime permission result. tryEnterSmallWindow refuses to minimize, and
     * onResume skips the beauty preview, until camera and microphone are granted.
     */
    private boolean hasMediaPermission = false;    //是否已激活媒体权限
    UserInfoCache userCache = new UserInfoCache();
    /**
     * Video mode read from BeautyUtils in parseIntent. Engine types 1 and 2 force it to 3.
     */
    private int videoMode = 0;
    /**
     * True while a ring tone may be playing for an incoming call. onKeyDown only silences the ring
     * when this is set.
     */
    private boolean ringing = false;
    /**
     * Makes onResume start the beauty preview only on the first resume after permission was
     * granted.
     */
    private boolean beautyApplied = false;
    /**
     * Set by release. onDestroy and onPause check it so release is not run twice and a closing
     * screen does not try to minimize.
     */
    private boolean finishing = false;
    private Vibrator vibrator = null;
    /**
     * Set when the user minimizes into the floating window. release then returns early, keeping
     * the message handler and provider state alive for the floating call, and further small-icon
     * taps are ignored.
     */
    private boolean isFinishingByUser = false;

    /**
     * Registered with RECEIVER_NOT_EXPORTED in registerCallReceiver, so only this app's own and
     * system broadcasts reach it. Callbacks run on the main thread, so views are touched directly.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. The action is then compared with each registered action in
            // turn.
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action.equals(BroadcastActions.ACTION_CALLING_STATE)) {
                // A missing extra reads as 0, which no case matches, so the switch does nothing.
                int iCallingState = intent.getIntExtra("calling_state", 0);
                AppLogs.log(LOG_TAG, "" + iCallingState);
                switch (iCallingState) {
                    case -1:
                        ToastUtil.show("");
                        break;
                    // Code 1 only reports ringing to the message handler; the screen stays
                    // unchanged.
                    case 1:
                        if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                            CallActivityProvider.getInstance().getMessageHandler().onRinging();
                        }
                        break;
                    // Code 3 goes to handleCallNoAnswer, which may offer a phone call instead of
                    // closing.
                    case 3:
                        handleCallNoAnswer();
                        break;
                    // Codes 4 and 5 report busy, show the busy toast and close the screen. Code 6
                    // shows the same toast but records a reject.
                    case 4:
                        if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                            CallActivityProvider.getInstance().getMessageHandler().onBusy();
                        }
                        ToastUtil.show("对方正忙，请稍后再试");
                        finish();
                        break;
                    case 5:
                        if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                            CallActivityProvider.getInstance().getMessageHandler().onBusy();
                        }
                        ToastUtil.show("对方正忙，请稍后再试");
                        finish();
                        break;
                    case 6:
                        if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                            CallActivityProvider.getInstance().getMessageHandler().onReject(false);
                        }
                        ToastUtil.show("对方正忙，请稍后再试");
                        finish();
                        break;
                    // Code 8 records no answer but leaves the activity open while the call sits in
                    // the floating window.
                    case 8:
                        if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                            CallActivityProvider.getInstance().getMessageHandler().onNoAnswer();
                        }
                        ToastUtil.show("对方暂时无法接通，请稍后再试");
                        if (!(CallActivityProvider.getInstance().isInFloatWindow())) {
                            finish();
                        }
                        break;
                    // Code 10 closes the call. A connected call reports the hangup with the
                    // duration text from timeText, and the callee also tells the server it left
                    // the room. An unconnected call is logged as no answer for the caller and as
                    // missed for the callee.
                    case 10:
                        if (talking) {
                            if (!callOut && liveRoom != null) {
                                new LiveRoomExitTask(VideoChatActivity.this, 1, callId).startTask(new String[]{liveRoom.roomid});
                            }
                            // The hangup is only reported when the handler already has a call
                            // message id to attach it to.
                            if (null != CallActivityProvider.getInstance().getMessageHandler() && StringUtils2.isNotEmpty(CallActivityProvider.getInstance().getMessageHandler().getCallMessageId())) {
                                CallActivityProvider.getInstance().getMessageHandler().onHangup(timeText.getText().toString());
                            }
                        } else {
                            if (null != CallActivityProvider.getInstance().getMessageHandler()) {
                                if (callOut) {
                                    CallActivityProvider.getInstance().getMessageHandler().onNoAnswer();
                                } else {
                                    CallActivityProvider.getInstance().getMessageHandler().onMissed();
                                }
                            }
                        }
                        // In floating-window mode the activity is not finished here.
                        if (!(CallActivityProvider.getInstance().isInFloatWindow())) {
                            canFinish();
                            finish();
                        }
                        break;
                    // Code 607 records a reject and tells the caller they are blocked from video
                    // calls.
                    case 607:
                        if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                            CallActivityProvider.getInstance().getMessageHandler().onReject(false);
                        }
                        ToastUtil.show("你已被对方拉黑，无法视频");
                        finish();
                        break;
                    // Code 622 records do-not-disturb and closes the screen.
                    case 622:
                        if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                            CallActivityProvider.getInstance().getMessageHandler().onDoNotDisturb();
                        }
                        ToastUtil.show("对方设置了免打扰，暂时无法通话！");
                        finish();
                        break;
                    // Code 619 shows the close reason with closeReason 0 and posts event
                    // EVENT_CODE_0104.
                    case 619:
                        closeReason = 0;
                        onLiveClosed("");
                        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0104"));
                        break;
                    case 7:
                        WeihuaInterface.playVoice(2);
                        break;
                    case 101:
                        AppLogs.log(LOG_TAG, "101 正在建立连接");
                        break;
                    // Code 9 is treated as connected. The tips dialog, ring, vibration and voice
                    // stop, and both the provider and this screen switch to talking.
                    case 9:
                        if (tipsDialog != null) {
                            tipsDialog.dismissAllowingStateLoss();
                        }

                        CallActivityProvider.getInstance().setTalking(true);
                        CallUtils.stopRing(VideoChatActivity.this);
                        stopVibrate();
                        WeihuaInterface.stopVoice(2);
                        talking = true;

                        // The room is joined here only for engine types 1 and 2 when the floating
                        // window is off. Otherwise onRoomJoined comes from the live callback's
                        // onRoomReady or from restoreCallState.
                        if ((isFirstEngine() || isSecondEngine()) && !isSmallWindowEnabled()) {
                            AVChatManager.getInstance().setTalking(true);

                            if (AVChatManager.getInstance().getRoomData() != null) {
                                if (liveRoom == null) {
                                    liveRoom = new LiveRoomEntity();
                                }
                                // Every room id in this class goes through
                                // DensityUtils.decodeRoomId before use, so ids compare equal
                                // across broadcasts, messages and tasks.
                                String roomid = AVChatManager.getInstance().getRoomData().getMsgRoomId();
                                liveRoom.roomid = DensityUtils.decodeRoomId(roomid);
                                if (StringUtils2.isNotEmpty(liveRoom.roomid)) {
                                    // This is the only onRoomJoined call that passes true, so the
                                    // talk timer starts only when the connect event arrives here.
                                    onRoomJoined(liveRoom.roomid, true);
                                    AvSignalManager.getInstance().joinRoom(liveRoom.roomid);
                                }
                                CallActivityProvider.getInstance().setLiveRoom(liveRoom);
                            }
                        }
                        // Order matters. The minimize entry is refreshed first because it shows
                        // the guide finger only once the AVC data reports code 9. Then the margins
                        // and the talking controls are set.
                        updateSmallWindowEntry();
                        adjustStatusBarMargins();
                        showTalkingLayout();
                        break;
                    default:
                        break;
                }
            } else if (action.equals(BroadcastActions.ACTION_ROOM_TOKEN)) {
                // The id is decoded before the empty check, so an id that decodes to empty is
                // ignored too.
                String roomid = intent.getStringExtra("roomid");
                roomid = DensityUtils.decodeRoomId(roomid);
                String roomtoken = intent.getStringExtra("roomtoken");
                AppLogs.log(LOG_TAG, "roomid==" + roomid + "roomtoken==" + roomtoken);
                // Both room id and token are required. A broadcast missing either leaves liveRoom
                // untouched.
                if (StringUtils2.isEmpty(roomid) || StringUtils2.isEmpty(roomtoken)) {
                    return;
                }
                if (liveRoom == null) {
                    liveRoom = new LiveRoomEntity();
                }
                liveRoom.roomid = roomid;
                liveRoom.roomtoken = roomtoken;

                // Has no effect unless roomPublished is already true.
                markRoomReady(roomid, roomtoken);
                if (AvSignalManager.getInstance().isConnected()) {
                    AvSignalManager.getInstance().joinRoom(liveRoom.roomid);
                }
                // Engine 2 joins its channel only now, once the token is known.
                if (AVChatManager.getInstance().isBound(2)) {
                    AVChatManager.getInstance().joinChannel();
                }

                // Keeps the provider copy current, so a screen rebuilt from the floating window
                // can restore the room.
                CallActivityProvider.getInstance().setLiveRoom(liveRoom);
            } else if (action.equals(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION)) {
                Logger.info(LOG_TAG, "", "收到广播 ACTION_LIVE_GIFT_ANIMATION");
                LiveGift gift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");

                if (gift != null) {
                    Logger.info(LOG_TAG, "", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空");
                    // The receiver shown in the animation is filled in as the call partner.
                    if (getCallUser() != null) {
                        gift.setGiftReceiverAvatar(getCallUser().getAvatar());
                        gift.setGiftReceiver(StringUtils2.nullToEmpty(getCallUser().getNickname()));
                    }

                    // Sorting rule: a gift with multi "1" and anim_type empty or "0" joins the
                    // combo list. For example, multi "1" with anim_type "0" goes only to
                    // addGiftToList. Any other anim_type, such as "2", goes only to the
                    // special-effect queue below.
                    if (!StringUtils2.isEmpty(gift.getMulti()) && (StringUtils2.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
                        gift.setVersion("3.7.2");
                        giftAnimView.addGiftToList(gift);
                        Logger.info(LOG_TAG, "", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空" + ",video_call_view.video_chat_gift_anim_view.addGiftToList(gift)");
                    }

                    if (!StringUtils2.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                        giftAnimView.specialGifts.add(gift);
                        giftAnimView.playSpecialGift();

                        Logger.info(LOG_TAG, "", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空" + ",特效礼物");
                    } else {
                        Logger.info(LOG_TAG, "", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空" + ",不特效礼物");
                    }
                }
            } else if (BroadcastActions.ACTION_GIFT_LIVE_SEND.equals(intent.getAction())) {
                // Only sends made from the panel set up with setScene("chat_video") in initView
                // are handled.
                String scene = intent.getStringExtra("giftScene");
                if (!"chat_video".equals(scene)) return;

                // Any running combo is reset before the new selection is read.
                giftView.resetCombo();

                int from = intent.getIntExtra("from", 0);
                Logger.info(LOG_TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND  from:" + from);
                // From value 10 only restores the selection and combo counts. Nothing is sent.
                if (from == 10) {
                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    if (gift != null) {
                        giftView.selectedGift = gift;
                    }
                    giftView.multiClickNum = intent.getStringExtra("multiClickNum");
                    giftView.totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                } else {
                    giftView.selectedGift = (Gift) intent.getSerializableExtra("gift");
                    Logger.info(LOG_TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND，获取 gift");
                    if (giftView.selectedGift != null) {
                        Logger.info(LOG_TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND，获取到 gift，不为空");
                        giftView.multiClickNum = intent.getStringExtra("multiClickNum");
                        Logger.info(LOG_TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND，连击礼物的个数：" + giftView.multiClickNum);
                        // Affordability check. With price "10" and multiClickNum "5", 50 gold is
                        // needed, so 40 remaining shows a toast and 60 starts the combo.
                        // Integer.parseInt needs both strings to be plain decimal integers.
                        int lastNum = giftView.getGoldRemains();
                        if (lastNum <= 0 || (lastNum < Integer.parseInt(giftView.selectedGift.getPrice()) * Integer.parseInt(giftView.multiClickNum))) {
                            ToastUtils.show("");
                        } else {
                            giftView.totalMultiGiftNum = StringUtils2.parseInt(giftView.multiClickNum);
                            giftView.startCombo();
                            giftView.sendGift(0, giftView.selectedGift);
                        }
                    } else {
                        ToastUtils.show("");
                    }
                }
            } else if (action.equals(BroadcastActions.ACTION_LIVE_PANEL_INDEX)) {
                // Index 1 reopens the combo progress ring after 2 seconds, but only for a multi
                // gift.
                int index = intent.getIntExtra("index", 0);
                if (index == 1) {
                    Gift selectedGift = giftView.selectedGift;
                    if (selectedGift != null && StringUtils2.isNotEmpty(selectedGift.getMulti())) {
                        if ("1".equals(giftView.selectedGift.getMulti())) {
                            giftView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    giftView.showLinkProgress(100);
                                }
                            }, 2000L);
                        }
                    }
                } else if (index == 4) {
                    getSupportFragmentManager().popBackStack();

                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                    if (fragment != null) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment liveRedpacketDetail = new LiveRedPacketDetail();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacket", currentRedPacket);
                    liveRedpacketDetail.setArguments(bundle);
                    fragmentTransaction.add(R.id.fl_content_container, liveRedpacketDetail, "fl_live_redpacket_detail").addToBackStack("fl_live_redpacket_detail");
                    fragmentTransaction.commitAllowingStateLoss();
                    redPacketState = 5;
                } else if (index == 7 || index == 9) {
                    redPacketState = 0;
                    getSupportFragmentManager().popBackStack();

                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                    if (fragment != null) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }

                    if (pendingRedPackets.size() > 0) {
                        currentRedPacket = pendingRedPackets.get(0);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment redPacketFragment = new LiveRedPacketShowFragment();
                        Bundle arguments = new Bundle();
                        arguments.putSerializable("redPacket", currentRedPacket);
                        arguments.putSerializable("roomid", liveRoom.roomid);
                        redPacketFragment.setArguments(arguments);
                        fragmentTransaction.add(R.id.fl_content_container, redPacketFragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        fragmentTransaction.commitAllowingStateLoss();

                        // The head is removed only after its fragment was committed, so the queue
                        // stays first in, first out.
                        pendingRedPackets.remove(0);
                        redPacketState = 3;
                    }
                }
            } else if (action.equals(BroadcastActions.ACTION_LIVE_GIFT_LINK_ANIMATION)) {
                // A missing process extra defaults to 100, a full ring.
                int process = intent.getIntExtra("process", 100);
                Logger.info(LOG_TAG, "", "收到广播 ACTION_LIVE_GIFT_LINK_ANIMATION，显示礼物动画");

                giftView.showLinkProgress(process);
            } else if (BroadcastActions.ACTION_SEND_SYSTEM_MESSAGE.equals(intent.getAction())) {
                if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                    CallActivityProvider.getInstance().getMessageHandler().sendSystemMessage("", 0, "", 0L);
                }
            } else if (BroadcastActions.ACTION_LIVE_SELECTED_GIFT.equals(intent.getAction())) {
                Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                // Gifts of type "2" only trigger a toast that red packets are not available in
                // this call.
                if (gift != null && "2".equals(gift.getGift_type())) {
                    ToastUtils.show("红包功能暂不可用，发个礼物给TA吧");
                }
            } else if (BroadcastActions.ACTION_RED_PACKET_RECEIVED.equals(intent.getAction())) {
                LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String roomid = intent.getStringExtra("roomid");
                // Packets for any other room, or arriving before a room id is known, are dropped.
                if (liveRoom != null && StringUtils2.isNotEmpty(roomid) && StringUtils2.isNotEmpty(liveRoom.roomid) && roomid.equals(liveRoom.roomid) && liveRedPacket != null) {
                    // Queue rule: while a packet is open (state 3 or 5), new ones wait. In state 0
                    // or 4 the new packet replaces the screen right away.
                    if (redPacketState > 0 && redPacketState != 4) {
                        if (pendingRedPackets != null) {
                            pendingRedPackets.add(liveRedPacket);
                        }
                    } else {
                        // Pops the top back-stack entry and removes any open send-packet fragment
                        // before the received packet is shown.
                        getSupportFragmentManager().popBackStack();
                        Fragment sendFragment = getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
                        if (sendFragment != null) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.remove(sendFragment);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                        currentRedPacket = liveRedPacket;
                        FragmentTransaction showTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment redPacketFragment = new LiveRedPacketShowFragment();
                        Bundle arguments = new Bundle();
                        arguments.putSerializable("redPacket", currentRedPacket);
                        arguments.putSerializable("roomid", liveRoom.roomid);
                        redPacketFragment.setArguments(arguments);
                        showTransaction.add(R.id.fl_content_container, redPacketFragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        showTransaction.commitAllowingStateLoss();
                        redPacketState = 3;
                    }
                }

            } else if (action.equals(BroadcastActions.ACTION_LIVE_WARNING)) {
                String desc = intent.getStringExtra("desc");
                String keyLiveWarningWindow = intent.getStringExtra("key_live_warning_window");

                // The marquee always shows. The blocking dialog only appears when
                // key_live_warning_window is "1".
                showMarquee(desc);
                if ("1".equals(keyLiveWarningWindow)) {
                    showWarningDialog(desc);
                }
            } else if (action.equals(BroadcastActions.ACTION_HANGUP)) {
                endCall();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen-off silences the ring and vibration for an incoming call; the call itself
                // keeps ringing on the signaling side.
                if (!callOut) {
                    CallUtils.stopRing(VideoChatActivity.this);
                    stopVibrate();
                    WeihuaInterface.stopVoice(2);
                }
            }
        }
    };

    /**
     * Main-thread retry loop. Message 1 re-queues itself every 500 ms while the activity is
     * resumed, a push is awaited and the network is down. Once the network is back it only logs.
     */
    private Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AppLogs.log(LOG_TAG, "Handler mHandler:" + msg.what);
            switch (msg.what) {
                case 1:
                    if (!activityPaused && waitingPush) {
                        if (!NetworkUtil.isNetworkAvailable(VideoChatActivity.this)) {
                            scheduleRetry();
                        } else {
                            AppLogs.log(LOG_TAG, "Handler mHandler 准备开始推流");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Used by applyFirstSwap so the camera swap flag flips only once per screen.
     */
    private boolean firstResume = true;

    /**
     * Hides the call controls 10 seconds after they were shown, unless the gift panel is open.
     */
    private Runnable hideComponentsTask = new Runnable() {
        @Override
        public void run() {
            if (!giftPanelShown) {
                Logger.info(LOG_TAG, "", "mRunnable setComponentVisibility" + " 隐藏");
                setComponentVisibility(View.GONE);
            }
        }
    };

    /**
     * Created during construction on the main thread, so it posts to the main looper.
     */
    private Handler uiHandler = new Handler();

    /**
     * Action 123 from the gift animation view carries an ad payload string for showAdDialog. Other
     * actions are ignored.
     */
    private ActionCallback giftCallback = new ActionCallback() {
        @Override
        public void onActionExtra(int action, Object data, Object data2, Object data3) {
            if (action == 123) {
                String message = (String) data;
                showAdDialog(message);
            }
        }

        @Override
        public void onAction(int action, Object data) {
        }
    };

    /**
     * Either 0 (VISIBLE) or 8 (GONE), as last passed to setComponentVisibility. The tap handler
     * and updateCallTime read it.
     */
    private int componentVisibility = 0;

    /**
     * Asks for the overlay permission needed to minimize. On API 23+ the OK button opens the
     * system overlay settings with request code 0, which onActivityResult handles. Older versions
     * need no runtime grant, so it minimizes at once.
     */
    private void showOverlayPermissionDialog() {
        CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(this);
        obdarioDialogs.setTitle("");
        obdarioDialogs.setMessage("开启悬浮窗权限才可收起视频通话并正常使用");
        obdarioDialogs.setButtonText("", "", null);
        obdarioDialogs.setDialogCallback(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialog_pick, CustomObdarioDialogs dialog, Object obj, Object obj2) {
                if (DialogEnum.DialogPick.ok.equals(dialog_pick)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0);
                    } else {
                        enterSmallWindow();
                    }
                }
            }
        });
        obdarioDialogs.show();
    }

    /**
     * Passes receiverId, or an empty string when it is unset, followed by three fixed arguments.
     * The reply arrives in onTaskFinished under REQUEST_ROOM_INFO.
     */
    private void loadRoomInfo() {
        new LiveRoomInfoTask(this, REQUEST_ROOM_INFO).startTask(new String[]{TextUtils.isEmpty(receiverId) ? "" : receiverId, "0", "20", "0"});
    }

    /**
     * Read from the provider each time, so it reflects updateUserInfo and may be null before user
     * info has loaded.
     */
    private UserInfo getCallUser() {
        return CallActivityProvider.getInstance().getCallUser();
    }

    /**
     * Uses the configured video phone-call prompt when present, and a built-in one otherwise.
     */
    private String getVoipTips() {
        return voipConfig != null && !TextUtils.isEmpty(voipConfig.getVideo_voip_tips()) ? voipConfig.getVideo_voip_tips()
                : "对方不在线，是否直接呼叫对方手机号（双方手机号保密）";
    }

    /**
     * Skips dialing when restoreCallState has already resumed a connected or floating call. An
     * outgoing call dials the partner's id, and an incoming call starts the ring and vibration.
     */
    private void startCall() {
        if (restoreCallState()) {
            return;
        }

        if (callOut) {
            String called_userid = "";

            // The loaded user's id is preferred over the intent's called_userid. If both are empty
            // the screen closes instead of dialing.
            if (getCallUser() != null) {
                called_userid = getCallUser().getUserid();
            } else {
                called_userid = calledUserId;
            }

            if (!StringUtils2.isEmpty(called_userid)) {
                // Calls from the match flow use the VIDEO_MATCH call type, and all others use
                // VIDEO.
                SipManager.getInstance().makeCallVideo(called_userid,
                        (fromMatch ? CallTypeEnum.VIDEO_MATCH : CallTypeEnum.VIDEO).getValue(), 1);
            } else {
                finish();
            }
        } else {
            // Match calls ring without vibrating.
            if (!fromMatch) {
                startVibrate();
            }

            // Lets onKeyDown silence this ring with a volume key.
            ringing = true;

            CallUtils.playRing(this, R.raw.ring, true);
        }
    }

    private void autoAnswerIfNeeded() {
        // Auto-answers only incoming match calls when the match config mode is "auto".
        if (isAutoAnswerMatch()) {
            answerCall();
        }
    }

    /**
     * Reports the timeout, then decides whether to offer a phone call. For example, with gold
     * "120" and limit_gold 100, a partner with voip_switch 1 gets the offer. With gold "80", or
     * voip_switch 0, the screen closes.
     */
    private void handleCallNoAnswer() {
        if (CallActivityProvider.getInstance().getMessageHandler() != null) {
            CallActivityProvider.getInstance().getMessageHandler().onTimeout();
        }
        ToastUtil.show("");

        int gold = 0;

        // Empty gold counts as 0. With no VoIP config the limit is also 0, so only the partner's
        // switch decides.
        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold())) {
            gold = Integer.parseInt(ApplicationBase.getUserInfo().getGold());
        }

        int limit = 0;

        if (voipConfig != null) {
            limit = voipConfig.getLimit_gold();
        }

        if (getCallUser() != null && getCallUser().getVoip_switch() == 1 && gold >= limit) {
            showTipsDialog(getVoipTips(), "", 1);
        } else {
            finish();
        }
    }

    /**
     * Reads getCallUser several times, so it needs a loaded user. setUserInfo only calls it after
     * being given a non-null user, and the user is stored in the provider first.
     */
    private void bindUserInfo() {
        giftAnimView.setmUserInfo(getCallUser());
        giftView.setmUserInfo(getCallUser());
        giftLayout.setOnClickListener(this);
        cameraSwitchLayout.setOnClickListener(this);
        answerLayout.setOnClickListener(this);
        hangupLayout.setOnClickListener(this);
        cameraHandleLayout.setOnClickListener(this);
        // Gender "1" picks the male badge drawable, and any other value the female one.
        sexLayout.setBackgroundResource("1".equals(getCallUser().getGender()) ? R.drawable.ms_male_icon_small
                : R.drawable.ms_female_icon_small);
        ageText.setText(getCallUser().getAge());
        ImageLoader.getInstance().displayImage(getCallUser().getAvatar(), avatarView, AVATAR_OPTIONS);
        nicknameView.setText(StringUtils2.nullToEmpty(getCallUser().getNickname()));
        // The caller never sees the answer button.
        if (callOut) {
            answerView.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            callingText.setText("");
        } else {
            callingText.setText("邀请你视频通话...");
        }
    }

    /**
     * Stores talk time and asks for a recent-chat entry, only for match calls whose record has not
     * been saved yet. The event is posted only when no recent message exists for that user.
     */
    private void saveMatchCallRecord() {
        MsUserInfoBean userInfoBean = CallActivityProvider.getInstance().getCallUser();

        if (userInfoBean == null || StringUtils2.isEmpty((userInfoBean.getUserid())) || CallActivityProvider.getInstance().getMessageHandler() == null) {
            return;
        }
        if (fromMatch && !CallActivityProvider.getInstance().getMessageHandler().isRecordSaved()) {
            int time = 0;

            if (CallActivityProvider.getInstance().getCallTimer() != null) {
                // Without a call timer the stored talk time is 0.
                time = CallActivityProvider.getInstance().getCallTimer().talkSeconds;
            }

            CallActivityProvider.getInstance().getMessageHandler().setTalkTime(time);

            RecentMessageDao messageDao = RecentMessageDao.getInstance(UserManager.getInstance().getUserId());

            RecentMessage recentMessage = messageDao.queryByUserId(userInfoBean.getUserid());

            if (null == recentMessage) {
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0059", userInfoBean.getUserid()));
            }
        }
    }

    /**
     * Places the local and remote video containers and hands both to AVChatManager. Called from
     * onCreate before initView, so remoteWindow is still null then and the guard skips it.
     */
    private void initFirstEngineContainers() {
        localContainer = (FrameLayout) findViewById(R.id.mLocalContainer);
        remoteContainer = (RelativeLayout) findViewById(R.id.remote_video_view_container);

        setStatusBarHeight(localContainer);

        localContainer.setVisibility(View.VISIBLE);
        remoteContainer.setVisibility(View.VISIBLE);

        if (remoteWindow != null) {
            remoteWindow.setVisibility(View.GONE);
        }

        AVChatManager.getInstance().addVideoContainer(localContainer);
        AVChatManager.getInstance().addVideoContainer(remoteContainer);
    }

    /**
     * A "KEY_CALL_OPERATE" extra of "answer" answers at once. For an outgoing call that already
     * carries no-money data, the countdown dialog is reopened.
     */
    private void handleCallOperate() {
        String operate = getIntent().getStringExtra("KEY_CALL_OPERATE");

        if (StringUtils2.isNotEmpty(operate)) {
            if ("answer".equals(operate)) {
                answerCall();
            }
        }

        VideoCallBean videoCallBean = CallActivityProvider.getInstance().getVideoCall();

        if (null != videoCallBean) {
            if (videoCallBean.isCallOut()) {
                TalkTimeResult.NoMoneyData noMoneyData = videoCallBean.getNoMoneyData();

                if (null != noMoneyData) {
                    showNoMoneyCountdown(noMoneyData);
                }
            }
        }
    }

    /**
     * Normal launches take call fields from the intent and install a fresh CallMessageHandler.
     * Floating-window restores (small_icon) keep the existing handler and copy the fields from the
     * provider's VideoCallBean.
     */
    private void parseIntent() {
        smallMode = getIntent().getBooleanExtra("small_icon", false);
        voip = getIntent().getBooleanExtra("voip", false);

        if (!smallMode) {
            fromMatch = getIntent().getBooleanExtra("fromMatch", false);
            role = getIntent().getIntExtra("role", -1);
            UserInfo calledUser = (UserInfo) getIntent().getSerializableExtra("userinfo");
            callOut = getIntent().getBooleanExtra("call_out", false);
            calledUserId = getIntent().getStringExtra("called_userid");
            callId = getIntent().getStringExtra("KEY_CALL_ID");

            // The provider reads the same intent, so its state matches these fields.
            CallActivityProvider.getInstance().initFromIntent(getIntent());
            CallActivityProvider.getInstance().setMessageHandler(new CallMessageHandler());
        } else {
            CallActivityProvider.getInstance().setSmallMode(true);

            VideoCallBean videoCallBean = CallActivityProvider.getInstance().getVideoCall();
            if (null != videoCallBean) {
                fromMatch = videoCallBean.isFromMatch();
                role = videoCallBean.getmRole();
                callOut = videoCallBean.isCallOut();
                calledUserId = videoCallBean.getCallingUserid();
                callId = videoCallBean.getCallId();
            }
        }

        // Engine types 1 and 2 force video mode 3 and do their own beauty preview. Other engines
        // only get a BeautyManager when the saved mode is already 3.
        videoMode = BeautyUtils.getVideoMode();
        if (2 != videoMode) {
            skipBeauty = false;
        }

        if (isFirstEngine()) {
            skipBeauty = false;
            videoMode = 3;
        } else if (isSecondEngine()) {
            skipBeauty = false;
            videoMode = 3;
        } else if (videoMode == 3) {
            beautyManager = new BeautyManager(this);
        }

        // Posts event 10003 to the video call service. Any failure to deliver it is ignored.
        try {
            EventBus2.getInstance().post(VideoChatService.class.getName(), new EventMsg(10003, null));
        } catch (Exception e) {}
    }

    /**
     * Connects the provider's timer and room events to this screen. Time updates go to
     * updateCallTime, and room readiness joins the room without starting the timer again.
     */
    private void registerLiveCallback() {
        liveCallback = new LiveEventListener() {
            @Override
            public void onTimeUpdate(String text) {
                VideoChatActivity.this.updateCallTime(text);
            }

            @Override
            public void onRoomReady() {
                // Reads the provider's live room directly, so this callback needs the room to be
                // set before onRoomReady fires.
                if (StringUtils2.isNotEmpty(CallActivityProvider.getInstance().getLiveRoom().roomid)) {
                    onRoomJoined(CallActivityProvider.getInstance().getLiveRoom().roomid, false);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onGiftReceived(LiveGift gift) {

            }

            @Override
            public void onMuteChanged(boolean b) {

            }

            @Override
            public void onVideoStateChanged(boolean videoOn, boolean frontCamera) {

            }

            @Override
            public void onLivePause() {

            }

            @Override
            public void onLiveResume() {

            }
        };

        CallActivityProvider.getInstance().setLiveListener(liveCallback);
    }

    /**
     * Same container setup as initFirstEngineContainers for engine type 2. It also runs before
     * initView, so remoteWindow is still null here.
     */
    private void initSecondEngineContainers() {
        localContainer = (FrameLayout) findViewById(R.id.mLocalContainer);
        remoteContainer = (RelativeLayout) findViewById(R.id.remote_video_view_container);

        setStatusBarHeight(localContainer);

        localContainer.setVisibility(View.VISIBLE);
        remoteContainer.setVisibility(View.VISIBLE);

        if (remoteWindow != null) {
            remoteWindow.setVisibility(View.GONE);
        }

        AVChatManager.getInstance().addVideoContainer(localContainer);
        AVChatManager.getInstance().addVideoContainer(remoteContainer);
    }

    private boolean isFirstEngine() {
        return AVChatManager.getInstance().getEngineType() == 1;
    }

    /**
     * Both the match config mode "auto" and a match origin are required.
     */
    private boolean isAutoAnswerMatch() {
        return "auto".equals(UserConstants.getVideoMatchCfgBean().getMode()) && fromMatch;
    }

    private boolean isSecondEngine() {
        return AVChatManager.getInstance().getEngineType() == 2;
    }

    /**
     * receiverId holds the room id, so this leaves the room currently joined.
     */
    private void exitRoom() {
        new LiveRoomExitTask(this, -1000, callId).startTask(new String[]{receiverId});
    }

    private void notifyCallPageOpened() {
        EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_015", null));
    }

    /**
     * Repeat index 0 loops the pattern until stopVibrate cancels it.
     */
    private void startVibrate() {
        if (vibrator != null) {
            vibrator.vibrate(new long[]{700, 250, 700, 250}, 0); // the voice call screen's ring pattern, looped
        }
    }

    /**
     * While engine 2 is bound, taps within 1500 ms of callStartTime are ignored. For example, a
     * tap 900 ms after initView does nothing, and one at 1600 ms ends the call.
     */
    private void hangup() {
        if (AVChatManager.getInstance().isBound(2)) {
            if (System.currentTimeMillis() - callStartTime < 1500) {
                return;
            } else {
                endCall();
            }
        } else {
            endCall();
        }
    }

    /**
     * Tears down everything the screen owns. The finishing flag is set first so onDestroy and
     * onPause skip their own teardown. The ring, vibration and voice stop, and the receiver is
     * unregistered.
     */
    private void release() {
        finishing = true;
        sActive = false;
        AudioChatService.callingState = "0";

        CallUtils.stopRing(this);
        stopVibrate();
        WeihuaInterface.stopVoice(2);

        if (callReceiver != null) {
            // The receiver is set to null afterwards, so a second release skips unregistering.
            try {
                unregisterReceiver(callReceiver);
            } catch (Exception e) {
            }

            callReceiver = null;
        }

        giftAnimView.release();
        tipsView.stopAnim();

        EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_001", Integer.valueOf(0)));

        // When the user minimized into the floating window, the chat record, match record, room
        // and provider are left intact for the floating call.
        if (isSmallWindowEnabled() && isFinishingByUser) return;
        CallMessageHandler chatECHandler = CallActivityProvider.getInstance().getMessageHandler();
        if (chatECHandler != null) {
            RecentMessage recentMessage = chatECHandler.getRecentMessage();
            if (recentMessage != null) {
                ChatMessageHelper.saveRecentMessage(recentMessage);
                // The recent-list refresh broadcast only goes out for calls that were connected.
                if (talking) ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_RECENT_MESSAGE));
            }
        }

        saveMatchCallRecord();

        // Leaves the signaling room only when connected. Otherwise there is nothing to leave.
        if (liveRoom != null && AvSignalManager.getInstance().isConnected()) {
            AvSignalManager.getInstance().leaveRoom(liveRoom.roomid);
        }

        // The provider is released last, after the record steps above have read its handler and
        // timer.
        CallActivityProvider.getInstance().release();
        SipManager.currentCallId = "";
    }

    /**
     * Re-applies the top margins after connect, when the floating-window state may have changed
     * the offset.
     */
    private void adjustStatusBarMargins() {
        setStatusBarHeight(localContainer);
        setStatusBarHeight(smallMaskLayout);
    }

    /**
     * Clears pending messages first, so at most one retry is queued.
     */
    private void scheduleRetry() {
        retryHandler.removeCallbacksAndMessages(null);
        retryHandler.sendMessageDelayed(retryHandler.obtainMessage(1), 500L);
    }

    /**
     * API 26 and above require a foreground service start. A failure is only printed, and the
     * minimize entry is still refreshed.
     */
    private void startCallService() {
        try {
            Intent intent = new Intent(this, VideoChatService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateSmallWindowEntry();
    }

    /**
     * Without the floating window, the small icons are hidden and the video area takes taps. With
     * it, the small icon takes taps instead. The guide finger shows only on a connected call:
     * config "0" hides it, "1" shows it only when overlay permission is granted, and any other
     * value shows it.
     */
    private void updateSmallWindowEntry() {
        if (!isSmallWindowEnabled()) {
            smallIcon.setVisibility(View.GONE);
            smallIconView.setVisibility(View.GONE);
            videoView.setOnClickListener(this);
        } else {
            smallIcon.setOnClickListener(this);
            videoView.setOnClickListener(null);
            smallIcon.setVisibility(View.VISIBLE);
            smallIconView.setVisibility(View.INVISIBLE);
            handTipView.setVisibility(View.GONE);

            // 接通后按配置显示引导收起小窗的手指动画
            ObdarioAVCData data = AVChatManager.getInstance().getAvcData();
            if (null != data) {
                if (data.getCode() == 9) {
                    AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
                    if ("0".equals(callConfig.getVideo_guide_anim())) {
                        handTipView.setVisibility(View.GONE);
                    } else if ("1".equals(callConfig.getVideo_guide_anim())) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (!Settings.canDrawOverlays(this)) {
                                handTipView.setVisibility(View.GONE);
                            } else {
                                showHandIcon(handTipView);
                            }
                        } else {
                            showHandIcon(handTipView);
                        }
                    } else {
                        showHandIcon(handTipView);
                    }
                }
            }
        }
    }

    /**
     * Needs both the room id and the token. Otherwise it shows a toast and returns false without
     * publishing.
     */
    private boolean publishRoom() {
        if (liveRoom == null
                || StringUtils2.isEmpty(liveRoom.roomtoken)
                || StringUtils2.isEmpty(liveRoom.roomid)
        ) {
            showToast("无法获取房间信息 !");
            return false;
        }

        startPublish();

        markRoomReady(liveRoom.roomid, liveRoom.roomtoken);

        return true;
    }

    private void startPublish() {
        AppLogs.log(LOG_TAG, "startPublish()");
    }

    private void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Dismissing the guide finger stores "1" under common_KEY_VIDEO_CALL_FINGER_CLICKED, so
     * showHandIcon keeps it hidden from then on.
     */
    private void clearTipsAnim(View tipsView) {
        if (tipsView == null)
            return;
        if (tipsView.getVisibility() != View.VISIBLE) {
            return;
        }
        tipsView.clearAnimation();
        tipsView.setVisibility(View.GONE);
        PreferenceHelper.getInstance().putString("common_KEY_VIDEO_CALL_FINGER_CLICKED", "1");
    }

    /**
     * The provider flag flips before the switch, so restoreCallState knows to switch back to the
     * same camera after a rebuild.
     */
    private void toggleCamera() {
        CallActivityProvider.getInstance().setCameraSwitched(!CallActivityProvider.getInstance().isCameraSwitched());

        AVChatManager.getInstance().switchCamera();
    }

    /**
     * On the first call only, flips cameraSwapped from its starting false to true. Later calls
     * leave it alone.
     */
    private void applyFirstSwap() {
        if (firstResume) {
            if (!cameraSwapped) {
                cameraSwapped = true;
            } else {
                cameraSwapped = false;
            }
            firstResume = false;
        }
    }

    /**
     * Needs the floating window enabled and, on API 23+, the overlay permission. isFinishingByUser
     * is set before finish, so release keeps the call state alive for the floating window.
     */
    private void enterSmallWindow() {
        if (!isSmallWindowEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                return;
            }
        }

        isFinishingByUser = true;

        CallActivityProvider.getInstance().showFloatWindow();

        CallUtils.stopRing(this);
        stopVibrate();

        finish();
    }

    /**
     * Looks up views, wires click handlers and the recharge strip, pushes call fields to the
     * helpers, then loads the partner's profile. Must run after parseIntent, because
     * applyCallParams reads the parsed fields.
     */
    private void initView() {
        voipConfig = VoipConfigUtils.getVoipConfig();
        remoteWindow = (FrameLayout) findViewById(R.id.RemoteWindowA);
        setStatusBarHeight(remoteWindow);
        backgroundLayout = (FrameLayout) findViewById(R.id.fl_bg);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        smallIcon = (ImageView) findViewById(R.id.iv_small);
        smallIconView = (ImageView) findViewById(R.id.iv_small_view);
        bigMaskLayout = (RelativeLayout) findViewById(R.id.view_mask_big);
        smallMaskLayout = (RelativeLayout) findViewById(R.id.view_mask_small);
        handTipView = findViewById(R.id.ivImgTips);
        setStatusBarHeight(smallMaskLayout);
        callLayout = (FrameLayout) findViewById(R.id.fl_call_view);
        callLayout.setOnClickListener(this);

        // Resets the hangup guard window to start from view creation.
        setCallStartTime(System.currentTimeMillis());

        marqueeLayout = (FrameLayout) findViewById(R.id.fl_live_marquee);
        videoCallLayout = (RelativeLayout) findViewById(R.id.rel_video_call);
        videoCallLayout.setPadding(0, DensityUtils.getStatusBarHeight(), 0, 0);

        tipsView = (TextViewTipsView) findViewById(R.id.textViewTipsView);
        cameraMaskSwitchView = findViewById(R.id.view_camera_mask_switch);
        cameraMaskSwitchView.setOnClickListener(this);
        connectingText = (TextView) findViewById(R.id.tv_connecting);
        timeText = (TextView) findViewById(R.id.tv_time);
        cameraHandleIcon = (ImageView) findViewById(R.id.iv_camera_handle);
        cameraHandleText = (TextView) findViewById(R.id.tv_camera_handle);

        videoView = findViewById(R.id.view_video);
        videoView.setOnClickListener(this);

        giftView = (CircleGiftMultiView) findViewById(R.id.circleGiftMultiView);
        giftView.setScene("chat_video");
        infoLayout = (RelativeLayout) findViewById(R.id.rel_info);
        answerHangupLayout = (LinearLayout) findViewById(R.id.ll_answer_hangup);
        giftAnimView = (VideoChatGiftAnimView) findViewById(R.id.video_chat_gift_anim_view);
        avatarView = (ImageView) findViewById(com.mianmian.liao.R.id.iv_avatar);
        nicknameView = (TextView) findViewById(com.mianmian.liao.R.id.tv_nickname);
        sexLayout = (RelativeLayout) findViewById(com.mianmian.liao.R.id.rel_user_sex);
        hangupLayout = (LinearLayout) findViewById(R.id.ll_call_hangup);
        answerLayout = (LinearLayout) findViewById(R.id.ll_call_answer);
        cameraHandleLayout = (LinearLayout) findViewById(R.id.ll_camera_handle);
        ageText = (TextView) findViewById(com.mianmian.liao.R.id.tv_user_age);
        callingText = (TextView) findViewById(R.id.tv_calling);
        answerView = findViewById(R.id.view_call_answer);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
        giftView2 = findViewById(R.id.view_gift);
        cameraSwitchLayout = (LinearLayout) findViewById(R.id.ll_call_camera_switch);
        cameraSwitchView = findViewById(R.id.view_call_camera_switch);

        rechargeTipsLayout = (RelativeLayout) findViewById(R.id.rl_recharge_tips);
        rechargeTipsText = (TextView) findViewById(R.id.tv_recharge_tips);
        // Tapping the recharge strip sets closeReason 3. It opens the new charge popup when one is
        // configured, and otherwise the classic popup with popup_conf as JSON, or an empty string
        // when there is none.
        rechargeTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noMoneyData != null) {
                    closeReason = 3;
                    if (StringUtils2.isNotEmpty(noMoneyData.getNew_charge_popup())) {
                        CommonUtils.openNewChargePopup(VideoChatActivity.this, noMoneyData.getNew_charge_popup(), false);
                    } else {
                        CommonUtils.openChargePopup(false, VideoChatActivity.this, noMoneyData.getPopup_conf() == null ? "" : new GsonParse().toJson(noMoneyData.getPopup_conf()), false);
                    }
                }
            }
        });

        applyCallParams();

        // The profile comes from the provider when it has an avatar, then from the local cache,
        // and otherwise from the server via loadCalledUserInfo.
        if (getCallUser() != null && !TextUtils.isEmpty(getCallUser().getAvatar())) {
            updateUserInfo(getCallUser());
        } else {
            UserInfo userInfo = userCache.getUserInfo(calledUserId);
            if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar())) {
                loadCalledUserInfo();
            } else {
                updateUserInfo(userInfo);
            }
        }
    }

    /**
     * Casts the params to RelativeLayout.LayoutParams, so the view's parent must be a
     * RelativeLayout. With the floating window enabled the margin is 12 dp less. For example, a 24
     * dp status bar gives a 12 dp top margin instead of 24.
     */
    private void setStatusBarHeight(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int floatWindowOffset = CallActivityProvider.isFloatWindowEnabled() ? DensityUtils.dp2px(this, 12) : 0;
        layoutParams.topMargin = DensityUtils.getStatusBarHeight() - floatWindowOffset;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Stays hidden once the user has dismissed it. Otherwise it slides 10 dp right and back every
     * 500 ms, repeating without end (repeat count -1).
     */
    private void showHandIcon(View view) {
        if ("1".equals(PreferenceHelper.getInstance().getString("common_KEY_VIDEO_CALL_FINGER_CLICKED", ""))) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                    new float[]{0.0F, DensityUtils.dp2px(this, 10), 0.0F});
            animator.setRepeatCount(-1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator);
            animatorSet.setDuration(500L);
            animatorSet.start();
        }
    }

    /**
     * Hops to the UI thread so background callbacks can show a toast.
     */
    private void showToast(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(content);
            }
        });
    }

    /**
     * Without both permissions, it opens the permission screen for result 9911 and starts ringing
     * meanwhile; onActivityResult continues from there. With both, RxPermissions confirms the
     * grant. A grant sets up the engine path and starts the call, and a denial ends the call.
     */
    private void requestMediaPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (!PermissionUtils.hasPermissions(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation(this, 9911);
            ringing = true;
            CallUtils.playRing(this, R.raw.ring, true);
            return;
        }
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean granted) {
                // Recorded before branching, so minimize and the beauty preview are allowed as
                // soon as this runs.
                hasMediaPermission = granted;
                if (granted) {
                    if (isFirstEngine()) {
                        if (remoteWindow != null) {
                            remoteWindow.setVisibility(View.GONE);
                        }

                        applyFirstSwap();

                        if (firstResume) {
                            if (!cameraSwapped) {
                                cameraSwapped = true;
                            } else {
                                cameraSwapped = false;
                            }
                            firstResume = false;
                        }

                        startCall();
                    } else if (isSecondEngine()) {
                        if (remoteWindow != null) {
                            remoteWindow.setVisibility(View.GONE);
                        }

                        applyFirstSwap();

                        if (firstResume) {
                            if (!cameraSwapped) {
                                cameraSwapped = true;
                            } else {
                                cameraSwapped = false;
                            }
                            firstResume = false;
                        }

                        startCall();
                    } else {
                        // For other engines the call starts before the swap flag is flipped.
                        startCall();

                        applyFirstSwap();
                    }
                } else {
                    // A denied permission rejects or cancels the call and closes the screen.
                    endCall();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * Shows a retention dialog instead of hanging up when the config switch is "1" and the talk so
     * far is shorter than talk_time. For example, talk_time "60" and talkDuration 20 shows it. At
     * 75 it returns false and the caller hangs up. Returning true tells onClick to skip the
     * hangup.
     */
    private boolean showHangupRetainDialog() {
        if (getCallTimer() == null)
            return false;

        if (talking && PingHelper.talkDuration != 0L) {
            AfterBean.TalkHangupRetainConf talkHangupRetainConf = ApplicationBase.getAfterBean().getTalk_hangup_retain_conf();
            if (talkHangupRetainConf != null && talkHangupRetainConf.getPopup_info() != null
                    && "1".equals(talkHangupRetainConf.getSwitchX()) && !isFinishing() && !isDestroyed()
                    && PingHelper.talkDuration < StringUtils2.parseInt(talkHangupRetainConf.getTalk_time())) {
                CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(this);
                obdarioDialogs.setCanceledOnTouchOutside(false);
                obdarioDialogs.setCancelable(false);
                obdarioDialogs.setTitle(StringUtils2.nullToEmpty(talkHangupRetainConf.getPopup_info().getText()));
                obdarioDialogs.setMessage(StringUtils2.nullToEmpty(talkHangupRetainConf.getPopup_info().getContent()));

                // The dialog only gets buttons and a callback when exactly two button configs
                // exist.
                if (talkHangupRetainConf.getPopup_info().getButton() != null
                        && talkHangupRetainConf.getPopup_info().getButton().size() == 2) {
                    // Button index 1 becomes the first text and index 0 the second. Only the
                    // cancel pick hangs up.
                    obdarioDialogs.setButtonText(talkHangupRetainConf.getPopup_info().getButton().get(1).getText(),
                            talkHangupRetainConf.getPopup_info().getButton().get(0).getText(), "");
                    obdarioDialogs.setDialogCallback(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick dialog_pick, CustomObdarioDialogs dialog, Object obj, Object obj2) {
                            if (DialogEnum.DialogPick.cancel.equals(dialog_pick)) {
                                hangup();
                            }
                        }
                    });
                }
                obdarioDialogs.show();

                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first fragment that is not one of Glide's internal fragments, and pops one
     * back-stack entry. Returns false when there is none.
     */
    private boolean popTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && !fragment.getClass().getName().contains("glide")) {
                    getSupportFragmentManager().popBackStack();
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Pushes the parsed fields through their setters. setUserInfo binds the profile views and may
     * auto-answer.
     */
    private void applyCallParams() {
        setFromMatch(fromMatch);
        setCallOut(callOut);
        setCalledUserId(calledUserId);
        setUserInfo(getCallUser());
        setCallId(callId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Answers through the signaling layer. The connect event then arrives as code 9 in
     * callReceiver.
     */
    public void answerCall() {
        WeihuaInterface.videoAnswerCall(200, 1);
    }

    /**
     * Delegates to the provider's static setting. The float icon, the hand tip and the release
     * shortcut all depend on it.
     */
    public boolean isSmallWindowEnabled() {
        return CallActivityProvider.isFloatWindowEnabled();
    }

    /**
     * release runs after super.finish, so teardown happens even when the activity is already going
     * away. finishing is set again here even though release has already set it.
     */
    @Override
    public void finish() {
        super.finish();
        release();
        finishing = true;
    }

    /**
     * Only acts for outgoing calls. It hangs up signaling, records a cancel and closes the screen.
     */
    public void cancelOutgoingCall() {
        if (callOut) {
            WeihuaInterface.endCall(2);
            if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                CallActivityProvider.getInstance().getMessageHandler().onCancel(false);
            }
            finish();
        }
    }

    /**
     * Falls back to the SIP layer's current call id when none was passed in, and logs that.
     */
    public void reportNoResponse() {
        if (StringUtils2.isEmpty(callId)) {
            callId = SipManager.currentCallId;
            ErrorLogger.log("CallID为空跟踪记录", "=====================视频通话callId为空,使用缓存:" + callId);
        }
        // The last argument tags the report as "video_match" or "video".
        new NoResponseReportTask(this, this, callId).startTask(new String[]{ApplicationBase.getLoginUser().getUserid(), "", calledUserId, "private", fromMatch ? "video_match" : "video"});
    }

    public int getComponentVisibility() {
        return componentVisibility;
    }

    public PingHelper getCallTimer() {
        return CallActivityProvider.getInstance().getCallTimer();
    }

    /**
     * Passes the called id and the two stored location values, index 1 first. The result arrives
     * in onTaskFinished as action 2.
     */
    public void loadCalledUserInfo() {
        Double[] location = ApplicationBase.getLocation();
        new UserInfoTask(this, 2).startTask(new String[]{String.valueOf(calledUserId), String.valueOf(location[1]), String.valueOf(location[0])});
    }

    /**
     * Both masks are cleared first, which also removes the big mask's child views. Then the
     * camera-off flags ("1" is off) are mapped to the two masks. Unswapped, the own flag drives
     * the big mask and the partner's flag the small one; swapped, the roles reverse. Values other
     * than "0" or "1" leave a mask hidden.
     */
    public void updateMasks() {
        AppLogs.log("Ryan", "handleMask--ownMaskShow==" + VideoCallView.ownMaskShow);

        setBigMaskVisibility(8);
        smallMaskLayout.setVisibility(View.GONE);

        if (!cameraSwapped) {
            if ("0".equals(VideoCallView.ownMaskShow)) {
                setBigMaskVisibility(8);
            } else if ("1".equals(VideoCallView.ownMaskShow)) {
                setBigMaskVisibility(0);
            }

            if ("0".equals(VideoCallView.otherMaskShow)) {
                smallMaskLayout.setVisibility(View.GONE);
            } else if ("1".equals(VideoCallView.otherMaskShow)) {
                smallMaskLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if ("0".equals(VideoCallView.otherMaskShow)) {
                setBigMaskVisibility(8);
            } else if ("1".equals(VideoCallView.otherMaskShow)) {
                setBigMaskVisibility(0);
            }

            if ("0".equals(VideoCallView.ownMaskShow)) {
                smallMaskLayout.setVisibility(View.GONE);
            } else if ("1".equals(VideoCallView.ownMaskShow)) {
                smallMaskLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hangupCall() {
        endCall();
    }

    /**
     * An incoming call not yet answered is rejected. Otherwise the call is hung up and logged: as
     * a cancel when the caller hangs up before connect, and as a hangup with duration when
     * connected. The callee also leaves the room. Every path finishes the screen.
     */
    public void endCall() {
        //正在被叫
        if (!callOut && !talking) {
            WeihuaInterface.answerCall(486, 2);
            if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                CallActivityProvider.getInstance().getMessageHandler().onReject(false);
            }
        } else {
            WeihuaInterface.endCall(2);
            //主动呼出通话未接通和正在通话
            if (callOut && !talking) {
                if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                    CallActivityProvider.getInstance().getMessageHandler().onCancel(false);
                }
            } else if (talking) {
                String callTime = "";
                // An empty duration text is passed as an empty string.
                if (!TextUtils.isEmpty(timeText.getText().toString())) {
                    callTime = timeText.getText().toString();
                }
                if (null != CallActivityProvider.getInstance().getMessageHandler() && StringUtils2.isNotEmpty(CallActivityProvider.getInstance().getMessageHandler().getCallMessageId())) {
                    CallActivityProvider.getInstance().getMessageHandler().onHangup(callTime);
                }
                // Saves a local call record of type 16 with the shown duration for the partner.
                if (getCallUser() != null && !TextUtils.isEmpty(getCallUser().getUserid())) {
                    ChatMessageHelper.saveCallRecord(getCallUser().getUserid(), 16, callTime);
                }
            }
            if (!callOut) {
                exitRoom();
            }
        }
        finish();
    }

    /**
     * Every action handled in callReceiver is listed here. A new branch there also needs its
     * action added.
     */
    public void registerCallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_CALLING_STATE);
        intentFilter.addAction(BroadcastActions.ACTION_ROOM_TOKEN);
        intentFilter.addAction(BroadcastActions.ACTION_GIFT_LIVE_SEND);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_PANEL_INDEX);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_WARNING);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_GIFT_LINK_ANIMATION);
        intentFilter.addAction(BroadcastActions.ACTION_RED_PACKET_RECEIVED);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
        intentFilter.addAction(BroadcastActions.ACTION_SEND_SYSTEM_MESSAGE);
        intentFilter.addAction(BroadcastActions.ACTION_HANGUP);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_SELECTED_GIFT);
        ContextCompat.registerReceiver(this, callReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * If the screen is already closing, it records closeReason 1 and shows the close reason
     * instead of the dialog. Otherwise confirming opens the recharge screen.
     */
    public void showNoMoneyDialog() {
        if (isFinishing() || isDestroyed()) {
            closeReason = 1;
            CommonUtils.showCloseReason(this, "");
            return;
        }
        LiveTipsFragmentDialog tipsDialog = new LiveTipsFragmentDialog();
        tipsDialog.setTitleText("");
        tipsDialog.setContentText("亲，你余额不足！");
        tipsDialog.setOkText("");
        tipsDialog.setCancelText("");
        tipsDialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String s) {
                CommonUtils.openRechargeActivity(VideoChatActivity.this);
            }

            @Override
            public void cancel() {
            }
        });
        tipsDialog.show(fragmentManager.beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Request 9911 comes from the permission screen: canceled (0) ends the call, and OK (-1)
     * re-checks permissions and answers. Request 0 comes from the overlay settings and minimizes
     * only if the permission was granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0 && requestCode == 9911) {
            endCall();
        } else if (resultCode == -1 && requestCode == 9911) {
            requestMediaPermissions();
            answerCall();
        } else if (requestCode == 0 && Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtils.show("");
            } else {
                ToastUtils.show("");
                enterSmallWindow();
            }
        }
    }

    /**
     * super is never called, so Back only closes the top overlay fragment and never leaves the
     * call screen.
     */
    @Override
    public void onBackPressed() {
        if (popTopFragment()) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the video toggles the controls while talking. Showing them schedules an
            // auto-hide in 10 seconds, and hiding them cancels it.
            case R.id.fl_call_view:
                if (talking) {
                    if (getComponentVisibility() == 0) {
                        Logger.info(LOG_TAG, "", "isCalling setComponentVisibility" + " 隐藏");
                        setComponentVisibility(View.GONE);
                        uiHandler.removeCallbacks(hideComponentsTask);
                        AppLogs.log(LOG_TAG, "View.GONE");
                    } else {
                        Logger.info(LOG_TAG, "", "isCalling setComponentVisibility" + " 显示");
                        setComponentVisibility(View.VISIBLE);
                        uiHandler.postDelayed(hideComponentsTask, 10000L);
                        AppLogs.log(LOG_TAG, "View.VISIBLE");
                    }
                }
                break;
            case R.id.iv_small:
                // Ignored after the user already minimized. Also ignored for 2 seconds after a
                // restored camera switch, to let the camera settle.
                if (isFinishingByUser) return;

                if (CallActivityProvider.getInstance().isCameraSwitched() && System.currentTimeMillis() - CallActivityProvider.getInstance().getCameraSwitchTime() < 2000L) {
                    ToastUtil.showShort("");
                    return;
                }

                clearTipsAnim(handTipView);
                HashMap<String, Object> mobPushData = new HashMap<>();
                mobPushData.put("common_key", talking ? "video_calling" : "video");
                UmengTracker.onEvent(UmengTracker.CALL_SMALL, mobPushData);
                tryEnterSmallWindow(false);
                break;
            case R.id.ll_call_answer:
                if (System.currentTimeMillis() - lastAnswerClickTime > 2000L) {
                    lastAnswerClickTime = System.currentTimeMillis();
                    answerCall();
                }
                break;
            case R.id.ll_call_camera_switch:
                toggleCamera();
                break;
            case R.id.ll_call_hangup:
                if (showHangupRetainDialog()) {
                    return;
                }
                hangup();
                break;
            case R.id.ll_camera_handle:
            // The own camera-off flag toggles. An empty flag counts as on, so the first tap turns
            // the camera off. The new state is then sent to the partner and the masks are redrawn.
            case R.id.view_camera_mask_switch:
                if (!StringUtils2.isEmpty(VideoCallView.ownMaskShow) && !"1".equals(VideoCallView.ownMaskShow)) {
                    cameraHandleIcon.setImageResource(R.drawable.selector_video_camera_open);
                    cameraHandleText.setText("");
                    VideoCallView.ownMaskShow = "1";
                    AVChatManager.getInstance().muteLocalVideo();
                } else {
                    cameraHandleIcon.setImageResource(R.drawable.selector_video_camera_close);
                    cameraHandleText.setText("");
                    VideoCallView.ownMaskShow = "0";
                    AVChatManager.getInstance().unmuteLocalVideo();
                }

                CallActivityProvider.getInstance().onCameraStateChanged();
                if (null != CallActivityProvider.getInstance().getMessageHandler()) {
                    CallActivityProvider.getInstance().getMessageHandler().sendSystemMessage("", 0, "", 0L);
                }

                updateMasks();
                break;
            case R.id.ll_gift:
                // Needs the room id. Before a room is joined the gift button does nothing.
                if (TextUtils.isEmpty(receiverId)) {
                    return;
                }
                FragmentUtils.showGiftDialog(Boolean.valueOf(true), fragmentManager, R.id.fl_container, receiverId, "", ApplicationBase.getUserInfo().getUserid(), ApplicationBase.getUserInfo(), getCallUser(), "", new ActionCallback() {
                    @Override
                    public void onAction(int action, Object data) {
                        // Action 1 reports the panel's open state and action 117 reports an
                        // insufficient balance.
                        if (action == 1) {
                            giftPanelShown = (Boolean) data;
                        }
                    }

                    @Override
                    public void onActionExtra(int action, Object data, Object data2, Object data3) {
                        if (action == 117) {
                            showNoMoneyDialog();
                        }
                    }
                });
                giftPanelShown = true;
                break;
            default:
                break;
        }
    }

    /**
     * Order matters. parseIntent sets fromMatch before the engine preview, initView must precede
     * startCallService and initFragmentManager, which use its views, and the receiver is
     * registered before permissions can start the call.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultSetupEnabled = false;
        DensityUtils.initWindow(this);

        setContentView(R.layout.actvity_video_chat);

        sActive = true;
        ActivityStack.chatListeners.add(this);

        ActivityHelper.setup(this);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        AVChatManager.getInstance().init();

        CallActivityProvider.getInstance().init(ApplicationBase.appContext);

        parseIntent();

        if (isFirstEngine()) {
            initFirstEngineContainers();
            // Match calls start the beauty preview right away. Other calls wait for onResume after
            // the permission grant.
            if (fromMatch) {
                BeautyLevelData levelData = BeautyUtils.getBeautyLevel();
                BeautyUtils.setBeautyMode(3);
                AVChatManager.getInstance().startLocalPreview(null, levelData);
            }
        } else if (isSecondEngine()) {
            initSecondEngineContainers();
            if (fromMatch) {
                BeautyLevelData levelData = BeautyUtils.getBeautyLevel();
                BeautyUtils.setBeautyMode(3);
                AVChatManager.getInstance().startBeautyPreview(levelData, true);
            }
        }

        initView();

        startCallService();

        registerLiveCallback();

        registerCallReceiver();

        requestMediaPermissions();

        notifyCallPageOpened();

        initFragmentManager(getSupportFragmentManager());

        handleCallOperate();

        replaySmallModeGift();

        // When call_no_push is "1", receipt of the call is confirmed from here.
        if ("1".equals(ApplicationBase.getAfterBean().getCall_no_push())) {
            //开启了客户端主动确收的，在这里回执
            ActivityStack.getInstance().confirmReceipt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs release only if finish did not already do so.
        if (!finishing) {
            release();
        }
        ActivityStack.chatListeners.remove(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A volume key silences an incoming ring without rejecting the call and consumes the key.
        // Otherwise the volume changes as usual.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (!callOut && !talking && ringing) {
                ringing = false;
                CallUtils.stopRing(VideoChatActivity.this);
                stopVibrate();
                WeihuaInterface.stopVoice(2);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // EVENT_CODE_0101 carries no-money data and is only shown to the caller. EVENT_CODE_0106
        // hides the recharge strip for good.
        if ("EVENT_CODE_0101".equals(eventMessage.getCode())) {
            if (!callOut) {
                return;
            }
            if (eventMessage.getData() instanceof TalkTimeResult.NoMoneyData) {
                showNoMoneyCountdown((TalkTimeResult.NoMoneyData) eventMessage.getData());
            }
        } else if ("EVENT_CODE_0106".equals(eventMessage.getCode())) {
            hideRechargeTips();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        setPaused(true);
        // Leaving the screen during a call tries to minimize into the floating window. Passing
        // true suppresses the overlay-permission dialog.
        if (!finishing) {
            tryEnterSmallWindow(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setPaused(false);
        AppLogs.log(LOG_TAG, "onResume");
        // Non-match calls start the engine's beauty preview once, after permission is granted.
        // Match calls did this already in onCreate.
        if (hasMediaPermission && isFirstEngine() && !fromMatch) {
            BeautyLevelData levelData = BeautyUtils.getBeautyLevel();
            BeautyUtils.setBeautyMode(3);
            if (!beautyApplied) {
                beautyApplied = true;
                AVChatManager.getInstance().startLocalPreview(null, levelData);
            }
        } else if (hasMediaPermission && isSecondEngine() && !fromMatch) {
            BeautyLevelData levelData = BeautyUtils.getBeautyLevel();
            BeautyUtils.setBeautyMode(3);
            if (!beautyApplied) {
                beautyApplied = true;
                AVChatManager.getInstance().startBeautyPreview(levelData, true);
            }
        }

        CommonUtils.checkRecharge((Context) this);
        // An incoming call with no AVC data on resume is treated as already hung up by the other
        // side, and the screen closes once.
        if (!callOut) {
            if (!finishedOnResume && AVChatManager.getInstance().getAvcData() == null) {
                finish();
                finishedOnResume = true;
                ErrorLogger.log("", "视频通话对方已经挂断");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only when the whole app went to background does it clear the foreground flag and report.
        if (DensityUtils.isAppBackground(ApplicationBase.appContext)) {
            ApplicationBase.isForeground = false;
            ActivityReporter.report(this);
        }
    }

    public void showVoipDialog() {
        showTipsDialog(getVoipTips(), "", 1);
    }

    /**
     * After a rebuild from the floating window, replays the gift the provider held. It runs in a
     * post so the anim view is laid out. The view is unpaused first so it plays, and the pending
     * flag is cleared either way.
     */
    public void replaySmallModeGift() {
        if (!smallMode) return;

        giftAnimView.post(new Runnable() {
            @Override
            public void run() {
                LiveGift gift = CallActivityProvider.getInstance().getPendingGift();
                if (ListUtils.isNull(gift)) return;

                if (CallActivityProvider.getInstance().hasPendingGift()) {
                    if (gift != null && !StringUtils2.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                        setActivityPaused(false);
                        giftAnimView.specialGifts.add(gift);
                        giftAnimView.playSpecialGift();
                    }

                    if (gift != null && !StringUtils2.isEmpty(gift.getMulti()) && (StringUtils2.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
                        setActivityPaused(false);
                        giftAnimView.addGiftToList(gift);
                    }
                }

                CallActivityProvider.getInstance().setHasPendingGift(false);
            }
        });
    }

    /**
     * Hides the caller info and shows the in-call buttons. The camera toggle moves to the right
     * edge, below the video view, 42 dp from the right. Passing 0 to addRule clears the centering
     * and ABOVE rules.
     */
    public void showTalkingLayout() {
        infoLayout.setVisibility(View.GONE);
        giftLayout.setVisibility(View.VISIBLE);
        giftView2.setVisibility(View.VISIBLE);
        hangupLayout.setVisibility(View.VISIBLE);
        cameraSwitchLayout.setVisibility(View.VISIBLE);
        cameraSwitchView.setVisibility(View.VISIBLE);
        cameraHandleLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraHandleLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ABOVE, 0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.view_video);
        layoutParams.rightMargin = DensityUtils.dp2px(this, 42);
        layoutParams.topMargin = DensityUtils.dipToPx(this, 9.0F);
        cameraHandleLayout.setLayoutParams(layoutParams);

        if (!callOut) {
            answerLayout.setVisibility(View.GONE);
            answerView.setVisibility(View.GONE);
        }

        CallActivityProvider.getInstance().onTalkingLayoutShown();

        // Controls auto-hide 10 seconds after the talking layout appears.
        uiHandler.postDelayed(hideComponentsTask, 10000L);
    }

    public void hideRechargeTips() {
        answerCallPending = true;
        updateRechargeTips();
    }

    /**
     * The remaining time is derived from the countdown end time. For example, with 30 seconds set
     * at start, 12 s later diffSeconds is 18 and the strip shows "18"; at 0 or below the strip
     * hides. Integer division drops fractions, so 0.9 s left already hides it.
     */
    public void updateRechargeTips() {
        if (answerCallPending) {
            if (rechargeTipsLayout != null) {
                rechargeTipsLayout.setVisibility(View.GONE);
                return;
            }
        }

        if (noMoneyData == null) {
            return;
        }

        long diffSeconds = (noMoneyData.getEndTime() - System.currentTimeMillis()) / 1000L;

        if (rechargeTipsLayout != null) {
            if (diffSeconds > 0L) {
                rechargeTipsLayout.setVisibility(View.VISIBLE);
                rechargeTipsText.setText(diffSeconds + "");
            } else {
                rechargeTipsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when the call was resumed, so startCall does not dial again. Code 9 rebuilds
     * the talking state, rebinding the remote video and the room. Otherwise small mode resumes
     * ringing or the voice prompt. A fresh call returns false.
     */
    public boolean restoreCallState() {
        ObdarioAVCData data = AVChatManager.getInstance().getAvcData();
        updateSmallWindowEntry();

        if (data != null && data.getCode() == 9) {
            if (tipsDialog != null) {
                tipsDialog.dismissAllowingStateLoss();
            }

            CallUtils.stopRing(VideoChatActivity.this);
            stopVibrate();
            WeihuaInterface.stopVoice(2);

            liveRoom = CallActivityProvider.getInstance().getLiveRoom();

            // The room id becomes receiverId, so gifts work right away after a restore.
            if (liveRoom != null)
                receiverId = liveRoom.roomid;

            if (isFirstEngine() || isSecondEngine()) {
                AVChatManager.getInstance().setTalking(true);
                if (isFirstEngine()) {
                    AVChatManager.getInstance().getFirstEngine().setupRemoteVideo(data.getUid());
                }
                if (isSecondEngine()) {
                    AVChatManager.getInstance().getSecondEngine().setupRemoteVideo(data.getUid(), true);
                }
                if (liveRoom != null) {
                    onRoomJoined(liveRoom.roomid, false);
                }

                // A camera switched before minimizing is switched again on engine 1. The switch
                // time is stamped, which makes the small icon ignore taps for 2 seconds.
                if (CallActivityProvider.getInstance().isCameraSwitched()) {
                    if (isFirstEngine()) {
                        AVChatManager.getInstance().switchCamera();
                    }

                    CallActivityProvider.getInstance().setCameraSwitchTime(System.currentTimeMillis());
                }
            }

            showTalkingLayout();

            noMoneyData = CallActivityProvider.getInstance().getVideoCall().getNoMoneyData();

            updateRechargeTips();

            talking = true;

            return true;
        }

        if (smallMode) {
            if (voip) {
                setPaused(false);
                showVoipDialog();
            }

            updateMasks();

            if (callOut) {
                WeihuaInterface.playVoice(2);
            } else {
                ringing = true;

                if (!fromMatch) {
                    startVibrate();
                }
                CallUtils.playRing(this, R.raw.ring, true);
            }
            return true;
        }

        return false;
    }

    /**
     * Flips roomReady once. It needs roomPublished plus a non-empty id and token, and later calls
     * change nothing.
     */
    private void markRoomReady(String roomid, String roomtoken) {
        if (roomPublished && !TextUtils.isEmpty(roomid)
                && !TextUtils.isEmpty(roomtoken) && !roomReady) {
            roomReady = true;
        }
    }

    /**
     * Minimizes only when the provider allows it and media permission was granted. On API 23+
     * without the overlay permission, it asks only when the user tapped, never when the screen
     * merely paused.
     */
    private void tryEnterSmallWindow(boolean background) {
        if (!CallActivityProvider.getInstance().canMinimize() || !hasMediaPermission) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                if (background == false) showOverlayPermissionDialog();
                return;
            }
            enterSmallWindow();
        } else {
            enterSmallWindow();
        }
    }

    /**
     * Updates the field and also tells the gift animation view.
     */
    private void setPaused(boolean b) {
        activityPaused = b;
        setActivityPaused(activityPaused);
    }

    /**
     * Runs on the UI thread because timer ticks may come from elsewhere. The time text is not
     * re-shown while controls are hidden (8). Each pass while hidden adds a one-shot layout
     * listener that sets the danmaku top margin to the time text's screen Y.
     */
    private void updateCallTime(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timeText.getVisibility() != View.VISIBLE) {
                    if (8 != componentVisibility) {
                        timeText.setVisibility(View.VISIBLE);
                    }

                    timeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            timeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int[] location = new int[2];
                            timeText.getLocationOnScreen(location);

                            giftAnimView.setDanmakuTopMargin(location[1]);
                        }
                    });
                }

                timeText.setText(content);
                // Each tick also refreshes the recharge strip and the no-money dialog, so both
                // count down with the talk timer.
                updateRechargeTips();
                if (liveListener != null) {
                    liveListener.onTick();
                }
            }
        });
    }

    private void showAdDialog(final String data) {
        LiveAdFragmentDialog liveAdFragmentDialog = new LiveAdFragmentDialog();
        liveAdFragmentDialog.setAdData(data);
        liveAdFragmentDialog.show(fragmentManager.beginTransaction(), "LiveAdFragmentDialog");
    }

    /**
     * A blocking warning with only an OK button. Outside taps and Back do not close it.
     */
    private void showWarningDialog(String desc) {
        CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(this);
        obdarioDialogs.setMessage(desc);
        obdarioDialogs.setTitle("");
        obdarioDialogs.setCanceledOnTouchOutside(false);
        obdarioDialogs.setCancelable(false);
        obdarioDialogs.setButtonText("", "", "");
        obdarioDialogs.setDialogType(DialogEnum.DialogType.ok);
        obdarioDialogs.show();
    }

    /**
     * Loads the partner's avatar and blurs it with radius 7 for the call background. A failed load
     * leaves the background unchanged.
     */
    private void loadBlurBackground(String imageUrl) {
        ImageLoader.getInstance().loadImage(TextUtils.isEmpty(imageUrl) ? "" : imageUrl, AvatarImageOptions.BLUR_OPTIONS, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    Bitmap blurred = BitmapUtils.blur(ApplicationBase.appContext, bitmap, 7);
                    backgroundView.setImageBitmap(blurred);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    public void setCallOut(boolean callOut) {
        this.callOut = callOut;
    }

    public void setFromMatch(boolean fromMatch) {
        // Logs the previous value, before the assignment.
        AppLogs.log("Ryan", "fromMatch=setMatch=" + this.fromMatch);
        this.fromMatch = fromMatch;
    }

    public void setActivityPaused(boolean paused) {
        activityPaused = paused;
        giftAnimView.setmIsActivityPaused(paused);
    }

    /**
     * Showing the mask adds a blurred avatar, a dim overlay and a caption as new children. Hiding
     * removes them. updateMasks always hides first, so only one set of children is built.
     */
    public void setBigMaskVisibility(int visibility) {
        bigMaskLayout.setVisibility(visibility);

        if (View.VISIBLE == visibility) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bigMaskLayout.addView(imageView);
            ImageLoader2.getInstance().loadBlur(this, StringUtils2.toImageUrl(ApplicationBase.getUserInfo().getAvatar()), imageView, 25);

            View greyView = new View(this);
            greyView.setBackgroundResource(R.color.black_background_80);
            bigMaskLayout.addView(greyView);

            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(textParams);
            textView.setText("对方已关闭摄像头");
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(15.0F);
            bigMaskLayout.addView(textView);
        } else {
            bigMaskLayout.removeAllViews();
        }
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCalledUserId(String calledUserId) {
        this.calledUserId = calledUserId;
    }

    /**
     * Also gives the room id to the message handler and the gift view, so messages and gifts
     * target this room.
     */
    public void setReceiverId(String roomid) {
        receiverId = roomid;
        if (CallActivityProvider.getInstance().getMessageHandler() != null) {
            CallActivityProvider.getInstance().getMessageHandler().setRoomId(roomid);
        }
        this.giftView.setmReceiverId(roomid);
    }

    /**
     * The content argument is ignored. An empty close reason is shown.
     */
    public void onLiveClosed(String content) {
        CommonUtils.showCloseReason(this, "");
    }

    /**
     * The provider is updated first, because the blurred background and applyCallParams read the
     * user back through getCallUser.
     */
    private void updateUserInfo(UserInfo userInfo) {
        CallActivityProvider.getInstance().setCallUser(userInfo);
        try {
            EventBus2.getInstance().post(VideoChatService.class.getName(), new EventMsg(10006, null));
        } catch (Exception e) {}

        loadBlurBackground(getCallUser().getAvatar());

        applyCallParams();
    }

    /**
     * Does nothing while paused. For action 1, confirming opens the voice call screen in
     * direct-phone mode for the partner and ends this call, while cancel only ends it.
     */
    private void showTipsDialog(String content, String serverCall, final int action) {
        if (activityPaused)
            return;

        CallActivityProvider.getInstance().onTipsShown();

        tipsDialog = new LiveTipsFragmentDialog();
        tipsDialog.setTitleText("");
        tipsDialog.setContentText(content);
        tipsDialog.setCancelOutside(false);
        tipsDialog.setOkText("");
        tipsDialog.setCancelText(serverCall);
        tipsDialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String s) {
                if (action == 1) {
                    if (null != getCallUser()) {
                        Intent intent = new Intent(VideoChatActivity.this, AudioChatActivity.class);
                        AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
                        bean.setUserid(getCallUser().getUserid());
                        bean.setAvatar(getCallUser().getAvatar());
                        bean.setNickname(StringUtils2.nullToEmpty(getCallUser().getNickname()));
                        bean.setVoip_switch(getCallUser().getVoip_switch());
                        bean.setCallOut(true);
                        bean.setDirectCallVoip(true);
                        intent.putExtra("intentBean", bean);
                        startActivity(intent);
                    }
                    endCall();
                }
            }

            @Override
            public void cancel() {
                if (action == 1) {
                    endCall();
                }
            }
        });
        tipsDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Handles three replies. Room info errno 502 ends the call, and 619 shows its message. User
     * info (action 2) refreshes the profile. Action 101 parses the room, decodes its ids, joins
     * signaling when ready and publishes.
     */
    @Override
    public void onTaskFinished(int action, Map<String, Object> data) {
        if (REQUEST_ROOM_INFO == action) {
            String requestStr = (String) data.get("resultStr");

            try {
                if (!StringUtils2.isEmpty(requestStr)) {
                    JSONObject jsonObject = JsonUtils.parseObject(requestStr, false);

                    if (jsonObject != null && jsonObject.has("errno")) {
                        int errno = jsonObject.optInt("errno");
                        if (errno != 0 || !jsonObject.has("data")) {
                            if (errno == 502) {
                                endCall();
                            } else if (errno == 619 && jsonObject.has("data")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                if (dataObj.has("msg")) {
                                    String errmsg = dataObj.getString("msg");
                                    tipsView.setText(errmsg);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLogs.log("Ryan", "jsonError--" + e.getLocalizedMessage());
            }
        } else if (action == 2) {
            UserInfo friendUser = (UserInfo) data.get("userInfo");

            if (friendUser != null) {
                // A profile without an avatar keeps the current partner's voip switch.
                if (StringUtils2.isEmpty(friendUser.getAvatar()) && getCallUser() != null) {
                    friendUser.setVoip_switch(getCallUser().getVoip_switch());
                }
                updateUserInfo(friendUser);
            }
        } else if (101 == action) {
            String requestStr = (String) data.get("resultStr");

            if (StringUtils2.isNotEmpty(requestStr)) {
                JSONObject jsonObject = JsonFields.parse(requestStr, false);
                String errno = jsonObject.optString("errno");
                // Any errno other than "0" is ignored silently.
                if (!"0".equals(errno)) {
                    return;
                }
                liveRoom = new BlogCacheLoader().parseLiveRoom(requestStr);

                if (liveRoom == null) {
                    ToastUtil.show("");
                    return;
                }

                if (StringUtils2.isNotEmpty(liveRoom.msgroomid)) {
                    liveRoom.msgroomid = DensityUtils.decodeRoomId(liveRoom.msgroomid);
                }

                if (StringUtils2.isNotEmpty(liveRoom.roomid)) {
                    liveRoom.roomid = DensityUtils.decodeRoomId(liveRoom.roomid);
                }

                liveRoom.pushaddr = DensityUtils.decodeRoomId((String) liveRoom.pushaddr);
                AppLogs.log(LOG_TAG, "mLiveRoomEntity.roomid==" + liveRoom.roomid + "createroom==roomtoken==" + liveRoom.roomtoken);

                if (AvSignalManager.getInstance().isReady()) {
                    AvSignalManager.getInstance().joinRoom(liveRoom.roomid);
                }

                CallActivityProvider.getInstance().setLiveRoom(liveRoom);

                publishRoom();
            }
        }
    }

    /**
     * GONE is applied as INVISIBLE so the hidden controls keep their layout space. The stored
     * value stays 8, which updateCallTime checks.
     */
    public void setComponentVisibility(int visibility) {
        componentVisibility = visibility;
        Logger.info(LOG_TAG, "", "setComponentVisibility visibility:" + visibility);
        if (View.GONE == visibility) {
            hangupLayout.setVisibility(View.INVISIBLE);
            cameraSwitchLayout.setVisibility(View.INVISIBLE);
            giftLayout.setVisibility(View.INVISIBLE);
            giftView.setVisibility(View.INVISIBLE);
            timeText.setVisibility(View.INVISIBLE);
        } else {
            hangupLayout.setVisibility(visibility);
            cameraSwitchLayout.setVisibility(visibility);
            giftLayout.setVisibility(visibility);
            giftView.setVisibility(visibility);
            timeText.setVisibility(visibility);
        }
    }

    /**
     * Stores the room id everywhere, starts the talk timer when asked, and redraws the masks. The
     * blurred background is removed 1 second later.
     */
    private void onRoomJoined(final String roomid, final boolean startTimer) {
        setReceiverId(roomid);

        if (startTimer) {
            CallActivityProvider.getInstance().startTalkTimer();
        }

        updateMasks();

        backgroundLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                backgroundLayout.setVisibility(View.GONE);
            }
        }, 1000L);
    }

    /**
     * Null users are ignored. Match calls in floating-window mode auto-answer only while no call
     * message exists yet, so a restored call is not answered twice.
     */
    public void setUserInfo(UserInfo friendUser) {
        if (friendUser != null) {
            if (CallActivityProvider.getInstance().getMessageHandler() != null) {
                CallActivityProvider.getInstance().getMessageHandler().setUser(friendUser);
            }

            bindUserInfo();

            if (fromMatch) {
                if (isSmallWindowEnabled()) {
                    if (CallActivityProvider.getInstance().getMessageHandler() != null && StringUtils2.isEmpty(CallActivityProvider.getInstance().getMessageHandler().getCallMessageId())) {
                        autoAnswerIfNeeded();
                    }
                } else {
                    autoAnswerIfNeeded();
                }
            } else {
                autoAnswerIfNeeded();
            }
        }
    }

    /**
     * Only one no-money dialog exists per call, since the provider holds it. The end time is now
     * plus the countdown. For example, countdown_time "30" gives now + 30000 ms. Call ticks then
     * refresh the dialog. When the countdown finishes, EVENT_CODE_0104 is posted and the caller
     * hangs up.
     */
    private void showNoMoneyCountdown(final TalkTimeResult.NoMoneyData noMoneyData) {
        if (null != CallActivityProvider.getInstance().getNoMoneyDialog()) {
            return;
        }

        noMoneyData.setEndTime(System.currentTimeMillis() + StringUtils2.parseInt(noMoneyData.getCountdown_time()) * 1000L);
        noMoneyDialog = new AVChatNoMoneyDialog(this);

        noMoneyDialog.setData(noMoneyData.getPopup_conf(), noMoneyData.getMsg(),
                noMoneyData.getButton_text(),
                StringUtils2.parseInt(noMoneyData.getCountdown_time()),
                noMoneyData.getNew_charge_popup());
        noMoneyDialog.setCountdownListener(new CountdownListener() {
            @Override
            public void onStart() {
                // The strip's data is set when the countdown starts, so updateRechargeTips can
                // show the seconds left.
                setNoMoneyData(noMoneyData);
                updateRechargeTips();
            }

            @Override
            public void onFinish() {
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0104"));

                if (callOut) {
                    endCall();
                }
            }
        });
        setTimeListener(new TimeTickListener() {
            @Override
            public void onTick() {
                if (noMoneyDialog == null) {
                    return;
                }

                if (!noMoneyDialog.isShowing()) {
                    return;
                }

                noMoneyDialog.updateRemainTime(noMoneyData.getEndTime() - System.currentTimeMillis());
            }
        });
        noMoneyDialog.show();
        noMoneyDialog.updateRemainTime(noMoneyData.getEndTime() - System.currentTimeMillis());
        if (null != noMoneyDialog) {
            CallActivityProvider.getInstance().setNoMoneyDialog(noMoneyDialog);
        }
    }

    /**
     * Gives the manager to both gift views and hooks the ad callback. Must run after initView has
     * created those views.
     */
    public void initFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.giftAnimView.setmFragmentManager(fragmentManager);
        this.giftAnimView.setCallback(giftCallback);
        this.giftView.setmFragmentManager(fragmentManager);
    }

    /**
     * Replaces any earlier marquee, scrolls it up to 3 times and hides it after 60 seconds.
     */
    public void showMarquee(String content) {
        final MarqueeTextView marqueeTextView = new MarqueeTextView(this);
        marqueeTextView.setPadding(DensityUtils.dipToPx(this, 10.0F), DensityUtils.dipToPx(this, 3.0F), DensityUtils.dipToPx(this, 10.0F), DensityUtils.dipToPx(this, 3.0F));
        marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeTextView.setSingleLine(true);
        marqueeTextView.setMarqueeRepeatLimit(3);
        marqueeTextView.setTextColor(getResources().getColor(R.color.white));
        marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        marqueeTextView.setBackgroundResource(R.drawable.marquee_bg);
        marqueeTextView.setText(content);
        marqueeTextView.setGravity(Gravity.CENTER);
        marqueeLayout.removeAllViews();
        marqueeLayout.addView(marqueeTextView);
        marqueeTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                marqueeTextView.setVisibility(View.GONE);
            }
        }, 60000L);
    }

    public void setCallStartTime(long callStartTime) {
        this.callStartTime = callStartTime;
    }

    /**
     * Handles only room chat messages for the current room. The sender id has the form
     * roomchat_<room>_<user>; for example, "roomchat_123_456" matches room "123" with sender
     * "456". Type 0 carries the partner's mask flag, type 6 a gift and type 7 danmaku.
     */
    @Override
    public void onNewMessage(ChatMessage message) {
        String fromUserId = message.getFromUserid();
        if (!StringUtils2.isEmpty(fromUserId) && fromUserId.contains("roomchat")) {
            String[] tmp = fromUserId.split("_");
            if (StringUtils2.isNotEmpty(receiverId) && receiverId.equals(tmp[1])) {
                if (message.getCommType() == 0) {
                    if (message.getUserExt() != null && ("0".equals(message.getUserExt().maskshow) || "1".equals(message.getUserExt().maskshow))) {
                        VideoCallView.otherMaskShow = message.getUserExt().maskshow;

                        updateMasks();
                    }
                } else if (message.getCommType() == 6) {
                    try {
                        JSONObject jsonObject = new JSONObject(message.getBody());
                        Gift gift = GiftDao.parseGift(jsonObject.getJSONObject("gift").toString());
                        String usersJsonString = jsonObject.getJSONArray("Forward").toString();
                        JSONArray jsonArray = new JSONArray(usersJsonString);
                        // The receiver is the first entry in Forward, or empty when the array is
                        // empty.
                        String receiverId = "";

                        if (jsonArray.length() > 0) {
                            receiverId = jsonArray.getString(0);
                        }

                        String giftSenderAvatar = "";

                        if (jsonObject.has("avatar")) {
                            giftSenderAvatar = jsonObject.getString("avatar");
                        }

                        LiveGift liveGift = new LiveGift();
                        liveGift.setId(gift.getId());
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setGiftSenderAvatar(giftSenderAvatar);
                        liveGift.setImage(gift.getImage());
                        liveGift.setGiftSender(!StringUtils2.isEmpty(message.getShowName()) ? message.getShowName() : "");
                        // The message's file length field carries the gift count.
                        liveGift.setGiftCount(String.valueOf(message.getFileLength()));
                        // Without a third id segment the gift is dropped.
                        if (tmp.length > 2) {
                            liveGift.setGiftSenderId(tmp[2]);
                        } else {
                            return;
                        }
                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        liveGift.setGiftReceiverId(receiverId);
                        liveGift.setGiftReceiverAvatar(ApplicationBase.getUserInfo().getAvatar());
                        liveGift.setGiftReceiver(StringUtils2.nullToEmpty(ApplicationBase.getUserInfo().getNickname()));

                        // Defaults to one gift when giftNum is absent.
                        String giftNum = "1";

                        if (jsonObject.has("giftNum")) {
                            giftNum = jsonObject.getString("giftNum");
                        }
                        if (jsonObject.has("version")) {
                            liveGift.setVersion(jsonObject.getString("version"));
                        }

                        // Same sorting rule as the broadcast path: combo gifts go to the list and
                        // effect gifts to the special queue.
                        if (!StringUtils2.isEmpty(gift.getMulti()) && (StringUtils2.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
                            liveGift.setGiftNum(giftNum);
                            giftAnimView.addGiftToList(liveGift);
                        }

                        if (!StringUtils2.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                            liveGift.setGiftNum(giftNum);
                            giftAnimView.specialGifts.add(liveGift);
                            giftAnimView.playSpecialGift();
                        }
                    } catch (JSONException e) {

                    }
                } else if (message.getCommType() == 7) {
                    giftAnimView.addDanmaku(message);
                }
            }
        }
    }

    public void setNoMoneyData(TalkTimeResult.NoMoneyData noMoneyData) {
        this.noMoneyData = noMoneyData;
    }

    public void setTimeListener(TimeTickListener listener) {
        this.liveListener = listener;
    }

    @Override
    public void onTaskStart(int action, Map<String, Object> data) {
    }

    @Override
    public void onSessionChanged(String appKey, String userId) {
    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    @Override
    public void onTaskProgress(int action, Map<String, Object> data) {
    }

    @Override
    public void onTaskCancel(int action, Map<String, Object> data) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void onMessageStatus(String appKey, String sessionId, String msgId, int msgType, int status, String msgTime) {
    }

    @Override
    public void onReadMessage(String userId) {
    }

    public boolean canFinish() {
        return true;
    }
}
