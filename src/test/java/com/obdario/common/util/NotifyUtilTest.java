package com.obdario.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.custom.TabView;

import org.junit.Test;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.standin.StandInServer;

/**
 * J48, J10: a text that arrives while its chat isn't open posts a chat notice that opens that chat, and the main screen's
 * message tab counts it; with the chat open, no notice.
 */
public class NotifyUtilTest extends AppTest {

    /** Bo's app sends Ann a text, as its chat screen posts it (im_report). */
    private static void boSends(StandInServer.User bo, String to, String text) throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("msgID", bo.userid + System.nanoTime());
        m.addProperty("fromUserid", bo.userid);
        m.addProperty("toUserid", to);
        m.addProperty("roomID", "");
        m.addProperty("showName", bo.nickname);
        m.addProperty("body", text);
        m.addProperty("commType", 7); // typed text, as the chat sends it
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("kind", "Text");
        String form = "kind=Text&target=" + to + "&_userid=" + bo.userid
                + "&body=" + URLEncoder.encode(m.toString(), StandardCharsets.UTF_8);
        LoginState.post(server, "im_report", form);
    }

    @Test
    public void aTextForAChatNotOpenPostsANoticeThatOpensIt() throws Exception {
        server.load("{\"users\":[{\"userid\":\"4802\",\"mobile\":\"13900004802\",\"password\":\"pw4802\",\"nickname\":\"Bo\",\"gender\":\"1\"}],"
                + "\"main_tabs\":[\"message\",\"my\"]}");
        StandInServer.User bo = server.user("4802");
        StandInServer.User ann = LoginState.loginAs(server, "13900004801", "pw4801");
        device.launch();
        device.tap("确定");
        device.allow();
        NotificationManager nm = (NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE);

        boSends(bo, ann.userid, "are you free tonight?");
        assertTrue(LoginState.await(device, () -> shadowOf(nm).getNotification(4802) != null));
        Notification shown = shadowOf(nm).getNotification(4802);
        assertEquals("Bo", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("are you free tonight?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(device.describe().contains("notification: Bo: are you free tonight?"));
        TextView count = ((TabView) device.current().getWindow().getDecorView().findViewWithTag("message")).getTv_new_count();
        assertTrue(LoginState.await(device, () -> count.isShown() && "1".contentEquals(count.getText())));

        // the user taps the notice: the chat with Bo opens; Bo's next text comes in and posts no notice
        device.tap("are you free tonight?");
        assertEquals(bo.userid, device.current().getIntent().getStringExtra("userid"));
        nm.cancelAll();
        boSends(bo, ann.userid, "see you at eight");
        assertTrue(LoginState.await(device, () -> ChatMessageDao.getInstance(ann.userid).queryConversation(bo.userid)
                .stream().anyMatch(m -> "see you at eight".equals(m.getBody()))));
        device.settle();
        assertTrue(device.current() instanceof NewChatActivity);
        assertNull(shadowOf(nm).getNotification(4802));
    }
}
