package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;

import server.standin.StandInServer;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** J144: publish a post (dynamic) with a video and text from the publish screen. */
public class Dynamic_PublicActivityTest extends AppTest {

    @Test
    public void videoPostReachesTheServerAndTheScreenCloses() throws Exception {
        StandInServer.User me = login("13800000144");
        File video = File.createTempFile("clip", ".mp4");
        device.start(new Intent(device.app(), Dynamic_PublicActivity.class)
                .putExtra("videPath", "video#15000#" + video.getPath()));

        device.type("dynamic_publish_edit", "Sunday by the lake");
        device.tap("rightButton");
        await(() -> !server.posted("blog_publish").isEmpty());

        Map<String, String> sent = server.posted("blog_publish").get(0);
        assertEquals(me.userid, sent.get("userid"));
        assertEquals("video", sent.get("type"));
        assertEquals("Sunday by the lake", sent.get("content"));
        assertTrue(sent.get("video").contains(video.getPath()));
        assertFalse(device.current() instanceof Dynamic_PublicActivity);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            device.settle();
        }
        device.settle();
    }

    private StandInServer.User login(String mobile) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "pw";
        u.nickname = "Ann";
        u.gender = "2";
        u.token = "tok-" + mobile;
        server.addUser(u);
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(u.userid);
        info.setToken(u.token);
        info.setGender(u.gender);
        ApplicationBase.userLoginInfo = info;
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", u.userid);
        UserManager.getInstance().setUserId(u.userid);
        UserManager.getInstance().setToken(u.token);
        return u;
    }
}
