/*
 * Models the recommended-users response: list holds one RecmdUser per user, each with plain string
 * fields. Nothing is checked or defaulted, so the list may be null or empty and any user field may
 * be null; callers check before use.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** Users recommended after a post-visibility request: their ids, names and avatars. */
public class SmRecmdListBean extends BaseBean {

    /**
     * Unlike the other responses here, the users sit in list rather than in data.
     */
    private List<RecmdUser> list;

    public List<RecmdUser> getList() {
        return list;
    }

    public void setList(List<RecmdUser> list) {
        this.list = list;
    }

    /** One recommended user. */
    public static class RecmdUser implements Serializable {
        private String userid;
        private String nickname;
        private String avatar;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
