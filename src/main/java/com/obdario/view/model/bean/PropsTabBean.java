package com.obdario.view.model.bean;

import com.obdario.chat.data.bean.ChatSquareListBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/** The tabs of "my props" (rings, super numbers, ...): each tab's name and its key (tab). */
public class PropsTabBean extends BaseBean {
    private List<ChatSquareListBean.TabListBean> data;

    public List<ChatSquareListBean.TabListBean> getData() {
        return data;
    }

    public void setData(List<ChatSquareListBean.TabListBean> data) {
        this.data = data;
    }
}
