/*
 * Follows a remark for another user from the chat screen through ChatSettingActivity into
 * SetCommonValueActivity and back. Saving posts user_remark and returns to the settings, where the
 * remark shows, and the chat beneath them shows it too. Reopening the chat fetches user_info again
 * and must still show the remark.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** A remark set from the chat's settings is saved and reaches the settings row and the open chat's title alike, and stays when the chat is opened again. */
public class SetCommonValueActivityTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void remarkFromChatSettingsReachesTheScreens() {
        server.load("{\"users\":[{\"userid\":\"2301\",\"mobile\":\"13911230001\",\"password\":\"pw\",\"nickname\":\"Lily\",\"gender\":\"2\"}]}");
        LoginState.loginAs(server, "13800002300", "pw");
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", "2301"));
        // Waiting for a user_info post means the chat has asked for user 2301's profile before the
        // settings button is tapped.
        assertTrue(LoginState.await(device, () -> !server.posted("user_info").isEmpty()));
        device.tap("imageRightMore");
        assertEquals(ChatSettingActivity.class, device.current().getClass());
        device.tap("设置备注名");
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof SetCommonValueActivity));
        device.type("et_value", "Lily from work");
        device.tap("tv_save");
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof ChatSettingActivity));
        assertEquals("Lily from work", server.posted("user_remark").get(0).get("remark"));
        assertNotNull(device.describe(), device.find("Lily from work"));
        device.back();
        assertTrue(device.current() instanceof NewChatActivity);
        assertNotNull(device.describe(), device.find("Lily from work"));
        // the chat opened again shows her by the remark, as the server keeps it
        device.back();
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", "2301"));
        // Needing more than one user_info post proves the reopened chat asked again, so the remark
        // it shows comes from that new fetch.
        assertTrue(LoginState.await(device, () -> server.posted("user_info").size() > 1));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("Lily from work") != null));
    }
}
