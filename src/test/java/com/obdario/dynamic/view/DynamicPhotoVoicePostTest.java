/*
 * Publishes a post from the notice list with two photos and a voice clip by tapping through the
 * screens, then checks what reached the server and what the post page shows. Two JPEG files
 * written to temp files are loaded into the test server as the phone's pictures, and a registered
 * user is logged in. The picker, preview and publish screens are then walked in order, and the
 * blog_publish form is parsed as JSON. Finally the stored post is opened by its deep link.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import server.standin.ApiPosts;
import server.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** J144/J145: two photos picked from the phone and a recorded voice are published by taps, and the post page reads them back. */
public class DynamicPhotoVoicePostTest extends AppTest {

    @Test
    public void photosAndVoiceArePublishedAndReadBack() throws Exception {
        // Widths 120 and 100 give two separate files, 120×80 and 100×80; their paths, quoted into
        // a pictures array, are the photos the picker shows.
        server.load("{\"pictures\":[\"" + photo(120) + "\",\"" + photo(100) + "\"]}");
        StandInServer.User me = new StandInServer.User();
        me.mobile = "13800000147";
        me.password = "pw";
        me.nickname = "Eva";
        me.gender = "2";
        me = server.addUser(me);
        LoginState.loginAs(server, me.mobile, me.password);

        device.start(new Intent(device.app(), DynamicNoticeListActivity.class));
        LoginState.await(device, () -> device.find("发布动态") != null);
        device.tap("发布动态");
        device.tap("确定");
        device.allow();
        // Waits until both pictures are bound as rows, not just until the list exists, so the tap
        // below lands on a real first item.
        LoginState.await(device, () -> device.find("picture_recycler") != null
                && ((androidx.recyclerview.widget.RecyclerView) device.find("picture_recycler")).getChildCount() == 2);
        // the first photo opens in the preview, where each is ticked; done brings both to the publish screen
        device.tap("picture_recycler#1");
        device.tap("ll_check");
        // The swipe moves the preview from the first photo to the second, so the second tick marks
        // the other photo.
        device.swipe("preview_pager", "left");
        device.tap("ll_check");
        device.tap("id_ll_ok");
        LoginState.await(device, () -> device.current() instanceof Dynamic_PublicActivity);
        // The first tap only leads to the 确定 dialog and the permission grant; the next two taps
        // bracket the five seconds that the length check below expects.
        device.tap("tv_audio_start");
        device.tap("确定");
        device.allow();
        device.tap("tv_audio_start");
        device.waitSeconds(5);
        device.tap("tv_audio_start");
        device.type("dynamic_publish_edit", "Two views of the hill");
        device.tap("rightButton");
        LoginState.await(device, () -> !server.posted("blog_publish").isEmpty());

        Map<String, String> sent = server.posted("blog_publish").get(0);
        assertEquals(me.userid, sent.get("userid"));
        assertEquals("Two views of the hill", sent.get("content"));
        // A picture or sound address beginning with this prefix was sent as an address on the
        // server rather than as the phone's file path.
        String files = "http://" + server.address() + "/file.php";
        com.google.gson.JsonArray pictures = JsonParser.parseString(sent.get("pictures")).getAsJsonArray();
        assertEquals(2, pictures.size());
        assertTrue(sent.get("pictures"), pictures.get(0).getAsString().startsWith(files));
        // The voice travels in the video field as a JSON object whose sound entry holds its
        // address.
        JsonObject voice = JsonParser.parseString(sent.get("video")).getAsJsonObject();
        assertTrue(sent.get("video"), voice.get("sound").getAsString().startsWith(files));

        // Only one post is published in this test, so the first key of the server's posts is its
        // id.
        String blogId = server.part(ApiPosts.class).posts.keySet().iterator().next();
        com.obdario.common.action.DeepLinkHandler.handle("obdario://blog_detail?blog_id=" + blogId, device.app());
        LoginState.await(device, () -> device.find("Two views of the hill") != null);
        // the voice's length shows beside the post's text, and the two photos go with it
        // held about five seconds (a loaded machine's taps add a second of the app's time)
        String length = ((android.widget.TextView) device.find("tv_soundTime")).getText().toString();
        assertTrue(length, length.equals("5\"") || length.equals("6\""));
        JsonObject kept = server.part(ApiPosts.class).posts.get(blogId);
        assertEquals(voice.get("sound").getAsString(), kept.get("sound").getAsString());
        assertEquals(2, kept.getAsJsonArray("pictures").size());
    }

    /**
     * Writes a blank width×80 ARGB bitmap as a JPEG at quality 90 to a new temp file and returns
     * its path; try-with-resources closes the stream before the path is handed out.
     */
    private static String photo(int width) throws Exception {
        File f = File.createTempFile("hill", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }
}
