package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.launcher.AppTest;
import com.obdario.me.model.bean.UserExtConfBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J44: the stay prompt shows the server's texts and reports which button the user chose. */
public class StayDialogTest extends AppTest {

    @Test
    public void showsTheServerTextAndReportsTheChoice() {
        device.launch();
        UserExtConfBean.UserExtConfData.RetainPopupInfo info = new UserExtConfBean.UserExtConfData.RetainPopupInfo();
        info.setTitle("Almost done");
        info.setSub_title("Finish your profile to be seen more");
        info.setButton_text_accept("Stay");
        info.setButton_text_refuse("Leave");
        StayDialog dialog = new StayDialog(device.current());
        dialog.setRetainPopupInfo(info);
        List<Integer> chosen = new ArrayList<>();
        dialog.setOnClickListener((View view, UserExtConfBean.UserExtConfData.RetainPopupInfo data) -> chosen.add(view.getId()));
        dialog.show();
        assertEquals("Almost done", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Finish your profile to be seen more",
                ((TextView) dialog.findViewById(com.rensavio.im.R.id.tv_desc)).getText().toString());
        TextView leave = dialog.findViewById(R.id.tv_cancel);
        assertEquals("Leave", leave.getText().toString());
        leave.performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(List.of(R.id.tv_cancel, R.id.tv_ok), chosen);
    }
}
