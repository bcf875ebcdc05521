package com.rensavio.obdario.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdario.common.action.DeepLinkHandler;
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

import java.util.Map;
import java.util.function.BooleanSupplier;

/** J151: read a love story opened from its link (obdario://story_detail) and comment on it. */
public class LoveHistoryDetailActivityTest extends AppTest {

    @Test
    public void storyFromLinkShowsItsTextAndTakesAComment() throws Exception {
        StandInServer.User author = user("13800000151", "Dee");
        StandInServer.User partner = user("13800000152", "Eli");
        login(author);
        // The publish response's data field is JSON whose data array holds the new story first,
        // and its id is what both the link and the comment refer to.
        String storyId = new JSONObject(ServerConfig.post("/love_history_publish.php", new ApiModels.ParamBuilder()
                .add("description", "We met at the lake").add("to_userid", partner.userid).add("story_status", "1")).data)
                .getJSONArray("data").getJSONObject(0).getString("id");
        // The reader is a third user, neither the author nor the partner.
        login(user("13800000153", "Fay"));

        DeepLinkHandler.handle("obdario://story_detail?story_id=" + storyId, device.app());
        device.settle();
        assertTrue(device.current() instanceof LoveHistoryDetailActivity);
        // The story text is fetched after the screen opens, so it is awaited before the assertion.
        await(() -> device.find("We met at the lake") != null);
        assertNotNull(device.describe(), device.find("We met at the lake"));

        device.type("et_input_text", "So happy for you");
        device.tap("textSend");
        await(() -> !server.posted("love_history_submit").isEmpty());
        Map<String, String> sent = server.posted("love_history_submit").get(0);
        // The comment request carries the story id as id and the typed text as content.
        assertEquals(storyId, sent.get("id"));
        assertEquals("So happy for you", sent.get("content"));
        await(() -> device.find("So happy for you") != null);
        assertNotNull(device.describe(), device.find("So happy for you"));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            device.settle();
        }
        // A last settle runs even when the condition was already met, so any work it started is
        // processed before the assertion.
        device.settle();
    }

    private StandInServer.User user(String mobile, String nickname) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "pw";
        u.nickname = nickname;
        u.gender = "2";
        u.token = "tok-" + mobile;
        // addUser returns the stored user, whose userid the test then uses for login and as the
        // partner.
        return server.addUser(u);
    }

    private void login(StandInServer.User u) {
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(u.userid);
        info.setToken(u.token);
        info.setGender(u.gender);
        ApplicationBase.userLoginInfo = info;
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", u.userid);
        UserManager.getInstance().setUserId(u.userid);
        UserManager.getInstance().setToken(u.token);
    }
}
