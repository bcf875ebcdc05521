package com.obdario.chat.helper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The messages being sent right now (by id), so their rows show the sending state. */
public class MessageSendManager {
    private static final MessageSendManager INSTANCE = new MessageSendManager();
    private final Set<String> ids = Collections.synchronizedSet(new HashSet<String>());

    public static MessageSendManager getInstance() {
        return INSTANCE;
    }

    public void setSending(String msgId, boolean on) {
        if (msgId == null) return;
        if (on) ids.add(msgId);
        else ids.remove(msgId);
    }

    public boolean isSending(String msgId) {
        return msgId != null && ids.contains(msgId);
    }
}
