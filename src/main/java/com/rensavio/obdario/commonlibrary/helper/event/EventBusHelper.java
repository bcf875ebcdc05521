/*
 * Wraps the default EventBus so callers can post events or change subscriptions without checking
 * state first. Null arguments are ignored by all four methods.
 */
package com.rensavio.obdario.commonlibrary.helper.event;

import org.greenrobot.eventbus.EventBus;

/** Posts app events on the default EventBus and (un)registers subscribers. */
public final class EventBusHelper {

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    private EventBusHelper() {
    }

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A null event is dropped without posting.
     */
    public void sendEvent(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * A sticky event stays cached by type, so subscribers registering later still receive the
     * latest one.
     */
    public void sendStickyEvent(Object event) {
        if (event != null) {
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * The isRegistered check turns a repeated register into a no-op; EventBus itself throws on
     * double registration.
     */
    public void register(Object subscriber) {
        if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Unregistering an object that is not registered does nothing.
     */
    public void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
