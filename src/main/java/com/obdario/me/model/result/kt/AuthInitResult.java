package com.obdario.me.model.result.kt;

/** The start of a car / house verification: what to fill in. */
public class AuthInitResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private com.google.gson.JsonElement data;

    public com.google.gson.JsonElement getData() {
        return data;
    }

    public void setData(com.google.gson.JsonElement data) {
        this.data = data;
    }
}
