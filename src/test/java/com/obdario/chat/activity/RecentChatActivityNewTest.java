package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.CommonStrings;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import server.standin.StandInServer;

/** J64: see conversations — a chat I had is listed on the messages page with the partner's name; its row opens the chat again; a gift's row reads as a gift, a voice's as a voice, a picture's as a picture. */
public class RecentChatActivityNewTest extends ChatTest {

    @Test
    public void listsTheConversationByThePartnersNameAndARowOpensIt() {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Mira", "2");
        ChatUsers.signIn(me);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.type("editText", "good night");
        device.tap("sendButton");
        LoginState.await(device, () -> !server.posted("im_report").isEmpty());

        device.start(new Intent(device.app(), RecentChatActivityNew.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("good night") != null));
        assertNotNull(device.describe(), device.find("Mira"));

        device.tap("Mira");
        assertTrue(device.current() instanceof NewChatActivity);
        assertEquals(her.userid, device.current().getIntent().getStringExtra("userid"));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("good night") != null));
    }

    @Test
    public void aGiftFromThePartnerReadsAsAGiftInTheList() throws Exception {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Mira", "2");
        ChatUsers.signIn(me);
        device.launch(); // the app as it starts for a signed-in user: main tabs, IM connection
        ChatUsers.sends(server, her, me, "Gift", ChatMessageUtils.TYPE_GIFT, "{\"id\":\"g7\",\"name\":\"玫瑰\"}");

        device.start(new Intent(device.app(), RecentChatActivityNew.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find(CommonStrings.TAG_PEER_SENT_GIFT) != null));
        assertNull(device.describe(), device.find("{\"id\":\"g7\",\"name\":\"玫瑰\"}"));
    }

    @Test
    public void aVoiceOrPictureFromThePartnerReadsAsSuchInTheList() throws Exception {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Mira", "2");
        ChatUsers.signIn(me);
        device.launch();
        server.files.put("voice_of_mira.amr", new byte[]{1, 2, 3});
        ChatUsers.sends(server, her, me, "LongText", ChatMessageUtils.TYPE_VOICE, "voice_of_mira.amr");

        device.start(new Intent(device.app(), RecentChatActivityNew.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find(CommonStrings.TAG_VOICE) != null));
        assertNull(device.describe(), device.find("voice_of_mira.amr"));
        // then a picture: its row reads as a picture, not as its file's name
        server.files.put("4_lake.jpg", new byte[]{1, 2, 3});
        ChatUsers.sends(server, her, me, "LongText", ChatMessageUtils.TYPE_IMAGE, "4_lake.jpg");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find(CommonStrings.TAG_PICTURE) != null));
        assertNull(device.describe(), device.find("4_lake.jpg"));
    }
}
