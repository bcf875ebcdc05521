package com.obdario.live.streaming.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.constants.ErrorMessages;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.obdario.R;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.chat.asynctask.GiftDetailTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.RechargeUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.event.listener.AsyncTaskCallback;
import com.obdario.event.listener.ChatEventCallback;
import com.obdario.find.adapter.ChatListAdapter;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.LiveUserRewardFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.asynctask.LiveRequestTask;
import com.obdario.live.asynctask.LoadLiveInfoTask;
import com.obdario.live.asynctask.UserCardTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.FragmentUtils;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LiveThreeFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.live.view.MedalLiveLightedDialog;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.live.view.MyMedalNewDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.live.view.ZanView;
import com.obdario.live.view.dialog.InvitePkBottomDialog;
import com.obdario.live.view.dialog.PKNotAcceptSettingDialog;
import com.obdario.module.callback.AdLiveListener;
import com.obdario.module.manager.PkStateManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {

    private boolean isAnchor;
    private RelativeLayout bottomBarLayout;
    private LiveAsViewContainer rightContainer;
    private LiveAsViewContainer leftContainer;
    private LiveAsViewContainer centerContainer;
    private LiveAsViewContainer slot4Container;
    private LiveAsViewContainer slot5Container;
    private CircleTextProgressbar countdownBar;
    private LinearLayout bottomBar;
    private ImageView actionImageView;
    private ImageView cameraIcon;
    private ImageView beautyIcon;
    private ImageView backIcon;
    private RelativeLayout rootLayout;
    private RelativeLayout giftFrameRelativeLayout;
    private FrameLayout noticeRewardContainer;
    private FrameLayout bottomFrameLayout;
    private FrameLayout giftContainer;
    private BaseGiftFramelayout currentGiftLayout;
    // true 时礼物送给房间主播，否则送给连麦用户
    public boolean hasActiveAnchor;
    Micinguser micingUser;
    public LiveRoomInfo roomInfo;
    private FrameLayout marqueeContainer;         //跑马灯控件
    private FrameLayout noticeRewardingContainer;
    private EnterFrameLayout enterFrame;
    private RelativeLayout rankLayout;
    private ZanView zanView;
    private ImageView flowerImage;
    private ImageView closeIcon2;
    private GradientRelativelayout gradientLayout;
    private ImageView avatarIcon;
    private TextView followNameView;
    private TextView giftCountView;
    private TextView liveTitleView;
    private ImageView bannerImage;
    private RelativeLayout anchorLayout;
    private InvitePkBottomDialog invitePkDialog;
    private RelativeLayout bottomRelativeLayout;
    public static int overlayCount;

    private PKDataEntity pkData;
    private CustomRelativeLayout customLayout;
    private PKNotAcceptSettingDialog notAcceptDialog;
    private FrameLayout delayHandlerLayout;
    private EnterFrameLayout3 enterFrameLayout;

    private DisplayImageOptions avatarOptions = null, giftOptions = null, roomOptions = null;
    protected String currentUserId = "";
    /**当前房间主播id*/
    private String anchorUserId = "";
    private String defaultNickname = "";
    private String lastMessageId = "";
    /** 倍数 */
    public String multiClickNum = "1";
    public int totalMultiGiftNum = 0;
    /** 当前选中的礼物 */
    private Gift selectedGift = null;
    private boolean isAnchorMode = false;
    // 红包页面是否显示中
    private boolean isLiveStarted = false;

    private boolean isMultiGiftEnabled = false;
    private int goldCoins = 0;

    private String roomId;
    private String roomTitle;

    private String lastAction;
    private long lastActionTime;
    private ChatListAdapter chatAdapter;

    private int liveState = 0; // 记录直播间状态

    private TextView bigFontNoticeView;
    private int screenState;

    private int rightVisibility = View.GONE;
    private int leftVisibility = View.GONE;
    private int centerVisibility = View.GONE;
    private int slot4Visibility = View.GONE;
    private int slot5Visibility = View.GONE;
    private boolean isGiftSent = false;
    private boolean isSendingGift;
    private boolean hasShownTip = false;
    private FrameLayout gameLayout;

    private void sendGiftCheck(boolean checkReceiver) {
        dismissPopups();
        if (getActivity() instanceof CapStreamingPKActivity
                && ((CapStreamingPKActivity) getActivity()).isShowEndicClick()) {
            return;
        }
        if (getActivity() instanceof LiveAnchorActivity && ((LiveAnchorActivity) getActivity()).isShowEndClick()) {
            return;
        }
        if (getActivity() instanceof LivePlayActivity && ((LivePlayActivity) getActivity()).isShowEndClick()) {
            return;
        }
        if (micingUser == null) {
            return;
        }
        if (PkStateManager.getInstance().isInPk()) {
            if (checkReceiver) {
                // 自己是房间主播时，先选择收礼人
                if (StringUtils2.emptyIfNull(UserManager.getInstance().getUserId()).equals(anchorUserId)) {
                    showGiftReceiverChooser();
                } else {
                    PKDataEntity data = this.pkData;
                    if (data != null && "1".equals(data.getSend_to_another_anchor())) {
                        hasActiveAnchor = false;
                        showGiftPanel(4, true);
                    } else {
                        showGiftReceiverChooser();
                    }
                }
            } else {
                hasActiveAnchor = false;
                showGiftPanel(4, true);
            }
        } else {
            hasActiveAnchor = false;
            showGiftPanel(4, true);
        }
    }

    private void fillGiftReceiver2(LiveGift giftMsg){
        if(roomInfo != null){
            if(giftMsg.getGiftReceiverId().equals(roomInfo.getUserid())){
                giftMsg.setGiftReceiverAvatar(roomInfo.getAvatar());
                giftMsg.setGiftReceiver(roomInfo.getNickname());
            }
        }else if(micingUser != null){
            if(giftMsg.getGiftReceiverId().equals(micingUser.getUserid())){
                giftMsg.setGiftReceiverAvatar(micingUser.getAvatar());
                giftMsg.setGiftReceiver(micingUser.getNickname());
            }
        }else if(pkData != null && pkData.getMicinguser() != null){
            if(giftMsg.getGiftReceiverId().equals(pkData.getMicinguser().getUserid())){
                giftMsg.setGiftReceiverAvatar(pkData.getMicinguser().getAvatar());
                giftMsg.setGiftReceiver(pkData.getMicinguser().getNickname());
            }
        }
    }


    private void showRewardFragment(String nickname, String money) {
        if (isNoticeRewardShowing()) {
            removeNoticeRewardFragment();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = new LiveUserRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reward", nickname);
        bundle.putString("money", money);
        fragment.setArguments(bundle);
        ft.add(R.id.fl_live_notice_reward, fragment, "fl_live_notice_reward").addToBackStack("fl_live_notice_reward");
        ft.commitAllowingStateLoss();
        noticeRewardContainer.setVisibility(View.VISIBLE);
        setBottomControlsVisible(false);
        overlayCount++;
    }

    /**
     * 移除
     */
    public void hideRewardNotice() {
        FragmentUtils.removeRewardFragment(fragmentManager, ContentFragment.this);
        delayHandlerLayout.setVisibility(View.GONE);
        overlayCount--;

    }

    public void setRedPacketShowing(boolean redPacketShowing) {
        this.isLiveStarted = redPacketShowing;
    }

    public void showMedalDialog() {
        FragmentUtils.closePanels(fragmentManager, this);
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if(ApplicationBase.getAppSetting() != null && "2".equals(ApplicationBase.getAppSetting().getMedal_page_style())){
                MyMedalNewDialog dialog = new MyMedalNewDialog();
                dialog.setRoomId(roomId);
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalNewDialog");
            }else{
                MyMedalDialog dialog = new MyMedalDialog();
                dialog.setRoomId(roomId);
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalDialog");
            }
        }
    }

    public void applyBigFontLayout2() {//窗口变小
        AppConfig.putBoolean("useBigFontInLive" + currentUserId, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        params.width = ApplicationBase.screenWidth * 3 / 4;
        params.height = DensityUtils.dp2px(getActivity(), 140);
        params.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 80);
        gradientLayout.setLayoutParams(params);
        chatAdapter.notifyDataSetChanged();
        liveTitleView.setTextSize(2, 14);
        bigFontNoticeView.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);
    }

    public void showLightMedalErrorDialog(String title, String message) {
        OneKeyLightMedalErrorDialog dialog = new OneKeyLightMedalErrorDialog();
        dialog.setMessage(message);
        dialog.setTitle(title);
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
    }

    public void requestAction(String action, String lastMessageId) {
        new LiveRequestTask(this, 105).executeTask(new String[]{action, lastMessageId});
    }

    private void requestAsync(String friendid, String userid) {
        new UserCardTask(this).executeTask(new String[]{friendid, userid});
    }


    public void loadLiveData(String userid) {
        new LoadLiveInfoTask(getActivity(), this).executeTask(new String[]{userid, getSourceTag(), roomId});

    }

    public void showConfirmDialog(boolean flag) {
        LiveThreeFragmentDialog threeFragmentDialog = new LiveThreeFragmentDialog();
        if (flag) {
            threeFragmentDialog.setContent("您当前正在PK中，请确认操作内容");
            threeFragmentDialog.setLeftText("");
        } else {
            threeFragmentDialog.setContent("您当前正在连麦中，请确认操作内容");
            threeFragmentDialog.setLeftText("");
        }
        threeFragmentDialog.setMiddleText("");
        threeFragmentDialog.setRightText("");
        threeFragmentDialog.setListener(new LiveThreeFragmentDialog.OnButtonClickListener() {
            @Override
            public void onExitClick() {
                if(getActivity() instanceof LiveAnchorActivity) {
                    ((LiveAnchorActivity) getActivity()).finishLive(true, true);
                }
            }

            @Override
            public void onEndClick() {
                endConnection(false);
            }

            @Override
            public void onCancelClick() {
            }
        });
        if (getActivity() != null) {
            threeFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveThreeFragmentDialog");
        }
    }


    public int getMultiGiftCount() {
        return goldCoins;
    }

    private boolean isSelf(String userid) {
        if (ApplicationBase.getUserInfo() != null) {
            if (StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid()) && StringUtil.isNotEmpty(userid) && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                return true;
            }
        }
        return false;
    }

    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    public void showTopMarquee(String message) {
        // 广播跑马灯
        if (getActivity() != null) {
            MarqueeTextView marqueeTextView = new MarqueeTextView(getActivity());
            marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeTextView.setSingleLine(true);
            marqueeTextView.setMarqueeRepeatLimit(3);
            marqueeTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
            marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            marqueeTextView.setBackgroundColor(Color.parseColor(""));
            marqueeTextView.setText(message);
            marqueeTextView.setGravity(Gravity.CENTER);
            noticeRewardingContainer.removeAllViews();
            noticeRewardingContainer.addView(marqueeTextView);
            final MarqueeTextView finalView = marqueeTextView;
            marqueeTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalView.setVisibility(View.GONE);
                }
            }, 10000L);
        }
    }

    private void sendMultiGift(boolean requestAsync) {
        Gift gift = selectedGift;
        if (gift == null) {
            return;
        }
        int gold = goldCoins;
        // 金币足够支付 单价 × 倍数 时才送出
        if (gold > 0 && gold >= StringUtil.toInt(gift.getPrice()) * StringUtil.toInt(multiClickNum)) {
            totalMultiGiftNum += StringUtil.toInt(multiClickNum);
            Logger.debug("ContentFragment", "", "totalMultiGiftNum:" + totalMultiGiftNum);
            deductGold();

            if (ChatMessageUtils.isBlindBoxGift(selectedGift)) {
                requestGift(requestAsync);
            } else {
                sendGiftByType(1, selectedGift);
            }

            if(countdownBar!=null) countdownBar.restart();

            playScaleAnim(giftCountView);
            return;
        }
        isGiftSent = false;
        if (!hasShownTip) {
            hasShownTip = true;
            showRechargeTip("");
        }
    }

    public void setMultiGiftEnabled(boolean multiGiftEnabled) {
        this.isMultiGiftEnabled = multiGiftEnabled;
    }

    public void openUrl(String url) {
        AppLogs.debug("Morgan", "url===" + url);
        if (StringUtil.isNotEmpty(url)) {
            if (!url.startsWith("obdario") && !url.startsWith("goto://")) {
                if (url.startsWith("")) {
                    openWebPage(url.replace("", ""));
                } else {
                    openWebPage(url);
                }
            } else {
                DeepLinkHandler.handle(url, getActivity());
            }
        }
    }

    public void showMarquee(String message) {
        // 跑马灯
        if (getActivity() != null) {
            final MarqueeTextView marqueeTextView = new MarqueeTextView(getActivity());
            marqueeTextView.setPadding(DensityUtils.dp2px(getActivity(), 10), DensityUtils.dp2px(getActivity(), 3), DensityUtils.dp2px(getActivity(), 10), DensityUtils.dp2px(getActivity(), 3));
            marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeTextView.setSingleLine(true);
            marqueeTextView.setMarqueeRepeatLimit(3);
            marqueeTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
            marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            marqueeTextView.setBackgroundResource(R.drawable.marquee_bg);
            marqueeTextView.setText(message);
            marqueeTextView.setGravity(Gravity.CENTER);
            marqueeContainer.removeAllViews();
            marqueeContainer.addView(marqueeTextView);
            marqueeTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    marqueeTextView.setVisibility(View.GONE);
                }
            }, 60000L);
        }
    }

    private boolean dismissRedPacket(boolean isShowNext) {
        if (fragmentManager.findFragmentByTag("LiveRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveRedPacketFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveRedPacketFragment");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            updateRedPacketView(1);
            isLiveStarted = false;
            setBottomControlsVisible(true);
            if (isShowNext) {
                showNextRedPacket(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public void refreshLiveInfo(){
        requestLiveInfo();
    }

    private void setGiftViewVisibility(int visible) {
        if(currentGiftLayout != null){
            currentGiftLayout.setVisibility(visible);
        }
        giftFrameRelativeLayout.setVisibility(visible);
    }

    private void setLiveState(int state) {
        liveState = state;
        if (state == 1) {
            closeIcon2.setVisibility(View.GONE);
            flowerImage.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.INVISIBLE);
            enterFrame.setVisibility(View.GONE);
            enterFrameLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            rankLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.INVISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
            bottomRelativeLayout.setVisibility(View.GONE);
            anchorLayout.setVisibility(View.GONE);
            setBottomControlsVisible(false);
        } else {
            flowerImage.setVisibility(View.GONE);
            closeIcon2.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.VISIBLE);
            rankLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
            enterFrame.setVisibility(View.VISIBLE);
            enterFrameLayout.setVisibility(View.VISIBLE);
            updateTopGlobal();
            anchorLayout.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            setBottomControlsVisible(true);
        }
    }

    public void setFrameVisibility(int request, boolean isGone) {
        if (request == 1) {
            if (this.leftContainer != null) {
                if (isGone) {
                    this.leftContainer.setVisibility(View.INVISIBLE);
                }
            }
            if (this.centerContainer != null) {
                if (isGone) {
                    this.centerContainer.setVisibility(View.INVISIBLE);
                }
            }
            if (this.rightContainer != null) {
                if (isGone) {
                    this.rightContainer.setVisibility(View.GONE);
                }
            }
            if (this.slot4Container != null) {
                if (isGone) {
                    this.slot4Container.setVisibility(View.INVISIBLE);
                }
            }
            if (this.slot5Container != null) {
                if (isGone) {
                    this.slot5Container.setVisibility(View.GONE);
                }
            }
        } else {
            if (this.leftContainer != null) {
                this.leftContainer.setVisibility(leftVisibility);
            }
            if (this.centerContainer != null) {
                this.centerContainer.setVisibility(centerVisibility);
            }
            if (this.rightContainer != null) {
                this.rightContainer.setVisibility(rightVisibility);
            }
            if (this.slot4Container != null) {
                this.slot4Container.setVisibility(slot4Visibility);
            }
            if (this.slot5Container != null) {
                this.slot5Container.setVisibility(slot5Visibility);
            }
        }
    }

    public void setCurrentLiveUserid(String userid){
        anchorUserId = userid;
        overlayCount = 0;
        isAnchorMode = false;
        lastActionTime = System.currentTimeMillis();
        if(StringUtil.isNotEmpty(userid)){
            AppConfig.putString("currentLiveUserid", userid);
        }
    }

    public  void dismissDialogs() {
        if(notAcceptDialog != null && notAcceptDialog.isShowing()){
            notAcceptDialog.dismiss();
        }
        if(invitePkDialog != null && PkStateManager.getInstance().pkStarted){
            invitePkDialog.dismiss();
        }
    }

    private void showMedalAnim(MedalAnimEntity data) {
        MedalLiveLightedDialog medalLiveLightedDialog = new MedalLiveLightedDialog();
        medalLiveLightedDialog.setData(data);
        medalLiveLightedDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalLiveLightedDialog");
    }

    public void setPkId(String data) {
        this.defaultNickname = data;
    }

    public void showBalanceNotEnoughDialog(String userid) {
        if (RechargeUtil.useDirectRecharge()) {
            RechargeUtil.openRecharge(getActivity(), "");
            return;
        }
        if (StringUtil.isNotEmpty(userid) && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
            LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
            dialog.setTitle("");
            dialog.setContent("亲，你余额不足！");
            dialog.setCancelText("");
            dialog.setConfirmText("");
            dialog.setListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
                @Override
                public void onConfirm(String text) {
                    if (StringUtil.isNotEmpty(userid) && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                        showRechargeDialog();
                    } else {
                        RechargeUtil.openRechargePage(getActivity());
                    }
                }

                @Override
                public void cancel() {
                }
            });
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } else {
            RechargeUtil.openRecharge(getActivity(), "");
        }
    }

    /**
     * 请求礼物信息后送出
     */
    private void requestGift(boolean isNeedRequestAnim) {
        if (selectedGift == null) {
            return;
        }
        if (!BlogLoginChecker.checkLogin(true)) {
            ToastManager.getInstance().show(getActivity(), "");
            return;
        }
        if(isSendingGift){
            if(isNeedRequestAnim)
                return;
            ToastUtil.showToast("操作频繁，请稍后再试");
            return;
        }
        isSendingGift = true;
        String userid = hasActiveAnchor ? anchorUserId : micingUser.getUserid();
        GiftDetailTask.create(selectedGift.getId(), new AsyncCallback<GiftResult>() {
            @Override
            public void onSuccess(GiftResult entity) {
                isSendingGift = false;
                if (entity.data != null) {
                    entity.data.setBlind_box_image("");
                    sendGift(entity.data);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                isSendingGift = false;
                try {
                    if (error != null) {
                        String msg = ErrorMessages.resolveErrorMessage(getContext(),String.valueOf(error.getCode()),error.getMessage(),true);
                        if (StringUtils2.isNotEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log("" + e.toString());
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

        }).setUserId(userid).setScene("live").build().executeTask(new String[0]);
    }


}
