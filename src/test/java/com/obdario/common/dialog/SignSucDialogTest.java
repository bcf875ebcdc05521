package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.SetHelpActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** J43: signing in on the "my" page shows the server's reward with its button text; the button opens its link and closes. */
public class SignSucDialogTest extends AppTest {

    /** The tab bar comes with the settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void tabs() {
        server.load("{\"main_tabs\":[\"message\",\"my\"]}");
    }

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void showsTheRewardAndOpensItsLink() {
        server.load("{\"after_login\":{\"show_signin_entrance\":\"1\","
                + "\"my_menu_new\":[[{\"type\":\"signin\",\"text\":\"每日签到\"}]]},"
                + "\"sign_popup\":{\"tag_text\":\"See more\",\"tag\":\"webview://http//" + server.address() + "/sign.html\"}}");
        LoginState.loginAs(server, "13800004301", "pw4301");
        device.launch();
        device.tap("确定");
        device.allow();
        device.tap("我的");
        assertTrue(LoginState.await(device, () -> device.find("每日签到") != null));

        device.tap("每日签到");
        assertTrue(LoginState.await(device, () -> LoginState.dialog() instanceof SignSucDialog));
        Dialog dialog = LoginState.dialog();
        assertEquals("See more", ((TextView) dialog.findViewById(R.id.tv_buttom)).getText().toString());
        device.tap("See more");
        assertFalse(dialog.isShowing());
        assertEquals(SetHelpActivity.class, device.current().getClass());
        assertEquals("http://" + server.address() + "/sign.html", device.current().getIntent().getStringExtra("url"));
    }
}
