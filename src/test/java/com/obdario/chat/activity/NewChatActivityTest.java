package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.account.dao.GenderStore;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/** J49: chat one-to-one with text — send a typed message, see the conversation's history. */
public class NewChatActivityTest extends AppTest {
    private StandInServer.User me;
    private StandInServer.User her;

    @Before
    public void signedInWithPartner() {
        me = user("1380000" + (int) (Math.random() * 9000 + 1000), "me", "1");
        her = user("1390000" + (int) (Math.random() * 9000 + 1000), "Lily", "2");
        signIn(me);
    }

    private static StandInServer.User user(String mobile, String nickname, String gender) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "pw";
        u.nickname = nickname;
        u.gender = gender;
        u.token = "tk" + mobile;
        return server.addUser(u);
    }

    /** The signed-in state as the login page leaves it. */
    private static void signIn(StandInServer.User u) {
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

    private void openChat() {
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
    }

    @Test
    public void historyIsShownAndTypedTextIsSentStoredAndShown() throws InterruptedException {
        ChatMessage got = new ChatMessage();
        got.setMsgID(her.userid + System.currentTimeMillis());
        got.setFromUserid(her.userid);
        got.setToUserid(me.userid);
        got.setMsgSendType("receive");
        got.setCommType(0);
        got.setBody("hi, how are you");
        got.setCreateTime(System.currentTimeMillis());
        ChatMessageDao.getInstance(me.userid).insert(got);
        openChat();
        assertNotNull(device.find("hi, how are you"));

        device.type("editText", "hello there");
        device.tap("sendButton");
        List<Map<String, String>> sent = server.posted("im_report");
        for (int i = 0; i < 50 && sent.isEmpty(); i++) {
            Thread.sleep(100);
        }
        device.settle();
        assertEquals(her.userid, sent.get(0).get("target"));
        assertTrue(sent.get(0).get("body").contains("\"body\":\"hello there\""));
        List<ChatMessage> stored = ChatMessageDao.getInstance(me.userid).queryConversation(her.userid);
        assertEquals("hello there", stored.get(stored.size() - 1).getBody());
        assertNotNull(device.find("hello there"));
        assertEquals("", ((android.widget.EditText) device.find("editText")).getText().toString());
    }
}
