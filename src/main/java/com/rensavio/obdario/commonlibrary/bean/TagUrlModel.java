package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/** A link carried by a view's tag: the url (or app link) a tap on the view opens. */
public class TagUrlModel implements Serializable {

    private String url;

    public TagUrlModel() {
    }

    public TagUrlModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
