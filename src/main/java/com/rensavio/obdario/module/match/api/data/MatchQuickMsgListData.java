package com.rensavio.obdario.module.match.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;

import java.util.List;

/** The quick-message list of a room or chat, as the server sends it: {"errno":0,"data":[...]} */
public class MatchQuickMsgListData extends BaseBean {

    public List<MatchQuickMessageBean> data;

    public List<MatchQuickMessageBean> getData() {
        return data;
    }

    public void setData(List<MatchQuickMessageBean> data) {
        this.data = data;
    }
}
