/*
 * Drives a family's detail page opened from its family_detail link, with families seeded into the
 * test server as JSON in which each member's user id maps to a value. Each test logs one user in
 * and opens the page with open, which launches the app first and waits for the family name. The
 * tests then check labels, toasts, started intents, and the family_action, family_members and
 * family_follow forms the server received. After every test, signOut clears the static user info
 * so it does not carry into the next one.
 */
package com.obdario.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.standin.StandInServer;

/**
 * J117: a family's page opened from its link: a visitor visits its room, applies to join and follows it; a member
 * checks in, enters the room, invites, sees the members and quits from the settings page.
 */
public class FamilyInfoDetailActivityTest extends AppTest {

    @After
    public void signOut() {
        // ApplicationBase.userInfo is a static field and outlives a single test in the same
        // process, so it is reset here.
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    /**
     * Users made here only fill families; the signed-in user always comes from LoginState.loginAs.
     */
    private StandInServer.User user(String mobile, String nickname) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "x";
        u.nickname = nickname;
        u.gender = "2";
        return server.addUser(u);
    }

    private String text(String id) {
        // Casts without a check, so a missing or non-text view fails the test with an exception
        // rather than yielding an empty string.
        return ((TextView) device.find(id)).getText().toString();
    }

    private void open(String familyId, String name) {
        // handleUrl needs a current activity, so the app is launched first; waiting for the name
        // means the family's data has arrived, not just the page.
        device.launch();
        DeepLinkHandler.handleUrl("obdario://family_detail?id=" + familyId, device.current());
        LoginState.await(device, () -> device.current() instanceof FamilyInfoDetailActivity && device.find(name) != null);
    }

    @Test
    public void aMemberChecksInEntersTheRoomAndInvites() {
        StandInServer.User head = user("13900117101", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800117100", "pw");
        // Two members, the head and the signed-in user, give the count (2) checked below.
        server.load("{\"families\": [{\"id\":\"F8\",\"name\":\"Sun\",\"messageroomid\":\"r8\","
                + "\"members\":{\"" + head.userid + "\":\"15\",\"" + me.userid + "\":\"0\"}}]}");
        open("F8", "Sun");
        assertEquals("设置", text("rightButton"));
        assertEquals("(2)", text("tv_family_num"));

        // Both taps post family_action with action 3; the second is answered by the
        // already-checked-in toast, and the count below expects both requests.
        device.tap("ll_signin");
        LoginState.await(device, () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        device.tap("ll_signin");
        LoginState.await(device, () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.posted("family_action").stream().filter(a -> "3".equals(a.get("action"))).count());
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

        FamilyInfoDetailActivity page = (FamilyInfoDetailActivity) device.current();
        // Robolectric's shadow hands back and removes the next started intent, so each click's
        // intent is read in turn: first the room's, then the invite's.
        device.find("enter_chat").performClick();
        android.content.Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals("com.obdario.chatroom.activity.ChatRoomChatActivity", room.getComponent().getClassName());
        assertEquals("r8", room.getStringExtra("room_id"));
        device.find("ll_invite").performClick();
        android.content.Intent invite = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilyShareActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("F8", invite.getStringExtra("familyId"));
        // the members page lists the family's members as the server has them
        device.tap("rl_member_top");
        LoginState.await(device, () -> device.find("Mona") != null);
        assertEquals("com.obdario.chatroom.activity.MemberUserListActivity", device.current().getClass().getName());
        assertEquals("F8", server.posted("family_members").get(0).get("familyid"));
        assertTrue(device.find("Mona") != null && device.find(me.nickname) != null);

        // quitting from the settings page, after the server's quit dialog: the family counts one member less
        device.back();
        device.tap("设置");
        device.tap("退出家族");
        LoginState.await(device, () -> LoginState.dialog() != null);
        LoginState.tapInDialog(device, "确定");
        // Quitting ends on the main tabs; reopening the link then shows one member and the 操作
        // label that the visitor test also sees.
        LoginState.await(device, () -> device.current() instanceof com.obdario.view.activity.MainTabActivity);
        open("F8", "Sun");
        LoginState.await(device, () -> "(1)".equals(text("tv_family_num")));
        assertEquals("(1)", text("tv_family_num"));
        assertEquals("操作", text("rightButton"));
    }

    @Test
    public void aVisitorAppliesToJoinAndFollows() {
        StandInServer.User head = user("13900117001", "Mona");
        StandInServer.User me = LoginState.loginAs(server, "13800117000", "pw");
        // Here the signed-in user is not a member: is_stranger is set and only the head is listed.
        server.load("{\"families\": [{\"id\":\"F7\",\"name\":\"Moon\",\"is_stranger\":\"1\","
                + "\"messageroomid\":\"r7\",\"members\":{\"" + head.userid + "\":\"15\"}}]}");
        open("F7", "Moon");

        assertEquals("家族ID：F7", text("tv_familyid"));
        assertEquals("Mona", text("tv_family_head_name"));
        assertEquals("(1)", text("tv_family_num"));
        assertEquals("操作", text("rightButton"));
        FamilyInfoDetailActivity page = (FamilyInfoDetailActivity) device.current();
        // The visitors' entry starts the room with room_id r7 and isFamilyVisitor set.
        device.find("family_visitors_layout").performClick();
        android.content.Intent visit = shadowOf(page).getNextStartedActivity();
        assertEquals("r7", visit.getStringExtra("room_id"));
        assertTrue(visit.getBooleanExtra("isFamilyVisitor", false));

        device.tap("btn_join");
        LoginState.await(device, () -> LoginState.dialog() != null);
        LoginState.tapInDialog(device, "提交申请");
        // The apply request is action 2, with the family id in p0 and the message in p1.
        LoginState.await(device, () -> server.posted("family_action").stream().anyMatch(a -> "2".equals(a.get("action"))));
        Map<String, String> apply = server.posted("family_action").stream().filter(a -> "2".equals(a.get("action"))).findFirst().get();
        assertEquals("2", apply.get("action"));
        assertEquals("F7", apply.get("p0"));
        assertTrue(apply.get("p1").endsWith("希望能够加入你们的家族。"));
        LoginState.await(device, () -> "申请已提交，请等待族长审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("申请已提交，请等待族长审核", ShadowToast.getTextOfLatestToast());

        // The dialog check runs right after the tap, before the follow request is awaited, so the
        // menu has to close on the tap itself.
        device.tap("rightButton");
        LoginState.tapInDialog(device, "关注");
        // the menu closes once its entry is tapped
        assertTrue(LoginState.dialog() == null);
        LoginState.await(device, () -> !server.posted("family_follow").isEmpty());
        assertEquals("1", server.posted("family_follow").get(0).get("action"));
        assertEquals(me.userid, server.posted("family_follow").get(0).get("_userid"));
        LoginState.await(device, () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    /** The find page's 家族 list: a member quits on his phone; back from a family's page, the list counts one less. */
    @Test
    public void theFamilyListCountsAgainWhenShownAgain() throws Exception {
        StandInServer.User head = user("13900117301", "Mona");
        StandInServer.User bob = user("13900117302", "Bob");
        LoginState.loginAs(server, "13800117300", "pw");
        // The live_tabs entry gives the find page its 家族 tab; each family shows as its name, two
        // spaces and the member count in brackets, e.g. Rain  (2).
        server.load("{\"live_tabs\":[{\"name\":\"family\",\"title\":\"家族\"}],\"families\": [{\"id\":\"F9\",\"name\":\"Rain\","
                + "\"members\":{\"" + head.userid + "\":\"15\",\"" + bob.userid + "\":\"0\"}}]}");
        device.start(new android.content.Intent(device.app(), com.obdario.find.activity.FindActivityNew.class));
        device.tap("tv_reload"); // the live page's categories are asked for on reload
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("Rain  (2)") != null));

        // Bob's quit is posted straight to the server, so the app is not told of it; the count can
        // only change if the list asks again when it is shown.
        LoginState.post(server, "family_action", "_userid=" + bob.userid + "&action=4&p0=F9"); // Bob's app quits
        device.tap("Rain  (2)");
        LoginState.await(device, () -> device.current() instanceof FamilyInfoDetailActivity);
        device.back();
        // LoginState.await returns whether the check passed, so a list still showing (2) fails
        // here with the screen described.
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("Rain  (1)") != null));
    }

    @Test
    public void anInviteLinkTurnsAwayAMemberOfAnotherFamily() {
        StandInServer.User me = LoginState.loginAs(server, "13800117200", "pw");
        // The signed-in user belongs to F6 and then opens a join link for F5, which has no
        // members.
        server.load("{\"families\": [{\"id\":\"F5\",\"name\":\"Rain\",\"members\":{}},"
                + "{\"id\":\"F6\",\"name\":\"Snow\",\"members\":{\"" + me.userid + "\":\"0\"}}]}");
        device.launch();
        DeepLinkHandler.handleUrl("obdario://family_detail?id=F5&joinfamily=1", device.current());
        LoginState.await(device, () -> "你已经加入了其他家族".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("你已经加入了其他家族", ShadowToast.getTextOfLatestToast());
        java.util.List<Map<String, String>> asked = server.posted("family_action").stream()
                .filter(a -> "F5".equals(a.get("p0"))).collect(java.util.stream.Collectors.toList());
        // Counting only requests with p0 F5 leaves out any F6 traffic; exactly one request, action
        // 85, is allowed.
        assertEquals(1, asked.size()); // the check only: the family isn't loaded
        assertEquals("85", asked.get(0).get("action"));
        // The join button is present, while rightButton, which labelled the loaded pages in the
        // other tests, is absent.
        assertTrue(device.find("btn_join") != null && device.find("rightButton") == null);
    }
}
