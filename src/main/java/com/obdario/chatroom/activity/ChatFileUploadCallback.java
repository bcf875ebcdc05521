package com.obdario.chatroom.activity;

import android.os.Handler;
import android.os.Looper;

import com.obdario.chat.entity.ChatMessage;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;

import java.lang.ref.WeakReference;

/** The upload of a file sent in a room (voice, video, picture): once the file is stored, the message carries its key and is sent; a failed upload marks it failed. */
class ChatFileUploadCallback implements AliOssHelper.UploadCallback {

    private final WeakReference<ChatRoomChatActivity> activityRef;
    private final ChatMessage message;
    private final String type;

    /** @param type where the file belongs ("family", "myroom", "roomchat") */
    ChatFileUploadCallback(ChatRoomChatActivity activity, ChatMessage message, String type) {
        this.activityRef = new WeakReference<>(activity);
        this.message = message;
        this.type = type;
    }

    @Override
    public void onSuccess(String fileUrl, final String objectKey, String requestId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                message.setBody(objectKey);
                message.setPace("100");
                message.setState(1);
                ChatRoomChatActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.saveAndSendMessage(message, true);
                }
            }
        });
    }

    @Override
    public void onFailure(String code, String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                message.setPace("0");
                message.setState(4);
                ToastUtil.show("发送失败，请重试");
            }
        });
    }
}
