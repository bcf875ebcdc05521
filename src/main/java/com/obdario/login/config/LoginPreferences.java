/*
 * Holds the login module's settings and in-progress registration answers in one process-wide
 * object, and stores almost all of them through PreferenceHelper under LoginKeys names so they
 * outlive the process. Only the enabled flag and fastLoginType are kept in memory. Getters turn
 * stored strings into typed answers: "1" flags become booleans, and password bounds default to 6
 * and 12 when unset. needPwdLogin combines an AppConfig flag, an app-wide "isFirstRegiser" value
 * and a stored flag, and it can also rewrite that stored flag. clearRegisterInfo blanks every
 * registration field at once.
 */
package com.obdario.login.config;

import com.rensavio.android.sdk.app.base.ApplicationHolder;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.obdario.common.util.NumberUtil;
import com.obdario.control.init.AppConfig;
import com.weihua.tools.SharePreferenceHelp;

/**
 *@ClassName LoginPreferences
 */
public class LoginPreferences {
    public static final String   MODULE_NAME          = "LoginModuleManager";
    /**
     *  默认头像标识
     */
    public static final String   DEFAULT_AVATAR_MARK  = "default_avatar";
    /**
     * 默认密码长度
     */
    public static final int      MIN_PWD_LENGTH      = 6;
    /**
     * The upper bound getMaxPwdLength uses when no server value is stored; MIN_PWD_LENGTH plays
     * the same role for getMinPwdLength.
     */
    public static final int      MAX_PWD_LENGTH      = 12;
    public static final String   KEY_FAST_LOGIN_TYPE = "login_fast_type";
    public static final String   KEY_EDIT_TYPE       = "login_edit_type";

    /**
     * Declared volatile so that, under double-checked locking, another thread cannot see a
     * reference to a partly constructed instance.
     */
    private static volatile LoginPreferences instance;

    /**
     * 模块是否启用
     */
    private boolean enabled = true;
    /**
     * A public, mutable in-memory value that starts as KEY_FAST_LOGIN_TYPE and is not persisted.
     */
    public String fastLoginType = KEY_FAST_LOGIN_TYPE;

    // ==================== 单例 ====================

    /**
     * 获取模块管理单例
     * @return 模块管理实例
     */
    public static LoginPreferences getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (LoginPreferences.class) {
                if (instance == null) {
                    instance = new LoginPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * Writes empty strings rather than removing the keys, and also blanks the saved registration
     * step.
     */
    public void clearRegisterInfo() {
        setRegisterBirthday("");
        setRegisterSex("");
        setRegisterInviteCode("");
        setRegisterName("");
        setRegisterPhoto("");
        PreferenceHelper.getInstance().putString(LoginKeys.REGISTER_INFO_STEP_KEY, "");
    }
    /**
     * 注册出生日期
     * @return 出生日期
     */
    public String getRegisterBirthday() {
        return PreferenceHelper.getInstance().getString(LoginKeys.REGISTER_INFO_BIRTHDAY_KEY);
    }

    /**
     * 注册性别
     * @return 用户性别
     */
    public String getRegisterSex() {
        return PreferenceHelper.getInstance().getString(LoginKeys.REGISTER_INFO_SEX_KEY);
    }
    /**
     * 用户性别
     */
    public void setRegisterSex(String sex) {
        PreferenceHelper.getInstance().putString(LoginKeys.REGISTER_INFO_SEX_KEY, sex);
    }

    /**
     * 昵称
     * @return 用户昵称
     */
    public String getRegisterName() {
        return PreferenceHelper.getInstance().getString(LoginKeys.REGISTER_INFO_NAME_KEY);
    }

    public void setRegisterName(String registerName) {
        PreferenceHelper.getInstance().putString(LoginKeys.REGISTER_INFO_NAME_KEY, registerName);
    }

    public void setRegisterPhoto(String registerPhoto) {
        PreferenceHelper.getInstance().putString(LoginKeys.REGISTER_INFO_PHOTO_KEY, registerPhoto);
    }

    public String getInvitationTips() {
        // Returns "" rather than null when no tips are stored.
        return PreferenceHelper.getInstance().getStringOrDefault(LoginKeys.REGISTER_INFO_INVITATION_TIPS_KEY, "");
    }

    /**
     * For example, a stored "16" gives 16. When nothing is stored, the string "12" is substituted
     * and gives 12. MAX_PWD_LENGTH is also passed as NumberUtil.toInt's default.
     */
    public int getMaxPwdLength()  {
        String pwdMax = PreferenceHelper.getInstance().getString(LoginKeys.PASSWORD_MAX_KEY);
        if (StringUtils2.isEmpty(pwdMax)) {
            pwdMax = String.valueOf(MAX_PWD_LENGTH);
        }
        return NumberUtil.toInt(pwdMax, MAX_PWD_LENGTH);
    }

    public void setMeDialogTipsTime(String currentTime) {
        // The key is the LoginKeys prefix plus currentTime, and the value is the current
        // wall-clock time in milliseconds. getMeDialogTipsTime reads the same key back, with 0 as
        // its default.
        PreferenceHelper.getInstance().putLong(LoginKeys.ME_DIALOG_TIPS_TIME_LAST_KEY + currentTime, System.currentTimeMillis());
    }

    public void setRegisterStep(String newRegisterCheckSteps) {
        PreferenceHelper.getInstance().putString(LoginKeys.REGISTER_INFO_STEP_KEY, newRegisterCheckSteps);
    }

    public String getPwdHint() {
        String pwdHint = PreferenceHelper.getInstance().getString(LoginKeys.PASSWORD_HINT_KEY);
        if (StringUtils2.isEmpty(pwdHint)) {
            // The fallback hint describes the default rule of 6 to 12 characters mixing letters
            // and digits. A server-supplied hint is stored separately from the length bounds.
            pwdHint = "6~12位字母+数字";
        }
        return pwdHint;
    }

    public String getSexConfigMsg() {
        // Defaults to "{}", so a caller parsing the result as JSON gets an empty object rather
        // than nothing.
        return PreferenceHelper.getInstance().getStringValue(LoginKeys.CONFIG_SEX_MSG_KEY, "{}");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInvitationEnabled() {
        // Only the exact string "1" means enabled; when the key is absent, "0" is used.
        return "1".equals(PreferenceHelper.getInstance().getStringOrDefault(LoginKeys.REGISTER_INFO_INVITATION_ENABLE_KEY, "0"));
    }

    /** A freshly registered user who has not set a login password yet (see needPwdLogin). */
    public boolean isPasswordUnset() {
        // Delegates to needPwdLogin, so calling this method can also rewrite the stored flag.
        return needPwdLogin();
    }

    public boolean needPwdLogin() {
        boolean open = true;

        // Example: with last_login_type false, a non-empty isFirstRegiser value and the stored
        // flag never written (so read as true), the method returns true.
        boolean lastLoginType = AppConfig.getBoolean("last_login_type", false);
        boolean isFirstRegiser = StringUtils2.isNotEmpty(SharePreferenceHelp.getInstance(ApplicationHolder.context).getStringValue("isFirstRegiser"));

        // When last_login_type is true, the stored flag is set to false before returning. Later
        // calls then return false even after that AppConfig flag turns false, until something
        // writes the stored flag back to true.
        if (lastLoginType) {
            PreferenceHelper.getInstance().putBoolean(LoginKeys.LOGIN_OUT_PWD_KEY, false);
            return false;
        }
        boolean isLoginOutPwd = PreferenceHelper.getInstance().getBoolean(LoginKeys.LOGIN_OUT_PWD_KEY, true);
        if (isFirstRegiser && isLoginOutPwd) {
            open = true;
        } else {
            open = false;
        }
        return open;
    }

    /**
     * 判断头像是否为默认头像
     * @return 是否为默认头像
     */
    public boolean isDefaultAvatar(String stVurl){
        // A null or empty URL counts as not default; otherwise the result is a plain substring
        // match on "default_avatar" anywhere in the URL.
        if (StringUtils2.isEmpty(stVurl)){
            return false;
        } else {
            return stVurl.contains(DEFAULT_AVATAR_MARK);
        }
    }


    public void setRegisterBirthday(String registerBirthday) {
        PreferenceHelper.getInstance().putString(LoginKeys.REGISTER_INFO_BIRTHDAY_KEY, registerBirthday);
    }

    public String getRegisterInviteCode() {
        return PreferenceHelper.getInstance().getString(LoginKeys.REGISTER_INFO_INVITECODE_KEY);
    }

    public void setRegisterInviteCode(String registerInviteCode) {
        PreferenceHelper.getInstance().putString(LoginKeys.REGISTER_INFO_INVITECODE_KEY, registerInviteCode);
    }

    public String getRegisterPhoto() {
        return PreferenceHelper.getInstance().getString(LoginKeys.REGISTER_INFO_PHOTO_KEY);
    }

    public boolean isCheckboxChecked() {
        return "1".equals(PreferenceHelper.getInstance().getStringValue(LoginKeys.CHECKBOX_KEY, "0"));
    }

    public void setCheckboxState(String checkbox_str) {
        PreferenceHelper.getInstance().putString(LoginKeys.CHECKBOX_KEY, checkbox_str);
    }

    public int getMinPwdLength() {

        // Mirrors getMaxPwdLength. For example, nothing stored gives "6" and then 6.
        String pwdMin = PreferenceHelper.getInstance().getString(LoginKeys.PASSWORD_MIN_KEY);
        if (StringUtils2.isEmpty(pwdMin)) {
            pwdMin = String.valueOf(MIN_PWD_LENGTH);
        }
        return NumberUtil.toInt(pwdMin, MIN_PWD_LENGTH);
    }

    public String getProviceMode() {
        // Returns "1" when no mode has been saved.
        return PreferenceHelper.getInstance().getStringValue(LoginKeys.PROVICE_MODE_KEY, "1");
    }

    public void setProviceMode(String proviceMode) {
        PreferenceHelper.getInstance().putString(LoginKeys.PROVICE_MODE_KEY, proviceMode);
    }


    public long getMeDialogTipsTime(String currentTime) {
        return PreferenceHelper.getInstance().getLong(LoginKeys.ME_DIALOG_TIPS_TIME_LAST_KEY + currentTime, 0L);
    }

    /**
     * 设置模块启用状态
     */
    public void setEnabled(boolean enabled) {
        // Held only in memory, so a new process starts with the module enabled again, since the
        // field is initialised to true.
        this.enabled = enabled;
    }

}
