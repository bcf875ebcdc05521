package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J8: the profile setup page after a sign-up: submitting without a photo asks for one first; with one picked it is sent. */
public class UserDetailActivity5Test extends AppTest {

    /** J9: the invite dialog's settings come with the app settings the app fetches as it starts. */
    @org.junit.BeforeClass
    public static void inviteSettings() {
        server.load("{\"app_config\":{\"login_KEY_CONFIG_INVITATION_CODE_CFG\":{\"title\":\"凭邀请码注册\",\"copy_text\":\"邀请码 2001\"}}}");
    }

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void submitWithoutPhotoAsksForOne() {
        signUpWithWechat("wx-erin");
        device.tap("view_login");
        assertNotNull(LoginState.dialog());
        assertTrue(textOf(LoginState.dialog().getWindow().getDecorView()).contains("请上传靓照"));
    }

    /** J8: a new WeChat user picks a photo (picker -> crop -> upload), names herself, gives sex and birthday and submits. */
    @Test
    public void profileIsFinishedWithAPickedPhoto() throws Exception {
        java.io.File photo = java.io.File.createTempFile("pick", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream os = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
        }
        server.load("{\"pictures\":[\"" + photo.getAbsolutePath() + "\"]}");
        signUpWithWechat("wx-dora");
        device.tap("imIcon");
        device.tap("确定"); // the app's explanation of the storage permission
        device.allow();
        device.afterCommand();
        assertTrue(device.describe(), device.current() instanceof com.luck.picture.lib.ChatMultiPictureSelectorActivity);
        assertNotNull(device.find("拍摄照片"));
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) device.find("picture_recycler");
        assertTrue(LoginState.await(device, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2)); // camera tile + the picture
        device.tap("picture_recycler#2");
        assertTrue(LoginState.await(device, () -> !server.posted("upload_avatar").isEmpty()));
        device.tap("ll_sex_woman");
        device.type("et_nickname", "Dora");
        // J9: the invite entry at the top (the default): its dialog takes the code, the inline field is hidden
        assertNull(device.find("et_invitecode"));
        device.tap("tv_right_invite");
        device.type("content", "INV42");
        device.tap("确定");
        device.tap("et_birthday");
        device.tap("确定");
        device.tap("view_login");
        assertTrue(device.describe(), LoginState.await(device, () -> !server.posted("setinfo").isEmpty()));
        java.util.Map<String, String> sent = server.posted("setinfo").get(0);
        assertEquals("Dora", sent.get("nickname"));
        assertEquals("INV42", sent.get("inviter"));
        assertTrue(sent.get("avatar"), !sent.get("avatar").isEmpty());
        assertTrue(device.describe(), LoginState.await(device, () -> !(device.current() instanceof UserDetailActivity5)));
    }

    /** J8: the picker's camera tile takes the shot (the camera's picture) and it becomes the avatar, as a pick does. */
    @Test
    public void cameraShotBecomesTheAvatar() throws Exception {
        java.io.File photo = java.io.File.createTempFile("shot", ".png");
        try (java.io.OutputStream os = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
        }
        server.load("{\"pictures\":[\"" + photo.getAbsolutePath() + "\"]}");
        signUpWithWechat("wx-cara");
        device.tap("imIcon");
        device.tap("确定"); // storage
        device.allow();
        device.tap("拍摄照片");
        device.tap("确定"); // camera
        device.allow();
        device.tap("拍摄照片");
        assertTrue(device.describe(), LoginState.await(device, () -> !server.posted("upload_avatar").isEmpty()));
        assertTrue(device.current() instanceof UserDetailActivity5);
    }

    /** J9: sign-up by invitation only: submitted without a code, the invite dialog shows the server's title and its WeChat button copies the share text. */
    @Test
    public void inviteDialogCopiesTheServersShareText() throws Exception {
        java.io.File photo = java.io.File.createTempFile("invite", ".png");
        try (java.io.OutputStream os = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
        }
        server.load("{\"invitation_only\":\"1\",\"pictures\":[\"" + photo.getAbsolutePath() + "\"]}");
        try {
            signUpWithWechat("wx-nina");
            device.tap("imIcon");
            device.tap("确定"); // storage
            device.allow();
            androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) device.find("picture_recycler");
            assertTrue(LoginState.await(device, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2));
            int uploads = server.posted("upload_avatar").size();
            device.tap("picture_recycler#2");
            assertTrue(LoginState.await(device, () -> server.posted("upload_avatar").size() > uploads));
            device.tap("ll_sex_woman");
            device.type("et_nickname", "Nina");
            device.tap("et_birthday");
            device.tap("确定");
            device.tap("view_login");
            assertTrue(device.describe(), LoginState.await(device, () -> device.find("ll_wechat") != null));
            assertEquals("凭邀请码注册", ((android.widget.TextView) device.find("tv_title")).getText().toString());
            device.tap("ll_wechat");
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) device.app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            assertEquals("邀请码 2001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            server.load("{\"invitation_only\":\"0\"}");
        }
    }

    /** A new user signs in with the phone's WeChat account, which leads to the profile setup. */
    private void signUpWithWechat(String account) {
        System.setProperty("social.account", account);
        try {
            device.start(new android.content.Intent(device.app(), LoginActivity.class));
            device.tap("checkBox");
            device.tap("微信");
            assertTrue(LoginState.await(device, () -> device.current() instanceof UserDetailActivity5));
        } finally {
            System.clearProperty("social.account");
        }
    }

    private static String textOf(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(textOf(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
