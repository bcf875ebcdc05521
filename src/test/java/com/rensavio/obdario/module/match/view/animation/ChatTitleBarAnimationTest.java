package com.rensavio.obdario.module.match.view.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** J30: a chat with some intimacy shows the heart and the warmth value in its title bar, where the server shows it. */
public class ChatTitleBarAnimationTest extends AppTest {

    /** The tab bar comes with the settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void tabs() {
        server.load("{\"main_tabs\":[\"message\",\"my\"]}");
    }

    @Test
    public void aChatWithIntimacyShowsTheHeartAndWarmth() throws Exception {
        server.load("{\"users\":[{\"userid\":\"3001\",\"mobile\":\"13900003001\",\"password\":\"pw3001\",\"nickname\":\"Mira\",\"gender\":\"2\"},"
                + "{\"userid\":\"3002\",\"mobile\":\"13900003002\",\"password\":\"pw3002\",\"nickname\":\"Tom\",\"gender\":\"1\"}],"
                + "\"intimacy_heart\":{\"friendly_icon_show\":\"1\"}}");
        LoginState.loginAs(server, "13900003002", "pw3002");
        device.launch();
        device.tap("确定");
        device.allow();
        // Mira's app writes to Tom, as her chat screen posts it: their intimacy grows
        JsonObject m = new JsonObject();
        m.addProperty("msgID", "3001" + System.nanoTime());
        m.addProperty("fromUserid", "3001");
        m.addProperty("toUserid", "3002");
        m.addProperty("roomID", "");
        m.addProperty("showName", "Mira");
        m.addProperty("body", "hello Tom");
        m.addProperty("commType", 0);
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("kind", "Text");
        LoginState.post(server, "im_report", "kind=Text&target=3002&_userid=3001&body=" + URLEncoder.encode(m.toString(), StandardCharsets.UTF_8));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("hello Tom") != null));

        device.tap("hello Tom");
        assertTrue(device.current() instanceof NewChatActivity);
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("亲密度 1") != null)); // Mira's profile came
        for (int i = 0; i < 4 && device.current() instanceof NewChatActivity; i++) {
            device.back(); // each press closes one open panel (the first chat's guide), then the chat
        }
        // opened again, the chat builds its title from the profile it kept: intimacy 1, the heart shown
        device.tap("hello Tom");
        ChatTitleBarAnimation bar = device.current().findViewById(R.id.titleBarAnimation);
        assertTrue(device.describe(), LoginState.await(device, () -> "1.0℃".equals(bar.getTextFriendValue().getText().toString())));
        assertEquals(View.VISIBLE, bar.getLayoutHeart().getVisibility());
        assertEquals(View.VISIBLE, bar.getTextFriendValue().getVisibility());
    }

}
