package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/** New items of the marriage section not yet seen, as the server last announced them. */
public class MarriageRedInfoBean {

    public static final String KEY_NEW_COUNT = "marriage_new_count";

    public int getNewCount() {
        return PreferenceHelper.getInstance().getInt(KEY_NEW_COUNT, 0);
    }

    public void setNewCount(int count) {
        PreferenceHelper.getInstance().putInt(KEY_NEW_COUNT, Math.max(0, count));
    }
}
