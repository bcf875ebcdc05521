package com.obdario.chatkit.presenter;

/** The presenter of the chat's kits (the chat holds a reference to it and calls nothing of it). */
public class ChatKitPresenter {
}
