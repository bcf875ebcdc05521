/*
 * Publishes a one-photo post right after a voice recording has been started, and checks that the
 * post still reaches the server with its text. One JPEG path is loaded as the phone's only picture
 * and the user logs in. The picker and preview lead to the publish screen, where publish is tapped
 * straight after the recording tap.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import server.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

/** J144: publish tapped while a voice has only just begun recording: the clip is too short and dropped, the post goes out. */
public class Dynamic_PublicActivityTest extends AppTest {

    @Test
    public void publishTappedAsTheRecordingStartsStillPublishes() throws Exception {
        File f = File.createTempFile("hill", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        server.load("{\"pictures\":[\"" + f.getPath() + "\"]}");
        StandInServer.User me = new StandInServer.User();
        me.mobile = "13800000148";
        me.password = "pw";
        me.nickname = "Ida";
        me.gender = "2";
        me = server.addUser(me);
        LoginState.loginAs(server, me.mobile, me.password);

        device.start(new Intent(device.app(), DynamicNoticeListActivity.class));
        LoginState.await(device, () -> device.find("发布动态") != null);
        device.tap("发布动态");
        device.tap("确定");
        device.allow();
        // Waits for one bound row, matching the single loaded picture, before tapping the first
        // item.
        LoginState.await(device, () -> device.find("picture_recycler") != null
                && ((androidx.recyclerview.widget.RecyclerView) device.find("picture_recycler")).getChildCount() == 1);
        device.tap("picture_recycler#1");
        device.tap("ll_check");
        device.tap("id_ll_ok");
        LoginState.await(device, () -> device.current() instanceof Dynamic_PublicActivity);
        device.type("dynamic_publish_edit", "A quick one");
        // The first tap leads to the 确定 dialog and the permission grant; the second starts
        // recording, and rightButton follows with no wait in between.
        device.tap("tv_audio_start");
        device.tap("确定");
        device.allow();
        device.tap("tv_audio_start");
        device.tap("rightButton");
        LoginState.await(device, () -> !server.posted("blog_publish").isEmpty());
        // Reading the form only when one was posted turns a timed-out wait into a plain assertion
        // mismatch instead of an index error.
        assertEquals("A quick one", server.posted("blog_publish").isEmpty() ? "" : server.posted("blog_publish").get(0).get("content"));
    }
}
