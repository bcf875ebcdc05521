package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import server.standin.StandInServer;

/** J124: a picture picked on the me tab is stored on the file server and becomes my avatar there and in the app. */
public class MeActivityAvatarTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void pickedPictureIsUploadedAndSetAsAvatar() throws Exception {
        StandInServer.User me = LoginState.loginAs(server, "13800001241", "pw");
        Activity page = device.start(new Intent(device.app(), MeActivity.class));
        File picture = File.createTempFile("crop", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCutPath(picture.getPath());

        shadowOf(page).callOnActivityResult(188, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        assertTrue(LoginState.await(device, () -> me.avatar != null && ApplicationBase.getUserInfo() != null
                && me.avatar.equals(ApplicationBase.getUserInfo().getAvatar())));

        Map<String, String> stored = server.posted("oss_upload").get(0);
        assertEquals("type_avatar", stored.get("type"));
        assertTrue(stored.get("key").startsWith("avatar_194/l/"));
        assertEquals(ServerConfig.getFileUrl(stored.get("key")), me.avatar);
        assertEquals(me.userid, server.posted("upload_avatar").get(0).get("_userid"));
        assertEquals(stored.get("key"), server.posted("upload_avatar").get(0).get("avatar"));
    }
}
