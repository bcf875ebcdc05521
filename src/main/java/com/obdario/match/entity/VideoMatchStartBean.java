package com.obdario.match.entity;

public class VideoMatchStartBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The answer to starting a match: when its status is not "0" it is a dialog (content, tag and
     * buttons) shown instead of searching, so it is a DialogButton.
     */
    public static class Data extends com.obdario.chat.entity.DialogButton {
    }
}
