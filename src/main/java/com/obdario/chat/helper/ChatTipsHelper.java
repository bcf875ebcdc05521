package com.obdario.chat.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.user.model.UserInfo;

/**
 * The tips line under a chat message (points earned, a reminder...). The server's texts name the
 * partner with placeholders: {ta} becomes 他 or 她 by the partner's gender, {nickname} the
 * partner's name. A tap on the line follows the tips' link, which is given the message's details.
 */
public class ChatTipsHelper {
    private static volatile ChatTipsHelper instance;

    public static ChatTipsHelper getInstance() {
        if (instance == null) {
            synchronized (ChatTipsHelper.class) {
                if (instance == null) instance = new ChatTipsHelper();
            }
        }
        return instance;
    }

    /** The text with {ta} put as 他 for a man ("1") and 她 otherwise. */
    public String formatContent(String content, String gender) {
        if (content == null) return "";
        String pronoun = UserInfo.MAN.equals(gender) || "1".equals(gender) ? "他" : "她";
        return content.replace("{ta}", pronoun).replace("{TA}", pronoun);
    }

    /** The tips' text for the message, with the partner filled in. */
    public String buildTipsContent(UserInfo.MessageTips tips, ChatMessage message, UserInfo partner) {
        if (tips == null) return "";
        String content = formatContent(tips.getContent(), partner == null ? null : partner.getGender());
        String nickname = partner == null || partner.getNickname() == null ? "" : partner.getNickname();
        return content.replace("{nickname}", nickname);
    }

    /** The text the tips line shows. */
    public CharSequence buildTipsText(UserInfo.MessageTips tips, ChatMessage message, UserInfo partner) {
        return buildTipsContent(tips, message, partner);
    }

    /**
     * The link a tap on the tips line follows: the tips' own link with the message's kind, type and
     * id and the partner's id added; null when the tips have no link.
     */
    public String buildTipsTag(UserInfo.MessageTips tips, int commType, String type, String msgId, UserInfo partner) {
        if (tips == null || TextUtils.isEmpty(tips.getTag())) return null;
        Uri.Builder b = Uri.parse(tips.getTag()).buildUpon();
        b.appendQueryParameter("comm_type", String.valueOf(commType));
        if (type != null) b.appendQueryParameter("type", type);
        if (msgId != null) b.appendQueryParameter("msgid", msgId);
        if (partner != null && partner.getUserid() != null) b.appendQueryParameter("userid", partner.getUserid());
        return b.build().toString();
    }
}
