package com.obdario.chat.asynctask;

public class CheckRedPacketAsynacTask {
    public static class CheckRedPacketBean {
    }
}
