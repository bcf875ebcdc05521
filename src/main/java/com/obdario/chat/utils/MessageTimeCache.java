package com.obdario.chat.utils;

public class MessageTimeCache {
}
