/*
 * Holds the fields shared by profile section beans: a title, whether a bottom divider is shown, a
 * data-filled flag and a top margin. UserinfoAuthBinder reads the title and the divider flag when
 * binding.
 */
package com.obdario.nearby.model.binder.userinfo;

import java.io.Serializable;

/**
 * 个人资料组件
 */
public class UserinfoBase implements Serializable {
    private String title;
    private boolean showBottomLine;
    /**
     * Both default to false and 0 until set.
     */
    private boolean dataFilled = false;
    private int marginTop = 0;

    public int getMarginTop() {
        return marginTop;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDataFilled() {
        return dataFilled;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setDataFilled(boolean dataFilled) {
        this.dataFilled = dataFilled;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
