package com.obdario.chat.manager;

public class ChatRecordManager {
}
