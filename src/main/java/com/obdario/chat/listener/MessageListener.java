package com.obdario.chat.listener;

public class MessageListener {
}
