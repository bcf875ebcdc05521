/*
 * Drives AlertDialogActivity through its intent extras: "title", "content", "ok_text" and
 * "cancel_text" fill the dialog, "from" picks what OK does, and "ok_url" gives a link to follow.
 * alert(from) builds the shared base intent and each test adds its own extras. OK opens
 * VipActivity for "newChat_vip" and follows ok_url into SetHelpActivity for the private-live
 * source. For "newChat_question" only OK stores firstQuestion as true in AppConfig.
 */
package com.obdario.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdario.control.init.AppConfig;
import com.obdario.launcher.AppTest;
import com.obdario.more.view.VipActivity;
import com.obdario.view.activity.SetHelpActivity;

import org.junit.Test;

/** J34: the locked-step dialog shows the caller's texts; OK goes on to the screen its source names. */
public class AlertDialogActivityTest extends AppTest {

    /**
     * Fixed texts let the tests find views by them; tap("Go") reaches the OK button through its
     * ok_text.
     */
    private Intent alert(String from) {
        return new Intent(device.app(), AlertDialogActivity.class)
                .putExtra("from", from)
                .putExtra("title", "VIP only")
                .putExtra("content", "Become VIP to go on")
                .putExtra("ok_text", "Go");
    }

    @Test
    public void okOpensTheVipCentre() {
        device.start(alert("newChat_vip"));
        assertEquals("VIP only", ((TextView) device.find("control_customize_dialog_title")).getText().toString());
        assertEquals("Become VIP to go on", ((TextView) device.find("control_customize_dialog_view_switch")).getText().toString());
        // With no cancel_text extra, no cancel button can be found.
        assertNull("no cancel text, no cancel button", device.find("control_customize_dialog_button_cancel"));
        device.tap("Go");
        assertEquals(VipActivity.class, device.current().getClass());
    }

    @Test
    public void okFollowsTheGivenLinkForAPrivateLive() {
        device.start(alert("newChat_enter_private_live_alert_502")
                .putExtra("ok_url", "webview://http//127.0.0.1/live_rules.html"));
        device.tap("Go");
        assertEquals(SetHelpActivity.class, device.current().getClass());
        assertEquals("http://127.0.0.1/live_rules.html", device.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void onlyOkRemembersTheQuestionTip() {
        // AppConfig is set up before its stored flags are read; getBoolean falls back to false
        // when nothing was stored.
        AppConfig.init(device.app());
        device.start(alert("newChat_question").putExtra("cancel_text", "Later"));
        device.tap("Later");
        // Cancel stores nothing, so the false default comes back.
        assertFalse(AppConfig.getBoolean("firstQuestion", false));

        // A second dialog with the same extras is started to check the OK path.
        device.start(alert("newChat_question").putExtra("cancel_text", "Later"));
        device.tap("Go");
        assertTrue(AppConfig.getBoolean("firstQuestion", false));
    }
}
