package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.obdario.R;
import com.obdario.daily.data.SignPopupInfoBean;
import com.obdario.launcher.AppTest;
import com.obdario.view.activity.SetHelpActivity;

import org.junit.Test;

/** J43: the sign-in reward shows its message and button text; the button opens its link and closes. */
public class SignSucDialogTest extends AppTest {

    @Test
    public void showsTheRewardAndOpensItsLink() {
        device.launch();
        SignPopupInfoBean reward = new SignPopupInfoBean();
        reward.setMessage("+10 coins today");
        reward.setTag_text("See more");
        reward.setTag("webview://http//127.0.0.1/sign.html");
        SignSucDialog dialog = new SignSucDialog(device.current());
        dialog.setPopupInfo(reward);
        dialog.show();
        assertEquals("+10 coins today", ((TextView) dialog.findViewById(com.rensavio.im.R.id.tv_desc)).getText().toString());
        TextView button = dialog.findViewById(R.id.tv_buttom);
        assertEquals("See more", button.getText().toString());
        button.performClick();
        device.settle();
        assertFalse(dialog.isShowing());
        assertEquals(SetHelpActivity.class, device.current().getClass());
        assertEquals("http://127.0.0.1/sign.html", device.current().getIntent().getStringExtra("url"));
    }
}
