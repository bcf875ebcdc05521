package com.obdario.live.streaming.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/**
 * J98: a viewer taps the room's red packet button, fills the send page and sends: the server gets the packet for this
 * room, the page closes; the anchor's avatar then closes the packet, and the small-video button opens its view.
 */
public class LiveExtrasTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void redPacketIsSentIntoTheRoom() {
        StandInServer.User anchor = enterRoomWith("500", "13900000982");
        View page = openSendPage();
        assertTrue("the page shows the server's balance", LoginState.await(device, () -> shows(page, "金币余额：500")));
        fillAndSend(page, "200", "1");

        assertTrue(LoginState.await(device, () -> !server.posted("red_packet_send").isEmpty()));
        List<Map<String, String>> all = server.posted("red_packet_send");
        Map<String, String> sent = all.get(all.size() - 1);
        assertEquals(anchor.userid, sent.get("roomid"));
        assertEquals("200", sent.get("goldnum"));
        assertEquals("live", sent.get("from"));
        assertTrue("the send page closes", LoginState.await(device, () -> sendPage() == null));
        assertTrue("the packet shows in the room", LoginState.await(device, () -> device.find("开") != null));
        device.tap("iv_live_avatar"); // closes the packet's page (its ad frame hidden with it)
        device.tap("iv_small_video_button"); // the small-video view: the room's PK layout
        assertEquals(View.VISIBLE, device.find("iv_live_flower").getVisibility());
    }

    /** J98: a packet beyond the balance goes nowhere: the page stays and asks to top up. */
    @Test
    public void redPacketBeyondTheBalanceIsNotSent() {
        enterRoomWith("150", "13900000983"); // another viewer: the server keeps what the first sent
        int before = server.posted("red_packet_send").size();
        View page = openSendPage();
        assertTrue(LoginState.await(device, () -> shows(page, "金币余额：150")));
        fillAndSend(page, "200", "1");
        device.settle();
        assertEquals("金币不足，请充值", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.posted("red_packet_send").size());
        assertTrue(sendPage() != null);
    }

    /**
     * A viewer in the anchor's live room whose stream plays (its overlay in the pager is on screen), with the coins the
     * server holds for the viewer (the send page asks for them).
     */
    private StandInServer.User enterRoomWith(String coins, String viewerMobile) {
        server.load("{\"live_config\": {\"live_model\": \"1\", \"pull_method\": \"rtc\"}}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000981", "pw");
        ServerConfig.startLive(anchor.userid, "room", "", "", "normal", "");
        StandInServer.User viewer = LoginState.loginAs(server, viewerMobile, "pw");
        server.load("{\"coins\":{\"" + viewer.userid + "\":" + coins + "}}"); // the coins the viewer bought
        Intent intent = new Intent(device.app(), LivePlayActivity.class);
        intent.putExtra("liveRoomId", anchor.userid);
        intent.putExtra("liveAnchorId", anchor.userid);
        device.start(intent);
        assertTrue(LoginState.await(device, () -> room() != null));
        // the room's audience (how many may get a packet) comes with the chat list
        assertTrue(LoginState.await(device, () -> !server.posted("live_chat_list").isEmpty()));
        device.settle();
        return anchor;
    }

    private View openSendPage() {
        device.tap("iv_redpacket");
        assertTrue(LoginState.await(device, () -> sendPage() != null));
        return sendPage().getView();
    }

    private static boolean shows(View page, String text) {
        for (TextView t : of(page, TextView.class)) if (text.contentEquals(t.getText())) return true;
        return false;
    }

    private void fillAndSend(View page, String gold, String num) {
        device.type("et_red_packet_gold", gold);
        device.type("et_red_packet_num", num);
        device.tap("塞钱进红包");
    }

    private ContentFragment room() {
        for (Fragment f : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment && ((ContentFragment) f).getRoomInfo() != null && f.getView() != null) {
                return (ContentFragment) f;
            }
        }
        return null;
    }

    private Fragment sendPage() {
        ContentFragment room = room();
        Fragment f = room == null ? null : room.getChildFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
        if (f == null && room != null && room.getFragmentManager() != null) {
            f = room.getFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
        }
        return f != null && f.getView() != null ? f : null;
    }

    private static <T extends View> List<T> of(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(of(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }
}
