/*
 * Defines the names under which the login module saves its settings, registration answers and
 * flags in the shared preference store. Each name is "login_" plus a fixed suffix, which keeps
 * these entries apart from other modules' keys in the same store. LoginPreferences reads and
 * writes many of them through PreferenceHelper. The constants whose names end in an underscore are
 * prefixes: a suffix appended to them forms the full key.
 */
package com.obdario.login.config;

/**
 * 模块 SP key
 * @ClassName LoginKeys
 */
public final class LoginKeys {
    /**
     * Every key below is built from this value, so changing it renames them all, and values
     * already saved under the old names would no longer be found.
     */
    public static final String KEY_PREFIX              = "login_";
    public static final String REGISTER_INFO_FLAG_KEY  = KEY_PREFIX + "KEY_REGISTER_INFO_FLAG";
    public static final String REGISTER_INFO_SEX_KEY  = KEY_PREFIX + "KEY_REGISTER_INFO_SEX";
    /**
     * Ends in an underscore, so it only becomes a complete key once a suffix is appended; the same
     * holds for the birthday and education prefixes.
     */
    public static final String REGISTER_SUBMIT_GENDER_PREFIX = KEY_PREFIX + "KEY_REGISTER_SUBMIT_GENDER_";
    public static final String REGISTER_SUBMIT_BIRTHDAY_PREFIX = KEY_PREFIX + "KEY_REGISTER_SUBMIT_BIRTHDAY_";
    public static final String REGISTER_INFO_NAME_KEY = KEY_PREFIX + "KEY_REGISTER_INFO_NAME";
    public static final String REGISTER_INFO_BIRTHDAY_KEY = KEY_PREFIX + "KEY_REGISTER_INFO_BIRTHDAY";
    public static final String REGISTER_INFO_INVITECODE_KEY = KEY_PREFIX + "KEY_REGISTER_INFO_INVITECODE";
    public static final String REGISTER_INFO_PHOTO_KEY = KEY_PREFIX + "KEY_REGISTER_INFO_PHOTO";
    public static final String REGISTER_INFO_INVITATION_ENABLE_KEY = KEY_PREFIX + "KEY_REGISTER_INFO_INVITATION_ENABLE";
    public static final String REGISTER_INFO_INVITATION_TIPS_KEY = KEY_PREFIX + "KEY_REGISTER_INFO_INVITATION_TIPS";
    public static final String REGISTER_INFO_A_KEY = KEY_PREFIX + "KEY_REGISTER_INFO_A";
    /**
     * LoginPreferences.setRegisterStep writes this key, and clearRegisterInfo blanks it together
     * with the other registration fields.
     */
    public static final String REGISTER_INFO_STEP_KEY = KEY_PREFIX + "KEY_REGISTER_INFO_STEP";
    public static final String LOGIN_OUT_PWD_KEY = KEY_PREFIX + "KEY_LOGIN_OUT_PWD";
    public static final String SIP_EXPIRATION_TIME_KEY = KEY_PREFIX + "KEY_SIP_EXPIRATION_TIME";
    /**
     * The saved name is exactly this literal. Editing it, even to match its neighbours, would
     * leave values stored under the old name unreadable.
     */
    public static final String CONFIG_SEX_MSG_KEY = KEY_PREFIX + "KEY_KEY_CONFIG_SEX_MSG";
    public static final String CONFIG_BIRTHDAY_CFG_KEY = KEY_PREFIX + "KEY_CONFIG_BIRTHDAY_CFG";
    public static final String CONFIG_NICKNAME_CFG_KEY = KEY_PREFIX + "KEY_CONFIG_NICKNAME_CFG";
    public static final String CONFIG_INVITATION_CODE_CFG_KEY = KEY_PREFIX + "KEY_CONFIG_INVITATION_CODE_CFG";
    public static final String CONFIG_IMAGE_CFG_KEY = KEY_PREFIX + "KEY_CONFIG_IMAGE_CFG";
    public static final String CONFIG_UPLOAD_BOX_KEY = KEY_PREFIX + "KEY_CONFIG_UPLOAD_BOX";
    public static final String CONFIG_MAIN_TITLE_KEY = KEY_PREFIX + "KEY_CONFIG_MAIN_TITLE";
    public static final String CONFIG_SHOW_THIRD_PARTY_KEY = KEY_PREFIX + "KEY_CONFIG_SHOW_THIRD_PARTY";
    public static final String CONFIG_SUB_TITLE_KEY = KEY_PREFIX + "KEY_CONFIG_SUB_TITLE";
    /**
     * LoginPreferences appends a caller-supplied string to this key, so a separate timestamp is
     * kept for each suffix rather than one shared value.
     */
    public static final String ME_DIALOG_TIPS_TIME_LAST_KEY = KEY_PREFIX + "KEY_ME_DIALOG_TIPS_TIME_LAST";


    /**
     * Read by getProviceMode, which falls back to "1" when nothing is stored.
     */
    public static final String PROVICE_MODE_KEY = KEY_PREFIX + "KEY_LOGIN_PROVICE_MODE";
    /**
     * Holds "1" for checked. isCheckboxChecked treats any other value as unchecked and uses "0"
     * when the key is absent.
     */
    public static final String CHECKBOX_KEY = KEY_PREFIX + "KEY_LOGIN_CHECKBOX";
    /**
     * Unlike most keys here, the suffix is lowercase. Saved values depend on this exact spelling.
     */
    public static final String FIRST_QUICK_LOGIN_KEY = KEY_PREFIX + "is_first_login_quick";
    public static final String USERDETAIL_UPLOAD_AVATAR_KEY = KEY_PREFIX + "KEY_USERDETAIL_UPLOAD_AVATAR";
    public static final String PERMISSION_TIME_KEY = KEY_PREFIX + "KEY_PHOE_STATE_PERMISSON_TIME";
    public static final String CHANGE_AVATAR_TEXT_KEY = KEY_PREFIX + "KEY_CHANGE_AVATAR_TEXT";
    public static final String BUTTON_TAB_MESSAGE_TYPE_KEY = KEY_PREFIX + "KEY_BUTTON_TAB_MESSAGE_TYPE";


    /**
     * 显示微博注册
     */
    public static final String SHOW_WEIBO_REGISTER_KEY = KEY_PREFIX + "KEY_SHOW_WEIBO_REGISTER_PORT";
    /**
     * 显示手机号注册
     */
    public static final String SHOW_PHONE_REGISTER_KEY = KEY_PREFIX + "KEY_SHOW_PHONE_REGISTER_PORT";
    /**
     * 上次其他方式登录类型
     */
    public static final String LAST_OTHER_LOGIN_TYPE_KEY = KEY_PREFIX + "KEY_LAST_OTHER_LOGIN_TYPE";
    /**
     * These family keys use lowercase suffixes, and their names must stay as written for existing
     * data to be found.
     */
    public static final String FAMILY_FOCUS_KEY = KEY_PREFIX + "key_family_focus";
    public static final String TEENAGE_MODEL_KEY = KEY_PREFIX + "KEY_IS_TEENAGES_MODEL";
    public static final String TEENAGE_PASSWORD_KEY = KEY_PREFIX + "KEY_IS_TEENAGES_PASSWORD";
    public static final String USER_OPEN_FAMILY_KEY = KEY_PREFIX + "key_user_open_family";
    public static final String USER_FAMILY_FORBIDDEN_KEY = KEY_PREFIX + "key_user_family_forbidden";
    public static final String JOIN_FAMILY_LIMIT_KEY = KEY_PREFIX + "key_user_join_family_limit";
    /**
     * The hint, minimum and maximum are read by getPwdHint, getMinPwdLength and getMaxPwdLength,
     * which substitute built-in defaults when a value is empty.
     */
    public static final String PASSWORD_HINT_KEY = KEY_PREFIX + "KEY_PWD_HINT";
    public static final String PASSWORD_MIN_KEY = KEY_PREFIX + "KEY_PWD_MIN";
    public static final String PASSWORD_MAX_KEY = KEY_PREFIX + "KEY_PWD_MAX";

    public static final String REGISTER_SUBMIT_EDUCATION_PREFIX = KEY_PREFIX + "KEY_REGISTER_SUBMIT_EDUCATION_";
    public static final String REGISTER_EDUCATION_CONFIG_KEY = KEY_PREFIX + "KEY_REGISTER_EDUCATION_CONFIG";

    public static final String BIRTHDAY_TIPS_TEXT_KEY = KEY_PREFIX + "KEY_BIRTHDAY_TIPS_TEXT";
    public static final String EDUCATION_TIPS_TEXT_KEY = KEY_PREFIX + "KEY_EDUCATION_TIPS_TEXT";


    /**
     * Like every other key in this class, its value is the shared prefix followed by a fixed
     * suffix.
     */
    public static final String REGISTER_INVITATION_POSITION_KEY = KEY_PREFIX + "KEY_REGISTER_INVITATION_POSITION";
}
