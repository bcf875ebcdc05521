package com.obdario.live.streaming.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.feature.listener.AdLiveListener;
import com.obdario.feature.manager.LiveStateManager;
import com.obdario.find.adapter.ChatListAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.Fragment.ApplymicUserFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserFragment;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.Fragment.LiveUserManagerFragment;
import com.obdario.live.Fragment.LiveVisitantFragment;
import com.obdario.live.Fragment.UserOrderFragmentNew;
import com.obdario.live.asynctask.SendBanTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.FragmentUtils;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.XgThUpdateFragmentDialog;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {

    /**
     * 显示订单列表
     */
    private FrameLayout orderListContainer;

    private FrameLayout managerListContainer;
    /**
     * 嵌入fragment
     */
    private FrameLayout frameContainerH;

    private LinearLayout hotListLayout;

    private TextView cmdTextView;

    private TextView titleTextView;

    private FrameLayout applyMicContainer;
    /**
     * 显示连麦用户详情页面
     */
    private FrameLayout userInfoContainer;
    /**
     * 普通用户申请连麦界面
     */
    private FrameLayout userApplymicContainer;

    private FrameLayout userManagerContainer;
    /**
     * 存放显示PK选择身价的fragment
     */
    private FrameLayout contentLayout;
    /**
     * 房间ID
     */
    private String roomId;

    /**
     * While this stays "", both send methods drop every message.
     */
    protected String currentUserId = "";
    public LiveRoomInfo roomInfo;
    /**
     * 聊天列表
     */
    private ListView chatListView;

    private ChatListAdapter chatAdapter;

    private String avatarUserId;
    /**
     * 控制命令
     */
    private String controlCommand;
    /**
     * FragmentManager 对象
     */
    private FragmentManager fragmentManager;

    public String liveAnchorId;

    private String anchorId;
    /**
     * 礼物动画
     */
    private CastleGiftFrameLayout castleGiftLayout;
    /**
     * 红包倒计时动画
     */
    private RedShowCountDownView redShowCountDownView;

    private RelativeLayout actionLayout;
    private Button actionButton;
    private CheckBox danmakuCheck;
    private ImageView cameraIcon;

    private ImageView avatarIcon;

    private String anchorUserId = "";

    private String giftPrice = "0";

    private String lastAction;
    private PKDataEntity pkData;

    private DisplayImageOptions avatarOptions = null;

    private DisplayImageOptions giftOptions = null;

    private DisplayImageOptions roomOptions = null;
    /**
     * 渐变控件
     */
    private GradientRelativelayout gradientLayout;

    private boolean isLiveStarted = false;

    private String liveType = "";
    Micinguser micingUser;

    private boolean isIntercation = false;

    private AdLiveListener.ActionHelper liveActionHelper;

    private List<ChatMessage> chatMessages3 = new ArrayList<>();

    private List<ChatMessage> chatMessages = new ArrayList<>();

    public RecordView recordView;

    public boolean hasActiveAnchor;

    private String liveAnnounceText = "";

    private String pkTimeText = "20分钟";

    private PkInviteIntercationDialog pkInviteDialog;

    private int pkLevel = 0;

    private PKGiftEntity pkGiftEntity;

    /**
     * This counter is static, so it is shared by every instance. Each panel opened in showPanel
     * adds 1, and each close branch there subtracts 1. Every branch that changes it must stay
     * paired with its opposite.
     */
    public static int overlayCount = 0;

    /**
     * 已发过普通文本消息的用户，每个用户只展示一次
     */
    private List<String> fromUserIds = new ArrayList<>();

    private CmdBean cmdBean;


    /**
     * @param panelType 面板类型
     * @param isCancel  是否是关闭按钮
     */
    public void showPanel(int panelType, boolean isCancel) {
        if (fragmentManager == null) {
            return;
        }
        // Cancel checks the open overlays in a fixed order, and the first visible one found is
        // closed before returning, so one cancel closes only one overlay. While a screen share is
        // still running, the cancel is used up here and the share view stays open.
        if (isCancel && fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_screen_show") != null && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {//停止屏幕共享背景
            if (!LiveScreenShareFragment.isSharing) {
                removeScreenShowFragment();
            }
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("usermanager_container") != null && fragmentManager.findFragmentByTag("usermanager_container").isVisible()) {//管理员列表
            Fragment f1 = fragmentManager.findFragmentByTag("usermanager_container");
            if (f1 != null) {
                FragmentTransaction f1Transaction = fragmentManager.beginTransaction();
                f1Transaction.remove(f1);
                f1Transaction.commitAllowingStateLoss();
                userManagerContainer.setVisibility(View.GONE);
                setContentVisible(true);
                overlayCount -= 1;
            }
            return;
        }
        if (isCancel && fragmentManager.findFragmentByTag("LiveUserInfoFragment") != null && fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()) {//连麦用户详情
            removeLiveUserInfoFragment();
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("fl_live_vistant") != null && fragmentManager.findFragmentByTag("fl_live_vistant").isVisible()) {//访客列表
            removeVisitorFragment();
            return;
        }
        if (isCancel && fragmentManager.findFragmentByTag("fl_live_redpacket_detail") != null && fragmentManager.findFragmentByTag("fl_live_redpacket_detail").isVisible()) {//抢到红包的详情界面
            removeRedPacketDetail();
            return;
        }
        if (isCancel && fragmentManager.findFragmentByTag("fl_live_redpacket_record") != null && fragmentManager.findFragmentByTag("fl_live_redpacket_record").isVisible()) {//抢红包详情列表
            removeRedPacketRecord();
            return;
        }
        // 打开抢红包界面
        if (isCancel && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
            closeRedPacketFragment();
            return;
        }
        // 发红包界面
        if (isCancel && fragmentManager.findFragmentByTag("LiveSendRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveSendRedPacketFragment").isVisible()) {
            closeSendRedPacketFragment();
            return;
        }
        // This branch does not return, so after closing the menu the cancel keeps checking the
        // overlays below. It can still close one more overlay or fall through to the switch.
        if (isCancel && fragmentManager.findFragmentByTag("LiveMenuFragment") != null && fragmentManager.findFragmentByTag("LiveMenuFragment").isVisible()) {
            FragmentUtils.closeLiveMenu(fragmentManager, this);
        }
        if (isCancel && fragmentManager.findFragmentByTag("managerlist_container") != null && fragmentManager.findFragmentByTag("managerlist_container").isVisible()) {//主播管理员管理
            Fragment f1 = fragmentManager.findFragmentByTag("managerlist_container");
            if (f1 != null) {
                FragmentTransaction f1Transaction = fragmentManager.beginTransaction();
                f1Transaction.remove(f1);
                f1Transaction.commitAllowingStateLoss();
                managerListContainer.setVisibility(View.GONE);
                setContentVisible(true);
                overlayCount -= 1;
            }
            return;
        }
        //订单列表
        if (isCancel && closeOrderListFragment()) {
            return;
        }

        // A true result ends the cancel before the gift fragment check below.
        if (isCancel && canShowGift()) {
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("GiftFragment") != null && fragmentManager.findFragmentByTag("GiftFragment").isVisible()) {
            closeGiftSendLayout();
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("ApplymicUserFragment") != null && fragmentManager.findFragmentByTag("ApplymicUserFragment").isVisible()) {///申请连麦界面
            Fragment f1 = fragmentManager.findFragmentByTag("ApplymicUserFragment");
            if (f1 != null) {
                FragmentTransaction f1Transaction = fragmentManager.beginTransaction();
                f1Transaction.remove(f1);
                f1Transaction.commitAllowingStateLoss();
                applyMicContainer.setVisibility(View.GONE);
                setContentVisible(true);
                overlayCount -= 1;
            }
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("PKGiftListFragment") != null && fragmentManager.findFragmentByTag("PKGiftListFragment").isVisible()) {///身价列表
            FragmentUtils.closePkGiftList(fragmentManager, this);
            contentLayout.setVisibility(View.GONE);
            overlayCount -= 1;
            return;
        }
        // This branch also does not return, so the user-list and apply-mic checks below still run
        // in the same cancel.
        if (isCancel && fragmentManager.findFragmentByTag("GiftPKFragment") != null && fragmentManager.findFragmentByTag("GiftPKFragment").isVisible()) {//身价选择界面
            FragmentUtils.closeGiftPk(fragmentManager, this);
            overlayCount -= 1;
        }

        if (isCancel && dismissLiveUserFragment()) {
            return;
        }

        if (isCancel && fragmentManager.findFragmentByTag("UserApplymicFragment") != null && fragmentManager.findFragmentByTag("UserApplymicFragment").isVisible()) {///申请连麦界面
            Fragment f1 = fragmentManager.findFragmentByTag("UserApplymicFragment");
            if (f1 != null) {
                FragmentTransaction f1Transaction = fragmentManager.beginTransaction();
                f1Transaction.remove(f1);
                f1Transaction.commitAllowingStateLoss();
                userApplymicContainer.setVisibility(View.GONE);
                // Closing the user apply-mic panel also resets isLiveStarted to false.
                isLiveStarted = false;
                setContentVisible(true);
                overlayCount -= 1;
            }
            return;
        }
        // The switch is reached when isCancel is false, or when no checked overlay was visible and
        // closed with a return.
        switch (panelType) {
            case 2: {// 打开订单列表页面
                orderListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment userorderFragment = new UserOrderFragmentNew();
                Bundle mBundle = new Bundle();
                mBundle.putString("liveUserId", liveAnchorId);
                userorderFragment.setArguments(mBundle);
                fragmentTransaction.add(R.id.fl_live_orderlist_container, userorderFragment, "LiveOrderListFragment").addToBackStack("LiveOrderListFragment");
                fragmentTransaction.commitAllowingStateLoss();
                setContentVisible(false);
                overlayCount += 1;
                break;
            }
            case 3: {// 个人简介页面
                // This panel opens only when a user id is set and recordView has no overlay.
                // Otherwise nothing is added and the counter is unchanged.
                if (StringUtils2.isNotEmpty(avatarUserId) && recordView.overlayView == null) {
                    userInfoContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    LiveUserInfoFragment userInfoFragment = new LiveUserInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Role", liveType);
                    bundle.putString("liveUserId", avatarUserId);
                    bundle.putString("livePlayerid", liveAnchorId);
                    bundle.putString("liveRoomid", roomId);
                    bundle.putBoolean("liveOtherPlay", isIntercation);
                    // otherUserid is passed only during PK when a mic user is present.
                    if (pkData != null && pkData.getMicinguser() != null) {
                        String otherUserId = pkData.getMicinguser().getUserid();
                        bundle.putString("otherUserid", otherUserId);
                    }
                    userInfoFragment.setArguments(bundle);
                    userInfoFragment.setActionCallback(messageListener);
                    // The open flag is set before the commit, so it is already true while the
                    // fragment is being added.
                    LiveUserInfoFragment.isOpen = true;
                    fragmentTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                    fragmentTransaction.add(R.id.fl_live_userinfo_container, userInfoFragment, "LiveUserInfoFragment").addToBackStack("LiveUserInfoFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                    setContentVisible(false);
                    overlayCount += 1;
                }
                break;
            }
            case 4: {//送礼
                Micinguser user = new Micinguser();
                // The room's avatar and nickname are used only when both are non-empty. Otherwise
                // the current user's own profile is shown. The receiver id is anchorUserId in both
                // cases.
                if (roomInfo != null && !StringUtils2.isEmpty(roomInfo.getNickname()) && !StringUtils2.isEmpty(roomInfo.getAvatar())) {
                    user.setUserid(anchorUserId);
                    user.setAvatar(roomInfo.getAvatar());
                    user.setNickname(roomInfo.getNickname());
                }else {
                    user.setUserid(anchorUserId);
                    user.setAvatar(ApplicationBase.userInfo.getAvatar());

                    user.setNickname(ApplicationBase.userInfo.getNickname());
                }

                // When there is no active anchor, the receiver id comes from micingUser, so
                // micingUser must be set in that case.
                FragmentUtils.showGiftFragment(fragmentManager, this, R.id.fl_live_gift_container, roomId, liveAnnounceText, hasActiveAnchor ? anchorUserId : micingUser.getUserid(), user, micingUser, liveType, messageListener);
                overlayCount += 1;
            }
            break;
            case 5: {// 管理员列表
                userManagerContainer.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                LiveUserManagerFragment userManagerFragment = new LiveUserManagerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("liveUserId", avatarUserId);
                bundle.putString("livePlayerid", liveAnchorId);
                bundle.putString("iscontrol", controlCommand);
                userManagerFragment.setArguments(bundle);
                userManagerFragment.setActionCallback(messageListener);
                fragmentTransaction.add(R.id.fl_live_usermanager_container, userManagerFragment, "usermanager_container").addToBackStack("usermanager_container");
                fragmentTransaction.commitAllowingStateLoss();
                setContentVisible(false);
                overlayCount += 1;
                break;
            }
            case 6: {// 主播管理员管理按钮
                managerListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment managerListFragment = new LiveUserFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("liveRoomId", roomId);
                bundle1.putString("livePlayerid", liveAnchorId);
                bundle1.putInt("from", 2);
                managerListFragment.setArguments(bundle1);
                fragmentTransaction.add(R.id.fl_live_managerlist_container, managerListFragment, "managerlist_container").addToBackStack("managerlist_container");
                fragmentTransaction.commitAllowingStateLoss();
                setContentVisible(false);
                overlayCount += 1;
                break;
            }
            case 7: {//打开访客列表
                frameContainerH.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment visitanFragment = new LiveVisitantFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("introText", anchorId);
                visitanFragment.setArguments(bundle1);
                fragmentTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                fragmentTransaction.add(R.id.fl_live_vistant, visitanFragment, "fl_live_vistant").addToBackStack("fl_live_vistant");
                fragmentTransaction.commitAllowingStateLoss();
                setContentVisible(false);
                overlayCount += 1;
                break;
            }
            case 8: {//申请连麦界面
                applyMicContainer.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                ApplymicUserFragment applymicFragment = new ApplymicUserFragment();
                applymicFragment.setRoomId(roomId);
                Bundle bundle = new Bundle();
                bundle.putString("liveRoomId", roomId);
                bundle.putString("liveAnchorId", anchorUserId);
                bundle.putInt("from", 5);
                // pkLevel is passed once as "jspk" and then reset to 0 below, so a level applies
                // only to the next open of this panel.
                bundle.putInt("jspk", pkLevel);

                applymicFragment.setActionCallback(messageListener);
                applymicFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.fl_live_applymic_container, applymicFragment, "ApplymicUserFragment").addToBackStack("ApplymicUserFragment");
                fragmentTransaction.commitAllowingStateLoss();
                setContentVisible(false);
                overlayCount += 1;
                pkLevel = 0;
                break;
            }
            case 9:
                // With the state manager enabled, the room is handed to liveActionHelper and no
                // overlay is counted. liveActionHelper must be set for this path.
                if (LiveStateManager.getInstance().isEnabled()) {
                    liveActionHelper.handleRoom(roomId);
                } else {
                    FragmentUtils.showPkFragment(fragmentManager, this, roomInfo, messageListener, roomId, null, pkGiftEntity, pkTimeText);
                    overlayCount += 1;
                }
                break;
            // This makes the PK container visible, then uses a cancel call with no panel type to
            // close whatever overlay is on top. After that it counts one more overlay.
            case 10: {
                contentLayout.setVisibility(View.VISIBLE);
                showPanel(-1, true);
                overlayCount += 1;
            }
            break;
            default:
                break;
        }

    }

    /**
     * In PK, a receiver equal to the mic user gets "1" with the mic user's nickname, and one equal
     * to the live user gets "0" with the room nickname. A receiver matching neither is left
     * unchanged. In this branch getGiftReceiverId() must be non-null, because equals is called on
     * it.
     */
    private void fillGiftReceiver(LiveGift liveGift) {
        if (liveGift == null) {
            return;
        }
        if (pkData != null && roomInfo != null) {//PK状态下的礼物
            if (pkData.getMicinguser() != null && !StringUtils2.isEmpty(pkData.getMicinguser().getUserid()) && liveGift.getGiftReceiverId().equals(pkData.getMicinguser().getUserid())) {
                liveGift.setSendAnchorOrViceA("1");
                liveGift.setGiftReceiver(pkData.getMicinguser().getNickname());
            } else if (pkData.getLiveuser() != null && !StringUtils2.isEmpty(pkData.getLiveuser().getUserid()) && liveGift.getGiftReceiverId().equals(pkData.getLiveuser().getUserid())) {
                liveGift.setSendAnchorOrViceA("0");
                liveGift.setGiftReceiver(!StringUtils2.isEmpty(roomInfo.getNickname()) ? roomInfo.getNickname() : "");
            }
        } else if (!StringUtils2.isEmpty(liveGift.getGiftReceiverId()) && roomInfo != null) {//是连麦状态下的礼物或者没有连麦但是要给副播送礼
                if (micingUser != null && liveGift.getGiftReceiverId().equals(micingUser.getUserid())) {
                    liveGift.setSendAnchorOrViceA("0");
                    liveGift.setGiftReceiver(!StringUtils2.isEmpty(micingUser.getNickname()) ? micingUser.getNickname() : "");
                } else {
                    liveGift.setSendAnchorOrViceA("1");
                    liveGift.setGiftReceiver(!StringUtils2.isEmpty(roomInfo.getNickname()) ? roomInfo.getNickname() : "");
                }
        }
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Nothing is shown once the activity is gone, destroyed or finishing. Code 619 is passed
        // to CommonUtils.handleError; every other code shows its message as a toast.
        if (errorItem != null && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            if (errorItem.getCode() == 619) {
                CommonUtils.handleError(getActivity(), "");
            } else {
                ToastUtil.showToast(errorItem.getMessage());
            }
        }
    }

    /**
     * Nothing happens while currentUserId is empty. The message id is the user id followed by the
     * current milliseconds, for example "1001" + 1712345678901 gives "10011712345678901".
     */
    public void sendCommMessage(String commText, int commType, String receiverId, long m20_time) {
        AppLogs.log("Morgan", "commType==" + commType);
        String userName = "";
        if (ApplicationBase.getUserInfo() != null) {
            userName = ApplicationBase.getUserInfo().getNickname();
        }


        if (!StringUtils2.isEmpty(currentUserId)) {
            String messageId = currentUserId + String.valueOf(System.currentTimeMillis());
            // Types 0 and 7 are dropped when the text is empty. Types 13, 14 and other types are
            // added even with empty text.
            if (commType == 0) {
                if (!StringUtils2.isEmpty(commText)) {
                    ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                    addChatMessage(chatMessage, false);
                }
            } else if (commType == 7) {
                if (!StringUtils2.isEmpty(commText)) {
                    ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                    addChatMessage(chatMessage, false);
                }
            } else if (commType == 13) {
                ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                addChatMessage(chatMessage, false);
            } else if (commType == 14) {
                ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                addChatMessage(chatMessage, false);
            } else if (commType == 15) {
                ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                SendBanTask mSendBan = new SendBanTask(this, chatMessage);
                int lastIndex = commText.lastIndexOf("_");
                String uesrId = commText.substring(lastIndex + 1);
                mSendBan.execute(new String[]{roomId, uesrId, currentUserId});
            } else {
                ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, receiverId, m20_time, 0, "send");
                addChatMessage(chatMessage, false);
            }

        }
    }

    /**
     * Only type 7 with non-empty text is handled; any other type is ignored. The receiver is
     * always "" and the time is 0.
     */
    public void sendCommMessageWithExt(String commText, int commType, UserExt userExt) {
        String userName = "";
        if (ApplicationBase.getUserInfo() != null) {
            userName = ApplicationBase.getUserInfo().getNickname();
        }

        if (!StringUtils2.isEmpty(currentUserId)) {
            String messageId = currentUserId + String.valueOf(System.currentTimeMillis());
            if (commType == 7) {
                if (!StringUtils2.isEmpty(commText)) {
                    ChatMessage chatMessage = ChatLogReporter.buildChatMessage(currentUserId, roomId, userName, messageId, commText, commType, "", 0L, 0, "send");
                    if (userExt != null) {
                        chatMessage.setUserExt(userExt);
                    }
                    addChatMessage(chatMessage, false);
                }
            }
        }
    }

    /**
     * The null check covers only the local display. The reporting below reads chatMessage without
     * a check, so chatMessage must not be null. When isFindMuliti is true, nothing is shown
     * locally, but the message is still reported.
     */
    public void addChatMessage(ChatMessage chatMessage, boolean isFindMuliti) {
        if (!isFindMuliti && chatMessage != null) {
            if (chatMessage.getCommType() == 7) {
                attachUserExt(chatMessage);
                if (!ChatMessageUtils.isHiddenMessage(chatMessage)) {
                    chatMessages3.add(chatMessage);
                    chatAdapter.notifyDataSetChanged();
                    updateNewMessageTip();
                }
            } else if (chatMessage.getCommType() == 0 && !StringUtils2.isEmpty(chatMessage.getFromUserid()) && !fromUserIds.contains(chatMessage.getFromUserid())) {
                fromUserIds.add(chatMessage.getFromUserid());
                attachUserExt(chatMessage);
                chatMessages3.add(chatMessage);
                chatAdapter.notifyDataSetChanged();
                updateNewMessageTip();
            }
        }
        // Only types 0, 7, 13, 14 and 15 are reported. Any other type is shown, or not, and
        // nothing is sent.
        PropertysBean propertysBean = buildPropertysBean();
        if (chatMessage.getCommType() == 0) {
            String ext = ChatLogReporter.buildMessageExt(chatMessage, "Text", liveAnnounceText, liveType, null, null, null, propertysBean);
            ChatLogReporter.sendMessage("Text", ext, lastAction);
        }

        if (chatMessage.getCommType() == 7) {
            if (ChatMessageUtils.isHiddenMessage(chatMessage)) {
                String ext = ChatLogReporter.buildMessageExt(chatMessage, "LongText", liveAnnounceText, liveType, null, null, null, propertysBean);
                ChatLogReporter.sendMessage("LongText", ext, lastAction);
            } else {
                // With danmaku on, the message is reported with the flag "1" and the sender's
                // avatar, and it is also shown locally as danmaku. The login-info avatar is used
                // first, then the user-info avatar, else "".
                if (danmakuCheck.isChecked()) {
                    String avatarString = "";
                    if (!StringUtils2.isEmpty(ApplicationBase.getUserLoginInfo().getAvatar())) {
                        avatarString = ApplicationBase.getUserLoginInfo().getAvatar();
                    } else {
                        if (!StringUtils2.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                            avatarString = ApplicationBase.getUserInfo().getAvatar();
                        }
                    }

                    String ext = ChatLogReporter.buildMessageExt(chatMessage, "LongText", liveAnnounceText, liveType, null, "1", avatarString, propertysBean);
                    ChatLogReporter.sendMessage("LongText", ext, lastAction);
                    showDanmakuMessage(ChatLogReporter.buildDanmakuMessage(ext, chatMessage.getFromUserid()));
                } else {
                    String ext = ChatLogReporter.buildMessageExt(chatMessage, "LongText", liveAnnounceText, liveType, null, null, null, propertysBean);
                    ChatLogReporter.sendMessage("LongText", ext, lastAction);
                }
            }
        } else if (chatMessage.getCommType() == 13) {
            // join_room carries giftPrice, which stays "0" unless it is set elsewhere.
            String ext = ChatLogReporter.buildJoinRoomExt(chatMessage, "1", liveAnnounceText, liveType, giftPrice, null, null, propertysBean);
            ChatLogReporter.sendMessage("join_room", ext, lastAction);
            AppLogs.log("Morgan_", "mReceiverId==" + lastAction);
        } else if (chatMessage.getCommType() == 14) {
            AppLogs.log("ContentFragment","quit_room");
            ChatLogReporter.sendMessage("quit_room", ChatLogReporter.buildQuitRoomExt(chatMessage), lastAction);
        } else if (chatMessage.getCommType() == 15) {
            ChatLogReporter.sendMessage("kick_out", ChatLogReporter.buildKickOutExt(chatMessage), lastAction);
        }

    }

    /**
     * 设置命令条展示或隐藏
     *
     * @param cmdBean
     */
    private void showCmdBar(CmdBean cmdBean) {
        // A null bean leaves both the bar and the stored bean unchanged. A display value of 1
        // shows the bar, and any other value hides it.
        if (cmdBean != null) {
            this.cmdBean = cmdBean;
            if (cmdBean.getDisplay()==1) {
                hotListLayout.setVisibility(View.VISIBLE);
                String content = TextUtils.isEmpty(cmdBean.getContent())?"":cmdBean.getContent();
                cmdTextView.setText(content);
                // The bean is kept as the layout's tag so it can be read back from the view.
                hotListLayout.setTag(cmdBean);
            } else {
                hotListLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showXgThDialog(XGTHMLAnimEntity mXgThMLAnimEntity) {
        XgThUpdateFragmentDialog mGiftDialogFragment = new XgThUpdateFragmentDialog();
        mGiftDialogFragment.setAnimEntity(mXgThMLAnimEntity);
        // This needs an attached activity; getActivity() is called without a null check.
        mGiftDialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
    }

    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        this.roomInfo = liveRoomInfo;
    }



}
