/*
 * Holds the five share fields with getters and setters that store and return values unchanged;
 * nothing fills defaults, so any field may be null.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/** What a page offers to share: title, body, picture, link and the WeChat app id to use. */
public class ShareBean implements Serializable {

    private String title;
    private String body;
    private String imgurl;
    private String url;
    /**
     * appid is carried with each share rather than fixed, so each share can name its own app id.
     */
    private String appid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
