/*
 * Response wrapper whose only own payload is the settings object in data; its limits arrive as
 * text and are parsed by the pages.
 */
package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.LoveHistoryInitEntity;
import java.io.Serializable;

/** Answer of the story-publish settings request: {"errno":0,"data":{...}}. */
public class LoveHistoryInitResult extends BaseBean implements Serializable {

    public LoveHistoryInitEntity data;

    public LoveHistoryInitEntity getData() {
        return data;
    }

    public void setData(LoveHistoryInitEntity data) {
        this.data = data;
    }


}
