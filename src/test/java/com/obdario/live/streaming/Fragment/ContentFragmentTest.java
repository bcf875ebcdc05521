package com.obdario.live.streaming.Fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obdario.R;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import server.standin.StandInServer;

/** J96: a chat line typed in a live room goes to the room's message channel on the server. */
public class ContentFragmentTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void typedChatLineReachesTheServer() {
        StandInServer.User anchor = LoginState.loginAs(server, "13900000961", "pw");
        ServerConfig.startLive(anchor.userid, "room", "", "", "normal", "");
        LoginState.loginAs(server, "13900000962", "pw");
        Intent intent = new Intent(device.app(), LivePlayActivity.class);
        intent.putExtra("liveRoomId", anchor.userid);
        intent.putExtra("liveAnchorId", anchor.userid);
        device.start(intent);
        assertTrue(LoginState.await(device, () -> !server.posted("live_join").isEmpty()));

        assertTrue(LoginState.await(device, () -> room() != null));
        // the screen holds two overlays (one in the pager); the user's taps go to the one on top: act on each
        View screen = device.current().getWindow().getDecorView();
        for (View v : all(screen, R.id.tv_input_message)) v.performClick();
        for (View v : all(screen, R.id.et_input)) ((EditText) v).setText("hello room");
        for (View v : all(screen, R.id.btn_send)) v.performClick();
        assertTrue(LoginState.await(device, () -> sent("hello room") != null));
        assertTrue(sent("hello room").get("target").contains(anchor.userid));
    }

    private static java.util.List<View> all(View v, int id) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (v.getId() == id) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(all(((android.view.ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    private ContentFragment room() {
        for (Fragment f : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment && ((ContentFragment) f).getRoomInfo() != null) {
                return (ContentFragment) f;
            }
        }
        return null;
    }

    private Map<String, String> sent(String text) {
        for (Map<String, String> m : server.posted("im_send")) {
            if (String.valueOf(m.get("body")).contains(text)) {
                return m;
            }
        }
        return null;
    }
}
