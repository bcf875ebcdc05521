/*
 * Profile section data, extending UserinfoBase, that carries four strings for an avatar frame:
 * image, name, tag and text. Each starts null and is stored and returned exactly as given, with no
 * checks or conversion.
 */
package com.obdario.nearby.model.bean.userinfo;

public class UserInfoAvatarFrame extends com.obdario.nearby.model.binder.userinfo.UserinfoBase {
    private String image;
    private String name;
    private String tag;
    private String text;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
