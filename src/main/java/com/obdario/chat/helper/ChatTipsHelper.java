package com.obdario.chat.helper;

public class ChatTipsHelper {
}
