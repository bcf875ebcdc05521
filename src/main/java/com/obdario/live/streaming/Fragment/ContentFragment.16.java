package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.R;
import com.obdario.advert.manager.AdLiveManager;
import com.obdario.callback.listener.DialogCloseListener;
import com.obdario.callback.listener.LiveRoomListener;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.log.ChatLogReporter;
import com.obdario.common.GsonHolder;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastManager;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.im.constants.BroadcastActions;
import com.obdario.im.sender.ActivityReporter;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.ViewAnimUtils;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.tools.SharePreferenceHelp;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener,
		DialogCloseListener, CallbackCountDownTimer.TickListener, LiveRoomListener,
		RedShowCountDownView.CountDownListener, AdLiveManager.AdLiveCallback {

	public boolean isAnchorRoom;
	// Ad view references
	private ImageView adLeftImageView, adLeftImage, adBottomImage;
	private LiveAsViewContainer adLeftContainer2, adLeftContainer3, adLeftContainer23;
	private LiveAsViewContainer adRightContainer4, adRightContainer5;
	private LiveAsViewContainer adTopContainer4, adTopContainer5;
	private View adRootView = null;
	/**
	 * Top slots start hidden until an entity with an image is bound.
	 */
	private int adTopVisibility4 = View.GONE;
	private int adTopVisibility5 = View.GONE;
	private DisplayImageOptions defaultImageOptions = null;
	private DisplayImageOptions avatarImageOptions = null;
	private DisplayImageOptions adImageOptions = null;
	/**
	 * Gift count per click, sent as giftNum; it is parsed to an int in sendGiftMessage.
	 */
	public String multiClickNum = "1";
	private String toUserId;
	private int adClickType;

	private ImageView coverImageView, liveGiftIcon;
	private TextView liveTitleView;

	private RelativeLayout liveTopLayout;
	private FrameLayout liveContainerLayout;
	private LinearLayout liveBottomLayout;
	/**
	 * Compared against "pking" when ads are rebound.
	 */
	private String liveStatus = "liveing";
	private String anchorUserId = "";

	Micinguser micingUser;

	public int totalMultiGiftNum = 0;//Total number of gifts
	private Gift multiGift = null;

	public LiveRoomInfo liveRoomInfo;
	private String autoScrollEnabled = "", chatSendExtra = "";

	private String chatRoomId;

	/**
	 * Get the cursor position
	 */
	private int getCursorPosition(EditText editText) {
		return editText.getSelectionStart();
	}

	private CastleGiftFrameLayout castleGiftLayout;//Castle gift button

	private RedShowCountDownView redShowCountDownView;

	private void sendLiveGift(int type, Gift gift) {

		// An empty anchorUserId (its initial value) drops the gift before any message or
		// animation.
		if (gift == null || StringUtils2.isEmpty(anchorUserId)) {
			return;
		}

		// Only a type 0 multi gift ("1") is remembered for repeat sends. Progress is set to 100
		// only while GiftFragment is not showing.
		if (type == 0 && gift != null && StringUtils2.isNotEmpty(gift.getMulti())) {
			if ("1".equals(gift.getMulti())) {
				multiGift = gift;
				if (!GiftFragment.isShowing) {
					updateGiftProgress(100);
				}
			}
		}

		LogUtils.log("ContentFragment", "直播送礼物", "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);

		LiveGift liveGift = new LiveGift();
		liveGift.setId(gift.getId());
		liveGift.setImage(gift.getImage());
		liveGift.setGiftSenderAvatar(ApplicationBase.getLoginUser().getAvatar());
		liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
		liveGift.setGiftCount("" + totalMultiGiftNum);
		liveGift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
		liveGift.setName(gift.getName());
		liveGift.setMulti(gift.getMulti());
		liveGift.setAnim_type(gift.getAnim_type());
		liveGift.setGiftNum(multiClickNum);
		// The receiver is the anchor in an anchor room; otherwise it is the user on the mic.
		liveGift.setGiftReceiverId(isAnchorRoom ? anchorUserId : micingUser.getUserid());
		liveGift.setGiftReceiver(isAnchorRoom ? (null != liveRoomInfo &&
				!StringUtils2.isEmpty(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") :
				micingUser.getNickname());

		gift.setDesc(isAnchorRoom ? (null != liveRoomInfo &&
				!StringUtils2.isEmpty(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") :
				micingUser.getNickname());
		// gift.setDesc above must run first, because sendGiftMessage copies the description into
		// the message as the receiver name. The caller's Gift object is changed by this.
		sendGiftMessage(gift);

		// Broadcast the gift animation notification
		broadcastGiftAnimation(liveGift);

	}

	private void playPulseAnim(TextView tvContent) {
		if (tvContent != null) {
			ViewAnimUtils.createPulseAnim(tvContent, 1.8F).start();
		}
	}

	public void sendGiftMessage(Gift gift) {
		try {
			String senderId = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
					.getStringValue("userid");
			if (StringUtils2.isNotEmpty(anchorUserId)) {
				if (anchorUserId.equals("8000")) {
					return;
				}
				ChatMessage message = new ChatMessage();
				String giftStr = GsonHolder.gson.toJson(gift);
				JSONObject object = new JSONObject();
				object.put("gift", new JSONObject(giftStr));
				// The id is placed into JSON text. If it fails to parse, the JSONException catch
				// below ends the method with nothing sent and no toast.
				JSONArray jsonArray = new JSONArray(
						"[" + (isAnchorRoom ? anchorUserId : micingUser
								.getUserid()) + "]");
				object.put("Forward", jsonArray);
				object.put("giftNum", StringUtils2.toInt(multiClickNum));
				object.put("Type", "");
				message.setBody(object.toString());
				message.setCreateTime((new Date()).getTime());
				// Unique per sender per millisecond, e.g. sender "12" at 1000 ms gives "121000".
				message.setMsgID(senderId + System.currentTimeMillis());
				message.setState(2);
				message.setCommType(6);
				message.setFromUserid(senderId);
				message.setToUserid(toUserId);
				message.setMsgSendType("send");
				message.setShowName(ApplicationBase.getUserInfo().getNickname());
				message.setLocalFileName("played");
				message.setFileLength(totalMultiGiftNum);

				// The log is reported before the send. An empty toUserId only shows a failure
				// toast.
				if (!StringUtils2.isEmpty(toUserId)) {
					// Log
					PropertysBean propertysBean = buildPropertysBean();
					String logMessage = ChatLogReporter.buildLogContent(message, chatSendExtra,
							autoScrollEnabled, null, null, null, propertysBean);
					ChatLogReporter.report("gift", logMessage, ""
							+ chatRoomId);

					message.setGiftReceiver(gift.getDesc());
					// Send gift
					ActivityReporter.send(message);
				} else {
					ToastManager.getInstance().showToast(getActivity(), "送礼失败");
				}

			}
		} catch (NumberFormatException e) {
		} catch (JSONException e) {
		}

	}

	public void broadcastGiftAnimation(LiveGift liveGift) {
		// The extra key must match the one the animation receiver reads. It is sent through the
		// application context, so it does not depend on getActivity().
		Intent giftAnimationIntent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
		giftAnimationIntent.putExtra(
				"live_gift_for_animation", liveGift);
		ApplicationBase.appContext.sendBroadcast(giftAnimationIntent);
	}

	/**
	 * Show live tips dialog
	 *
	 * @param type    Dialog type
	 * @param title   Title
	 * @param content Content
	 * @param sureMsg Confirm button text
	 * @param cancel  Cancel button text
	 */
	private void showLiveTipsDialog(final int type, String title, String content,
									String sureMsg, String cancel) {
		LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setCancelText(cancel);
		dialog.setSureText(sureMsg);
		dialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
			@Override
			public void cancel() {

			}

			@Override
			public void onConfirm(String message) {
				// Only the type 0 confirm acts. adClickType is set before the request; cancel does
				// nothing.
				if (type == 0) {
					adClickType = 2;
					requestAsync(toUserId, "1");
				}
			}
		});
		dialog.show(getActivity().getSupportFragmentManager()
				.beginTransaction(), "LiveTipsFragmentDialog");
	}

	/**
	 * Shares one entity across every slot it touches. With from 0, position is overwritten per
	 * slot and ends as "5". act_img is passed through buildThumbnailUrl once per bound slot, so
	 * slots 4 and 5 and the bottom image get the already-rebuilt value. adRootView must be set
	 * before any lookup here.
	 */
	private void bindAdViews(AdLiveEntity adLiveEntity, int from) {
		// Side slot size; the top slots use the smaller navigation0Size.
		int navigation1Size = DensityUtils.dip2px(getActivity(), 50.0F);
		int navigation0Size = DensityUtils.dip2px(getActivity(), 38.0F);

		if (from == 0 && null != adLiveEntity) {
			if (null == adLeftImageView) {
				adLeftImageView = (ImageView) adRootView
						.findViewById(R.id.iv_ad_live_left1);
			}
			if (null != adLeftImageView) {
				if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
					adLeftImageView.setOnClickListener(this);
					adLeftImageView.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(adLiveEntity.act_img, adLeftImageView, adImageOptions);
				} else {
					adLeftImageView.setVisibility(View.GONE);
				}
			}
		}

		if (from == 0 || from == 23 || from == 2 || from == 3) {
			// Slot 23 takes the place of slots 2 and 3
			if (from == 0 || from == 23) {
				if (null != adLiveEntity) {
					adLiveEntity.position = "23";
					if (null == adLeftContainer23) {
						adLeftContainer23 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_left23);
					}
					if (null != adLeftContainer23) {
						adLiveEntity.act_img = buildThumbnailUrl(adLiveEntity.act_img, adLiveEntity.act_url);
						if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
							adLeftContainer23.setItemSize(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							adLeftContainer23.setVisibility(View.VISIBLE);
							adLeftContainer23.bindCallback(messageListener, 208, adLiveEntity);
							adLeftContainer23.display(adLiveEntity);
						} else {
							adLeftContainer23.setVisibility(View.GONE);
						}
					}
				}
			} else {
				// Reached only when from is exactly 2 or 3. A full bind (from 0) takes the slot 23
				// branch above, so slots 2 and 3 are never filled by it.
				if (from == 0 || from == 2) {
					if (null == adLeftContainer2) {
						adLeftContainer2 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_left2);
					}
					if (null != adLiveEntity) {
						adLiveEntity.position = "2";

						if (null != adLeftContainer2) {
							adLiveEntity.act_img = buildThumbnailUrl(adLiveEntity.act_img, adLiveEntity.act_url);
							if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
								adLeftContainer2.setItemSize(navigation1Size, navigation1Size);
								adLeftContainer2.setVisibility(View.VISIBLE);
								adLeftContainer2.bindCallback(messageListener, 206, adLiveEntity);
								adLeftContainer2.display(adLiveEntity);
							} else {
								// Slot 2 uses INVISIBLE, so it keeps its layout space when empty;
								// the other slots collapse with GONE.
								adLeftContainer2.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
				if (from == 0 || from == 3) {
					if (null != adLiveEntity) {
						adLiveEntity.position = "3";
						if (null == adLeftContainer3) {
							adLeftContainer3 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_left3);
						}
						if (null != adLeftContainer3) {
							adLiveEntity.act_img = buildThumbnailUrl(adLiveEntity.act_img, adLiveEntity.act_url);
							if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
								adLeftContainer3.setItemSize(navigation1Size, navigation1Size);
								adLeftContainer3.setVisibility(View.VISIBLE);
								adLeftContainer3.bindCallback(messageListener, 207, adLiveEntity);
								adLeftContainer3.display(adLiveEntity);
							} else {
								adLeftContainer3.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}

		if (from == 0 || from == 4) {
			if (null != adLiveEntity) {
				adLiveEntity.position = "4";
				if (null == adRightContainer4) {
					adRightContainer4 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_right4);
				}
				if (null == adTopContainer4) {
					adTopContainer4 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_top4);
				}
				if (null != adRightContainer4) {
					adLiveEntity.act_img = buildThumbnailUrl(adLiveEntity.act_img, adLiveEntity.act_url);
					if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
						adRightContainer4.setItemSize(navigation1Size, navigation1Size);
						adRightContainer4.setVisibility(View.VISIBLE);
						// The right and top containers of a slot share one callback code, so
						// clicks on either report the same slot.
						adRightContainer4.bindCallback(messageListener, 209, adLiveEntity);
						adRightContainer4.display(adLiveEntity);
						// The top visibility is recorded in a field as well as applied to the
						// view, and it is read before saveVisibilityStates runs.
						adTopVisibility4 = View.VISIBLE;
						adTopContainer4.setItemSize(navigation0Size, navigation0Size);
						adTopContainer4.setVisibility(View.VISIBLE);
						adTopContainer4.bindCallback(messageListener, 209, adLiveEntity);
						adTopContainer4.display(adLiveEntity);
					} else {
						adRightContainer4.setVisibility(View.GONE);
						adTopVisibility4 = View.GONE;
						adTopContainer4.setVisibility(View.GONE);
					}
				}
			}
		}

		if (from == 0 || from == 5) {
			if (null != adLiveEntity) {
				adLiveEntity.position = "5";
				if (null == adRightContainer5) {
					adRightContainer5 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_right5);
				}
				if (null == adTopContainer5) {
					adTopContainer5 = (LiveAsViewContainer) adRootView.findViewById(R.id.ll_live_ad_top5);
				}
				if (null != adRightContainer5) {
					adLiveEntity.act_img = buildThumbnailUrl(adLiveEntity.act_img, adLiveEntity.act_url);
					if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
						adRightContainer5.setItemSize(navigation1Size, navigation1Size);
						adRightContainer5.setVisibility(View.VISIBLE);
						adRightContainer5.bindCallback(messageListener, 210, adLiveEntity);
						adRightContainer5.display(adLiveEntity);
						adTopVisibility5 = View.VISIBLE;
						adTopContainer5.setItemSize(navigation0Size, navigation0Size);
						adTopContainer5.setVisibility(View.VISIBLE);
						adTopContainer5.bindCallback(messageListener, 210, adLiveEntity);
						adTopContainer5.display(adLiveEntity);
					} else {
						adRightContainer5.setVisibility(View.GONE);
						adTopVisibility5 = View.GONE;
						adTopContainer5.setVisibility(View.GONE);
					}
				}
			}
		}

		if (from == 0 || from == 6) {
			if (null != adLiveEntity && null != adBottomImage) {
				if (StringUtils2.isNotEmpty(adLiveEntity.act_img)) {
					adBottomImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(adLiveEntity.act_img, adBottomImage, adImageOptions);
				} else {
					adBottomImage.setVisibility(View.GONE);
				}
			}
		}

		// Runs once, after every requested slot has been updated.
		saveVisibilityStates();

		// While the status is "pking", frame 1 is shown again after each rebind.
		if ("pking".equals(liveStatus)) {
			setFrameVisibility(1, true);
		}
	}

	private void onAdClick(AdLiveEntity adLiveEntity) {
		if (null != adLiveEntity) {
			handleUrl(adLiveEntity.act_url);
		}
	}
}
