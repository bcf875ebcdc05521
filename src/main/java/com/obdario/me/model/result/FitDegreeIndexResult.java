package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.FitDegreeIndexBean;

/** Answer of the fit-degree page: errno, content and the page (data). */
public class FitDegreeIndexResult extends BaseBean {
    private FitDegreeIndexBean data;

    public FitDegreeIndexBean getData() {
        return data;
    }

    public void setData(FitDegreeIndexBean data) {
        this.data = data;
    }
}
