package com.rensavio.obdario.commonlibrary.core.event;

/** Event registration helper of the common library (its users only import it so far). */
public final class EventRegister {

    private EventRegister() {
    }
}
