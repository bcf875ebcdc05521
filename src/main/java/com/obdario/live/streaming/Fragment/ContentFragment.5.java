package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.R;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.imageloader.RoundedBitmapDisplayerNew;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.ChatListAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.asynctask.RecommendLiveToHotTask;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.FragmentUtils;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.module.ad.AdLiveListener;
import com.obdario.module.ad.AdLiveObserver;
import com.obdario.module.manager.ActivityResolver;
import com.obdario.module.manager.LiveConfigManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Overlay fragment for a live room. Every tappable control is routed to onClick by view id, and it
 * also receives chat events, countdown ticks, async task results and ad callbacks.
 */
public class ContentFragment extends BaseContentFragment
        implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {
    protected String currentUserId = "";
    public String multiClickNum = "1";
    public int totalMultiGiftNum = 0;
    public static boolean created = false;
    private ChatListAdapter chatAdapter;
    public String liveAnchorId;
    private RelativeLayout rootLayout;
    private GradientRelativelayout gradientLayout;
    private LinearLayout hotListLayout;
    public RecordView recordView;
    private FragmentManager fragmentManager;
    private FrameLayout contentLayout;
    private MaskImageView maskOverlay;
    private MaskImageView maskBackground;
    private FrameLayout redPacketRecordContainer;
    private FrameLayout userManagerContainer;
    private EditText inputEdit;
    private Button sendButton;
    private ImageView cameraIcon;
    private FrameLayout giftContainer;
    private View maskView;
    private FrameLayout managerListContainer;
    private ImageView connectIconView;
    private ImageView backIcon;
    private ImageView avatarIcon;
    private ImageView avatarImage;
    private ImageView giftImageView;
    private ImageView actionImageView;
    private ImageView closeIcon2;
    private TextView followNameView;
    public LivePkView pkView;
    private LiveMenuFragment liveMenuFragment;
    private Timer refreshTimer;
    private RelativeLayout bottomBarLayout;
    private CallbackCountDownTimer countDownTimer;
    private String avatarUserId;
    private ImageView ivAdLeft1;
    private FrameLayout flAd;
    private RelativeLayout bottomRelativeLayout;
    private ImageView ivPkRedDot;
    public LiveRoomInfo roomInfo;
    private boolean inPkMode;
    private String lastAction;
    private int connectState;
    private String medalUserName;
    private boolean isIntercation = false;
    private int clickCounter = 0;
    private String roomId;
    private ImageView bannerImage;
    private CallbackCountDownTimer countdownTimer3;
    private int unreadCount = 0;
    private boolean initialized = false;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<AirDropEntity>();


    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions roomOptions = null;

    private String anchorUserId = "";
    Micinguser micingUser;


    private InputTextWatcher textLimitWatcher = new InputTextWatcher();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogs.log("ContentFragment", "onCreate");
        // These GiftFragment selection fields are static, so they outlive any one panel. Resetting
        // them here makes each new room open on the first tab, page and gift with a count of 0.
        GiftFragment.selectedTabIndex = 0;
        GiftFragment.selectedPageIndex = 0;
        GiftFragment.selectedGiftIndex = 0;
        GiftFragment.selectedGiftCount = 0;
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. A 100x100 avatar takes 20,000
        // bytes rather than 40,000. The default header shows both while loading and on failure.
        avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayerNew()).build();

        giftOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header2).
                        showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        roomOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // initData runs only while initialized is false.
        if (!this.initialized) {
            initData();
        }
        // Taken from the host activity, so getActivity() must be non-null here. The menu fragment
        // and the screen-show lookup in onClick both depend on this manager.
        fragmentManager = getActivity().getSupportFragmentManager();
        // created is static, so it turns true once any instance has been created, not just this
        // one.
        created = true;

        // The observer receives this fragment as its AdLiveCallback. No reference to it is kept
        // here.
        new AdLiveObserver(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_live_content_root:
                // While recordView.recorder is non-null, a tap on the background does nothing, so
                // none of the reset steps below run.
                if (recordView.recorder != null) {
                    return;
                }
                playFrameAnimation();
                resetLiveUi();
                AppLogs.log("Dana", "rel_live_content_root");
                setLiveState(0);
                deleteRecordFile();
                bottomRelativeLayout.setVisibility(View.GONE);
                hideKeyboard();
                showPanel(0, true);
                // The timer is restarted only when it is not already paused. It is marked paused
                // before it starts.
                if (!countDownTimer.isPaused()) {
                    countDownTimer.setPaused(true);
                    countDownTimer.start();
                }
                // The counter stops at 10 and is not reset here. From the eleventh background tap
                // onward, every tap calls endShareSession.
                if (clickCounter < 10) {
                    clickCounter++;
                } else {
                    endShareSession();
                }
                break;
            case R.id.iv_connect://连麦
                // The tap is ignored when the logged-in user is already the connecting mic user.
                // connectState is set to 1 before the request goes out.
                if (micingUser != null && StringUtils2.isNotEmpty(micingUser.getUserid()) && micingUser.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid()) && micingUser.isConnecting()) {
                    return;
                }
                connectState = 1;
                requestAsync(roomId, "");
                break;
            case R.id.iv_share_box:
            case R.id.share_tip:
                openShareDialog();
                break;
            case R.id.iv_gift:
                // While the PK view is visible the tap becomes action 1010 to the listener.
                // Otherwise it starts PK.
                if (pkView.getVisibility() == View.VISIBLE) {
                    messageListener.sendAction(1010, null);
                } else {

                    onPkStart();
                }
                break;
            case R.id.iv_redpacket:
                showRedPacketPage(3);
                break;

            case R.id.fl_live_more:
                FragmentUtils.showFragment(fragmentManager, this, liveMenuFragment, R.id.fl_live_gift_container);
                avatarIcon.setVisibility(View.GONE);
                // The flag records that the more menu has been opened at least once.
                AppConfig.putBoolean("clickedFl_live_more", true);

                break;
            case R.id.tv_msg_count:
                scrollMessagesToEnd();
                break;
            case R.id.tv_follow_button:
            case R.id.tv_live_focus:
                followUser("", anchorUserId);
                break;
            case R.id.iv_live_avatar:
            case R.id.ll_nickname_star:
                avatarUserId = liveAnchorId;
                isIntercation = false;
                hideKeyboard();
                showPanel(3, true);
                break;
            case R.id.iv_live_switch_camera:
                broadcastRefresh();
                break;
            case R.id.iv_live_close:
                // The order matters. checkIdleTimeout may consume the tap, and an open
                // notice-reward fragment is closed before any exit logic runs.
                if (checkIdleTimeout()) return;
                if (isNoticeRewardShowing()) {
                    removeNoticeRewardFragment();
                } else {
                    if (StringUtils2.isNotEmpty(anchorUserId) && ApplicationBase.getUserLoginInfo() != null && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                        // Anchor path. When config is enabled inside LiveAnchorActivity, a live or
                        // PK session asks for confirmation, passing whether PK is on. Otherwise
                        // showClosePopup may consume the tap. Anything not consumed falls through
                        // to the end-live dialog.
                        if (LiveConfigManager.getInstance().isEnabled() && getActivity() instanceof LiveAnchorActivity) {
                            if (((LiveAnchorActivity) getActivity()).isLiving
                                    ||
                                    ((LiveAnchorActivity) getActivity()).isPking
                            ) {
                                showConfirmDialog(((LiveAnchorActivity) getActivity()).isPking);
                                return;
                            } else {
                                if (((LiveAnchorActivity) getActivity()).showClosePopup()) {
                                    return;
                                }
                            }
                        }
                        showEndLiveDialog();
                    } else {
                        // Viewer path. While linked, on mic or in PK, the viewer must confirm
                        // ending the connection. Otherwise the activity simply finishes.
                        if (getActivity() instanceof CapStreamingPKActivity && ((CapStreamingPKActivity) getActivity()).isLinking()) {
                            showEndConnectDialog();
                        } else if (getActivity() instanceof LivePlayActivity && (((LivePlayActivity) getActivity()).isMicMode || ((LivePlayActivity) getActivity()).isPkMode)) {
                            showEndConnectDialog();
                        } else {
                            if (getActivity() != null)
                                getActivity().finish();
                        }
                    }
                }

                break;
            case R.id.iv_small_video_button:
                showPkPanel();
                break;
            case R.id.btn_send:
                // The toast divides the limit by 2, so a maxWeight of 60 reads as 30 characters.
                if (textLimitWatcher.weightedLength(inputEdit.getText().toString()) > textLimitWatcher.maxWeight) {
                    ToastUtil.show("最多只能输入" + textLimitWatcher.maxWeight / 2 + "个字");
                    return;
                }
                // The input's tag selects what Send does, and only 100 sends a danmaku. A null tag
                // sends nothing. A non-null tag must be an Integer, or the cast throws
                // ClassCastException.
                Object object = inputEdit.getTag();
                if (null == object)
                    return;
                if ((int) object == 100)
                {
                    sendDanmaku();
                }
                break;
            case R.id.img_header_show_img:
            case R.id.layout_header_show_img:
                if (messageListener != null) {
                    messageListener.handleAction(205, null, null, null);
                }
                break;
            case R.id.tv_input_message:
                bottomBarLayout.setVisibility(View.GONE);
                AppLogs.log("Dana", "tv_input_message==" + AutoHeightLayout.KeyboardHelper.getKeyboardHeight(getActivity()));
                // Sets tag 100, which btn_send checks before sending a danmaku.
                resetInputView(100);
                scrollMessagesToEnd();
                break;
            case R.id.iv_flexible_img:
                handleADLive382Click(
                        roomInfo != null && roomInfo.getActivity_list() != null ?
                                roomInfo.getActivity_list().bottom_6 : null, 7
                );
                break;
            case R.id.iv_ad_live_left1:
                handleADLive382Click(
                        roomInfo != null && roomInfo.getActivity_list() != null ?
                                roomInfo.getActivity_list().left_1 : null, 1
                );
                // INVISIBLE rather than GONE, so the slot keeps its space in the layout.
                if (ivAdLeft1 != null) {
                    ivAdLeft1.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tv_message:
                // The row stores its ChatMessage under the R.id.tv_message key. Only messages with
                // a non-empty sender id are forwarded as action 100.
                Object o = v.getTag(R.id.tv_message);
                if (null != o && messageListener != null) {
                    ChatMessage chatMessage = (ChatMessage) o;

                    if (!StringUtils2.isEmpty(chatMessage.getFromUserid())) {
                        messageListener.handleAction(100, chatMessage, 0, 0);
                    }
                }
                break;
            case R.id.ll_applymic_count_down:
                showUserApplyMic(1);
                break;
            case R.id.ll_applimic_audience:
                hideKeyboard();
                showUserApplyMic(1);
                break;
            case R.id.ll_hotlist:
                if (roomInfo != null) {
                    // A hot_arrow of "0" disables this tap. The href comes from the CmdBean stored
                    // as the layout's tag.
                    if ("0".equals(roomInfo.getHot_arrow()))
                        return;
                }
                CmdBean cmdBean = (CmdBean) hotListLayout.getTag();
                if (cmdBean != null) {
                    handleUrl(cmdBean.getHref());
                }
                break;
            case R.id.iv_recommnt_live_to_hot:
                final LiveTipsFragmentDialog tipsDialog = new LiveTipsFragmentDialog();
                tipsDialog.setTitleText("温馨提示");
                tipsDialog.setContentText("确定将直播推荐到热门?");
                tipsDialog.setCancelText("取消");
                tipsDialog.setConfirmText("确定");
                tipsDialog.setOnButtonClickListener(new LiveTipsFragmentDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm(String str) {
                        tipsDialog.dismiss();

                        // The task takes its parameters in this order: room id, source tag, then
                        // the current user id.
                        new RecommendLiveToHotTask(ContentFragment.this).executeTask(new String[]{
                                ContentFragment.this.getRoomId2(),
                                ContentFragment.this.getSourceTag(),
                                ApplicationBase.getUserInfo().getUserid()
                        }
                        );
                    }

                    @Override
                    public void cancel() {
                    }
                });
                tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                break;
            case R.id.rel_pk_top:
                // The tag holds a PK anchor's id. Nothing happens when the viewer is this room's
                // anchor or taps the current anchor. Otherwise this room closes and the play
                // activity opens with only liveAnchorId set.
                String id_top = (String) v.getTag();
                if (!StringUtils2.isEmpty(id_top)) {
                    if (StringUtils2.isNotEmpty(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()) || StringUtils2.isNotEmpty(anchorUserId) && anchorUserId.equals(id_top)) {
                    } else {
                        getActivity().finish();
                        Intent intent_top = new Intent(getActivity(), ActivityResolver.getInstance().getPlayActivityClass());
                        intent_top.putExtra("videoPath", "");
                        intent_top.putExtra("roomName", "");
                        intent_top.putExtra("liveRoomId", "");
                        intent_top.putExtra("liveBgPic", "");
                        intent_top.putExtra("liveAnchorId", id_top);
                        intent_top.putExtra("extCapture", false);
                        intent_top.putExtra("orientation", false);
                        startActivity(intent_top);
                    }
                }
                break;
            case R.id.rel_pk_bottom:
                // Same rule as the top panel, applied to the bottom anchor's id.
                String id_bottom = (String) v.getTag();
                if (!StringUtils2.isEmpty(id_bottom)) {
                    if (anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()) || anchorUserId.equals(id_bottom)) {
                    } else {
                        getActivity().finish();
                        Intent intent_bottom = new Intent(getActivity(), ActivityResolver.getInstance().getPlayActivityClass());
                        intent_bottom.putExtra("videoPath", "");
                        intent_bottom.putExtra("roomName", "");
                        intent_bottom.putExtra("liveRoomId", "");
                        intent_bottom.putExtra("liveAnchorId", id_bottom);
                        intent_bottom.putExtra("liveBgPic", "");
                        intent_bottom.putExtra("extCapture", false);
                        intent_bottom.putExtra("orientation", false);
                        startActivity(intent_bottom);
                    }
                }
                break;
            case R.id.pk_activity_layout:
                if (handleBackPressed()) {
                    // The red dot is cleared only when handleBackPressed returns true. The
                    // preference is stored so it stays dismissed.
                    if (ivPkRedDot.getVisibility() == View.VISIBLE) {
                        inPkMode = false;
                        ivPkRedDot.setVisibility(View.GONE);
                        PreferenceHelper.getInstance().putBoolean("live_KEY_LIVE_MORE_RED", true);
                    }
                }
                break;
            case R.id.view_vice_anchor:
                sendGiftCheck(false);
                break;
            case R.id.fl_live_screen_show:
                // The screen-show fragment is removed on tap only when no sharing is in progress
                // and the fragment tagged "fl_live_screen_show" is visible.
                if (!LiveScreenShareFragment.isSharing) {
                    if (fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_screen_show") != null && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                        removeScreenShowFragment();
                    }
                }
                break;
            case R.id.layout_down_follow_tips:
                updateAutoHideLayout(-1);
                break;
            case R.id.airdrop_suspend:
                // The first queued air drop is shown. With an empty list the tap is ignored.
                if (airDropList.size() == 0)
                    return;
                showAirDrop(airDropList.get(0));
                break;
            case R.id.fl_ad:
                // The tag holds the ad link. An empty link opens no dialog.
                String link = (String) v.getTag();
                if (!StringUtils2.isEmpty(link))
                    showAdDialog(link);
                break;
        }
    }

}
