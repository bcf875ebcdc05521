package com.obdario.cp.bean.result;

import com.google.gson.JsonElement;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** An invitation received to form a couple. The answer's data is kept as it came (JSON) for the screen to read. */
public class CpFromInviteResult extends BaseBean {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
