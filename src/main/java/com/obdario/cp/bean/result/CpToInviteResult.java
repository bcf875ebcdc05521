package com.obdario.cp.bean.result;

import com.google.gson.JsonElement;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The couple invitation page. The answer's data is kept as it came (JSON) for the screen to read. */
public class CpToInviteResult extends BaseBean {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
