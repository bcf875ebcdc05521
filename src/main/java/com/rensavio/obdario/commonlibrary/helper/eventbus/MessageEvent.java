package com.rensavio.obdario.commonlibrary.helper.eventbus;

/**
 * An app event on the EventBus: a code naming it ("EVENT_CODE_0054"...) and an optional payload.
 * The app's other event classes (EventData, EventMessage) are kinds of it, so a subscriber of
 * MessageEvent hears them all.
 */
public class MessageEvent<T> {
    private String code;
    private T data;

    public MessageEvent() {
    }

    public MessageEvent(String code) {
        this.code = code;
    }

    public MessageEvent(String code, T data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code='" + code + "', data=" + data + '}';
    }
}
