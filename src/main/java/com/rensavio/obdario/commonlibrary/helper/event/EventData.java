package com.rensavio.obdario.commonlibrary.helper.event;

import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent;

/** An app event sent through EventBusHelper: a code and an optional payload. */
public class EventData<T> extends MessageEvent<T> {

    public EventData() {
    }

    public EventData(String code) {
        super(code);
    }

    public EventData(String code, T data) {
        super(code, data);
    }
}
