package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.parser.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.adapter.holder.MessageHolderHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter for chat messages. The parts shown bind game-invitation rows, message times and
 * sender avatars with their frames.
 */
public class ChatMessageAdapter extends BaseAdapter {

	private FaceUtil.FaceDrawer faceLoader;
	private UserInfo userInfo;
	/** 主要用初始化界面数据 */
	private Context context;
	
	private int bubbleMaxWidth;
	private int imageSize;
	private final float density;

	private View.OnLongClickListener longClickListener;
	private Gson gson;

	private Map<Integer, MessageHolderHelper> holderMap;
	private List<String> avatarKeys;

	private View.OnClickListener acceptClickListener;

	protected GsonParse gsonParse;

	/** 聊天记录操作类 */
	private ChatMessageDao chatDao;

	private com.obdario.chat.utils.CountdownTimer chatUtils;

	private MessageHolderHelper contentHelper;

	private int avatarSize;

	public int selectedIndex;

	private List<ChatMessage> messages;

	ChatEventListener callback;
	private View.OnClickListener actionListener18;
	private View.OnClickListener actionListener19;

	private long lastClickTime;

	/**
	 * Computed once when the class loads, so ApplicationBase.instance must already be set before
	 * the adapter class is first used.
	 */
	private static int defaultPadding = com.obdario.common.util.DensityUtils.dip2px(ApplicationBase.instance, 4.0F);

	/**
	 * 渲染游戏邀请消息
	 */
	private View bindGameView(final int position, View convertView,
			final int type) {
		ChatMessage entity = messages.get(position);
		// 用于ListView的复用，加速View组合的生成
		GameMessageHolder holder;
		if (convertView == null) {
			if (type == 1) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_chat_game_left, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_chat_game_right, null);
			}
			holder = new GameMessageHolder(convertView, type);
			convertView.setTag(R.layout.item_chat_game_left, holder);
		} else {
			// The holder is stored under the left-layout id for both left and right rows, so this
			// key must match the one used in setTag above.
			holder = (GameMessageHolder) convertView.getTag(R.layout.item_chat_game_left);
		}
		// 加载数据
		this.bindDateView(holder.text, entity, position);
		this.bindMessageAvatar(holder.avatarHeadImage, holder.avatarHeadImage.getAvatarView(), entity);
		GameEntity.Game content = getH5Game2(entity);
		// Without game content, only the date and avatar are bound, and the game views keep their
		// reset state.
		if (content == null) {
			return convertView;
		}

		// 重置游戏视图状态
		holder.gameWinnerLayout.setVisibility(View.GONE);
		holder.gameFail.setVisibility(View.GONE);
		holder.gameButtonLeft.setVisibility(View.GONE);
		holder.gameButtonRight.setVisibility(View.GONE);
		holder.gameButtonCenter.setVisibility(View.GONE);
		holder.gameTime.setVisibility(View.GONE);

		// The shared listeners find the message through the view tag.
		holder.gameButtonLeft.setTag(entity);
		holder.gameButtonRight.setTag(entity);
		holder.gameButtonCenter.setTag(entity);
		holder.gameImage.setTag(entity);

		holder.gameButtonLeft.setOnClickListener(null);
		holder.gameButtonRight.setOnClickListener(null);
		holder.gameButtonCenter.setOnClickListener(null);
		holder.gameImage.setOnClickListener(null);
		// 设置游戏名称及状态
		holder.gameName.setText(content.getGameName());
		// An empty game type stops after the name is set, so the send-state and status views are
		// not updated.
		if (StringUtil.isEmpty(content.getGametype()))
			return convertView;
		String status = content.getGamestatus();
		// A message in state 4 always shows as expired, whatever status the game content carries.
		// The change is written back to the database.
		if (entity.getState() == 4) {
			content.setGamestatus("4");
			status = "4";
			chatDao.updateMessage(entity);
		}
		// 加载发送状态
		if (type == 1) {
			holder.messageTips.setVisibility(View.GONE);
			holder.messageTips.setOnClickListener(null);
			bindMessageTips(holder.messageTips, holder.messageTipsText,
					holder.messageTipsIcon, entity);
		} else {
			holder.progressIcon.setVisibility(View.GONE);
			holder.progressIcon.clearAnimation();
			holder.readState.setVisibility(View.GONE);
			loadStateImage(holder.progressIcon, entity);
			bindTextStatus(holder.readState, entity);
		}

		if ("1".equals(status)) {
			// With no timer, or no time left on it, l is 0 and the remaining time is recomputed
			// from the message fields. When chatUtils is null, the computation still runs, but no
			// timer is started.
			long l = chatUtils != null ? chatUtils.getRemainingSeconds(entity) : 0L;
			if (l == 0) {
				long time = System.currentTimeMillis() / 1000;
				// Elapsed seconds since the invitation. lastClickTime is added to it, and a
				// negative sum is clamped to 0. Example: createtime 1000, now 1030, lastClickTime
				// 0 and gametime 60 give l2 = 30 and l = 30.
				long l2 = time - StringUtils2.toLong(content.getCreatetime());

				if (l2 + lastClickTime < 0)
					l2 = 0L;
				else
					l2 = l2 + lastClickTime;

				l = StringUtils2.toLong(content.getGametime()) - l2;
				// Once the time runs out, the invitation is persisted as expired ("4") and event
				// 20 is posted, so the switch below renders the expired state.
				if (l <= 0) {
					content.setGamestatus("4");
					status = "4";
					chatDao.updateMessage(entity);
					postEvent(20, entity);
				} else if (null != chatUtils) {
					// The timer needs this row's view to update the countdown label. It is
					// restarted with the recomputed seconds.
					entity.setGameTimeView(holder.gameTime);
					chatUtils.start(entity, (int) l);
				}
			}
		}
		// Any status other than 1 to 6 leaves all buttons hidden. getGameImage(true) is used for
		// pending, accepted and finished games, and false for rejected and expired ones.
		switch (status) {
		case "1":// 游戏邀请(待对方接受)
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, (Object) content.getBubble_before(), (ImageView) holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(true));
			if (type == 1) {
				holder.gameButtonLeft.setVisibility(View.VISIBLE);
				holder.gameButtonRight.setVisibility(View.VISIBLE);
				holder.gameButtonLeft.setText("拒绝");
				holder.gameButtonLeft.setOnClickListener(actionListener18);
				holder.gameButtonRight.setText("接受");
				holder.gameButtonRight.setOnClickListener(acceptClickListener);
				holder.gameImage.setOnClickListener(acceptClickListener);
			} else {
				holder.gameButtonCenter.setVisibility(View.VISIBLE);
				holder.gameButtonCenter.setText("等待对方接受邀请...");
				holder.gameButtonCenter.setTextColor(Color.parseColor("#888888"));
			}
			// The countdown label is shown only while the timer reports seconds left.
			if (null != chatUtils && chatUtils.getRemainingSeconds(entity) > 0) {
				holder.gameTime.setVisibility(View.VISIBLE);
				holder.gameTime
						.setText(chatUtils.getRemainingSeconds(entity) + "s");
			}
			break;
		case "2":// 拒绝
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, (Object) content.getBubble_after(), (ImageView) holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(false));
			holder.gameButtonCenter.setVisibility(View.VISIBLE);
			if (type == 1) {
				holder.gameButtonCenter.setText("已拒绝");
			} else {
				holder.gameButtonCenter.setText("对方已拒绝");
			}
			holder.gameButtonCenter.setTextColor(Color.parseColor("#888888"));
			break;
		case "3":// 已接受
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, (Object) content.getBubble_before(), (ImageView) holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(true));
			holder.gameButtonCenter.setVisibility(View.VISIBLE);
			holder.gameButtonCenter.setText("已接受");
			holder.gameButtonCenter.setTextColor(Color.parseColor("#888888"));
			break;
		case "4":// 失效
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, (Object) content.getBubble_after(), (ImageView) holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(false));
			if (type == 1) {
				holder.gameButtonLeft.setVisibility(View.VISIBLE);
				holder.gameButtonRight.setVisibility(View.VISIBLE);
				holder.gameButtonLeft.setText("已失效");
				holder.gameButtonRight.setText("再次邀请");
				holder.gameButtonRight.setOnClickListener(actionListener19);
				holder.gameImage.setOnClickListener(actionListener19);
				holder.gameButtonLeft.setOnClickListener(actionListener19);
			} else {
				holder.gameButtonLeft.setVisibility(View.VISIBLE);
				holder.gameButtonRight.setVisibility(View.VISIBLE);
				holder.gameButtonLeft.setText("对方未接受");
				holder.gameButtonRight.setText("再次邀请");
				holder.gameButtonRight.setOnClickListener(actionListener19);
				holder.gameImage.setOnClickListener(actionListener19);
				holder.gameButtonLeft.setOnClickListener(actionListener19);
			}
			break;
		case "5":// 游戏结束
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, (Object) content.getBubble_before(), (ImageView) holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(true));
			holder.gameButtonCenter.setVisibility(View.VISIBLE);
			holder.gameButtonCenter.setText("再来一局");
			holder.gameButtonCenter.setTextColor(Color.parseColor("#2586ff"));
			holder.gameButtonCenter.setOnClickListener(actionListener19);
			holder.gameImage.setOnClickListener(actionListener19);
			GameEntity.Result result = content.getResult();
			if (result != null && StringUtil.isNotEmpty(result.getWinId())) {
				holder.gameWinnerLayout.setVisibility(View.VISIBLE);
				String avatar = "";
				// The peer's avatar is used when the peer's id equals winId, otherwise the current
				// user's avatar. If either user info is missing, the avatar stays empty and the
				// default header is shown.
				if (userInfo != null && ApplicationBase.userInfo != null) {
					if (StringUtil.nullToEmpty(userInfo.getUserid())
								.equals(result.getWinId())) {
						avatar = userInfo.getAvatar();
					} else {
						avatar = ApplicationBase.userInfo.getAvatar();
					}
				}
				if (StringUtil.isNotEmpty(avatar)) {
					ImageLoader2.getInstance().displayImage(holder.gameWinnerHead.getContext(), (Object) avatar,
								(ImageView) holder.gameWinnerHead,
							R.drawable.ms_common_def_header_square);
				} else {
					holder.gameWinnerHead.setImageResource(R.drawable.ms_common_def_header_square);
				}
			}
			break;
		case "6":// 游戏结束
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, (Object) content.getBubble_before(), (ImageView) holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(true));
			holder.gameButtonCenter.setVisibility(View.VISIBLE);
			holder.gameButtonCenter.setText("再来一局");
			holder.gameButtonCenter.setTextColor(Color.parseColor("#2586ff"));
			holder.gameButtonCenter.setOnClickListener(actionListener19);
			holder.gameImage.setOnClickListener(actionListener19);
			// Status 6 shows the fail mark instead of the winner layout.
			holder.gameFail.setVisibility(View.VISIBLE);
			break;
		}
		return convertView;
	}

	private void postEvent(int event, ChatMessage chatMessage) {
		// Listeners receive the message under the key "chatMessage".
		Map<String, Object> extra = new HashMap<String, Object>();
		extra.put("chatMessage", chatMessage);
		callback.onEvent(event, extra);
	}

	/** 按类型取消息布局帮助类，没有对应类型时用默认的 */
	private MessageHolderHelper getItemHolder(final int type) {
		MessageHolderHelper helper = holderMap.get(type);
		// Types without a registered helper fall back to contentHelper.
		return helper == null ? contentHelper : helper;
	}

	/**
	 * 显示消息时间
	 */
	private void bindDateView(TextView date, ChatMessage chatMessage,int position) {
		if (chatMessage == null)
			return;
		// A time of 0 or less never shows a date.
		if (chatMessage.getCreateTime() > 0) {
			// The date is shown only when the gap to the previous row is large. The showDate flag
			// on the message is kept in step with the visibility.
			if (isTimeGapLarge(position, position - 1)) {
				date.setText(formatMessageTime(chatMessage.getCreateTime()));
				date.setPadding(DensityUtils.dip2px(context, 6.0F), 0, DensityUtils.dip2px(context, 6.0F), 0);
				date.setBackgroundResource(R.drawable.shape_text_radius);
				date.setVisibility(View.VISIBLE);
				chatMessage.setShowDate(true);
				// These message types get a 12dp gap above the date, except in the first row. All
				// other types get none. The cast requires the date's parent to be a LinearLayout.
				if(chatMessage.getCommType() == 1
					|| chatMessage.getCommType() == 10
					|| chatMessage.getCommType() == 9
					|| chatMessage.getCommType() == 7
					|| chatMessage.getCommType() == 17
					|| chatMessage.getCommType() == 18
					|| isAccostMessage(chatMessage)
					|| chatMessage.getCommType() == 11){
					if (position != 0) {
						((LinearLayout.LayoutParams) date.getLayoutParams()).topMargin = DensityUtils.dip2px(context, 12.0F);
					} else {
						((LinearLayout.LayoutParams) date.getLayoutParams()).topMargin = 0;
					}
				}else{
					((LinearLayout.LayoutParams) date.getLayoutParams()).topMargin = 0;
				}
			} else {
				// Padding and text are cleared so that a recycled row does not keep a previous
				// date.
				date.setPadding(0, 0, 0, 0);
				date.setText("");
				date.setVisibility(View.GONE);
				chatMessage.setShowDate(false);
			}
		}else {
			date.setPadding(0, 0, 0, 0);
			date.setText("");
			date.setVisibility(View.GONE);
			chatMessage.setShowDate(false);
		}
	}


	/**
	 * 按用户id绑定头像
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void bindAvatar(final AvatarCommonFrameView avatarFrame, ImageView image, final String userId) {
		// An empty id returns without touching the views, so a recycled row keeps its previous
		// avatar and listeners.
		if (StringUtil.isEmpty(userId)) {
			return;
		}
		// The current user's id shows the current user's avatar. Any other id shows the avatar
		// from the adapter's userInfo, not one looked up by that id.
		if (userId.equals(UserManager.getInstance().getUserId())) {
			if (null != ApplicationBase.userInfo && StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getAvatar())) {
				ImageLoader2.getInstance().displayRoundImage(image.getContext(), ApplicationBase.getUserInfo().getAvatar(), image, defaultPadding);
				avatarFrame.setTag(UserManager.getInstance().getUserId());
				GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						Intent intent = new Intent(context, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "message");
						intent.putExtra("userid", UserManager.getInstance().getUserId());
						context.startActivity(intent);
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// A double tap is consumed, so only a confirmed single tap opens the
						// profile.
						return true;
					}
				};
				// The detector returns false for ACTION_DOWN. Being clickable lets the view's own
				// touch handling consume the down event, so the rest of the gesture still reaches
				// this listener.
				avatarFrame.setClickable(true);
				final GestureDetector detector = new GestureDetector(context, simpleOnGestureListener);

				avatarFrame.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return detector.onTouchEvent(event);
					}
				});
			} else {
				image.setImageResource(R.drawable.ms_common_def_header_square);
			}

			// The frame is updated even when no avatar is shown. Empty values are passed when no
			// user info exists.
			if (null != ApplicationBase.getUserInfo()) {
				AvatarFrameManager.getInstance().showFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(),
						ApplicationBase.getUserInfo().getAvatar_frame_image_anim(), avatarFrame,
						"chat_msg");
			} else {
				AvatarFrameManager.getInstance().showFrame("", "",  avatarFrame,
						"chat_msg");
			}
		} else {
			if (null != userInfo && StringUtil.isNotEmpty(userInfo.getAvatar())) {
				ImageLoader2.getInstance().displayRoundImage(image.getContext(), userInfo.getAvatar(), image, defaultPadding);
				avatarFrame.setTag(userInfo.getUserid());
				avatarFrame.setOnLongClickListener(longClickListener);
				avatarFrame.setClickable(true);
				GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// The id is read from the tag at tap time, so a rebind with another user
						// is picked up.
						String userid = (String) avatarFrame.getTag();
						Intent intent = new Intent(context, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "message");
						intent.putExtra("userid", userid);
						context.startActivity(intent);
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						return true;
					}
				};
				final GestureDetector detector = new GestureDetector(context, simpleOnGestureListener);

				avatarFrame.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int actionName = event.getAction();
						// Event 29 fires on release, cancel or outside touches, before the
						// detector sees the event, and only when a callback is set.
						if(actionName == MotionEvent.ACTION_UP || actionName == MotionEvent.ACTION_CANCEL || actionName == MotionEvent.ACTION_OUTSIDE){
							if(null != callback){
								callback.onEvent(29, null);
							}
						}
						return detector.onTouchEvent(event);
					}
				});
			} else {
				image.setImageResource(R.drawable.ms_common_def_header_square);
			}

			if (null != userInfo) {
				AvatarFrameManager.getInstance().showFrame(userInfo.getAvatar_frame_image(),
						userInfo.getAvatar_frame_image_anim(), avatarFrame,
						"chat_msg");
			} else {
				AvatarFrameManager.getInstance().showFrame("", "",  avatarFrame,
						"chat_msg");
			}
		}
	}

	/**
	 * 按消息的发送方绑定头像
	 */
	private void bindMessageAvatar(final AvatarCommonFrameView avatarFrame, ImageView image, final ChatMessage chatMessage) {
		if (chatMessage == null)
			return;
		// Sent messages show the current user's avatar, and received ones show the peer's avatar
		// from userInfo.
		if (isSendMessage(chatMessage)) {
			if (null != ApplicationBase.userInfo && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
				ImageLoader2.getInstance().displayRoundImage(image.getContext(), ApplicationBase.getUserInfo().getAvatar(), image, defaultPadding);
				// The memory-cache key combines the avatar URL and the target size of this view.
				// It is recorded once, and the contains check keeps out duplicates.
				String key = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(),
						ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(image), ApplicationBase.instance.getImageSize(0, 0)));
				if (!avatarKeys.contains(key))
					avatarKeys.add(key);
				avatarFrame.setClickable(true);
				// The tag holds the id from ApplicationBase.userInfo, while a tap opens the id
				// from UserManager.
				avatarFrame.setTag(ApplicationBase.userInfo.getUserid());
				GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						Intent intent = new Intent(context, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "message");
						intent.putExtra("userid", UserManager.getInstance().getUserId());
						context.startActivity(intent);
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						return true;
					}
				};
				final GestureDetector detector = new GestureDetector(context, simpleOnGestureListener);

				avatarFrame.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return detector.onTouchEvent(event);
					}
				});
			} else {
				image.setImageResource(R.drawable.ms_common_def_header_square);
			}

			if (null != ApplicationBase.getUserInfo()) {
				AvatarFrameManager.getInstance().showFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(),
						ApplicationBase.getUserInfo().getAvatar_frame_image_anim(), avatarFrame,
						"chat_msg");
			} else {
				AvatarFrameManager.getInstance().showFrame("", "",  avatarFrame,
						"chat_msg");
			}
		} else {
			if (null != userInfo && !StringUtils2.isEmpty(userInfo.getAvatar())) {
				ImageLoader2.getInstance().displayRoundImage(image.getContext(), userInfo.getAvatar(), image, defaultPadding);
				String key = MemoryCacheUtils.generateKey(userInfo.getAvatar(),
						ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(image), ApplicationBase.instance.getImageSize(0, 0)));
				if (!avatarKeys.contains(key))
					avatarKeys.add(key);
				avatarFrame.setTag(userInfo.getUserid());
				// Only the peer's avatar gets the long-click listener. Long clicks are delivered
				// through the view's own touch handling, which runs because the detector returns
				// false for most events.
				avatarFrame.setOnLongClickListener(longClickListener);
				GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						String userid = (String) avatarFrame.getTag();
						Intent intent = new Intent(context, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "message");
						intent.putExtra("userid", userid);
						context.startActivity(intent);
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						return true;
					}
				};
				avatarFrame.setClickable(true);
				final GestureDetector detector = new GestureDetector(context, simpleOnGestureListener);

				avatarFrame.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int actionName = event.getAction();
						if(actionName == MotionEvent.ACTION_UP || actionName == MotionEvent.ACTION_CANCEL || actionName == MotionEvent.ACTION_OUTSIDE){
							if(null != callback){
								callback.onEvent(29, null);
							}
						}
						return detector.onTouchEvent(event);
					}
				});
			} else {
				image.setImageResource(R.drawable.ms_common_def_header_square);
			}

			if (null != userInfo) {
				AvatarFrameManager.getInstance().showFrame(userInfo.getAvatar_frame_image(),
						userInfo.getAvatar_frame_image_anim(), avatarFrame,
						"chat_msg");
			} else {
				AvatarFrameManager.getInstance().showFrame("", "",  avatarFrame,
						"chat_msg");
			}
		}
	}
}
