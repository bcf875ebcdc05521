package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/** Result of a share, sent to the lists: the shared item's id and its new share state/count. */
public class ShareUpdateBean implements Serializable {

    private String id;
    private String share;

    public ShareUpdateBean() {
    }

    public ShareUpdateBean(String id, String share) {
        this.id = id;
        this.share = share;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
