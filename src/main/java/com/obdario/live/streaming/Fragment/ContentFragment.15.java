package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.obdario.R;
import com.obdario.adlive.listener.AdLiveListener;
import com.obdario.app.constant.BroadcastActions;
import com.obdario.app.server.ServerConfig;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.adapter.LiveMessageAdapter;
import com.obdario.live.asynctask.LiveAsyncTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.MedalGiftFragmentDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {
    private RelativeLayout actionLayout;
    public  LivePkView     pkView;
    private ImageView           avatarIcon;
    private DisplayImageOptions avatarOptions        = null;
    private DisplayImageOptions giftOptions          = null;
    private DisplayImageOptions roomOptions          = null;
    private String              anchorUserId         = "";
    private FrameLayout         bottomFrame2;
    private EnterFrameLayout    enterFrame;
    private EnterFrameLayout3 enterFrameLayout;

    private String         giftClickCount = "0";
    private GiftFrameLayout giftLayout2;

    private GiftFrameLayout            gift1Layout;
    private GiftFrameLayout            gift2Layout;
    private GiftFrameLayout            gift3Layout;
    private String                     lastAction;
    private String                     lastMessageId  = "";

    private Fireworks2017GiftFrameLayout fireworksGiftLayout;

    private CastleGiftFrameLayout      castleGiftLayout;
    private String                     liveType       = "";
    private boolean                    bottomPanelShown;
    private View rootView = null;
    private ArrayList<LiveProhibitEntity> prohibitList;
    private FrameLayout redPacketRecordContainer;
    private long timeDValue;

    private LiveMessageAdapter adapter;

    private LiveAsViewContainer leftContainer;
    private LiveAsViewContainer centerContainer;
    private ImageView ivAdLeft1;

    private int                slot4Visibility = View.GONE;
    private int                slot5Visibility = View.GONE;

    private AdLiveListener.ActionHandler liveActionHelper;
    private LiveAsViewContainer  rightContainer;
    private LiveAsViewContainer  slot4Container;
    private LiveAsViewContainer  slot5Container;
    private LiveAsViewContainer  adTopContainer4;
    private LiveAsViewContainer  adTopContainer5;
    private String               roomId;
    public  RecordView           recordView;
    private ImageView            cameraIcon;
    private ImageView            actionIcon;
    private RelativeLayout       rootLayout;
    private List<LiveWarnEntity> warnEntities;
    private ImageView            closeIcon;
    private ImageView            bannerImage;
    private FrameLayout          danmakuBottomContainer;
    private String               extraInfo;

    List<LiveGift> animationGifts = new ArrayList<>();

    /**
     * Posts on a new thread for each call. roomId is read when the thread runs, not when this is
     * called.
     */
    public void sendRoomAction(int action) {
        new Thread(new Runnable() {
            @Override public void run() {
                ServerConfig.postRoomAction(roomId, ApplicationBase.getLoginUser().getUserid(), action);
            }
        }).start();
    }

    /**
     * If flag is false and liveType is "10", the ending screen is started first, and a PK activity
     * is marked finished before finishLive. Streaming is stopped or the room is exited on every
     * call, and the host activity is finished last.
     */
    private void exitLiveRoom(boolean flag) {
        if (!flag) {
            if (liveType != null && "10".equals(liveType)) {
                if (getActivity() instanceof CapStreamingPKActivity) {
                    ((CapStreamingPKActivity)getActivity()).liveFinished = true;
                    ((CapStreamingPKActivity)getActivity()).finishLive();
                }
                Intent intent = new Intent(getActivity(), LiveEndingActivity.class);
                intent.putExtra("live_type", isPrivateLive() ? "private" : "");
                intent.putExtra("roomid", roomId);
                startActivity(intent);
            }
        }
        if (getActivity() instanceof CapStreamingActivity) {
            ((CapStreamingActivity) getActivity()).setStreaming(false);
            ((CapStreamingActivity) getActivity()).stopStreaming();
        } else if (getActivity() instanceof LiveAnchorActivity) {
            ((LiveAnchorActivity)getActivity()).exitRoom();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 禁止或启用 ViewPager 滑动
     */
    public void setViewPagerScrollEnabled(boolean canScroll) {
        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_VIEWPAGER_SCROLL);
        intent.putExtra("live_viewpager_scroll", canScroll);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * The layout height must be a fixed pixel value, because it is added directly. For example,
     * with height 100, action bar 150 and density 2: enterFrame gets 250; enterFrameLayout gets
     * 250+40=290, matching its 10dp top and bottom padding; bottomFrame2 gets 250+120=370.
     */
    private void updateBottomMargins(RelativeLayout.LayoutParams layoutParams) {
        int actionBarHeight = layoutParams.height + DensityUtils.getViewHeight(actionLayout);
        enterFrame.setMarginBottom(actionBarHeight);
        enterFrameLayout.setMarginBottom(actionBarHeight + DensityUtils.dp2px(getActivity(), 10) * 2);
        enterFrameLayout.setPadding(0, DensityUtils.dp2px(getActivity(), 10), 0, DensityUtils.dp2px(getActivity(), 10));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomFrame2.getLayoutParams();
        params.bottomMargin = actionBarHeight + DensityUtils.dp2px(getActivity(), 60);
        bottomFrame2.setLayoutParams(params);
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    /**
     * 房间警告
     */
    public void setWarnList(List<String> warnList) {
        // Always ends with one extra entry of type 1, so even an empty warnList yields one item.
        // warnList must not be null.
        List<LiveWarnEntity> list = new ArrayList<LiveWarnEntity>();
        LiveWarnEntity       entity;
        for (String str : warnList) {
            entity = new LiveWarnEntity();
            entity.setText(str);
            entity.setType(0);
            list.add(entity);
        }
        entity = new LiveWarnEntity();
        list.add(entity);
        entity.setText("其他");
        entity.setType(1);
        this.warnEntities = list;
    }

    public void executeLiveTask(String tag, String keyid) {
        // keyid and roomId are passed in that order, and results come back through this fragment's
        // AsyncTaskCallback methods.
        new LiveAsyncTask(this, tag).execute(new String[]{keyid, roomId});
    }

    public void setProhibitList(List<LiveProhibitEntity> prohibitList) {
        // The list must be an ArrayList or the cast throws. The caller's list is changed in place,
        // so passing the same list twice adds two trailing entries.
        this.prohibitList = (ArrayList<LiveProhibitEntity>)prohibitList;
        LiveProhibitEntity entity = new LiveProhibitEntity();
        entity.setRemark("其他");
        entity.setType(1);
        this.prohibitList.add(entity);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        // Needs a logged-in user. Room 88 and user 5 give "roomchat_88_5".
        this.lastAction = "roomchat_" + roomId + "_" + ApplicationBase.getLoginUser().getUserid();
    }

    private void sendAirDropCall(AirDropEntity airDropEntity) {
        UserExt userExt = new UserExt();
        userExt.setType("7");
        userExt.setAirDrop(airDropEntity);
        // The message type and the ext type are both 7, and are kept the same.
        sendCommMessageWithExt("我召唤了" + airDropEntity.getName() + "，升级版本可参与抢空投礼物哦~", 7, userExt);
    }

    /**
     * 显示奖牌弹窗
     */
    private void showMedalDialog(MedalAnimEntity data) {
        MedalGiftFragmentDialog dialog = new MedalGiftFragmentDialog();
        dialog.setMedalAnim(data);
        // Needs an attached host activity, because the dialog is shown through its support
        // fragment manager.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
    }

    private Map<String, List<LiveGift>> pendingGiftMap = new HashMap<>();

    /**
     * Routes an incoming gift either into an on-screen slot's combo or into the play queue. Gifts
     * with an empty version, or a version that compares below "3.7.2", take the first branch. The
     * key is the gift id followed by the sender id, so "g1" from "u9" gives "g1u9".
     */
    private void enqueueGift(LiveGift gift) {
        int canNewGift = -1;
        if (!StringUtils2.isEmpty(gift.getVersion())) {
            canNewGift = DensityUtils.compareVersion(gift.getVersion(), "3.7.2");
        }
        if (canNewGift < 0) {
            // Must-play gifts are always appended as their own queue entry and are never merged
            // into a slot.
            if (gift.isMustPlay()) {
                animationGifts.add(gift);
            } else {
                String key = gift.getId() + gift.getGiftSenderId();
                if (gift1Layout.getGift() != null && key.equals(gift1Layout.getGift().getId() + gift1Layout.getGift().getGiftSenderId())) {
                    tryQueueGift(gift1Layout, gift);
                } else if (giftLayout2.getGift() != null && key.equals(giftLayout2.getGift().getId() + giftLayout2.getGift().getGiftSenderId())) {
                    tryQueueGift(giftLayout2, gift);
                } else if (gift2Layout.getGift() != null && key.equals(gift2Layout.getGift().getId() + gift2Layout.getGift().getGiftSenderId())) {
                    tryQueueGift(gift2Layout, gift);
                } else if (gift3Layout.getGift() != null && key.equals(gift3Layout.getGift().getId() + gift3Layout.getGift().getGiftSenderId())) {
                    tryQueueGift(gift3Layout, gift);
                } else if (animationGifts.size() > 0 && key.equals(animationGifts.get(animationGifts.size() - 1).getId() + animationGifts.get(animationGifts.size() - 1).getGiftSenderId())) {
                    if (pendingGiftMap.containsKey(key)) {
                        pendingGiftMap.get(key).add(gift);
                    } else {
                        ArrayList<LiveGift> pendings = new ArrayList<>();
                        pendings.add(gift);
                        pendingGiftMap.put(key, pendings);
                    }
                } else {
                    animationGifts.add(gift);
                }
            }
        } else {
            String key = gift.getId() + gift.getGiftSenderId();
            // These branches have empty bodies on purpose: tryQueueGift runs inside the condition.
            // Because && short-circuits, it is only tried after the key and count match, and a
            // false result falls through to the next slot. getGiftNum must hold a decimal integer,
            // or parseInt throws.
            if (gift1Layout.getGift() != null && key.equals(gift1Layout.getGift().getId() + gift1Layout.getGift().getGiftSenderId())
                    && gift1Layout.giftNum == Integer.parseInt(gift.getGiftNum())
                    && tryQueueGift(gift1Layout, gift)) {
            } else if (giftLayout2.getGift() != null && key.equals(giftLayout2.getGift().getId() + giftLayout2.getGift().getGiftSenderId())
                    && giftLayout2.giftNum == Integer.parseInt(gift.getGiftNum())
                    && tryQueueGift(giftLayout2, gift)) {
            } else if (gift2Layout.getGift() != null && key.equals(gift2Layout.getGift().getId() + gift2Layout.getGift().getGiftSenderId())
                    && gift2Layout.giftNum == Integer.parseInt(gift.getGiftNum())
                    && tryQueueGift(gift2Layout, gift)) {
            } else if (gift3Layout.getGift() != null && key.equals(gift3Layout.getGift().getId() + gift3Layout.getGift().getGiftSenderId())
                    && gift3Layout.giftNum == Integer.parseInt(gift.getGiftNum())
                    && tryQueueGift(gift3Layout, gift)) {
            } else if (animationGifts.size() > 0 && key.equals(animationGifts.get(animationGifts.size() - 1).getId() + animationGifts.get(animationGifts.size() - 1).getGiftSenderId())) {
                if (pendingGiftMap.containsKey(key)) {
                    pendingGiftMap.get(key).add(gift);
                } else {
                    ArrayList<LiveGift> pendings = new ArrayList<>();
                    pendings.add(gift);
                    pendingGiftMap.put(key, pendings);
                }
            } else {
                animationGifts.add(gift);
            }
        }

        // While the bottom panel is not shown, gifts only accumulate. Playback starts on a later
        // call.
        if (bottomPanelShown) {
            playQueuedGifts();
        }
    }

    /**
     * 加载广告位数据
     */
    private void fillAdLiveViews(AdLiveEntityList data, int indexWhat) {
        // Side slots are 50dp square, top slots 38dp square, and the combined left slot 77x84dp.
        int sizeTopAdivews = DensityUtils.dipToPx(getActivity(), 50);
        int sizeTopAd = DensityUtils.dipToPx(getActivity(), 38);// 上方广告位大小
        if (data != null) {
            if (indexWhat == 0) {
                // 美颜包
                if (data.left_1 != null && StringUtils2.isNotEmpty(data.left_1.act_img)) {
                	AdLiveEntity adLiveEntity= data.left_1;
                    ivAdLeft1 = (ImageView)this.rootView.findViewById(R.id.iv_ad_live_left1);
                    if (ivAdLeft1 != null && adLiveEntity.act_img != null
                            && StringUtils2.isEmpty(AppConfig.getString(ApplicationBase.getCurrentUser().getUserid() + "_beauty_act_img", ""))) {
                        ivAdLeft1.setOnClickListener(this);
                        ivAdLeft1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(adLiveEntity.act_img, ivAdLeft1, this.roomOptions);
                        AppConfig.putString(ApplicationBase.getCurrentUser().getUserid() + "_beauty_act_img", adLiveEntity.act_img);
                    } else if (ivAdLeft1 != null) {//non-first show beauty pack
                        ivAdLeft1.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if (indexWhat == 0 || indexWhat == 23 || indexWhat == 2 || indexWhat == 3) {
                // When left_23 has an image it takes precedence, and left_2 and left_3 are left
                // untouched.
                if (data.left_23 != null && StringUtils2.isNotEmpty(data.left_23.act_img)) {
                	data.left_23.position = "23";
                    if (rightContainer == null) {
                        rightContainer = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_left23);
                    }
                    if (rightContainer != null) {
                        rightContainer.setItemSize(DensityUtils.dp2px(getActivity(), 77), DensityUtils.dp2px(getActivity(), 84));
                        rightContainer.setAdInfo(messageListener, 208, data.left_23);
                        rightContainer.showAd(data.left_23);
                    }
                } else {
                    if (indexWhat == 0 || indexWhat == 2) {
                        if (leftContainer == null) {
                            leftContainer = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_left2);
                        }
                        if (data.left_2 != null && StringUtils2.isNotEmpty(data.left_2.act_img)) {
                        	data.left_2.position = "2";
                            if (leftContainer != null) {
                                leftContainer.setItemSize(sizeTopAdivews, sizeTopAdivews);
                                leftContainer.setAdInfo(messageListener, 206, data.left_2);
                                leftContainer.showAd(data.left_2);
                            }
                        } else if (leftContainer != null) {
                            // Hidden as INVISIBLE rather than GONE, so the slot keeps its space.
                            leftContainer.setVisibility(View.INVISIBLE);
                        }

                    }

                    if (indexWhat == 0 || indexWhat == 3) {
                        if (data.left_3 != null && StringUtils2.isNotEmpty(data.left_3.act_img)) {
                        	data.left_3.position = "3";
                            if (centerContainer == null) {
                                centerContainer = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_left3);
                            }
                            if (centerContainer != null) {
                                centerContainer.setItemSize(sizeTopAdivews, sizeTopAdivews);
                                centerContainer.setAdInfo(messageListener, 207, data.left_3);
                                centerContainer.showAd(data.left_3);
                            }
                        }
                    }
                }
            }
            // 右侧广告位4
            if (indexWhat == 0 || indexWhat == 4) {
                if (data.right_4 != null && StringUtils2.isNotEmpty(data.right_4.act_img)) {
                	data.right_4.position = "4";
                    if (slot4Container == null) {
                        slot4Container = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_right4);
                    }
                    if (slot4Container != null) {
                        slot4Container.setItemSize(sizeTopAdivews, sizeTopAdivews);
                        slot4Container.setAdInfo(messageListener, 209, data.right_4);
                        slot4Container.showAd(data.right_4);
                    } else {
                        slot4Visibility = View.GONE;
                    }
                    // 上方
                    if (adTopContainer4 == null) {
                        adTopContainer4 = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_top4);
                    }
                    if (adTopContainer4 != null) {
                        adTopContainer4.setItemSize(sizeTopAd, sizeTopAd);
                        adTopContainer4.setAdInfo(messageListener, 209, data.right_4);
                        adTopContainer4.showAd(data.right_4);
                        // The top containers are only ever made visible here, never hidden.
                        adTopContainer4.setVisibility(View.VISIBLE);
                    }
                    slot4Visibility = View.VISIBLE;
                }
            }
            // 右侧广告位5
            if (indexWhat == 0 || indexWhat == 5) {
                if (data.right_5 != null && StringUtils2.isNotEmpty(data.right_5.act_img)) {
                	data.right_5.position = "5";
                    if (slot5Container == null) {
                        slot5Container = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_right5);
                    }
                    if (slot5Container != null) {
                        slot5Container.setItemSize(sizeTopAdivews, sizeTopAdivews);
                        slot5Container.setAdInfo(messageListener, 210, data.right_5);
                        slot5Container.showAd(data.right_5);
                    }
                    // 上方
                    if (adTopContainer5 == null) {
                        adTopContainer5 = (LiveAsViewContainer)this.rootView.findViewById(R.id.ll_live_ad_top5);
                    }
                    if (adTopContainer5 != null) {
                        adTopContainer5.setItemSize(sizeTopAd, sizeTopAd);
                        adTopContainer5.setAdInfo(messageListener, 210, data.right_5);
                        adTopContainer5.showAd(data.right_5);
                        adTopContainer5.setVisibility(View.VISIBLE);
                    }
                    slot5Visibility = View.VISIBLE;
                    // The flag is only set when the current user is the anchor of this room.
                    if (!StringUtils2.isEmpty(data.right_5.act_url) && data.right_5.act_url.contains("viewmedal")) {
                        if (!StringUtils2.isEmpty(anchorUserId) && anchorUserId.equals(ApplicationBase.userInfo.getUserid())) {
                            AppConfig.putBoolean("hasSetMedalToLive" + ApplicationBase.userInfo.getUserid(), true);
                        }
                    }
                } else {
                    // Missing data for slot 5 resets its recorded visibility to GONE.
                    slot5Visibility = View.GONE;
                }
            }
            if (indexWhat == 0 || indexWhat == 6) {
                if (data.bottom_6 != null && StringUtils2.isNotEmpty(data.bottom_6.act_img)) {
                    // The banner is only shown here. Missing data leaves its current visibility as
                    // it is.
                    if (bannerImage != null) {
                        bannerImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(data.bottom_6.act_img, bannerImage, this.roomOptions);
                    }
                }
            }
        }
    }

    List<ChatMessage> chatMessages2       = new ArrayList<>();
    List<ChatMessage> pendingChatMessages = new ArrayList<>();

    /**
     * Drops messages with no sender, and messages whose barrage flag is anything but "1".
     * propertys is set to an empty list so it is never null after this point.
     */
    private void enqueueDanmaku(ChatMessage msg) {
        if (StringUtils2.isEmpty(msg.getFromUserid())) return;
        if (msg.getUserExt() == null || StringUtils2.isEmpty(msg.getUserExt().barrage) || !"1".equals(msg.getUserExt().barrage)) return;
        if (msg.getUserExt().propertys == null) {
            msg.getUserExt().propertys = new ArrayList<>();
        }
        // Alternates between the two lanes. Sizes 0/0 go to the top, 1/0 go to the bottom, and 1/1
        // go to the top again.
        if (chatMessages2.size() <= pendingChatMessages.size()) {
            chatMessages2.add(msg);
            showTopDanmaku();
        } else {
            pendingChatMessages.add(msg);
            showBottomDanmaku();
        }
    }

    public void setGiftClickCount(String giftClickCount) {
        this.giftClickCount = giftClickCount;
    }

    private void setupDanmakuLayout(DanmakuFrameLayout danmakuLayout, ChatMessage danmaku) {
        danmakuLayout.setmRecordView(recordView);
        danmakuLayout.setModel(danmaku);
        // On end this removes the first child of danmakuBottomContainer, whichever view that is,
        // not necessarily this layout. The count check keeps an empty container from throwing.
        danmakuLayout.playAnimation().addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (danmakuBottomContainer.getChildCount() > 0) {
                    danmakuBottomContainer.removeViewAt(0);
                }
            }
        });
    }

    /**
     * When the animation ends, the slot's gift is cleared so enqueueGift stops matching it, and
     * the next queued gift is pulled. If startGiftAnimation returns null, no listener is added, so
     * the slot keeps its gift and the queue is not advanced from here.
     */
    private void setupGiftLayout(final GiftFrameLayout giftLayout, LiveGift gift) {
        giftLayout.setModel(gift);
        AnimatorSet set = giftLayout.startGiftAnimation(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
        if (set != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    giftLayout.setmGift(null);
                    playQueuedGifts();
                }
            });
        }
    }

    @Override public void onError(ErrorItem errorItem) {
        // A null error is ignored and shows no toast.
        if (errorItem != null) {
            ToastUtil.showMessage(errorItem.getMessage());
        }
    }

    /**
     * 空投点击
     */
    private void handleAirDropTap(final AirDropEntity airDropEntity) {
        // Seconds left until the drop opens, measured against local time shifted by timeDValue.
        // For example, open 1000, local 990 and offset 3 gives 7, which shows the landing toast.
        // Any value of 0 or less opens the drop.
        long car_status = StringUtils2.parseLong(airDropEntity.getOpen_time()) - (timeDValue + System.currentTimeMillis() / 1000);
        if (car_status > 0) {
            // The gender limit is only checked before opening. Once the countdown reaches zero, no
            // gender check happens here.
            if ("1".equals(airDropEntity.getGender_limit()) && "2".equals(ApplicationBase.getCurrentUser().getGender())) {
                ToastUtil.showToast("仅限男士可领哦");
                return;
            } else if ("2".equals(airDropEntity.getGender_limit()) && "1".equals(ApplicationBase.getCurrentUser().getGender())) {
                ToastUtil.showToast("仅限女士可领哦");
                return;
            }
            if (car_status > 5) {
                if (StringUtil.isEmpty(airDropEntity.getCall_nickname())) {
                    ToastUtil.showToast(airDropEntity.getName() + "正在降落哦~");
                } else {
                    ToastUtil.showToast(airDropEntity.getCall_nickname() + "的" + airDropEntity.getName() + "正在降落");
                }
            } else {
                ToastUtil.showToast("空投即将开抢！");
            }
        } else {
            // With no action helper set, a tap on an open drop does nothing.
            if (liveActionHelper != null) liveActionHelper.openAirDrop(airDropEntity.getAirdrop_id());
        }
    }

    /**
     * 更新PK推送数据
     */
    public void updatePkPush(PkPushBean values) {
        // pkView must already be bound before PK push data arrives.
        pkView.setPushDataValue(values);
        showPkPush(values);
        if (closeIcon != null) {
            closeIcon.setImageResource(R.drawable.live_tool_pk_icon_on);
        }
    }

    @Override
    public void onClick(String url) {
        // Null or empty urls are ignored.
        if (!TextUtils.isEmpty(url)) {
            handleUrl(url);
        }
    }
}
