package com.obdario.chat.activity;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.helper.MessageSendManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * The picture and video messages waiting to be uploaded and sent. startUpload() sends them one after another
 * on a worker thread (pictures first): each file is uploaded, the message takes the server's "mid" as body and
 * state 1 (sent) and is reported to the partner, or state 4 (failed), in memory and in the message store.
 */
public final class PendingSendQueue {
    private static final PendingSendQueue INSTANCE = new PendingSendQueue();

    private final List<ChatMessage> imageMessages = new LinkedList<>();
    private final List<ChatMessage> videoMessages = new LinkedList<>();
    private volatile ChatMessage current;
    private volatile boolean uploading;

    private PendingSendQueue() {
    }

    public static PendingSendQueue getInstance() {
        return INSTANCE;
    }

    /** Picture messages waiting; callers add to it, then call startUpload(). */
    public List<ChatMessage> getImageMessages() {
        return imageMessages;
    }

    /** Video messages waiting; callers add to it, then call startUpload(). */
    public List<ChatMessage> getVideoMessages() {
        return videoMessages;
    }

    /** Whether the upload thread is running. */
    public boolean isUploading() {
        return uploading;
    }

    /** Whether this picture/text message is waiting or being sent. */
    public boolean isSending(ChatMessage msg) {
        if (msg == null) {
            return false;
        }
        synchronized (this) {
            return isCurrent(msg) || contains(imageMessages, msg) || MessageSendManager.getInstance().isSending(msg.getMsgID());
        }
    }

    /** Whether this video message is waiting or being uploaded. */
    public boolean isUploading(ChatMessage msg) {
        if (msg == null) {
            return false;
        }
        synchronized (this) {
            return isCurrent(msg) || contains(videoMessages, msg);
        }
    }

    /** Starts sending the waiting messages, unless that is running already. */
    public synchronized void startUpload() {
        if (uploading) {
            return;
        }
        uploading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChatMessage next = null;
                try {
                    while ((next = poll()) != null) {
                        send(next);
                    }
                } finally {
                    if (next != null) {
                        synchronized (PendingSendQueue.this) {
                            current = null;
                            uploading = false;
                        }
                    }
                }
            }
        }, "chat-upload").start();
    }

    private synchronized ChatMessage poll() {
        if (!imageMessages.isEmpty()) {
            current = imageMessages.remove(0);
        } else if (!videoMessages.isEmpty()) {
            current = videoMessages.remove(0);
        } else {
            current = null;
            uploading = false;
        }
        return current;
    }

    private void send(ChatMessage msg) {
        MessageSendManager.getInstance().setSending(msg.getMsgID(), true);
        try {
            ApiModels.ApiResponse response = ServerConfig.upload("/send_file_message.php", msg.getLocalFileName(),
                    new ApiModels.ParamBuilder().add("module", "chat")
                            .add("touserid", msg.getToUserid() == null ? "" : msg.getToUserid())
                            .add("type", msg.getCommType() == 10 ? "video" : "image")
                            .add("msgid", msg.getMsgID() == null ? "" : msg.getMsgID()));
            JSONObject json = null;
            if (response != null && response.isOk() && response.data != null) {
                try {
                    json = new JSONObject(response.data);
                } catch (Exception ignored) {
                    json = null;
                }
            }
            ChatMessageDao dao = dao();
            if (json != null && json.optInt("errno", -1) == 0) {
                msg.setBody(json.optString("mid", ""));
                msg.setPace("100");
                msg.setState(1);
                if (dao != null) {
                    dao.updateBody(msg.getMsgID(), msg.getBody());
                    dao.updateState(msg.getMsgID(), 1);
                }
                // the uploaded file's message goes to the partner, as the chat reports a picture given by its address
                String tag = msg.getCommType() == 10 ? "Video" : msg.getCommType() == 9 ? "PrivateImage" : "Image";
                ChatLogReporter.report(tag, ChatLogReporter.buildReportData(msg, tag, "1"), msg.getToUserid());
            } else {
                msg.setPace("0");
                msg.setState(4);
                if (dao != null) {
                    dao.updateState(msg.getMsgID(), 4);
                }
            }
        } finally {
            MessageSendManager.getInstance().setSending(msg.getMsgID(), false);
        }
    }

    private static ChatMessageDao dao() {
        UserInfo me = ApplicationBase.getUserInfo();
        return me == null || me.getUserid() == null ? null : ChatMessageDao.getInstance(me.getUserid());
    }

    private boolean isCurrent(ChatMessage msg) {
        ChatMessage c = current;
        return c != null && (c == msg || (c.getMsgID() != null && c.getMsgID().equals(msg.getMsgID())));
    }

    private static boolean contains(List<ChatMessage> list, ChatMessage msg) {
        for (ChatMessage m : list) {
            if (m == msg || (m.getMsgID() != null && m.getMsgID().equals(msg.getMsgID()))) {
                return true;
            }
        }
        return false;
    }
}
