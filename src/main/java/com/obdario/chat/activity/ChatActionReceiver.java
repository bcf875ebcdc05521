/*
 * Turns broadcasts into actions on one open NewChatActivity. onReceive compares the intent action
 * against a fixed chain of action names. At the first match it reads that action's extras and
 * either calls into the activity or writes its fields: message status, read receipts,
 * friendliness, photos, gift animation and combo, gifts sent, and red packets. The receiver keeps
 * no state of its own beyond the activity reference, so every effect lands on the activity's
 * adapter, views, flags and DAO. Several branches act only for the current partner, matched
 * against the static NewChatActivity.chatUserId.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.base.report.ActivityReporter;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RedPacket;
import com.obdario.live.entity.LiveRedPacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.config.FeatureConfig;
import com.obdario.common.util.TextUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.LiveStateHelper;

/**
 * Reads and writes fields of the activity passed in directly, so it sits in the same package as
 * that activity.
 */
class ChatActionReceiver extends BroadcastReceiver {
    final NewChatActivity activity;

    ChatActionReceiver(NewChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Branches are checked in order and only the first matching action runs. An action that
     * matches none is logged and has no other effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogs.debug("action = " + intent.getAction());
        if (intent.getAction().equals(BroadcastActions.ACTION_CALL_STATE)) {
            // Call-state broadcasts end here with no effect.
            return;
        } else if (intent.getAction().equals(BroadcastActions.CALLING_NET_STATE)) {
            // Forwards the network state as a boxed int under UI message code 2. When the extra is
            // missing, the value sent is 5.
            this.activity.sendUiMessage(2, Integer.valueOf(intent.getIntExtra("calling_net_state", 5)));
        } else if (intent.getAction().equals(BroadcastActions.ACTION_CALL_TIMEOUT)) {
            // On timeout the call is always ended and finished, and the timer is cancelled if one
            // exists. Only in call mode does the user also see the timeout toast, and only then
            // does the screen leave chat mode and close.
            this.activity.endWeihuaCall();
            this.activity.finishVoiceCall(17);
            if (this.activity.callTimer != null) {
                this.activity.callTimer.cancel();
            }
            if (this.activity.isCallMode) {
                ActivityReporter.showToast("呼叫已超时");
                this.activity.exitChatMode();
                this.activity.finish();
            }
        } else if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            String reason = intent.getStringExtra("reason");
            // The null check comes first, so a missing reason is ignored. Only the homekey reason
            // sets isCalling; any other system-dialog reason changes nothing.
            if (reason != null && reason.equals("homekey")) {
                this.activity.isCalling = true;
            }
        } else if ("private_live_send_message".equals(intent.getAction())) {
            String liveMessage = intent.getStringExtra("private_live_msg");
            // Sends the text from the extra as a type 7 message, with empty or zero values for the
            // remaining arguments.
            this.activity.sendMessage(liveMessage, 7, "", 0L, null, null);
        } else if ("notify_msg_state_change".equals(intent.getAction())) {
            int status = intent.getIntExtra("status", 0);
            String msgId = intent.getStringExtra("msgID");
            int msgState = intent.getIntExtra("msgState", 0);
            String resbody = intent.getStringExtra("resbody");
            String intimacy = intent.getStringExtra("intimacy");
            String cp_value = intent.getStringExtra("cp_value");
            // An id not found in the adapter ends handling here. Neither the status callback nor
            // the intimacy and CP updates below run for it.
            ChatMessage message = this.activity.chatAdapter.getMessageByMsgId(msgId);
            if (message == null) {
                return;
            }
            // Only messages still in state 0 or 1 get the status callback. Messages past those
            // states skip it but still reach the value updates below.
            if (message.getState() == 0 || message.getState() == 1) {
                this.activity.onMessageStatus(message.getFromUserid(), message.getToUserid(), msgId, status, msgState, resbody);
            }

            // A 200 status on a notice message refreshes nearby users and clears hasOnlineNotice.
            // Because of the else-if, an intimacy value carried with that same result is not
            // applied.
            if (status == 200 && ChatMessageUtils.isNoticeMessage(message)) {
                this.activity.requestNearbyUsers();
                this.activity.hasOnlineNotice = false;
            } else if (StringUtils2.isNotEmpty(intimacy) && StringUtils2.isNotEmpty(message.getMsgID())) {
                this.activity.updateFriendly(intimacy, false);
            }
            // The CP value is handled independently of the branch above. When present, it updates
            // the activity and is posted on the event bus under its event code.
            if (StringUtils2.isNotEmpty(cp_value) && StringUtils2.isNotEmpty(message.getMsgID())) {
                this.activity.updateCpValue(cp_value);
                EventBusManager.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_028", cp_value));

            }
        } else if (BroadcastActions.ACTION_FINISH_CHAT.equals(intent.getAction())) {
            this.activity.finish();
        } else if (BroadcastActions.ACTION_CHAT_MESSAGE.equals(intent.getAction())) {
            ChatMessage message = intent == null ? null : (ChatMessage) intent.getSerializableExtra("chat_message");
            if (message != null) {
                // The message is appended when no partner id is set, or when its recipient id
                // equals the current partner id. Otherwise it is not shown here.
                if (TextUtil.isEmpty(NewChatActivity.chatUserId) || NewChatActivity.chatUserId.equals(message.getToUserid())) {
                    this.activity.appendMessage(message);
                }
            }
        } else if ("enter_private_live_alert_502".equals(intent.getAction())) {
            // Expects both DialogButton extras to be present, because their text is read directly.
            // The OK button supplies both the OK text and, through its tag, the ok_url the dialog
            // receives.
            Intent alertIntent = new Intent(this.activity, AlertDialogActivity.class);
            alertIntent.putExtra("from", "newChat_enter_private_live_alert_502");
            alertIntent.putExtra("title", "温馨提示");
            alertIntent.putExtra("content", intent.getStringExtra("content"));
            alertIntent.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
            alertIntent.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
            alertIntent.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
            this.activity.startActivity(alertIntent);
        } else if ("private_live_needcoin_alert_502".equals(intent.getAction())) {
            // Builds the same dialog as the branch above; the two differ only in the from value.
            Intent alertIntent = new Intent(this.activity, AlertDialogActivity.class);
            alertIntent.putExtra("from", "newChat_private_live_needcoin_alert_502");
            alertIntent.putExtra("title", "温馨提示");
            alertIntent.putExtra("content", intent.getStringExtra("content"));
            alertIntent.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
            alertIntent.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
            alertIntent.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
            this.activity.startActivity(alertIntent);
        } else if (BroadcastActions.ACTION_UPDATE_STATE.equals(intent.getAction())) {
            // Hands off to the album launcher with argument 2; no extras are read.
            this.activity.launchChatAlbum(2);
        } else if (BroadcastActions.ACTION_RESET_STATE.equals(intent.getAction())) {
            this.activity.requestCameraPermission(1);
        } else if (BroadcastActions.ACTION_RELOAD_MESSAGES.equals(intent.getAction())) {
            this.activity.reloadMessages();

        } else if (BroadcastActions.ACTION_FRIENDLY_CHANGED.equals(intent.getAction())) {
            float friendly = intent.getFloatExtra("friendly", 0.0F);
            // Only a positive value while the list sits at the bottom is shown. With the banner
            // visible the change is animated; otherwise the points are added. A zero or negative
            // value, or a scrolled list, skips both.
            if (friendly > 0.0F && this.activity.atBottom) {
                if (this.activity.bannerLayout != null && this.activity.bannerLayout.getVisibility() == View.VISIBLE) {
                    this.activity.showFriendlyChange(friendly);
                } else {
                    this.activity.addFriendlyPoints(friendly);
                }
            }
            // Runs for every friendliness broadcast whatever its value, so the guide bubble is
            // marked shown even when nothing was displayed.
            this.activity.isBubbleShown = true;         //设置引导气泡为已显示
        } else if (BroadcastActions.ACTION_MESSAGE_READ.equals(intent.getAction())) {

            String msgId = intent.getStringExtra("msgId");
            ChatMessage message;
            // Unknown ids are ignored. A known message is set to state 6 and the list is redrawn.
            // A ReadMsg signal built from the message and current user is then sent for the
            // partner, and the animated panel is hidden if it was showing.
            if ((message = this.activity.chatAdapter.getMessageByMsgId(msgId)) != null) {
                AppLogs.log("devtrace", "error 4");

                message.setState(6);

                NewChatActivity.refreshChatAdapter(this.activity, this.activity.chatAdapter);
                ChatLogReporter.sendSignal("ReadMsg", ChatLogReporter.buildReadBody(message, this.activity.currentUserId), NewChatActivity.chatUserId);

                if (this.activity.animationView.getVisibility() == View.VISIBLE) {
                    this.activity.hideAnimatedPanel();

                }
            }
        } else if (BroadcastActions.ACTION_REFRESH_MESSAGES.equals(intent.getAction())) {
            NewChatActivity.refreshChatAdapter(this.activity, this.activity.chatAdapter);
        } else if (BroadcastActions.ACTION_USER_FRIENDLY_CHANGED.equals(intent.getAction())) {

            String friendly = intent.getStringExtra("friendly");
            String userId = intent.getStringExtra("userid");
            // Applies only to the current partner. Unlike the friendliness branch above, there is
            // no sign or scroll check, and the string is parsed as a float before use.
            if (NewChatActivity.chatUserId.equals(userId)) {
                if (this.activity.bannerLayout.getVisibility() == View.VISIBLE) {
                    this.activity.showFriendlyChange(TextUtil.parseFloat(friendly));
                } else {
                    this.activity.addFriendlyPoints(TextUtil.parseFloat(friendly));
                }

            }


        } else if (intent.getAction().equals(BroadcastActions.ACTION_PHOTO_TAKEN)) {
            String path = intent.getStringExtra("path");
            if (TextUtil.isNotEmpty(path)) {
                // The path is stored in pendingText before cropping. Chat type 2 crops with
                // argument 3 and type 5 with argument 6; any other chat type keeps the path
                // without cropping.
                this.activity.pendingText = path;
                if (this.activity.chatType == 2) {
                    this.activity.startCropActivity(Uri.parse("file://" + path), 3);
                } else if (this.activity.chatType == 5) {
                    this.activity.startCropActivity(Uri.parse("file://" + path), 6);
                }
            } else {
                // An empty or missing path only shows a tip.
                ToastManager.getInstance().showTip(this.activity, "拍照图片路径返回为空");

            }

        } else if (intent.getAction().equals(BroadcastActions.ACTION_OPEN_CAMERA)) {
            this.activity.openActivity(new Intent(this.activity, MyCameraQiniuActivity.class));

        } else if (BroadcastActions.ACTION_GIFT_ANIMATION.equals(intent.getAction())) {
            LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
            if (liveGift != null) {
                // The receiver avatar and nickname come from the chat's user info and fall back to
                // empty strings when that info is empty.
                liveGift.setGiftReceiverAvatar(TextUtil.isEmpty(this.activity.userInfo.getAvatar()) ? "" : this.activity.userInfo.getAvatar());
                liveGift.setGiftReceiver(TextUtil.isEmpty(this.activity.userInfo.getNickname()) ? "" : this.activity.userInfo.getNickname());
                // Only gifts whose animation type is neither empty nor "0" are queued. The
                // animation view is added before the gift is queued, and playNext is called after.
                if (!TextUtil.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {

                    this.activity.addGiftAnimView();
                    this.activity.giftAnimView.giftQueue.add(liveGift);
                    this.activity.giftAnimView.playNext();

                }
            }
        } else if (BroadcastActions.ACTION_GIFT_CLICK.equals(intent.getAction())) {
            //礼物点击
            String giftScene = intent.getStringExtra("giftScene");
            // Clicks from a chat_room or chat_video scene are dropped while LiveStateHelper
            // reports active, leaving the combo view untouched.
            if (StringUtils2.isNotEmpty(giftScene) && ("chat_room".equals(giftScene) || "chat_video".equals(giftScene)) && LiveStateHelper.getInstance().isActive()) {
                return;
            }
            // The view is reset before its gift is replaced and refreshed afterwards. The click
            // count and source index, which defaults to 0, are set only after the refresh.
            this.activity.giftMultiView.reset();
            Gift clickedGift = (Gift) intent.getSerializableExtra("gift");
            // A blind box is shown as a new Gift built from the box's id, price, image and multi,
            // with gift type "1".
            if(ChatMessageUtils.isBlindBox(clickedGift)){
                Gift gift = new Gift();
                gift.setId(clickedGift.getBlind_box_id());
                gift.setGift_type("1");
                gift.setPrice(clickedGift.getBlind_box_price());
                gift.setImage(clickedGift.getBlind_box_image());
                gift.setMulti(clickedGift.getMulti());
                this.activity.giftMultiView.gift = gift;
            }else{
                this.activity.giftMultiView.gift = clickedGift;
            }
            this.activity.giftMultiView.refresh();
            this.activity.giftMultiView.multiClickNum = intent.getStringExtra("multiClickNum");
            this.activity.giftMultiView.indexFrom = intent.getIntExtra("indexFrom", 0);
        } else if (BroadcastActions.ACTION_GIFT_SEND.equals(intent.getAction())) {
            // a gift the server took for this chat's partner from a gift's detail page (send again, return, me too;
            // the gift panel records its own): its row here, and the gift message to the partner, as the panel's
            Gift gift = (Gift) intent.getSerializableExtra("gift");
            // Acts only when a gift is attached, the user id equals the current partner and no
            // key_from_scene is given. Any other send broadcast is ignored here.
            if (gift != null && NewChatActivity.chatUserId.equals(intent.getStringExtra("userId"))
                    && TextUtil.isEmpty(intent.getStringExtra("key_from_scene"))) {
                // The body is JSON holding the serialized gift under gift and the count string
                // under giftNum. giftNum is empty when the extra is missing.
                JsonObject body = new JsonObject();
                body.add("gift", new Gson().toJsonTree(gift));
                body.addProperty("giftNum", StringUtils2.nullToEmpty(intent.getStringExtra("gift_number")));
                String me = this.activity.currentUserId;
                // The message id is the user id followed by the current milliseconds; for example,
                // user 42 at 123 ms gives "42123".
                ChatMessage message = ChatLogReporter.createSendMessage(me, NewChatActivity.chatUserId, "",
                        me + System.currentTimeMillis(), body.toString(), 6, "played", 0L, 2, "send");
                // The gift count is stored as the file length, parsed with 1 as the fallback: "5"
                // gives 5.
                message.setFileLength(TextUtil.parseInt(intent.getStringExtra("gift_number"), 1));
                // Saved to the DAO before it is appended to the list, then reported with the
                // current display mode.
                this.activity.chatDao.insert(message);
                this.activity.appendMessage(message);
                ChatLogReporter.report("gift", ChatLogReporter.buildReportData(message, "gift", this.activity.chatDisplayMode),
                        NewChatActivity.chatUserId);
            }
        } else if (BroadcastActions.ACTION_MESSAGE_RECALLED.equals(intent.getAction())) {
            // the partner recalled a message: its row shows the recall
            ChatMessage message = this.activity.chatAdapter.getMessageByMsgId(intent.getStringExtra("msgId"));
            // Unknown ids are ignored. A missing UserExt is created first, so the retract flag can
            // be set to 2 before the list is redrawn.
            if (message != null) {
                if (message.getUserExt() == null) {
                    message.setUserExt(new com.obdario.live.entity.UserExt());
                }
                message.getUserExt().retract = 2;
                NewChatActivity.refreshChatAdapter(this.activity, this.activity.chatAdapter);
            }
        } else if (BroadcastActions.ACTION_RED_PACKET_SENT.equals(intent.getAction())) {
            // the packet sent into this chat: the chat's red-packet row here, and reported to the partner
            LiveRedPacket sent = (LiveRedPacket) intent.getSerializableExtra("redPacket");
            if (sent != null) {
                // Copies the packet id, gold, count and content from the sent packet and sets the
                // sender to the current user. The result is sent as JSON in a type 17 message.
                RedPacket packet = new RedPacket();
                packet.setPacketsid(sent.getPacketsid());
                packet.setFromUserid(this.activity.currentUserId);
                packet.setGoldnum(sent.getGoldnum());
                packet.setNum(sent.getNum());
                packet.setContent(sent.getContent());
                this.activity.sendMessage(new Gson().toJson(packet), 17, "", 0, null, null);
            }
        } else if (BroadcastActions.ACTION_GIFT_COMBO_PROCESS.equals(intent.getAction())) {
            // 礼物连击进度
            if (FeatureConfig.isGiftComboEnabled() || !FeatureConfig.isGiftComboLimited()) {
                int process = intent.getIntExtra("process", 100);
                this.activity.giftMultiView.setProgress(process);
                // While the combo view is visible, other panels are hidden and the overlay is
                // cleared to alpha 0.
                if (this.activity.giftMultiView.containerView.getVisibility() == View.VISIBLE) {
                    this.activity.hidePanels();
                    this.activity.setOverlayAlpha(0.0F);
                }
                // Every processed progress broadcast marks the long-press tip preference true.
                PreferenceHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
            }
        }

    }
}
