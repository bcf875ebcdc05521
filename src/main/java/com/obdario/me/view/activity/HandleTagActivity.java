package com.obdario.me.view.activity;

import com.obdario.view.BaseActivity;

import java.io.Serializable;

/**
 * The screen that handles a tag of the app's links; opened with a HandleTagBean extra
 * ("HandleTagBean"). The code only opens it with that extra.
 */
public class HandleTagActivity extends BaseActivity {

    public static final String EXTRA_BEAN = "HandleTagBean";

    /** What the screen is to handle: the kind (type) and its two values. */
    public static class HandleTagBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int type;
        private String wx_appid;
        private String wx_secret;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getWx_appid() {
            return wx_appid;
        }

        public void setWx_appid(String wx_appid) {
            this.wx_appid = wx_appid;
        }

        public String getWx_secret() {
            return wx_secret;
        }

        public void setWx_secret(String wx_secret) {
            this.wx_secret = wx_secret;
        }
    }
}
