package com.obdario.live.streaming.Fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.sp.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.callback.listener.AsyncTaskCallback;
import com.obdario.callback.listener.ChatEventCallback;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.AudioPermissionCheckUtils;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.PathConfig;
import com.obdario.control.init.AppConfig;
import com.obdario.event.data.AirDropListHolder;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.gift.GiftIdRegistry;
import com.obdario.live.Fragment.UserApplymicFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.entity.PkIntercationTips;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog_ThreeButton;
import com.obdario.live.view.dialog.BottomWarningTipDialog;
import com.obdario.liveroom.ad.AdLiveListener;
import com.obdario.liveroom.manager.ActivityResolver;
import com.obdario.view.model.bean.ButtonBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions roomOptions = null;

    List<LiveGift> animationGifts = new ArrayList<LiveGift>();

    /*聊天队列*/
    List<ChatMessage> chatMessages2 = new ArrayList<ChatMessage>();

    /*待聊天信息队列*/
    List<ChatMessage> pendingChatMessages = new ArrayList<ChatMessage>();
    /*进入队列*/
    List<ChatRoomMember> joinedMembers = new ArrayList<ChatRoomMember>();
    /*礼物队列*/
    List<LiveGift> giftQueue = new ArrayList<LiveGift>();

    /*礼物动画是否正在显示*/
    private boolean giftLayoutShowing = false;
    private LinearLayout bottomLayout2;
    private ImageView actionImageView;
    private FrameLayout redPacketSendContainer;
    private FrameLayout managerChooseContainer;
    private FrameLayout orderListContainer;
    private FrameLayout userInfoContainer;

    private FrameLayout giftContainer;

    private FrameLayout applyMicContainer;
    private RelativeLayout rootLayout;
    private FragmentManager fragmentManager;

    private RelativeLayout actionLayout;

    private ImageView avatarImage;

    private String roomId;
    private String anchorUserId = "";
    private RxPermissions rxPermissions;

    private boolean isLiveStarted = false;
    private String avatarUserId;
    private FrameLayout flAd;
    public static int overlayCount; // 表示覆盖层的数量

    public static int liveStateCode = 0;
    private int pendingState = 0;

    private ImageView giftImageView;
    private BaseGiftFramelayout currentGiftLayout;
    private PKDataEntity pkData;
    private boolean isIntercation = false;

    Micinguser micingUser;

    private String liveNickname;
    private String medalUserName;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private AirDropSuspendView airDropSuspendView;
    private AirDropListHolder airDropListHolder;
    private CallbackCountDownTimer flowerTimer;

    private TimerTask timerTask;
    private List<LiveWarnEntity> warnEntities;
    private int selectedType;
    private AdLiveListener.AdLiveHolder adLiveHolder;
    private View contentView;
    private TextView titleTextView;
    private TextView tipTextView;
    private ImageView coverImageView;
    private ImageView iconImageView;
    private ImageView badgeImageView;
    private ImageView levelImageView;
    private ImageView markImageView;
    private boolean hasShown;
    private EnterFrameLayout3 enterLayout;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private int stickerFollowTime = 0;

    /**
     * 处理礼物队列
     */
    private void processGiftQueue() {

        // Only the head of the queue is handled per call. It is removed only once it has been
        // dispatched or merged into the animation on screen, so arrival order is kept.
        if (giftQueue.size() > 0) {
            LiveGift liveGifts = giftQueue.get(0);
            /*数据不为空*/
            if (liveGifts != null && !StringUtils2.isEmpty(liveGifts.getId())) {
                /*礼物动画没有在播放*/
                if (!giftLayoutShowing) {
                    // Types "16" and "17" keep their server value. Every other type may be
                    // rewritten below from the local registry and the animation cache.
                    if (!"16".equals(liveGifts.getAnim_type()) && !"17".equals(liveGifts.getAnim_type())) {
                        if (GiftIdRegistry.getGiftIds().contains(liveGifts.getId())) {
                            // With the switch on, a registered id picks its type from the
                            // registry: special gifts get "15", free gifts "13", and all others
                            // "18".
                            if (GiftIdRegistry.isGiftSrcSwitchOn()) {
                                if (GiftIdRegistry.isSpecialGift(liveGifts.getId())) {
                                    liveGifts.setAnim_type("15");
                                } else if (GiftIdRegistry.isFreeGift(liveGifts.getId())) {
                                    liveGifts.setAnim_type("13");
                                } else {
                                    liveGifts.setAnim_type("18");
                                }
                                // The rewritten type is only kept if the cache folder for this id
                                // exists and holds at least one file. Otherwise the gift falls
                                // back to "-1000". For id 42 the folder checked is ANIM_CACHE_DIR
                                // + "anim_gift_42".
                                File file = new File(PathConfig.ANIM_CACHE_DIR + "anim_gift_" + liveGifts.getId());
                                if(!file.exists() || file.listFiles() ==null || file.listFiles().length <= 0 ){
                                    liveGifts.setAnim_type("-1000");
                                }
                            }
                        } else {
                            // Ids outside the registry get the same cache check, so a gift whose
                            // files are not cached always plays as "-1000".
                            File file = new File(PathConfig.ANIM_CACHE_DIR + "anim_gift_" + liveGifts.getId());
                            if(!file.exists() || file.listFiles() ==null || file.listFiles().length <= 0 ){
                                liveGifts.setAnim_type("-1000");
                            }
                        }
                    }

                    // Dispatch uses the type as rewritten above, so the checks before this line
                    // decide which animation runs.
                    dispatchMessageType(liveGifts.getAnim_type());
                    giftQueue.remove(0);
                    /*动画类型为14时继续处理队列*/
                    if("14".equals(liveGifts.getAnim_type())&& getActivity() != null && ActivityResolver.getInstance().checkActivity(getActivity())){
                        processGiftQueue();
                    }

                } else {
                    // While an animation is showing, a gift with the same id as the one on screen
                    // is merged into that layout and dequeued. Any other gift waits at the head
                    // until the slot frees up.
                    if (currentGiftLayout != null && currentGiftLayout.getmGift() != null
                            && !StringUtils2.isEmpty(currentGiftLayout.getmGift().getId())
                            && currentGiftLayout.getmGift().getId().equals(liveGifts.getId())) {
                        currentGiftLayout.setModel(liveGifts);
                        giftQueue.remove(0);
                    } else if (currentGiftLayout != null && currentGiftLayout.getmGift() != null && currentGiftLayout.getmGift().isFromBlindBox() && liveGifts.isFromBlindBox()) {
                        giftQueue.remove(0);
                    }

                }
            }
        }

    }

    /**
     * 开启计时器，结束后继续处理礼物队列
     */
    private void startFollowCountDown() {
        // Any earlier timer is cancelled, so only one timer can clear the showing flag.
        if (flowerTimer != null) {
            flowerTimer.cancel();
        }
        // A positive value is kept once read, so the config is consulted only until it yields a
        // positive number.
        if(stickerFollowTime <= 0){
            stickerFollowTime =  AppConfig.getInt("sticker_follow_time", 0);
        }
        // The config value is in seconds. A value of 3 gives 3000 ms, and 0 or less falls back to
        // 10000 ms. Ticks come every 5000 ms but are ignored.
        flowerTimer = new CallbackCountDownTimer(stickerFollowTime > 0 ? stickerFollowTime * 1000 : 10*1000,  5 * 1000);
        flowerTimer.setTickListener(new CallbackCountDownTimer.TickListener() {
            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    if(getActivity() instanceof CapStreamingPKActivity) {

                        ((CapStreamingPKActivity) getActivity()).stopStreaming("");
                    }else if(getActivity() instanceof CapStreamingActivity){
                        ((CapStreamingActivity) getActivity()).stopStreaming("");
                    }
                    // Releasing the slot before processing again lets the next queued gift start
                    // at once.
                    giftLayoutShowing = false;
                    processGiftQueue();
                }
            }

            @Override
            public void onTick2(long millisUntilFinished) {

            }
        });

        flowerTimer.start();
        // The flag is set after the timer starts and blocks new animations until onFinish clears
        // it.
        giftLayoutShowing = true;
    }

    /**
     * 申请录音权限
     */
    private void requestRecordPermission() {
        if (getActivity() == null) {
            return;
        }
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
        }
        // Both permissions are passed as one string joined by '-'. If either is missing, the
        // permission screen opens and no runtime request is made.
        if (!PermissionUtils.hasPermissions(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO")
                    .navigation();
            return;
        }
        rxPermissions.request("android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean granted) {
                // A granted result is checked again against the actual audio permission when the
                // activity passes the resolver check. Only then does recording start; otherwise
                // the settings hint is shown.
                if (granted) {
                    if (ActivityResolver.getInstance().checkActivity(ContentFragment.this.getActivity())) {
                        if (AudioPermissionCheckUtils.hasAudioPermission(ContentFragment.this.getActivity())) {
                            ContentFragment.this.startRecording();
                        } else {
                            PermissionChecker2.showPermissionDialog(ContentFragment.this.getActivity(), 1,
                                    "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                                    new String[]{"android.permission.RECORD_AUDIO"});
                        }
                    } else {
                        ContentFragment.this.startRecording();
                    }
                } else {
                    PermissionChecker2.showPermissionDialog(ContentFragment.this.getActivity(), 1,
                            "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{"android.permission.RECORD_AUDIO"});
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * 清空各队列
     */
    private void clearQueues() {
        if (animationGifts != null) {
            animationGifts.clear();
        }
        if (chatMessages2 != null) {
            chatMessages2.clear();
        }
        if (pendingChatMessages != null) {
            pendingChatMessages.clear();
        }
        if (joinedMembers != null) {
            joinedMembers.clear();
        }
        if (giftQueue != null) {
            giftQueue.clear();
        }
    }

    /**
     * 关闭订单列表页面
     */
    private boolean closeOrderListFragment() {
        // Returns true only when the order list was visible and has been removed, so the caller
        // can tell whether anything was closed.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveOrderListFragment") != null
                && fragmentManager.findFragmentByTag("LiveOrderListFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveOrderListFragment");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            orderListContainer.setVisibility(View.GONE);
            setControlsVisible(true);
            // overlayCount is static and shared, so every overlayCount++ on open has to be matched
            // by exactly one decrement on close.
            overlayCount--;
            return true;
        }
        return false;
    }

    /**
     * 关闭红包倒计时页面
     */
    private void closeRedPacketTimerFragment() {
        if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment") != null
                && fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            updateRedPacketView(1);
            isLiveStarted = false;
            setControlsVisible(true);
        }
    }

    /**
     * 关闭送红包页面
     */
    private void closeSendRedPacketFragment() {
        // This runs without null checks, so fragmentManager and redPacketSendContainer must
        // already be set when it is called.
        fragmentManager.popBackStackImmediate(com.obdario.R.id.fl_live_redpacket_send, 0);
        Fragment fragment = fragmentManager.findFragmentByTag("LiveSendRedPacketFragment");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        redPacketSendContainer.setVisibility(View.GONE);
        isLiveStarted = false;
        setControlsVisible(true);
        overlayCount--;
    }

    /**
     * 关闭管理员选择页面
     */
    private void closeManagerChooseFragment() {
        // The tag "fl_live_manager_choose" must match the tag used when this fragment was added,
        // or it is never found and nothing is closed.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_manager_choose") != null
                && fragmentManager.findFragmentByTag("fl_live_manager_choose").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("fl_live_manager_choose");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            updateRedPacketView(1);
            managerChooseContainer.setVisibility(View.GONE);
            isLiveStarted = false;
            setControlsVisible(true);
            overlayCount--;
        }
    }

    // 申请连麦
    private void startMicApply(){
        // 优先从pkData获取连麦用户信息
        if (pkData != null && pkData.getMicinguser() != null) {
            avatarUserId = pkData.getMicinguser().getUserid();
            liveNickname = pkData.getMicinguser().getNickname();
        }else{
            avatarUserId = micingUser.getUserid();
            liveNickname = micingUser.getNickname();
        }
        isIntercation = false;
        showPanel(3,true);
    }

    private void dismissRedPacketFragment() {
        // The state code is reset even when no red-packet fragment is found.
        liveStateCode = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            flAd.setVisibility(View.GONE);
            isLiveStarted = false;
            setControlsVisible(true);
            overlayCount--;
            // After closing, the next pending red packet is offered in turn.
            showNextRedPacket(true);
        }

    }

    private void removeAirDrop(String airdrop_id){
        //同步本地数据
        ArrayList<AirDropEntity> airDropList = this.airDropList;
        int needDel = -1;
        // Only the first entry with a matching id is removed. Every entry's getAirdrop_id() must
        // be non-null, because equals is called on it.
        for (int i = 0; i<airDropList.size();i++){
            if(airDropList.get(i).getAirdrop_id().equals(airdrop_id)){
                needDel = i;
                break;
            }
        }
        if (needDel >=0 && needDel < airDropList.size()){
            airDropList.remove(needDel);
        }
        // The holder and badge count are refreshed even when no id matched. The count shows the
        // list size after removal.
        airDropListHolder.setData(airDropList);
        airDropSuspendView.setCount(airDropList.size());
        // State 2 is applied only when an entry was actually removed and the new first entry has
        // status "1".
        if(needDel != -1 && airDropList.size() > 0 && "1".equals(airDropList.get(0).getStatus())){
            airDropSuspendView.setState(2);
        }
    }

    /**
     * 显示连麦互动提示
     */
    private void showInteractionTips() {
        // Nothing happens without the ad holder, a room id, and both the live user and the mic
        // user in pkData.
        if (adLiveHolder == null || !StringUtil.isNotEmpty(roomId) || pkData == null || pkData.getLiveuser() == null || pkData.getMicinguser() == null) {
            return;
        }
        PkIntercationTips tips = pkData.getIntercation_tips();
        // With no tip config from the server, the mic user is notified directly and no dialog is
        // shown.
        if(tips ==  null){
            notifyMicingUser();
            return;
        }
        // The "don't remind again" choice is stored per logged-in user. The dialog writes it under
        // this same key through setSpKey.
        String key = "common_KEY_LIVE_INVITE_INTERCATION_" + UserManager.getInstance().getUserId();
        String checkSelected = PreferenceHelper.getInstance().getString(key, "");
        // The dialog is skipped only when the server offers the checkbox and this user has ticked
        // it before. Either condition alone still shows it.
        if("1".equals(tips.getShow_unpopup())//是否显示《不再提醒》
                && "1".equals(checkSelected)//是否选中了《不再提醒》
                ){
            notifyMicingUser();
        }else{
            CommonConfirmDialog confirmDialog = new CommonConfirmDialog(getActivity());
            CommonConfirmBean bean = new CommonConfirmBean();
            bean.setTitle(tips.getTitle());
            bean.setContent(tips.getContent());
            bean.setCheckShow(tips.getShow_unpopup());
            bean.setCheckSelected(tips.getSelect_unpopup());
            bean.setCheckText(tips.getSelect_unpopup_text());
            bean.setSpKey(key);
            // One button fills only the right slot and two fill left then right. Any other count
            // leaves the dialog's default buttons.
            if(tips.getButton()!=null && tips.getButton().size() > 0){
                if(tips.getButton().size() ==1 ){
                    bean.setRightBtn(((ButtonBean) tips.getButton().get(0)).getText());
                    bean.setRightBtnTag(((ButtonBean) tips.getButton().get(0)).getTag());
                }else if(tips.getButton().size() ==2){
                    bean.setLeftBtn(((ButtonBean) tips.getButton().get(0)).getText());
                    bean.setLeftBtnTag(((ButtonBean) tips.getButton().get(0)).getTag());
                    bean.setRightBtn(((ButtonBean) tips.getButton().get(1)).getText());
                    bean.setRightBtnTag(((ButtonBean) tips.getButton().get(1)).getTag());
                }
            }
            confirmDialog.setListener(new ActionCallback() {
                @Override
                public void onAction(int action, Object arg) {
                    if(arg instanceof String && ((String) arg).startsWith("obdario://tag_confirm")){
                        notifyMicingUser();
                    }
                    confirmDialog.dismiss();
                }

                @Override
                public void onAction(int action, Object arg1, Object arg2, Object arg3) {

                }
            });
            confirmDialog.showConfirm(bean);
        }
    }

    /**
     * 弹出连麦申请用户页面
     *
     * @param position 传给页面的index
     */
    private void showUserApplyMic(int position) {
        // If the user panel was already open, this call closes it instead of opening a second one.
        if (dismissLiveUserFragment())
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        UserApplymicFragment fragment = new UserApplymicFragment();
        fragment.setListener(messageListener);
        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", roomId);
        bundle.putString("liveAnchorId", anchorUserId);
        bundle.putInt("index", position);
        fragment.setArguments(bundle);
        // The tag "LiveUserFragment" is used both for lookup and as the back stack name, so a
        // later close or back press can find it.
        transaction.add(com.obdario.R.id.fl_live_user_container, fragment, "LiveUserFragment").addToBackStack("LiveUserFragment");
        transaction.commitAllowingStateLoss();
        userInfoContainer.setVisibility(View.VISIBLE);
        isLiveStarted = true;
        setControlsVisible(false);
        overlayCount++;
    }

    /**
     * 显示关闭直播弹窗
     */
    private void showEndLiveDialog() {
        LiveTipsFragmentDialog fragment = new LiveTipsFragmentDialog();
        fragment.setTitleText("温馨提示");
        fragment.setContentText("亲，你确定要结束直播？");
        fragment.setCancelText("取消");
        fragment.setConfirmText("确定");
        fragment.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String value) {
                finishLive(false);
            }

            @Override
            public void cancel() {
            }
        });

        // getActivity() must be non-null here, so this may only be called while the fragment is
        // attached.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.show(ft, "LiveTipsFragmentDialog");
    }

    /**
     * 显示关注并退出弹窗
     */
    private void showFollowExitDialog() {
        LiveTipsFragmentDialog_ThreeButton fragment = new LiveTipsFragmentDialog_ThreeButton();
        fragment.setContentText("喜欢主播不妨关注一下,下次观看直播不迷路！");
        fragment.setConfirmText("关注并退出");
        fragment.setCancelText("直接退出");
        fragment.setThirdText("再看一会");
        fragment.setListener(new LiveTipsFragmentDialog_ThreeButton.ThreeButtonListener() {
            @Override
            public void onFollowAndExit(String value) {
                // "1" is passed with the anchor id. The page itself is not closed here.
                requestFollow("1", anchorUserId);
            }

            @Override
            public void cancel() {
                getActivity().finish();
            }

            @Override
            public void onStay() {
            }
        });

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.show(ft, "LiveTipsFragmentDialog_ThreeButton");
    }

    /**
     * 显示结束直播确认弹窗，确认后退出页面
     */
    private void showStopLiveDialog() {
        LiveTipsFragmentDialog fragment = new LiveTipsFragmentDialog();
        fragment.setTitleText("温馨提示");
        fragment.setContentText("亲，你确定结束直播？");
        fragment.setCancelText("取消");
        fragment.setConfirmText("确定");
        fragment.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String value) {
                // Confirming opens the recharge page first and then finishes the current activity.
                CommonUtils.openRechargeActivity(getActivity());
                getActivity().finish();
            }

            @Override
            public void cancel() {
            }
        });

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.show(ft, "LiveTipsFragmentDialog");
    }

    /**
     * 显示警告文字输入框
     */
    private void showWarningInputDialog() {
        LiveTipsFragmentDialog fragment = new LiveTipsFragmentDialog();
        fragment.setTitleText("警告");
        fragment.setInputMode("INPUT");
        fragment.setCancelText("取消");
        fragment.setConfirmText("确定");
        fragment.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String value) {
                if (!StringUtils2.isEmpty(value)) {
                    sendAnchorMessage(value);
                }
            }

            @Override
            public void cancel() {
            }
        });

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.show(ft, "LiveTipsFragmentDialog");
    }

    /**
     * 显示警告用语弹窗
     */
    private void showWarningTipDialog() {
        BottomWarningTipDialog warningTipsDialog = new BottomWarningTipDialog(getActivity(), warnEntities);
        warningTipsDialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onItemClick(int position, Object item) {
                LiveWarnEntity entity = (LiveWarnEntity) item;
                // Type 1 asks for free text. Any other type sends its preset text as is.
                if (1 == entity.getType()) {
                    showWarningInputDialog();
                } else {
                    sendAnchorMessage(entity.getText());
                }
            }

            @Override
            public void onCancel(int position) {
            }
        });
        warningTipsDialog.show();
    }

    /**
     * 发送主播对用户的警告
     */
    private void sendAnchorMessage(String text) {
        // The warning goes to medalUserName, which must already be set. Empty text is dropped.
        if (!StringUtils2.isEmpty(text)) {
            requestAction(medalUserName, text);
        }
    }

    /**
     * 关闭红包页面
     */
    private void closeRedPacketFragment() {
        // This reset happens even when no fragment is found, and when a fragment is removed the
        // next red packet is shown.
        liveStateCode = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            flAd.setVisibility(View.GONE);
            isLiveStarted = false;
            setControlsVisible(true);
            overlayCount--;
            showNextRedPacket(true);
        }
    }


}
