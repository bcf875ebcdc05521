package com.obdario.cp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of couple messages (invitations, relation notices) by message id: e.g. "6" once the
 * relation was ended. Chat screens read the state to draw the message.
 */
public final class CpMessageManager {
    private static final CpMessageManager INSTANCE = new CpMessageManager();
    private final Map<String, String[]> states = new HashMap<>();

    private CpMessageManager() {
    }

    public static CpMessageManager getInstance() {
        return INSTANCE;
    }

    /** Records the new status (and extra text) of a couple message. */
    public synchronized void updateMessageStatus(String msgId, String status, String extra) {
        if (msgId == null || msgId.isEmpty()) {
            return;
        }
        states.put(msgId, new String[]{status == null ? "" : status, extra == null ? "" : extra});
    }

    /** The status recorded for a message, or null. */
    public synchronized String getMessageStatus(String msgId) {
        String[] state = states.get(msgId);
        return state == null ? null : state[0];
    }

    public synchronized String getMessageExtra(String msgId) {
        String[] state = states.get(msgId);
        return state == null ? null : state[1];
    }
}
