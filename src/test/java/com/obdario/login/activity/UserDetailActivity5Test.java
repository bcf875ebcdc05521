package com.obdario.login.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdario.common.ProfileNavigator;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J8: the profile setup page after sign-up (reached by its route); submitting without a photo asks for one first. */
public class UserDetailActivity5Test extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void submitWithoutPhotoAsksForOne() {
        LoginState.loginAs(server, "13800000008", "secret08");
        device.start(new android.content.Intent(device.app(), com.obdario.view.activity.LoginNewActivity.class));
        ProfileNavigator.open(device.current());
        device.settle();
        assertTrue(device.current() instanceof UserDetailActivity5);
        device.tap("view_login");
        assertNotNull(LoginState.dialog());
        assertTrue(textOf(LoginState.dialog().getWindow().getDecorView()).contains("请上传靓照"));
    }

    /** J8: the avatar tile opens the picture picker (after the storage permission), which offers the phone's pictures. */
    @Test
    public void avatarPickerOffersThePhonesPictures() throws Exception {
        java.io.File photo = java.io.File.createTempFile("pick", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        server.load("{\"pictures\":[\"" + photo.getAbsolutePath() + "\"]}");
        LoginState.loginAs(server, "13800000088", "secret88");
        device.start(new android.content.Intent(device.app(), com.obdario.view.activity.LoginNewActivity.class));
        ProfileNavigator.open(device.current());
        device.settle();
        device.tap("imIcon");
        device.tap("确定"); // the app's explanation of the storage permission
        device.allow();
        device.afterCommand();
        assertTrue(device.describe(), device.current() instanceof com.luck.picture.lib.ChatMultiPictureSelectorActivity);
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) device.find("picture_recycler");
        assertTrue(LoginState.await(device, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2)); // camera tile + the picture
        assertNotNull(device.find("拍摄照片"));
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
