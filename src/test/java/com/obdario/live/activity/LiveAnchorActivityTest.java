package com.obdario.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.find.fragment.LiveListFragment;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.live.asynctask.FetchLiveConfigTask;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import server.standin.StandInServer;

/** J94: the anchor opens the live screen, gives a title and starts the live; the server gets the start request (the stream SDK is a stand-in). */
public class LiveAnchorActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void startSendsTheTitleToTheServer() {
        StandInServer.User anchor = LoginState.loginAs(server, "13900000941", "pw");
        new FetchLiveConfigTask(null).executeTask();
        assertTrue(LoginState.await(device, () -> LiveListFragment.beautyConfig != null));
        device.start(new Intent(device.app(), LiveAnchorActivity.class));

        device.type("et_live_title", "晚间聊天");
        device.tap("btn__live_start");
        assertTrue(LoginState.await(device, () -> !server.posted("live_start").isEmpty()));
        Map<String, String> start = server.posted("live_start").get(0);
        assertEquals(anchor.userid, start.get("userid"));
        assertEquals("晚间聊天", start.get("title"));
    }
}
