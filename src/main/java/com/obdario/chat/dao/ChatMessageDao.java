package com.obdario.chat.dao;

public class ChatMessageDao {
}
