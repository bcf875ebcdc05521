package com.obdario.userdb.dao;

import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/** The account id last logged in on this device ("" after logout). */
public class AccountDao {

    private static final String KEY = "account_current_userid";

    public void save(String userId) {
        PreferenceHelper.getInstance().putString(KEY, userId == null ? "" : userId);
    }

    public String get() {
        return PreferenceHelper.getInstance().getString(KEY, "");
    }
}
