package com.obdario.chatroom.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.data.db.cache.ChatHistoryDao;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.cache.ChatCacheManager;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.emoji.EmojiSpanUtil;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.me.asynctask.UserInfoAsyncTask;
import com.obdario.me.model.result.UserInfoResult;
import com.obdario.messaging.callback.AsyncTaskCallback;
import com.obdario.messaging.callback.ChatEventCallback;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView, View.OnClickListener,AbsListView.OnScrollListener,
		ChatEventListener,FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener,ExpressPanelFragment.ExpressPanelListener,
		ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.OnHeightChangedListener, AsyncTaskCallback,
		EmojiFragment.OnEmojiSelectedListener,EmojiFragment.OnEmojiBackspaceListener,EmojiFragment.OnEmojiPanelListener,EmojiFragment.OnEmojiPackListener,EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftPanelListener{

	private DisplayImageOptions avatarOptions2 = null;

	private ChatMessage currentMessage = null;

	private DisplayImageOptions avatarOptions3 ;
	private ChatMessageAdapter chatAdapter;
	public SendBean sendBean;
	private boolean isFamilyChat;
	public String roomId = null;
	private ImageView emojiButtonView;
	private XListView messageListView;
	private TextView titleTextView;
	private ChatBottomInputView bottomInputView;
	private VideoChatGiftAnimView giftAnimView;
	private TextView hintView2;
	private boolean hasMoreMessages = false;
	private long lastCreateTime = 0L;
	private Gson gson = new Gson();
	private int pageSize = 10;
	private ImageView attachmentIcon;
	public EditText inputEditText;
	private AirDropSuspendView airDropSuspendView;
	private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
	private EnterFrameLayout enterFrameLayout;
	private Handler	handler = new Handler();
	private ChatMessage atMeMessage;

	private FrameLayout giftContainer;
	private FrameLayout animLayer;
	private View headerView;
	private HorizontalGlideView glideView;
	private KeyboardHeightWatcher keyboardHeightWatcher;
	public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
	public int roomType;
	private int giftShowCount = 0;
	private int danmakuShowCount = 0;


	@Override
	public void onExpressionClick(int grpos, final ExpressionImageInfo express) {
		if(express == null){
			return;
		}

        // "DE" 开头的表情表示删除键
        if (express.faceId.startsWith("DE")) {
            FaceUtil.deleteFace(inputEditText, true,
					null);
            return;
        }


		String name = FaceUtil.getFaceText(express.faceId);


		// Group 1 faces from the internal emoji list are inserted as an image span. All other
		// faces are inserted as plain text at the cursor.
		if (grpos == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(express.faceId)) {
			SpannableString spannableString = EmojiSpanUtil.getEmojiSpan(this, FaceUtil.getFaceResource(express.faceId, FaceUtil.FaceType.WXFace), name);
			inputEditText.getText().insert(inputEditText.getSelectionStart(), spannableString);
		} else {
			inputEditText.getText().insert(inputEditText.getSelectionStart(), name);
		}

	}



	@Override
	public void onReceiveMessage(ChatMessage message) {
		super.onReceiveMessage(message);
		String userid = message.getFromUserid();
		// Only room-chat senders are handled. The sender id is split on "_": for "roomchat_12_34",
		// segment 1 ("12") must equal this room's room_id, and segment 2 ("34") is used later as
		// the gift sender id.
		if(StringUtils2.isEmpty(userid)||!userid.contains("roomchat")){
			return;
		}
		String[] idStrings = userid.split("_");
		if(!StringUtils2.nullToEmpty(sendBean.init.room_id).equals(idStrings[1])){
			return;
		}
		removeHeaderView();
        // Text (0), image (1), gift (6), long text (7) and tip (8) messages go into the list.
        // Voice (2) goes through uploadAndSend instead.
        if(message.getCommType() == 0 || message.getCommType() == 1 || message.getCommType() == 6 || message.getCommType() == 7 || message.getCommType() == 8){
			try {
				if(StringUtils2.isNotEmpty(message.getShowName())){
					message.setShowName(message.getShowName().replace("\n",""));
				}
			}catch (Exception e){}
			currentMessage = message;
			chatAdapter.getMessages().add(message);
			notifyMessagesChanged();
			showTopMessage(message);
			// The at-me broadcast is sent only while FamilyAtMeActivity is active, the message is
			// addressed to the current user, and isatme is "1".
			if(FamilyAtMeActivity.isActive){
				if(StringUtils2.isNotEmpty(message.getToUserid())&&StringUtils2.nullToEmpty(message.getToUserid()).equals(ApplicationBase.getUserInfo().getUserid())){
					if(StringUtils2.isNotEmpty(message.getIsatme())&&"1".equals(message.getIsatme())){
						Intent intent = new Intent(BroadcastActions.ACTION_AT_ME_MESSAGE);
						intent.putExtra("chatMessage",message);
						sendBroadcast(intent);
					}
				}
			}

			if(message.getCommType() == 7){
				enqueueDisplay(message);
				if(ChatMessageUtils.isAirDropMessage(message)){
					AirDropEntity airDrop=(AirDropEntity) message.getUserExt().getAirDrop();
					airDrop.setCall_avatar(message.getUserExt().avatar);
					airDrop.setCall_nickname(message.getShowName());
					// Status "2" means the airdrop is shown as already played and clickable.
					if("2".equals(airDrop.getStatus())){
						airDrop.setPlayed(true);
						airDrop.setClickable(true);
						showAirDropGift(airDrop,false,false);
					}
					addAirDrop(airDrop);
					// The suspend view switches to status 1 only when this airdrop is first in the
					// list after addAirDrop and its status is "1".
					if(CollectionUtils.isNotEmpty(airDropList)
							&& airDrop == airDropList.get(0)
							&& "1".equals(airDrop.getStatus())){
						airDropSuspendView.setStatus(1);
					}
				}
				// The second argument marks whether roomType is 1.
				ChatCacheManager.getInstance().cacheMessage(false,this.roomType == 1,message);
			}
        }else if(message.getCommType() == 2){
			uploadAndSend(message);
		}

		// A zero or negative time leaves lastCreateTime unchanged.
		if (message.getCreateTime() > 0) {
			lastCreateTime = message.getCreateTime();
		}
		loadMoreOnScroll();

		//礼物

		if(message.getCommType() == 6){
			try {
				JSONObject jsonObject = new JSONObject(message.getBody());

				Gift gift = GiftDao.parseGift(jsonObject.getJSONObject("gift").toString());
				String avatar = "";
				String giftNum = "";
				String forwardStr = jsonObject.getJSONArray("Forward").toString();
				String strToRoomId = "";

				JSONArray forwardArray = new JSONArray(forwardStr);
				if(forwardArray.length() > 0){
					strToRoomId = forwardArray.getString(0);
					// Only a gift to a single receiver triggers a lookup, and only when that
					// receiver is not yet in membersById.
					if(forwardArray.length() == 1){
						if (!memberCache.membersById.containsKey(strToRoomId)){
							//从后台获取该用户的相关信息
							requestNearbyUsers(strToRoomId);
						}
					}
				}

				if(jsonObject.has("avatar")){
					avatar = jsonObject.getString("avatar");
				}
				final LiveGift liveGift = new LiveGift();
				liveGift.setPrice(gift.getPrice());
				liveGift.setId(gift.getId());
				liveGift.setGiftSenderAvatar(avatar);
				liveGift.setImage(gift.getImage());
				String nickName = "";
				if(!StringUtils2.isEmpty(message.getShowName())){
					nickName = message.getShowName();
				}
				liveGift.setGiftSender(nickName);
				// The gift count travels in the message's file-length field.
				liveGift.setGiftCount(String.valueOf(message.getFileLength()));
				// A sender id without a third "_" segment ends gift handling here. The message
				// itself was already added to the list above.
				if(idStrings.length <= 2) return;
				liveGift.setGiftSenderId(idStrings[2]);
				liveGift.setName(gift.getName());
				liveGift.setMulti(gift.getMulti());
				liveGift.setAnim_type(gift.getAnim_type());
				if(ChatMessageUtils.isBlindBoxGift(gift)){
					liveGift.setFromBlindBox(true);
				}
				liveGift.setGiftReceiverId(strToRoomId);
				fillGiftReceiver2(liveGift);

				if(jsonObject.has("giftNum")){
					giftNum = jsonObject.getString("giftNum");
				}else{
					giftNum = "1";
				}

				if(jsonObject.has("version")){
					liveGift.setVersion(jsonObject.getString("version"));
				}

				// A gift without "giftNum" is always queued. A gift with "giftNum" is queued only
				// when it has no animation type ("0" or empty) and multi is "1".
				if(!jsonObject.has("giftNum")){
					queueGift(liveGift);
				}else{
					if((StringUtils2.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && !StringUtils2.isEmpty(liveGift.getMulti()) && "1".equals(liveGift.getMulti())){
						liveGift.setGiftNum(giftNum);
						queueGift(liveGift);
					}
				}

				// userInfoById is keyed by the JSON text of the whole Forward array (for example
				// ["34"]), not by one user id. The async branch below stores under the same key.
				if(memberCache != null && CollectionUtils.isNotEmpty(memberCache.userInfoById) && memberCache.userInfoById.containsKey(forwardStr)){
					MsUserInfoBean userInfo = (UserInfo) memberCache.userInfoById.get(forwardStr);
					liveGift.setGiftReceiverAvatar(userInfo.getAvatar());
					liveGift.setGiftReceiver(userInfo.getNickname());
					userInfo.setUserid(forwardStr);
				}

				// The receiver's info is fetched from the server only for these anim types when
				// neither an avatar nor a nickname is known. On success the info is cached and the
				// gift is displayed with giftNum; on failure nothing is shown.
				if(isRestrictedRoomType(gift.getAnim_type())
						&& StringUtil.isEmpty(liveGift.getGiftReceiverAvatar()) && StringUtil.isEmpty(liveGift.getGiftReceiver())){
					final String giftNum1 = giftNum;
					new UserInfoAsyncTask(liveGift.getGiftReceiverId(), new AsyncCallback<UserInfoResult>() {
						@Override
						public void dobeforeAscTask() {

						}

						@Override
						public void onSuccess(UserInfoResult result) {
							if(result.data != null){
								if(liveGift != null){
									MsUserInfoBean userInfo = new UserInfo();
									userInfo.setUserid(forwardStr);
									userInfo.setNickname(result.data.getNickname());
									userInfo.setAvatar(result.data.getAvatar());
									ChatRoomMemberCache memberCache1 = memberCache;
									if(memberCache1!=null){
										HashMap userInfoMap = memberCache1.userInfoById;
										if(userInfoMap!=null){
											userInfoMap.put(forwardStr, userInfo);
										}
									}

									liveGift.setGiftReceiverAvatar(result.data.getAvatar());
									liveGift.setGiftReceiver(result.data.getNickname());
									liveGift.setGiftNum(giftNum1);
									ensureGiftAnimView();
									if(giftAnimView != null){
										enqueueDisplay(liveGift);
									}

								}
							}
						}

						@Override
						public void onFailure(ErrorItem errorResult) {

						}
					}).start(new String[0]);
				}else {
					if(!StringUtils2.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())){
						liveGift.setGiftNum(giftNum);
						ensureGiftAnimView();
						enqueueDisplay(liveGift);
					}
				}

				//发送收礼事件
				if(FamilyAtMeActivity.isActive && CommonUtils.hasItems(forwardArray)){
					GiftReceiveBean.DataBean giftBean = new GiftReceiveBean.DataBean();
					giftBean.setGift(gift);
					giftBean.setAvatar(avatar);
					giftBean.setGift_num(giftNum);
					giftBean.setNickname(liveGift.getGiftSender());
					giftBean.setUserid(liveGift.getGiftSenderId());
					// createTime is read as milliseconds and shown as "MM-dd HH:mm".
					giftBean.setDateline(new SimpleDateFormat("MM-dd HH:mm").format(new Date(message.getCreateTime())));
					giftBean.setDesc(liveGift.getName() + "x" + giftNum);

					// Coins equal count times price; for example, giftNum "3" and price "10" give
					// "30".
					giftBean.setGoldcoin(String.valueOf(StringUtils2.parseInt(giftNum) * StringUtils2.parseInt(liveGift.getPrice())));
					EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0096", giftBean));
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Nothing happens without a "data" field. The dialog cannot be cancelled, so it closes only
	 * through its button, and the button always finishes the activity.
	 */
	private void showDialogButton(JSONObject jsonObject, final boolean sendExitInfo) throws JSONException {
		if (jsonObject.has("data")) {
			String data = jsonObject.getString("data");
			DialogButton b = gson.fromJson(data, DialogButton.class);
			if (b != null) {
				ButtonDialogHelper helper = new ButtonDialogHelper();
				helper.setListener(new ActionCallback() {
					@Override
					public void onAction(int callbackCode, Object objValue1) {

					}

					@Override
					public void onActionResult(int callbackCode, Object objValue1, Object objValue2, Object objValue3) {
						// The exit event is sent only if this activity's room is still the
						// manager's current room.
						if (sendExitInfo) {
							String currentRoomId = ChatRoomManager.getInstance().getCurrentRoomIdEncoded();
							if (StringUtil.isNotEmpty(currentRoomId) && currentRoomId.equals(roomId)) {
								EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0088", roomId));
							}

						}
						finish();
					}
				});
				helper.showButton(this,1,"",b);
				Dialog dialog = helper.dialog;
				if (dialog != null){
					dialog.setCancelable(false);
				}
			}
		}
	}

	private void parseMessageList(Gson gson, String responseText) {
		ArrayList<ChatMessage> chatMessages = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(responseText);
			String timeStamp = jsonObject.getString("timestamp");
			int errno = jsonObject.optInt("errno");
			if (!StringUtils2.isEmpty(timeStamp)) {
				// The server "timestamp" field is stored as an int in giftShowCount.
				giftShowCount = Integer.parseInt(timeStamp);
			}
			// Top messages are rebuilt only while danmakuShowCount is 0. The adapter list is
			// cleared first so repeated loads do not pile up entries.
			if (jsonObject.has("messages_top") && danmakuShowCount == 0) {
				JSONArray messages_top = jsonObject.getJSONArray("messages_top");
				glideView.setSendBean(sendBean);
				glideView.getmTopMsgAdapter().getList().clear();
				parseMessageArray(glideView.getmTopMsgAdapter().getList(),messages_top,1);
				if (glideView.getmTopMsgAdapter().getList().size()>0){
					setGlideViewVisibility(View.VISIBLE);
				}
				glideView.getmTopMsgAdapter().refresh();
				glideView.startScroll();
			}

			// hasMoreMessages becomes true only when "messages" is empty and errno is 0. Any
			// non-empty page sets it false.
			JSONArray messageArray = jsonObject.getJSONArray("messages");
			if (messageArray == null || messageArray.length() == 0) {
				if (errno == 0) {
					hasMoreMessages = true;
				} else {
					hasMoreMessages = false;
				}
			} else {
				hasMoreMessages = false;
			}
			parseMessageArray(chatMessages, messageArray, 0);

			// A family room (type 0) and a type 2 room each get a local tip message for the
			// announcement, with a different text prefix.
			if (roomType == 0 && jsonObject.has("family_announce")) {
				String familyAnnounce = jsonObject.getString("family_announce");
				ChatMessage message = new ChatMessage();
				message.setCommType(8);
				message.setRoomID(StringUtils2.isNotEmpty(roomId) ? roomId : "");
				message.setTipContent("announce");
				message.setBody("家族公告更新：" + familyAnnounce);
				chatMessages.add(message);
			} else if (roomType == 2 && jsonObject.has("family_announce")) {
				String familyAnnounce = jsonObject.getString("family_announce");
				ChatMessage message = new ChatMessage();
				message.setCommType(8);
				message.setRoomID(StringUtils2.isNotEmpty(roomId) ? roomId : "");
				message.setTipContent("announce");
				message.setBody("公告更新：" + familyAnnounce);
				chatMessages.add(message);
			}
			JSONObject dataObj = jsonObject.getJSONObject("data");
			JSONArray typeArray = jsonObject.getJSONArray("type");
			// Members are cached only for the type keys that also appear in "data".
			ArrayList<ChatRoomMembers.Type> typeList = gson.fromJson(typeArray.toString(), new TypeToken<ArrayList<ChatRoomMembers.Type>>() {}.getType());
			for (int i = 0; i < typeList.size(); i++) {
				ChatRoomMembers.Type type = typeList.get(i);
				if (dataObj.has(type.key)) {
					ArrayList<ChatRoomMember> list = gson.fromJson(dataObj.getJSONArray(type.key).toString(), new TypeToken<ArrayList<ChatRoomMember>>() {}.getType());
					memberCache.cacheMembers(type.key, list);
				}
			}
			removeHeaderView();

			// New messages are put in front of the list. A set anchor is shifted by the same count
			// so it keeps pointing at the same message; for example, anchor 5 plus 10 new messages
			// gives 15.
			if (chatMessages.size() > 0) {
				if (chatAdapter.anchorPosition != -1) {
					chatAdapter.anchorPosition += chatMessages.size();
				}
				if (danmakuShowCount == 0) {
					ChatCacheManager.getInstance().cacheMessages(roomType == 1,chatMessages);
				}
				chatAdapter.getMessages().addAll(0, chatMessages);
				if (roomType == 0 || ChatRoomManager.getInstance().isMyRoomTypeEnabled(roomType)) {
					ChatMessage lastMessage = null;
					try {
						lastMessage = chatMessages.get(chatMessages.size() - 1);
					}catch (Exception e){}

					if (lastMessage != null && danmakuShowCount == 0) {
						// Only the last parsed message is scaled by 1000, from seconds to
						// milliseconds (1500 becomes 1500000). The other messages keep their raw
						// value.
						lastMessage.setCreateTime(lastMessage.getCreateTime() * 1000);
						currentMessage = lastMessage;
					}
				}
			}
			notifyMessagesChanged();
			// Keeps the rows that were on screen in place after the prepend. When danmakuShowCount
			// is non-zero, the position is one row further down.
			if (danmakuShowCount == 0) {
				messageListView.setSelection(chatMessages.size());
			}else{
				messageListView.setSelection(chatMessages.size()+1);
			}
		} catch (JSONException e) {
			AppLogs.a("Ryan","e:"+e.getLocalizedMessage());
		}
	}
	private RelativeLayout haoqibangBox;
	/**
	 * With no avatar URL, the placeholder drawable is shown instead.
	 */
	public void setHaoqiAvatar(boolean hasHaoqiUser,String avatar) {
		AppLogs.a("Ryan","avatar==="+avatar);
		if (hasHaoqiUser){
			haoqibangBox.setVisibility(View.VISIBLE);
			if (!StringUtils2.isEmpty(avatar)){
				RoundImageView avatarView = (RoundImageView) haoqibangBox.findViewById(R.id.top_haoqi_user);
				ImageLoader.getInstance().displayImage(avatar,avatarView,avatarOptions2);
			}else{
				RoundImageView avatarView = (RoundImageView) haoqibangBox.findViewById(R.id.top_haoqi_user);
				avatarView.setImageResource(R.drawable.waiting_bg);
			}
		}else{
			haoqibangBox.setVisibility(View.GONE);
		}
	}
	/**
	 * Walks the array from last to first, so the output list is in reverse array order. Entries
	 * whose cmd is not "ClientMsg" are skipped.
	 */
	private void parseMessageArray(ArrayList<ChatMessage> chatMessages, JSONArray jsonArray, int type) throws JSONException {
		for (int i = jsonArray.length() - 1; i >= 0; i--) {
			JSONObject jsonObject2 = jsonArray.getJSONObject(i);
			JSONObject msgContent = jsonObject2.getJSONObject("msgcontent");
			String cmd = msgContent.getString("cmd");
			if (!"ClientMsg".equals(cmd)) {
				continue;
			}
			ChatMessage message = new ChatMessage();
			message.setFromUserid(jsonObject2.getString("fromid"));

			message.setMsgID(msgContent.optString("MsgID"));
			// Messages from the stored user id are marked as sent with state 2.
			if (SharePreferenceHelp.getInstance(ApplicationBase.instance)
					.getStringValue("userid").equals(message.getFromUserid())) {
				message.setMsgSendType("send");
				message.setState(2);
			} else {
				message.setMsgSendType("receiver");
			}
			if (msgContent.has("userExt")) {
				String userExt = msgContent.optString("userExt");
				UserExt oldUserExt = null;
				try {
					oldUserExt = gson.fromJson(userExt, UserExt.class);
				}catch (Exception e){
					AppLogs.a("ChatRoomChatActivity","error--"+e.getLocalizedMessage());
				}
				if (oldUserExt != null) {
					message.setUserExt(oldUserExt);
				}

			}
			String msgType = msgContent.optString("MsgType");
			if ("Text".equals(msgType)) {
				message.setCommType(0);
			}else if("LongText".equals(msgType)){
				// Game types "1" and "2" start with game state 1.
				message.setCommType(7); //长文本 处理
				if(message.getUserExt() != null && message.getUserExt().getGame() != null ){
					if("1".equals(message.getUserExt().getGame().getType()) || "2".equals(message.getUserExt().getGame().getType())){
						message.setGameState(1);
					}
				}


			} else if ("Image".equals(msgType)) {
				message.setCommType(1);
			} else if ("Sound".equals(msgType)) {
				message.setCommType(2);
				// A received voice message gets state 6 if its MsgID is already in chat history,
				// otherwise state 5.
				if ("receiver".equals(message.getMsgSendType())) {
					if (ChatHistoryDao.getInstance().queryByMsgId(message.getMsgID()) != null) {
						message.setState(6);
					} else {
						message.setState(5);
					}
				}
			} else if ("gift".equals(msgType)) {
				message.setCommType(6);
			} else if ("Tips".equals(msgType)) {
				message.setCommType(8);
			}
			message.setBody(msgContent.optString("Message"));
			if (msgContent.has("Tips")) {
				String tipsStr = msgContent.getString("Tips");
				message.setTips(tipsStr);
			}
			long createTime = msgContent.optLong("createTime");
			// Only the main list (type 0) moves lastCreateTime. Because the walk is backwards, the
			// value left behind is the createTime of the array's first element.
			if (type == 0) {
				lastCreateTime = createTime;
			}
			message.setCreateTime(createTime);
			long length = StringUtils2.isEmpty(msgContent.optString("filelength")) ? 0L : StringUtils2.parseLong(msgContent.optString("filelength"));
			message.setFileLength(length);
			String nickName = msgContent.optString("nickname");
			if(StringUtils2.isNotEmpty(nickName)){
				message.setShowName(nickName.replace("\n",""));
			}
			// A family chat uses its own room_id, any other type 0 room uses the default room id,
			// and other enabled types use sendBean's room_id when present.
			if (roomType == 0) {
				message.setRoomID(isFamilyChat ? sendBean.init.room_id : ApplicationBase.getDefaultRoomId());
			} else if (ChatRoomManager.getInstance().isMyRoomTypeEnabled(roomType)) {
				if (sendBean != null && sendBean.init != null) {
					message.setRoomID(sendBean.init.room_id);
				}
			}
			if (message.getCommType() == 2) {
				// 加载语音
				downloadAndSendVoice(message);
			}

			// An H5 game message sent by the current user with gamestatus "1" is kept as
			// atMeMessage. The last one visited, which is the earliest in array order, wins.
			if(ChatMessageUtils.isH5GameMessage(message) && UserManager.getInstance().getUserId().equals(message.getFromUserid())
					&& "1".equals(message.getUserExt().getH5Game().getGamestatus())){
				atMeMessage = message;
			}

			chatMessages.add(message);
		}
	}


}
