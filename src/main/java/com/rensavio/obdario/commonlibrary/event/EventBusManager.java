package com.rensavio.obdario.commonlibrary.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusManager {
    /**
     * Volatile so a reference written by one thread is seen by others.
     */
    private static volatile EventBusManager instance;

    /**
     * Holds no state of its own; every call goes to the EventBus default instance.
     */
    public static EventBusManager getInstance() {
        if (instance == null) {
            synchronized (EventBusManager.class) {
                if (instance == null) {
                    instance = new EventBusManager();
                }
            }
        }
        return instance;
    }

    /**
     * Pair with unregister, or the default bus keeps a reference to the object.
     */
    public void register(Object registerObject) {
        EventBus.getDefault().register(registerObject);
    }

    public void unregister(Object unregisterObject) {
        EventBus.getDefault().unregister(unregisterObject);
    }

    /**
     * Delivered to subscribers registered for the EventMessage type. Typed EventMessage<Object>
     * so that Kotlin callers can write EventMessage("code") without a type argument; messages of
     * other data types go through sendEvent(Object), which posts them the same way.
     */
    public void sendEvent(EventMessage<Object> eventMessage) {
        EventBus.getDefault().post(eventMessage);
    }

    /** Posts any event object (an EventMessage of any data type) to its subscribers. */
    public void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }

}
