/*
 * Holds a recharge popup's RechargeData as its data field, on top of the fields of BaseBean.
 */
package com.obdario.pay.model;

public class GetRechargePopupBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private RechargeData data;

    public RechargeData getData() {
        return data;
    }

    public void setData(RechargeData data) {
        this.data = data;
    }

}
