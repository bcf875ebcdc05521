package com.obdario.chat.entity;

public class GameInfoEntity {
    public static class GameInfo {
    }
}
