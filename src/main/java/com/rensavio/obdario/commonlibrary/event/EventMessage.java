package com.rensavio.obdario.commonlibrary.event;

/**
 * One app event on the EventBus: a code naming the event (see EventCodes, e.g. "EVENT_CODE_0051")
 * and an optional payload. Subscribers take EventMessage and switch on the code; the other event
 * classes (MessageEvent, EventData) are kinds of it, so EventMessage subscribers hear them too.
 */
public class EventMessage<T> {
    private String code;
    private T data;

    public EventMessage() {
    }

    public EventMessage(String code) {
        this.code = code;
    }

    public EventMessage(String code, T data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEventCode() {
        return code;
    }

    public void setEventCode(String code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getEventData() {
        return data;
    }

    public void setEventData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code='" + code + "', data=" + data + '}';
    }
}
