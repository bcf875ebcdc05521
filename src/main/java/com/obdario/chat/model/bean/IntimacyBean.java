package com.obdario.chat.model.bean;

public class IntimacyBean {
    public static class IntimacyDataBean {
    }
}
