package com.rensavio.obdario.commonlibrary.account;

import com.rensavio.obdario.commonlibrary.constants.UserManager;

/** The signed-in account, as UserManager holds it. */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's id ("" when nobody is signed in). */
    public String getUserId() {
        String id = UserManager.getInstance().getUserId();
        return id == null ? "" : id;
    }
}
