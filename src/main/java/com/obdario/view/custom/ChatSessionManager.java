/*
 * Keeps one in-memory set of chat partners for the current account and mirrors it to a private
 * preferences file, under the account's user id as key. load() must run before the set means
 * anything; clear() empties memory only, so the stored set returns on the next load. All methods
 * synchronize on the single instance.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ids of the users the logged-in account has chat sessions with, loaded from the device when
 * the main page opens and dropped on logout.
 */
public final class ChatSessionManager {
    private static final ChatSessionManager INSTANCE = new ChatSessionManager();
    /**
     * Linked set, so iteration follows insertion order.
     */
    private final Set<String> sessions = new LinkedHashSet<>();
    private String ownerId = "";

    private ChatSessionManager() {
    }

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null before the application instance exists; callers then skip storage.
     */
    private SharedPreferences prefs() {
        Context context = ApplicationBase.instance;
        return context == null ? null : context.getSharedPreferences("chat_sessions", Context.MODE_PRIVATE);
    }

    /** Loads the current account's sessions. */
    public synchronized void load() {
        // Cleared first so a previous account's ids never mix in.
        sessions.clear();
        Context context = ApplicationBase.instance;
        ownerId = context == null ? "" : SharePreferenceHelp.getInstance(context).getStringValue("userid");
        SharedPreferences p = prefs();
        if (p != null && ownerId != null) {
            sessions.addAll(p.getStringSet(ownerId, new LinkedHashSet<String>()));
        }
    }

    public synchronized void addSession(String userId) {
        // Null ids and duplicates return early without writing to storage.
        if (userId == null || !sessions.add(userId)) {
            return;
        }
        SharedPreferences p = prefs();
        if (p != null && ownerId != null) {
            // A copy is stored, not the live set later calls keep changing.
            p.edit().putStringSet(ownerId, new LinkedHashSet<>(sessions)).apply();
        }
    }

    public synchronized boolean hasSession(String userId) {
        return sessions.contains(userId);
    }

    public synchronized Set<String> getSessions() {
        // A copy, so callers cannot change the manager's set.
        return new LinkedHashSet<>(sessions);
    }

    public synchronized void clear() {
        sessions.clear();
        ownerId = "";
    }
}
