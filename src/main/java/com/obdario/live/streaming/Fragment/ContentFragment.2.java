package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.android.data.prefs.PreferenceHelper;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.google.gson.Gson;
import com.obdario.app.constants.BroadcastActions;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.contract.AdLiveListener;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.ZanView;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class ContentFragment extends BaseContentFragment implements
		View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener,
		AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {

	/**
	 * Static, so the value is shared by all ContentFragment instances.
	 */
	public static int liveStateCode = 0;
	private String controlCommand;
	private PKGiftEntity pkGiftEntity;
	private TextView liveTimeView;
	public LiveRoomInfo roomInfo;
	public LivePkView pkView;
	public boolean hasActiveAnchor;
	private String extraInfo;
	private FragmentManager fragmentManager;
	private RelativeLayout longPressLayout;
	private LinearLayout applyLayout;
	private FrameLayout bottomFrameLayout;
	private TextView followButton;
	private GiftLongPressView giftLongPressView;
	private PKDataEntity pkData;
	private RelativeLayout rootLayout;
	private ZanView zanView;
	private ImageView actionImage;
	private CircleTextProgressbar countdownBar;
	private TimerTask timerTask;
	private int followState;
	private AdLiveListener.Presenter micPresenter;
	private FrameLayout giftFrameLayout;
	private long lastGiftTime;
	private EditText inputEdit;	 		// 输入框
	private View contentView;
	private ImageView closeIcon;
	private FrameLayout beautyFrameLayout;
	private ImageView headImage;
	private boolean hasHeadImage;
	private ImageView cameraIcon;
	private String roomId;
	private EnterFrameLayout3 enterFrameLayout;		 	// 进场动画
	private ImageView adLeftImage;
	private ImageView beautyIcon;
	private String medalUserName;
	private ImageView backIcon;
	private String avatarUserId;
	private ImageView giftImageView;
	private String liveNickname;
	private LinearLayout bottomLayout;
	private CastleGiftFrameLayout castleGiftLayout;
	private RedShowCountDownView redShowCountDownView;
	private PkInviteIntercationDialog pkInviteDialog;
	private TextView applyMicUsersView;
	public String liveAnchorId;
	private DisplayImageOptions avatarOptions = null;
	private DisplayImageOptions headOptions = null;
	private DisplayImageOptions roomOptions = null;
	private List<ChatMessage> chatMessages = new ArrayList<>();
	private String anchorUserId = "";
	private String anchorNickname = "";
	public int totalMultiGiftNum = 0;
	private Gift selectedGift = null;
	private boolean isAnchorMode = false;
	private boolean isIntercation = false;
	private int unreadCount = 0;
	public boolean isLiveOpen = true;
	private long lastSoundClickTime = 0L;
	public boolean intercationOn = false;
	private long lastIntercationClickTime = 0L;
	private List<String> atUserNames = new ArrayList<>();	// at人控制
	private String applyText = "0人申请连麦";
	private int applyCount = 0;

	private ActionCallback messageListener = new ActionCallback() {

		@Override
		public void onAction(int callbackId, Object object1, Object object2,
				Object object3) {
			// Callbacks can arrive after the fragment is detached. Without a host activity, no
			// panel or activity is started.
			if (getActivity() == null) {
				return;
			}
			if (callbackId == 100) {

				ChatMessage chatMessage = (ChatMessage)object1;

				if(chatMessage != null){

					// Messages flagged as room tips ("1") never open the user panel.
					if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().getLive_room_tips())) {
						return;
					}

					String userId = chatMessage.getFromUserid();
					// Keeps the part after the last underscore, so "roomchat_12_345" gives "345".
					// With no underscore, lastIndexOf is -1, so the whole id is kept.
					avatarUserId = userId.substring(userId.lastIndexOf("_") + 1);
					liveNickname = chatMessage.getShowName();
					if (chatMessage.getUserExt() != null && "1".equals(StringUtil.nullToEmpty(chatMessage.getUserExt().getIs_intercation()))) {
						isIntercation = true;
					} else {
						isIntercation = false;
					}
					showPanel(3, true);
				}
			} else if (callbackId == 101) {

				LiveUsersEntity usersEntity = (LiveUsersEntity)object1;
				if(usersEntity != null){
					// A user with an empty id gets panel 7 instead of the profile panel.
					if(StringUtils.isEmpty(usersEntity.getUserid())){

						showPanel(7, false);
					}else{
						avatarUserId = usersEntity.getUserid();
						liveNickname = usersEntity.getNickname();
						isIntercation = false;

						showPanel(3, true);
						hideKeyboard();
					}
				}
			} else if (callbackId == 110) {
				String userName = (String) object1;
				if (StringUtils.isNotEmpty(userName)) {
					showPanel(0, true);
					showPanel(0, true);
					medalUserName = userName;
					if (!isSelfAnchor(medalUserName) && !isSelf(medalUserName)) {
						showWarningTipDialog();
						showPanel(3, true);
					}
				}
			} else if (callbackId == 111) {
				String userId = (String) object1;
				if (StringUtils.isNotEmpty(userId)) {
					if (isSelf(userId)) {
						showPanel(0, true);
					} else {
						showPanel(0, true);
						// The prefix is added only when missing, so an id already in room-chat
						// form is not wrapped twice. With roomId "12" and userId "345", this gives
						// "roomchat_12_345".
						if (!userId.startsWith("roomchat_")) {
							userId = "roomchat_" + roomId + "_" + userId;
						}
						sendCommMessage(userId, 15, "", 0L);
					}
				}
			} else if (callbackId == 112) {
				if(object1 instanceof String){
					String userId = (String) object1;
					// When the id is the current mic user in a PK, management targets that user's
					// room instead of this room.
					if(pkData != null && pkData.getMicinguser() != null && StringUtil.isNotEmpty(userId) && userId.equals(pkData.getMicinguser().getUserid())) {
						showManagerChoose(pkData.getMicinguser().getRoom_id());
					}else{
						showManagerChoose(roomId);
					}
				}else{
					showManagerChoose(roomId);
				}
			} else if (callbackId == 113) {
				showPanel(0, true);
				showPanel(0, true);
				LiveUsersEntity liveUsersEntity = (LiveUsersEntity) object1;
				if (liveUsersEntity != null) {
					if (isSelfAnchor(avatarUserId)) {
						showPanel(0, true);
						return;
					}
					// Appends "@nickname " after the existing text and records the name. For
					// example, "hi" plus "Ann" gives "hi@Ann ". The caret then moves to the end.
					resetInputView(100);
					String atName = inputEdit.getText().toString();
					String userName = "@" + liveUsersEntity.getNickname();
					atUserNames.add(userName);
					atName = atName + userName + " ";
					inputEdit.setText(atName);
					inputEdit.setSelection(inputEdit.getText()
							.toString().length());
				}
			} else if (callbackId == 114) {
				showPanel(0, true);
				showPanel(6, false);
			} else if (callbackId == 115) {
				showPanel(0, true);
			} else if (callbackId == 116) {
				if (isSelfAnchor(avatarUserId)) {
					showPanel(0, true);
					return;
				}
				controlCommand = (String) object2;
				showPanel(5, false);
			} else if(callbackId == 117){
				showInsufficientBalance((String)object1);
			} else if(callbackId == 118){
				// Only the value 0 closes the long-press UI. It also clears the selected gift and
				// the multi-gift count, and stores false for the long-press tip.
				if((int)object1 == 0) {
					if (giftLongPressView != null) {
						giftLongPressView.setVisibility(View.GONE);
					}
					if (countdownBar != null) {
						countdownBar.stop();
					}

					PreferenceHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
					longPressLayout.setVisibility(View.GONE);
					selectedGift = null;
					totalMultiGiftNum = 0;
				}
			} else if(callbackId == 119){
				String userid = "";
				if(object1 != null){
					userid = (String)object1;
				}
				Intent intent = new Intent(getActivity(), GiftShopActivity.class);
				// When an anchor is active, the gift shop always targets liveAnchorId and ignores
				// the passed id. A null id becomes "".
				intent.putExtra("userId",hasActiveAnchor ? liveAnchorId : userid);
				intent.putExtra("index", 10);
				startActivity(intent);
				showPanel(0, true);
			} else if(callbackId == 120){
				closeRedPacketTimerFragment();
				showRedPacketPage(1);

			} else if(callbackId == 121){
				AppLogs.log("======红包点击=====121========");
				dismissRedPacket(false);
				showRedPacketPage(2);
				ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_RED_PACKET_CLICK));
			} else if(callbackId == 122){
				// liveStateCode is static, so this reset is seen by every instance in the process.
				liveStateCode = 0;
				dismissRedPacket(true);
				showNextRedPacket(true);
			} else if (callbackId == 123) {
				String adUrl = (String)object1;
				showAdDialog(adUrl);
			}else if(callbackId == 125){
				liveAnchorId = (String)object1;
				showPanel(2, false);
			}else if(callbackId == 206){
				handleADLive382Click((AdLiveEntity) object1, 2);
			}else if(callbackId == 207){
				handleADLive382Click((AdLiveEntity) object1, 3);
			}else if(callbackId == 208){
				handleADLive382Click((AdLiveEntity) object1, 4);
			}else if(callbackId == 209){
				handleADLive382Click((AdLiveEntity) object1, 5);
			}else if(callbackId == 210){
				handleADLive382Click((AdLiveEntity) object1, 6);
			}else if(callbackId == 1008){
				if(object1 != null){
					String appUrl = (String)object1;
					handleUrl(appUrl);
				}
			}else if(callbackId == 204){
				followState = 1;
				if (followButton != null) {
					followButton.setVisibility(View.GONE);
				}
				updateAutoHideLayout(0);
			}else if(callbackId == 205){
				updateAutoHideLayout(-1);
				// Falls back to the stored anchor id and nickname when room info has not arrived.
				avatarUserId = roomInfo != null ? roomInfo.getUserid(): anchorUserId;
				liveNickname = roomInfo != null ? roomInfo.getNickname(): anchorNickname;
				isIntercation = false;
				showPanel(3, false);
			}else if(callbackId == 203) {
				removeLiveUserInfoFragment();
				Intent intent = new Intent(getActivity(), NewChatActivity.class);
				intent.putExtra("userid", getSourceTag());
				getActivity().startActivity(intent);
			}else if(callbackId == 222){
				if(pkData == null){
					return;
				}
				if(pkData.getMicinguser() == null){
					return;
				}

				// The level is applied only while the PK view is visible, both arguments are
				// strings, and the id matches the current mic user.
				if(object1 instanceof String && object2 instanceof String && pkView.getVisibility() == View.VISIBLE) {
					String userId = (String)object1;
					String level  = (String)object2;
					if (StringUtil.nullToEmpty(pkData.getMicinguser().getUserid()).equals(userId)) {
						pkView.setMicUserLevel(level);
					}
				}
			}
		}

		@Override
		public void onAction(int callbackId, Object object1) {
			// Same detached-host guard as the four-argument callback.
			if (getActivity() == null) {
				return;
			}
			GiftPKFragment fragment = null;
			// Looked up by tag on every callback. If no GiftPKFragment exists at that moment, the
			// PK user, gift and time are stored or ignored but not pushed to it.
			Fragment anchorFragment = fragmentManager.findFragmentByTag("GiftPKFragment");
			if(anchorFragment instanceof GiftPKFragment){
				fragment = (GiftPKFragment)anchorFragment;
			}
			if (callbackId == 1000){
				pkLevel = 1;
				showPanel(8, false);
			}else if (callbackId == 1001) {
				LiveUsersEntity pkUser = (LiveUsersEntity)object1;
				showPanel(9, true);
				if(fragment!= null) {
					fragment.setPkUser(pkUser);
				}
			}else if (callbackId == 1002) {
				pkModeFlag = 0;
				showPanel(10, false);
			}else if (callbackId == 1003) {
				pkGiftEntity = (PKGiftEntity)object1;
				showPanel(9, true);
				if(fragment!= null) {
					fragment.setPkGift(pkGiftEntity);
				}
			}else if (callbackId == 1004) {
				pkModeFlag = 1;
				showPanel(10, false);
			}else if (callbackId == 1005) {
				pkTimeText = (String)object1;
				showPanel(9, true);
				if(fragment!= null) {
					fragment.setPkTime(pkTimeText);
				}
			}else if (callbackId == 1006) {
				avatarUserId = (String) object1;
				isIntercation = false;

				showPanel(3, false);
			}else if(callbackId == 1007){
				applyLayout.setVisibility(View.VISIBLE);
				showPanel(-100, true);
			}else if (callbackId == 1008){
				processGiftQueue();
			}else if(callbackId == 1009){
				avatarUserId = (String) object1;
				isIntercation = false;
				// Unlike 1006, an empty id opens no panel.
				if(!StringUtils.isEmpty(avatarUserId)){
					showPanel(3, false);
				}
			}else if(callbackId == 1010){
				onPkStart();
			}else if(callbackId == 1011){
				sendGiftCheck(true);
			}else if(callbackId == 1012){
				LiveGift gift = (LiveGift) object1;
				handleLiveGift(gift);
			}else if(callbackId == 1013){
				ChatMessage chatMessage = (ChatMessage) object1;
				handleGiftMessage(chatMessage);
			}else if(callbackId == 1014){
				actionImage.performClick();
			}else if(callbackId == 1015){
				showAirDropDialog();
			}else if(callbackId == 1016){
				String airDropId = (String) object1;
				if (StringUtil.isNotEmpty(airDropId)) {
					ARouter.getInstance().build("/app/AirDropDetailActivity").withString("KEY_ID", airDropId)
							.navigation();
				}
			}else if(callbackId == 1017){
				// 防止1秒内重复点击
				if (System.currentTimeMillis() - lastSoundClickTime <= 1000L) {
					return;
				}
				lastSoundClickTime = System.currentTimeMillis();
				// Nothing happens unless the presenter, the room id, the live user and the mic
				// user are all present. The anchor side sends the request, and the play side only
				// shows the server-provided toast.
				if(micPresenter != null && StringUtil.isNotEmpty(roomId) && pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser()!= null) {
					if (getActivity() instanceof LiveAnchorActivity) {
						// Sends "close" while isLiveOpen is true and "open" otherwise. isLiveOpen
						// is not changed here.
						micPresenter.switchMicSound(isLiveOpen ? "close" : "open",
								pkData.getMicinguser().getUserid(),
								pkData.getMicinguser().getRoom_id(), roomId);
					}
					if (getActivity() instanceof LivePlayActivity) {
						ToastUtil.show(pkData.getMicinguser().getClick_sound_toast());
					}
				}
			}else if(callbackId == 1018){
				if (getActivity() instanceof LiveAnchorActivity) {
					((LiveAnchorActivity) getActivity()).showMicSettings(true, true);
				}
			}else if(callbackId == 1019){
				// 防止1秒内重复点击
				if (System.currentTimeMillis() - lastIntercationClickTime <= 1000L) {
					return;
				}
				lastIntercationClickTime = System.currentTimeMillis();
				if(micPresenter != null && StringUtil.isNotEmpty(roomId) && pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser()!= null) {
					if (getActivity() instanceof LiveAnchorActivity) {
						if (intercationOn) {
							showIntercationDialog();
						} else {
							showInteractionTips();
						}
					}
					if (getActivity() instanceof LivePlayActivity) {
						ToastUtil.show(pkData.getClick_intercation_toast());
					}
				}
			}
			else if (callbackId == 1020) {
				onPkClick();
			}

		}

	};
	/**
	 * Set to 0 by callback 1002 and to 1 by callback 1004 before panel 10 opens.
	 */
	private int pkModeFlag = 0;
	/**
	 * Default PK duration text until callback 1005 replaces it.
	 */
	private String pkTimeText = "20分钟";
	private long pkStartTime = 0L;
	/**
	 * Set to 1 by callback 1000 before panel 8 opens.
	 */
	private int pkLevel = 0;
	private Gson gson = new Gson();
	// 申请连麦人数与默认标题交替显示
	private boolean showApplyCount = true;
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds the fragment. Handles 1 (head image), 5 (people/apply text) and 6 (live time).
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Messages can still be delivered after detach. Without an activity the views are not
			// touched.
			if (getActivity() == null) {
				return;
			}
			int what = message.what;
			if (what == 1) {
				String imageUrl = (String) message.obj;
				if (headImage != null) {
					if (!StringUtils.isEmpty(imageUrl) && headImage != null) {
						// hasHeadImage records whether a non-empty URL was given for the head
						// image.
						hasHeadImage = true;
						ImageLoader.getInstance().displayImage(imageUrl, headImage, headOptions);
					} else {
						hasHeadImage = false;
					}
				}
			} else if (what == 5) {
				// The applicant count alternates with the people count only for the logged-in
				// anchor with pending applications. Everyone else, or an anchor with applyCount of
				// 0, always sees the people count.
				if (StringUtils.isNotEmpty(anchorUserId)
						&& anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
					if (applyCount <= 0) {
						updatePeopleCount();
						return;
					}
					// Flips on every what == 5 message, so consecutive messages alternate between
					// the two texts.
					if (showApplyCount) {
						showApplyCount = false;
						applyMicUsersView.setText(applyText);
					} else {
						showApplyCount = true;
						updatePeopleCount();
					}
				} else {
					updatePeopleCount();
				}
			} else if (what == 6) {
				String text = (String) message.obj;
				liveTimeView.setText(text);
			}
		}
	};
}
