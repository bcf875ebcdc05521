/*
 * Tests the summon deep link. The before-hook sets a fixed user id, builds a plain activity to
 * host the link, and registers the test on the default EventBus, so every event code posted during
 * the test lands in codes. The after-hook undoes both steps. summon() fires the link, waits a
 * fixed time, and asserts that exactly one new summon request was posted. The tests then check the
 * request fields and the announcement for a known user, the server's toast for an unknown one, and
 * the tip row inside a chat.
 */
package com.obdario.chat.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/** J80: obdario://summon_online sends a summon through SummonTask; the sent summon is announced, an error is shown. */
public class SummonTaskTest extends AppTest {

    /**
     * Holds the code of every EventMessage the bus delivered while this instance was registered,
     * in arrival order.
     */
    private final List<String> codes = new ArrayList<>();
    private Activity screen;

    @Subscribe
    public void onEvent(EventMessage<Object> e) {
        codes.add(e.getCode());
    }

    @Before
    public void signedIn() {
        UserManager.getInstance().setUserId("100001");
        ApplicationBase.getUserInfo().setUserid("100001");
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // After registration EventBus calls onEvent for each EventMessage. The after-hook must
        // unregister, or the bus keeps this test instance as a subscriber.
        EventBus.getDefault().register(this);
    }

    @After
    public void off() {
        EventBus.getDefault().unregister(this);
        UserManager.getInstance().setUserId("");
        ApplicationBase.getUserInfo().setUserid("");
    }

    private void summon(String userid) throws InterruptedException {
        // Counting first makes the final check "exactly one more" rather than an absolute number.
        int before = server.posted("summon").size();
        DeepLinkHandler.handleUrl("obdario://summon_online?userid=" + userid + "&scene=chat", screen);
        // Sixty rounds of 50 ms, about three seconds, with the device settled each round, so
        // background replies and main-looper work both get to run. A fixed wait also serves the
        // unknown-user case, which has no event to wait for.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            device.settle();
        }
        assertEquals(before + 1, server.posted("summon").size());
    }

    @Test
    public void summonOfAKnownUserIsSentAndAnnounced() throws InterruptedException {
        StandInServer.User u = new StandInServer.User();
        u.userid = "200002";
        u.mobile = "13900000002";
        u.nickname = "Lin";
        server.addUser(u);
        summon("200002");
        // The last summon posted is read; its targetid carries the link's scene value "chat".
        Map<String, String> sent = server.posted("summon").get(server.posted("summon").size() - 1);
        assertEquals("200002", sent.get("userid"));
        assertEquals("chat", sent.get("targetid"));
        assertTrue(codes.contains("EVENT_CODE_0139"));
    }

    @Test
    public void summonOfAnUnknownUserShowsTheServersError() throws InterruptedException {
        // User 999999 is never added to the server, so the request fails and the toast must show
        // the server's error text word for word.
        summon("999999");
        assertFalse(codes.contains("EVENT_CODE_0139"));
        assertEquals("对方不存在", ShadowToast.getTextOfLatestToast());
    }

    /** The summon sent from a chat shows there as a tip row with the server's words. */
    @Test
    public void theSentSummonShowsAsATipInTheChat() {
        StandInServer.User her = new StandInServer.User();
        her.mobile = "13900080001";
        her.nickname = "Ivy";
        server.addUser(her);
        LoginState.loginAs(server, "13800080001", "pw");
        android.content.Intent open = new android.content.Intent(device.app(), com.obdario.chat.activity.NewChatActivity.class)
                .putExtra("userid", her.userid);
        Activity chat = device.start(open);
        // The open chat screen hosts the link, so the summon belongs to this conversation.
        DeepLinkHandler.handleUrl("obdario://summon_online?userid=" + her.userid + "&scene=chat", chat);
        assertTrue(LoginState.await(device, () -> codes.contains("EVENT_CODE_0139")));
        // Leaving and reopening the chat checks the tip row as the reopened screen shows it, not
        // only as the live screen added it.
        device.back();
        device.start(open);
        assertTrue("the tip row shows the summon", LoginState.await(device, () -> device.find("召唤 Ivy 上线") != null));
    }
}
