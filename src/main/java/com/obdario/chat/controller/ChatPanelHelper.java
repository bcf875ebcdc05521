package com.obdario.chat.controller;

/** The helper of the chat's bottom panels (the chat holds a reference to it and calls nothing of it). */
public class ChatPanelHelper {
}
