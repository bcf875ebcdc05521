package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * What a share carries (read by Gson from the server's share blocks, or filled from an
 * obdario://share link): title, body, picture, link, the WeChat app id to share with, and how a
 * channel shares (share_type "1" normal, "2" QR-code picture, "3" off). A QR-code share puts the
 * code at left/top with width qrcode_width on the picture; obj1/obj2 are the two lines of text of a
 * poster. shareType "1" with localimg set means "share the local picture".
 */
public class ShareEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String body;
    private String appid;
    private String imgurl;
    private String url;
    private String type;
    private String share_type;
    private String shareType;
    private String localimg;
    private String obj1;
    private String obj2;
    private String left;
    private String top;
    private String qrcode_width;
    private String blog_id;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }

    public String getAppid() { return appid; }
    public void setAppid(String appid) { this.appid = appid; }

    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getShare_type() { return share_type; }
    public void setShare_type(String share_type) { this.share_type = share_type; }

    public String getShareType() { return shareType; }
    public void setShareType(String shareType) { this.shareType = shareType; }

    public String getLocalimg() { return localimg; }
    public void setLocalimg(String localimg) { this.localimg = localimg; }

    public String getObj1() { return obj1; }
    public void setObj1(String obj1) { this.obj1 = obj1; }

    public String getObj2() { return obj2; }
    public void setObj2(String obj2) { this.obj2 = obj2; }

    public String getLeft() { return left; }
    public void setLeft(String left) { this.left = left; }

    public String getTop() { return top; }
    public void setTop(String top) { this.top = top; }

    public String getQrcode_width() { return qrcode_width; }
    public void setQrcode_width(String qrcode_width) { this.qrcode_width = qrcode_width; }

    public String getBlog_id() { return blog_id; }
    public void setBlog_id(String blog_id) { this.blog_id = blog_id; }

    @Override
    public String toString() {
        return "ShareEntity{title='" + title + "', body='" + body + "', appid='" + appid + "', imgurl='" + imgurl
                + "', url='" + url + "', type='" + type + "', share_type='" + share_type + "', shareType='" + shareType
                + "', localimg='" + localimg + "', blog_id='" + blog_id + "'}";
    }
}
