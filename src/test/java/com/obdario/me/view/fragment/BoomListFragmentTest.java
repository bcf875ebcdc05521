package com.obdario.me.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/** J128: the "my boom lights" list shows whom I lit, asked of the server as that list's first page; a row opens the profile. */
public class BoomListFragmentTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void listsWhomILitAndOpensTheProfile() throws InterruptedException {
        StandInServer.User ann = LoginState.loginAs(server, "13800001282", "pw");
        ann.nickname = "Ann";
        StandInServer.User me = LoginState.loginAs(server, "13800001281", "pw");
        Thread light = new Thread(() -> ServerConfig.sendBoomLight(ann.userid, "profile", "0", ""));
        light.start();
        light.join();

        device.launch();
        device.tap("确定"); // the location explanation, then the system prompt
        device.allow();
        // nothing in the files hosts the list: the me screen does here
        device.start(new android.content.Intent(device.app(), com.obdario.me.view.activity.MeActivity.class));
        BoomListFragment list = new BoomListFragment();
        Bundle args = new Bundle();
        args.putString("KEY_TYPE", BoomListFragment.TYPE_MY_LIGHT);
        list.setArguments(args);
        ((FragmentActivity) device.current()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, list).commitAllowingStateLoss();
        assertTrue(LoginState.await(device, () -> device.find("Ann") != null));
        assertEquals(me.userid, server.posted("heart_list").get(0).get("_userid"));
        assertEquals("mylight", server.posted("heart_list").get(0).get("keyid"));
        assertEquals("1", server.posted("heart_list").get(0).get("type"));

        device.tap("Ann");
        assertEquals(UserInfoDetailActivity.class, device.current().getClass());
        assertEquals(ann.userid, device.current().getIntent().getStringExtra("userid"));
    }
}
