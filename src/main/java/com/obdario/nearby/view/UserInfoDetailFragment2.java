package com.obdario.nearby.view;

import com.rensavio.obdario.commonlibrary.event.EventMessage;

/**
 * Profile page style "2": the same profile page as the default style, except that the activity
 * sends it no touches and hands its events to eventHandler.
 */
public class UserInfoDetailFragment2 extends UserInfoDetailFragment3 {

    /** Receives the profile page's events. */
    public interface EventHandler {
        void onFragmentMessageEvent(EventMessage<Object> eventMessage);
    }

    public final EventHandler eventHandler = this::onFragmentMessageEvent;
}
