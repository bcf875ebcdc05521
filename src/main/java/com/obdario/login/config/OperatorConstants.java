/*
 * Groups the constants for three network operators' authentication services: a two-letter operator
 * code, user-facing service text, an agreement title and an agreement page address for each. It
 * also holds three string type codes, "1" to "3", a 10-second timeout and a key prefix equal to
 * LoginKeys.KEY_PREFIX.
 */
package com.obdario.login.config;

/**
 * @ClassName OperatorConstants
 * @Description 运营商相关常量
 */
public class OperatorConstants {

    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";

    /** 超时时间 */
    public static final int TIMEOUT_SECONDS = 10;

    // ==================== 移动运营商 ====================
    public static final String CM_OPERATOR = "CM";
    /**
     * These strings are user-facing display text. Changing them changes what users see, not any
     * lookup.
     */
    public static final String CM_SERVICE_NAME = "中国移动提供认证服务";
    public static final String CM_AGREEMENT_TITLE = "中国移动认证服务条款";
    public static final String CM_AGREEMENT_URL = "https://wap.cmpassport.com/resources/html/contract.html";

    // ==================== 联通运营商 ====================
    public static final String CU_OPERATOR = "CU";
    public static final String CU_SERVICE_DESC = "认证服务由联通统一认证提供";
    public static final String CU_AGREEMENT_TITLE = "联通统一认证服务条款";
    public static final String CU_AGREEMENT_URL = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";

    // ==================== 电信运营商 ====================
    public static final String CT_OPERATOR = "CT";
    /**
     * The third operator's description and privacy title hold the same text but are separate
     * constants, so they can be changed independently.
     */
    public static final String CT_SERVICE_DESC = "天翼账号服务与隐私协议";
    public static final String CT_PRIVACY_TITLE = "天翼账号服务与隐私协议";
    public static final String CT_AGREEMENT_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";

    // ==================== 缓存Key ====================
    public static final String KEY_PREFIX = "login_";
}
