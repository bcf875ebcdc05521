/*
 * Holds a single show_redbag switch as text; it is null until set and is not parsed here.
 */
package com.obdario.me.model.bean;

public class MeTopBean implements java.io.Serializable {
    private String show_redbag;

    public String getShow_redbag() {
        return show_redbag;
    }

    public void setShow_redbag(String show_redbag) {
        this.show_redbag = show_redbag;
    }

}
