package com.obdario.live.streaming.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.ad.listener.AdLiveListener;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.globalscreenshot.FloatWindowsService;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.service.RecordService;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.tools.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overlay fragment for a live room. It drains the gift, danmaku and entry queues into their views,
 * adds up gift value sent to the anchor, places the red-packet countdown, and handles the
 * screen-recording and screenshot permission results.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {
    private FrameLayout contentFrame;
    private int userNum;
    private FireBalloonGiftFrameLayout fireBalloonGiftLayout;
    private Timer refreshTimer;
    private String controlCommand;
    private FrameLayout bottomFrame;
    private String listPackets;
    private FireBalloonSvgaGiftFrameLayout fireBalloonSvgaGiftLayout;
    private int selectedIndex;
    private LuckyCameraGiftFrameLayout luckyCameraGiftLayout;
    private TextView liveTimeView;
    private SvgaGiftFrameLayout svgaGiftLayout;
    public LiveRoomInfo roomInfo;
    public LivePkView pkView;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private RelativeLayout giftFrameRelativeLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private GiftFrameLayout gift1Layout;
    private GiftFrameLayout giftLayout2;
    private GiftFrameLayout gift2Layout;
    private GiftFrameLayout gift3Layout;
    private boolean bottomPanelShown;
    private CallbackCountDownTimer giftTimer;
    private CallbackCountDownTimer adTimer;
    private CallbackCountDownTimer applyTimer;
    private CallbackCountDownTimer followTimer;
    private CallbackCountDownTimer barrageTimer;
    private CallbackCountDownTimer pkTimer;
    private int giftValueTotal;
    private Timer countdownTimer;
    private ZanView zanView;
    private ImageView actionImageView;
    private CircleTextProgressbar countdownBar;
    private LinearLayout bottomBar;
    private TimerTask countdownTask;
    private int followState;
    private long lastActionTime;
    private String recordUuid;
    private boolean inPkMode;
    private TextView liveUsersCountView;
    private FrameLayout topDanmakuContainer;
    private FrameLayout contentLayout;
    private ImageView beautyIcon;
    private FrameLayout danmakuBottomContainer;
    private EnterFrameLayout enterFrame;
    private String roomId;
    private EnterFrameLayout3 enterFrameLayout;
    private ImageView cameraIcon;
    private ShipGiftFrameLayout shipGiftLayout;
    private FrameLayout redShowCountdownLeft;
    private FrameLayout redShowCountdownRight;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private PkInviteIntercationDialog pkInviteDialog;
    private RocketGiftFrameLayout rocketGiftLayout;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private FrameLayout giftLayout;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    private CommonGiftFrameLayout commonGiftLayout;
    private String lastAnchorId;
    private GuardGiftFrameLayout guardGiftFrame;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions roomOptions = null;
    private String anchorUserId = "";
    private String liveUsername = "";
    private boolean isLiveStarted = false;
    private String lastFansTip = null;
    private String liveType = "";
    private int unreadCount = 0;
    private int liveState = 0;
    private int maxStarValue = 0;
    private String listDiffValue = "0";
    private String memberCountText = "";
    /**
     * Keep this text in step with applyCount, which also starts at 0.
     */
    private String applyText = "0人申请连麦";
    private int applyCount = 0;
    private Float anchorPkValue;
    /**
     * Field initializers run in declaration order, and this chained assignment is the only place
     * anchorPkValue gets a value. Both PK values therefore start at 0.0F rather than null.
     */
    private Float vicePkValue = anchorPkValue = 0.0F;
    private List<String> fromUserIds = new ArrayList<>();
    private Map<String, List<LiveGift>> pendingGiftMap = new HashMap<>();
    private int stickerFollowTime = 0;
    /**
     * These queues are read head-first, always at index 0. giftQueue is shared by every gift
     * player below, so whichever player runs reads the same head gift.
     */
    List<LiveGift> animationGifts = new ArrayList<LiveGift>();
    List<ChatMessage> chatMessages2 = new ArrayList<ChatMessage>();
    List<ChatMessage> pendingChatMessages = new ArrayList<ChatMessage>();
    List<ChatRoomMember> joinedMembers = new ArrayList<ChatRoomMember>();
    List<LiveGift> giftQueue = new ArrayList<LiveGift>();
    private boolean giftLayoutShowing = false;

    /**
     * Handles the server's replies to messages this client sent. Only single-chat gift messages
     * change state here, and a "kick_out" reply is received but does nothing.
     */
    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {
        @Override
        public void getMessgeContact(String destID, String receiver, String retVal, int retCode, int msgType, String flag) {
            String resultData = Base64.decodeStr(retVal, 2);
            try {
                // The decoded payload "error" marks a failed send and is dropped before any JSON
                // parsing.
                if ("error".equals(resultData)) {
                    return;
                }
                if (!StringUtils2.isEmpty(resultData)) {
                    AppLogs.log("jdoe", "发出消息的返回码:" + retCode);
                    AppLogs.log("jdoe", "发出消息的回调信息:" + resultData);
                    final JSONObject jsonObject = new JSONObject(resultData);
                    String cmd = jsonObject.getString("cmd");

                    if ("ClientMsg".equals(cmd)) {//单聊消息
                        jsonObject.getString("MsgID");

                        if ("gift".equals(jsonObject.getString("MsgType")) && jsonObject.has("Message")) {
                            String message = jsonObject.getString("Message");
                            final JSONObject jsonObject1 = new JSONObject(message);
                            if (jsonObject1.has("gift")) {//礼物信息
                                String gift = jsonObject1.getJSONObject("gift").toString();
                                final Gift giftByJson = GiftDao.parseGift(gift);
                                // Gifts without a price add no value. The fragment must still be
                                // attached, because the total and the star display are changed on
                                // the UI thread.
                                if (!StringUtils2.isEmpty(giftByJson.getPrice()) && getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String to = "";
                                            String num = "";
                                            try {
                                                // Only the first Forward entry is taken as the
                                                // receiver. If parsing fails partway, num falls back
                                                // to "1" but a receiver already read is kept.
                                                if (jsonObject1.has("Forward")) {
                                                    String forward = jsonObject1.getJSONArray("Forward").toString();
                                                    final JSONArray forwordArray = new JSONArray(forward);
                                                    if (forwordArray.length() > 0) {
                                                        to = forwordArray.getString(0);
                                                    }
                                                }
                                                if (jsonObject1.has("giftNum")) {
                                                    num = jsonObject1.getString("giftNum");
                                                } else {
                                                    num = "1";
                                                }
                                            } catch (JSONException e) {
                                                num = "1";
                                            }
                                            // Only gifts addressed to the current anchor count
                                            // toward giftValueTotal. For example, price "10" with
                                            // giftNum "3" adds 30, and a missing giftNum counts as
                                            // 1.
                                            if (!StringUtils2.isEmpty(to)) {
                                                if (to.equals(anchorUserId)) {
                                                    int giftPri = StringUtils2.toInt(giftByJson.getPrice());
                                                    if (!StringUtils2.isEmpty(num)) {
                                                        giftPri = giftPri * Integer.parseInt(num);
                                                    } else {
                                                        giftPri = giftPri * 1;
                                                    }
                                                    giftValueTotal = giftValueTotal + giftPri;
                                                }
                                            }
                                            // This runs for every priced gift, including ones not
                                            // sent to the anchor.
                                            updateStarValue();
                                        }
                                    });
                                }
                            }
                        }

                    } else if ("kick_out".equals(cmd)) {//被逐出

                    }
                }
            } catch (JSONException e) {
                // A malformed reply is logged and ignored, and no state changes.
                AppLogs.log("ContentFragment", "error " + e.getLocalizedMessage());

            }

        }

    };

    private boolean hasShownMessageTip = false;
    private boolean isListExpanded = false;
    private int keyboardHeight = 0;

    private InputTextWatcher textLimitWatcher = new InputTextWatcher();

    /**
     * Bridges the record control to this fragment. Cancelling tears down the PK view and the
     * partial recording before the event is reported.
     */
    private RecordView.RecordListener recordListener = new RecordView.RecordListener() {
        @Override
        public void onRecordStart() {
            requestRecordPermission();
        }


        @Override
        public void onRecordCancel() {
            AppLogs.log("Morgan", "recordCancel");
            closePkView();
            deleteRecordFile();
            UmengTracker.reportEventByCode(90);
        }

        @Override
        public void onRecordVisibility(boolean visible) {
            if (visible) {
                setGiftViewVisibility(View.VISIBLE);
            } else {
                setGiftViewVisibility(View.GONE);
            }
        }
    };

    /**
     * The head gift is read but not removed here. It plays only when this layout is idle, and its
     * receiver is filled in first.
     */
    private void playCommonGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!commonGiftLayout.isPlaying()) {
                playGiftAnimation(commonGiftLayout, liveGift);
            }
        }
    }

    /**
     * The first message creates the top danmaku frame (tag 1) and is removed from the queue here.
     * After that, the newest frame pulls from the queue through showDanmakuFromQueueOne.
     */
    private void showTopDanmaku() {
        if (chatMessages2.size() > 0) {
            ChatMessage chatMessage = chatMessages2.get(0);
            if (topDanmakuContainer.getChildCount() <= 0 && getActivity() != null) {
                DanmakuFrameLayout topDanmakuFrame = new DanmakuFrameLayout(getActivity());
                topDanmakuFrame.setCallback(messageListener);
                topDanmakuFrame.setTag(1);
                topDanmakuContainer.addView(topDanmakuFrame);
                showTopDanmakuMessage(topDanmakuFrame, chatMessage);
                chatMessages2.remove(0);
            } else {
                if (topDanmakuContainer.getChildCount() > 0) {
                    DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) topDanmakuContainer.getChildAt(topDanmakuContainer.getChildCount() - 1);
                    if (danmakuFrameLayout.canAddDanmakuItem()) {
                        // The flag is cleared before dispatching so the same frame is not handed a
                        // second message before it finishes the first.
                        danmakuFrameLayout.setCanAddDanmakuItem(false);
                        showDanmakuFromQueueOne();
                    }
                }
            }
        }
    }

    /**
     * Mirrors showTopDanmaku for the bottom frame (tag 2) and pendingChatMessages.
     */
    private void showBottomDanmaku() {
        if (pendingChatMessages.size() > 0) {
            ChatMessage chatMessage = pendingChatMessages.get(0);
            if (danmakuBottomContainer.getChildCount() <= 0) {
                DanmakuFrameLayout bottomDanmakuFrame = new DanmakuFrameLayout(getActivity());
                bottomDanmakuFrame.setCallback(messageListener);
                bottomDanmakuFrame.setTag(2);
                danmakuBottomContainer.addView(bottomDanmakuFrame);
                showBottomDanmakuMessage(bottomDanmakuFrame, chatMessage);
                pendingChatMessages.remove(0);
            } else {
                if (danmakuBottomContainer.getChildCount() > 0) {
                    DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) danmakuBottomContainer.getChildAt(danmakuBottomContainer.getChildCount() - 1);
                    if (danmakuFrameLayout.canAddDanmakuItem()) {
                        danmakuFrameLayout.setCanAddDanmakuItem(false);
                        showDanmakuFromQueueTwo();
                    }
                }
            }
        }
    }

    /**
     * Gating depends only on enterFrame being idle, even when the animation goes to
     * enterFrameLayout. Nobility level 3 and above uses the larger layout, and lower levels use
     * enterFrame.
     */
    private void showNobilityEnter() {
        if (joinedMembers.size() > 0) {
            ChatRoomMember homeJoinedModel = joinedMembers.get(0);
            if (!enterFrame.isPlaying()) {
                if (liveState == 0) {
                    if (StringUtils2.toInt(homeJoinedModel.getNobility_level()) >= 3) {
                        enterFrame.setVisibility(View.GONE);
                        enterFrameLayout.setVisibility(View.VISIBLE);
                        showEnterAnimation(enterFrameLayout, homeJoinedModel);
                    } else {
                        enterFrame.setVisibility(View.VISIBLE);
                        enterFrameLayout.setVisibility(View.GONE);
                        showEnterAnimation(enterFrame, homeJoinedModel);
                    }
                }
                // The entry is dequeued even when liveState is not 0, so entries arriving in other
                // states are discarded instead of held.
                joinedMembers.remove(0);
            }
        }
    }

    private void playFenghuangGift() {
        // Returns before touching the queue or the receiver while the previous animation is still
        // running.
        if (fenghuangGiftLayout.isAnimating) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!fenghuangGiftLayout.isPlaying()) {
                playGiftAnimation(fenghuangGiftLayout, liveGift);
            }
        }
    }

    private void playFireBalloonGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            // The balloon layout is created once and reused. bottomFrame is cleared first because
            // addView throws if the view still has a parent, and clearing also leaves the balloon
            // as the only child.
            if (fireBalloonGiftLayout == null) {
                fireBalloonGiftLayout = new FireBalloonGiftFrameLayout(getContext());
                fireBalloonGiftLayout.setCallback(messageListener);
            }
            bottomFrame.removeAllViews();
            bottomFrame.addView(fireBalloonGiftLayout);
            if (!fireBalloonGiftLayout.isPlaying()) {
                playGiftAnimation(fireBalloonGiftLayout, liveGift);
            }
        }
    }

    /**
     * Unlike most players, this one does not fill in the receiver before playing.
     */
    private void playFireBalloonSvgaGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);

            if (!fireBalloonSvgaGiftLayout.isPlaying()) {
                playGiftAnimation(fireBalloonSvgaGiftLayout, liveGift);
            }
        }
    }

    private void playFireCrackerGift() {
        if (fireCrackerGiftLayout.isAnimating) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!fireCrackerGiftLayout.isPlaying()) {
                playGiftAnimation(fireCrackerGiftLayout, liveGift);
            }
        }
    }

    private void playFireworksGift() {
        if (fireworksGiftLayout.isAnimating) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!fireworksGiftLayout.isPlaying()) {
                playGiftAnimation(fireworksGiftLayout, liveGift);
            }
        }
    }

    /**
     * Every slot gets a chance in this order, so up to four combo gifts can show at once.
     */
    private void playGiftFrames() {
        playNextGift(gift1Layout);
        playNextGift(giftLayout2);
        playNextGift(gift2Layout);
        playNextGift(gift3Layout);
    }

    private void playGuardGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!guardGiftFrame.isPlaying()) {
                playGiftAnimation(guardGiftFrame, liveGift);
            }
        }
    }

    private void playLibgdxGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!libgdxGiftFragment.getGiftView().isPlaying()) {
                playGiftAnimation(libgdxGiftFragment, liveGift);
            }
        }
    }

    private void playLuckyCameraGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!luckyCameraGiftLayout.isPlaying()) {
                playGiftAnimation(luckyCameraGiftLayout, liveGift);
            }
        }
    }

    private void playMeteorGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!meteorGiftLayout.isPlaying()) {
                playGiftAnimation(meteorGiftLayout, liveGift);
            }
        }
    }

    /**
     * Counts down 10 s in 1 s ticks and only acts when it finishes, resetting the countdown state
     * to 0.
     */
    private void finishCountdownTimer() {
        barrageTimer = new CallbackCountDownTimer(10000L, 1000L);
        if (barrageTimer != null) {
            barrageTimer.setListener(new CallbackCountDownTimer.TickListener() {
                @Override
                public void onFinish() {
                    handleCountdownState(0);
                }

                @Override
                public void onTick2(long millisUntilFinished) {

                }
            });
            barrageTimer.start();
        }
    }

    private void playRocketGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!rocketGiftLayout.isPlaying()) {
                playGiftAnimation(rocketGiftLayout, liveGift);
            }
        }
    }

    private void playShipGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!shipGiftLayout.isPlaying()) {
                playGiftAnimation(shipGiftLayout, liveGift);
            }
        }
    }

    /**
     * The full-screen animation is loaded from ANIM_PATH plus "anim_gift_" and the gift id. In
     * LiveAnchorActivity no animation is played, and only the follow countdown starts.
     */
    private void playCapGiftAnim() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (getActivity() != null) {
                if (getActivity() instanceof CapStreamingPKActivity) {
                    ((CapStreamingPKActivity) getActivity()).playAnimation(PathConfig.ANIM_PATH + "anim_gift_" + liveGift.getId());
                    startFollowCountDown();
                } else if (getActivity() instanceof CapStreamingActivity) {
                    ((CapStreamingActivity) getActivity()).playAnimation(PathConfig.ANIM_PATH + "anim_gift_" + liveGift.getId());
                    startFollowCountDown();
                } else if (getActivity() instanceof LiveAnchorActivity) {
                    startFollowCountDown();
                }
            }
        }
    }

    private void playSvgaGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!svgaGiftLayout.isPlaying()) {
                playGiftAnimation(svgaGiftLayout, liveGift);
            }
        }
    }

    /**
     * Applies only while followState is 0 and liveType is "0" or "20". A lastActionTime of 0 means
     * no action was recorded and never triggers. Returns true when the follow dialog was shown
     * instead of leaving.
     */
    private boolean checkIdleTimeout() {
        if (followState == 0) {

            if (liveType != null && ("0".equals(liveType) || "20".equals(liveType))) {
                if (lastActionTime != 0 && (System.currentTimeMillis() - lastActionTime) > 30 * 1000) {
                    showFollowExitDialog();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The first run is immediate, then repeats every getliveusers_refresh seconds (default 6, so
     * 6000 ms). The task runs on the Timer thread, so UI work is posted to uiHandler as message 5.
     */
    private void startUserRefresh() {
        countdownTimer = new Timer();

        countdownTask = new TimerTask() {

            @Override
            public void run() {
                // The chat list is polled only before the live has started and once a room id is
                // known.
                if (!isLiveStarted && StringUtils2.isNotEmpty(roomId)) {
                    loadChatList();
                }
                uiHandler.sendEmptyMessage(5);

            }
        };
        countdownTimer.schedule(countdownTask, 0, AppConfig.getInt("getliveusers_refresh", 6) * 1000);

    }

    /**
     * Types 1 to 7 all go to the same handler. Any other type, or a null entity, is ignored.
     */
    private void handleADLive382Click(AdLiveEntity entity, int i2) {
        if (entity != null) {
            switch (i2) {
                case 1:
                    handleAdLiveClick(entity);
                    break;
                case 2:
                    handleAdLiveClick(entity);
                    break;
                case 3:
                    handleAdLiveClick(entity);
                    break;
                case 4:
                    handleAdLiveClick(entity);
                    break;
                case 5:
                    handleAdLiveClick(entity);
                    break;
                case 6:
                    handleAdLiveClick(entity);
                    break;
                case 7:
                    handleAdLiveClick(entity);
                    break;
                default:
                    break;
            }
        }
    }

    private void initPKView(View view) {
        pkView.initView();
    }

    private void playCastleGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            fillGiftReceiver(liveGift);
            if (!castleGiftLayout.isPlaying()) {
                playGiftAnimation(castleGiftLayout, liveGift);
            }
        }
    }

    /**
     * Only successful GetRedPacketBean results are handled. A single countdown view moves between
     * the left and right containers.
     */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof GetRedPacketBean && bean.getErrno() == 0) {
            GetRedPacketBean redPacketBean = (GetRedPacketBean) bean;
            if ("left_3".equals(redPacketBean.getData().getPosition())) {
                // The view must be detached from its current container first, since addView throws
                // for a view that already has a parent.
                if (redShowCountDownView.getParent() != null) {
                    ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                }
                redShowCountdownLeft.addView(redShowCountDownView);
                redShowCountdownLeft.setVisibility(View.VISIBLE);
                redShowCountdownRight.setVisibility(View.GONE);
                redShowCountDownView.setData(redPacketBean);
            } else if ("right_5".equals(redPacketBean.getData().getPosition())) {
                if (redShowCountDownView.getParent() != null) {
                    ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                }
                redShowCountdownRight.addView(redShowCountDownView);
                redShowCountdownRight.setVisibility(View.VISIBLE);
                redShowCountdownLeft.setVisibility(View.GONE);
                redShowCountDownView.setData(redPacketBean);
            } else {
                redShowCountdownLeft.removeAllViews();
                redShowCountdownRight.removeAllViews();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent ends handling, so a cancelled request that returns no data shows no
        // toast.
        if (data != null && getActivity() != null) {
            // screen recording permission granted
            if (requestCode == 2000 && resultCode == -1) {
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 21) {
                    // From API 29, screen capture must run inside a foreground service, so the
                    // projection data goes to RecordService. The fresh uuid identifies this
                    // recording. Below API 21 nothing is started.
                    if (sdkInt >= 29) {
                        Context context = getContext();
                        if (context != null) {
                            Intent serviceIntent = new Intent(context, RecordService.class);
                            recordUuid = UUID.randomUUID().toString();
                            serviceIntent.putExtra("uuid", recordUuid);
                            serviceIntent.putExtra("resultCode", resultCode);
                            serviceIntent.putExtra("data", data);
                            context.startForegroundService(serviceIntent);
                            RecordService.isRecording = true;
                        }
                    } else {
                        startScreenRecord(resultCode, data);
                    }
                }
            } else if (requestCode == 2001) {
                // screenshot permission result
                if (resultCode == -1) {
                    // The share URL placeholders are filled with the current user, anchor and room
                    // ids before the floating screenshot service receives the URL and the
                    // projection data.
                    ShareEntity entity = LiveShareActivity.getShareEntity(anchorUserId);
                    entity.setUrl(entity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUser().getUserid()));
                    entity.setUrl(entity.getUrl().replace("{anchor_userid}", getAnchorUserId()));
                    entity.setUrl(entity.getUrl().replace("{roomid}", getRoomId()));
                    FloatWindowsService.setShareUrl(entity.getUrl());
                    FloatWindowsService.setResultData(data);
                    getActivity().startService(new Intent(ApplicationBase.appContext, FloatWindowsService.class));
                } else {
                    ToastUtils.show("截屏错误");
                }
            }
        }
    }
}
