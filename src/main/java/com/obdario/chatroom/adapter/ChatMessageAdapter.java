/*
 * Feeds a ListView with a chat room's messages, building every row in code. getItemViewType sorts
 * each message into a tip, someone else's message or the user's own, and getView reuses a
 * RowHolder of the matching kind. bindRow then fills in the sender, preferring the room member map
 * over the message's own fields, and the body by comm type. Listeners attached in bindRow turn
 * taps into event codes passed to the ChatEventListener through fire, or into calls to the voice
 * listener.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message list of a chat room. A row shows the sender (avatar and name, the own messages on
 * the right) and the message: text (comm type 0), picture (1), voice (2), gift (6); tips (8) are a
 * centred line. Taps go to the room screen as chat events:
 * 1 picture ("item"), 8 long press on an avatar ("position", to mention), 10 avatar ("position",
 * member menu), 12 long press on a message ("data", message menu), 13 long press on a text (comm type 0 or 7:
 * "data", the copy/forward/reply menu), 23 a message carrying a red packet ("chatMessage"), 21 gift ("chatMessage",
 * "isSendSelf"); a voice tap goes to the voice listener.
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Event codes the screen receives in onChatEvent. Each carries a one-key map with the key
     * named in the class comment, except EVENT_GIFT, which carries two keys.
     */
    public static final int EVENT_OPEN_IMAGE = 1;
    public static final int EVENT_AT_MEMBER = 8;
    public static final int EVENT_MEMBER_MENU = 10;
    public static final int EVENT_MESSAGE_MENU = 12;
    public static final int EVENT_TEXT_MENU = 13;
    public static final int EVENT_GIFT = 21;
    public static final int EVENT_RED_PACKET = 23;

    /**
     * The three row kinds that getViewTypeCount reports. ListView hands getView only a convertView
     * of the same kind, so own and others' layouts never mix.
     */
    private static final int TYPE_TIP = 0;
    private static final int TYPE_OTHER = 1;
    private static final int TYPE_SELF = 2;

    /** Position of the voice message playing, -1 when none. */
    public int playingPosition = -1;
    /** Position the list keeps in view when older messages are put in front, -1 when none. */
    public int anchorPosition = -1;
    /** Row of the voice message that is playing, -1 for none (kept by the screen's voice listener). */
    public int playPosition = -1;

    /** The list's footer view, when the screen added one. */
    public View footerView;

    private final Context context;
    private final ChatEventListener eventListener;
    private final int mode;
    private final CountdownTimer gameTimer;

    /**
     * Kept by reference, so the screen's later edits to this list show after notifyDataSetChanged.
     * setMessages swaps a null list for an empty one so getCount never fails.
     */
    private List<ChatMessage> messages = new ArrayList<>();
    /**
     * Keyed by the bare user id: the part of a from-id after its last underscore, or the whole id
     * when it has none.
     */
    private Map<String, ChatRoomMember> members = new HashMap<>();
    private OnVoiceMessageClickListener messageListener;
    private ShowIcon showIcon;
    private SendBean sendBean;
    private String maleMinHonor;
    private String femaleMinHonor;
    private int roomType;
    private String roomId;

    /**
     * @param mode      0 the room's own message list
     * @param gameTimer the room's game countdown, which game messages show
     */
    public ChatMessageAdapter(Context context, ChatEventListener eventListener, int mode, CountdownTimer gameTimer) {
        this.context = context;
        this.eventListener = eventListener;
        this.mode = mode;
        this.gameTimer = gameTimer;
    }

    // ---- data

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages != null ? messages : new ArrayList<ChatMessage>();
        notifyDataSetChanged();
    }

    /**
     * This method, getMessageList, getItems and getData all return the same live list, not a copy.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }

    public List<ChatMessage> getMessageList() {
        return messages;
    }

    public List<ChatMessage> getItems() {
        return messages;
    }

    public List<ChatMessage> getData() {
        return messages;
    }

    /** The room's members by user id: a sender found here shows the member's current name and avatar. */
    public void setMembers(Map<String, ChatRoomMember> members) {
        // Unlike setMessages, this does not refresh the list; new names and avatars appear on the
        // next redraw.
        this.members = members != null ? members : new HashMap<String, ChatRoomMember>();
    }

    public void setMessageListener(OnVoiceMessageClickListener listener) {
        this.messageListener = listener;
    }

    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }

    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }

    /** The honor a man needs before his honor shows in the room. */
    public void setMaleMinHonor(String maleMinHonor) {
        this.maleMinHonor = maleMinHonor;
    }

    public void setFemaleMinHonor(String femaleMinHonor) {
        this.femaleMinHonor = femaleMinHonor;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /** Lets go of the screen's listeners when the room closes. */
    public void release() {
        // Clears the voice listener, the positions and the footer. The messages, members and event
        // listener stay.
        messageListener = null;
        playingPosition = -1;
        anchorPosition = -1;
        footerView = null;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when messages are put in front.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        // A null message or comm type 8 becomes a tip row, which is why tipText accepts null.
        if (message == null || message.getCommType() == 8) {
            return TYPE_TIP;
        }
        return isSelf(message) ? TYPE_SELF : TYPE_OTHER;
    }

    private static boolean isSelf(ChatMessage message) {
        // A message marked "send" counts as the user's own without an id check. Otherwise the
        // sender id after its last underscore is compared with the logged-in user id: "room_123"
        // matches user "123", and an empty user id never matches.
        if ("send".equals(message.getMsgSendType())) {
            return true;
        }
        String me = UserManager.getInstance().getUserId();
        String from = message.getFromUserid();
        return from != null && me.length() > 0 && me.equals(from.substring(from.lastIndexOf('_') + 1));
    }

    // ---- rows

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMessage message = messages.get(position);
        int type = getItemViewType(position);
        if (type == TYPE_TIP) {
            // Tip rows are bare TextViews, so a recycled TextView is reused and anything else is
            // replaced.
            TextView tip = convertView instanceof TextView ? (TextView) convertView : newTipView();
            tip.setText(tipText(message));
            return tip;
        }
        RowHolder holder;
        // A holder is reused only when the recycled view carries one in its tag. Its side is fixed
        // when it is built, which the view types keep consistent.
        if (convertView != null && convertView.getTag() instanceof RowHolder) {
            holder = (RowHolder) convertView.getTag();
        } else {
            holder = new RowHolder(type == TYPE_SELF);
        }
        bindRow(holder, message, position);
        return holder.root;
    }

    private TextView newTipView() {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        tip.setPadding(24, 12, 24, 12);
        return tip;
    }

    /** A tip's text: its "content" when the body is JSON, the body otherwise. */
    static String tipText(ChatMessage message) {
        if (message == null) {
            return "";
        }
        // A tip content of "visitant" is ignored, so the body is shown instead.
        if (!TextUtils.isEmpty(message.getTipContent()) && !"visitant".equals(message.getTipContent())) {
            return message.getTipContent();
        }
        String body = message.getBody();
        // A JSON body shows as "nickname content": {"nickname":"Ann","content":"joined"} gives
        // "Ann joined", and with no nickname only the content shows. A body that fails to parse
        // shows as it is.
        if (body != null && body.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                String nickname = json.optString("nickname", "");
                String content = json.optString("content", "");
                return nickname.length() > 0 ? nickname + " " + content : content;
            } catch (Exception ignored) {
            }
        }
        return body == null ? "" : body;
    }

    private void bindRow(final RowHolder holder, final ChatMessage message, final int position) {
        String fromId = message.getFromUserid() == null ? "" : message.getFromUserid();
        // A sender found in the member map shows the member's current nickname and avatar;
        // otherwise the message's own show name and ext avatar are used.
        ChatRoomMember member = members.get(fromId.substring(fromId.lastIndexOf('_') + 1));
        String name = member != null && !TextUtils.isEmpty(member.nickname) ? member.nickname : message.getShowName();
        String avatar = member != null && !TextUtils.isEmpty(member.avatar) ? member.avatar
                : message.getUserExt() != null ? message.getUserExt().avatar : null;
        holder.name.setText(name == null ? "" : name);
        // The name turns red only when the room's ShowIcon enables red names and the message has a
        // nobility level that is not empty or "0".
        boolean redName = showIcon != null && showIcon.getNickname_red() == 1
                && !TextUtils.isEmpty(message.getNobility_level()) && !"0".equals(message.getNobility_level());
        holder.name.setTextColor(redName ? Color.RED : Color.DKGRAY);
        // Cleared first so a recycled row never keeps the previous sender's avatar while loading,
        // or when this sender has none.
        holder.avatar.setImageDrawable(null);
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, holder.avatar);
        }

        // Both content parts are hidden and the image cleared up front, so each case shows only
        // what it sets and nothing carries over from a recycled row.
        holder.text.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.image.setImageDrawable(null);
        switch (message.getCommType()) {
            case 1: {
                holder.image.setVisibility(View.VISIBLE);
                String local = message.getLocalFileName();
                // A local path to an existing file, such as a picture just sent, is shown from
                // disk; otherwise the body is turned into a server image URL.
                String url = !TextUtils.isEmpty(local) && !local.contains("://") && new java.io.File(local).isFile()
                        ? "file://" + local : ServerConfig.getImageUrl(message.getBody());
                ImageLoader.getInstance().displayImage(url, holder.image);
                break;
            }
            case 2: {
                holder.text.setVisibility(View.VISIBLE);
                // The length in ms becomes whole seconds, with a minimum of 1: 2500 gives 2 and
                // 300 gives 1. The square marks the row at playingPosition.
                long seconds = Math.max(1, message.getFileLength() / 1000);
                holder.text.setText((position == playingPosition ? "■ " : "▶ ") + seconds + "''");
                break;
            }
            case 6: {
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(giftText(message));
                break;
            }
            default:
                // Other comm types, including 0, 7 and unknown ones, show the body as text.
                // bindExt may then replace that text and add a picture from the extra data.
                holder.text.setVisibility(View.VISIBLE);
                // a mention (<tag url="...">@name</tag>) shows as its text
                holder.text.setText(message.getBody() == null ? "" : message.getBody().replaceAll("<tag url=\"[^\"]*\">(.*?)</tag>", "$1"));
                bindExt(holder, message.getUserExt());
                break;
        }

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar events carry only the position; the receiver finds the message
                // itself.
                fire(EVENT_MEMBER_MENU, "position", position);
            }
        });
        holder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fire(EVENT_AT_MEMBER, "position", position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick(message, position);
            }
        });
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Text kinds (0 and 7) get the copy/forward/reply menu; every other kind gets the
                // general message menu.
                boolean text = message.getCommType() == 0 || message.getCommType() == 7;
                fire(text ? EVENT_TEXT_MENU : EVENT_MESSAGE_MENU, "data", message);
                return true;
            }
        });
    }

    /**
     * A room message of a kind drawn from its extra data (the body is the fallback text for older versions), as the
     * one-to-one chat's rows draw it: a dice throw or finger guess shows its face, a GIF its picture, a red packet
     * its wish, 真心话 its question.
     */
    private void bindExt(RowHolder holder, com.obdario.live.entity.UserExt ext) {
        if (ext == null) {
            return;
        }
        // The branches are checked in order (game, GIF, red packet, truth question), and only the
        // first that applies is drawn. Game type "1" is a dice throw with faces 1..6 and "2" a
        // finger guess with 1..3. The value is clamped into that range, so 9 on a dice shows 6 and
        // 0 shows 1.
        if (ext.getGame() != null && ("1".equals(ext.getGame().getType()) || "2".equals(ext.getGame().getType()))) {
            boolean dice = "1".equals(ext.getGame().getType());
            int value = Math.max(1, Math.min(dice ? 6 : 3, com.obdario.common.util.StringUtils2.toInt(ext.getGame().getValue())));
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(dice ? DICE[value - 1] : FINGER[value - 1]);
            holder.text.setText(dice ? "骰子 " + value + " 点" : "划拳 " + FINGER_NAMES[value - 1]);
        } else if ("1".equals(ext.getIs_gif()) && !TextUtils.isEmpty(ext.getImage_url())) {
            holder.image.setVisibility(View.VISIBLE);
            String url = ext.getImage_url();
            // A URL without a scheme is treated as a local file path.
            ImageLoader.getInstance().displayImage(url.contains("://") ? url : "file://" + url, holder.image);
            holder.text.setText("[" + (TextUtils.isEmpty(ext.getWebp_name()) ? "GIF" : ext.getWebp_name()) + "]");
        } else if (ext.getRedPacket() != null) {
            String wish = ext.getRedPacket().getContent();
            holder.text.setText(TextUtils.isEmpty(wish) ? "[红包]" : "[红包] " + wish);
        } else if (ext.getSincerewords() != null && ext.getSincerewords().getQuestion() != null) {
            // Shown only when the question object exists; its content is appended as it is.
            holder.text.setText("[真心话] " + ext.getSincerewords().getQuestion().getQcontent());
        }
    }

    /**
     * Indexed by value - 1; FINGER and FINGER_NAMES share the same order.
     */
    private static final int[] DICE = {com.obdario.R.drawable.dice_1, com.obdario.R.drawable.dice_2, com.obdario.R.drawable.dice_3,
            com.obdario.R.drawable.dice_4, com.obdario.R.drawable.dice_5, com.obdario.R.drawable.dice_6};
    private static final int[] FINGER = {com.obdario.R.drawable.jsb_j, com.obdario.R.drawable.jsb_s, com.obdario.R.drawable.jsb_b};
    private static final String[] FINGER_NAMES = {"剪刀", "石头", "布"};

    /** "送 receiver gift xN" from a gift message's JSON body (a received one names its receiver by "Forward" id). */
    String giftText(ChatMessage message) {
        // A receiver set on the message is used as it is. Otherwise the first "Forward" id
        // decides: the logged-in user's nickname when the id is that user's, otherwise the
        // matching member's nickname.
        String receiver = message.getGiftReceiver() == null ? "" : message.getGiftReceiver();
        String giftName = "";
        String count = "";
        String body = message.getBody();
        if (body != null && body.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                JSONObject gift = json.optJSONObject("gift");
                if (gift != null) {
                    giftName = gift.optString("name", "");
                }
                count = json.optString("giftNum", "");
                String to = json.optJSONArray("Forward") != null ? json.optJSONArray("Forward").optString(0, "") : "";
                ChatRoomMember member = members.get(to);
                if (receiver.isEmpty() && to.equals(UserManager.getInstance().getUserId()) && com.obdario.control.init.ApplicationBase.getUserInfo() != null) {
                    receiver = String.valueOf(com.obdario.control.init.ApplicationBase.getUserInfo().getNickname());
                } else if (receiver.isEmpty() && member != null && member.nickname != null) {
                    receiver = member.nickname;
                }
            } catch (Exception ignored) {
            }
        }
        // Receiver Ann, gift Rose and giftNum 3 give "送 Ann Rose x3". Missing parts are left out,
        // so with no receiver and a non-JSON body only "送 " remains.
        StringBuilder text = new StringBuilder("送 ");
        if (receiver.length() > 0) {
            text.append(receiver).append(" ");
        }
        text.append(giftName);
        if (count.length() > 0) {
            text.append(" x").append(count);
        }
        return text.toString();
    }

    private void onContentClick(ChatMessage message, int position) {
        // A red packet in the extra data takes the tap before the comm type is checked.
        if (message.getUserExt() != null && message.getUserExt().getRedPacket() != null) {
            fire(EVENT_RED_PACKET, "chatMessage", message);
            return;
        }
        switch (message.getCommType()) {
            case 1:
                fire(EVENT_OPEN_IMAGE, "item", message);
                break;
            case 2:
                if (messageListener != null) {
                    // The listener receives the row position and this adapter together with the
                    // message.
                    messageListener.onVoiceClick(message, position, this);
                }
                break;
            case 6: {
                // Built here rather than through fire because it carries two keys; "isSendSelf" is
                // true for the user's own gift.
                Map<String, Object> data = new HashMap<>();
                data.put("chatMessage", message);
                data.put("isSendSelf", isSelf(message));
                if (eventListener != null) {
                    eventListener.onChatEvent(EVENT_GIFT, data);
                }
                break;
            }
            default:
                break;
        }
    }

    private void fire(int event, String key, Object value) {
        // Without an event listener, taps and long presses do nothing.
        if (eventListener == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        eventListener.onChatEvent(event, data);
    }

    private final class RowHolder {
        final LinearLayout root;
        final ImageView avatar;
        final TextView name;
        final LinearLayout content;
        final TextView text;
        final ImageView image;

        /**
         * Own rows put the avatar on the right and tint the bubble green; others put it on the
         * left on white.
         */
        RowHolder(boolean self) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setPadding(16, 8, 16, 8);
            root.setGravity(self ? Gravity.END : Gravity.START);
            avatar = new ImageView(context);
            // Avatars get different view ids for each side.
            avatar.setId(self ? com.obdario.R.id.right_avatar : com.obdario.R.id.left_avatar);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(self ? Gravity.END : Gravity.START);
            column.setPadding(12, 0, 12, 0);
            name = new TextView(context);
            name.setTextSize(12);
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(self ? Color.parseColor("#FFE1F5D0") : Color.WHITE);
            content.setPadding(16, 10, 16, 10);
            text = new TextView(context);
            text.setTextColor(Color.BLACK);
            image = new ImageView(context);
            image.setAdjustViewBounds(true);
            // Pictures are scaled down to fit 360 px, and adjustViewBounds keeps their aspect
            // ratio.
            image.setMaxWidth(360);
            image.setMaxHeight(360);
            content.addView(text);
            content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            column.addView(name);
            column.addView(content);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(88, 88);
            if (self) {
                root.addView(column);
                root.addView(avatar, avatarParams);
            } else {
                root.addView(avatar, avatarParams);
                root.addView(column);
            }
            // The tag lets getView recover this holder from a recycled row.
            root.setTag(this);
        }
    }

    /** A tap on a voice message: play it, or stop it when it is the one playing. */
    public interface OnVoiceMessageClickListener {
        /**
         * Called when a voice row's content is tapped, with the row position and this adapter.
         */
        void onVoiceClick(ChatMessage message, int position, ChatMessageAdapter adapter);

        /** Plays a voice message as a tap on it does (e.g. the next unheard clip after one ends). */
        default void playVoice(ChatMessage message, int position, ChatMessageAdapter adapter) {
            // By default, playing a clip is the same call as a tap, so implementations need not
            // override it.
            onVoiceClick(message, position, adapter);
        }
    }
}
