package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.standin.ApiPart1a;
import server.standin.StandInServer;

/** J20: my avatar frames are listed by section from the server; tapping one opens its detail page. */
public class MyAvatarFrameActivityTest extends AppTest {

    @Test
    public void ownedFramesShowBySectionAndOpenTheirDetail() {
        StandInServer.User u = LoginState.loginAs(server, "13800000020", "pw123456");
        List<String[]> frames = new ArrayList<>();
        frames.add(new String[]{"限定头像框", "f7", "星环", "3天后到期"});
        ApiPart1a.AVATAR_FRAMES.put(u.userid, frames);

        device.start(new Intent(device.app(), MyAvatarFrameActivity.class));
        assertTrue(LoginState.await(device, () -> device.find("星环") != null));
        assertTrue(device.find("限定头像框") != null);
        assertTrue(device.find("3天后到期") != null);

        View v = device.find("星环");
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Intent next = shadowOf(device.current()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("AvatarFrameInfoActivity"));
        assertEquals("f7", next.getStringExtra("avatar_frame_id"));
    }
}
