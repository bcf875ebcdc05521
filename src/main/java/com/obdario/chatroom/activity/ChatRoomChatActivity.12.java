package com.obdario.chatroom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.rensavio.android.sdk.util.CollectionUtils;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.app.action.BroadcastActions;
import com.obdario.core.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.MessageForwardHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.StrokeTextView;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.expression.manager.ExpressionCollectManager;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.nearby.asynctask.NearbyUserTask;
import com.obdario.room.asynctask.ChatRoomActionTask;
import com.obdario.room.asynctask.ChatRoomInfoTask;
import com.obdario.room.asynctask.ChatRoomMessagesTask;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.List;
import lib.media.audio.AudioPlayer;

/**
 * Chat room screen: message list, input and emoji/function panels, gifts, danmaku, banners and
 * family request hints.
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView,
		View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener,
		ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.OnKeyboardHeightListener,
		AsyncTaskCallback, EmojiFragment.OnEmojiClickListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener,
		EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftPanelListener {

	public SendBean sendBean;
	public int roomType;

	private boolean isFamilyChat;
	private KeyboardHeightWatcher inputHelper;
	public EditText inputEditText;
	private TextView countText;
	private ImageButton emojiButton, backButton2;
	private Button actionButton2;
	private CheckBox cbTop;
	private AutoHeightLayout autoHeightLayout;
	private View bottomPanelView;
	private View topView;
	/**
	 * Reset to 0 whenever a red packet panel is closed by back.
	 */
	private int panelState = 0;
	private TextView titleTextView;
	private TextView headerTextView;
	private XListView messageListView;
	private FrameLayout addLayout;
	private TextView clearInputView;
	private FrameLayout danmakuLayout;
	private RelativeLayout haoqibangBox;
	private FrameLayout giftLayout;
	private FrameLayout haoqiLayout;
	private GiftFrameLayout giftFrameLayout;
	private VideoChatGiftAnimView giftAnimView;
	public boolean isFragmentShowing;
	private AudioPlayer chatController = new AudioPlayer();
	private ChatRoomCountdownTimer countdownTimer;
	private ChatMessageAdapter chatAdapter;
	private long lastClickTime = 0L;
	private boolean autoScroll = false;
	public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
	public String currentFragmentTag;
	private boolean dataLoaded = false;
	private EnterFrameLayout3 enterFrameLayout3;
	private FrameLayout fragmentContainer;
	private HorizontalGlideView glideView;
	private ImageView roomIconView;
	private TextView hintView2;
	private Animation rightInAnim;
	private Animation alphaOutAnim;
	private int pageSize = 10;
	private int emojiPanelHeight = 226;
	private CustomObdarioListDialogs listDialog;
	private FragmentManager fragmentManager;
	private boolean isDestroyed = false;
	private boolean isLoadingMore;

	private TextView applyDescView, applyCountText;
	private LinearLayout applyLayout;
	/**
	 * -1 means no count has been shown yet.
	 */
	private int lastApplyCount = -1;

	public boolean isPlayingFlag = false;
	boolean isLoading = false;

	@SuppressLint("HandlerLeak")
	private Handler tipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// Only what == 3 changes the view here, hiding the title; messages with any other
			// what, including the 2 posted by sendIncreaseMessages, fall through. The no-argument
			// Handler binds to the looper of the thread that builds the activity.
			if (what != 1 && what != 2 && what == 3) {
				titleTextView.setVisibility(View.GONE);
			}
		}
	};

	private int giftShowCount = 0;
	private int danmakuShowCount = 0;
	/**
	 * Sent to the messages task as its last argument.
	 */
	private int maxQueueSize = 20;
	List<ChatMessage> danmakuMessages = new ArrayList<>();

	/**
	 * Plays the queue in FIFO order: the head is shown in a new layout tagged 2 and then removed.
	 * An empty queue does nothing.
	 */
	private void showNextDanmaku() {
		if (danmakuMessages.size() > 0) {
			ChatMessage message = danmakuMessages.get(0);
			DanmakuFrameLayout layout = new DanmakuFrameLayout(this);
			layout.setCallback(danmakuCallback);
			layout.setTag(2);
			danmakuLayout.addView(layout);
			showDanmaku(layout, message);
			danmakuMessages.remove(0);
		}
	}

	/**
	 * Builds the gift view at most once, and only after giftLayout exists. The -1, -1 size makes
	 * it match the parent.
	 */
	private void initGiftAnimView() {
		if (giftAnimView != null) {
			return;
		}
		if (giftLayout == null) {
			return;
		}
		giftAnimView = new VideoChatGiftAnimView(this, true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		giftLayout.addView(giftAnimView, params);
		giftAnimView.setmFragmentManager(getSupportFragmentManager());
	}

	@Override
	public void resetAutoViewHeight() {
		autoHeightLayout.setAutoViewHeight(0);
	}

	public void handleFragmentBack() {
		if (isFragmentShowing && !StringUtils.isEmpty(currentFragmentTag)) {
			Fragment fragment = fragmentManager.findFragmentByTag(currentFragmentTag);
			if (fragment != null) {
				if (fragment instanceof GiftChatRoomFragment) {
					GiftChatRoomFragment giftFragment = (GiftChatRoomFragment) fragment;
					// 先收起礼物面板上的弹出层
					if (giftFragment.getPopupView().getVisibility() == View.VISIBLE) {
						giftFragment.getPopupView().setVisibility(View.GONE);
						// Back only closes the gift panel's popup layer and returns early, so the
						// panel and the fragment container stay visible until the next back press.
						return;
					}
					giftFragment.hidePanel();
					hideFragment(fragment);
					autoHeightLayout.setAutoViewHeight(0);
					refreshIfPending();
				}
				// This is a separate if, not an else-if, so a fragment matching both gift types
				// runs both branches.
				if (fragment instanceof GiftCommonFragment) {
					((GiftCommonFragment) fragment).hidePanel();
					hideFragment(fragment);
					autoHeightLayout.setAutoViewHeight(0);
					refreshIfPending();
				} else if (fragment instanceof UserHaoqiFragmentNew) {
					hideFragment(fragment);
					haoqiLayout.setVisibility(View.GONE);
				} else if (fragment instanceof LiveRedPacketSendFragment) {
					hideFragment(fragment);
					panelState = 0;
					onRedPacketSendClosed();
				} else if (fragment instanceof LiveRedPacketShowFragment) {
					hideFragment(fragment);
					panelState = 0;
					// Only the red packet show panel clears the tag; the other panels keep
					// currentFragmentTag after they are hidden.
					currentFragmentTag = "";
				} else if (fragment instanceof LiveRedPacketDetail) {
					hideFragment(fragment);
					panelState = 0;
				}
			}
			// The container is hidden whenever a fragment was showing, even when no fragment is
			// found under the tag.
			fragmentContainer.setVisibility(View.GONE);
		}
	}

	public void loadRoomMessages() {
		if (sendBean != null && sendBean.init != null) {
			// Argument order is gift count, room id, danmaku count, queue size. Nothing is
			// requested until sendBean.init is set.
			new ChatRoomMessagesTask(this).executeTask(new String[] { "" + giftShowCount, sendBean.init.room_id, "" + danmakuShowCount, "" + maxQueueSize });
		}
	}

	public void refreshIfNeeded() {
		// Runs once per request: the flag is cleared after the animation and the increase messages
		// start.
		if (autoScroll) {
			startRefreshAnimation();
			sendIncreaseMessages();
			autoScroll = false;
		}
	}

	public void loadMoreOnScroll() {
		// Loads when the data is null or the last visible row is within 4 of the end, e.g. with 20
		// items at any position of 16 or more.
		if (chatAdapter.getData() == null || messageListView.getLastVisiblePosition() >= chatAdapter.getData().size() - 4) {
			refreshTopViews(false);
		}
	}

	public void requestRoomJoin() {
		if (sendBean != null && sendBean.init != null
				&& !StringUtils.isEmpty(sendBean.init.room_id)) {
			// The second flag is true for room type 2 and for family chat.
			new ChatRoomInfoTask(this, roomType == 2 || isFamilyChat).executeTask(new String[] { sendBean.init.room_id });
		}
	}

	/**
	 * Room type 0 uses the family preference key and family popup setting; every other type uses
	 * the chat room ones. An empty server value keeps the popup enabled.
	 */
	public void showPicturePopTips() {
		boolean showPicturePop;
		boolean popupEnabled = true;
		if (roomType == 0) {
			showPicturePop = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(
					"common_key_family_chatroom_picture_pop_tips", false);
			if (ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getImg_secretary_popup_set() != null) {
				if (!StringUtil.isEmpty(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getFamily_popup())) {
					popupEnabled = "1".equals(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getFamily_popup());
				}
			}
		} else {
			showPicturePop = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(
					"common_key_chatroom_picture_pop_tips", false);
			if (ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getImg_secretary_popup_set() != null) {
				if (!StringUtil.isEmpty(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getChat_popup())) {
					popupEnabled = "1".equals(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getChat_popup());
				}
			}
		}
		// The tips screen opens only while the stored flag is false and the popup is allowed;
		// otherwise picture selection starts directly.
		if (!showPicturePop && popupEnabled) {// 未提示过且允许弹出时显示图片提示
			Intent intent = new Intent(ChatRoomChatActivity.this, PictureDialogActivity.class);
			intent.putExtra("from", "ChatRoomChatActivity");
			intent.putExtra("opentype", "1");
			ChatRoomChatActivity.this.startActivity(intent);
		} else {
			selectPicture();
		}
	}

	public void registerChatReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_CHATROOM_MESSAGE);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_MESSAGE_STATE);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_GIFT);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_RED_PACKET);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_ENTER);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_EXIT);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_KICK);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_NOTICE);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_MEDAL);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_REFRESH);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_AIR_DROP);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_TOP_MESSAGE);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_GAME);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_GAME_RESULT);
		filter.addAction(BroadcastActions.ACTION_FAMILY_APPLY);
		filter.addAction(BroadcastActions.ACTION_FAMILY_UPDATE);
		filter.addAction(BroadcastActions.ACTION_USER_INFO_UPDATE);
		filter.addAction(BroadcastActions.ACTION_EMOJI_UPDATE);
		filter.addAction(BroadcastActions.ACTION_PRIVILEGE_UPDATE);
		filter.addAction(BroadcastActions.ACTION_QUICK_MESSAGE);
		filter.addAction(BroadcastActions.ACTION_VOICE_PLAY_END);
		filter.addAction(BroadcastActions.ACTION_VOICE_PLAY_START);
		filter.addAction(BroadcastActions.ACTION_WALLET_UPDATE);
		this.registerReceiver(this.chatReceiver, filter);
	}

	public void releaseRoomResources() {
		// Runs at most once: the flag is set before the adapter is released, so a repeated call
		// returns at once.
		if (isDestroyed) {
			return;
		}
		isDestroyed = true;
		if (chatAdapter != null) {
			chatAdapter.release();
		}
		WeihuaInterface.setMessageCallback(null);
	}

	public void refreshIfPending() {
		if (isLoadingMore) {
			showChatReplyView();
		}
	}

	public void startRefreshAnimation() {
		Animation anim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.rotate_anim2);
		backButton2.startAnimation(anim);
		anim.setFillAfter(true);
		isLoading = false;
	}

	public void sendIncreaseMessages() {
		// A background thread posts three what == 2 messages, 10 ms apart, each carrying 31dp in
		// pixels and its index 0 to 2. An interrupt is ignored and the loop goes on.
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < 3; i++) {
					Message msg = new Message();
					msg.what = 2;
					Bundle bundle = new Bundle();
					bundle.putInt("increase", DensityUtils.dip2px(ChatRoomChatActivity.this, 31.0F));
					bundle.putInt("time", i);
					msg.setData(bundle);
					tipHandler.sendMessage(msg);
					try {
						sleep(10);
					} catch (InterruptedException localInterruptedException) {
					}
				}
			}
		}.start();
	}

	public void clearPlayFlag() {
		try {
			// Any exception while reading the playing row, such as a stale position, is swallowed,
			// so this method never throws.
			if (chatAdapter.playingPosition != -1 && (chatAdapter.getData() != null || chatAdapter.getData().size() > 0)) {
				ChatMessage old = (ChatMessage) chatAdapter.getData().get(chatAdapter.playingPosition);
				if (old != null) {
					old.setPlayFlag(false);
					if (chatController != null && isPlayingFlag) {
						old.setPlayFlag(false);
						stopDanmakuPlayer();
						chatAdapter.playingPosition = -1;
						refreshChatList();
						isPlayingFlag = false;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void stopDanmakuPlayer() {
		chatController.stop();
	}

	/**
	 * Synchronized so the cancel and the clearing of the field happen together when called from
	 * more than one thread.
	 */
	public synchronized void cancelPendingTask() {
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
			this.countdownTimer = null;
		}
	}

	/**
	 * s is shown as the nickname and s1 is passed to loadAvatar.
	 */
	private void showAddPrivilegeBanner(String s, String s1) {
		int i;
		for (i = 0; i < addLayout.getChildCount(); i++) {
			View view = addLayout.getChildAt(i);
			view.clearAnimation();
			view.setVisibility(View.GONE);
		}
		// Earlier banners are stopped and removed first, so only one banner is ever in the layout.
		addLayout.removeAllViews();
		final View v = View.inflate(ChatRoomChatActivity.this, R.layout.layout_add_privilege, null);
		v.setVisibility(View.GONE);
		addLayout.addView(v);
		RelativeLayout relAdd = (RelativeLayout) v.findViewById(R.id.rel_add);
		// Both animations are loaded once and reused by later banners.
		if (rightInAnim == null) {
			rightInAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.right_in);
			rightInAnim.setDuration(350);
		}
		relAdd.setBackgroundResource(R.drawable.room_add_gold_icon);
		ImageView kingIcon = (ImageView) v.findViewById(R.id.iv_add);
		loadAvatar(kingIcon, s1);
		StrokeTextView title = (StrokeTextView) v.findViewById(R.id.tv_title);
		title.setText("金钻用户");
		title.setStrokColor(Color.parseColor("#ef9200"));
		title.setStrokeWidth(2);
		TextView nickname = (TextView) v.findViewById(R.id.tv_add_name);
		// Names of 1 to 4 characters get a fixed 80dp width and centered gravity (17 is
		// Gravity.CENTER).
		if (!StringUtils.isEmpty(s) && s.length() <= 4) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nickname.getLayoutParams();
			params.width = DensityUtils.dip2px(getApplicationContext(), 80.0F);
			nickname.setGravity(17);
			nickname.setLayoutParams(params);
		}
		nickname.setText(s);

		v.startAnimation(rightInAnim);
		v.setVisibility(View.VISIBLE);
		// The banner slides in over 350 ms, starts its 500 ms fade 1100 ms after being shown, and
		// is hidden when the fade ends.
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (alphaOutAnim == null) {
					alphaOutAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.alpha_out);
					alphaOutAnim.setDuration(500);
				}
				v.startAnimation(alphaOutAnim);
				alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						v.clearAnimation();
						v.setVisibility(View.GONE);
					}
				});
			}
		}, 1100);
	}

	private void switchToEmojiPanel(boolean isShow) {
		// Requires sendBean.init to be set. Audio mode sets the panel height directly, while text
		// mode goes through showAutoView.
		if ("audio".equals(sendBean.init.inputmode)) {
			if (isShow) {
				ExpressionCollectManager.getInstance().refresh();
				showVoiceInput();
				autoHeightLayout.setAutoViewHeight(emojiPanelHeight);
				switchPanelFragment(EmojiFragment.class);
				KeyboardUtil.hideSoftInput(ChatRoomChatActivity.this, inputEditText);
			} else {
				showTextInput();
				autoHeightLayout.setAutoViewHeight(0);
			}
		} else {
			if (isShow) {
				ExpressionCollectManager.getInstance().refresh();
				autoHeightLayout.showAutoView(emojiPanelHeight);
				switchPanelFragment(EmojiFragment.class);
				KeyboardUtil.hideSoftInput(ChatRoomChatActivity.this, inputEditText);
				if (countText.getVisibility() == View.VISIBLE) {
					showVoiceInput();
				}
			} else {
				KeyboardUtil.showSoftInput(ChatRoomChatActivity.this, inputEditText);
			}
		}

		refreshTopViews(true);
	}

	private void switchToFunctionPanel(boolean isShow) {
		if ("audio".equals(sendBean.init.inputmode)) {
			showTextInput();
			if (isShow) {
				KeyboardUtil.hideSoftInput(ChatRoomChatActivity.this, inputEditText);

				// The function panel is switched in 100 ms after the request to hide the soft
				// input.
				autoHeightLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						adjustInputHeight();
						switchPanelFragment(FunctionPanelFragment.class);
					}
				}, 100);
			} else {
				autoHeightLayout.setAutoViewHeight(0);
			}
		} else {
			if (isShow) {
				KeyboardUtil.hideSoftInput(ChatRoomChatActivity.this, inputEditText);

				autoHeightLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						adjustInputHeight();
						switchPanelFragment(FunctionPanelFragment.class);
						if (countText.getVisibility() == View.VISIBLE) {
							showVoiceInput();
						}
					}
				}, 100);
			} else {
				KeyboardUtil.showSoftInput(ChatRoomChatActivity.this, inputEditText);
			}
		}

		refreshTopViews(true);
	}

	private void showMessageMenu(final ChatMessage message) {
		// Messages in state 4 get no menu.
		if (message == null || message.getState() == 4) {
			return;
		}
		final ArrayList<ListDialogBinder.ListDialogBean> beans = new ArrayList<>();
		// Menu ids: 1 forwards and 7 reports; the report item is added only when the message can
		// be reported.
		beans.add(new ListDialogBinder.ListDialogBean(1, "转发"));

		if (ChatMessageUtils.canReport(message)) {
			beans.add(new ListDialogBinder.ListDialogBean(7, "举报"));
		}
		listDialog = new CustomObdarioListDialogs(this);
		listDialog.setCanceledOnTouchOutside(true);
		listDialog.setItems(beans);
		listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {

			@Override
			public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
				switch (bean.getMenuId()) {
					case 1:
						MessageForwardHelper.forward(ChatRoomChatActivity.this, message);
						break;
					case 7:
						if (sendBean != null && sendBean.init != null) {
							String toUserid = extractRoomPart(message.getFromUserid(), 2);
							// The report source is "msg_family" for room type 0 and "msg_hall" for
							// every other type.
							String from = roomType == 0 ? "msg_family" : "msg_hall";
							CommonUtils.reportMessageAs(toUserid, from, message, sendBean.init.familyid, ChatRoomChatActivity.this);
						}
						break;
					default:
						break;
				}
			}
		});
		// The list always holds the forward item, so the dialog is always shown.
		if (CollectionUtils.isNotEmpty(beans)) {
			listDialog.show();
		}
	}

	@Override
	public void onRoomEvent(int roomEvent) {
		switch (roomEvent) {
			case 1:
				// Room event 1 broadcasts the collected expressions; every other event is ignored.
				EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressionCollectManager.getInstance().getData()));
				break;
		}
	}

	private void refreshFamilyApplyCount(boolean showHeader) {
		if (!isCurrentUserRoom()) {
			updateFamilyHandleHint(View.GONE);
			return;
		}
		if (ApplicationBase.userLoginInfo == null) {
			Logger.log("ChatRoomChatActivity", "ApplicationBase.userLoginInfo==null");
			return;
		}
		int joinSize = AppConfig.getInt(UserManager.getInstance().getUserId() + "_joinHandleFamilyNum", 0);
		int quitSize = AppConfig.getInt(UserManager.getInstance().getUserId() + "_quitHandleFamilyNum", 0);
		// Pending join and quit requests are summed, e.g. 2 joins and 1 quit give "3" in the badge
		// and in the description text.
		int handleSize = joinSize + quitSize;
		if (handleSize > 0) {
			if (ApplicationBase.getUserInfo().getFamily() == null) {
				updateFamilyHandleHint(View.GONE);
				return;
			}
			// Only family roles "15" and "10" see the pending-request hint; any other role, or no
			// family, hides it.
			if (!"15".equals(ApplicationBase.getUserInfo().getFamily().getRole()) && !"10".equals(ApplicationBase.getUserInfo().getFamily().getRole())) {
				updateFamilyHandleHint(View.GONE);
				return;
			}
			if (showHeader) {
				// With showHeader set, the hint is re-shown only when the count changed.
				// lastApplyCount starts at -1, so the first positive count always shows it.
				if (lastApplyCount != handleSize) {
					updateFamilyHandleHint(View.VISIBLE);
				}
			} else {
				updateFamilyHandleHint(View.VISIBLE);
			}
			lastApplyCount = handleSize;
			applyLayout.setOnClickListener(this);
			applyDescView.setText("有" + handleSize + "条新的申请等待审核");
			applyCountText.setText(handleSize + "");
		} else {
			updateFamilyHandleHint(View.GONE);
		}
	}

	private void requestRoomStatus(String targetUserId) {
		// Action code 82 with the room id and target user; requires sendBean.init to be set.
		new ChatRoomActionTask(this, 82, roomType == 2).executeTask(new String[] { sendBean.init.room_id, targetUserId });
	}

	public void refreshTopViews(boolean immediate) {
		scrollMessageList(immediate);
	}

	public void requestNearbyUsers(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			Double[] location = ApplicationBase.getLocation();
			// Uses the first two entries of the location array, so it must hold at least two.
			new NearbyUserTask(this).executeTask(new String[] { userId, String.valueOf(location[0]), String.valueOf(location[1]) });
		}
	}

	/**
	 * The message must not be null; only type 7 messages marked "1" as top reach the pager.
	 */
	private void showTopMessage(ChatMessage message) {
		if (sendBean != null && sendBean.init != null) {
			int num = sendBean.init.topmsg_num;
		}
		// 置顶的聊天消息
		if (message.getCommType() == 7 && (message.getUserExt() != null && "1".equals(message.getUserExt().top))) {
			// 游戏消息不置顶
			if (message.getUserExt().getGame() != null) {
				return;
			}
			// 图片类型为 1、2 的消息不置顶
			if (1 == message.getUserExt().getImage_type()) {
				return;
			} else if (2 == message.getUserExt().getImage_type()) {
				return;
			}
			// The list is cleared before the add, so the pager always holds just this one message
			// and topviewSize is 1.
			setGlideViewVisibility(View.VISIBLE);
			glideView.getmTopMsgAdapter().getList().clear();
			glideView.getmTopMsgAdapter().getList().add(message);
			int topviewSize = glideView.getmTopMsgAdapter().getList().size();
			glideView.setViewPagerScroll(topviewSize);
			glideView.getmTopMsgAdapter().notifyDataChanged();
			glideView.startScroll();

		}
	}

}
