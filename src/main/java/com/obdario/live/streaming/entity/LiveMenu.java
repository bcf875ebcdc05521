/*
 * One entry of the anchor's menu list in the live room data: an identifying key, a label, an icon
 * address and a target address, all kept as plain server strings with no checks.
 */
package com.obdario.live.streaming.entity;

public class LiveMenu implements java.io.Serializable {
    private String key;
    private String name;
    private String icon;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
