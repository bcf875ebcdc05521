/*
 * Loads one owned avatar frame for the signed-in user, opens the frames page, and checks that the
 * frame's name, section heading and expiry text show. It then checks that tapping the frame starts
 * AvatarFrameInfoActivity with id f7.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;


import server.standin.StandInServer;

/** J20: my avatar frames are listed by section from the server; tapping one opens its detail page. */
public class MyAvatarFrameActivityTest extends AppTest {

    @Test
    public void ownedFramesShowBySectionAndOpenTheirDetail() {
        StandInServer.User u = LoginState.loginAs(server, "13800000020", "pw123456");
        // The frames map is keyed by the user id that loginAs returns, so the frame belongs to
        // this user only.
        server.load("{\"avatar_frames\":{\"" + u.userid + "\":[{\"section\":\"限定头像框\",\"id\":\"f7\","
                + "\"name\":\"星环\",\"expire_text\":\"3天后到期\"}]}}");

        device.start(new Intent(device.app(), MyAvatarFrameActivity.class));
        assertTrue(LoginState.await(device, () -> device.find("星环") != null));
        assertTrue(device.find("限定头像框") != null);
        assertTrue(device.find("3天后到期") != null);

        // Walks up from the name text to the nearest ancestor with a click listener and clicks
        // that; if the text has a listener itself, the loop does nothing.
        View v = device.find("星环");
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Intent next = shadowOf(device.current()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("AvatarFrameInfoActivity"));
        assertEquals("f7", next.getStringExtra("avatar_frame_id"));
    }
}
