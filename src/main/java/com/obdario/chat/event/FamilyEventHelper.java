package com.obdario.chat.event;

/** The chat's family events, as a listener of FamilyEventManager. */
public final class FamilyEventHelper {
    private FamilyEventHelper() {
    }

    /** A screen that wants family events. */
    public interface FamilyEventListener extends FamilyEventManager.FamilyEventListener {
    }
}
