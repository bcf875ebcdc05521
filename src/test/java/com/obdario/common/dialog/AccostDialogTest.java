package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.Await;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.launcher.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.standin.StandInServer;

/** J38: obdario://batch_accost opens the batch greeting; the user picks a count, writes a greeting and sends it. */
public class AccostDialogTest extends AppTest {

    @Test
    public void picksACountAndSendsTheGreeting() {
        for (String id : new String[]{"5001", "5002"}) {
            StandInServer.User u = new StandInServer.User();
            u.userid = id;
            u.mobile = "1390000" + id;
            u.gender = "2";
            server.addUser(u);
        }
        device.launch();
        DeepLinkHandler.handleUrl("obdario://batch_accost", device.current());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccostDialog);
        ViewGroup counts = dialog.findViewById(com.rensavio.im.R.id.recyclerView);
        Await.until(() -> counts.getChildCount() > 0);
        TextView all = null;
        for (int i = 0; i < counts.getChildCount(); i++) {
            TextView row = (TextView) counts.getChildAt(i);
            if ("2".contentEquals(row.getText())) {
                all = row;
            }
        }
        all.performClick();
        ((EditText) dialog.findViewById(R.id.et_accost)).setText("Hi, fancy a chat?");
        // the user taps the send button's text; the tap goes to the send area around it
        View send = dialog.findViewById(com.mianmian.liao.R.id.tv_ensure);
        while (!send.hasOnClickListeners()) {
            send = (View) send.getParent();
        }
        send.performClick();
        Await.until(() -> !dialog.isShowing());

        Map<String, String> sent = server.posted("batch_accost").get(0);
        assertEquals("Hi, fancy a chat?", sent.get("custom_msg"));
        assertEquals("2", sent.get("num"));
        assertFalse(dialog.isShowing());
    }
}
