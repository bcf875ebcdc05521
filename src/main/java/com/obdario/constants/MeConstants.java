/*
 * Gathers shared constants: the PREFIX that builds keys and codes here, in EventCode and in
 * SettingKeys, and nested interfaces that group verify types, option and value codes, and extra
 * keys. Fields declared in an interface are implicitly public static final, so each nested group
 * works only as a namespace.
 */
package com.obdario.constants;

/**
 * description: 常用常量
 */
public class MeConstants {
    /**
     * Every prefixed key is built from this value at compile time, so changing it changes all of
     * them.
     */
    public static final String PREFIX = "me_";                              // 前缀

    public interface VerifyType {
        String EDUCATION_VERIFY = "education_verify";     // 学历
        String HOUSE_VERIFY = "house_verify";             // 房产
        String CAR_VERIFY = "car_verify";                 // 车产
    }

    /**
     * OptionValue holds the digits "1" to "6" as strings, while ValueCode below holds 1 to 4 as
     * ints. "1".equals(1) is false, so compare each value only with its own type.
     */
    public interface OptionValue {
        String OPTION_1 = "1";
        String OPTION_2 = "2";
        String OPTION_3 = "3";
        String OPTION_4 = "4";
        String OPTION_5 = "5";
        String OPTION_6 = "6";
    }

    public interface ValueCode {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
    }

    public interface ExtraKeys {
        /**
         * Every key in ExtraKeys carries PREFIX, unlike VerifyType; for example, VOICE_PATH is
         * "me_KEY_VOICE_PATH".
         */
        String VOICE_PATH = PREFIX + "KEY_VOICE_PATH";            // KEY_语音路径;
        String VOICE_TIME = PREFIX + "KEY_VOICE_TIME";            // KEY_语音时长;
        String CAR_BRAND = PREFIX + "KEY_CAR_BRAND";              // KEY_车辆品牌;
        String RESULT_CAR_BRAND = PREFIX + "KEY_RESULT_CAR_BRAND";// KEY_回传车辆品牌;
        String RESULT_CAR_MODEL = PREFIX + "KEY_RESULT_CAR_MODEL";// KEY_回传车辆车型;
        String AUTHENTICATION_TYPE = PREFIX + "KEY_AUTHENTICATION_TYPE";// KEY_认证类型;

        String TITLE = PREFIX + "TITLE";                          // 标题;
        String TYPE = PREFIX + "TYPE";                            // 类型;
        String PIC_WIDTH = PREFIX + "PIC_WIDTH";                  // 图片宽度;
        String PIC_HEIGHT = PREFIX + "PIC_HEIGHT";                // 图片高度;
        String LEFT_PIC = PREFIX + "LEFT_PIC";                    // 左图;
        String RIGHT_PIC = PREFIX + "RIGHT_PIC";                  // 右图;
        String SAME_DAY_DATA = PREFIX + "SAME_DAY_DATA";

        String SUPER_NUM_SEARCH_CONTENT = PREFIX + "SUPER_NUM_SEARCH_CONTENT"; // 靓号搜索关键词
        String SUPER_NUM_SUBZONE_TYPE = PREFIX + "SUPER_NUM_SUBZONE_TYPE"; // 靓号分区类型
    }
}
