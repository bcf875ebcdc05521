/*
 * Wraps a list of MeMenuBean entries in one serializable object; the list stays null until set.
 */
package com.obdario.me.model.bean;

import java.util.List;

public class ListMeMenuBean implements java.io.Serializable {
    private List<MeMenuBean> dataList;

    public List<MeMenuBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<MeMenuBean> dataList) {
        this.dataList = dataList;
    }

}
