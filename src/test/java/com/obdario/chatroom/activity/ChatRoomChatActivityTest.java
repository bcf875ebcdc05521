package com.obdario.chatroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import server.standin.StandInServer;

/** J87: enter a chat room and talk; J93: leave a room. */
public class ChatRoomChatActivityTest extends AppTest {

    private StandInServer.User signIn() {
        StandInServer.User u = new StandInServer.User();
        u.mobile = "1380000" + System.nanoTime() % 10000;
        u.password = "pw";
        u.nickname = "Roomie";
        u.gender = "1";
        u.token = "tok-" + u.mobile;
        server.addUser(u);
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(u.userid);
        info.setToken(u.token);
        info.setGender(u.gender);
        ApplicationBase.userLoginInfo = info;
        UserManager.getInstance().setUserId(u.userid);
        UserManager.getInstance().setToken(u.token);
        return u;
    }

    /** Opens the room as the family page does, through ChatRoomManager. */
    private ChatRoomChatActivity enter(String roomId) {
        Activity familyPage = Robolectric.setupActivity(Activity.class);
        ChatRoomManager.getInstance().openChatRoom(familyPage, roomId, "77", "Family", null, 0, true);
        Intent started = Shadows.shadowOf(familyPage).getNextStartedActivity();
        assertNotNull(started);
        return (ChatRoomChatActivity) device.start(started);
    }

    @Test
    public void enterAndSendText() {
        StandInServer.User me = signIn();
        enter("5001");
        assertTrue("the room asked the server to let the user in", server.posted("room_init").stream()
                .anyMatch(init -> "5001".equals(init.get("roomid")) && me.userid.equals(init.get("_userid"))));
        device.type("editText", "hello room");
        device.tap("sendButton");
        android.widget.ListView list = (android.widget.ListView) device.current().findViewById(com.obdario.R.id.lv_chatroom_chat);
        boolean shown = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            shown |= m instanceof com.obdario.chat.entity.ChatMessage
                    && "hello room".equals(((com.obdario.chat.entity.ChatMessage) m).getBody());
        }
        assertTrue("the sent text is in the room's list", shown);
        assertEquals("", ((android.widget.EditText) device.find("editText")).getText().toString());
    }

    @Test
    public void backLeavesTheRoom() {
        signIn();
        ChatRoomChatActivity room = enter("5002");
        device.back();
        assertTrue(room.isFinishing());
        assertTrue(device.current() != room);
    }
}
