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

/** J138: tapping the avatar on a profile opens the user's photos (the avatar and the pictures uploaded before). */
public class PhotosActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void avatarTapOpensTheAlbumAndSwipes() throws Exception {
        StandInServer.User me = LoginState.loginAs(server, "13800001381", "pw");
        // the user's app uploaded three avatars: the last is in use, the two before are the album
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            LoginState.post(server, "upload_avatar", "avatar=" + name + "&_userid=" + me.userid);
        }
        device.start(new Intent(device.app(), UserInfoDetailActivity.class).putExtra("userid", me.userid));
        assertTrue(device.describe(), LoginState.await(device, () -> {
            device.tap("iv_avatar");
            return device.current() instanceof PhotosActivity;
        }));
        TextView title = (TextView) device.find("look_img_back_title");
        assertEquals("1/3", title.getText().toString());

        device.swipe("pager", "left");
        assertEquals("2/3", title.getText().toString());
    }
}
