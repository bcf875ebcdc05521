package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.callback.listener.AsyncTaskCallback;
import com.obdario.callback.listener.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.dao.ChatDaoManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.family.FamilyEventHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CallUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.user.model.UserInfo;
import com.obdario.userdata.dao.HandleNoticeDao;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity
		implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener,
		FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener,
		BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener,
		AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyEventHelper.FamilyEventListener,
		EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnEmojiBackListener,
		EmojiFragment.OnEmojiPageListener, KeyboardHeightWatcher.KeyboardHeightListener,
		EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.CommonStateListener {
    public static String activeCallUserId = "";
    public static String chatUserId = "";
    private RelativeLayout refuseCallLayout;
    private RelativeLayout answerCallLayout;
    private ImageView avatarView;
    public ChatMessageDao chatDao;
    private PowerManager.WakeLock wakeLock;
    private RelativeLayout containerLayout;
    public RelativeLayout chatInfoCardLayout;
    public ChatMessageAdapter messageAdapter;
    private ChatMessage lastMessage;
    private TextView messageInputText;
    private ToggleButton voiceToggle;
    private ToggleButton muteToggle;
    private ImageView statusImage;
    private ImageView badgeImage;
    private TextView callHintText;
    private TextView callStatusText;
    private ImageButton recordButton;
    Button callButton;
    private RelativeLayout callUserHeadLayout;
    private RelativeLayout callingPanelLayout;
    private FrameLayout fragmentContainer2;
    private RelativeLayout callRootLayout;
    private b.m.a.c_2 holder = new b.m.a.c_2();
    UserInfo userInfo = null;
    private boolean hasLayoutReady = false;
    Timer callTimer = null;
    private TimerTask callTimerTask = null;
    private int chatMode = 0;
    private boolean bottomPanelShown = false;
    private Bitmap cachedBitmap = null;
    private boolean isFirstLoad = true;
    boolean isCallMode = false;
    private String pendingText = "";
    private int lastScrollPosition = 0;
    private List<RedPacket> redPackets = new ArrayList<RedPacket>();
    private GsonParse gsonParse;
    private View.OnTouchListener recordTouchListener;
    private boolean canRetryCall;
    private Runnable pendingRunnable;
    private boolean isVipUser;

	/**
	 * 显示或隐藏聊天顶部消息
	 */
	public void refreshTopMessage() {
		boolean isTopMessageShow = false;
		// The in-memory top message takes precedence, and the stored one for chatUserId is used
		// only when there is none.
		NewchatTopMessage topMessage = UserManager.getInstance().getTopMessage();
		if (topMessage == null) {
			topMessage = ChatDaoManager.getTopMessageDao(ApplicationBase.getUserInfo().getUserid()).getTopMessage(chatUserId);
		}
		if (topMessage != null) {
			// A top message without buttons returns at once and leaves the card's visibility
			// unchanged.
			if (ListUtils.isEmpty(topMessage.getButton())) {
				return;
			}
			// isTopMessageShow is true only when the card changes visibility, either from gone to
			// visible or from visible to gone.
			if (chatInfoCardLayout.getVisibility() == View.GONE) {
				isTopMessageShow = true;
			}
			chatInfoCardLayout.setVisibility(View.VISIBLE);

			// The notice tag adds the sender to the per-user notice map, stored as JSON, and marks
			// the user's notice handling as "1".
			if (("obdario://open_notice").equals(topMessage.getButton().get(0).getTag())) {
				HashMap<String, String> hashMap = CommonUtils.getNoticeUserIdMap();
				hashMap.put(topMessage.getFromUserid(), topMessage.getFromUserid());
				PreferenceHelper.getInstance().putString("common_key_notice_userid_list_" + UserManager.getInstance().getUserId(), new GsonParse().toJson(hashMap));
				if (userInfo != null) {
					userInfo.setHandle_notice("1");
					HandleNoticeDao.getInstance(UserManager.getInstance().getUserId()).updateHandleNotice(userInfo.getUserid(), userInfo.getHandle_notice());
				}
			}
			String title = topMessage.getTitle();
			if (!StringUtil.isEmpty(title)) {
				//通知提醒的时候，把昵称设置为高亮色
				if (("obdario://open_notice").equals(topMessage.getButton().get(0).getTag())) {
					HashMap<String, String> hashMap = CommonUtils.getNoticeUserIdMap();
					hashMap.put(topMessage.getFromUserid(), topMessage.getFromUserid());
					int color = getResources().getColor(R.color.app_normal_color);
					ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
					if (null != userInfo && !StringUtil.isEmpty(userInfo.getNickname())) {
						String nickName = getTruncatedNickname();
						// For example, the nickname "Amy" gives "查看Amy何时回复？", which is highlighted
						// from index 2 to 5. When userInfo or its nickname is missing, the title
						// is left unchanged.
						String newTitle = "查看" + nickName + "何时回复？";

						SpannableStringBuilder builder = new SpannableStringBuilder(newTitle);

						int start = newTitle.indexOf(nickName);

						if (start >= 0)  //判定start是否合法
						{
							builder.setSpan(redSpan, start, start + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置字体颜色

						}
						((TextView) chatInfoCardLayout.findViewById(R.id.top_message_title)).setText(builder);
					}
				} else {
					((TextView) chatInfoCardLayout.findViewById(R.id.top_message_title)).setText(title);
				}

			}
			String body = topMessage.getBody();
			if (!StringUtil.isEmpty(body)) {
				((TextView) chatInfoCardLayout.findViewById(R.id.top_message_body)).setText(body);
			}
			if (topMessage.getButton() == null || StringUtils2.isEmpty(topMessage.getButton().get(0).getTag())) {
				((Button) chatInfoCardLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.GONE);
			} else {
				((Button) chatInfoCardLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.VISIBLE);
				((Button) chatInfoCardLayout.findViewById(R.id.top_message_function_btn)).setText(topMessage.getButton().get(0).getText());
				final NewchatTopMessage currentMessage = topMessage;
				((Button) chatInfoCardLayout.findViewById(R.id.top_message_function_btn)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearNewchatTopMessage();

						if ("关注".equals(currentMessage.getButton().get(0).getText())) {
							UmengTracker.onEvent(UmengTracker.chatFpopupFollow);
						}

						// A non-notice tag also saves the message and refreshes, which re-reads it
						// from memory or the DAO.
						DeepLinkHandler.handleUrl(currentMessage.getButton().get(0).getTag(), NewChatActivity.this);

						if (!("obdario://open_notice").equals(currentMessage.getButton().get(0).getTag())) {
							ChatDaoManager.getTopMessageDao(ApplicationBase.getUserInfo().getUserid()).saveTopMessage(currentMessage);
							refreshTopMessage();
						}
					}
				});

				((ImageView) chatInfoCardLayout.findViewById(R.id.top_message_close)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearNewchatTopMessage();

						if ("关注".equals(currentMessage.getButton().get(0).getText())) {
							UmengTracker.onEvent(UmengTracker.chatFpopupClose);
						}

						// Closing a notice card marks the notice handling as "2".
						if (("obdario://open_notice").equals(currentMessage.getButton().get(0).getTag()) && userInfo != null) { //用户点 X 时记录不显示通知
							userInfo.setHandle_notice("2");
							HandleNoticeDao.getInstance(UserManager.getInstance().getUserId()).updateHandleNotice(userInfo.getUserid(), userInfo.getHandle_notice());
						}

						// This flag is stored per chat user.
						AppConfig.putBoolean("showfoucsbutton_" + chatUserId, true);
						ChatDaoManager.getTopMessageDao(ApplicationBase.getUserInfo().getUserid()).saveTopMessage(currentMessage);
						refreshTopMessage();
					}
				});
			}
		} else {
			if (chatInfoCardLayout.getVisibility() == View.VISIBLE) {
				isTopMessageShow = true;
			}
			chatInfoCardLayout.setVisibility(View.GONE);
		}
		if (isTopMessageShow) {
			if (shouldShowChatInfoCard()) {
				setCallTitleVisible(true);
			}
		}
	}

	/**
	 * Resets the call panel after the call is refused and marks the call message as ended.
	 */
	public void resetCallState2() {
		callHintText.clearAnimation();
		callHintText.setVisibility(View.GONE);
		stopRecordingAudio();
		WeihuaInterface.stopVoice(1);
		CallUtils.stopCallSound(this);
		setCallActive(true);
		bottomPanelShown = false;
		Animation an = avatarView.getAnimation();
		// The listener is cleared before cancel() so that cancelling does not run its end
		// callback.
		if (an != null) {
			AppLogs.log("xiaoming", "an is null" + (an == null));
			an.setAnimationListener(null);
			an.cancel();
		}

		avatarView.clearAnimation();
		avatarView.setVisibility(View.GONE);
		callButton.setText("");
		callButton.setBackgroundResource(R.drawable.call_button_bg);
		recordButton.setImageResource(R.drawable.chat_record_bg);
		recordButton.setOnTouchListener(recordTouchListener);
		recordButton.setOnClickListener(null);
		refuseCallLayout.setVisibility(View.VISIBLE);
		answerCallLayout.setVisibility(View.VISIBLE);
		refuseCallLayout.setBackgroundResource(R.drawable.ms_lt_call_end);
		answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer);
		callUserHeadLayout.setVisibility(View.VISIBLE);
		// Centers the head layout vertically in the call root by calling layout() directly,
		// without changing its layout params. For example, a root 1000 px tall and a head 200 px
		// tall give top 400 and bottom 600.
		callUserHeadLayout.layout(callUserHeadLayout.getLeft(), callRootLayout.getHeight() / 2 - callUserHeadLayout.getHeight() / 2, callUserHeadLayout.getRight(), callRootLayout.getHeight() / 2 + callUserHeadLayout.getHeight() / 2);
		callRootLayout.setVisibility(View.GONE);
		callingPanelLayout.setVisibility(View.GONE);
		callButton.setOnClickListener(this);
		// Both the timer and its task are cancelled.
		if (callTimer != null)
			callTimer.cancel();
		if (callTimerTask != null)
			callTimerTask.cancel();


		cancelCallTasks();

		// The call message is marked with state 15 in both the DAO and the adapter.
		chatDao.updateState(activeCallUserId, 15);
		// The body is read from the input before the delayed runnable below clears it, so this
		// order has to stay.
		chatDao.updateBody(activeCallUserId, messageInputText.getText().toString());
		messageAdapter.findMessageById(activeCallUserId).setBody(messageInputText.getText().toString());
		// The input, voice toggle and mute toggle are cleared 500 ms later, after the body has
		// already been copied into the DAO and the adapter.
		messageInputText.postDelayed(new Runnable() {
			public void run() {
				messageInputText.setText("");
				voiceToggle.setVisibility(View.GONE);
				muteToggle.setVisibility(View.GONE);
			}
		}, 500);

		messageAdapter.findMessageById(activeCallUserId).setState(15);
		// activeCallUserId is static and shared. It may be reset only after every DAO and adapter
		// lookup above has used it.
		activeCallUserId = "";

		refreshChatAdapter(messageAdapter);
		// Chat mode 1 hides the status and hint and shows the call button. Other modes reset the
		// hint instead.
		if (chatMode == 1) {
			callStatusText.setVisibility(View.GONE);
			callHintText.clearAnimation();
			callHintText.setVisibility(View.GONE);
			callButton.setVisibility(View.VISIBLE);
		} else
			resetCallHint();
		lastMessage = null;
		// The "disturbed?" tip is shown at most once per logged-in user, because the flag key is
		// prefixed with the stored userid. It appears only when this refusal comes less than 10
		// minutes (600000 ms) after the recorded one.
		if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "popoutCallPreventTip", false)) {
			long lastRefuseTime = SharePreferenceHelp.getInstance(ApplicationBase.instance).getLongValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "lastRefuseCallTime");
			if ((System.currentTimeMillis() - lastRefuseTime) < 10 * 60 * 1000) {
				// 弹出模态窗口
				final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
				dialog.setTitle("你被打扰了吗?");

				dialog.setContent("如果觉得被打扰了,你可以点击下方的“设置免打扰”前往开启免打扰功能.");
				dialog.setCancelable(true);
				dialog.setButtons("取消", "设置免打扰", null);
				dialog.setCallback(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {

					@Override
					public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs customDialog, Object value1, Object value2) {
						// The ok pick only dismisses the dialog, and the cancel pick opens the
						// do-not-disturb settings screen.
						if (pick.equals(DialogEnum.DialogPick.ok)) {
							dialog.dismiss();
						} else if (pick.equals(DialogEnum.DialogPick.cancel)) {
							Intent it = new Intent(NewChatActivity.this, SetNotDisturbActivity.class);
							startActivity(it);
						}
					}
				});
				dialog.show();
				SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "popoutCallPreventTip", true);
			} else {
				SharePreferenceHelp.getInstance(ApplicationBase.instance).setLongValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "lastRefuseCallTime", (System.currentTimeMillis()));
			}

		}
		AppLogs.log("xiaoming", "fromMatch:" + isCallMode);
		// Releasing a WakeLock that is not held throws, so the release is guarded.
		if (wakeLock.isHeld())
			wakeLock.release();
		NotifyUtil.cancelNotification(123456789);

		// The toggles are reset and the microphone unmuted so the next call starts unmuted.
		voiceToggle.setChecked(false);
		muteToggle.setChecked(false);
		WeihuaInterface.setMicMute(false);
	}


	/**
	 * 清除聊天记录
	 *
	 */
	public void clearChatHistory() {
		// With no active call, the session, the recent-message entry and the in-memory list for
		// chatUserId are all removed.
		if (activeCallUserId.equals("")) {
			if (chatDao != null) {
				CommonUtils.removeChatSession(chatDao, chatUserId);
			}
			getRecentMessageDao().deleteByRoomId(chatUserId);
			messageAdapter.getMessages().clear();
			refreshChatAdapter(messageAdapter);
		} else {
			// During a call with lastMessage set, that message is held outside the list and
			// re-added when the call finishes, so the whole list can be cleared. Otherwise the
			// last list item is kept.
			if (lastMessage != null)
				messageAdapter.getMessages().clear();
			else {
				ChatMessage tempMessage = messageAdapter.getMessages().get(messageAdapter.getMessages().size() - 1);
				messageAdapter.getMessages().clear();
				messageAdapter.getMessages().add(tempMessage);
			}

			refreshChatAdapter(messageAdapter);
			chatDao.clearRoomMessages(activeCallUserId);
		}
	}

	public void finishCallWait() {
		callHintText.clearAnimation();
		callHintText.setVisibility(View.GONE);
		stopRecordingAudio();
		WeihuaInterface.stopVoice(1);
		CallUtils.stopCallSound(this);
		setCallActive(true);
		bottomPanelShown = false;
		AppLogs.log("xiaoming", "waitToFinish2()");
		Animation an = avatarView.getAnimation();
		if (an != null) {
			AppLogs.log("xiaoming", "an is null" + (an == null));
			an.setAnimationListener(null);
			an.cancel();
		}

		avatarView.clearAnimation();
		avatarView.setVisibility(View.GONE);
		callButton.setBackgroundResource(R.drawable.call_button_bg);
		callButton.setText("");
		recordButton.setImageResource(R.drawable.chat_record_bg);
		recordButton.setOnTouchListener(recordTouchListener);
		recordButton.setOnClickListener(null);
		refuseCallLayout.setVisibility(View.VISIBLE);
		answerCallLayout.setVisibility(View.VISIBLE);
		refuseCallLayout.setBackgroundResource(R.drawable.ms_lt_call_end);
		answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer);
		callUserHeadLayout.setVisibility(View.VISIBLE);
		callUserHeadLayout.layout(callUserHeadLayout.getLeft(), callRootLayout.getHeight() / 2 - callUserHeadLayout.getHeight() / 2, callUserHeadLayout.getRight(), callRootLayout.getHeight() / 2 + callUserHeadLayout.getHeight() / 2);
		callRootLayout.setVisibility(View.GONE);
		callingPanelLayout.setVisibility(View.GONE);
		callButton.setOnClickListener(this);
		chatDao.updateBody(activeCallUserId, messageInputText.getText().toString());
		if (lastMessage != null)
			lastMessage.setBody(messageInputText.getText().toString());

		if (callTimer != null)
			callTimer.cancel();
		if (callTimerTask != null)
			callTimerTask.cancel();


		cancelCallTasks();
		// 清空
		messageInputText.postDelayed(new Runnable() {
			public void run() {
				messageInputText.setText("");
				voiceToggle.setVisibility(View.GONE);
				muteToggle.setVisibility(View.GONE);
			}
		}, 500);

		// In call mode with the chat-mode setting on, the ended call is recorded only when
		// canRetryCall or isVipUser is set. Otherwise it is recorded whenever lastMessage exists.
		if (isCallMode && UserConstants.getchatMode()) {
			if (canRetryCall || isVipUser) {
				if (lastMessage != null) {
					// The stored state moves from 14 to 16 only when the stored message is still
					// in state 14. The length is the elapsed time in whole seconds: a message
					// created 90500 ms ago gives 90.
					if ((chatDao.getMessageById(activeCallUserId) != null) && (chatDao.getMessageById(activeCallUserId).getState() == 14)) {
						chatDao.updateStateAndLength(activeCallUserId, 16, (System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
						lastMessage.setState(16);
					}
					lastMessage.setFileLength((System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
					// The create time is moved to now after the length is computed, and the
					// message is then appended to the list end.
					lastMessage.setCreateTime(System.currentTimeMillis());
					messageAdapter.getMessages().add(lastMessage);
					refreshChatAdapter(messageAdapter);
					chatDao.saveMessage(activeCallUserId);
				}
			}
		} else {
			if (lastMessage != null) {
				if ((chatDao.getMessageById(activeCallUserId) != null) && (chatDao.getMessageById(activeCallUserId).getState() == 14)) {
					chatDao.updateStateAndLength(activeCallUserId, 16, (System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
					lastMessage.setState(16);
				}
				lastMessage.setFileLength((System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
				lastMessage.setCreateTime(System.currentTimeMillis());
				messageAdapter.getMessages().add(lastMessage);
				refreshChatAdapter(messageAdapter);
				chatDao.saveMessage(activeCallUserId);
			}
		}
		// Everything after this point no longer uses the call id.
		activeCallUserId = "";

		refreshChatAdapter(messageAdapter);
		setCallTitleVisible(false);
		setCallTimeout(30);
		if (chatMode == 1) {
			callStatusText.setVisibility(View.GONE);
			callHintText.clearAnimation();
			callHintText.setVisibility(View.GONE);
			callButton.setVisibility(View.VISIBLE);
		} else
			resetCallHint();
		NotifyUtil.cancelNotification(123456789);
		if (isCallMode && UserConstants.getchatMode() && lastMessage != null) {
			if (canRetryCall || isVipUser) {
				// A call lasting 60 seconds or more adds a gift prompt, which is stored and shown
				// as a message received from the chat user. This check needs lastMessage, so it
				// must run before lastMessage is cleared below.
				if (lastMessage.getFileLength() >= 60) {
					ChatMessage tempMessage = new ChatMessage();
					// The message id is the stored userid followed by the current time in
					// milliseconds.
					tempMessage.setMsgID(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + String.valueOf(System.currentTimeMillis()));
					tempMessage.setCommType(8);
					AppLogs.log("xiaoming", "error 2");

					tempMessage.setState(6);
					tempMessage.setFromUserid(chatUserId);
					tempMessage.setToUserid(currentUserId);
					tempMessage.setMsgSendType("receiver");
					tempMessage.setAck(0);
					tempMessage.setBody("觉得对方不错，送个礼物增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + chatUserId + "\">送礼物</tag>");
					chatDao.insertMessage(tempMessage);

					messageAdapter.getMessages().add(tempMessage);
					refreshChatAdapter(messageAdapter);
				}
			}
		} else {
			if (lastMessage != null) {
				if (lastMessage.getFileLength() >= 60) {
					ChatMessage tempMessage = new ChatMessage();
					tempMessage.setMsgID(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + String.valueOf(System.currentTimeMillis()));
					tempMessage.setCommType(8);
					AppLogs.log("xiaoming", "error 2");

					tempMessage.setState(6);
					tempMessage.setFromUserid(chatUserId);
					tempMessage.setToUserid(currentUserId);
					tempMessage.setMsgSendType("receiver");
					tempMessage.setAck(0);
					tempMessage.setBody("觉得对方不错，送个礼物增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + chatUserId + "\">送礼物</tag>");
					chatDao.insertMessage(tempMessage);

					messageAdapter.getMessages().add(tempMessage);
					refreshChatAdapter(messageAdapter);
				}
			}
		}

		lastMessage = null;

		AppLogs.log("xiaoming", "fromMatch:" + isCallMode);
		if (wakeLock.isHeld())
			wakeLock.release();
		NotifyUtil.cancelNotification(123456789);

		voiceToggle.setChecked(false);
		muteToggle.setChecked(false);
		WeihuaInterface.setMicMute(false);

	}

	/**
	 * @Description: 点关闭直播红包
	 */
	public boolean dismissLiveRedPacket() {
		Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
		if (fragment != null && fragment.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(fragment);
			// The commit is allowed to run after the state has been saved.
			ft.commitAllowingStateLoss();
			fragmentContainer2.setVisibility(View.GONE);
			lastScrollPosition = 0;
			// redPackets is a queue: the dismissed head is dropped, and the next packet, if any,
			// is shown. The method returns true only when a red packet fragment was removed.
			if (redPackets.size() > 0) {
				redPackets.remove(0);
			}
			if (redPackets != null && redPackets.size() > 0) {
				showRedPacketFragment(redPackets.get(0));
			}
			return true;
		}
		return false;
	}

}
