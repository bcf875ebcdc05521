/*
 * Plain holders for the invite-friends response. InviteFriendBean adds one DataBean to the base
 * bean's fields, and DataBean carries the list of ShareConfigBean share targets. Nothing here
 * computes or checks anything, and each getter returns the stored reference, which stays null
 * until its setter runs. The nested holders implement Serializable, so a DataBean can be
 * serialized together with its targets.
 */
package com.obdario.view.model.bean;

import com.obdario.ring.entity.PopupInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** The invite-friends page's answer; data.share_config lists the share targets of its share sheet. */
public class InviteFriendBean extends BaseBean {
    /**
     * Null until set; callers reading getData().getShare_config() must handle a missing data
     * object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * The getter hands back this same list, not a copy, so a caller's changes to it show in
         * the bean.
         */
        private List<ShareConfigBean> share_config;

        public List<ShareConfigBean> getShare_config() {
            return share_config;
        }

        public void setShare_config(List<ShareConfigBean> share_config) {
            this.share_config = share_config;
        }

        /**
         * One share target: its name and icon, its type ("copy" and "douyin" copy copy_text and
         * show popup_info), and tag, the link it opens (an "obdario://...share" link shares).
         */
        public static class ShareConfigBean implements Serializable {
            private String name;
            private String icon;
            /**
             * A free string; nothing here limits it to known values.
             */
            private String type;
            private String tag;
            private String copy_text;
            private PopupInfo.PopupInfoBean popup_info;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getCopy_text() {
                return copy_text;
            }

            public void setCopy_text(String copy_text) {
                this.copy_text = copy_text;
            }

            public PopupInfo.PopupInfoBean getPopup_info() {
                return popup_info;
            }

            public void setPopup_info(PopupInfo.PopupInfoBean popup_info) {
                this.popup_info = popup_info;
            }
        }
    }
}
