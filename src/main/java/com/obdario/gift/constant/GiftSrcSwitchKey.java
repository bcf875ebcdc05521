package com.obdario.gift.constant;

/**
 * 礼物开关键
 */
public class GiftSrcSwitchKey {
    /** 礼物资源开关的存储键 */
    public static final String KEY = "gift_KEY_GIFT_SRC_SWITCH";
}
