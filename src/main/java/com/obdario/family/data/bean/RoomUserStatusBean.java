package com.obdario.family.data.bean;

public class RoomUserStatusBean {
    public static class DataBean {
    }
}
