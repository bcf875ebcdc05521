package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.common.activity.kt.LocationDetailActivity;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import java.util.Map;

import server.standin.StandInServer;

/**
 * J52: send a location — the 更多 grid's position entry (as the after-login settings list it) opens the place
 * picker at the phone's location; the place picked is sent as a location message, which opens its map page.
 */
public class NewChatActivityLocationTest extends ChatTest {

    @Test
    public void thePlacePickedIsSentAndOpensItsMap() {
        StandInServer.User her = LoginState.loginAs(server, "13900003001", "pw");
        LoginState.loginAs(server, "13900003002", "pw");
        // the tester's file: the phone's location, and a place on the map near it
        server.load("{\"after_login\": {\"userchat_bottom_menu\": [{\"key\": \"position\", \"name\": \"位置\"}]},"
                + "\"location\": {\"latitude\": 30.25, \"longitude\": 120.15, \"city\": \"杭州\"},"
                + "\"places\": [{\"name\": \"West Lake\", \"address\": \"1 Lakeside Road\", \"latitude\": 30.2501, \"longitude\": 120.1501}]}");

        device.start(new Intent(device.app(), com.obdario.view.activity.MainTabActivity.class));
        assertTrue(LoginState.await(device, () -> ApplicationBase.getAfterBean() != null
                && ApplicationBase.getAfterBean().getUserchat_bottom_menu() != null));
        device.tap("确定"); // the main screen asks for the location, as after login
        device.allow();
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.tap("更多");
        device.tap("位置");
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof SelectLocationActivity
                && device.find("1 Lakeside Road") != null));
        device.tap("1 Lakeside Road"); // the nearest place, picked
        device.tap("发送");
        device.waitSeconds(1);
        assertTrue(LoginState.await(device, () -> device.current() instanceof NewChatActivity
                && !server.posted("im_report").isEmpty()));
        Map<String, String> sent = server.posted("im_report").get(0);
        assertEquals(her.userid, sent.get("target"));
        assertTrue(sent.get("body"), sent.get("body").contains("West Lake"));

        device.tap("[位置]");
        assertTrue(device.current() instanceof LocationDetailActivity);
        assertNotNull(device.find("West Lake"));
        assertNotNull(device.find("1 Lakeside Road"));
    }
}
