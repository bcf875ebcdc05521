/*
 * Tests the chat settings screen. It opens a chat with a new partner, waits for the partner's
 * profile request, and opens settings through the more button. It follows, then unfollows, by
 * tapping the row's changing label and checks each request's ids. Finally it taps the avatar row
 * by the partner's nickname and expects the profile screen for that user id.
 */
package com.obdario.chat.model.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/** J82: rows of a chat's settings: the follow row follows the partner, then unfollows; the avatar row opens the profile. */
public class ChatSettingFocusItemBinderTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        ApplicationBase.getUserInfo().setUserid("");
    }

    @Test
    public void followRowFollowsAndAvatarRowOpensTheProfile() throws InterruptedException {
        StandInServer.User me = LoginState.loginAs(server, "13800008201", "pw");
        StandInServer.User her = new StandInServer.User();
        her.mobile = "13800008202";
        her.nickname = "Lily";
        her.gender = "2";
        server.addUser(her);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        // The profile request is awaited as posted, then a fixed pause and a settle let its reply
        // land before the settings open.
        assertTrue(LoginState.await(device, () -> !server.posted("user_info").isEmpty()));
        Thread.sleep(300); // the partner's profile is read before the settings open
        device.settle();
        device.tap("imageRightMore");
        assertSame(ChatSettingActivity.class, device.current().getClass());

        // The row's label switches between "关注" and "取消关注", so each tap is confirmed by waiting
        // for the other label to appear.
        device.tap("关注");
        assertTrue(LoginState.await(device, () -> device.find("取消关注") != null));
        // follow_user carries the partner as userid and the signed-in user as _userid.
        assertEquals(her.userid, server.posted("follow_user").get(0).get("userid"));
        assertEquals(me.userid, server.posted("follow_user").get(0).get("_userid"));

        device.tap("取消关注");
        assertTrue(LoginState.await(device, () -> device.find("关注") != null));
        // Unfollowing is checked only by the partner's id in the first unfollow_user request.
        assertEquals(her.userid, server.posted("unfollow_user").get(0).get("userid"));

        device.tap("Lily"); // the avatar row, by the name it shows
        assertSame(UserInfoDetailActivity.class, device.current().getClass());
        assertEquals(her.userid, device.current().getIntent().getStringExtra("userid"));
        assertNotNull(device.current());
    }
}
