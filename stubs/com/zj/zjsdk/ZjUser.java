/*
 * Stand-in for the ZJ ad SDK's ZjUser: the app user an ad is shown to.
 */
package com.zj.zjsdk;

public class ZjUser {
    public final String userId;
    public final String nickname;
    public final String avatar;

    public ZjUser(String userId, String nickname, String avatar) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
