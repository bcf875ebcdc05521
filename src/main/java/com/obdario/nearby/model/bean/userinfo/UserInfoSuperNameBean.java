/*
 * Profile section data, extending UserinfoBase, with five strings: clickTag, image, level, status
 * and username, each null until set. UserInfoSuperNameBinder shows username under the title and
 * uses the filled state that this class inherits from UserinfoBase.
 */
package com.obdario.nearby.model.bean.userinfo;

public class UserInfoSuperNameBean extends com.obdario.nearby.model.binder.userinfo.UserinfoBase {
    private String clickTag;
    private String image;
    private String level;
    private String status;
    private String username;

    public String getClickTag() {
        return clickTag;
    }

    public void setClickTag(String clickTag) {
        this.clickTag = clickTag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
