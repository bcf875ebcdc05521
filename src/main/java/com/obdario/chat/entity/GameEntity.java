package com.obdario.chat.entity;

public class GameEntity {
    public static class Game {
    }
    public static class Result {
    }
}
