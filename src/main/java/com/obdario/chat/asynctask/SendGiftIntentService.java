package com.obdario.chat.asynctask;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.entity.Gift;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;

import org.json.JSONObject;

/**
 * Sends a gift in the background. Extras: "gift" (the Gift), "userId" (receiver), "gift_number",
 * "mBlog_id" (the post it is given on, int or text), "room_id", "key_from_scene", "giftScene",
 * "accostText". When the server accepts it ACTION_GIFT_SEND is broadcast with the gift, receiver,
 * number, scene and key_from_scene (a greeting's gift, with accostText, also records the greeting's
 * time in AccostTimeDao); a refusal shows the server's message.
 */
public class SendGiftIntentService extends IntentService {

    public SendGiftIntentService() {
        super("SendGiftIntentService");
    }

    private static String text(Intent intent, String key) {
        Object value = intent.getExtras() != null ? intent.getExtras().get(key) : null;
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Gift gift = (Gift) intent.getSerializableExtra("gift");
        if (gift == null) {
            return;
        }
        String userId = text(intent, "userId");
        String number = text(intent, "gift_number");
        if (number.isEmpty()) {
            number = "1";
        }
        String blogId = text(intent, "mBlog_id");
        String roomId = text(intent, "room_id");
        String scene = text(intent, "giftScene");
        String fromScene = text(intent, "key_from_scene");
        String accostText = text(intent, "accostText");
        ApiResponse response = ServerConfig.sendGift(userId, gift.getId(), number, blogId, roomId, scene, fromScene, accostText);
        if (response == null || !response.success || response.code != 200 || response.data == null) {
            toast("网络异常，请检查网络");
            return;
        }
        int errno;
        String content;
        try {
            JSONObject json = new JSONObject(response.data);
            errno = json.optInt("errno", 0);
            content = json.optString("content");
        } catch (Exception e) {
            toast("网络异常，请检查网络");
            return;
        }
        if (errno != 0) {
            toast(content);
            return;
        }
        if (!accostText.isEmpty()) { // a greeting's gift: the lists show the user greeted (AccostTimeDao)
            com.obdario.data.db.AccostTimeDao.getInstance(com.weihua.tools.SharePreferenceHelp.getInstance(getApplicationContext())
                    .getStringValue("userid")).saveAccostTime(userId, System.currentTimeMillis());
        }
        Intent sent = new Intent(BroadcastActions.ACTION_GIFT_SEND);
        sent.putExtra("gift", gift);
        sent.putExtra("userId", userId);
        sent.putExtra("gift_number", number);
        sent.putExtra("giftScene", scene);
        sent.putExtra("room_id", roomId);
        sent.putExtra("key_from_scene", fromScene); // "" unless the gift panel sent it
        sendBroadcast(sent);
    }

    private void toast(final String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }
}
