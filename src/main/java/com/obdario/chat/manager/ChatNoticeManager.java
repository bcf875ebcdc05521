/*
 * A process-wide singleton, built lazily with double-checked locking, holds a list of notice
 * strings. add, getNotices and clear all lock the instance, so notices from any thread keep their
 * order and each read gets its own copy.
 */
package com.obdario.chat.manager;

import java.util.ArrayList;
import java.util.List;

/** System notices received in chat during this login, newest last; cleared at logout. */
public class ChatNoticeManager {

    private static volatile ChatNoticeManager instance;

    private final List<String> notices = new ArrayList<>();

    public static ChatNoticeManager getInstance() {
        if (instance == null) {
            synchronized (ChatNoticeManager.class) {
                if (instance == null) {
                    instance = new ChatNoticeManager();
                }
            }
        }
        return instance;
    }

    public synchronized void add(String notice) {
        // Null notices are skipped, so the list never holds null.
        if (notice != null) {
            notices.add(notice);
        }
    }

    public synchronized List<String> getNotices() {
        return new ArrayList<>(notices);
    }

    public synchronized void clear() {
        notices.clear();
    }
}
