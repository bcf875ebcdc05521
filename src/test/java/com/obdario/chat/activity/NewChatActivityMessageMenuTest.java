/*
 * Tests acting on a single message row, each starting from a signed-in user, a partner and a
 * profile on ApplicationBase. Messages go straight into the local store before the chat opens.
 * Most tests long-press a row by its text and pick copy, delete, recall or resend, then check the
 * clipboard, the store, im_report or the Retract im_signal. Two tests drive the chat from outside
 * instead: a Retract signal posted as the partner, and a burn-after-reading picture pressed
 * through onChatEvent.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.live.entity.UserExt;
import com.obdario.launcher.LoginState;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import server.standin.StandInServer;

/** J56: act on one message — long-press a message row, then copy, delete or recall it; a partner's recall. */
public class NewChatActivityMessageMenuTest extends ChatTest {
    private StandInServer.User me;
    private StandInServer.User her;

    @Before
    public void signedInWithPartner() {
        me = ChatUsers.user(server, "me", "1");
        her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        // the signed-in user's profile, as the app keeps it once loaded after sign-in
        com.obdario.user.model.UserInfo profile = new com.obdario.user.model.UserInfo();
        profile.setUserid(me.userid);
        profile.setNickname(me.nickname);
        com.obdario.control.init.ApplicationBase.userInfo = profile;
    }

    /**
     * Builds and inserts one message with state 1 and an id suffixed by nanoTime. sendType is
     * "receiver" for incoming rows and "send" for the user's own. Callers that need another state
     * update it after the insert.
     */
    private ChatMessage stored(String from, String to, int commType, String body, String sendType, UserExt ext) {
        ChatMessage m = new ChatMessage();
        m.setMsgID(from + System.nanoTime());
        m.setFromUserid(from);
        m.setToUserid(to);
        m.setMsgSendType(sendType);
        m.setCommType(commType);
        m.setBody(body);
        m.setState(1);
        m.setCreateTime(System.currentTimeMillis());
        m.setUserExt(ext);
        ChatMessageDao.getInstance(me.userid).insert(m);
        return m;
    }

    /** Opens the chat and long-presses the row that shows text. */
    private void longPress(String text) {
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find(text) != null));
        device.hold(text);
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        stored(her.userid, me.userid, 7, "meet at nine", "receiver", new UserExt());
        longPress("meet at nine");
        device.tap("复制");
        assertNull("the menu closes once a choice is made", LoginState.dialog());
        ClipboardManager cm = (ClipboardManager) device.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("meet at nine", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteRemovesTheMessageFromScreenAndStore() {
        ChatMessage got = stored(her.userid, me.userid, 0, "delete me", "receiver", null);
        longPress("delete me");
        device.tap("删除");
        assertNull(device.find("delete me"));
        // No stored row may keep the deleted id. An empty conversation also passes.
        for (ChatMessage m : ChatMessageDao.getInstance(me.userid).queryConversation(her.userid)) {
            assertTrue(!got.getMsgID().equals(m.getMsgID()));
        }
    }

    @Test
    public void recallOfAFreshOwnMessageIsSignalledToThePartnerAndStaysOnReopening() {
        ChatMessage mine = stored(me.userid, her.userid, 0, "oops", "send", null);
        // Set after the insert, because stored always writes state 1.
        ChatMessageDao.getInstance(me.userid).updateState(mine.getMsgID(), 2); // delivered
        longPress("oops");
        device.tap("撤回");
        // The recall goes out as an im_signal post. retract() returns null until a post of kind
        // Retract is recorded.
        assertTrue(LoginState.await(device, () -> retract() != null));
        Map<String, String> signal = retract();
        assertEquals(her.userid, signal.get("target"));
        assertTrue(signal.get("body"), signal.get("body").contains(mine.getMsgID()));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("撤回提示") != null)); // the server took it
        device.tap("确定");
        NewChatActivity chat = (NewChatActivity) device.current();
        // Presses back at most three times, stopping once the chat is finishing or destroyed. This
        // way the later reopen from the recent list brings up a new chat screen.
        for (int i = 0; i < 3 && !chat.isFinishing() && !chat.isDestroyed(); i++) {
            device.back();
        }
        device.start(new Intent(device.app(), RecentChatActivityNew.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("你撤回了一条消息") != null)); // its row
        device.tap("你撤回了一条消息");
        assertTrue(device.describe(), LoginState.await(device,
                () -> device.current() instanceof NewChatActivity && device.find("你撤回了一条消息") != null));
        // After reopening, the original text must be gone, so the recall was stored and not only
        // drawn.
        assertNull(device.find("oops"));
    }

    @Test
    public void aRecallByThePartnerReplacesItsRow() throws Exception {
        String id = stored(her.userid, me.userid, 0, "forget this", "receiver", null).getMsgID();
        device.launch(); // the app as it starts for a signed-in user, with its IM connection
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("forget this") != null));
        // her app recalls it: the message again, marked being retracted, as her long-press menu signals it
        JsonObject m = new JsonObject();
        m.addProperty("msgID", id);
        m.addProperty("fromUserid", her.userid);
        m.addProperty("toUserid", me.userid);
        m.addProperty("body", "forget this");
        m.addProperty("commType", 0);
        m.add("userExt", com.google.gson.JsonParser.parseString("{\"retract\":1}"));
        // Posted with the partner's userid and token, targeting the signed-in user. The message
        // JSON is URL-encoded into the body, and it carries the same msgID as the stored row.
        ChatUsers.post(server, "im_signal", "kind=Retract&target=" + me.userid + "&_userid=" + her.userid
                + "&_token=" + her.token + "&body=" + java.net.URLEncoder.encode(m.toString(), "UTF-8"));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("对方撤回了一条消息") != null));
        assertNull(device.find("forget this"));
    }

    @Test
    public void resendOfAFailedMessageSendsItAgainUnderANewId() {
        ChatMessage failed = stored(me.userid, her.userid, 0, "try again", "send", null);
        // State 4 is set after the insert, since stored writes 1. This makes it the failed row the
        // menu offers to resend.
        ChatMessageDao.getInstance(me.userid).updateState(failed.getMsgID(), 4);
        String oldId = failed.getMsgID();
        longPress("try again");
        device.tap("重发");
        assertTrue(LoginState.await(device, () -> !server.posted("im_report").isEmpty()));
        Map<String, String> sent = server.posted("im_report").get(0);
        assertEquals("Text", sent.get("kind"));
        assertTrue(sent.get("body"), sent.get("body").contains("try again"));
        // The old id must be gone from the store, so the resend does not leave the failed row
        // beside the new one.
        for (ChatMessage m : ChatMessageDao.getInstance(me.userid).queryConversation(her.userid)) {
            assertTrue(!oldId.equals(m.getMsgID()));
        }
    }

    @Test
    public void aPressedBurnAfterReadingPictureShowsOverTheChat() {
        ChatMessage burn = stored(her.userid, me.userid, 9, "burn.png", "receiver", null);
        NewChatActivity chat = (NewChatActivity) device.start(
                new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        Map<String, Object> pressed = new java.util.HashMap<>();
        pressed.put("item", burn);
        // Calls the activity's event hook directly with code 9 and the message under the key
        // "item", skipping the list's own touch handling.
        chat.onChatEvent(9, pressed); // the picture's row pressed, as the list hands it to the chat
        device.settle();
        assertEquals(android.view.View.VISIBLE, chat.findViewById(com.obdario.R.id.private_image_black_bg).getVisibility());
        // The stored ack must read 1 once the picture is shown.
        assertEquals(1, ChatMessageDao.getInstance(me.userid).getMessage(burn.getMsgID()).getAck()); // seen
        // the finger lifted: the picture closes
        chat.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(android.view.View.GONE, chat.findViewById(com.obdario.R.id.private_image_black_bg).getVisibility());
    }

    private Map<String, String> retract() {
        // Iterates over a copy, so posts recorded meanwhile don't disturb the loop. Returns the
        // first Retract post or null, which the callers' await polls.
        for (Map<String, String> p : new java.util.ArrayList<>(server.posted("im_signal"))) {
            if ("Retract".equals(p.get("kind"))) {
                return p;
            }
        }
        return null;
    }
}
