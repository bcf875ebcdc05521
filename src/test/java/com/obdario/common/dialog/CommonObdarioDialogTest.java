package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.launcher.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J45: the server's two-button dialog shows its text and reports cancel as 0 and OK as 1 with each button's tag. */
public class CommonObdarioDialogTest extends AppTest {

    private static DialogButton button(String text, String tag) {
        DialogButton b = new DialogButton();
        b.setText(text);
        b.setTag(tag);
        return b;
    }

    @Test
    public void reportsEachButtonWithItsTag() {
        device.launch();
        DialogButton data = new DialogButton();
        data.setText("Heads up");
        data.setContent("Calls cost coins");
        ArrayList<DialogButton> buttons = new ArrayList<>();
        buttons.add(button("No", "obdario://close"));
        buttons.add(button("Recharge", "obdario://payment"));
        data.setButton(buttons);
        CommonObdarioDialog dialog = new CommonObdarioDialog(device.current());
        List<Object> reported = new ArrayList<>();
        dialog.setDialogClickListener((which, tag) -> {
            reported.add(which);
            reported.add(tag);
        });
        dialog.show();
        dialog.bindButton(data, false);
        assertEquals("Calls cost coins", ((TextView) dialog.findViewById(R.id.desc_tv)).getText().toString());
        assertEquals("No", ((TextView) dialog.findViewById(R.id.button_cancel)).getText().toString());

        dialog.findViewById(R.id.cancel_layout).performClick();
        dialog.findViewById(R.id.ok_layout).performClick();
        assertEquals(List.of(0, "obdario://close", 1, "obdario://payment"), reported);
    }
}
