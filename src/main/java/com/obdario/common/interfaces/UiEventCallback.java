package com.obdario.common.interfaces;

/** What a gift panel tells its screen (panel shown or closed, gift sent...): an action with its values. */
public interface UiEventCallback extends ActionCallback {
}
