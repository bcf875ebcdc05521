/*
 * Tests forwarding a received text to another conversation. says() makes the server deliver a
 * message as if the sender's app had reported it, then waits until the recipient's recent-message
 * store holds it. Each test opens the chat with the sender, holds the text, chooses forward, and
 * picks the target row in the list dialog by the label it shows. It checks the ForwardDialog
 * preview, sends, and runs the main looper past the send delay. The target chat must then be open,
 * and the text must have gone to that person's server queue or, for a group, out in an im_send
 * body naming the room.
 */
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

import java.util.concurrent.TimeUnit;

import server.standin.StandInServer;

/**
 * J75: "转发" on a message: pick a recent chat (one whose partner's profile the app has not kept too), the forward
 * dialog previews it for that contact and sends it there.
 */
public class ForwardDialogTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        ApplicationBase.getUserInfo().setUserid("");
    }

    /**
     * Only mobile, nickname and gender are set here. The returned user comes from addUser, and the
     * tests read its userid.
     */
    private StandInServer.User user(String mobile, String name) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.nickname = name;
        u.gender = "2";
        return server.addUser(u);
    }

    /** The user's app sends me a text, as the chat screen posts it; waits until my conversation list holds it. */
    private void says(StandInServer.User from, StandInServer.User me, String id, String text) throws Exception {
        // msgID is the sender's id plus a suffix, so two senders can share a suffix such as "75".
        // The text is placed into the JSON as is, so it must not need JSON escaping.
        String body = "{\"msgID\":\"" + from.userid + id + "\",\"fromUserid\":\"" + from.userid + "\",\"toUserid\":\"" + me.userid
                + "\",\"roomID\":\"\",\"showName\":\"" + from.nickname + "\",\"body\":\"" + text + "\",\"commType\":7,\"userExt\":{},"
                + "\"createTime\":" + System.currentTimeMillis() + "}";
        // The JSON body is URL-encoded because its quotes, braces and colons would otherwise break
        // the form fields.
        LoginState.post(server, "im_report", "kind=LongText&target=" + me.userid + "&_userid=" + from.userid
                + "&body=" + java.net.URLEncoder.encode(body, "UTF-8"));
        // The wait is on the recipient's recent store, keyed by the sender's id.
        assertTrue(from.nickname + "'s text came", LoginState.await(device, () -> com.obdario.chat.dao.RecentMessageDao
                .getInstance(me.userid).getRecentMessage(from.userid) != null));
    }

    @Test
    public void aReceivedTextIsPreviewedForTheChosenChatAndSentThere() throws Exception {
        StandInServer.User me = LoginState.loginAs(server, "13800007501", "pw");
        StandInServer.User lily = user("13800007502", "Lily");
        StandInServer.User cleo = user("13800007503", "Cleo");
        // The app is launched before any text is sent, so it is running to receive them.
        device.launch();
        // Cleo's text comes before the app has her profile: her conversation is offered by the name the list shows
        says(cleo, me, "75", "hi there");
        says(lily, me, "75", "meet at nine");
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", lily.userid));
        assertTrue(LoginState.await(device, () -> device.find("meet at nine") != null));
        device.hold("meet at nine");
        LoginState.tapInDialog(device, "转发");
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        int cleoRow = -1;
        // The loop keeps the index of the last row whose string form is the label; -1 means the
        // conversation was not offered.
        for (int i = 0; i < pick.getListView().getAdapter().getCount(); i++) {
            cleoRow = "Cleo".equals(String.valueOf(pick.getListView().getAdapter().getItem(i))) ? i : cleoRow;
        }
        assertTrue("Cleo's conversation is offered", cleoRow >= 0);
        Shadows.shadowOf(pick).clickOnItem(cleoRow);
        device.settle();

        // dialog() must return the preview at this point; the cast fails if another dialog is
        // current.
        ForwardDialog preview = (ForwardDialog) LoginState.dialog();
        assertEquals("Cleo", ((TextView) preview.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("meet at nine", ((TextView) preview.findViewById(R.id.tv_message_show)).getText().toString());
        preview.findViewById(R.id.tv_send).performClick();
        device.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the chat sends a forwarded message after 600 ms
        // The send leaves the user in a chat screen opened for the chosen contact's id, not in the
        // chat the text came from.
        assertSame(NewChatActivity.class, device.current().getClass());
        assertEquals(cleo.userid, device.current().getIntent().getStringExtra("userid"));
        // the text reaches Cleo's phone
        assertTrue("the text goes to Cleo", LoginState.await(device, () -> server.takeMessages(cleo.userid).stream()
                .anyMatch(m -> "meet at nine".equals(m.get("body").getAsString()))));
    }

    @Test
    public void aTextForwardedToAGroupGoesToThatGroup() throws Exception {
        StandInServer.User me = LoginState.loginAs(server, "13800007504", "pw");
        StandInServer.User lily = user("13800007505", "Lily");
        server.load("{\"families\": [{\"id\": \"F75\", \"name\": \"Sun75\", \"messageroomid\": \"r75\", \"members\": {\""
                + me.userid + "\": \"15\"}}, {\"id\": \"F76\", \"name\": \"Moon76\", \"messageroomid\": \"r76\", \"members\": {\""
                + lily.userid + "\": \"15\"}}]}");
        device.launch();
        // Waiting until the app reports "r75" as its own family room makes "r76" the other
        // family's room.
        assertTrue(LoginState.await(device, () -> "r75".equals(ApplicationBase.getFamilyRoomId()))); // my own family's room
        // I looked into the other family's room: its conversation is among my recent ones
        device.start(new Intent(device.app(), com.obdario.chatroom.activity.ChatRoomChatActivity.class).putExtra("room_id", "r76"));
        // After backing out, "r76" stays among the recent conversations, shown under its family
        // name "Moon76".
        device.back();
        says(lily, me, "76", "see you there");
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", lily.userid));
        assertTrue(LoginState.await(device, () -> device.find("see you there") != null));
        device.hold("see you there");
        LoginState.tapInDialog(device, "转发");
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        int moonRow = -1;
        for (int i = 0; i < pick.getListView().getAdapter().getCount(); i++) {
            // The same row scan as in the first test, this time looking for the group's label.
            moonRow = "Moon76".equals(String.valueOf(pick.getListView().getAdapter().getItem(i))) ? i : moonRow;
        }
        assertTrue("the group's conversation is offered", moonRow >= 0);
        Shadows.shadowOf(pick).clickOnItem(moonRow);
        device.settle();

        ForwardDialog preview = (ForwardDialog) LoginState.dialog();
        assertEquals("Moon76", ((TextView) preview.findViewById(R.id.tv_user_name)).getText().toString());
        preview.findViewById(R.id.tv_send).performClick();
        device.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the room sends a forwarded message after 600 ms
        // For a group, the room chat screen opens with room_id "r76".
        assertSame(com.obdario.chatroom.activity.ChatRoomChatActivity.class, device.current().getClass());
        assertEquals("r76", device.current().getIntent().getStringExtra("room_id"));
        // im_send bodies are JSON text. Matching the substring "\"roomID\":\"r76\"" ties the
        // forwarded text to the room, and getOrDefault skips requests that have no body.
        assertTrue("the text goes to that group", LoginState.await(device, () -> server.posted("im_send").stream()
                .anyMatch(m -> m.getOrDefault("body", "").contains("see you there") && m.get("body").contains("\"roomID\":\"r76\""))));
    }
}
