/*
 * Checks the invite-code prompt that appears while a newly signed-in user finishes the profile
 * page. fillInProfile opens LoginNewActivity, moves to the profile setup through ProfileNavigator
 * and picks a generated JPEG as the avatar. It then types the nickname, confirms the birthday
 * dialog and submits, and the tests act on the dialog this brings up. The invitation rules come
 * either from preferences written before the page opens or from the server's invitation_only
 * setting. profilesSentBy narrows the server's setinfo posts to one user. @After clears the
 * signed-in user and the invitation_only key, so the next test starts without the requirement.
 */
package com.obdario.view.custom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obdario.R;
import com.obdario.common.ProfileNavigator;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.login.activity.UserDetailActivity5;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.standin.StandInServer;

/** J9: the invite-code prompt of the profile setup: it copies the share text, and the typed code reaches the server. */
public class InvitationCodeDialogTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
        server.testerFile.remove("invitation_only");
    }

    @Test
    public void promptCopiesShareTextAndTypedCodeIsSent() throws Exception {
        // The inviter only needs an account whose userid can be typed as a code; signing in second
        // leaves me as the current user.
        StandInServer.User inviter = LoginState.loginAs(server, "13800000091", "secret91");
        StandInServer.User me = LoginState.loginAs(server, "13800000090", "secret90");
        // the sign-up settings as the server set them: a code is needed, asked for in the page's own field
        PreferenceHelper.getInstance().putString("login_KEY_CONFIG_INVITATION_CODE_CFG",
                "{\"title\":\"填写邀请码\",\"copy_text\":\"来一起玩\",\"is_required_new\":{\"boy\":\"1\",\"girl\":\"1\"}}");
        // Both keys are written before fillInProfile, so they are already in place when the
        // profile is submitted.
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_INVITATION_POSITION", "0");
        fillInProfile(me);
        assertTrue(LoginState.dialog() instanceof InvitationCodeDialog);
        // No setinfo post yet: the prompt holds back the submit before anything reaches the
        // server.
        assertTrue(profilesSentBy(me).isEmpty());
        // ll_wechat copies the copy_text value from the preference JSON, so the clipboard holds
        // exactly that text.
        LoginState.dialog().findViewById(R.id.ll_wechat).performClick();
        ClipboardManager cm = (ClipboardManager) device.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("来一起玩", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // A second submit brings the dialog up again, and its tv_ok is clicked before the code is
        // typed into et_invitecode.
        device.tap("view_login");
        LoginState.dialog().findViewById(R.id.tv_ok).performClick();
        device.type("et_invitecode", inviter.userid);
        device.tap("view_login");
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof MainTabActivity));
        // get(0) works because the only setinfo from this user is the one sent after the code was
        // entered.
        Map<String, String> sent = profilesSentBy(me).get(0);
        assertEquals(inviter.userid, sent.get("inviter"));
        assertEquals("Neo", sent.get("nickname"));
        // The avatar sent with the profile equals the one the server stored from the cropped photo
        // upload.
        assertEquals(me.avatar, sent.get("avatar"));
    }

    @Test
    public void serverAskingForACodeOpensThePrompt() throws Exception {
        // Here only the server holds the requirement, since no invitation preferences are written,
        // unlike in the first test.
        server.load("{\"invitation_only\":\"1\"}");
        StandInServer.User me = LoginState.loginAs(server, "13800000092", "secret92");
        fillInProfile(me);
        assertTrue(LoginState.await(device, () -> LoginState.dialog() instanceof InvitationCodeDialog));
        assertEquals("请填写有效的邀请码", ShadowToast.getTextOfLatestToast());
        // The page stays on UserDetailActivity5 instead of moving on, with the server's message
        // shown as a toast.
        assertTrue(device.current() instanceof UserDetailActivity5);
    }

    private static java.util.List<Map<String, String>> profilesSentBy(StandInServer.User u) {
        return server.posted("setinfo").stream().filter(f -> u.userid.equals(f.get("_userid")))
                .collect(java.util.stream.Collectors.toList());
    }

    /** Opens the profile setup as after sign-up, picks a photo (cropped, then stored as the avatar), fills in the rest and submits. */
    private void fillInProfile(StandInServer.User me) throws Exception {
        device.start(new Intent(device.app(), LoginNewActivity.class));
        ProfileNavigator.open(device.current());
        device.settle();
        // A 40x40 ARGB bitmap compressed to JPEG at quality 90 gives the picker a real, decodable
        // file.
        File photo = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The server's pictures key lists what the picker shows as the phone's images.
        server.load("{\"pictures\":[\"" + photo.getPath() + "\"]}"); // the phone's picture
        // Storage, camera, media and location permissions are granted up front so that no
        // permission prompt interrupts the picker.
        shadowOf(device.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        device.tap("imIcon");
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) device.find("picture_recycler");
        // The grid is filled asynchronously, so the test waits for its adapter to report 2 items
        // before tapping entry #2.
        assertTrue(LoginState.await(device, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2));
        device.tap("picture_recycler#2"); // picked, cropped, then stored as the avatar
        // me.avatar becomes non-null only once the server has the upload, so this waits for the
        // pick, crop and store to finish.
        assertTrue(LoginState.await(device, () -> me.avatar != null));

        device.type("et_nickname", "Neo");
        device.tap("view_login");
        // The first submit opens a birthday dialog; after confirming it, a second submit sends the
        // profile on.
        LoginState.tapInDialog(device, "确定"); // birthday
        device.tap("view_login");
    }
}
