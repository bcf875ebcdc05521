package com.obdario.dynamic.view;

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

/** J147: read post notifications: a comment another user left on my post is listed. */
public class DynamicNoticeListActivityTest extends AppTest {

    @Test
    public void commentOnMyPostIsListed() throws Exception {
        StandInServer.User me = user("13800000147", "Ivy");
        login(me);
        String blogId = new JSONObject(ServerConfig.publishDynamic(me.userid, "text", "", "", "Garden in May",
                null, "", "").data).getString("blog_id");
        login(user("13800000148", "Jon"));
        ServerConfig.post("/comment_publish.php", new ApiModels.ParamBuilder()
                .add("blog_id", blogId).add("content", "What roses!"));
        login(me);

        device.start(new Intent(device.app(), DynamicNoticeListActivity.class));
        await(() -> !server.posted("blog_notice_list").isEmpty() && device.find("What roses!") != null);
        assertFalse(server.posted("blog_notice_list").isEmpty());
        assertNotNull(device.describe(), device.find("What roses!"));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            device.settle();
        }
        device.settle();
    }

    private StandInServer.User user(String mobile, String nickname) {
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
        ApplicationBase.userLoginInfo = info;
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", u.userid);
        UserManager.getInstance().setUserId(u.userid);
        UserManager.getInstance().setToken(u.token);
    }
}
