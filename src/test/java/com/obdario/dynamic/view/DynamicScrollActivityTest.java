package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.launcher.AppTest;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONObject;
import org.junit.Test;

import server.standin.StandInServer;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** J146: a post's photos full screen (opened as the post page opens it): its text, paging to the next photo, and a like sent from there and counted. */
public class DynamicScrollActivityTest extends AppTest {

    @Test
    public void fullScreenPageShowsThePostAndSendsTheLike() throws Exception {
        StandInServer.User author = user("13800000156", "Max");
        String blogId = new JSONObject(ServerConfig.publishDynamic(author.userid, "picture", "", "", "Two views",
                Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg", "http://img.example/3.jpg"), "", "").data).getString("blog_id");
        login(user("13800000157", "Nia"));
        BlogEntity post = new Gson().fromJson(ServerConfig.post("/blog_detail.php",
                new ApiModels.ParamBuilder().add("blog_id", blogId)).data, BlogEntity.class);

        device.start(new Intent(device.app(), DynamicScrollActivity.class)
                .putExtra("blogEntity", post).putExtra("positions", 0).putExtra("curretPage", 0));
        await(() -> "Two views".equals(text("content_tv")));
        assertEquals("Two views", text("content_tv"));
        assertEquals("1/3", text("count_tv"));

        device.swipe("recycler_view", "left");
        await(() -> "2/3".equals(text("count_tv")));
        assertEquals("swiping shows the second photo", "2/3", text("count_tv"));

        device.tap("tv_blog_gift"); // the count inside the like button
        await(() -> !server.posted("blog_praises").isEmpty());
        assertEquals(blogId, server.posted("blog_praises").get(0).get("blog_id"));
        await(() -> "1".equals(text("tv_blog_gift")));
        assertEquals("the like count shows the new like", "1", text("tv_blog_gift"));
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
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
