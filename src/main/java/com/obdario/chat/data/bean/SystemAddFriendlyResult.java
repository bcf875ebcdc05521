package com.obdario.chat.data.bean;

import java.io.Serializable;

/** The server raised the friendliness with a user by friendly (a push). */
public class SystemAddFriendlyResult implements Serializable {
    public String userid;
    public double friendly;
}
