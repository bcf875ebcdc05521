package com.obdario.chat.activity;

import com.google.gson.JsonObject;
import com.obdario.account.dao.GenderStore;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.LoginState;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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

    /**
     * The other user's app sends a message of kind (commType) to a user, as the chat screen posts it ("/im_report.php":
     * kind, body, target, with the sender's id and token); gives the message's id.
     */
    static String sends(StandInServer server, StandInServer.User from, StandInServer.User to, String kind, int commType,
            String body) throws IOException {
        String msgId = from.userid + System.nanoTime();
        JsonObject m = new JsonObject();
        m.addProperty("msgID", msgId);
        m.addProperty("fromUserid", from.userid);
        m.addProperty("toUserid", to.userid);
        m.addProperty("roomID", "");
        m.addProperty("showName", from.nickname);
        m.addProperty("body", body);
        m.addProperty("commType", commType);
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("fileLength", 0);
        m.addProperty("kind", kind);
        m.addProperty("mode", "");
        post(server, "im_report", "kind=" + enc(kind) + "&body=" + enc(m.toString()) + "&target=" + enc(to.userid)
                + "&_userid=" + enc(from.userid) + "&_token=" + enc(from.token));
        return msgId;
    }

    static void post(StandInServer server, String api, String form) throws IOException {
        LoginState.post(server, api, form);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
