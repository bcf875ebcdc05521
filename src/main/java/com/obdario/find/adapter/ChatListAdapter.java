package com.obdario.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ActionCallback;

import java.util.List;

/**
 * The chat of a live room: one line per message ("name: text", a gift as "name: 送 gift xN"), the anchor's name
 * marked. A tap on a line tells the room (action 100, the message). setMessageView lets the room's title and anchor
 * views follow the latest message of the anchor.
 */
public class ChatListAdapter extends BaseAdapter {
    public static final int ACTION_MESSAGE_CLICK = 100;
    private final Context context;
    private final List<ChatMessage> messages;
    private ActionCallback callback;
    private String anchorId = "";
    private View titleView;
    private View anchorView;
    private ChatMessage lastAnchorMessage;

    public ChatListAdapter(Context context, List<ChatMessage> messages, ActionCallback callback) {
        this.context = context;
        this.messages = messages;
        this.callback = callback;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId == null ? "" : anchorId;
    }

    /** The room's title and anchor views, and the message that was just shown in them. */
    public void setMessageView(View titleView, View anchorView, ChatMessage message) {
        this.titleView = titleView;
        this.anchorView = anchorView;
        this.lastAnchorMessage = message;
    }

    public ChatMessage getLastAnchorMessage() {
        return lastAnchorMessage;
    }

    public void release() {
        callback = null;
        titleView = null;
        anchorView = null;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** "送 gift xN" from a gift message's JSON body ({gift: {name}, giftNum}); the body itself if it is no such JSON. */
    private static String giftText(String body) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(body);
            return "送 " + json.getJSONObject("gift").optString("name", "") + " x" + json.optString("giftNum", "1");
        } catch (Exception notGiftJson) {
            return body;
        }
    }

    /** A room tip's text from its JSON body ({content, type}, as a kick's); the body itself if it is no such JSON. */
    private static String tipText(String body) {
        try {
            return new org.json.JSONObject(body).getString("content");
        } catch (Exception notTipJson) {
            return body;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView line = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final ChatMessage message = getItem(position);
        String name = message.getShowName() == null ? "" : message.getShowName();
        if (anchorId.length() > 0 && anchorId.equals(message.getFromUserid())) {
            name = "[主播] " + name;
        }
        // a gift (comm type 6) reads as a room's gift line does, a tip (8) as its content, not as their JSON bodies
        String body = message.getCommType() == 6 ? giftText(message.getBody())
                : message.getCommType() == 8 ? tipText(message.getBody()) : message.getBody();
        line.setText(name.isEmpty() ? body : name + ": " + body);
        line.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAction(ACTION_MESSAGE_CLICK, message);
            }
        });
        return line;
    }
}
