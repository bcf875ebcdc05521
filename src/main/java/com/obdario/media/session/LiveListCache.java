package com.obdario.media.session;

import com.obdario.find.entity.LiveListEntity;

import java.util.ArrayList;
import java.util.List;

/** The last loaded list of live rooms, kept so the player can move to the next / previous room. */
public final class LiveListCache {
    private static final LiveListCache INSTANCE = new LiveListCache();
    private final List<LiveListEntity> liveList = new ArrayList<>();

    private LiveListCache() {
    }

    public static LiveListCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setLiveList(List<LiveListEntity> list) {
        liveList.clear();
        if (list != null) {
            liveList.addAll(list);
        }
    }

    public synchronized List<LiveListEntity> getLiveList() {
        return new ArrayList<>(liveList);
    }

    public synchronized void clear() {
        liveList.clear();
    }
}
