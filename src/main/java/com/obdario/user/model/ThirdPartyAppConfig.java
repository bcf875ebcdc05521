/*
 * Holds app package names and third-party SDK credentials as public static constants. The two
 * WeChat values are filled by calling the static loader methods while the class initializes, in
 * declaration order, so those methods must not read fields declared after them.
 */
package com.obdario.user.model;

/**
 * 第三方应用配置
 */
public class ThirdPartyAppConfig {

    public static final String appPackageName    = "mianmian.weiling";
    public static final String liaoPackageName   = "com.mianmian.liao";
    public static final String iiCallPackageName = "com.obdario.iicall";

    //QQ appid
    public static final String qqAppId   = "YOUR_QQ_APP_ID";
    //QQ appkey
    public static final String qqAppKey  = "YOUR_QQ_APP_KEY";
    //微信 appid
    public static final String wechatAppId  = loadWechatAppId();
    //微信 appSecret
    public static final String wechatAppSecret  = loadWechatAppSecret();
    //微博 appid
    public static final String weiboAppId = "YOUR_WEIBO_APP_ID";


    //推送 PUSH_APPKEY
    public static final String pushAppKey  = "YOUR_PUSH_APP_KEY";
    //推送 PUSH_APP_SECRET_KEY
    public static final String pushAppSecretKey  = "YOUR_PUSH_APP_SECRET_KEY";
    //推送 PUSH_APP_SECRET
    public static final String pushAppSecret  = "YOUR_PUSH_APP_SECRET";

    /**
     * Called from the field initializer above and also usable directly; each call returns the same
     * literal.
     */
    public static String loadWechatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    public static String loadWechatAppSecret() {
        return "YOUR_WECHAT_APP_SECRET";
    }
}
