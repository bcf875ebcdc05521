package com.obdario.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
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

    /** Chats with the user as the chat screen sends: types the text and taps send; waits for it to go out. */
    private NewChatActivity say(StandInServer.User to, String text) {
        NewChatActivity chat = (NewChatActivity) device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", to.userid));
        device.type("editText", text);
        device.tap("sendButton");
        assertTrue(LoginState.await(device, () -> server.posted("im_report").stream()
                .anyMatch(m -> to.userid.equals(m.get("target")) && m.getOrDefault("body", "").contains(text))));
        return chat;
    }

    @Test
    public void aReceivedTextIsPreviewedForTheChosenChatAndSentThere() throws Exception {
        StandInServer.User me = LoginState.loginAs(server, "13800007501", "pw");
        StandInServer.User lily = user("13800007502", "Lily");
        StandInServer.User bob = user("13800007503", "Bob");
        device.launch();
        say(bob, "hi Bob").finish(); // the chat with Bob is a conversation now, as the chat wrote it
        device.settle();
        // Lily's app sends me a text, as the chat screen posts it
        String text = "{\"msgID\":\"" + lily.userid + "75\",\"fromUserid\":\"" + lily.userid + "\",\"toUserid\":\"" + me.userid
                + "\",\"roomID\":\"\",\"showName\":\"Lily\",\"body\":\"meet at nine\",\"commType\":7,\"userExt\":{},"
                + "\"createTime\":" + System.currentTimeMillis() + "}";
        LoginState.post(server, "im_report", "kind=LongText&target=" + me.userid + "&_userid=" + lily.userid
                + "&body=" + java.net.URLEncoder.encode(text, "UTF-8"));
        assertTrue("Lily's text came", LoginState.await(device, () -> com.obdario.chat.dao.RecentMessageDao
                .getInstance(me.userid).getRecentMessage(lily.userid) != null));
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", lily.userid));
        assertTrue(LoginState.await(device, () -> device.find("meet at nine") != null));
        device.hold("meet at nine");
        LoginState.tapInDialog(device, "转发");
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        int bobRow = -1;
        for (int i = 0; i < pick.getListView().getAdapter().getCount(); i++) {
            bobRow = "Bob".equals(String.valueOf(pick.getListView().getAdapter().getItem(i))) ? i : bobRow;
        }
        assertTrue("Bob's conversation is offered", bobRow >= 0);
        Shadows.shadowOf(pick).clickOnItem(bobRow);
        device.settle();

        ForwardDialog preview = (ForwardDialog) LoginState.dialog();
        assertEquals("Bob", ((TextView) preview.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("meet at nine", ((TextView) preview.findViewById(R.id.tv_message_show)).getText().toString());
        preview.findViewById(R.id.tv_send).performClick();
        device.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the chat sends a forwarded message after 600 ms
        assertSame(NewChatActivity.class, device.current().getClass());
        assertTrue("the text goes to Bob", LoginState.await(device, () -> server.posted("im_report").stream()
                .anyMatch(m -> bob.userid.equals(m.get("target")) && m.getOrDefault("body", "").contains("meet at nine"))));
    }
}
