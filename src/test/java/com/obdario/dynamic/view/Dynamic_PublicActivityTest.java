package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;

import server.standin.StandInServer;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** J144: publish a post (dynamic) with photos and text from the publish screen (a video post: DynamicVideoPostTest). */
public class Dynamic_PublicActivityTest extends AppTest {

    @Test
    public void photoPostUploadsItsPhotosAndReachesTheServer() throws Exception {
        StandInServer.User me = login("13800000145");
        UserPhotos photos = new UserPhotos();
        for (String bytes : new String[]{"first", "second"}) {
            File photo = File.createTempFile("photo", ".jpg");
            java.nio.file.Files.write(photo.toPath(), bytes.getBytes());
            DragUserAlbumInfo info = new DragUserAlbumInfo();
            info.m_saveName = photo.getPath();
            photos.getAlbumInfos().add(info);
        }
        Activity screen = device.start(new Intent(device.app(), Dynamic_PublicActivity.class).putExtra("userPhotos", photos));

        int posts = server.posted("blog_publish").size();
        int uploads = server.posted("oss_upload").size();
        // the photo tiles hold views of the same ids, so the screen's own edit box is taken from its top level
        ViewGroup page = (ViewGroup) screen.findViewById(R.id.dynamic_multi_recyclerView).getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.dynamic_publish_edit) {
                ((EditText) page.getChildAt(i)).setText("Two views of the hill");
            }
        }
        device.tap(screen.getString(R.string.dynampic_public));
        await(() -> server.posted("blog_publish").size() > posts);

        Map<String, String> sent = server.posted("blog_publish").get(posts);
        assertEquals(me.userid, sent.get("userid"));
        assertEquals("image", sent.get("type"));
        assertEquals("Two views of the hill", sent.get("content"));
        assertEquals(uploads + 2, server.posted("oss_upload").size());
        for (Map<String, String> upload : server.posted("oss_upload").subList(uploads, uploads + 2)) {
            assertTrue(sent.get("pictures").contains(upload.get("key")));
        }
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
