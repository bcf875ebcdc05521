package com.rensavio.obdario.commonlibrary.event;

import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent;

/**
 * One app event on the EventBus: a code naming the event (see EventCodes, e.g. "EVENT_CODE_0051")
 * and an optional payload. Subscribers take EventMessage and switch on the code.
 */
public class EventMessage<T> extends MessageEvent<T> {

    public EventMessage() {
    }

    public EventMessage(String code) {
        super(code);
    }

    public EventMessage(String code, T data) {
        super(code, data);
    }

    public String getEventCode() {
        return getCode();
    }

    public void setEventCode(String code) {
        setCode(code);
    }

    public T getEventData() {
        return getData();
    }

    public void setEventData(T data) {
        setData(data);
    }
}
