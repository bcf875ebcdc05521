/*
 * Checks the popup the server attaches to a mobile number. checkNumber loads a popup for one
 * number, fills in the login page and submits it, then waits for the app's check_mobile post. The
 * text helper searches a view tree depth-first for a visible TextView with exactly the given text,
 * and onDialog runs it on the current dialog's window only. The cases are a button with a link, a
 * link on the first of two buttons, a button that opens a nested prompt, and status 0 showing no
 * popup.
 */
package com.obdario.control.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.login.activity.LoginActivity;

import org.junit.Test;

/** J23: a server-driven prompt (the popup the server holds for a number at login) shows its text, and its buttons act. */
public class ButtonDialogHelperTest extends AppTest {

    /** Types the number on the login page and goes on, as a user does. */
    private void checkNumber(String mobile, String popup) {
        // The popup is keyed by this number, so only the check_mobile reply for it carries the
        // popup.
        server.load("{\"login_popups\":{\"" + mobile + "\":" + popup + "}}");
        device.start(new Intent(device.app(), LoginActivity.class));
        device.tap("checkBox");
        device.type("et_mobile", mobile);
        // The count is taken before the tap, so the wait ends on this test's own check_mobile post
        // and not on one from an earlier test; the wait's result isn't asserted, and each test
        // asserts on the dialog after it.
        int asked = server.posted("check_mobile").size();
        device.tap("tv_next");
        LoginState.await(device, () -> server.posted("check_mobile").size() > asked);
    }

    private static TextView text(View v, String s) {
        // Only the TextView's own visibility is checked, so a visible TextView inside a hidden
        // parent still matches; the first match in depth-first order is returned.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    private boolean onDialog(String s) {
        // Returns false when no dialog is open, and text on the activity beneath the dialog never
        // counts.
        return LoginState.dialog() != null && text(LoginState.dialog().getWindow().getDecorView(), s) != null;
    }

    @Test
    public void okButtonOpensItsLinkForTheUser() {
        // The link is on the second button while the first has an empty tag, so the tap must reach
        // the second button to open the gift shop.
        checkNumber("13800002301", "{\"status\":\"1\",\"content\":\"余额不足\",\"button\":["
                + "{\"text\":\"算了\",\"tag\":\"\"},{\"text\":\"去送礼\",\"tag\":\"obdario://giftshop?title=t\"}]}");
        assertTrue(LoginState.await(device, () -> onDialog("余额不足")));
        LoginState.tapInDialog(device, "去送礼");
        assertTrue(device.current().getClass().getName().endsWith("GiftShopActivity"));
    }

    @Test
    public void firstOfTwoButtonsOpensItsLink() {
        checkNumber("13800002304", "{\"status\":\"1\",\"content\":\"请升级\",\"button\":["
                + "{\"text\":\"去送礼\",\"tag\":\"obdario://giftshop?title=t\"},{\"text\":\"知道了\",\"tag\":\"\"}]}");
        assertTrue(LoginState.await(device, () -> onDialog("请升级")));
        LoginState.tapInDialog(device, "去送礼");
        assertTrue(device.current().getClass().getName().endsWith("GiftShopActivity"));
    }

    @Test
    public void buttonWithStatusOpensItsOwnPrompt() {
        // The button carries its own status, content and button list in place of a tag, so tapping
        // it shows a second prompt with "第二步".
        checkNumber("13800002302", "{\"status\":\"1\",\"content\":\"第一步\",\"button\":[{\"text\":\"下一步\",\"status\":\"1\","
                + "\"content\":\"第二步\",\"button\":[{\"text\":\"好的\",\"tag\":\"\"}]}]}");
        assertTrue(LoginState.await(device, () -> onDialog("下一步")));
        LoginState.tapInDialog(device, "下一步");
        assertTrue(LoginState.await(device, () -> onDialog("第二步")));
    }

    @Test
    public void statusZeroShowsNothing() {
        // With status "0" no dialog is expected; checkNumber has already waited for the post, so
        // there is no separate wait before the check.
        checkNumber("13800002303", "{\"status\":\"0\",\"content\":\"x\"}");
        assertEquals(null, LoginState.dialog());
        assertEquals(LoginActivity.class, device.current().getClass());
    }
}
