package com.obdario.cp.bean;

import com.google.gson.JsonElement;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** What ending the couple relation means, before confirming. The answer's data is kept as it came (JSON) for the screen to read. */
public class CpRelieveBean extends BaseBean {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
