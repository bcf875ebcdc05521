package com.obdario.live.streaming.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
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

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.app.broadcast.BroadcastActions;
import com.obdario.callback.task.AsyncTaskCallback;
import com.obdario.callback.task.ChatEventCallback;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.find.adapter.ChatListAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.gift.util.GiftValidator;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.LiveUserListAdapter;
import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.live.entity.LiveAgainBean;
import com.obdario.live.entity.LiveEndPKBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LivePkIntercationInviteBean;
import com.obdario.live.entity.LivePkIntercationStatusBean;
import com.obdario.live.entity.LiveRandPkBean;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.PkRandomView;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.live.view.dialog.InvitePkBottomDialog;
import com.obdario.live.view.dialog.PKNotAcceptSettingDialog;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.obdario.live.view.dialog.PkReStartOrAgainDialog;
import com.obdario.liveroom.contract.AdLiveListener;
import com.obdario.liveroom.manager.ActivityResolver;
import com.obdario.liveroom.manager.LiveStateManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overlay fragment for a live room. It handles room broadcasts, gifts, red packets, PK state and
 * chat tips, and serves as the callback for timers, tasks and ads.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {
    /**
     * Shared by every instance. A value above zero makes a back press close the open panel instead
     * of leaving the room.
     */
    public static int overlayCount;
    /**
     * Static, so the viewer list outlives this fragment. The user-list broadcast rebinds the
     * adapter to it instead of copying it.
     */
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
    /**
     * Shared by every instance. Red packets show at once and panel requests close only when this
     * is 0 or 4. Any other positive value queues incoming red packets.
     */
    public static int liveStateCode = 0;
    private FrameLayout topContainer;
    private FrameLayout floatContainer;
    private String controlCommand;
    private int userNum;
    private LinearLayout bottomLayout;
    public LiveRoomInfo roomInfo;
    public LivePkView pkView;
    public boolean hasActiveAnchor;
    private FrameLayout noticeContainer;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private RelativeLayout topInfoLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private LinearLayout autoHideLayout;
    private GiftFrameLayout gift1Layout;
    private GiftFrameLayout gift2Layout;
    private String pendingMessage;
    private GiftFrameLayout gift3Layout;
    private String lastNickname;
    private FragmentManager fragmentManager;
    private boolean bottomPanelShown;
    private CallbackCountDownTimer countDownTimer;
    private LiveUserListAdapter adapter;
    private CallbackCountDownTimer rewardTimer;
    private MaskImageView maskBackground;
    private CustomRelativeLayout customLayout;
    private CallbackCountDownTimer pingTimer;
    private MaskImageView maskAvatar;
    private FrameLayout marqueeContainer;
    private FrameLayout bottomFrame;
    private TextView followButton;
    private int followState;
    Micinguser micingUser;
    private Button actionButton;
    private View maskView;
    public RecordView recordView;
    private PKDataEntity pkData;
    private RelativeLayout rootLayout;
    private ZanView zanView;
    private FrameLayout enterContainer;
    private ImageView closeIcon;
    private CircleTextProgressbar giftProgressbar;
    private FrameLayout screenShowContainer;
    private LinearLayout userListLayout;
    private int bottomHeight;
    private AdLiveListener.Presenter pkPresenter;
    private FrameLayout contentFrame;
    private View dividerView;
    private long lastClickTime;
    private String pkUuid;
    private ImageView shareIcon;
    private ImageView giftIcon;
    private ImageView avatarImage;
    private FrameLayout topDanmakuContainer;
    private RelativeLayout anchorLayout;
    private ImageView bannerImage;
    private FrameLayout danmakuBottomContainer;
    private TextView liveTitleView;
    private ImageView cameraIcon;
    private boolean isPaused;
    private RelativeLayout actionLayout;
    private ImageView beautyIcon;
    private String roomId;
    private EnterFrameLayout3 enterFrameLayout;
    private ImageView actionImageView;
    private PkRandomView randomPkView;
    private ImageView backIcon;
    private PkReStartOrAgainDialog pkRestartDialog;
    private PKNotAcceptSettingDialog notAcceptDialog;
    private ImageView connectIcon;
    private String avatarUserId;
    private InvitePkBottomDialog invitePkDialog;
    private ImageView adImage;
    private String liveNickname;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private PkInviteIntercationDialog pkInviteDialog;
    private TextView titleText;
    private CarGiftFrameLayout carGiftLayout;
    private Button bottomButton;
    private RocketGiftFrameLayout rocketGiftLayout;
    private RelativeLayout bottomRelativeLayout;
    private GradientRelativelayout gradientLayout;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private FrameLayout delayHandlerLayout;
    private ListView chatListView;
    private ChatListAdapter chatAdapter;
    private TextView countText;
    private RelativeLayout headerLayout;
    public String liveAnchorId;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions roomOptions = null;
    private List<ChatMessage> chatMessages3 = new ArrayList<>();
    protected String currentUserId = "";
    private String anchorUserId = "";
    private String lastMessageId = "";
    public String multiClickNum = "1";
    public int totalMultiGiftNum = 0;
    private Gift selectedGift = null;
    private String giftClickCount = "0";
    private String pendingGiftId = null;
    private int pendingState = 0;
    private boolean isIntercation = false;
    private int clickCounter = 0;
    private String liveType = "";
    private String liveAnnounceText = "";
    private int danmakuCount = 0;
    private int unreadCount = 0;
    private boolean isRedPacketCountdownOn = false;
    private int goldCoins = 0;
    private LiveRedPacket currentRedPacket = null;
    private LinkedList<LiveRedPacket> pendingRedPackets = new LinkedList<>();
    private int pendingGiftIndex = 0;
    private View rootView = null;
    private boolean initialized = false;
    private int liveState = 0;
    public boolean intercationOn = false;
    private String memberCountText = "";
    private Float anchorPkValue;
    /**
     * The chained assignment also initialises anchorPkValue, so both PK values start at 0.0 and
     * are never null before the first PK result arrives.
     */
    private Float vicePkValue = anchorPkValue = 0.0F;
    List<LiveGift> animationGifts = new ArrayList<>();
    List<ChatRoomMember> joinedMembers = new ArrayList<>();
    private int scrollCount = 0;

    // 处理直播间内的各类广播
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the fragment has left its activity are ignored.
            if (intent == null || getActivity() == null) {
                return;
            }
            if (initialized) {
                return;
            }

            String action = intent.getAction();
            // A back press is handled one layer at a time: open overlay, then the bottom input
            // layout, then the auto-hide layout, and only then leaving or ending the live. Keep
            // this order, or one press may skip a visible layer.
            if (BroadcastActions.ACTION_BACK_PRESSED.equals(action)) {
                int indexTemp1 = intent.getIntExtra("index", 0);
                if (overlayCount > 0) {
                    showPanel(0, true);
                } else if (bottomRelativeLayout != null && bottomRelativeLayout.getVisibility() == View.VISIBLE) {
                    hideKeyboard();
                } else if (autoHideLayout != null && autoHideLayout.getVisibility() == View.VISIBLE) {
                    updateAutoHideLayout(-1);
                } else {
                    // For liveType "10" inside a running LiveAnchorActivity, living or PK asks for
                    // confirmation first. Otherwise showClosePopup may take the press. If neither
                    // applies, the end-live dialog is shown.
                    if ("10".equals(liveType)) {
                        if (LiveStateManager.getInstance().isRunning() && getActivity() instanceof LiveAnchorActivity) {
                            if (((LiveAnchorActivity) getActivity()).isLiving || ((LiveAnchorActivity) getActivity()).isPking) {
                                showCloseConfirmDialog(((LiveAnchorActivity) getActivity()).isPking);
                                return;
                            } else {
                                if (((LiveAnchorActivity) getActivity()).showClosePopup()) {
                                    return;
                                }
                            }
                        }
                        showEndLiveDialog();
                    } else {
                        // checkIdleTimeout returning true takes the back press, so the activity is
                        // not finished.
                        if (checkIdleTimeout())
                            return;
                        getActivity().finish();
                    }
                }
            } else if (BroadcastActions.ACTION_ROOM_ERROR.equals(action)) {
                int indexTemp2 = intent.getIntExtra("index", 0);
                // Only index 404 leaves the room.
                if (indexTemp2 == 404) {
                    exitLiveRoom(true);
                }
            } else if (BroadcastActions.ACTION_LIGHT_FINISHED.equals(action)) {
                // The anchor gets the medal dialog. Everyone else loads data for the id in the
                // intent, when one is given.
                if (!StringUtils.isEmpty(liveAnchorId) && currentUserId.equals(liveAnchorId)) {
                    showMedalDialog();
                } else {
                    String anchorId = intent.getStringExtra("id");
                    if (!StringUtils.isEmpty(anchorId)) {
                        loadLiveData(anchorId);
                    }
                }
            } else if (BroadcastActions.ACTION_LIVE_PANEL.equals(action)) {
                int indexTemp5 = intent.getIntExtra("index", 0);
                if (indexTemp5 == 1) {
                    if (selectedGift != null && StringUtils.isNotEmpty(selectedGift.getMulti()) && "1".equals(selectedGift.getMulti())) {
                        // Only for multi gifts: after 2 seconds the panel closes and the progress
                        // is set to 100.
                        delayHandlerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPanel(0, true);
                                updateGiftProgress(100);
                            }
                        }, 2000);
                    }
                } else if (indexTemp5 == 2) {
                    closeSendRedPacketFragment();
                    hideKeyboard();
                    String contentTemp = intent.getStringExtra("content");
                    if (StringUtils.isNotEmpty(contentTemp) && getActivity() != null) {
                        CommonDialogUtils.show(getActivity(), contentTemp, 3);
                    }
                } else if (indexTemp5 == 3) {
                    // The panel closes only when liveStateCode is 0 or 4.
                    if (liveStateCode == 0 || liveStateCode == 4) {
                        showPanel(0, true);
                    }
                } else if (indexTemp5 == 4) {
                    // Page 4 is refreshed only while the red packet show fragment is visible.
                    Fragment fragmentRed = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                    if (fragmentRed != null && fragmentRed.isVisible()) {
                        showRedPacketPage(4);
                    }
                } else if (indexTemp5 == 5) {
                    closeSendRedPacketFragment();
                    showRedPacketPage(5);

                } else if (indexTemp5 == 6) {
                    // A missing packet extra keeps the current packet. The record view is removed
                    // before page 4 opens.
                    LiveRedPacket redTemp = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                    if (redTemp != null) {
                        currentRedPacket = redTemp;
                    }
                    removeRedPacketRecord();
                    showRedPacketPage(4);
                } else if (indexTemp5 == 7) {
                    removeRedPacketDetail();
                } else if (indexTemp5 == 8) {
                    removeRedPacketRecord();
                } else if (indexTemp5 == 9) {
                    // showindex 1 dismisses the red packet fragment. Any other value closes it.
                    int tempIndex = intent.getIntExtra("showindex", 0);
                    if (tempIndex == 1) {
                        dismissRedPacketFragment();
                    } else {
                        closeRedPacketFragment();
                    }
                } else if (indexTemp5 == 10) {
                    closeGiftSendLayout();
                } else if (indexTemp5 == 11) { // 关闭大屏
                    // The big screen stays while keepShowing is set. Otherwise it is removed and
                    // the PK panel returns.
                    if (!LiveScreenShareFragment.keepShowing && fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_screen_show") != null && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                        removeScreenShowFragment();
                        showPkPanel();
                    }
                } else if (indexTemp5 == 12) { // 关闭直播资料页
                    removeLiveUserInfoFragment();
                } else if (indexTemp5 == 13) { // 关闭通告奖励详情页
                    removeNoticeRewardFragment();
                } else if (indexTemp5 == 14) {
                    closeManagerChooseFragment();
                } else if (indexTemp5 == 15) {
                    closeOrderListFragment();
                } else if (indexTemp5 == 16) {
                    canShowGift();
                } else if (indexTemp5 == 17) {
                    updateAutoHideLayout(-1);
                } else {
                    showPanel(0, true);
                }
            } else if (BroadcastActions.ACTION_NOTICE_REWARD.equals(action)) {
                // 通告奖励广播
                int flag = intent.getIntExtra("index", 0);
                if (flag == 1 || flag == 2) {
                    String reward = intent.getStringExtra("reward");
                    if (StringUtils.isNotEmpty(reward)) {
                        if (flag == 1) {
                            // The reward id is stored before the countdown state changes, and only
                            // flag 1 stops the timer.
                            pendingGiftId = reward;
                            handleCountdownState(1);
                            finishCountdownTimer();
                        } else if (flag == 2) {
                            handleCountdownState(2);
                            String money = intent.getStringExtra("money");
                            showRewardFragment(reward, money);
                        }
                    }
                }
            } else if ("Show_live_userinfo".equals(action)) {
                avatarUserId = intent.getStringExtra("liveLookUserid");
                liveNickname = intent.getStringExtra("liveNickname");
                isIntercation = false;
                // An open user-info panel is closed first so that panel 3 opens fresh.
                if (LiveUserInfoFragment.isShowing) {
                    // 先关闭折叠面板
                    showPanel(0, true);
                }
                showPanel(3, false);
            } else if (BroadcastActions.ACTION_RED_RECORD_CLICK.equals(action)) {
                LiveRedRecord liveRedRecord = (LiveRedRecord) intent.getSerializableExtra("RedRecord");
                if (liveRedRecord != null) {
                    avatarUserId = liveRedRecord.getUserid();
                    // This overwrites liveAnchorId with the packet name, which the light-finished
                    // branch later compares with the current user.
                    liveAnchorId = liveRedRecord.getPacketsname();
                    isIntercation = false;
                    showPanel(3, false);
                }
            } else if ("Update_Live_UserList".equals(action)) {
                if (adapter != null) {
                    adapter.setData(liveUserList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (BroadcastActions.ACTION_USER_LIST.equals(intent.getAction())) {
                    }
                }
            } else if (BroadcastActions.ACTION_GIFT_PROGRESS.equals(action)) {
                // 礼物进度显示更新
                int process = intent.getIntExtra("process", 100);
                updateGiftProgress(process);

            } else if (BroadcastActions.ACTION_CONTROL.equals(action)) {
                String control = intent.getStringExtra("control");
                // An empty control string keeps the previous command.
                if (StringUtils.isNotEmpty(control)) {
                    controlCommand = control;
                }
                int indexTemp = intent.getIntExtra("index", 0);
                if (indexTemp == 1) {
                    try {
                        String content = intent.getStringExtra("content");
                        String toUserID = currentUserId;
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setFromUserid(toUserID);
                        chatMessage.setCommType(8);
                        JSONObject tipObject = new JSONObject();
                        // The tip text is the stored nickname, or nothing, followed by the
                        // content.
                        tipObject.put("content", (StringUtils.isEmpty(liveNickname) ? "" : liveNickname) + content);
                        tipObject.put("type", "control");
                        chatMessage.setBody(tipObject.toString());
                        if (chatMessages3 != null) {
                            chatMessages3.add(chatMessage);
                        }
                        if (chatAdapter != null) {
                            chatAdapter.notifyDataSetChanged();
                        }
                        updateNewMessageTip();
                    } catch (JSONException e) {
                    }
                }
            } else if (BroadcastActions.ACTION_SEND_GIFT.equals(action)) {
                // Runs for every send-gift broadcast, before the from/indexFrom checks, so the
                // coin balance is refreshed even when nothing is sent.
                loadGoldCoins();
                // With from 10, the gift and its counts are only recorded. Nothing is deducted or
                // sent on this path.
                if (intent.getIntExtra("from", 0) == 10) {
                    if ((Gift) intent.getSerializableExtra("gift") != null) {
                        selectedGift = (Gift) intent.getSerializableExtra("gift");
                        multiClickNum = intent.getStringExtra("multiClickNum");
                        totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                    }
                } else {
                    // indexFrom 1 stops here, after the balance reload but before any deduction or
                    // send.
                    if (intent.getIntExtra("indexFrom", 0) == 1) {
                        return;
                    }
                    // A gift is sent only while there is an active anchor or a mic user. Otherwise
                    // the broadcast has no effect beyond the balance reload.
                    if (hasActiveAnchor || micingUser != null) {
                        selectedGift = (Gift) intent.getSerializableExtra("gift");
                        if (selectedGift != null) {
                            multiClickNum = intent.getStringExtra("multiClickNum");//送出的个数
                            // Both strings go through parseInt. The balance must cover price times
                            // count: a price of 10 with multiClickNum "3" needs 30 coins, so 25 is
                            // refused. A balance of zero or less is always refused, even for a
                            // free gift.
                            if (goldCoins <= 0 || goldCoins < Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(multiClickNum)) {
                                ToastUtil.show("余额不足");
                                return;
                            }
                            // totalMultiGiftNum is set only after the balance check passes, and
                            // coins are deducted before sendGift runs.
                            totalMultiGiftNum = StringUtils.toInt(multiClickNum);
                            AppLogs.log("Dax", "multiClickNum--" + multiClickNum + "goldRemains--" + goldCoins);
                            deductGold();
                            bottomPanelShown = true;
                            sendGift(0, selectedGift);
                        } else {
                            ToastUtil.show("礼物赠送失败");
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_ROLE_CHANGED.equals(action)) {
                // 用户角色变动
                String userid_role = intent.getStringExtra("userid_role");//用户id
                String rorrid = intent.getStringExtra("roleid");//角色id
                String roletext = intent.getStringExtra("content");//提示
                String room_id = intent.getStringExtra("roomid");//房间id
                // A null room id is treated as empty, so role changes for other rooms are dropped.
                String roomidTemp = StringUtils2.nullToEmpty(roomId);
                if (!roomidTemp.equals(room_id)) {
                    return;
                }

                // liveType changes only when the role event is for the current user.
                if (StringUtils.isNotEmpty(userid_role) && StringUtils.isNotEmpty(currentUserId) && userid_role.equals(currentUserId) && StringUtils.isNotEmpty(rorrid)) {
                    liveType = rorrid;
                }
                try {
                    ChatMessage chatMessage = new ChatMessage();
                    String toUserID = currentUserId;
                    chatMessage.setFromUserid(toUserID);
                    chatMessage.setCommType(8);
                    JSONObject tipObject = new JSONObject();
                    tipObject.put("content", ApplicationBase.getUserInfo().getNickname() + roletext);
                    tipObject.put("type", "control");
                    chatMessage.setBody(tipObject.toString());
                    if (chatMessages3 != null) {
                        chatMessages3.add(chatMessage);
                    }
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    // The role toast is not shown while liveType is "10".
                    if (getActivity() != null && !"10".equals(liveType)) {
                        ToastManager.getInstance().show(getActivity(), roletext);
                    }
                    updateNewMessageTip();
                } catch (JSONException e) {
                }
            } else if (BroadcastActions.ACTION_AD_LIVE.equals(action)) {
                String classifyTag = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(classifyTag)) {
                    return;
                }

                String[] fromTemp = null;
                try {
                    // fromUserId is split on "_". Index 1 is the room id and index 2 a user id, so
                    // "roomchat_123_456" gives room "123" and user "456". Tags from other rooms
                    // are ignored.
                    fromTemp = classifyTag.split("_");
                } catch (Exception e) {
                }
                int position = -1;
                if (StringUtils2.isNotEmpty(roomId) && fromTemp != null && fromTemp.length > 1 && roomId.equals(fromTemp[1])) {
                    AdLiveEntity adEntity = (AdLiveEntity) intent.getSerializableExtra("adLiveEntity");
                    if (adEntity != null && StringUtils.isNotEmpty(adEntity.position)) {
                        // Unknown positions keep -1, and showAdLive is still called with it.
                        if ("left_1".equals(adEntity.position)) {
                            position = 1;
                        } else if ("left_2".equals(adEntity.position)) {
                            position = 2;
                        } else if ("left_3".equals(adEntity.position)) {
                            position = 3;
                        }else if ("left_23".equals(adEntity.position)) {
                            position = 23;
                        }
                        else if ("right_4".equals(adEntity.position)) {
                            position = 4;
                        }else if ("right_5".equals(adEntity.position)) {
                            position = 5;
                        }
                        showAdLive(adEntity, position);
                    }
                }
            } else if (BroadcastActions.ACTION_XINGGUANG.equals(action)) { //星光提示
                String classifyTag = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(classifyTag)) {
                    return;
                }

                String[] fromTemp = classifyTag.split("_");
                if (fromTemp.length > 1 && roomId.equals(fromTemp[1])) {
                    XingguanEntity xingguangEntity = (XingguanEntity) intent.getSerializableExtra("xingguang");
                    if (xingguangEntity != null) {
                        AppLogs.log("Dax_", "xingguang_back_url==" + xingguangEntity.toString());
                        try {
                            // The icon goes to uiHandler only when the third tag segment equals
                            // the anchor id.
                            if (StringUtils.isNotEmpty(xingguangEntity.getIcon()) && fromTemp.length > 2 && fromTemp[2].equals(anchorUserId)) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = xingguangEntity.getIcon();
                                uiHandler.sendMessage(msg);
                            }

                            // The animation dialog is shown only to the anchor.
                            if (!StringUtils.isEmpty(anchorUserId) && anchorUserId.equals(ApplicationBase.userInfo.getUserid())) {
                                XGTHMLAnimEntity xgthmlEntity = new XGTHMLAnimEntity();
                                xgthmlEntity.setType(0);
                                xgthmlEntity.setLevel(xingguangEntity.getLevel());
                                xgthmlEntity.setDescription(xingguangEntity.getContent());
                                showXgThDialog(xgthmlEntity);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_MEMBER_JOIN.equals(action)) {
                // 提示用户进入房间
                String classifyTag = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(classifyTag) || !classifyTag.contains("roomchat")) {
                    return;
                }
                String[] fromTemp = classifyTag.split("_");
                // The anchor's own join is not added to the viewer count.
                if (fromTemp.length > 2 && (!fromTemp[2].equals(anchorUserId))) {
                    userNum += 1;
                    memberCountText = String.valueOf(userNum);
                }

                if (StringUtils.isNotEmpty(roomId) && roomId.equals(fromTemp[1])) {
                    ChatRoomMember chatRoomMember = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                    if (chatRoomMember != null) {
                        try {
                            String live_invisible = "0";
                            String noble_level_num = "0";

                            // Member properties are strings with a prefix, so "nobleLevel_3"
                            // becomes "3". Both values stay "0" when the property is absent.
                            final Iterator<String> iterator = chatRoomMember.userExt.propertys.iterator();
                            while (iterator.hasNext()) {
                                final String s = iterator.next();
                                if (s.contains("liveInvisible")) {
                                    live_invisible = s.replace("liveInvisible_", "");
                                }
                                if (s.contains("nobleLevel")) {
                                    noble_level_num = s.replace("nobleLevel_", "");
                                }
                            }

                            // Invisible members get no chat line and no entry animation. The ping
                            // task below still runs for them.
                            if (live_invisible.equals("0")) {
                                ChatMessage chatMessage = new ChatMessage();
                                String toUserID = chatRoomMember.userid;
                                chatMessage.setFromUserid(toUserID);
                                chatMessage.setCommType(8);
                                chatMessage.setShowName(chatRoomMember.nickname);
                                JSONObject tipObject = new JSONObject();
                                tipObject.put("nickname", chatRoomMember.nickname);
                                lastNickname = chatRoomMember.nickname;
                                if (chatRoomMember.userExt != null && chatRoomMember.userExt.vehicle != null && !StringUtils.isEmpty(chatRoomMember.userExt.vehicle.getCarname())) {
                                    if (isPrivateRoom() || isPrivateLive()) {
                                        tipObject.put("content", "开着" + chatRoomMember.userExt.vehicle.getCarname() + "进入私播间");
                                    } else {
                                        tipObject.put("content", "开着" + chatRoomMember.userExt.vehicle.getCarname() + "进入直播间");
                                    }
                                    tipObject.put("gifttype", chatRoomMember.userExt.vehicle.getGifttype());
                                } else {
                                    if (isPrivateRoom() || isPrivateLive()) {
                                        tipObject.put("content", "加入了私播");
                                    } else {
                                        tipObject.put("content", "加入了直播");
                                    }
                                }
                                tipObject.put("type", "join_live");
                                chatMessage.setBody(tipObject.toString());
                                if (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null) {
                                    chatMessage.setUserExt(chatRoomMember.userExt);
                                }
                                // The text is cleared first and the message is stored as a tag
                                // under tv_message before setMessageView fills the view.
                                liveTitleView.setText("");
                                liveTitleView.setTag(com.obdario.R.id.tv_message, chatMessage);
                                chatAdapter.setMessageView(liveTitleView, anchorLayout, chatMessage);
                                chatAdapter.notifyDataSetChanged();
                                updateNewMessageTip();

                                // The entry animation is queued when the noble level is 3 or more,
                                // or when the member has properties and a non-empty anim other
                                // than "0".
                                if (StringUtils.toInt(noble_level_num) >= 3 || (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null && chatRoomMember.userExt.propertys.size() > 0 && !StringUtils.isEmpty(chatRoomMember.userExt.anim) && !"0".equals(chatRoomMember.userExt.anim))) {
                                    joinedMembers.add(chatRoomMember);
                                    showNobilityEnter();
                                }
                            }


                            if (isPrivateRoom() || isPrivateLive()) {
                                // In private rooms or lives, a join from anyone other than
                                // getSourceTag() starts the ping task. A quit cancels it.
                                if (fromTemp.length > 2 && !fromTemp[2].equals(getSourceTag())) {
                                    startPingTask();
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_GIFT_ANIMATION.equals(action)) {
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                handleLiveGift(liveGift);
            } else if (BroadcastActions.ACTION_SCREENSHOT.equals(action)) {
                String url = intent.getStringExtra("sreenimage");
                // A toast is shown only when the screenshot url is empty.
                if (!StringUtils.isNotEmpty(url)) {
                    ToastUtil.show("截屏失败");
                }
            } else if (BroadcastActions.ACTION_GIFT_MESSAGE.equals(action)) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                handleGiftMessage(chatMessage);
            } else if (BroadcastActions.ACTION_TIP_MESSAGE.equals(action)) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                if (chatMessage != null) {
                    // Tips without a recipient are dropped.
                    if (StringUtils.isEmpty(chatMessage.getToUserid())) {
                        return;
                    }
                    if (chatMessage.getCommType() == 8) {
                        try {
                            //添加到列表
                            if (!StringUtils.isEmpty(chatMessage.getTipContent()) && "visitant".equals(chatMessage.getTipContent())) {
                                // "visitant" tips go to the head of the list. All other tips are
                                // appended.
                                chatMessages3.add(0, chatMessage);
                            } else {
                                chatMessages3.add(chatMessage);
                            }
                            chatAdapter.notifyDataSetChanged();
                            updateNewMessageTip();
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_MEMBER_ACTIONS.equals(action)) {
                // 成员变更提示
                String classifyTag = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(classifyTag) || !classifyTag.contains("roomchat")) {
                    return;
                }
                String[] fromTemp = null;
                try {
                    fromTemp = classifyTag.split("_");
                } catch (Exception e) {
                }
                if (roomId != null && fromTemp != null && fromTemp.length > 1 && roomId.equals(fromTemp[1])) {
                    ArrayList<MemberAction> memberActionList = (ArrayList<MemberAction>) intent.getSerializableExtra("memberActionList");
                    if (memberActionList != null) {
                        for (int i = 0; i < memberActionList.size(); i++) {
                            MemberAction member = memberActionList.get(i);
                            if (member != null) {
                                // A failed join (Status "0") for the current user shows the
                                // message and closes the room.
                                if ("join".equals(member.action) && "0".equals(member.Status)) {
                                    if (ApplicationBase.getUserInfo().getUserid().equals(member.UserID)) {
                                        ToastUtil.show(member.content);
                                        getActivity().finish();
                                    }
                                }
                                if ("quit".equals(member.action) && "1".equals(member.Status)) {
                                    // When the anchor quits, viewers go to the ended screen.
                                    // liveListGson is forwarded only when the activity is tracked
                                    // and its own intent carries it.
                                    if (StringUtils.isNotEmpty(anchorUserId) && anchorUserId.equals(member.UserID)) {
                                        //主播掉线
                                        Intent intent4 = new Intent(getActivity(), LiveEndedActivity.class);
                                        intent4.putExtra("roomid", roomId);
                                        intent4.putExtra("userId", anchorUserId);
                                        if (getActivity() != null && ActivityResolver.getInstance().isTracked(getActivity()) && getActivity().getIntent().hasExtra("liveListGson")) {
                                            intent4.putExtra("liveListGson", getActivity().getIntent().getStringExtra("liveListGson"));
                                        }
                                        intent4.putExtra("live_type", isPrivateRoom() ? "private" : "");
                                        startActivity(intent4);
                                        getActivity().finish();
                                    } else {
                                        //看客掉线
                                        userNum -= 1;
                                        memberCountText = String.valueOf(userNum);
                                        if (isPrivateRoom() || isPrivateLive()) {
                                            ChatMessage chatMessage = new ChatMessage();
                                            chatMessage.setShowName(member.nickname);
                                            chatMessage.setFromUserid(member.UserID);
                                            chatMessage.setCommType(8);
                                            JSONObject tipObject = new JSONObject();
                                            try {
                                                tipObject.put("nickname", lastNickname);
                                                if (isPrivateRoom() || isPrivateLive()) {
                                                    tipObject.put("content", "退出了私播");
                                                } else {
                                                    tipObject.put("content", "退出了直播");
                                                }
                                                tipObject.put("type", "join_live");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            chatMessage.setBody(tipObject.toString());
                                            liveTitleView.setText("");
                                            liveTitleView.setTag(com.obdario.R.id.tv_message, chatMessage);
                                            chatAdapter.setMessageView(liveTitleView, anchorLayout, chatMessage);
                                            chatAdapter.notifyDataSetChanged();
                                            updateNewMessageTip();

                                            if (isPrivateLive()) {
                                                exitLiveRoom(false);
                                            }
                                        }
                                    }
                                    if (isPrivateRoom() || isPrivateLive()) {
                                        cancelPingTask();
                                    }
                                }
                                if ("kick".equals(member.action)) {//踢出房间
                                    // The "From" extra names who issued the kick. When it is the
                                    // current user, the result is reported to them.
                                    String toUserFrom = intent.getStringExtra("From");
                                    if (ApplicationBase.getUserInfo().getUserid().equals(toUserFrom)) {//自己为踢出人
                                        if ("1".equals(member.Status)) {
                                            try {
                                                ChatMessage chatMessage = new ChatMessage();
                                                chatMessage.setFromUserid(toUserFrom);
                                                chatMessage.setCommType(8);
                                                JSONObject tipObject = new JSONObject();
                                                tipObject.put("content", member.nickname + "已被管理员踢出房间");
                                                tipObject.put("type", "kick_out");
                                                chatMessage.setBody(tipObject.toString());
                                                if (chatMessages3 != null) {
                                                    chatMessages3.add(chatMessage);
                                                }
                                                if (chatAdapter != null) {
                                                    chatAdapter.notifyDataSetChanged();
                                                }
                                                updateNewMessageTip();
                                            } catch (JSONException e) {
                                            }
                                            showPanel(0, true);
                                        } else {
                                            ToastUtil.show(member.content);//自己踢出别人失败
                                        }
                                    } else {//被踢
                                        if (ApplicationBase.getUserInfo().getUserid().equals(member.UserID)) {//自己被踢
                                            if ("1".equals(member.Status)) {//自己被踢成功
                                                ToastUtil.show(member.content);
                                                getActivity().finish();
                                                // Returning here skips the remaining actions in the
                                                // list once the current user has been kicked.
                                                return;
                                            }
                                        } else {
                                            try {
                                                //添加到列表
                                                ChatMessage chatMessage = new ChatMessage();
                                                chatMessage.setFromUserid(toUserFrom);
                                                chatMessage.setCommType(8);
                                                JSONObject tipObject = new JSONObject();
                                                tipObject.put("content", member.nickname + "已被踢出直播间");
                                                tipObject.put("type", "kick_out");
                                                chatMessage.setBody(tipObject.toString());
                                                if (chatMessages3 != null) {
                                                    chatMessages3.add(chatMessage);
                                                }
                                                if (chatAdapter != null) {
                                                    chatAdapter.notifyDataSetChanged();
                                                }
                                                updateNewMessageTip();
                                            } catch (JSONException e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    AppLogs.log("Dax", "liveRoomId--" + roomId + "--split--" + fromTemp[1]);
                }
            } else if (BroadcastActions.ACTION_LIVE_WARNING.equals(action)) {
                String warningTemp = intent.getStringExtra("desc");
                String showType = intent.getStringExtra("key_live_warning_window");
                showMarquee(warningTemp);
                // The marquee is always shown. The dialog appears only when the window flag is
                // "1".
                if ("1".equals(showType)) {
                    showWarningDialog(warningTemp);
                }
            } else if (BroadcastActions.ACTION_LIVE_END.equals(action)) {
                // A private live goes to the ending screen. Every other live goes to the ended
                // screen, with liveListGson forwarded when present.
                if (isPrivateLive()) {
                    Intent intent3 = new Intent(getActivity(), LiveEndingActivity.class);
                    intent3.putExtra("roomid", roomId);
                    intent3.putExtra("userId", anchorUserId);
                    intent3.putExtra("live_type", isPrivateLive() ? "private" : "");
                    startActivity(intent3);
                    getActivity().finish();
                } else {
                    Intent intent2 = new Intent(getActivity(), LiveEndedActivity.class);
                    intent2.putExtra("roomid", roomId);
                    intent2.putExtra("userId", anchorUserId);
                    intent2.putExtra("live_type", isPrivateRoom() ? "private" : "");
                    if (getActivity() != null && ActivityResolver.getInstance().isTracked(getActivity()) && getActivity().getIntent().hasExtra("liveListGson")) {
                        intent2.putExtra("liveListGson", getActivity().getIntent().getStringExtra("liveListGson"));
                    }
                    startActivity(intent2);
                    getActivity().finish();
                }
            } else if (BroadcastActions.ACTION_DANMAKU.equals(action)) {
                int flag = intent.getIntExtra("DANMAKU_TAG", 0);
                if (flag == 1) {
                    // The newest danmaku layer is the last child. An empty container returns null,
                    // so a layer is started from the queue. A full layer is closed to new items
                    // before the next one is started.
                    DanmakuFrameLayout danmakuFrameLayoutTop = (DanmakuFrameLayout) topDanmakuContainer.getChildAt(topDanmakuContainer.getChildCount() - 1);
                    if (danmakuFrameLayoutTop == null) {
                        showDanmakuFromQueueOne();
                    } else {
                        if (danmakuFrameLayoutTop.isFull()) {
                            danmakuFrameLayoutTop.setCanAddDanmakuItem(false);
                            showDanmakuFromQueueOne();
                        }
                    }
                } else if (flag == 2) {
                    DanmakuFrameLayout danmakuFrameLayoutBottom = (DanmakuFrameLayout) danmakuBottomContainer.getChildAt(danmakuBottomContainer.getChildCount() - 1);
                    if (danmakuFrameLayoutBottom == null) {
                        showDanmakuFromQueueTwo();
                    } else {
                        if (danmakuFrameLayoutBottom.isFull()) {
                            danmakuFrameLayoutBottom.setCanAddDanmakuItem(false);
                            showDanmakuFromQueueTwo();
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_RED_PACKET.equals(action)) {
                // 显示抢红包界面
                final LiveRedPacket liveRedPacketObject = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String roomIdTemp = intent.getStringExtra("roomid");

                if (StringUtils.isNotEmpty(roomIdTemp) && StringUtils.isNotEmpty(roomId) && roomIdTemp.equals(roomId) && liveRedPacketObject != null) {
                    // While liveStateCode is positive and not 4, packets wait in
                    // pendingRedPackets. Otherwise the packet becomes current and page 2 is shown.
                    if (liveStateCode > 0 && liveStateCode != 4) {
                        //添加到列表
                        if (pendingRedPackets != null) {
                            pendingRedPackets.add(liveRedPacketObject);
                        }
                    } else {
                        currentRedPacket = liveRedPacketObject;
                        showRedPacketPage(2);
                    }
                }

            } else if (BroadcastActions.ACTION_RED_PACKET_NEXT.equals(action)) {
                // Shows the next queued red packet.
                showNextRedPacket(true);
            } else if (BroadcastActions.ACTION_FOCUS_CHANGED.equals(action)) {
                // 隐藏/显示关注按钮
                boolean on = intent.getBooleanExtra("focus", false);
                // Following hides the follow button. Unfollowing shows it again.
                if (on) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                }
            } else if (BroadcastActions.ACTION_BECOME_VIP.equals(action)) {
                String topMessage = intent.getStringExtra("userid");
                String contentTemp = intent.getStringExtra("content");
                try {
                    //添加到列表
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setFromUserid("");
                    chatMessage.setCommType(8);
                    JSONObject tipObject = new JSONObject();
                    tipObject.put("content", contentTemp);
                    tipObject.put("type", "becomevip");
                    chatMessage.setBody(tipObject.toString());
                    if (chatMessages3 != null) {
                        chatMessages3.add(chatMessage);
                    }
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    updateNewMessageTip();
                } catch (JSONException e) {
                }
            } else if (BroadcastActions.ACTION_GIFT_SELECTED.equals(action)) {
                // This local variable shadows the selectedGift field, so the field is not changed
                // here. gift_type "2" opens red packet page 3. Any other valid gift opens the
                // airdrop dialog.
                Gift selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null && "2".equals(selectedGift.getGift_type())) {
                    closeGiftSendLayout();
                    showRedPacketPage(3);
                } else if (GiftValidator.isValid(selectedGift)) {
                    showAirDropDialog();
                }
            } else if (BroadcastActions.ACTION_MEDAL_ANIM.equals(action)) {
                // The intent is read again when the runnable fires, 4 seconds after the broadcast.
                bottomButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MedalAnimEntity medalAnim = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                        showMedalAnim(medalAnim);
                    }
                }, 4000);

            } else if (BroadcastActions.ACTION_GIFT_MEDAL_ANIM.equals(action)) {
                MedalAnimEntity medalAnim = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                showGiftMedalAnim(medalAnim);

            } else if (BroadcastActions.ACTION_SHOW_CONTENT.equals(action)) {
                String content = intent.getStringExtra("content");
                if (!StringUtils.isEmpty(content)) {
                    showConfirmDialog(content);
                }
            } else if (BroadcastActions.ACTION_HIDE_REWARD_NOTICE.equals(action)) {
                hideRewardNotice();
            } else if (BroadcastActions.ACTION_XGTHML_ANIM.equals(action)) {
                XGTHMLAnimEntity xgThEntity = (XGTHMLAnimEntity) intent.getSerializableExtra("xgthmlAnim");
                showXgThDialog(xgThEntity);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_SYSTEM_RED_PACKET)) {
                // 显示系统红包广播弹框
                LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                SystemRedPacketShowFragment showFragment = new SystemRedPacketShowFragment();
                showFragment.setListener(ContentFragment.this);
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", redPacket);
                showFragment.setArguments(bundle);
                FragmentTransaction mTransaction = fragmentManager.beginTransaction();
                // Uses the same tag that the index 4 branch looks up. It is added to the back
                // stack so a back pop removes it. commitAllowingStateLoss lets the commit go
                // through after state has been saved, at the cost of that state not being
                // restored.
                mTransaction.add(com.obdario.R.id.fl_set_gift_container, showFragment, "LiveShowRedPacketFragment")
                        .addToBackStack("LiveShowRedPacketFragment");
                mTransaction.commitAllowingStateLoss();
            } else if (intent.getAction().equals(BroadcastActions.ACTION_WATCH_ANGEL)) {
                // 修改守护天使信息
                LiveRoomInfo.WatchAngel watchAngel = (LiveRoomInfo.WatchAngel) intent.getSerializableExtra("watchAngel");
                // The angel is replaced only when both it and the room info are present.
                if (watchAngel != null && roomInfo != null) {
                    roomInfo.setWatch_angel(watchAngel);
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_HOT_LIST)) {
                CmdBean cmdBean = (CmdBean) intent.getSerializableExtra("hotlist");
                showCmdBar(cmdBean);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_AIRDROP)) {
                AirDropCmdData airDropCmdData = (AirDropCmdData) intent.getSerializableExtra("airdrop_cmd_data");
                // Airdrop commands for other rooms are dropped.
                if (airDropCmdData != null && StringUtils2.isNotEmpty(roomId) && roomId.equals(airDropCmdData.getRoomid())) {
                    queueAirDropCmd(airDropCmdData);
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_CAPTURE_RESULT)) {
                String uuid = intent.getStringExtra("uuid");
                // Only a result whose uuid matches this fragment's pkUuid is handled. The
                // instanceof test also rejects a null extra, and the call needs API 21 or later.
                if (StringUtils2.isNotEmpty(pkUuid) && pkUuid.equals(uuid)) {
                    final int resultCode = intent.getIntExtra("resultCode", -1);
                    final Parcelable data = intent.getParcelableExtra("data");
                    if (data instanceof Intent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        onScreenRecordResult(resultCode, (Intent) data);
                    }
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_CLOSE_PANEL)) {
                showPanel(0, true);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_INVITE_PK)) {
                // An anchor who is already living or in a PK ignores incoming invites.
                if (getActivity() instanceof LiveAnchorActivity) {
                    LiveAnchorActivity anchorActivity = (LiveAnchorActivity) getActivity();
                    if (anchorActivity.isLiving || anchorActivity.isPking) {

                        return;
                    }
                }
                InvitePkReceiverBean pkReceiverBean = (InvitePkReceiverBean) intent.getSerializableExtra("InvitePkReceiverBean");
                // Only invites addressed to the current user open the dialog.
                if (pkReceiverBean != null && StringUtils2.nullToEmpty(currentUserId).equals(pkReceiverBean.getUserid())) {
                    invitePkDialog = new InvitePkBottomDialog(getActivity());
                    invitePkDialog.setData(pkReceiverBean);
                    invitePkDialog.setRoomId(roomId);
                    invitePkDialog.setListener(new BaseDialog.OnDialogListener() {
                        @Override
                        public void onItemClick(int pos, Object object) {
                            if (pos == 0 && object instanceof InvitePkReceiverBean) {
                                notAcceptDialog = new PKNotAcceptSettingDialog(getActivity());
                                notAcceptDialog.setData((InvitePkReceiverBean) object);
                                notAcceptDialog.setRoomId(roomId);
                                notAcceptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // After the settings dialog closes, the invite dialog is
                                        // shown again, but only while the live state is active.
                                        if (invitePkDialog != null && LiveStateManager.getInstance().isActive) {
                                            invitePkDialog.show();
                                        }
                                    }
                                });
                                notAcceptDialog.setListener(new BaseDialog.OnDialogListener() {
                                    @Override
                                    public void onClick(int value) {
                                    }

                                    @Override
                                    public void onItemClick(int position1, Object obj1) {

                                        // Choosing an item in the settings dialog closes both
                                        // dialogs.
                                        if (invitePkDialog != null && LiveStateManager.getInstance().isActive) {
                                            invitePkDialog.dismiss();
                                        }
                                        notAcceptDialog.dismiss();
                                    }
                                });
                                notAcceptDialog.show();
                            }
                        }

                        @Override
                        public void onClick(int position) {

                        }
                    });

                    // Gift, keyboard, user-info and PK overlays are cleared so the invite dialog
                    // is not hidden behind them.
                    closeGiftSendLayout();
                    hideKeyboard();
                    removeLiveUserInfoFragment();
                    hideGiftPkFragment();
                    invitePkDialog.show();

                }

            } else if (intent.getAction().equals(BroadcastActions.ACTION_LIVE_TOAST)) {
                LiveToastBean toastBean = (LiveToastBean) intent.getSerializableExtra("LiveToastBean");
                if (toastBean != null) {
                    // The refuse-restart action sends its event even when there is no toast text.
                    if ("refuse_restart_pk".equals(toastBean.getAction())) {
                        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0185"));
                    }
                    if (StringUtils2.isNotEmpty(toastBean.getToast())) {
                        // The toast shows for everyone when all is "1". Otherwise only the named
                        // user sees it.
                        boolean isShow = "1".equals(toastBean.getAll()) || StringUtils2.nullToEmpty(currentUserId).equals(toastBean.getUserid());
                        if (isShow) {
                            ToastUtil.showTip(toastBean.getToast());
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_REFRESH_PLAY.equals(intent.getAction())) {
                if (getActivity() instanceof LivePlayActivity) {
                    // Only the play activity reloads the chat list here.
                    loadChatList();
                }
            } else if (BroadcastActions.ACTION_REFRESH_WITH_TOAST.equals(intent.getAction())) {
                String toast = intent.getStringExtra("toast");
                // The toast is limited to the play activity, but the chat list is reloaded on
                // every screen.
                if (getContext() instanceof LivePlayActivity && StringUtils2.isNotEmpty(toast)) {
                    ToastUtil.showTip(toast);
                }
                loadChatList();
            } else if (intent.getAction().equals(BroadcastActions.ACTION_RANDOM_PK)) {
                LiveRandPkBean randPkBean = (LiveRandPkBean) intent.getSerializableExtra("LiveRandPkBean");

                if (randomPkView != null) {
                    // A null bean hides the random PK view. A new bean is ignored while the view
                    // is already visible.
                    if (randPkBean == null) {
                        if (randomPkView.getVisibility() == View.VISIBLE) {
                            randomPkView.hide();
                        }
                    } else {
                        if (randomPkView.getVisibility() != View.VISIBLE) {
                            randomPkView.setPkBean(randPkBean);
                            randomPkView.show();
                        }
                    }
                }
            } else if (BroadcastActions.ACTION_PK_AGAIN.equals(intent.getAction())) {
                // Restart offers are handled only by an anchor currently in a PK.
                if (getActivity() instanceof LiveAnchorActivity) {
                    if (!((LiveAnchorActivity) getActivity()).isPking) {
                        return;
                    }
                    LiveAgainBean liveAgainBean = (LiveAgainBean) intent.getSerializableExtra("liveAgainBean");
                    if (liveAgainBean == null) {
                        return;
                    }


                    // A dialog that is already showing gets the new data instead of a second
                    // dialog opening on top.
                    if (pkRestartDialog != null && pkRestartDialog.isShowing()) {
                        pkRestartDialog.setData(liveAgainBean);
                        pkRestartDialog.setRoomId(roomId);
                    } else {
                        pkRestartDialog = new PkReStartOrAgainDialog(getActivity());
                        pkRestartDialog.setData(liveAgainBean);
                        pkRestartDialog.setRoomId(roomId);
                        pkRestartDialog.show();
                    }
                }
            } else if (BroadcastActions.ACTION_PK_VALUE.equals(intent.getAction())) {
                String userid = intent.getStringExtra("otherUserid");
                String pkValue = intent.getStringExtra("pkValue");
                // PK values are applied only for the current opposing mic user and only before the
                // PK view has ended.
                if (pkData == null) {
                    return;
                }
                if (pkData.getMicinguser() == null) {
                    return;
                }
                if (StringUtils2.isEmpty(userid)) {
                    return;
                }

                if (!userid.equals(pkData.getMicinguser().getUserid())) {
                    return;
                }

                if (pkView == null) {
                    return;
                }
                if (pkView.isEnded()) {
                    return;
                }
                pkView.updatePkValue(userid, StringUtils.toInt(pkValue));
            } else if (BroadcastActions.ACTION_PK_REFRESH.equals(intent.getAction())) {
                if (getActivity() instanceof LiveAnchorActivity) {
                    if (StringUtils2.isNotEmpty(roomId)) {
                        // Only the anchor side reloads the PK status, and only when the room id is
                        // known.
                        pkPresenter.loadPkStatus(roomId);
                    }
                }


            } else if (BroadcastActions.ACTION_PK_RESULT.equals(intent.getAction())) {
                LiveEndPKBean pkResult = (LiveEndPKBean) intent.getSerializableExtra("pkResult");
                //区分主与副
                if (pkData == null) {
                    return;
                }
                if (pkResult == null) {
                    return;
                }
                if (pkView == null) {
                    return;
                }
                if (pkView.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Win counts and PK values are overwritten only when the result carries a
                // non-empty value. The stored value is then parsed into the field the view reads.
                if (pkData.getMicinguser() != null) {
                    if (StringUtils2.isNotEmpty(pkResult.getOther_user_win_num())) {
                        pkData.getMicinguser().setWin_num(pkResult.getOther_user_win_num());
                    }
                    if (StringUtils2.isNotEmpty(pkResult.getPkvalue())) {
                        pkData.getMicinguser().setPkvalue(pkResult.getPkvalue());
                    }
                    if (StringUtils.isNotEmpty(pkData.getMicinguser().getPkvalue())) {
                        vicePkValue = Float.parseFloat(pkData.getMicinguser().getPkvalue());
                        pkView.setVicePkValue(vicePkValue);
                    }
                }
                if (pkData.getLiveuser() != null) {
                    if (StringUtils2.isNotEmpty(pkResult.getLiveuser_win_num())) {
                        pkData.getLiveuser().setWin_num(pkResult.getLiveuser_win_num());
                    }
                    if (StringUtils2.isNotEmpty(pkResult.getLivepkvalue())) {
                        pkData.getLiveuser().setPkvalue(pkResult.getLivepkvalue());
                    }
                    // stop_win is copied even when the result has no value for it.
                    pkData.getLiveuser().setStop_win(pkResult.getStop_win());
                    if (StringUtils.isNotEmpty(pkData.getLiveuser().getPkvalue())) {
                        anchorPkValue = Float.parseFloat(pkData.getLiveuser().getPkvalue());
                        pkView.setAnchorPkvalue(anchorPkValue);
                    }
                }

                // The view is refreshed once, after both sides have been updated.
                pkView.refresh(true);

            } else if (BroadcastActions.ACTION_PK_INTERCATION_STATUS.equals(intent.getAction())) {
                LivePkIntercationStatusBean pkIntercationStatusBean = (LivePkIntercationStatusBean) intent.getSerializableExtra("KEY_DATA");
                if (pkIntercationStatusBean == null) {
                    return;
                }
                if (pkView == null) {
                    return;
                }
                if (pkView.getVisibility() != View.VISIBLE) {
                    return;
                }

                // Only "1" turns interaction on. Any other status turns it off.
                intercationOn = "1".equals(pkIntercationStatusBean.getIntercation_status());
                pkView.setIntercation(intercationOn);
            } else if (BroadcastActions.ACTION_PK_INTERCATION_INVITE.equals(intent.getAction())) {
                if (getContext() instanceof LiveAnchorActivity) {

                    if (!((LiveAnchorActivity) getContext()).isPking) {
                        return;
                    }
                    LivePkIntercationInviteBean toastBean = (LivePkIntercationInviteBean) intent.getSerializableExtra("KEY_DATA");
                    if (toastBean == null) {
                        return;
                    }

                    // A second interaction invite is ignored while one is still showing.
                    if (pkInviteDialog != null && pkInviteDialog.isShowing()) {
                        return;
                    }
                    pkInviteDialog = new PkInviteIntercationDialog(getContext());
                    pkInviteDialog.setContent(toastBean.getContent());
                    // The refuse countdown arrives as a string and is converted with
                    // StringUtils.toInt.
                    pkInviteDialog.setCountdown(StringUtils.toInt(toastBean.getRefuse_show_time()));
                    pkInviteDialog.setButtonText(toastBean.getAccept_button(), toastBean.getRefuse_button(), "");
                    pkInviteDialog.setListener(new BaseDialog.OnDialogListener() {
                        @Override
                        public void onItemClick(int pos, Object object) {

                        }

                        @Override
                        public void onClick(int pos) {
                            // Button 0 answers "1". The ok/cancel picker below either accepts or
                            // answers "0", then always dismisses the dialog.
                            if (pos == 0) {
                                if (pkPresenter != null) {
                                    pkPresenter.answerIntercation(toastBean.getFrom_userid(), toastBean.getFrom_roomid(), roomId, "1");
                                }
                            }
                        }
                    });
                    pkInviteDialog.setDialogPickListener(DialogEnum.DialogType.ok_cancel, (pick, dialogs, data, extra) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            if (pkPresenter != null) {
                                pkPresenter.acceptIntercation(toastBean.getFrom_userid(), toastBean.getFrom_roomid(), roomId);
                            }
                        } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                            if (pkPresenter != null) {
                                pkPresenter.answerIntercation(toastBean.getFrom_userid(), toastBean.getFrom_roomid(), roomId, "0");
                            }
                        }
                        dialogs.dismiss();
                    });
                    pkInviteDialog.show();
                }
            }
        }
    };

}
