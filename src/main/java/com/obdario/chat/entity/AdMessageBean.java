package com.obdario.chat.entity;

import com.obdario.nearby.entity.AdInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/** The ads of the message list (the banner over the conversations). */
public class AdMessageBean extends BaseBean {
    private List<AdInfo> data;

    public List<AdInfo> getData() {
        return data;
    }

    public void setData(List<AdInfo> data) {
        this.data = data;
    }
}
