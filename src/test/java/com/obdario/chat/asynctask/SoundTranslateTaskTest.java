/*
 * Tests the voice-to-text path from end to end, and how the translate task reads a room id out of
 * a chat id. The first test puts a received voice message into the signed-in user's local store.
 * It also gives the server the voice file and a canned text, then opens the chat and taps the menu
 * entry. It checks the posted request, the text stored on the message, the text on screen, and
 * that the hide entry clears it. The second test calls the task directly with three chat ids and
 * reads back the room id each request carried.
 */
package com.obdario.chat.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import server.standin.StandInServer;

/** J74: "转文字" in a voice message's menu sends the voice through SoundTranslateTask; its text shows under the bubble, with its own long-press menu. */
public class SoundTranslateTaskTest extends AppTest {

    @After
    public void signOut() {
        // Both places that hold the signed-in id are reset, so the next test starts with neither
        // set.
        UserManager.getInstance().setUserId("");
        ApplicationBase.getUserInfo().setUserid("");
    }

    @Test
    public void toTextSendsTheVoiceAndShowsItsText() throws Exception {
        StandInServer.User me = LoginState.loginAs(server, "13800007401", "pw");
        StandInServer.User her = new StandInServer.User();
        her.mobile = "13800007402";
        her.nickname = "Lily";
        her.gender = "2";
        server.addUser(her);
        ChatMessage voice = new ChatMessage();
        // The body "v74.amr" is the key of the server file entry below, and it is the value the
        // translate request must carry as its content.
        voice.setMsgID(her.userid + "v74");
        voice.setFromUserid(her.userid);
        voice.setToUserid(me.userid);
        voice.setMsgSendType("receive");
        voice.setCommType(2);
        voice.setBody("v74.amr");
        voice.setState(5);
        voice.setCreateTime(System.currentTimeMillis());
        // Writing straight into the signed-in user's message store gives the chat a voice message
        // to show as soon as it opens.
        ChatMessageDao.getInstance(me.userid).insert(voice);
        // her app uploaded the voice (the server keeps it as v74.amr); the tester's text of her first voice
        server.files.put("v74.amr", new byte[]{1, 2, 3});
        LoginState.post(server, "send_file_message", "module=&type=sound&file=v74.amr&touserid=" + me.userid + "&_userid=" + her.userid);
        // The voice_texts entry maps a sender id to the texts the server returns for that sender's
        // voices, so this sender's first voice becomes "see you at eight".
        server.load("{\"voice_texts\": {\"" + her.userid + "\": [\"see you at eight\"]}}");

        NewChatActivity chat = (NewChatActivity) device.start(
                new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        // Once the adapter has messages, the loop keeps the last one whose body is the voice file.
        // shown is that list element itself, so later reads of its translate content see whatever
        // the task set on it.
        assertTrue(LoginState.await(device, () -> !chat.chatAdapter.getMessages().isEmpty()));
        ChatMessage shown = null;
        for (ChatMessage m : chat.chatAdapter.getMessages()) {
            if ("v74.amr".equals(m.getBody())) {
                shown = m;
            }
        }
        // The bubble is found by the label it shows, and holding it opens the menu whose entry is
        // tapped next.
        device.hold("[语音] 1\"");
        LoginState.tapInDialog(device, "转文字");

        final ChatMessage asked = shown;
        // The text is awaited on the message object first; then the single sound_translate request
        // is checked: content is the file name and to is the sender's id.
        assertTrue(LoginState.await(device, () -> "see you at eight".equals(asked.getSoundTranslateContent())));
        Map<String, String> sent = server.posted("sound_translate").get(0);
        assertEquals("v74.amr", sent.get("content"));
        assertEquals(her.userid, sent.get("to"));
        // isTranslate is expected to stay false even after the text has arrived and is shown.
        assertFalse(asked.isTranslate());
        assertTrue(LoginState.await(device, () -> device.find("see you at eight") != null));

        // a long press on the text opens the text's own menu; "隐藏" hides it
        android.view.View text = device.find("see you at eight");
        // This climbs from the text view to its first long-clickable ancestor, because the
        // long-press may be handled by a container. If no ancestor qualifies, the cast of the
        // root's parent fails.
        while (!text.isLongClickable()) {
            text = (android.view.View) text.getParent();
        }
        text.performLongClick();
        device.settle();
        LoginState.tapInDialog(device, "隐藏");
        // Hiding sets the content to "" rather than null, and the text then leaves the screen.
        assertEquals("", asked.getSoundTranslateContent());
        assertTrue(LoginState.await(device, () -> device.find("see you at eight") == null));
    }

    @Test
    public void aRoomChatIdIsSentAsItsRoomOnly() {
        final java.util.List<Object> done = new java.util.ArrayList<>();
        com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback<com.obdario.chat.data.SoundTranslateBean> cb =
                new com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback<com.obdario.chat.data.SoundTranslateBean>() {
                    @Override
                    public void onSuccess(com.obdario.chat.data.SoundTranslateBean r) {
                        done.add(r);
                    }

                    @Override
                    public void onFail(com.rensavio.android.sdk.net.ErrorItem e) {
                        done.add(e);
                    }
                };
        // The three chat ids trace as follows: "roomchat_x_123" must be sent with room "123",
        // "roomchat_123" with "", and the plain "456" unchanged.
        new SoundTranslateTask(cb, "r1.amr", "roomchat_x_123", "", "1", "2").executeTask();
        new SoundTranslateTask(cb, "r2.amr", "roomchat_123", "", "1", "2").executeTask();
        new SoundTranslateTask(cb, "r3.amr", "456", "", "1", "2").executeTask();
        // The callback records successes and failures alike, so the wait ends once all three tasks
        // have finished either way.
        assertTrue(LoginState.await(device, () -> done.size() == 3));
        // Requests are matched by content, because the three tasks run asynchronously and their
        // posts can arrive in any order.
        Map<String, String> byVoice = new java.util.HashMap<>();
        for (Map<String, String> sent : server.posted("sound_translate")) {
            byVoice.put(sent.get("content"), sent.get("roomid"));
        }
        assertEquals("123", byVoice.get("r1.amr"));
        assertEquals("", byVoice.get("r2.amr"));
        assertEquals("456", byVoice.get("r3.amr"));
    }
}
