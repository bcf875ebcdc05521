package com.obdario.nearby.model.bean.userinfo;

public class UserInfoSuperNameBean implements java.io.Serializable {
    private String clickTag;
    private String image;
    private String level;
    private String status;
    private String title;
    private String username;
    private boolean dataFilled;
    private int marginTop;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isDataFilled() {
        return dataFilled;
    }

    public void setDataFilled(boolean dataFilled) {
        this.dataFilled = dataFilled;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

}
