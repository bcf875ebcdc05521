package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONObject;
import org.junit.Test;

import server.standin.StandInServer;

import java.util.function.BooleanSupplier;

/** J147: read post notifications: another user's reply to me on my post and their like are listed with their names. */
public class DynamicNoticeListActivityTest extends AppTest {

    @Test
    public void commentOnMyPostIsListed() throws Exception {
        // Ivy publishes; Jon then replies to her and likes the post; Ivy is logged in again to
        // read her notices.
        StandInServer.User me = user("13800000147", "Ivy");
        login(me);
        String blogId = new JSONObject(ServerConfig.publishDynamic(me.userid, "text", "", "", "Garden in May",
                null, "", "").data).getString("blog_id");
        login(user("13800000148", "Jon"));
        ServerConfig.post("/comment_publish.php", new ApiModels.ParamBuilder()
                .add("blog_id", blogId).add("content", "What roses!").add("replyto_userid", me.userid));
        ServerConfig.post("/blog_praises.php", new ApiModels.ParamBuilder().add("blog_id", blogId));
        login(me);

        device.start(new Intent(device.app(), DynamicNoticeListActivity.class));
        // Both the list request and the comment row must be present, since the row appears only
        // after the reply is drawn.
        await(() -> !server.posted("blog_notice_list").isEmpty() && device.find("What roses!") != null);
        assertFalse(server.posted("blog_notice_list").isEmpty());
        assertNotNull(device.describe(), device.find("What roses!"));
        // The reply row reads "回复 @Ivy" because the comment was posted with replyto_userid set to
        // her id.
        assertNotNull(device.describe(), device.find("回复 @Ivy"));
        assertNotNull(device.describe(), device.find("赞了你的动态"));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of quoted "Jon" in the screen dump; for example, x"Jon"y"Jon" gives 3 pieces,
        // so 2. The two are the comment row and the like row.
        assertEquals(device.describe(), 2, device.describe().split("\"Jon\"", -1).length - 1);
    }

    /** J145: the author opens the post from its notice and deletes it; the server no longer has it. */
    @Test
    public void myPostOpenedFromItsNoticeIsDeleted() throws Exception {
        StandInServer.User me = user("13800000149", "Kay");
        login(me);
        String blogId = new JSONObject(ServerConfig.publishDynamic(me.userid, "text", "", "", "Spring walk",
                null, "", "").data).getString("blog_id");
        login(user("13800000150", "Lou"));
        ServerConfig.post("/comment_publish.php", new ApiModels.ParamBuilder().add("blog_id", blogId).add("content", "Nice"));
        // Unlike the first test, this one logs in through LoginState, and the location permissions
        // are granted in advance so the main screen starts without asking.
        com.obdario.launcher.LoginState.loginAs(server, me.mobile, me.password);
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        device.start(new Intent(device.app(), com.obdario.view.activity.MainTabActivity.class));
        // Waits until the main screen has loaded Kay's own profile into ApplicationBase before the
        // notices are opened.
        await(() -> me.userid.equals(ApplicationBase.getUserInfo().getUserid())); // the main screen's own profile

        device.start(new Intent(device.app(), DynamicNoticeListActivity.class));
        await(() -> device.find("Nice") != null);
        device.tap("image_right"); // the post the notice is about
        await(() -> device.current() instanceof Dynamic_Details_Activity && device.find("tv_delete") != null);
        device.tap("tv_delete");
        device.tap("确定删除");
        await(() -> !server.posted("blog_delete").isEmpty());
        assertEquals(blogId, server.posted("blog_delete").get(0).get("blog_id"));
        // After the delete, asking the server for the same blog_id returns errno 404, which shows
        // the server dropped the post and not just the list.
        assertEquals(404, com.obdario.common.util.CommonUtils.request("/blog_detail.php",
                new ApiModels.ParamBuilder().add("blog_id", blogId)).getInt("errno"));
    }

    /** With the server out of reach, opening the notices tells the user so, not a bare request error. */
    @Test
    public void unreachableServerShowsTheNetworkMessage() throws Exception {
        login(user("13800000151", "Max"));
        // Nothing listens on port 1 of the loopback address, so the notice request fails to
        // connect and the app's network toast is what the test reads.
        ServerConfig.setServerSetting("127.0.0.1:1");
        device.start(new Intent(device.app(), DynamicNoticeListActivity.class));
        await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络不给力，请稍后再试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls at most 250 times with a 20 ms sleep each, about 5 seconds, then settles once more; it
     * returns without failing when time runs out, so each caller asserts afterwards.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            device.settle();
        }
        device.settle();
    }

    private StandInServer.User user(String mobile, String nickname) {
        // The user id is not set here; it comes from addUser, and the returned user is what
        // callers use. The password is always "pw", the gender "2", and the token "tok-" plus the
        // mobile.
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "pw";
        u.nickname = nickname;
        u.gender = "2";
        u.token = "tok-" + mobile;
        return server.addUser(u);
    }

    private void login(StandInServer.User u) {
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(u.userid);
        info.setToken(u.token);
        info.setGender(u.gender);
        // The login is set in the static field, in shared preferences and in UserManager together,
        // so code that reads any of the three sees the same user.
        ApplicationBase.userLoginInfo = info;
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", u.userid);
        UserManager.getInstance().setUserId(u.userid);
        UserManager.getInstance().setToken(u.token);
    }
}
