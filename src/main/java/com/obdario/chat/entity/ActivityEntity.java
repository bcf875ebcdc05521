package com.obdario.chat.entity;

import java.io.Serializable;

/** An activity notice as the server sends it (read by Gson). */
public class ActivityEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
