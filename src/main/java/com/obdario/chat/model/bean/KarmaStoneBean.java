/*
 * Carries the karma stone's display data as four strings, with plain getters and setters and no
 * checks on the values. Being Serializable with a fixed serialVersionUID, it can be passed whole,
 * and copies serialized earlier stay readable as long as the fields stay compatible.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/** The karma stone shown in an intimacy chat: title, frame image, svga animation and the link it opens. */
public class KarmaStoneBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String svga_img;
    private String svga_img_frame;
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSvga_img() {
        return svga_img;
    }

    public void setSvga_img(String svga_img) {
        this.svga_img = svga_img;
    }

    public String getSvga_img_frame() {
        return svga_img_frame;
    }

    public void setSvga_img_frame(String svga_img_frame) {
        this.svga_img_frame = svga_img_frame;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
