package com.obdario.chatroom.entity;

public class SendBean {
    public static class InitBean {
    }
}
