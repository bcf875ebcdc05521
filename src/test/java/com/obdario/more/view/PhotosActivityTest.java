package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

import server.standin.StandInServer;

/** J138: tapping the avatar on a profile opens the user's photos (the avatar and the avatars set before in the profile editor). */
public class PhotosActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void avatarTapOpensTheAlbumAndSwipes() throws Exception {
        java.io.File[] pictures = {java.io.File.createTempFile("pic", ".png"), java.io.File.createTempFile("pic", ".png")};
        for (int i = 0; i < 2; i++) { // two different pictures
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, i == 0 ? 0xff0000 : 0x00ff00);
            javax.imageio.ImageIO.write(image, "png", pictures[i]);
        }
        server.load("{\"pictures\":[\"" + pictures[0].getAbsolutePath() + "\",\"" + pictures[1].getAbsolutePath() + "\"]}");
        StandInServer.User me = LoginState.loginAs(server, "13800001381", "pw");
        device.launch();
        device.tap("确定"); // the location explanation, then the system prompt
        device.allow();
        // the profile editor's avatar row, twice: the second avatar is in use, the first is the album
        device.start(device.intentFor("obdario://setinfo"));
        for (int n = 2; n <= 3; n++) {
            assertTrue(device.describe(), LoginState.await(device, () -> device.find("头像") != null));
            device.tap("头像");
            if (n == 2) {
                device.tap("确定"); // the app's explanation of the storage permission
                device.allow();
            }
            final int tile = n; // the first tile is the camera
            assertTrue(device.describe(), LoginState.await(device, () -> device.find("picture_recycler#" + tile) != null));
            device.tap("picture_recycler#" + n);
            assertTrue(LoginState.await(device, () -> server.posted("set_avatar").size() == tile - 1));
        }
        device.start(new Intent(device.app(), UserInfoDetailActivity.class).putExtra("userid", me.userid));
        // the profile has loaded the album, as a user waits for the page
        LoginState.await(device, () -> server.posted("user_album").stream().anyMatch(a -> me.userid.equals(a.get("userid"))));
        device.waitSeconds(1);
        assertTrue(device.describe(), LoginState.await(device, () -> {
            device.tap("iv_avatar");
            return device.current() instanceof PhotosActivity;
        }));
        TextView title = (TextView) device.find("look_img_back_title");
        // the avatar in use, then the album once the server's answer is in
        assertTrue(device.describe(), LoginState.await(device, () -> "1/2".equals(title.getText().toString())));

        device.swipe("pager", "left");
        assertEquals("2/2", title.getText().toString());
    }

    @Test
    public void aPreviewWithoutItsUserSwipes() {
        LoginState.loginAs(server, "13800001382", "pw");
        java.util.ArrayList<com.rensavio.obdario.commonlibrary.bean.PhotoBean> preview = new java.util.ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            com.rensavio.obdario.commonlibrary.bean.PhotoBean photo = new com.rensavio.obdario.commonlibrary.bean.PhotoBean();
            photo.setThumb("http://img.example/" + i + "_s.jpg");
            photo.setLarge("http://img.example/" + i + ".jpg");
            preview.add(photo);
        }
        device.start(new Intent(device.app(), PhotosActivity.class).putExtra("previewSelectList", preview));
        TextView title = (TextView) device.find("look_img_back_title");
        device.swipe("pager", "left");
        assertTrue(device.current() instanceof PhotosActivity);
        assertEquals("2/2", title.getText().toString());
    }
}
