package com.obdario.common.entity;

import java.io.Serializable;

/**
 * The ways to pay that a product list offers, as the server sends them under "pay_list": one
 * option row per way (Alipay, WeChat Pay). A way the server leaves out is null.
 */
public class PayListBean implements Serializable {

    private PayListDataBean alipay;
    private PayListDataBean wxpay;

    public PayListDataBean getAlipay() {
        return alipay;
    }

    public void setAlipay(PayListDataBean alipay) {
        this.alipay = alipay;
    }

    public PayListDataBean getWxpay() {
        return wxpay;
    }

    public void setWxpay(PayListDataBean wxpay) {
        this.wxpay = wxpay;
    }
}
