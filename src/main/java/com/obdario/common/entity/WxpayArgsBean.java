/*
 * Holds an order's WeChat pay arguments as plain strings, filled by Gson from the order response,
 * where OrderCommitBean carries them as wxpay_args. None is checked or defaulted, so a key the
 * server leaves out reads as null.
 */
package com.obdario.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** What the WeChat pay app needs for an order: app, partner, prepay id, package, nonce, time and signature. */
public class WxpayArgsBean implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageX and the annotation maps the JSON
     * key "package" onto it; without the annotation this field would stay null.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * The time is kept as text exactly as the server sent it, with no parsing.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    /** The same package value (name used by the recharge dialog). */
    public String getPackage_() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
