package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.launcher.LoginState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/**
 * J49: chat one-to-one with text — the partner's texts arrive (kept by the server, fetched by the IM connection the app
 * opens at start), the chat shows them, and a typed text is sent, stored and shown.
 */
public class NewChatActivityTest extends ChatTest {
    private StandInServer.User me;
    private StandInServer.User her;

    @Before
    public void signedInWithPartner() {
        me = ChatUsers.user(server, "me", "1");
        her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
    }

    private NewChatActivity openChat() {
        return (NewChatActivity) device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
    }

    /** A message this user's app posted (the chat sends typed text as Text or LongText, as its display mode is). */
    private boolean mine(Map<String, String> p) {
        return me.userid.equals(p.get("_userid")) && p.get("body").contains("\"body\":\"hello there\"");
    }

    private List<ChatMessage> stored() {
        return ChatMessageDao.getInstance(me.userid).queryConversation(her.userid);
    }

    @Test
    public void receivedTextsAreListedWithUnreadCountAndShownInTheChatThenTypedTextIsSent() throws Exception {
        device.launch(); // the app as it starts for a signed-in user: main tabs, call service, IM connection
        ChatUsers.sends(server, her, me, "Text", 0, "hi, how are you");
        ChatUsers.sends(server, her, me, "Text", 0, "are you there");
        assertTrue(LoginState.await(device, () -> stored().size() == 2));
        assertEquals(2, RecentMessageDao.getInstance(me.userid).getRecentMessage(her.userid).getNewNum());

        NewChatActivity chat = openChat();
        assertTrue(LoginState.await(device, () -> chat.chatAdapter.getMessages().size() == 2));
        assertEquals("hi, how are you", chat.chatAdapter.getMessages().get(0).getBody());
        assertEquals("are you there", chat.chatAdapter.getMessages().get(1).getBody());
        assertEquals(0, RecentMessageDao.getInstance(me.userid).getRecentMessage(her.userid).getNewNum());

        device.type("editText", "hello there");
        device.tap("sendButton");
        assertTrue(LoginState.await(device, () -> server.posted("im_report").stream().anyMatch(this::mine)));
        Map<String, String> sent = server.posted("im_report").stream().filter(this::mine).findFirst().get();
        assertEquals(her.userid, sent.get("target"));
        assertEquals("hello there", stored().get(stored().size() - 1).getBody());
        assertNotNull(device.find("hello there"));
        assertEquals("", ((android.widget.EditText) device.find("editText")).getText().toString());
        // the server took it: stored as delivered, so a reopened chat doesn't offer to send it again
        assertTrue(LoginState.await(device, () -> stored().get(stored().size() - 1).getState() == 2));
    }

    @Test
    public void textArrivingWhileTheChatIsOpenIsShownAtOnceAndStoredOnce() throws Exception {
        device.launch(); // the app as it starts for a signed-in user: main tabs, call service, IM connection
        ChatUsers.sends(server, her, me, "Text", 0, "earlier");
        assertTrue(LoginState.await(device, () -> stored().size() == 1));
        NewChatActivity chat = openChat();
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("earlier") != null));
        String id = ChatUsers.sends(server, her, me, "Text", 0, "just now");
        // the open chat shows it at once, below the earlier one
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("just now") != null));
        assertNotNull(device.find("earlier"));
        assertEquals(id, chat.chatAdapter.getMessages().get(chat.chatAdapter.getMessages().size() - 1).getMsgID());
        assertEquals(2, stored().size());
        assertEquals("just now", stored().get(1).getBody());
        assertEquals(0, RecentMessageDao.getInstance(me.userid).getRecentMessage(her.userid).getNewNum());
    }

    @Test
    public void theTitleCountsTheOtherChatsUnreadMessages() throws Exception {
        device.launch(); // the app as it starts for a signed-in user, with its IM connection
        StandInServer.User mia = ChatUsers.user(server, "Mia", "3");
        ChatUsers.sends(server, mia, me, "Text", 0, "hello");
        ChatUsers.sends(server, mia, me, "Text", 0, "you there?");
        assertTrue(LoginState.await(device, () -> RecentMessageDao.getInstance(me.userid).getRecentMessage(mia.userid) != null
                && RecentMessageDao.getInstance(me.userid).getRecentMessage(mia.userid).getNewNum() == 2));
        openChat();
        com.rensavio.obdario.commonlibrary.event.EventBusManager.getInstance().sendEvent(
                new com.rensavio.obdario.commonlibrary.event.EventMessage<>("chat_EVENT_CODE_009", null));
        device.settle();
        android.widget.TextView count = (android.widget.TextView) device.find("newMeaasgeCount");
        assertEquals("2", count.getText().toString());
        assertEquals(android.view.View.VISIBLE, count.getVisibility());
    }

    @Test
    public void openingTheChatReportsNothing() throws InterruptedException {
        openChat();
        assertTrue(LoginState.await(device, () -> !server.posted("chat_info").isEmpty()));
        Thread.sleep(500); // the partner's chat info is answered and handed to the screen
        device.settle();
        assertNotEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReopenedChatKeepsItsHistoryAndDraftAndItsInputBarWorks() {
        openChat();
        device.type("editText", "first words");
        device.tap("sendButton");
        device.type("editText", "not sent yet");
        NewChatActivity first = (NewChatActivity) device.current();
        for (int i = 0; i < 3 && !first.isFinishing() && !first.isDestroyed(); i++) {
            device.back(); // each press closes one open panel, then the chat
        }

        openChat();
        device.waitSeconds(1); // the history is read a moment after the screen opens
        assertTrue(device.describe(), com.obdario.launcher.LoginState.await(device, () -> device.find("first words") != null));
        assertEquals("not sent yet", ((android.widget.EditText) device.find("editText")).getText().toString());
        // the bar's left button switches to hold-to-talk and back
        device.tap("backButton");
        assertNotNull(device.find("tv_speak"));
        device.tap("backButton");
        assertEquals(null, device.find("tv_speak"));
    }

    /** A photo on the phone, as the camera leaves it. */
    private java.io.File photo() throws Exception {
        java.io.File photo = new java.io.File(device.app().getFilesDir(), "DCIM/shot.png");
        photo.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** The picture this user's app uploaded for her, once it came. */
    private boolean pictureSentToHer() {
        return server.posted("send_file_message").stream().anyMatch(p -> her.userid.equals(p.get("touserid"))
                && "image".equals(p.get("type")) && server.files.get(p.get("file")).length > 0);
    }

    @Test
    public void aTakenPhotoIsCroppedAndSent() throws Exception {
        NewChatActivity chat = openChat();
        chat.chatType = 2; // the picture album was opened last
        // the camera screen announces its photo; the chat crops it and sends the crop
        device.app().sendBroadcast(new Intent(com.obdario.broadcast.action.BroadcastActions.ACTION_PHOTO_TAKEN)
                .putExtra("path", photo().getPath()));
        device.settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS); // the send waits 250 ms
        assertTrue(LoginState.await(device, this::pictureSentToHer));
    }

    @Test
    public void aCameraShotIsCroppedAndSent() throws Exception {
        server.load("{\"pictures\": [\"" + photo().getPath() + "\"]}"); // what the camera sees
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions(android.Manifest.permission.CAMERA);
        NewChatActivity chat = openChat();
        chat.requestCameraPermission(1); // 手机照片 in the chat's menu, once its tip was seen
        device.settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS); // the send waits 250 ms
        assertTrue(LoginState.await(device, this::pictureSentToHer));
    }

    @Test
    public void herProfilesTopDescriptionShowsInTheTitle() {
        // her profile as the tester's server gives it: an intimacy text and a top description
        server.load("{\"intimacy_heart\":{\"friendly_ext\":\"亲密度\",\"top_desc\":\"同城 25岁\"}}");
        try {
            device.launch();
            openChat();
            assertTrue(device.describe(), LoginState.await(device,
                    () -> device.find("同城 25岁") != null && device.find("同城 25岁").isShown()));
        } finally {
            server.load("{\"intimacy_heart\":{}}");
        }
    }

    @Test
    public void herIncomingCallRingsInTheChat() {
        device.launch();
        // her voice call handed to the chat, as the call's intent carries it
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid)
                .putExtra("called_callid", "c-" + her.userid).putExtra("called_userid", her.userid));
        device.waitSeconds(1);
        assertTrue(device.describe(), device.find("answerCall").isShown());
    }
}
