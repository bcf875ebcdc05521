package com.obdario.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.launcher.AppTest;
import com.obdario.view.activity.SetHelpActivity;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** J79: the square-full popup shows the server's tip and its one button opens the server's link. */
public class ChatSquareFullDialogTest extends AppTest {

    @Test
    public void tipIsShownAndTheButtonOpensItsLink() {
        final Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // as ChatRoomChatActivity shows it on a square-full answer (EVENT_CODE_0086, status 0)
        ChatSquareFullDialog dialog = new ChatSquareFullDialog(room);
        dialog.setListener(new BaseDialog.OnDialogListener() {
            @Override
            public void onAction(int which, Object data) {
                if (data instanceof String) {
                    DeepLinkHandler.handle((String) data, room);
                }
            }
        });
        CommonFamilyRecommendBean popup = new CommonFamilyRecommendBean();
        popup.title = "广场已满";
        popup.content = "当前广场人数已满";
        popup.button = "去别的广场";
        popup.tag = "webview://http://127.0.0.1/square";
        dialog.setData(popup);
        dialog.show();

        assertEquals("当前广场人数已满", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_other_room).getVisibility());
        dialog.findViewById(R.id.tv_apply).performClick();
        Intent next = Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(SetHelpActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
