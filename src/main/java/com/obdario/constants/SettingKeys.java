/*
 * Declares setting and state key strings, each made of MeConstants.PREFIX followed by a fixed
 * name. Names ending in _PREFIX are stems that end in an underscore and still need a suffix. For
 * example, SYSTEM_SETTING_USER_FEATURE_PREFIX is "me_SYSTEM_SETTING_USER_FEATURE_" before anything
 * is appended.
 */
package com.obdario.constants;

import static com.obdario.constants.MeConstants.PREFIX;

/**
 * Every field is a compile-time constant, so callers hold inlined copies of these strings.
 * Changing PREFIX or a name here alters the key string that each recompiled caller uses.
 */
public class SettingKeys {

    // 新增粉丝
    public static final String FANS_ADD_NEW = PREFIX + "KEY_FANS_ADD_NEW";

    // 我的认证入口文字
    public static final String MY_AUTH_ENTER_TEXT = PREFIX + "MY_AUTH_ENTER_TEXT";

    // 系统设置用户功能 Prefix
    public static final String SYSTEM_SETTING_USER_FEATURE_PREFIX = PREFIX + "SYSTEM_SETTING_USER_FEATURE_";

    // 安全设置
    public static final String MORE_SETTING_SAFE_SET = PREFIX + "MORE_SETTING_SAFE_SET";
    // 注销 H5 地址
    public static final String SAFE_SET_H5_LOGOUT_URL = PREFIX + "SAFE_SET_H5_LOGOUT_URL";
    // 用户注销状态
    public static final String MORE_USER_LOGOUT_STATUS_PREFIX = PREFIX + "MORE_USER_LOGOUT_STATUS_";

    // 用户播放语音
    public static final String USER_PLAY_VOICE = PREFIX + "USER_PLAY_VOICE";

    // 通知设置用户 Prefix
    public static final String NOTICE_SETTING_USER_PREFIX = PREFIX + "NOTICE_SETTING_USER_";

    // 通话设置显示红包 Prefix
    public static final String CALL_SETTING_SHOW_REDPACKET_PREFIX = PREFIX + "CALL_SETTING_SHOW_REDPACKET_";
    // 通话设置页面红点
    public static final String CALL_SETTING_SHOW_RED_POINT = PREFIX + "CALL_SETTING_SHOW_RED_POINT";

    // 我的页导航 CP Prefix
    public static final String ME_NAV_CP_PREFIX = PREFIX + "ME_NAV_CP_";
    // 我的页导航 CP 新红点
    public static final String ME_NAV_CP_RED_NEW_POINT = PREFIX + "ME_NAV_CP_RED_NEW_POINT";
    // 我的页导航 CP 新红点点击状态
    public static final String ME_NAV_CP_RED_NEW_POINT_CLICK = PREFIX + "ME_NAV_CP_RED_NEW_POINT_CLICK";

    // 我的页顶部头像框
    public static final String ME_TOP_AVATAR_FRAME = PREFIX + "ME_TOP_AVATAR_FRAME";

}
