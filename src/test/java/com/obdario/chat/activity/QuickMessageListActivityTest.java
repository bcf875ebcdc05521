/*
 * Walks the quick-phrase flow from a chat with Lily: the 表情 panel's quick-message button opens the
 * phrase list, its right button opens the editor, and saving returns to the list. One test taps
 * the saved row and checks the server's record of im_report posts for the phrase, then opens a
 * family room by deep link to find the same phrase there; the other long-presses the row and
 * deletes it.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.view.activity.SetNewQuickMessageActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/** J57: send a saved quick phrase — add a phrase, see it listed, tap it and it is sent into the open chat; J85: a room lists it too. */
public class QuickMessageListActivityTest extends ChatTest {

    @Test
    public void addedPhraseIsListedAndSentIntoTheChat() throws InterruptedException {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));

        device.tap("表情");
        device.tap("quick_message_btn");
        assertEquals(QuickMessageListActivity.class, device.current().getClass());
        device.tap("rightButton");
        assertEquals(SetNewQuickMessageActivity.class, device.current().getClass());
        device.type("et_content", "see you at eight");
        device.tap("保存");
        // Waits for a second quick_message_list post, the list's reload after the save, so that
        // the new row is present before it is tapped.
        waitFor("quick_message_list", 2);
        assertEquals(QuickMessageListActivity.class, device.current().getClass());

        // the saved phrase shows as a row of the list: tap it
        device.tap("see you at eight");
        assertEquals(NewChatActivity.class, device.current().getClass());
        List<Map<String, String>> sent = waitFor("im_report", 1);
        // The last im_report post is the newest send, and its body field holds the message as
        // JSON, so the phrase is matched as a quoted body value; with no posts, size() - 1 is -1
        // and get throws.
        assertTrue(sent.get(sent.size() - 1).get("body").contains("\"body\":\"see you at eight\""));

        // J85: a family's room the user visits, no member of it (Lily is its head; is_member "0"), offers the same phrases
        server.load("{\"families\": [{\"id\": \"F57\", \"name\": \"Sun57\", \"messageroomid\": \"r57\", \"members\": {\"" + her.userid + "\": \"15\"}}]}");
        // The room is opened from whichever screen is current, which after the row tap is the chat
        // again.
        com.obdario.common.action.DeepLinkHandler.handleUrl("obdario://room?roomid=r57", device.current());
        assertTrue("the room lists the phrase", com.obdario.launcher.LoginState.await(device, () -> device.find("tv_quick_msg") != null
                && "see you at eight".equals(((android.widget.TextView) device.find("tv_quick_msg")).getText().toString())));
    }

    @Test
    public void deletingTheLastPhraseEmptiesTheList() throws InterruptedException {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.tap("表情");
        device.tap("quick_message_btn");
        device.tap("rightButton");
        device.type("et_content", "see you at nine");
        device.tap("保存");
        assertTrue(device.describe(), com.obdario.launcher.LoginState.await(device,
                () -> device.current() instanceof QuickMessageListActivity && device.find("see you at nine") != null));

        // A long press on the row brings up the choice labelled 删除; the await then passes only
        // once no view shows the phrase.
        device.hold("see you at nine");
        device.tap("删除");
        assertTrue(device.describe(), com.obdario.launcher.LoginState.await(device, () -> device.find("see you at nine") == null));
    }

    /**
     * Reads the server's posts to api every 100 ms, at most 50 times (about 5 s), until there are
     * count of them. It returns the list as last read even when fewer came, so the caller's
     * assertions catch a shortfall; the closing 200 ms sleep and settle let the screen react to
     * the last reply.
     */
    private List<Map<String, String>> waitFor(String api, int count) throws InterruptedException {
        List<Map<String, String>> posted = server.posted(api);
        for (int i = 0; i < 50 && posted.size() < count; i++) {
            Thread.sleep(100);
            device.settle();
            posted = server.posted(api);
        }
        Thread.sleep(200);
        device.settle();
        return posted;
    }
}
