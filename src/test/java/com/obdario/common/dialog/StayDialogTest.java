package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.UserBaseInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;

/** J44: leaving one's own profile editor while the server still offers rewards asks to stay, in the server's words. */
public class StayDialogTest extends AppTest {

    /** The tab bar comes with the settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void tabs() {
        server.load("{\"main_tabs\":[\"message\",\"my\"]}");
    }

    @Test
    public void backFromTheProfileEditorAsksToStay() {
        server.load("{\"user_ext_conf\":{\"reward_list\":{\"avatar\":\"+10 points for a photo\"},"
                + "\"retain_popup_info\":{\"title\":\"Almost done\",\"sub_title\":\"Finish your profile to be seen more\","
                + "\"button_text_accept\":\"Stay\",\"button_text_refuse\":\"Leave\"}},"
                + "\"after_login\":{\"my_menu_new\":[[{\"type\":\"setinfo\",\"text\":\"Edit profile\",\"tag\":\"obdario://setinfo\"}]]}}");
        LoginState.loginAs(server, "13900004401", "pw4401");
        device.launch();
        device.tap("确定");
        device.allow();
        // the "my" page's menu entry that the server gives opens the profile editor
        device.tap("我的");
        device.tap("Edit profile");
        Activity editor = device.current();
        assertTrue(LoginState.await(device, () -> !server.posted("user_ext_conf").isEmpty()));
        device.settle();
        assertSame(UserBaseInfoActivity.class, device.current().getClass());

        device.back();
        Dialog dialog = LoginState.dialog();
        assertTrue(dialog instanceof StayDialog);
        assertEquals("Almost done", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        device.tap("Stay");
        assertSame(editor, device.current());

        device.back();
        device.tap("Leave");
        assertNotSame(editor, device.current());
    }
}
