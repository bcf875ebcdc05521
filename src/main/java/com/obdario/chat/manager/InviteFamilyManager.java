/*
 * A singleton pages invitations from the server. load starts a background thread that posts the
 * current offset with a limit of PAGE_SIZE, parses the list and, on success, appends it and
 * advances the offset. Only one load runs at a time. clear resets the paging and bumps a
 * generation so that a thread started earlier drops its result. Shared state is touched only under
 * the instance's lock.
 */
package com.obdario.chat.manager;

import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Invitations to join a family, loaded page by page. getPage tells how far the loading got
 * (offset 0: nothing loaded yet); load fetches the next page in the background.
 */
public class InviteFamilyManager {

    public static final int PAGE_SIZE = 20;

    /** Paging state of the invitation list. */
    public static class Page {
        private int offset;
        private boolean hasMore = true;

        public int getOffset() {
            return offset;
        }

        public boolean hasMore() {
            return hasMore;
        }
    }

    private static volatile InviteFamilyManager instance;

    private final Page page = new Page();
    private final List<JSONObject> invites = new ArrayList<>();
    private boolean loading;
    /**
     * Counts clears; a loader captures it at start and discards its page if it has changed by the
     * time the answer arrives.
     */
    private int generation;

    public static InviteFamilyManager getInstance() {
        if (instance == null) {
            synchronized (InviteFamilyManager.class) {
                if (instance == null) {
                    instance = new InviteFamilyManager();
                }
            }
        }
        return instance;
    }

    public Page getPage() {
        return page;
    }

    public synchronized List<JSONObject> getInvites() {
        return new ArrayList<>(invites);
    }

    public synchronized void load() {
        if (loading || !page.hasMore) {
            return;
        }
        loading = true;
        final int offset = page.offset;
        final int gen = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> loaded = new ArrayList<>();
                boolean ok = false;
                ApiModels.ApiResponse response = ServerConfig.post("/family_invite_list.php", new ApiModels.ParamBuilder().add("offset", offset).add("limit", PAGE_SIZE));
                if (response != null && response.success && response.code == 200 && response.data != null) {
                    try {
                        JSONObject json = new JSONObject(response.data);
                        JSONArray list = json.optJSONArray("list");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            loaded.add(list.getJSONObject(i));
                        }
                        // A page counts only when errno is 0 or absent, since optInt gives 0 for a
                        // missing key. On failure nothing is added and the offset stays, so the
                        // next load asks for the same offset again.
                        ok = json.optInt("errno") == 0;
                    } catch (Exception ignored) {
                    }
                }
                synchronized (InviteFamilyManager.this) {
                    // A clear came after this load began. Leaving loading untouched is needed
                    // because clear already set it false and a newer load may have set it true
                    // since.
                    if (gen != generation) {
                        return;
                    }
                    if (ok) {
                        invites.addAll(loaded);
                        page.offset = offset + loaded.size();
                        // Example: offset 20 with 20 entries gives offset 40 and more to load;
                        // offset 20 with 7 entries gives offset 27 and hasMore false.
                        page.hasMore = loaded.size() >= PAGE_SIZE;
                    }
                    loading = false;
                }
            }
        }, "invite-family").start();
    }

    public synchronized void clear() {
        invites.clear();
        page.offset = 0;
        page.hasMore = true;
        generation++;
        loading = false;
    }
}
