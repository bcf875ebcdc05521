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
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J38: obdario://batch_accost opens the batch greeting with the tester's texts; the user picks a count, writes a greeting and sends it. */
public class AccostDialogTest extends AppTest {

    @Test
    public void picksACountAndSendsTheGreeting() {
        server.load("{\"users\":["
                + "{\"userid\":\"5001\",\"mobile\":\"13900005001\",\"password\":\"pw5001\",\"nickname\":\"Bo\",\"gender\":\"1\"},"
                + "{\"userid\":\"5002\",\"mobile\":\"13900005002\",\"password\":\"pw5002\",\"nickname\":\"Cai\",\"gender\":\"1\"},"
                + "{\"userid\":\"5003\",\"mobile\":\"13900005003\",\"password\":\"pw5003\",\"nickname\":\"Dai\",\"gender\":\"1\"},"
                + "{\"userid\":\"5009\",\"mobile\":\"13900005009\",\"password\":\"pw5009\",\"nickname\":\"Ann\",\"gender\":\"2\"}],"
                + "\"batch_accost\":{\"title\":\"Say hello to new people\",\"button\":\"Send\",\"custom_msg\":\"Hi there\"}}");
        LoginState.loginAs(server, "13900005009", "pw5009");
        device.launch();
        device.start(device.intentFor("obdario://batch_accost"));
        Dialog dialog = LoginState.dialog();
        assertTrue(dialog instanceof AccostDialog);
        ViewGroup counts = dialog.findViewById(com.rensavio.im.R.id.recyclerView);
        assertTrue(LoginState.await(device, () -> counts.getChildCount() > 0));
        assertEquals("Say hello to new people", ((TextView) dialog.findViewById(R.id.tv_accost)).getText().toString());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < counts.getChildCount(); i++) {
            shown.add(((TextView) counts.getChildAt(i)).getText().toString());
        }
        assertEquals("the three other users (not Ann herself), by one, half or all", List.of("1", "2", "3"), shown);

        LoginState.tapInDialog(device, "2");
        ((EditText) dialog.findViewById(R.id.et_accost)).setText("Hi, fancy a chat?");
        // the user taps the send button's text; the tap goes to the send area around it
        View send = dialog.findViewById(com.mianmian.liao.R.id.tv_ensure);
        assertEquals("Send", ((TextView) send).getText().toString());
        while (!send.hasOnClickListeners()) {
            send = (View) send.getParent();
        }
        send.performClick();
        assertTrue(LoginState.await(device, () -> !dialog.isShowing()));

        Map<String, String> sent = server.posted("batch_accost").get(0);
        assertEquals("Hi, fancy a chat?", sent.get("custom_msg"));
        assertEquals("2", sent.get("num"));
        assertFalse(dialog.isShowing());
    }
}
