/*
 * Keeps the ids of voice messages whose recordings are uploading: setUploading adds or removes an
 * id, isUploading checks a message's id against that set, and a null id is never stored or
 * matched.
 */
package com.obdario.chat.activity;

import com.obdario.chat.entity.ChatMessage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The voice messages whose recordings are uploading right now (by message id). */
public class VoiceMessageManager {
    private static final VoiceMessageManager INSTANCE = new VoiceMessageManager();
    /**
     * Synchronized so that marks and checks made from different threads see one consistent set.
     */
    private final Set<String> uploading = Collections.synchronizedSet(new HashSet<String>());

    public static VoiceMessageManager getInstance() {
        return INSTANCE;
    }

    public void setUploading(String msgId, boolean on) {
        if (msgId == null) return;
        if (on) uploading.add(msgId);
        else uploading.remove(msgId);
    }

    public boolean isUploading(ChatMessage message) {
        return message != null && message.getMsgID() != null && uploading.contains(message.getMsgID());
    }
}
