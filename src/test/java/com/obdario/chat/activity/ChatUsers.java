package com.obdario.chat.activity;

import com.obdario.account.dao.GenderStore;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import server.standin.StandInServer;

/** Users of the chat tests: made on the server stand-in, and signed in as the login page leaves the app. */
final class ChatUsers {
    private ChatUsers() {
    }

    static StandInServer.User user(StandInServer server, String nickname, String gender) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = "138" + (10000000 + (int) (Math.random() * 89999999));
        u.userid = String.valueOf(200000 + (int) (Math.random() * 700000)); // the app's stores outlive one test
        u.password = "pw";
        u.nickname = nickname;
        u.gender = gender;
        u.token = "tk" + u.mobile;
        return server.addUser(u);
    }

    static void signIn(StandInServer.User u) {
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(u.userid);
        info.setToken(u.token);
        info.setGender(u.gender);
        info.setLoginUserName(u.mobile);
        info.setIsblank("0");
        ApplicationBase.userLoginInfo = info;
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", u.userid);
        UserManager.getInstance().setUserId(u.userid);
        UserManager.getInstance().setToken(u.token);
        new GenderStore().insert(info);
    }
}
