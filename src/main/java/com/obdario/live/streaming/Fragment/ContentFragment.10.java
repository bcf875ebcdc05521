package com.obdario.live.streaming.Fragment;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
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

import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.DomainUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.find.adapter.ChatListAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.LivePkParentFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.asynctask.LiveChatListTask;
import com.obdario.live.asynctask.LivePkInfoTask;
import com.obdario.live.asynctask.LiveRoomUserTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkAnimationView;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.FragmentUtils;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.dialog.InvitePkAgainBottomDialog;
import com.obdario.live.view.dialog.InvitePkReStartBottomDialog;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.obdario.live.view.dialog.PkReStartOrAgainDialog;
import com.obdario.liveroom.ad.AdLiveListener;
import com.obdario.liveroom.pk.PkInviteManager;
import com.obdario.live.util.KeyboardHeightWatcher;
import com.obdario.more.asynctask.GoldCoinTask;
import com.obdario.ui.state.InputStateManager;
import com.obdario.view.globalmessage.GlobalMessageManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.List;

/**
 * Overlay UI for a live room. It handles keyboard show and hide, the chat list with its
 * new-message tip, gift animation queues, PK dialogs and back-press handling. The state shared
 * with the rest of the live module lives in the static fields below.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {

    /**
     * Static, so every instance shares one count. Each remove method below lowers it once, and
     * only when it actually removes its fragment. Any path that shows an overlay has to raise it,
     * or the count drifts.
     */
    public static int overlayCount;
    /**
     * Static state flag. While it is 4, the keyboard-shown handler changes no views. Closing the
     * red-packet detail or record resets it to 0, even when no fragment was found.
     */
    public static int liveStateCode = 0;

    private RelativeLayout rootLayout, mainRelativeLayout, bottomRelativeLayout;
    private RelativeLayout chatBar, actionLayout, bottomBarLayout;
    private GradientRelativelayout gradientLayout;
    private ListView chatListView;
    private ChatListAdapter chatAdapter;
    private TextView msIdView, followNameView, titleText, newMessageTipView;
    private TextView onlineCountView, headerMessageView;
    private ImageView avatarView, connectIconView, closeIcon;
    private ImageView cameraIcon;
    private ImageView goldRainIcon, animationIndicator;
    private TextView countText2, followButtonView;
    public RecordView recordView;
    private FrameLayout contentFrame, managerListContainer;
    private FrameLayout userInfoContainer, orderListContainer, userManagerContainer, managerChooseContainer, noticeRewardContainer;
    private FrameLayout giftContainer, screenShowContainer, bottomFrameLayout, topFrameLayout;
    private FrameLayout overlayContainer;
    private FrameLayout redPacketSendContainer, redPacketRecordContainer, redPacketDetailContainer;

    private FragmentManager fragmentManager;
    public LivePkView pkView;
    private PkReStartOrAgainDialog pkRestartDialog;
    private PkInviteIntercationDialog pkInviteDialog;
    private PKDataEntity pkData;
    private CustomRelativeLayout customLayout;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private CarGiftFrameLayout carGiftLayout;
    private BikeGiftFrameLayout bikeGiftLayout;
    private AirDropGiftFrameLayout airDropGiftLayout;

    private String roomId, liveNickname;
    public String liveAnchorId;
    private String liveType = "";

    private Button actionButton;
    private LivePkAnimationView pkAnimView;
    private LinearLayout autoHideLayout, applyLayout;
    private LinearLayout giftBarLayout;

    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions imageOptions = null;

    private boolean isChatReady;
    private boolean isClosing = false;
    private boolean isUserScrolling = false;
    private int newMessageCount = 0;
    private boolean hasShownMessageTip = false;
    private boolean isListExpanded = false;
    private List<ChatMessage> chatMessages3 = new ArrayList<>();
    private int keyboardHeight = 0;
    private boolean isLiveStarted = false;
    public boolean isLiveOpen = true;

    private void initKeyboardListener() {
        if (getActivity() != null) {
            KeyboardHeightWatcher.observe(getActivity(), new KeyboardHeightWatcher.OnKeyboardChangeListener() {
                @Override
                public void onKeyboardHidden(int height) {
                    // On hide, the bottom space is set to 1, not 0. The views are restored only
                    // after the hidden broadcast has gone out.
                    setBottomSpaceHeight(1);
                    Intent intent = new Intent(BroadcastActions.ACTION_KEYBOARD_HIDDEN);
                    ApplicationBase.appContext.sendBroadcast(intent);
                    // The restore runs 10 ms later on customLayout's queue rather than inside the
                    // keyboard callback itself.
                    customLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            customLayout.setVisibility(View.VISIBLE);
                            actionLayout.setVisibility(View.VISIBLE);
                            bottomBarLayout.setVisibility(View.VISIBLE);
                            chatBar.setVisibility(View.GONE);
                            resetLiveUi();
                        }
                    }, 10L);
                }

                @Override
                public void onKeyboardShown(int height) {
                    // While input is blocked, the height is not recorded and the bottom space is
                    // left alone. The later hidden callback still runs its restore steps.
                    if (InputStateManager.getInstance().isBlocked()) {
                        return;
                    }
                    keyboardHeight = height;
                    setBottomSpaceHeight(height);
                    AppLogs.debug("Dev_", "height==" + height);
                    // With state code 4, the keyboard is allowed to open over the current layout
                    // without hiding anything or sending the shown broadcast.
                    if (ContentFragment.liveStateCode != 4) {
                        Fragment fragment = fragmentManager.findFragmentByTag("GiftPKFragment");
                        // PK面板正在显示时不隐藏直播界面
                        boolean pkPanelVisible = fragment instanceof LivePkParentFragment && fragment.isVisible();
                        if (!pkPanelVisible) {
                            customLayout.setVisibility(View.INVISIBLE);
                            actionLayout.setVisibility(View.GONE);
                            bottomBarLayout.setVisibility(View.GONE);
                            resetLiveUi();
                        }
                        // The chat bar stays invisible while the medal dialog or the PK panel is
                        // on screen. It only becomes visible when neither is shown.
                        if (medalFragment != null && !medalFragment.isHidden()) {
                            chatBar.setVisibility(View.INVISIBLE);
                        } else if (pkPanelVisible) {
                            chatBar.setVisibility(View.INVISIBLE);
                        } else {
                            chatBar.setVisibility(View.VISIBLE);
                        }
                        // Sent only when the live UI was actually hidden above, so listeners never
                        // get a shown event without the matching hide.
                        if (!pkPanelVisible) {
                            Intent intent = new Intent(BroadcastActions.ACTION_KEYBOARD_SHOWN);
                            ApplicationBase.appContext.sendBroadcast(intent);
                        }
                    }
                }
            });
        }
    }

    private void requestLiveUserStatus() {
        // If no user is logged in, an empty user id is sent.
        new LiveRoomUserTask(this, 112).executeTask(new String[]{roomId, ApplicationBase.getLoginUser() != null ? ApplicationBase.getLoginUser().getUserid() : ""});
    }

    private void showWarningDialog(String message) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(getActivity());
        dialogs.setContentText(message);
        dialogs.setTitle("警告");
        dialogs.setButtonText("我知道了", "", "");
        dialogs.setDialogType(DialogEnum.DialogType.ok);
        dialogs.show();
    }

    public void loadChatList() {
        new LiveChatListTask(this, 101).executeTask(new String[]{roomId, "0", "20", "0"});
    }

    public LinearLayout getBottomLayout() {
        return applyLayout;
    }

    public String getRoomId() {
        return liveType;
    }

    /**
     * @return false：拦截事件；true：不拦截
     */
    public boolean handleBackPressed() {
        // On the PK screen during a live PK: stop the stream, mark it finishing and leave PK mode
        // before the activity finishes. Only the host reports status 0.
        if (getActivity() instanceof CapStreamingPKActivity) { // PK页
            if (((CapStreamingPKActivity) getActivity()).isPkLiving()) {
                ((CapStreamingPKActivity) getActivity()).stopPkStream();
                ((CapStreamingPKActivity) getActivity()).setFinishingPk(true);
                ((CapStreamingPKActivity) getActivity()).setPkMode(false);
                if (((CapStreamingPKActivity) getActivity()).isPkHost()) {
                    updatePkStatus(0);
                }
                getActivity().finish();
            } else {
                FragmentUtils.closeFragments(fragmentManager, this);
                showPanel(9, true);
            }
        } else if (getActivity() instanceof CapStreamingActivity) {
            FragmentUtils.closeFragments(fragmentManager, this);
            showPanel(9, true);
        } else if (getActivity() instanceof LiveAnchorActivity) {
            LiveAnchorActivity activity = (LiveAnchorActivity) getActivity();
            // While a PK is running, back is always consumed (false), whichever branch runs.
            if (activity.isPking) {
                if (PkInviteManager.getInstance().isNewInvitePk()) { // 新邀请PK
                    LiveRoomEntity liveRoomEntity = activity.getLiveRoomEntity();
                    if (pkData != null && pkView != null && liveRoomEntity != null) {
                        // During the punishment phase, the "again" dialog is shown. pkView's
                        // countdown drives the dialog's timer through the callback.
                        if (pkView.isPunishing()) {
                            InvitePkAgainBottomDialog dialog = new InvitePkAgainBottomDialog(getActivity());
                            dialog.setPkData(pkData, liveRoomEntity.again_pk);
                            dialog.setPunishTime(pkView.getPkPunishTime());
                            pkView.setDownTimeCallBack(dialog.downTimeCallBack);
                            dialog.show();
                        } else {
                            InvitePkReStartBottomDialog dialog = new InvitePkReStartBottomDialog(getActivity());
                            dialog.setPkData(pkData, liveRoomEntity.restart_pk);
                            dialog.show();
                        }
                        // Reached only when pkData, pkView and the room entity are all present.
                        // Otherwise back is still consumed but nothing is shown.
                        showPanel(0, true);
                    }
                } else {// 原pk
                    activity.sendBroadcast(new Intent(BroadcastActions.ACTION_STOP_PK));
                    activity.endLiveSession(true, true);
                }
                return false;
            } else {
                // While co-hosting, back is consumed and only a toast is shown.
                if (activity.isLiving) {
                    ToastUtil.showToast("您当前正在连麦中，暂时无法创建PK");
                    return false;
                }
                FragmentUtils.closeFragments(fragmentManager, this);
                showPanel(9, true);

                // Leaving the panel clears PK mode only if the connect icon was showing.
                if (connectIconView != null && connectIconView.getVisibility() == View.VISIBLE) {
                    inPkMode = false;
                    connectIconView.setVisibility(View.GONE);
                }
            }
        }
        return true;
    }

    public void pausePk() {
        if (pkView != null) {
            pkView.pauseTimer();
        }
    }

    public void resumePk() {
        if (pkView != null) {
            pkView.resumeTimer();
        }
    }

    private void removeLiveUserInfoFragment() {
        Fragment f = fragmentManager.findFragmentByTag("LiveUserInfoFragment");
        if (f != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(f);
            fragmentTransaction.commitAllowingStateLoss();
            userInfoContainer.setVisibility(View.GONE);
            LiveUserInfoFragment.isShowing = false;
            refreshLayout(true);
            ContentFragment.overlayCount--;
        }
    }

    /**
     * @return true：已经移除成功；false：不执行操作。
     */
    private boolean dismissLiveUserFragment() {
        // Only a visible LiveUserFragment is removed. A hidden one leaves the count and layout
        // untouched and returns false.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveUserFragment") != null && fragmentManager.findFragmentByTag("LiveUserFragment").isVisible()) {
            Fragment f = fragmentManager.findFragmentByTag("LiveUserFragment");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(f);
            fragmentTransaction.commitAllowingStateLoss();
            contentFrame.setVisibility(View.GONE);
            isLiveStarted = false;
            refreshLayout(true);
            overlayCount--;
            return true;
        }
        return false;
    }

    public void resetPkState() {
        isLiveOpen = true;

        if (pkView != null) {
            pkView.resetState(isLiveOpen);
            pkView.setVisibility(View.GONE);
        }

        if (pkRestartDialog != null)
            pkRestartDialog.dismiss();

        // The reference is cleared only when the dialog was showing. A dismissed-but-held dialog
        // stays referenced.
        Dialog inviteDialog = pkInviteDialog;
        if (inviteDialog != null && inviteDialog.isShowing()) {
            pkInviteDialog.dismiss();
            pkInviteDialog = null;
        }
        // The PK tool icon goes back to its idle image.
        if (closeIcon != null)
            closeIcon.setImageResource(R.drawable.live_tool_pk_icon_0);
    }

    public void onNewMessage() {
        if (!isChatReady) {
            return;
        }
        // Once more than 3 messages exist, the list grows to MATCH_PARENT a single time. The flag
        // stops repeated layout passes, and nothing here shrinks it again. The flag is set even
        // when the fragment is detached and the resize was skipped.
        if (!isListExpanded) {
            if (chatMessages3 != null && chatMessages3.size() > 3) {
                if (getActivity() != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    chatListView.setLayoutParams(layoutParams);
                }
                isListExpanded = true;
            }
        }
        // 用户未停留在列表底部时，显示新消息提示
        if (isUserScrolling && chatMessages3 != null && chatListView.getLastVisiblePosition() < chatMessages3.size() - 1) {
            // Counts messages that arrive while the user is scrolled up. For example, three
            // arrivals show "有3条新消息".
            newMessageCount++;
            newMessageTipView.setText("有" + newMessageCount + "条新消息");
            if (newMessageTipView.getVisibility() != View.VISIBLE) {
                // The bottom alignment is dropped only for the first tip, guarded by
                // hasShownMessageTip. This keeps the list from snapping back to the bottom.
                if (!hasShownMessageTip) {
                    hasShownMessageTip = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
                    // removeRule exists from API 17. On older versions, setting the rule to 0
                    // clears it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    }
                    chatListView.setLayoutParams(layoutParams);
                }
                // The tip stays hidden while the record view is showing, but the count still
                // grows.
                if (recordView.getVisibility() != View.VISIBLE) {
                    newMessageTipView.setVisibility(View.VISIBLE);
                }
            }
            // Returns without scrolling so the user's reading position is kept.
            return;
        }
        scrollMessagesToEnd();
    }

    /**
     * Peeks at the head of the shared queue without removing it. If the layout is already playing,
     * nothing starts. Unlike the other three, air-drop gifts skip fillGiftReceiver.
     */
    private void showNextAirDropGift() {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            if (!airDropGiftLayout.isPlaying()) {
                playAirDropGift(airDropGiftLayout, gift);
            }
        }
    }

    /**
     * Same rule as air drop: head of giftQueue, played only when this layout is idle. The receiver
     * is filled in even when playback is skipped.
     */
    private void showNextAirplaneGift() {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            fillGiftReceiver(gift);
            if (!airplaneGiftLayout.isPlaying()) {
                playAirplaneGift(airplaneGiftLayout, gift);
            }
        }
    }

    private void showNextBikeGift() {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            fillGiftReceiver(gift);
            if (!bikeGiftLayout.isPlaying()) {
                playBikeGift(bikeGiftLayout, gift);
            }
        }
    }

    private void showNextCarGift() {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            fillGiftReceiver(gift);
            if (!carGiftLayout.isPlaying()) {
                playCarGift(carGiftLayout, gift);
            }
        }
    }

    private void removeNoticeRewardFragment() {
        fragmentManager.popBackStackImmediate(R.id.fl_live_notice_reward, 0);
        Fragment f = fragmentManager.findFragmentByTag("fl_live_notice_reward");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(f);
        fragmentTransaction.commitAllowingStateLoss();
        noticeRewardContainer.setVisibility(View.GONE);
        isLiveStarted = false;
        refreshLayout(true);
        overlayCount--;
    }

    private void removeRedPacketDetail() {
        // Reset happens before the lookup, so the state returns to 0 even if the detail fragment
        // is already gone.
        liveStateCode = 0;
        Fragment f = fragmentManager.findFragmentByTag("fl_live_redpacket_detail");
        if (f != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(f);
            fragmentTransaction.commitAllowingStateLoss();
            redPacketDetailContainer.setVisibility(View.GONE);
            isLiveStarted = false;
            refreshLayout(true);
            overlayCount--;
            // Closing the detail or record moves on to the next pending red packet.
            showNextRedPacket(true);
        }
    }

    private void removeRedPacketRecord() {
        liveStateCode = 0;
        Fragment f = fragmentManager.findFragmentByTag("fl_live_redpacket_record");
        if (f != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(f);
            fragmentTransaction.commitAllowingStateLoss();
            redPacketRecordContainer.setVisibility(View.GONE);
            isLiveStarted = false;
            refreshLayout(true);
            overlayCount--;
            showNextRedPacket(true);
        }
    }

    private void removeScreenShowFragment() {
        // While screen sharing is active, the panel cannot be closed this way.
        if (!LiveScreenShareFragment.isSharing) {
            fragmentManager.popBackStack();
            Fragment f = fragmentManager.findFragmentByTag("fl_live_screen_show");
            if (f != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(f);
                fragmentTransaction.commitAllowingStateLoss();
                screenShowContainer.setVisibility(View.GONE);
                isLiveStarted = false;
                refreshLayout(true);
                overlayCount--;
            }
        }
    }

    private void startScreenCapture() {
        // Runs 700 ms later on uiHandler. Screen capture needs the MediaProjection API, available
        // from Lollipop. On older devices, nothing happens.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Marked as not in the foreground before the system capture prompt appears,
                    // because that prompt covers the activity.
                    if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
                        ((CapStreamingActivity) getActivity()).isInForeground = false;
                    }
                    try {
                        GlobalMessageManager.getInstance().dismiss();
                        Intent captureIntent = recordView.projectionManager.createScreenCaptureIntent();
                        // Request code 2000 must match the one checked in the result handler. If
                        // no activity handles capture, the request is silently dropped.
                        startActivityForResult(captureIntent, 2000);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        }, 700L);
    }

    private boolean isMultiGiftEnabled = false;

    public boolean isPkPendingState() {
        return isMultiGiftEnabled;
    }

    private boolean initialized = false;

    public boolean isPkRunningState() {
        return initialized;
    }

    /**
     * True only when the full chain is present and the parsed level is at least 5. For example,
     * "5" passes and "4" does not.
     */
    public boolean isHighNobility() {
        return ApplicationBase.userInfo != null
                && ApplicationBase.userInfo.getNobility_info() != null
                && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null
                && StringUtils2.parseInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >=
                5;
    }

    public boolean isOverlayShowing() {
        return isLiveStarted;
    }

    public boolean isNoticeRewardShowing() {
        // Registered but hidden does not count as showing.
        return fragmentManager != null &&
                fragmentManager.findFragmentByTag("fl_live_notice_reward") != null &&
                fragmentManager.findFragmentByTag("fl_live_notice_reward").isVisible();
    }

    public void loadPkInfo() {
        LivePkInfoTask task = new LivePkInfoTask(this);
        task.executeTask(new String[]{roomId, liveAnchorId, ""});
    }

    public void openLiveHelp() {
        // Built over plain http on the current domain.
        openWebPage("http://m." + DomainUtils.getDomain() + "/live/ruhezhibo/index.html");
    }

    private boolean inPkMode;
    List<LiveGift> giftQueue = new ArrayList<>();

    /**
     * Requires pkData to be set. The animation view is made visible even if either user is
     * missing, but it only plays when both are present.
     */
    public void showPkInfo() {
        pkAnimView.setVisibility(View.VISIBLE);
        Micinguser mymicinfo = pkData.getLiveuser();
        Micinguser othermicinfo = pkData.getMicinguser();
        if (mymicinfo != null && othermicinfo != null) {

            pkAnimView.setUserHeader(mymicinfo.getAvatar());
            pkAnimView.setUserName(mymicinfo.getNickname());
            pkAnimView.setOtherHeader(othermicinfo.getAvatar());
            pkAnimView.setOtherName(othermicinfo.getNickname());
            pkAnimView.playAnimation();
        }
    }

    OneGiftLightMedalDialog medalFragment;

    public void loadGoldCoin() {
        new GoldCoinTask(this, 8588).executeTask(new String[]{"goldcoin"});
    }

}
