package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.WxpayArgsBean;
import java.io.Serializable;

/** The answer to a recharge order of the recharge dialog: how to pay it. */
public class OrderBean extends BaseBean {
    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    /** The order: the way to pay ("alipay", "wxpay") and what that pay app needs. */
    public static class OrderData implements Serializable {
        private String orderid;
        private String paymode;
        private String alipay_sign;
        private WxpayArgsBean wxpay_args;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getPaymode() {
            return paymode;
        }

        public void setPaymode(String paymode) {
            this.paymode = paymode;
        }

        public String getAlipay_sign() {
            return alipay_sign;
        }

        public void setAlipay_sign(String alipay_sign) {
            this.alipay_sign = alipay_sign;
        }

        public WxpayArgsBean getWxpay_args() {
            return wxpay_args;
        }

        public void setWxpay_args(WxpayArgsBean wxpay_args) {
            this.wxpay_args = wxpay_args;
        }
    }
}
