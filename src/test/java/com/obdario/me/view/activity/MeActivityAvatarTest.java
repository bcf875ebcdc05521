package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.util.Map;

import server.standin.StandInServer;

/**
 * J124: the me tab asks a user without an avatar for one; the picture picked in the album is cropped, shown on the
 * page, stored on the file server and becomes my avatar there and in the app.
 */
public class MeActivityAvatarTest extends AppTest {

    /** The tab bar comes with the settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void tabs() {
        server.load("{\"main_tabs\":[\"message\",\"my\"]}");
    }

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void pickedPictureIsUploadedAndSetAsAvatar() throws Exception {
        File picture = File.createTempFile("pick", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        server.load("{\"pictures\":[\"" + picture.getAbsolutePath() + "\"],"
                + "\"after_login\":{\"upload_avatar_popup\":{\"is_eject\":\"1\",\"interval_time\":\"86400\","
                + "\"slogan\":\"上传头像更受欢迎\"},\"my_menu_new\":[[{\"type\":\"setting\",\"text\":\"通用设置\","
                + "\"tag\":\"obdario://common_setting\"}]]}}");
        StandInServer.User me = LoginState.loginAs(server, "13800001241", "pw");
        device.start(new Intent(device.app(), MainTabActivity.class));
        LoginState.await(device, () -> ApplicationBase.getAfterBean().getUpload_avatar_popup() != null);
        device.tap("确定"); // the main screen asks for the location: its explanation, then the system prompt
        device.allow();
        device.tap("我的");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("civ_avatar") != null && device.find("上传头像") != null));
        assertFalse(avatar().getDrawable() instanceof BitmapDrawable);
        device.tap("上传头像");
        device.tap("确定"); // the app's explanation of the storage permission
        device.allow();
        device.afterCommand();
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("picture_recycler#2") != null));

        device.tap("picture_recycler#2"); // the picture (the first tile is the camera)
        assertTrue(LoginState.await(device, () -> me.avatar != null && ApplicationBase.getUserInfo() != null
                && me.avatar.equals(ApplicationBase.getUserInfo().getAvatar())));
        assertTrue(device.current() instanceof MainTabActivity);
        assertTrue(LoginState.await(device, () -> avatar().getDrawable() instanceof BitmapDrawable));
        assertTrue(device.describe(), device.find("上传头像") == null);

        Map<String, String> stored = server.posted("oss_upload").get(0);
        assertEquals("type_avatar", stored.get("type"));
        assertTrue(stored.get("key").startsWith("avatar_194/l/"));
        assertEquals(ServerConfig.getFileUrl(stored.get("key")), me.avatar);
        assertEquals(me.userid, server.posted("upload_avatar").get(0).get("_userid"));
        assertEquals(stored.get("key"), server.posted("upload_avatar").get(0).get("avatar"));
    }

    /** The picture in the me page's avatar. */
    private ImageView avatar() {
        return ((AvatarFrameLoadView) device.find("civ_avatar")).getAvatarView();
    }
}
