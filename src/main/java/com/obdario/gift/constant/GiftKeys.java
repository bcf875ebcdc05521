package com.obdario.gift.constant;

/**
 * 礼物模块常量
 */
public class GiftKeys {

    /** 礼物模块键前缀 */
    public static final String KEY_PREFIX = "gift_";
}
