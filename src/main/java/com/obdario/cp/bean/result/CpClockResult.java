package com.obdario.cp.bean.result;

import com.google.gson.JsonElement;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The answer of the couple daily check-in. The answer's data is kept as it came (JSON) for the screen to read. */
public class CpClockResult extends BaseBean {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
