package com.obdario.chat.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.obdario.chat.dao.ChatDaoManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.ForwardDialog;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.util.List;

/**
 * Forwards a message, a text or a picture to another conversation: the user picks one of the
 * recent conversations, then confirms in the forward dialog, which sends it there.
 */
public final class MessageForwardHelper {

    /** Comm types of what is forwarded (a text as the chat sends typed text, which the chat forwards as such). */
    private static final int COMM_TEXT = 7;
    private static final int COMM_IMAGE = 1;

    private MessageForwardHelper() {
    }

    public static void forward(Context context, ChatMessage message) {
        if (context == null || message == null) {
            return;
        }
        pickTarget(context, message);
    }

    /** Forwards a text (e.g. a voice message's translation). */
    public static void forward(Context context, String text) {
        forwardText(context, text);
    }

    public static void forwardText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ChatMessage message = new ChatMessage();
        message.setCommType(COMM_TEXT);
        message.setBody(text);
        forward(context, message);
    }

    /** Forwards a picture stored on the device. */
    public static void forwardImage(Context context, String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        ChatMessage message = new ChatMessage();
        message.setCommType(COMM_IMAGE);
        message.setBody(localPath);
        message.setLocalFileName(localPath);
        forward(context, message);
    }

    private static void pickTarget(final Context context, final ChatMessage message) {
        final List<RecentMessage> recents = ChatDaoManager.getRecentMessageDao(UserManager.getInstance().getUserId())
                .getRecentMessages(true);
        if (recents == null || recents.isEmpty()) {
            ToastUtil.show("暂无可转发的会话");
            return;
        }
        String[] names = new String[recents.size()];
        for (int i = 0; i < recents.size(); i++) {
            String name = recents.get(i).getShowName();
            names[i] = TextUtils.isEmpty(name) ? recents.get(i).getUserid() : name;
        }
        new AlertDialog.Builder(context)
                .setTitle("转发给")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new ForwardDialog(context, recents.get(which), null, message).show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
