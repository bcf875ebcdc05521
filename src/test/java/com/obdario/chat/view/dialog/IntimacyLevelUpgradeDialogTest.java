/*
 * Tests the intimacy level-up award. Levels and awards are loaded into the server keyed by level
 * name. The intimacy page is opened through the native_intimacy deep link, and its level strip is
 * laid out on every poll until the award button is drawn. Tapping the button posts an
 * intimacy_award claim and shows the level-up dialog filled from the award entry; the dialog's
 * button dismisses it and follows the award's webview tag. The second test checks that the page's
 * later refresh no longer offers the claimed award.
 */
package com.obdario.chat.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.ChatTest;
import com.obdario.chat.activity.IntimacyChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.SetHelpActivity;

import org.junit.Test;

import server.standin.StandInServer;

/**
 * J77: a pair that reached a level with an award sees the award button on the intimacy page's level strip; tapping it
 * claims the award, and the level-up dialog shows the new level and its rewards; its button opens the award link.
 */
public class IntimacyLevelUpgradeDialogTest extends ChatTest {

    @Test
    public void theAwardOfALevelReachedIsClaimedAndCelebrated() {
        LoginState.loginAs(server, "13800007701", "pw");
        StandInServer.User her = user("13800007702");
        // Lv1 spans 0 to 1 and Lv2 spans 1 to 5 and has an award button. The award entry for Lv2
        // holds the dialog's level texts, a title with two rewards, and a button whose tag is a
        // webview link to the server's /intimacy path.
        server.load("{\"intimacy_levels\": [{\"level\": \"Lv1\", \"title\": \"初识\", \"min\": \"0\", \"max\": \"1\"},"
                + " {\"level\": \"Lv2\", \"title\": \"知己\", \"min\": \"1\", \"max\": \"5\", \"receive_award_button\": {\"title\": \"领取奖励\"}}],"
                + " \"intimacy_awards\": {\"Lv2\": {\"level\": {\"level_name\": \"Lv2\", \"level_text\": \"知己\"},"
                + " \"award\": {\"title\": \"升级奖励\", \"list\": [{\"name\": \"头像框\"}, {\"name\": \"气泡\"}]},"
                + " \"button\": {\"text\": \"去看看\", \"tag\": \"webview://http://" + server.address() + "/intimacy\"}}}}");
        // one message makes the pair's intimacy 1: level Lv2 is reached
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.type("editText", "hello");
        device.tap("sendButton");
        // This wait's result is not asserted; if the message never goes out, the wait for the
        // award button below is what fails.
        LoginState.await(device, () -> !server.posted("im_report").isEmpty());
        DeepLinkHandler.handle("obdario://native_intimacy?userid=" + her.userid, device.current());
        // layOut always returns true. It sits inside the condition so the strip is laid out again
        // on every poll, once its levels have arrived.
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof IntimacyChatActivity
                && layOut((IntimacyChatActivity) device.current()) && device.find("领取奖励") != null));

        device.tap("领取奖励");
        // The claim request must name the reached level "Lv2" and the partner as targetid.
        assertTrue("the award of Lv2 is claimed", LoginState.await(device, () -> server.posted("intimacy_award").stream()
                .anyMatch(a -> "Lv2".equals(a.get("level")) && her.userid.equals(a.get("targetid")))));
        assertTrue("the level-up dialog is shown", LoginState.await(device, () -> LoginState.dialog() instanceof IntimacyLevelUpgradeDialog
                && LoginState.dialog().isShowing()));
        android.app.Dialog dialog = LoginState.dialog();
        assertEquals("Lv2", ((TextView) dialog.findViewById(R.id.level_tv)).getText().toString());
        assertEquals("知己", ((TextView) dialog.findViewById(R.id.level_name_tv)).getText().toString());
        assertEquals("升级奖励", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        // The two rewards in the award list give the reward list's adapter two items.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) dialog.findViewById(R.id.reward_rv)).getAdapter().getItemCount());
        // The dialog's button must close the dialog and follow the webview tag, which lands on
        // SetHelpActivity.
        dialog.findViewById(R.id.button_svga).performClick();
        device.settle();
        assertFalse(dialog.isShowing());
        assertSame(SetHelpActivity.class, device.current().getClass());
    }

    /** A claimed award is not offered again: the strip, refreshed after the claim, drops the level's button. */
    @Test
    public void aClaimedAwardIsOfferedNoMore() {
        LoginState.loginAs(server, "13800007703", "pw");
        StandInServer.User her = user("13800007704");
        // Lv1 spans 0 to 5 and has the button, so the new pair already sits in it without sending
        // any message.
        server.load("{\"intimacy_levels\": [{\"level\": \"Lv1\", \"title\": \"初识\", \"min\": \"0\", \"max\": \"5\","
                + " \"receive_award_button\": {\"title\": \"领取奖励\"}}],"
                + " \"intimacy_awards\": {\"Lv1\": {\"level\": {\"level_name\": \"Lv1\", \"level_text\": \"初识\"}}}}");
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        DeepLinkHandler.handle("obdario://native_intimacy?userid=" + her.userid, device.current());
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof IntimacyChatActivity
                && layOut((IntimacyChatActivity) device.current()) && device.find("领取奖励") != null));
        device.tap("领取奖励");
        assertTrue(LoginState.await(device, () -> LoginState.dialog() instanceof IntimacyLevelUpgradeDialog));
        LoginState.dialog().dismiss();
        // At least two intimacy_details requests for this partner means the first load plus the
        // refresh after the claim.
        device.waitSeconds(2); // the page asks for its details again a moment after the claim
        assertTrue(LoginState.await(device, () -> server.posted("intimacy_details").stream()
                .filter(d -> her.userid.equals(d.get("targetid"))).count() >= 2));
        // A further half second lets the refreshed reply reach the page before the strip is laid
        // out and checked again.
        device.waitSeconds(0.5);
        layOut((IntimacyChatActivity) device.current());
        assertNull("the award is claimed", device.find("领取奖励"));
    }

    /**
     * Every partner made here is named "Lily"; only the mobile number differs between tests.
     */
    private StandInServer.User user(String mobile) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.nickname = "Lily";
        u.gender = "2";
        return server.addUser(u);
    }

    /** Lays the page's level strip out once its levels came, so that their cells are drawn. */
    private static boolean layOut(IntimacyChatActivity page) {
        // The strip is measured and laid out at a fixed 1080 by 1920 so its level cells and any
        // award button exist for find and tap.
        ViewGroup strip = page.findViewById(R.id.scrollProgressView);
        strip.measure(1080, 1920);
        strip.layout(0, 0, 1080, 1920);
        return true;
    }
}
