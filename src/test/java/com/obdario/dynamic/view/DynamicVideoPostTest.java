package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import server.standin.StandInServer;

import java.util.Map;

/**
 * J144/J145: a video picked from the phone is published as a post by taps from the notice page, and the post page reads
 * it back; the next post goes out with its own photo and text, and a post with words alone is refused.
 */
public class DynamicVideoPostTest extends AppTest {

    @Test
    public void videoPickedFromThePhoneIsPublishedAndReadBackWithItsAddresses() throws Exception {
        String clip = com.rensavio.obdario.history.ui.LoveStoryWithVideoTest.video(160, 96, 4);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(90, 60, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File photo = java.io.File.createTempFile("hill", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        server.load("{\"videos\":[\"" + clip + "\"],\"pictures\":[\"" + photo.getPath() + "\"]}");
        StandInServer.User me = new StandInServer.User();
        me.mobile = "13800000144";
        me.password = "pw";
        me.nickname = "Ann";
        me.gender = "2";
        me = server.addUser(me);
        LoginState.loginAs(server, me.mobile, me.password);

        // the notice page's empty page offers the new post; the picker's video page offers the phone's video
        device.start(new Intent(device.app(), DynamicNoticeListActivity.class));
        LoginState.await(device, () -> device.find("发布动态") != null);
        device.tap("发布动态");
        device.tap("确定");
        device.allow();
        device.swipe("picture_viewpager", "left");
        LoginState.await(device, () -> device.find("00:04") != null);
        device.tap("picture_recycler#1");
        device.tap("使用");
        LoginState.await(device, () -> device.current() instanceof Dynamic_PublicActivity);
        device.type("dynamic_publish_edit", "Sunday by the lake");
        device.tap("发布");
        LoginState.await(device, () -> !server.posted("blog_publish").isEmpty());

        Map<String, String> sent = server.posted("blog_publish").get(0);
        assertEquals(me.userid, sent.get("userid"));
        assertEquals("video", sent.get("type"));
        assertEquals("Sunday by the lake", sent.get("content"));
        com.google.gson.JsonObject video = com.google.gson.JsonParser.parseString(sent.get("video")).getAsJsonObject();
        String files = "http://" + server.address() + "/file.php";
        assertTrue("the uploaded video's address, not the phone's path", video.get("path").getAsString().startsWith(files));
        assertTrue("its first frame went up as the cover", video.get("cover").getAsString().startsWith(files));
        assertFalse(device.current() instanceof Dynamic_PublicActivity);

        String blogId = server.part(server.standin.ApiPosts.class).posts.keySet().iterator().next();
        com.obdario.common.action.DeepLinkHandler.handle("obdario://blog_detail?blog_id=" + blogId, device.app());
        LoginState.await(device, () -> device.find("Sunday by the lake") != null);
        // the post page marks the post's picture (its cover) as a video: it read the video's address and size
        assertEquals(android.view.View.VISIBLE, device.find("iv_dynamic_vidoe").getVisibility());
        com.google.gson.JsonObject kept = server.part(server.standin.ApiPosts.class).posts.get(blogId);
        assertEquals(video.get("path").getAsString(), kept.get("video_url").getAsString());
        assertEquals(video.get("cover").getAsString(), kept.getAsJsonArray("pictures").get(0).getAsJsonObject().get("large").getAsString());

        // the sent video's draft is gone: the next post carries the photo picked now, and words alone are refused
        device.start(new Intent(device.app(), DynamicNoticeListActivity.class));
        LoginState.await(device, () -> device.find("发布动态") != null);
        device.tap("发布动态");
        LoginState.await(device, () -> device.find("picture_recycler#1") != null);
        device.tap("picture_recycler#1");
        device.tap("ll_check");
        device.tap("id_ll_ok");
        LoginState.await(device, () -> device.current() instanceof Dynamic_PublicActivity);
        device.type("dynamic_publish_edit", "The hill");
        device.tap("发布");
        LoginState.await(device, () -> server.posted("blog_publish").size() == 2);
        Map<String, String> second = server.posted("blog_publish").get(1);
        assertEquals("The hill", second.get("content"));
        assertEquals(1, com.google.gson.JsonParser.parseString(second.get("pictures")).getAsJsonArray().size());
        assertFalse("video".equals(second.get("type")));
        device.start(new Intent(device.app(), Dynamic_PublicActivity.class));
        device.type("dynamic_publish_edit", "Only words");
        device.tap("发布");
        assertTrue(device.describe(), device.find("请添加照片或视频") != null);
        assertEquals(2, server.posted("blog_publish").size());
    }
}
