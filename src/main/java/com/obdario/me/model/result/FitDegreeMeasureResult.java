package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

/** Answer of a fit-degree measurement: errno, content and the measurement (data). */
public class FitDegreeMeasureResult extends BaseBean {
    private FitDegreeMeasureBean data;

    public FitDegreeMeasureBean getData() {
        return data;
    }

    public void setData(FitDegreeMeasureBean data) {
        this.data = data;
    }
}
