/*
 * Shows a red packet as a dimmed overlay with the sender's avatar, name and text, plus an open
 * button. Opening posts the packet ids, room id and room type to "/redpacket_open.php" on a worker
 * thread and puts the result text in place of the packet text. open() sends whatever roomType
 * setRoomType stored, "" by default, unless fromNewchat forces "chat". Closing first lets a
 * ChatRoomChatActivity host take its own back step, then pops the back stack.
 */
package com.obdario.live.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdario.live.entity.LiveRedPacket;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.image.ImageLoader2;

import org.json.JSONObject;

/**
 * A red packet someone sent in a live room, chat room, family or one-to-one chat: the sender, the
 * packet's text and an "open" button. Opening asks the server (redpacket_open) and shows what was
 * won; a tap outside closes the packet. Arguments: "redPacket" (LiveRedPacket), "roomid",
 * "fromNewchat" (one-to-one chat).
 */
public class LiveRedPacketShowFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private LiveRedPacket redPacket;
    private String roomId = "";
    private String roomType = "";
    private boolean fromNewChat;
    private TextView contentText;
    private TextView openButton;

    /** "family" or "room" for a chat room's packet. */
    public void setRoomType(String roomType) {
        // Null becomes "", so the room_type parameter is never null.
        this.roomType = roomType == null ? "" : roomType;
    }

    public String getRoomType() {
        return roomType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            Object rp = args.getSerializable("redPacket");
            if (rp instanceof LiveRedPacket) redPacket = (LiveRedPacket) rp;
            // Read as a Serializable and turned into text, so either a String or a number stored
            // under "roomid" works; an absent value gives "".
            Object room = args.getSerializable("roomid");
            roomId = room == null ? "" : String.valueOf(room);
            fromNewChat = args.getBoolean("fromNewchat", false);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        // Taps on the dimmed background close the packet. Taps on the avatar, name or text close
        // it too, since those views do not take clicks themselves.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        ImageView avatar = new ImageView(inflater.getContext());
        // 64 dp in pixels, so at density 2.0 this is 128 px; the same size is used for both the
        // avatar and the open button.
        int size = (int) (64 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView nameText = new TextView(inflater.getContext());
        nameText.setTextColor(Color.WHITE);
        root.addView(nameText);
        contentText = new TextView(inflater.getContext());
        contentText.setTextColor(Color.WHITE);
        contentText.setGravity(Gravity.CENTER);
        root.addView(contentText);
        openButton = new TextView(inflater.getContext());
        openButton.setText("开");
        openButton.setTextColor(Color.WHITE);
        openButton.setGravity(Gravity.CENTER);
        openButton.setBackgroundColor(Color.parseColor("#F5A623"));
        root.addView(openButton, new LinearLayout.LayoutParams(size, size));
        // Without a packet the views stay blank, and open() just closes.
        if (redPacket != null) {
            if (!TextUtils.isEmpty(redPacket.getAvatar())) {
                ImageLoader2.getInstance().loadImage(inflater.getContext(), (Object) redPacket.getAvatar(), avatar, 0);
            }
            nameText.setText(redPacket.getNickname() == null ? "" : redPacket.getNickname());
            contentText.setText(redPacket.getContent() == null ? "" : redPacket.getContent());
        }
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        return root;
    }

    /**
     * Turns a null id into "" for the request parameters.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private void open() {
        if (redPacket == null) {
            close();
            return;
        }
        // Disabled at once so repeated taps do not send the request again; it is never re-enabled.
        openButton.setEnabled(false);
        final ApiModels.ParamBuilder params = new ApiModels.ParamBuilder()
                .add("packetsid", nz(redPacket.getPacketsid()))
                .add("pkdtlid", nz(redPacket.getPkdtlid()))
                .add("roomid", roomId)
                .add("room_type", fromNewChat ? "chat" : roomType);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse response = ServerConfig.post("/redpacket_open.php", params);
                String text;
                try {
                    // No response, a failed one, or one without a body all show the network
                    // message.
                    if (response == null || !response.success || response.data == null) {
                        text = "网络异常，请检查网络";
                    } else {
                        JSONObject json = new JSONObject(response.data);
                        // A missing errno counts as success; a non-zero errno shows the server's
                        // content text or the fallback.
                        if (json.optInt("errno", 0) != 0) {
                            text = json.optString("content", "领取失败，请稍后再试");
                        } else {
                            String gold = json.optString("goldnum", "");
                            text = json.optString("content", "");
                            // The server's content text wins. Without it, goldnum 5 gives "获得 5
                            // 金币", and with neither the text reads "已领取".
                            if (TextUtils.isEmpty(text)) text = TextUtils.isEmpty(gold) ? "已领取" : "获得 " + gold + " 金币";
                        }
                    }
                } catch (Exception e) {
                    text = "网络异常，请检查网络";
                }
                final String shown = text;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update once the fragment has been removed, because its views
                        // may no longer be shown.
                        if (!isAdded()) return;
                        contentText.setText(shown);
                        // Hidden after any outcome, failure included, so this view cannot open the
                        // packet a second time.
                        openButton.setVisibility(View.GONE);
                    }
                });
            }
        }, "redpacket-open").start();
    }

    private void close() {
        // instanceof is false for a null activity, so a detached fragment skips this step.
        if (getActivity() instanceof com.obdario.chatroom.activity.ChatRoomChatActivity) {
            // a room's packet: the room closes its panel too, so that back leaves the room again
            ((com.obdario.chatroom.activity.ChatRoomChatActivity) getActivity()).handleFragmentBack();
        }
        // Pops the top entry of the manager that holds this fragment; nothing happens once the
        // fragment is detached.
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
