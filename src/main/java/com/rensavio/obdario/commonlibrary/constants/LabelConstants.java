/*
 * Holds five fixed display labels in Chinese inside the nested Labels interface.
 */
package com.rensavio.obdario.commonlibrary.constants;

public final class LabelConstants {

    public interface Labels{
        String labelOne = "SIP登录";
        String labelTwo = "百度定位";
        String labelThree = "数据库";
        String labelFour = "域名";
        String labelFive = "云信IM";
    }
}
