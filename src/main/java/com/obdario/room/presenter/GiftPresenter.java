package com.obdario.room.presenter;

/** Presenter slot of the gift panel; the panel keeps a reference to it (nothing is called on it yet). */
public class GiftPresenter {
}
