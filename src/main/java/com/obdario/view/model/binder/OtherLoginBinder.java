package com.obdario.view.model.binder;

/**
 * The login ways offered beside the phone number. OtherLoginBean is one way: its type
 * (TYPE_QQ, TYPE_WEIBO, TYPE_WECHAT, TYPE_PHONE), icon and label.
 */
public class OtherLoginBinder {

    public static final int TYPE_QQ = 1;
    public static final int TYPE_WEIBO = 2;
    public static final int TYPE_WECHAT = 3;
    public static final int TYPE_PHONE = 4;

    public static class OtherLoginBean {
        private final int type;
        private final int iconRes;
        private final String name;

        public OtherLoginBean(int type, int iconRes, String name) {
            this.type = type;
            this.iconRes = iconRes;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getName() {
            return name;
        }
    }
}
