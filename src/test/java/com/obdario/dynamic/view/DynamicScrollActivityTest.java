package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.network.api.ServerConfig;

import org.json.JSONObject;
import org.junit.Test;

import server.standin.StandInServer;

import java.util.Arrays;

/**
 * J145/J146: a photo post shared from its page; its photos full screen, opened from the post page at the photo tapped:
 * its text, paging to the next photo, a like sent from there and counted, and the photo on screen shared from there;
 * the post opened again counts both shares.
 */
public class DynamicScrollActivityTest extends AppTest {

    @Test
    public void fullScreenPageShowsThePostAndSendsTheLike() throws Exception {
        StandInServer.User author = user("13800000156", "Max");
        // the author's app publishes the post as it does (its photos already uploaded)
        String blogId = new JSONObject(ServerConfig.publishDynamic(author.userid, "picture", "", "", "Two views",
                Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg", "http://img.example/3.jpg"), "", "").data).getString("blog_id");
        StandInServer.User reader = user("13800000157", "Nia");
        LoginState.loginAs(server, reader.mobile, reader.password);

        DeepLinkHandler.handle("obdario://blog_detail?blog_id=" + blogId, device.app());
        LoginState.await(device, () -> device.find("Two views") != null);
        device.tap("layout_blog_share");
        device.tap("分享");
        assertEquals(true, device.describe().contains("shared: Two views\nhttp://img.example/1.jpg\n"));
        device.tap("dynamic_multiImagView#1#2"); // the second photo of the post's first row of photos
        LoginState.await(device, () -> device.current() instanceof DynamicScrollActivity && "Two views".equals(text("content_tv")));
        assertEquals("Two views", text("content_tv"));
        assertEquals("2/3", text("count_tv"));

        device.swipe("recycler_view", "left");
        LoginState.await(device, () -> "3/3".equals(text("count_tv")));
        assertEquals("swiping shows the third photo", "3/3", text("count_tv"));

        device.tap("tv_blog_gift"); // the count inside the like button
        LoginState.await(device, () -> !server.posted("blog_praises").isEmpty());
        assertEquals(blogId, server.posted("blog_praises").get(0).get("blog_id"));
        LoginState.await(device, () -> "1".equals(text("tv_blog_gift")));
        assertEquals("the like count shows the new like", "1", text("tv_blog_gift"));

        device.tap("layout_blog_share");
        device.tap("分享");
        assertEquals(true, device.describe().contains("shared: Two views\nhttp://img.example/3.jpg\n"));

        device.back(); // the full-screen view, then the post page: the post opened again has both shares kept
        device.back();
        DeepLinkHandler.handle("obdario://blog_detail?blog_id=" + blogId, device.app());
        LoginState.await(device, () -> "2".equals(text("tv_shares")));
        assertEquals("the post opened again shows both shares", "2", text("tv_shares"));
    }

    @Test
    public void commentFromTheFirstPhotoCountsOnce() throws Exception {
        StandInServer.User author = user("13800000158", "Max");
        String blogId = new JSONObject(ServerConfig.publishDynamic(author.userid, "picture", "", "", "Hill and lake",
                Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg"), "", "").data).getString("blog_id");
        StandInServer.User reader = user("13800000159", "Nia");
        LoginState.loginAs(server, reader.mobile, reader.password);

        DeepLinkHandler.handle("obdario://blog_detail?blog_id=" + blogId, device.app());
        LoginState.await(device, () -> device.find("Hill and lake") != null);
        device.tap("dynamic_multiImagView#1#1");
        LoginState.await(device, () -> device.current() instanceof DynamicScrollActivity && "1/2".equals(text("count_tv")));
        device.type("et_input_text", "Nice view");
        device.tap("textSend");
        LoginState.await(device, () -> !server.posted("comment_publish").isEmpty() && !"评论".equals(text("tv_comments")));
        assertEquals(blogId, server.posted("comment_publish").get(0).get("blog_id"));
        assertEquals("one comment counts once", "1", text("tv_comments"));
    }

    private String text(String id) {
        return device.find(id) instanceof TextView ? ((TextView) device.find(id)).getText().toString() : "";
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
