package com.obdario.live.streaming.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.data.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.core.ping.PingHelper;
import com.obdario.broadcast.constants.BroadcastActions;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.live.Fragment.LiveManagerChooseFragment;
import com.obdario.live.Fragment.LiveShareFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.asynctask.LiveTask;
import com.obdario.live.asynctask.RoomStatusTask;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.FragmentUtils;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.user.model.UserInfo;
import com.obdario.feature.listener.AdLiveListener;
import com.obdario.feature.manager.ActivityResolver;
import com.obdario.feature.manager.LiveSettings;
import com.obdario.gift.GiftIdRegistry;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.find.adapter.ChatListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {
    /**
     * Static, so the open-overlay count is shared by every instance in the process. Each show path
     * increments it, and only the PK gift hide path decrements it.
     */
    public static int overlayCount;
    public LiveRoomInfo roomInfo;
    public PingHelper pingHelper;
    public RecordView recordView;
    public LivePkView pkView;

    private Timer pingTimer;
    private TimerTask pingTimerTask;

    private int packetsTime;

    private ArrayList<LiveProhibitEntity> prohibitList;
    
    private CallbackCountDownTimer countDownTimer;
    private CallbackCountDownTimer giftTimer;
    private CallbackCountDownTimer countdownTimer2;
    private CallbackCountDownTimer adTimer;
    private CallbackCountDownTimer barrageTimer;

    private String roomId;
    private String anchorId;
    public String liveAnchorId;
    private String liveStatus = "liveing";
    private int clickCounter = 0;
    private int connectState;
    private int unreadCount = 0;
    private int userNum;

    private FrameLayout contentLayout;
    private FrameLayout giftContainer;
    private FrameLayout micOnLayout;
    private LinearLayout giftBarLayout;

    private Button sendButton;
    private TextView giftCountView;
    private TextView liveTitleView;
    private TextView liveTimeView;
    private TextView shareTipView;
    private TextView msIdView;
    private TextView onlineCountView;
    private TextView newMessageTipView;
    private TextView redInfoNicknameView;
    private TextView bigFontNoticeView;
    private MaskImageView maskImage;
    private MaskImageView maskBackground;
    private ImageView avatarView;
    private ImageView shareIcon;
    private ImageView connectIconView;
    private ImageView actionImageView;
    private ImageView ivPkRedDot;
    private ImageView cameraIcon;
    private ImageView bannerImage;
    private ImageView backIcon;
    private ImageView beautyIcon;
    private ImageView redInfoAvatarView;
    private ImageView closeIcon2;
    private ImageView avatarView2;
    private RelativeLayout giftFrameRelativeLayout;
    private RelativeLayout redInfoLayout;
    private RelativeLayout bottomBarLayout;
    private FrameLayout giftContainer2;
    private FrameLayout applyMicContainer;
    private FrameLayout delayHandlerLayout;
    private FrameLayout conferenceContainer;
    private FrameLayout redPacketDetailContainer;
    private FrameLayout screenShowContainer;
    private FrameLayout flAd;
    private FrameLayout managerChooseContainer;
    private CircleTextProgressbar countdownBar;
    private GiftLongPressView giftLongPressView;
    private ListView chatListView;
    private GradientRelativelayout gradientLayout;
    
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions roomOptions = null;
    
    private FragmentManager fragmentManager;
    private ChatListAdapter chatAdapter;
    
    private boolean bottomPanelShown;
    private boolean inPkMode;
    
    private GiftFrameLayout giftFrameBottom;
    private GiftFrameLayout giftFrameThird;
    private GiftFrameLayout giftFrameSecond;
    
    protected String currentUserId = "";
    private String anchorUserId = "";
    public String multiClickNum = "1";
    private Gift selectedGift = null;
    private String pendingGiftId = null;
    private boolean isIntercation = false;
    private String lastFansTip = null;

    private boolean isRedPacketCountdownOn = false;
    private LiveRedPacket currentRedPacket = null;
    private View rootView = null;

    private boolean hasShownTip = false;


    public void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_CHAT_MESSAGE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_GIFT);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_ENTER);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_LEAVE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_FOLLOW);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_LIKE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_SHARE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_CLOSE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_NOTICE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_RED_PACKET);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_RED_PACKET_OPEN);
        intentFilter.addAction("Show_live_userinfo");
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_USER_UPDATE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_PROHIBIT);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_BARRAGE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_FANS);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_RANK);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_ONLINE_COUNT);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_BALANCE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MEDAL);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_AIR_DROP);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_AD);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_TOP_MARQUEE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_WARNING);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_STATUS);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_GUARD);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_ROOM_INFO);

        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MIC_APPLY);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MIC_CANCEL);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MIC_END);

        intentFilter.addAction(BroadcastActions.ACTION_ANCHOR_MIC_RESULT);
        intentFilter.addAction(BroadcastActions.ACTION_AUDIENCE_FULL);
        intentFilter.addAction(BroadcastActions.ACTION_MIC_APPLY_RESULT);

        intentFilter.addAction(BroadcastActions.ACTION_LIVE_KEYBOARD);

        intentFilter.addAction(BroadcastActions.ACTION_AUDIENCE_APPLY_SUCCESS);
        intentFilter.addAction(BroadcastActions.ACTION_RANDOM_MIC_START);

        intentFilter.addAction(BroadcastActions.ACTION_PK_INVITE);
        intentFilter.addAction(BroadcastActions.ACTION_PK_INVITE_REPLY);

        intentFilter.addAction(BroadcastActions.ACTION_ANCHOR_ADD_TIME);
        intentFilter.addAction(BroadcastActions.ACTION_PUNISH_RED_PACKET);
        intentFilter.addAction(BroadcastActions.ACTION_REQUIRE_LIKE);
        intentFilter.addAction(BroadcastActions.ACTION_REQUIRE_FOLLOW);
        intentFilter.addAction(BroadcastActions.ACTION_PERFECT_MIC);
        intentFilter.addAction(BroadcastActions.ACTION_PK_RECHARGE);
        intentFilter.addAction(BroadcastActions.ACTION_CHALLENGE_MIC);
        intentFilter.addAction(BroadcastActions.ACTION_SET_MANAGER);
        intentFilter.addAction(BroadcastActions.ACTION_KICK_TIP);
        intentFilter.addAction(BroadcastActions.ACTION_CANCEL_MANAGER);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MANAGER_CHANGE);
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_MANAGER_LIST);
        // The receiver is registered on the host activity, so it must be unregistered from that
        // same activity. "Show_live_userinfo" is a literal action, not a BroadcastActions
        // constant.
        this.getActivity().registerReceiver(this.actionReceiver, intentFilter);
    }

    public void stopPkMode() {
        if (pkView != null) {
            pkView.setPkStarted(false);
        }
    }

    public void scrollMessagesToEnd() {
        unreadCount = 0;
        newMessageTipView.setVisibility(View.GONE);
        // Runs 10 ms later on the list's queue, so the selection uses the adapter count at that
        // moment. An empty adapter leaves the selection unchanged.
        chatListView.postDelayed(new Runnable() {
            public void run() {
                if(null != chatAdapter && chatAdapter.getCount() > 0){
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                }
                // The red packet countdown flag is cleared only when the delayed scroll runs, not
                // at call time.
                isRedPacketCountdownOn = false;
            }
        }, 10L);
    }

    /**
     * Unpause before cancel so the timer is left in a plain cancelled state. Order matters: the
     * click count is sent and passed to the room status request before it is cleared. Resetting it
     * earlier would report zero.
     */
    public void endShareSession() {
        countDownTimer.setPaused(false);
        countDownTimer.cancel();
        sendCommMessage(String.valueOf(clickCounter), 0, "", 0L);
        requestRoomStatus();
        clickCounter = 0;
    }

    public void startPingTask() {

        // Stop any earlier timer first, or a second timer thread would keep ticking. A cancelled
        // Timer cannot be rescheduled, so a new one is created each time.
        cancelPingTask();
        pingHelper = new PingHelper();
        if (getActivity() instanceof PlaybackActivity
                || getActivity() instanceof CapStreamingPKActivity
                || getActivity() instanceof LivePlayActivity
                || getActivity() instanceof LiveAnchorActivity) {
            // Only these hosts resume the elapsed time from the "second" extra. Every other host
            // starts from 0.
            pingHelper.elapsedSeconds = getActivity().getIntent().getIntExtra("second", 0);
        }
        pingTimer = new Timer("call_ping_content");
        liveTimeView.setVisibility(View.VISIBLE);
        pingHelper.tick(false);
        pingTimerTask = new TimerTask() {
            public void run() {
                try {
                    // The task runs on the Timer thread, so the tick result goes to the UI thread
                    // through uiHandler as message 6.
                    Message message = new Message();
                    message.what = 6;
                    message.obj = pingHelper.tick(false);
                    uiHandler.sendMessage(message);
                } catch (Exception e) {
                    // Any exception stops the timer for good. Only pingTimer is nulled here;
                    // pingTimerTask keeps its reference.
                    try {
                        if (pingTimer != null) {
                            pingTimer.cancel();
                            pingTimerTask.cancel();
                            pingTimer = null;
                        }
                    } catch (Exception e2) {
                    }
                }
            }
        };
        // First run is immediate, then once every 1000 ms.
        pingTimer.schedule(pingTimerTask, 0L, 1000L);
    }

    public void openShareDialog() {
        // Once the share dialog has been opened, the share tip is marked as shown.
        AppConfig.putBoolean("popedLiveShareTip", true);
        shareTipView.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        UserInfo userInfo = new UserInfo();
        userInfo.setNickname(roomInfo != null ? roomInfo.getNickname() : "");
        userInfo.setAvatar(roomInfo != null ? roomInfo.getAvatar() : "");
        userInfo.setUserid(roomInfo != null ? roomInfo.getUserid() : "");
        userInfo.setRoomid(roomId);
        if (getActivity() != null) {
            // The share screen opens either as a separate activity or as a fragment in the gift
            // container. The back stack entry lets Back remove the fragment.
            if (ActivityResolver.getInstance().shouldOpenActivity(getActivity())) {
                Intent intent = new Intent(getActivity(), LiveShareActivity.class);
                intent.putExtra("userInfo", userInfo);
                intent.putExtra("from", 1);
                intent.putExtra("share_roomid", roomId);
                startActivity(intent);
            } else {
                delayHandlerLayout.setVisibility(View.VISIBLE);
                LiveShareFragment fragment = new LiveShareFragment();
                fragment.setFrom(1);
                fragment.setRoomId(roomId);
                fragment.setUserInfo(userInfo);
                // commitAllowingStateLoss lets this run after the activity state is saved, but the
                // transaction can be lost if that state is later restored.
                fragmentManager.beginTransaction().replace(R.id.fl_live_gift_container, fragment, "LiveShareFragment")
                        .addToBackStack("LiveShareFragment").commitAllowingStateLoss();
            }
        }
    }

    /**
     * 显示礼物选择界面
     */
    public void showGiftPanel() {
        FragmentUtils.hideGiftFragment(fragmentManager, this);
        //  这个方法在不同的Activity，ActionCallback 不同
        ActionCallback beautyParams = null;
        if (getActivity() instanceof CapStreamingActivity) {
            beautyParams = ((CapStreamingActivity) getActivity()).beautyParams;
        } else if (getActivity() instanceof CapStreamingPKActivity) {
            beautyParams = ((CapStreamingPKActivity) getActivity()).beautyParams;
        } else if (getActivity() instanceof LiveAnchorActivity) {
            beautyParams = ((LiveAnchorActivity) getActivity()).beautyParams;
        }
        FragmentUtils.showGiftFragment(fragmentManager, this, R.id.fl_live_gift_container, beautyParams);
        delayHandlerLayout.setVisibility(View.VISIBLE);
        overlayCount++;
    }

    public void showEndConnectDialog() {
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setContent("亲，你确定要结束连麦？");
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setConfirmText("确定");
        liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String tag) {
                //主播结束连麦
                if (getActivity() instanceof CapStreamingPKActivity) {
                    ((CapStreamingPKActivity) getActivity()).stopMicLink();
                    ((CapStreamingPKActivity) getActivity()).setMicLinking(false);
                    ((CapStreamingPKActivity) getActivity()).setPkMode(false);
                    ((CapStreamingPKActivity) getActivity()).resetMicViews();
                }
                //用户结束连麦
                if (getActivity() instanceof LivePlayActivity) {
                    ((LivePlayActivity) getActivity()).resetPlayer(true);
                } else {
                    // Every host except LivePlayActivity is finished here. That includes
                    // CapStreamingPKActivity, after its mic link has been stopped and its views
                    // reset above.
                    getActivity().finish();
                }
            }

            @Override
            public void cancel() {
            }
        });
        liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    public void joinLiveWithRoom() {
        // The connect state is set before the request starts, so callbacks see state 1.
        connectState = 1;
        requestAsync(roomId, "");
    }

    /**
     * Fields are not nulled here. Calling this twice is harmless because cancelling a Timer or
     * TimerTask again has no further effect.
     */
    public void cancelPingTask () {
        if (pingTimer != null) {
            pingTimer.cancel();
        }
        if (pingTimerTask != null) {
            pingTimerTask.cancel();
        }
    }

    public void broadcastRefresh() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_LIVE_REFRESH));
    }

    //更新主播连麦按钮的UI
    public void updateAnchorMicUi() {
        // Only the anchor activity with both containers present changes these views.
        if (!(getActivity() instanceof LiveAnchorActivity)) {
            return;
        }
        if (giftContainer == null || micOnLayout == null) {
            return;
        }
        inPkMode = LiveSettings.getInstance().isEnabled();
        // In mode "1" the mic layout replaces the gift container, and the PK red dot follows the
        // enabled flag. Otherwise the connect icon follows it.
        if ("1".equals(LiveSettings.getInstance().getMode())) {
            giftContainer.setVisibility(View.GONE);
            micOnLayout.setVisibility(View.VISIBLE);
            if (inPkMode) {
                ivPkRedDot.setVisibility(View.VISIBLE);
            } else {
                ivPkRedDot.setVisibility(View.GONE);
            }
        } else {
            giftContainer.setVisibility(View.VISIBLE);
            micOnLayout.setVisibility(View.GONE);
            connectIconView.setVisibility(inPkMode ? View.VISIBLE : View.GONE);
        }

    }

    public void requestRoomStatus() {
        // The click counter travels to the task as a decimal string next to the room id.
        new RoomStatusTask().start(new String[]{roomId, String.valueOf(clickCounter)});
    }

    public void applyBigFontLayout() {//修改UI布局
        FragmentUtils.hideGiftFragment(fragmentManager, this);
        // The big-font choice is stored per user, keyed by the current user id.
        AppConfig.putBoolean("useBigFontInLive" + currentUserId, true);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        layoutParams.width = ApplicationBase.screenWidth;
        // The chat area becomes full screen width and 340 dp high.
        layoutParams.height = DensityUtils.dp2px(getActivity(), 340.0f);
        layoutParams.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 10.0f);
        gradientLayout.setLayoutParams(layoutParams);

        chatAdapter.notifyDataSetChanged();
        liveTitleView.setTextSize(20.0f);
        bigFontNoticeView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the bottom bar's space in the layout, unlike GONE.
        bottomBarLayout.setVisibility(View.INVISIBLE);
    }

    public FrameLayout getVideoContainer() {
        return flAd;
    }

    public String getSourceTag() {
        return anchorUserId;
    }

    public void requestRoomInfo() {
        new LiveTask(this).start(new String[]{roomId});
    }

    public String getRoomId() {
        return roomId;
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    private void showAdDialog(String str2) {
        LiveAdFragmentDialog liveAdFragmentDialog = new LiveAdFragmentDialog();
        liveAdFragmentDialog.setAdUrl(str2);
        liveAdFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
    }

    private void showManagerChoose(String str) {
        // The container is looked up lazily from rootView on first use. If both are null, nothing
        // is shown.
        if (managerChooseContainer == null && rootView != null) {
            managerChooseContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_manager_choose);
        }
        if (managerChooseContainer != null) {
            managerChooseContainer.setVisibility(View.VISIBLE);
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            Fragment liveManagerChooseFragment = new LiveManagerChooseFragment();
            Bundle bundle = new Bundle();
            bundle.putString("liveRoomId", str);
            bundle.putParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA", prohibitList);
            liveManagerChooseFragment.setArguments(bundle);
            // add, not replace, so any fragment already in the container stays beneath. The back
            // stack entry lets Back pop it.
            beginTransaction.add(R.id.fl_live_manager_choose, liveManagerChooseFragment, "fl_live_manager_choose").addToBackStack("fl_live_manager_choose");
            beginTransaction.commitAllowingStateLoss();
            setOverlayShown(false);
            overlayCount++;
        }
    }

    private void showConfirmDialog(String str) {
        if (fragmentManager == null) {
            return;
        }
        CommonUtils.showDialog(getActivity(), "", new BaseDialog.DialogCallback() {
            @Override
            public void onButtonClick(int i) {
                // Any button click clears the flag so the tip can be shown again.
                hasShownTip = false;
            }

            @Override
            public void onButtonClick(int i, Object obj) {
            }
        });
    }

    private void showRecordingPanel(String str) {
        screenShowContainer.setVisibility(View.VISIBLE);
        // recordDuration is in milliseconds and is passed in whole seconds, so 15500 becomes 15.
        FragmentUtils.showRecordFragment(fragmentManager, this, str, (int) (recordView.recordDuration / 1000L), roomId, roomInfo);
        overlayCount++;
        loadRoomInfo();
    }

    // 按类型播放礼物动画，已有动画在播放时不处理
    private void dispatchMessageType(String str) {
        // While an animation is playing, the incoming type is dropped, not queued, so that gift
        // never animates.
        if (this.recordView.playingAnim != null) {
            return;
        }
        if ("1".equals(str)) {
            playCommonGift();
        } else if ("2".equals(str)) {
            playCarGift();
        } else if ("3".equals(str)) {
            playShipGift();
        } else if ("4".equals(str)) {
            playRocketGift();
        } else if ("5".equals(str)) {
            playCastleGift();
        } else if ("6".equals(str)) {
            playFireworksGift();
        } else if ("7".equals(str)) {
            playLibgdxGift();
        } else if ("8".equals(str)) {
            playFenghuangGift();
        } else if ("9".equals(str)) {
            playAirplaneGift();
        } else if ("10".equals(str)) {
            playFireCrackerGift();
        } else if ("11".equals(str)) {
            playMeteorGift();
        } else if ("12".equals(str)) {
            playBikeGift();
        } else if ("13".equals(str)) {
            playSvgaGift();
        } else if ("14".equals(str)) {
            playCapGiftAnim();
        } else if ("15".equals(str)) {
            // Type 15 plays one of two different animations depending on the gift source switch.
            if (GiftIdRegistry.isGiftSrcSwitchOn()) {
                playLuckyCameraGift();
            } else {
                playFireBalloonGift();
            }
        } else if ("16".equals(str)) {
            playGuardGift();
        } else if ("17".equals(str)) {
            playAirDropGift();
        } else if ("18".equals(str)) {
            // Unknown, empty or null types fall back to the common gift animation.
            playBarrageGift();
        } else {
            playCommonGift();
        }
    }

    private void updateGiftProgress(int longPressCounter) {
        PreferenceHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
        // Only gifts whose multi flag is "1" get the combo bar, long-press view, image and count.
        // The preference flag above is written for every gift, even when this block is skipped.
        if (selectedGift != null && StringUtil.isNotEmpty(selectedGift.getMulti()) && "1".equals(selectedGift.getMulti())) {
            if (countdownBar != null) {
                // A counter of exactly 100 resets the bar instead of setting a progress value.
                if (longPressCounter == 100) {
                    countdownBar.reset();
                } else {
                    // Progress is a percentage of the combo window. Example: a combo timeout of
                    // 3000 gives a divisor of 30, so a counter of 15 gives 15 * 100 / 30 = 50.
                    // Both divisions are integer divisions. The timeout must be at least 100, or
                    // the divisor becomes zero and the division throws ArithmeticException.
                    countdownBar.setProgress((longPressCounter * 100) / (GiftPanelHelper.getInstance().getComboTimeout("live") / 100));
                    countdownBar.start();
                }
            }
            CommonStateListenerView longPressView = giftLongPressView;
            if (longPressView != null) {
                longPressView.setVisibility(View.VISIBLE);
            }
            if (avatarView2 != null) {
                ImageLoader.getInstance().displayImage(selectedGift.getImage(), avatarView2, roomOptions);
            }
            if (giftCountView != null) {
                giftCountView.setText("x" + multiClickNum);
            }
        }
    }

    private void handleCountdownState(int countdownState) {
        // State 2 cancels and drops the barrage timer. State 1 shows the top marquee for the
        // pending gift id when one is set.
        if (countdownState == 2) {
            CountDownTimer timer = barrageTimer;
            if (timer != null) {
                timer.cancel();
                barrageTimer = null;
            }
        }

        if (countdownState == 1) {
            if (StringUtil.isNotEmpty(pendingGiftId)) {
                showTopMarquee(pendingGiftId);
            }
        }
    }

    public void hideGiftPkFragment() {
        // Returns when the PK gift fragment is missing or hidden, so the count is only decremented
        // for an overlay that is actually on screen.
        if (this.fragmentManager == null || this.fragmentManager.findFragmentByTag("GiftPKFragment") == null || !this.fragmentManager.findFragmentByTag("GiftPKFragment").isVisible()) {
            return;
        }
        FragmentUtils.hidePkGiftFragment(this.fragmentManager, this);
        overlayCount--;
    }

    private String buildThumbnailUrl(String imageUrl, String messageType) {
        // Medal message types keep the URL as given. Any other non-empty URL gets ".s.jpg"
        // appended, so "a.png" becomes "a.png.s.jpg". A null or empty URL is returned unchanged.
        return (StringUtil.isNotEmpty(messageType) && messageType.indexOf("viewmedal") > -1) ? imageUrl : StringUtil.isNotEmpty(imageUrl) ? imageUrl + ".s.jpg" : imageUrl;
    }

    private void updateRedPacketView(int packetId) {
        // The red packet info is shown only for packet id 0 with a current packet. This branch
        // uses redInfoLayout without a null check, whereas the hide branch checks it.
        if (packetId == 0 && currentRedPacket != null) {
            redInfoLayout.setVisibility(View.VISIBLE);
            redInfoNicknameView.setText(currentRedPacket.getNickname());
            ImageLoader.getInstance().displayImage(currentRedPacket.getAvatar(), redInfoAvatarView, avatarOptions);
            return;
        }
        if (redInfoLayout != null) {
            redInfoLayout.setVisibility(View.GONE);
        }
    }

}
