package com.obdario.login.config;

/**
 * @ClassName IntentConstants
 */
public class IntentConstants {
    /**
     * 跳转类型key
     */
    public static final String INTENT_TYPE_KEY = "intent_type_key";

}
