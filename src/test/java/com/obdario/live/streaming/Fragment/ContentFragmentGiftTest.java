/*
 * Tests gift sending in a viewer's live room against the test server. enterRoomOf starts the
 * anchor's room through ServerConfig, signs in the viewer with 100 coins and opens the play
 * screen. sendFromPanel taps the gift button, waits until the panel lists the gift and shows the
 * 100-coin balance, then picks the gift and sends it. Outcomes are read back from the server's
 * recorded im_send posts (sentGift), the overlay's views, and private timer fields read by
 * reflection.
 */
package com.obdario.live.streaming.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obdario.R;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import server.standin.StandInServer;

/** J97: a viewer taps the gift button in a live room, picks a gift from the server's catalogue and sends it to the anchor; the room plays its banner or effect. */
public class ContentFragmentGiftTest extends AppTest {

    @After
    public void signOut() {
        // Blank id and token leave the shared UserManager signed out for the next test.
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void aGiftSentInTheRoomGoesToTheAnchor() throws Exception {
        // One gift priced 10 with multi "1" and animation type "0", which plays as a banner.
        server.load("{\"gifts\": [{\"id\": \"g7\", \"name\": \"rose\", \"price\": \"10\", \"multi\": \"1\", \"anim_type\": \"0\"}]}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000971", "pw");
        // The anchor signs in first only so its room can be started. enterRoomOf then signs the
        // viewer in.
        StandInServer.User viewer = enterRoomOf(anchor, "13900000972");

        sendFromPanel("rose");
        assertTrue(LoginState.await(device, () -> sentGift(viewer) != null));
        // The posted body parameter is JSON whose own "body" is a string holding the gift message,
        // so it is parsed twice.
        org.json.JSONObject message = new org.json.JSONObject(new org.json.JSONObject(sentGift(viewer).get("body")).getString("body"));
        assertEquals("g7", message.getJSONObject("gift").getString("id"));
        // The gift goes to the room channel roomchat_<anchor id>_<viewer id>, the same channel
        // chat uses.
        assertEquals("roomchat_" + anchor.userid + "_" + viewer.userid, sentGift(viewer).get("target"));
        // text joins every TextView under the banner. The leading space matches the gift name as
        // it follows other text in the banner.
        assertTrue("the room plays the gift's banner", text(room().getView().findViewById(R.id.live_gift_layout1)).contains(" rose"));
        // 100 coins minus the price of 10 leaves 90, the balance the server answers.
        assertTrue("the balance the server answers after the gift", LoginState.await(device, () -> "90".equals(
                ((TextView) panel().getView().findViewById(R.id.tv_live_goldcoin)).getText().toString())));
    }

    @Test
    public void aGuardGiftPlaysTheGuardEffect() {
        // Animation type "16" is the guard gift, played in live_guard_gift instead of a banner.
        server.load("{\"gifts\": [{\"id\": \"g16\", \"name\": \"guard\", \"price\": \"50\", \"multi\": \"1\", \"anim_type\": \"16\"}]}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000973", "pw");
        StandInServer.User viewer = enterRoomOf(anchor, "13900000974");

        sendFromPanel("guard");
        assertTrue(LoginState.await(device, () -> sentGift(viewer) != null));
        GuardGiftFrameLayout guard = room().getView().findViewById(R.id.live_guard_gift);
        assertEquals("g16", guard.getmGift().getId());
    }

    @Test
    public void aGiftTheCoinsDontCoverIsNotSent() {
        // A price of 500 is more than the viewer's 100 coins.
        server.load("{\"gifts\": [{\"id\": \"g9\", \"name\": \"crown\", \"price\": \"500\", \"multi\": \"1\", \"anim_type\": \"0\"}]}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000975", "pw");
        StandInServer.User viewer = enterRoomOf(anchor, "13900000976");

        sendFromPanel("crown");
        // Its result is ignored: the wait only gives a send time to happen before the check that
        // none did.
        LoginState.await(device, () -> sentGift(viewer) != null);
        assertEquals(null, sentGift(viewer));
        // The stored balance is still the 100 coins enterRoomOf gave.
        assertEquals("the coins are kept", "100", com.obdario.control.init.AppConfig.getString("goldcoin", ""));
    }

    @Test
    public void aGiftSentOneAtATimeGoesToTheAnchorToo() throws Exception {
        // multi "0" sends a single gift. 100 minus the price of 20 leaves 80.
        server.load("{\"gifts\": [{\"id\": \"g8\", \"name\": \"kiss\", \"price\": \"20\", \"multi\": \"0\", \"anim_type\": \"0\"}]}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000977", "pw");
        StandInServer.User viewer = enterRoomOf(anchor, "13900000978");

        sendFromPanel("kiss");
        assertTrue(LoginState.await(device, () -> sentGift(viewer) != null));
        org.json.JSONObject message = new org.json.JSONObject(new org.json.JSONObject(sentGift(viewer).get("body")).getString("body"));
        assertEquals("g8", message.getJSONObject("gift").getString("id"));
        assertTrue("the balance the server answers after the gift", LoginState.await(device, () -> "80".equals(
                ((TextView) panel().getView().findViewById(R.id.tv_live_goldcoin)).getText().toString())));
    }

    /** J97: with the gift source switch off, a gift of animation 15 plays the balloon in the room's effect layer. */
    @Test
    public void aBalloonGiftPlaysTheBalloon() {
        // The gift source switch is set to "0" (off) before entering the room, so the room reads
        // it as off.
        com.rensavio.obdario.commonlibrary.helper.SpHelper.getInstance().putString(com.obdario.gift.constant.GiftSrcSwitchKey.KEY, "0");
        server.load("{\"gifts\": [{\"id\": \"g15\", \"name\": \"balloon\", \"price\": \"10\", \"multi\": \"1\", \"anim_type\": \"15\"}]}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000984", "pw");
        StandInServer.User viewer = enterRoomOf(anchor, "13900000985");
        // The cache folder is named after the gift id g15, so the room finds the animation without
        // downloading it.
        java.io.File files = new java.io.File(com.obdario.common.util.PathConfig.ANIM_CACHE_DIR + "anim_gift_g15");
        files.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(files, "balloon.png"))) {
            out.write(1); // the gift's downloaded animation
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        sendFromPanel("balloon");
        assertTrue(LoginState.await(device, () -> sentGift(viewer) != null));
        android.view.ViewGroup layer = room().getView().findViewById(R.id.giftAnimationPlayerLayout);
        // The effect layer must hold exactly one child, and it must be the balloon view.
        assertTrue(LoginState.await(device, () -> layer.getChildCount() == 1
                && layer.getChildAt(0) instanceof com.obdario.live.view.FireBalloonGiftFrameLayout));
    }

    /** J95, J97: once the room closes, its audience poll and its chat refresh (started by a gift line) stop. */
    @Test
    public void aClosedRoomStopsItsTimers() {
        server.load("{\"gifts\": [{\"id\": \"g7\", \"name\": \"rose\", \"price\": \"10\", \"multi\": \"1\", \"anim_type\": \"0\"}]}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000979", "pw");
        enterRoomOf(anchor, "13900000980");
        sendFromPanel("rose");
        ContentFragment room = room();
        // The chat refresh timer is created only once a gift line arrives, so this waits for it
        // before reading either timer.
        assertTrue(LoginState.await(device, () -> org.robolectric.util.ReflectionHelpers.getField(room, "refreshTimer") != null));
        java.util.Timer poll = org.robolectric.util.ReflectionHelpers.getField(room, "countdownTimer");
        java.util.Timer refresh = org.robolectric.util.ReflectionHelpers.getField(room, "refreshTimer");
        device.tap("iv_live_close");
        assertTrue(LoginState.await(device, () -> !(device.current() instanceof LivePlayActivity)));
        // Both timers were read before closing, so the checks test the very objects the room
        // owned.
        assertTrue("the audience poll stopped", cancelled(poll));
        assertTrue("the chat refresh stopped", cancelled(refresh));
    }

    /** Whether the timer was cancelled (a cancelled timer takes no more tasks). */
    private static boolean cancelled(java.util.Timer timer) {
        // A cancelled Timer throws IllegalStateException on schedule. Otherwise an empty task is
        // queued a minute out, too late to run during the test.
        try {
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** The viewer (with 100 coins) in the anchor's live room. */
    private StandInServer.User enterRoomOf(StandInServer.User anchor, String mobile) {
        // Live model "1" with rtc pull is what the play screen reads. The room is started while
        // the anchor is still signed in.
        server.load("{\"live_config\": {\"live_model\": \"1\", \"pull_method\": \"rtc\"}}");
        ServerConfig.startLive(anchor.userid, "room", "", "", "normal", "");
        StandInServer.User viewer = LoginState.loginAs(server, mobile, "pw");
        // Coins are loaded after sign-in because the viewer's userid is known only then.
        server.load("{\"coins\": {\"" + viewer.userid + "\": 100}}");
        Intent intent = new Intent(device.app(), LivePlayActivity.class);
        // Room id and anchor id are both the anchor's user id, as the started room has it.
        intent.putExtra("liveRoomId", anchor.userid);
        intent.putExtra("liveAnchorId", anchor.userid);
        device.start(intent);
        assertTrue(LoginState.await(device, () -> room() != null));
        return viewer;
    }

    /** Taps the room's gift button, then the gift in the panel, then send. */
    private void sendFromPanel(String gift) {
        assertTrue(LoginState.await(device, () -> device.find("iv_gift") != null && room() != null));
        device.tap("iv_gift");
        // The panel is ready once its gift is listed and the balance reads the viewer's 100 coins.
        assertTrue(LoginState.await(device, () -> panel() != null && panel().getView() != null
                && device.find(gift) != null
                && "100".contentEquals(((TextView) panel().getView().findViewById(R.id.tv_live_goldcoin)).getText())));
        device.waitSeconds(1); // the panel's own balance request answered (it may show the kept balance first)
        device.tap(gift);
        device.tap("btn_live_send_gift");
    }

    private ContentFragment room() {
        for (Fragment f : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            // The screen can hold more than one overlay. Only the one with room info and a shown
            // view counts, otherwise null.
            if (f instanceof ContentFragment && ((ContentFragment) f).getRoomInfo() != null && f.getView().isShown()) {
                return (ContentFragment) f;
            }
        }
        return null;
    }

    private GiftCommonFragment panel() {
        for (Fragment f : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof GiftCommonFragment) {
                return (GiftCommonFragment) f;
            }
        }
        return null;
    }

    /**
     * Collects text depth-first: a TextView's own text, then every child's text in order. Any
     * other view adds nothing itself.
     */
    private static String text(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s += text(((android.view.ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /**
     * Returns the first recorded im_send post of kind gift whose _userid is this viewer, or null
     * if none yet.
     */
    private Map<String, String> sentGift(StandInServer.User viewer) {
        for (Map<String, String> m : server.posted("im_send")) {
            if ("gift".equals(m.get("kind")) && viewer.userid.equals(m.get("_userid"))) {
                return m;
            }
        }
        return null;
    }
}
