package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/** The server's answer to a new recharge order: what the chosen pay app needs to pay it. */
public class OrderCommitBean extends BaseBean {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    /** The order: its id, the WeChat pay arguments or the Alipay order string (base64). */
    public static class OrderData implements Serializable {
        private String orderid;
        private WxpayArgsBean wxpay_args;
        private String alipay_sign;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public WxpayArgsBean getWxpay_args() {
            return wxpay_args;
        }

        public void setWxpay_args(WxpayArgsBean wxpay_args) {
            this.wxpay_args = wxpay_args;
        }

        public String getAlipay_sign() {
            return alipay_sign;
        }

        public void setAlipay_sign(String alipay_sign) {
            this.alipay_sign = alipay_sign;
        }
    }
}
