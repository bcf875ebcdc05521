package com.obdario.common.interfaces;

/** What a room's gift panel tells the room (gift sent, recharge asked for...): an action with its values. */
public interface GiftEventListener extends ActionCallback {
}
