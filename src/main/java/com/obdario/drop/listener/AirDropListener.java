package com.obdario.drop.listener;

import com.obdario.chat.entity.AirDropEntity;

/**
 * What the air drop countdown of a room reports (from its timer thread): the time left before the
 * next drop opens ("mm:ss"), a drop opening, a drop gone with the next one coming up, and no drop
 * left. The screens name these differently; each form hands on to the other, so a listener
 * overrides the set it uses.
 */
public interface AirDropListener {

    /** Time left before the first drop opens, "mm:ss". */
    default void onTimeUpdate(String value) {
    }

    /** The drop opens now. */
    default void onAirDropStart(AirDropEntity value) {
    }

    /** The drop before this one is gone; this one is next. */
    default void onAirDropEnd(AirDropEntity value) {
    }

    /** No drop is left. */
    default void onAllFinished() {
    }

    default void onCountDown(String timeRemain) {
        onTimeUpdate(timeRemain);
    }

    default void onAirDropShow(AirDropEntity value) {
        onAirDropStart(value);
    }

    default void onAirDropUpdate(AirDropEntity value) {
        onAirDropEnd(value);
    }

    default void onAirDropHide() {
        onAllFinished();
    }
}
