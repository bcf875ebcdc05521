/*
 * One test walks the chat's menu in order against a partner with one stored received message:
 * invite to verify, view profile, report, clear history, then block. Each server-bound action is
 * checked through the newest recorded post of its API. The block is checked by posting a call
 * invite as the partner and confirming that no audio call screen comes up.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/** J62: handle the chat partner — the chat's menu: invite to verify, profile, clear history, report, block. */
public class NewChatActivityMenuTest extends ChatTest {

    /**
     * Waits until the API has at least one post, then returns the newest. If none arrives, the
     * list is empty and get(-1) throws IndexOutOfBoundsException.
     */
    private Map<String, String> awaitPost(String api) {
        LoginState.await(device, () -> !server.posted(api).isEmpty());
        List<Map<String, String>> got = server.posted(api);
        return got.get(got.size() - 1);
    }

    /**
     * Opens the title bar's menu and picks the entry with that label, both by visible text.
     */
    private void menu(String item) {
        device.tap("菜单");
        device.tap(item);
    }

    @Test
    public void menuActsOnThePartner() throws java.io.IOException {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        ChatMessage got = new ChatMessage();
        got.setMsgID(her.userid + System.currentTimeMillis());
        got.setFromUserid(her.userid);
        got.setToUserid(me.userid);
        got.setMsgSendType("receive");
        got.setCommType(0);
        got.setBody("see you soon");
        got.setCreateTime(System.currentTimeMillis());
        // Stored before the chat opens, so the screen shows it and clearing the history has
        // something to remove.
        ChatMessageDao.getInstance(me.userid).insert(got);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        LoginState.await(device, () -> device.find("Lily") != null && device.find("see you soon") != null);

        menu("邀请对方认证"); // her avatar is not verified
        assertEquals(her.userid, awaitPost("invite_avatar_verify").get("touserid"));

        menu("查看资料");
        assertEquals("com.obdario.nearby.view.UserInfoDetailActivity", device.current().getClass().getName());
        assertEquals(her.userid, device.current().getIntent().getStringExtra("userid"));
        device.back();

        menu("举报");
        device.tap("垃圾广告");
        assertEquals(com.obdario.view.activity.ReportPhotosDescAcivity.class, device.current().getClass());
        device.type("et_report_desc", "sends the same link again and again");
        device.tap("提交举报");
        Map<String, String> report = awaitPost("report");
        assertEquals(her.userid, report.get("userid"));
        assertEquals("4", report.get("type"));
        assertEquals("sends the same link again and again", report.get("content"));
        // Submitting closes the report screen. The chat must be current again before the next menu
        // step taps its menu.
        assertTrue(LoginState.await(device, () -> device.current() instanceof NewChatActivity));

        menu("清空聊天记录");
        // Checked both on screen and in the store, so clearing has to reach persistence and not
        // only the list.
        assertNull(device.find("see you soon"));
        assertFalse(ChatMessageDao.getInstance(me.userid).queryConversation(her.userid).stream()
                .anyMatch(m -> "see you soon".equals(m.getBody())));

        menu("拉黑");
        device.tap("确认");
        assertEquals(her.userid, awaitPost("black_list_add").get("userid"));
        // her call (her app's invitation) doesn't reach the user who blocked her
        LoginState.post(server, "call_invite", "callid=c-" + her.userid + "&target=" + me.userid + "&media=audio&_userid="
                + her.userid + "&_token=" + her.token);
        // Runs only after the block post has been awaited. A false await means the call screen
        // never appeared within the wait.
        assertFalse(LoginState.await(device, () -> device.current() instanceof AudioChatActivity));
    }
}
