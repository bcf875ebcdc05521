package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J45: the generic confirm reports the button with its tag, keeps "don't ask again" when checked, shows only the parts given. */
public class CommonConfirmDialogTest extends AppTest {

    @Test
    public void reportsTheRightButtonAndKeepsTheCheck() {
        device.launch();
        CommonConfirmBean bean = new CommonConfirmBean();
        bean.setTitle("Leave the live?");
        bean.setContent("The host will miss you");
        bean.setCheckShow("1");
        bean.setCheckText("Don't ask again");
        bean.setSpKey("live_leave_tip");
        bean.setLeftBtn("Stay");
        bean.setRightBtn("Leave");
        bean.setRightBtnTag("leave");
        bean.setClickDismiss(true);
        CommonConfirmDialog dialog = new CommonConfirmDialog(device.current());
        List<Object> reported = new ArrayList<>();
        dialog.setListener(new ActionCallback() {
            @Override
            public void onAction(int action, Object data) {
                reported.add(action);
                reported.add(data);
            }
        });
        dialog.showConfirm(bean);
        assertEquals("The host will miss you", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.ll_check).performClick();
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals(List.of(1, "leave"), reported);
        assertFalse(dialog.isShowing());
        assertEquals("1", PreferenceHelper.getInstance().getString("live_leave_tip", ""));
    }

    @Test
    public void withOneButtonAndNoCheckOnlyTheRightButtonShows() {
        device.launch();
        CommonConfirmBean bean = new CommonConfirmBean();
        bean.setContent("The room is closed");
        bean.setRightBtn("OK");
        CommonConfirmDialog dialog = new CommonConfirmDialog(device.current());
        dialog.showConfirm(bean);
        assertFalse(dialog.findViewById(R.id.tv_check).isShown());
        assertFalse(dialog.findViewById(R.id.btn_left).isShown());
        assertTrue(dialog.findViewById(R.id.btn_right).isShown());
        dialog.findViewById(R.id.btn_right).performClick();
        assertTrue("stays open unless the bean asks to close on click", dialog.isShowing());
    }
}
