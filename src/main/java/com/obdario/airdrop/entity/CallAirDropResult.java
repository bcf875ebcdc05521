package com.obdario.airdrop.entity;

import java.io.Serializable;

/** The server's answer to calling an air drop: errno 0 and the drop, or errno and the reason. */
public class CallAirDropResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int errno;
    public String content;
    public CallAirDropBean data;
}
