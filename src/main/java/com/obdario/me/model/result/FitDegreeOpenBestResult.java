package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

/** Answer of opening the best fit-degree result: errno, content and that result (data). */
public class FitDegreeOpenBestResult extends BaseBean {
    private FitDegreeMeasureBean data;

    public FitDegreeMeasureBean getData() {
        return data;
    }

    public void setData(FitDegreeMeasureBean data) {
        this.data = data;
    }
}
