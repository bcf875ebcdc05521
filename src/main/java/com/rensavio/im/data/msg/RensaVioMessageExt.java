/*
 * Serializable set of per-message options with preset defaults, converted to and from JSON text
 * through a new GsonParse created on each call.
 */
package com.rensavio.im.data.msg;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;

import java.io.Serializable;

public class RensaVioMessageExt implements Serializable {

    private static final long serialVersionUID = 6499486353630842028L;

    /**是否允许推送 默认会推送*/
    public boolean enablePush = true;

    /**
     * Starts true like the other two flags, so an instance built with new has all three enabled
     * and sipType "0" until changed.
     */
    public boolean enablePersist = true;

    /**发的消息是否拦截消息监听*/
    public boolean interceptSendSelf = true;
    public String sipType = "0";

    public String pushTitle;
    public String pushContent;

    public static RensaVioMessageExt fromJson(String json){
        return new GsonParse().fromJson(json,RensaVioMessageExt.class);
    }

    public static String toJson(RensaVioMessageExt rensaVioMessageExt){
        return new GsonParse().toJson(rensaVioMessageExt);
    }

}
