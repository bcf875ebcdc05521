package com.obdario.chat.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * Tips shown in chats after a delay (e.g. a hint to reply). Each is a scheduled task; release stops
 * them, and with all also forgets which tips were already shown.
 */
public class ChatTipManager {

    private static volatile ChatTipManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final java.util.Set<String> shown = new java.util.HashSet<>();

    public static ChatTipManager getInstance() {
        if (instance == null) {
            synchronized (ChatTipManager.class) {
                if (instance == null) {
                    instance = new ChatTipManager();
                }
            }
        }
        return instance;
    }

    /** Runs the tip after the delay, once per key. */
    public synchronized void schedule(String key, Runnable tip, long delayMillis) {
        if (key == null || tip == null || shown.contains(key)) {
            return;
        }
        shown.add(key);
        handler.postDelayed(tip, delayMillis);
    }

    public synchronized boolean wasShown(String key) {
        return shown.contains(key);
    }

    public synchronized void release(boolean all) {
        handler.removeCallbacksAndMessages(null);
        if (all) {
            shown.clear();
        }
    }
}
