package com.rensavio.obdario.commonlibrary.helper.eventbus;

import com.rensavio.obdario.commonlibrary.event.EventMessage;

/**
 * An app event of the modules: a code ("EVENT_CODE_0054"...) and an optional payload. It is an
 * EventMessage, so it can be sent through EventBusManager and EventMessage subscribers hear it.
 */
public class MessageEvent<T> extends EventMessage<T> {

    public MessageEvent() {
    }

    public MessageEvent(String code) {
        super(code);
    }

    public MessageEvent(String code, T data) {
        super(code, data);
    }
}
