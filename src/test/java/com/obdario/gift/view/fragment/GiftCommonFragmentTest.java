package com.obdario.gift.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import server.standin.StandInServer;

/** J100: the chat's gift panel lists the server's gifts and the user's coins; a gift picked and sent goes to the chat partner through the send service; recharge opens the recharge page. */
public class GiftCommonFragmentTest extends AppTest {

    @After
    public void signOut() {
        // Clears the signed-in user held by the UserManager singleton, so the next test starts
        // signed out.
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void aGiftPickedInTheChatPanelIsSentToThePartner() {
        server.load("{\"gifts\": [{\"id\": \"g5\", \"name\": \"kiss\", \"price\": \"30\", \"multi\": \"1\", \"anim_type\": \"0\"}]}");
        StandInServer.User her = LoginState.loginAs(server, "13900001001", "pw");
        // The last loginAs leaves this user signed in, so "me" is the sender and "her" is the chat
        // partner.
        StandInServer.User me = LoginState.loginAs(server, "13900001002", "pw");
        server.load("{\"coins\": {\"" + me.userid + "\": 100}}");
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));

        device.tap("send_gift_btn");
        // The panel, the gift's row and the balance all come in after the server answers, so the
        // test waits for all three together.
        assertTrue(LoginState.await(device, () -> panel() != null && device.find("kiss") != null
                && "100".contentEquals(coins())));
        device.tap("kiss");
        device.tap("btn_live_send_gift"); // the panel starts its sending service, which the device runs
        // The balance drops by the gift's price: 100 coins less the price of 30 for one kiss
        // leaves 70.
        assertTrue(LoginState.await(device, () -> !server.posted("gift_send").isEmpty() && "70".contentEquals(coins())));
        Map<String, String> sent = server.posted("gift_send").get(0);
        assertEquals(her.userid, sent.get("userid"));
        assertEquals("g5", sent.get("giftid"));
        assertEquals("1", sent.get("number"));
        assertEquals("70", coins());

        device.tap("充值"); // the panel's 充值 text: the link map's recharge page
        assertTrue(device.current().getClass().getSimpleName().startsWith("RechargeCoinsActivity"));
    }

    /** The panel listens for the gift picked on its own pages only: its receiver is not open to other apps. */
    @Test
    public void thePanelTakesThePickOnlyFromTheAppItself() {
        server.load("{\"gifts\": [{\"id\": \"g6\", \"name\": \"hug\", \"price\": \"20\", \"multi\": \"1\", \"anim_type\": \"0\"},"
                + " {\"id\": \"g7\", \"name\": \"pat\", \"price\": \"10\", \"multi\": \"1\", \"anim_type\": \"0\"}]}");
        StandInServer.User her = LoginState.loginAs(server, "13900001003", "pw");
        StandInServer.User me = LoginState.loginAs(server, "13900001004", "pw");
        server.load("{\"coins\": {\"" + me.userid + "\": 100}}");
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));

        device.tap("send_gift_btn");
        assertTrue(LoginState.await(device, () -> panel() != null && device.find("pat") != null));
        // Counts the registered receivers whose filter takes the gift-selected action, and checks
        // that each one carries RECEIVER_NOT_EXPORTED.
        int registered = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : org.robolectric.Shadows.shadowOf(device.app()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(com.obdario.broadcast.action.BroadcastActions.ACTION_CHAT_GIFT_SELECTED)) {
                registered++;
                assertTrue("not exported", (w.flags & android.content.Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        // Requiring at least one match keeps the loop from passing with nothing checked.
        assertTrue(registered > 0);
        device.tap("pat"); // the app's own pick still reaches the panel
        // pat is the second gift loaded, g7, so the pick must have reached the panel through its
        // receiver.
        assertEquals("g7", panel().getSelectedGift().getId());
    }

    /**
     * Returns the first GiftCommonFragment that has a view, or null. This is why the waits test
     * panel() != null before looking inside it.
     */
    private GiftCommonFragment panel() {
        for (Fragment f : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof GiftCommonFragment && f.getView() != null) {
                return (GiftCommonFragment) f;
            }
        }
        return null;
    }

    /**
     * Assumes the panel is showing, since a null panel() would throw here. That is why it is only
     * called in a wait after the null check or once the panel has been found.
     */
    private String coins() {
        return ((TextView) panel().getView().findViewById(R.id.tv_live_goldcoin)).getText().toString();
    }
}
