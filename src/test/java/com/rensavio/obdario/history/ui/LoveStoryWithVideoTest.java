/*
 * One test publishes a love story with a generated MP4 clip picked in the phone's picker. It
 * checks the posted video address, duration, size, rotation and the single uploaded cover. It then
 * opens the story and taps play, and checks that the player receives the same video and cover.
 * video() builds the clip frame by frame with jcodec's SequenceEncoder.
 */
package com.rensavio.obdario.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;

import server.standin.ApiPosts;
import server.standin.StandInServer;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/** J150/J151: a love story with a video picked from the phone is published by taps, with its first frame as cover, and read back. */
public class LoveStoryWithVideoTest extends AppTest {

    /**
     * The text is 99 characters, which lies inside the loaded text limits of 50 to 140.
     */
    private static final String STORY = "We met on a rainy platform, missed three trains talking, "
            + "and have taken every train together since.";

    @Test
    public void storyWithVideoIsPublishedWithItsCoverAndReadBack() throws Exception {
        // The clip is 160×96 and 4 seconds long, which is 20 frames at 5 a second. That length
        // lies inside the loaded video_time_min of 3 and video_time_max of 60.
        String clip = video(160, 96, 4);
        server.load("{\"story_limits\":{\"text_max\":\"140\",\"text_min\":\"50\",\"video_time_min\":\"3\","
                + "\"video_time_max\":\"60\",\"photo_min\":\"1\"},\"videos\":[\"" + clip + "\"]}");
        StandInServer.User partner = user("13800000171", "Mia");
        StandInServer.User me = user("13800000172", "Leo");
        LoginState.loginAs(server, me.mobile, me.password);

        DeepLinkHandler.handle("obdario://story_publish?comefrom=search&userid=" + partner.userid, device.app());
        LoginState.await(device, () -> device.current() instanceof ShareHappinessStep2Activity);
        device.tap("恋爱了");
        LoginState.await(device, () -> device.current() instanceof LoveHistoryPublishActivity);
        device.tap("iv_image");
        device.tap("确定");
        device.allow();
        // The swipe turns the picker's pager to its video page, where the clip shows as 00:04.
        device.swipe("picture_viewpager", "left");
        LoginState.await(device, () -> device.find("00:04") != null);
        device.tap("picture_recycler#1");
        device.tap("使用");
        LoginState.await(device, () -> device.current() instanceof LoveHistoryPublishActivity);
        device.type("editextPublic", STORY);
        device.tap("textViewSave");
        LoginState.await(device, () -> !server.posted("love_history_publish").isEmpty());

        Map<String, String> sent = server.posted("love_history_publish").get(0);
        String files = "http://" + server.address() + "/file.php";
        assertTrue(sent.get("video_url"), sent.get("video_url").startsWith(files));
        // The clip's 4 seconds are sent in milliseconds, as 4000.
        assertEquals("4000", sent.get("video_time"));
        // The width and height are those the clip was encoded with, and the rotation is 0.
        assertEquals(Arrays.asList("160", "96", "0"), Arrays.asList(sent.get("width"), sent.get("height"), sent.get("video_rotation")));
        JsonArray cover = JsonParser.parseString(sent.get("pictures")).getAsJsonArray();
        assertEquals("the video's frame goes up as its cover", 1, cover.size());
        assertTrue(sent.get("pictures"), cover.get(0).getAsString().startsWith(files));
        assertEquals(partner.userid, sent.get("to_userid"));

        String storyId = server.part(ApiPosts.class).stories.keySet().iterator().next();
        DeepLinkHandler.handle("obdario://story_detail?story_id=" + storyId, device.app());
        LoginState.await(device, () -> device.find(STORY) != null);
        device.tap("imageViewVideoCoverPlay");
        // Tapping play opens a screen whose intent carries the story as a list under blogList.
        java.util.List<?> played = (java.util.List<?>) device.current().getIntent().getSerializableExtra("blogList");
        assertNotNull(device.describe(), played);
        com.obdario.dynamic.entity.BlogEntity blog = (com.obdario.dynamic.entity.BlogEntity) played.get(0);
        assertEquals("the story plays the uploaded video", sent.get("video_url"), blog.getVideo_url());
        // The first picture's large address must be the cover the story was posted with.
        assertEquals(cover.get(0).getAsString(), blog.getPictures().get(0).getLarge());
    }

    /** An H.264 MP4 of the given size and length (seconds, 5 frames a second), as a phone's camera leaves one. */
    public static String video(int width, int height, int seconds) throws Exception {
        File f = File.createTempFile("love", ".mp4");
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(f, 5);
        // The loop makes seconds × 5 frames; for example, seconds 4 gives 20.
        for (int i = 0; i < seconds * 5; i++) {
            Picture p = Picture.create(width, height, ColorSpace.RGB);
            byte[] rgb = p.getPlaneData(0);
            for (int j = 0; j < rgb.length; j += 3) {
                rgb[j] = (byte) (i * 5);      // red grows frame by frame
                rgb[j + 1] = (byte) -28;      // green 100
                rgb[j + 2] = (byte) 72;       // blue 200
            }
            encoder.encodeNativeFrame(p);
        }
        // finish completes the MP4 file before its path is handed out.
        encoder.finish();
        return f.getPath();
    }

    private StandInServer.User user(String mobile, String nickname) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "pw";
        u.nickname = nickname;
        u.gender = "1";
        // userid is not set here, and the test reads it from the user that addUser returns.
        return server.addUser(u);
    }
}
