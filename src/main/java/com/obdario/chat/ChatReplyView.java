package com.obdario.chat;

public class ChatReplyView {
}
