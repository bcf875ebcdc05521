package com.obdario.me.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdario.common.dialog.SignSucDialog;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import server.standin.StandInServer;

/** J123: the me page shows the sign-in row once the sign-in state is known; tapping it signs in and shows the reward. */
public class MeFragmentSignInTest extends AppTest {

    /** The tab bar comes with the settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void tabs() {
        server.load("{\"main_tabs\":[\"message\",\"my\"]}");
    }

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void signInRowSignsInAndShowsTheReward() {
        server.load("{\"after_login\":{\"show_signin_entrance\":\"1\","
                + "\"my_menu_new\":[[{\"type\":\"signin\",\"text\":\"每日签到\"}]]}}");
        StandInServer.User me = LoginState.loginAs(server, "13800001231", "pw");
        // the main screen, as after login, asks for the user's settings
        device.start(new Intent(device.app(), MainTabActivity.class));
        LoginState.await(device, () -> "1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance()));

        device.tap("确定"); // the main screen asks for the location: its explanation, then the system prompt
        device.allow();
        device.tap("我的");
        assertTrue(LoginState.await(device, () -> device.find("每日签到") != null));

        device.tap("每日签到");
        assertTrue(LoginState.await(device, () -> LoginState.dialog() instanceof SignSucDialog));
        assertEquals(me.userid, server.posted("sign_in").get(0).get("_userid"));
        TextView desc = LoginState.dialog().findViewById(com.rensavio.im.R.id.tv_desc);
        assertNotNull(desc);
        assertEquals("签到成功，已签到1天", desc.getText().toString());
    }
}
