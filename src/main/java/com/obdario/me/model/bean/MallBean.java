package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The mall of a type: its title and its tabs (tag_list: title, type, default), shaped as the point
 * list's tabs. Filled by Gson from the server's answer (errno, content and data).
 */
public class MallBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private PointListBean.DataBean data;

    public PointListBean.DataBean getData() {
        return data;
    }

    public void setData(PointListBean.DataBean data) {
        this.data = data;
    }
}
