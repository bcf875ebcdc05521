package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * The room's member list answer: errno, the member groups ("type", an array of {key}) and under
 * "data" one member array per group key. data and type stay as parsed JSON values.
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int errno;
    public String content;
    public Object data;
    public Object type;
}
