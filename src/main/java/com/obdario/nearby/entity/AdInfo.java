/*
 * Serializable holder for one ad: picture, link, tag and title, all plain strings with no checks.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/** An ad banner: picture and the link it opens. */
public class AdInfo implements Serializable {
    /**
     * Fixed so serialized instances stay readable after the class is recompiled with compatible
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String adpic;
    /**
     * Null until set; nothing here checks the link's form.
     */
    private String url;
    private String tag;
    private String title;

    public String getAdpic() {
        return adpic;
    }

    public void setAdpic(String adpic) {
        this.adpic = adpic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
