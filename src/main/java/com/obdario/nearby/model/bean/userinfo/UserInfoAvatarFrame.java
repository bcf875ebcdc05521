package com.obdario.nearby.model.bean.userinfo;

public class UserInfoAvatarFrame implements java.io.Serializable {
    private boolean dataFilled;
    private String image;
    private String name;
    private String tag;
    private String text;
    private String title;
    private int marginTop;

    public boolean isDataFilled() {
        return dataFilled;
    }

    public void setDataFilled(boolean dataFilled) {
        this.dataFilled = dataFilled;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

}
