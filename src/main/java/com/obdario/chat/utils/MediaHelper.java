package com.obdario.chat.utils;

public class MediaHelper {
}
