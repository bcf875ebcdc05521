package com.obdario.chatroom.activity;

import android.os.Handler;
import android.os.Looper;

import com.obdario.chat.entity.ChatMessage;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;

import java.lang.ref.WeakReference;

/** The upload of a picture sent in a room: once the file is stored, the message carries its key and goes out as an image message; a failed upload marks it failed. */
class OssUploadCallback implements AliOssHelper.UploadCallback {

    private final WeakReference<ChatRoomChatActivity> activityRef;
    private final ChatMessage message;

    OssUploadCallback(ChatRoomChatActivity activity, ChatMessage message) {
        this.activityRef = new WeakReference<>(activity);
        this.message = message;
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
