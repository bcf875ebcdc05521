package com.obdario.chat.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands family events (invites, joins) to the screens that listen while they are open. */
public class FamilyEventManager {
    /** A screen that wants family events. */
    public interface FamilyEventListener {
        default void onFamilyEvent(int event, Object data) {
        }
    }

    private static final FamilyEventManager INSTANCE = new FamilyEventManager();
    private final List<FamilyEventListener> listeners = new CopyOnWriteArrayList<>();

    public static FamilyEventManager getInstance() {
        return INSTANCE;
    }

    public void register(FamilyEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregister(FamilyEventListener listener) {
        listeners.remove(listener);
    }

    public void post(int event, Object data) {
        for (FamilyEventListener l : listeners) l.onFamilyEvent(event, data);
    }
}
