/*
 * A process-wide thread-safe set of message ids. setDownloading adds or removes an id and
 * isDownloading checks for it; a null id is ignored by the first and reported false by the second.
 */
package com.obdario.chat.manager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The messages whose files are downloading right now (by id). */
public class DownloadStateManager {
    private static final DownloadStateManager INSTANCE = new DownloadStateManager();
    private final Set<String> ids = Collections.synchronizedSet(new HashSet<String>());

    public static DownloadStateManager getInstance() {
        return INSTANCE;
    }

    public void setDownloading(String msgId, boolean on) {
        if (msgId == null) return;
        if (on) ids.add(msgId);
        else ids.remove(msgId);
    }

    public boolean isDownloading(String msgId) {
        return msgId != null && ids.contains(msgId);
    }
}
