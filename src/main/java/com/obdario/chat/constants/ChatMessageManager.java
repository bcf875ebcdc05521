package com.obdario.chat.constants;

public class ChatMessageManager {
}
