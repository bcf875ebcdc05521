/*
 * One test opens the story-publish link for a partner and checks the partner's name on the step
 * screen. It then picks a stage and checks that the partner's userid was posted to
 * love_history_select, and that the publish page gets status "2". The story limits are loaded
 * before each test. Login here writes the user straight into the app's static field, preferences
 * and UserManager, with no login request to the server. await polls with settles and does not fail
 * on its own, so the asserts after it report a timeout.
 */
package com.rensavio.obdario.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;

import server.standin.StandInServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** J149: submit a "found a partner" story from the link: the partner is shown, a stage picked, on to publishing. */
public class ShareHappinessStep2ActivityTest extends AppTest {

    /** The publish limits the server holds, as a tester's file gives them. */
    @org.junit.Before
    public void storyLimits() {
        // This runs before each test, so every test starts with these limits.
        server.load("{\"story_limits\":{\"text_max\":\"140\",\"text_min\":\"50\",\"video_time_min\":\"3\","
                + "\"video_time_max\":\"60\",\"photo_min\":\"1\"}}");
    }

    @Test
    public void partnerFromLinkAndPickedStageLeadToThePublishScreen() throws Exception {
        StandInServer.User partner = user("13800000149", "Gus");
        login(user("13800000150", "Hana"));

        DeepLinkHandler.handle("obdario://story_publish?comefrom=search&userid=" + partner.userid, device.app());
        await(() -> device.current() instanceof ShareHappinessStep2Activity);
        // The assert repeats the await's condition, because await returns quietly when it times
        // out.
        assertTrue(device.describe(), device.current() instanceof ShareHappinessStep2Activity);
        assertEquals("Gus", ((TextView) device.find("tv_result_name")).getText().toString());

        device.tap("恋爱了");
        await(() -> device.current() instanceof LoveHistoryPublishActivity);
        Map<String, String> sent = server.posted("love_history_select").get(0);
        assertEquals(partner.userid, sent.get("userid"));
        assertTrue(device.describe(), device.current() instanceof LoveHistoryPublishActivity);
        // Picking this stage passes the status "2" to the publish page.
        assertEquals("2", device.current().getIntent().getStringExtra("LOVE_HISTORY_KEY_LOVE_STORY_STATUS"));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // The loop tries at most 250 times at 20 ms each, about 5 seconds, and settles the device
        // after each sleep.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            device.settle();
        }
        // A last settle runs even after a timeout, so the queued UI work finishes before the
        // asserts.
        device.settle();
    }

    private StandInServer.User user(String mobile, String nickname) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "pw";
        u.nickname = nickname;
        u.gender = "1";
        // The token is made from the mobile number, for example tok-13800000150, and login() hands
        // it to the app.
        u.token = "tok-" + mobile;
        return server.addUser(u);
    }

    private void login(StandInServer.User u) {
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(u.userid);
        info.setToken(u.token);
        info.setGender(u.gender);
        // The same user id and token go into the app's static login info, its preferences and
        // UserManager, so every one of them sees this user.
        ApplicationBase.userLoginInfo = info;
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", u.userid);
        UserManager.getInstance().setUserId(u.userid);
        UserManager.getInstance().setToken(u.token);
    }
}
