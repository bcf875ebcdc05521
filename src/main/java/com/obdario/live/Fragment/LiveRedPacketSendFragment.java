/*
 * Checks a gold total, packet count and wish against the room's limits and the cached gold
 * balance, sends them to PATH on a worker thread and handles the reply back on the main thread.
 * onCreate sets minGold, minNum and userNum from the arguments, and onCreateView then builds its
 * hints from them. The sending flag lasts from the tap to the reply, so only one request runs at a
 * time. On success the cached "goldcoin" balance drops by the amount sent, and the packet is
 * handed on according to comeFrom.
 */
package com.obdario.live.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.chat.constants.EventCodes;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

import org.json.JSONObject;

/**
 * Sending a red packet into a room: the gold in all, into how many packets, and a wish. The room's
 * minimums (liveRoomInfo's mingold and minnum) hold; at most userNum packets. Once the server has
 * taken it, the packet goes to the page that opened the panel and the panel closes: a chat room ("family", "room")
 * takes it as the event chat_EVENT_CODE_032 and posts it; a live room ("live") gets ACTION_LIVE_RED_PACKET and a chat
 * ACTION_RED_PACKET_SENT ("redPacket", "roomid"). The balance shown is the server's, as the gift panel reads it.
 * Arguments: liveRoomId, liveRoomInfo, userNum, putpackets_comefrom ("family", "room", "live").
 */
public class LiveRedPacketSendFragment extends Fragment {

    /**
     * Server path of the send request; send() passes it to CommonUtils.request together with
     * roomid, goldnum, num, content and from.
     */
    public static final String PATH = "/red_packet_send.php";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String roomId = "";
    private String comeFrom = "";
    /**
     * These defaults are used when liveRoomInfo is absent or when its mingold or minnum does not
     * parse as an integer.
     */
    private int minGold = 100;
    private int minNum = 1;
    /**
     * Upper bound on the packet count. It also caps the lower bound that is shown and checked, as
     * Math.min(minNum, userNum).
     */
    private int userNum = 40;
    private boolean sending;

    private EditText goldInput;
    private EditText numInput;
    private EditText wishInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString("liveRoomId", "");
            comeFrom = args.getString("putpackets_comefrom", "");
            userNum = args.getInt("userNum", userNum);
            Object info = args.getSerializable("liveRoomInfo");
            if (info instanceof LiveRoomInfo) {
                minGold = toInt(((LiveRoomInfo) info).getMingold(), minGold);
                minNum = toInt(((LiveRoomInfo) info).getMinnum(), minNum);
            }
        }
    }

    /**
     * Parses trimmed text as an int and returns def for null, empty, non-numeric or out-of-range
     * text: toInt(" 250 ", 0) is 250 and toInt("abc", 0) is 0.
     */
    private static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#FFD8412F"));
        root.setPadding(32, 32, 32, 32);
        root.setClickable(true);

        TextView title = new TextView(context);
        title.setText("发红包");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        root.addView(title);

        goldInput = input(context, "金币总数（至少" + minGold + "）");
        goldInput.setId(com.obdario.R.id.et_red_packet_gold);
        root.addView(goldInput);
        // The lower bound shown is the smaller of minNum and userNum, so a room minimum above the
        // cap cannot leave an empty range: minNum 50 with userNum 40 shows 40-40.
        numInput = input(context, "红包个数（" + Math.min(minNum, userNum) + "-" + userNum + "）");
        numInput.setId(com.obdario.R.id.et_red_packet_num);
        root.addView(numInput);
        wishInput = new EditText(context);
        wishInput.setId(com.obdario.R.id.et_red_packet_wish);
        wishInput.setHint("恭喜发财，大吉大利");
        root.addView(wishInput);

        final TextView balance = new TextView(context);
        balance.setTextColor(Color.WHITE);
        // Shows the cached balance at once; the thread below replaces it when the server answers.
        balance.setText("金币余额：" + AppConfig.getString("goldcoin", "0"));
        root.addView(balance);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse response = ServerConfig.getBalance("goldcoin");
                // A missing, unsuccessful or empty response yields null, and then the cached
                // balance and the text stay as they were.
                final GoldCoinJiFenEntity coins = response != null && response.success && response.data != null
                        ? new BlogCacheLoader().parseGoldCoin(response.data) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. An empty gold value from the server is ignored,
                        // so the cache is not overwritten with blank text; the refreshed cache is
                        // what send() checks and onSent reduces.
                        if (coins != null && !TextUtils.isEmpty(coins.getGoldcoin())) {
                            AppConfig.putString("goldcoin", coins.getGoldcoin());
                            balance.setText("金币余额：" + coins.getGoldcoin());
                        }
                    }
                });
            }
        }, "red-packet-balance").start();

        Button send = new Button(context);
        send.setText("塞钱进红包");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(send);
        return root;
    }

    private static EditText input(Context context, String hint) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        return edit;
    }

    private void send() {
        if (sending) {
            return;
        }
        // Blank or unparsable fields become 0, which then fails the range checks below.
        final int gold = toInt(goldInput.getText().toString(), 0);
        final int num = toInt(numInput.getText().toString(), 0);
        if (gold < minGold) {
            ToastUtil.show("金币总数不能少于" + minGold);
            return;
        }
        // With minNum 5 and userNum 3, only 3 passes; with the defaults 1 and 40, any count from 1
        // to 40 passes. num < 1 rejects 0 even when the room minimum is 0.
        if (num < 1 || num < Math.min(minNum, userNum) || num > userNum) {
            ToastUtil.show("红包个数需在" + Math.min(minNum, userNum) + "到" + userNum + "之间");
            return;
        }
        // Each packet needs at least one gold: with minGold 10, sending 15 gold as 20 packets is
        // refused here.
        if (gold < num) {
            ToastUtil.show("每个红包至少1金币");
            return;
        }
        // Checked against the locally cached balance; a non-numeric cache counts as 0. The server
        // may still refuse the send through errno, which onSent handles.
        if (toInt(AppConfig.getString("goldcoin", "0"), 0) < gold) {
            ToastUtil.show("金币不足，请充值");
            return;
        }
        // An empty wish sends the hint text instead, so the request always carries a wish.
        final String wish = TextUtils.isEmpty(wishInput.getText()) ? wishInput.getHint().toString()
                : wishInput.getText().toString();
        sending = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder()
                        .add("roomid", roomId).add("goldnum", String.valueOf(gold)).add("num", String.valueOf(num))
                        .add("content", wish).add("from", comeFrom));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before onSent, so a failed send can be retried from the same
                        // form.
                        sending = false;
                        onSent(json, gold);
                    }
                });
            }
        }, "red-packet-send").start();
    }

    /** The packet goes to the others in the live room as a room message carrying it, as the chat room posts its own. */
    private void postToRoom(LiveRedPacket packet) {
        // Builds a chat message of type 7 from the current user with the packet attached through
        // UserExt, and sends it as "LongText" to a target named from the room id and user id.
        String me = UserManager.getInstance().getUserId();
        String name = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
        // The message id joins the user id and the current time in milliseconds.
        ChatMessage message = ChatLogReporter.createSendMessage(me, roomId, name, me + System.currentTimeMillis(),
                "发送了一个红包", 7, "", 0L, 0, "send");
        message.setRoomID(roomId);
        UserExt ext = new UserExt();
        ext.setRedPacket(packet);
        message.setUserExt(ext);
        ChatLogReporter.sendMessage("LongText", ChatLogReporter.toJson(message), "roomchat_" + roomId + "_" + me);
    }

    private void onSent(JSONObject json, int gold) {
        // A missing errno counts as success. Any non-zero errno shows the server's content text,
        // or a fallback, and keeps the panel open.
        if (json == null || json.optInt("errno", 0) != 0) {
            ToastUtil.show(json == null ? "网络不给力，请稍后再试" : json.optString("content", "发送失败"));
            return;
        }
        JSONObject data = json.optJSONObject("data");
        LiveRedPacket packet = new Gson().fromJson((data != null ? data : json).toString(), LiveRedPacket.class);
        // Deducts locally instead of refetching: a cached 500 after sending 200 becomes 300, and a
        // cache smaller than the amount is clamped to 0.
        int balance = toInt(AppConfig.getString("goldcoin", "0"), 0) - gold;
        AppConfig.putString("goldcoin", String.valueOf(Math.max(0, balance)));
        Intent intent = new Intent(BroadcastActions.ACTION_RED_PACKET_SENT);
        intent.putExtra("redPacket", packet);
        intent.putExtra("roomid", roomId);
        // A fragment that is no longer attached still updates the cache above, but it hands the
        // packet to no page and does not close.
        if (getActivity() != null) {
            if ("family".equals(comeFrom) || "room".equals(comeFrom)) {
                // Chat rooms get the packet only through the event bus; no broadcast is sent to
                // them.
                EventBusManager.getInstance().sendEvent(new EventMessage<>(EventCodes.EVENT_CODE_032, packet));
            } else if ("live".equals(comeFrom)) {
                intent.setAction(BroadcastActions.ACTION_LIVE_RED_PACKET);
                getActivity().sendBroadcast(intent);
                // Runs after the live broadcast. This branch then pops the parent's back stack and
                // returns, so onBackPressed below is skipped.
                postToRoom(packet);
                // a live screen whose stream plays keeps its panels on back: the page leaves the room's back stack
                getParentFragmentManager().popBackStack();
                return;
            } else {
                getActivity().sendBroadcast(intent);
            }
            getActivity().onBackPressed();
        }
    }
}
