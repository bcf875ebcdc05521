package com.obdario.view.custom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/**
 * J22: the invite link opens the poster dialog with the server's posters and share buttons; a button opens its link;
 * a share hands on the poster's address and 保存海报 saves the poster.
 */
public class InvitePosterDialogTest extends AppTest {

    /**
     * Returns the first match in depth-first order, or null when no TextView in the tree has
     * exactly this text; contentEquals compares against the CharSequence without making a String.
     */
    private static View find(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), s);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void inviteLinkShowsPostersAndShareButtonsOpenTheirLink() throws Exception {
        LoginState.loginAs(server, "13800000022", "pw123456");
        server.load("{\"invite_posters\":[\"http://" + server.address() + "/poster1.png\"],"
                + "\"invite_share_buttons\":[{\"name\":\"邀请规则\",\"tag\":\"webview://http://" + server.address() + "/invite_rule\"}]}");
        // A bare Activity hosts the link, so the intent it starts can be read from its shadow with
        // no app screen involved.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // comefrom=me is passed on to the server's invite_poster request, as checked below.
        DeepLinkHandler.handle("obdario://open_invite_dialog?comefrom=me", screen);
        View button = null;
        // The loop runs until the button is found or ten seconds pass; the 20 ms sleep sits in the
        // update clause, so the first check happens with no wait.
        for (long end = System.currentTimeMillis() + 10_000; button == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            device.settle();
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing InvitePosterDialog counts; otherwise button stays null and polling
            // goes on.
            button = d instanceof InvitePosterDialog && d.isShowing() ? find(d.getWindow().getDecorView(), "邀请规则") : null;
        }
        assertEquals("me", server.posted("invite_poster").get(0).get("comefrom"));
        assertTrue("share button shown", button != null);

        while (!button.hasOnClickListeners()) button = (View) button.getParent();
        button.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("SetHelpActivity"));
        assertEquals("http://" + server.address() + "/invite_rule", next.getStringExtra("url"));
    }

    @Test
    public void posterIsSharedAndSaved() throws Exception {
        java.io.File poster = java.io.File.createTempFile("poster", ".png");
        // A few header bytes are written so the poster path names an existing file for the share
        // and save steps.
        java.nio.file.Files.write(poster.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The poster is given as a local path, and the share tag carries its tips text and method
        // as query parameters.
        server.load("{\"invite_posters\":[\"" + poster.getPath() + "\"],\"invite_share_buttons\":["
                + "{\"name\":\"分享给微信好友\",\"tag\":\"obdario://poster_share?tips=Join&method=weixin_friend&x=1\"},"
                + "{\"name\":\"保存海报\",\"tag\":\"obdario://savepic\"}]}");
        LoginState.loginAs(server, "13800000122", "pw123456");
        shadowOf(device.app()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // MainTabActivity is started first so that the deep-link intent opens on top of the main
        // screen.
        device.start(new Intent(device.app(), com.obdario.view.activity.MainTabActivity.class));
        device.start(device.intentFor("obdario://open_invite_dialog?comefrom=me"));
        assertTrue(LoginState.await(device, () -> device.find("保存海报") != null));
        device.describe();
        device.tap("分享给微信好友");
        String seen = device.describe();
        // The shared text is the tips value, a newline, then the server's file.php address for the
        // poster.
        assertTrue(seen, seen.contains("shared: Join\nhttp://" + server.address() + "/file.php?name="));
        device.tap("保存海报");
        // Saving finishes asynchronously, so the test waits for the toast saying the picture was
        // saved to the album.
        assertTrue(LoginState.await(device, () -> "图片已保存到相册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theShareSheetSharesAPosterLink() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        com.obdario.view.model.bean.InviteFriendBean.DataBean.ShareConfigBean config =
                new com.obdario.view.model.bean.InviteFriendBean.DataBean.ShareConfigBean();
        config.setName("微信好友");
        // The %20 in tips is decoded, so the shared text contains a space, as asserted at the end.
        config.setTag("obdario://poster_share?tips=Join%20me&method=weixin_friend&x=1");
        // The sheet is built directly with one config, without going through the poster dialog.
        ButtomShareDialog sheet = new ButtomShareDialog(screen);
        sheet.setShareConfigs(java.util.Collections.singletonList(config));
        sheet.show();
        View row = null;
        for (long end = System.currentTimeMillis() + 10_000; row == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            device.settle();
            row = find(sheet.getWindow().getDecorView(), "微信好友");
        }
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // The share goes out as a chooser, and the real send intent travels inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertTrue("share started", chooser != null);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
