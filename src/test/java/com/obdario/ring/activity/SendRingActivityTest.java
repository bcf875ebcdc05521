package com.obdario.ring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.me.view.activity.FriendsActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

import server.standin.StandInServer;

/** J126, J141: my ring is given to the intimate friend picked from the list; it is theirs then. */
public class SendRingActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    /** Taps 赠送 until the n-th send check goes out and confirms its popup. */
    private void give(int n) {
        RingInfoActivityTest.tapUntil(device, "sendRing", "ring_send_check", n, () -> device.find("确定") != null);
        device.tap("确定");
    }

    @Test
    public void givingMyRingMovesItToTheFriendPicked() throws Exception {
        StandInServer.User friend = LoginState.loginAs(server, "13800001413", "pw");
        StandInServer.User me = RingInfoActivityTest.openMyRing(device, "13800001412", "Moon");
        // the friend's app sent me a chat message, so we are intimate
        LoginState.post(server, "im_report", "kind=Text&target=" + me.userid + "&_userid=" + friend.userid + "&body="
                + java.net.URLEncoder.encode("{\"msgID\":\"" + friend.userid + "r1\",\"body\":\"hi\",\"commType\":7}", "UTF-8"));

        give(1);
        // the friends page opens (its tip about friends shows over it the first time)
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("我知道了") != null));
        device.tap("我知道了");
        assertTrue(device.describe(), device.current() instanceof FriendsActivity);
        device.tap("亲密");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find(friend.nickname) != null));
        device.tap("rel_intimacy"); // the friend's row
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof SendRingActivity));
        give(2);
        assertTrue(device.describe(), LoginState.await(device, () -> !server.posted("ring_give").isEmpty()));
        assertEquals(friend.userid, server.posted("ring_give").get(0).get("cover"));

        // the friend's props page lists it now
        LoginState.loginAs(server, friend.mobile, friend.password);
        device.start(new android.content.Intent(device.app(), com.obdario.view.activity.MyPropsActivity.class)
                .putExtra("KEY_TAB_NAME", "ring"));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("Moon") != null));
    }
}
