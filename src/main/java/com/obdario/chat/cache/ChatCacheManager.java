package com.obdario.chat.cache;

public class ChatCacheManager {
}
