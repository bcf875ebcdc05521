package com.obdario.chat.asynctask;

public class GameInfoTask {
}
