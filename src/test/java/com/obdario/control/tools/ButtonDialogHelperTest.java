package com.obdario.control.tools;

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

import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.launcher.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J23: a server-driven prompt (a popup as the server sends it) shows its text, and its buttons open their links. */
public class ButtonDialogHelperTest extends AppTest {

    private Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private DialogButton popup(String json) {
        return new Gson().fromJson(json, DialogButton.class);
    }

    private static TextView text(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    private TextView onDialog(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return text(d.getWindow().getDecorView(), s);
    }

    @Test
    public void okButtonOpensItsLinkForTheUser() {
        DialogButton p = popup("{\"status\":\"1\",\"content\":\"余额不足\",\"button\":["
                + "{\"text\":\"算了\",\"tag\":\"\"},{\"text\":\"去送礼\",\"tag\":\"obdario://giftshop?title=t\"}]}");
        assertTrue(new ButtonDialogHelper().showButton(screen, 1, "42", p));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onDialog("余额不足") != null);
        onDialog("去送礼").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("42", next.getStringExtra("userId"));
        assertTrue(next.getComponent().getClassName().endsWith("GiftShopActivity"));
    }

    @Test
    public void buttonWithStatusOpensItsOwnPrompt() {
        DialogButton p = popup("{\"status\":\"1\",\"content\":\"第一步\",\"button\":[{\"text\":\"下一步\",\"status\":\"1\","
                + "\"content\":\"第二步\",\"button\":[{\"text\":\"好的\",\"tag\":\"\"}]}]}");
        new ButtonDialogHelper().showButton(screen, 1, "42", p);
        shadowOf(Looper.getMainLooper()).idle();
        onDialog("下一步").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onDialog("第二步") != null);
    }

    @Test
    public void statusZeroShowsNothing() {
        assertTrue(!new ButtonDialogHelper().showButton(screen, 1, "42", popup("{\"status\":\"0\",\"content\":\"x\"}")));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
