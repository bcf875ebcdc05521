/*
 * The top level of a ring answer: errno and content sit beside data, which holds the ring details.
 */
package com.obdario.ring.entity;

public class RingInfoDataBean implements java.io.Serializable {
    public int errno;
    public String content;
    private RingInfoBean data;

    public RingInfoBean getData() {
        return data;
    }

    public void setData(RingInfoBean data) {
        this.data = data;
    }
}
