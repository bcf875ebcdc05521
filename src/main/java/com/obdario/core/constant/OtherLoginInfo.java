package com.obdario.core.constant;

/**
 * What a third-party sign-in told about the user (nickname, avatar URL, gender), offered as
 * defaults on the profile page after sign-up; null when the user signed in otherwise.
 */
public final class OtherLoginInfo {
    public static String nickName;
    public static String headImage;
    public static String sex;

    private OtherLoginInfo() {
    }
}
