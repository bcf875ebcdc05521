package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.preference.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.DisplayUtils;
import com.google.gson.Gson;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.helper.MessageHolderHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatTipsHelper;
import com.obdario.chat.view.SoundTranslateView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.utils.FrameAnimationHelper;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weihua.tools.SharePreferenceHelp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends BaseAdapter {
	public static final int COMM_TYPE_ACCOST = 6;
	public static final int COMM_TYPE_OTHER = 8;
	/**
	 * This cache is static, so it is shared by every adapter instance.
	 */
	public static final Map<String, SparseIntArray> viewTypeCache = new HashMap<>();
	/**
	 * This value is computed once when the class loads, from the application context.
	 */
	private static int smallPadding = DensityUtils.dp2px(ApplicationBase.instance, 4.0F);
	private FaceUtil.FaceCallback faceCallback;
	public ChatItemListener itemListener;
	public DrawWaverView waveView;
	private final float density;
	private Gson gson;
	private int imageSize;
	private int imageCorner;
	private int avatarSize;
	private UserInfo userInfo;
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions imageOptions2;
	public int currentPosition;
	private String targetUserId;
	private Bitmap placeholderBitmap;
	private List<String> avatarKeys;
	protected GsonParse gsonParse;
	private MessageHolderHelper contentHelper;
	private View.OnLongClickListener longClickListener;
	private View.OnTouchListener touchListener;
	private View.OnClickListener avatarClickListener;
	private View.OnClickListener avatarClickListener2;
	private View.OnLongClickListener deleteLongClickListener;
	private View.OnLongClickListener bubbleLongClickListener;
	private Context context;
	ChatEventListener eventListener;
	private ListView listView;
	private MemoryCache memoryCache;

	private void bindMessageTips(LinearLayout layout, TextView textView, ImageView view, ChatMessage chatMessage) {
		if (chatMessage.getUserExt() != null && !StringUtils2.isEmpty(chatMessage.getUserExt().getMsgTips())) {
			UserInfo.MessageTips messageTips = gson.fromJson(chatMessage.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
			// Tips show only if the content is non-empty and the per-user preference is "1". An
			// unset preference also counts as "1". Nothing here sets the layout back to GONE.
			if (!StringUtils2.isEmpty(messageTips.getContent()) && "1".equals(PreferenceHelper.getInstance().getString("common_key_jifen_earnings_" + UserManager.getInstance().getUserId(), "1"))) {
				layout.setVisibility(View.VISIBLE);
				layout.setTag(ChatTipsHelper.getInstance().buildTipsTag(messageTips, chatMessage.getCommType(), chatMessage.getUserExt().getType(), chatMessage.getMsgID(), userInfo));
				layout.setOnClickListener(avatarClickListener);
				ImageLoader.getInstance().displayImage(messageTips.getRealImage(), view, imageOptions2);
				textView.setText(ChatTipsHelper.getInstance().buildTipsText(messageTips, chatMessage, userInfo));
			}
		}
	}

	private void startWaitAnimation(final ImageView progressImage, final ChatMessage chatMessage) {
		// The message is tagged on the view so the delayed runnable can tell whether the recycled
		// row still shows the same message when it fires.
		progressImage.setTag(com.obdario.R.id.item_chat_message, chatMessage);
		final String id = chatMessage.getMsgID();

		long delay = StringUtils2.parseLong(ApplicationBase.getAfterBean().getMsg_loading_delay());
		long interval = 0;
		if (delay > 0) {
			// This is the time left before the loading animation may appear. For example, with a
			// delay of 1000 ms and a message created 400 ms ago, the runnable waits 600 ms. If the
			// delay is already used up, or is not configured (0 or less), the animation starts at
			// once.
			interval = delay - (System.currentTimeMillis() - chatMessage.getCreateTime());
		}

		// 超过延迟时间仍未发送成功才显示加载动画
		if (delay > 0 && interval > 0) {

			progressImage.postDelayed(new Runnable() {
				@Override
				public void run() {

					if (progressImage.getTag(com.obdario.R.id.item_chat_message) instanceof ChatMessage) {

						ChatMessage message = (ChatMessage) progressImage.getTag(com.obdario.R.id.item_chat_message);

						String messageID = StringUtil.nullToEmpty(message.getMsgID());
						// The message ids must match. If the row has been rebound to another
						// message in the meantime, the animation is not started.
						if (messageID.equals(id)) {
							// The state check reads the captured message, but the ack check reads
							// the message currently tagged on the view.
							if ((chatMessage.getState() == 0 || chatMessage.getState() == 1) && message.getAck() != 1) {
								progressImage.setVisibility(View.VISIBLE);
								progressImage.startAnimation(AnimationUtils.loadAnimation(context, com.obdario.R.anim.wait_animation));
							}
						}
					}
				}
			}, interval);
		} else {
			progressImage.setVisibility(View.VISIBLE);
			progressImage.startAnimation(AnimationUtils.loadAnimation(context, com.obdario.R.anim.wait_animation));
		}
	}


	private void clearTipsDrawable(TextView textView) {
		// Compound drawables are cleared only when tips_style is "2".
		if (textView != null && "2".equals(ApplicationBase.getAfterBean().getTips_style())) {
			textView.setCompoundDrawables(null, null, null, null);
		}
	}

	public boolean isAccostMessage(ChatMessage item) {
		// getMsgSendType() must not be null, because equals is called on it directly.
		return item.getCommType() == COMM_TYPE_ACCOST && item.getMsgSendType().equals("receiver") && !StringUtils2.isBlank(item.getAccostText());
	}

	public void bindQuestionButtons(final MessageViewHolder holder, final ChatMessage item, QuestionMessageEntity questionData) {
		// 问题回答按钮的事件
		View.OnClickListener answerOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, Object> params;
				// The listener dispatches on view id, not on which holder field it was attached
				// to. Buttons 1 to 4 send answer indexes 0 to 3 with event 12. A blank message id
				// sends nothing.
				switch (v.getId()) {
					case com.obdario.R.id.btn_answer_1:
						if (!StringUtils2.isBlank(item.getMsgID())) {
							params = new HashMap<String, Object>();
							params.put("item", item);
							params.put("answer", 0);
							eventListener.onEvent(12, params);
						}
						break;
					case com.obdario.R.id.btn_answer_2:
						if (!StringUtils2.isBlank(item.getMsgID())) {
							params = new HashMap<String, Object>();
							params.put("item", item);
							params.put("answer", 1);
							eventListener.onEvent(12, params);
						}
						break;
					case com.obdario.R.id.btn_answer_3:
						if (!StringUtils2.isBlank(item.getMsgID())) {
							params = new HashMap<String, Object>();
							params.put("item", item);
							params.put("answer", 2);
							eventListener.onEvent(12, params);
						}
						break;
					case com.obdario.R.id.btn_answer_4:
						if (!StringUtils2.isBlank(item.getMsgID())) {
							params = new HashMap<String, Object>();
							params.put("item", item);
							params.put("answer", 3);
							eventListener.onEvent(12, params);
						}
						break;
					default:
						break;
				}
			}
		};
		// Once this question id is in questionAsAnswer, all four buttons are greyed out and their
		// listeners are removed, so an answer cannot be sent twice.
		if (UserConstants.questionAsAnswer != null && UserConstants.questionAsAnswer.containsKey(questionData.getQaid())) {
			holder.secondActionButton.setBackgroundResource(com.obdario.R.drawable.ms_chat_private_button01);
			holder.cancelButton.setBackgroundResource(com.obdario.R.drawable.ms_chat_private_button01);
			holder.confirmButton.setBackgroundResource(com.obdario.R.drawable.ms_chat_private_button01);
			holder.retryButton.setBackgroundResource(com.obdario.R.drawable.ms_chat_private_button01);
			holder.secondActionButton.setOnClickListener(null);
			holder.cancelButton.setOnClickListener(null);
			holder.confirmButton.setOnClickListener(null);
			holder.retryButton.setOnClickListener(null);
		} else {
			holder.secondActionButton.setBackgroundResource(com.obdario.R.drawable.btn_question_answer_bg);
			holder.cancelButton.setBackgroundResource(com.obdario.R.drawable.btn_question_answer_bg);
			holder.confirmButton.setBackgroundResource(com.obdario.R.drawable.btn_question_answer_bg);
			holder.retryButton.setBackgroundResource(com.obdario.R.drawable.btn_question_answer_bg);
			holder.secondActionButton.setOnClickListener(answerOnClickListener);
			holder.cancelButton.setOnClickListener(answerOnClickListener);
			holder.confirmButton.setOnClickListener(answerOnClickListener);
			holder.retryButton.setOnClickListener(answerOnClickListener);
		}
	}

	private void bindSystemText(MessageViewHolder holder, String tips) {
		holder.stateIcon.setText("");
		holder.aptitudeDetail.setText(tips);
		holder.aptitudeDetail.setTextColor(0xFFFFFFFF);
		holder.sendStatusText.setVisibility(View.GONE);
		holder.systemTextLayout.setVisibility(View.VISIBLE);
	}

	private void bindTextWithVisibility(MessageViewHolder holder, String textTips, int visibility) {
		holder.stateIcon.setText(textTips + " ");
		holder.aptitudeDetail.setText("");
		holder.sendStatusText.setVisibility(visibility);
		holder.systemTextLayout.setVisibility(View.GONE);
	}

	private void bindGameAnimation(final ChatMessage message, final ImageView view) {
		// A game state of 0 plays the animation once. The finish callback then sets the state to 1
		// and persists it for the current user, so later binds show the final image without
		// animating again. Game types other than "1" and "2" leave the view untouched.
		if ("1".equals(message.getUserExt().getGame().getType())) { // 骰子
			if (message.getGameState() == 0) {
				view.setImageResource(com.obdario.R.drawable.dice_action_0);
				FrameAnimationHelper.play(com.obdario.R.drawable.anim_dice, view, null, new Runnable() {
					@Override
					public void run() {
						setDiceImage(message, view);
						message.setGameState(1);
						ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
								.updateGameState(StringUtils2.toLong(message.getMsgID()), message.getGameState());
						markMessageRead(message);
					}
				});
			} else {
				setDiceImage(message, view);
			}
		} else if ("2".equals(message.getUserExt().getGame().getType())) { // 猜拳
			if (message.getGameState() == 0) {
				view.setImageResource(com.obdario.R.drawable.jsb_j);
				FrameAnimationHelper.play(com.obdario.R.drawable.anim_finger, view, null, new Runnable() {
					@Override
					public void run() {
						setGameIcon(message, view);
						message.setGameState(1);
						ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
								.updateGameState(StringUtils2.toLong(message.getMsgID()), message.getGameState());
						markMessageRead(message);
					}
				});
			} else {
				setGameIcon(message, view);
			}
		}
	}

	private void bindDestroyedState(MessageViewHolder holder, ChatMessage chatMessage, int index) {
		holder.statusView.setVisibility(View.GONE);
		holder.statusText.setText("");
		holder.statusIcon.setVisibility(View.GONE);
		holder.stateIcon.setText("");
		holder.aptitudeDetail.setText("");
		holder.readText.setText("");
		holder.sendingProgress.setVisibility(View.GONE);
		holder.sendingProgress.clearAnimation();
		holder.destroyMessageText.setVisibility(View.VISIBLE);

		if (chatMessage.getState() == 5) {
			NewChatActivity.BurnCountdownThread thread = (NewChatActivity.BurnCountdownThread) NewChatActivity.countdownThreads.get(chatMessage.getMsgID());

			// If no countdown thread exists, or the countdown is 0, the text falls back to 10
			// seconds.
			int countdown = (thread == null) ? 0 : thread.countdown;
			String countdownStr;
			if (countdown == 0) {
				countdownStr = " 10''";
			} else {
				countdownStr = " " + countdown + "''";
			}
			Drawable drawable = context.getResources().getDrawable(com.obdario.R.drawable.ms_private_delete_icon);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			holder.destroyMessageText.setCompoundDrawables(drawable, null, null, null);
			holder.destroyMessageText.setText("按住查看" + countdownStr);
		}
		if (chatMessage.getState() == 6) {
			Drawable drawable = context.getResources().getDrawable(com.obdario.R.drawable.ms_private_img_icon);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

			holder.destroyMessageText.setCompoundDrawables(drawable, null, null, null);
			holder.destroyMessageText.setText("已销毁");
			// The list index is stored as the tag so the delete long-press handler can locate the
			// destroyed message.
			holder.destroyMessageText.setTag(Integer.valueOf(index));
			holder.destroyMessageText.setOnLongClickListener(deleteLongClickListener);
		}

		// The unread marker stays visible until the message's ack equals 1.
		holder.showSkipFaceUnread.setVisibility(chatMessage.getAck() == 1 ? View.GONE : View.VISIBLE);
		if (chatMessage.getCommType() == 9) {
			bindMessageTips(holder.tipsLayout, holder.tipsText, holder.tipsIcon, chatMessage);
		}
	}


	private void bindReadStatus(TextView sendStatusText, ChatMessage chatMessage) {
		if (sendStatusText != null && AppUtils.isMessageReadEnabled()) {
			// A dismiss_read value of "1" hides the read label even when read receipts are
			// enabled.
			if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().getDismiss_read())) {
				sendStatusText.setVisibility(View.GONE);
			} else {
				sendStatusText.setVisibility(View.VISIBLE);
				sendStatusText.setBackgroundResource(com.obdario.R.drawable.bg_read);
				sendStatusText.setText("已读");
			}
		}
	}

	private void bindImageMessage(final int position, final MessageViewHolder holder, final ChatMessage chatMessage) {
		holder.statusView.setVisibility(View.GONE);
		holder.statusText.setText("");
		holder.statusIcon.setVisibility(View.GONE);
		holder.stateIcon.setText("");
		holder.aptitudeDetail.setText("");
		holder.readText.setText("");
		holder.sendingProgress.setVisibility(View.GONE);
		holder.sendingProgress.clearAnimation();

		holder.imageView.setVisibility(View.VISIBLE);
		// Reset to WRAP_CONTENT on every bind, because a recycled holder may still carry the fixed
		// imageSize from a previous image_type 1 or 2 message.
		holder.imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		holder.imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Branch order matters. image_type 1 and 2 get a fixed square size. Otherwise an http(s)
		// body loads directly, then a local file name, and finally the body is treated as a server
		// image key.
		if (chatMessage.getUserExt() != null && 1 == chatMessage.getUserExt().getImage_type()) {
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).topMargin = DensityUtils.dp2px(ApplicationBase.instance, 6.0F);
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).leftMargin = (int) context.getResources().getDimension(com.obdario.R.dimen.chat_item_message_read_margin);
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 8.0F);
			ImageLoader2.getInstance().displayImage(context, chatMessage.getBody(), holder.imageView, imageCorner);
			holder.imageView.getLayoutParams().width = this.imageSize;
			holder.imageView.getLayoutParams().height = this.imageSize;
		} else if (chatMessage.getUserExt() != null && 2 == chatMessage.getUserExt().getImage_type()) {
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).leftMargin = (int) context.getResources().getDimension(com.obdario.R.dimen.chat_item_message_read_margin);
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).topMargin = DensityUtils.dp2px(ApplicationBase.instance, 6.0F);
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 8.0F);
			ImageLoader2.getInstance().displayImage(context, chatMessage.getBody(), holder.imageView, imageCorner);
			holder.imageView.getLayoutParams().width = this.imageSize;
			holder.imageView.getLayoutParams().height = this.imageSize;
		} else if (!TextUtils.isEmpty(chatMessage.getBody()) && (chatMessage.getBody().startsWith("http://") || chatMessage.getBody().startsWith("https://"))) {
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).leftMargin = (int) context.getResources().getDimension(com.obdario.R.dimen.chat_item_message_read_margin);
			ImageLoader2.getInstance().displayImage(context, chatMessage.getBody(), holder.imageView, imageCorner);

		} else if (!StringUtils2.isBlank(chatMessage.getLocalFileName())) {
			if (chatMessage.getLocalFileName().startsWith("http://") || chatMessage.getLocalFileName().startsWith("https://")) {
				ImageLoader2.getInstance().displayImage(context, chatMessage.getLocalFileName(), holder.imageView, imageCorner);

			} else {
				Uri uri = Uri.parse(chatMessage.getLocalFileName());
				// Local images are cached under the resolved path, with no prefix. Server images
				// use the "right:" prefix. Every key added to the cache is also recorded in
				// avatarKeys.
				final String key = CommonUtils.resolveMediaPath("file:/" + uri.toString(), chatMessage.getBody(), "1");
				if (memoryCache.get(key) != null) {
					Bitmap result = memoryCache.get(key);
					holder.imageView.setImageBitmap(result);
				} else {
					ImageLoader2.getInstance().loadBitmap(key, new ImageLoadListener<Bitmap>() {
						@Override
						public void onLoadingComplete(String s, @NonNull Bitmap loadedImage, View view) {
							loadedImage = createBubbleBitmap(loadedImage, 2, false, false);
							holder.imageView.setImageBitmap(loadedImage);
							memoryCache.put(key, loadedImage);
							avatarKeys.add(key);
						}

						@Override
						public void onLoadingFailed(String imageUri, View injectingView) {
							// Handle error
							holder.imageView.setImageBitmap(createBubbleBitmap(placeholderBitmap, 2, false, false));
						}
					});
				}
			}


		} else if (StringUtil.isNotEmpty(chatMessage.getBody())) {
			final String key = ServerConfig.buildImageUrl(chatMessage.getBody(), "1");
			// A cache hit skips the loader entirely, so the cached bitmap must already be the
			// bubble-shaped version.
			if (memoryCache.get("right:" + key) != null) {
				Bitmap result = memoryCache.get("right:" + key);
				holder.imageView.setImageBitmap(result);
			} else {
				ImageLoader.getInstance().loadImage(key, imageOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// The last row gets an empty image while loading instead of the
						// placeholder bubble.
						if (position == getCount() - 1) {
							holder.imageView.setImageResource(0);
						} else {
							holder.imageView.setImageBitmap(createBubbleBitmap(placeholderBitmap, 2, false, false));
						}

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Handle error
						holder.imageView.setImageBitmap(createBubbleBitmap(placeholderBitmap, 2, false, false));
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							// 追加边缘装饰效果，即气泡背景
							Bitmap bitmap = createBubbleBitmap(loadedImage, 2, false, false);
							holder.imageView.setImageBitmap(bitmap);
							memoryCache.put("right:" + key, bitmap);
							avatarKeys.add("right:" + key);
						} else {
							holder.imageView.setImageBitmap(createBubbleBitmap(placeholderBitmap, 2, false, false));
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
		}

		// States 0 and 1 are sending, 2 is delivered and 4 offers a resend. Any other state only
		// hides the progress image.
		if (chatMessage.getState() == 0 || chatMessage.getState() == 1) {
			startWaitAnimation(holder.imageSendingProgress, chatMessage);
		} else if (chatMessage.getState() == 2) {
			holder.imageSendingProgress.setVisibility(View.GONE);
			holder.imageSendingProgress.clearAnimation();
			holder.stateText.setBackgroundResource(com.obdario.R.drawable.ms_ltq_sd);
			holder.stateText.setText("送达");
		} else if (chatMessage.getState() == 4) {
			holder.imageSendingProgress.setVisibility(View.GONE);
			holder.imageSendingProgress.clearAnimation();
			holder.stateText.setVisibility(View.VISIBLE);
			holder.stateText.setBackgroundResource(com.obdario.R.drawable.ms_ltq_cf);
			holder.stateText.setText("重发");
		} else {
			holder.imageSendingProgress.setVisibility(View.GONE);
			holder.imageSendingProgress.clearAnimation();
		}

	}

	/**
	 * 语音翻译展示
	 *
	 * @param message
	 * @param holder
	 * @param isFromService
	 */
	private void bindSoundTranslate(ChatMessage message, final MessageViewHolder holder, boolean isFromService) {
		//仅在记录的消息上显示翻译提示
		if (!isFromService) {


			// The translate tip shows only on the one message whose id matches the stored id.
			// getMsgID() must not be null here.
			String soundMsgId = PreferenceHelper.getInstance().getString("common_KEY_SOUND_TRANSLATE_TIPS_MSGID", "");
			if (ApplicationBase.getAfterBean().getSound_translate_conf() != null &&
					StringUtil.isNotEmpty(ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_tips())
					&& StringUtil.isNotEmpty(soundMsgId)
					&& message.getMsgID().equals(soundMsgId)) {
				holder.soundTipsTv.setVisibility(View.VISIBLE);
				holder.soundTipsTv.setText(ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_tips());
				holder.soundContentLayout.setPadding(0, 0, 0, 0);
			}

		}
		if (message.isTranslate()) {
			holder.translationLayout.setVisibility(View.VISIBLE);
			holder.translationLayout.setTag(null);
			holder.translationLayout.setOnLongClickListener(null);
			// The layout holds at most one SoundTranslateView. It is created on first use, reused
			// on later binds, and removed when the layout is hidden.
			if (holder.translationLayout.getChildCount() == 0) {
				SoundTranslateView soundTranslateView = new SoundTranslateView(holder.translationLayout.getContext());
				holder.translationLayout.addView(soundTranslateView);
				soundTranslateView.showVoiceState(true,isFromService);
			} else {
				View childView = holder.translationLayout.getChildAt(0);
				if (childView instanceof SoundTranslateView) {
					SoundTranslateView soundTranslateView = (SoundTranslateView) childView;
					soundTranslateView.showVoiceState(true,isFromService);
				}
			}
		} else if (StringUtil.isNotEmpty(message.getSoundTranslateContent())) {
			holder.translationLayout.setVisibility(View.VISIBLE);
			// The message is set as the tag only when translated content exists, because the
			// bubble long-click handler reads it from there. The other branches clear both the tag
			// and the listener.
			holder.translationLayout.setTag(message);
			holder.translationLayout.setOnLongClickListener(bubbleLongClickListener);
			if (holder.translationLayout.getChildCount() == 0) {
				SoundTranslateView soundTranslateView = new SoundTranslateView(holder.translationLayout.getContext());
				holder.translationLayout.addView(soundTranslateView);
				soundTranslateView.showTranslation(message.getSoundTranslateContent(),true,isFromService);
			}else{
				View childView = holder.translationLayout.getChildAt(0);
				if (childView instanceof SoundTranslateView) {
					SoundTranslateView soundTranslateView = (SoundTranslateView) childView;
					soundTranslateView.showTranslation(message.getSoundTranslateContent(),true,isFromService);
				}
			}
		} else {
			holder.translationLayout.setVisibility(View.GONE);
			holder.translationLayout.setTag(null);
			holder.translationLayout.setOnLongClickListener(null);
			if (holder.translationLayout.getChildCount() > 0) {
				holder.translationLayout.removeAllViews();
			}
		}
		// The drag listener is attached only while the translation is visible, and cleared
		// otherwise so a recycled row does not move a hidden layout.
		if (holder.translationLayout.getVisibility() == View.VISIBLE) {
			holder.translationView.setListener(y -> {
				int xibliveHeight = DisplayUtils.dp2px(ApplicationBase.instance, 95);
				int footerHeight = DisplayUtils.dp2px(ApplicationBase.instance, 15);
				// When the bottom tips are showing, a taller travel range is used and the footer
				// offset drops to zero.
				if (holder.bottomTipsLayout.getVisibility() == View.VISIBLE) {
					xibliveHeight = DisplayUtils.dp2px(ApplicationBase.instance, 130);
					footerHeight = 0;
				}
				// The whole expression is cast to int before it is stored as a float, so the
				// offset is always a whole pixel and the equality check below can skip redundant
				// setTranslationY calls. For example, with y = 0.5, a 190 px height and a 30 px
				// footer, the offset is -(0.5 * 190 / 2 + 30) = -77.5, which is truncated to -77.
				// At y = 1 only the footer offset remains.
				float margin = (int) -((1.0F - y) * xibliveHeight / 2.0F + footerHeight);
				if (margin == holder.translationLayout.getTranslationY()) {
					return;
				}
				holder.translationLayout.setTranslationY(margin);
			});
		} else {
			holder.translationView.setListener(null);
		}
	}

}
