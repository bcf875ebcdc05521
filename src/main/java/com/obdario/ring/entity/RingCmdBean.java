/*
 * A serializable holder of one string, svga_url, with a plain getter and setter.
 */
package com.obdario.ring.entity;

public class RingCmdBean implements java.io.Serializable {
    private String svga_url;

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

}
