package com.obdario.chat.data.bean;

import com.obdario.chat.entity.Gift;

public class GiftResult implements java.io.Serializable {
    public int errno;
    public String content;
    public Gift data;
}
