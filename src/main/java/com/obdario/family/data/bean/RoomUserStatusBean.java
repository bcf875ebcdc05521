/*
 * Carries one user's room status. The outer bean holds a single DataBean in info, and DataBean
 * keeps the user's fields as strings with no checks or conversions.
 */
package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/** The status of a user in a room (role, muted) as RoomUserStatusTask answers it. */
public class RoomUserStatusBean extends BaseBean {
    /** The user: id, name, avatar, role in the room and whether he is muted (forbidden_status "1"). */
    public static class DataBean implements Serializable {
        /**
         * A fixed version id keeps serialized DataBean instances readable while the fields stay
         * compatible.
         */
        private static final long serialVersionUID = 1L;

        private String userid;
        private String nickname;
        private String avatar;
        private String role;
        /**
         * This is stored as text and never converted to a boolean, so compare it with equals on
         * the string value.
         */
        private String forbidden_status;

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

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getForbidden_status() {
            return forbidden_status;
        }

        public void setForbidden_status(String forbidden_status) {
            this.forbidden_status = forbidden_status;
        }
    }

    /**
     * Null until set, so check getInfo for null before reading the user's fields.
     */
    private DataBean info;

    public DataBean getInfo() {
        return info;
    }

    public void setInfo(DataBean info) {
        this.info = info;
    }
}
