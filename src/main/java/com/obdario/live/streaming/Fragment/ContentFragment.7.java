package com.obdario.live.streaming.Fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.avatar.options.AvatarImageOptions;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.drop.listener.AirDropListener;
import com.obdario.drop.manager.AirDropManager;
import com.obdario.find.adapter.ChatListAdapter;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.Fragment.PKGiftListFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.LiveAudienceAdapter;
import com.obdario.live.adapter.LiveListAdapter;
import com.obdario.live.asynctask.LiveRoomTask;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.task.listener.AsyncTaskCallback;
import com.obdario.task.listener.ChatEventCallback;
import com.obdario.view.contract.AdLiveListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.interfaces.WeihuaInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.Callback, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {
    public static int overlayCount;
    public static ContentFragment currentInstance;
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
    public static int liveStateCode = 0;
    public static boolean created = false;

    private Timer refreshTimer;
    private TimerTask refreshTask;
    private RxPermissions rxPermissions;
    private TextView shareTipView;
    private int userNum;
    private LinearLayout hotListLayout;
    private TextView cmdTextView;
    public LiveRoomInfo roomInfo;
    public LivePkView pkView;
    private FrameLayout frameContainerH;
    private boolean keyboardShown;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private LinearLayout autoHideLayout;
    private ImageView closeButton;
    private String liveTitle;
    private FragmentManager fragmentManager;
    private boolean bottomPanelShown;
    private HorizontalListView horizontalList;
    private CallbackCountDownTimer countDownTimer;
    private CmdBean cmdBean;
    private ImageView giftButton;
    private CallbackCountDownTimer giftTimer;
    private LiveAudienceAdapter adapter;
    private CallbackCountDownTimer countdownTimer2;
    private Long lastStarValue;
    private MaskImageView topMaskView;
    private CustomRelativeLayout customLayout;
    private CallbackCountDownTimer adTimer;
    private CallbackCountDownTimer barrageTimer;
    public TextView countText;
    private MaskImageView maskBackground;
    private FrameLayout bottomContainer;
    private TextView followButton;
    private AirDropSuspendView airDropSuspendView;
    private int giftValueTotal;
    public RecordView recordView;
    private PKDataEntity pkData;
    private RelativeLayout topLayout;
    private Timer scheduleTimer;
    private ZanView zanView;
    private long timeDValue;
    private AirDropManager airDropAdapter;
    private LinearLayout bottomBar;
    private int followState;
    private AdLiveListener.Presenter presenter;
    private CallbackCountDownTimer flowerTimer;
    private View hotArrowView;
    private TextView headerMessageView;
    private View starArrowView;
    private EditText inputEdit;
    private TextView newMessageTipView;
    private ImageView avatarImage;
    private ImageView cameraIcon;
    private boolean hasHeadImage;
    private String roomId;
    private BaseGiftFramelayout currentGiftLayout;
    private BikeGiftFrameLayout bikeGiftLayout;
    private LiveAsViewContainer leftContainer;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private LiveAsViewContainer centerContainer;
    private HashMap<Integer, Bitmap> floatBitmaps;
    private TextView onlineCountView;
    private LiveAsViewContainer rightContainer;
    private GradientRelativelayout gradientLayout;
    private LinearLayout giftBarLayout;
    private FrameLayout contentContainer;
    private ChatListAdapter chatAdapter;
    private TextView countText2;
    public String liveAnchorId;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions roomOptions = null;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private String liveStatus = "liveing";
    protected String currentUserId = "";
    private String anchorUserId = "";
    private String liveUsername = "";
    private boolean isLiveStarted = false;
    private String liveType = "";
    private int danmakuCount = 0;
    private int giftCount = 0;
    private View rootView = null;
    private boolean hasInit = false;
    private int rightVisibility = View.GONE;
    private int leftVisibility = View.GONE;
    private int centerVisibility = View.GONE;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private int maxStarValue = 0;
    private String listDiffValue = "0";
    private String userNumText = "";
    private boolean giftLayoutShowing = false;

    /**
     * Tears down both the shared static state and this instance's state, so the next room starts
     * from defaults. The leave message with code 14 is sent only when hasInit is false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance = null;
        if (presenter != null) {
            presenter.destroy();
        }

        // The key is per user, e.g. "useBigFontInLive" + "123", so only the current user's flag is
        // reset to false.
        AppConfig.putBoolean("useBigFontInLive" + currentUserId, false);

        if (meteorGiftLayout != null) meteorGiftLayout.release();
        if (bikeGiftLayout != null) bikeGiftLayout.release();
        if (pkView != null) {
            pkView.stopPk(true);
        }
        ContentFragment.created = false;

        clearQueues();

        // The receiver is nulled after unregistering so it is never unregistered twice.
        if (!hasInit && actionReceiver != null) {
            getActivity().unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }

        // Whether code 14 is sent depends on the host activity. Playback skips it while switching
        // room or keeping the room. LivePlayActivity never sends it. CapStreamingActivity skips it
        // only when keepRoom is set. LiveAnchorActivity always sends it. The PK activity also
        // checks isKeepingRoom(). Any other host always sends it.
        if (!hasInit) {
            if (getActivity() instanceof PlaybackActivity) {
                if (!((PlaybackActivity) getActivity()).isSwitchingRoom() && !((PlaybackActivity) getActivity()).keepRoom) {
                    sendCommMessage("", 14, "", 0l);
                }
            } else if (getActivity() instanceof LivePlayActivity) {
                // The player activity sends no leave message here.
            } else if (getActivity() instanceof CapStreamingActivity) {
                if (!((CapStreamingActivity) getActivity()).keepRoom) {
                    sendCommMessage("", 14, "", 0l);
                }
            } else if (getActivity() instanceof LiveAnchorActivity) {
                sendCommMessage("", 14, "", 0l);
            } else if (getActivity() instanceof CapStreamingPKActivity) {
                if (!((CapStreamingPKActivity) getActivity()).isSwitchingRoom() && !((CapStreamingPKActivity) getActivity()).keepRoom && !isKeepingRoom()) {
                    sendCommMessage("", 14, "", 0l);
                }
            } else {
                sendCommMessage("", 14, "", 0l);
            }
        }

        // Clears the callback that onResume registers, so no message reaches a destroyed fragment.
        WeihuaInterface.setMessageCallback(null);
        if (scheduleTimer != null) {
            scheduleTimer.cancel();
            scheduleTimer = null;
        }

        if (flowerTimer != null) {
            flowerTimer.cancel();
            flowerTimer = null;
        }

        if (giftTimer != null) {
            giftTimer.cancel();
            giftTimer = null;
        }
        // The static list is left null, not just emptied. Code that reads it after this point has
        // to handle null until something assigns a new list.
        if (liveUserList != null) {
            liveUserList.clear();
            liveUserList = null;
        }

        // Static counters and flags go back to their initial values because they outlive this
        // instance.
        overlayCount = 0;
        LiveUserInfoFragment.isShowing = false;
        AppConfig.putStrings("share_roomid", "", "pkdtlid", "");

        if (chatAdapter != null) {
            chatAdapter.release();
        }
        zanView.clear();
        liveStateCode = 0;
        cancelPingTask();
        if (countdownTimer2 != null) {
            countdownTimer2.cancel();
            countdownTimer2 = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }

        if (barrageTimer != null) {
            barrageTimer.cancel();
            barrageTimer = null;
        }
        // Static selection and PK duration are restored to their defaults for the next room.
        LiveListAdapter.selectedId = "0";
        PKGiftListFragment.pkDuration = "10分钟";

        AppConfig.putString("currentLiveUserid", "");

        recordView.reset();
        redShowCountDownView.cancel();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (airDropAdapter != null) airDropAdapter.release();
    }

    @Override
    public void onFinish() {
        // Called when the countdown timer finishes; ends the share session.
        endShareSession();
    }

    @Override
    public void onMessageStatus(String mid, String from, String to, int status, int category, String msg) {
        super.onMessageStatus(mid, from, to, status, category, msg);
        AppLogs.log("lihua", "status:" + status);
        switch (status) {
            case 200:
                break;
            case 619:
                ToastUtil.show("余额不足");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tracks whether the fragment is resumed; onResume sets it back to true.
        bottomPanelShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        bottomPanelShown = true;
        // Re-registered on every resume and cleared in onDestroy. zanView is re-enabled in case it
        // was marked destroyed.
        WeihuaInterface.setMessageCallback(messageReceiver);
        if (zanView != null) {
            zanView.setDestroyed(false);
        }
    }

    /**
     * Works only when the tagged fragment exists, so the overlayCount decrement always pairs with
     * an earlier add. commitAllowingStateLoss avoids the exception a plain commit throws after the
     * state has been saved.
     */
    private void removeVisitorFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_vistant");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            frameContainerH.setVisibility(View.GONE);
            isLiveStarted = false;
            setListEnabled(true);
            overlayCount--;
        }
    }

    private void deleteRecordFile() {
        // Does nothing for an empty path or a missing file. The result of delete() is not checked.
        if (!StringUtils2.isEmpty(recordView.filePath)) {
            File f = new File(recordView.filePath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * 关闭连麦
     */
    private void closeLinkMic() {
        // Needs both the live user and the mic user. It passes the mic user's id and room together
        // with this room's id.
        if (presenter != null && pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null) {
            presenter.closeLinkMic(pkData.getMicinguser().getUserid(), pkData.getMicinguser().getRoom_id(), roomId);
        }
    }

    /**
     * 隐藏当前弹出的礼物布局
     */
    private void hideCurrentGiftLayout() {
        // Must only be called while a gift layout is showing. The field is nulled after hiding so
        // the next gift can take its place.
        giftLayoutShowing = false;
        currentGiftLayout.setVisibility(View.GONE);
        currentGiftLayout = null;
    }

    /**
     * 关注按钮动画
     */
    private void playFollowAnimation() {
        // Returns early when detached, because dp2px needs the activity.
        if (getActivity() == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        // The layout slides from 179dp down to 0. At density 3 that is 537px to 0 over 1000ms.
        ValueAnimator animatorTranslateHeight = ValueAnimator.ofFloat(DensityUtils.dp2px(getActivity(), 179), 0);

        animatorTranslateHeight.setTarget(autoHideLayout);
        animatorTranslateHeight.setDuration(1000);
        animatorTranslateHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Visibility is set inside the update listener, so each view appears only once its
                // own animator starts running.
                if (autoHideLayout.getVisibility() != View.VISIBLE) {
                    autoHideLayout.setVisibility(View.VISIBLE);
                }

                autoHideLayout.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        topMaskView.setImageResource(R.drawable.live_concern_button_animation);
        maskBackground.setImageResource(R.drawable.live_concern_button_animation);
        // Sweeps the mask from -72dp to +72dp, e.g. -216px to +216px at density 3, over 600ms.
        ValueAnimator animatorTranslateXBack = ValueAnimator.ofFloat(-DensityUtils.dp2px(getActivity(), 72), DensityUtils.dp2px(getActivity(), 72));

        animatorTranslateXBack.setTarget(topMaskView);
        animatorTranslateXBack.setDuration(600);
        animatorTranslateXBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (topMaskView.getVisibility() != View.VISIBLE) {
                    topMaskView.setVisibility(View.VISIBLE);
                }
                topMaskView.setSourceTransX((Float) animation.getAnimatedValue());
            }
        });

        ValueAnimator animatorTranslateXNext = ValueAnimator.ofFloat(-DensityUtils.dp2px(getActivity(), 72), DensityUtils.dp2px(getActivity(), 72));

        animatorTranslateXNext.setTarget(maskBackground);
        animatorTranslateXNext.setDuration(600);
        animatorTranslateXNext.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (maskBackground.getVisibility() != View.VISIBLE) {
                    maskBackground.setVisibility(View.VISIBLE);
                }
                maskBackground.setSourceTransX((Float) animation.getAnimatedValue());
            }
        });

        // The three animators run one after another: slide, then top mask, then background mask.
        // That is 1000 + 600 + 600 = 2200ms in total.
        animatorSet.play(animatorTranslateXBack).after(animatorTranslateHeight);
        animatorSet.play(animatorTranslateXNext).after(animatorTranslateXBack);
        animatorSet.start();

    }

    /**
     * 记录左中右容器的显示状态
     */
    private void saveContainerVisibility() {
        // A null container keeps the last saved value, which starts as GONE.
        if (leftContainer != null) {
            leftVisibility = leftContainer.getVisibility();
        }

        if (centerContainer != null) {
            centerVisibility = centerContainer.getVisibility();
        }

        if (rightContainer != null) {
            rightVisibility = rightContainer.getVisibility();
        }
    }

    @NonNull
    private PropertysBean buildPropertysBean() {
        PropertysBean bean = new PropertysBean();

        // The guard level is set only when it is non-empty; otherwise an empty bean is returned.
        if (roomInfo != null && roomInfo.getWatch_angel() != null && !TextUtils.isEmpty(roomInfo.getWatch_angel().getLive_guard_level())) {
            bean.setWatchAngel(roomInfo.getWatch_angel().getLive_guard_level());
        }
        return bean;
    }

    private void requestRoomTask() {
        new LiveRoomTask(this).executeTask(new String[]{roomId});
    }

    /**
     * roomInfo must be non-null; it is dereferenced immediately.
     */
    private void bindRoomInfo() {
        //当前观看总人数
        if (!StringUtils2.isEmpty(roomInfo.getUsernum())) {
            userNumText = roomInfo.getUsernum();
            // userNumText keeps the raw server string, and userNum holds the parsed value.
            userNum = StringUtils2.toInt(roomInfo.getUsernum());
        }

        countText.setText(roomInfo.getNickname());
        if (roomInfo.getXingguang() != null) {
            if (!StringUtils2.isEmpty(roomInfo.getXingguang().getValue())) {
                int serverValue = StringUtils2.toInt(roomInfo.getXingguang().getValue());
                // The total only ever goes up. With a local total of 1200 and a server value of
                // 1100, it stays at 1200 and the star text is not refreshed.
                if (serverValue > giftValueTotal) {
                    giftValueTotal = serverValue;
                    updateStarValue();
                }
            }
        }

        countText2.setText(roomInfo.getUsername());
        liveAnchorId = roomInfo.getUserid();
        anchorUserId = roomInfo.getUserid();
        chatAdapter.setAnchorId(liveAnchorId);
        chatAdapter.notifyDataSetChanged();
        ImageLoader.getInstance().displayImage(StringUtils2.isEmpty(roomInfo.getAvatar()) ? "" : roomInfo.getAvatar(), avatarImage, AvatarImageOptions.AVATAR);

        if (roomInfo.getXingguang() != null && !StringUtils2.isEmpty(roomInfo.getXingguang().getIcon())) {
            hasHeadImage = true;
            ImageLoader.getInstance().displayImage(roomInfo.getXingguang().getIcon(), cameraIcon, giftOptions);
        }else {
            hasHeadImage = false;
        }
        // The follow button is hidden when the user already follows the anchor or is the anchor.
        if ((roomInfo != null && "1".equals(roomInfo.getIsfollow()) || (StringUtils2.isNotEmpty(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())))) {
            followButton.setVisibility(View.GONE);
            followState = 1;
        } else {
            followButton.setVisibility(View.VISIBLE);
            followState = 0;
        }

        // The notice and the two header layouts are shown only when a role is present.
        if (!StringUtils2.isEmpty(roomInfo.getRole())) {
            liveType = roomInfo.getRole();

            if (!StringUtils2.isEmpty(roomInfo.getNotice())) {
                String content = roomInfo.getNotice();
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                // The bold span covers the whole notice text.
                builder.setSpan(span, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                headerMessageView.setText(builder);
            }
            gradientLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
        }

        showActivityList(roomInfo.getActivity_list(), 0);
        // Taken after showActivityList, so the snapshot records the visibility that call leaves.
        saveContainerVisibility();
        AppLogs.log("Alex", "getHotlist==" + roomInfo.getHotlist());
        if (roomInfo.getHotlist() != null) {
            showHotList(roomInfo.getHotlist());
        }
        if (roomInfo.getAirdrop_list() != null) {
            setAirDropList(roomInfo.getAirdrop_list());
        }

        updateTopVisibility();
        // The arrows are hidden only for exactly "0". Null or any other value shows them.
        if ("0".equals(roomInfo.getHot_arrow())) {
            hotArrowView.setVisibility(View.GONE);
        }else {
            hotArrowView.setVisibility(View.VISIBLE);
        }

        if ("0".equals(roomInfo.getXingguang_arrow())) {
            starArrowView.setVisibility(View.GONE);
        }else {
            starArrowView.setVisibility(View.VISIBLE);
        }
        updateConnectIcon();

        if (pkView != null){
            pkView.setRefresh_pk_time(roomInfo.getRefresh_pk_time());
        }

    }

    /**
     * 录制文件存在时显示录制面板
     */
    private void checkRecordFile() {
        // Shows the recording panel and closes the PK view when the recorded file exists. filePath
        // must be non-null here.
        if (new File(recordView.filePath).exists()) {
            showRecordingPanel(recordView.filePath);
            closePkView();
        }
    }

    private void updateStarValue() {
        // This is the distance to the next level. For example, a maximum of 5000 and a total of
        // 4200 gives 800.
        int diffValue = maxStarValue - giftValueTotal;
        // With listDiffValue "0", the upgrade text is shown only if the total has also grown past
        // lastStarValue. Otherwise the plain "星光值 4200" text and the camera icon, shown only when
        // there is a head image, are displayed. With any other listDiffValue, a diff of 0 or less
        // leaves the views unchanged.
        if ("0".equals(this.listDiffValue)) {
            if (diffValue > 0 && giftValueTotal > lastStarValue) {
                updateUpgradeText(diffValue, 1);
            } else {
                if (cameraIcon != null) {
                    if (hasHeadImage) {
                        cameraIcon.setVisibility(View.VISIBLE);
                    }else {
                        cameraIcon.setVisibility(View.GONE);
                    }
                }
                onlineCountView.setText("星光值 " + giftValueTotal);
                bottomBar.setBackgroundResource(R.drawable.live_audience_bg_selector);
            }
        } else {
            if (diffValue > 0) {
                updateUpgradeText(diffValue, 1);
            }
        }
    }

    /**
     * 判断是否显示顶部
     */
    private void updateTopVisibility() {
        // The top bar is hidden only when show_top_global is exactly "0"; a null roomInfo shows
        // it.
        if (roomInfo != null && "0".equals(roomInfo.getShow_top_global())) {
            bottomBar.setVisibility(View.GONE);
        }else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        KeyboardUtil.hideSoftInput(this.getActivity(), inputEdit);
    }

    private void resetBottomViews() {
        // A tag of Integer 1 shows the new-message tip again. Resetting the tag to 0 makes this
        // happen only once.
        if (newMessageTipView.getTag() != null && newMessageTipView.getTag() instanceof Integer && ((Integer) newMessageTipView.getTag()).intValue() == 1) {
            newMessageTipView.setVisibility(View.VISIBLE);
            newMessageTipView.setTag(0);
        }
        giftBarLayout.setVisibility(View.GONE);
        showCmdBar(cmdBean);
        recordView.reset();
        recordView.setVisibility(View.GONE);
        // The share tip is hidden only while the popedLiveShareTip flag is still false.
        if (!AppConfig.getBoolean("popedLiveShareTip", false)) {
            shareTipView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化空投浮窗
     */
    private void initAirDropSuspendView() {
        airDropSuspendView = rootView.findViewById(R.id.airdrop_suspend);
        airDropSuspendView.setSuspendAnimationListener(animationStatus -> {
            if (animationStatus == 1) {
                airDropSuspendView.setStatus(2);
            }
        });
        airDropSuspendView.setOnClickListener(this);

        // Defaults to 0 when no time difference has been stored.
        timeDValue = AppConfig.getLong("time_d_value", 0L);

        // 空投礼物管理类
        airDropAdapter = new AirDropManager();
        airDropAdapter.setAirDropList(airDropList);
        airDropAdapter.setListener(new AirDropListener() {
            @Override
            public void onCountDown(String timeRemain) {
                // Every listener callback posts to uiHandler, so the views are changed on that
                // handler's thread. An empty drop list hides the view instead of showing a
                // countdown.
                uiHandler.post(() -> {
                    if (CollectionUtils.isNotEmpty(airDropList)) {
                        airDropSuspendView.showCountDown(timeRemain);
                    } else {
                        onAirDropHide();
                    }
                });
            }

            @Override
            public void onAirDropShow(
                    AirDropEntity airDropEntity) {
                // played is read before posting, so the queued call uses the value from the moment
                // of the callback.
                boolean played = airDropEntity.isPlayed();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        queueAirDropGift(airDropEntity, true, played);
                    }
                });
            }

            @Override
            public void onAirDropHide() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        airDropSuspendView.hide();
                    }
                });
            }

            @Override
            public void onAirDropUpdate(
                    AirDropEntity airDropEntity) {
                boolean played = airDropEntity.isPlayed();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        queueAirDropGift(airDropEntity, false, played);
                    }
                });
            }
        });

        airDropAdapter.start();
    }

    private void initFloatBitmaps() {
        floatBitmaps = new HashMap<>();
        // Keys run from 0 to 9 and are one less than the drawable suffix, e.g. key 0 holds
        // icon_floats_1.
        floatBitmaps.put(0, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_1));
        floatBitmaps.put(1, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_2));
        floatBitmaps.put(2, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_3));
        floatBitmaps.put(3, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_4));
        floatBitmaps.put(4, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_5));
        floatBitmaps.put(5, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_6));
        floatBitmaps.put(6, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_7));
        floatBitmaps.put(7, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_8));
        floatBitmaps.put(8, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_9));
        floatBitmaps.put(9, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_10));
    }

    /**
     * 判断是否私密房间直播
     */
    public static boolean isPrivateRoom() {
        // && binds tighter than ||, so this is true when either streaming activity's static
        // roomMode is "private".
        return  !StringUtils2.isEmpty(CapStreamingActivity.roomMode) && CapStreamingActivity.roomMode.equals("private") ||
                !StringUtils2.isEmpty(CapStreamingPKActivity.roomMode) && CapStreamingPKActivity.roomMode.equals("private");

    }
}
