package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.List;

/** The menus of a room's bottom bar. */
public class BottomMenuBean extends BaseBean {
    private List<MenuData> data;

    public List<MenuData> getData() {
        return data;
    }

    public void setData(List<MenuData> data) {
        this.data = data;
    }
}
