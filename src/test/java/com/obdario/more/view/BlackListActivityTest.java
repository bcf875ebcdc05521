package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

import server.standin.StandInServer;

/** J135: my blacklist lists whom I blocked; unblocking one from the long-press menu tells the server and drops its row. */
public class BlackListActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void listsBothBlockedUsersAndUnblockingOneLeavesTheOther() {
        StandInServer.User me = com.obdario.launcher.LoginState.loginAs(server, "13800000101", "pw");
        StandInServer.User other = user("13800000102", "Blocked One");
        StandInServer.User second = user("13800000103", "Blocked Two");
        block(other);
        block(second);
        assertEquals(2, server.posted("black_list_add").size());

        // the first visit shows the list as the server answers it
        device.start(new android.content.Intent(device.app(), BlackListActivity.class));
        waitForAnswer();
        ListView list = (ListView) device.find("block_persons");
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(device.find("Blocked One"));
        assertNotNull(device.find("Blocked Two"));

        device.hold("Blocked One");
        device.tap("取消拉黑");
        waitForAnswer();

        assertEquals(other.userid, server.posted("black_list_cancel").get(0).get("userid"));
        assertEquals(me.userid, server.posted("black_list_cancel").get(0).get("_userid"));
        assertEquals(1, list.getAdapter().getCount());
        assertNull(device.find("Blocked One"));
        assertNotNull(device.find("Blocked Two"));

        // the server no longer holds the unblocked user: a new visit lists the other one only
        device.back();
        device.start(new android.content.Intent(device.app(), BlackListActivity.class));
        waitForAnswer();
        assertNull(device.find("Blocked One"));
        assertNotNull(device.find("Blocked Two"));
    }

    /** Blocks the user from the chat with them: the chat's menu, 拉黑, 确认. */
    private void block(StandInServer.User u) {
        device.start(new android.content.Intent(device.app(), com.obdario.chat.activity.NewChatActivity.class)
                .putExtra("userid", u.userid));
        waitForAnswer();
        device.tap("菜单");
        device.tap("拉黑");
        device.tap("确认");
        waitForAnswer();
        device.back();
    }

    /** Lets the app's request reach the stand-in and its answer come back to the screen. */
    private void waitForAnswer() {
        for (int i = 0; i < 20; i++) {
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            device.settle();
        }
    }

    private StandInServer.User user(String mobile, String nickname) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "pw";
        u.nickname = nickname;
        u.gender = "2";
        return server.addUser(u);
    }
}
