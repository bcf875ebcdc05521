/*
 * Holds one live-room advert as four public strings; only url has accessors.
 */
package com.obdario.find.entity;

public class AdLiveEntity implements java.io.Serializable {
    public String act_img;
    public String act_url;
    public String position;
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
