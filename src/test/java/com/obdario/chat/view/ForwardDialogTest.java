package com.obdario.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.standin.StandInServer;

/** J75: "转发" on a message: pick a recent chat, the forward dialog previews it for that contact and sends it there. */
public class ForwardDialogTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        ApplicationBase.getUserInfo().setUserid("");
    }

    private StandInServer.User user(String mobile, String name) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.nickname = name;
        u.gender = "2";
        return server.addUser(u);
    }

    @Test
    public void messageIsPreviewedForTheChosenChatAndSentThere() {
        StandInServer.User me = LoginState.loginAs(server, "13800007501", "pw");
        StandInServer.User lily = user("13800007502", "Lily");
        StandInServer.User bob = user("13800007503", "Bob");
        RecentMessage withBob = new RecentMessage();
        withBob.setUserid(bob.userid);
        withBob.setShowName("Bob");
        UserInfo bobInfo = new UserInfo();
        bobInfo.setUserid(bob.userid);
        bobInfo.setNickname("Bob");
        withBob.setUserInfo(bobInfo);
        RecentMessageDao.getInstance(me.userid).saveRecentMessage(withBob);
        ChatMessage got = new ChatMessage();
        got.setMsgID(lily.userid + "f75");
        got.setFromUserid(lily.userid);
        got.setToUserid(me.userid);
        got.setMsgSendType("receive");
        got.setCommType(7);
        got.setBody("meet at nine");
        got.setState(5);
        got.setCreateTime(System.currentTimeMillis());
        ChatMessageDao.getInstance(me.userid).insert(got);

        NewChatActivity chat = (NewChatActivity) device.start(
                new Intent(device.app(), NewChatActivity.class).putExtra("userid", lily.userid));
        assertTrue(LoginState.await(device, () -> !chat.chatAdapter.getMessages().isEmpty()));
        ChatMessage shown = null;
        for (ChatMessage m : chat.chatAdapter.getMessages()) {
            if ("meet at nine".equals(m.getBody())) {
                shown = m;
            }
        }
        assertNotNull(shown);
        device.hold("meet at nine");
        LoginState.tapInDialog(device, "转发");
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(pick).clickOnItem(0);
        device.settle();

        ForwardDialog preview = (ForwardDialog) LoginState.dialog();
        assertEquals("Bob", ((TextView) preview.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("meet at nine", ((TextView) preview.findViewById(R.id.tv_message_show)).getText().toString());
        preview.findViewById(R.id.tv_send).performClick();
        device.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the chat sends a forwarded message after 600 ms
        assertSame(NewChatActivity.class, device.current().getClass());
        assertTrue(LoginState.await(device, () -> !server.posted("im_report").isEmpty()));
        List<Map<String, String>> sent = server.posted("im_report");
        assertEquals(bob.userid, sent.get(0).get("target"));
        assertTrue(sent.get(0).get("body").contains("meet at nine"));
    }
}
