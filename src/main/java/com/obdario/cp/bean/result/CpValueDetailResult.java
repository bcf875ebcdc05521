package com.obdario.cp.bean.result;

import com.google.gson.JsonElement;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** How the couple value was earned. The answer's data is kept as it came (JSON) for the screen to read. */
public class CpValueDetailResult extends BaseBean {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
